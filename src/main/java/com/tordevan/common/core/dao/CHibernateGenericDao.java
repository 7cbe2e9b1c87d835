/*
 * Wraps Hibernate access for any entity class. Plain get, load-all, save and delete go through
 * Spring's HibernateTemplate, while HQL, SQL and Criteria queries are built on the current
 * session. query uses the Criteria helper twice, once for a row count and once for the sorted,
 * windowed page, and stores both results in the PaginationSupport it was given.
 */
package com.tordevan.common.core.dao;

import com.tordevan.common.utils.excel.PaginationSupport;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Hibernate通用DAO，可操作任意实体
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class CHibernateGenericDao extends HibernateDaoSupport {

	// Returns null when no row has this id; HibernateTemplate.get does not throw in that case.
	public <X> X get(Class<X> entityClass, Serializable id) {
		return (X) getHibernateTemplate().get(entityClass, id);
	}

	public <X> List<X> getAll(Class<X> entityClass) {
		return getHibernateTemplate().loadAll(entityClass);
	}

	// save and saveNoValidate do the same thing: both end in saveOrUpdate, which inserts a
	// transient object and updates a detached one.
	public void save(Object o) {
		saveNoValidate(o);
	}

	/**
	 * 保存任意实体(新增或更新)
	 */
	public void saveNoValidate(Object o) {
		getHibernateTemplate().saveOrUpdate(o);
	}

	public void remove(Object o) {
		getHibernateTemplate().delete(o);
	}

	// Binds the values by position, starting at 0, to the ? placeholders in order. Unlike
	// createSQLQuery, values must not be null.
	public Query createQuery(String hql, Object... values) {
		Query query = getSession().createQuery(hql);
		for (int i = 0; i < values.length; i++) {
			query.setParameter(i, values[i]);
		}
		return query;
	}

	public SQLQuery createSQLQuery(String sql, Object[] values) {
		SQLQuery query = getSession().createSQLQuery(sql);
		// The null check lets callers pass no parameter array at all.
		for (int i = 0; values != null && i < values.length; i++) {
			query.setParameter(i, values[i]);
		}
		return query;
	}

	// Each criterion is ANDed onto a new Criteria; with no criterions, the query matches every row
	// of the class.
	public <X> Criteria createCriteria(Class<X> entityClass, Criterion... criterions) {
		Criteria criteria = getSession().createCriteria(entityClass);
		for (Criterion c : criterions) {
			criteria.add(c);
		}
		return criteria;
	}

	public <X> List<X> findBy(Class<X> entityClass, String propertyName, Object value) {
		return createCriteria(entityClass, Restrictions.eq(propertyName, value)).list();
	}

	public <X> X findUniqueBy(Class<X> entityClass, String propertyName, Object value) {
		// uniqueResult returns null when nothing matches and throws when more than one row
		// matches.
		return (X) createCriteria(entityClass, Restrictions.eq(propertyName, value)).uniqueResult();
	}

	/**
	 * 取得实体的主键属性名
	 */
	public String getIdName(Class clazz) {
		// Reads the identifier property from the session factory's mapping metadata, so clazz must
		// be a mapped entity.
		return getSessionFactory().getClassMetadata(clazz).getIdentifierPropertyName();
	}

	/**
	 * 分页查询：填充总记录数及当前页数据，按sort/sortOrder排序
	 */
	public PaginationSupport query(Class entityClass, PaginationSupport ps, Criterion... criterions) {
		// The count uses its own Criteria built from the same criterions, because a projection on
		// the page query would replace its entity rows.
		Criteria count = createCriteria(entityClass, criterions).setProjection(Projections.rowCount());
		ps.setTotalCount(convertToInteger(count.uniqueResult()));
		Criteria criteria = createCriteria(entityClass, criterions);
		if (StringUtils.isNotBlank(ps.getSort())) {
			// Any sortOrder other than DESC_SORT, compared case-insensitively and including null,
			// sorts ascending. The sort value must be a property name of the entity.
			criteria.addOrder(PaginationSupport.DESC_SORT.equalsIgnoreCase(ps.getSortOrder())
					? Order.desc(ps.getSort()) : Order.asc(ps.getSort()));
		}
		// The window starts at getSkip() and holds at most getRowsPerPage() rows;
		// PaginationSupport computes both from its page state.
		criteria.setFirstResult(ps.getSkip()).setMaxResults(ps.getRowsPerPage());
		return ps.setDatas(criteria.list());
	}

	protected Integer convertToInteger(Object obj) {
		// The row count may arrive as any Number type, so it is narrowed through intValue; null
		// stays null.
		return obj == null ? null : Integer.valueOf(((Number) obj).intValue());
	}
}
