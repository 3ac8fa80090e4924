<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title>Warehouse stock transfers</title></head><body>
<h1>Warehouse stock transfers</h1>
<%@ include file="messages.jspf" %>
<form action="getWarhouseStcokTransferList" method="post">
  fromDate <input type="text" name="fromDate" value="<s:property value="fromDate"/>">
  toDate <input type="text" name="toDate" value="<s:property value="toDate"/>">
  <input type="submit" value="Show">
</form>
<table border="1">
  <tr><th>Date</th><th>Time</th><th>FromWarehouse</th><th>ToWarehouse</th><th>TotalProducts</th></tr>
  <s:iterator value="stockTransferInfoDAOList">
    <tr><td><s:property value="date"/></td><td><s:property value="time"/></td><td><s:property value="fromWarehouse"/></td><td><s:property value="toWarehouse"/></td><td><s:property value="totalProducts"/></td></tr>
  </s:iterator>
</table>
<p><a href="home.jsp">Home</a></p>
</body></html>
