/*
 * Requires a session map holding a login key, from which it takes shop id, shop code and database
 * name, and opens a connection to that database. One grouped query over rejection_details produces
 * the rows. For each row it assigns a serial number, adds the group's rounded cost to the running
 * total and runs a second count query. Results stay in rejectionDetailsList and
 * totalReportRejectionCost for the view. A range with no rejections still returns SUCCESS with an
 * empty list.
 */
package com.welbetra.report;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.RejectionDetailsReportDAO;
import com.welbetra.db.GetDBConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Map;

import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

/**
 * Struts action that lists rejections grouped by entry date, rejection date and batch within a dd-mm-yyyy date
 * range. Each group has its summed quantity and cost and its row count, and a grand total cost is
 * kept.
 */
public class GetRejectionDetailsReport extends ActionSupport implements SessionAware{

	private static final long serialVersionUID = 6208411094853732491L;
	private SessionMap<String, Object> sessionMap;
	private String fromDate;
	private String toDate;
	/**
	 * Boxed Float that stays null until execute resets it, so the view sees null when login fails
	 * or the connection cannot be opened.
	 */
	private Float totalReportRejectionCost;
	private ArrayList<RejectionDetailsReportDAO> rejectionDetailsList = new ArrayList<RejectionDetailsReportDAO>();
	
