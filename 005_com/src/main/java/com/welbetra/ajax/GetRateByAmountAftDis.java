/*
 * Works out a sales line amount in one of two directions for a logged-in user. With a discount
 * percentage it derives the rounded amount from rate, quantity and discount. Without one it takes
 * the amount after discount as given and derives the per-unit rate from it. A parse failure in
 * either branch gives the error result.
 */
package com.welbetra.ajax;

import com.opensymphony.xwork2.ActionSupport;

import java.text.DecimalFormat;

import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;

public class GetRateByAmountAftDis extends ActionSupport{
	
	private static final long serialVersionUID = -6233425931862995917L;
	private HttpSession session;
	private String salesRate;
	private String quantity;
	private String discountPercentage;
	private  String amount;
	private String amountAfterDiscount;
	
	public String execute()throws Exception{
		String result ="login";
		/***************************Check Session********************************/
		session = ServletActionContext.getRequest().getSession(false);
		if(session!=null&&session.getAttribute("login")!=null){
			// The pattern keeps at most one decimal digit and drops a trailing zero, so 83.0
			// prints as "83".
			DecimalFormat format = new DecimalFormat("#.#");
			/*********************discount percentage given**************************************/
			if(this.getDiscountPercentage()!=null&&!this.getDiscountPercentage().equals("")&&!this.getDiscountPercentage().equals("0")){
				if(this.getDiscountPercentage()!=null){
					try{
						float floatSalesRate = Float.parseFloat(this.salesRate);
						float floatQuantity = Float.parseFloat(this.quantity);
						float floatDiscountPercentage = Float.parseFloat(this.discountPercentage);
						float floatAmount = 0;
						float totalDiscount = 0;
						float amountAfterDiscount = 0;
						
						floatAmount = floatSalesRate*floatQuantity;
						
						totalDiscount = floatAmount*(floatDiscountPercentage/100);
						// Adding 0.1 before rounding lets fractions of about .4 and above round
						// up: 99.45 becomes 99.55 and rounds to 100 instead of 99. Example: rate
						// 100, quantity 2 and a 10% discount give 200 - 20 + 0.1, which rounds to
						// 180.
						amountAfterDiscount = (floatAmount-totalDiscount)+0.1f;
						
						setAmount(""+Math.round(amountAfterDiscount));
						
						result ="success";
					}catch(NumberFormatException nfe){
						result ="error";
					}
				}
			}else{
				try{
					float floatSalesRate = 0;
					float floatQuantity = Float.parseFloat(this.quantity);
					float floatAmtAftDiscount = Float.parseFloat(this.amountAfterDiscount);

					float floatAmout = 0;

					// Example: 250 after discount over a quantity of 3 gives a rate of 83.33,
					// shown as "83.3". A zero quantity does not throw; float division yields
					// Infinity, or NaN for 0/0.
					floatSalesRate = floatAmtAftDiscount/floatQuantity;
					floatAmout = floatAmtAftDiscount;
					
					setAmount(""+Math.round(floatAmout));
					setSalesRate(format.format(floatSalesRate));
					result ="success";
				}catch(NumberFormatException nfe){
					result ="error";
				}
			}
		}else{
			addActionMessage("Please Login First !!!");
			result ="login";
		}		
		return result;
	}

	public String getSalesRate() { return salesRate;}

	public void setSalesRate(String salesRate) { this.salesRate = salesRate;}

	public String getQuantity() {return quantity;}

	public void setQuantity(String quantity) {this.quantity = quantity;}

	public String getDiscountPercentage() { return discountPercentage;}

	public void setDiscountPercentage(String discountPercentage) {this.discountPercentage = discountPercentage;}

	public String getAmount() {return amount;}
	
	public void setAmount(String amount) {this.amount = amount;}

	public String getAmountAfterDiscount() {
		return amountAfterDiscount;
	}

	public void setAmountAfterDiscount(String amountAfterDiscount) {
		this.amountAfterDiscount = amountAfterDiscount;
	}
}
