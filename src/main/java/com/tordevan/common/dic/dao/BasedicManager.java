/*
 * Facade that forwards each dictionary query unchanged to a BasedicDAO. The DAO is looked up from
 * ServiceContext under the bean name "basedicDAO".
 */
package com.tordevan.common.dic.dao;

import com.tordevan.common.utils.app.ServiceContext;
import com.tordevan.extend.model.Basedic;

import java.util.List;

public class BasedicManager {
	/**
	 * The lookup runs once, when each manager instance is constructed.
	 */
	private BasedicDAO datedicDao = ServiceContext.getInstance().getBean("basedicDAO", BasedicDAO.class);
	
	public List queryDatedics(Class clazz){
		return datedicDao.queryDatedics(clazz);
	}
	
	public List queryDatedics(String dictType){
		return datedicDao.queryDatedics(dictType);
	}
	
	public Basedic queryDatedicByCode(Class clazz,String dictCode){
		return datedicDao.queryDatedicByCode(clazz, dictCode);
	}
	
	public Basedic queryDatedicByCode(String dictType,String dictCode){
		return datedicDao.queryDatedicByCode(dictType, dictCode);
	}
	
}
