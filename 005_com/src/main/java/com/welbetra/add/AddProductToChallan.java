/*
 * Adds one product line to a sales challan that is being built up in the HTTP session, then
 * returns the updated bill for redisplay. Struts calls validate() first: it checks the product,
 * customer, rate type, stock, duplicates and making charge, and refills the dropdown maps the form
 * needs. execute() then prices the line, with its discount, GST split, return sign and making
 * charge. It appends the line to the session list "productList", recomputes the bill totals and
 * writes the customer and payment details into the session object "challanInformation". Both
 * methods depend on the session keys "login" and "shop_settings", whose entries "discount_type",
 * "add_quntity2" and "add_making_charge_column" must be present because they are compared with
 * equals().
 */
package com.welbetra.add;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.ChallanInformationDAO;
import com.welbetra.DAO.ChallanProductInfoDAO;
import com.welbetra.resource.CheckAlreadyAvailable;
import com.welbetra.resource.GetListResource;
import com.welbetra.utils.GetAccountListForDrCr;
import com.welbetra.utils.GetLastChallanNumber;
import com.welbetra.utils.GetProductStockByName;

import java.io.IOException;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

/**
 * Struts fills these fields from request parameters through the setters, so each field name is
 * also a form parameter name, and the same fields carry results back to the result page.
 */
public class AddProductToChallan extends ActionSupport implements SessionAware, Serializable {

	private static final long serialVersionUID = -5416864158386161538L;

	/**
	 * Set by both methods with getSession(false), which never creates a session, so the field is
	 * null when the request has none; all stored data is read through sessionMap instead.
	 */
	private HttpSession session;

	private String challanDateTime;
	private String operator;
	private String paymentType;
	private String customerName; // customer name also contains ID
	private String productName; // product name also contains ID

	private String productMarathiName;
	private String alias;
	private String salesUnit;
	private String taxId;
	/**
	 * Boxed rate, quantity and discount values are unboxed to float in execute(), so a null here
	 * would throw there; validate() adds an error for each of them when it is null.
	 */
	private Float salesRate;
	private Float quantity;
	private Float quantity2;

	private Float discountPercentage;
	private Float discountRupees;
	/**
	 * Amount before discount as submitted by the form; execute() never recomputes it, and uses it
	 * as the base for the discount in rupees and for the line totals.
	 */
	private Float amount;
	/**
	 * Recomputed by execute() for the PERQUANTITY and PERCENTAGE discount types; for any other
	 * type the submitted value is used as is.
	 */
	private Float amountAfterDiscount;

	private Float transportCharge;

	private String comments;

	private boolean sendSMS;
	private String alternateMobileNumber;

	private Float amountPaid;

	private SessionMap<String, Object> sessionMap;

	/**
	 * Set only for CREDIT, as the negated bill total: a 500 bill gives -500.
	 */
	private Float returnAmount;

	private boolean challanSaved;

	private String challanNumber;

	private Map<String, String> taxList = new LinkedHashMap<String, String>();
	private Map<String, String> unitList = new LinkedHashMap<String, String>();
	private Map<String, String> paymentTypeList = new LinkedHashMap<String, String>();

	/**
	 * Lines of the current challan, in the order they were added; execute() appends to it and
	 * stores it back under "productList".
	 */
	private List<ChallanProductInfoDAO> productInfoList;

	private String defaultValue;

	/**
	 * True only when the shop setting "add_quntity2" is exactly "TRUE"; it decides whether
	 * quantity2 is kept and checked against stock.
	 */
	private boolean addQuantity2;
	/**
	 * A return line has its name suffixed with "-RTN" and negative amounts, and skips both stock
	 * checks in validate().
	 */
	private boolean productReturn;

	private Float totalAmount;
	private Float totalDiscount;
	private Float totalAmouAfterDisount;

	private String accountId;

	/**
	 * Kept as text rather than a boolean; starts as "false" and is set to "true" only after a line
	 * has been added.
	 */
	private String removeVaules = "false";

	/**
	 * Copied from the shop setting "discount_type"; only "PERQUANTITY" and "PERCENTAGE" change how
	 * the line amount is computed.
	 */
	private String discountType;

	private Float directDiscountAmount;

	private ChallanInformationDAO challanInfoDAO = null;

	private String viewBill;

	private Map<String, String> rateTypeList = new LinkedHashMap<String, String>();
	private String rateType;
	private Float makingLabourAmount;
	private Map<String, String> labourChargeTypeList = new LinkedHashMap<String, String>();
	private String labourChargeType;
	private String addLabourCharges;

	/**
	 * Both are recomputed on each request: cashAmount is the full total for CASH and 0 otherwise,
	 * and the bank amount is always 0.
	 */
	private Float cashAmount;
	private Float bankRtgsUpiAmount;

	private Map<String, String> discountTypeList = new LinkedHashMap<String, String>();

	private Map<String, String> accountList = new LinkedHashMap<String, String>();

	private List<String> paymentTypeList2 = new ArrayList<String>();

	/**
	 * Blank or missing batch and expiry values are stored on the line as "NA".
	 */
	private String batchId;
	private String expiryDate;

	private String lastChallanNumber;

