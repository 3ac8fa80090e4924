/*
 * Reads one product row into a keyed map that callers pick fields from; getProductPurchaseRateById
 * is one such caller and reads only PURCHASERATE. Each call opens its own connection to the
 * session's database.
 */
package com.welbetra.utils;

import com.welbetra.db.GetDBConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

import org.apache.struts2.dispatcher.SessionMap;

/**
 * One product of the shop's product master, by id: PRODUCTNAME, PRODUCTCODE, SALESUNIT and TAXID
 * as text, PURCHASERATE, TAXPERCENTAGE and STOCKCONVERSIONRATIO as Float. Empty for an unknown id.
 */
public class GetProductDetailsUtil {

	public static HashMap<String, Object> getProductDetailsById(SessionMap<String, Object> sessionMap, String productId) {
		// Returned empty, never null, when there is no connection, no row or an error, so callers
		// must treat a missing key as "not found".
		HashMap<String, Object> details = new HashMap<String, Object>();
		String sql = "SELECT product_name_eng,product_short_code,sales_unit,tax_id,purchase_rate,tax_percentage,stock_conversion_ratio "
				+ "FROM shop_product_master WHERE product_id = ? AND shop_id = ? AND shop_code = ?";
		try (Connection connection = GetDBConnection.getDBConnection((String) sessionMap.get("db"))) {
			if (connection == null) {
				return details;
			}
			try (PreparedStatement preparedStatement = connection.prepareStatement(sql)) {
				preparedStatement.setString(1, productId);
				preparedStatement.setString(2, (String) sessionMap.get("shopId"));
				preparedStatement.setString(3, (String) sessionMap.get("shopCode"));
				try (ResultSet resultSet = preparedStatement.executeQuery()) {
					if (resultSet.next()) {
						details.put("PRODUCTNAME", resultSet.getString(1));
						details.put("PRODUCTCODE", resultSet.getString(2));
						details.put("SALESUNIT", resultSet.getString(3));
						details.put("TAXID", resultSet.getString(4));
						// getFloat turns a NULL rate, percentage or ratio into 0, so these three
						// keys are never null once the row is found; the text fields can still be
						// null.
						details.put("PURCHASERATE", resultSet.getFloat(5));
						details.put("TAXPERCENTAGE", resultSet.getFloat(6));
						details.put("STOCKCONVERSIONRATIO", resultSet.getFloat(7));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return details;
	}

	/** The product's purchase rate; 0 for an unknown id. */
	public static float getProductPurchaseRateById(SessionMap<String, Object> sessionMap, String productId) {
		Object rate = getProductDetailsById(sessionMap, productId).get("PURCHASERATE");
		// The cast to Float is needed to unbox from Object. A missing key, meaning no product,
		// gives 0, the same value as a stored zero rate.
		return rate == null ? 0f : (Float) rate;
	}
}
