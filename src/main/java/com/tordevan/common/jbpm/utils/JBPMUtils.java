/*
 * Static helpers over a Spring Modules JbpmTemplate for a simple approval workflow. startProcess
 * and doApprove move a process forward, and each also saves a JbpmApproveLog row with status
 * PROCESSING. The read methods return variable maps with extra keys (ids, dates, names) for
 * display. startProcess runs inside template.execute, while the methods taking a tiid load tasks
 * from the JbpmContext already bound to the current thread.
 */
package com.tordevan.common.jbpm.utils;

import com.tordevan.common.jbpm.service.JbpmApproveLogManager;
import com.tordevan.common.utils.app.ServiceContext;
import com.tordevan.extend.model.JbpmApproveLog;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jbpm.JbpmContext;
import org.jbpm.JbpmException;
import org.jbpm.context.exe.ContextInstance;
import org.jbpm.db.GraphSession;
import org.jbpm.graph.def.ProcessDefinition;
import org.jbpm.graph.exe.ProcessInstance;
import org.jbpm.graph.node.TaskNode;
import org.jbpm.taskmgmt.exe.TaskInstance;
import org.springmodules.workflow.jbpm31.JbpmCallback;
import org.springmodules.workflow.jbpm31.JbpmTemplate;

public class JBPMUtils {
	
	/**
	 * Status stored on every log row written by startProcess and doApprove.
	 */
	public final static String PROCESSING = "1";
	
	public final static String FINISH_PASSED = "9";
	
	private JBPMUtils(){
		
	}
	
	/**
	 * 开始jbpm流程
	 * @param jbpmTemplate
	 * @param processName
	 * @param userId
	 * @param entityId
	 * @param entityTitle
	 * @return 流程实例ID
	 */
	@SuppressWarnings("serial")
	public static Long startProcess(final JbpmTemplate jbpmTemplate, final String processName,
			final String userId, final int entityId, final String entityTitle) {
		
		Long instanceId = (Long) jbpmTemplate.execute(new JbpmCallback(){
			public Object doInJbpm(JbpmContext jbpmContext)
					throws JbpmException {
				GraphSession graphSession = jbpmContext.getGraphSession();
				// The newest deployed version of the definition with this name is used, so older
				// versions get no new instances.
				ProcessDefinition processDefinition = graphSession.findLatestProcessDefinition(processName);
				ProcessInstance processInstance = processDefinition.createProcessInstance();
				// RolesHandler reads this variable to assign tasks of type "S" back to the
				// starter.
				processInstance.getContextInstance().setVariable("processStarter", userId);
				processInstance.getContextInstance().setVariable("entityId", entityId);
				processInstance.getContextInstance().setVariable("entityTitle", entityTitle);
				// Leaving the start state lets the engine create the first task instance, which
				// the next line takes as the submission step.
				processInstance.signal();
				TaskInstance taskInstance = (TaskInstance)processInstance.getTaskMgmtInstance()
					.getTaskInstances().iterator().next();
				taskInstance.setActorId(userId);
				taskInstance.setVariable("processStarter", userId);
				// Ending the starter's own task moves the process straight on by the default
				// transition, so the next task is created and assigned.
				taskInstance.end();

				jbpmContext.save(processInstance);
				//记录发起流程的操作人
				JbpmApproveLog log = new JbpmApproveLog();
				log.setInstance_id(processInstance.getId());
				log.setTask_id(taskInstance.getId());
				log.setTask_name(taskInstance.getTask().getTaskNode().getName());
				log.setApprove_date(new Timestamp(System.currentTimeMillis()));
				// userId must be numeric text; otherwise parseInt throws and the exception leaves
				// the callback.
				log.setApprove_user(Integer.parseInt(userId));
				log.setStatus(PROCESSING);
				JbpmApproveLogManager mgmt = 
					ServiceContext.getInstance().getBean("jbpmApproveLogManager",JbpmApproveLogManager.class);
				mgmt.save(log);
				
				// The same id is stored on the log row and returned to the caller.
				return processInstance.getId();
			}
		});
		
		return instanceId;
	}
	
