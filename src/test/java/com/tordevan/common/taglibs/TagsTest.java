/*
 * Rendering is compared as exact or partial text for dictionary select and display tags,
 * name-by-id tags, two calendar tags, a form property tag, hidden fields, a number input and a
 * pager. The rows are saved once in @BeforeClass between their own begin and end. Each test then
 * starts a fresh TestContext with a new servlet context and a request under "/app" whose form
 * holds kind = TG1.
 */
package com.tordevan.common.taglibs;

import static org.junit.Assert.*;

import com.tordevan.basicmanager.model.Employee;
import com.tordevan.basicmanager.model.Orgaizeation;
import com.tordevan.basicmanager.model.ProjectInfo;
import com.tordevan.common.TestContext;
import com.tordevan.common.core.dao.CHibernateGenericDao;
import com.tordevan.common.dic.dao.BasedicDAO;
import com.tordevan.common.utils.excel.PaginationSupport;
import com.tordevan.common.utils.format.DateHelper;
import com.tordevan.extend.model.Basedic;

import java.util.Locale;

import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.Globals;
import org.apache.struts.config.impl.ModuleConfigImpl;
import org.apache.struts.taglib.html.Constants;
import org.apache.struts.util.PropertyMessageResourcesFactory;
import org.apache.struts.validator.LazyValidatorForm;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

/**
 * Runs each tag on a mock page: the dictionary and the named entities are rows in H2, the form
 * bean is a LazyValidatorForm under Struts' bean key and the messages are the application's.
 */
public class TagsTest {

	/**
	 * Ids of the rows data() saves once, kept as strings to pass as tag ids.
	 */
	private static String employeeId, organId, projectId;

	private MockServletContext context;

	private MockHttpServletRequest request;

	private MockPageContext page;

	private LazyValidatorForm form;

	@BeforeClass
	public static void data() {
		TestContext.begin();
		try {
			BasedicDAO dao = TestContext.bean("basedicDAO");
			// The desccode orders entries: TG2's "1" sorts before TG1's "2".
			dao.saveObject(dic("TG1", "Alpha", "Alpha text", "2"));
			dao.saveObject(dic("TG2", "Beta", "Beta text", "1"));
			Employee employee = new Employee();
			// The markup and ampersand in these names test that the tags escape what they print.
			employee.setName("Li <Lei>");
			((CHibernateGenericDao) TestContext.bean("employeeManager")).save(employee);
			Orgaizeation organ = new Orgaizeation();
			organ.setName("Head office");
			((CHibernateGenericDao) TestContext.bean("orgaizeationManager")).save(organ);
			ProjectInfo project = new ProjectInfo();
			project.setProjectName("Bridge & road");
			((CHibernateGenericDao) TestContext.bean("projectInfoManager")).save(project);
			employeeId = employee.getId().toString();
			organId = organ.getId().toString();
			projectId = project.getId().toString();
		} finally {
			TestContext.end();
		}
	}

	private static Basedic dic(String code, String name, String description, String order) {
		Basedic dic = new Basedic();
		dic.setCode(code);
		dic.setPropertyname(name);
		dic.setDescription(description);
		dic.setDesccode(order);
		return dic;
	}

	@Before
	public void request() {
		TestContext.begin();
		context = new MockServletContext();
		// Tags that build links or look up messages find the module and the application's messages
		// here.
		context.setAttribute(Globals.MODULE_KEY, new ModuleConfigImpl(""));
		context.setAttribute(Globals.MESSAGES_KEY, new PropertyMessageResourcesFactory().createResources("ApplicationResources"));
		request = new MockHttpServletRequest(context);
		request.setContextPath("/app");
		form = new LazyValidatorForm();
		form.set("kind", "TG1");
		// Tags that read a property take it from this form, which starts each test with kind set
		// to TG1.
		request.setAttribute(Constants.BEAN_KEY, form);
	}

	@After
	public void end() {
		TestContext.end();
	}

