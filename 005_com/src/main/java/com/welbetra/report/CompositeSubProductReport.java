/*
 * Struts action that lists composite-bill sub-product quantities for one shop over a date range
 * and totals them. The framework injects the session map through the SessionAware setSession(Map),
 * and execute stores the request's HttpSession through the setSession(HttpSession) overload. The
 * HttpSession only gates on the login attribute, while the map supplies the database name, shop id
 * and shop code. fromDate and toDate arrive as request parameters and are checked by validate.
 * execute fills reportList with one entry per bill date, bill number and product, sets the two
 * formatted totals, and returns success, error or login.
 */
package com.welbetra.report;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.CompositeSubProductReportDAO;
import com.welbetra.db.GetDBConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

/**
 * 
 * @Descryption This class is for viewing the sub product report for composite product bill for sales.
 *
 */
public class CompositeSubProductReport extends ActionSupport implements SessionAware {

	private static final long serialVersionUID = 1L;

	private SessionMap<String, Object> sessionMap;
	private HttpSession session;
	private String fromDate;
	private String toDate;
	/**
	 * Starts empty for each action instance; execute only appends, so the isEmpty check later
	 * tells whether the query returned any rows.
	 */
	private List<CompositeSubProductReportDAO> reportList = new ArrayList<CompositeSubProductReportDAO>();
	private String totalQuantity;
	private String totalQuantity2;

	/**
	 * @Descryption This method is for viewing the composite sub product report
	 */
	public String execute() {

		String loginStatus = "login";

		// Setting the new session object and checking login status
		setSession(ServletActionContext.getRequest().getSession(false));

		if (getSession() != null && getSession().getAttribute("login") != null) {

			// Declaring the database related variables
			Connection con = null;
			PreparedStatement ps = null;
			ResultSet rs = null;

			try {
				String db = (String) getSessionMap().get("db");
				String shopId = (String) getSessionMap().get("shopId");
				String shopCode = (String) getSessionMap().get("shopCode");

				// Creating the database connection
				con = GetDBConnection.getDBConnection(db);

				// SQL statement for retrieving the composite sub product report list
				String query = "SELECT DATE_FORMAT(bill_date,'%d-%m-%Y'),bill_number,product_id,product_name,product_code,SUM(product_quantity),SUM(product_quantity_2) FROM shop_bill_sub_product_info_master WHERE shop_id = ? AND shop_code = ? AND bill_type = 'COMPOSITE-BILL' AND (bill_date BETWEEN STR_TO_DATE(?,'%d-%m-%Y') AND STR_TO_DATE(?,'%d-%m-%Y')) GROUP BY bill_date,bill_number,product_id,product_name,product_code ORDER BY bill_date,bill_number";

				// Creating the prepared statement object
				ps = con.prepareStatement(query);

				// Setting the values for prepared statement
				ps.setString(1, shopId);
				ps.setString(2, shopCode);
				ps.setString(3, getFromDate());
				ps.setString(4, getToDate());

				// Getting the result set to initialize the report list
				rs = ps.executeQuery();

				// Object for formatting the values
				DecimalFormat df = new DecimalFormat("##.##");

				// Totals add the raw floats, not the rounded strings, so they can differ from the
				// sum of the shown rows, e.g. two rows of 1.004 show 1 and 1 but a total of 2.01.
				float tQty = 0.00f;
				float tQty2 = 0.00f;
				while (rs.next()) {

					// Creating the CompositeSubProductReportDAO object and initializing the same
					CompositeSubProductReportDAO obj = new CompositeSubProductReportDAO();

					obj.setBillDate(rs.getString(1));
					obj.setBillNumber(rs.getString(2));
					obj.setProductId(rs.getString(3));
					obj.setProductName(rs.getString(4));
					obj.setProductCode(rs.getString(5));
					// getFloat returns 0 for a SQL NULL sum, so such a row shows 0 and adds
					// nothing to the totals.
					obj.setQuantity(df.format(rs.getFloat(6)));
					obj.setQuantity2(df.format(rs.getFloat(7)));

					getReportList().add(obj);

					tQty += rs.getFloat(6);
					tQty2 += rs.getFloat(7);
				}

				// Setting the total values
				setTotalQuantity(df.format(tQty));
				setTotalQuantity2(df.format(tQty2));

				// An empty result is reported as error with a message rather than as an empty
				// success page.
				if (!getReportList().isEmpty()) {
					loginStatus = "success";

				} else {
					loginStatus = "error";

					addActionError("Data not found for selected date range.");
				}

			} catch (SQLException sqe) {
				loginStatus = "error";

				// The vendor error code and message are passed to the user inside the action error
				// text.
				addActionError(sqe.getErrorCode() + " || " + sqe.getMessage() + " || Report could not be generated!");
			} catch (Exception e) {
				loginStatus = "error";

				addActionError(e.getMessage() + " || Report could not be generated!");
			} finally {
				// Closing all the related database objects
				if (rs != null) {
					try {
						rs.close();
					} catch (SQLException sqEx) {
					}
				}
				if (ps != null) {
					try {
						ps.close();
					} catch (SQLException sqEx) {
					}
				}
				if (con != null) {
					try {
						con.close();
					} catch (SQLException sqEx) {
					}
				}
			}
		} else {

			loginStatus = "login";

			addActionMessage("Please Login First !!!");
		}
		return loginStatus;
	}

	@Override
	public void validate() {

		if (getFromDate() == null || getToDate() == null || getFromDate().trim().equals("") || getToDate().trim().equals("")) {

			addActionError("Please provide from and to date!");
		}
	}

	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}

	/**
	 * SessionAware callback: the unchecked cast expects the framework to pass a SessionMap.
	 */
	public void setSession(Map<String, Object> sMap) {
		this.sessionMap = (SessionMap) sMap;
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

	public List<CompositeSubProductReportDAO> getReportList() {
		return reportList;
	}

	public void setReportList(List<CompositeSubProductReportDAO> reportList) {
		this.reportList = reportList;
	}

	public String getTotalQuantity() {
		return totalQuantity;
	}

	public void setTotalQuantity(String totalQuantity) {
		this.totalQuantity = totalQuantity;
	}

	public String getTotalQuantity2() {
		return totalQuantity2;
	}

	public void setTotalQuantity2(String totalQuantity2) {
		this.totalQuantity2 = totalQuantity2;
	}
}
