<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<html:messages id="msg" message="true"><div class="message"><c:out value="${msg}" /></div></html:messages>
<html:messages id="err"><div class="error"><c:out value="${err}" /></div></html:messages>
