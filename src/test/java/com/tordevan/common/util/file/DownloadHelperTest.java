/*
 * Sends a stream through the download helper under two different User-Agent headers and checks the
 * content type, the body and the Content-Disposition header. For the first agent the name is
 * percent-encoded as UTF-8, both in the quoted filename and in the RFC 5987 filename* parameter.
 * For the Trident agent only the plain quoted filename is sent.
 */
package com.tordevan.common.util.file;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class DownloadHelperTest {

	@Test
	public void sendsTheStreamAsAnAttachment() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addHeader("User-Agent", "Mozilla/5.0 Firefox/115.0");
		MockHttpServletResponse response = new MockHttpServletResponse();
		// The space becomes %20 rather than a plus, and each non-ASCII character becomes its UTF-8
		// bytes.
		DownloadHelper.download(request, response, "报表 1.txt", new ByteArrayInputStream("data".getBytes()));
		assertEquals("application/octet-stream", response.getContentType());
		assertEquals("attachment; filename=\"%E6%8A%A5%E8%A1%A8%201.txt\"; filename*=UTF-8''%E6%8A%A5%E8%A1%A8%201.txt",
				response.getHeader("Content-Disposition"));
		assertEquals("data", response.getContentAsString());

		request = new MockHttpServletRequest();
		request.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1; Trident/7.0; rv:11.0)");
		response = new MockHttpServletResponse();
		DownloadHelper.download(request, response, "a.txt", new ByteArrayInputStream(new byte[0]));
		assertEquals("attachment; filename=\"a.txt\"", response.getHeader("Content-Disposition"));
	}
}
