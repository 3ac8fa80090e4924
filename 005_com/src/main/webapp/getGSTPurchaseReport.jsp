<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title>GST purchase report</title></head><body>
<h1>GST purchase report</h1>
<%@ include file="messages.jspf" %>
<form action="getGSTPurchaseReport" method="post">
  fromDate <input type="text" name="fromDate" value="<s:property value="fromDate"/>">
  toDate <input type="text" name="toDate" value="<s:property value="toDate"/>">
  reportFormat <input type="text" name="reportFormat" value="<s:property value="reportFormat"/>">
  <input type="submit" value="Show">
</form>
<table border="1">
  <tr><th>InvoiceNumber</th><th>InvoiceDate</th><th>SupplierName</th><th>SupplierGSTNumber</th><th>TotalAmount</th><th>FrieghtCharges</th><th>TcsAmount</th></tr>
  <s:iterator value="fromDateToGSTReportDAOList">
    <tr><td><s:property value="invoiceNumber"/></td><td><s:property value="invoiceDate"/></td><td><s:property value="supplierName"/></td><td><s:property value="supplierGSTNumber"/></td><td><s:property value="totalAmount"/></td><td><s:property value="frieghtCharges"/></td><td><s:property value="tcsAmount"/></td></tr>
  </s:iterator>
</table>
<p><a href="home.jsp">Home</a></p>
</body></html>
