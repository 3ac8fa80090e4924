/*
 * Holds one product's purchase figures: gross and nett amounts and the three GST parts as boxed
 * Floats, with the HSN code, units and tax id as text. Accessors store and return values
 * unchanged, so nettAmount is never worked out here from grossAmount and the taxes.
 */
package com.welbetra.DAO;


/**
 * Bean of PurchaseProductInfo rows: each property as its callers set and read it.
 */
public class PurchaseProductInfoDAO {

	/**
	 * Boxed Float fields start null, so reading one into a float before it is set throws
	 * NullPointerException.
	 */
	private Float cgst;
	private Float grossAmount;
	private String hsnCode;
	private Float igst;
	private Float nettAmount;
	private String productName;
	private String purchaseUnit;
	private String salesUnit;
	private Float sgst;
	/**
	 * Only the tax id is kept, with no tax name or percentage beside it.
	 */
	private String taxId;

	public Float getCgst() {
		return cgst;
	}

	public void setCgst(Float cgst) {
		this.cgst = cgst;
	}

	public Float getGrossAmount() {
		return grossAmount;
	}

	public void setGrossAmount(Float grossAmount) {
		this.grossAmount = grossAmount;
	}

	public String getHsnCode() {
		return hsnCode;
	}

	public void setHsnCode(String hsnCode) {
		this.hsnCode = hsnCode;
	}

	public Float getIgst() {
		return igst;
	}

	public void setIgst(Float igst) {
		this.igst = igst;
	}

	public Float getNettAmount() {
		return nettAmount;
	}

	public void setNettAmount(Float nettAmount) {
		this.nettAmount = nettAmount;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getPurchaseUnit() {
		return purchaseUnit;
	}

	public void setPurchaseUnit(String purchaseUnit) {
		this.purchaseUnit = purchaseUnit;
	}

	public String getSalesUnit() {
		return salesUnit;
	}

	public void setSalesUnit(String salesUnit) {
		this.salesUnit = salesUnit;
	}

	public Float getSgst() {
		return sgst;
	}

	public void setSgst(Float sgst) {
		this.sgst = sgst;
	}

	public String getTaxId() {
		return taxId;
	}

	public void setTaxId(String taxId) {
		this.taxId = taxId;
	}

}
