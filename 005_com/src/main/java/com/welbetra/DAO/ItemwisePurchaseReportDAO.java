/*
 * Gives one item's row of a purchase report: name, unit, quantity and total as Strings, and the
 * rate as a primitive float that reads 0.0 until set. Accessors pass values through unchanged.
 */
package com.welbetra.DAO;


/**
 * Bean of ItemwisePurchaseReport rows: each property as its callers set and read it.
 */
public class ItemwisePurchaseReportDAO {

	private String productName;
	private String quantity;
	/**
	 * The only numeric field; totalAmount is not derived here from rate and quantity.
	 */
	private float rate;
	private String totalAmount;
	private String units;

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

	public float getRate() {
		return rate;
	}

	public void setRate(float rate) {
		this.rate = rate;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public String getUnits() {
		return units;
	}

	public void setUnits(String units) {
		this.units = units;
	}

}
