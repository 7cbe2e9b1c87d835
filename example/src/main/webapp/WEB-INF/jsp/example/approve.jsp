<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<html><head><title>Approve</title></head><body>
<h2>Approve: <c:out value="${expense.title}" /></h2>
<jsp:include page="/WEB-INF/jsp/common/messages.jsp" />
<html:form action="/expenseFlow" method="post">
<input type="hidden" name="method" value="approve" />
<input type="hidden" name="id" value="${expense.id}" />
<input type="hidden" name="tiid" value="${tiid}" />
<t:hiddenCreator value="expense" />
<p>Amount ${expense.amount}, type <t:dictDisplay property="typeCode" type="Basedic" />, applicant <t:userName id="${expense.empId}" /></p>
<p>Result: <select name="approveResult"><c:forEach var="tr" items="${transitions}"><option value="<c:out value='${tr.name}' />"><c:out value="${tr.name}" /></option></c:forEach></select></p>
<p>Remark: <textarea name="approveRemark" rows="3" cols="40"></textarea></p>
<p>By <t:userName id="${userInfo.userempid}" /> on <fmt:formatDate value="${currDate}" pattern="yyyy-MM-dd" /></p>
<input type="submit" value="Approve" />
</html:form>
<a href="${ctx}/expenseFlow.do?method=listMyTask">Back</a>
</body></html>
