<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title>Credit collection report</title></head><body>
<h1>Credit collection report</h1>
<%@ include file="messages.jspf" %>
<form action="creditCollectionReport" method="post">
  fromDate <input type="text" name="fromDate" value="<s:property value="fromDate"/>">
  toDate <input type="text" name="toDate" value="<s:property value="toDate"/>">
  customerNameCode <input type="text" name="customerNameCode" value="<s:property value="customerNameCode"/>">
  <input type="submit" value="Show">
</form>
<table border="1">
  <tr><th>EntryDate</th><th>EntryTime</th><th>CustomerName</th><th>Amount</th><th>PaymentId</th><th>Comments</th><th>EntryBy</th></tr>
  <s:iterator value="creditCollectionList">
    <tr><td><s:property value="entryDate"/></td><td><s:property value="entryTime"/></td><td><s:property value="customerName"/></td><td><s:property value="amount"/></td><td><s:property value="paymentId"/></td><td><s:property value="comments"/></td><td><s:property value="entryBy"/></td></tr>
  </s:iterator>
</table>
<table>
  <tr><th>totalAmount</th><td><s:property value="totalAmount"/></td></tr>
</table>
<p><a href="home.jsp">Home</a></p>
</body></html>
