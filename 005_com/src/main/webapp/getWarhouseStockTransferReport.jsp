<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title>Warehouse stock report</title></head><body>
<h1>Warehouse stock report</h1>
<%@ include file="messages.jspf" %>
<form action="getWarhouseStockTransferReport" method="post">
  defaultwarehouse <input type="text" name="defaultwarehouse" value="<s:property value="defaultwarehouse"/>">
  defaultstockType <input type="text" name="defaultstockType" value="<s:property value="defaultstockType"/>">
  defaultfileType <input type="text" name="defaultfileType" value="<s:property value="defaultfileType"/>">
  <input type="submit" value="Show">
</form>
<table border="1">
  <tr><th>ProductName</th><th>PurchaseUnit</th><th>InStockquantity</th></tr>
  <s:iterator value="productStockTransferList">
    <tr><td><s:property value="productName"/></td><td><s:property value="purchaseUnit"/></td><td><s:property value="inStockquantity"/></td></tr>
  </s:iterator>
</table>
<p><a href="home.jsp">Home</a></p>
</body></html>
