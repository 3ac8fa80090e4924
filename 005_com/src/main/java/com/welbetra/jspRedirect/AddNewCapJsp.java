/*
 * Loads the data for the new-cap entry page. After a login check on the servlet session, it passes
 * the injected session map to LabelCapSchema.ensure. It then opens a connection to the database
 * named by the session's "db" entry and loads the customer options and existing cap rows for the
 * session's shop id and shop code. On success customerId is left blank. A SQL or IO failure
 * returns "error" with a combined message. The connection is closed on every path.
 */
package com.welbetra.jspRedirect;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.CapMasterDAO;
import com.welbetra.db.GetDBConnection;
import com.welbetra.utils.LabelCapSchema;
import com.welbetra.utils.PackingMasterOptions;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

/**
 * Opens the packing master entry page for a new cap record.
 */
public class AddNewCapJsp extends ActionSupport implements SessionAware {

	private static final long serialVersionUID = 1L;

	private HttpSession session;
	private SessionMap<String, Object> sessionMap;

	/**
	 * These empty defaults stay in place when loading fails, so the page receives empty
	 * collections rather than null.
	 */
	private Map<String, String> customerList = new LinkedHashMap<>();
	private List<CapMasterDAO> capMasterList = new ArrayList<>();
	private String customerId;

	@Override
	public String execute() {
		String result = "login";
		session = ServletActionContext.getRequest().getSession(false);
		// The login check reads the servlet session, while db, shopId and shopCode are read from
		// the map that Struts injects through setSession(Map).
		if (session == null || session.getAttribute("login") == null) {
			addActionMessage("Please Login First !!!");
			return "login";
		}
		Connection connection = null;
		String db = (String) getSessionMap().get("db");
		String shopId = (String) getSessionMap().get("shopId");
		String shopCode = (String) getSessionMap().get("shopCode");
		try {
			// This call runs before the connection opens. If it throws, connection stays null and
			// the finally block has nothing to close.
			LabelCapSchema.ensure(getSessionMap());
			connection = GetDBConnection.getDBConnection(db);
			setCustomerList(PackingMasterOptions.customerOptions(connection, shopId, shopCode));
			setCapMasterList(PackingMasterOptions.capRows(connection, shopId, shopCode));
			setCustomerId("");
			result = "success";
		} catch (SQLException sqlException) {
			result = "error";
			// The error text joins the vendor error code, the driver message and a fixed phrase
			// with " || ".
			this.addActionError(String.valueOf(sqlException.getErrorCode()) + " || " + sqlException.getMessage() + " || " + "Something Went Wrong!");
		} catch (IOException ioException) {
			result = "error";
			// String.valueOf turns a null message into the text "null" instead of failing.
			this.addActionError(String.valueOf(ioException.getMessage()) + " || " + ioException.getCause() + " || " + "Something Went Wrong!");
		} finally {
			if (connection != null) {
				try {
					connection.close();
				} catch (SQLException ignore) {}
			}
		}
		return result;
	}

	public HttpSession getSession() {
		return session;
	}

	public void setSession(HttpSession session) {
		this.session = session;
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

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}

	/**
	 * Struts calls this to inject the session. The cast assumes the injected map is a SessionMap.
	 */
	@Override
	public void setSession(Map<String, Object> map) {
		this.sessionMap = (SessionMap) map;
	}
}
