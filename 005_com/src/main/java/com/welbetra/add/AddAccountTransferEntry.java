/*
 * Records a transfer of money between two bank accounts of the logged-in shop. Struts binds the
 * form fields. validate refills the account and payment-type lists and rejects missing or
 * identical accounts and amounts that are absent or not above zero. execute then does the
 * following in one JDBC transaction: it reserves the next entry id, looks up both accounts, writes
 * a debit row and a credit row, and updates both closing balances. It commits only when both
 * balance updates report success. Shop identity comes from the injected sessionMap, while the
 * database name and user name come from the HttpSession field.
 */
package com.welbetra.add;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.db.GetDBConnection;
import com.welbetra.utils.GetAccountListForDrCr;
import com.welbetra.utils.GetTypeOfPaymentList;
import com.welbetra.utils.MaintainCloseingBalUtil;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class AddAccountTransferEntry extends ActionSupport implements SessionAware
{
	private static final long serialVersionUID = 5312518423170125004L;

	private HttpSession session;

	/**
	 * Form values bound by Struts. entryDate must be day-month-year separated by dashes, because
	 * insertEntry converts it with STR_TO_DATE using '%d-%m-%Y'.
	 */
	private String entryDate;
	private String fromAccountId;
	private String toAccountId;
	private Float amount;
	private String typeOfPayment;
	private String entryDetails;

	/**
	 * Both lists are reloaded in validate on every request, so the form can be shown again with
	 * its options after an error.
	 */
	private Map<String, String> accountList = new LinkedHashMap<String, String>();
	private List<String> paymentTypeList = new ArrayList<String>();

	/**
	 * Injected through setSession(Map) and read for login, shopId and shopCode. It is distinct
	 * from the HttpSession field, which supplies db and userFullName.
	 */
	private SessionMap<String, Object> sessionMap;

	/**
	 * Holds the looked-up account number and holder name. A null in either becomes "", so the
	 * built details text never shows the word null.
	 */
	private static class AccountInfo
	{
		private final String accountNumber;
		private final String accountHolderName;

		private AccountInfo(String accountNumber, String accountHolderName)
		{
			this.accountNumber = (accountNumber == null ? "" : accountNumber);
			this.accountHolderName = (accountHolderName == null ? "" : accountHolderName);
		}
	}

	public String execute()
	{
		// Stays LOGIN when there is no session or no login attribute, so unauthenticated requests
		// are sent back to login.
		String result = LOGIN;

		// getSession(false) does not create a session, so a request without one yields null and
		// falls to the else branch.
		session = ServletActionContext.getRequest().getSession(false);

		if (session != null && session.getAttribute(LOGIN) != null)
		{
			Connection connection = null;
			// Remembered so the finally block can put the connection back into its original
			// auto-commit mode before closing it.
			boolean oldAutoCommit = true;

			try
			{
				String shopId = (String) getSessionMap().get("shopId");
				String shopCode = (String) getSessionMap().get("shopCode");
				String db = (String) session.getAttribute("db");
				String userName = getUserName();

				Date date = new Date();
				long timeInMillis = date.getTime();
				Time time = new Time(timeInMillis);

				connection = GetDBConnection.getDBConnection(db);
				oldAutoCommit = connection.getAutoCommit();
				// With auto-commit off, the two inserts and the balance updates are committed or
				// rolled back together.
				connection.setAutoCommit(false);

				// Debit and credit rows use two consecutive entry ids in one transaction
				int startEntryId = getNextEntryId(connection, shopId, shopCode);
				// An account with no matching row still yields an AccountInfo with empty strings,
				// and the inserts go ahead with a blank account number.
				AccountInfo fromAccountInfo = getAccountInfo(connection, getFromAccountId(), shopId, shopCode);
				AccountInfo toAccountInfo = getAccountInfo(connection, getToAccountId(), shopId, shopCode);

				// For example, if startEntryId is 41, the reference is "TRF-41", the debit row
				// gets id 41 and the credit row gets id 42.
				String transferReference = "TRF-" + startEntryId;
				String transferEntryDetails = buildTransferEntryDetails(getEntryDetails(), fromAccountInfo, toAccountInfo, transferReference);

				insertEntry(connection, startEntryId, shopId, shopCode, getFromAccountId(), fromAccountInfo.accountNumber, getEntryDate(), time, "DEBIT", getAmount(), getTypeOfPayment(), userName, transferEntryDetails, "ACCOUNT TRANSFER DR");
				insertEntry(connection, startEntryId + 1, shopId, shopCode, getToAccountId(), toAccountInfo.accountNumber, getEntryDate(), time, "CREDIT", getAmount(), getTypeOfPayment(), userName, transferEntryDetails, "ACCOUNT TRANSFER CR");

				// Both balance updates receive the open connection and the session map. Only when
				// both return true is the work committed; otherwise everything done on this
				// connection is rolled back.
				boolean debitClosingUpdated = MaintainCloseingBalUtil.maintainCloseingBal(getFromAccountId(), "DEBIT", getEntryDate(), getAmount(), userName, connection, getSessionMap());
				boolean creditClosingUpdated = MaintainCloseingBalUtil.maintainCloseingBal(getToAccountId(), "CREDIT", getEntryDate(), getAmount(), userName, connection, getSessionMap());

				if (debitClosingUpdated && creditClosingUpdated)
				{
					connection.commit();
					// The form is cleared only after a successful commit, so a failed attempt
					// keeps the user's input. entryDate is not reset.
					clearForm();
					result = SUCCESS;
					addActionMessage(getText("message.success.accountTransferEntryAddedSuccessfully"));
				}
				else
				{
					connection.rollback();
					result = ERROR;
					addActionError(getText("message.error.sryAccountTransferNotAddedPlzTryAgain"));
				}
			}
			catch (SQLException e)
			{
				// The rollback's own failure is swallowed, so the message still reports the
				// original SQL error code and text.
				result = ERROR;

				if (connection != null)
				{
					try
					{
						connection.rollback();
					}
					catch (SQLException e1)
					{
					}
				}

				addActionError(e.getErrorCode() + " || " + e.getMessage() + " || " + getText("message.error.entryDetailsNotAdded"));
			}
			catch (IOException e)
			{
				// A checked IOException can only come from the called helpers here; it gets the
				// same rollback and an error message built from its message and cause.
				result = ERROR;

				if (connection != null)
				{
					try
					{
						connection.rollback();
					}
					catch (SQLException e1)
					{
					}
				}

				addActionError(e.getMessage() + " || " + e.getCause() + " || " + getText("message.error.entryDetailsNotAdded"));
			}
			finally
			{
				// The restore and the close each have their own try, so a failure restoring
				// auto-commit does not stop the connection from being closed.
				if (connection != null)
				{
					try
					{
						connection.setAutoCommit(oldAutoCommit);
					}
					catch (SQLException e)
					{
					}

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
			// The result remains LOGIN.
			addActionMessage(getText("message.error.plzloginfirst"));
		}

		return result;
	}

	/**
	 * Returns the first space-separated word of userFullName, so "A B" gives "A". When the
	 * attribute is missing, split throws on null, the catch returns user, and the result is null.
	 */
	private String getUserName()
	{
		String user = (String) session.getAttribute("userFullName");
		String userName;

		try
		{
			userName = user.split(" ")[0];
		}
		catch (Exception e)
		{
			userName = user;
		}

		return userName;
	}

	/**
	 * Returns one more than the highest entry_id stored for this shop, or 1 when the shop has no
	 * rows yet. For example, if the highest is 41, it returns 42. Statement and result set are
	 * closed in finally even when the query fails.
	 */
	private int getNextEntryId(Connection connection, String shopId, String shopCode) throws SQLException
	{
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		int entryId = 1;

		try
		{
			// FOR UPDATE holds the lock until commit or rollback, so a second transfer for the
			// same shop waits here and then reads the ids this transaction has written.
			String sql = "SELECT entry_id FROM bank_account_credit_debit_master WHERE shop_id = ? AND shop_code = ? ORDER BY entry_id DESC LIMIT 1 FOR UPDATE";

			preparedStatement = connection.prepareStatement(sql);
			preparedStatement.setString(1, shopId);
			preparedStatement.setString(2, shopCode);

			resultSet = preparedStatement.executeQuery();

			if (resultSet.next() && resultSet.getString(1) != null)
			{
				entryId = Integer.parseInt(resultSet.getString(1)) + 1;
			}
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
		}

		return entryId;
	}

	/**
	 * The lookup is restricted to the current shop's id and code. When no row matches, both values
	 * stay "" rather than null.
	 */
	private AccountInfo getAccountInfo(Connection connection, String accountId, String shopId, String shopCode) throws SQLException
	{
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		String accountNumber = "";
		String accountHolderName = "";

		try
		{
			String sql = "SELECT account_number, account_holder_name FROM bank_account WHERE account_id = ? AND shop_id = ? AND shop_code = ?";

			preparedStatement = connection.prepareStatement(sql);
			preparedStatement.setString(1, accountId);
			preparedStatement.setString(2, shopId);
			preparedStatement.setString(3, shopCode);

			resultSet = preparedStatement.executeQuery();

			if (resultSet.next())
			{
				accountNumber = resultSet.getString(1);
				accountHolderName = resultSet.getString(2);
			}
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
		}

		return new AccountInfo(accountNumber, accountHolderName);
	}

	/**
	 * Appends an automatic description of both accounts and the reference to the user's trimmed
	 * text, joined by " | ". When the user text is null or blank, only the automatic part is
	 * returned.
	 */
	private String buildTransferEntryDetails(String userEntryDetails, AccountInfo fromAccountInfo, AccountInfo toAccountInfo, String transferReference)
	{
		String userDetails = (userEntryDetails == null ? "" : userEntryDetails.trim());
		String autoDetails = "Transfer form account number and name: " + fromAccountInfo.accountNumber + "-" + fromAccountInfo.accountHolderName
				+ " | Transfer to account number and name: " + toAccountInfo.accountNumber + "-" + toAccountInfo.accountHolderName + " | Transfer Ref: " + transferReference;

		if (userDetails.equals(""))
		{
			return autoDetails;
		}

		return userDetails + " | " + autoDetails;
	}

	/**
	 * Inserts one ledger row through a prepared statement and always closes the statement. amount
	 * is unboxed by setFloat, so a null would throw; validate rejects null amounts before this is
	 * reached.
	 */
	private void insertEntry(Connection connection, int entryId, String shopId, String shopCode, String accountId, String accountNumber, String entryDate, Time time, String entryType,
			Float amount, String paymentType, String entryBy, String entryDetails, String entrySource) throws SQLException
	{
		PreparedStatement preparedStatement = null;

		try
		{
			String sql = "INSERT INTO bank_account_credit_debit_master "
					+ "(entry_id,shop_id,shop_code,account_id,account_number,entry_date,entry_time,entry_type,amount,payment_type,entry_by,entry_details,entry_source) "
					+ "VALUES (?,?,?,?,?,STR_TO_DATE(?,'%d-%m-%Y'),?,?,?,?,?,?,?)";

			preparedStatement = connection.prepareStatement(sql);
			preparedStatement.setInt(1, entryId);
			preparedStatement.setString(2, shopId);
			preparedStatement.setString(3, shopCode);
			preparedStatement.setString(4, accountId);
			preparedStatement.setString(5, accountNumber);
			preparedStatement.setString(6, entryDate);
			preparedStatement.setTime(7, time);
			preparedStatement.setString(8, entryType);
			preparedStatement.setFloat(9, amount);
			preparedStatement.setString(10, paymentType);
			preparedStatement.setString(11, entryBy);
			preparedStatement.setString(12, entryDetails);
			preparedStatement.setString(13, entrySource);

			preparedStatement.executeUpdate();
		}
		finally
		{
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
		}
	}

	/**
	 * Resets the bound fields so the success page shows an empty form. entryDate is left
	 * unchanged.
	 */
	private void clearForm()
	{
		setFromAccountId("");
		setToAccountId("");
		setAmount(0.00f);
		setTypeOfPayment("");
		setEntryDetails("");
	}

	/**
	 * The lists are filled before any check, so they are present even when validation fails and
	 * the input page is shown again.
	 */
	public void validate()
	{
		session = ServletActionContext.getRequest().getSession(false);

		setAccountList(GetAccountListForDrCr.getAccountList(getSessionMap()));
		setPaymentTypeList(GetTypeOfPaymentList.getTypeOfPaymentList());

		if (getFromAccountId() == null || getFromAccountId().trim().equals(""))
		{
			addActionError(getText("message.error.plzSelectFromAccount"));
		}

		if (getToAccountId() == null || getToAccountId().trim().equals(""))
		{
			addActionError(getText("message.error.plzSelectToAccount"));
		}

		// The equality check runs only when both ids passed the null checks above, so equals is
		// never called on null.
		if (!hasActionErrors() && getFromAccountId().equals(getToAccountId()))
		{
			addActionError(getText("message.error.fromAndToAccountShouldNotBeSame"));
		}

		// The amount check is skipped while earlier errors exist, so at most one of the later
		// messages is shown at a time.
		if (!hasActionErrors() && (getAmount() == null || getAmount() <= 0))
		{
			addActionError(getText("message.error.plzProvideCorrectAmount"));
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

	public String getEntryDate()
	{
		return entryDate;
	}

	public void setEntryDate(String entryDate)
	{
		this.entryDate = entryDate;
	}

	public String getFromAccountId()
	{
		return fromAccountId;
	}

	public void setFromAccountId(String fromAccountId)
	{
		this.fromAccountId = fromAccountId;
	}

	public String getToAccountId()
	{
		return toAccountId;
	}

	public void setToAccountId(String toAccountId)
	{
		this.toAccountId = toAccountId;
	}

	public Float getAmount()
	{
		return amount;
	}

	public void setAmount(Float amount)
	{
		this.amount = amount;
	}

	public String getTypeOfPayment()
	{
		return typeOfPayment;
	}

	public void setTypeOfPayment(String typeOfPayment)
	{
		this.typeOfPayment = typeOfPayment;
	}

	public String getEntryDetails()
	{
		return entryDetails;
	}

	public void setEntryDetails(String entryDetails)
	{
		this.entryDetails = entryDetails;
	}

	public Map<String, String> getAccountList()
	{
		return accountList;
	}

	public void setAccountList(Map<String, String> accountList)
	{
		this.accountList = accountList;
	}

	public List<String> getPaymentTypeList()
	{
		return paymentTypeList;
	}

	public void setPaymentTypeList(List<String> paymentTypeList)
	{
		this.paymentTypeList = paymentTypeList;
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
	 * Struts calls this to inject the session map, and the cast expects the SessionMap
	 * implementation.
	 */
	@Override
	public void setSession(Map<String, Object> map)
	{
		this.sessionMap = (SessionMap<String, Object>) map;
	}
}
