<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<html><head><title>History</title></head><body>
<h2>History of <c:out value="${expense.title}" /></h2>
<table border="1">
<tr><th>Task</th><th>By</th><th>Date</th><th>Remark</th></tr>
<c:forEach var="log" items="${logs}">
<tr><td><c:out value="${log.task_name}" /></td><td><t:userName id="${log.approve_user}" /></td>
<td><fmt:formatDate value="${log.approve_date}" pattern="yyyy-MM-dd HH:mm:ss" /></td><td><c:out value="${log.approve_note}" /></td></tr>
</c:forEach>
</table>
<a href="${ctx}/expense.do?method=list">Expenses</a>
</body></html>
