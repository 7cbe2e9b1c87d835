/*
 * A servlet filter that opens a jBPM context before passing the request down the chain and closes
 * it in finally, even when the chain throws. In jBPM 3 the created context is the thread's current
 * one while it is open, which the getCurrentJbpmContext calls in JbpmManager depend on.
 */
package com.tordevan.common.jbpm.filter;

import com.tordevan.common.utils.app.ServiceContext;

import java.io.IOException;
import java.io.Serializable;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.jbpm.JbpmConfiguration;
import org.jbpm.JbpmContext;
import org.springmodules.workflow.jbpm31.JbpmTemplate;

/**
 * JBPM上下文环境过滤器
 */
public class JbpmContextFilter implements Filter, Serializable 
{
	private static final long serialVersionUID = 1L;

	public void init(FilterConfig filterConfig) throws ServletException 
	{
	}

	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) throws IOException, ServletException 
	{
		JbpmContext jbpmContext=getJbpmConfiguration().createJbpmContext();
		try{
			filterChain.doFilter(servletRequest,servletResponse);
		}finally{
			jbpmContext.close();
		}
	}
	
	/**
	 * 取得Jbpm配置
	 * @return
	 */
	protected JbpmConfiguration getJbpmConfiguration(){
		// The "jbpmTemplate" bean is fetched from ServiceContext on every request; nothing is
		// cached in the filter.
		JbpmTemplate template = ServiceContext.getInstance().getBean("jbpmTemplate",JbpmTemplate.class);
		return template.getJbpmConfiguration();
	}

	public void destroy() 
	{
	}

}
