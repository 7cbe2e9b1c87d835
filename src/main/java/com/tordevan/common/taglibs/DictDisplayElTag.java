/*
 * Writes the display name of one dictionary entry. The value attribute is evaluated as a full
 * expression, reduced to a code, and looked up within type through BasedicManager. When no entry
 * matches, the dictDisplay.noselect message is written instead. Expression errors are printed and
 * then passed on to the page.
 */
package com.tordevan.common.taglibs;

import com.tordevan.common.dic.dao.BasedicManager;
import com.tordevan.extend.model.Basedic;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.Globals;
import org.apache.struts.taglib.TagUtils;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

public class DictDisplayElTag extends TagSupport {
	
	private static final long serialVersionUID = 8098218656091256542L;
	private BasedicManager dictMngr = new BasedicManager();
	/**
	 * Must be a complete expression such as ${row.status}; unlike the calendar tags, this tag does
	 * not wrap it in ${}.
	 */
	private String value = null;
    private String type = null;
    protected String bundle = null;
	protected String locale = Globals.LOCALE_KEY;
	

	/**
	 * @return the property
	 */
	public String getValue() {
		return value;
	}
	/**
	 * @param value the value to set
	 */
	public void setValue(String value) {
		this.value = value;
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
		String strValue=null;
		try {
			Object value=ExpressionEvaluatorManager.evaluate("value",this.value, Object.class, this, pageContext);
			// A Basedic result contributes its code, null becomes "", and anything else its
			// toString; for example, Integer 2 becomes "2".
			if(value!=null){ 
				if(value instanceof Basedic)
					strValue=((Basedic)value).getCode();
				else
					strValue=value.toString();
			}
			else 
				strValue="";
		} catch (Exception e) {
			
			e.printStackTrace();
			throw e;
		}
		Basedic dict = dictMngr.queryDatedicByCode(type, strValue);
		try {
			if(dict==null) 
			{
				return TagUtils.getInstance().message(this.pageContext, bundle, locale, "dictDisplay.noselect",null);
			}
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		// Shows the entry's property name, whereas DictDisplayTag shows its description.
		return dict.getPropertyname();
	}
	
	/**
	 * Clears the attributes so a reused handler does not keep the last value and type.
	 */
	public void release(){
		super.release();
		this.value=null;
		this.type=null;
	}
}
