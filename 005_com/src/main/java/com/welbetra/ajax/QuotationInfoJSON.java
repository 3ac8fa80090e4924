/*
 * Searches a shop's customers by name, mobile number or billing address and gathers the quotations
 * of every match into quotationInfoList, which the getter exposes to the response. execute reads
 * the shop id and code from the Struts session map and the database name from the HTTP session,
 * then queries shop_customer_master. For each customer id found, it queries quotation_info on the
 * same connection with the same shop filters. SQL and I/O errors become action messages, and
 * execute returns success on every path, including when no login is present.
 */
package com.welbetra.ajax;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.QuotationInformationDAO;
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

public class QuotationInfoJSON extends ActionSupport implements SessionAware {

	private static final long serialVersionUID = -3828289564696834998L;
	
    private HttpSession session;
	private SessionMap<String, Object> sessionMap;
	
	private String key;
	private String searchOption;
	
	private List<QuotationInformationDAO> quotationInfoList = new ArrayList<QuotationInformationDAO>();

	@Override
	public String execute() throws Exception {
		
		String loggedin="";
		
		session = ServletActionContext.getRequest().getSession(false);
		
		if(session != null && session.getAttribute("login")!= null){
			
			String shop_id = (String)getSessionMap().get("shopId");
			String shop_code = (String)getSessionMap().get("shopCode");
			
			Connection con = null;
			PreparedStatement pstmt = null;
			ResultSet rs = null;
			
			// Both key and searchOption must be set by the request; if either is null, a
			// NullPointerException is thrown before any query runs.
			String search_key = getKey().trim();
			
			String query="";
			
			// BYMOBILE searches mobile_number and BYADDRESS searches billing_address; BYNAME and
			// any other value search customer_name.
			if (getSearchOption().equals("BYNAME")) {

				query = "SELECT  customer_id" + " FROM shop_customer_master"
						+ " WHERE customer_name" + " LIKE ? "
						+ "AND " + "shop_id = ? " + "AND " + "shop_code = ?";

			} else if (getSearchOption().equals("BYMOBILE")) {
				
				query = "SELECT  customer_id" + " FROM shop_customer_master"
						+ " WHERE mobile_number" + " LIKE ? "
						+ "AND " + "shop_id = ? " + "AND " + "shop_code = ?";

			} else if (getSearchOption().equals("BYADDRESS")) {
				
				query = "SELECT  customer_id" + " FROM shop_customer_master"
						+ " WHERE billing_address" + " LIKE ? "
						+ "AND " + "shop_id = ? " + "AND " + "shop_code = ?";

			} else {
				
				query = "SELECT  customer_id" + " FROM shop_customer_master"
						+ " WHERE customer_name" + " LIKE ? "
						+ "AND " + "shop_id = ? " + "AND " + "shop_code = ?";
			}
			
			// The database is chosen per session, and its name is read from the HttpSession rather
			// than from the session map.
			String db = (String)session.getAttribute("db");
			
			try {
				
				con = GetDBConnection.getDBConnection(db);
				
				//read customers
				
				pstmt = con.prepareStatement(query);
				
				// The key is trimmed and wrapped in %, so "road " becomes "%road%" and matches any
				// address that contains road.
				pstmt.setString(1, "%" + search_key + "%");
				// Both queries filter on the shop id and code, so customers and quotations from
				// other shops are never returned.
				pstmt.setString(2, shop_id);
				pstmt.setString(3, shop_code);
				
				rs = pstmt.executeQuery();
				
				// The row count is read by moving to the last row; beforeFirst then rewinds so the
				// loop sees every customer. No matches gives a count of 0 and the loop is skipped.
				rs.last();
				int rs_size = rs.getRow();
				rs.beforeFirst();
				
				if(rs_size > 0){
					if(rs_size>0){
						while(rs.next()){
							String customerId = rs.getString(1);
							{
							
								//read quotations
								
								String quotation_query = "SELECT quotationnumber"
										+ ", quotationdate"
										+ ", customername"
										+ ", quotationtotalamount"
										+ ", quotation_by"
										+ " FROM quotation_info"
										+ " WHERE custid = ?"
										+ " AND shop_id = ?"
										+ " AND shop_code = ?";

								// One statement is prepared for each matching customer on the
								// shared connection. Try-with-resources closes it and its result
								// set before the next customer, while con, pstmt and rs are closed
								// in the finally block.
								try (PreparedStatement statement = con.prepareStatement(quotation_query)) {

									statement.setString(1, customerId);
									statement.setString(2, shop_id);
									statement.setString(3, shop_code);

									try (ResultSet resultSet = statement.executeQuery()) {

										while (resultSet.next()) {
											QuotationInformationDAO quotationInfo = new QuotationInformationDAO();
											
											quotationInfo.setQuotationNumber(resultSet.getString("quotationnumber"));
											quotationInfo.setQuotationDate(resultSet.getString("quotationdate"));
											quotationInfo.setCustomerName(resultSet.getString("customername"));
											quotationInfo.setQuotationAmount(resultSet.getString("quotationtotalamount"));
											quotationInfo.setQuotationBy(resultSet.getString("quotation_by"));
											
											// Quotations are added customer by customer in the
											// order the first query returned them; a customer with
											// no quotations adds nothing.
											quotationInfoList.add(quotationInfo);
										}
									}
								}
	
							}
						}
					}
				}
			} catch (SQLException e2) {
				// If an error happens partway through, the rows already added stay in the list,
				// and the error code and message are added as an action message.
				addActionMessage(e2.getErrorCode() + "||" + e2.getMessage() + "|| SOME ERROR");
			} catch (IOException e1) {
				addActionMessage(e1.getMessage() + "|| SOME ERROR");
			}  finally {
				// Each close has its own guard, so a failure closing one resource still lets the
				// others close; the connection is closed last.
				if (rs != null) {
					try {
						rs.close();
						rs = null;
					} catch (SQLException e) {}
				}		
				if (pstmt != null) {
					try {
						pstmt.close();
						pstmt = null;
					} catch (SQLException e) {}
				}		
				if (con != null) {
					try {
						con.close();
						con = null;
					} catch (SQLException e) {}
				}
			}
		}else{
			// This branch only adds a message; the list stays empty and the method still returns
			// success below.
			addActionMessage("Please Login First !!!");
			loggedin = "login";
		}

		return "success";
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public List<QuotationInformationDAO> getQuotationInfoList() {
		return quotationInfoList;
	}

	public void setQuotationInfoList(List<QuotationInformationDAO> quotationInfoList) {
		this.quotationInfoList = quotationInfoList;
	}

	public String getSearchOption() {
		return searchOption;
	}

	public void setSearchOption(String searchOption) {
		this.searchOption = searchOption;
	}

	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}

	@Override
	public void setSession(Map<String, Object> map) {
		// Struts calls this before execute; the cast expects the framework to supply a SessionMap.
		sessionMap=(SessionMap)map;
	}
}
