package com.tordevan.common.taglibs.tab.bean;

import com.tordevan.common.taglibs.util.Attributes;

/**
 * The tab component itself: its element id, which also prefixes the ids of its items, and its
 * optional CSS width and height (for example "300px" or "100%").
 */
public class Tab extends Attributes {

	private static final long serialVersionUID = -5250484434791474126L;

	/**
	 * These keys name the entries in the Attributes map. Each setter puts under its key, and each
	 * getter reads the entry back as a String.
	 */
	public static final String ID = "id";

	public static final String WIDTH = "width";

	public static final String HEIGHT = "height";

	public void setId(String id) {
		this.put(ID, id);
	}

	public String getId() {
		return this.getAttributeAsString(ID);
	}

	public void setWidth(String width) {
		this.put(WIDTH, width);
	}

	public String getWidth() {
		return this.getAttributeAsString(WIDTH);
	}

	public void setHeight(String height) {
		this.put(HEIGHT, height);
	}

	public String getHeight() {
		return this.getAttributeAsString(HEIGHT);
	}
}
