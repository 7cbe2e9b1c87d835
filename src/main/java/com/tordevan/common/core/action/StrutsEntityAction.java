/*
 * Generic Struts base action that gives entity screens their list, view, create, save, delete and
 * workflow-style handlers (issue, upReport, toReturn), plus attachment upload, single-file
 * download and small response helpers. Each handler follows the same path: load or create the
 * entity through inherited hooks, call an empty init/after hook that subclasses override, write a
 * browser alert script to the response, then set the pageIndex and action request attributes.
 * Handlers end on a forward chosen by getExActionForward, or on "sysmain" when ifSaveLocation is
 * overridden to return true. Listing depends on a subclass returning a DAO from getAbstractManager
 * and filling initParamMap. Upload helpers write files under a caller-given directory and record
 * each one as a PubAnnex row.
 */
package com.tordevan.common.core.action;

import com.tordevan.common.core.dao.CEntityDao;
import com.tordevan.common.core.exception.BusinessException;
import com.tordevan.common.core.service.HibernateEntityDao;
import com.tordevan.common.core.web.CStrutsEntityAction;
import com.tordevan.common.utils.app.ServiceContext;
import com.tordevan.common.util.base.StringUtilsExtend;
import com.tordevan.common.util.file.DownloadHelper;
import com.tordevan.common.utils.app.ExActionForward;
import com.tordevan.common.utils.excel.PaginationSupport;
import com.tordevan.systemmanage.sysconfigmanager.service.DictViewManager;
import com.tordevan.systemmanage.sysmaintain.model.PubAnnex;
import com.tordevan.systemmanage.sysmaintain.service.PubAnnexManager;
import com.tordevan.systemmanage.service.SysOperatorManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.upload.FormFile;
import org.extremecomponents.table.context.Context;
import org.extremecomponents.table.context.HttpServletRequestContext;
import org.extremecomponents.table.limit.Limit;
import org.extremecomponents.table.limit.LimitFactory;
import org.extremecomponents.table.limit.TableLimit;
import org.extremecomponents.table.limit.TableLimitFactory;

/**
 * Action基类
 * 
 */
@SuppressWarnings("all")
public abstract class StrutsEntityAction<T, M extends CEntityDao<T>> extends CStrutsEntityAction<T, M> {
	/**
	 * Named log4j loggers, so their output goes to whatever appenders the logging configuration
	 * binds to "consoleLog" and "fileLog". fileLog is the one the error paths below write to.
	 */
	protected Logger consoleLog = Logger.getLogger("consoleLog");
	protected Logger fileLog = Logger.getLogger("fileLog");

	/**
	 * Manager beans are fetched from ServiceContext when each action instance is built, not
	 * injected. sysOperatorManager is used only to run the GENERATOR_TABLE query in
	 * uploadFileCase.
	 */
	private SysOperatorManager sysOperatorManager = ServiceContext.getInstance().getBean("sysOperatorManager", SysOperatorManager.class);
	public PubAnnexManager pubAnnexManager = ServiceContext.getInstance().getBean("pubAnnexManager", PubAnnexManager.class);
	public DictViewManager dictViewManager = ServiceContext.getInstance().getBean("dictViewManager", DictViewManager.class);
	/**
	 * 获取标准扩展类ExActionForward
	 */
	public ActionForward entireActionForward(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		// Same forward choice as every other handler: the "method" parameter picks view or list,
		// and anything else falls back to getActionForward.
		ExActionForward eaf = this.getExActionForward(mapping, form, request, response);
		this.onRedirect(eaf, request, null);
		return eaf;
    }
	
