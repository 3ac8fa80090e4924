/*
 * Struts action that prepares the stock report page. It fills the option maps for file type, stock
 * type and warehouse with their defaults, then totals each product's in-stock quantity across all
 * rows of the warehouse stock table for the session's shop. execute needs an existing HTTP session
 * with a login attribute, and it reads shopId, shopCode and db from the injected session map.
 * Purchase units come from GetProductDetailsById and the warehouse options from GetListResource.
 * The totals are gathered in a map keyed by product id and copied into productStockTransferList
 * for the page.
 */
package com.welbetra.jspRedirect;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.stockTransferDetailsDAO;
import com.welbetra.db.GetDBConnection;
import com.welbetra.resource.GetListResource;
import com.welbetra.utils.GetProductDetailsById;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class StockTransferReportJsp extends ActionSupport implements SessionAware {

	private static final long serialVersionUID = 6109242469551666316L;
	private SessionMap<String, Object> sessionMap;
	private HttpSession session;
	private List<stockTransferDetailsDAO> productStockTransferList = new ArrayList<stockTransferDetailsDAO>();
	private Map<String, String> fileTypeList = new HashMap<String, String>();
	private String defaultfileType;
	private Map<String,String> warehouseList = new HashMap<String, String>();
	private String defaultwarehouse;
	private Map<String,String> stockTypeList = new HashMap<String, String>();
	private String defaultstockType;

	@Override
	public String execute() {
		// Every path below replaces this value: a missing session or login attribute gives error,
		// and the database path sets success or error.
		String result = "login";
		// getSession(false) does not create a session, so a request without one falls to the else
		// branch instead of getting an empty new session.
		session = ServletActionContext.getRequest().getSession(false);
		if(session!=null && session.getAttribute("login")!=null){
			String shopId = (String)getSessionMap().get("shopId");
			String shopCode = (String)getSessionMap().get("shopCode");
			String db = (String)getSessionMap().get("db");
			
			// put on an existing key replaces its value, so repeating these entries leaves the map
			// unchanged.
			fileTypeList.put("pdf", "pdf");
			fileTypeList.put("xls", "xls");
			setDefaultfileType("pdf");
			
			stockTypeList.clear();
			stockTypeList.put("ALL", "ALL");
			stockTypeList.put("AVAILABLE STOCK", "AVAILABLE STOCK");
			setDefaultstockType("ALL");
			
			warehouseList.clear();
			Map<String, String> whlist = GetListResource.getGodownList(sessionMap);
			if(whlist!=null){
				warehouseList.putAll(whlist);
			}
			// Added after the godown entries, so an "All" key from the godown list would be
			// replaced by this one.
			warehouseList.put("All", "All");
			setDefaultwarehouse("All");
			
			Connection conn = null;
			PreparedStatement pstmt = null;
			ResultSet rs = null;
			// Keyed by product id so that repeated rows of one product merge into one report line;
			// a HashMap gives no defined order, so the list order is unspecified.
			Map<String, stockTransferDetailsDAO> map = new HashMap<String, stockTransferDetailsDAO>();
			try {
				conn = GetDBConnection.getDBConnection(db);
				String sql = "SELECT product_id, product_name, in_stock_quantity " +
						"FROM warehouse_stock_master WHERE shop_id = ? AND shop_code = ?";
				pstmt = conn.prepareStatement(sql);
				pstmt.setString(1, shopId);
				pstmt.setString(2, shopCode);
				rs = pstmt.executeQuery();
				while (rs.next()) {
					String productId = rs.getString("product_id");
					String product_name_tally = rs.getString("product_name");
					double in_stock_quantity = rs.getDouble("in_stock_quantity");
					
					// Only the first row of a product uses this result for the purchase unit; if
					// the lookup returns null, the unit stays unset.
					HashMap<String, String> product_map_details = GetProductDetailsById.getProductDetails(productId, getSessionMap());
					
					stockTransferDetailsDAO dao = map.get(productId);
					if (dao == null) {
						dao = new stockTransferDetailsDAO();
						// The name and unit come from the first row seen for the product; later
						// rows add only their quantity.
						dao.setProductName(product_name_tally);
						if(product_map_details!=null){
							dao.setPurchaseUnit(product_map_details.get("PURCHASEUNIT"));
						}
						// Starting at 0 lets the sum below treat the first and later rows alike:
						// rows of 5.0 and 2.5 for one product give 0 + 5.0 + 2.5 = 7.5.
						dao.setInStockquantity(0);
						map.put(productId, dao);
					}
					// Sum the stock of the same product over all its warehouse rows.
					dao.setInStockquantity(dao.getInStockquantity()+ in_stock_quantity);
				}
				
				// Cleared before copying so that the list holds only this run's totals.
				productStockTransferList.clear();
				for(stockTransferDetailsDAO dao : map.values()){
					productStockTransferList.add(dao);
				}
				
				// Finding no rows still returns success, with an error message for the page.
				if(productStockTransferList.isEmpty()){
					addActionError("No Stock Transfer Details Found!");
				}
				result = "success";
				
			} catch (SQLException s) {
				// SQL failures show the vendor error code, while other exceptions show their
				// message and cause; both yield error.
				result = "error";
				addActionError(s.getErrorCode()+" || "+s.getMessage()+" || Cannot load page !");
			} catch (Exception e) {
				result = "error";
				addActionError(e.getMessage()+" || "+e.getCause()+" || Cannot load page !!!");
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
		}else{
			addActionMessage("Please Logout and Login again !");
			result = "error";
		}
		return result;
	}


	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}

	@Override
	public void setSession(Map<String, Object> map) {
		// Struts injects this map before execute; it supplies shopId, shopCode and db, while the
		// HttpSession field serves only the login check.
		sessionMap = (SessionMap<String, Object>) map;
	}

	public HttpSession getSession() {
		return session;
	}

	/**
	 * This overload takes an HttpSession and is separate from the SessionAware method above;
	 * execute overwrites the field from the current request anyway.
	 */
	public void setSession(HttpSession session) {
		this.session = session;
	}

	public String getDefaultfileType() {
		return defaultfileType;
	}

	public void setDefaultfileType(String defaultfileType) {
		this.defaultfileType = defaultfileType;
	}

	public List<stockTransferDetailsDAO> getProductStockTransferList() {
		return productStockTransferList;
	}

	public void setProductStockTransferList(
			List<stockTransferDetailsDAO> productStockTransferList) {
		this.productStockTransferList = productStockTransferList;
	}

	public Map<String, String> getFileTypeList() {
		return fileTypeList;
	}

	public void setFileTypeList(Map<String, String> fileTypeList) {
		this.fileTypeList = fileTypeList;
	}

	public Map<String, String> getWarehouseList() {
		return warehouseList;
	}

	public void setWarehouseList(Map<String, String> warehouseList) {
		this.warehouseList = warehouseList;
	}

	public String getDefaultwarehouse() {
		return defaultwarehouse;
	}

	public void setDefaultwarehouse(String defaultwarehouse) {
		this.defaultwarehouse = defaultwarehouse;
	}

	public Map<String, String> getStockTypeList() {
		return stockTypeList;
	}

	public void setStockTypeList(Map<String, String> stockTypeList) {
		this.stockTypeList = stockTypeList;
	}

	public String getDefaultstockType() {
		return defaultstockType;
	}

	public void setDefaultstockType(String defaultstockType) {
		this.defaultstockType = defaultstockType;
	}

}
