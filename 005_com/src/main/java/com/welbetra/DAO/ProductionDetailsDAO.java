/*
 * Serializable record of one production entry, covering the finished product, its date and time,
 * productionBy, batch, quantity, and label and cap names. All values are Strings returned exactly
 * as set, so dates, times and quantities get no format or range check here. Every field starts
 * null and can be set in any order.
 */
package com.welbetra.DAO;

import java.io.Serializable;

public class ProductionDetailsDAO implements Serializable{
	/**
	 * The fixed serialVersionUID keeps serialized instances compatible only while it stays at this
	 * value.
	 */
	private static final long serialVersionUID = -4846343846510892061L;
	private String finishedProductId;
	/**
	 * finishedProdcutName and productName are separate fields, and setting one does not fill the
	 * other.
	 */
	private String finishedProdcutName;
	private String productionDate;
	/**
	 * productionDate and productionTime are held apart as text, so combining, comparing or sorting
	 * by them is up to callers.
	 */
	private String productionTime;
	private String batchId;
	private String productionBy;
	private String productionQuantity;
	/**
	 * key is an opaque String with no relation enforced to productionId or batchId.
	 */
	private String key;
	private String productionId;
	private String labelName;
	private String capName;
	private String productName;
	
	public String getFinishedProductId() {
		return finishedProductId;
	}
	public void setFinishedProductId(String finishedProductId) {
		this.finishedProductId = finishedProductId;
	}
	public String getFinishedProdcutName() {
		return finishedProdcutName;
	}
	public void setFinishedProdcutName(String finishedProdcutName) {
		this.finishedProdcutName = finishedProdcutName;
	}
	public String getProductionDate() {
		return productionDate;
	}
	public void setProductionDate(String productionDate) {
		this.productionDate = productionDate;
	}
	public String getProductionTime() {
		return productionTime;
	}
	public void setProductionTime(String productionTime) {
		this.productionTime = productionTime;
	}
	public String getBatchId() {
		return batchId;
	}
	public void setBatchId(String batchId) {
		this.batchId = batchId;
	}
	public String getProductionBy() {
		return productionBy;
	}
	public void setProductionBy(String productionBy) {
		this.productionBy = productionBy;
	}
	public String getProductionQuantity() {
		return productionQuantity;
	}
	public void setProductionQuantity(String productionQuantity) {
		this.productionQuantity = productionQuantity;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getProductionId() {
		return productionId;
	}
	public void setProductionId(String productionId) {
		this.productionId = productionId;
	}
	/**
	 * Static accessor that returns the serialization constant, the same for all instances.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getLabelName() {
		return labelName;
	}
	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}
	public String getCapName() {
		return capName;
	}
	public void setCapName(String capName) {
		this.capName = capName;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	
	
	
}
