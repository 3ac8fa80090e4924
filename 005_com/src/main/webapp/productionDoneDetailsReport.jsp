<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title>Production report</title></head><body>
<h1>Production report</h1>
<%@ include file="messages.jspf" %>
<form action="productionDoneDetailsReport" method="post">
  fromDate <input type="text" name="fromDate" value="<s:property value="fromDate"/>">
  toDate <input type="text" name="toDate" value="<s:property value="toDate"/>">
  finishedProductId <input type="text" name="finishedProductId" value="<s:property value="finishedProductId"/>">
  <input type="submit" value="Show">
</form>
<table border="1">
  <tr><th>ProductionDate</th><th>ProductionTime</th><th>FinishedProdcutName</th><th>ProductionQuantity</th><th>BatchId</th><th>LabelName</th><th>CapName</th></tr>
  <s:iterator value="productionDetailsList">
    <tr><td><s:property value="productionDate"/></td><td><s:property value="productionTime"/></td><td><s:property value="finishedProdcutName"/></td><td><s:property value="productionQuantity"/></td><td><s:property value="batchId"/></td><td><s:property value="labelName"/></td><td><s:property value="capName"/></td></tr>
  </s:iterator>
</table>
<table>
  <tr><th>totalQuantity</th><td><s:property value="totalQuantity"/></td></tr>
</table>
<p><a href="home.jsp">Home</a></p>
</body></html>
