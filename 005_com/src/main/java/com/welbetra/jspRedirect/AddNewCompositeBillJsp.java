/*
 * Reuses the base new-bill setup. Only when that setup returns "success" does it switch the bill
 * type to COMPOSITE-BILL, look up the last number for that type, and remove any leftover composite
 * sub-product list from the session.
 */
package com.welbetra.jspRedirect;

import com.welbetra.utils.GetLastBillNumber;

public class AddNewCompositeBillJsp extends AddNewBillJsp {

	private static final long serialVersionUID = 1L;

	@Override
	public String execute() {
		String result = super.execute();
		if ("success".equals(result)) {
			this.setBillType("COMPOSITE-BILL");
			setLastBillNumber(GetLastBillNumber.getLastBillNumber(getBillType(), getSessionMap()));
			getSessionMap().remove("compositeSubProductList");
		}
		return result;
	}
}
