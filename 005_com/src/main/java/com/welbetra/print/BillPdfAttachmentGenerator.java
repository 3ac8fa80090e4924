/*
 * Produces a bill PDF by sending an HTTP GET back to this same web application's print action and
 * returning the body once it is confirmed to be a PDF. fetchBillPdfFromCurrentSession does the
 * request and forwards the caller's JSESSIONID cookie, so the print action runs in the caller's
 * HTTP session. fetchBillPdfWithoutSessionKey first splits a dotted key into six decrypted parts.
 * It then loads shop data from the database into the session, looks up the bill date and picks a
 * page size and action, and hands off to the first method. Both read the current thread's request
 * from ServletActionContext, so they must be called while a Struts request is being handled.
 */
package com.welbetra.print;

import com.welbetra.cipher.EncryptionDecryption;
import com.welbetra.db.GetDBConnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.sql.rowset.serial.SerialBlob;

import org.apache.struts2.ServletActionContext;

/**
 * Holds static methods only; the private constructor stops anyone creating an instance.
 */
public class BillPdfAttachmentGenerator {

    /**
     * Used as the connect timeout for the loopback request. The read timeout below limits each
     * blocking read, not the whole download.
     */
    private static final int CONNECT_TIMEOUT_MS = 20000;
    private static final int READ_TIMEOUT_MS = 30000;

    private BillPdfAttachmentGenerator() {
    }

    public static byte[] fetchBillPdfFromCurrentSession(String actionName, String key, String billNumber,
            String billDateTime, String typeOfBill, String billType, String language) throws IOException {
        HttpServletRequest request = ServletActionContext.getRequest();
        if (request == null) {
            throw new IOException("Unable to read request context for bill PDF generation.");
        }

        // Passing false means no session is created here. With no session, no cookie is sent and
        // the action is called without one.
        HttpSession session = request.getSession(false);
        String jsessionId = session != null ? session.getId() : null;

        String query = buildQuery(key, billNumber, billDateTime, typeOfBill, billType, language);
        String baseUrl = buildBaseUrl(request);
        // Query values are already URL-encoded by appendQuery, but actionName is not. An
        // IllegalArgumentException from URI.create is unchecked and reaches the caller as is, not
        // as an IOException.
        URL targetUrl = URI.create(baseUrl + actionName + "?" + query).toURL();

        HttpURLConnection connection = (HttpURLConnection) targetUrl.openConnection();
        connection.setRequestMethod("GET");
        connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
        connection.setReadTimeout(READ_TIMEOUT_MS);
        connection.setDoInput(true);

        if (jsessionId != null && !jsessionId.trim().isEmpty()) {
            connection.setRequestProperty("Cookie", "JSESSIONID=" + jsessionId);
        }

        // This call sends the request. Any status other than 200 fails here, before the body is
        // read.
        int responseCode = connection.getResponseCode();
        if (responseCode != HttpURLConnection.HTTP_OK) {
            throw new IOException("Failed to generate bill PDF. HTTP status: " + responseCode);
        }

        // Copies the whole body into memory in 4096-byte chunks; both streams are closed by
        // try-with-resources.
        try (InputStream inputStream = connection.getInputStream();
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            byte[] pdfBytes = outputStream.toByteArray();
            // The bytes are checked directly, so a 200 response whose body is not a PDF is still
            // rejected. The message carries the content type, URL and a whitespace-collapsed
            // preview of up to 220 bytes.
            if (!isPdf(pdfBytes)) {
                String contentType = connection.getContentType();
                String preview = preview(pdfBytes);
                throw new IOException("Generated content is not a valid PDF. contentType=" + contentType
                        + ", responseCode=" + responseCode
                        + ", sourceUrl=" + targetUrl
                        + ", preview=" + preview);
            }
            return pdfBytes;
        }
    }

    /**
     * Same as the two-argument form with no forced size, so the size comes from the request
     * parameter, the key, or the A5 default.
     */
    public static byte[] fetchBillPdfWithoutSessionKey(String encodedKey) throws IOException {
        return fetchBillPdfWithoutSessionKey(encodedKey, null);
    }