	@Override
	public String execute() throws IOException {

		String result = "login";

		// A missing session, or a session without a "login" attribute, leads to the error result
		// with a message instead of adding a line.
		session = ServletActionContext.getRequest().getSession(false);

		if (session != null && session.getAttribute("login") != null) {

			HashMap<String, String> settings = (HashMap<String, String>) getSessionMap().get("shop_settings");
			// Recomputed on every call so the page can show the last challan number next to the
			// bill being built.
			setLastChallanNumber(GetLastChallanNumber.getLastChallanNumber(getSessionMap()));

			String shopId = (String) getSessionMap().get("shopId");
			String shopCode = (String) getSessionMap().get("shopCode");

			if (settings.get("add_quntity2").equals("TRUE")) {
				setAddQuantity2(true);
			} else {
				setAddQuantity2(false);
			}

			setDiscountType(settings.get("discount_type"));

			// On the first product of a bill neither key exists yet, so an empty list and a new
			// challan object are created below and stored back at the end.
			this.setProductInfoList((List<ChallanProductInfoDAO>) getSessionMap().get("productList"));
			this.setChallanInfoDAO((ChallanInformationDAO) getSessionMap().get("challanInformation"));

			if (getProductInfoList() == null) {
				setProductInfoList(new ArrayList<ChallanProductInfoDAO>());
			}

			if (getChallanInfoDAO() == null) {
				setChallanInfoDAO(new ChallanInformationDAO());
			}

			// Read before the append, so the new line's serial is size plus one: with two lines
			// already listed the new line gets "3".
			int listSize = getProductInfoList().size();

			float floatSalesRate = getSalesRate();
			float floatQuantity = getQuantity();
			float floatDiscount = getDiscountRupees();
			float floatAmout = 0;

			// Pattern "##" rounds to a whole number with no grouping separator, so the text parses
			// back with Float.valueOf; DecimalFormat rounds half-even by default.
			DecimalFormat dfRound = new DecimalFormat("##");

			// Per-quantity discount is rupees off each unit: rate 50, quantity 3 and discount 2
			// give 150 - 6 = 144.
			if (settings.get("discount_type").equals("PERQUANTITY")) {
				floatAmout = (floatSalesRate * floatQuantity) - (floatDiscount * floatQuantity);
				setAmountAfterDiscount(Float.valueOf(dfRound.format(floatAmout)));
			}

			// Here the discountRupees field carries a percentage: rate 50, quantity 3 and 10 give
			// 150 - 15 = 135.
			if (settings.get("discount_type").equals("PERCENTAGE")) {
				float totalAmount = floatSalesRate * floatQuantity;

				float totalDiscount = totalAmount * (floatDiscount / 100.0f);
				floatAmout = totalAmount - totalDiscount;

				setAmountAfterDiscount(Float.valueOf(dfRound.format(floatAmout)));
			}

			if (getBatchId() == null || getBatchId().equals("")) {
				setBatchId("NA");
			}

			if (getExpiryDate() == null || getExpiryDate().equals("")) {
				setExpiryDate("NA");
			}

			// set product information data to array list
			ChallanProductInfoDAO productInfoDAO = new ChallanProductInfoDAO();

			// A null id together with addedToDB false marks a line that exists only in the session
			// and has not yet been written to the database.
			productInfoDAO.setId(null);
			productInfoDAO.setSerialNumber(String.valueOf(listSize + 1));

			// The product value must be "id-name-code" with no dash inside the name:
			// "12-SUGAR-SG01" gives id 12, name SUGAR and code SG01.
			productInfoDAO.setProductId(getProductName().split("-")[0]);

			// put return as symbol to display
			if (isProductReturn()) {
				// Validate's duplicate check compares against this stored name, so a "-RTN" line
				// never counts as the same product as a sale of it.
				productInfoDAO.setProductName(getProductName().split("-")[1] + "-RTN");
				productInfoDAO.setProductNameMarathi(getProductMarathiName() + "-RTN");
			} else {
				productInfoDAO.setProductName(getProductName().split("-")[1]);
				productInfoDAO.setProductNameMarathi(getProductMarathiName());
			}

			productInfoDAO.setProductCode(getProductName().split("-")[2]);

			productInfoDAO.setSalesUnit(getSalesUnit());
			productInfoDAO.setTaxId(getTaxId());
			productInfoDAO.setSalesRate(getSalesRate());

			// When the second quantity is switched off it is stored as 0 whatever the form sent.
			if (isAddQuantity2()) {
				productInfoDAO.setQuantity2(getQuantity2());
			} else {
				productInfoDAO.setQuantity2(0.0f);
			}

			productInfoDAO.setQuantity(getQuantity());

			// Overwritten a few lines below when the discount type is PERCENTAGE.
			productInfoDAO.setDiscountPecentage(getDiscountPercentage());

			if (getDiscountType().equals("PERQUANTITY")) {
				productInfoDAO.setDiscountRupees(getDiscountRupees());
			}

			// for percentage discount the entered value is the percentage and the
			// discount in rupees is derived from the amounts
			if (getDiscountType().equals("PERCENTAGE")) {
				productInfoDAO.setDiscountPecentage(getDiscountRupees());
				// The discount in rupees is derived from the amounts: amount 150 and 135 after
				// discount give 15.
				productInfoDAO.setDiscountRupees(getAmount() - getAmountAfterDiscount());
			}

			// These signed values are provisional; the GST branches below replace both amounts
			// when the rate type is INCLUDEGST or EXCLUDEGST.
			if (isProductReturn()) {
				productInfoDAO.setAmount(-getAmount());
				productInfoDAO.setAmountAfterDiscount(-getAmountAfterDiscount());
				productInfoDAO.setProductReturn(true);
			} else {
				productInfoDAO.setAmount(getAmount());
				productInfoDAO.setAmountAfterDiscount(getAmountAfterDiscount());
				productInfoDAO.setProductReturn(false);
			}

			productInfoDAO.setAlias(getAlias());
			productInfoDAO.setAddedToDB(false);
			productInfoDAO.setShopId(shopId);
			productInfoDAO.setShopCode(shopCode);

			// add making / labor charges
			if (settings.get("add_making_charge_column").equals("TRUE")) {
				productInfoDAO.setMakingLaborCharge(getMakingLabourAmount());

			} else {
				productInfoDAO.setMakingLaborCharge(0.0f);
				setMakingLabourAmount(0.0f);
			}

			// Kept positive even for returns; the sign is applied only when the totals are
			// written. The per-line discount stays positive for returns as well.
			float floatAmountAftDiscount = getAmountAfterDiscount();
			float totalProductDiscount = getAmount() - getAmountAfterDiscount();
			float sgst = 0, cgst = 0, igst = 0;

			// The lookup must return a parseable "TAX-PERCENTAGE" and a non-null "TAX-NAME", since
			// both are used without checks.
			Map<String, String> taxInfo = GetListResource.GetTaxNamePercentage(getTaxId(), getSessionMap());

			String taxName = taxInfo.get("TAX-NAME");
			String taxPercentage = taxInfo.get("TAX-PERCENTAGE");

			productInfoDAO.setTaxName(taxName);
			productInfoDAO.setTaxPercentage(Float.parseFloat(taxPercentage));

			// With GST included, the net amount is backed out of the discounted amount: 118 at 18%
			// gives 118 / 118 × 100 = 100 gross and 18 tax, split as 9 SGST and 9 CGST.
			if (getRateType().equals("INCLUDEGST")) {
				float floatTaxRate = Float.parseFloat(taxPercentage);
				floatTaxRate = floatTaxRate + 100;
				float grossAmount = floatAmountAftDiscount / floatTaxRate * 100.0f;
				float totalTax = floatAmountAftDiscount - grossAmount;

				// A tax name containing "IGST" in any case puts the whole tax into IGST; any other
				// name splits it evenly between SGST and CGST.
				if (taxName.toUpperCase().contains("IGST")) {

					igst = totalTax;

				} else {

					sgst = totalTax / 2.0f;
					cgst = totalTax / 2.0f;

				}

				// final 0.00 formatting
				DecimalFormat df = new DecimalFormat("0.00");
				productInfoDAO.setProductTotalDiscount(totalProductDiscount);
				productInfoDAO.setGrossAmount(Float.valueOf(df.format(grossAmount)));
				productInfoDAO.setSgst(Float.valueOf(df.format(sgst)));
				productInfoDAO.setCgst(Float.valueOf(df.format(cgst)));
				productInfoDAO.setIgst(Float.valueOf(df.format(igst)));

				// add making / labor amount if any then change total with added amount
				if (isProductReturn()) {
					productInfoDAO.setAmountAfterDiscount(-(floatAmountAftDiscount + getMakingLabourAmount()));
					productInfoDAO.setAmount(-(getAmount() + getMakingLabourAmount()));
				} else {
					productInfoDAO.setAmountAfterDiscount(floatAmountAftDiscount + getMakingLabourAmount());
					productInfoDAO.setAmount(getAmount() + getMakingLabourAmount());
				}

			}

			// Without GST the tax is added on top: 100 at 12% gives 12 tax (6 SGST and 6 CGST), a
			// gross of 100 and a line total of 112 plus the making charge. If the rate type is
			// neither value, no tax fields are set and the amounts from above stay.
			if (getRateType().equals("EXCLUDEGST")) {
				float floatTaxRate = Float.parseFloat(taxPercentage);
				float totalTax = floatAmountAftDiscount * (floatTaxRate / 100.0f);

				if (taxName.toUpperCase().contains("IGST")) {

					igst = totalTax;

				} else {

					sgst = totalTax / 2.0f;
					cgst = totalTax / 2.0f;

				}

				// final 0.00 formatting
				DecimalFormat df = new DecimalFormat("0.00");
				productInfoDAO.setProductTotalDiscount(totalProductDiscount);

				productInfoDAO.setGrossAmount(Float.valueOf(df.format(floatAmountAftDiscount)));
				productInfoDAO.setSgst(Float.valueOf(df.format(sgst)));
				productInfoDAO.setCgst(Float.valueOf(df.format(cgst)));
				productInfoDAO.setIgst(Float.valueOf(df.format(igst)));

				// add making / labor amount if any then change total with added amount
				if (isProductReturn()) {
					productInfoDAO
							.setAmountAfterDiscount(-(floatAmountAftDiscount + totalTax + getMakingLabourAmount()));
					productInfoDAO.setAmount(-(getAmount() + totalTax + getMakingLabourAmount()));
				} else {
					productInfoDAO.setAmountAfterDiscount(floatAmountAftDiscount + totalTax + getMakingLabourAmount());
					productInfoDAO.setAmount(getAmount() + totalTax + getMakingLabourAmount());
				}

			}

			productInfoDAO.setBatchId(getBatchId());
			productInfoDAO.setExpiryDate(getExpiryDate());

			this.getProductInfoList().add(productInfoDAO);

			float floatTotalAmount = 0;
			float floatTotalDiscount = 0;
			float floatTotalAmtAfterDiscount = 0;

			// sum up the totals of all products in the list
			for (ChallanProductInfoDAO infoDAO : getProductInfoList()) {
				floatTotalAmount = floatTotalAmount + infoDAO.getAmount();
				floatTotalAmtAfterDiscount = floatTotalAmtAfterDiscount + infoDAO.getAmountAfterDiscount();
				floatTotalDiscount = floatTotalDiscount + infoDAO.getProductTotalDiscount();
			}

			// fill the challan information
			String[] custData = null;

			// parse customer id, name and mobile from the customer value
			try {
				// Three or more parts are taken as "id-name-mobile"; two parts as "name-mobile",
				// which is rewritten to "0-name-mobile-REGULER"; a single part fails on
				// custData[1] and falls through to the catch.
				custData = getCustomerName().split("-");

				if (custData.length > 2) {
					getChallanInfoDAO().setCustId(custData[0]);
					getChallanInfoDAO().setCustomerName(getCustomerName());
					getChallanInfoDAO().setCustomerMobile(custData[2]);
				} else {
					getChallanInfoDAO().setCustId("0");
					getChallanInfoDAO().setCustomerName("0-" + custData[0] + "-" + custData[1] + "-" + "REGULER");
					getChallanInfoDAO().setCustomerMobile(custData[1]);

					setCustomerName("0-" + custData[0] + "-" + custData[1] + "-" + "REGULER");
				}

			} catch (Exception e) {
				// A value with no dash is stored upper-cased as "1-NAME-9999999999-REGULER" with
				// customer id "0".
				getChallanInfoDAO().setCustId("0");
				getChallanInfoDAO().setCustomerMobile("9999999999");
				getChallanInfoDAO().setCustomerName(
						"1-" + getCustomerName().trim().toUpperCase() + "-" + "9999999999" + "-" + "REGULER");
			}

			// Every added line resets the challan to unsaved, so the bill must be saved again
			// after it changes.
			getChallanInfoDAO().setChallanNumber(getChallanNumber());
			getChallanInfoDAO().setChallanDate(getChallanDateTime());

			getChallanInfoDAO().setPaymentType(getPaymentType());
			getChallanInfoDAO().setChallanSaved(false);
			getChallanInfoDAO().setSendSMS(isSendSMS());
			getChallanInfoDAO().setTransportCharge(getTransportCharge());

			String custMobNum = "0";

			// check if getCustomerMobile or alternate mobile number set or not, if not then parse from DB customer compo value
			if (getChallanInfoDAO().getCustomerMobile() == null || getChallanInfoDAO().getCustomerMobile().equals("")) {

				String[] custData2 = new String[5];

				try {
					custData2 = getCustomerName().split("-");
					custMobNum = custData2[2];

					// SMS stays on only for a mobile of exactly ten characters that does not
					// contain the run "999999".
					if (custMobNum.length() != 10) {
						getChallanInfoDAO().setSendSMS(false);
					} else if (custMobNum.contains("999999")) {
						getChallanInfoDAO().setSendSMS(false);
					}

				} catch (Exception e) {

					// The alternate number is used only when the customer value cannot be split
					// into three parts.
					if (getAlternateMobileNumber().length() == 10) {
						custMobNum = getAlternateMobileNumber();
						getChallanInfoDAO().setSendSMS(true);
					} else {
						getChallanInfoDAO().setSendSMS(false);
					}

				}

				getChallanInfoDAO().setCustomerMobile(custMobNum.trim());

			}

			setTotalAmount(floatTotalAmount);
			setTotalDiscount(floatTotalDiscount);
			setTotalAmouAfterDisount(floatTotalAmtAfterDiscount);

			getChallanInfoDAO().setTotalProductDiscount(floatTotalDiscount);
			getChallanInfoDAO().setTotalAfterDiscountBillAmount(floatTotalAmtAfterDiscount);

			// Any payment type other than CASH gets no cash share; the bank share is always reset
			// to 0.
			if (getChallanInfoDAO().getPaymentType().equals("CASH")) {

				setCashAmount(floatTotalAmtAfterDiscount);

			} else if (getChallanInfoDAO().getPaymentType().equals("CREDIT")) {

				setCashAmount(0.0f);

			} else {
				setCashAmount(0.0f);
			}

			setBankRtgsUpiAmount(0.0f);

			addActionMessage("Product added successfully to list !");
			setRemoveVaules("true");

			// CASH is shown as fully paid with nothing due back; CREDIT shows nothing paid and the
			// total as a negative return amount. Other payment types leave both fields as
			// submitted.
			if (getPaymentType().equals("CASH")) {
				setAmountPaid(getTotalAmouAfterDisount());
				setReturnAmount(0f);

			}

			if (getPaymentType().equals("CREDIT")) {
				setAmountPaid(0f);
				setReturnAmount(-getTotalAmouAfterDisount());

			}

			// add to session
			getSessionMap().put("challanInformation", getChallanInfoDAO());

			getSessionMap().put("productList", getProductInfoList());

			// reset the values
			setProductName("");
			setQuantity(0.0f);
			setSalesRate(0.0f);

			setAmount(0.0f);
			setDiscountRupees(0.0f);
			setAmountAfterDiscount(0.0f);
			setMakingLabourAmount(0.0f);

			setQuantity2(0.0f);
			setProductReturn(false);

			setDirectDiscountAmount(0.0f);

			// fill the values at last again to get valueus entered from interface
			setTransportCharge(this.getChallanInfoDAO().getTransportCharge());

			result = "success";
			setChallanSaved(false);

		} else {
			addActionMessage("Please Logout and Login again !");
			result = "error";

		}

		return result;

	}

