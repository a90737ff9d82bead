package com.belbenex.sf.tv.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public final class DateUtils {

	/**
	 * A negative value counts back. For example, 2 days after 12-30 gives "01月01日", with month and
	 * day zero-padded.
	 */
	public static String dateAfterDays(int intervalDays) {
		Date currentDate = new Date();
		
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(currentDate);
		calendar.add(Calendar.DATE, intervalDays);
		Date afterDate = calendar.getTime();
		
		// Uses the default time zone.
		return new SimpleDateFormat("MM月dd日").format(afterDate);
	}
	
	// 00:00:00 to 23:59:59
	public static String currentTime() {
		Date currentDate = new Date();
		
		return new SimpleDateFormat("HH:mm:ss").format(currentDate);
	}

	/**
	 * Gets the current system date  
	 */
	public static Date now() {
		return new Date(System.currentTimeMillis());
	}
	
	/**
	 * Compares whether the specified time is within the scope of the target time slot
	 * 
	 * @param src the time to be compared
	 * @param start the start of the time slot
	 * @param end the end of the time slot
	 * @return true if src lies between the start and the end, both inclusive
	 */
	public static boolean isTimeInRange(String src, String start, String end) {
		// Times are parsed onto the same epoch day, so a range that crosses midnight, such as
		// 22:00:00 to 02:00:00, never matches. Unparseable input gives false.
		boolean result = false;

		SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
		try {
			Date headTime = df.parse(start);
			Date tailTime = df.parse(end);
			
			Date currentTime = df.parse(src);

			if (currentTime.equals(headTime) || currentTime.after(headTime)) {
				if (currentTime.equals(tailTime) || currentTime.before(tailTime)) {
					result = true;
				}
			}
			
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return result;
	}
}
