package com.meltarix.fivefamily.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化工具类
 */
public class DateFormatUtil {
	/**
	 * 格式化日期
	 * @param date 毫秒
	 * @param pattern 模式
	 * @return 格式化后的字符串
	 */
	public static String formatTime(long date, String pattern) {
		// Locale.CHINA fixes locale-dependent text in the pattern. The time zone is the device
		// default.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
		return sdf.format(new Date(date));
	}

	/**
	 * 格式化日期
	 * @param date 毫秒
	 * @return 格式化后的字符串
	 */
	public static String formatDate(long date) {
		return formatTime(date, "yyyy-MM-dd");
	}

	/**
	 * 格式化文件日期
	 * @param filepath 文件路径
	 * @return 格式化后的字符串
	 */
	public static String formatFileDate(String filepath) {
		// A file that does not exist yields this fixed fallback instead of a modification date.
		String result = "1970-01-01";
		File f = new File(filepath);
		if (f.exists()) {
			result = DateFormatUtil.formatTime(f.lastModified(), "yyyy-MM-dd");
		}
		return result;
	}

}
