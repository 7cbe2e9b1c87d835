package com.tordevan.common.taglibs.util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Named string attributes of a component bean; subclasses expose them through getters and setters
 * keyed by constants.
 */
public class Attributes implements Serializable {

	private static final long serialVersionUID = -3460386735424434713L;

	/**
	 * A HashMap, so names have no order.
	 */
	private Map attributes = new HashMap();

	/**
	 * A null value is kept, and reads back as null like a name never set.
	 */
	public void put(String name, String value) {
		this.attributes.put(name, value);
	}

	public String getAttributeAsString(String name) {
		// The cast holds because values only ever go in through put(String, String).
		return (String) this.attributes.get(name);
	}
}
