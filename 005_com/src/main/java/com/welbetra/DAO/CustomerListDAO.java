/*
 * Holds one customer's id, name, billing address, tax number and mobile number, all as strings
 * with no format checks.
 */
package com.welbetra.DAO;


/**
 * Bean of CustomerList rows: each property as its callers set and read it.
 */
public class CustomerListDAO {

	private String billingAddress;
	private String customerId;
	private String customerName;
	/**
	 * The GST number is stored exactly as given; nothing checks its length or pattern.
	 */
	private String gstNumber;
	/**
	 * Kept as text, so leading zeros or a plus sign survive.
	 */
	private String mobileNumber;

	public String getBillingAddress() {
		return billingAddress;
	}

	public void setBillingAddress(String billingAddress) {
		this.billingAddress = billingAddress;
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

	public String getGstNumber() {
		return gstNumber;
	}

	public void setGstNumber(String gstNumber) {
		this.gstNumber = gstNumber;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

}