    /**
     * Key format: URL-decoded, a trailing "pdf" in any case removed, then split on dots into at
     * least six parts. The parts are, in order, bill number, size, language, type of bill, shop id
     * and shop code; extra parts are ignored. For example "a.b.c.d.e.f.pdf" becomes
     * "a.b.c.d.e.f.", and split drops the trailing empty string, leaving six parts.
     */
    public static byte[] fetchBillPdfWithoutSessionKey(String encodedKey, String forcedBillType) throws IOException {
        if (encodedKey == null || encodedKey.trim().isEmpty()) {
            throw new IOException("Missing key for printBillWithOutSession.");
        }

        // URLDecoder also turns '+' into a space, so key parts must not rely on a literal plus
        // sign.
        String decoded = URLDecoder.decode(encodedKey, "UTF-8");
        if (decoded.toLowerCase().endsWith("pdf")) {
            decoded = decoded.substring(0, decoded.length() - 3);
        }

        String[] keyDetails = decoded.split("\\.");
        if (keyDetails.length < 6) {
            throw new IOException("Invalid key format for printBillWithOutSession.");
        }

        // Each part is decrypted on its own through decryptWithoutSessionKeyPart, which may first
        // base64-decode parts prefixed "B64_".
        String billNumber = decryptWithoutSessionKeyPart(keyDetails[0]);
        String size = decryptWithoutSessionKeyPart(keyDetails[1]);
        String lang = decryptWithoutSessionKeyPart(keyDetails[2]);
        String typeOfBill = decryptWithoutSessionKeyPart(keyDetails[3]);
        String shopId = decryptWithoutSessionKeyPart(keyDetails[4]);
        String shopCode = decryptWithoutSessionKeyPart(keyDetails[5]);

        // Must run before the loopback request, because it fills the session that the forwarded
        // JSESSIONID cookie points at.
        prepareSessionContextForWithoutSessionPrint(shopId, shopCode);
        // Rebuilds a key of the form billNumber#shopId#shopCode with the legacy cipher.
        // String.valueOf writes "null" for any part that decrypted to null.
        String legacyKey = EncryptionDecryption.encrypt(
                String.valueOf(billNumber) + "#" + String.valueOf(shopId) + "#" + String.valueOf(shopCode));
        // Size precedence starts with forcedBillType, then the current request's "billType"
        // parameter. Each is accepted only if normalizePdfSizeOrNull recognises it.
        String normalizedSizeForPrint = normalizePdfSizeOrNull(forcedBillType);
        if (normalizedSizeForPrint == null) {
            HttpServletRequest currentRequest = ServletActionContext.getRequest();
            if (currentRequest != null) {
                normalizedSizeForPrint = normalizePdfSizeOrNull(currentRequest.getParameter("billType"));
            }
        }

        // If explicit size is not available, fall back to the embedded link size token
        // and then to A5 by default.
        if (normalizedSizeForPrint == null) {
            normalizedSizeForPrint = normalizePdfSize(size);
        }
        // The chosen action depends only on the normalized size, so A5 and any unrecognised value
        // share the same action.
        String actionName = resolveActionNameByPdfSize(normalizedSizeForPrint);
        // Logs the size decision to standard output on every call.
        System.out.println("printBillWithOutSession size => keySize: " + size
                + ", forcedBillType: " + forcedBillType
                + ", normalizedSize: " + normalizedSizeForPrint
                + ", actionName: " + actionName);
        String language = normalizeLanguage(lang);
        // Throws IOException when no matching bill row exists, so a key for an unknown bill fails
        // before any HTTP request is made.
        String billDateTime = resolveBillDate(shopId, shopCode, typeOfBill, billNumber);

        // The billType query value sent is the normalized size (A4, A5 or THERMAL), not the raw
        // size token from the key.
        return fetchBillPdfFromCurrentSession(actionName, legacyKey, billNumber, billDateTime, typeOfBill, normalizedSizeForPrint, language);
    }

