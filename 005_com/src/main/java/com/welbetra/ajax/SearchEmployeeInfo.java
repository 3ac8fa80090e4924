/*
 * Searches the logged-in shop's employee records and returns the matches through
 * getEmployeeInfoList. Struts supplies the session through setSession, and key and searchOption
 * through their setters, before execute runs. execute needs a "login" entry in the session and
 * reads shopId, shopCode and the database name from it. It picks the column to match from
 * searchOption, runs a parameterised LIKE query and turns each row into an EmployeeInfoDAO with an
 * encrypted copy of the employee id.
 */
package com.welbetra.ajax;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.EmployeeInfoDAO;
import com.welbetra.cipher.EncryptionDecryption;
import com.welbetra.db.GetDBConnection;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

@SuppressWarnings({ "unchecked", "unused" })
public class SearchEmployeeInfo extends ActionSupport implements SessionAware {
	
	private static final long serialVersionUID = 6280306575341472031L;
	
	private String key;
	private String searchOption;
	private  SessionMap<String,Object> sessionMap;
	// Starts empty and non-null so execute can add to it directly, and the rows are read back
	// through the getter.
	private  List<EmployeeInfoDAO> employeeInfoList = new ArrayList<EmployeeInfoDAO>();
	
	
	public String execute() throws Exception {
		String result = LOGIN;
		if ( ( this.getSessionMap() != null)	&&  (  this.getSessionMap().get("login") != null) ) {
			
			/*Retrieving shopId and shopCode from SessionMap */
			String shopId= (String) this.getSessionMap().get("shopId");
			String shopCode = (String ) this.getSessionMap().get("shopCode");
			
			Connection connection = null;
			PreparedStatement preparedStatement = null;
			ResultSet resultSet = null;
			
			// key must be non-null here, because it is trimmed without a check.
			String actualKey = (this.getKey()).trim();
			String sql ="";
			
			// Any value other than the three recognised options, an empty string for example,
			// falls back to matching on the name column; searchOption itself must be non-null.
			if(this.getSearchOption().equals("BYNAME")){
				sql = "SELECT employee_id,employee_name,employee_mobile_number,employee_designation FROM shop_employee_master " +
									"WHERE employee_name LIKE ? " +
											"AND shop_id = ? " +
											"AND shop_code = ? ";
			}else if(this.getSearchOption().equals("BYMOBILENUMBER")){
				sql = "SELECT employee_id,employee_name,employee_mobile_number,employee_designation FROM shop_employee_master " +
									"WHERE employee_mobile_number LIKE ? " +
											"AND shop_id = ? " +
											"AND shop_code = ? ";
			}else if(this.getSearchOption().equals("BYDESIGNATION")){
				sql = "SELECT employee_id,employee_name,employee_mobile_number,employee_designation FROM shop_employee_master " +
									"WHERE employee_designation LIKE ? " +
											"AND shop_id = ? " +
											"AND shop_code = ? ";
			}else{
				sql = "SELECT employee_id,employee_name,employee_mobile_number,employee_designation FROM shop_employee_master " +
									"WHERE employee_name LIKE ? " +
											"AND shop_id = ? " +
											"AND shop_code = ? ";
			}
			String db =  (String) this.getSessionMap().get("db");
			
			try{
				
				connection = GetDBConnection.getDBConnection(db);
				preparedStatement = connection.prepareStatement(sql);
				// Wrapping the key in % gives a substring match, so "ram" becomes "%ram%" and
				// matches "Sriram" as well as "ramesh"; any % or _ the user types keeps its LIKE
				// meaning.
				preparedStatement.setString(1, "%" + actualKey + "%");
				preparedStatement.setString(2, shopId);
				preparedStatement.setString(3, shopCode);
				
				resultSet = preparedStatement.executeQuery();
				
				/* Move to the last row to count the results, then rewind */
				resultSet.last();
				// After last(), the row number of the final row equals the row count, and it is 0
				// for an empty result; the rewind that follows lets the loop start again from the
				// first row.
				int rowCount = resultSet.getRow();
				resultSet.beforeFirst();

				if(rowCount > 0){
					EmployeeInfoDAO empInfoDAO = null;
					while(resultSet.next()){
						empInfoDAO = new EmployeeInfoDAO();
						empInfoDAO.setEmployeeId(resultSet.getString(1));
						empInfoDAO.setEmployeeName(resultSet.getString(2));
						empInfoDAO.setEmployeeMobileNumber(resultSet.getString(3));
						empInfoDAO.setEmployeeDesignation(resultSet.getString(4));
						// Each row's key holds EncryptionDecryption.encrypt of its employee id,
						// next to the plain id.
						empInfoDAO.setKey(EncryptionDecryption.encrypt(resultSet.getString(1)));
						this.getEmployeeInfoList().add(empInfoDAO);
					}
				}
			}catch(SQLException e){
				// Query and I/O errors become action messages, not exceptions, and execution still
				// reaches SUCCESS, so the caller gets an empty or partial list with the message.
				this.addActionMessage(e.getErrorCode() + "||" +e.getMessage() + "|| SOME ERROR");
			}catch(IOException e){
				this.addActionMessage(e.getMessage() +  "|| SOME ERROR");
			}finally{
				// Resources close in the reverse order of opening, and close failures are ignored
				// so the rest still close.
				if(resultSet != null){
					try {
						resultSet.close();
						resultSet = null;
					} catch (SQLException e) {
					}
				}
				if(preparedStatement != null){
					try {
						preparedStatement.close();
						preparedStatement = null;
					} catch (SQLException e) {
					}
				}
				if(connection != null){
					try {
						connection.close();
						connection = null;
					} catch (SQLException e) {
					}
				}
			}
			result = SUCCESS;
		}else{
			// With no session map or no "login" entry, no query runs.
			this.addActionMessage("Please Logout and Login again !");
			result = LOGIN;
		}
		return result;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}


	public List<EmployeeInfoDAO> getEmployeeInfoList() {
		return employeeInfoList;
	}

	public void setEmployeeInfoList(List<EmployeeInfoDAO> employeeInfoList) {
		this.employeeInfoList = employeeInfoList;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getSearchOption() {
		return searchOption;
	}

	public void setSearchOption(String searchOption) {
		this.searchOption = searchOption;
	}

	public  SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}

	@Override
	public void setSession(Map<String, Object> map) {
		// Struts calls this on SessionAware actions before execute; the cast expects the framework
		// to pass a SessionMap.
		sessionMap = (SessionMap<String, Object>) map;
	}
	
	
	
}
