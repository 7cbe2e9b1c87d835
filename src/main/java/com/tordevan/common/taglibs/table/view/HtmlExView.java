/*
 * Renders a table model as an HTML string by appending markup to the inherited builder, placing
 * the grid and an optional pager in an outer layout table. The caller must call beforeBody once,
 * then body for each cell in row order, then afterBody, which closes every element opened earlier
 * and returns the accumulated text. When the table shows pagination, the grid sits in the first
 * row of a borderless layout table and the pager sits in its second row.
 */
package com.tordevan.common.taglibs.table.view;

import com.tordevan.common.taglibs.table.bean.Column;
import com.tordevan.common.taglibs.table.bean.Table;
import com.tordevan.common.taglibs.table.core.ParameterRegistry;
import com.tordevan.common.taglibs.table.core.TableModel;
import com.tordevan.common.taglibs.table.core.TableModelUtils;
import com.tordevan.common.taglibs.table.core.TableResourceBundle;
import com.tordevan.common.utils.excel.PaginationSupport;
import com.tordevan.common.utils.format.HtmlBuilder;

import java.util.Iterator;
import java.util.List;

public class HtmlExView extends HtmlBuilder
implements View
{

	public void beforeBody(TableModel model)
	{
		div().styleClass(model.getTable().getStyleClass()).close();
		// The layout table opened here is closed in afterBody under the same showPagination check,
		// so the two checks must stay matched or the tags will be unbalanced.
		if (model.getTable().showPagination())
		{
			table(0).border("0").cellPadding("0").cellSpacing("0").close();
			tr(0).close();//1st row
			td(0).close();//left fixed cell
		}
		div().style(model.getTable().getStyle())
		.styleClass("grid").close();
		this.tableStart(model);
		this.header(model);
		tbody(1).close();
	}

	public void body(TableModel model, Column column, boolean firstCellInRow,boolean lastCellInRow)
	{
		if (firstCellInRow)
		{
			tr(1).close();
		}
			// The column value is appended without any wrapping, so it must already be complete
			// cell markup.
			this.append(column.getValue());
		if (lastCellInRow)
		{
			trEnd(1);
		}
	}

	public Object afterBody(TableModel model)
	{
		tbodyEnd(1);
		this.tableEnd(model);
		
		newline().divEnd();
		
		if (model.getTable().showPagination())
		{
			tdEnd().trEnd(0);
			tr(0).close();
        	td(0).close();
		}
		this.createPagination(model);
        if (model.getTable().showPagination())
        {
            tdEnd().trEnd(0);
            tableEnd(0);
        }
        newline().divEnd();	
        
		return this.toString();
	}

	public void tableStart(TableModel model)
	{
		Table table = model.getTable();
        table(0)
			.border(table.getBorder())
			.cellSpacing(table.getCellspacing())
			.cellPadding(table.getCellpadding())
			.id(model.getTableId())
        .close();
	}

	/**
	 * Emits hidden inputs keyed by the table key only when the data values are a
	 * PaginationSupport: the page field needs pagination shown, and the sort and sortOrder fields
	 * need a sortable table.
	 */
	public void createTableHiddenField(TableModel model)
	{
		Table table = model.getTable();
		String tableKey=model.getTableKey();
		Object values = table.getDataValues();
		PaginationSupport pagination = null;
		if (values instanceof PaginationSupport)
		{
			pagination = (PaginationSupport)values;
		}		
		if (pagination != null)
		{
			if (table.showPagination())
			{
				input("hidden").id(tableKey+"page").value(String.valueOf(pagination.getPage())).close();
			}
			if (table.isSortable())
			{
				input("hidden").id(tableKey+"sort").value(pagination.getSort()).close();
				input("hidden").id(tableKey+"sortOrder").value(pagination.getSortOrder()).close();
			}
		}
	}

	public void tableEnd(TableModel model)
	{
		tableEnd(0);
	}

	public void header(TableModel model)
	{
		append("<thead>");
		tr(1).close();
		List columns = model.getColumnHandler().getHeaderColumns();
		for (Iterator iter = columns.iterator(); iter.hasNext();)
		{
			Column column = (Column) iter.next();
			this.append(column.getValue());
		}
		trEnd(1);
		append("</thead>");
	}

	public void createPagination(TableModel model)
	{
		Table table = model.getTable();
        PaginationSupport pagination = TableModelUtils.getPagination(table);
        // A pager is written only when there is a non-null pagination and showPagination is true,
        // so a paginated list with pagination hidden gets no pager.
        if (pagination != null && table.showPagination())
        {
        	table(0).border("0").cellPadding("0").cellSpacing("0").width(table.getWidth()).styleClass(model.getProperties().getProperty("pageClass")).close();
        	tbody(0).close().tr(0).close().td(0).close();
        	TableResourceBundle bundle = model.getResourceBundle();
            Object[] messageArguments = {new Integer(pagination.getTotalCount()), new Integer(pagination.getTotalPages())};
            append(bundle.getResource("table.page.info", messageArguments));
            nbsp();
            // The targets are page 1, the current page minus one, the current page plus one, and
            // totalPages; on page 3 of 5 they are 1, 2, 4 and 5. Each item becomes a link or a
            // plain span by its enabled flag alone.
            writePageLink(model, 1, bundle.getResourceByPrefix("page.first"), pagination.isFistPageEnabled());
            writePageLink(model, pagination.getPage() - 1, bundle.getResourceByPrefix("page.prev"), pagination.isPrevPageEnabled());
            writePageLink(model, (pagination.getPage() + 1), bundle.getResourceByPrefix("page.next"), pagination.isNextPageEnabled());
            writePageLink(model, pagination.getTotalPages(), bundle.getResourceByPrefix("page.last"), pagination.isLastPageEnabled());            
            tdEnd().trEnd(0).tbodyEnd(0);
            tableEnd(0);
        }

	}	
	private void writePageLink(TableModel model, int curPage, String label, boolean pageenabled)
    {
        if (pageenabled)
        {
        	ParameterRegistry registry = model.getRegistry();
            // temporarily set the page parameter to build the link, then restore it
            String old=registry.getParameter(model.getTableKey()+"page");
            registry.addParameter(model.getTableKey()+"page", String.valueOf(curPage));
        	Table table=model.getTable();
        	String url=table.getUrl();
            String urlString = model.getRegistry().getURLParameterString(table.isSortable(),table.showPagination(),true,table.showPagination());
        	// Putting back the saved value means each later link is built from the current page,
        	// not from the previous link's target.
        	registry.addParameter(model.getTableKey()+"page", old);
            
            // If the base URL has no ? yet, the first character of the parameter string is dropped
            // and ? is put in its place; otherwise the string is appended unchanged.
            if(url.indexOf("?")==-1)url+="?"+urlString.substring(1);
        	else url+=urlString;
        	a(url);
            close();
        }
        else
        {
            span();
            close();
        }
        append(label);
        if (pageenabled)
            aEnd();
        else
            spanEnd();
        nbsp();
    }

}
