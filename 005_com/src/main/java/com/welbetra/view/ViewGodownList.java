/*
 * Struts action that lists the godowns of the shop in the logged-in session. Struts injects the
 * session through setSession. execute checks for the "login" key, reads shopId and db, queries
 * shop_godown_master and turns each row into a map in godownList, which the result view reads
 * through getGodownList. execute returns "success", returns "error" with an action error, or
 * returns "login" when the session has no login.
 */
package com.welbetra.view;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.db.GetDBConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class ViewGodownList extends ActionSupport implements SessionAware {
	private static final long serialVersionUID = 1L;
	private SessionMap<String, Object> sessionMap;
	/**
	 * Initialised empty so the view gets an empty list rather than null when the shop has no
	 * godowns; rows added before a failure stay in the list.
	 */
	private ArrayList<HashMap<String, String>> godownList = new ArrayList<>();

	public String execute() {
		String action = "login";
		// A null session and a missing "login" entry both lead to the "login" result; shopId and
		// db are read only after this check passes.
		if (getSessionMap() != null && getSessionMap().get("login") != null) {
			String shopId = (String) sessionMap.get("shopId");
			String db = (String) sessionMap.get("db");
			Connection con = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			try {
				con = GetDBConnection.getDBConnection(db);
				String strQry = "SELECT godown_id, godown_code, godown_name, godown_address FROM shop_godown_master WHERE shop_id = ? ORDER BY godown_code";
				ps = con.prepareStatement(strQry);
				ps.setString(1, shopId);
				rs = ps.executeQuery();
				// Each row becomes one map with the upper-case keys GODOWN_ID, GODOWN_CODE,
				// GODOWN_NAME and GODOWN_ADDRESS, in godown_code order, so the view must use these
				// keys.
				while (rs.next()) {
					HashMap<String, String> map = new HashMap<>();
					map.put("GODOWN_ID", rs.getString("godown_id"));
					map.put("GODOWN_CODE", rs.getString("godown_code"));
					map.put("GODOWN_NAME", rs.getString("godown_name"));
					map.put("GODOWN_ADDRESS", rs.getString("godown_address"));
					godownList.add(map);
				}
				action = "success";
			} catch (SQLException e) {
				action = "error";
				addActionError(e.getErrorCode() + " || " + e.getMessage() + " || Something Went Wrong!");
			} catch (Exception e) {
				action = "error";
				addActionError(e.getMessage() + " || Something Went Wrong!");
			} finally {
				// Resources close in the reverse order of opening, and each close swallows its own
				// SQLException, so a failed close neither changes the returned result nor skips
				// the next close.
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
				if (con != null) {
					try {
						con.close();
					} catch (SQLException e) {
					}
				}
			}
		} else {
			addActionMessage("Please Logout and Login again!");
			action = "login";
		}
		return action;
	}

	public ArrayList<HashMap<String, String>> getGodownList() {
		return godownList;
	}

	public void setGodownList(ArrayList<HashMap<String, String>> godownList) {
		this.godownList = godownList;
	}

	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}

	@Override
	public void setSession(Map<String, Object> session) {
		// The cast requires the injected map to be a SessionMap; any other Map implementation
		// throws ClassCastException here.
		this.sessionMap = (SessionMap<String, Object>) session;
	}

}
