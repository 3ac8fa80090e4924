/*
 * Builds a godown-to-godown stock transfer list in the HTTP session, one product per request, and
 * only reads the database. validate loads the transfer header and product list from the session
 * map, creating and storing them when absent, then checks the date, types, godowns, product text,
 * quantity, duplicates and identical source and target, and last the stock available at the
 * source. execute fills the header with the date, entry person and godown names and ids, looks up
 * the product's consumption unit, appends one product entry and puts both objects back under the
 * same session keys. "Main" stands for the shop's own stock with id "0", read from
 * shop_product_master; any other godown is passed as an "id|..." string and read from
 * warehouse_stock_master.
 */
package com.welbetra.add;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.WareHouseStockTransferInfoDAO;
import com.welbetra.DAO.WareHouseStockTransferProductDetailsDAO;
import com.welbetra.db.GetDBConnection;
import com.welbetra.resource.GetListResource;
import com.welbetra.utils.GetProductDetailsById;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class AddProductToWarehouseStockTransferList extends ActionSupport implements SessionAware {

	private static final long serialVersionUID = 1814565303287246185L;
	private SessionMap<String, Object> sessionMap;
	private String addSideBarJs;

	private String productName;
	/**
	 * Holds the transfer date string; validate requires it to be non-blank.
	 */
	private String Date;
	private Float quantity;
	private String entryBy;
	private String fromType;
	private String toType;
	private boolean warehouseStockTransferEntrySaved;
	private String fromWarehouseName;
	private String toWarehouseName;
	/**
	 * Derived in execute from the header's fromUpdate string, true only for a case-insensitive
	 * "true".
	 */
	private boolean fromUpdate = false;
	/**
	 * Choices for the godown fields; validate and execute both merge the godown list into the same
	 * map and add the "Main" entry.
	 */
	private Map<String, String> warehouseList = new HashMap<String, String>();

	/**
	 * Loaded from the session in validate, so execute changes the same header object that later
	 * requests will see.
	 */
	private WareHouseStockTransferInfoDAO warehouseStockTransferInfoDAO = null;

	/**
	 * The session holds this same list, so each product added in execute stays in the list across
	 * requests.
	 */
	private ArrayList<WareHouseStockTransferProductDetailsDAO> warehouseStockTransferProductDAOList = null;

	public String execute() {

		String success = "login";

		if (sessionMap != null && sessionMap.get("login") != null) {
			warehouseList.putAll(GetListResource.getGodownList(sessionMap));
			warehouseList.put("Main", "Main");
			// validate normally has already set this; the null guard keeps execute working if it
			// has not.
			if (warehouseStockTransferInfoDAO == null) {
				warehouseStockTransferInfoDAO = new WareHouseStockTransferInfoDAO();

			}
			fromUpdate = "true".equalsIgnoreCase(warehouseStockTransferInfoDAO.getFromUpdate()) ? true : false;
			
			if (warehouseStockTransferProductDAOList == null) {
				warehouseStockTransferProductDAOList = new ArrayList<WareHouseStockTransferProductDetailsDAO>();
			}

		// Setting WarehouseStockTransfer Details

			warehouseStockTransferInfoDAO.setDate(getDate());
			warehouseStockTransferInfoDAO.setEntryBy(getEntryBy());
			// Both types are fixed to "Godown", the only value validate accepts.
			warehouseStockTransferInfoDAO.setFromType("Godown");
			warehouseStockTransferInfoDAO.setToType("Godown");
			// "Main" maps to id "0"; any other value keeps the full text as name and takes the id
			// before the first '|', e.g. "7|East Store" gives id "7".
			if("Main".equals(getFromWarehouseName())) {
				warehouseStockTransferInfoDAO.setFromWarehouseName("Main");
				warehouseStockTransferInfoDAO.setFromWarehouseid("0");
			} else {
			warehouseStockTransferInfoDAO.setFromWarehouseName(getFromWarehouseName());
			if (getFromWarehouseName() != null && !getFromWarehouseName().trim().equals("")) {
				warehouseStockTransferInfoDAO.setFromWarehouseid(getFromWarehouseName().split("\\|")[0]);
			}
			}
			if("Main".equals(getToWarehouseName())) {
				warehouseStockTransferInfoDAO.setToWarehouseName("Main");
				warehouseStockTransferInfoDAO.setToWarehouseid("0");
			} else {
			warehouseStockTransferInfoDAO.setToWarehouseName(getToWarehouseName());
			if (getToWarehouseName() != null && !getToWarehouseName().trim().equals("")) {
				warehouseStockTransferInfoDAO.setToWarehouseid(getToWarehouseName().split("\\|")[0]);
			}
			}

			// The product id (text before the first '-') is used to fetch product details, from
			// which only CONSUMPTIONUNIT is used.
			HashMap<String, String> productDetails = GetProductDetailsById.getProductDetails(getProductName().split("-")[0],
					sessionMap);

			WareHouseStockTransferProductDetailsDAO productDao = new WareHouseStockTransferProductDetailsDAO();

			productDao.setProductId(getProductName().split("-")[0]);
			productDao.setProductName(getProductName().split("-")[1]);
			// The whole entered text is kept alongside the split id and name.
			productDao.setProductAllDetails(getProductName());
			productDao.setQuantity(getQuantity());

			productDao.setProductUnit(productDetails.get("CONSUMPTIONUNIT"));

			warehouseStockTransferProductDAOList.add(productDao);

			// Re-stored under the keys validate reads, so the next request picks up the updated
			// header and list.
			sessionMap.put("wareHouseStockTransferInfoDao", warehouseStockTransferInfoDAO);
			sessionMap.put("wareHouseStockTransferProductDAOList", warehouseStockTransferProductDAOList);
			// Clearing the inputs lets the page show an empty entry form for the next product.
			setProductName("");
			setQuantity(0f);
			// Marks the transfer as not yet saved on both the action and the shared header after
			// each addition.
			setWarehouseStockTransferEntrySaved(false);
			warehouseStockTransferInfoDAO.setWarehouseStockTransferEntrySaved(false);
			success = "success";
		} else {
			success = "login";
			addActionMessage("Please Logout and Login again !");
		}
		return success;
	}
	
	public void validate() {
		warehouseList.putAll(GetListResource.getGodownList(sessionMap));

	      warehouseList.put("Main", "Main");
		// Unchecked casts: these session keys must hold the types written by execute or by the
		// creation steps below.
		warehouseStockTransferInfoDAO = (WareHouseStockTransferInfoDAO) sessionMap.get("wareHouseStockTransferInfoDao");

		warehouseStockTransferProductDAOList = (ArrayList<WareHouseStockTransferProductDetailsDAO>) sessionMap.get("wareHouseStockTransferProductDAOList");

		// Created objects are stored immediately so execute and later requests share the same
		// instances.
		if (warehouseStockTransferProductDAOList == null) {
			warehouseStockTransferProductDAOList = new ArrayList<WareHouseStockTransferProductDetailsDAO>();
			sessionMap.put("wareHouseStockTransferProductDAOList", warehouseStockTransferProductDAOList);
		}

		if (warehouseStockTransferInfoDAO == null) {
			warehouseStockTransferInfoDAO = new WareHouseStockTransferInfoDAO();
			sessionMap.put("wareHouseStockTransferInfoDao", warehouseStockTransferInfoDAO);
		}

		if (this.Date == null || this.Date.trim().isEmpty()) {
			addActionError("Please provide Date!");
		}

		// Only the exact value "Godown" is accepted for both types.
		if (this.fromType == null || !this.fromType.equals("Godown")) {
			addActionError("Please provide From Type!");
		}

		if (this.toType == null || !this.toType.equals("Godown")) {
			addActionError("Please provide To Type!");
		}

		if (this.fromWarehouseName == null || this.fromWarehouseName.trim().isEmpty()) {
			addActionError("Please provide From Godown!");
		}

		if (this.toWarehouseName == null || this.toWarehouseName.trim().isEmpty()) {
			addActionError("Please provide To Godown!");
		}

		// Product checks run only when the header fields passed, and quantity checks only when the
		// product passed, so each step can rely on earlier ones.
		if (!hasActionErrors()) {
			if (this.productName == null || this.productName.trim().isEmpty()) {
				addActionError("Please provide product details!");
			} else {
				// At least two dash-separated parts are needed because later steps read the name
				// at index 1.
				String prdarray[] = this.productName.split("-");
				if (prdarray.length < 2) {
					addActionError("Please provide correct product details!");
				}
			}
		}

		if (!hasActionErrors()) {
			if (this.quantity == null || this.quantity <= 0) {
				addActionError("Please provide valid quantity!");
			}
		}

		// Duplicates are matched on the product name part, not the id: with "Rice" already listed,
		// "15-Rice" is rejected.
		if (!hasActionErrors() && warehouseStockTransferProductDAOList != null) {
			for (WareHouseStockTransferProductDetailsDAO prd : warehouseStockTransferProductDAOList) {
				if (prd.getProductName().equals(this.productName.split("-")[1])) {
					addActionError("Product already added to list!");
				}
			}
		}

		// Prevent same warehouse selection
		if (!hasActionErrors() && fromWarehouseName.equals(toWarehouseName)) {
			addActionError("From and To Godown cannot be same!");
		}

		// Check stock only if no other error
		if (!hasActionErrors()) {
			// The database check runs last, only when every cheaper check has passed.
			validateStockAvailability();
		}

	}

	/**
	 * Reads the quantity held at the source godown and adds an action error when the row is
	 * missing or holds less than the entered quantity.
	 */
	private void validateStockAvailability() {

		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;

		String shopId = (String) sessionMap.get("shopId");
		String shopCode = (String) sessionMap.get("shopCode");
		String db = (String) sessionMap.get("db");

		try {

			connection = GetDBConnection.getDBConnection(db);

			// A null connection is turned into an SQLException so the catch below reports it as a
			// validation error.
			if (connection == null) {
				throw new SQLException("Database connection is null");
			}

			String productId = this.productName.split("-")[0];
			float availableStock = 0;

			String query = "";

			// The source name is compared ignoring case here, so "main" also reads the shop's own
			// stock.
			if ("Main".equalsIgnoreCase(fromWarehouseName)) {

				query = "SELECT in_stock_quantity FROM shop_product_master "
						+ "WHERE product_id = ? AND shop_id = ? AND shop_code = ?";

				preparedStatement = connection.prepareStatement(query);
				preparedStatement.setString(1, productId);
				preparedStatement.setString(2, shopId);
				preparedStatement.setString(3, shopCode);

			} else {

				// Same id rule as execute: the text before the first '|'.
				String fromWHId = fromWarehouseName.split("\\|")[0];

				query = "SELECT in_stock_quantity FROM warehouse_stock_master "
						+ "WHERE product_id = ? AND warehouse_id = ? AND shop_id = ? AND shop_code = ?";

				preparedStatement = connection.prepareStatement(query);
				preparedStatement.setString(1, productId);
				preparedStatement.setString(2, fromWHId);
				preparedStatement.setString(3, shopId);
				preparedStatement.setString(4, shopCode);
			}

			resultSet = preparedStatement.executeQuery();

			// Only the first matching row is checked; an equal amount passes, e.g. entered 5 with
			// stock 3.5 reports "exceeds available stock (3.5)".
			if (resultSet.next()) {
				availableStock = resultSet.getFloat("in_stock_quantity");

				// Compare entered quantity
				if (this.quantity > availableStock) {
					addActionError("Entered quantity exceeds available stock (" + availableStock + ")");
				}

			} else {
				addActionError("Product not found in stock for the selected source!");
			}

		} catch (Exception e) {
			// Any exception becomes an action error, so the request fails validation instead of
			// reaching execute.
			addActionError("Stock validation error: " + e.getMessage());
		} finally {
			// Resources are closed in reverse order of opening; errors while closing are ignored.
			try {
				if (resultSet != null)
					resultSet.close();
				if (preparedStatement != null)
					preparedStatement.close();
				if (connection != null)
					connection.close();
			} catch (SQLException e) {
			}
		}
	}
	
	/**
	 * Struts injects the session map here before validate; the cast requires the map to be a
	 * SessionMap.
	 */
	@Override
	public void setSession(Map<String, Object> session) {
		sessionMap = (SessionMap<String, Object>) session;

	}

	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}

	public String getAddSideBarJs() {
		return addSideBarJs;
	}

	public void setAddSideBarJs(String addSideBarJs) {
		this.addSideBarJs = addSideBarJs;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}

	public Float getQuantity() {
		return quantity;
	}

	public void setQuantity(Float quantity) {
		this.quantity = quantity;
	}

	public String getEntryBy() {
		return entryBy;
	}

	public void setEntryBy(String entryBy) {
		this.entryBy = entryBy;
	}

	public String getFromType() {
		return fromType;
	}

	public void setFromType(String fromType) {
		this.fromType = fromType;
	}

	public String getToType() {
		return toType;
	}

	public void setToType(String toType) {
		this.toType = toType;
	}

	public boolean isWarehouseStockTransferEntrySaved() {
		return warehouseStockTransferEntrySaved;
	}

	public void setWarehouseStockTransferEntrySaved(boolean warehouseStockTransferEntrySaved) {
		this.warehouseStockTransferEntrySaved = warehouseStockTransferEntrySaved;
	}

	public boolean isFromUpdate() {
		return fromUpdate;
	}

	public void setFromUpdate(boolean fromUpdate) {
		this.fromUpdate = fromUpdate;
	}

	public String getFromWarehouseName() {
		return fromWarehouseName;
	}

	public void setFromWarehouseName(String fromWarehouseName) {
		this.fromWarehouseName = fromWarehouseName;
	}

	public String getToWarehouseName() {
		return toWarehouseName;
	}

	public void setToWarehouseName(String toWarehouseName) {
		this.toWarehouseName = toWarehouseName;
	}

	public Map<String, String> getWarehouseList() {
		return warehouseList;
	}

	public void setWarehouseList(Map<String, String> warehouseList) {
		this.warehouseList = warehouseList;
	}

	public WareHouseStockTransferInfoDAO getWarehouseStockTransferInfoDAO() {
		return warehouseStockTransferInfoDAO;
	}

	public void setWarehouseStockTransferInfoDAO(WareHouseStockTransferInfoDAO warehouseStockTransferInfoDAO) {
		this.warehouseStockTransferInfoDAO = warehouseStockTransferInfoDAO;
	}

	public ArrayList<WareHouseStockTransferProductDetailsDAO> getWarehouseStockTransferProductDAOList() {
		return warehouseStockTransferProductDAOList;
	}

	public void setWarehouseStockTransferProductDAOList(
			ArrayList<WareHouseStockTransferProductDetailsDAO> warehouseStockTransferProductDAOList) {
		this.warehouseStockTransferProductDAOList = warehouseStockTransferProductDAOList;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
