/*
 * Describes one finished product by id, code, name, add date and item count, plus a separate key.
 * Each is a String that starts null and passes through its accessors unchanged.
 */
package com.welbetra.DAO;


/**
 * Bean of FinishedProductDetails rows: each property as its callers set and read it.
 */
public class FinishedProductDetailsDAO {

	private String key;

	/**
	 * Date as text, in whatever form the caller supplies.
	 */
	private String finishedProductAddDate;
	private String finishedProductCode;
	private String finishedProductId;
	private String finishedProductName;
	/**
	 * The item count is text, so callers must parse it before adding or comparing counts. Nothing
	 * here keeps it in step with any list of items.
	 */
	private String totalItems;

	public String getFinishedProductAddDate() {
		return finishedProductAddDate;
	}

	public void setFinishedProductAddDate(String finishedProductAddDate) {
		this.finishedProductAddDate = finishedProductAddDate;
	}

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

	public String getTotalItems() {
		return totalItems;
	}

	public void setTotalItems(String totalItems) {
		this.totalItems = totalItems;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

}
