package com.tordevan.common.utils.app;

import javax.servlet.ServletContext;

import org.springframework.context.ApplicationContext;
import org.springframework.web.context.WebApplicationContext;

/**
 * Provide a context in the struts action, to get the application context info
 * of the spring
 */
public class ServiceContext {
	/*
	 * instance 
	 */
	private static ServiceContext instance = new ServiceContext();

	private ServletContext servletContext;

	private ServiceContext() {
	}

	/**
	 * There is one shared instance. It can be used only after initialize has stored the servlet
	 * context.
	 */
	public static ServiceContext getInstance() {
		return instance;
	}

	public static void initialize(ServletContext servletContext) {
		// Setting the context to null on shutdown makes later getContext calls throw a
		// NullPointerException.
		instance.servletContext = servletContext;
	}

	/**
	 * get bean by name from the ApplicationContext
	 */
	public Object getBean(String name) {
		return this.getContext().getBean(name);
	}
	
	public <T> T getBean(String name, Class<T> clazz) {
		// The cast is unchecked, so a bean of the wrong type fails where the result is used, not
		// here.
		return (T) getBean(name);
	}
	
	/**
	 * Get the ApplicationContext of the spring
	 */
	public ApplicationContext getContext() {
		// Returns null if the Spring root web context has not been stored in the servlet context
		// yet.
		return (ApplicationContext) servletContext.getAttribute(
				WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE);
	}

}
