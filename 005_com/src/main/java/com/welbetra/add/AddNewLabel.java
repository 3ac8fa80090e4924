/*
 * Struts 2 action that adds a label row to shop_label_master, tied to a customer of the shop in
 * the session, and reloads the customer dropdown and label list the page displays. validate checks
 * the form fields one at a time, then always opens a connection to refill those two lists so the
 * input page can redisplay them after a failed check, and rejects a label code already in use.
 * execute repeats the customer and duplicate-code checks against the database, inserts the row
 * with a new id, today's date and the user's first name, then reloads both lists.
 * LabelCapSchema.ensure is called before either method opens its connection.
 */
package com.welbetra.add;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.LabelMasterDAO;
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

public class AddNewLabel extends ActionSupport implements SessionAware
{
	private static final long serialVersionUID = 1L;

	private SessionMap<String, Object> sessionMap;
	/**
	 * Taken from the servlet request in execute and used only for the login check; the shop values
	 * still come from sessionMap.
	 */
	private HttpSession session;
	
	private String labelName;
	private String labelDetails;
	private String labelCode;
	private String customerId;
	
	/**
	 * Both lists start empty so the page can render before any load, and are replaced by the
	 * PackingMasterOptions results.
	 */
	private Map<String,String> customerList=new LinkedHashMap<String, String>();
	private List<LabelMasterDAO> labelMasterList=new ArrayList<LabelMasterDAO>();
	
	@Override
	public String execute() 
	{	
		String result="login";
		// getSession(false) does not create a session, so a request without one gets null here and
		// the login result.
		session=ServletActionContext.getRequest().getSession(false);
		if(session!=null && session.getAttribute("login")!=null)
		{
			String shopId=(String) getSessionMap().get("shopId");
			String shopCode=(String) getSessionMap().get("shopCode");
			String db=(String) getSessionMap().get("db");
			Connection connection=null;
			PreparedStatement preparedStatement=null;
			try 
			{
				LabelCapSchema.ensure(getSessionMap());
				connection=GetDBConnection.getDBConnection(db);
				// The customer id is checked by looking up its name; a null or blank name is
				// treated as an invalid selection, and the name found is stored in the row.
				String customerName=PackingMasterOptions.customerName(connection, shopId, shopCode, getCustomerId());
				if(customerName==null || customerName.trim().equals(""))
				{
					result="error";
					addActionError("Please select a valid customer!");
				}
				else if(PackingMasterOptions.labelCodeExists(connection, shopId, shopCode, getLabelCode().trim().toUpperCase()))
				{
					result="error";
					addActionError("Label code already exists!");
				}
				else
				{
					int newLabelId=GetNewIdForNewEntry.getNewIdForNewEntry("shop_label_master", "label_id", getSessionMap(), connection);
					// An id of 0 or less is replaced by 1, e.g. a returned 0 is stored as 1.
					if(newLabelId<=0){newLabelId=1;}
					String sql="INSERT INTO shop_label_master (label_id,shop_id,shop_code,label_name,label_details,label_code,customer_id,customer_name,add_date,entry_by) VALUES (?,?,?,?,?,?,?,?,STR_TO_DATE(?,'%d-%m-%Y'),?)";
					preparedStatement=connection.prepareStatement(sql);
					preparedStatement.setInt(1, newLabelId);
					preparedStatement.setString(2, shopId);
					preparedStatement.setString(3, shopCode);
					preparedStatement.setString(4, getLabelName().trim().toUpperCase());
					preparedStatement.setString(5, getLabelDetails()==null?"":getLabelDetails().trim().toUpperCase());
					preparedStatement.setString(6, getLabelCode().trim().toUpperCase());
					preparedStatement.setString(7, getCustomerId());
					preparedStatement.setString(8, customerName.trim().toUpperCase());
					// Today's date is formatted as dd-MM-yyyy to match the '%d-%m-%Y' pattern
					// STR_TO_DATE parses; changing one without the other breaks the date.
					preparedStatement.setString(9, new SimpleDateFormat("dd-MM-yyyy").format(new Date()));
					preparedStatement.setString(10, entryBy());
					int k=preparedStatement.executeUpdate();
					if(k>0)
					{
						result="success";
						addActionMessage("Label added successfully!");
						// On success the form fields are cleared so the page shows an empty form
						// for the next label.
						setLabelName("");
						setLabelDetails("");
						setLabelCode("");
						setCustomerId("");
					}
					else
					{
						result="error";
						addActionError("Label could not be added!");
					}
				}
				// Both lists are reloaded after every branch above, so the page shows the new
				// label, or keeps its lists after a customer or code error.
				setCustomerList(PackingMasterOptions.customerOptions(connection, shopId, shopCode));
				setLabelMasterList(PackingMasterOptions.labelRows(connection, shopId, shopCode));
			}
			catch (SQLException e) 
			{
				result="error";
				addActionError(e.getErrorCode()+" || "+e.getMessage()+" || Something Went Wrong!");
			}
			catch (IOException e) 
			{
				result="error";
				addActionError(e.getMessage()+" || "+e.getCause()+" || Something Went Wrong!");
			}
			finally
			{
				// Close errors are swallowed so they cannot replace the result already chosen.
				if(preparedStatement!=null){try{preparedStatement.close();}catch(SQLException e){}}
				if(connection!=null){try{connection.close();}catch(SQLException e){}}
			}
		}
		else
		{
			addActionMessage("Please Login First !!!");
			result="login";
		}
		return result;
	}

