/*
 * Describes one challan in a list of challans available for conversion, as a Serializable bean
 * whose setters store values as given and whose getters return them unchanged. Quantities and
 * amounts are boxed Float, so each one reads null until it is set, while the product count is held
 * as text. The remaining quantity and the remaining CGST and SGST amounts are stored beside the
 * totals and are never recomputed from them here. Whoever fills the bean must therefore keep those
 * pairs in step.
 */
package com.welbetra.DAO;

import java.io.Serializable;

public class ChallanInfoListForConvertDAO  implements Serializable{

	/**
	 * Stream identifier. Changing it breaks deserialization of instances written under the current
	 * value.
	 */
	private static final long serialVersionUID = -6255321518775118291L;

	private String challanNumber;
	private String challanDate;
	private String customerName;
	private String customerId;
	/**
	 * Kept separately from productQuantity, and nothing here keeps it at or below that quantity. A
	 * remaining value of 7 against a quantity of 5 would be stored without complaint.
	 */
	private Float remainingProductQtyForConvert;
	
	private Float productQuantity;
	/**
	 * A String, unlike the Float quantities, so it must be parsed before any arithmetic.
	 */
	private String totalProductCount;
	private Float totalChallanValue;
	private Float totalAmountPaid;
	
	private Float totalTaxableAmount;
	/**
	 * The tax totals are separate fields. No rule here ties IGST to CGST plus SGST, or any of them
	 * to the taxable amount.
	 */
	private Float totalIgstAmount;
	private Float totalCgstAmount;
	/**
	 * Bean tools derive this property's name as totalSgstAmotun from its accessors, so any code
	 * that looks it up by name must use exactly that spelling.
	 */
	private Float totalSgstAmotun;
	
	/**
	 * The remaining tax amounts are independent of the total CGST and SGST fields above and are
	 * not reduced from them here.
	 */
	private Float remainingSGSTAmount;
	private Float remainingCGSTAmount;
	
	public Float getRemainingSGSTAmount() {
		return remainingSGSTAmount;
	}
	public void setRemainingSGSTAmount(Float remainingSGSTAmount) {
		this.remainingSGSTAmount = remainingSGSTAmount;
	}
	public Float getRemainingCGSTAmount() {
		return remainingCGSTAmount;
	}
	public void setRemainingCGSTAmount(Float remainingCGSTAmount) {
		this.remainingCGSTAmount = remainingCGSTAmount;
	}
	
	
	
	public Float getProductQuantity() {
		return productQuantity;
	}
	public void setProductQuantity(Float productQuantity) {
		this.productQuantity = productQuantity;
	}
	public Float getRemainingProductQtyForConvert() {
		return remainingProductQtyForConvert;
	}
	public void setRemainingProductQtyForConvert(Float remainingProductQtyForConvert) {
		this.remainingProductQtyForConvert = remainingProductQtyForConvert;
	}
	public String getChallanNumber() {
		return challanNumber;
	}
	public void setChallanNumber(String challanNumber) {
		this.challanNumber = challanNumber;
	}
	public String getChallanDate() {
		return challanDate;
	}
	public void setChallanDate(String challanDate) {
		this.challanDate = challanDate;
	}
	public String getCustomerName() {
		return customerName;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	public String getCustomerId() {
		return customerId;
	}
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	public String getTotalProductCount() {
		return totalProductCount;
	}
	public void setTotalProductCount(String totalProductCount) {
		this.totalProductCount = totalProductCount;
	}
	public Float getTotalChallanValue() {
		return totalChallanValue;
	}
	public void setTotalChallanValue(Float totalChallanValue) {
		this.totalChallanValue = totalChallanValue;
	}
	public Float getTotalTaxableAmount() {
		return totalTaxableAmount;
	}
	public void setTotalTaxableAmount(Float totalTaxableAmount) {
		this.totalTaxableAmount = totalTaxableAmount;
	}
	public Float getTotalIgstAmount() {
		return totalIgstAmount;
	}
	public void setTotalIgstAmount(Float totalIgstAmount) {
		this.totalIgstAmount = totalIgstAmount;
	}
	public Float getTotalCgstAmount() {
		return totalCgstAmount;
	}
	public void setTotalCgstAmount(Float totalCgstAmount) {
		this.totalCgstAmount = totalCgstAmount;
	}
	public Float getTotalSgstAmotun() {
		return totalSgstAmotun;
	}
	public void setTotalSgstAmotun(Float totalSgstAmotun) {
		this.totalSgstAmotun = totalSgstAmotun;
	}

	
	/**
	 * Static, so it exposes only the serialization constant and is not a property of instances.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public Float getTotalAmountPaid() {
		return totalAmountPaid;
	}
	public void setTotalAmountPaid(Float totalAmountPaid) {
		this.totalAmountPaid = totalAmountPaid;
	}

	

}
