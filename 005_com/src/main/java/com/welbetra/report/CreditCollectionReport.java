/*
 * Builds a customer credit-collection report for the logged-in shop, listing payments received
 * between two day-month-year dates, either for every customer or for one chosen customer. Struts
 * injects the session map, request and response through the aware interfaces, and the form fields
 * arrive through the setters before execute runs. execute checks login on the servlet session,
 * reads shop id, shop code and database name from the session map, runs one of two queries, and
 * fills creditCollectionList and totalAmount for the view. Each row also gets an encrypted,
 * URL-encoded key built from its own fields.
 */
package com.welbetra.report;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.CustomerCreditColectionReportDAO;
import com.welbetra.cipher.EncryptionDecryption;
import com.welbetra.db.GetDBConnection;

import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.apache.struts2.interceptor.SessionAware;

@SuppressWarnings("unchecked")
public class CreditCollectionReport extends ActionSupport implements SessionAware, ServletResponseAware, ServletRequestAware {

	private static final long serialVersionUID = 6069028619270662664L;
	private String fromDate;
	private String toDate;
	private SessionMap<String, Object> sessionMap;
	private HttpSession session;

	/**
	 * Filled by execute with one entry per payment row returned by the query, in result-set order.
	 */
	private List<CustomerCreditColectionReportDAO> creditCollectionList = new ArrayList<CustomerCreditColectionReportDAO>();
	private HttpServletRequest request = null;
	private HttpServletResponse response = null;

	private List<String> downloadTypeList = new ArrayList<String>();
	private String downloadType;
	/**
	 * Stays "0.00" unless rows are found, in which case execute replaces it with the two-decimal
	 * sum of the amounts.
	 */
	private String totalAmount = "0.00";
	/**
	 * Raw customer selection from the form; when non-blank it is narrowed to a customer id by
	 * resolveCustomerSearchTerm.
	 */
	private String customerNameCode;

	@Override
	public String execute() {
		// Offered download formats are appended on every execute call.
		downloadTypeList.add("pdf");
		downloadTypeList.add("xl");
		String rtnStatus = LOGIN;
		// getSession(false) returns null instead of creating a session, so a visitor with no
		// session falls through to the LOGIN branch.
		setSession(ServletActionContext.getRequest().getSession(false));
		if (getSession() != null && getSession().getAttribute("login") != null) {
			Map<String, String> request_header = new HashMap<String, String>();
			Enumeration<String> headerNames = getRequest().getHeaderNames();
			while (headerNames.hasMoreElements()) {
				String headerName = headerNames.nextElement();
				String headerValue = getRequest().getHeader(headerName);
				request_header.put(headerName, headerValue);
			}
			Connection connection = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			String sql = "";
			// Each shop's data lives in the database named under "db" in the session map, which
			// GetDBConnection uses to open the connection.
			String dataBase = ((String) getSessionMap().get("db"));
			try {
				String shopId = ((String) getSessionMap().get("shopId"));
				String shopCode = ((String) getSessionMap().get("shopCode"));
				connection = GetDBConnection.getDBConnection(dataBase);
				String searchValue;
				// A blank or missing selection runs the all-customers query; otherwise the query
				// also filters on customer_id.
				if (getCustomerNameCode() != null && !getCustomerNameCode().trim().equals("")) {
					searchValue = resolveCustomerSearchTerm(getCustomerNameCode());
					// fromDate and toDate must be day-month-year strings with two, two and four
					// digits, matching STR_TO_DATE's '%d-%m-%Y'; BETWEEN includes both end dates.
					sql = "SELECT customer_id,customer_name,DATE_FORMAT(entry_date,'%d-%m-%Y'),entry_time,payment_amount,payment_details, payment_received_by,entry_id FROM shop_customer_payment_master WHERE shop_id = ? AND shop_code = ? AND customer_id = ? AND entry_date BETWEEN STR_TO_DATE(?,'%d-%m-%Y') AND STR_TO_DATE(?,'%d-%m-%Y')";
					ps = connection.prepareStatement(sql);
					ps.setString(1, shopId);
					ps.setString(2, shopCode);
					ps.setString(3, searchValue);
					ps.setString(4, getFromDate());
					ps.setString(5, getToDate());
				} else {
					sql = "SELECT customer_id,customer_name,DATE_FORMAT(entry_date,'%d-%m-%Y'),entry_time,payment_amount,payment_details, payment_received_by,entry_id FROM shop_customer_payment_master WHERE shop_id = ? AND shop_code = ? AND (entry_date BETWEEN STR_TO_DATE(?,'%d-%m-%Y') AND STR_TO_DATE(?,'%d-%m-%Y'))";
					ps = connection.prepareStatement(sql);
					ps.setString(1, shopId);
					ps.setString(2, shopCode);
					ps.setString(3, getFromDate());
					ps.setString(4, getToDate());
				}
				rs = ps.executeQuery();
				int rowcount = 0;
				// The row count is found by jumping to the last row; beforeFirst rewinds so the
				// loop below still starts at the first row.
				rs.last();
				rowcount = rs.getRow();
				rs.beforeFirst();
				double amount = 0;
				if (rowcount > 0) {
					while (rs.next()) {
						CustomerCreditColectionReportDAO customerCreditCollectionReportDAO = new CustomerCreditColectionReportDAO();
						customerCreditCollectionReportDAO.setCustomerId(rs.getString(1));
						customerCreditCollectionReportDAO.setCustomerName(rs.getString(2));
						customerCreditCollectionReportDAO.setEntryDate(rs.getString(3));
						customerCreditCollectionReportDAO.setEntryTime(rs.getString(4));
						customerCreditCollectionReportDAO.setAmount(rs.getString(5));
						customerCreditCollectionReportDAO.setAmount(rs.getString(5));
						// Null or blank amounts add nothing to the total; a non-numeric amount
						// makes parseDouble throw, and the general catch turns that into ERROR.
						if (rs.getString(5) != null && !rs.getString(5).trim().equals("")) {
							amount += Double.parseDouble(rs.getString(5));
						}
						customerCreditCollectionReportDAO.setComments(rs.getString(6));
						customerCreditCollectionReportDAO.setEntryBy(rs.getString(7));
						customerCreditCollectionReportDAO.setPaymentId(rs.getString(8));
						// The key joins customer id, name, formatted date, time, amount and
						// receiver with '#', passes the result through
						// EncryptionDecryption.encrypt, then URL-encodes it as UTF-8 so it can
						// travel in a link parameter.
						customerCreditCollectionReportDAO
								.setKey(URLEncoder.encode(
										EncryptionDecryption.encrypt(rs.getString(1) + "#" + rs.getString(2) + "#"
												+ rs.getString(3) + "#" + rs.getString(4) + "#" + rs.getString(5) + "#"
												+ rs.getString(7)), "UTF-8"));

						getCreditCollectionList().add(customerCreditCollectionReportDAO);
					}
					// For example, amounts 100.5 and 20.25 sum to 120.75 and are stored as
					// "120.75".
					setTotalAmount(String.format("%.2f", amount));
					rtnStatus = SUCCESS;
				} else {
					// An empty result is reported as an error with a "data not found" message
					// rather than as an empty report.
					rtnStatus = ERROR;
					addActionError(getText("message.error.datanotfoundforspecifiedinfo"));
				}
			} catch (SQLException se) {
				rtnStatus = ERROR;

				// The database error code and message are shown to the user alongside the
				// localized text.
				addActionError(se.getErrorCode() + " || " + se.getMessage() + " || "
						+ getText("message.error.detailscouldnotfound"));
			} catch (Exception e) {
				rtnStatus = ERROR;
				addActionError(e.getMessage() + " || " + getText("message.error.detailscouldnotfound"));
			} finally {
				// Resources are closed in reverse order of opening, and each close swallows its
				// own failure so a later close still runs.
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
			addActionMessage(getText("message.error.plzloginfirst"));
			rtnStatus = LOGIN;

		}

		return rtnStatus;
	}

	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}

