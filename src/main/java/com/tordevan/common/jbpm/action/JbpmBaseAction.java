/*
 * Struts action base that ties a workflow entity's edit, view, approve and history screens to
 * jBPM. submit starts a process for an entity that has no process instance yet. approve saves the
 * entity and completes the current task instance. Both read the task-actor setting of the next
 * node to choose the assignee: a role holding exactly one person gets that person directly, while
 * a role with several people sends the user to the jbpmSubmit page to choose. After a successful
 * hand-off the user is redirected to the subclass's return URL and the method returns null.
 * Subclasses supply the process name, title and return URL, and the managers are injected through
 * the setters.
 */
package com.tordevan.common.jbpm.action;

import com.tordevan.basicmanager.model.Employee;
import com.tordevan.basicmanager.service.EmployeeManager;
import com.tordevan.common.core.dao.CEntityDao;
import com.tordevan.common.core.exception.BusinessException;
import com.tordevan.common.core.web.CStrutsEntityAction;
import com.tordevan.common.jbpm.AbstractWorkflowEntity;
import com.tordevan.common.jbpm.service.JbpmApproveLogManager;
import com.tordevan.common.jbpm.service.JbpmManager;
import com.tordevan.common.jbpm.utils.JBPMUtils;
import com.tordevan.common.utils.excel.PaginationSupport;
import com.tordevan.extend.model.JbpmTaskActor;
import com.tordevan.systemmanage.model.SysRole;
import com.tordevan.systemmanage.model.UserInfo;
import com.tordevan.systemmanage.service.SysOperatorManager;
import com.tordevan.systemmanage.service.SysRoleManage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.LazyValidatorForm;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;
import org.jbpm.graph.def.Node;
import org.jbpm.graph.def.ProcessDefinition;
import org.jbpm.graph.exe.ProcessInstance;
import org.jbpm.taskmgmt.exe.TaskInstance;
import org.springmodules.workflow.jbpm31.JbpmTemplate;

/**
 * JBPM工作流的基础Action
 * 
 */
