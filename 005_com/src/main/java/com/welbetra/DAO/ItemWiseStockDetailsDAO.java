/*
 * Holds one product's stock and value figures, each kept as a String and returned exactly as set.
 * The class does no comparison or arithmetic on the figures, leaving all of that to its callers.
 */
package com.welbetra.DAO;

public class ItemWiseStockDetailsDAO {
	private String productNameEn;
	private String productNameMr;
	private String alias;
	/**
	 * lowStockCount is never compared with stock here, so deciding whether an item is low on stock
	 * is left to callers.
	 */
	private String lowStockCount;
	private String stock;
	/**
	 * stock and stock2 are independent fields with their own accessors, and writing one never
	 * changes the other.
	 */
	private String stock2;
	private String purchaseValue;
	/**
	 * Three sale values are kept per product (cust, dealer and retailer), with no relation
	 * enforced between them or with purchaseValue.
	 */
	private String custSaleValue;
	private String dealerSaleValue;
	private String retailerSaleValue;
	public String getProductNameEn() {
		return productNameEn;
	}
	public void setProductNameEn(String productNameEn) {
		this.productNameEn = productNameEn;
	}
	public String getProductNameMr() {
		return productNameMr;
	}
	public void setProductNameMr(String productNameMr) {
		this.productNameMr = productNameMr;
	}
	public String getAlias() {
		return alias;
	}
	public void setAlias(String alias) {
		this.alias = alias;
	}
	
	public String getLowStockCount() {
		return lowStockCount;
	}
	public void setLowStockCount(String lowStockCount) {
		this.lowStockCount = lowStockCount;
	}
	public String getStock() {
		return stock;
	}
	public void setStock(String stock) {
		this.stock = stock;
	}
	public String getPurchaseValue() {
		return purchaseValue;
	}
	public void setPurchaseValue(String purchaseValue) {
		this.purchaseValue = purchaseValue;
	}
	public String getCustSaleValue() {
		return custSaleValue;
	}
	public void setCustSaleValue(String custSaleValue) {
		this.custSaleValue = custSaleValue;
	}
	public String getDealerSaleValue() {
		return dealerSaleValue;
	}
	public void setDealerSaleValue(String dealerSaleValue) {
		this.dealerSaleValue = dealerSaleValue;
	}
	public String getRetailerSaleValue() {
		return retailerSaleValue;
	}
	public void setRetailerSaleValue(String retailerSaleValue) {
		this.retailerSaleValue = retailerSaleValue;
	}
	public String getStock2() {
		return stock2;
	}
	public void setStock2(String stock2) {
		this.stock2 = stock2;
	}

}
