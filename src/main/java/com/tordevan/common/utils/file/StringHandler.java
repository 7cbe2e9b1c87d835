package com.tordevan.common.utils.file;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 字符串编码处理
 */
public class StringHandler {

	private StringHandler() {
	}

	/**
	 * 把按ISO-8859-1读入的GBK文本还原为GBK字符串(如Properties.load读入的中文)。
	 * Text that already holds a character above 0xFF was not read as ISO-8859-1 and is returned
	 * unchanged, so a value written with \\u escapes is not spoiled.
	 * 
	 * @param str
	 *            ISO-8859-1字符串
	 * @return GBK字符串，str为null时返回null
	 */
	public static String IsoToGBK(String str) {
		if (str == null) {
			return null;
		}
		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) > 0xFF) {
				return str;
			}
		}
		try {
			// Each char from 0 to 0xFF maps back to one byte, so a two-byte GBK character read as
			// two chars is joined back into one.
			return new String(str.getBytes("ISO-8859-1"), "GBK");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e.toString());
		}
	}

	/**
	 * 转换为GBK字符串，同IsoToGBK，但null返回空串
	 * 
	 * @param str
	 *            ISO-8859-1字符串
	 * @return GBK字符串
	 */
	public static String toGBK(String str) {
		if (str == null) {
			return "";
		}
		return IsoToGBK(str);
	}

	/**
	 * 为空时返回缺省值
	 * 
	 * @param value
	 *            字符串
	 * @param defaultValue
	 *            缺省值
	 * @return value为null时返回defaultValue，否则返回value
	 */
	public static String strIsNull(String value, String defaultValue) {
		if (value == null) {
			return defaultValue;
		}
		return value;
	}

	/**
	 * 把文件名编码为UTF-8的%XX形式，供下载时的Content-Disposition使用。
	 * Letters, digits and ".-*_" stay as they are; a space becomes "%20".
	 * 
	 * @param str
	 *            文件名
	 * @return 编码后的文件名，str为null时返回空串
	 */
	public static String toUtf8String(String str) {
		if (str == null) {
			return "";
		}
		try {
			// URLEncoder turns a space into "+", which browsers do not decode in this header,
			// hence the replace. E.g. "a b.txt" becomes "a%20b.txt".
			return URLEncoder.encode(str, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e.toString());
		}
	}
}
