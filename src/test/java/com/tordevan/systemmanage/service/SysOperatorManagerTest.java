/*
 * Checks that the operator manager returns the employees linked to a role and runs a parameterized
 * SQL query. Each test runs between TestContext.begin and TestContext.end, and TestContext.next()
 * is called between the saves and the reads.
 */
package com.tordevan.systemmanage.service;

import static org.junit.Assert.*;

import com.tordevan.basicmanager.model.Employee;
import com.tordevan.common.TestContext;
import com.tordevan.systemmanage.model.SysRole;

import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SysOperatorManagerTest {

	@Before
	public void setUp() {
		TestContext.begin();
	}

	@After
	public void tearDown() {
		TestContext.end();
	}

	@Test
	public void queriesTheEmployeesOfARoleAndRunsSql() {
		SysOperatorManager manager = TestContext.bean("sysOperatorManager");
		SysRole role = new SysRole();
		for (int i = 0; i < 2; i++) {
			Employee e = new Employee();
			e.setName("E" + System.nanoTime());
			manager.save(e);
			role.getEmployees().add(e);
		}
		manager.save(role);
		TestContext.next();
		// Ids are compared as sets, so the order in which queryPersons returns employees does not
		// matter.
		HashSet<Integer> expected = new HashSet<Integer>(), found = new HashSet<Integer>();
		for (Employee e : role.getEmployees()) {
			expected.add(e.getId());
		}
		for (Employee e : manager.queryPersons(role.getId())) {
			found.add(e.getId());
		}
		assertEquals(expected, found);
		// A role id of -1 must match no employees, so the result is empty.
		assertTrue(manager.queryPersons(-1).isEmpty());
		Employee e = role.getEmployees().iterator().next();
		// Reads one saved employee's name back through createSQLQuery, which checks that the
		// Object array value is bound to the ? placeholder.
		assertEquals(e.getName(), manager.createSQLQuery("select NAME from EMPLOYEE where ID=?",
				new Object[] { e.getId() }).uniqueResult());
	}
}
