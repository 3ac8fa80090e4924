/*
 * Tests for the electronic journal's binary log (BinaryIO) and its file classes, each run in its
 * own temporary directory. A proxied journal service supplies the log's settings. The first two
 * tests write transactions and read them back, or fill a log past its size limit. The last two
 * override readBytes to start an append from a second thread in the middle of a record read. They
 * then check that the record already being read comes back whole.
 */
package jp.co.calvanor.upos.core.v1_14_0001.ej.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jp.co.calvanor.upos.core.v1_14_0001.ej.AccessToEJService;
import jp.co.calvanor.upos.core.v1_14_0001.ej.EJException;
import jp.co.calvanor.upos.core.v1_14_0001.ej.io.files.BinaryFile;
import jp.co.calvanor.upos.core.v1_14_0001.ej.io.files.QueryFile;
import jp.co.calvanor.upos.core.v1_14_0001.ej.io.parsers.BinaryContentStruct;
import jp.co.calvanor.upos.core.v1_14_0001.ej.io.parsers.ContentParser;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;

/**
 * The electronic journal's store: each transaction's print data is recorded in the journal's
 * binary log under its directory and read back in order, also after the log is opened again; a
 * log that would grow past its size limit goes on in the next log, and a transaction larger than
 * the limit is refused; a record of the log or of a query file is read whole while another thread
 * appends to the file.
 */
class BinaryJournalTest {

    /**
     * JUnit gives each test a new empty directory, so logs from one test never reach another.
     */
    @TempDir
    Path m_objDir;

    /** The settings the journal service hands its binary log. */
    private AccessToEJService service(long lMaxFileSize) {
        // The proxy answers by method name, so it works however many other methods the interface
        // declares.
        return (AccessToEJService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {AccessToEJService.class}, (p, m, a) -> {
                    switch (m.getName()) {
                    case "getMaxFileSize":
                        return lMaxFileSize;
                    case "getOutputBufferSize":
                        return 1024;
                    case "getTransmitTimeout":
                        return 1000L;
                    // The four one-element String arrays act as output parameters; the fourth gets
                    // the directory with a trailing separator.
                    case "getHeaderVeriSpecifics":
                        ((String[]) a[0])[0] = "EJ";
                        ((String[]) a[1])[0] = "Printer";
                        ((String[]) a[2])[0] = "127.0.0.1";
                        ((String[]) a[3])[0] = m_objDir.toString() + File.separator;
                        return null;
                    case "getDiskInfo":
                        return new DiskInformationNativeAccess();
                    default:
                        // Other methods get 0, 0L, false or null to match their return type,
                        // because a proxy returning null for a primitive return type throws
                        // NullPointerException.
                        Class<?> t = m.getReturnType();
                        return t == int.class ? (Object) 0 : t == long.class ? (Object) 0L
                                : t == boolean.class ? (Object) false : null;
                    }
                });
    }

    /**
     * Joins all output chunks; ISO-8859-1 maps each byte to one char, so the text matches the
     * bytes written.
     */
    private static String text(OutputDataStruct objData) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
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
        // The file is closed before a second BinaryIO opens the same directory, so the reader sees
        // both records.
        objLog.closeCurrentFile();