public abstract class JbpmBaseAction<T extends AbstractWorkflowEntity, M extends CEntityDao<T>>
		extends CStrutsEntityAction<T, M> {
	/**
	 * 用于提交需要选择处理人的提交页面的标识
	 */
	public static final String JBPM_SUBMIT = "jbpmSubmit";
	/**
	 * These collaborators stay null until the setters at the end of the class inject them, and
	 * every workflow method depends on them.
	 */
	protected JbpmTemplate jbpmTemplate = null;
	protected JbpmManager jbpmManager = null;
	protected JbpmApproveLogManager jbpmApproveLogManager = null;
	protected SysRoleManage sysRoleManage = null;
	protected SysOperatorManager sysOperatorManager = null;
	protected EmployeeManager employeeManager = null;

	/**
	 * 覆盖与父类的edit方法，定制了request请求的operatemode变量，为edit（编辑），提供给jsp根据不同的状态区别数据
	 */
	public ActionForward edit(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		// The mode is set before delegating, so the attribute is present whichever view super.edit
		// forwards to.
		request.setAttribute("operate_mode", "edit");
		return super.edit(mapping, form, request, response);
	}
	 
	/**
	 * 覆盖与父类的view方法，定制了request请求的operatemode变量，为view（只读），提供给jsp根据不同的状态区别数据
	 */
	public ActionForward view(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		request.setAttribute("operate_mode", "view");
		return super.view(mapping, form, request, response);
	}
	
	
	/**
	 * 提交启动流程的方法。<br/>
	 * 
	 * 根据流程定义的第二个节点的配置类型进行处理：没有配置或者不是处理人方式时，直接启动流程；
	 * 处理人方式时按push方式处理，如果角色中有多个人员，跳转到jbpmSubmit页面选择任务的处理人。
	 */
	public ActionForward submit(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		// 获取form中绑定的实体
		T object = doGetEntity(form, request);
		// An entity that already holds a process instance id has been submitted before. It goes
		// back to the edit view with an error instead of starting a second process.
		if (object.getWf_instance_id() != null) {
			this.saveError(request, "jbpm.submit.twice.error");
			return mapping.findForward("edit");
		}
		// 获取当前登录用户
		UserInfo userInfo = getUserInfo(request);

		// 获取添加的实体属性名
		String idName = getEntityManager().getIdName(entityClass);
		// 获取实体的属性值ID
		Integer entityId = null;
		// If the id property cannot be read, the error is only printed and entityId stays null;
		// that null is then passed on to the process start.
		try {
			entityId = (Integer) PropertyUtils.getProperty(object, idName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The tiid is optional on submit. When it is absent it stays null, and the form receives
		// the text "null" from String.valueOf.
		Long tiid = null;
		
		// 判断是否传入了任务实例id
		if (StringUtils.isNotBlank(request.getParameter("tiid"))) {
			tiid = Long.valueOf(request.getParameter("tiid"));
		}

		String approveResult = request.getParameter("approveResult");
		String approveRemark = request.getParameter("approveRemark");

		// The form must be a LazyValidatorForm. The approval values are copied into both the form
		// and the request so whichever view renders next can read them.
		LazyValidatorForm lazyForm = (LazyValidatorForm) form;
		lazyForm.set("tiid", String.valueOf(tiid));
		lazyForm.set("approveResult", approveResult);
		lazyForm.set("approveRemark", approveRemark);

		request.setAttribute("tiid", tiid);
		request.setAttribute("approveResult", approveResult);
		request.setAttribute("approveRemark", approveRemark);

		// 获取最新的流程定义，并获取第二个节点的配置
		ProcessDefinition pd = jbpmManager.getLastProcessDefinition(this
				.getProcessName(object, request));
		// The second node's actor decides the branch. No actor starts the process directly, type
		// "H" goes through dealPushMode with isStart true, and any other type also starts the
		// process directly.
		JbpmTaskActor actor = jbpmManager.getProcessSecondTaskActor(pd);
		// 如果流程没有下一步，那么直接提交
		if (actor == null) {
			jbpmManager.startProcess(this.getProcessName(object, request),
					userInfo, object, entityId, this.getProcessTitle(object),
					approveRemark);
			this.saveDirectlyMessage(request, "\u4efb\u52a1\u63d0\u4ea4\u7ed9\u5230\u4e0b\u4e00\u6b65\u9aa4\u8fdb\u884c\u5904\u7406");
			// Redirects, then returns null so Struts performs no forward of its own.
			this.forwardReturnUrl(request, response, object);
			return null;
		} else {
			if ("H".equals(actor.getTask_type())) {// 处理人方式
				return dealPushMode(tiid, approveResult, approveRemark,
						jbpmManager, object, entityId, userInfo, actor, true,
						request, response, mapping);
			} else {
				jbpmManager.startProcess(this.getProcessName(object, request),
						userInfo, object, entityId, this.getProcessTitle(object),
						approveRemark);
				this.saveDirectlyMessage(request, "\u4efb\u52a1\u63d0\u4ea4\u7ed9\u5230\u4e0b\u4e00\u6b65\u9aa4\u8fdb\u884c\u5904\u7406");
			}
		}
		// Reached only from the branch for types other than "H"; the null-actor and "H" branches
		// have already returned.
		this.forwardReturnUrl(request, response, object);
		return null;
	}
	 
	

	/**
	 * 查看当前登录用户的待办任务。
	 */
	public ActionForward listMyTask(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		refrenceData(request);
		// Tasks are matched by the user's id as a string and by the user's role ids, limited to
		// this action's process name. A null entity is passed because there is no current entity
		// here.
		List<String> roleIds = getCurrentUserRoles(request);
		Integer personId = this.getCurrentUserId(request);
		List<Map> taskList = JBPMUtils.findUserTasks( jbpmTemplate,
				String.valueOf(personId), roleIds, getProcessName(null, request));

		List<Long> piids = new ArrayList<Long>();

		// Collects the process instance id of each open task; these ids filter the entity list
		// below.
		for (Iterator<Map> itr = taskList.iterator(); itr.hasNext();) {
			Map map = itr.next();
			Long piid = (Long) map.get("piid");
			piids.add(piid);
		}
		PaginationSupport ps = this.getPagination(request, getTableListName());
		// With no tasks, an empty page with a total of 0 is stored directly and the entity query
		// is skipped entirely.
		if(piids.size()==0){
			request.setAttribute("taskList", taskList);
			ps.setTotalCount(0);
			ps.setDatas(new ArrayList());
			request.setAttribute(this.getEntityListName(), ps);
		}else{
			// The user's search criteria from the form are kept, and a restriction is added so
			// only entities whose wf_instance_id belongs to one of the tasks are listed. A null
			// criteria list is replaced first so the restriction can be added.
			List<Criterion> criterions = super.createQueryCriterion(form, request);
			if(criterions==null){
				criterions = new ArrayList<Criterion>();
			}
			criterions.add(Restrictions.in("wf_instance_id", piids));
			request.setAttribute("taskList", taskList);
			ps = this.getEntityManager().query(ps, criterions.toArray(new Criterion[0]));
			request.setAttribute(this.getEntityListName(), ps);
		}
		return mapping.findForward("myTask");
	}

	/**
	 * 显示审批页面（审批任务的时候，同时显示实体信息及可选的流转）
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward showApprove(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		// 根据传递过来业务主键获取页面业务实体的引用
		T entity = doGetEntity(form, request);
		// Set first, but initForm below may overwrite it with approve or view, depending on the
		// open task's actor.
		request.setAttribute("operate_mode", "approve");
		// 将实体放入request
		request.setAttribute(getEntityName(), entity);
		refrenceData(request);

		this.initForm(form, request, entity);

		// An explicit tiid parameter takes precedence. Otherwise the entity's open task instance
		// is looked up, and if there is none the read-only view is shown instead.
		Long tiid = null;
		if (StringUtils.isNotBlank(request.getParameter("tiid"))) {
			tiid = Long.valueOf(request.getParameter("tiid"));
		} else {
			TaskInstance ti = jbpmManager.getOpenTaskInstance(entity
					.getWf_instance_id());
			if (ti == null) {
				return view(mapping, form, request, response);
			}
			tiid = ti.getId();
		}
		LazyValidatorForm lazyForm = (LazyValidatorForm) form;
		lazyForm.set("tiid", String.valueOf(tiid));

		request.setAttribute("tiid", tiid);
		request.setAttribute("userInfo", this.getUserInfo(request));
		request.setAttribute("currDate", new Date(System.currentTimeMillis()));
		// Only the transitions leaving this task instance are offered as approval choices.
		request.setAttribute("transitions", jbpmManager
				.findAvailableTransitions(tiid));
		// Flags the page as an approval page alongside operate_mode.
		request.setAttribute("isApprove", "Y");
		return mapping.findForward("showApprove");
	}

	/**
	 * 保存实体并提交流程审批，根据下一步节点的配置类型分派任务。<br/>
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward approve(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		T object;
		//如果带有id，则加载已有实体，否则新建实体
		if (StringUtils.isNotBlank(request.getParameter(this.idName))) {
			object = this.doGetEntity(form, request);
			if (object == null) {
				saveError(request, "entity.missing");
				refrenceData(request);
				return mapping.findForward("list");
			}
		} else {
			object = this.doNewEntity(form, request);
		}
		try {
			initEntity(form, request, object);
			// If beforeSaveEntity returns false, the request goes back to edit without touching
			// the workflow. A BusinessException does the same but also shows its message.
			if (beforeSaveEntity(form, request, object)) {
				this.doSaveEntity(form, request, object);
			} else {
				this.refrenceData(request);
				return mapping.findForward("edit");
			}
		} catch (BusinessException e) {
			log.error(e.getMessage(), e);
			this.saveDirectlyError(request, e.getMessage());
			refrenceData(request);
			return mapping.findForward("edit");
		}

		// 获取当前登录用户
		UserInfo currUser = this.getUserInfo(request);
		// 获取添加的实体属性名
		String idName = getEntityManager().getIdName(entityClass);
		// 获取实体的属性值ID
		Integer entityId = null;
		try {
			entityId = (Integer) PropertyUtils.getProperty(object, idName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The tiid is required here: a missing or non-numeric parameter throws
		// NumberFormatException. Note that the entity has already been saved by this point.
		Long tiid = Long.valueOf(request.getParameter("tiid"));
		String approveResult = request.getParameter("approveResult");
		String approveRemark = request.getParameter("approveRemark");

		LazyValidatorForm lazyForm = (LazyValidatorForm) form;
		lazyForm.set("tiid", String.valueOf(tiid));
		lazyForm.set("approveResult", approveResult);
		lazyForm.set("approveRemark", approveRemark);

		request.setAttribute("tiid", tiid);
		request.setAttribute("approveResult", approveResult);
		request.setAttribute("approveRemark", approveRemark);

		// The next task node depends on the chosen approval result. A null node means there is no
		// further task node, so the task is simply completed.
		Node node = jbpmManager.getNextTaskNode(tiid, approveResult);
		if (node != null) {// 下一步
			JbpmTaskActor actor = jbpmManager.getTaskActorByNode(node);
			// A missing actor or type "L" takes the plain doApprove path below. Type "S" hands the
			// task back to the process starter, and any other type goes through dealPushMode with
			// isStart false.
			if (actor != null && !"L".equals(actor.getTask_type())) {

				if ("S".equals(actor.getTask_type())) {// 提交人方式
					ProcessInstance pi = jbpmManager
							.findProcessInstance(object.getWf_instance_id());
					// The starter's id is read from the process variable processStarter as an
					// Integer. It serves both as the assignee and as the key for looking up the
					// employee named in the message.
					Integer processStarter = (Integer) pi.getContextInstance()
							.getVariable("processStarter");
					jbpmManager.doApprove(tiid, approveResult, approveRemark,
							currUser, processStarter);

					Employee person = employeeManager.get(processStarter);
					this.saveDirectlyMessage(request, "\u4efb\u52a1\u8fd4\u8fd8\u7ed9[" + person.getName() + "]\u8fdb\u884c\u5904\u7406");
					this.forwardReturnUrl(request, response, object);
					return null;
				} else {// 其他情况特指的是处理人的方式
					return dealPushMode(tiid, approveResult, approveRemark,
							jbpmManager, object, entityId, currUser, actor,
							false, request, response, mapping);
				}
			} else {// pull任务处理方式
				jbpmManager.doApprove(tiid, approveResult, approveRemark,
						currUser);
				this.saveDirectlyMessage(request, "\u4efb\u52a1\u63d0\u4ea4\u7ed9\u5230\u4e0b\u4e00\u6b65\u9aa4\u8fdb\u884c\u5904\u7406");
				this.forwardReturnUrl(request, response, object);
				return null;
			}
		} else {
			// With no next task node, the task is completed without naming an assignee.
			jbpmManager.doApprove(tiid, approveResult, approveRemark, currUser);
			this.saveDirectlyMessage(request, "\u4efb\u52a1\u63d0\u4ea4\u7ed9\u5230\u4e0b\u4e00\u6b65\u9aa4\u8fdb\u884c\u5904\u7406");
			this.forwardReturnUrl(request, response, object);
			return null;
		}
	}

	/**
	 * 显示流程的处理历史日志
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward showHistory(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		T entity = doGetEntity(form, request);
		String mode = request.getParameter("operate_mode");
		// The caller's operate_mode is passed through, but initForm below may replace it for a
		// process whose status is "0".
		request.setAttribute("operate_mode", mode);
		request.setAttribute(getEntityName(), entity);

		refrenceData(request);
		this.initForm(form, request, entity);
		// Logs are looked up by the entity's process instance id.
		request.setAttribute("logs", jbpmApproveLogManager.findLogs(entity
				.getWf_instance_id()));
		return mapping.findForward("history");
	}

	protected void initForm(ActionForm form, HttpServletRequest request,
			T object) {
		super.initForm(form, request, object);
		// operate_mode is decided here only when the workflow status is "0". The user gets approve
		// mode only if the open task's actor id equals their employee id as a string; otherwise
		// the page is read-only.
		if ("0".equals(object.getWf_status())) {
			TaskInstance ti = jbpmManager.getOpenTaskInstance(object
					.getWf_instance_id());
			UserInfo userInfo = getUserInfo(request);
			if (ti != null && String.valueOf(userInfo.getUserempid()).equals(ti.getActorId())) {
				request.setAttribute("operate_mode", "approve");
			} else {
				request.setAttribute("operate_mode", "view");
			}
		}
	}

	/**
	 * 任务提交后返回，返回的地址是具体子流程设置的地址
	 * 
	 * @param request
	 * @param response
	 */
	protected void forwardReturnUrl(HttpServletRequest request,
			HttpServletResponse response, T object) {
		try {
			String ctx = request.getContextPath();
			// A root context path "/" is blanked so that a return URL starting with a slash yields
			// one leading slash. For example, context "/app" with "/x.do" redirects to
			// "/app/x.do", while context "/" with the same URL redirects to "/x.do".
			if ("/".equals(ctx))
				ctx = "";
			response.sendRedirect(ctx + this.getJbpmReturnUrl(object));
		} catch (IOException e) {
			// An IO failure during the redirect is only printed; the caller still returns null.
			e.printStackTrace();
		}
	}

	/**
	 * 处理PUSH方式 当下一步流程的配置时，只有处理人（通过角色推送驱动流转）的时候进行后续处理。
	 * 
	 * @param tiid
	 * @param approveResult
	 * @param approveRemark
	 * @param jbpmManager
	 * @param object
	 * @param entityId
	 * @param currUser
	 * @param actor
	 * @param isStart
	 *            是启动还是审批的处理，true启动，false审批
	 * @param request
	 * @param response
	 * @param mapping
	 * @return
	 */
	private ActionForward dealPushMode(Long tiid, String approveResult,
			String approveRemark, JbpmManager jbpmManager, T object,
			Integer entityId, UserInfo currUser, JbpmTaskActor actor,
			boolean isStart, HttpServletRequest request,
			HttpServletResponse response, ActionMapping mapping) {
		// Both the role and its people are found from the actor's role id.
		SysRole role = sysRoleManage.get(actor.getRole_id());
		List<Employee> personList = sysOperatorManager.queryPersons(actor
				.getRole_id());
		// A role with no people aborts the step and shows the edit view with an error; nothing has
		// been started or approved.
		if (personList.size() == 0) {
			this.saveDirectlyError(request, "\u6d41\u7a0b\u5b9a\u4e49\u7684\u89d2\u8272\u4e2d\u6ca1\u6709\u627e\u5230\u4eba\u5458\u5b9a\u4e49\uff0c\u65e0\u6cd5\u6267\u884c\u6d41\u8f6c\u7684\u8df3\u8f6c");
			return mapping.findForward("edit");
		} else if (personList.size() == 1) {
			Employee nextPerson = personList.get(0);
			Integer nextPersonId = nextPerson.getId();
			if (isStart) {
				jbpmManager.startProcess(this.getProcessName(object, request),
						currUser, object, entityId,
						this.getProcessTitle(object), approveRemark,
						nextPersonId);
			} else {
				jbpmManager.doApprove(tiid, approveResult, approveRemark,
						currUser, nextPersonId);
			}
			this.saveDirectlyMessage(request, "\u4efb\u52a1\u63d0\u4ea4\u7ed9[" + nextPerson.getName() + "]\u8fdb\u884c\u5904\u7406");
			this.forwardReturnUrl(request, response, object);
			return null;
		} else {
			// With several people, everything needed to repeat the start or approval is placed in
			// the request for the jbpmSubmit page, where an assignee is chosen. The workflow is
			// not advanced yet.
			request.setAttribute("isStart", isStart);
			request.setAttribute("role", role);
			request.setAttribute("personList", personList);
			request.setAttribute("processName", this
					.getProcessName(object, request));
			request.setAttribute("processTitle", this.getProcessTitle(object));
			request.setAttribute("approveResult", approveResult);
			request.setAttribute("approveRemark", approveRemark);
			request.setAttribute("piid", object.getWf_instance_id());
			request.setAttribute("tiid", tiid);
			request.setAttribute("entityId", entityId);
			request.setAttribute("entityClass", this.entityClass.getName());
			request.setAttribute("returnUrl", this.getJbpmReturnUrl(object));
			return mapping.findForward(JBPM_SUBMIT);
		}
	}

	/**
	 * 重定向时回传任务实例id
	 */
	protected String[] getRedirectParameters() {
		// Carries tiid across redirects so the next request still knows the task instance.
		return new String[] { "tiid" };
	}

	/**
	 * Used both to find the latest process definition and to filter listMyTask. Because listMyTask
	 * passes a null entity, implementations must accept null.
	 */
	abstract public String getProcessName(T entity, HttpServletRequest request);

	/**
	 * The title passed to the manager when a process starts, and also shown on the jbpmSubmit
	 * page.
	 */
	abstract public String getProcessTitle(T entity);

	/**
	 * Appended to the context path when redirecting after a hand-off, and also passed to the
	 * jbpmSubmit page as returnUrl.
	 */
	abstract public String getJbpmReturnUrl(T entity);

	/** --------------------------------------spring bean reference-------------------------- */
	public void setJbpmManager(JbpmManager jbpmManager) {
		this.jbpmManager = jbpmManager;
	}

	public void setSysRoleManage(SysRoleManage sysRoleManage) {
		this.sysRoleManage = sysRoleManage;
	}

	public void setSysOperatorManager(SysOperatorManager sysOperatorManager) {
		this.sysOperatorManager = sysOperatorManager;
	}

	public void setJbpmApproveLogManager(
			JbpmApproveLogManager jbpmApproveLogManager) {
		this.jbpmApproveLogManager = jbpmApproveLogManager;
	}

	public void setJbpmTemplate(JbpmTemplate jbpmTemplate) {
		this.jbpmTemplate = jbpmTemplate;
	}

	public void setEmployeeManager(EmployeeManager employeeManager) {
		this.employeeManager = employeeManager;
	}

}
