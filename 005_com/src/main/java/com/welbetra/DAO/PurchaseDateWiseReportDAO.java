/*
 * Summarises one purchase for a date-wise report: supplier, purchase and invoice numbers, who
 * bought and entered it, payment type, the tax, expense and amount totals, and whether an invoice
 * image exists. Every amount is a String, so callers format it before storing and parse it before
 * any sum. The one boolean reads false until set. Accessors store and return values unchanged and
 * derive nothing from each other.
 */
package com.welbetra.DAO;


/**
 * Bean of PurchaseDateWiseReport rows: each property as its callers set and read it.
 */
public class PurchaseDateWiseReportDAO {

	private String comments;
	/**
	 * Kept as text; nothing here derives it from the paid and total amounts.
	 */
	private String creditAmount;
	private String entryBy;
	/**
	 * A primitive boolean whose getter uses the is prefix that bean rules allow for booleans. An
	 * unset flag reads false, the same as no image.
	 */
	private boolean invoiceImageAvailable;
	private String invoiceNumber;
	private String otherExpenses;
	private String paymentType;
	private String purchaseBy;
	/**
	 * Date as text, so sorting rows by it works only if callers write a format that orders
	 * correctly as a string.
	 */
	private String purchaseDate;
	private String purchaseNumber;
	private String supplierId;
	private String supplierName;
	/**
	 * The three tax totals are separate strings; whether IGST excludes CGST and SGST is up to the
	 * caller.
	 */
	private String totalCGST;
	private String totalIGST;
	/**
	 * Set on its own like every other total. The bean does not compute it from the purchase
	 * amount, taxes, transport or other expenses.
	 */
	private String totalNettAmount;
	private String totalPurchaseAmount;
	private String totalPurchaseAmountPaid;
	private String totalSGST;
	private String transportChages;

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getCreditAmount() {
		return creditAmount;
	}

	public void setCreditAmount(String creditAmount) {
		this.creditAmount = creditAmount;
	}

	public String getEntryBy() {
		return entryBy;
	}

	public void setEntryBy(String entryBy) {
		this.entryBy = entryBy;
	}

	public boolean isInvoiceImageAvailable() {
		return invoiceImageAvailable;
	}

	public void setInvoiceImageAvailable(boolean invoiceImageAvailable) {
		this.invoiceImageAvailable = invoiceImageAvailable;
	}

	public String getInvoiceNumber() {
		return invoiceNumber;
	}

	public void setInvoiceNumber(String invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}

	public String getOtherExpenses() {
		return otherExpenses;
	}

	public void setOtherExpenses(String otherExpenses) {
		this.otherExpenses = otherExpenses;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public String getPurchaseBy() {
		return purchaseBy;
	}

	public void setPurchaseBy(String purchaseBy) {
		this.purchaseBy = purchaseBy;
	}

	public String getPurchaseDate() {
		return purchaseDate;
	}

	public void setPurchaseDate(String purchaseDate) {
		this.purchaseDate = purchaseDate;
	}

	public String getPurchaseNumber() {
		return purchaseNumber;
	}

	public void setPurchaseNumber(String purchaseNumber) {
		this.purchaseNumber = purchaseNumber;
	}

	public String getSupplierId() {
		return supplierId;
	}

	public void setSupplierId(String supplierId) {
		this.supplierId = supplierId;
	}

	public String getSupplierName() {
		return supplierName;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}

	public String getTotalCGST() {
		return totalCGST;
	}

	public void setTotalCGST(String totalCGST) {
		this.totalCGST = totalCGST;
	}

	public String getTotalIGST() {
		return totalIGST;
	}

	public void setTotalIGST(String totalIGST) {
		this.totalIGST = totalIGST;
	}

	public String getTotalNettAmount() {
		return totalNettAmount;
	}

	public void setTotalNettAmount(String totalNettAmount) {
		this.totalNettAmount = totalNettAmount;
	}

	public String getTotalPurchaseAmount() {
		return totalPurchaseAmount;
	}

	public void setTotalPurchaseAmount(String totalPurchaseAmount) {
		this.totalPurchaseAmount = totalPurchaseAmount;
	}

	public String getTotalPurchaseAmountPaid() {
		return totalPurchaseAmountPaid;
	}

	public void setTotalPurchaseAmountPaid(String totalPurchaseAmountPaid) {
		this.totalPurchaseAmountPaid = totalPurchaseAmountPaid;
	}

	public String getTotalSGST() {
		return totalSGST;
	}

	public void setTotalSGST(String totalSGST) {
		this.totalSGST = totalSGST;
	}

	public String getTransportChages() {
		return transportChages;
	}

	public void setTransportChages(String transportChages) {
		this.transportChages = transportChages;
	}

}
