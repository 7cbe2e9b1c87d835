package com.tordevan.common.utils;

import java.io.File;

import javax.servlet.ServletContext;

/**
 * 通用MIME类型解析器
 */
public class MimeResolver {
	/**
	 * 默认的MIME类型
	 */
	public static String DEFAULT_MIME_TYPE = "application/octet-stream";
	
	/**
	 * Remains null until setServletContext is called; getMimeType throws NullPointerException
	 * before that.
	 */
	private static ServletContext context = null;
	
	private MimeResolver() {
	}
	
	/**
	 * 设置servlet的上下文对象，从此类中取得该对象
	 * @param c servlet的上下文
	 */
	public static void setServletContext(ServletContext c) {
		context = c;
	}
	
	/**
	 * 根据文件名取得该文件的MIME类型，如不能取得，则返回默认值
	 * @param fileName 文件名
	 * @return MIME类型
	 */
	public static String getMimeType(String fileName) {
		// The name is lowercased so "A.PDF" and "a.pdf" resolve to the same type.
		String type = context.getMimeType(fileName.toLowerCase());
		if (type == null) {
			// 若没有该类型，则取默认类型
			type = DEFAULT_MIME_TYPE;
		}
		return type;
	}
	
	/**
	 * 根据文件名取得该文件的MIME类型，如不能取得，则返回默认值
	 * @param file 文件对象
	 * @return MIME类型
	 */
	public static String getMimeType(File file) {
		return getMimeType(file.getName());
	}
	
}
