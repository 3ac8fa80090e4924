/*
 * Looks up one employee of the current shop by id and returns the name, mobile number, address,
 * birth date, identity numbers, bank details and designation in a map under fixed upper-case keys.
 * The caller supplies the connection and keeps ownership of it; only the statement and result set
 * are closed here.
 */
package com.welbetra.utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import org.apache.struts2.dispatcher.SessionMap;

public class GetEmpoyeeDetailsById {

	public static HashMap<String, String> getEmployeeDetails(String employeeId,
			SessionMap<String, Object>  sessionMap,Connection connection) {

		HashMap<String, String> employeeDetails = new HashMap<String, String>();
		// sessionMap is read before the try block, so a null map throws NullPointerException to
		// the caller instead of returning a map.
		String shopId = (String) sessionMap.get("shopId");
		String shopCode = (String) sessionMap.get("shopCode");
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;

		try {
			
			String employeeDetailsSql = "SELECT employee_name,employee_mobile_number,employee_address,employee_birth_date,employee_aadhar_number,"
					                    +"employee_pan_number,employee_bank_name,employee_bank_acc_number,employee_bank_ifsc_code,employee_bank_branch,"
					                    +"employee_designation FROM shop_employee_master WHERE "
					                    +"shop_id = ? AND shop_code = ? AND employee_id = ?"; 
						
			
			preparedStatement = connection.prepareStatement(employeeDetailsSql);
			preparedStatement.setString(1, shopId);
			preparedStatement.setString(2, shopCode);
			preparedStatement.setString(3, employeeId);
			
			resultSet = preparedStatement.executeQuery();

			// Only the first matching row is used, and with no row the map comes back empty;
			// exceptions are swallowed, so callers get whatever keys were put before a failure.
			if(resultSet.next()) {
				
				// Columns are read by position, so the order of these puts must match the SELECT
				// list; a NULL column is stored as a null value under its key.
				employeeDetails.put("EMPLOYEENAMEENG",resultSet.getString(1));
				employeeDetails.put("EMPLOYEEMOBNUM",resultSet.getString(2));
				employeeDetails.put("EMPLOYEEADDRESS",resultSet.getString(3));
				employeeDetails.put("EMPLOYEEBIRTHDATE",resultSet.getString(4));
				employeeDetails.put("EMPLOYEEAADHAR",resultSet.getString(5));
				employeeDetails.put("EMPLOYEEPAN",resultSet.getString(6));
				employeeDetails.put("EMPLOYEEBANKNAME",resultSet.getString(7));
				employeeDetails.put("EMPLOYEEACCNUMBER",resultSet.getString(8));
				employeeDetails.put("EMPLOYEEIFSCCODE",resultSet.getString(9));
				employeeDetails.put("EMPLOYEEBRANCH",resultSet.getString(10));
				employeeDetails.put("EMPLOYEEDESIGNATION",resultSet.getString(11));
				
				
			}
		} catch (SQLException e) {
		} catch (Exception e) {
		} finally {
			if (resultSet != null) {
				try {
					resultSet.close();
					resultSet = null;
				} catch (SQLException e) {
				}
			}
			if (preparedStatement != null) {
				try {
					preparedStatement.close();
					preparedStatement = null;
				} catch (SQLException e) {
				}
			}
		}
		return employeeDetails;

	}

}
