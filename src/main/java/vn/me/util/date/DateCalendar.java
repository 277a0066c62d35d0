/*
 * Date calculator that keeps a Date snapshot alongside its broken-down DateFields. setField edits
 * the fields and marks them dirty. syncDate then rebuilds cachedDate lazily through the deprecated
 * local-time Date constructor, which normalises overflowing values. getField syncs and reads a
 * field. The week and day-of-year values are derived by resetting a working copy to the start of
 * the month or year and counting days with DateUtils.daysBetween. Instances come from now() and
 * can be moved with setTimeMillis.
 */
package vn.me.util.date;

import java.util.Date;

public final class DateCalendar {

	/**
	 * Because this class is private, outside callers of getField pass the raw indexes 0 to 14.
	 * These match the java.util.Calendar field constants.
	 */
	private static final class Fields {

		public static final int	FIELD_ERA					= 0;
		public static final int	FIELD_YEAR					= 1;
		public static final int	FIELD_MONTH					= 2;
		public static final int	FIELD_WEEK_OF_YEAR			= 3;
		public static final int	FIELD_WEEK_OF_MONTH		= 4;
		public static final int	FIELD_DAY_OF_MONTH			= 5;
		public static final int	FIELD_DAY_OF_YEAR			= 6;
		public static final int	FIELD_DAY_OF_WEEK			= 7;
		public static final int	FIELD_DAY_OF_WEEK_IN_MONTH	= 8;
		public static final int	FIELD_AM_PM				= 9;
		public static final int	FIELD_HOUR					= 10;
		public static final int	FIELD_HOUR_OF_DAY			= 11;
		public static final int	FIELD_MINUTE				= 12;
		public static final int	FIELD_SECOND				= 13;
		public static final int	FIELD_MILLISECOND			= 14;

	}

	/**
	 * Valid only while dirty is false. Every reader calls syncDate first.
	 */
	private Date		cachedDate;
	private boolean		dirty;
	private DateFields	fields;

	private int			dayOfWeek	= 1;

	/**
	 * Set to 1 by the date constructor. It is read through normalizedDayOfWeek as the weekday that
	 * starts a week.
	 */
	private int			firstDayOfWeek;

	private boolean		lenient		= true;

	/**
	 * Leaves fields and cachedDate null, so an instance made this way needs setTimeMillis before
	 * getField or equals.
	 */
	protected DateCalendar() {
	}

	private DateCalendar(Date date) {
		setFromDate(date);
		firstDayOfWeek = 1;
		lenient = true;

	}