	/**
     * 列表查询
     */
    @Override
    public ActionForward list(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {    	
    	// The hook runs before the query, so a subclass can put request attributes or form
    	// defaults in place that initParamMap then reads.
    	this.onInitList(mapping, form, request, response);
    	
    	// The base getAbstractManager returns null, so no data is loaded unless a subclass
    	// supplies a DAO.
    	if(this.getAbstractManager()!=null){
    		initList(request,this.getAbstractManager());
    	}
    	
        ExActionForward eaf = this.getExActionForward(mapping, form, request, response);
        this.onRedirect(eaf, request, null);
        return eaf;
    }
    
    /**
     * 加载分页列表数据
     */
    public void initList(HttpServletRequest request,HibernateEntityDao<T> abstractManager) {
    	// Filters come from the subclass; the base version gives an empty map, so the DAO is
    	// queried with no conditions.
    	Map map = initParamMap(request);
		
    	Limit limit = getLimit(request);
		
		// The total count has to be known before listData runs, because setRowAttributes uses it
		// with the page size to work out which rows the current page covers. For example, 45 rows
		// at a page size of 15 give three pages.
		int count = abstractManager.listCount(map);
		limit.setRowAttributes(count,PaginationSupport.DEFAULT_ROWS_PER_PAGE);
		
		List<T> list = abstractManager.listData(map, limit);
		
		// The list is stored under the inherited entity-list name, while totalRows, ec_id and
		// ec_auditStatus are stored under fixed keys for the table view.
		request.setAttribute(getEntityListName(), list);	
		
		request.setAttribute("totalRows", count);
		request.setAttribute("ec_id", abstractManager.getEc_id());
		request.setAttribute("ec_auditStatus",abstractManager.getEc_auditStatus());
    }
    
    /**
	 * 获取扩展列表Limit对象
	 * @param request 请求
	 * @return
	 */
	public Limit getLimit(HttpServletRequest request) { 
		// The limit is built from the eXtremeComponents table parameters on the request (page,
		// sort, filter), so each call reads the current request afresh.
		Context context = new HttpServletRequestContext(request);
		LimitFactory limitFactory = new TableLimitFactory(context);
		return new TableLimit(limitFactory);
	}
    
    /**
     * 初始化之前
     */
    public void onInitList(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        
    }
    
    /**
     * Only the initAddForm hook runs before the "create" forward. No entity is loaded or created
     * here.
     */
    @Override
    public ActionForward create(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        this.initAddForm(mapping, form, request, response);
        return mapping.findForward("create");
    }
    
    /**
     * 查看
     */
    @Override
    public ActionForward view(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        // A missing entity stores the "entity.missing" error and goes back to the list forward
        // instead of rendering an empty view.
        T object = doGetEntity(form, request);
        if (object == null) {
            saveError(request, "entity.missing");
            return mapping.findForward("list");
        }
        
        request.setAttribute(getEntityName(), object);
        // Reference data and the initview hook run after the entity attribute is set, so both can
        // read it from the request.
        refrenceData(request);
        this.initview(mapping,form,request, response);
        
        ExActionForward eaf = this.getExActionForward(mapping, form, request, response);
        this.onRedirect(eaf, request, object);
        return eaf;
    }

    /**
     * 保存
     */
    @Override
    public ActionForward save(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        // A new transaction token is saved at the start of every save, before the cancel and
        // validation checks.
        this.saveToken(request);

        if (isCancelled(request)) {
            return list(mapping, form, request, response);
        }

        // On validation failure, reference data is reloaded so the edit page can redraw its
        // lookups, and nothing is persisted.
        ActionMessages errors = form.validate(mapping, request);
        if (!errors.isEmpty()) {
            saveErrors(request, errors);
            refrenceData(request);
            return mapping.findForward("edit");
        }
        T object;
        // A non-blank id parameter means an update of an existing row. Without one, a fresh entity
        // is created from the form.
        if (StringUtils.isNotBlank(request.getParameter(idName))) {
            object = doGetEntity(form, request);
            if (object == null) {
                saveError(request, "entity.missing");
                // The entity.missing error is stored and a missing-ID alert is also written
                // straight into the response body.
                this.savedMissing(response);
                refrenceData(request);
                return mapping.findForward("list");
            }
        } else {
            object = doNewEntity(form, request);
        }
        try{
	        // initEntity copies form data into the entity. beforeSaveEntity then acts as a veto:
	        // returning false sends the user back to edit without saving and with no error added
	        // here.
	        initEntity(form,request, object);
	        if(this.beforeSaveEntity(form,request, object)){
		        doSaveEntity(form,request, object);
		        this.afterSave(mapping, form, request, response, object);
		        // Two confirmations are issued: the inherited request-scoped message and an alert
		        // script printed into the response output.
		        savedMessage(request, object);
		        savedMessage(response);
	        }else{
		        refrenceData(request);
		        return mapping.findForward("edit");
	        }
        } catch(BusinessException e) {
         	log.error(e.getMessage(), e);
         	fileLog.error(e.getMessage(), e);
         	this.saveDirectlyError(request, e.getMessage());
         	refrenceData(request);
         	return mapping.findForward("edit");
        }
        ExActionForward eaf = this.getExActionForward(mapping, form, request, response);
        this.onRedirect(eaf, request, object);
        request.setAttribute("pageIndex", getPageIndex(request));
        
        // The action attribute combines the context path, the chosen forward's path and the
        // subclass's saveParam suffix (empty by default). For context "/app" and path "/user.do",
        // it becomes "/app/user.do".
        request.setAttribute("action", request.getContextPath() + eaf.getPath() + this.saveParam(request, form));
        
        // When a subclass returns true, the "sysmain" forward is used instead of eaf, with
        // pageIndex and action left on the request for that page to use.
        if (this.ifSaveLocation()) {
        	return mapping.findForward("sysmain");
        } else {
        	return eaf;
        }
    }

    /**
     * With an id, the entity is loaded, handed to initDelete and then passed to doSaveEntity, so
     * any removal or status change must be done in the hook. Without an id, initDelete and
     * afterDelete both receive null and must handle it.
     */
    @Override
    public ActionForward delete(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        T object = null;
        if (StringUtils.isNotBlank(request.getParameter(idName))) {
        	object = doGetEntity(form, request);
            this.initDelete(mapping, form, request, response, object);
            doSaveEntity(form,request, object);
        } else {
        	this.initDelete(mapping, form, request, response, object);
        }
        this.afterDelete(mapping, form, request, response, object);
        
        deletedMessage(request);
        deletedMessage(response);
        ExActionForward eaf = this.getExActionForward(mapping, form, request, response);
        this.onRedirect(eaf, request, object);
        request.setAttribute("pageIndex", getPageIndex(request));
        request.setAttribute("action", request.getContextPath() + eaf.getPath() + this.saveParam(request, form));
        
        if (this.ifSaveLocation()) {
        	return mapping.findForward("sysmain");
        } else {
        	return eaf;
        }
    }
    
    /**
     * Same load, hook and doSaveEntity sequence as delete, with the issue hooks and the issue
     * alert. Hooks get null when no id parameter is sent.
     */
    public ActionForward issue(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        T object = null;
        if (StringUtils.isNotBlank(request.getParameter(idName))) {
        	object = doGetEntity(form, request);
            this.initIssue(mapping, form, request, response, object);
            doSaveEntity(form,request, object);
        } else {
        	this.initIssue(mapping, form, request, response, object);
        }
        this.afterIssue(mapping, form, request, response, object);
        
        issueMessage(response);
        ExActionForward eaf = this.getExActionForward(mapping, form, request, response);
        this.onRedirect(eaf, request, object);
        request.setAttribute("pageIndex", getPageIndex(request));
        request.setAttribute("action", request.getContextPath() + eaf.getPath() + this.saveParam(request, form));
        
        if (this.ifSaveLocation()) {
        	return mapping.findForward("sysmain");
        } else {
        	return eaf;
        }
    }
    
    /**
     * Same sequence as delete, using the upReport hooks and the upReport alert script. The after
     * hook runs even when no entity was loaded.
     */
    public ActionForward upReport(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        T object = null;
        if (StringUtils.isNotBlank(request.getParameter(idName))) {
        	object = doGetEntity(form, request);
            this.initUpReport(mapping, form, request, response, object);
            doSaveEntity(form,request, object);
        } else {
        	this.initUpReport(mapping, form, request, response, object);
        }
        this.afterUpReport(mapping, form, request, response, object);
        
        upReportMessage(response);
        ExActionForward eaf = this.getExActionForward(mapping, form, request, response);
        this.onRedirect(eaf, request, object);
        request.setAttribute("pageIndex", getPageIndex(request));
        request.setAttribute("action", request.getContextPath() + eaf.getPath() + this.saveParam(request, form));
        
        if (this.ifSaveLocation()) {
        	return mapping.findForward("sysmain");
        } else {
        	return eaf;
        }
    }
    
    /**
     * Same sequence as delete, using the toReturn hooks and the toReturn alert script. The object
     * stays null when the id parameter is blank.
     */
    public ActionForward toReturn(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        T object = null;
        if (StringUtils.isNotBlank(request.getParameter(idName))) {
        	object = doGetEntity(form, request);
            this.initToReturn(mapping, form, request, response, object);
            doSaveEntity(form,request, object);
        } else {
        	this.initToReturn(mapping, form, request, response, object);
        }
        this.afterToReturn(mapping, form, request, response, object);
        
        toReturnMessage(response);
        ExActionForward eaf = this.getExActionForward(mapping, form, request, response);
        this.onRedirect(eaf, request, object);
        request.setAttribute("pageIndex", getPageIndex(request));
        request.setAttribute("action", request.getContextPath() + eaf.getPath() + this.saveParam(request, form));
        
        if (this.ifSaveLocation()) {
        	return mapping.findForward("sysmain");
        } else {
        	return eaf;
        }
    }

    /**
     * The request's "method" parameter takes priority. Only "view" and "list" map to forwards of
     * the same name, and every other value uses getActionForward.
     */
    public ExActionForward getExActionForward(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
    	if ("view".equals(request.getParameter("method"))) {
    		return new ExActionForward(mapping.findForward("view"));
    	}
    	if ("list".equals(request.getParameter("method"))) {
    		return new ExActionForward(mapping.findForward("list"));
    	}
        return new ExActionForward(this.getActionForward(mapping, form, request, response));
    }
    
    /**
     * Override point for the default target. The base version uses the "success" forward, which
     * must exist in the mapping or findForward gives null.
     */
    public ActionForward getActionForward(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        return mapping.findForward("success");
    }

    public void initDelete(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, T object) {
        
    }
    
    public void afterDelete(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, T object) {
        
    }
    
    public void initIssue(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, T object) {
        
    }
    
    public void afterIssue(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, T object) {
        
    }
    
    public void initUpReport(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, T object) {
        
    }
    
    public void afterUpReport(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, T object) {
        
    }
    
    public void initToReturn(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, T object) {
        
    }
    
    public void afterToReturn(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, T object) {
        
    }
    
    /**
     * Override to return true so that save, delete, issue, upReport and toReturn finish on the
     * "sysmain" forward.
     */
    public boolean ifSaveLocation() {
    	return false;
    }
    
    /**
     * Suffix added to the action attribute after the forward path, for example extra query
     * parameters. It must be a ready-to-append string, since nothing is inserted between the path
     * and it.
     */
    public String saveParam(HttpServletRequest request, ActionForm form) {
    	return "";
    }
    
    /**
     * 保存后根据情况决定跳转页面
     */
    public ActionForward saveExtend(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        // A separate chain for subclasses that handle saving themselves. Forward choice, parameter
        // suffix and the sysmain switch come from the Extend variants, not from getExActionForward
        // and saveParam.
        ExActionForward eaf = this.onRedirectExtend(mapping, form, request, response);
        request.setAttribute("pageIndex", getPageIndex(request));
        request.setAttribute("action", request.getContextPath() + eaf.getPath() + this.saveParamExtend(request, form));
        
        if (this.ifSaveLocationExtend()) {
        	return mapping.findForward("sysmain");
        } else {
        	return eaf;
        }
    }
    
    public String getPageIndex(HttpServletRequest request) {
    	// Returns the raw parameter, which can be null. That null is stored as the pageIndex
    	// attribute unchanged.
    	return request.getParameter("pageIndex");
    }
    
    /**
     * 跳转
     */
    public ExActionForward onRedirectExtend(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        // Unlike getExActionForward, this ignores the "method" parameter and always uses
        // "success".
        return new ExActionForward(mapping.findForward("success"));
    }
    
    public boolean ifSaveLocationExtend() {
    	return false;
    }
    
    public String saveParamExtend(HttpServletRequest request, ActionForm form) {
    	return "";
    }
    
    /**
     * 添加公用初始化参数
     */
    public void initAddForm(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
    	
    }
    
    public void afterSave(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, T object) {
    }

    public void initview(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
    }

    /**
     * 基本参数设置
     */
    public void limitSet(HttpServletRequest request) {
    }

    /**
     * 查询参数
     */
    public Map initParamMap(HttpServletRequest request) {
		// The map is the filter passed to both listCount and listData, so keys a subclass adds
		// here restrict the count and the page data alike.
		Map map = new HashMap();

		return map;
	}
    
    
    
    /**
     * 保存成功之后输出
     * @param response
     */
    public void savedMessage(HttpServletResponse response){
		try {
			// The script is printed into the response writer, so it becomes part of whatever body
			// the forwarded page renders after it. On an IOException, the error is only logged.
			response.getWriter().print("<script type='text/javascript'>alert('\u6210\u529f\u4fdd\u5b58\u3002');</script>");
		} catch (IOException e) {
			fileLog.error(e.getMessage(), e);
			e.printStackTrace();
		}
	}
    
    /**
     * Writes out a message parked in the session "sysMessage" attribute, such as one set by
     * setSaveMessage, then removes it so it appears only once. Does nothing when no message is
     * stored.
     */
    public void saveMessage(HttpServletRequest request,HttpServletResponse response){
    	
    	if(this.getAllMessage(request)!=null){
    		String message = this.getAllMessage(request).toString();
    		this.removeMessage(request);
    		try {
    			response.getWriter().print(message);
    		} catch (IOException e) {
    			fileLog.error(e.getMessage(), e);
    			e.printStackTrace();
    		}
    	}
    	
	}
    
    
    /**
     * 删除之后提示
     */
    public void deletedMessage(HttpServletResponse response){
    	try {
			// Alert script printed after a delete. Write failures are logged and then ignored, so
			// the caller carries on to its forward.
			response.getWriter().print("<script type='text/javascript'>alert('\u6210\u529f\u5220\u9664\u3002');</script>");
		} catch (IOException e) {
			fileLog.error(e.getMessage(), e);
			e.printStackTrace();
		}
    }
    
    /**
     * ID不对时的提示
     */
    public void savedMissing(HttpServletResponse response){
    	try {
			// Shown when an id was posted but no entity was found for it.
			response.getWriter().print("<script type='text/javascript'>alert('\u627e\u4e0d\u5230\u6b64ID\u7684\u5bf9\u8c61\u3002');</script>");
		} catch (IOException e) {
			fileLog.error(e.getMessage(), e);
			e.printStackTrace();
		}
    	
    }
    
    /**
     * 发布成功之后输出
     * @param response
     */
    public void issueMessage(HttpServletResponse response){
		try {
			// Alert printed after issue, written the same way as the save alert.
			response.getWriter().print("<script type='text/javascript'>alert('\u6210\u529f\u53d1\u5e03\u3002');</script>");
		} catch (IOException e) {
			fileLog.error(e.getMessage(), e);
			e.printStackTrace();
		}
	}
    
    /**
     * 上报成功之后输出
     * @param response
     */
    public void upReportMessage(HttpServletResponse response){
		try {
			response.getWriter().print("<script type='text/javascript'>alert('\u6210\u529f\u4e0a\u62a5\u3002');</script>");
		} catch (IOException e) {
			fileLog.error(e.getMessage(), e);
			e.printStackTrace();
		}
	}
    
    /**
     * 退回成功之后输出
     * @param response
     */
    public void toReturnMessage(HttpServletResponse response){
		try {
			response.getWriter().print("<script type='text/javascript'>alert('\u6210\u529f\u9000\u56de\u3002');</script>");
		} catch (IOException e) {
			fileLog.error(e.getMessage(), e);
			e.printStackTrace();
		}
	}
    
    /**
     * 设置成功保存提示信息
     * @param request
     */
    public void setSaveMessage(HttpServletRequest request){
    	// Stores the alert in the session instead of the response, so it survives a redirect until
    	// saveMessage prints and removes it. A later setter overwrites it, since both use the same
    	// key.
    	request.getSession().setAttribute("sysMessage", "<script type='text/javascript'>alert('\u6210\u529f\u4fdd\u5b58\u3002');</script>");
    }
    
    /**
     * 设置成功删除提示信息
     * @param request
     */
    public void setDeleteMessage(HttpServletRequest request){
    	request.getSession().setAttribute("sysMessage", "<script type='text/javascript'>alert('\u6210\u529f\u5220\u9664\u3002');</script>");
    }
    
    /**
     * 去掉提示信息
     * @param request
     */
    public void removeMessage(HttpServletRequest request){
    	request.getSession().removeAttribute("sysMessage");
    }
    
    /**
     * 得到信息
     * @param request 
     */
    public String getAllMessage(HttpServletRequest request){
    	// Any non-null session value is turned into a String with toString. A missing key gives
    	// null, which is the signal saveMessage checks.
    	if(request.getSession().getAttribute("sysMessage")==null){
    		return null;
    	}else{
    		return request.getSession().getAttribute("sysMessage").toString();
    	}
    	
    }
    
    
    /**
     * 批量插入附件通用方法
     * @param form         		当前form
     * @param request      		当前request
     * @param keyname      		GENERATOR_TABLE中的COLUMNKEY
     * @param type	   	   		附件所属类型
     * @param mainid	      	对应业务表实体id
     * @param basepath     		文件存储路径
     */
    public void uploadFileCase(ActionForm form, HttpServletRequest request, String keyname, String type, Integer mainid,String basepath){
		// The id that attachments are linked to: mainid when given. Otherwise the COLUMNVALUE
		// stored in GENERATOR_TABLE for keyname is cast to Integer, and 1 is used when no row is
		// found.
		Integer newid=1;
		if(mainid!=null){
			newid=mainid;
		}else{
			List maxidLst = sysOperatorManager.createSQLQuery("select COLUMNVALUE from GENERATOR_TABLE where COLUMNKEY=?", new Object[] { keyname }).list();
			if(maxidLst!=null&&maxidLst.size()>0){
				newid=(Integer)maxidLst.get(0);
			}else{
				newid=1;
			}
		}
		
		// annexcount gives how many numbered inputs to read. Index i maps to filename(i+1),
		// annextype(i+1) and thefile(i+1), so a count of 2 reads the suffixes 1 and 2. A
		// non-numeric value throws NumberFormatException.
		String annexcount = request.getParameter("annexcount");
		if(StringUtils.isNotBlank(annexcount)){
			for(int i=0;i<Integer.valueOf(annexcount);i++){
				PubAnnex pubAnnex = new PubAnnex();
				pubAnnex.setFileuptime(new Date());
				pubAnnex.setMaintableid(newid);
				pubAnnex.setMaintable(type);
				String filename = request.getParameter("filename"+(i+1));
				String annextype = request.getParameter("annextype"+(i+1));
				// annextype stays unset when blank. When present, it must parse as an integer or
				// the loop stops with an exception.
				if(StringUtils.isNotBlank(annextype)){
					pubAnnex.setAnnextype(Integer.valueOf(annextype));
				}
				// Each row is saved only if its file input holds a real upload. uploadFile returns
				// silently for empty inputs, so a count can be higher than the number of files
				// sent.
				uploadFile(form, request, filename,"thefile"+(i+1),basepath,pubAnnex);
			}
		}
		String deleteannex = request.getParameter("deleteannex");
		if(StringUtils.isNotBlank(deleteannex)){
			// The last character is dropped before the value is passed on, so "4,9," is sent to
			// deletehistory as "4,9". A single-character value becomes an empty string.
			deleteannex = deleteannex.substring(0,deleteannex.length()-1);
			pubAnnexManager.deletehistory(deleteannex);	
		}
	}
    
    /**
     * 处理附件
     * @param form         		当前form
     * @param request      		当前request
     * @param filename     		文件描述
     * @param annex        		form上的文件input name
     * @param path         		文件存储路径
     * @param pubAnnex     		当前附件
     */
    public void uploadFile(ActionForm form, HttpServletRequest request, String filename, String annex,String path,PubAnnex pubAnnex){
		// Works only with dynamic forms. Other form types, non-file properties and an empty file
		// name all return without saving anything.
		if (!(form instanceof DynaBean)) {
			return;
		}
		
		Object fileObj = ((DynaBean) form).get(annex);
		if (!(fileObj instanceof FormFile)) {
			return;
		}
		
		FormFile file = (FormFile) fileObj;

        if (StringUtils.isBlank(file.getFileName())) {
            return;
        }
        // The stored name is the current milliseconds, an underscore, a random number from 0 to
        // 9999 and the original extension. The user's file name is kept only as the extension
        // source.
        String rand = String.valueOf(new Random().nextInt(10000));
        String randFileName = String.valueOf(System.currentTimeMillis()) + "_" + rand;
        String fileName = file.getFileName();
        // Takes the extension from the last dot, dot included, so "a.tar.gz" gives ".gz". A name
        // with no dot gives an empty suffix.
        String suffix = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));
        
