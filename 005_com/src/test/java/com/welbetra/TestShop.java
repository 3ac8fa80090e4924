/*
 * Creates, queries and removes the rows of one test shop, shop_id 900, in the database the
 * application connects to. reset() wipes the shop and inserts its base rows, and remove() deletes
 * every row carrying that shop_id from any table. update() and value() run SQL with placeholders,
 * every value bound as a string. loggedIn() returns a StrutsRun already logged in as the shop's
 * user.
 */
package com.welbetra;

import com.welbetra.cipher.EncryptionDecryption;
import com.welbetra.db.GetDBConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Test data in the running MariaDB (start-db.sh): a shop of its own (shop_id 900) with a user, its
 * settings, a designation, a tax, a customer and a product. reset() removes every row of that shop
 * first, so each test class starts from the same data.
 */
final class TestShop {

	static final String SHOP_ID = "900";
	static final String SHOP_CODE = "TESTSHOP";
	static final String USER = "tester900";
	static final String PASSWORD = "good-pass";

	static {
		// The cipher key property is set only when none is given, before the test password is
		// first encrypted; a key passed from outside wins.
		if (System.getProperty("billing.cipher.key") == null) {
			System.setProperty("billing.cipher.key", "test-cipher-key");
		}
	}

	static Connection connect() throws Exception {
		Connection connection = GetDBConnection.getDBConnection("reallinkshop");
		// A null connection becomes an error that names the setup step.
		if (connection == null) {
			throw new IllegalStateException("No database: run 005_com/start-db.sh with BILLING_DB_PASSWORD first");
		}
		return connection;
	}

	/** Removes every row of the test shop. */
	static void remove() throws Exception {
		try (Connection c = connect()) {
			List<String> tables = new ArrayList<String>();
			// Finds every table of the current schema with a shop_id column, so new tables are
			// cleared without being listed.
			try (ResultSet rs = c.createStatement().executeQuery(
					"SELECT table_name FROM information_schema.columns WHERE table_schema = DATABASE() AND column_name = 'shop_id'")) {
				while (rs.next()) {
					tables.add(rs.getString(1));
				}
			}
			for (String table : tables) {
				// Table names come from the schema itself and are joined into the text; only the
				// shop id is bound.
				update(c, "DELETE FROM " + table + " WHERE shop_id = ?", SHOP_ID);
			}
		}
	}

	/** Fresh test shop; its subscription runs to today plus the given days (negative: expired). */
	static void reset(int validityDays) throws Exception {
		// Clears leftovers first, including rows a failed test left behind.
		remove();
		try (Connection c = connect()) {
			// The day count is bound as text and added to today's date by the database.
			update(c, "INSERT INTO shop_info_master (shop_id, shop_code, shop_name_english, shop_validity_end_date) VALUES (?,?,'TEST SHOP', DATE_ADD(CURDATE(), INTERVAL ? DAY))", SHOP_ID, SHOP_CODE, String.valueOf(validityDays));
			update(c, "INSERT INTO shop_user_master (shop_id, shop_code, shop_user_name, shop_user_password_1, shop_user_full_name, shop_user_role, shop_user_staus) VALUES (?,?,?,?,'TESTER','ADMIN','ACTIVE')",
					SHOP_ID, SHOP_CODE, USER, EncryptionDecryption.encrypt(PASSWORD));
			update(c, "INSERT INTO shop_settings (shop_id, shop_code, setting_name, setting_value) VALUES (?,?,'add_quntity2','FALSE')", SHOP_ID, SHOP_CODE);
			update(c, "INSERT INTO shop_employee_designation_master (shop_id, shop_code, designation_code, designation_name) VALUES (?,?,'SUPERVISOR','SUPERVISOR')", SHOP_ID, SHOP_CODE);
			update(c, "INSERT INTO shop_tax_table_master (shop_id, shop_code, id_tax_table, tax_name, taxpercentage) VALUES (?,?,1,'GST',18)", SHOP_ID, SHOP_CODE);
			update(c, "INSERT INTO shop_customer_master (shop_id, shop_code, customer_id, customer_name, mobile_number, billing_address, customer_type, add_date) VALUES (?,?,1,'RAMESH','9800000001','PUNE','REGULER',CURDATE())", SHOP_ID, SHOP_CODE);
			// Product 1, SOAP, sells at 40 with 10 in stock; the report tests rely on these
			// numbers.
			update(c, "INSERT INTO shop_product_master (shop_id, shop_code, product_id, product_name_eng, product_short_code, product_alias, sales_unit, tax_id, tax_percentage, customer_sales_price, in_stock_quantity, in_stock_quantity_2, stock_conversion_ratio) VALUES (?,?,1,'SOAP','P1','SP','NOS',1,18,40,10,0,1)", SHOP_ID, SHOP_CODE);
		}
	}

	static void update(Connection c, String sql, String... values) throws Exception {
		try (PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				// Placeholders are 1-based and bound in the order given.
				ps.setString(i + 1, values[i]);
			}
			ps.executeUpdate();
		}
	}

	/** The first column of the first row, as text; null when there is no row. */
	static String value(String sql, String... values) throws Exception {
		// Each call opens its own connection.
		try (Connection c = connect(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				ps.setString(i + 1, values[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}

	/** A logged-in session of the test shop. */
	static StrutsRun loggedIn() throws Exception {
		StrutsRun run = new StrutsRun();
		String result = run.login(USER, PASSWORD);
		// Any other result stops the test setup at once.
		if (!"success".equals(result)) {
			throw new IllegalStateException("login gave " + result);
		}
		return run;
	}
}
