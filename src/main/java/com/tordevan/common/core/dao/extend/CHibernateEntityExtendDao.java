package com.tordevan.common.core.dao.extend;

import com.tordevan.common.core.dao.CHibernateEntityDao;

/**
 * 扩展的实体DAO基类
 */
public class CHibernateEntityExtendDao<T> extends CHibernateEntityDao<T> {
}
