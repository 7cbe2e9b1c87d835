/*
 * Adds message helpers to Struts' DispatchAction. Informational messages are collected in the
 * session so they survive a redirect, while errors are collected on the request. Each helper has a
 * plain-text variant and, for errors, a resource-key variant.
 */
package com.tordevan.common.core.web;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.actions.DispatchAction;

/**
 * Struts Action基类，按请求参数method分派到同名方法
 */
public class CStrutsAction extends DispatchAction {

	/**
	 * 保存提示信息(直接文本)，放在session中以便重定向后仍可显示
	 */
	protected void saveDirectlyMessage(HttpServletRequest request, String message) {
		// The false flag makes Struts treat the text as the literal message rather than as a
		// resource key.
		saveMessage(request, new ActionMessage(message, false));
	}

	protected void saveMessage(HttpServletRequest request, ActionMessage message) {
		// Appends to messages already waiting in the session, so several messages saved before one
		// redirect are all shown.
		ActionMessages messages = (ActionMessages) request.getSession().getAttribute(Globals.MESSAGE_KEY);
		if (messages == null) {
			messages = new ActionMessages();
		}
		messages.add(ActionMessages.GLOBAL_MESSAGE, message);
		saveMessages(request.getSession(), messages);
	}

	/**
	 * 保存错误信息(直接文本)
	 */
	protected void saveDirectlyError(HttpServletRequest request, String message) {
		addError(request, new ActionMessage(message, false));
	}

	/**
	 * 保存错误信息(资源文件中的key)
	 */
	protected void saveError(HttpServletRequest request, String key) {
		addError(request, new ActionMessage(key));
	}

	private void addError(HttpServletRequest request, ActionMessage error) {
		// getErrors returns the errors already on the request, or an empty set, so repeated calls
		// add to the errors rather than replace them.
		ActionMessages errors = getErrors(request);
		errors.add(ActionMessages.GLOBAL_MESSAGE, error);
		saveErrors(request, errors);
	}
}
