<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<html><head><title>My tasks</title></head><body>
<h2>My tasks</h2>
<jsp:include page="/WEB-INF/jsp/common/messages.jsp" />
<table border="1">
<tr><th>Expense</th><th>Task</th><th>Since</th><th></th></tr>
<c:forEach var="task" items="${taskList}">
<tr><td><c:out value="${task.processTitle}" /></td><td><c:out value="${task.tiName}" /></td>
<td><fmt:formatDate value="${task.tiCreate}" pattern="yyyy-MM-dd HH:mm" /></td>
<td><a href="${ctx}/expenseFlow.do?method=showApprove&id=${task.entityId}&tiid=${task.tiid}">Approve</a>
 <a href="${ctx}/expenseFlow.do?method=showHistory&id=${task.entityId}">History</a></td></tr>
</c:forEach>
</table>
<form name="taskForm" method="get" action="${ctx}/expenseFlow.do"><input type="hidden" name="method" value="listMyTask" />
<p>Expenses: <c:forEach var="e" items="${expenseList.datas}"><c:out value="${e.title}" />; </c:forEach></p>
<t:pager pageAttributeName="expenseList" formName="taskForm" />
<script type="text/javascript">var p = document.getElementById('pageNum'); if (p) p.name = 'expenseListpage';</script>
</form>
<a href="${ctx}/expense.do?method=list">Expenses</a> | <a href="${ctx}/index.jsp">Home</a>
</body></html>
