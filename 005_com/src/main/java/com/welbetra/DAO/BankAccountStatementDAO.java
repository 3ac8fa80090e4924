/*
 * Holds one statement entry's amount, running balance and text details; the caller sets balance,
 * and it is never computed from amount here.
 */
package com.welbetra.DAO;


/**
 * Bean of BankAccountStatement rows: each property as its callers set and read it.
 */
public class BankAccountStatementDAO {

	/**
	 * A primitive float reads 0 when unset, is never null, and keeps about 7 significant digits,
	 * so 123456.78 is stored as 123456.78125.
	 */
	private float amount;
	/**
	 * Same float limits as amount.
	 */
	private float balance;
	/**
	 * The date is held as preformatted text, not as a date value.
	 */
	private String dateAsString;
	private String entryBy;
	private String entryDetails;
	private String entryId;
	private String entryType;
	private String paymentType;

	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public float getBalance() {
		return balance;
	}

	public void setBalance(float balance) {
		this.balance = balance;
	}

	public String getDateAsString() {
		return dateAsString;
	}

	public void setDateAsString(String dateAsString) {
		this.dateAsString = dateAsString;
	}

	public String getEntryBy() {
		return entryBy;
	}

	public void setEntryBy(String entryBy) {
		this.entryBy = entryBy;
	}

	public String getEntryDetails() {
		return entryDetails;
	}

	public void setEntryDetails(String entryDetails) {
		this.entryDetails = entryDetails;
	}

	public String getEntryId() {
		return entryId;
	}

	public void setEntryId(String entryId) {
		this.entryId = entryId;
	}

	public String getEntryType() {
		return entryType;
	}

	public void setEntryType(String entryType) {
		this.entryType = entryType;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

}
