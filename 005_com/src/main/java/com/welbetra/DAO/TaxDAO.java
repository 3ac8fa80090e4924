/*
 * Names one tax by a serial, a name and a percentage, where the percentage is a primitive float
 * reading 0.0 until set and all three pass through their accessors unchanged.
 */
package com.welbetra.DAO;


/**
 * Bean of Tax rows: each property as its callers set and read it.
 */
public class TaxDAO {

	private String serial;
	private String taxName;
	private float taxPercentage;

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getTaxName() {
		return taxName;
	}

	public void setTaxName(String taxName) {
		this.taxName = taxName;
	}

	public float getTaxPercentage() {
		return taxPercentage;
	}

	public void setTaxPercentage(float taxPercentage) {
		this.taxPercentage = taxPercentage;
	}

}
