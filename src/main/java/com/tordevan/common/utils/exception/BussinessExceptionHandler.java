/*
 * Struts exception handler that puts the exception's message on the request and forwards to the
 * configured page. The exception config must be a BussinessExceptionConfig, or the cast throws
 * ClassCastException.
 */
package com.tordevan.common.utils.exception;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ExceptionHandler;
import org.apache.struts.config.ExceptionConfig;

/**
 * 自定义异常处理类，当转发异常到系提示错误页时，自动将异常描述包装到request对象
 */
public class BussinessExceptionHandler extends ExceptionHandler {

	@SuppressWarnings("unchecked")
	@Override
	public ActionForward execute(Exception e, ExceptionConfig exceptionConfig,
			ActionMapping actionMapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response) throws ServletException {
		BussinessExceptionConfig bec =(BussinessExceptionConfig)exceptionConfig;
		String message = bec.getMessage();
		String forward = bec.getForward();
		// The configured message value is used as the attribute name, and the exception's own
		// message is stored under it.
		request.setAttribute(message,e.getMessage());
		// Returns null if the mapping defines no forward with that name.
		return actionMapping.findForward(forward);
	}

}
