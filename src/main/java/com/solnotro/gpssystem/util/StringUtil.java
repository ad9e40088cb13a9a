/*
 * Static helpers with no shared state. They check for blank strings, strip quotes and whitespace,
 * format the current date in several patterns, and convert between epoch milliseconds, formatted
 * strings and the /Date(millis+0800)/ text form. Each call builds its own SimpleDateFormat, so
 * parsing and formatting use the device's default time zone.
 */
package com.solnotro.gpssystem.util;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

	/**
	 * 普通字符串转换成时间
	 * 
	 * @param dataString 如：/Date(1377694839704+0800)/
	 * @return yyyy-MM-dd HH:mm:ss 格式的字符串
	 */
	public static String getTimeByString(String dataString) {
		// substring(6) drops "/Date(" and replace removes the "+0800)/" tail, so
		// "/Date(1377694839704+0800)/" yields 1377694839704. Any other offset leaves text behind,
		// and parseLong throws NumberFormatException.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		// 提取出来的时间字符串转换为long型,后面需要这种格式的时间来显示
		String cString = dataString.substring(6).replace("+0800)/", "");
		// 调用方法将时间毫秒值转换为字符串
		Date rDate = new Date(Long.parseLong(cString));
		return simpleDateFormat.format(rDate);
	}

	/**
	 * 判断是否为空字符产
	 */
	public static boolean IsNullOrEmpty(String str) {
		// trim strips every character up to the space character, so whitespace-only strings such
		// as " \t" count as empty.
		if (str == null || str.equals("") || str.trim().equals("")
				|| str.length() <= 0) {
			return true;
		}
		return false;
	}

	/**
	 * 字符串
	 * 
	 * @param 带有
	 *            "" 号的字符串
	 * @return 处理后的字符串
	 */
	public static String GetString(String strReturn) {
		return strReturn.replace("\"", "");
	}

	/**
	 * 当前月的第一天
	 * 
	 * @return yyyy-MM-dd 格式的字符串
	 */
	public static String getFirstDayOfMonth() {
		SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy-MM-dd");
		// 获得当前年份与月份
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;

		// 设置年份
		cal.set(Calendar.YEAR, year);
		// 设置月份
		cal.set(Calendar.MONTH, month - 1);

		// The minimum DAY_OF_MONTH is 1. The year and month set above are the values just read, so
		// the calendar stays in the current month.
		cal.set(Calendar.DAY_OF_MONTH, cal
				.getMinimum(Calendar.DAY_OF_MONTH));

		return timeStampFormat.format(cal.getTime());
	}

	/**
	 * 当前月的最后一天
	 * 
	 * @return yyyy-MM-dd 格式的字符串
	 */
	public static String getLastDayOfMonth() {
		SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy-MM-dd");

		// 获得当前年份与月份
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;

		// 设置年份
		cal.set(Calendar.YEAR, year);
		// 设置月份
		cal.set(Calendar.MONTH, month - 1);

		// The actual maximum depends on month and year, e.g. 29 in February 2024 and 31 in March.
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));

		return timeStampFormat.format(cal.getTime());
	}

	/**
	 * 当前日
	 * 
	 * @return yyyy-MM-dd 格式的字符串
	 */
	public static String getCurrentDayOfMonth() {
		SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy-MM-dd");

		// 获得当前年份与月份
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);

		// 设置年份
		cal.set(Calendar.YEAR, year);
		// 设置月份
		cal.set(Calendar.MONTH, month - 1);

		cal.set(Calendar.DAY_OF_MONTH, day);

		return timeStampFormat.format(cal.getTime());
	}

	/**
	 * 当月
	 * 
	 * @return yyyy-MM 格式的字符串
	 */
	public static String getCurrentMonth() {
		SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy-MM");

		// 获得当前年份与月份
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;

		// 设置年份
		cal.set(Calendar.YEAR, year);
		// 设置月份
		cal.set(Calendar.MONTH, month - 1);

		return timeStampFormat.format(cal.getTime());
	}

	/**
	 * 获得格式化的时间
	 * 
	 * @return 时间戳
	 */
	public static String getDocCode() {
		// Fifteen digits down to the millisecond, so two calls in the same millisecond return the
		// same code.
		String code = "";
		try {
			SimpleDateFormat timeStampFormat = new SimpleDateFormat(
					"yyMMddHHmmssSSS");
			Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
			code = timeStampFormat.format(curDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}

	/**
	 * 获得格式化的时间
	 * 
	 * @param formatStr
	 *            格式化的时间格式：yyMMddHHmmssSSS ，yyyyMMdd
	 * @return 时间戳
	 */
	public static String getDocCode(String formatStr) {
		String code = "";
		try {
			// An invalid pattern throws IllegalArgumentException, which is caught, so the result
			// is the empty string.
			SimpleDateFormat timeStampFormat = new SimpleDateFormat(formatStr);
			Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
			code = timeStampFormat.format(curDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}

	/**
	 * String转换成日期
	 */
	public static Date StringtoDate(String dtToDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		ParsePosition pos = new ParsePosition(0);
		// This parse form returns null instead of throwing and ignores text after the date, so
		// "2024-01-05abc" parses. Parsing is lenient by default, so "2024-13-01" rolls over to
		// January 2025.
		Date datetime = formatter.parse(dtToDate, pos);
		Timestamp ts = null;
		if (datetime != null) {
			ts = new Timestamp(datetime.getTime());
		}
		return ts;
	}

	/**
	 * 去除空格和特殊字符
	 */
	public static String replaceBlank(String str) {
		// The first alternative removes a double quote together with any whitespace after it.
		// Tabs, CR and LF are removed anywhere, while other spaces stay, so x " y z plus a newline
		// becomes x y z.
		Pattern p = Pattern.compile("\"\\s*|\t|\r|\n");
		Matcher m = p.matcher(str);
		return m.replaceAll("");
	}

	/**
	 * 将json格式的字符串转换成时间字符串
	 * @param 字符串字符串 </br> 如：{"getBackExecDateResult":"\/Date(1377694839704+0800)\/"}
	 * @return yyyy-MM-dd HH:mm:ss 格式的字符串
	 */
	public static String ConvertJsonDateToDateString(String jsonString) {
		StringBuffer sb = new StringBuffer();
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Matches the escaped JSON form \/Date(digits+digits)\/. Group 1 holds the milliseconds
		// and the offset digits are ignored; each match is replaced by the date formatted in the
		// device zone, and the rest of the text is kept.
		String p = "\\\\/Date\\((\\d+)\\+\\d+\\)\\\\/";
		Pattern pattern = Pattern.compile(p);
		Matcher m = pattern.matcher(jsonString);
		Date date = new Date();
		while (m.find()) {
			date.setTime(Long.parseLong(m.group(1)));
			m.appendReplacement(sb, format.format(date));
		}
		m.appendTail(sb);

		return sb.toString();
	}

	/**
	 * 将yyyy-MM-dd HH:mm:ss 格式的字符串转为json格式 的日期字符串 </br>
	 * 如：/Date(1324915200000+0800)/
	 * @param str yyyy-MM-dd HH:mm:ss 格式的字符串
	 * @return 字符串 </br> 如：/Date(1324915200000+0800)/，解析失败时为null
	 */
	public static String ConvertDateStringToJsonDate(String str) {
		// 第一步：将str转为时间格式
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = format.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
		// 第二步：将date转为毫秒数
		Calendar c = Calendar.getInstance();
		// The date is parsed in the device zone, but "+0800" is always appended, so "2011-12-27
		// 00:00:00" gives /Date(1324915200000+0800)/ only on a UTC+8 device.
		c.setTime(date);
		String mills = String.valueOf(c.getTimeInMillis());
		// 第三步：将毫秒数拼接转为json日期字符串
		return MessageFormat.format("/Date({0}+0800)/", mills);
	}
	
	/**
	 * 将yyyy-MM-dd 格式的字符串转为json格式的日期字符串，时间取当天零点  
	 * @param str yyyy-MM-dd 格式的字符串
	 * @return 字符串 </br> 如：/Date(1324915200000+0800)/，解析失败时为null
	 */
	public static String ConvertDateStringToJsonDateForQuery(String str) {
		// 第一步：将str转为时间格式
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// With no time given, the parsed date is midnight in the device zone, the start of that
		// day.
		Date date = null;
		try {
			date = format.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;					
		}
		// 第二步：将date转为毫秒数
		Calendar c=Calendar.getInstance();
		c.setTime(date); 			
		String mills=String.valueOf(c.getTimeInMillis());
		// 第三步：将毫秒数拼接转为json日期字符串
		return MessageFormat.format("/Date({0}+0800)/", mills);
	}
	
	
	/**
	 * tag 是否在list中
	 * 
	 * @param tag
	 * @param list
	 * @return tag 在list中的位置，不存在时为-1
	 */
	public static int TagIsInList(int tag, List<String> list) {
		// Integer.valueOf runs on each entry, so a non-numeric entry throws NumberFormatException.
		// Otherwise the first match wins, e.g. tag 3 in ["1","3","3"] gives 1.
		int res = -1;
		for (int i = 0; i < list.size(); i++) {
			if (tag == Integer.valueOf(list.get(i))) {
				res = i;
				break;
			}
		}
		return res;
	}

	/**
	 * 将毫秒数拼接转为json日期字符串
	 */
	public static String ConvertDateStringToJsonDate(long time) {
		// The value is passed as a String, which keeps MessageFormat from inserting digit-grouping
		// separators into the milliseconds.
		return MessageFormat.format("/Date({0}+0800)/", String.valueOf(time));
	}
	
	/**
	 * 取当前时间
	 * @return yyyy/MM/dd HH:mm:ss 格式的字符串
	 */
	public static String getCurrent_Time() {
		SimpleDateFormat timeStampFormat = new SimpleDateFormat(
				"yyyy/MM/dd HH:mm:ss");
		return timeStampFormat.format(new Date());
	}
	
	/**
	 * 判断输入的字符窜(input：字符串)是否为空
	 * @param input
	 * @return 为null、空串或只含空白字符时为true
	 */
	public static boolean isEmpty(String input) {
		// Only space, tab, CR and LF count as blank, fewer characters than trim strips, so "\f" is
		// empty for IsNullOrEmpty but not here.
		if (null == input || "".equals(input))
			return true;
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
				return false;
			}
		}
		return true;
	}
}
