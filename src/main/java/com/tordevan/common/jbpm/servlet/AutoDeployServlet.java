package com.tordevan.common.jbpm.servlet;

import com.tordevan.common.utils.app.ServiceContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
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
				// The URL's path also serves a definition packed inside a jar, e.g.
				// "file:/app/lib/x.jar!/jbpm/contract/processdefinition.xml".
				String filename = URLDecoder.decode(resources[idx].getURL().getPath(), "UTF-8");
				// Strips "/processdefinition.xml" (name length plus the separator) to leave the
				// folder, e.g. "/C:/app/classes/jbpm/contract/processdefinition.xml" becomes
				// "/C:/app/classes/jbpm/contract".
				String folder = filename.substring(0, filename.length() - length - 1);
				folder = StringUtils.replace(folder, "\\", "/");
				// Backslashes were turned into slashes first so this search also matches on
				// Windows; the result keeps the leading "/jbpm/...", which is later used as a
				// classpath path.
				int pos = (folder + "/").indexOf("/jbpm/");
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
		// Every folder must hold all three files; a missing one fails this folder with a
		// FileNotFoundException, which the init loop reports before going on to the next folder.
		String[] filenames = {"gpd.xml", "processdefinition.xml", "processimage.jpg"};
		try {
			OutputStream os = new FileOutputStream(filename);
			zipOutputStream = new ZipOutputStream(os);
			for (int idx = 0; idx < filenames.length; idx++) {
				zipOutputStream.putNextEntry(new ZipEntry(filenames[idx]));
				InputStream is = null;
				try {
					is = this.getClass().getResourceAsStream(path + "/" + filenames[idx]);
					if (is == null) {
						throw new FileNotFoundException(path + "/" + filenames[idx]);
					}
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
		try {
			ProcessDefinition processDefinition = ProcessDefinition.parseParZipInputStream(zis);
			jbpmContext.deployProcessDefinition(processDefinition);
		} finally {
			IOUtils.closeQuietly(zis);
			jbpmContext.close();
		}
	}

	@Override
	public void init(ServletConfig config) throws ServletException {
		super.init(config);

		String enabled = config.getInitParameter("enabled");
		if ("true".equals(enabled)) {
			// Each folder is zipped into its own temporary archive, deleted once deployed.
			List<String> list = getJbpmFolders();
			for (Iterator<String> itr = list.iterator(); itr.hasNext();) {
				File tempFile = null;
				try {
					String path = itr.next();
					tempFile = File.createTempFile("processdefinition", ".zip");
					createZip(path, tempFile.getPath());
					deploy(tempFile.getPath());
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (tempFile != null) {
						tempFile.delete();
					}
				}
			}
		}
	}
}
