/*
 * Computes a line amount from sales rate, quantity and discount strings sent with the request. The
 * "discount_type" entry of the "shop_settings" map in the session decides how the discount
 * applies. Inputs are parsed as floats, and the result is rounded to a whole number and returned
 * as a string through getAmount. A parse failure or a missing setting results in "error".
 */
package com.welbetra.ajax;

import com.opensymphony.xwork2.ActionSupport;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

/**
 *
 * @see An action class used for calculating amount after discount.
 *      It reads the discount type from the shop settings in the Session Map
 *      and calculates the Discounted Amount accordingly.
 */

public class GetAmountAfterRsDiscount extends ActionSupport implements SessionAware
{
	private static final long serialVersionUID = 4435406238846770990L;
	
	private HttpSession session;
	private String salesRate;
	private String quantity;
	private String discountRupees;
	private String amount;
	private SessionMap<String, Object> sessionMap;
	
	public String execute() throws Exception 
	{
		String result = "login";
		
		session = ServletActionContext.getRequest().getSession(false);
        
		if(session!=null && session.getAttribute("login")!= null)
		{
			// The discount_type lookup happens inside the try below, so a null settings map or a
			// missing key ends in "error".
			HashMap<String,String> settings = (HashMap<String,String>)getSessionMap().get("shop_settings");
			try
			{
				float floatSalesRate = Float.parseFloat(salesRate);
				float floatQuantity = Float.parseFloat(quantity);
				float floatDiscount = Float.parseFloat(discountRupees);
				
				float floatAmout = 0;
				
				// The discount is a rupee amount per unit. Example: rate 50, quantity 3 and
				// discount 2 give 150 - 6 = 144, plus 0.1 before rounding, so "144". The added 0.1
				// pushes a raw 10.4 to 10.5, which rounds up to 11.
				if(settings.get("discount_type").equals("PERQUANTITY"))
				{
					floatAmout = (floatSalesRate*floatQuantity)-(floatDiscount*floatQuantity);
					floatAmout = floatAmout + (float)0.1;
					setAmount(Math.round(floatAmout)+"");
				}
				
				// Example: rate 50, quantity 3 and 10 percent give 150 - 15 = 135. Any other
				// discount_type leaves amount unset but still returns "success".
				if(settings.get("discount_type").equals("PERCENTAGE"))
				{
					float totalAmount = floatSalesRate*floatQuantity;
					float totalDiscount = totalAmount * (floatDiscount/100);
					floatAmout = totalAmount - totalDiscount;
					setAmount(Math.round(floatAmout)+"");
				}
				
				result = "success";
			}
			catch(Exception e)
			{
				result = "error";
			}
		}
		else
		{
			this.addActionMessage("Please Login First !!!");
			result = "login";
		}
		
		return result;
	}

	public String getSalesRate() {
		return salesRate;
	}

	public void setSalesRate(String salesRate) {
		this.salesRate = salesRate;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getDiscountRupees() {
		return discountRupees;
	}

	public void setDiscountRupees(String discountRupees) {
		this.discountRupees = discountRupees;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}

	@Override
	public void setSession(Map<String, Object> sessionNow) 
	{
		this.sessionMap = (SessionMap<String, Object>)sessionNow;
	}
}
