/*
 * Computes a sale price from an MRP rate, a discount and a discount type sent with the request,
 * once a "login" session attribute is present, and exposes the result through getSalePrice.
 */
package com.welbetra.ajax;

import com.opensymphony.xwork2.ActionSupport;

import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;

/**
 *
 * @see An action class-It uses MRPRate,DiscountType,Discount To Calculate Sales Rate.If Discount
 *      type is PERCENTAGE then Discount calculated as DiscountPrice = MRPPrice*(Discount/100)
 */

public class GetAmountAfterDiscountAddProduct extends ActionSupport 
{
	private static final long serialVersionUID = 4435406238846770990L;

	private HttpSession session;
	private Float mrprate;
	private Float discount;
	private String discountType;
	private Float salePrice;

	public String execute() throws Exception 
	{
		String result = "login";
		
		session = ServletActionContext.getRequest().getSession(false);
        
		if(session!=null && session.getAttribute("login")!= null)
		{
			try
			{
				// Any type other than "PERCENTAGE" is treated as a flat amount. Example: MRP 200
				// with discount 10 gives 200 - 20 = 180 for PERCENTAGE and 200 - 10 = 190
				// otherwise. A missing value fails during unboxing or the equals call, and the
				// catch returns "error".
				if(getDiscountType().equals("PERCENTAGE"))
				{
					setSalePrice(getMrprate()-(getMrprate()*(getDiscount()/100)));
				}
				else
				{
					setSalePrice(getMrprate()-getDiscount());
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

	public Float getMrprate() {
		return mrprate;
	}

	public void setMrprate(Float mrprate) {
		this.mrprate = mrprate;
	}

	public Float getDiscount() {
		return discount;
	}

	public void setDiscount(Float discount) {
		this.discount = discount;
	}

	public String getDiscountType() {
		return discountType;
	}

	public void setDiscountType(String discountType) {
		this.discountType = discountType;
	}

	public Float getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(Float salePrice) {
		this.salePrice = salePrice;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
