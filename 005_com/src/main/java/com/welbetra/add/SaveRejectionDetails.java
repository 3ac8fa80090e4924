/*
 * Saves a list of rejected products, taken from the session, as rows in rejection_details and
 * takes each product's quantity out of stock, all in one database transaction. execute reads the
 * list and the shop and user values from the session. It looks up each product's rates to work out
 * purchase and tax amounts, queues one insert per item in a batch, and then deducts stock per item
 * on the same connection. It commits only when the batch reports one result per item and every
 * stock deduction succeeds; any other outcome rolls back.
 */
package com.welbetra.add;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.RejectionProductListProductDAO;
import com.welbetra.db.GetDBConnection;
import com.welbetra.update.UpdateProductStockDetails;
import com.welbetra.utils.GetProductDetailsUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

@SuppressWarnings("unchecked")
public class SaveRejectionDetails extends ActionSupport implements SessionAware {
	private static final long serialVersionUID = 6208411094853732491L;
	private SessionMap<String,Object> sessionMap;
	private ArrayList<RejectionProductListProductDAO> rejectionProductList;
	/**
	 * Set to true only on the commit path, so it stays false after any rollback or early return.
	 */
	private Boolean rejectionSaved=false;
	/**
	 * Both this and batchId are overwritten for each item in the loop, so after execute they hold
	 * the last item's values.
	 */
	private String rejectionAddDate;
	private String batchId;
	
