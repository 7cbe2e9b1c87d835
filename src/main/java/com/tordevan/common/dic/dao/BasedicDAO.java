/*
 * Reads dictionary records through the inherited Hibernate template. It can load every row of an
 * entity, given as a class or as an entity name, or load a single record by its code.
 */
package com.tordevan.common.dic.dao;

import com.tordevan.common.utils.app.AbstractDAO;
import com.tordevan.extend.model.Basedic;

import java.util.List;

public class BasedicDAO extends AbstractDAO {

	public List queryDatedics(Class clazz) {
		// The HQL uses the class's fully qualified name as the entity name.
		return this.getHibernateTemplate().find("from " + clazz.getName());
	}

	public List queryDatedics(String dictType) {
		return this.getHibernateTemplate().find(
				"from " + dictType + " dict order by desccode");
	}

	public Basedic queryDatedicByCode(Class clazz, String dictCode) {
		return (Basedic) this.getObject(clazz, dictCode);
	}

	public Basedic queryDatedicByCode(String dictType, String dictCode) {
		List list = this.getHibernateTemplate().find(
				"from " + dictType + " dict where dict.code=?", dictCode);
		// Only the first match is returned; no match gives null.
		if (list.size() > 0) {
			return (Basedic) list.get(0);
		}
		return null;
	}
}
