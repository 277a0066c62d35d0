package vn.me.util.date;

/**
 * English names for DateFormatter, the same data java.text.DateFormatSymbols gives. Day arrays
 * start at Sunday (index 0) to match Date.getDay(); month arrays start at January (index 0).
 */
public final class DateSymbols {

	public static final String	patternChars		= "GyMdkHmsSEDFwWahKzZ";

	public final String[]		monthNames			= { "January", "February", "March", "April", "May", "June", "July",
			"August", "September", "October", "November", "December" };

	public final String[]		shortMonthNames		= { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep",
			"Oct", "Nov", "Dec" };

	private final String[]		weekdayNames		= { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday",
			"Friday", "Saturday" };

	private final String[]		shortWeekdayNames	= { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };

	public final String[] getWeekdayNames() {
		return weekdayNames;
	}

	public final String[] getShortWeekdayNames() {
		return shortWeekdayNames;
	}

	public static String amString() {
		return "AM";
	}

	public static String pmString() {
		return "PM";
	}
}
