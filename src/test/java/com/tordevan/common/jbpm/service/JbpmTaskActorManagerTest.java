/*
 * Checks that saveTasks replaces every actor row of one definition id and leaves another
 * definition's rows alone. Negative, run-unique ids keep rows from other runs out of the counts.
 * actor() builds an unsaved row and is shared with JbpmManagerTest.
 */
package com.tordevan.common.jbpm.service;

import static org.junit.Assert.*;

import com.tordevan.common.TestContext;
import com.tordevan.extend.model.JbpmTaskActor;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class JbpmTaskActorManagerTest {

	@Before
	public void setUp() {
		TestContext.begin();
	}

	@After
	public void tearDown() {
		TestContext.end();
	}

	static JbpmTaskActor actor(long pdId, long taskId, String type, Integer roleId) {
		JbpmTaskActor actor = new JbpmTaskActor();
		actor.setPd_id(pdId);
		actor.setTask_id(taskId);
		actor.setTask_type(type);
		actor.setRole_id(roleId);
		return actor;
	}

	@Test
	public void saveTasksReplacesTheActorsOfOneDefinition() {
		JbpmTaskActorManager manager = TestContext.bean("jbpmTaskActorManager");
		// If pd is -1000, other is -1001, and the task ids are -10000, -10001 and -10002 for pd
		// and -10010 for other, all distinct.
		long pd = -System.nanoTime(), other = pd - 1;
		manager.saveTasks(Arrays.asList(actor(pd, pd * 10, "L", 1), actor(pd, pd * 10 - 1, "S", null)), pd);
		manager.saveTasks(Arrays.asList(actor(other, other * 10, "S", null)), other);
		// This third call leaves only its one H row for pd, dropping both rows from the first
		// call.
		manager.saveTasks(Arrays.asList(actor(pd, pd * 10 - 2, "H", null)), pd);
		TestContext.next();
		List<JbpmTaskActor> actors = manager.queryByPdid(pd);
		assertEquals(1, actors.size());
		assertEquals("H", actors.get(0).getTask_type());
		assertEquals("H", manager.queryByTaskId(pd * 10 - 2).getTask_type());
		// The first call's task is gone.
		assertNull(manager.queryByTaskId(pd * 10));
		// Replacing pd's rows did not touch other's row.
		assertEquals(1, manager.queryByPdid(other).size());
	}
}
