/*
 * Configures the handler with an attribute name and a forward name, then hands it a business
 * exception. The exception's message must be stored under that attribute on the request. The
 * handler must return the exact forward object registered under that name on the mapping. The form
 * and the response are passed as null, so this path needs neither.
 */
package com.tordevan.common.utils.exception;

import static org.junit.Assert.*;

import com.tordevan.common.core.exception.BusinessException;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class BussinessExceptionHandlerTest {

	@Test
	public void putsTheMessageUnderTheConfiguredNameAndShowsTheConfiguredForward() throws Exception {
		BussinessExceptionConfig config = new BussinessExceptionConfig();
		config.setMessage("errorMessage");
		config.setForward("businessError");
		ActionMapping mapping = new ActionMapping();
		ActionForward forward = new ActionForward("businessError", "/error.jsp", false);
		mapping.addForwardConfig(forward);
		MockHttpServletRequest request = new MockHttpServletRequest();
		assertSame(forward, new BussinessExceptionHandler().execute(new BusinessException("too late"), config,
				mapping, null, request, null));
		assertEquals("too late", request.getAttribute("errorMessage"));
	}
}
