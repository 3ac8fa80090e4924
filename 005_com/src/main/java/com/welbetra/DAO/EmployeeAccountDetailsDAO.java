/*
 * Stores one employee account entry: money amounts as primitive floats that read 0.0 until set,
 * dates both as Strings and as a java.util.Date, and text for the type and comments. Accessors
 * store and return values unchanged, so any rounding or date format comes from the callers.
 */
package com.welbetra.DAO;

import java.util.Date;


/**
 * Bean of EmployeeAccountDetails rows: each property as its callers set and read it.
 */
public class EmployeeAccountDetailsDAO {

	private String entryId;

	/**
	 * Primitive float, so an unset amount cannot be told apart from an entered zero.
	 */
	private float amount;
	private String amountType;
	private String comments;
	private String date;
	private float dueAmount;
	/**
	 * The only typed date; the other date fields are Strings in whatever form callers write. This
	 * Date is a mutable object held by reference, not copied.
	 */
	private Date entryDate;
	private float salaryAmount;
	private String salaryFromDate;
	private String salaryToDate;

	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public String getAmountType() {
		return amountType;
	}

	public void setAmountType(String amountType) {
		this.amountType = amountType;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public float getDueAmount() {
		return dueAmount;
	}

	public void setDueAmount(float dueAmount) {
		this.dueAmount = dueAmount;
	}

	public Date getEntryDate() {
		return entryDate;
	}

	public void setEntryDate(Date entryDate) {
		this.entryDate = entryDate;
	}

	public float getSalaryAmount() {
		return salaryAmount;
	}

	public void setSalaryAmount(float salaryAmount) {
		this.salaryAmount = salaryAmount;
	}

	public String getSalaryFromDate() {
		return salaryFromDate;
	}

	public void setSalaryFromDate(String salaryFromDate) {
		this.salaryFromDate = salaryFromDate;
	}

	public String getSalaryToDate() {
		return salaryToDate;
	}

	public void setSalaryToDate(String salaryToDate) {
		this.salaryToDate = salaryToDate;
	}

	public String getEntryId() {
		return entryId;
	}

	public void setEntryId(String entryId) {
		this.entryId = entryId;
	}

}
