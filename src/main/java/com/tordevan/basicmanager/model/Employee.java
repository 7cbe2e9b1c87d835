/*
 * Plain serializable bean for an employee, holding only an id and a name. CStrutsEntityAction
 * matches role members against the current user by this id.
 */
package com.tordevan.basicmanager.model;

import java.io.Serializable;

/**
 * 员工
 */
public class Employee implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

	private String name;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
