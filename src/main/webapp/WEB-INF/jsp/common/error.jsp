<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<html><head><title>Error</title></head><body>
<h2>Error</h2>
<p class="error"><c:out value="${errorMessage}" /></p>
<a href="${ctx}/index.jsp">Home</a>
</body></html>
