/*
 * Adds a salesman to shop_salesman_master for the logged-in shop. validate checks name, mobile
 * number and commission in order and stops at the first failure. execute requires the login key in
 * the session map, inserts one row stamped with today's date and marked active, and returns
 * success, error or login.
 */
package com.welbetra.add;

import com.opensymphony.xwork2.Action;
import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.db.GetDBConnection;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Map;

import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class AddNewSalesman extends ActionSupport implements SessionAware {

	private static final long serialVersionUID = 334132993497893432L;
	private SessionMap<String,Object> sessionMap;
	
	private String salesmanName;
	private String mobileNumber;
	private String address;
	private Float commissionPercentage;
	
public String execute() throws IOException
	{
		String result = Action.LOGIN;
		// Login is checked through the injected session map, not through the HTTP session
		// directly.
		if(getSessionMap() != null && getSessionMap().get("login") != null)
		{
			String shopId = (String) getSessionMap().get("shopId");
			String shopCode = (String) getSessionMap().get("shopCode");
			String db = (String) getSessionMap().get("db");
			Connection conn = null;
			PreparedStatement pstmt = null;
			
			try {
				
				conn = GetDBConnection.getDBConnection(db);
				
				// Get current date for add_date
				String currentDate = new java.text.SimpleDateFormat("dd-MM-yyyy").format(new java.util.Date());
				
				String query = "INSERT INTO shop_salesman_master ("
						+ "shop_id,shop_code,add_date,salesman_name,mobile_number,"
						+ "address,commission_percentage,active"
						+ ") VALUES ("
						+ "?,?,STR_TO_DATE(?,'%d-%m-%Y'),?,?,"
						+ "?,?,?)";
				
				pstmt = conn.prepareStatement(query);
				pstmt.setString(1, shopId);
				pstmt.setString(2, shopCode);
				pstmt.setString(3, currentDate);
				pstmt.setString(4, getSalesmanName().trim().toUpperCase());
				pstmt.setString(5, getMobileNumber().trim());
				// A missing address is stored as "NA".
				pstmt.setString(6, getAddress() != null ? getAddress().trim().toUpperCase() : "NA");
				// Stores 0 when no commission is given, although validate already rejects a null
				// value.
				pstmt.setFloat(7, getCommissionPercentage() != null ? getCommissionPercentage() : 0.0f);
				// Every new salesman is stored active as "Y".
				pstmt.setString(8, "Y");
				
				int rowInserted = pstmt.executeUpdate();
				
				if(rowInserted > 0)
				{
					addActionMessage("Salesman added successfully!");
					result = "success";
				}
				else
				{
					addActionError("Salesman not added. Please try again.");
					result = "error";
				}
				
			} catch(SQLException e) {
				addActionError(e.getErrorCode()+" || "+e.getMessage() +" || "+"Salesman not added!");
				result = "error";
			} finally {
				// Close failures are ignored so the result already chosen is returned.
				if(pstmt != null) {
					try {
						pstmt.close();
					} catch(SQLException e) {
					}
				}
				if(conn != null) {
					try {
						conn.close();
					} catch(SQLException e) {
					}
				}
			}
		}
		else
		{
			addActionMessage("Please Login First !!!");
			result = Action.LOGIN;
		}
		
		return result;
	}

	public void validate()
	{
		if(getSalesmanName() == null || getSalesmanName().trim().isEmpty())
			addActionError("Please provide salesman name!");
		
		// Only the length of the trimmed value is tested: 10 characters pass, 9 or 11 fail.
		if(!hasActionErrors() && (getMobileNumber() == null || getMobileNumber().trim().length() != 10))
			addActionError("Please provide valid 10-digit mobile number!");
		
		// Zero is accepted; only null and negative values are rejected.
		if(!hasActionErrors() && (getCommissionPercentage() == null || getCommissionPercentage() < 0))
			addActionError("Please provide valid commission percentage!");
	}

	@SuppressWarnings("unchecked")
	public void setSession(Map<String, Object> map) {
		sessionMap = (SessionMap<String, Object>)map;
	}

	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	public String getSalesmanName() {
		return salesmanName;
	}

	public void setSalesmanName(String salesmanName) {
		this.salesmanName = salesmanName;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Float getCommissionPercentage() {
		return commissionPercentage;
	}

	public void setCommissionPercentage(Float commissionPercentage) {
		this.commissionPercentage = commissionPercentage;
	}
}
