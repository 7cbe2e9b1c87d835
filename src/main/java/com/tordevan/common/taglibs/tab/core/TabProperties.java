/*
 * Reads the tab settings by passing "tab.properties" to BaseProperties.init when the object is
 * built. It also defines the CSS class names and slot indices that StandardTabRender uses.
 * getProperty adds the "tab." prefix to each key, so getProperty("render") reads the entry
 * "tab.render".
 */
package com.tordevan.common.taglibs.tab.core;

import com.tordevan.common.taglibs.util.BaseProperties;

public class TabProperties extends BaseProperties {

	private static final long serialVersionUID = -1391391170118725582L;

	public static final String PREFIX= "tab.";
	
	public static final String TAB_PROPERTIES = PREFIX + "properties";

    public static final String STYLE_CLASS = "styleClass";

    public static final String RENDER = "render";

    /**
     * These four values index the class-name array built in StandardTabRender.getTabClass, so they
     * must stay 0 to 3 and stay distinct.
     */
    public static final int TABITEM_LEFT = 0;

    public static final int TABITEM_MIDDLE = 1;

    public static final int TABITEM_RIGHT = 2;

    public static final int TABITEM_TEXT = 3;

    public static final String TAB_INNER_CLASS = "TabBack";

    public static final String TABITEM_LEFT_CLASS = "TabItemLeft";

    public static final String TABITEM_LEFT_RIGHT_CLASS = "TabItemLeftRight";

    public static final String TABITEM_RIGHT_CLASS = "TabItemRight";

    public static final String TABITEM_SELECTED_LEFT_CLASS = "TabItemSelectedLeft";

    public static final String TABITEM_SELECTED_RIGHT_CLASS = "TabItemSelectedRight";

    public static final String TABITEM_MIDDLE_CLASS = "TabItemMiddle";

    public static final String TABITEM_SELECTED_MIDDLE_CLASS = "TabItemSelectedMiddle";

    public static final String TABITEM_TEXT_CLASS = "TabItemText";

    public static final String TABITEM_TEXT_SELECTED_CLASS = "TabItemTextSelected";

    public static final String TABITEM_RIGHT_SELECTED_LEFT_CLASS = "TabItemRightSelectedLeft";

    public static final String TABITEM_LEFT_SELECTED_RIGHT_CLASS = "TabItemLeftSelectedRight";

    public static final String TAB_SEPARATOR_CLASS = "TabLine";

    public static final String TABCONTAINER_CLASS = "TabContent";

    public static final String TABBODY_CLASS = "TabBody";

    public static final String HTML_SPACE = "&nbsp;";

    public TabProperties() {
        this.init();
    }

   /**
    * Returns null when the prefixed key is absent; the value is cast to String, so a stored entry
    * of another type would throw ClassCastException.
    */
   public String getProperty(String name){
       return (String)this.get(PREFIX + name);
   }

    public void init() {
        super.init(TAB_PROPERTIES);
    }
}
