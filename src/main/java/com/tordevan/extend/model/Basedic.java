/*
 * Holds four strings, code, propertyname, description and desccode, each stored and returned as
 * given with no checks or conversion; all of them start as null until their setter runs.
 */
package com.tordevan.extend.model;

import java.io.Serializable;

/**
 * 数据字典项
 */
public class Basedic implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;

	private String propertyname;

	private String description;

	private String desccode;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPropertyname() {
		return propertyname;
	}

	public void setPropertyname(String propertyname) {
		this.propertyname = propertyname;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDesccode() {
		return desccode;
	}

	public void setDesccode(String desccode) {
		this.desccode = desccode;
	}

}
