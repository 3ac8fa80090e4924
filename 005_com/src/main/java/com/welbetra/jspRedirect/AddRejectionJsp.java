/*
 * Prepares the add-rejection form: for a request whose existing HTTP session carries a "login"
 * attribute it stores today's date in rejectionAddDate and returns "success", otherwise it returns
 * "login" with a prompt.
 */
package com.welbetra.jspRedirect;

import com.opensymphony.xwork2.ActionSupport;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;

public class AddRejectionJsp extends ActionSupport
{
	private static final long serialVersionUID = 1111717656704419126L;

	private HttpSession session;
	private String rejectionAddDate;

	public String execute()
	{
		String result = "login";

		// getSession(false) never creates a session, so no session means the login result.
		session = ServletActionContext.getRequest().getSession(false);
		if (session != null && session.getAttribute("login") != null)
		{
			Date d = new Date();
			// Day and month are zero-padded and the year has four digits, joined by hyphens.
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
			setRejectionAddDate(dateFormat.format(d));
			result = "success";
		}
		else
		{
			addActionMessage("Please Login First !!!");
			result = "login";
		}

		return result;
	}

	public HttpSession getSession()
	{
		return session;
	}

	public void setSession(HttpSession session)
	{
		this.session = session;
	}

	public String getRejectionAddDate()
	{
		return rejectionAddDate;
	}

	public void setRejectionAddDate(String rejectionAddDate)
	{
		this.rejectionAddDate = rejectionAddDate;
	}

	public static long getSerialversionuid()
	{
		return serialVersionUID;
	}

}
