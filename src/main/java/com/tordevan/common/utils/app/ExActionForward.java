/*
 * Wraps a Struts forward, delegating the redirect flag and rebuilding its path with the parameters
 * added through addParam appended as a query string.
 */
package com.tordevan.common.utils.app;

import java.util.Enumeration;
import java.util.Properties;

import org.apache.struts.action.ActionForward;

public class ExActionForward extends ActionForward {

	private static final long serialVersionUID = 4031884566177585799L;

	private Properties params;

	private ActionForward forward;

	public ExActionForward(ActionForward forward) {
		this.forward = forward;
		this.params = new Properties();
	}

	public void addParam(String name, String value) {
		params.put(name, value);
	}

	public String getPath() {
		String uri = this.forward.getPath();
		StringBuffer buffer = new StringBuffer();
		buffer.append(uri);
		boolean isFirst = true;
		Enumeration nameEnum = params.propertyNames();
		while (nameEnum.hasMoreElements()) {
			if (!isFirst) {
				buffer.append("&");
			} else {
				// The first parameter starts with "?" unless the path already has a query:
				// "/list.do" plus page=2 gives "/list.do?page=2", while "/list.do?a=1" gives
				// "/list.do?a=1&page=2".
				if (uri.indexOf("?") == -1) {
					buffer.append("?");
				} else {
					buffer.append("&");
				}
				isFirst = false;
			}

			String name = nameEnum.nextElement().toString();
			buffer.append(name);
			buffer.append("=");
			// Names and values are appended without URL encoding, in the order Properties
			// enumerates them.
			buffer.append(params.getProperty(name));

		}

		return buffer.toString();
	}

	public boolean getRedirect() {
		return forward.getRedirect();
	}
}
