/*
 * Builds an item-wise sales report, plus cash and credit totals, for one shop over a date range,
 * as a Struts action. After Struts injects the session map and the dates, and validate checks
 * them, execute checks the login attribute. It then runs three queries in order on one connection.
 * Grouped bill product rows fill itemWiseSaleList and the all* string totals, bill headers give
 * the billing, cash and credit-given totals, and customer payments give the credit collection. The
 * final step adds cash and credit collections into totalCollection, so it depends on both earlier
 * steps. The result string is success, error or login.
 */
package com.welbetra.report;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.ItemWiseSaleReportDAO;
import com.welbetra.db.GetDBConnection;
import com.welbetra.utils.GetProductDetailsUtil;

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

public class ItemWiseSaleReport extends ActionSupport implements SessionAware {
	
	private static final long serialVersionUID = 5134866086809949089L;
	
	private SessionMap<String, Object> sessionMap;
	
	private HttpSession session;
	
	private String fromDate;
	
	private String toDate;
	
	/**
	 * One entry per product id, name and sales unit in the range. It starts empty, so the login
	 * and error paths show an empty list.
	 */
	private List<ItemWiseSaleReportDAO> itemWiseSaleList = new ArrayList<>();
	
	/**
	 * The all* fields hold sums over the item rows, formatted with the ##.## pattern.
	 */
	private String allBillAmount;
	
	private String allDiscount;
	
	private String allBillAmountAfterDis;
	
	private String allPurchaseAmount;
	
	/**
	 * The billing, cash, credit collection, credit given and collection totals are boxed Floats
	 * and stay null until execute zeroes them before the bill-header loop.
	 */
	private Float totalCashCollection;
	
	private Float totalCreditCollection;
	
	private Float totalCreeditGiven;
	
	private Float totalBilling;
	
	private Float totalCollection;
	
	private Float totalCreditGiven;

