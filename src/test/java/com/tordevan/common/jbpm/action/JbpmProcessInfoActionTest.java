/*
 * Drives the "/jbpmProcessInfo" Struts action bean through its dispatch methods with mock
 * requests. It checks the forward path, the request attributes and the stored rows. setUp builds a
 * mapping whose "method" parameter picks the method, with forwards named list, edit, view, setting
 * and success. run makes a fresh request for each call. One test deploys testflow and replaces its
 * task actors through setting and saveSetting; the other saves, lists, edits, views and deletes a
 * process info.
 */
package com.tordevan.common.jbpm.action;

import static org.junit.Assert.*;

import com.tordevan.common.TestContext;
import com.tordevan.common.jbpm.service.JbpmManager;
import com.tordevan.common.jbpm.service.JbpmManagerTest;
import com.tordevan.common.jbpm.service.JbpmProcessInfoManager;
import com.tordevan.common.jbpm.service.JbpmTaskActorManager;
import com.tordevan.common.utils.excel.PaginationSupport;
import com.tordevan.extend.model.JbpmProcessInfo;
import com.tordevan.extend.model.JbpmTaskActor;
import com.tordevan.systemmanage.model.SysRole;

import java.util.List;

import javax.servlet.ServletContext;

import org.apache.commons.validator.ValidatorResources;
import org.apache.struts.Globals;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.config.impl.ModuleConfigImpl;
import org.apache.struts.validator.LazyValidatorForm;
import org.apache.struts.validator.ValidatorPlugIn;
import org.jbpm.graph.def.ProcessDefinition;
import org.jbpm.taskmgmt.def.Task;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class JbpmProcessInfoActionTest {

	/**
	 * One mapping serves every run in a test; setUp adds its forwards, each with path "/" + name +
	 * ".do".
	 */
	private final ActionMapping mapping = new ActionMapping();

	/**
	 * Holds the request of the latest run, so a test can read the attributes the action set on it.
	 */
	private MockHttpServletRequest request;

	/**
	 * Overrides getServletContext so forms reach TestContext.SERVLET_CONTEXT, where setUp stores
	 * the validator resources.
	 */
	private static final ActionServlet SERVLET = new ActionServlet() {
		public ServletContext getServletContext() {
			return TestContext.SERVLET_CONTEXT;
		}
	};

	@Before
	public void setUp() {
		TestContext.begin();
		// Stores an empty ValidatorResources under the plug-in key in the servlet context that
		// LazyValidatorForm reaches through SERVLET.
		TestContext.SERVLET_CONTEXT.setAttribute(ValidatorPlugIn.VALIDATOR_KEY, new ValidatorResources());
		mapping.setParameter("method");
		for (String name : new String[] { "list", "edit", "view", "setting", "success" }) {
			mapping.addForwardConfig(new ActionForward(name, "/" + name + ".do", false));
		}
	}

	@After
	public void tearDown() {
		TestContext.end();
	}

	/**
	 * params alternate name and value; an odd count throws at params[i + 1]. Returns only the path
	 * of the forward the action chose.
	 */
	private String run(String method, LazyValidatorForm form, String... params) throws Exception {
		request = new MockHttpServletRequest();
		request.addParameter("method", method);
		// Struts reads the module config from this request attribute; an empty prefix stands for
		// the default module.
		request.setAttribute(Globals.MODULE_KEY, new ModuleConfigImpl(""));
		form.setServlet(SERVLET);
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		return ((Action) TestContext.bean("/jbpmProcessInfo")).execute(mapping, form, request,
				new MockHttpServletResponse()).getPath();
	}

	@Test
	public void settingListsTheLatestTasksAndSaveSettingReplacesTheirActors() throws Exception {
		Integer role = JbpmManagerTest.deploy("H", "L");
		// Deploys testflow with check of type H and review of type L, then opens its setting page.
		assertEquals("/setting.do", run("setting", new LazyValidatorForm(), "pd_code", "testflow"));
		ProcessDefinition pd = (ProcessDefinition) request.getAttribute("pd");
		assertEquals(((JbpmManager) TestContext.bean("jbpmManager")).getLastProcessDefinition("testflow"), pd);
		List<?> tasks = (List<?>) request.getAttribute("taskList");
		// testflow has four tasks (draft, check, review and redo), and the list must give them in
		// ascending id order.
		assertEquals(4, tasks.size());
		for (int i = 1; i < 4; i++) {
			assertTrue(((Task) tasks.get(i - 1)).getId() < ((Task) tasks.get(i)).getId());
		}
		JbpmTaskActorManager actors = TestContext.bean("jbpmTaskActorManager");
		// The two actors are the ones deploy saved for check and review.
		assertEquals(2, ((List<?>) request.getAttribute("actors")).size());
		assertTrue(((List<?>) request.getAttribute("roles")).contains(actors.get(SysRole.class, role)));
		long check = pd.getTaskMgmtDefinition().getTask("check").getId();
		long review = pd.getTaskMgmtDefinition().getTask("review").getId();
		// saveSetting reads repeated task_id, role_id and task_type values as triples. Check gets
		// an empty role and type S; review gets the role and type H.
		String path = run("saveSetting", new LazyValidatorForm(), "pd_code", "testflow", "pd_id", "" + pd.getId(),
				"task_id", "" + check, "role_id", "", "task_type", "S", "task_id", "" + review, "role_id", "" + role,
				"task_type", "H");
		// The action redirects back to setting with both parameters in either order; the unescaped
		// dot in the pattern also matches "?".
		assertTrue(path, path.matches("/success.do.(pd_code=testflow&method=setting|method=setting&pd_code=testflow)"));
		TestContext.next();
		// Still two rows, so saveSetting replaced deploy's actors instead of adding to them.
		assertEquals(2, actors.queryByPdid(pd.getId()).size());
		JbpmTaskActor a = actors.queryByTaskId(check), b = actors.queryByTaskId(review);
		// Check's empty role_id is stored as null, which string concatenation prints as "null";
		// review keeps type H and the role.
		assertEquals("Snull/H" + role, a.getTask_type() + a.getRole_id() + "/" + b.getTask_type() + b.getRole_id());
	}

	@Test
	public void savesListsEditsAndDeletesProcessInfos() throws Exception {
		LazyValidatorForm form = new LazyValidatorForm();
		// A nanoTime code keeps this run's row apart from earlier ones, so findUniqueBy finds
		// exactly one.
		String code = "p" + System.nanoTime();
		form.set("pd_code", code);
		assertEquals("/success.do", run("save", form));
		TestContext.next();
		JbpmProcessInfoManager manager = TestContext.bean("jbpmProcessInfoManager");
		JbpmProcessInfo info = manager.findUniqueBy("pd_code", code);
		assertEquals("/list.do", run("list", form));
		assertTrue(((PaginationSupport) request.getAttribute("jbpmProcessInfoList")).getDatas().size() > 0);
		for (String method : new String[] { "edit", "view" }) {
			// Id -1 matches no row, so both edit and view return to the list with errors in the
			// request.
			assertEquals("/list.do", run(method, form, "id", "-1"));
			assertNotNull(request.getAttribute(Globals.ERROR_KEY));
		}
		assertEquals("/success.do", run("delete", form, "id", "" + info.getId()));
		TestContext.next();
		// After delete, get answers null for the old id.
		assertNull(manager.get(info.getId()));
	}
}
