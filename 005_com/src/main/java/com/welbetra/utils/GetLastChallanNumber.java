/*
 * This class and GetLastBillNumber both read a highest number through last. That helper binds any
 * leading values first and the session's shop id and shop code after them, using a connection it
 * opens and closes itself.
 */
package com.welbetra.utils;

import com.welbetra.db.GetDBConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.struts2.dispatcher.SessionMap;

/**
 * The number of the shop's latest challan, shown on the challan form; "0" when there is none.
 */
public class GetLastChallanNumber {

	public static String getLastChallanNumber(SessionMap<String, Object> sessionMap) {
		return last(sessionMap,
				"SELECT MAX(CAST(challan_number AS UNSIGNED)) FROM shop_challan_info_master WHERE shop_id = ? AND shop_code = ?");
	}

	/**
	 * Package-private helper. The SQL's placeholders must hold one per value in first, followed by
	 * shop_id and then shop_code.
	 */
	static String last(SessionMap<String, Object> sessionMap, String sql, String... first) {
		String lastNumber = "0";
		try (Connection connection = GetDBConnection.getDBConnection((String) sessionMap.get("db"))) {
			if (connection == null) {
				return lastNumber;
			}
			try (PreparedStatement preparedStatement = connection.prepareStatement(sql)) {
				int index = 1;
				for (String value : first) {
					preparedStatement.setString(index++, value);
				}
				// The shop id and shop code always take the last two indexes: 2 and 3 with one
				// bill type, and 1 and 2 with none.
				preparedStatement.setString(index++, (String) sessionMap.get("shopId"));
				preparedStatement.setString(index, (String) sessionMap.get("shopCode"));
				try (ResultSet resultSet = preparedStatement.executeQuery()) {
					// MAX over no rows returns NULL, so the "0" default stays; it also stays after
					// any error.
					if (resultSet.next() && resultSet.getString(1) != null) {
						lastNumber = resultSet.getString(1);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lastNumber;
	}
}
