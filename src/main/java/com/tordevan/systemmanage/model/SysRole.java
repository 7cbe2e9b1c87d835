/*
 * Holds a role's id, its name and the set of employees that have the role.
 */
package com.tordevan.systemmanage.model;

import com.tordevan.basicmanager.model.Employee;
import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * 系统角色及拥有该角色的员工
 */
public class SysRole implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

	private String name;

	/**
	 * Starts as an empty HashSet, so getEmployees is non-null until setEmployees replaces it. The
	 * setter keeps the given set itself, null included, and the getter returns that live set.
	 */
	private Set<Employee> employees = new HashSet<Employee>();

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

	public Set<Employee> getEmployees() {
		return employees;
	}

	public void setEmployees(Set<Employee> employees) {
		this.employees = employees;
	}

}
