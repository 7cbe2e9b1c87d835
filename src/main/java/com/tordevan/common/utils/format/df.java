/*
 * Turns numbers, dates and rule codes into display strings, and timestamps back into dates. The
 * formatters sit in ThreadLocal fields because DecimalFormat and SimpleDateFormat are not
 * thread-safe. Each call takes its own thread's instance with get(), so callers share no mutable
 * state and need no call order. The calendar getters read the current time in the default time
 * zone.
 */
package com.tordevan.common.utils.format;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;


/**
 * Formatting helpers shared through static formatters, one per thread, so one pattern is used
 * everywhere. Zero and null give "0.00" from the double, Double and String overloads but "" from
 * the int, Long, Integer and BigDecimal ones.
 */
public class df {
  /**
   * Pads to four digits with leading zeros, so 7 becomes "0007".
   */
  static ThreadLocal<DecimalFormat> RuleDf=ThreadLocal.withInitial(() -> new DecimalFormat("0000"));
  /**
   * Groups thousands and keeps exactly two decimals, so 1234.5 gives "1,234.50" and 0.004 gives
   * "0.00". The separators follow the default locale.
   */
  static ThreadLocal<DecimalFormat> NumDf=ThreadLocal.withInitial(() -> new DecimalFormat(",##0.00"));
  static ThreadLocal<SimpleDateFormat> sdf=ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
  static ThreadLocal<SimpleDateFormat> sdf2=ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd"));
  private static final String ASCII_SET_NAME = "ISO8859-1";

  /**
   * Values up to 9999 are padded, so 42 gives "0042". Larger values print unchanged, so 12345
   * gives "12345".
   */
  public String formatRule(int intrule) {
      if (intrule <= 9999) {
          return RuleDf.get().format(intrule);
      } else {
          return String.valueOf(intrule);
      }
  }

    public static String formatDate(java.util.Date date){
        if(date!=null){
            return sdf.get().format(date);
        }else{
            return "";
        }
    }
    /**
     * Reverses formatDate(Date) using the full "yyyy-MM-dd HH:mm:ss" layout. Text that does not
     * match throws ParseException, and null gives null.
     */
    public java.util.Date formatDate(String str) throws ParseException{
        if(str!=null){
            return sdf.get().parse(str);
        }else{
            return null;
        }
    }
    public String formatShortDate(String str){
        // Keeps the first ten characters, which is the date part of an sdf timestamp. Null throws
        // NullPointerException, and a non-empty string shorter than ten characters throws
        // StringIndexOutOfBoundsException.
        if(str.length()>0){
            return str.substring(0, 10);
        }
        return "";
    }
    public String formatShortDate(Date date){
        if(date!=null){
            return sdf2.get().format(date);
        }else{
            return "";
        }
    }
    public static String formatNum(double num) {
  	if(num!=0){
          return NumDf.get().format(num);
  	}else{
  		return "0.00";
  	}
    }
    public static String formatNum(Double num) {
    	if(num!=null&&num!=Double.valueOf("0")){
            return NumDf.get().format(num);
    	}else{
    		return "0.00";
    	}

    }
    public static String formatNum(String str){
    	str=_string.trim(str);
    	if(!"".equals(str)&&!"0".equals(str)){
    		// Non-numeric text makes Double.parseDouble throw NumberFormatException. "0.0" passes
    		// the check but still formats as "0.00".
    		return NumDf.get().format(Double.parseDouble(str));
    	}else{
    		return "0.00";
    	}

    }
    public static String formatNum(int num) {
    	if(num!=0){
            // The int is widened to double, so 1234 prints as "1,234.00".
            return NumDf.get().format((double) num);
    	}else{
    		return "";
    	}

    }
    /**
     * Handles Number types that have no overload of their own, such as Float or Short. Zero yields
     * "0.00" here, not "".
     */
    public static String formatNum(Number num) {
        if(num!=null){
            return NumDf.get().format(num);
        }else{
            return "";
        }
    }
    public static String formatNum(Long num) {
    	if(num!=null&&num!=Long.valueOf("0")){
            return NumDf.get().format(num);
    	}else{
    		return "";
    	}
    }
    public static String formatNum(Integer num) {
    	if(num!=null&&num!=Integer.valueOf("0")){
            return NumDf.get().format(num);
    	}else{
    		return "";
    	}
    }
    public static String formatNum(BigDecimal num) {
    	// Uses compareTo rather than equals, so 0.00 and 0 both count as zero even though their
    	// scales differ.
    	if(num!=null&&num.compareTo(BigDecimal.ZERO)!=0){
            return NumDf.get().format(num);
    	}else{
    		return "";
    	}
    }

    public String getDate(){
    	Calendar calendar = Calendar.getInstance();
    	int year=calendar.get(Calendar.YEAR);
    	int month=calendar.get(Calendar.MONTH);
        // Calendar months count from 0, hence the +1.
        month=month+1;
    	int day=calendar.get(Calendar.DAY_OF_MONTH);
    	// Nothing is zero-padded, so month 7 and day 5 appear as "-7-5", unlike the "yyyy-MM-dd"
    	// output of sdf2.
    	return year+"-"+month+"-"+day;
    }
    public String getYear() {
      java.util.Calendar calendar = java.util.Calendar.getInstance();
      return String.valueOf(calendar.get(java.util.Calendar.YEAR));
    }
    public String getMonth() {
      java.util.Calendar calendar = java.util.Calendar.getInstance();
      int month = calendar.get(calendar.MONTH);
      month = month + 1;
      return String.valueOf(month);

    }
    public String getDay() {
      java.util.Calendar calendar = java.util.Calendar.getInstance();
      return String.valueOf(calendar.get(calendar.DATE));
    }

    /**
     * Rounds to a whole number with HALF_EVEN, the DecimalFormat default, and no grouping. So
     * "2.5" gives "2", "3.5" gives "4" and "1234.6" gives "1235". The value passes through double,
     * so very long inputs lose precision.
     */
    public String getInteger(String s){
    	String sval = "0";
    	try {
    		BigDecimal inval = new BigDecimal(s);
    		double dval = inval.doubleValue();
    		DecimalFormat myformat = new DecimalFormat("####0");
    		sval = myformat.format(dval);
    	}catch(Exception e){
    	}
    	return sval;
	}

}
