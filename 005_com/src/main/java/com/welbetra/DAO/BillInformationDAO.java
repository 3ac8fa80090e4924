/*
 * Holds the header data of one bill as a mutable bean. Each get/set pair stores and returns its
 * value unchanged, with no checks, conversions or derived totals. Some money values are kept as
 * String and others as boxed Float, so callers must parse or format them themselves. Any unset
 * String, Float or Integer reads back as null, while the primitive boolean flags read false until
 * set. Implementing Serializable lets instances be written with Java serialization, and their
 * stream form is tied to the declared serialVersionUID.
 */
package com.welbetra.DAO;

import java.io.Serializable;

public class BillInformationDAO implements Serializable{

		/**
		 * Fixed stream identifier. Changing it makes instances serialized under the current value
		 * fail to deserialize with an InvalidClassException.
		 */
		private static final long serialVersionUID = 1740452750998891875L;
	
		/**
		 * Dates are plain text and no format is enforced here, so whoever fills the bean must keep
		 * one consistent pattern if the values are later parsed or compared.
		 */
		private String billDate;
		private String billNumber;
		private String paymentType;
		private String billType;
		private String customerName;
		/**
		 * Boxed Float, so null means not supplied; unboxing it into a float without a null check
		 * throws a NullPointerException.
		 */
		private Float transportCharge;
		private String comments;
		/**
		 * Primitive flags default to false, so a freshly constructed bean reports itself as not
		 * saved until the setter changes it.
		 */
		private boolean isBillSaved;
		private String billedBy;
		/**
		 * Primitive, so it reads false unless explicitly set to true.
		 */
		private boolean sendSMS;
		private String customerMobile;
		/**
		 * Also defaults to false on a new instance and is changed only through its setter.
		 */
		private boolean isBillInformationInserted;
		
