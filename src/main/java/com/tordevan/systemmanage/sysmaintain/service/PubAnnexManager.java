/*
 * Deletes attachment records whose ids appear in a comma-separated string, using one database
 * statement.
 */
package com.tordevan.systemmanage.sysmaintain.service;

import com.tordevan.common.core.dao.CHibernateEntityDao;
import com.tordevan.systemmanage.sysmaintain.model.PubAnnex;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 业务附件管理
 */
public class PubAnnexManager extends CHibernateEntityDao<PubAnnex> {

	/**
	 * 删除id在逗号分隔列表中的附件记录
	 */
	public void deletehistory(String ids) {
		List<Integer> idList = new ArrayList<Integer>();
		// StringUtils.split drops empty tokens and trim removes spaces, so "3, ,7" gives [3, 7]. A
		// token that is not an integer throws NumberFormatException before anything is deleted.
		for (String id : StringUtils.split(ids, ",")) {
			idList.add(Integer.valueOf(id.trim()));
		}
		// An HQL bulk delete runs directly in the database and does not update PubAnnex objects
		// already loaded in the session.
		getSession().createQuery("delete from PubAnnex a where a.id in (:ids)").setParameterList("ids", idList)
				.executeUpdate();
	}
}
