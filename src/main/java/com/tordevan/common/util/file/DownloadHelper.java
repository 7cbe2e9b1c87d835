package com.tordevan.common.util.file;

import com.tordevan.common.utils.file.StringHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 文件下载
 */
public class DownloadHelper {

	/**
	 * Only static methods; no instances.
	 */
	private DownloadHelper() {
	}

	/**
	 * 把输入流作为附件下载到浏览器。输入流由调用者关闭。
	 * The file name goes into Content-Disposition as UTF-8 %XX text. Internet Explorer reads it
	 * from the plain filename parameter; other browsers are also given the RFC 5987 filename*
	 * parameter, which they prefer.
	 * 
	 * @param request
	 *            请求(判断浏览器)
	 * @param response
	 *            响应
	 * @param fileName
	 *            下载后的文件名
	 * @param is
	 *            文件内容
	 * @throws IOException
	 */
	public static void download(HttpServletRequest request, HttpServletResponse response,
			String fileName, InputStream is) throws IOException {
		String encoded = StringHandler.toUtf8String(fileName);
		String agent = request.getHeader("User-Agent");
		// "Trident" also matches Internet Explorer 11, whose agent string no longer contains
		// "MSIE".
		boolean msie = agent != null && (agent.indexOf("MSIE") != -1 || agent.indexOf("Trident") != -1);

		// With octet-stream and "attachment", the browser saves the content instead of showing it.
		response.setContentType("application/octet-stream");
		if (msie) {
			response.setHeader("Content-Disposition", "attachment; filename=\"" + encoded + "\"");
		} else {
			response.setHeader("Content-Disposition", "attachment; filename=\"" + encoded
					+ "\"; filename*=UTF-8''" + encoded);
		}

		// The output stream is flushed but not closed here.
		OutputStream os = response.getOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		// Copies in 4096-byte chunks until read returns -1, and writes only the bytes actually
		// read each time.
		while ((read = is.read(buffer)) != -1) {
			os.write(buffer, 0, read);
		}
		os.flush();
	}
}
