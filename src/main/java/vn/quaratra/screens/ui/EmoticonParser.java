/*
 * Replaces emoticon text codes with single replacement characters for display. Each code in
 * emoticonCodes maps to the entry at the same index in unicodeChars. The static block orders the
 * codes longest first, so encode() claims longer codes before the shorter codes they contain.
 * encode() collects non-overlapping matches as pooled Vector3s, sorts them by position and splices
 * the replacement characters into the text.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.Pools;

import java.util.Comparator;

import vn.me.util.date.GdxLog;

public final class EmoticonParser {

	public static final String[] emoticonCodes = { ":)", "o.O", ":'(", "3:-)",
			":(", ":-O", "8-)", ":D", ">:(", "<3", "^_^", ":v", "(U)", "-_-",
			"8|", ":P", ":/", ";)", ":*", "(y)", ":~", ":B", ":|", ":+", ":$",
			":X", ":Z", ":((", ":-|", ":-H", "(w)", ":-F", ";T", ";P", ";D",
			";O", ";G", "|-)", ":!", ":L", ":>", ":;", ";F", ";-S", ":?",
			";-X", ";-!", "/--", "&-(", ":-L", ":-R", ">-|", "P-(", ":--|",
			"X-)", ";-A", "8*", "(shit)", "(n)", "(ok)", };
	// Emoticon codes ordered by length, longest first, keyed by their index in emoticonCodes.
	private static ArrayMap<Integer, String> sortedEmoticons = new ArrayMap<Integer, String>();
	public static final String[] unicodeChars = new String[] { "\u0100", "\u0120", "\u0130",
			"\u0140", "\u0150", "\u0160", "\u0180", "\u0200", "\u0122", "\u0132", "\u0142", "\u0152",
			"\u01a2", "\u0123", "\u0143", "\u0153", "\u0163", "\u0173", "\u0104", "\u0114", "\u0124",
			"\u0134", "\u0144", "\u0154", "\u0105", "\u0115", "\u0125", "\u0135", "\u0145", "\u0155",
			"\u0106", "\u0116", "\u0126", "\u0136", "\u0146", "\u0156", "\u0107", "\u0117", "\u0127",
			"\u0137", "\u0147", "\u0157", "\u0239", "\u0118", "\u019c", "\u01fe", "\u0148", "\u0158",
			"\u010b", "\u011b", "\u012b", "\u013b", "\u014b", "\u015b", "\u010c", "\u011c", "\u012c",
			"\u013c", "\u0243", "\u015c", };
	private static final MatchComparator sorter = new MatchComparator();
	/**
	 * Each match stores the start index in x, the code length in y, and the emoticonCodes index in
	 * z. The vectors come from Pools and are freed at the start of the next encode.
	 */
	private Array<Vector3> matches = new Array<Vector3>(0);

	static {
		Array<String> codes = new Array<String>(emoticonCodes);
		Array<String> codes2 = new Array<String>(emoticonCodes);

		// This is a selection sort: it repeatedly takes the longest remaining code, and on equal
		// lengths the earliest one, because the comparison is strict.
		while (codes.size > 0) {
			int id = 0;
			for (int i = 1; i < codes.size; i++) {
				if (codes.get(i).length() > codes.get(id).length()) {
					id = i;
				}
			}

			// The key is the code's position in the unsorted array, which encode() uses to pick
			// the replacement character.
			sortedEmoticons.put(codes2.indexOf(codes.get(id), false),
					codes.get(id));

			codes.removeIndex(id);
			codes.shrink();
		}
	}

	public final String encode(String from) {
		String built = "";

		try {
			int lastIndex = 0;
			final int length = from.length();

			// Matches from the previous call go back to the pool before new ones are gathered.
			for (Vector3 v : matches) {
				Pools.free(v);
			}
			matches.clear();

			// find
			int found = -1;
			int increment = 0;
			int index = 0;
			do {
				for (index = 0; index < sortedEmoticons.size; index++) {

					final String code = sortedEmoticons.getValueAt(index);
					if ((found = from.indexOf(code)) >= 0) {
						for (; found >= 0; found = from.indexOf(code, found
								+ increment)) {
							// The next search for this code resumes after the current match, so
							// repeats like ":):)" give matches at 0 and 2.
							increment = code.length();
							final Vector3 match = Pools.obtain(Vector3.class);
							match.x = found;
							match.y = increment;
							match.z = sortedEmoticons.getKeyAt(index);

							Vector3 ma;
							boolean ok = true;
							for (int j = 0; j < matches.size; j++) {
								ma = matches.get(j);
								if (ma == null) {
									continue;
								}

								// Kiểm tra có trùng điểm đầu ko
								if (match.x == ma.x) {
									ok = false;
									break;
								}

								// Kiểm tra hai emoti có chồng chéo ko?
								if ((match.x > ma.x && (match.x - ma.x) < ma.y)
										|| (ma.x > match.x && (ma.x - match.x) < match.y)) {
									ok = false;
									break;
								}
							}

							if (ok) {
								matches.add(match);
							}
						}
					}
				}
			} while (index < sortedEmoticons.size && found + increment != length);

			// Sắp xếp lại
			if (matches.size > 1) {
				matches.sort(sorter);
			}

			int startIndex = 0;
			for (index = 0; index < matches.size; index++) {
				final Vector3 v = matches.get(index);

				if (v == null) {
					continue;
				}

				// In "a :) b", the match at 2 with length 2 gives "a " + unicodeChars[0], and the
				// tail " b" is appended after the loop.
				built += from.substring(startIndex, (int) v.x)
						+ unicodeChars[(int) v.z];

				lastIndex = (int) (v.x + v.y);
				startIndex = lastIndex;
			}

			if (lastIndex < from.length()) {
				built += from.substring(lastIndex, from.length());
			}
		} catch (Exception e) {
			// On an exception, the error is logged and the text built up to that point is
			// returned.
			GdxLog.logError("EmotionData", e.toString() + " : " + e.getMessage());
		}

		return built;
	}

	private static final class MatchComparator implements Comparator<Vector3> {
		@Override
		public final int compare(Vector3 v1, Vector3 v2) {
			return v1.x > v2.x ? 1 : v1.x < v2.x ? -1 : 0;
		}
	}

}
