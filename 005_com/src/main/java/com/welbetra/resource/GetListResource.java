/*
 * Builds the maps and lists that fill the forms' choices. Fixed lists are built fresh on every
 * call. Shop-specific lists all go through query, which binds the session's shop id and shop code
 * as the first two parameters and maps each row's first column to its second. Insertion-ordered
 * maps keep the SQL ORDER BY, or the listed order, for display. Every call returns a new
 * collection.
 */
package com.welbetra.resource;

import com.welbetra.db.GetDBConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts2.dispatcher.SessionMap;

/**
 * The choice lists of the forms: the shop's taxes, godowns and employees from their masters, and
 * the fixed lists (units, bill types, label sizes, customer types). A failed lookup gives an empty
 * list.
 */
public class GetListResource {

	/** Sales and purchase units, stored value to shown name. */
	public static Map<String, String> GetUnitList() {
		Map<String, String> units = new LinkedHashMap<String, String>();
		// Built from the short-name map's keys, so both maps hold the same units in the same
		// order; each unit maps to itself, for example KG to KG.
		for (String unit : GetUnitShortEnglishName().keySet()) {
			units.put(unit, unit);
		}
		return units;
	}

	/** Unit to its short English name, as the prints show it after a quantity. */
	public static Map<String, String> GetUnitShortEnglishName() {
		Map<String, String> units = new LinkedHashMap<String, String>();
		units.put("NOS", "Nos");
		units.put("KG", "Kg");
		units.put("GRAM", "Gm");
		units.put("LITRE", "Ltr");
		units.put("ML", "Ml");
		units.put("METER", "Mtr");
		units.put("BOX", "Box");
		units.put("PACKET", "Pkt");
		units.put("DOZEN", "Dzn");
		units.put("BAG", "Bag");
		return units;
	}

	public static Map<String, String> GetBillTypeList() {
		Map<String, String> billTypes = new LinkedHashMap<String, String>();
		billTypes.put("CHALLAN", "CHALLAN");
		billTypes.put("TAX-INVOICE", "TAX-INVOICE");
		billTypes.put("COMPOSITE-BILL", "COMPOSITE-BILL");
		return billTypes;
	}

	public static List<String> getBarcodeLableSizeList() {
		// Copied into an ArrayList because Arrays.asList is fixed-size; the copy can be added to.
		return new ArrayList<String>(Arrays.asList("38X25", "50X25", "100X50"));
	}

	public static ArrayList<String> getCustomerTypeList() {
		return new ArrayList<String>(Arrays.asList("REGULER", "DEALER", "RETAILER"));
	}

	/** Tax id to tax name, ordered by name. */
	public static Map<String, String> GetTaxList(SessionMap<String, Object> sessionMap) {
		return query(sessionMap, "SELECT id_tax_table,tax_name FROM shop_tax_table_master WHERE shop_id = ? AND shop_code = ? ORDER BY tax_name");
	}

	/** TAX-NAME and TAX-PERCENTAGE of one tax; both missing for an unknown id. */
	public static Map<String, String> GetTaxNamePercentage(String taxId, SessionMap<String, Object> sessionMap) {
		Map<String, String> taxInfo = new HashMap<String, String>();
		// The tax id is bound as the third parameter, after shop id and shop code. The query maps
		// tax_name to taxpercentage, so one matching row gives one entry. If several rows matched,
		// the last row's values would be kept.
		for (Map.Entry<String, String> row : query(sessionMap,
				"SELECT tax_name,taxpercentage FROM shop_tax_table_master WHERE shop_id = ? AND shop_code = ? AND id_tax_table = ?",
				taxId).entrySet()) {
			taxInfo.put("TAX-NAME", row.getKey());
			taxInfo.put("TAX-PERCENTAGE", row.getValue());
		}
		return taxInfo;
	}

	/** Godown id to godown name. */
	public static Map<String, String> getGodownList(SessionMap<String, Object> sessionMap) {
		return query(sessionMap, "SELECT godown_id,godown_name FROM shop_godown_master WHERE shop_id = ? AND shop_code = ? ORDER BY godown_name");
	}

	/** Employee id to name, of the employees with the given designation code. */
	public static HashMap<String, String> getEmplyeeList(SessionMap<String, Object> sessionMap, String designation) {
		// Copied into a HashMap to fit the declared return type; the copy loses query's row order.
		return new HashMap<String, String>(query(sessionMap,
				"SELECT employee_id,employee_name FROM shop_employee_master WHERE shop_id = ? AND shop_code = ? AND employee_designation = ?",
				designation));
	}

	/**
	 * First column to second of the rows; the first two parameters are the shop id and shop code,
	 * then the given values.
	 */
	public static Map<String, String> query(SessionMap<String, Object> sessionMap, String sql, String... more) {
		Map<String, String> list = new LinkedHashMap<String, String>();
		// A null session gives an empty map before any connection is tried.
		if (sessionMap == null) {
			return list;
		}
		try (Connection connection = GetDBConnection.getDBConnection((String) sessionMap.get("db"))) {
			if (connection == null) {
				return list;
			}
			try (PreparedStatement preparedStatement = connection.prepareStatement(sql)) {
				preparedStatement.setString(1, (String) sessionMap.get("shopId"));
				preparedStatement.setString(2, (String) sessionMap.get("shopCode"));
				// Extra values fill placeholders 3, 4 and so on; for example, one designation
				// value goes to index 3. The SQL must hold exactly two placeholders plus one per
				// extra value.
				for (int i = 0; i < more.length; i++) {
					preparedStatement.setString(3 + i, more[i]);
				}
				try (ResultSet resultSet = preparedStatement.executeQuery()) {
					while (resultSet.next()) {
						// A repeated first-column value replaces the earlier value but keeps the
						// earlier position, because re-inserting a key does not change a
						// LinkedHashMap's order.
						list.put(resultSet.getString(1), resultSet.getString(2));
					}
				}
			}
		} catch (Exception e) {
			// The error is printed and the rows read so far are returned, so a failure in the
			// middle of reading gives a partial map.
			e.printStackTrace();
		}
		return list;
	}
}
