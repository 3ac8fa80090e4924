package com.welbetra.utils;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.struts2.dispatcher.SessionMap;

/**
 * Adjusts on-hand stock for one product at the main shop or at one warehouse; every query is also
 * scoped by shop_id and shop_code from the session.
 */
public class StockAdjustmentUtil {

	/**
	 * Adjust stock for a specific location.
	 * For the 'MAIN' location, it updates shop_product_master. For any other location,
	 * it updates warehouse_stock_master (only when isWarehouse is true).
	 *
	 * @param conn         Active database connection.
	 * @param session      User session holding shopId and shopCode.
	 * @param productId    Product ID to adjust stock for.
	 * @param quantity     Quantity to add or subtract.
	 * @param isAddition   True if stock is being increased, false if decreased.
	 * @param isWarehouse  Must be true for any location other than 'MAIN'.
	 * @param locationId   The ID of the location ('MAIN' or a specific warehouse ID).
	 * @return True if stock was updated successfully, false otherwise.
	 */
	public static boolean adjustStock(Connection conn, SessionMap<String, Object> session, String productId, float quantity,
			boolean isAddition, Boolean isWarehouse, String locationId) throws Exception {

		if (session == null) {
			throw new IllegalArgumentException("Session cannot be null.");
		}
		// This runs before the location is known, so a null isWarehouse is rejected even for MAIN,
		// where its value is otherwise unused.
		if (isWarehouse == null) {
			throw new IllegalArgumentException("isWarehouse cannot be null.");
		}
		if (productId == null || productId.trim().isEmpty()) {
			throw new IllegalArgumentException("Product ID cannot be empty.");
		}
		if (locationId == null || locationId.trim().isEmpty()) {
			throw new IllegalArgumentException("Location ID cannot be empty.");
		}

		String shopId = String.valueOf(session.get("shopId"));
		String shopCode = String.valueOf(session.get("shopCode"));

		String selectSql;
		String updateSql;

		// "MAIN" is matched ignoring case, so "main" also updates shop_product_master; any other
		// value is used as a warehouse_id.
		if ("MAIN".equalsIgnoreCase(locationId)) {
			// --- BRANCH 1: Adjust stock in the main shop_product_master table ---
			selectSql = "SELECT in_stock_quantity FROM shop_product_master WHERE product_id = ? AND shop_id = ? AND shop_code = ?";
			updateSql = "UPDATE shop_product_master SET in_stock_quantity = in_stock_quantity + ? WHERE product_id = ? AND shop_id = ? AND shop_code = ? AND in_stock_quantity + ? >= 0";

			try (PreparedStatement ps = conn.prepareStatement(selectSql)) {
				ps.setString(1, productId);
				ps.setString(2, shopId);
				ps.setString(3, shopCode);

				try (ResultSet rs = ps.executeQuery()) {
					if (rs.next()) {
						float currentStock = rs.getFloat("in_stock_quantity");
						// The new stock computed from the value just read is only used for the check
						// below; the write applies the change as a guarded increment. The sign of
						// quantity is not checked, so a negative quantity reverses the direction.
						float newStock = isAddition ? (currentStock + quantity) : (currentStock - quantity);

						// Zero is allowed. For example, 10 on hand minus 12 gives -2, which
						// returns false with nothing written.
						if (newStock < 0) {
							System.err.println("Error: Negative stock in MAIN stock for product " + productId + ". Current Stock: " + currentStock + ", Quantity: " + quantity);
							return false;
						}

						try (PreparedStatement psUpdate = conn.prepareStatement(updateSql)) {
							BigDecimal delta = new BigDecimal(Float.toString(isAddition ? quantity : -quantity));
							psUpdate.setBigDecimal(1, delta);
							psUpdate.setString(2, productId);
							psUpdate.setString(3, shopId);
							psUpdate.setString(4, shopCode);
							psUpdate.setBigDecimal(5, delta);

							int rowsUpdated = psUpdate.executeUpdate();
							if (rowsUpdated > 0) {
								return true;
							} else {
								System.err.println("MAIN stock update failed for product " + productId);
								return false;
							}
						}
					} else {
						// A missing row is not created here; the call just returns false.
						System.err.println("No stock entry found in shop_product_master for product " + productId + ", shopId=" + shopId + ", shopCode=" + shopCode);
						return false;
					}
				}
			}
		} else {
			// --- BRANCH 2: Adjust stock in warehouse_stock_master ---
			if (!isWarehouse) {
				// Unlike the other failure paths, this one throws instead of returning false.
				throw new IllegalArgumentException("EasySBill supports only MAIN or Godown/Warehouse stock.");
			}
			selectSql = "SELECT in_stock_quantity FROM warehouse_stock_master WHERE product_id = ? AND warehouse_id = ? AND shop_id = ? AND shop_code = ?";
			updateSql = "UPDATE warehouse_stock_master SET in_stock_quantity = in_stock_quantity + ? WHERE product_id = ? AND warehouse_id = ? AND shop_id = ? AND shop_code = ? AND in_stock_quantity + ? >= 0";

			try (PreparedStatement ps = conn.prepareStatement(selectSql)) {
				ps.setString(1, productId);
				ps.setString(2, locationId);
				ps.setString(3, shopId);
				ps.setString(4, shopCode);

				try (ResultSet rs = ps.executeQuery()) {
					if (rs.next()) {
						float currentStock = rs.getFloat("in_stock_quantity");
						float newStock = isAddition ? (currentStock + quantity) : (currentStock - quantity);

						if (newStock < 0) {
							System.err.println("Error: Negative stock in warehouse_stock_master for product " + productId + " at warehouse " + locationId + ". Current Stock: " + currentStock + ", Quantity: " + quantity);
							return false;
						}

						try (PreparedStatement psUpdate = conn.prepareStatement(updateSql)) {
							BigDecimal delta = new BigDecimal(Float.toString(isAddition ? quantity : -quantity));
							psUpdate.setBigDecimal(1, delta);
							psUpdate.setString(2, productId);
							psUpdate.setString(3, locationId);
							psUpdate.setString(4, shopId);
							psUpdate.setString(5, shopCode);
							psUpdate.setBigDecimal(6, delta);

							int rowsUpdated = psUpdate.executeUpdate();
							if (rowsUpdated > 0) {
								return true;
							} else {
								System.err.println("Warehouse stock update failed for product " + productId + " at warehouse " + locationId);
								return false;
							}
						}
					} else {
						System.err.println("No stock entry found in warehouse_stock_master for product " + productId + " at warehouse " + locationId + ", shopId=" + shopId + ", shopCode=" + shopCode);
						return false;
					}
				}
			}
		}
	}
}
