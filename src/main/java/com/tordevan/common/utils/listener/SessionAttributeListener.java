/*
 * Registers as a servlet session attribute listener, but its add, remove and replace callbacks all
 * do nothing, so it has no effect.
 */
package com.tordevan.common.utils.listener;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpSessionAttributeListener;
import javax.servlet.http.HttpSessionBindingEvent;

public class SessionAttributeListener implements HttpSessionAttributeListener {
	private static List list=new ArrayList();
	public void attributeAdded(HttpSessionBindingEvent se){
	}
	public void attributeRemoved(HttpSessionBindingEvent se){
	}
	public void	attributeReplaced(HttpSessionBindingEvent se){
	}
}
