/*
 * Drives the Struts action bean "/expense" directly through execute with mock requests, checking
 * its forwards, request attributes and response bodies, and what ExpenseManager reads back
 * afterwards. The converter and validator plug-ins are set up once for the class against a shared
 * mock servlet context. Each test runs between TestContext.begin() and end(), and calls
 * TestContext.next() between writing data and reading it back. The run helper builds a fresh
 * request and response for each call and keeps them in fields for the assertions that follow.
 * Uploaded files are in-memory FormFile proxies, and the annex tests write real files under an
 * upload directory.
 */
package com.tordevan.example.action;

import static org.junit.Assert.*;

import com.tordevan.common.TestContext;
import com.tordevan.common.core.exception.BusinessException;
import com.tordevan.common.utils.convertors.ConverterPlugIn;
import com.tordevan.example.model.Expense;
import com.tordevan.example.service.ExpenseManager;
import com.tordevan.systemmanage.sysmaintain.model.PubAnnex;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.Globals;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.config.impl.ModuleConfigImpl;
import org.apache.struts.upload.FormFile;
import org.apache.struts.util.MessageResources;
import org.apache.struts.validator.LazyValidatorForm;
import org.apache.struts.validator.ValidatorPlugIn;
import org.hibernate.criterion.Restrictions;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;

public class ExpenseActionTest {

	private static final ConverterPlugIn CONVERTERS = new ConverterPlugIn();

	private static final MockServletContext WEB = new MockServletContext("", new FileSystemResourceLoader());

	/**
	 * Overriding getServletContext hands the plug-ins and forms the mock context, because this
	 * servlet is never initialised with a ServletConfig.
	 */
	private static final ActionServlet SERVLET = new ActionServlet() {
		public ServletContext getServletContext() {
			return WEB;
		}
	};

	private final ActionMapping mapping = new ActionMapping();

	private ExpenseManager manager;

	private Action action;

	private MockHttpServletRequest request;

	private MockHttpServletResponse response;

	@BeforeClass
	public static void plugIns() throws Exception {
		CONVERTERS.setConfigPath("/config/converters.xml");
		// The converter plug-in gets no module config, while the validator below gets a module
		// that is then registered on the context.
		CONVERTERS.init(SERVLET, null);
		ValidatorPlugIn validator = new ValidatorPlugIn();
		// Both rule files are read from paths relative to the working directory, so the tests must
		// run from a directory that holds both src and example.
		validator.setPathnames("src/main/webapp/WEB-INF/validator-rules.xml,example/src/main/webapp/WEB-INF/validation.xml");
		ModuleConfigImpl module = new ModuleConfigImpl("");
		validator.init(SERVLET, module);
		// The module and the ApplicationResources bundle are registered under the Struts keys, so
		// that validation and error messages can find them through the context.
		WEB.setAttribute(Globals.MODULE_KEY, module);
		WEB.setAttribute(Globals.MESSAGES_KEY, MessageResources.getMessageResources("ApplicationResources"));
	}

	@AfterClass
	public static void unregister() {
		// Called once after all tests, to pair with the init calls above.
		CONVERTERS.destroy();
	}

	@Before
	public void setUp() {
		TestContext.begin();
		manager = TestContext.bean("expenseManager");
		action = TestContext.bean("/expense");
		// run sends the handler name in the "method" request parameter, and this setting names
		// that parameter.
		mapping.setParameter("method");
		mapping.setName("expenseForm");
		for (String name : new String[] { "list", "create", "edit", "view", "success" }) {
			// Each forward's path is "/" plus its name, so run returns "/list" for the list
			// forward.
			mapping.addForwardConfig(new ActionForward(name, "/" + name, false));
		}
	}

	@After
	public void tearDown() {
		TestContext.end();
	}

	private static LazyValidatorForm form(Object... values) {
		LazyValidatorForm form = new LazyValidatorForm();
		form.setServlet(SERVLET);
		// Values come as name and value pairs; an odd count would read past the end of the array.
		for (int i = 0; i < values.length; i += 2) {
			form.set((String) values[i], values[i + 1]);
		}
		return form;
	}

