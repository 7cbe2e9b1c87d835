/*
 * A DAO for approval log rows: findLogs returns every log of one process instance, oldest
 * approve_date first, which is the history JbpmManager.startProcess and doApprove write.
 */
package com.tordevan.common.jbpm.service;

import com.tordevan.common.core.dao.extend.CHibernateEntityExtendDao;
import com.tordevan.extend.model.JbpmApproveLog;

import java.util.List;

import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * JBPM流程动态日志
 */
@SuppressWarnings("unchecked")
public class JbpmApproveLogManager extends CHibernateEntityExtendDao<JbpmApproveLog> {

    public List<JbpmApproveLog> findLogs(long piid) {
        return this.createCriteria()
                .add(Restrictions.eq("instance_id",piid))
                .addOrder(Order.asc("approve_date")).list();
    }

}
