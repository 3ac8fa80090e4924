/*
 * Static helpers decide whether a WhatsApp message is sent, where it goes and whether a PDF goes
 * with it. Each option is read first from a direct session-map key and then from the
 * "shop_settings" map held in the same session map. Mobile numbers are reduced to digits and lose
 * a leading 91 or 0, so they can be checked as exactly ten digits and matched against token-list
 * keys. Encryption goes through cipher classes found by reflection, and every result is Base64
 * URL-encoded with a prefix. No state is kept between calls.
 */
package com.welbetra.utils;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

public class WhatsAppSettingsUtil {
    private static final String MESSAGE_TYPE_TEXT_ONLY = "TEXT_ONLY";
    private static final String MESSAGE_TYPE_WITH_PDF = "WITH_PDF";

    private WhatsAppSettingsUtil() {
    }

    /**
     * Sending is on unless the resolved value is "FALSE" in any letter case; a missing session
     * value and a missing setting both give true, and any other text such as "no" also gives true.
     */
    public static boolean isWhatsAppSendingEnabled(Map<String, Object> sessionMap) {
        String sendWhatsAppMessage = getSessionValue(sessionMap, "sendWhatsAppMessage");
        // A blank session value counts as absent, so the shop setting is consulted instead.
        if (sendWhatsAppMessage == null || sendWhatsAppMessage.trim().isEmpty()) {
            sendWhatsAppMessage = getSetting(sessionMap, "sendWhatsAppMessage");
        }
        return sendWhatsAppMessage == null || !"FALSE".equalsIgnoreCase(sendWhatsAppMessage);
    }

    /**
     * Prefers the caller's number, then the default number. If neither normalizes to ten digits,
     * the normalized preferred number is still returned, and it may be null or invalid, so callers
     * must check it. Example: "+91 12345 67890" becomes "1234567890" and is returned at once.
     */
    public static String resolveTargetMobile(Map<String, Object> sessionMap, String preferredMobileNumber) {
        String normalizedPreferredMobile = normalizeMobileNumber(preferredMobileNumber);
        if (isValidMobileNumber(normalizedPreferredMobile)) {
            return normalizedPreferredMobile;
        }

        String defaultWhatsAppNumber = getSessionValue(sessionMap, "defaultWhatsAppNumber");
        if (defaultWhatsAppNumber == null || defaultWhatsAppNumber.trim().isEmpty()) {
            defaultWhatsAppNumber = getSetting(sessionMap, "defaultWhatsAppNumber");
        }

        String normalizedDefaultMobile = normalizeMobileNumber(defaultWhatsAppNumber);
        if (isValidMobileNumber(normalizedDefaultMobile)) {
            return normalizedDefaultMobile;
        }

        return normalizedPreferredMobile;
    }

    public static boolean isValidMobileNumber(String mobileNumber) {
        // matches needs the whole string to be exactly ten ASCII digits, and no normalization
        // happens here, so "01234567890" fails.
        return mobileNumber != null && mobileNumber.matches("\\d{10}");
    }

    /**
     * Null, blank, or any text containing "failed" or "error" in any letter case counts as
     * failure; the check is by substring only.
     */
    public static boolean isFailedResponse(String response) {
        if (response == null) {
            return true;
        }
        String normalizedResponse = response.trim().toLowerCase();
        return normalizedResponse.isEmpty() || normalizedResponse.contains("failed") || normalizedResponse.contains("error");
    }

    /**
     * @return String[]{userName, tokenNumber, balanceEnquiryTokenNumber}
     */
    public static String[] getDefaultTokenDetails(Map<String, Object> sessionMap) {
        if (sessionMap == null) {
            return null;
        }

        Object tokenListObject = sessionMap.get("whatsappmsgtokenlist");
        if (!(tokenListObject instanceof Map)) {
            return null;
        }

        Map<String, String> tokenListMap = (Map<String, String>) tokenListObject;
        if (tokenListMap.isEmpty()) {
            return null;
        }

        String defaultWhatsAppNumber = getSessionValue(sessionMap, "defaultWhatsAppNumber");
        if (defaultWhatsAppNumber == null || defaultWhatsAppNumber.trim().isEmpty()) {
            defaultWhatsAppNumber = getSetting(sessionMap, "defaultWhatsAppNumber");
        }

        // Lookup tries the raw default number, then its normalized form, then scans every key.
        // Example: default "+91-1234567890" with key "01234567890" misses twice, but the scan
        // normalizes both to "1234567890" and matches.
        String tokenDetails = tokenListMap.get(defaultWhatsAppNumber);
        if ((tokenDetails == null || tokenDetails.trim().isEmpty())) {
            String normalizedDefaultMobile = normalizeMobileNumber(defaultWhatsAppNumber);
            tokenDetails = tokenListMap.get(normalizedDefaultMobile);

            if ((tokenDetails == null || tokenDetails.trim().isEmpty()) && normalizedDefaultMobile != null) {
                // First key that normalizes to the same number wins
                for (Map.Entry<String, String> tokenEntry : tokenListMap.entrySet()) {
                    String normalizedTokenKey = normalizeMobileNumber(tokenEntry.getKey());
                    if (normalizedDefaultMobile.equals(normalizedTokenKey)) {
                        tokenDetails = tokenEntry.getValue();
                        break;
                    }
                }
            }
        }

        if (tokenDetails == null || tokenDetails.trim().isEmpty()) {
            return null;
        }

        // Values are "user#token" or "user#token#balanceToken", and a missing third part reuses
        // the token. split drops trailing empty parts, so "u#t#" also yields balance token "t",
        // and "u" alone returns null.
        String[] tokenData = tokenDetails.split("#");
        if (tokenData.length < 2) {
            return null;
        }

        String userName = tokenData[0];
        String tokenNumber = tokenData[1];
        String balanceEnquiryTokenNumber = tokenData.length > 2 ? tokenData[2] : tokenNumber;

        return new String[]{userName, tokenNumber, balanceEnquiryTokenNumber};
    }

