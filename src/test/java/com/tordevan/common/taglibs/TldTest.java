/*
 * Parses the tag library descriptor from the web source tree and checks every tag element in it.
 * Each tag-class must load, implement the JSP Tag interface and not already be used by another
 * tag. Each declared attribute must match a writable bean property found by introspection. The
 * count of distinct classes pins the number of tags at twelve, so adding or removing a tag means
 * changing that number.
 */
package com.tordevan.common.taglibs;

import static org.junit.Assert.*;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.jsp.tagext.Tag;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The TLD names a loadable tag class for each tag and a setter for each attribute, as a JSP
 * container needs them.
 */
public class TldTest {

	@Test
	public void everyTagLoadsAndEveryAttributeHasASetter() throws Exception {
		// The path is relative, so the test must run with the project root as its working
		// directory.
		Element taglib = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File("src/main/webapp/WEB-INF/tlds/tordevan.tld")).getDocumentElement();
		assertEquals("http://www.tordevan.com/tags", text(taglib, "uri"));
		NodeList tags = taglib.getElementsByTagName("tag");
		Set<String> classes = new HashSet<String>();
		for (int i = 0; i < tags.getLength(); i++) {
			Element tag = (Element) tags.item(i);
			Class<?> tagClass = Class.forName(text(tag, "tag-class"));
			// classes.add returns false when a class was already seen, so a second tag naming the
			// same class fails here, with the class name as the message.
			assertTrue(tagClass.getName(), Tag.class.isAssignableFrom(tagClass) && classes.add(tagClass.getName()));
			Set<String> setters = new HashSet<String>();
			for (PropertyDescriptor pd : Introspector.getBeanInfo(tagClass).getPropertyDescriptors()) {
				if (pd.getWriteMethod() != null) {
					setters.add(pd.getName());
				}
			}
			NodeList attributes = tag.getElementsByTagName("attribute");
			for (int j = 0; j < attributes.getLength(); j++) {
				String name = text((Element) attributes.item(j), "name");
				assertTrue(text(tag, "name") + "." + name, setters.contains(name));
			}
		}
		assertEquals(12, classes.size());
	}

	private static String text(Element parent, String child) {
		// Takes the first matching descendant in document order, so text(tag, "name") gives the
		// tag's own name only while that element comes before the tag's attribute elements; a
		// missing child throws NullPointerException.
		return parent.getElementsByTagName(child).item(0).getTextContent().trim();
	}
}
