/*
 * Thin wrapper that turns the Float from the other class into a primitive float.
 */
package com.welbetra.utils;

import org.apache.struts2.dispatcher.SessionMap;

/**
 * A customer's outstanding amount, as GetCustomerTotalCreditAmountById works it out.
 */
public class GetCustomerCreditAmountById {

	public static float getCustomerCreditAmountById(String custId, SessionMap<String, Object> sessionMap) {
		Float amount = GetCustomerTotalCreditAmountById.getCustomerTotalCreditAmountById(custId, sessionMap);
		// Null becomes 0, so callers can do arithmetic without checking for null.
		return amount == null ? 0f : amount;
	}
}
