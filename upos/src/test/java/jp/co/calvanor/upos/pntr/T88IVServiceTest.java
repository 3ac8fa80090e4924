/*
 * Loads twelve service classes by name, builds each with its no-argument constructor and reads its
 * m_IsWriteToEJ field by reflection. On each never-opened instance it makes eleven output calls,
 * each expected to throw a JposException and to leave the field false.
 */
package jp.co.calvanor.upos.pntr;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.reflect.Field;

import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.services.POSPrinterService111;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class T88IVServiceTest {

    /** The T88IV services of the models and of the core, each with its own journal flag. */
    private static final String[] SERVICES = {
        "jp.co.calvanor.upos.pntr.T88IVService",
        "jp.co.calvanor.upos.core.v1_14_0001.pntr.T88IVService",
        "jp.co.calvanor.upos.T100.pntr.T88IVService",
        "jp.co.calvanor.upos.T20.pntr.T88IVService",
        "jp.co.calvanor.upos.T20II.pntr.T88IVService",
        "jp.co.calvanor.upos.T60.pntr.T88IVService",
        "jp.co.calvanor.upos.T81.pntr.T88IVService",
        "jp.co.calvanor.upos.T81II.pntr.T88IVService",
        "jp.co.calvanor.upos.T82.pntr.T88IVService",
        "jp.co.calvanor.upos.T82II.pntr.T88IVService",
        "jp.co.calvanor.upos.T88V.pntr.T88IVService",
        "jp.co.calvanor.upos.TS100.pntr.T88IVService",
    };

    /** A receipt output that fails (here: the device is not open) leaves later output unmarked for the journal. */
    @Test
    void failedReceiptOutputClearsTheJournalFlag() throws Exception {
        int r = POSPrinterConst.PTR_S_RECEIPT;
        for (String name : SERVICES) {
            Class<?> c = Class.forName(name);
            // A fresh instance per service, never opened, on which each call below is expected to
            // fail.
            POSPrinterService111 s = (POSPrinterService111) c.getDeclaredConstructor().newInstance();
            // getDeclaredField finds only fields declared by that class itself, not inherited
            // ones, so each listed class must declare its own m_IsWriteToEJ.
            Field flag = c.getDeclaredField("m_IsWriteToEJ");
            // setAccessible lets the test read the field whatever its access modifier.
            flag.setAccessible(true);
            // All calls run on the same instance in this order, so the flag is checked after each
            // one, not only after the last.
            Executable[] calls = {
                () -> s.printBarCode(r, "123456", POSPrinterConst.PTR_BCS_Code128, 100, 300,
                        POSPrinterConst.PTR_BC_CENTER, POSPrinterConst.PTR_BC_TEXT_BELOW),
                () -> s.printNormal(r, "x\n"),
                () -> s.printImmediate(r, "x\n"),
                () -> s.printTwoNormal(r, "x\n", ""),
                () -> s.printBitmap(r, "none.bmp", POSPrinterConst.PTR_BM_ASIS, POSPrinterConst.PTR_BM_CENTER),
                () -> s.printMemoryBitmap(r, new byte[0], POSPrinterConst.PTR_BMT_BMP, POSPrinterConst.PTR_BM_ASIS,
                        POSPrinterConst.PTR_BM_CENTER),
                () -> s.setBitmap(1, r, "none.bmp", POSPrinterConst.PTR_BM_ASIS, POSPrinterConst.PTR_BM_CENTER),
                () -> s.rotatePrint(r, POSPrinterConst.PTR_RP_LEFT90),
                () -> s.transactionPrint(r, POSPrinterConst.PTR_TP_TRANSACTION),
                () -> s.pageModePrint(POSPrinterConst.PTR_PM_NORMAL),
                () -> s.directIO(100, new int[1], new byte[0]),
            };
            // The index in the message names the failing entry of calls, counting from 0 in the
            // order listed.
            for (int i = 0; i < calls.length; i++) {
                assertThrows(JposException.class, calls[i], name + " call " + i);
                assertFalse(flag.getBoolean(s), name + " call " + i);
            }
        }
    }
}
