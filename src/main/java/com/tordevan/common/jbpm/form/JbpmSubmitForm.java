/*
 * Struts form bean for the values posted when a workflow step is submitted or approved. It carries
 * whether a process is being started, the process name and title, which entity record is
 * concerned, the task instance, the approval result and remark, the chosen next handler and where
 * to return afterwards. It has no validation or reset logic of its own, so Struts fills it only
 * through these setters.
 */
package com.tordevan.common.jbpm.form;

import org.apache.struts.action.ActionForm;

/**
 * 选择下一步处理人后提交/审批的表单
 */
public class JbpmSubmitForm extends ActionForm {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept as text rather than a boolean; what counts as true is decided by the code that reads
	 * it.
	 */
	private String isStart;

	private String processName;

	private String processTitle;

	/**
	 * The entity's class name as text, paired with entityId to identify the record being
	 * processed.
	 */
	private String entityClass;

	/**
	 * An Integer, so it fits entities whose id is an Integer, such as Expense.
	 */
	private Integer entityId;

	private Long tiid;

	private String approveResult;

	private String approveRemark;

	/**
	 * The property name keeps its underscore, so the request parameter must also be named
	 * person_id.
	 */
	private Integer person_id;

	/**
	 * Address to go to afterwards, such as the value that ExpenseFlowAction.getJbpmReturnUrl
	 * returns.
	 */
	private String returnUrl;

	public String getIsStart() {
		return isStart;
	}

	public void setIsStart(String isStart) {
		this.isStart = isStart;
	}

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public String getProcessTitle() {
		return processTitle;
	}

	public void setProcessTitle(String processTitle) {
		this.processTitle = processTitle;
	}

	public String getEntityClass() {
		return entityClass;
	}

	public void setEntityClass(String entityClass) {
		this.entityClass = entityClass;
	}

	public Integer getEntityId() {
		return entityId;
	}

	public void setEntityId(Integer entityId) {
		this.entityId = entityId;
	}

	public Long getTiid() {
		return tiid;
	}

	public void setTiid(Long tiid) {
		this.tiid = tiid;
	}

	public String getApproveResult() {
		return approveResult;
	}

	public void setApproveResult(String approveResult) {
		this.approveResult = approveResult;
	}

	public String getApproveRemark() {
		return approveRemark;
	}

	public void setApproveRemark(String approveRemark) {
		this.approveRemark = approveRemark;
	}

	public Integer getPerson_id() {
		return person_id;
	}

	public void setPerson_id(Integer person_id) {
		this.person_id = person_id;
	}

	public String getReturnUrl() {
		return returnUrl;
	}

	public void setReturnUrl(String returnUrl) {
		this.returnUrl = returnUrl;
	}
}
