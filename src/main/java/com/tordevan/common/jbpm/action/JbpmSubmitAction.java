/*
 * Handles the hand-off screen for workflow submissions. submit and approve only show the "submit"
 * view. doSubmitApprove resolves the entity class named in the form and loads that entity. It then
 * either starts a new process for the entity or ends the current task along the chosen result,
 * passing along the optional next person. Finally it stores a message, naming that person when one
 * was chosen, and redirects to the form's return URL under the context path.
 */
package com.tordevan.common.jbpm.action;

import com.tordevan.basicmanager.model.Employee;
import com.tordevan.common.core.web.CStrutsAction;
import com.tordevan.common.jbpm.AbstractWorkflowEntity;
import com.tordevan.common.jbpm.form.JbpmSubmitForm;
import com.tordevan.common.jbpm.service.JbpmApproveLogManager;
import com.tordevan.common.jbpm.service.JbpmManager;
import com.tordevan.systemmanage.model.UserInfo;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * JBPM流程审核转交
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class JbpmSubmitAction extends CStrutsAction {
    private JbpmManager jbpmManager = null;
    private JbpmApproveLogManager jbpmApproveLogManager = null;

    /**
     * 打开转交界面
     */
    public ActionForward submit(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        return mapping.findForward("submit");
    }

    // The approve action shows the same view as submit.
    public ActionForward approve(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        return submit(mapping, form, request, response);
    }

    /**
     * 审批转交
     */
    public ActionForward doSubmitApprove(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        UserInfo currUser = getUserInfo(request);
        JbpmSubmitForm theForm = (JbpmSubmitForm) form;
        Class clazz = null;
        try {
            // initialize=false loads the class without running its static initializers, using this
            // action's class loader.
            clazz = Class.forName(theForm.getEntityClass(), false, getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // When the class is unknown or is not an AbstractWorkflowEntity, the error key
        // "entity.missing" is saved and the submit view is shown again; no workflow call is made.
        if (clazz == null || !AbstractWorkflowEntity.class.isAssignableFrom(clazz)) {
            saveError(request, "entity.missing");
            return mapping.findForward("submit");
        }

        //获取当前实体
        AbstractWorkflowEntity wfEntity = (AbstractWorkflowEntity) jbpmApproveLogManager.get(clazz, theForm.getEntityId());

        // Only the exact string "Y" starts a process. Any other value, including null, takes the
        // approve path, which ends task instance tiid along the transition named by approveResult.
        if ("Y".equals(theForm.getIsStart())) {
            jbpmManager.startProcess(theForm.getProcessName(), currUser, wfEntity, theForm.getEntityId(), theForm.getProcessTitle(), theForm.getApproveRemark(), theForm.getPerson_id());
        } else {
            jbpmManager.doApprove(theForm.getTiid(), theForm.getApproveResult(), theForm.getApproveRemark(), currUser, theForm.getPerson_id());
        }
        
        // The message uses the same person_id as the workflow call, loaded as an Employee; with no
        // id the message names no one.
        Employee nextPerson=theForm.getPerson_id() == null ? null : jbpmApproveLogManager.get(Employee.class, theForm.getPerson_id());
        saveDirectlyMessage(request, nextPerson == null ? "任务提交给到下一步骤进行处理" : "任务提交给[" + nextPerson.getName() + "]进行处理");

        try {
            String ctx = request.getContextPath();
            // A context path reported as "/" becomes "", so the return URL is not given an extra
            // leading slash.
            if("/".equals(ctx)){
                ctx = "";
            }
            response.sendRedirect(ctx + theForm.getReturnUrl());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The redirect has already been sent, so null tells Struts not to forward anywhere.
        return null;
    }

    // Reads the "userinfo" session attribute and returns null when it is absent; if reading it
    // throws, a message is printed and null is returned.
    protected UserInfo getUserInfo(HttpServletRequest request) {
        UserInfo user = null;
        try {
            user = (UserInfo) request.getSession().getAttribute("userinfo");
        } catch (Exception e) {
            System.out.println("系统提示：得到UserInfo失败，请检查数据连接。");
        }
        return user;
    }

    public void setJbpmManager(JbpmManager jbpmManager) {
        this.jbpmManager = jbpmManager;
    }

    public void setJbpmApproveLogManager(JbpmApproveLogManager jbpmApproveLogManager) {
        this.jbpmApproveLogManager = jbpmApproveLogManager;
    }
}
