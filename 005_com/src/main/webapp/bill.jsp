<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title>Composite bill</title></head><body>
<h1>Composite bill</h1>
<%@ include file="messages.jspf" %>
<s:set var="bill" value="#session.billInformation"/>
<p>Last bill number <s:property value="lastBillNumber"/>
  <s:if test="#bill != null">| Bill <s:property value="#bill.billNumber"/> of <s:property value="#bill.billDate"/>,
  <s:property value="#bill.custId"/>-<s:property value="#bill.customerName"/>, <s:property value="#bill.paymentType"/></s:if></p>
<h2>Add product</h2>
<form action="addProductToCompositeBill" method="post">
  <input type="hidden" name="billType" value="COMPOSITE-BILL">
  <input type="hidden" name="billNumber" value="<s:if test="#bill != null"><s:property value="#bill.billNumber"/></s:if><s:else>NA</s:else>">
  Date (dd-mm-yyyy) <input type="text" name="billDateTime" value="<s:if test="#bill != null"><s:property value="#bill.billDate"/></s:if><s:else><s:property value="billDateTime"/></s:else>">
  Customer (id-name-mobile-type, or name-mobile) <input type="text" name="customerName"
    value="<s:if test="#bill != null"><s:property value="#bill.custId"/>-<s:property value="#bill.customerName"/>-<s:property value="#bill.customerMobile"/>-<s:property value="#bill.customerType"/></s:if>">
  Payment <select name="paymentType"><option>CASH</option><option<s:if test="#bill.paymentType == 'CREDIT'"> selected</s:if>>CREDIT</option></select>
  Rate <select name="rateType"><option value="INCLUDEGST">WITH GST</option><option value="EXCLUDEGST"<s:if test="rateType == 'EXCLUDEGST'"> selected</s:if>>WITH-OUT GST</option></select><br>
  Product (id-name-code) <input type="text" name="productName" value="<s:property value="productName"/>">
  Unit <input type="text" name="salesUnit" value="<s:property value="salesUnit"/>">
  Tax <select name="taxId"><s:iterator value="#session.tax_list"><option value="<s:property value="key"/>"<s:if test="key == taxId"> selected</s:if>><s:property value="value"/></option></s:iterator></select>
  Rate <input type="text" name="salesRate" value="<s:property value="salesRate"/>">
  Quantity <input type="text" name="quantity" value="<s:property value="quantity"/>">
  Discount <input type="text" name="discountRupees" value="<s:property value="discountRupees == null ? 0 : discountRupees"/>">
  Amount (rate x quantity) <input type="text" name="amount" value="<s:property value="amount"/>">
  Transport <input type="text" name="transportCharge" value="0">
  <input type="submit" value="Add">
</form>
<table border="1">
  <tr><th>Sr</th><th>Product</th><th>Unit</th><th>Rate</th><th>Qty</th><th>Discount</th><th>Amount</th><th>After discount</th><th>Gross</th><th>CGST</th><th>SGST</th><th>IGST</th><th></th></tr>
  <s:iterator value="#session.productList">
    <tr><td><s:property value="serialNumber"/></td><td><s:property value="productName"/></td><td><s:property value="salesUnit"/></td>
      <td><s:property value="salesRate"/></td><td><s:property value="quantity"/></td><td><s:property value="productTotalDiscount"/></td>
      <td><s:property value="amount"/></td><td><s:property value="amountAfterDiscount"/></td><td><s:property value="grossAmount"/></td>
      <td><s:property value="cgst"/></td><td><s:property value="sgst"/></td><td><s:property value="igst"/></td>
      <td><a href="deleteEditProductFromCompositeList?productNameToDelete=<s:property value="productName"/>">Edit / remove</a></td></tr>
  </s:iterator>
</table>
<p>Total <s:property value="#bill.totalAfterDiscountBillAmount + #bill.totalProductDiscount"/> | Discount <s:property value="#bill.totalProductDiscount"/> |
   After discount <s:property value="#bill.totalAfterDiscountBillAmount"/> | Payable <s:property value="#bill.totalAfterDiscountBillAmount"/></p>
<h2>Sub products</h2>
<form action="addSubProductToCompositeBill" method="post">
  Product (id-name-code) <input type="text" name="productName"> Quantity <input type="text" name="quantity">
  Line to replace (0 = first; empty adds) <input type="text" name="subProductIndex"> <input type="submit" value="Add">
</form>
<table border="1">
  <tr><th>Sr</th><th>Product</th><th>Code</th><th>Qty</th><th></th></tr>
  <s:iterator value="#session.compositeSubProductList" status="st">
    <tr><td><s:property value="serialNumber"/></td><td><s:property value="productName"/></td><td><s:property value="productCode"/></td>
      <td><s:property value="quantity"/></td><td><a href="deleteSubProductFromCompositeBill?subProductIndex=<s:property value="#st.index"/>">Remove</a></td></tr>
  </s:iterator>
</table>
<h2>Save</h2>
<form action="saveCompositeBill" method="post">
  Amount paid <input type="text" name="amountPaid" value="<s:property value="amountPaid"/>">
  Return <input type="text" name="returnAmount" value="<s:property value="returnAmount == null ? 0 : returnAmount"/>">
  Cash <input type="text" name="cashAmount" value="<s:property value="cashAmount"/>">
  Bank/UPI <input type="text" name="bankRtgsUpiAmount" value="0">
  Direct discount <input type="text" name="directDiscountAmount" value="0">
  Transport <input type="text" name="transportCharge" value="0">
  Account <select name="accountId"><s:iterator value="accountList"><option value="<s:property value="key"/>"><s:property value="value"/></option></s:iterator></select><br>
  Buyer order <input type="text" name="buyerOrderNumber"> Dispatch doc <input type="text" name="dispatchDocNumber">
  Vehicle <input type="text" name="vehicleNumber"> Comments <input type="text" name="comments">
  <input type="submit" value="Save bill">
</form>
<%@ include file="billsearch.jspf" %>
<p><a href="addNewCompositeBillJsp">New bill</a> | <a href="home.jsp">Home</a></p>
</body></html>
