/*
 * Looks up challans of the logged-in shop within a date range and turns each row into a
 * CustomerAccountDetailsDAO for the view. Struts fills the filter fields from the request and
 * passes the session map in through setSession(Map). execute then reads shopId, shopCode and db
 * from that map and picks one of three queries by which filter is present. It fills
 * customerAccountDetailsList from the rows. A challan number outranks a customer name, and every
 * query is limited to the shop and the from/to dates. The result name is "login", "success" or
 * "error", and problems are reported as action errors or messages.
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

public class SearchChallan extends ActionSupport implements SessionAware{
	
	private static final long serialVersionUID = -8591113875387565921L;
	private HttpSession session;
	private String fromDate;
	private String toDate;
	private String customerName;
	private String challanNumber;
	/**
	 * Session attributes set through setSession(Map); execute takes shopId, shopCode and db from
	 * here, not from the HttpSession field.
	 */
	private SessionMap<String, Object> sessionMap;
	/**
	 * Rows for the view; created empty so the getter never returns null and execute only appends
	 * to it.
	 */
	private List<CustomerAccountDetailsDAO> customerAccountDetailsList;
	
	public SearchChallan() {
		this.customerAccountDetailsList=new ArrayList<>();
	}
	
	@Override
	public String execute() {
		String returnVal="login";
		String shopId,shopCode;
		
		// getSession(false) never creates a session, so a request without one gets null here and
		// falls to the login branch.
		setSession(ServletActionContext.getRequest().getSession(false));
		if (getSession() != null && getSession().getAttribute("login")!=null){
			shopId=(String) getSessionMap().get("shopId");
			shopCode=(String) getSessionMap().get("shopCode");
			
			Connection con=null;
			PreparedStatement pstmt=null;
			ResultSet rs=null;
			String query="";
			// The target database comes from the session, so the logged-in shop decides which
			// database is queried.
			String db = (String) getSessionMap().get("db");
			try {
				con=GetDBConnection.getDBConnection(db);
				
				// Branch order sets precedence: challan number, then customer name, then dates
				// alone; an empty string counts as absent.
				if(getChallanNumber() != null && getChallanNumber().length() > 0 ){ //if challan number is there then ignore customer name
					
					// STR_TO_DATE reads both dates as day-month-year joined by hyphens, and
					// BETWEEN includes both end days; columns 5 and 10 give the same date with
					// slashes and with hyphens.
					query="SELECT challan_number,customer_id,customer_name,transportation_charges,DATE_FORMAT(challan_date, '%d/%m/%Y'),comments,challan_total_amount,challan_amount_received,challan_amount_retrurn,DATE_FORMAT(challan_date, '%d-%m-%Y'),challan_status FROM shop_challan_info_master WHERE challan_number = ? AND shop_id = ? AND shop_code = ?" +
							"AND (challan_date BETWEEN STR_TO_DATE(?, '%d-%m-%Y') AND STR_TO_DATE(?, '%d-%m-%Y')) ";
					
					pstmt=con.prepareStatement(query);
					// Bind order must follow the placeholders: number, shop id, shop code, then
					// the from and to dates.
					pstmt.setString(1, getChallanNumber());
					pstmt.setString(2, shopId);
					pstmt.setString(3, shopCode);
					pstmt.setString(4, getFromDate());
					pstmt.setString(5, getToDate());
				}
				else if(getCustomerName() != null && getCustomerName().length() > 0 ){
					//if challan number is not there but customer name is provided, then execute this.
					
					query = "SELECT challan_number,customer_id,customer_name,transportation_charges,DATE_FORMAT(challan_date, '%d/%m/%Y'),comments,challan_total_amount,challan_amount_received,challan_amount_retrurn,DATE_FORMAT(challan_date, '%d-%m-%Y'),challan_status FROM shop_challan_info_master WHERE customer_name LIKE ? "
							+ "AND (challan_date BETWEEN STR_TO_DATE(?, '%d-%m-%Y') AND STR_TO_DATE(?, '%d-%m-%Y')) AND shop_id = ? AND shop_code = ?";

					pstmt=con.prepareStatement(query);
					// Wrapping the text in % matches it anywhere in the stored name, so "Trad"
					// finds "C01-City Traders".
					pstmt.setString(1, "%"+getCustomerName()+"%");
					pstmt.setString(2, getFromDate());
					pstmt.setString(3, getToDate());
					pstmt.setString(4, shopId);
					pstmt.setString(5, shopCode);
				}else{
					//if challan number and customer name is not there, then execute this.
					
					query="SELECT challan_number,customer_id,customer_name,transportation_charges,DATE_FORMAT(challan_date, '%d/%m/%Y'),comments,challan_total_amount,challan_amount_received,challan_amount_retrurn,DATE_FORMAT(challan_date, '%d-%m-%Y'),challan_status FROM shop_challan_info_master WHERE "
							+ "(challan_date BETWEEN STR_TO_DATE(?, '%d-%m-%Y') AND STR_TO_DATE(?, '%d-%m-%Y')) AND shop_id = ? AND shop_code = ?";

					pstmt=con.prepareStatement(query);
					pstmt.setString(1, getFromDate());
					pstmt.setString(2, getToDate());
					pstmt.setString(3, shopId);
					pstmt.setString(4, shopCode);
				}
				
				
				rs=pstmt.executeQuery();
				
				// Shared across rows; each row overwrites both amounts before the balance is
				// computed.
				float totalBillAmt=0,amtRcv=0,balanceAmt=0;
				
				while(rs.next()){
					
					CustomerAccountDetailsDAO obj=new CustomerAccountDetailsDAO();
					obj.setBillNumber(rs.getString(1));
					obj.setCustId(rs.getString(2));
					// Expects the stored name as CODE-NAME and keeps only the text between the
					// first and second hyphen, e.g. "C01-City Traders" gives "City Traders". A name
					// with no such text is shown as stored.
					String storedCustName = rs.getString(3);
					obj.setCustName(storedCustName != null && storedCustName.split("-").length > 1 ? storedCustName.split("-")[1] : storedCustName); 
					obj.setDateAsString(rs.getString(5));
					obj.setComments(rs.getString(6));
					obj.setBillAmount(rs.getString(7));
					obj.setDateAsStringType2(rs.getString(10));
					obj.setChallanStatus(rs.getString(11));
					
					try {
						// String.valueOf turns a null column into the text "null", which
						// parseFloat rejects, so a null amount ends in the catch just as bad text
						// does.
						totalBillAmt=Float.parseFloat(String.valueOf(rs.getString(7)));
						amtRcv=Float.parseFloat(String.valueOf(rs.getString(8)));
						
						// Example: total 500 and received 300 give 200.0 as the balance; received
						// 600 gives -100, which the else branch shows as "0.0".
						balanceAmt=totalBillAmt-amtRcv;
						
						if(balanceAmt>0){
						//if balance amount is greater than 0	
							obj.setBalanceAmount(balanceAmt+"");
							obj.setAmountPaid(rs.getString(8));
						}else{
						//if balance amount is equal to 0 or less than 0	
							obj.setAmountPaid(rs.getString(8));
							obj.setBalanceAmount("0.0");
						}
					} catch (NumberFormatException e) {
						returnVal="error";
						addActionError("Error While Formatting while calculating balance amount!"+e.getMessage());
					}
					// Each row is added, including one whose amounts failed to parse; that row has
					// no amount paid or balance set.
					customerAccountDetailsList.add(obj);
				}
				
				// An empty result is shown as an action error, while the result name set next is
				// still success.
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
				// Closes in reverse order of opening; each close swallows its own failure so the
				// later resources are still closed.
				if(rs != null)
					try {
						rs.close();
					} catch (SQLException e) {
					}
				if(pstmt != null)
					try {
						pstmt.close();
					} catch (SQLException e) {
					}
				if(con != null)
					try {
						con.close();
					} catch (SQLException e) {
					}
			}
			
		}
		else{
			// Reached when there is no session or it lacks the login attribute.
			addActionMessage("Please Login First !!!");
			returnVal="login";
		}
		
		return returnVal;
	}
	
	/**
	 * Adds an error only when both dates are missing; a search with just one date passes this
	 * check.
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

	public String getChallanNumber() {
		return challanNumber;
	}

	public void setChallanNumber(String challanNumber) {
		this.challanNumber = challanNumber;
	}

	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}
	
	@Override
	public void setSession(Map<String, Object> map) {
		// Struts calls this with the session attributes; the cast assumes the map it passes is a
		// SessionMap.
		sessionMap=(SessionMap<String, Object>) map;
	}
}
