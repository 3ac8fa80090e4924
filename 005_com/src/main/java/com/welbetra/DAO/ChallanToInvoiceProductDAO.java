/*
 * Carries one product line to move from a challan to an invoice: the challan number and date, the
 * product name and id, and the quantity to convert, all held as text. Setters store values
 * unchanged and nothing here validates the quantity, so it must be parsed before any arithmetic.
 */
package com.welbetra.DAO;

import java.io.Serializable;

public class ChallanToInvoiceProductDAO implements Serializable{

	

	/**
	 * Stream identifier. Changing it breaks deserialization of instances written under the current
	 * value.
	 */
	private static final long serialVersionUID = 7723044559953220518L;
	
	
		private String challanNumber;
		private String productName;
		private String productId;
		/**
		 * Text rather than a number, so an empty or non-numeric value is stored without error and
		 * only fails where it is parsed.
		 */
		private String convertQuantity;
		private String challanDate;
		
		public String getChallanNumber() {
			return challanNumber;
		}
		public void setChallanNumber(String challanNumber) {
			this.challanNumber = challanNumber;
		}
		public String getProductId() {
			return productId;
		}
		public void setProductId(String productId) {
			this.productId = productId;
		}
		public String getConvertQuantity() {
			return convertQuantity;
		}
		public void setConvertQuantity(String convertQuantity) {
			this.convertQuantity = convertQuantity;
		}
		public String getProductName() {
			return productName;
		}
		public void setProductName(String productName) {
			this.productName = productName;
		}
		
		public String getChallanDate() {
			return challanDate;
		}
		public void setChallanDate(String challanDate) {
			this.challanDate = challanDate;
		}
		public static long getSerialversionuid() {
			return serialVersionUID;
		}
		
		
	
}
