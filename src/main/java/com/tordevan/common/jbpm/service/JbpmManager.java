/*
 * Wraps jBPM 3 operations for the application: lookups of definitions, instances, task instances
 * and nodes; starting a process for a workflow entity; ending tasks on approval; and finding a
 * node's configured actor through JbpmTaskActorManager. Most methods use the thread's current
 * JbpmContext, which JbpmContextFilter opens per request, while startProcess runs inside
 * JbpmTemplate.execute. Start and approve each write a JbpmApproveLog row, and when a next person
 * id is given, store it under "jbpm.executor" in JbpmSubmitContext before the process advances.
 */
package com.tordevan.common.jbpm.service;

import com.tordevan.common.jbpm.AbstractWorkflowEntity;
import com.tordevan.common.jbpm.utils.JBPMUtils;
import com.tordevan.common.jbpm.utils.JbpmSubmitContext;
import com.tordevan.extend.model.JbpmApproveLog;
import com.tordevan.extend.model.JbpmTaskActor;
import com.tordevan.systemmanage.model.UserInfo;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jbpm.JbpmContext;
import org.jbpm.JbpmException;
import org.jbpm.db.GraphSession;
import org.jbpm.file.def.FileDefinition;
import org.jbpm.graph.def.Node;
import org.jbpm.graph.def.ProcessDefinition;
import org.jbpm.graph.def.Transition;
import org.jbpm.graph.exe.ProcessInstance;
import org.jbpm.graph.exe.Token;
import org.jbpm.graph.node.EndState;
import org.jbpm.taskmgmt.def.Task;
import org.jbpm.taskmgmt.exe.TaskInstance;
import org.springmodules.workflow.jbpm31.JbpmCallback;
import org.springmodules.workflow.jbpm31.JbpmTemplate;

