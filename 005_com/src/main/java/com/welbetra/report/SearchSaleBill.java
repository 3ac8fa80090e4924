/*
 * Searches the logged-in shop's sale bills by bill number, customer name or date range alone. It
 * builds one CustomerAccountDetailsDAO per row and sums the bill, received and credit amounts for
 * the page. Struts sets the filters from the request and hands over the session map through
 * setSession(Map). execute reads shopId, shopCode and db from that map, runs the chosen query, and
 * fills customerAccountDetailsList and the three totals. The totals are zeroed when execute
 * starts, so they cover only the current search, and the result name is "login", "success" or
 * "error".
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

public class SearchSaleBill extends ActionSupport implements SessionAware{
	
	private static final long serialVersionUID = -8591113875387565921L;
	private HttpSession session;
	private String fromDate;
	private String toDate;
	private String customerName;
	private String billNumber;
	/**
	 * Session attributes set through setSession(Map); the source of shopId, shopCode and db.
	 */
	private SessionMap<String, Object> sessionMap;
	private List<CustomerAccountDetailsDAO> customerAccountDetailsList;
	/**
	 * Sums over the parsed rows of the latest execute: bill totals, amounts received, and balances
	 * clipped at zero.
	 */
	private float totalBillAmount;
	private float totalAmountReceived;
	private float totalCreditAmount;
	
	public SearchSaleBill() {
		this.customerAccountDetailsList=new ArrayList<>();
		this.totalBillAmount=0;
		this.totalAmountReceived=0;
		this.totalCreditAmount=0;
	}
	
	@Override
	public String execute() {
		String returnVal="login";
		String shopId,shopCode;
		// Reset here as well as in the constructor, so a second execute on the same instance does
		// not add onto earlier sums.
		this.totalBillAmount=0;
		this.totalAmountReceived=0;
		this.totalCreditAmount=0;
		
		// getSession(false) returns null instead of creating a session, which routes the request
		// to the login branch.
		setSession(ServletActionContext.getRequest().getSession(false));
		if (getSession() != null && getSession().getAttribute("login")!=null){
			shopId=(String) getSessionMap().get("shopId");
			shopCode=(String) getSessionMap().get("shopCode");
			
			Connection con=null;
			PreparedStatement pstmt=null;
			ResultSet rs=null;
			String query="";
			String db = (String) getSessionMap().get("db");
			try {
				con=GetDBConnection.getDBConnection(db);
				
				// Precedence follows branch order: bill number, then customer name, then dates
				// only; empty strings count as absent.
				if(getBillNumber() != null && getBillNumber().length() > 0 ){ //if bill number is there
					
					// Dates are parsed as day-month-year with hyphens and both end days are
					// included; columns 5 and 11 carry the bill date with slashes and with
					// hyphens.
					query="SELECT bill_number,customer_id,customer_name,transportation_charges,DATE_FORMAT(bill_date, '%d/%m/%Y'),bill_type,comments,bill_total_amount,bill_amount_received,bill_amount_retrurn,DATE_FORMAT(bill_date, '%d-%m-%Y') FROM shop_bill_info_master WHERE bill_number = ? AND shop_id = ? AND shop_code = ?" +
							"AND (bill_date BETWEEN STR_TO_DATE(?, '%d-%m-%Y') AND STR_TO_DATE(?, '%d-%m-%Y')) ";
					
					pstmt=con.prepareStatement(query);
					// Bind order matches the placeholders: bill number, shop id, shop code, from
					// date, to date.
					pstmt.setString(1, getBillNumber());
					pstmt.setString(2, shopId);
					pstmt.setString(3, shopCode);
					pstmt.setString(4, getFromDate());
					pstmt.setString(5, getToDate());
				}
				else if(getCustomerName() != null && getCustomerName().length() > 0 ){
					//if bill number is not there but customer name exist
					
					query = "SELECT bill_number,customer_id,customer_name,transportation_charges,DATE_FORMAT(bill_date, '%d/%m/%Y'),bill_type,comments,bill_total_amount,bill_amount_received,bill_amount_retrurn,DATE_FORMAT(bill_date, '%d-%m-%Y') FROM shop_bill_info_master WHERE customer_name LIKE ? "
							+ "AND (bill_date BETWEEN STR_TO_DATE(?, '%d-%m-%Y') AND STR_TO_DATE(?, '%d-%m-%Y')) AND shop_id = ? AND shop_code = ?";

					pstmt=con.prepareStatement(query);
					// The % wrapping turns the name into a substring match against the stored
					// customer_name.
					pstmt.setString(1, "%"+getCustomerName()+"%");
					pstmt.setString(2, getFromDate());
					pstmt.setString(3, getToDate());
					pstmt.setString(4, shopId);
					pstmt.setString(5, shopCode);
				}else{
					//if bill number and customer name not exist
					
					query="SELECT bill_number,customer_id,customer_name,transportation_charges,DATE_FORMAT(bill_date, '%d/%m/%Y'),bill_type,comments,bill_total_amount,bill_amount_received,bill_amount_retrurn,DATE_FORMAT(bill_date, '%d-%m-%Y') FROM shop_bill_info_master WHERE "
							+ "(bill_date BETWEEN STR_TO_DATE(?, '%d-%m-%Y') AND STR_TO_DATE(?, '%d-%m-%Y')) AND shop_id = ? AND shop_code = ?";

					pstmt=con.prepareStatement(query);
					pstmt.setString(1, getFromDate());
					pstmt.setString(2, getToDate());
					pstmt.setString(3, shopId);
					pstmt.setString(4, shopCode);
				}
				
				
				rs=pstmt.executeQuery();
				
				float totalBillAmt=0,amtRcv=0,balanceAmt=0;
				while(rs.next()){
					
					CustomerAccountDetailsDAO obj=new CustomerAccountDetailsDAO();
					obj.setBillNumber(rs.getString(1));
					obj.setCustId(rs.getString(2));
					//for some bills,customer is saved as 'CUSTCODE-CUSTNAME' and some are saved 'CUSTNAME'..here we parse
					//according to bills in which name saved..put that in obj.
					try {
						// Index 1 is the text between the first and second hyphen, so "C01-City
						// Traders" gives "City Traders". A name with no hyphen throws
						// ArrayIndexOutOfBoundsException and a null column throws
						// NullPointerException, and both are caught below.
						obj.setCustName(rs.getString(3).split("-")[1]);	
					} catch (Exception e) {
						// The fallback keeps the stored value unchanged, null included.
						obj.setCustName(rs.getString(3));
					}
					
					obj.setDateAsString(rs.getString(5));
					obj.setBillType(rs.getString(6));
					obj.setComments(rs.getString(7));
					obj.setBillAmount(rs.getString(8));
					obj.setDateAsStringType2(rs.getString(11));
					try {
						// A null amount column becomes the text "null" through String.valueOf and
						// fails parseFloat, so it is handled like malformed text.
						totalBillAmt=Float.parseFloat(String.valueOf(rs.getString(8)));
						amtRcv=Float.parseFloat(String.valueOf(rs.getString(9)));
						// Example: bill 500 and received 300 give a balance of 200.0; received 600
						// gives -100, clipped to 0, so overpayment never lowers the credit total.
						balanceAmt=totalBillAmt-amtRcv;
						//setting balance amount to 0 if less than 0
						if(balanceAmt<0)
							balanceAmt=0;
						
						//setting data from data base to bean
						obj.setBillAmount(rs.getString(8));
						obj.setAmountPaid(rs.getString(9));
						obj.setBalanceAmount(String.valueOf(balanceAmt));
						
						//gathering total 
						this.totalBillAmount+=totalBillAmt;
						this.totalAmountReceived+=amtRcv;
						this.totalCreditAmount+=balanceAmt;
					} catch (NumberFormatException e) {
						returnVal="error";
						addActionError("Error While Formatting while calculating credit amount! "+e.getMessage());
					}
					// The row is listed even when its amounts failed to parse; it then lacks
					// amount paid and balance.
					customerAccountDetailsList.add(obj);
				}
				
				// No rows gives an action error, yet the result name set next is still success.
				if(customerAccountDetailsList.size()==0){
					addActionError("Details Not Found!");
				}
				
				returnVal="success";
			} catch (SQLException e) {
				e.printStackTrace();
				returnVal="error";
				addActionError(e.getErrorCode()+" || "+e.getMessage()+" || Something Went Wrong!");
			}catch(IOException e){
				returnVal="error";
				e.printStackTrace();
				addActionError(e.getMessage()+" || "+e.getCause()+" || Something Went Wrong!");
			}finally{
				// Closes result set, statement, then connection; each close failure is swallowed
				// so the next resource is still closed.
				if(rs != null)
					try {
						rs.close();
						rs=null;
					} catch (SQLException e) {
					}
				if(pstmt != null)
					try {
						pstmt.close();
						pstmt=null;
					} catch (SQLException e) {
					}
				if(con != null)
					try {
						con.close();
						con=null;
					} catch (SQLException e) {
					}
			}
			
		}
		else{
			addActionMessage("Please Login First !!!");
			returnVal="login";
		}
		
		return returnVal;
	}
	
	/**
	 * Fails only when both dates are empty; one date alone passes this check.
	 */
	public void validate(){
		if((getFromDate() == null || getFromDate().equals("")) && (getToDate() == null || getToDate().equals(""))){
			addActionError("Please select dates!");
		}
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
		// Called by Struts with the session attributes; the cast expects the map to be a
		// SessionMap.
		sessionMap=(SessionMap<String, Object>) map;
	}

	public float getTotalBillAmount() {
		return totalBillAmount;
	}

	public void setTotalBillAmount(float totalBillAmount) {
		this.totalBillAmount = totalBillAmount;
	}

	public float getTotalAmountReceived() {
		return totalAmountReceived;
	}

	public void setTotalAmountReceived(float totalAmountReceived) {
		this.totalAmountReceived = totalAmountReceived;
	}

	public float getTotalCreditAmount() {
		return totalCreditAmount;
	}

	public void setTotalCreditAmount(float totalCreditAmount) {
		this.totalCreditAmount = totalCreditAmount;
	}
	
	
}
