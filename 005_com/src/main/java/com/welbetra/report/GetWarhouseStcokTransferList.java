/*
 * Struts action that lists the stock transfers a logged-in shop recorded between two dates, newest
 * first. It reads the shop id, shop code and database name from the session and runs one query on
 * that database. Each row's source and target godown ids are turned into names through
 * GetGodownDetailsById on the same open connection. Each row becomes a stockTransferListInfoDAO
 * that also carries an encrypted copy of its entry id. The list is exposed through a getter, and
 * fromDate and toDate must be set before execute runs.
 */
package com.welbetra.report;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.stockTransferListInfoDAO;
import com.welbetra.cipher.EncryptionDecryption;
import com.welbetra.db.GetDBConnection;
import com.welbetra.utils.GetGodownDetailsById;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class GetWarhouseStcokTransferList extends ActionSupport implements SessionAware{

	private static final long serialVersionUID = -2281387022437058589L;

	private SessionMap<String, Object> sessionMap;
	private String fromDate;
	private String toDate;
	private String key;
	private String addSideBarJs;
	
	/**
	 * Filled only by execute and emptied at its start, so it holds just the rows of the latest
	 * query.
	 */
	private ArrayList<stockTransferListInfoDAO> stockTransferInfoDAOList = new ArrayList<>();

	@Override
	public String execute() {
		String fwdLogin = "login";
		String fwdSuccess = "success";
		String fwdError = "error";
		// Starts as the login result, so any branch that never reassigns it sends the user to
		// login.
		String fwd = fwdLogin;

		if (sessionMap == null || sessionMap.get("login") == null) {
			addActionMessage("Please Logout and Login again !");
			fwd = fwdLogin;
		} else {

			// Set only on the logged-in path; when the login check fails it stays null.
			addSideBarJs = "FALSE";

			String shopId = (String) sessionMap.get("shopId");
			String shopCode = (String) sessionMap.get("shopCode");
			String db = (String) sessionMap.get("db");

			// All three session values are needed for the connection and the query filter; if any
			// one is null, execute returns login with an action error.
			if (shopId == null || shopCode == null || db == null) {
				addActionError("Session Expired or Invalid. Please Login Again.");
				fwd = fwdLogin;
			} else {

				stockTransferInfoDAOList.clear();

				Connection con = null;
				PreparedStatement ps = null;
				ResultSet rs = null;

				try {
					con = GetDBConnection.getDBConnection(db);

					// Both dates are day-month-year strings parsed by STR_TO_DATE, and BETWEEN
					// includes both end dates; rows are ordered by date and then time, both
					// descending.
					String sqlToGetData = "SELECT stock_transfer_entry_id, stock_transfer_date, "
							+ "stock_transfer_time, from_godown_id, to_godown_id, total_products, entry_by "
							+ "FROM shop_stock_transfer_info_master "
							+ "WHERE stock_transfer_date BETWEEN STR_TO_DATE(?,'%d-%m-%Y') AND STR_TO_DATE(?,'%d-%m-%Y') "
							+ "AND shop_id = ? AND shop_code = ? "
							+ "ORDER BY stock_transfer_date DESC, stock_transfer_time DESC";

					ps = con.prepareStatement(sqlToGetData);
					ps.setString(1, fromDate);
					ps.setString(2, toDate);
					ps.setString(3, shopId);
					ps.setString(4, shopCode);

					rs = ps.executeQuery();

					while (rs.next()) {

						stockTransferListInfoDAO stockTransferInfoDAO = new stockTransferListInfoDAO();

						// A null, blank or "0" id means the main store, so no lookup is made;
						// "Main" is also kept when the lookup returns null or has no GODOWNNAME
						// entry.
						String fromGodwon = "Main";
						String fromGodownId = rs.getString("from_godown_id");
						if (fromGodownId != null && !fromGodownId.trim().isEmpty() && !"0".equals(fromGodownId)) {
							// The lookup reuses con, so it must run inside this loop before the
							// finally block closes the connection; each row may make up to two
							// lookups.
							HashMap<String, String> godwonInfo = GetGodownDetailsById.getGodownDetails(fromGodownId,
									sessionMap, con);
							if (godwonInfo != null && godwonInfo.get("GODOWNNAME") != null) {
								fromGodwon = godwonInfo.get("GODOWNNAME");
							}
						}

						String toGodwon = "Main";
						String toGodownId = rs.getString("to_godown_id");
						if (toGodownId != null && !toGodownId.trim().isEmpty() && !"0".equals(toGodownId)) {
							HashMap<String, String> godwonInfo = GetGodownDetailsById.getGodownDetails(toGodownId,
									sessionMap, con);
							if (godwonInfo != null && godwonInfo.get("GODOWNNAME") != null) {
								toGodwon = godwonInfo.get("GODOWNNAME");
							}
						}

						stockTransferInfoDAO.setEntryId(rs.getString("stock_transfer_entry_id"));
						stockTransferInfoDAO.setDate(rs.getString("stock_transfer_date"));
						stockTransferInfoDAO.setTime(rs.getString("stock_transfer_time"));
						stockTransferInfoDAO.setFromWarehouse(fromGodwon);
						stockTransferInfoDAO.setToWarehouse(toGodwon);
						stockTransferInfoDAO.setTotalProducts(rs.getString("total_products"));

						// The row keeps its plain entry id and also this encrypted form of it as
						// its key.
						String Key = EncryptionDecryption.encrypt(rs.getString("stock_transfer_entry_id"));
						stockTransferInfoDAO.setKey(Key);

						stockTransferInfoDAOList.add(stockTransferInfoDAO);

					}

					// An empty result is not a failure: the action error is shown and the result
					// is still success.
					if (stockTransferInfoDAOList.isEmpty()) {
						addActionError("No Stock Transfer Entry Found !");
					}

					fwd = fwdSuccess;

				} catch (SQLException sqle) {
					// The SQL error code and message are put in the text the user sees.
					addActionError(
							sqle.getErrorCode() + " || " + sqle.getMessage() + " || " + "Something Went Wrong !");
					fwd = fwdError;
				} catch (Exception e) {
					addActionError(e.getMessage() + " || " + "Something Went Wrong !");
					fwd = fwdError;
				} finally {
					// Each close has its own try, so a failure closing the result set still lets
					// the statement and the connection close; they close in reverse order of
					// opening.
					try {
						if (rs != null) {
							rs.close();
						}
					} catch (SQLException e) {
					}
					try {
						if (ps != null) {
							ps.close();
						}
					} catch (SQLException e) {
					}
					try {
						if (con != null) {
							con.close();
						}
					} catch (SQLException se) {
					}
				}
			}
		}

		return fwd;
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

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getAddSideBarJs() {
		return addSideBarJs;
	}

	public void setAddSideBarJs(String addSideBarJs) {
		this.addSideBarJs = addSideBarJs;
	}

	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}

	/**
	 * The map is cast to SessionMap, so a session map of any other class throws ClassCastException
	 * here.
	 */
	@Override
	public void setSession(Map<String, Object> map) {

		this.sessionMap = (SessionMap<String, Object>) map;

	}

	public ArrayList<stockTransferListInfoDAO> getStockTransferInfoDAOList() {
		return stockTransferInfoDAOList;
	}

	public void setStockTransferInfoDAOList(ArrayList<stockTransferListInfoDAO> stockTransferInfoDAOList) {
		this.stockTransferInfoDAOList = stockTransferInfoDAOList;
	}

}
