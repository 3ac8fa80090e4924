/*
 * Loads one production record for the logged-in shop and exposes its fields as bean properties for
 * the view. execute checks the servlet session for a login flag, decrypts the incoming key into a
 * production id, and reads shopId, shopCode and db from the Struts session map. It then runs one
 * joined query and copies the first row into the fields. On success it replaces key with a fresh
 * encryption of the row's id. The result is "success", "error" or "login".
 */
package com.welbetra.jspRedirect;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.cipher.EncryptionDecryption;
import com.welbetra.db.GetDBConnection;
import com.welbetra.utils.LabelCapSchema;
import com.welbetra.utils.PackingMasterOptions;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class ViewProductionDetailsJsp extends ActionSupport implements SessionAware {

	private static final long serialVersionUID = -7712266632621052916L;
	/**
	 * Set in execute from getSession(false), so an expired or absent session stays null and leads
	 * to the login result.
	 */
	private HttpSession session;

	/**
	 * Holds the encrypted production id on the way in; after a successful load it holds the
	 * re-encrypted id taken from the row.
	 */
	private String key;
	
	private String productionDate;
	private String productionTime;
	private String productionId;
	private String finishedProductId;
	private String finishedProductName;
	private String batchId;
	private String shift;
	private String productionQuantity;
	private String productionBy;
	private String productoinDetails;
	private String labelName;
	private String capName;
	private String productName;
	/**
	 * Filled by the SessionAware callback; execute reads shopId, shopCode and db from it without
	 * null checks, so it must be set before execute.
	 */
	private SessionMap<String, Object> sessionMap;
	
	public String execute() {
		
		String ret = "login";
		
		// Passing false returns null instead of creating a new session.
		session = ServletActionContext.getRequest().getSession(false);
		
		if (session != null && session.getAttribute("login") != null) {
	
			String shopId = (String) this.getSessionMap().get("shopId");
			String shopCode = (String) this.getSessionMap().get("shopCode");
	
			Connection conn = null;
			PreparedStatement psmt = null;
			ResultSet rs = null;
			String sql = "";
			
			String db = (String) this.getSessionMap().get("db");
			
			try {
				
				// Any IOException thrown by this or the other helper calls in the block is caught
				// below and turned into an action error.
				String productionId = EncryptionDecryption.decrypt(this.getKey());
				
				conn = GetDBConnection.getDBConnection(db);
				
				// Called with the session map after the connection is opened and before the query
				// that reads the label and cap columns.
				LabelCapSchema.ensure(this.getSessionMap());
				
				// The INNER JOIN drops the record if its finished product has no
				// shop_product_master row for this shop. The LEFT JOINs keep it when label, cap or
				// produced product is missing, leaving columns 11 to 15 null. The date comes back
				// as text with two-digit day and month, dash-separated.
				sql = "SELECT spdm.production_id,"
						+ "spm.product_name_eng,"
						+ "spdm.finished_product_id,"
						+ "DATE_FORMAT(spdm.production_date,'%d-%m-%Y'),"
						+ "spdm.production_time,"
						//COL5
						+ "spdm.production_quantity,"
						+ "spdm.batch_id,"
						+ "spdm.shift,"
						+ "spdm.production_by,"
						+ "spdm.production_details,"
						//COL10
						+ "lm.label_name,"
						+ "lm.label_code,"
						+ "cm.cap_name,"
						+ "cm.cap_code,"
						+ "produced.product_name_eng "
						+ "FROM shop_production_details_master AS spdm "
						//COL15
						+ "INNER JOIN shop_product_master as spm ON spdm.finished_product_id = spm.product_id "
						+ "LEFT JOIN shop_label_master AS lm ON spdm.label_id = lm.label_id "
						+ "AND spdm.shop_id = lm.shop_id AND spdm.shop_code = lm.shop_code "
						+ "LEFT JOIN shop_cap_master AS cm ON spdm.cap_id = cm.cap_id "
						+ "AND spdm.shop_id = cm.shop_id AND spdm.shop_code = cm.shop_code "
						+ "LEFT JOIN shop_product_master AS produced ON spdm.product_id = produced.product_id "
						+ "AND produced.shop_id = spdm.shop_id AND produced.shop_code = spdm.shop_code "
						+ "WHERE spdm.shop_id = ? AND spdm.shop_code = ? AND spm.shop_id = ? AND "
						+ "spm.shop_code = ? AND spdm.production_id = ? ";
				
				// Shop id and code are bound twice because both spdm and spm filter on them;
				// positions 1–2 are spdm, 3–4 are spm and 5 is the decrypted production id.
				psmt = conn.prepareStatement(sql);
				psmt.setString(1, shopId);
				psmt.setString(2, shopCode);
				psmt.setString(3, shopId);
				psmt.setString(4, shopCode);
				psmt.setString(5, productionId);
				
				rs = psmt.executeQuery();
				
				
				// Only the first matching row is read; no row gives the error result with a
				// not-found message.
				if (rs.next()) {
					// Indexes follow the select list positions, so adding or reordering a column
					// means renumbering these reads.
					this.setProductionId(rs.getString(1));
					this.setFinishedProductName(rs.getString(2));
					this.setFinishedProductId(rs.getString(3));
					this.setProductionDate(rs.getString(4));
					this.setProductionTime(rs.getString(5));
					
					this.setProductionQuantity(rs.getString(6));
					this.setBatchId(rs.getString(7));
					this.setShift(rs.getString(8));
					this.setProductionBy(rs.getString(9));
					this.setProductoinDetails(rs.getString(10));

					// Name and code columns go to displayName together; after an unmatched LEFT
					// JOIN both arrive as null.
					this.setLabelName(PackingMasterOptions.displayName(rs.getString(11), rs.getString(12)));
					this.setCapName(PackingMasterOptions.displayName(rs.getString(13), rs.getString(14)));
					this.setProductName(rs.getString(15));
					
					this.setKey(EncryptionDecryption.encrypt(rs.getString(1)));
					
					ret = "success";
				} else {
					ret="error";
					this.addActionError("Details not found!");
				}
				
			} catch (SQLException se) {
				ret = "error";
				// The action error combines the vendor error code with the driver message.
				this.addActionError(se.getErrorCode() + " || " + se.getMessage() + " || DETAILS NOT FOUND !");
			} catch (IOException ioException) {
				ret="error";
				
				this.addActionError (ioException.getMessage() + " || " + ioException.getCause() + " || DETAILS NOT FOUND !");
			} finally {
				
				// Closed in reverse order of opening; each close failure is swallowed so the later
				// closes still run.
				if(rs != null) {
					try {
						rs.close();
					} catch (SQLException e1) {
					}
				}
				
				if(psmt != null) {
					try {
						psmt.close();
					} catch (SQLException e1) {
					}
				}
				if (conn != null) {
					try {
						conn.close();
					} catch (SQLException e1) {
					}
				}
			} 
		}else{
			this.addActionMessage("Please Login First !!!");
			ret="login";			
		}
		return ret;
	}

	public HttpSession getSession() {
		return session;
	}

	/**
	 * Separate overload from the SessionAware callback below; execute overwrites this field
	 * anyway.
	 */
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

	public String getProductionId() {
		return productionId;
	}

	public void setProductionId(String productionId) {
		this.productionId = productionId;
	}

	public String getFinishedProductId() {
		return finishedProductId;
	}

	public void setFinishedProductId(String finishedProductId) {
		this.finishedProductId = finishedProductId;
	}

	public String getFinishedProductName() {
		return finishedProductName;
	}

	public void setFinishedProductName(String finishedProductName) {
		this.finishedProductName = finishedProductName;
	}

	public String getBatchId() {
		return batchId;
	}

	public void setBatchId(String batchId) {
		this.batchId = batchId;
	}

	public String getShift() {
		return shift;
	}

	public void setShift(String shift) {
		this.shift = shift;
	}

	public String getProductionQuantity() {
		return productionQuantity;
	}

	public void setProductionQuantity(String productionQuantity) {
		this.productionQuantity = productionQuantity;
	}

	public String getProductionBy() {
		return productionBy;
	}

	public void setProductionBy(String productionBy) {
		this.productionBy = productionBy;
	}

	public String getProductoinDetails() {
		return productoinDetails;
	}

	public void setProductoinDetails(String productoinDetails) {
		this.productoinDetails = productoinDetails;
	}

	public String getProductionDate() {
		return productionDate;
	}

	public void setProductionDate(String productionDate) {
		this.productionDate = productionDate;
	}

	public String getProductionTime() {
		return productionTime;
	}

	public void setProductionTime(String productionTime) {
		this.productionTime = productionTime;
	}

	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}

	@Override
	public void setSession(Map<String, Object> map) {
		// SessionAware callback; the cast throws ClassCastException if the supplied map is not a
		// SessionMap.
		sessionMap = (SessionMap)map;
	}

	public String getLabelName() {
		return labelName;
	}

	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}

	public String getCapName() {
		return capName;
	}

	public void setCapName(String capName) {
		this.capName = capName;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}
	
}
