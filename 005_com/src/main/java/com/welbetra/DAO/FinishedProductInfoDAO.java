/*
 * Pairs one finished product with one product and that product's quantity, tagged with a shop id
 * and code. Each side is named by id, code and name. Accessors store and return values unchanged,
 * so nothing checks that ids, codes and names agree with each other.
 */
package com.welbetra.DAO;


/**
 * Bean of FinishedProductInfo rows: each property as its callers set and read it.
 */
public class FinishedProductInfoDAO {

	/**
	 * Its own key, set independently of finishedProductId and productId.
	 */
	private String productKey;

	private String finishedProductCode;
	private String finishedProductId;
	private String finishedProductName;
	private String productCode;
	private String productId;
	private String productName;
	/**
	 * Boxed Float and the only numeric field: it is null until set, and unboxing it before then
	 * throws NullPointerException.
	 */
	private Float productQuantity;
	/**
	 * Shop code and id are stored as a pair, but nothing here keeps them matching.
	 */
	private String shopCode;
	private String shopId;

	public String getFinishedProductCode() {
		return finishedProductCode;
	}

	public void setFinishedProductCode(String finishedProductCode) {
		this.finishedProductCode = finishedProductCode;
	}

	public String getFinishedProductId() {
		return finishedProductId;
	}

	public void setFinishedProductId(String finishedProductId) {
		this.finishedProductId = finishedProductId;
	}

	public String getFinishedProductName() {
		return finishedProductName;
	}

	public void setFinishedProductName(String finishedProductName) {
		this.finishedProductName = finishedProductName;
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

	public Float getProductQuantity() {
		return productQuantity;
	}

	public void setProductQuantity(Float productQuantity) {
		this.productQuantity = productQuantity;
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

	public String getProductKey() {
		return productKey;
	}

	public void setProductKey(String productKey) {
		this.productKey = productKey;
	}

}
