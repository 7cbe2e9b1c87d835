package com.tordevan.common.jbpm.service;

import com.tordevan.common.core.dao.extend.CHibernateEntityExtendDao;
import com.tordevan.extend.model.JbpmProcessInfo;

/**
 * 流程信息
 */
public class JbpmProcessInfoManager extends CHibernateEntityExtendDao<JbpmProcessInfo> {
}
