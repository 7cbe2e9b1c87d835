/*
 * Copies byte streams between files and HTTP responses, and wraps a response stream in GZIP or
 * deflate compression. SaveStreamToFile and WebReadFile copy in 1 KB chunks and close the streams
 * they use. getZipOutputStream reads the request's Accept-Encoding header, sets the matching
 * Content-Encoding header, and passes the wrapping to ConvertToZipOutputStream.
 */
package com.tordevan.common.utils.file;

import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 文中字节流处理
 * 
 * 
 */
public class StreamHandler {

	/**
	 * 构造函数建立一个StreamHandler类
	 */
	public StreamHandler() {

	}

	/**
	 * 输入流存入文件中
	 * @param inStream 字节流
	 * @param fileName 保存至文件的文件路径
	 */
	public static void SaveStreamToFile(InputStream inStream, String fileName) throws IOException {
		int buffSize = 1024;
		int readSize = 0;
		FileOutputStream outStream = null;
		try {
			byte bytes[] = new byte[buffSize];
			// FileOutputStream replaces the content of an existing file rather than appending to
			// it.
			outStream = new FileOutputStream(fileName);
			while ((readSize = inStream.read(bytes)) != -1) {
				outStream.write(bytes, 0, readSize);
			}
			outStream.flush();
		} catch (IOException ex) {
			System.out.println(ex.getMessage());
			throw ex;
		} finally {
			if (outStream != null)
				outStream.close();
			// The caller's input stream is also closed here, even on failure, so it cannot be
			// reused after this call.
			inStream.close();
		}
	}

	/**
	 * Web端文件下载
	 * @param fileName 文件路径
	 * @param response 响应请求对象
	 * @throws IOException
	 */
	public static void WebReadFile(String fileName, HttpServletResponse response) throws IOException {
		int buffSize = 1024;
		int readSize = 0;
		InputStream inStream = null;
		try {
			// 输入字节流
			inStream = new FileInputStream(fileName);
			// 输出缓存字节流
			BufferedOutputStream outStream = new BufferedOutputStream(response.getOutputStream());
			byte bytes[] = new byte[buffSize];
			while ((readSize = inStream.read(bytes)) != -1) {
				outStream.write(bytes, 0, readSize);
			}
			outStream.flush();
			// The response output stream is closed only after a successful copy. On an
			// IOException, only the file stream is closed before the exception is rethrown.
			outStream.close();
		} catch (IOException ex) {
			System.out.println(ex.getMessage());
			throw ex;
		} finally {
			if (inStream != null)
				inStream.close();
		}
	}

	/**
	 * 压缩枚举类型
	 */

	public enum ZipType {
		Gzip, // 使用GZIP压缩
		Compress // 使用deflate压缩

	}

	/**
	 * 获取Web响应请求流
	 * @param mRequest HTTP请求对象
	 * @param mResponse 响应对象
	 * @return OutputStream 输出字节流,如果启用GZIP,则为ZIP流
	 * @throws IOException
	 */
	public static OutputStream getZipOutputStream(HttpServletRequest mRequest, HttpServletResponse mResponse) throws IOException {
		OutputStream out = null;
		String encoding = mRequest.getHeader("Accept-Encoding");
		// gzip is tested first, so a header that lists both encodings selects gzip. Both tests are
		// plain substring matches on the header text.
		if (((encoding != null) && (encoding.indexOf("gzip") != -1))) {
			mResponse.setHeader("Content-Encoding", "gzip");
			// A GZIP or deflate stream writes its final bytes only when it is finished or closed,
			// so the caller must close the returned stream.
			out = ConvertToZipOutputStream(ZipType.Gzip, mResponse.getOutputStream());
		} else if (((encoding != null) && (encoding.indexOf("deflate") != -1))) {
			mResponse.setHeader("Content-Encoding", "deflate");
			out = ConvertToZipOutputStream(ZipType.Compress, mResponse.getOutputStream());
		} else
			out = mResponse.getOutputStream();
		return out;

	}

	/**
	 * 讲普通流转换成ZIP流
	 * @param mZipType 压缩方式
	 * @param mOutputStream 输出字节流
	 * @return OutputStream 已编码为ZIP的流
	 * @throws IOException
	 */
	public static OutputStream ConvertToZipOutputStream(ZipType mZipType, OutputStream mOutputStream) throws IOException {
		OutputStream out = null;
		if (mZipType != null && mZipType == ZipType.Gzip) {
			out = new GZIPOutputStream(mOutputStream);
		} else if (mZipType != null && mZipType == ZipType.Compress) {
			out = new DeflaterOutputStream(mOutputStream);
		}
		// A null type returns null rather than the unwrapped stream.
		return out;
	}

}
