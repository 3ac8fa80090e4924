<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title>Home</title></head><body>
<h1>Welcome <s:property value="#session.userFullName"/></h1>
<%@ include file="messages.jspf" %>
<s:if test="showValidityExpiryAlert">
  <p>Your subscription ends on <s:property value="shopValidityEndDate"/>
     (<s:property value="shopValidityDaysRemaining"/> days left).</p>
</s:if>
<p>Bill date <s:property value="billDate"/></p>
<ul>
  <li><a href="products.jsp">Products</a></li>
  <li><a href="customers.jsp">Customers</a></li>
  <li><a href="searchSupplierJsp">Suppliers</a></li>
  <li><a href="taxes.jsp">Taxes</a></li>
  <li><a href="godownManagementJsp">Godowns</a></li>
  <li><a href="addNewSalesmanJsp">Salesmen</a></li>
  <li><a href="addNewEmployeeJsp">Employees</a></li>
  <li><a href="addNewLabelJsp">Labels</a></li>
  <li><a href="addNewCapJsp">Caps</a></li>
  <li><a href="addNewCompositeBillJsp">Composite bill</a> | <a href="challan.jsp">Challan and tax invoice</a> |
      <a href="stockTransferReportJsp">Godown stock transfer</a> | <a href="addNewProductionJsp">Production</a> |
      <a href="addAccountTransferEntry">Account transfer</a> | <a href="itemWisePurchaseReportJsp">Purchases</a> | <a href="calculator.jsp">Calculator</a></li>
  <li><a href="logOutAction">Logout</a></li>
</ul>
<s:if test="customerPaymentReminderList.size > 0">
<h2>Payment reminders due</h2>
<table border="1">
  <s:iterator value="customerPaymentReminderList">
    <tr><td><s:property value="customerName"/></td><td><s:property value="customerMobileNumber"/></td>
        <td><s:property value="outstandingAmount"/></td><td><s:property value="paymentPromiseDate"/></td>
        <td><s:property value="comments"/></td></tr>
  </s:iterator>
</table>
</s:if>
</body></html>
