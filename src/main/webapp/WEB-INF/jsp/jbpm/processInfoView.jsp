<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<html><head><title>Process</title></head><body>
<h2>Process ${jbpmProcessInfo.id}</h2>
<p>Process code: <c:out value="${jbpmProcessInfo.pd_code}" /></p>
<a href="${ctx}/jbpmProcessInfo.do?method=list">Back</a>
</body></html>
