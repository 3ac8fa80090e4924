/*
 * Unlike the catalog action, this action fills the session map only when it is missing or empty,
 * and then reads it again, so a map already in the session is reused as it is. The lookup key is
 * the request's productCode with surrounding spaces removed.
 */
package com.welbetra.ajax;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.ProductBarcodeDetailsDAO;
import com.welbetra.util.BarcodeProductDetailsSessionLoader;

import java.util.HashMap;
import java.util.Map;

import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

/**
 * Looks up one barcode product by code and exposes its fields for the response. It always returns
 * "success"; without a login or when there is no match, the fields stay null.
 */
public class GetBarcodeProductInfo extends ActionSupport implements SessionAware {

	private static final long serialVersionUID = 1L;
	private SessionMap<String, Object> sessionMap;
	private String productCode;
	private String compositeProductName;
	private String productName;
	private String productNameMr;
	private String salesUnit;
	private String taxId;
	private Float salesRate;
	private Float amount;
	private Float amountAfterDiscount;
	private Float quantity;

	@SuppressWarnings("unchecked")
	public String execute() {
		if (getSessionMap() == null || getSessionMap().get("login") == null) {
			return "success";
		}
		try {
			// The session value is cast to HashMap; any other map type throws here, and the outer
			// catch then leaves every output field null.
			HashMap<String, ProductBarcodeDetailsDAO> barcodeDetailsMap = (HashMap<String, ProductBarcodeDetailsDAO>) getSessionMap()
					.get("barcodeProductDetails");

			if (barcodeDetailsMap == null || barcodeDetailsMap.isEmpty()) {
				// A load failure is ignored; if the session still has no map, the null check below
				// skips the lookup.
				try {
					BarcodeProductDetailsSessionLoader.loadAndPutInSession(getSessionMap());
				} catch (Exception e) {
				}
				barcodeDetailsMap = (HashMap<String, ProductBarcodeDetailsDAO>) getSessionMap()
						.get("barcodeProductDetails");
			}

			// Without a product code in the request no lookup is done and all outputs stay null.
			if (barcodeDetailsMap != null && getProductCode() != null) {
				ProductBarcodeDetailsDAO d = barcodeDetailsMap.get(getProductCode().trim());

				if (d != null) {
					String al = d.getProductAlias() != null ? d.getProductAlias().trim() : "";
					// A blank or missing alias is shown as "NA", so for product id 12, name "Rice"
					// and alias "  " the composite name is "12-Rice-NA".
					if (al.isEmpty()) {
						al = "NA";
					}
					setCompositeProductName(d.getProductId() + "-" + d.getProductNameEn() + "-" + al);
					setProductName(d.getProductNameEn());
					setProductNameMr(d.getProductNameMr());
					setSalesUnit(d.getSalesUnit());
					setTaxId(String.valueOf(d.getTaxId()));
					// Sales rate and amount are both the barcode MRP; the discounted amount is the
					// sales price.
					setSalesRate(d.getBarcodeMRP());
					setAmount(d.getBarcodeMRP());
					setAmountAfterDiscount(d.getSalesPrice());
					setQuantity(d.getBarCodeQuantity());
				}
			}
		} catch (Exception e) {
		}
		return "success";
	}

	@Override
	public void setSession(Map<String, Object> map) {
		this.sessionMap = (SessionMap<String, Object>) map;
	}

	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getCompositeProductName() {
		return compositeProductName;
	}

	public void setCompositeProductName(String compositeProductName) {
		this.compositeProductName = compositeProductName;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductNameMr() {
		return productNameMr;
	}

	public void setProductNameMr(String productNameMr) {
		this.productNameMr = productNameMr;
	}

	public String getSalesUnit() {
		return salesUnit;
	}

	public void setSalesUnit(String salesUnit) {
		this.salesUnit = salesUnit;
	}

	public String getTaxId() {
		return taxId;
	}

	public void setTaxId(String taxId) {
		this.taxId = taxId;
	}

	public Float getSalesRate() {
		return salesRate;
	}

	public void setSalesRate(Float salesRate) {
		this.salesRate = salesRate;
	}

	public Float getAmount() {
		return amount;
	}

	public void setAmount(Float amount) {
		this.amount = amount;
	}

	public Float getAmountAfterDiscount() {
		return amountAfterDiscount;
	}

	public void setAmountAfterDiscount(Float amountAfterDiscount) {
		this.amountAfterDiscount = amountAfterDiscount;
	}

	public Float getQuantity() {
		return quantity;
	}

	public void setQuantity(Float quantity) {
		this.quantity = quantity;
	}
}
