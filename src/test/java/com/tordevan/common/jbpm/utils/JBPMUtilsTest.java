/*
 * Checks the static JBPMUtils helpers with the context's JbpmTemplate. They start testflow, find a
 * user's or role's open tasks as maps, read a task's variables and approve. A second test checks
 * that JbpmSubmitContext keeps values per thread.
 */
package com.tordevan.common.jbpm.utils;

import static org.junit.Assert.*;

import com.tordevan.common.TestContext;
import com.tordevan.common.jbpm.service.JbpmManagerTest;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springmodules.workflow.jbpm31.JbpmTemplate;

public class JBPMUtilsTest {

	private JbpmTemplate template;

	@Before
	public void setUp() {
		TestContext.begin();
		template = TestContext.bean("jbpmTemplate");
	}

	@After
	public void tearDown() {
		TestContext.end();
	}

	/**
	 * Expects exactly one open testflow task for the user or the single role and returns its map.
	 */
	private Map task(String userId, Integer role) {
		List<Map> tasks = JBPMUtils.findUserTasks(template, userId, Arrays.asList(String.valueOf(role)), "testflow");
		assertEquals(1, tasks.size());
		return tasks.get(0);
	}

	@Test
	public void startsFindsAndApprovesTasksBackToTheStarter() {
		Integer role = JbpmManagerTest.deploy("L", "L");
		String starter = String.valueOf(100000 + role); // a user id no other test uses
		long piid = JBPMUtils.startProcess(template, "testflow", starter, 5, "trip");
		TestContext.next();
		// Check has type L, so "nobody" finds it through the role alone.
		Map check = task("nobody", role);
		assertEquals("check", check.get("tiName"));
		assertEquals(piid, check.get("piid"));
		assertEquals("trip", check.get("entityTitle"));
		// The map holds the task id as a Long; it is narrowed to int for the calls below.
		int tiid = ((Long) check.get("tiid")).intValue();
		Map vars = JBPMUtils.getTaskVariables(template, tiid);
		assertEquals("check", vars.get("tiName"));
		assertEquals(starter, vars.get("processStarter"));
		// Another process name finds no tasks.
		assertTrue(JBPMUtils.findUserTasks(template, "nobody", Arrays.asList(String.valueOf(role)), "other").isEmpty());
		JBPMUtils.doApprove(template, tiid, "back", 9, "no");
		TestContext.next();
		// "back" opened redo for the starter, found here through the user id with -1 as the role.
		assertEquals("redo", task(starter, -1).get("tiName"));
	}

	@Test
	public void submitContextKeepsValuesPerThread() throws Exception {
		JbpmSubmitContext.getInstance().setVariale(JbpmSubmitContext.EXECUTOR, 3);
		// An array lets the anonymous thread hand its result back; "unset" tells "never ran" apart
		// from a null read.
		final Object[] seen = { "unset" };
		Thread other = new Thread() {
			public void run() {
				seen[0] = JbpmSubmitContext.getInstance().getValue(JbpmSubmitContext.EXECUTOR);
			}
		};
		other.start();
		other.join();
		// The other thread saw null, not the 3 set on this thread.
		assertNull(seen[0]);
		assertEquals(3, JbpmSubmitContext.getInstance().getValue(JbpmSubmitContext.EXECUTOR));
		// Cleared so the value does not reach a later test on this thread.
		JbpmSubmitContext.getInstance().setVariale(JbpmSubmitContext.EXECUTOR, null);
	}
}
