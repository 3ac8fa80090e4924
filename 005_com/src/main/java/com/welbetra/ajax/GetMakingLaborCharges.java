/*
 * Computes a making or labour charge from request values and returns it as text. QUANTITYWISE
 * multiplies quantity by rate, and PERCENTAGEWISE takes the rate as a percentage of the amount
 * after discount. Any other type, a null type or a null number leaves makingLabourAmount null,
 * because the exception is swallowed and SUCCESS is still returned.
 */
package com.welbetra.ajax;

import com.opensymphony.xwork2.ActionSupport;

import java.text.DecimalFormat;

public class GetMakingLaborCharges extends ActionSupport {

	private static final long serialVersionUID = 7726427536520141834L;
	private Float amountAfterDiscount;
	private Float makingChargeRate;
	private Float quantity;
	private String labourChargeType;
	private String makingLabourAmount;

	public String execute() throws Exception {
		try{
			// "##.##" keeps at most two decimals and drops trailing zeros, so 12.50 is returned as
			// "12.5" and 100.0 as "100".
			DecimalFormat df = new DecimalFormat("##.##");
			if (getLabourChargeType().equals("QUANTITYWISE")) {

				// For example, quantity 2.5 at rate 40 gives "100".
				setMakingLabourAmount(df.format((getQuantity() * getMakingChargeRate())));
			}

			if (getLabourChargeType().equals("PERCENTAGEWISE")) {
				float mkAmount = 0;
				// For example, an amount of 1250 at rate 8 gives 1250 × 0.08 = 100, returned as
				// "100".
				mkAmount = (getAmountAfterDiscount() * (getMakingChargeRate() / 100));
				setMakingLabourAmount(df.format(mkAmount));
			}
		}catch(Exception e){

		}
		return SUCCESS;
	}

	public Float getAmountAfterDiscount() {
		return amountAfterDiscount;
	}

	public void setAmountAfterDiscount(Float amountAfterDiscount) {
		this.amountAfterDiscount = amountAfterDiscount;
	}

	public Float getMakingChargeRate() {
		return makingChargeRate;
	}

	public void setMakingChargeRate(Float makingChargeRate) {
		this.makingChargeRate = makingChargeRate;
	}

	public Float getQuantity() {
		return quantity;
	}

	public void setQuantity(Float quantity) {
		this.quantity = quantity;
	}

	public String getMakingLabourAmount() {
		return makingLabourAmount;
	}

	public void setMakingLabourAmount(String makingLabourAmount) {
		this.makingLabourAmount = makingLabourAmount;
	}

	public String getLabourChargeType() {
		return labourChargeType;
	}

	public void setLabourChargeType(String labourChargeType) {
		this.labourChargeType = labourChargeType;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}


}
