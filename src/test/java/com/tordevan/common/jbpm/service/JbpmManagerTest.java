/*
 * Checks JbpmManager and JbpmApproveLogManager against testflow's draft, check, review and redo
 * tasks. It covers deploying, starting, approving along "pass" and "back", how each actor type
 * assigns a task, and the approve logs. The tests show three types: H assigns the task to the
 * chosen person, S to the process starter, and L to a pool of the role. The static deploy and user
 * helpers are shared with the action and utility tests.
 */
package com.tordevan.common.jbpm.service;

import static org.junit.Assert.*;

import com.tordevan.common.TestContext;
import com.tordevan.common.jbpm.utils.JbpmSubmitContext;
import com.tordevan.example.model.Expense;
import com.tordevan.extend.model.JbpmApproveLog;
import com.tordevan.systemmanage.model.SysRole;
import com.tordevan.systemmanage.model.UserInfo;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jbpm.JbpmConfiguration;
import org.jbpm.graph.def.Node;
import org.jbpm.graph.def.ProcessDefinition;
import org.jbpm.taskmgmt.def.TaskMgmtDefinition;
import org.jbpm.taskmgmt.exe.PooledActor;
import org.jbpm.taskmgmt.exe.TaskInstance;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class JbpmManagerTest {

	private JbpmManager manager;

	private JbpmApproveLogManager logs;

	@Before
	public void setUp() {
		TestContext.begin();
		manager = TestContext.bean("jbpmManager");
		logs = TestContext.bean("jbpmApproveLogManager");
	}

	@After
	public void tearDown() {
		JbpmSubmitContext.getInstance().setVariale(JbpmSubmitContext.EXECUTOR, null);
		TestContext.end();
	}

	/** Deploys a new version of testflow with actors of the given types for check and review; returns a new role id. */
	public static Integer deploy(String checkType, String reviewType) {
		// Each call parses and deploys the definition again, so every call adds a new version of
		// testflow.
		ProcessDefinition pd = ProcessDefinition.parseXmlResource("jbpm/testflow/processdefinition.xml");
		((JbpmConfiguration) TestContext.bean("jbpmConfiguration")).getCurrentJbpmContext().deployProcessDefinition(pd);
		// The deployment is followed by next() before actor rows that refer to its definition and
		// task ids are saved.
		TestContext.next();
		JbpmTaskActorManager actors = TestContext.bean("jbpmTaskActorManager");
		SysRole role = new SysRole();
		// Saved first, so the role has an id the actor rows can carry.
		actors.saveNoValidate(role);
		TaskMgmtDefinition tasks = pd.getTaskMgmtDefinition();
		// Gives check and review one actor row each, replacing any earlier rows for this
		// definition.
		actors.saveTasks(Arrays.asList(
				JbpmTaskActorManagerTest.actor(pd.getId(), tasks.getTask("check").getId(), checkType, role.getId()),
				JbpmTaskActorManagerTest.actor(pd.getId(), tasks.getTask("review").getId(), reviewType, role.getId())),
				pd.getId());
		TestContext.next();
		return role.getId();
	}

	/**
	 * Only the employee id is set; it becomes the actor id, e.g. user(7) makes "7".
	 */
	public static UserInfo user(int id) {
		UserInfo user = new UserInfo();
		user.setUserempid(id);
		return user;
	}

	/**
	 * Saves an expense, then starts testflow for it as user 7 with title "trip". nextPersonId may
	 * be null. It also checks that the approve log recorded the instance id.
	 */
	private long start(Integer nextPersonId) {
		Expense expense = new Expense();
		logs.saveNoValidate(expense);
		long piid = manager.startProcess("testflow", user(7), expense, expense.getId(), "trip", "go", nextPersonId);
		TestContext.next();
		assertEquals(Long.valueOf(piid), logs.get(Expense.class, expense.getId()).getWf_instance_id());
		return piid;
	}

	@Test
	public void startsAndApprovesByChosenExecutorThenRolePoolToTheEnd() {
		Integer role = deploy("H", "L");
		ProcessDefinition pd = manager.getLastProcessDefinition("testflow");
		// The second task of testflow is check, and its actor was saved with type H.
		assertEquals("H", manager.getProcessSecondTaskActor(pd).getTask_type());
		assertNull(manager.getLastProcessDefinition("nosuchflow"));
		long piid = start(42);
		TaskInstance check = manager.getOpenTaskInstance(piid);
		assertEquals("check", check.getName());
		// Check has type H and 42 was chosen at start, so the task is assigned to "42".
		assertEquals("42", check.getActorId());
		// Check has two transitions, the "pass" and "back" used in these tests.
		assertEquals(2, manager.findAvailableTransitions(check.getId()).size());
		// An unknown transition name gives null rather than throwing.
		assertNull(manager.getNextTaskNode(check.getId(), "nope"));
		Node review = manager.getNextTaskNode(check.getId(), "pass");
		assertEquals("review", review.getName());
		assertEquals(role, manager.getTaskActorByNode(review).getRole_id());
		manager.doApprove(check.getId(), "pass", "ok", user(42));
		TestContext.next();
		List<TaskInstance> open = manager.getOpenTaskInstances(piid);
		assertEquals(1, open.size());
		// Review has type L, so it has no single actor; its one pooled actor is the role id as a
		// string.
		assertNull(open.get(0).getActorId());
		assertEquals(String.valueOf(role), ((PooledActor) open.get(0).getPooledActors().iterator().next()).getActorId());
		manager.doApprove(open.get(0).getId(), "pass", "done", user(8));
		TestContext.next();
		// Passing review ends the instance.
		assertTrue(manager.findProcessInstance(piid).hasEnded());
		Map<String, Object> ended = new HashMap<String, Object>();
		for (Object info : manager.findAllTaskInfos(piid)) {
			ended.put((String) ((Map) info).get("tnName"), ((Map) info).get("tiEndDate"));
		}
		// Draft, check and review each appear once, and every one has an end date.
		assertEquals(3, ended.size());
		assertFalse(ended.containsValue(null));
		List<String> steps = new ArrayList<String>();
		for (JbpmApproveLog log : logs.findLogs(piid)) {
			steps.add(log.getTask_name() + log.getApprove_user());
		}
		// Each log reads task name plus approving user: the starter 7 on draft, 42 on check and 8
		// on review.
		assertEquals(Arrays.asList("draft7", "check42", "review8"), steps);
	}

	@Test
	public void assignsTheStarter() {
		deploy("S", "L");
		// Type S assigns check to the starter, user 7, with no person chosen.
		assertEquals("7", manager.getOpenTaskInstance(start(null)).getActorId());
	}

	@Test
	public void sendsBackToTheStarter() {
		deploy("L", "L");
		long piid = start(null);
		// Taking "back" from check opens redo, which goes to the starter.
		manager.doApprove(manager.getOpenTaskInstance(piid).getId(), "back", "no", user(9));
		TestContext.next();
		TaskInstance redo = manager.getOpenTaskInstance(piid);
		assertEquals("redo", redo.getName());
		assertEquals("7", redo.getActorId());
	}

	@Test
	public void findLogsListsTheLogsOfOneInstanceInDateOrder() {
		// A negative nanoTime gives an instance id that no real process instance uses, so only
		// these three logs match it.
		long piid = -System.nanoTime();
		// The logs are saved out of date order as minutes 2, 0 and 1. Each user is its minute, so
		// reading back 0, 1, 2 proves the order is by date.
		for (int minute : new int[] { 2, 0, 1 }) {
			JbpmApproveLog log = new JbpmApproveLog();
			log.setInstance_id(piid);
			log.setApprove_date(new Timestamp(minute * 60000L));
			log.setApprove_user(minute);
			logs.save(log);
		}
		TestContext.next();
		List<JbpmApproveLog> found = logs.findLogs(piid);
		assertEquals(3, found.size());
		for (int i = 0; i < 3; i++) {
			assertEquals(Integer.valueOf(i), found.get(i).getApprove_user());
		}
	}
}
