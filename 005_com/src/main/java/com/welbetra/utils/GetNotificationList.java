/*
 * Reads the shop's due reminders in one query and copies them, column by column, into
 * CustomerPaymentReminderDetailsDAO objects. The database formats the dates as text before
 * returning them. A missing connection or an error returns the list built so far, which is empty
 * unless the failure came in the middle of reading.
 */
package com.welbetra.utils;

import com.welbetra.DAO.CustomerPaymentReminderDetailsDAO;
import com.welbetra.db.GetDBConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import org.apache.struts2.dispatcher.SessionMap;

/**
 * The customer payment reminders that are due: those whose promised payment date is today or
 * past, oldest first. Shown after login and on the notifications page.
 */
public class GetNotificationList {

	public static ArrayList<CustomerPaymentReminderDetailsDAO> getCustPaymentReminderList(SessionMap<String, Object> sessionMap) {
		ArrayList<CustomerPaymentReminderDetailsDAO> list = new ArrayList<CustomerPaymentReminderDetailsDAO>();
		// CURDATE() is the database server's date, so whether a reminder is due follows that
		// server's clock. The ORDER BY works on the real date column, because sorting the
		// formatted day-month-year text would mix up months and years.
		String sql = "SELECT customer_name,customer_mobile_number,outstanding_amount,DATE_FORMAT(reminder_add_date,'%d-%m-%Y'),"
				+ "DATE_FORMAT(payment_promise_date,'%d-%m-%Y'),comments FROM shop_customer_payment_reminder_master "
				+ "WHERE shop_id = ? AND shop_code = ? AND payment_promise_date <= CURDATE() ORDER BY payment_promise_date";
		try (Connection connection = GetDBConnection.getDBConnection((String) sessionMap.get("db"))) {
			if (connection == null) {
				return list;
			}
			try (PreparedStatement preparedStatement = connection.prepareStatement(sql)) {
				preparedStatement.setString(1, (String) sessionMap.get("shopId"));
				preparedStatement.setString(2, (String) sessionMap.get("shopCode"));
				try (ResultSet resultSet = preparedStatement.executeQuery()) {
					while (resultSet.next()) {
						CustomerPaymentReminderDetailsDAO dao = new CustomerPaymentReminderDetailsDAO();
						dao.setCustomerName(resultSet.getString(1));
						dao.setCustomerMobileNumber(resultSet.getString(2));
						// getFloat gives 0 for a NULL outstanding amount.
						dao.setOutstandingAmount(resultSet.getFloat(3));
						// Both dates are set as ready-made dd-mm-yyyy text, so no date parsing is
						// needed here.
						dao.setPaymentReminderAddDate(resultSet.getString(4));
						dao.setPaymentPromiseDate(resultSet.getString(5));
						dao.setComments(resultSet.getString(6));
						list.add(dao);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
