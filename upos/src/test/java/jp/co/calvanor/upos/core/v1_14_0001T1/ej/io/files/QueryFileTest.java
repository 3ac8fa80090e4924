/*
 * Tests the query file and the binary log file of the ej package in a fresh temporary directory.
 * Each read test overrides readBytes so that, right after the first read of a record, a second
 * thread starts appending another record. appendMeanwhile holds the reader until that thread has
 * either finished or is blocked on a monitor, so the append either completes mid-read or waits
 * behind the reader. In both cases the reader must still return exactly the first record's print
 * command, and the test joins the writer before it ends.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.files;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jp.co.calvanor.upos.core.v1_14_0001T1.ej.AccessToEJService;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.EJException;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.DiskInformationNativeAccess;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.parsers.BinaryContentStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.parsers.ContentParser;

/**
 * A query file whose size limit is zero takes the default limit and holds what is written; a record
 * of a query file or of a log file is read whole while another thread appends to the file.
 */
class QueryFileTest {

    @TempDir
    Path m_objDir;

    @Test
    void zeroSizeLimitTakesTheDefault() throws Exception {
        // The fifth argument, 0, is the size limit; the test passes if writing 100 bytes throws
        // nothing.
        QueryFile objFile = new QueryFile("EJ", "Printer", "127.0.0.1", m_objDir.toString(), 0,
                new DiskInformationNativeAccess(), "Printer");
        objFile.initializeInstance("query.ej");
        objFile.create(objFile.getFullPath());
        objFile.writeContent(new byte[100]);
    }

    /**
     * Builds one record in file form: the text's ASCII bytes as its print command, assembled by
     * ContentParser.
     */
    private static byte[] record(String strText) throws EJException {
        BinaryContentStruct objContent = new BinaryContentStruct();
        objContent.setPrintCommand(strText.getBytes(StandardCharsets.US_ASCII));
        return ContentParser.assembleBinaryContent(objContent);
    }

    /** Runs objAppend in another thread; returns once it has ended or waits for the file's lock. */
    static Thread appendMeanwhile(Callable<?> objAppend) {
        Thread objThread = new Thread(() -> {
            try {
                objAppend.call();
            } catch (Exception ex) {
                // A failure is rethrown unchecked and ends the thread, and a terminated thread
                // also ends the wait below.
                throw new RuntimeException(ex);
            }
        });
        objThread.start();
        // BLOCKED means the thread is waiting to enter a monitor held by another thread, so
        // spinning until then fixes the interleaving instead of leaving it to timing.
        while (objThread.getState() != Thread.State.BLOCKED && objThread.getState() != Thread.State.TERMINATED) {
            Thread.onSpinWait();
        }
        return objThread;
    }

    @Test
    void recordIsReadWholeWhileAnotherThreadAppends() throws Exception {
        var objFile = new QueryFile("EJ", "Printer", "127.0.0.1", m_objDir.toString(), 0,
                new DiskInformationNativeAccess(), "Printer") {
            Thread m_objWriter;

            // once the record's length is read, another thread appends a record
            @Override
            protected byte[] readBytes(int iCount) throws EJException {
                byte[] aby = super.readBytes(iCount);
                // Only the first read starts a writer, so exactly one record is appended.
                if (m_objWriter == null) {
                    m_objWriter = appendMeanwhile(() -> { writeContent(record("second")); return null; });
                }
                return aby;
            }
        };
        objFile.initializeInstance("query.ej");
        objFile.create(objFile.getFullPath());
        objFile.writeContent(record("first"));
        // Reading starts at the first record, right after the header.
        objFile.setAbsolutePosition(objFile.getHeaderSize());
        assertArrayEquals("first".getBytes(StandardCharsets.US_ASCII), objFile.readContent().getPrintCommand());
        // Waits for the append, so the writer does not outlive the test and its temporary
        // directory.
        objFile.m_objWriter.join();
    }

    @Test
    void logRecordIsReadWholeWhileAnotherThreadAppends() throws Exception {
        // Every call on this service returns null.
        AccessToEJService objService = (AccessToEJService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {AccessToEJService.class}, (p, m, a) -> null);
        // BinaryFile is given its directory with a trailing separator, unlike QueryFile above.
        var objFile = new BinaryFile("EJ", "Printer", "127.0.0.1", m_objDir.toString() + File.separator, 0,
                new DiskInformationNativeAccess(), objService) {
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
        objFile.initializeInstance(1);
        objFile.create(objFile.getFullPath());
        objFile.writeContent(record("first"));
        objFile.setAbsolutePosition(objFile.getHeaderSize());
        assertArrayEquals("first".getBytes(StandardCharsets.US_ASCII), objFile.readContent().getPrintCommand());
        objFile.m_objWriter.join();
    }
}
