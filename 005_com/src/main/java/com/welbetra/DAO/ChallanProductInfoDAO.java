/*
 * Holds one challan line with the same kind of product, quantity, rate, discount and tax values as
 * a bill line, set and read with no checks or derivation. Here most numbers are nullable Float,
 * including amount, both discounts, salesRate and both quantities. Only availableQtyForInv,
 * productTotalDiscount and taxPercentage are primitive float. The line also carries alias and
 * salesUnitShortName.
 */
package com.welbetra.DAO;


/**
 * Bean of ChallanProductInfo rows: each property as its callers set and read it.
 */
public class ChallanProductInfoDAO {

	private boolean addedToDB;
	private String alias;
	/**
	 * Float, so it may be null; passing it to a float parameter such as
	 * BillProductInfoDAO.setAmount unboxes it and throws NullPointerException when null.
	 */
	private Float amount;
	private Float amountAfterDiscount;
	/**
	 * A primitive, so it reads 0 when unset and can never be null.
	 */
	private float availableQtyForInv;
	private String batchId;
	private Float cgst;
	/**
	 * Both discount fields are nullable and stored independently; nothing recomputes
	 * amountAfterDiscount from them.
	 */
	private Float discountPecentage;
	private Float discountRupees;
	private String expiryDate;
	private Float grossAmount;
	private String hsnCode;
	private String id;
	private Float igst;
	/**
	 * Nullable here, while the bill line keeps it as a primitive float.
	 */
	private Float makingLaborCharge;
	private String productCode;
	private String productId;
	private String productName;
	private String productNameMarathi;
	private boolean productReturn;
	/**
	 * A primitive, unlike the two nullable discount fields, so it reads 0 when unset.
	 */
	private float productTotalDiscount;
	private Float quantity;
	/**
	 * Nullable, unlike the bill line's primitive quantity2.
	 */
	private Float quantity2;
	private Float salesRate;
	private String salesUnit;
	/**
	 * Set apart from salesUnit; nothing keeps the two in step.
	 */
	private String salesUnitShortName;
	private String serialNumber;
	private Float sgst;
	private String shopCode;
	private String shopId;
	private String taxId;
	private String taxName;
	/**
	 * A primitive float with no range or scale check.
	 */
	private float taxPercentage;

	/**
	 * An is-prefixed boolean getter, so the bean property is addedToDB.
	 */
	public boolean isAddedToDB() {
		return addedToDB;
	}

	public void setAddedToDB(boolean addedToDB) {
		this.addedToDB = addedToDB;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	/**
	 * Returns the stored reference, which is null until set.
	 */
	public Float getAmount() {
		return amount;
	}

	public void setAmount(Float amount) {
		this.amount = amount;
	}

	public Float getAmountAfterDiscount() {
		return amountAfterDiscount;
	}

	public void setAmountAfterDiscount(Float amountAfterDiscount) {
		this.amountAfterDiscount = amountAfterDiscount;
	}

	/**
	 * Never null; reads 0 when unset.
	 */
	public float getAvailableQtyForInv() {
		return availableQtyForInv;
	}

	public void setAvailableQtyForInv(float availableQtyForInv) {
		this.availableQtyForInv = availableQtyForInv;
	}

	public String getBatchId() {
		return batchId;
	}

	public void setBatchId(String batchId) {
		this.batchId = batchId;
	}

	public Float getCgst() {
		return cgst;
	}

	public void setCgst(Float cgst) {
		this.cgst = cgst;
	}

	public Float getDiscountPecentage() {
		return discountPecentage;
	}

	public void setDiscountPecentage(Float discountPecentage) {
		this.discountPecentage = discountPecentage;
	}

	public Float getDiscountRupees() {
		return discountRupees;
	}

	public void setDiscountRupees(Float discountRupees) {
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

	/**
	 * May be null; unboxing it into float arithmetic throws NullPointerException.
	 */
	public Float getMakingLaborCharge() {
		return makingLaborCharge;
	}

	public void setMakingLaborCharge(Float makingLaborCharge) {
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
	 * An is-prefixed getter for productReturn.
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

	public Float getQuantity() {
		return quantity;
	}

	public void setQuantity(Float quantity) {
		this.quantity = quantity;
	}

	/**
	 * May be null, unlike BillProductInfoDAO.getQuantity2.
	 */
	public Float getQuantity2() {
		return quantity2;
	}

	public void setQuantity2(Float quantity2) {
		this.quantity2 = quantity2;
	}

	public Float getSalesRate() {
		return salesRate;
	}

	/**
	 * Accepts null, which leaves the rate unset.
	 */
	public void setSalesRate(Float salesRate) {
		this.salesRate = salesRate;
	}

	public String getSalesUnit() {
		return salesUnit;
	}

	public void setSalesUnit(String salesUnit) {
		this.salesUnit = salesUnit;
	}

	/**
	 * Returns only the stored short name; it is not derived from salesUnit.
	 */
	public String getSalesUnitShortName() {
		return salesUnitShortName;
	}

	public void setSalesUnitShortName(String salesUnitShortName) {
		this.salesUnitShortName = salesUnitShortName;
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
	 * Returns 0 when unset and is never null.
	 */
	public float getTaxPercentage() {
		return taxPercentage;
	}

	public void setTaxPercentage(float taxPercentage) {
		this.taxPercentage = taxPercentage;
	}

}
