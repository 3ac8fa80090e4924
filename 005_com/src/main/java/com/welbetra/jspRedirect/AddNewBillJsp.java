package com.welbetra.jspRedirect;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.resource.GetListResource;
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
 * deletedProductList) is dropped, and the lists the form offers are filled.
 */
public class AddNewBillJsp extends ActionSupport implements SessionAware {

	private static final long serialVersionUID = 1L;

	private SessionMap<String, Object> sessionMap;

	private String billType;
	private String billDateTime;
	private String lastBillNumber;
	private String rateType;
	private String defaultValue;

	private Map<String, String> taxList = new LinkedHashMap<String, String>();
	private Map<String, String> unitList = new LinkedHashMap<String, String>();
	private Map<String, String> paymentTypeList = new LinkedHashMap<String, String>();
	private Map<String, String> rateTypeList = new LinkedHashMap<String, String>();
	private Map<String, String> accountList = new LinkedHashMap<String, String>();

	public String execute() {
		if (getSessionMap() == null || getSessionMap().get("login") == null) {
			addActionMessage("Please Logout and Login again !");
			return "login";
		}

		getSessionMap().remove("billInformation");
		getSessionMap().remove("productList");
		getSessionMap().remove("deletedProductList");

		HashMap<String, String> settings = (HashMap<String, String>) getSessionMap().get("shop_settings");

		setBillDateTime(new SimpleDateFormat("dd-MM-yyyy").format(new Date()));
		setBillType(settings.get("default_bill_type"));
		setLastBillNumber(GetLastBillNumber.getLastBillNumber(getBillType(), getSessionMap()));
		setRateType(settings.get("default_rate_type"));
		setDefaultValue("CASH");

		taxList = GetListResource.GetTaxList(getSessionMap());
		unitList = GetListResource.GetUnitList();
		paymentTypeList.put("CASH", "CASH");
		paymentTypeList.put("CREDIT", "CREDIT");
		rateTypeList.put("INCLUDEGST", "WITH GST");
		rateTypeList.put("EXCLUDEGST", "WITH-OUT GST");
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

	public void setBillDateTime(String billDateTime) {
		this.billDateTime = billDateTime;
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

	public void setRateType(String rateType) {
		this.rateType = rateType;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public Map<String, String> getTaxList() {
		return taxList;
	}

	public Map<String, String> getUnitList() {
		return unitList;
	}

	public Map<String, String> getPaymentTypeList() {
		return paymentTypeList;
	}

	public Map<String, String> getRateTypeList() {
		return rateTypeList;
	}

	public Map<String, String> getAccountList() {
		return accountList;
	}
}
