/*
 * Holds a product's master-data values, all of them kept as Strings, including rates, tax
 * percentage, stock quantity and id. Setters store the reference given and getters return it
 * unchanged. Empty strings, nulls and non-numeric text therefore all pass through untouched and
 * must be handled by the callers that parse them.
 */
package com.welbetra.DAO;

public class ProductInfoDAO {
	private String productName;
	private String marathiName;
	/**
	 * Four rates are kept side by side (purchase, customer, retailer and dealer), and none is
	 * computed from another or checked against the purchase rate.
	 */
	private String purchaseRate;
	private String customerSalesRate;
	private String retailerSaleRate;
	private String dealerSalesRate;
	private String alias;
	private String taxPercentage;
	private String rackNumber;
	/**
	 * addDate is plain text: no date format is parsed or enforced, so its layout is whatever the
	 * setter received.
	 */
	private String addDate;
	private String productCode;
	private String inStockQuantity;
	/**
	 * productId is a String, so callers comparing ids must use equals rather than ==.
	 */
	private String productId;

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getMarathiName() {
		return marathiName;
	}

	public void setMarathiName(String marathiName) {
		this.marathiName = marathiName;
	}

	public String getPurchaseRate() {
		return purchaseRate;
	}

	public void setPurchaseRate(String purchaseRate) {
		this.purchaseRate = purchaseRate;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getAddDate() {
		return addDate;
	}

	public void setAddDate(String addDate) {
		this.addDate = addDate;
	}

	public String getCustomerSalesRate() {
		return customerSalesRate;
	}

	public void setCustomerSalesRate(String customerSalesRate) {
		this.customerSalesRate = customerSalesRate;
	}

	public String getRetailerSaleRate() {
		return retailerSaleRate;
	}

	public void setRetailerSaleRate(String retailerSaleRate) {
		this.retailerSaleRate = retailerSaleRate;
	}

	public String getDealerSalesRate() {
		return dealerSalesRate;
	}

	public void setDealerSalesRate(String dealerSalesRate) {
		this.dealerSalesRate = dealerSalesRate;
	}

	public String getTaxPercentage() {
		return taxPercentage;
	}

	public void setTaxPercentage(String taxPercentage) {
		this.taxPercentage = taxPercentage;
	}

	public String getRackNumber() {
		return rackNumber;
	}

	public void setRackNumber(String rackNumber) {
		this.rackNumber = rackNumber;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getInStockQuantity() {
		return inStockQuantity;
	}

	public void setInStockQuantity(String inStockQuantity) {
		this.inStockQuantity = inStockQuantity;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

}
