/*
 * Adds products from a challan to a running list kept in the session under
 * "challanToInvProductList". For each productId_quantity pair in key, execute builds a row
 * carrying the challan number and date and the product name looked up by id. It then stores the
 * extended list back in the session. validate rejects a challan number that is already in the
 * list.
 */
package com.welbetra.add;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.ChallanToInvoiceProductDAO;
import com.welbetra.utils.GetProductDetailsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class AddChallanProductsToInvoiceList extends ActionSupport implements SessionAware
{
	private static final long serialVersionUID = -7609055305246898759L;

	private SessionMap<String, Object> sessionMap;
	private String challanNumber;
	private String challanDate;
	private String key;


	public AddChallanProductsToInvoiceList() {

	}

	@SuppressWarnings("unchecked")
	public String execute()
	{
		String result;
		result = LOGIN;
		if (getSessionMap() != null && getSessionMap().get(LOGIN) != null)
		{

			try {

				// When the list comes from the session, it is copied, so rows added before a
				// failure do not remain in the session list.
				ArrayList<ChallanToInvoiceProductDAO> productList = (ArrayList<ChallanToInvoiceProductDAO>) getSessionMap().get("challanToInvProductList");
				// The copy is a new ArrayList, so the session keeps the old list until the put
				// below replaces it.
				if (productList != null) {
					productList = new ArrayList<ChallanToInvoiceProductDAO>(productList);
				}
				if (productList == null) {

					productList = new ArrayList<ChallanToInvoiceProductDAO>();
		 		}

				// key format: productId_quantity entries separated by "-"
				String[] keyData = getKey().split("-");
				for (int i = 0; i < keyData.length; i++){

					// For example, the key "12_3-15_1" yields two rows: product 12 with quantity 3
					// and product 15 with quantity 1. A part without "_" makes productData[1]
					// throw, which lands in the catch below.
					String[] productData = keyData[i].split("_");
					ChallanToInvoiceProductDAO dao = new ChallanToInvoiceProductDAO();
					dao.setChallanNumber(getChallanNumber());
					dao.setChallanDate(getChallanDate());
					HashMap<String, Object> productDetails = GetProductDetailsUtil.getProductDetailsById(getSessionMap(), productData[0]);
					
					dao.setProductName((String)productDetails.get("PRODUCTNAME"));
					dao.setProductId(productData[0]);
					dao.setConvertQuantity(productData[1]);
					productList.add(dao);
				}
				// This put stores the updated list in the session.
				getSessionMap().put("challanToInvProductList", productList);
				result = SUCCESS;
				addActionMessage("Product details Added Successfully!");

			} catch (Exception e) {

				result = ERROR;
				addActionMessage("Product details not added! Please try again!");
			}

		} else
		{
			addActionMessage("Please Logout and Login again !");
			result = LOGIN;
		}

		return result;
	}

	@SuppressWarnings("unchecked")
	public void validate() {

		// One error is added for each stored row whose challan number matches, so a repeated
		// number may produce several identical messages.
		ArrayList<ChallanToInvoiceProductDAO> productList = (ArrayList<ChallanToInvoiceProductDAO>) getSessionMap().get("challanToInvProductList");

		if(productList != null &&  productList.size() > 0) {

			for (ChallanToInvoiceProductDAO dao :  productList) {

				if (getChallanNumber().equals(dao.getChallanNumber())) {

					addActionError("Challan Number already added!");
				}

			}

		}

	}

	public String getChallanNumber() {
		return challanNumber;
	}

	public void setChallanNumber(String challanNumber) {
		this.challanNumber = challanNumber;
	}

	public String getChallanDate() {
		return challanDate;
	}

	public void setChallanDate(String challanDate) {
		this.challanDate = challanDate;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public SessionMap<String, Object> getSessionMap()
	{
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap)
	{
		this.sessionMap = sessionMap;
	}

	@Override
	public void setSession(Map<String, Object> map) {

		this.sessionMap = (SessionMap<String, Object>) map;
	}
}
