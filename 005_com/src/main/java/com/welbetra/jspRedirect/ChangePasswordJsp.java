/*
 * Lets a logged-in user reach the change-password page, checking the "login" entry in the session
 * map Struts injects through setSession(Map) rather than the raw HttpSession.
 */
package com.welbetra.jspRedirect;

import com.opensymphony.xwork2.ActionSupport;

import java.util.Map;

import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class ChangePasswordJsp extends ActionSupport implements SessionAware
{
	private static final long serialVersionUID = -8131415241065650886L;

	private SessionMap<String, Object> sessionMap;
	private String addSideBarJs;


	@Override
	public String execute()
	{
		String result = "login";

		// The null check covers a run where no session map was injected, which then counts as not
		// logged in.
		if (getSessionMap() != null && getSessionMap().get("login") != null)
		{
			// Stored as the text "FALSE", not a boolean, for whatever reads addSideBarJs.
			setAddSideBarJs("FALSE");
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
		this.sessionMap = (SessionMap) map;
	}

	public SessionMap<String, Object> getSessionMap()
	{
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap)
	{
		this.sessionMap = sessionMap;
	}

	public String getAddSideBarJs()
	{
		return addSideBarJs;
	}

	public void setAddSideBarJs(String addSideBarJs)
	{
		this.addSideBarJs = addSideBarJs;
	}
}
