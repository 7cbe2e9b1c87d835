<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<html><head><title>Choose the next person</title></head><body>
<h2>Choose the next person<c:if test="${not empty role}"> of role <c:out value="${role.name}" /></c:if></h2>
<jsp:include page="/WEB-INF/jsp/common/messages.jsp" />
<form method="post" action="${ctx}/jbpmSubmit.do">
<input type="hidden" name="method" value="doSubmitApprove" />
<input type="hidden" name="isStart" value="${isStart == true || param.isStart == 'Y' ? 'Y' : 'N'}" />
<c:forEach var="name" items="processName,processTitle,approveResult,approveRemark,tiid,entityId,entityClass,returnUrl">
<input type="hidden" name="${name}" value="<c:out value='${empty requestScope[name] ? param[name] : requestScope[name]}' />" />
</c:forEach>
<p><c:out value="${empty processTitle ? param.processTitle : processTitle}" /></p>
<c:forEach var="p" items="${personList}" varStatus="s">
<label><input type="radio" name="person_id" value="${p.id}" <c:if test="${s.first}">checked="checked"</c:if> /><c:out value="${p.name}" /></label><br />
</c:forEach>
<input type="submit" value="Submit" />
</form>
</body></html>
