/*
 * A marker subtype: the renderer and TabModel check for it with instanceof, draw separator cells
 * instead of a tab, and never pick it as the selected tab.
 */
package com.tordevan.common.taglibs.tab.bean;

public class TabSeparator extends TabItem {

	private static final long serialVersionUID = 4393556707915079495L;

}
