package com.tordevan.common.utils.excel;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * 当前线程的request、response和servletContext。
 * The getters read the values of the calling thread, so the one object that getActionContext
 * returns serves every thread.
 */
public class ActionContext {

	private static final ActionContext INSTANCE = new ActionContext();

	private static final ThreadLocal<HttpServletRequest> REQUEST = new ThreadLocal<HttpServletRequest>();

	private static final ThreadLocal<HttpServletResponse> RESPONSE = new ThreadLocal<HttpServletResponse>();

	private static final ThreadLocal<ServletContext> SERVLET_CONTEXT = new ThreadLocal<ServletContext>();

	private ActionContext() {
	}

	public static ActionContext getActionContext() {
		return INSTANCE;
	}

	/**
	 * 设置当前线程的request、response和servletContext。
	 * The request is always replaced. A null response or servletContext keeps the one already set
	 * on this thread for the same request (e.g. by a filter) and is cleared for another request;
	 * a servletContext that stays null is then taken from the request's session.
	 */
	public static void initialize(HttpServletRequest request, HttpServletResponse response,
			ServletContext servletContext) {
		// Compared by identity, so only the very same request object counts as the same request. A
		// null request never does, so a null response or context then replaces the stored one.
		boolean sameRequest = request != null && request == REQUEST.get();
		REQUEST.set(request);
		if (response != null || !sameRequest) {
			RESPONSE.set(response);
		}
		if (servletContext != null || !sameRequest) {
			SERVLET_CONTEXT.set(servletContext);
		}
	}

	public HttpServletRequest getRequest() {
		return REQUEST.get();
	}

	public HttpServletResponse getResponse() {
		return RESPONSE.get();
	}

	/**
	 * 当前request的session，没有时创建。
	 */
	public HttpSession getSession() {
		HttpServletRequest request = getRequest();
		return request == null ? null : request.getSession();
	}

	public ServletContext getServletContext() {
		ServletContext context = SERVLET_CONTEXT.get();
		// Falls back to the session's context, so calling this can create a session as a side
		// effect.
		if (context == null && getRequest() != null) {
			context = getSession().getServletContext();
		}
		return context;
	}

	/**
	 * request属性的Map视图：get、put、remove直接读写request的属性，entrySet是调用时的快照。
	 */
	@SuppressWarnings("rawtypes")
	public Map getRequestMap() {
		// The request is captured once here. The returned map keeps using it even if this thread
		// is later initialized with another request.
		final HttpServletRequest request = getRequest();
		if (request == null) {
			return null;
		}
		return new AbstractMap<String, Object>() {

			public Object get(Object key) {
				// The key is converted with toString, so a non-String key reads the attribute of
				// that name.
				return key == null ? null : request.getAttribute(key.toString());
			}

			public Object put(String key, Object value) {
				Object old = request.getAttribute(key);
				request.setAttribute(key, value);
				return old;
			}

			public Object remove(Object key) {
				// The old value is read before removal so it can be returned. A null key removes
				// nothing and returns null.
				Object old = get(key);
				if (key != null) {
					request.removeAttribute(key.toString());
				}
				return old;
			}

			public Set<Map.Entry<String, Object>> entrySet() {
				Map<String, Object> snapshot = new LinkedHashMap<String, Object>();
				for (Enumeration<?> names = request.getAttributeNames(); names.hasMoreElements();) {
					String name = (String) names.nextElement();
					snapshot.put(name, request.getAttribute(name));
				}
				// Each call builds a fresh copy. AbstractMap's size, containsKey and iteration all
				// go through it and scan every attribute. Changing a value through an entry
				// throws.
				return Collections.unmodifiableMap(snapshot).entrySet();
			}
		};
	}
}
