package com.tordevan.common.taglibs.table.core;

import com.tordevan.common.taglibs.util.BaseResourceBundle;

/**
 * The texts of the table views (tableResourceBundle*.properties beside this class). Keys are read
 * with the "table." prefix, so getResourceByPrefix("page.next") looks up "table.page.next".
 */
public class TableResourceBundle extends BaseResourceBundle {

	/**
	 * Same prefix as TableProperties, applied here to text keys.
	 */
	public static final String PREFIX = "table.";

	/**
	 * A fully qualified base name, so the lookup does not depend on the caller's package.
	 */
	public static final String TABLE_RESOURCE_BUNDLE = "com.tordevan.common.taglibs.table.core.tableResourceBundle";

	public TableResourceBundle() {
		// Each new instance loads the bundle again.
		this.init();
	}

	public void init() {
		super.init(TABLE_RESOURCE_BUNDLE);
	}

	public String getResourceByPrefix(String key) {
		return getResource(PREFIX + key);
	}

	public String getResourceByPrefix(String key, Object[] arguments) {
		return getResource(PREFIX + key, arguments);
	}
}
