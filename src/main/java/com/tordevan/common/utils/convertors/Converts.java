/*
 * Root object that Digester fills through addConverter, with one Convert per converter element,
 * kept in document order.
 */
package com.tordevan.common.utils.convertors;

import java.util.ArrayList;
import java.util.List;

public class Converts {

	@SuppressWarnings("rawtypes")
	private List converters = new ArrayList();

	public Converts() {

	}

	public void addConverter(Convert converter) {
		converters.add(converter);
	}

	@SuppressWarnings("rawtypes")
	public List getConverters() {
		return converters;
	}

}
