/*
 * Prints a console line stamped with the current time whenever the servlet container creates or
 * destroys an HTTP session.
 */
package com.tordevan.common.utils.listener;

import java.util.Date;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class SessionListener implements HttpSessionListener {
	public void sessionCreated(HttpSessionEvent se) {
		System.out.println("session\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"+new Date());
	}
	public void sessionDestroyed(HttpSessionEvent se){
		System.out.println("session\ufffd\ufffd\u0663\ufffd"+new Date());
	}
}
