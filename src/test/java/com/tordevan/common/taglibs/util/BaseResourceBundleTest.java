/*
 * Checks lookups in two bundle-backed helpers. The tab properties resolve the configured renderer
 * class name and answer null for an unknown key. The table bundle returns raw patterns, fills
 * numbered placeholders, prefixes short keys, and answers null for a missing key or for a bundle
 * that cannot be found.
 */
package com.tordevan.common.taglibs.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tordevan.common.taglibs.tab.core.TabProperties;
import com.tordevan.common.taglibs.table.core.TableResourceBundle;

import org.junit.Test;

public class BaseResourceBundleTest {

	@Test
	public void propertiesResolvePrefixedKeys() {
		TabProperties properties = new TabProperties();
		assertEquals("com.tordevan.common.taglibs.tab.renderkit.StandardTabRender", properties.getProperty(TabProperties.RENDER));
		assertNull(properties.getProperty("missing"));
	}

	@Test
	public void bundleFormatsArgumentsAndAnswersNullForMissingKeys() {
		TableResourceBundle bundle = new TableResourceBundle();
		assertEquals("\u5171{0}\u6761\u8bb0\u5f55/\u5171{1}\u9875", bundle.getResource("table.page.info"));
		// The short key gets the "table." prefix, and 57 and 6 fill placeholders {0} and {1}.
		assertEquals("\u517157\u6761\u8bb0\u5f55/\u51716\u9875", bundle.getResourceByPrefix("page.info", new Object[] { 57, 6 }));
		assertEquals("\u4e0b\u4e00\u9875", bundle.getResourceByPrefix("page.next"));
		assertNull(bundle.getResourceByPrefix("page.missing"));

		// The override points init at a bundle that does not exist; the lookup below then answers
		// null instead of throwing.
		BaseResourceBundle none = new TableResourceBundle() {
			public void init() {
				super.init("no.such.Bundle");
			}
		};
		assertNull(none.getResource("table.page.next"));
	}
}
