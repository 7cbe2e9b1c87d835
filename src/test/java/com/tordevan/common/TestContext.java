package com.tordevan.common;

import com.tordevan.common.utils.app.ServiceContext;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.jbpm.JbpmConfiguration;
import org.jbpm.JbpmContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.mock.web.MockServletContext;
import org.springframework.orm.hibernate3.SessionHolder;
import org.springframework.transaction.support.TransactionSynchronizationManager;
import org.springframework.web.context.WebApplicationContext;

/**
 * The application's Spring context on H2 in memory, shared by the tests, and one simulated request:
 * a Hibernate session bound to the thread (as OpenSessionInViewFilter does) and a jBPM context
 * opened (as JbpmContextFilter does).
 */
public final class TestContext {

	private static ClassPathXmlApplicationContext context;

	public static final MockServletContext SERVLET_CONTEXT = new MockServletContext();

	private static JbpmContext jbpmContext;

	/**
	 * Built once and shared by every test in the JVM. Synchronized so two callers cannot build it
	 * twice.
	 */
	public static synchronized ClassPathXmlApplicationContext get() {
		if (context == null) {
			// classpath*: loads every matching applicationContext*.xml from all classpath roots,
			// jars included.
			context = new ClassPathXmlApplicationContext("classpath*:applicationContext*.xml");
			// The root context is registered before ServiceContext.initialize is handed the
			// servlet context, so it is already in place there.
			SERVLET_CONTEXT.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, context);
			ServiceContext.initialize(SERVLET_CONTEXT);
		}
		return context;
	}

	@SuppressWarnings("unchecked")
	public static <T> T bean(String name) {
		return (T) get().getBean(name);
	}

	/** Starts a request: binds a new session and opens a jBPM context. */
	public static void begin() {
		SessionFactory sf = bean("sessionFactory");
		Session session = sf.openSession();
		// AUTO flushes pending saves before a query that touches their tables, so a query in the
		// same request sees them.
		session.setFlushMode(org.hibernate.FlushMode.AUTO);
		// Binding as a SessionHolder is how Spring's Hibernate support finds the session. Binding
		// again without end() throws IllegalStateException.
		TransactionSynchronizationManager.bindResource(sf, new SessionHolder(session));
		jbpmContext = ((JbpmConfiguration) bean("jbpmConfiguration")).createJbpmContext();
	}

	/** Ends the request: closes the jBPM context (committing its work) and the session. */
	public static void end() {
		// The jBPM context is closed while the bound session is still open. Both steps are
		// guarded, so end() without a matching begin() does nothing.
		if (jbpmContext != null) {
			jbpmContext.close();
			jbpmContext = null;
		}
		SessionFactory sf = bean("sessionFactory");
		if (TransactionSynchronizationManager.hasResource(sf)) {
			((SessionHolder) TransactionSynchronizationManager.unbindResource(sf)).getSession().close();
		}
	}

	/** Ends the current request and starts a new one. */
	public static void next() {
		// Reads after this go through a new session and jBPM context, so they do not see objects
		// cached by the previous ones.
		end();
		begin();
	}

	private TestContext() {
	}
}
