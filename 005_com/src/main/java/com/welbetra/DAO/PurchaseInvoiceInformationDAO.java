/*
 * A serializable holder for one purchase invoice: supplier, invoice and payment fields, tax and
 * discount totals, an attached image file and several flags. It does no arithmetic and no
 * validation, so every total it carries must be computed and checked by whoever fills it. Each
 * getter returns its field as it is and each setter overwrites only its own field, so calls can be
 * made in any order.
 */
package com.welbetra.DAO;

import java.io.File;
import java.io.Serializable;

public class PurchaseInvoiceInformationDAO implements Serializable
{
	/**
	 * Pinned explicitly so that serialized instances still deserialize after compatible edits to
	 * the class; changing the value makes Java serialization reject bytes written under the old
	 * value with an InvalidClassException.
	 */
	private static final long serialVersionUID = 779730517722916811L;
	private String purchaseId;
	private String purchaseDate;
	private String supplierDetails;
	private String supplierName;
	private String supplierId;
	private String invoiceNumber;
	/**
	 * The amount fields are boxed Float, so each is null until its setter runs; auto-unboxing an
	 * unset one in arithmetic throws NullPointerException.
	 */
	private Float frightCharges;
	private String	comments;
	/**
	 * The boolean fields default to false; the accessors for this one are isPurchaseSaved and
	 * setPurchaseSaved, which JavaBean tools map to a property named purchaseSaved.
	 */
	private boolean isPurchaseSaved;
	/**
	 * The class also declares purchaseBy further down; the two are separate fields with separate
	 * accessors, and setting one leaves the other unchanged.
	 */
	private String purchasedBy;
	private Float purchaseTotalAmount;
	private Float purchaseAmountPaid;
	private String paymentType;
	private Float otherExpense;
	/**
	 * java.io.File is serializable but carries only a pathname, so a deserialized copy points at
	 * the same path and not at the image bytes.
	 */
	private File invoiceImage;
	private Float totalNettAmount;
	/**
	 * CGST, SGST and IGST totals are stored independently; nothing here sums them or ties them to
	 * totalNettAmount.
	 */
	private Float totalCGST;
	private Float totalSGST;
	private Float totalIGST;
	private boolean viewPurchaseInvoice;
	private String rateType;
	private boolean addToStock;
	private String purchaseBy;
	/**
	 * The percentage and the amount are both set by callers; the class never derives one from the
	 * other.
	 */
	private Float tcsPercentage;
	private Float tcsAmount;
	/**
	 * The direct discount and the total product discount are kept in separate fields and never
	 * combined here.
	 */
	private Float directDiscountAmount;
	private Float totalProductDiscountAmount;
	

	public String getPurchaseId() {
		return purchaseId;
	}
	public void setPurchaseId(String purchaseId) {
		this.purchaseId = purchaseId;
	}
	public String getSupplierName() {
		return supplierName;
	}
	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}
	public String getSupplierId() {
		return supplierId;
	}
	public void setSupplierId(String supplierId) {
		this.supplierId = supplierId;
	}
	public String getInvoiceNumber() {
		return invoiceNumber;
	}
	public void setInvoiceNumber(String invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}
	public Float getFrightCharges() {
		return frightCharges;
	}
	
	public String getComments() {
		return comments;
	}
	public void setComments(String comments) {
		this.comments = comments;
	}
	public boolean isPurchaseSaved() {
		return isPurchaseSaved;
	}
	public void setPurchaseSaved(boolean isPurchaseSaved) {
		this.isPurchaseSaved = isPurchaseSaved;
	}
	
	
	public String getPurchasedBy() {
		return purchasedBy;
	}
	public void setPurchasedBy(String purchasedBy) {
		this.purchasedBy = purchasedBy;
	}
	public Float getPurchaseTotalAmount() {
		return purchaseTotalAmount;
	}
	public Float getPurchaseAmountPaid() {
		return purchaseAmountPaid;
	}
	public String getPaymentType() {
		return paymentType;
	}
	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}
	public Float getOtherExpense() {
		return otherExpense;
	}
	public File getInvoiceImage() {
		return invoiceImage;
	}
	public void setInvoiceImage(File invoiceImage) {
		this.invoiceImage = invoiceImage;
	}
	public Float getTotalNettAmount() {
		return totalNettAmount;
	}
	public void setTotalNettAmount(Float totalNettAmount) {
		this.totalNettAmount = totalNettAmount;
	}
	public Float getTotalCGST() {
		return totalCGST;
	}
	public void setTotalCGST(Float totalCGST) {
		this.totalCGST = totalCGST;
	}
	public Float getTotalSGST() {
		return totalSGST;
	}
	public void setTotalSGST(Float totalSGST) {
		this.totalSGST = totalSGST;
	}
	public Float getTotalIGST() {
		return totalIGST;
	}
	public void setTotalIGST(Float totalIGST) {
		this.totalIGST = totalIGST;
	}
	/**
	 * The setters for freight, total, amount paid and other expense sit apart from their getters
	 * but pair with them by name in the usual way.
	 */
	public void setFrightCharges(Float frightCharges) {
		this.frightCharges = frightCharges;
	}
	public void setPurchaseTotalAmount(Float purchaseTotalAmount) {
		this.purchaseTotalAmount = purchaseTotalAmount;
	}
	public void setPurchaseAmountPaid(Float purchaseAmountPaid) {
		this.purchaseAmountPaid = purchaseAmountPaid;
	}
	public void setOtherExpense(Float otherExpense) {
		this.otherExpense = otherExpense;
	}

	public boolean isAddToStock() {
		return addToStock;
	}
	public void setAddToStock(boolean addToStock) {
		this.addToStock = addToStock;
	}
	
	public String getSupplierDetails() {
		return supplierDetails;
	}
	public void setSupplierDetails(String supplierDetails) {
		this.supplierDetails = supplierDetails;
	}
	public String getPurchaseDate() {
		return purchaseDate;
	}
	public void setPurchaseDate(String purchaseDate) {
		this.purchaseDate = purchaseDate;
	}
	public String getPurchaseBy() {
		return purchaseBy;
	}
	public void setPurchaseBy(String purchaseBy) {
		this.purchaseBy = purchaseBy;
	}
	public boolean isViewPurchaseInvoice() {
		return viewPurchaseInvoice;
	}
	public void setViewPurchaseInvoice(boolean viewPurchaseInvoice) {
		this.viewPurchaseInvoice = viewPurchaseInvoice;
	}

	

	public String getRateType() {
		return rateType;
	}
	public void setRateType(String rateType) {
		this.rateType = rateType;
	}
	public Float getTcsPercentage() {
		return tcsPercentage;
	}
	public void setTcsPercentage(Float tcsPercentage) {
		this.tcsPercentage = tcsPercentage;
	}
	public Float getTcsAmount() {
		return tcsAmount;
	}
	public void setTcsAmount(Float tcsAmount) {
		this.tcsAmount = tcsAmount;
	}
	public Float getDirectDiscountAmount() {
		return directDiscountAmount;
	}
	public void setDirectDiscountAmount(Float directDiscountAmount) {
		this.directDiscountAmount = directDiscountAmount;
	}
	/**
	 * A static accessor for the serialization constant; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public Float getTotalProductDiscountAmount() {
		return totalProductDiscountAmount;
	}
	public void setTotalProductDiscountAmount(Float totalProductDiscountAmount) {
		this.totalProductDiscountAmount = totalProductDiscountAmount;
	}
	

}
