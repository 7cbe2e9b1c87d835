/*
 * Unit tests for the format helpers: a person's age from a birthday and the SQL age condition,
 * copying a BLOB column to an HTTP response, and date, string and number formatting. Most tests
 * compare a helper's result with a fixed expected string. The two database tests use named
 * in-memory H2 databases. Dates that depend on the current day are built from LocalDate.now(), so
 * the expected ages hold on any day the tests run.
 */
package com.tordevan.common.utils.format;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.Arrays;
import java.util.Date;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

public class FormatUtilsTest {

	@Test
	public void ageByBirthday() {
		LocalDate today = LocalDate.now();
		assertEquals(30, AgeHelper.getAgeByBirthday(today.minusYears(30).toString()));
		// One day short of thirty years the birthday has not yet come, so the age is 29, not 30.
		assertEquals(29, AgeHelper.getAgeByBirthday(today.minusYears(30).plusDays(1).toString()));
		// A birthday a year ahead gives -1, and text that does not parse gives 0 rather than an
		// exception.
		assertEquals(-1, AgeHelper.getAgeByBirthday(today.plusYears(1).toString()));
		assertEquals(0, AgeHelper.getAgeByBirthday("junk"));
	}

	@Test
	public void queryStrForAge() {
		// With an empty operator the helper appends an equality test on the year difference,
		// quotes the age as text and joins it to the existing buffer with the connector in upper
		// case.
		assertEquals("x AND  (DATEDIFF(yyyy,t.b,GETDATE()) = '5' )",
				AgeHelper.QueryStrForAge(new StringBuffer("x"), "t", "b", 5, "", "and").toString());
	}

	/** Each age condition agrees with the real age, a birthday that falls today counting as reached. */
	@Test
	public void queryStrForAgeMatchesTheRealAge() throws Exception {
		LocalDate today = LocalDate.now();
		// H2 runs in SQL Server compatibility mode, the dialect that the generated DATEDIFF and
		// GETDATE clause is written in.
		Connection c = DriverManager.getConnection("jdbc:h2:mem:age;MODE=MSSQLServer");
		c.createStatement().execute("CREATE TABLE P(N CHAR(1), B DATE)");
		// A is 30 and B 31, both born on this day; C is 30 and turns 31 tomorrow.
		LocalDate[] born = { today.minusYears(30), today.minusYears(31), today.minusYears(31).plusDays(1) };
		PreparedStatement ps = c.prepareStatement("INSERT INTO P VALUES(?,?)");
		for (int i = 0; i < born.length; i++) {
			ps.setString(1, "ABC".substring(i, i + 1));
			ps.setDate(2, java.sql.Date.valueOf(born[i]));
			ps.execute();
		}
		// Each pair is an operator and the names expected for age 30. A and C are 30 and B is 31,
		// so "<=" gives AC, ">" gives B and "<" gives none.
		String[][] expected = { { "<=", "AC" }, { ">=", "ABC" }, { "<", "" }, { ">", "B" }, { "=", "AC" }, { "<>", "B" } };
		for (String[] e : expected) {
			// An empty buffer is passed, so the whole condition follows WHERE, and ORDER BY N lets
			// the joined names be compared as one string.
			ResultSet rs = c.createStatement().executeQuery("SELECT N FROM P t WHERE"
					+ AgeHelper.QueryStrForAge(new StringBuffer(), "t", "B", 30, e[0], "and") + " ORDER BY N");
			String found = "";
			while (rs.next()) {
				found += rs.getString(1);
			}
			// The operator is the assertion message, so a failure names its case.
			assertEquals(e[0], e[1], found);
		}
		c.close();
	}

	@Test
	public void bhIdsAreTimestampPlusCounter() {
		String a = Bh.getId();
		String[] more = Bh.getId(3);
		assertTrue(a.matches("\\d{18}"));
		assertEquals(3, new TreeSet<String>(Arrays.asList(more)).size());
		assertFalse(Arrays.asList(more).contains(a));
	}

