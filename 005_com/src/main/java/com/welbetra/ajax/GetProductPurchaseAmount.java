/*
 * Computes a purchase line amount as quantity times purchase rate, both parsed from strings, and
 * exposes it as a string under "amount". Unparseable input gives the error result, and no login
 * check is made.
 */
package com.welbetra.ajax;

import com.opensymphony.xwork2.ActionSupport;

public class GetProductPurchaseAmount extends ActionSupport{
	private static final long serialVersionUID = 6400136909387513010L;
	private String quantity;
	private String purchaseRate;
	private String amount;

	public String execute()throws Exception{
		String result ="login";
		float floatQuantity = 0;
		float floatPurchaseRate = 0;

		try{

			floatQuantity = Float.parseFloat(getQuantity());
			floatPurchaseRate = Float.parseFloat(getPurchaseRate());
			// Example: quantity "3" and rate "12.5" give "37.5".
			setAmount(""+(floatQuantity*floatPurchaseRate));

			result ="success";
		}catch(NumberFormatException nfe){
			result ="error";
		}
		return result;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getPurchaseRate() {
		return purchaseRate;
	}

	public void setPurchaseRate(String purchaseRate) {
		this.purchaseRate = purchaseRate;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

}
