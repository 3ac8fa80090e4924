/*
 * Adds entered quantities to one product's stock row for the logged-in shop. validate runs first:
 * it reads the shop settings to decide whether a second quantity applies, checks both quantities,
 * and confirms the product name exists through CheckAlreadyAvailable. execute then reads the
 * current in_stock_quantity and in_stock_quantity_2, adds the entered amounts, and writes both
 * back in one UPDATE keyed by product id, shop id and shop code. The db, shopId, shopCode, login
 * and shop_settings values all come from the session map that Struts injects through
 * setSession(Map).
 */
package com.welbetra.add;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.db.GetDBConnection;
import com.welbetra.resource.CheckAlreadyAvailable;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class AddProductToStock extends ActionSupport implements SessionAware {

	private static final long serialVersionUID = 6873323224759968604L;
	/**
	 * Filled in execute from the servlet request; it is not the Struts session map used by
	 * validate.
	 */
	private HttpSession session;
	private String productName;
	private Float quantity;
	private Float quantity2;
	/**
	 * Set only by validate from shop settings; when false, execute forces quantity2 to 0 so
	 * in_stock_quantity_2 is written back unchanged.
	 */
	private boolean addQuantity2;
	private SessionMap<String, Object> sessionMap;

	public String execute() throws IOException {

		String success = "login";

		// getSession(false) returns null instead of creating a session, so a visitor with no
		// session goes to the login branch.
		session = ServletActionContext.getRequest().getSession(false);

		if (session != null && session.getAttribute("login") != null) {

			Connection connection = null;

			PreparedStatement preparedStatement = null;

			ResultSet resultSet = null;

			String query = "";
			String db = (String) getSessionMap().get("db");
			try {

				String shopId = (String) getSessionMap().get("shopId");
				String shopCode = (String) getSessionMap().get("shopCode");
				// The product field is expected as id-name-code, e.g. "12-Rice-R01" gives id "12",
				// name "Rice", code "R01"; only the id is used in the queries.
				String[] productDetails = getProductName().split("-");
				String productId = productDetails[0];
				String productName = productDetails[1];
				String productCode = productDetails[2];

				// With the second quantity disabled, this makes the later addition to
				// in_stock_quantity_2 add nothing.
				if (!isAddQuantity2()) {
					setQuantity2(0f);
				}

				connection = GetDBConnection.getDBConnection(db);

				float presentQuatntity = 0;
				float updateQuantity = 0;
				float presentQuantity2 = 0;
				float updateQuantity2 = 0;

				query = "SELECT in_stock_quantity,in_stock_quantity_2 FROM shop_product_master WHERE product_id = ? AND shop_id = ? AND shop_code = ? ";

				preparedStatement = connection.prepareStatement(query);
				preparedStatement.setString(1, productId);
				preparedStatement.setString(2, shopId);
				preparedStatement.setString(3, shopCode);

				resultSet = preparedStatement.executeQuery();

				// If no row matches, both present values stay 0; the UPDATE below then matches no
				// row either, so i is 0 and the error branch runs.
				if (resultSet.next()) {
					presentQuatntity = resultSet.getFloat(1);
					presentQuantity2 = resultSet.getFloat(2);
				}

				// New totals are read-then-add, e.g. stored 10 plus entered 2.5 writes 12.5.
				updateQuantity = presentQuatntity + getQuantity();

				updateQuantity2 = presentQuantity2 + getQuantity2();

				// The statement and result set are closed here because the same variables are
				// reused for the UPDATE; the finally block still covers the case where an
				// exception comes first.
				if (resultSet != null) {
					resultSet.close();
					resultSet = null;
				}

				if (preparedStatement != null) {
					preparedStatement.close();
					preparedStatement = null;
				}

				query = "UPDATE shop_product_master SET in_stock_quantity = ?,in_stock_quantity_2 = ? WHERE product_id = ? AND shop_id = ? AND shop_code = ? ";

				preparedStatement = connection.prepareStatement(query);
				preparedStatement.setFloat(1, updateQuantity);
				preparedStatement.setFloat(2, updateQuantity2);
				preparedStatement.setString(3, productId);
				preparedStatement.setString(4, shopId);
				preparedStatement.setString(5, shopCode);

				// Row count of the UPDATE; any positive count is treated as success.
				int i = preparedStatement.executeUpdate();

				if (i > 0) {
					success = "success";
					addActionMessage("Stock Updated Successfully!");
					// Clearing the fields makes the returned page show an empty entry form after a
					// successful update.
					setProductName("");
					setQuantity(0f);
					setQuantity2(0f);
				} else {
					success = "error";
					addActionError("Stock not Added! Please try again!");
				}
			} catch (SQLException e) {
				success = "error";
				addActionError(e.getErrorCode() + " || " + e.getMessage() + " || Stock Not Added !!!");
			} catch (IOException e) {
				success = "error";
				addActionError(e.getMessage() + " || " + e.getCause() + " || Stock Not Added");
			} finally {
				if (resultSet != null) {
					try {
						resultSet.close();
						resultSet = null;
					} catch (SQLException e) {
					}
				}

				if (preparedStatement != null) {
					try {
						preparedStatement.close();
					} catch (SQLException e) {
					}
				}

				if (connection != null) {
					try {
						connection.close();
					} catch (SQLException e) {
					}
				}
			}
		} else {
			success = "login";
			addActionMessage("Please Login First !!!");
		}
		return success;
	}

	/**
	 * Runs before execute. It sets addQuantity2 from the add_quntity2 entry in shop_settings, and
	 * only the exact string TRUE enables it. A missing map or entry leaves it disabled.
	 */
	public void validate() {
		// Without a login, execute() returns the login message, so validation is skipped here.
		if (getSessionMap() == null || getSessionMap().get("login") == null) {
			return;
		}
		// Unchecked cast: shop_settings must have been stored in the session as a HashMap of
		// strings.
		@SuppressWarnings("unchecked")
		HashMap<String, String> settingMap = (HashMap<String, String>) getSessionMap().get("shop_settings");
	    if(settingMap != null && "TRUE".equals(settingMap.get("add_quntity2"))) {
	    	setAddQuantity2(true);
	    } else {
	    	setAddQuantity2(false);
	    }
		if (!hasActionErrors()) {
			// The first quantity must be strictly positive, while the second may be zero but not
			// negative.
			if (getQuantity() == null || getQuantity() <= 0) {
				addActionError("Please provide correct quantity!");
			}
		}
		
		if (isAddQuantity2()) {
			if (getQuantity2() == null || getQuantity2() < 0) {
				addActionError("Please provide 2nd quantity!");
			}
		}

		if (!hasActionErrors()) {

			String checkProductsData = "false";
			String[] errMsg = new String[2];
			CheckAlreadyAvailable maCheckAlreadyAvailable = new CheckAlreadyAvailable();
			// Looks up the name part (second dash-separated piece) in product_name_eng; only the
			// string "true" in the first returned element counts as found.
			errMsg = maCheckAlreadyAvailable.checkAvaibility("shop_product_master", "product_name_eng", "NA",
					getProductName().split("-")[1], sessionMap);
			checkProductsData = errMsg[0];
			if (!checkProductsData.equals("true")) {
				addActionError("Product name given not found ! Please provide correct product name !");
			}

		}
	}

	public HttpSession getSession() {
		return session;
	}

	public void setSession(HttpSession session) {
		this.session = session;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public Float getQuantity() {
		return quantity;
	}

	public void setQuantity(Float quantity) {
		this.quantity = quantity;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public boolean isAddQuantity2() {
		return addQuantity2;
	}

	public void setAddQuantity2(boolean addQuantity2) {
		this.addQuantity2 = addQuantity2;
	}

	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}

	/**
	 * Struts calls this with the session map before validate and execute; the cast requires the
	 * map to be a SessionMap.
	 */
	@Override
	public void setSession(Map<String, Object> map) {
		sessionMap = (SessionMap<String, Object>) map;

	}

	public Float getQuantity2() {
		return quantity2;
	}

	public void setQuantity2(Float quantity2) {
		this.quantity2 = quantity2;
	}

}
