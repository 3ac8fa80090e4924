<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title>Purchase report</title></head><body>
<h1>Purchase report</h1>
<%@ include file="messages.jspf" %>
<form action="getPurchaseReport" method="post">
  fromDate <input type="text" name="fromDate" value="<s:property value="fromDate"/>">
  toDate <input type="text" name="toDate" value="<s:property value="toDate"/>">
  supplierName <input type="text" name="supplierName" value="<s:property value="supplierName"/>">
  <input type="submit" value="Show">
</form>
<table border="1">
  <tr><th>PurchaseNumber</th><th>InvoiceNumber</th><th>PurchaseDate</th><th>SupplierName</th><th>PaymentType</th><th>TotalPurchaseAmount</th><th>TotalPurchaseAmountPaid</th><th>CreditAmount</th></tr>
  <s:iterator value="purchaseList">
    <tr><td><s:property value="purchaseNumber"/></td><td><s:property value="invoiceNumber"/></td><td><s:property value="purchaseDate"/></td><td><s:property value="supplierName"/></td><td><s:property value="paymentType"/></td><td><s:property value="totalPurchaseAmount"/></td><td><s:property value="totalPurchaseAmountPaid"/></td><td><s:property value="creditAmount"/></td></tr>
  </s:iterator>
</table>
<table>
  <tr><th>totalBillingAmount</th><td><s:property value="totalBillingAmount"/></td></tr>
  <tr><th>totalPaidAmount</th><td><s:property value="totalPaidAmount"/></td></tr>
  <tr><th>totalCreditAmount</th><td><s:property value="totalCreditAmount"/></td></tr>
</table>
<p><a href="home.jsp">Home</a></p>
</body></html>
