package com.tordevan.common.jbpm.servlet;

import com.tordevan.common.utils.app.ServiceContext;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.jbpm.JbpmContext;
import org.jbpm.graph.def.ProcessDefinition;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternResolver;
import org.springmodules.workflow.jbpm31.JbpmTemplate;

/**
 * General process definition auto deploy servlet. When the init parameter
 * 'enabled' is "true", it will deploy all the 'processdefinition.xml' files
 * under '/jbpm' folder when this servlet loads.
 * For example, when we have process definition files as follows:
 * <ul>
 * <li>/jbpm/common/processdefinition.xml
 * <li>/jbpm/contract/processdefinition.xml
 * <li>/jbpm/contract/something/processdefinition.xml
 * </ul>
 * These files will be deployed once the 'AutoDeployServlet' loads.
 * 
 *
 * 对流程定义进行自动部署
 */
public class AutoDeployServlet extends HttpServlet {
	private static final long serialVersionUID = -8550703508757098510L;

	/**
	 * 
	 * @return   定义文件夹
	 */
	private List<String> getJbpmFolders() {
		final String pattern = "classpath*:/jbpm/**/processdefinition.xml";
		final int length = "processdefinition.xml".length();
		ResourcePatternResolver rpr = new PathMatchingResourcePatternResolver(this.getClass().getClassLoader());
		List<String> results = new ArrayList<String>();
		try {
			Resource[] resources = rpr.getResources(pattern);
			for (int idx = 0; idx < resources.length; idx++) {
				// getFile only works for resources on the file system; a definition packed inside
				// a jar throws here, and that IOException ends the whole scan.
				String filename = resources[idx].getFile().getAbsolutePath();
				// Strips "/processdefinition.xml" (name length plus the separator) to leave the
				// folder, e.g. "C:\app\classes\jbpm\contract\processdefinition.xml" becomes
				// "C:\app\classes\jbpm\contract".
				String folder = filename.substring(0, filename.length() - length - 1);
				folder = StringUtils.replace(folder, "\\", "/");
				// Backslashes were turned into slashes first so this search also matches on
				// Windows; the result keeps the leading "/jbpm/...", which is later used as a
				// classpath path.
				int pos = folder.indexOf("/jbpm/");
				folder = folder.substring(pos);
				results.add(folder);
			}
			return results;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return results;
	}

	/**
	 * 生成zip文件
	 * @param path
	 * @param filename
	 * @throws IOException
	 */
	private void createZip(String path, String filename) throws IOException {
		byte[] buffer = new byte[256];
		ZipOutputStream zipOutputStream = null;
		// Every folder must hold all three files; a missing one leaves the stream null and the
		// read below throws a NullPointerException, which the init loop does not catch.
		String[] filenames = {"gpd.xml", "processdefinition.xml", "processimage.jpg"};
		try {
			OutputStream os = new FileOutputStream(filename);
			zipOutputStream = new ZipOutputStream(os);
			for (int idx = 0; idx < filenames.length; idx++) {
				zipOutputStream.putNextEntry(new ZipEntry(filenames[idx]));
				InputStream is = null;
				try {
					is = this.getClass().getResourceAsStream(path + "/" + filenames[idx]);
					int bytesRead;
					while ((bytesRead = is.read(buffer)) != -1) {
						zipOutputStream.write(buffer, 0, bytesRead);
					}
				} finally {
					IOUtils.closeQuietly(is);
				}
			}
		} finally {
			IOUtils.closeQuietly(zipOutputStream);
		}
	}

	/**
	 * 流程定义部署
	 * @param filename
	 * @throws IOException
	 */
	private void deploy(String filename) throws IOException {
		ZipInputStream zis = new ZipInputStream(new FileInputStream(filename));
		JbpmContext jbpmContext = ServiceContext.getInstance().getBean("jbpmTemplate", JbpmTemplate.class).getJbpmConfiguration().createJbpmContext();
		ProcessDefinition processDefinition = ProcessDefinition.parseParZipInputStream(zis);
		jbpmContext.deployProcessDefinition(processDefinition);
		// These closes are not in a finally block, so a failed parse or deploy leaves the stream
		// and context open.
		zis.close();
		jbpmContext.close();
	}

	@Override
	public void init(ServletConfig config) throws ServletException {
		super.init(config);

		String enabled = config.getInitParameter("enabled");
		if ("true".equals(enabled)) {
			// Every folder reuses this one archive path, so each folder must be zipped and
			// deployed before the next overwrites it.
			String tempFile = "/temp.zip";
			List<String> list = getJbpmFolders();
			for (Iterator<String> itr = list.iterator(); itr.hasNext();) {
				try {
					String path = itr.next();
					createZip(path, tempFile);
					deploy(tempFile);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
