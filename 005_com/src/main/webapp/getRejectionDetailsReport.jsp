<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title>Rejection report</title></head><body>
<h1>Rejection report</h1>
<%@ include file="messages.jspf" %>
<form action="getRejectionDetailsReport" method="post">
  fromDate <input type="text" name="fromDate" value="<s:property value="fromDate"/>">
  toDate <input type="text" name="toDate" value="<s:property value="toDate"/>">
  <input type="submit" value="Show">
</form>
<table border="1">
  <tr><th>SrNo</th><th>EntryDate</th><th>RejectionDate</th><th>BatchId</th><th>TotalItemCount</th><th>TotalItemQuantity</th><th>TotalCost</th></tr>
  <s:iterator value="rejectionDetailsList">
    <tr><td><s:property value="srNo"/></td><td><s:property value="entryDate"/></td><td><s:property value="rejectionDate"/></td><td><s:property value="batchId"/></td><td><s:property value="totalItemCount"/></td><td><s:property value="totalItemQuantity"/></td><td><s:property value="totalCost"/></td></tr>
  </s:iterator>
</table>
<table>
  <tr><th>totalReportRejectionCost</th><td><s:property value="totalReportRejectionCost"/></td></tr>
</table>
<p><a href="home.jsp">Home</a></p>
</body></html>
