/*
 * Builds an employee's salary ledger for a date range, as a Struts action. It checks the session
 * for a login and decrypts the key into an employee id. It then reads the opening balance and
 * totals the payments and calculated salaries dated before fromDate. Next it loads the payments
 * and salary periods inside the range, merges them into one list sorted by date, and walks that
 * list keeping a running due amount. Every query is scoped by shopId and shopCode from the session
 * map, and the session's db value picks the connection. The returned string selects the login,
 * success or error result, and the view reads the figures through the getters.
 */
package com.welbetra.report;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.EmployeeAccountDetailsDAO;
import com.welbetra.cipher.EncryptionDecryption;
import com.welbetra.db.GetDBConnection;
import com.welbetra.utils.GetEmpoyeeDetailsById;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class ViewEmployeeAccountDetails extends ActionSupport implements SessionAware
{
	private static final long serialVersionUID = -7753667789346409584L;
	/**
	 * Set through setSession(Map) from the SessionAware contract; execute reads shopId, shopCode
	 * and db from it, so it must be set before execute runs.
	 */
	private SessionMap<String, Object> sessionMap;
	/**
	 * Holds the HTTP request session fetched with getSession(false), so no new session is created;
	 * a request without one goes to the login result.
	 */
	private HttpSession session;
	
	/**
	 * Encrypted employee id from the request; execute decrypts it before any query uses it.
	 */
	private String key;
	private String employeeName;
	private String employeeMobile;
	private String defaultValue;
	
	/**
	 * Both dates are strings read by STR_TO_DATE with '%d-%m-%Y', so they must be day-month-year
	 * with dashes or the comparisons will not match the intended rows.
	 */
	private String fromDate;
	private String toDate;
	
	private Float totalSalaryAmountBeforeDate;
	private Float totalSalaryPaidBeforeDate;
	private Float totalUnpaidSalaryAmountBeforeDate;
	
	private Float totalSalaryAmountAllTheTime;
	private Float totalSalaryAmountPaidAllTheTime;
	private Float totalUnpaidAmountAllTheTime;
	
	private List<EmployeeAccountDetailsDAO> employeeAccountDetailsList = new ArrayList<EmployeeAccountDetailsDAO>();
	private List<EmployeeAccountDetailsDAO> employeeAccountDetailsSortedList = new ArrayList<EmployeeAccountDetailsDAO>();
	
	/**
	 * After execute reads the opening balance, at most one of these two is non-zero: an ADVANCE
	 * row fills employeeBalanceAdvance and any other type fills employeeBalancePending.
	 */
	private Float employeeBalancePending = 0f;
	private Float employeeBalanceAdvance = 0f;
	
	private String opeingBalancUpdatedBy;
	private String opeingBalanceUpdateDate;
	
	/**
	 * Returns "login" when there is no session or login attribute, "error" when a row fails or an
	 * exception is caught, and "success" once the ledger is built.
	 */
	public String execute()
	{
		String returnValue = "login";
		session = ServletActionContext.getRequest().getSession(false);
		if(session != null && session.getAttribute("login")!=null)
		{
			String shopId = ((String) this.getSessionMap().get("shopId"));
			String shopCode = ((String) this.getSessionMap().get("shopCode"));

			// Every query below binds this decrypted id, never the raw key.
			String employeeId = EncryptionDecryption.decrypt(getKey());
			
			Connection dbConnection = null;
			PreparedStatement prepStmt = null;
			ResultSet rs = null;
			String sql="";
			String db = ((String) this.getSessionMap().get("db"));
			try
			{
				dbConnection = GetDBConnection.getDBConnection(db);

				PreparedStatement getPendingAdvBalPSMT = null;
				ResultSet getPendingAdvBalRs = null;
				// Only the first matching row is read; when there is no row, both balances are
				// zeroed.
				String getPendingAdvBalSQL = "SELECT opening_bal_type,opening_balance_amount FROM shop_employee_salary_details WHERE employee_id = ? AND shop_id = ? AND shop_code = ? ";
				getPendingAdvBalPSMT = dbConnection.prepareStatement(getPendingAdvBalSQL);
				getPendingAdvBalPSMT.setString(1, employeeId);
				getPendingAdvBalPSMT.setString(2, shopId);
				getPendingAdvBalPSMT.setString(3, shopCode);
				getPendingAdvBalRs = getPendingAdvBalPSMT.executeQuery();

				if(getPendingAdvBalRs.next())
				{
					// Any opening_bal_type other than ADVANCE is treated as an amount still owed
					// to the employee.
					if(getPendingAdvBalRs.getString(1).equals("ADVANCE")) {
						setEmployeeBalanceAdvance(getPendingAdvBalRs.getFloat(2));
						setEmployeeBalancePending(0.0f);
					}
					else {
						setEmployeeBalanceAdvance(0.0f);
						setEmployeeBalancePending(getPendingAdvBalRs.getFloat(2));
					}
				}

				else {
					setEmployeeBalanceAdvance(0.0f);
					setEmployeeBalancePending(0.0f);
				}


				// These are closed here because the finally block only closes rs, prepStmt and the
				// connection.
				if(getPendingAdvBalRs != null)
				{
					getPendingAdvBalRs.close();
					getPendingAdvBalRs = null;
				}
				if(getPendingAdvBalPSMT != null)
				{
					getPendingAdvBalPSMT.close();
					getPendingAdvBalPSMT = null;
				}

				// SUM yields one row holding NULL when no payment matches, so the null test below
				// maps that case to zero.
				sql = "SELECT SUM(payment_amount) FROM shop_employee_payment_details WHERE employee_id = ? and payment_date < STR_TO_DATE(?, '%d-%m-%Y') AND shop_id = ? AND shop_code = ? ";
				prepStmt = dbConnection.prepareStatement(sql);
				prepStmt.setString(1, employeeId);
				prepStmt.setString(2, getFromDate());
				prepStmt.setString(3,shopId);
				prepStmt.setString(4, shopCode);
				rs = prepStmt.executeQuery();//setTotalSalaryPaidBeforeDate
				if(rs.next())
				{
					if(rs.getString(1)!=null)
						setTotalSalaryPaidBeforeDate(rs.getFloat(1));
					else
						setTotalSalaryPaidBeforeDate(0.0f);
				}

				else {
					setTotalSalaryPaidBeforeDate(0.0f);
				}

				if(rs != null)
				{
					rs.close();
					rs = null;
				}
				if(prepStmt != null)
				{
					prepStmt.close();
					prepStmt = null;
				}

				float floatSalaryAmt = 0f;
				float totalPaidAmt = getTotalSalaryPaidBeforeDate();
				float totalSalaryAmountBeforeDate = 0f;
				// Every calculation whose period ended before fromDate is summed in Java, one row
				// at a time.
				sql = "SELECT total_calculated_salary_amount FROM shop_employee_salary_calculation_details WHERE employee_id = ? AND salary_to_date < STR_TO_DATE(?, '%d-%m-%Y') AND shop_id = ? AND shop_code = ? ";
				prepStmt = dbConnection.prepareStatement(sql);
				prepStmt.setString(1, employeeId);
				prepStmt.setString(2, getFromDate());
				prepStmt.setString(3,shopId);
				prepStmt.setString(4, shopCode);
				rs = prepStmt.executeQuery();//setTotalSalaryAmountBeforeDate
				while(rs.next())
				{
					// A failure reading one row records an action error but lets the loop go on;
					// any such error then skips the ledger and leads to the error result.
					try
					{
						floatSalaryAmt = rs.getFloat(1);
						totalSalaryAmountBeforeDate = totalSalaryAmountBeforeDate+floatSalaryAmt;
					}

					catch(Exception ex)
					{
						addActionError("One Of the Entry invoice could not be processed!");
					}
				}

				if(!hasActionErrors())
				{
					setTotalSalaryAmountBeforeDate(totalSalaryAmountBeforeDate);

					if(rs != null)
					{
						rs.close();
						rs = null;
					}
					if(prepStmt != null)
					{
						prepStmt.close();
						prepStmt = null;
					}

					// BETWEEN includes both end dates, so payments made on fromDate or toDate are
					// listed.
					sql = "SELECT entry_id,employee_id,DATE_FORMAT(payment_date, '%d/%m/%Y'),"
							+ "payment_amount,payment_details FROM shop_employee_payment_details WHERE employee_id = ?"
							+ "AND (payment_date BETWEEN STR_TO_DATE(?, '%d-%m-%Y') AND STR_TO_DATE(?, '%d-%m-%Y')) AND shop_id = ? AND shop_code = ? ";
					prepStmt = dbConnection.prepareStatement(sql);
					prepStmt.setString(1, employeeId);
					prepStmt.setString(2, getFromDate());
					prepStmt.setString(3, getToDate());
					prepStmt.setString(4,shopId);
					prepStmt.setString(5, shopCode);
					rs = prepStmt.executeQuery();
					while(rs.next())
					{
						// The row date comes back as dd/MM/yyyy text and is parsed into a Date so
						// the merged list can be sorted; a parse failure lands in the
						// ParseException catch.
						Date entryDateDB = new SimpleDateFormat("dd/MM/yyyy").parse(rs.getString(3));
						EmployeeAccountDetailsDAO dao = new EmployeeAccountDetailsDAO();
						// The entry id is encrypted before it reaches the view.
						dao.setEntryId(EncryptionDecryption.encrypt(rs.getString(1)));
						dao.setDate(rs.getString(3));
						dao.setEntryDate(entryDateDB);
						// Payment rows keep the paid sum in amount and zero in salaryAmount;
						// salary rows below do the reverse, and the running loop reads the field
						// that matches amountType.
						dao.setSalaryAmount(0.0f);
						dao.setAmount(rs.getFloat(4));
						dao.setAmountType("PAYMENT");
						dao.setDueAmount(0f);
						dao.setComments(rs.getString(5));
						dao.setSalaryFromDate("-");
						dao.setSalaryToDate("-");
						employeeAccountDetailsList.add(dao);
					}

					if(rs != null)
					{
						rs.close();
						rs = null;
					}
					if(prepStmt != null)
					{
						prepStmt.close();
						prepStmt = null;
					}

					// Salary periods are chosen by their end date, and entryDate is that end date,
					// so each period sorts by when it ended.
					sql = "SELECT entry_id,DATE_FORMAT(salary_from_date,'%d/%m/%Y'),DATE_FORMAT(salary_to_date,'%d/%m/%Y'),total_calculated_salary_amount,comments"
							+ " FROM shop_employee_salary_calculation_details WHERE employee_id = ? AND (salary_to_date BETWEEN STR_TO_DATE(?, '%d-%m-%Y') AND STR_TO_DATE(?, '%d-%m-%Y')) AND shop_id = ? AND shop_code = ? ";
					prepStmt = dbConnection.prepareStatement(sql);
					prepStmt.setString(1, employeeId);
					prepStmt.setString(2, getFromDate());
					prepStmt.setString(3, getToDate());
					prepStmt.setString(4,shopId);
					prepStmt.setString(5, shopCode);
					rs = prepStmt.executeQuery();
					while(rs.next())
					{
						Date entryDateDB = new SimpleDateFormat("dd/MM/yyyy").parse(rs.getString(3));
						EmployeeAccountDetailsDAO dao = new EmployeeAccountDetailsDAO();
						dao.setEntryId(EncryptionDecryption.encrypt(rs.getString(1)));
						// Shown as the from date, then " - TO -", then the to date.
						dao.setDate(rs.getString(2)+" - TO -"+rs.getString(3));
						dao.setSalaryFromDate(rs.getString(2));
						dao.setSalaryToDate(rs.getString(3));
						dao.setEntryDate(entryDateDB);
						dao.setSalaryAmount(rs.getFloat(4));
						dao.setAmount(0.0f);
						dao.setAmountType("SALARY");
						dao.setComments(rs.getString(5));
						dao.setDueAmount(0f);
						employeeAccountDetailsList.add(dao);
					}

					if(!hasActionErrors())
					{
						// Sorts ascending by entryDate in place. Collections.sort is stable, so on
						// equal dates payments stay ahead of salary rows because they were added
						// first.
						Collections.sort(getEmployeeAccountDetailsList(), new Comparator<EmployeeAccountDetailsDAO>() 
						{     

							@Override
							public int compare(EmployeeAccountDetailsDAO o1, EmployeeAccountDetailsDAO o2) 
							{
								if(o1.getEntryDate() != null && o2.getEntryDate() != null)
									return o1.getEntryDate().compareTo(o2.getEntryDate());
								else
									return 0;
							}
						});



						// Example: 10000 calculated and 8000 paid before fromDate gives a due of
						// 2000. An advance of 500 starts the ledger at 1500, and a pending balance
						// of 500 starts it at 2500.
						float dueAmountBeforeDates = getTotalSalaryAmountBeforeDate() - getTotalSalaryPaidBeforeDate();
						float currentSalaryAmtDue = 0f;
						setTotalUnpaidSalaryAmountBeforeDate(dueAmountBeforeDates);

						if(getEmployeeBalanceAdvance() > 0f) {
							currentSalaryAmtDue = dueAmountBeforeDates - getEmployeeBalanceAdvance();
						}

						else if(getEmployeeBalancePending() > 0f) {
							currentSalaryAmtDue = dueAmountBeforeDates + getEmployeeBalancePending();
						}

						else {
							currentSalaryAmtDue = dueAmountBeforeDates;
						}

						// Each row's dueAmount is the balance after that row. Example: starting at
						// 1500, a salary of 3000 gives 4500, and a following payment of 4000 gives
						// 500.
						for(EmployeeAccountDetailsDAO accountDao : getEmployeeAccountDetailsList())
						{
							if(accountDao.getAmountType().equals("SALARY") ) {
								accountDao.setDueAmount(currentSalaryAmtDue + accountDao.getSalaryAmount());
								currentSalaryAmtDue = currentSalaryAmtDue + accountDao.getSalaryAmount();
							}

							else if(accountDao.getAmountType().equals("PAYMENT")) {
								accountDao.setDueAmount(currentSalaryAmtDue - accountDao.getAmount() );
								currentSalaryAmtDue = currentSalaryAmtDue - accountDao.getAmount();
							}
						}

						returnValue = "success";
					}

					else
					{
						returnValue = "error";
					}
				}
				else
					returnValue = "error";

				// Runs on the error path as well, while the connection is still open, so the name
				// and mobile are filled whenever the queries reach this point.
				HashMap<String,String> employeeDetails =  GetEmpoyeeDetailsById.getEmployeeDetails(employeeId, getSessionMap(), dbConnection);// Fetching the Employee Details.
				setEmployeeName(employeeDetails.get("EMPLOYEENAMEENG"));
				setEmployeeMobile(employeeDetails.get("EMPLOYEEMOBNUM"));

			}
			catch(ParseException pe)
			{
				// Each catch sets the error result and keeps the failure text as an action error
				// for the view.
				returnValue = "error";
				addActionError(pe.getMessage()+" || DETAILS NOT FOUND !" );
			}

			catch(SQLException e)
			{
				returnValue = "error";
				// The SQL error code is placed in front of the message.
				addActionError(e.getErrorCode()+" || "+e.getMessage()+" || DETAILS NOT FOUND !" );
			}

			catch(IOException e)
			{
				returnValue = "error";
				addActionError(e.getMessage()+" || "+e.getCause() +" || DETAILS NOT FOUND !");
			}
			finally
			{
				// Closes whatever is still open, ignoring close failures so that the connection
				// close is still attempted.
				if(rs != null)
				{
					try {
						rs.close();
						rs = null;
					} catch (SQLException e) {
					}

				}
				if(prepStmt != null)
				{
					try {
						prepStmt.close();
						prepStmt = null;
					} catch (SQLException e) {
					}
				}
				if(dbConnection != null)
				{
					try {
						dbConnection.close();
						dbConnection = null;
					} catch (SQLException e) {
					}

				}
			}
		}

		else {
			// Reached when there is no session or it lacks the login attribute.
			addActionMessage("Please Login First !!!");
			returnValue = "login";
		}
		return returnValue;
	}

	public HttpSession getSession() {
		return session;
	}

	/**
	 * Overload taking an HttpSession; the Map overload further down is the one SessionAware uses.
	 */
	public void setSession(HttpSession session) {
		this.session = session;
	}

	public String getKey() {
		return key;
	}


	public void setKey(String key) {
		this.key = key;
	}


	public String getEmployeeName() {
		return employeeName;
	}

	public void setEmployeeName(String employeeName) {
		this.employeeName = employeeName;
	}

	public String getEmployeeMobile() {
		return employeeMobile;
	}

	public void setEmployeeMobile(String employeeMobile) {
		this.employeeMobile = employeeMobile;
	}

	/**
	 * Set during execute before the ledger step unboxes it; it stays null if execute stops before
	 * that point.
	 */
	public Float getTotalSalaryAmountBeforeDate() {
		return totalSalaryAmountBeforeDate;
	}

	public void setTotalSalaryAmountBeforeDate(Float totalSalaryAmountBeforeDate) {
		this.totalSalaryAmountBeforeDate = totalSalaryAmountBeforeDate;
	}

	public Float getTotalSalaryPaidBeforeDate() {
		return totalSalaryPaidBeforeDate;
	}

	public void setTotalSalaryPaidBeforeDate(Float totalSalaryPaidBeforeDate) {
		this.totalSalaryPaidBeforeDate = totalSalaryPaidBeforeDate;
	}

	public Float getTotalUnpaidSalaryAmountBeforeDate() {
		return totalUnpaidSalaryAmountBeforeDate;
	}

	public void setTotalUnpaidSalaryAmountBeforeDate(
			Float totalUnpaidSalaryAmountBeforeDate) {
		this.totalUnpaidSalaryAmountBeforeDate = totalUnpaidSalaryAmountBeforeDate;
	}

	public Float getTotalSalaryAmountAllTheTime() {
		return totalSalaryAmountAllTheTime;
	}

	public void setTotalSalaryAmountAllTheTime(Float totalSalaryAmountAllTheTime) {
		this.totalSalaryAmountAllTheTime = totalSalaryAmountAllTheTime;
	}

	public Float getTotalSalaryAmountPaidAllTheTime() {
		return totalSalaryAmountPaidAllTheTime;
	}

	public void setTotalSalaryAmountPaidAllTheTime(
			Float totalSalaryAmountPaidAllTheTime) {
		this.totalSalaryAmountPaidAllTheTime = totalSalaryAmountPaidAllTheTime;
	}

	public Float getTotalUnpaidAmountAllTheTime() {
		return totalUnpaidAmountAllTheTime;
	}

	public void setTotalUnpaidAmountAllTheTime(Float totalUnpaidAmountAllTheTime) {
		this.totalUnpaidAmountAllTheTime = totalUnpaidAmountAllTheTime;
	}

	/**
	 * Returns the live list that execute fills and sorts, not a copy.
	 */
	public List<EmployeeAccountDetailsDAO> getEmployeeAccountDetailsList() {
		return employeeAccountDetailsList;
	}

	/**
	 * Replacing the list means execute appends to and sorts whatever list is passed in.
	 */
	public void setEmployeeAccountDetailsList(
			List<EmployeeAccountDetailsDAO> employeeAccountDetailsList) {
		this.employeeAccountDetailsList = employeeAccountDetailsList;
	}


	public List<EmployeeAccountDetailsDAO> getEmployeeAccountDetailsSortedList() {
		return employeeAccountDetailsSortedList;
	}


	public void setEmployeeAccountDetailsSortedList(
			List<EmployeeAccountDetailsDAO> employeeAccountDetailsSortedList) {
		this.employeeAccountDetailsSortedList = employeeAccountDetailsSortedList;
	}



	/**
	 * Holds zero by default and zero after execute unless the opening balance type is not ADVANCE.
	 */
	public Float getEmployeeBalancePending() {
		return employeeBalancePending;
	}


	public void setEmployeeBalancePending(Float employeeBalancePending) {
		this.employeeBalancePending = employeeBalancePending;
	}


	/**
	 * Subtracted from the starting due only when it is greater than zero.
	 */
	public Float getEmployeeBalanceAdvance() {
		return employeeBalanceAdvance;
	}


	public void setEmployeeBalanceAdvance(Float employeeBalanceAdvance) {
		this.employeeBalanceAdvance = employeeBalanceAdvance;
	}


	public String getDefaultValue() {
		return defaultValue;
	}


	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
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


	public static long getSerialversionuid() {
		return serialVersionUID;
	}


	public String getOpeingBalancUpdatedBy() {
		return opeingBalancUpdatedBy;
	}


	public void setOpeingBalancUpdatedBy(String opeingBalancUpdatedBy) {
		this.opeingBalancUpdatedBy = opeingBalancUpdatedBy;
	}


	public String getOpeingBalanceUpdateDate() {
		return opeingBalanceUpdateDate;
	}


	public void setOpeingBalanceUpdateDate(String opeingBalanceUpdateDate) {
		this.opeingBalanceUpdateDate = opeingBalanceUpdateDate;
	}

	/**
	 * The cast assumes the framework passes a SessionMap; any other Map implementation throws
	 * ClassCastException here.
	 */
	@Override
	public void setSession(Map<String, Object> map) {
		sessionMap = (SessionMap<String, Object>)map;
		
	}

	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}
}
