/*
 * Prepares the data for a shop settings page in a Struts 2 action. A request with no login in the
 * session is sent to the "login" result. Otherwise execute fills one choice map per setting,
 * mapping an option key to its display label. It then reads the shop's rows from shop_settings
 * into the matching *Default fields, so the page can show what the shop currently has. A few blank
 * message settings get fixed fallbacks, and bank details are copied from the session or set to
 * "NA". The page reads every result through the public getters.
 */
package com.welbetra.jspRedirect;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.db.GetDBConnection;
import com.welbetra.resource.GetListResource;
import com.welbetra.utils.GetAccountListForDrCr;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

/**
 * Struts 2 builds a new action object for each request, so the choice maps start empty and execute
 * fills them once. setSession must run before execute, because execute reads everything it needs
 * about the shop from the session map.
 */
public class UpdateSettingsJsp extends ActionSupport implements SessionAware {

	/**
	 * ActionSupport is Serializable, and this constant keeps the serialized form of the action
	 * stable while its fields change.
	 */
	private static final long serialVersionUID = -7726915972109137908L;

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Struts injects this map through setSession. execute reads the keys login, shopId, shopCode,
	 * db and bank_details from it.
	 */
	private SessionMap<String, Object> sessionMap;
	
	/**
	 * Each *Default string holds one setting's current value for the shop, taken from the
	 * setting_value column in execute. It stays null when the shop has no row with that
	 * setting_name, unless a fallback below applies.
	 */
	private String duplicateItemsDefault;
	
	private String discountColumnDefault;
	
	private String qrCodeDefault;

	private String gstDetailsDefault;

	private String messageDefault;
	
	private String addGstNumberDefault;
	
	/**
	 * Free text from the bill_message row, with no choice map to pick from.
	 */
	private String billMessage;
	
	private String addCreditAmountToBillDefault;
	
	private String billMessageFontDefault;
	
	private String showTotalQuantityDefault;
	
	private String sendBillSMSToOwnerDefault;
	
	private String sendCustCreditReceiveSMSToOwnerDefault;
	
	private String sendWhatsAppMessageDefault;
	
	private String sendWhatsAppMessageTypeDefault;
	
	/**
	 * Current rate-type key, paired with the INCLUDEGST and EXCLUDEGST options in rateTypeList.
	 */
	private String defaultRateType;
	
	private String addLabourCharges;
	
	private String defaultBillType;
	
	private String addQuantity2Default;
	
	/**
	 * The bank fields from here to upiId come from the session's bank_details map, not from
	 * shop_settings. They are "NA" when that map is absent or too small.
	 */
	private String bankingName;
	
	private String bankName;
	
	private String branchName;
	
	private String accountNumber;
	
	private String ifscCode;
	
	private String micrCode;
	
	private String upiId;
	
	private String defaultWhatsAppNumberDefault;
	
	private String addLeftSideLogoDefault;
	
	private String addRightSideLogoDefault;
	
	private String addIntroLineChoiceDefault;
	
	/**
	 * Current collection account, read from default_account_to_collect. It is listed beside
	 * defaultCollAccountIdList, which holds the accounts to choose from.
	 */
	private String  defaultCollAccId;
	
	private String defaultDiscountType;
	
	private String defaultA5PrintOriaentation;
	
	private String enableSalesmanCommissionDefault;
	
	private String enableCounterFoilPrintingDefault;
	
	/**
	 * Copy of defaultWhatsAppNumberDefault, made in execute, so both getters return the same
	 * number.
	 */
	private String defaultWhatsAppNumber;
	
	private String thermalPrintHeaderType;
	
	private String addPageHeaderDefault;
	
	/**
	 * Each map from here down sends an option key to the label shown for it. They are HashMaps, so
	 * the order in which options are put in is not kept.
	 */
	private Map<String, String> addDuplicateItemsToBill = new HashMap<String, String>();
	
	private Map<String, String> addDiscountColumnToBill = new HashMap<String, String>();
	
	private Map<String, String> addQRCodeToBill= new HashMap<String, String>();

	private Map<String, String> addGSTDetailsToBill= new HashMap<String, String>();

	private Map<String, String> addMessageToBill= new HashMap<String, String>();
	
	private Map<String, String> addGSTNumberToBill= new HashMap<String, String>();
	
	private Map<String, String> addCreditAmountToBillList= new HashMap<String, String>();
	
	private Map<String, String> billMessageFontList= new HashMap<String, String>();
	
	private Map<String, String> showTotalQuantityList= new HashMap<String, String>();
	
	private Map<String, String> sendBillSMStoOwnerList= new HashMap<String, String>();
	
	private Map<String, String> sendcustCreditReceiveSMStoOwnerList= new HashMap<String, String>();
	
	private Map<String, String> sendWhatsAppMessageList= new HashMap<String, String>();
	
	private Map<String, String> sendWhatsAppMessageTypeList= new HashMap<String, String>();
	
