/*
 * Reads one shop's customer, finished product, label and cap records from the database, and turns
 * them into id-to-text maps for choice lists or into lists of row objects. Every query filters on
 * both shopId and shopCode. The map methods either return a new insertion-ordered map or fill a
 * map the caller passes in, so a repeated id overwrites the earlier entry and entries already in
 * the caller's map are kept. Label and cap text comes from display, which builds on displayName
 * and adds the customer name. Each query closes its result set and statement through close, but
 * the connection stays open for the caller.
 */
package com.welbetra.utils;

import com.welbetra.DAO.CapMasterDAO;
import com.welbetra.DAO.LabelMasterDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PackingMasterOptions {

	public static Map<String, String> customerOptions(Connection conn, String shopId, String shopCode) throws SQLException {
		// A LinkedHashMap keeps the customer_name order from the ORDER BY, so a choice list shows
		// the customers alphabetically.
		Map<String, String> options = new LinkedHashMap<String, String>();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			String sql = "SELECT customer_id,customer_name FROM shop_customer_master WHERE shop_id = ? AND shop_code = ? ORDER BY customer_name";
			ps = conn.prepareStatement(sql);
			ps.setString(1, shopId);
			ps.setString(2, shopCode);
			rs = ps.executeQuery();
			while (rs.next()) {
				String name = rs.getString(2);
				// A null, empty or whitespace-only name falls back to a label built from the id,
				// so id 7 with a blank name becomes "CUSTOMER 7".
				if (name == null || name.trim().equals("")) {
					name = "CUSTOMER " + rs.getString(1);
				}
				options.put(rs.getString(1), name);
			}
		} finally {
			close(rs, ps);
		}
		return options;
	}

	/**
	 * Returns the name from the first matching row, or null when no row matches. A null name
	 * column also comes back as null, because no fallback is applied here.
	 */
	public static String customerName(Connection conn, String shopId, String shopCode, String customerId)
			throws SQLException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			String sql = "SELECT customer_name FROM shop_customer_master WHERE customer_id = ? AND shop_id = ? AND shop_code = ?";
			ps = conn.prepareStatement(sql);
			ps.setString(1, customerId);
			ps.setString(2, shopId);
			ps.setString(3, shopCode);
			rs = ps.executeQuery();
			if (rs.next()) {
				return rs.getString(1);
			}
		} finally {
			close(rs, ps);
		}
		return null;
	}

	/**
	 * This query has no ORDER BY, so the order of entries depends on the database and on the map
	 * type the caller passes in. Null names are stored as they are.
	 */
	public static void loadFinishedProducts(Connection conn, String shopId, String shopCode,
			Map<String, String> product) throws SQLException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			String sql = "SELECT finished_product_id,finished_product_name_eng FROM shop_finished_product_details_master WHERE shop_id = ? AND shop_code = ?";
			ps = conn.prepareStatement(sql);
			ps.setString(1, shopId);
			ps.setString(2, shopCode);
			rs = ps.executeQuery();
			while (rs.next()) {
				product.put(rs.getString(1), rs.getString(2));
			}
		} finally {
			close(rs, ps);
		}
	}

	public static void loadLabels(Connection conn, String shopId, String shopCode, Map<String, String> labelMap)
			throws SQLException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			String sql = "SELECT label_id, label_name, label_code, customer_name FROM shop_label_master WHERE shop_id = ? AND shop_code = ? ORDER BY label_name";
			ps = conn.prepareStatement(sql);
			ps.setString(1, shopId);
			ps.setString(2, shopCode);
			rs = ps.executeQuery();
			while (rs.next()) {
				// The value is the display text, so name "Front", code "L1" and customer "Cust1"
				// give "Front (L1) - Cust1".
				labelMap.put(rs.getString(1), display(rs.getString(2), rs.getString(3), rs.getString(4)));
			}
		} finally {
			close(rs, ps);
		}
	}

	public static void loadCaps(Connection conn, String shopId, String shopCode, Map<String, String> capMap) throws SQLException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			String sql = "SELECT cap_id, cap_name, cap_code, customer_name FROM shop_cap_master WHERE shop_id = ? AND shop_code = ? ORDER BY cap_name";
			ps = conn.prepareStatement(sql);
			ps.setString(1, shopId);
			ps.setString(2, shopCode);
			rs = ps.executeQuery();
			while (rs.next()) {
				capMap.put(rs.getString(1), display(rs.getString(2), rs.getString(3), rs.getString(4)));
			}
		} finally {
			close(rs, ps);
		}
	}

	/**
	 * Unlike loadLabels, returns the raw columns, including details and customer id, as one object
	 * per row in label_name order.
	 */
	public static List<LabelMasterDAO> labelRows(Connection conn, String shopId, String shopCode)
			throws SQLException {
		List<LabelMasterDAO> list = new ArrayList<LabelMasterDAO>();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			String sql = "SELECT label_id, label_name, label_details, label_code, customer_id, customer_name FROM shop_label_master WHERE shop_id = ? AND shop_code = ? ORDER BY label_name";
			ps = conn.prepareStatement(sql);
			ps.setString(1, shopId);
			ps.setString(2, shopCode);
			rs = ps.executeQuery();
			while (rs.next()) {
				LabelMasterDAO obj = new LabelMasterDAO();
				obj.setLabelId(rs.getString(1));
				obj.setLabelName(rs.getString(2));
				obj.setLabelDetails(rs.getString(3));
				obj.setLabelCode(rs.getString(4));
				obj.setCustomerId(rs.getString(5));
				obj.setCustomerName(rs.getString(6));
				list.add(obj);
			}
		} finally {
			close(rs, ps);
		}
		return list;
	}

	public static List<CapMasterDAO> capRows(Connection conn, String shopId, String shopCode) throws SQLException {
		List<CapMasterDAO> list = new ArrayList<CapMasterDAO>();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			String sql = "SELECT cap_id, cap_name, cap_details, cap_code, customer_id, customer_name FROM shop_cap_master WHERE shop_id = ? AND shop_code = ? ORDER BY cap_name";
			ps = conn.prepareStatement(sql);
			ps.setString(1, shopId);
			ps.setString(2, shopCode);
			rs = ps.executeQuery();
			while (rs.next()) {
				CapMasterDAO obj = new CapMasterDAO();
				obj.setCapId(rs.getString(1));
				obj.setCapName(rs.getString(2));
				obj.setCapDetails(rs.getString(3));
				obj.setCapCode(rs.getString(4));
				obj.setCustomerId(rs.getString(5));
				obj.setCustomerName(rs.getString(6));
				list.add(obj);
			}
		} finally {
			close(rs, ps);
		}
		return list;
	}

	public static boolean labelCodeExists(Connection conn, String shopId, String shopCode, String labelCode) throws SQLException {
		return codeExists(conn, "shop_label_master", "label_code", shopId, shopCode, labelCode);
	}

	public static boolean capCodeExists(Connection conn, String shopId, String shopCode, String capCode) throws SQLException {
		return codeExists(conn, "shop_cap_master", "cap_code", shopId, shopCode, capCode);
	}

	/**
	 * Table and column names cannot be bound as JDBC parameters, so they are joined into the SQL
	 * text. Both callers pass fixed literals, and the code and shop values are bound as
	 * parameters.
	 */
	private static boolean codeExists(Connection conn, String table, String column, String shopId, String shopCode, String code)
			throws SQLException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			String sql = "SELECT " + column + " FROM " + table + " WHERE " + column
					+ " = ? AND shop_id = ? AND shop_code = ?";
			ps = conn.prepareStatement(sql);
			ps.setString(1, code);
			ps.setString(2, shopId);
			ps.setString(3, shopCode);
			rs = ps.executeQuery();
			// True when at least one row matches. The finally block still closes both objects
			// after this value is computed.
			return rs.next();
		} finally {
			close(rs, ps);
		}
	}

	/**
	 * Null counts as empty and nothing is trimmed. For example ("Cap", null) gives "Cap", (null,
	 * "C9") gives "C9", ("Cap", "C9") gives "Cap (C9)", and two nulls give "".
	 */
	public static String displayName(String name, String code) {
		String n = name == null ? "" : name;
		String c = code == null ? "" : code;
		if (n.equals("") && c.equals("")) {
			return "";
		}
		if (c.equals("")) {
			return n;
		}
		if (n.equals("")) {
			return c;
		}
		return n + " (" + c + ")";
	}

	private static String display(String name, String code, String customer) {
		String out = displayName(name, code);
		// The customer is added only when it is non-blank after trimming. If the name and code are
		// both empty, the result starts with " - ", as in " - Cust1".
		if (customer != null && !customer.trim().equals("")) {
			out = out + " - " + customer;
		}
		return out;
	}

	/**
	 * Close failures are swallowed, so an exception thrown by the query is not replaced by one
	 * thrown from this finally step. The result set is closed before its statement.
	 */
	private static void close(ResultSet rs, PreparedStatement ps) {
		if (rs != null) {
			try {
				rs.close();
			} catch (SQLException e) {
			}
		}
		if (ps != null) {
			try {
				ps.close();
			} catch (SQLException e) {
			}
		}
	}
}
