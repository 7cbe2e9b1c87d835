/*
 * Implements list, create, edit, view, save and delete for one entity type by reflection,
 * dispatched by the method request parameter. The constructor reads the entity and manager types
 * from the subclass's type arguments. getEntityManager finds the subclass field of the manager
 * type, and execute caches the entity's id property name before dispatching, so every action
 * method relies on idName being set. Form values flow into the entity through initEntity and back
 * through initForm. Subclasses customise behaviour through hooks such as refrenceData,
 * createQueryCriterion, beforeSaveEntity and getRedirectParameters.
 */
package com.tordevan.common.core.web;

import com.tordevan.basicmanager.model.Employee;
import com.tordevan.common.core.dao.CEntityDao;
import com.tordevan.common.utils.app.ExActionForward;
import com.tordevan.common.utils.app.ServiceContext;
import com.tordevan.common.utils.excel.PaginationSupport;
import com.tordevan.systemmanage.model.SysRole;
import com.tordevan.systemmanage.model.UserInfo;
import com.tordevan.systemmanage.service.SysRoleManage;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.validator.LazyValidatorForm;
import org.hibernate.criterion.Criterion;

/**
 * 针对单个实体的CRUD Action基类：list、create、edit、view、save、delete
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public abstract class CStrutsEntityAction<T, M extends CEntityDao<T>> extends CStrutsAction {

	// The logger is named after the concrete subclass, not this base class.
	protected final Log log = LogFactory.getLog(getClass());

	protected Class<T> entityClass;

	protected Class<M> managerClass;

	// Name of the entity's identifier property, which also serves as the request parameter name
	// for the id. It is null until the first execute call that finds a manager.
	protected String idName;

	// Same walk as in the DAO. For an action declared as extending CStrutsEntityAction<Expense,
	// ExpenseManager>, entityClass becomes Expense and managerClass becomes ExpenseManager, so
	// both type arguments must be concrete classes.
	public CStrutsEntityAction() {
		Class<?> clazz = getClass();
		while (!(clazz.getGenericSuperclass() instanceof ParameterizedType)) {
			clazz = clazz.getSuperclass();
		}
		java.lang.reflect.Type[] types = ((ParameterizedType) clazz.getGenericSuperclass()).getActualTypeArguments();
		entityClass = (Class<T>) types[0];
		managerClass = (Class<M>) types[1];
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Resolved here rather than in the constructor because the manager field is only set by
		// injection after construction.
		if (idName == null && getEntityManager() != null) {
			idName = getEntityManager().getIdName(entityClass);
		}
		return super.execute(mapping, form, request, response);
	}

	/**
	 * 取得本Action中类型为M的实体管理器
	 */
	protected M getEntityManager() {
		// Scans fields from the concrete class up through its superclasses and returns the first
		// whose declared type is managerClass or a subtype. That field's value may still be null.
		// The reflection is repeated on every call.
		for (Class<?> clazz = getClass(); clazz != null; clazz = clazz.getSuperclass()) {
			for (Field field : clazz.getDeclaredFields()) {
				if (managerClass.isAssignableFrom(field.getType())) {
					try {
						field.setAccessible(true);
						return (M) field.get(this);
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
		return null;
	}

	public ActionForward unspecified(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		// Requests that carry no method parameter fall through to list.
		return list(mapping, form, request, response);
	}

	public ActionForward list(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		// Pagination is off by default. Without it, every row is loaded and the list attribute
		// holds a plain list instead of a PaginationSupport.
		if (usePagination()) {
			PaginationSupport ps = getPagination(request, getTableListName());
			List<Criterion> criterions = createQueryCriterion(form, request);
			// A null criterion list returned by a subclass is treated as no filter.
			request.setAttribute(getEntityListName(), getEntityManager().query(ps,
					criterions == null ? new Criterion[0] : criterions.toArray(new Criterion[0])));
		} else {
			request.setAttribute(getEntityListName(), getEntityManager().getAll());
		}
		refrenceData(request);
		return mapping.findForward("list");
	}

	public ActionForward create(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		T object = doNewEntity(form, request);
		// The new entity is copied into the form, so the edit page shows its default values.
		initForm(form, request, object);
		request.setAttribute(getEntityName(), object);
		refrenceData(request);
		return mapping.findForward("edit");
	}

	public ActionForward edit(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		return show(mapping, form, request, "edit");
	}

	public ActionForward view(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		return show(mapping, form, request, "view");
	}

	private ActionForward show(ActionMapping mapping, ActionForm form, HttpServletRequest request, String forward) {
		T object = doGetEntity(form, request);
		// A missing or unknown id reports entity.missing and falls back to the list forward.
		if (object == null) {
			saveError(request, "entity.missing");
			return mapping.findForward("list");
		}
		initForm(form, request, object);
		request.setAttribute(getEntityName(), object);
		refrenceData(request);
		return mapping.findForward(forward);
	}

	public ActionForward save(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		// Validation runs first. On errors the edit page is shown again with its reference data,
		// and nothing is loaded or saved.
		ActionMessages errors = form.validate(mapping, request);
		if (errors != null && !errors.isEmpty()) {
			saveErrors(request, errors);
			refrenceData(request);
			return mapping.findForward("edit");
		}
		T object;
		// A non-blank id parameter means an update of an existing row; otherwise a new row is
		// inserted. For example, id=7 loads entity 7, while a blank id creates a new instance.
		if (StringUtils.isNotBlank(request.getParameter(idName))) {
			object = doGetEntity(form, request);
			if (object == null) {
				saveError(request, "entity.missing");
				return mapping.findForward("list");
			}
		} else {
			object = doNewEntity(form, request);
		}
		// Form values are copied before beforeSaveEntity runs, so the hook sees the filled entity
		// and can veto the save. If it returns false, the edit page is shown again without saving.
		initEntity(form, request, object);
		if (!beforeSaveEntity(form, request, object)) {
			refrenceData(request);
			return mapping.findForward("edit");
		}
		doSaveEntity(form, request, object);
		savedMessage(request, object);
		// After a successful save the response is the success forward, with chosen request
		// parameters added by onRedirect. The saved message is kept in the session, so it survives
		// that redirect.
		ExActionForward forward = new ExActionForward(mapping.findForward("success"));
		onRedirect(forward, request, object);
		return forward;
	}

	public ActionForward delete(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		T object = doGetEntity(form, request);
		if (object == null) {
			saveError(request, "entity.missing");
			return mapping.findForward("list");
		}
		// Removal goes straight through the manager. onRedirect receives null as the entity
		// because the entity no longer exists.
		getEntityManager().remove(object);
		deletedMessage(request);
		ExActionForward forward = new ExActionForward(mapping.findForward("success"));
		onRedirect(forward, request, null);
		return forward;
	}

	/**
	 * 页面需要的参考数据
	 */
	protected void refrenceData(HttpServletRequest request) {
	}

	/**
	 * 按请求中的主键参数取实体，没有主键或找不到时返回null
	 */
	protected T doGetEntity(ActionForm form, HttpServletRequest request) {
		// The id string is converted to the identifier property's type before get is called; for
		// example, "7" becomes Integer 7 for an Integer id.
		String id = request.getParameter(idName);
		if (StringUtils.isBlank(id)) {
			return null;
		}
		return getEntityManager().get((Serializable) ConvertUtils.convert(id, getPropertyType(idName)));
	}

	protected T doNewEntity(ActionForm form, HttpServletRequest request) {
		try {
			// Requires a no-argument constructor on the entity class that newInstance can call;
			// any reflection failure becomes an IllegalStateException.
			return entityClass.newInstance();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	protected void doSaveEntity(ActionForm form, HttpServletRequest request, T object) {
		getEntityManager().save(object);
	}

	/**
	 * 把form中的值复制到实体，空值置为null，主键不复制
	 */
	protected void initEntity(ActionForm form, HttpServletRequest request, T object) {
		// Only LazyValidatorForm values are copied; any other form type leaves the entity
		// unchanged.
		Map values = form instanceof LazyValidatorForm ? ((LazyValidatorForm) form).getMap() : null;
		for (PropertyDescriptor pd : getPropertyDescriptors()) {
			String name = pd.getName();
			// Skips read-only properties, the id and any property absent from the form, so a
			// partial form does not clear unrelated fields.
			if (pd.getWriteMethod() == null || name.equals(idName) || values == null || !values.containsKey(name)) {
				continue;
			}
			Object value = values.get(name);
			try {
				// Blank text for a non-String property becomes null instead of being passed to
				// BeanUtils conversion. For example, amount="" sets amount to null, while title=""
				// stays an empty string.
				if (value instanceof String && StringUtils.isBlank((String) value) && pd.getPropertyType() != String.class) {
					PropertyUtils.setProperty(object, name, null);
				} else {
					BeanUtils.copyProperty(object, name, value);
				}
			} catch (Exception e) {
				// Any conversion failure is rethrown with the property name and the rejected value
				// in the message.
				throw new IllegalArgumentException("\u5c5e\u6027" + name + "\u7684\u503c\u65e0\u6548: " + value, e);
			}
		}
	}


	/**
	 * 把实体的值复制到form
	 */
	protected void initForm(ActionForm form, HttpServletRequest request, T object) {
		// Only DynaBean forms can be filled; any other form is left as submitted.
		if (!(form instanceof DynaBean)) {
			return;
		}
		for (PropertyDescriptor pd : getPropertyDescriptors()) {
			// Skips class, which every bean exposes through getClass.
			if (pd.getReadMethod() != null && !"class".equals(pd.getName())) {
				try {
					// Each value is stored in its String form. A property the form cannot accept
					// throws, but the error is only logged, so the remaining properties are still
					// copied.
					Object value = PropertyUtils.getProperty(object, pd.getName());
					((DynaBean) form).set(pd.getName(), value == null ? null : ConvertUtils.convert(value));
				} catch (Exception e) {
					log.warn(e.getMessage(), e);
				}
			}
		}
	}

	protected boolean beforeSaveEntity(ActionForm form, HttpServletRequest request, T object) {
		return true;
	}

	private PropertyDescriptor[] getPropertyDescriptors() {
		try {
			// Introspection runs on every call; the JDK's Introspector caches bean info per class.
			return Introspector.getBeanInfo(entityClass).getPropertyDescriptors();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// Falls back to String when no property has this name, so the id is then passed to get
	// unconverted.
	private Class getPropertyType(String name) {
		for (PropertyDescriptor pd : getPropertyDescriptors()) {
			if (pd.getName().equals(name)) {
				return pd.getPropertyType();
			}
		}
		return String.class;
	}

	protected String getEntityName() {
		// For example, Expense gives the attribute name expense and the list attribute name
		// expenseList.
		return Introspector.decapitalize(entityClass.getSimpleName());
	}

	protected String getEntityListName() {
		return getEntityName() + "List";
	}

	protected String getTableListName() {
		return getEntityListName();
	}

	protected boolean usePagination() {
		return false;
	}

	/**
	 * 读取列表页面(HtmlView)写出的页码、排序字段及排序方式
	 */
	protected PaginationSupport getPagination(HttpServletRequest request, String tableName) {
		// Parameters are prefixed by the table name, for example expenseListpage, expenseListsort
		// and expenseListsortOrder. A missing or non-numeric page becomes page 1.
		PaginationSupport ps = new PaginationSupport(NumberUtils.toInt(request.getParameter(tableName + "page"), 1));
		ps.setSort(StringUtils.trimToNull(request.getParameter(tableName + "sort")));
		ps.setSortOrder(StringUtils.trimToNull(request.getParameter(tableName + "sortOrder")));
		return ps;
	}

	protected List<Criterion> createQueryCriterion(ActionForm form, HttpServletRequest request) {
		return new ArrayList<Criterion>();
	}

	/**
	 * 重定向时需要回传的请求参数名
	 */
	protected String[] getRedirectParameters() {
		return new String[0];
	}

	/**
	 * 把getRedirectParameters中有值的请求参数加到转向地址上
	 */
	protected void onRedirect(ExActionForward forward, HttpServletRequest request, Object entity) {
		// Only non-blank parameters are carried, so empty filters do not appear in the redirect
		// address.
		for (String name : getRedirectParameters()) {
			if (StringUtils.isNotBlank(request.getParameter(name))) {
				forward.addParam(name, request.getParameter(name));
			}
		}
	}

	protected void savedMessage(HttpServletRequest request, T entity) {
		saveMessage(request, new ActionMessage("entity.saved"));
	}

	protected void deletedMessage(HttpServletRequest request) {
		saveMessage(request, new ActionMessage("entity.deleted"));
	}

	protected UserInfo getUserInfo(HttpServletRequest request) {
		// Expects the logged-in user to be stored in the session under userinfo.
		return (UserInfo) request.getSession().getAttribute("userinfo");
	}

	protected Integer getCurrentUserId(HttpServletRequest request) {
		// The id returned is the user's employee id, which getCurrentUserRoles compares against
		// the employees of each role.
		return getUserInfo(request).getUserempid();
	}

	/**
	 * 当前用户所属角色的id(字符串形式)，即任务池的参与者id
	 */
	protected List<String> getCurrentUserRoles(HttpServletRequest request) {
		// Loads every role with its employees and collects the ids of the roles that contain the
		// current employee. A role that lists the same employee twice adds its id twice.
		Integer userId = getCurrentUserId(request);
		SysRoleManage sysRoleManage = ServiceContext.getInstance().getBean("sysRoleManage", SysRoleManage.class);
		List<String> roleIds = new ArrayList<String>();
		for (SysRole role : sysRoleManage.getAll()) {
			for (Employee employee : role.getEmployees()) {
				// Compared with equals because both values are Integer objects; == would compare
				// references and fail outside the small-value cache.
				if (employee.getId().equals(userId)) {
					roleIds.add(String.valueOf(role.getId()));
				}
			}
		}
		return roleIds;
	}
}
