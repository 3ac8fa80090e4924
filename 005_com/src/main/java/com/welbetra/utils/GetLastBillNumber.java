/*
 * Delegates to GetLastChallanNumber.last and passes the bill type as the first bound value.
 */
package com.welbetra.utils;


import org.apache.struts2.dispatcher.SessionMap;

/**
 * The number of the shop's latest bill of a type, shown on the bill form; "0" when there is none.
 */
public class GetLastBillNumber {

	public static String getLastBillNumber(String billType, SessionMap<String, Object> sessionMap) {
		// Casting to UNSIGNED makes "10" rank above "9", which a MAX over the text would not do.
		return GetLastChallanNumber.last(sessionMap,
				"SELECT MAX(CAST(bill_number AS UNSIGNED)) FROM shop_bill_info_master WHERE bill_type = ? AND shop_id = ? AND shop_code = ?",
				billType);
	}
}
