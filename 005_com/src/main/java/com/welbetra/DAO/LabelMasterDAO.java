/*
 * Keeps one label record tied to a customer by id and name. Every field is a String that starts
 * null and passes through its accessors unchanged.
 */
package com.welbetra.DAO;


/**
 * Bean of LabelMaster rows: each property as its callers set and read it.
 */
public class LabelMasterDAO {

	/**
	 * Customer id and name are stored side by side; nothing here checks that they describe the
	 * same customer.
	 */
	private String customerId;
	private String customerName;
	private String labelCode;
	/**
	 * Free text, stored as given.
	 */
	private String labelDetails;
	/**
	 * Label id and code are separate strings, and neither is checked for uniqueness.
	 */
	private String labelId;
	private String labelName;

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getLabelCode() {
		return labelCode;
	}

	public void setLabelCode(String labelCode) {
		this.labelCode = labelCode;
	}

	public String getLabelDetails() {
		return labelDetails;
	}

	public void setLabelDetails(String labelDetails) {
		this.labelDetails = labelDetails;
	}

	public String getLabelId() {
		return labelId;
	}

	public void setLabelId(String labelId) {
		this.labelId = labelId;
	}

	public String getLabelName() {
		return labelName;
	}

	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}

}