    /**
     * Needs at least four bytes. It skips a fixed three-byte prefix if present, then any bytes
     * Character.isWhitespace accepts when read as chars 0 to 255, such as spaces and newlines. It
     * then requires four specific bytes at that offset. The check offset + 3 < length makes sure
     * all four bytes exist before they are compared.
     */
    private static boolean isPdf(byte[] pdfBytes) {
        if (pdfBytes == null || pdfBytes.length < 4) {
            return false;
        }
        int offset = 0;
        if (pdfBytes.length >= 3
                && (pdfBytes[0] & 0xFF) == 0xEF
                && (pdfBytes[1] & 0xFF) == 0xBB
                && (pdfBytes[2] & 0xFF) == 0xBF) {
            offset = 3;
        }
        while (offset < pdfBytes.length && Character.isWhitespace((char) (pdfBytes[offset] & 0xFF))) {
            offset++;
        }
        if (offset + 3 < pdfBytes.length
                && pdfBytes[offset] == 37
                && pdfBytes[offset + 1] == 80
                && pdfBytes[offset + 2] == 68
                && pdfBytes[offset + 3] == 70) {
            return true;
        }
        return false;
    }

    /**
     * Parameter order is always key (when present), billNumber, billDateTime, typeOfBill, then
     * billType and language; blank values are left out. For example key "k", billNumber "12",
     * billType "A5", language "ENGLISH" gives "key=k&billNumber=12&billType=A5&language=ENGLISH".
     */
    private static String buildQuery(String key, String billNumber, String billDateTime, String typeOfBill,
            String billType, String language) throws IOException {
        StringBuilder query = new StringBuilder();
        if (key != null && !key.trim().isEmpty()) {
            appendQuery(query, "key", key);
            appendQuery(query, "billNumber", billNumber);
            appendQuery(query, "billDateTime", billDateTime);
            appendQuery(query, "typeOfBill", typeOfBill);
        } else {
            appendQuery(query, "billNumber", billNumber);
            appendQuery(query, "billDateTime", billDateTime);
            appendQuery(query, "typeOfBill", typeOfBill);
        }
        appendQuery(query, "billType", billType);
        appendQuery(query, "language", language);
        return query.toString();
    }

    /**
     * Null or blank values add nothing, not even a separator. Names and values are form-encoded as
     * UTF-8, so "A B" becomes "A+B".
     */
    private static void appendQuery(StringBuilder query, String key, String value) throws IOException {
        if (value == null || value.trim().isEmpty()) {
            return;
        }
        if (query.length() > 0) {
            query.append("&");
        }
        query.append(URLEncoder.encode(key, "UTF-8"));
        query.append("=");
        query.append(URLEncoder.encode(value, "UTF-8"));
    }

    /**
     * Uses the local name, address and port of the interface that received the request, not
     * getServerName's Host-header values, so the loopback call goes straight to this server.
     */
    private static String buildBaseUrl(HttpServletRequest request) {
        String scheme = request.getScheme();
        String serverName = request.getLocalName();
        if (serverName == null || serverName.trim().isEmpty()) {
            serverName = request.getLocalAddr();
        }
        // A bare IPv6 address such as "::1" is wrapped as "[::1]" so its colons are not read as a
        // port separator.
        if (serverName.indexOf(':') >= 0 && !serverName.startsWith("[")) {
            serverName = "[" + serverName + "]";
        }
        int serverPort = request.getLocalPort();
        // The port is left out only for http on 80 and https on 443. Any other pair, such as http
        // on 8080, appends ":8080".
        boolean defaultPort = ("http".equalsIgnoreCase(scheme) && serverPort == 80)
                || ("https".equalsIgnoreCase(scheme) && serverPort == 443);
        String portPart = defaultPort ? "" : ":" + serverPort;
        return scheme + "://" + serverName + portPart + request.getContextPath() + "/";
    }

