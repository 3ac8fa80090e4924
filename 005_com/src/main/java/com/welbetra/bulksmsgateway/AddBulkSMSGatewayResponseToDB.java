/*
 * Parses a BulkSMSGateway JSON reply and inserts one messagedetails row for the sent message,
 * reporting the outcome in a two-key map. The connection comes from the database name held in the
 * session under "db". If the connection, the JSON parsing or the insert fails, DBADDED stays FALSE
 * and MESSAGE holds the exception's message.
 */
package com.welbetra.bulksmsgateway;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.welbetra.db.GetDBConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.struts2.dispatcher.SessionMap;

/**
 * Records a BulkSMSGateway reply as one messagedetails row. DBADDED is "TRUE" when the row was
 * written; MESSAGE tells the remaining credits or the failure.
 */
public class AddBulkSMSGatewayResponseToDB {

	public Map<String, String> addBulkSMSGatewayResponseToDB(SessionMap<String, Object> sessionMap, String response,
			String mobileNumber, String provider, String senderId, String message, String cause) {
		Map<String, String> details = new HashMap<String, String>();
		// Set before any work, so every exception path still returns FALSE.
		details.put("DBADDED", "FALSE");
		try (Connection connection = GetDBConnection.getDBConnection((String) sessionMap.get("db"))) {
			BulkSMSGatewayMessageReplyPojo reply = new ObjectMapper()
					.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
					.readValue(response, BulkSMSGatewayMessageReplyPojo.class);
			try (PreparedStatement ps = connection.prepareStatement(
					"insert into messagedetails (datetime,mobilenumber,senderid,status,batchid,messagecost,content,messagetype) values (?,?,?,?,?,?,?,?)")) {
				// The timestamp is stored as text, day first, with a 24-hour clock.
				ps.setString(1, new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date()));
				ps.setString(2, mobileNumber);
				ps.setString(3, senderId);
				ps.setString(4, reply.getStatus());
				// The provider name goes into the batchid column, and the reply's message count
				// goes into messagecost.
				ps.setString(5, provider);
				ps.setString(6, reply.getMsgcount());
				ps.setString(7, message);
				// cause is trimmed and upper-cased for messagetype; a null cause throws here,
				// before the insert, so DBADDED stays FALSE.
				ps.setString(8, cause.trim().toUpperCase());
				ps.executeUpdate();
			}
			// Reached only after executeUpdate returns without an exception.
			details.put("DBADDED", "TRUE");
			details.put("MESSAGE", " Remaining credits: " + reply.getRemainingcredits());
		} catch (Exception e) {
			// String.valueOf turns a null exception message into the text "null" rather than a
			// null map value.
			details.put("MESSAGE", String.valueOf(e.getMessage()));
		}
		return details;
	}
}
