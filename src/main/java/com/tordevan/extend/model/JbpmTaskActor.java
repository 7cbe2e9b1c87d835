/*
 * Links a task to its handler setting. Three Long ids (its own, the process definition's and the
 * task's) sit beside an Integer role id and two strings for the task type and status.
 */
package com.tordevan.extend.model;

import java.io.Serializable;

/**
 * 流程任务节点的处理人设置(L角色任务池, S流程发起人, H指定处理人)
 */
public class JbpmTaskActor implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long task_actor_id;

	private Long pd_id;

	private Long task_id;

	/**
	 * An Integer, unlike the Long ids around it.
	 */
	private Integer role_id;

	/**
	 * The setter accepts any string; nothing here limits it to the letters that the class comment
	 * lists.
	 */
	private String task_type;

	private String status;

	public Long getTask_actor_id() {
		return task_actor_id;
	}

	public void setTask_actor_id(Long task_actor_id) {
		this.task_actor_id = task_actor_id;
	}

	public Long getPd_id() {
		return pd_id;
	}

	public void setPd_id(Long pd_id) {
		this.pd_id = pd_id;
	}

	public Long getTask_id() {
		return task_id;
	}

	public void setTask_id(Long task_id) {
		this.task_id = task_id;
	}

	public Integer getRole_id() {
		return role_id;
	}

	public void setRole_id(Integer role_id) {
		this.role_id = role_id;
	}

	public String getTask_type() {
		return task_type;
	}

	public void setTask_type(String task_type) {
		this.task_type = task_type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
