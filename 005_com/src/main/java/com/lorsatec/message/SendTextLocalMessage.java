/*
 * Reads the API key and sender id from the current session, posts them with the number and text as
 * a form, and returns the reply body as a string.
 */
package com.lorsatec.message;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.struts2.ServletActionContext;

/**
 * Sends one SMS through the TextLocal gateway with the shop's API key (message_key) and sender id
 * (message_sender_id) from the session, and returns the gateway's JSON reply. The gateway's
 * address is the setting textlocal.url (system property), by default the loopback stand-in.
 */
public class SendTextLocalMessage {

	/**
	 * Used only when the textlocal.url system property is unset.
	 */
	public static final String DEFAULT_URL = "http://127.0.0.1:8095/textlocal/send/";

	public String sendSms(String mobileNumber, String message) {
		// Needs an action context on this thread; outside a request it is null.
		Map<String, Object> session = ServletActionContext.getContext().getSession();
		String apiKey = String.valueOf(session.get("message_key"));
		String sender = String.valueOf(session.get("message_sender_id"));
		try {
			Request request = new Request.Builder()
					.url(System.getProperty("textlocal.url", DEFAULT_URL))
					.post(new FormBody.Builder()
							.add("apikey", apiKey)
							.add("numbers", mobileNumber)
							.add("sender", sender)
							.add("message", URLEncoder.encode(message, "UTF-8"))
							.build())
					.build();
			// try-with-resources closes the response once the body has been read.
			try (Response response = new OkHttpClient().newCall(request).execute()) {
				return response.body().string();
			}
		} catch (IOException e) {
			// A network failure comes back as failure JSON rather than as an exception, so callers
			// parse one form.
			return "{\"status\":\"failure\",\"errors\":[{\"message\":\"" + e.getMessage() + "\"}]}";
		}
	}
}
