/*
 * Plain serializable bean for a project, with only an id and a project name. The name property is
 * projectName, not name.
 */
package com.tordevan.basicmanager.model;

import java.io.Serializable;

/**
 * 项目
 */
public class ProjectInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

	private String projectName;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

}
