/*
 * Tests the journal's query, marker and log stores against a real temporary directory, with the
 * journal service replaced by the dynamic proxy built in service(). The proxy fixes the log size
 * limit, hands back the caller's query size limit and fills in the header strings, so each test
 * changes only that one limit. Two tests run a query end to end or write and read records
 * directly. The two concurrency tests subclass a file class and hook readBytes so that a second
 * thread starts appending on the first read, then check that the record read still comes back
 * intact.
 */
package jp.co.calvanor.upos.ej.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jp.co.calvanor.upos.ej.AccessToEJService;
import jp.co.calvanor.upos.ej.EJException;
import jp.co.calvanor.upos.ej.EJProperties;
import jp.co.calvanor.upos.ej.cmd.QueryContentImplementor;
import jp.co.calvanor.upos.ej.cmd.QueryContentRunner;
import jp.co.calvanor.upos.ej.io.files.BinaryFile;
import jp.co.calvanor.upos.ej.io.files.QueryFile;
import jp.co.calvanor.upos.ej.io.parsers.BinaryContentStruct;
import jp.co.calvanor.upos.ej.io.parsers.ContentParser;
import jp.co.calvanor.upos.stat.StatisticsPrintStruct;
import jpos.ElectronicJournal;

/**
 * Queries of the journal: the query and marker files take their default size limit when the
 * service's is zero, a synchronous query that cannot write its file ends with the error, and a
 * record of a query file or of the log is read whole while another thread appends to the file.
 */
class JournalQueryTest {

    /**
     * JUnit creates a fresh directory for each test and removes it afterwards; every store writes
     * its files here through the proxy's properties and header strings.
     */
    @TempDir
    Path m_objDir;

    /** The settings the journal service hands its stores: query files of at most lQuerySize bytes. */
    private AccessToEJService service(long lQuerySize) {
        // One properties object serves every call on this proxy instance, so getEJProperties
        // returns the same object each time.
        EJProperties objProperties = new EJProperties(null, m_objDir.toString(), "Printer", "EJ");
        // The proxy answers by method name only, so every overload of a name gets the same answer.
        return (AccessToEJService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {AccessToEJService.class}, (p, m, a) -> {
                    switch (m.getName()) {
                    case "getMaxFileSize":
                        // The log file limit stays at 100000 bytes whatever lQuerySize is, so only
                        // the getMaxQueryFileSize answer differs between tests.
                        return 100000L;
                    case "getMaxQueryFileSize":
                        return lQuerySize;
                    case "getEJProperties":
                        return objProperties;
                    case "getEJEventSource":
                        return new ElectronicJournal();
                    // The caller passes four one-element String arrays as output parameters; the
                    // first element of each is filled, and the directory gets a trailing
                    // separator.
                    case "getHeaderVeriSpecifics":
                        ((String[]) a[0])[0] = "EJ";
                        ((String[]) a[1])[0] = "Printer";
                        ((String[]) a[2])[0] = "127.0.0.1";
                        ((String[]) a[3])[0] = m_objDir.toString() + File.separator;
                        return null;
                    case "getDiskInfo":
                        return new DiskInformationNativeAccess();
                    default:
                        // A primitive return type cannot take null without a NullPointerException
                        // on unboxing, so int, long and boolean methods get 0, 0L and false; any
                        // other type gets null.
                        Class<?> t = m.getReturnType();
                        return t == int.class ? (Object) 0 : t == long.class ? (Object) 0L
                                : t == boolean.class ? (Object) false : null;
                    }
                });
    }

    @Test
    void zeroSizeLimitsTakeTheDefault() throws Exception {
        // The test has no assertions: it passes when loading, writing 100 bytes of query data and
        // adding a marker all finish without an exception while the limit is zero.
        QueryIO objQuery = new QueryIO(service(0));
        objQuery.loadFile("query.ej", false);
        objQuery.writeQuery(new byte[100]);
        MarkerIO objMarkers = new MarkerIO(service(0));
        objMarkers.loadMarkerContents();
        objMarkers.addMarkerContent("FROM", 1, 0);
    }

