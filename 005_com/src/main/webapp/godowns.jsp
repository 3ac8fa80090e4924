<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title>Godowns</title></head><body>
<h1>Godowns</h1>
<%@ include file="messages.jspf" %>
<h2>Add godown</h2>
<form action="addNewGodown" method="post">
  Code <input type="text" name="godownCode"> Name <input type="text" name="godownName">
  Address <input type="text" name="godownAddress"> <input type="submit" value="Add">
</form>
<s:if test="emplyeeList.size > 0">
  <p>Supervisors: <s:iterator value="emplyeeList"><s:property value="value"/> </s:iterator></p>
</s:if>
<h2>List</h2>
<table border="1">
  <tr><th>Code</th><th>Name</th><th>Address</th><th></th><th></th></tr>
  <s:iterator value="godownList">
    <tr>
      <form action="updateGodown" method="post">
        <input type="hidden" name="godownId" value="<s:property value="GODOWN_ID"/>">
        <input type="hidden" name="originalGodownCode" value="<s:property value="GODOWN_CODE"/>">
        <td><input type="text" name="godownCode" value="<s:property value="GODOWN_CODE"/>"></td>
        <td><input type="text" name="godownName" value="<s:property value="GODOWN_NAME"/>"></td>
        <td><input type="text" name="godownAddress" value="<s:property value="GODOWN_ADDRESS"/>"></td>
        <td><input type="submit" value="Update"></td>
      </form>
      <td><form action="deleteGodown" method="post">
        <input type="hidden" name="godownId" value="<s:property value="GODOWN_ID"/>">
        <input type="hidden" name="godownCode" value="<s:property value="GODOWN_CODE"/>">
        <input type="submit" value="Delete"></form></td>
    </tr>
  </s:iterator>
</table>
<p><a href="viewGodownList">Refresh list</a> | <a href="home.jsp">Home</a></p>
</body></html>
