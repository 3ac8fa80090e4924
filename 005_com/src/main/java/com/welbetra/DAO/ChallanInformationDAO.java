/*
 * Holds the header of one challan as a mutable Serializable bean, with each setter storing its
 * value as given and each getter returning it unchanged. Its fields largely match the first part
 * of the bill header bean in this package under challan names. The two classes share no type, and
 * no conversion between them exists here. Totals paid and balance are text, while discounts and
 * transport are boxed Float, so neither kind is computed from the other. The flags are primitive
 * booleans that start false on a new instance.
 */
package com.welbetra.DAO;

import java.io.Serializable;

public class ChallanInformationDAO implements Serializable{

		/**
		 * Stream identifier. Changing it stops instances serialized under the current value from
		 * deserializing.
		 */
		private static final long serialVersionUID = 9059244980524853591L;
	
		/**
		 * The date is free text and no format is enforced, so parsing or comparing it depends on
		 * the writer using one consistent pattern.
		 */
		private String challanDate;
		private String challanNumber;
		private String paymentType;
		private String customerName;
		/**
		 * Boxed Float, so null means not supplied, and it must be checked before unboxing.
		 */
		private Float transportCharge;
		private String comments;
		/**
		 * Defaults to false, so a new bean reports itself as not saved until setChallanSaved(true)
		 * is called.
		 */
		private boolean isChallanSaved;
		private String challanBy;
		private boolean sendSMS;
		private String customerMobile;
		/**
		 * Also starts false and changes only through its setter. Bean tools name the property
		 * challanInformationInserted.
		 */
		private boolean isChallanInformationInserted;
		
		private String customerAddress;
		/**
		 * The challan total, paid and balance are strings with no enforced relation. A total of
		 * "800" with paid "300" and balance "200" is accepted as is.
		 */
		private String totalChallanAmount;
		private String totalAmountPaid;
		private String totalAmountBalance;
		private String custId;
		/**
		 * These Float amounts are stored as given. The after-discount value is not computed from
		 * the challan total minus the discounts.
		 */
		private Float directDiscountAmount;
		/**
		 * Despite sitting in the challan bean, its property name from the accessors is
		 * totalAfterDiscountBillAmount, so code looking it up by name must use that.
		 */
		private Float totalAfterDiscountBillAmount;
		private Float totalProductDiscount;
	
		public String getPaymentType() {
			return paymentType;
		}
		public void setPaymentType(String paymentType) {
			this.paymentType = paymentType;
		}
		public String getCustomerName() {
			return customerName;
		}
		public void setCustomerName(String customerName) {
			this.customerName = customerName;
		}
		public Float getTransportCharge() {
			return transportCharge;
		}
		public void setTransportCharge(Float transportCharge) {
			this.transportCharge = transportCharge;
		}
		public String getComments() {
			return comments;
		}
		public void setComments(String comments) {
			this.comments = comments;
		}

		public boolean isSendSMS() {
			return sendSMS;
		}
		public void setSendSMS(boolean sendSMS) {
			this.sendSMS = sendSMS;
		}
		public String getCustomerMobile() {
			return customerMobile;
		}
		public void setCustomerMobile(String customerMobile) {
			this.customerMobile = customerMobile;
		}
		
		public String getCustomerAddress() {
			return customerAddress;
		}
		public void setCustomerAddress(String customerAddress) {
			this.customerAddress = customerAddress;
		}
		public String getTotalAmountBalance() {
			return totalAmountBalance;
		}
		public void setTotalAmountBalance(String totalAmountBalance) {
			this.totalAmountBalance = totalAmountBalance;
		}
		public String getTotalAmountPaid() {
			return totalAmountPaid;
		}
		public void setTotalAmountPaid(String totalAmountPaid) {
			this.totalAmountPaid = totalAmountPaid;
		}
		/**
		 * Static, so it exposes only the serialization constant and is not an instance property.
		 */
		public static long getSerialversionuid() {
			return serialVersionUID;
		}
		public String getCustId() {
			return custId;
		}
		public void setCustId(String custId) {
			this.custId = custId;
		}
		public Float getDirectDiscountAmount() {
			return directDiscountAmount;
		}
		public void setDirectDiscountAmount(Float directDiscountAmount) {
			this.directDiscountAmount = directDiscountAmount;
		}
		public Float getTotalAfterDiscountBillAmount() {
			return totalAfterDiscountBillAmount;
		}
		public void setTotalAfterDiscountBillAmount(Float totalAfterDiscountBillAmount) {
			this.totalAfterDiscountBillAmount = totalAfterDiscountBillAmount;
		}
		public Float getTotalProductDiscount() {
			return totalProductDiscount;
		}
		public void setTotalProductDiscount(Float totalProductDiscount) {
			this.totalProductDiscount = totalProductDiscount;
		}
		public String getChallanDate() {
			return challanDate;
		}
		public void setChallanDate(String challanDate) {
			this.challanDate = challanDate;
		}
		public String getChallanNumber() {
			return challanNumber;
		}
		public void setChallanNumber(String challanNumber) {
			this.challanNumber = challanNumber;
		}
		/**
		 * Bean introspection reports this property as challanSaved, from the is/set accessor pair.
		 */
		public boolean isChallanSaved() {
			return isChallanSaved;
		}
		public void setChallanSaved(boolean isChallanSaved) {
			this.isChallanSaved = isChallanSaved;
		}
		public String getChallanBy() {
			return challanBy;
		}
		public void setChallanBy(String challanBy) {
			this.challanBy = challanBy;
		}
		public boolean isChallanInformationInserted() {
			return isChallanInformationInserted;
		}
		public void setChallanInformationInserted(boolean isChallanInformationInserted) {
			this.isChallanInformationInserted = isChallanInformationInserted;
		}
		public String getTotalChallanAmount() {
			return totalChallanAmount;
		}
		public void setTotalChallanAmount(String totalChallanAmount) {
			this.totalChallanAmount = totalChallanAmount;
		}
		
	


}
