/*
 * A serializable ledger row for a supplier account, carrying the date, purchase and payment
 * references, amounts, comments and the user who made the entry. Amounts are mixed: amountPaid and
 * balanceAmount are Float, while purchaseAmount and debtAmount are String. The class stores what
 * callers give it and computes nothing, so the balance is never checked against the paid and
 * purchase amounts.
 */
package com.welbetra.DAO;

import java.io.Serializable;
import java.util.Date;

public class SupplierAccountDetailsDAO implements Serializable
{

	/**
	 * Fixed so that stored or transmitted instances stay readable across compatible edits;
	 * changing it breaks deserialization of older data.
	 */
	private static final long serialVersionUID = -4089607086131886465L;
	/**
	 * The Date and its string form are separate fields, and setting one never updates the other,
	 * so callers must keep them consistent themselves.
	 */
	private Date date;
	private String dateAsString;
	/**
	 * The field and accessor names keep the spelling puchaseNumber, which property-based binding
	 * must match exactly.
	 */
	private String puchaseNumber;
	private String purchaseAmount;
	private String invoiceNumber;
	/**
	 * Boxed Float values are null until set, so unboxing an unset one throws NullPointerException.
	 */
	private Float amountPaid;
	private Float balanceAmount;
	private String	comments;
	private String entryBy;
	private String paymentPurchaseId;
	private String supplierPaymentId;
	private String debtAmount;
	private String entryType;
	private String purchaseBy;
	
	/**
	 * Returns the stored Date reference itself, so a caller mutating the returned object changes
	 * this row's date as well.
	 */
	public Date getDate() {
		return date;
	}
	public void setDate(Date date) {
		this.date = date;
	}
	public String getDateAsString() {
		return dateAsString;
	}
	public void setDateAsString(String dateAsString) {
		this.dateAsString = dateAsString;
	}
	public String getPuchaseNumber() {
		return puchaseNumber;
	}
	public void setPuchaseNumber(String puchaseNumber) {
		this.puchaseNumber = puchaseNumber;
	}
	public String getPurchaseAmount() {
		return purchaseAmount;
	}
	public void setPurchaseAmount(String purchaseAmount) {
		this.purchaseAmount = purchaseAmount;
	}
	public Float getAmountPaid() {
		return amountPaid;
	}
	public void setAmountPaid(Float amountPaid) {
		this.amountPaid = amountPaid;
	}
	public Float getBalanceAmount() {
		return balanceAmount;
	}
	public void setBalanceAmount(Float balanceAmount) {
		this.balanceAmount = balanceAmount;
	}
	public String getComments() {
		return comments;
	}
	public void setComments(String comments) {
		this.comments = comments;
	}
	public String getEntryBy() {
		return entryBy;
	}
	public void setEntryBy(String entryBy) {
		this.entryBy = entryBy;
	}
	public String getPaymentPurchaseId() {
		return paymentPurchaseId;
	}
	public void setPaymentPurchaseId(String paymentPurchaseId) {
		this.paymentPurchaseId = paymentPurchaseId;
	}
	public String getSupplierPaymentId() {
		return supplierPaymentId;
	}
	public void setSupplierPaymentId(String supplierPaymentId) {
		this.supplierPaymentId = supplierPaymentId;
	}
	public String getDebtAmount() {
		return debtAmount;
	}
	public void setDebtAmount(String debtAmount) {
		this.debtAmount = debtAmount;
	}
	/**
	 * A static accessor for the serialization constant that touches no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getEntryType() {
		return entryType;
	}
	public void setEntryType(String entryType) {
		this.entryType = entryType;
	}
	public String getPurchaseBy() {
		return purchaseBy;
	}
	public void setPurchaseBy(String purchaseBy) {
		this.purchaseBy = purchaseBy;
	}
	public String getInvoiceNumber() {
		return invoiceNumber;
	}
	public void setInvoiceNumber(String invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}
	
	
}
