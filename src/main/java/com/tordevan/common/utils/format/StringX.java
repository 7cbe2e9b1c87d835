package com.tordevan.common.utils.format;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * 字符串辅助类
 * 
 * 
 */
public class StringX {

	/**
	 * Replace.
	 * 
	 * @param strSource
	 *            the str source
	 * @param strFrom
	 *            the str from
	 * @param strTo
	 *            the str to
	 * 
	 * @return the string
	 */
	public static String replace(
			String strSource,
			String strFrom,
			String strTo) {
		// Literal replacement, not regex, scanning left to right without rescanning inserted text.
		// replace("aaa","a","aa") gives "aaaaaa".
		String strDest = "";
		int intFromLen = (strFrom).length();
		// An empty strFrom returns the source unchanged. indexOf("") is always 0, so the loop
		// would never end.
		if ("".equals(strFrom)) {
			return strSource;
		}
		int intPos;

		while ((intPos = strSource.indexOf(strFrom)) != -1) {
			strDest = strDest + strSource.substring(0, intPos);
			strDest = strDest + strTo;
			strSource = strSource.substring((intPos + intFromLen));
		}
		strDest = strDest + strSource;
		return strDest;
	}

	public static String toSql(String input) {
		if (input == null) {
			return null;
		}
		// Doubles single quotes for use inside a SQL string literal, so a'b becomes a''b.
		return input.replaceAll("'", "''");
	}

	/**
	 * 按字符从左边截取字符串头部.
	 * 
	 * @param input
	 *            the input
	 * @param count
	 *            the count
	 * 
	 * @return the string
	 */
	public static String left(String input, int count) {
		if (input == null || input.length() == 0) {
			return "";
		}
		// A count above the length is capped, which returns the whole string.
		count = count > input.length() ? input.length() : count;
		return input.substring(0, count);
	}

	/**
	 * 按字符从右边截取字符串尾部.
	 * 
	 * @param input
	 *            the input
	 * @param count
	 *            the count
	 * 
	 * @return the string
	 */
	public static String right(String input, int count) {
		if (input == null || input.length() == 0) {
			return "";
		}
		count = count > input.length() ? input.length() : count;
		return input.substring(input.length() - count, input.length());
	}

	/**
	 * Middle.
	 * 
	 * @param input
	 *            the input
	 * @param length
	 *            the length
	 * 
	 * @return the string
	 */
	public static String middle(String input, int length) {
		if (input == null || input.length() == 0) {
			// Empty input yields an HTML non-breaking space, not an empty string.
			return "&nbsp;";
		}
		// The comparison is strict, so input exactly length long still gets the suffix: length 3
		// and "abc" give "abc..".
		if (input.length() < length) {
			return input;
		}
		return input.substring(0, length) + "..";
	}

	/**
	 * sub string 根据输入的长度显示指定的字符，超过长度就做省略排版。
	 * 
	 * @value input the input
	 * @value length the length
	 * @value end the end
	 * @return the string
	 */
	public static String subString(String input, int length, String end) {
		if (input == null || input.length() == 0) {
			return "";
		}
		// The comparison is strict here too: length 3 and "abc" give "abc" plus end.
		if (input.length() < length) {
			return input;
		}
		if ((end == null) || ("".equalsIgnoreCase(end))) {
			end = "..";
		}
		return input.substring(0, length) + end;
	}

	/**
	 * Converts a String value from null => "&nbsp;".
	 * 
	 * @param input
	 *            the input
	 * 
	 * @return the string
	 */
	public static String emptyToTrim(Object input) {
		if (input == null) {
			return "&nbsp;";
		}
		// Only an empty String becomes &nbsp;. Other objects use toString even when it is empty.
		if (input instanceof String && ((String) input).length() == 0) {
			return "&nbsp;";
		}
		return input.toString();
	}

	public static String emptyToTrimdefcult(Object input) {
		if (input == null) {
			return "";
		}
		return input.toString();
	}

