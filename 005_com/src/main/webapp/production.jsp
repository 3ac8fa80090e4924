<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title>Production</title></head><body>
<h1>Production</h1>
<%@ include file="messages.jspf" %>
<h2>New production</h2>
<form action="addNewProduction" method="post">
  Date (dd-mm-yyyy) <input type="text" name="productionDateTime" value="<s:property value="productionDateTime"/>">
  Finished product <select name="finishedProductId"><s:iterator value="finishedProductList"><option value="<s:property value="key"/>"><s:property value="value"/></option></s:iterator></select>
  Label <select name="labelId"><s:iterator value="labelList"><option value="<s:property value="key"/>"><s:property value="value"/></option></s:iterator></select>
  Cap <select name="capId"><s:iterator value="capList"><option value="<s:property value="key"/>"><s:property value="value"/></option></s:iterator></select><br>
  Batch <input type="text" name="batchId"> Quantity <input type="text" name="productionQuantity">
  Shift <input type="text" name="shift"> By <input type="text" name="productionBy">
  Details <input type="text" name="description"> <input type="submit" value="Add">
</form>
<s:if test="productionId != null">
<h2>Production <s:property value="productionId"/></h2>
<p><s:property value="productionDate"/> <s:property value="productionTime"/>: <s:property value="finishedProductName"/>,
   batch <s:property value="batchId"/>, shift <s:property value="shift"/>, quantity <s:property value="productionQuantity"/>,
   by <s:property value="productionBy"/>, label <s:property value="labelName"/>, cap <s:property value="capName"/>,
   <s:property value="productoinDetails"/></p>
<form action="deleteProductionDetails" method="post"><input type="hidden" name="key" value="<s:property value="key"/>"><input type="submit" value="Delete"></form>
</s:if>
<p><a href="addNewProductionJsp">New production</a> | <a href="addRejectionJsp">Rejections</a> |
   <a href="listFinishedProductsJsp">Finished products</a> | <a href="home.jsp">Home</a></p>
</body></html>
