/*
 * On startup, publishes the servlet context to ServiceContext and MimeResolver and stores the
 * classpath file /config/workflow.properties as a Properties object in the application attribute
 * "workflow_config". On shutdown it clears ServiceContext.
 */
package com.tordevan.common.utils.app;

import com.tordevan.common.utils.MimeResolver;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.commons.io.IOUtils;

public class ServiceContextListener implements ServletContextListener {

	public void contextDestroyed(ServletContextEvent evt) {
		ServiceContext.initialize(null);
	}

	public void contextInitialized(ServletContextEvent evt) {
		ServiceContext.initialize(evt.getServletContext());
		MimeResolver.setServletContext(evt.getServletContext());
		InputStream is = null;
		try {
			is = this.getClass().getResourceAsStream("/config/workflow.properties");
			Properties properties= new Properties();
			properties.load(is);
			evt.getServletContext().setAttribute("workflow_config", properties);
		

		} catch (IOException e) {
			// On a read error the attribute is never set, so code reading "workflow_config" gets
			// null, while startup carries on.
			e.printStackTrace();
			return;
		} finally {
			// closeQuietly also accepts a null stream.
			IOUtils.closeQuietly(is);
		}
		
		
	}
}
