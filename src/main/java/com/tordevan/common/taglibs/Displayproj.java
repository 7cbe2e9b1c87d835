/*
 * JSP tag that, when it closes, looks up a project by its numeric id attribute through the
 * projectInfoManager bean. It writes the project name HTML-escaped to the page. A blank id, a
 * non-numeric id or a project that is not found writes nothing.
 */
package com.tordevan.common.taglibs;

import com.tordevan.basicmanager.model.ProjectInfo;
import com.tordevan.basicmanager.service.ProjectInfoManager;
import com.tordevan.common.utils.app.ServiceContext;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

public class Displayproj extends TagSupport {
	private static final long serialVersionUID = 8517535425646507985L;
	private String id;// 项目id

	public int doEndTag() throws JspException {
		if (StringUtils.isNotBlank(id)) {
			try {
				ProjectInfo project = getProjectManager()
						.get(Integer.valueOf(id));
				if (project != null) {
					// Escaping keeps markup in project names from being read as HTML.
					pageContext.getOut().print(StringEscapeUtils.escapeHtml(project.getProjectName()));
				}
			} catch (NumberFormatException ex) {
			} catch (Exception ex) {
				// A lookup or write failure prints a message and reaches the container.
				System.out.println("得到项目名称出错");
				throw new JspException(ex);
			}
		}

		// The rest of the page is processed as usual whether or not anything was printed.
		return super.doEndTag();
	}

	public ProjectInfoManager getProjectManager(){
		// The bean is fetched from the service context on each call, not cached on the tag.
		return ServiceContext.getInstance().getBean("projectInfoManager",ProjectInfoManager.class);
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
}
