/*
 * Loads the component rows that make up one finished product so an update page can show and edit
 * them. The key parameter decrypts to "id#name#code". execute queries
 * shop_finished_product_details_master for that finished product within the shop and builds one
 * FinishedProductInfoDAO per row, each with its own encrypted key. The list goes both to a
 * property on the action and to the session under "finishedProductInfoList". The login check reads
 * the raw HttpSession, while shop id, code and database name come from the sessionMap injected
 * through setSession(Map).
 */
package com.welbetra.jspRedirect;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.FinishedProductInfoDAO;
import com.welbetra.cipher.EncryptionDecryption;
import com.welbetra.db.GetDBConnection;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class UpdateFinishedProductDetailsJsp extends ActionSupport implements SessionAware {

	private static final long serialVersionUID = -4016251245456587679L;
	/**
	 * execute overwrites this with the request's session. getSession(false) returns null instead
	 * of creating a new session, so a request without a session fails the login check.
	 */
	private HttpSession session;
	private SessionMap<String, Object> sessionMap;
	private String finishedProductName;
	private String productName;
	private Float quantity;
	private String key;
	private List<FinishedProductInfoDAO> finishedProductInfoList = new ArrayList<FinishedProductInfoDAO>();

	public String execute() throws IOException {
		String result = "login";
		session = ServletActionContext.getRequest().getSession(false);
		
		if(session != null && session.getAttribute("login") != null) {
			String shopId = (String) getSessionMap().get("shopId");
			String shopCode = (String) getSessionMap().get("shopCode");
			
			Connection con = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			String sql = "";
			String db= (String) getSessionMap().get("db");
			try {
				con = GetDBConnection.getDBConnection(db);
				
				// The key must hold three '#'-separated parts: "P12#Bread#BRD" gives productId
				// P12, pName Bread and productCode BRD. With fewer parts the array access throws
				// ArrayIndexOutOfBoundsException, which neither catch handles.
				String details = EncryptionDecryption.decrypt(getKey());
				String[] productLabel = details.split("#");
				String productId = productLabel[0];
				String pName = productLabel[1];
				String productCode = productLabel[2];
				
				// Matches on the finished product's id and short code only; the name from the key
				// is copied into each row but not used to filter.
				sql = "SELECT product_id,product_name_eng,product_short_code," + 
						"product_quantity_required " + 
						"FROM shop_finished_product_details_master WHERE shop_id = ? AND shop_code = ? " + 
						"AND finished_product_id = ? AND finished_product_short_code = ? ";
				ps= con.prepareStatement(sql);
				ps.setString(1,shopId);
				ps.setString(2,shopCode);
				ps.setString(3,productId);
				ps.setString(4,productCode);
				rs = ps.executeQuery();
				
				// Every matching row is collected. Zero rows still ends in SUCCESS, with an empty
				// list.
				while(rs.next()) {
					FinishedProductInfoDAO finishedProductInfo = new FinishedProductInfoDAO();
					finishedProductInfo.setProductId(rs.getString(1));
					finishedProductInfo.setProductName(rs.getString(2));
					finishedProductInfo.setProductCode(rs.getString(3));
					// getFloat returns 0 for a SQL NULL quantity.
					finishedProductInfo.setProductQuantity(rs.getFloat(4));
					finishedProductInfo.setFinishedProductId(productId);
					finishedProductInfo.setFinishedProductName(pName);
					finishedProductInfo.setFinishedProductCode(productCode);
					finishedProductInfo.setShopId(shopId);
					finishedProductInfo.setShopCode(shopCode);
					// This key joins id, name and code with hyphens rather than '#': a row R5,
					// Flour, FLR encrypts "R5-Flour-FLR".
					finishedProductInfo.setProductKey(EncryptionDecryption.encrypt(rs.getString(1) + "-" + rs.getString(2) + "-" + rs.getString(3)));
					getFinishedProductInfoList().add(finishedProductInfo);
				}
				
				// Uses the same hyphen form, e.g. "P12-Bread-BRD".
				setFinishedProductName(productId + "-" + pName + "-" + productCode);
				
				// Replaces any earlier list under this key, so a later request can read the rows
				// loaded here.
				getSessionMap().put("finishedProductInfoList", getFinishedProductInfoList());
				
				result = SUCCESS;
			} catch (SQLException e) {
				result = "error";
				addActionError(e.getErrorCode() + " || " + e.getMessage() + " || " + "Finished product details not found !");
			} catch(IOException e) {
				result = "error";
				// getCause() may be null, in which case the text "null" appears in the message.
				addActionError(e.getMessage() + " || " + e.getCause() + " ||  Finished product details not found !");
			} finally {
				if (rs != null) {
					try {
						rs.close();
						rs = null;
					} catch (SQLException e) {
					}
				}

				if (ps != null) {
					try {
						ps.close();
						ps = null;
					} catch (SQLException e) {
					}
				}

				if (con != null) {
					try {
						con.close();
						con = null;
					} catch (SQLException e) {
					}
				}
			}
		}
		else {
		  addActionMessage("Please Logout and Login again !");
		  // Unlike the initial value, a missing login here returns "error".
		  result = "error";
		}
		return result;
	}

	public HttpSession getSession() {
		return session;
	}

	/**
	 * A plain setter that is separate from the SessionAware overload below; execute overwrites
	 * this field anyway.
	 */
	public void setSession(HttpSession session) {
		this.session = session;
	}

	public String getFinishedProductName() {
		return finishedProductName;
	}

	public void setFinishedProductName(String finishedProductName) {
		this.finishedProductName = finishedProductName;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public Float getQuantity() {
		return quantity;
	}

	public void setQuantity(Float quantity) {
		this.quantity = quantity;
	}

	public List<FinishedProductInfoDAO> getFinishedProductInfoList() {
		return finishedProductInfoList;
	}

	public void setFinishedProductInfoList(List<FinishedProductInfoDAO> finishedProductInfoList) {
		this.finishedProductInfoList = finishedProductInfoList;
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

	@Override
	public void setSession(Map<String, Object> map) {
		sessionMap = (SessionMap)map;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}	
}
