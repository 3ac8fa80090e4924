<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title>Rejections</title></head><body>
<h1>Rejections</h1>
<%@ include file="messages.jspf" %>
<form action="addProductToRejectionDetailsList" method="post">
  Date (dd-mm-yyyy) <input type="text" name="rejectionAddDate" value="<s:property value="rejectionAddDate"/>">
  Batch <input type="text" name="batchId" value="<s:property value="batchId"/>">
  Product (id-name-code) <input type="text" name="productName"> Quantity <input type="text" name="quantity">
  <input type="submit" value="Add">
</form>
<table border="1">
  <tr><th>Date</th><th>Batch</th><th>Product</th><th>Quantity</th><th>Amount</th></tr>
  <s:iterator value="#session.rejectionList">
    <tr><td><s:property value="rejectionDate"/></td><td><s:property value="batchId"/></td><td><s:property value="productName"/></td>
      <td><s:property value="quantity"/></td><td><s:property value="totalPurchaseAmount"/></td></tr>
  </s:iterator>
</table>
<form action="saveRejectionDetails" method="post"><input type="submit" value="Save rejection"></form>
<h2>Find a rejection</h2>
<form action="viewRejectionDetailsEntry" method="post">
  Date (dd-mm-yyyy) <input type="text" name="rejectionAddDate"> Batch <input type="text" name="batchId">
  <input type="hidden" name="fromDate" value="<s:property value="fromDate"/>"><input type="hidden" name="toDate" value="<s:property value="toDate"/>">
  <input type="submit" value="View">
  <input type="submit" value="Delete" formaction="deleteRejectionDetailsEntry">
</form>
<p><a href="addRejectionJsp">New rejection</a> | <a href="addNewProductionJsp">Production</a> | <a href="home.jsp">Home</a></p>
</body></html>
