/*
 * Handles expense list, edit, save and delete requests on top of an inherited CRUD action. It adds
 * a typeCode filter to the query parameters and loads the attachments of the expense being shown.
 * It uploads attachments after each save and removes the entity in the after-delete hook.
 * Attachments are found by the fixed type EXPENSE plus the expense id; downloads and image display
 * both resolve an annexId request parameter to a stored file address.
 */
package com.tordevan.example.action;

import com.tordevan.common.core.action.StrutsEntityAction;
import com.tordevan.common.core.service.HibernateEntityDao;
import com.tordevan.common.utils.file.Config;
import com.tordevan.example.model.Expense;
import com.tordevan.example.service.ExpenseManager;
import com.tordevan.systemmanage.sysmaintain.model.PubAnnex;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 示例：报销单的增删改查、附件上传下载
 */
public class ExpenseAction extends StrutsEntityAction<Expense, ExpenseManager> {

	/** 附件所属类型，也是GENERATOR_TABLE中的COLUMNKEY */
	public static final String ANNEX_TYPE = "EXPENSE";

	/**
	 * Injected through setExpenseManager. It is returned by getAbstractManager and is also used
	 * directly to delete expenses and to read image bytes.
	 */
	private ExpenseManager expenseManager;

	public HibernateEntityDao<Expense> getAbstractManager() {
		return expenseManager;
	}

	/**
	 * 按费用类型查询
	 */
	public Map initParamMap(HttpServletRequest request) {
		// Starts from the inherited parameters and adds typeCode only when it is non-blank, so an
		// empty filter does not restrict the query.
		Map map = super.initParamMap(request);
		if (StringUtils.isNotBlank(request.getParameter("typeCode"))) {
			map.put("typeCode", request.getParameter("typeCode"));
		}
		return map;
	}

	protected void refrenceData(HttpServletRequest request) {
		// Lists the attachments whose main table is EXPENSE and whose main-table id is the id
		// request parameter, for the page to show.
		request.setAttribute("annexes", pubAnnexManager.createCriteria(
				org.hibernate.criterion.Restrictions.eq("maintable", ANNEX_TYPE),
				org.hibernate.criterion.Restrictions.eq("maintableid", toInteger(request.getParameter("id")))).list());
	}

	/**
	 * 保存后上传附件(thefile1..n)，删除deleteannex中的附件
	 */
	public void afterSave(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, Expense object) {
		// Runs after the entity is saved, so object.getId() is already assigned when new
		// attachments are linked to it.
		uploadFileCase(form, request, ANNEX_TYPE, ANNEX_TYPE, object.getId(), getUploadPath());
	}

	/**
	 * 删除：StrutsEntityAction.delete只调用钩子并保存，此处真正删除
	 */
	public void afterDelete(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, Expense object) {
		expenseManager.remove(object);
	}

	/**
	 * Returns the stored file address and the file name, in that order, or null when no annex has
	 * the given id.
	 */
	public Object[] initDownloadSingle(ActionForm form, HttpServletRequest request) {
		PubAnnex annex = pubAnnexManager.get(toInteger(request.getParameter("annexId")));
		return annex == null ? null : new Object[] { annex.getFileaddress(), annex.getFilename() };
	}

	/**
	 * 输出图片附件
	 */
	public ActionForward showImage(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		PubAnnex annex = pubAnnexManager.get(toInteger(request.getParameter("annexId")));
		imageShow(response, expenseManager.getAnnexbyte(annex.getFileaddress()));
		// Returning null tells Struts the response was written directly, so no forward follows.
		return null;
	}

	private static Integer toInteger(String value) {
		// Both checks are needed because isNumeric accepts an empty string. For example, "12"
		// gives 12, while "", null and "-3" give null, since the minus sign is not a digit. An
		// all-digit value beyond the int range, such as "99999999999", passes the check and
		// Integer.valueOf throws NumberFormatException.
		return StringUtils.isNumeric(value) && StringUtils.isNotEmpty(value) ? Integer.valueOf(value) : null;
	}

	private static String getUploadPath() {
		// Read from config.properties on each call.
		return Config.getInstance().getPropertyValue("config.properties", "uploadPath");
	}

	public void setExpenseManager(ExpenseManager expenseManager) {
		this.expenseManager = expenseManager;
	}
}
