/*
 * Validates and stores a new employee record, with an optional photo, for the shop held in the
 * session. validate loads the designation choices from the session and adds a blank placeholder.
 * It then checks the required fields in a fixed order, stopping at the first missing or invalid
 * one, and rejects a mobile number that CheckAlreadyAvailable reports as present. execute checks
 * the login, takes a new id and runs one of two INSERT statements depending on whether an image
 * file was supplied. On success the new id is set on employeeId.
 */
package com.welbetra.add;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.db.GetDBConnection;
import com.welbetra.resource.CheckAlreadyAvailable;
import com.welbetra.resource.GetNewIdForNewEntry;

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

public class AddNewEmployeeDetails extends ActionSupport implements SessionAware{

	private static final long serialVersionUID = 7265344080433556418L;

	private SessionMap<String,Object> sessionMap;
	private String employeeName;
	private String employeeMobileNumber;
	private String address;
	private String birthDate;
	private String employeeId;
	/**
	 * When null, the row is inserted without the employee_image column.
	 */
	private File employeeImage;
	/**
	 * Declared as HashMap but created as LinkedHashMap, which keeps insertion order until validate
	 * swaps in the session's map.
	 */
	private HashMap<String,String> designationList = new LinkedHashMap<String,String>();
	private String employeePANNumber;
	private String employeeAADHARNumber;
	private String employeeBankName;
	private String employeeAccNumber;
	private String employeeBankBranch;
	private String employeeIFSCCode;
	private String designation;
	/**
	 * validate sets this to "FALSE"; no other code in this class reads or changes it.
	 */
	private String addSideBarJs;

	@Override
	public String execute() throws IOException {

		String resultTag = "login";

		// Login is judged from the injected session map's "login" entry, not from the HTTP session
		// directly.
		if(getSessionMap()==null || getSessionMap().get("login") == null) {

			addActionMessage("Please Logout and Login again !");
			return resultTag;
		}
			Connection con = null;
			PreparedStatement pst = null;
			ResultSet rs = null;
			String tradeCompId = (String)getSessionMap().get("shopId");
			String tradeCompCode = (String)getSessionMap().get("shopCode");
			String sql = "";
			String db = (String)getSessionMap().get("db");
			int newEntryId = 0 ;
			FileInputStream fis = null;

			// Opened outside the try, so a FileNotFoundException here leaves execute through its
			// throws clause rather than the catch blocks below.
			if(getEmployeeImage()!=null)
				fis = new FileInputStream(getEmployeeImage());

			try{
				con = GetDBConnection.getDBConnection(db);

				 // The id is taken before the insert and is set on employeeId only if a row is
				 // added.
				 newEntryId = GetNewIdForNewEntry.getNewIdForNewEntry("shop_employee_master", "employee_id", getSessionMap(), con);

				int rowAdded=0;

				// The two branches differ only in the image column: with a file there are 15
				// parameters and the image is bound eighth; without one there are 14, and every
				// later index moves down by one.
				if(getEmployeeImage()!=null){

					sql = "INSERT INTO shop_employee_master (employee_id,shop_id,shop_code,employee_name,employee_mobile_number,employee_address,employee_birth_date,employee_image,employee_aadhar_number,employee_pan_number,employee_bank_name,employee_bank_acc_number,employee_bank_ifsc_code,employee_bank_branch,employee_designation) "
							+ "VALUES (?,?,?,?,?,?,STR_TO_DATE(?,'%d-%m-%Y'),?,?,?,?,?,?,?,?)";
						pst= con.prepareStatement(sql);

						pst.setInt(1, newEntryId);
						pst.setString(2, tradeCompId);
						pst.setString(3, tradeCompCode);
						pst.setString(4, getEmployeeName().trim().toUpperCase());
						pst.setString(5, getEmployeeMobileNumber().trim());
						pst.setString(6, getAddress().trim().toUpperCase());
						// The birth date is passed as received and parsed by STR_TO_DATE with
						// '%d-%m-%Y', so it must arrive as day-month-year separated by dashes.
						pst.setString(7, getBirthDate());
						// The file length is cast to int because this setBinaryStream overload
						// takes the byte count as an int.
						pst.setBinaryStream(8, fis, (int)getEmployeeImage().length());
						pst.setString(9, getEmployeeAADHARNumber().trim().toUpperCase());
						pst.setString(10, getEmployeePANNumber().trim().toUpperCase());
						pst.setString(11, getEmployeeBankName().trim().toUpperCase());
						pst.setString(12, getEmployeeAccNumber().trim().toUpperCase());
						pst.setString(13, getEmployeeIFSCCode().trim().toUpperCase());
						pst.setString(14, getEmployeeBankBranch().trim().toUpperCase());
						// Designation is stored as received, without the trim and uppercase
						// applied to the text fields above.
						pst.setString(15, getDesignation());
						rowAdded = pst.executeUpdate();
				}
				else if(getEmployeeImage()==null){
					sql = "INSERT INTO shop_employee_master (employee_id,shop_id,shop_code,employee_name,employee_mobile_number,employee_address,employee_birth_date,employee_aadhar_number,employee_pan_number,employee_bank_name,employee_bank_acc_number,employee_bank_ifsc_code,employee_bank_branch,employee_designation) "
							+ "VALUES (?,?,?,?,?,?,STR_TO_DATE(?,'%d-%m-%Y'),?,?,?,?,?,?,?)";
						pst= con.prepareStatement(sql);

						pst.setInt(1, newEntryId);
						pst.setString(2, tradeCompId);
						pst.setString(3, tradeCompCode);
						pst.setString(4, getEmployeeName().trim().toUpperCase());
						pst.setString(5, getEmployeeMobileNumber().trim());
						pst.setString(6, getAddress().trim().toUpperCase());
						pst.setString(7, getBirthDate());
						pst.setString(8, getEmployeeAADHARNumber().trim().toUpperCase());
						pst.setString(9, getEmployeePANNumber().trim().toUpperCase());
						pst.setString(10, getEmployeeBankName().trim().toUpperCase());
						pst.setString(11, getEmployeeAccNumber().trim().toUpperCase());
						pst.setString(12, getEmployeeIFSCCode().trim().toUpperCase());
						pst.setString(13, getEmployeeBankBranch().trim().toUpperCase());
						pst.setString(14, getDesignation());
						rowAdded = pst.executeUpdate();
				}

				// Any positive row count is a success; zero gives the error result.
				if(rowAdded > 0){
					// The new id is kept as a string on the employeeId property.
					setEmployeeId(newEntryId+"");
					addActionMessage("Employee details added successfully!");
					resultTag = SUCCESS;
				}
				else{
					addActionError("Employee details not added ! Please try again!");
					resultTag = "error";
				}
			}catch(SQLException e){
				resultTag = "error";
				addActionError(e.getErrorCode()+" || "+e.getMessage()+" || Employee details not added !");
			}catch(IOException e){
				resultTag = "error";
				addActionError(e.getMessage()+" || "+e.getCause()+" || Employee details not added !");
			}finally{
				if(rs!=null){
		            try {
		                rs.close();
		            } catch (SQLException e) { /* ignored */}
		            rs=null;
		        }
				// Statement and connection are closed separately, ignoring close failures, so the
				// connection still closes if the statement close throws.
				if(pst!=null){
		            try {
		            	pst.close();
		            } catch (SQLException e) { /* ignored */}
		            pst=null;
		        }
		        if (con != null) {
		            try {
		                con.close();
		            } catch (SQLException e) { /* ignored */}
		           con=null;
		        }
			}if(fis!=null){
				// The image stream is closed only after the statement that read it has finished
				// and been closed.
				fis.close();
				fis = null;
			}

		return resultTag;
	}

