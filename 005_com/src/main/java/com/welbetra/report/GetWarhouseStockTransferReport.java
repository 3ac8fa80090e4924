/*
 * Struts action that fills the options for a warehouse stock report page and loads the per-product
 * stock to show on it. It checks the login on the raw HttpSession but reads shop id, shop code and
 * database name from the SessionMap given through setSession. The query on warehouse_stock_master
 * either sums each product over all warehouses or reads one warehouse, and it can keep only
 * products with stock above zero. Each row gets its purchase unit from GetProductDetailsById, and
 * rows are merged by product id into productStockTransferList. Stock type defaults to ALL and
 * warehouse to All.
 */
package com.welbetra.report;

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

public class GetWarhouseStockTransferReport extends ActionSupport implements SessionAware {

	private SessionMap<String, Object> sessionMap;
	private HttpSession session;

	private static final long serialVersionUID = -8837329560734275164L;

	private List<stockTransferDetailsDAO> productStockTransferList = new ArrayList<>();
	private Map<String, String> fileTypeList = new HashMap<>();

	private String defaultfileType;

	private Map<String, String> warehouseList = new HashMap<>();
	private String defaultwarehouse;

	private Map<String, String> stockTypeList = new HashMap<>();
	private String defaultstockType;

	@Override
	public String execute() {
		String fwdSuccess = "success";
		String fwdError = "error";
		String fwdLogin = "login";
		String fwd = fwdLogin;

		// With false, no new session is created, so a user without one gets the error result
		// rather than login.
		session = ServletActionContext.getRequest().getSession(false);

		if (session == null || session.getAttribute("login") == null) {
			addActionMessage("Please Logout and Login again !");
			fwd = fwdError;
		} else {

			// These values are not null-checked and go straight into the query parameters.
			String shopId = (String) getSessionMap().get("shopId");
			String shopCode = (String) getSessionMap().get("shopCode");

			// Report file type

			fileTypeList.put("pdf", "pdf");
			fileTypeList.put("xls", "xls");

			// Stock type

			stockTypeList.put("ALL", "ALL");
			stockTypeList.put("AVAILABLE STOCK", "AVAILABLE STOCK");

			// A null or blank stock type becomes ALL; any value other than "AVAILABLE STOCK" runs
			// the queries unfiltered.
			if (defaultstockType == null || defaultstockType.trim().isEmpty()) {
				defaultstockType = "ALL";
			}

			// Warehouse

			warehouseList.putAll(GetListResource.getGodownList(sessionMap));

			// Put after the godown list, so it replaces any entry that already had the key "All";
			// being a HashMap, the options have no set order.
			warehouseList.put("All", "All");

			Connection con = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			String sql = "";

			String db = (String) getSessionMap().get("db");

			// Keyed by product id so that repeated rows for one product merge into one entry; two
			// rows for product P with 5 and 3 add their quantities, giving 5 + 3 = 8 on top of the
			// starting value of a new DAO.
			Map<String, stockTransferDetailsDAO> warehouseDetailsMap = new HashMap<>();

			try {

				con = GetDBConnection.getDBConnection(db);

				// A missing warehouse selection falls back to "All".
				if (defaultwarehouse == null) {
					// Only null is replaced; an empty string stays as it is and goes to the
					// single-warehouse branch.
					defaultwarehouse = "All";
				}
				if (getDefaultwarehouse().equals("All")) {
					sql = "SELECT product_id, product_name, "
							+ "SUM(in_stock_quantity) AS in_stock_quantity "
							+ "FROM warehouse_stock_master "
							+ "WHERE shop_id = ? AND shop_code = ? "
							+ "GROUP BY product_id, product_name ";
					
					if ("AVAILABLE STOCK".equals(defaultstockType)) {
						// HAVING tests the summed total, so a product with 4 in one warehouse and
						// 0 in another is kept because 4 + 0 > 0.
						sql += "HAVING SUM(in_stock_quantity) > 0 ";
					}
					
					sql += "ORDER BY product_name";

					ps = con.prepareStatement(sql);

					ps.setString(1, shopId);
					ps.setString(2, shopCode);

					rs = ps.executeQuery();

					while (rs.next()) {
						String productId = rs.getString("product_id");
						String productName = rs.getString("product_name");
						double inStockQuantity = rs.getDouble("in_stock_quantity");

						HashMap<String, String> productDetails = GetProductDetailsById.getProductDetails(productId,
								getSessionMap());

						stockTransferDetailsDAO dao = warehouseDetailsMap.getOrDefault(productId,
								new stockTransferDetailsDAO());

						// When one product id comes back with more than one name, the last row
						// read sets the name.
						dao.setProductName(productName);
						
						// When the lookup returns null, the purchase unit is left as it was.
						if (productDetails != null) {
							dao.setPurchaseUnit(productDetails.get("PURCHASEUNIT"));
						}
						
						dao.setInStockquantity(dao.getInStockquantity() + inStockQuantity);

						warehouseDetailsMap.put(productId, dao);
					}
				} else {
					// The warehouse id is the part before the first '-'
					String warehouseId = getDefaultwarehouse().split("-")[0];

					sql = "SELECT product_id, product_name, in_stock_quantity "
							+ "FROM warehouse_stock_master "
							+ "WHERE shop_id = ? AND shop_code = ? "
							+ "AND warehouse_id = ? ";
					
					if ("AVAILABLE STOCK".equals(defaultstockType)) {
						// Here the filter is applied to each row before any merging, not to a
						// total.
						sql += "AND in_stock_quantity > 0 ";
					}
					
					sql += "ORDER BY product_name";

					ps = con.prepareStatement(sql);

					ps.setString(1, shopId);
					ps.setString(2, shopCode);
					ps.setString(3, warehouseId);

					rs = ps.executeQuery();

					while (rs.next()) {
						String productId = rs.getString("product_id");
						String productName = rs.getString("product_name");
						double inStockQuantity = rs.getDouble("in_stock_quantity");

						HashMap<String, String> productDetails = GetProductDetailsById.getProductDetails(productId,
								getSessionMap());

						stockTransferDetailsDAO dao = warehouseDetailsMap.getOrDefault(productId,
								new stockTransferDetailsDAO());

						dao.setProductName(productName);
						
						if (productDetails != null) {
							dao.setPurchaseUnit(productDetails.get("PURCHASEUNIT"));
						}
						
						dao.setInStockquantity(dao.getInStockquantity() + inStockQuantity);

						warehouseDetailsMap.put(productId, dao);
					}
				}

				// HashMap.values() has no set order, so the list does not keep the ORDER BY
				// product_name of the query.
				for (stockTransferDetailsDAO dao : warehouseDetailsMap.values()) {
					productStockTransferList.add(dao);
				}

				// Both branches give success; an empty list only adds an action error message.
				if (!productStockTransferList.isEmpty()) {
					fwd = fwdSuccess;
				} else {
					addActionError("No Stock Details Found!");
					fwd = fwdSuccess;
				}

			} catch (SQLException sqle) {
				fwd = fwdError;
				addActionError(sqle.getErrorCode() + " || " + sqle.getMessage() + " || " + "Cannot load page !");
			} catch (Exception e) {
				fwd = fwdError;
				// Unlike the SQL case, this message also includes the exception's cause.
				addActionError(e.getMessage() + " || " + e.getCause() + " || " + "Cannot load page !!!");
			} finally {
				// Each resource is closed in its own try and then set to null, so one failed close
				// does not stop the others.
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
					} catch (SQLException se) {
					}
				}
			}
		}

		return fwd;
	}

	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}

	@Override
	public void setSession(Map<String, Object> map) {
		// The map is cast to SessionMap, so a session map of any other class throws
		// ClassCastException here.
		this.sessionMap = (SessionMap<String, Object>) map;
	}

	public HttpSession getSession() {
		return session;
	}

	/**
	 * An overload separate from the SessionAware setSession(Map); execute replaces this field with
	 * the request's session anyway.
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

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public List<stockTransferDetailsDAO> getProductStockTransferList() {
		return productStockTransferList;
	}

	public void setProductStockTransferList(List<stockTransferDetailsDAO> productStockTransferList) {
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
