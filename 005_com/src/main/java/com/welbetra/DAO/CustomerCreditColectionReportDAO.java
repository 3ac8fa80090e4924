/*
 * Holds one credit payment collected from a customer, with the amount, who entered it and when,
 * plus a separate key property, all as strings.
 */
package com.welbetra.DAO;


/**
 * Bean of CustomerCreditColectionReport rows: each property as its callers set and read it.
 */
public class CustomerCreditColectionReportDAO {

	/**
	 * Read and written only through getKey and setKey, declared at the end; no other member uses
	 * it.
	 */
	private String key;

	/**
	 * The amount is text, so sums need parsing first.
	 */
	private String amount;
	private String comments;
	private String customerId;
	private String customerName;
	private String entryBy;
	/**
	 * Date and time are separate strings, set independently.
	 */
	private String entryDate;
	private String entryTime;
	/**
	 * paymentId is text, so its order as a string need not match numeric order.
	 */
	private String paymentId;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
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

	public String getEntryBy() {
		return entryBy;
	}

	public void setEntryBy(String entryBy) {
		this.entryBy = entryBy;
	}

	public String getEntryDate() {
		return entryDate;
	}

	public void setEntryDate(String entryDate) {
		this.entryDate = entryDate;
	}

	public String getEntryTime() {
		return entryTime;
	}

	public void setEntryTime(String entryTime) {
		this.entryTime = entryTime;
	}

	public String getPaymentId() {
		return paymentId;
	}

	public void setPaymentId(String paymentId) {
		this.paymentId = paymentId;
	}

	/**
	 * Returns null until setKey is called.
	 */
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

}
