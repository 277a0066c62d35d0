/*
 * Replaces each "%s" in the pattern, left to right, with the next argument's toString. Extra
 * arguments are ignored, and leftover "%s" markers stay in the text.
 */
package vn.me.util.date;

public final class StringFormat {

	public static String format(String pattern, Object... vars) {
		String str = pattern;
		for (Object key : vars) {
			// quoteReplacement keeps "$" and "\" in the argument literal. A null argument throws
			// NullPointerException at toString.
			str = str.replaceFirst("[%][s]", java.util.regex.Matcher.quoteReplacement(key.toString()));
		}
		return str;
	}
}
