/*
 * Lists a shop's CHALLAN bills dated within a day-month-year date range, narrowed by an exact bill
 * number if one is given, or else by part of a customer name. execute first checks the HTTP
 * session for a login flag, then reads the shop id, shop code and database name from the session
 * map that Struts injects through setSession, so that injection must happen before execute runs.
 * Each row becomes a CustomerAccountDetailsDAO with an outstanding balance worked out from the
 * stored amounts. The rows are collected in customerAccountDetailsList for the result page.
 * validate rejects a request only when both dates are blank.
 */
package com.welbetra.report;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.CustomerAccountDetailsDAO;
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

public class GetConvertedTaxInvoiceList extends ActionSupport implements SessionAware{

	private static final long serialVersionUID = -8591113875387565921L;
	/**
	 * Set at the start of execute from the current request without creating a new session, so a
	 * visitor who has no session gets the login result.
	 */
	private HttpSession session;
	private String fromDate;
	private String toDate;
	private String customerName;
	private String billNumber;
	/**
	 * Injected by Struts through setSession(Map); shop and database keys are read from here, while
	 * the login flag is read from the HTTP session field above.
	 */
	private SessionMap<String, Object> sessionMap;
	
	/**
	 * Starts empty so execute can add rows straight away; the result page reads it through the
	 * getter.
	 */
	private List<CustomerAccountDetailsDAO> customerAccountDetailsList=new ArrayList<CustomerAccountDetailsDAO>();

