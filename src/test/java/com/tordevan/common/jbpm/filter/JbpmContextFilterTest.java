/*
 * Checks that JbpmContextFilter opens a current jBPM context on the configuration bean while the
 * chain runs and leaves none open afterwards.
 */
package com.tordevan.common.jbpm.filter;

import static org.junit.Assert.*;

import com.tordevan.common.TestContext;

import javax.servlet.FilterChain;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.jbpm.JbpmConfiguration;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class JbpmContextFilterTest {

	@Test
	public void opensAJbpmContextAroundTheChain() throws Exception {
		final JbpmConfiguration config = TestContext.bean("jbpmConfiguration");
		new JbpmContextFilter().doFilter(new MockHttpServletRequest(), new MockHttpServletResponse(), new FilterChain() {
			public void doFilter(ServletRequest request, ServletResponse response) {
				// Runs inside the chain, where the filter must have opened a context.
				assertNotNull(config.getCurrentJbpmContext());
			}
		});
		// Once doFilter returns, the filter has closed the context.
		assertNull(config.getCurrentJbpmContext());
	}
}
