/*
 * Lists one quotation's summary: number, date, customer, who made it and the amount. All are
 * Strings that start null and pass unchanged through their accessors.
 */
package com.welbetra.DAO;


/**
 * Bean of QuotationInformation rows: each property as its callers set and read it.
 */
public class QuotationInformationDAO {

	private String customerName;
	/**
	 * The amount is text, so callers must parse it before adding quotations up.
	 */
	private String quotationAmount;
	private String quotationBy;
	private String quotationDate;
	/**
	 * Number as text; nothing here checks that it is unique.
	 */
	private String quotationNumber;

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getQuotationAmount() {
		return quotationAmount;
	}

	public void setQuotationAmount(String quotationAmount) {
		this.quotationAmount = quotationAmount;
	}

	public String getQuotationBy() {
		return quotationBy;
	}

	public void setQuotationBy(String quotationBy) {
		this.quotationBy = quotationBy;
	}

	public String getQuotationDate() {
		return quotationDate;
	}

	public void setQuotationDate(String quotationDate) {
		this.quotationDate = quotationDate;
	}

	public String getQuotationNumber() {
		return quotationNumber;
	}

	public void setQuotationNumber(String quotationNumber) {
		this.quotationNumber = quotationNumber;
	}

}
