package com.tordevan.common.taglibs.table.view;

import com.tordevan.common.taglibs.table.bean.Column;
import com.tordevan.common.taglibs.table.core.TableModel;

/**
 * <p>视图接口</p>
 * 定义用于渲染表格的方法
 * @see HtmlView
 * @see HtmlExView
 * 
 */
public interface View
{
	/**
	 * 表格内容之前
	 * @param model
	 */
	public void beforeBody(TableModel model);
	
	/**
	 * 显示内容
	 * @param model
	 * @param column
	 * @param firstCellInRow
	 * @param lastCellInRow
	 */
	public void body(TableModel model, Column column, boolean firstCellInRow, boolean lastCellInRow);
	
	/**
	 * 表格内容之后
	 * @param model
	 * @return
	 */
	public Object afterBody(TableModel model);
}