/**
 * JBPM审批操作
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class JbpmManager 
{
	// Package-private collaborators injected by the setters below.
	JbpmTemplate jbpmTemplate;
	JbpmTaskActorManager jbpmTaskActorManager=null;
	JbpmApproveLogManager jbpmApproveLogManager=null;
	
	public void setJbpmTemplate(JbpmTemplate jbpmTemplate) 
	{
		this.jbpmTemplate = jbpmTemplate;
	}
	public void setJbpmTaskActorManager(JbpmTaskActorManager jbpmTaskActorManager) {
		this.jbpmTaskActorManager = jbpmTaskActorManager;
	}
	public void setJbpmApproveLogManager(JbpmApproveLogManager jbpmApproveLogManager) {
		this.jbpmApproveLogManager = jbpmApproveLogManager;
	}
	
	/**
	 * 取得流程实例
	 * @param piid
	 * @return
	 */
	public ProcessInstance findProcessInstance(long piid) 
	{
		return jbpmTemplate.findProcessInstance(piid);
	}
	
	/**
	 * 取得流程定义
	 * @param piid
	 * @return
	 */
    public ProcessDefinition findProcessDefinition(long piid) 
    {
        return findProcessInstance(piid).getProcessDefinition();
    }
    
    /**
     * 取得所有文件的集合（以HashMap返回）
     * @param piid
     * @return
     */
    public Map getFileDefinitionMap(long piid)
    {
    	// The bytes map holds the files deployed with the definition, keyed by file name.
    	FileDefinition fd=this.findProcessDefinition(piid).getFileDefinition();
    	return fd.getBytesMap();
    }
    
    /**
     * 取任务实例集合
     * @param piid
     * @return
     */
    public Collection getTaskInstances(long piid) 
    {
		return findProcessInstance(piid).getTaskMgmtInstance().getTaskInstances();
	}
    
    /**
     * 取得开启状态的任务实例
     * @param piid
     * @return
     */
    public TaskInstance getOpenTaskInstance(long piid)
    {
		// Returns the first open task instance in collection order, or null if none is open;
		// getOpenTaskInstances returns all of them.
		Collection coll = getTaskInstances(piid);
		Iterator itr = coll.iterator();
		while(itr.hasNext()) {
			TaskInstance ti = (TaskInstance)itr.next();
			if(ti.isOpen()) {
				return ti;
			}
		}
		return null;
	}
    
	public List findAllTaskInfos(long piid) {
		return JBPMUtils.findAllTaskInfos(this.jbpmTemplate, piid);
	}
    
	/**
	 * 得到任务实例
	 * @param taskInstanceId
	 * @return
	 */
	public TaskInstance loadTaskInstance(long taskInstanceId) {
		// The current context exists only while one is open on this thread, as JbpmContextFilter
		// arranges for each request.
		JbpmContext jbpmContext=jbpmTemplate.getJbpmConfiguration().getCurrentJbpmContext();
		return jbpmContext.loadTaskInstance(taskInstanceId);
	}
	
	/**
	 * 得到 Token 实例
	 * @param tokenInstanceId
	 * @return
	 */
	public Token loadToken(long tokenInstanceId) {
		JbpmContext jbpmContext=jbpmTemplate.getJbpmConfiguration().getCurrentJbpmContext();
		return jbpmContext.getGraphSession().loadToken(tokenInstanceId);
	}
    
	/**
	 * 获取下一节点
	 * @param tiid
	 * @param transitionName
	 * @return
	 */
	public Node getNextTaskNode(long tiid,String transitionName) {
		JbpmContext jbpmContext=jbpmTemplate.getJbpmConfiguration().getCurrentJbpmContext();
		TaskInstance ti=jbpmContext.loadTaskInstance(tiid);
		Transition transition=ti.getTask().getTaskNode().getLeavingTransition(transitionName);
		// Returns null when the task's node has no leaving transition of that name.
		if(transition==null){
			return null;
		}else{
			return transition.getTo();
		}
	}
	
	/**
	 * 取得最后一个版本流程定义
	 * @param processName
	 * @return
	 */
	public ProcessDefinition getLastProcessDefinition(String processName){
		JbpmContext jbpmContext=jbpmTemplate.getJbpmConfiguration().getCurrentJbpmContext();
		GraphSession graphSession=jbpmContext.getGraphSession();
		// Picks the highest deployed version with this name.
		return graphSession.findLatestProcessDefinition(processName);
	}
	
	/**
	 * 获取流程中第2个环节的任务人员
	 * @param pd
	 * @return
	 */
	public JbpmTaskActor getProcessSecondTaskActor(ProcessDefinition pd){
		// Follows the start state's first leaving transition to a node, then checks that node's
		// leaving transitions in order. End states are skipped, and the first target whose name
		// matches a task name gives the actor for that task. Returns null when no target
		// qualifies.
		List list=pd.getStartState().getLeavingTransitions();
		Node startNode=((Transition)list.get(0)).getTo();
		List<Transition> trans=startNode.getLeavingTransitions();
		Iterator<Transition> itr=trans.iterator();
		while(itr.hasNext()){
			Transition tran=itr.next();
			Node toNode=tran.getTo();
			if(toNode instanceof EndState){
				continue;
			}else{
				Task toTask=pd.getTaskMgmtDefinition().getTask(toNode.getName());
				if(toTask!=null){
					return jbpmTaskActorManager.queryByTaskId(toTask.getId());
				}
			}
		}
		return null;
	}
	
	/**
	 * 开始流程
	 * @param processName 流程名
	 * @param user 当前用户
	 * @param wfEntity 流程对应实体
	 * @param entityId 实体ID
	 * @param entityTitle 实体标题
	 * @param remark 审批意见
	 * @return
	 */
	public Long startProcess(final String processName,final UserInfo user, 
			final AbstractWorkflowEntity wfEntity,final Integer entityId, final String entityTitle, final String remark
			){
		// Same as the full overload with no next person.
		return startProcess(processName,user, wfEntity, entityId, entityTitle, remark, null);
	}

	/**
	 * 开始流程
	 * @param processName 流程名
	 * @param user 当前用户
	 * @param wfEntity 流程对应实体
	 * @param entityId 实体ID
	 * @param entityTitle 实体标题
	 * @param remark 审批意见
	 * @param nextPersonId 下一环节执行人
	 */
	public Long startProcess(final String processName,final UserInfo user, 
			final AbstractWorkflowEntity wfEntity,final Integer entityId, final String entityTitle, final String remark,
			final Integer nextPersonId
			){
		return (Long)jbpmTemplate.execute(new JbpmCallback()
		{
			public Object doInJbpm(JbpmContext jbpmContext) throws JbpmException 
			{
				// The executor is stored before signal, so it is already set when the process
				// leaves the start state.
				if(nextPersonId!=null){
					JbpmSubmitContext.getInstance().setVariale("jbpm.executor",nextPersonId);
				}
				Integer personId=user.getUserempid();
				GraphSession graphSession=jbpmContext.getGraphSession();
				ProcessDefinition processDefinition =graphSession.findLatestProcessDefinition(processName);
				ProcessInstance processInstance=processDefinition.createProcessInstance();
				// Records the starter's employee id, the entity id and class name, and the title
				// as process variables.
				processInstance.getContextInstance().setVariable("processStarter",personId);
				processInstance.getContextInstance().setVariable("entityId", entityId);
				processInstance.getContextInstance().setVariable("entityClass", wfEntity.getClass().getName());
				processInstance.getContextInstance().setVariable("processTitle", entityTitle);
				// Signal leaves the start state. The first task instance created is then taken and
				// ended at once as the starter, so submitting counts as finishing that first task.
				processInstance.signal();
				TaskInstance taskInstance=(TaskInstance)processInstance.getTaskMgmtInstance().getTaskInstances().iterator().next();
				taskInstance.setActorId(String.valueOf(personId));
				taskInstance.end();
				// The process instance is saved before its id is written to the entity and the log
				// below.
				jbpmContext.save(processInstance);
				//更新流程实体
				wfEntity.setWf_instance_id(processInstance.getId());
				// Status "0" marks an entity that has just entered the process.
				wfEntity.setWf_status("0");//刚开始进入流程
				jbpmApproveLogManager.saveNoValidate(wfEntity);
				//插入审批日志
				JbpmApproveLog log=new JbpmApproveLog();
				log.setInstance_id(processInstance.getId());
				log.setProcess_name(processName);
				log.setTask_id(taskInstance.getId());
				log.setTask_name(taskInstance.getTask().getTaskNode().getName());
				log.setApprove_date(new Timestamp(System.currentTimeMillis()));
				log.setApprove_note(remark);
				log.setApprove_user(personId);
				log.setStatus("1");
				jbpmApproveLogManager.save(log);
				// The instance id becomes the Long returned through execute.
				return processInstance.getId();
			}
		});
	}
	
	/**
	 * 审批
	 * @param tiid
	 * @param transition
	 * @param note
	 */
	public void doApprove(Long tiid,String transition,String note,UserInfo currUser,Integer nextActorUser){
		// Unlike startProcess, this runs on the thread's current context rather than inside
		// jbpmTemplate.execute.
		if(nextActorUser!=null){
			JbpmSubmitContext.getInstance().setVariale("jbpm.executor",nextActorUser);
		}
		Integer personId=currUser.getUserempid();
		JbpmContext jbpmContext=jbpmTemplate.getJbpmConfiguration().getCurrentJbpmContext();
		TaskInstance ti=jbpmContext.loadTaskInstance(tiid);
		ProcessInstance pi=ti.getTaskMgmtInstance().getProcessInstance();
		ti.setActorId(String.valueOf(personId));
		// Ends the task along the transition with this name, moving the token on; the log row
		// below records the node that was just left.
		ti.end(transition);
		JbpmApproveLog log=new JbpmApproveLog();
		log.setInstance_id(pi.getId());
		log.setProcess_name(pi.getProcessDefinition().getName());
		log.setTask_id(ti.getId());
		log.setTask_name(ti.getTask().getTaskNode().getName());
		log.setApprove_note(note);
		log.setApprove_date(new Timestamp(System.currentTimeMillis()));
		log.setApprove_user(personId);
		log.setStatus("1");
		jbpmApproveLogManager.save(log);
		// The process instance is saved after the log row.
		jbpmContext.save(pi);
	}
	
	/**
	 * 审批
	 * @param tiid
	 * @param transition
	 * @param note
	 */
	public void doApprove(Long tiid,String transition,String note,UserInfo currUser){
		// Same as the full overload with no next actor.
		this.doApprove(tiid, transition, note, currUser, null);
	}
	
	/**
	 * 取得结点的任务人员
	 * @param node
	 * @return
	 */
	public JbpmTaskActor getTaskActorByNode(Node node){
		// The task is found by the node's name, so only nodes whose task has the same name return
		// an actor.
		Task task=node.getProcessDefinition().getTaskMgmtDefinition().getTask(node.getName());
		if(task!=null){
			return jbpmTaskActorManager.queryByTaskId(task.getId());
		}else{
			return null;
		}
	}
	
	/**
	 * 查找可供选择的流转项
	 * @param tiid
	 * @return
	 */
	public List<Transition> findAvailableTransitions(long tiid) {
		JbpmContext jbpmContext=jbpmTemplate.getJbpmConfiguration().getCurrentJbpmContext();
		TaskInstance ti=jbpmContext.loadTaskInstance(tiid);
		// Lists the transitions the task instance can currently leave by, as jBPM reports them.
		return ti.getAvailableTransitions();
	}
	
	/**
	 * 获得开启状态的任务实例
	 * @param piid
	 * @return
	 */
	public List<TaskInstance> getOpenTaskInstances(long piid) {
		// Collects every open task instance of the process, in collection order; the list is empty
		// when none is open.
		List<TaskInstance> tis=new ArrayList<TaskInstance>();
		Collection coll = getTaskInstances(piid);
		Iterator itr = coll.iterator();
		while(itr.hasNext()) {
			TaskInstance ti = (TaskInstance)itr.next();
			if(ti.isOpen()) {
				tis.add(ti);
			}
		}
		return tis;
	}
	
	/**
	 * 按主键查找流程定义
	 * @param pdid
	 * @return
	 */
	public ProcessDefinition findProcessDefinitionByPk(long pdid){
		JbpmContext jbpmContext=jbpmTemplate.getJbpmConfiguration().getCurrentJbpmContext();
		GraphSession session=jbpmContext.getGraphSession();
		// Loads the definition by primary key rather than by name and version.
		return session.loadProcessDefinition(pdid);
	}
	
}
