/*
 * Adds two string settings to Struts' exception configuration, each read back unchanged by its
 * getter.
 */
package com.tordevan.common.utils.exception;

import org.apache.struts.config.ExceptionConfig;

/**
 * 自定义异常配置：message为异常描述存入request的属性名，forward为转向的forward名。
 * 在struts-config.xml的exception元素中用set-property设置。
 */
public class BussinessExceptionConfig extends ExceptionConfig {

	private static final long serialVersionUID = 1L;

	private String message;

	private String forward;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		// Once the inherited configured flag is set, as Struts' freeze() does, each setter throws
		// IllegalStateException, so set-property values must be applied before that.
		if (configured) {
			throw new IllegalStateException("Configuration is frozen");
		}
		this.message = message;
	}

	public String getForward() {
		return forward;
	}

	public void setForward(String forward) {
		if (configured) {
			throw new IllegalStateException("Configuration is frozen");
		}
		this.forward = forward;
	}

}
