/*
 * Loads a role by id and returns the employees who have that role as a new list.
 */
package com.tordevan.systemmanage.service;

import com.tordevan.basicmanager.model.Employee;
import com.tordevan.common.core.dao.CHibernateGenericDao;
import com.tordevan.systemmanage.model.SysRole;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统操作员：按角色查询人员，执行SQL
 */
public class SysOperatorManager extends CHibernateGenericDao {

	/**
	 * 拥有指定角色的员工
	 */
	public List<Employee> queryPersons(Integer roleId) {
		SysRole role = get(SysRole.class, roleId);
		// A role that is not found gives an empty list rather than null. Otherwise the employees
		// are copied into a new list, so callers can change it without touching the role's set.
		return role == null ? new ArrayList<Employee>() : new ArrayList<Employee>(role.getEmployees());
	}
}
