/*
 * Builds a DatamatrixCreator from each core's package, gives it a 512 by 512 limit and asks for a
 * command for six ASCII characters. Both must throw the PrintBarCodeException of the v1_13_0002
 * package with code 1004, so callers of either core handle one exception type. Only the first test
 * also checks the message text.
 */
package jp.co.calvanor.upos.core.v1_13_0001.pntr.barcode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode.PrintBarCodeException;

/**
 * The 2D symbols of the 1.13 cores are sized by a native encoder library that is not installed:
 * a DataMatrix then fails as data that cannot be printed (1004), through either core's loader,
 * instead of stopping the service with a link error.
 */
class NativeEncoderAbsentTest {

    /**
     * Six ASCII characters, which give the same bytes under any usual default charset.
     */
    private static final byte[] DATA = "ABC123".getBytes();

    @Test
    void dataMatrixOfCoreV1_13_0001IsRefusedAsIllegalData() throws Exception {
        DatamatrixCreator creator = new DatamatrixCreator();
        creator.setMaxWidth(512);
        creator.setMaxHeight(512);
        PrintBarCodeException e = assertThrows(PrintBarCodeException.class, () -> creator.createBarCodeCommand(DATA));
        assertEquals(1004, e.getErrorCode());
        assertEquals("\"data\" parameter is illegal.", e.getMessage());
    }

    @Test
    void dataMatrixOfCoreV1_13_0002IsRefusedAsIllegalData() throws Exception {
        // Fully qualified because the class has the same simple name as the one in this test's
        // package.
        jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode.DatamatrixCreator creator =
                new jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode.DatamatrixCreator();
        creator.setMaxWidth(512);
        creator.setMaxHeight(512);
        PrintBarCodeException e = assertThrows(PrintBarCodeException.class, () -> creator.createBarCodeCommand(DATA));
        assertEquals(1004, e.getErrorCode());
    }
}
