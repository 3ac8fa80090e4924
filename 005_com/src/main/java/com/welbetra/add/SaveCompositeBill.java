/*
 * Saves the composite bill held in the HTTP session to the database as one transaction: a header
 * row, its main product rows and its sub product rows, with stock moved to match. execute checks
 * the login and the session bill, copies request fields onto the bill object, fills defaults,
 * computes totals and validates the input. Then, under a lock shared by all instances, it assigns
 * a bill number if one is needed, writes or updates the header, and replaces the bill's rows in
 * both product tables. Each replace first puts the old rows' quantities back into stock, deletes
 * those rows, inserts the current list and takes stock out again. Every step reads and writes the
 * session map and the session's bill object, and prepareUiState refills the page fields on every
 * return except the login one.
 */
package com.welbetra.add;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.BillInformationDAO;
import com.welbetra.DAO.BillProductInfoDAO;
import com.welbetra.db.GetDBConnection;
import com.welbetra.resource.GetListResource;
import com.welbetra.update.UpdateProductStockDetails;
import com.welbetra.utils.GetAccountListForDrCr;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

/**
 * Struts action. Request parameters arrive through the setters, and Struts hands over the session
 * map through setSession(Map) before execute runs.
 */
public class SaveCompositeBill extends ActionSupport implements SessionAware {

	private static final long serialVersionUID = 1L;

	/**
	 * execute only proceeds when the session bill carries this type. The sub product table is
	 * always read, deleted and written under this constant rather than under the bill object's own
	 * type.
	 */
	private static final String COMPOSITE_BILL_TYPE = "COMPOSITE-BILL";
	/**
	 * Session key for the composite bill's sub product list. A missing entry is treated as an
	 * empty list.
	 */
	private static final String SUB_LIST_SESSION_KEY = "compositeSubProductList";
	/**
	 * Static, so one monitor is shared by every instance in the JVM. It makes concurrent saves
	 * choose bill numbers and write their rows one at a time, but it cannot coordinate separate
	 * processes.
	 */
	private static final Object BILL_SAVE_LOCK = new Object();

	/**
	 * The two table names are joined straight into SQL text, so they must stay constants and never
	 * come from input.
	 */
	private static final String MAIN_PRODUCT_TABLE = "shop_bill_product_info_master";
	private static final String SUB_PRODUCT_TABLE = "shop_bill_sub_product_info_master";

	/**
	 * Set by setSession(Map). It holds the bill object, product lists, database name, shop id and
	 * code, financial year start, user name and shop settings that the steps below read.
	 */
	private SessionMap<String, Object> sessionMap;
	/**
	 * The raw servlet session, fetched in execute only to check the "login" attribute.
	 */
	private HttpSession session;
	
	private BillInformationDAO billInfoDAO ;
	/**
	 * The same list objects as those stored under "productList" and "deletedProductList". They are
	 * not copies, so changes made through these fields are seen in the session.
	 */
	private List<BillProductInfoDAO> productInfoList ;
	private List<BillProductInfoDAO> deletedProductInfoList ;
	/**
	 * The page drop-down lists below are refilled by prepareUiState on each return, after the
	 * session bill has been found.
	 */
	private Map<String, String> taxList = new LinkedHashMap<String, String>();;
	private Map<String, String> unitList = new LinkedHashMap<String, String>();;
	private Map<String, String> paymentTypeList = new LinkedHashMap<String, String>();
	private Map<String, String> rateTypeList = new LinkedHashMap<String, String>();
	private Map<String, String> accountList = new LinkedHashMap<String, String>();
	private ArrayList<String> customerTypeList = new ArrayList<String>();;
	private List<String> paymentTypeList2 = new ArrayList<String>();;
	
	private String defaultValue;
	private String billType;
	private String customerName;
	private String customerId;
	private String customerIdNameAll;
	private String customerMobileNumber;
	private String customerType;
	private String billNumber;
	private String billDateTime;
	/**
	 * Text totals for the page, written by calculateTotals each time execute gets past the session
	 * checks.
	 */
	private String totalAmount;
	private String totalDiscount;
	private String totalAmouAfterDisount;
	private String totalPaybleAmount;
	/**
	 * Boxed so that a parameter missing from the request stays null. applyRequestValuesToBillInfo
	 * turns the transport charge and the other money fields to 0, but not amountPaid.
	 */
	private Float amountPaid;
	private Float transportCharge;
	private String paymentType;
	private String returnAmount;
	/**
	 * Set to "true" after a commit and to "false" when the save throws. It stays null when execute
	 * returns early on a validation error.
	 */
	private String billSave;
	private boolean billSaved;
	private String comments;
	private String rateType;
	private Float cashAmount;
	private Float bankRtgsUpiAmount;
	private Float directDiscountAmount;
	private String modeOfPayment;
	private String accountId;
	private String buyerOrderNumber;
	private String dispatchDocNumber;
	private String vehicleNumber;
	private boolean sendDirectSMS;
	private String lastBillNumber;

