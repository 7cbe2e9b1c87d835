package com.tordevan.basicmanager.service;

import com.tordevan.basicmanager.model.Orgaizeation;
import com.tordevan.common.core.dao.CHibernateEntityDao;

/**
 * 机构管理
 */
public class OrgaizeationManager extends CHibernateEntityDao<Orgaizeation> {
}
