/*
 * Describes one rejected product line: product id, code, name and combined details text, the
 * batch, rejection date, quantity, rate, tax rate and amounts. The money fields are primitive
 * floats reading 0.0 until set, while quantity is a boxed Float that stays null until set.
 * Accessors store and return values unchanged and compute none of the amounts.
 */
package com.welbetra.DAO;


/**
 * Bean of RejectionProductListProduct rows: each property as its callers set and read it.
 */
public class RejectionProductListProductDAO {

	private String batchId;
	/**
	 * Combined details text kept beside the separate id, code and name fields, and not checked
	 * against them.
	 */
	private String productAllDetails;
	private String productCode;
	private String productId;
	private String productName;
	private float purchaseRate;
	/**
	 * Boxed, unlike the other numbers: unboxing it before it is set throws NullPointerException.
	 */
	private Float quantity;
	private String rejectionDate;
	/**
	 * Stored as given; the bean does not derive the tax amount from taxRate and
	 * totalPurchaseAmount.
	 */
	private float taxAmount;
	private float taxRate;
	private float totalAmount;
	private float totalPurchaseAmount;

	public String getBatchId() {
		return batchId;
	}

	public void setBatchId(String batchId) {
		this.batchId = batchId;
	}

	public String getProductAllDetails() {
		return productAllDetails;
	}

	public void setProductAllDetails(String productAllDetails) {
		this.productAllDetails = productAllDetails;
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

	public float getPurchaseRate() {
		return purchaseRate;
	}

	public void setPurchaseRate(float purchaseRate) {
		this.purchaseRate = purchaseRate;
	}

	public Float getQuantity() {
		return quantity;
	}

	public void setQuantity(Float quantity) {
		this.quantity = quantity;
	}

	public String getRejectionDate() {
		return rejectionDate;
	}

	public void setRejectionDate(String rejectionDate) {
		this.rejectionDate = rejectionDate;
	}

	public float getTaxAmount() {
		return taxAmount;
	}

	public void setTaxAmount(float taxAmount) {
		this.taxAmount = taxAmount;
	}

	public float getTaxRate() {
		return taxRate;
	}

	public void setTaxRate(float taxRate) {
		this.taxRate = taxRate;
	}

	public float getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(float totalAmount) {
		this.totalAmount = totalAmount;
	}

	public float getTotalPurchaseAmount() {
		return totalPurchaseAmount;
	}

	public void setTotalPurchaseAmount(float totalPurchaseAmount) {
		this.totalPurchaseAmount = totalPurchaseAmount;
	}

}
