/*
 * Static text helpers: null-tolerant trimming, fixed-width padding, money and number formatting
 * that expands scientific notation, splitting and marker extraction, reshaping compact date text,
 * mapping status codes to display labels and edit, print, audit or cancel checks, and building SQL
 * IN-list text. Apart from getPayRepStatus, the status and permission checks first pass their
 * input through trim(String), so null and the text "null" behave like blank. Number formatting
 * runs formatFloat into formatMoney, which relies on addSubfixZero, changeDotIndex and
 * addSeperator in that order. The class keeps no mutable state.
 */
package com.tordevan.common.utils.format;

import java.math.BigDecimal;

/**
 * <p>
 * Title: 字符串转换类
 * </p>
 * <p>
 * Description: 用于各个字符串数据的格式化
 * </p>
 */
public final class _string {
	private static final String UNICODE_SET_NAME = "GB2312";
	private static final String ASCII_SET_NAME = "ISO8859-1";

	/**
	 * Private so the type is never instantiated; every member is static.
	 */
	private _string() {
	}

	/**
	 * 拼装字符串时的分隔符
	 *
	 * @return char
	 */
	public static char getMarshalDelimiter() {
		// The constant expression 0 + 6 fits in a char, so this returns the character with code
		// point 6 without a cast.
		return Character.MIN_VALUE + 6;
	}

	/**
	 * 去掉字符串前后的空格
	 *
	 * @param str
	 *            String
	 * @return String
	 */
	public static String trim(String str) {

		// Null and the literal text "null" (after trimming) both become an empty string, which
		// lets the status helpers below call trim on unchecked input without ever seeing null.
		// Example: "  null " returns "".
		if (str == null) {
			return "";
		}
		if ("null".equals(str.trim())) {
			return "";
		}

		return str.trim();
	}

	/**
	 * 整数转为字符串，为0时返回空串
	 *
	 * @param i
	 *            int
	 * @return String
	 */
	public static String trim(int i) {
		// Zero is shown as blank rather than "0"; every other value, negatives included, goes
		// through String.valueOf.
		if (i == 0) {
			return "";
		}
		return String.valueOf(i);

	}

	/**
	 * 返回标准的整数串
	 *
	 * @param str
	 *            String
	 * @return String
	 */
	public static String formatInt(String str) {
		// Only null is replaced by "0"; empty or non-numeric text is trimmed and returned as is,
		// so nothing is validated here.
		if (str == null) {
			return "0";
		}
		return str.trim();
	}

	/**
	 * 取字符串str的左边长度为length的字符串。
	 *
	 * @param str
	 *            String
	 * @return String
	 */
	public static String getLeft(String str, int length) {
		// The input must be non-null, and length must not be negative when the trimmed text is
		// longer, or substring throws. Example: getLeft("  abcdef ", 3) returns "abc".
		String result = str.trim();
		if (result.length() > length) {
			result = result.substring(0, length);
		}

		return result;
	}

	/**
	 * 按指定宽度返回字符串
	 *
	 * @param str
	 *            String
	 * @param length
	 *            int
	 * @return String
	 */
	public static String align(String str, int length) {
		// Always yields exactly length characters, the trimmed text cut off or right-padded with
		// spaces: align(" ab", 4) gives "ab  ". The buffer is sized to length, so a negative
		// length throws.
		String asciiStr = str.trim();
		StringBuffer buffer = new StringBuffer(length);

		for (int index = 0; index < length; index++) {
			if (index < asciiStr.length()) {

				buffer.append(asciiStr.charAt(index));
			} else {
				buffer.append(' ');
			}

		}
		return buffer.toString();
	}

	/**
	 * 按指定长度返回字符串
	 *
	 * @param length
	 *            int 需要返回的字符串长度。
	 */
	public static String align2(String str, int length) {
		String asciiStr = str.trim();
		// Same padding and truncation as align, but with no initial capacity a zero or negative
		// length returns "".
		StringBuffer buffer = new StringBuffer();

		for (int index = 0; index < length; index++) {
			if (index < asciiStr.length()) {
				buffer.append(asciiStr.charAt(index));
			} else {
				buffer.append(" ");
			}

		}
		return buffer.toString();
	}

	/**
	 * 把口令进行校验。
	 *
	 * @param password
	 *            String 口令。
	 * @return int 校验码
	 */
	public static int verifyPassword(String password) {
		// Sums, for each start index, the hash of the suffix from that index times
		// (index+1)(index+2)(index+3)*37, with int overflow wrapping. Example "ab": 3105*6*37 =
		// 689310 plus 98*24*37 = 87024 gives 776334. An empty password gives 0.
		int result = 0;
		for (int index = 0; index < password.length(); index++) {
			String str = password.substring(index);
			result += str.hashCode() * (index + 1) * (index + 2) * (index + 3) * 37;
		}

		return result;
	}