	/**
	 * Returns "login", "error" or "success". Defaults and totals are applied before validation, so
	 * the page shows recomputed totals even when validation fails.
	 */
	public synchronized String execute() {

		String result = "login";
		// getSession(false) does not create a session. A visitor without one, or without the
		// "login" attribute, goes to the login result before anything else runs.
		session = ServletActionContext.getRequest().getSession(false);
		if (session == null || session.getAttribute("login") == null) {
			this.addActionMessage("Please Login First !!!");
			return "login";
		}

		billInfoDAO = (BillInformationDAO) sessionMap.get("billInformation");
		productInfoList = (List<BillProductInfoDAO>) sessionMap.get("productList");
		deletedProductInfoList = (List<BillProductInfoDAO>) sessionMap.get("deletedProductList");

		// An empty product list is rejected before any database work, so a header row is never
		// written without main products.
		if (billInfoDAO == null || productInfoList == null || productInfoList.isEmpty()) {
			this.addActionError("Bill session expired or no product available. Please add product again.");
			prepareUiState();
			return "error";
		}

		// A session bill of any other type, for example one built on another billing page, is
		// refused here instead of being saved with composite rules.
		if (!COMPOSITE_BILL_TYPE.equals(billInfoDAO.getBillType())) {
			this.addActionError("Invalid bill type for composite save.");
			prepareUiState();
			return "error";
		}

		// The order matters. Request values are copied first, then normalizeBillDefaults replaces
		// blank document numbers with "NA" and fills the date and old keys that the SQL below
		// depends on.
		applyRequestValuesToBillInfo();
		normalizeBillDefaults();

		// Computed after the defaults, so the direct discount and transport charge are already
		// non-null on the bill object. Only the after-discount total is passed on to the header
		// write.
		float[] totals = calculateTotals();
		float totalAmountVal = totals[0];
		float totalDiscountVal = totals[1];
		float totalAfterDiscountVal = totals[2];

		// The checks collect every message before returning, so the user sees all problems at
		// once. amountPaid is the only money field not defaulted to 0 earlier.
		if (amountPaid == null) {
			this.addActionError("Amount Paid Null ! Bill Cannot be Saved !");
		}
		if (returnAmount == null || returnAmount.trim().isEmpty()) {
			this.addActionError("Return amount Null ! Bill Cannot be Saved !");
		}
		if (accountId == null || accountId.trim().isEmpty()) {
			this.addActionError("Please select account for Credit entry!");
		}
		// A negative transport charge is refused. A value of 0 passes.
		if (transportCharge == null || transportCharge < 0) {
			this.addActionError("Please provide correct transportaion amount!");
		}

		if (this.hasActionErrors()) {
			prepareUiState();
			return "error";
		}

		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			// "db" selects the database for GetDBConnection. The shop id and code scope every
			// query and write below.
			String db = (String) sessionMap.get("db");
			String shop_id = (String) sessionMap.get("shopId");
			String shop_code = (String) sessionMap.get("shopCode");

			System.out.println(new StringBuilder()
					.append("[SaveCompositeBill] START save. ")
					.append("billType=").append(billInfoDAO.getBillType())
					.append(", billNo=").append(billInfoDAO.getBillNumber())
					.append(", billInfoInserted=").append(billInfoDAO.isBillInformationInserted())
					.append(", oldCustId=").append(billInfoDAO.getOldCustomerId())
					.append(", oldBillDate=").append(billInfoDAO.getOldBillDate())
					.append(", custId=").append(billInfoDAO.getCustId())
					.append(", billDate=").append(billInfoDAO.getBillDate())
					.append(", shopId=").append(shop_id)
					.append(", shopCode=").append(shop_code)
					.toString());

			connection = GetDBConnection.getDBConnection(db);
			// With auto-commit off, the header write, both product refreshes and the stock changes
			// made through this connection commit together, or they are all rolled back in the
			// catch.
			connection.setAutoCommit(false);

			// The lock is held from reading the highest bill number until the commit. Without it,
			// two new bills could both read 12 as the highest and both be saved as 13.
			synchronized (BILL_SAVE_LOCK) {
				assignBillNumberIfRequired(connection, shop_id, shop_code);
				upsertBillHeader(connection, shop_id, shop_code, totalAfterDiscountVal);
				refreshMainProductRows(connection, shop_id, shop_code);
				refreshSubProductRows(connection, shop_id, shop_code);

				connection.commit();
			}

			// The bill is marked inserted only after the commit. A later save from the same
			// session then takes the update path and keeps this bill number.
			billInfoDAO.setBillSaved(true);
			billInfoDAO.setBillInformationInserted(true);
			billSaved = true;
			billSave = "true";

			sessionMap.put("billInformation", billInfoDAO);
			sessionMap.put("productList", productInfoList);
			// Stores the sub list, or a fresh empty list when the session had none, so later pages
			// find the key set.
			sessionMap.put(SUB_LIST_SESSION_KEY, getSubProductsFromSession());
			sessionMap.remove("deletedProductList");

			this.addActionMessage("Composite bill saved successfully.");
			System.out.println(new StringBuilder()
					.append("[SaveCompositeBill] SUCCESS save. ")
					.append("billNo=").append(billInfoDAO.getBillNumber())
					.toString());
			result = "success";
		} catch (Exception e) {
			try {
				if (connection != null) {
					connection.rollback();
				}
			} catch (SQLException ignored) {
			}
			billSave = "false";
			System.out.println(new StringBuilder()
					.append("[SaveCompositeBill] ERROR save. ")
					.append("billNo=").append((billInfoDAO != null) ? billInfoDAO.getBillNumber() : "NA")
					.append(", message=").append(e.getMessage())
					.toString());
			e.printStackTrace();
			// The driver's message is added to the action error, so the page shows the underlying
			// cause.
			this.addActionError("Bill details not saved! Please try again! " + e.getMessage());
			result = "error";
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (SQLException ignored) {
			}
			try {
				if (ps != null) {
					ps.close();
				}
			} catch (SQLException ignored) {
			}
			try {
				// The connection is closed after either the commit or the rollback has finished.
				if (connection != null) {
					connection.close();
				}
			} catch (SQLException ignored) {
			}
		}

