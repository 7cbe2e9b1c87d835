/*
 * Snapshots the current date and time into fields once, in the constructor, and formats that
 * snapshot on demand. The string getters zero-pad month, day and time parts below 10 to two
 * digits. Repeated calls on one instance report the same moment, so a new instance is needed for a
 * fresh time.
 */
package com.tordevan.common.utils.format;

import java.util.Calendar;
import java.util.Date;

public class DateFormatHelper {
	private Calendar calendar = null;

	private int year;

	private int month;

	private int day;

	private int hour;

	private int minute;

	private int second;

	/**
	 * Calendar.MONTH is zero-based, hence the added 1; HOUR_OF_DAY gives the 0-23 clock.
	 */
	public DateFormatHelper() {
		calendar = calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = 1 + calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
		second = calendar.get(Calendar.SECOND);
	}

	/**
	 * 返回当前时间格式为:2004-02-19 03:00:00
	 * 
	 * @return
	 */
	public String getDateTime() {
		String months;
		String days;
		String hours;
		String minutes;
		String seconds;
		// Example: month 2, day 9 and hour 3 become "02", "09" and "03".
		if (month < 10) {
			months = "0" + month;
		} else {
			months = String.valueOf(month);
		}
		if (day < 10) {
			days = "0" + day;
		} else {
			days = String.valueOf(day);
		}
		if (hour < 10) {
			hours = "0" + hour;
		} else {
			hours = String.valueOf(hour);
		}
		if (minute < 10) {
			minutes = "0" + minute;
		} else {
			minutes = String.valueOf(minute);
		}
		if (second < 10) {
			seconds = "0" + second;
		} else {
			seconds = String.valueOf(second);
		}
		return String.valueOf(year) + "-" + months + "-" + days + " " + hours + ":" + minutes + ":" + seconds;
	}

	/**
	 * 返回当前日期格式为:2004-02-19
	 * 
	 * @return
	 */
	public String getDate() {
		String months;
		String days;
		if (month < 10) {
			months = "0" + month;
		} else {
			months = String.valueOf(month);
		}
		if (day < 10) {
			days = "0" + day;
		} else {
			days = String.valueOf(day);
		}

		return String.valueOf(year) + "-" + months + "-" + days;
	}

	/**
	 * 返回当前时间格式为:03:00:00
	 * 
	 * @return
	 */
	public String getTime() {
		String hours;
		String minutes;
		String seconds;

		if (hour < 10) {
			hours = "0" + hour;
		} else {
			hours = String.valueOf(hour);
		}
		if (minute < 10) {
			minutes = "0" + minute;
		} else {
			minutes = String.valueOf(minute);
		}
		if (second < 10) {
			seconds = "0" + second;
		} else {
			seconds = String.valueOf(second);
		}

		return hours + ":" + minutes + ":" + seconds;
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

	public int getHour() {
		return hour;
	}

	public int getMinute() {
		return minute;
	}

	public int getSecond() {
		return second;
	}

	/**
	 * 返回长整型的时间格式如:1111280535499
	 * 
	 * @return
	 */
	public long getLongTime() {
		// Unlike the other getters, this reads the clock on each call, so it can differ from the
		// snapshot fields.
		return new Date().getTime();
	}

}
