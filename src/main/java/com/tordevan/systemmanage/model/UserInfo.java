/*
 * Holds the current user's Integer employee id, which stays null until it is set.
 */
package com.tordevan.systemmanage.model;

import java.io.Serializable;

/**
 * 当前登录用户信息(session中的userinfo)
 */
public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer userempid;

	public Integer getUserempid() {
		return userempid;
	}

	public void setUserempid(Integer userempid) {
		this.userempid = userempid;
	}

}
