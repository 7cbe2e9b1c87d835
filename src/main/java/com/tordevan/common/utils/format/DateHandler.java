package com.tordevan.common.utils.format;

public class DateHandler {
	
	public DateHandler()
	{
		
	}
	
	/**
	 * Parses with DateType and formats back with the same pattern, which normalises the input.
	 * Lenient parsing rolls month 13 into January of the next year. Text that does not match the
	 * pattern throws IllegalArgumentException.
	 */
	static public String FormatDate(String DateValue,String DateType)
	{
		String Result ="";
		java.text.SimpleDateFormat formatter=new java.text.SimpleDateFormat(DateType); 			
		try
		{
			java.util.Date mDateTime=formatter.parse(DateValue);		
			Result=formatter.format(mDateTime);
			
		}
		catch(Exception ex)
		{
			throw new IllegalArgumentException(ex.getMessage(), ex);
		}	
		// A result of exactly 1900-01-01 is returned as an empty string.
		if (Result.equalsIgnoreCase("1900-01-01"))
			Result="";
		return Result;			
	}
	
	static public String FormatDate(java.util.Date DateValue,String DateType)
	{
		java.text.SimpleDateFormat formatter=new java.text.SimpleDateFormat(DateType); 
		return formatter.format(DateValue);
	}
	
	/**
	 * getSysDateTime
	 * 获取应用服务器日期时间
	 * 
	 * @return java.util.Date
	 */
	public static java.util.Date getSysDateTime()
	{
        java.util.Calendar cl=java.util.Calendar.getInstance();
        return cl.getTime();
	}
	
	/**
	 * getLocalDate
	 * 获取应用服务器日期
	 * 
	 * @return String
	 */
	public static String getLocalDate()
	{
		return FormatDate(getSysDateTime(), "yyyy-MM-dd");
	}
 
	/**
	 * getLocalTime
	 * 获取应用服务器时间
	 * 
	 * @return String
	 */
	public static String getLocalTime()
	{
		return FormatDate(getSysDateTime(), "HH:mm:ss");
	}
	
	/**
	 * getLocalDateTime
	 * 获取应用服务器日期时间
	 * 
	 * @return
	 */
	public static String getLocalDateTime()
	{
		java.util.Calendar cl=java.util.Calendar.getInstance();
		return FormatDate(cl.getTime(), "yyyy-MM-dd HH:mm:ss");
	}
	
		
}
