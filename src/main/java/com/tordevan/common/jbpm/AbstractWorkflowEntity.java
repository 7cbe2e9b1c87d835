/*
 * Base bean for entities that take part in a workflow, carrying the id of their process instance
 * and a status string. Both are plain properties with no logic.
 */
package com.tordevan.common.jbpm;

import java.io.Serializable;

/**
 * 参与工作流的业务实体基类：流程实例id及流程状态
 */
public abstract class AbstractWorkflowEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long wf_instance_id;

	private String wf_status;

	public Long getWf_instance_id() {
		return wf_instance_id;
	}

	public void setWf_instance_id(Long wf_instance_id) {
		this.wf_instance_id = wf_instance_id;
	}

	public String getWf_status() {
		return wf_status;
	}

	public void setWf_status(String wf_status) {
		this.wf_status = wf_status;
	}
}
