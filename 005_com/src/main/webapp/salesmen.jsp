<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title>Salesmen</title></head><body>
<h1>Salesmen</h1>
<%@ include file="messages.jspf" %>
<h2>Add salesman</h2>
<form action="addNewSalesman" method="post">
  Name <input type="text" name="salesmanName"> Mobile <input type="text" name="mobileNumber">
  Address <input type="text" name="address"> Commission % <input type="text" name="commissionPercentage">
  <input type="submit" value="Add">
</form>
<h2>Update salesman</h2>
<form action="updateSalesmanDetails" method="post">
  Id <input type="text" name="salesmanId"> Name <input type="text" name="salesmanName">
  Mobile <input type="text" name="mobileNumber"> Address <input type="text" name="address">
  Commission % <input type="text" name="commissionPercentage">
  Active <input type="checkbox" name="active" value="true" checked>
  <input type="submit" value="Update">
</form>
<p><a href="downloadAllSalesman">List of salesmen</a> | <a href="home.jsp">Home</a></p>
</body></html>
