<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title>Labels</title></head><body>
<h1>Labels</h1>
<%@ include file="messages.jspf" %>
<form action="addNewLabel" method="post">
  Code <input type="text" name="labelCode"> Name <input type="text" name="labelName">
  Details <input type="text" name="labelDetails">
  Customer <select name="customerId">
    <s:iterator value="customerList"><option value="<s:property value="key"/>"><s:property value="value"/></option></s:iterator>
  </select>
  <input type="submit" value="Add">
</form>
<table border="1">
  <tr><th>Code</th><th>Name</th><th>Details</th><th>Customer</th></tr>
  <s:iterator value="labelMasterList">
    <tr><td><s:property value="labelCode"/></td><td><s:property value="labelName"/></td>
        <td><s:property value="labelDetails"/></td><td><s:property value="customerName"/></td></tr>
  </s:iterator>
</table>
<p><a href="home.jsp">Home</a></p>
</body></html>
