/*
 * Ties the expense entity to the workflow base action. Every submission uses the process named
 * expense, takes its title from the expense title and returns to the task list of expenseFlow.do.
 */
package com.tordevan.example.action;

import com.tordevan.common.jbpm.action.JbpmBaseAction;
import com.tordevan.example.model.Expense;
import com.tordevan.example.service.ExpenseManager;

import javax.servlet.http.HttpServletRequest;

/**
 * 示例：报销单的提交、待办、审批及审批历史
 */
public class ExpenseFlowAction extends JbpmBaseAction<Expense, ExpenseManager> {

	private ExpenseManager expenseManager;

	/**
	 * The name is fixed: the entity and the request are ignored, so every expense goes through the
	 * same process definition.
	 */
	public String getProcessName(Expense entity, HttpServletRequest request) {
		return "expense";
	}

	public String getProcessTitle(Expense entity) {
		return entity.getTitle();
	}

	public String getJbpmReturnUrl(Expense entity) {
		// Address used after a submit or an approval: the listMyTask method of expenseFlow.do.
		return "/expenseFlow.do?method=listMyTask";
	}

	public void setExpenseManager(ExpenseManager expenseManager) {
		this.expenseManager = expenseManager;
	}
}
