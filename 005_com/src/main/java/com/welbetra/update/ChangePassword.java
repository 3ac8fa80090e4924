/*
 * Struts action that changes the logged-in shop user's password. The framework injects the session
 * through setSession and binds the three form fields through their setters. With the usual
 * validation workflow, validate runs first and execute runs only when no action errors were added.
 * validate checks that the fields are present, confirms the old password through
 * CheckOldPasswordCorrect, then compares the new and confirm values. execute issues one UPDATE
 * scoped to the session's user name, shop id and shop code and, on success, invalidates the
 * session so the user must log in again.
 */
package com.welbetra.update;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.cipher.EncryptionDecryption;
import com.welbetra.db.GetDBConnection;
import com.welbetra.resource.CheckOldPasswordCorrect;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class ChangePassword extends ActionSupport implements SessionAware{
		
	private static final long serialVersionUID = 5991522839988676165L;

	private SessionMap<String, Object> sessionMap;
	
	private String oldPassword;
	
	private String newPassword;
	
	private String confirmPassword;
	
	private String addSideBarJs;
	
	
	public String execute() {
		
		// "login" is the default result and is also returned on success, because success ends the
		// session.
		String iReturn="login";
		
		// A session counts as logged in only when it holds a "login" entry; otherwise the user is
		// sent to log in.
		if(getSessionMap()!=null && getSessionMap().get("login")!=null)
		{
			String shopId = (String)getSessionMap().get("shopId");
			String shopCode = (String)getSessionMap().get("shopCode");
			Connection connection = null;
			PreparedStatement preparedStatement = null;
			ResultSet  resultSet = null;
			String sql = "";
			
			String db = (String)getSessionMap().get("db");			
			
			try {
				
				String userNameS = (String)getSessionMap().get("userFullName");
				
				connection = GetDBConnection.getDBConnection(db);
				
				// The WHERE clause also matches the encrypted old password, so the update itself
				// rechecks the old password and changes no row if it no longer matches.
				sql = "UPDATE shop_user_master SET shop_user_password_1 = ?"
						+ " WHERE shop_user_full_name = ? AND shop_user_password_1 = ?"
						+ " AND shop_id = ? AND shop_code = ? ";
				
				preparedStatement = connection.prepareStatement(sql);
				// Both passwords are trimmed before encryption, so leading and trailing spaces
				// never become part of the stored value.
				preparedStatement.setString(1, EncryptionDecryption.encrypt(this.getNewPassword().trim()));
				preparedStatement.setString(2, userNameS);
				preparedStatement.setString(3, EncryptionDecryption.encrypt(this.getOldPassword().trim()));
				preparedStatement.setString(4, shopId);
				preparedStatement.setString(5, shopCode);
				
				int updatedCount = preparedStatement.executeUpdate();
				
				// If no row matched, because the user name, shop or old password differs, the
				// result is "error" with a retry message.
				if(updatedCount > 0) {
					
					// Invalidating the session drops the login, shop and db entries, so the next
					// request must authenticate with the new password.
					this.getSessionMap().invalidate();
					iReturn = "login";
					addActionMessage("Password Changed Successfully !");
					
				} else {
					iReturn = "error";
					addActionError("Could't Update Password Please Try Again !");
				}		
				
			} catch(SQLException sqlException) {
				sqlException.printStackTrace();
				iReturn = "error";
			} catch(Exception e) {
				e.printStackTrace();
				iReturn = "error";
			} finally {
				// Resources are closed one at a time, each in its own try block, so a failing
				// close does not skip the closes after it.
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
			iReturn="login";
		}
		
		
		
		return iReturn;
	}

	
	@SuppressWarnings("deprecation")
	public void validate() {
		
		// This flag is reset to "FALSE" on every validation pass.
		setAddSideBarJs("FALSE");
		// Each presence check runs only when no error has been recorded yet, so at most one
		// "please provide" message appears.
		if(this.getOldPassword() == null || this.getOldPassword().equals("")) {
			addActionError("Please Provide Old Password!");
		}
		if(!this.hasActionErrors()) {
			if(this.getNewPassword() == null || this.getNewPassword().equals("")) {
				addActionError("Please Provide New Password!");
			}
		}
		if(!this.hasActionErrors()) {
			if(this.getConfirmPassword() == null || this.getConfirmPassword().equals("")) {
				addActionError("Please Provide Confirm Password!");
			}
		}
		
		// The database lookup of the old password happens only when all three fields are present.
		if(!this.hasActionErrors()) {
			
			String userNameS = (String)getSessionMap().get("userFullName");
			
			String encryptedPass = EncryptionDecryption.encrypt(this.getOldPassword());
			
			boolean oldPasswordCorrect = CheckOldPasswordCorrect.getOldPasswordCorrect(userNameS, encryptedPass, sessionMap);
			
			if(!oldPasswordCorrect) {
				addActionError("old Password Does Not Match Please Provide Correct Old Password!");
			}
		}
		
		// This comparison runs even after earlier errors and compares trimmed values, so "abc "
		// and "abc" count as matching.
		if(this.getNewPassword() != null && this.getConfirmPassword() != null
				&& !this.getNewPassword().trim().equals(this.getConfirmPassword().trim())) {
			addActionError("new Password And Confirm Password Does Not Match!");
		}
	}
	

	public String getAddSideBarJs() {
		
		return addSideBarJs;
	}
	
	public void setAddSideBarJs(String addSideBarJs) {
		this.addSideBarJs = addSideBarJs;
	}
	
	public String getOldPassword() {
		return oldPassword;
	}

	
	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	
	public String getNewPassword() {
		return newPassword;
	}

	
	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	
	public String getConfirmPassword() {
		return confirmPassword;
	}

	
	public void setConfirmPassword(String confirmPassword) {
		this.confirmPassword = confirmPassword;
	}

	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	@Override
	public void setSession(Map<String, Object> map) {
		// The cast assumes the framework passes a SessionMap; execute relies on this when it calls
		// invalidate.
		this.sessionMap = (SessionMap<String, Object>) map;
	}
	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}
	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}	
}
