/*
 * Works as a session-aware action: it checks the login, clears the session attributes of any bill
 * in progress, and fills this action's fields from the shop_settings map and two lookups. The bill
 * type has to be set before GetLastBillNumber is called, because that call takes it as input.
 */
package com.welbetra.jspRedirect;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.utils.GetAccountListForDrCr;
import com.welbetra.utils.GetLastBillNumber;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

/**
 * Opens an empty bill form: the bill held in the session (billInformation, productList,
 * deletedProductList) is dropped, and the form gets its date, last bill number, rate type and
 * accounts.
 */
public class AddNewBillJsp extends ActionSupport implements SessionAware {

	private static final long serialVersionUID = 1L;

	private SessionMap<String, Object> sessionMap;

	private String billType;
	private String billDateTime;
	private String lastBillNumber;
	private String rateType;

	/**
	 * Empty until execute replaces it with the lookup's map, so the page gets an empty map when
	 * the login check fails.
	 */
	private Map<String, String> accountList = new LinkedHashMap<String, String>();

	public String execute() {
		if (getSessionMap() == null || getSessionMap().get("login") == null) {
			addActionMessage("Please Logout and Login again !");
			// "login" and "success" are the values of ActionSupport's LOGIN and SUCCESS constants.
			return "login";
		}

		// With productList and billInformation gone, DeleteEditProductFromList ends in ERROR until
		// lines are put into the session again.
		getSessionMap().remove("billInformation");
		getSessionMap().remove("productList");
		getSessionMap().remove("deletedProductList");

		// shop_settings must already be in the session; without it the lines below throw
		// NullPointerException.
		HashMap<String, String> settings = (HashMap<String, String>) getSessionMap().get("shop_settings");

		// Date only, day first, with a two-digit day and month and a four-digit year.
		billDateTime = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
		setBillType(settings.get("default_bill_type"));
		// Uses the bill type just set, so the number shown is the last one of the shop's default
		// type.
		lastBillNumber = GetLastBillNumber.getLastBillNumber(getBillType(), getSessionMap());
		rateType = settings.get("default_rate_type");
		accountList = GetAccountListForDrCr.getAccountList(getSessionMap());

		return "success";
	}

	@Override
	public void setSession(Map<String, Object> map) {
		sessionMap = (SessionMap<String, Object>) map;
	}

	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	public String getBillType() {
		return billType;
	}

	public void setBillType(String billType) {
		this.billType = billType;
	}

	public String getBillDateTime() {
		return billDateTime;
	}

	public String getLastBillNumber() {
		return lastBillNumber;
	}

	public void setLastBillNumber(String lastBillNumber) {
		this.lastBillNumber = lastBillNumber;
	}

	public String getRateType() {
		return rateType;
	}

	public Map<String, String> getAccountList() {
		return accountList;
	}
}
