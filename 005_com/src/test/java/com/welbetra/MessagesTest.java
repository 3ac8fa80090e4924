/*
 * Checks the payment reminder sent through three providers, plus the e-way bill guard. A local
 * WebServicesStandIn server starts on a free port, and system properties point the providers'
 * addresses at it. Each test seeds the shop's message key, sender, Marathi name, care number,
 * template and WhatsApp mapping, then logs in. remind picks the provider through a session
 * attribute and sends the encrypted number and amount. received reads back every message the
 * server got, one tab-separated line each, so assertions see exactly what left the application.
 */
package com.welbetra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.cipher.EncryptionDecryption;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;

import local.pos.webservices.WebServicesStandIn;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The payment reminder sent by SMS (TextLocal, BulkSMSGateway) and by WhatsApp with its balance,
 * against the web services' stand-in on a free loopback port; the e-way bill behind its setting.
 */
class MessagesTest {

	/**
	 * The customer's number; the cleanup removes its message rows.
	 */
	private static final String MOBILE = "9800000001";
	private static WebServicesStandIn standIn;
	private static String base;
	private StrutsRun run;

	@BeforeAll
	static void startStandIn() throws Exception {
		// Port 0 lets the system choose a free port, and port() then reports the one in use.
		standIn = new WebServicesStandIn(0);
		standIn.start();
		base = "http://127.0.0.1:" + standIn.port();
		// Set before any action runs; the tests depend on the actions sending to these addresses.
		System.setProperty("whatsapp.api.url", base);
		System.setProperty("bulksmsgateway.url", base);
		System.setProperty("textlocal.url", base + "/textlocal/send/");
	}

	@AfterAll
	static void stop() throws Exception {
		TestShop.remove();
		try (Connection c = TestShop.connect()) {
			// Message rows are matched here by number, not by shop, so they are removed after the
			// shop.
			TestShop.update(c, "DELETE FROM messagedetails WHERE mobilenumber = ?", MOBILE);
		}
	}

	@BeforeEach
	void shop() throws Exception {
		TestShop.reset(30);
		try (Connection c = TestShop.connect()) {
			// The key's two #-separated parts reach the providers differently: TextLocal gets the
			// whole key and BulkSMSGateway only the first part, as the assertions below show.
			TestShop.update(c, "UPDATE shop_info_master SET message_key = 'smsuser#smspass', message_sender_id = 'TSTSHP', shop_name_marathi = 'चाचणी दुकान', customer_care_number = '9800000009' WHERE shop_id = ?", TestShop.SHOP_ID);
			TestShop.update(c, "INSERT INTO shop_message_template_map_master (shop_id, shop_code, template_name, tamplate_id, message) VALUES (?,?,'CUSTOMER_OUTSTANDING_SMS_ALERT','T100','TESTBRAND')", TestShop.SHOP_ID, TestShop.SHOP_CODE);
			// The token has three #-separated parts; the WhatsApp reply reports a remaining
			// balance of 99.
			TestShop.update(c, "INSERT INTO shop_whatsapp_message_mapping_master (shop_id, shop_code, mobile_number, token_number) VALUES (?,?,'9800000009','wauser#watoken#wabalance')", TestShop.SHOP_ID, TestShop.SHOP_CODE);
		}
		run = TestShop.loggedIn();
	}

	private String remind(String provider, String mobile) throws Exception {
		// The provider is read from the session, so it can change between sends without logging in
		// again.
		run.session.setAttribute("serviceprovider", provider);
		// smsData is the number and the amount joined by a dash, such as 9800000001-1500,
		// encrypted.
		assertEquals("success", run.run("sendOutstandingAmountMessage", "smsData", EncryptionDecryption.encrypt(mobile + "-1500")));
		ActionSupport action = (ActionSupport) run.action;
		// Messages and errors are joined so a failed assertion shows both.
		return action.getActionMessages() + " " + action.getActionErrors();
	}

