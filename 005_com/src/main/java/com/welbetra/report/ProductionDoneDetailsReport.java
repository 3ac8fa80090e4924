/*
 * Struts action that builds a production report for the logged-in shop. validate checks the date
 * and product inputs and fills a finished-product choice map headed by an "ALL" entry. execute
 * queries production records between two dd-mm-yyyy dates, for all finished products or one of
 * them, turns each row into a ProductionDetailsDAO and sums the quantities. Both methods read the
 * database name, shop id and shop code from the session map injected through setSession(Map).
 * execute returns "login" without a logged-in session, "error" on no rows or an exception, and
 * "success" otherwise.
 */
package com.welbetra.report;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.ProductionDetailsDAO;
import com.welbetra.cipher.EncryptionDecryption;
import com.welbetra.db.GetDBConnection;
import com.welbetra.utils.LabelCapSchema;
import com.welbetra.utils.PackingMasterOptions;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class ProductionDoneDetailsReport extends ActionSupport implements SessionAware{

	private static final long serialVersionUID = -3660930169106106327L;
	/**
	 * HttpSession looked up in execute; null when the request has no session. It is separate from
	 * sessionMap.
	 */
	private HttpSession session;
	private String fromDate;
	private String toDate;
	/**
	 * Filled by execute with one entry per row, in production-date order.
	 */
	private List<ProductionDetailsDAO> productionDetailsList = new ArrayList<ProductionDetailsDAO>();
	/**
	 * Injected by setSession(Map) and read by both validate and execute for db, shopId and
	 * shopCode, so it must be set before either runs.
	 */
	private SessionMap<String, Object> sessionMap;
	/**
	 * Insertion order is kept, so the "ALL" entry added first in validate stays ahead of the
	 * products loaded from the database.
	 */
	private Map<String, String> finishedProductList = new LinkedHashMap<String, String>();
	private String finishedProductId;
	/**
	 * Stays null until execute finds at least one row.
	 */
	private Float totalQuantity;
	
	public String execute(){
		String returnType = "login";
		// Passing false returns null instead of creating a session, so a visitor without one gets
		// the "login" result.
		this.setSession(ServletActionContext.getRequest().getSession(false));
		if(this.getSession()  != null && this.getSession().getAttribute("login") != null ){
			String shopId = (String) this.getSessionMap().get("shopId");
			String shopCode = (String) this.getSessionMap().get("shopCode");
			Connection con = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			String sql = "";
			
			String db = (String)this.getSessionMap().get("db");
			try{
				con = GetDBConnection.getDBConnection(db);
				LabelCapSchema.ensure(this.getSessionMap());
				
				// "ALL" is the choice validate puts first in the product map. Here it selects the
				// query without a product filter.
				if(this.getFinishedProductId().equals("ALL")){
					// shopId and shopCode are each bound twice because both the production row and
					// its finished product must belong to the shop. The LEFT JOINs keep rows with
					// no matching label, cap or produced product, and return nulls in columns 11
					// to 15. BETWEEN includes both end dates.
					sql = "SELECT spdm.production_id,spm.product_name_eng,spdm.finished_product_id,DATE_FORMAT(spdm.production_date,'%d-%m-%Y'),spdm.production_time,spdm.production_quantity,spdm.batch_id,spdm.shift,spdm.production_by,spdm.production_details,lm.label_name,lm.label_code,cm.cap_name,cm.cap_code,produced.product_name_eng FROM shop_production_details_master AS spdm INNER JOIN shop_product_master as spm ON spdm.finished_product_id = spm.product_id LEFT JOIN shop_label_master AS lm ON spdm.label_id = lm.label_id AND spdm.shop_id = lm.shop_id AND spdm.shop_code = lm.shop_code LEFT JOIN shop_cap_master AS cm ON spdm.cap_id = cm.cap_id AND spdm.shop_id = cm.shop_id AND spdm.shop_code = cm.shop_code LEFT JOIN shop_product_master AS produced ON spdm.product_id = produced.product_id AND produced.shop_id = spdm.shop_id AND produced.shop_code = spdm.shop_code WHERE spdm.shop_id = ? AND spdm.shop_code = ? AND spm.shop_id = ? AND spm.shop_code = ? AND (spdm.production_date BETWEEN STR_TO_DATE(?,'%d-%m-%Y') AND STR_TO_DATE(?,'%d-%m-%Y')) ORDER BY spdm.production_date";
					ps = con.prepareStatement(sql);
					ps.setString(1,shopId);
					ps.setString(2,shopCode);
					ps.setString(3,shopId);
					ps.setString(4,shopCode);
					ps.setString(5,this.getFromDate());
					ps.setString(6,this.getToDate());
				}else{
					// Same query as the "ALL" branch, plus a seventh parameter that limits rows to
					// one finished_product_id.
					sql = "SELECT spdm.production_id,spm.product_name_eng,spdm.finished_product_id,DATE_FORMAT(spdm.production_date,'%d-%m-%Y'),spdm.production_time,spdm.production_quantity,spdm.batch_id,spdm.shift,spdm.production_by,spdm.production_details,lm.label_name,lm.label_code,cm.cap_name,cm.cap_code,produced.product_name_eng FROM shop_production_details_master AS spdm INNER JOIN shop_product_master as spm ON spdm.finished_product_id = spm.product_id LEFT JOIN shop_label_master AS lm ON spdm.label_id = lm.label_id AND spdm.shop_id = lm.shop_id AND spdm.shop_code = lm.shop_code LEFT JOIN shop_cap_master AS cm ON spdm.cap_id = cm.cap_id AND spdm.shop_id = cm.shop_id AND spdm.shop_code = cm.shop_code LEFT JOIN shop_product_master AS produced ON spdm.product_id = produced.product_id AND produced.shop_id = spdm.shop_id AND produced.shop_code = spdm.shop_code WHERE spdm.shop_id = ? AND spdm.shop_code = ? AND spm.shop_id = ? AND spm.shop_code = ? AND (spdm.production_date BETWEEN STR_TO_DATE(?,'%d-%m-%Y') AND STR_TO_DATE(?,'%d-%m-%Y')) AND spdm.finished_product_id = ? ORDER BY spdm.production_date";
					ps = con.prepareStatement(sql);
					ps.setString(1,shopId);
					ps.setString(2,shopCode);
					ps.setString(3,shopId);
					ps.setString(4,shopCode);
					ps.setString(5,this.getFromDate());
					ps.setString(6,this.getToDate());
					ps.setString(7,this.getFinishedProductId());
				}
				
				
				rs = ps.executeQuery();
				// Moves to the last row to read its number as the row count, then rewinds so the
				// loop below starts at the first row.
				rs.last();
				int rowCount = rs.getRow();
				rs.beforeFirst();
				
				if(rowCount > 0){
					// The total starts from zero only when rows exist, so it stays null for an
					// empty report.
					this.setTotalQuantity(0.0f);
					while(rs.next()){
						ProductionDetailsDAO productionDetails = new ProductionDetailsDAO();
						productionDetails.setProductionId(rs.getString(1));
						productionDetails.setFinishedProdcutName(rs.getString(2));
						productionDetails.setFinishedProductId(rs.getString(3));
						productionDetails.setProductionDate(rs.getString(4));
						productionDetails.setProductionTime(rs.getString(5));
						productionDetails.setProductionQuantity(rs.getString(6));
						productionDetails.setBatchId(rs.getString(7));
						// Columns 11 and 12 hold the label name and code, and columns 13 and 14
						// the cap name and code. Each pair is merged by displayName.
						productionDetails.setLabelName(PackingMasterOptions.displayName(rs.getString(11), rs.getString(12)));
						productionDetails.setCapName(PackingMasterOptions.displayName(rs.getString(13), rs.getString(14)));
						productionDetails.setProductName(rs.getString(15));
						// Each row carries an encrypted form of its production id.
						productionDetails.setKey(EncryptionDecryption.encrypt(rs.getString(1)));
						
						// getFloat returns 0 for a NULL quantity. For example, rows with 10.5 and
						// 4 give a total of 14.5.
						this.setTotalQuantity(this.getTotalQuantity() + rs.getFloat(6));
						this.getProductionDetailsList().add(productionDetails);
					}
					returnType = "success";
				}else{
					// Zero rows is reported as an error with a message, not as an empty success
					// page.
					returnType = "error";
					this.addActionError("Details not found for date specified!");
				}
			}catch(SQLException e){
				e.printStackTrace();
				returnType = "error";
				// The database error code and message are passed to the page as an action error.
				this.addActionError(e.getErrorCode() + " || " + e.getMessage()  + " || Something Went Wrong!");
			}catch(IOException e){
				// Covers an IOException from the helpers called inside the try block.
				returnType = "error";
				this.addActionError(e.getMessage() + " || " + e.getCause() + " || Something Went Wrong!");
			}finally{
				// Closed in reverse order of opening. Each close has its own try, so one failure
				// does not skip the others.
				if(rs != null){
					try{
						rs.close();
					}catch(SQLException e){
					}
				}
				if(ps != null ){
					try{
						ps.close();
					}catch(SQLException e){
					}
				}
				if(con != null){
					try{
						con.close();
					}catch(SQLException e){
					}
				}
			}
		}else{
			// Reached when there is no session or no "login" attribute in it.
			this.addActionMessage("Please Login First !!!");
			returnType = "login";
		}
		return returnType;
	}
	
	/**
	 * Input errors are only recorded. The product map is loaded whether or not any were added.
	 */
	public void validate(){
		if(this.getFromDate() == null || this.getFromDate().equals("")){
			this.addActionError("Please select from date!");
		}
		if(this.getToDate() == null || this.getToDate().equals("")){
			this.addActionError("Please select to date!");
		}
		if(this.getFinishedProductId() == null || this.getFinishedProductId().equals("")){
			this.addActionError("Please select fininshed product!");
		}
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String sql = "";
		String db = (String)this.getSessionMap().get("db");
		String shopId = (String) this.getSessionMap().get("shopId");
		String shopCode = (String) this.getSessionMap().get("shopCode");
		try{
			con = GetDBConnection.getDBConnection(db);
			// Supplies the product choices, scoped to the session's shop.
			sql = "SELECT finished_product_id,finished_product_name_eng FROM shop_finished_product_details_master WHERE shop_id = ? AND shop_code = ?";
			ps = con.prepareStatement(sql);
			ps.setString(1, shopId);
			ps.setString(2,shopCode);
			rs = ps.executeQuery();
			// Added before the database rows so it appears first. A database product whose id is
			// "ALL" would replace this entry's name.
			this.getFinishedProductList().put("ALL", "ALL");
			while(rs.next()){
				this.getFinishedProductList().put(rs.getString(1), rs.getString(2));
			}
		}catch(SQLException e){
			
		}catch(IOException e){
			
		}finally{
			// Each resource is closed and set to null, and close failures are ignored.
			if(rs != null){
				try{
					rs.close();
					rs = null;
				}catch(SQLException e){
				}
			}
			if(ps != null){
				try{
					ps.close();
					ps = null;
				}catch(SQLException e){
				}
			}
			if(con != null){
				try{
					con.close();
					con = null;
				}catch(SQLException e){
				}
			}
		}
	}

	public HttpSession getSession() {
		return session;
	}

	public void setSession(HttpSession session) {
		this.session = session;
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

	public List<ProductionDetailsDAO> getProductionDetailsList() {
		return productionDetailsList;
	}

	public void setProductionDetailsList(List<ProductionDetailsDAO> productionDetailsList) {
		this.productionDetailsList = productionDetailsList;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public Map<String, String> getFinishedProductList() {
		return finishedProductList;
	}

	public void setFinishedProductList(Map<String, String> finishedProductList) {
		this.finishedProductList = finishedProductList;
	}

	public String getFinishedProductId() {
		return finishedProductId;
	}

	public void setFinishedProductId(String finishedProductId) {
		this.finishedProductId = finishedProductId;
	}

	/**
	 * Returns null when execute found no rows or did not run.
	 */
	public Float getTotalQuantity() {
		return totalQuantity;
	}

	public void setTotalQuantity(Float totalQuantity) {
		this.totalQuantity = totalQuantity;
	}

	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}

	/**
	 * The SessionAware callback through which Struts supplies the session map. The cast requires
	 * the map to be a SessionMap. This overload is separate from setSession(HttpSession).
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void setSession(Map<String, Object> parms) {
		this.sessionMap = (SessionMap<String, Object>)parms;
	}

}
