/*
 * Returns a customer's outstanding credit amount, formatted to one decimal place, for a logged-in
 * user. The login check reads the servlet HttpSession, using getSession(false) so that no new
 * session is created, while the credit lookup receives the Struts session map injected through
 * setSession. The result is LOGIN without a login, ERROR for a blank customer or any failure, and
 * SUCCESS otherwise.
 */
package com.welbetra.ajax;

import com.opensymphony.xwork2.Action;
import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.utils.GetCustomerTotalCreditAmountById;

import java.text.DecimalFormat;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class GetCustomerCreditAmount extends ActionSupport implements SessionAware {

	private static final long serialVersionUID = 2271972602360418773L;
	private String customerName;
	private String outstandingAmount;
	private HttpSession session;
	private SessionMap<String, Object> sessionMap;

	public String execute() {
		String result= Action.LOGIN;
		session = ServletActionContext.getRequest().getSession(false);
		if (session == null || session.getAttribute("login") == null) {
			addActionMessage("Please Login First !!!");
			result= Action.LOGIN;
		}else{
			try {
				if(customerName!=null && !customerName.trim().isEmpty()){
					// The customer id is taken as the text before the first "-"; for "17-Ramesh
					// Traders" the id is "17".
					String[] customerData = customerName.split("-");
					String custId = customerData[0].trim();

					// The pattern "##.#" keeps at most one decimal and drops a trailing zero:
					// 1234.56 becomes "1234.6" and 500.0 becomes "500".
					DecimalFormat df = new DecimalFormat("##.#");
					float custOutStandingAmt = GetCustomerTotalCreditAmountById.getCustomerTotalCreditAmountById(
							custId, getSessionMap());
					setOutstandingAmount(df.format(custOutStandingAmt));
					result=SUCCESS;
				}else{
					addActionError("Please select a customer.");
					result=Action.ERROR;
				}
			}catch(Exception e){
				result=ERROR;
				e.printStackTrace();
				// The exception message is put in front of the fixed text, so the client sees the
				// cause together with the not-found note.
				addActionError(e.getMessage()+" || Customer details not found !");
			}
		}
		return result;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getOutstandingAmount() {
		return outstandingAmount;
	}

	public void setOutstandingAmount(String outstandingAmount) {
		this.outstandingAmount = outstandingAmount;
	}

	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	@Override
	public void setSession(Map<String, Object> map) {
		this.sessionMap=(SessionMap)map;
	}

	public HttpSession getSession() {
		return session;
	}

	/**
	 * This overload takes an HttpSession and is separate from the SessionAware setter; execute
	 * reassigns session from the request, so a value set here is replaced.
	 */
	public void setSession(HttpSession session) {
		this.session = session;
	}

}
