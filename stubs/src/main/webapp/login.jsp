<%--
  Sign-in stand-in: not part of the application. The real sign-in lives outside these files;
  this page only puts a UserInfo for the chosen employee into the session as "userinfo".
--%>
<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"
	import="com.tordevan.basicmanager.model.Employee,com.tordevan.basicmanager.service.EmployeeManager,com.tordevan.common.utils.app.ServiceContext,com.tordevan.systemmanage.model.UserInfo" %>
<%
	EmployeeManager employees = ServiceContext.getInstance().getBean("employeeManager", EmployeeManager.class);
	String empid = request.getParameter("empid");
	if (empid != null && employees.get(Integer.valueOf(empid)) != null) {
		UserInfo user = new UserInfo();
		user.setUserempid(Integer.valueOf(empid));
		session.setAttribute("userinfo", user);
		response.sendRedirect(request.getContextPath() + "/index.jsp");
		return;
	}
%>
<html><head><title>Sign in</title></head><body>
<h2>Sign in (stand-in)</h2>
<form method="post" action="login.jsp">
<select name="empid">
<% for (Employee e : employees.getAll()) { %>
<option value="<%= e.getId() %>"><%= e.getId() %> <%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(e.getName()) %></option>
<% } %>
</select>
<input type="submit" value="Sign in" />
</form>
</body></html>