    /**
     * A blank value, "eng" or "english" (in any case, with no trimming) gives ENGLISH. Every other
     * value, including " eng" or an unknown code, gives MARATHI.
     */
    private static String normalizeLanguage(String lang) {
        if (lang == null || lang.trim().isEmpty()) {
            return "ENGLISH";
        }
        if ("eng".equalsIgnoreCase(lang) || "english".equalsIgnoreCase(lang)) {
            return "ENGLISH";
        }
        return "MARATHI";
    }

    /**
     * Falls back to A5 whenever the size is not recognised.
     */
    private static String normalizePdfSize(String size) {
        String normalized = normalizePdfSizeOrNull(size);
        return normalized != null ? normalized : "A5";
    }

    /**
     * Trims, upper-cases and turns spaces into underscores, so "a4 " becomes "A4". Only A4, A5 and
     * THERMAL (also spelled THARMAL) are accepted; anything else returns null so callers can try
     * the next source.
     */
    private static String normalizePdfSizeOrNull(String size) {
        if (size == null || size.trim().isEmpty()) {
            return null;
        }
        String value = size.trim().toUpperCase().replace(" ", "_");
        if ("A4".equals(value)) {
            return "A4";
        }
        if ("A5".equals(value)) {
            return "A5";
        }
        if ("THERMAL".equals(value) || "THARMAL".equals(value)) {
            return "THERMAL";
        }
        return null;
    }

    /**
     * A4 maps to billPrintOnly and THERMAL to billThermalPrintOnly. A5, null and any other value
     * map to billPrintOnlyType2.
     */
    private static String resolveActionNameByPdfSize(String normalizedSize) {
        if ("A4".equalsIgnoreCase(normalizedSize)) {
            return "billPrintOnly";
        }
        if ("THERMAL".equalsIgnoreCase(normalizedSize)) {
            return "billThermalPrintOnly";
        }
        return "billPrintOnlyType2";
    }

    /**
     * Null stays null. Otherwise the part is base64-decoded if needed, then decrypted by one of
     * two ciphers.
     */
    private static String decryptWithoutSessionKeyPart(String value) {
        if (value == null) {
            return null;
        }
        String normalized = decodeKeyPartIfRequired(value);

        // Prefer Type2 decryption, fallback to legacy decrypt.
        try {
            // Loading the class by name means this code compiles and runs whether or not
            // EncryptionDecryptionType2 is on the classpath. A missing class or method, an
            // exception thrown inside decrypt, or a null result all fall through to the legacy
            // cipher.
            Class<?> type2Class = Class.forName("com.welbetra.cipher.EncryptionDecryptionType2");
            Method decryptMethod = type2Class.getMethod("decrypt", String.class);
            Object result = decryptMethod.invoke(null, normalized);
            if (result != null) {
                return String.valueOf(result);
            }
        } catch (Exception ignored) {
            // Fallback to legacy decrypt below.
        }
        return EncryptionDecryption.decrypt(normalized);
    }