        BinaryIO objRead = new BinaryIO(service(1000000));
        objRead.loadFile();
        assertEquals("RECEIPT 1\n", text(objRead.readToStruct()));
        assertEquals("RECEIPT 2\n", text(objRead.readToStruct()));
        // null signals that no record follows the last one.
        assertNull(objRead.readToStruct());
    }

    @Test
    void aFullLogGoesOnInTheNextAndAnOversizedTransactionIsRefused() throws Exception {
        // A 4000-byte limit.
        BinaryIO objLog = new BinaryIO(service(4000));
        objLog.loadFile();
        int iFirst = objLog.getCurrentLogNumber();
        byte[] aby = new byte[1000];
        // Writes 1000-byte transactions until the log number changes; the cap of 10 keeps the loop
        // finite, and the assert below then fails if no switch happened.
        for (int i = 0; i < 10 && objLog.getCurrentLogNumber() == iFirst; i++) {
            objLog.writeBinary(aby, new StatisticsPrintStruct(0), 0);
        }
        // The log number goes up by exactly one when the limit would be passed.
        assertEquals(iFirst + 1, objLog.getCurrentLogNumber());

        EJException ex = assertThrows(EJException.class,
                () -> objLog.writeBinary(new byte[4000], new StatisticsPrintStruct(0), 0));
        assertEquals(9, ex.getErrorCode());
    }

    /**
     * Wraps the text as the print command of a record and returns the bytes that ContentParser
     * assembles for it.
     */
    private static byte[] record(String strText) throws EJException {
        BinaryContentStruct objContent = new BinaryContentStruct();
        objContent.setPrintCommand(strText.getBytes(StandardCharsets.US_ASCII));
        return ContentParser.assembleBinaryContent(objContent);
    }

    /** Runs objAppend in another thread; returns once it has ended or waits for the file's lock. */
    static Thread appendMeanwhile(Callable<?> objAppend) {
        // The task's checked exceptions are wrapped because Runnable.run cannot throw them.
        Thread objThread = new Thread(() -> {
            try {
                objAppend.call();
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        });
        objThread.start();
        // BLOCKED means the thread is waiting to enter a monitor; spinning until BLOCKED or
        // TERMINATED makes the return wait until the append has either finished or is stalled at a
        // lock.
        while (objThread.getState() != Thread.State.BLOCKED && objThread.getState() != Thread.State.TERMINATED) {
            Thread.onSpinWait();
        }
        return objThread;
    }

    @Test
    void queryRecordIsReadWholeWhileAnotherThreadAppends() throws Exception {
        var objFile = new QueryFile("EJ", "Printer", "127.0.0.1", m_objDir.toString(), 0,
                new DiskInformationNativeAccess(), "Printer") {
            Thread m_objWriter;

            // once the record's length is read, another thread appends a record
            @Override
            protected byte[] readBytes(int iCount) throws EJException {
                // The real read is done first, and the append starts only after it, in the middle
                // of readContent.
                byte[] aby = super.readBytes(iCount);
                // Only the first readBytes call starts a writer; later calls in the same read
                // don't start more.
                if (m_objWriter == null) {
                    m_objWriter = appendMeanwhile(() -> { writeContent(record("second")); return null; });
                }
                return aby;
            }
        };
        objFile.initializeInstance("query.ej");
        // Order: initializeInstance names the file, create makes it at its full path, a first
        // record is written, then the position returns to just after the header.
        objFile.create(objFile.getFullPath());
        objFile.writeContent(record("first"));
        objFile.setAbsolutePosition(objFile.getHeaderSize());
        // The record read must be exactly "first", whether the second thread's append has already
        // run or is still waiting.
        assertArrayEquals("first".getBytes(StandardCharsets.US_ASCII), objFile.readContent().getPrintCommand());
        // join lets the append finish before the test ends and the temporary directory is removed.
        objFile.m_objWriter.join();
    }

    @Test
    void logRecordIsReadWholeWhileAnotherThreadAppends() throws Exception {
        var objFile = new BinaryFile("EJ", "Printer", "127.0.0.1", m_objDir.toString() + File.separator, 0,
                new DiskInformationNativeAccess(), service(0)) {
            Thread m_objWriter;

            // once the record's length is read, another thread appends a record
            @Override
            protected byte[] readBytes(int iCount) throws EJException {
                byte[] aby = super.readBytes(iCount);
                if (m_objWriter == null) {
                    m_objWriter = appendMeanwhile(() -> { writeContent(record("second")); return null; });
                }
                return aby;
            }
        };
        // The file is set up as log number 1.
        objFile.initializeInstance(1);
        objFile.create(objFile.getFullPath());
        objFile.writeContent(record("first"));
        objFile.setAbsolutePosition(objFile.getHeaderSize());
        // As in the query-file test, the record read must be "first" and nothing of the concurrent
        // append.
        assertArrayEquals("first".getBytes(StandardCharsets.US_ASCII), objFile.readContent().getPrintCommand());
        objFile.m_objWriter.join();
    }
}
