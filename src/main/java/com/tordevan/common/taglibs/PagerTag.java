/*
 * Renders a pager bar for a PaginationSupport object found by attribute name in the session or the
 * request. doStartTag looks the object up and keeps it in a field. doEndTag then appends to one
 * HtmlBuilder, in order, previous and next links when enabled, a page-number box with a jump
 * button, and record and page totals, and writes the result. The links and the button both submit
 * the named form after putting the target page into the element with id pageNum, which writeGoPage
 * creates, so the links depend on that box being rendered.
 */
package com.tordevan.common.taglibs;

import com.tordevan.common.utils.excel.PaginationSupport;
import com.tordevan.common.utils.format.HtmlBuilder;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang.StringUtils;

public class PagerTag extends TagSupport {

	private static final long serialVersionUID = -2007638778868036035L;

	private String scope;

	private String pageAttributeName;

	private HtmlBuilder htmlStr;

	private String formName;

	private String styleClass;

	private String goStyleClass;

	private String formIndex;

	private PaginationSupport page;
	  
    @Override
	public int doStartTag() throws JspException {
		try {
			this.htmlStr = new HtmlBuilder();

			// Any scope other than "session", including null, reads from the request; an empty
			// attribute name skips the lookup.
			if ("session".equals(getScope())) {
				HttpSession session = this.pageContext.getSession();
				if (!"".equals(this.pageAttributeName)) {
					this.page = (PaginationSupport) session.getAttribute(this.pageAttributeName);
				}

			} else {
				ServletRequest request = this.pageContext.getRequest();
				if (!"".equals(this.pageAttributeName))
					this.page = ((PaginationSupport)request.getAttribute(this.pageAttributeName));
			}
		} catch (Exception e) {
			// Lookup failures are only printed; when no page is found, doEndTag writes nothing.
			e.printStackTrace();
		}

		if (this.page == null) {
			return Tag.SKIP_BODY;
		}

		return Tag.SKIP_BODY;
	}

	@Override
	public int doEndTag() throws JspException {
		try {
			if (this.page == null) {
				return Tag.EVAL_PAGE;
			}

			try {
				if (this.page.isPrevPageEnabled()) {
					writePrePage();
				}

				if (this.page.isNextPageEnabled()) {
					writeNextPage();
				}

				writeGoPage();
				writePageInfo();
				this.pageContext.getOut().write(this.htmlStr.toString());
				// Dropped after writing; doStartTag creates a fresh builder on the next use.
				this.htmlStr = null;
			} catch (Throwable ex) {
				throw new JspException(ex);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		return Tag.EVAL_PAGE;
	}

	/**
	 * The script takes the formIndex-th element named formName (index 0 when blank), sets pageNum
	 * to curPage and submits; the trailing return false stops the "#" href from navigating. With
	 * form listForm, a blank index and curPage 3, it picks getElementsByName('listForm')[0] and
	 * sets pageNum to 3.
	 */
	private String getHtmlLinkOnClick(int curPage) {
		StringBuffer sbClick = new StringBuffer();
		try {
			sbClick.append("javascript:var form = document.getElementsByName('").append(getFormName()).append("')[");
			if (StringUtils.isBlank(this.formIndex))
				sbClick.append("0");
			else {
				sbClick.append(this.formIndex);
			}
			sbClick.append("];");
			sbClick.append("document.getElementById('pageNum').value=").append(curPage).append(";")
			.append("form.submit();")
			.append("return false;");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sbClick.toString();
	}

	private void writeHtmlLink(int curPage, String label) {
		try {
			this.htmlStr.a("#");
			this.htmlStr.styleClass(this.styleClass);
			this.htmlStr.onclick(getHtmlLinkOnClick(curPage));
			this.htmlStr.close();
			this.htmlStr.append(label);
			this.htmlStr.aEnd();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void writePrePage() {
		// Targets the current page minus one, e.g. page 5 links to 4; called only when the pager
		// reports a previous page.
		writeHtmlLink(this.page.getPage()-1, "上一页");
	}

	private void writeNextPage() {
		writeHtmlLink(this.page.getPage()+1, "下一页");
	}

	private void writeGoPage() {
		try {
			StringBuffer sbClick = new StringBuffer();
			sbClick.append("javascript:var form = document.getElementsByName('").append(getFormName()).append("')[");
			if (StringUtils.isBlank(this.formIndex))
				sbClick.append("0");
			else {
				sbClick.append(this.formIndex);
			}
			// The regex accepts only digits without a leading zero, so "12" submits, while "0", ""
			// or "abc" shows an alert and leaves the form unsent.
			sbClick.append("];")
			.append("var pageNum = document.getElementById('pageNum');")
			.append("var num = pageNum.value;")
			.append("reg = /^[1-9]\\d*$/;")
			.append("if(reg.test(num) && num != '') {pageNum.value = num;form.submit();}")
			.append("else alert('页号不能为空，而且必须是正整数!');");

			this.htmlStr.input("text");
			this.htmlStr.style("width:30");
			this.htmlStr.styleClass("text");
			this.htmlStr.id("pageNum");
			this.htmlStr.name("pageNum");
			// Pre-filled with the current page, so pressing the button without editing resubmits
			// that same page.
			this.htmlStr.value(String.valueOf(this.page.getPage()));
			this.htmlStr.close();
			this.htmlStr.input("button");
			this.htmlStr.value("跳转");
			// A null goStyleClass falls back to pageButton; an empty one is used as given.
			this.htmlStr.styleClass((this.goStyleClass == null) ? "pageButton" : this.goStyleClass);
			this.htmlStr.onclick(sbClick.toString());
			this.htmlStr.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void writePageInfo() {
		// Plain text with the total records and total pages, placed after the controls.
		this.htmlStr.append("当前的信息：共" + this.page.getTotalCount()).append("条记录/");
		this.htmlStr.append("共" + this.page.getTotalPages()).append("页");
	}

	public String getStyleClass() {
		return this.styleClass;
	}

	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}

	public String getPageAttributeName() {
		return this.pageAttributeName;
	}

	public void setPageAttributeName(String pageAttributeName) {
		this.pageAttributeName = pageAttributeName;
	}

	public String getFormName() {
		return this.formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	public String getGoStyleClass() {
		return this.goStyleClass;
	}

	public void setGoStyleClass(String goStyleClass) {
		this.goStyleClass = goStyleClass;
	}


	public String getScope() {
		return this.scope;
	}

	
	public void setScope(String scope) {
		this.scope = scope;
	}

	

	public String getFormIndex() {
		return this.formIndex;
	}

	
	public void setFormIndex(String formIndex) {
		this.formIndex = formIndex;
	}
}
