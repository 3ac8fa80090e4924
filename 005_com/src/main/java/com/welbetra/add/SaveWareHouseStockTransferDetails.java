/*
 * Saves one stock transfer between the main shop stock and numbered godowns as a single JDBC
 * transaction. validate loads the transfer header DAO and its product list from the session, and
 * execute relies on both being set. execute either inserts a new header or, in edit mode, first
 * undoes the stored transfer's stock movement and then updates the header. It then replaces every
 * detail row, subtracts each quantity from the source stock table and adds it to the destination.
 * On success it commits, sets the saved flags and the encrypted key, and writes both DAOs back to
 * the session; any caught failure rolls back and returns "error".
 */
package com.welbetra.add;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.WareHouseStockTransferInfoDAO;
import com.welbetra.DAO.WareHouseStockTransferProductDetailsDAO;
import com.welbetra.cipher.EncryptionDecryption;
import com.welbetra.db.GetDBConnection;
import com.welbetra.resource.GetListResource;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

/**
 * Struts action that is session-aware: the framework injects the HTTP session through setSession,
 * and validate and execute then read the login state, shop scope, database name and pending
 * transfer from it.
 */
public class SaveWareHouseStockTransferDetails extends ActionSupport implements SessionAware {

    private static final long serialVersionUID = 7421378693394500358L;

    private SessionMap<String, Object> sessionMap;

    private WareHouseStockTransferInfoDAO warehouseStockTransferInfoDAO = null;

    private ArrayList<WareHouseStockTransferProductDetailsDAO> warehouseStockTransferProductDAOList = null;

    /**
     * Godown choices for the view, rebuilt on each logged-in execute from the session list plus a
     * fixed "Main" entry.
     */
    private Map<String, String> warehouseList = new HashMap<String, String>();

    /**
     * Becomes true only after the transaction commits, so a view can tell a completed save from an
     * error return.
     */
    private boolean warehouseStockTransferEntrySaved = false;

    /**
     * Copies the edit-mode decision, and only after a successful commit; it stays false on any
     * error path.
     */
    private boolean fromUpdate = false;

    /**
     * Holds the encrypted form of the transfer entry id and is null until a save commits.
     */
    private String key;

