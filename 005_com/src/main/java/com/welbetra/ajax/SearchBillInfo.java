/*
 * Handles a logged-in request to search one shop's bills and fills billInfoForSearchList for the
 * response. execute picks one of four SQL queries from key, billAll and billDate. It binds the
 * shop id and code from the Struts session map plus the search values, and turns each matching
 * bill row into a BillInfoForSearchDAO. For each bill, a second query counts its product lines,
 * and the balance still owed is derived from the total and received amounts. setSession must
 * inject the session map before execute runs, because shopId and shopCode are read from it.
 */
package com.welbetra.ajax;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.BillInfoForSearchDAO;
import com.welbetra.db.GetDBConnection;


import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

/*Search the Bills on the basis of key and Bill Date*/
public class SearchBillInfo extends ActionSupport implements SessionAware
{
	private static final long serialVersionUID = 992825583872321632L;
	private String key;
	private String billDate;
	private HttpSession session;
	/**
	 * Compared with the exact text "true"; any other value, including a different case, skips the
	 * search across all dates.
	 */
	private String billAll;
	/**
	 * Filled by the framework through setSession; it supplies the shopId and shopCode that
	 * restrict every query to one shop.
	 */
	private SessionMap<String, Object> sessionMap;
	
	/**
	 * Exposed to the response through getBillInfoForSearchList; each row read by execute appends
	 * one entry.
	 */
	private ArrayList<BillInfoForSearchDAO> billInfoForSearchList = new ArrayList<BillInfoForSearchDAO>();
	
