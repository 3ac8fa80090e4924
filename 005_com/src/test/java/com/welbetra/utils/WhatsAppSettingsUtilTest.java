/*
 * Checks how WhatsAppSettingsUtil reads a session map: which mobile number a message goes to,
 * which token triple belongs to the shop's default number, whether a gateway reply counts as
 * failed, and how the send and PDF settings are read. Every case builds its session through the
 * session helper, so all tests start from the same two entries.
 */
package com.welbetra.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The rules the message sending reads its settings, numbers, tokens and gateway replies by. */
class WhatsAppSettingsUtilTest {

	/**
	 * The token list is keyed by the default number written with +91, a space and a dash, while
	 * the tests pass the default in other forms, so a match shows that the lookup ignores that
	 * formatting.
	 */
	private static Map<String, Object> session(String defaultNumber, String tokens) {
		Map<String, Object> session = new HashMap<String, Object>();
		HashMap<String, String> settings = new HashMap<String, String>();
		settings.put("defaultWhatsAppNumber", defaultNumber);
		session.put("shop_settings", settings);
		HashMap<String, String> tokenList = new HashMap<String, String>();
		tokenList.put("+91 98000-00009", tokens);
		session.put("whatsappmsgtokenlist", tokenList);
		return session;
	}

	@Test
	void targetNumberIsTheCustomersWhenValidElseTheShopsDefault() {
		Map<String, Object> session = session("09800000009", "u#t");
		// A number given with country code and spaces comes back as its ten digits. An empty one
		// falls back to the default, whose leading 0 is dropped.
		assertEquals("9800000001", WhatsAppSettingsUtil.resolveTargetMobile(session, "+91 98000 00001"));
		assertEquals("9800000009", WhatsAppSettingsUtil.resolveTargetMobile(session, ""));
		// With an empty default, the invalid 123 is returned as given.
		assertEquals("123", WhatsAppSettingsUtil.resolveTargetMobile(session("", "u#t"), "123"));
		assertFalse(WhatsAppSettingsUtil.isValidMobileNumber("123"));
	}

	@Test
	void tokensAreFoundUnderTheDefaultNumberWrittenAnyWay() {
		assertArrayEquals(new String[] { "user", "token", "balance" },
				WhatsAppSettingsUtil.getDefaultTokenDetails(session("919800000009", "user#token#balance")));
		// without a balance token the sending token checks the balance too
		assertArrayEquals(new String[] { "user", "token", "token" },
				WhatsAppSettingsUtil.getDefaultTokenDetails(session("9800000009", "user#token")));
		// A single field is too few, and a default ending in 08 finds no key ending in 09, so both
		// give null.
		assertNull(WhatsAppSettingsUtil.getDefaultTokenDetails(session("9800000009", "user")));
		assertNull(WhatsAppSettingsUtil.getDefaultTokenDetails(session("9800000008", "user#token")));
	}

	@Test
	void repliesAndSettingsAreReadAsTheGatewaysAndPagesWriteThem() {
		assertTrue(WhatsAppSettingsUtil.isFailedResponse(null));
		assertTrue(WhatsAppSettingsUtil.isFailedResponse("{\"status\":\"Failed\"}"));
		assertTrue(WhatsAppSettingsUtil.isFailedResponse("Error connecting"));
		assertFalse(WhatsAppSettingsUtil.isFailedResponse("{\"status\":\"success\"}"));

		Map<String, Object> session = session("9800000009", "u#t");
		assertTrue(WhatsAppSettingsUtil.isWhatsAppSendingEnabled(session));
		session.put("sendWhatsAppMessage", "false");
		assertFalse(WhatsAppSettingsUtil.isWhatsAppSendingEnabled(session));
		assertTrue(WhatsAppSettingsUtil.shouldSendWhatsAppWithPdf(session, null));
		assertFalse(WhatsAppSettingsUtil.shouldSendWhatsAppWithPdf(session, "without pdf"));
		assertEquals("THERMAL", WhatsAppSettingsUtil.resolveWhatsAppPdfBillType("tharmal"));
		assertEquals("A5", WhatsAppSettingsUtil.resolveWhatsAppPdfBillType("letter"));
	}
}
