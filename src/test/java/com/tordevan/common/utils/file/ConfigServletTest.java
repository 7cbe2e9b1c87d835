/*
 * Initializes the configuration servlet with an empty mock config and asks it for values through
 * the Key request parameter. A known key returns its configured value as the body, and an unknown
 * key returns an empty body. The second test nests one request inside another: the first request's
 * getParameter call runs a whole second request. Any per-request state the servlet keeps would
 * then leak between the two answers.
 */
package com.tordevan.common.utils.file;

import static org.junit.Assert.*;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;

public class ConfigServletTest {

	@Test
	public void answersTheValueOfTheKeyOrNothing() throws Exception {
		ConfigServlet servlet = new ConfigServlet();
		servlet.init(new MockServletConfig());
		for (String[] c : new String[][] { { "appName", "tordevan" }, { "noSuchKey", "" } }) {
			MockHttpServletRequest request = new MockHttpServletRequest("GET", "/config");
			request.addParameter("Key", c[0]);
			MockHttpServletResponse response = new MockHttpServletResponse();
			servlet.doGet(request, response);
			assertEquals(c[1], response.getContentAsString());
		}
	}

	/** A request that comes while another is running gets its own answer, and so does the other. */
	@Test
	public void overlappingRequestsEachGetTheirOwnAnswer() throws Exception {
		ConfigServlet servlet = new ConfigServlet();
		servlet.init(new MockServletConfig());
		MockHttpServletResponse first = new MockHttpServletResponse(), second = new MockHttpServletResponse();
		// getParameter runs the second request to completion before returning the first request's
		// key, so the two calls overlap on one thread.
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/config") {
			public String getParameter(String name) {
				MockHttpServletRequest other = new MockHttpServletRequest("GET", "/config");
				other.addParameter("Key", "uploadPath");
				try {
					servlet.doGet(other, second);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
				return "appName";
			}
		};
		servlet.doGet(request, first);
		// Each response must hold only the value for its own key.
		assertEquals("upload/", second.getContentAsString());
		assertEquals("tordevan", first.getContentAsString());
	}
}
