package com.tordevan.common.jbpm.servlet;

import static org.junit.Assert.*;

import com.tordevan.common.TestContext;
import com.tordevan.common.jbpm.service.JbpmManager;

import org.jbpm.graph.def.ProcessDefinition;
import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockServletConfig;

public class AutoDeployServletTest {

	@After
	public void tearDown() {
		TestContext.end();
	}

	private static int version(String name) {
		TestContext.next();
		ProcessDefinition pd = ((JbpmManager) TestContext.bean("jbpmManager")).getLastProcessDefinition(name);
		return pd == null ? 0 : pd.getVersion();
	}

	@Test
	public void deploysEveryProcessDefinitionOnlyWhenEnabled() throws Exception {
		int testflow = version("testflow"), expense = version("expense");
		for (String enabled : new String[] { "true", "false" }) {
			MockServletConfig config = new MockServletConfig(TestContext.SERVLET_CONTEXT);
			config.addInitParameter("enabled", enabled);
			new AutoDeployServlet().init(config);
			assertEquals(testflow + 1, version("testflow"));
			assertEquals(expense + 1, version("expense"));
		}
	}
}
