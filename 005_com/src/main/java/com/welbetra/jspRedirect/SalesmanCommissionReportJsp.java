/*
 * Gates a page behind a login check: execute looks up the existing HTTP session and returns
 * "success" only when it holds a "login" attribute, otherwise "login" with a message. The Struts
 * session map injected through setSession is kept and exposed by getSessionMap, but execute does
 * not read it.
 */
package com.welbetra.jspRedirect;

import com.opensymphony.xwork2.ActionSupport;

import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class SalesmanCommissionReportJsp extends ActionSupport implements SessionAware{

	private static final long serialVersionUID = 223344556677889900L;
	
	private SessionMap<String,Object> sessionMap;
	private HttpSession session;

	public SalesmanCommissionReportJsp() {

	}

	@Override
	public String execute() {
		String result="login";
		// getSession(false) returns null instead of creating a session, so a visitor without one
		// goes to the else branch.
		session=ServletActionContext.getRequest().getSession(false);
		if(session!=null && session.getAttribute("login")!=null){
			result="success";
		}else{
			addActionMessage("Please Login First !!!");
			result="login";
		}
		return result;
	}

	@Override
	public void setSession(Map<String, Object> sessionMap) {
		this.sessionMap=(SessionMap<String, Object>) sessionMap;
	}

	/**
	 * @return the sessionMap
	 */
	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

}
