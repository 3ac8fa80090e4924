/*
 * Struts action that only gates the item-wise purchase report page. It returns success when the
 * existing HTTP session has a login attribute; otherwise it adds a message and returns login.
 */
package com.welbetra.jspRedirect;

import com.opensymphony.xwork2.ActionSupport;

import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;

public class ItemWisePurchaseReportJsp extends ActionSupport 
{

	private static final long serialVersionUID = -597098261020549310L;
	
	private HttpSession session;
	
	public String execute()
		{
			String output="login";
			
			// getSession(false) returns null instead of creating a session, so a visitor without
			// one is sent to login.
			setSession(ServletActionContext.getRequest().getSession(false));
			if( getSession()!=null && getSession().getAttribute("login")!=null )
				{
					output="success";
				}
			else
				{
					addActionMessage("Please Login First !!!");
					output="login";
				}
			return output;
		}
	
		/**
		 * @return the session
		 */
		public HttpSession getSession() {
			return session;
		}
	
		/**
		 * @param session the session to set
		 */
		public void setSession(HttpSession session) {
			this.session = session;
		}
	
		/**
		 * @return the serialversionuid
		 */
		public static long getSerialversionuid() {
			return serialVersionUID;
		}
	
	
}
