package local.pos.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import jpos.JposConst;
import jpos.JposException;
import jpos.MICR;
import local.pos.device.PrinterDevice;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * The host opens the H6000IV MICR of jpos.xml through the controls and the factory, and reads
 * the checks a run puts into the printer stand-in (on free loopback ports): each check's MICR line
 * decoded into its fields, or the error event of a line the decoder can't parse.
 */
class MicrExampleTest {

    private static final String MICR_NAME = "H6000IV_MICR_H6000IV";

    private static final String FIRST = "check 1: RawData=t011000015t123456789o1234 TransitNumber=011000015"
            + " BankNumber=00001 AccountNumber=123456789 SerialNumber=1234 Amount= EPC= CheckType=1 CountryCode=99";

    @Test
    void readsChecksAndReportsAnUnreadableLine() throws Exception {
        try (PrinterDevice device = TestHost.device("H6000IV", MICR_NAME)) {
            // three checks in the feeder: each goes in once the one before is out
            device.setState("check", "t011000015t123456789o1234");
            // a business check: the serial number before the transit field, the amount at the end
            device.setState("check", "o004567o t021000021t 987654321o a0000012500a");
            // a line with characters the reader could not read
            device.setState("check", "t0110?0015t123456789o");

            String[] lines = MicrExample.read(new MICR(), MICR_NAME, 3);

            assertEquals(FIRST, lines[0]);
            assertEquals("check 2: RawData=o004567o t021000021t 987654321o a0000012500a TransitNumber=021000021"
                    + " BankNumber=00002 AccountNumber=987654321 SerialNumber=004567 Amount=0000012500 EPC="
                    + " CheckType=2 CountryCode=99", lines[1]);
            // the error event, and the check still goes out
            assertEquals("check 3: error event 114/203", lines[2]);
        }
    }

    /** Before any check the slip is empty (not a form in it): the insertion times out. */
    @Test
    void insertionTimesOutBeforeAnyCheck() throws Exception {
        try (PrinterDevice device = TestHost.device("H6000IV", MICR_NAME)) {
            MICR micr = new MICR();
            micr.open(MICR_NAME);
            micr.claim(1000);
            micr.setDeviceEnabled(true);
            JposException e = assertThrows(JposException.class, () -> micr.beginInsertion(1000));
            micr.close();
            assertEquals(JposConst.JPOS_E_TIMEOUT, e.getErrorCode());
        }
    }

    /**
     * The other service families read a check the same way: the unversioned MICR service (the
     * J7000's, which waits for the insertion, reads and ejects in steps, on its own settings file),
     * the previous service (on the H6000II's) and the 1.13 core's (the H6000III's).
     */
    @ParameterizedTest
    @CsvSource({"micr_MICR_J7000, J7000", "previous_MICR_H6000II, H6000II", "v1_13_0001_MICR_H6000III, H6000III"})
    void readsACheckThroughEachServiceFamily(String logicalName, String model) throws Exception {
        try (PrinterDevice device = TestHost.device(model, logicalName)) {
            device.setState("check", "t011000015t123456789o1234");

            String[] lines = MicrExample.read(new MICR(), logicalName, 1);

            assertEquals(FIRST, lines[0]);
        }
    }
}