	/** Runs the tag on a new page of the request and answers what it wrote. */
	private String run(Tag tag) throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		// Set to UTF-8 so the Chinese text the tags print reads back intact.
		response.setCharacterEncoding("UTF-8");
		page = new MockPageContext(context, request, response);
		tag.setPageContext(page);
		tag.doStartTag();
		tag.doEndTag();
		// Flushing is needed; otherwise text still buffered in the page's writer would be missing
		// from the response.
		page.getOut().flush();
		return response.getContentAsString();
	}

	private String run(TagSupport tag, String id) throws Exception {
		tag.setId(id);
		return run(tag);
	}

	@Test
	public void dictionarySelectMarksTheFormValue() throws Exception {
		DatedicSelectTag select = new DatedicSelectTag();
		select.setProperty("kind");
		select.setType("Basedic");
		select.setStyleClass("s");
		String html = run(select);
		// The blank choice comes first, followed by the dictionary entries.
		assertTrue(html, html.startsWith("<select name=\"kind\" class=\"s\"><option value=''>--请选择--</option>"));
		int beta = html.indexOf("<option value='TG2'>Beta</option>");
		// Beta comes before Alpha by desccode, and Alpha is marked selected because the form's
		// kind is TG1.
		assertTrue(html, beta > 0 && beta < html.indexOf("<option value='TG1' selected>Alpha</option>"));
		assertTrue(html.endsWith("</select>"));

		select.setShowSelect("false");
		// With showSelect "false", the blank choice is left out.
		assertFalse(run(select).contains("<option value=''>"));
	}

	@Test
	public void dictionaryDisplayShowsTheEntryOrNoSelection() throws Exception {
		DictDisplayTag display = new DictDisplayTag();
		display.setProperty("kind");
		display.setType("Basedic");
		// The display tag prints the entry's description, and a code with no entry prints the
		// no-selection text.
		assertEquals("Alpha text", run(display));
		form.set("kind", "NONE");
		assertEquals("未选择", run(display));

		DictDisplayElTag el = new DictDisplayElTag();
		el.setType("Basedic");
		// The EL tag evaluates its value against the request, and it prints the entry's property
		// name, not its description.
		el.setValue("${code}");
		request.setAttribute("code", "TG2");
		assertEquals("Beta", run(el));
		request.setAttribute("code", "NONE");
		assertEquals("未选择", run(el));
	}

	@Test
	public void namesByIdAreEscapedAndBlankOrUnknownIdsPrintNothing() throws Exception {
		assertEquals("Li &lt;Lei&gt;", run(new UserNameTag(), employeeId));
		assertEquals("Head office", run(new OrganDisplayTag(), organId));
		assertEquals("Bridge &amp; road", run(new Displayproj(), projectId));
		// Blank, unknown and non-numeric ids each print nothing.
		for (String id : new String[] { " ", "999999", "x" }) {
			assertEquals("", run(new UserNameTag(), id));
			assertEquals("", run(new OrganDisplayTag(), id));
			assertEquals("", run(new Displayproj(), id));
		}
	}

	@Test
	public void calendarTakesTheFormValueOrEvaluatesValue() throws Exception {
		form.set("birth", "2020-05-01");
		CalendarTag calendar = new CalendarTag();
		calendar.setName("birth");
		calendar.setValue("");
		calendar.setOnChange("changed()");
		// An empty value falls back to the form's birth, and onChange is written as
		// onpropertychange.
		assertEquals("<input type=\"text\"  id=\"birth\"  name=\"birth\"  class=\"whitetext\"  onclick=\"calendar()\""
				+ "  onpropertychange=\"changed()\" value=\"2020-05-01\" >", run(calendar));

		request.setAttribute("day", "2021-3-4");
		CopyOfCalendarTag copy = new CopyOfCalendarTag();
		copy.setName("d");
		copy.setValue("requestScope.day");
		copy.setOnChange("changed");
		String html = run(copy);
		// The expression reads the request attribute, and "2021-3-4" is rewritten with two-digit
		// month and day. The handler name gets "()" here but stays bare in onUpdate below.
		assertTrue(html, html.startsWith("<input type=\"text\"  id=\"d\"  name=\"d\"  class=\"calText\"  onchange=\"changed()\"  value=\"2021-03-04\" >"));
		// The button image sits under the context path, and its id is the field name plus "_sel".
		assertTrue(html, html.contains("<img src=\"/app/images/calendar.gif\" style=\"border:0\" id=\"d_sel\""));
		assertTrue(html, html.endsWith("<script type=\"text/javascript\">Calendar.setup({inputField:'d',ifFormat:'%Y-%m-%d'"
				+ ",showsTime:false,singleClick:true,button:'d_sel',onUpdate:changed});</script>"));
	}

	@Test
	public void calendarsDefaultToTheDayTheyRun() throws Exception {
		CalendarTag calendar = new CalendarTag();
		calendar.setName("d");
		CopyOfCalendarTag copy = new CopyOfCalendarTag();
		copy.setName("d");
		// a new date format stands for a later day: the default is the one of the run
		DateHelper.setFormat("yyyyMMdd");
		try {
			// Computed after the format change, so it is the form a calendar writes for today.
			String today = "value=\"" + DateHelper.nowDate() + "\"";
			assertTrue(run(calendar).contains(today));
			assertTrue(run(copy).contains(today));
		} finally {
			// Restores the format the other calendar test expects, e.g. "2021-03-04".
			DateHelper.setFormat("yyyy-MM-dd");
		}
	}

	@Test
	public void formPropertyPrintsOrStoresTheValue() throws Exception {
		form.set("title", "<b>");
		FormPropertyTag property = new FormPropertyTag();
		property.setName("title");
		// The property value is escaped when printed.
		assertEquals("&lt;b&gt;", run(property));

		LazyValidatorForm other = new LazyValidatorForm();
		other.set("title", "other");
		request.setAttribute("otherForm", other);
		property.setFormName("otherForm");
		property.setVar("t");
		// With var set, the tag prints nothing and stores the other form's value as a page
		// attribute.
		assertEquals("", run(property));
		assertEquals("other", page.getAttribute("t"));
	}

	@Test
	public void hiddenCreatorWritesEachPropertyButClass() throws Exception {
		Employee employee = new Employee();
		employee.setId(5);
		employee.setName("Wang");
		request.setAttribute("emp", employee);
		HiddenCreatorTag hidden = new HiddenCreatorTag();
		hidden.setValue("requestScope.emp");
		String html = run(hidden);
		// Each bean property becomes a hidden input named with the default "h__" prefix, and there
		// is none for getClass.
		assertTrue(html, html.contains("<input type=\"hidden\"  id=\"h__id\"  name=\"h__id\"  value=\"5\" >"));
		assertTrue(html, html.contains("<input type=\"hidden\"  id=\"h__name\"  name=\"h__name\"  value=\"Wang\" >"));
		assertFalse(html, html.contains("class"));
		hidden.setPrefix("e_");
		assertTrue(run(hidden).contains("id=\"e_name\""));
		hidden.setValue("requestScope.none");
		// An expression that finds no bean prints nothing.
		assertEquals("", run(hidden));

		LazyValidatorForm bean = new LazyValidatorForm();
		bean.set("title", "a \"b\" <c>");
		bean.set("place", Locale.CHINA);
		request.setAttribute("bean", bean);
		hidden.setValue("requestScope.bean");
		html = run(hidden);
		assertTrue(html, html.contains("id=\"e_title\"  name=\"e_title\"  value=\"a &quot;b&quot; &lt;c&gt;\" >"));
		// Quotes and angle brackets are escaped, and a Locale is written as its string form zh_CN.
		assertTrue(html, html.contains("name=\"e_place\"  value=\"zh_CN\" >"));
	}

	@Test
	public void numberInputFiltersKeysByType() throws Exception {
		form.set("amount", Integer.valueOf(12));
		NumberInputTag number = new NumberInputTag();
		number.setProperty("amount");
		number.setStyle("width:5");
		number.setReadonly("false");
		String html = run(number);
		// The style gets ime-mode:disabled in front of the given width.
		assertTrue(html, html.startsWith("<input type=\"text\"  id=\"amount\"  name=\"amount\"  class=\"text\""
				+ "  style=\"ime-mode:disabled;width:5\"  readonly=\"readonly\" value=\"12\"  onkeypress=\"var k=event.keyCode;"));
		// The default type accepts only key codes 48 to 57, the digits, and not 46, the point.
		assertTrue(html.contains("if(k<=57&&k>=48) return true;") && !html.contains("k==46"));
		number.setType("Double");
		// The Double type also accepts key code 46, the point.
		assertTrue(run(number).contains("if((k==46)||"));
		number.setType(null);
		// With no type, no key filter is written.
		assertFalse(run(number).contains("onkeypress"));
	}

	@Test
	public void pagerLinksOnlyTheEnabledPages() throws Exception {
		// 25 rows at 10 per page make three pages, so page 2 has both a previous and a next page.
		PaginationSupport middle = new PaginationSupport(2, 10);
		middle.setTotalCount(25);
		request.setAttribute("ps", middle);
		PagerTag pager = new PagerTag();
		pager.setPageAttributeName("ps");
		pager.setFormName("f");
		String html = run(pager);
		String click = "onclick=\"javascript:var form = document.getElementsByName('f')[0];document.getElementById('pageNum').value=";
		assertTrue(html, html.startsWith("<a href=\"#\" " + click + "1;form.submit();return false;\" >上一页</a><a href=\"#\" "
				+ click + "3;form.submit();return false;\" >下一页</a>"));
		// The current page number goes into the hidden pageNum field, which the links' scripts
		// change before submitting.
		assertTrue(html, html.contains("id=\"pageNum\"  name=\"pageNum\"  value=\"2\" >"));
		assertTrue(html, html.endsWith("当前的信息：共25条记录/共3页"));

		PaginationSupport only = new PaginationSupport(1, 10);
		only.setTotalCount(5);
		request.getSession().setAttribute("ps", only);
		pager.setScope("session");
		html = run(pager);
		assertFalse(html, html.contains("</a>"));
		// A single page has neither link but still prints its totals.
		assertTrue(html, html.endsWith("共5条记录/共1页"));
		pager.setPageAttributeName("none");
		// A missing attribute prints nothing.
		assertEquals("", run(pager));
	}
}
