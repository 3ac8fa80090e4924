/*
 * Serves a Struts request that lists a shop's purchases between two dd-mm-yyyy dates, optionally
 * narrowed to suppliers whose name contains the entered text. execute checks the login flag on the
 * servlet session, then reads shop id, shop code and database name from the session map that
 * Struts injects through setSession(Map). It queries shop_purchase_info_master and turns each row
 * into a PurchaseDateWiseReportDAO in purchaseList. While building rows it sums billed, paid and
 * unpaid credit amounts into the three total fields, which the result view reads through their
 * getters. No matching rows yields ERROR with a message, and a missing login yields the "login"
 * result.
 */
package com.welbetra.report;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.PurchaseDateWiseReportDAO;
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

/**
 * Request parameters and computed results are both held as fields, so purchaseList and the totals
 * belong to this one action instance.
 */
public class GetPurchaseReport extends ActionSupport implements SessionAware {

	private static final long serialVersionUID = -8510696889700245213L;
	/**
	 * Both dates go straight into STR_TO_DATE with the '%d-%m-%Y' pattern, so they must be
	 * dd-mm-yyyy text; BETWEEN includes both end dates.
	 */
	private String fromDate;
	private String toDate;	
	private HttpSession session;	
	/**
	 * An empty string means all suppliers; any other value is trimmed and matched as a substring.
	 */
	private String supplierName;
	/**
	 * Sums over the listed rows; credit is clamped per row, so rows of 1000/400 and 300/500 give
	 * billing 1300, paid 900 and credit 600, not 400.
	 */
	private double totalBillingAmount;	
	private double totalPaidAmount;
	private double totalCreditAmount;
	
	/**
	 * Filled by setSession(Map); execute reads shopId, shopCode and db from it.
	 */
	private SessionMap<String, Object> sessionMap;
	private List<PurchaseDateWiseReportDAO> purchaseList = new ArrayList<PurchaseDateWiseReportDAO>();	
	