	/**
	 * 解密
	 *
	 * @param str
	 *            String
	 * @return String
	 */
	public static String decrypt(String str) {
		int length = str.length();
		StringBuffer buffer = new StringBuffer(length + 64);
		for (int index = 0; index < length; index++) {
			// Each character is narrowed to its low byte (sign-extended), XORed with 26 and
			// widened back; 'A' (65) becomes 91, '['. Applying the step twice restores characters
			// below 128, while characters from 128 upward land in the 0xFF80 to 0xFFFF range
			// because of the sign extension.
			char ch = str.charAt(index);
			// 异或扰动
			ch = (char) ((byte) ch ^ 26);
			buffer.append(ch);
		}

		return buffer.toString();
	}

	public static String getMarshalDelimiterString() {
		// The returned text is three characters, a backslash followed by 0 and 6, not the
		// one-character value of getMarshalDelimiter.
		return "\\06";
	}

	/**
	 * 金额
	 *
	 * @param str
	 *            String
	 * @return String
	 */
	public static String money2string(String str) {
		// Strips every comma and keeps everything else, so "-1,234.50" becomes "-1234.50"; it
		// undoes the grouping addSeperator adds.
		StringBuffer buffer = new StringBuffer(str.length());
		for (int index = 0; index < str.length(); index++) {
			char c = str.charAt(index);
			if (c != ',') {
				buffer.append(c);

			}
		}
		return buffer.toString();
	}

	/**
	 * 根据参数，在末尾补"0"，直到小数位数多于len位。
	 *
	 * @param value
	 *            String
	 * @param len
	 *            int
	 * @return String
	 */
	public static String addSubfixZero(String value, int len) {
		// Without a dot eindex is -1, so the whole length counts as decimals. Each call appends
		// one "0" until the digits after the dot exceed len, i.e. len+1 of them: "1.5" with len 2
		// goes to "1.50", then "1.500" and stops. Longer inputs and negative len return unchanged.
		int eindex = value.indexOf(".");
		if (value.length() - (eindex + 1) > len) {
			return value;
		}

		return addSubfixZero(value + "0", len);
	}

	/**
	 * 根据参数，插入分割符
	 *
	 * @param value
	 *            String
	 * @param sep
	 *            int
	 * @param seperator
	 *            String
	 * @return String
	 */
	public static String addSeperator(String value, int sep, String seperator) {
		// A leading minus is removed and re-added around the recursive call so it never counts as
		// a digit in a group.
		if (value.startsWith("-")) {
			return "-" + addSeperator(value.substring(1), sep, seperator);
		}
		int len = value.length();
		if (len <= sep) {
			return value;
		}

		// Groups are formed from the right, y being the short leading group. Example "1234567"
		// with sep 3: loop 2, y 1, giving "1," then "234," then "567". A sep of 0 on a non-empty
		// value throws ArithmeticException here.
		int loop = len / sep;
		int y = len % sep;
		StringBuffer temp = new StringBuffer(value);
		String ret = "";
		if (y != 0) {
			ret = value.substring(0, y) + seperator;
		}

		for (int i = 0; i < loop; i++) {
			int index = y + i * sep;
			// The last group gets no trailing separator.
			if (i == loop - 1) {
				ret += value.substring(index, index + sep);
			} else {
				ret += value.substring(index, index + sep) + seperator;
			}
		}

		return ret;
	}

	/**
	 * 返回浮点数。
	 *
	 * @param value
	 *            double
	 * @return String
	 */
	public static String formatFloat(double value) {
		// String.valueOf switches to scientific notation for magnitudes of at least 10^7 or below
		// 10^-3, such as "1.0E7"; only those strings are rewritten.
		String str = String.valueOf(value);
		int eindex = str.indexOf("E");
		if (eindex != -1) {
			String prefix = str.substring(0, eindex);
			String subfix = str.substring(eindex + 1, str.length());
			// Padding first guarantees changeDotIndex always has a digit to move. Example 1.0E7:
			// "1.0" is padded to "1.00000000" and moving the dot seven places gives "10000000.0".
			// A negative exponent skips the padding: 1.0E-4 becomes "0.00010".
			prefix = addSubfixZero(prefix, Integer.parseInt(subfix));
			str = changeDotIndex(prefix, Integer.parseInt(subfix));
		}

		return str;
	}

	/**
	 * 返回保留n位小数的浮点数。
	 *
	 * @param value
	 *            double
	 * @param len
	 *            int
	 * @return String
	 */
	public static String formatFloat(double value, int len) {
		String str = String.valueOf(value);
		int eindex = str.indexOf("E");
		if (eindex != -1) {
			String prefix = str.substring(0, eindex);
			String subfix = str.substring(eindex + 1, str.length());
			prefix = addSubfixZero(prefix, Integer.parseInt(subfix));
			str = changeDotIndex(prefix, Integer.parseInt(subfix));
		}

		// The fixed-notation text is then cut, not rounded, to len decimals and grouped with
		// commas.
		return formatMoney(str, len);
	}

