<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>Result</title></head><body>
<%@ include file="messages.jspf" %>
<p><a href="home.jsp">Home</a></p>
</body></html>
