/*
 * Fetches the account credit balance with an HTTP GET that carries the URL-encoded username and
 * token. It parses the JSON reply with Jackson into Root and its Credit list and returns the
 * balance as an int.
 */
package com.galtetro.infrawhatsappmsg;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CheckBalance {

	public final static int checkBal(String userName, String token) {
		int balance = 0;
		try {

			// COUNSUM HTTP GET REQUEST
			String data = "";

			data += "username=" + URLEncoder.encode(userName, "UTF-8");
			data += "&token=" + URLEncoder.encode(token, "UTF-8");

			URL sendurl = new URL(System.getProperty("whatsapp.api.url", "https://int.chatway.in") + "/api/credits?" + data);

			OkHttpClient client = new OkHttpClient();

			Request request = new Request.Builder().url(sendurl).build();
			Response response = client.newCall(request).execute();

			String reponse = response.body().string();

			ObjectMapper objectMapper = new ObjectMapper();

			final Root entity = objectMapper.readValue(reponse, Root.class);

			ArrayList<Credit> credits = entity.getCredits();

			// Each pass overwrites balance, so the last entry wins. An empty list leaves 0, and
			// any exception is printed and also yields 0.
			for (Credit credit : credits) {
				balance = credit.getCredits_bal();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return balance;
	}
}
