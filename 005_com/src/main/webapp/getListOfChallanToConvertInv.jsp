<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title>Challans to convert to invoices</title></head><body>
<h1>Challans to convert to invoices</h1>
<%@ include file="messages.jspf" %>
<form action="getListOfChallanToConvertInv" method="post">
  fromDate <input type="text" name="fromDate" value="<s:property value="fromDate"/>">
  toDate <input type="text" name="toDate" value="<s:property value="toDate"/>">
  <input type="submit" value="Show">
</form>
<table border="1">
  <tr><th>ChallanNumber</th><th>ChallanDate</th><th>CustomerName</th><th>TotalChallanValue</th><th>TotalAmountPaid</th><th>RemainingProductQtyForConvert</th></tr>
  <s:iterator value="challanDAOList">
    <tr><td><s:property value="challanNumber"/></td><td><s:property value="challanDate"/></td><td><s:property value="customerName"/></td><td><s:property value="totalChallanValue"/></td><td><s:property value="totalAmountPaid"/></td><td><s:property value="remainingProductQtyForConvert"/></td></tr>
  </s:iterator>
</table>
<p><a href="home.jsp">Home</a></p>
</body></html>
