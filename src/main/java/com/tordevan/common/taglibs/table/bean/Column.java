package com.tordevan.common.taglibs.table.bean;

/**
 * One cell of the table as the views write it: the value is the finished cell markup (a th of the
 * header row or a td of a body row), appended as is.
 */
public class Column {

	/**
	 * The markup as the views will append it; null until setValue is called.
	 */
	private Object value;

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
