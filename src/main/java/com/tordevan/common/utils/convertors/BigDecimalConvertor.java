/*
 * Parses a conversion input into a BigDecimal through its toString form, and returns the settable
 * default instead when the input is null or an empty string.
 */
package com.tordevan.common.utils.convertors;

import java.math.BigDecimal;

import org.apache.commons.beanutils.Converter;

public class BigDecimalConvertor implements Converter {
	private Object defaultValue = null;

	@Override
	public Object convert(@SuppressWarnings("rawtypes") Class type, Object value) {
		if(value==null||"".equals(value))
			return this.defaultValue;
		else
			return new BigDecimal(value.toString());
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(Object value) {
		this.defaultValue = value;
	}
}
