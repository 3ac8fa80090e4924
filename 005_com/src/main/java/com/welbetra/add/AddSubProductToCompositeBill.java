/*
 * Builds the list of sub products for a composite bill, kept in the HTTP session under a key that
 * the delete action also uses. validate checks, in order, that the user is logged in, that a name
 * and a positive quantity are given, that the name has the id-name-code form, that the product
 * exists and that its stock covers the quantity, and it stops at the first failure. Under the
 * Struts default interceptor stack, validate runs before execute and execute is skipped when
 * action errors exist, so execute splits the name without guarding. execute then appends or
 * replaces one entry and renumbers every entry.
 */
package com.welbetra.add;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.BillProductInfoDAO;
import com.welbetra.resource.CheckAlreadyAvailable;
import com.welbetra.utils.GetProductStockByName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class AddSubProductToCompositeBill extends ActionSupport implements SessionAware, Serializable {
	private static final long serialVersionUID = 1L;
	private SessionMap<String, Object> sessionMap;
	/**
	 * DeleteSubProductFromCompositeBill uses the same key, so the two must change together or the
	 * actions stop sharing one list.
	 */
	private static final String SUB_LIST_SESSION_KEY = "compositeSubProductList";

	private String productName;
	private Float quantity;
	private Integer subProductIndex;

	public AddSubProductToCompositeBill() {
	}

	@SuppressWarnings("unchecked")
	public String execute() {
		List<BillProductInfoDAO> subList = (List<BillProductInfoDAO>) sessionMap.get(SUB_LIST_SESSION_KEY);
		// The first add in a session starts an empty list, which the put below stores in the
		// session.
		if (subList == null) {
			subList = new ArrayList<BillProductInfoDAO>();
		}
		// The name is expected as id-name-code; for example "5-Bolt-B01" gives id 5, name Bolt and
		// code B01.
		String[] productParts = getProductName().split("-");

		BillProductInfoDAO subProduct = new BillProductInfoDAO();
		subProduct.setProductId(productParts[0]);
		subProduct.setProductName(productParts[1]);
		subProduct.setProductCode(productParts[2]);
		subProduct.setQuantity(getQuantity());
		// Only id, name, code and quantity carry data; rates, amounts, discounts and taxes start
		// at zero and the text fields at "NA".
		subProduct.setQuantity2(0.0f);
		subProduct.setSalesRate(0.0f);
		subProduct.setAmount(0.0f);
		subProduct.setAmountAfterDiscount(0.0f);
		subProduct.setGrossAmount(0.0f);
		subProduct.setDiscountPecentage(0.0f);
		subProduct.setDiscountRupees(0.0f);
		subProduct.setSgst(0.0f);
		subProduct.setCgst(0.0f);
		subProduct.setIgst(0.0f);
		subProduct.setMakingLaborCharge(0.0f);
		subProduct.setTaxId("NA");
		subProduct.setTaxName("NA");
		subProduct.setProductTotalDiscount(0.0f);
		subProduct.setBatchId("NA");
		subProduct.setExpiryDate("NA");
		subProduct.setAddedToDB(false);
		subProduct.setProductReturn(false);

		// An index inside 0..size-1 replaces that entry; a null, negative or too large index
		// appends, so with three entries index 3 adds a fourth.
		if (getSubProductIndex() != null && getSubProductIndex() >= 0 && getSubProductIndex() < subList.size()) {
			subList.set(getSubProductIndex(), subProduct);
			addActionMessage("Sub product updated.");
		} else {
			subList.add(subProduct);
			addActionMessage("Sub product added.");
		}

		// Serials are renumbered from 1 after every change so they match list positions.
		int srNo = 1;
		for (BillProductInfoDAO info : subList) {
			info.setSerialNumber(String.valueOf(srNo++));
		}

		sessionMap.put(SUB_LIST_SESSION_KEY, subList);

		// Clears the bound inputs so the result page sees empty values.
		setProductName("");
		setQuantity(0.0f);
		setSubProductIndex(null);

		return SUCCESS;
	}

	@Override
	public void validate() {
		if (getSessionMap() == null || getSessionMap().get("login") == null) {
			addActionError("Please Login First !!!");
			return;
		}
		if (getProductName() == null || getProductName().trim().length() == 0) {
			addActionError("Please provide sub product name.");
			return;
		}
		// Null, zero and negative quantities are all rejected.
		if (getQuantity() == null || getQuantity() <= 0) {
			addActionError("Please provide valid sub product quantity.");
			return;
		}

		String productId = "";
		String productCode = "";
		String actualProductName = "";
		try {
			// Fewer than three parts throws ArrayIndexOutOfBoundsException, which the catch below
			// reports as a format error.
			String[] productParts = getProductName().split("-");
			productId = productParts[0];
			actualProductName = productParts[1];
			productCode = productParts[2];
		} catch (Exception e) {
			addActionError("Please provide correct product name (with -).");
			return;
		}

		String[] checkProductResult = new CheckAlreadyAvailable().checkAvaibility("shop_product_master", "product_name_eng", "NA", actualProductName, getSessionMap());
		// Only "true" in the first element counts as found.
		if (!"true".equals(checkProductResult[0])) {
			addActionError("Product name not found! Please provide correct product.");
			return;
		}

		try {
			String dbStockQuantity = GetProductStockByName.getProductStockByName(productId, productCode, getSessionMap());
			if ("NA".equals(dbStockQuantity)) {
				addActionError("Error while getting DB stock quantity of product!");
				return;
			}
			float dbStockQuantityFloat = Float.parseFloat(dbStockQuantity);
			// Example: stock 10 and quantity 12 give -2 and an error, while stock 10 and quantity
			// 10 give 0 and pass.
			float diffToUpdateQuantity = dbStockQuantityFloat - getQuantity();
			if (dbStockQuantityFloat <= 0 || diffToUpdateQuantity < 0) {
				addActionError("Quantity is less (" + dbStockQuantity + ") in stock of " + actualProductName + "! Cannot add.");
			}
		} catch (Exception e) {
			addActionError("Error while validating stock of sub product!");
		}
	}

	@Override
	public void setSession(Map<String, Object> map) {
		// The cast assumes Struts hands in a SessionMap; any other Map type throws
		// ClassCastException.
		sessionMap = (SessionMap<String, Object>) map;
	}

	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public Float getQuantity() {
		return quantity;
	}

	public void setQuantity(Float quantity) {
		this.quantity = quantity;
	}

	public Integer getSubProductIndex() {
		return subProductIndex;
	}

	public void setSubProductIndex(Integer subProductIndex) {
		this.subProductIndex = subProductIndex;
	}
}