	@Test
	public void blobHandlerCopiesTheColumn() throws Exception {
		// A separate database name keeps this table apart from the one in the age test.
		Connection c = DriverManager.getConnection("jdbc:h2:mem:blob");
		c.createStatement().execute("CREATE TABLE F(DATA BLOB)");
		byte[] data = new byte[3000];
		Arrays.fill(data, (byte) 7);
		PreparedStatement ps = c.prepareStatement("INSERT INTO F VALUES(?)");
		ps.setBytes(1, data);
		ps.execute();
		ResultSet rs = c.createStatement().executeQuery("SELECT DATA FROM F");
		rs.next();
		MockHttpServletResponse response = new MockHttpServletResponse();
		// All 3000 bytes of the column must reach the response body unchanged.
		BlobHandler.WebReadBlobField(rs, "DATA", response);
		assertArrayEquals(data, response.getContentAsByteArray());
		c.close();
	}

	@Test
	public void dates() throws Exception {
		DateFormatHelper h = new DateFormatHelper();
		assertEquals(DateHandler.getLocalDate(), h.getDate());
		assertEquals(h.getDate() + " " + h.getTime(), h.getDateTime());
		assertTrue(h.getTime().matches("\\d\\d:\\d\\d:\\d\\d"));
		assertEquals(new SimpleDateFormat("yyyyMM").format(new Date()), DateHelper.getCurrentDate());

		// Parsing is lenient: month 13 of 2007 rolls over to January 2008.
		assertEquals("2008-01-05", DateHandler.FormatDate("2007-13-05", "yyyy-MM-dd"));
		assertEquals("", DateHandler.FormatDate("1900-01-01", "yyyy-MM-dd"));
		assertEquals("2007/01/02", DateHandler.FormatDate(java.sql.Date.valueOf("2007-01-02"), "yyyy/MM/dd"));

		// The previous month crosses the year boundary, so 2007-01 gives 2006-12.
		assertEquals("2006-12", DateHelper.getLastNy("2007-01"));
		assertEquals("2007-09", DateHelper.getLastNy("2007-10"));
		assertEquals("2007-01-02", DateHelper.getDateByYMD(java.sql.Timestamp.valueOf("2007-01-02 10:00:00")));
		assertEquals("2007-01-02", DateHelper.format(DateHelper.newDate("2007-01-02")));
		// Text that is not in yyyy-MM-dd form gives null instead of throwing.
		assertNull(DateHelper.newDate("02/01/2007"));
	}

	@Test
	public void stringX() throws Exception {
		// Inserted text is not searched again: each of the three a's becomes aa, six in all.
		assertEquals("aaaaaa", StringX.replace("aaa", "a", "aa"));
		assertEquals("a''b", StringX.toSql("a'b"));
		assertEquals("ab", StringX.left("abc", 2));
		assertEquals("abc", StringX.right("abc", 9));
		assertEquals("ab..", StringX.middle("abc", 2));
		assertEquals("ab~", StringX.subString("abc", 2, "~"));
		// Empty parts between doubled separators are dropped here, unlike in _string.split below.
		assertArrayEquals(new String[] { "a", "b" }, StringX.splitStringToArray("a,,b", ","));
		assertTrue(StringX.in("b", new String[] { "a", "b" }));
		assertEquals("中文", StringX.UnicodeToGB(StringX.GBToUnicode("中文")));
		// 1.23456 is rounded to four decimals, and the fifth digit 5 rounds up.
		assertEquals("1.2346", StringX.formatNumber(1.23456));
		assertEquals("x", StringX.replaceNull("", "x"));
	}

