/*
 * Deletes a godown record for the logged-in shop from that shop's database, refusing when any
 * warehouse stock row for the godown still has positive quantity. Shop id, shop code and database
 * name come from the session and the godown id from the request, and each must be non-blank before
 * a connection is opened. The stock check and the delete run as two separate statements on one
 * connection, and every outcome is reported through action messages or errors.
 */
package com.welbetra.delete;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.db.GetDBConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class DeleteGodown extends ActionSupport implements SessionAware
{
    private static final long serialVersionUID = 1L;
    private SessionMap<String, Object> sessionMap;
    /**
     * Godown key supplied by the request, used both as warehouse_id in the stock check and as
     * godown_id in the delete.
     */
    private String godownId;
    private String godownCode;
    
    
    public String execute()
    {
        /*
         * Debug information
         */
        System.out.println("========== DELETE GODOWN ==========");
        System.out.println("SESSION MAP = " + getSessionMap());
        System.out.println("LOGIN = " + getSessionMap().get("login"));
        System.out.println("SHOP ID = " + getSessionMap().get("shopId"));
        System.out.println("SHOP CODE = " + getSessionMap().get("shopCode"));
        System.out.println("GODOWN ID = " + getGodownId());
        
        // Starts as LOGIN and is overwritten on each branch that gets past the login check.
        String result = LOGIN;
        
        if(getSessionMap() != null && getSessionMap().get("login") != null)
        {
            String shopId = (String) getSessionMap().get("shopId");
            String shopCode = (String) getSessionMap().get("shopCode");
            // Name of the shop database to connect to, passed to GetDBConnection.
            String db = (String) getSessionMap().get("db");
            
            if(shopId == null || shopId.trim().equals(""))
            {
                addActionError("Shop ID not found in session!");
                return ERROR;
            }
            
            if(shopCode == null || shopCode.trim().equals(""))
            {
                addActionError("Shop Code not found in session!");
                return ERROR;
            }
            
            if(db == null || db.trim().equals(""))
            {
                addActionError("Database not found in session!");
                return ERROR;
            }
            
            // Checked here as well as in validate, after the session values.
            if(godownId == null || godownId.trim().equals(""))
            {
                addActionError("Please select a godown to delete!");
                return ERROR;
            }
            
            Connection connection = null;
            PreparedStatement preparedStatement = null;
            ResultSet resultSet = null;
            
            try
            {
                connection = GetDBConnection.getDBConnection(db);
                
                // Check if godown has any stock in warehouse before deleting
                String checkStockSql = "SELECT COUNT(*) FROM warehouse_stock_master WHERE warehouse_id = ? AND in_stock_quantity > 0";
                // Counts rows for this godown with in_stock_quantity above zero; any such row
                // blocks the delete, while rows at zero or below do not.
                preparedStatement = connection.prepareStatement(checkStockSql);
                preparedStatement.setString(1, getGodownId());
                resultSet = preparedStatement.executeQuery();
                if(resultSet.next() && resultSet.getInt(1) > 0)
                {
                    addActionError("Cannot delete godown. It has stock in the warehouse!");
                    result = ERROR;
                    // Returning from inside try still runs finally, which closes the result set,
                    // statement and connection.
                    return result;
                }
                
                // Closed and nulled before the statement variable is reused, so the first
                // statement does not stay open and finally does not close the same objects twice.
                if(resultSet != null)
                {
                    resultSet.close();
                    resultSet = null;
                }
                if(preparedStatement != null)
                {
                    preparedStatement.close();
                    preparedStatement = null;
                }
                
                // Delete the godown
                String deleteSql = "DELETE FROM shop_godown_master WHERE godown_id = ? AND shop_id = ? AND shop_code = ?";
                // The delete matches on godown, shop id and shop code together, so a godown id
                // belonging to another shop affects zero rows.
                preparedStatement = connection.prepareStatement(deleteSql);
                preparedStatement.setString(1, getGodownId());
                preparedStatement.setString(2, shopId);
                preparedStatement.setString(3, shopCode);
                
                int k = preparedStatement.executeUpdate();
                // k is the affected row count, and one or more counts as success.
                if(k > 0)
                {
                    addActionMessage("Godown deleted successfully!");
                    result = SUCCESS;
                }
                else
                {
                    addActionError("Godown not found or already deleted!");
                    result = ERROR;
                }
            }
            catch(SQLException e)
            {
                result = ERROR;
                // Includes the driver's vendor error code and message in the page error.
                addActionError(e.getErrorCode() + " || " + e.getMessage() + " || Something Went Wrong!");
            }
            catch(Exception e)
            {
                result = ERROR;
                addActionError(e.getMessage() + " || Something Went Wrong!");
            }
            finally
            {
                // Each close has its own try so one failing close does not skip the others, and
                // close errors are ignored.
                if(resultSet != null)
                {
                    try
                    {
                        resultSet.close();
                    }
                    catch(SQLException e){}
                }
                if(preparedStatement != null)
                {
                    try
                    {
                        preparedStatement.close();
                    }
                    catch(SQLException e){}
                }
                if(connection != null)
                {
                    try
                    {
                        connection.close();
                    }
                    catch(SQLException e){}
                }
            }
        }
        else
        {
            addActionMessage("Please Logout and Login again!");
            result = LOGIN;
        }
        
        return result;
    }
    
    /**
     * Adds an error for a missing or blank godown id; under the usual Struts workflow interceptor,
     * any action error here sends the request to the input result instead of execute.
     */
    public void validate()
    {
        if(getGodownId() == null || getGodownId().trim().equals(""))
        {
            addActionError("Please select a godown to delete!");
        }
    }

    public String getGodownId()
    {
        return godownId;
    }

    public void setGodownId(String godownId)
    {
        this.godownId = godownId;
    }

    public String getGodownCode()
    {
        return godownCode;
    }

    public void setGodownCode(String godownCode)
    {
        this.godownCode = godownCode;
    }

    public SessionMap<String, Object> getSessionMap()
    {
        return sessionMap;
    }

    public void setSessionMap(SessionMap<String, Object> sessionMap)
    {
        this.sessionMap = sessionMap;
    }
    
    public void setSession(Map<String, Object> map)
    {
        this.sessionMap = (SessionMap<String, Object>) map;
    }
}
