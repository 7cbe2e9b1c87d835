package com.tordevan.example.service;

import com.tordevan.common.core.service.HibernateEntityDao;
import com.tordevan.example.model.Expense;

/**
 * 报销单管理
 */
public class ExpenseManager extends HibernateEntityDao<Expense> {
}
