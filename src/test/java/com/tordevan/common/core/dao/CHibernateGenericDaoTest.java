/*
 * Checks the manager's paged query, which takes a page number, a page size, a sort column with its
 * order and a Hibernate criterion. The query must fill in the total row count, the page count and
 * the rows of the requested page. Five employees are saved, and TestContext.next() is called
 * before they are queried back.
 */
package com.tordevan.common.core.dao;

import static org.junit.Assert.*;

import com.tordevan.basicmanager.model.Employee;
import com.tordevan.basicmanager.service.EmployeeManager;
import com.tordevan.common.TestContext;
import com.tordevan.common.utils.excel.PaginationSupport;

import java.util.List;

import org.hibernate.criterion.Restrictions;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CHibernateGenericDaoTest {

	@Before
	public void setUp() {
		TestContext.begin();
	}

	@After
	public void tearDown() {
		TestContext.end();
	}

	@Test
	public void queryFillsTheCountAndTheSortedPage() {
		EmployeeManager manager = TestContext.bean("employeeManager");
		// The nanoTime prefix is unique to this run, so the like criterion matches only the five
		// rows saved below.
		String p = "Q" + System.nanoTime();
		for (int i = 1; i <= 5; i++) {
			Employee e = new Employee();
			e.setName(p + i);
			manager.save(e);
		}
		TestContext.next();
		PaginationSupport ps = manager.query(new PaginationSupport(2, 2).setSort("name").setSortOrder("desc"),
				Restrictions.like("name", p + "%"));
		assertEquals(5, ps.getTotalCount());
		// Five rows in pages of two give three pages: two, two and one.
		assertEquals(3, ps.getTotalPages());
		List<Employee> rows = ps.getDatas();
		assertEquals(2, rows.size());
		// Sorted descending, the names run p5, p4, p3, p2, p1, so page 2 of size 2 holds p3 then
		// p2.
		assertEquals(p + "3", rows.get(0).getName());
		assertEquals(p + "2", rows.get(1).getName());
		// No sort order is set here, and page 1 starts with p1, so this query lists names
		// ascending.
		assertEquals(p + "1", ((Employee) manager.query(new PaginationSupport(1, 2).setSort("name"),
				Restrictions.like("name", p + "%")).getDatas().get(0)).getName());
	}
}
