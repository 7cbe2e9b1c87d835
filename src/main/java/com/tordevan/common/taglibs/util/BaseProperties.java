/*
 * Base for property sets filled from a classpath resource, with subclasses supplying init() and
 * getProperty.
 */
package com.tordevan.common.taglibs.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class BaseProperties extends Properties{
	private static Log logger = LogFactory.getLog(BaseProperties.class);
	public static final String COMPONENTS_PROPERTIES = "components.properties";
	/**
	 * Init the components properties.
	 */
	protected void init(String defaultProperties) {
		InputStream is = null; 
		try {
			is = getClass().getResourceAsStream(defaultProperties);
			if (is != null) {
				load(is);
			}
		} catch (IOException e) {
			logger.error("Could not load the components resource bundle.", e);
		} finally {
			// closeQuietly also accepts the null stream.
			IOUtils.closeQuietly(is);
		}
	}
	public abstract void init();
	@Override
	public abstract String getProperty(String key);
}
