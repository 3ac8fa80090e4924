/*
 * Holds one bill line's product, quantity, rate, discount and tax values for callers to set and
 * read with no checks. No value is derived from another, so amountAfterDiscount is not recomputed
 * when amount or a discount changes. Most numbers are primitive float and read 0 when unset, while
 * cgst, sgst, igst, grossAmount and quantity are Float and may be null.
 */
package com.welbetra.DAO;


/**
 * Bean of BillProductInfo rows: each property as its callers set and read it.
 */
public class BillProductInfoDAO {

	/**
	 * A primitive boolean, false until set.
	 */
	private boolean addedToDB;
	/**
	 * Unset and zero look the same here, because a float field starts at 0.
	 */
	private float amount;
	private float amountAfterDiscount;
	private String batchId;
	/**
	 * Float, not float: it may be null, and unboxing a null into float arithmetic throws
	 * NullPointerException.
	 */
	private Float cgst;
	private float discountPecentage;
	private float discountRupees;
	private String expiryDate;
	/**
	 * Nullable like the tax amounts; nothing checks it against amount or quantity.
	 */
	private Float grossAmount;
	private String hsnCode;
	private String id;
	private Float igst;
	private float makingLaborCharge;
	private String productCode;
	private String productId;
	private String productName;
	private String productNameMarathi;
	private boolean productReturn;
	private float productTotalDiscount;
	/**
	 * quantity may be null, while quantity2 always reads a number, 0 when unset.
	 */
	private Float quantity;
	private float quantity2;
	private float salesRate;
	private String salesUnit;
	private String serialNumber;
	private Float sgst;
	private String shopCode;
	private String shopId;
	private String taxId;
	private String taxName;
	/**
	 * Kept as a primitive float with no range or scale check, unlike the nullable tax amounts.
	 */
	private float taxPercentage;

	/**
	 * Boolean getters take the is prefix, so bean tools see this property as addedToDB.
	 */
	public boolean isAddedToDB() {
		return addedToDB;
	}

	public void setAddedToDB(boolean addedToDB) {
		this.addedToDB = addedToDB;
	}

	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public float getAmountAfterDiscount() {
		return amountAfterDiscount;
	}

	public void setAmountAfterDiscount(float amountAfterDiscount) {
		this.amountAfterDiscount = amountAfterDiscount;
	}

	public String getBatchId() {
		return batchId;
	}

	public void setBatchId(String batchId) {
		this.batchId = batchId;
	}

	/**
	 * Returns the stored Float, which stays null until setCgst is given a value.
	 */
	public Float getCgst() {
		return cgst;
	}

	/**
	 * Accepts null, which clears the value.
	 */
	public void setCgst(Float cgst) {
		this.cgst = cgst;
	}

	public float getDiscountPecentage() {
		return discountPecentage;
	}

	public void setDiscountPecentage(float discountPecentage) {
		this.discountPecentage = discountPecentage;
	}

	public float getDiscountRupees() {
		return discountRupees;
	}

	public void setDiscountRupees(float discountRupees) {
		this.discountRupees = discountRupees;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Float getIgst() {
		return igst;
	}

	public void setIgst(Float igst) {
		this.igst = igst;
	}

	public float getMakingLaborCharge() {
		return makingLaborCharge;
	}

	public void setMakingLaborCharge(float makingLaborCharge) {
		this.makingLaborCharge = makingLaborCharge;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductNameMarathi() {
		return productNameMarathi;
	}

	public void setProductNameMarathi(String productNameMarathi) {
		this.productNameMarathi = productNameMarathi;
	}

	/**
	 * Also an is-prefixed boolean getter, for the property productReturn.
	 */
	public boolean isProductReturn() {
		return productReturn;
	}

	public void setProductReturn(boolean productReturn) {
		this.productReturn = productReturn;
	}

	public float getProductTotalDiscount() {
		return productTotalDiscount;
	}

	public void setProductTotalDiscount(float productTotalDiscount) {
		this.productTotalDiscount = productTotalDiscount;
	}

	/**
	 * May return null; callers that unbox it need a null check first.
	 */
	public Float getQuantity() {
		return quantity;
	}

	public void setQuantity(Float quantity) {
		this.quantity = quantity;
	}

	/**
	 * Never null: a primitive that reads 0 until set.
	 */
	public float getQuantity2() {
		return quantity2;
	}

	public void setQuantity2(float quantity2) {
		this.quantity2 = quantity2;
	}

	public float getSalesRate() {
		return salesRate;
	}

	public void setSalesRate(float salesRate) {
		this.salesRate = salesRate;
	}

	public String getSalesUnit() {
		return salesUnit;
	}

	public void setSalesUnit(String salesUnit) {
		this.salesUnit = salesUnit;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public Float getSgst() {
		return sgst;
	}

	public void setSgst(Float sgst) {
		this.sgst = sgst;
	}

	public String getShopCode() {
		return shopCode;
	}

	public void setShopCode(String shopCode) {
		this.shopCode = shopCode;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getTaxId() {
		return taxId;
	}

	public void setTaxId(String taxId) {
		this.taxId = taxId;
	}

	public String getTaxName() {
		return taxName;
	}

	public void setTaxName(String taxName) {
		this.taxName = taxName;
	}

	/**
	 * Values such as 18 and 0.18 are both stored as given.
	 */
	public float getTaxPercentage() {
		return taxPercentage;
	}

	public void setTaxPercentage(float taxPercentage) {
		this.taxPercentage = taxPercentage;
	}

}
