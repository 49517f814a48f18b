/*
 * Converts between Date or Timestamp values and text using two shared SimpleDateFormat instances,
 * a long pattern with milliseconds and a short date-only pattern, picked by a boolean flag. It
 * also holds pattern strings written in database-style notation (HH24, FF, TZH) beside the Java
 * ones.
 */
package com.hh.frame.common.util;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
	public final static String ORA_DATE_FORMAT = "YYYY-MM-DD HH24:MI:SS.FF"; 
	public final static String ORA_TIMEZONE_FORMAT = "YYYY-MM-DD HH24:MI:SS.FF TZH:TZM"; 
	public final static String HHDB_TIME_FORMAT = "HH24:MI:SS.FF"; //12小时制为：HH12
	public final static String JAVA_LONG_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
	public final static String JAVA_TIME_FORMAT = "HH:mm:ss";
	public final static String JAVA_SHORT_DATE_FORMAT = "yyyy-MM-dd";
	/**
	 * These two formatter instances are shared by every caller in the process. SimpleDateFormat is
	 * not thread-safe, so the methods that use them are synchronized.
	 */
	private static final SimpleDateFormat longSf = new SimpleDateFormat(JAVA_LONG_DATE_FORMAT); 
	private static final SimpleDateFormat shortSf = new SimpleDateFormat(JAVA_SHORT_DATE_FORMAT); 
	
	/**
	 * With shortDate true only the year, month and day are written (yyyy-MM-dd); false adds the
	 * time down to milliseconds (yyyy-MM-dd HH:mm:ss.SSS).
	 */
	public static synchronized String dateToStr(Date date, boolean shortDate){
		if(shortDate){
			return shortSf.format(date);
		} else {
			return longSf.format(date);
		}		
	}
	
	/**
	 * The text must match the chosen pattern from its start, or parse throws ParseException; the
	 * short pattern yields midnight of that day.
	 */
	public static synchronized Date strToDate(String str, boolean shortDate) throws ParseException{
		if(shortDate){
			return shortSf.parse(str);
		} else {
			return longSf.parse(str);
		}		
	}
	
	/**
	 * Timestamp is a Date subclass, so the long formatter takes it directly; any precision finer
	 * than milliseconds is not printed.
	 */
	public static synchronized String timeStampToStr(Timestamp ts){
		return longSf.format(ts);   
	}
	
	public static void main(String[] args) { 
		System.out.println(dateToStr(new Date(), true));
      } 
}
