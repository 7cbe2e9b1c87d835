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
}
