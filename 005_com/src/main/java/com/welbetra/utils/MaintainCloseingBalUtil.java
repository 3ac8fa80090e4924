/*
 * Three steps share the caller's connection: check whether the entry date has a row, add one if
 * not, then shift that day and every later day by the signed amount. Dates arrive as dd-mm-yyyy
 * text and are parsed by STR_TO_DATE in each statement. The method never commits, so the caller's
 * transaction decides whether the changes stay.
 */
package com.welbetra.utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.struts2.dispatcher.SessionMap;

/**
 * Keeps an account's day-end balance in datewise_closing_balance, which the account statement
 * starts from. A CREDIT adds the amount and a DEBIT takes it off the entry date's balance and
 * every later day's; a day with no row yet starts from the last earlier balance (or the account's
 * opening balance). Runs on the caller's connection; returns false when it fails.
 */
public class MaintainCloseingBalUtil {

	public static boolean maintainCloseingBal(String accountId, String entryType, String entryDate, Float amount,
			String userName, Connection connection, SessionMap<String, Object> sessionMap) {
		String shopId = (String) sessionMap.get("shopId");
		String shopCode = (String) sessionMap.get("shopCode");
		// A DEBIT of 250 gives -250; any other type, CREDIT included, keeps +250; a null amount
		// gives 0.
		float signed = (amount == null ? 0f : amount) * ("DEBIT".equals(entryType) ? -1 : 1);
		try {
			boolean dayExists;
			try (PreparedStatement ps = prepare(connection,
					"SELECT 1 FROM datewise_closing_balance WHERE account_id = ? AND shop_id = ? AND shop_code = ? AND closeing_bal_date = STR_TO_DATE(?,'%d-%m-%Y')",
					accountId, shopId, shopCode, entryDate); ResultSet rs = ps.executeQuery()) {
				dayExists = rs.next();
			}
			// Adding the day's row first means the UPDATE below always has the entry date's row to
			// change; without it, a new day would get no balance.
			if (!dayExists) {
				float previous = 0f;
				boolean found = false;
				try (PreparedStatement ps = prepare(connection,
						"SELECT closeing_bal_amount FROM datewise_closing_balance WHERE account_id = ? AND shop_id = ? AND shop_code = ? AND closeing_bal_date < STR_TO_DATE(?,'%d-%m-%Y') ORDER BY closeing_bal_date DESC LIMIT 1",
						accountId, shopId, shopCode, entryDate); ResultSet rs = ps.executeQuery()) {
					if (rs.next()) {
						previous = rs.getFloat(1);
						found = true;
					}
				}
				// Used only when no earlier day exists; if the account is not found either,
				// previous stays 0.
				if (!found) {
					try (PreparedStatement ps = prepare(connection,
							"SELECT opening_balance FROM bank_account WHERE account_id = ? AND shop_id = ? AND shop_code = ?",
							accountId, shopId, shopCode); ResultSet rs = ps.executeQuery()) {
						if (rs.next()) {
							previous = rs.getFloat(1);
						}
					}
				}
				// The new row only carries the earlier balance forward; the entry's own amount is
				// added by the UPDATE next. For example, previous 1000 and a CREDIT of 250 end at
				// 1250.
				try (PreparedStatement ps = prepare(connection,
						"INSERT INTO datewise_closing_balance (account_id,shop_id,shop_code,closeing_bal_date,closeing_bal_amount,updated_by) VALUES (?,?,?,STR_TO_DATE(?,'%d-%m-%Y'),?,?)",
						accountId, shopId, shopCode, entryDate, previous, userName)) {
					ps.executeUpdate();
				}
			}
			// The >= condition applies the entry to its own day and every later stored day, so a
			// back-dated credit of 100 raises each later closing balance by 100 too.
			try (PreparedStatement ps = prepare(connection,
					"UPDATE datewise_closing_balance SET closeing_bal_amount = closeing_bal_amount + ?, updated_by = ? WHERE account_id = ? AND shop_id = ? AND shop_code = ? AND closeing_bal_date >= STR_TO_DATE(?,'%d-%m-%Y')",
					signed, userName, accountId, shopId, shopCode, entryDate)) {
				// True when at least one row changed, which after the seeding step holds whenever
				// the insert succeeded.
				return ps.executeUpdate() > 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * setObject lets the driver choose the SQL type, so the strings and the Float amount bind
	 * through one helper. The caller closes the statement, which each step does with
	 * try-with-resources.
	 */
	private static PreparedStatement prepare(Connection connection, String sql, Object... values) throws SQLException {
		PreparedStatement ps = connection.prepareStatement(sql);
		for (int i = 0; i < values.length; i++) {
			ps.setObject(i + 1, values[i]);
		}
		return ps;
	}
}
