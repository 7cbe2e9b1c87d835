<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<html><head><title>Processes</title></head><body>
<h2>Processes</h2>
<jsp:include page="/WEB-INF/jsp/common/messages.jsp" />
<table border="1">
<tr><th>Id</th><th>Process code</th><th></th></tr>
<c:forEach var="p" items="${jbpmProcessInfoList.datas}">
<tr><td>${p.id}</td><td><c:out value="${p.pd_code}" /></td>
<td><a href="${ctx}/jbpmProcessInfo.do?method=setting&pd_code=${p.pd_code}">Task settings</a>
 <a href="${ctx}/jbpmProcessInfo.do?method=view&id=${p.id}">View</a>
 <a href="${ctx}/jbpmProcessInfo.do?method=edit&id=${p.id}">Edit</a>
 <a href="${ctx}/jbpmProcessInfo.do?method=delete&id=${p.id}">Delete</a></td></tr>
</c:forEach>
</table>
<p>Page ${jbpmProcessInfoList.page} of ${jbpmProcessInfoList.totalPages}, ${jbpmProcessInfoList.totalCount} rows.
<c:if test="${jbpmProcessInfoList.nextPageEnabled}"><a href="${ctx}/jbpmProcessInfo.do?method=list&jbpmProcessInfoListpage=${jbpmProcessInfoList.page + 1}">Next</a></c:if></p>
<a href="${ctx}/jbpmProcessInfo.do?method=create">New</a> | <a href="${ctx}/index.jsp">Home</a>
</body></html>
