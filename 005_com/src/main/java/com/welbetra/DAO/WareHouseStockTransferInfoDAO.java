/*
 * A holder for the header of a stock transfer between two locations: an entry id, a date, source
 * and destination types, warehouse ids and names, who made the entry, a saved flag and a
 * fromUpdate string. It holds data only, and never checks that source and destination differ or
 * that ids and names match.
 */
package com.welbetra.DAO;

public class WareHouseStockTransferInfoDAO
{

	
	private String transferEntryId;
	/**
	 * The date is kept as a String, so its format is set by whoever fills the object.
	 */
	private String date;
	/**
	 * The type fields sit beside the warehouse id and name pairs, and nothing here links a type to
	 * the id or name stored with it.
	 */
	private String fromType;
	private String toType;
	private String fromWarehouseName;
	private String fromWarehouseid;
	private String toWarehouseid;
	private String toWarehouseName;
	private String entryBy;
	/**
	 * A primitive boolean, so it reads false until setWarehouseStockTransferEntrySaved is called.
	 */
	private boolean warehouseStockTransferEntrySaved;
	private String fromUpdate;
	
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getFromWarehouseid() {
		return fromWarehouseid;
	}
	public void setFromWarehouseid(String fromWarehouseid) {
		this.fromWarehouseid = fromWarehouseid;
	}
	public String getToWarehouseid() {
		return toWarehouseid;
	}
	public void setToWarehouseid(String toWarehouseid) {
		this.toWarehouseid = toWarehouseid;
	}
	public String getEntryBy() {
		return entryBy;
	}
	public void setEntryBy(String entryBy) {
		this.entryBy = entryBy;
	}
	public boolean isWarehouseStockTransferEntrySaved() {
		return warehouseStockTransferEntrySaved;
	}
	/**
	 * The parameter is named stockTransferEntrySaved, but the setter assigns
	 * warehouseStockTransferEntrySaved.
	 */
	public void setWarehouseStockTransferEntrySaved(boolean stockTransferEntrySaved) {
		this.warehouseStockTransferEntrySaved = stockTransferEntrySaved;
	}
	public String getFromWarehouseName() {
		return fromWarehouseName;
	}
	/**
	 * The parameter is called fromLocationName yet it fills fromWarehouseName; the next setter
	 * fills toWarehouseName the same way from toLocationName.
	 */
	public void setFromWarehouseName(String fromLocationName) {
		this.fromWarehouseName = fromLocationName;
	}
	public String getToWarehouseName() {
		return toWarehouseName;
	}
	public void setToWarehouseName(String toLocationName) {
		this.toWarehouseName = toLocationName;
	}
	public String getTransferEntryId() {
		return transferEntryId;
	}
	public void setTransferEntryId(String transferEntryId) {
		this.transferEntryId = transferEntryId;
	}
	/**
	 * fromUpdate is an opaque String with no default, so it is null until set.
	 */
	public String getFromUpdate() {
		return fromUpdate;
	}
	public void setFromUpdate(String fromUpdate) {
		this.fromUpdate = fromUpdate;
	}
	public String getToType() {
		return toType;
	}
	public void setToType(String toType) {
		this.toType = toType;
	}
	public String getFromType() {
		return fromType;
	}
	public void setFromType(String fromType) {
		this.fromType = fromType;
	}
	
	
	

}
