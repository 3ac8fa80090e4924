<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title>Challan</title></head><body>
<h1>Challan</h1>
<%@ include file="messages.jspf" %>
<s:set var="challan" value="#session.challanInformation"/>
<h2>Add product</h2>
<form action="addProductToChallan" method="post">
  Challan number <input type="text" name="challanNumber" value="<s:property value="#challan.challanNumber"/>">
  (last <s:property value="lastChallanNumber"/>)
  Date (dd-mm-yyyy) <input type="text" name="challanDateTime" value="<s:property value="#challan.challanDate"/>">
  Customer (id-name-mobile-type) <input type="text" name="customerName" value="<s:property value="#challan.customerName"/>">
  Payment <select name="paymentType"><option>CASH</option><option<s:if test="#challan.paymentType == 'CREDIT'"> selected</s:if>>CREDIT</option></select>
  Rate <select name="rateType"><option value="INCLUDEGST">WITH GST</option><option value="EXCLUDEGST">WITH-OUT GST</option></select><br>
  Product (id-name-code) <input type="text" name="productName">
  Unit <input type="text" name="salesUnit"> Tax <select name="taxId"><s:iterator value="#session.tax_list"><option value="<s:property value="key"/>"><s:property value="value"/></option></s:iterator></select>
  Rate <input type="text" name="salesRate"> Quantity <input type="text" name="quantity">
  <input type="hidden" name="discountPercentage" value="0"> Discount <input type="text" name="discountRupees" value="0">
  Amount (rate x quantity) <input type="text" name="amount">
  <input type="hidden" name="makingLabourAmount" value="0"> Transport <input type="text" name="transportCharge" value="0">
  <input type="submit" value="Add">
</form>
<s:if test="#challan != null">
<table border="1">
  <tr><th>Sr</th><th>Product</th><th>Unit</th><th>Rate</th><th>Qty</th><th>Amount</th><th>After discount</th><th>CGST</th><th>SGST</th><th>IGST</th></tr>
  <s:iterator value="#session.productList">
    <tr><td><s:property value="serialNumber"/></td><td><s:property value="productName"/></td><td><s:property value="salesUnit"/></td>
      <td><s:property value="salesRate"/></td><td><s:property value="quantity"/></td><td><s:property value="amount"/></td>
      <td><s:property value="amountAfterDiscount"/></td><td><s:property value="cgst"/></td><td><s:property value="sgst"/></td><td><s:property value="igst"/></td></tr>
  </s:iterator>
</table>
<p>Total <s:property value="totalAmount"/> | Discount <s:property value="totalDiscount"/> | After discount <s:property value="totalAmouAfterDisount"/></p>
</s:if>
<h2>Challan to tax invoice</h2>
<form action="directConvertChallanToInvoiceJsp" method="post">
  Challan number <input type="text" name="challanNumber"> Date (dd-mm-yyyy) <input type="text" name="challanDate">
  Customer <input type="text" name="customerName"> Total <input type="text" name="totalAmouAfterDisount">
  <input type="submit" value="Whole challan to invoice">
</form>
<form action="addChallanProductsToInvoiceList" method="post">
  Challan number <input type="text" name="challanNumber"> Date (dd-mm-yyyy) <input type="text" name="challanDate">
  Products (productId_quantity, joined with -) <input type="text" name="key"> <input type="submit" value="Add to invoice list">
</form>
<table border="1">
  <tr><th>Challan</th><th>Date</th><th>Product</th><th>Quantity</th></tr>
  <s:iterator value="#session.challanToInvProductList">
    <tr><td><s:property value="challanNumber"/></td><td><s:property value="challanDate"/></td><td><s:property value="productName"/></td><td><s:property value="convertQuantity"/></td></tr>
  </s:iterator>
</table>
<form action="generateChallanToTaxInvoiceFinal" method="post">
  Customer <input type="text" name="customerName"> <input type="submit" value="Make invoice of the list">
</form>
<s:if test="billInfoDAO != null">
<h2>Tax invoice draft (last invoice <s:property value="lastBillNumber"/>)</h2>
<p><s:property value="billInfoDAO.billType"/> of <s:property value="billDateTime"/>, payment <s:property value="billInfoDAO.paymentType"/></p>
<table border="1">
  <tr><th>Sr</th><th>Product</th><th>Unit</th><th>Rate</th><th>Qty</th><th>Amount</th><th>After discount</th><th>Taxable</th><th>CGST</th><th>SGST</th><th>IGST</th></tr>
  <s:iterator value="productInfoList">
    <tr><td><s:property value="serialNumber"/></td><td><s:property value="productName"/></td><td><s:property value="salesUnit"/></td>
      <td><s:property value="salesRate"/></td><td><s:property value="quantity"/></td><td><s:property value="amount"/></td>
      <td><s:property value="amountAfterDiscount"/></td><td><s:property value="grossAmount"/></td>
      <td><s:property value="cgst"/></td><td><s:property value="sgst"/></td><td><s:property value="igst"/></td></tr>
  </s:iterator>
</table>
<p>Total <s:property value="totalAmount"/> | After discount <s:property value="totalAmouAfterDisount"/> | Cash <s:property value="cashAmount"/></p>
</s:if>
<p><a href="home.jsp">Home</a></p>
</body></html>