	@Override
	public void setSession(Map<String, Object> map) {
		sessionMap = (SessionMap<String, Object>) map;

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

	public HttpSession getSession() {
		return session;
	}

	public void setSession(HttpSession session) {
		this.session = session;
	}

	public List<CustomerCreditColectionReportDAO> getCreditCollectionList() {
		return creditCollectionList;
	}

	public void setCreditCollectionList(List<CustomerCreditColectionReportDAO> creditCollectionList) {
		this.creditCollectionList = creditCollectionList;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	// Returns the customer id part (before the first '-') of the selected entry
	private String resolveCustomerSearchTerm(String customerSelection) {
		if (customerSelection == null) {
			return "";
		}

		String cleaned = customerSelection.trim();
		if (cleaned.isEmpty()
				|| "Customer_Not_Found".equals(cleaned)) {
			return "";
		}

		if (cleaned.contains("-")) {
			// Only the text before the first '-' is kept, trimmed.
			return cleaned.split("-")[0].trim();
		}

		return cleaned;
	}

	public HttpServletResponse getResponse() {
		return response;
	}

	public void setResponse(HttpServletResponse response) {
		this.response = response;
	}

	/**
	 * Struts calls this to inject the current request; it writes the same field as setRequest,
	 * which execute reads for its headers.
	 */
	@Override
	public void setServletRequest(HttpServletRequest request) {
		this.request = request;
	}

	@Override
	public void setServletResponse(HttpServletResponse response) {
		this.response = response;
	}

	public List<String> getDownloadTypeList() {
		return downloadTypeList;
	}

	public void setDownloadTypeList(List<String> downloadTypeList) {
		this.downloadTypeList = downloadTypeList;
	}

	public String getDownloadType() {
		return downloadType;
	}

	public void setDownloadType(String downloadType) {
		this.downloadType = downloadType;
	}

	public String getCustomerNameCode() {
		return customerNameCode;
	}

	public void setCustomerNameCode(String customerNameCode) {
		this.customerNameCode = customerNameCode;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

}
