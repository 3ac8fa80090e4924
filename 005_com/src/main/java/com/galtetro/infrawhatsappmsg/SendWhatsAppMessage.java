/*
 * Sends text or file messages through the same HTTP API as CheckBalance and returns the raw
 * response body. The query strings are built from URL-encoded parameters. The file variant checks
 * the body with isFailedResponse; on an apparent failure it resends with unencoded file parameters
 * and keeps the second reply only if that reply looks successful.
 */
package com.galtetro.infrawhatsappmsg;

import java.net.URL;
import java.net.URLEncoder;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SendWhatsAppMessage {

	public final static String sendMessageOnly(String userName, String mobileNumber, String message, String token) {
		
		String reponse = "";
		try {

			// COUNSUM HTTP GET REQUEST
			String data = "";

			data += "username=" + URLEncoder.encode(userName, "UTF-8");
			// Callers pass the number without 91, which is prefixed here before encoding.
			data += "&number=" + URLEncoder.encode("91" + mobileNumber, "UTF-8");
			data += "&message=" + URLEncoder.encode(message, "UTF-8");
			data += "&token=" + URLEncoder.encode(token, "UTF-8");

			URL sendurl = new URL(System.getProperty("whatsapp.api.url", "https://int.chatway.in") + "/api/send-msg?" + data);

			OkHttpClient client = new OkHttpClient();

			Request request = new Request.Builder().url(sendurl).build();
			Response response = client.newCall(request).execute();

			reponse = response.body().string();

		} catch (Exception e) {
			// A failure is printed, and the method returns the empty string it started with.
			e.printStackTrace();
		}

		return reponse;
	}

	public final static String sendMessageWithFile(String userName, String mobileNumber, String message, String token,
			String fileUrl, String fileName) {
		
		String reponse = "";
		try {

			String data = "";
			data += "username=" + URLEncoder.encode(userName, "UTF-8");
			data += "&number=" + URLEncoder.encode("91" + mobileNumber, "UTF-8");
			data += "&message=" + URLEncoder.encode(message, "UTF-8");
			data += "&token=" + URLEncoder.encode(token, "UTF-8");

			String finalFileName = fileName;
			// A null or blank name falls back to bill.pdf.
			if (finalFileName == null || finalFileName.trim().isEmpty()) {
				finalFileName = "bill.pdf";
			}

			// rawData keeps fileUrl and the file name unencoded for the retry, so a file URL such
			// as x?a=1&b=2 would split into extra query parameters.
			String rawData = data + "&file_url=" + fileUrl + "&file_name=" + finalFileName;
			String encodedData = data + "&file_url=" + URLEncoder.encode(fileUrl, "UTF-8") + "&file_name="
					+ URLEncoder.encode(finalFileName, "UTF-8");

			URL sendurl = new URL(System.getProperty("whatsapp.api.url", "https://int.chatway.in") + "/api/send-file?" + encodedData);

			OkHttpClient client = new OkHttpClient();

			Request request = new Request.Builder().url(sendurl).build();
			Response response = client.newCall(request).execute();

			reponse = response.body().string();

			// Retry with unencoded file parameters if the encoded request was rejected
			if (isFailedResponse(reponse)) {
				URL sendRawUrl = new URL(System.getProperty("whatsapp.api.url", "https://int.chatway.in") + "/api/send-file?" + rawData);
				Request rawRequest = new Request.Builder().url(sendRawUrl).build();
				Response rawResponse = client.newCall(rawRequest).execute();
				String rawResp = rawResponse.body().string();

				// If the retry also looks failed, the first response is returned unchanged.
				if (!isFailedResponse(rawResp)) {
					reponse = rawResp;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			// This text starts with ERROR, which isFailedResponse itself classifies as failed.
			reponse = "ERROR: " + e.getMessage();
		}

		return reponse;
	}

	private static boolean isFailedResponse(String response) {
		if (response == null) {
			return true;
		}

		// The test is a case-insensitive substring match. "Invalid token" lowercases to "invalid
		// token" and counts as failed, as does any body that merely contains one of the three
		// words.
		String value = response.trim().toLowerCase();
		return value.isEmpty()
				|| value.contains("error")
				|| value.contains("failed")
				|| value.contains("invalid");
	}
}
