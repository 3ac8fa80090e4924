/*
 * Builds a list of catalog rows from the barcode product details kept in the session under
 * "barcodeProductDetails", for a logged-in user only. Each request first asks
 * BarcodeProductDetailsSessionLoader to load the details into the session, then copies every entry
 * that has a product code into a BarcodeProductCatalogItem. Every path returns SUCCESS: no login,
 * a missing or empty map, or a failure anywhere leaves catalogItems empty or holding only the rows
 * built before the failure.
 */
package com.welbetra.ajax;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.ProductBarcodeDetailsDAO;
import com.welbetra.pojo.BarcodeProductCatalogItem;
import com.welbetra.util.BarcodeProductDetailsSessionLoader;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

/**
 * Collects all barcode-tracked products from the session into catalog items.
 */
public class GetBarcodeProductCatalog extends ActionSupport implements SessionAware {

	private static final long serialVersionUID = 1L;
	private SessionMap<String, Object> sessionMap;
	private List<BarcodeProductCatalogItem> catalogItems = new ArrayList<>();

	@SuppressWarnings("unchecked")
	public String execute() {
		if (getSessionMap() == null || getSessionMap().get("login") == null) {
			catalogItems = new ArrayList<>();
			return SUCCESS;
		}
		try {
			try {
				// The loader runs on every request, not only when the map is missing, and SQL or
				// IO errors from it are ignored, so whatever map the session then holds is read
				// below.
				BarcodeProductDetailsSessionLoader.loadAndPutInSession(getSessionMap());
			} catch (SQLException | IOException e) {
			}
			Map<String, ProductBarcodeDetailsDAO> map = (Map<String, ProductBarcodeDetailsDAO>) getSessionMap()
					.get("barcodeProductDetails");
			if (map == null || map.isEmpty()) {
				catalogItems = new ArrayList<>();
				return SUCCESS;
			}
			List<ProductBarcodeDetailsDAO> list = new ArrayList<>(map.values());
			for (ProductBarcodeDetailsDAO d : list) {
				// A null entry or one without a product code is skipped, because the code is
				// trimmed below and would throw.
				if (d == null || d.getProductCode() == null) {
					continue;
				}
				// Each row is built in its own try, so a runtime error on one entry drops only
				// that row and the loop goes on.
				try {
					BarcodeProductCatalogItem row = new BarcodeProductCatalogItem();
					String alias = d.getProductAlias() != null ? d.getProductAlias() : "";
					String nameE = d.getProductNameEn() != null ? d.getProductNameEn() : "";
					String nameM = d.getProductNameMr() != null ? d.getProductNameMr() : "";
					row.setProductId(d.getProductId() != null ? d.getProductId().trim() : "");
					row.setProductCode(d.getProductCode().trim());
					// Missing name parts become empty strings, so the label keeps both separators;
					// for example English "Rice", no Marathi name and alias "R1" give "Rice |  |
					// R1".
					row.setLabel(nameE + " | " + nameM + " | " + alias);
					row.setProductName(nameE);
					row.setProductNameMr(nameM);
					row.setProductAlias(alias);
					row.setTaxId(String.valueOf(d.getTaxId()));
					row.setSalesUnit(d.getSalesUnit());
					// Sales rate and amount both take the barcode MRP, while the discounted amount
					// takes the sales price.
					row.setSalesRate(d.getBarcodeMRP());
					row.setAmount(d.getBarcodeMRP());
					row.setAmountAfterDiscount(d.getSalesPrice());
					row.setQuantity(d.getBarCodeQuantity());
					catalogItems.add(row);
				} catch (RuntimeException ex) {
				}
			}
		} catch (Exception e) {
		}
		return SUCCESS;
	}

	@Override
	public void setSession(Map<String, Object> map) {
		this.sessionMap = (SessionMap<String, Object>) map;
	}

	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	public List<BarcodeProductCatalogItem> getCatalogItems() {
		return catalogItems;
	}

	public void setCatalogItems(List<BarcodeProductCatalogItem> catalogItems) {
		this.catalogItems = catalogItems;
	}
}
