<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title>Employee</title></head><body>
<h1>Employee <s:property value="employeeName"/></h1>
<%@ include file="messages.jspf" %>
<form action="updateEmployeeDetails" method="post" enctype="multipart/form-data">
  <input type="hidden" name="key" value="<s:property value="key"/>">
  Name <input type="text" name="employeeName" value="<s:property value="employeeName"/>">
  Mobile <input type="text" name="employeeMobileNumber" value="<s:property value="employeeMobileNumber"/>"><br>
  Address <input type="text" name="address" value="<s:property value="address"/>">
  Birth date <input type="text" name="birthDate" value="<s:property value="birthDate"/>"><br>
  AADHAR <input type="text" name="employeeAADHARNumber" value="<s:property value="employeeAADHARNumber"/>">
  PAN <input type="text" name="employeePANNumber" value="<s:property value="employeePANNumber"/>"><br>
  Bank <input type="text" name="employeeBankName" value="<s:property value="employeeBankName"/>">
  Account <input type="text" name="employeeAccNumber" value="<s:property value="employeeAccNumber"/>">
  IFSC <input type="text" name="employeeIFSCCode" value="<s:property value="employeeIFSCCode"/>">
  Branch <input type="text" name="employeeBankBranch" value="<s:property value="employeeBankBranch"/>"><br>
  Designation <select name="designation">
    <s:iterator value="designationList"><option value="<s:property value="key"/>" <s:if test="key == designation">selected</s:if>><s:property value="value"/></option></s:iterator>
  </select>
  Photo <input type="file" name="employeeImage"><br>
  <input type="submit" value="Update">
</form>
<p><a href="addNewEmployeeJsp">Employees</a> | <a href="home.jsp">Home</a></p>
</body></html>
