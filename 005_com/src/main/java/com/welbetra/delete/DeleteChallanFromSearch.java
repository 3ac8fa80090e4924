/*
 * Deletes a challan chosen on the search page as one transaction: it returns its stock, then
 * removes the challan's product lines and its header row. The session supplies the shop id, shop
 * code and database name, and the request supplies the challan number, the challan date and the
 * encrypted customer key. The customer's name and mobile are loaded for redisplay. Each product's
 * quantity is returned through UpdateProductStockDetails on the same connection, followed by the
 * product-line delete and then the header delete. It commits only when all three steps report
 * changed rows and rolls back otherwise.
 */
package com.welbetra.delete;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.ChallanProductInfoDAO;
import com.welbetra.cipher.EncryptionDecryption;
import com.welbetra.db.GetDBConnection;
import com.welbetra.update.UpdateProductStockDetails;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Map;

import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class DeleteChallanFromSearch extends ActionSupport implements SessionAware{
	
	private static final long serialVersionUID = 3673797192697533006L;
	private SessionMap<String, Object> sessionMap;
	/**
	 * The challan is identified by challanNumber plus dateAsStringType2, which must be in
	 * dd-mm-yyyy form to match the SQL format '%d-%m-%Y'. key holds the encrypted customer id.
	 */
	private String challanNumber, typeOfBill, fromDate, toDate, key, custName, custMobile, dateAsStringType2; 
	
	//To delete Challan from Search Page
	public String execute() {
		String role = "login", shopId, shopCode, sql="";
		String db="";
		Connection con=null;
		PreparedStatement ps=null;
		ResultSet rs=null;
		int productQuantityUpdatedCount = 0, productCount = 0, rowCountDeleted = 0, noOfRows = 0, billDeletedCount = 0;
		boolean stockAdded = true;
		// A missing session or a missing "login" entry returns "login" before any database work.
		if(getSessionMap()!=null && getSessionMap().get("login")!=null) {
			shopId = (String)getSessionMap().get("shopId");
			shopCode = (String)getSessionMap().get("shopCode");
			// The key is decrypted for the customer query, then replaced by a new encryption of
			// the same id so the page can send it again.
			String custId = EncryptionDecryption.decrypt(getKey());
			setKey(EncryptionDecryption.encrypt(custId));
			final ArrayList<ChallanProductInfoDAO> productList= new ArrayList<>();
			db = (String)getSessionMap().get("db");
			try {
				con = GetDBConnection.getDBConnection(db);
				// With auto-commit off, nothing is saved until the single commit on the full
				// success path.
				con.setAutoCommit(false);
				sql = "SELECT customer_name,mobile_number FROM shop_customer_master where shop_id = ? AND shop_code = ? AND customer_id = ?";
				ps=con.prepareStatement(sql);
				ps.setString(1, shopId);
				ps.setString(2, shopCode);
				ps.setString(3, custId);
				rs = ps.executeQuery();
				// The row count comes from jumping to the last row, and beforeFirst rewinds the
				// cursor so the while loop still sees every row.
				rs.last();
				int rowcount=rs.getRow();
				rs.beforeFirst();
				if(rowcount > 0) {
					role="success";
					while (rs.next()) {
						setCustName(rs.getString(1));
						setCustMobile(rs.getString(2));
					}
				}else {
					role = "error";
					addActionError("Details Not Found !");
				}
				// The variables rs and ps are reused for the product query, so the customer
				// query's objects are closed first.
				if(rs != null) {
					rs.close();
					rs = null;
				}
				if(ps != null) {
					ps.close();
					ps = null;
				}
				// The shop, code, number and date filter here is repeated in both deletes so that
				// they target exactly these rows.
				sql = "SELECT product_id,product_name,sales_unit,sales_rate,product_quantity FROM shop_challan_product_info_master WHERE shop_id = ? AND shop_code = ? AND challan_number = ? AND challan_date = STR_TO_DATE(?,'%d-%m-%Y') ";
				ps=con.prepareStatement(sql);
		    	ps.setString(1, shopId);
		    	ps.setString(2, shopCode);
		    	ps.setString(3, getChallanNumber());
		    	ps.setString(4, getDateAsStringType2());
				rs=ps.executeQuery();
				rs.last();
				noOfRows=rs.getRow();
				rs.beforeFirst();
				if(noOfRows > 0) {
					while(rs.next()){
						final ChallanProductInfoDAO csb= new ChallanProductInfoDAO();
						csb.setProductId(rs.getString(1));
						csb.setProductName(rs.getString(2));
						csb.setSalesUnit(rs.getString(3));
						csb.setSalesRate(rs.getFloat(4));
						csb.setQuantity(rs.getFloat(5));
						productList.add(csb);
					}
					productCount = productList.size();
					// Stock for every line is restored before anything is deleted, using the open
					// connection so it can share the transaction.
					for(ChallanProductInfoDAO challanProductInfoDAO : productList) {
						stockAdded = UpdateProductStockDetails.addStockToCurrentStock(con, getSessionMap(), challanProductInfoDAO.getProductId(), challanProductInfoDAO.getProductName(), challanProductInfoDAO.getQuantity());
						if(stockAdded) ++productQuantityUpdatedCount;
					}
					// The count must equal the list size because stockAdded reflects only the
					// final product. For example, if products one and three succeed and product
					// two fails, the count is 2 against a size of 3, so the code takes the
					// rollback branch.
					if(stockAdded && productQuantityUpdatedCount == productCount) {
						if(ps != null) {
							ps.close();
							ps = null;
						}
						sql = "DELETE FROM shop_challan_product_info_master WHERE shop_id = ? AND shop_code = ? AND challan_number = ? AND challan_date = STR_TO_DATE(?,'%d-%m-%Y') ";
						ps=con.prepareStatement(sql);
				    	ps.setString(1, shopId);
				    	ps.setString(2, shopCode);
				    	ps.setString(3, getChallanNumber());
				    	ps.setString(4, getDateAsStringType2());
				    	rowCountDeleted = ps.executeUpdate();
				    	// A delete that removes no product rows undoes the stock changes by
				    	// rolling back.
				    	if(rowCountDeleted > 0) {
							if(ps != null) {
								ps.close();
								ps = null;
							}
							sql = "DELETE FROM shop_challan_info_master WHERE shop_id = ? AND shop_code = ? AND challan_number = ? AND challan_date = STR_TO_DATE(?,'%d-%m-%Y') ";
							ps=con.prepareStatement(sql);
					    	ps.setString(1, shopId);
					    	ps.setString(2, shopCode);
					    	ps.setString(3, getChallanNumber());
					    	ps.setString(4, getDateAsStringType2());
					    	billDeletedCount = ps.executeUpdate();
					    	// Only a header delete that removes at least one row leads to the
					    	// commit.
					    	if(billDeletedCount > 0) {
					    		con.commit();
					    		role = "success";
					    		addActionMessage("Challan Deleted Successfully!");
					    	}else {
					    		con.rollback();
					    		role = "error";
					    		addActionError("Something went Wrong! Please try again! Error while challan delete!");
					    	}
				    	}else {
				    		con.rollback();
				    		role = "error";
				    		addActionError("Something went Wrong! Please try again! Error while challan product delete!");
				    	}
					}else {
						con.rollback();
			    		role = "error";
			    		addActionError("Something went Wrong! Please try again! Error while challan product qty update!");
					}
				}else {
					// This branch is reached before any write, so there is nothing to roll back.
					role = "error";
					addActionError("Details Not Found! Please try Again!");
				}
			}catch (SQLException e) {
				e.printStackTrace();
				role = "error";
				addActionError(e.getErrorCode() + " || " + e.getMessage() + " || Something Went Wrong !");
			}catch (Exception e) {
				role = "error";
				addActionError(e.getMessage() + " || Something Went Wrong !");
			}finally {
				// Each close is wrapped separately so that a failure on one does not skip the
				// rest.
				if(rs != null) {
					try {
						rs.close();
						rs = null;
					} catch (SQLException e) {}
				}
				if(ps != null) {
					try {
						ps.close();
						ps = null;
					} catch (SQLException e) {}
				}
				if(con != null) {
					try {
						con.close();
						con = null;
					} catch (SQLException e) {}
				}
			}
		}else {
			addActionMessage("Please Logout and Login again !");
			role = "login";
		}
		return role;
	}
	
	public String getTypeOfBill() {
		return typeOfBill;
	}

	public void setTypeOfBill(String typeOfBill) {
		this.typeOfBill = typeOfBill;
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

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getCustName() {
		return custName;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public String getCustMobile() {
		return custMobile;
	}

	public void setCustMobile(String custMobile) {
		this.custMobile = custMobile;
	}

	public String getDateAsStringType2() {
		return dateAsStringType2;
	}

	public void setDateAsStringType2(String dateAsStringType2) {
		this.dateAsStringType2 = dateAsStringType2;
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
		sessionMap=(SessionMap<String, Object>)map;
	}
	
}