        //设置附件信息
        pubAnnex.setFilename(filename);
        // path is joined directly to the generated name, so it needs its own trailing separator or
        // the file lands beside the intended folder.
        pubAnnex.setFileaddress(path+randFileName+suffix);
        // The size is stored in whole kilobytes by integer division: 1500 bytes gives 1 and 900
        // bytes gives 0. The file type has no dot and is empty when the name has none.
        pubAnnex.setFiletype(StringUtils.substringAfterLast(fileName, "."));
        pubAnnex.setFilesize(file.getFileSize()/(1024));//kb
        
        //保存附件信息
        pubAnnexManager.save(pubAnnex);
        
        
        // The PubAnnex row is saved before the bytes are written. If writing fails, the catch
        // block removes that row and throws BusinessException, which save turns into an edit-page
        // error.
        InputStream in = null;
        OutputStream out = null;
        try {
        	//根据inputstream 写入文件
            in = file.getInputStream();
            
            // Creates the directory tree when it is missing. The return value of mkdirs is not
            // checked, so a failure only shows up when FileOutputStream opens.
            File f = new File(path);
    		if (!f.isDirectory() || !f.exists()) {
    			f.mkdirs();
    		} 
    		
            out = new FileOutputStream(path+randFileName+suffix);
            // Copies in 8 KB chunks until read returns -1. The explicit closes are repeated in
            // finally by closeQuietly, which tolerates streams that are already closed or null.
            byte[] buffer = new byte[8192];
            int bytesRead = 0;
            while ((bytesRead = in.read(buffer, 0, 8192)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
            out.flush();
            out.close();
            in.close();
        } catch (Exception e) {
        	log.error("\u6587\u4ef6\u4e0a\u4f20\u5904\u7406\u51fa\u9519", e);
    		fileLog.error("\u6587\u4ef6\u4e0a\u4f20\u5904\u7406\u51fa\u9519", e);
    		pubAnnexManager.remove(pubAnnex);
    		throw new BusinessException("\u6587\u4ef6\u4e0a\u4f20\u5904\u7406\u51fa\u9519");
        } finally {
        	IOUtils.closeQuietly(out);
        	IOUtils.closeQuietly(in);
        }
	}
    
    /**
     * 单文件上传
     * @param form         		当前form
     * @param request      		当前request
     * @param annex        		form上的文件input name
     * @param path         		文件存储路径
     */
    public String uploadFileSingle(ActionForm form, HttpServletRequest request, String annex,String path){
		// Same checks and naming as uploadFile, but no PubAnnex record is made. The caller gets
		// the written path, or null when no file was uploaded.
		if (!(form instanceof DynaBean)) {
			return null;
		}
		
		Object fileObj = ((DynaBean) form).get(annex);
		if (!(fileObj instanceof FormFile)) {
			return null;
		}
		
		FormFile file = (FormFile) fileObj;

        if (StringUtils.isBlank(file.getFileName())) {
            return null;
        }
        String address = null;
        
        String rand = String.valueOf(new Random().nextInt(10000));
        String randFileName = String.valueOf(System.currentTimeMillis()) + "_" + rand;
        String fileName = file.getFileName();
        String suffix = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));
        
