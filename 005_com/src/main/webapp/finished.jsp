<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title>Finished products</title></head><body>
<h1>Finished products</h1>
<%@ include file="messages.jspf" %>
<h2>Parts of a finished product</h2>
<form action="addProductToFinishedList" method="post">
  Finished product (id-name-code) <input type="text" name="finishedProductName" value="<s:property value="finishedProductName"/>">
  Part (id-name-code) <input type="text" name="productName" value="<s:property value="productName"/>">
  Quantity <input type="text" name="quantity" value="<s:property value="quantity"/>"> <input type="submit" value="Add">
</form>
<table border="1">
  <tr><th>Finished product</th><th>Part</th><th>Quantity</th><th></th></tr>
  <s:iterator value="#session.finishedProductInfoList">
    <tr><td><s:property value="finishedProductName"/></td><td><s:property value="productName"/></td><td><s:property value="productQuantity"/></td>
      <td><a href="deleteProductFromFinishedProductList?key=<s:property value="productKey"/>">Edit / remove</a></td></tr>
  </s:iterator>
</table>
<form action="saveFinishedProductDetailsList" method="post"><input type="submit" value="Save"></form>
<h2>List</h2>
<table border="1">
  <tr><th>Date</th><th>Code</th><th>Name</th><th>Parts</th><th></th></tr>
  <s:iterator value="finishedProductList">
    <tr><td><s:property value="finishedProductAddDate"/></td><td><s:property value="finishedProductCode"/></td><td><s:property value="finishedProductName"/></td>
      <td><s:property value="totalItems"/></td><td><a href="updateFinishedProductDetailsJsp?key=<s:property value="key"/>">Change</a></td></tr>
  </s:iterator>
</table>
<p><a href="listFinishedProductsJsp">Refresh list</a> | <a href="addNewProductionJsp">Production</a> | <a href="home.jsp">Home</a></p>
</body></html>
