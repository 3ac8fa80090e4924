/*
 * Applies a direct rupee discount to the bill object kept in the session under "billInformation"
 * and reports the resulting payable figures. execute first requires a "login" session attribute.
 * It then takes the bill total back to its value before any earlier direct discount and checks the
 * new discount against that base. Both the discount and the reduced total are written into that
 * shared session object, so the next call starts from the updated bill. The outgoing fields are
 * filled according to the bill's payment type.
 */
package com.welbetra.ajax;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.BillInformationDAO;

import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

/** 
 * 
 * @see An action class.
 * It calculates Amount After Direct Discount Is Given,Takes Parameters Direct Discount Amount
 *   and returns Amount After Direct Discount and Related Bill Amount Details
 */
public class GetAfterDirectDiscountDetails extends ActionSupport implements SessionAware
{
	private static final long serialVersionUID = 8702063103770204026L;

	private HttpSession session;
	private SessionMap<String, Object> sessionMap;
	
	/**
	 * Request input; the four Float fields below are outputs read back through their getters.
	 */
	private Float directDiscountAmount;
	private Float totalPaybleAmount;
	private Float amountPaid;
	private Float returnAmount;
	private Float cashAmount;
	
	public String execute() throws Exception
	{
		String result = "login";
		
		session = ServletActionContext.getRequest().getSession(false);
        
		if(session!=null && session.getAttribute("login")!= null)
		{
				BillInformationDAO billInfoDAO = (BillInformationDAO)getSessionMap().get("billInformation");
				
				Float totalAmountAfterProductDiscount = billInfoDAO.getTotalAfterDiscountBillAmount();
				
				// Adds back any direct discount applied earlier, so the new one replaces it.
				Float previousDirectDiscount = billInfoDAO.getDirectDiscountAmount();
				if(previousDirectDiscount != null)
				{
					totalAmountAfterProductDiscount = totalAmountAfterProductDiscount + previousDirectDiscount;
				}
				
				Float discountAmount = getDirectDiscountAmount();
				
				// Rejected input returns before the bill object is touched, so its stored discount
				// and total stay as they were. Example: a base of 1000 with a discount of 1200
				// gives "error"; a discount equal to the base is allowed and leaves 0.
				if(discountAmount == null || discountAmount.isNaN() || discountAmount.isInfinite()
						|| discountAmount < 0 || discountAmount > totalAmountAfterProductDiscount)
				{
					return "error";
				}
				
				billInfoDAO.setDirectDiscountAmount(discountAmount);
				
				// Example: a stored total of 900 after an earlier discount of 100 gives a base of
				// 1000; a new discount of 150 leaves 850, which is stored and returned.
				Float totalAmountPaybleLocal = totalAmountAfterProductDiscount - discountAmount;
				
				// Overwrites the stored total; a later call adds this discount back before applying
				// its own.
				billInfoDAO.setTotalAfterDiscountBillAmount(totalAmountPaybleLocal);
				
				// For cash bills the whole payable amount is reported as paid in cash with no
				// change due; other payment types report zeros and leave returnAmount unset.
				if(billInfoDAO.getPaymentType().equals("CASH"))
				{
					setAmountPaid(totalAmountPaybleLocal);
					setReturnAmount(0f);
					setCashAmount(totalAmountPaybleLocal);
					setTotalPaybleAmount(totalAmountPaybleLocal);
				}
				else
				{
					setTotalPaybleAmount(0f);
					setAmountPaid(0f);
					setCashAmount(0f);
				}
				result = "success";
		}
		else
		{
			this.addActionMessage("Please Login First !!!");
			result = "login";
		}
		
		return result;
	}

	public Float getDirectDiscountAmount() {
		return directDiscountAmount;
	}

	public void setDirectDiscountAmount(Float directDiscountAmount) {
		this.directDiscountAmount = directDiscountAmount;
	}

	public Float getTotalPaybleAmount() {
		return totalPaybleAmount;
	}

	public void setTotalPaybleAmount(Float totalPaybleAmount) {
		this.totalPaybleAmount = totalPaybleAmount;
	}

	

	public Float getAmountPaid() {
		return amountPaid;
	}

	public void setAmountPaid(Float amountPaid) {
		this.amountPaid = amountPaid;
	}

	public Float getReturnAmount() {
		return returnAmount;
	}

	public void setReturnAmount(Float returnAmount) {
		this.returnAmount = returnAmount;
	}

	public Float getCashAmount() {
		return cashAmount;
	}

	public void setCashAmount(Float cashAmount) {
		this.cashAmount = cashAmount;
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
	public void setSession(Map<String, Object> sessionNow)
	{
		// Struts supplies the session map through SessionAware before execute runs; getSessionMap
		// returns this cast map.
		this.sessionMap = (SessionMap)sessionNow;
	}
}
