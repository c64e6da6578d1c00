<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html>
<head><title>login</title></head>
<body>
<s:actionmessage/>
<s:form action="login">
	<s:textfield name="name" label="name"/>
	<s:password name="password" label="password"/>
	<s:hidden name="zhlx" value="1"/>
	<s:submit value="login"/>
</s:form>
</body>
</html>
