import java.io.InputStream;

/**
 * Fills the level arrays of the shared GameCanvas from a text resource. It holds no level state of
 * its own.
 */
public final class MapLoader {
	GameCanvas data;
	
	public MapLoader(final GameCanvas gc) {
	data = gc;
}
	/**
	 * Levels wrap every 8 for the resource name but not for muting. For example, lv 9 loads
	 * "/map1" yet stays muted, and a negative lv such as -3 asks for "/map-3".
	 */
	public final void loadMap(int lv) {
		data.ledges = null;
		data.bonuses = null;
		data.rings = null;
		data.turrets = null;
		data.crates = null;
		data.coins = null;
		data.doors = null;
		data.pads = null;
		data.units = null;
		data.sparks = null;
		data.bridges = null;
		// Resets both visible ranges to start 0 and end 17 before any entity exists, so nothing
		// from the previous level stays in view.
		data.visibleUnits[1] = 17;
		data.visibleUnits[0] = 0;
		data.visibleBlocks[1] = 17;
		data.visibleBlocks[0] = 0;
		// Sound is on only for raw levels 0, 1, 5, 6 and 7.
		data.muted = true;
		if (lv == 1 || lv == 5 || lv == 0 || lv == 6 || lv == 7) {
			data.muted = false;
		}
		// If the resource is missing or malformed, the exception is swallowed inside. Arrays from
		// sections parsed before the failure stay filled, the failing section keeps null slots,
		// and later sections stay null.
		this.loadMapResource("/map" + lv % 8);
		// Sorting runs after parsing because both sorts read the arrays that parseMap has just
		// built.
		this.sortByOrder(data.units);
		this.sortByRank(data.bonuses);
	}
	
	// Shell sort by offsetX, ascending
	final void sortByOrder(final SpriteFrame[] array) {
		// Gaps follow 1, 4, 13, 40. For length 20, i climbs to 40 and the passes then use 13, 4
		// and 1.
		int i = 1;
		while ((i = 3 * i + 1) < array.length) {}
		int n;
		do {
			// Each pass inserts array[i..] into its gap chain, index 0 included. Equal keys may not
			// keep their order.
			n = (i /= 3);
			while (n < array.length) {
				final SpriteFrame spriteFrame = array[n];
				int n2;
				for (n2 = n; n2 >= i && array[n2 - i].offsetX > spriteFrame.offsetX; n2 -= i) {
					array[n2] = array[n2 - i];
				}
				array[n2] = spriteFrame;
				++n;
			}
		} while (i > 1);
	}
	
	// Shell sort by x, ascending
	final void sortByRank(final VerticalMover[] array) {
		// Uses the same gap scheme as sortByOrder.
		int i = 1;
		while ((i = 3 * i + 1) < array.length) {}
		int n;
		do {
			n = (i /= 3);
			while (n < array.length) {
				final VerticalMover verticalMover = array[n];
				int n2;
				for (n2 = n; n2 >= i && array[n2 - i].x > verticalMover.x; n2 -= i) {
					array[n2] = array[n2 - i];
				}
				array[n2] = verticalMover;
				++n;
			}
		} while (i > 1);
	}

	// Resource format: "<lineCount>;line;line;..."
	public final void loadMapResource(final String s) {
		try {
			// Each byte becomes one char with no decoding, so the file has to be single-byte text.
			// Any exception, including a null stream for a missing resource, ends up in the empty
			// catch.
			final InputStream resourceAsStream = this.getClass().getResourceAsStream(s);
			final StringBuffer sb = new StringBuffer(9683);
			int read;
			while ((read = resourceAsStream.read()) != -1) {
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
				lines[i] = rest.substring(0, rest.indexOf(';'));
				rest = rest.substring(rest.indexOf(';') + 1);
			}
			this.parseMap(lines);
		}
		catch (final Exception ex) {
		}
	}
	
