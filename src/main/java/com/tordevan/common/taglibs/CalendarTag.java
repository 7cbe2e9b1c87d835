/*
 * Renders a date text input whose starting value comes either from the value attribute, evaluated
 * as an expression, or from the Struts form bean property with the same name. doStartTag builds
 * the input through writeInputField, which normalises the value to yyyy-MM-dd, and then writes it
 * to the page. writeSelector builds an image button, and writeCalendarSetup builds a
 * Calendar.setup script, and both are keyed by the same name. The value field is overwritten while
 * rendering and put back afterwards. Errors are printed and swallowed, so a failure yields partial
 * or no markup instead of a page error.
 */
package com.tordevan.common.taglibs;

import com.tordevan.common.utils.format.DateHandler;
import com.tordevan.common.utils.format.DateHelper;
import com.tordevan.common.utils.format.HtmlBuilder;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.taglib.TagUtils;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

public class CalendarTag extends TagSupport {
	
	private static final long serialVersionUID = -1689324075318325013L;
	private String name;
	/**
	 * Client-side calendar format codes, used only in the Calendar.setup script. The server-side
	 * value is formatted separately with the yyyy-MM-dd pattern.
	 */
	private String inputFormat = "%Y-%m-%d";
	private boolean showTime = false;
	private boolean singleClick = true;
	private String onChange;
	private String onSelect;
    private String onClose;
	private String value;
	/**
	 * Created anew on each doStartTag, so markup from an earlier use of a reused handler is not
	 * carried over.
	 */
	private HtmlBuilder htmlStr;

	public int doStartTag() {
		htmlStr = new HtmlBuilder();
		
		// Keeps the attribute exactly as the page set it so it can be restored at the end. A null
		// value is replaced by the current date from DateHelper.nowDate().
		String given = value;
		if (given == null) value = DateHelper.nowDate();
		try {
			writeInputField();

			pageContext.getOut().write(htmlStr.toString());
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
		// Puts back the page-set value, because writeInputField overwrites the field with the
		// resolved date and a reused handler would otherwise start from that result.
		value = given;
   		 return SKIP_BODY;
	}
	
	@SuppressWarnings("unchecked")
	private void writeInputField(){
		try {
			htmlStr.input("text");
			htmlStr.id(name);
			htmlStr.name(name);
			htmlStr.styleClass("whitetext");
			htmlStr.onclick("calendar()");
			//加载onChange事件
			if (StringUtils.isNotBlank(onChange)) htmlStr.onpropertychange(onChange);
			
			
			// An empty value means no explicit date, so the form bean property named by name is
			// used instead. A String is taken as is, a Date is formatted by DateHelper and
			// anything else goes through toString. A failed or null lookup leaves the value empty.
			if("".equals(value)){
				//初始化值，为空时,如果有对应名称的BEAN对象，取出值
				Object oValue=null;
				try {
					oValue = TagUtils.getInstance().lookup(this.pageContext,org.apache.struts.taglib.html.Constants.BEAN_KEY,name,null);
				} catch (Exception e) {
				}
				if(oValue!=null){
					if(oValue instanceof String) value=(String)oValue;
					else if(oValue instanceof Date){
						value  = DateHelper.format((Date)oValue);
					}else{
						value = oValue.toString();
					}
				}
				
			} else {
				
				// Here value is the body of an expression: value "order.dueDate" is evaluated as
				// ${order.dueDate}. A result that is neither null, String nor Date leaves value as
				// written.
				Object date = ExpressionEvaluatorManager.evaluate("value","${"+value+"}", Object.class, this, pageContext);
				if (date == null) {
					value="";
				}else if(date instanceof String){
					String strDate = (String)date;
					if ("".equals(strDate)) {
						value="";
					}else{
						try{
							// Any leading digit passes this test, because parseInt of one digit
							// gives 0 to 9 and adding 1 gives at least 1. A leading non-digit
							// throws here, and so does a failing FormatDate; either way control
							// drops to the Date(String) fallback.
							if(Integer.parseInt(strDate.substring(0,1))+1 >= 1){
								value=DateHandler.FormatDate(strDate, "yyyy-MM-dd");
							}
						}catch (Exception e) {
							try{
								Date date1=new Date(strDate);
								value=DateHandler.FormatDate(date1, "yyyy-MM-dd");
							}catch (Exception e2) { 
								// When neither parse succeeds, the input is rendered empty.
								value="";
							}
						}
					}
				}else if(date instanceof Date){ 
					value = DateHelper.format((Date)date);
				}		
			}
			htmlStr.value(value);
			htmlStr.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 需要图片
	 */
	private void writeSelector(){
		try {
			// The image id is name + "_sel", which is the same id writeCalendarSetup passes as its
			// button option; this ties the image to this input.
			HttpServletRequest request=(HttpServletRequest)pageContext.getRequest();
			htmlStr.img(request.getContextPath() + "/images/calendar.gif", null)
				.id(name+"_sel")
				.style("cursor:hand")
				.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void writeCalendarSetup(){
		try {
			// With name "startDate" and the defaults, this produces
			// Calendar.setup({inputField:'startDate',ifFormat:'%Y-%m-%d',showsTime:false,singleClick:true,button:'startDate_sel'});
			htmlStr.append("<script type=\"text/javascript\">");
			htmlStr.append("Calendar.setup({");
			htmlStr.append("inputField:'").append(name).append("'");
			htmlStr.append(",ifFormat:'").append(inputFormat).append("'");
			htmlStr.append(",showsTime:").append(Boolean.toString(showTime));
			htmlStr.append(",singleClick:").append(Boolean.toString(singleClick));
			htmlStr.append(",button:'").append(name+"_sel").append("'");
			
			// Callbacks are appended unquoted, so each must be a script expression such as a
			// function name, not a string literal.
			if (StringUtils.isNotBlank(onChange)) htmlStr.append(",onUpdate:").append(onChange);
			if (StringUtils.isNotBlank(onSelect)) htmlStr.append(",onSelect:").append(onSelect);
            if (StringUtils.isNotBlank(onClose)) htmlStr.append(",onClose:").append(onClose);
			htmlStr.append("});");
			htmlStr.append("</script>");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @return 日期输入框时间格式
	 */
	public String getInputFormat() {
		return inputFormat;
	}

	/**
	 * @param inputFormat 日期输入框时间格式 
	 */
	public void setInputFormat(String inputFormat) {
		this.inputFormat = inputFormat;
	}

	/**
	 * @return  日期输入框名称
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name  日期输入框名称
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return 选择日期后,触发onChange事件 
	 */
	public String getOnChange() {
		return onChange;
	}

	/**
	 * @param onChange 选择日期后,触发onChange事件 
	 */
	public void setOnChange(String onChange) {
		this.onChange = onChange;
	}

	/**
	 * @return  日历控件是否单击选择日期
	 */
	public boolean isSingleClick() {
		return singleClick;
	}

	/**
	 *  日历控件是否单击选择日期
	 */
	public void setSingleClick(boolean singleClick) {
		this.singleClick = singleClick;
	}

	/**
	 * @return 默认日期
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value 默认日期
	 */
	public void setValue(String value) {
		this.value = value;
	}

	public String getOnClose(){
		return onClose;
	}

	public void setOnClose(String onClose){
		this.onClose = onClose;
	}

	public String getOnSelect(){
		return onSelect;
	}

	public void setOnSelect(String onSelect){
		this.onSelect = onSelect;
	}

}
