/*
 * Sums up one stock transfer: source and target warehouse, date, time, entry id, a separate key
 * and the product count. All are Strings that start null and pass unchanged through their
 * accessors.
 */
package com.welbetra.DAO;


/**
 * Bean of stockTransferListInfo rows: each property as its callers set and read it.
 */
public class stockTransferListInfoDAO {

	/**
	 * Date and time are kept apart as text, so callers must join and parse them.
	 */
	private String date;
	private String entryId;
	private String fromWarehouse;
	private String key;
	private String time;
	private String toWarehouse;
	/**
	 * The product count is text and is not derived here from any product list.
	 */
	private String totalProducts;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getEntryId() {
		return entryId;
	}

	public void setEntryId(String entryId) {
		this.entryId = entryId;
	}

	public String getFromWarehouse() {
		return fromWarehouse;
	}

	public void setFromWarehouse(String fromWarehouse) {
		this.fromWarehouse = fromWarehouse;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getToWarehouse() {
		return toWarehouse;
	}

	public void setToWarehouse(String toWarehouse) {
		this.toWarehouse = toWarehouse;
	}

	public String getTotalProducts() {
		return totalProducts;
	}

	public void setTotalProducts(String totalProducts) {
		this.totalProducts = totalProducts;
	}

}
