/*
 * Holds one employee row for a list, every field a String that starts null. Accessors pass values
 * through unchanged, so salaryAmount holds text and must be parsed before any arithmetic.
 */
package com.welbetra.DAO;


/**
 * Bean of EmployeeDetailsList rows: each property as its callers set and read it.
 */
public class EmployeeDetailsListDAO {

	private String employeeDesignation;
	/**
	 * Id as text; nothing here checks that it is unique or numeric.
	 */
	private String employeeId;
	private String employeeMobile;
	private String employeeName;
	/**
	 * Kept as text rather than a number, so its decimal places are whatever the caller stored.
	 */
	private String salaryAmount;
	private String salaryType;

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

	public String getEmployeeMobile() {
		return employeeMobile;
	}

	public void setEmployeeMobile(String employeeMobile) {
		this.employeeMobile = employeeMobile;
	}

	public String getEmployeeName() {
		return employeeName;
	}

	public void setEmployeeName(String employeeName) {
		this.employeeName = employeeName;
	}

	public String getSalaryAmount() {
		return salaryAmount;
	}

	public void setSalaryAmount(String salaryAmount) {
		this.salaryAmount = salaryAmount;
	}

	public String getSalaryType() {
		return salaryType;
	}

	public void setSalaryType(String salaryType) {
		this.salaryType = salaryType;
	}

}
