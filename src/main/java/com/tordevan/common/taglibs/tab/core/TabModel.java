/*
 * Collects the state of one tab control for a page: the Tab bean, its items in the order they were
 * added, and settings read through TabProperties. The renderer class named by the render property
 * is loaded once by reflection and kept in a static field that all models share, so the first
 * successful load sets the renderer for every later model. Callers add items, call
 * assertTabItemSelect to settle the selection, and then pass the model to getRender().render.
 * destroy clears the references once rendering is done.
 */
package com.tordevan.common.taglibs.tab.core;

import com.tordevan.common.taglibs.tab.bean.Tab;
import com.tordevan.common.taglibs.tab.bean.TabItem;
import com.tordevan.common.taglibs.tab.bean.TabSeparator;
import com.tordevan.common.taglibs.tab.renderkit.ITabRender;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.PageContext;

public class TabModel {

    private Tab tab;

    private PageContext pageContext;

    private List tabItems = new ArrayList();

    private TabProperties properties = new TabProperties();

    /**
     * Shared by every TabModel; it stays null after a failed load, so each later getRender call
     * tries the load again.
     */
    private static ITabRender render = null;

    public TabModel(PageContext pageContext) {
        this.pageContext = pageContext;
    }

    public PageContext getPageContext() {
        return this.pageContext;
    }

    public Tab getTab() {
        return tab;
    }

    public void setTab(Tab tab) {
        this.tab = tab;
    }

    public void addTabItem(TabItem item) {
        this.tabItems.add(item);
    }

    public List getTabItems() {
        return tabItems;
    }

    public TabProperties getProperties() {
        return properties;
    }

    public ITabRender getRender() {
        if (render == null) {
            String renderClassName = properties.getProperty(TabProperties.RENDER);
            try {
                Class renderClass = Class.forName(renderClassName);
                render = (ITabRender) renderClass.newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return render;
    }

    /**
     * 确保有一个TabItem被选中，同时最多只有一个TabItem被选中
     */
    public void assertTabItemSelect() {
        // First pass: the first item whose selected value is "true" is kept, and every item after
        // it is forced to "false".
        boolean isFound = false;
        boolean isSetSelected = false;
        for (Iterator itr = this.getTabItems().iterator(); itr.hasNext();) {
            TabItem item = (TabItem) itr.next();
            if (isSetSelected) {
                item.setSelected("false");
            } else if (item.isSelected()) {
                isFound = true;
                isSetSelected = true;
            }
        }
        // Second pass, run only when no item was selected: the first item that is not a
        // TabSeparator is selected. For example, with [separator, A, B] and nothing selected, A
        // becomes selected.
        if (!isFound) {
            for (Iterator itr = this.getTabItems().iterator(); itr.hasNext();) {
                TabItem item = (TabItem) itr.next();
                if (!(item instanceof TabSeparator)) {
                    item.setSelected("true");
                    break;
                }
            }
        }
    }

    public void destroy() {
        this.pageContext = null;
        this.tab = null;
        // After this, getTabItems returns null, so this must be the last call made on the model.
        this.tabItems = null;
    }
}
