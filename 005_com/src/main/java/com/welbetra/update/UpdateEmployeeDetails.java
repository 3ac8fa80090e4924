/*
 * Edits one employee row of the logged-in shop from a Struts form submission. validate checks the
 * fields one at a time and stops at the first error. Its one database-backed check passes the
 * table, the mobile number column, an exclusion condition, the number and the session to
 * CheckAlreadyAvailable. execute then decrypts key to get the employee id and reads shopId,
 * shopCode and db from the session. It runs one of two UPDATE statements, chosen by whether an
 * image was uploaded, and returns login, success or error with the reason stored as an action
 * message or action error.
 */
package com.welbetra.update;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.cipher.EncryptionDecryption;
import com.welbetra.db.GetDBConnection;
import com.welbetra.resource.CheckAlreadyAvailable;

import java.io.File;
import java.io.FileInputStream;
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

public class UpdateEmployeeDetails extends ActionSupport implements SessionAware{
private static final long serialVersionUID = 6208411094853732491L;



	/**
	 * Set by the framework through setSession. Both methods read the login, shopId, shopCode, db
	 * and designationlist entries from it.
	 */
	private SessionMap<String,Object> sessionMap;
		private String employeeName;
		private String employeeMobileNumber;
		private String address;
		private String birthDate;
		private String employeeId;
		private File employeeImage;
		/**
		 * Replaced in validate by the map stored in the session under designationlist, so the
		 * placeholder put there lands in that same session object.
		 */
		private HashMap<String,String> designationList = new LinkedHashMap<>();
		private String employeePANNumber;
		private String employeeAADHARNumber;
		private String employeeBankName;
		private String employeeAccNumber;
		private String employeeBankBranch;
		private String employeeIFSCCode;
		private String designation;
		private String addSideBarJs;
		/**
		 * Encrypted employee id from the form; both methods decrypt it instead of reading the
		 * employeeId field.
		 */
		private String key;

		
	/**
	 * Needs a login entry in the session; without one it adds a prompt message and returns login.
	 * It returns success only when the update reports at least one row, so a key, shopId or
	 * shopCode that matches no row yields error.
	 */
	public String execute(){
		String result="login";
		
		if(getSessionMap()!=null && getSessionMap().get("login")!=null){
			String shopId = (String)getSessionMap().get("shopId");
			String shopCode = (String)getSessionMap().get("shopCode");
			
			Connection connection = null;
			PreparedStatement preparedStatement = null;
			ResultSet resultSet = null;
			int rowCount;
			// This decrypted local value, not the employeeId field, is what gets bound into the
			// WHERE clause.
			String employeeId = EncryptionDecryption.decrypt(getKey());
			
			String sql = "";
			
			String db = (String)getSessionMap().get("db");
			FileInputStream fis = null;
			
			try { 			
				
				// The stream is opened before the connection and stays open until the finally
				// block, because executeUpdate reads the image bytes from it.
				if(getEmployeeImage()!=null)fis = new FileInputStream(getEmployeeImage());	
				
				connection = GetDBConnection.getDBConnection(db);
				
				// The image column is only updated when a new image was uploaded
				if(getEmployeeImage()!= null){
					// Birth date must arrive as day-month-year with dashes, for example
					// 05-03-1990, for STR_TO_DATE to parse it. The WHERE clause also matches the
					// session's shopId and shopCode, so an id belonging to another shop changes
					// nothing.
					sql = "UPDATE shop_employee_master SET employee_name = ?,employee_mobile_number = ?,employee_address = ?,employee_birth_date = STR_TO_DATE(?,'%d-%m-%Y'),employee_image = ?,employee_aadhar_number = ?,employee_pan_number = ?,employee_bank_name = ?,employee_bank_acc_number = ?,employee_bank_ifsc_code = ?,employee_bank_branch = ?,employee_designation = ? WHERE employee_id = ? AND shop_id = ? AND shop_code = ? ";
					preparedStatement = connection.prepareStatement(sql);
					// Text fields are trimmed and upper-cased before storing, while birth date and
					// designation are bound as received. A null field makes trim throw, which the
					// generic catch turns into an error result.
					preparedStatement.setString(1, getEmployeeName().trim().toUpperCase());
					preparedStatement.setString(2, getEmployeeMobileNumber().trim().toUpperCase());
					preparedStatement.setString(3, getAddress().trim().toUpperCase());
					preparedStatement.setString(4, getBirthDate());
					// Binds the uploaded file's contents, passing its length as the number of
					// bytes to read.
					preparedStatement.setBinaryStream(5, fis,(int)getEmployeeImage().length());
					preparedStatement.setString(6, getEmployeeAADHARNumber().trim().toUpperCase());
					preparedStatement.setString(7, getEmployeePANNumber().trim().toUpperCase());
					preparedStatement.setString(8, getEmployeeBankName().trim().toUpperCase());
					preparedStatement.setString(9, getEmployeeAccNumber().trim().toUpperCase());
					preparedStatement.setString(10, getEmployeeIFSCCode().trim().toUpperCase());
					preparedStatement.setString(11, getEmployeeBankBranch().trim().toUpperCase());
					preparedStatement.setString(12, getDesignation());
					preparedStatement.setString(13, employeeId);
					preparedStatement.setString(14, shopId);
					preparedStatement.setString(15, shopCode);
				}else{
					// Same statement without employee_image, so an edit without an upload keeps
					// the stored image. Every later parameter index is one lower than in the
					// branch above.
					sql = "UPDATE shop_employee_master SET employee_name = ?,employee_mobile_number = ?,employee_address = ?,employee_birth_date = STR_TO_DATE(?,'%d-%m-%Y'),employee_aadhar_number = ?,employee_pan_number = ?,employee_bank_name = ?,employee_bank_acc_number = ?,employee_bank_ifsc_code = ?,employee_bank_branch = ?,employee_designation = ? WHERE employee_id = ? AND shop_id = ? AND shop_code = ? ";
					preparedStatement = connection.prepareStatement(sql);
					preparedStatement.setString(1, getEmployeeName().trim().toUpperCase());
					preparedStatement.setString(2, getEmployeeMobileNumber().trim().toUpperCase());
					preparedStatement.setString(3, getAddress().trim().toUpperCase());
					preparedStatement.setString(4, getBirthDate());
					preparedStatement.setString(5, getEmployeeAADHARNumber().trim().toUpperCase());
					preparedStatement.setString(6, getEmployeePANNumber().trim().toUpperCase());
					preparedStatement.setString(7, getEmployeeBankName().trim().toUpperCase());
					preparedStatement.setString(8, getEmployeeAccNumber().trim().toUpperCase());
					preparedStatement.setString(9, getEmployeeIFSCCode().trim().toUpperCase());
					preparedStatement.setString(10, getEmployeeBankBranch().trim().toUpperCase());
					preparedStatement.setString(11, getDesignation());
					preparedStatement.setString(12, employeeId);
					preparedStatement.setString(13, shopId);
					preparedStatement.setString(14, shopCode);
				}
				
				
				// The driver's reported count of updated rows decides the outcome below.
				rowCount = preparedStatement.executeUpdate();
				
				if(rowCount > 0){
					result =  "success";
					addActionMessage("Employee details updated successfully!");
				}else{
					result =  "error";
					addActionError("Details not updated! Please try again!");
				}
				
				
			} catch (SQLException e) {
				// SQL failures report the vendor error code and message together with the generic
				// text.
				result =  "error";
				addActionError(e.getErrorCode()+" || "+e.getMessage()+" || Something Went Wrong !");
			}catch(Exception e){
				// Covers non-SQL failures, such as the uploaded file not being readable or a null
				// field reaching trim.
				result =  "error";
				addActionError(e.getMessage()+" || Something Went Wrong !");
			}finally{
				
				
				if (resultSet != null) {
					try {
						resultSet.close();
						resultSet = null;
					} catch (SQLException sqlEx) {}
				}
					
				// Each close has its own try, so a failure closing one resource does not skip
				// closing the ones after it.
				if (preparedStatement != null) {
					try {
						preparedStatement.close();
						preparedStatement = null;
					} catch (SQLException sqlEx) {}
				}
					
				if (connection != null) {
					try {
						connection.close();
						connection = null;
					} catch (SQLException sqlEx) {}
				}
					
				// The image stream is closed after the connection, since it is only opened when a
				// file was uploaded.
				if (fis != null) {
					try {
						fis.close();
						fis = null;
					} catch (IOException ioEx) {}
				}
			}
		}else{
			addActionMessage("Please Logout and Login again !");
			result = "login";
		}
		
		return result;
	}
	
/**
 * Under the Struts default interceptor stack this runs before execute; any action error stops
 * execute and returns the input result. Every check after the name runs only while no error is
 * recorded, so at most one message is shown.
 */
public void validate(){

	// The designation list and sidebar flag are set before any check, so they are in place
	// whichever check fails.
	setDesignationList((HashMap<String, String>)getSessionMap().get("designationlist"));
	
	setAddSideBarJs("FALSE");
	String employeeId = EncryptionDecryption.decrypt(getKey());
	
	// Adds the empty-key prompt entry; choosing it leaves designation empty, which the last check
	// rejects.
	getDesignationList().put("", "--- SELECT DESIGNATION ---");
	
	if(getEmployeeName()==null || getEmployeeName().equals("")){
		addActionError("Please provide Employee name!");
	}
	
	if(!hasActionErrors()){
		
		if(getEmployeeMobileNumber()==null || getEmployeeMobileNumber().equals("")){
			addActionError("Please provide Employee mobile number!");
		}else{
			// The mobile number must be exactly 10 characters long. Its content is not checked for
			// digits.
			if(getEmployeeMobileNumber().length()!=10){
				addActionError("Please provide Employee mobile number!");
			}
		}
		
		
		}
	
	if(!hasActionErrors()){
		if(getAddress()==null || getAddress().equals("")){
			addActionError("Please provide correct address!");
		}
	}
	
	if(!hasActionErrors()){
		if(getBirthDate()==null || getBirthDate().equals("")){
			addActionError("Please select Employee birth date!");
		}
	}
	
	if(!hasActionErrors()){
		String isCustomerAdded = "false";
		String result[] = new String[2];
		// Excludes the employee being edited from the duplicate mobile number check
		String condition = "AND employee_id <> "+toSqlLiteral(employeeId)+" ";
		result = new CheckAlreadyAvailable().checkAvaibility("shop_employee_master", "employee_mobile_number",condition, getEmployeeMobileNumber(), getSessionMap());
		isCustomerAdded=result[0];
		// Only the exact string true in result[0] flags a duplicate; any other value passes.
		if (isCustomerAdded.equals("true")) {
			addActionError("Employee is already added with same name OR mobile number!");
		}
	}
	
	if(!hasActionErrors()){
		if(getEmployeeAADHARNumber()==null || getEmployeeAADHARNumber().equals("")){
			addActionError("Please provide employee AADHAR number!");
		}
	}
	
	if(!hasActionErrors()){
		if(getEmployeePANNumber()==null || getEmployeePANNumber().equals("")){
			addActionError("Please provide employee PAN number!");
		}
	}
	
	if(!hasActionErrors()){
		if(getEmployeeBankName()==null || getEmployeeBankName().equals("")){
			addActionError("Please provide employee Bank Name!");
		}
	}
	
	if(!hasActionErrors()){
		if(getEmployeeIFSCCode()==null || getEmployeeIFSCCode().equals("")){
			addActionError("Please provide bank IFSC code!");
		}
	}
	
	if(!hasActionErrors()){
		if(getEmployeeBankBranch()==null || getEmployeeBankBranch().equals("")){
			addActionError("Please provide branch name!");
		}
	}
	
	if(!hasActionErrors()){
		if(getDesignation()==null || getDesignation().equals("")){
			addActionError("Please select designation of employee!");
		}
	}
	
	
	
}

	/**
	 * Builds a quoted SQL string literal. A null value gives NULL. Otherwise each backslash is
	 * doubled and then each single quote is doubled, so O'Neil becomes 'O''Neil' and a\b becomes
	 * 'a\\b'.
	 */
	private static String toSqlLiteral(String value) {
		if (value == null) {
			return "NULL";
		}
		return "'" + value.replace("\\", "\\\\").replace("'", "''") + "'";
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

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}
	
	/**
	 * Struts injects the session through this method; the cast requires the supplied map to be a
	 * SessionMap.
	 */
	@Override
	public void setSession(Map<String, Object> map) {
		  sessionMap=(SessionMap<String, Object>) map;
	}
}
