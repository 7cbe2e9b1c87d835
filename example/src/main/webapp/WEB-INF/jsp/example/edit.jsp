<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<html><head><title>Expense</title></head><body>
<h2>Expense</h2>
<jsp:include page="/WEB-INF/jsp/common/messages.jsp" />
<html:form action="/expense" method="post" enctype="multipart/form-data">
<input type="hidden" name="method" value="save" />
<html:hidden property="id" />
<c:set var="empId" value="${empty expenseForm.map.empId ? sessionScope.userinfo.userempid : expenseForm.map.empId}" />
<input type="hidden" name="empId" value="${empId}" />
<table>
<tr><td>Title</td><td><html:text property="title" /></td></tr>
<tr><td>Amount</td><td><t:numberInput property="amount" type="double" /></td></tr>
<tr><td>Date</td><td><t:calendar name="applyDate" value="" /> (yyyy-MM-dd)</td></tr>
<tr><td>Type</td><td><t:datedicSelect property="typeCode" type="Basedic" /></td></tr>
<tr><td>Organisation id</td><td><html:text property="orgId" /> <t:organDisplay id="${expenseForm.map.orgId}" /></td></tr>
<tr><td>Project id</td><td><html:text property="projectId" /> <t:displayproj id="${expenseForm.map.projectId}" /></td></tr>
<tr><td>Applicant</td><td><t:userName id="${empId}" /></td></tr>
<tr><td>Annexes</td><td>
<input type="hidden" name="deleteannex" id="deleteannex" value="" />
<c:forEach var="a" items="${annexes}"><label><input type="checkbox" onclick="document.getElementById('deleteannex').value+='${a.id},'" />delete <c:out value="${a.filename}" /></label><br /></c:forEach>
<input type="hidden" name="annexcount" value="2" />
<c:forEach var="i" begin="1" end="2">Name <input type="text" name="filename${i}" /> <input type="file" name="thefile${i}" /><br /></c:forEach>
</td></tr>
</table>
<input type="submit" value="Save" />
</html:form>
<a href="${ctx}/expense.do?method=list">Back</a>
</body></html>
