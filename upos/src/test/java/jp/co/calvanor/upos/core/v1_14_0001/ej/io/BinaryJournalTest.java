/*
 * Writes transactions through BinaryIO into logs in a temporary directory and reads them back. A
 * dynamic proxy stands in for the journal service and supplies the size limit, the header values
 * and the directory. Each BinaryIO must call loadFile before it writes or reads, and
 * closeCurrentFile before another instance opens the same logs. The second test drives the size
 * limit so writing moves on to the next log, then checks that a transaction as large as the limit
 * is refused.
 */
package jp.co.calvanor.upos.core.v1_14_0001.ej.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jp.co.calvanor.upos.core.v1_14_0001.ej.AccessToEJService;
import jp.co.calvanor.upos.core.v1_14_0001.ej.EJException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;

/**
 * The electronic journal's store: each transaction's print data is recorded in the journal's
 * binary log under its directory and read back in order, also after the log is opened again; a
 * log that would grow past its size limit goes on in the next log, and a transaction larger than
 * the limit is refused.
 */
class BinaryJournalTest {

    /**
     * JUnit gives each test a new empty directory, so the logs of one test never meet those of
     * another.
     */
    @TempDir
    Path m_objDir;

    /** The settings the journal service hands its binary log. */
    private AccessToEJService service(long lMaxFileSize) {
        // Only the methods named in the switch matter; every other interface method falls through
        // to the default branch.
        return (AccessToEJService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {AccessToEJService.class}, (p, m, a) -> {
                    switch (m.getName()) {
                    case "getMaxFileSize":
                        return lMaxFileSize;
                    case "getOutputBufferSize":
                        return 1024;
                    case "getTransmitTimeout":
                        return 1000L;
                    case "getHeaderVeriSpecifics":
                        ((String[]) a[0])[0] = "EJ";
                        ((String[]) a[1])[0] = "Printer";
                        ((String[]) a[2])[0] = "127.0.0.1";
                        ((String[]) a[3])[0] = m_objDir.toString() + File.separator;
                        return null;
                    case "getDiskInfo":
                        return new DiskInformationNativeAccess();
                    default:
                        Class<?> t = m.getReturnType();
                        // Primitive return types need a non-null value, because a proxy that
                        // returns null for an int, long or boolean method throws
                        // NullPointerException when the value is unboxed.
                        return t == int.class ? (Object) 0 : t == long.class ? (Object) 0L
                                : t == boolean.class ? (Object) false : null;
                    }
                });
    }

    private static String text(OutputDataStruct objData) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A record can come back as several byte arrays, so they are joined in order before the
        // comparison.
        for (byte[] aby : objData.getOutputData()) {
            out.write(aby, 0, aby.length);
        }
        return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    @Test
    void transactionsAreRecordedAndReadBack() throws Exception {
        BinaryIO objLog = new BinaryIO(service(1000000));
        objLog.loadFile();
        objLog.writeBinary("RECEIPT 1\n".getBytes(StandardCharsets.ISO_8859_1), new StatisticsPrintStruct(0), 0);
        objLog.writeBinary("RECEIPT 2\n".getBytes(StandardCharsets.ISO_8859_1), new StatisticsPrintStruct(0), 0);
        // Closing ends writing to the current log before a second BinaryIO loads the same
        // directory.
        objLog.closeCurrentFile();

        BinaryIO objRead = new BinaryIO(service(1000000));
        objRead.loadFile();
        assertEquals("RECEIPT 1\n", text(objRead.readToStruct()));
        assertEquals("RECEIPT 2\n", text(objRead.readToStruct()));
        // null after the second record shows that the log holds exactly the two transactions
        // written.
        assertNull(objRead.readToStruct());
    }

    @Test
    void aFullLogGoesOnInTheNextAndAnOversizedTransactionIsRefused() throws Exception {
        // The log limit is 4000 bytes and each write adds 1000 data bytes.
        BinaryIO objLog = new BinaryIO(service(4000));
        objLog.loadFile();
        int iFirst = objLog.getCurrentLogNumber();
        byte[] aby = new byte[1000];
        // The loop stops at the first write that changes the log number, and after 10 writes at
        // most, so the next assert can show a move of exactly one log.
        for (int i = 0; i < 10 && objLog.getCurrentLogNumber() == iFirst; i++) {
            objLog.writeBinary(aby, new StatisticsPrintStruct(0), 0);
        }
        assertEquals(iFirst + 1, objLog.getCurrentLogNumber());

        EJException ex = assertThrows(EJException.class,
                () -> objLog.writeBinary(new byte[4000], new StatisticsPrintStruct(0), 0));
        assertEquals(9, ex.getErrorCode());
    }
}
