/*
 * Generic DAO support that turns a map of property names to values into a Hibernate Criteria of
 * equality restrictions. The Criteria is then either sorted and paged from an extremecomponents
 * Limit, or reduced to a row count. Because listData and listCount build their restrictions from
 * the same map the same way, passing the same map to both yields a page and a total that describe
 * the same result set. The class can also load a file's bytes from a slash-separated path, and it
 * carries two plain bean properties.
 */
package com.tordevan.common.core.service;

import com.tordevan.common.core.dao.CHibernateEntityDao;
import com.tordevan.common.util.base.StringUtilsExtend;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.extremecomponents.table.limit.Limit;
import org.extremecomponents.table.limit.Sort;
import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class HibernateEntityDao<T> extends CHibernateEntityDao<T>{
	
	protected Logger consoleLog = Logger.getLogger("consoleLog");
	protected Logger fileLog = Logger.getLogger("fileLog");
	/**
	 *返回Limit形式的列表数据 
	 */
	public List<T> listData(Map paramMap,Limit limit){
		// Each map entry becomes one equality restriction, so an empty map selects every row of
		// the entity.
		Criteria criteria = createCriteria(paramMap);
		if (limit.isSorted()) {
			Sort sort = limit.getSort();
			// Any sort order other than "desc", compared ignoring case and including a null order,
			// sorts ascending on the Limit's property.
			criteria.addOrder("desc".equalsIgnoreCase(sort.getSortOrder()) ? Order.desc(sort.getProperty()) : Order.asc(sort.getProperty()));
		}
		// The row start and page size come from the Limit. For example, a start of 20 with 10 rows
		// displayed returns the 21st to 30th matching rows.
		return criteria.setFirstResult(limit.getRowStart()).setMaxResults(limit.getCurrentRowsDisplayed()).list();
	}
	
	/**
	 * 根据查询条件对应Limit的总记录数 
	 * @param paramMap
	 * @return
	 */
	public Integer listCount(Map paramMap){
		// Applies a row-count projection over the same restrictions listData uses, then converts
		// the result with the inherited convertToInteger.
		return convertToInteger(createCriteria(paramMap).setProjection(Projections.rowCount()).uniqueResult());
	}

	private Criteria createCriteria(Map paramMap) {
		Criteria criteria = createCriteria();
		for (Object key : paramMap.keySet()) {
			// Keys must be Strings naming mapped properties; a key of another type fails this
			// cast.
			criteria.add(Restrictions.eq((String) key, paramMap.get(key)));
		}
		return criteria;
	}
	
	 
	/**
	 * 读取指定路径的附件，返回附件的字节内容
	 * 
	 * @param fileaddress
	 */

	public byte[] getAnnexbyte(String fileaddress) {
		InputStream is = null;
		byte[] b = null;

		StringBuilder path = new StringBuilder("");
		path.delete(0, path.length());

		// Forward slashes are swapped for the platform separator before the file is opened.
		path.append(StringUtilsExtend.replace(fileaddress, "/", File.separator));
		File file = new File(path.toString());

		// The buffer is sized from File.length() before the stream opens; a missing file reports
		// length 0, and the open below then throws.
		b = new byte[(int) file.length()];
		try {
			is = new BufferedInputStream(new FileInputStream(path.toString()));
			is.read(b);
			is.close();
		} catch (Exception e) {
			// Any open or read failure is rethrown unchecked, with the original exception as its
			// cause.
			throw new IllegalStateException(e);
		}

		return b;

	}

	private Integer ec_id;

	public Integer getEc_id() {
		return ec_id;
	}

	public void setEc_id(Integer ec_id) {
		this.ec_id = ec_id;
	}

	private String ec_auditStatus;

	public String getEc_auditStatus() {
		return ec_auditStatus;
	}

	public void setEc_auditStatus(String ec_auditStatus) {
		this.ec_auditStatus = ec_auditStatus;
	}
	
}
