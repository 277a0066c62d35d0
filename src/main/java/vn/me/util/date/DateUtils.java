/*
 * Counts calendar days between two dates, working on copies so the callers' Date objects stay
 * unchanged. The time of day is cleared in local time before the count.
 */
package vn.me.util.date;

import java.util.Date;

public final class DateUtils {

	private static Date copyDate(Date d) {
		Date newDate = null;
		if (d != null) {
			newDate = new Date();
			newDate.setTime(d.getTime());
		}
		return newDate;
	}

	public static int daysBetween(Date d1, Date d2) {

		// A copy is made only when the date carries a time of day. Dates already at midnight are
		// used as they are.
		if (hasTimeOfDay(d1)) {
			d1 = copyDate(d1);
			clearTime(d1);
		}

		if (hasTimeOfDay(d2)) {
			d2 = copyDate(d2);
			clearTime(d2);
		}

		long t1 = d1.getTime();
		long t2 = d2.getTime();

		long mill = t2 - t1;
		long oneHour = 60 * 60 * 1000;
		long oneDay = 24 * 60 * 60 * 1000;

		// Moving one hour away from zero before the truncating division absorbs daylight-saving
		// days. 23 hours between midnights becomes 24 and counts as 1 day, and 25 hours becomes 26
		// and still counts as 1.
		if (t2 > t1) {
			mill += oneHour;
		} else {
			mill += -oneHour;
		}

		// The result is negative when d2 is before d1.
		return (int) (mill / oneDay);
	}

	private static boolean hasTimeOfDay(Date d) {
		return (d.getHours() != 0 || (d.getMinutes() != 0 || d.getSeconds() != 0));
	}

	private static void clearTime(Date d) {
		// Truncates the milliseconds first, because setHours and the other setters leave them in
		// place.
		d.setTime(1000 * ((long) d.getTime() / 1000));
		d.setHours(0);
		d.setMinutes(0);
		d.setSeconds(0);
	}
}
