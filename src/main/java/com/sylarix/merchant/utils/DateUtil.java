/*
 * Static helpers that read the current date through Calendar, build or split dash-separated date
 * strings, and convert between text, Date objects and epoch timestamps with SimpleDateFormat
 * patterns, several of them listed as constants below. formatDateLong, getStringToDate and
 * dateToStamp work in epoch seconds, while formatDate(long, ...) takes milliseconds. Each call
 * builds its own formatter.
 */
package com.sylarix.merchant.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateUtil {

	/**
	 * @return 明天的日期
	 */
	public static String getTomorrow() {
		Calendar c = Calendar.getInstance();
		// Calendar.add rolls over month and year ends, so the last day of a month yields the first
		// day of the next.
		c.add(Calendar.DATE, +1);

		int year = c.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, hence the +1 here and in getMonth and getToday.
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DATE);
		// Only the month is zero-padded: month 3 and day 5 end the string as "-03-5".
		return year + "-" + (month > 9 ? month : ("0" + month)) + "-" + day;
	}

	/**
	 * @return year
	 */
	public static int getYear() {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.YEAR);
	}

	/**
	 * @return month
	 */
	public static int getMonth() {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.MONTH) + 1;
	}

	/**
	 * @return day
	 */
	public static int getDay() {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.DATE);
	}

	/**
	 * @return 今天的日期
	 */
	public static String getToday() {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DATE);
		return year + "-" + (month > 9 ? month : ("0" + month)) + "-" + day;
	}

	/**
	 * Expects at least three dash-separated integer parts, returned in order as year, month, day;
	 * fewer parts throw ArrayIndexOutOfBoundsException and non-digits throw NumberFormatException.
	 */
	public static List<Integer> getDateForString(String date) {
		String[] str = date.split("-");
		List<Integer> list = new ArrayList<Integer>();
		list.add(Integer.parseInt(str[0]));
		list.add(Integer.parseInt(str[1]));
		list.add(Integer.parseInt(str[2]));
		return list;
	}

	public static Calendar getCalendar(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}

	/**
	 * Pattern strings meant for the format argument of the methods below.
	 */
	public static final String expertYMD = "yyyy-MM-dd";
	public static final String selectDay = "yyyy-MM-dd HH:mm";
	public static final String ymd = "yyyy/MM/dd";
	public static final String ymdhm = "yyyy/MM/dd HH:mm";
	public static final String ymdhms = "yyyy-MM-dd HH:mm:ss";
	public static final String groupMD = "MM月dd日 HH:mm";
	public static final String messageYMD = "yyyy年MM月dd日";
	public static final String monthDay = "MM月dd日";
	public static final String footprintMD = "MM月dd日";

	public static final String day = "dd";

	public static String formatDate(String date, String format) {

		SimpleDateFormat formatter = new SimpleDateFormat(format);
		String result = date;
		try {

			// Parsing and re-formatting with the same pattern normalizes the text; if parsing
			// fails the exception is printed and the input is returned unchanged.
			result = formatter.format(formatter.parse(date));

		} catch (Exception e) {

			e.printStackTrace();

		}
		return result;
	}

	public static String formatDate(long time, String format) {

		SimpleDateFormat formatter = new SimpleDateFormat(format);
		String result = "";
		try {
			result = formatter.format(new Date(time));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String formatDateLong(String needTime, String format) {

		// needTime is epoch seconds, multiplied by 1000 below; it is parsed outside the try, so
		// non-numeric text throws NumberFormatException to the caller.
		long check = Long.valueOf(needTime);
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		String result = "";
		try {
			result = formatter.format(new Date(check * 1000));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static Date formatDateStr(String date, String format) {
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		Date result = null;
		try {
			// Stays null when the text does not match the pattern.
			result = formatter.parse(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static long getStringToDate(String dateString) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Starts as the current time, so unparseable text yields now in epoch seconds rather than
		// an error.
		Date date = new Date();
		try {
			date = sdf.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long dateLong = date.getTime() / 1000;

		return dateLong;
	}

	public static String dateToStamp(String s) {
		String res;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		Date date = null;
		try {
			date = simpleDateFormat.parse(s);
		} catch (ParseException e) {
			e.printStackTrace();
			// Unparseable input gives an empty string instead of a timestamp.
			return "";
		}
		long ts = date.getTime() / 1000;
		res = String.valueOf(ts);
		return res;
	}

	public static String getCurrentTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String output = sdf.format(new Date(System.currentTimeMillis()));// 注意SimpleDateFormat需要先指定格式
		return output;

	}
	
	public static String getMonthAgo() {
		long currentTime = System.currentTimeMillis();
		Date mDateTime = new Date(currentTime);//将时间戳转化为Date
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		
		Calendar cal = Calendar.getInstance();
        cal.setTime(mDateTime);
        // Calendar clamps the day: going back one month from the 31st into a 30-day month lands on
        // its 30th.
        cal.add(Calendar.MONTH, -1); // 减一个月
        String getMonthAfter = sdf.format(cal.getTime());
        return getMonthAfter;
	}
}
