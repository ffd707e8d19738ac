package com.quatelin.livemodule.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the Live screens. Times are in milliseconds and shown in the device's time zone.
 */
public class DateUtil {

	public static final String FORMAT_MMDDyyyyhhmm_24 = "MMM dd, yyyy HH:mm";
	public static final String FORMAT_MMMDDhhmm_24 = "MMM dd, HH:mm";
	public static final String FORMAT_MMMDDhmm_24 = "MMM dd, H:mm";
	public static final String FORMAT_SHOW_DATE_MONTH_YEAR = "dd MMM, yyyy";
	public static final String FORMAT_SHOW_MONTH_YEAR_DATE = "MMM dd, yyyy";
	public static final String FORMAT_SHOW_TIME_12_NO_SPACE = "h:mma";
	public static final String FORMAT_YYYYMMDD = "yyyy-MM-dd";
	public static final String FORMAT_SHOW_MONTH_DATE = "MMM dd";
	public static final String FORMAT_SHOW_TIME_24 = "HH:mm";

	/**
	 * The time in the given pattern, in English month names.
	 */
	public static String getDateStr(long timeMillis, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
		return sdf.format(new Date(timeMillis));
	}

	/**
	 * The time of a date text in the given pattern, or 0 when the text doesn't match it.
	 */
	public static long parseDateStr(String dateStr, String format) {
		if (TextUtils.isEmpty(dateStr)) {
			return 0;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
		try {
			Date date = sdf.parse(dateStr);
			return date == null ? 0 : date.getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * A date with its year, e.g. "Mar 05, 2024".
	 */
	public static String getYearDateString(long timeMillis) {
		return getDateStr(timeMillis, FORMAT_SHOW_MONTH_YEAR_DATE);
	}

	/**
	 * A list date: the time of day for today, the month and day for this year, the full date for
	 * an earlier year.
	 */
	public static String getCurYearDateString(long timeMillis) {
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(timeMillis);
		if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
			return getDateStr(timeMillis, FORMAT_SHOW_MONTH_YEAR_DATE);
		}
		if (now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
			return getDateStr(timeMillis, FORMAT_SHOW_TIME_24);
		}
		return getDateStr(timeMillis, FORMAT_SHOW_MONTH_DATE);
	}

	/**
	 * How old a time is, counted in calendar days of the device.
	 */
	public enum DateTimeType {
		Today,
		Yestoday,
		InWeek,
		WeekBefore
	}

	/**
	 * Today, yesterday, within the last 7 days, or earlier (a time to come counts as today).
	 */
	public static DateTimeType getDateTimeType(long timeMillis) {
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		long startOfToday = today.getTimeInMillis();
		if (timeMillis >= startOfToday) {
			return DateTimeType.Today;
		}
		today.add(Calendar.DAY_OF_YEAR, -1);
		if (timeMillis >= today.getTimeInMillis()) {
			return DateTimeType.Yestoday;
		}
		today.add(Calendar.DAY_OF_YEAR, -5);
		if (timeMillis >= today.getTimeInMillis()) {
			return DateTimeType.InWeek;
		}
		return DateTimeType.WeekBefore;
	}

	public static int getCurHour(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.HOUR_OF_DAY);
	}

	public static int getCurMin(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.MINUTE);
	}
}
