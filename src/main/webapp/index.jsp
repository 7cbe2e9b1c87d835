<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<html><head><title>tordevan</title></head><body>
<h2>tordevan</h2>
<p>Signed in as: <c:choose><c:when test="${empty sessionScope.userinfo}">nobody (<a href="${ctx}/login.jsp">sign in</a>)</c:when>
<c:otherwise><t:userName id="${sessionScope.userinfo.userempid}" /> (<a href="${ctx}/login.jsp">change</a>)</c:otherwise></c:choose></p>
<ul>
<li><a href="${ctx}/jbpmProcessInfo.do?method=list">Processes and their task settings</a></li>
<li><a href="${ctx}/config?Key=appName">Config servlet (appName)</a></li>
</ul>
</body></html>
