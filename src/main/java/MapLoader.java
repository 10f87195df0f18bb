/*
 * Loads one level into the shared GameCanvas. loadMap clears every level array, resets the two
 * visibility arrays and the boss flag, then passes a classpath resource name to loadMapResource.
 * loadMapResource reads the resource byte by byte, splits it into semicolon-terminated lines and
 * hands them to parseMap. parseMap fills eleven object arrays in a fixed section order. Back in
 * loadMap, decorations are Shell-sorted by offsetX and hazards by x, because parseMap stores them
 * in file order. Exceptions raised while reading or parsing are caught and dropped in
 * loadMapResource.
 */
import java.io.InputStream;

public final class MapLoader {
	/**
	 * Canvas whose level fields each loading method overwrites in place; none of the methods
	 * returns a result.
	 */
	GameCanvas game;
	
	public MapLoader(final GameCanvas gc) {
	game = gc;
}
	/**
	 * Levels wrap every 8 for the resource name but not for the boss. For example, lv 9 loads
	 * "/map1" yet starts with its boss defeated, and a negative lv such as -3 asks for "/map-3".
	 */
	public final void loadMap(int lv) {
		// If the resource cannot be opened, parseMap never runs. This reset is then what stops the
		// previous level's objects from surviving: each array stays null.
		game.ledges = null;
		game.hazards = null;
		game.pendulums = null;
		game.turrets = null;
		game.spikeChains = null;
		game.platforms = null;
		game.monsters = null;
		game.gates = null;
		game.decorations = null;
		game.pillars = null;
		game.triggers = null;
		// Both two-element visibility arrays restart at the pair 0 and 17, the same values
		// parseMap writes again.
		game.visibleDecorations[1] = 17;
		game.visibleDecorations[0] = 0;
		game.visibleHazards[1] = 17;
		game.visibleHazards[0] = 0;
		// Only raw levels 0, 1, 5, 6 and 7 have a boss to defeat before the exit opens.
		game.bossDefeated = true;
		if (lv == 1 || lv == 5 || lv == 0 || lv == 6 || lv == 7) {
			game.bossDefeated = false;
		}
		// For example, lv 13 gives 13 % 8 = 5. It loads the same resource as lv 5 but is not in
		// the raw list above, so it starts with bossDefeated true.
		this.loadMapResource("/map" + lv % 8);
		// Both sorts read array.length, so they need the arrays that parseMap assigns. The sorting
		// happens here because parseMap keeps entries in the order the file lists them.
		this.sortByOffsetX(game.decorations);
		this.sortByX(game.hazards);
	}
	
	// Shell sort by offsetX, ascending
	final void sortByOffsetX(final SpriteFrame[] array) {
		// Gaps follow 1, 4, 13, 40. For length 20, gap climbs to 40 and the passes then use 13, 4
		// and 1.
		int gap = 1;
		// This builds the first 3g+1 value that is not below the length. For length 4, gap stops
		// at 4, so the only pass uses gap 1. Lengths 0 and 1 also get a single gap-1 pass whose
		// inner loop never runs.
		while ((gap = 3 * gap + 1) < array.length) {}
		int i;
		do {
			// Each pass inserts array[gap..] into its gap chain, index 0 included. Equal keys may not
			// keep their order.
			i = (gap /= 3);
			while (i < array.length) {
				final SpriteFrame entry = array[i];
				int j;
				// Shifting stops at the first predecessor in the chain whose offsetX is not
				// greater. Example: offsets [3,1,2] with gap 1 give [1,3,2], then [1,2,3].
				for (j = i; j >= gap && array[j - gap].offsetX > entry.offsetX; j -= gap) {
					array[j] = array[j - gap];
				}
				array[j] = entry;
				++i;
			}
		} while (gap > 1);
	}
	
	// Shell sort by x, ascending
	final void sortByX(final VerticalMover[] array) {
		// Uses the same gap scheme as sortByOffsetX.
		int gap = 1;
		while ((gap = 3 * gap + 1) < array.length) {}
		int i;
		do {
			i = (gap /= 3);
			while (i < array.length) {
				final VerticalMover entry = array[i];
				int j;
				for (j = i; j >= gap && array[j - gap].x > entry.x; j -= gap) {
					array[j] = array[j - gap];
				}
				array[j] = entry;
				++i;
			}
		} while (gap > 1);
	}