    public String execute() throws IOException {

        // Starts as "login" so that a request without a logged-in session falls through and
        // returns it unchanged.
        String result = "login";

        if (sessionMap != null && sessionMap.get("login") != null) {

            warehouseList.putAll(GetListResource.getGodownList(sessionMap));
            // Added after putAll, so it replaces any godown the session list keyed as "Main".
            warehouseList.put("Main", "Main");

            String loggedInUserFullName = (String) sessionMap.get("userFullName");
            // Keeps only the first space-separated token of the full name, e.g. "Store Admin"
            // gives "Store"; with no name in the session "unknown" is stored as entry_by.
            String userName = loggedInUserFullName != null ? loggedInUserFullName.split(" ")[0] : "unknown";

            String loggedInUserShopId = (String) sessionMap.get("shopId");
            String loggedInUserShopCode = (String) sessionMap.get("shopCode");

            Connection con = null;

            // The database name stored in the session selects which connection GetDBConnection
            // opens.
            String db = (String) sessionMap.get("db");

            try {
                con = GetDBConnection.getDBConnection(db);

                if (con == null) {
                    addActionError("Unable to connect to database.");
                    return "error";
                }

                // Auto-commit is off so the header, the detail rows and every stock adjustment
                // commit together or are rolled back together.
                con.setAutoCommit(false);

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                java.util.Date today = new java.util.Date();
                // The date and time columns are both derived from the same instant, so they always
                // agree with each other.
                java.sql.Date currentDate = new java.sql.Date(today.getTime());
                java.sql.Time currentTime = new Time(today.getTime());

                int transferEntryId = 0;

                // Edit mode needs the DAO's fromUpdate text to equal "true", ignoring case; null
                // or any other value takes the insert path.
                boolean editMode = "true".equalsIgnoreCase(warehouseStockTransferInfoDAO.getFromUpdate());

                if (!editMode) {

                    String insertTransfer = "INSERT INTO shop_stock_transfer_info_master "
                            + "(shop_id, shop_code, stock_transfer_date, stock_transfer_time, "
                            + "from_godown_id, to_godown_id, total_products, entry_by) VALUES (?,?,?,?,?,?,?,?)";

                    // Generated keys are requested because the new header's entry id is assigned
                    // by the database and is needed for the detail rows.
                    try (PreparedStatement ps = con.prepareStatement(insertTransfer, Statement.RETURN_GENERATED_KEYS)) {
                        ps.setString(1, loggedInUserShopId);
                        ps.setString(2, loggedInUserShopCode);
                        ps.setDate(3, currentDate);
                        ps.setTime(4, currentTime);
                        setGodownId(ps, 5, warehouseStockTransferInfoDAO.getFromWarehouseid());
                        setGodownId(ps, 6, warehouseStockTransferInfoDAO.getToWarehouseid());
                        // total_products counts list entries, not the sum of their quantities:
                        // three lines of 5, 2 and 1 units store 3.
                        ps.setInt(7, warehouseStockTransferProductDAOList.size());
                        ps.setString(8, userName);

                        int rows = ps.executeUpdate();

                        // A zero row count means the header was not written, so the transaction is
                        // rolled back before returning.
                        if (rows > 0) {
                            try (ResultSet rs = ps.getGeneratedKeys()) {
                                if (rs.next()) {
                                    transferEntryId = rs.getInt(1);
                                } else {
                                    con.rollback();
                                    addActionError("Unable to generate stock transfer entry ID.");
                                    return "error";
                                }
                            }
                        } else {
                            con.rollback();
                            addActionError("Failed to save stock transfer details.");
                            return "error";
                        }
                    }

                    // The DAO receives the new id at once, before the details are written.
                    warehouseStockTransferInfoDAO.setTransferEntryId(String.valueOf(transferEntryId));

                } else {

                    // A null or non-numeric id makes parseInt throw NumberFormatException, which
                    // the catch below turns into a rollback and an "error" result.
                    transferEntryId = Integer.parseInt(warehouseStockTransferInfoDAO.getTransferEntryId());
                    // The reversal has to run before the header update and the detail delete,
                    // because it reads the stored godown ids and the old detail rows; run
                    // afterwards it would see the new godowns and no old lines.
                    reverseOldTransferStock(con, transferEntryId, loggedInUserShopId, loggedInUserShopCode);

                    String updateTransfer = "UPDATE shop_stock_transfer_info_master SET "
                            + "stock_transfer_date=?, stock_transfer_time=?, "
                            + "from_godown_id=?, to_godown_id=?, total_products=?, "
                            + "entry_by=? "
                            + "WHERE stock_transfer_entry_id=? AND shop_id=? AND shop_code=?";

                    try (PreparedStatement ps = con.prepareStatement(updateTransfer)) {
                        ps.setDate(1, currentDate);
                        ps.setTime(2, currentTime);
                        setGodownId(ps, 3, warehouseStockTransferInfoDAO.getFromWarehouseid());
                        setGodownId(ps, 4, warehouseStockTransferInfoDAO.getToWarehouseid());
                        ps.setInt(5, warehouseStockTransferProductDAOList.size());
                        ps.setString(6, userName);
                        ps.setInt(7, transferEntryId);
                        ps.setString(8, loggedInUserShopId);
                        ps.setString(9, loggedInUserShopCode);
                        int rows = ps.executeUpdate();
                        // No matching row, for example an id belonging to another shop, is treated
                        // as a failure and rolled back.
                        if (rows <= 0) {
                            con.rollback();
                            addActionError("Unable to update stock transfer details.");
                            return "error";
                        }
                    }
                }

                // Delete existing detail rows before insert/update
                String deleteDetails = "DELETE FROM shop_stock_transfer_product_details_master "
                        + "WHERE stock_transfer_entry_id=? AND shop_id=? AND shop_code=?";
                // For a new entry this usually deletes nothing; in edit mode it clears the old
                // lines so that the insert below replaces them rather than adding duplicates.
                try (PreparedStatement ps = con.prepareStatement(deleteDetails)) {
                    ps.setInt(1, transferEntryId);
                    ps.setString(2, loggedInUserShopId);
                    ps.setString(3, loggedInUserShopCode);
                    ps.executeUpdate();
                }

                // Insert transfer product detail list
                String insertProduct = "INSERT INTO shop_stock_transfer_product_details_master "
                        + "(stock_transfer_entry_id, shop_id, shop_code, "
                        + "product_id, product_name, stock_transfer_quantity, stock_transfer_unit) "
                        + "VALUES (?,?,?,?,?,?,?)";

                // One prepared statement is reused: each item rebinds all seven parameters and is
                // queued with addBatch, then everything is sent in one executeBatch.
                try (PreparedStatement ps = con.prepareStatement(insertProduct)) {
                    for (WareHouseStockTransferProductDetailsDAO itemDAO : warehouseStockTransferProductDAOList) {
                        ps.setInt(1, transferEntryId);
                        ps.setString(2, loggedInUserShopId);
                        ps.setString(3, loggedInUserShopCode);
                        ps.setString(4, itemDAO.getProductId());
                        ps.setString(5, itemDAO.getProductName());
                        ps.setFloat(6, itemDAO.getQuantity());
                        ps.setString(7, itemDAO.getProductUnit());
                        ps.addBatch();
                    }

                    int[] batchResults = ps.executeBatch();
                    // The check compares how many results the batch returned with how many items
                    // were queued.
                    if (batchResults.length != warehouseStockTransferProductDAOList.size()) {
                        con.rollback();
                        addActionError("Failed to save all product details.");
                        return "error";
                    }
                }

                // Update stock location tables
                for (WareHouseStockTransferProductDetailsDAO itemDAO : warehouseStockTransferProductDAOList) {
                    String productId = itemDAO.getProductId();
                    float transferQty = itemDAO.getQuantity();
                    String fromWarehouseId = warehouseStockTransferInfoDAO.getFromWarehouseid();
                    String fromWarehouseName = warehouseStockTransferInfoDAO.getFromWarehouseName();

                    // Main stock lives in shop_product_master with no warehouse column; godown
                    // stock lives in warehouse_stock_master keyed by the numeric warehouse id.
                    if (isMain(fromWarehouseId, fromWarehouseName)) {
                        String updateFromMainStock = "UPDATE shop_product_master "
                                + "SET in_stock_quantity = in_stock_quantity - ? "
                                + "WHERE product_id=? AND shop_id=? AND shop_code=?";
                        try (PreparedStatement ps = con.prepareStatement(updateFromMainStock)) {
                            ps.setFloat(1, transferQty);
                            ps.setString(2, productId);
                            ps.setString(3, loggedInUserShopId);
                            ps.setString(4, loggedInUserShopCode);
                            ps.executeUpdate();
                        }
                    } else {
                        String updateFromGodownStock = "UPDATE warehouse_stock_master "
                                + "SET in_stock_quantity = in_stock_quantity - ? "
                                + "WHERE warehouse_id=? AND product_id=? AND shop_id=? AND shop_code=?";
                        try (PreparedStatement ps = con.prepareStatement(updateFromGodownStock)) {
                            ps.setFloat(1, transferQty);
                            // A godown id that is not a number throws here, and the whole
                            // transaction, header and details included, is rolled back by the
                            // catch.
                            ps.setInt(2, Integer.parseInt(fromWarehouseId));
                            ps.setString(3, productId);
                            ps.setString(4, loggedInUserShopId);
                            ps.setString(5, loggedInUserShopCode);
                            ps.executeUpdate();
                        }
                    }

                    String toWarehouseId = warehouseStockTransferInfoDAO.getToWarehouseid();
                    String toWarehouseName = warehouseStockTransferInfoDAO.getToWarehouseName();

                    if (isMain(toWarehouseId, toWarehouseName)) {
                        String updateToMainStock = "UPDATE shop_product_master "
                                + "SET in_stock_quantity = in_stock_quantity + ? "
                                + "WHERE product_id=? AND shop_id=? AND shop_code=?";
                        try (PreparedStatement ps = con.prepareStatement(updateToMainStock)) {
                            ps.setFloat(1, transferQty);
                            ps.setString(2, productId);
                            ps.setString(3, loggedInUserShopId);
                            ps.setString(4, loggedInUserShopCode);
                            ps.executeUpdate();
                        }
                    } else {
                        // The destination godown may not yet hold this product, so the code looks
                        // for an existing row first and then chooses between an update and an
                        // insert.
                        String checkToGodownStock = "SELECT entry_id FROM warehouse_stock_master "
                                + "WHERE warehouse_id=? AND product_id=? AND shop_id=? AND shop_code=?";
                        boolean rowExists = false;
                        try (PreparedStatement ps = con.prepareStatement(checkToGodownStock)) {
                            ps.setInt(1, Integer.parseInt(toWarehouseId));
                            ps.setString(2, productId);
                            ps.setString(3, loggedInUserShopId);
                            ps.setString(4, loggedInUserShopCode);
                            try (ResultSet rs = ps.executeQuery()) {
                                if (rs.next()) {
                                    rowExists = true;
                                }
                            }
                        }

                        if (rowExists) {
                            String updateToGodownStock = "UPDATE warehouse_stock_master "
                                    + "SET in_stock_quantity = in_stock_quantity + ? "
                                    + "WHERE warehouse_id=? AND product_id=? AND shop_id=? AND shop_code=?";
                            try (PreparedStatement ps = con.prepareStatement(updateToGodownStock)) {
                                ps.setFloat(1, transferQty);
                                ps.setInt(2, Integer.parseInt(toWarehouseId));
                                ps.setString(3, productId);
                                ps.setString(4, loggedInUserShopId);
                                ps.setString(5, loggedInUserShopCode);
                                ps.executeUpdate();
                            }
                        } else {
                            // The first transfer of a product into a godown creates its row with
                            // the transferred quantity as the opening stock; e.g. moving 5 units
                            // from Main to godown 3 lowers the main stock by 5 and inserts a
                            // godown 3 row holding 5.
                            String insertToGodownStock = "INSERT INTO warehouse_stock_master "
                                    + "(warehouse_id, shop_id, shop_code, product_id, product_name, in_stock_quantity) "
                                    + "VALUES (?,?,?,?,?,?)";
                            try (PreparedStatement ps = con.prepareStatement(insertToGodownStock)) {
                                ps.setInt(1, Integer.parseInt(toWarehouseId));
                                ps.setString(2, loggedInUserShopId);
                                ps.setString(3, loggedInUserShopCode);
                                ps.setString(4, productId);
                                ps.setString(5, itemDAO.getProductName());
                                ps.setFloat(6, transferQty);
                                ps.executeUpdate();
                            }
                        }
                    }
                }

                // The commit happens only after every header, detail and stock statement has
                // succeeded; the early error returns above all roll back first.
                con.commit();
                warehouseStockTransferEntrySaved = true;
                fromUpdate = editMode;
                warehouseStockTransferInfoDAO.setTransferEntryId(String.valueOf(transferEntryId));
                // The key is derived from the committed entry id.
                key = EncryptionDecryption.encrypt(String.valueOf(transferEntryId));
                addActionMessage("Shop stock transfer details saved successfully!");
                result = "success";

            } catch (SQLException | NumberFormatException | NullPointerException ex) {
                try {
                    // A failure during rollback is ignored so that the original exception's
                    // message is the one reported.
                    if (con != null) con.rollback();
                } catch (SQLException e) {
                }
                ex.printStackTrace();
                addActionError("DB Error: " + ex.getMessage());
                result = "error";
            } finally {
                try {
                    // finally closes the connection on every path, including the early "error"
                    // returns inside the try.
                    if (con != null) con.close();
                } catch (SQLException e) {
                }
            }

            // The session is written only after a successful commit, so later requests see the DAO
            // carrying the saved entry id.
            if ("success".equals(result)) {
                sessionMap.put("wareHouseStockTransferInfoDao", warehouseStockTransferInfoDAO);
                sessionMap.put("wareHouseStockTransferProductDAOList", warehouseStockTransferProductDAOList);
            }

        } else {
            // Without a login the result stays "login" and no database work is done.
            addActionMessage("Please Logout and Login again !");
        }

        return result;
    }

