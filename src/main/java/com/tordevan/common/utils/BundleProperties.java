package com.tordevan.common.utils;

import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * 代表properties的具体实现，负责获取资源包中的值。
 *
 */
public class BundleProperties extends Properties{
	private static final long serialVersionUID = 5835497996962795472L;
	//对应的资源包
	private ResourceBundle bundle = null;
	
	/**
	 * All lookups go to the bundle; entries stored through Properties methods are not read back by
	 * these getters.
	 */
	public BundleProperties(ResourceBundle bundle){
		this.bundle = bundle;
	}
	
	/**
	 * 取得key对应的值，如果不存在,则返回缺省值
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public String getProperty(String key, String defaultValue){
		try {
			return bundle.getString(key);
		} catch (MissingResourceException mre) {
			return defaultValue;
		}
	}
	
	/**
	 * 取得key对应的值，如果不存在,则返回"???key???"
	 * @param key
	 * @return
	 */
	public String getProperty(String key){
		try {
			return bundle.getString(key);
		} catch (MissingResourceException mre) {
			// A missing key such as "title" comes back as "???title???", so it shows up on the
			// page.
			return "???" + key + "???";
		}
	}
	
	/**
	 * 取得key对应的值，如果key为null,则返回空字符串 
	 * @param key
	 * @return
	 */
	public synchronized Object get(Object key) {
		// Overrides Hashtable.get so map-style access, for example from EL, reads from the bundle.
		if(key==null)return "";
		return getProperty(key.toString());
	}
}
