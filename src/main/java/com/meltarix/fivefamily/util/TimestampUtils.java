/*
 * Static helpers that format the current time or a millisecond timestamp with SimpleDateFormat
 * patterns. They also parse the compact yyyyMMddHHmmss form back to milliseconds and shift a
 * yyyy-MM-dd date by whole days. Each method builds its own SimpleDateFormat, so no formatter
 * instance is shared between calls, and all of them use the default time zone.
 */
package com.meltarix.fivefamily.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间戳处理
 *
 */
public class TimestampUtils {
	
	//获取紧凑型的时间日期比如：20141230134420
	public static String getCompactTimestamp(){
		// Fourteen digits in the same pattern parseCompactTimestamp reads, so a value round-trips
		// to the second.
		return new SimpleDateFormat("yyyyMMddHHmmss")
					.format(new Date(System.currentTimeMillis()));
		
	}
	
	//获取密文
	public static String md5Concat(String lefts,String rights){
		// The strings are joined with no separator, so ("ab", "c") and ("a", "bc") hash the same
		// input.
		return Md5Utils.md5(lefts+rights);
	}
	
	//获取当前日期例如：2015-01-01
	public static String getCurrentDate(){
		return new SimpleDateFormat("yyyy-MM-dd")
					.format(new Date(System.currentTimeMillis()));
		
	}	
	
	//获取当前时间例如：11:11
	public static String getCurrentTime(){
		return new SimpleDateFormat("HH:mm")
					.format(new Date(System.currentTimeMillis()));
		
	}	
	//获取当前年份
	public static String getCurrentYear(){
		return new SimpleDateFormat("yyyy")
					.format(new Date(System.currentTimeMillis()));
	}
	//获取当前日期
	public static String getCurrentDay(){
		// Two-digit day of month, the same dd form StepMonthChartView uses for its other labels.
		return new SimpleDateFormat("dd")
					.format(new Date(System.currentTimeMillis()));
	}
	//获取当前月份日期
	public static String getCurrentMonthDay(){
		return new SimpleDateFormat("MM:dd")
				.format(new Date(System.currentTimeMillis()));
	}
	/**
	 * 将时间戳转换为时间
	 */
    public static String formatTime(long millis){
    	Date date = new Date(millis);
    	return new SimpleDateFormat("HH:mm").format(date);
    }  
    /**
	 * 将时间戳转换为小时
	 */
    public static String formatHour(long millis){
    	Date date = new Date(millis);
    	// HH is the 24-hour clock, so the result runs from "00" to "23".
    	return new SimpleDateFormat("HH").format(date);
    }  
	/**
	 * 将时间戳转换为时间
	 */
    public static String formatDateTime(long millis){
    	Date date = new Date(millis);
    	return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }
    
    public static String formatDate(long millis){
    	Date date = new Date(millis);
    	return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

	/**
	 * If parsing fails, the result is the current time, from the Date set before the parse.
	 */
	public static long parseCompactTimestamp(String compactTimestamp) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = null;
		try {
			date = new Date();
			date = sdf.parse(compactTimestamp);
		} catch (Exception e) {
			e.printStackTrace();
		}

        return (date.getTime());
	}
    
    /**
     * Shifts a "yyyy-MM-dd" date by number days; negative values move backwards.
     */
    public static String addDays(String day,int number){
    	SimpleDateFormat df = null;
    	Date date = null;
    	df=new SimpleDateFormat("yyyy-MM-dd");  
	   	 try { 
	   		 // day is expected in yyyy-MM-dd form, and the result is formatted with the same
	   		 // pattern.
	   		 date = df.parse(day); 
	   	 } catch (ParseException e) { 
	   	 	e.printStackTrace();  
	   	 } 
    	
         Date createTime = null;
		// The cast to long prevents int overflow. 25 days is 2,160,000,000 ms, which exceeds
		// Integer.MAX_VALUE.
		long result = date.getTime() + (long)number * 24*60*60*1000 ;
		createTime = new Date(result);
		return df.format(createTime);
    } 
}
