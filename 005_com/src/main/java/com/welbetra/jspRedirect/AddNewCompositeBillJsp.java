package com.welbetra.jspRedirect;

public class AddNewCompositeBillJsp extends AddNewBillJsp {

	private static final long serialVersionUID = 1L;

	@Override
	public String execute() {
		String result = super.execute();
		if ("success".equals(result)) {
			this.setBillType("COMPOSITE-BILL");
			getSessionMap().remove("compositeSubProductList");
		}
		return result;
	}
}
