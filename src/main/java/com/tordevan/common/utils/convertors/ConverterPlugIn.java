/*
 * Struts plug-in that registers custom beanutils converters at startup. It loads the XML named by
 * configPath through ConvertConfig and skips entries not marked used. For each remaining entry it
 * builds the named class with its no-argument constructor and sets each listed property by name
 * through BeanUtils. It then registers the object with ConvertUtils for the class named by the
 * entry's register value. destroy deregisters every converter, so ConvertUtils falls back to its
 * defaults.
 */
package com.tordevan.common.utils.convertors;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;

import javax.servlet.ServletException;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.ConstructorUtils;
import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.Converter;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.action.PlugIn;
import org.apache.struts.config.ModuleConfig;

public class ConverterPlugIn implements PlugIn {

	private String configPath;

	public void destroy() {
		ConvertUtils.deregister();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void init(ActionServlet servlet, ModuleConfig moduleConfig)
			throws ServletException {

		// A null or empty path stops startup with an unchecked exception before any file is read.
		if (configPath == null || "".equals(configPath)) {
			throw new RuntimeException("类型转换插件路径不能为空！");
		} else {
			ConvertConfig convertConfig = new ConvertConfig();
			convertConfig.load(getConfigPath());

			Converts converts = convertConfig.getConverters();
			// Digester returns null when it created no root object; in that case nothing is
			// registered and init ends quietly.
			if (converts == null)
				return;

			for (Iterator itr = converts.getConverters().iterator(); itr
					.hasNext();) {
				Convert convert = (Convert) itr.next();

				if (!convert.isUsed())
					continue;

				try {

					Class clazz = Class.forName(convert.getClassName());
					// Passing null arguments makes ConstructorUtils call the public no-argument
					// constructor, so every configured converter class needs one.
					Object converter = ConstructorUtils.invokeConstructor(clazz,
							null);

					for (Iterator itrp = convert.getProperties().iterator(); itrp
							.hasNext();) {
						Property property = (Property) itrp.next();
						// Property values come from XML attributes as strings; BeanUtils converts
						// each one to the setter's parameter type.
						BeanUtils.setProperty(converter, property.getName(), property
								.getValue());
					}
					// ConvertUtils keeps one converter per target class, so a later entry with the
					// same register class replaces an earlier one.
					ConvertUtils.register((Converter) converter, Class.forName(convert.getRegister()));
				} catch (ClassNotFoundException e) {
					// Either the converter class name or the register class name can raise this,
					// since both go through Class.forName.
					throw new RuntimeException("类型转换插件类没有找到！");

				} catch (NoSuchMethodException e) {
					throw new RuntimeException("类型转换插件类属性没有找到！");

				} catch (IllegalAccessException e) {
					throw new RuntimeException("类型转换插件类访问非法！");

				} catch (InvocationTargetException e) {
					throw new RuntimeException("类型转换插件类方法出错！");

				} catch (InstantiationException e) {
					throw new RuntimeException("类型转换插件实例化失败！");
				}
			}
		}
	}

	public String getConfigPath() {
		return this.configPath;
	}

	public void setConfigPath(String path) {
		this.configPath = path;
	}

}
