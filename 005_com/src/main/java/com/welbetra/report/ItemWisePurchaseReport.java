/*
 * Builds an item-wise purchase report for one shop over a date range, as a Struts action. Struts
 * injects the session map through setSession(Map) and sets fromDate and toDate from the request,
 * and validate checks the two dates. execute then confirms a login attribute on the HTTP session
 * and reads the shop id, shop code and database name from the session map. It runs one grouped
 * query that fills itemWisePurchaseList and totalPurchaseAmount for the view. The returned string
 * picks the result page: success, error or login.
 */
package com.welbetra.report;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.ItemwisePurchaseReportDAO;
import com.welbetra.db.GetDBConnection;

import java.io.IOException;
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

public class ItemWisePurchaseReport extends ActionSupport implements SessionAware{

	private static final long serialVersionUID = -835363253445318549L;
	
	private SessionMap<String, Object> sessionMap;
	
	private HttpSession session;
	
	private String fromDate;
	
	private String toDate;
	
	/**
	 * Filled by execute with one entry per product name and purchase unit. It starts empty, so the
	 * view gets an empty list on the login and error paths.
	 */
	private List<ItemwisePurchaseReportDAO> itemWisePurchaseList = new ArrayList<>();
	
	/**
	 * Sum of every row's purchase total, formatted to at most two decimals. It stays null when
	 * execute does not get past the query loop.
	 */
	private String totalPurchaseAmount;
	
