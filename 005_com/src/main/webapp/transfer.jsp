<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title>Godown stock transfer</title></head><body>
<h1>Godown stock transfer</h1>
<%@ include file="messages.jspf" %>
<s:set var="transfer" value="#session.wareHouseStockTransferInfoDao"/>
<h2>Add product to transfer</h2>
<form action="addProductToWarehouseStockTransferList" method="post">
  <input type="hidden" name="fromType" value="Godown"><input type="hidden" name="toType" value="Godown">
  Date (dd-mm-yyyy) <input type="text" name="Date" value="<s:property value="#transfer.date"/>">
  By <input type="text" name="entryBy" value="<s:property value="#transfer.entryBy"/>">
  From <select name="fromWarehouseName"><option value="Main">Main</option><s:iterator value="warehouseList"><s:if test="key != 'All' && key != 'Main'"><option value="<s:property value="key"/>|<s:property value="value"/>"><s:property value="value"/></option></s:if></s:iterator></select>
  To <select name="toWarehouseName"><option value="Main">Main</option><s:iterator value="warehouseList"><s:if test="key != 'All' && key != 'Main'"><option value="<s:property value="key"/>|<s:property value="value"/>"><s:property value="value"/></option></s:if></s:iterator></select><br>
  Product (id-name-code) <input type="text" name="productName" value="<s:property value="productName"/>">
  Quantity <input type="text" name="quantity" value="<s:property value="quantity"/>"> <input type="submit" value="Add">
</form>
<p>From <s:property value="#transfer.fromWarehouseName"/> to <s:property value="#transfer.toWarehouseName"/></p>
<table border="1">
  <tr><th>Product</th><th>Unit</th><th>Quantity</th><th></th></tr>
  <s:iterator value="#session.wareHouseStockTransferProductDAOList">
    <tr><td><s:property value="productName"/></td><td><s:property value="productUnit"/></td><td><s:property value="quantity"/></td>
      <td><a href="deleteEditProductFromWareHouseStockTransferList?productNameToDelete=<s:property value="productName"/>">Edit / remove</a></td></tr>
  </s:iterator>
</table>
<form action="saveWareHouseStockTransferDetails" method="post"><input type="submit" value="Save transfer"></form>
<s:if test="key != null && key != ''"><p>Saved entry <s:property value="key"/></p></s:if>
<h2>Transfers</h2>
<form action="stockTransferListJsp" method="post">
  From (dd-mm-yyyy) <input type="text" name="fromDate" value="<s:property value="fromDate"/>">
  To <input type="text" name="toDate" value="<s:property value="toDate"/>"> <input type="submit" value="List">
</form>
<table border="1">
  <tr><th>Entry</th><th>Date</th><th>Time</th><th>From</th><th>To</th><th>Products</th><th></th></tr>
  <s:iterator value="stockTransferInfoDAOList">
    <tr><td><s:property value="entryId"/></td><td><s:property value="date"/></td><td><s:property value="time"/></td>
      <td><s:property value="fromWarehouse"/></td><td><s:property value="toWarehouse"/></td><td><s:property value="totalProducts"/></td>
      <td><form action="deleteWarehouseStockTransferEntry" method="post"><input type="hidden" name="key" value="<s:property value="key"/>">
        <input type="hidden" name="fromDate" value="<s:property value="fromDate"/>"><input type="hidden" name="toDate" value="<s:property value="toDate"/>">
        <input type="submit" value="Delete"></form></td></tr>
  </s:iterator>
</table>
<h2>Stock by godown</h2>
<form action="getWarhouseStockTransferReport" method="post">
  Godown <select name="defaultwarehouse"><option value="All">All</option><s:iterator value="warehouseList"><s:if test="key != 'All' && key != 'Main'"><option value="<s:property value="key"/>"><s:property value="value"/></option></s:if></s:iterator></select>
  Stock <select name="defaultstockType"><option>ALL</option><option>AVAILABLE STOCK</option></select>
  <input type="submit" value="Show">
</form>
<table border="1">
  <tr><th>Product</th><th>Unit</th><th>In stock</th></tr>
  <s:iterator value="productStockTransferList">
    <tr><td><s:property value="productName"/></td><td><s:property value="purchaseUnit"/></td><td><s:property value="inStockquantity"/></td></tr>
  </s:iterator>
</table>
<p><a href="stockTransferReportJsp">Transfer page</a> | <a href="home.jsp">Home</a></p>
</body></html>
