package com.tordevan.basicmanager.service;

import com.tordevan.basicmanager.model.ProjectInfo;
import com.tordevan.common.core.dao.CHibernateEntityDao;

/**
 * 项目管理
 */
public class ProjectInfoManager extends CHibernateEntityDao<ProjectInfo> {
}
