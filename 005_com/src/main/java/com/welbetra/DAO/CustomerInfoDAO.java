/*
 * Carries one customer's details: the id, name, mobile number, verification value, credit limit,
 * billing address, key, outstanding total and customer type, all as text, plus two opening-balance
 * values as boxed Float. Every value is stored and returned unchanged, with no parsing or checks.
 * The class is not Serializable.
 */
package com.welbetra.DAO;

public class CustomerInfoDAO {
	/**
	 * Separate from openingBalance below. Setting one leaves the other null or unchanged, so
	 * readers must use the same field the writer filled.
	 */
	private Float customerOpeningBalance;
	private String customerId;
	private String custName;
	private String mobileNumber;
	/**
	 * Held as text, so what counts as verified is decided by whoever sets it. No boolean check is
	 * made here.
	 */
	private String mobileVerified;
	/**
	 * Text rather than a number. It must be parsed before it is compared with the outstanding
	 * amount, which is also text.
	 */
	private String creditlimit;
	private String billingaddress;
	private String key;
	/**
	 * Stored as given and not computed from the opening balances or any bills.
	 */
	private String totalOutStandingAmount;
	private Float openingBalance;
	private String customertype;

	
	
	public String getCustomerId() {
		return customerId;
	}
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	public String getCustName() {
		return custName;
	}
	public void setCustName(String custName) {
		this.custName = custName;
	}
	public String getMobileNumber() {
		return mobileNumber;
	}
	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}
	public String getMobileVerified() {
		return mobileVerified;
	}
	public void setMobileVerified(String mobileVerified) {
		this.mobileVerified = mobileVerified;
	}
	public String getCreditlimit() {
		return creditlimit;
	}
	public void setCreditlimit(String creditlimit) {
		this.creditlimit = creditlimit;
	}
	public String getBillingaddress() {
		return billingaddress;
	}
	public void setBillingaddress(String billingaddress) {
		this.billingaddress = billingaddress;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getTotalOutStandingAmount() {
		return totalOutStandingAmount;
	}
	public void setTotalOutStandingAmount(String totalOutStandingAmount) {
		this.totalOutStandingAmount = totalOutStandingAmount;
	}
	public Float getCustomerOpeningBalance() {
		return customerOpeningBalance;
	}
	public void setCustomerOpeningBalance(Float customerOpeningBalance) {
		this.customerOpeningBalance = customerOpeningBalance;
	}
	public Float getOpeningBalance() {
		return openingBalance;
	}
	public void setOpeningBalance(Float openingBalance) {
		this.openingBalance = openingBalance;
	}
	public String getCustomertype() {
		return customertype;
	}
	public void setCustomertype(String customertype) {
		this.customertype = customertype;
	}
	
	
	
	

}
