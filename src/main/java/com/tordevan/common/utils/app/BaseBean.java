/*
 * Struts form base that gives subclasses the servlet request, response, session and application
 * through an ActionContext obtained in the constructor. Struts' reset calls first re-initialize
 * ActionContext with the current request, then run the no-argument reset hook so subclasses can
 * set attributes there. Messages and errors accumulate in the HTTP session under the Struts global
 * keys. findForward wraps mapping forwards so that query parameters can be appended to them.
 */
package com.tordevan.common.utils.app;

import com.tordevan.common.utils.excel.ActionContext;

import java.io.IOException;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.validator.ValidatorActionForm;

/**
 * 1. declare servlet api and servletContext 2. implements reset 3. just a
 * BaseForm
 */
public abstract class BaseBean extends ValidatorActionForm {

	public static final String SUCCESS = "success";

	public static final String FAIL = "fail";

	private boolean token = false;

	private ActionContext actionContext;

	public BaseBean() {
		actionContext = ActionContext.getActionContext();
	}

	/**
	 * Empty hook for subclasses, run after ActionContext has been initialized for the request.
	 */
	public void reset() {

	}

	/**
	 * Setting actionContext and reset that people can setAttribute at reset
	 */
	public final void reset(ActionMapping mapping, ServletRequest request) {
		// The request is cast, so a non-HTTP request fails here with ClassCastException.
		ActionContext.initialize((HttpServletRequest) request, null, null);
		this.reset();
	}

	/**
	 * Setting actionContext and reset that people can setAttribute at reset
	 */
	public final void reset(ActionMapping mapping, HttpServletRequest request) {
		ActionContext.initialize(request, null, null);
		this.reset();

	}

	protected void setSuccessMessage(String msg) {
		// This and setErrorMessage write the same session key, so whichever runs last is the value
		// stored.
		getSession().setAttribute("com.kmsoft.commons.MESSAGE", msg);
	}

	protected void setErrorMessage(String msg) {
		getSession().setAttribute("com.kmsoft.commons.MESSAGE", msg);
	}

	protected HttpServletRequest getRequest() {
		return actionContext.getRequest();
	}

	protected Map getRequestMap() {
		return actionContext.getRequestMap();
	}

	protected HttpServletResponse getResponse() {
		return actionContext.getResponse();
	}

	protected HttpSession getSession() {
		return actionContext.getSession();
	}

	protected ServletContext getServletContext() {
		return actionContext.getServletContext();
	}

	protected void redirect(String url) throws IOException {
		// Only paths starting with "/" get the context path: with context "/app", "/list.do"
		// becomes "/app/list.do", while other URLs go to sendRedirect unchanged.
		if (url.startsWith("/")) {
			url = getRequest().getContextPath() + url;
		}
		getResponse().sendRedirect(url);
	}

	protected void foward(String url) throws ServletException, IOException {
		// The path is resolved against the context root, and the forward uses the current request
		// and response.
		getServletContext().getRequestDispatcher(url).forward(getRequest(),
				getResponse());
	}

	protected ActionMapping getMapping() {
		// Struts stores the mapping handling the current request under this key; outside action
		// processing this yields null.
		return (ActionMapping) getRequest().getAttribute(
				Globals.MAPPING_KEY);
	}

	protected ExActionForward findForward(String name) {
		ActionForward actionForward = getMapping().findForward(name);
		// An unknown forward name yields null rather than a wrapper.
		if (actionForward == null) {
			return null;
		} else {
			return new ExActionForward(actionForward);
		}
	}

	protected ActionErrors validate() {
		// Runs the inherited Validator check with the current mapping and request.
		return validate(getMapping(), getRequest());
	}

	protected ActionMessage createMessage(String key, boolean resource) {
		return new ActionMessage(key, resource);
	}

	/**
	 * 保存错误信息
	 * 
	 * @param key
	 *            资源文件中的key
	 * @param resource
	 *            是从常量获取值还是从资源文件获取
	 */
	protected void saveError(String key, boolean resource) {
		ActionMessage error = createMessage(key, resource);
		saveError(error);
	}

