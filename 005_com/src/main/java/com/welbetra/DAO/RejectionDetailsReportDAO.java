/*
 * A plain, non-serializable row for a rejection report: serial number, batch, entry and rejection
 * dates, and item count, quantity and cost totals. Every field, numeric ones included, is a
 * String, so whatever text a caller supplies is carried unchanged and no parsing or formatting
 * happens here.
 */
package com.welbetra.DAO;

public class RejectionDetailsReportDAO {

	/**
	 * Unset fields stay null, since the class has no constructor and no defaults.
	 */
	private String srNo;
	private String batchId;
	private String entryDate;
	private String rejectionDate;
	private String totalItemCount;
	private String totalCost;
	private String totalItemQuantity;
	
	public String getSrNo() {
		return srNo;
	}
	public void setSrNo(String srNo) {
		this.srNo = srNo;
	}
	public String getEntryDate() {
		return entryDate;
	}
	public void setEntryDate(String entryDate) {
		this.entryDate = entryDate;
	}
	public String getBatchId() {
		return batchId;
	}
	public void setBatchId(String batchId) {
		this.batchId = batchId;
	}
	public String getRejectionDate() {
		return rejectionDate;
	}
	public void setRejectionDate(String rejectionDate) {
		this.rejectionDate = rejectionDate;
	}
	public String getTotalItemCount() {
		return totalItemCount;
	}
	public void setTotalItemCount(String totalItemCount) {
		this.totalItemCount = totalItemCount;
	}
	
	public String getTotalCost() {
		return totalCost;
	}
	public void setTotalCost(String totalCost) {
		this.totalCost = totalCost;
	}
	public String getTotalItemQuantity() {
		return totalItemQuantity;
	}
	public void setTotalItemQuantity(String totalItemQuantity) {
		this.totalItemQuantity = totalItemQuantity;
	}
	
	
}
