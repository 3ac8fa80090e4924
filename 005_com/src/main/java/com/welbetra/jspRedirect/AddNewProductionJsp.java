/*
 * Prepares the form for entering a new production record. When the request has an existing HTTP
 * session carrying a "login" attribute, execute does the following: it stamps today's date, opens
 * a connection to the database named by the session map's "db" entry, calls LabelCapSchema.ensure,
 * fills the finished product, label and cap option maps through PackingMasterOptions using the
 * session's shopId and shopCode, and then sets the three selected ids to empty strings. Struts
 * supplies the session map through setSession(Map) before execute reads it. Success and error
 * become "mobile" for phone or tablet browsers; without a login the result is "login" with a
 * prompt.
 */
package com.welbetra.jspRedirect;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.db.GetDBConnection;
import com.welbetra.utils.LabelCapSchema;
import com.welbetra.utils.PackingMasterOptions;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class AddNewProductionJsp extends ActionSupport implements SessionAware
{
	private static final long serialVersionUID = 5592543072791668645L;
	private HttpSession session;
	private SessionMap<String, Object> sessionMap;
	private String productionDateTime;
	/**
	 * LinkedHashMap keeps entries in the order they are put, so options the loaders add are
	 * iterated in that same order.
	 */
	private Map<String, String> finishedProductList = new LinkedHashMap<>();
	private Map<String, String> labelList = new LinkedHashMap<>();
	private Map<String, String> capList = new LinkedHashMap<>();
	private String finishedProductId, labelId, capId;

	public String execute()
	{
		String result = "login";

		// getSession(false) yields null rather than creating a session, so a visitor with no
		// session goes to the login result.
		session = ServletActionContext.getRequest().getSession(false);
		if (session != null && session.getAttribute("login") != null)
		{
			Connection connection = null;
			PreparedStatement preparedStatement = null;
			ResultSet resultSet = null;

			String sql = "";
			String db = (String) getSessionMap().get("db");
			String shopId = (String) getSessionMap().get("shopId");
			String shopCode = (String) getSessionMap().get("shopCode");
			Date d = new Date();
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
			// The pattern gives a zero-padded day and month and a four-digit year joined by
			// hyphens; it is set before the database work, so the date is present even on the
			// error result.
			setProductionDateTime(dateFormat.format(d));

			try
			{
				// The one connection is shared by all three loaders and closed in the finally
				// block.
				connection = GetDBConnection.getDBConnection(db);
				LabelCapSchema.ensure(getSessionMap());
				PackingMasterOptions.loadFinishedProducts(connection, shopId, shopCode, getFinishedProductList());
				PackingMasterOptions.loadLabels(connection, shopId, shopCode, getLabelList());
				PackingMasterOptions.loadCaps(connection, shopId, shopCode, getCapList());
				// Reset to empty strings, overwriting any values bound from the request, so the
				// form starts with nothing selected in these properties.
				setFinishedProductId("");
				setLabelId("");
				setCapId("");
				result = "success";
			}
			catch (SQLException e)
			{
				result = "error";
				addActionError(e.getErrorCode() + " || " + e.getMessage() + " || Something Went Wrong!");
			}
			catch (IOException e)
			{
				result = "error";
				addActionError(e.getMessage() + " || " + e.getCause() + " || Something Went Wrong!");
			}
			finally
			{
				if (resultSet != null)
				{
					try
					{
						resultSet.close();
						resultSet = null;
					}
					catch (SQLException e)
					{
					}
				}
				if (preparedStatement != null)
				{
					try
					{
						preparedStatement.close();
						preparedStatement = null;
					}
					catch (SQLException e)
					{
					}
				}
				// Close failures are ignored so they cannot replace the result already chosen.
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
			addActionMessage("Please Login First !!!");
			result = "login";
		}
		// The login result is never rerouted; only success or error switch to the mobile view,
		// e.g. a User-Agent containing "iPhone" lowercases to include "iphone" and yields
		// "mobile".
		if (("success".equals(result) || "error".equals(result)) && isPhoneUserAgent())
		{
			result = "mobile";
		}
		return result;
	}

	private boolean isPhoneUserAgent()
	{
		String ua = ServletActionContext.getRequest().getHeader("User-Agent");
		if (ua == null)
		{
			return false;
		}
		ua = ua.toLowerCase();
		return ua.contains("android") || ua.contains("iphone") || ua.contains("ipad") || ua.contains("ipod");
	}

	public HttpSession getSession()
	{
		return session;
	}

	public void setSession(HttpSession session)
	{
		this.session = session;
	}

	public Map<String, String> getFinishedProductList()
	{
		return finishedProductList;
	}

	public void setFinishedProductList(Map<String, String> finishedProductList)
	{
		this.finishedProductList = finishedProductList;
	}

	public static long getSerialversionuid()
	{
		return serialVersionUID;
	}

	public String getProductionDateTime()
	{
		return productionDateTime;
	}

	public void setProductionDateTime(String productionDateTime)
	{
		this.productionDateTime = productionDateTime;
	}

	public String getFinishedProductId()
	{
		return finishedProductId;
	}

	public void setFinishedProductId(String finishedProductId)
	{
		this.finishedProductId = finishedProductId;
	}

	public Map<String, String> getLabelList()
	{
		return labelList;
	}

	public void setLabelList(Map<String, String> labelList)
	{
		this.labelList = labelList;
	}

	public Map<String, String> getCapList()
	{
		return capList;
	}

	public void setCapList(Map<String, String> capList)
	{
		this.capList = capList;
	}

	public String getLabelId()
	{
		return labelId;
	}

	public void setLabelId(String labelId)
	{
		this.labelId = labelId;
	}

	public String getCapId()
	{
		return capId;
	}

	public void setCapId(String capId)
	{
		this.capId = capId;
	}

	public SessionMap<String, Object> getSessionMap()
	{
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap)
	{
		this.sessionMap = sessionMap;
	}

	@Override
	public void setSession(Map<String, Object> map)
	{
		this.sessionMap = (SessionMap) map;
	}

}
