package vn.me.util.date;

import java.util.Collection;

public final class StringUtils {

	/**
	 * True for null or "". Whitespace counts as text here; isBlank treats it as empty.
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isEmpty(Collection<?> c) {
		return c == null || c.isEmpty();
	}

	/**
	 * True for null, "" or text made only of whitespace.
	 */
	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean isNullOrEmpty(Collection<?> c) {
		return isEmpty(c);
	}
}
