/*
 * One product line in a stock transfer listing, holding its name, its purchase unit and the
 * quantity in stock.
 */
package com.welbetra.DAO;

public class stockTransferDetailsDAO {

	private String productName;
	private String purchaseUnit;
	/**
	 * A primitive double, so an unset quantity reads as 0.0 rather than null.
	 */
	private double inStockquantity;
	
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public double getInStockquantity() {
		return inStockquantity;
	}
	public void setInStockquantity(double inStockquantity) {
		this.inStockquantity = inStockquantity;
	}
	public String getPurchaseUnit() {
		return purchaseUnit;
	}
	public void setPurchaseUnit(String purchaseUnit) {
		this.purchaseUnit = purchaseUnit;
	}
	
	
}
