/*
 * Holds one tab's settings as string entries in an attribute map keyed by the public constants,
 * and each getter reads its entry back through getAttributeAsString. Flags such as selected and
 * disabled are stored as strings, and isSelected and isDisabled treat only the exact value "true"
 * as set.
 */
package com.tordevan.common.taglibs.tab.bean;

import com.tordevan.common.taglibs.util.Attributes;

public class TabItem extends Attributes {

	private static final long serialVersionUID = 409477119609325938L;

	public static final String NAME = "name";

	public static final String LABEL = "label";

	public static final String IMAGE = "image";
	
	public static final String WIDTH = "width";

	public static final String SELECTED = "selected";

	public static final String DISABLED = "disabled";

	public static final String CONTENT = "content";

	public static final String URL = "url";
	
	public static final String TITLE = "title";

	public void setName(String name) {
		this.put(NAME,name);
	}

	public String getName() {
		return this.getAttributeAsString(NAME);
	}

	public void setLabel(String label) {
		this.put(LABEL,label);
	}

	public String getLabel() {
		return this.getAttributeAsString(LABEL);
	}

	public void setImage(String image) {
		this.put(IMAGE,image);
	}

	public String getImage() {
		return this.getAttributeAsString(IMAGE);
	}

	public void setContent(String content) {
		this.put(CONTENT,content);
	}

	public String getContent() {
		return this.getAttributeAsString(CONTENT);
	}

	/**
	 * Stores the raw string; TabModel.assertTabItemSelect writes "true" or "false" here so that
	 * only one tab ends up selected.
	 */
	public void setSelected(String selected) {
		this.put(SELECTED, selected);
	}

	public String getSelected() {
		return this.getAttributeAsString(SELECTED);
	}

	/**
	 * Case-sensitive: "TRUE", "yes" or a missing entry (null) all give false.
	 */
	public boolean isSelected() {
		return "true".equals(getSelected());
	}

	public void setDisabled(String disabled) {
		this.put(DISABLED,disabled);
	}

	public String getDisabled() {
		return this.getAttributeAsString(DISABLED);
	}

	public boolean isDisabled() {
		return "true".equals(getDisabled());
	}

    /**
     * The standard renderer writes this string as is into a CSS width for separator cells, for
     * example "10px" becomes width:10px;.
     */
    public void setWidth(String width) {
        this.put(WIDTH, width);
    }
    
    public String getWidth() {
        return this.getAttributeAsString(WIDTH);
    }
    
    /**
     * When this is not blank, the renderer navigates to it on mousedown, but only for a tab that
     * is neither selected nor disabled.
     */
    public void setUrl(String url) {
        this.put(URL, url);
    }
    
    public String getUrl() {
        return this.getAttributeAsString(URL);
    }
    
    public void setTitle(String title) {
        this.put(TITLE,title);
    }

    public String getTitle() {
        return this.getAttributeAsString(TITLE);
    }

}
