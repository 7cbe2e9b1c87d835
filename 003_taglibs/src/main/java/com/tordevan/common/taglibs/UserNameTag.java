package com.tordevan.common.taglibs;

import com.tordevan.basicmanager.model.Employee;
import com.tordevan.basicmanager.service.EmployeeManager;
import com.tordevan.common.utils.app.ServiceContext;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.taglib.TagUtils;

public class UserNameTag extends TagSupport {
	
	private static final long serialVersionUID = -8158252501640974430L;

	private String id = null;
	
	public void setId(String id) {
		this.id = id;
	}

	@Override
	public int doEndTag() throws JspException {
		// A blank id prints nothing. A non-numeric id or a failed lookup throws, and the exception
		// is silently ignored, so the tag outputs nothing.
		if (StringUtils.isNotBlank(this.id)) {
			try {
				EmployeeManager mgmt = (EmployeeManager) ServiceContext.getInstance().getBean("employeeManager", EmployeeManager.class);
				Employee person = (Employee)mgmt.get(Integer.valueOf(id));
				if (person != null) {
					// The name is HTML-escaped before it is printed.
					pageContext.getOut().print(TagUtils.getInstance().filter(person.getName()));
				} 
			} catch (Exception e) {
				// ignore
			}
		}
		return super.doEndTag();
	}
}
