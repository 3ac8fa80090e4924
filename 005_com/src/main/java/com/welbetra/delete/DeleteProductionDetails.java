/*
 * Deletes one production record for the logged-in shop and reverses its stock effects inside one
 * database transaction. The production id comes from decrypting the request key; shop id, shop
 * code and database name come from the session. execute first adds back the quantities of every
 * product listed in production_product_details_master for that production. It then subtracts the
 * production quantity read from shop_production_details_master. Finally it deletes the rows of
 * both tables, committing only when every step succeeds and otherwise rolling back with an action
 * error. Without a session holding the login attribute, it returns ERROR.
 */
package com.welbetra.delete;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.cipher.EncryptionDecryption;
import com.welbetra.db.GetDBConnection;
import com.welbetra.update.UpdateProductStockDetails;
import com.welbetra.utils.LabelCapSchema;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class DeleteProductionDetails extends ActionSupport implements SessionAware {

	private static final long serialVersionUID = 6894624153115864441L;
	
	private HttpSession session;
	
	private SessionMap<String,Object> sessionMap;
	
	private String key;

	public String execute(){
		String result = LOGIN;
		session = ServletActionContext.getRequest().getSession(false);
		if(null != session && session.getAttribute(LOGIN) != null){
			String productionId = EncryptionDecryption.decrypt(this.getKey());
			Connection connection = null;
			PreparedStatement preparedStatement = null;
			ResultSet resultSet = null;
			String shopId = null,shopCode = null,query = "",db = null;
			db = (String) getSessionMap().get("db");
			shopId = (String) getSessionMap().get("shopId");
			shopCode = (String) getSessionMap().get("shopCode");
			try{
				connection = GetDBConnection.getDBConnection(db);
				LabelCapSchema.ensure(getSessionMap());
				// Autocommit is turned off so that the deletes on this connection are committed or
				// rolled back together. The stock helpers are given the same connection.
				connection.setAutoCommit(false);
				// Rows are keyed by product id, so repeated rows for one product have their
				// quantities summed. countOfProducts counts all rows read, so it matches the
				// number of detail rows deleted further down.
				Map<String,Float> productIdQuantityMap = new HashMap<>();
				// Example: rows (P1, 2), (P1, 3) and (P2, 1) give the map {P1=5.0, P2=1.0} and a
				// countOfProducts of 3.
				int countOfProducts = 0;
				query = "SELECT product_id,product_quantity FROM "
						+ "production_product_details_master WHERE shop_id = ? "
						+ "AND shop_code = ? AND production_id = ? ";
				preparedStatement = connection.prepareStatement(query);
				preparedStatement.setString(1, shopId);
				preparedStatement.setString(2, shopCode);
				preparedStatement.setString(3, productionId);
				resultSet = preparedStatement.executeQuery();
				while(resultSet.next()){
					String rowProductId = resultSet.getString(1);
					Float existingQuantity = productIdQuantityMap.get(rowProductId);
					productIdQuantityMap.put(rowProductId,
							(null == existingQuantity ? 0F : existingQuantity) + resultSet.getFloat(2));
					countOfProducts++;
				}
				// With no detail rows the map is empty and the loop never runs. isUpdated then
				// stays false, so the delete is refused and the transaction is rolled back.
				boolean isUpdated = false;
				// the loop stops at the first failed stock update, so isUpdated is true only if all succeed
				for(String productId : productIdQuantityMap.keySet()){
					isUpdated = UpdateProductStockDetails.addStockToCurrentStock(connection,getSessionMap(),
							productId, productIdQuantityMap.get(productId), (float)0);
					if(!isUpdated)
						break;
				}
				if(isUpdated){
					// The first query's result set and statement are closed here before the
					// variables are reused, because the finally block only closes whatever the
					// variables hold last.
					if(null != resultSet){
						resultSet.close();
						resultSet = null;
						
					}
					if(null != preparedStatement){
						preparedStatement.close();
						preparedStatement = null;
						
					}
					query = "SELECT finished_product_id,production_quantity,product_id FROM "
							+ "shop_production_details_master WHERE shop_id = ? "
							+ "AND shop_code = ? AND production_id = ? ";
					preparedStatement = connection.prepareStatement(query);
					preparedStatement.setString(1, shopId);
					preparedStatement.setString(2, shopCode);
					preparedStatement.setString(3, productionId);
					resultSet = preparedStatement.executeQuery();
					String finishedProductId = "",productId="";
					Float productQuantity = 0F;
					// Only the first row is read. When there is no row, finishedProductId and
					// productId stay empty and productQuantity stays 0.
					if(resultSet.next()){
						finishedProductId = resultSet.getString(1);
						productQuantity = resultSet.getFloat(2);
						productId = resultSet.getString(3);
					}
					// A null, blank or "0" product id falls back to the finished product id, so
					// the stock subtraction targets that id instead.
					if(null == productId || productId.trim().equals("") || productId.equals("0"))
						productId = finishedProductId;
					boolean isStockMinused = UpdateProductStockDetails.minusStockToCurrentStock(connection,
							getSessionMap(), productId, productQuantity);
					if(isStockMinused && isUpdated){
						if(null != preparedStatement){
							preparedStatement.close();
							preparedStatement = null;
						}
						query = "DELETE FROM shop_production_details_master WHERE shop_id = ? AND "
								+ "shop_code = ? AND production_id = ? ";
						preparedStatement = connection.prepareStatement(query);
						preparedStatement.setString(1, shopId);
						preparedStatement.setString(2, shopCode);
						preparedStatement.setString(3, productionId);
						int individualProductionDeleted = preparedStatement.executeUpdate();
						// Detail rows are deleted only after at least one row in
						// shop_production_details_master was removed. If none was removed,
						// everything rolls back, including the stock changes.
						if(individualProductionDeleted > 0){
							if(null != preparedStatement){
								preparedStatement.close();
								preparedStatement = null;
							}
							query = "DELETE FROM production_product_details_master WHERE "
									+ "shop_id = ? AND shop_code = ? AND production_id = ? ";
							preparedStatement = connection.prepareStatement(query);
							preparedStatement.setString(1, shopId);
							preparedStatement.setString(2, shopCode);
							preparedStatement.setString(3, productionId);
							int productProductionDeleted = preparedStatement.executeUpdate();
							// The detail delete must remove exactly as many rows as the first
							// query read. For example, 3 read and 3 deleted commits, while 3 read
							// and 2 deleted rolls back.
							if(productProductionDeleted == countOfProducts){
								connection.commit();
								result = SUCCESS;
								this.addActionMessage("Production details deleted successfully!");
							}else{
								connection.rollback();
								result = ERROR;
								this.addActionError("Production details not deleted as "
										+ "couldn't match deleted rows and product count!");
							}
						}else{
							connection.rollback();
							result = ERROR;
							this.addActionError("Production details not deleted as couldn't delete "
									+ "production details!");
						}
					}else{
						connection.rollback();
						result = ERROR;
						this.addActionError("Production details not deleted as couldn't update "
								+ "all product stock!");
					}
				}else{
					connection.rollback();
					result = ERROR;
					this.addActionError("Production details not deleted as couldn't update "
							+ "product stock!");
				}
			}catch(SQLException sqlException){
				result = ERROR;
				this.addActionError(new StringBuilder(String.valueOf(sqlException.getErrorCode()))
				.append(" || ").append(sqlException.getMessage()).append(" || "
				+ "Customer details not added !").toString());
			}catch(IOException ioException){
				result = ERROR;
				this.addActionError(new StringBuilder(String.valueOf(ioException.getMessage()))
				.append(" || ").append(ioException.getCause()).append(" || "
				+ "Customer details not added !").toString());
			}finally{
				// Resources are closed in reverse order of opening. Each close failure is ignored
				// so that it does not stop the remaining closes.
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
			result = ERROR;
		}
		return result;
	}

	public HttpSession getSession() {
		return session;
	}

	public void setSession(HttpSession session) {
		this.session = session;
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

	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}

	/**
	 * Struts injects the session through this overload via SessionAware. The cast assumes a
	 * SessionMap, and every session read in execute depends on it.
	 */
	public void setSession(Map<String, Object> map) {
        this.sessionMap =  (SessionMap<String, Object>) (Object) map;
    }
}
