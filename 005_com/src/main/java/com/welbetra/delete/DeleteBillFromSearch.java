/*
 * Deletes a saved bill for the logged-in shop and puts its sold quantities back into stock, all
 * inside one database transaction. The execute method reads the shop and database identifiers from
 * the session and looks up the customer from the decrypted key. It then reads the bill's product
 * lines, adds each quantity back through UpdateProductStockDetails, and deletes the product rows,
 * the composite sub-product rows, the bill header and any commission rows, in that order. All of
 * these steps share one connection with auto-commit off, so a failed stock update or delete calls
 * rollback, and only a run that reaches the end commits. Struts sets the bill number, bill type
 * and bill date before execute runs, and supplies the session through setSession.
 */
package com.welbetra.delete;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.BillProductInfoDAO;
import com.welbetra.cipher.EncryptionDecryption;
import com.welbetra.db.GetDBConnection;
import com.welbetra.update.UpdateProductStockDetails;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Map;

import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

/**
 * A Struts action whose request fields select one bill and whose customer fields are filled for
 * the result view.
 */
public class DeleteBillFromSearch extends ActionSupport implements SessionAware{
	private static final long serialVersionUID = 3673797192697533006L;
	/**
	 * Holds the session that Struts injects; execute reads the "login", "shopId", "shopCode" and
	 * "db" entries from it.
	 */
	private SessionMap<String,Object> sessionMap;
	private String billNumber;
	private String typeOfBill;
	private String fromDate;
	private String toDate;
	/**
	 * Carries an encrypted customer id in both directions: execute decrypts it for the lookup and
	 * then stores a freshly encrypted copy.
	 */
	private String key;
	private String custName;
	private String custMobile;
	/**
	 * Bill date as day-month-four-digit-year text; every query parses it with STR_TO_DATE and the
	 * '%d-%m-%Y' pattern, so any other layout matches no rows.
	 */
	private String dateAsStringType2;

