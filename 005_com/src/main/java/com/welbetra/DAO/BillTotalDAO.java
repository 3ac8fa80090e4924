/*
 * Carries the summary figures of a bill as text values, each set and returned unchanged. Nothing
 * here adds the product total, discount, round-off and transport into the payable amount, so
 * keeping them consistent is up to the caller. Unlike several beans in this package, it is not
 * Serializable.
 */
package com.welbetra.DAO;

public class BillTotalDAO {

	private String totalProduct;
	private String totalDiscount;
	private String totalAmount;
	private String paiableAmount;
	private String roundOff;
	private String transportation;
	
	
	public String getTotalProduct() {
		return totalProduct;
	}
	public void setTotalProduct(String totalProduct) {
		this.totalProduct = totalProduct;
	}
	public String getTotalDiscount() {
		return totalDiscount;
	}
	public void setTotalDiscount(String totalDiscount) {
		this.totalDiscount = totalDiscount;
	}
	public String getTotalAmount() {
		return totalAmount;
	}
	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}
	public String getPaiableAmount() {
		return paiableAmount;
	}
	public void setPaiableAmount(String paiableAmount) {
		this.paiableAmount = paiableAmount;
	}
	public String getRoundOff() {
		return roundOff;
	}
	public void setRoundOff(String roundOff) {
		this.roundOff = roundOff;
	}
	
	
	public String getTransportation() {
		return transportation;
	}
	public void setTransportation(String transportation) {
		this.transportation = transportation;
	}
	
}
