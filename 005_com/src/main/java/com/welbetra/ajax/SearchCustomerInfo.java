/*
 * Searches a logged-in shop's customers by name, mobile number or billing address, and for each
 * match works out the amount the customer still owes. execute picks the search column from
 * searchOption and runs the search. Then, for each customer row, it runs four more queries on the
 * same connection: opening balance, bill amounts, challan amounts and the sum of payments. The
 * outstanding amount is the unpaid part of each bill and challan, plus the opening balance, minus
 * payments; each customer is added to custInfoList as a CustomerInfoDAO. shopId, shopCode and db
 * all come from the session map that setSession injects.
 */
package com.welbetra.ajax;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.CustomerInfoDAO;
import com.welbetra.cipher.EncryptionDecryption;
import com.welbetra.db.GetDBConnection;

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

/* search customer on the basis of key and search option like Name or Mobile Number or Address */
public class SearchCustomerInfo extends ActionSupport implements SessionAware {
	private static final long serialVersionUID = -3828289564696834998L;
	private String key;
	private String searchOption;
	private SessionMap<String, Object> sessionMap;
	private HttpSession session;
	/**
	 * Read by the response through getCustInfoList; execute appends one entry per matched
	 * customer.
	 */
	private List<CustomerInfoDAO> custInfoList = new ArrayList<CustomerInfoDAO>();