	/**
	 * An index outside 0 to 14 throws ArrayIndexOutOfBoundsException carrying that index.
	 */
	public final int getField(int field) {

		int result = 0;
		switch (field) {
			case Fields.FIELD_ERA:
				syncDate();
				result = fields.era;
				break;
			case Fields.FIELD_YEAR:
				syncDate();
				result = fields.year;
				break;
			case Fields.FIELD_MONTH:
				syncDate();
				result = fields.month;
				break;
			case Fields.FIELD_DAY_OF_MONTH:
				syncDate();
				result = fields.day;
				break;
			case Fields.FIELD_HOUR_OF_DAY:
				syncDate();
				result = fields.hour;
				break;
			case Fields.FIELD_HOUR:
				syncDate();
				result = fields.getHour12();
				break;
			case Fields.FIELD_MINUTE:
				syncDate();
				result = fields.minute;
				break;
			case Fields.FIELD_SECOND:
				syncDate();
				result = fields.second;
				break;
			case Fields.FIELD_MILLISECOND:
				syncDate();
				result = fields.millis;
				break;
			case Fields.FIELD_DAY_OF_WEEK:
				result = zellerWeekday();
				break;
			case Fields.FIELD_DAY_OF_WEEK_IN_MONTH:
				syncDate();
				// Counts which seven-day block of the month the day falls in. Days 1 to 7 give 1,
				// and day 15 gives (14 / 7) + 1 = 3.
				result = (fields.day - 1) / 7 + 1;
				break;
			case Fields.FIELD_DAY_OF_YEAR: {
				syncDate();
				// now() only supplies an instance. Its time is replaced at once with this
				// calendar's date, so this calendar's own fields are not touched.
				DateCalendar workingCal = now();
				workingCal.setFromDate(toDate());

				workingCal.setField(Fields.FIELD_MONTH, 0);
				workingCal.setField(Fields.FIELD_DAY_OF_MONTH, 1);
				workingCal.setField(Fields.FIELD_HOUR, 0);
				workingCal.setField(Fields.FIELD_MINUTE, 0);
				workingCal.setField(Fields.FIELD_SECOND, 0);
				workingCal.setField(Fields.FIELD_MILLISECOND, 0);

				// Adding 1 makes January 1 return 1 rather than 0.
				result = DateUtils.daysBetween(workingCal.toDate(), cachedDate) + 1;

			}
				break;
			case Fields.FIELD_WEEK_OF_MONTH: {
				syncDate();
				DateCalendar workingCal = now();
				workingCal.setFromDate(toDate());

				workingCal.setField(Fields.FIELD_DAY_OF_MONTH, 1);
				workingCal.setField(Fields.FIELD_HOUR, 0);
				workingCal.setField(Fields.FIELD_MINUTE, 0);
				workingCal.setField(Fields.FIELD_SECOND, 0);
				workingCal.setField(Fields.FIELD_MILLISECOND, 0);

				int date = workingCal.getField(Fields.FIELD_DAY_OF_WEEK);
				// offset is the number of days from the 1st to the next day that starts a week. If
				// the 1st is weekday 3 with a week start of 1, offset is 7 - 3 + 1 = 5. If the 1st
				// is itself the week start, offset is 7.
				int offset = normalizedDayOfWeek() - date;

				if (offset <= 0) {
					offset = 7 - date + normalizedDayOfWeek();
				}
				int days = DateUtils.daysBetween(workingCal.toDate(), cachedDate);

				// With offset 5, day 5 (days = 4) is still week 1. Day 10 (days = 9) gives (9 - 5)
				// / 7 + 2 = 2. This early return skips the result variable.
				if (days < offset) {
					return 1;
				}

				result = ((days - offset) / 7) + 2;
			}
				break;
			case Fields.FIELD_WEEK_OF_YEAR: {
				syncDate();
				DateCalendar workingCal = now();
				workingCal.setFromDate(toDate());

				workingCal.setField(Fields.FIELD_MONTH, 0);
				workingCal.setField(Fields.FIELD_DAY_OF_MONTH, 1);
				workingCal.setField(Fields.FIELD_HOUR, 0);
				workingCal.setField(Fields.FIELD_MINUTE, 0);
				workingCal.setField(Fields.FIELD_SECOND, 0);
				workingCal.setField(Fields.FIELD_MILLISECOND, 0);

				// Same computation as week of month, but counted from January 1.
				int date = workingCal.getField(Fields.FIELD_DAY_OF_WEEK);
				int offset = normalizedDayOfWeek() - date;

				if (offset <= 0) {
					offset = 7 - date + normalizedDayOfWeek();
				}
				int days = DateUtils.daysBetween(workingCal.toDate(), cachedDate);

				if (days < offset) {
					return 1;
				}

				result = ((days - offset) / 7) + 2;
			}
				break;
			case Fields.FIELD_AM_PM:
				syncDate();
				result = (fields.hour >= 12) ? 1 : 0;
				break;
			default:
				throw new ArrayIndexOutOfBoundsException(field);
		}
		return result;
	}

	public static DateCalendar now() {
		return new DateCalendar(new Date());
	}

	private Date toDate() {
		syncDate();
		return new Date(cachedDate.getTime());
	}

	/**
	 * Only stores the value and sets dirty. Out-of-range values are left for syncDate, where the
	 * lenient Date constructor rolls them over, so day 32 of month 0 becomes February 1.
	 */
	private void setField(int field, int value) {
		switch (field) {
			case Fields.FIELD_ERA:
				if (field == Fields.FIELD_DAY_OF_WEEK && (value <= 0 || value > 7)) {
					throw new IllegalArgumentException("Invalid day");
				}
				if (field == Fields.FIELD_ERA && (value > 1 || value < 0)) {
					throw new IllegalArgumentException("Invalid era");
				}
				fields.era = value;
				dirty = true;
				break;
			case Fields.FIELD_YEAR:
				fields.year = value;
				dirty = true;
				break;
			case Fields.FIELD_MONTH:
				fields.month = value;
				dirty = true;
				break;
			case Fields.FIELD_DAY_OF_MONTH:
				fields.day = value;
				dirty = true;
				break;
			case Fields.FIELD_HOUR:
			// Both hour indexes write the 24-hour field, so callers pass 0 to 23 for either.
			case Fields.FIELD_HOUR_OF_DAY:
				fields.hour = value;
				dirty = true;
				break;
			case Fields.FIELD_MINUTE:
				fields.minute = value;
				dirty = true;
				break;
			case Fields.FIELD_SECOND:
				fields.second = value;
				dirty = true;
				break;
			case Fields.FIELD_MILLISECOND:
				fields.millis = value;
				dirty = true;
				break;
			case Fields.FIELD_DAY_OF_WEEK:
				// Moves the day of the month by the gap between weekdays. Asking for weekday 2
				// when the date is weekday 5 subtracts 3 days, and syncDate normalises a result
				// below 1 into the previous month.
				int diff = value - zellerWeekday();
				fields.day += diff;
				dirty = true;
				break;

			case Fields.FIELD_AM_PM:
				syncDate();
				if (getField(Fields.FIELD_AM_PM) > value) {
					fields.hour += 12 * value;
				} else if (getField(Fields.FIELD_AM_PM) < value) {
					fields.hour -= 12;
					fields.hour -= 12 * value;
				}
				break;
			case 15:
				// stores an override value
				overrideValue = value;
				dirty = true;
				break;
			case 16:
				break;

			// Unknown indexes throw here, whereas getField throws ArrayIndexOutOfBoundsException.
			default:
				throw new RuntimeException("Field isn't supported yet, or bad value passed in");
		}
	}

