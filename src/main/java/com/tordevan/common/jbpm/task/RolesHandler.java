/*
 * Picks who receives a jBPM task instance as the engine creates it. It loads the actor setting
 * stored for the task definition and branches on its type code: "L" hands the task to a role pool,
 * "S" gives it to the user who started the process, and any other code uses the executor placed in
 * the submit context.
 */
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

public class RolesHandler implements AssignmentHandler {


	private static final long serialVersionUID = 2193466045349308716L;

	@Override
	public void assign(Assignable assignable, ExecutionContext context)
			throws Exception {
		TaskInstance taskInstance = context.getTaskInstance();
		Task task = taskInstance.getTask();
		// This is the task definition id, not the instance id, so one stored setting applies to
		// every instance of this task.
		Long taskId = task.getId();
		JbpmTaskActorManager jtaMgmt = 
			ServiceContext.getInstance().getBean("jbpmTaskActorManager",JbpmTaskActorManager.class);
		
		JbpmTaskActor actor = jtaMgmt.queryByTaskId(taskId);
		
	
		
		if("L".equals(actor.getTask_type())){
			//该环节的人员采用角色来分派
			assignable.setPooledActors(new String[]{String.valueOf(actor.getRole_id())});
		}else if("S".equals(actor.getTask_type())){
			//该环节的人员是发起任务流程的人
			ProcessInstance pi = context.getProcessInstance();
			// "processStarter" is the process variable written by JBPMUtils.startProcess.
			Object userId = pi.getContextInstance().getVariable("processStarter");
			assignable.setActorId(String.valueOf(userId));
			
		}else{
			//取提交上下文中配置的执行者
			Integer exec = (Integer)JbpmSubmitContext.getInstance().getValue("jbpm.executor");
			assignable.setActorId(String.valueOf(exec));
		}
		
	}



}