	/**
	 * 格式化金额。
	 *
	 * @param strMoney
	 *            String
	 * @param intValue
	 *            int
	 * @return String
	 */
	public static String formatMoney(String strMoney, int intValue) {
		String returnValue = "";

		// Scientific notation is expanded as in formatFloat, so raw String.valueOf output is
		// accepted here too.
		int eindex = strMoney.indexOf("E");
		if (eindex != -1) {
			String prefix = strMoney.substring(0, eindex);
			String subfix = strMoney.substring(eindex + 1, strMoney.length());
			prefix = addSubfixZero(prefix, Integer.parseInt(subfix));
			strMoney = changeDotIndex(prefix, Integer.parseInt(subfix));
		}

		returnValue = strMoney;
		// Adding a dot and then zeros ensures at least intValue+1 decimals exist, so the substring
		// below never runs past the end.
		if (returnValue.indexOf(".") == -1) {
			returnValue += ".";
		}
		returnValue = addSubfixZero(returnValue, intValue);
		int dotIndex = returnValue.indexOf(".");

		// Truncates without rounding. Example "1234567.891" with 2: dotIndex 7, kept "1234567.89",
		// integer part grouped to "1,234,567", result "1,234,567.89". With intValue 0 the dot
		// stays: "12" becomes "12.".
		returnValue = returnValue.substring(0, dotIndex + intValue + 1);
		String s = returnValue.substring(0, dotIndex);
		s = addSeperator(s, 3, ",");
		return s + returnValue.substring(dotIndex, returnValue.length());
	}

	/**
	 * 改变小数点
	 *
	 * @param strMoney
	 *            String
	 * @param len
	 *            int
	 * @return String
	 */
	private static String changeDotIndex(String strMoney, int len) {
		// Moves the decimal point len places right, one digit per recursive call, or left through
		// BigDecimal when len is negative.
		if (len == 0) {
			return strMoney;
		}
		if (len < 0) {
			return new BigDecimal(strMoney).movePointLeft(-len).toPlainString();
		}
		int dotIndex = strMoney.indexOf(".");
		// Text without a dot is returned unshifted whatever len is.
		if (dotIndex == -1) {
			return strMoney;
		}

		// Moves the first fractional digit in front of the dot: "1.2345" with len 2 becomes
		// "12.345", then "123.45". At least len fractional digits are needed, otherwise
		// substring(0, 1) on an empty part throws, which is why callers pad with addSubfixZero
		// first.
		String prefix = strMoney.substring(0, dotIndex);
		String subfix = strMoney.substring(dotIndex + 1, strMoney.length());
		String sub1 = subfix.substring(0, 1);
		String sub2 = subfix.substring(1, subfix.length());
		strMoney = prefix + sub1 + "." + sub2;

		return changeDotIndex(strMoney, len - 1);
	}

	/**
	 * 将字符串中所有strSource替换为strReplace
	 *
	 * @param str
	 *            String
	 * @param strSource
	 *            String
	 * @param strReplace
	 *            String
	 * @return String
	 */
	public static String replaceString(String str, String strSource, String strReplace) {
		// Any null argument returns str unchanged, null included.
		if (str == null || strSource == null || strReplace == null) {
			return str;
		}

		// Replaces left to right without overlap; replacement text is never rescanned because
		// recursion continues only after the match. Example "a.b.c" with "." and "-" gives
		// "a-b-c". strSource must be non-empty: an empty one matches at 0 without shortening the
		// text, so the recursion never ends.
		int dotIndex = str.indexOf(strSource);
		if (dotIndex == -1) {
			return str;
		}

		String prefix = str.substring(0, dotIndex);
		String subfix = str.substring(dotIndex + strSource.length(), str.length());

		return prefix + strReplace + replaceString(subfix, strSource, strReplace);
	}

	/**
	 * 根据分隔符分离出字符串。
	 *
	 * @param source
	 *            String
	 * @param seperator
	 *            String
	 * @return Object[]
	 */
	public static Object[] parseBySep(String source, String seperator) {
		// Null input gives null and a null or empty separator gives a one-element String[];
		// otherwise the result is an Object[] holding Strings.
		if (source == null) {
			return null;
		}
		if (seperator == null || seperator.equals("")) {
			return (new String[] { source });
		}

		// Empty pieces between separators are dropped. Example "a,,b," with ",": "a" is added, the
		// empty piece skipped, "b" added, and the loop stops at the final separator, giving [a,
		// b].
		int bs = 0;
		java.util.Vector list = new java.util.Vector();
		while (!source.equals("")) {
			bs = source.indexOf(seperator);
			if (bs == -1) {
				list.add(source);
				break;
			}

			String str = source.substring(0, bs);
			if (!str.equals("")) {
				list.add(str);
			}

			// A separator at the very end leaves nothing after it, so the loop stops here.
			if (bs == source.length() - 1) {
				break;
			}

			source = source.substring(bs + seperator.length(), source.length());
		}

		list.trimToSize();

		return list.toArray();
	}

