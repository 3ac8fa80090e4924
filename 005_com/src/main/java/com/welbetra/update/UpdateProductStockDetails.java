/*
 * Four overloads lead into one UPDATE that adds signed amounts to both stock columns. Additions
 * pass the quantities as given and subtractions negate them. The Float overloads change only the
 * first column. The caller's connection is borrowed and left open, and the product is matched
 * within the session's shop.
 */
package com.welbetra.update;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.apache.struts2.dispatcher.SessionMap;

/**
 * Adds to or takes from a product's stock in hand in shop_product_master (its first and second
 * quantity) on the caller's connection, so the caller's transaction covers it. Each call returns
 * whether the product's row was updated.
 */
public class UpdateProductStockDetails {

	public static boolean addStockToCurrentStock(Connection connection, SessionMap<String, Object> sessionMap,
			String productId, float quantity, float quantity2) {
		return change(connection, sessionMap, productId, quantity, quantity2);
	}

	public static boolean addStockToCurrentStock(Connection connection, SessionMap<String, Object> sessionMap,
			String productId, String productName, Float quantity) {
		// A null quantity becomes 0, so the row is still touched and true is returned if it
		// exists; productName is not used.
		return change(connection, sessionMap, productId, quantity == null ? 0f : quantity, 0f);
	}

	public static boolean minusStockToCurrentStock(Connection connection, SessionMap<String, Object> sessionMap,
			String productId, Float quantity) {
		// Negated here so the shared UPDATE subtracts: 5 becomes -5, and in_stock_quantity drops
		// by 5.
		return change(connection, sessionMap, productId, quantity == null ? 0f : -quantity, 0f);
	}

	public static boolean minusStockToCurrentStock(Connection connection, SessionMap<String, Object> sessionMap,
			String productId, String productName, float quantity, float quantity2) {
		return change(connection, sessionMap, productId, -quantity, -quantity2);
	}

	private static boolean change(Connection connection, SessionMap<String, Object> sessionMap, String productId,
			float quantity, float quantity2) {
		// The arithmetic is done in the database, so each change applies to the value stored at
		// that moment rather than to one the caller read earlier.
		String sql = "UPDATE shop_product_master SET in_stock_quantity = in_stock_quantity + ?, "
				+ "in_stock_quantity_2 = in_stock_quantity_2 + ? WHERE product_id = ? AND shop_id = ? AND shop_code = ?";
		try (PreparedStatement preparedStatement = connection.prepareStatement(sql)) {
			preparedStatement.setFloat(1, quantity);
			preparedStatement.setFloat(2, quantity2);
			preparedStatement.setString(3, productId);
			preparedStatement.setString(4, (String) sessionMap.get("shopId"));
			preparedStatement.setString(5, (String) sessionMap.get("shopCode"));
			// False when no row matches the product and shop, as well as on an error.
			return preparedStatement.executeUpdate() > 0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
