package com.tordevan.common.taglibs.table.core;

import com.tordevan.common.taglibs.table.bean.Column;
import com.tordevan.common.taglibs.table.bean.Table;
import com.tordevan.common.taglibs.util.BaseProperties;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

import org.apache.commons.lang.StringUtils;

/**
 * What a view renders one table from: the table's attributes, its header cells, the request
 * parameters its links carry, the table.properties settings and the texts.
 */
public class TableModel {

	/** Table id (and parameter prefix) of a table that names none. */
	public static final String DEFAULT_TABLE_ID = "ec";

	/** Set by the container on a forwarded request (action to JSP): the address first asked for. */
	private static final String FORWARD_REQUEST_URI = "javax.servlet.forward.request_uri";

	private PageContext pageContext;

	private Table table;

	private String tableId;

	private ColumnHandler columnHandler = new ColumnHandler();

	private ParameterRegistry registry;

	/**
	 * Each new model loads table.properties and the resource bundle again.
	 */
	private TableProperties properties = new TableProperties();

	private TableResourceBundle resourceBundle = new TableResourceBundle();

	/**
	 * A table without a url links back to the address the request came in on: the action's, not
	 * the JSP's, when the action forwarded to the page.
	 */
	public TableModel(PageContext pageContext, Table table) {
		this.pageContext = pageContext;
		this.table = table;
		// A blank id falls back to "ec", so two tables without ids on one page read and write the
		// same parameters.
		this.tableId = StringUtils.isNotBlank(table.getTableId()) ? table.getTableId() : DEFAULT_TABLE_ID;
		if (StringUtils.isBlank(table.getUrl())) {
			HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
			// The forward attribute is checked first because getRequestURI on a forwarded request
			// gives the JSP's path.
			String uri = (String) request.getAttribute(FORWARD_REQUEST_URI);
			// Neither form carries the query string; the registry adds the parameters to the
			// links.
			table.setUrl(uri != null ? uri : request.getRequestURI());
		}
		// Built last, because the registry reads getTableKey and getPageContext, and both must
		// already be set.
		this.registry = new ParameterRegistry(this);
	}

	public PageContext getPageContext() {
		return pageContext;
	}

	public Table getTable() {
		return table;
	}

	public String getTableId() {
		return tableId;
	}

	/**
	 * The prefix of the table's own request parameters and hidden fields: the table id, so table
	 * "t1" reads and writes t1page, t1sort and t1sortOrder.
	 */
	public String getTableKey() {
		return tableId;
	}

	public ColumnHandler getColumnHandler() {
		return columnHandler;
	}

	public ParameterRegistry getRegistry() {
		return registry;
	}

	public TableProperties getProperties() {
		return properties;
	}

	public TableResourceBundle getResourceBundle() {
		return resourceBundle;
	}

	/**
	 * The header row's cells, in the order they are added.
	 */
	public static class ColumnHandler {

		/**
		 * Holds Column objects.
		 */
		private List headerColumns = new ArrayList();

		public void addHeaderColumn(Column column) {
			headerColumns.add(column);
		}

		public List getHeaderColumns() {
			// Returns the live list, not a copy, so changes made through it show in the model.
			return headerColumns;
		}
	}

	/**
	 * The table settings in table.properties beside this class, read with the "table." prefix:
	 * getProperty("pageClass") looks up "table.pageClass".
	 */
	public static class TableProperties extends BaseProperties {

		private static final long serialVersionUID = 2318279937436413457L;

		public static final String PREFIX = "table.";

		public static final String TABLE_PROPERTIES = PREFIX + "properties";

		public TableProperties() {
			this.init();
		}

		public String getProperty(String name) {
			return (String) this.get(PREFIX + name);
		}

		public void init() {
			super.init(TABLE_PROPERTIES);
		}
	}
}
