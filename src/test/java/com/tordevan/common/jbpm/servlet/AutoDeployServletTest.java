/*
 * Checks that AutoDeployServlet.init deploys a new version of each process definition folder it
 * finds under jbpm/. version() reads the latest deployed version of a name. The first test runs
 * init with enabled set to true, then to false. The second builds a jar of definitions and loads
 * the servlet through a class loader that sees that jar.
 */
package com.tordevan.common.jbpm.servlet;

import static org.junit.Assert.*;

import com.tordevan.common.TestContext;
import com.tordevan.common.jbpm.service.JbpmManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.servlet.http.HttpServlet;

import org.apache.commons.io.IOUtils;
import org.jbpm.graph.def.ProcessDefinition;
import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockServletConfig;

public class AutoDeployServletTest {

	@After
	public void tearDown() {
		TestContext.end();
	}

	/**
	 * Calls next() before reading, so the result includes any deployment made just before; a name
	 * never deployed answers 0.
	 */
	private static int version(String name) {
		TestContext.next();
		ProcessDefinition pd = ((JbpmManager) TestContext.bean("jbpmManager")).getLastProcessDefinition(name);
		return pd == null ? 0 : pd.getVersion();
	}

	@Test
	public void deploysEveryProcessDefinitionOnlyWhenEnabled() throws Exception {
		// The baselines are read once and never updated. The +1 expected again after the "false"
		// run therefore shows that run deployed nothing.
		int testflow = version("testflow"), expense = version("expense");
		for (String enabled : new String[] { "true", "false" }) {
			MockServletConfig config = new MockServletConfig(TestContext.SERVLET_CONTEXT);
			config.addInitParameter("enabled", enabled);
			new AutoDeployServlet().init(config);
			assertEquals(testflow + 1, version("testflow"));
			assertEquals(expense + 1, version("expense"));
		}
	}

	@Test
	public void deploysDefinitionsInAJarAndSkipsAFolderLackingAFile() throws Exception {
		File jar = File.createTempFile("flows", ".jar");
		jar.deleteOnExit();
		JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
		// jarflow has gpd.xml, processdefinition.xml and processimage.jpg; partflow has only
		// processdefinition.xml. The bare "jbpm/" and folder entries carry no data.
		for (String entry : new String[] { "", "jarflow/", "jarflow/gpd.xml", "jarflow/processdefinition.xml",
				"jarflow/processimage.jpg", "partflow/", "partflow/processdefinition.xml" }) {
			out.putNextEntry(new ZipEntry("jbpm/" + entry));
			if (entry.endsWith(".xml") || entry.endsWith(".jpg")) {
				// Writes the same minimal definition into each file, named after its folder:
				// "jarflow/gpd.xml" gives "jarflow".
				out.write(("<process-definition xmlns=\"urn:jbpm.org:jpdl-3.2\" name=\"" + entry.substring(0, entry.indexOf('/'))
						+ "\"><start-state name=\"start\"><transition to=\"end\" /></start-state><end-state name=\"end\" /></process-definition>").getBytes("UTF-8"));
			}
		}
		out.close();
		// loads the servlet itself from this loader, so that it finds the jar's definitions
		ClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader()) {
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				// Every class except the servlet is loaded by the parent as usual.
				if (!name.equals(AutoDeployServlet.class.getName())) {
					return super.loadClass(name, resolve);
				}
				try {
					// Defines the servlet from the parent's class bytes in this loader, so its
					// resource lookups also search the jar.
					byte[] bytes = IOUtils.toByteArray(getParent().getResourceAsStream(name.replace('.', '/') + ".class"));
					return defineClass(name, bytes, 0, bytes.length);
				} catch (IOException e) {
					throw new ClassNotFoundException(name, e);
				}
			}
		};
		int testflow = version("testflow"), jarflow = version("jarflow");
		MockServletConfig config = new MockServletConfig(TestContext.SERVLET_CONTEXT);
		config.addInitParameter("enabled", "true");
		((HttpServlet) loader.loadClass(AutoDeployServlet.class.getName()).newInstance()).init(config);
		// testflow on the normal class path is still deployed once more alongside the jar's
		// definitions.
		assertEquals(testflow + 1, version("testflow"));
		assertEquals(jarflow + 1, version("jarflow"));
		// partflow is never deployed and stays at 0.
		assertEquals(0, version("partflow"));
	}
}
