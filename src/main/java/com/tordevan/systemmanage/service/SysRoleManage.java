package com.tordevan.systemmanage.service;

import com.tordevan.common.core.dao.CHibernateEntityDao;
import com.tordevan.systemmanage.model.SysRole;

/**
 * 角色管理
 */
public class SysRoleManage extends CHibernateEntityDao<SysRole> {
}
