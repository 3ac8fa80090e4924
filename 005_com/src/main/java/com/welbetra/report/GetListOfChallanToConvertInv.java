/*
 * Lists a shop's challans within a date range, with their GST totals and the CGST and SGST that
 * remain on quantity not yet invoiced. execute reads the login flag, shop id, shop code and
 * database name from the Struts session map. It loads the challan headers, then queries each
 * challan's product lines and writes the per-challan sums onto the same objects. Each challan is
 * then also added to challanDAOList2, so both lists hold the same instances. On success the
 * session entry challanToInvProductList is removed.
 */
package com.welbetra.report;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.ChallanInfoListForConvertDAO;
import com.welbetra.db.GetDBConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Map;

import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class GetListOfChallanToConvertInv extends ActionSupport implements SessionAware {

	private static final long serialVersionUID = 6208411094853732491L;
	private SessionMap<String, Object> sessionMap;
	private String fromDate;
	private String toDate;
	/**
	 * Holds every challan header the query returns, and its size decides between success and the
	 * Details Not Found error.
	 */
	private ArrayList<ChallanInfoListForConvertDAO> challanDAOList = new ArrayList<ChallanInfoListForConvertDAO>();
	/**
	 * Receives the same objects as challanDAOList, in the same order, once their totals are set.
	 */
	private ArrayList<ChallanInfoListForConvertDAO> challanDAOList2= new ArrayList<ChallanInfoListForConvertDAO>();
	
	@Override
	public String execute(){
		String returnType = "login";
		// A missing session map or login entry leads to the login result without touching the
		// database.
		if(getSessionMap()!=null && getSessionMap().get("login")!=null) {
			String shopId = (String) getSessionMap().get("shopId");
			String shopCode = (String) getSessionMap().get("shopCode");
			
			Connection con = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			
			String sql = "";
			String db = (String) getSessionMap().get("db");
			try {
				con = GetDBConnection.getDBConnection(db);
				
				// Dates are dd-mm-yyyy strings and the BETWEEN range is inclusive; with no ORDER
				// BY, rows come in whatever order the database returns.
				sql = "SELECT challan_number,DATE_FORMAT(challan_date,'%d-%m-%Y'),customer_id,customer_name,challan_total_amount,challan_amount_received FROM shop_challan_info_master "
						+ "WHERE shop_id = ? AND shop_code = ? AND (challan_date BETWEEN STR_TO_DATE(?,'%d-%m-%Y') AND STR_TO_DATE(?,'%d-%m-%Y'))";
				ps = con.prepareStatement(sql);
				ps.setString(1, shopId);
				ps.setString(2, shopCode);
				ps.setString(3, getFromDate());
				ps.setString(4, getToDate());
				rs = ps.executeQuery();
				while (rs.next()) {
					ChallanInfoListForConvertDAO challanDAO = new ChallanInfoListForConvertDAO();
					challanDAO.setChallanNumber(rs.getString(1));
					challanDAO.setChallanDate(rs.getString(2));
					challanDAO.setCustomerId(rs.getString(3));
					// Keeps only the text between the first and second hyphen, so abc-def-ghi
					// gives def. A name with no hyphen throws ArrayIndexOutOfBoundsException,
					// which the generic catch turns into an error result.
					challanDAO.setCustomerName(rs.getString(4).split("-")[1]);
					challanDAO.setTotalChallanValue(rs.getFloat(5));
					challanDAO.setTotalAmountPaid(rs.getFloat(6));
					
					getChallanDAOList().add(challanDAO);
				}
				
				if (getChallanDAOList().size() >0) {
					for (ChallanInfoListForConvertDAO challanDAO : getChallanDAOList()) {
						
						// Reset for each challan so that sums never carry over from one challan to
						// the next.
						float productTotalCGSTAmount = 0;
						float productTotalSGSTAmount = 0;
						float productTotalTaxableAmounr = 0;
						float productTotalIGSTAmount = 0;
						float remainingCGSTAmountChallan = 0;
						float remainingSGSTAmountChallan = 0;
						
						String getGSTDetailsSQL = "SELECT product_net_amount, product_igst_amount,product_cgst_amount,product_sgst_amount,remaining_quanity_for_invoice,product_quantity "
								+ "FROM shop_challan_product_info_master WHERE challan_number = ? AND shop_id = ? AND shop_code = ? ";
						
						PreparedStatement getGSTDetailsPSMT = con.prepareStatement(getGSTDetailsSQL);
						ResultSet getGSTDetailsRS = null;
						getGSTDetailsPSMT.setString(1, challanDAO.getChallanNumber());
						getGSTDetailsPSMT.setString(2, shopId);
						getGSTDetailsPSMT.setString(3, shopCode);
						
						getGSTDetailsRS = getGSTDetailsPSMT.executeQuery();
						
						while(getGSTDetailsRS.next()) {
							// Per-unit CGST and SGST are multiplied by the remaining quantity:
							// CGST 18 on quantity 6 is 3 per unit, so 2 units left add 6 to the
							// remaining CGST.
							float actualQty = getGSTDetailsRS.getFloat(6);
							float cgstPerQty = getGSTDetailsRS.getFloat(3)/actualQty;
							float sgstPerQty = getGSTDetailsRS.getFloat(4)/actualQty;
							
							// These two fields are overwritten for every product row, so after the
							// loop they hold the last row's values; the remaining sums below read
							// the value just set for the current row.
							challanDAO.setRemainingProductQtyForConvert(getGSTDetailsRS.getFloat(5));
							challanDAO.setProductQuantity(getGSTDetailsRS.getFloat(6));
							
							productTotalTaxableAmounr = productTotalTaxableAmounr + getGSTDetailsRS.getFloat(1);
							productTotalIGSTAmount = productTotalIGSTAmount + getGSTDetailsRS.getFloat(2);
							productTotalCGSTAmount = productTotalCGSTAmount + getGSTDetailsRS.getFloat(3);
							productTotalSGSTAmount = productTotalSGSTAmount + getGSTDetailsRS.getFloat(4);
							
							remainingSGSTAmountChallan = remainingSGSTAmountChallan + sgstPerQty * challanDAO.getRemainingProductQtyForConvert();
							remainingCGSTAmountChallan = remainingCGSTAmountChallan + cgstPerQty * challanDAO.getRemainingProductQtyForConvert();
						}
						
						// A challan with no product rows keeps all totals at zero and is still
						// added to the second list.
						challanDAO.setTotalTaxableAmount(productTotalTaxableAmounr);
						challanDAO.setTotalIgstAmount(productTotalIGSTAmount);
						challanDAO.setTotalCgstAmount(productTotalCGSTAmount);
						challanDAO.setTotalSgstAmotun(productTotalSGSTAmount);
						challanDAO.setRemainingCGSTAmount(remainingCGSTAmountChallan);
						challanDAO.setRemainingSGSTAmount(remainingSGSTAmountChallan);
						getChallanDAOList2().add(challanDAO);
					}
					// The entry is removed only when at least one challan was found.
					getSessionMap().remove("challanToInvProductList");
					returnType = "success";
				} else {
					returnType = "error";
					addActionError("Details Not Found!");
				}
				
			}catch (SQLException e) {
				// SQL failures report the vendor error code and message along with the generic
				// text, and challans already read stay in the lists.
				returnType = "error";
				e.printStackTrace();
				addActionError(e.getErrorCode()+" || "+e.getMessage()+" || Something Went Wrong !");
			} catch (Exception e) {
				returnType = "error";
				e.printStackTrace();
				addActionError(e.getMessage() + " || Something Went Wrong !");
			}  finally {
				
				// Closes the header statement and the connection, and close failures are ignored.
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
		}else {
			addActionMessage("Please Logout and Login again !");
			returnType ="login";
		}
		return returnType;
	}
	
	public ArrayList<ChallanInfoListForConvertDAO> getChallanDAOList() {
		return challanDAOList;
	}

	public void setChallanDAOList(ArrayList<ChallanInfoListForConvertDAO> challanDAOList) {
		this.challanDAOList = challanDAOList;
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

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public ArrayList<ChallanInfoListForConvertDAO> getChallanDAOList2() {
		return challanDAOList2;
	}

	public void setChallanDAOList2(ArrayList<ChallanInfoListForConvertDAO> challanDAOList2) {
		this.challanDAOList2 = challanDAOList2;
	}

	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setSession(Map<String, Object> map) {
		// Struts passes the session as a Map; the cast relies on it being a SessionMap, which
		// every session lookup in execute goes through.
		this.sessionMap = (SessionMap<String, Object>)map;
	}

}
