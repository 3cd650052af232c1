/*
 * Converts between epoch milliseconds, epoch seconds, Calendar objects and formatted strings, all
 * in the default time zone. Each parser builds its own SimpleDateFormat per call and returns 0
 * when the text does not match, so 0 means failure to callers. Day helpers reach local midnight by
 * formatting as yyyy-MM-dd and parsing back. UTC2Hms gives the offset since that midnight, and
 * mergeDateTime sums a day value and such an offset.
 */
package com.dramerio.play.support;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtils {
	private static String TAG = "__DateUtils";
	private static final long MILLIS_PER_DAY = 24 * 60 * 60 * 1000;
	private static final long EIGHT_HOURS_MILLIS = 8 * 60 * 60 * 1000;
	private static DateUtils instance = null;

	private DateUtils() {
		
	}

	/**
	 * Lazily creates the instance on first call; only convertoDateYMD needs it, as it is the one
	 * non-static method.
	 */
	public static DateUtils getInstance() {
		if(instance == null) {
			instance = new DateUtils();
		}
		return instance;
	}

	/**
	 * The argument counts whole days back from now, not seconds; e.g. 1 gives yesterday's local
	 * midnight in millis, reached by the same format/parse round trip as getDay.
	 */
	public static long formatDateToSeconds(int seconds) {
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String tempstr = "";
		tempstr = sdf.format(new Date(System.currentTimeMillis() - seconds * MILLIS_PER_DAY));
		try {
			return sdf.parse(tempstr).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	public long convertoDateYMD(String strDate) {
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			return sdf.parse(strDate).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static long convertoDate(String strDate) {
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			return sdf.parse(strDate).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Arguments are epoch seconds: appending "000" to the decimal text multiplies by 1000. The
	 * result is true only if year, month and day of month all match in the default zone, and a
	 * mismatch is logged.
	 */
	public static boolean equalSameDay(int strDate1, int strDate2) {
		Calendar calendar1 = Calendar.getInstance();
		calendar1.setTimeInMillis(new Long(strDate1 + "000"));

		Calendar calendar2 = Calendar.getInstance();
		calendar2.setTimeInMillis(new Long(strDate2 + "000"));

		boolean malter = (calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
				&& calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH) && calendar1
				.get(Calendar.DATE) == calendar2.get(Calendar.DATE));
		if (!malter) {
			L.i("_fanlin", "not the same day");
		}
		return malter;
	}

	public static boolean equalSameDay(long millisecond1, long millisecond2) {
		Calendar calendar1 = Calendar.getInstance();
		calendar1.setTimeInMillis(new Long(millisecond1 + ""));

		Calendar calendar2 = Calendar.getInstance();
		calendar2.setTimeInMillis(new Long(millisecond2 + ""));

		boolean malter = (calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
				&& calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH) && calendar1
				.get(Calendar.DATE) == calendar2.get(Calendar.DATE));
		if (!malter) {
			L.i("_fanlin", "not the same day");
		}
		return malter;
	}

	public static String UTC2TimeString(int timeInSecond) {
		Calendar localCalendar = Calendar.getInstance();
		localCalendar.setTimeInMillis(new Long(timeInSecond + "000"));
		return UTC2TimeString(localCalendar);
	}
	
	public static Calendar getZeroClock() {
		return getZeroClock(getNow());
	}
	
	/**
	 * Copies only year, month and day from the argument into a fresh Calendar, so the argument is
	 * left unchanged, then zeroes every time field down to the millisecond.
	 */
	public static Calendar getZeroClock(Calendar now) {
		Calendar localCalendar = getNow();
		localCalendar.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		localCalendar.set(Calendar.MILLISECOND, 0);
		return localCalendar;
	}
	
	public static long UTC2Hms(int timeInSecond) {
		Calendar localCalendar = Calendar.getInstance();
		localCalendar.setTimeInMillis(new Long(timeInSecond + "000"));
		return UTC2Hms(localCalendar);
	}

	public static long UTC2Hms(long timeInMillisecond) {
		Calendar localCalendar = Calendar.getInstance();
		localCalendar.setTimeInMillis(new Long(timeInMillisecond + ""));
		return UTC2Hms(localCalendar);
	}

	/**
	 * Wall-clock time as millis since midnight; e.g. 13:05:07.250 gives 13*3600000 + 5*60000 +
	 * 7000 + 250 = 47107250.
	 */
	public static long UTC2Hms(Calendar c) {
		return c.get(Calendar.HOUR_OF_DAY) * 3600 * 1000 + c.get(Calendar.MINUTE) * 60 * 1000 + c.get(Calendar.SECOND) * 1000
				+ c.get(Calendar.MILLISECOND);
	}

	public static Calendar mergeDateTime(long date, long time) {
		return getCalendarByMillisecond(date + time);
	}

	public static long getDay(long timeInMillisecond) {
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String tempstr = "";
		tempstr = sdf.format(timeInMillisecond);
		try {
			return sdf.parse(tempstr).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static Calendar getCalendarByMillisecond(long millisecond) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millisecond);
		return calendar;
	}

	public static String UTC2TimeString(long timeInMillisecond) {
		Calendar localCalendar = Calendar.getInstance();
		localCalendar.setTimeInMillis(new Long(timeInMillisecond));
		return UTC2TimeString(localCalendar);
	}

	public static String UTC2TimeString(Calendar c) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(Long.valueOf(c.getTimeInMillis()));
	}
	
	public static String createDate(long second) {
		return createDate(second, 0);
	}
	
	/**
	 * second is used as milliseconds; day whole days are subtracted first, and multiplying by the
	 * long MILLIS_PER_DAY keeps large day counts from overflowing int.
	 */
	public static String createDate(long second, int day) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = sdf.format(new Date(second - day * MILLIS_PER_DAY));
		return date;
	}

	/**
	 * Subtracts EIGHT_HOURS_MILLIS, then keeps only HH:mm:ss in the default zone; e.g. an instant
	 * at 10:30:00 local prints 02:30:00.
	 */
	public static String createTime(long second) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		String date = sdf.format(new Date(second - EIGHT_HOURS_MILLIS));
		return date;
	}

	/**
	 * Current local time as 14 digits, year first, with no separators.
	 */
	public static String createTimeStr() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String date = sdf.format(new Date(System.currentTimeMillis()));
		return date;
	}
	
	public static Calendar getNow() {
		return Calendar.getInstance();
	}
}
