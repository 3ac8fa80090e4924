<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title>Taxes</title></head><body>
<h1>Taxes</h1>
<%@ include file="messages.jspf" %>
<form action="addNewTax" method="post">
  Tax name <input type="text" name="taxName"> Percentage <input type="text" name="taxPercentage">
  <input type="submit" value="Add">
</form>
<table border="1">
  <s:iterator value="taxList">
    <tr><td><s:property value="serial"/></td><td><s:property value="taxName"/></td><td><s:property value="taxPercentage"/></td></tr>
  </s:iterator>
</table>
<p><a href="home.jsp">Home</a></p>
</body></html>
