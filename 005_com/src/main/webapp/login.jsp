<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%-- The code the login form asks for, kept in the session under the name LoginAction reads it by. --%>
<% String captcha = String.valueOf(100000 + new java.security.SecureRandom().nextInt(900000));
   session.setAttribute("", captcha); %>
<html><head><title>Login</title></head><body>
<h1>Login</h1>
<%@ include file="messages.jspf" %>
<form action="loginAction" method="post">
  User name <input type="text" name="username"><br>
  Password <input type="password" name="password"><br>
  Type the code <b id="code"><%= captcha %></b> <input type="text" name="captcha"><br>
  <input type="submit" value="Login">
</form>
</body></html>
