/*
 * Moves one product line of a stock transfer between warehouses: product id, name, unit, combined
 * details text and quantity. Accessors pass values through unchanged.
 */
package com.welbetra.DAO;


/**
 * Bean of WareHouseStockTransferProductDetails rows: each property as its callers set and read it.
 */
public class WareHouseStockTransferProductDetailsDAO {

	/**
	 * Combined details text kept beside id and name, and not checked against them.
	 */
	private String productAllDetails;
	private String productId;
	private String productName;
	private String productUnit;
	/**
	 * Boxed Float, null until set, so unboxing it early throws NullPointerException. Its unit is
	 * held in the separate productUnit string.
	 */
	private Float quantity;

	public String getProductAllDetails() {
		return productAllDetails;
	}

	public void setProductAllDetails(String productAllDetails) {
		this.productAllDetails = productAllDetails;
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

	public String getProductUnit() {
		return productUnit;
	}

	public void setProductUnit(String productUnit) {
		this.productUnit = productUnit;
	}

	public Float getQuantity() {
		return quantity;
	}

	public void setQuantity(Float quantity) {
		this.quantity = quantity;
	}

}