	@Override
	public String execute() {
		
		String result = "login";
		
		// getSession(false) returns null instead of creating a session, so a request without one
		// falls to the login branch.
		setSession(ServletActionContext.getRequest().getSession(false));
		
		if(getSession()!=null && getSession().getAttribute("login")!=null) 
		{		
			Connection connection = null;
			
			PreparedStatement preparedStatement = null;
			
			ResultSet resultSet = null;
			
			float totalPuchaseAmt = 0;
			
			String sql = "";
			
			// The database name is taken from the session map and handed to GetDBConnection to
			// open the connection.
			String db = (String) getSessionMap().get("db");
			
			try {
				
				String shopId = (String) getSessionMap().get("shopId");
				
				String shopCode = (String) getSessionMap().get("shopCode");
				
				connection = GetDBConnection.getDBConnection(db);
				
				// Rows are grouped by unit and product name, so one product bought in two units
				// gives two rows. Shop id and code are bound for both tables. Both dates must be
				// dd-mm-yyyy strings for STR_TO_DATE, and BETWEEN includes both end dates.
				sql = "SELECT sppim.product_name,sppim.purchase_unit,SUM(sppim.puroduct_quantity),SUM(sppim.product_total_amount)," +
						"SUM(sppim.product_net_amount),SUM(sppim.product_igst_amount),SUM(sppim.product_cgst_amount),SUM(sppim.product_sgst_amount) " +
						"FROM shop_purchase_info_master AS spim INNER JOIN shop_purchase_product_info_master AS sppim ON " +
						"spim.purchase_number = sppim.purchase_number WHERE spim.shop_id = ? AND spim.shop_code = ? " +
						"AND sppim.shop_id = ? AND sppim.shop_code = ? " +
						"AND (spim.purchase_date BETWEEN STR_TO_DATE(" +
						"?,'%d-%m-%Y') AND STR_TO_DATE(?,'%d-%m-%Y')) GROUP BY sppim.purchase_unit,sppim.product_name";
				
				preparedStatement = connection.prepareStatement(sql);
				
				preparedStatement.setString(1, shopId);
				
				preparedStatement.setString(2, shopCode);
				
				preparedStatement.setString(3, shopId);
				
				preparedStatement.setString(4, shopCode);
				
				preparedStatement.setString(5, getFromDate());
				
				preparedStatement.setString(6, getToDate());
				
				resultSet = preparedStatement.executeQuery();
				
				// Default pattern capped at two fraction digits, so 3.0 prints as 3, and 1234.567
				// prints as 1,234.57 in a locale that groups with commas.
				DecimalFormat df = new DecimalFormat();
				
				df.setMaximumFractionDigits(2);
				
				while(resultSet.next()) {
					
					ItemwisePurchaseReportDAO purchaseReportDAO = new ItemwisePurchaseReportDAO();
					
					purchaseReportDAO.setProductName(resultSet.getString(1));
					purchaseReportDAO.setUnits(resultSet.getString(2));
					purchaseReportDAO.setQuantity(df.format(resultSet.getFloat(3)));
					purchaseReportDAO.setTotalAmount(df.format(resultSet.getFloat(4)));
					// The running total adds the raw float rather than the rounded string, so it
					// can differ slightly from the sum of the displayed row amounts.
					totalPuchaseAmt += resultSet.getFloat(4);
					// Rate is total amount divided by quantity, e.g. 250 / 10 = 25.0, stored
					// unformatted. A zero quantity gives Infinity or NaN from float division.
					purchaseReportDAO.setRate((resultSet.getFloat(4)) / (resultSet.getFloat(3)));
					getItemWisePurchaseList().add(purchaseReportDAO);
					
					System.out.println("product = "+resultSet.getString(1));
					
                    System.out.println("product = "+resultSet.getString(2));
					
					System.out.println("product = "+resultSet.getString(3));
					
					System.out.println("product = "+resultSet.getString(4));
				}
				
				setTotalPurchaseAmount(df.format(totalPuchaseAmt));
				
				result = "success";
				
			} catch (SQLException e) {
				// A database failure puts the vendor error code and message into an action error
				// and selects the error result.
				result = "error";
				addActionError(e.getErrorCode()+" || "+e.getMessage()+" || Purchase details could not be found !");
			}
			catch(IOException e) {
				// Among the calls in the try block, GetDBConnection is the one that can throw this
				// checked IOException.
				result = "error";
				addActionError(e.getMessage()+" || Purchase details could not be found !");
			}
			finally {
				// Closes the result set, then the statement, then the connection. Each close has
				// its own try, so one failed close does not skip the rest.
				if(resultSet!=null) {
					try {
						resultSet.close();
						resultSet = null;
					} catch (SQLException e) {}
				}
				if(preparedStatement!=null) {
					try {
						preparedStatement.close();
						preparedStatement = null;
					} catch (SQLException e) {}
				}
				if(connection!=null) {
					try {
						connection.close();
						connection = null;
					} catch (SQLException e) {}
				}
			}
		}
		else {
			addActionMessage("Please Login First !!!");
			result = "login";
		}
		
		return result;
	}

	@Override
	public void validate() {
		// Under the Struts workflow interceptor, an action error added here returns the input
		// result before execute runs, so the query is not built with a missing date.
		if(getFromDate()==null || getToDate()==null || getFromDate().equals("") || getToDate().equals(""))
			addActionError("Please provide dates!");
	}
	
	public HttpSession getSession() {
		return session;
	}

	public void setSession(HttpSession session) {
		this.session = session;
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
	public void setSession(Map<String, Object> sessionMap) {
		// Struts calls this SessionAware method to inject the session. The cast throws
		// ClassCastException if the injected map is not a SessionMap.
		this.sessionMap = (SessionMap) sessionMap;		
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

	public List<ItemwisePurchaseReportDAO> getItemWisePurchaseList() {
		return itemWisePurchaseList;
	}

	public void setItemWisePurchaseList(List<ItemwisePurchaseReportDAO> itemWisePurchaseList) {
		this.itemWisePurchaseList = itemWisePurchaseList;
	}

	public String getTotalPurchaseAmount() {
		return totalPurchaseAmount;
	}

	public void setTotalPurchaseAmount(String totalPurchaseAmount) {
		this.totalPurchaseAmount = totalPurchaseAmount;
	}

}
