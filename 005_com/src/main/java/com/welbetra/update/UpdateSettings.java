/*
 * Saves a shop's settings form in one database transaction and copies the saved values into the
 * user's session. Struts binds the posted fields and any uploaded image files into this action,
 * calls validate to fill the option maps the form's select lists read, and then calls execute.
 * execute needs a logged-in HTTP session and batches one shop_settings UPDATE per setting name. It
 * stores each uploaded image in a binary column of shop_info_master. If the batch reports one
 * count per statement, it updates the session's settings map, writes the bank details and commits;
 * otherwise it rolls back.
 */
package com.welbetra.update;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.db.GetDBConnection;
import com.welbetra.resource.GetListResource;
import com.welbetra.utils.GetAccountListForDrCr;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class UpdateSettings extends ActionSupport implements SessionAware{
	private static final long serialVersionUID = -8595377243671444313L;
	/**
	 * Servlet session, fetched in execute only to check the login attribute; all data reads and
	 * writes go through sessionMap instead.
	 */
	private HttpSession session;
	/**
	 * Posted form values, bound by Struts through the setters below; execute writes each one to
	 * the shop_settings row whose setting_name is paired with its getter in the update map.
	 */
	private String addDuplicateItems;
	private String addDiscountColumn;
	private String addQRCode;
	private String addGSTDetails;
	private String addGSTNumber;
	private String addMessage;
	private String billMessage;
	private String addCreditAmountToBill;
	private String billMessageFont;
	private String showTotalQuantity;
	private String sendBillMessageToOwner;
	private String sendCustCreditReceiveMessageToOwner;
	/**
	 * The three WhatsApp fields get fixed fallbacks in execute when they are posted blank or left
	 * out, so their settings rows are never written as null or empty.
	 */
	private String defaultWhatsAppNumber;
	private String sendWhatsAppMessage;
	private String sendWhatsAppMessageType;
	
	private String duplicateItemsDefault;
	private String discountColumnDefault;
	private String qrCodeDefault;
	private String gstDetailsDefault;
	private String messageDefault;
	private String addGstNumberDefault;
	private String addCreditAmountToBillDefault;
	private String billMessageFontDefault;
	private String showTotalQuantityDefault;
	private String sendBillSMSToOwnerDefault;
	private String sendCustCreditReceiveSMSToOwnerDefault;
	/**
	 * defaultRateType, addLabourCharges, defaultBillType and addQuantity2Default are also written
	 * as settings: default_rate_type, add_making_charge_column, default_bill_type and
	 * add_quntity2.
	 */
	private String defaultRateType;
	private String addLabourCharges;
	private String defaultBillType;
	private String addQuantity2Default;

	/**
	 * Posted A5 orientation, saved as default_A5_print_orientation; validate offers PORTRAIT and
	 * LANDSCAPE for it.
	 */
	private String defaultA5PrintOriaentation;
	/**
	 * Options for the A5 orientation select list; the key is the value stored and the map value is
	 * the label shown.
	 */
	private Map<String,String> defaultA5OrientationList=new HashMap<String, String>();
	/**
	 * Posted account id saved as default_account_to_collect; its choices come from
	 * defaultCollAccountIdList, which validate fills.
	 */
	private String defaultCollAccId;
	/**
	 * These three choice fields and addPageHeaderDefault are written as add_left_side_logo,
	 * add_right_side_logo, add_header_intro_line and add_page_header_default, each TRUE or FALSE
	 * in validate's lists.
	 */
	private String addLeftSideLogoDefault;
	private String addRightSideLogoDefault;
	private String addIntroLineChoiceDefault;
	private String addPageHeaderDefault;
	private String defaultDiscountType;
	private String enableSalesmanCommission;
	private String enableCounterFoilPrinting;
	private String defaultWhatsAppNumberDefault;
	private String sendWhatsAppMessageDefault;
	private String sendWhatsAppMessageTypeDefault;
	
	
	/**
	 * Select-list option maps. validate fills each one in place with stored value to label, such
	 * as TRUE to ADD, so that the keys match the strings execute writes to shop_settings.
	 */
	private Map<String,String> addDuplicateItemsToBill=new HashMap<String, String>();
	private Map<String,String> addDiscountColumnToBill=new HashMap<String, String>();
	private Map<String,String> addQRCodeToBill=new HashMap<String, String>();
	private Map<String,String> addGSTDetailsToBill=new HashMap<String, String>();
	private Map<String,String> addMessageToBill=new HashMap<String, String>();
	private Map<String,String> addGSTNumberToBill=new HashMap<String, String>();
	private Map<String,String> addCreditAmountToBillList=new HashMap<String, String>();
	private Map<String,String> billMessageFontList=new HashMap<String, String>();
	private Map<String,String> showTotalQuantityList=new HashMap<String, String>();
	private Map<String,String> sendBillSMStoOwnerList=new HashMap<String, String>();
	private Map<String,String> sendcustCreditReceiveSMStoOwnerList=new HashMap<String, String>();
	private Map<String,String> sendWhatsAppMessageList=new HashMap<String, String>();
	private Map<String,String> sendWhatsAppMessageTypeList=new HashMap<String, String>();
	private Map<String,String> rateTypeList=new HashMap<String, String>();
	private Map<String,String> addLabourChargesList=new HashMap<String, String>();
	private Map<String,String> defaultBillTypeList=new HashMap<String, String>();
	private Map<String,String> enableSalesmanCommissionList=new HashMap<String, String>();
	private Map<String,String> addLeftSideLogoChoiceList=new HashMap<String, String>();
	private Map<String,String> addRightSideLogoChoiceList=new HashMap<String, String>();
	private Map<String,String> addHeaderIntroLineChoiceList=new HashMap<String, String>();
	private Map<String, String> defaultCollAccountIdList = new HashMap<String, String>();
	private Map<String, String> defaultAddPageHeaderList = new HashMap<String, String>();
	private Map<String,String> defaultDiscountTypeList=new HashMap<String, String>();
	private Map<String, String> thermalPrintHeaderTypeList = new HashMap<String, String>();
	/**
	 * Injected by Struts through setSession(Map); execute reads db, shopId, shopCode and
	 * shop_settings from it and writes updated values back into it.
	 */
	private SessionMap<String, Object> sessionMap;
	/**
	 * Uploaded image files bound by the Struts file upload support; each one stays null when no
	 * file was sent, and execute then leaves that image column as it was.
	 */
	private File qrCodeImage;
	private File leftLogoImage;
	private File rightLogoImage;
	private File thermalPrintHeaderImage;
	/**
	 * Posted thermal print header choice, TEXT or IMAGE in validate's list, saved as
	 * THERMALPRINTHEADER.
	 */
	private String thermalPrintHeaderType;
	/**
	 * Bank details written to shop_bank_details_master only after the settings batch passes its
	 * check, and then mirrored into the session's bank_details map.
	 */
	private String bankingName;
	private String bankName;
	private String branchName;
	private String accountNumber;
	private String ifscCode;
	private String micrCode;
	private String upiId;
	
	/**
	 * Returns LOGIN when no logged-in session exists, SUCCESS after a commit, and ERROR after a
	 * rollback. All writes share one connection with auto-commit off, so the settings batch, the
	 * image updates and the bank update commit together or roll back together.
	 */
	public String execute() throws IOException {
		String result = LOGIN;
		// Passing false returns null instead of creating a new session, so an expired or missing
		// session falls through to the login branch below.
		session = ServletActionContext.getRequest().getSession(false);
		if (session != null && session.getAttribute(LOGIN) != null) {
			Connection connection=null;
			PreparedStatement preparedStatement=null;
			ResultSet resultSet=null;
			String sql="";
			// The session's db entry selects which database GetDBConnection connects to, so each
			// logged-in shop's writes reach its own database.
			String db=((String)getSessionMap().get("db"));
			try {
				connection=GetDBConnection.getDBConnection(db);
				// Auto-commit is turned off so that nothing is saved until the commit at the end
				// of the success branch.
				connection.setAutoCommit(false);
				// A blank or missing WhatsApp switch defaults to TRUE before it is saved; for
				// example, a posted "  " is stored as TRUE.
				if(getSendWhatsAppMessage()==null||getSendWhatsAppMessage().trim().isEmpty()) {
					setSendWhatsAppMessage("TRUE");
				}
				// A blank or missing WhatsApp number is replaced with a fixed fallback number
				// before it is stored.
				if(getDefaultWhatsAppNumber()==null||getDefaultWhatsAppNumber().trim().isEmpty()) {
					setDefaultWhatsAppNumber("9999999999");
				}
				// A blank or missing message type falls back to WITH_PDF, one of the two keys
				// validate offers.
				if(getSendWhatsAppMessageType()==null||getSendWhatsAppMessageType().trim().isEmpty()) {
					setSendWhatsAppMessageType("WITH_PDF");
				}
				
				// shopId and shopCode scope every UPDATE below, so only the logged-in shop's rows
				// change.
				String shopId=(String)getSessionMap().get("shopId");
				String shopCode=(String)getSessionMap().get("shopCode");
				// Each setting is a separate row keyed by setting_name plus shop, so updating 29
				// settings takes 29 executions of this one statement.
				sql="UPDATE shop_settings SET setting_value = ? WHERE setting_name = ? AND shop_id = ? AND shop_code = ?";
				// Maps each setting_name to its posted value; because the keys are distinct, the
				// map holds 29 entries, and its size is checked against the batch result below.
				Map<String,String> updateNameValueMap=new HashMap<>();
				updateNameValueMap.put("add_duplicate_items_to_bill", getAddDuplicateItems());
				updateNameValueMap.put("add_discount_column_to_bill", getAddDiscountColumn());
				updateNameValueMap.put("add_QR_code_to_bill", getAddQRCode());
				updateNameValueMap.put("add_gst_details_to_bill", getAddGSTDetails());
				updateNameValueMap.put("add_message_to_bill", getAddMessage());
				updateNameValueMap.put("add_gst_number_to_bill", getAddGSTNumber());
				updateNameValueMap.put("bill_message", getBillMessage());
				updateNameValueMap.put("bill_message_font", getBillMessageFont());
				updateNameValueMap.put("add_credit_amount_to_bill", getAddCreditAmountToBill());
				updateNameValueMap.put("show_total_quantity", getShowTotalQuantity());
				updateNameValueMap.put("send_billing_message_to_owner", getSendBillMessageToOwner());
				updateNameValueMap.put("send_cust_credit_rec_message_to_owner", getSendCustCreditReceiveMessageToOwner());
				updateNameValueMap.put("default_rate_type", getDefaultRateType());
				updateNameValueMap.put("add_making_charge_column", getAddLabourCharges());
				updateNameValueMap.put("default_bill_type", getDefaultBillType());
				updateNameValueMap.put("add_quntity2", getAddQuantity2Default());
				updateNameValueMap.put("add_left_side_logo", getAddLeftSideLogoDefault());
				updateNameValueMap.put("add_right_side_logo", getAddRightSideLogoDefault());
				updateNameValueMap.put("add_header_intro_line", getAddIntroLineChoiceDefault());
				updateNameValueMap.put("default_account_to_collect", getDefaultCollAccId());
				updateNameValueMap.put("default_A5_print_orientation", getDefaultA5PrintOriaentation());
				updateNameValueMap.put("add_page_header_default", getAddPageHeaderDefault());
				updateNameValueMap.put("discount_type", getDefaultDiscountType());
				updateNameValueMap.put("enable_salesman_commission", getEnableSalesmanCommission());
				updateNameValueMap.put("enable_counter_foil_printing", getEnableCounterFoilPrinting());
				updateNameValueMap.put("THERMALPRINTHEADER", getThermalPrintHeaderType());
				updateNameValueMap.put("defaultWhatsAppNumber", getDefaultWhatsAppNumber());
				updateNameValueMap.put("sendWhatsAppMessage", getSendWhatsAppMessage());
				updateNameValueMap.put("sendWhatsAppMessageType", getSendWhatsAppMessageType());
				// One prepared statement is reused for every setting: each loop pass binds all
				// four parameters and adds the set to the batch. HashMap order is unspecified, but
				// each row update stands alone, so order does not matter.
				preparedStatement=connection.prepareStatement(sql);
				for(String name:updateNameValueMap.keySet()) {
					// A null value, such as a field missing from the form, is bound as SQL NULL
					// and overwrites that setting.
					preparedStatement.setString(1, updateNameValueMap.get(name));
					preparedStatement.setString(2, name);
					preparedStatement.setString(3, shopId);
					preparedStatement.setString(4, shopCode);
					preparedStatement.addBatch();
				}
				// executeBatch returns one update count per batched statement, 29 here. A failing
				// statement raises a SQLException subtype, which the catch below handles with a
				// rollback.
				int[] rowsCountUpdated=preparedStatement.executeBatch();
				
				// The image updates run on the same uncommitted connection, so the rollback in the
				// else branch or the catch also undoes them.
				if(getThermalPrintHeaderImage() !=null) {
					FileInputStream fis = null;
					// Opening the file can throw an IOException, which this method does not catch:
					// it leaves execute through the throws clause, and the finally block still
					// closes the connection.
					fis = new FileInputStream(getThermalPrintHeaderImage());
					PreparedStatement updateThermalPrintImage = null;
					String thermalHadaerImageUpdateSQL = "UPDATE shop_info_master SET thermal_print_image_file = ? WHERE shop_id = ? AND shop_code = ?";
					updateThermalPrintImage = connection.prepareStatement(thermalHadaerImageUpdateSQL);
					// The stream is sent with the file's length cast to int, so the file size must
					// fit in an int for the length to be passed correctly.
					updateThermalPrintImage.setBinaryStream(1, fis, (int) getThermalPrintHeaderImage().length());
					updateThermalPrintImage.setString(2, shopId);
					updateThermalPrintImage.setString(3, shopCode);
					// executeUpdate returns how many shop_info_master rows matched the shop; 0
					// means no row exists for this shop id and shop code, which produces the error
					// message.
					int k = updateThermalPrintImage.executeUpdate();
					if (k > 0) {
						addActionMessage("Thermal Print image file updated successfully!");
					} else {
						addActionError("Thermal Print image not updated! Please try again!");
					}
					// The statement and stream are closed right after use because the variables
					// are local to this block and nothing else releases them.
					if (updateThermalPrintImage != null) {
						updateThermalPrintImage.close();
						updateThermalPrintImage = null;
					}
					if (fis != null) {
						fis.close();
						fis = null;
					}
					
					
				}
				
				
				// Same steps as the thermal header image, writing the QR code image into
				// qr_code_file.
				if(getQrCodeImage() !=null) {
					// Update QR CODE
					FileInputStream fis = null;
					fis = new FileInputStream(getQrCodeImage());
					PreparedStatement updateQRImage = null;
					String qrUpdateSQL = "UPDATE shop_info_master SET qr_code_file = ? WHERE shop_id = ? AND shop_code = ?";
					updateQRImage = connection.prepareStatement(qrUpdateSQL);
					updateQRImage.setBinaryStream(1, fis, (int) getQrCodeImage().length());
					updateQRImage.setString(2, shopId);
					updateQRImage.setString(3, shopCode);
					int k = updateQRImage.executeUpdate();
					if (k > 0) {
						addActionMessage("QR Code file updated successfully!");
					} else {
						addActionError("QR Code not updated! Please try again!");
					}
					if (updateQRImage != null) {
						updateQRImage.close();
						updateQRImage = null;
					}
					if (fis != null) {
						fis.close();
						fis = null;
					}
				}
				// Same steps, writing the left logo image into left_logo_file.
				if(getLeftLogoImage() !=null) {
					FileInputStream fis = null;
					fis = new FileInputStream(getLeftLogoImage());
					PreparedStatement updateLeftLogoImage = null;
					String leftLogoUpdateSQL = "UPDATE shop_info_master SET left_logo_file = ? WHERE shop_id = ? AND shop_code = ?";
					updateLeftLogoImage = connection.prepareStatement(leftLogoUpdateSQL);
					updateLeftLogoImage.setBinaryStream(1, fis, (int) getLeftLogoImage().length());
					updateLeftLogoImage.setString(2, shopId);
					updateLeftLogoImage.setString(3, shopCode);
					int k = updateLeftLogoImage.executeUpdate();
					if (k > 0) {
						addActionMessage("Left Logo file updated successfully!");
					} else {
						addActionError("Left Logo file not updated! Please try again!");
					}
					if (updateLeftLogoImage != null) {
						updateLeftLogoImage.close();
						updateLeftLogoImage = null;
					}
					if (fis != null) {
						fis.close();
						fis = null;
					}
				}
				
				// Same steps, writing the right logo image into right_logo_file.
				if(getRightLogoImage() !=null) {
					FileInputStream fis = null;
					fis = new FileInputStream(getRightLogoImage());
					PreparedStatement updateRightLogoImage = null;
					String rightLogoUpdateSQL = "UPDATE shop_info_master SET right_logo_file = ? WHERE shop_id = ? AND shop_code = ?";
					updateRightLogoImage = connection.prepareStatement(rightLogoUpdateSQL);
					updateRightLogoImage.setBinaryStream(1, fis, (int) getRightLogoImage().length());
					updateRightLogoImage.setString(2, shopId);
					updateRightLogoImage.setString(3, shopCode);
					int k = updateRightLogoImage.executeUpdate();
					if (k > 0) {
						addActionMessage("Right Logo file updated successfully!");
					} else {
						addActionError("Right Logo file not updated! Please try again!");
					}
					if (updateRightLogoImage != null) {
						updateRightLogoImage.close();
						updateRightLogoImage = null;
					}
					if (fis != null) {
						fis.close();
						fis = null;
					}
				}
				
				
				// The session's settings map is changed in place. Map.replace only overwrites keys
				// that already exist, so a setting missing from the session map at login stays
				// missing here even though its row was updated.
				HashMap<String, String> shopSettingsMap=(HashMap<String, String>)getSessionMap().get("shop_settings");
				// The check passes when the batch returned one count for each of the 29 map
				// entries; the individual counts are not examined.
				if(rowsCountUpdated.length==updateNameValueMap.size()){
					// Each replace uses the same key and getter as the update map, so the session
					// copy matches what the batch wrote; both lists must change together.
					shopSettingsMap.replace("add_duplicate_items_to_bill", getAddDuplicateItems());
					shopSettingsMap.replace("add_discount_column_to_bill", getAddDiscountColumn());
					shopSettingsMap.replace("add_QR_code_to_bill", getAddQRCode());
					shopSettingsMap.replace("add_gst_details_to_bill", getAddGSTDetails());
					shopSettingsMap.replace("add_message_to_bill", getAddMessage());
					shopSettingsMap.replace("add_gst_number_to_bill", getAddGSTNumber());
					shopSettingsMap.replace("bill_message", getBillMessage());
					shopSettingsMap.replace("bill_message_font", getBillMessageFont());
					shopSettingsMap.replace("add_credit_amount_to_bill", getAddCreditAmountToBill());
					shopSettingsMap.replace("show_total_quantity", getShowTotalQuantity());
					shopSettingsMap.replace("send_billing_message_to_owner", getSendBillMessageToOwner());
					shopSettingsMap.replace("send_cust_credit_rec_message_to_owner", getSendCustCreditReceiveMessageToOwner());
					shopSettingsMap.replace("default_rate_type", getDefaultRateType());
					shopSettingsMap.replace("add_making_charge_column", getAddLabourCharges());
					shopSettingsMap.replace("default_bill_type", getDefaultBillType());
					shopSettingsMap.replace("add_quntity2", getAddQuantity2Default());
					shopSettingsMap.replace("add_left_side_logo", getAddLeftSideLogoDefault());
					shopSettingsMap.replace("add_right_side_logo", getAddRightSideLogoDefault());
					shopSettingsMap.replace("add_header_intro_line", getAddIntroLineChoiceDefault());
					shopSettingsMap.replace("default_account_to_collect", getDefaultCollAccId());
					shopSettingsMap.replace("default_A5_print_orientation", getDefaultA5PrintOriaentation());
					shopSettingsMap.replace("add_page_header_default", getAddPageHeaderDefault());
					shopSettingsMap.replace("discount_type", getDefaultDiscountType());
					shopSettingsMap.replace("enable_salesman_commission", getEnableSalesmanCommission());
					shopSettingsMap.replace("enable_counter_foil_printing", getEnableCounterFoilPrinting());
					shopSettingsMap.replace("THERMALPRINTHEADER", getThermalPrintHeaderType());
					shopSettingsMap.replace("defaultWhatsAppNumber", getDefaultWhatsAppNumber());
					shopSettingsMap.replace("sendWhatsAppMessage", getSendWhatsAppMessage());
					shopSettingsMap.replace("sendWhatsAppMessageType", getSendWhatsAppMessageType());
					// The map is put back into the session under the same key so the session layer
					// registers the change.
					getSessionMap().put("shop_settings", shopSettingsMap);
					// The three WhatsApp values are also stored as top-level session attributes,
					// apart from their entries in shop_settings.
					getSessionMap().put("sendWhatsAppMessage", getSendWhatsAppMessage());
					getSessionMap().put("defaultWhatsAppNumber", getDefaultWhatsAppNumber());
					getSessionMap().put("sendWhatsAppMessageType", getSendWhatsAppMessageType());
					// The batch statement is closed before the variable is reused for the bank
					// update, because the finally block can only close the statement the variable
					// holds last.
					if(preparedStatement != null) {
						preparedStatement.close();
						preparedStatement = null;
					}
					
					// One row per shop holds the bank details; the seven values are bound in
					// column order, followed by the shop id and shop code.
					sql="UPDATE shop_bank_details_master SET shop_banking_name = ?,bank_name = ?,bank_branch_name = ?,account_number = ?,IFSC_code =  ?,micr_code =?,upi_id = ? WHERE shop_id = ? AND shop_code = ?";
					preparedStatement=connection.prepareStatement(sql);
					preparedStatement.setString(1, getBankingName());
					preparedStatement.setString(2, getBankName());
					preparedStatement.setString(3, getBranchName());
					preparedStatement.setString(4, getAccountNumber());
					preparedStatement.setString(5, getIfscCode());
					preparedStatement.setString(6, getMicrCode());
					preparedStatement.setString(7, "NA");
					preparedStatement.setString(8, shopId);
					preparedStatement.setString(9, shopCode);
					preparedStatement.executeUpdate();
					// LinkedHashMap keeps the six entries in insertion order for whatever iterates
					// over the bank_details session value.
					Map<String,String> bankDetails=new LinkedHashMap<>();
					bankDetails.put("bankingname", getBankingName());
					bankDetails.put("bankname", getBankName());
					bankDetails.put("branchname", getBranchName());
					bankDetails.put("accnumber", getAccountNumber());
					bankDetails.put("ifsccode", getIfscCode());
					bankDetails.put("micrcode", getMicrCode());
					// replace only stores the new map if a bank_details entry already exists in
					// the session.
					getSessionMap().replace("bank_details", bankDetails);
					
					// Commit happens only here, after the settings, images and bank details have
					// all been written; any earlier exit leaves the transaction to the rollback
					// paths.
					connection.commit();
					result=SUCCESS;
					addActionMessage("Settings updated successfully!");
				}else{
					// The rollback undoes the batch and any image updates already run, though
					// success messages for those images were already added.
					connection.rollback();
					result=ERROR;
					addActionError("Settings not updated! Please try again!");
				}
				
			} catch (SQLException e) {
				// The rollback is wrapped in its own try so a failure there does not hide the
				// original error message built below.
				try {
					connection.rollback();
				} catch (SQLException e1) {
				}
				result=ERROR;
				// The message shows the vendor error code and text, for example "1062 || <driver
				// message> ||1 Cannot load page !".
				addActionError(e.getErrorCode()+" || "+e.getMessage()+" ||"+"1 Cannot load page !");
			}finally{
				// Runs on success, failure and uncaught IOException alike, closing resources in
				// reverse order of creation; close errors are ignored so each close is still
				// attempted.
				if (resultSet != null) { 
					try {
						resultSet.close();
						resultSet = null;
					} catch (SQLException e) { }
				}
				if (preparedStatement != null) { 
					try {
						preparedStatement.close();
						preparedStatement = null;
					} catch (SQLException e) { }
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
			// LOGIN's value is "login", so this branch returns the same result as the initial
			// value of result.
			addActionMessage("Please Login First !!!");
			result = "login";
		}
		return result;
	}
	
	/**
	 * Struts' workflow calls validate before execute. It adds no field errors, so execution always
	 * continues; it only fills the option maps the settings form reads, so they are ready if the
	 * page is shown again.
	 */
	public void validate(){
		// The account choices for default_account_to_collect are built from the session map,
		// presumably for the logged-in shop's database.
		setDefaultCollAccountIdList(GetAccountListForDrCr.getAccountList(getSessionMap()));
		// The keys PERQUANTITY and PERCENTAGE are the values stored as discount_type; the map
		// values are only display labels.
		getDefaultDiscountTypeList().put("PERQUANTITY", "PER-QUANTITY");
		getDefaultDiscountTypeList().put("PERCENTAGE", "PERCENTAGE");
		// TEXT and IMAGE are the values saved as THERMALPRINTHEADER; IMAGE goes together with the
		// thermal header upload that execute stores.
		getThermalPrintHeaderTypeList().put("TEXT","DEFAULT-TEXT");
		getThermalPrintHeaderTypeList().put("IMAGE","IMAGE");
		// The yes/no lists use the keys TRUE and FALSE because execute stores the posted key
		// string unchanged, so the form's selected values must be exactly these strings.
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
		getSendBillSMStoOwnerList().put("FALSE", "DONT-SEND");
		getSendBillSMStoOwnerList().put("TRUE", "SEND");
		getSendcustCreditReceiveSMStoOwnerList().put("FALSE", "DONT-SEND");
		getSendcustCreditReceiveSMStoOwnerList().put("TRUE", "SEND");
		// This switch uses the same TRUE and FALSE keys that execute falls back to when the field
		// is blank, so the default TRUE matches the ON option.
		getSendWhatsAppMessageList().put("FALSE", "OFF");
		getSendWhatsAppMessageList().put("TRUE", "ON");
		
		// WITH_PDF and TEXT_ONLY are the two message types; WITH_PDF is also execute's fallback.
		getSendWhatsAppMessageTypeList().put("WITH_PDF", "WITH PDF");
		getSendWhatsAppMessageTypeList().put("TEXT_ONLY", "WITHOUT PDF (TEXT ONLY)");
		getAddLabourChargesList().put("FALSE", "DONT-ADD");
		getAddLabourChargesList().put("TRUE", "ADD");
		getEnableSalesmanCommissionList().put("FALSE","OFF");
		getEnableSalesmanCommissionList().put("TRUE","ON");
		getAddLeftSideLogoChoiceList().put("FALSE", "DONT-ADD");
		getAddLeftSideLogoChoiceList().put("TRUE", "ADD");
		getAddRightSideLogoChoiceList().put("FALSE", "DONT-ADD");
		getAddRightSideLogoChoiceList().put("TRUE", "ADD");
		getAddHeaderIntroLineChoiceList().put("FALSE", "DONT-ADD");
		getAddHeaderIntroLineChoiceList().put("TRUE", "ADD");
		// Key and label are the same here, so the stored orientation is exactly the word shown.
		getDefaultA5OrientationList().put("PORTRAIT", "PORTRAIT");
		getDefaultA5OrientationList().put("LANDSCAPE", "LANDSCAPE");
		getDefaultAddPageHeaderList().put("FALSE","DONT-ADD");
		getDefaultAddPageHeaderList().put("TRUE","ADD");
		// The bill type list replaces the field's map entirely rather than adding to it, unlike
		// the put calls above.
		setDefaultBillTypeList(GetListResource.GetBillTypeList());
	}
	public HttpSession getSession() {
		return session;
	}

	/**
	 * Plain setter; execute overwrites this field with the live servlet session on each call.
	 */
	public void setSession(HttpSession session) {
		this.session = session;
	}
	/**
	 * Implements SessionAware: Struts passes the session as a map, and the cast assumes it is a
	 * SessionMap, which the typed sessionMap field requires.
	 */
	@Override
	public void setSession(Map<String, Object> map) {
		this.sessionMap=(SessionMap<String, Object>)map;
	}
	/**
	 * execute and validate reach session data only through this getter, so it is null until Struts
	 * has called setSession(Map).
	 */
	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}
	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getAddDuplicateItems() {
		return addDuplicateItems;
	}

	public void setAddDuplicateItems(String addDuplicateItems) {
		this.addDuplicateItems = addDuplicateItems;
	}

	public String getAddDiscountColumn() {
		return addDiscountColumn;
	}

	public void setAddDiscountColumn(String addDiscountColumn) {
		this.addDiscountColumn = addDiscountColumn;
	}

	public String getAddQRCode() {
		return addQRCode;
	}

	public void setAddQRCode(String addQRCode) {
		this.addQRCode = addQRCode;
	}

	public String getAddGSTDetails() {
		return addGSTDetails;
	}

	public void setAddGSTDetails(String addGSTDetails) {
		this.addGSTDetails = addGSTDetails;
	}

	public String getAddGSTNumber() {
		return addGSTNumber;
	}

	public void setAddGSTNumber(String addGSTNumber) {
		this.addGSTNumber = addGSTNumber;
	}

	public String getAddMessage() {
		return addMessage;
	}

	public void setAddMessage(String addMessage) {
		this.addMessage = addMessage;
	}

	public String getBillMessage() {
		return billMessage;
	}

	public void setBillMessage(String billMessage) {
		this.billMessage = billMessage;
	}
	/**
	 * The option-map getters return the field itself, which lets validate fill the map in place
	 * with put.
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
	 * Returns the uploaded QR file or null; execute uses null to skip the QR column update.
	 */
	public File getQrCodeImage() {
		return qrCodeImage;
	}
	public void setQrCodeImage(File qrCodeImage) {
		this.qrCodeImage = qrCodeImage;
	}
	public String getBillMessageFont() {
		return billMessageFont;
	}
	public void setBillMessageFont(String billMessageFont) {
		this.billMessageFont = billMessageFont;
	}
	public String getShowTotalQuantity() {
		return showTotalQuantity;
	}
	
	public void setShowTotalQuantity(String showTotalQuantity) {
		this.showTotalQuantity = showTotalQuantity;
	}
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
	public String getAddCreditAmountToBillDefault() {
		return addCreditAmountToBillDefault;
	}
	public void setAddCreditAmountToBillDefault(String addCreditAmountToBillDefault) {
		this.addCreditAmountToBillDefault = addCreditAmountToBillDefault;
	}
	public String getBillMessageFontDefault() {
		return billMessageFontDefault;
	}
	public void setBillMessageFontDefault(String billMessageFontDefault) {
		this.billMessageFontDefault = billMessageFontDefault;
	}
	public String getShowTotalQuantityDefault() {
		return showTotalQuantityDefault;
	}
	public void setShowTotalQuantityDefault(String showTotalQuantityDefault) {
		this.showTotalQuantityDefault = showTotalQuantityDefault;
	}
	/**
	 * Value saved as add_credit_amount_to_bill.
	 */
	public String getAddCreditAmountToBill() {
		return addCreditAmountToBill;
	}
	public void setAddCreditAmountToBill(String addCreditAmountToBill) {
		this.addCreditAmountToBill = addCreditAmountToBill;
	}
	public Map<String, String> getAddCreditAmountToBillList() {
		return addCreditAmountToBillList;
	}
	public void setAddCreditAmountToBillList(Map<String, String> addCreditAmountToBillList) {
		this.addCreditAmountToBillList = addCreditAmountToBillList;
	}
	public Map<String, String> getBillMessageFontList() {
		return billMessageFontList;
	}
	public void setBillMessageFontList(Map<String, String> billMessageFontList) {
		this.billMessageFontList = billMessageFontList;
	}
	public Map<String, String> getShowTotalQuantityList() {
		return showTotalQuantityList;
	}
	public void setShowTotalQuantityList(Map<String, String> showTotalQuantityList) {
		this.showTotalQuantityList = showTotalQuantityList;
	}
	/**
	 * Saved as send_billing_message_to_owner.
	 */
	public String getSendBillMessageToOwner() {
		return sendBillMessageToOwner;
	}
	public void setSendBillMessageToOwner(String sendBillMessageToOwner) {
		this.sendBillMessageToOwner = sendBillMessageToOwner;
	}
	public Map<String, String> getSendBillSMStoOwnerList() {
		return sendBillSMStoOwnerList;
	}
	public void setSendBillSMStoOwnerList(Map<String, String> sendBillSMStoOwnerList) {
		this.sendBillSMStoOwnerList = sendBillSMStoOwnerList;
	}
	public String getSendBillSMSToOwnerDefault() {
		return sendBillSMSToOwnerDefault;
	}
	public void setSendBillSMSToOwnerDefault(String sendBillSMSToOwnerDefault) {
		this.sendBillSMSToOwnerDefault = sendBillSMSToOwnerDefault;
	}
	public String getSendCustCreditReceiveSMSToOwnerDefault() {
		return sendCustCreditReceiveSMSToOwnerDefault;
	}
	public void setSendCustCreditReceiveSMSToOwnerDefault(String sendCustCreditReceiveSMSToOwnerDefault) {
		this.sendCustCreditReceiveSMSToOwnerDefault = sendCustCreditReceiveSMSToOwnerDefault;
	}
	public Map<String, String> getSendcustCreditReceiveSMStoOwnerList() {
		return sendcustCreditReceiveSMStoOwnerList;
	}
	public void setSendcustCreditReceiveSMStoOwnerList(Map<String, String> sendcustCreditReceiveSMStoOwnerList) {
		this.sendcustCreditReceiveSMStoOwnerList = sendcustCreditReceiveSMStoOwnerList;
	}
	/**
	 * Saved as send_cust_credit_rec_message_to_owner.
	 */
	public String getSendCustCreditReceiveMessageToOwner() {
		return sendCustCreditReceiveMessageToOwner;
	}
	public void setSendCustCreditReceiveMessageToOwner(String sendCustCreditReceiveMessageToOwner) {
		this.sendCustCreditReceiveMessageToOwner = sendCustCreditReceiveMessageToOwner;
	}

	/**
	 * After execute runs, this holds either the posted number or the fallback, and that value is
	 * what reaches both the database and the session.
	 */
	public String getDefaultWhatsAppNumber() {
		return defaultWhatsAppNumber;
	}

	public void setDefaultWhatsAppNumber(String defaultWhatsAppNumber) {
		this.defaultWhatsAppNumber = defaultWhatsAppNumber;
	}

	/**
	 * After execute runs, this holds TRUE when the form sent nothing, since the defaulting happens
	 * before the value is read for the update map.
	 */
	public String getSendWhatsAppMessage() {
		return sendWhatsAppMessage;
	}

	public void setSendWhatsAppMessage(String sendWhatsAppMessage) {
		this.sendWhatsAppMessage = sendWhatsAppMessage;
	}

	public String getDefaultWhatsAppNumberDefault() {
		return defaultWhatsAppNumberDefault;
	}

	public void setDefaultWhatsAppNumberDefault(String defaultWhatsAppNumberDefault) {
		this.defaultWhatsAppNumberDefault = defaultWhatsAppNumberDefault;
	}

	public String getSendWhatsAppMessageDefault() {
		return sendWhatsAppMessageDefault;
	}

	public void setSendWhatsAppMessageDefault(String sendWhatsAppMessageDefault) {
		this.sendWhatsAppMessageDefault = sendWhatsAppMessageDefault;
	}

	public Map<String, String> getSendWhatsAppMessageList() {
		return sendWhatsAppMessageList;
	}

	public void setSendWhatsAppMessageList(Map<String, String> sendWhatsAppMessageList) {
		this.sendWhatsAppMessageList = sendWhatsAppMessageList;
	}

	/**
	 * After execute runs, this holds WITH_PDF when the form sent nothing.
	 */
	public String getSendWhatsAppMessageType() {
		return sendWhatsAppMessageType;
	}

	public void setSendWhatsAppMessageType(String sendWhatsAppMessageType) {
		this.sendWhatsAppMessageType = sendWhatsAppMessageType;
	}

	public String getSendWhatsAppMessageTypeDefault() {
		return sendWhatsAppMessageTypeDefault;
	}

	public void setSendWhatsAppMessageTypeDefault(String sendWhatsAppMessageTypeDefault) {
		this.sendWhatsAppMessageTypeDefault = sendWhatsAppMessageTypeDefault;
	}

	public Map<String, String> getSendWhatsAppMessageTypeList() {
		return sendWhatsAppMessageTypeList;
	}

	public void setSendWhatsAppMessageTypeList(Map<String, String> sendWhatsAppMessageTypeList) {
		this.sendWhatsAppMessageTypeList = sendWhatsAppMessageTypeList;
	}

	public String getDefaultRateType() {
		return defaultRateType;
	}
	public void setDefaultRateType(String defaultRateType) {
		this.defaultRateType = defaultRateType;
	}
	public Map<String, String> getRateTypeList() {
		return rateTypeList;
	}
	public void setRateTypeList(Map<String, String> rateTypeList) {
		this.rateTypeList = rateTypeList;
	}
	public Map<String, String> getAddLabourChargesList() {
		return addLabourChargesList;
	}
	public void setAddLabourChargesList(Map<String, String> addLabourChargesList) {
		this.addLabourChargesList = addLabourChargesList;
	}
	/**
	 * Saved under the setting name add_making_charge_column.
	 */
	public String getAddLabourCharges() {
		return addLabourCharges;
	}
	public void setAddLabourCharges(String addLabourCharges) {
		this.addLabourCharges = addLabourCharges;
	}
	public String getDefaultBillType() {
		return defaultBillType;
	}
	public void setDefaultBillType(String defaultBillType) {
		this.defaultBillType = defaultBillType;
	}
	public Map<String, String> getDefaultBillTypeList() {
		return defaultBillTypeList;
	}
	public void setDefaultBillTypeList(Map<String, String> defaultBillTypeList) {
		this.defaultBillTypeList = defaultBillTypeList;
	}
	/**
	 * Saved under the setting name add_quntity2.
	 */
	public String getAddQuantity2Default() {
		return addQuantity2Default;
	}
	public void setAddQuantity2Default(String addQuantity2Default) {
		this.addQuantity2Default = addQuantity2Default;
	}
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
	/**
	 * Bound as account_number and stored in the session's bank_details as accnumber.
	 */
	public String getAccountNumber() {
		return accountNumber;
	}
	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}
	/**
	 * Bound as IFSC_code and stored in the session's bank_details as ifsccode.
	 */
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
	public String getUpiId() {
		return upiId;
	}
	public void setUpiId(String upiId) {
		this.upiId = upiId;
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
	public Map<String, String> getAddLeftSideLogoChoiceList() {
		return addLeftSideLogoChoiceList;
	}
	public void setAddLeftSideLogoChoiceList(Map<String, String> addLeftSideLogoChoiceList) {
		this.addLeftSideLogoChoiceList = addLeftSideLogoChoiceList;
	}
	public Map<String, String> getAddRightSideLogoChoiceList() {
		return addRightSideLogoChoiceList;
	}
	public void setAddRightSideLogoChoiceList(Map<String, String> addRightSideLogoChoiceList) {
		this.addRightSideLogoChoiceList = addRightSideLogoChoiceList;
	}
	public Map<String, String> getAddHeaderIntroLineChoiceList() {
		return addHeaderIntroLineChoiceList;
	}
	public void setAddHeaderIntroLineChoiceList(Map<String, String> addHeaderIntroLineChoiceList) {
		this.addHeaderIntroLineChoiceList = addHeaderIntroLineChoiceList;
	}
	/**
	 * Returns the uploaded left logo or null; execute skips the left_logo_file update when it is
	 * null.
	 */
	public File getLeftLogoImage() {
		return leftLogoImage;
	}
	public void setLeftLogoImage(File leftLogoImage) {
		this.leftLogoImage = leftLogoImage;
	}
	/**
	 * Returns the uploaded right logo or null; execute skips the right_logo_file update when it is
	 * null.
	 */
	public File getRightLogoImage() {
		return rightLogoImage;
	}
	public void setRightLogoImage(File rightLogoImage) {
		this.rightLogoImage = rightLogoImage;
	}
	public Map<String, String> getDefaultCollAccountIdList() {
		return defaultCollAccountIdList;
	}
	public void setDefaultCollAccountIdList(Map<String, String> defaultCollAccountIdList) {
		this.defaultCollAccountIdList = defaultCollAccountIdList;
	}
	/**
	 * The posted id is saved as default_account_to_collect without checking that it appears in
	 * defaultCollAccountIdList.
	 */
	public String getDefaultCollAccId() {
		return defaultCollAccId;
	}
	public void setDefaultCollAccId(String defaultCollAccId) {
		this.defaultCollAccId = defaultCollAccId;
	}
	/**
	 * Saved as default_A5_print_orientation.
	 */
	public String getDefaultA5PrintOriaentation() {
		return defaultA5PrintOriaentation;
	}
	public void setDefaultA5PrintOriaentation(String defaultA5PrintOriaentation) {
		this.defaultA5PrintOriaentation = defaultA5PrintOriaentation;
	}
	public Map<String, String> getDefaultA5OrientationList() {
		return defaultA5OrientationList;
	}
	public void setDefaultA5OrientationList(Map<String, String> defaultA5OrientationList) {
		this.defaultA5OrientationList = defaultA5OrientationList;
	}
	/**
	 * Saved as add_page_header_default.
	 */
	public String getAddPageHeaderDefault() {
		return addPageHeaderDefault;
	}
	public void setAddPageHeaderDefault(String addPageHeaderDefault) {
		this.addPageHeaderDefault = addPageHeaderDefault;
	}
	public Map<String, String> getDefaultAddPageHeaderList() {
		return defaultAddPageHeaderList;
	}
	public void setDefaultAddPageHeaderList(Map<String, String> defaultAddPageHeaderList) {
		this.defaultAddPageHeaderList = defaultAddPageHeaderList;
	}
	/**
	 * Saved as discount_type and expected to be PERQUANTITY or PERCENTAGE.
	 */
	public String getDefaultDiscountType() {
		return defaultDiscountType;
	}
	public void setDefaultDiscountType(String defaultDiscountType) {
		this.defaultDiscountType = defaultDiscountType;
	}
	public String getEnableSalesmanCommission() {
		return enableSalesmanCommission;
	}
	public void setEnableSalesmanCommission(String enableSalesmanCommission) {
		this.enableSalesmanCommission = enableSalesmanCommission;
	}
	/**
	 * Saved as enable_counter_foil_printing.
	 */
	public String getEnableCounterFoilPrinting() {
		return enableCounterFoilPrinting;
	}
	public void setEnableCounterFoilPrinting(String enableCounterFoilPrinting) {
		this.enableCounterFoilPrinting = enableCounterFoilPrinting;
	}
	public Map<String, String> getEnableSalesmanCommissionList() {
		return enableSalesmanCommissionList;
	}
	public void setEnableSalesmanCommissionList(Map<String, String> enableSalesmanCommissionList) {
		this.enableSalesmanCommissionList = enableSalesmanCommissionList;
	}
	public Map<String, String> getDefaultDiscountTypeList() {
		return defaultDiscountTypeList;
	}
	public void setDefaultDiscountTypeList(Map<String, String> defaultDiscountTypeList) {
		this.defaultDiscountTypeList = defaultDiscountTypeList;
	}

	public Map<String, String> getThermalPrintHeaderTypeList() {
		return thermalPrintHeaderTypeList;
	}

	public void setThermalPrintHeaderTypeList(Map<String, String> thermalPrintHeaderTypeList) {
		this.thermalPrintHeaderTypeList = thermalPrintHeaderTypeList;
	}

	/**
	 * Returns the uploaded thermal header image or null; execute skips the
	 * thermal_print_image_file update when it is null.
	 */
	public File getThermalPrintHeaderImage() {
		return thermalPrintHeaderImage;
	}

	public void setThermalPrintHeaderImage(File thermalPrintHeaderImage) {
		this.thermalPrintHeaderImage = thermalPrintHeaderImage;
	}

	/**
	 * Saved as the THERMALPRINTHEADER setting, both in shop_settings and in the session's settings
	 * map.
	 */
	public String getThermalPrintHeaderType() {
		return thermalPrintHeaderType;
	}

	public void setThermalPrintHeaderType(String thermalPrintHeaderType) {
		this.thermalPrintHeaderType = thermalPrintHeaderType;
	}

}