	/**
	 * 从iso编码转换为GBK编码.
	 * 
	 * @param input
	 *            the input
	 * 
	 * @return the string
	 */
	public static String UnicodeToGB(String input) {
		try {
			if (input == null || input.length() == 0) {
				return "";
			}
			// Treats each char as one ISO-8859-1 byte and decodes those bytes as GBK. This
			// recovers text whose GBK bytes were read as Latin-1, and GBToUnicode reverses it.
			return new String(input.getBytes("ISO8859_1"), "GBK");
		} catch (Exception e) {
			throw new RuntimeException(e.toString());
		}
	}

	/**
	 * 从GBK编码转换为ISO编码.
	 * 
	 * @param input
	 *            the input
	 * 
	 * @return the string
	 */
	public static String GBToUnicode(String input) {
		try {
			if (input == null || input.length() == 0) {
				return "";
			}
			return new String(input.getBytes("GBK"), "ISO8859_1");
		} catch (Exception e) {
			throw new RuntimeException(e.toString());
		}
	}

	/**
	 * String split to array.
	 * 
	 * @param input
	 *            the input
	 * @param delim
	 *            the delim
	 * 
	 * @return the string[]
	 */
	public static String[] splitStringToArray(String input, String delim) {
		if (input == null || input.length() == 0) {
			return new String[] {};
		}
		Vector vector = new Vector();
		// StringTokenizer treats every character of delim as a separator and drops empty tokens,
		// so "a,,b" split on "," gives [a, b].
		StringTokenizer tokenizer = new StringTokenizer(input, delim);
		while (tokenizer.hasMoreTokens()) {
			vector.addElement(tokenizer.nextToken());
		}

		String[] result = new String[vector.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = (String) vector.elementAt(i);
		}
		return result;
	}

	/**
	 * String split to list.
	 * 
	 * @param input
	 *            the input
	 * @param delim
	 *            the delim
	 * 
	 * @return the array list
	 * 
	 * @throws Exception
	 *             the exception
	 */
	public static ArrayList splitStringToList(String input, String delim)
			throws Exception {
		ArrayList result = new ArrayList();
		String[] str_tmp = StringX.splitStringToArray(input, delim);
		for (int i = 0; i < str_tmp.length; i++) {
			result.add(i, str_tmp[i]);
		}
		return result;
	}

	/**
	 * contains some string.
	 * 
	 * @param substring
	 *            the substring
	 * @param source
	 *            the source
	 * 
	 * @return true, if successful
	 */
	public static boolean in(String substring, String[] source) {
		if ((source == null) || (source.length == 0)) {
			return false;
		}

		// Exact, case-sensitive match. A null substring matches only if source holds a null.
		HashSet hs = new HashSet(source.length);

		for (int i = 0; i < source.length; i++) {
			hs.add(source[i]);
		}

		return hs.contains(substring);
	}

	/**
	 * Checks if is empty.
	 * 
	 * @param input
	 *            the input
	 * 
	 * @return true, if is empty
	 */
	public static boolean isEmpty(String input) {
		return (input == null || input.length() == 0);
	}

	/**
	 * 如果是空字符串，返回" "
	 * 
	 * @param argStr
	 * @return
	 */
	public static String emptyStringToBlank(String argStr) {
		if (StringX.isEmpty(argStr))
			return " ";
		else
			return argStr;
	}

	/**
	 * 如果是空对象,返回“0”
	 * 
	 * @param obj
	 * @return
	 */
	public static String parseFirstStr(Object obj) {
		if (obj == null)
			return "0";
		else
			return obj.toString();
	}

	/**
	 * 用来解析Long类型。如果是空对象返回零。
	 * 
	 * @param obj
	 * @return
	 */
	public static float parseTofloat(Long obj) {
		if (obj == null) {
			return 0f;
		} else {
			// A float keeps 24 bits of mantissa, so longs above 2^24 may lose precision.
			return obj.floatValue();
		}
	}

	/**
	 * 如果是空串，返回替换值
	 * 
	 * @param strInput
	 * @param strValue
	 * @return
	 */
	public static String replaceNull(String strInput, String strValue) {
		return (StringX.isEmpty(strInput) ? strValue : strInput);
	}
	

    public static String formatNumber(double num){
   	 // No grouping, at most four decimals, HALF_EVEN rounding. 1.23456 gives "1.2346" and 2.0
   	 // gives "2".
   	 DecimalFormat df = new DecimalFormat("##################0.####");
   	 return df.format(num);
   }
}
