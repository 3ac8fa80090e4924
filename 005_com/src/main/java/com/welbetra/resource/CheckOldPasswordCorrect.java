/*
 * Answers whether the given user name and already-encrypted password match a row of the logged-in
 * shop, using the database and shop taken from the session. Any lookup failure, including a
 * missing connection, counts as a wrong password.
 */
package com.welbetra.resource;

import com.welbetra.db.GetDBConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.struts2.dispatcher.SessionMap;

/**
 * Checks a user's current password, already encrypted by the caller, against shop_user_master.
 */
public class CheckOldPasswordCorrect {

	public static boolean getOldPasswordCorrect(String userName, String encryptedPassword,
			SessionMap<String, Object> sessionMap) {
		// Compares only against shop_user_password_1, so a match needs the caller's encryption to
		// produce exactly the stored text.
		String sql = "SELECT 1 FROM shop_user_master WHERE shop_user_name = ? AND shop_user_password_1 = ? AND shop_id = ? AND shop_code = ?";
		try (Connection connection = GetDBConnection.getDBConnection((String) sessionMap.get("db"))) {
			if (connection == null) {
				return false;
			}
			try (PreparedStatement preparedStatement = connection.prepareStatement(sql)) {
				preparedStatement.setString(1, userName);
				preparedStatement.setString(2, encryptedPassword);
				preparedStatement.setString(3, (String) sessionMap.get("shopId"));
				preparedStatement.setString(4, (String) sessionMap.get("shopCode"));
				try (ResultSet resultSet = preparedStatement.executeQuery()) {
					// True as soon as one row exists; nothing in the row is read.
					return resultSet.next();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
