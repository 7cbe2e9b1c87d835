/*
 * Caches Properties per file name in a static Hashtable. getProperties first tries the name as a
 * filesystem path, then as a classpath resource; it loads the file once and reuses it on later
 * calls. The value getters read through that cache and pass the result through
 * StringHandler.IsoToGBK. Failures become null, false or 0 after the stack trace is printed to
 * standard output. loadParams reads a file directly and does not use the cache.
 */
package com.tordevan.common.utils.file;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;

/**
 * It's class in fact be called the Singleton.
 */

public class Config {

    static Config cfg = null;

    private static Hashtable<String, Properties> register = new Hashtable<String, Properties>();

    private Config() {
    }

    /**
     * Get the singleton object.
     */
    public static Config getInstance() {
	// Instances come only from here because the constructor is private, so cfg is set before any
	// instance method runs.
	if (cfg == null)
	    cfg = new Config();
	return cfg;
    }

    @SuppressWarnings( { "deprecation", "static-access" })
    public Properties getProperties(String fileName) {
	InputStream is = null;
	Properties p = null;
	try {
	    // On a cache hit the file is not reopened, so later edits to a file already loaded are not
	    // seen in this JVM.
	    p = register.get(fileName);

	    if (p == null) {
		try {
		    is = new FileInputStream(fileName);
		} catch (Exception e) {
		    // Only a failure to open the file on disk reaches this point. A name like
		    // "a.properties" is then looked up at the classpath root as "/a.properties".
		    if (fileName.startsWith("/"))
			is = Config.class.getResourceAsStream(fileName);
		    else
			is = Config.class.getResourceAsStream("/" + fileName);
		}
		p = new Properties();

		try {
		    // If neither lookup found the file, is is null and load throws. The exception is
		    // caught below, so the caller gets an empty, uncached Properties and the next call
		    // tries again.
		    p.load(is);
		    // Stores the entry only after a successful load.
		    register.put(fileName, p);
		} finally {
		    if (is != null)
			is.close();
		}
	    }
	} catch (Exception e) {
	    e.printStackTrace(System.out);
	}
	return p;
    }

    public String getPropertyValue(String fileName, String strKey) {
	Properties p = getProperties(fileName);
	try {
	    // Exceptions here, including a null p, are printed and turned into a null result.
	    return StringHandler.IsoToGBK(p.getProperty(strKey));
	} catch (Exception e) {
	    e.printStackTrace(System.out);
	    return null;
	}
    }

    public String getPropertyValue(String fileName, String strKey,
	    String DefaultValue) {
	Properties p = getProperties(fileName);
	try {
	    // The default value also goes through IsoToGBK, like a stored value.
	    return StringHandler.IsoToGBK(p.getProperty(strKey, DefaultValue));
	} catch (Exception e) {
	    e.printStackTrace(System.out);
	    return null;
	}
    }

    /**
     * Get the boolean value of the given entry in the configuration file.
     * If its value is true it will return true else return false.
     */
    public boolean getBoolean(String fileName, String strKey) {
	boolean flag = false;
	String strValue = cfg.getPropertyValue(fileName, strKey);
	// Only "true" in any case, with surrounding spaces allowed, gives true: " TRUE " is true, and
	// "yes" or a missing key is false.
	if ((strValue == null) || (strValue.trim().equals(""))) {
	    flag = false;
	} else {
	    if (strValue.trim().equalsIgnoreCase("True"))
		flag = true;
	}
	return flag;
    }

    public int getInteger(String fileName, String strKey) {
	int value = 0;
	String strValue = cfg.getPropertyValue(fileName, strKey);
	if ((strValue == null) || (strValue.trim().equals(""))) {
	    return value;
	} else {
	    try {
		// " 42 " parses to 42, but "4.2" fails and returns 0, the same result as a key set to 0 or
		// missing.
		value = Integer.parseInt(strValue.trim());
		return value;
	    } catch (NumberFormatException e) {
		e.printStackTrace(System.out);
		return value;
	    }
	}
    }

    /**
     * 载入指定的参数配置文件(*.properties)
     * 
     * @param file
     *                文件全路径
     * @throws IOException
     */
    public static Properties loadParams(String file) throws IOException {
	Properties pro = new Properties();
	// Unlike getProperties, a missing file throws IOException here with no classpath fallback and
	// no caching.
	InputStream is = new FileInputStream(file);
	try {
	    pro.load(is);
	} finally {
	    is.close();
	}
	return pro;
    }
}
