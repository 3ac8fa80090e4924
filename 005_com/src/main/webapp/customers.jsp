<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title>Customers</title></head><body>
<h1>Customers</h1>
<%@ include file="messages.jspf" %>
<h2>Find customer</h2>
<form action="searchCustomerInfo" method="get">
  <select name="searchOption">
    <option value="BYNAME">BY NAME</option><option value="BYMOBILE">BY MOBILE</option><option value="BYADDRESS">BY ADDRESS</option>
  </select>
  <input type="text" name="key"> <input type="submit" value="Search">
</form>
<form action="getCustomerCreditAmount" method="get">Outstanding of customer (id-name) <input type="text" name="customerName"> <input type="submit" value="Show"></form>
<h2>Opening balance</h2>
<form action="updateCustOpeningBalance" method="post">
  Customer key (from the search) <input type="text" name="key" value="<s:property value="key"/>">
  Name <input type="text" name="custName" value="<s:property value="custName"/>">
  Address <input type="text" name="custAddress" value="<s:property value="custAddress"/>">
  Date (dd-mm-yyyy) <input type="text" name="openingBalanceDate" value="<s:property value="openingBalanceDate"/>">
  Amount <input type="text" name="amount" value="<s:property value="amount"/>">
  <input type="submit" value="Save">
</form>
<p><a href="downloadListOfCustomer">List of customers</a> | <a href="home.jsp">Home</a></p>
</body></html>
