/*
 * Initializes the converter plug-in from its XML configuration and checks, through the global
 * commons-beanutils registry, that its own BigDecimal converter is registered until destroy is
 * called.
 */
package com.tordevan.common.utils.convertors;

import static org.junit.Assert.*;

import java.math.BigDecimal;

import org.apache.commons.beanutils.ConvertUtils;
import org.junit.Test;

public class ConverterPlugInTest {

	@Test
	public void registersTheConfiguredConvertersUntilDestroyed() throws Exception {
		ConverterPlugIn plugIn = new ConverterPlugIn();
		plugIn.setConfigPath("/config/converters.xml");
		// Neither a servlet nor a module config is needed here, so both arguments are null.
		plugIn.init(null, null);
		assertTrue(ConvertUtils.lookup(BigDecimal.class) instanceof BigDecimalConvertor);
		plugIn.destroy();
		assertFalse(ConvertUtils.lookup(BigDecimal.class) instanceof BigDecimalConvertor);
	}
}
