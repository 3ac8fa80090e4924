/*
 * Struts action that lists a shop's stock transfer entries dated today. execute first checks the
 * injected session for shopId, shopCode and db. It then opens a connection to the named database
 * and queries the transfer master table between fromDate and toDate. Each from and to godown id is
 * turned into a name through GetGodownDetailsById on the same connection, and each row becomes one
 * object in stockTransferInfoDAOList carrying an encrypted entry id as its key. Struts injects the
 * session, request and response before execute runs, and the page reads the results through the
 * getters.
 */
package com.welbetra.jspRedirect;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.stockTransferListInfoDAO;
import com.welbetra.cipher.EncryptionDecryption;
import com.welbetra.db.GetDBConnection;
import com.welbetra.utils.GetGodownDetailsById;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.apache.struts2.interceptor.SessionAware;

public class StockTransferListJsp extends ActionSupport implements SessionAware, ServletRequestAware, ServletResponseAware {
	private static final long serialVersionUID = -4494326594175576161L;
	private SessionMap<String, Object> sessionMap;
	private String fromDate;
	private String toDate;
	private String key;
	private HttpServletRequest request = null;
	private HttpServletResponse response = null;
	/**
	 * Starts empty for each action instance; execute only appends to it.
	 */
	private ArrayList<stockTransferListInfoDAO> stockTransferInfoDAOList = new ArrayList<stockTransferListInfoDAO>();
	private String addSideBarJs;
	
	@Override
	public String execute() {
		// Defaults to the login result so that each early return for a missing or incomplete
		// session sends the user to log in.
		String result = "login";
		if(sessionMap==null){
			addActionMessage("Session is null. Please login again !");
			return result;
		}else if(sessionMap.get("shopId")==null || sessionMap.get("shopCode")==null || sessionMap.get("db")==null){
			addActionMessage("Please Logout and Login again !");
			return result;
		}
		
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		Date d = new Date(); 
		SimpleDateFormat dateFormit = new SimpleDateFormat("dd-MM-yyyy");
		// Both bounds are set to today in dd-MM-yyyy before the query, so the list covers only
		// entries dated today; this pattern matches the '%d-%m-%Y' that STR_TO_DATE parses in the
		// SQL.
		setToDate(dateFormit.format(d));
		setFromDate(dateFormit.format(d));
		
		String shopId = (String)sessionMap.get("shopId");
		String shopCode = (String)sessionMap.get("shopCode");
		String db = (String)sessionMap.get("db");
		
		try {
			
			conn = GetDBConnection.getDBConnection(db);
			// BETWEEN includes both ends, so equal from and to dates still match that day's rows;
			// the newest date and time come first.
			String sql = "SELECT stock_transfer_entry_id, stock_transfer_date, stock_transfer_time, from_godown_id, to_godown_id, total_products, entry_by " +
					"FROM shop_stock_transfer_info_master " +
					"WHERE (stock_transfer_date BETWEEN STR_TO_DATE(?,'%d-%m-%Y') AND STR_TO_DATE(?,'%d-%m-%Y')) AND shop_id = ? AND shop_code = ? " +
					"ORDER BY stock_transfer_date DESC, stock_transfer_time DESC";
			pstmt = conn.prepareStatement(sql);
			
			pstmt.setString(1, getFromDate());
			pstmt.setString(2, getToDate());
			pstmt.setString(3, shopId);
			pstmt.setString(4, shopCode);
			
			rs = pstmt.executeQuery();
			while(rs.next()){
				stockTransferListInfoDAO dao = new stockTransferListInfoDAO();
				// A null, blank or "0" godown id is shown as MAIN; any other id is looked up, and
				// MAIN is kept when the lookup returns no map or no GODOWNNAME.
				String fromGodown = "MAIN";
				String fromGodwonid = rs.getString("from_godown_id");
				if(fromGodwonid!=null && !fromGodwonid.trim().isEmpty() && !"0".equals(fromGodwonid)){
					// The lookup is passed the open connection, which is closed only in the
					// finally block after all rows are read.
					HashMap<String, String> map = GetGodownDetailsById.getGodownDetails(fromGodwonid, sessionMap, conn);
					if(map!=null && map.get("GODOWNNAME")!=null){
						fromGodown = map.get("GODOWNNAME");
					}
				}
				
				String toGodown = "MAIN";
				String toGodownid = rs.getString("to_godown_id");
				if(toGodownid!=null && !toGodownid.trim().isEmpty() && !"0".equals(toGodownid)){
					HashMap<String, String> map = GetGodownDetailsById.getGodownDetails(toGodownid, sessionMap, conn);
					if(map!=null && map.get("GODOWNNAME")!=null){
						toGodown = map.get("GODOWNNAME");
					}
				}
				
				dao.setEntryId(rs.getString("stock_transfer_entry_id"));
				dao.setDate(rs.getString("stock_transfer_date"));
				dao.setTime(rs.getString("stock_transfer_time"));
				dao.setFromWarehouse(fromGodown);
				dao.setToWarehouse(toGodown);
				dao.setTotalProducts(rs.getString("total_products"));
				// The raw entry id is encrypted for use as the row key, so the page carries only
				// the encrypted form; setKey overwrites the field on each row, leaving it with the
				// last row's key after the loop.
				String key = EncryptionDecryption.encrypt(rs.getString("stock_transfer_entry_id"));
				dao.setKey(key);
				setKey(key);
				stockTransferInfoDAOList.add(dao);
			}
			
			// An empty list still yields success; the error text only tells the page that nothing
			// matched.
			if(stockTransferInfoDAOList.isEmpty()){
				addActionError("No Stock Transfer Entry Found !");
			}
					
			result = "success";
		}catch(SQLException s){
			s.printStackTrace();
			addActionError("SQL ERROR: "+s.getErrorCode()+" || "+s.getMessage());
			result = "error";
		}catch (Exception e) {
			e.printStackTrace();
			addActionError("ERROR: "+e.getClass().getName()+" || "+e.getMessage());
			result = "error";
		} finally {
		    if (rs != null) {
		    	try {
					rs.close();
				} catch (SQLException e) {
				}
		    	rs = null;
			}
		    
		    if (pstmt != null) {
		    	try {
					pstmt.close();
				} catch (SQLException e) {
				}
		    	pstmt = null;
			}
			
		    if (conn != null) {
		    	try {
					conn.close();
				} catch (SQLException e) {
				}
		    	conn = null;
			}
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

	public static long getSerialversionuid() {
		return serialVersionUID;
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

	@Override
	public void setSession(Map<String, Object> map) {
		// Struts calls this with the session map before execute; the cast expects the container to
		// pass a SessionMap.
		sessionMap = (SessionMap<String, Object>) map;
	}

	public ArrayList<stockTransferListInfoDAO> getStockTransferInfoDAOList() {
		return stockTransferInfoDAOList;
	}

	public void setStockTransferInfoDAOList(
			ArrayList<stockTransferListInfoDAO> stockTransferInfoDAOList) {
		this.stockTransferInfoDAOList = stockTransferInfoDAOList;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	public HttpServletResponse getResponse() {
		return response;
	}

	public void setResponse(HttpServletResponse response) {
		this.response = response;
	}

	@Override
	public void setServletRequest(HttpServletRequest req) {
		this.request = req;
	}

	@Override
	public void setServletResponse(HttpServletResponse res) {
		response = res;
	}
}
