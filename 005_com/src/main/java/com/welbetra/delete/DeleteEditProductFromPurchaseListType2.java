/*
 * Removes a product, matched by exact name, from the purchase list held in the session, then
 * rebuilds the invoice header totals from what is left and marks the purchase unsaved. Only the
 * session is touched. When a product was removed, its name is split into a base name and a size,
 * and its unit, HSN and tax fields are put under prefill session keys so the entry form can reload
 * it for editing.
 */
package com.welbetra.delete;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.PurchaseInvoiceInformationDAO;
import com.welbetra.DAO.PurchaseProductInfoDAO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

/**
 * Deletes/removes the product from the Purchase (Type-2) session list only
 * (does NOT delete anything from the database).
 */
public class DeleteEditProductFromPurchaseListType2 extends ActionSupport implements SessionAware
{
	
	private static final long serialVersionUID = 1L;
	private SessionMap<String, Object> sessionMap;
	private String productNameForDelete;

	/**
	 * Returns SUCCESS on every path; with no session list or no match, the list is still replaced
	 * by a copy and the totals are recomputed.
	 */
	public String execute()
	{
		@SuppressWarnings("unchecked")
		List<PurchaseProductInfoDAO> list = (List<PurchaseProductInfoDAO>) getSessionMap()
				.get("purchaseProductList");

		if (list == null)
			list = new ArrayList<PurchaseProductInfoDAO>();

		// Build a new list without the matched product
		List<PurchaseProductInfoDAO> updated = new ArrayList<PurchaseProductInfoDAO>();
		PurchaseProductInfoDAO deleted = null;

		// Every entry whose name equals the requested one is dropped, so duplicates all go, and
		// deleted keeps the last one matched. A null request name matches nothing.
		for (PurchaseProductInfoDAO dao : list)
		{
			if (dao.getProductName() != null
					&& dao.getProductName().equals(getProductNameForDelete()))
			{
				deleted = dao;
				continue;
			}
			updated.add(dao);
		}

		getSessionMap().put("purchaseProductList", updated);

		PurchaseInvoiceInformationDAO header = (PurchaseInvoiceInformationDAO) getSessionMap()
				.get("purchaseInformation");
		if (header == null)
			header = new PurchaseInvoiceInformationDAO();

		float totalGross = 0.0f;
		float totalNett = 0.0f;
		float totalCgst = 0.0f;
		float totalSgst = 0.0f;
		float totalIgst = 0.0f;

		// Null amounts count as zero, and the totals are summed afresh from the remaining rows
		// rather than by subtracting the removed one.
		for (PurchaseProductInfoDAO p : updated)
		{
			totalGross += (p.getGrossAmount() != null ? p.getGrossAmount().floatValue() : 0.0f);
			totalNett += (p.getNettAmount() != null ? p.getNettAmount().floatValue() : 0.0f);
			totalCgst += (p.getCgst() != null ? p.getCgst().floatValue() : 0.0f);
			totalSgst += (p.getSgst() != null ? p.getSgst().floatValue() : 0.0f);
			totalIgst += (p.getIgst() != null ? p.getIgst().floatValue() : 0.0f);
		}

		header.setTotalNettAmount(totalNett);
		header.setTotalCGST(totalCgst);
		header.setTotalSGST(totalSgst);
		header.setTotalIGST(totalIgst);
		header.setPurchaseTotalAmount(totalGross);
		header.setPurchaseSaved(false);
		getSessionMap().put("purchaseInformation", header);

		// Prefill Type-2 product inputs for editing the deleted product
		if (deleted != null)
		{
			String prodName = (deleted.getProductName() != null ? deleted.getProductName() : "");
			String baseName = prodName;
			String size = "";
			// Splits at the last space, so "Rice Bag 25kg" gives base "Rice Bag" and size "25kg".
			// With no space, or only a leading one at index 0, the whole name stays as the base
			// and the size is empty.
			int lastSpace = prodName.lastIndexOf(' ');
			if (lastSpace > 0)
			{
				baseName = prodName.substring(0, lastSpace);
				size = prodName.substring(lastSpace + 1);
			}
			getSessionMap().put("prefillBaseProductName", baseName);
			getSessionMap().put("prefillSizeList", size);

			getSessionMap().put("prefillPurchaseUnit", deleted.getPurchaseUnit());
			getSessionMap().put("prefillSalesUnit", deleted.getSalesUnit());
			getSessionMap().put("prefillHsnCode", deleted.getHsnCode());
			getSessionMap().put("prefillTaxId", deleted.getTaxId());
		}

		addActionMessage("Product removed from list.");
		return SUCCESS;
	}

	@Override
	public void setSession(Map<String, Object> map)
	{
		this.sessionMap = (SessionMap<String, Object>) map;
	}

	public SessionMap<String, Object> getSessionMap()
	{
		return sessionMap;
	}

	public String getProductNameForDelete()
	{
		return productNameForDelete;
	}

	public void setProductNameForDelete(String productNameForDelete)
	{
		this.productNameForDelete = productNameForDelete;
	}
}
