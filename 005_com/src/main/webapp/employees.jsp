<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title>Employees</title></head><body>
<h1>Employees</h1>
<%@ include file="messages.jspf" %>
<h2>Add employee</h2>
<form action="addNewEmployeeDetails" method="post" enctype="multipart/form-data">
  Name <input type="text" name="employeeName"> Mobile <input type="text" name="employeeMobileNumber"><br>
  Address <input type="text" name="address"> Birth date (dd-mm-yyyy) <input type="text" name="birthDate"><br>
  AADHAR <input type="text" name="employeeAADHARNumber"> PAN <input type="text" name="employeePANNumber"><br>
  Bank <input type="text" name="employeeBankName"> Account <input type="text" name="employeeAccNumber">
  IFSC <input type="text" name="employeeIFSCCode"> Branch <input type="text" name="employeeBankBranch"><br>
  Designation <select name="designation">
    <s:iterator value="#session.designationlist"><option value="<s:property value="key"/>"><s:property value="value"/></option></s:iterator>
  </select>
  Photo <input type="file" name="employeeImage"><br>
  <input type="submit" value="Add">
</form>
<h2>Find employee</h2>
<form action="searchEmployeeInfo" method="get">
  <select name="searchOption">
    <option value="BYNAME">BY NAME</option><option value="BYMOBILENUMBER">BY MOBILE</option><option value="BYDESIGNATION">BY DESIGNATION</option>
  </select>
  <input type="text" name="key"> <input type="submit" value="Search">
</form>
<p>Open one with <code>updateEmployeeDetailsJsp?key=</code> and the key the search gives.</p>
<p><a href="downloadListOfEmployee">List of employees</a> | <a href="home.jsp">Home</a></p>
</body></html>