    /**
     * Fills the HTTP session with shop data, settings, tax list, bank details and images for the
     * given shop. getSession(true) makes sure a session, and so a cookie for the loopback request,
     * exists.
     */
    private static void prepareSessionContextForWithoutSessionPrint(String shopId, String shopCode) throws IOException {
        HttpServletRequest request = ServletActionContext.getRequest();
        if (request == null) {
            throw new IOException("Request context unavailable for printBillWithOutSession.");
        }
        HttpSession session = request.getSession(true);
        Object existingShopId = session.getAttribute("shopId");
        Object existingShopCode = session.getAttribute("shopCode");
        Object existingShopSettings = session.getAttribute("shop_settings");
        // Skips all database work when the session already holds the same shop id and code plus a
        // Map under "shop_settings", so repeated prints for one shop query only once.
        if (shopId != null && shopCode != null
                && String.valueOf(existingShopId).equals(shopId)
                && String.valueOf(existingShopCode).equals(shopCode)
                && existingShopSettings instanceof Map) {
            return;
        }

        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        String databaseName = "reallinkshop";
        try {
            connection = GetDBConnection.getDBConnection(databaseName);
            // db, shopId and shopCode are written before the shop lookup, so they stay set even
            // when the lookup then throws.
            session.setAttribute("db", databaseName);
            session.setAttribute("shopId", shopId);
            session.setAttribute("shopCode", shopCode);

            // Columns are read back by position 1 to 20 below, so the SELECT order and the
            // setAttribute indices must change together.
            String shopInfoSQL = "SELECT shop_name_english,shop_name_marathi,shop_addressline1_eng,shop_addressline1_mr,"
                    + "message_key,message_sender_id,message_service_provider,shop_name_mr_2,shop_bill_address,"
                    + "customer_care_number,shop_one_line_address,shop_declaration,shop_gst_number,shop_pan_number,"
                    + "head_intro_line_content,shop_type,product_batchcode_based,billing_finanacial_year_date,"
                    + "enable_eway_bill,shop_name_english_estimate_quote "
                    + "FROM shop_info_master WHERE shop_id = ? AND shop_code = ?";
            preparedStatement = connection.prepareStatement(shopInfoSQL);
            preparedStatement.setString(1, shopId);
            preparedStatement.setString(2, shopCode);
            resultSet = preparedStatement.executeQuery();
            if (resultSet.next()) {
                session.setAttribute("shopnameenglish", resultSet.getString(1));
                session.setAttribute("shopnamemarathi", resultSet.getString(2));
                session.setAttribute("shopaddresseng", resultSet.getString(3));
                session.setAttribute("shopaddressmr", resultSet.getString(4));
                session.setAttribute("message_key", resultSet.getString(5));
                session.setAttribute("message_sender_id", resultSet.getString(6));
                session.setAttribute("serviceprovider", resultSet.getString(7));
                session.setAttribute("shopname2", resultSet.getString(8));
                session.setAttribute("shopbillAddress", resultSet.getString(9));
                session.setAttribute("shopcustcarenumber", resultSet.getString(10));
                session.setAttribute("shoponelineaddress", resultSet.getString(11));
                session.setAttribute("shopdeclaration", resultSet.getString(12));
                session.setAttribute("shopgstnumber", resultSet.getString(13));
                session.setAttribute("shoppannumber", resultSet.getString(14));
                session.setAttribute("headintroline", resultSet.getString(15));
                session.setAttribute("shoptype", resultSet.getString(16));
                session.setAttribute("batchbased", resultSet.getString(17));
                session.setAttribute("financialyearstartdate", resultSet.getString(18));
                session.setAttribute("enableewaybill", resultSet.getString(19));
                session.setAttribute("shopnameenglishestiquote", resultSet.getString(20));
            } else {
                // An unknown shop id and code pair stops here; the finally block still closes
                // everything.
                throw new IOException("Shop not found for printBillWithOutSession key.");
            }
            // Each statement and result set is closed before the variables are reused, because the
            // finally block can only close the last ones assigned.
            closeQuietly(resultSet);
            closeQuietly(preparedStatement);

            String settingsSQL = "SELECT setting_name, setting_value FROM shop_settings WHERE shop_id = ? AND shop_code = ?";
            preparedStatement = connection.prepareStatement(settingsSQL);
            preparedStatement.setString(1, shopId);
            preparedStatement.setString(2, shopCode);
            resultSet = preparedStatement.executeQuery();
            // If setting_name repeats, the later row overwrites the earlier value.
            HashMap<String, String> shopSettingsMap = new HashMap<>();
            while (resultSet.next()) {
                shopSettingsMap.put(resultSet.getString(1), resultSet.getString(2));
            }
            session.setAttribute("shop_settings", shopSettingsMap);
            // These two settings are also copied to top-level attributes and are null when the
            // setting is absent.
            session.setAttribute("sendWhatsAppMessage", shopSettingsMap.get("sendWhatsAppMessage"));
            session.setAttribute("defaultWhatsAppNumber", shopSettingsMap.get("defaultWhatsAppNumber"));
            closeQuietly(resultSet);
            closeQuietly(preparedStatement);

            String taxSQL = "SELECT id_tax_table,tax_name "
                    + "FROM shop_tax_table_master "
                    + "WHERE shop_id = ? AND shop_code = ? "
                    + "ORDER BY tax_name";
            preparedStatement = connection.prepareStatement(taxSQL);
            preparedStatement.setString(1, shopId);
            preparedStatement.setString(2, shopCode);
            resultSet = preparedStatement.executeQuery();
            // LinkedHashMap keeps the ORDER BY tax_name order, keyed by tax id.
            Map<String, String> taxList = new LinkedHashMap<>();
            while (resultSet.next()) {
                taxList.put(resultSet.getString(1), resultSet.getString(2));
            }
            session.setAttribute("tax_list", taxList);
            closeQuietly(resultSet);
            closeQuietly(preparedStatement);

            String bankSQL = "SELECT shop_banking_name,bank_name,bank_branch_name,account_number,IFSC_code,micr_code,upi_id "
                    + "FROM shop_bank_details_master WHERE shop_id = ? AND shop_code = ?";
            preparedStatement = connection.prepareStatement(bankSQL);
            preparedStatement.setString(1, shopId);
            preparedStatement.setString(2, shopCode);
            resultSet = preparedStatement.executeQuery();
            // Only the first bank row is used. With no rows an empty map is still stored, so the
            // attribute is never left over from another shop.
            Map<String, String> bankDetails = new LinkedHashMap<>();
            if (resultSet.next()) {
                bankDetails.put("bankingname", resultSet.getString(1));
                bankDetails.put("bankname", resultSet.getString(2));
                bankDetails.put("branchname", resultSet.getString(3));
                bankDetails.put("accnumber", resultSet.getString(4));
                bankDetails.put("ifsccode", resultSet.getString(5));
                bankDetails.put("micrcode", resultSet.getString(6));
                bankDetails.put("upicode", resultSet.getString(7));
            }
            session.setAttribute("bank_details", bankDetails);
            closeQuietly(resultSet);
            closeQuietly(preparedStatement);

            String imageSQL = "SELECT qr_code_file,left_logo_file,right_logo_file,thermal_print_image_file "
                    + "FROM shop_info_master WHERE shop_id = ? AND shop_code = ?";
            preparedStatement = connection.prepareStatement(imageSQL);
            preparedStatement.setString(1, shopId);
            preparedStatement.setString(2, shopCode);
            resultSet = preparedStatement.executeQuery();
            // The QR image is stored as a SerialBlob and the three logos as byte arrays. A SQL
            // NULL column gives a null stream and therefore a null attribute.
            if (resultSet.next()) {
                Blob qrBlob = resultSet.getBlob(1);
                if (qrBlob != null) {
                    byte[] qrBytes = readBlobBytes(qrBlob.getBinaryStream());
                    if (qrBytes != null) {
                        session.setAttribute("qr_image_bolb", new SerialBlob(qrBytes));
                    }
                    qrBlob.free();
                }
                session.setAttribute("left_logo_image_array", readBlobBytes(resultSet.getBinaryStream(2)));
                session.setAttribute("right_logo_image_array", readBlobBytes(resultSet.getBinaryStream(3)));
                session.setAttribute("thermal_print_header_image", readBlobBytes(resultSet.getBinaryStream(4)));
            }
        } catch (SQLException e) {
            throw new IOException("Failed to prepare session data for printBillWithOutSession.", e);
        } finally {
            closeQuietly(resultSet);
            closeQuietly(preparedStatement);
            if (connection != null) {
                try {
                    connection.close();
                } catch (SQLException ignored) {
                }
            }
        }
    }

