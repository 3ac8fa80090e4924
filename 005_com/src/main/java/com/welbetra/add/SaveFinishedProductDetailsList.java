/*
 * Saves the finished product recipe held in the session as finishedProductInfoList into
 * shop_finished_product_details_master. Inside one transaction it checks for existing rows of that
 * finished product for the shop, deletes them if there are any, reads the highest entry_id, and
 * batch-inserts one row per list entry with ids counting up from that value. It commits only when
 * the batch reports one result per entry, and otherwise rolls back. Login is checked on the raw
 * HttpSession, while the user name, shop and database name come from the Struts session map.
 */
package com.welbetra.add;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.FinishedProductInfoDAO;
import com.welbetra.db.GetDBConnection;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class SaveFinishedProductDetailsList extends ActionSupport implements SessionAware {

	private static final long serialVersionUID = -765646958895461503L;

	private HttpSession session;
	private SessionMap<String,Object> sessionMap;

	private List<FinishedProductInfoDAO> finishedProductInfoList;

	public String execute() {
		// Stays "login" only on the not-logged-in path; each handled path inside the try sets its
		// own value.
		String result = "login";

		// getSession(false) returns null instead of creating a session, so a request without one
		// is sent to login.
		session = ServletActionContext.getRequest().getSession(false);

		if (session != null && session.getAttribute("login") != null) {

			String userFullName = (String) getSessionMap().get("userFullName");
			String[] splittedUserFullName = new String[5];
			String userName = "";
			String shopId = "";
			String shopCode = "";

			try {
				// Keeps the first word as the entry_by name, e.g. "Store Admin" gives "Store"; a
				// null full name throws here and leaves userName null.
				splittedUserFullName = userFullName.split(" ");
				userName = splittedUserFullName[0];
			} catch (Exception e) {
				userName = userFullName;
			}

			shopId = (String) getSessionMap().get("shopId");
			shopCode = (String) getSessionMap().get("shopCode");

			// The list is read from the session on every call and must be present, since the loop
			// and the batch below iterate over it.
			setFinishedProductInfoList((List<FinishedProductInfoDAO>) getSessionMap().get("finishedProductInfoList"));

			// The ids of the last entry in the list identify the finished product
			String finishedProductId = "";
			String finishedProductCode = "";
			// An empty list leaves both ids empty, so the existence check finds nothing, the batch
			// inserts no rows, and zero counts match zero entries, which leads to a commit.
			for (FinishedProductInfoDAO finishedProductInfoDAO : getFinishedProductInfoList()) {
				finishedProductId = finishedProductInfoDAO.getFinishedProductId();
				finishedProductCode = finishedProductInfoDAO.getFinishedProductCode();
			}

			Connection connection = null;
			PreparedStatement preparedStatement = null;
			ResultSet resultSet = null;
			String sql = "";
			String db = "";
			db = (String) getSessionMap().get("db");
			try {
				Date d = new Date();
				SimpleDateFormat sf = new SimpleDateFormat("dd-MM-yyyy");
				String date = sf.format(d);

				int entryId = 1;

				connection = GetDBConnection.getDBConnection(db);
				// Auto-commit is off so the delete and all the inserts take effect together at
				// commit, or not at all.
				connection.setAutoCommit(false);

				boolean isFinishedProductAdded = false;

				sql = "SELECT * FROM shop_finished_product_details_master WHERE shop_id = ? AND shop_code = ? AND finished_product_id = ? AND finished_product_short_code = ?";
				preparedStatement = connection.prepareStatement(sql);
				preparedStatement.setString(1, shopId);
				preparedStatement.setString(2, shopCode);
				preparedStatement.setString(3, finishedProductId);
				preparedStatement.setString(4, finishedProductCode);

				resultSet = preparedStatement.executeQuery();

				// Only whether any row exists matters; the first row ends the loop.
				while (resultSet.next()) {
					isFinishedProductAdded = true;
					break;
				}

				// Closed and set to null at once so the variables can be reused and the finally
				// block does not close them a second time.
				if (resultSet != null) {
					resultSet.close();
					resultSet = null;
				}
				if (preparedStatement != null) {
					preparedStatement.close();
					preparedStatement = null;
				}

				// Existing rows for this finished product are removed so the saved list replaces
				// them instead of adding to them.
				if (isFinishedProductAdded) {
					PreparedStatement deletePSMT = null;
					sql = "DELETE FROM shop_finished_product_details_master WHERE shop_id = ? AND shop_code = ? AND finished_product_id = ? AND finished_product_short_code = ?";
					deletePSMT = connection.prepareStatement(sql);
					// shopId and finishedProductId are parsed to int here, so they must be numeric
					// text or Integer.parseInt throws NumberFormatException.
					deletePSMT.setInt(1, Integer.parseInt(shopId));
					deletePSMT.setString(2, shopCode);
					deletePSMT.setInt(3, Integer.parseInt(finishedProductId));
					deletePSMT.setString(4, finishedProductCode);
					deletePSMT.executeUpdate();
					if (deletePSMT != null) {
						deletePSMT.close();
						deletePSMT = null;
					}
				}

				// Reads the largest entry_id in the whole table, not per shop; FOR UPDATE locks
				// the row it reads until commit or rollback, so a concurrent save running the same
				// query waits for this transaction.
				sql = "SELECT entry_id FROM shop_finished_product_details_master ORDER BY entry_id DESC LIMIT 1 FOR UPDATE";
				preparedStatement = connection.prepareStatement(sql);

				resultSet = preparedStatement.executeQuery();

				// An empty table leaves entryId at 1, so the first row inserted gets 2.
				while (resultSet.next()) {
					entryId = resultSet.getInt(1);
					break;
				}

				if (resultSet != null) {
					resultSet.close();
					resultSet = null;
				}
				if (preparedStatement != null) {
					preparedStatement.close();
					preparedStatement = null;
				}

				// The '%d-%m-%Y' pattern in STR_TO_DATE must match the dd-MM-yyyy format used to
				// build date above.
				sql = "INSERT INTO shop_finished_product_details_master (entry_id,date_added,shop_id,shop_code,finished_product_id,finished_product_name_eng,finished_product_short_code,product_id,product_name_eng,product_short_code,product_quantity_required,entry_by) VALUES (?,STR_TO_DATE(?,'%d-%m-%Y'),?,?,?,?,?,?,?,?,?,?)";

				preparedStatement = connection.prepareStatement(sql);

				for (FinishedProductInfoDAO finishedProductInfoDAO : getFinishedProductInfoList()) {
					// Incremented before use: with a current maximum of 40 and three entries, the
					// rows get 41, 42 and 43.
					entryId++;
					preparedStatement.setInt(1, entryId);
					preparedStatement.setString(2, date);
					preparedStatement.setString(3, shopId);
					preparedStatement.setString(4, shopCode);
					preparedStatement.setString(5, finishedProductInfoDAO.getFinishedProductId());
					preparedStatement.setString(6, finishedProductInfoDAO.getFinishedProductName());
					preparedStatement.setString(7, finishedProductInfoDAO.getFinishedProductCode());
					preparedStatement.setString(8, finishedProductInfoDAO.getProductId());
					preparedStatement.setString(9, finishedProductInfoDAO.getProductName());
					preparedStatement.setString(10, finishedProductInfoDAO.getProductCode());
					preparedStatement.setFloat(11, finishedProductInfoDAO.getProductQuantity());
					preparedStatement.setString(12, userName);
					preparedStatement.addBatch();
				}

				// executeBatch returns one update count per queued statement.
				int[] rowInserted = preparedStatement.executeBatch();

				// Compares how many counts came back with how many entries there are, not the
				// values of the counts.
				if (getFinishedProductInfoList().size() == rowInserted.length) {
					result = "success";
					connection.commit();
					addActionMessage("Finished product details added successfully!");
				} else {
					result = "error";
					connection.rollback();
					addActionError("Finished product details not added! Please try again!");
				}
			} catch (SQLException e) {
				// The SQL error code and message are shown to the user.
				result = "error";
				addActionError("Finished Product Details Not Added! " + e.getErrorCode() + "|| " + e.getMessage());
			} catch (IOException e) {
				result = "error";
				addActionError("Finished Product Details Not Added! " + e.getMessage());
			} finally {
				// Each resource is closed on its own and close failures are ignored, so the
				// connection is still closed.
				if (resultSet != null) {
					try {
						resultSet.close();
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
			// Reported as an action message, not an action error.
			addActionMessage("Please Login First !!!");
			result = "login";
		}

		return result;
	}

	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}

	/**
	 * Struts calls this Map overload through SessionAware; the HttpSession overload below is a
	 * plain setter, and execute replaces that field with the request's session in any case.
	 */
	public void setSession(Map<String, Object> map) {
		sessionMap = (SessionMap<String, Object>) map;
	}

	public HttpSession getSession() {
		return session;
	}

	public void setSession(HttpSession session) {
		this.session = session;
	}

	public List<FinishedProductInfoDAO> getFinishedProductInfoList() {
		return finishedProductInfoList;
	}

	public void setFinishedProductInfoList(
			List<FinishedProductInfoDAO> finishedProductInfoList) {
		this.finishedProductInfoList = finishedProductInfoList;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
