/*
 * Holds one bill's search-result summary, with every value stored as a String, amounts and counts
 * included.
 */
package com.welbetra.DAO;


/**
 * Bean of BillInfoForSearch rows: each property as its callers set and read it.
 */
public class BillInfoForSearchDAO {

	/**
	 * No link is kept between the amounts: setting totalAmount 1000 and amountReceived 1200 leaves
	 * amtReturn at whatever was set, not 200.
	 */
	private String amountReceived;
	private String amtReturn;
	private String balanceAmount;
	/**
	 * The date is kept as text, so its order as a string depends on its format, not on the
	 * calendar.
	 */
	private String billDate;
	private String billNumber;
	private String billType;
	private String comments;
	private String customerName;
	/**
	 * itemsCount is text, so it must be parsed before any arithmetic.
	 */
	private String itemsCount;
	private String paymentType;
	/**
	 * Strings compare character by character, so "100" orders before "90".
	 */
	private String totalAmount;

	public String getAmountReceived() {
		return amountReceived;
	}

	public void setAmountReceived(String amountReceived) {
		this.amountReceived = amountReceived;
	}

	public String getAmtReturn() {
		return amtReturn;
	}

	public void setAmtReturn(String amtReturn) {
		this.amtReturn = amtReturn;
	}

	public String getBalanceAmount() {
		return balanceAmount;
	}

	public void setBalanceAmount(String balanceAmount) {
		this.balanceAmount = balanceAmount;
	}

	public String getBillDate() {
		return billDate;
	}

	public void setBillDate(String billDate) {
		this.billDate = billDate;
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

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getItemsCount() {
		return itemsCount;
	}

	public void setItemsCount(String itemsCount) {
		this.itemsCount = itemsCount;
	}

	/**
	 * No check limits paymentType to a fixed set of values.
	 */
	public String getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

}