	@Override
	public String execute() {
		String result = "login";
		session = ServletActionContext.getRequest().getSession(false);

		if (getSession() != null && getSession().getAttribute("login") != null) {

			// A missing shopId or shopCode binds SQL NULL, and shop_id = NULL is never true, so no
			// rows would match.
			String shopId = (String) getSessionMap().get("shopId");
			String shopCode = (String) getSessionMap().get("shopCode");
			Connection connection = null;
			PreparedStatement preparedStatement = null;
			ResultSet resultSet = null;
			StringBuilder stringBuilder = null;
			String sql = "";
			String db = "";
			db=(String) getSessionMap().get("db");

			try {
				connection = GetDBConnection.getDBConnection(db);

				CustomerAccountDetailsDAO accountDetailsDAO;

				// A bill number takes priority: when one is present the customer name is ignored,
				// and the bill must still fall inside the date range.
				if (getBillNumber()!=null && getBillNumber().length()>0) {
					sql = "SELECT bill_number,customer_id,customer_name,transportation_charges,DATE_FORMAT(bill_date, '%d/%m/%Y'),bill_type,comments,bill_total_amount,bill_amount_received,bill_amount_retrurn,DATE_FORMAT(bill_date, '%d-%m-%Y') FROM shop_bill_info_master WHERE bill_number = ? AND shop_id = ? AND shop_code = ?AND (bill_date BETWEEN STR_TO_DATE(?, '%d-%m-%Y') AND STR_TO_DATE(?, '%d-%m-%Y')) AND bill_source = ? ";

					preparedStatement = connection.prepareStatement(sql);

					preparedStatement.setString(1, getBillNumber());
					preparedStatement.setString(2, shopId);
					preparedStatement.setString(3, shopCode);
					preparedStatement.setString(4, getFromDate());
					preparedStatement.setString(5, getToDate());
					preparedStatement.setString(6, "CHALLAN");
				}else if(getCustomerName()!=null && getCustomerName().length()>0){
					stringBuilder = new StringBuilder();
					stringBuilder
							.append("SELECT bill_number,customer_id,customer_name,transportation_charges,DATE_FORMAT(bill_date, '%d/%m/%Y'),bill_type,comments,bill_total_amount,bill_amount_received,bill_amount_retrurn,DATE_FORMAT(bill_date, '%d-%m-%Y') FROM shop_bill_info_master WHERE customer_name LIKE ? ")
							.append("AND ")
							.append("(bill_date BETWEEN STR_TO_DATE(?, '%d-%m-%Y') AND STR_TO_DATE(?, '%d-%m-%Y')) ")
							.append("AND ")
							.append("shop_id = ? ")
							.append("AND ")
							.append("shop_code = ? ").append("AND ")
							.append("bill_source = ? ");

					sql = stringBuilder.toString();

					preparedStatement = connection.prepareStatement(sql);

					preparedStatement.setString(1, "%" + getCustomerName() + "%");
					preparedStatement.setString(2, getFromDate());
					preparedStatement.setString(3, getToDate());
					preparedStatement.setString(4, shopId);
					preparedStatement.setString(5, shopCode);
					preparedStatement.setString(6, "CHALLAN");

				}else{
					// With neither filter set, every CHALLAN bill of the shop in the date range is
					// listed.
					sql = "SELECT bill_number,customer_id,customer_name,transportation_charges,DATE_FORMAT(bill_date, '%d/%m/%Y'),bill_type,comments,bill_total_amount,bill_amount_received,bill_amount_retrurn,DATE_FORMAT(bill_date, '%d-%m-%Y') FROM shop_bill_info_master WHERE (bill_date BETWEEN STR_TO_DATE(?, '%d-%m-%Y') AND STR_TO_DATE(?, '%d-%m-%Y')) AND shop_id = ? AND shop_code = ? AND bill_source = ? ";

					preparedStatement = connection.prepareStatement(sql);

					preparedStatement.setString(1, getFromDate());
					preparedStatement.setString(2, getToDate());
					preparedStatement.setString(3, shopId);
					preparedStatement.setString(4, shopCode);
					preparedStatement.setString(5, "CHALLAN");
				}

				resultSet = preparedStatement.executeQuery();
				// Declared outside the loop and overwritten for each row, so nothing carries over
				// from one bill to the next.
				float floatTotalAmt = 0;
				float floatAmtReceived = 0;
				float floatBalanceAmt = 0;
				while (resultSet.next()) {
					accountDetailsDAO = new CustomerAccountDetailsDAO();
					
					accountDetailsDAO.setBillNumber(resultSet.getString(1));
					accountDetailsDAO.setCustId(resultSet.getString(2));
					// Shows only the text between the first and second hyphen of the stored name,
					// so "12-ABC" is shown as "ABC". A name with no such text is shown as stored.
					String storedCustName = resultSet.getString(3);
					accountDetailsDAO.setCustName(storedCustName != null && storedCustName.split("-").length > 1 ? storedCustName.split("-")[1] : storedCustName);
					accountDetailsDAO.setDateAsString(resultSet.getString(5));
					accountDetailsDAO.setBillType(resultSet.getString(6));
					accountDetailsDAO.setComments(resultSet.getString(7));
					accountDetailsDAO.setBillAmount(resultSet.getString(8));
					accountDetailsDAO.setDateAsStringType2(resultSet.getString(11));

					try {
						// String.valueOf turns a NULL column into the text "null", which fails to
						// parse and lands in the catch below; that row is still added, but with no
						// paid or balance amount set.
						floatTotalAmt = Float.parseFloat(String.valueOf(resultSet.getString(8)));
						floatAmtReceived = Float.parseFloat(String.valueOf(resultSet.getString(9)));

						// For example, a total of 500 with 350 received gives a balance of "150.0"
						// and paid "350"; with 600 received the difference is -100, so the balance
						// is set to "0.0" and paid keeps the stored text.
						floatBalanceAmt = floatTotalAmt - floatAmtReceived;

						if (floatBalanceAmt > 0) {
							accountDetailsDAO.setBalanceAmount(floatBalanceAmt+"");
							accountDetailsDAO.setAmountPaid(resultSet.getString(9));
						} else {
							accountDetailsDAO.setAmountPaid(resultSet.getString(9));
							accountDetailsDAO.setBalanceAmount("0.0");
						}
					} catch (NumberFormatException nfe) {
						result = "error";
						addActionError("Error While Formatting while calculating balance amount!"+nfe.getMessage());
					}
					getCustomerAccountDetailsList().add(accountDetailsDAO);
				}// while

				// An empty list still ends as success; this message lets the page report that
				// nothing matched.
				if(getCustomerAccountDetailsList().size()==0){
					addActionError("Details Not Found!");
				}

				result = "success";

			} catch (SQLException e) {
				// The driver's error code and message are passed to the page through the action
				// errors.
				e.printStackTrace();
				result = "error";
				addActionError(e.getErrorCode() + " || "
						+ e.getMessage() + " || Something Went Wrong!");

			} catch (IOException e) {
				result = "error";
				e.printStackTrace();
				addActionError(e.getMessage() + " || " + e.getCause()
						+ " || Something Went Wrong!");

			} finally {
				// Resources are closed in the reverse order of opening; close failures are ignored
				// so that one failure does not stop the later closes.
				if (resultSet != null) {
					try {
						resultSet.close();
						resultSet = null;
					} catch (SQLException e) {
						;
					}
				}
				if (preparedStatement != null) {
					try {
						preparedStatement.close();
						preparedStatement = null;
					} catch (SQLException e) {
						;
					}
				}
				if (connection != null) {
					try {
						connection.close();
						connection = null;
					} catch (SQLException e) {
						;
					}
				}

			}

		} else {
			// Without a session or login flag no query runs and the login result is returned.
			addActionMessage("Please Login First !!!");
			result = "login";
		}

		return result;
	}

	/**
	 * Server side message for invalid inputs
	 */
	@Override
	public void validate() {
		// With only one date filled in, the query still runs and binds the blank date as given.
		if ((getFromDate() == null || getFromDate().equals("")) && (getToDate() == null || getToDate().equals(""))) {
			addActionError("Please select dates!");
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

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public List<CustomerAccountDetailsDAO> getCustomerAccountDetailsList() {
		return customerAccountDetailsList;
	}

	public void setCustomerAccountDetailsList(
			List<CustomerAccountDetailsDAO> customerAccountDetailsList) {
		this.customerAccountDetailsList = customerAccountDetailsList;
	}

	public String getBillNumber() {
		return billNumber;
	}

	public void setBillNumber(String billNumber) {
		this.billNumber = billNumber;
	}

	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}

	@Override
	public void setSession(Map<String, Object> map) {
		// Struts calls this before execute; the cast relies on the map being its SessionMap type.
		this.sessionMap = (SessionMap) map;
		
	}

}