		private String customerAddress;
		/**
		 * The three totals are strings, unlike the Float discount fields below, and nothing here
		 * keeps paid plus balance equal to the bill amount. For example, "1000", "600" and "500"
		 * can all be stored together, so any such rule belongs to the code that fills the bean.
		 */
		private String totalBillAmount;
		private String totalAmountPaid;
		private String totalAmountBalance;
		private String custId;
		/**
		 * The Float amounts do no arithmetic with the String totals above. The after-discount
		 * figure is stored as given and is not computed from the bill amount and the discounts.
		 */
		private Float directDiscountAmount;
		private Float totalAfterDiscountBillAmount;
		private Float totalProductDiscount;
		private String customerType;
		private String buyerOrderNumber;
		private String dispatchDocNumber;
		private String vehicleNumber;
		private String salesmanId;
		/**
		 * The old customer id and old bill date are independent of custId and billDate, so setting
		 * one pair never changes the other.
		 */
		private String oldCustomerId;
		private String oldBillDate;
		/**
		 * Stored as one text value; nothing here splits it into, or builds it from, the separate
		 * id and name fields.
		 */
		private String customerIdNameAll;
		/**
		 * Boxed Integer, so an unset validity reads back as null rather than 0. validityUpto is a
		 * separate string and is not derived from this count.
		 */
		private Integer validityDays;
		private String validityUpto;
		private String paymentTerms;
		private String deliveryTerms;
		/**
		 * Percent and amount are stored independently. Setting one does not recompute the other,
		 * so a percent of 10 on a 1000 total can sit beside any advance amount.
		 */
		private Float advancePercent;
		private Float advanceAmount;
	
		
		
		
		public String getBillNumber() {
			return billNumber;
		}
		public void setBillNumber(String billNumber) {
			this.billNumber = billNumber;
		}
		public String getPaymentType() {
			return paymentType;
		}
		public void setPaymentType(String paymentType) {
			this.paymentType = paymentType;
		}
		public String getBillType() {
			return billType;
		}
		public void setBillType(String billType) {
			this.billType = billType;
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
		/**
		 * Because the accessor is named isBillSaved, bean introspection reports the property as
		 * billSaved, not under the field's own name.
		 */
		public boolean isBillSaved() {
			return isBillSaved;
		}
		public void setBillSaved(boolean isBillSaved) {
			this.isBillSaved = isBillSaved;
		}
		
		
		
		public String getBilledBy() {
			return billedBy;
		}
		public void setBilledBy(String billedBy) {
			this.billedBy = billedBy;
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
		
		
		/**
		 * Bean introspection names this property billInformationInserted, taken from the is/set
		 * accessor pair.
		 */
		public boolean isBillInformationInserted() {
			return isBillInformationInserted;
		}
		public void setBillInformationInserted(boolean isBillInformationInserted) {
			this.isBillInformationInserted = isBillInformationInserted;
		}
		
		public String getBillDate() {
			return billDate;
		}
		public void setBillDate(String billDate) {
			this.billDate = billDate;
		}

		public String getCustomerAddress() {
			return customerAddress;
		}
		public void setCustomerAddress(String customerAddress) {
			this.customerAddress = customerAddress;
		}
		public String getTotalBillAmount() {
			return totalBillAmount;
		}
		public void setTotalBillAmount(String totalBillAmount) {
			this.totalBillAmount = totalBillAmount;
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
		 * Static, so it exposes only the serialization constant and is not an instance bean
		 * property.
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
		public String getCustomerType() {
			return customerType;
		}
		public void setCustomerType(String customerType) {
			this.customerType = customerType;
		}
		public String getBuyerOrderNumber() {
			return buyerOrderNumber;
		}
		public void setBuyerOrderNumber(String buyerOrderNumber) {
			this.buyerOrderNumber = buyerOrderNumber;
		}
		public String getDispatchDocNumber() {
			return dispatchDocNumber;
		}
		public void setDispatchDocNumber(String dispatchDocNumber) {
			this.dispatchDocNumber = dispatchDocNumber;
		}
		public String getVehicleNumber() {
			return vehicleNumber;
		}
		public void setVehicleNumber(String vehicleNumber) {
			this.vehicleNumber = vehicleNumber;
		}
		public String getSalesmanId() {
			return salesmanId;
		}
		public void setSalesmanId(String salesmanId) {
			this.salesmanId = salesmanId;
		}
		public String getOldCustomerId() {
			return oldCustomerId;
		}
		public void setOldCustomerId(String oldCustomerId) {
			this.oldCustomerId = oldCustomerId;
		}
		public String getOldBillDate() {
			return oldBillDate;
		}
		public void setOldBillDate(String oldBillDate) {
			this.oldBillDate = oldBillDate;
		}
		public String getCustomerIdNameAll() {
			return customerIdNameAll;
		}
		public void setCustomerIdNameAll(String customerIdNameAll) {
			this.customerIdNameAll = customerIdNameAll;
		}
		public Integer getValidityDays() {
			return validityDays;
		}
		public void setValidityDays(Integer validityDays) {
			this.validityDays = validityDays;
		}
		public String getValidityUpto() {
			return validityUpto;
		}
		public void setValidityUpto(String validityUpto) {
			this.validityUpto = validityUpto;
		}
		public String getPaymentTerms() {
			return paymentTerms;
		}
		public void setPaymentTerms(String paymentTerms) {
			this.paymentTerms = paymentTerms;
		}
		public String getDeliveryTerms() {
			return deliveryTerms;
		}
		public void setDeliveryTerms(String deliveryTerms) {
			this.deliveryTerms = deliveryTerms;
		}
		public Float getAdvancePercent() {
			return advancePercent;
		}
		public void setAdvancePercent(Float advancePercent) {
			this.advancePercent = advancePercent;
		}
		public Float getAdvanceAmount() {
			return advanceAmount;
		}
		public void setAdvanceAmount(Float advanceAmount) {
			this.advanceAmount = advanceAmount;
		}
			
		
		
}
