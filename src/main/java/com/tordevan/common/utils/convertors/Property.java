/*
 * Stores a name and a value as strings, returned unchanged by the getters; both stay null until
 * set.
 */
package com.tordevan.common.utils.convertors;

/**
 * 转换器的一个属性(converters/converter/property元素)。
 */
public class Property {

	private String name;

	private String value;

	public Property() {

	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
