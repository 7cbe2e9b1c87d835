package com.tordevan.common.utils.format;

import org.apache.commons.lang.StringUtils;

/**
 * eXtremeComponents' HtmlBuilder with the event attributes it lacks. Like the inherited
 * attribute methods, a blank value writes nothing.
 */
public class HtmlBuilder extends org.extremecomponents.util.HtmlBuilder {

	/**
	 * Writes onpropertychange="value" (IE fires it when a property of the element, such as the
	 * value a script sets, changes).
	 */
	public HtmlBuilder onpropertychange(String onpropertychange) {
		return attribute("onpropertychange", onpropertychange);
	}

	/**
	 * Writes onmousedown="value".
	 */
	public HtmlBuilder onmousedown(String onmousedown) {
		return attribute("onmousedown", onmousedown);
	}

	/**
	 * Writes the value between double quotes exactly as given.
	 */
	private HtmlBuilder attribute(String name, String value) {
		if (StringUtils.isNotBlank(value)) {
			// The leading space separates this attribute from the preceding tag text.
			append(" ").append(name).append("=\"").append(value).append("\"");
		}
		// Returns this so calls can be chained, even when nothing was written.
		return this;
	}
}
