<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title>Caps</title></head><body>
<h1>Caps</h1>
<%@ include file="messages.jspf" %>
<form action="addNewCap" method="post">
  Code <input type="text" name="capCode"> Name <input type="text" name="capName">
  Details <input type="text" name="capDetails">
  Customer <select name="customerId">
    <s:iterator value="customerList"><option value="<s:property value="key"/>"><s:property value="value"/></option></s:iterator>
  </select>
  <input type="submit" value="Add">
</form>
<table border="1">
  <tr><th>Code</th><th>Name</th><th>Details</th><th>Customer</th></tr>
  <s:iterator value="capMasterList">
    <tr><td><s:property value="capCode"/></td><td><s:property value="capName"/></td>
        <td><s:property value="capDetails"/></td><td><s:property value="customerName"/></td></tr>
  </s:iterator>
</table>
<p><a href="home.jsp">Home</a></p>
</body></html>
