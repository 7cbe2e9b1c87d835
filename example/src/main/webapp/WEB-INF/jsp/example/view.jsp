<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<html><head><title>Expense</title></head><body>
<h2>Expense <t:formProperty name="id" formName="expenseForm" /></h2>
<jsp:include page="/WEB-INF/jsp/common/messages.jsp" />
<table>
<tr><td>Title</td><td><c:out value="${expense.title}" /></td></tr>
<tr><td>Amount</td><td>${expense.amount}</td></tr>
<tr><td>Date</td><td><fmt:formatDate value="${expense.applyDate}" pattern="yyyy-MM-dd" /></td></tr>
<tr><td>Type</td><td><t:dictDisplayEl value="${expense.typeCode}" type="Basedic" /></td></tr>
<tr><td>Organisation</td><td><t:organDisplay id="${expense.orgId}" /></td></tr>
<tr><td>Project</td><td><t:displayproj id="${expense.projectId}" /></td></tr>
<tr><td>Applicant</td><td><t:userName id="${expense.empId}" /></td></tr>
<tr><td>Annexes</td><td><c:forEach var="a" items="${annexes}">
<a href="${ctx}/expense.do?method=downloadSingle&annexId=${a.id}"><c:out value="${a.filename}" /></a>
<c:if test="${a.filetype == 'jpg' || a.filetype == 'png' || a.filetype == 'gif'}">(<a href="${ctx}/expense.do?method=showImage&annexId=${a.id}">show</a>)</c:if><br /></c:forEach></td></tr>
</table>
<c:if test="${not empty expense.wf_instance_id}"><a href="${ctx}/expenseFlow.do?method=showHistory&id=${expense.id}">History</a> | </c:if>
<a href="${ctx}/expense.do?method=list">Back</a>
</body></html>
