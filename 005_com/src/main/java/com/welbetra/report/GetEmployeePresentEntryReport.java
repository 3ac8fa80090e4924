/*
 * Lists a shop's employee attendance entries whose marking date falls between two day-month-year
 * dates, optionally narrowed to employee names containing a given fragment. execute reads the
 * login flag, shop id, shop code and database name from the session map that Struts injects
 * through setSession, so that must happen first. Each row becomes an EmployeePresentDetailsDAO
 * carrying an encrypted key made from its entry id and employee id. The rows are collected in
 * employeePresentDetailsDAOList for the result page, and an empty result is reported as an error.
 */
package com.welbetra.report;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.EmployeePresentDetailsDAO;
import com.welbetra.cipher.EncryptionDecryption;
import com.welbetra.db.GetDBConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class GetEmployeePresentEntryReport extends ActionSupport implements SessionAware{

	private static final long serialVersionUID = 663470450572349982L;
	
	
	private SessionMap<String, Object> sessionMap;
	private String fromDate;
	private String toDate;
	private String employeeName;
	
	/**
	 * Package-private and starting empty; execute appends to it and the page reads it through the
	 * getter.
	 */
	List<EmployeePresentDetailsDAO> employeePresentDetailsDAOList = new ArrayList<EmployeePresentDetailsDAO>();

	public String execute() {
		
		String result = "login";
		// The login check uses the injected session map, so without setSession having run the user
		// always gets the error result.
		if (getSessionMap() != null && getSessionMap().get("login") != null) {

			Connection connection = null;
			PreparedStatement preparedStatement = null;
			ResultSet resultSet = null;
			String shopId = (String) getSessionMap().get("shopId");
			String shopCode = (String) getSessionMap().get("shopCode");
			String sql = "";
			String db = (String) getSessionMap().get("db");

			try {

				connection = GetDBConnection.getDBConnection(db);

				sql = "SELECT entry_id,DATE_FORMAT(marking_date,'%d-%m-%Y'),employee_id,employee_name,type_of_marking,details,entry_by FROM shop_employee_presenty_details WHERE marking_date BETWEEN STR_TO_DATE(?,'%d-%m-%Y') AND STR_TO_DATE(?,'%d-%m-%Y') AND shop_id = ? AND shop_code = ? AND employee_name LIKE ? ";

				preparedStatement = connection.prepareStatement(sql);

				preparedStatement.setString(1, getFromDate());
				preparedStatement.setString(2, getToDate());
				preparedStatement.setString(3, shopId);
				preparedStatement.setString(4, shopCode);
				// The name is trimmed and matched anywhere, so " ann " binds "%ann%"; a blank name
				// binds "%", which matches any non-null employee_name.
				if(getEmployeeName()!=null && !getEmployeeName().trim().isEmpty()){
					preparedStatement.setString(5,"%"+getEmployeeName().trim()+"%");
				}else{
					preparedStatement.setString(5,"%");
				}
				
				resultSet = preparedStatement.executeQuery();
				// The row count is found by jumping to the last row and reading its number, then
				// rewinding so the loop below starts at the first row.
				resultSet.last();
				int size=resultSet.getRow();
				resultSet.beforeFirst();
				// Zero rows returns error with a message instead of an empty success page.
				if(size>0){
					while (resultSet.next()) {

						EmployeePresentDetailsDAO employeePresentDetailsDAO = new EmployeePresentDetailsDAO();
						employeePresentDetailsDAO.setEntryId(resultSet.getString(1));
						employeePresentDetailsDAO.setMarkingDate(resultSet.getString(2));
						employeePresentDetailsDAO.setEmployeeId(resultSet.getString(3));
						employeePresentDetailsDAO.setEmployeeName(resultSet.getString(4));
						employeePresentDetailsDAO.setTypeOfMarking(resultSet.getString(5));
						employeePresentDetailsDAO.setDetails(resultSet.getString(6));
						employeePresentDetailsDAO.setEntryBy(resultSet.getString(7));
						// The key encrypts the entry id and employee id joined by "#", so entry
						// "17" for employee "E5" encrypts "17#E5".
						employeePresentDetailsDAO.setKey(EncryptionDecryption.encrypt(resultSet.getString(1)+"#"+resultSet.getString(3)));
						
						getEmployeePresentDetailsDAOList().add(employeePresentDetailsDAO);
					}// End of while
					result = "success";
				}else{
					result = "error";
					addActionError("Details not found for provided dates!");
				}
				

			}catch (SQLException e) {
				result = "error";
				addActionError(e.getErrorCode() + " || "
						                    + e.getMessage() + " || Present entry details not added !");
			} catch (Exception e) {
				result = "error";
				addActionError(e.getMessage() + " || Present entry not added !");
			} finally {
				// Closed in reverse order of opening; close failures are ignored so the later
				// closes still run.
				if (resultSet != null) {
					try {
						resultSet.close();
						resultSet = null;
					} catch (SQLException e) {
						;
					}
				}
				if (preparedStatement != null) {
					try {
						preparedStatement.close();
						preparedStatement = null;
					} catch (SQLException e) {
						;
					}
				}
				if (connection != null) {
					try {
						connection.close();
						connection = null;
					} catch (SQLException e) {
						;
					}
				}
			}

		} else {
			// A missing session or login flag returns error, not login, together with this
			// message.
			addActionMessage("Please Logout and Login again !");
			result = "error";
		}

		return result;
	}

	public String getFromDate() {
		return fromDate;
	}

	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}

	public String getToDate() {
		return toDate;
	}

	public void setToDate(String toDate) {
		this.toDate = toDate;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public List<EmployeePresentDetailsDAO> getEmployeePresentDetailsDAOList() {
		return employeePresentDetailsDAOList;
	}

	public void setEmployeePresentDetailsDAOList(
			List<EmployeePresentDetailsDAO> employeePresentDetailsDAOList) {
		this.employeePresentDetailsDAOList = employeePresentDetailsDAOList;
	}

	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}

	@Override
	public void setSession(Map<String, Object> map) {
		// Struts calls this before execute; the cast relies on the map being its SessionMap type.
		this.sessionMap = (SessionMap) map;
		
	}

	public String getEmployeeName() {
		return employeeName;
	}

	public void setEmployeeName(String employeeName) {
		this.employeeName = employeeName;
	}


}
