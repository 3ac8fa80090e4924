/*
 * Encrypts and decrypts text with a key derived again on every call from the configured setting.
 * encrypt and decrypt each build their own Cipher and share no state between calls. Both return
 * null for null input, and both rethrow only a missing-key error, so a caller can tell a missing
 * setting apart from text that does not decrypt.
 */
package com.welbetra.cipher;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Two-way cipher for the values the application stores or hands out in links: passwords in
 * shop_user_master and the row keys of the list pages. AES-128 (ECB, PKCS5 padding) with a key
 * from the setting billing.cipher.key (system property) or BILLING_CIPHER_KEY (environment): the
 * first 16 bytes of its SHA-256. The same text always gives the same output, which the login's
 * password comparison needs. Output is URL-safe Base64 without padding, so it has no '.', '/',
 * '+' or '='. MariaDB gives the same value with
 * TO_BASE64(AES_ENCRYPT(text, UNHEX(LEFT(SHA2(key,256),32)))) made URL-safe, as start-db.sh does
 * for the first login row.
 */
public class EncryptionDecryption {

	/**
	 * Reads the system property first and falls back to the environment variable; an empty
	 * property counts as unset, so the environment still applies.
	 */
	private static SecretKeySpec key() throws Exception {
		String setting = System.getProperty("billing.cipher.key");
		if (setting == null || setting.isEmpty()) {
			setting = System.getenv("BILLING_CIPHER_KEY");
		}
		if (setting == null || setting.isEmpty()) {
			throw new IllegalStateException("Set billing.cipher.key or BILLING_CIPHER_KEY");
		}
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(setting.getBytes(StandardCharsets.UTF_8));
		// AES-128 takes a 16-byte key, so only the first 16 of the digest's 32 bytes are kept.
		return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
	}

	/** Returns null for null text or when the cipher fails. */
	public static String encrypt(String text) {
		if (text == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key());
			byte[] out = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
			return Base64.getUrlEncoder().withoutPadding().encodeToString(out);
		} catch (IllegalStateException e) {
			// A missing key setting is rethrown so that it is not mistaken for a cipher failure
			// returning null.
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Returns null for null text or for text this class did not make (a tampered key). */
	public static String decrypt(String text) {
		if (text == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key());
			// Standard Base64 characters are mapped to their URL-safe forms and padding is
			// stripped, so both plain and URL-safe input decode; for example "ab+/==" becomes
			// "ab-_".
			byte[] in = Base64.getUrlDecoder().decode(text.trim().replace('+', '-').replace('/', '_').replace("=", ""));
			return new String(cipher.doFinal(in), StandardCharsets.UTF_8);
		} catch (IllegalStateException e) {
			throw e;
		} catch (Exception e) {
			// Bad Base64 throws IllegalArgumentException and a wrong block or padding throws a
			// cipher exception; both end here as null, with no stack trace printed.
			return null;
		}
	}
}