	/**
	 * Splits on the literal text regex through indexOf, not a regular expression. Without a match
	 * it still returns two elements, the input and "". regex must be non-empty, since an empty
	 * match never moves the index forward.
	 */
	public static String[] split(String sourceStr, String regex) {
		int regexCount = 0;
		int i = 0;
		if (sourceStr.indexOf(regex) == -1) {
			String[] resultArray = { sourceStr, "" };
			return resultArray;
		} else {
			// First pass counts non-overlapping matches by jumping i to the last character of each
			// match, sizing the array at one slot per piece.
			for (i = 0; i < sourceStr.length(); i++) {
				if (sourceStr.indexOf(regex, i) != -1) {
					regexCount++;
					i = sourceStr.indexOf(regex, i) + regex.length()
							- 1;
				}
			}
			String[] resultArray = new String[regexCount + 1];
			regexCount = 0;
			int begin = 0;
			int end = 0;
			// Second pass stores the trimmed text between begin and each match, then moves begin
			// past it. Example "a , b,c" with ",": "a", "b", then the tail "c".
			for (i = 0; i < sourceStr.length(); i++) {
				if (sourceStr.indexOf(regex, i) != -1) {
					resultArray[regexCount++] = sourceStr.substring(begin,
							sourceStr.indexOf(regex, i)) == regex ? ""
							: sourceStr.substring(begin,
									sourceStr.indexOf(regex, i)).trim();

					begin = sourceStr.indexOf(regex, i) + regex.length();
					i = sourceStr.indexOf(regex, i) + regex.length()
							- 1;
				}

			}

			// The tail after the last match is added untrimmed and is "" when the text ends with
			// regex.
			resultArray[regexCount++] = sourceStr.substring(sourceStr
					.lastIndexOf(regex)
					+ regex.length());
			return resultArray;
		}

	}

	/**
	 * 将整型转化为字符串，长度为iLength
	 *
	 * @param iNum
	 *            int
	 * @param iLength
	 *            int
	 * @return String
	 */
	public static String decint2string(int iNum, int iLength) {
		String strRet;
		// Pads with leading zeros or keeps the leftmost iLength characters: 42 with 5 gives
		// "00042", 12345 with 3 gives "123". The minus sign counts as a character, so -5 with 3
		// gives "0-5".
		strRet = iNum + "";
		if (iLength - strRet.length() < 0) {
			return strRet.substring(0, iLength);
		}
		int padding = iLength - strRet.length();
		for (int i = 0; i < padding; i++) {
			strRet = "0" + strRet;
		}
		return strRet;
	}

	/**
	 * 对字符串中的HTML特殊字符进行编码处理
	 *
	 * @param str
	 *            String
	 * @return String
	 */
	public static String escape(String str) {

		String result = "";
		// Null stays null. Each input character is examined once, so ampersands produced by
		// earlier entities are not escaped again: "a<b&c" becomes "a&lt;b&amp;c".
		if (str == null) {
			return null;
		} else {
			for (int i = 0; i < str.length(); i++) {
				char ch = str.charAt(i);
				if (ch == '"') {
					result += "&quot;";
				} else if (ch == '\'') {
					result += "&#39;";
				} else if (ch == '<') {
					result += "&lt;";
				} else if (ch == '>') {
					result += "&gt;";
				} else if (ch == '&') {
					result += "&amp;";
				} else {
					result += ch;
				}
			}
			return result;
		}
	}

	/**
	 * 去低ASCII码
	 *
	 * @param strEx
	 *            String
	 * @return String
	 */
	public static String getFilteredString(String strEx) {
		// Drops every character below 32 except newline. At the first newline the buffer is
		// replaced, discarding the earlier text with its "<br>"; at the second, "<br>" is kept and
		// scanning stops. Example "ab\ncd\nef" gives "cd<br>", "ab\ncd" gives "cd"; text without
		// newlines is returned filtered.
		StringBuffer buffer = new StringBuffer(strEx.length());
		boolean once = false;
		for (int i = 0; i < strEx.length(); i++) {
			char ch = strEx.charAt(i);
			if (ch == '\n') {
				buffer.append("<br>");
				if (once) {
					break;
				}
				once = true;
				buffer = new StringBuffer(strEx.length());
				continue;
			}
			if (ch >= 32) {
				buffer.append(ch);
			}
		}

		return buffer.toString();
	}

	/**
	 * 根据参数，判断能否被整除
	 *
	 * @param divisor
	 *            int
	 * @param dividend
	 *            int
	 * @return boolean
	 */
	public static boolean isZero(int divisor, int dividend) {
		boolean result = false;

		// True when the first argument is a multiple of the second: isZero(10, 5) is true. A
		// second argument of 0 throws ArithmeticException.
		if (divisor % dividend == 0) {
			result = true;
		}
		return result;
	}

	/**
	 * 返回中文日期
	 *
	 * @param date
	 *            String
	 * @return String
	 */
	public static String getChineseDate(String date) {
		// Exactly eight characters are read as four for the year and two each for month and day,
		// with year, month and day markers inserted; any other length, null or empty gives "".
		// Digits are not checked.
		if (date == null || "".equals(date)) {
			return "";
		}
		if (date.length() == 8) {
			return date.substring(0, 4) + "年" + date.substring(4, 6) + "月" + date.substring(6, 8) + "日";
		} else {
			return "";
		}
	}