	@Override
	public String execute() {

		String result = "login";
		
		// getSession(false) returns null rather than creating a session, so a request without one
		// goes to the login branch.
		setSession(ServletActionContext.getRequest().getSession(false));
		
		if(getSession()!=null && getSession().getAttribute("login")!=null) 
		{		
			Connection connection = null;
			
			PreparedStatement preparedStatement = null;
			
			ResultSet resultSet = null;
			
			String sql = "";
			
			String db = (String) getSessionMap().get("db");
			
			try {
				
				String shopId = (String) getSessionMap().get("shopId");
				
				String shopCode = (String) getSessionMap().get("shopCode");
				
				connection = GetDBConnection.getDBConnection(db);
				
				// Joining on both bill number and bill date pairs each product line with its bill.
				// Grouping by product id, name and unit yields one row per product and unit.
				// Column 6 sums the per-unit discount times quantity, e.g. 2.5 off on 4 units adds
				// 10.
				sql = "SELECT spi.product_id,spi.product_name,spi.sales_unit,SUM(spi.product_quantity),SUM(spi.product_total_amount)," +
						"SUM(spi.discount_ruppees*spi.product_quantity),SUM(spi.product_total_amount_aft_discount)," +
						"SUM(spi.product_net_amount),SUM(spi.product_igst_amount),SUM(spi.product_cgst_amount),SUM(spi.product_sgst_amount) FROM shop_bill_info_master AS csd INNER JOIN shop_bill_product_info_master AS spi ON " +
						"csd.bill_number = spi.bill_number AND csd.bill_date = spi.bill_date " +
						"WHERE csd.shop_id = ? AND csd.shop_code = ?" +
						"AND spi.shop_id = ? AND spi.shop_code = ? " +
						"AND (csd.bill_date BETWEEN STR_TO_DATE(?,'%d-%m-%Y') AND STR_TO_DATE(?,'%d-%m-%Y')) GROUP BY spi.product_id,spi.product_name,spi.sales_unit";
				
				preparedStatement = connection.prepareStatement(sql);
				
				preparedStatement.setString(1, shopId);
				
				preparedStatement.setString(2, shopCode);
				
				preparedStatement.setString(3, shopId);
				
				preparedStatement.setString(4, shopCode);
				
				preparedStatement.setString(5, getFromDate());
				
				preparedStatement.setString(6, getToDate());
				
				resultSet = preparedStatement.executeQuery();
				
				// ##.## drops trailing zeros and has no grouping separator, so 120.0 prints as 120
				// and 1234.567 prints as 1234.57. Without grouping, the purchase amount string can
				// be parsed back below when the locale uses a dot for decimals.
				DecimalFormat df = new DecimalFormat("##.##");
				
				float tBillAmt = 0;
				
				float tDiscount = 0;
				
				float tBillAmtAftDis = 0;
				
				float tPurchaseAmt = 0;
				
				while(resultSet.next()) {
					
					ItemWiseSaleReportDAO saleReportDAO = new ItemWiseSaleReportDAO();
					
					// Called once per grouped row with the product id from column 1. The returned
					// rate times the summed quantity gives the row's purchase cost, e.g. 40 * 3 =
					// 120.
					float productPurchaseRate = GetProductDetailsUtil.getProductPurchaseRateById(getSessionMap(), resultSet.getString(1));
					
					saleReportDAO.setProductName(resultSet.getString(2));
					
					saleReportDAO.setUnits(resultSet.getString(3));
					
					saleReportDAO.setQuantity(df.format(Float.parseFloat(resultSet.getString(4))));
					
					saleReportDAO.setTotalPurchaseAmount(df.format(productPurchaseRate*resultSet.getFloat(4)));
					
					
					System.out.println("Product = "+resultSet.getString(2));
					
					System.out.println("qty = "+resultSet.getString(4));
					
					System.out.println("column5 = "+resultSet.getString(5));
					
					System.out.println("column6 = "+resultSet.getString(6));
					
					System.out.println("column7 = "+resultSet.getString(7));
					
					// Columns 5 to 11 are stored as the strings the database returns, not run
					// through the formatter as quantity and purchase amount are.
					saleReportDAO.setTotalBillAmount(resultSet.getString(5));
					
					saleReportDAO.setTotalDiscountAmount(resultSet.getString(6));
					
					saleReportDAO.setTotalBillAmountAfterDiscount(resultSet.getString(7));
					
					saleReportDAO.setTotalGrossAmount(resultSet.getString(8));
					
					saleReportDAO.setTotalIGSTAmount(resultSet.getString(9));
					
					saleReportDAO.setTotalCGSTAmount(resultSet.getString(10));
					
					saleReportDAO.setTotalSGSTAmount(resultSet.getString(11));
					
					getItemWiseSaleList().add(saleReportDAO);
					
					// Adds the rounded, formatted purchase amount rather than the raw product, so
					// the total agrees with the displayed rows to two places.
					tPurchaseAmt += Float.parseFloat(saleReportDAO.getTotalPurchaseAmount());
					
					tBillAmt += resultSet.getFloat(5);
					
					tDiscount += resultSet.getFloat(6);
					
					tBillAmtAftDis += resultSet.getFloat(7);
				}
				
				setAllBillAmount(df.format(tBillAmt));
				
				setAllDiscount(df.format(tDiscount));
				
				setAllBillAmountAfterDis(df.format(tBillAmtAftDis));
				
				setAllPurchaseAmount(df.format(tPurchaseAmt));
				
				// The first statement and result set are closed here because their variables are
				// reused for the bill-header query, and the finally block sees only the last
				// objects assigned.
				if(resultSet!=null) {
					resultSet.close();
					resultSet = null;
				}
				
				if(preparedStatement!=null) {
					preparedStatement.close();
					preparedStatement = null;
				}
				
				// This reads every bill in the range without the product join, so bills with no
				// product rows count here but not in the item rows above.
				sql = "SELECT bill_total_amount,bill_amount_received,bill_amount_retrurn FROM shop_bill_info_master WHERE shop_id = ? AND shop_code = ? AND " +
						"(bill_date BETWEEN STR_TO_DATE(?,'%d-%m-%Y') AND STR_TO_DATE(?,'%d-%m-%Y'))";
				
				preparedStatement = connection.prepareStatement(sql);
				
				preparedStatement.setString(1, shopId);
				
				preparedStatement.setString(2, shopCode);
				
				preparedStatement.setString(3, getFromDate());
				
				preparedStatement.setString(4, getToDate());
				
				resultSet = preparedStatement.executeQuery();
				
				// Zeroing must come first: the getters return null Floats, and unboxing null in
				// getTotalBilling() + ... would throw NullPointerException.
				setTotalBilling((float) 0.0);
				
				setTotalCashCollection((float) 0.0);
				
				setTotalCollection((float) 0.0);
				
				setTotalCreditCollection((float) 0.0);
				
				setTotalCreditGiven((float) 0.0);
				
				while(resultSet.next()) {
					
					// A bill with a NULL amount is skipped. With no bills, every total stays at
					// zero.
					if(resultSet.getString(1)==null || resultSet.getString(2)==null || resultSet.getString(3)==null) {
						continue;
					}
					
					setTotalBilling(getTotalBilling() + Float.parseFloat(resultSet.getString(1)));
					
					float amtReceived = Float.parseFloat(resultSet.getString(2));
					
					float amountReturn = Float.parseFloat(resultSet.getString(3));
					
					// change returned means the bill was paid in full; otherwise the unpaid part is credit
					if(amountReturn>0) {
						// Example with change given: a bill of 500 with 600 received and 100
						// returned adds the full 500 to cash and nothing to credit.
						setTotalCashCollection(getTotalCashCollection() + Float.parseFloat(resultSet.getString(1)));
					}
					else {
						// Example without change: a bill of 500 with 300 received and 0 returned
						// adds 300 to cash and 200 to credit given. An exact payment of 500 adds
						// 500 to cash and 0 to credit.
						setTotalCashCollection(getTotalCashCollection() + amtReceived);
						
						setTotalCreditGiven(getTotalCreditGiven() + (Float.parseFloat(resultSet.getString(1))-amtReceived));
					}
				}
				
				// SUM over the payments in the same range returns a single row, whose value is
				// NULL when there are no payments. That case records 0, so the later addition has
				// a value to use.
				sql = "SELECT SUM(payment_amount) FROM shop_customer_payment_master WHERE shop_id = ? AND shop_code = ? AND " +
						"(entry_date BETWEEN STR_TO_DATE(?,'%d-%m-%Y') AND STR_TO_DATE(?,'%d-%m-%Y'))";
				
				PreparedStatement ps = connection.prepareStatement(sql);
				
				ps.setString(1, shopId);
				
				ps.setString(2, shopCode);
				
				ps.setString(3, getFromDate());
				
				ps.setString(4, getToDate());
				
				ResultSet rs = ps.executeQuery();
				
				if(rs.next()) {
					
					try {
						
						if(rs.getString(1)!=null) {
							setTotalCreditCollection(rs.getFloat(1));
						}
						else {
							setTotalCreditCollection(0.0f);
						}

					}
					catch (NumberFormatException e) {}
				}
				
				// This separate statement and result set are closed here, since the finally block
				// handles only the preparedStatement, resultSet and connection variables.
				if(rs!=null) {
					rs.close();
					rs = null;
				}
				
				if(ps!=null) {
					ps.close();
					ps = null;
				}
				
				// Total collection is credit collection plus cash collection, e.g. 150 in payments
				// and 800 in cash gives 950. Both values were set above, so this must come after
				// the payment query.
				setTotalCollection(getTotalCreditCollection() + getTotalCashCollection());
				
				setAllBillAmount(df.format(tBillAmt));
				
				setAllDiscount(df.format(tDiscount));
				
				setAllBillAmountAfterDis(df.format(tBillAmtAftDis));
				
				result = "success";
				
			}
			catch (SQLException e) {
				result = "error";
				// A database failure records the vendor error code and message as an action error
				// and selects the error result.
				addActionError(e.getErrorCode() + " || " + e.getMessage() + " || Sale details could not be found !");
			}
			catch (IOException e) {
				result = "error";
				// A checked IOException from the called helpers ends the report with the error
				// result.
				addActionError(e.getMessage() + " || Sale details could not be found !");
			}
			finally {
				// Closes the result set, then the statement, then the connection. Each close has
				// its own try, so one failed close does not stop the others.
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
		// result before execute runs, so none of the three queries gets an empty date.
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

	public List<ItemWiseSaleReportDAO> getItemWiseSaleList() {
		return itemWiseSaleList;
	}

	public void setItemWiseSaleList(List<ItemWiseSaleReportDAO> itemWiseSaleList) {
		this.itemWiseSaleList = itemWiseSaleList;
	}

	public String getAllBillAmount() {
		return allBillAmount;
	}

	public void setAllBillAmount(String allBillAmount) {
		this.allBillAmount = allBillAmount;
	}

	public String getAllDiscount() {
		return allDiscount;
	}

	public void setAllDiscount(String allDiscount) {
		this.allDiscount = allDiscount;
	}

	public String getAllBillAmountAfterDis() {
		return allBillAmountAfterDis;
	}

	public void setAllBillAmountAfterDis(String allBillAmountAfterDis) {
		this.allBillAmountAfterDis = allBillAmountAfterDis;
	}

	public Float getTotalCashCollection() {
		return totalCashCollection;
	}

	public void setTotalCashCollection(Float totalCashCollection) {
		this.totalCashCollection = totalCashCollection;
	}

	public Float getTotalCreditCollection() {
		return totalCreditCollection;
	}

	public void setTotalCreditCollection(Float totalCreditCollection) {
		this.totalCreditCollection = totalCreditCollection;
	}

	public Float getTotalCreeditGiven() {
		return totalCreeditGiven;
	}

	public void setTotalCreeditGiven(Float totalCreeditGiven) {
		this.totalCreeditGiven = totalCreeditGiven;
	}

	public Float getTotalBilling() {
		return totalBilling;
	}

	public void setTotalBilling(Float totalBilling) {
		this.totalBilling = totalBilling;
	}

	public Float getTotalCollection() {
		return totalCollection;
	}

	public void setTotalCollection(Float totalCollection) {
		this.totalCollection = totalCollection;
	}

	public Float getTotalCreditGiven() {
		return totalCreditGiven;
	}

	public void setTotalCreditGiven(Float totalCreditGiven) {
		this.totalCreditGiven = totalCreditGiven;
	}

	public String getAllPurchaseAmount() {
		return allPurchaseAmount;
	}

	public void setAllPurchaseAmount(String allPurchaseAmount) {
		this.allPurchaseAmount = allPurchaseAmount;
	}
}