	@Override
	public void validate() 
	{
		// The field checks are chained by hasActionErrors, so at most one field message is added;
		// for example a 201-character name stops at 'too long' and the code is not checked.
		if(getLabelName()==null || getLabelName().trim().equals(""))
		{
			addActionError("Please provide label name!");
		}
		if(!hasActionErrors())
		{
			if(getLabelName().trim().length()>200)
			{
				addActionError("Label name is too long!");
			}
		}
		if(!hasActionErrors())
		{
			if(getLabelCode()==null || getLabelCode().trim().equals(""))
			{
				addActionError("Please provide label code!");
			}
			else
			{
				// Only inner spaces can fail here because the code is trimmed first: 'AB 12'
				// fails, while ' AB12 ' passes and execute stores it as 'AB12'.
				if(getLabelCode().trim().contains(" "))
				{
					addActionError("Label code should not contain spaces!");
				}
				else if(getLabelCode().trim().length()>50)
				{
					addActionError("Label code is too long!");
				}
			}
		}
		if(!hasActionErrors())
		{
			// Details are optional; null passes here and execute stores an empty string.
			if(getLabelDetails()!=null && getLabelDetails().trim().length()>500)
			{
				addActionError("Label details are too long!");
			}
		}
		if(!hasActionErrors())
		{
			if(getCustomerId()==null || getCustomerId().trim().equals(""))
			{
				addActionError("Please select customer!");
			}
		}	
		// Dropdown and list data are reloaded so the input page can be shown again
		Connection db=null;
		try
		{
			// This block runs even when a field check failed, because the input page needs the
			// lists; only the duplicate-code query is skipped then.
			LabelCapSchema.ensure(getSessionMap());
			db=GetDBConnection.getDBConnection((String)getSessionMap().get("db"));
			String shopId=(String)getSessionMap().get("shopId");
			String shopCode=(String)getSessionMap().get("shopCode");
			setCustomerList(PackingMasterOptions.customerOptions(db, shopId, shopCode));
			setLabelMasterList(PackingMasterOptions.labelRows(db, shopId, shopCode));
			// The code is looked up in the same trimmed, upper-cased form that execute stores.
			if(!hasActionErrors() && getLabelCode()!=null && PackingMasterOptions.labelCodeExists(db, shopId, shopCode, getLabelCode().trim().toUpperCase()))
			{
				addActionError("Label code already exists!");
			}
		}
		catch(SQLException e)
		{
			addActionError(e.getErrorCode()+" || "+e.getMessage()+" || Something Went Wrong!");
		}
		catch(IOException e)
		{
			addActionError(e.getMessage()+" || "+e.getCause()+" || Something Went Wrong!");
		}
		finally
		{
			if(db!=null){try{db.close();}catch(SQLException e){}}
		}
	}
	
	/**
	 * Returns the first space-separated word of userFullName, e.g. 'first last' gives 'first'; a
	 * missing name gives an empty string.
	 */
	private String entryBy()
	{
		String fullUserName=(String)getSessionMap().get("userFullName");
		if(fullUserName==null){return "";}
		try{return fullUserName.split(" ")[0];}catch(Exception e){return fullUserName;}
	}

	public String getLabelName() 
	{
		return labelName;
	}

	public void setLabelName(String labelName) 
	{
		this.labelName = labelName;
	}

	public String getLabelDetails() 
	{
		return labelDetails;
	}

	public void setLabelDetails(String labelDetails) 
	{
		this.labelDetails = labelDetails;
	}

	public String getLabelCode() 
	{
		return labelCode;
	}

	public void setLabelCode(String labelCode) 
	{
		this.labelCode = labelCode;
	}

	public String getCustomerId() 
	{
		return customerId;
	}

	public void setCustomerId(String customerId) 
	{
		this.customerId = customerId;
	}

	public Map<String, String> getCustomerList() 
	{
		return customerList;
	}

	public void setCustomerList(Map<String, String> customerList) 
	{
		this.customerList = customerList;
	}

	public List<LabelMasterDAO> getLabelMasterList() 
	{
		return labelMasterList;
	}

	public void setLabelMasterList(List<LabelMasterDAO> labelMasterList) 
	{
		this.labelMasterList = labelMasterList;
	}

	public SessionMap<String, Object> getSessionMap() 
	{
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap) 
	{
		this.sessionMap = sessionMap;
	}
	
	@Override @SuppressWarnings("unchecked")
	public void setSession(Map<String, Object> map)
	{
		// The framework supplies the session map; the cast expects the Struts SessionMap
		// implementation.
		this.sessionMap=(SessionMap<String, Object>)map;
	}
}
