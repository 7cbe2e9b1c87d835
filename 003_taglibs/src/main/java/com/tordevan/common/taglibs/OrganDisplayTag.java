package com.tordevan.common.taglibs;

import com.tordevan.basicmanager.model.Orgaizeation;
import com.tordevan.basicmanager.service.OrgaizeationManager;
import com.tordevan.common.utils.app.ServiceContext;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.taglib.TagUtils;

public class OrganDisplayTag extends TagSupport  {
	
	private static final long serialVersionUID = 8517535425646507985L;
	
	private String id;
	
	@Override
	public int doEndTag() throws JspException {
		// A blank id prints nothing. The id must parse as an Integer; a parse or lookup failure is
		// printed and produces no output.
		if(StringUtils.isNotBlank(id)){
			try {
				Orgaizeation org = (Orgaizeation)this.getOrgaizeationManager().get(Integer.valueOf(id));
				if(org!=null)
				this.pageContext.getOut().print(TagUtils.getInstance().filter(org.getName()));
			} catch (Exception e) {
			 e.printStackTrace();
			}
		}
		return super.doEndTag();
	} 
	
	private OrgaizeationManager getOrgaizeationManager() {
		return  ((OrgaizeationManager) ServiceContext.getInstance().getBean("orgaizeationManager",
		 OrgaizeationManager.class));
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	

}
