/*
 * Broken-down date with a zero-based month, a 24-hour hour and a 12-hour hour reduced to 0 to 11.
 * The era is 1 only when the formatted era text equals "AD". fromDate fills each field by
 * formatting the Date with a one-letter DateFormatter pattern and parsing the text. copyFrom reads
 * the deprecated Date getters directly.
 */
package vn.me.util.date;

import java.util.Date;

final class DateFields {
	int	era;
	int	year;
	int	month;
	int	day;
	int	hour;
	private int hour12;

	public final int getHour12(){
		return hour12;
	}
	int	minute;
	int	second;
	int	millis;

	@Override
	public final String toString() {
		return year + "-" + month + "-" + day + " " + hour + ":" + minute + "." + second + "." + millis;

	}

	static DateFields fromDate(Date date) {
		DateFields fields = new DateFields();
		String era = DateFormatter.forPattern("G").format(date);
		fields.era = era.equals("AD") ? 1 : 0;
		fields.year = Integer.parseInt(DateFormatter.forPattern("yyyy").format(date));
		// The formatted month is 1 to 12, so subtracting 1 keeps the zero-based convention used by
		// Date and DateCalendar.
		fields.month = Integer.parseInt(DateFormatter.forPattern("M").format(date)) - 1;
		fields.day = Integer.parseInt(DateFormatter.forPattern("d").format(date));
		fields.hour = Integer.parseInt(DateFormatter.forPattern("H").format(date));

		fields.hour12 = Integer.parseInt(DateFormatter.forPattern("h").format(date));
		// The "h" pattern yields 1 to 12, and % 12 turns 12 into 0. Both 00:30 and 12:30 store 0,
		// and 13:00 stores 1.
		fields.hour12 = fields.hour12 % 12;


		fields.minute = Integer.parseInt(DateFormatter.forPattern("m").format(date));
		fields.second = Integer.parseInt(DateFormatter.forPattern("s").format(date));
		fields.millis = Integer.parseInt(DateFormatter.forPattern("S").format(date));

		return fields;
	}

	public final void copyFrom(Date date) {
		String era = DateFormatter.forPattern("G").format(date);
		if (era.equals("AD")) {
			this.era = 1;
		} else {
			this.era = 0;
		}
		// getYear counts from 1900, so 124 becomes 2024.
		this.year = date.getYear() + 1900;
		this.month = date.getMonth();
		this.day = date.getDate();
		this.hour = date.getHours();
		this.minute = date.getMinutes();
		this.second = date.getSeconds();
		// Takes the milliseconds from the instant itself, matching the "S" pattern used in
		// fromDate.
		this.millis = (int) (date.getTime() % 1000);

		hour12 = Integer.parseInt(DateFormatter.forPattern("h").format(date));
		hour12 = hour12 % 12;
	}
}
