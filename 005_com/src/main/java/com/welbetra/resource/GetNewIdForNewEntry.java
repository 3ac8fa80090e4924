/*
 * Reads the MAX of the id column over the shop's rows on the caller's connection. The method
 * neither opens nor closes that connection.
 */
package com.welbetra.resource;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.struts2.dispatcher.SessionMap;

/**
 * Gives the next id of a master table for the logged-in shop: the highest id so far plus one, 1
 * for the first row, 0 when the lookup fails.
 */
public class GetNewIdForNewEntry {

	public static int getNewIdForNewEntry(String tableName, String idColumn, SessionMap<String, Object> sessionMap,
			Connection connection) {
		String sql = "SELECT MAX(" + idColumn + ") FROM " + tableName + " WHERE shop_id = ? AND shop_code = ?";
		try (PreparedStatement preparedStatement = connection.prepareStatement(sql)) {
			preparedStatement.setString(1, (String) sessionMap.get("shopId"));
			preparedStatement.setString(2, (String) sessionMap.get("shopCode"));
			try (ResultSet resultSet = preparedStatement.executeQuery()) {
				// MAX over no rows still returns one row holding NULL, which getInt reads as 0, so
				// the first id is 1; a highest id of 41 gives 42.
				return resultSet.next() ? resultSet.getInt(1) + 1 : 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Returning 0 lets callers tell a failed lookup apart from the usual ids, which start
			// at 1.
			return 0;
		}
	}
}
