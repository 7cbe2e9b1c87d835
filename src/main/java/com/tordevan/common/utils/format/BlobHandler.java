/*
 * Streams a binary column from the current ResultSet row to an HTTP response in 1 KB chunks, then
 * flushes and closes the response stream. SQLExceptions are only printed, while IOExceptions
 * propagate to the caller.
 */
package com.tordevan.common.utils.format;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.servlet.http.HttpServletResponse;

public class BlobHandler {
	public static void WebReadBlobField(ResultSet rs, String fieldName, HttpServletResponse response) throws IOException {
		final int buffSize = 1024;
		int readSize = 0;
		try (InputStream inStream = rs.getBinaryStream(fieldName)) {
			// A SQL NULL column yields no stream, so nothing is written.
			if (inStream == null) {
				return;
			}

			BufferedOutputStream outStream = new BufferedOutputStream(response.getOutputStream());
			byte[] bytes = new byte[buffSize];
			while ((readSize = inStream.read(bytes)) != -1) {
				outStream.write(bytes, 0, readSize);
			}

			outStream.flush();
			outStream.close();

		} catch (SQLException ex) {
			System.out.println(ex.getMessage());
		}
	}
}
