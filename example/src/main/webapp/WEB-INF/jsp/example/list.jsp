<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<html><head><title>Expenses</title></head><body>
<h2>Expenses</h2>
<jsp:include page="/WEB-INF/jsp/common/messages.jsp" />
<form method="get" action="${ctx}/expense.do"><input type="hidden" name="method" value="list" />
Type code: <input type="text" name="typeCode" value="<c:out value='${param.typeCode}' />" /> <input type="submit" value="Search" /></form>
<table border="1">
<tr><th>Id</th><th>Title</th><th>Amount</th><th>Date</th><th>Type</th><th>Applicant</th><th>Status</th><th></th></tr>
<c:forEach var="e" items="${expenseList}">
<tr><td>${e.id}</td><td><a href="${ctx}/expense.do?method=view&id=${e.id}"><c:out value="${e.title}" /></a></td>
<td>${e.amount}</td><td><fmt:formatDate value="${e.applyDate}" pattern="yyyy-MM-dd" /></td>
<td><t:dictDisplayEl value="${e.typeCode}" type="Basedic" /></td><td><t:userName id="${e.empId}" /></td>
<td>${empty e.wf_status ? 'draft' : 'in process'}</td>
<td><a href="${ctx}/expense.do?method=edit&id=${e.id}">Edit</a>
 <a href="${ctx}/expense.do?method=delete&id=${e.id}">Delete</a>
 <c:if test="${empty e.wf_instance_id}"><a href="${ctx}/expenseFlow.do?method=submit&id=${e.id}">Submit</a></c:if>
 <c:if test="${not empty e.wf_instance_id}"><a href="${ctx}/expenseFlow.do?method=showHistory&id=${e.id}">History</a></c:if></td></tr>
</c:forEach>
</table>
<p>${totalRows} rows.
<c:if test="${param.ec_p > 1}"><a href="${ctx}/expense.do?method=list&ec_p=${param.ec_p - 1}">Previous</a></c:if>
<c:if test="${(empty param.ec_p ? 1 : param.ec_p) * 10 < totalRows}"><a href="${ctx}/expense.do?method=list&ec_p=${(empty param.ec_p ? 1 : param.ec_p) + 1}">Next</a></c:if></p>
<a href="${ctx}/expense.do?method=create">New</a> | <a href="${ctx}/expenseFlow.do?method=listMyTask">My tasks</a> | <a href="${ctx}/index.jsp">Home</a>
</body></html>
