/*
 * Checks an ExpenseManager that is built by hand and given the context's HibernateTemplate.
 * listCount and listData filter by a map of property values. listData also pages and sorts by an
 * eXtremeComponents Limit read from request parameters. getAnnexbyte returns a file's bytes by
 * name and throws when the file is gone.
 */
package com.tordevan.common.core.service;

import static org.junit.Assert.*;

import com.tordevan.common.TestContext;
import com.tordevan.example.model.Expense;
import com.tordevan.example.service.ExpenseManager;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.extremecomponents.table.context.HttpServletRequestContext;
import org.extremecomponents.table.limit.Limit;
import org.extremecomponents.table.limit.TableLimit;
import org.extremecomponents.table.limit.TableLimitFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.orm.hibernate3.HibernateTemplate;

public class HibernateEntityDaoTest {

	/**
	 * Made with new rather than taken from the context, so setUp must hand it the
	 * HibernateTemplate before each test.
	 */
	private ExpenseManager manager = new ExpenseManager();

	@Before
	public void setUp() {
		TestContext.begin();
		manager.setHibernateTemplate((HibernateTemplate) TestContext.bean("hibernateTemplate"));
	}

	@After
	public void tearDown() {
		TestContext.end();
	}

	/**
	 * Builds a request that sorts by amount descending and asks for the given page, sizes the
	 * Limit with the matching row count at two rows per page, and returns the amounts listData
	 * fetched for that page.
	 */
	private int[] page(Map params, String page) {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addParameter("ec_s_amount", "desc");
		request.addParameter("ec_p", page);
		Limit limit = new TableLimit(new TableLimitFactory(new HttpServletRequestContext(request)));
		// The limit needs the total row count as well as the page size to place the requested
		// page, so listCount runs before listData.
		limit.setRowAttributes(manager.listCount(params), 2);
		List<Expense> list = manager.listData(params, limit);
		int[] amounts = new int[list.size()];
		for (int i = 0; i < amounts.length; i++) {
			amounts[i] = list.get(i).getAmount().intValue();
		}
		return amounts;
	}

	@Test
	public void listsOnePageOfTheMatchingRowsSorted() {
		String type = "T" + System.nanoTime();
		for (int i = 1; i <= 3; i++) {
			Expense e = new Expense();
			e.setTypeCode(type);
			e.setAmount(new BigDecimal(i));
			manager.save(e);
		}
		TestContext.next();
		Map params = Collections.singletonMap("typeCode", type);
		assertEquals(Integer.valueOf(3), manager.listCount(params));
		// Amounts 1, 2 and 3 sorted descending in pages of two put 3 and 2 on page 1 and 1 on page
		// 2.
		assertArrayEquals(new int[] { 3, 2 }, page(params, "1"));
		assertArrayEquals(new int[] { 1 }, page(params, "2"));
	}

	@Test
	public void readsTheAnnexBytes() throws Exception {
		// a name without "/": getAnnexbyte turns "/" into the system's separator
		File file = File.createTempFile("persist", ".bin", new File("."));
		try {
			FileOutputStream out = new FileOutputStream(file);
			out.write(new byte[] { 1, 2, 3 });
			out.close();
			// The three bytes written must come back unchanged.
			assertArrayEquals(new byte[] { 1, 2, 3 }, manager.getAnnexbyte(file.getName()));
		} finally {
			file.delete();
		}
		// The file is deleted by now, so the same name must throw IllegalStateException; fail is
		// reached only if the read returns normally.
		try {
			manager.getAnnexbyte(file.getName());
			fail("a missing annex read as empty content");
		} catch (IllegalStateException expected) {
		}
	}
}
