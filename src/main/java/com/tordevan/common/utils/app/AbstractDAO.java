/*
 * Hibernate DAO base whose write methods (save, merge, update, delete) each check a per-thread
 * transaction slot. With no transaction open, a write method wraps its single operation in its own
 * transaction, committing on success and, on failure, rolling back, logging the caller and
 * rethrowing. After beginTransaction, the same methods only queue the operation in the session,
 * and the caller's commit or rollback decides its fate. The slot is static, so every DAO instance
 * on the same thread shares it, while reads and query factories go straight to the session from
 * getSession.
 */
package com.tordevan.common.utils.app;

import com.tordevan.common.core.dao.CHibernateGenericDao;
import com.tordevan.common.utils.log.Debug;

import java.io.Serializable;

import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * 本类为DAO类中的一个基类，封装了数据访问的一些常用的方法。
 */
public abstract class AbstractDAO extends CHibernateGenericDao {

	// 当前线程中由beginTransaction开启的事务
	private static final ThreadLocal transLocal = new ThreadLocal();

	/**
	 * 通过对象的类型以及对象的主键获取对象
	 * 
	 * @param clazz
	 *            Class
	 * @param id
	 *            Serializable
	 * @return Object
	 */
	public Object getObject(Class clazz, Serializable id) {
		Session session = this.getSession();
		// Session.get returns null when no row has this id, rather than throwing.
		return session.get(clazz, id);
	}

	public Query createQuery(String hql) {
		return getSession().createQuery(hql);
	}

	public SQLQuery createSqlQuery(String sql) {
		return getSession().createSQLQuery(sql);
	}

	public void refresh(Object o) {
		getSession().refresh(o);
	}

	/**
	 * 调用SessionFactory保存一个对象
	 * 
	 * @param o
	 *            一个对象
	 */
	public void saveObject(Object o) {
		Session session = getSession();
		if (transLocal.get() == null) {
			Transaction ts = session.beginTransaction();
			try {
				// saveOrUpdate inserts or updates depending on whether the object looks transient,
				// and attaches this exact instance to the session.
				session.saveOrUpdate(o);
				ts.commit();
			} catch (Exception e) {
				ts.rollback();
				Debug.printCallerClass();
				throw e;
			}
		} else {
			session.saveOrUpdate(o);
		}
	}

	public void saveObjectWhereDIFFinSession(Object o) {
		Session session = getSession();
		if (transLocal.get() == null) {
			Transaction ts = session.beginTransaction();
			try {
				// merge copies the object's state onto the instance the session holds for that id,
				// loading it if needed, instead of attaching the argument. This is why it works
				// when another instance with the same id is already in the session; the argument
				// itself stays detached.
				session.merge(o);
				ts.commit();
			} catch (Exception e) {
				ts.rollback();
				Debug.printCallerClass();
				throw e;
			}
		} else {
			session.merge(o);
		}
	}

	public void saveMergeObject(Object o) {
		Session session = getSession();
		if (transLocal.get() == null) {
			Transaction ts = session.beginTransaction();
			try {
				// Same steps as saveObjectWhereDIFFinSession.
				session.merge(o);
				ts.commit();
			} catch (Exception e) {
				ts.rollback();
				Debug.printCallerClass();
				throw e;
			}
		} else {
			session.merge(o);
		}
	}

	/**
	 * 删除一个对象
	 * 
	 * @param clazz
	 *            对象的类型
	 * @param id
	 *            对象的主键
	 */
	public void removeObject(Class clazz, Serializable id) {
		Session session = getSession();
		if (transLocal.get() == null) {
			Transaction ts = session.beginTransaction();
			try {
				// The entity is first loaded through getObject in the same session, then deleted.
				session.delete(this.getObject(clazz, id));
				ts.commit();
			} catch (Exception e) {
				ts.rollback();
				Debug.printCallerClass();
				throw e;
			}
		} else {
			session.delete(this.getObject(clazz, id));
		}
	}

	public void updateObject(Object o) {
		Session session = getSession();
		if (transLocal.get() == null) {
			Transaction ts = session.beginTransaction();
			try {
				session.update(o);
				ts.commit();
			} catch (Exception e) {
				ts.rollback();
				Debug.printCallerClass();
				throw e;
			}
		} else {
			session.update(o);
		}
	}

	public void removeObject(Object o) {
		Session session = getSession();
		if (transLocal.get() == null) {
			Transaction ts = session.beginTransaction();
			try {
				session.delete(o);
				ts.commit();
			} catch (Exception e) {
				ts.rollback();
				Debug.printCallerClass();
				throw e;
			}
		} else {
			session.delete(o);
		}

	}

	public void beginTransaction() {
		// A second call while a transaction is open does nothing, so calls do not nest: the first
		// commit or rollback ends the whole unit of work.
		if (transLocal.get() == null) {
			Transaction tran = getSession().beginTransaction();
			transLocal.set(tran);

		}
	}

	public void commit() {
		if (transLocal.get() != null) {
			Transaction tran = (Transaction) transLocal.get();
			tran.commit();
			// Clearing the slot makes later write methods open their own transactions again.
			transLocal.set(null);

		}
	}

	public void rollback() {
		if (transLocal.get() != null) {
			Transaction tran = (Transaction) transLocal.get();
			tran.rollback();
			// What the transaction saved stays in the session; it is dropped so no later flush writes it.
			getSession().clear();
			transLocal.set(null);

		}
	}

	public void fulsh() {
		Session session = getSession();

		session.flush();

	}

	public void close() {
		// Any transaction left open is rolled back and its queued work discarded; with none open,
		// this does nothing.
		rollback();
	}
}
