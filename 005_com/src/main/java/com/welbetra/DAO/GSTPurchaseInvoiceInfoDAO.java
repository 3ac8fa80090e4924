/*
 * Packs one line of a purchase invoice together with the invoice's header: supplier, invoice
 * number and date, and the line's product, quantity, rate and tax amounts. Most amounts are
 * Strings that callers must parse. frieghtCharges and tcsAmount are primitive floats that read 0.0
 * until set. Accessors store and return values unchanged, so no total here is worked out from the
 * other fields.
 */
package com.welbetra.DAO;


/**
 * Bean of GSTPurchaseInvoiceInfo rows: each property as its callers set and read it.
 */
public class GSTPurchaseInvoiceInfoDAO {

	/**
	 * The three tax amounts are kept as text. Nothing here checks that cgst and sgst are set
	 * together or that igst excludes them.
	 */
	private String cgst;
	/**
	 * Primitive float, so an unset charge and a zero charge look the same.
	 */
	private float frieghtCharges;
	private String igst;
	private String invoiceDate;
	private String invoiceNumber;
	private String productHSCSACCode;
	private String productName;
	private String quantity;
	private String rate;
	private String sgst;
	/**
	 * Serial number as text, so sorting lines by it as strings puts "10" before "2".
	 */
	private String srNo;
	private String supllierAddress;
	private String supplierGSTNumber;
	private String supplierId;
	private String supplierName;
	/**
	 * Held as text like the total and grand total. The bean never checks that the taxable amount
	 * plus taxes equals totalAmount.
	 */
	private String taxableAmount;
	private float tcsAmount;
	private String totalAmount;
	/**
	 * Set separately from totalAmount; any relation between the two is left to the caller.
	 */
	private String grandTotal;

	public String getCgst() {
		return cgst;
	}

	public void setCgst(String cgst) {
		this.cgst = cgst;
	}

	public float getFrieghtCharges() {
		return frieghtCharges;
	}

	public void setFrieghtCharges(float frieghtCharges) {
		this.frieghtCharges = frieghtCharges;
	}

	public String getIgst() {
		return igst;
	}

	public void setIgst(String igst) {
		this.igst = igst;
	}

	public String getInvoiceDate() {
		return invoiceDate;
	}

	public void setInvoiceDate(String invoiceDate) {
		this.invoiceDate = invoiceDate;
	}

	public String getInvoiceNumber() {
		return invoiceNumber;
	}

	public void setInvoiceNumber(String invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}

	public String getProductHSCSACCode() {
		return productHSCSACCode;
	}

	public void setProductHSCSACCode(String productHSCSACCode) {
		this.productHSCSACCode = productHSCSACCode;
	}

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

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getSgst() {
		return sgst;
	}

	public void setSgst(String sgst) {
		this.sgst = sgst;
	}

	public String getSrNo() {
		return srNo;
	}

	public void setSrNo(String srNo) {
		this.srNo = srNo;
	}

	public String getSupllierAddress() {
		return supllierAddress;
	}

	public void setSupllierAddress(String supllierAddress) {
		this.supllierAddress = supllierAddress;
	}

	public String getSupplierGSTNumber() {
		return supplierGSTNumber;
	}

	public void setSupplierGSTNumber(String supplierGSTNumber) {
		this.supplierGSTNumber = supplierGSTNumber;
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

	public String getTaxableAmount() {
		return taxableAmount;
	}

	public void setTaxableAmount(String taxableAmount) {
		this.taxableAmount = taxableAmount;
	}

	public float getTcsAmount() {
		return tcsAmount;
	}

	public void setTcsAmount(float tcsAmount) {
		this.tcsAmount = tcsAmount;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public String getGrandTotal() {
		return grandTotal;
	}

	public void setGrandTotal(String grandTotal) {
		this.grandTotal = grandTotal;
	}

}
