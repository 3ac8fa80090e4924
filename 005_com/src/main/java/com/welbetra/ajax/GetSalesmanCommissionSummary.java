/*
 * Builds a per-salesman commission summary for a date range in the current shop, plus a grand
 * total, for a logged-in session. Shop id, shop code and database name come from the injected
 * session map. execute builds one SQL query, optionally narrowed by salesman name, and binds its
 * parameters in placeholder order. Each result row becomes a string map added to commissionList.
 * The total is summed from the raw row values and formatted once at the end, and the finally block
 * closes whichever JDBC resources were opened.
 */
package com.welbetra.ajax;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.db.GetDBConnection;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class GetSalesmanCommissionSummary extends ActionSupport implements SessionAware
{
    private static final long serialVersionUID = 110022334455667788L;

    private SessionMap<String, Object> sessionMap;

    // Inputs
    private String fromDate;
    private String toDate;
    private String salesmanName;

    // Outputs
    // Each row: salesmanId, salesmanName, totalCommission (formatted 0.00)
    private List<Map<String, String>> commissionList = new ArrayList<Map<String, String>>();
    /**
     * Stays "0.00" unless the query loop completes.
     */
    private String totalCommission = "0.00";

    @Override
    public String execute()
    {
        String forward = "success";
        // Without a login entry the action returns success at once, so the response carries the
        // empty list and a total of "0.00".
        if (getSessionMap() == null || getSessionMap().get("login") == null)
        {
            return "success";
        }

        String shopId = (String) getSessionMap().get("shopId");
        String shopCode = (String) getSessionMap().get("shopCode");
        String db = (String) getSessionMap().get("db");

        Connection connection = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        float grandTotalCommission = 0f;

        try
        {
            connection = GetDBConnection.getDBConnection(db);

            // The LEFT JOIN with IFNULL keeps every active salesman of the shop and shows 0 when
            // nothing matches. The date range sits in the ON clause, so it filters commission rows
            // rather than dropping salesmen who have none in range.
            String sql =
                    "SELECT s.salesman_id, s.salesman_name, " +
                            "IFNULL(SUM(c.commission_amount),0) AS total_commission " +
                            "FROM shop_salesman_master s " +
                            "LEFT JOIN shop_salesman_commission c " +
                            "ON c.employee_id = s.salesman_id " +
                            "AND c.shop_id = s.shop_id " +
                            "AND c.shop_code = s.shop_code " +
                            "AND c.bill_date BETWEEN STR_TO_DATE(?,'%d-%m-%Y') AND STR_TO_DATE(?,'%d-%m-%Y') " +
                            "WHERE s.shop_id = ? AND s.shop_code = ? AND s.active = 'Y' ";

            // The name filter is appended before GROUP BY. This condition must match the one used
            // when binding, or the placeholder count and the bound values diverge.
            if (salesmanName != null && !salesmanName.trim().isEmpty())
            {
                sql += "AND s.salesman_name LIKE ? ";
            }

            sql += "GROUP BY s.salesman_id, s.salesman_name " +
                    "ORDER BY s.salesman_name";

            ps = connection.prepareStatement(sql);

            // Bind order follows the placeholders: from date, to date, shop id, shop code, then
            // the optional name pattern.
            int idx = 1;
            // from / to dates are expected in dd-MM-yyyy format
            ps.setString(idx++, getFromDate());
            ps.setString(idx++, getToDate());
            ps.setString(idx++, shopId);
            ps.setString(idx++, shopCode);
            if (salesmanName != null && !salesmanName.trim().isEmpty())
            {
                // The trimmed name is wrapped in % wildcards for a substring match, e.g. " ram "
                // becomes "%ram%".
                ps.setString(idx++, "%" + salesmanName.trim() + "%");
            }

            rs = ps.executeQuery();

            while (rs.next())
            {
                Map<String, String> row = new HashMap<String, String>();

                int salesmanId = rs.getInt("salesman_id");
                String salesmanNameValue = rs.getString("salesman_name");
                float salesmanCommission = rs.getFloat("total_commission");

                row.put("salesmanId", String.valueOf(salesmanId));
                row.put("salesmanName", salesmanNameValue);
                // Each row's commission is shown with two decimals, e.g. 1234.5 becomes "1234.50".
                row.put("totalCommission", String.format("%.2f", salesmanCommission));

                getCommissionList().add(row);
                // The grand total adds unrounded values, so it can differ in the last digit from
                // the sum of the displayed row figures.
                grandTotalCommission += salesmanCommission;
            }

            setTotalCommission(String.format("%.2f", grandTotalCommission));

        }
        catch (SQLException | IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Each close has its own try, so a failure closing one resource does not skip the
            // others.
            try
            {
                if (rs != null)
                {
                    rs.close();
                }
            }
            catch (Exception e)
            {
                // ignore
            }
            try
            {
                if (ps != null)
                {
                    ps.close();
                }
            }
            catch (Exception e)
            {
                // ignore
            }
            try
            {
                if (connection != null)
                {
                    connection.close();
                }
            }
            catch (Exception e)
            {
                // ignore
            }
        }

        return forward;
    }

    public void setSession(Map<String, Object> sessionMap)
    {
        this.sessionMap = (SessionMap<String, Object>) sessionMap;
    }

    public SessionMap<String, Object> getSessionMap()
    {
        return sessionMap;
    }

    public String getFromDate()
    {
        return fromDate;
    }

    public void setFromDate(String fromDate)
    {
        this.fromDate = fromDate;
    }

    public String getToDate()
    {
        return toDate;
    }

    public void setToDate(String toDate)
    {
        this.toDate = toDate;
    }

    public String getSalesmanName()
    {
        return salesmanName;
    }

    public void setSalesmanName(String salesmanName)
    {
        this.salesmanName = salesmanName;
    }

    public List<Map<String, String>> getCommissionList()
    {
        return commissionList;
    }

    public void setCommissionList(List<Map<String, String>> commissionList)
    {
        this.commissionList = commissionList;
    }

    public String getTotalCommission()
    {
        return totalCommission;
    }

    public void setTotalCommission(String totalCommission)
    {
        this.totalCommission = totalCommission;
    }
}
