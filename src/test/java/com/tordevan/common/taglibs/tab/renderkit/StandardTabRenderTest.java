/*
 * Builds a tab model by hand, with two items around a separator, and lets the model pick its
 * renderer from configuration. The produced HTML is then checked piece by piece. The checks cover
 * the pane wrapper, the selection of the first item when none is marked, the separator cell, and
 * the hover and click handlers of an unselected item with a URL. They also cover the content panes
 * with their display states and a rough balance of opening and closing tags.
 */
package com.tordevan.common.taglibs.tab.renderkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tordevan.common.taglibs.tab.bean.Tab;
import com.tordevan.common.taglibs.tab.bean.TabItem;
import com.tordevan.common.taglibs.tab.bean.TabSeparator;
import com.tordevan.common.taglibs.tab.core.TabModel;

import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

public class StandardTabRenderTest {

	@Test
	public void rendersItemsAndSeparatorThroughConfiguredRender() {
		TabModel model = new TabModel(new MockPageContext());
		Tab tab = new Tab();
		tab.setId("main");
		tab.setWidth("300px");
		model.setTab(tab);
		model.addTabItem(item("a", "A", null));
		TabSeparator separator = new TabSeparator();
		separator.setWidth("5px");
		model.addTabItem(separator);
		model.addTabItem(item("b", "B", "b.do"));
		// Must run after all items are added; the assertions below show that with nothing selected
		// it marks the first item as selected.
		model.assertTabItemSelect();

		ITabRender render = model.getRender();
		assertEquals(StandardTabRender.class, render.getClass());
		String html = render.render(model);

		assertTrue(html, html.startsWith("<div id=\"main\"  class=\"TabPane\"  style=\"width:300px;\">"));
		// nothing was selected, so the first item is, and only its content shows
		assertTrue(html, html.contains("<td id=\"main_Tab_0\"  class=\"TabItemSelectedMiddle\" >"));
		assertTrue(html, html.contains("<span class=\"TabItemTextSelected\" >A</span>"));
		assertTrue(html, html.contains("<td style=\"width:5px;\"  class=\"TabLine\"  nowrap=\"nowrap\" >"));
		// Cell ids use the item's position in the model, where the separator also counts, so the
		// second item has index 2.
		assertTrue(html, html.contains("<td id=\"main_Tab_2\"  class=\"TabItemMiddle\"  onmouseover=\"main_Tab_2.className='TabItemHoverMiddle';\""
				+ "  onmouseout=\"main_Tab_2.className='TabItemMiddle';\"  onmousedown=\"location.href='b.do';\">"));
		assertTrue(html, html.contains("colspan=\"8\""));
		assertTrue(html, html.contains("<div id=\"main_a_content\"  style=\"width:100%;height:100%;display:block\"  class=\"TabContent\" >ca</div>"));
		assertTrue(html, html.contains("<div id=\"main_b_content\"  style=\"width:100%;height:100%;display:none\"  class=\"TabContent\" >cb</div>"));
		assertTrue(html, html.endsWith("</table></div>"));
		// well formed: every cell, row and div opened is closed
		assertTrue(html, !html.contains("<td<"));
		for (String tag : new String[] { "tr", "td", "div" }) {
			// Splitting with limit -1 keeps trailing empty pieces, so each length is the number of
			// matches plus one, and equal lengths mean equal counts of opening and closing tags.
			// The "[ >]" after the name stops a longer tag such as "<tbody" from counting as "<tr"
			// or "<td".
			assertEquals(tag, html.split("<" + tag + "[ >]", -1).length, html.split("</" + tag + ">", -1).length);
		}
	}

	/**
	 * Gives each item the content "c" plus its name, which is the text the content-pane assertions
	 * look for.
	 */
	private TabItem item(String name, String label, String url) {
		TabItem item = new TabItem();
		item.setName(name);
		item.setLabel(label);
		item.setUrl(url);
		item.setContent("c" + name);
		return item;
	}
}
