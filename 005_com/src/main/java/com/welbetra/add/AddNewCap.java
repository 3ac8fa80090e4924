/*
 * Adds a cap record for the shop held in the session. validate checks the form fields one at a
 * time and stops at the first failure. It also reloads the customer options and existing cap rows,
 * and rejects a cap code already in use. execute checks the login, resolves the chosen customer's
 * name, checks the code again and inserts the row under a new id. Each method opens its own
 * connection from the session's "db" value, closes it in a finally block, and refills the two
 * lists the page renders.
 */
package com.welbetra.add;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.CapMasterDAO;
import com.welbetra.db.GetDBConnection;
import com.welbetra.resource.GetNewIdForNewEntry;
import com.welbetra.utils.LabelCapSchema;
import com.welbetra.utils.PackingMasterOptions;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class AddNewCap extends ActionSupport implements SessionAware {

    private static final long serialVersionUID = 1L;

    /**
     * Filled through setSession; the shop id, shop code, database name and user's full name are
     * all read from it.
     */
    private SessionMap<String, Object> sessionMap;
    /**
     * Used only for the login check in execute, while every data value comes from sessionMap
     * instead.
     */
    private HttpSession session;

    private String capName;
    private String capDetails;
    private String capCode;
    private String customerId;

    /**
     * Start empty so the page has collections to render until a method replaces them with loaded
     * data.
     */
    private Map<String, String> customerList = new LinkedHashMap<>();
    private List<CapMasterDAO> capMasterList = new ArrayList<>();

    @Override
    public String execute() {
        // Stays "login" only when the login check fails; every later path sets it to "success" or
        // "error".
        String resultTag = "login";

        // getSession(false) does not create a session, so a request without one gets null and is
        // sent to the login result.
        session = ServletActionContext.getRequest().getSession(false);

        if (session == null || session.getAttribute("login") == null) {
            addActionMessage("Please Login First !!!");
            return resultTag;
        }

        String tradeCompId = (String) getSessionMap().get("shopId");
        String tradeCompCode = (String) getSessionMap().get("shopCode");
        String db = (String) getSessionMap().get("db");

        Connection connection = null;
        PreparedStatement pst = null;

        try {
            LabelCapSchema.ensure(getSessionMap());
            connection = GetDBConnection.getDBConnection(db);

            // A null or blank name is treated as an invalid customer; otherwise the returned name,
            // trimmed and uppercased, is stored in customer_name.
            String selectedCustomerName = PackingMasterOptions.customerName(
                    connection, tradeCompId, tradeCompCode, getCustomerId());
            if (selectedCustomerName == null || selectedCustomerName.trim().equals("")) {
                resultTag = "error";
                addActionError("Please select a valid customer!");
            } else if (PackingMasterOptions.capCodeExists(connection, tradeCompId,
                    tradeCompCode, getCapCode().trim().toUpperCase())) {
                // Codes are compared and stored trimmed and uppercased, so " ab12 " and "AB12"
                // count as the same code.
                resultTag = "error";
                addActionError("Cap code already exists!");
            } else {
                // Any id of zero or below falls back to 1.
                int newCapId = GetNewIdForNewEntry.getNewIdForNewEntry("shop_cap_master", "cap_id", getSessionMap(), connection);
                if (newCapId <= 0) {
                    newCapId = 1;
                }

                // add_date comes from today's date formatted dd-MM-yyyy and parsed back by
                // STR_TO_DATE with '%d-%m-%Y'; the two patterns must stay in step or the date is
                // misread.
                String sql = "INSERT INTO shop_cap_master (cap_id,shop_id,shop_code,cap_name,cap_details,cap_code,customer_id,customer_name,add_date,entry_by) "
                        + "VALUES (?,?,?,?,?,?,?,?,STR_TO_DATE(?,'%d-%m-%Y'),?)";
                pst = connection.prepareStatement(sql);
                pst.setInt(1, newCapId);
                pst.setString(2, tradeCompId);
                pst.setString(3, tradeCompCode);
                pst.setString(4, getCapName().trim().toUpperCase());
                // Details are optional: null is stored as an empty string, not SQL NULL.
                pst.setString(5, getCapDetails() == null ? "" : getCapDetails().trim().toUpperCase());
                pst.setString(6, getCapCode().trim().toUpperCase());
                pst.setString(7, getCustomerId());
                pst.setString(8, selectedCustomerName.trim().toUpperCase());
                pst.setString(9, new SimpleDateFormat("dd-MM-yyyy").format(new Date()));
                pst.setString(10, entryBy());

                int rows = pst.executeUpdate();
                if (rows > 0) {
                    resultTag = "success";
                    addActionMessage("Cap added successfully!");
                    // Clearing the inputs after a successful insert brings the form back empty for
                    // the next entry.
                    setCapName("");
                    setCapDetails("");
                    setCapCode("");
                    setCustomerId("");
                } else {
                    resultTag = "error";
                    addActionError("Cap could not be added!");
                }
            }
            // Lists are reloaded after any branch, including the insert, so the table includes a
            // newly added row; an exception before this point leaves whatever validate loaded.
            setCustomerList(PackingMasterOptions.customerOptions(connection, tradeCompId, tradeCompCode));
            setCapMasterList(PackingMasterOptions.capRows(connection, tradeCompId, tradeCompCode));
        } catch (SQLException e) {
            resultTag = "error";
            addActionError(e.getErrorCode() + " || " + e.getMessage() + " || Something Went Wrong!");
        } catch (IOException e) {
            resultTag = "error";
            addActionError(e.getMessage() + " || " + e.getCause() + " || Something Went Wrong!");
        } finally {
            // Each resource is closed on its own and close failures are ignored, so a failed
            // statement close still lets the connection close.
            if (pst != null) {
                try {
                    pst.close();
                } catch (SQLException e) {
                }
                pst = null;
            }
            if (connection != null) {
                try {
                    connection.close();
                } catch (SQLException e) {
                }
                connection = null;
            }
        }
        return resultTag;
    }

    @Override
    public void validate() {
        // Each later field check is skipped once an error exists, so at most one field message
        // appears; a blank name, for example, stops the code and customer checks.
        if (getCapName() == null || getCapName().trim().equals("")) {
            addActionError("Please provide cap name!");
        }
        // Limits apply to trimmed values: name up to 200 characters, code up to 50 with no inner
        // spaces, details up to 500.
        if (!hasActionErrors() && getCapName().trim().length() > 200) {
            addActionError("Cap name is too long!");
        }
        if (!hasActionErrors()) {
            if (getCapCode() == null || getCapCode().trim().equals("")) {
                addActionError("Please provide cap code!");
            } else if (getCapCode().trim().contains(" ")) {
                addActionError("Cap code should not contain spaces!");
            } else if (getCapCode().trim().length() > 50) {
                addActionError("Cap code is too long!");
            }
        }
        if (!hasActionErrors() && getCapDetails() != null && getCapDetails().trim().length() > 500) {
            addActionError("Cap details are too long!");
        }
        if (!hasActionErrors() && (getCustomerId() == null || getCustomerId().trim().equals(""))) {
            addActionError("Please select customer!");
        }

        // The database part runs even after a field check fails, so the redisplayed form still
        // gets its customer options and cap rows.
        Connection connection = null;
        try {
            LabelCapSchema.ensure(getSessionMap());
            connection = GetDBConnection.getDBConnection((String) getSessionMap().get("db"));
            String tradeCompId = (String) getSessionMap().get("shopId");
            String tradeCompCode = (String) getSessionMap().get("shopCode");
            setCustomerList(PackingMasterOptions.customerOptions(connection, tradeCompId, tradeCompCode));
            setCapMasterList(PackingMasterOptions.capRows(connection, tradeCompId, tradeCompCode));
            // The duplicate check needs a connection, so it sits here and runs only when every
            // field check passed.
            if (!hasActionErrors() && getCapCode() != null && PackingMasterOptions.capCodeExists(
                    connection, tradeCompId, tradeCompCode, getCapCode().trim().toUpperCase())) {
                addActionError("Cap code already exists!");
            }
        } catch (SQLException e) {
            addActionError(e.getErrorCode() + " || " + e.getMessage() + " || Something Went Wrong!");
        } catch (IOException e) {
            addActionError(e.getMessage() + " || " + e.getCause() + " || Something Went Wrong!");
        } finally {
            if (connection != null) {
                try {
                    connection.close();
                } catch (SQLException e) {
                }
                connection = null;
            }
        }
    }

    /**
     * Returns the first space-separated word of the full name, or "" when none is in the session.
     * For " Ann" the split yields "" first, so "" is returned. A name of only spaces splits to an
     * empty array, and the catch returns the full string.
     */
    private String entryBy() {
        String full = (String) getSessionMap().get("userFullName");
        if (full == null) {
            return "";
        }
        try {
            return full.split(" ")[0];
        } catch (Exception e) {
            return full;
        }
    }

    public String getCapName() {
        return capName;
    }

    public void setCapName(String capName) {
        this.capName = capName;
    }

    public String getCapDetails() {
        return capDetails;
    }

    public void setCapDetails(String capDetails) {
        this.capDetails = capDetails;
    }

    public String getCapCode() {
        return capCode;
    }

    public void setCapCode(String capCode) {
        this.capCode = capCode;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public Map<String, String> getCustomerList() {
        return customerList;
    }

    public void setCustomerList(Map<String, String> customerList) {
        this.customerList = customerList;
    }

    public List<CapMasterDAO> getCapMasterList() {
        return capMasterList;
    }

    public void setCapMasterList(List<CapMasterDAO> capMasterList) {
        this.capMasterList = capMasterList;
    }

    public SessionMap<String, Object> getSessionMap() {
        return sessionMap;
    }

    public void setSessionMap(SessionMap<String, Object> sessionMap) {
        this.sessionMap = sessionMap;
    }

    @Override
    public void setSession(Map<String, Object> map) {
        // The cast expects the container to pass a SessionMap; any other Map implementation fails
        // here with a ClassCastException.
        this.sessionMap = (SessionMap) map;
    }
}
