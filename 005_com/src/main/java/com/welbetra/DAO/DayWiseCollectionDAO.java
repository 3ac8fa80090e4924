/*
 * Holds one day's collection summary as text: the date, cash and credit collections, credit given,
 * user, total billing and total collection. Every value is stored and returned unchanged. Nothing
 * here checks that the total collection equals cash plus credit collection, so any such rule
 * belongs to the code that fills it.
 */
package com.welbetra.DAO;

public class DayWiseCollectionDAO {

	/**
	 * The date is free text, so grouping or ordering by day depends on the writer using one
	 * consistent format.
	 */
	private String collectionDate;
	private String totalCashCollection;
	private String totalCreditCollection;
	private String totalCreeditGiven;
	private String user;
	private String totalBilling;
	/**
	 * Stored independently of the cash and credit fields above and never summed from them here.
	 */
	private String totalCollection;
	
	
	public String getCollectionDate() {
		return collectionDate;
	}
	public void setCollectionDate(String collectionDate) {
		this.collectionDate = collectionDate;
	}
	public String getTotalCashCollection() {
		return totalCashCollection;
	}
	public void setTotalCashCollection(String totalCashCollection) {
		this.totalCashCollection = totalCashCollection;
	}
	public String getTotalCreditCollection() {
		return totalCreditCollection;
	}
	public void setTotalCreditCollection(String totalCreditCollection) {
		this.totalCreditCollection = totalCreditCollection;
	}
	public String getTotalCreeditGiven() {
		return totalCreeditGiven;
	}
	public void setTotalCreeditGiven(String totalCreeditGiven) {
		this.totalCreeditGiven = totalCreeditGiven;
	}
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public String getTotalBilling() {
		return totalBilling;
	}
	public void setTotalBilling(String totalBilling) {
		this.totalBilling = totalBilling;
	}
	
	public String getTotalCollection() {
		return totalCollection;
	}
	public void setTotalCollection(String totalCollection) {
		this.totalCollection = totalCollection;
	}
	
	
	
}
