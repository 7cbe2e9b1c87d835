/*
 * Drives both table views through the same three calls, beforeBody, one body row and afterBody.
 * The model has one header column and a pagination of 57 rows at 10 per page, which makes six
 * pages. The first test renders page 2 from a request whose URL and parameters feed the page
 * links. The second renders the last page behind a forward and expects the links to point at the
 * forwarding action. Both tests match literal HTML, so any change to spacing or attribute order in
 * the views breaks them.
 */
package com.tordevan.common.taglibs.table.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tordevan.common.taglibs.table.bean.Column;
import com.tordevan.common.taglibs.table.bean.Table;
import com.tordevan.common.taglibs.table.core.TableModel;
import com.tordevan.common.utils.excel.PaginationSupport;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

public class HtmlViewTest {

	@Test
	public void htmlViewWritesHiddenFieldsRowsAndPageLinks() {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/app/list.do");
		request.addParameter("method", "list");
		request.addParameter("t1page", "2");
		// 57 rows in pages of 10 give 6 pages, so page 2 has both a previous and a next page.
		TableModel model = model(request, 2);
		String html = render(new HtmlView(), model);

		assertTrue(html, html.startsWith("<div class=\"exTable\" ><input type=\"hidden\"  id=\"t1page\"  value=\"2\" >"
				+ "<input type=\"hidden\"  id=\"t1sort\"  value=\"name\" >"));
		assertTrue(html, html.contains("<tr><th>Name</th>"));
		assertTrue(html, html.contains("<tbody class=\"tableBody\" >\n\t<tr><td>x</td>"));
		assertTrue(html, html.contains("class=\"toolbar\""));
		// The links keep the other request parameter and change only the page number: first and
		// previous go to 1, next to 3 and last to 6.
		assertTrue(html, html.contains("<td>\u517157\u6761\u8bb0\u5f55/\u51716\u9875&#160;"
				+ "<a href=\"/app/list.do?t1page=1&method=list\">\u9996\u9875</a>&#160;"
				+ "<a href=\"/app/list.do?t1page=1&method=list\">\u4e0a\u4e00\u9875</a>&#160;"
				+ "<a href=\"/app/list.do?t1page=3&method=list\">\u4e0b\u4e00\u9875</a>&#160;"
				+ "<a href=\"/app/list.do?t1page=6&method=list\">\u672b\u9875</a>&#160;</td>"));
		// the links set the page parameter only while they are built
		assertEquals("2", model.getRegistry().getParameter("t1page"));
	}

	@Test
	public void htmlExViewOnLastPageLinksBackToForwardingAction() {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/WEB-INF/list.jsp");
		// A forwarded request keeps its original URI in this servlet attribute, and the view links
		// to that instead of the request's JSP path.
		request.setAttribute("javax.servlet.forward.request_uri", "/app/item.do");
		TableModel model = model(request, 6);
		String html = render(new HtmlExView(), model);

		assertTrue(html, html.startsWith("<div>\n<table border=\"0\""));
		assertTrue(html, html.contains("<table id=\"t1\" ><thead>\n\t<tr><th>Name</th>\n\t</tr></thead>"));
		// On page 6 of 6, previous points at page 5, while next and last have no target and are
		// written as plain spans.
		assertTrue(html, html.contains("<a href=\"/app/item.do?t1page=5\">\u4e0a\u4e00\u9875</a>&#160;"
				+ "<span>\u4e0b\u4e00\u9875</span>&#160;<span>\u672b\u9875</span>"));
		assertFalse(html, html.contains("t1page=6"));
	}

	private TableModel model(MockHttpServletRequest request, int page) {
		Table table = new Table();
		table.setTableId("t1");
		// setSort is chained and its result is what the table holds; the cast on the next line
		// reaches it again to set the total of 57, and the sort value shows up as the hidden
		// t1sort field.
		table.setDataValues(new PaginationSupport(page, 10).setSort("name"));
		((PaginationSupport) table.getDataValues()).setTotalCount(57);
		TableModel model = new TableModel(new MockPageContext(new MockServletContext(), request), table);
		Column header = new Column();
		header.setValue("<th>Name</th>");
		model.getColumnHandler().addHeaderColumn(header);
		return model;
	}

	/**
	 * Calls the view in the order a table tag would, with a single body row; afterBody returns the
	 * whole HTML built across the three calls.
	 */
	private String render(View view, TableModel model) {
		view.beforeBody(model);
		Column cell = new Column();
		cell.setValue("<td>x</td>");
		view.body(model, cell, true, true);
		return (String) view.afterBody(model);
	}
}
