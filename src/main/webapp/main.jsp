<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html>
<head><title>main</title></head>
<body>
<s:actionmessage/>
<p><s:property value="#session.loginOpName"/>, <s:property value="#session.loginOrgName"/>, <s:property value="#session.loginDate"/></p>
<s:a action="exit">exit</s:a>
</body>
</html>
