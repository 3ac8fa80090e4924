<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title>Item-wise purchase report</title></head><body>
<h1>Item-wise purchase report</h1>
<%@ include file="messages.jspf" %>
<form action="itemWisePurchaseReport" method="post">
  fromDate <input type="text" name="fromDate" value="<s:property value="fromDate"/>">
  toDate <input type="text" name="toDate" value="<s:property value="toDate"/>">
  <input type="submit" value="Show">
</form>
<table border="1">
  <tr><th>ProductName</th><th>Units</th><th>Quantity</th><th>Rate</th><th>TotalAmount</th></tr>
  <s:iterator value="itemWisePurchaseList">
    <tr><td><s:property value="productName"/></td><td><s:property value="units"/></td><td><s:property value="quantity"/></td><td><s:property value="rate"/></td><td><s:property value="totalAmount"/></td></tr>
  </s:iterator>
</table>
<table>
  <tr><th>totalPurchaseAmount</th><td><s:property value="totalPurchaseAmount"/></td></tr>
</table>
<p><a href="home.jsp">Home</a></p>
</body></html>