	@Test
	public void stringHelpers() {
		// Surrounding blanks are trimmed, and the text null counts as empty.
		assertEquals("", _string.trim(" null "));
		// The amount is rounded to two places and grouped by thousands, so 1234567.891 becomes
		// 1,234,567.89.
		assertEquals("1,234,567.89", _string.formatMoney("1234567.891", 2));
		// Without a digit count, large values print in plain notation rather than as 1.0E10.
		assertEquals("10000000000.0", _string.formatFloat(1.0E10));
		assertEquals("1,234.50", _string.formatFloat(1234.5, 2));
		assertEquals("a-b-c", _string.replaceString("a.b.c", ".", "-"));
		// parseBySep drops the empty inner part and the trailing part, while split on the next
		// line keeps the inner one.
		assertArrayEquals(new Object[] { "a", "b" }, _string.parseBySep("a;;b;", ";"));
		assertArrayEquals(new String[] { "a", "", "b" }, _string.split("a,,b", ","));
		// All five HTML-special characters are escaped, the single quote as a numeric reference.
		assertEquals("&lt;a href=&quot;x&quot;&gt;&amp;&#39;", _string.escape("<a href=\"x\">&'"));
		assertEquals("2007-01-02", _string.getStandardDate("20070102"));
		assertEquals("20070102", _string.StandardDateToString("2007-01-02"));
		assertEquals("2007年01月02日", _string.getChineseDate("20070102"));
		assertEquals("2007年01月", _string.getChineseMonth("200701"));
		assertEquals("2007年01月", _string.getChineseMonth("20070102"));
		assertEquals("\\u4e2da", _string.convert("中a"));
		assertEquals("007", _string.decint2string(7, 3));
		// With true each value is single-quoted and any inner quote is doubled; with false the
		// ints are listed bare.
		assertEquals("('a','b''')", _string.parseInstrByArr(new String[] { "a", "b'" }, true));
		assertEquals("(1,2)", _string.parseInstrByArr(new int[] { 1, 2 }, false));
		assertEquals("已审结", _string.getAuditStatus(" 2 "));
		assertTrue(_string.isEdit("4") && !_string.isEdit("1"));
		// getErrorStr puts <BR> before each message from the code$message pairs and leaves out the
		// codes.
		assertEquals("<BR>m1<BR>m2", _string.getErrorStr(_string.parseByError("c1$m1$c2$m2", "$")));
	}

	/** Whole, negative and very small amounts. */
	@Test
	public void formatMoneyOfOtherAmounts() {
		assertEquals("1,234.00", _string.formatMoney("1234", 2));
		assertEquals("-123,456.50", _string.formatMoney("-123456.5", 2));
		// Without a digit count a tiny value still prints in fixed notation, here with six
		// decimals; with two digits it rounds to 0.00.
		assertEquals("0.000010", _string.formatFloat(1.0E-5));
		assertEquals("0.00", _string.formatFloat(1.0E-5, 2));
	}

	/** A leading separator gives a leading empty part, as a doubled one gives an inner one. */
	@Test
	public void splitKeepsLeadingEmptyPart() {
		assertArrayEquals(new String[] { "", "b" }, _string.split(",b", ","));
	}

	/** The text between markers must not keep part of a marker that is longer than one char. */
	@Test
	public void parseByErrorSkipsTheWholeBeginMarker() {
		assertEquals("<br>e1<br>e2", _string.parseByError("<<e1>><<e2>>", "<<", ">>"));
	}

	/** Text shorter than yyyyMM gives "", as in getChineseDate and getStandardMonth. */
	@Test
	public void chineseMonthOfShortTextIsEmpty() {
		assertEquals("", _string.getChineseMonth("2007"));
	}

	@Test
	public void df() throws Exception {
		df f = new df();
		assertEquals("0042", f.formatRule(42));
		assertEquals("1,234.50", df.formatNum(1234.5));
		assertEquals("0.00", df.formatNum(0d));
		assertEquals("12.00", df.formatNum("12"));
		assertEquals("", df.formatNum(Integer.valueOf(0)));
		assertEquals("", df.formatNum(new BigDecimal("0.00")));
		assertEquals("2007-01-02", f.formatShortDate("2007-01-02 10:00:00"));
		assertEquals("2007-01-02 10:00:00", df.formatDate(f.formatDate("2007-01-02 10:00:00")));
		assertEquals("13", f.getInteger("12.7"));
		assertEquals("0", f.getInteger(null));
	}
}
