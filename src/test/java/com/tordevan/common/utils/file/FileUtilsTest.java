/*
 * Exercises the file utilities inside a temporary folder that JUnit's TemporaryFolder rule creates
 * and deletes around each test. The areas covered are reading GBK properties, file download with
 * its rejection of a climbing name, and directory and file handling with MIME and type lookup.
 * Zero padding and today's date are also checked. So are SQL where and order building with bound
 * values, filling a bean from a JDBC row, and stream copying with gzip or deflate response
 * compression. The JDBC test uses an in-memory H2 database.
 */
package com.tordevan.common.utils.file;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.zip.GZIPOutputStream;
import java.util.zip.InflaterInputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class FileUtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The rule gives each test a fresh root, so files written in one test are gone in the next.
	 */
	private File tempDir() {
		return tmp.getRoot();
	}

	@Test
	public void configReadsGbkProperties() throws Exception {
		File file = new File(tempDir(), "c.properties");
		// The file is written in GBK, so the non-ASCII value below decodes correctly only if
		// Config reads it as GBK.
		FileUtils.writeStringToFile(file, "title=中文\nflag=True\nn=12\nbad=x\n", "GBK");
		Config cfg = Config.getInstance();
		String name = file.getPath();
		assertEquals("中文", cfg.getPropertyValue(name, "title"));
		assertNull(cfg.getPropertyValue(name, "none"));
		assertEquals("d", cfg.getPropertyValue(name, "none", "d"));
		// The capitalized "True" reads as true, "12" reads as false, and "x" reads as 0 instead of
		// throwing.
		assertTrue(cfg.getBoolean(name, "flag"));
		assertFalse(cfg.getBoolean(name, "n"));
		assertEquals(12, cfg.getInteger(name, "n"));
		assertEquals(0, cfg.getInteger(name, "bad"));
	}

	@Test
	public void downloadSendsTheFileOrAnError() throws Exception {
		File dir = tempDir();
		// The file is opened as filePath + "\\" + fileName.
		FileUtils.writeStringToFile(new File(dir, "d\\a.txt"), "abc");
		MockHttpServletResponse response = new MockHttpServletResponse();
		new Download().doDownload(response, "a.txt", new File(dir, "d").getPath());
		assertEquals("application/x-msdownload", response.getContentType());
		assertEquals("attachment; filename=a.txt", response.getHeader("Content-disposition"));
		assertEquals("abc", response.getContentAsString());
		response = new MockHttpServletResponse();
		// A name containing .. is refused, and the error text goes into the body instead of an
		// exception being thrown.
		new Download().doDownload(response, "..\\a.txt", dir.getPath());
		assertTrue(response.getContentAsString().startsWith("ERROR"));
	}

	@Test
	public void fileHandlerManagesFilesAndTypes() throws Exception {
		File dir = new File(tempDir(), "x/y");
		// MKDirectory creates missing parents and answers false once the directory already exists.
		assertTrue(FileHandler.MKDirectory(dir.getPath()));
		assertFalse(FileHandler.MKDirectory(dir.getPath()));
		assertTrue(FileHandler.RMDirectory(dir.getPath()));
		File file = new File(dir.getParentFile(), "f.txt");
		file.createNewFile();
		assertTrue(FileHandler.DelFile(file.getPath()));
		assertFalse(FileHandler.DelFile(file.getPath()));
		new File(dir, "z").mkdirs();
		new File(dir, "z/g.txt").createNewFile();
		// DelTree removes a non-empty tree together with its root, here x holding y/z/g.txt.
		assertTrue(FileHandler.DelTree(dir.getParent()));
		assertFalse(dir.getParentFile().exists());
		assertEquals("TXT", FileHandler.getFileExt("a.b.TXT"));
		// The extension is the text after the last dot in its original case, and a name whose only
		// dot is its first character has none.
		assertEquals("", FileHandler.getFileExt(".profile"));
		// MIME lookup ignores case and falls back to text/plain, while getApplicationType falls
		// back to application/octet-stream.
		assertEquals("application/pdf", FileHandler.getMimeType(".PDF"));
		assertEquals("text/plain", FileHandler.getMimeType(".zzz"));
		assertEquals("application/vnd.ms-excel", FileHandler.getApplicationType("XLS"));
		assertEquals("application/octet-stream", FileHandler.getApplicationType("zzz"));
	}

	@Test
	public void fillZeroAndNow() {
		// Pads on the left up to the given width and leaves a longer value as it is.
		assertEquals("007", FillZero.getZero("7", "0", 3));
		assertEquals("1234", FillZero.getZero("1234", "0", 3));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), Constants.NOW());
	}

	@Test
	public void formatSqlBuildsWhereAndOrder() {
		FormatSql sql = new FormatSql();
		// An entry with an empty value is dropped. Each kept entry's connector joins it to the
		// next, and values go to getParams in order while the text holds ?.
		sql.setFind("name", "=", "bob", "and", "1");
		sql.setFind("age", ">", "3", "", "2");
		sql.setFind("skip", "=", "", "and", "1");
		sql.setOrder("a", "asc");
		sql.setOrder("b", "desc");
		assertEquals("where name = ? and age > ?  ", sql.getFind(1));
		assertEquals(Arrays.asList("bob", "3"), sql.getParams());
		// Order entries are joined with commas in the order they were set.
		assertEquals(" order by a asc , b desc ", sql.getOrder(1));
	}

	@Test
	public void formatSqlKeepsValuesOutOfTheTextAndSkipsAnEmptyWhere() {
		FormatSql sql = new FormatSql();
		sql.setFind("skip", "=", "", "and", "1");
		// When every value is empty there is no where clause at all, not a bare "where".
		assertEquals("", sql.getFind(1));
		sql.setFind("name", "=", "o'neil", "", "1");
		// The quote stays in the bound value, so the SQL text holds only a placeholder.
		assertEquals("where name = ?  ", sql.getFind(1));
		assertEquals(Arrays.asList("o'neil"), sql.getParams());
	}

	/**
	 * A bean with setters only; the test reads its private fields directly, which code in the
	 * enclosing class may do.
	 */
	public static class Row {
		private String name;
		private Integer age;
		private Double score;

		public void setName(String name) { this.name = name; }
		public void setAge(Integer age) { this.age = age; }
		public void setScore(Double score) { this.score = score; }
	}

	@Test
	public void reflectPojoFillsBeanFromResultSet() throws Exception {
		// An unnamed-user in-memory H2 database that lives while this connection is open; it is
		// closed at the end.
		Connection c = DriverManager.getConnection("jdbc:h2:mem:reflect");
		Statement st = c.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		st.execute("CREATE TABLE T(NAME VARCHAR(9), AGE INT, SCORE DOUBLE)");
		st.execute("INSERT INTO T VALUES(' ann ', 30, 1.5)");
		// Column values reach the setters of the matching properties, and the padded string comes
		// back trimmed.
		Row row = (Row) ReflectPojo.getMetaPOJO(st.executeQuery("SELECT * FROM T"), Row.class.getName());
		assertEquals("ann", row.name);
		assertEquals(Integer.valueOf(30), row.age);
		assertEquals(Double.valueOf(1.5), row.score);
		// A NULL column leaves the Integer property null rather than 0.
		row = (Row) ReflectPojo.getMetaPOJO(st.executeQuery("SELECT NAME, CAST(NULL AS INT) AGE, SCORE FROM T"), Row.class.getName());
		assertNull(row.age);
		assertEquals(Double.valueOf(1.5), row.score);
		c.close();
	}

	@Test
	public void streamHandlerCopiesAndZips() throws Exception {
		File file = new File(tempDir(), "s.bin");
		// Saving and then reading back sends the bytes through the file into the response body.
		StreamHandler.SaveStreamToFile(new ByteArrayInputStream("xyz".getBytes()), file.getPath());
		MockHttpServletResponse response = new MockHttpServletResponse();
		StreamHandler.WebReadFile(file.getPath(), response);
		assertEquals("xyz", response.getContentAsString());
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addHeader("Accept-Encoding", "gzip, deflate");
		response = new MockHttpServletResponse();
		OutputStream out = StreamHandler.getZipOutputStream(request, response);
		assertTrue(out instanceof GZIPOutputStream);
		assertEquals("gzip", response.getHeader("Content-Encoding"));
		// Without an Accept-Encoding header, the response's own stream is returned unwrapped.
		assertSame(response.getOutputStream(), StreamHandler.getZipOutputStream(new MockHttpServletRequest(), response));
	}

	@Test
	public void streamHandlerReportsFailuresAndSendsWhatItAnnounces() throws Exception {
		try {
			// A missing parent folder is not created, and the failure surfaces as IOException.
			StreamHandler.SaveStreamToFile(new ByteArrayInputStream("x".getBytes()), new File(tempDir(), "no/s.bin").getPath());
			fail();
		} catch (IOException expected) {
		}
		try {
			StreamHandler.WebReadFile(new File(tempDir(), "none.bin").getPath(), new MockHttpServletResponse());
			fail();
		} catch (IOException expected) {
		}
		MockHttpServletRequest request = new MockHttpServletRequest();
		// An encoding other than gzip or deflate gets no Content-Encoding header, and the bytes
		// pass through as written.
		request.addHeader("Accept-Encoding", "compress");
		MockHttpServletResponse response = new MockHttpServletResponse();
		OutputStream out = StreamHandler.getZipOutputStream(request, response);
		out.write("xyz".getBytes());
		assertNull(response.getHeader("Content-Encoding"));
		assertEquals("xyz", response.getContentAsString());
		request = new MockHttpServletRequest();
		request.addHeader("Accept-Encoding", "deflate");
		response = new MockHttpServletResponse();
		out = StreamHandler.getZipOutputStream(request, response);
		out.write("xyz".getBytes());
		// Closing finishes the deflate stream; the body then inflates back to the original bytes
		// in the zlib format that InflaterInputStream reads by default.
		out.close();
		assertEquals("deflate", response.getHeader("Content-Encoding"));
		assertEquals("xyz", IOUtils.toString(new InflaterInputStream(new ByteArrayInputStream(response.getContentAsByteArray()))));
	}
}