	private String run(String method, ActionForm form, Object... params) throws Exception {
		request = new MockHttpServletRequest();
		request.addParameter("method", method);
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter((String) params[i], String.valueOf(params[i + 1]));
		}
		response = new MockHttpServletResponse();
		ActionForward forward = action.execute(mapping, form, request, response);
		// A null forward means the action wrote the response itself, as the download tests expect.
		return forward == null ? null : forward.getPath();
	}

	private Expense expense(String title, String type) {
		Expense e = new Expense();
		e.setTitle(title);
		e.setTypeCode(type);
		manager.save(e);
		return e;
	}

	@Test
	public void listsPageByPageAndShowsTheCreateAndViewPages() throws Exception {
		// A type unique to this run keeps rows left by other tests out of the count.
		String type = "L" + System.nanoTime();
		for (int i = 0; i < 12; i++) {
			expense("e", type);
		}
		TestContext.next();
		// Page 2 (ec_p) of the 12 rows holds the last 2, while totalRows still reports all 12.
		assertEquals("/list", run("list", form(), "typeCode", type, "ec_p", 2));
		assertEquals(2, ((List<?>) request.getAttribute("expenseList")).size());
		assertEquals(12, request.getAttribute("totalRows"));
		assertEquals("/create", run("create", form()));
		// An unknown id goes back to the list with an error set, instead of failing.
		assertEquals("/list", run("view", form(), "id", -1));
		assertNotNull(request.getAttribute(Globals.ERROR_KEY));
		Expense e = expense("shown", type);
		assertEquals("/view", run("view", form(), "id", e.getId()));
		assertEquals("shown", ((Expense) request.getAttribute("expense")).getTitle());
	}

	@Test
	public void savesNewAndExistingEntitiesAndWritesTheAlertScripts() throws Exception {
		String type = "S" + System.nanoTime();
		// The form strings end up as the entity's amount, date and employee id, as the readback
		// below shows.
		assertEquals("/success", run("save", form("title", "Taxi", "amount", "12.50", "applyDate", "2026-12-01",
				"typeCode", type, "empId", "1")));
		TestContext.next();
		Expense e = manager.findUniqueBy("typeCode", type);
		assertEquals("12.50 2026-12-01 1", e.getAmount() + " " + e.getApplyDate() + " " + e.getEmpId());
		for (String method : new String[] { "save", "issue", "upReport", "toReturn", "saveExtend" }) {
			// Each save-like method works on the same id and returns /success, and every one
			// except saveExtend writes a script into the response.
			assertEquals(method, "/success", run(method, form("title", "Train", "amount", ""), "id", e.getId()));
			assertEquals(method, !"saveExtend".equals(method), response.getContentAsString().startsWith("<script"));
		}
		TestContext.next();
		e = manager.get(e.getId());
		// An empty amount is stored as null, while typeCode, which is absent from these forms,
		// keeps its earlier value.
		assertEquals("Train" + null + type, e.getTitle() + e.getAmount() + e.getTypeCode());
		ExpenseAction a = (ExpenseAction) action;
		// After setSaveMessage, saveMessage writes the alert script and leaves no messages in the
		// request.
		a.setSaveMessage(request);
		a.saveMessage(request, response = new MockHttpServletResponse());
		assertTrue(response.getContentAsString().startsWith("<script"));
		assertNull(a.getAllMessage(request));
	}

	@Test
	public void deleteRemovesTheRow() throws Exception {
		Expense e = expense("gone", null);
		TestContext.next();
		assertEquals("/success", run("delete", form(), "id", e.getId()));
		assertTrue(response.getContentAsString().startsWith("<script"));
		TestContext.next();
		assertNull(manager.get(e.getId()));
	}

	@Test
	public void sendsValidationErrorsAndBusinessExceptionsBackToEdit() throws Exception {
		// An empty title fails validation and returns to edit with errors set.
		assertEquals("/edit", run("save", form("title", "")));
		assertNotNull(request.getAttribute(Globals.ERROR_KEY));
		// A subclass whose save hook throws shows that a BusinessException becomes an error on the
		// edit page. It is created here rather than taken from the context, so the manager has to
		// be set by hand.
		ExpenseAction refusing = new ExpenseAction() {
			protected boolean beforeSaveEntity(ActionForm form, HttpServletRequest request, Expense object) {
				throw new BusinessException("over budget");
			}
		};
		refusing.setExpenseManager(manager);
		action = refusing;
		assertEquals("/edit", run("save", form("title", "Hotel")));
		assertTrue(request.getAttribute(Globals.ERROR_KEY).toString().contains("over budget"));
	}

	@Test
	public void storesDownloadsShowsAndDeletesAnnexes() throws Exception {
		File dir = new File("upload");
		// mkdirs returns false when the directory already exists, so finally removes only a
		// directory that this test made.
		boolean made = dir.mkdirs();
		byte[] bytes = "jpeg bytes".getBytes();
		String title = "R" + System.nanoTime();
		try {
			PubAnnex annex = saveWithAnnex(title, "receipt.jpg", bytes);
			// The annex takes its name from filename1 and its type from the file's extension.
			assertEquals("Bill" + "jpg", annex.getFilename() + annex.getFiletype());
			// Download and image display write the stored bytes themselves, hence the null
			// forward, each with its own content type.
			assertNull(run("downloadSingle", form(), "annexId", annex.getId()));
			assertEquals("application/octet-stream", response.getContentType());
			assertArrayEquals(bytes, response.getContentAsByteArray());
			assertNull(run("showImage", form(), "annexId", annex.getId()));
			assertEquals("image/jpeg", response.getContentType());
			assertArrayEquals(bytes, response.getContentAsByteArray());
			// The stored file is deleted first; saving with deleteannex, an id list ending in a
			// comma, then removes the annex row.
			assertTrue(new File(annex.getFileaddress()).delete());
			run("save", form("title", title), "id", annex.getMaintableid(), "deleteannex", annex.getId() + ",");
			TestContext.next();
			assertNull(manager.get(PubAnnex.class, annex.getId()));
			// uploadFileSingle returns the path of the file it stored under the given directory.
			String single = ((ExpenseAction) action).uploadFileSingle(
					form("photo", file("p.png", bytes)), request, "photo", "upload/");
			assertEquals(bytes.length, new File(single).length());
			assertTrue(new File(single).delete());
		} finally {
			if (made) {
				dir.delete();
			}
		}
	}

	@Test
	public void storesAFileNamedWithoutADot() throws Exception {
		File dir = new File("upload");
		boolean made = dir.mkdirs();
		byte[] bytes = "plain bytes".getBytes();
		String title = "D" + System.nanoTime();
		try {
			PubAnnex annex = saveWithAnnex(title, "receipt", bytes);
			// A name without a dot gives an empty file type, yet download and single upload still
			// store and return every byte.
			assertEquals("", annex.getFiletype());
			assertNull(run("downloadSingle", form(), "annexId", annex.getId()));
			assertArrayEquals(bytes, response.getContentAsByteArray());
			assertTrue(new File(annex.getFileaddress()).delete());
			String single = ((ExpenseAction) action).uploadFileSingle(
					form("photo", file("p", bytes)), request, "photo", "upload/");
			assertEquals(bytes.length, new File(single).length());
			assertTrue(new File(single).delete());
		} finally {
			if (made) {
				dir.delete();
			}
		}
	}

	/** Saves a new expense with one annex named "Bill" and returns that annex. */
	private PubAnnex saveWithAnnex(String title, String fileName, byte[] bytes) throws Exception {
		// The file and its name use index 1, which matches annexcount 1.
		run("save", form("title", title, "thefile1", file(fileName, bytes)), "annexcount", 1, "filename1", "Bill");
		TestContext.next();
		Expense e = manager.findUniqueBy("title", title);
		// The annex is found by the table name EXPENSE and the new expense's id; uniqueResult
		// throws if more than one row matches.
		return (PubAnnex) manager.createCriteria(PubAnnex.class, Restrictions.eq("maintable", "EXPENSE"),
				Restrictions.eq("maintableid", e.getId())).uniqueResult();
	}

	/** An uploaded file held in memory. */
	private static FormFile file(final String name, final byte[] data) {
		return (FormFile) Proxy.newProxyInstance(FormFile.class.getClassLoader(), new Class[] { FormFile.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						String m = method.getName();
						// Only the name, size and content stream are answered, and every other
						// method returns null. A new stream on each call lets the bytes be read
						// more than once.
						return m.equals("getFileName") ? name : m.equals("getFileSize") ? (Object) data.length
								: m.equals("getInputStream") ? new ByteArrayInputStream(data) : null;
					}
				});
	}
}