	@Override
	public String execute() throws Exception 
	{
		// Stays "login" when the search throws a caught SQLException or IOException, so only a
		// completed row loop yields "success".
		String result = "login";
		session = ServletActionContext.getRequest().getSession(false);
		if (session != null && session.getAttribute("login") != null) 
		{
			String shopId = (String) getSessionMap().get("shopId");
			String shopCode =  (String) getSessionMap().get("shopCode");
			Connection connection = null;
			PreparedStatement preparedStatement = null;
			ResultSet resultSet = null;
			String sql = "";
			// The database name comes from the HTTP session itself, not the session map, and picks
			// which connection GetDBConnection opens.
			String db = (String) session.getAttribute("db");
			/* values bound to the placeholders of the search query, in order */
			ArrayList<String> params = new ArrayList<String>();
			try 
			{
				connection = GetDBConnection.getDBConnection(db);
			
				// Only this trimmed copy is bound as a parameter; the branch tests below read the
				// raw key again.
				String keyWithOutSpace = key.trim();
				// Branch order decides the query. With billAll "true" and a key without "CAS"
				// (which also covers "CASH"), bills of any date whose name or number matches are
				// listed. Otherwise "ALL" lists every bill on billDate. Otherwise a key with "-"
				// lists that date's bills whose customer name lacks CASH. Otherwise name or number
				// is matched on billDate. Example: key " ram " with billAll "true" gives params
				// shopId, shopCode, "%RAM%", "%ram%".
				if(billAll.equals("true") & !(getKey().toUpperCase().contains("CASH") || getKey().toUpperCase().contains("CAS")))
				{	sql =  new StringBuilder()
					.append("SELECT bill_number,DATE_FORMAT(bill_date, '%d-%M-%Y'),payment_type,")
					.append("bill_type,customer_name,comments,bill_total_amount,bill_amount_received,bill_amount_retrurn")
					.append(" FROM shop_bill_info_master ")			
					.append("WHERE shop_id = ? ")
					.append("AND ")
					.append("shop_code = ? ")
					.append("AND ")
					.append("bill_time <> 'NULL' ")
					.append("AND ")
					.append("(customer_name like ? ")
					.append("or bill_number like ?)")
					.toString();
					params.add(shopId);
					params.add(shopCode);
					// The customer name is matched upper-cased and the bill number as typed, so
					// the two LIKE values can differ.
					params.add("%" + keyWithOutSpace.toUpperCase() + "%");
					params.add("%" + keyWithOutSpace + "%");
				}
				else if(getKey().trim().toUpperCase().contains("ALL"))
				{
					// A key such as "CALL" also lands here, since contains("ALL") is tested before
					// the "-" branch.
					sql =  new StringBuilder()
						.append("SELECT bill_number,DATE_FORMAT(bill_date, '%d-%M-%Y'),payment_type,")
						.append("bill_type,customer_name,comments,bill_total_amount,bill_amount_received,bill_amount_retrurn")
						.append(" FROM shop_bill_info_master ")			
						.append("WHERE shop_id = ? ")
						.append("AND ")
						.append("shop_code = ? ")
						.append("AND ")
						.append("bill_date = STR_TO_DATE(?, '%d-%m-%Y') ")
						.append("and ")
						.append("bill_time <> 'NULL' ")
						.toString();
					params.add(shopId);
					params.add(shopCode);
					params.add(getBillDate());
				}
				else if(getKey().trim().toUpperCase().contains("-"))
				{
					// The key is not bound here; it only chooses this query, and billDate alone
					// narrows the result.
					sql =  new StringBuilder()
					.append("SELECT bill_number,DATE_FORMAT(bill_date, '%d-%M-%Y'),payment_type,")
					.append("bill_type,customer_name,comments,bill_total_amount,bill_amount_received,bill_amount_retrurn")
					.append(" FROM shop_bill_info_master ")			
					.append("WHERE shop_id = ? ")
					.append("AND ")
					.append("shop_code = ? ")
					.append("AND ")
					.append("bill_date = STR_TO_DATE(?, '%d-%m-%Y') ")
					.append("and ")
					.append("bill_time <> 'NULL' ")
					.append("and ")
					.append("customer_name NOT LIKE '%CASH%'")
					.toString();
					params.add(shopId);
					params.add(shopCode);
					params.add(getBillDate());
				}
				else
				{	sql =  new StringBuilder()
						.append("SELECT bill_number,DATE_FORMAT(bill_date, '%d-%M-%Y'),payment_type,")
						.append("bill_type,customer_name,comments,bill_total_amount,bill_amount_received,bill_amount_retrurn")
						.append(" FROM shop_bill_info_master ")			
						.append("WHERE shop_id = ? ")
						.append("AND ")
						.append("shop_code = ? ")
						.append("AND ")
						.append("bill_date = STR_TO_DATE(?, '%d-%m-%Y') ")
						.append("and ")
						.append("bill_time <> 'NULL' ")
						.append("and ")
						.append("(customer_name like ? ")
						.append("or bill_number like ?)")
						.toString();
					params.add(shopId);
					params.add(shopCode);
					params.add(getBillDate());
					params.add("%" + keyWithOutSpace.toUpperCase() + "%");
					params.add("%" + keyWithOutSpace + "%");
				}
				// Placeholders are bound in list order, so each branch must add its values in the
				// same order as the ? marks in its SQL.
				preparedStatement = connection.prepareStatement(sql);
				for (int i = 0; i < params.size(); i++)
					preparedStatement.setString(i + 1, params.get(i));
				resultSet = preparedStatement.executeQuery();
				
				while (resultSet.next())
				{
					// Starts at zero for each bill and stays zero if the count query returns no
					// row.
					int totalItemCount = 0;
					BillInfoForSearchDAO billInfoForSearchDAO  = new BillInfoForSearchDAO();
					billInfoForSearchDAO.setBillNumber(resultSet.getString(1));
					billInfoForSearchDAO.setBillDate(resultSet.getString(2));
					billInfoForSearchDAO.setPaymentType(resultSet.getString(3));
					billInfoForSearchDAO.setBillType(resultSet.getString(4));
					billInfoForSearchDAO.setCustomerName(resultSet.getString(5));
					billInfoForSearchDAO.setComments(resultSet.getString(6));
					billInfoForSearchDAO.setTotalAmount(resultSet.getString(7));
					float floatTotalAmt = 0.0f;
					float floatAmtReceived = 0.0f;
					float floatBalanceAmt  = 0.0f;
					try
					{
						// A null received amount is stored as "0.0" so that the parse below yields
						// zero.
						if (resultSet.getString(8) == null) {
							billInfoForSearchDAO.setAmountReceived("0.0");
						}else{
							billInfoForSearchDAO.setAmountReceived(resultSet.getString(8));
						}	
						if (resultSet.getString(9) == null || resultSet.getString(9).equals("")) {
							billInfoForSearchDAO.setAmtReturn("0.0");
						}else{	
							billInfoForSearchDAO.setAmtReturn(resultSet.getString(9));
						}
						
						// Overwriting sql is harmless here because the main statement was already
						// prepared from the earlier text.
						sql =  new StringBuilder()
							.append("SELECT count(*) FROM shop_bill_product_info_master ")
							.append("WHERE shop_id = ? ")
							.append("AND ")
							.append("shop_code = ? ")
							.append("AND ")
							.append("bill_number = ? ")
							.toString();
						PreparedStatement countStatement = null;
						ResultSet countResultSet = null;
						// The inner finally closes the per-bill count statement before the next
						// row, so these statements do not pile up across rows.
						try
						{
							countStatement = connection.prepareStatement(sql);
							countStatement.setString(1, shopId);
							countStatement.setString(2, shopCode);
							countStatement.setString(3, resultSet.getString(1));
							countResultSet = countStatement.executeQuery();
							if (countResultSet.next())
								totalItemCount = countResultSet.getInt(1);
						}
						finally
						{
							if (countResultSet != null)
								countResultSet.close();
							if (countStatement != null)
								countStatement.close();
						}
						// Example: total "500" and received "300" give 200.0; received "600" gives
						// -100, which is clamped to 0 below.
						floatTotalAmt 		= Float.parseFloat(billInfoForSearchDAO.getTotalAmount());
						floatAmtReceived 	= Float.parseFloat(billInfoForSearchDAO.getAmountReceived());
						floatBalanceAmt 	= floatTotalAmt - floatAmtReceived;
					}
					catch (NumberFormatException nfe) 
					{
						nfe.printStackTrace();
					}
					// The negated test also turns NaN into 0, so the balance shown is never
					// negative.
					if(!(floatBalanceAmt > 0.0f))
						floatBalanceAmt = 0;
					
					billInfoForSearchDAO.setItemsCount("" + totalItemCount);
					billInfoForSearchDAO.setBalanceAmount("" + floatBalanceAmt);
					billInfoForSearchList.add(billInfoForSearchDAO);
				}
				result = "success";
			}
			catch (SQLException e) 
			{
				addActionMessage(e.getErrorCode() + "||" +  e.getMessage() + "|| SOME ERROR");
			}
			catch (IOException e)
			{
				addActionMessage(e.getMessage() + "|| SOME ERROR");
			}
			finally 
			{
				// Each close is attempted on its own and its SQLException ignored, so one failed
				// close does not stop the connection from being closed.
				if (resultSet != null) {
					try {
						resultSet.close();
						resultSet = null;
					} catch (SQLException sqlException) {
					}
				}
				if (preparedStatement != null) {
					try {
						preparedStatement.close();
						preparedStatement = null;
					} catch (SQLException sqlException) {
					}
				}
				if (connection != null) {
					try {
						connection.close();
						connection = null;
					} catch (SQLException sqlException) {
					}
				}
			}
			return result;
		}
		// Reached when there is no session or it lacks the "login" attribute.
		addActionMessage("Please Login First !!!");
		return "login";
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public ArrayList<BillInfoForSearchDAO> getBillInfoForSearchList() {
		return billInfoForSearchList;
	}

	public void setBillInfoForSearchList(
			ArrayList<BillInfoForSearchDAO> billInfoForSearchList) {
		this.billInfoForSearchList = billInfoForSearchList;
	}

	public String getBillDate() {
		return billDate;
	}

	public void setBillDate(String billDate) {
		this.billDate = billDate;
	}
	
	public String getBillAll() {
		return billAll;
	}

	public void setBillAll(String billAll) {
		this.billAll = billAll;
	}

	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}
	
	/**
	 * Called by Struts through SessionAware before execute; the cast requires the injected map to
	 * be a SessionMap.
	 */
	public void setSession(Map<String, Object> map) {
		sessionMap = (SessionMap) map;
	}

}
