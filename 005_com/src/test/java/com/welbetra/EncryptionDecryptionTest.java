package com.welbetra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welbetra.cipher.EncryptionDecryption;

import org.junit.jupiter.api.Test;

/** The cipher the login's passwords and the pages' row keys rest on. */
class EncryptionDecryptionTest {

	private static final String KEY = TestShop.cipherKey();

	@Test
	void roundTripsIntoLinkSafeTextTheSameEachTime() {
		String key = EncryptionDecryption.encrypt("17#900#TESTSHOP");
		assertTrue(key.matches("[A-Za-z0-9_-]+"), key);
		assertEquals(key, EncryptionDecryption.encrypt("17#900#TESTSHOP"));
		assertEquals("17#900#TESTSHOP", EncryptionDecryption.decrypt(key));
		assertNull(EncryptionDecryption.decrypt(key.substring(1)));
	}

	@Test
	void matchesTheValueStartDbMakesForTheFirstLogin() throws Exception {
		String sql = "SELECT REPLACE(REPLACE(REPLACE(REPLACE(TO_BASE64(AES_ENCRYPT(?, UNHEX(LEFT(SHA2(?,256),32)))),'+','-'),'/','_'),'=',''),'\\n','')";
		String password = "a long pass phrase, with 'quotes' and more than forty-eight characters";
		assertEquals(EncryptionDecryption.encrypt(password),
				TestShop.value(sql, password, KEY));
	}
}
