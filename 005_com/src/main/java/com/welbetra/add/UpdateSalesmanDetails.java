/*
 * Updates one salesman row in shop_salesman_master from request-bound fields, limited to the shop
 * stored in the session. Struts calls validate before execute, and under the default interceptor
 * stack any action error it adds keeps execute from running. execute then needs a session with a
 * login entry, normalises the fields and runs a single UPDATE. A match on zero rows is reported as
 * an error.
 */
package com.welbetra.add;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.db.GetDBConnection;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Map;

import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class UpdateSalesmanDetails extends ActionSupport implements SessionAware {
    private static final long serialVersionUID = 556677889900112233L;
    private SessionMap<String, Object> sessionMap;

    private Integer salesmanId;
    private String salesmanName;
    private String mobileNumber;
    private String address;
    private Float commissionPercentage;
    /**
     * Saved as "Y" or "N" rather than as a boolean column value.
     */
    private boolean active;

    @Override
    public String execute() throws IOException {
        String result = "login";
        // A missing session or login entry returns "login" before any database work.
        if (getSessionMap() == null || getSessionMap().get("login") == null) {
            addActionMessage("Please Login First !!!");
            return result;
        }

        String shopId = (String) getSessionMap().get("shopId");
        String shopCode = (String) getSessionMap().get("shopCode");
        String db = (String) getSessionMap().get("db");
        Connection connection = null;
        PreparedStatement ps = null;

        try {
            connection = GetDBConnection.getDBConnection(db);
            String sql = "UPDATE shop_salesman_master SET salesman_name=?, mobile_number=?, address=?, commission_percentage=?, active=? WHERE salesman_id=? AND shop_id=? AND shop_code=?";
            ps = connection.prepareStatement(sql);

            // Name and mobile number are safe to trim here only because validate has already
            // rejected null or blank values for them.
            ps.setString(1, getSalesmanName().trim().toUpperCase());
            ps.setString(2, getMobileNumber().trim());
            // A null address is stored as "NA"; any other address is trimmed and upper-cased like
            // the name.
            ps.setString(3, getAddress() != null ? getAddress().trim().toUpperCase() : "NA");
            ps.setFloat(4, getCommissionPercentage() != null ? getCommissionPercentage() : 0.0f);
            ps.setString(5, isActive() ? "Y" : "N");
            ps.setInt(6, getSalesmanId());
            ps.setString(7, shopId);
            // Matching on shop_id and shop_code from the session as well as salesman_id means a
            // row belonging to another shop matches nothing.
            ps.setString(8, shopCode);

            int upd = ps.executeUpdate();
            // executeUpdate returns the count of matched rows, so zero means no salesman with this
            // id exists for this shop.
            if (upd > 0) {
                addActionMessage("Salesman details updated successfully!");
                result = "success";
            } else {
                addActionError("Salesman details not updated. Please check inputs.");
                result = "error";
            }
        } catch (SQLException e) {
            addActionError(e.getErrorCode()+" || "+e.getMessage()+" || Salesman not updated!");
            result = "error";
        } finally {
            if (ps != null) { try { ps.close(); } catch (SQLException ignore) {} }
            if (connection != null) { try { connection.close(); } catch (SQLException ignore) {} }
        }
        return result;
    }

    @Override
    public void validate() {
        if (getSalesmanId() == null || getSalesmanId() <= 0) {
            addActionError("Invalid salesman.");
        }
        if (!hasActionErrors() && (getSalesmanName() == null || getSalesmanName().trim().isEmpty())) {
            addActionError("Please provide salesman name!");
        }
        // The trimmed mobile number must be exactly 10 characters long.
        if (!hasActionErrors() && (getMobileNumber() == null || getMobileNumber().trim().length() != 10)) {
            addActionError("Please provide valid 10-digit mobile number!");
        }
        // Zero is accepted as a commission percentage; null and negative values are rejected.
        if (!hasActionErrors() && (getCommissionPercentage() == null || getCommissionPercentage() < 0)) {
            addActionError("Please provide valid commission percentage!");
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setSession(Map<String, Object> map) {
        this.sessionMap = (SessionMap) map;
    }

    public SessionMap<String, Object> getSessionMap() {
        return sessionMap;
    }

    // Getters/Setters
    public Integer getSalesmanId() { return salesmanId; }
    public void setSalesmanId(Integer salesmanId) { this.salesmanId = salesmanId; }
    public String getSalesmanName() { return salesmanName; }
    public void setSalesmanName(String salesmanName) { this.salesmanName = salesmanName; }
    public String getMobileNumber() { return mobileNumber; }
    public void setMobileNumber(String mobileNumber) { this.mobileNumber = mobileNumber; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public Float getCommissionPercentage() { return commissionPercentage; }
    public void setCommissionPercentage(Float commissionPercentage) { this.commissionPercentage = commissionPercentage; }
    public boolean isActive() { return active; }
    public void setActive(boolean active) { this.active = active; }
}
