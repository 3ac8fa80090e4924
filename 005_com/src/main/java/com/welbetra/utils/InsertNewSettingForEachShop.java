/*
 * Standalone program that seeds three WhatsApp settings for every shop in a fixed database: a
 * default number, whether messages are sent, and the message type. It first loads all shop ids and
 * codes into a map and closes that query, then runs one insert per setting for each shop on the
 * same connection. Each insert leaves an existing row's value unchanged, so the program can be
 * rerun. Any exception stops the run and is printed, and the finally block closes whatever is
 * still open.
 */
package com.welbetra.utils;

import com.welbetra.db.GetDBConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class InsertNewSettingForEachShop {

	public static void main(String[] args) {
		
	
		Connection connection = null;

		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		
		   try
			{
			   String sqlQry = "";
				String db = "reallinkshop";
				// If this returns null, the prepareStatement call below throws
				// NullPointerException, which the catch prints.
				connection = GetDBConnection.getDBConnection(db);
		
				// Get all shops
				sqlQry = "SELECT shop_id,shop_code FROM shop_info_master";
				Map<String,String> shopDetailsMap = new HashMap<>();
				preparedStatement = connection.prepareStatement(sqlQry);
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next()) {
					// Keyed by shop_id, so two rows with the same id keep only the last shop_code.
					shopDetailsMap.put(resultSet.getString(1), resultSet.getString(2));
				}
				resultSet.close();
				resultSet = null;
				preparedStatement.close();
				preparedStatement = null;

				for (String shopId : shopDetailsMap.keySet()) {
					
					System.out.println("Shop Id : "+shopId+",Shop Code : "+shopDetailsMap.get(shopId));

				  // ON DUPLICATE KEY UPDATE setting_value = setting_value turns a clash on the
				  // table's unique key into a no-op and keeps any value a shop already has.
				  sqlQry = "INSERT INTO `shop_settings` (`shop_id`, `shop_code`, `setting_name`, `setting_value`) VALUES " +
							"(?, ?, 'defaultWhatsAppNumber', '9999999999') " +
							"ON DUPLICATE KEY UPDATE setting_value = setting_value";


					preparedStatement = connection.prepareStatement(sqlQry);
					preparedStatement.setString(1, shopId);
					preparedStatement.setString(2, shopDetailsMap.get(shopId));
					int k = preparedStatement.executeUpdate();
					// Only the println depends on k; the close below runs for every shop whatever
					// the update count is.
					if(k>0)
						System.out.println("defaultWhatsAppNumber Inserted");
						if(preparedStatement!=null)
						{
							preparedStatement.close();
							preparedStatement = null;
						}
				
						
						sqlQry = "INSERT INTO `shop_settings` (`shop_id`, `shop_code`, `setting_name`, `setting_value`) VALUES " +
								"(?, ?, 'sendWhatsAppMessage', 'TRUE') " +
								"ON DUPLICATE KEY UPDATE setting_value = setting_value";


						preparedStatement = connection.prepareStatement(sqlQry);
						preparedStatement.setString(1, shopId);
						preparedStatement.setString(2, shopDetailsMap.get(shopId));
						k = preparedStatement.executeUpdate();
						if(k>0)
							System.out.println("sendWhatsAppMessage Inserted");
							if(preparedStatement!=null)
							{
								preparedStatement.close();
								preparedStatement = null;
							}
					
							
							sqlQry = "INSERT INTO `shop_settings` (`shop_id`, `shop_code`, `setting_name`, `setting_value`) VALUES " +
									"(?, ?, 'sendWhatsAppMessageType', 'WITH_PDF') " +
									"ON DUPLICATE KEY UPDATE setting_value = setting_value";


							preparedStatement = connection.prepareStatement(sqlQry);
							preparedStatement.setString(1, shopId);
							preparedStatement.setString(2, shopDetailsMap.get(shopId));
							k = preparedStatement.executeUpdate();
							if(k>0)
								System.out.println("sendWhatsAppMessageType Inserted");
				}
			   
		        
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			finally {

				if (resultSet != null) {
					try {
						resultSet.close();
						resultSet = null;
					} catch (SQLException e) {
					}
				}

				if (preparedStatement != null) {
					try {
						preparedStatement.close();
						preparedStatement = null;
					} catch (SQLException e) {
					}
				}

				if (connection != null) {
					try {
						connection.close();
						connection = null;
					} catch (SQLException e) {
					}
				}
			}
		   
		   
	}

}
