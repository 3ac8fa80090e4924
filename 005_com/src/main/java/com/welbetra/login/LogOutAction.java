/*
 * Ends a user's login. If a session was injected, it sets that user's row in the users table to
 * UNLOCKED through the "rlbilling" connection. It then closes the statement and connection and
 * invalidates the session. SQL and I/O failures become action errors, and the method returns
 * SUCCESS either way.
 */
package com.welbetra.login;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.db.GetDBConnection;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Map;

import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class LogOutAction extends ActionSupport implements SessionAware {

	private static final long serialVersionUID = -1104285256434721989L;
	private SessionMap<String, Object> sessionMap;

	public String execute() {
		setSession(sessionMap);
		// When no session was injected, nothing is updated and nothing is invalidated.
		if (sessionMap != null) {
			Connection con = null;
			PreparedStatement preparedStmt = null;
			String updateQuery = "", userName = (String) sessionMap
					.get("username"), dbHostName = "";
			dbHostName = "rlbilling";
			try {
				new GetDBConnection();
				con = GetDBConnection.getDBConnection(dbHostName);
				// The update runs only if a connection was obtained and the session holds a
				// "username" value; the name is trimmed before binding.
				if (con != null && userName != null) {

					// unlock the account so the user can log in again
					updateQuery = "update users set accountstatus='UNLOCKED' where username=?";

					preparedStmt = con.prepareStatement(updateQuery);
					preparedStmt.setString(1, userName.trim());
					preparedStmt.executeUpdate();
				}
			} catch (SQLException e) {
				// Only the vendor error code is recorded here, not the exception message.
				addActionError(String.valueOf(e.getErrorCode()) + "| Connection Error !!!");
			} catch (IOException e) {
				addActionError(e.getMessage() + "| Connection Error !!!");
			} finally {
				if (preparedStmt != null) {
					try {
						preparedStmt.close();
					} catch (SQLException e) {
					}
				}
				if (con != null) {
					try {
						con.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				// Sitting in finally, invalidation happens even when the update throws.
				sessionMap.invalidate();
			}
		}
		return SUCCESS;
	}

	@Override
	public void setSession(Map<String, Object> map) {
		sessionMap = (SessionMap<String, Object>) map;

	}
}
