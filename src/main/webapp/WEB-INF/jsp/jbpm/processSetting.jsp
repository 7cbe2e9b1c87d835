<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<html><head><title>Task settings</title></head><body>
<h2>Task settings of <c:out value="${pd.name}" /> (version ${pd.version})</h2>
<jsp:include page="/WEB-INF/jsp/common/messages.jsp" />
<form method="post" action="${ctx}/jbpmProcessInfo.do">
<input type="hidden" name="method" value="saveSetting" />
<input type="hidden" name="pd_code" value="<c:out value='${pd_code}' />" />
<input type="hidden" name="pd_id" value="${pd.id}" />
<table border="1">
<tr><th>Task</th><th>Role</th><th>Assigned to</th></tr>
<c:forEach var="task" items="${taskList}">
<c:set var="actor" value="${null}" />
<c:forEach var="a" items="${actors}"><c:if test="${a.task_id == task.id}"><c:set var="actor" value="${a}" /></c:if></c:forEach>
<tr><td><input type="hidden" name="task_id" value="${task.id}" /><c:out value="${task.name}" /></td>
<td><select name="role_id"><option value=""></option>
<c:forEach var="r" items="${roles}"><option value="${r.id}" <c:if test="${actor.role_id == r.id}">selected="selected"</c:if>><c:out value="${r.name}" /></option></c:forEach>
</select></td>
<td><select name="task_type">
<option value="L" <c:if test="${actor.task_type == 'L'}">selected="selected"</c:if>>role pool (L)</option>
<option value="H" <c:if test="${actor.task_type == 'H'}">selected="selected"</c:if>>chosen person (H)</option>
<option value="S" <c:if test="${actor.task_type == 'S'}">selected="selected"</c:if>>starter (S)</option>
</select></td></tr>
</c:forEach>
</table>
<input type="submit" value="Save" />
</form>
<a href="${ctx}/jbpmProcessInfo.do?method=list">Back</a>
</body></html>
