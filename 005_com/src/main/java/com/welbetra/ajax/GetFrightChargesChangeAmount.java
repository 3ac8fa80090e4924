/*
 * Adds freight charges, other expenses and TCS to the session's "purchaseInformation" and stores
 * the new purchase total, for a logged-in user. Freight must be greater than zero. Otherwise it is
 * reset to 0, ERROR is returned and the session object is left unchanged. On success the TCS
 * amount, rounded to two decimals, and the total, rounded to whole units, go both to the response
 * and to the session object.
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

public class GetFrightChargesChangeAmount extends ActionSupport implements
		SessionAware {

	private static final long serialVersionUID = 8702063103770204026L;
	private HttpSession session;
	private SessionMap<String, Object> sessionMap;
	private Float frightCharges;
	private Float otherExpense;
	private Float tcsAmount;
	private Float totalPurchaseAmount;

	public String execute() throws Exception {
		String result=Action.LOGIN;
		session = ServletActionContext.getRequest().getSession(false);
		if (session == null || session.getAttribute("login") == null) {
			addActionMessage("Please Login First !!!");
			result=Action.LOGIN;
		}else{
			// The session object is read before the freight check but used only in the success
			// branch; it must be present there.
			PurchaseInvoiceInformationDAO infoDAO = (PurchaseInvoiceInformationDAO) getSessionMap().get("purchaseInformation");
			// The negated comparison also rejects NaN, along with null, zero and negative values.
			if(getFrightCharges()==null || !(getFrightCharges()>0)){
				setFrightCharges(0f);
				result=Action.ERROR;
			}else{
				// The four totals are added without null checks, unlike the direct-discount
				// action, so each must be set before this action runs.
				float basicPayableAmount = infoDAO.getTotalNettAmount()
						+ infoDAO.getTotalCGST() + infoDAO.getTotalSGST()
						+ infoDAO.getTotalIGST();
				 if(getOtherExpense()==null){
					 setOtherExpense(0f);
				 }
				 basicPayableAmount = basicPayableAmount + getFrightCharges() + getOtherExpense();
				// The TCS percentage is applied to the base including freight and other expense;
				// for example a base of 1000, freight 100 and other expense 0 at 0.1% gives TCS
				// 1.1 and a total of 1101.1, stored as 1101.
				float tcsAmtLocal = basicPayableAmount * (infoDAO.getTcsPercentage()/100);
				float totalPurchaseAmtLocal = basicPayableAmount + tcsAmtLocal;

				// Multiplying by 100, rounding and dividing by 100.00 keeps two decimals: 12.3456
				// becomes 12.35.
				setTcsAmount((float)((Math.round(tcsAmtLocal*100))/100.00));
				setTotalPurchaseAmount((float)Math.round((totalPurchaseAmtLocal)));

				infoDAO.setPurchaseTotalAmount((float)Math.round((totalPurchaseAmtLocal)));
				infoDAO.setTcsAmount((float)((Math.round(tcsAmtLocal*100))/100.00));
				infoDAO.setFrightCharges(getFrightCharges());
				infoDAO.setOtherExpense(getOtherExpense());
				getSessionMap().put("purchaseInformation", infoDAO);
				result=Action.SUCCESS;
			}
		}
		return result;
	}

	public Float getFrightCharges() {
		return frightCharges;
	}

	public void setFrightCharges(Float frightCharges) {
		this.frightCharges = frightCharges;
	}

	public Float getOtherExpense() {
		return otherExpense;
	}

	public void setOtherExpense(Float otherExpense) {
		this.otherExpense = otherExpense;
	}

	public Float getTcsAmount() {
		return tcsAmount;
	}

	public void setTcsAmount(Float tcsAmount) {
		this.tcsAmount = tcsAmount;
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