	private Map<String, String> rateTypeList= new HashMap<String, String>();
	
	private Map<String, String> addLabourChargesList= new HashMap<String, String>();
	
	/**
	 * execute replaces this empty map with the one from GetListResource.GetBillTypeList().
	 */
	private Map<String, String> defaultBillTypeList= new HashMap<String, String>();
	
	private Map<String, String> addQuantity2ColumnList= new HashMap<String, String>();
	
	private Map<String, String> addLeftSideLogoChoiceList= new HashMap<String, String>();
	
	private Map<String, String> addRightSideLogoChoiceList= new HashMap<String, String>();
	
	private Map<String, String> addHeaderIntroLineChoiceList= new HashMap<String, String>();
	
	/**
	 * execute replaces this empty map with the account list built from the session.
	 */
	private Map<String, String> defaultCollAccountIdList= new HashMap<String, String>();
	
	private Map<String, String> defaultAddPageHeaderList= new HashMap<String, String>();
	
	private Map<String, String> defaultA5OrientationList= new HashMap<String, String>();
	
	private Map<String, String> enableSalesmanCommissionList= new HashMap<String, String>();
	
	private Map<String, String> enableCounterFoilPrintingList= new HashMap<String, String>();
	
	private Map<String, String> defaultDiscountTypeList= new HashMap<String, String>();
	
	private Map<String, String> thermalPrintHeaderTypeList= new HashMap<String, String>();
			