    /**
     * Returns the bill date formatted by the database's DATE_FORMAT as day-month-year. When
     * several rows match, it takes the one with the latest bill_date.
     */
    private static String resolveBillDate(String shopId, String shopCode, String typeOfBill, String billNumber)
            throws IOException {
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        try {
            connection = GetDBConnection.getDBConnection("reallinkshop");
            String sql = "SELECT DATE_FORMAT(bill_date,'%d-%m-%Y') FROM shop_bill_info_master "
                    + "WHERE shop_id = ? AND shop_code = ? AND bill_number = ? ";
            // This condition and the one that binds parameter 4 must stay identical, or the
            // placeholder count and the bound parameters will disagree.
            if (typeOfBill != null && !typeOfBill.trim().isEmpty()) {
                sql += "AND bill_type = ? ";
            }
            sql += "ORDER BY bill_date DESC LIMIT 1";

            preparedStatement = connection.prepareStatement(sql);
            preparedStatement.setString(1, shopId);
            preparedStatement.setString(2, shopCode);
            preparedStatement.setString(3, billNumber);
            if (typeOfBill != null && !typeOfBill.trim().isEmpty()) {
                preparedStatement.setString(4, typeOfBill);
            }

            resultSet = preparedStatement.executeQuery();
            if (resultSet.next()) {
                // The finally block closes the result set, statement and connection before this
                // value reaches the caller.
                return resultSet.getString(1);
            }
        } catch (SQLException e) {
            throw new IOException("Unable to resolve bill date for printBillWithOutSession.", e);
        } finally {
            closeQuietly(resultSet);
            closeQuietly(preparedStatement);
            if (connection != null) {
                try {
                    connection.close();
                } catch (SQLException ignored) {
                }
            }
        }
        // Reached only when the query returned no row; the message lists every lookup value to
        // help trace the key.
        throw new IOException("Bill date not found for billNumber=" + billNumber
                + ", billType=" + typeOfBill + ", shopId=" + shopId + ", shopCode=" + shopCode);
    }

