/*
 * JSP tag that prints an organization's name for a numeric id attribute. When the tag closes it
 * looks the id up through the orgaizeationManager bean and writes the name HTML-escaped. A blank
 * id, a non-numeric id or an unknown organization writes nothing.
 */
package com.tordevan.common.taglibs;

import com.tordevan.basicmanager.model.Orgaizeation;
import com.tordevan.basicmanager.service.OrgaizeationManager;
import com.tordevan.common.utils.app.ServiceContext;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

public class OrganDisplayTag extends TagSupport {

	private static final long serialVersionUID = 8517535425646507985L;
	private String id;// 机构id

	public int doEndTag() throws JspException {
		if (StringUtils.isNotBlank(id)) {
			try {
				Orgaizeation org = getOrgaizeationManager()
						.get(Integer.valueOf(id));
				if (org != null) {
					// The name is escaped so markup stored in it is shown as text.
					pageContext.getOut().print(StringEscapeUtils.escapeHtml(org.getName()));
				}
			} catch (NumberFormatException ex) {
			} catch (Exception ex) {
				// A failed lookup or write is printed and reaches the container.
				ex.printStackTrace();
				throw new JspException(ex);
			}
		}

		// Page processing continues normally after the tag.
		return super.doEndTag();
	}

	private OrgaizeationManager getOrgaizeationManager(){
		return ServiceContext.getInstance().getBean("orgaizeationManager",OrgaizeationManager.class);
	}
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
