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

/**
 * jbpm的工具类
 * 
 */
public class JBPMUtils {
	public static final String PROCESSING="1";
	public static final String FINISH_PASSED="9";

	private JBPMUtils() {
	}

	/**
	 * 开始一个新的流程，同时设置流程的发起人
	 * <UL>
	 * <LI>processName 流程的名称
	 * <LI>userId 流程的发起人
	 * <LI>entityTitle 当前流程的主题信息，这里用来显示给领导做参考
	 * </UL>
	 * 成功返回流程实例ID
	 */
	public static Long startProcess(JbpmTemplate jbpmTemplate, final String processName, final String userId, final int entityId, final String entityTitle) {
		// Everything runs in one callback, so the instance, its variables, the ended first task
		// and the log share one jbpm context.
		return (Long) jbpmTemplate.execute(new JbpmCallback() {
			public Object doInJbpm(JbpmContext jbpmContext) throws JbpmException {
				GraphSession graphSession = jbpmContext.getGraphSession();
				// Always the latest deployed version of the named process; a name with no
				// definition gives null and fails on the next line.
				ProcessDefinition processDefinition = graphSession.findLatestProcessDefinition(processName);

				ProcessInstance processInstance = processDefinition.createProcessInstance();
				// 设置流程变量
				processInstance.getContextInstance().setVariable(JbpmSubmitContext.PROCESS_STARTER, userId);
				processInstance.getContextInstance().setVariable(JbpmSubmitContext.ENTITY_ID, entityId);
				processInstance.getContextInstance().setVariable("entityTitle", entityTitle);
				// 开始执行流程
				processInstance.signal();

				// 把流程的第一个环节设定为结束状态
				TaskInstance taskInstance = (TaskInstance) processInstance.getTaskMgmtInstance().getTaskInstances().iterator().next();
				taskInstance.setActorId(userId);
				// The starter is also copied onto the ended task so its own variables show who
				// submitted.
				taskInstance.setVariable(JbpmSubmitContext.PROCESS_STARTER, userId);
				taskInstance.end();

				jbpmContext.save(processInstance);
				
				JbpmApproveLog log = new JbpmApproveLog();
				log.setInstance_id(processInstance.getId());
				log.setTask_id(taskInstance.getId());
				log.setTask_name(taskInstance.getTask().getTaskNode().getName());
				log.setApprove_date(new Timestamp(System.currentTimeMillis()));
				// userId must be a numeric string; otherwise parseInt throws after the instance is
				// already saved.
				log.setApprove_user(Integer.parseInt(userId));
				log.setStatus(PROCESSING);
				JbpmApproveLogManager mgmt=(JbpmApproveLogManager)ServiceContext.getInstance().getBean("jbpmApproveLogManager",JbpmApproveLogManager.class);
				mgmt.save(log);
				
				return processInstance.getId();
			}
		});
	}

	/**
	 * 执行任务，进入下一个流程环节 <UL>
	 * <LI>jbpmTemplate jbpm的模板
	 * <LI>tiid taskInstanceId 任务的ID
	 * <LI>transition 流程转向标志符(即通过方向:驳回或通过)
	 * <LI>currentUserId 当前用户ID
	 * </UL>
	 */
	@SuppressWarnings("unchecked")
	public static void doApprove(JbpmTemplate jbpmTemplate, int tiid, String transition, int currentUserId, String note) {
		// Uses the context already bound to this thread, so the caller must have opened one.
		JbpmContext jbpmContext = jbpmTemplate.getJbpmConfiguration().getCurrentJbpmContext();
		TaskInstance ti = jbpmContext.loadTaskInstance(tiid);
		ProcessInstance pi = ti.getTaskMgmtInstance().getProcessInstance();

		ti.setActorId(String.valueOf(currentUserId));
		ti.setVariable("approveNote", note);// 回复意见
		ti.setVariable("approveDate", new Timestamp(System.currentTimeMillis()));// 回复时间

		// Ending moves the token along the named transition; an unknown name makes jbpm throw
		// before anything is logged.
		ti.end(transition);

		JbpmApproveLog log = new JbpmApproveLog();
		log.setInstance_id(pi.getId());
		log.setTask_id(ti.getId());
		log.setTask_name(ti.getTask().getTaskNode().getName());
		log.setApprove_note(note);
		log.setApprove_date(new Timestamp(System.currentTimeMillis()));
		log.setApprove_user(currentUserId);
		log.setStatus(PROCESSING);
		JbpmApproveLogManager mgmt=(JbpmApproveLogManager)ServiceContext.getInstance().getBean("jbpmApproveLogManager",JbpmApproveLogManager.class);
		mgmt.save(log);
		
		// Saved last, after the log, so the instance is stored with the state reached by
		// end(transition).
		jbpmContext.save(pi);
	}

