/*
 * Runs one existence query per call. The table name, column name and the caller's condition are
 * pasted into the SQL text, while the value, shop id and shop code are bound as parameters. The
 * shop scope and the database come from the session's shopId, shopCode and db entries. The outcome
 * is returned as two strings rather than a boolean.
 */
package com.welbetra.resource;

import com.welbetra.db.GetDBConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.struts2.dispatcher.SessionMap;

/**
 * Tells whether a row of the given master table of the logged-in shop already holds a value in a
 * column. The condition is an SQL fragment the caller adds inside the match ("NA" for none), such
 * as " or mobile_number = '...' " or "AND employee_id <> '...' ".
 */
public class CheckAlreadyAvailable {

	/**
	 * Returns {found, message}: found is "true" when a row matches, else "false" (also when the
	 * lookup fails); the message tells which.
	 */
	public String[] checkAvaibility(String tableName, String columnName, String condition, String value,
			SessionMap<String, Object> sessionMap) {
		// These defaults cover both a null connection and a thrown exception; only a found row
		// sets the first element to true.
		String[] result = new String[] { "false", "Not available" };
		String shopId = (String) sessionMap.get("shopId");
		String shopCode = (String) sessionMap.get("shopCode");
		String db = (String) sessionMap.get("db");
		// With "NA" or null, extra is empty and the match is just column = ?; any other condition
		// is added after one space.
		String extra = (condition == null || condition.equals("NA")) ? "" : " " + condition;
		// The parentheses keep an or-condition inside the match, so the shop_id and shop_code
		// filter still applies to it. LIMIT 1 stops at the first hit.
		String sql = "SELECT 1 FROM " + tableName + " WHERE (" + columnName + " = ?" + extra
				+ ") AND shop_id = ? AND shop_code = ? LIMIT 1";
		try (Connection connection = GetDBConnection.getDBConnection(db)) {
			if (connection == null) {
				result[1] = "Connection Error";
				return result;
			}
			try (PreparedStatement preparedStatement = connection.prepareStatement(sql)) {
				// The value is trimmed before matching, so " abc " is checked as "abc".
				preparedStatement.setString(1, value == null ? null : value.trim());
				preparedStatement.setString(2, shopId);
				preparedStatement.setString(3, shopCode);
				try (ResultSet resultSet = preparedStatement.executeQuery()) {
					if (resultSet.next()) {
						result[0] = "true";
						result[1] = "Already available";
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the message becomes the exception's own text, which can be null, while
			// found stays "false".
			result[1] = e.getMessage();
		}
		return result;
	}
}
