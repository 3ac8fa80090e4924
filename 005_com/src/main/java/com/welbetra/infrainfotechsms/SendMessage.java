/*
 * Sends SMS or WhatsApp messages through an HTTP gateway and returns the gateway's raw reply text.
 * Each public sender passes its arguments to sendMessage and differs only in the request type. The
 * fallback sender retries as a Unicode request when isFailedResponse judges the WhatsApp reply a
 * failure. No exception escapes: sendMessage turns any error into a string that starts with
 * "failed: ", and isFailedResponse recognises that string.
 */
package com.welbetra.infrainfotechsms;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class SendMessage {

	/**
	 * The base address is read once, when the class loads, so setting the system property later
	 * has no effect. The trailing "?" lets the encoded parameter string be appended directly.
	 */
	private static final String API_URL = System.getProperty("infrainfotech.sms.url", "http://203.0.113.13") + "/sms-panel/api/http/v1/index.php?";
	private static final String REQUEST_TYPE_UNICODE = "Unicode";
	private static final String REQUEST_TYPE_WHATSAPP = "WhatsApp";

	public static String sendSms(String userName, String password, String sToPhoneNo, String sMessage, String senderId,
			String templateId, String requestType) {
		return sendMessage(userName, password, sToPhoneNo, sMessage, senderId, templateId, requestType);
	}

	public static String sendUnicodeMessage(String sUserName, String sPassword, String sToPhoneNo, String sMessage,
			String sPEID, String sHeaderId) {
		return sendMessage(sUserName, sPassword, sToPhoneNo, sMessage, sPEID, sHeaderId, REQUEST_TYPE_UNICODE);
	}

	public static String sendWhatsAppMessage(String sUserName, String sPassword, String sToPhoneNo, String sMessage,
			String sPEID, String sHeaderId) {
		return sendMessage(sUserName, sPassword, sToPhoneNo, sMessage, sPEID, sHeaderId, REQUEST_TYPE_WHATSAPP);
	}

	public static String sendWhatsAppMessageWithFallback(String sUserName, String sPassword, String sToPhoneNo, String sMessage,
			String sPEID, String sHeaderId) {
		String response = sendWhatsAppMessage(sUserName, sPassword, sToPhoneNo, sMessage, sPEID, sHeaderId);
		if (isFailedResponse(response)) {
			response = sendUnicodeMessage(sUserName, sPassword, sToPhoneNo, sMessage, sPEID, sHeaderId);
		}
		return response;
	}

	/**
	 * A reply counts as failed when it is null, blank after trimming, or contains "failed" or
	 * "error" in any letter case. For example, " Error: bad key " lowercases to "error: bad key"
	 * and matches. Any reply containing either word is treated the same way.
	 */
	public static boolean isFailedResponse(String response) {
		if (response == null) {
			return true;
		}
		String output = response.trim().toLowerCase();
		return output.isEmpty() || output.contains("failed") || output.contains("error");
	}

	private static String sendMessage(String userName, String password, String sToPhoneNo, String sMessage,
			String senderId, String templateId, String requestType) {
		String sResult = "";
		try {
			// A null or blank request type falls back to Unicode, so sendSms with no type behaves
			// like sendUnicodeMessage.
			String apirequest = requestType == null || requestType.trim().isEmpty() ? REQUEST_TYPE_UNICODE : requestType;
			String route = "OTP";
			// URLEncoder.encode throws NullPointerException on a null argument, so any null field
			// ends in the catch block below and comes back as a "failed: " string.
			String requestUrl = "username=" + URLEncoder.encode(userName, "UTF-8") + "&apikey="
					+ URLEncoder.encode(password, "UTF-8") + "&apirequest="
					+ URLEncoder.encode(apirequest, "UTF-8") + "&route="
					+ URLEncoder.encode(route, "UTF-8") + "&sender="
					+ URLEncoder.encode(senderId, "UTF-8") + "&mobile="
					+ URLEncoder.encode(sToPhoneNo, "UTF-8") + "&TemplateID="
					+ URLEncoder.encode(templateId, "UTF-8") + "&message="
					+ URLEncoder.encode(sMessage, "UTF-8") + "&format=JSON";

			// The same parameter string is sent twice: once in the URL and once as the request
			// body written below, because setDoOutput makes the connection send a body.
			URL url = new URL(API_URL + requestUrl);
			URLConnection conn = url.openConnection();
			conn.setDoOutput(true);

			OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());

			wr.write(requestUrl);
			wr.flush();

			BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String line;
			// Each reply line is appended with a trailing space, so a one-line reply "ok" comes
			// back as "ok ".
			while ((line = rd.readLine()) != null) {
				sResult = sResult + line + " ";
			}
			wr.close();
			rd.close();
		} catch (Exception ex) {
			// The "failed" prefix guarantees that isFailedResponse treats transport errors as
			// failures, which triggers the Unicode retry in the fallback path.
			sResult = "failed: " + ex.getMessage();
		}
		return sResult;
	}
}
