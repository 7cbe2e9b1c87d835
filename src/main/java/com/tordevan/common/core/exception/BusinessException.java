/*
 * Unchecked exception whose message is meant to be shown to the user as it is.
 */
package com.tordevan.common.core.exception;

/**
 * 业务异常，携带给用户看的提示信息
 */
public class BusinessException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public BusinessException(String message) {
		super(message);
	}
}
