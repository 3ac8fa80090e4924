/*
 * A holder for one tax breakdown row on a printed tax bill: an HSN/SAC code, the GST, SGST, CGST
 * and IGST rates and amounts, the taxable amount and the totals. No value is derived here, so the
 * tax amounts are not computed from rates and taxable amount, and totalTaxAmount and totalAmount
 * are not checked against the parts.
 */
package com.welbetra.DAO;

public class TaxBillPrintTaxDetailsDAO
{

	
	private String hsnSacCode;
	/**
	 * Every rate and amount is a boxed Float, null until its setter runs.
	 */
	private Float gstRate;
	private Float taxableAmount;
	private Float sgstRate;
	private Float cgstRate;
	private Float sgstAmount;
	private Float cgstAmount;
	/**
	 * The IGST rate and amount have their accessors at the end of the class, after the totals.
	 */
	private Float igstRate;
	private Float igstAmount;
	/**
	 * Both totals are stored exactly as supplied by the caller.
	 */
	private Float totalTaxAmount;
	private Float totalAmount;
		
	public String getHsnSacCode() {
		return hsnSacCode;
	}

	public void setHsnSacCode(String hsnSacCode) {
		this.hsnSacCode = hsnSacCode;
	}

	public Float getGstRate() {
		return gstRate;
	}

	public void setGstRate(Float gstRate) {
		this.gstRate = gstRate;
	}

	public Float getTaxableAmount() {
		return taxableAmount;
	}

	public void setTaxableAmount(Float taxableAmount) {
		this.taxableAmount = taxableAmount;
	}

	public Float getSgstRate() {
		return sgstRate;
	}

	public void setSgstRate(Float sgstRate) {
		this.sgstRate = sgstRate;
	}

	public Float getCgstRate() {
		return cgstRate;
	}

	public void setCgstRate(Float cgstRate) {
		this.cgstRate = cgstRate;
	}

	public Float getSgstAmount() {
		return sgstAmount;
	}

	public void setSgstAmount(Float sgstAmount) {
		this.sgstAmount = sgstAmount;
	}

	public Float getCgstAmount() {
		return cgstAmount;
	}

	public void setCgstAmount(Float cgstAmount) {
		this.cgstAmount = cgstAmount;
	}

	public Float getTotalTaxAmount() {
		return totalTaxAmount;
	}

	public void setTotalTaxAmount(Float totalTaxAmount) {
		this.totalTaxAmount = totalTaxAmount;
	}

	public Float getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(Float totalAmount) {
		this.totalAmount = totalAmount;
	}
	public Float getIgstRate() {
		return igstRate;
	}

	public void setIgstRate(Float igstRate) {
		this.igstRate = igstRate;
	}
	public Float getIgstAmount() {
		return igstAmount;
	}

	public void setIgstAmount(Float igstAmount) {
		this.igstAmount = igstAmount;
	}
	
	
}
