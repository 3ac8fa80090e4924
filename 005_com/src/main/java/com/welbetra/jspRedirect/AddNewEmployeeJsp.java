/*
 * Prepares the add-employee form. If the injected session map holds a "login" entry, it takes the
 * designation list stored in the session under "designationlist" and adds a blank-key placeholder
 * option. It sets the identity and bank fields to "NA" and the designation to blank, then returns
 * "success". Otherwise it asks the user to log in again and returns "login". Both the login check
 * and the data come from the map Struts injects through setSession.
 */
package com.welbetra.jspRedirect;

import com.opensymphony.xwork2.ActionSupport;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class AddNewEmployeeJsp extends ActionSupport implements SessionAware {

	private static final long serialVersionUID = -4963190585632529099L;
	
	private SessionMap<String, Object> sessionMap;
	private String addSideBarJs;
	/**
	 * This default is replaced in execute by the list taken from the session.
	 */
	private HashMap<String,String> designationList=new LinkedHashMap<String, String>();
	
	private String employeePANNumber;
	private String employeeAADHARNumber;
	private String employeeBankName;
	private String employeeAccNumber;
	private String employeeBankBranch;
	private String employeeIFSCCode;
	private String designation;
	
	@Override
	public String execute(){	
		
		String result="login";
		
		if(getSessionMap()!=null)
		{
			if(getSessionMap().get("login")!=null)
			{
				// The cast needs the stored value to be a HashMap; a LinkedHashMap qualifies. A
				// missing entry leaves null here, and the put below then throws
				// NullPointerException.
				setDesignationList((HashMap<String,String>)getSessionMap().get("designationlist"));
				
				setAddSideBarJs("FALSE");
				
				// The put goes into the map object held by the session, so the placeholder stays
				// there across visits. Later puts overwrite the same key. In a LinkedHashMap a
				// newly added key goes last, so the placeholder sits after the designations unless
				// the list already had it.
				getDesignationList().put("", "--- SELECT DESIGNATION ---");
				
				// Optional identity and bank fields start as "NA". Designation starts blank, which
				// matches the placeholder key, so the placeholder is preselected.
				setEmployeePANNumber("NA");
				setEmployeeAADHARNumber("NA");			
				setEmployeeAccNumber("NA");
				setEmployeeBankBranch("NA");
				setEmployeeBankName("NA");
				setEmployeeIFSCCode("NA");
				
				setDesignation("");

				result="success";
			}
			else
			{
				this.addActionMessage("Please Logout and Login again !");
				result="login";
			}
		}
		else
		{
			this.addActionMessage("Please Logout and Login again !");
			result="login";
		}
		return result;
	}

	public HashMap<String, String> getDesignationList() {
		return designationList;
	}

	public void setDesignationList(HashMap<String, String> designationList) {
		this.designationList = designationList;
	}

	public String getEmployeePANNumber() {
		return employeePANNumber;
	}

	public void setEmployeePANNumber(String employeePANNumber) {
		this.employeePANNumber = employeePANNumber;
	}

	public String getEmployeeAADHARNumber() {
		return employeeAADHARNumber;
	}

	public void setEmployeeAADHARNumber(String employeeAADHARNumber) {
		this.employeeAADHARNumber = employeeAADHARNumber;
	}

	public String getEmployeeBankName() {
		return employeeBankName;
	}

	public void setEmployeeBankName(String employeeBankName) {
		this.employeeBankName = employeeBankName;
	}

	public String getEmployeeAccNumber() {
		return employeeAccNumber;
	}

	public void setEmployeeAccNumber(String employeeAccNumber) {
		this.employeeAccNumber = employeeAccNumber;
	}

	public String getEmployeeBankBranch() {
		return employeeBankBranch;
	}

	public void setEmployeeBankBranch(String employeeBankBranch) {
		this.employeeBankBranch = employeeBankBranch;
	}

	public String getEmployeeIFSCCode() {
		return employeeIFSCCode;
	}

	public void setEmployeeIFSCCode(String employeeIFSCCode) {
		this.employeeIFSCCode = employeeIFSCCode;
	}

	public String getDesignation() {
		return designation;
	}

	public void setDesignation(String designation) {
		this.designation = designation;
	}

	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}

	/**
	 * Struts calls this to inject the session before execute. The cast assumes the injected map is
	 * a SessionMap.
	 */
	public void setSession(Map<String, Object> map) {
		this.sessionMap = (SessionMap) map;
	}

	public String getAddSideBarJs() {
		return addSideBarJs;
	}

	public void setAddSideBarJs(String addSideBarJs) {
		this.addSideBarJs = addSideBarJs;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
