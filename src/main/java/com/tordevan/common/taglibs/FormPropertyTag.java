/*
 * Reads one form field value and skips the tag body. The value comes either from a
 * LazyValidatorForm stored as a request attribute named formName or from the current Struts form
 * bean. It is then either stored in a page variable or written out HTML-escaped.
 */
package com.tordevan.common.taglibs;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.struts.taglib.TagUtils;
import org.apache.struts.validator.LazyValidatorForm;

public class FormPropertyTag extends TagSupport {

	private static final long serialVersionUID = 9034375842333929691L;
		
	private String name=null;//字段名称
	private String formName = null;//表单对象
	private String var=null;//生成的变量名
	
	/* (non-Javadoc)
	 * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
	 */
	public int doStartTag() throws JspException {
		Object value=null;
		//如果定义了formName，则从formName中取
		if(StringUtils.isNotBlank(formName)){
			// formName must name a request attribute that holds a LazyValidatorForm; otherwise the
			// cast or the get call fails.
			LazyValidatorForm form = (LazyValidatorForm)pageContext.getRequest().getAttribute(formName);
			value = form.get(name);
		}else{
			value=TagUtils.getInstance().lookup(this.pageContext,org.apache.struts.taglib.html.Constants.BEAN_KEY,name,null);
		}
		//如果定义了var则将结果放入到var中
		if(StringUtils.isNotBlank(var)){
			// Stored in page scope as the raw, unescaped object. A null value passed to
			// setAttribute removes any existing attribute of that name.
			pageContext.setAttribute(var,value);
		}else{
			try {
				if(value!=null){
					// Escaped so that field text containing < or & shows as text. A null value
					// writes nothing.
					pageContext.getOut().write(StringEscapeUtils.escapeHtml(value.toString()));
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return SKIP_BODY;
	}

	
	
	/**
	 * 字段名称
	 * @return
	 */
	public String getName() {
		return name;
	}
	/**
	 * 字段名称
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * 生成的变量名
	 * @return
	 */
	public String getVar() {
		return var;
	}
	/**
	 * 生成的变量名
	 * @param var
	 */
	public void setVar(String var) {
		this.var = var;
	}
	/**
	 * 表单对象
	 * @return
	 */
	public String getFormName() {
		return formName;
	}
	/**
	 * 表单对象
	 * @param formName
	 */
	public void setFormName(String formName) {
		this.formName = formName;
	}
	

}