	public String execute() {
		String SUCCESS = "success";
		String ERROR = "error";
		String LOGIN = "login";
		// Starts as "login" and is replaced by "success" or "error" once a session with a login
		// entry is found.
		String upload_invoice_result = LOGIN;

		if (getSessionMap()==null || (getSessionMap().get("login") == null)) {
			this.addActionMessage("Please Logout and Login again !");
			upload_invoice_result = LOGIN;
			
		} else {
			// The list comes from the session key "rejectionList", not from the request, so it
			// must be placed there before this action runs.
			setRejectionProductList((ArrayList<RejectionProductListProductDAO>)getSessionMap().get("rejectionList"));
			String shop_id = (String) getSessionMap().get("shopId");
			String shop_code = (String) getSessionMap().get("shopCode");
			
			Connection connection = null;
			PreparedStatement preparedStatement = null;
			ResultSet res=null;
			String sql = "";
			
			String db = (String) getSessionMap().get("db");
			
			try {
				
				connection = GetDBConnection.getDBConnection(db);
				// Autocommit is off so the inserts and the stock deductions that follow commit or
				// roll back as one unit.
				connection.setAutoCommit(false);
				
				if(getRejectionProductList()!=null){
					if(getRejectionProductList().size()>0){
						
						String userFullName=(String) getSessionMap().get("userFullName");
						String splitArray[] = new String[5];
						String entryBy = "";
						try{
							// entryBy is the first space-separated word of the user's full name;
							// if userFullName is null the split throws and entryBy takes that null
							// value instead.
							splitArray=userFullName.split(" ");
							entryBy = splitArray[0];
						}catch (Exception e) {
							entryBy = userFullName;
						}
							// The "dd-MM-yyyy" pattern matches the '%d-%m-%Y' format that
							// STR_TO_DATE parses in the insert, and each item's rejection date
							// must use the same format.
							SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
							Date now = new Date();
 
							java.util.Date d = new java.util.Date();
							long l = d.getTime();
							// One timestamp is taken before the loop, so every row in the batch
							// gets the same entry_time.
							java.sql.Time mytime = new java.sql.Time(l);


							sql = "INSERT INTO rejection_details "
									+ "(shop_id,shop_code,rejection_date,entry_date,entry_time,batch_id,product_all_details,product_id,product_name,quantity,purchase_rate,total_purchase_amount,tax_rate,tax_amount,total_amount,responsible_person,entry_by) "
									+ "VALUES (?,?,STR_TO_DATE(?,'%d-%m-%Y'),STR_TO_DATE(?,'%d-%m-%Y'),?,?,?,?,?,?,?,?,?,?,?,?,?)";
								
							preparedStatement = connection
									.prepareStatement(sql);
							
							for (RejectionProductListProductDAO b : getRejectionProductList()) {
								
								setRejectionAddDate(b.getRejectionDate());
								setBatchId(b.getBatchId());
									
									HashMap<String, Object> productDetailsHashMap = GetProductDetailsUtil.getProductDetailsById(getSessionMap(), b.getProductId());
									float stockConversionRatio = ((Float)productDetailsHashMap.get("STOCKCONVERSIONRATIO")).floatValue();
									// The stored purchase rate is divided by the stock conversion
									// ratio to give a per-unit rate; e.g. quantity 10, rate 50,
									// ratio 5 gives 10 × (50 / 5) = 100, and a 18% tax gives 18,
									// so total_amount is 118.
									float totalPurchaseAmount = b.getQuantity()*(((Float)productDetailsHashMap.get("PURCHASERATE"))/stockConversionRatio);
									float taxPercentage = (Float)productDetailsHashMap.get("TAXPERCENTAGE");
									float taxAmount = totalPurchaseAmount * (taxPercentage/100);
									
									preparedStatement.setString(1,shop_id);
									preparedStatement.setString(2,shop_code);
									preparedStatement.setString(3,b.getRejectionDate());
									preparedStatement.setString(4, sdf.format(now));
									preparedStatement.setTime(5, mytime);
									preparedStatement.setString(6, b.getBatchId());
									preparedStatement.setString(7, b.getProductAllDetails());
									preparedStatement.setString(8,b.getProductId());
									preparedStatement.setString(9, b.getProductName());
									preparedStatement.setFloat(10,b.getQuantity());
									preparedStatement.setFloat(11,(Float)productDetailsHashMap.get("PURCHASERATE"));
									preparedStatement.setFloat(12, totalPurchaseAmount);
									// The tax_rate column receives the product's TAXID string,
									// while the computed tax money goes into tax_amount.
									preparedStatement.setString(13, (String)productDetailsHashMap.get("TAXID"));
									preparedStatement.setFloat(14, taxAmount);
									preparedStatement.setFloat(15, totalPurchaseAmount+taxAmount);
									preparedStatement.setString(16, "");
									preparedStatement.setString(17, entryBy);
									
									preparedStatement.addBatch();
							}
							
							// All queued inserts run here, still inside the uncommitted
							// transaction.
							int result[] = preparedStatement.executeBatch();
							
							boolean stockMinus = false;
							
							// Unless the batch returns one count per item, the inserts are rolled
							// back without touching stock.
							if(result.length==getRejectionProductList().size()){
								
								for (RejectionProductListProductDAO b : getRejectionProductList()) {
									// The same connection is passed so each deduction joins this
									// transaction; the loop stops at the first failed deduction
									// and leaves stockMinus false.
									stockMinus= UpdateProductStockDetails.minusStockToCurrentStock(connection, getSessionMap(), b.getProductId(), b.getProductName(), b.getQuantity(),0f);
									if(!stockMinus){
										break;
									}
								}
								
								if(stockMinus){
									setRejectionSaved(true);
									connection.commit();
									upload_invoice_result=SUCCESS;
									this.addActionMessage("Rejection Details added Successfully!");
								}else{
									connection.rollback();
									upload_invoice_result=ERROR;
									this.addActionError("Rejection details not added! Please try again! Error while stock minus!");
								}
								
							}else{
								connection.rollback();
								upload_invoice_result=ERROR;
								this.addActionError("Rejection details not added! Please try again!");
							}
					}else{
						connection.rollback();
						upload_invoice_result=ERROR;
						this.addActionError("Couldnt find list of products!");
					}
				}else{
					connection.rollback();
					upload_invoice_result=ERROR;
					this.addActionError("Couldnt find list of products 2!");
				}
				
			

				
				// Reached on every path that throws no exception, writing the list back under the
				// same session key.
				getSessionMap().put("rejectionList", getRejectionProductList());

			} catch (SQLException sqle) {
				
				try {
					connection.rollback();
				} catch (SQLException e) {
				}
				upload_invoice_result = ERROR;
				addActionError(sqle.getErrorCode()+" || "+sqle.getMessage()+" || Something Went Wrong !");
			} catch (Exception e) {
				try {
					if(null != connection) connection.rollback();
				} catch (SQLException e1) {
				}
				upload_invoice_result = ERROR;
				addActionError(e.getMessage()+" || Something Went Wrong !");
			}finally{
				if( res != null ){try{res.close();}catch(SQLException sqle){}res=null;}
				if( preparedStatement != null ){try{preparedStatement.close();}catch(SQLException sqle){}preparedStatement=null;}
				if( connection != null ){try{connection.close();}catch(SQLException sqle){}connection=null;}
			}
			
		}
		return upload_invoice_result;
	}




	public ArrayList<RejectionProductListProductDAO> getRejectionProductList() {
		return rejectionProductList;
	}

	public void setRejectionProductList(
			ArrayList<RejectionProductListProductDAO> rejectionProductList) {
		this.rejectionProductList = rejectionProductList;
	}




	public static long getSerialversionuid() {
		return serialVersionUID;
	}




	public Boolean getRejectionSaved() {
		return rejectionSaved;
	}




	public void setRejectionSaved(Boolean rejectionSaved) {
		this.rejectionSaved = rejectionSaved;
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




	public void setSession(Map<String, Object> map) {
		this.sessionMap=(SessionMap)map;
		
	}
	public SessionMap<String, Object> getSessionMap() {
        return sessionMap;
    }

	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}

}
