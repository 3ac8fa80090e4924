/*
 * Sends a customer a reminder of an outstanding amount by SMS or WhatsApp, with the channel chosen
 * from session settings. execute checks for a login attribute on the HTTP session and decrypts
 * smsData into a mobile number and an amount. It then builds the message from those values and the
 * template and shop details in the session map. One of three provider branches sends it, and the
 * outcome is reported as action messages or errors. Struts supplies the session map through
 * setSession before execute runs.
 */
package com.welbetra.ajax;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.bulksmsgateway.AddBulkSMSGatewayResponseToDB;
import com.welbetra.bulksmsgateway.SendBulkSMSGatewayMessage;
import com.welbetra.cipher.EncryptionDecryption;
import com.welbetra.db.GetDBConnection;
import com.welbetra.utils.WhatsAppSettingsUtil;
import com.lorsatec.message.AddTextLocalResponseToDB;
import com.lorsatec.message.SendTextLocalMessage;
import com.galtetro.infrawhatsappmsg.CheckBalance;
import com.galtetro.infrawhatsappmsg.SendWhatsAppMessage;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

@SuppressWarnings("unchecked")
public class SendOutstandingAmountMessage extends ActionSupport implements SessionAware{
	
	private static final long serialVersionUID = 4862566993600989477L;
	
	/**
	 * Encrypted request value; once decrypted it should hold the mobile number and the amount,
	 * separated by "-".
	 */
	private String smsData;
	private String returnMessage;
	private HttpSession session;
	private SessionMap<String, Object> sessionMap;
	

