<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title>Calculator</title></head><body>
<h1>Calculator</h1>
<%@ include file="messages.jspf" %>
<form action="addFigureToCalculorList" method="post">
  Figure <input type="text" name="figure"> x <input type="text" name="multiply" value="1"> <input type="submit" value="Add">
</form>
<table border="1">
  <s:iterator value="#session.figureList">
    <tr><td><s:property/></td><td><a href="deleteFigureFromCalculator?figureAmt=<s:property/>">Remove</a></td></tr>
  </s:iterator>
</table>
<p>Sum <s:property value="sumOfFigure"/></p>
<p><a href="home.jsp">Home</a></p>
</body></html>