	@Override
	public void validate() {

		// Without a login, execute() returns the login message, so validation is skipped here.
		if (getSessionMap() == null || getSessionMap().get("login") == null) {
			return;
		}

		String actualProductName = "";
		String productId = "";
		String productCode = "";

		// product value is expected as id-name-code
		try {
			productId = getProductName().split("-")[0];
			actualProductName = getProductName().split("-")[1];
			productCode = getProductName().split("-")[2];
		} catch (Exception e) {
			// On failure the raw value is kept as the name so the later checks and messages still
			// have something to use.
			actualProductName = getProductName();
			addActionError("Please provide correct product name (with -)! ");
		}

		session = ServletActionContext.getRequest().getSession(false);
		List<ChallanProductInfoDAO> productInfoListTest = null;

		// A null list means no line has been added yet, so the payment dropdown defaults to CASH;
		// afterwards it keeps the submitted payment type.
		productInfoListTest = (List<ChallanProductInfoDAO>) getSessionMap().get("productList");

		paymentTypeList.put("CASH", "CASH");
		paymentTypeList.put("CREDIT", "CREDIT");

		if (productInfoListTest == null) {
			setDefaultValue("CASH");
		}

		else {
			setDefaultValue(getPaymentType());
		}

		// Refilled on every request so the form can be redisplayed with its options when
		// validation sends it back.
		taxList = GetListResource.GetTaxList(this.getSessionMap());
		// to get unit list
		unitList = GetListResource.GetUnitList();

		// validation for to check if all values are fild or not
		if (getCustomerName() == null || getProductName().equals("") || getSalesUnit().equals("")
				|| getTaxId().equals("")) {
			addActionError("Fields marked with astrik(*) are mandetory 1!");
		}

		// to validate rate, quantity, discount and amount fields
		if (getSalesRate() == null || getQuantity() == null || getDiscountPercentage() == null
				|| getDiscountRupees() == null || getAmount() == null) {
			addActionError("Fields marked with astrik(*) are mandetory 2!");
		}

		// The literal "Customer_Not_Found" is rejected here and again below, so such a value
		// yields two messages.
		if (getCustomerName().equals("Customer_Not_Found")) {
			addActionError("Given customer name is not correct !");
		}

		// Later groups run only when earlier ones passed, so the user sees one group of problems
		// at a time.
		if (!this.hasActionErrors()) {

			if (getRateType() == null || getRateType().equals("")) {
				addActionError("Please select rate type!");
			}
		}

		if (!this.hasActionErrors()) {

			boolean isCustomerAdded = false;
			String result[] = new String[2];

			CheckAlreadyAvailable obj = new CheckAlreadyAvailable();

			// Looks the English product name up in shop_product_master; the first element of the
			// result is "true" when a row matches.
			result = obj.checkAvaibility("shop_product_master", "product_name_eng", "NA", actualProductName,
					getSessionMap());

			String strIsCustomerAdded = result[0];

			if (strIsCustomerAdded.equals("true")) {
				isCustomerAdded = true;
			}

			if (!isCustomerAdded) {
				addActionError("Product name given not found ! Please provide correct product name !");
			}

		}

		HashMap<String, String> shopSettingsMap = (HashMap<String, String>) getSessionMap().get("shop_settings");

		if (shopSettingsMap.get("add_quntity2").equals("TRUE")) {
			setAddQuantity2(true);
		} else {
			setAddQuantity2(false);
		}

		// Only the exact value "FALSE" blocks adding a product that is already in the list.
		String addDuplicateProductToList = shopSettingsMap.get("add_duplicate_items_to_bill");
		setDiscountType(shopSettingsMap.get("discount_type"));

		if (!this.hasActionErrors()) {

			// When second quantities are on, a sale must have its second quantity covered by
			// stock: a stock of 5 against 7 gives -2 and an error. A stock of 0 or less, or an
			// "NA" lookup, is always an error.
			if (isAddQuantity2()) {

				if (getQuantity2() == null || getQuantity2().equals("")) {

					addActionError("Please provide 2nd quanity !");
				}

				else if (!isProductReturn()) {

					try {

						String dbStock2Quantity = GetProductStockByName.getProductStockByName2ndQty(productId,
								productCode, getSessionMap());

						float dbStock2QuantityFloat = 0f;

						if (!dbStock2Quantity.equals("NA")) {

							dbStock2QuantityFloat = Float.parseFloat(dbStock2Quantity);

							if (dbStock2QuantityFloat == 0 || dbStock2QuantityFloat < 0) {
								addActionError("2 nd Quantity is less (" + dbStock2Quantity + ") in stock of "
										+ getProductName() + "! Cannot Sale!");
							} else {

								float saleProductQuantity2 = getQuantity2();

								float diffToUpdateQuantity2 = dbStock2QuantityFloat - saleProductQuantity2;

								if (diffToUpdateQuantity2 < 0) {

									addActionError("2 nd Quantity is less (" + dbStock2Quantity + ") in stock of "
											+ actualProductName + "! Cannot Sale!");
								}
							}
						} else {
							addActionError("Error while getting DB stock quantity of product!");

						}
					} catch (Exception e) {
						addActionError("Error while getting DB stock quantity of product!");
					}

				}

			}

		}

		// Duplicates are matched on the stored product name, which for return lines carries the
		// "-RTN" suffix.
		if (addDuplicateProductToList.equals("FALSE") && productInfoListTest != null) {

			if (!productInfoListTest.isEmpty()) {

				for (ChallanProductInfoDAO infoDAO : productInfoListTest) {

					if (infoDAO.getProductName().equals(actualProductName)) {

						addActionError("Product is alredy added to list!");
						this.productInfoList = productInfoListTest;

					}
				}
			}

			else {
				this.setProductInfoList(productInfoListTest);
			}

		}

		float floatTotalAmount = 0;
		float floatTotalDiscount = 0;
		float floatTotalAmtAfterDiscount = 0;

		// Without the duplicate branch above the field may still be null here, so the session list
		// is used for the totals below.
		if (getProductInfoList() == null) {
			setProductInfoList((List<ChallanProductInfoDAO>) getSessionMap().get("productList"));
		}

		if (getCustomerName().equals("Customer_Not_Found")) {
			addActionError("Please Provide Correct Customer Name !");
		}

		if (!this.hasActionErrors()) {

			// A CREDIT bill needs a customer already in shop_customer_master, matched by name or
			// by mobile; a value that cannot be split into three parts fails through the catch.
			if (getPaymentType().equals("CREDIT") && !getCustomerName().equals("Customer_Not_Found")) {
				setDefaultValue(getPaymentType());

				String custData[] = new String[5];

				try {

					custData = getCustomerName().split("-");

					String[] result = new String[2];

					// Backslashes and single quotes in the mobile are doubled before it is placed
					// inside the condition text.
					String condition = " or mobile_number = '" + custData[2].replace("\\", "\\\\").replace("'", "''")
							+ "' ";

					CheckAlreadyAvailable obj = new CheckAlreadyAvailable();
					result = obj.checkAvaibility("shop_customer_master", "customer_name", condition, custData[1],
							getSessionMap());

					String strIsCustomerAdded = result[0];

					if (strIsCustomerAdded.equals("false")) {
						addActionError(
								"If Payment is 'CREDIT' then customer information must be added first! Please Check Customer Details First !");
					}

				} catch (Exception e) {
					addActionError("If Payment is 'CREDIT' then customer information must be added first!");
				}
			}

		}

		// check stock quantity for sale

		if (!this.hasActionErrors()) {

			// Only sales are checked against stock: a stock of 10 against a quantity of 12 leaves
			// -2 and fails. A stock of 0 or less fails whatever the quantity.
			if (!isProductReturn()) {

				try {
					String dbStockQuantity = GetProductStockByName.getProductStockByName(productId, productCode,
							getSessionMap());

					float dbStockQuantityFloat = 0f;

					if (!dbStockQuantity.equals("NA")) {

						dbStockQuantityFloat = Float.parseFloat(dbStockQuantity);

						if (dbStockQuantityFloat == 0 || dbStockQuantityFloat < 0) {
							addActionError("Quantity is less (" + dbStockQuantity + ") in stock of " + getProductName()
									+ "! Cannot Sale!");
						} else {

							float saleProductQuantity = getQuantity();

							float diffToUpdateQuantity = dbStockQuantityFloat - saleProductQuantity;

							if (diffToUpdateQuantity < 0) {

								addActionError("Quantity is less (" + dbStockQuantity + ") in stock of "
										+ actualProductName + "! Cannot Sale!");
							}
						}
					} else {
						addActionError("Error while getting DB stock quantity of product!");

					}
				} catch (Exception e) {
					addActionError("Error while getting DB stock quantity of product!");
				}

			}

		}

		// Totals are recomputed here so a form sent back with errors still shows the current bill;
		// the discount is the difference of the two sums, for example 150 - 135 = 15.
		if (this.getProductInfoList() != null) {

			for (ChallanProductInfoDAO infoDAO : this.getProductInfoList()) {
				floatTotalAmount = floatTotalAmount + infoDAO.getAmount();
				floatTotalAmtAfterDiscount = floatTotalAmtAfterDiscount + infoDAO.getAmountAfterDiscount();
			}

			floatTotalDiscount = floatTotalAmount - floatTotalAmtAfterDiscount;

			setTotalAmount(floatTotalAmount);
			setTotalDiscount(floatTotalDiscount);
			setTotalAmouAfterDisount(floatTotalAmtAfterDiscount);

			this.setChallanInfoDAO((ChallanInformationDAO) getSessionMap().get("challanInformation"));

			if (getChallanInfoDAO().getPaymentType().equals("CASH")) {

				setCashAmount(floatTotalAmtAfterDiscount);

			} else if (getChallanInfoDAO().getPaymentType().equals("CREDIT")) {

				setCashAmount(0.0f);

			} else {
				setCashAmount(0.0f);
			}

			setBankRtgsUpiAmount(0.0f);

		}

		// setting rate type
		getRateTypeList().put("INCLUDEGST", "WITH GST");
		getRateTypeList().put("EXCLUDEGST", "WITH-OUT GST");

		// setting labor charges
		getLabourChargeTypeList().put("QUANTITYWISE", "BY QUANTITY");
		getLabourChargeTypeList().put("PERCENTAGEWISE", "BY PERCENTAGE");

		setAddLabourCharges(shopSettingsMap.get("add_making_charge_column"));

		// Only the exact setting "TRUE" makes the making or labour amount mandatory.
		if (getAddLabourCharges().equals("TRUE")) {

			if (getMakingLabourAmount() == null || getMakingLabourAmount().equals("")) {

				addActionError("Please provide making / labor charges!");

			}

		}

		getDiscountTypeList().put("PERCENTAGE", "PERCENTAGE");
		getDiscountTypeList().put("PERQUANTITY", "PERQUANTITY");

		// get account list for payment collection
		setAccountList(GetAccountListForDrCr.getAccountList(getSessionMap()));

		paymentTypeList2.add("CASH");
		paymentTypeList2.add("UPI");
		paymentTypeList2.add("RTGS");
		paymentTypeList2.add("NEFT");
		paymentTypeList2.add("CHEQUE");

		HashMap<String, String> settings = (HashMap<String, String>) getSessionMap().get("shop_settings");

		// Defaults to 0 so execute() copies a non-null transport charge into the challan
		// information.
		if (getTransportCharge() == null) {
			setTransportCharge(Float.valueOf(0.0f));
		}

		// Preselects the account used to collect payment from the shop setting
		// "default_account_to_collect".
		setAccountId(settings.get("default_account_to_collect"));

	}