    /**
     * A null stream gives null rather than an empty array. The stream passed in is closed by
     * try-with-resources after being read fully.
     */
    private static byte[] readBlobBytes(InputStream inputStream) throws IOException {
        if (inputStream == null) {
            return null;
        }
        try (InputStream blobStream = inputStream; ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = blobStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            return outputStream.toByteArray();
        }
    }

    /**
     * Closing errors are swallowed so cleanup never hides the exception that is already
     * propagating.
     */
    private static void closeQuietly(ResultSet resultSet) {
        if (resultSet != null) {
            try {
                resultSet.close();
            } catch (SQLException ignored) {
            }
        }
    }

    private static void closeQuietly(PreparedStatement preparedStatement) {
        if (preparedStatement != null) {
            try {
                preparedStatement.close();
            } catch (SQLException ignored) {
            }
        }
    }

    /**
     * Decodes at most the first 220 bytes as UTF-8, so a multi-byte character cut at the limit
     * shows as a replacement character. Whitespace runs become single spaces and the result is
     * trimmed.
     */
    private static String preview(byte[] data) {
        if (data == null || data.length == 0) {
            return "empty";
        }
        int maxLen = Math.min(data.length, 220);
        String raw = new String(data, 0, maxLen, StandardCharsets.UTF_8);
        return raw.replaceAll("\\s+", " ").trim();
    }

    /**
     * Only values starting with "B64_" are decoded. The rest is read as URL-safe base64 into a
     * UTF-8 string, and any other value comes back unchanged.
     */
    private static String decodeKeyPartIfRequired(String value) {
        if (value == null) {
            return null;
        }
        if (!value.startsWith("B64_")) {
            return value;
        }
        String encoded = value.substring(4);
        try {
            // Invalid base64 makes the decoder throw IllegalArgumentException, and the catch below
            // returns the value with its "B64_" prefix intact.
            byte[] decodedBytes = Base64.getUrlDecoder().decode(encoded);
            return new String(decodedBytes, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException ignored) {
            // Return the original value as-is if decoding fails.
            return value;
        }
    }
}
