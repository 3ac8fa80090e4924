<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title>Composite sub-product report</title></head><body>
<h1>Composite sub-product report</h1>
<%@ include file="messages.jspf" %>
<form action="compositeSubProductReport" method="post">
  fromDate <input type="text" name="fromDate" value="<s:property value="fromDate"/>">
  toDate <input type="text" name="toDate" value="<s:property value="toDate"/>">
  <input type="submit" value="Show">
</form>
<table border="1">
  <tr><th>BillDate</th><th>BillNumber</th><th>ProductCode</th><th>ProductName</th><th>Quantity</th><th>Quantity2</th></tr>
  <s:iterator value="reportList">
    <tr><td><s:property value="billDate"/></td><td><s:property value="billNumber"/></td><td><s:property value="productCode"/></td><td><s:property value="productName"/></td><td><s:property value="quantity"/></td><td><s:property value="quantity2"/></td></tr>
  </s:iterator>
</table>
<table>
  <tr><th>totalQuantity</th><td><s:property value="totalQuantity"/></td></tr>
  <tr><th>totalQuantity2</th><td><s:property value="totalQuantity2"/></td></tr>
</table>
<p><a href="home.jsp">Home</a></p>
</body></html>
