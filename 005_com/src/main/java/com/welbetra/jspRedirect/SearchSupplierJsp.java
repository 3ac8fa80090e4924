/*
 * Prepares the supplier search page for logged-in users. execute reads the existing HTTP session.
 * When a "login" attribute is present, execute fills supplierSearchOptionList with three search
 * codes and their labels, sets both supplierSearchOption and defaultValue to "BYNAME", and returns
 * "success". Otherwise it returns "login" with a message and no options.
 */
package com.welbetra.jspRedirect;

import com.opensymphony.xwork2.ActionSupport;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;

public class SearchSupplierJsp extends ActionSupport {
	private static final long serialVersionUID = -3590680411767529382L;

	private HttpSession session;
	/**
	 * The key is the code that ends up in supplierSearchOption and the value is the label shown;
	 * iteration order does not follow insertion order.
	 */
	private Map<String, String> supplierSearchOptionList= new HashMap<String, String>();
	private String supplierSearchOption;
	private String defaultValue;

	public SearchSupplierJsp(){

	}

	@Override
	public String execute() {
		String result="login";

		// Passing false avoids creating a session, so no session means null and the login branch.
		session=ServletActionContext.getRequest().getSession(false);

		if(session!=null && session.getAttribute("login")!=null){
			// Calling execute again on the same instance replaces these three entries instead of
			// adding duplicates.
			supplierSearchOptionList.put("BYNAME", "BY NAME");
			supplierSearchOptionList.put("BYMOBILE","BY MOBILE");
			supplierSearchOptionList.put("BYADDRESS","BY ADDRESS");
			// "BYNAME" is one of the keys put above, so the preselection names an option present
			// in the map.
			setDefaultValue("BYNAME");
			setSupplierSearchOption("BYNAME");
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
	 * @return the supplierSearchOptionList
	 */
	public Map<String, String> getSupplierSearchOptionList() {
		return supplierSearchOptionList;
	}

	/**
	 * @param supplierSearchOptionList the supplierSearchOptionList to set
	 */
	public void setSupplierSearchOptionList(Map<String, String> supplierSearchOptionList) {
		this.supplierSearchOptionList = supplierSearchOptionList;
	}

	/**
	 * @return the supplierSearchOption
	 */
	public String getSupplierSearchOption() {
		return supplierSearchOption;
	}

	/**
	 * @param supplierSearchOption the supplierSearchOption to set
	 */
	public void setSupplierSearchOption(String supplierSearchOption) {
		this.supplierSearchOption = supplierSearchOption;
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