	/**
	 * Returns SUCCESS when everything loads, ERROR when the database step throws SQLException or
	 * IOException, and "login" when the session has no login. On ERROR the choice maps and any
	 * fields set before the failure stay filled.
	 */
	public String execute() {
		String ret = SUCCESS;
		// Only the presence of the login key is checked, not its value. A null session map also
		// goes to the login branch.
		if (getSessionMap() != null && getSessionMap().get("login") != null) {
			
			// Both values are cast from the session and bound into the query below. A row must
			// match both shop_id and shop_code to be read.
			String shopId = (String) getSessionMap().get("shopId");
			String shopCode = (String) getSessionMap().get("shopCode");
			
			// The choice maps are filled before the database work, so the options exist even if
			// loading the stored values fails. Most on/off settings use the keys "FALSE" and
			// "TRUE"; only the labels change, such as DONT-ADD/ADD, DONT-SEND/SEND and OFF/ON.
			getAddDiscountColumnToBill().put("FALSE", "DONT-ADD");
			getAddDiscountColumnToBill().put("TRUE", "ADD");
			
			getAddDuplicateItemsToBill().put("FALSE", "DONT-ADD");
			getAddDuplicateItemsToBill().put("TRUE", "ADD");
			
			getAddGSTDetailsToBill().put("FALSE", "DONT-ADD");
			getAddGSTDetailsToBill().put("TRUE", "ADD");
			
			getAddGSTNumberToBill().put("FALSE", "DONT-ADD");
			getAddGSTNumberToBill().put("TRUE", "ADD");
			
			getAddMessageToBill().put("FALSE", "DONT-ADD");
			getAddMessageToBill().put("TRUE", "ADD");
			
			getAddQRCodeToBill().put("FALSE", "DONT-ADD");
			getAddQRCodeToBill().put("TRUE", "ADD");
			
			getAddCreditAmountToBillList().put("FALSE", "DONT-ADD");
			getAddCreditAmountToBillList().put("TRUE", "ADD");
			
			getAddQuantity2ColumnList().put("FALSE", "DONT-ADD");
			getAddQuantity2ColumnList().put("TRUE", "ADD");
			
			// Same TRUE/FALSE keys, with SHOW wording in the labels.
			getShowTotalQuantityList().put("FALSE", "DONT-SHOW");
			getShowTotalQuantityList().put("TRUE", "SHOW");
			
			// Key and label are the same here, so the stored font name is what the page shows.
			getBillMessageFontList().put("NIRMALA","NIRMALA");
			getBillMessageFontList().put("KRUTI-DEV","KRUTI-DEV");
			
			getSendBillSMStoOwnerList().put("FALSE","DONT-SEND");
			getSendBillSMStoOwnerList().put("TRUE","SEND");
			
			getSendcustCreditReceiveSMStoOwnerList().put("FALSE","DONT-SEND");
			getSendcustCreditReceiveSMStoOwnerList().put("TRUE","SEND");
			
			// "TRUE" here is the same key used as the fallback for sendWhatsAppMessageDefault
			// further down.
			getSendWhatsAppMessageList().put("FALSE","OFF");
			getSendWhatsAppMessageList().put("TRUE","ON");
			
			// "WITH_PDF" is the key used as the fallback for sendWhatsAppMessageTypeDefault when
			// the stored value is blank.
			getSendWhatsAppMessageTypeList().put("WITH_PDF","WITH PDF");
			getSendWhatsAppMessageTypeList().put("TEXT_ONLY","WITHOUT PDF (TEXT ONLY)");
			
			getAddLabourChargesList().put("FALSE","DONT-ADD");
			getAddLabourChargesList().put("TRUE","ADD");
			
			// Rate-type keys are INCLUDEGST and EXCLUDEGST; the labels spell out WITH GST and
			// WITH-OUT GST.
			getRateTypeList().put("INCLUDEGST","WITH GST");
			getRateTypeList().put("EXCLUDEGST","WITH-OUT GST");
			
			getAddLeftSideLogoChoiceList().put("FALSE","DONT-ADD");
			getAddLeftSideLogoChoiceList().put("TRUE","ADD");
			
			getAddRightSideLogoChoiceList().put("FALSE","DONT-ADD");
			getAddRightSideLogoChoiceList().put("TRUE","ADD");
			
			getAddHeaderIntroLineChoiceList().put("FALSE","DONT-ADD");
			getAddHeaderIntroLineChoiceList().put("TRUE","ADD");
			
			// Orientation key and label are the same, so a stored PORTRAIT shows as PORTRAIT.
			getDefaultA5OrientationList().put("PORTRAIT","PORTRAIT");
			getDefaultA5OrientationList().put("LANDSCAPE","LANDSCAPE");
			
			getDefaultAddPageHeaderList().put("FALSE","DONT-ADD");
			getDefaultAddPageHeaderList().put("TRUE","ADD");
			
			getEnableSalesmanCommissionList().put("FALSE","OFF");
			getEnableSalesmanCommissionList().put("TRUE","ON");
			
			getEnableCounterFoilPrintingList().put("FALSE","OFF");
			getEnableCounterFoilPrintingList().put("TRUE","ON");
			
			// Discount-type keys are PERQUANTITY and PERCENTAGE, with hyphenated or plain labels.
			getDefaultDiscountTypeList().put("PERQUANTITY","PER-QUANTITY");
			getDefaultDiscountTypeList().put("PERCENTAGE","PERCENTAGE");
			
			// Header-type keys are TEXT and IMAGE. TEXT gets the label DEFAULT-TEXT.
			getThermalPrintHeaderTypeList().put("TEXT","DEFAULT-TEXT");
			getThermalPrintHeaderTypeList().put("IMAGE","IMAGE");
			
			// The bill-type options come from a shared resource rather than being built here. The
			// setter swaps out the whole map.
			setDefaultBillTypeList(GetListResource.GetBillTypeList());
			
			// The account options are built from the session by GetAccountListForDrCr. This call
			// runs before the try block, so the catches below do not cover it.
			setDefaultCollAccountIdList(GetAccountListForDrCr.getAccountList(getSessionMap()));

			Connection connection = null;

			PreparedStatement preparedStatement = null;

			ResultSet resultSet = null;

			String sqlStatement = "";
			
			// The session's db entry picks which database GetDBConnection connects to, so each
			// login reads its own data store.
			String dbName = (String) getSessionMap().get("db");

			try {

				// IOException is a checked exception, and the only call in this try that can throw
				// it is this one. That is why the separate IOException catch exists.
				connection = GetDBConnection.getDBConnection(dbName);

				// Every setting is stored as its own name/value row, and the query is
				// parameterised on both shop keys.
				sqlStatement = "SELECT setting_name,setting_value FROM shop_settings WHERE shop_id = ? AND shop_code = ?";

				preparedStatement = connection.prepareStatement(sqlStatement);

				preparedStatement.setString(1, shopId);
				
				preparedStatement.setString(2, shopCode);

				resultSet = preparedStatement.executeQuery();
				
				// setting name -> setting value for this shop
				Map<String, String> pMap= new HashMap<String, String>();
				
				// If two rows share a setting_name, the later row overwrites the earlier one. For
				// example, rows (bill_message, "A") then (bill_message, "B") leave "B". With no
				// rows, every lookup below returns null.
				while (resultSet.next()) {

					pMap.put(resultSet.getString(1), resultSet.getString(2));

				}
				
				// Each lookup must match the stored setting_name exactly, including case and
				// spelling. Examples are add_QR_code_to_bill, add_quntity2, defaultWhatsAppNumber
				// and THERMALPRINTHEADER. A key that does not match leaves its field null.
				setDiscountColumnDefault(pMap.get("add_discount_column_to_bill"));
				
				setDuplicateItemsDefault(pMap.get("add_duplicate_items_to_bill"));
				
				setGstDetailsDefault(pMap.get("add_gst_details_to_bill"));
				
				setMessageDefault(pMap.get("add_message_to_bill"));
				
				setQrCodeDefault(pMap.get("add_QR_code_to_bill"));
				
				setAddGstNumberDefault(pMap.get("add_gst_number_to_bill"));
				
				setBillMessage(pMap.get("bill_message"));
				
				setBillMessageFontDefault(pMap.get("bill_message_font"));
				
				setAddCreditAmountToBillDefault(pMap.get("add_credit_amount_to_bill"));
				
				setShowTotalQuantityDefault(pMap.get("show_total_quantity"));
				
				setSendBillSMSToOwnerDefault(pMap.get("send_billing_message_to_owner"));
				
				setSendCustCreditReceiveSMSToOwnerDefault(pMap.get("send_cust_credit_rec_message_to_owner"));
				
				// This key is camelCase, unlike most keys here, and must stay that way to find its
				// row.
				setDefaultWhatsAppNumberDefault(pMap.get("defaultWhatsAppNumber"));
				
				setSendWhatsAppMessageDefault(pMap.get("sendWhatsAppMessage"));
				
				setSendWhatsAppMessageTypeDefault(pMap.get("sendWhatsAppMessageType"));
				
				setDefaultRateType(pMap.get("default_rate_type"));
				
				setAddLabourCharges(pMap.get("add_making_charge_column"));
				
				setDefaultBillType(pMap.get("default_bill_type"));
				
				// The key is spelled add_quntity2 in the stored data. Changing the spelling here
				// would leave addQuantity2Default null.
				setAddQuantity2Default(pMap.get("add_quntity2"));
				
				setAddLeftSideLogoDefault(pMap.get("add_left_side_logo"));
				
				setAddRightSideLogoDefault(pMap.get("add_right_side_logo"));
				
				setDefaultCollAccId(pMap.get("default_account_to_collect"));
				
				setAddIntroLineChoiceDefault(pMap.get("add_header_intro_line"));
				
				setDefaultA5PrintOriaentation(pMap.get("default_A5_print_orientation"));
				
				setAddPageHeaderDefault(pMap.get("add_page_header_default"));
				
				setDefaultDiscountType(pMap.get("discount_type"));
				
				// This is the only key looked up in upper case.
				setThermalPrintHeaderType(pMap.get("THERMALPRINTHEADER"));
				
				setEnableSalesmanCommissionDefault(pMap.get("enable_salesman_commission"));
				
				setEnableCounterFoilPrintingDefault(pMap.get("enable_counter_foil_printing"));
				
				// The number is copied before the fallback check below. If the stored number is
				// blank, the check sets both fields again, so they still match.
				setDefaultWhatsAppNumber(getDefaultWhatsAppNumberDefault());
				
				// A null, empty or all-space value counts as blank. For example, "  " trims to ""
				// and becomes "TRUE". Any non-blank value is kept as it is, even one that is not a
				// key in sendWhatsAppMessageList.
				if(getSendWhatsAppMessageDefault() == null || getSendWhatsAppMessageDefault().trim().isEmpty())
					setSendWhatsAppMessageDefault("TRUE");
				
				// Both number fields are set together here, so the copy made above does not keep
				// the blank value.
				if(getDefaultWhatsAppNumberDefault() == null || getDefaultWhatsAppNumberDefault().trim().isEmpty()){
					setDefaultWhatsAppNumberDefault("9999999999");
					setDefaultWhatsAppNumber("9999999999");
				}
				
				// A blank message type falls back to the WITH_PDF key from
				// sendWhatsAppMessageTypeList.
				if(getSendWhatsAppMessageTypeDefault() == null || getSendWhatsAppMessageTypeDefault().trim().isEmpty())
					setSendWhatsAppMessageTypeDefault("WITH_PDF");
				
				
				// Bank details come from the session rather than shop_settings. The cast expects a
				// HashMap of strings under bank_details.
				HashMap<String, String> data = (HashMap<String, String>) getSessionMap().get("bank_details");
				
				if (data != null) {
					
					// The fields are copied only when the map has more than four entries. For
					// example, a map with exactly four entries takes the else branch and every
					// bank field becomes "NA". A key missing from a larger map leaves that field
					// null.
					if(data.size() > 4){
				
						setBankingName(data.get("bankingname"));
				
						setBankName(data.get("bankname"));
				
						setBranchName(data.get("branchname"));
				
						setAccountNumber(data.get("accnumber"));
				
						setIfscCode(data.get("ifsccode"));
				
						setMicrCode(data.get("micrcode"));
				
						setUpiId(data.get("upicode"));
					}else{
						
						// Too few entries: every bank field gets the literal "NA" instead of a
						// partial copy.
						setBankingName("NA");
					
						setBankName("NA");
					
						setBranchName("NA");
					
						setAccountNumber("NA");
					
						setIfscCode("NA");
					
						setMicrCode("NA");
					
						setUpiId("NA");
					}
				} else {
					
					// No bank_details in the session: the same "NA" values as the too-small case.
					setBankingName("NA");
				
					setBankName("NA");
				
					setBranchName("NA");
				
					setAccountNumber("NA");
				
					setIfscCode("NA");
				
					setMicrCode("NA");
				
					setUpiId("NA");
				}
				
			} catch (SQLException e) {

				// On a SQL failure the result is ERROR, and the message joins the vendor error
				// code, the driver text and a fixed suffix with "||". For example, code 0 with
				// text "x" gives "0||x||SOME ERROR!".
				ret = ERROR;

				addActionMessage(e.getErrorCode() + "||" + e.getMessage() + "||" + "SOME ERROR!");

			} catch (IOException e) {

				// IOException has no error code, so the message is just the text, "||" and the
				// suffix, which starts with two spaces.
				ret = ERROR;

				addActionMessage(e.getMessage() + "||" + "  SOME ERROR!");
			}

			finally {

				// Resources are closed in reverse order of opening. Each null check covers a
				// failure before that resource was assigned; for example, if the connection fails,
				// all three stay null. Exceptions from close are dropped so that one failed close
				// does not stop the rest.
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
			// No login: the page gets this action message and the "login" result. No choice maps
			// are filled and no database call is made.
			addActionMessage("Please Login First !!!");
			ret = "login";
		}
		return ret;
	}

	/**
	 * execute fills this map through the getter, so whatever map the getter returns is the one
	 * that receives the ADD/DONT-ADD options. Replacing it with the setter before execute changes
	 * which map gets filled.
	 */
	public Map<String, String> getAddDuplicateItemsToBill() {		
		return addDuplicateItemsToBill;
	}
	
	public void setAddDuplicateItemsToBill(Map<String, String> addDuplicateItemsToBill) {		
		this.addDuplicateItemsToBill = addDuplicateItemsToBill;
	}
	
	public Map<String, String> getAddDiscountColumnToBill() {		
		return addDiscountColumnToBill;
	}
	
	public void setAddDiscountColumnToBill(Map<String, String> addDiscountColumnToBill) {		
		this.addDiscountColumnToBill = addDiscountColumnToBill;
	}
	
	public Map<String, String> getAddQRCodeToBill() {		
		return addQRCodeToBill;
	}
	
	public void setAddQRCodeToBill(Map<String, String> addQRCodeToBill) {		
		this.addQRCodeToBill = addQRCodeToBill;
	}

	public Map<String, String> getAddGSTDetailsToBill() {		
		return addGSTDetailsToBill;
	}
	
	public void setAddGSTDetailsToBill(Map<String, String> addGSTDetailsToBill) {		
		this.addGSTDetailsToBill = addGSTDetailsToBill;
	}

	public Map<String, String> getAddMessageToBill() {
		return addMessageToBill;
	}

	public void setAddMessageToBill(Map<String, String> addMessageToBill) {
		this.addMessageToBill = addMessageToBill;
	}
	
	public Map<String, String> getAddGSTNumberToBill() {
		return addGSTNumberToBill;
	}

	public void setAddGSTNumberToBill(Map<String, String> addGSTNumberToBill) {
		this.addGSTNumberToBill = addGSTNumberToBill;
	}
	
	
	/**
	 * Holds the stored add_duplicate_items_to_bill value, or null when the shop has no such row.
	 */
	public String getDuplicateItemsDefault() {
		return duplicateItemsDefault;
	}
	
	public void setDuplicateItemsDefault(String duplicateItemsDefault) {
		this.duplicateItemsDefault = duplicateItemsDefault;
	}
	
	
	public String getDiscountColumnDefault() {
		return discountColumnDefault;
	}
	
	public void setDiscountColumnDefault(String discountColumnDefault) {
		this.discountColumnDefault = discountColumnDefault;
	}

	public String getQrCodeDefault() {
		return qrCodeDefault;
	}

	public void setQrCodeDefault(String qrCodeDefault) {
		this.qrCodeDefault = qrCodeDefault;
	}

	public String getGstDetailsDefault() {
		return gstDetailsDefault;
	}

	public void setGstDetailsDefault(String gstDetailsDefault) {
		this.gstDetailsDefault = gstDetailsDefault;
	}

	public String getMessageDefault() {
		return messageDefault;
	}

	public void setMessageDefault(String messageDefault) {
		this.messageDefault = messageDefault;
	}
	
	public String getAddGstNumberDefault() {
		return addGstNumberDefault;
	}

	public void setAddGstNumberDefault(String addGstNumberDefault) {
		this.addGstNumberDefault = addGstNumberDefault;
	}
	
	/**
	 * The stored bill message text, or null when no bill_message row exists.
	 */
	public String getBillMessage() {
		return billMessage;
	}

	public void setBillMessage(String billMessage) {
		this.billMessage = billMessage;
	}
	
	/**
	 * execute puts the same TRUE/FALSE keys into this map as into the other ADD/DONT-ADD maps.
	 */
	public Map<String, String> getAddCreditAmountToBillList() {
		return addCreditAmountToBillList;
	}

	public void setAddCreditAmountToBillList(
			Map<String, String> addCreditAmountToBillList) {
		this.addCreditAmountToBillList = addCreditAmountToBillList;
	}
	
	public String getAddCreditAmountToBillDefault() {
		return addCreditAmountToBillDefault;
	}

	public void setAddCreditAmountToBillDefault(String addCreditAmountToBillDefault) {
		this.addCreditAmountToBillDefault = addCreditAmountToBillDefault;
	}

	/**
	 * Holds the two font options, whose keys and labels are the same.
	 */
	public Map<String, String> getBillMessageFontList() {
		return billMessageFontList;
	}

	public void setBillMessageFontList(Map<String, String> billMessageFontList) {
		this.billMessageFontList = billMessageFontList;
	}

	public String getBillMessageFontDefault() {
		return billMessageFontDefault;
	}

	public void setBillMessageFontDefault(String billMessageFontDefault) {
		this.billMessageFontDefault = billMessageFontDefault;
	}

	public Map<String, String> getShowTotalQuantityList() {
		return showTotalQuantityList;
	}

	public void setShowTotalQuantityList(Map<String, String> showTotalQuantityList) {
		this.showTotalQuantityList = showTotalQuantityList;
	}

	public String getShowTotalQuantityDefault() {
		return showTotalQuantityDefault;
	}

	public void setShowTotalQuantityDefault(String showTotalQuantityDefault) {
		this.showTotalQuantityDefault = showTotalQuantityDefault;
	}

	public Map<String, String> getSendBillSMStoOwnerList() {
		return sendBillSMStoOwnerList;
	}

	public void setSendBillSMStoOwnerList(
			Map<String, String> sendBillSMStoOwnerList) {
		this.sendBillSMStoOwnerList = sendBillSMStoOwnerList;
	}

	/**
	 * The stored send_billing_message_to_owner value, with no fallback when blank.
	 */
	public String getSendBillSMSToOwnerDefault() {
		return sendBillSMSToOwnerDefault;
	}

	public void setSendBillSMSToOwnerDefault(String sendBillSMSToOwnerDefault) {
		this.sendBillSMSToOwnerDefault = sendBillSMSToOwnerDefault;
	}
	
	public Map<String, String> getSendcustCreditReceiveSMStoOwnerList() {
		return sendcustCreditReceiveSMStoOwnerList;
	}

	public void setSendcustCreditReceiveSMStoOwnerList(
			Map<String, String> sendcustCreditReceiveSMStoOwnerList) {
		this.sendcustCreditReceiveSMStoOwnerList = sendcustCreditReceiveSMStoOwnerList;
	}

	public String getSendCustCreditReceiveSMSToOwnerDefault() {
		return sendCustCreditReceiveSMSToOwnerDefault;
	}

	public void setSendCustCreditReceiveSMSToOwnerDefault(
			String sendCustCreditReceiveSMSToOwnerDefault) {
		this.sendCustCreditReceiveSMSToOwnerDefault = sendCustCreditReceiveSMSToOwnerDefault;
	}
	
	public Map<String, String> getSendWhatsAppMessageList() {
		return sendWhatsAppMessageList;
	}

	public void setSendWhatsAppMessageList(
			Map<String, String> sendWhatsAppMessageList) {
		this.sendWhatsAppMessageList = sendWhatsAppMessageList;
	}
	
	public Map<String, String> getSendWhatsAppMessageTypeList() {
		return sendWhatsAppMessageTypeList;
	}

	public void setSendWhatsAppMessageTypeList(
			Map<String, String> sendWhatsAppMessageTypeList) {
		this.sendWhatsAppMessageTypeList = sendWhatsAppMessageTypeList;
	}

	/**
	 * After execute this is the stored number, or the fixed fallback when the stored one was
	 * blank.
	 */
	public String getDefaultWhatsAppNumberDefault() {
		return defaultWhatsAppNumberDefault;
	}

	public void setDefaultWhatsAppNumberDefault(String defaultWhatsAppNumberDefault) {
		this.defaultWhatsAppNumberDefault = defaultWhatsAppNumberDefault;
	}

	/**
	 * After execute this is never blank: a blank stored value becomes "TRUE".
	 */
	public String getSendWhatsAppMessageDefault() {
		return sendWhatsAppMessageDefault;
	}

	public void setSendWhatsAppMessageDefault(String sendWhatsAppMessageDefault) {
		this.sendWhatsAppMessageDefault = sendWhatsAppMessageDefault;
	}
	
	/**
	 * After execute this is never blank: a blank stored value becomes "WITH_PDF".
	 */
	public String getSendWhatsAppMessageTypeDefault() {
		return sendWhatsAppMessageTypeDefault;
	}

	public void setSendWhatsAppMessageTypeDefault(String sendWhatsAppMessageTypeDefault) {
		this.sendWhatsAppMessageTypeDefault = sendWhatsAppMessageTypeDefault;
	}

	/**
	 * Matches getDefaultWhatsAppNumberDefault after execute, because execute copies one into the
	 * other and sets both on fallback.
	 */
	public String getDefaultWhatsAppNumber() {
		return defaultWhatsAppNumber;
	}

	public void setDefaultWhatsAppNumber(String defaultWhatsAppNumber) {
		this.defaultWhatsAppNumber = defaultWhatsAppNumber;
	}
	
	public Map<String, String> getRateTypeList() {
		return rateTypeList;
	}

	public void setRateTypeList(Map<String, String> rateTypeList) {
		this.rateTypeList = rateTypeList;
	}

	public String getDefaultRateType() {
		return defaultRateType;
	}

	
	public void setDefaultRateType(String defaultRateType) {
		this.defaultRateType = defaultRateType;
	}

	public Map<String, String> getAddLabourChargesList() {
		return addLabourChargesList;
	}

	public void setAddLabourChargesList(Map<String, String> addLabourChargesList) {
		this.addLabourChargesList = addLabourChargesList;
	}

	public String getAddLabourCharges() {
		return addLabourCharges;
	}

	public void setAddLabourCharges(String addLabourCharges) {
		this.addLabourCharges = addLabourCharges;
	}

	/**
	 * After a logged-in execute this is the map from GetListResource, not the one made when the
	 * field was set up.
	 */
	public Map<String, String> getDefaultBillTypeList() {
		return defaultBillTypeList;
	}

	public void setDefaultBillTypeList(Map<String, String> defaultBillTypeList) {
		this.defaultBillTypeList = defaultBillTypeList;
	}

	/**
	 * The stored default_bill_type value, meant to be one of the keys in defaultBillTypeList.
	 */
	public String getDefaultBillType() {
		return defaultBillType;
	}

	public void setDefaultBillType(String defaultBillType) {
		this.defaultBillType = defaultBillType;
	}

	public Map<String, String> getAddQuantity2ColumnList() {
		return addQuantity2ColumnList;
	}

	public void setAddQuantity2ColumnList(
			Map<String, String> addQuantity2ColumnList) {
		this.addQuantity2ColumnList = addQuantity2ColumnList;
	}

	public String getAddQuantity2Default() {
		return addQuantity2Default;
	}

	public void setAddQuantity2Default(String addQuantity2Default) {
		this.addQuantity2Default = addQuantity2Default;
	}

	/**
	 * After execute this is the bankingname entry from the session, or "NA".
	 */
	public String getBankingName() {
		return bankingName;
	}

	public void setBankingName(String bankingName) {
		this.bankingName = bankingName;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public String getIfscCode() {
		return ifscCode;
	}

	public void setIfscCode(String ifscCode) {
		this.ifscCode = ifscCode;
	}

	public String getMicrCode() {
		return micrCode;
	}

	public void setMicrCode(String micrCode) {
		this.micrCode = micrCode;
	}

	/**
	 * After execute this is the upicode entry from the session, or "NA".
	 */
	public String getUpiId() {
		return upiId;
	}

	public void setUpiId(String upiId) {
		this.upiId = upiId;
	}

	public Map<String, String> getAddLeftSideLogoChoiceList() {
		return addLeftSideLogoChoiceList;
	}

	public void setAddLeftSideLogoChoiceList(
			Map<String, String> addLeftSideLogoChoiceList) {
		this.addLeftSideLogoChoiceList = addLeftSideLogoChoiceList;
	}

	public Map<String, String> getAddRightSideLogoChoiceList() {
		return addRightSideLogoChoiceList;
	}

	public void setAddRightSideLogoChoiceList(
			Map<String, String> addRightSideLogoChoiceList) {
		this.addRightSideLogoChoiceList = addRightSideLogoChoiceList;
	}

	public Map<String, String> getAddHeaderIntroLineChoiceList() {
		return addHeaderIntroLineChoiceList;
	}

	public void setAddHeaderIntroLineChoiceList(
			Map<String, String> addHeaderIntroLineChoiceList) {
		this.addHeaderIntroLineChoiceList = addHeaderIntroLineChoiceList;
	}

	public String getAddLeftSideLogoDefault() {
		return addLeftSideLogoDefault;
	}

	public void setAddLeftSideLogoDefault(String addLeftSideLogoDefault) {
		this.addLeftSideLogoDefault = addLeftSideLogoDefault;
	}

	public String getAddRightSideLogoDefault() {
		return addRightSideLogoDefault;
	}

	public void setAddRightSideLogoDefault(String addRightSideLogoDefault) {
		this.addRightSideLogoDefault = addRightSideLogoDefault;
	}

	public String getAddIntroLineChoiceDefault() {
		return addIntroLineChoiceDefault;
	}

	public void setAddIntroLineChoiceDefault(String addIntroLineChoiceDefault) {
		this.addIntroLineChoiceDefault = addIntroLineChoiceDefault;
	}

	/**
	 * After a logged-in execute this holds the accounts from GetAccountListForDrCr.
	 */
	public Map<String, String> getDefaultCollAccountIdList() {
		return defaultCollAccountIdList;
	}

	public void setDefaultCollAccountIdList(
			Map<String, String> defaultCollAccountIdList) {
		this.defaultCollAccountIdList = defaultCollAccountIdList;
	}

	/**
	 * The stored default_account_to_collect value, meant to be one of the keys in
	 * defaultCollAccountIdList.
	 */
	public String getDefaultCollAccId() {
		return defaultCollAccId;
	}

	public void setDefaultCollAccId(String defaultCollAccId) {
		this.defaultCollAccId = defaultCollAccId;
	}
	
	public Map<String, String> getDefaultA5OrientationList() {
		return defaultA5OrientationList;
	}

	public void setDefaultA5OrientationList(
			Map<String, String> defaultA5OrientationList) {
		this.defaultA5OrientationList = defaultA5OrientationList;
	}
	
	public Map<String, String> getEnableSalesmanCommissionList() {
		return enableSalesmanCommissionList;
	}

	public void setEnableSalesmanCommissionList(
			Map<String, String> enableSalesmanCommissionList) {
		this.enableSalesmanCommissionList = enableSalesmanCommissionList;
	}

	public String getEnableSalesmanCommissionDefault() {
		return enableSalesmanCommissionDefault;
	}

	public void setEnableSalesmanCommissionDefault(
			String enableSalesmanCommissionDefault) {
		this.enableSalesmanCommissionDefault = enableSalesmanCommissionDefault;
	}
	
	public Map<String, String> getEnableCounterFoilPrintingList() {
		return enableCounterFoilPrintingList;
	}

	public void setEnableCounterFoilPrintingList(
			Map<String, String> enableCounterFoilPrintingList) {
		this.enableCounterFoilPrintingList = enableCounterFoilPrintingList;
	}

	public String getEnableCounterFoilPrintingDefault() {
		return enableCounterFoilPrintingDefault;
	}

	public void setEnableCounterFoilPrintingDefault(
			String enableCounterFoilPrintingDefault) {
		this.enableCounterFoilPrintingDefault = enableCounterFoilPrintingDefault;
	}

	/**
	 * The stored default_A5_print_orientation value, matched against PORTRAIT or LANDSCAPE in
	 * defaultA5OrientationList.
	 */
	public String getDefaultA5PrintOriaentation() {
		return defaultA5PrintOriaentation;
	}

	public void setDefaultA5PrintOriaentation(String defaultA5PrintOriaentation) {
		this.defaultA5PrintOriaentation = defaultA5PrintOriaentation;
	}

	public Map<String, String> getDefaultAddPageHeaderList() {
		return defaultAddPageHeaderList;
	}

	public void setDefaultAddPageHeaderList(
			Map<String, String> defaultAddPageHeaderList) {
		this.defaultAddPageHeaderList = defaultAddPageHeaderList;
	}

	/**
	 * The stored add_page_header_default value, paired with the TRUE/FALSE keys in
	 * defaultAddPageHeaderList.
	 */
	public String getAddPageHeaderDefault() {
		return addPageHeaderDefault;
	}

	public void setAddPageHeaderDefault(String addPageHeaderDefault) {
		this.addPageHeaderDefault = addPageHeaderDefault;
	}

	public Map<String, String> getDefaultDiscountTypeList() {
		return defaultDiscountTypeList;
	}

	public void setDefaultDiscountTypeList(
			Map<String, String> defaultDiscountTypeList) {
		this.defaultDiscountTypeList = defaultDiscountTypeList;
	}

	/**
	 * The stored discount_type value, paired with the PERQUANTITY or PERCENTAGE keys.
	 */
	public String getDefaultDiscountType() {
		return defaultDiscountType;
	}

	public void setDefaultDiscountType(String defaultDiscountType) {
		this.defaultDiscountType = defaultDiscountType;
	}

	public Map<String, String> getThermalPrintHeaderTypeList() {
		return thermalPrintHeaderTypeList;
	}

	public void setThermalPrintHeaderTypeList(
			Map<String, String> thermalPrintHeaderTypeList) {
		this.thermalPrintHeaderTypeList = thermalPrintHeaderTypeList;
	}

	/**
	 * The value of the THERMALPRINTHEADER row, paired with the TEXT or IMAGE keys.
	 */
	public String getThermalPrintHeaderType() {
		return thermalPrintHeaderType;
	}

	public void setThermalPrintHeaderType(String thermalPrintHeaderType) {
		this.thermalPrintHeaderType = thermalPrintHeaderType;
	}


	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	/**
	 * Sets the typed field directly, without the cast that setSession performs.
	 */
	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}

	/**
	 * This is the SessionAware hook that Struts calls before execute. The cast expects the
	 * SessionMap that Struts 2 supplies for the HTTP session; a plain Map of another type would
	 * fail here.
	 */
	public void setSession(Map<String, Object> sessionMap) {

		this.sessionMap = (SessionMap) sessionMap;
	}

}