	private static String received() throws Exception {
		try (InputStream in = new URL(base + "/messages").openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	void paymentReminderGoesOutBySmsAndWhatsApp() throws Exception {
		// Counted first, because rows from earlier tests stay until the class finishes.
		int kept = Integer.parseInt(TestShop.value("SELECT COUNT(*) FROM messagedetails WHERE mobilenumber = ? AND messagetype = 'OUTSTANDING'", MOBILE));
		String textLocal = remind("TEXTLOCAL", MOBILE);
		assertTrue(textLocal.contains("Message details added!"), textLocal);
		String bulk = remind("BULKSMSGATEWAY", MOBILE);
		assertTrue(bulk.contains("Message details added!"), bulk);
		try (Connection c = TestShop.connect()) {
			TestShop.update(c, "INSERT INTO shop_settings (shop_id, shop_code, setting_name, setting_value) VALUES (?,?,'defaultWhatsAppNumber','9800000009')", TestShop.SHOP_ID, TestShop.SHOP_CODE);
		}
		// A fresh login follows the new setting, as it does for the e-way setting below.
		run = TestShop.loggedIn();
		String whatsApp = remind("INFRAINFOTECH", MOBILE);
		assertTrue(whatsApp.contains("WhatsApp Message Sent Successfully! Remaining Message Balance : 99"), whatsApp);

		String received = received();
		assertTrue(received.contains("TEXTLOCAL\tsmsuser#smspass\t" + MOBILE + "\tTESTBRAND"), received);
		assertTrue(received.contains("BULKSMSGATEWAY\tsmsuser\t" + MOBILE + "\tTESTBRAND"), received);
		// The WhatsApp number goes out with 91 in front.
		assertTrue(received.contains("WHATSAPP\twauser\t91" + MOBILE + "\tTESTBRAND"), received);
		assertTrue(received.contains("9800000009"), "the shop's care number is in the text: " + received);
		for (String line : received.split("\n")) {
			// Every message carries the shop's Marathi name after "! ", not altered on the way.
			assertTrue(line.contains("! चाचणी दुकान"), "the shop's Marathi name arrives as it is: " + line);
		}
		// each SMS reply is kept, the WhatsApp one is not
		assertEquals(String.valueOf(kept + 2), TestShop.value("SELECT COUNT(*) FROM messagedetails WHERE mobilenumber = ? AND messagetype = 'OUTSTANDING'", MOBILE));
	}

	@Test
	void anEmptyPhoneNumberIsRefusedBeforeAnythingIsSent() throws Exception {
		String before = received();
		String refused = remind("BULKSMSGATEWAY", "");
		assertTrue(refused.contains("Invalid Mobile Number ! Cannot send message !"), refused);
		// The log is unchanged, so no request reached the server.
		assertEquals(before, received());
	}

	@Test
	void eWayBillWaitsForTheShopsSetting() throws Exception {
		// Without the setting the action fails with its error and nothing else is checked.
		assertEquals("error", run.run("generateEWayBill", "billNumber", "2", "ewbTransportMode", "1", "vehicleNumberEW", "MH12AB1234"));
		assertTrue(((ActionSupport) run.action).getActionErrors().contains("E-Way Bill is disabled for this shop."));

		try (Connection c = TestShop.connect()) {
			TestShop.update(c, "INSERT INTO shop_settings (shop_id, shop_code, setting_name, setting_value) VALUES (?,?,'enable_eway_bill','Y')", TestShop.SHOP_ID, TestShop.SHOP_CODE);
		}
		run = TestShop.loggedIn();
		// With the setting it returns "none" and writes the page itself; transport mode 1 appears
		// as Road.
		assertEquals("none", run.run("generateEWayBill", "billNumber", "2", "ewbTransportMode", "1", "vehicleNumberEW", "MH12AB1234"));
		String page = run.response.getContentAsString();
		assertTrue(page.contains("<th>Bill Number</th><td>2</td>") && page.contains("<td>Road</td>") && page.contains("MH12AB1234"), page);
	}
}
