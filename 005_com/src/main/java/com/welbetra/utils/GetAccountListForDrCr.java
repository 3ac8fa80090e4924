/*
 * Reuses GetListResource.query, so its shop scoping, ordering and empty result on failure apply
 * here too.
 */
package com.welbetra.utils;

import com.welbetra.resource.GetListResource;

import java.util.Map;

import org.apache.struts2.dispatcher.SessionMap;

/**
 * The shop's bank accounts that an entry can debit or credit: account id to "holder - number".
 */
public class GetAccountListForDrCr {

	public static Map<String, String> getAccountList(SessionMap<String, Object> sessionMap) {
		// CONCAT_WS skips NULL parts, so an account without a number shows just the holder's name.
		return GetListResource.query(sessionMap, "SELECT account_id,CONCAT_WS(' - ',account_holder_name,account_number) "
				+ "FROM bank_account WHERE shop_id = ? AND shop_code = ? ORDER BY account_holder_name");
	}
}