		// Runs after both success and failure so the page gets its lists and the fields mirrored
		// from the saved or unsaved bill.
		prepareUiState();
		return result;
	}

	/**
	 * Changes the action's own fields too. Null transport, discount, cash and bank amounts become
	 * 0 here, so later SQL bindings and the validation read 0 rather than null. Cash and bank
	 * amounts are not copied onto the bill object; they are bound from these fields directly.
	 */
	private void applyRequestValuesToBillInfo() {
		if (transportCharge == null) {
			transportCharge = 0.0f;
		}
		if (directDiscountAmount == null) {
			directDiscountAmount = 0.0f;
		}
		if (cashAmount == null) {
			cashAmount = 0.0f;
		}
		if (bankRtgsUpiAmount == null) {
			bankRtgsUpiAmount = 0.0f;
		}

		billInfoDAO.setTransportCharge(transportCharge);
		billInfoDAO.setDirectDiscountAmount(directDiscountAmount);
		billInfoDAO.setComments(comments == null ? "" : comments);
		// The document numbers may still be null or blank at this point. normalizeBillDefaults
		// replaces them and copies them onto the bill again.
		billInfoDAO.setBuyerOrderNumber(buyerOrderNumber);
		billInfoDAO.setDispatchDocNumber(dispatchDocNumber);
		billInfoDAO.setVehicleNumber(vehicleNumber);
	}

	/**
	 * Fills the values the SQL relies on. Every statement parses the date with STR_TO_DATE
	 * '%d-%m-%Y', which matches the dd-MM-yyyy pattern used for the default date.
	 */
	private void normalizeBillDefaults() {
		if (billInfoDAO.getBillDate() == null || billInfoDAO.getBillDate().trim().isEmpty()) {
			billInfoDAO.setBillDate(new SimpleDateFormat("dd-MM-yyyy").format(new Date()));
		}
		if (billInfoDAO.getDirectDiscountAmount() == null) {
			billInfoDAO.setDirectDiscountAmount(0.0f);
		}
		if (billInfoDAO.getTransportCharge() == null) {
			billInfoDAO.setTransportCharge(0.0f);
		}
		// These three must be non-null, because every header statement binds them through
		// trim().toUpperCase().
		if (buyerOrderNumber == null || buyerOrderNumber.trim().isEmpty()) {
			buyerOrderNumber = "NA";
		}
		if (dispatchDocNumber == null || dispatchDocNumber.trim().isEmpty()) {
			dispatchDocNumber = "NA";
		}
		if (vehicleNumber == null || vehicleNumber.trim().isEmpty()) {
			vehicleNumber = "NA";
		}

		billInfoDAO.setBuyerOrderNumber(buyerOrderNumber);
		billInfoDAO.setDispatchDocNumber(dispatchDocNumber);
		billInfoDAO.setVehicleNumber(vehicleNumber);

		// The strict header update looks the row up by the old customer id and old date. When an
		// edit did not record them, the current values are used, so the lookup still matches an
		// unchanged bill.
		if (billInfoDAO.getOldCustomerId() == null || billInfoDAO.getOldCustomerId().trim().isEmpty()) {
			billInfoDAO.setOldCustomerId(billInfoDAO.getCustId());
		}
		if (billInfoDAO.getOldBillDate() == null || billInfoDAO.getOldBillDate().trim().isEmpty()) {
			billInfoDAO.setOldBillDate(billInfoDAO.getBillDate());
		}
	}

	/**
	 * Sums amount, product discount and after-discount amount over the products, counting nulls as
	 * 0, then applies the bill-level discount and transport. Example: products 100 and 50 with
	 * discounts 10 and 0 (after discount 90 and 50), direct discount 5 and transport 20 give a
	 * total of 170.0, a discount of 15.0 and a payable of 155.0.
	 */
	private float[] calculateTotals() {
		float totalAmountVal = 0;
		float totalDiscountVal = 0;
		float totalAfterDiscountVal = 0;

		for (BillProductInfoDAO productInfoDAO : productInfoList) {
			totalAmountVal += getSafeFloat(productInfoDAO.getAmount());
			totalDiscountVal += getSafeFloat(productInfoDAO.getProductTotalDiscount());
			totalAfterDiscountVal += getSafeFloat(productInfoDAO.getAmountAfterDiscount());
		}

		totalDiscountVal += getSafeFloat(billInfoDAO.getDirectDiscountAmount());
		totalAfterDiscountVal -= getSafeFloat(billInfoDAO.getDirectDiscountAmount());
		totalAfterDiscountVal += getSafeFloat(billInfoDAO.getTransportCharge());

		// The text total includes transport, while index 0 of the returned array does not. In the
		// example, the array holds 150 but the page shows 170.0.
		totalAmount = String.valueOf(totalAmountVal + getSafeFloat(billInfoDAO.getTransportCharge()));
		totalDiscount = String.valueOf(totalDiscountVal);
		totalAmouAfterDisount = String.valueOf(totalAfterDiscountVal);
		// The payable amount is the after-discount total, which already has the direct discount
		// taken off and transport added.
		totalPaybleAmount = String.valueOf(totalAfterDiscountVal);
		// The bill page shows the figures of the bill held in the session.
		billInfoDAO.setTotalProductDiscount(totalDiscountVal);
		billInfoDAO.setTotalAfterDiscountBillAmount(totalAfterDiscountVal);

		return new float[] { totalAmountVal, totalDiscountVal, totalAfterDiscountVal };
	}

	/**
	 * Keeps the number of an already inserted bill, and any number that is set and is not "NA" in
	 * any letter case. Otherwise it takes one more than the highest number among the shop's bills
	 * of every type except tax invoices dated on or after the session's financial year start.
	 */
	private void assignBillNumberIfRequired(Connection connection, String shopId, String shopCode) throws SQLException {
		System.out.println("Real Link : Bill Info insterd : " + billInfoDAO.isBillInformationInserted());

		if (billInfoDAO.isBillInformationInserted()) {
			return;
		}
		
		if (billInfoDAO.getBillNumber() != null && !billInfoDAO.getBillNumber().equalsIgnoreCase("NA")) {
			return;
		}

		// All non-tax-invoice types share this count, so composite bills take numbers from the
		// same sequence as the shop's other such bills.
		String sql = "SELECT bill_number FROM shop_bill_info_master WHERE bill_type <> 'TAX-INVOICE' AND shop_id = ? AND shop_code = ? AND bill_date >= ?";
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = connection.prepareStatement(sql);
			ps.setString(1, shopId);
			ps.setString(2, shopCode);
			ps.setString(3, (String) sessionMap.get("financialyearstartdate"));
			rs = ps.executeQuery();

			ArrayList<Integer> billNumbers = new ArrayList<Integer>();
			while (rs.next()) {
				try {
					// Takes the part after the first hyphen, so "AB-17" gives 17. "17" has no
					// index 1, so that throws, and the catch parses the whole text, giving 17.
					// Text that fails both parses throws out of this method and rolls back the
					// save.
					billNumbers.add(Integer.parseInt(rs.getString(1).split("-")[1]));
				} catch (Exception e) {
					billNumbers.add(Integer.parseInt(rs.getString(1)));
				}
			}

			// Sorting puts the highest number last. Read numbers 3, 12 and 7 give "13", stored as
			// plain digits without any prefix.
			Collections.sort(billNumbers);
			if (billNumbers.size() > 0) {
				billInfoDAO.setBillNumber(String.valueOf(billNumbers.get(billNumbers.size() - 1) + 1));
			} else {
				billInfoDAO.setBillNumber("1");
			}
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
		}
	}

	/**
	 * A new bill is inserted. An edited one is updated by three ever looser lookups, then matched
	 * by existence checks, and finally re-inserted. The method throws when neither counter ends up
	 * non-zero.
	 */
	private void upsertBillHeader(Connection connection, String shopId, String shopCode, float totalAfterDiscountVal)
			throws SQLException {
		String sql;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// Zero counts decide which fallback runs next. A value of 1 set by an existence check
		// counts as resolved even though nothing was written.
		int countBillInfoInserted = 0;
		int countBillInfoUpdated = 0;
		// One time value for every statement, so whichever path runs writes the same bill_time.
		// Only the time of day is kept.
		Time time = new Time(System.currentTimeMillis());

		try {
			if (!billInfoDAO.isBillInformationInserted()) {
				System.out.println(new StringBuilder()
						.append("[SaveCompositeBill] Header path=INSERT for billNo=")
						.append(billInfoDAO.getBillNumber())
						.toString());
				// Binds 21 values in column order. The customer_name column gets id, name, mobile
				// and type joined with hyphens, e.g. "12-ABC-999-RETAIL". A null part becomes the
				// text "null".
				sql = "INSERT INTO shop_bill_info_master (shop_id,shop_code,bill_number,bill_time,bill_date,payment_type,bill_type,customer_id,customer_name,transportation_charges,comments,bill_total_amount,bill_amount_received,bill_amount_retrurn,billed_by,cash_amount,bank_rtgs_upi_amount,direct_discount_amount,buyer_order_number,dispatch_doc_number,vehicle_number) VALUES (?,?,?,?,STR_TO_DATE(?, '%d-%m-%Y'),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
				ps = connection.prepareStatement(sql);
				ps.setString(1, shopId);
				ps.setString(2, shopCode);
				ps.setString(3, billInfoDAO.getBillNumber());
				ps.setTime(4, time);
				ps.setString(5, billInfoDAO.getBillDate());
				ps.setString(6, billInfoDAO.getPaymentType());
				ps.setString(7, billInfoDAO.getBillType());
				ps.setString(8, billInfoDAO.getCustId());
				ps.setString(9, billInfoDAO.getCustId() + "-" + billInfoDAO.getCustomerName() + "-"
						+ billInfoDAO.getCustomerMobile() + "-" + billInfoDAO.getCustomerType());
				ps.setFloat(10, getSafeFloat(billInfoDAO.getTransportCharge()));
				ps.setString(11, billInfoDAO.getComments());
				ps.setFloat(12, totalAfterDiscountVal);
				ps.setFloat(13, getSafeFloat(amountPaid));
				// The return amount is stored as the text received from the request, with no
				// numeric check.
				ps.setString(14, returnAmount);
				// billed_by comes from the session user and is written only by inserts. The
				// updates leave it unchanged.
				ps.setString(15, (String) sessionMap.get("userFullName"));
				ps.setFloat(16, getSafeFloat(cashAmount));
				ps.setFloat(17, getSafeFloat(bankRtgsUpiAmount));
				ps.setFloat(18, getSafeFloat(billInfoDAO.getDirectDiscountAmount()));
				ps.setString(19, buyerOrderNumber.trim().toUpperCase());
				ps.setString(20, dispatchDocNumber.trim().toUpperCase());
				ps.setString(21, vehicleNumber.trim().toUpperCase());
				countBillInfoInserted = ps.executeUpdate();
				System.out.println(new StringBuilder()
						.append("[SaveCompositeBill] Header INSERT count=")
						.append(countBillInfoInserted)
						.toString());
			} else {
				System.out.println(new StringBuilder()
						.append("[SaveCompositeBill] Header path=UPDATE for edited bill. ")
						.append("billNo=").append(billInfoDAO.getBillNumber())
						.append(", oldCustId=").append(billInfoDAO.getOldCustomerId())
						.append(", oldBillDate=").append(billInfoDAO.getOldBillDate())
						.append(", newCustId=").append(billInfoDAO.getCustId())
						.append(", newBillDate=").append(billInfoDAO.getBillDate())
						.toString());
				// The WHERE uses the old customer id and old date, while SET writes the new ones.
				// This lets an edit change the customer or date of the row it finds.
				sql = "UPDATE shop_bill_info_master SET bill_time=?,bill_date=STR_TO_DATE(?,'%d-%m-%Y'),payment_type=?,customer_id=?,customer_name=?,transportation_charges=?,comments=?,bill_total_amount=?,bill_amount_received=?,bill_amount_retrurn=?,cash_amount=?,bank_rtgs_upi_amount=?,direct_discount_amount=?,buyer_order_number=?,dispatch_doc_number=?,vehicle_number=? WHERE bill_type=? AND bill_number=? AND customer_id=? AND bill_date=STR_TO_DATE(?,'%d-%m-%Y') AND shop_id=? AND shop_code=?";
				ps = connection.prepareStatement(sql);
				ps.setTime(1, time);
				ps.setString(2, billInfoDAO.getBillDate());
				ps.setString(3, billInfoDAO.getPaymentType());
				ps.setString(4, billInfoDAO.getCustId());
				ps.setString(5, billInfoDAO.getCustId() + "-" + billInfoDAO.getCustomerName() + "-"
						+ billInfoDAO.getCustomerMobile() + "-" + billInfoDAO.getCustomerType());
				ps.setFloat(6, getSafeFloat(billInfoDAO.getTransportCharge()));
				ps.setString(7, billInfoDAO.getComments());
				ps.setFloat(8, totalAfterDiscountVal);
				ps.setFloat(9, getSafeFloat(amountPaid));
				ps.setString(10, returnAmount);
				ps.setFloat(11, getSafeFloat(cashAmount));
				ps.setFloat(12, getSafeFloat(bankRtgsUpiAmount));
				ps.setFloat(13, getSafeFloat(billInfoDAO.getDirectDiscountAmount()));
				ps.setString(14, buyerOrderNumber.trim().toUpperCase());
				ps.setString(15, dispatchDocNumber.trim().toUpperCase());
				ps.setString(16, vehicleNumber.trim().toUpperCase());
				ps.setString(17, billInfoDAO.getBillType());
				ps.setString(18, billInfoDAO.getBillNumber());
				ps.setString(19, billInfoDAO.getOldCustomerId());
				ps.setString(20, billInfoDAO.getOldBillDate());
				ps.setString(21, shopId);
				ps.setString(22, shopCode);
				countBillInfoUpdated = ps.executeUpdate();
				System.out.println(new StringBuilder()
						.append("[SaveCompositeBill] Header UPDATE strict count=")
						.append(countBillInfoUpdated)
						.toString());

				// A zero count means no row had the old customer and date. The next try keeps only
				// type, number and shop.
				if (countBillInfoUpdated == 0) {
					System.out.println("[SaveCompositeBill] Header strict update returned 0. Trying fallback update by bill keys only.");
					// The earlier statement is closed before ps is reassigned, because the finally
					// block closes only the last one.
					ps.close();
					sql = "UPDATE shop_bill_info_master SET bill_time=?,bill_date=STR_TO_DATE(?,'%d-%m-%Y'),payment_type=?,customer_id=?,customer_name=?,transportation_charges=?,comments=?,bill_total_amount=?,bill_amount_received=?,bill_amount_retrurn=?,cash_amount=?,bank_rtgs_upi_amount=?,direct_discount_amount=?,buyer_order_number=?,dispatch_doc_number=?,vehicle_number=? WHERE bill_type=? AND bill_number=? AND shop_id=? AND shop_code=?";
					ps = connection.prepareStatement(sql);
					ps.setTime(1, time);
					ps.setString(2, billInfoDAO.getBillDate());
					ps.setString(3, billInfoDAO.getPaymentType());
					ps.setString(4, billInfoDAO.getCustId());
					ps.setString(5, billInfoDAO.getCustId() + "-" + billInfoDAO.getCustomerName() + "-"
							+ billInfoDAO.getCustomerMobile() + "-" + billInfoDAO.getCustomerType());
					ps.setFloat(6, getSafeFloat(billInfoDAO.getTransportCharge()));
					ps.setString(7, billInfoDAO.getComments());
					ps.setFloat(8, totalAfterDiscountVal);
					ps.setFloat(9, getSafeFloat(amountPaid));
					ps.setString(10, returnAmount);
					ps.setFloat(11, getSafeFloat(cashAmount));
					ps.setFloat(12, getSafeFloat(bankRtgsUpiAmount));
					ps.setFloat(13, getSafeFloat(billInfoDAO.getDirectDiscountAmount()));
					ps.setString(14, buyerOrderNumber.trim().toUpperCase());
					ps.setString(15, dispatchDocNumber.trim().toUpperCase());
					ps.setString(16, vehicleNumber.trim().toUpperCase());
					ps.setString(17, billInfoDAO.getBillType());
					ps.setString(18, billInfoDAO.getBillNumber());
					ps.setString(19, shopId);
					ps.setString(20, shopCode);
					countBillInfoUpdated = ps.executeUpdate();
					System.out.println(new StringBuilder()
							.append("[SaveCompositeBill] Header UPDATE fallback count=")
							.append(countBillInfoUpdated)
							.toString());

					// Neither the strict nor the fallback update found a row with this type and
					// number.
					if (countBillInfoUpdated == 0) {
						System.out.println("[SaveCompositeBill] Header fallback still 0. Trying relaxed update by billNumber+shop (ignoring old billType mismatch).");
						ps.close();
						// Last update try: the number is compared as trimmed text and the type is
						// ignored, except that tax invoices are left out. This also overwrites
						// bill_type, so a row saved under another type becomes a composite bill.
						sql = "UPDATE shop_bill_info_master SET bill_time=?,bill_date=STR_TO_DATE(?,'%d-%m-%Y'),payment_type=?,customer_id=?,customer_name=?,transportation_charges=?,comments=?,bill_total_amount=?,bill_amount_received=?,bill_amount_retrurn=?,cash_amount=?,bank_rtgs_upi_amount=?,direct_discount_amount=?,buyer_order_number=?,dispatch_doc_number=?,vehicle_number=?,bill_type=? WHERE TRIM(CAST(bill_number AS CHAR)) = TRIM(?) AND bill_type <> 'TAX-INVOICE' AND shop_id=? AND shop_code=?";
						ps = connection.prepareStatement(sql);
						ps.setTime(1, time);
						ps.setString(2, billInfoDAO.getBillDate());
						ps.setString(3, billInfoDAO.getPaymentType());
						ps.setString(4, billInfoDAO.getCustId());
						ps.setString(5, billInfoDAO.getCustId() + "-" + billInfoDAO.getCustomerName() + "-"
								+ billInfoDAO.getCustomerMobile() + "-" + billInfoDAO.getCustomerType());
						ps.setFloat(6, getSafeFloat(billInfoDAO.getTransportCharge()));
						ps.setString(7, billInfoDAO.getComments());
						ps.setFloat(8, totalAfterDiscountVal);
						ps.setFloat(9, getSafeFloat(amountPaid));
						ps.setString(10, returnAmount);
						ps.setFloat(11, getSafeFloat(cashAmount));
						ps.setFloat(12, getSafeFloat(bankRtgsUpiAmount));
						ps.setFloat(13, getSafeFloat(billInfoDAO.getDirectDiscountAmount()));
						ps.setString(14, buyerOrderNumber.trim().toUpperCase());
						ps.setString(15, dispatchDocNumber.trim().toUpperCase());
						ps.setString(16, vehicleNumber.trim().toUpperCase());
						ps.setString(17, billInfoDAO.getBillType());
						ps.setString(18, billInfoDAO.getBillNumber());
						ps.setString(19, shopId);
						ps.setString(20, shopCode);
						countBillInfoUpdated = ps.executeUpdate();
						System.out.println(new StringBuilder()
								.append("[SaveCompositeBill] Header UPDATE relaxed count=")
								.append(countBillInfoUpdated)
								.toString());
					}
				}
			}

			// This also runs when an insert reports 0 rows. An existing header, first exact and
			// then by trimmed number, or for a new bill existing main product rows, is counted as
			// a resolved header without writing anything.
			if (countBillInfoInserted == 0 && countBillInfoUpdated == 0) {
				System.out.println("[SaveCompositeBill] Header counts still zero. Checking existing header/product rows as final fallback.");
				if (ps != null) {
					ps.close();
					ps = null;
				}
				// Exact existence check by type, number and shop.
				sql = "SELECT 1 FROM shop_bill_info_master WHERE bill_type = ? AND bill_number = ? AND shop_id = ? AND shop_code = ? LIMIT 1";
				ps = connection.prepareStatement(sql);
				ps.setString(1, billInfoDAO.getBillType());
				ps.setString(2, billInfoDAO.getBillNumber());
				ps.setString(3, shopId);
				ps.setString(4, shopCode);
				rs = ps.executeQuery();
				// A match only confirms that the row exists. The counter is set to 1 so that the
				// error below is not thrown.
				if (rs.next()) {
					countBillInfoUpdated = 1;
					System.out.println("[SaveCompositeBill] Final fallback matched existing bill header row.");
				}
				if (rs != null) {
					rs.close();
					rs = null;
				}

				if (countBillInfoUpdated == 0) {
					System.out.println("[SaveCompositeBill] Header exact existence not found. Trying relaxed existence by billNumber+shop.");
					if (ps != null) {
						ps.close();
						ps = null;
					}
					sql = "SELECT 1 FROM shop_bill_info_master WHERE TRIM(CAST(bill_number AS CHAR)) = TRIM(?) AND bill_type <> 'TAX-INVOICE' AND shop_id = ? AND shop_code = ? LIMIT 1";
					ps = connection.prepareStatement(sql);
					ps.setString(1, billInfoDAO.getBillNumber());
					ps.setString(2, shopId);
					ps.setString(3, shopCode);
					rs = ps.executeQuery();
					if (rs.next()) {
						countBillInfoUpdated = 1;
						System.out.println("[SaveCompositeBill] Final fallback matched relaxed bill header row.");
					}
					if (rs != null) {
						rs.close();
						rs = null;
					}
				}

				// Runs only for new bills. For example, an insert that reported 0 rows is still
				// accepted when main product rows already exist under this type and number.
				if (countBillInfoUpdated == 0 && !billInfoDAO.isBillInformationInserted()) {
					if (ps != null) {
						ps.close();
						ps = null;
					}
					sql = "SELECT 1 FROM shop_bill_product_info_master WHERE bill_type = ? AND bill_number = ? AND shop_id = ? AND shop_code = ? LIMIT 1";
					ps = connection.prepareStatement(sql);
					ps.setString(1, billInfoDAO.getBillType());
					ps.setString(2, billInfoDAO.getBillNumber());
					ps.setString(3, shopId);
					ps.setString(4, shopCode);
					rs = ps.executeQuery();
					if (rs.next()) {
						countBillInfoUpdated = 1;
						System.out.println("[SaveCompositeBill] Final fallback matched existing main product rows.");
					}
					if (rs != null) {
						rs.close();
						rs = null;
					}
				}
			}

			// Last safety layer for edited bills: ensure header exists with same bill number.
			if (countBillInfoInserted == 0 && countBillInfoUpdated == 0 && billInfoDAO.isBillInformationInserted()) {
				System.out.println(new StringBuilder()
						.append("[SaveCompositeBill] Header unresolved for edited bill. Trying insert-upsert with same bill number. ")
						.append("billNo=").append(billInfoDAO.getBillNumber())
						.toString());
				if (ps != null) {
					ps.close();
					ps = null;
				}
				// The same 21-value insert as the new-bill path, keeping the edited bill's number.
				// billed_by becomes the current session user.
				sql = "INSERT INTO shop_bill_info_master (shop_id,shop_code,bill_number,bill_time,bill_date,payment_type,bill_type,customer_id,customer_name,transportation_charges,comments,bill_total_amount,bill_amount_received,bill_amount_retrurn,billed_by,cash_amount,bank_rtgs_upi_amount,direct_discount_amount,buyer_order_number,dispatch_doc_number,vehicle_number) VALUES (?,?,?,?,STR_TO_DATE(?, '%d-%m-%Y'),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
				ps = connection.prepareStatement(sql);
				ps.setString(1, shopId);
				ps.setString(2, shopCode);
				ps.setString(3, billInfoDAO.getBillNumber());
				ps.setTime(4, time);
				ps.setString(5, billInfoDAO.getBillDate());
				ps.setString(6, billInfoDAO.getPaymentType());
				ps.setString(7, billInfoDAO.getBillType());
				ps.setString(8, billInfoDAO.getCustId());
				ps.setString(9, billInfoDAO.getCustId() + "-" + billInfoDAO.getCustomerName() + "-"
						+ billInfoDAO.getCustomerMobile() + "-" + billInfoDAO.getCustomerType());
				ps.setFloat(10, getSafeFloat(billInfoDAO.getTransportCharge()));
				ps.setString(11, billInfoDAO.getComments());
				ps.setFloat(12, totalAfterDiscountVal);
				ps.setFloat(13, getSafeFloat(amountPaid));
				ps.setString(14, returnAmount);
				ps.setString(15, (String) sessionMap.get("userFullName"));
				ps.setFloat(16, getSafeFloat(cashAmount));
				ps.setFloat(17, getSafeFloat(bankRtgsUpiAmount));
				ps.setFloat(18, getSafeFloat(billInfoDAO.getDirectDiscountAmount()));
				ps.setString(19, buyerOrderNumber.trim().toUpperCase());
				ps.setString(20, dispatchDocNumber.trim().toUpperCase());
				ps.setString(21, vehicleNumber.trim().toUpperCase());
				countBillInfoInserted = ps.executeUpdate();
				System.out.println(new StringBuilder()
						.append("[SaveCompositeBill] Header INSERT-upsert count=")
						.append(countBillInfoInserted)
						.toString());
			}

			System.out.println(new StringBuilder()
					.append("[SaveCompositeBill] Header final counters: ")
					.append("inserted=").append(countBillInfoInserted)
					.append(", updated=").append(countBillInfoUpdated)
					.toString());
			// Throwing before the product steps leaves them unrun, and execute rolls back the
			// whole transaction.
			if (countBillInfoInserted == 0 && countBillInfoUpdated == 0) {
				throw new SQLException("Bill details not saved! Please try again!");
			}
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
		}
	}

	/**
	 * Runs revert, delete, insert and deduct, in that order, for rows of the bill's own type. The
	 * stock change is therefore new quantity minus old: an old quantity of 5 and a new one of 3
	 * puts 5 back and takes 3 out, a net gain of 2.
	 */
	private void refreshMainProductRows(Connection connection, String shopId, String shopCode) throws SQLException {
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			System.out.println(new StringBuilder()
					.append("[SaveCompositeBill] Refresh main products start. ")
					.append("billNo=").append(billInfoDAO.getBillNumber())
					.append(", listSize=").append((productInfoList == null ? 0 : productInfoList.size()))
					.toString());
			String fetchSql = "SELECT product_id,product_name,product_quantity,product_quantity_2 FROM "
					+ MAIN_PRODUCT_TABLE
					+ " WHERE bill_type = ? AND bill_number = ? AND shop_id = ? AND shop_code = ?";
			ps = connection.prepareStatement(fetchSql);
			ps.setString(1, billInfoDAO.getBillType());
			ps.setString(2, billInfoDAO.getBillNumber());
			ps.setString(3, shopId);
			ps.setString(4, shopCode);
			rs = ps.executeQuery();

			while (rs.next()) {
				// Gets this connection and the session map. A false result throws, so no rows are
				// deleted after a failed revert.
				if (!UpdateProductStockDetails.addStockToCurrentStock(connection, sessionMap, rs.getString(1), rs.getFloat(3), rs.getFloat(4))) {
					throw new SQLException("Unable to revert old main product stock for: " + rs.getString(2));
				}
			}
			// Closed before ps is reused. The finally block closes only the current statement and
			// result set.
			rs.close();
			ps.close();

			String deleteSql = "DELETE FROM " + MAIN_PRODUCT_TABLE
					+ " WHERE bill_type = ? AND bill_number = ? AND shop_id = ? AND shop_code = ?";
			ps = connection.prepareStatement(deleteSql);
			ps.setString(1, billInfoDAO.getBillType());
			ps.setString(2, billInfoDAO.getBillNumber());
			ps.setString(3, shopId);
			ps.setString(4, shopCode);
			// The deleted count is not checked. A new bill has no rows, so 0 is normal here.
			ps.executeUpdate();
			ps.close();

			// Read after the delete and inside the lock. If the highest id is 40 and there are
			// three products, they get 41, 42 and 43. Ids freed by the delete can be reused when
			// they were the highest.
			int entryId = getNextEntryId(connection, MAIN_PRODUCT_TABLE, shopId, shopCode);
			String insertSql = "INSERT INTO " + MAIN_PRODUCT_TABLE
					+ " (entry_id,shop_id,shop_code,bill_number,bill_type,bill_date,product_id,product_name,sales_unit,id_tax_table,sales_rate,product_quantity,discount_percentage,discount_ruppees,product_total_amount,product_total_amount_aft_discount,product_net_amount,product_igst_amount,product_cgst_amount,product_sgst_amount,making_labor_charge,product_name_in_marathi,product_quantity_2,product_batch_id,product_expiry_date) VALUES (?,?,?,?,?,STR_TO_DATE(?,'%d-%m-%Y'),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			ps = connection.prepareStatement(insertSql);

			for (BillProductInfoDAO productInfoDAO : productInfoList) {
				ps.setInt(1, entryId++);
				ps.setString(2, shopId);
				ps.setString(3, shopCode);
				ps.setString(4, billInfoDAO.getBillNumber());
				ps.setString(5, billInfoDAO.getBillType());
				ps.setString(6, billInfoDAO.getBillDate());
				ps.setString(7, productInfoDAO.getProductId());
				ps.setString(8, productInfoDAO.getProductName());
				ps.setString(9, productInfoDAO.getSalesUnit());
				ps.setString(10, productInfoDAO.getTaxId());
				ps.setFloat(11, getSafeFloat(productInfoDAO.getSalesRate()));
				ps.setFloat(12, getSafeFloat(productInfoDAO.getQuantity()));
				ps.setFloat(13, getSafeFloat(productInfoDAO.getDiscountPecentage()));
				ps.setFloat(14, getSafeFloat(productInfoDAO.getDiscountRupees()));
				ps.setFloat(15, getSafeFloat(productInfoDAO.getAmount()));
				ps.setFloat(16, getSafeFloat(productInfoDAO.getAmountAfterDiscount()));
				ps.setFloat(17, getSafeFloat(productInfoDAO.getGrossAmount()));
				ps.setFloat(18, getSafeFloat(productInfoDAO.getIgst()));
				ps.setFloat(19, getSafeFloat(productInfoDAO.getCgst()));
				ps.setFloat(20, getSafeFloat(productInfoDAO.getSgst()));
				ps.setFloat(21, getSafeFloat(productInfoDAO.getMakingLaborCharge()));
				ps.setString(22, productInfoDAO.getProductNameMarathi());
				ps.setFloat(23, getSafeFloat(productInfoDAO.getQuantity2()));
				ps.setString(24, productInfoDAO.getBatchId());
				ps.setString(25, productInfoDAO.getExpiryDate());
				ps.addBatch();
			}

			// executeBatch returns one count per batched statement. The check compares how many
			// statements ran with the list size, not the row counts.
			int[] rows = ps.executeBatch();
			System.out.println(new StringBuilder()
					.append("[SaveCompositeBill] Main product insert batch size=")
					.append(rows.length)
					.toString());
			if (rows.length != productInfoList.size()) {
				throw new SQLException("Main product save failed.");
			}
			ps.close();

			// Stock is taken out only after every row is inserted. Both quantities of each product
			// are passed, and any false result rolls back the save.
			for (BillProductInfoDAO productInfoDAO : productInfoList) {
				if (!UpdateProductStockDetails.minusStockToCurrentStock(connection, sessionMap, productInfoDAO.getProductId(), productInfoDAO.getProductName(),
						getSafeFloat(productInfoDAO.getQuantity()), getSafeFloat(productInfoDAO.getQuantity2()))) {
					throw new SQLException("Unable to reduce stock for main product: " + productInfoDAO.getProductName());
				}
			}
			System.out.println("[SaveCompositeBill] Refresh main products completed.");
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
		}
	}

	/**
	 * Same revert, delete, insert and deduct sequence as the main products, always under the
	 * composite type. With an empty sub list, the old rows are still reverted and deleted and
	 * nothing is inserted.
	 */
	private void refreshSubProductRows(Connection connection, String shopId, String shopCode) throws SQLException {
		List<BillProductInfoDAO> subProducts = getSubProductsFromSession();
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			System.out.println(new StringBuilder()
					.append("[SaveCompositeBill] Refresh sub products start. ")
					.append("billNo=").append(billInfoDAO.getBillNumber())
					.append(", subListSize=").append((subProducts == null ? 0 : subProducts.size()))
					.toString());
			String fetchOldSql = "SELECT product_id,product_name,product_quantity,product_quantity_2 FROM "
					+ SUB_PRODUCT_TABLE
					+ " WHERE shop_id = ? AND shop_code = ? AND bill_number = ? AND bill_type = ?";
			ps = connection.prepareStatement(fetchOldSql);
			ps.setString(1, shopId);
			ps.setString(2, shopCode);
			ps.setString(3, billInfoDAO.getBillNumber());
			ps.setString(4, COMPOSITE_BILL_TYPE);
			rs = ps.executeQuery();

			while (rs.next()) {
				if (!UpdateProductStockDetails.addStockToCurrentStock(connection, sessionMap, rs.getString(1), rs.getFloat(3), rs.getFloat(4))) {
					throw new SQLException("Unable to revert old sub product stock for: " + rs.getString(2));
				}
			}
			rs.close();
			ps.close();

			String deleteSql = "DELETE FROM " + SUB_PRODUCT_TABLE
					+ " WHERE shop_id = ? AND shop_code = ? AND bill_number = ? AND bill_type = ?";
			ps = connection.prepareStatement(deleteSql);
			ps.setString(1, shopId);
			ps.setString(2, shopCode);
			ps.setString(3, billInfoDAO.getBillNumber());
			ps.setString(4, COMPOSITE_BILL_TYPE);
			ps.executeUpdate();
			ps.close();

			// Returning here skips the entry id read and the insert. The statement was already
			// closed, and closing it again in finally has no effect.
			if (subProducts.isEmpty()) {
				return;
			}

			int entryId = getNextEntryId(connection, SUB_PRODUCT_TABLE, shopId, shopCode);
			String insertSql = "INSERT INTO " + SUB_PRODUCT_TABLE
					+ " (entry_id,shop_id,shop_code,bill_number,bill_type,bill_date,product_id,product_name,product_code,product_quantity,product_quantity_2) VALUES (?,?,?,?,?,STR_TO_DATE(?,'%d-%m-%Y'),?,?,?,?,?)";
			ps = connection.prepareStatement(insertSql);

			for (BillProductInfoDAO subProduct : subProducts) {
				ps.setInt(1, entryId++);
				ps.setString(2, shopId);
				ps.setString(3, shopCode);
				ps.setString(4, billInfoDAO.getBillNumber());
				ps.setString(5, COMPOSITE_BILL_TYPE);
				ps.setString(6, billInfoDAO.getBillDate());
				ps.setString(7, subProduct.getProductId());
				ps.setString(8, subProduct.getProductName());
				// A null product code is stored as "NA".
				ps.setString(9, subProduct.getProductCode() == null ? "NA" : subProduct.getProductCode());
				ps.setFloat(10, getSafeFloat(subProduct.getQuantity()));
				ps.setFloat(11, getSafeFloat(subProduct.getQuantity2()));
				ps.addBatch();
			}

			int[] rows = ps.executeBatch();
			System.out.println(new StringBuilder()
					.append("[SaveCompositeBill] Sub product insert batch size=")
					.append(rows.length)
					.toString());
			if (rows.length != subProducts.size()) {
				throw new SQLException("Sub products not saved properly.");
			}
			ps.close();

			for (BillProductInfoDAO subProduct : subProducts) {
				if (!UpdateProductStockDetails.minusStockToCurrentStock(connection, sessionMap, subProduct.getProductId(), subProduct.getProductName(),
						getSafeFloat(subProduct.getQuantity()), getSafeFloat(subProduct.getQuantity2()))) {
					throw new SQLException("Unable to reduce stock for sub product: " + subProduct.getProductName());
				}
			}
			System.out.println("[SaveCompositeBill] Refresh sub products completed.");
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
		}
	}

	/**
	 * The fresh list returned when the key is missing is not put into the session here. execute
	 * stores it after a successful save.
	 */
	private List<BillProductInfoDAO> getSubProductsFromSession() {
		List<BillProductInfoDAO> list = (List<BillProductInfoDAO>) sessionMap.get(SUB_LIST_SESSION_KEY);
		if (list == null) {
			return new ArrayList<BillProductInfoDAO>();
		}
		return list;
	}

	/**
	 * Returns the highest entry_id across the shop's rows in the given table plus 1, or 1 when
	 * there are none. The null check is needed because getInt returns 0 for SQL NULL, which would
	 * otherwise give 1 by chance.
	 */
	private int getNextEntryId(Connection connection, String tableName, String shopId, String shopCode) throws SQLException {
		String sql = "SELECT entry_id FROM " + tableName
				+ " WHERE shop_id = ? AND shop_code = ? ORDER BY entry_id DESC LIMIT 1";
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = connection.prepareStatement(sql);
			ps.setString(1, shopId);
			ps.setString(2, shopCode);
			rs = ps.executeQuery();
			if (rs.next() && rs.getString(1) != null) {
				return rs.getInt(1) + 1;
			}
			return 1;
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
		}
	}

	/**
	 * Only a failure loading the tax list is caught, and it becomes an empty map. A failure in the
	 * other loaders propagates out of execute. put with the same keys replaces entries, so
	 * repeated calls do not duplicate options.
	 */
	private void prepareUiState() {
		try {
			taxList = GetListResource.GetTaxList(sessionMap);
		} catch (Exception e) {
			taxList = new LinkedHashMap<String, String>();
		}
		unitList = GetListResource.GetUnitList();
		paymentTypeList.put("CASH", "CASH");
		paymentTypeList.put("CREDIT", "CREDIT");
		rateTypeList.put("INCLUDEGST", "WITH GST");
		rateTypeList.put("EXCLUDEGST", "WITH-OUT GST");

		paymentTypeList2 = new ArrayList<String>();
		paymentTypeList2.add("CASH");
		paymentTypeList2.add("UPI");
		paymentTypeList2.add("RTGS");
		paymentTypeList2.add("NEFT");
		paymentTypeList2.add("CHEQUE");

		accountList = GetAccountListForDrCr.getAccountList(sessionMap);
		customerTypeList = GetListResource.getCustomerTypeList();

		// Copies the bill's values back over the request-bound fields, so the page shows what was
		// saved, or what would have been saved.
		if (billInfoDAO != null) {
			this.customerName = billInfoDAO.getCustomerName();
			this.customerId = billInfoDAO.getCustId();
			this.customerMobileNumber = billInfoDAO.getCustomerMobile();
			this.customerType = billInfoDAO.getCustomerType();
			this.billNumber = billInfoDAO.getBillNumber();
			this.billType = billInfoDAO.getBillType();
			this.billDateTime = billInfoDAO.getBillDate();
			this.defaultValue = billInfoDAO.getPaymentType();
			this.paymentType = billInfoDAO.getPaymentType();
			this.transportCharge = billInfoDAO.getTransportCharge();
			this.directDiscountAmount = billInfoDAO.getDirectDiscountAmount();
			this.comments = billInfoDAO.getComments();
			this.buyerOrderNumber = billInfoDAO.getBuyerOrderNumber();
			this.dispatchDocNumber = billInfoDAO.getDispatchDocNumber();
			this.vehicleNumber = billInfoDAO.getVehicleNumber();
		}

		// Gives the page an empty list to iterate when the session had none. It is not stored in
		// the session.
		if (productInfoList == null) {
			productInfoList = new ArrayList<BillProductInfoDAO>();
		}

		// The cast fails with ClassCastException if "shop_settings" holds a map of another class.
		// Without settings, rateType keeps its request value.
		HashMap<String, String> hashMap = (HashMap<String, String>) sessionMap.get("shop_settings");
		if (hashMap != null) {
			this.rateType = hashMap.get("default_rate_type");
		}
	}

	/**
	 * Treats a missing number as 0 for sums and SQL bindings.
	 */
	private float getSafeFloat(Float value) {
		return value == null ? 0.0f : value.floatValue();
	}

	/**
	 * Called by Struts for SessionAware. The cast requires the map to be a SessionMap.
	 */
	@Override
	public void setSession(Map<String, Object> map) {
		sessionMap = (SessionMap<String, Object>) map;
	}

	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	public HttpSession getSession() {
		return session;
	}

	/**
	 * A separate overload from the SessionAware one. execute replaces this field with the
	 * request's session anyway.
	 */
	public void setSession(HttpSession session) {
		this.session = session;
	}

	public BillInformationDAO getBillInfoDAO() {
		return billInfoDAO;
	}

	public void setBillInfoDAO(BillInformationDAO billInfoDAO) {
		this.billInfoDAO = billInfoDAO;
	}

	public List<BillProductInfoDAO> getProductInfoList() {
		return productInfoList;
	}

	public void setProductInfoList(List<BillProductInfoDAO> productInfoList) {
		this.productInfoList = productInfoList;
	}

	public List<BillProductInfoDAO> getDeletedProductInfoList() {
		return deletedProductInfoList;
	}

	public void setDeletedProductInfoList(List<BillProductInfoDAO> deletedProductInfoList) {
		this.deletedProductInfoList = deletedProductInfoList;
	}

	public Map<String, String> getTaxList() {
		return taxList;
	}

	public void setTaxList(Map<String, String> taxList) {
		this.taxList = taxList;
	}

	public Map<String, String> getUnitList() {
		return unitList;
	}

	public void setUnitList(Map<String, String> unitList) {
		this.unitList = unitList;
	}

	public Map<String, String> getPaymentTypeList() {
		return paymentTypeList;
	}

	public void setPaymentTypeList(Map<String, String> paymentTypeList) {
		this.paymentTypeList = paymentTypeList;
	}

	public Map<String, String> getRateTypeList() {
		return rateTypeList;
	}

	public void setRateTypeList(Map<String, String> rateTypeList) {
		this.rateTypeList = rateTypeList;
	}

	public Map<String, String> getAccountList() {
		return accountList;
	}

	public void setAccountList(Map<String, String> accountList) {
		this.accountList = accountList;
	}

	public ArrayList<String> getCustomerTypeList() {
		return customerTypeList;
	}

	public void setCustomerTypeList(ArrayList<String> customerTypeList) {
		this.customerTypeList = customerTypeList;
	}

	public List<String> getPaymentTypeList2() {
		return paymentTypeList2;
	}

	public void setPaymentTypeList2(List<String> paymentTypeList2) {
		this.paymentTypeList2 = paymentTypeList2;
	}

	/**
	 * Mirrors the bill's payment type after prepareUiState, so a drop-down can preselect it.
	 */
	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getBillType() {
		return billType;
	}

	public void setBillType(String billType) {
		this.billType = billType;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getCustomerIdNameAll() {
		return customerIdNameAll;
	}

	public void setCustomerIdNameAll(String customerIdNameAll) {
		this.customerIdNameAll = customerIdNameAll;
	}

	public String getCustomerMobileNumber() {
		return customerMobileNumber;
	}

	public void setCustomerMobileNumber(String customerMobileNumber) {
		this.customerMobileNumber = customerMobileNumber;
	}

	public String getCustomerType() {
		return customerType;
	}

	public void setCustomerType(String customerType) {
		this.customerType = customerType;
	}

	public String getBillNumber() {
		return billNumber;
	}

	public void setBillNumber(String billNumber) {
		this.billNumber = billNumber;
	}

	/**
	 * Holds the bill date text as dd-MM-yyyy after prepareUiState.
	 */
	public String getBillDateTime() {
		return billDateTime;
	}

	public void setBillDateTime(String billDateTime) {
		this.billDateTime = billDateTime;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public String getTotalDiscount() {
		return totalDiscount;
	}

	public void setTotalDiscount(String totalDiscount) {
		this.totalDiscount = totalDiscount;
	}

	public String getTotalAmouAfterDisount() {
		return totalAmouAfterDisount;
	}

	public void setTotalAmouAfterDisount(String totalAmouAfterDisount) {
		this.totalAmouAfterDisount = totalAmouAfterDisount;
	}

	public String getTotalPaybleAmount() {
		return totalPaybleAmount;
	}

	public void setTotalPaybleAmount(String totalPaybleAmount) {
		this.totalPaybleAmount = totalPaybleAmount;
	}

	public Float getAmountPaid() {
		return amountPaid;
	}

	public void setAmountPaid(Float amountPaid) {
		this.amountPaid = amountPaid;
	}

	public Float getTransportCharge() {
		return transportCharge;
	}

	public void setTransportCharge(Float transportCharge) {
		this.transportCharge = transportCharge;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public String getReturnAmount() {
		return returnAmount;
	}

	public void setReturnAmount(String returnAmount) {
		this.returnAmount = returnAmount;
	}

	/**
	 * Read by the page. "true" after a commit, "false" after a failure.
	 */
	public String getBillSave() {
		return billSave;
	}

	public void setBillSave(String billSave) {
		this.billSave = billSave;
	}

	public boolean isBillSaved() {
		return billSaved;
	}

	public void setBillSaved(boolean billSaved) {
		this.billSaved = billSaved;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	/**
	 * Filled from the shop's "default_rate_type" setting when settings are present.
	 */
	public String getRateType() {
		return rateType;
	}

	public void setRateType(String rateType) {
		this.rateType = rateType;
	}

	public Float getCashAmount() {
		return cashAmount;
	}

	public void setCashAmount(Float cashAmount) {
		this.cashAmount = cashAmount;
	}

	public Float getBankRtgsUpiAmount() {
		return bankRtgsUpiAmount;
	}

	public void setBankRtgsUpiAmount(Float bankRtgsUpiAmount) {
		this.bankRtgsUpiAmount = bankRtgsUpiAmount;
	}

	public Float getDirectDiscountAmount() {
		return directDiscountAmount;
	}

	public void setDirectDiscountAmount(Float directDiscountAmount) {
		this.directDiscountAmount = directDiscountAmount;
	}

	public String getModeOfPayment() {
		return modeOfPayment;
	}

	public void setModeOfPayment(String modeOfPayment) {
		this.modeOfPayment = modeOfPayment;
	}

	/**
	 * Required by execute's validation. A blank value stops the save.
	 */
	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getBuyerOrderNumber() {
		return buyerOrderNumber;
	}

	public void setBuyerOrderNumber(String buyerOrderNumber) {
		this.buyerOrderNumber = buyerOrderNumber;
	}

	public String getDispatchDocNumber() {
		return dispatchDocNumber;
	}

	public void setDispatchDocNumber(String dispatchDocNumber) {
		this.dispatchDocNumber = dispatchDocNumber;
	}

	public String getVehicleNumber() {
		return vehicleNumber;
	}

	public void setVehicleNumber(String vehicleNumber) {
		this.vehicleNumber = vehicleNumber;
	}

	public boolean isSendDirectSMS() {
		return sendDirectSMS;
	}

	public void setSendDirectSMS(boolean sendDirectSMS) {
		this.sendDirectSMS = sendDirectSMS;
	}

	public String getLastBillNumber() {
		return lastBillNumber;
	}

	public void setLastBillNumber(String lastBillNumber) {
		this.lastBillNumber = lastBillNumber;
	}
}
