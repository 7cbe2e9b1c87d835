/*
 * Assigns a task to the user who started its process instance. It reads the starter from the
 * process context variable named by JbpmSubmitContext.PROCESS_STARTER and sets that value as the
 * actor id.
 */
package com.tordevan.common.jbpm.task;

import com.tordevan.common.jbpm.utils.JbpmSubmitContext;

import org.jbpm.graph.exe.ExecutionContext;
import org.jbpm.graph.exe.ProcessInstance;
import org.jbpm.taskmgmt.def.AssignmentHandler;
import org.jbpm.taskmgmt.exe.Assignable;

public class StarterHandler implements AssignmentHandler {

	private static final long serialVersionUID = -8586556141553042576L;

	@Override
	public void assign(Assignable assignable, ExecutionContext context) throws Exception {	
		ProcessInstance pi = context.getProcessInstance();
		// JBPMUtils.startProcess stores the starter as a String, JbpmManager.startProcess as an Integer.
		String userId=String.valueOf(pi.getContextInstance().getVariable(JbpmSubmitContext.PROCESS_STARTER));
		assignable.setActorId(userId);
	}
}
