<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title>Challan products</title></head><body>
<h1>Challan products</h1>
<%@ include file="messages.jspf" %>
<form action="getChallanProductListOverViewJsp" method="post">
  challanNumber <input type="text" name="challanNumber" value="<s:property value="challanNumber"/>">
  <input type="submit" value="Show">
</form>
<table border="1">
  <tr><th>ProductName</th><th>Quantity</th><th>Amount</th><th>AmountAfterDiscount</th><th>Igst</th><th>Cgst</th><th>Sgst</th><th>GrossAmount</th><th>AvailableQtyForInv</th></tr>
  <s:iterator value="productList">
    <tr><td><s:property value="productName"/></td><td><s:property value="quantity"/></td><td><s:property value="amount"/></td><td><s:property value="amountAfterDiscount"/></td><td><s:property value="igst"/></td><td><s:property value="cgst"/></td><td><s:property value="sgst"/></td><td><s:property value="grossAmount"/></td><td><s:property value="availableQtyForInv"/></td></tr>
  </s:iterator>
</table>
<table>
  <tr><th>challanNumber</th><td><s:property value="challanNumber"/></td></tr>
  <tr><th>customerName</th><td><s:property value="customerName"/></td></tr>
  <tr><th>challanDate</th><td><s:property value="challanDate"/></td></tr>
</table>
<p><a href="home.jsp">Home</a></p>
</body></html>
