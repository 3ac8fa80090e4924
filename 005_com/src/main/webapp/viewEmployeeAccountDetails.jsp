<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title>Employee account</title></head><body>
<h1>Employee account</h1>
<%@ include file="messages.jspf" %>
<form action="viewEmployeeAccountDetails" method="post">
  key <input type="text" name="key" value="<s:property value="key"/>">
  fromDate <input type="text" name="fromDate" value="<s:property value="fromDate"/>">
  toDate <input type="text" name="toDate" value="<s:property value="toDate"/>">
  <input type="submit" value="Show">
</form>
<table border="1">
  <tr><th>Date</th><th>AmountType</th><th>SalaryAmount</th><th>Amount</th><th>DueAmount</th><th>Comments</th></tr>
  <s:iterator value="employeeAccountDetailsList">
    <tr><td><s:property value="date"/></td><td><s:property value="amountType"/></td><td><s:property value="salaryAmount"/></td><td><s:property value="amount"/></td><td><s:property value="dueAmount"/></td><td><s:property value="comments"/></td></tr>
  </s:iterator>
</table>
<table>
  <tr><th>employeeName</th><td><s:property value="employeeName"/></td></tr>
  <tr><th>employeeMobile</th><td><s:property value="employeeMobile"/></td></tr>
  <tr><th>totalSalaryAmountAllTheTime</th><td><s:property value="totalSalaryAmountAllTheTime"/></td></tr>
  <tr><th>totalSalaryAmountPaidAllTheTime</th><td><s:property value="totalSalaryAmountPaidAllTheTime"/></td></tr>
  <tr><th>totalUnpaidAmountAllTheTime</th><td><s:property value="totalUnpaidAmountAllTheTime"/></td></tr>
  <tr><th>employeeBalancePending</th><td><s:property value="employeeBalancePending"/></td></tr>
  <tr><th>employeeBalanceAdvance</th><td><s:property value="employeeBalanceAdvance"/></td></tr>
</table>
<p><a href="home.jsp">Home</a></p>
</body></html>
