/*
 * Formats times for display: it turns a timestamp in seconds into a relative day label, parses
 * "yyyy-MM-dd HH:mm:ss" text, renders durations as clock strings, and tests whether a millisecond
 * timestamp falls on today's date. Each method builds its own SimpleDateFormat, so no formatter
 * state is shared between calls.
 */
package com.quatelin.framework.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time formatting helpers
 */
public class DateTimeUtil {

	public static String dateTimeFormat = "dd MMM,yyyy HH:mm:ss";
	
	/**
	 * The timestamp, divide the difference calculated today show
	 * @param lastUpdateTime- timestamp "seconds".
	 * @return
	 */
	public static String describeDaysAgo(long lastUpdateTime){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// The argument is in seconds, so it is scaled to milliseconds before formatting.
		String msgPost = sdf.format(new Date(lastUpdateTime*1000));
		String case_closed = sdf.format(new Date(System.currentTimeMillis()));
		long diff = 0;
	    try{
	        Date data1 = sdf.parse(case_closed);
	        Date data2 = sdf.parse(msgPost);
	        long time1 = data1.getTime();
	        long time2 = data2.getTime();
	        // Reparsing both day strings puts each at midnight, so the integer division counts
	        // whole calendar days. For example, a post three days back gives 3 and "3 days ago".
	        diff = (time1 - time2) / (1000 * 60 * 60 * 24);
	        if(diff < 1){
	        	if(msgPost.equals(case_closed)){
	        		return "Today";
	        	}else{
	        		// Reached when the dates differ but fewer than one full day separates their
	        		// midnights, such as a timestamp later than today.
	        		return "1 days ago";
	        	}
	        }else if(diff < 2){
	        	return "1 day ago";
	        }else if(diff < 60){
	        	return diff + " days ago";
	        }
		}catch (ParseException e){
			e.printStackTrace();
			return "";
		}
	    return "Over 60 days";
	}

	
	/**
	 * Parse Day Time
	 * @param dtStart
	 * @return
	 */
	public static Date parseDateTime(String dtStart){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try{
		   // Text that does not match the pattern yields null through the catch below.
		   return sdf.parse(dtStart);
		}catch (ParseException e){
		   e.printStackTrace();
		}
		return null;
	}

	/**
	 *
	 * @param time: duration in milliseconds
	 * @return hh:mm:ss, or mm:ss when under an hour
	 */
	public static String formatHourMinuteSecond(long time){
		String timIntervalTxt = "";

		int sec = (int)(time / 1000);
		int sec1,min,hour;

		sec1 = sec % 60;
		min = (sec / 60) % 60;
		// For 3,725,000 ms, sec is 3725, giving hour 1, min 2, sec1 5 and "01:02:05".
		hour = sec / 3600;

		if( hour > 0 ) {
			timIntervalTxt += String.format("%02d:%02d:%02d", hour, min, sec1);
		}else{
			timIntervalTxt += String.format("%02d:%02d", min, sec1);
		}
		return timIntervalTxt;
	}

	/**
	 * 110 -> 01:50
	 * timeInterval is second
	 */
	public static String formatMinuteSecond(long timeInterval){
		String timIntervalTxt = "";
		// Minutes are not wrapped at 60, so 6000 seconds gives "100:00".
		long l = timeInterval / 60;
		if (l < 10) {
			timIntervalTxt += "0" + l + ":";
		} else {
			timIntervalTxt += l + ":";
		}
		l = timeInterval % 60;

		if (l < 10) {
			timIntervalTxt += "0" + l;
		} else {
			timIntervalTxt += l;
		}
		return timIntervalTxt;
	}

	/**Determine the same day*/
	public static boolean isSameDay(long ts){
		// Both dates are formatted in the default time zone, so only the calendar day is compared.
		DateFormat sdf = new SimpleDateFormat("MMM dd,yyyy",Locale.ENGLISH);
		String baseDate = sdf.format(new Date(ts));
		String currentDate = sdf.format(new Date());
		return baseDate.equals(currentDate);
	}
}
