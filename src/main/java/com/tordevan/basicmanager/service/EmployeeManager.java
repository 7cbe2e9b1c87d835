package com.tordevan.basicmanager.service;

import com.tordevan.basicmanager.model.Employee;
import com.tordevan.common.core.dao.CHibernateEntityDao;

/**
 * 员工管理
 */
public class EmployeeManager extends CHibernateEntityDao<Employee> {
}
