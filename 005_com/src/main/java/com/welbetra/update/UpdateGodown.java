/*
 * Edits one godown row of the logged-in shop from a Struts form. validate requires a code made
 * only of letters, digits and spaces. Only when that code differs from originalGodownCode does
 * validate count the shop's other godowns that already use it, and it then requires a name and an
 * address. execute needs a login session and writes code, name and address trimmed and
 * upper-cased. It returns success only when a row was updated. Both methods read db, shopId and
 * shopCode from the session.
 */
package com.welbetra.update;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.db.GetDBConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class UpdateGodown extends ActionSupport implements SessionAware {

	private static final long serialVersionUID = 1L;
	private SessionMap<String, Object> sessionMap;

	private String godownId;
	private String godownCode;
	private String godownName;
	private String godownAddress;
	/**
	 * The godown's code before the edit, sent back with the form. When the new code equals it,
	 * ignoring case and surrounding spaces, the duplicate query is skipped.
	 */
	private String originalGodownCode;

	
	/**
	 * The WHERE clause pairs godownId with the session's shopId and shopCode, so an id from
	 * another shop updates nothing and gives error.
	 */
	public String execute() {
		String result = "login";
		if (getSessionMap() == null
				|| getSessionMap().get("login") == null) {
			addActionMessage("Please Logout and Login again!");
			return "login";
		}

		String shopId = (String) getSessionMap().get("shopId");
		String shopCode = (String) getSessionMap().get("shopCode");

		Connection connection = null;
		PreparedStatement preparedStatement = null;
		int rowCount;

		String db = (String) getSessionMap().get("db");

		try {
			connection = GetDBConnection.getDBConnection(db);
			String sql = "UPDATE shop_godown_master SET godown_code = ?, godown_name = ?, godown_address = ? "
					+ "WHERE godown_id = ? AND shop_id = ? AND shop_code = ?";
			
			preparedStatement = connection.prepareStatement(sql);
			// Values are stored trimmed and upper-cased, the same form in which validate compares
			// and looks up the code.
			preparedStatement.setString(1, getGodownCode().trim().toUpperCase());
			preparedStatement.setString(2, getGodownName().trim().toUpperCase());
			preparedStatement.setString(3, getGodownAddress().trim().toUpperCase());
			preparedStatement.setString(4, getGodownId());
			preparedStatement.setString(5, shopId);
			preparedStatement.setString(6, shopCode);

			rowCount = preparedStatement.executeUpdate();
			if (rowCount > 0) {
				result = "success";
				addActionMessage("Godown details updated successfully!");
			} else {
				result = "error";
				addActionError("Godown details not updated! Please try again!");
			}

		} catch (SQLException e) {
			result = "error";
			addActionError(e.getErrorCode() + " || " + e.getMessage() + " || Something Went Wrong!");
		} catch (Exception e) {
			result = "error";
			addActionError(e.getMessage() + " || Something Went Wrong!");
		} finally {
			// Statement and connection are closed separately, each swallowing its own exception,
			// so a failed statement close still lets the connection close.
			if (preparedStatement != null) { try { preparedStatement.close(); } catch (SQLException sqlEx) {} }
			if (connection != null) { try { connection.close(); } catch (SQLException sqlEx) {} }
		}

		return result;
	}

	public void validate() {
		if (getGodownCode() == null || getGodownCode().trim().equals("")) {
			addActionError("Please provide godown code!");
		}
		if (!hasActionErrors()) {
		    // Flags any character other than letters, digits and spaces
		    Pattern p = Pattern.compile("[^A-Z0-9 ]", Pattern.CASE_INSENSITIVE);
		    Matcher m = p.matcher(getGodownCode().trim().toUpperCase());

		    // find stops at the first disallowed character, so a code such as AB-1 is rejected
		    // because of the dash.
		    boolean res = m.find();

		    if (res) {
		        addActionError("Godown Code Cannot contain spaces and special characters!");
		    }
		}
		
		if (!hasActionErrors()) {
		    String currentGodownCode = getGodownCode().trim().toUpperCase();
		    String oldGodownCode = getOriginalGodownCode();
		    // A missing original code counts as empty, so any non-empty new code triggers the
		    // duplicate query.
		    if (oldGodownCode == null) {
		        oldGodownCode = "";
		    }
		    
		    // Only check for duplicates if the godown code has actually been changed
		    if (!currentGodownCode.equals(oldGodownCode.trim().toUpperCase())) {
		        Connection connection = null;
		        PreparedStatement preparedStatement = null;
		        ResultSet resultSet = null;
		        String db = (String) getSessionMap().get("db");
		        String shopId = (String) getSessionMap().get("shopId");
		        String shopCode = (String) getSessionMap().get("shopCode");

		        try {
		            connection = GetDBConnection.getDBConnection(db);
		            // Counts godowns of the same shop that have this code, leaving out the one
		            // being edited; any count above zero is a duplicate.
		            String sql = "SELECT COUNT(*) FROM shop_godown_master WHERE godown_code = ? AND godown_id != ? AND shop_id = ? AND shop_code = ?";

		            preparedStatement = connection.prepareStatement(sql);
		            preparedStatement.setString(1, currentGodownCode);
		            preparedStatement.setString(2, getGodownId()); // Exclude current godown
		            preparedStatement.setString(3, shopId);
		            preparedStatement.setString(4, shopCode);
		            resultSet = preparedStatement.executeQuery();

		            if (resultSet.next()) {
		                int count = resultSet.getInt(1);
		                if (count > 0) {
		                    addActionError("Godown with provided code is already added!");
		                }
		            }
		        } catch (Exception e) {
		            // Any failure during the lookup, such as no connection, is recorded as an
		            // error, so validation fails and the update does not run.
		            addActionError("Error checking godown code availability!");
		        } finally {
		            if (resultSet != null) { try { resultSet.close(); } catch (SQLException sqlEx) {} }
		            if (preparedStatement != null) { try { preparedStatement.close(); } catch (SQLException sqlEx) {} }
		            if (connection != null) { try { connection.close(); } catch (SQLException sqlEx) {} }
		        }
		    }
		}
		
		// Name and address are trimmed before the emptiness test, so whitespace-only values are
		// rejected.
		if (!hasActionErrors() && (getGodownName() == null || getGodownName().trim().equals(""))) {
			addActionError("Please provide godown name!");
		}

		if (!hasActionErrors() && (getGodownAddress() == null || getGodownAddress().trim().equals(""))) {
			addActionError("Please provide godown address!");
		}
	}

	public String getGodownId() { return godownId; }
	public void setGodownId(String godownId) { this.godownId = godownId; }

	public String getGodownCode() { return godownCode; }
	public void setGodownCode(String godownCode) { this.godownCode = godownCode; }

	public String getGodownName() { return godownName; }
	public void setGodownName(String godownName) { this.godownName = godownName; }

	public String getGodownAddress() { return godownAddress; }
	public void setGodownAddress(String godownAddress) { this.godownAddress = godownAddress; }

	public String getOriginalGodownCode() { return originalGodownCode; }
	public void setOriginalGodownCode(String originalGodownCode) { this.originalGodownCode = originalGodownCode; }
	
	public SessionMap<String, Object> getSessionMap() { return sessionMap; }
	public void setSessionMap(SessionMap<String, Object> sessionMap) { this.sessionMap = sessionMap; }

	/**
	 * Struts injects the session here; the cast requires the supplied map to be a SessionMap.
	 */
	@Override
	public void setSession(Map<String, Object> map) {
		sessionMap = (SessionMap<String, Object>) map;
	}
}