	/**
	 * 返回中文年月
	 *
	 * @param date
	 *            String
	 * @return String
	 */
	public static String getChineseMonth(String date) {
		if (date == null || "".equals(date)) {
			return "";
		}
		// Needs at least six characters and ignores any beyond them, unlike getChineseDate, which
		// requires exactly eight.
		if (date.length() >= 6) {
			return date.substring(0, 4) + "年" + date.substring(4, 6) + "月";
		} else {
			return "";
		}
	}

	/**
	 * 返回标准化日期
	 *
	 * @param date
	 *            String
	 * @return String
	 */
	public static String getStandardDate(String date) {
		if (date == null || "".equals(date)) {
			return "";
		} else if (date.length() >= 8) {
			return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
		} else {
			return "";
		}
	}

	/**
	 * 返回从标准化日期到紧凑日期格式
	 *
	 * @param StandardDate
	 *            String
	 * @return String
	 */
	public static String StandardDateToString(String StandardDate) {
		if (StandardDate == null || "".equals(StandardDate)) {
			return "";
		} else if (StandardDate.length() >= 10) {
			return StandardDate.substring(0, 4) + StandardDate.substring(5, 7) + StandardDate.substring(8, 10);
		} else if (StandardDate.length() == 7) {
			return StandardDate.substring(0, 4) + StandardDate.substring(5, 7);
		} else {
			return "";
		}
	}

	/**
	 * 返回标准化月份
	 *
	 * @param date
	 *            String
	 * @return String
	 */
	public static String getStandardMonth(String date) {
		if (date == null || "".equals(date)) {
			return "";
		}
		// Requires exactly eight characters and returns the first six as year and month joined by
		// a hyphen.
		if (date.length() == 8) {
			return date.substring(0, 4) + "-" + date.substring(4, 6);
		} else {
			return "";
		}

	}

	/**
	 * 获得审核状态
	 *
	 * @param status
	 *            String
	 * @return String
	 */

	public static String getAuditStatus(String status) {
		// Since trim turns null and "null" into "", unknown input never throws and falls to the
		// final default, which shares the label of code "0"; "3" also lands there.
		status = _string.trim(status);
		if (status.equals("0"))
			/* 草稿 */
			return "草稿";
		if (status.equals("1"))
			/* 提交审核 */
			return "在审中";
		if (status.equals("2"))
			/* 审核完成 */
			return "已审结";
		if ("4".equals(status))
			return "退件";
		if ("5".equals(status))
			return "退款退票";
		if ("9".equals(status))
			return "审核不通过";
		return "草稿";
	}

	/******************************************************************************************************************
	 * 获得审查状态
	 *
	 * @param status
	 *            String
	 * @return String
	 */

	public static String getAutEviAuditStatus(String status) {
		// Codes "0", "1" and "2" have their own labels; blank and unknown values share the label
		// of "0".
		status = _string.trim(status);
		if (status.equals("0"))
			return "未审核";
		if (status.equals("1"))
			return "已审核";
		if (status.equals("2"))
			return "审核不通过";
		return "未审核";
	}

	/********************************************************************************************************************
	 * 判断是否为回退状态
	 *
	 * @param check_status
	 *            String
	 * @return boolean
	 */

	public static boolean CheckisBack(String check_status) {
		boolean isback = false;
		check_status = _string.trim(check_status);
		// After trimming only "2" and "3" count; the comparison is textual, so "03" is false.
		if ("3".equals(check_status) || "2".equals(check_status)) {
			isback = true;
		}
		return isback;
	}

	/******************************************************************************************************************
	 * 判断是否可以修改、删除
	 *
	 * @param status
	 *            String
	 * @return boolean
	 */

	public static boolean CheckAutEviCanEdit(String status) {
		boolean canEdit = false;
		status = _string.trim(status);
		// Editing is allowed for every value except exactly "1", including null and blank.
		if (!"1".equals(status)) {
			canEdit = true;
		}
		return canEdit;
	}

	/******************************************************************************************************************
	 * 判断是否可以取消审核
	 *
	 * @param audit_status
	 *            String
	 * @param check_status
	 *            String
	 * @return boolean
	 */

	public static boolean CheckAutEviCanCancle(String audit_status,
			String check_status) {
		boolean canCancle = false;
		audit_status = _string.trim(audit_status);
		check_status = _string.trim(check_status);
		// Needs audit status "1" together with a check status that is blank, "0" or "3"; a null
		// check status counts as blank through trim.
		if ("1".equals(audit_status)
				&& ("".equals(check_status) || "0".equals(check_status) || "3"
						.equals(check_status))) {
			canCancle = true;
		}
		return canCancle;
	}

	/******************************************************************************************************************
	 * 判断是否可以审核
	 *
	 * @param status
	 *            String
	 * @return boolean
	 */

	public static boolean CheckAutEviCanAudit(String status) {
		boolean canAudit = false;
		status = _string.trim(status);
		// Blank, null or "0" allow auditing; every other value does not.
		if ("".equals(status) || "0".equals(status)) {
			canAudit = true;
		}
		return canAudit;
	}

