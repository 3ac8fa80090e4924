<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title>Employee present entries</title></head><body>
<h1>Employee present entries</h1>
<%@ include file="messages.jspf" %>
<form action="getEmployeePresentEntryReport" method="post">
  fromDate <input type="text" name="fromDate" value="<s:property value="fromDate"/>">
  toDate <input type="text" name="toDate" value="<s:property value="toDate"/>">
  employeeName <input type="text" name="employeeName" value="<s:property value="employeeName"/>">
  <input type="submit" value="Show">
</form>
<table border="1">
  <tr><th>MarkingDate</th><th>EmployeeName</th><th>TypeOfMarking</th><th>Details</th><th>EntryBy</th></tr>
  <s:iterator value="employeePresentDetailsDAOList">
    <tr><td><s:property value="markingDate"/></td><td><s:property value="employeeName"/></td><td><s:property value="typeOfMarking"/></td><td><s:property value="details"/></td><td><s:property value="entryBy"/></td></tr>
  </s:iterator>
</table>
<p><a href="home.jsp">Home</a></p>
</body></html>
