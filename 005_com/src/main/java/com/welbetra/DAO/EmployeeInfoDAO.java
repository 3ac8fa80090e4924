/*
 * Keeps one employee's id, name, designation and mobile number as Strings, all null until set and
 * passed through their accessors unchanged.
 */
package com.welbetra.DAO;


/**
 * Bean of EmployeeInfo rows: each property as its callers set and read it.
 */
public class EmployeeInfoDAO {

	/**
	 * Separate from employeeId and set on its own; nothing here keeps the two in step.
	 */
	private String key;

	private String employeeDesignation;
	private String employeeId;
	/**
	 * Stored as given, with no check of length or digits.
	 */
	private String employeeMobileNumber;
	private String employeeName;

	public String getEmployeeDesignation() {
		return employeeDesignation;
	}

	public void setEmployeeDesignation(String employeeDesignation) {
		this.employeeDesignation = employeeDesignation;
	}

	public String getEmployeeId() {
		return employeeId;
	}

	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
	}

	public String getEmployeeMobileNumber() {
		return employeeMobileNumber;
	}

	public void setEmployeeMobileNumber(String employeeMobileNumber) {
		this.employeeMobileNumber = employeeMobileNumber;
	}

	public String getEmployeeName() {
		return employeeName;
	}

	public void setEmployeeName(String employeeName) {
		this.employeeName = employeeName;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

}
