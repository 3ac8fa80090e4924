/*
 * Holds one CapMaster row as six String properties, each stored and returned by its own getter and
 * setter pair with no checks or conversion, so whatever a caller sets, null included, comes back
 * unchanged.
 */
package com.welbetra.DAO;


/**
 * Bean of CapMaster rows: each property as its callers set and read it.
 */
public class CapMasterDAO {

	/**
	 * Each field starts as null and stays null until its setter is called.
	 */
	private String capCode;
	private String capDetails;
	private String capId;
	private String capName;
	private String customerId;
	private String customerName;

	public String getCapCode() {
		return capCode;
	}

	public void setCapCode(String capCode) {
		this.capCode = capCode;
	}

	public String getCapDetails() {
		return capDetails;
	}

	public void setCapDetails(String capDetails) {
		this.capDetails = capDetails;
	}

	public String getCapId() {
		return capId;
	}

	public void setCapId(String capId) {
		this.capId = capId;
	}

	public String getCapName() {
		return capName;
	}

	public void setCapName(String capName) {
		this.capName = capName;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

}
