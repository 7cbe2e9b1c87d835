/*
 * Holds one expense claim: its title, amount, apply date and type code, and the ids of its
 * organisation, project and applicant. It also inherits a workflow instance id and status. It is a
 * plain bean with no logic, filled and read only through its getters and setters.
 */
package com.tordevan.example.model;

import com.tordevan.common.jbpm.AbstractWorkflowEntity;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 示例业务实体：费用报销单，提交后进入报销审批流程
 */
public class Expense extends AbstractWorkflowEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Primary key; ExpenseAction uses it as the main-table id that links attachments to this
	 * expense.
	 */
	private Integer id;

	private String title;

	/**
	 * BigDecimal keeps the money value exact instead of rounding it as a floating-point type
	 * would.
	 */
	private BigDecimal amount;

	private Date applyDate;

	/** 费用类型(字典Basedic的code) */
	private String typeCode;

	/**
	 * Kept as a plain id rather than a loaded object, so any name shown for it must be looked up
	 * separately; the same holds for projectId and empId.
	 */
	private Integer orgId;

	private Integer projectId;

	/** 申请人(员工id) */
	private Integer empId;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public Date getApplyDate() {
		return applyDate;
	}

	public void setApplyDate(Date applyDate) {
		this.applyDate = applyDate;
	}

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public Integer getOrgId() {
		return orgId;
	}

	public void setOrgId(Integer orgId) {
		this.orgId = orgId;
	}

	public Integer getProjectId() {
		return projectId;
	}

	public void setProjectId(Integer projectId) {
		this.projectId = projectId;
	}

	public Integer getEmpId() {
		return empId;
	}

	public void setEmpId(Integer empId) {
		this.empId = empId;
	}
}
