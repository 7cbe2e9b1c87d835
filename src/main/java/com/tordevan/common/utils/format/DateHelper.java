/*
 * Formats and parses dates through one shared SimpleDateFormat whose pattern can be changed at
 * runtime, plus fixed-format helpers for year-month strings. setFormat replaces the shared
 * formatter, and nowDate, format and newDate use it. All four are synchronized on the class,
 * because SimpleDateFormat keeps mutable state.
 */
package com.tordevan.common.utils.format;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

/**
 * 日期帮助类.
 * 
 *
 */
public class DateHelper {
    private static String strFormat = "yyyy-MM-dd";
    /**
     * Shared by every caller, so a pattern change affects all later format and parse calls.
     */
    private static DateFormat dateFormat = new SimpleDateFormat(strFormat);

    private DateHelper() {

    }

    /**
     * 日期的格式化字符,例如:如果想要得到的日期格式如:2006-01-01,那么则使用如下参数"yyyy-MM-dd"
     * 
     * @param fmt
     */
    public static synchronized void setFormat(String fmt) {
        // StringUtils.equals is null-safe, and an unchanged pattern keeps the existing formatter.
        if (!StringUtils.equals(strFormat, fmt)) {
            dateFormat = new SimpleDateFormat(fmt);
            strFormat = fmt;
        }
    }

    /**
     * 返回当前设置的格式.默认的格式为:yyyy-MM-dd
     * 
     * @return 格式字符串.
     */
    public static String getFormat() {
        return strFormat;
    }

    /**
     * 返回当前已经设置的格式的时间,如2006-01-01.
     * 
     * @return 当前的日期字符串.
     */
    public static synchronized String nowDate() {
        Date now = new Date(System.currentTimeMillis());
        return dateFormat.format(now);
    }

    public static synchronized String format(Date date) {
        if (date == null)
            return "";
        return dateFormat.format(date);
    }

    /**
     * 将字符串表示的时间转化为日期的Date型表示.例如字符串的时间格式为："2006-01-02",返回的Date类型表示2006年1月2日.
     * 
     * @param date
     * @return
     */
    public static synchronized Date newDate(String date) {
        Date result = null;
        try {
            // Unparseable or null input is printed and yields null, so callers must check the
            // result.
            result = dateFormat.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获得yyyy-mm-dd格式的日期
     * 
     * @return
     */
    public static String getDateByYMD(Date d) {
        if (d == null)
            return "";
        // A java.sql.Date prints as yyyy-MM-dd, which is 10 characters, and is returned as is. A
        // java.util.Date has a longer toString and is reformatted.
        String strD = String.valueOf(d);
        if (strD.length() <= 10)
            return strD;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        return sdf.format(d);
    }

    /**
     * 获得上期时间 如：2007-01 变成 2006-12
     * @return
     */
    public static String getLastNy(String ny){
        String strNy = "";

        // Input needs a dash with a four-digit year before it and a two-digit month after it.
        // Month 01 rolls back to 12 of the previous year; other months drop by one and are
        // re-padded, so 05 gives 04.
        if(!"".equals(ny)){
            ny = ny.split("-")[0] + ny.split("-")[1];
            int intMonth = 0;
            int intYear = 0;
            String year = ny.substring(0,4);
            String month = ny.substring(4,6);
            if("01".equals(month)){
                month = "12";
                intYear = Integer.parseInt(year) - 1;
                intMonth = Integer.parseInt(month);
                strNy = intYear + "-" + intMonth;
            }else{
                intMonth = Integer.parseInt(month) - 1;
                if(intMonth < 10){
                    strNy = year + "-0" + intMonth;
                }else{
                    strNy = year + "-" + intMonth;
                }
            }
        }
        
        return strNy;
    }
    
    /**
     * 获得当前年月 如：2007-01为200701
     * @return
     */
    public static String getCurrentDate(){

		// Calendar.MONTH is zero-based, so 1 is added before padding to yyyyMM.
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR); 
		int month = c.get(Calendar.MONTH)+1;
		String date = null;
		if(month < 10){
			date = year+"0"+month;
		}else{
			date = year+""+month;
		}
		return date;
	}
}