	/**
	 * <UL>
	 * <LI>返回USER_ID有权限的任务列表
	 * <LI>userId 当前用户
	 * <LI>actorIds 当前用户的所属角色
	 * <LI>processName 流程名称
	 * </UL>
	 */
	public static List<Map> findUserTasks(JbpmTemplate jbpmTemplate, String userId, List actorIds, String processName) {
		// The result of this call receives the user's own tasks as well; a task both pooled and
		// assigned to the user appears twice.
		List pooledTaskInstances = jbpmTemplate.findPooledTaskInstances(actorIds);
		List userTaskInstances = jbpmTemplate.findTaskInstances(userId);
		pooledTaskInstances.addAll(userTaskInstances);
		List<Map> taskInstances = new ArrayList<Map>();

		for (Iterator itr = pooledTaskInstances.iterator(); itr.hasNext();) {
			TaskInstance ti = (TaskInstance) itr.next();
			ProcessInstance pi = ti.getTaskMgmtInstance().getProcessInstance();

			String name = pi.getProcessDefinition().getName();
			// Tasks from other process definitions are skipped, not returned.
			if (!processName.equals(name)) {
				continue;
			}
			ContextInstance context = pi.getContextInstance();
			// Each row starts from the process variables, such as processStarter, entityId and
			// entityTitle, with the instance and task keys added on top.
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
	 * 根据任务id,返回下一环节的信息
	 * 
	 */
	public static List findAvailableTransitions(JbpmTemplate jbpmTemplate, int tiid) {
		JbpmContext jbpmContext = jbpmTemplate.getJbpmConfiguration().getCurrentJbpmContext();
		TaskInstance ti = jbpmContext.loadTaskInstance(tiid);
		// Needs a jbpm context already bound to the current thread, like doApprove.
		return ti.getAvailableTransitions();
	}

	/**
	 * 根据流程实例ID,返回所有的流程信息
	 * 
	 */
	public static List findAllTaskInfos(JbpmTemplate jbpmTemplate, long piid) {
		ProcessInstance pi = jbpmTemplate.findProcessInstance(piid);
		Collection coll = pi.getTaskMgmtInstance().getTaskInstances();
		List list = new ArrayList();
		for (Iterator itr = coll.iterator(); itr.hasNext();) {
			TaskInstance ti = (TaskInstance) itr.next();
			TaskNode taskNode = ti.getTask().getTaskNode();
			// Task variables such as approveNote and approveDate form the row, with node and ids
			// added; a variable using one of those key names is overwritten.
			Map map = ti.getVariables();
			map.put("tnName", taskNode.getName());
			map.put("tiid", ti.getId());
			map.put("piid", pi.getId());
			map.put("tiEndDate", ti.getEnd());
			list.add(map);
		}
		return list;
	}

	/**
	 * 根据任务实例的主键ID,返回任务实例的属性
	 * 
	 */
	@SuppressWarnings("unchecked")
	public static Map getTaskVariables(JbpmTemplate jbpmTemplate, int tiid) {

		JbpmContext jbpmContext = jbpmTemplate.getJbpmConfiguration().getCurrentJbpmContext();
		TaskInstance ti = jbpmContext.loadTaskInstance(tiid);

		Map map = ti.getVariables();
		map.put("tiid", ti.getId());
		map.put("tiCreate", ti.getCreate());
		map.put("tiName", ti.getName());
		return map;
	}

}