	private void setFromDate(Date date) {
		fields = DateFields.fromDate(date);
		// Copies the Date, so later changes to the caller's object do not reach this calendar.
		cachedDate = new Date(date.getTime());
		dirty = false;
	}

	public final void setTimeMillis(long millis) {
		setFromDate(new Date(millis));
	}

	@Override
	public final String toString() {
		return null;
	}

	private void syncDate() {
		if (dirty) {

			// Date's constructor takes years since 1900, so 2024 becomes 124. When era is 0, year
			// y maps to -(y + 1899), so year 1 becomes -1900.
			int year = fields.year - 1900;

			if (fields.era == 0) {
				year = (fields.year + 1899) * -1;
			}

			Date d = new Date(year, fields.month, fields.day, fields.hour, fields.minute, fields.second);
			// The constructor has no milliseconds parameter, so they are added to the instant
			// afterwards.
			d.setTime(d.getTime() + fields.millis);
			// Reads the normalised values back, so rolled-over inputs such as minute 75 become the
			// next hour plus 15 in the fields.
			fields.copyFrom(d);

			int year2 = fields.year;
			int month2 = fields.month;
			int day2 = fields.day;
			int hour2 = fields.hour;
			int minute2 = fields.minute;
			int second2 = fields.second;
			int millis2 = fields.millis;

			if (fields.era == 0) {
				year2 = (fields.year + 1899) * -1;
			} else {
				year2 -= 1900;
			}

			// cachedDate is rebuilt from the normalised fields rather than reusing d.
			Date temp = new Date(year2, month2, day2, hour2, minute2, second2);
			temp.setTime(temp.getTime() + millis2);
			cachedDate = temp;
			dirty = false;
		}
	}

	private int normalizedDayOfWeek() {
		int realDoW = firstDayOfWeek;
		// Values from 0 to 7 pass through unchanged. Larger positive values wrap, so 9 gives 2 and
		// 14 gives 7.
		if (realDoW >= 0 && realDoW <= 7) {
			return realDoW;
		}
		if (realDoW % 7 == 0) {
			return 7;
		} else {
			return realDoW > 0 ? (realDoW % 7) : ((realDoW % 7) - 7);
		}
	}

	/**
	 * Computes the weekday as 1 to 7 from the fields, mapping a remainder of 0 to 7. The nested
	 * getField calls find dirty false and do not rebuild again.
	 */
	private int zellerWeekday() {
		syncDate();

		// day of the week (1-7) from year, month and a month offset table
		int year = (getField(Fields.FIELD_YEAR));

		int month = getField(Fields.FIELD_MONTH) + 1;// 0 base

		int day = getField(Fields.FIELD_DAY_OF_MONTH) + 1;

		// January and February count as months of the previous year in this formula.
		int h = (year - (month < 3 ? 1 : 0));
		int dayOfWeek = ((h + h / 4 - h / 100 + h / 400 + new int[] { 0, 3, 2, 5, 0, 3, 5, 1, 4, 6, 2, 4 }[month - 1] + day) % 7);
		if (dayOfWeek == 0) {
			return 7;
		}
		return dayOfWeek;

	}

	@Override
	public final boolean equals(Object obj) {
		// Equality compares instants after both sides sync, matching hashCode, which also syncs
		// and hashes cachedDate.
		if ((obj instanceof DateCalendar)) {
			syncDate();
			return cachedDate.equals(((DateCalendar) obj).toDate());
		}
		return false;
	}

	@Override
	public final int hashCode() {
		syncDate();
		return cachedDate.hashCode();
	}

	private Integer	overrideValue	= null;

}
