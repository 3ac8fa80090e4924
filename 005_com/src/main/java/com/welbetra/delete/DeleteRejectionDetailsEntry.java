/*
 * Deletes the rejection entries of one batch on one date for the logged-in shop and puts their
 * quantities back into stock, all in one transaction. execute reads the matching rejection_details
 * rows, adds each row's quantity to current stock, then deletes those rows. It commits on success.
 * It rolls back with an action error on a failed stock update, an empty delete or an exception.
 * Request parameters arrive through the setters, and shop details and the database name through
 * the injected session map.
 */
package com.welbetra.delete;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.db.GetDBConnection;
import com.welbetra.update.UpdateProductStockDetails;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class DeleteRejectionDetailsEntry extends ActionSupport implements SessionAware{

	private static final long serialVersionUID = 6208411094853732491L;
	
	private SessionMap<String,Object> sessionMap;
	
	private String rejectionAddDate,batchId,fromDate,toDate;

	public String execute(){
		
		String result = LOGIN;
		
		// Login is checked on the injected session map under the key "login". The failure branch
		// returns LOGIN rather than ERROR.
		if(null != getSessionMap() && getSessionMap().get("login") != null){
			
			String shopId = (String) getSessionMap().get("shopId");
			String shopCode = (String) getSessionMap().get("shopCode");
			Connection connection = null;
			PreparedStatement preparedStatement = null;
			ResultSet resultSet = null;
			String query = "",db = null;
			db = (String) getSessionMap().get("db");
			try{
				connection = GetDBConnection.getDBConnection(db);
				connection.setAutoCommit(false);
				
				// The date parameter must be text in day-month-year form with a four-digit year,
				// to match the '%d-%m-%Y' pattern. The delete uses the same pattern, so both
				// statements select the same rows.
				query = "SELECT product_id,product_name,quantity FROM rejection_details WHERE "
						+ "shop_id = ? AND shop_code = ? AND rejection_date = STR_TO_DATE(?,'%d-%m-%Y') "
						+ "AND batch_id = ?";
				preparedStatement = connection.prepareStatement(query);
				preparedStatement.setString(1, shopId);
				preparedStatement.setString(2, shopCode);
				preparedStatement.setString(3, getRejectionAddDate());
				preparedStatement.setString(4, getBatchId());
				resultSet = preparedStatement.executeQuery();
				// With no matching rows the loop never runs and isStock stays false. Nothing is
				// deleted and the transaction is rolled back.
				boolean isStock = false;
				// the loop stops at the first failed stock update, leaving isStock false
				while(resultSet.next()){
					// Column 1 is product_id and column 3 is quantity. Each row is applied
					// separately, so a product that appears in two rows gets two stock additions.
					isStock = UpdateProductStockDetails.addStockToCurrentStock(connection,
							getSessionMap(), resultSet.getString(1), resultSet.getFloat(3), 0F);	
					if(!isStock){
						break;
					}
				}
				if(isStock){
					
						String deleteQuery = "DELETE FROM rejection_details WHERE shop_id = ? AND shop_code = ? "
								+ "AND rejection_date = STR_TO_DATE(?,'%d-%m-%Y') AND batch_id = ?";
						PreparedStatement deletePreparedStatement = connection.prepareStatement(deleteQuery);
						deletePreparedStatement.setString(1, shopId);
						deletePreparedStatement.setString(2, shopCode);
						deletePreparedStatement.setString(3, getRejectionAddDate());
						deletePreparedStatement.setString(4, getBatchId());
						int deletedDetails = deletePreparedStatement.executeUpdate();
						// Zero deleted rows rolls back the stock additions already made on this
						// connection.
						if(deletedDetails > 0){
							result = SUCCESS;
							connection.commit();
							this.addActionMessage("Rejection details deleted successfully! Stock reversed!");
						}else{
							result = ERROR;
							connection.rollback();
							this.addActionError("Rejection details not deleted! Please try again! "
									+ "Error while stock reverse!");
						}
				}else{
					connection.rollback();
					this.addActionError("Error while stock addition! Please try again!");
					result = ERROR;
				}
			}catch(SQLException sqlException){
				result = ERROR;
				// The rollback undoes any partial stock changes. A failure of the rollback itself
				// is ignored so that the original error is still reported.
				try{
					if(null != connection) connection.rollback();
				}catch(SQLException _sqlException){
					//ignore
				}
				this.addActionError(new StringBuilder(String.valueOf(sqlException.getErrorCode()))
				.append(" || ").append(sqlException.getMessage()).append(" || "
				+ "Something Went Wrong !").toString());
			}catch(Exception exception){
				result = ERROR;
				try{
					if(null != connection) connection.rollback();
				}catch(SQLException sqlException){
					//ignore
				}
				this.addActionError(new StringBuilder(String.valueOf(exception.getMessage()))
				.append(" || ").append("Something Went Wrong !").toString());
			}finally{
				if(null != resultSet){
					try{
						resultSet.close();
						resultSet = null;
					}catch(SQLException sqlException){
						//ignore
					}
				}
				if(null != preparedStatement){
					try{
						preparedStatement.close();
						preparedStatement = null;
					}catch(SQLException sqlException){
						//ignore
					}
				}
				if(null != connection){
					try{
						connection.close();
						connection = null;
					}catch(SQLException sqlException){
						//ignore
					}
				}
			}
		}else{
			this.addActionMessage("Please Logout and Login again !");
			result = LOGIN;
		}
		return result;
	}
	
	public String getRejectionAddDate() {
		return rejectionAddDate;
	}

	public void setRejectionAddDate(String rejectionAddDate) {
		this.rejectionAddDate = rejectionAddDate;
	}

	public String getBatchId() {
		return batchId;
	}

	public void setBatchId(String batchId) {
		this.batchId = batchId;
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

	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}

	/**
	 * Struts injects the session through this setter via SessionAware. The cast assumes the map is
	 * a SessionMap, and the login check in execute depends on it being set first.
	 */
	public void setSession(Map<String, Object> map) {
        this.sessionMap =  (SessionMap<String, Object>) (Object) map;
    }
}
