/*
 * Serves the page that assigns a role to each human task in the latest version of a process, and
 * saves that assignment. setting looks up the newest definition for the pd_code parameter, sorts
 * its tasks by id, and puts them in the request with the stored actor rows for that definition and
 * all roles. saveSetting reads the posted task rows and builds one actor per task.
 * JbpmTaskActorManager then replaces every row of that definition with them, and the success
 * forward carries method=setting and the same pd_code back to the page.
 */
package com.tordevan.common.jbpm.action;

import com.tordevan.common.core.web.CStrutsEntityAction;
import com.tordevan.common.jbpm.service.JbpmManager;
import com.tordevan.common.jbpm.service.JbpmProcessInfoManager;
import com.tordevan.common.jbpm.service.JbpmTaskActorManager;
import com.tordevan.common.utils.app.ExActionForward;
import com.tordevan.extend.model.JbpmProcessInfo;
import com.tordevan.extend.model.JbpmTaskActor;
import com.tordevan.systemmanage.service.SysRoleManage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.LazyValidatorForm;
import org.jbpm.graph.def.ProcessDefinition;
import org.jbpm.taskmgmt.def.Task;

/**
 * JBPM 流程人工节点设置
 *
 */
@SuppressWarnings({"unchecked","rawtypes"})
public class JbpmProcessInfoAction extends CStrutsEntityAction<JbpmProcessInfo,JbpmProcessInfoManager>{

    private JbpmProcessInfoManager jbpmProcessInfoManager=null;
    // Injected through the setters at the end of the class; setting and saveSetting use
    // jbpmManager, jbpmTaskActorManager and sysRoleManage without null checks.
    private JbpmManager jbpmManager=null;
    private SysRoleManage sysRoleManage=null;
    private JbpmTaskActorManager jbpmTaskActorManager=null;

    public void setJbpmProcessInfoManager(JbpmProcessInfoManager jbpmProcessInfoManager) {
        this.jbpmProcessInfoManager = jbpmProcessInfoManager;
    }

    public ActionForward setting(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
        String pd_code=request.getParameter("pd_code");
        // pd_code is put both in a request attribute and in the lazy form, so the view can read it
        // from either.
        request.setAttribute("pd_code", pd_code);
        LazyValidatorForm lazyForm=(LazyValidatorForm)form;
        lazyForm.set("pd_code",pd_code);
        // Only the highest version of the named definition is used, so tasks and actors shown
        // always belong to that version's ids.
        ProcessDefinition pd=jbpmManager.getLastProcessDefinition(pd_code);
        // The task map is keyed by task name and its values come in map order, so they are copied
        // into a list to be sorted by id below.
        Map taskMap=pd.getTaskMgmtDefinition().getTasks();
        List<Task> taskList=new ArrayList<Task>();
        Iterator itr=taskMap.keySet().iterator();
        while(itr.hasNext()){
            taskList.add((Task)taskMap.get(itr.next()));
        }
        // Orders tasks by ascending id, e.g. ids 15, 9, 12 become 9, 12, 15.
        taskList=sortTasks(taskList);
        request.setAttribute("taskList", taskList);
        // Actors are looked up by the definition's primary key, the same pd_id that saveSetting
        // writes.
        request.setAttribute("actors",jbpmTaskActorManager.queryByPdid(pd.getId()));
        request.setAttribute("roles",sysRoleManage.getAll());
        request.setAttribute("pd", pd);
        return mapping.findForward("setting");
    }

    public ActionForward saveSetting(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
        String pd_code=request.getParameter("pd_code");
        request.setAttribute("pd_code", pd_code);
        LazyValidatorForm lazyForm=(LazyValidatorForm)form;
        lazyForm.set("pd_code",pd_code);
        String pd_id=request.getParameter("pd_id");
        // role_id, task_id and task_type are parallel arrays: entry idx of each belongs to the
        // same task row, and the loop runs over task_ids.
        String[] role_ids=request.getParameterValues("role_id");
        String[] task_ids=request.getParameterValues("task_id");
        String[] task_types=request.getParameterValues("task_type");
        // With no task_id parameters nothing is saved and no message is set, but the redirect
        // still happens.
        if(task_ids!=null){
        	List<JbpmTaskActor> actorList=new ArrayList<JbpmTaskActor>();
        	for(int idx=0;idx<task_ids.length;idx++){
        		JbpmTaskActor actor=new JbpmTaskActor();
        		actor.setPd_id(Long.valueOf(pd_id));
        		actor.setTask_id(Long.valueOf(task_ids[idx]));
        		// A blank role selection is stored as a null role id rather than parsed.
        		actor.setRole_id(StringUtils.isBlank(role_ids[idx])?null:Integer.valueOf(role_ids[idx]));
        		actor.setTask_type(task_types[idx]);
        		actor.setStatus("1");
        		actorList.add(actor);
        	}
        	// saveTasks deletes all existing rows for this pd_id before inserting, so the posted
        	// list fully replaces the old settings.
        	jbpmTaskActorManager.saveTasks(actorList, Long.valueOf(pd_id));
        	saveDirectlyMessage(request, "保存成功");
        }
        // Adds pd_code and method=setting to the success forward, so it can lead back into setting
        // for the same process.
        ExActionForward eaf=new ExActionForward(mapping.findForward("success"));
        eaf.addParam("pd_code", pd_code);
        eaf.addParam("method", "setting");
        return eaf;
    }

    @Override
    protected boolean usePagination() {
        return true;
    }

    // Wraps each task so Arrays.sort can use TaskWrapper's id ordering, then unwraps the tasks
    // into a new list; an empty input gives an empty list.
    private List sortTasks(List<Task> taskList) {
		Task[] tasks=taskList.toArray(new Task[0]);
		TaskWrapper[] taskWrappers=new TaskWrapper[tasks.length];
		for(int i=0;i<tasks.length;i++){
			taskWrappers[i]=new TaskWrapper(tasks[i]);
		}
		Arrays.sort(taskWrappers);
		List<Task> sortedTaskList=new ArrayList<Task>();
		for(int i=0;i<tasks.length;i++){
			sortedTaskList.add(taskWrappers[i].getTask());
		}
		return sortedTaskList;
	}

	// Gives tasks a natural order by id: compareTo returns the id difference narrowed to int, e.g.
	// ids 9 and 12 give -3, so 9 sorts first.
	class TaskWrapper implements Comparable{
		private Task task;
		public TaskWrapper(Task task){
			this.task=task;
		}
		public int compareTo(Object obj) {
			// The assert runs only when assertions are enabled; otherwise a non-wrapper argument
			// fails at the cast below with a ClassCastException.
			assert obj instanceof TaskWrapper;
			TaskWrapper other=(TaskWrapper)obj;
			return (int)(this.task.getId()-other.task.getId());
		}
		public Task getTask(){
			return this.task;
		}
	}

	public void setJbpmManager(JbpmManager jbpmManager) {
		this.jbpmManager = jbpmManager;
	}

	public void setJbpmTaskActorManager(JbpmTaskActorManager jbpmTaskActorManager) {
		this.jbpmTaskActorManager = jbpmTaskActorManager;
	}

	public void setSysRoleManage(SysRoleManage sysRoleManage) {
		this.sysRoleManage = sysRoleManage;
	}

}
