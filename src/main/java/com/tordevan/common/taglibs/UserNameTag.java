/*
 * JSP tag that writes an employee's name for a numeric id. It looks the name up through the
 * employeeManager bean and HTML-escapes it. A blank id, a non-numeric id or an unknown employee
 * writes nothing.
 */
package com.tordevan.common.taglibs;

import com.tordevan.basicmanager.model.Employee;
import com.tordevan.basicmanager.service.EmployeeManager;
import com.tordevan.common.utils.app.ServiceContext;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 取得用户姓名
 *
 */
public class UserNameTag extends TagSupport {
	private static final long serialVersionUID = -8158252501640974430L;
	/**
	 * 员工id
	 */
	private String id = null;
	
	public void setId( String id ) {
		this.id = id;
	}
	
	public int doEndTag() throws JspException {
		
		if (StringUtils.isNotBlank(id)) {
			try {
				EmployeeManager mgmt = ServiceContext.getInstance().getBean("employeeManager",EmployeeManager.class);
				// Integer.valueOf fails on text such as "abc", and that case ends in the empty
				// NumberFormatException catch.
				Employee p = mgmt.get(Integer.valueOf(id));
				if( p != null ){
					// Escaping keeps a name containing "<" or "&" from breaking the page markup.
					pageContext.getOut().print(StringEscapeUtils.escapeHtml(p.getName()));
				}
			} catch (NumberFormatException se) {
			} catch (Exception se) {
				// Unlike the sibling tags, nothing is logged before the exception is wrapped.
				throw new JspException(se);
			}
		}
		
		// Only a non-numeric id is ignored; a failed lookup or write reaches the container.
		return super.doEndTag();
	}
	
}
