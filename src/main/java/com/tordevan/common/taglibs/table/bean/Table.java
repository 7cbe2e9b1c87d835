package com.tordevan.common.taglibs.table.bean;

/**
 * The attributes of one data table. The data values are either a PaginationSupport (one page of
 * rows with its paging and sort state) or a plain collection of rows.
 */
public class Table {

	/** Element id of the table; also the prefix of its page, maxRows and sort parameters. */
	private String tableId;

	/** Address the page links go to; the page's own address when not given. */
	private String url;

	/**
	 * These presentation attributes are kept as the strings given, and are null when not set.
	 */
	private String border;

	private String cellspacing;

	private String cellpadding;

	private String width;

	private String styleClass;

	private String style;

	/**
	 * Holds either a PaginationSupport or a plain collection of rows.
	 * TableModelUtils.getPagination tells the two apart.
	 */
	private Object dataValues;

	/**
	 * Both flags start as true, so a table pages and sorts unless the tag turns them off.
	 */
	private boolean pagination = true;

	private boolean sortable = true;

	public String getTableId() {
		return tableId;
	}

	public void setTableId(String tableId) {
		this.tableId = tableId;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * TableModel fills this in with the request's address when it is blank, so after the model is
	 * built getUrl returns the resolved address.
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	public String getBorder() {
		return border;
	}

	public void setBorder(String border) {
		this.border = border;
	}

	public String getCellspacing() {
		return cellspacing;
	}

	public void setCellspacing(String cellspacing) {
		this.cellspacing = cellspacing;
	}

	public String getCellpadding() {
		return cellpadding;
	}

	public void setCellpadding(String cellpadding) {
		this.cellpadding = cellpadding;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getStyleClass() {
		return styleClass;
	}

	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public Object getDataValues() {
		return dataValues;
	}

	public void setDataValues(Object dataValues) {
		this.dataValues = dataValues;
	}

	/**
	 * Whether the pagination bar and the hidden page field are written (true unless turned off);
	 * they still need PaginationSupport data.
	 */
	public boolean showPagination() {
		return pagination;
	}

	public void setPagination(boolean pagination) {
		this.pagination = pagination;
	}

	/**
	 * Whether the hidden sort fields are written and the sort parameters carried in page links
	 * (true unless turned off).
	 */
	public boolean isSortable() {
		return sortable;
	}

	public void setSortable(boolean sortable) {
		this.sortable = sortable;
	}
}
