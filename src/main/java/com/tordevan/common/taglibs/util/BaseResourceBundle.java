package com.tordevan.common.taglibs.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Looks a key up in the custom bundle first, then in the default bundle.
 */
public abstract class BaseResourceBundle {
	private static Log logger = LogFactory.getLog(BaseResourceBundle.class);
	public static final String COMPONENTS_RESOURCE_BUNDLE = "com.kmsoft.components.componentsResourceBundle";
	public static final String FORMAT = "format_";
	/** The custom resource bundle. */
	protected ResourceBundle customResourceBundle;
	/** The default resource bundle from the classpath. */
	protected ResourceBundle defaultResourceBundle;
	/**
	 * Init a components resource bundle.
	 */
	protected void init(String defaultResource) {
		Locale locale = Locale.getDefault();
		// findResourceBundle also assigns customResourceBundle. On success both fields refer to
		// the same bundle.
		defaultResourceBundle = findResourceBundle(defaultResource, locale);
	}
	/**
	 * Find a resource bundle in the classpath.
	 * 
	 * @param resourceBundleLocation
	 *            The resource bundle location.
	 * @param locale
	 *            The requested locale.
	 * @return The ResourceBundle, otherwise null if not found.
	 */
	private ResourceBundle findResourceBundle(String resourceBundleLocation,
			Locale locale) {
		try {
			customResourceBundle = ResourceBundle.getBundle(
					resourceBundleLocation, locale, getClass().getClassLoader());
			return customResourceBundle;
		} catch (MissingResourceException e) {
			logger.info(new StringBuilder("The resource bundle [ ").append(
					resourceBundleLocation).append(
					"] was not found. Make sure the path and resource name is correct.")
					.toString());
			return null;
		}
	}
	/**
	 * Retrieve the language resources without any parameters.
	 * 
	 * @param key
	 *            The resource key.
	 * @return The resource, otherwise null if not found.
	 */
	public String getResource(String key) {
		return getResource(key, null);
	}

	/**
	 * Retrieve the language resources with any parameters.
	 * 
	 * @param key
	 *            The resource key.
	 * @param messageArguments
	 *            The message arguments.
	 * @return The resource, otherwise null if not found.
	 */
	public String getResource(String key, Object[] messageArguments) {
		// first check if custom resource bundle is in use
		String result = findResource(customResourceBundle, key);
		// if result is not found, then look in the core bundle
		if (result == null) {
			result = findResource(defaultResourceBundle, key);
		}
		// Text is formatted only when arguments are given. Without them the raw pattern is
		// returned, quotes and braces included.
		if (result != null && messageArguments != null) {
			// A new formatter is built on each call, so no MessageFormat instance is shared
			// between callers.
			MessageFormat formatter = new MessageFormat("");
			formatter.setLocale(Locale.getDefault());
			formatter.applyPattern(result);
			// With arguments, MessageFormat rules apply: "It''s {0}" with 5 gives "It's 5", and
			// numbers use default-locale grouping.
			result = formatter.format(messageArguments);
		}
		return result;
	}

	/**
	 * Find the resource from the resource bundle.
	 * 
	 * @param resourceBundle
	 *            The resource bundle to find from.
	 * @param key
	 *            The lookup key.
	 * @return The resource, otherwise null if not exists.
	 */
	private String findResource(ResourceBundle resourceBundle, String key) {
		String result = null;
		// A null bundle is treated like a missing key.
		if (resourceBundle == null) {
			return result;
		}
		try {
			result = resourceBundle.getString(key);
		} catch (MissingResourceException e) {
			// missing key: fall through and return null
		}
		return result;
	}
	public abstract void init();
	public abstract String getResourceByPrefix(String key);
    public abstract String getResourceByPrefix(String prefix, Object[] arguments);
}
