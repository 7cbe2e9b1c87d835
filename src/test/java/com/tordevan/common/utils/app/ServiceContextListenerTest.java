/*
 * Fires the listener's startup event on a mock context whose MIME lookup echoes the name. It then
 * checks that the service context holds no application context, that the MIME resolver asks this
 * servlet context, and that the workflow properties are published as a context attribute. The
 * finally block restores the shared service context for later tests.
 */
package com.tordevan.common.utils.app;

import static org.junit.Assert.*;

import com.tordevan.common.TestContext;
import com.tordevan.common.utils.MimeResolver;

import java.util.Properties;

import javax.servlet.ServletContextEvent;

import org.junit.Test;
import org.springframework.mock.web.MockServletContext;

public class ServiceContextListenerTest {

	@Test
	public void startsTheServiceContextMimeResolverAndWorkflowConfig() {
		MockServletContext sc = new MockServletContext() {
			public String getMimeType(String file) {
				return "x/" + file;
			}
		};
		try {
			new ServiceContextListener().contextInitialized(new ServletContextEvent(sc));
			assertNull(ServiceContext.getInstance().getContext());
			// The echoed "a.pdf" shows that the resolver lower-cases the name before asking the
			// context.
			assertEquals("x/a.pdf", MimeResolver.getMimeType("A.PDF"));
			assertEquals("pass", ((Properties) sc.getAttribute("workflow_config")).get("process.approve.pass"));
		} finally {
			ServiceContext.initialize(TestContext.SERVLET_CONTEXT);
		}
	}
}
