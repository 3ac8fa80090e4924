/*
 * Loads the product lines of one challan for the logged-in shop, then the challan's date and
 * customer name, and exposes them to a view. Struts injects the session map, and challanNumber is
 * set from the request before execute runs. Both queries run on one connection opened from the
 * database named in the session, each filtered by challan number, shop id and shop code.
 */
package com.welbetra.report;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.ChallanProductInfoDAO;
import com.welbetra.db.GetDBConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Map;

import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

@SuppressWarnings("unchecked")
public class GetChallanProductListOverViewJsp extends ActionSupport implements SessionAware {

	
	private static final long serialVersionUID = 6208411094853732491L;
	private SessionMap<String, Object>	sessionMap;
	private String challanNumber;
	private ArrayList<ChallanProductInfoDAO> productList = new ArrayList<ChallanProductInfoDAO>();
	private String customerName;
	private String challanDate;
	

	@Override
	public String execute() {

		String rtnStatus = LOGIN;
		// Login is checked on the injected session map rather than on the servlet session.
		if (getSessionMap() != null && getSessionMap().get("login") != null) {
			String shopId = ((String) getSessionMap().get("shopId"));
			String shopCode = ((String) getSessionMap().get("shopCode"));
			Connection connection = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			String sql = "";
			String dataBase = ((String) getSessionMap().get("db"));
			try {
				connection = GetDBConnection.getDBConnection(dataBase);
				sql = "SELECT product_id,product_name,product_total_amount,product_quantity,product_total_amount_aft_discount,product_net_amount,product_igst_amount,product_cgst_amount,product_sgst_amount,remaining_quanity_for_invoice FROM shop_challan_product_info_master WHERE challan_number = ? AND shop_id = ? AND shop_code = ? ";
				ps = connection.prepareStatement(sql);
				ps.setString(1, getChallanNumber());
				ps.setString(2, shopId);
				ps.setString(3, shopCode);
				rs = ps.executeQuery();
				// Numeric columns are read as float; SQL NULL values come back as 0.
				while (rs.next()) {
					ChallanProductInfoDAO	challanProductInfoDAO = new ChallanProductInfoDAO();
					challanProductInfoDAO.setProductId(rs.getString(1));
					challanProductInfoDAO.setProductName(rs.getString(2));
					challanProductInfoDAO.setAmount(rs.getFloat(3));
					challanProductInfoDAO.setQuantity(rs.getFloat(4));
					challanProductInfoDAO.setAmountAfterDiscount(rs.getFloat(5));
					challanProductInfoDAO.setGrossAmount(rs.getFloat(6));
					challanProductInfoDAO.setIgst(rs.getFloat(7));
					challanProductInfoDAO.setCgst(rs.getFloat(8));
					challanProductInfoDAO.setSgst(rs.getFloat(9));
					challanProductInfoDAO.setAvailableQtyForInv(rs.getFloat(10));
					getProductList().add(challanProductInfoDAO);
				}
				
				// The first result set and statement are closed and nulled before the variables
				// are reused, so the finally block only has to close the second pair.
				if (rs != null) {
					rs.close();
					rs = null;
				}

				if (ps != null) {
					ps.close();
					ps = null;
				}
				
				sql = "SELECT DATE_FORMAT(challan_date,'%d-%m-%Y'),customer_name FROM shop_challan_info_master WHERE challan_number = ? AND shop_id = ? AND shop_code = ?";
				ps = connection.prepareStatement(sql);
				ps.setString(1, getChallanNumber());
				ps.setString(2, shopId);
				ps.setString(3, shopCode);
				rs = ps.executeQuery();
				// If the challan header row is missing, date and name stay null but the status
				// below is still SUCCESS.
				if(rs.next()){
					setChallanDate(rs.getString(1));
					// The customer name is stored with a prefix; the part after the first '-' is
					// kept, so "C7-A-B" gives "A". A name with no '-' makes the index lookup
					// throw, and the catch below returns ERROR.
					setCustomerName(rs.getString(2).split("-")[1]);
				}
				// An empty product list still counts as SUCCESS, unlike the credit-collection
				// report.
				rtnStatus = SUCCESS;
			}catch (SQLException se) {
				rtnStatus = ERROR;

				// The database error code and message are shown to the user with a fixed message.
				addActionError(se.getErrorCode() + " || " + se.getMessage() + " || " + "Something Went Wrong !");
			} catch (Exception e) {
				rtnStatus = ERROR;
				addActionError(e.getMessage() + " || " + "Something Went Wrong !");

			} finally {
				// Closes whatever is still open in reverse order, ignoring close failures so the
				// connection is still released.
				if (rs != null) {
					try {
						rs.close();
					} catch (SQLException e) {
					}
					rs = null;
				}

				if (ps != null) {
					try {
						ps.close();
					} catch (SQLException e) {
					}
					ps = null;
				}

				if (connection != null) {
					try {
						connection.close();
					} catch (SQLException e) {
					}
					connection = null;
				}
			}
		} else {
			addActionMessage("Please Logout and Login again !");
			rtnStatus = LOGIN;
		}
		return rtnStatus;
	}

	public String getChallanNumber() {
		return challanNumber;
	}

	public void setChallanNumber(String challanNumber) {
		this.challanNumber = challanNumber;
	}

	public ArrayList<ChallanProductInfoDAO> getProductList() {
		return productList;
	}

	public void setProductList(ArrayList<ChallanProductInfoDAO> productList) {
		this.productList = productList;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getChallanDate() {
		return challanDate;
	}

	public void setChallanDate(String challanDate) {
		this.challanDate = challanDate;
	}
	
	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setSession(Map<String, Object> map) {
		sessionMap = (SessionMap<String, Object>)map;
		
	}

}
