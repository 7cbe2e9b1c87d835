/*
 * Writes the description of the dictionary entry whose code equals a Struts form bean property,
 * searched within type by BasedicManager. When no entry matches, the dictDisplay.noselect message
 * is written instead. The tag body is included after the text. Lookup and message failures are
 * printed and then thrown on.
 */
package com.tordevan.common.taglibs;

import com.tordevan.common.dic.dao.BasedicManager;
import com.tordevan.extend.model.Basedic;

import javax.servlet.jsp.JspException;

import org.apache.struts.Globals;
import org.apache.struts.taglib.TagUtils;
import org.apache.struts.taglib.html.BaseHandlerTag;

public class DictDisplayTag extends BaseHandlerTag  {



	private static final long serialVersionUID = -6435649549392659404L;
	private BasedicManager dictMngr = new BasedicManager();
	private String property = null;
    private String type = null;
    protected String bundle = null;
	protected String locale = Globals.LOCALE_KEY;
	/**
	 * @return the property
	 */
	public String getProperty() {
		return property;
	}
	/**
	 * @param property the property to set
	 */
	public void setProperty(String property) {
		this.property = property;
	}
	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}
	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	public int doStartTag() throws JspException {
		try {
			TagUtils.getInstance().write(this.pageContext,getDictValue());
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return EVAL_BODY_INCLUDE; 
	}
	
	protected String getDictValue() throws JspException {
		// A placeholder only; the query result below replaces it.
		Basedic dict = new Basedic();
		try {
			Object value=TagUtils.getInstance().lookup(this.pageContext,org.apache.struts.taglib.html.Constants.BEAN_KEY,property,null);
	        String strValue=null;
	        // Before the query, a Basedic value gives its code, null gives "", and other types
	        // give their toString.
	        if(value!=null){
				if(value instanceof Basedic)
					strValue=((Basedic)value).getCode();
				else
					strValue=value.toString();
			}
			else 
				strValue="";
			
			dict = dictMngr.queryDatedicByCode(type,strValue);
			if(dict==null) {
				return TagUtils.getInstance().message(this.pageContext, bundle, locale, "dictDisplay.noselect",null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		// Returns the description, not the property name that DictDisplayElTag shows.
		return dict.getDescription();
	}

}