    /**
     * Binds a godown id, storing SQL NULL for main stock: null, blank, "0" or "Main" (ignoring
     * case) become NULL, and anything else is parsed, so "12" binds 12. reverseOldTransferStock
     * reads a NULL id back as main stock.
     */
    private void setGodownId(PreparedStatement ps, int parameterIndex, String warehouseId) throws SQLException {
        if (warehouseId == null || warehouseId.trim().isEmpty() || "0".equals(warehouseId.trim()) || "Main".equalsIgnoreCase(warehouseId.trim())) {
            ps.setNull(parameterIndex, Types.INTEGER);
        } else {
            ps.setInt(parameterIndex, Integer.parseInt(warehouseId));
        }
    }

    /**
     * Main is chosen by id first: a null, blank or "0" id is main whatever the name is; otherwise
     * only a name equal to "Main" after trimming, ignoring case, counts. ("4", " main ") gives
     * true, while ("4", "Godown A") gives false.
     */
    private boolean isMain(String warehouseId, String warehouseName) {
        if (warehouseId == null || warehouseId.trim().isEmpty() || "0".equals(warehouseId.trim())) {
            return true;
        }
        return warehouseName != null && "Main".equalsIgnoreCase(warehouseName.trim());
    }

    /**
     * Undoes the stock effect of the transfer as stored: for each stored detail line it adds the
     * quantity back to the old source and subtracts it from the old destination, using the main
     * stock table whenever the stored godown id is NULL. Example: 10 units stored as godown 2 to
     * main results in godown 2 plus 10 and main minus 10.
     */
    private void reverseOldTransferStock(Connection con, int transferEntryId, String shopId, String shopCode) throws SQLException {
        Integer oldFromGodownId = null;
        Integer oldToGodownId = null;

        String headerSql = "SELECT from_godown_id, to_godown_id FROM shop_stock_transfer_info_master "
                + "WHERE stock_transfer_entry_id=? AND shop_id=? AND shop_code=?";

        try (PreparedStatement ps = con.prepareStatement(headerSql)) {
            ps.setInt(1, transferEntryId);
            ps.setString(2, shopId);
            ps.setString(3, shopCode);
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    int fromId = rs.getInt("from_godown_id");
                    // getInt returns 0 for SQL NULL, so wasNull is what keeps a main-stock side as
                    // null instead of treating it as warehouse id 0.
                    if (!rs.wasNull()) {
                        oldFromGodownId = fromId;
                    }
                    int toId = rs.getInt("to_godown_id");
                    if (!rs.wasNull()) {
                        oldToGodownId = toId;
                    }
                } else {
                    // With no stored header there is nothing to reverse, and no detail rows are
                    // read.
                    return;
                }
            }
        }

        String productSql = "SELECT product_id, stock_transfer_quantity FROM shop_stock_transfer_product_details_master "
                + "WHERE stock_transfer_entry_id=? AND shop_id=? AND shop_code=?";

        try (PreparedStatement ps = con.prepareStatement(productSql)) {
            ps.setInt(1, transferEntryId);
            ps.setString(2, shopId);
            ps.setString(3, shopCode);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    String productId = rs.getString("product_id");
                    float qty = rs.getFloat("stock_transfer_quantity");

                    // A null old source means the units were taken from main stock, so they are
                    // added back there.
                    if (oldFromGodownId == null) {
                        String sql = "UPDATE shop_product_master "
                                + "SET in_stock_quantity = in_stock_quantity + ? "
                                + "WHERE product_id=? AND shop_id=? AND shop_code=?";
                        try (PreparedStatement statement = con.prepareStatement(sql)) {
                            statement.setFloat(1, qty);
                            statement.setString(2, productId);
                            statement.setString(3, shopId);
                            statement.setString(4, shopCode);
                            statement.executeUpdate();
                        }
                    } else {
                        String sql = "UPDATE warehouse_stock_master "
                                + "SET in_stock_quantity = in_stock_quantity + ? "
                                + "WHERE warehouse_id=? AND product_id=? AND shop_id=? AND shop_code=?";
                        try (PreparedStatement statement = con.prepareStatement(sql)) {
                            statement.setFloat(1, qty);
                            statement.setInt(2, oldFromGodownId);
                            statement.setString(3, productId);
                            statement.setString(4, shopId);
                            statement.setString(5, shopCode);
                            statement.executeUpdate();
                        }
                    }

                    // A null old destination means the units went into main stock, so they are
                    // removed from there.
                    if (oldToGodownId == null) {
                        String sql = "UPDATE shop_product_master "
                                + "SET in_stock_quantity = in_stock_quantity - ? "
                                + "WHERE product_id=? AND shop_id=? AND shop_code=?";
                        try (PreparedStatement statement = con.prepareStatement(sql)) {
                            statement.setFloat(1, qty);
                            statement.setString(2, productId);
                            statement.setString(3, shopId);
                            statement.setString(4, shopCode);
                            statement.executeUpdate();
                        }
                    } else {
                        String sql = "UPDATE warehouse_stock_master "
                                + "SET in_stock_quantity = in_stock_quantity - ? "
                                + "WHERE warehouse_id=? AND product_id=? AND shop_id=? AND shop_code=?";
                        try (PreparedStatement statement = con.prepareStatement(sql)) {
                            statement.setFloat(1, qty);
                            statement.setInt(2, oldToGodownId);
                            statement.setString(3, productId);
                            statement.setString(4, shopId);
                            statement.setString(5, shopCode);
                            statement.executeUpdate();
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs only for a logged-in session: it loads the pending header and product list from the
     * session into the fields execute uses, and records an action error when either is missing or
     * the list is empty. Without a login it adds nothing.
     */
    @Override
    public void validate() {

        if (sessionMap != null && sessionMap.get("login") != null) {

            warehouseStockTransferInfoDAO = (WareHouseStockTransferInfoDAO) sessionMap.get("wareHouseStockTransferInfoDao");
            // The cast is unchecked, so the element type of the stored list is not verified at
            // this point.
            warehouseStockTransferProductDAOList = (ArrayList<WareHouseStockTransferProductDetailsDAO>) sessionMap.get("wareHouseStockTransferProductDAOList");

            if (warehouseStockTransferInfoDAO == null) {
                addActionError("Missing transfer info.");
            }

            if (warehouseStockTransferProductDAOList == null || warehouseStockTransferProductDAOList.isEmpty()) {
                addActionError("Please add at least one product to transfer.");
            }

        } else {
            return;
        }
    }

    @Override
    public void setSession(Map<String, Object> map) {
        // The cast requires the injected map to be a SessionMap; any other Map implementation
        // would throw ClassCastException here.
        sessionMap = (SessionMap<String, Object>) map;
    }

    public SessionMap<String, Object> getSessionMap() {
        return sessionMap;
    }

    public void setSessionMap(SessionMap<String, Object> sessionMap) {
        this.sessionMap = sessionMap;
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

    public void setWarehouseStockTransferProductDAOList(ArrayList<WareHouseStockTransferProductDetailsDAO> warehouseStockTransferProductDAOList) {
        this.warehouseStockTransferProductDAOList = warehouseStockTransferProductDAOList;
    }

    public Map<String, String> getWarehouseList() {
        return warehouseList;
    }

    public void setWarehouseList(Map<String, String> warehouseList) {
        this.warehouseList = warehouseList;
    }

    public boolean isWarehouseStockTransferEntrySaved() {
        return warehouseStockTransferEntrySaved;
    }

    public void setWarehouseStockTransferEntrySaved(boolean warehouseStockTransferEntrySaved) {
        this.warehouseStockTransferEntrySaved = warehouseStockTransferEntrySaved;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isFromUpdate() {
        return fromUpdate;
    }

    public void setFromUpdate(boolean fromUpdate) {
        this.fromUpdate = fromUpdate;
    }
}