	@Override
	public String execute() {
		String result = ERROR;
		// getSession(false) returns null instead of creating a session, so a request with no
		// session goes to the "Please Login First" branch.
		session = ServletActionContext.getRequest().getSession(false);
		if(session != null && session.getAttribute("login") != null){
				
				Connection connection = null;
				PreparedStatement preparedStatement = null;
				String sql ="";
				
				String db = (String) session.getAttribute("db");
				// Decryption runs outside the try, so anything it throws is not turned into an
				// action error here.
				String actualData = (EncryptionDecryption.decrypt(smsData));
				
				String[] data = new String[5];
				try{
					String messageServiceProvider = (String) getSessionMap().get("serviceprovider");
					if(messageServiceProvider == null || messageServiceProvider.trim().isEmpty()){
						// A missing or blank provider setting falls back to the bulk gateway
						// branch.
						messageServiceProvider = "BULKSMSGATEWAY";
					}

					boolean sendWhatsAppMessage = WhatsAppSettingsUtil.isWhatsAppSendingEnabled(getSessionMap());
					
					connection = GetDBConnection.getDBConnection(db);
					// Example: "9876543210-1500" gives data[0] = "9876543210" and data[1] =
					// "1500". With no "-", data[1] does not exist, and the index error, raised
					// while the message is built, returns ERROR from the outer catch. The number
					// actually used comes from resolveTargetMobile, given the session map and
					// data[0].
					data = actualData.split("-");
					String mobileNumber = WhatsAppSettingsUtil.resolveTargetMobile(getSessionMap(), data[0]);
					String messageApiKey = (String) getSessionMap().get("message_key");
					String messageSendrId = (String) getSessionMap().get("message_sender_id");
					
					String shopId = (String) this.getSessionMap().get("shopId");
					String shopCode = (String) this.getSessionMap().get("shopCode");
					
					String[] templateIdDetails = new String[3];
					String templateId = "";
					String brandName = "";
					HashMap<String,String> templateList = (HashMap<String,String>) getSessionMap().get("template_map_list");
					boolean allOkSMSSettings = true;
					try {
						// The template entry has the form "id#brand", so "T100#MyShop" gives
						// templateId "T100" and brandName "MyShop". A missing map, a missing entry
						// or a value without "#" leaves both empty and clears allOkSMSSettings,
						// which blocks the two template-based branches but not the first one.
						templateIdDetails = templateList.get("CUSTOMER_OUTSTANDING_SMS_ALERT").split("#");
						templateId = templateIdDetails[0];
						brandName = templateIdDetails[1];
					} catch (Exception e) {
						allOkSMSSettings = false;
					}
					
					// The message joins the brand name, the amount from data[1], and the shop name
					// and customer-care number from the session map with fixed text and line
					// breaks.
					String msg = brandName
									+ "\n\u00c3\u00a0\u00c2\u00a4\u00c2\u00aa\u00c3\u00a0\u00c2\u00a5\u00ef\u00bf\u00bd\u00c3\u00a0\u00c2\u00a4\u00c2\u00b0\u00c3\u00a0\u00c2\u00a4\u00c2\u00bf\u00c3\u00a0\u00c2\u00a4\u00c2\u00af \u00c3\u00a0\u00c2\u00a4\u00e2\u20ac\u201d\u00c3\u00a0\u00c2\u00a5\u00ef\u00bf\u00bd\u00c3\u00a0\u00c2\u00a4\u00c2\u00b0\u00c3\u00a0\u00c2\u00a4\u00c2\u00be\u00c3\u00a0\u00c2\u00a4\u00c2\u00b9\u00c3\u00a0\u00c2\u00a4\u00e2\u20ac\u00a2,\u00c3\u00a0\u00c2\u00a4\u00e2\u20ac\u00a0\u00c3\u00a0\u00c2\u00a4\u00c2\u00aa\u00c3\u00a0\u00c2\u00a4\u00c2\u00b2\u00c3\u00a0\u00c2\u00a5\u00e2\u201a\u00ac \u00c3\u00a0\u00c2\u00a4\u00ef\u00bf\u00bd\u00c3\u00a0\u00c2\u00a4\u00e2\u20ac\u00a2\u00c3\u00a0\u00c2\u00a5\u00e2\u20ac\u0161\u00c3\u00a0\u00c2\u00a4\u00c2\u00a3 \u00c3\u00a0\u00c2\u00a4\u00c2\u00af\u00c3\u00a0\u00c2\u00a5\u00e2\u20ac\u00a1\u00c3\u00a0\u00c2\u00a4\u00c2\u00a3\u00c3\u00a0\u00c2\u00a5\u00e2\u20ac\u00a1 \u00c3\u00a0\u00c2\u00a4\u00c2\u00ac\u00c3\u00a0\u00c2\u00a4\u00c2\u00be\u00c3\u00a0\u00c2\u00a4\u00e2\u20ac\u00a2\u00c3\u00a0\u00c2\u00a5\u00e2\u201a\u00ac \u00c3\u00a0\u00c2\u00a4\u00c2\u00b0\u00c3\u00a0\u00c2\u00a4\u00e2\u20ac\u00a2\u00c3\u00a0\u00c2\u00a5\u00ef\u00bf\u00bd\u00c3\u00a0\u00c2\u00a4\u00e2\u20ac\u00a2\u00c3\u00a0\u00c2\u00a4\u00c2\u00ae : "
										+ data[1]
										+ " \u00c3\u00a0\u00c2\u00a4\u00c2\u00b0\u00c3\u00a0\u00c2\u00a5\u00ef\u00bf\u00bd."
									+ "\n\u00c3\u00a0\u00c2\u00a4\u00e2\u20ac\u00a2\u00c3\u00a0\u00c2\u00a5\u00c6\u2019\u00c3\u00a0\u00c2\u00a4\u00c2\u00aa\u00c3\u00a0\u00c2\u00a4\u00c2\u00af\u00c3\u00a0\u00c2\u00a4\u00c2\u00be \u00c3\u00a0\u00c2\u00a4\u00c2\u00ac\u00c3\u00a0\u00c2\u00a4\u00c2\u00be\u00c3\u00a0\u00c2\u00a4\u00e2\u20ac\u00a2\u00c3\u00a0\u00c2\u00a5\u00e2\u201a\u00ac \u00c3\u00a0\u00c2\u00a4\u00c2\u00b0\u00c3\u00a0\u00c2\u00a4\u00e2\u20ac\u00a2\u00c3\u00a0\u00c2\u00a5\u00ef\u00bf\u00bd\u00c3\u00a0\u00c2\u00a4\u00e2\u20ac\u00a2\u00c3\u00a0\u00c2\u00a4\u00c2\u00ae \u00c3\u00a0\u00c2\u00a4\u00c2\u00b2\u00c3\u00a0\u00c2\u00a4\u00c2\u00b5\u00c3\u00a0\u00c2\u00a4\u00e2\u20ac\u00a2\u00c3\u00a0\u00c2\u00a4\u00c2\u00b0\u00c3\u00a0\u00c2\u00a4\u00c2\u00be\u00c3\u00a0\u00c2\u00a4\u00c2\u00a4 \u00c3\u00a0\u00c2\u00a4\u00c2\u00b2\u00c3\u00a0\u00c2\u00a4\u00c2\u00b5\u00c3\u00a0\u00c2\u00a4\u00e2\u20ac\u00a2\u00c3\u00a0\u00c2\u00a4\u00c2\u00b0 \u00c3\u00a0\u00c2\u00a4\u00c5\u201c\u00c3\u00a0\u00c2\u00a4\u00c2\u00ae\u00c3\u00a0\u00c2\u00a4\u00c2\u00be \u00c3\u00a0\u00c2\u00a4\u00e2\u20ac\u00a2\u00c3\u00a0\u00c2\u00a4\u00c2\u00b0\u00c3\u00a0\u00c2\u00a4\u00c2\u00be\u00c3\u00a0\u00c2\u00a4\u00c2\u00b5\u00c3\u00a0\u00c2\u00a5\u00e2\u201a\u00ac."
									+ "\n\u00c3\u00a0\u00c2\u00a4\u00c2\u00b9\u00c3\u00a0\u00c2\u00a4\u00c2\u00bf \u00c3\u00a0\u00c2\u00a4\u00c2\u00b5\u00c3\u00a0\u00c2\u00a4\u00c2\u00bf\u00c3\u00a0\u00c2\u00a4\u00c2\u00a8\u00c3\u00a0\u00c2\u00a4\u00e2\u20ac\u0161\u00c3\u00a0\u00c2\u00a4\u00c2\u00a4\u00c3\u00a0\u00c2\u00a5\u00e2\u201a\u00ac.\u00c3\u00a0\u00c2\u00a4\u00c2\u00a7\u00c3\u00a0\u00c2\u00a4\u00c2\u00a8\u00c3\u00a0\u00c2\u00a5\u00ef\u00bf\u00bd\u00c3\u00a0\u00c2\u00a4\u00c2\u00af\u00c3\u00a0\u00c2\u00a4\u00c2\u00b5\u00c3\u00a0\u00c2\u00a4\u00c2\u00be\u00c3\u00a0\u00c2\u00a4\u00c2\u00a6! "
									+ this.getSessionMap().get("shopnamemarathi")
									+ "\n\u00c3\u00a0\u00c2\u00a4\u00c2\u00b8\u00c3\u00a0\u00c2\u00a4\u00e2\u20ac\u0161\u00c3\u00a0\u00c2\u00a4\u00c2\u00aa\u00c3\u00a0\u00c2\u00a4\u00c2\u00b0\u00c3\u00a0\u00c2\u00a5\u00ef\u00bf\u00bd\u00c3\u00a0\u00c2\u00a4\u00e2\u20ac\u00a2:"
									+ this.getSessionMap().get("shopcustcarenumber");
					
					// Order matters: this first branch checks neither the sending-enabled flag,
					// the number nor the template settings, while the later branches run only
					// after the flag and the number check pass.
					if("TEXTLOCAL".equals(messageServiceProvider)){			
						SendTextLocalMessage sendTextLocalMessage = new SendTextLocalMessage();
						String resp = sendTextLocalMessage.sendSms(mobileNumber, msg);
						// A response containing "Invalid" counts as a rejected number and is not
						// stored. Any other response is handed on to be recorded, and its DBADDED
						// value decides between a message and an error; a null result adds
						// nothing.
						if(resp.contains("Invalid")){
							addActionMessage("Message Not Sent. Invalid Number !!!");
						}else{
							AddTextLocalResponseToDB addTextLocalResponseToDB = new AddTextLocalResponseToDB();
							Map<String,String> responseDetails = addTextLocalResponseToDB.addTextLocalResponseToDB(resp, mobileNumber, messageServiceProvider, "OUTSTANDING");
							if(responseDetails != null){
								String dbAdded = responseDetails.get("DBADDED");
								if("TRUE".equals(dbAdded)){
									addActionMessage("Message details added!" + responseDetails.get("MESSAGE"));
								}else{
									addActionError("Message details not added! " +responseDetails.get("MESSAGE"));
								}
							}
						}
					}else if(!sendWhatsAppMessage){
						addActionMessage("WhatsApp message sending is disabled in settings.");
					}else if (!WhatsAppSettingsUtil.isValidMobileNumber(mobileNumber)) {
						addActionMessage("Invalid Mobile Number ! Cannot send message !");
					}else if("INFRAINFOTECH".equals(messageServiceProvider)  &&  allOkSMSSettings ){
						String[] tokenData = WhatsAppSettingsUtil.getDefaultTokenDetails(getSessionMap());
						// tokenData must hold the user name, the sending token and the balance
						// token, in that order; numbers containing "99999999" get the same error
						// as a missing mapping.
						if (tokenData == null || tokenData.length < 3 || mobileNumber.contains("99999999")) {
							addActionError("WhatsApp token mapping not found for defaultWhatsAppNumber.");
						} else {
							try {
								String userName = tokenData[0];
								String tokenNumber = tokenData[1];
								String balanceCheckTokenNumber = tokenData[2];
								String resp = SendWhatsAppMessage.sendMessageOnly(userName, mobileNumber, msg, tokenNumber);
								if (WhatsAppSettingsUtil.isFailedResponse(resp)) {
									addActionError("Counldn't send message" + resp);
								} else {
									// The balance is fetched only for a response that
									// isFailedResponse does not flag. A response with "success" in
									// any letter case reports the balance, and any other is shown
									// as received.
									int bal = CheckBalance.checkBal(userName, balanceCheckTokenNumber);
									if (resp.toLowerCase().contains("success")) {
										addActionMessage("WhatsApp Message Sent Successfully! Remaining Message Balance : " + bal);
									} else {
										addActionMessage("WhatsApp message response : " + resp);
									}
								}
							} catch (Exception e) {
								addActionError("Couldn't send message to customer!" + e.getMessage() + "|" + e.getCause());
							}
						}
					}else if ("BULKSMSGATEWAY".equals(messageServiceProvider)  &&  allOkSMSSettings ) {
						try {			
							// message_key must have the form "user#password"; without "#", key[1]
							// throws, and the surrounding catch reports it.
							String[] key = messageApiKey.split("#");
							String userName = key[0];
							String password = key[1];		
							String resp = SendBulkSMSGatewayMessage.sendLanguageSms(userName, password, mobileNumber, msg, messageSendrId, templateId);
							// A response containing "failed" is reported and not stored. Any other
							// response is recorded together with the session map, sender id and
							// message text under the type "OUTSTANDING".
							if (resp.contains("failed")) {
								addActionError("Counldn't send message" + resp);
							} else {
								AddBulkSMSGatewayResponseToDB resposneToDb = new AddBulkSMSGatewayResponseToDB();
								Map<String,String> responseDetails = resposneToDb.addBulkSMSGatewayResponseToDB(getSessionMap(), resp, mobileNumber, messageServiceProvider,messageSendrId, msg, "OUTSTANDING");
								if(responseDetails != null){
									String dbAdded = responseDetails.get("DBADDED");
									if("TRUE".equals(dbAdded)){
										addActionMessage("Message details added!" + responseDetails.get("MESSAGE"));
									}else{
										addActionError("Message details not added! " +responseDetails.get("MESSAGE"));
									}
								}
							}
						} catch (Exception e) {
							addActionError("Couldn't send message to milk supplier!" + e.getMessage() + "|" + e.getCause());
						}
					}
				}catch(Exception e){
					// Any exception that no inner handler catches, such as a missing session value
					// or too short a data array, returns ERROR from here; the finally block still
					// closes the connection.
					addActionError("Couldn't send message to customer!" + e.getMessage() + "|" + e.getCause());
					result = ERROR;
					return result;
				}finally{
					// Close failures are ignored so the remaining resource still closes.
					if(preparedStatement != null){
						try {
							preparedStatement.close();
							preparedStatement = null;
						} catch (SQLException e) {
						}
					}
					if(connection != null){
						try {
							connection.close();
							connection = null;
						} catch (SQLException e) {
						}
					}
				}
				// Reached whenever the try completes, even if no branch sent anything (an unknown
				// provider, or template settings that failed), so SUCCESS alone does not mean a
				// message went out.
				result = SUCCESS;
		}else{
			// With no session or no "login" attribute, nothing is decrypted or sent.
			addActionMessage("Please Login First !!!");
			result = ERROR;
		}
		return result;
	}

	public String getSmsData() {
		return smsData;
	}

	public void setSmsData(String smsData) {
		this.smsData = smsData;
	}

	public String getReturnMessage() {
		return returnMessage;
	}

	public void setReturnMessage(String returnMessage) {
		this.returnMessage = returnMessage;
	}
	
	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}

	@Override
	public void setSession(Map<String, Object> map) {
		// Struts calls this before execute, and the cast expects a SessionMap. Provider, template
		// and shop settings come from this map, while the login check and database name come from
		// the HTTP session.
		this.sessionMap = (SessionMap<String, Object>) map;
	}

}
