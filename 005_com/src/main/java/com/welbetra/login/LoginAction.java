/*
 * Handles a shop user's login and, when it succeeds, fills the HTTP session with everything later
 * pages read from it. execute() first clears the session, then checks the captcha against the
 * value kept in the session and the username and encrypted password against shop_user_master. It
 * then checks the shop's validity end date and runs a series of per-shop queries (shop info,
 * settings, images, message templates, taxes, bank details, designations, products, messaging
 * tokens). One connection and the shared rs/psmt pair are reused query after query, so each result
 * must be read and closed before the next query starts. Struts injects the session through
 * setSession(Map) before execute runs, and execute returns "login", "error" or "success".
 */
package com.welbetra.login;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.CustomerPaymentReminderDetailsDAO;
import com.welbetra.DAO.ProductBarcodeDetailsDAO;
import com.welbetra.cipher.EncryptionDecryption;
import com.welbetra.db.GetDBConnection;
import com.welbetra.utils.GetNotificationList;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;
import javax.sql.rowset.serial.SerialBlob;

import org.apache.commons.io.IOUtils;
import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

/**
 * Fields double as request parameters (username, password, captcha) and as values read by the
 * result page (search options, bill date, validity alert, payment reminders).
 */
public class LoginAction extends ActionSupport implements SessionAware {

	private static final long serialVersionUID = -2049037212664544440L;
	private String username;
	private String password;
	private String userFullName;
	/**
	 * Injected by Struts through the SessionAware callback, and every session read and write in
	 * execute goes through this map.
	 */
	private SessionMap<String, Object> sessionMap;
	/**
	 * Only set through its setter; execute never reads it.
	 */
	private HttpSession session;
	private String billDate;
	/**
	 * Read from the current request's session when the action object is built, under the same
	 * attribute key execute later reads into expectedCaptcha, so an active request context must
	 * exist at construction time.
	 */
	private String sessionCaptcha = (String) ServletActionContext.getRequest().getSession().getAttribute("");
	private String captcha;
	/**
	 * Filled only once credentials arrive; being a HashMap, its iteration order is not the
	 * insertion order.
	 */
	private Map<String,String> customerSearchOptionList = new HashMap<String, String>();
	private String customerSearchOption;
	private String defaultValue;
	/**
	 * Becomes true only when the shop's end date is between zero and seven days away.
	 */
	private boolean showValidityExpiryAlert = false;
	private String shopValidityDaysRemaining;
	private String shopValidityEndDate;
	/**
	 * Replaced with the reminder list built after a full successful load; otherwise it stays
	 * empty.
	 */
	private ArrayList<CustomerPaymentReminderDetailsDAO> customerPaymentReminderList = new ArrayList<>();

