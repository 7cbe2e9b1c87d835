/*
 * Holds one converter's settings as plain bean properties: the converter class name, the register
 * target, whether it is used, and its Property entries, kept in the order addProperty receives
 * them.
 */
package com.tordevan.common.utils.convertors;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个类型转换器的配置(converters/converter元素)：转换器类、注册的目标类型、是否启用及其属性。
 */
public class Convert {

	private String className;

	private String register;

	/**
	 * A converter whose element has no "used" attribute is registered.
	 */
	private boolean used = true;

	@SuppressWarnings("rawtypes")
	private List properties = new ArrayList();

	public Convert() {

	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getRegister() {
		return register;
	}

	public void setRegister(String register) {
		this.register = register;
	}

	public boolean isUsed() {
		return used;
	}

	public void setUsed(boolean used) {
		this.used = used;
	}

	@SuppressWarnings("unchecked")
	public void addProperty(Property property) {
		// Duplicates are kept, and this is the same list getProperties returns, so changes made
		// through either one are shared.
		properties.add(property);
	}

	@SuppressWarnings("rawtypes")
	public List getProperties() {
		return properties;
	}

}
