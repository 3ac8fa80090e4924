/*
 * Holds one line of a customer's account, with bill or challan amounts, status and dates, all as
 * unchecked strings.
 */
package com.welbetra.DAO;


/**
 * Bean of CustomerAccountDetails rows: each property as its callers set and read it.
 */
public class CustomerAccountDetailsDAO {

	/**
	 * The amounts are independent: billAmount 500 and amountPaid 200 leave balanceAmount as it was
	 * set, not computed to 300.
	 */
	private String amountPaid;
	private String balanceAmount;
	private String billAmount;
	private String billNumber;
	/**
	 * billType is text, with no check against known types.
	 */
	private String billType;
	/**
	 * Free text, with no check against a fixed set of statuses.
	 */
	private String challanStatus;
	private String comments;
	/**
	 * custName is stored beside custId, not looked up from it.
	 */
	private String custId;
	private String custName;
	/**
	 * Two separate date strings: each is set on its own, and nothing keeps them in step.
	 */
	private String dateAsString;
	private String dateAsStringType2;

	public String getAmountPaid() {
		return amountPaid;
	}

	public void setAmountPaid(String amountPaid) {
		this.amountPaid = amountPaid;
	}

	public String getBalanceAmount() {
		return balanceAmount;
	}

	public void setBalanceAmount(String balanceAmount) {
		this.balanceAmount = balanceAmount;
	}

	public String getBillAmount() {
		return billAmount;
	}

	public void setBillAmount(String billAmount) {
		this.billAmount = billAmount;
	}

	public String getBillNumber() {
		return billNumber;
	}

	public void setBillNumber(String billNumber) {
		this.billNumber = billNumber;
	}

	public String getBillType() {
		return billType;
	}

	public void setBillType(String billType) {
		this.billType = billType;
	}

	public String getChallanStatus() {
		return challanStatus;
	}

	public void setChallanStatus(String challanStatus) {
		this.challanStatus = challanStatus;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getCustId() {
		return custId;
	}

	public void setCustId(String custId) {
		this.custId = custId;
	}

	public String getCustName() {
		return custName;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public String getDateAsString() {
		return dateAsString;
	}

	public void setDateAsString(String dateAsString) {
		this.dateAsString = dateAsString;
	}

	/**
	 * Returns only what setDateAsStringType2 stored; it is never derived from dateAsString.
	 */
	public String getDateAsStringType2() {
		return dateAsStringType2;
	}

	public void setDateAsStringType2(String dateAsStringType2) {
		this.dateAsStringType2 = dateAsStringType2;
	}

}
