/*
 * Decodes one good track 2 string and several malformed ones with a single ISO7813Track2 decoder,
 * checking the fields of the good string and the error code of each bad one.
 */
package jp.co.calvanor.upos.msr.decode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/** Track 2 (ISO 7813): account number up to "=", then expiration date, service code, discretionary data. */
class Track2FormatTest {

    @Test
    void theFieldsAreCutByTheFormatAndAMalformedFieldIsReported() throws Exception {
        ISO7813Track2 objDecoder = new ISO7813Track2();
        // The 16-digit account ends at '='. The rest, 2512101123, splits by fixed widths: four
        // digits of date (2512), three of service code (101), and the remainder (123).
        objDecoder.decodeData("4111111111111111=2512101123");
        MSRDecodeStruct objTrack = objDecoder.getMSRDecodeStruct();
        assertEquals("4111111111111111", objTrack.getAccountNumber());
        assertEquals("2512", objTrack.getExpirationDate());
        assertEquals("101", objTrack.getServiceCode());
        assertEquals("123", new String(objTrack.getDiscretionaryData()));

        // no separator 100, account over 19 digits 101, expiration date short 104 or not digits 105,
        // service code short 106 or not digits 107
        String[][] astrBad = { { "4111111111111111", "100" }, { "41111111111111111111=2512101", "101" },
                { "4111=25", "104" }, { "4111=25A2101", "105" }, { "4111=251210", "106" }, { "4111=25121X1", "107" } };
        // As one example, '4111=251210' has only six digits after '=', which leaves a two-digit
        // service code and gives 106.
        for (String[] astrCase : astrBad) {
            // Each failure throws with a code, stores the same code as the struct's track status
            // and sets the verify flag to false, replacing what the call before left.
            MSRDecoderException objError = assertThrows(MSRDecoderException.class, () -> objDecoder.decodeData(astrCase[0]));
            assertEquals(Integer.parseInt(astrCase[1]), objError.getErrorCode(), astrCase[0]);
            assertEquals(Integer.parseInt(astrCase[1]), objDecoder.getMSRDecodeStruct().getTrackStatus(), astrCase[0]);
            assertFalse(objDecoder.getMSRDecodeStruct().getVerifyFlag(), astrCase[0]);
        }
    }
}
