/*
 * Holds one row of a customer credit report: the customer's contact data, billing and payment
 * totals as text, the credit amount and opening balance as boxed Float, and free-text SMS data and
 * details. Values are stored and returned unchanged. The credit amount is read back through a
 * primitive float getter, so the stored Float is unboxed on every read.
 */
package com.welbetra.DAO;

public class CustomerCreditReportDAO implements Comparable<Object>{

	/**
	 * A primitive int, so it reads 0 until it is set. Nothing here assigns or checks the
	 * numbering.
	 */
	private int srNo;
	private String custometName;
	private String customerMobile;
	private String customerAddress;
	private String totalBillAmount;
	private Float totalCreditAmount;
	private String totalPaymentAmount;
	/**
	 * Free text with no format enforced here.
	 */
	private String smsData; 
	private Float openingBalance;
	private String details;
	private String key;
	
	
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getSmsData() {
		return smsData;
	}
	public void setSmsData(String smsData) {
		this.smsData = smsData;
	}

	public int getSrNo() {
		return srNo;
	}
	public void setSrNo(int srNo) {
		this.srNo = srNo;
	}
	public String getCustometName() {
		return custometName;
	}
	public void setCustometName(String custometName) {
		this.custometName = custometName;
	}
	public String getCustomerMobile() {
		return customerMobile;
	}
	public void setCustomerMobile(String customerMobile) {
		this.customerMobile = customerMobile;
	}
	public String getCustomerAddress() {
		return customerAddress;
	}
	public void setCustomerAddress(String customerAddress) {
		this.customerAddress = customerAddress;
	}
	public String getTotalBillAmount() {
		return totalBillAmount;
	}
	public void setTotalBillAmount(String totalBillAmount) {
		this.totalBillAmount = totalBillAmount;
	}
	/**
	 * Unboxes the Float field into a float, so a value must have been set through either setter
	 * before this is read.
	 */
	public float getTotalCreditAmount() {
		return totalCreditAmount;
	}
	/**
	 * There are two setters for the same field. A float argument selects this overload and is
	 * autoboxed, while a Float argument, including null, selects the Float overload further down.
	 */
	public void setTotalCreditAmount(float totalCreditAmount) {
		this.totalCreditAmount = totalCreditAmount;
	}
	public String getTotalPaymentAmount() {
		return totalPaymentAmount;
	}
	public void setTotalPaymentAmount(String totalPaymentAmount) {
		this.totalPaymentAmount = totalPaymentAmount;
	}
	
	/**
	 * Returns this row's credit amount minus the other row's amount. For example, 500 against 200
	 * gives 300, equal amounts give 0, and 200 against 500 gives -300. Both amounts are unboxed,
	 * so neither row may have an unset credit amount.
	 */
	public float compareTo(CustomerCreditReportDAO dao) {
		float balanceAmount = dao.getTotalCreditAmount();
		return this.totalCreditAmount - balanceAmount;
	}
	
	public Float getOpeningBalance() {
		return openingBalance;
	}
	public void setOpeningBalance(Float openingBalance) {
		this.openingBalance = openingBalance;
	}
	public void setTotalCreditAmount(Float totalCreditAmount) {
		this.totalCreditAmount = totalCreditAmount;
	}
	@Override
	public int compareTo(Object o) {
		
		return 0;
	}
	public String getDetails() {
		return details;
	}
	public void setDetails(String details) {
		this.details = details;
	}
	
}