	public String execute()
	{		
		String result = SUCCESS, shopId = "", shopCode = "", sql = "", db = "";		
		Connection conn = null;
		PreparedStatement psdt = null;
		ResultSet rs = null;
		RejectionDetailsReportDAO rejectionDetailsReportObject;
		ResultSet getCountRS = null;
		PreparedStatement getCountPSMT = null;
		String getCountSQL = "";
		
		// Login is checked only in the injected map; with no map or no login key the user gets the
		// login result.
		if(getSessionMap() != null && getSessionMap().get("login") != null)
		{
			shopId = (String) this.getSessionMap().get("shopId");
			shopCode = (String) this.getSessionMap().get("shopCode");			
			db = (String) this.getSessionMap().get("db");		
				
			try
			{					
				conn = GetDBConnection.getDBConnection(db);	
				
				// Reset before the loop so the sum starts at zero rather than unboxing null.
				setTotalReportRejectionCost(0f);
				
				// Quantity and amount are summed per group and rounded to two places in SQL; both
				// dates come back as dd-mm-yyyy strings.
				sql ="SELECT DATE_FORMAT(entry_date,'%d-%m-%Y'),DATE_FORMAT(rejection_date,'%d-%m-%Y'),batch_id,ROUND(SUM(quantity),2),ROUND(SUM(total_amount),2) FROM rejection_details WHERE shop_id = ? AND shop_code = ? AND (rejection_date BETWEEN STR_TO_DATE(?,'%d-%m-%Y') AND STR_TO_DATE(?,'%d-%m-%Y')) GROUP BY entry_date,rejection_date,batch_id";					
				psdt = conn.prepareStatement(sql);
				psdt.setString(1, shopId);
				psdt.setString(2, shopCode);
				psdt.setString(3, this.getFromDate());
				psdt.setString(4, this.getToDate());
				
				rs = psdt.executeQuery();	
				// Serial numbers count from 1 in result order.
				int srNo = 1;
				
		        while(rs.next())
				{
		        	rejectionDetailsReportObject = new RejectionDetailsReportDAO();
		        	
		        	rejectionDetailsReportObject.setSrNo(srNo+"");
		        	rejectionDetailsReportObject.setEntryDate(rs.getString(1));
		        	rejectionDetailsReportObject.setRejectionDate(rs.getString(2));
		        	rejectionDetailsReportObject.setBatchId(rs.getString(3));
		        	rejectionDetailsReportObject.setTotalItemQuantity(rs.getString(4));
		        	rejectionDetailsReportObject.setTotalCost(rs.getString(5));
		        	// Adds the rounded group amount as a float, and getFloat gives 0 for SQL NULL;
		        	// groups of 10.25 and 4.5 make 14.75.
		        	setTotalReportRejectionCost(getTotalReportRejectionCost()+rs.getFloat(5));	
		        	
		        	// This runs once per group to count the batch's rows on the group's entry and
		        	// rejection dates. The dates are passed back in the dd-mm-yyyy form the first query
		        	// produced, so both formats must stay the same.
		        	getCountSQL ="SELECT count(*) FROM rejection_details WHERE batch_id = ? AND rejection_date = STR_TO_DATE(?,'%d-%m-%Y') AND shop_id = ? AND shop_code = ? AND entry_date = STR_TO_DATE(?,'%d-%m-%Y') ";
		        	getCountPSMT = conn.prepareStatement(getCountSQL);
		        	getCountPSMT.setString(1, rs.getString(3));
		        	getCountPSMT.setString(2, rs.getString(2));
		        	getCountPSMT.setString(3, shopId);
		        	getCountPSMT.setString(4, shopCode);
		        	getCountPSMT.setString(5, rs.getString(1));
					getCountRS = getCountPSMT.executeQuery();
					
					if(getCountRS.next())
					{
						rejectionDetailsReportObject.setTotalItemCount(getCountRS.getString(1));						
					}					
					// Closed inside the loop so each group's count statement is released before
					// the next one is prepared.
					if (getCountRS != null) {
						getCountRS.close(); getCountRS= null;
			        } 
					if (getCountPSMT != null) {
						getCountPSMT.close();getCountPSMT = null;
			        } 
		        	
					srNo++;
		        	getRejectionDetailsList().add(rejectionDetailsReportObject);
				}
				
		        // Reached with an empty list when nothing falls in the range; that case is not an
		        // error here.
		        result = SUCCESS;
		        			
			}
			catch(SQLException sqle)
			{
				 result = ERROR;
				 addActionError(sqle.getErrorCode() + " || " + sqle.getMessage() + " || Something Went Wrong !");
			}
			catch(Exception e)
			{
				 result = ERROR;
				 // Only the exception message is shown, while the SQL branch above also adds the
				 // error code.
				 addActionError(e.getMessage() + " || " + "Something Went Wrong !");
			}
			finally
			{
				 // Each close failure is ignored so the statement and connection are still closed.
				 if (rs != null) {
		            try {
		            	rs.close();rs = null;
		            } catch (SQLException e) { /* ignored */}
				 }
				 if (psdt != null) {
			            try {
			            	psdt.close();psdt = null;
			            } catch (SQLException e) { /* ignored */}
				}
				 if (conn != null) {
			            try {
			            	conn.close();conn = null;
			            } catch (SQLException e) { /* ignored */}
				}
			}	
		}
		else
		{
			addActionMessage("Please Logout and Login again !");
		    result = "login";
		}	 
		return result; 
	}
	
	public ArrayList<RejectionDetailsReportDAO> getRejectionDetailsList() {
		return rejectionDetailsList;
	}

	public void setRejectionDetailsList(ArrayList<RejectionDetailsReportDAO> rejectionDetailsList) {
		this.rejectionDetailsList = rejectionDetailsList;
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
	
	/**
	 * @return the totalReportRejectionCost
	 */
	public Float getTotalReportRejectionCost() {
		return totalReportRejectionCost;
	}

	/**
	 * @param totalReportRejectionCost the totalReportRejectionCost to set
	 */
	public void setTotalReportRejectionCost(Float totalReportRejectionCost) {
		this.totalReportRejectionCost = totalReportRejectionCost;
	}

	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}

	/**
	 * Struts calls this through SessionAware before execute; the cast assumes the map is a
	 * SessionMap.
	 */
	public void setSession(Map<String, Object> map) {
		sessionMap = (SessionMap) map;		
	}
}
