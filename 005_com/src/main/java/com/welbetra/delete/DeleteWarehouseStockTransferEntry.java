/*
 * Reverses and deletes one warehouse stock transfer entry for the logged-in shop, as a Struts
 * action. The encrypted key becomes an entry id; the code then reads the transfer's source and
 * destination godowns and its product lines. For each line, StockAdjustmentUtil.adjustStock first
 * takes the quantity out of the destination, then puts it back at the source. The product rows and
 * the master row are deleted last. All of this runs on one connection with auto-commit off, so any
 * failed step rolls back the stock changes and the deletes together, and only a full pass commits.
 */
package com.welbetra.delete;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.WareHouseStockTransferProductDetailsDAO;
import com.welbetra.cipher.EncryptionDecryption;
import com.welbetra.db.GetDBConnection;
import com.welbetra.utils.StockAdjustmentUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class DeleteWarehouseStockTransferEntry extends ActionSupport implements SessionAware {

    private static final long serialVersionUID = 1L;

    private SessionMap<String, Object> sessionMap;
    /**
     * Encrypted transfer entry id taken from the request; execute decrypts it before any database
     * work.
     */
    private String key;
    private String addSideBarJs;
    /**
     * Product lines of the entry being deleted, read through the getter; execute replaces the list
     * on each run.
     */
    private List<WareHouseStockTransferProductDetailsDAO> warehouseStockTransferProductDAOList = new ArrayList<>();
    private String fromDate;
    private String toDate;

    public String execute() {
	// Stays "login" when the session has no login, so the caller is sent back to log in.
	String result = "login"; 

	if (sessionMap != null && sessionMap.get("login") != null) {
	    // String.valueOf turns a missing session value into the text "null", not null, so that
	    // text is what gets bound into the queries.
	    String shopId = String.valueOf(sessionMap.get("shopId"));
	    String shopCode = String.valueOf(sessionMap.get("shopCode"));
	    String dbName = String.valueOf(sessionMap.get("db"));
	    String entryId = null;
	    try {
		// Any exception from decrypt ends the action with "error" before a connection is opened.
		entryId = EncryptionDecryption.decrypt(key);
	    }
	    catch (Exception e) {
		addActionError("Invalid Stock Transfer Key!");
		return "error";
	    }

	    try (Connection conn = GetDBConnection.getDBConnection(dbName)) {
		// Auto-commit is off so the two stock loops and both deletes commit or roll back as a
		// single unit.
		conn.setAutoCommit(false);

		// fetch source and destination godown from shop_stock_transfer_info_master table
		String sourceId = null;
		String destId = null;
		String fetchInfoQuery = "SELECT from_godown_id, to_godown_id FROM shop_stock_transfer_info_master " +
		    "WHERE stock_transfer_entry_id = ? AND shop_id = ? AND shop_code = ?";
		try (PreparedStatement ps = conn.prepareStatement(fetchInfoQuery)) {
		    ps.setString(1, entryId);
		    ps.setString(2, shopId);
		    ps.setString(3, shopCode);
		    try (ResultSet rs = ps.executeQuery()) {
			if (rs.next()) {
			    int fromGodown = rs.getInt("from_godown_id");
			    // getInt returns 0 for SQL NULL, so wasNull is what tells a NULL godown apart;
			    // NULL maps to "MAIN". For example, from NULL and to 3 give source "MAIN" and
			    // destination "3".
			    sourceId = rs.wasNull() ? "MAIN" : String.valueOf(fromGodown);
			    int toGodown = rs.getInt("to_godown_id");
			    destId = rs.wasNull() ? "MAIN" : String.valueOf(toGodown);
			} 
			else {
			    addActionError("No such stock transfer entry found.");
			    // Nothing has been written yet at this point; the rollback only closes the open
			    // transaction before returning.
			    conn.rollback();
			    return "error";
			}
		    }
		}

		// fetch ordered product details from shop_stock_transfer_product_details_master table 
		String sql = "SELECT product_id, product_name, stock_transfer_quantity " +
		    "FROM shop_stock_transfer_product_details_master " +
		    "WHERE stock_transfer_entry_id = ? AND shop_id = ? AND shop_code = ? ORDER BY entry_id";

		try (PreparedStatement ps = conn.prepareStatement(sql)) {
		    ps.setString(1, entryId);
		    ps.setString(2, shopId);
		    ps.setString(3, shopCode);

		    try (ResultSet rs = ps.executeQuery()) {
			// Rows are read in entry_id order, so the stock loops below adjust products in that
			// same order.
			warehouseStockTransferProductDAOList = new ArrayList<>();
			while (rs.next()) {
			    WareHouseStockTransferProductDetailsDAO dao = new WareHouseStockTransferProductDetailsDAO();
			    dao.setProductId(rs.getString("product_id"));
			    dao.setProductName(rs.getString("product_name"));
			    dao.setQuantity(rs.getFloat("stock_transfer_quantity"));
			    warehouseStockTransferProductDAOList.add(dao);
			}
		    }
		}

		// show an error to user if transfer product details not found
		if (warehouseStockTransferProductDAOList.isEmpty()) {
		    addActionError("No product details found for this transfer entry.");
		    conn.rollback();
		    return "error";
		}

		// remove the transferred stock from the destination location
		for (WareHouseStockTransferProductDetailsDAO dao : warehouseStockTransferProductDAOList) {
		    // The first flag (false here, true in the next loop) is the only argument difference
		    // between the two loops besides the location. A false return stops everything and
		    // rolls back the removals already made.
		    boolean restored = StockAdjustmentUtil.adjustStock(conn, sessionMap, dao.getProductId(), dao.getQuantity(),
			false,true, destId);
		    if (!restored) {
			System.err.println("Rollback failed for Product ID: " + dao.getProductId() + " at destination: " + destId);
			addActionError("Failed to rollback stock from destination location for product: " + dao.getProductName());
			conn.rollback();
			return "error";
		    }
		}

		// restore the transferred stock to the source location
		for (WareHouseStockTransferProductDetailsDAO dao : warehouseStockTransferProductDAOList) {
		    // Runs only after every destination removal has succeeded, so a failure here also
		    // undoes all of those removals.
		    boolean restored = StockAdjustmentUtil.adjustStock(conn, sessionMap, dao.getProductId(), dao.getQuantity(),
			true, true, sourceId);
		    if (!restored) {
			System.err.println("Restore failed for Product ID: " + dao.getProductId() + " at source: " + sourceId);
			addActionError("Failed to restore stock to source location for product: " + dao.getProductName());
			conn.rollback();
			return "error";
		    }
		}

		// Delete stock transfer products detail from shop_stock_transfer_product_details_master table 
		String deleteProductsQuery = "DELETE FROM shop_stock_transfer_product_details_master " +
		    "WHERE stock_transfer_entry_id = ? AND shop_id = ? AND shop_code = ?";
		try (PreparedStatement ps = conn.prepareStatement(deleteProductsQuery)) {
		    ps.setString(1, entryId);
		    ps.setString(2, shopId);
		    ps.setString(3, shopCode);
		    // The deleted-row count is only logged; zero product rows deleted does not stop the
		    // action.
		    int rowsDeleted = ps.executeUpdate();
		    System.out.println("Deleted product rows: " + rowsDeleted);
		}

		// Delete from master transfer table shop_stock_transfer_info_master 
		String deleteMasterQuery = "DELETE FROM shop_stock_transfer_info_master " +
		    "WHERE stock_transfer_entry_id = ? AND shop_id = ? AND shop_code = ?";
		try (PreparedStatement ps = conn.prepareStatement(deleteMasterQuery)) {
		    ps.setString(1, entryId);
		    ps.setString(2, shopId);
		    ps.setString(3, shopCode);
		    int masterDeleted = ps.executeUpdate();

		    // If zero master rows are deleted, everything is rolled back, including the stock
		    // adjustments and the product-row delete.
		    if (masterDeleted == 0) {
			addActionError("Stock transfer entry could not be deleted.");
			conn.rollback();
			return "error";
		    }
		}

		// Reached only after every check above has passed; this is the only commit in the method.
		conn.commit();
		addActionMessage("Entry deleted successfully!");
		result = "success"; 
	    }
	    catch (Exception e) {
		e.printStackTrace();
		addActionError("Error occurred: " + e.getClass().getSimpleName() + " \u00e2\u2020\u2019 " + e.getMessage());
		result = "error"; 
	    }

	} 
	else {
	    // Without a login, result stays "login" and only this message is added.
	    addActionMessage("Please Logout and Login again!");
	}
	return result; 
    }

    @Override
    public void setSession(Map<String, Object> map) {
	// Struts passes the session here; a Map that is not a SessionMap would fail this cast with a
	// ClassCastException.
	this.sessionMap = (SessionMap<String, Object>) map;
    }

    public SessionMap<String, Object> getSessionMap() {
	return sessionMap;
    }

    public void setSessionMap(SessionMap<String, Object> sessionMap) {
	this.sessionMap = sessionMap;
    }

    public String getKey() {
	return key;
    }

    public void setKey(String key) {
	this.key = key;
    }

    public String getAddSideBarJs() {
	return addSideBarJs;
    }

    public void setAddSideBarJs(String addSideBarJs) {
	this.addSideBarJs = addSideBarJs;
    }

    public List<WareHouseStockTransferProductDetailsDAO> getWarehouseStockTransferProductDAOList() {
	return warehouseStockTransferProductDAOList;
    }

    public void setWarehouseStockTransferProductDAOList(List<WareHouseStockTransferProductDetailsDAO> warehouseStockTransferProductDAOList) {
	this.warehouseStockTransferProductDAOList = warehouseStockTransferProductDAOList;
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
}
