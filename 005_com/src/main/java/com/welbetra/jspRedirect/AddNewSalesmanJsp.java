/*
 * Guards the add-salesman page: execute returns "success" only when the request already has an
 * HTTP session with a "login" attribute, and "login" with a prompt otherwise; the Struts session
 * map is stored but execute does not read it.
 */
package com.welbetra.jspRedirect;

import com.opensymphony.xwork2.ActionSupport;

import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class AddNewSalesmanJsp extends ActionSupport implements SessionAware
{
	private static final long serialVersionUID = -114433220987654321L;

	private SessionMap<String, Object> sessionMap;
	private HttpSession session;

	@Override
	public String execute()
	{
		String result = "login";

		session = ServletActionContext.getRequest().getSession(false);
		if (session != null && session.getAttribute("login") != null)
		{
			result = "success";
		}
		else
		{
			addActionMessage("Please Login First !!!");
			result = "login";
		}

		return result;
	}

	@Override
	public void setSession(Map<String, Object> map)
	{
		// The cast expects Struts to hand over a SessionMap; any other Map type throws
		// ClassCastException.
		this.sessionMap = (SessionMap) map;
	}

	public SessionMap<String, Object> getSessionMap()
	{
		return sessionMap;
	}
}
