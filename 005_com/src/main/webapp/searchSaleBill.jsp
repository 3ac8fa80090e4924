<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title>Sale bills</title></head><body>
<h1>Sale bills</h1>
<%@ include file="messages.jspf" %>
<form action="searchSaleBill" method="post">
  fromDate <input type="text" name="fromDate" value="<s:property value="fromDate"/>">
  toDate <input type="text" name="toDate" value="<s:property value="toDate"/>">
  customerName <input type="text" name="customerName" value="<s:property value="customerName"/>">
  billNumber <input type="text" name="billNumber" value="<s:property value="billNumber"/>">
  <input type="submit" value="Show">
</form>
<table border="1">
  <tr><th>BillNumber</th><th>DateAsString</th><th>CustName</th><th>BillType</th><th>BillAmount</th><th>AmountPaid</th><th>BalanceAmount</th></tr>
  <s:iterator value="customerAccountDetailsList">
    <tr><td><s:property value="billNumber"/></td><td><s:property value="dateAsString"/></td><td><s:property value="custName"/></td><td><s:property value="billType"/></td><td><s:property value="billAmount"/></td><td><s:property value="amountPaid"/></td><td><s:property value="balanceAmount"/></td></tr>
  </s:iterator>
</table>
<table>
  <tr><th>totalBillAmount</th><td><s:property value="totalBillAmount"/></td></tr>
  <tr><th>totalAmountReceived</th><td><s:property value="totalAmountReceived"/></td></tr>
  <tr><th>totalCreditAmount</th><td><s:property value="totalCreditAmount"/></td></tr>
</table>
<p><a href="home.jsp">Home</a></p>
</body></html>
