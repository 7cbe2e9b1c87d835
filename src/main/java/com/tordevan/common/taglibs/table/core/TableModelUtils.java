package com.tordevan.common.taglibs.table.core;

import com.tordevan.common.taglibs.table.bean.Table;
import com.tordevan.common.utils.excel.PaginationSupport;

/**
 * Static helpers only; the private constructor keeps the class from being instantiated.
 */
public final class TableModelUtils {

	private TableModelUtils() {
	}

	/**
	 * The table's paging state: its data values when they are a PaginationSupport, otherwise null
	 * (a plain collection of rows has no pages).
	 */
	public static PaginationSupport getPagination(Table table) {
		Object values = table.getDataValues();
		// instanceof is false for null, so a table with no data values also returns null.
		if (values instanceof PaginationSupport) {
			return (PaginationSupport) values;
		}
		return null;
	}
}