	/**
	 * 保存错误信息
	 * 
	 * @param key
	 *            资源文件中的key
	 */
	protected void saveError(String key) {
		this.saveError(key, true);
	}

	/**
	 * 保存消息
	 * 
	 * @param key
	 *            资源文件中的key
	 * @param resource
	 *            是从常量获取值还是从资源文件获取
	 */
	protected void saveMessage(String key, boolean resource) {
		ActionMessage msg = createMessage(key, resource);
		saveMessage(msg);
	}

	/**
	 * 保存消息
	 * 
	 * @param key
	 *            资源文件中的key
	 */
	protected void saveMessage(String key) {
		this.saveMessage(key, true);
	}

	/**
	 * 保存消息
	 * 
	 * @param message
	 *            消息
	 */
	protected void saveMessage(ActionMessage message) {
		ActionMessages msgs = null;
		// Reusing the session's existing collection appends to it, so messages pile up across
		// calls until something removes the attribute. Keeping them in the session lets them
		// outlive the current request, for example across a redirect.
		if (getSession().getAttribute(
				Globals.MESSAGE_KEY) == null) {
			msgs = new ActionMessages();
		} else {
			msgs = (ActionMessages) getSession()
					.getAttribute(Globals.MESSAGE_KEY);
		}
		msgs.add(ActionMessages.GLOBAL_MESSAGE, message);
		getSession().setAttribute(Globals.MESSAGE_KEY,
				msgs);
	}

	/**
	 * 保存错误信息
	 * 
	 * @param error
	 *            错误信息
	 */
	protected void saveError(ActionMessage error) {
		ActionErrors errors = null;
		// Same accumulation as saveMessage but under the error key; an existing attribute must be
		// an ActionErrors for the cast to succeed.
		if (getSession().getAttribute(
				Globals.ERROR_KEY) == null) {
			errors = new ActionErrors();
		} else {
			errors = (ActionErrors) getSession().getAttribute(
					Globals.ERROR_KEY);
		}
		errors.add(ActionMessages.GLOBAL_MESSAGE, error);
		getSession().setAttribute(Globals.ERROR_KEY,
				errors);
	}

	public void setToken(boolean token) {
		this.token = token;
	}

	public boolean isToken() {
		return token;
	}

	public void setAttribute(String key, Object obj, Scope scope) {
		// A scope that matches none of the three constants, or null, stores nothing.
		if (Scope.REQUEST_SCOPE.equals(scope)) {
			getRequest().setAttribute(key, obj);
		} else if (Scope.SESSION_SCOPE.equals(scope)) {
			getSession().setAttribute(key, obj);
		} else if (Scope.APPLICATION_SCOPE.equals(scope)) {
			getServletContext().setAttribute(key, obj);
		}
	}

	public Object getAttribute(String key, Scope scope) {
		Object obj = null;
		// Returns null for an unmatched scope as well as for a missing key.
		if (Scope.REQUEST_SCOPE.equals(scope)) {
			obj = getRequest().getAttribute(key);
		} else if (Scope.SESSION_SCOPE.equals(scope)) {
			obj = getSession().getAttribute(key);
		} else if (Scope.APPLICATION_SCOPE.equals(scope)) {
			obj = getServletContext().getAttribute(key);
		}

		return obj;
	}

	/**
	 * Scope values compare by index alone and the name only feeds toString, so any Scope built
	 * with index 1 equals REQUEST_SCOPE.
	 */
	protected static final class Scope {

		public static final Scope REQUEST_SCOPE = new Scope(1, "request");

		public static final Scope SESSION_SCOPE = new Scope(2, "session");

		public static final Scope APPLICATION_SCOPE = new Scope(3,
				"application");

		private int idx;

		private String name;

		public Scope(int idx, String name) {
			this.idx = idx;
			this.name = name;
		}

		public boolean equals(Object obj) {
			if (obj == null || !(obj instanceof Scope)) {
				return false;
			}

			if (((Scope) obj).idx == this.idx) {
				return true;
			} else {
				return false;
			}
		}

		public int hashCode() {
			// Returning the index keeps hashCode consistent with equals.
			return idx;
		}

		public String toString() {
			return name;
		}
	}
}
