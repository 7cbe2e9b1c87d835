package com.tordevan.common.jbpm.task;

import com.tordevan.common.jbpm.service.JbpmTaskActorManager;
import com.tordevan.common.jbpm.utils.JbpmSubmitContext;
import com.tordevan.common.utils.app.ServiceContext;
import com.tordevan.extend.model.JbpmTaskActor;

import org.jbpm.graph.exe.ExecutionContext;
import org.jbpm.graph.exe.ProcessInstance;
import org.jbpm.taskmgmt.def.AssignmentHandler;
import org.jbpm.taskmgmt.def.Task;
import org.jbpm.taskmgmt.exe.Assignable;
import org.jbpm.taskmgmt.exe.TaskInstance;

/**
 * Chooses a task's actors from the JbpmTaskActor row stored for the task definition id, so every
 * task using this handler needs such a row.
 */
public class RolesHandler implements AssignmentHandler {

	private static final long serialVersionUID = 2193466045349308716L;

	@Override
	public void assign(Assignable assignable, ExecutionContext context) throws Exception {
		TaskInstance taskInstance = context.getTaskInstance();
		Task task=taskInstance.getTask();
		Long taskId = task.getId();
		JbpmTaskActorManager jtaMgmt = (JbpmTaskActorManager) ServiceContext.getInstance().getBean(
				"jbpmTaskActorManager", JbpmTaskActorManager.class);
		JbpmTaskActor actor = jtaMgmt.queryByTaskId(taskId);
		//任务分配类型:L角色,S流程发起人,其他为当前执行人
		if ("L".equals(actor.getTask_type())) {
			// Role id becomes the pooled actor id, so the task is offered to everyone holding that
			// role.
			assignable.setPooledActors(new String[] { String.valueOf(actor.getRole_id()) });
		} else if("S".equals(actor.getTask_type())) {
			ProcessInstance pi = context.getProcessInstance();
			// Starter is stored by startProcess as a String; String.valueOf keeps the value
			// unchanged and turns a missing one into "null".
			Object userId=pi.getContextInstance().getVariable(JbpmSubmitContext.PROCESS_STARTER);
			assignable.setActorId(String.valueOf(userId));
		} else{
			// Reads the executor from the current thread's submit context, so it must be set on
			// this thread before signalling.
			Integer exec=(Integer)JbpmSubmitContext.getInstance().getValue(JbpmSubmitContext.EXECUTOR);
			assignable.setActorId(String.valueOf(exec));
		}
	}

}
