/*
 * Reads the script from the classpath, splits it on semicolons and runs only the statements that
 * create one of the three tables. A static set shared by all sessions records which databases have
 * already been handled.
 */
package com.welbetra.utils;

import com.welbetra.db.GetDBConnection;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Map;

/**
 * Makes sure the label and cap tables (shop_label_master, shop_cap_master and
 * shop_product_label_cap_map) stand in the session's database before the label, cap and
 * production pages use them: runs their CREATE TABLE IF NOT EXISTS statements from the shipped
 * schema (db/schema.sql), once per database.
 */
public class LabelCapSchema {

	private static final String[] TABLES = { "shop_label_master", "shop_cap_master", "shop_product_label_cap_map" };
	/**
	 * A concurrent set, since requests run in parallel. Two requests can still both run the
	 * statements before either records the database; IF NOT EXISTS lets the second run go through
	 * without error.
	 */
	private static final java.util.Set<String> DONE = java.util.concurrent.ConcurrentHashMap.newKeySet();

	public static void ensure(Map<String, Object> sessionMap) {
		String db = (String) sessionMap.get("db");
		if (db == null || DONE.contains(db)) {
			return;
		}
		try (InputStream in = LabelCapSchema.class.getResourceAsStream("/db/schema.sql");
				Connection connection = GetDBConnection.getDBConnection(db)) {
			// A missing resource or connection returns without marking the database, so the next
			// call tries again.
			if (in == null || connection == null) {
				return;
			}
			String schema = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			try (Statement statement = connection.createStatement()) {
				for (String sql : schema.split(";")) {
					for (String table : TABLES) {
						// The trailing space in the match keeps a longer table name that merely
						// starts with one of these names from matching.
						if (sql.contains("CREATE TABLE IF NOT EXISTS " + table + " ")) {
							statement.execute(sql.trim());
						}
					}
				}
			}
			// Reached only after every matching statement has run; an exception skips it, so the
			// next call retries.
			DONE.add(db);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