	/**
	 * Returns "login" when there is no session or no login entry, otherwise "success" or "error",
	 * and adds action messages or errors explaining the outcome.
	 */
	public String execute() {
		String result = "login";
		if (getSessionMap() != null) {
			if (getSessionMap().get("login") != null) {
				Connection connection = null;
				PreparedStatement preparedStatement = null;
				ResultSet resultSet = null;
				int rowCount = 0;

				final String shopId = (String) getSessionMap().get("shopId");

				final String shopCode = (String) getSessionMap().get("shopCode");
				
				// The decrypted id is used in the customer query, and the key is written back
				// encrypted so the view receives an encrypted value again.
				String customerId = EncryptionDecryption.decrypt(getKey());
				setKey(EncryptionDecryption.encrypt(customerId));

				String sql = "";

				final String db = (String) getSessionMap().get("db");
				try {
					connection = GetDBConnection.getDBConnection(db);
					// Auto-commit is turned off so the stock additions and the deletes below stay
					// in one transaction until the explicit commit or rollback.
					connection.setAutoCommit(false);
						
					sql = "SELECT customer_name,mobile_number FROM shop_customer_master where shop_id = ? AND shop_code = ? AND customer_id = ?";
					preparedStatement = connection.prepareStatement(sql);
					preparedStatement.setString(1, shopId);
					preparedStatement.setString(2, shopCode);
					preparedStatement.setString(3, customerId);
					resultSet = preparedStatement.executeQuery();
					// The cursor moves to the last row so getRow gives the row count, and
					// beforeFirst rewinds it so the while loop can read from the start.
					resultSet.last();
					rowCount = resultSet.getRow();
					resultSet.beforeFirst();
					
					if (rowCount > 0) {
						result = "success";
						while (resultSet.next()) {
							setCustName(resultSet.getString(1));
							setCustMobile(resultSet.getString(2));
						}
					}else {
						result = "error";
						addActionError("Details Not Found !");
					}
					
					if (resultSet != null) {
						resultSet.close();
						resultSet = null;
					}
					if (preparedStatement != null) {
						preparedStatement.close();
						preparedStatement = null;
					}

					// The bill's product lines are read before anything is deleted, because these
					// rows supply the quantities that are returned to stock.
					sql = "SELECT product_id,product_name,sales_unit,sales_rate,product_quantity FROM shop_bill_product_info_master WHERE shop_id = ? AND shop_code = ? AND bill_number = ? AND bill_type = ? AND bill_date = STR_TO_DATE(?,'%d-%m-%Y') ";
					preparedStatement = connection.prepareStatement(sql);
					preparedStatement.setString(1, shopId);
					preparedStatement.setString(2, shopCode);
					preparedStatement.setString(3, getBillNumber());
					preparedStatement.setString(4, getTypeOfBill());
					preparedStatement.setString(5, getDateAsStringType2());
					resultSet = preparedStatement.executeQuery();
					resultSet.last();
					rowCount = resultSet.getRow();
					resultSet.beforeFirst();
					
					// With no matching product lines the method returns before any change has been
					// made, so there is nothing to roll back.
					if (rowCount <= 0) {
						result = "error";
						addActionError("Details Not Found! Please try Again!");
						return result;
					} else {
						BillProductInfoDAO billProductInfoDAO;
						ArrayList<BillProductInfoDAO> billedProductInfoList = new ArrayList<BillProductInfoDAO>();
						while (resultSet.next()) {
							billProductInfoDAO = new BillProductInfoDAO();
							billProductInfoDAO.setProductId(resultSet.getString(1));
							billProductInfoDAO.setProductName(resultSet.getString(2));
							billProductInfoDAO.setSalesUnit(resultSet.getString(3));
							billProductInfoDAO.setSalesRate(resultSet.getFloat(4));
							billProductInfoDAO.setQuantity(resultSet.getFloat(5));
							
							billedProductInfoList.add(billProductInfoDAO);
						}
						billProductInfoDAO = null;
						
						int productsListSizeStockUpdated = 0;
						final int productsListSize = billedProductInfoList.size();
						boolean addStockToCurrentStockResult = true;

						// Each product's quantity goes back to stock on the shared connection, and
						// the counter counts only the calls that returned true.
						for (BillProductInfoDAO dao : billedProductInfoList) {
							addStockToCurrentStockResult = UpdateProductStockDetails.addStockToCurrentStock(connection, getSessionMap(),
									dao.getProductId(), dao.getProductName(), dao.getQuantity());
							if (addStockToCurrentStockResult) {
								productsListSizeStockUpdated++;
							}
						}
						billedProductInfoList.clear();
						// The count comparison catches a failure in any earlier iteration, not
						// just the last one; for example, three products with two successful
						// updates give 2 against 3, so the stock changes are rolled back.
						if (addStockToCurrentStockResult
								&& productsListSizeStockUpdated == productsListSize) {
							addStockToCurrentStockResult = true;
						} else {
							connection.rollback();
							result = "error";
							addActionError(
									"Something went Wrong! Please try again! Error while bill product qty update!");
							return result;
						}

						if (preparedStatement != null) {
							preparedStatement.close();
							preparedStatement = null;
						}

						// The product rows are deleted only after all of their quantities were
						// restored, and deleting zero rows rolls back those stock additions.
						sql = "DELETE FROM shop_bill_product_info_master WHERE shop_id = ? AND shop_code = ? AND bill_number = ? AND bill_type = ? AND bill_date = STR_TO_DATE(?,'%d-%m-%Y') ";
						preparedStatement = connection.prepareStatement(sql);
						preparedStatement.setString(1, shopId);
						preparedStatement.setString(2, shopCode);
						preparedStatement.setString(3, getBillNumber());
						preparedStatement.setString(4, getTypeOfBill());
						preparedStatement.setString(5, getDateAsStringType2());
						int rowCountDeleted = preparedStatement.executeUpdate();
						if (rowCountDeleted > 0) {
							if (preparedStatement != null) {
								preparedStatement.close();
								preparedStatement = null;
							}
						} else {
							connection.rollback();
							result = "error";
							addActionError("Something went Wrong! Please try again! Error while bill product delete!");
							return result;
						}
						
						// Only bills whose type equals "COMPOSITE-BILL" have sub-product rows
						// whose quantities are also put back into stock.
						if("COMPOSITE-BILL".equals(getTypeOfBill())) {
							if (resultSet != null) {
								resultSet.close();
								resultSet = null;
							}
							sql = "SELECT product_id,product_quantity,product_quantity_2 FROM shop_bill_sub_product_info_master WHERE shop_id = ? AND shop_code = ? AND bill_number = ? AND bill_type = ? AND bill_date = STR_TO_DATE(?,'%d-%m-%Y') ";
							preparedStatement = connection.prepareStatement(sql);
							preparedStatement.setString(1, shopId);
							preparedStatement.setString(2, shopCode);
							preparedStatement.setString(3, getBillNumber());
							preparedStatement.setString(4, getTypeOfBill());
							preparedStatement.setString(5, getDateAsStringType2());
							resultSet = preparedStatement.executeQuery();	
							// The status starts as true, so a composite bill with no sub-product
							// rows skips the loop and goes straight to the sub-product delete.
							boolean subStockStatus = true;
							while (resultSet.next()) {
								// This overload of addStockToCurrentStock takes two quantity
								// columns, and the loop stops at the first false so that the
								// rollback below undoes everything done so far.
								subStockStatus = UpdateProductStockDetails.addStockToCurrentStock(connection, getSessionMap(), resultSet.getString(1), resultSet.getFloat(2),resultSet.getFloat(3));
								if(!subStockStatus) {
									break;
								}
							}
							if (resultSet != null) {
								resultSet.close();
								resultSet = null;
							}
							if (preparedStatement != null) {
								preparedStatement.close();
								preparedStatement = null;
							}
							if (subStockStatus) {
								sql = "DELETE FROM shop_bill_sub_product_info_master WHERE shop_id = ? AND shop_code = ? AND bill_number = ? AND bill_type = ? AND bill_date = STR_TO_DATE(?,'%d-%m-%Y') ";
								preparedStatement = connection.prepareStatement(sql);
								preparedStatement.setString(1, shopId);
								preparedStatement.setString(2, shopCode);
								preparedStatement.setString(3, getBillNumber());
								preparedStatement.setString(4, getTypeOfBill());
								preparedStatement.setString(5, getDateAsStringType2());
								// The affected-row count is not checked here, so deleting zero
								// sub-product rows still lets the method go on to the bill header
								// delete.
								preparedStatement.executeUpdate();	
								if (preparedStatement != null) {
									preparedStatement.close();
									preparedStatement = null;
								}
							}else {
								connection.rollback();
								result = "error";
								addActionError("Something went Wrong! Error while reversing sub product stock!");
								return result;
							}
						}

						// Delete bill info AFTER stock addition
						sql = "DELETE FROM shop_bill_info_master WHERE shop_id = ? AND shop_code = ? AND bill_number = ? AND bill_type = ? AND bill_date = STR_TO_DATE(?,'%d-%m-%Y') ";
						preparedStatement = connection.prepareStatement(sql);
						preparedStatement.setString(1, shopId);
						preparedStatement.setString(2, shopCode);
						preparedStatement.setString(3, getBillNumber());
						preparedStatement.setString(4, getTypeOfBill());
						preparedStatement.setString(5, getDateAsStringType2());
						// The header delete decides the outcome: a positive count leads to the
						// commit, and zero rolls back every stock addition and row delete made
						// above.
						int billDeletedCount = preparedStatement.executeUpdate();
						if (billDeletedCount > 0) {
							if (preparedStatement != null) {
								try { preparedStatement.close(); preparedStatement = null; } catch (Exception e) {}
							}

							// Delete any stored salesman commission for this bill
							try {
								// The placeholders follow this statement's column order, so the
								// date is bound fourth and the bill type fifth, unlike the other
								// deletes.
								String delComm = "DELETE FROM shop_salesman_commission WHERE shop_id=? AND shop_code=? AND bill_number=? AND bill_date=STR_TO_DATE(?,'%d-%m-%Y') AND bill_type=?";
								preparedStatement = connection.prepareStatement(delComm);
								preparedStatement.setString(1, shopId);
								preparedStatement.setString(2, shopCode);
								preparedStatement.setString(3, getBillNumber());
								preparedStatement.setString(4, getDateAsStringType2());
								preparedStatement.setString(5, getTypeOfBill());
								// Any exception from this delete is caught and ignored, so a bill
								// with no commission rows, or a failed commission delete, still
								// reaches the commit.
								try { preparedStatement.executeUpdate(); } catch (Exception e) {}
							} finally {
								if (preparedStatement != null) {
									try { preparedStatement.close(); preparedStatement = null; } catch (Exception e) {}
								}
							}

							// The commit is the only place where the restored stock and the
							// deleted rows become permanent.
							connection.commit();
							result = "success";
							addActionMessage("Bill Deleted Successfully!");
							
						} else {
							connection.rollback();
							result = "error";
							addActionError("Something went Wrong! Please try again! Error while bill delete!");
						}
					}
				} catch (SQLException e) {
					// These handlers only set the result and the message; no explicit rollback is
					// issued, and the connection is then closed in the finally block.
					result = "error";
					addActionError(e.getErrorCode() + " || " + e.getMessage() + " || Something Went Wrong !");
				} catch (Exception e) {
					result = "error";
					addActionError(e.getMessage() + " || Something Went Wrong !");
				}finally {
					// Each resource is closed separately, and close errors are swallowed so a
					// failure on one still lets the others close.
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
							preparedStatement = null;
						} catch (SQLException e) {
						}
					}
					if (connection != null) {
						try {
							connection.close();
							connection = null;
						} catch (SQLException e) {
						}
					}
				}
			} else {
				// A session that has no login entry is sent back to the login result with a
				// message.
				addActionMessage("Please Logout and Login again !");
				result = "login";
			}
		} else {
			addActionMessage("Please Logout and Login again !");
			result = "login";
		}
		return result;
	}

	public String getBillNumber() {
		return billNumber;
	}



	public void setBillNumber(String billNumber) {
		this.billNumber = billNumber;
	}



	public String getTypeOfBill() {
		return typeOfBill;
	}



	public void setTypeOfBill(String typeOfBill) {
		this.typeOfBill = typeOfBill;
	}



	public String getFromDate() {
		return fromDate;
	}



	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}



	public String getToDate() {
		return toDate;
	}



	public void setToDate(String toDate) {
		this.toDate = toDate;
	}



	public String getKey() {
		return key;
	}



	public void setKey(String key) {
		this.key = key;
	}



	/**
	 * Exposes the serialization constant through a static accessor.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}



	public String getCustName() {
		return custName;
	}



	public void setCustName(String custName) {
		this.custName = custName;
	}



	public String getCustMobile() {
		return custMobile;
	}



	public void setCustMobile(String custMobile) {
		this.custMobile = custMobile;
	}



	public String getDateAsStringType2() {
		return dateAsStringType2;
	}



	public void setDateAsStringType2(String dateAsStringType2) {
		this.dateAsStringType2 = dateAsStringType2;
	}



	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}



	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}



	/**
	 * Called by Struts through SessionAware before execute; the map is cast to SessionMap, so a
	 * different Map implementation would throw ClassCastException.
	 */
	public void setSession(Map<String, Object> map) {
		this.sessionMap = (SessionMap)map;

	}

}
