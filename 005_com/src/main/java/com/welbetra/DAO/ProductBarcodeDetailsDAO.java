/*
 * Serializable bean describing one product with its code, names, prices, discount, tax, unit and
 * stock figures. Prices, discounts and quantities are boxed Floats that stay null until set. taxId
 * is a primitive int that defaults to 0, so an unset tax id cannot be told apart from an explicit
 * 0. Values pass through the accessors unchanged, and no price or discount is derived from another
 * here.
 */
package com.welbetra.DAO;

import java.io.Serializable;

public class ProductBarcodeDetailsDAO implements Serializable{
	/**
	 * Fixed serialization id: it must stay unchanged for previously serialized instances to remain
	 * readable after edits to the class.
	 */
	private static final long serialVersionUID = 6882969718889788143L;
	private String productId;
	private String productCode;
	private Float barcodeMRP;
	/**
	 * discountType, discount and discountPercentage are stored separately, and nothing here
	 * chooses which discount value applies or keeps them consistent. For example, setting discount
	 * to 10 with barcodeMRP at 200 leaves discountPercentage null rather than 5.
	 */
	private String discountType;
	private Float discount;
	private Float discountPercentage;
	private Float purchasePrice;
	/**
	 * salesPrice and customerSalePrice are two independent Float fields, and setting one never
	 * fills the other.
	 */
	private Float salesPrice;
	private Float barCodeQuantity;
	private String productNameEn;
	private String productNameMr;
	private int taxId;
	private Float taxPercentage;
	private String salesUnit;
	private String hsnSacCode;
	private Float customerSalePrice;
	private String productAlias;
	/**
	 * inStockQuantity and inStockQuantity2 are separate quantities with no relation enforced
	 * between them.
	 */
	private Float inStockQuantity;
	private Float inStockQuantity2;
	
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
	public Float getBarcodeMRP() {
		return barcodeMRP;
	}
	public void setBarcodeMRP(Float barcodeMRP) {
		this.barcodeMRP = barcodeMRP;
	}
	public String getDiscountType() {
		return discountType;
	}
	public void setDiscountType(String discountType) {
		this.discountType = discountType;
	}
	public Float getDiscount() {
		return discount;
	}
	public void setDiscount(Float discount) {
		this.discount = discount;
	}
	public Float getSalesPrice() {
		return salesPrice;
	}
	public void setSalesPrice(Float salesPrice) {
		this.salesPrice = salesPrice;
	}
	public Float getBarCodeQuantity() {
		return barCodeQuantity;
	}
	public void setBarCodeQuantity(Float barCodeQuantity) {
		this.barCodeQuantity = barCodeQuantity;
	}
	public String getProductNameEn() {
		return productNameEn;
	}
	public void setProductNameEn(String productNameEn) {
		this.productNameEn = productNameEn;
	}
	public String getProductNameMr() {
		return productNameMr;
	}
	public void setProductNameMr(String productNameMr) {
		this.productNameMr = productNameMr;
	}
	/**
	 * Returns 0 when setTaxId was never called, because the field is a primitive int rather than a
	 * boxed Integer.
	 */
	public int getTaxId() {
		return taxId;
	}
	public void setTaxId(int taxId) {
		this.taxId = taxId;
	}
	/**
	 * Unlike getTaxId, returns null when unset, so callers unboxing it must check first or risk a
	 * NullPointerException.
	 */
	public Float getTaxPercentage() {
		return taxPercentage;
	}
	public void setTaxPercentage(Float taxPercentage) {
		this.taxPercentage = taxPercentage;
	}
	public String getSalesUnit() {
		return salesUnit;
	}
	public void setSalesUnit(String salesUnit) {
		this.salesUnit = salesUnit;
	}
	public String getHsnSacCode() {
		return hsnSacCode;
	}
	public void setHsnSacCode(String hsnSacCode) {
		this.hsnSacCode = hsnSacCode;
	}
	public Float getDiscountPercentage() {
		return discountPercentage;
	}
	public void setDiscountPercentage(Float discountPercentage) {
		this.discountPercentage = discountPercentage;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	
	
	public Float getPurchasePrice() {
		return purchasePrice;
	}
	public void setPurchasePrice(Float purchasePrice) {
		this.purchasePrice = purchasePrice;
	}
	public Float getCustomerSalePrice() {
		return customerSalePrice;
	}
	public void setCustomerSalePrice(Float customerSalePrice) {
		this.customerSalePrice = customerSalePrice;
	}
	public String getProductAlias() {
		return productAlias;
	}
	public void setProductAlias(String productAlias) {
		this.productAlias = productAlias;
	}
	public Float getInStockQuantity() {
		return inStockQuantity;
	}
	public void setInStockQuantity(Float inStockQuantity) {
		this.inStockQuantity = inStockQuantity;
	}
	public Float getInStockQuantity2() {
		return inStockQuantity2;
	}
	public void setInStockQuantity2(Float inStockQuantity2) {
		this.inStockQuantity2 = inStockQuantity2;
	}
}
