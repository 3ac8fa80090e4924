/*
 * Works as a session-aware action that requires a login. It then looks for the first line whose
 * product name equals productNameToDelete and recomputes the remaining lines' discounted total
 * through AddProductToBill.totalLines. The removed line's fields are exposed through this action's
 * getters for the page to read. A missing login gives LOGIN; a missing bill, list or product gives
 * ERROR, and the session is left untouched.
 */
package com.welbetra.delete;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.BillInformationDAO;
import com.welbetra.DAO.BillProductInfoDAO;
import com.welbetra.add.AddProductToBill;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

/**
 * Takes one product line out of the bill held in the session (productList) and keeps it in
 * deletedProductList; its values go back into the form fields, so that the line can be changed
 * and added again. Nothing is written to the database.
 */
public class DeleteEditProductFromList extends ActionSupport implements SessionAware {

	private static final long serialVersionUID = 1L;

	private SessionMap<String, Object> sessionMap;

	/**
	 * Request parameter, compared exactly and case-sensitively with each line's product name.
	 */
	private String productNameToDelete;

	/**
	 * Set as "id-name-code" from the removed line, for example 12-Sugar-SG01.
	 */
	private String productName;
	private String salesUnit;
	private String taxId;
	private Float salesRate;
	private Float quantity;
	private Float discountRupees;
	private Float amount;
	/**
	 * The bill's total after discount over the lines that remain, taken from index 2 of the array
	 * that totalLines returns.
	 */
	private Float totalAmouAfterDisount;

	public String execute() {
		if (sessionMap == null || sessionMap.get("login") == null) {
			addActionMessage("Please Logout and Login again !");
			return LOGIN;
		}
		List<BillProductInfoDAO> productInfoList = (List<BillProductInfoDAO>) sessionMap.get("productList");
		BillInformationDAO billInfoDAO = (BillInformationDAO) sessionMap.get("billInformation");
		// Either attribute missing means there is no bill in progress; nothing is changed before
		// returning ERROR.
		if (productInfoList == null || billInfoDAO == null) {
			addActionError("Bill session expired or no product available. Please add product again.");
			return ERROR;
		}

		BillProductInfoDAO removed = null;
		// Only the first match is taken, so with duplicate names one call removes one line.
		for (BillProductInfoDAO infoDAO : productInfoList) {
			if (infoDAO.getProductName().equals(productNameToDelete)) {
				removed = infoDAO;
				break;
			}
		}
		if (removed == null) {
			addActionError("Product not found in the list!");
			return ERROR;
		}
		productInfoList.remove(removed);

		List<BillProductInfoDAO> deletedList = (List<BillProductInfoDAO>) sessionMap.get("deletedProductList");
		if (deletedList == null) {
			// Created on the first deletion and stored in the session below.
			deletedList = new ArrayList<BillProductInfoDAO>();
		}
		deletedList.add(removed);

		// Computed after the removal, so the total leaves out the line just taken.
		totalAmouAfterDisount = AddProductToBill.totalLines(productInfoList, billInfoDAO)[2];

		productName = removed.getProductId() + "-" + removed.getProductName() + "-" + removed.getProductCode();
		salesUnit = removed.getSalesUnit();
		taxId = removed.getTaxId();
		salesRate = removed.getSalesRate();
		quantity = removed.getQuantity();
		// the form's discount as AddProductToBill reads it: rupees a quantity under PERQUANTITY, else the percentage
		HashMap<String, String> settings = (HashMap<String, String>) sessionMap.get("shop_settings");
		discountRupees = "PERQUANTITY".equals(settings.get("discount_type")) ? removed.getDiscountRupees() : removed.getDiscountPecentage();
		// Amount is rate times quantity before any discount, for example 25.0 × 4.0 = 100.0.
		amount = removed.getSalesRate() * removed.getQuantity();

		// Putting the lists back stores deletedList, which may have just been created, and records
		// the changed productList in the session map.
		sessionMap.put("productList", productInfoList);
		sessionMap.put("deletedProductList", deletedList);
		sessionMap.put("billInformation", billInfoDAO);
		addActionMessage("Product Details removed successfully!");
		return SUCCESS;
	}

	@Override
	public void setSession(Map<String, Object> map) {
		// The framework supplies the session before execute runs; the cast expects a Struts
		// SessionMap.
		sessionMap = (SessionMap<String, Object>) map;
	}

	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	public String getProductNameToDelete() {
		return productNameToDelete;
	}

	public void setProductNameToDelete(String productNameToDelete) {
		this.productNameToDelete = productNameToDelete;
	}

	public String getProductName() {
		return productName;
	}

	public String getSalesUnit() {
		return salesUnit;
	}

	public String getTaxId() {
		return taxId;
	}

	public Float getSalesRate() {
		return salesRate;
	}

	public Float getQuantity() {
		return quantity;
	}

	public Float getDiscountRupees() {
		return discountRupees;
	}

	public Float getAmount() {
		return amount;
	}

	public Float getTotalAmouAfterDisount() {
		return totalAmouAfterDisount;
	}
}
