/*
 * Holds one report line that ties a sub-product to the bill it appeared on, with every value kept
 * as a String, quantities and date included.
 */
package com.welbetra.DAO;


/**
 * Bean of CompositeSubProductReport rows: each property as its callers set and read it.
 */
public class CompositeSubProductReportDAO {

	/**
	 * The bill date is text, so its order as a string depends on its format, not on the calendar.
	 */
	private String billDate;
	private String billNumber;
	private String productCode;
	private String productId;
	private String productName;
	/**
	 * The bill line beans keep quantity as Float, but both quantities here are text and must be
	 * parsed before any arithmetic.
	 */
	private String quantity;
	private String quantity2;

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

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getQuantity2() {
		return quantity2;
	}

	public void setQuantity2(String quantity2) {
		this.quantity2 = quantity2;
	}

}
