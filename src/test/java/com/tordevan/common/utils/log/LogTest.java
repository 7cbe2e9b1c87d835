/*
 * Sends System.out into a buffer to check that Log.info and Log.error each write one tagged line,
 * the error line carrying its category in brackets.
 */
package com.tordevan.common.utils.log;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class LogTest {

	@Test
	public void writesPrefixedLines() {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			Log.info("a");
			Log.error("C", "b");
		} finally {
			// Restoring the stream in finally keeps later output normal even if a call throws.
			System.setOut(old);
		}
		String nl = System.getProperty("line.separator");
		assertEquals("[Log Info:]a" + nl + "[Log Error:][C]b" + nl, out.toString());
	}
}
