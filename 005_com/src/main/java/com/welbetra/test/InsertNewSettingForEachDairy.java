/*
 * Adds an 'enable_salesman_commission' = 'FALSE' row to shop_settings for every shop listed in
 * shop_info_master. A first query collects shop_id to shop_code pairs into a map and closes its
 * statement. The code then loops over the map and inserts one settings row per shop over the same
 * connection.
 */
package com.welbetra.test;

import com.welbetra.db.GetDBConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class InsertNewSettingForEachDairy {

	public static void main(String[] args) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;

		try {
			String sql = "";
			String db = "reallinkshop";
			connection = GetDBConnection.getDBConnection(db);

			sql = "SELECT shop_id,shop_code FROM shop_info_master ORDER BY shop_id";
			// Keyed by shop id, so a repeated id would keep only its last shop code.
			Map<String, String> dairyDetailsMap = new HashMap<String, String>();
			preparedStatement = connection.prepareStatement(sql);
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				dairyDetailsMap.put(resultSet.getString(1), resultSet.getString(2));
			}
			// Closed before the insert loop so the same variables can hold the insert statements.
			if (resultSet != null) {
				resultSet.close();
				resultSet = null;
			}
			if (preparedStatement != null) {
				preparedStatement.close();
				preparedStatement = null;
			}
			int i=1;
			// HashMap iteration order is unspecified, so the inserts do not follow the query's
			// ORDER BY shop_id.
			for(String shopId : dairyDetailsMap.keySet()) {
				System.out.println("Shop Id : "+shopId+",Shop Code : "+dairyDetailsMap.get(shopId));
				sql = "INSERT INTO `shop_settings` (`shop_id`, `shop_code`, `setting_name`, `setting_value`) VALUES (?, ?, 'enable_salesman_commission', 'FALSE')";
				preparedStatement = connection.prepareStatement(sql);
				preparedStatement.setString(1, shopId);
				preparedStatement.setString(2, dairyDetailsMap.get(shopId));
				// A failing insert throws to the outer catch and ends the loop, so the remaining
				// shops get no row.
				int result = preparedStatement.executeUpdate();
				
				if (result > 0) {
					System.out.println("Inserted");
				}
				i++;
			}
			
		}catch(Exception e) {
			e.printStackTrace();
		} finally {
			// The finally block closes whatever is still open and ignores close errors.
			if (resultSet != null) {
				try {
					resultSet.close();
					resultSet = null;
				} catch (SQLException sqle) {
				}
			}
			if (preparedStatement != null) {
				try {
					preparedStatement.close();
					preparedStatement = null;
				} catch (SQLException sqle) {
				}
			}
			if (connection != null) {
				try {
					connection.close();
					connection = null;
				} catch (SQLException sqle) {
				}
			}
		}
	}

}
