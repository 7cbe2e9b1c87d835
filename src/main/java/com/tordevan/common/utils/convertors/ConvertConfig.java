/*
 * Reads converter definitions from an XML resource with Commons Digester. The converters element
 * becomes a Converts, and each converter element becomes a Convert whose attributes are copied to
 * its properties. Each nested property element becomes a Property added through addProperty, and
 * the finished Convert is added through addConverter. getConverters returns null until load has
 * run.
 */
package com.tordevan.common.utils.convertors;

import java.io.InputStream;

import org.apache.commons.digester.Digester;

public class ConvertConfig {

	private Digester digester = new Digester();

	private Converts converters;

	public ConvertConfig(){
		digester.setValidating(false);
	}

	private void init() {
		digester.addObjectCreate("converters", Converts.class);

		digester.addObjectCreate("converters/converter", Convert.class);
		digester.addSetProperties("converters/converter");
		digester.addObjectCreate("converters/converter/property", Property.class);
		digester.addSetProperties("converters/converter/property");
		digester.addSetNext("converters/converter/property","addProperty");
		digester.addSetNext("converters/converter", "addConverter");
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void load(String path) {
		init();

		// Class.getResourceAsStream resolves a path without a leading slash against this class's
		// package, and a path with one from the classpath root.
		try (@SuppressWarnings("deprecation") InputStream in = ConvertConfig.class.getResourceAsStream(path)) {
			converters = (Converts)digester.parse(in);
		} catch(Exception e) {
			// Any parse or read failure comes out as an unchecked exception that keeps the
			// original cause.
			throw new RuntimeException("Error occured When loading data", e);
		}
	}

	public Converts getConverters() {
		return this.converters;
	}

}
