<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<html><head><title>Process</title></head><body>
<h2>Process</h2>
<jsp:include page="/WEB-INF/jsp/common/messages.jsp" />
<form method="post" action="${ctx}/jbpmProcessInfo.do">
<input type="hidden" name="method" value="save" />
<input type="hidden" name="id" value="${jbpmProcessInfo.id}" />
Process code: <input type="text" name="pd_code" value="<c:out value='${jbpmProcessInfo.pd_code}' />" />
<input type="submit" value="Save" />
</form>
<a href="${ctx}/jbpmProcessInfo.do?method=list">Back</a>
</body></html>
