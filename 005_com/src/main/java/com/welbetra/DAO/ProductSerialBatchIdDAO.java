/*
 * Pairs a productSerailBatchId with its productSerailBatchIdValue, both Strings stored and
 * returned unchanged, each null until its setter is called.
 */
package com.welbetra.DAO;

public class ProductSerialBatchIdDAO {
	private String productSerailBatchId;
	private String productSerailBatchIdValue;
	public String getProductSerailBatchId() {
		return productSerailBatchId;
	}
	public void setProductSerailBatchId(String productSerailBatchId) {
		this.productSerailBatchId = productSerailBatchId;
	}
	public String getProductSerailBatchIdValue() {
		return productSerailBatchIdValue;
	}
	public void setProductSerailBatchIdValue(String productSerailBatchIdValue) {
		this.productSerailBatchIdValue = productSerailBatchIdValue;
	}

}