	/**
	 * Returns "login" when username or password is null (form not yet submitted), "error" on any
	 * failed check or exception, and "success" only after every session load step has finished.
	 */
	public String execute() {

		// Stays "login" when credentials are missing, or when either is an empty string, because
		// no branch below changes it in those cases.
		String url = "login";
		
		Connection con = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;
		String sql = "";
		String db = "";

		Date currentdate = new Date();
		// Day-first pattern with two-digit day and month and a four-digit year, used for both the
		// bill date and the validity end date text.
		SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");

		setBillDate(df.format(currentdate));

		// Read fresh for every request, so the comparison below uses whatever captcha is in the
		// session at submit time.
		String expectedCaptcha = (String) ServletActionContext.getRequest().getSession().getAttribute("");

		// Clearing before any check means every attempt, failed ones included, drops the previous
		// login's attributes from this session.
		getSessionMap().clear();

		if (getUsername() != null && getPassword() != null) {

			db = "reallinkshop";
			// Search options and their default are set whenever both credentials are present,
			// whether or not the login later succeeds.
			getCustomerSearchOptionList().put("BYNAME", "BY NAME");
			getCustomerSearchOptionList().put("BYMOBILE", "BY MOBILE");
			getCustomerSearchOptionList().put("BYADDRESS", "BY ADDRESS");
			this.setDefaultValue("BYNAME");
			this.setCustomerSearchOption("BYNAME");
			try {

				// The connection is looked up by name; a null return is reported below as a
				// connection error.
				con = GetDBConnection.getDBConnection(db);

				if (con != null) {

					// Compared untrimmed, so a value of only spaces passes here and becomes an
					// empty string after trim() in the query parameters.
					if (!getUsername().equals("") && !getPassword().equals("")) {
						if(expectedCaptcha != null) {
							// Exact, case-sensitive match; a missing captcha parameter (null)
							// never equals a non-null expected value.
							if(expectedCaptcha.equals(getCaptcha())) {
								
								// The password match happens in SQL against the stored encrypted
								// value, so EncryptionDecryption.encrypt must give the same output
								// for the same input for a login to succeed.
								sql = "SELECT shop_id,shop_code,shop_user_full_name,shop_user_role,shop_user_mobile_number,shop_user_staus,assigned_godown_code FROM shop_user_master WHERE shop_user_name = ? AND shop_user_password_1=? ";
								psmt = con.prepareStatement(sql);
								psmt.setString(1, getUsername().trim());
								psmt.setString(2, EncryptionDecryption.encrypt(getPassword().trim()));
								rs = psmt.executeQuery();
								// Only the first matching row is used; no row at all leads to the
								// invalid username and password message.
								if (rs.next()) {
									// Status must be exactly "ACTIVE"; a null status throws
									// NullPointerException, which ends in the generic catch with
									// "error".
									if(rs.getString("shop_user_staus").equals("ACTIVE")) {
										
										// Gives the session a new id while keeping its attributes
										// (Servlet 3.1 API), before any login attribute is
										// written.
										ServletActionContext.getRequest().changeSessionId();

										// Copied to locals because rs is closed and reused by the
										// following queries, and every later query filters on this
										// pair.
										String shopId = rs.getString(1);
										String shopCode = rs.getString(2);

										// The "role" key is written twice from the same column, so
										// the second write leaves the same value.
										getSessionMap().put("assignedGodownCode", rs.getString("assigned_godown_code"));
										getSessionMap().put("role", rs.getString("shop_user_role"));
										getSessionMap().put("shopId", rs.getString(1));
										getSessionMap().put("shopCode", rs.getString(2));
										getSessionMap().put("login", "true");
										getSessionMap().put("userFullName", rs.getString(3));
										getSessionMap().put("role", rs.getString(4));
										// Column 6 is the status column, so this always stores
										// "ACTIVE" on this path.
										getSessionMap().put("accountstatus", rs.getString(6));
										getSessionMap().put("db", db);

										this.setUserFullName(rs.getString(3));

										// Closed and nulled before the variables are reused, so
										// the finally block does not close a stale statement.
										if (rs != null) {
											rs.close();
											rs = null;
										}
										if (psmt != null) {
											psmt.close();
											psmt = null;
										}
										// Columns 1 to 20 are read by position further down and
										// column 21 by name, so changing the column order changes
										// which session key gets which value.
										sql = "SELECT shop_name_english,shop_name_marathi,shop_addressline1_eng,shop_addressline1_mr,message_key,message_sender_id,message_service_provider,shop_name_mr_2,shop_bill_address,customer_care_number,shop_one_line_address,shop_declaration,shop_gst_number,shop_pan_number,head_intro_line_content,shop_type,product_batchcode_based,billing_finanacial_year_date,enable_eway_bill,shop_name_english_estimate_quote,shop_validity_end_date FROM shop_info_master WHERE shop_id = ? AND shop_code = ? ";
										psmt = con.prepareStatement(sql);
										psmt.setString(1, shopId);
										psmt.setString(2, shopCode);
										rs = psmt.executeQuery();
										// A missing shop row leads to "error" through
										// addActionError instead of an action message.
										if (rs.next()) {

											boolean allowLogin = true;

											// A null end date skips the whole expiry check and
											// leaves allowLogin true.
											java.sql.Date sqlEndDate = rs.getDate("shop_validity_end_date");

											if (sqlEndDate != null) {

												java.time.LocalDate validityEndDate = sqlEndDate.toLocalDate();
												java.time.LocalDate today = java.time.LocalDate.now();

												// Whole days from today to the end date: an end date
												// of tomorrow gives 1, today gives 0 (still allowed,
												// with the alert) and yesterday gives -1 (blocked).
												long daysRemaining = java.time.temporal.ChronoUnit.DAYS.between(today,
														validityEndDate);

												java.time.format.DateTimeFormatter formatter = java.time.format.DateTimeFormatter
														.ofPattern("dd-MM-yyyy");
												String validityEndDateFormatted = validityEndDate.format(formatter);

												if (daysRemaining < 0) {
													// Expired
													allowLogin = false;
													// Clearing here removes the login attributes already
													// written above, so an expired shop leaves no
													// logged-in state in the session.
													getSessionMap().clear();

													url = "error";
													// The formatted end date is passed as the single
													// argument to the resource bundle message.
													addActionMessage(getText("message.error.validityExpiredPlzContactAdministrator",
															new String[] { validityEndDateFormatted }));
												} else if (daysRemaining <= 7) {
													// Expiring soon (within 7 days)
													this.setShowValidityExpiryAlert(true);
													// Example: 3 days left stores "3" as text both on
													// the action, for the result page, and in the
													// session, together with the formatted end date.
													this.setShopValidityDaysRemaining(String.valueOf(daysRemaining));
													this.setShopValidityEndDate(validityEndDateFormatted);

													// Store in session
													getSessionMap().put("shopValidityAlert", "YES");
													getSessionMap().put("shopValidityDaysRemaining",
															String.valueOf(daysRemaining));
													getSessionMap().put("shopValidityEndDate",
															validityEndDateFormatted);
												}
												// If daysRemaining > 7, allowLogin remains true and no
												// alert is shown
											}

											// When false, none of the loading below runs and url
											// stays "error".
											if (allowLogin) {

												// Each key takes the shop_info_master column at the
												// same position in the SELECT above, for example 13
												// is shop_gst_number and 18 is
												// billing_finanacial_year_date.
												getSessionMap().put("shopnameenglish", rs.getString(1));
												getSessionMap().put("shopnamemarathi", rs.getString(2));
												getSessionMap().put("shopaddresseng", rs.getString(3));
												getSessionMap().put("shopaddressmr", rs.getString(4));
												getSessionMap().put("message_key", rs.getString(5));
												getSessionMap().put("message_sender_id", rs.getString(6));
												getSessionMap().put("serviceprovider", rs.getString(7));
												getSessionMap().put("shopname2", rs.getString(8));
												getSessionMap().put("shopbillAddress", rs.getString(9));
												getSessionMap().put("shopcustcarenumber", rs.getString(10));
												getSessionMap().put("shoponelineaddress", rs.getString(11));
												getSessionMap().put("shopdeclaration", rs.getString(12));
												getSessionMap().put("shopgstnumber", rs.getString(13));
												getSessionMap().put("shoppannumber", rs.getString(14));
												getSessionMap().put("headintroline", rs.getString(15));
												getSessionMap().put("shoptype", rs.getString(16));
												getSessionMap().put("batchbased", rs.getString(17));
												getSessionMap().put("financialyearstartdate", rs.getString(18));
												getSessionMap().put("enableewaybill", rs.getString(19));
												getSessionMap().put("shopnameenglishestiquote", rs.getString(20));

												/* Shop settings */

												HashMap<String, String> shopSettingsMap = new HashMap<>();
												PreparedStatement getSettingsPSMT = null;
												ResultSet getSettingsRS = null;
												
												// Settings are name to value pairs; if a name
												// repeats, the last row read wins.
												String getSettingsSQL = "SELECT setting_name,setting_value FROM shop_settings WHERE shop_id = ? AND shop_code = ?";
												getSettingsPSMT = con.prepareStatement(getSettingsSQL);
												getSettingsPSMT.setString(1, shopId);
												getSettingsPSMT.setString(2, shopCode);
												getSettingsRS = getSettingsPSMT.executeQuery();
												while(getSettingsRS.next())
												{
													shopSettingsMap.put(getSettingsRS.getString(1), getSettingsRS.getString(2));
												}
												
												getSessionMap().put("shop_settings", shopSettingsMap);
												// These three keys are copied out on their own; a
												// shop without such a setting stores null under that
												// key.
												getSessionMap().put("sendWhatsAppMessage", shopSettingsMap.get("sendWhatsAppMessage"));
												getSessionMap().put("defaultWhatsAppNumber", shopSettingsMap.get("defaultWhatsAppNumber"));
												getSessionMap().put("sendWhatsAppMessageType", shopSettingsMap.get("sendWhatsAppMessageType"));
												
												// Closed right after reading, before the next query
												// is prepared on the same connection.
												if(getSettingsRS != null)
												{
													getSettingsRS.close();
													getSettingsRS = null;
												}
												
												if(getSettingsPSMT != null)
												{
													getSettingsPSMT.close();
													getSettingsPSMT = null;
												}
												
												/* QR Code Start */

												PreparedStatement getQRFilePSMT = null;
												ResultSet getQRFileRS = null;

												// Reads the same shop_info_master row again, this
												// time only for its four image columns.
												String getQRFileSQL = "SELECT qr_code_file,left_logo_file,right_logo_file ,thermal_print_image_file FROM shop_info_master WHERE shop_id = ? AND shop_code = ?";
												getQRFilePSMT = con.prepareStatement(getQRFileSQL);
												
												getQRFilePSMT.setString(1, shopId);
												getQRFilePSMT.setString(2, shopCode);
												
												getQRFileRS = getQRFilePSMT.executeQuery();
												
												if(getQRFileRS.next())
												{
													
													// Any of the four may be null when the column holds
													// no data, and each one is checked before it is
													// read.
													java.sql.Blob qrFileBolb = getQRFileRS.getBlob(1);
													java.sql.Blob leftLogoFileBolb = getQRFileRS.getBlob(2);
													java.sql.Blob rightLogoFileBolb = getQRFileRS.getBlob(3);
													java.sql.Blob thermalPrintImageBolb = getQRFileRS.getBlob(4);
													

													InputStream qrbis = null;
													InputStream leftLogoIS = null;
													InputStream righTLogoIS = null;
													InputStream thermalPrintImageFileIS = null;

													if(qrFileBolb != null )
													{
														// The QR image is read fully into memory and stored
														// as a SerialBlob, an in-memory copy that works
														// after the connection closes; the other images are
														// stored as plain byte arrays.
														qrbis = qrFileBolb.getBinaryStream();
														if (qrbis != null) {
															byte[] qrByte = IOUtils.toByteArray(qrbis);
															qrbis.close();
															getSessionMap().put("qr_image_bolb",new SerialBlob(qrByte));
														}
														qrFileBolb.free();
													}

													
													// Left logo bytes go to the session under
													// "left_logo_image_array".
													if(leftLogoFileBolb != null )
													{
														leftLogoIS = leftLogoFileBolb.getBinaryStream();
														byte[] leftLogobyteArray = IOUtils.toByteArray(leftLogoIS);
														getSessionMap().put("left_logo_image_array", leftLogobyteArray);
														
														if(leftLogoIS != null)
														{
															leftLogoIS.close();
															leftLogoIS = null;
														}
													}

													// Right logo bytes go to the session under
													// "right_logo_image_array".
													if(rightLogoFileBolb != null ) {
														righTLogoIS = rightLogoFileBolb.getBinaryStream();
														byte[] rightLogobyteArray = IOUtils.toByteArray(righTLogoIS);
														getSessionMap().put("right_logo_image_array", rightLogobyteArray);

														if(righTLogoIS != null) {
															righTLogoIS.close();
															righTLogoIS = null;
														}
													}
													

													// The thermal print header bytes go to the session
													// under "thermal_print_header_image".
													if(thermalPrintImageBolb != null) {
														thermalPrintImageFileIS = thermalPrintImageBolb.getBinaryStream();
														byte[] thermalPrintImageByteArray = IOUtils.toByteArray(thermalPrintImageFileIS);

														getSessionMap().put("thermal_print_header_image", thermalPrintImageByteArray);

														if(thermalPrintImageFileIS != null) {
															thermalPrintImageFileIS.close();
															thermalPrintImageFileIS = null;
														}
													}

												}

												// Closes the image query's result set and statement
												// before the main rs/psmt pair is closed and reused.
												if(getQRFileRS != null)
												{
													getQRFileRS.close();
													getQRFileRS = null;
												}
												
												if(getQRFilePSMT != null)
												{
													getQRFilePSMT.close();
													getQRFilePSMT = null;
												}
												
												/* QR Code Stop */

												if (rs != null) {
													rs.close();
													rs = null;
												}
												if (psmt != null) {
													psmt.close();
													psmt = null;
												}

												// Each value joins template id and message with '#';
												// for id T1 and message "Hi" the value is "T1#Hi",
												// keyed by template name.
												HashMap<String, String> templateMap = new HashMap<>();
												sql = "SELECT template_name,tamplate_id,message FROM shop_message_template_map_master WHERE shop_id = ? AND shop_code = ? ";
												psmt = con.prepareStatement(sql);
												psmt.setString(1, shopId);
												psmt.setString(2, shopCode);
												rs = psmt.executeQuery();

												while (rs.next()) {

													templateMap.put(rs.getString(1), rs.getString(2) + "#" + rs.getString(3));

												}
												getSessionMap().put("template_map_list", templateMap);
												if (rs != null) {
													rs.close();
													rs = null;
												}
												if (psmt != null) {
													psmt.close();
													psmt = null;
												}

												// A LinkedHashMap keeps the ORDER BY tax_name order,
												// keyed by tax table id.
												Map<String, String> taxTabelList = new LinkedHashMap<>();
												sql = "SELECT id_tax_table,tax_name FROM shop_tax_table_master WHERE shop_id = ? AND shop_code = ? ORDER BY tax_name";
												psmt = con.prepareStatement(sql);
												psmt.setString(1, shopId);
												psmt.setString(2, shopCode);
												rs = psmt.executeQuery();

												while (rs.next()) {

													taxTabelList.put(rs.getString(1), rs.getString(2));

												}

												getSessionMap().put("tax_list", taxTabelList);
												if (rs != null) {
													rs.close();
													rs = null;
												}
												if (psmt != null) {
													psmt.close();
													psmt = null;
												}

												// Every row writes the same seven keys, so with
												// several bank rows only the last one remains; with
												// none, the map stays empty.
												Map<String, String> bankDetailsList = new LinkedHashMap<>();
												sql = "SELECT shop_banking_name,bank_name,bank_branch_name,account_number,IFSC_code,micr_code,upi_id FROM shop_bank_details_master WHERE shop_id = ? AND shop_code = ? ";
												psmt = con.prepareStatement(sql);
												psmt.setString(1, shopId);
												psmt.setString(2, shopCode);
												rs = psmt.executeQuery();

												while (rs.next()) {

													bankDetailsList.put("bankingname", rs.getString(1));
													bankDetailsList.put("bankname", rs.getString(2));
													bankDetailsList.put("branchname", rs.getString(3));
													bankDetailsList.put("accnumber", rs.getString(4));
													bankDetailsList.put("ifsccode", rs.getString(5));
													bankDetailsList.put("micrcode", rs.getString(6));
													bankDetailsList.put("upicode", rs.getString(7));

												}

												getSessionMap().put("bank_details", bankDetailsList);
												if (rs != null) {
													rs.close();
													rs = null;
												}
												if (psmt != null) {
													psmt.close();
													psmt = null;
												}

												// Collected into a HashMap, so its iteration order
												// does not follow the ORDER BY on designation_name.
												HashMap<String, String> designationMap = new HashMap<>();
												sql = "SELECT designation_code,designation_name FROM shop_employee_designation_master WHERE shop_id = ? AND shop_code = ? ORDER BY designation_name";
												psmt = con.prepareStatement(sql);
												psmt.setString(1, shopId);
												psmt.setString(2, shopCode);
												rs = psmt.executeQuery();

												while (rs.next()) {

													designationMap.put(rs.getString(1), rs.getString(2));

												}

												getSessionMap().put("designationlist", designationMap);
												if (rs != null) {
													rs.close();
													rs = null;
												}
												if (psmt != null) {
													psmt.close();
													psmt = null;
												}

												// Products are keyed by short code, so a repeated
												// code keeps only the last row; the HSN map is keyed
												// by product id.
												HashMap<String, ProductBarcodeDetailsDAO> barcodeDetailsMap = new HashMap<>();
												HashMap<String, String> ProductHSNList = new HashMap<>();
												ProductBarcodeDetailsDAO productBarcodeDetailsDAO = null;
												sql = "SELECT product_id,product_short_code,product_name_eng,product_name_mar,tax_id,tax_percentage,sales_unit,hsn_sac_code,barcode_mrp,discount_type,discount_amount_percentage,sales_price,default_barcode_quantity,purchase_rate,customer_sales_price,product_alias,in_stock_quantity,in_stock_quantity_2 FROM shop_product_master WHERE shop_id = ? AND shop_code = ? ";
												psmt = con.prepareStatement(sql);
												psmt.setString(1, shopId);
												psmt.setString(2, shopCode);
												rs = psmt.executeQuery();

												while (rs.next()) {
													productBarcodeDetailsDAO = new ProductBarcodeDetailsDAO();

													productBarcodeDetailsDAO.setProductId(rs.getString(1));
													productBarcodeDetailsDAO.setProductCode(rs.getString(2));
													productBarcodeDetailsDAO.setProductNameEn(rs.getString(3));
													productBarcodeDetailsDAO.setProductNameMr(rs.getString(4));
													// getInt and getFloat return 0 for SQL NULL, so
													// missing numbers load as zero.
													productBarcodeDetailsDAO.setTaxId(rs.getInt(5));
													productBarcodeDetailsDAO.setTaxPercentage(rs.getFloat(6));
													productBarcodeDetailsDAO.setSalesUnit(rs.getString(7));
													productBarcodeDetailsDAO.setHsnSacCode(rs.getString(8));
													productBarcodeDetailsDAO.setBarcodeMRP(rs.getFloat(9));
													productBarcodeDetailsDAO.setDiscountType(rs.getString(10));
													productBarcodeDetailsDAO.setDiscount(rs.getFloat(11));
													productBarcodeDetailsDAO.setSalesPrice(rs.getFloat(12));
													productBarcodeDetailsDAO.setBarCodeQuantity(rs.getFloat(13));
													productBarcodeDetailsDAO.setPurchasePrice(rs.getFloat(14));
													productBarcodeDetailsDAO.setCustomerSalePrice(rs.getFloat(15));
													productBarcodeDetailsDAO.setProductAlias(rs.getString(16));
													productBarcodeDetailsDAO.setInStockQuantity(rs.getFloat(17));
													productBarcodeDetailsDAO.setInStockQuantity2(rs.getFloat(18));

													barcodeDetailsMap.put(rs.getString(2), productBarcodeDetailsDAO);
													ProductHSNList.put(rs.getString(1), rs.getString(8));

												}
												getSessionMap().put("productHSNcode", ProductHSNList);
												getSessionMap().put("barcodeProductDetails", barcodeDetailsMap);
												if (rs != null) {
													rs.close();
													rs = null;
												}
												if (psmt != null) {
													psmt.close();
													psmt = null;
												}

												HashMap<String, String> whatsappmsgtokenlist = new HashMap<>();
												// Maps each mobile number to its token; a repeated
												// number keeps the last token read.
												sql = "SELECT mobile_number,token_number FROM shop_whatsapp_message_mapping_master WHERE shop_id = ? AND shop_code = ? ";
												psmt = con.prepareStatement(sql);
												psmt.setString(1, shopId);
												psmt.setString(2, shopCode);
												rs = psmt.executeQuery();

												while (rs.next()) {

													whatsappmsgtokenlist.put(rs.getString(1), rs.getString(2));

												}

												getSessionMap().put("whatsappmsgtokenlist", whatsappmsgtokenlist);
												if (rs != null) {
													rs.close();
													rs = null;
												}
												if (psmt != null) {
													psmt.close();
													psmt = null;
												}

												/** setting customer payment reminder into session **/

												this.setCustomerPaymentReminderList(
														GetNotificationList.getCustPaymentReminderList(getSessionMap()));
												// The reminder list is built from the session map
												// after every put above, so it sees all of the data
												// loaded so far, and is stored in the session as
												// well as on the action.
												getSessionMap().put("customerpaymentnotificationlist",
														this.getCustomerPaymentReminderList());
												/** end customer payment reminder **/

												url = "success";

											}

										} else {
											// Only reached when the shop_info_master row is
											// missing.
											url = "error";
											addActionError(
													"Sorry! Couldn't find shop details! Please contact adminisatrator!");
										}

									}
									else {
										// The user matched but the status is not "ACTIVE".
										url = "error";
										addActionMessage("Your Account is deactivated ! Please contact adminisatrtor! ");
									}
								} else {
									// No row matched the trimmed username and encrypted password.
									url = "error";
									addActionMessage("Invalid Username and Password !!!");
								}
							}
							else {
								// The session holds a captcha but the submitted one differs from
								// it.
								url = "error";
								addActionMessage("Inavlid Captcha !!!");
							}
						}
						else {
							// The session held no captcha value under the expected key.
							url = "error";
							addActionMessage("Null Captcha !!!");
						}
					}

				} else {
					// A null connection skips every check and reports a connection error.
					url = "error";
					addActionMessage("Connection Error !!!");
				}
			} catch (SQLException e) {
				// SQL failures report the vendor error code; I/O failures while reading image
				// streams and any other exception report their message, and all three set url to
				// "error".
				e.printStackTrace();
				url = "error";
				addActionMessage(e.getErrorCode() + "| Connection Error !!!");
			} catch (IOException e) {
				e.printStackTrace();
				url = "error";
				addActionMessage(e.getMessage() + "| Connection Error !!!");
			} catch (Exception e) {
				e.printStackTrace();
				url = "error";
				addActionMessage(e.getMessage() + "| Connection Error !!!");
			} finally {
				// Closes whatever the shared rs, psmt and con still hold, and ignores any failure
				// while closing.
				if (rs != null) {
					try {
						rs.close();
						rs = null;
					} catch (SQLException e) {
					}
				}
				if (psmt != null) {
					try {
						psmt.close();
						psmt = null;
					} catch (SQLException e) {
					}
				}
				if (con != null) {
					try {
						con.close();
						con = null;
					} catch (SQLException e) {
					}
				}
			}
		}

		// "login", "error" or "success", depending on how far execute got.
		return url;
	}
	/**
	 * Null and empty credentials get the same action message; a value of only spaces passes this
	 * check.
	 */
	public void validate() {
		if (getUsername() != null && getPassword() != null) {
			if (!getUsername().equals("") && !getPassword().equals("")) {

			} else {
				addActionMessage("Please Provide UserName and Password !");
			}
		} else {
			addActionMessage("Please Provide UserName and Password !");
		}
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUserFullName() {
		return userFullName;
	}

	public void setUserFullName(String userFullName) {
		this.userFullName = userFullName;
	}
	/**
	 * Struts calls this SessionAware method before execute; the cast needs the injected map to be
	 * a SessionMap, since that type is what the getter returns.
	 */
	public void setSession(Map<String, Object> session) {
		this.sessionMap = (SessionMap) session;
	}
	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}
	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}
	public HttpSession getSession() {
		return session;
	}
	/**
	 * Overload taking an HttpSession; it only sets the session field, which execute never reads.
	 */
	public void setSession(HttpSession session) {
		this.session = session;
	}
	public String getBillDate() {
		return billDate;
	}
	public void setBillDate(String billDate) {
		this.billDate = billDate;
	}
	/**
	 * Returns the captcha captured when the action was built, not the expectedCaptcha read inside
	 * execute.
	 */
	public String getSessionCaptcha() {
		return sessionCaptcha;
	}
	public void setSessionCaptcha(String sessionCaptcha) {
		this.sessionCaptcha = sessionCaptcha;
	}
	public String getCaptcha() {
		return captcha;
	}
	public void setCaptcha(String captcha) {
		this.captcha = captcha;
	}
	public Map<String, String> getCustomerSearchOptionList() {
		return customerSearchOptionList;
	}
	public void setCustomerSearchOptionList(Map<String, String> customerSearchOptionList) {
		this.customerSearchOptionList = customerSearchOptionList;
	}
	public String getDefaultValue() {
		return defaultValue;
	}
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
	public String getCustomerSearchOption() {
		return customerSearchOption;
	}
	public void setCustomerSearchOption(String customerSearchOption) {
		this.customerSearchOption = customerSearchOption;
	}
	public boolean isShowValidityExpiryAlert() {
		return showValidityExpiryAlert;
	}
	public void setShowValidityExpiryAlert(boolean showValidityExpiryAlert) {
		this.showValidityExpiryAlert = showValidityExpiryAlert;
	}
	public String getShopValidityDaysRemaining() {
		return shopValidityDaysRemaining;
	}
	public void setShopValidityDaysRemaining(String shopValidityDaysRemaining) {
		this.shopValidityDaysRemaining = shopValidityDaysRemaining;
	}
	public String getShopValidityEndDate() {
		return shopValidityEndDate;
	}
	public void setShopValidityEndDate(String shopValidityEndDate) {
		this.shopValidityEndDate = shopValidityEndDate;
	}
	public ArrayList<CustomerPaymentReminderDetailsDAO> getCustomerPaymentReminderList() {
		return customerPaymentReminderList;
	}
	public void setCustomerPaymentReminderList(ArrayList<CustomerPaymentReminderDetailsDAO> customerPaymentReminderList) {
		this.customerPaymentReminderList = customerPaymentReminderList;
	}

}
