<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title>Purchase</title></head><body>
<h1>Purchase</h1>
<%@ include file="messages.jspf" %>
<s:set var="purchase" value="#session.purchaseInformation"/>
<p>Total <s:property value="#purchase.purchaseTotalAmount"/> | Nett <s:property value="#purchase.totalNettAmount"/> |
   CGST <s:property value="#purchase.totalCGST"/> | SGST <s:property value="#purchase.totalSGST"/> | IGST <s:property value="#purchase.totalIGST"/></p>
<table border="1">
  <tr><th>Product</th><th>Purchase unit</th><th>Sales unit</th><th>HSN</th><th>Gross</th><th>Nett</th><th>CGST</th><th>SGST</th><th>IGST</th><th></th></tr>
  <s:iterator value="#session.purchaseProductList">
    <tr><td><s:property value="productName"/></td><td><s:property value="purchaseUnit"/></td><td><s:property value="salesUnit"/></td>
      <td><s:property value="hsnCode"/></td><td><s:property value="grossAmount"/></td><td><s:property value="nettAmount"/></td>
      <td><s:property value="cgst"/></td><td><s:property value="sgst"/></td><td><s:property value="igst"/></td>
      <td><a href="deleteEditProductFromPurchaseListType2?productNameForDelete=<s:property value="productName"/>">Edit / remove</a></td></tr>
  </s:iterator>
</table>
<s:if test="#session.prefillBaseProductName != null">
<p>Taken out for a change: <s:property value="#session.prefillBaseProductName"/> <s:property value="#session.prefillSizeList"/>,
   units <s:property value="#session.prefillPurchaseUnit"/> / <s:property value="#session.prefillSalesUnit"/>,
   HSN <s:property value="#session.prefillHsnCode"/>, tax <s:property value="#session.prefillTaxId"/></p>
</s:if>
<h2>Item-wise purchases</h2>
<form action="itemWisePurchaseReport" method="post">
  From (dd-mm-yyyy) <input type="text" name="fromDate"> To <input type="text" name="toDate"> <input type="submit" value="Show">
</form>
<p><a href="home.jsp">Home</a></p>
</body></html>
