/*
 * Looks up one product of the current shop by id and returns its short code, alias, sales and
 * purchase units, in-stock quantity and tax id as strings under fixed keys. Unlike the lookups
 * that take a connection, it opens its own from the session's database name and closes it in
 * finally. Missing session values throw IllegalArgumentException to the caller; exceptions raised
 * inside the try are swallowed and yield an empty map.
 */
package com.welbetra.utils;

import com.welbetra.db.GetDBConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import org.apache.struts2.dispatcher.SessionMap;

public class GetProductDetailsById {

	public static HashMap<String, String> getProductDetails(String productId, SessionMap<String, Object> sessionMap) {
	    
	    HashMap<String, String> productDetails = new HashMap<>();
	    
	    // Retrieve values from the session map
	    String shopId = (String) sessionMap.get("shopId");
	    String shopCode = (String) sessionMap.get("shopCode");
	    String db = (String) sessionMap.get("db");

	    // If any critical values are missing, fail fast
	    if (shopId == null || shopCode == null || db == null) {
	        // Thrown before any connection is opened, so nothing needs closing.
	        throw new IllegalArgumentException("Missing required session values (shopId, shopCode, or db).");
	    }

	    Connection connection = null;
	    PreparedStatement preparedStatement = null;
	    ResultSet resultSet = null;

	    try {
	        // Get DB connection
	        connection = GetDBConnection.getDBConnection(db);

	        if (connection == null) {
	            // The SQLException handler below catches this, so a null connection ends in an
	            // empty map rather than an error.
	            throw new SQLException("Database connection is null");
	        }

	        String productDetailsSql = "SELECT product_short_code, product_alias, sales_unit, purchase_unit, in_stock_quantity, tax_id " +
	                                   "FROM shop_product_master " +
	                                   "WHERE shop_id = ? AND shop_code = ? AND product_id = ?";

	        // Prepare and set parameters for query
	        preparedStatement = connection.prepareStatement(productDetailsSql);
	        // A non-numeric shopId throws NumberFormatException, which the generic handler
	        // catches, and the method returns an empty map.
	        preparedStatement.setInt(1, Integer.parseInt(shopId));  // shop_id is bound as an integer
	        preparedStatement.setString(2, shopCode);
	        preparedStatement.setString(3, productId);

	        // Execute query
	        resultSet = preparedStatement.executeQuery();
	        
	        if (resultSet.next()) {
	            productDetails.put("PRODUCTSHORTCODE", resultSet.getString("product_short_code"));
	            productDetails.put("PRODUCTALIAS", resultSet.getString("product_alias"));
	            // The sales_unit column is exposed under the key CONSUMPTIONUNIT, so callers must
	            // look it up by that name.
	            productDetails.put("CONSUMPTIONUNIT", resultSet.getString("sales_unit"));
	            productDetails.put("PURCHASEUNIT", resultSet.getString("purchase_unit"));
	            productDetails.put("INSTOCKQTY", resultSet.getString("in_stock_quantity"));
	            productDetails.put("TAXID", resultSet.getString("tax_id"));
	        }

	    } catch (SQLException e) {
	    } catch (Exception e) {
	    } finally {
	        // Close the result set, statement, and connection
	        if (resultSet != null) {
	            try {
	                resultSet.close();
	            } catch (SQLException e) {
	            }
	        }
	        if (preparedStatement != null) {
	            try {
	                preparedStatement.close();
	            } catch (SQLException e) {
	            }
	        }
	        if (connection != null) {
	            try {
	                connection.close();
	            } catch (SQLException e) {
	            }
	        }
	    }

	    return productDetails;
	}

}
