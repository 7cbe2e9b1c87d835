/*
 * HTTP servlet that answers a GET with the value stored under the request parameter Key in
 * config.properties. The value is read through the shared Config cache and written back as GBK
 * text. Both the parameter and the looked-up value pass through StringHandler.strIsNull with an
 * empty fallback and are trimmed.
 */
package com.tordevan.common.utils.file;

import com.tordevan.common.utils.log.Debug;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Get configuration from the server.
 */

public class ConfigServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	private ServletConfig config = null; // the config

	private Config mCfg = null;

	/**
	 * Config tries this name as a path relative to the working directory first, then at the
	 * classpath root.
	 */
	private String mcfgfile = "config.properties";

	/**
	 * Keeps its own copy of config because getServletConfig below is overridden to return this
	 * field.
	 */
	public final void init(ServletConfig config) throws ServletException {
		super.init(config);
		this.config = config;
		Debug.Println("ConfigServlet start success !", true);
		mCfg = Config.getInstance();
	}

	public final ServletConfig getServletConfig() {
		return this.config;
	}

	public void destroy() {
		super.destroy();
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		// Must run before getParameter so the Key parameter is decoded as GBK. The response
		// encoding must likewise be set before getWriter.
		request.setCharacterEncoding("GBK");
		response.setCharacterEncoding("GBK");
		response.setContentType("text/html;charset=GBK");
		PrintWriter mOut = response.getWriter(); // print wirter

		String sKey = StringHandler.strIsNull(request.getParameter("Key"), "")
				.trim();
		String sValue = StringHandler.strIsNull(mCfg.getPropertyValue(
				mcfgfile, sKey), "").trim();

		mOut.write(sValue);
		mOut.flush();
		// Closing the writer ends the response body.
		mOut.close();

	}

}
