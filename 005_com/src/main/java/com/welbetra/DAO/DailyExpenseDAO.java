/*
 * Holds one daily expense as plain text fields plus a JDBC Blob for the image. Every setter stores
 * its argument unchanged and every getter returns it, with no checks, parsing or copying, so all
 * fields read null until set.
 */
package com.welbetra.DAO;


/**
 * Bean of DailyExpense rows: each property as its callers set and read it.
 */
public class DailyExpenseDAO {

	private String amount;
	private String expenseDate;
	/**
	 * Keeps the Blob reference exactly as given; reading its bytes is up to whoever holds this
	 * object.
	 */
	private java.sql.Blob expenseImage;
	private String expenseReason;
	private String id;
	private String typeOfPayment;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getExpenseDate() {
		return expenseDate;
	}

	public void setExpenseDate(String expenseDate) {
		this.expenseDate = expenseDate;
	}

	public java.sql.Blob getExpenseImage() {
		return expenseImage;
	}

	public void setExpenseImage(java.sql.Blob expenseImage) {
		this.expenseImage = expenseImage;
	}

	public String getExpenseReason() {
		return expenseReason;
	}

	public void setExpenseReason(String expenseReason) {
		this.expenseReason = expenseReason;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTypeOfPayment() {
		return typeOfPayment;
	}

	public void setTypeOfPayment(String typeOfPayment) {
		this.typeOfPayment = typeOfPayment;
	}

}
