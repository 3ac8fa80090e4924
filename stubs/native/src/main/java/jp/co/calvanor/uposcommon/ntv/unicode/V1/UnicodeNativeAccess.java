/*
 * Stand-in for UnicodeNativeAccess, the JNI class of the Unicode conversion library (a native
 * library that turns Unicode text into the printer's single-byte code tables; it cannot be had).
 * Written from its callers (core v1_14_0001 and v1_14_0001m UnicodeToEscPosConverter, and through
 * them UnicodeByteArray.append_Unicode / appendUnicodeConvertInfo), called members only; the
 * conversion is done here in Java.
 *
 * UnicodeComvertData fills byOutputData as the callers read it:
 *   [0] the text as bytes of the printer's code tables,
 *   [1] table records, 5 bytes each: the offset in [0] (4 bytes, little endian) where the table
 *       changes, then the table number (the n of ESC t n) - the caller inserts ESC t n there,
 *   [2] international character set records in the same form (ESC R n); none are made here, the
 *       international character set the printer holds is left as it is.
 * With a code page given (not -1) the whole text is written in that code page (one of the tables
 * below, else the Java encoding "Cp" + number), without table changes; characters it cannot hold
 * become '?'; a code page Java does not know gives a negative result. With -1 each character outside ASCII goes to the
 * first table that holds it, starting with the one in use, and a table record is made where the
 * table changes; characters no table holds become '?'. The tables and their numbers are those the
 * service's own code page commands use (CommonCharacterCode): 437:0, 850:2, 860:3, 863:4, 865:5,
 * 1252:16, 866:17, 852:18, 858:19 (998 as 437, 999 as 1252). A negative result means the text
 * could not be converted.
 */
package jp.co.calvanor.uposcommon.ntv.unicode.V1;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

public class UnicodeNativeAccess {

    /** Result: converted. */
    private static final short RESULT_OK = 0;
    /** Result: bad handle or parameter. */
    private static final short RESULT_ILLEGAL = -1;

    /** Code pages of the tables, in the order they are tried. */
    private static final int[] TABLE_CODE_PAGE = { 437, 850, 858, 860, 863, 865, 852, 866, 1252 };
    /** Table number (ESC t n) of each code page above. */
    private static final int[] TABLE_NUMBER = { 0x00, 0x02, 0x13, 0x03, 0x04, 0x05, 0x12, 0x11, 0x10 };
    /** Java encoding of each code page above. */
    private static final String[] TABLE_ENCODING = { "Cp437", "Cp850", "Cp858", "Cp860", "Cp863",
                                                     "Cp865", "Cp852", "Cp866", "Cp1252" };

    /** Last handle given out; handles start at 1. */
    private static int g_iLastHandle = 0;

    /** Handle of this module, 0 while not initialized. */
    private int m_iHandle = 0;

    /**
     * Prepares the conversion for a device.
     * @return handle (greater than 0)
     */
    public short InitializeModule(String strDeviceName) {
        synchronized (UnicodeNativeAccess.class) {
            g_iLastHandle = (g_iLastHandle % Short.MAX_VALUE) + 1;
            m_iHandle = g_iLastHandle;
        }
        return (short)m_iHandle;
    }

    /** Ends the conversion. */
    public short UninitializeModule() {
        m_iHandle = 0;
        return RESULT_OK;
    }

    /**
     * Converts the text; see the top of this file for what byOutputData receives.
     * @return 0 or more when converted, a negative value when not
     */
    public short UnicodeComvertData(int iUnicodeHandle, String strData, int iCodePage, byte[][] byOutputData) {
        if (m_iHandle == 0 || iUnicodeHandle != m_iHandle || strData == null
            || byOutputData == null || byOutputData.length < 3) {
            return RESULT_ILLEGAL;
        }
        ByteArrayOutputStream baoData = new ByteArrayOutputStream();
        ByteArrayOutputStream baoTable = new ByteArrayOutputStream();

        if (iCodePage != -1) {
            int iTable = getTableIndex(iCodePage);
            CharsetEncoder objEncoder = null;
            try {
                objEncoder = Charset.forName((iTable != -1) ? TABLE_ENCODING[iTable] : "Cp" + iCodePage).newEncoder();
            }
            catch (Exception e) {
                return RESULT_ILLEGAL;
            }
            for (int i = 0; i < strData.length(); i++) {
                baoData.writeBytes(encode(objEncoder, strData.charAt(i)));
            }
        }
        else {
            CharsetEncoder[] aobjEncoder = new CharsetEncoder[TABLE_ENCODING.length];
            for (int i = 0; i < aobjEncoder.length; i++) {
                aobjEncoder[i] = Charset.forName(TABLE_ENCODING[i]).newEncoder();
            }
            int iCurrentTable = -1;
            for (int i = 0; i < strData.length(); i++) {
                char cData = strData.charAt(i);
                if (cData < 0x80) {
                    // ASCII stands alike in every table
                    baoData.write(cData);
                    continue;
                }
                int iTable = -1;
                if (iCurrentTable != -1 && aobjEncoder[iCurrentTable].canEncode(cData)) {
                    iTable = iCurrentTable;
                }
                for (int j = 0; iTable == -1 && j < aobjEncoder.length; j++) {
                    if (aobjEncoder[j].canEncode(cData)) {
                        iTable = j;
                    }
                }
                if (iTable == -1) {
                    baoData.write('?');
                    continue;
                }
                if (iTable != iCurrentTable) {
                    int iOffset = baoData.size();
                    baoTable.write(iOffset & 0xFF);
                    baoTable.write((iOffset >> 8) & 0xFF);
                    baoTable.write((iOffset >> 16) & 0xFF);
                    baoTable.write((iOffset >> 24) & 0xFF);
                    baoTable.write(TABLE_NUMBER[iTable]);
                    iCurrentTable = iTable;
                }
                baoData.writeBytes(encode(aobjEncoder[iTable], cData));
            }
        }
        byOutputData[0] = baoData.toByteArray();
        byOutputData[1] = baoTable.toByteArray();
        byOutputData[2] = new byte[0];
        return RESULT_OK;
    }

    /** Index in the tables of a code page number, or -1. */
    private static int getTableIndex(int iCodePage) {
        if (iCodePage == 998) {
            iCodePage = 437;
        }
        else if (iCodePage == 999) {
            iCodePage = 1252;
        }
        for (int i = 0; i < TABLE_CODE_PAGE.length; i++) {
            if (TABLE_CODE_PAGE[i] == iCodePage) {
                return i;
            }
        }
        return -1;
    }

    /** One character as bytes of the table, '?' when the table does not hold it. */
    private static byte[] encode(CharsetEncoder objEncoder, char cData) {
        byte[] abyUnknown = { (byte)'?' };
        if (!objEncoder.canEncode(cData)) {
            return abyUnknown;
        }
        try {
            ByteBuffer objBuffer = objEncoder.encode(CharBuffer.wrap(new char[] { cData }));
            byte[] abyData = new byte[objBuffer.remaining()];
            objBuffer.get(abyData);
            return abyData;
        }
        catch (Exception e) {
            return abyUnknown;
        }
    }
}
