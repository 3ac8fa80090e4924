/*
 * Recomputes the TCS (tax collected at source) amount and the grand total of the purchase that is
 * kept in the session under "purchaseInformation". It runs whenever the TCS percentage, freight or
 * other expense changes. Struts injects the request values and the session map, and execute checks
 * the session's login attribute. It then adds the stored net and GST totals to the extra charges
 * and applies the percentage. The rounded results are written both to this action's properties and
 * back into the session object, and execute returns success, error or login.
 */
package com.welbetra.ajax;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.PurchaseInvoiceInformationDAO;

import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class GetTcsPercentageChangeAmount extends ActionSupport implements SessionAware {

	private static final long serialVersionUID = 8702063103770204026L;
	
	private HttpSession session;
	private SessionMap<String, Object> sessionMap;
	
	private Float frightCharges;
	private Float otherExpense;
	private Float tcsAmount;
	private Float totalPurchaseAmount;
	private Float tcsPercentage;

	@Override
	public String execute() throws Exception {
		
		String loggedin = "login";
		
		// getSession(false) returns null instead of creating a session, so a visit with no session
		// goes to the login branch.
		session = ServletActionContext.getRequest().getSession(false);
		
		if(session != null && session.getAttribute("login")!= null){
			
			// The purchase object must already be in the session map; it is changed in place and
			// then put back.
			PurchaseInvoiceInformationDAO purchaseInfo = (PurchaseInvoiceInformationDAO) getSessionMap().get("purchaseInformation");
			
			// A null or negative percentage skips the calculation, resets freight to zero, leaves
			// the session object as it was and returns error; a percentage of zero is accepted and
			// gives a TCS amount of 0.
			if (getTcsPercentage() != null && getTcsPercentage() >= 0) {

	    		purchaseInfo.setTcsPercentage(getTcsPercentage());
	    		
				float totalPaymentBeforeTcs = 0.0f;

				totalPaymentBeforeTcs = purchaseInfo.getTotalNettAmount()
						+ purchaseInfo.getTotalCGST()
						+ purchaseInfo.getTotalSGST()
						+ purchaseInfo.getTotalIGST();

				// A missing freight or other expense counts as 0, so the sum below never unboxes
				// null, and that zero is also what gets stored in the session.
				if (getFrightCharges() == null) setFrightCharges(0.0f);
				if (getOtherExpense() == null) setOtherExpense(0.0f);
				totalPaymentBeforeTcs += getFrightCharges() + getOtherExpense();

				// Example: net 1000, CGST 90, SGST 90, IGST 0, freight 20 and other 0 give 1200
				// before TCS; at 0.1 percent the TCS is 1.2 and the total is 1201.2.
				float tcsAmountLocal = totalPaymentBeforeTcs * (purchaseInfo.getTcsPercentage() / 100);

				float totalSalesAmount = totalPaymentBeforeTcs + tcsAmountLocal;


				// TCS is rounded to two decimals (1.2 times 100 is 120, then back to 1.2), while
				// the total is rounded to a whole unit (1201.2 becomes 1201), so the total can
				// differ from base plus shown TCS by less than one unit.
				setTcsAmount((float) ((Math.round(tcsAmountLocal * 100)) / 100.0));
				setTotalPurchaseAmount((float) (Math.round(totalSalesAmount)));
				
				// The session gets the same rounded figures as the response, so later steps see
				// exactly what the client was shown.
				purchaseInfo.setPurchaseTotalAmount((float) (Math.round(totalSalesAmount)));
				purchaseInfo.setTcsAmount((float) ((Math.round(tcsAmountLocal * 100)) / 100.0));
				purchaseInfo.setFrightCharges(getFrightCharges());
				purchaseInfo.setOtherExpense(getOtherExpense());
				
				getSessionMap().put("purchaseInformation", purchaseInfo);
				
				loggedin = "success";

			} else {

				setFrightCharges(0.0f);
				
				loggedin = "error";
			}
		}else{
			addActionMessage("Please Login First !!!");
			loggedin = "login";
		}
		
		return loggedin;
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

	public Float getTcsPercentage() {
		return tcsPercentage;
	}

	public void setTcsPercentage(Float tcsPercentage) {
		this.tcsPercentage = tcsPercentage;
	}

	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}

	@Override
	public void setSession(Map<String, Object> map) {
		// Struts calls this before execute; the cast expects the framework to supply a SessionMap.
		sessionMap=(SessionMap)map;
	}
	
}
