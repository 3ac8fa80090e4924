/*
 * Holds the values of one line of a GST sale bill as a mutable bean. Callers fill it through the
 * setters and read the same references back through the getters, with no parsing, rounding or
 * checking in between. Nearly every value, amounts and rates included, is kept as a String, so any
 * arithmetic or formatting happens in the code that fills or reads the object. Each field starts
 * as null and stays null until its setter runs, and no setter depends on another having been
 * called first.
 */
package com.welbetra.DAO;

public class GSTSaleBillInfoDAO {
	private String srNo;
	private String billNumber;
	/**
	 * customerGSTNumber and custGstNumber are two independent fields: setting one leaves the other
	 * unchanged, so a caller must read back the same one it wrote.
	 */
	private String customerGSTNumber;
	private String discription;
	private String custAddress;
	/**
	 * rate and quantity are stored apart from itemRate and itemQuantity further down, and no
	 * method copies values between the two pairs.
	 */
	private String rate;
	private String quantity;
	/**
	 * The tax fields hold whatever text the caller passes, and nothing here checks that they add
	 * up. For example, setting taxableAmount to "100" and cgst to "9" leaves totalAmount and
	 * grandTotal null until their own setters are called.
	 */
	private String taxableAmount;
	private String igst;
	private String cgst;
	private String sgst;
	private String totalAmount;
	private String tcs;
	private String grandTotal;
	/**
	 * productHSCSACCode and hsnCode are separate fields with separate accessors, and writing one
	 * never fills the other.
	 */
	private String productHSCSACCode;
	private String chalanNumber;
	private String billDate;
	private String custId;
	private String custGstNumber;
	private String custName;
	private String itemRate;
	private String materialAmount;
	/**
	 * transportCharges is the only non-String field. As a boxed Float it is null until set, and a
	 * caller that unboxes it to a float before then gets a NullPointerException.
	 */
	private Float transportCharges;
	private String billTotalAmount;
	private String billAmountRecieved;
	private String billedBy;
	private String itemName;
	private String itemQuantity;
	/**
	 * balanceAmount is not derived from billTotalAmount and billAmountRecieved. With those set to
	 * "500" and "200", getBalanceAmount still returns null unless setBalanceAmount was called.
	 */
	private String balanceAmount;
	private String comments;
	private String salesUnit;
	private String taxPercentage;
	private String hsnCode;
	private String idProduct;

	
	
	public String getSrNo() {
		return srNo;
	}
	public void setSrNo(String srNo) {
		this.srNo = srNo;
	}
	
	public String getBillNumber() {
		return billNumber;
	}
	public void setBillNumber(String billNumber) {
		this.billNumber = billNumber;
	}
	public String getCustomerGSTNumber() {
		return customerGSTNumber;
	}
	public void setCustomerGSTNumber(String customerGSTNumber) {
		this.customerGSTNumber = customerGSTNumber;
	}
	public String getDiscription() {
		return discription;
	}
	public void setDiscription(String discription) {
		this.discription = discription;
	}
	public String getCustAddress() {
		return custAddress;
	}
	public void setCustAddress(String custAddress) {
		this.custAddress = custAddress;
	}
	public String getRate() {
		return rate;
	}
	public void setRate(String rate) {
		this.rate = rate;
	}
	public String getQuantity() {
		return quantity;
	}
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
	public String getTaxableAmount() {
		return taxableAmount;
	}
	public void setTaxableAmount(String taxableAmount) {
		this.taxableAmount = taxableAmount;
	}
	public String getIgst() {
		return igst;
	}
	public void setIgst(String igst) {
		this.igst = igst;
	}
	public String getCgst() {
		return cgst;
	}
	public void setCgst(String cgst) {
		this.cgst = cgst;
	}
	public String getSgst() {
		return sgst;
	}
	public void setSgst(String sgst) {
		this.sgst = sgst;
	}
	public String getTotalAmount() {
		return totalAmount;
	}
	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}
	public String getTcs() {
		return tcs;
	}
	public void setTcs(String tcs) {
		this.tcs = tcs;
	}
	public String getGrandTotal() {
		return grandTotal;
	}
	public void setGrandTotal(String grandTotal) {
		this.grandTotal = grandTotal;
	}
	
	public String getChalanNumber() {
		return chalanNumber;
	}
	public void setChalanNumber(String chalanNumber) {
		this.chalanNumber = chalanNumber;
	}
	public String getBillDate() {
		return billDate;
	}
	public void setBillDate(String billDate) {
		this.billDate = billDate;
	}
	
	public String getCustId() {
		return custId;
	}
	public void setCustId(String custId) {
		this.custId = custId;
	}
	public String getCustGstNumber() {
		return custGstNumber;
	}
	public void setCustGstNumber(String custGstNumber) {
		this.custGstNumber = custGstNumber;
	}
	public String getCustName() {
		return custName;
	}
	public void setCustName(String custName) {
		this.custName = custName;
	}
	public String getItemRate() {
		return itemRate;
	}
	public void setItemRate(String itemRate) {
		this.itemRate = itemRate;
	}
	public String getMaterialAmount() {
		return materialAmount;
	}
	public void setMaterialAmount(String materialAmount) {
		this.materialAmount = materialAmount;
	}
	/**
	 * Returns the stored Float reference itself, and since Float is immutable the caller cannot
	 * alter the stored value through it.
	 */
	public Float getTransportCharges() {
		return transportCharges;
	}
	public void setTransportCharges(Float transportCharges) {
		this.transportCharges = transportCharges;
	}
	public String getBillTotalAmount() {
		return billTotalAmount;
	}
	public void setBillTotalAmount(String billTotalAmount) {
		this.billTotalAmount = billTotalAmount;
	}
	public String getBillAmountRecieved() {
		return billAmountRecieved;
	}
	public void setBillAmountRecieved(String billAmountRecieved) {
		this.billAmountRecieved = billAmountRecieved;
	}
	public String getBilledBy() {
		return billedBy;
	}
	public void setBilledBy(String billedBy) {
		this.billedBy = billedBy;
	}
	public String getItemName() {
		return itemName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	public String getItemQuantity() {
		return itemQuantity;
	}
	public void setItemQuantity(String itemQuantity) {
		this.itemQuantity = itemQuantity;
	}
	public String getBalanceAmount() {
		return balanceAmount;
	}
	public void setBalanceAmount(String balanceAmount) {
		this.balanceAmount = balanceAmount;
	}
	public String getComments() {
		return comments;
	}
	public void setComments(String comments) {
		this.comments = comments;
	}
	public String getProductHSCSACCode() {
		return productHSCSACCode;
	}
	public void setProductHSCSACCode(String productHSCSACCode) {
		this.productHSCSACCode = productHSCSACCode;
	}
	public String getSalesUnit() {
		return salesUnit;
	}
	public void setSalesUnit(String salesUnit) {
		this.salesUnit = salesUnit;
	}
	public String getTaxPercentage() {
		return taxPercentage;
	}
	public void setTaxPercentage(String taxPercentage) {
		this.taxPercentage = taxPercentage;
	}
	public String getHsnCode() {
		return hsnCode;
	}
	public void setHsnCode(String hsnCode) {
		this.hsnCode = hsnCode;
	}
	public String getIdProduct() {
		return idProduct;
	}
	public void setIdProduct(String idProduct) {
		this.idProduct = idProduct;
	}

}
