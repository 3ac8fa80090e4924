/*
 * Builds a GST purchase ledger for one shop over a date range, with one row per purchased product
 * line. execute checks for a logged-in HTTP session and opens the database named in it. It reads
 * invoice headers joined with supplier details into an ordered map, then queries each invoice's
 * product lines. Each line becomes a row that combines the header fields, an HSN code from the
 * Struts session map and computed totals. The rows collect in fromDateToGSTReportDAOList for the
 * result view, while validate flags a request whose dates are both blank.
 */
package com.welbetra.report;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.GSTPurchaseInvoiceInfoDAO;
import com.welbetra.db.GetDBConnection;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class GetGSTPurchaseReport extends ActionSupport implements SessionAware{
	
	private static final long serialVersionUID = 3502790352342908340L;
	/**
	 * Output rows for the view, one per product line, grouped by invoice in header order; it
	 * starts empty and execute only appends to it.
	 */
	private List<GSTPurchaseInvoiceInfoDAO> fromDateToGSTReportDAOList = new ArrayList<GSTPurchaseInvoiceInfoDAO>();
	private HttpSession session;

	private String fromDate;
	private String toDate;
	private String reportFormat;
	
	/**
	 * validate appends EXCEL and PDF every time it runs, so the choices are filled whether or not
	 * execute follows.
	 */
	private ArrayList<String> reportFormatList = new ArrayList<String>();
	
	private SessionMap<String, Object> sessionMap;
	
	@Override		
	public String execute() {
		
		String returnType = "login";
		// getSession(false) never creates a session, so a request without one, or a session
		// lacking the login attribute, gets the login result.
		session = ServletActionContext.getRequest().getSession(false);
		if (session != null && session.getAttribute("login") != null) {
			
			session = ServletActionContext.getRequest().getSession(false);
			Connection con = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			String sql = "";
			String db =(String) session.getAttribute("db");
			
			try {
				// Gives at most two decimals and drops trailing zeros, with no limit on the
				// integer part: 3.14159 gives 3.14, 100.50 gives 100.5 and 7.0 gives 7.
				DecimalFormat df = new DecimalFormat("##.##");
				
				
				con = GetDBConnection.getDBConnection(db);
				// Keyed by invoice number and kept in insertion order, so later loops follow the
				// purchase-date order of the query; a repeated invoice number keeps its first
				// position but holds the last row read.
				LinkedHashMap<String, GSTPurchaseInvoiceInfoDAO> purchaseInvoiceMap = new LinkedHashMap<String, GSTPurchaseInvoiceInfoDAO>();
				
				String shopId =(String)this.getSessionMap().get("shopId");
				String shopCode = (String)this.getSessionMap().get("shopCode");
				
				// Both dates are dd-mm-yyyy strings parsed by STR_TO_DATE, and BETWEEN includes
				// both ends; the supplier join is also limited to the same shop, so shop id and
				// code are bound twice.
				sql = "SELECT pi.purchase_invoice_number,DATE_FORMAT(pi.purchase_date,'%d-%m-%Y'),pi.supplier_id,pi.supplier_name,"
						+ "supplier.supplier_address,supplier.gst_number,pi.total_purchase_amount,pi.transportation_charges,pi.tcs_amount"
						+ " FROM shop_purchase_info_master as pi INNER JOIN shop_supplier_master as supplier ON pi.supplier_id = supplier.supplier_id"
						+ " WHERE (pi.purchase_date  BETWEEN STR_TO_DATE(?,'%d-%m-%Y') AND STR_TO_DATE(?,'%d-%m-%Y')) AND pi.shop_id = ? AND pi.shop_code = ?"
						+ " AND supplier.shop_id = ? AND supplier.shop_code = ?"
						+ " ORDER BY pi.purchase_date";
				
				ps = con.prepareStatement(sql);
				ps.setString(1, getFromDate());
				ps.setString(2, getToDate());
				ps.setString(3, shopId);
				ps.setString(4, shopCode);
				ps.setString(5, shopId);
				ps.setString(6, shopCode);
				
				rs = ps.executeQuery();
				while(rs.next()) {
					GSTPurchaseInvoiceInfoDAO gstPurchaseInvoiceInfoDAO = new GSTPurchaseInvoiceInfoDAO();
					gstPurchaseInvoiceInfoDAO.setInvoiceNumber(rs.getString(1));
					gstPurchaseInvoiceInfoDAO.setInvoiceDate(rs.getString(2));
					gstPurchaseInvoiceInfoDAO.setSupplierId(rs.getString(3));
					gstPurchaseInvoiceInfoDAO.setSupplierName(rs.getString(4));
					gstPurchaseInvoiceInfoDAO.setSupllierAddress(rs.getString(5));
					gstPurchaseInvoiceInfoDAO.setSupplierGSTNumber(rs.getString(6));
					gstPurchaseInvoiceInfoDAO.setTotalAmount(rs.getString(7));
					gstPurchaseInvoiceInfoDAO.setFrieghtCharges(rs.getFloat(8));
					gstPurchaseInvoiceInfoDAO.setTcsAmount(rs.getFloat(9));
					
					purchaseInvoiceMap.put(rs.getString(1), gstPurchaseInvoiceInfoDAO);
				}
				
				// The header statement is closed before the product loop reuses the connection;
				// nulling the variables keeps the finally block from closing them again.
				if(rs!=null) {
					rs.close();
					rs=null;
				}
				
				if(ps!=null) {
					ps.close();
					ps=null;
				}
				
				// Counts product rows across all invoices, not per invoice: an invoice with two
				// products takes 1 and 2, and the next invoice starts at 3.
				int serialNumberInExcel = 1;
				for(String invoiceNumber : purchaseInvoiceMap.keySet()) {
					
					String getProductInfoSQL = "";
					PreparedStatement getProductInfoPSMT = null;
					ResultSet getProductInfoRS = null;
					
					GSTPurchaseInvoiceInfoDAO gstPurchaseInvoiceInfoDAO = purchaseInvoiceMap.get(invoiceNumber);
					
					getProductInfoSQL = "SELECT product_id,product_name,product_total_amount,puroduct_quantity,purchase_rate,product_net_amount,"
							+ "product_igst_amount,product_cgst_amount,product_sgst_amount FROM shop_purchase_product_info_master WHERE "
							+ "purchase_invoice_number = ? AND shop_id = ? AND shop_code = ? ";
					
					getProductInfoPSMT = con.prepareStatement(getProductInfoSQL);
					getProductInfoPSMT.setString(1, invoiceNumber);
					getProductInfoPSMT.setString(2, shopId);
					getProductInfoPSMT.setString(3, shopCode);
					getProductInfoRS = getProductInfoPSMT.executeQuery();
					
					// Maps product id to HSN/SAC code; a product id missing from this map leaves
					// that row's code null.
					HashMap<String, String>productHSNcode = (HashMap<String, String>) getSessionMap().get("productHSNcode");
					
					while(getProductInfoRS.next()) {
						
						GSTPurchaseInvoiceInfoDAO finalLedger = new GSTPurchaseInvoiceInfoDAO();
						
						finalLedger.setInvoiceDate(gstPurchaseInvoiceInfoDAO.getInvoiceDate());
						finalLedger.setInvoiceNumber(gstPurchaseInvoiceInfoDAO.getInvoiceNumber());
						finalLedger.setSupplierName(gstPurchaseInvoiceInfoDAO.getSupplierName());
						finalLedger.setSupplierGSTNumber(gstPurchaseInvoiceInfoDAO.getSupplierGSTNumber());
						finalLedger.setSupllierAddress(gstPurchaseInvoiceInfoDAO.getSupllierAddress());
						
						finalLedger.setSrNo(""+serialNumberInExcel);
						
						finalLedger.setProductHSCSACCode(productHSNcode.get(getProductInfoRS.getString(1)));
						finalLedger.setProductName(getProductInfoRS.getString(2));
						finalLedger.setQuantity(getProductInfoRS.getString(4));
						finalLedger.setRate(getProductInfoRS.getString(5));
						finalLedger.setTaxableAmount(df.format(getProductInfoRS.getFloat(6)));
						finalLedger.setIgst(df.format(getProductInfoRS.getFloat(7)));
						finalLedger.setSgst(df.format(getProductInfoRS.getFloat(8)));
						finalLedger.setCgst(df.format(getProductInfoRS.getFloat(9)));
						finalLedger.setTcsAmount(gstPurchaseInvoiceInfoDAO.getTcsAmount());
						finalLedger.setFrieghtCharges(gstPurchaseInvoiceInfoDAO.getFrieghtCharges());
						// The line total is net plus the three tax columns, and the grand total
						// adds the invoice's TCS and freight, which every row of that invoice
						// carries in full. For net 100, IGST 0, the other two taxes 9 each, TCS 1
						// and freight 5, the total is 118 and the grand total 124.
						finalLedger.setTotalAmount(df.format(getProductInfoRS.getFloat(6) + getProductInfoRS.getFloat(7) + getProductInfoRS.getFloat(8) + getProductInfoRS.getFloat(9)));
						finalLedger.setGrandTotal(df.format(getProductInfoRS.getFloat(6) + getProductInfoRS.getFloat(7) + getProductInfoRS.getFloat(8) + getProductInfoRS.getFloat(9) + finalLedger.getTcsAmount() + finalLedger.getFrieghtCharges()));
						
						serialNumberInExcel=serialNumberInExcel+1;
						
						this.getFromDateToGSTReportDAOList().add(finalLedger);
					}
					
					if(getProductInfoRS!=null) {
						getProductInfoRS.close();
						getProductInfoRS=null;
					}
					
					if(getProductInfoPSMT!=null) {
						getProductInfoPSMT.close();
						getProductInfoPSMT=null;
					}
					
				}
				
				// Success is also returned when no invoice falls in the range, leaving the list
				// empty.
				returnType = "success";
			
			} catch (SQLException e) {
				// A SQL failure at any point, even partway through the product loop, returns error
				// with the dates message, and rows already appended stay in the list.
				e.printStackTrace();
				returnType = "error";
				addActionError("Records not found for specified dates!");
			} catch (IOException e) {
				// Same result and message, but without a stack trace.
				returnType = "error";
				addActionError("Records not found for specified dates!");
			} finally {
				
				if (rs != null) {
					try {
						rs.close();
						rs = null;
					} catch (SQLException e) {
					}
				}
				if (ps != null) {
					try {
						ps.close();
						ps = null;
					} catch (SQLException e) {
					}
				}
				if (con != null) {
					try {
						con.close();
						con = null;
					} catch (SQLException e) {
					}
				}
			}
			
		} else {
			
			addActionMessage("Please Login First !!!");
			returnType = "login";
		}
		return returnType;
	}
	
	@Override
	public void validate() {
		// The error is added only when both dates are blank; a single blank date passes.
		if((this.getFromDate() == null || this.getFromDate().equals("")) && (this.getToDate() == null || this.getToDate().equals(""))) {
			addActionError("Please select dates!");
		}
		
		this.getReportFormatList().add("EXCEL");
		this.getReportFormatList().add("PDF");
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void setSession(Map<String, Object> map) {
		this.sessionMap=(SessionMap<String, Object>)map;
	}

	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}

	public HttpSession getSession() {
		return session;
	}

	public void setSession(HttpSession session) {
		this.session = session;
	}

	public List<GSTPurchaseInvoiceInfoDAO> getFromDateToGSTReportDAOList() {
		return fromDateToGSTReportDAOList;
	}

	public void setFromDateToGSTReportDAOList(List<GSTPurchaseInvoiceInfoDAO> fromDateToGSTReportDAOList) {
		this.fromDateToGSTReportDAOList = fromDateToGSTReportDAOList;
	}

	public String getFromDate() {
		return fromDate;
	}

	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}

	public ArrayList<String> getReportFormatList() {
		return reportFormatList;
	}

	public void setReportFormatList(ArrayList<String> reportFormatList) {
		this.reportFormatList = reportFormatList;
	}

	public String getToDate() {
		return toDate;
	}

	public void setToDate(String toDate) {
		this.toDate = toDate;
	}

	public String getReportFormat() {
		return reportFormat;
	}

	public void setReportFormat(String reportFormat) {
		this.reportFormat = reportFormat;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}


}
