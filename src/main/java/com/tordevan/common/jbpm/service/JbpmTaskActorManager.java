/*
 * A DAO for actor rows that link a process definition's task to a role and task type.
 * queryByTaskId expects at most one row per task_id. saveTasks replaces a definition's rows: it
 * deletes all rows with that pd_id, then saves each given actor with its id cleared.
 */
package com.tordevan.common.jbpm.service;

import com.tordevan.common.core.dao.extend.CHibernateEntityExtendDao;
import com.tordevan.extend.model.JbpmTaskActor;

import java.util.Iterator;
import java.util.List;

/**
 * JBPM流程任务人设置
 */
@SuppressWarnings({"rawtypes","unchecked"})
public class JbpmTaskActorManager extends CHibernateEntityExtendDao<JbpmTaskActor> {

	public JbpmTaskActor queryByTaskId(Long taskId) {
		return this.findUniqueBy("task_id", taskId);
	}
	
	public List<JbpmTaskActor> queryByPdid(Long pdid) {
		return this.findBy("pd_id", pdid);
	}
	
	public void deleteByPdid(Long pdid)
        {
		String countHql="select count(*) from JbpmTaskActor a where a.pd_id=?";
		// HQL count(*) can come back as a Long, so it goes through convertToInteger.
		Integer count=convertToInteger(createQuery(countHql,pdid).uniqueResult());
		// The bulk delete runs only when at least one row exists.
		if(count>0){
			String hql="delete from JbpmTaskActor a where a.pd_id=?";
			createQuery(hql, pdid).executeUpdate();
		}
	}
	
	@Override
	protected Integer convertToInteger(Object obj){
		if(obj==null){
			return null;
		}
		if(obj instanceof Long){
			return ((Long)obj).intValue();
		}else if(obj instanceof Integer){
			return (Integer)obj;
		}else{
			return Integer.valueOf(obj.toString());
		}
	}
	
	public void saveTasks(List<JbpmTaskActor> actorList,Long pdid){
		deleteByPdid(pdid);
		Iterator<JbpmTaskActor> itr=actorList.iterator();
		while(itr.hasNext()){
			JbpmTaskActor actor=itr.next();
			// Clearing the id makes save insert a new row rather than update an old one, which
			// fits the delete above.
			actor.setTask_actor_id(null);
			save(actor);
		}
	}
	
}
