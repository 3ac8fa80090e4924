/*
 * Checks that BinaryIO finds the latest journal log again after the logs are closed and continues
 * writing at its end. The proxy service hands out a disk information object set up on the
 * temporary directory, the size limit and the header values. Each BinaryIO loads, writes and
 * closes in turn, and the next one loads the same directory. The logs are numbered from 1, and the
 * test expects the file of log 2 after the rollover.
 */
package jp.co.calvanor.upos.core.v1_14_0001.ej.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jp.co.calvanor.upos.core.v1_14_0001.ej.AccessToEJService;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;

/**
 * The journal's log files, named device_logical_number.ejl: the latest log of a journal is found
 * again by the number at the end of its name (the names in jpos.xml hold underscores themselves),
 * writing goes on after its last record, and a record that would pass the size limit opens the
 * next log.
 */
class JournalLogFileTest {

    @TempDir
    Path m_objDir;

    /** The settings the journal service hands its log store: logs of at most lMaxFileSize bytes. */
    private AccessToEJService service(long lMaxFileSize) {
        // The disk information is initialized on the temporary directory and the same instance is
        // returned on every getDiskInfo call.
        DiskInformationNativeAccess objDisk = new DiskInformationNativeAccess();
        objDisk.Initialize(m_objDir.toString());
        return (AccessToEJService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {AccessToEJService.class}, (p, m, a) -> {
                    switch (m.getName()) {
                    case "getMaxFileSize":
                        return lMaxFileSize;
                    case "getHeaderVeriSpecifics":
                        ((String[]) a[0])[0] = "T88V_ElectronicJournal_T88IV";
                        ((String[]) a[1])[0] = "T88V";
                        ((String[]) a[2])[0] = "Ethernet";
                        ((String[]) a[3])[0] = m_objDir.toString() + File.separator;
                        return null;
                    case "getDiskInfo":
                        return objDisk;
                    default:
                        // Primitive return types get zero or false, because a null returned for
                        // them would fail on unboxing.
                        Class<?> t = m.getReturnType();
                        return t == int.class ? (Object) 0 : t == long.class ? (Object) 0L
                                : t == boolean.class ? (Object) false : null;
                    }
                });
    }

    private static void write(BinaryIO objLog, String strText) throws Exception {
        // US-ASCII gives one byte per character of these receipts.
        objLog.writeBinary(strText.getBytes(StandardCharsets.US_ASCII), new StatisticsPrintStruct(0), 0);
    }

    @Test
    void latestLogIsFoundAgainAndWritingGoesOnAfterItsLastRecord() throws Exception {
        // Every BinaryIO in the test gets the same limit, so a reopened log is judged against the
        // size it was written with.
        BinaryIO objLog = new BinaryIO(service(1024 + 200));
        objLog.loadFile();
        write(objLog, "first receipt\n");
        // The end offset of the last transaction is kept to compare with what a fresh BinaryIO
        // finds after loading.
        long lFirstEnd = objLog.getAbsoluteLastTransaction();
        objLog.closeCurrentFile();

        BinaryIO objAgain = new BinaryIO(service(1024 + 200));
        objAgain.loadFile();
        // A fresh load must find log 1 and the same end offset, which is where the next write will
        // go.
        assertEquals(1, objAgain.getAbsoluteLastLog());
        assertEquals(lFirstEnd, objAgain.getAbsoluteLastTransaction());

        // three records pass 200 bytes: the third opens log 2, which is the latest from then on
        write(objAgain, "second receipt\n");
        write(objAgain, "third receipt with a longer line of text to fill the log\n");
        write(objAgain, "fourth receipt with a longer line of text to fill the log\n");
        objAgain.closeCurrentFile();
        // The file name is the second header value, then the first, then the log number, joined by
        // underscores; the first value contains underscores itself.
        assertTrue(Files.exists(m_objDir.resolve("T88V_T88V_ElectronicJournal_T88IV_2.ejl")));

        BinaryIO objLatest = new BinaryIO(service(1024 + 200));
        objLatest.loadFile();
        assertEquals(2, objLatest.getAbsoluteLastLog());
        // A positive end offset shows that log 2 holds at least the record that opened it.
        assertTrue(objLatest.getAbsoluteLastTransaction() > 0);
        objLatest.closeCurrentFile();
    }
}
