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
		int[] array = data.visibleUnits;
		data.visibleUnits[1] = 17;
		array[0] = 0;
		int[] array2 = data.visibleBlocks;
		data.visibleBlocks[1] = 17;
		array2[0] = 0;
		// Sound is on only for raw levels 0, 1, 5, 6 and 7.
		data.muted = true;
		if (lv == 1 || lv == 5 || lv == 0 || lv == 6 || lv == 7) {
			data.muted = false;
		}
		// If the resource is missing or malformed, the exception is swallowed inside. Arrays from
		// sections parsed before the failure stay filled, the failing section keeps null slots,
		// and later sections stay null.
		this.loadMapResource(new StringBuffer().append("/map").append(lv % 8).toString());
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
			while ((read = resourceAsStream.read()) != -1 && read != -1) {
				sb.append((char)read);
			}
			resourceAsStream.close();
			final String string = sb.toString();
			// 59 is ';'. Example: "3;[0];[1];(5,6);" gives count 3 and the lines "[0]", "[1]" and
			// "(5,6)". Every line, the last included, must end with ';'. Text after the counted
			// lines is ignored.
			final int intValue = Integer.parseInt(string.substring(0, string.indexOf(59)));
			String substring = string.substring(string.indexOf(59) + 1);
			final String[] array = new String[intValue];
			for (int i = 0; i < array.length; ++i) {
				array[i] = substring.substring(0, substring.indexOf(59));
				substring = substring.substring(substring.indexOf(59) + 1);
			}
			this.parseMap(array);
		}
		catch (final Exception ex) {
		}
	}
	
	// Each section is a "[count]" line followed by one "(v1,v2,...)" line per entry
	public final void parseMap(final String[] array) {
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
		final int[] visibleUnits = data.visibleUnits;
		data.visibleUnits[1] = 17;
		visibleUnits[0] = 0;
		final int[] visibleBlocks = data.visibleBlocks;
		data.visibleBlocks[1] = 17;
		visibleBlocks[0] = 0;
		// n walks the lines in a fixed section order: crates, ledges, bonuses, rings, turrets,
		// coins, doors, bridges, pads, units, sparks. Each section needs its "[count]" line even
		// when the count is 0, and a negative count throws.
		int n = 0;
		// The count is the text between the first '[' (91) and the first ']' (93).
		data.crates = new SpikeChain[Integer.parseInt(array[n].substring(array[n].indexOf(91) + 1, array[n].indexOf(93)))];
		++n;
		if (data.crates.length != 0) {
			for (int i = 0; i < data.crates.length; ++i) {
				// The first field starts after '(' (40), and fields are split on ',' (44).
				// parseInt accepts no spaces, so "(1, 2)" throws.
				final int intValue = Integer.parseInt(array[n].substring(array[n].indexOf(40) + 1, array[n].indexOf(44)));
				// Each line is cut down in place, which alters the caller's array.
				array[n] = array[n].substring(array[n].indexOf(44) + 1);
				final int intValue2 = Integer.parseInt(array[n].substring(0, array[n].indexOf(44)));
				array[n] = array[n].substring(array[n].indexOf(44) + 1);
				final int intValue3 = Integer.parseInt(array[n].substring(0, array[n].indexOf(44)));
				array[n] = array[n].substring(array[n].indexOf(44) + 1);
				final int intValue4 = Integer.parseInt(array[n].substring(0, array[n].indexOf(44)));
				array[n] = array[n].substring(array[n].indexOf(44) + 1);
				// The last field ends at ')' (41). Example: "(1,2,3,4,5)" gives
				// SpikeChain(1,2,3,4,5).
				final int intValue5 = Integer.parseInt(array[n].substring(0, array[n].indexOf(41)));
				data.crates[i] = new SpikeChain(intValue, intValue2, intValue3, intValue4, intValue5);
				++n;
			}
		}
		data.ledges = new Hitbox[Integer.parseInt(array[n].substring(array[n].indexOf(91) + 1, array[n].indexOf(93)))];
		++n;
		if (data.ledges.length != 0) {
			for (int j = 0; j < data.ledges.length; ++j) {
				final int intValue6 = Integer.parseInt(array[n].substring(array[n].indexOf(40) + 1, array[n].indexOf(44)));
				array[n] = array[n].substring(array[n].indexOf(44) + 1);
				final int intValue7 = Integer.parseInt(array[n].substring(0, array[n].indexOf(44)));
				array[n] = array[n].substring(array[n].indexOf(44) + 1);
				final int intValue8 = Integer.parseInt(array[n].substring(0, array[n].indexOf(44)));
				array[n] = array[n].substring(array[n].indexOf(44) + 1);
				final int intValue9 = Integer.parseInt(array[n].substring(0, array[n].indexOf(44)));
				array[n] = array[n].substring(array[n].indexOf(44) + 1);
				final int intValue10 = Integer.parseInt(array[n].substring(0, array[n].indexOf(41)));
				data.ledges[j] = new Hitbox(intValue6, intValue7, intValue8, intValue9, intValue10);
				++n;
			}
		}
		data.bonuses = new VerticalMover[Integer.parseInt(array[n].substring(array[n].indexOf(91) + 1, array[n].indexOf(93)))];
		++n;
		if (data.bonuses.length != 0) {
			for (int k = 0; k < data.bonuses.length; ++k) {
				final int intValue11 = Integer.parseInt(array[n].substring(array[n].indexOf(40) + 1, array[n].indexOf(44)));
				array[n] = array[n].substring(array[n].indexOf(44) + 1);
				final int intValue12 = Integer.parseInt(array[n].substring(0, array[n].indexOf(44)));
				array[n] = array[n].substring(array[n].indexOf(44) + 1);
				final int intValue13 = Integer.parseInt(array[n].substring(0, array[n].indexOf(44)));
				array[n] = array[n].substring(array[n].indexOf(44) + 1);
				final int intValue14 = Integer.parseInt(array[n].substring(0, array[n].indexOf(44)));
				array[n] = array[n].substring(array[n].indexOf(44) + 1);
				final int intValue15 = Integer.parseInt(array[n].substring(0, array[n].indexOf(41)));
				data.bonuses[k] = new VerticalMover(intValue11, intValue12, intValue13, intValue14, intValue15);
				++n;
			}
		}
		data.rings = new OscillatingEnemy[Integer.parseInt(array[n].substring(array[n].indexOf(91) + 1, array[n].indexOf(93)))];
		++n;
		if (data.rings.length != 0) {
			for (int l = 0; l < data.rings.length; ++l) {
				final int intValue16 = Integer.parseInt(array[n].substring(array[n].indexOf(40) + 1, array[n].indexOf(44)));
				array[n] = array[n].substring(array[n].indexOf(44) + 1);
				// Ring lines carry exactly two fields.
				final int intValue17 = Integer.parseInt(array[n].substring(0, array[n].indexOf(41)));
				data.rings[l] = new OscillatingEnemy(intValue16, intValue17);
				++n;
			}
		}
		data.turrets = new FlashEffect[Integer.parseInt(array[n].substring(array[n].indexOf(91) + 1, array[n].indexOf(93)))];
		++n;
		if (data.turrets.length != 0) {
			for (int index = 0; index < data.turrets.length; ++index) {
				final int intValue18 = Integer.parseInt(array[n].substring(array[n].indexOf(40) + 1, array[n].indexOf(44)));
				array[n] = array[n].substring(array[n].indexOf(44) + 1);
				final int intValue19 = Integer.parseInt(array[n].substring(0, array[n].indexOf(44)));
				array[n] = array[n].substring(array[n].indexOf(44) + 1);
				final int intValue20 = Integer.parseInt(array[n].substring(0, array[n].indexOf(44)));
				array[n] = array[n].substring(array[n].indexOf(44) + 1);
				final int intValue21 = Integer.parseInt(array[n].substring(0, array[n].indexOf(41)));
				data.turrets[index] = new FlashEffect(intValue18, intValue19, intValue20, intValue21);
				++n;
			}
		}
		data.coins = new Patrol[Integer.parseInt(array[n].substring(array[n].indexOf(91) + 1, array[n].indexOf(93)))];
		++n;
		if (data.coins.length != 0) {
			for (int n2 = 0; n2 < data.coins.length; ++n2) {
				final int intValue22 = Integer.parseInt(array[n].substring(array[n].indexOf(40) + 1, array[n].indexOf(44)));
				array[n] = array[n].substring(array[n].indexOf(44) + 1);
				final int intValue23 = Integer.parseInt(array[n].substring(0, array[n].indexOf(44)));
				array[n] = array[n].substring(array[n].indexOf(44) + 1);
				final int intValue24 = Integer.parseInt(array[n].substring(0, array[n].indexOf(44)));
				array[n] = array[n].substring(array[n].indexOf(44) + 1);
				final int intValue25 = Integer.parseInt(array[n].substring(0, array[n].indexOf(44)));
				array[n] = array[n].substring(array[n].indexOf(44) + 1);
				final int intValue26 = Integer.parseInt(array[n].substring(0, array[n].indexOf(44)));
				array[n] = array[n].substring(array[n].indexOf(44) + 1);
				final int intValue27 = Integer.parseInt(array[n].substring(0, array[n].indexOf(44)));
				array[n] = array[n].substring(array[n].indexOf(44) + 1);
				final int intValue28 = Integer.parseInt(array[n].substring(0, array[n].indexOf(41)));
				// Coin lines carry seven fields, for example "(1,2,3,4,5,6,7)".
				data.coins[n2] = new Patrol(intValue22, intValue23, intValue24, intValue25, intValue26, intValue27, intValue28);
				++n;
			}
		}
		data.doors = new Monster[Integer.parseInt(array[n].substring(array[n].indexOf(91) + 1, array[n].indexOf(93)))];
		++n;
		if (data.doors.length != 0) {
			for (int n3 = 0; n3 < data.doors.length; ++n3) {
				final int intValue29 = Integer.parseInt(array[n].substring(array[n].indexOf(40) + 1, array[n].indexOf(44)));
				array[n] = array[n].substring(array[n].indexOf(44) + 1);
				final int intValue30 = Integer.parseInt(array[n].substring(0, array[n].indexOf(44)));
				array[n] = array[n].substring(array[n].indexOf(44) + 1);
				final int intValue31 = Integer.parseInt(array[n].substring(0, array[n].indexOf(44)));
				array[n] = array[n].substring(array[n].indexOf(44) + 1);
				final int intValue32 = Integer.parseInt(array[n].substring(0, array[n].indexOf(44)));
				array[n] = array[n].substring(array[n].indexOf(44) + 1);
				final int intValue33 = Integer.parseInt(array[n].substring(0, array[n].indexOf(44)));
				array[n] = array[n].substring(array[n].indexOf(44) + 1);
				final int intValue34 = Integer.parseInt(array[n].substring(0, array[n].indexOf(44)));
				array[n] = array[n].substring(array[n].indexOf(44) + 1);
				// The flag is true when the text starts with "tru". Any other text gives false.
				final boolean startsWith = array[n].substring(0, array[n].indexOf(41)).startsWith("tru");
				data.doors[n3] = new Monster(intValue29, intValue30, intValue31, intValue32, intValue33, intValue34, startsWith, data);
				++n;
			}
		}
		data.bridges = new Trigger[Integer.parseInt(array[n].substring(array[n].indexOf(91) + 1, array[n].indexOf(93)))];
		++n;
		if (data.bridges.length != 0) {
			for (int n4 = 0; n4 < data.bridges.length; ++n4) {
				final int intValue35 = Integer.parseInt(array[n].substring(array[n].indexOf(40) + 1, array[n].indexOf(44)));
				array[n] = array[n].substring(array[n].indexOf(44) + 1);
				final int intValue36 = Integer.parseInt(array[n].substring(0, array[n].indexOf(44)));
				array[n] = array[n].substring(array[n].indexOf(44) + 1);
				final int intValue37 = Integer.parseInt(array[n].substring(0, array[n].indexOf(44)));
				array[n] = array[n].substring(array[n].indexOf(44) + 1);
				final int intValue38 = Integer.parseInt(array[n].substring(0, array[n].indexOf(44)));
				array[n] = array[n].substring(array[n].indexOf(44) + 1);
				final int intValue39 = Integer.parseInt(array[n].substring(0, array[n].indexOf(44)));
				array[n] = array[n].substring(array[n].indexOf(44) + 1);
				final int intValue40 = Integer.parseInt(array[n].substring(0, array[n].indexOf(44)));
				array[n] = array[n].substring(array[n].indexOf(44) + 1);
				final int intValue41 = Integer.parseInt(array[n].substring(0, array[n].indexOf(44)));
				array[n] = array[n].substring(array[n].indexOf(44) + 1);
				// The eighth bridge field is read up to ',' rather than ')', so a bridge line
				// needs a comma after its eighth value, as in "(1,2,3,4,5,6,7,8,)".
				final int intValue42 = Integer.parseInt(array[n].substring(0, array[n].indexOf(44)));
				data.bridges[n4] = new Trigger(intValue35, intValue36, intValue37, intValue38, intValue39, intValue40, intValue41, intValue42, data);
				++n;
			}
		}
		data.pads = new Gate[Integer.parseInt(array[n].substring(array[n].indexOf(91) + 1, array[n].indexOf(93)))];
		++n;
		if (data.pads.length != 0) {
			for (int n5 = 0; n5 < data.pads.length; ++n5) {
				final int intValue43 = Integer.parseInt(array[n].substring(array[n].indexOf(40) + 1, array[n].indexOf(44)));
				array[n] = array[n].substring(array[n].indexOf(44) + 1);
				final int intValue44 = Integer.parseInt(array[n].substring(0, array[n].indexOf(44)));
				array[n] = array[n].substring(array[n].indexOf(44) + 1);
				final int intValue45 = Integer.parseInt(array[n].substring(0, array[n].indexOf(44)));
				array[n] = array[n].substring(array[n].indexOf(44) + 1);
				final int intValue46 = Integer.parseInt(array[n].substring(0, array[n].indexOf(44)));
				array[n] = array[n].substring(array[n].indexOf(44) + 1);
				final int intValue47 = Integer.parseInt(array[n].substring(0, array[n].indexOf(44)));
				array[n] = array[n].substring(array[n].indexOf(44) + 1);
				// The same "tru" rule applies to the pad flag.
				final boolean startsWith2 = array[n].substring(0, array[n].indexOf(41)).startsWith("tru");
				data.pads[n5] = new Gate(intValue43, intValue44, intValue45, intValue46, intValue47, startsWith2);
				++n;
			}
		}
		data.units = new SpriteFrame[Integer.parseInt(array[n].substring(array[n].indexOf(91) + 1, array[n].indexOf(93)))];
		++n;
		if (data.units.length != 0) {
			for (int n6 = 0; n6 < data.units.length; ++n6) {
				final int intValue48 = Integer.parseInt(array[n].substring(array[n].indexOf(40) + 1, array[n].indexOf(44)));
				array[n] = array[n].substring(array[n].indexOf(44) + 1);
				final int intValue49 = Integer.parseInt(array[n].substring(0, array[n].indexOf(44)));
				array[n] = array[n].substring(array[n].indexOf(44) + 1);
				final int intValue50 = Integer.parseInt(array[n].substring(0, array[n].indexOf(44)));
				array[n] = array[n].substring(array[n].indexOf(44) + 1);
				final int intValue51 = Integer.parseInt(array[n].substring(0, array[n].indexOf(44)));
				array[n] = array[n].substring(array[n].indexOf(44) + 1);
				final int intValue52 = Integer.parseInt(array[n].substring(0, array[n].indexOf(41)));
				data.units[n6] = new SpriteFrame(intValue48, intValue49, intValue50, intValue51, intValue52);
				++n;
			}
		}
		data.sparks = new Offset[Integer.parseInt(array[n].substring(array[n].indexOf(91) + 1, array[n].indexOf(93)))];
		++n;
		if (data.sparks.length != 0) {
			for (int n7 = 0; n7 < data.sparks.length; ++n7) {
				final int intValue53 = Integer.parseInt(array[n].substring(array[n].indexOf(40) + 1, array[n].indexOf(44)));
				array[n] = array[n].substring(array[n].indexOf(44) + 1);
				final int intValue54 = Integer.parseInt(array[n].substring(0, array[n].indexOf(44)));
				array[n] = array[n].substring(array[n].indexOf(44) + 1);
				final int intValue55 = Integer.parseInt(array[n].substring(0, array[n].indexOf(41)));
				data.sparks[n7] = new Offset(intValue53, intValue54, intValue55);
				++n;
			}
		}
	}
}
