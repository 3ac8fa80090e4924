/*
 * Computes the change to hand back, amount paid minus total payable, for a logged-in user and
 * returns it as a string. A missing or empty amount paid, or either value failing to parse, gives
 * the error result.
 */
package com.welbetra.ajax;

import com.opensymphony.xwork2.ActionSupport;

import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;

public class GetReturnAmount extends ActionSupport{
	
	private static final long serialVersionUID = -3485809983871442386L;
	private HttpSession session;
	private String totalPaybleAmount;
	private String amountPaid;
	private String returnAmount;
	
	public String execute()throws Exception{
		String result ="login";
		session = ServletActionContext.getRequest().getSession(false);
		if(session!=null&&session.getAttribute("login")!=null){
			// The empty check applies only to amount paid; the payable amount is checked only by
			// the parse below.
			if(this.getAmountPaid()!=null&&!this.getAmountPaid().equals("")){
				try{
					float floatPaybleAmount = 0;
					float floatAmountPaid = 0;
					float floatAmountReturn = 0;
					
					floatPaybleAmount = Float.parseFloat(this.getTotalPaybleAmount());
					floatAmountPaid = Float.parseFloat(this.getAmountPaid());
					// Underpayment gives a negative result: paid 500 against payable 420.5 returns
					// "79.5", and paid 400 returns "-20.5".
					floatAmountReturn = floatAmountPaid-floatPaybleAmount;
					
					this.setReturnAmount(""+floatAmountReturn);					
					result ="success";
				}catch(NumberFormatException nfe){
					result ="error";
				}
			}else{
				result ="error";
			}
		}else{
			addActionMessage("Please Login First !!!");
			result ="login";
		}
		return result;
	}
	
	public String getReturnAmount() {return returnAmount;}
	public void setReturnAmount(String returnAmount) {this.returnAmount = returnAmount;}
	public String getTotalPaybleAmount() { return totalPaybleAmount;}
	public void setTotalPaybleAmount(String totalPaybleAmount) {this.totalPaybleAmount = totalPaybleAmount;}
	public String getAmountPaid() {	return amountPaid;}
	public void setAmountPaid(String amountPaid) {this.amountPaid = amountPaid;}
}
