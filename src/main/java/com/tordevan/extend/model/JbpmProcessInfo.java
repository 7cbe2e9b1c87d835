/*
 * Holds an Integer id and a pd_code string, read and written through getters and setters that
 * store values as given with no checks.
 */
package com.tordevan.extend.model;

import java.io.Serializable;

/**
 * 流程信息
 */
public class JbpmProcessInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

	private String pd_code;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getPd_code() {
		return pd_code;
	}

	public void setPd_code(String pd_code) {
		this.pd_code = pd_code;
	}

}
