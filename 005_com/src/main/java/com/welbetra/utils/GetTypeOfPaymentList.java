/*
 * Returns a fresh, growable list in display order on every call, so a caller that adds to it
 * changes no other caller's list.
 */
package com.welbetra.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The ways money moves between accounts, as the account entry form offers them.
 */
public class GetTypeOfPaymentList {

	public static List<String> getTypeOfPaymentList() {
		return new ArrayList<String>(Arrays.asList("CASH", "UPI", "RTGS", "NEFT", "CHEQUE"));
	}
}
