/*
 * Keeps per-thread workflow values in a lazily created map behind one shared singleton, and names
 * the context variables used by the workflow code. A value set on one thread is seen only by reads
 * on that same thread.
 */
package com.tordevan.common.jbpm.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 设定一些工作流过程中的公共变量
 *
 */
public class JbpmSubmitContext {
	private static final JbpmSubmitContext instance = new JbpmSubmitContext();
	public static final String PROCESS_STARTER = "processStarter";
	public static final String PROCESS_TITLE = "processTitle";
	public static final String ENTITY_ID = "entityId";
	public static final String ENTITY_CLASS = "entityClass";
	public static final String EXECUTOR="jbpm.executor";

	private ThreadLocal<Map> LOCAL_OBJECT = new ThreadLocal<Map>();

	private JbpmSubmitContext() {
	}

	public static final JbpmSubmitContext getInstance() {
		return instance;
	}

	public void setVariale(String key, Object value) {
		this.getContextMap().put(key, value);
	}

	public Object getValue(String key) {
		return this.getContextMap().get(key);
	}

	/**
	 * Creates and binds the map on first use, so getValue before any setVariale returns null
	 * rather than failing.
	 */
	private Map<String, Object> getContextMap() {
		Map<String, Object> map = LOCAL_OBJECT.get();
		if (null == map) {
			map = new HashMap<String, Object>();
			LOCAL_OBJECT.set(map);
		}
		return map;
	}
}
