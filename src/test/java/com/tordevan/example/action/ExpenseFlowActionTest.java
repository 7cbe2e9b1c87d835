/*
 * Runs the "/expenseFlow" workflow action against jBPM. Each test deploys an "expense" process
 * definition, assigns actors to its tasks through JbpmTaskActorManager, then submits and approves
 * an expense as different users placed in the session. Assertions follow the open task instance,
 * each user's task list and the approval log. run calls TestContext.next() after every action,
 * before any assertion reads the result, and returns the redirect URL when the action gives no
 * forward.
 */
package com.tordevan.example.action;

import static org.junit.Assert.*;

import com.tordevan.common.TestContext;
import com.tordevan.common.jbpm.form.JbpmSubmitForm;
import com.tordevan.common.jbpm.service.JbpmManager;
import com.tordevan.common.jbpm.service.JbpmManagerTest;
import com.tordevan.common.jbpm.service.JbpmTaskActorManager;
import com.tordevan.common.jbpm.utils.JbpmSubmitContext;
import com.tordevan.example.model.Expense;
import com.tordevan.example.service.ExpenseManager;
import com.tordevan.extend.model.JbpmApproveLog;
import com.tordevan.extend.model.JbpmTaskActor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.struts.Globals;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.LazyValidatorForm;
import org.jbpm.JbpmConfiguration;
import org.jbpm.graph.def.ProcessDefinition;
import org.jbpm.taskmgmt.exe.TaskInstance;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class ExpenseFlowActionTest {

	private final ActionMapping mapping = new ActionMapping();

	private JbpmManager jbpm;

	private ExpenseManager manager;

	private MockHttpServletRequest request;

	private MockHttpServletResponse response;

	@Before
	public void setUp() {
		TestContext.begin();
		jbpm = TestContext.bean("jbpmManager");
		manager = TestContext.bean("expenseManager");
		mapping.setParameter("method");
		for (String name : new String[] { "edit", "myTask", "showApprove", "history", "jbpmSubmit" }) {
			mapping.addForwardConfig(new ActionForward(name, "/" + name, false));
		}
	}

	@After
	public void tearDown() {
		// JbpmSubmitContext is a shared instance, so its executor is cleared to keep one test's
		// user out of the next test.
		JbpmSubmitContext.getInstance().setVariale(JbpmSubmitContext.EXECUTOR, null);
		TestContext.end();
	}

	private String run(String bean, String method, ActionForm form, int user, Object... params) throws Exception {
		request = new MockHttpServletRequest();
		request.addParameter("method", method);
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter((String) params[i], String.valueOf(params[i + 1]));
		}
		// The acting user is stored in the session under userinfo for each request.
		request.getSession().setAttribute("userinfo", JbpmManagerTest.user(user));
		response = new MockHttpServletResponse();
		ActionForward forward = ((Action) TestContext.bean(bean)).execute(mapping, form, request, response);
		TestContext.next();
		return forward == null ? response.getRedirectedUrl() : forward.getPath();
	}

	private String run(String method, int user, Object... params) throws Exception {
		// Shorthand for the /expenseFlow bean with an empty lazy form.
		return run("/expenseFlow", method, new LazyValidatorForm(), user, params);
	}

	/** Deploys "expense" (deptCheck by type and role; no row if type is null), saves a new expense. */
	private Expense expense(String type, Integer role) {
		ProcessDefinition pd = ProcessDefinition.parseXmlResource("jbpm/expense/processdefinition.xml");
		((JbpmConfiguration) TestContext.bean("jbpmConfiguration")).getCurrentJbpmContext().deployProcessDefinition(pd);
		TestContext.next();
		List<JbpmTaskActor> actors = new ArrayList<JbpmTaskActor>();
		// Each row is a task name, a type code and a role: deptCheck takes the arguments, revise
		// has no role and finance goes to role 3.
		for (Object[] a : new Object[][] { { "deptCheck", type, role }, { "revise", "S", null }, { "finance", "H", 3 } }) {
			JbpmTaskActor actor = new JbpmTaskActor();
			actor.setPd_id(pd.getId());
			actor.setTask_id(pd.getTaskMgmtDefinition().getTask((String) a[0]).getId());
			actor.setTask_type((String) a[1]);
			actor.setRole_id((Integer) a[2]);
			// With a null type, no actor row is saved for that task.
			if (a[1] != null) {
				actors.add(actor);
			}
		}
		((JbpmTaskActorManager) TestContext.bean("jbpmTaskActorManager")).saveTasks(actors, pd.getId());
		Expense e = new Expense();
		e.setTitle("trip");
		manager.save(e);
		TestContext.next();
		return e;
	}

	private Expense submitted(String type, Integer role) throws Exception {
		Expense e = expense(type, role);
		// A successful submit redirects to the task list instead of returning a forward.
		assertEquals("/expenseFlow.do?method=listMyTask", run("submit", 1, "id", e.getId()));
		return manager.get(e.getId());
	}

	private String approve(Expense e, int user, String result) throws Exception {
		return run("approve", user, "id", e.getId(), "tiid", task(e).getId(), "approveResult", result);
	}

	private TaskInstance task(Expense e) {
		// The expense's process instance id selects its current open task.
		return jbpm.getOpenTaskInstance(e.getWf_instance_id());
	}

	private boolean hasTask(Expense e, int user) throws Exception {
		assertEquals("/myTask", run("listMyTask", user));
		for (Object task : (List<?>) request.getAttribute("taskList")) {
			// A task entry matches when its piid equals the expense's process instance id.
			if (e.getWf_instance_id().equals(((Map<?, ?>) task).get("piid"))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Deploys a process whose only task is apply, followed by the end state; submitting completes
	 * apply, so the process ends at once.
	 */
	@Test
	public void submitsDirectlyWhenNoTaskFollowsTheFirst() throws Exception {
		((JbpmConfiguration) TestContext.bean("jbpmConfiguration")).getCurrentJbpmContext().deployProcessDefinition(
				ProcessDefinition.parseXmlString("<process-definition name='expense'><start-state name='start'>"
						+ "<transition to='apply'/></start-state><task-node name='apply'><task name='apply'/>"
						+ "<transition to='end'/></task-node><end-state name='end'/></process-definition>"));
		TestContext.next();
		Expense e = new Expense();
		manager.save(e);
		TestContext.next();
		assertEquals("/expenseFlow.do?method=listMyTask", run("submit", 1, "id", e.getId()));
		assertTrue(jbpm.findProcessInstance(manager.get(e.getId()).getWf_instance_id()).hasEnded());
	}

	@Test
	public void submitsToTheRolesOnlyPersonOrAsksAmongSeveralAndOnlyOnce() throws Exception {
		Expense e = submitted("H", 2);
		// Role 2 gives deptCheck straight to user 2.
		assertEquals("deptCheck2", task(e).getName() + task(e).getActorId());
		assertTrue(hasTask(e, 2));
		// A second submit of the same expense is sent back to edit with an error.
		assertEquals("/edit", run("submit", 1, "id", e.getId()));
		assertNotNull(request.getAttribute(Globals.ERROR_KEY));
		// With role 3 the action asks for a person instead and offers two.
		assertEquals("/jbpmSubmit", run("submit", 1, "id", expense("H", 3).getId()));
		assertEquals(2, ((List<?>) request.getAttribute("personList")).size());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void approvesByRolePoolStarterAndChosenPersonToTheEnd() throws Exception {
		Expense e = submitted("L", 2);
		// Type L with role 2 puts the task in user 2's list but not in the submitter's.
		assertTrue(hasTask(e, 2));
		assertFalse(hasTask(e, 1));
		assertEquals("/showApprove", run("showApprove", 2, "id", e.getId()));
		assertEquals(task(e).getId(), request.getAttribute("tiid"));
		// The approve page gets the task id and two transitions.
		assertEquals(2, ((List<?>) request.getAttribute("transitions")).size());
		approve(e, 2, "back");
		// back sends the expense to revise, which is assigned to user 1, the user who submitted
		// it.
		assertEquals("revise1", task(e).getName() + task(e).getActorId());
		assertTrue(hasTask(e, 1));
		approve(e, 1, "resubmit");
		assertTrue(hasTask(e, 2));
		// The deptCheck task id is kept for the submit form below.
		long tiid = task(e).getId();
		// Finance goes to role 3, so pass leads to the jbpmSubmit page, where a person is chosen.
		assertEquals("/jbpmSubmit", approve(e, 2, "pass"));
		JbpmSubmitForm form = new JbpmSubmitForm();
		form.setEntityClass(Expense.class.getName());
		form.setEntityId(e.getId());
		form.setTiid(tiid);
		form.setApproveResult("pass");
		form.setPerson_id(4);
		form.setReturnUrl("/back");
		// The chosen person 4 gets the finance task, and the action follows returnUrl.
		assertEquals("/back", run("/jbpmSubmit", "doSubmitApprove", form, 2));
		assertEquals("finance4", task(e).getName() + task(e).getActorId());
		approve(e, 4, "pass");
		assertTrue(jbpm.findProcessInstance(e.getWf_instance_id()).hasEnded());
		assertEquals("/history", run("showHistory", 1, "id", e.getId()));
		String steps = "";
		for (JbpmApproveLog log : (List<JbpmApproveLog>) request.getAttribute("logs")) {
			steps += log.getTask_name() + log.getApprove_user() + " ";
		}
		// One log entry for each completed task, in order, each with the user who acted.
		assertEquals("apply1 deptCheck2 revise1 deptCheck2 finance4 ", steps);
	}
}