	@Override
	public void setSession(Map<String, Object> map) {
		// The cast expects a SessionMap; validate and execute read every session value through it.
		this.sessionMap = (SessionMap) map;

	}

	@Override
    public void validate() {

	    // Without a login, execute() returns the login message, so validation is skipped here.
	    if(getSessionMap()==null || getSessionMap().get("login") == null) {
	    	return;
	    }

	    // When present, the list is read from the session attribute "designationlist". The put below
	    // changes that same map object, so the blank entry stays in the session for later requests.
	    if(getSessionMap().get("designationlist") != null)
	    	setDesignationList((HashMap<String, String>) getSessionMap().get("designationlist"));
	    setAddSideBarJs("FALSE");

	    // The empty key makes the placeholder the value of an unselected designation, which the
	    // designation check below treats as missing.
	    getDesignationList().put("", "--- SELECT DESIGNATION ---");

        // Each check below runs only while no error has been recorded, so validation stops at the
        // first failure and shows one message.
        if(getEmployeeName()==null || getEmployeeName().equals("")){
    	    addActionError("Please provide Employee name!");
        }
        if(!hasActionErrors()){
            if(getEmployeeMobileNumber()==null || getEmployeeMobileNumber().equals("")){
        	    addActionError("Please provide Employee mobile number!");
            }else if(getEmployeeMobileNumber().length()!=10) {
        	    addActionError("Please provide Employee mobile number!");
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
			/*Checking Whether Employee is already added!*/
				String isCustomerAdded = "false";
				String[] result = new String[2];

				/*checking from Employee Master by employee mobile number*/
				String condition = "NA";
				// Duplicates are looked up by mobile number alone in shop_employee_master;
				// result[0] equal to "true" marks an existing entry, and the two-element array
				// above is replaced by the returned one.
				result = new CheckAlreadyAvailable().checkAvaibility("shop_employee_master", "employee_mobile_number", condition, getEmployeeMobileNumber(), getSessionMap());
				isCustomerAdded = result[0];
				if(isCustomerAdded.equals("true")){
					 addActionError("Employee is already added with same name OR mobile number!");
				}
        }
        // The identity and bank checks test only for null or empty, not for any format.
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

	public String getAddSideBarJs() {
		return addSideBarJs;
	}

	public void setAddSideBarJs(String addSideBarJs) {
		this.addSideBarJs = addSideBarJs;
	}

	public SessionMap<String,Object> getSessionMap() {
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String,Object> sessionMap) {
		this.sessionMap = sessionMap;
	}

}
