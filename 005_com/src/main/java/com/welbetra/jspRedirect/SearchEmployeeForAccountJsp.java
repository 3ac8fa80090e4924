/*
 * Prepares the employee search page for logged-in users. execute checks the existing HTTP session
 * for a "login" attribute. When it is present, execute fills employeeSearchOptionList with three
 * option codes and their display labels, preselects "BYNAME" in both employeeSearchOption and
 * defaultValue, and returns "success". With no session or no login it returns "login" with a
 * message and leaves the options empty.
 */
package com.welbetra.jspRedirect;

import com.opensymphony.xwork2.ActionSupport;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;

public class SearchEmployeeForAccountJsp extends ActionSupport {
	private static final long serialVersionUID = -109822499553219265L;

	private HttpSession session;
	/**
	 * The key is the option code carried in employeeSearchOption and the value is its label; a
	 * HashMap does not keep the order of the put calls.
	 */
	private Map<String, String> employeeSearchOptionList= new HashMap<String, String>();
	private String employeeSearchOption;
	private String defaultValue;

	public SearchEmployeeForAccountJsp(){

	}

	@Override
	public String execute() {
		String result="login";

		// false means no session is created, so a missing session yields null and the login
		// branch.
		session=ServletActionContext.getRequest().getSession(false);

		if(session!=null && session.getAttribute("login")!=null){
			// Running execute again on the same instance puts the same keys again, which
			// overwrites the entries instead of duplicating them.
			employeeSearchOptionList.put("BYNAME", "BY NAME");
			employeeSearchOptionList.put("BYMOBILENUMBER","BY MOBILE");
			employeeSearchOptionList.put("BYDESIGNATION","BY DESIGNATION");
			// Both fields get "BYNAME", one of the keys put above, so the preselected value is an
			// option the map offers.
			setDefaultValue("BYNAME");
			setEmployeeSearchOption("BYNAME");
			result="success";
		}else{
			addActionMessage("Please Login First !!!");
			result="login";
		}

		return result;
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
		// This is a plain setter, not the SessionAware callback, and execute overwrites the field
		// from the request anyway.
		this.session = session;
	}

	/**
	 * @return the employeeSearchOptionList
	 */
	public Map<String, String> getEmployeeSearchOptionList() {
		return employeeSearchOptionList;
	}

	/**
	 * @param employeeSearchOptionList the employeeSearchOptionList to set
	 */
	public void setEmployeeSearchOptionList(Map<String, String> employeeSearchOptionList) {
		this.employeeSearchOptionList = employeeSearchOptionList;
	}

	/**
	 * @return the employeeSearchOption
	 */
	public String getEmployeeSearchOption() {
		return employeeSearchOption;
	}

	/**
	 * @param employeeSearchOption the employeeSearchOption to set
	 */
	public void setEmployeeSearchOption(String employeeSearchOption) {
		this.employeeSearchOption = employeeSearchOption;
	}

	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * @return the defaultValue
	 */
	public String getDefaultValue() {
		return defaultValue;
	}

	/**
	 * @param defaultValue the defaultValue to set
	 */
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

}