	@Override
	public String execute() throws Exception 
	{
		String result = "login";
		// getSession(false) does not create a session, so a request without one gets the login
		// result.
		session = ServletActionContext.getRequest().getSession(false);
		if (session != null && session.getAttribute("login") != null)
		{

			String shopId = (String) getSessionMap().get("shopId");
			String shopCode = (String) getSessionMap().get("shopCode");
			
			Connection connection = null;
			PreparedStatement preparedStatement = null;
			ResultSet resultSet = null;
			// Trimmed once and later wrapped in % on both sides, so the search matches the text
			// anywhere in the chosen column.
			String actualKey = getKey().trim();
			String sql = "";
			// Options are compared case-sensitively; any value other than BYNAME, BYMOBILE or
			// BYADDRESS falls back to the name search.
			if (getSearchOption().equals("BYNAME")) 
				sql =  new StringBuilder()
						.append("SELECT customer_id,add_date,customer_name,mobile_number,")
						.append("gst_number,pan_number,tin_number,customer_type,billing_address,birth_date,is_mobile_verified,credit_limit FROM shop_customer_master ")
						.append("WHERE customer_name like ? ")
						.append("AND ")
						.append("shop_id = ? ")
						.append("AND ")
						.append("shop_code = ? ")
						.toString();
			else if (getSearchOption().equals("BYMOBILE")) 
				sql = new StringBuilder()
						.append("SELECT customer_id,add_date,customer_name,mobile_number,")
						.append("gst_number,pan_number,tin_number,customer_type,billing_address,birth_date,is_mobile_verified,credit_limit FROM shop_customer_master ")
						.append("WHERE mobile_number like ? ")
						.append("AND ")
						.append("shop_id = ? ")
						.append("AND ")
						.append("shop_code = ? ")
						.toString();
			else if (getSearchOption().equals("BYADDRESS")) 
				sql = new StringBuilder()
						.append("SELECT customer_id,add_date,customer_name,mobile_number,")
						.append("gst_number,pan_number,tin_number,customer_type,billing_address,birth_date,is_mobile_verified,credit_limit FROM shop_customer_master ")
						.append("WHERE billing_address like ? ")
						.append("AND ")
						.append("shop_id = ? ")
						.append("AND ")
						.append("shop_code = ? ")
						.toString();
			else 
				sql = new StringBuilder()
						.append("SELECT customer_id,add_date,customer_name,mobile_number,")
						.append("gst_number,pan_number,tin_number,customer_type,billing_address,birth_date,is_mobile_verified,credit_limit FROM shop_customer_master ")
						.append("WHERE customer_name like ? ")
						.append("AND ")
						.append("shop_id = ? ")
						.append("AND ")
						.append("shop_code = ? ")
						.toString();
			// Unlike the HTTP session used for the login check, the database name is read from the
			// injected session map.
			String db = (String) getSessionMap().get("db");
			try {
				connection = GetDBConnection.getDBConnection(db);
				preparedStatement = connection.prepareStatement(sql);
				// Here the search pattern is the first placeholder, ahead of shop id and code,
				// matching the WHERE order of all four queries.
				preparedStatement.setString(1, "%" + actualKey + "%");
				preparedStatement.setString(2, shopId);
				preparedStatement.setString(3, shopCode);
				resultSet = preparedStatement.executeQuery();
				// Counts the matches by moving to the last row and reading its number, then
				// rewinds so the loop below starts at the first row; with zero rows the loop is
				// skipped.
				resultSet.last();
				int rowCount = resultSet.getRow();
				resultSet.beforeFirst();
				
				if(rowCount > 0){
					/* for each customer found during the search*/
					while (resultSet.next())
					{
						float openingBal = 0.0f;
						PreparedStatement getOpeningBalPSMT = null;
						ResultSet getOpeningBalRS = null;
						// Looks up the customer's opening balance; only the first returned row is
						// read, and a customer without one keeps 0.
						String sqlOpeningBal ="SELECT opening_balance FROM shop_cust_close_open_bal_master "+ " WHERE customer_id = ?" + " AND shop_id = ?" + " AND shop_code = ? ";
						getOpeningBalPSMT = connection.prepareStatement(sqlOpeningBal);
						getOpeningBalPSMT.setString(1, resultSet.getString(1));
						getOpeningBalPSMT.setString(2, shopId);
						getOpeningBalPSMT.setString(3, shopCode);
						getOpeningBalRS = getOpeningBalPSMT.executeQuery();
						if(getOpeningBalRS.next()){
							openingBal = getOpeningBalRS.getFloat(1); 
						}
						// Closed before the next query so that no opening-balance cursor stays
						// open from one customer to the next.
						if(getOpeningBalRS != null){
							getOpeningBalRS.close();
							getOpeningBalRS = null;
						}
						if(getOpeningBalPSMT != null){
							getOpeningBalPSMT.close();
							getOpeningBalPSMT = null;
						}
						CustomerInfoDAO customerInfoDAO = new CustomerInfoDAO();
						customerInfoDAO.setCustomerId(resultSet.getString(1));
						customerInfoDAO.setCustName(resultSet.getString(3));
						customerInfoDAO.setMobileNumber(resultSet.getString(4));
						customerInfoDAO.setCustomertype(resultSet.getString(8));
						customerInfoDAO.setBillingaddress(resultSet.getString(9));
						customerInfoDAO.setCreditlimit(resultSet.getString(12));
						customerInfoDAO.setMobileVerified(resultSet.getString(11));
						/*  encrypting the customer id */
						customerInfoDAO.setKey(EncryptionDecryption.encrypt(resultSet.getString(1)));
						customerInfoDAO.setOpeningBalance(openingBal);
						// All totals are declared inside the loop, so nothing carries over from
						// the previous customer.
						float custTotalCreditAmount = 0.0f;
						float custTotalBillAmount = 0.0f;
						float floatBillAmt = 0.0f;
						float floatBillAmtReceived = 0.0f;
						float floatBillBalanceAmt = 0.0f;
						float totalAmountRecieved = 0.0f;
						float totalBalanceAmt = 0.0f;
						float totalBillAmount = 0.0f;
						float totalPaymentDone = 0.0f;
						// Only bills whose source is ORIGINAL or BARCODEBILL count toward the
						// balance.
						sql = "SELECT bill_total_amount,bill_amount_received,bill_amount_retrurn FROM shop_bill_info_master where customer_id = ?"
								+ " AND shop_id = ?" + " AND shop_code = ?" + " AND (bill_source IN ('ORIGINAL','BARCODEBILL'))";
						preparedStatement = connection.prepareStatement(sql);
						preparedStatement.setString(1, resultSet.getString(1));
						preparedStatement.setString(2, shopId);
						preparedStatement.setString(3, shopCode);
						ResultSet resultSetBillInfo = preparedStatement.executeQuery();
						while (resultSetBillInfo.next())
						{
							try
							{
								// Bills with a null received amount are skipped entirely and add
								// nothing to either total.
								if (resultSetBillInfo.getString(2) != null) 
								{	
									floatBillAmt = resultSetBillInfo.getFloat(1);
									floatBillAmtReceived = resultSetBillInfo.getFloat(2);
									// Example: total 1000 and received 400 add 400 to received and
									// 600 to balance; total 500 with received 700 adds 500 to
									// received and nothing to balance.
									floatBillBalanceAmt = floatBillAmt - floatBillAmtReceived;
									if (floatBillBalanceAmt > 0.0f) 
									{
										totalAmountRecieved = totalAmountRecieved + floatBillAmtReceived;
										totalBalanceAmt = totalBalanceAmt + floatBillBalanceAmt;
									}
									else if (floatBillBalanceAmt <= 0.0f) 
									{
										totalAmountRecieved = totalAmountRecieved + floatBillAmt;
									}
								}
							}
							catch (NumberFormatException nfe)
							{
								result = "error";
								addActionError("Error while fomatting ! While calculating each bill datails for customer " + resultSet.getString(2));
							}
						}
						if(resultSetBillInfo != null){
							resultSetBillInfo.close();
							resultSetBillInfo = null;
						}
						if(preparedStatement != null){
							preparedStatement.close();
							preparedStatement = null;
						}
						// Challans are folded into the same running totals by the same rules as
						// bills, but without a source filter.
						sql = "SELECT challan_total_amount,challan_amount_received,challan_amount_retrurn FROM shop_challan_info_master where customer_id = ?"
								+ " AND shop_id = ?" + " AND shop_code = ? ";
						preparedStatement = connection.prepareStatement(sql);
						preparedStatement.setString(1, resultSet
								.getString(1));
						preparedStatement.setString(2, shopId);
						preparedStatement.setString(3, shopCode);
						resultSetBillInfo = preparedStatement.executeQuery();
						while (resultSetBillInfo.next())
						{
							try
							{
								if (resultSetBillInfo.getString(2) != null) 
								{	
									floatBillAmt = resultSetBillInfo.getFloat(1);
									floatBillAmtReceived = resultSetBillInfo.getFloat(2);
									floatBillBalanceAmt = floatBillAmt - floatBillAmtReceived;
									if (floatBillBalanceAmt > 0.0f) 
									{
										totalAmountRecieved = totalAmountRecieved + floatBillAmtReceived;
										totalBalanceAmt = totalBalanceAmt + floatBillBalanceAmt;
									}
									else if (floatBillBalanceAmt <= 0.0f) 
									{
										totalAmountRecieved = totalAmountRecieved + floatBillAmt;
									}
								}
							}
							catch (NumberFormatException nfe)
							{
								result = "error";
								addActionError("Error while fomatting ! While calculating each bill datails for customer " + resultSet.getString(2));
							}
						}
						// Example: bill and challan balances of 600 plus an opening balance of 200
						// give 800 before payments are taken off.
						totalBalanceAmt += customerInfoDAO.getOpeningBalance();
						if(resultSetBillInfo != null){
							resultSetBillInfo.close();
							resultSetBillInfo = null;
						}
						if(preparedStatement != null){
							preparedStatement.close();
							preparedStatement = null;
						}
						// SUM returns one row; its value is null when the customer has no
						// payments, which leaves totalPaymentDone at 0.
						sql = new StringBuilder()
								.append("SELECT sum(payment_amount) FROM shop_customer_payment_master ")
								.append("WHERE customer_id = ? ")
								.append("AND ")
								.append("shop_id = ? ")
								.append("AND ")
								.append("shop_code = ? ")
								.toString();
						preparedStatement = connection.prepareStatement(sql);
						preparedStatement.setString(1, resultSet.getString(1));
						preparedStatement.setString(2, shopId);
						preparedStatement.setString(3, shopCode);
						ResultSet resultSetTotalPayment = preparedStatement.executeQuery();
						// Same last-and-rewind count as the main search; a positive count leads to
						// the subtraction after the loop.
						resultSetTotalPayment.last();
						int rowCount2 = resultSetTotalPayment.getRow();
						resultSetTotalPayment.beforeFirst();
						if(rowCount2 > 0){
							while(resultSetTotalPayment.next()){
								try
								{
									if(resultSetTotalPayment.getString(1) != null) 
									{
										totalPaymentDone = Float.parseFloat(resultSetTotalPayment.getString(1));
									}
								}
								catch(NumberFormatException nfe)
								{
									result = "error";
									addActionError("Error While Formatting while calculating total payment amount!"+nfe.getMessage());
								}
								
							}
							// Continuing the example, payments of 300 leave 500 outstanding; the
							// figure goes below zero when payments exceed the balances.
							totalBalanceAmt -= totalPaymentDone;
						}
						if(resultSetTotalPayment != null){
							resultSetTotalPayment.close();
							resultSetTotalPayment = null;
						}
						// Stored as text from float-to-string concatenation, for example "500.0".
						customerInfoDAO.setTotalOutStandingAmount(totalBalanceAmt+"");
						getCustInfoList().add(customerInfoDAO);
					}
				}
			} 
			catch (SQLException e)
			{
				addActionMessage(e.getErrorCode() + "||" 
						+ e.getMessage() + "|| SOME ERROR");
			}
			catch (Exception e)
			{
				addActionMessage(e.getMessage() + "|| SOME ERROR");
			}
			finally {
				// Each close is tried separately and its SQLException ignored, so the connection
				// is still closed if an earlier close fails.
				if (resultSet != null) {
					try {
						resultSet.close();
						resultSet = null;
					} catch (SQLException sqle) {
					}
				}
				if (preparedStatement != null) {
					try {
						preparedStatement.close();
						preparedStatement = null;
					} catch (SQLException sqle) {
					}
				}
				if (connection != null) {
					try {
						connection.close();
						connection = null;
					} catch (SQLException sqle) {
					}
				}
			}
			result = "success";
			return result;
		}
		addActionMessage("Please Login First !!!");
		return "login";
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public List<CustomerInfoDAO> getCustInfoList() {
		return custInfoList;
	}

	public void setCustInfoList(List<CustomerInfoDAO> custInfoList) {
		this.custInfoList = custInfoList;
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
	
	/**
	 * Invoked by Struts through SessionAware before execute; the cast requires the framework's map
	 * to be a SessionMap.
	 */
	public void setSession(Map<String, Object> map) {
		sessionMap = (SessionMap) map;
	}

}
