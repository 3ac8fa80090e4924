package com.welbetra.utils;

import com.welbetra.db.GetDBConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.struts2.dispatcher.SessionMap;

/**
 * The shop's bank accounts that an entry can debit or credit: account id to "holder - number".
 */
public class GetAccountListForDrCr {

	public static Map<String, String> getAccountList(SessionMap<String, Object> sessionMap) {
		Map<String, String> accountList = new LinkedHashMap<String, String>();
		if (sessionMap == null) {
			return accountList;
		}
		String sql = "SELECT account_id,account_holder_name,account_number FROM bank_account WHERE shop_id = ? AND shop_code = ? ORDER BY account_holder_name";
		try (Connection connection = GetDBConnection.getDBConnection((String) sessionMap.get("db"))) {
			if (connection == null) {
				return accountList;
			}
			try (PreparedStatement preparedStatement = connection.prepareStatement(sql)) {
				preparedStatement.setString(1, (String) sessionMap.get("shopId"));
				preparedStatement.setString(2, (String) sessionMap.get("shopCode"));
				try (ResultSet resultSet = preparedStatement.executeQuery()) {
					while (resultSet.next()) {
						accountList.put(resultSet.getString(1), resultSet.getString(2) + " - " + resultSet.getString(3));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return accountList;
	}
}
