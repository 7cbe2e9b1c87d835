/*
 * Streams a file from disk to an HTTP response as an attachment download. doDownload rejects names
 * that contain a ".." path segment, using hasParentSegment. It then sends the download headers and
 * copies the file in 2 KB chunks. Any failure is logged and reported as plain text in the
 * response. UnicodeToGB and trunChar re-read a string's ISO-8859-1 bytes in a Chinese charset, and
 * doDownload calls neither of them.
 */
package com.tordevan.common.utils.file;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/***
 * 下载
 * 
 * 
 */

public class Download {
	
	private static final Logger log = Logger.getLogger(Download.class);

	public Download() {
		
	}

	/**
	 * 执行下载
	 * 
	 * @param response
	 * @param fileName
	 * @param filePath
	 */
	public void doDownload(HttpServletResponse response, String fileName, String filePath) {
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		String docName = "";
		try {
			fileName = StringHandler.toGBK(fileName);
			// The check runs after the GBK conversion, so the name it tests is the one used to
			// build the path. For example, "a\..\b" is rejected and ends in the catch block below.
			if (hasParentSegment(fileName)) {
				throw new IOException("Invalid file name: " + fileName);
			}
			// Keeps the text after the last backslash. With no backslash, lastIndexOf gives -1 and
			// the whole name is kept, so "dir\report.doc" becomes "report.doc".
			docName = fileName.substring(fileName.lastIndexOf("\\") + 1);
			response.setContentType("application/x-msdownload");
			response.setHeader("Content-disposition", "attachment; filename=" + StringHandler.toUtf8String(docName));
			bis = new BufferedInputStream(new FileInputStream(filePath + "\\" + fileName));
			bos = new BufferedOutputStream(response.getOutputStream());
			byte[] buff = new byte[2048];
			int bytesRead;
			while (-1 != (bytesRead = bis.read(buff, 0, buff.length))) {
				bos.write(buff, 0, bytesRead);
			}
		} catch (Exception e) {
			log.error("下载文件出错!文件已删除或不存在!"+e.getMessage());
			// getWriter throws IllegalStateException once getOutputStream has been called, so
			// after a failure in the middle of the copy this text cannot be written. That is why
			// that exception is caught here.
			try {
				PrintWriter pw = response.getWriter();
				pw.println("ERROR :  Not Found File Path!!!");
				pw.println("RESON :  File Already Delete Or Not Exists!!!");
				pw.close();
			} catch (IOException | IllegalStateException e1) {
				e1.printStackTrace();
			}
		} finally {
			try {
				if (bis != null) {
					bis.close();
					if (bos != null) {
						bos.close();
					}
				}
			} catch (IOException e) {
				log.error("关闭输出流出错!"+e.getMessage());
			}
		}
	}

	private static boolean hasParentSegment(String name) {
		if (name == null) {
			return false;
		}
		// Splits on both backslash and slash and trims each part, so "x/ .. /y" matches, while
		// "..." and "a..b" do not.
		for (String part : name.split("[\\\\/]")) {
			if ("..".equals(part.trim())) {
				return true;
			}
		}
		return false;
	}

	public String UnicodeToGB(String input) {
		String result = null;
		try {
			if (input == null || input.length() == 0) {
				result = "";
			} else {
				// A charset error is rethrown as an unchecked exception, whereas trunChar prints a
				// message and returns an empty string.
				result = new String(input.getBytes("ISO8859_1"), "GBK");
			}
			return result;
		} catch (Exception ex) {
			throw new RuntimeException(ex.toString());
		}
	} 

	public String trunChar(String str) {
		String newChar = "";
		try {
			byte[] oldChar = str.getBytes("ISO-8859-1");
			newChar = new String(oldChar, "gb2312");
		} catch (Exception e) {
			System.out.println("字符转换不成功！");
		}
		return newChar;
	}



}
