/*
 * Holds one product line as a plain bean with no logic. String identifiers, names, tax and unit
 * codes sit beside nullable rate, amount, discounted amount and quantity values. Each getter
 * returns exactly what its setter last stored.
 */
package com.welbetra.pojo;

public class BarcodeProductCatalogItem {
	/**
	 * Text fields start as null, and setters neither validate nor trim.
	 */
	private String productId, productCode, label, productName, productNameMr,
			productAlias, taxId, salesUnit;
	/**
	 * Boxed Float keeps each number null until set, so unboxing an unset getter result into float
	 * arithmetic throws NullPointerException.
	 */
	private Float salesRate, amount, amountAfterDiscount, quantity;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductNameMr() {
		return productNameMr;
	}

	public void setProductNameMr(String productNameMr) {
		this.productNameMr = productNameMr;
	}

	public String getProductAlias() {
		return productAlias;
	}

	public void setProductAlias(String productAlias) {
		this.productAlias = productAlias;
	}

	public String getTaxId() {
		return taxId;
	}

	public void setTaxId(String taxId) {
		this.taxId = taxId;
	}

	public String getSalesUnit() {
		return salesUnit;
	}

	public void setSalesUnit(String salesUnit) {
		this.salesUnit = salesUnit;
	}

	public Float getSalesRate() {
		return salesRate;
	}

	public void setSalesRate(Float salesRate) {
		this.salesRate = salesRate;
	}

	public Float getAmount() {
		return amount;
	}

	public void setAmount(Float amount) {
		this.amount = amount;
	}

	public Float getAmountAfterDiscount() {
		return amountAfterDiscount;
	}

	/**
	 * Stored independently; nothing here derives it from amount, so callers must keep the two
	 * consistent.
	 */
	public void setAmountAfterDiscount(Float amountAfterDiscount) {
		this.amountAfterDiscount = amountAfterDiscount;
	}

	public Float getQuantity() {
		return quantity;
	}

	/**
	 * Quantity may be fractional, and nothing here ties it to salesRate or amount.
	 */
	public void setQuantity(Float quantity) {
		this.quantity = quantity;
	}
}
