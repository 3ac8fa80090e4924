/*
 * Recalculates a purchase invoice's TCS and grand total when other expenses change, working on the
 * purchase data kept in the session. Struts injects the session map through setSession. execute
 * reads the PurchaseInvoiceInformationDAO stored under "purchaseInformation" and adds freight and
 * other expense to its net and GST totals. It then writes the rounded TCS, the total, the freight
 * and the other expense back to this action's properties and to that session object. The login
 * check uses the HttpSession, while the invoice data comes from the injected map.
 */
package com.welbetra.ajax;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.PurchaseInvoiceInformationDAO;

import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class GetOtherExpenseChangeAmount extends ActionSupport implements SessionAware{
	
	private static final long serialVersionUID = 8702063103770204026L;
	private HttpSession session;
	private SessionMap<String, Object>sessionMap;
	/**
	 * Freight and other expense are inputs set on the action; TCS and total purchase amount are
	 * the computed outputs.
	 */
	private Float frightCharges;
	private Float otherExpense;
	private Float tcsAmount;
	private Float totalPurchaseAmount;
	
	public  String execute()throws Exception{
		String result ="login";
		/***************************attributes requiered********************************/
		float basicPayableAmount = 0.0f;
		float tcsAmt = 0.0f;
		float totalPurchaseAmt = 0.0f;
		
		session = ServletActionContext.getRequest().getSession(false);
		if(session!=null&&session.getAttribute("login")!=null){
			PurchaseInvoiceInformationDAO infoDAO = (PurchaseInvoiceInformationDAO) getSessionMap().get("purchaseInformation");

			// Only a positive other expense triggers the recalculation; null, zero or negative
			// values go to the error branch and leave the session invoice unchanged.
			if(this.getOtherExpense()!=null&&this.getOtherExpense()>0){
				basicPayableAmount = infoDAO.getTotalNettAmount()+infoDAO.getTotalCGST()+infoDAO.getTotalSGST()+infoDAO.getTotalIGST();
				// A null freight is replaced with zero before it is unboxed in the sum below.
				if(getFrightCharges()==null){ setFrightCharges(0.0f); }
				basicPayableAmount = basicPayableAmount+getFrightCharges()+getOtherExpense();
				
				// Example: net plus GST of 1000, freight 50 and other 20 give 1070; at 1% TCS that
				// is 10.7, and the total of 1080.7 is stored as 1081.
				tcsAmt = basicPayableAmount*(infoDAO.getTcsPercentage()/100);
				totalPurchaseAmt = basicPayableAmount+tcsAmt;
				 
				// TCS is rounded to two decimals, e.g. 10.756 becomes 1076/100 = 10.76, while the
				// total is rounded to a whole number.
				setTcsAmount((float)(Math.round(tcsAmt*100)/100.0));
				setTotalPurchaseAmount((float)(Math.round(totalPurchaseAmt)));
				
				/***********************************set total purchase to session*************************************/
				infoDAO.setPurchaseTotalAmount((float)Math.round(totalPurchaseAmt));
				
				/*************************set tcs amount*****************************************************/
				infoDAO.setTcsAmount((float)(Math.round(tcsAmt*100)/100.0));
				
				/*************************set frieght charges ************************************************************/
				infoDAO.setFrightCharges(getFrightCharges());
				
				/*********************set other exp to session************************************************************/
				infoDAO.setOtherExpense(getOtherExpense());
				
				getSessionMap().put("purchaseInformation", infoDAO);
				
				result ="success";
				
			}else{
				// Freight is reset to zero in the response.
				setFrightCharges(0.0f);
				result ="error";
			}
			
			
			
		}else{
			addActionMessage("Please Login First !!!");
			result ="login";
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
	public static long getSerialversionuid() { return serialVersionUID; }
	public SessionMap<String, Object> getSessionMap() { return sessionMap; }
	public void setSessionMap(SessionMap<String, Object> sessionMap) { this.sessionMap = sessionMap; }

	public void setSession(Map<String, Object> sessionMap) {
		this.sessionMap = (SessionMap<String, Object>) sessionMap;
		
	}
	
}