	/**
	 * 获得支付审核状态
	 *
	 * @param status
	 *            String
	 * @return String
	 */

	public static String getcomPayAuditStatus(String status) {
		// Same mapping as getAuditStatus except that code "5" has a different label and "9" has no
		// entry, so it falls to the draft default.
		status = _string.trim(status);
		if (status.equals("0"))
			/* 草稿 */
			return "草稿";
		if (status.equals("1"))
			/* 提交审核 */
			return "在审中";
		if (status.equals("2"))
			/* 审核完成 */
			return "已审结";
		if ("4".equals(status))
			return "退件";
		if ("5".equals(status))
			return "退票";
		return "草稿";
	}

	/**
	 * 获得对碰状态
	 *
	 * @param status
	 *            String
	 * @return String
	 */

	public static String getCheckStatus(String status) {
		// Comparison is textual, so "02" and "03" map to labels different from "2" and "3"; blank,
		// "0" and unknown codes share one label.
		status = _string.trim(status);
		if ("0".equals(status)) {
			/* 未对碰 */
			return "未对碰";
		}
		if ("".equals(status)) {
			/* 未对碰 */
			return "未对碰";
		}
		if ("1".equals(status)) {
			return "正常对碰";
		}
		if ("2".equals(status)) {
			return "确认退款";
		}
		if ("3".equals(status)) {
			return "确认退票";
		}
		if ("02".equals(status)) {
			return "退款";
		}
		if ("03".equals(status)) {
			return "退票";
		}
		/* 未对碰 */
		return "未对碰";
	}

	/**
	 * 返回付款报告审核状态
	 *
	 * @param status
	 *            String
	 * @return String
	 */

	public static String getPayRepStatus(String status) {
		// Unlike the neighbouring helpers this one does not trim, so null, " 1" or any unlisted
		// value fall through to "".
		if ("0".equals(status)) {
			return "制单";
		}
		if ("".equals(status)) {
			return "";
		}
		if ("1".equals(status)) {
			return "审核通过";
		}
		if ("2".equals(status)) {
			return "审核不通过";
		}
		return "";
	}

	/**
	 * 返回项目名称
	 *
	 * @param prj
	 *            String
	 * @return String
	 */

	public static String getStandardPrj(String prj) {
		// One fixed placeholder name becomes ""; everything else is returned trimmed.
		prj = _string.trim(prj);
		if ("无项目".equals(prj)) {
			prj = "";
		}
		return prj;
	}

	/**
	 * 返回项目编号
	 *
	 * @param prj
	 *            String
	 * @return String
	 */

	public static String getStandardPrjID(String prj) {
		prj = _string.trim(prj);
		// Only "000" is treated as no project; "0" or "00" are kept.
		if ("000".equals(prj)) {
			prj = "";
		}
		return prj;
	}

	/**
	 * 根据状态判断，付款报告是否可以修改
	 *
	 * @param status
	 *            String
	 * @return boolean
	 */

	public static boolean ispayrepEdit(String status) {
		boolean edit = false;
		status = _string.trim(status);
		// Only "0" or blank allow editing; null counts as blank.
		if (status.equals("0") || "".equals(status))
			edit = true;
		return edit;
	}

	/**
	 * 根据状态判断是可以修改
	 *
	 * @param status
	 *            String
	 * @return boolean
	 */

	public static boolean isEdit(String status) {
		boolean edit = false;
		status = _string.trim(status);
		// Blank, "0", "4" and "5" allow editing; CanEdit reuses this set for check_status.
		if (status.equals("0") || "".equals(status) || "4".equals(status)
				|| "5".equals(status))
			edit = true;
		return edit;
	}

	/**
	 * 根据状态判断是可以修改(在审中)
	 *
	 * @param status
	 *            String
	 * @return boolean
	 */

	public static boolean isEditStatus(String status) {
		boolean edit = false;
		status = _string.trim(status);
		// Only "1" returns true.
		if (status.equals("1"))
			edit = true;
		return edit;

	}

	/**
	 * 根据工作流状态判断是否可以撤回
	 *
	 * @param ispass
	 *            String
	 * @return boolean
	 */

	public static boolean isNotDoWithdraw(String ispass) {
		ispass = _string.trim(ispass);
		// False only for the texts "-1", "-6", "-2" and "-3" after trimming; blank and any other
		// value return true.
		if (ispass.equals(String.valueOf(-1)))
			return false;
		if (ispass.equals(String.valueOf(-6)))
			return false;
		if (ispass.equals(String.valueOf(-2)))
			return false;
		if (ispass.equals(String.valueOf(-3)))
			return false;
		return true;
	}

	/**
	 * 判断字符串是否为空
	 *
	 * @param s
	 *            String
	 * @return boolean
	 */
	public static boolean isNull(String s) {
		// True for null, whitespace-only text and the exact lowercase "null", since trim maps all
		// of them to "".
		s = _string.trim(s);
		return "".equals(s);
	}

