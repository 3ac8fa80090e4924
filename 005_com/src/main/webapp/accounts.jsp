<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title>Account transfer</title></head><body>
<h1>Account transfer</h1>
<%@ include file="messages.jspf" %>
<form action="addAccountTransferEntry" method="post">
  Date (dd-mm-yyyy) <input type="text" name="entryDate" value="<s:property value="entryDate"/>">
  From <select name="fromAccountId"><option value="">-</option><s:iterator value="accountList"><option value="<s:property value="key"/>"><s:property value="value"/></option></s:iterator></select>
  To <select name="toAccountId"><option value="">-</option><s:iterator value="accountList"><option value="<s:property value="key"/>"><s:property value="value"/></option></s:iterator></select>
  Amount <input type="text" name="amount">
  Payment <select name="typeOfPayment"><s:iterator value="paymentTypeList"><option><s:property/></option></s:iterator></select>
  Details <input type="text" name="entryDetails"> <input type="submit" value="Transfer">
</form>
<s:if test="customerPaymentReminderList != null">
<h2>Customer payment reminders</h2>
<table border="1">
  <tr><th>Customer</th><th>Mobile</th><th>Outstanding</th><th>Promised on</th><th>Added on</th><th>Comments</th></tr>
  <s:iterator value="customerPaymentReminderList">
    <tr><td><s:property value="customerName"/></td><td><s:property value="customerMobileNumber"/></td><td><s:property value="outstandingAmount"/></td>
      <td><s:property value="paymentPromiseDate"/></td><td><s:property value="paymentReminderAddDate"/></td><td><s:property value="comments"/></td></tr>
  </s:iterator>
</table>
<p>Total outstanding <s:property value="totalCreditAmount"/></p>
</s:if>
<p><a href="showCustomerPaymentReminderNotificationsJsp">Payment reminders</a> | <a href="home.jsp">Home</a></p>
</body></html>
