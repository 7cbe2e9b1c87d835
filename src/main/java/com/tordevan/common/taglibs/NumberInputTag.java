/*
 * Renders a text input bound to a Struts form bean property and attaches a keypress script that
 * limits typing to integer or decimal characters. doEndTag reads the property value from the form
 * bean that the enclosing Struts form tag publishes. It builds the element with HtmlBuilder from
 * the tag attributes and writes it to the page. The type attribute chooses which script constant
 * is attached.
 */
package com.tordevan.common.taglibs;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.taglib.TagUtils;

/**
 * <br>实现“输入框输入数字标签”控件
 */
public class NumberInputTag extends TagSupport {
	private static final long serialVersionUID = -7658600883692166895L;
	private String property;
	private String styleClass;
	/**
	 * Defaults to int and is compared case-insensitively, so "Double" or "FLOAT" select the
	 * decimal filter and any other value attaches no filter.
	 */
	private String type="int";
	private String style;
	private String size;
	private String maxlength;
	private String onchange;
	private String readonly;
	
	/**
	 * Allows key code 45 only while the field is empty and codes 48 to 57 at any point; every
	 * other key is rejected.
	 */
	private static final String INT_CODE = "var k=event.keyCode;if(k==45&&value.length==0)return true;if(k<=57&&k>=48) return true; else return false;";
	/**
	 * Adds code 46 to the integer rule, refusing it when the field is empty, holds only '-', or
	 * already contains '.', so it is accepted at most once and never first.
	 */
	private static final String FLOAT_CODE = "var k=event.keyCode;if(k==45&&value.length==0)return true;if((k==46)||(k<=57&&k>=48)) {if(k==46&&value.length==0) return false; if(k==46&&value.length==1&&value=='-') return false; if(k==46&&value.indexOf('.')>-1) return false; return true;} else return false;";
	private static final String INT = "int";
	private static final String DOUBLE = "double";
	private static final String FLOAT = "float";
	/**
	 * Placed ahead of the user style so the input method editor is off even without a style, e.g.
	 * style "width:80px" yields "ime-mode:disabled;width:80px".
	 */
	private static final String DISABLE_IME = "ime-mode:disabled;";
	
	public int doEndTag() throws JspException {
		try{
			String strValue = "";
			Object value = 
					TagUtils.getInstance().lookup(pageContext, "org.apache.struts.taglib.html.BEAN", this.property, null);
			// A missing bean value leaves the input empty rather than showing "null".
			if (value != null) {
				if(value instanceof String){
					strValue = (String)value;
				}else{
					strValue = value.toString();
				}
			}//结束：根据bean属性获取值
			
			//开始：设置输入框内容
			com.tordevan.common.utils.format.HtmlBuilder htmlBuilder = new com.tordevan.common.utils.format.HtmlBuilder();
			htmlBuilder.input("text");
			htmlBuilder.id(this.property);
			htmlBuilder.name(this.property);
			if(StringUtils.isNotBlank(this.styleClass)){
				htmlBuilder.styleClass(this.styleClass);
			}else{
				htmlBuilder.styleClass("text");
			}
			htmlBuilder.size(this.size);
			htmlBuilder.style((DISABLE_IME+(this.style==null?"":this.style)));
			htmlBuilder.maxlength(this.maxlength);
			if(this.onchange!=null){
				htmlBuilder.onchange(this.onchange);
			}
			// Only presence matters: any non-null value, whatever its text, marks the input
			// read-only.
			if(this.readonly!=null){
				htmlBuilder.readonly();
			}
			htmlBuilder.value(strValue);
			
			if(INT.equalsIgnoreCase(this.type)){
				htmlBuilder.onkeypress(INT_CODE);
			}else if(DOUBLE.equalsIgnoreCase(this.type)||FLOAT.equalsIgnoreCase(this.type)){
				htmlBuilder.onkeypress(FLOAT_CODE);
			}
			htmlBuilder.close();
			
			try {
				this.pageContext.getOut().write(htmlBuilder.toString());
			} catch (Throwable ex) {
				ex.printStackTrace();
				throw new JspException(ex);
			}
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}
		return EVAL_PAGE;
	}
	
	
	
	public void release() {
		this.property = null;
		this.styleClass = null;
		this.type = INT;		
		this.onchange = null;
		this.readonly = null;
		super.release();
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getStyleClass() {
		return styleClass;
	}

	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		// Null becomes the empty string, which matches neither type, so no keypress filter is
		// added.
		if(type==null){
			type = "";
		}
		this.type = type;
	}

	public String getMaxlength() {
		return maxlength;
	}



	public void setMaxlength(String maxlength) {
		this.maxlength = maxlength;
	}



	public String getSize() {
		return size;
	}



	public void setSize(String size) {
		this.size = size;
	}



	public String getStyle() {
		return style;
	}



	public void setStyle(String style) {
		this.style = style;
	}



	public void setOnchange(String onchange) {
		this.onchange = onchange;
	}



	public void setReadonly(String readonly) {
		this.readonly = readonly;
	}




	
}
