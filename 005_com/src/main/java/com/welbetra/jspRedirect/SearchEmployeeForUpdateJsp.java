/*
 * Prepares the employee search page used for updates, but only for logged-in users. execute looks
 * up the existing HTTP session, and when it holds a "login" attribute, execute adds three option
 * codes with labels to the option map, preselects "BYNAME" and returns "success". Otherwise it
 * returns "login" with a message.
 */
package com.welbetra.jspRedirect;

import com.opensymphony.xwork2.ActionSupport;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;

public class SearchEmployeeForUpdateJsp extends ActionSupport {
	private static final long serialVersionUID = 1985701117825420942L;
	private HttpSession session;
	/**
	 * The capitalised field name is used as it stands; other code reaches it only through
	 * getEmployeeSearchOptionList and setEmployeeSearchOptionList.
	 */
	private Map<String , String> EmployeeSearchOptionList= new HashMap<String, String>();
	private String employeeSearchOption;
	private String defaultValue;

	public SearchEmployeeForUpdateJsp() {}

	@Override
	public String execute() {
		String result="login";

		// getSession(false) returns null when no session exists, which sends the request to the
		// login branch.
		session=ServletActionContext.getRequest().getSession(false);

		if(session!=null && session.getAttribute("login")!=null){
			// Entries are added through the getter, so a map supplied earlier through
			// setEmployeeSearchOptionList receives these entries in place of the initial HashMap.
			getEmployeeSearchOptionList().put("BYNAME", "BY NAME");
			getEmployeeSearchOptionList().put("BYMOBILENUMBER", "BY MOBILE NUMBER");
			getEmployeeSearchOptionList().put("BYDESIGNATION", "BY DESIGNATION");
			// Only employeeSearchOption is preselected; execute does not assign defaultValue, so
			// it stays null unless set through its setter.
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
		this.session = session;
	}
	/**
	 * @return the employeeSearchOptionList
	 */
	public Map<String, String> getEmployeeSearchOptionList() {
		return EmployeeSearchOptionList;
	}
	/**
	 * @param employeeSearchOptionList the employeeSearchOptionList to set
	 */
	public void setEmployeeSearchOptionList(Map<String, String> employeeSearchOptionList) {
		EmployeeSearchOptionList = employeeSearchOptionList;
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
