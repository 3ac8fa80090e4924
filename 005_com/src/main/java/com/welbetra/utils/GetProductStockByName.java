/*
 * Both public methods share one lookup that differs only in which stock column it selects. The
 * column name is fixed in code, while the ids and the shop are bound as parameters.
 */
package com.welbetra.utils;

import com.welbetra.db.GetDBConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.struts2.dispatcher.SessionMap;

/**
 * A product's stock in hand, found by its id and short code, as text; "0" when not found.
 */
public class GetProductStockByName {

	public static String getProductStockByName(String productId, String productCode, SessionMap<String, Object> sessionMap) {
		return stock("in_stock_quantity", productId, productCode, sessionMap);
	}

	/** The stock in the second quantity (e.g. boxes beside pieces). */
	public static String getProductStockByName2ndQty(String productId, String productCode, SessionMap<String, Object> sessionMap) {
		return stock("in_stock_quantity_2", productId, productCode, sessionMap);
	}

	private static String stock(String column, String productId, String productCode, SessionMap<String, Object> sessionMap) {
		// Matches on both the id and the short code, so a code that does not belong to that id
		// finds nothing and gives "0".
		String sql = "SELECT " + column + " FROM shop_product_master WHERE product_id = ? AND product_short_code = ? AND shop_id = ? AND shop_code = ?";
		try (Connection connection = GetDBConnection.getDBConnection((String) sessionMap.get("db"))) {
			if (connection == null) {
				return "0";
			}
			try (PreparedStatement preparedStatement = connection.prepareStatement(sql)) {
				preparedStatement.setString(1, productId);
				preparedStatement.setString(2, productCode);
				preparedStatement.setString(3, (String) sessionMap.get("shopId"));
				preparedStatement.setString(4, (String) sessionMap.get("shopCode"));
				try (ResultSet resultSet = preparedStatement.executeQuery()) {
					if (resultSet.next()) {
						// Stock is returned as Java float text: 12 becomes "12.0" and a NULL
						// column becomes "0.0", while a product that is not found gives "0".
						return String.valueOf(resultSet.getFloat(1));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "0";
	}
}
