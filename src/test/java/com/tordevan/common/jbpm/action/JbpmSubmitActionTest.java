/*
 * Drives the "/jbpmSubmit" action. submit and approve show the submit page. doSubmitApprove starts
 * a testflow instance for an entity, or approves an open task. It assigns the next task to the
 * chosen person and redirects to the return URL under the context path. Each request puts a
 * UserInfo built from an employee's id in the session, and tearDown clears the EXECUTOR value from
 * JbpmSubmitContext.
 */
package com.tordevan.common.jbpm.action;

import static org.junit.Assert.*;

import com.tordevan.basicmanager.model.Employee;
import com.tordevan.common.TestContext;
import com.tordevan.common.jbpm.form.JbpmSubmitForm;
import com.tordevan.common.jbpm.service.JbpmApproveLogManager;
import com.tordevan.common.jbpm.service.JbpmManager;
import com.tordevan.common.jbpm.service.JbpmManagerTest;
import com.tordevan.common.jbpm.utils.JbpmSubmitContext;
import com.tordevan.example.model.Expense;

import org.apache.struts.Globals;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.jbpm.taskmgmt.exe.TaskInstance;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class JbpmSubmitActionTest {

	private MockHttpServletRequest request;

	private MockHttpServletResponse response;

	@Before
	public void setUp() {
		TestContext.begin();
	}

	@After
	public void tearDown() {
		// JbpmSubmitContext keeps values per thread, so a leftover executor would reach the next
		// test run on this thread.
		JbpmSubmitContext.getInstance().setVariale(JbpmSubmitContext.EXECUTOR, null);
		TestContext.end();
	}

	/**
	 * Builds a fresh mapping and request each call and keeps the request and response in fields,
	 * so tests can read the redirect and the session afterwards.
	 */
	private ActionForward run(String method, JbpmSubmitForm form, Employee user) throws Exception {
		ActionMapping mapping = new ActionMapping();
		mapping.setParameter("method");
		mapping.addForwardConfig(new ActionForward("submit", "/submit.jsp", false));
		request = new MockHttpServletRequest();
		request.setContextPath("/app");
		request.addParameter("method", method);
		request.getSession().setAttribute("userinfo", JbpmManagerTest.user(user.getId()));
		response = new MockHttpServletResponse();
		return ((Action) TestContext.bean("/jbpmSubmit")).execute(mapping, form, request, response);
	}

	@Test
	public void startsAndApprovesWithTheChosenPersonThenRedirects() throws Exception {
		// With type H for both tasks, each next task goes to the person chosen on the form.
		JbpmManagerTest.deploy("H", "H");
		JbpmApproveLogManager logs = TestContext.bean("jbpmApproveLogManager");
		Employee ann = new Employee(), bob = new Employee();
		bob.setName("Bob");
		Expense expense = new Expense();
		for (Object entity : new Object[] { ann, bob, expense }) {
			// Saving gives each entity its id before the form refers to it.
			logs.saveNoValidate(entity);
		}
		JbpmSubmitForm form = new JbpmSubmitForm();
		for (String method : new String[] { "submit", "approve" }) {
			// Without process data, both methods just forward to the submit page.
			assertEquals("/submit.jsp", run(method, form, ann).getPath());
		}
		form.setIsStart("Y");
		form.setProcessName("testflow");
		form.setEntityClass(Expense.class.getName());
		form.setEntityId(expense.getId());
		form.setPerson_id(bob.getId());
		form.setReturnUrl("/expense.do?method=list");
		run("doSubmitApprove", form, ann);
		// The return URL is redirected to under the "/app" context path.
		assertEquals("/app/expense.do?method=list", response.getRedirectedUrl());
		// The session message names the chosen person in brackets.
		assertTrue(request.getSession().getAttribute(Globals.MESSAGE_KEY).toString().contains("[Bob]"));
		TestContext.next();
		JbpmManager manager = TestContext.bean("jbpmManager");
		// The approve log for the expense holds the id of the process instance that was started.
		long piid = logs.get(Expense.class, expense.getId()).getWf_instance_id();
		TaskInstance check = manager.getOpenTaskInstance(piid);
		// Ann started the process and chose Bob, so the check task belongs to Bob's id.
		assertEquals("check" + bob.getId(), check.getName() + check.getActorId());
		form.setIsStart("N");
		form.setTiid(check.getId());
		form.setApproveResult("pass");
		form.setPerson_id(ann.getId());
		// Bob passes check and chooses Ann, so review goes to Ann.
		run("doSubmitApprove", form, bob);
		TestContext.next();
		TaskInstance review = manager.getOpenTaskInstance(piid);
		assertEquals("review" + ann.getId(), review.getName() + review.getActorId());
	}

	@Test
	public void refusesAClassOutsideTheWorkflowAndStartsWithoutAChosenPerson() throws Exception {
		// With type L for both tasks, no person has to be chosen when starting.
		JbpmManagerTest.deploy("L", "L");
		JbpmApproveLogManager logs = TestContext.bean("jbpmApproveLogManager");
		Employee ann = new Employee();
		Expense expense = new Expense();
		logs.saveNoValidate(ann);
		logs.saveNoValidate(expense);
		JbpmSubmitForm form = new JbpmSubmitForm();
		form.setIsStart("Y");
		form.setProcessName("testflow");
		form.setEntityClass(Employee.class.getName());
		form.setEntityId(ann.getId());
		form.setReturnUrl("/expense.do?method=list");
		// An Employee entity is refused: the action forwards back to the submit page and leaves
		// errors in the request.
		assertEquals("/submit.jsp", run("doSubmitApprove", form, ann).getPath());
		assertNotNull(request.getAttribute(Globals.ERROR_KEY));
		form.setEntityClass(Expense.class.getName());
		form.setEntityId(expense.getId());
		// After redirecting, the action returns no forward.
		assertNull(run("doSubmitApprove", form, ann));
		assertEquals("/app/expense.do?method=list", response.getRedirectedUrl());
		TestContext.next();
		// The instance id is stored, so the start succeeded without a person_id.
		assertNotNull(logs.get(Expense.class, expense.getId()).getWf_instance_id());
	}
}
