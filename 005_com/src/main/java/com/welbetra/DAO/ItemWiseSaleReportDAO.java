/*
 * Carries one row of an item-wise sale report as a serializable bean whose amounts and quantity
 * are Strings, stored and read back unchanged. Only srNo is numeric, held as a boxed Integer, so
 * it stays null until set.
 */
package com.welbetra.DAO;

import java.io.Serializable;

public class ItemWiseSaleReportDAO implements Serializable{
	/**
	 * The fixed serialVersionUID lets Java serialization read back instances written by any build
	 * of this class with the same value. Changing it makes earlier serialized instances fail to
	 * deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 7355511878126578835L;
	private Integer srNo;
	private String customerName;
	private String productName;
	private String quantity;
	private String totalBillAmount;
	private String totalDiscountAmount;
	private String units;
	/**
	 * totalBillAmountAfterDiscount is stored, not computed. Setting totalBillAmount to "100" and
	 * totalDiscountAmount to "10" leaves it null until its own setter is called, for instance with
	 * "90".
	 */
	private String totalBillAmountAfterDiscount;
	private String totalGrossAmount;
	private String totalCGSTAmount;
	private String totalSGSTAmount;
	private String totalIGSTAmount;
	private String totalPurchaseAmount;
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
	public String getTotalBillAmount() {
		return totalBillAmount;
	}
	public void setTotalBillAmount(String totalBillAmount) {
		this.totalBillAmount = totalBillAmount;
	}
	public String getTotalDiscountAmount() {
		return totalDiscountAmount;
	}
	public void setTotalDiscountAmount(String totalDiscountAmount) {
		this.totalDiscountAmount = totalDiscountAmount;
	}
	public String getTotalBillAmountAfterDiscount() {
		return totalBillAmountAfterDiscount;
	}
	public void setTotalBillAmountAfterDiscount(String totalBillAmountAfterDiscount) {
		this.totalBillAmountAfterDiscount = totalBillAmountAfterDiscount;
	}
	
	public String getTotalGrossAmount() {
		return totalGrossAmount;
	}
	public void setTotalGrossAmount(String totalGrossAmount) {
		this.totalGrossAmount = totalGrossAmount;
	}
	public String getTotalCGSTAmount() {
		return totalCGSTAmount;
	}
	public void setTotalCGSTAmount(String totalCGSTAmount) {
		this.totalCGSTAmount = totalCGSTAmount;
	}
	public String getTotalSGSTAmount() {
		return totalSGSTAmount;
	}
	public void setTotalSGSTAmount(String totalSGSTAmount) {
		this.totalSGSTAmount = totalSGSTAmount;
	}
	public String getTotalIGSTAmount() {
		return totalIGSTAmount;
	}
	public void setTotalIGSTAmount(String totalIGSTAmount) {
		this.totalIGSTAmount = totalIGSTAmount;
	}
	/**
	 * Static accessor for the serialization constant, returning the same value whatever instance
	 * or class it is reached through.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getUnits() {
		return units;
	}
	public void setUnits(String units) {
		this.units = units;
	}
	public String getCustomerName() {
		return customerName;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	/**
	 * Returns an Integer, so callers that unbox it must handle null when no serial number was
	 * assigned.
	 */
	public Integer getSrNo() {
		return srNo;
	}
	public void setSrNo(Integer srNo) {
		this.srNo = srNo;
	}
	public String getTotalPurchaseAmount() {
		return totalPurchaseAmount;
	}
	public void setTotalPurchaseAmount(String totalPurchaseAmount) {
		this.totalPurchaseAmount = totalPurchaseAmount;
	}

}
