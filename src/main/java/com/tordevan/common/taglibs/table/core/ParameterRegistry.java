package com.tordevan.common.taglibs.table.core;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.ServletRequest;

/**
 * The request parameters a table carries into its links. Its own parameters are named by the table
 * key plus a suffix: with key "t1" they are t1page, t1maxRows, t1sort and t1sortOrder; every other
 * request parameter (the action's method, search fields) is kept as it came.
 */
public class ParameterRegistry {

	public static final String PAGE = "page";

	public static final String MAX_ROWS = "maxRows";

	public static final String SORT = "sort";

	public static final String SORT_ORDER = "sortOrder";

	private static final String DEFAULT_ENCODING = "UTF-8";

	private final String tableKey;

	private final String encoding;

	/** name -> String[], in the request's order. */
	private final Map parameterMap = new LinkedHashMap();

	public ParameterRegistry(TableModel model) {
		this.tableKey = model.getTableKey();
		ServletRequest request = model.getPageContext().getRequest();
		// Link values are encoded in the request's own encoding so that they decode back the same
		// way. UTF-8 is used when the request names none.
		this.encoding = request.getCharacterEncoding() != null ? request.getCharacterEncoding() : DEFAULT_ENCODING;
		// Copies the entries into this registry's own map, so addParameter changes only the
		// registry and never the request. The LinkedHashMap keeps the request's order for the
		// "others" group.
		this.parameterMap.putAll(request.getParameterMap());
	}

	/**
	 * The first value of the parameter, or null if it is not registered.
	 */
	public String getParameter(String name) {
		String[] values = (String[]) parameterMap.get(name);
		// A name mapped to an empty array counts as absent.
		if (values == null || values.length == 0) {
			return null;
		}
		return values[0];
	}

	/**
	 * Replaces the parameter's values with this one; a null value removes the parameter, so putting
	 * back a value read as null restores its absence.
	 */
	public void addParameter(String name, String value) {
		if (value == null) {
			parameterMap.remove(name);
		} else {
			// Always stores a one-element array, so a multi-valued parameter collapses to this
			// single value.
			parameterMap.put(name, new String[] { value });
		}
	}

	/**
	 * The registered parameters as a query string, each written as "&name=value" (URL-encoded in
	 * the request's character encoding, UTF-8 when it has none), so the result starts with '&' and
	 * is empty when nothing is written. Groups come in the argument order: the table's sort and
	 * sortOrder, its page, the other parameters, its maxRows.
	 */
	public String getURLParameterString(boolean sort, boolean page, boolean others, boolean maxRows) {
		StringBuffer buffer = new StringBuffer();
		if (sort) {
			appendParameter(buffer, tableKey + SORT);
			appendParameter(buffer, tableKey + SORT_ORDER);
		}
		if (page) {
			appendParameter(buffer, tableKey + PAGE);
		}
		if (others) {
			for (Iterator itr = parameterMap.keySet().iterator(); itr.hasNext();) {
				String name = (String) itr.next();
				// Table parameters are skipped here so that they appear only in their own groups
				// and never twice.
				if (!isTableParameter(name)) {
					appendParameter(buffer, name);
				}
			}
		}
		if (maxRows) {
			appendParameter(buffer, tableKey + MAX_ROWS);
		}
		return buffer.toString();
	}

	private boolean isTableParameter(String name) {
		// Names are compared whole. With key "t1", a parameter named "t1pages" counts as an other
		// parameter.
		return name.equals(tableKey + PAGE) || name.equals(tableKey + MAX_ROWS) || name.equals(tableKey + SORT)
				|| name.equals(tableKey + SORT_ORDER);
	}

	private void appendParameter(StringBuffer buffer, String name) {
		String[] values = (String[]) parameterMap.get(name);
		// An absent parameter writes nothing, not "name=".
		if (values == null) {
			return;
		}
		// Every value of a multi-valued parameter is written, as in "&a=1&a=2".
		for (int i = 0; i < values.length; i++) {
			buffer.append('&').append(encode(name)).append('=').append(encode(values[i]));
		}
	}

	private String encode(String text) {
		// A null value is written as an empty value, as in "&a=".
		if (text == null) {
			return "";
		}
		try {
			return URLEncoder.encode(text, encoding);
		} catch (UnsupportedEncodingException e) {
			// Reached only when the request names an encoding the JVM does not know; UTF-8 is
			// always supported.
			throw new IllegalStateException("Unsupported encoding " + encoding);
		}
	}
}