    @Test
    void synchronousQueryThatCannotWriteItsFileThrows() throws Exception {
        // Each of the three proxies in this test gets a query limit of 1024 + 10 = 1034 bytes.
        BinaryIO objLog = new BinaryIO(service(1024 + 10));
        objLog.loadFile();
        // Writes one 100-byte record so the log has a last transaction to hand to the runner
        // below.
        objLog.writeBinary(new byte[100], new StatisticsPrintStruct(0), 0);
        QueryIO objQuery = new QueryIO(service(1024 + 10));
        QueryContentImplementor objImplementor = new QueryContentImplementor();
        // The implementor and the runner share the same query and log objects, so the query reads
        // the log that was just written.
        objImplementor.setInstance(objQuery, objLog, service(1024 + 10));
        QueryContentRunner objRunner = new QueryContentRunner();
        objRunner.initializeInstance(objImplementor, objQuery, objLog);
        objRunner.setRunnerSpecifics(m_objDir.resolve("query.ej").toString(), 1, 1, 0,
                objLog.getAbsoluteLastTransaction(), false, -1);
        // assertTimeoutPreemptively runs the call in another thread and fails after 10 seconds, so
        // a run that blocks instead of throwing ends the test; the thrown EJException must carry
        // error code 9.
        assertEquals(9, assertTimeoutPreemptively(Duration.ofSeconds(10),
                () -> assertThrows(EJException.class, objRunner::run)).getErrorCode());
    }

    /**
     * Builds one record whose print command is the ASCII bytes of strText, laid out by
     * ContentParser so readContent can parse it back.
     */
    private static byte[] record(String strText) throws EJException {
        BinaryContentStruct objContent = new BinaryContentStruct();
        objContent.setPrintCommand(strText.getBytes(StandardCharsets.US_ASCII));
        return ContentParser.assembleBinaryContent(objContent);
    }

    /** Runs objAppend in another thread; returns once it has ended or waits for the file's lock. */
    static Thread appendMeanwhile(Callable<?> objAppend) {
        // An exception from objAppend is wrapped and rethrown inside this thread, which ends only
        // that thread; the calling test does not see it.
        Thread objThread = new Thread(() -> {
            try {
                objAppend.call();
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        });
        objThread.start();
        // Busy-waits until the writer has ended or is BLOCKED on a monitor, read here as waiting
        // for the file's lock; a writer in WAITING or TIMED_WAITING keeps the loop spinning.
        while (objThread.getState() != Thread.State.BLOCKED && objThread.getState() != Thread.State.TERMINATED) {
            Thread.onSpinWait();
        }
        return objThread;
    }

    @Test
    void queryRecordIsReadWholeWhileAnotherThreadAppends() throws Exception {
        var objFile = new QueryFile("EJ", "Printer", "127.0.0.1", m_objDir.toString(), 0,
                new DiskInformationNativeAccess()) {
            // Stays null until the first readBytes call starts the writer, so this file starts
            // only one appending thread.
            Thread m_objWriter;

            // once the record's length is read, another thread appends a record
            @Override
            protected byte[] readBytes(int iCount) throws EJException {
                // The bytes are read before the writer starts, so the append overlaps the rest of
                // the same readContent call, which must still return the first record whole.
                byte[] aby = super.readBytes(iCount);
                if (m_objWriter == null) {
                    // writeContent is this same file object's method, run from the new thread;
                    // appendMeanwhile returns only once that thread has ended or is blocked, so
                    // the append has started before this read goes on.
                    m_objWriter = appendMeanwhile(() -> { writeContent(record("second")); return null; });
                }
                return aby;
            }
        };
        // Initializes, creates the file and writes the first record; the position is then set to
        // the header size, where that record starts, so readContent reads it.
        objFile.initializeInstance("query.ej");
        objFile.create(objFile.getFullPath());
        objFile.writeContent(record("first"));
        objFile.setAbsolutePosition(objFile.getHeaderSize());
        assertArrayEquals("first".getBytes(StandardCharsets.US_ASCII), objFile.readContent().getPrintCommand());
        // Joining makes the test wait for the writer, so the append ends before the temporary
        // directory is removed.
        objFile.m_objWriter.join();
    }

    @Test
    void logRecordIsReadWholeWhileAnotherThreadAppends() throws Exception {
        // Same hook on the log file class; its constructor also takes the service proxy, and the
        // directory string ends with a separator.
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
        objFile.initializeInstance(1);
        objFile.create(objFile.getFullPath());
        objFile.writeContent(record("first"));
        objFile.setAbsolutePosition(objFile.getHeaderSize());
        assertArrayEquals("first".getBytes(StandardCharsets.US_ASCII), objFile.readContent().getPrintCommand());
        // Joining waits for the appending thread to finish before the test ends.
        objFile.m_objWriter.join();
    }
}
