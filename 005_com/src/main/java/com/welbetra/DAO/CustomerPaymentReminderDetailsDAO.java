/*
 * Holds one payment reminder: the customer's name and mobile number, the amount still owed, the
 * promised payment date, when the reminder was added, and comments.
 */
package com.welbetra.DAO;


/**
 * Bean of CustomerPaymentReminderDetails rows: each property as its callers set and read it.
 */
public class CustomerPaymentReminderDetailsDAO {

	private String comments;
	private String customerMobileNumber;
	private String customerName;
	/**
	 * The only numeric field, a nullable Float; unboxing a null into float arithmetic throws
	 * NullPointerException.
	 */
	private Float outstandingAmount;
	/**
	 * Both dates are text and are stored independently, with no check that one follows the other.
	 */
	private String paymentPromiseDate;
	private String paymentReminderAddDate;

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getCustomerMobileNumber() {
		return customerMobileNumber;
	}

	public void setCustomerMobileNumber(String customerMobileNumber) {
		this.customerMobileNumber = customerMobileNumber;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	/**
	 * Returns null until a value is set.
	 */
	public Float getOutstandingAmount() {
		return outstandingAmount;
	}

	public void setOutstandingAmount(Float outstandingAmount) {
		this.outstandingAmount = outstandingAmount;
	}

	public String getPaymentPromiseDate() {
		return paymentPromiseDate;
	}

	public void setPaymentPromiseDate(String paymentPromiseDate) {
		this.paymentPromiseDate = paymentPromiseDate;
	}

	public String getPaymentReminderAddDate() {
		return paymentReminderAddDate;
	}

	public void setPaymentReminderAddDate(String paymentReminderAddDate) {
		this.paymentReminderAddDate = paymentReminderAddDate;
	}

}
