/*
 * Loads one employee's stored details so an edit form can be filled in. Struts must inject the
 * session through setSession before execute runs, because every read of the login flag, shop id,
 * shop code, database name and designation list goes through sessionMap. execute decrypts the key
 * parameter into an employee id and reads that employee's row from shop_employee_master, limited
 * to the logged-in shop. It then copies the columns into the bean properties the page reads. It
 * returns SUCCESS when a row is found, ERROR with an action error when none is found, "error" when
 * the database fails, and "login" when there is no logged-in session.
 */
package com.welbetra.jspRedirect;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.cipher.EncryptionDecryption;
import com.welbetra.db.GetDBConnection;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class UpdateEmployeeDetailsJsp extends ActionSupport implements SessionAware{

	private static final long serialVersionUID = -2516016896965191653L;
	private String key;
	private String employeeName;
	private String employeeMobileNumber;
	private String address;
	private String birthDate;
	private String employeeId;
	private File employeeImage;
	/**
	 * Starts as an empty LinkedHashMap, but execute replaces it with the session's
	 * "designationlist" value, which is null if that key is missing.
	 */
	private HashMap<String, String> designationList = new LinkedHashMap<>();
	private String employeePANNumber;
	private String employeeAADHARNumber;
	private String employeeBankName;
	private String employeeAccNumber;
	private String employeeBankBranch;
	private String employeeIFSCCode;
	private String designation;
	private String addSideBarJs;
	private SessionMap<String, Object> sessionMap;
	
	public String execute() {

		// Stays "login" unless the session check passes and the query branch assigns another
		// result.
		String result = "login";
		// getSessionMap() is null when setSession was never called, so this check also covers a
		// missing injection.
		if(getSessionMap() != null && getSessionMap().get("login") != null) {
			setDesignationList((HashMap<String, String>)getSessionMap().get("designationlist"));
			// Set only on the logged-in path; the not-logged-in path leaves it null.
			setAddSideBarJs("FALSE");
			String shopId = (String) getSessionMap().get("shopId");
			String shopCode = (String) getSessionMap().get("shopCode");
			
			// The decrypted id is kept in this local, so execute never fills the employeeId field
			// and getEmployeeId returns only a value bound from the request.
			String employeeId = EncryptionDecryption.decrypt(getKey());
			
			Connection con = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			String  sql = "";
			// The session's database name decides which database GetDBConnection connects to.
			String db = (String) getSessionMap().get("db");
			try {
				con = GetDBConnection.getDBConnection(db);
	
				// DATE_FORMAT with '%d-%m-%Y' returns the birth date as day-month-year text, so
				// 1990-03-07 becomes "07-03-1990". Filtering on shop_id and shop_code as well
				// limits the lookup to the current shop's employees.
				sql = "SELECT employee_name,employee_mobile_number,employee_address,DATE_FORMAT(employee_birth_date,'%d-%m-%Y')"
						+ ",employee_aadhar_number,employee_pan_number,employee_bank_name,employee_bank_acc_number"
						+ ",employee_bank_ifsc_code,employee_bank_branch,employee_designation "
						+ "FROM shop_employee_master WHERE employee_id = ? AND shop_id = ? AND shop_code = ? ";
				ps = con.prepareStatement(sql);
				ps.setString(1,employeeId);
				ps.setString(2,shopId);
				ps.setString(3,shopCode);
				rs = ps.executeQuery();

				// Only the first matching row is read. Columns are read by position, so the setter
				// order must follow the SELECT list.
				if (rs.next()) {
					setEmployeeName(rs.getString(1));
					setEmployeeMobileNumber(rs.getString(2));
					setAddress(rs.getString(3));
					setBirthDate(rs.getString(4));
					setEmployeeAADHARNumber(rs.getString(5));
					setEmployeePANNumber(rs.getString(6));
					setEmployeeBankName(rs.getString(7));
					setEmployeeAccNumber(rs.getString(8));
					setEmployeeIFSCCode(rs.getString(9));
					setEmployeeBankBranch(rs.getString(10));
					setDesignation(rs.getString(11));
					result = SUCCESS;	

				} else {
					// A missing row is reported as an action error, while the catch blocks below
					// report action messages.
					result = ERROR;
					addActionError("Details not found! Please try again!");
				}
			} catch (SQLException e) {
				result = "error";
				// For error code 1054 and message "X", this adds the message "1054||X|| SOME
				// ERROR".
				addActionMessage(e.getErrorCode() + "||" + e.getMessage() + "|| SOME ERROR");
			} catch (IOException e) {
				result = "error";
				addActionMessage(e.getMessage() + "|| SOME ERROR");
			} finally {
				if (rs != null) {
					try {
						rs.close();
						rs = null;
					} catch (SQLException e) {
					}
				}

				if (ps != null) {
					try {
						ps.close();
						ps = null;
					} catch (SQLException e) {
					}
				}

				if (con != null) {
					try {
						con.close();
						con = null;
					} catch (SQLException e) {
					}
				}
	
	
			}
		
		}
		else {
			addActionMessage("Please Logout and Login again !");
			result = "login";
		}
		return result;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getEmployeeName() {
		return employeeName;
	}

	public void setEmployeeName(String employeeName) {
		this.employeeName = employeeName;
	}

	public String getEmployeeMobileNumber() {
		return employeeMobileNumber;
	}

	public void setEmployeeMobileNumber(String employeeMobileNumber) {
		this.employeeMobileNumber = employeeMobileNumber;
	}

	public String getEmployeeId() {
		return employeeId;
	}

	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
	}

	public File getEmployeeImage() {
		return employeeImage;
	}

	public void setEmployeeImage(File employeeImage) {
		this.employeeImage = employeeImage;
	}

	public HashMap<String, String> getDesignationList() {
		return designationList;
	}

	public void setDesignationList(HashMap<String, String> designationList) {
		this.designationList = designationList;
	}

	public String getEmployeePANNumber() {
		return employeePANNumber;
	}

	public void setEmployeePANNumber(String employeePANNumber) {
		this.employeePANNumber = employeePANNumber;
	}

	public String getEmployeeAADHARNumber() {
		return employeeAADHARNumber;
	}

	public void setEmployeeAADHARNumber(String employeeAADHARNumber) {
		this.employeeAADHARNumber = employeeAADHARNumber;
	}

	public String getEmployeeBankName() {
		return employeeBankName;
	}

	public void setEmployeeBankName(String employeeBankName) {
		this.employeeBankName = employeeBankName;
	}

	public String getEmployeeAccNumber() {
		return employeeAccNumber;
	}

	public void setEmployeeAccNumber(String employeeAccNumber) {
		this.employeeAccNumber = employeeAccNumber;
	}

	public String getEmployeeBankBranch() {
		return employeeBankBranch;
	}

	public void setEmployeeBankBranch(String employeeBankBranch) {
		this.employeeBankBranch = employeeBankBranch;
	}

	public String getEmployeeIFSCCode() {
		return employeeIFSCCode;
	}

	public void setEmployeeIFSCCode(String employeeIFSCCode) {
		this.employeeIFSCCode = employeeIFSCCode;
	}

	public String getDesignation() {
		return designation;
	}

	public void setDesignation(String designation) {
		this.designation = designation;
	}

	public String getAddSideBarJs() {
		return addSideBarJs;
	}

	public void setAddSideBarJs(String addSideBarJs) {
		this.addSideBarJs = addSideBarJs;
	}

	/**
	 * Struts calls this before execute. If the map it passes is not a SessionMap, the cast throws
	 * ClassCastException.
	 */
	@Override
	public void setSession(Map<String, Object> map) {
		sessionMap = (SessionMap)map;
	}
	
	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}
	
}
