<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title>Products</title></head><body>
<h1>Products</h1>
<%@ include file="messages.jspf" %>
<h2>Add to stock</h2>
<form action="addProductToStock" method="post">
  Product (id-name-code) <input type="text" name="productName" value="<s:property value="productName"/>">
  Quantity <input type="text" name="quantity"> Second quantity <input type="text" name="quantity2">
  <input type="submit" value="Add stock">
</form>
<h2>Look-ups</h2>
<form action="getBarcodeProductInfo" method="get">Product by code <input type="text" name="productCode"> <input type="submit" value="Find"></form>
<form action="getAliasFullName" method="get">Product by alias or name <input type="text" name="aliasValue">
  for customer (id-name-mobile-type) <input type="text" name="customerName"> <input type="submit" value="Find"></form>
<p><a href="getNewProductCodeForNewProduct">A free code for a new product</a> |
   <a href="getBarcodeProductCatalog">Catalog</a> |
   <a href="downloadProductDetails">List of products</a> | <a href="home.jsp">Home</a></p>
</body></html>
