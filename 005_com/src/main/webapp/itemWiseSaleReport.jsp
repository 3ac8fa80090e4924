<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title>Item-wise sale report</title></head><body>
<h1>Item-wise sale report</h1>
<%@ include file="messages.jspf" %>
<form action="itemWiseSaleReport" method="post">
  fromDate <input type="text" name="fromDate" value="<s:property value="fromDate"/>">
  toDate <input type="text" name="toDate" value="<s:property value="toDate"/>">
  <input type="submit" value="Show">
</form>
<table border="1">
  <tr><th>ProductName</th><th>Units</th><th>Quantity</th><th>TotalBillAmount</th><th>TotalDiscountAmount</th><th>TotalBillAmountAfterDiscount</th><th>TotalCGSTAmount</th><th>TotalSGSTAmount</th><th>TotalIGSTAmount</th><th>TotalGrossAmount</th><th>TotalPurchaseAmount</th></tr>
  <s:iterator value="itemWiseSaleList">
    <tr><td><s:property value="productName"/></td><td><s:property value="units"/></td><td><s:property value="quantity"/></td><td><s:property value="totalBillAmount"/></td><td><s:property value="totalDiscountAmount"/></td><td><s:property value="totalBillAmountAfterDiscount"/></td><td><s:property value="totalCGSTAmount"/></td><td><s:property value="totalSGSTAmount"/></td><td><s:property value="totalIGSTAmount"/></td><td><s:property value="totalGrossAmount"/></td><td><s:property value="totalPurchaseAmount"/></td></tr>
  </s:iterator>
</table>
<table>
  <tr><th>allBillAmount</th><td><s:property value="allBillAmount"/></td></tr>
  <tr><th>allDiscount</th><td><s:property value="allDiscount"/></td></tr>
  <tr><th>allBillAmountAfterDis</th><td><s:property value="allBillAmountAfterDis"/></td></tr>
  <tr><th>allPurchaseAmount</th><td><s:property value="allPurchaseAmount"/></td></tr>
  <tr><th>totalBilling</th><td><s:property value="totalBilling"/></td></tr>
  <tr><th>totalCollection</th><td><s:property value="totalCollection"/></td></tr>
  <tr><th>totalCashCollection</th><td><s:property value="totalCashCollection"/></td></tr>
  <tr><th>totalCreditCollection</th><td><s:property value="totalCreditCollection"/></td></tr>
  <tr><th>totalCreditGiven</th><td><s:property value="totalCreditGiven"/></td></tr>
</table>
<p><a href="home.jsp">Home</a></p>
</body></html>
