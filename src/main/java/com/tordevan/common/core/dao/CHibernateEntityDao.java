/*
 * Fixes the entity class for the generic Hibernate DAO, so that each operation can be called
 * without a class argument. Every method here forwards to the class-taking method of the parent,
 * passing the stored entityClass.
 */
package com.tordevan.common.core.dao;

import com.tordevan.common.utils.excel.PaginationSupport;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;

/**
 * 针对单个实体的Hibernate DAO，实体类型取自泛型参数
 */
@SuppressWarnings("unchecked")
public class CHibernateEntityDao<T> extends CHibernateGenericDao implements CEntityDao<T> {

	/**
	 * Resolved once in the constructor and never changed afterwards.
	 */
	protected Class<T> entityClass;

	/**
	 * Walks up from the runtime class until it finds a superclass declared with type arguments,
	 * then takes the first argument. For EmployeeManager the generic superclass is
	 * CHibernateEntityDao<Employee>, so entityClass becomes Employee. The class must therefore be
	 * used through a subclass that names a concrete type argument.
	 */
	public CHibernateEntityDao() {
		Class<?> clazz = getClass();
		while (!(clazz.getGenericSuperclass() instanceof ParameterizedType)) {
			clazz = clazz.getSuperclass();
		}
		entityClass = (Class<T>) ((ParameterizedType) clazz.getGenericSuperclass()).getActualTypeArguments()[0];
	}

	public T get(Serializable id) {
		return get(entityClass, id);
	}

	public List<T> getAll() {
		return getAll(entityClass);
	}

	public Criteria createCriteria(Criterion... criterions) {
		return createCriteria(entityClass, criterions);
	}

	public List<T> findBy(String propertyName, Object value) {
		return findBy(entityClass, propertyName, value);
	}

	public T findUniqueBy(String propertyName, Object value) {
		return findUniqueBy(entityClass, propertyName, value);
	}

	public PaginationSupport query(PaginationSupport ps, Criterion... criterions) {
		return query(entityClass, ps, criterions);
	}
}
