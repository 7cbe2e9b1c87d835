/*
 * Renders a select list whose options are the dictionary entries of one type, read through
 * BasedicManager. The entry matching the current form bean property is marked selected. doStartTag
 * writes the opening tag, the options and the closing tag in sequence. renderSelectStartElement
 * builds the opening tag from BaseHandlerTag's attribute, event and style helpers. Failures are
 * printed, and each part is returned only as far as it was built.
 */
package com.tordevan.common.taglibs;

import com.tordevan.common.dic.dao.BasedicManager;
import com.tordevan.extend.model.Basedic;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.Globals;
import org.apache.struts.taglib.TagUtils;
import org.apache.struts.taglib.html.BaseHandlerTag;

public class DatedicSelectTag extends BaseHandlerTag   {

	private static final long serialVersionUID = -1716620562949573935L;
	/**
	 * One manager per tag instance, used only to list the entries of type.
	 */
	private BasedicManager datedicManager = new BasedicManager();
	private String property = null;
    private String type = null;
	/**
	 * Only the exact string "false" suppresses the blank leading option; null or any other text
	 * keeps it.
	 */
	private String showSelect = null;
	protected String bundle = null;
	/**
	 * Struts key for the user's locale, used when resolving the blank option's message.
	 */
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
	 * @return the showSelect
	 */
	public String getShowSelect() {
		return showSelect;
	}
	/**
	 * @param showSelect the showSelect to set
	 */
	public void setShowSelect(String showSelect) {
		this.showSelect = showSelect;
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
	public int doStartTag(){
		try {
			TagUtils.getInstance().write(this.pageContext,renderSelectStartElement());
			TagUtils.getInstance().write(this.pageContext,renderOptionsElement());
			TagUtils.getInstance().write(this.pageContext,"</select>");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The select has already been closed, so any tag body is included after it.
		return EVAL_BODY_INCLUDE;
	}
	
	protected String renderSelectStartElement(){
		StringBuffer results = new StringBuffer("<select");
		try {
			// property serves both as the select's name and as the bean property whose value
			// preselects an option.
			prepareAttribute(results, "name", property);
			prepareAttribute(results, "accesskey", getAccesskey());
			prepareAttribute(results, "tabindex", getTabindex());
			results.append(prepareEventHandlers());
			results.append(prepareStyles());
			prepareOtherAttributes(results);
			results.append(">");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return results.toString();
	}
	
	protected String renderOptionsElement() {
		StringBuffer results = new StringBuffer();
		try {
			//取得字段的值
			Object value=TagUtils.getInstance().lookup(this.pageContext,org.apache.struts.taglib.html.Constants.BEAN_KEY,property,null);
	        String strValue=null;
	        // A Basedic property is compared by its code and any other value by toString. A
	        // missing value becomes "", which matches only an entry whose code is empty.
	        if(value!=null){ 
				if(value instanceof Basedic)
					strValue=((Basedic)value).getCode();
				else
					strValue=value.toString();
			}
			else 
				strValue="";
			//除非showSelect为false，否则加入空选项
			if(!(StringUtils.equals("false", showSelect))){ 
				results.append("<option value=''>");
				// The label comes from the message key dictSelect.select in the configured bundle
				// and locale.
				String strSelect = TagUtils.getInstance().message(this.pageContext, bundle, locale, "dictSelect.select",null);
				results.append(strSelect);
				results.append("</option>");
			}
			List dictList = datedicManager.queryDatedics(type);
			dictList.size();
			Iterator itr =dictList.iterator();
			while (itr.hasNext()) {
				Basedic dict = (Basedic) itr.next();
				results.append("<option value='");
				results.append(dict.getCode());
				results.append("'");
				// Every entry whose code equals the current value is marked selected, so duplicate
				// codes give several selected options.
				if(dict.getCode().equals(strValue)){
					results.append(" selected");
				}
				results.append(">");
				results.append(dict.getPropertyname());
				results.append("</option>");
			}
		}
		
		catch (Throwable e) {
			e.printStackTrace();
		}
		return results.toString();
	}
	
}
