/*
 * Declares the single-entity operations that the generic CRUD action calls: lookup by id, list
 * all, save, remove, the id property name and a paged query.
 */
package com.tordevan.common.core.dao;

import com.tordevan.common.utils.excel.PaginationSupport;

import java.io.Serializable;
import java.util.List;

import org.hibernate.criterion.Criterion;

/**
 * 针对单个实体的DAO接口
 */
public interface CEntityDao<T> {

	T get(Serializable id);

	List<T> getAll();

	void save(Object o);

	void remove(Object o);

	/**
	 * Takes the class as an argument even though the DAO is typed, so callers pass the entity
	 * class explicitly.
	 */
	String getIdName(Class clazz);

	PaginationSupport query(PaginationSupport ps, Criterion... criterions);
}