	// Resource format: "<lineCount>;line;line;..."
	public final void loadMapResource(final String s) {
		try {
			// A missing resource makes getResourceAsStream return null. The first read then throws
			// NullPointerException, the catch below drops it, and parseMap is never called.
			final InputStream resourceAsStream = this.getClass().getResourceAsStream(s);
			// 9683 is only the initial capacity; the buffer grows as more bytes arrive.
			final StringBuffer sb = new StringBuffer(9683);
			int read;
			while ((read = resourceAsStream.read()) != -1) {
				// Each byte becomes one char, so only single-byte text such as ASCII comes through
				// exactly as written.
				sb.append((char)read);
			}
			resourceAsStream.close();
			final String text = sb.toString();
			// Example: "3;[0];[1];(5,6);" gives count 3 and the lines "[0]", "[1]" and
			// "(5,6)". Every line, the last included, must end with ';'. Text after the counted
			// lines is ignored.
			final int lineCount = Integer.parseInt(text.substring(0, text.indexOf(';')));
			String rest = text.substring(text.indexOf(';') + 1);
			final String[] lines = new String[lineCount];
			for (int i = 0; i < lines.length; ++i) {
				// If the text holds fewer lines than the count, indexOf returns -1 and
				// substring(0, -1) throws, which abandons the whole load. A negative count throws
				// NegativeArraySizeException at the array creation.
				lines[i] = rest.substring(0, rest.indexOf(';'));
				rest = rest.substring(rest.indexOf(';') + 1);
			}
			// parseMap runs inside the try, so its exceptions are swallowed too. Whatever sections
			// it assigned before the failure stay on the canvas.
			this.parseMap(lines);
		}
		catch (final Exception ex) {
		}
	}
	