        InputStream in = null;
        OutputStream out = null;
        try {
        	//根据inputstream 写入文件
            in = file.getInputStream();
            
            File f = new File(path);
    		if (!f.isDirectory() || !f.exists()) {
    			f.mkdirs();
    		} 
    		
    		// The address is set before the copy starts, but a failure throws BusinessException,
    		// so a partial address is never returned.
    		address=path+randFileName+suffix;
    		
            out = new FileOutputStream(path+randFileName+suffix);
            byte[] buffer = new byte[8192];
            int bytesRead = 0;
            while ((bytesRead = in.read(buffer, 0, 8192)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
            out.flush();
            out.close();
            in.close();
        } catch (Exception e) {
        	fileLog.error("\u6587\u4ef6\u4e0a\u4f20\u5904\u7406\u51fa\u9519", e);
        	log.error("\u6587\u4ef6\u4e0a\u4f20\u5904\u7406\u51fa\u9519", e);
        	throw new BusinessException("\u6587\u4ef6\u4e0a\u4f20\u5904\u7406\u51fa\u9519");
        } finally {
        	IOUtils.closeQuietly(out);
        	IOUtils.closeQuietly(in);
        }
        return address;
	}

    /**
     * 下载文件(单个文件)
     * @param form       -- ActionForm
     * @param request    -- HttpServletRequest
     */
    public ActionForward downloadSingle(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
    	// The subclass hook supplies {path, display name}. The base returns null, so the handler
    	// does nothing until it is overridden, and arrays with fewer than two entries are ignored.
    	Object[] fileParams = initDownloadSingle(form, request); /* 初始化文件参数(文件地址,文件名) */
    	if (fileParams == null || fileParams.length <= 1) return null;
    	
    	String path = fileParams[0].toString(); /* 文件地址 */
    	String filename = fileParams[1].toString(); /* 文件名 */
    	
    	if (StringUtilsExtend.isNotBlank(path) && StringUtilsExtend.isNotBlank(filename)) {			
    		InputStream is = null;
    		try {
    			is = new FileInputStream(path);
    			// The download name is the display name plus the stored file's extension. For
    			// example, path ".../171_42.pdf" with name "report" is sent as "report.pdf".
    			int dot = FilenameUtils.indexOfExtension(path);
    			DownloadHelper.download(request, response, filename + (dot < 0 ? "" : path.substring(dot)), is);
    			
    		} catch (Exception ex) { ex.printStackTrace(); }
    		finally {
    			IOUtils.closeQuietly(is);
    		}
		}
    	
    	return null;
    }
    
    /**
     * 初始化文件参数(文件地址,文件名)
     * @param form
     * @param request
     * @return Object[] → object[0]：文件地址 , object[1]：文件名
     */
    public Object[] initDownloadSingle(ActionForm form, HttpServletRequest request) {
    	// Override to return {absolute file path, name shown to the user}. Both must be non-blank
    	// for downloadSingle to send anything.
    	return null;
    }
    /**
     * 输出图片
     */
    public void imageShow(HttpServletResponse response,byte []sign_byte){
    	// The content type is always image/jpeg, whatever the bytes hold. The stream is closed
    	// afterwards, so nothing more can be written to this response.
    	response.setContentType("image/jpeg");
    	try {
			response.getOutputStream().write(sign_byte);
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
		try {
			if (response.getOutputStream() != null) {
				response.getOutputStream().close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		}
    }
    
    /**
     * Subclasses return their entity DAO here to turn on initList inside list.
     */
    public HibernateEntityDao<T> getAbstractManager(){
    	return null;
    }


	//html编码
	private static String htmlEncode(int i){
		// Escapes only &, <, > and the double quote. Single quotes and every other character are
		// passed through as they are.
		if(i == '&') return "&amp;";
		if (i == '<') return "&lt;";
		if (i == '>') return "&gt;";
		if (i == '"') return "&quot;";
		return "" + (char) i;
	}
	
	protected static String htmlEncode(String st){
		// Builds the output character by character through the int overload, so "a<b" becomes
		// "a&lt;b". Null, empty or whitespace-only input returns an empty string.
		StringBuffer buf = new StringBuffer();
		if(StringUtils.isNotBlank(st))
		{
			for(int i=0;i<st.length();i++){
				buf.append(htmlEncode(st.charAt(i)));
			}
		}
		return buf.toString();
	}
}