    /**
     * Encrypts through the cipher classes found at runtime and Base64-encodes the result;
     * falls back to encoding the plain value when no cipher is available.
     */
    public static String encryptWithoutSessionKeyPart(String value) {
        // Null gives an empty string with no "B64_" prefix.
        if (value == null) {
            return "";
        }
        try {
            // Any exception here, including a missing class or method, falls through to the second
            // cipher, and so does a null result.
            Class<?> clazz = Class.forName("com.welbetra.cipher.EncryptionDecryptionType2");
            Method method = clazz.getMethod("encrypt", String.class);
            Object encryptedValue = method.invoke(null, value);
            if (encryptedValue != null) {
                return encodeKeyPart(String.valueOf(encryptedValue));
            }
        } catch (Exception exception) {
        }
        try {
            Class<?> clazz = Class.forName("com.welbetra.cipher.EncryptionDecryption");
            Method method = clazz.getMethod("encrypt", String.class);
            Object encryptedValue = method.invoke(null, value);
            // A null result from this cipher yields "", while only an exception falls back to
            // encoding the plain, unencrypted value.
            return encryptedValue != null ? encodeKeyPart(String.valueOf(encryptedValue)) : "";
        } catch (Exception ex) {
            return encodeKeyPart(value);
        }
    }

    public static boolean shouldSendWhatsAppWithPdf(Map<String, Object> sessionMap) {
        return shouldSendWhatsAppWithPdf(sessionMap, null);
    }

    /**
     * Precedence runs from the explicit argument to the session key, then the shop setting, then
     * WITH_PDF. After uppercasing and turning spaces into underscores ("text only" becomes
     * "TEXT_ONLY"), only TEXT_ONLY or WITHOUT_PDF gives false, and any other value sends the PDF.
     */
    public static boolean shouldSendWhatsAppWithPdf(Map<String, Object> sessionMap, String selectedMessageType) {
        String messageType = selectedMessageType;
        if (messageType == null || messageType.trim().isEmpty()) {
            messageType = getSessionValue(sessionMap, "sendWhatsAppMessageType");
        }
        if (messageType == null || messageType.trim().isEmpty()) {
            messageType = getSetting(sessionMap, "sendWhatsAppMessageType");
        }
        if (messageType == null || messageType.trim().isEmpty()) {
            messageType = MESSAGE_TYPE_WITH_PDF;
        }

        String normalizedMessageType = messageType.trim().toUpperCase().replace(" ", "_");
        if (MESSAGE_TYPE_TEXT_ONLY.equals(normalizedMessageType) || "WITHOUT_PDF".equals(normalizedMessageType)) {
            return false;
        }
        return true;
    }

    /**
     * Uses the same normalization, so "a 4" becomes "A_4", matches nothing and falls to A5;
     * "thermal" and "tharmal" both map to THERMAL.
     */
    public static String resolveWhatsAppPdfBillType(String selectedPdfBillType) {
        if (selectedPdfBillType == null || selectedPdfBillType.trim().isEmpty()) {
            return "A5";
        }
        String normalizedPdfBillType = selectedPdfBillType.trim().toUpperCase().replace(" ", "_");
        if ("A4".equals(normalizedPdfBillType)) {
            return "A4";
        }
        if ("THERMAL".equals(normalizedPdfBillType) || "THARMAL".equals(normalizedPdfBillType)) {
            return "THERMAL";
        }
        return "A5";
    }

    private static String getSessionValue(Map<String, Object> sessionMap, String sessionKey) {
        if (sessionMap == null || sessionKey == null) {
            return null;
        }
        Object value = sessionMap.get(sessionKey);
        // Non-string values go through String.valueOf, so Boolean.FALSE becomes "false" and still
        // matches the case-insensitive "FALSE" check.
        return value != null ? String.valueOf(value) : null;
    }

    private static String getSetting(Map<String, Object> sessionMap, String settingName) {
        if (sessionMap == null) {
            return null;
        }
        Object settings = sessionMap.get("shop_settings");
        if (!(settings instanceof Map)) {
            return null;
        }
        // Values are read as Strings, and an absent key returns null.
        Map<String, String> shopSettings = (Map<String, String>) settings;
        return shopSettings.get(settingName);
    }

    private static String normalizeMobileNumber(String mobileNumber) {
        if (mobileNumber == null) {
            return null;
        }
        // All non-digits are stripped first: "+91 12345-67890" becomes "911234567890", which has
        // 12 digits starting with 91 and so becomes "1234567890". At most one prefix is removed,
        // other lengths are returned as cleaned digits, and the result can be empty.
        String cleanMobileNumber = mobileNumber.replaceAll("\\D", "");
        if (cleanMobileNumber.length() == 12 && cleanMobileNumber.startsWith("91")) {
            return cleanMobileNumber.substring(2);
        }
        if (cleanMobileNumber.length() == 11 && cleanMobileNumber.startsWith("0")) {
            return cleanMobileNumber.substring(1);
        }
        return cleanMobileNumber;
    }

    private static String encodeKeyPart(String value) {
        if (value == null) {
            return "";
        }
        String encodedValue = Base64.getUrlEncoder()
                .withoutPadding()
                .encodeToString(value.getBytes(StandardCharsets.UTF_8));
        // The URL-safe alphabet without "=" padding keeps the output free of "+", "/" and "=".
        return "B64_" + encodedValue;
    }
}
