/*
 * Stores one approval step as plain fields, with getters and setters that neither check nor copy
 * values. The fields cover the process instance and name, the task id and name, the approval date,
 * note and user, and a status.
 */
package com.tordevan.extend.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 流程审批日志
 */
public class JbpmApproveLog implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;

	/**
	 * A Long, like the id and task_id fields, while approve_user is an Integer; code copying ids
	 * between these fields must convert.
	 */
	private Long instance_id;

	private String process_name;

	private Long task_id;

	private String task_name;

	/**
	 * Stored by reference: the setter keeps the caller's Date and the getter hands back that same
	 * object, so changing it later changes this record.
	 */
	private Date approve_date;

	private String approve_note;

	private Integer approve_user;

	/**
	 * Any string is accepted; nothing here limits the status to a fixed set of values.
	 */
	private String status;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getInstance_id() {
		return instance_id;
	}

	public void setInstance_id(Long instance_id) {
		this.instance_id = instance_id;
	}

	public String getProcess_name() {
		return process_name;
	}

	public void setProcess_name(String process_name) {
		this.process_name = process_name;
	}

	public Long getTask_id() {
		return task_id;
	}

	public void setTask_id(Long task_id) {
		this.task_id = task_id;
	}

	public String getTask_name() {
		return task_name;
	}

	public void setTask_name(String task_name) {
		this.task_name = task_name;
	}

	public Date getApprove_date() {
		return approve_date;
	}

	public void setApprove_date(Date approve_date) {
		this.approve_date = approve_date;
	}

	public String getApprove_note() {
		return approve_note;
	}

	public void setApprove_note(String approve_note) {
		this.approve_note = approve_note;
	}

	public Integer getApprove_user() {
		return approve_user;
	}

	public void setApprove_user(Integer approve_user) {
		this.approve_user = approve_user;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
