/*
 * Struts action that records a customer's opening balance for the shop held in the session. The
 * customer id arrives encrypted in key and is decrypted before any query. execute looks up an
 * existing balance row for that customer, shop id and shop code. If one exists, it updates the
 * opening fields; otherwise it inserts a new row whose closing fields get the same date, time and
 * amount as the opening ones. validate requires a date and an amount, and all statements share one
 * connection that is closed in finally.
 */
package com.welbetra.update;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.cipher.EncryptionDecryption;
import com.welbetra.db.GetDBConnection;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.util.Date;
import java.util.Map;

import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class UpdateCustOpeningBalance extends ActionSupport implements SessionAware{

	private static final long serialVersionUID = -1793856353673931057L;

	/**
	 * This holds the customer id in encrypted form; it is decrypted at 456 and used in every WHERE
	 * clause and in the insert.
	 */
	private String key;
	
	private SessionMap<String, Object> sessionMap;
	
	/**
	 * The date must be written as day-month-four-digit-year with hyphens, to match the '%d-%m-%Y'
	 * pattern given to STR_TO_DATE in both statements.
	 */
	private String openingBalanceDate;
	
	/**
	 * setFloat unboxes this value, so it must be non-null by the time execute runs.
	 */
	private Float amount;
	
	private String custName;
	
	private String custAddress;
	
	public String execute() {
		
		String iReturn="login";
		
		if(getSessionMap()!=null && getSessionMap().get("login")!=null) {
			
			String fullUserName = (String)getSessionMap().get("userFullName");
			String splitUserName[] = new String[5];
			String updatedBy = "";
			try {
				// updatedBy becomes the text before the first space, so "A B" gives "A"; if the
				// session name is null, split throws and the catch sets updatedBy to that null.
				splitUserName = fullUserName.split(" ");
				updatedBy = splitUserName[0];
			} catch(Exception e) {
				updatedBy = fullUserName;
			}	
			
			Date date = new Date();
			
			long t = date.getTime();
						
			// The Time is built from the current millisecond clock, so the row records the
			// server's time of day when the request ran.
			Time time = new Time(t);
			
			String custId = EncryptionDecryption.decrypt(this.getKey());
			
			String shopId = (String)getSessionMap().get("shopId");
			
			String shopCode = (String)getSessionMap().get("shopCode");
			
			Connection connection = null;
			
			PreparedStatement preparedStatement = null;
			
			ResultSet  resultSet = null;
			
			String sql = "";
			
			String db = (String)getSessionMap().get("db");

			try {
				
				connection = GetDBConnection.getDBConnection(db);
				
				sql = "SELECT  * FROM shop_cust_close_open_bal_master WHERE customer_id = ? AND shop_id = ? AND shop_code = ? ";
				
				preparedStatement = connection.prepareStatement(sql);
				preparedStatement.setString(1, custId);
				preparedStatement.setString(2, shopId);
				preparedStatement.setString(3, shopCode);
				resultSet = preparedStatement.executeQuery();
				
				boolean isAdded = false;
				
				// Only the existence of a row matters here; none of its columns are read.
				if(resultSet.next()) {
					isAdded = true;
				}
				
				// The lookup statement is closed at this point so preparedStatement can hold the
				// update or insert; finally then closes only what is still open.
				if (resultSet != null) {
					resultSet.close();
					resultSet = null;
				}
				if (preparedStatement != null) {
					preparedStatement.close();
					preparedStatement = null;
				}
				
				if(isAdded) {
				
					// Only the opening date, opening time, opening balance and updated_by change;
					// the closing columns stay as they were.
					sql = "UPDATE shop_cust_close_open_bal_master SET opening_bal_update_date = STR_TO_DATE(?,'%d-%m-%Y')"
							+ ",opening_bal_update_time = ?,opening_balance = ?,updated_by = ? WHERE shop_id = ? AND shop_code = ?"
							+ " AND customer_id = ? ";
					
					preparedStatement = connection.prepareStatement(sql);
					preparedStatement.setString(1, this.getOpeningBalanceDate());
					preparedStatement.setTime(2, time);
					preparedStatement.setFloat(3, this.getAmount());
					preparedStatement.setString(4, updatedBy);
					preparedStatement.setString(5, shopId);
					preparedStatement.setString(6, shopCode);
					preparedStatement.setString(7, custId);
					
					int i = preparedStatement.executeUpdate();
					// If no row changes, iReturn keeps its initial "login" value and no message is
					// added.
					if(i > 0) {
						iReturn = "success";
						addActionMessage("OPEING BALANCE UPDATED SUCCESSFULLY!");
					}
				} else {
					// Both the opening and the closing fields are seeded from the same date
					// string, time and amount, so a new customer starts with equal balances.
					sql = "INSERT INTO shop_cust_close_open_bal_master (customer_id,shop_id,shop_code,customer_name,"
							+ "opening_bal_update_date,opening_bal_update_time,opening_balance,closing_bal_update_date,"
							+ "cloasing_bal_update_time,cloasing_balance,updated_by) VALUES (?,?,?,?,STR_TO_DATE(?,'%d-%m-%Y'),?,?,STR_TO_DATE(?,'%d-%m-%Y'),?,?,?)";
					
					preparedStatement = connection.prepareStatement(sql);
					// The customer id is parsed to an int for the insert but bound as a string in
					// the other statements; a non-numeric id throws NumberFormatException, which
					// neither catch handles.
					preparedStatement.setInt(1, Integer.parseInt(custId));
					preparedStatement.setString(2, shopId);
					preparedStatement.setString(3, shopCode);
					preparedStatement.setString(4, this.getCustName());
					preparedStatement.setString(5, this.getOpeningBalanceDate());
					preparedStatement.setTime(6, time);
					preparedStatement.setFloat(7, this.getAmount());
					preparedStatement.setString(8, this.getOpeningBalanceDate());
					preparedStatement.setTime(9, time);
					preparedStatement.setFloat(10, this.getAmount());
					preparedStatement.setString(11, updatedBy);
					
					int i = preparedStatement.executeUpdate();
					if(i > 0) {
						iReturn = "success";
						addActionMessage("OPENING BALANCE FOR CUSTOMER "+this.getCustName()+" UPDATED SUCCESSFULLY!");
					}
				}
				
			} catch(SQLException sqlException) {
				iReturn = "error";
				// The user sees the vendor error code and message joined by "||".
				addActionError(sqlException.getErrorCode()+"||"+sqlException.getMessage()+"|| SOME ERROR");
			} catch(IOException e) {
				iReturn = "error";
				addActionError(e.getMessage()+"|| SOME ERROR");
			} finally {
				if (resultSet != null) {
					try {
						resultSet.close();
						resultSet = null;
					} catch (SQLException sqlException) {
						// ignore
					}
				}
				if (preparedStatement != null) {
					try {
						preparedStatement.close();
						preparedStatement = null;
					} catch (SQLException sqlException) {
						// ignore
					}
				}
				if (connection != null) {
					try {
						connection.close();
						connection = null;
					} catch (SQLException sqlException) {
						// ignore
					}
				}
			}
		} else {
			addActionMessage("Please Login First !!!");
			iReturn = "login";
		}
		return iReturn;
	}
	
	@SuppressWarnings("deprecation")
	public void validate() {
		// The amount is checked only when the date is present, so at most one error message
		// appears.
		if(this.getOpeningBalanceDate() == null || this.getOpeningBalanceDate().equals("")) {
			addActionError("Pease provide opeing balance date!");
		}
		if(!this.hasActionErrors()) {
			if(this.getAmount() == null || this.getAmount().equals("")) {
				addActionError("Please provide correct amount!");
			}
		}
	}

	
	public String getKey() {
		
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	
	public String getOpeningBalanceDate() {
		return openingBalanceDate;
	}

	
	public void setOpeningBalanceDate(String openingBalanceDate) {
		this.openingBalanceDate = openingBalanceDate;
	}

	
	public Float getAmount() {
		return amount;
	}

	
	public void setAmount(Float amount) {
		this.amount = amount;
	}

	
	public String getCustName() {
		return custName;
	}

	
	public void setCustName(String custName) {
		this.custName = custName;
	}

	
	public String getCustAddress() {
		return custAddress;
	}

	
	public void setCustAddress(String custAddress) {
		this.custAddress = custAddress;
	}

	
	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	
	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}

	@Override
	public void setSession(Map<String, Object> map) {
		// The cast assumes the framework supplies a SessionMap, as the typed sessionMap field
		// requires.
		this.sessionMap = (SessionMap<String, Object>) map;
	}
}