	// Each section is a "[count]" line followed by one "(v1,v2,...)" line per entry
	public final void parseMap(final String[] lines) {
		// Repeats the reset from loadMap, so a direct call starts from the same cleared state.
		data.ledges = null;
		data.bonuses = null;
		data.rings = null;
		data.turrets = null;
		data.crates = null;
		data.coins = null;
		data.doors = null;
		data.pads = null;
		data.units = null;
		data.sparks = null;
		data.bridges = null;
		data.visibleUnits[1] = 17;
		data.visibleUnits[0] = 0;
		data.visibleBlocks[1] = 17;
		data.visibleBlocks[0] = 0;
		// n walks the lines in a fixed section order: crates, ledges, bonuses, rings, turrets,
		// coins, doors, bridges, pads, units, sparks. Each section needs its "[count]" line even
		// when the count is 0, and a negative count throws.
		int n = 0;
		// The count is the text between the first '[' and the first ']'.
		data.crates = new SpikeChain[Integer.parseInt(lines[n].substring(lines[n].indexOf('[') + 1, lines[n].indexOf(']')))];
		++n;
		if (data.crates.length != 0) {
			for (int i = 0; i < data.crates.length; ++i) {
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
				data.crates[i] = new SpikeChain(x, baseY, width, sectionHeight, travel);
				++n;
			}
		}
		data.ledges = new Hitbox[Integer.parseInt(lines[n].substring(lines[n].indexOf('[') + 1, lines[n].indexOf(']')))];
		++n;
		if (data.ledges.length != 0) {
			for (int i = 0; i < data.ledges.length; ++i) {
				final int x = Integer.parseInt(lines[n].substring(lines[n].indexOf('(') + 1, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int y = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int width = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int height = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int kind = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(')')));
				data.ledges[i] = new Hitbox(x, y, width, height, kind);
				++n;
			}
		}
		data.bonuses = new VerticalMover[Integer.parseInt(lines[n].substring(lines[n].indexOf('[') + 1, lines[n].indexOf(']')))];
		++n;
		if (data.bonuses.length != 0) {
			for (int i = 0; i < data.bonuses.length; ++i) {
				final int x = Integer.parseInt(lines[n].substring(lines[n].indexOf('(') + 1, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int baseY = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int width = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int offset = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int kind = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(')')));
				data.bonuses[i] = new VerticalMover(x, baseY, width, offset, kind);
				++n;
			}
		}
		data.rings = new OscillatingEnemy[Integer.parseInt(lines[n].substring(lines[n].indexOf('[') + 1, lines[n].indexOf(']')))];
		++n;
		if (data.rings.length != 0) {
			for (int i = 0; i < data.rings.length; ++i) {
				final int x = Integer.parseInt(lines[n].substring(lines[n].indexOf('(') + 1, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				// Ring lines carry exactly two fields.
				final int y = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(')')));
				data.rings[i] = new OscillatingEnemy(x, y);
				++n;
			}
		}
		data.turrets = new FlashEffect[Integer.parseInt(lines[n].substring(lines[n].indexOf('[') + 1, lines[n].indexOf(']')))];
		++n;
		if (data.turrets.length != 0) {
			for (int i = 0; i < data.turrets.length; ++i) {
				final int x = Integer.parseInt(lines[n].substring(lines[n].indexOf('(') + 1, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int y = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int period = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int facing = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(')')));
				data.turrets[i] = new FlashEffect(x, y, period, facing);
				++n;
			}
		}
		data.coins = new Patrol[Integer.parseInt(lines[n].substring(lines[n].indexOf('[') + 1, lines[n].indexOf(']')))];
		++n;
		if (data.coins.length != 0) {
			for (int i = 0; i < data.coins.length; ++i) {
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
				// Coin lines carry seven fields, for example "(1,2,3,4,5,6,7)".
				data.coins[i] = new Patrol(startX, startY, initialOffset, speed, mode, minX, maxX);
				++n;
			}
		}
		data.doors = new Monster[Integer.parseInt(lines[n].substring(lines[n].indexOf('[') + 1, lines[n].indexOf(']')))];
		++n;
		if (data.doors.length != 0) {
			for (int i = 0; i < data.doors.length; ++i) {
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
				// The flag is true when the text starts with "tru". Any other text gives false.
				final boolean boss = lines[n].substring(0, lines[n].indexOf(')')).startsWith("tru");
				data.doors[i] = new Monster(x, groundY, type, triggerX, leftBound, rightBound, boss, data);
				++n;
			}
		}
		data.bridges = new Trigger[Integer.parseInt(lines[n].substring(lines[n].indexOf('[') + 1, lines[n].indexOf(']')))];
		++n;
		if (data.bridges.length != 0) {
			for (int i = 0; i < data.bridges.length; ++i) {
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
				// The eighth bridge field is read up to ',' rather than ')', so a bridge line
				// needs a comma after its eighth value, as in "(1,2,3,4,5,6,7,8,)".
				final int direction = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(',')));
				data.bridges[i] = new Trigger(x, y, width, height, type, value, index, direction, data);
				++n;
			}
		}
		data.pads = new Gate[Integer.parseInt(lines[n].substring(lines[n].indexOf('[') + 1, lines[n].indexOf(']')))];
		++n;
		if (data.pads.length != 0) {
			for (int i = 0; i < data.pads.length; ++i) {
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
				// The same "tru" rule applies to the pad flag.
				final boolean open = lines[n].substring(0, lines[n].indexOf(')')).startsWith("tru");
				data.pads[i] = new Gate(x, y, width, height, kind, open);
				++n;
			}
		}
		data.units = new SpriteFrame[Integer.parseInt(lines[n].substring(lines[n].indexOf('[') + 1, lines[n].indexOf(']')))];
		++n;
		if (data.units.length != 0) {
			for (int i = 0; i < data.units.length; ++i) {
				final int x = Integer.parseInt(lines[n].substring(lines[n].indexOf('(') + 1, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int y = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int width = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int height = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int variant = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(')')));
				data.units[i] = new SpriteFrame(x, y, width, height, variant);
				++n;
			}
		}
		data.sparks = new Offset[Integer.parseInt(lines[n].substring(lines[n].indexOf('[') + 1, lines[n].indexOf(']')))];
		++n;
		if (data.sparks.length != 0) {
			for (int i = 0; i < data.sparks.length; ++i) {
				final int x = Integer.parseInt(lines[n].substring(lines[n].indexOf('(') + 1, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int y = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(',')));
				lines[n] = lines[n].substring(lines[n].indexOf(',') + 1);
				final int variant = Integer.parseInt(lines[n].substring(0, lines[n].indexOf(')')));
				data.sparks[i] = new Offset(x, y, variant);
				++n;
			}
		}
	}
}