	public String execute()
	{	
		String result = SUCCESS, shopId = "", shopCode = "", sql = "", db = "";		
		Connection conn = null;
		PreparedStatement psdt = null;
		ResultSet rs = null;
				
		// getSession(false) never creates a session, so a request without one falls through to the
		// login result.
		session = ServletActionContext.getRequest().getSession(false);
		if(session != null && session.getAttribute("login") != null)
		{
			shopId = (String) this.getSessionMap().get("shopId");
			shopCode = (String) this.getSessionMap().get("shopCode");			
			db = (String) this.getSessionMap().get("db");			
				
			try
			{				
				// db picks the database to connect to; shopId and shopCode then limit the rows
				// inside it.
				conn = GetDBConnection.getDBConnection(db);					
				// A null supplier name throws here, and the generic catch turns that into ERROR.
				if(getSupplierName().equals("")){
					sql = "SELECT purchase_number,purchase_invoice_number,DATE_FORMAT(purchase_date,'%d-%m-%Y'),purchase_time,payment_type,supplier_id,supplier_name,transportation_charges,other_expenses,comments,total_purchase_amount,purchase_amount_paid,purchase_cgst_amount,purchase_scgst_amount,purchase_igst_amount,purchase_net_amount,entry_by,invoice_pic,purchased_by FROM shop_purchase_info_master WHERE shop_id = ? AND shop_code = ? AND (purchase_date BETWEEN STR_TO_DATE(?,'%d-%m-%Y') AND STR_TO_DATE(?,'%d-%m-%Y'))";							
					psdt = conn.prepareStatement(sql);
					psdt.setString(1, shopId);
					psdt.setString(2, shopCode);
					psdt.setString(3, this.getFromDate());
					psdt.setString(4, this.getToDate());
					
				}else{
					sql = "SELECT purchase_number,purchase_invoice_number,DATE_FORMAT(purchase_date,'%d-%m-%Y'),purchase_time,payment_type,supplier_id,supplier_name,transportation_charges,other_expenses,comments,total_purchase_amount,purchase_amount_paid,purchase_cgst_amount,purchase_scgst_amount,purchase_igst_amount,purchase_net_amount,entry_by,invoice_pic,purchased_by FROM shop_purchase_info_master " 
							 + "WHERE supplier_name LIKE ? " 
							 + "AND "
						     + "shop_id = ? " 
						     + "AND "
						     + "shop_code = ? " 
						     + "AND "
						     + "(purchase_date "
						     + "BETWEEN "
						     + "STR_TO_DATE(?,'%d-%m-%Y') "
						     + "AND "
						     + "STR_TO_DATE(?,'%d-%m-%Y'))";
					
					psdt = conn.prepareStatement(sql);
					// The trimmed text is wrapped in wildcards, so " abc " becomes "%abc%" and
					// matches any supplier name containing abc.
					psdt.setString(1, "%" + this.getSupplierName().trim() + "%");
					psdt.setString(2, shopId);
					psdt.setString(3, shopCode);
					psdt.setString(4, this.getFromDate());
					psdt.setString(5, this.getToDate());										
					System.out.print(psdt.toString());
				}				
				
				rs = psdt.executeQuery();	
				int cnt = 0;
				//finding number of rows
		        rs.last();
		        cnt = rs.getRow();
		        // Rewinds after counting; without it rs.next() would return false and no rows
		        // would be listed.
		        rs.beforeFirst();
		        if(cnt > 0){
		        	// Totals start from zero before the rows are summed.
		        	setTotalBillingAmount(0);
		        	setTotalPaidAmount(0);
		        	setTotalCreditAmount(0);		        	
		        	while(rs.next())
					{
		        		PurchaseDateWiseReportDAO data = new PurchaseDateWiseReportDAO();
						data.setPurchaseNumber(rs.getString(1));
						data.setInvoiceNumber(rs.getString(2));
						data.setPurchaseDate(rs.getString(3));
						data.setPaymentType(rs.getString(5));
						data.setSupplierId(rs.getString(6));
						data.setSupplierName(rs.getString(7));
						data.setTransportChages(rs.getString(8));
						data.setOtherExpenses(rs.getString(9));
						data.setComments(rs.getString(10));
						data.setTotalPurchaseAmount(rs.getString(11));
						data.setTotalPurchaseAmountPaid(rs.getString(12));
						// parseDouble throws on null or non-numeric text, so such amounts count as
						// 0 in the credit and totals while the raw strings are still stored on the
						// row.
						double totalAmt = 0.0, paidAmt = 0.0, creditAmt = 0.0;						
						try{
							totalAmt = Double.parseDouble(rs.getString(11));
						}catch(Exception e){
							totalAmt = 0;
						}						
						try{
							paidAmt = Double.parseDouble(rs.getString(12));
						}catch(Exception e){
							paidAmt = 0;
						}						
						// Overpayment is clamped, e.g. total 500 and paid 650 give -150, stored as
						// 0; the value is formatted to one decimal, so 1200 minus 450 becomes
						// "750.0".
						creditAmt = totalAmt - paidAmt;						
						if(creditAmt < 0){
							creditAmt = 0;
						}
						data.setCreditAmount(String.format("%.1f", creditAmt));					
						this.setTotalBillingAmount(this.getTotalBillingAmount() + totalAmt);
						this.setTotalPaidAmount(this.getTotalPaidAmount() + paidAmt);
						this.setTotalCreditAmount(this.getTotalCreditAmount() + creditAmt);						
						data.setTotalCGST(rs.getString(13));
						data.setTotalSGST(rs.getString(14));
						data.setTotalIGST(rs.getString(15));
						data.setTotalNettAmount(rs.getString(16));
						data.setEntryBy(rs.getString(17));
						data.setPurchaseBy(rs.getString(19));
						// Only whether the invoice_pic blob is null is recorded; the image bytes
						// are not copied into the row.
						if(rs.getBlob(18) == null){
							data.setInvoiceImageAvailable(false);
						}else{
							data.setInvoiceImageAvailable(true);
						}						
						getPurchaseList().add(data);
					}
					result = SUCCESS;
		        }else{
		        	// An empty range is reported as an error rather than as an empty report.
		        	result = ERROR;
		        	addActionError("Details not found for information provided!");
		        }					
			}
			catch(SQLException sqle)
			{
				 // The vendor error code and message are shown to the user inside the action
				 // error.
				 result = ERROR;
				 addActionError(sqle.getErrorCode() + " || " + sqle.getMessage() + " || Something Went Wrong!");
			}
			catch(Exception e)
			{
				 result = ERROR;
				 addActionError(e.getMessage() + " || " + e.getCause() + " || Something Went Wrong!");
			}
			finally
			{
				 // Each close failure is ignored so the remaining resources are still closed.
				 if (rs != null) {
		            try {
		            	rs.close();
		            } catch (SQLException e) { /* ignored */}
				 }
				 if (psdt != null) {
			            try {
			            	psdt.close();
			            } catch (SQLException e) { /* ignored */}
				}
				 if (conn != null) {
			            try {
			            	conn.close();
			            } catch (SQLException e) { /* ignored */}
				}
			}	
		}
		else
		{
			addActionMessage("Please Login First !!!");
		    result = "login";
		}	 
		return result; 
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

	/**
	 * Overload taking the servlet session; execute assigns session itself, and only the Map
	 * version belongs to SessionAware.
	 */
	public void setSession(HttpSession session) {
		this.session = session;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getSupplierName() {
		return supplierName;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}

	public List<PurchaseDateWiseReportDAO> getPurchaseList() {
		return purchaseList;
	}

	public void setPurchaseList(List<PurchaseDateWiseReportDAO> purchaseList) {
		this.purchaseList = purchaseList;
	}

	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}

	/**
	 * Struts calls this through SessionAware; the cast assumes the injected map is a SessionMap.
	 */
	public void setSession(Map<String, Object> map) {
		sessionMap = (SessionMap) map;
	}

	public double getTotalBillingAmount() {
		return totalBillingAmount;
	}

	public void setTotalBillingAmount(double totalBillingAmount) {
		this.totalBillingAmount = totalBillingAmount;
	}

	public double getTotalPaidAmount() {
		return totalPaidAmount;
	}

	public void setTotalPaidAmount(double totalPaidAmount) {
		this.totalPaidAmount = totalPaidAmount;
	}

	public double getTotalCreditAmount() {
		return totalCreditAmount;
	}

	public void setTotalCreditAmount(double totalCreditAmount) {
		this.totalCreditAmount = totalCreditAmount;
	}
}
