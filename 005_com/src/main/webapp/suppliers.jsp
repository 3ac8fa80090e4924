<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title>Suppliers</title></head><body>
<h1>Suppliers</h1>
<%@ include file="messages.jspf" %>
<p>Search by:
  <s:iterator value="supplierSearchOptionList"><s:property value="value"/> </s:iterator>
  (default <s:property value="defaultValue"/>)</p>
<p><a href="home.jsp">Home</a></p>
</body></html>
