/*
 * Adds a tax entry (a name and a percentage) for the shop identified by the session, then shows
 * the shop's full tax list. Under the Struts validation workflow, validate() runs first. It
 * requires both fields and rejects a row that already has the same name and percentage for the
 * shop. execute() then confirms the login, takes the highest existing id_tax_table plus one as the
 * new id, inserts the row and reloads every tax row of the shop into taxList. Both methods read
 * shopId, shopCode and db from the injected sessionMap and open their own connection, closing it
 * in finally.
 */
package com.welbetra.add;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.TaxDAO;
import com.welbetra.db.GetDBConnection;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class AddNewTax extends ActionSupport implements SessionAware
{
	private static final long		serialVersionUID	= 4108681230226340561L;
	/**
	 * Set by execute() from the current request; it stays null if no HTTP session exists.
	 */
	private HttpSession				session;
	private String					taxName;
	private Float					taxPercentage;
	/**
	 * Starts empty and is filled only after a successful insert, so error results expose an empty
	 * list.
	 */
	private List<TaxDAO>			taxList				= new ArrayList<TaxDAO>();
	/**
	 * Injected through setSession(Map); it supplies the shopId, shopCode and db keys used by both
	 * methods.
	 */
	private SessionMap<String, Object>	sessionMap;

	@Override
	public String execute() throws Exception
	{
		String result = "login";
		// Passing false means no new session is created, so a request without one falls through to
		// the login result.
		session = ServletActionContext.getRequest().getSession(false);
		if (session != null)
		{
			if (session.getAttribute("login") != null)
			{
				String shopId = (String) getSessionMap().get("shopId");
				String shopCode = (String) getSessionMap().get("shopCode");
				// Get connection
				Connection connection = null;
				PreparedStatement preparedStatement = null;
				ResultSet resultSet = null;
				String sql = "";
				int i = 0;
				int newTaxId = 0;
				// The db session value selects which database GetDBConnection opens for this shop.
				String db = (String) getSessionMap().get("db");
				try

				{
					connection = GetDBConnection.getDBConnection(db);

					// Takes only the highest existing id for this shop; if that is 7, the new row
					// gets id 8.
					sql = "SELECT id_tax_table FROM shop_tax_table_master WHERE shop_id = ? AND shop_code = ? ORDER BY id_tax_table DESC LIMIT 1";
					preparedStatement = connection.prepareStatement(sql);
					preparedStatement.setString(1, shopId);
					preparedStatement.setString(2, shopCode);
					resultSet = preparedStatement.executeQuery();
					if (resultSet.next())
					{
						// A NULL id is handled separately, because getInt would return 0 for it
						// rather than signalling absence.
						if (resultSet.getString(1) != null)
						{
							newTaxId = resultSet.getInt(1) + 1;
						}
						else
						{
							newTaxId = 1;
						}
					}
					else
					{
						// A shop with no tax rows yet starts numbering at 1.
						newTaxId = 1;
					}

					// Closed here because both variables are reused for the insert and the reload
					// query.
					if (resultSet != null)
					{
						resultSet.close();
						resultSet = null;
					}
					if (preparedStatement != null)
					{
						preparedStatement.close();
						preparedStatement = null;
					}

					sql = "INSERT INTO shop_tax_table_master (id_tax_table,shop_id,shop_code,tax_name,taxpercentage) VALUES (?,?,?,?,?)";
					preparedStatement = connection.prepareStatement(sql);
					preparedStatement.setInt(1, newTaxId);
					preparedStatement.setString(2, shopId);
					preparedStatement.setString(3, shopCode);
					preparedStatement.setString(4, getTaxName());
					// setFloat unboxes the Float; validate() has already reported a null
					// percentage as an action error.
					preparedStatement.setFloat(5, getTaxPercentage());
					i = preparedStatement.executeUpdate();
					// executeUpdate returns the number of inserted rows, so only a count above
					// zero counts as success.
					if (i > 0)
					{
						// Serial numbers are display positions starting at 1, not database ids.
						int serial = 1;
						if (preparedStatement != null)
						{
							preparedStatement.close();
							preparedStatement = null;
						}

						// Ascending by percentage, so rows of 12.5 and 5.0 come back as serial 1 =
						// 5.0 and serial 2 = 12.5.
						sql = "SELECT tax_name,taxpercentage FROM shop_tax_table_master WHERE shop_id = ? AND shop_code = ? ORDER BY taxpercentage";
						preparedStatement = connection.prepareStatement(sql);
						preparedStatement.setString(1, shopId);
						preparedStatement.setString(2, shopCode);
						resultSet = preparedStatement.executeQuery();
						while (resultSet.next())
						{
							TaxDAO taxDAO = new TaxDAO();
							taxDAO.setSerial(serial + "");
							taxDAO.setTaxName(resultSet.getString(1));
							taxDAO.setTaxPercentage(resultSet.getFloat(2));
							getTaxList().add(taxDAO);
							serial = serial + 1;

						}
						result = "success";
						addActionMessage("New TAX Added Successfully !");

					}
					else
					{
						result = "error";
						addActionError("TAX not added !");
					}
				}
				catch (SQLException e)
				{
					result = "error";
					// Puts the vendor error code and message in front of the user-facing failure
					// text.
					addActionError(e.getErrorCode() + " || " + e.getMessage() + " || TAX Not Added !!!");
				}
				catch (IOException e)
				{
					result = "error";
					addActionError(e.getMessage() + " || " + e.getCause() + " || TAX Not Added !!!");
				}
				finally
				{
					// Runs on every path, including the one where the earlier close already set
					// resultSet to null.
					if (resultSet != null)
					{
						resultSet.close();
						resultSet = null;
					}
					if (preparedStatement != null)
					{
						try
						{
							preparedStatement.close();
							preparedStatement = null;
						}
						catch (SQLException ignore)
						{
						}
					}
					if (connection != null)
					{
						try
						{
							connection.close();
							connection = null;
						}
						catch (SQLException e)
						{

						}
					}
				}

			}
			else
			{
				// A session without the login attribute is sent to the login result, the same as a
				// missing session.
				addActionMessage("Please Login First !!!");
				result = "login";
			}
		}
		else
		{
			addActionMessage("Please Login First !!!");
			result = "login";
		}

		return result;
	}

	/**
	 * Stops at the first failing check, because each later check runs only while hasActionErrors()
	 * is false. A database failure also becomes an action error, which keeps execute() from
	 * running.
	 */
	@Override
	public void validate()
	{
		String shopId = (String) getSessionMap().get("shopId");
		String shopCode = (String) getSessionMap().get("shopCode");
		if (getTaxName() == null || getTaxName().equals(""))
		{
			addActionError("Please provide TAX Name !");
		}
		if (!hasActionErrors())
		{
			if (getTaxPercentage() == null || getTaxPercentage().equals(""))
			{
				addActionError("Please provide appropriate percentage value !");
			}
		}
		if (!hasActionErrors())
		{
			// Get connection
			Connection connection = null;
			PreparedStatement preparedStatement = null;
			ResultSet resultSet = null;
			String sql = "";
			String db = (String) getSessionMap().get("db");

			try

			{
				connection = GetDBConnection.getDBConnection(db);
				// A duplicate needs both the same name and the same percentage for this shop, so
				// one name can appear with different percentages.
				sql = "SELECT * FROM shop_tax_table_master WHERE tax_name=? AND taxpercentage =? AND shop_id = ? AND shop_code = ? ";
				preparedStatement = connection.prepareStatement(sql);
				preparedStatement.setString(1, getTaxName());
				preparedStatement.setFloat(2, getTaxPercentage());
				preparedStatement.setString(3, shopId);
				preparedStatement.setString(4, shopCode);
				resultSet = preparedStatement.executeQuery();
				if (resultSet.next())
				{
					// Clears the form fields for redisplay; the percentage is reset to 0 rather
					// than null.
					addActionError(getTaxName() + " is already added !");
					setTaxName("");
					setTaxPercentage((float) 0);
				}

			}
			catch (SQLException e)
			{
				addActionError(e.getErrorCode() + " || " + e.getMessage());
			}
			catch (IOException e)
			{
				addActionError(e.getMessage() + " || " + e.getCause());
			}
			finally
			{

				if (resultSet != null)
				{
					try
					{
						resultSet.close();
					}
					catch (SQLException ignore)
					{
					}
				}
				if (preparedStatement != null)
				{
					try
					{
						preparedStatement.close();
					}
					catch (SQLException ignore)
					{
					}
				}
				if (connection != null)
				{
					try
					{
						connection.close();
					}
					catch (SQLException e)
					{

					}
				}
			}
		}
	}

	public HttpSession getSession()
	{
		return session;
	}

	public void setSession(HttpSession session)
	{
		this.session = session;
	}

	public String getTaxName()
	{
		return taxName;
	}

	public void setTaxName(String taxName)
	{
		this.taxName = taxName;
	}

	public Float getTaxPercentage()
	{
		return taxPercentage;
	}

	public void setTaxPercentage(Float taxPercentage)
	{
		this.taxPercentage = taxPercentage;
	}

	public static long getSerialversionuid()
	{
		return serialVersionUID;
	}

	public List<TaxDAO> getTaxList()
	{
		return taxList;
	}

	public void setTaxList(List<TaxDAO> taxList)
	{
		this.taxList = taxList;
	}

	public SessionMap<String, Object> getSessionMap()
	{
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap)
	{
		this.sessionMap = sessionMap;
	}

	/**
	 * The SessionAware callback; the cast throws ClassCastException if the framework passes a map
	 * that is not a SessionMap.
	 */
	@Override
	public void setSession(Map<String, Object> map)
	{
		sessionMap = (SessionMap<String, Object>) map;
	}
}
