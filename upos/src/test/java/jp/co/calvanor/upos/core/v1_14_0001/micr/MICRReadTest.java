/*
 * Decodes check MICR lines through the MICR service and directly through the decoders. Service
 * fills in the fields that open() and the settings would set, builds its decoder with
 * createMICRDecoder, and supplies callbacks whose getEventSource returns a dummy control. read
 * hands a line to setMICRData and takes the single data struct it queued. The tests cover field
 * splitting, check digit verification, decoder errors, dashes in the on-us field and CMC7 symbol
 * replacement.
 */
package jp.co.calvanor.upos.core.v1_14_0001.micr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.reflect.Proxy;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;

import jp.co.calvanor.upos.core.v1_14_0001.micr.decode.BaseMICRDataDecoder;
import jp.co.calvanor.upos.core.v1_14_0001.micr.decode.MICRDecoder;
import jp.co.calvanor.upos.core.v1_14_0001.micr.decode.MICRDecoder_11116;
import jp.co.calvanor.upos.micr.decode.MICRDecoderException;

import jpos.BaseControl;
import jpos.services.EventCallbacks;

/**
 * Reading a check's MICR line: the service creates the decoder its settings name, decodes the
 * line the device sent and queues the fields for the data event; the decoder's rules decide what
 * is an error.
 */
class MICRReadTest {

    /** A service with the decoder it creates from its settings, and its queued data. */
    private static class Service extends H6000IIIService {
        /**
         * The defaults are check type 0 with CMC7 character replacement on.
         */
        Service(int iDigitCheck) throws Exception {
            this(iDigitCheck, 0, true);
        }

        /** iCheckType 1 reads CMC7 lines; no CMC7 decoder is set up, as ParseCMC7 is off. */
        Service(int iDigitCheck, int iCheckType, boolean bReplaceCMC7Character) throws Exception {
            // The decoder class name must be in place before createMICRDecoder, which builds
            // m_objDecode from it; the queue is created because setMICRData stores its result
            // there.
            m_strDecodeClassName = MICRDecoder.class.getName();
            m_iDigitCheck = iDigitCheck;
            m_iCheckType = iCheckType;
            m_bReplaceCMC7Character = bReplaceCMC7Character;
            m_objDecode = createMICRDecoder(null);
            m_vMICRDataQueue = new Hashtable();
            // The application's callbacks, which open() keeps; events carry their source.
            final BaseControl objSource = (BaseControl) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] {BaseControl.class}, (p, m, a) -> null);
            // Every callback does nothing except getEventSource, which returns the dummy control
            // so the events have a source.
            m_objCb = (EventCallbacks) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] {EventCallbacks.class},
                    (p, m, a) -> m.getName().equals("getEventSource") ? objSource : null);
        }

        MICRDataStruct read(String strLine) {
            // Each read must queue exactly one struct; a failing decode is seen through state()
            // rather than through the queue.
            setMICRData(strLine, 0);
            assertEquals(1, m_vMICRDataQueue.size());
            return (MICRDataStruct) m_vMICRDataQueue.values().iterator().next();
        }

        int state() {
            return m_objProperties.getState();
        }
    }

    @Test
    void theMICRLineIsDecodedIntoItsFields() throws Exception {
        Service objService = new Service(1);
        // In E-13B the t symbols enclose the transit number, the digits before o form the account
        // number, and the digits after o form the serial number.
        MICRDataStruct objData = objService.read("t011000015t123456789o1234");
        assertEquals("011000015", objData.getTransitNumber());
        assertEquals("123456789", objData.getAccountNumber());
        assertEquals("1234", objData.getSerialNumber());
        assertEquals("t011000015t123456789o1234", objData.getRawData());
        assertEquals(1, objData.getCheckType());
        assertNotEquals(4, objService.state());
    }

    @Test
    void aWrongCheckDigitIsAnErrorOnlyWhenVerified() throws Exception {
        Service objVerified = new Service(1);
        // The transit number's last digit is changed from 5 to 6; with digit checking on, the
        // decode fails and the service state becomes 4.
        objVerified.read("t011000016t123456789o1234");
        assertEquals(4, objVerified.state());
        Service objUnverified = new Service(0);
        // With digit checking off, the same line decodes and the transit number keeps the changed
        // digit.
        assertEquals("011000016", objUnverified.read("t011000016t123456789o1234").getTransitNumber());
        assertNotEquals(4, objUnverified.state());

        BaseMICRDataDecoder objDecoder = new MICRDecoder();
        objDecoder.setDigitEnable(1);
        MICRDecoderException ex = assertThrows(MICRDecoderException.class,
                () -> objDecoder.decodeData("t011000016t123456789o1234"));
        assertEquals(1, ex.getErrorCode());
        // setDigitEnable accepts 1 and rejects 2 with error code 2.
        assertEquals(2, assertThrows(MICRDecoderException.class, () -> objDecoder.setDigitEnable(2)).getErrorCode());
    }

    @Test
    void unreadableOrEmptyLinesAndTheAmountField() throws Exception {
        BaseMICRDataDecoder objDecoder = new MICRDecoder();
        // The '?' marks an unreadable character, which gives error code 3; an empty line gives
        // code 2.
        assertEquals(3, assertThrows(MICRDecoderException.class,
                () -> objDecoder.decodeData("t0110?0015t123456789o")).getErrorCode());
        assertEquals(2, assertThrows(MICRDecoderException.class, () -> objDecoder.decodeData("")).getErrorCode());

        // Uppercase symbols decode as well, and the amount is the ten digits between the two A
        // symbols.
        objDecoder.decodeData("T011000015T123456789O1234A0000012345A");
        assertEquals("0000012345", objDecoder.getAmount());
        assertEquals("123456789", objDecoder.getAccountNumber());
    }

    /**
     * An on-us field holding only its dash symbol, and a serial with a dash among its digits, are
     * decoded, not ended by an unchecked exception.
     */
    @Test
    void dashesInTheOnUsFieldAreDecoded() throws Exception {
        // "tod" leaves an on-us field with nothing but its o and dash, so the account number comes
        // back empty instead of raising an exception.
        MICRDataStruct objData = new Service(0).read("t011000015tod");
        assertEquals("011000015", objData.getTransitNumber());
        assertEquals("", objData.getAccountNumber());

        BaseMICRDataDecoder objDecoder = new MICRDecoder_11116();
        objDecoder.decodeData("t011000015tod");
        assertEquals("", objDecoder.getAccountNumber());
        // The dash inside the serial "1-23" does not disturb the account number before the o.
        objDecoder.decodeData("t011000015t123456789o1-23");
        assertEquals("123456789", objDecoder.getAccountNumber());
    }

    @Test
    void cmc7LinesGiveTheirRawDataWithTheSymbolsNamedAsSet() throws Exception {
        // With replacement on, each CMC7 symbol is renamed: / to i, # to t, = to a, > to u and ^
        // to r. The digits are kept, and the account stays empty because CMC7 fields are not
        // parsed.
        MICRDataStruct objReplaced = new Service(0, 1, true).read("/0123#4567=89>012^");
        assertEquals("i0123t4567a89u012r", objReplaced.getRawData());
        assertEquals("", objReplaced.getAccountNumber());
        assertEquals("/0123#4567=89>012^", new Service(0, 1, false).read("/0123#4567=89>012^").getRawData());
    }
}