	/**
	 * 审批处理
	 * @param jbpmTemplate
	 * @param tiid 任务ID
	 * @param transition 审批结果
	 * @param currentUserId 审批人
	 * @param note 审批意见
	 * 
	 */
	public static void doApprove(final JbpmTemplate jbpmTemplate, int tiid, 
			String transition, int currentUserId, String note){
		// There is no callback here, so the caller must already have a context open on this
		// thread.
		JbpmContext jbpmContext = jbpmTemplate.getJbpmConfiguration().getCurrentJbpmContext();
		TaskInstance ti = jbpmContext.loadTaskInstance(tiid);
		ProcessInstance pi = ti.getTaskMgmtInstance().getProcessInstance();
		ti.setActorId(String.valueOf(currentUserId));
		ti.setVariable("approveNote", note);
		ti.setVariable("approveDate", new Timestamp(System.currentTimeMillis()));
		// The transition name should be one returned by findAvailableTransitions for this task;
		// ending may create and assign the next task through RolesHandler.
		ti.end(transition);
		
		JbpmApproveLog log = new JbpmApproveLog();
		log.setInstance_id(pi.getId());
		log.setTask_id(ti.getId());
		// The log records the task node name, not the task's own name.
		log.setTask_name(ti.getTask().getTaskNode().getName());
		log.setApprove_note(note);
		log.setApprove_date(new Timestamp(System.currentTimeMillis()));
		log.setApprove_user(currentUserId);
		log.setStatus(PROCESSING);
		JbpmApproveLogManager mgmt = 
			ServiceContext.getInstance().getBean("jbpmApproveLogManager",JbpmApproveLogManager.class);
		mgmt.save(log);
		
		// The process instance is saved after the log row, in the same thread context.
		jbpmContext.save(pi);
	}
	
	
	/**
	 * 查询指派某个用户和属于某些参与者的任务
	 * @param jbpmTemplate
	 * @param userId 用户ID
	 * @param actorIds 任务池参与者ID
	 * @param processName 流程名称
	 */
	public static List<Map> findUserTasks(JbpmTemplate jbpmTemplate, String userId, 
			List actorIds, String processName) {
		
		//查询属于处于任务池中的任务
		List pooledTaskInstances = jbpmTemplate.findPooledTaskInstances(actorIds);
		
		//查询指派给指定用户的任务
		List userTaskInstances = jbpmTemplate.findTaskInstances(userId);
		
		// Pooled tasks come first, then tasks assigned directly to the user; the list from the
		// pooled query now holds both.
		pooledTaskInstances.addAll(userTaskInstances);
		
		List<Map> taskInstances = new ArrayList<Map>();
		
		Iterator itr = pooledTaskInstances.iterator();
		while (itr.hasNext()){
			TaskInstance ti = (TaskInstance) itr.next();
			ProcessInstance pi = ti.getTaskMgmtInstance().getProcessInstance();
			String name = pi.getProcessDefinition().getName();
			// processName must not be null; tasks of any other process definition are skipped.
			if (!processName.equals(name)){
				continue;
			}
			ContextInstance context = pi.getContextInstance();
			
			// Holds the process variables, for example processStarter, entityId and entityTitle
			// from startProcess. The display keys below are added to this same map, and they
			// replace any variable that has the same name.
			Map map = context.getVariables();
			
			map.put("piid", pi.getId());
			map.put("piStart", pi.getStart());
			map.put("tiid", ti.getId());
			map.put("tiCreate", ti.getCreate());
			map.put("tiName", ti.getName());
			
			taskInstances.add(map);
		}
		
		return taskInstances;
	}
	
	
	/**
	 * 查找某个任务流程实例上所有可用的transition
	 * @param jbpmTemplate
	 * @param tiid
	 */
	public static List findAvailableTransitions(JbpmTemplate jbpmTemplate, int tiid){
		JbpmContext jbpmContext = jbpmTemplate.getJbpmConfiguration().getCurrentJbpmContext();
		TaskInstance ti = jbpmContext.loadTaskInstance(tiid);
	
		// The transitions leaving the node the task is in; these are the valid names for
		// doApprove.
		return ti.getAvailableTransitions();
	}
	
	
	/**
	 * 查找某个流程实例的所有任务信息
	 * @param jbpmTemplate
	 * @param piid
	 */
	public static List findAllTaskInfos(JbpmTemplate jbpmTemplate, long piid) {
		ProcessInstance pi = jbpmTemplate.findProcessInstance(piid);
		// Includes ended task instances, so the result shows the full approval history.
		Collection coll = pi.getTaskMgmtInstance().getTaskInstances();
		List list = new ArrayList();
		
		Iterator itr = coll.iterator();
		while (itr.hasNext()){
			TaskInstance ti = (TaskInstance) itr.next();
			TaskNode taskNode = ti.getTask().getTaskNode();
			// Task-level variables, such as approveNote and approveDate written by doApprove.
			Map map = ti.getVariables();
			map.put("tnName", taskNode.getName());
			map.put("tiid", ti.getId());
			map.put("piid", pi.getId());
			// The value is null while the task is still open.
			map.put("tiEndDate", ti.getEnd());
			list.add(map);
		}
		
		return list;
	}
	
	
	/**
	 * 取得某个任务所有的全局变量
	 * @param jbpmTemplate
	 * @param tiid
	 */
	public static Map getTaskVariables(JbpmTemplate jbpmTemplate, int tiid) {
		JbpmContext jbpmContext = jbpmTemplate.getJbpmConfiguration().getCurrentJbpmContext();
		TaskInstance ti = jbpmContext.loadTaskInstance(tiid);
		// Task-scoped lookup, with extras under tiid, tiCreate and tiName, the same keys
		// findUserTasks uses.
		Map map = ti.getVariables();
		map.put("tiid", ti.getId());
		map.put("tiCreate", ti.getCreate());
		map.put("tiName", ti.getName());
		return map;
	}
	
	
	
}
