/*
 * Saves two dictionary rows under a run-unique code prefix and checks BasedicManager's lookups.
 * The rows are listed by entity name and by class, and looked up by code through either form.
 * codes() drops rows from other runs, so only this test's rows are compared.
 */
package com.tordevan.common.dic.dao;

import static org.junit.Assert.*;

import com.tordevan.common.TestContext;
import com.tordevan.extend.model.Basedic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BasedicDAOTest {

	@Before
	public void setUp() {
		TestContext.begin();
	}

	@After
	public void tearDown() {
		TestContext.end();
	}

	/**
	 * Keeps the codes that start with the prefix, in the order the list gave them.
	 */
	private static List<String> codes(List dics, String prefix) {
		List<String> codes = new ArrayList<String>();
		for (Object o : dics) {
			if (((Basedic) o).getCode().startsWith(prefix)) {
				codes.add(((Basedic) o).getCode());
			}
		}
		return codes;
	}

	@Test
	public void queriesByTypeAndCode() {
		BasedicDAO dao = TestContext.bean("basedicDAO");
		String p = "BD" + System.nanoTime();
		// "a2" becomes code p+"a" with desccode "2", and "b1" becomes code p+"b" with desccode
		// "1".
		for (String s : new String[] { "a2", "b1" }) {
			Basedic b = new Basedic();
			b.setCode(p + s.charAt(0));
			b.setDesccode(s.substring(1));
			dao.save(b);
		}
		TestContext.next();
		BasedicManager manager = new BasedicManager();
		// p+"b" comes before p+"a" although its code sorts later, matching its smaller desccode.
		assertEquals(Arrays.asList(p + "b", p + "a"), codes(manager.queryDatedics("Basedic"), p));
		assertEquals(2, codes(manager.queryDatedics(Basedic.class), p).size());
		assertEquals("2", manager.queryDatedicByCode(Basedic.class, p + "a").getDesccode());
		assertEquals("1", manager.queryDatedicByCode("Basedic", p + "b").getDesccode());
		// A code with no row answers null rather than throwing.
		assertNull(manager.queryDatedicByCode("Basedic", p + "c"));
	}
}
