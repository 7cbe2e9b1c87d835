/*
 * Checks that the bundle wrapper reads keys from any ResourceBundle. A missing key comes back
 * wrapped in question marks unless a default is given, and a null key maps to an empty string. The
 * MIME resolver asks the registered servlet context after lower-casing the name, accepts a File,
 * and falls back to its default type.
 */
package com.tordevan.common.utils;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ListResourceBundle;

import org.junit.Test;
import org.springframework.mock.web.MockServletContext;

public class UtilsTest {

	@Test
	public void bundlePropertiesReadsTheBundle() {
		BundleProperties p = new BundleProperties(new ListResourceBundle() {
			protected Object[][] getContents() {
				return new Object[][] { { "title", "T" } };
			}
		});
		assertEquals("T", p.getProperty("title"));
		assertEquals("T", p.get("title"));
		assertEquals("???gone???", p.getProperty("gone"));
		assertEquals("d", p.getProperty("gone", "d"));
		assertEquals("", p.get(null));
	}

	@Test
	public void mimeResolverAsksTheContext() {
		MimeResolver.setServletContext(new MockServletContext() {
			public String getMimeType(String name) {
				return name.endsWith(".pdf") ? "application/pdf" : null;
			}
		});
		assertEquals("application/pdf", MimeResolver.getMimeType("A.PDF"));
		assertEquals("application/pdf", MimeResolver.getMimeType(new File("/x/b.pdf")));
		// The context answers null for c.zzz, so the resolver's default constant is returned.
		assertEquals(MimeResolver.DEFAULT_MIME_TYPE, MimeResolver.getMimeType("c.zzz"));
	}
}
