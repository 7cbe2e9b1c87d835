package com.tordevan.systemmanage.sysconfigmanager.service;

import com.tordevan.common.core.dao.CHibernateGenericDao;

/**
 * 字典视图管理
 */
public class DictViewManager extends CHibernateGenericDao {
}
