/*
 * Checks that deletehistory removes only the annexes whose ids appear in a comma-separated string.
 * The other annexes stay readable through get.
 */
package com.tordevan.systemmanage.sysmaintain.service;

import static org.junit.Assert.*;

import com.tordevan.common.TestContext;
import com.tordevan.systemmanage.sysmaintain.model.PubAnnex;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PubAnnexManagerTest {

	@Before
	public void setUp() {
		TestContext.begin();
	}

	@After
	public void tearDown() {
		TestContext.end();
	}

	@Test
	public void deletesTheListedAnnexes() {
		PubAnnexManager manager = TestContext.bean("pubAnnexManager");
		PubAnnex[] annexes = new PubAnnex[3];
		for (int i = 0; i < 3; i++) {
			annexes[i] = new PubAnnex();
			annexes[i].setFilename("f" + i);
			manager.save(annexes[i]);
		}
		TestContext.next();
		// The id string has a space after the first comma and a trailing comma, for example "4,
		// 5,". The test expects deletehistory to accept that format.
		manager.deletehistory(annexes[0].getId() + ", " + annexes[1].getId() + ",");
		TestContext.next();
		assertNull(manager.get(annexes[0].getId()));
		assertNull(manager.get(annexes[1].getId()));
		// The third annex is not in the list, so it must survive with its filename.
		assertEquals("f2", manager.get(annexes[2].getId()).getFilename());
	}
}