	public HttpSession getSession() {
		return session;
	}

	public void setSession(HttpSession session) {
		this.session = session;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getSalesUnit() {
		return salesUnit;
	}

	public void setSalesUnit(String salesUnit) {
		this.salesUnit = salesUnit;
	}

	public String getTaxId() {
		return taxId;
	}

	public void setTaxId(String taxId) {
		this.taxId = taxId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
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

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getProductMarathiName() {
		return productMarathiName;
	}

	public void setProductMarathiName(String productMarathiName) {
		this.productMarathiName = productMarathiName;
	}

	public Float getAmountAfterDiscount() {
		return amountAfterDiscount;
	}

	public void setAmountAfterDiscount(Float amountAfterDiscount) {
		this.amountAfterDiscount = amountAfterDiscount;
	}

	public Float getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(Float totalAmount) {
		this.totalAmount = totalAmount;
	}

	public Float getTotalDiscount() {
		return totalDiscount;
	}

	public void setTotalDiscount(Float totalDiscount) {
		this.totalDiscount = totalDiscount;
	}

	public Float getTotalAmouAfterDisount() {
		return totalAmouAfterDisount;
	}

	public void setTotalAmouAfterDisount(Float totalAmouAfterDisount) {
		this.totalAmouAfterDisount = totalAmouAfterDisount;
	}

	public String getRemoveVaules() {
		return removeVaules;
	}

	public void setRemoveVaules(String removeVaules) {
		this.removeVaules = removeVaules;
	}

	/**
	 * All session data in both methods is read through this map; it stays null until Struts calls
	 * setSession(Map).
	 */
	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}

	/**
	 * Struts passes the session here through SessionAware; the cast requires that map to be a
	 * SessionMap.
	 */
	@Override
	public void setSession(Map<String, Object> map) {
		this.sessionMap = (SessionMap) map;
	}

	public Float getSalesRate() {
		return salesRate;
	}

	public void setSalesRate(Float salesRate) {
		this.salesRate = salesRate;
	}

	public Float getQuantity() {
		return quantity;
	}

	public void setQuantity(Float quantity) {
		this.quantity = quantity;
	}

	public Float getDiscountPercentage() {
		return discountPercentage;
	}

	public void setDiscountPercentage(Float discountPercentage) {
		this.discountPercentage = discountPercentage;
	}

	public Float getDiscountRupees() {
		return discountRupees;
	}

	public void setDiscountRupees(Float discountRupees) {
		this.discountRupees = discountRupees;
	}

	public Float getAmount() {
		return amount;
	}

	public void setAmount(Float amount) {
		this.amount = amount;
	}

	public Float getTransportCharge() {
		return transportCharge;
	}

	public void setTransportCharge(Float transportCharge) {
		this.transportCharge = transportCharge;
	}

	public Float getAmountPaid() {
		return amountPaid;
	}

	public void setAmountPaid(Float amountPaid) {
		this.amountPaid = amountPaid;
	}

	public Float getReturnAmount() {
		return returnAmount;
	}

	public void setReturnAmount(Float returnAmount) {
		this.returnAmount = returnAmount;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getViewBill() {
		return viewBill;
	}

	public void setViewBill(String viewBill) {
		this.viewBill = viewBill;
	}

	public boolean isSendSMS() {
		return sendSMS;
	}

	public void setSendSMS(boolean sendSMS) {
		this.sendSMS = sendSMS;
	}

	public String getAlternateMobileNumber() {
		return alternateMobileNumber;
	}

	public void setAlternateMobileNumber(String alternateMobileNumber) {
		this.alternateMobileNumber = alternateMobileNumber;
	}

	public Map<String, String> getRateTypeList() {
		return rateTypeList;
	}

	public void setRateTypeList(Map<String, String> rateTypeList) {
		this.rateTypeList = rateTypeList;
	}

	public String getRateType() {
		return rateType;
	}

	public void setRateType(String rateType) {
		this.rateType = rateType;
	}

	public Float getMakingLabourAmount() {
		return makingLabourAmount;
	}

	public void setMakingLabourAmount(Float makingLabourAmount) {
		this.makingLabourAmount = makingLabourAmount;
	}

	public Map<String, String> getLabourChargeTypeList() {
		return labourChargeTypeList;
	}

	public void setLabourChargeTypeList(Map<String, String> labourChargeTypeList) {
		this.labourChargeTypeList = labourChargeTypeList;
	}

	public String getLabourChargeType() {
		return labourChargeType;
	}

	public void setLabourChargeType(String labourChargeType) {
		this.labourChargeType = labourChargeType;
	}

	public String getAddLabourCharges() {
		return addLabourCharges;
	}

	public void setAddLabourCharges(String addLabourCharges) {
		this.addLabourCharges = addLabourCharges;
	}

	public Float getQuantity2() {
		return quantity2;
	}

	public void setQuantity2(Float quantity2) {
		this.quantity2 = quantity2;
	}

	public boolean isAddQuantity2() {
		return addQuantity2;
	}

	public void setAddQuantity2(boolean addQuantity2) {
		this.addQuantity2 = addQuantity2;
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

	public Map<String, String> getDiscountTypeList() {
		return discountTypeList;
	}

	public void setDiscountTypeList(Map<String, String> discountTypeList) {
		this.discountTypeList = discountTypeList;
	}

	public String getDiscountType() {
		return discountType;
	}

	public void setDiscountType(String discountType) {
		this.discountType = discountType;
	}

	public Map<String, String> getAccountList() {
		return accountList;
	}

	public void setAccountList(Map<String, String> accountList) {
		this.accountList = accountList;
	}

	public List<String> getPaymentTypeList2() {
		return paymentTypeList2;
	}

	public void setPaymentTypeList2(List<String> paymentTypeList2) {
		this.paymentTypeList2 = paymentTypeList2;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public boolean isProductReturn() {
		return productReturn;
	}

	public void setProductReturn(boolean productReturn) {
		this.productReturn = productReturn;
	}

	public String getBatchId() {
		return batchId;
	}

	public void setBatchId(String batchId) {
		this.batchId = batchId;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public String getLastChallanNumber() {
		return lastChallanNumber;
	}

	public void setLastChallanNumber(String lastChallanNumber) {
		this.lastChallanNumber = lastChallanNumber;
	}

	public Float getDirectDiscountAmount() {
		return directDiscountAmount;
	}

	public void setDirectDiscountAmount(Float directDiscountAmount) {
		this.directDiscountAmount = directDiscountAmount;
	}

	public String getChallanDateTime() {
		return challanDateTime;
	}

	public void setChallanDateTime(String challanDateTime) {
		this.challanDateTime = challanDateTime;
	}

	public boolean isChallanSaved() {
		return challanSaved;
	}

	public void setChallanSaved(boolean challanSaved) {
		this.challanSaved = challanSaved;
	}

	public String getChallanNumber() {
		return challanNumber;
	}

	public void setChallanNumber(String challanNumber) {
		this.challanNumber = challanNumber;
	}

	/**
	 * Returns the live list object, so additions made by callers go into the list that execute()
	 * stores in the session.
	 */
	public List<ChallanProductInfoDAO> getProductInfoList() {
		return productInfoList;
	}

	public void setProductInfoList(List<ChallanProductInfoDAO> productInfoList) {
		this.productInfoList = productInfoList;
	}

	public ChallanInformationDAO getChallanInfoDAO() {
		return challanInfoDAO;
	}

	public void setChallanInfoDAO(ChallanInformationDAO challanInfoDAO) {
		this.challanInfoDAO = challanInfoDAO;
	}

}
