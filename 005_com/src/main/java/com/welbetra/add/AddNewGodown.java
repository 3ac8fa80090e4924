/*
 * Struts 2 action that inserts one row into shop_godown_master for the shop held in the logged-in
 * session. The framework injects the session through setSession and the form fields through the
 * setters. validate checks those fields, including a lookup for a duplicate code, and in the
 * default interceptor stack any action error there returns the input result before execute runs.
 * execute then gets a new godown id, writes the trimmed, upper-cased fields with the shop id and
 * code from the session, and maps the outcome to the success, error or login result.
 */
package com.welbetra.add;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.db.GetDBConnection;
import com.welbetra.resource.CheckAlreadyAvailable;
import com.welbetra.resource.GetNewIdForNewEntry;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class AddNewGodown extends ActionSupport implements SessionAware
{
	private static final long serialVersionUID = 6208411094853732491L;
	/**
	 * Set by setSession; execute and validate read the login, shopId, shopCode and db entries from
	 * it.
	 */
	private SessionMap<String, Object> sessionMap;
	
	private String godownCode;
	private String godownName;
	private String godownAddress;
	
	@Override
	public String execute() 
	{	
		String result="login";
		// A missing session map or login entry leads to the login result without opening a
		// database connection.
		if(getSessionMap()!=null && getSessionMap().get("login")!=null)
		{
			String shopId=(String) getSessionMap().get("shopId");
			String shopCode=(String) getSessionMap().get("shopCode");
			
			Connection connection=null;
			PreparedStatement preparedStatement=null;
			ResultSet resultSet=null;
			String sql="";
			
			String db=(String) getSessionMap().get("db");
			
			try 
			{
				connection=GetDBConnection.getDBConnection(db);
				
				// A returned id of 0 is taken as failure, so nothing is inserted and the error
				// result is returned.
				int newGodownId=GetNewIdForNewEntry.getNewIdForNewEntry("shop_godown_master", "godown_id", getSessionMap(), connection);
				
				if(newGodownId!=0)
				{
				
					sql="INSERT INTO shop_godown_master (shop_id, shop_code, godown_id, godown_code, godown_name, godown_address) VALUES (?,?,?,?,?,?)";
					preparedStatement=connection.prepareStatement(sql);
					preparedStatement.setString(1, shopId);
					preparedStatement.setString(2, shopCode);
					preparedStatement.setInt(3, newGodownId);
					// Trimming and upper-casing here rely on validate having rejected null or
					// blank values; a code entered as ' gd01 ' is stored as 'GD01'.
					preparedStatement.setString(4, getGodownCode().trim().toUpperCase());
					preparedStatement.setString(5, getGodownName().trim().toUpperCase());
					preparedStatement.setString(6, getGodownAddress().trim().toUpperCase());
					// executeUpdate returns the affected row count, and a count of 0 is reported
					// as an error.
					int k=preparedStatement.executeUpdate();
					
					if (k>0) 
					{
						result="success";
						addActionMessage("Godown details added Successfully!");
					}
					else 
					{
						result="error";
						addActionError("Godown details not added! Please try again!");
					}
				}
				else 
				{
					result="error";
					addActionError("Godown details not added! Please try again!");
				}
				
			} catch (SQLException e) 
			{
				result="error";
				// The vendor error code is put in front of the message so that it shows on the
				// page.
				addActionError(e.getErrorCode()+" || "+e.getMessage()+" || Something Went Wrong !");
			}
			catch (Exception e) 
			{
				result="error";
				addActionError(e.getMessage()+" || Something Went Wrong !");
			}
			finally
			{
				// Each resource is closed in its own try, so a failure closing one still lets the
				// connection be closed; close errors are ignored.
				if(resultSet!=null)
				{
					try 
					{
						resultSet.close();
						resultSet=null;
					} catch (SQLException e) 
					{}
				}
				
				if(preparedStatement!=null)
				{
					try 
					{
						preparedStatement.close();
						preparedStatement=null;
					} catch (SQLException e) 
					{}
				}
				
				if(connection!=null)
				{
					try 
					{
						connection.close();
						connection=null;
					}
					catch (SQLException e) 
					{}
				}
			}
		}
		else
		{
			addActionMessage("Please Logout and Login again !");
			result="login";
		}
		
		return result;
	}

	@Override
	public void validate() 
	{
		if(getGodownCode()==null || getGodownCode().trim().equals("")) 
		{
			addActionError("Please provide godown code!");
		}
		
		// Each later check runs only if no error has been added, so the user sees one message at a
		// time.
		if(!hasActionErrors()) 
		{
			// The pattern matches any character other than a letter, digit or space: 'GD-01' is
			// rejected for the dash, while 'GD01' passes.
			Pattern p = Pattern.compile("[^A-Z0-9 ]",Pattern.CASE_INSENSITIVE);
		    Matcher m = p.matcher(getGodownCode().trim().toUpperCase());   
		    boolean res= m.find();
		    if(res)
		    {
		    	addActionError("Godown Code Cannot contain spaces and special characters!");
		    }
		}
		
		if(!hasActionErrors()) 
		{
			String isGodownAdded="false";
			String[] result=new String[2];
			String condition="NA";
			
			// result[0] holds the string 'true' when the code is found in the godown_code column
			// of shop_godown_master.
			result=new CheckAlreadyAvailable().checkAvaibility("shop_godown_master", "godown_code", condition, getGodownCode(), getSessionMap());
			isGodownAdded=result[0];
			
			if(isGodownAdded.equals("true")) 
			{
				addActionError("Godown with provided code is already added!");
			}
		}
		
		if(!hasActionErrors()) 
		{
			if(getGodownName()==null || getGodownName().trim().equals("")) 
			{
				addActionError("Please provide godown name!");
			}
		}
		
		if(!hasActionErrors()) 
		{
			if(getGodownAddress()==null || getGodownAddress().trim().equals("")) 
			{
				addActionError("Please provide godown address!");
			}
		}
	}

	public String getGodownCode() 
	{
		return godownCode;
	}

	public void setGodownCode(String godownCode) 
	{
		this.godownCode = godownCode;
	}

	public String getGodownName() 
	{
		return godownName;
	}

	public void setGodownName(String godownName) 
	{
		this.godownName = godownName;
	}

	public String getGodownAddress() 
	{
		return godownAddress;
	}

	public void setGodownAddress(String godownAddress) 
	{
		this.godownAddress = godownAddress;
	}

	public SessionMap<String, Object> getSessionMap() 
	{
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap) 
	{
		this.sessionMap = sessionMap;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void setSession(Map<String, Object> map)
	{
		// The framework supplies the session map; the cast expects the Struts SessionMap
		// implementation.
		this.sessionMap=(SessionMap<String, Object>)map;
	}

}
