/*
 * Runs the DAO for the basic dictionary entity inside the test context. setUp opens the context
 * and fetches the DAO bean, and tearDown closes the DAO before ending the context.
 * TestContext.next sits between each write and the read that checks it, and the checks depend on
 * that order. The tests cover saves, updates, merges, removes, raw SQL and HQL queries, refresh,
 * flush, explicit transactions, closing with a transaction open, and failed writes that must
 * throw.
 */
package com.tordevan.common.utils.app;

import static org.junit.Assert.*;

import com.tordevan.common.TestContext;
import com.tordevan.common.dic.dao.BasedicDAO;
import com.tordevan.extend.model.Basedic;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class AbstractDAOTest {

	private BasedicDAO dao;

	@Before
	public void setUp() {
		TestContext.begin();
		dao = TestContext.bean("basedicDAO");
	}

	@After
	public void tearDown() {
		// Teardown runs in the reverse of setUp's order: the DAO is closed while the context is
		// still open.
		dao.close();
		TestContext.end();
	}

	private Basedic dic(String description) {
		Basedic b = new Basedic();
		// Each call gets a code from System.nanoTime, so repeated runs against the same database
		// do not hit an existing key.
		b.setCode("AD" + System.nanoTime());
		b.setDescription(description);
		return b;
	}

	private Basedic load(Basedic b) {
		return (Basedic) dao.getObject(Basedic.class, b.getCode());
	}

	@Test
	public void savesUpdatesMergesAndRemoves() {
		Basedic b = dic("a");
		dao.saveObject(b);
		TestContext.next();
		b.setDescription("b");
		dao.updateObject(b);
		TestContext.next();
		assertEquals("b", load(b).getDescription());
		b.setDescription("c");
		// The following check shows that this call writes the changed description of an object
		// that was already saved.
		dao.saveObjectWhereDIFFinSession(b);
		TestContext.next();
		assertEquals("c", load(b).getDescription());
		dao.removeObject(Basedic.class, b.getCode());
		TestContext.next();
		assertNull(load(b));
	}

	@Test
	public void queriesRefreshesAndFlushes() {
		Basedic b = dic("a");
		dao.saveObject(b);
		// The raw update goes around the entity, so b still holds "a" until refresh reloads it.
		dao.createSqlQuery("update BASEDIC set DESCRIPTION='q' where CODE='" + b.getCode() + "'").executeUpdate();
		dao.refresh(b);
		assertEquals("q", b.getDescription());
		b.setDescription("f");
		// The method is named fulsh; after it, the native select finds the changed description in
		// the table.
		dao.fulsh();
		assertEquals("f", dao.createSqlQuery("select DESCRIPTION from BASEDIC where CODE='" + b.getCode() + "'")
				.uniqueResult());
		assertEquals(1, dao.createQuery("from Basedic where code='" + b.getCode() + "'").list().size());
	}

	@Test
	public void rollbackDiscardsWhatCommitKeeps() {
		Basedic dropped = dic("x"), kept = dic("y");
		dao.beginTransaction();
		dao.saveObject(dropped);
		// Only the row saved inside the rolled-back transaction is expected to be missing later.
		dao.rollback();
		dao.beginTransaction();
		dao.saveObject(kept);
		dao.commit();
		TestContext.next();
		assertNotNull(load(kept));
		assertNull(load(dropped));
	}

	@Test
	public void closeRollsBackAnOpenTransaction() {
		Basedic b = dic("z");
		dao.beginTransaction();
		dao.saveMergeObject(b);
		// Closing with the transaction still open is expected to discard the merge, as the null
		// load below shows.
		dao.close();
		TestContext.next();
		assertNull(load(b));
	}

	/** A write that fails in its own transaction reaches the caller: it does not pass for done. */
	@Test
	public void aFailedWriteReachesTheCaller() {
		Basedic gone = dic("g"), unsaved = dic("u"), noCode = dic("n");
		noCode.setCode(null);
		dao.saveObject(gone);
		TestContext.next();
		Basedic stale = load(gone);
		// Deleting the row out from under the DAO makes the loaded copy stale, so removing that
		// copy must fail.
		dao.createSqlQuery("delete from BASEDIC where CODE=?").setString(0, gone.getCode()).executeUpdate();
		// Each write here is expected to fail: removing a stale row, saving or merging an entity
		// whose code is null, removing by a code never saved, and updating an entity never saved.
		Runnable[] writes = { () -> dao.removeObject(stale), () -> dao.saveObject(noCode),
				() -> dao.saveObjectWhereDIFFinSession(noCode), () -> dao.saveMergeObject(noCode),
				() -> dao.removeObject(Basedic.class, unsaved.getCode()), () -> dao.updateObject(unsaved) };
		for (Runnable write : writes) {
			try {
				write.run();
				// fail throws an AssertionError, which is not a RuntimeException, so it is not
				// swallowed by the catch below.
				fail("a failed write passed for done");
			} catch (RuntimeException expected) {
				TestContext.next();
			}
		}
	}
}
