/*
 * Contract for turning a filled-in TabModel into the complete HTML string of one tab control.
 */
package com.tordevan.common.taglibs.tab.renderkit;

import com.tordevan.common.taglibs.tab.core.TabModel;

public interface ITabRender {

	public String render(TabModel model);
}
