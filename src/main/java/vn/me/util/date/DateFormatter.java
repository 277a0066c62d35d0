/*
 * Small pattern formatter for Date. format splits the pattern into runs of one repeated pattern
 * letter and runs of literal text. Literal runs are copied as they are, and letter runs go to
 * formatField, which chooses the output by the first letter and the run length. All values come
 * from the deprecated Date getters, so they follow the default time zone.
 */
package vn.me.util.date;

import java.util.Date;

public final class DateFormatter {

	private String		pattern;
	private DateSymbols	symbols;

	private DateFormatter(String pattern) {
		symbols = new DateSymbols();
		this.pattern = pattern;
	}


	public final String format(Date date) {

		String result = "";

		// A null or empty pattern formats to an empty string.
		if (pattern == null || pattern.length() <= 0)
			return result;

		String token = "";
		String previousFormat = null;

		String output = "";
		// groups runs of the same pattern letter into one token
		for (int i = 0; i < pattern.length(); i++) {

			String currentChar = pattern.substring(i, i + 1);
			String currentFormat;

			// Characters not in DateSymbols.patternChars all share the format "", so neighbouring
			// literal characters such as ", " collect into one run.
			if (DateSymbols.patternChars.contains(currentChar)) {
				currentFormat = currentChar;
			} else {
				currentFormat = "";
			}
			// A run ends when the format changes. "HH:mm" yields "HH", ":" and "mm", while "Hm"
			// yields "H" and "m" because the letters differ.
			if (!currentFormat.equals(previousFormat) && i != 0) {
				if ("".equals(previousFormat)) {
					output += token;
				} else {
					output += formatField(token, date);
				}
				token = currentChar;
			} else {
				token += currentChar;
			}
			previousFormat = currentFormat;
		}
		// Flushes the last run, which the loop only emits when a following character differs.
		if ("".equals(previousFormat)) {
			output += token;
		} else {
			output += formatField(token, date);
		}

		return output;
	}

	private String formatField(String pattern, Date date) {

		// A letter with no branch below returns its run unchanged, so "G" formats to "G".
		String result = pattern;

		String token = pattern.substring(0, 1);

		if ("E".equals(token)) {
			if (pattern.length() > 3) {
				// Four or more E letters give the full weekday name, and fewer give the short
				// name. getDay counts from 0 on Sunday.
				result = symbols.getWeekdayNames()[date.getDay()];
			} else {
				result = symbols.getShortWeekdayNames()[date.getDay()];
			}
		} else if ("d".equals(token)) {
			if (pattern.length() == 1) {
				result =Integer.toString(date.getDate());
			} else {
				result = lastTwoDigits(date.getDate());
			}
		} else if ("M".equals(token)) {
			// M and MM give the month number, padded for MM. MMM gives the short name, and four or
			// more letters give the full name.
			switch (pattern.length()) {
				case 1:
					result  =Integer.toString( date.getMonth() + 1);
					break;
				case 2:
					result = lastTwoDigits(date.getMonth() + 1);
					break;
				case 3:
					result = symbols.shortMonthNames[date.getMonth()];
					break;
				default:
					result = symbols.monthNames[date.getMonth()];
			}

		} else if ("y".equals(token)) {
			// Three or more y letters give the full year, and y or yy give the last two digits, so
			// 2024 prints "24".
			if (pattern.length() > 2) {
				result = Integer.toString(date.getYear() + 1900);
			} else {
				result = lastTwoDigits(date.getYear());
			}

		} else if ("h".equals(token)) {
			int h = date.getHours();
			if (h != 0) {
				// Converts to a 12-hour clock: 0 becomes 12, 12 stays 12, and 13 to 23 become 1 to
				// 11.
				h = (h > 12) ? h - 12 : h;
			} else {
				h = 12;
			}

			if (pattern.length() > 1) {
				result = lastTwoDigits(h);
			} else {
				result = Integer.toString(h);
			}

		} else if ("H".equals(token)) {
			if (pattern.length() > 1) {
				result = lastTwoDigits(date.getHours());
			} else {
				result = Integer.toString(date.getHours());
			}

		} else if ("m".equals(token)) {
			if (pattern.length() > 1) {
				result = lastTwoDigits(date.getMinutes());
			} else {
				result = Integer.toString(date.getMinutes());
			}

		} else if ("s".equals(token)) {
			if (pattern.length() > 1) {
				result = lastTwoDigits(date.getSeconds());
			} else {
				result = Integer.toString(date.getSeconds());
			}

		} else if ("a".equals(token)) {
			// Hours from 12 onward print the pm string.
			result = (date.getHours() > 11) ? DateSymbols.pmString() : DateSymbols.amString();

		} else if ("S".equals(token)) {

			if (pattern.length() > 1) {
				result = Long.toString(date.getTime() % 1000);
			} else {
				result = Long.toString(date.getTime() % 1000);
			}
		}

		return result;
	}

	/**
	 * Pads through the four-digit text of value + 1900. 5 becomes "1905" and gives "05", 124
	 * becomes "2024" and gives "24". This holds only for values under 100 after adding 1900 wraps
	 * correctly.
	 */
	private static String lastTwoDigits(int year) {
		String result = Integer.toString(year + 1900);

		String temp = result.substring(result.length() - 2, result.length());

		return temp;
	}

	/**
	 * Returns a new formatter on each call. Nothing is cached, and each parsing step in DateFields
	 * builds its own.
	 */
	public static DateFormatter forPattern(String pattern) {
		return new DateFormatter(pattern);
	}
}
