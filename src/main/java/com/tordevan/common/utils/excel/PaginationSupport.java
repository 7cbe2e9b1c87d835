/*
 * Holds paging state: the current page, rows per page and total count, from which compute derives
 * the page count and the number of rows to skip. Only setTotalCount runs compute, so page and
 * rowsPerPage should be set before the total. Until then totalPages stays 1 and skip stays 0. The
 * is...Enabled methods read the computed values to tell a pager which links apply. Sort field,
 * sort order and the data list are carried along unchanged.
 */
package com.tordevan.common.utils.excel;

import java.util.List;

/**
 * 分页控件
 */
public final class PaginationSupport {

	/**
	 * 默认每页显示的记录条数
	 */
	public static final int DEFAULT_ROWS_PER_PAGE = 10;

	public static final String ASC_SORT = "asc";

	public static final String DESC_SORT = "desc";

	/**
	 * 每页的行数
	 */
	private int rowsPerPage;

	/**
	 * 分页对象总数量
	 */
	private int totalCount;

	/**
	 * 当前页
	 */
	private int page;

	/**
	 * 总页数
	 */
	private int totalPages = 1;

	/**
	 * 跳过的记录数
	 */
	private int skip = 0;

	/**
	 * 数据集合
	 */
	private List datas;

	/**
	 * 排序字段
	 */
	private String sort = null;

	/**
	 * 排序方式
	 */
	private String sortOrder = null;

	/**
	 * 是否可用
	 */
	private boolean disabled = false;

	public PaginationSupport() {
		this(1);
	}

	public PaginationSupport(int page) {
		this(page, DEFAULT_ROWS_PER_PAGE);
	}

	/**
	 * No computation happens here, so skip and totalPages keep their initial values until
	 * setTotalCount.
	 */
	public PaginationSupport(int page, int rowsPerPage) {
		this.page = page;
		this.rowsPerPage = rowsPerPage;
	}

	public boolean isDisabled() {
		return disabled;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	/**
	 * 计算分页各变量值. 一般由用户修改property后调用.
	 */
	private void compute() {
		if (disabled) {
			return;
		}

		// Ceiling division: 25 records at 10 per page gives (25 + 9) / 10 = 3 pages, and 0 records
		// gives 0 pages. A rowsPerPage of 0 throws ArithmeticException.
		totalPages = (totalCount + rowsPerPage - 1) / rowsPerPage;

		// 如果有记录,并且当前页超过了最后的页面,定位到最后一页
		if (page > totalPages) {
			page = totalPages;
		}

		// This check must follow the clamp above. With 0 records the clamp sets page to 0, and
		// this raises it back to 1.
		if (page < 1)
			page = 1;

		// Page 3 at 10 rows per page skips 20 rows. Because page is at least 1 here, only a
		// negative rowsPerPage makes the product negative.
		skip = (page - 1) * rowsPerPage;
		if (skip < 0) {
			skip = 0;
		}

	}

	/**
	 * 第一页是否有效
	 * 
	 * @return true可用
	 */
	public boolean isFistPageEnabled() {
		if (page > 1) {
			return true;
		}
		return false;
	}

	/**
	 * 下一页是否有效
	 * 
	 * @return true可用
	 */
	public boolean isNextPageEnabled() {
		if (page < totalPages) {
			return true;
		}
		return false;
	}

	/**
	 * 上一页是否有效
	 * 
	 * @return true可用
	 */
	public boolean isPrevPageEnabled() {
		if (page > 1) {
			return true;
		}
		return false;
	}

	/**
	 * 最后一页是否有效
	 * 
	 * @return true可用
	 */
	public boolean isLastPageEnabled() {
		// Uses !=, so it is also true on page 1 of 0 pages after an empty total.
		if (page != totalPages) {
			return true;
		}
		return false;
	}

	/**
	 * 是否需要分页
	 */
	public boolean isPaginationEnabled() {
		if (totalPages > 1) {
			return true;
		}
		return false;
	}
	

	/**
	 * 得到当前页数
	 */
	public int getPage() {
		return page;
	}

	/**
	 * 得到当前的总页数
	 */
	public int getTotalPages() {
		return totalPages;
	}

	/**
	 * 设置总数据量,并进行分页的计算.
	 * 
	 * @param totalCount
	 */
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
		compute();
	}

	/**
	 * 设置当前页
	 * 
	 * @param page
	 */
	public PaginationSupport setPage(int page) {
		// Does not recompute; skip keeps its old value until setTotalCount is called again.
		this.page = page;
		return this;
	}

	/**
	 * 设置每页的行数
	 * 
	 * @param rowsPerPage
	 */
	public void setRowsPerPage(int rowsPerPage) {
		// Also takes effect only at the next setTotalCount.
		this.rowsPerPage = rowsPerPage;
	}

	/**
	 * 取得每页的行数
	 */
	public int getRowsPerPage() {
		return rowsPerPage;
	}

	public List getDatas() {
		return datas;
	}

	public PaginationSupport setDatas(List datas) {
		this.datas = datas;
		return this;
	}
	
	public int getTotalCount(){
		return totalCount;
	}
	
	public int getSkip() {
		return skip;
	}

	public String getSortOrder() {
		return sortOrder;
	}

	public String getSort() {
		return sort;
	}
	
	public PaginationSupport setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
		return this;
	}

	public PaginationSupport setSort(String sort) {
		this.sort = sort;
		return this;
	}

}
