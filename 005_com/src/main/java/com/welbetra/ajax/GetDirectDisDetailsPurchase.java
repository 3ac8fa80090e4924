/*
 * Recomputes the purchase total in the session's "purchaseInformation" object after a direct
 * discount is entered, for a logged-in user. The payable base is the nett amount plus CGST, SGST
 * and IGST, each taken as zero when null. The discount is subtracted from that base and the result
 * is clamped at zero. The result is written back into the session object and returned rounded to
 * whole units, with the amount paid set according to the payment type.
 */
package com.welbetra.ajax;

import com.opensymphony.xwork2.Action;
import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.PurchaseInvoiceInformationDAO;

import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class GetDirectDisDetailsPurchase extends ActionSupport implements
		SessionAware {

	private static final long serialVersionUID = 8702063103770204026L;
	private HttpSession session;
	private SessionMap<String, Object> sessionMap;
	private Float directDiscountAmount;
	private Float totalPurchaseAmount;
	private Float amountPaid;

	public String execute() throws Exception {
		String result=Action.LOGIN;
		session = ServletActionContext.getRequest().getSession(false);
		if (session == null || session.getAttribute("login") == null) {
			addActionMessage("Please Login First !!!");
			result=Action.LOGIN;
		}else {

			// The purchase information must already be in the session; it is used without a null
			// check and execute does not catch, so the exception would escape.
			PurchaseInvoiceInformationDAO infoDAO = (PurchaseInvoiceInformationDAO) getSessionMap().get("purchaseInformation");

			float nett = (infoDAO.getTotalNettAmount() != null) ? infoDAO.getTotalNettAmount().floatValue() : 0f;
			float cgst = (infoDAO.getTotalCGST() != null) ? infoDAO.getTotalCGST().floatValue() : 0f;
			float sgst = (infoDAO.getTotalSGST() != null) ? infoDAO.getTotalSGST().floatValue() : 0f;
			float igst = (infoDAO.getTotalIGST() != null) ? infoDAO.getTotalIGST().floatValue() : 0f;
			float basicPayableAmount = nett + cgst + sgst + igst;
			float dd = getDirectDiscountAmount() != null ? getDirectDiscountAmount().floatValue() : 0f;
			// For example, nett 1000, CGST 90, SGST 90, IGST 0 and a discount of 50 give 1130; a
			// discount of 1500 would give -320, which is clamped to 0.
			float totalPurchaseAmtLocal = basicPayableAmount - dd;
			if (totalPurchaseAmtLocal < 0) {
				totalPurchaseAmtLocal = 0;
			}

			infoDAO.setDirectDiscountAmount(dd);
			// The object keeps the unrounded total; only the response value below is rounded, so
			// 1129.6 is stored as is but shown as 1130.
			infoDAO.setPurchaseTotalAmount(totalPurchaseAmtLocal);

			setTotalPurchaseAmount((float) Math.round(totalPurchaseAmtLocal));
			String payType = infoDAO.getPaymentType();
			// Only a CASH purchase, matched without regard to case, counts as fully paid, and it
			// is paid the unrounded total; any other or missing payment type gives 0.
			if ("CASH".equalsIgnoreCase(payType)) {
				setAmountPaid(totalPurchaseAmtLocal);
			} else {
				setAmountPaid(0f);
			}
			// The changed object is put back so that the session attribute is written again.
			getSessionMap().put("purchaseInformation", infoDAO);
			result=Action.SUCCESS;
		}
		return result;
	}

	public Float getTotalPurchaseAmount() {
		return totalPurchaseAmount;
	}

	public void setTotalPurchaseAmount(Float totalPurchaseAmount) {
		this.totalPurchaseAmount = totalPurchaseAmount;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public Float getDirectDiscountAmount() {
		return directDiscountAmount;
	}

	public void setDirectDiscountAmount(Float directDiscountAmount) {
		this.directDiscountAmount = directDiscountAmount;
	}

	public Float getAmountPaid() {
		return amountPaid;
	}

	public void setAmountPaid(Float amountPaid) {
		this.amountPaid = amountPaid;
	}

	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}

	@Override
	public void setSession(Map<String, Object> map) {
		this.sessionMap=(SessionMap)map;
	}
}
