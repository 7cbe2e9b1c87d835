/*
 * Builds the tab control's HTML with an HtmlBuilder as an outer div that holds a table. The header
 * row has one or more cells per item plus a trailing filler separator cell. The body row has one
 * spanning cell that holds one content div per non-separator item, and only selected items are
 * shown. Class names for tab cells come from getTabClass, which looks at the item's own selected
 * flag and at its predecessor's. Selection should be settled first with
 * TabModel.assertTabItemSelect, because every item marked selected is styled and shown as
 * selected.
 */
package com.tordevan.common.taglibs.tab.renderkit;

import com.tordevan.common.taglibs.tab.bean.Tab;
import com.tordevan.common.taglibs.tab.bean.TabItem;
import com.tordevan.common.taglibs.tab.bean.TabSeparator;
import com.tordevan.common.taglibs.tab.core.TabModel;
import com.tordevan.common.taglibs.tab.core.TabProperties;
import com.tordevan.common.utils.format.HtmlBuilder;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class StandardTabRender implements ITabRender {

    /*
     * (non-Javadoc)
     *
     * @see com.tordevan.common.taglibs.tab.renderkit.ITabRender#render(com.tordevan.common.taglibs.tab.core.TabModel)
     */
    public String render(TabModel model) {
        // The order matters because elements opened in one step are closed in a later one:
        // renderTabBegin opens the div, table and tbody, the middle two steps add complete rows,
        // and renderTabEnd closes the tbody, table and div.
        HtmlBuilder builder = new HtmlBuilder();
        renderTabBegin(builder, model);
        renderTabItemHeader(builder, model);
        renderTabItemContent(builder, model);
        renderTabEnd(builder, model);
        return builder.toString();
    }

    public HtmlBuilder renderTabBegin(HtmlBuilder builder, TabModel model) {
        final Tab tab = model.getTab();
        builder.div().id(tab.getId()).styleClass(model.getProperties().getProperty(TabProperties.STYLE_CLASS));
        // The style attribute is always written, and it is empty when neither width nor height is
        // set. With width 300px and height 200px it becomes style="width:300px;height:200px".
        builder.append(" style=").quote();
        if (tab.getWidth() != null) {
            builder.append("width:").append(tab.getWidth()).append(";");
        }
        if (tab.getHeight() != null) {
            builder.append("height:").append(tab.getHeight());
        }
        builder.quote().close();//style属性

        // A table with no border or spacing and the TabBack class; its tbody stays open until
        // renderTabEnd.
        builder.table(0).border("0px").cellPadding("0").cellSpacing("0");
        builder.styleClass(TabProperties.TAB_INNER_CLASS).close();
        builder.tbody(0).close();
        return builder;
    }

    public HtmlBuilder renderTabItemHeader(HtmlBuilder builder, TabModel model) {
        builder.tr(0).close();
        // A separator item can add two cells, and a tab adds one. The call after the loop uses the
        // -1 sentinel to add the trailing filler cell.
        for (int idx = 0; idx < model.getTabItems().size(); idx++) {
            renderTabItemHeader(builder, model, idx);
        }
        createTabSeparator(builder, model, -1);
        builder.trEnd(0);
        return builder;
    }

    /**
     * Separators go to createTabSeparator; every other item gets a single cell from
     * createTabMiddle.
     */
    public HtmlBuilder renderTabItemHeader(HtmlBuilder builder, TabModel model, int idx) {
        TabItem tabItem = (TabItem) model.getTabItems().get(idx);
        if (tabItem instanceof TabSeparator) {
            return createTabSeparator(builder, model, idx);
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append(createTabMiddle(builder, model, idx));
        return builder;
    }

    public HtmlBuilder renderTabItemContent(HtmlBuilder builder, TabModel model) {
        renderTabItemContentBegin(builder, model);
        for (Iterator itr = model.getTabItems().iterator(); itr.hasNext();) {
            TabItem tabItem = (TabItem) itr.next();
            if (tabItem instanceof TabSeparator) {
                continue;
            }
            // The content div id is tabId_name_content, so tab "main" with item "home" gives
            // main_home_content. Two items with the same name produce the same id.
            builder.div().id(model.getTab().getId() + "_" + tabItem.getName() + "_content");
            // This display value is the only thing that switches content panels; the selected item
            // gets block and the others get none.
            builder.style("width:100%;height:100%;display:" + (tabItem.isSelected() ? "block" : "none"));
            builder.styleClass(TabProperties.TABCONTAINER_CLASS).close();
            builder.append(tabItem.getContent());
            builder.divEnd();
        }

        renderTabItemContentEnd(builder, model);
        return builder;
    }

    private HtmlBuilder renderTabItemContentBegin(HtmlBuilder builder, TabModel model) {
        // tbody
        builder.tr(0).close();
        builder.td(0).style("height:100%");
        // The span is twice the item count plus two, so 3 items give colspan 8 and the body cell
        // stretches under the header cells.
        builder.colSpan(String.valueOf((model.getTabItems().size() * 2) + 2));
        builder.styleClass(TabProperties.TABBODY_CLASS);
        builder.close();
        return builder;
    }

    private HtmlBuilder renderTabItemContentEnd(HtmlBuilder builder, TabModel model) {
        // Closes the td and tr opened in renderTabItemContentBegin; the tbody, table and div stay
        // open for renderTabEnd.
        builder.tdEnd();
        builder.trEnd(0);
        return builder;
    }

    public HtmlBuilder renderTabEnd(HtmlBuilder builder, TabModel model) {
        builder.tbodyEnd(0);
        builder.tableEnd(0);
        // end div
        builder.divEnd();
        return builder;
    }

    /**
     * Emits one td, with an id from getTabItemId and the MIDDLE class from getTabClass. It wraps a
     * full-size nested table that holds an optional image cell and an optional label cell.
     */
    private HtmlBuilder createTabMiddle(HtmlBuilder builder, TabModel model, int idx) {
        TabItem tabItem = (TabItem) model.getTabItems().get(idx);
        String tabItemId = getTabItemId(model, idx);
        builder.td(0).id(tabItemId);
        builder.styleClass(getTabClass(model, idx, TabProperties.TABITEM_MIDDLE));
        // Selected or disabled tabs get no hover handlers and no navigation. The handlers refer to
        // the cell by its id as a script global and switch it between TabItemHoverMiddle and
        // TabItemMiddle.
        if (!tabItem.isSelected() && !tabItem.isDisabled()) {
            builder.onmouseover(tabItemId + ".className='TabItemHoverMiddle';");
            builder.onmouseout(tabItemId + ".className='TabItemMiddle';");
            // The URL is placed inside single quotes in the location.href script, and it runs on
            // mousedown.
            if (StringUtils.isNotBlank(tabItem.getUrl())) {
                builder.onmousedown("location.href='" + tabItem.getUrl() + "';");
            }
        }
        builder.close();

        builder.table(0).border("0").cellPadding("0").cellSpacing("0");
        builder.style("width:100%;height:100%");
        if(StringUtils.isNotBlank(tabItem.getTitle())){
            builder.title(tabItem.getTitle());
        }
        builder.close();
        builder.tbody(0).close();
        builder.tr(0).close();
        // The image cell is written only when the image value is not blank, and it gets 3px of
        // padding on each side.
        if (StringUtils.isNotBlank(tabItem.getImage())) {
            builder.td(0).style("padding:0px 3px;").close();
            builder.img(tabItem.getImage());
            builder.tdEnd();
        }
        if (StringUtils.isNotBlank(tabItem.getLabel())) {
            builder.td(0).nowrap().close();
            builder.span().styleClass(getTabClass(model, idx, TabProperties.TABITEM_TEXT)).close();
            // A disabled label is wrapped in an extra inner span; the opening and closing checks
            // both use isDisabled, so the spans stay balanced.
            if (tabItem.isDisabled()) {
                builder.span().disabled().close();
            }
            builder.append(tabItem.getLabel());
            if (tabItem.isDisabled()) {
                builder.spanEnd();
            }
            builder.spanEnd();
            builder.tdEnd();
        }
        builder.trEnd(0);
        builder.tbodyEnd(0);
        builder.tableEnd(0);

        // end td
        builder.tdEnd();
        return builder;
    }

    private String getTabItemId(TabModel model, int idx) {
        // The id is tabId_Tab_index, so tab "main" at index 2 gives main_Tab_2. The index is the
        // position in the list, so separators are counted too.
        return new StringBuffer().append(model.getTab().getId()).append("_Tab_").append(idx).toString();
    }

    private HtmlBuilder createTabSeparator(HtmlBuilder builder, TabModel model, int idx) {
        List tabItems = model.getTabItems();
        // The -1 sentinel marks the trailing filler: a single TabLine cell holding a non-breaking
        // space, with no use of the item list.
        if (idx == -1) {
            builder.td(0);
            builder.styleClass(TabProperties.TAB_SEPARATOR_CLASS).close();
            builder.append(TabProperties.HTML_SPACE);
            builder.tdEnd();
            return builder;
        } else if (idx > 0) {
            TabItem prevTab = (TabItem) tabItems.get(idx - 1);
            builder.td(0).close();
            builder.div().styleClass(
                    prevTab.isSelected() ? TabProperties.TABITEM_SELECTED_RIGHT_CLASS
                            : TabProperties.TABITEM_RIGHT_CLASS).close();
            builder.divEnd();
            builder.tdEnd();
        }
        TabItem tab = (TabItem) tabItems.get(idx);
        // The separator cell and its inner div both take the item's width as is, so "10px" gives
        // width:10px;.
        builder.td(0).style("width:" + tab.getWidth() + ";").styleClass(TabProperties.TAB_SEPARATOR_CLASS).nowrap()
                .close();
        builder.div().style("width:" + tab.getWidth() + ";" + "white-space:nowrap;").styleClass(
                TabProperties.TABITEM_TEXT_CLASS).close();
        builder.divEnd();
        builder.tdEnd();
        return builder;
    }

    /**
     * 取出标签的class属性的值
     */
    private String getTabClass(TabModel model, int idx, int pos) {
        List tabItems = model.getTabItems();
        // The index is checked against the list, so the -1 sentinel used for the filler cell must
        // never reach this method.
        if (idx < 0 || idx >= tabItems.size()) {
            throw new IndexOutOfBoundsException();
        }
        TabItem tabItem = (TabItem) tabItems.get(idx);
        // Slots that are not set stay as empty strings; the RIGHT slot is filled only for the last
        // item of a list that has more than one item.
        String[] classNames = { "", "", "", "" };
        // The first item's classes depend only on its own selected flag.
        if (idx == 0) {// 是否为第一个TabItem
            if (tabItem.isSelected()) {
                classNames[TabProperties.TABITEM_LEFT] = TabProperties.TABITEM_SELECTED_LEFT_CLASS;
                classNames[TabProperties.TABITEM_MIDDLE] = TabProperties.TABITEM_SELECTED_MIDDLE_CLASS;
                classNames[TabProperties.TABITEM_TEXT] = TabProperties.TABITEM_TEXT_SELECTED_CLASS;
            } else {
                classNames[TabProperties.TABITEM_LEFT] = TabProperties.TABITEM_LEFT_CLASS;
                classNames[TabProperties.TABITEM_MIDDLE] = TabProperties.TABITEM_MIDDLE_CLASS;
                classNames[TabProperties.TABITEM_TEXT] = TabProperties.TABITEM_TEXT_CLASS;
            }
        } else if (idx > 0 && idx < tabItems.size() - 1) {
            TabItem prevTabItem = (TabItem) tabItems.get(idx - 1);
            if (prevTabItem instanceof TabSeparator) {
                if (tabItem.isSelected()) {
                    classNames[TabProperties.TABITEM_LEFT] = TabProperties.TABITEM_SELECTED_LEFT_CLASS;
                    classNames[TabProperties.TABITEM_MIDDLE] = TabProperties.TABITEM_SELECTED_MIDDLE_CLASS;
                    classNames[TabProperties.TABITEM_TEXT] = TabProperties.TABITEM_TEXT_SELECTED_CLASS;
                } else {
                    classNames[TabProperties.TABITEM_LEFT] = TabProperties.TABITEM_LEFT_CLASS;
                    classNames[TabProperties.TABITEM_MIDDLE] = TabProperties.TABITEM_MIDDLE_CLASS;
                    classNames[TabProperties.TABITEM_TEXT] = TabProperties.TABITEM_TEXT_CLASS;
                }
            } else {
                if (prevTabItem.isSelected()) {
                    classNames[TabProperties.TABITEM_LEFT] = TabProperties.TABITEM_RIGHT_SELECTED_LEFT_CLASS;
                    classNames[TabProperties.TABITEM_MIDDLE] = TabProperties.TABITEM_MIDDLE_CLASS;
                    classNames[TabProperties.TABITEM_TEXT] = TabProperties.TABITEM_TEXT_CLASS;
                } else if (tabItem.isSelected()) {
                    classNames[TabProperties.TABITEM_LEFT] = TabProperties.TABITEM_LEFT_SELECTED_RIGHT_CLASS;
                    classNames[TabProperties.TABITEM_MIDDLE] = TabProperties.TABITEM_SELECTED_MIDDLE_CLASS;
                    classNames[TabProperties.TABITEM_TEXT] = TabProperties.TABITEM_TEXT_SELECTED_CLASS;
                } else {
                    classNames[TabProperties.TABITEM_LEFT] = TabProperties.TABITEM_LEFT_RIGHT_CLASS;
                    classNames[TabProperties.TABITEM_MIDDLE] = TabProperties.TABITEM_MIDDLE_CLASS;
                    classNames[TabProperties.TABITEM_TEXT] = TabProperties.TABITEM_TEXT_CLASS;
                }
            }
        } else {
            // The last item (idx equal to size - 1, with size above 1) uses the middle rules and
            // also fills RIGHT. For [A, B] with B selected, this gives TabItemLeftSelectedRight,
            // TabItemSelectedMiddle, TabItemTextSelected and TabItemSelectedRight.
            TabItem prevTabItem = (TabItem) tabItems.get(idx - 1);
            if (prevTabItem instanceof TabSeparator) {
                if (tabItem.isSelected()) {
                    classNames[TabProperties.TABITEM_LEFT] = TabProperties.TABITEM_SELECTED_LEFT_CLASS;
                    classNames[TabProperties.TABITEM_MIDDLE] = TabProperties.TABITEM_SELECTED_MIDDLE_CLASS;
                    classNames[TabProperties.TABITEM_TEXT] = TabProperties.TABITEM_TEXT_SELECTED_CLASS;
                    classNames[TabProperties.TABITEM_RIGHT] = TabProperties.TABITEM_SELECTED_RIGHT_CLASS;
                } else {
                    classNames[TabProperties.TABITEM_LEFT] = TabProperties.TABITEM_LEFT_CLASS;
                    classNames[TabProperties.TABITEM_MIDDLE] = TabProperties.TABITEM_MIDDLE_CLASS;
                    classNames[TabProperties.TABITEM_TEXT] = TabProperties.TABITEM_TEXT_CLASS;
                    classNames[TabProperties.TABITEM_RIGHT] = TabProperties.TABITEM_RIGHT_CLASS;
                }
            } else {
                if (prevTabItem.isSelected()) {
                    classNames[TabProperties.TABITEM_LEFT] = TabProperties.TABITEM_RIGHT_SELECTED_LEFT_CLASS;
                    classNames[TabProperties.TABITEM_MIDDLE] = TabProperties.TABITEM_MIDDLE_CLASS;
                    classNames[TabProperties.TABITEM_TEXT] = TabProperties.TABITEM_TEXT_CLASS;
                    classNames[TabProperties.TABITEM_RIGHT] = TabProperties.TABITEM_RIGHT_CLASS;
                } else if (tabItem.isSelected()) {
                    classNames[TabProperties.TABITEM_LEFT] = TabProperties.TABITEM_LEFT_SELECTED_RIGHT_CLASS;
                    classNames[TabProperties.TABITEM_MIDDLE] = TabProperties.TABITEM_SELECTED_MIDDLE_CLASS;
                    classNames[TabProperties.TABITEM_TEXT] = TabProperties.TABITEM_TEXT_SELECTED_CLASS;
                    classNames[TabProperties.TABITEM_RIGHT] = TabProperties.TABITEM_SELECTED_RIGHT_CLASS;
                } else {
                    classNames[TabProperties.TABITEM_LEFT] = TabProperties.TABITEM_LEFT_RIGHT_CLASS;
                    classNames[TabProperties.TABITEM_MIDDLE] = TabProperties.TABITEM_MIDDLE_CLASS;
                    classNames[TabProperties.TABITEM_TEXT] = TabProperties.TABITEM_TEXT_CLASS;
                    classNames[TabProperties.TABITEM_RIGHT] = TabProperties.TABITEM_RIGHT_CLASS;
                }
            }
        }
        // Within this class, createTabMiddle is the only caller, and it asks for the MIDDLE and
        // TEXT slots.
        return classNames[pos];
    }

}
