/*
 * Lists the rejected products recorded for one rejection date and batch of the logged-in shop.
 * execute checks login in the Struts session map and queries rejection_details for the shop. It
 * builds one RejectionProductListProductDAO per row into rejectionProductList. When at least one
 * row is found, the same list is also stored under "rejectionList" in the session.
 * rejectionAddDate and batchId must be set before execute; fromDate, toDate and rejectionSaved are
 * only held for the view.
 */
package com.welbetra.jspRedirect;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.RejectionProductListProductDAO;
import com.welbetra.db.GetDBConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Map;

import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class ViewRejectionDetailsEntry extends ActionSupport implements SessionAware {

private static final long serialVersionUID = 6208411094853732491L;

	private SessionMap<String,Object> sessionMap;
	
	private String rejectionAddDate;
	private String batchId;
	
	private String fromDate;
	private String toDate;
	
	/**
	 * Starts true and is never changed by execute.
	 */
	private Boolean rejectionSaved=true;

	/**
	 * Starts empty for each action instance; execute only appends, so the size check counts rows
	 * from this query.
	 */
	private ArrayList<RejectionProductListProductDAO> rejectionProductList=new ArrayList<RejectionProductListProductDAO>();
	
	public String execute(){
		String ret="login";

		// Login is read from the injected map, so a missing map or missing login entry both give
		// the login result.
		if(this.getSessionMap()!=null && this.getSessionMap().get("login")!=null){

			String shopId=(String) this.getSessionMap().get("shopId");
			
			String shopCode=(String) this.getSessionMap().get("shopCode");
	
			Connection conn = null;
	
			PreparedStatement psmt = null;
	
			ResultSet rs = null;

			String sql="";
			
			String db = (String) this.getSessionMap().get("db");
			
			try {
				
				conn = GetDBConnection.getDBConnection(db);
				
				// STR_TO_DATE reads rejectionAddDate as day-month-year; a value that does not
				// parse matches no rows and ends in the not-found error.
				sql = "SELECT product_all_details,product_id,product_name,quantity,purchase_rate,total_purchase_amount,tax_rate,tax_amount,total_amount "
						+ "FROM rejection_details WHERE shop_id = ? AND shop_code = ? AND rejection_date = "
						+ "STR_TO_DATE(?,'%d-%m-%Y') AND batch_id = ?";
				
				psmt=conn.prepareStatement(sql);
				
				psmt.setString(1,shopId);
				psmt.setString(2,shopCode);
				psmt.setString(3,this.getRejectionAddDate());
				psmt.setString(4,this.getBatchId());
				
				rs=psmt.executeQuery();
				
				RejectionProductListProductDAO rp;
				
				while (rs.next()){
					
					rp=new RejectionProductListProductDAO();
					
					rp.setProductAllDetails(rs.getString(1));
					rp.setProductId(rs.getString(2));
					rp.setProductName(rs.getString(3));
					// Numeric columns are read as float, so an SQL NULL becomes 0.
					rp.setQuantity(rs.getFloat(4));
					rp.setPurchaseRate(rs.getFloat(5));
					rp.setTotalPurchaseAmount(rs.getFloat(6));
					rp.setTaxRate(rs.getFloat(7));
					rp.setTaxAmount(rs.getFloat(8));
					rp.setTotalAmount(rs.getFloat(9));
					
					this.getRejectionProductList().add(rp);
				}
				
				if(this.getRejectionProductList().size()>0){
					
					// The session receives the field's list object itself, not a copy.
					this.getSessionMap().put("rejectionList",this.getRejectionProductList());
					
					ret="success";
				}else{
					ret="error";
					this.addActionError("Details not found! Please try again!");
				}
			} catch (SQLException se) {
				se.printStackTrace();
				ret = "error";
				this.addActionError(se.getErrorCode() + " || " + se.getMessage()+ " || Something Went Wrong !");
			} catch (Exception e){
				e.printStackTrace();
				ret = "error";
				this.addActionError(e.getMessage()+" || Something Went Wrong !");
			}finally {
	
				// Each resource is closed and nulled in reverse order; close failures are ignored
				// so the remaining closes run.
				if (rs != null) {
					try {
						rs.close();
						rs=null;
					} catch (SQLException e1) {
					}
	
				}
	
				if (psmt != null) {
					try {
						psmt.close();
						psmt=null;
					} catch (SQLException e1) {
					}
	
				}
	
				if (conn != null) {
					try {
						conn.close();
						conn=null;
					} catch (SQLException e1) {
					}
				}			
			}
		}else{
			
			this.addActionMessage("Please Logout and Login again !");
			ret="login";
		}
		return ret;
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

	public Boolean getRejectionSaved() {
		return rejectionSaved;
	}

	public void setRejectionSaved(Boolean rejectionSaved) {
		this.rejectionSaved = rejectionSaved;
	}

	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}

	@Override
	public void setSession(Map<String, Object> map) {
		// SessionAware callback; the cast fails with ClassCastException if the map is not a
		// SessionMap.
		this.sessionMap=(SessionMap)map;
	}

}
