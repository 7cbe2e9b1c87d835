/*
 * Sets up a Struts action mapping with one redirecting forward and registers it on a mock request.
 * The static ActionContext is initialized with request, response and servlet context before reset
 * is called on a minimal subclass of the form bean. The test then checks, in turn, the
 * session-held messages and errors, attributes in the three scopes, and forward lookup with added
 * parameters. It ends with forward and redirect through the response held by ActionContext.
 * Initializing ActionContext again with another response sends later redirects to that response.
 */
package com.tordevan.common.utils.app;

import static org.junit.Assert.*;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.config.impl.ModuleConfigImpl;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;

import com.tordevan.common.utils.excel.ActionContext;

public class BaseBeanTest {

	/**
	 * Adds no members; the test only needs an instance of BaseBean.
	 */
	static class Form extends BaseBean {
		private static final long serialVersionUID = 1L;
	}

	@Test
	public void messagesErrorsScopesForwardsAndRedirects() throws Exception {
		MockServletContext context = new MockServletContext();
		MockHttpServletRequest request = new MockHttpServletRequest(context);
		request.setContextPath("/app");
		MockHttpServletResponse response = new MockHttpServletResponse();
		ActionMapping mapping = new ActionMapping();
		mapping.setModuleConfig(new ModuleConfigImpl(""));
		mapping.addForwardConfig(new ActionForward("list", "/list.do?a=1", true));
		// The mapping is also stored under the Struts mapping key on the request, as Struts
		// request processing would do.
		request.setAttribute(Globals.MAPPING_KEY, mapping);
		ActionContext.initialize(request, response, context);
		Form form = new Form();
		form.reset(mapping, request);

		form.saveMessage("saved", false);
		form.saveMessage("app.ok");
		form.saveError("app.bad");
		// Both saveMessage calls land in one message list in the session, and saveError lands in a
		// separate error list.
		assertEquals(2, ((ActionMessages) request.getSession().getAttribute(Globals.MESSAGE_KEY)).size());
		assertEquals(1, ((ActionMessages) request.getSession().getAttribute(Globals.ERROR_KEY)).size());

		form.setAttribute("k", "r", BaseBean.Scope.REQUEST_SCOPE);
		form.setAttribute("k", "s", BaseBean.Scope.SESSION_SCOPE);
		form.setAttribute("k", "a", BaseBean.Scope.APPLICATION_SCOPE);
		assertEquals("r", request.getAttribute("k"));
		assertEquals("r", form.getRequestMap().get("k"));
		assertEquals("s", form.getAttribute("k", BaseBean.Scope.SESSION_SCOPE));
		assertEquals("a", context.getAttribute("k"));
		// A scope with an unknown code reads as null instead of failing.
		assertNull(form.getAttribute("k", new BaseBean.Scope(9, "none")));

		ExActionForward forward = form.findForward("list");
		forward.addParam("id", "7");
		// The parameter is joined with & because the path already holds a query, and the
		// configured forward's redirect flag carries over.
		assertEquals("/list.do?a=1&id=7", forward.getPath());
		assertTrue(forward.getRedirect());
		assertNull(form.findForward("missing"));
		ExActionForward plain = new ExActionForward(new ActionForward("/b.do"));
		plain.addParam("x", "1");
		// With no query in the path, the first parameter is joined with ?.
		assertEquals("/b.do?x=1", plain.getPath());

		form.foward("/page.jsp");
		assertEquals("/page.jsp", response.getForwardedUrl());
		form.redirect("/list.do");
		// A path starting with / gets the context path /app in front, while the absolute URL below
		// passes through unchanged.
		assertEquals("/app/list.do", response.getRedirectedUrl());
		MockHttpServletResponse other = new MockHttpServletResponse();
		// The servlet context is passed as null here; only redirect is used after this point.
		ActionContext.initialize(request, other, null);
		form.redirect("http://host/x");
		assertEquals("http://host/x", other.getRedirectedUrl());
	}
}
