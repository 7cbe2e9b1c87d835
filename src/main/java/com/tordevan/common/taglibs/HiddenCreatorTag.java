/*
 * Writes a hidden input for each property that BeanUtils.describe reports for a bean, except
 * class. writeHiddenFields evaluates the value attribute as an expression, lists the bean's
 * properties, converts each raw value to a string and passes it to writeHiddenField.
 * writeHiddenField names the input with a prefix and appends it to the shared HtmlBuilder, which
 * doStartTag then writes to the page.
 */
package com.tordevan.common.taglibs;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.Converter;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import org.extremecomponents.util.HtmlBuilder;

/**
 * <p>
 * Function:自动输出hidden表单
 * </p>
 *
 */
public class HiddenCreatorTag extends TagSupport {
	private static final long serialVersionUID = 5003033765352816271L;
	/**
	 * Used when prefix is blank, so property age becomes the field h__age.
	 */
	private final String ID_PREFIX = "h__";
	private String prefix;
	private String value;
	private HtmlBuilder htmlStr;

	public int doStartTag() throws JspException {
		htmlStr = new HtmlBuilder();
		writeHiddenFields();
		try {
			pageContext.getOut().write(htmlStr.toString());

		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return SKIP_BODY;
	}

	private void writeHiddenFields() throws JspException {
		// getValue wraps the attribute, so value "user" is evaluated as ${user}. A null bean
		// writes no fields.
		Object bean = ExpressionEvaluatorManager.evaluate("value", getValue(),Object.class, this, pageContext);
		if (bean == null)
			return;
		try {
			@SuppressWarnings("unchecked")
			Map<String,String> map = BeanUtils.describe(bean);
			String key, sv;
			Object v, result;
			// Inputs follow the map's key order. An exception on any property stops the loop, but
			// the fields written so far are kept.
			for (Iterator<String> itr = map.keySet().iterator(); itr.hasNext();) {
				key = itr.next();
				// class属性不需要页面保存
				if (StringUtils.equalsIgnoreCase("class", key))
					continue;
				// Reads the typed value rather than describe's string, so the registered converter
				// and the Boolean check see the original type.
				v = PropertyUtils.getProperty(bean, key);
				sv = "";
				if (v != null) {
					Class vcls = v.getClass();
					Converter c = ConvertUtils.lookup(vcls);
					// When the class has no converter, the raw value is used. A Boolean result is
					// written as 1 or 0, so true becomes "1". A null property gives "".
					result = c == null ? v : c.convert(String.class, v);
					if (result instanceof Boolean) {
						sv = ((Boolean) result).booleanValue() ? "1" : "0";
					} else {
						sv = result.toString();
					}
				}
				writeHiddenField(key, sv);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 输出表单
	 */
	private void writeHiddenField(String name, String value) {

		String id = name;

		if (StringUtils.isNotBlank(getPrefix())) {
			id = getPrefix() + name;
		} else
			id = ID_PREFIX + name;

		// Escaped because the text is placed inside the input's value attribute.
		value = StringEscapeUtils.escapeHtml(value);
		htmlStr.input("hidden");
		htmlStr.id(id);
		htmlStr.name(id);
		htmlStr.value(value);
		htmlStr.close();
		htmlStr.newline();
	}

	/**
	 * 获取值对象
	 */
	public String getValue() {
		// Returns the attribute wrapped as an expression, not the raw text passed to setValue.
		return "${" + value + "}";
	}

	/**
	 * 设置值对象
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * 获取编译后名称前缀
	 */
	public String getPrefix() {
		return prefix;
	}

	/**
	 * 设置编译后名称前缀. 默认采用h__
	 */
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

}
