/*
 * Checks page count and row skip for a pager of 10 rows per page. An out-of-range page is clamped
 * to the last page once the total is set, and page 0 becomes page 1.
 */
package com.tordevan.common.utils.excel;

import static org.junit.Assert.*;

import org.junit.Test;

public class PaginationSupportTest {

	@Test
	public void computesPagesAndSkip() {
		PaginationSupport p = new PaginationSupport(2, 10);
		p.setTotalCount(25);
		// 25 rows at 10 per page need 3 pages, and page 2 skips the first 10 rows.
		assertEquals(3, p.getTotalPages());
		assertEquals(10, p.getSkip());
		assertTrue(p.isPrevPageEnabled() && p.isNextPageEnabled() && p.isPaginationEnabled());
		// setPage chains; page 9 over 25 rows is clamped to page 3, whose skip is (3-1)*10 = 20.
		p.setPage(9).setTotalCount(25);
		assertEquals(3, p.getPage());
		assertEquals(20, p.getSkip());
		assertFalse(p.isNextPageEnabled() || p.isLastPageEnabled());
	}

	/** Page 0 is no page: it must become page 1, as a negative page does. */
	@Test
	public void pageZeroBecomesFirstPage() {
		PaginationSupport p = new PaginationSupport(0);
		p.setTotalCount(25);
		assertEquals(1, p.getPage());
	}
}