	// Each section is a "[count]" line followed by one "(v1,v2,...)" line per entry
	public final void parseMap(final String[] lines) {
		// This repeats loadMap's reset, so a direct call with prepared lines starts from the same
		// cleared state.
		game.ledges = null;
		game.hazards = null;
		game.pendulums = null;
		game.turrets = null;
		game.spikeChains = null;
		game.platforms = null;
		game.monsters = null;
		game.gates = null;
		game.decorations = null;
		game.pillars = null;
		game.triggers = null;
		game.visibleDecorations[1] = 17;
		game.visibleDecorations[0] = 0;
		game.visibleHazards[1] = 17;
		game.visibleHazards[0] = 0;
		// n walks the lines in a fixed section order: spikeChains, ledges, hazards, pendulums,
		// turrets, platforms, monsters, triggers, gates, decorations, pillars. Each section needs its
		// "[count]" line even when the count is 0, and a negative count throws.
		int n = 0;
		// The count is the text between the first '[' and the first ']'.
		game.spikeChains = new SpikeChain[Integer.parseInt(lines[n].substring(lines[n].indexOf('[') + 1, lines[n].indexOf(']')))];
		++n;
		// Each array is assigned before its entries are parsed. A failure inside a section
		// therefore leaves null slots from the failing entry onward, and every later section null.
		if (game.spikeChains.length != 0) {
			for (int i = 0; i < game.spikeChains.length; ++i) {
				// The first field starts after '(', and fields are split on ','.
				// parseInt accepts no spaces, so "(1, 2)" throws.
				final int x = Integer.parseInt(lines[n].substring(lines[n].indexOf('(') + 1, lines[n].indexOf(',')));
				// Each line is cut down in place, which alters the caller's lines.
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int baseY = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int width = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int sectionHeight = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				// The last field ends at ')'. Example: "(1,2,3,4,5)" gives
				// SpikeChain(1,2,3,4,5).
				final int travel = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(')')));
				game.spikeChains[i] = new SpikeChain(x, baseY, width, sectionHeight, travel);
				++n;
			}
		}
		// Ledge lines carry five fields, for example "(0,120,64,8,1)" gives Hitbox(0,120,64,8,1).
		game.ledges = new Hitbox[Integer.parseInt(lines[n].substring(lines[n].indexOf('[') + 1, lines[n].indexOf(']')))];
		++n;
		if (game.ledges.length != 0) {
			for (int i = 0; i < game.ledges.length; ++i) {
				final int x = Integer.parseInt(lines[n].substring(lines[n].indexOf('(') + 1, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int y = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int width = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int height = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int kind = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(')')));
				game.ledges[i] = new Hitbox(x, y, width, height, kind);
				++n;
			}
		}
		// Hazards are read in file order here and put in x order only later, by loadMap.
		game.hazards = new VerticalMover[Integer.parseInt(lines[n].substring(lines[n].indexOf('[') + 1, lines[n].indexOf(']')))];
		++n;
		if (game.hazards.length != 0) {
			for (int i = 0; i < game.hazards.length; ++i) {
				final int x = Integer.parseInt(lines[n].substring(lines[n].indexOf('(') + 1, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int baseY = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int width = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int offset = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int kind = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(')')));
				game.hazards[i] = new VerticalMover(x, baseY, width, offset, kind);
				++n;
			}
		}
		game.pendulums = new OscillatingEnemy[Integer.parseInt(lines[n].substring(lines[n].indexOf('[') + 1, lines[n].indexOf(']')))];
		++n;
		if (game.pendulums.length != 0) {
			for (int i = 0; i < game.pendulums.length; ++i) {
				final int x = Integer.parseInt(lines[n].substring(lines[n].indexOf('(') + 1, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				// Pendulum lines carry exactly two fields.
				final int y = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(')')));
				game.pendulums[i] = new OscillatingEnemy(x, y);
				++n;
			}
		}
		// Turret lines carry four fields, the fourth ending at ')'.
		game.turrets = new FlashEffect[Integer.parseInt(lines[n].substring(lines[n].indexOf('[') + 1, lines[n].indexOf(']')))];
		++n;
		if (game.turrets.length != 0) {
			for (int i = 0; i < game.turrets.length; ++i) {
				final int x = Integer.parseInt(lines[n].substring(lines[n].indexOf('(') + 1, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int y = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int period = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int facing = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(')')));
				game.turrets[i] = new FlashEffect(x, y, period, facing);
				++n;
			}
		}
		game.platforms = new Patrol[Integer.parseInt(lines[n].substring(lines[n].indexOf('[') + 1, lines[n].indexOf(']')))];
		++n;
		if (game.platforms.length != 0) {
			for (int i = 0; i < game.platforms.length; ++i) {
				final int startX = Integer.parseInt(lines[n].substring(lines[n].indexOf('(') + 1, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int startY = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int initialOffset = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int speed = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int mode = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int minX = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int maxX = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(')')));
				// Platform lines carry seven fields, for example "(1,2,3,4,5,6,7)".
				game.platforms[i] = new Patrol(startX, startY, initialOffset, speed, mode, minX, maxX);
				++n;
			}
		}
		// Monster lines carry seven fields: six integers, then a boolean flag. Each Monster also
		// receives the game reference.
		game.monsters = new Monster[Integer.parseInt(lines[n].substring(lines[n].indexOf('[') + 1, lines[n].indexOf(']')))];
		++n;
		if (game.monsters.length != 0) {
			for (int i = 0; i < game.monsters.length; ++i) {
				final int x = Integer.parseInt(lines[n].substring(lines[n].indexOf('(') + 1, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int groundY = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int type = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int triggerX = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int leftBound = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int rightBound = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				// Only text starting with the lowercase letters "tru" counts as true. "true" gives
				// true, while "TRUE", "1" or "false" give false, and none of them throws.
				final boolean boss = lines[n].substring(0, lines[n].indexOf(')')).startsWith("tru");
				game.monsters[i] = new Monster(x, groundY, type, triggerX, leftBound, rightBound, boss, game);
				++n;
			}
		}
		game.triggers = new Trigger[Integer.parseInt(lines[n].substring(lines[n].indexOf('[') + 1, lines[n].indexOf(']')))];
		++n;
		if (game.triggers.length != 0) {
			for (int i = 0; i < game.triggers.length; ++i) {
				final int x = Integer.parseInt(lines[n].substring(lines[n].indexOf('(') + 1, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int y = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int width = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int height = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int type = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int value = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int index = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				// The eighth trigger field is read up to ',' rather than ')', so a trigger line
				// needs a comma after its eighth value, as in "(1,2,3,4,5,6,7,8,)".
				final int direction = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(',')));
				// Anything after the eighth value's comma, the ')' included, is left unread. Each
				// Trigger also receives the game reference.
				game.triggers[i] = new Trigger(x, y, width, height, type, value, index, direction, game);
				++n;
			}
		}
		// Gate lines carry six fields: five integers, then the open flag.
		game.gates = new Gate[Integer.parseInt(lines[n].substring(lines[n].indexOf('[') + 1, lines[n].indexOf(']')))];
		++n;
		if (game.gates.length != 0) {
			for (int i = 0; i < game.gates.length; ++i) {
				final int x = Integer.parseInt(lines[n].substring(lines[n].indexOf('(') + 1, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int y = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int width = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int height = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int kind = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				// The same "tru" rule applies to the gate flag.
				final boolean open = lines[n].substring(0, lines[n].indexOf(')')).startsWith("tru");
				game.gates[i] = new Gate(x, y, width, height, kind, open);
				++n;
			}
		}
		// Decorations are stored in file order here; loadMap sorts them by offsetX afterwards.
		game.decorations = new SpriteFrame[Integer.parseInt(lines[n].substring(lines[n].indexOf('[') + 1, lines[n].indexOf(']')))];
		++n;
		if (game.decorations.length != 0) {
			for (int i = 0; i < game.decorations.length; ++i) {
				final int x = Integer.parseInt(lines[n].substring(lines[n].indexOf('(') + 1, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int y = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int width = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int height = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int variant = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(')')));
				game.decorations[i] = new SpriteFrame(x, y, width, height, variant);
				++n;
			}
		}
		// Pillars are the last section, so any lines after the pillar entries are ignored. If the
		// counts run past the end of lines, lines[n] throws ArrayIndexOutOfBoundsException.
		game.pillars = new Offset[Integer.parseInt(lines[n].substring(lines[n].indexOf('[') + 1, lines[n].indexOf(']')))];
		++n;
		if (game.pillars.length != 0) {
			for (int i = 0; i < game.pillars.length; ++i) {
				final int x = Integer.parseInt(lines[n].substring(lines[n].indexOf('(') + 1, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int y = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int variant = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(')')));
				game.pillars[i] = new Offset(x, y, variant);
				++n;
			}
		}
	}
}