	/**
	 * All four must hold: check_status passes isEdit, wf_status passes checkWF, and both ids equal
	 * "0" after trimming, so a null or blank id gives false.
	 */
	public static boolean CanEdit(String check_status, String wf_status,
			String gk_hzqsd_id, String cx_hzqsd_id) {
		check_status = trim(check_status);
		wf_status = trim(wf_status);
		gk_hzqsd_id = trim(gk_hzqsd_id);
		cx_hzqsd_id = trim(cx_hzqsd_id);

		if (_string.isEdit(check_status) && _string.checkWF(wf_status)
				&& "0".equals(gk_hzqsd_id) && "0".equals(cx_hzqsd_id)) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * The result depends only on status, which must be "0", "4" or blank after trimming.
	 */
	public static boolean canPrint(String check_status, String status) {
		check_status = trim(check_status);
		status = trim(status);

		if (!(status.equals("0") || "4".equals(status) || "".equals(status))) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * 获得工作流状态判断是否有效
	 *
	 * @param wf_status
	 * @return boolean
	 */
	public static boolean checkWF(String wf_status) {

		wf_status = trim(wf_status);

		// Blank, "0", "4", "5" and "9" count as valid; everything else is rejected.
		if (!("".equals(wf_status) || "0".equals(wf_status)
				|| "4".equals(wf_status) || "9".equals(wf_status) || "5"
				.equals(wf_status))) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * 根据起止标记提取出错误信息。
	 *
	 * @param source
	 *            String
	 * @param beginStr
	 *            String
	 * @param endStr
	 *            String
	 * @return String
	 */
	public static String parseByError(String source, String beginStr,
			String endStr) {
		// Collects each piece enclosed by beginStr and endStr, prefixed with "<br>", dropping text
		// outside the markers. Null source gives null; a null beginStr, or an empty one with empty
		// or null endStr, returns source unchanged.
		if (source == null) {
			return null;
		}
		if (beginStr == null || (beginStr.equals("") && (endStr == null || endStr.equals("")))) {
			return source;
		}
		int end = 0;
		int begin = 0;
		String list = "";
		String reList = "";
		while (!source.equals("")) {
			// Both markers are searched independently from the start of the remaining text, so
			// endStr must not occur before beginStr or substring throws. Once either is missing,
			// the rest is appended as is.
			begin = source.indexOf(beginStr);
			end = source.indexOf(endStr);
			if (begin == -1 || end == -1) {
				list += source;
				break;
			}

			// Example "x[a]y[b]" with "[" and "]": "<br>a" is added, scanning resumes at "y[b]",
			// then "<br>b", and the loop stops because "]" is last, giving "<br>a<br>b". "[a]z"
			// gives "<br>az".
			String str = source.substring(begin + beginStr.length(), end);
			if (!str.equals("")) {
				list += "<br>" + str;
			}

			if (begin == source.length() - 1
					|| end == source.length() - 1) {
				break;
			}

			source = source.substring(end + endStr.length(), source.length());
		}

		return list;
	}

	/**
	 * 根据分隔符分离出字符串。
	 *
	 * @param source
	 *            String
	 * @param seperator
	 *            String
	 * @return Object[]
	 */
	public static Object[] parseByError(String source, String seperator) {
		// Same splitting as parseBySep: empty pieces are skipped and a null or empty separator
		// returns the source alone.
		if (source == null) {
			return null;
		}
		if (seperator == null || seperator.equals("")) {
			return (new String[] { source });
		}
		int bs = 0;
		java.util.Vector list = new java.util.Vector();
		// 将返回内容按分隔符分割到数组
		int get = 0;
		while (!source.equals("")) {
			bs = source.indexOf(seperator);
			if (bs == -1) {
				list.add(source);
				break;
			} else {
				String str = source.substring(0, bs);
				if (!str.equals("")) {
					list.add(str);
				}

				if (bs == source.length() - 1) {
					break;
				}
			}

			source = source.substring(bs + seperator.length(), source.length());
		}
		list.trimToSize();
		return list.toArray();
	}

	/**
	 * Keeps every element at an odd index, each prefixed with "<BR>": [a, b, c, d] gives
	 * "<BR>b<BR>d", and a single element gives "".
	 */
	public static String getErrorStr(Object[] obj) {
		String re = "";
		for (int i = 0; i < obj.length; i++) {
			if ((i % 2) == 0) {
				if (i + 1 < obj.length) {
					re += "<BR>" + obj[i + 1];
				}
			}
		}
		return re;
	}

	/**
	 * 根据字符串数组拼载sql的in查询
	 *
	 * @param ids
	 *            查询的in信息，数组
	 * @param needQuota
	 *            是否需要引号
	 * @return in语句
	 */
	public static String parseInstrByArr(String[] ids, boolean needQuota) {

		// A null array gives "" and an empty one "()". With needQuota each value is single-quoted
		// with embedded quotes doubled, so ["a", "o'b"] gives "('a','o''b')"; without it values
		// are appended as they are.
		StringBuffer buf = new StringBuffer("");
		if (ids != null) {

			buf.append("(");
			for (int i = 0; i < ids.length; i++) {

				if (needQuota) {
					buf.append("'");
				}
				// 引号内的单引号需转义
				buf.append(needQuota ? String.valueOf(ids[i]).replace("'", "''") : ids[i]);
				if (needQuota) {
					buf.append("'");
				}
				buf.append(",");
			}
			// The trailing comma is removed only when something was appended; for an empty array
			// the last character is the bracket.
			if (ids.length > 0) {
				buf.deleteCharAt(buf.length() - 1);
			}
			buf.append(")");
		}
		return buf.toString();

	}

	/**
	 * 根据整型数组拼载sql的in查询
	 *
	 * @param ids
	 *            查询的in信息，数组
	 * @param needQuota
	 *            是否需要引号
	 * @return in语句
	 */
	public static String parseInstrByArr(int[] ids, boolean needQuota) {

		// Same layout as the String version; [1, 2] gives "('1','2')" with quotes and "(1,2)"
		// without.
		StringBuffer buf = new StringBuffer("");
		if (ids != null) {

			buf.append("(");
			for (int i = 0; i < ids.length; i++) {

				if (needQuota) {
					buf.append("'");
				}
				buf.append(ids[i]);
				if (needQuota) {
					buf.append("'");
				}
				buf.append(",");
			}
			if (ids.length > 0) {
				buf.deleteCharAt(buf.length() - 1);
			}
			buf.append(")");
		}
		return buf.toString();

	}

	/**
	 * Same as parseInstrByArr(String[], boolean) without brackets, so null and empty arrays both
	 * give "". A null element is written as null, quoted or not.
	 */
	public static String parseInstrByArrNoBracket(Object[] ids,
			boolean needQuota) {
		StringBuffer buf = new StringBuffer("");
		if (ids != null) {

			for (int i = 0; i < ids.length; i++) {
				if (needQuota) {
					buf.append("'");
				}
				// 引号内的单引号需转义
				buf.append(needQuota ? String.valueOf(ids[i]).replace("'", "''") : ids[i]);
				if (needQuota) {
					buf.append("'");
				}
				buf.append(",");
			}
			if (ids.length > 0) {
				buf.deleteCharAt(buf.length() - 1);
			}
		}
		return buf.toString();
	}

	/**
	 * Null or blank gives zero; otherwise the untrimmed text is parsed, so surrounding spaces or
	 * commas make the constructor throw NumberFormatException.
	 */
	public static BigDecimal parseBigDecimal(String val) {
		if (val == null || "".equals(val.trim())) {
			return new BigDecimal(0.0);
		} else {
			return new BigDecimal(val);
		}
	}

	public static String getAmtStr(String val) {
		// Only null, blank and the exact text "0" become "0.00"; any other value, "0.0" included,
		// is returned unformatted.
		if (val == null || "".equals(val.trim()) || "0".equals(val)) {
			return "0.00";
		}
		return val;
	}

	public static void main(String arg[]) {
		// parseByError drops the empty piece before "$", leaving ["11111"], and getErrorStr then
		// returns "" because there is no element at index 1.
		String test = "$11111";
		Object[] t = parseByError(test, "$");
		String re = getErrorStr(t);
	}

	/**
	 * 取得子符串中第一个分隔符前的子符串
	 *
	 * @param instr
	 *            String
	 * @param separator
	 *            String
	 * @return String
	 */
	public static String parseFirstStr(String instr, String separator) {
		// Returns the text before the first separator only when it starts after index 0; a
		// separator at the start or absent gives "". Example "ab,c" with "," gives "ab". A null
		// separator makes indexOf throw.
		if (instr == null) {
			return null;
		}
		int i = instr.indexOf(separator);
		if (i > 0) {
			return instr.substring(0, i);
		}
		return "";
	}

	/**
	 * 取得对象的字符串形式，为空时返回空串
	 *
	 * @param obj
	 *            Object
	 * @return String
	 */
	public static String parseFirstStr(Object obj) {
		// Null gives "" instead of "null"; anything else uses its toString.
		if (obj == null)
			return "";
		return obj.toString();
	}

	/**
	 * 将大于0xFF的字符转换为Unicode转义形式
	 *
	 * @param str
	 *            String
	 * @return String
	 */
	public static String convert(String str) {
		StringBuffer sb = new StringBuffer(1000);
		sb.setLength(0);
		// Characters up to 255 are copied; higher ones become a backslash and u followed by the
		// high and low bytes as two lowercase hex digits each, so code point 0x100 gives
		// backslash, u, 0100.
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c > 255) {
				sb.append("\\u");
				int j = c >>> 8;
				String tmp = Integer.toHexString(j);
				if (tmp.length() == 1)
					sb.append("0");
				sb.append(tmp);
				j = c & 0xFF;
				tmp = Integer.toHexString(j);
				if (tmp.length() == 1)
					sb.append("0");
				sb.append(tmp);
			} else {
				sb.append(c);
			}
		}
		return (new String(sb));
	}
}
