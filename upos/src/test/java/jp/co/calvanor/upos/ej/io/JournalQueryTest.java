package jp.co.calvanor.upos.ej.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jp.co.calvanor.upos.ej.AccessToEJService;
import jp.co.calvanor.upos.ej.EJException;
import jp.co.calvanor.upos.ej.EJProperties;
import jp.co.calvanor.upos.ej.cmd.QueryContentImplementor;
import jp.co.calvanor.upos.ej.cmd.QueryContentRunner;
import jp.co.calvanor.upos.stat.StatisticsPrintStruct;
import jpos.ElectronicJournal;

/**
 * Queries of the journal: the query and marker files take their default size limit when the
 * service's is zero, and a synchronous query that cannot write its file ends with the error.
 */
class JournalQueryTest {

    @TempDir
    Path m_objDir;

    /** The settings the journal service hands its stores: query files of at most lQuerySize bytes. */
    private AccessToEJService service(long lQuerySize) {
        EJProperties objProperties = new EJProperties(null, m_objDir.toString(), "Printer", "EJ");
        return (AccessToEJService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {AccessToEJService.class}, (p, m, a) -> {
                    switch (m.getName()) {
                    case "getMaxFileSize":
                        return 100000L;
                    case "getMaxQueryFileSize":
                        return lQuerySize;
                    case "getEJProperties":
                        return objProperties;
                    case "getEJEventSource":
                        return new ElectronicJournal();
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
                        return t == int.class ? (Object) 0 : t == long.class ? (Object) 0L
                                : t == boolean.class ? (Object) false : null;
                    }
                });
    }

    @Test
    void zeroSizeLimitsTakeTheDefault() throws Exception {
        QueryIO objQuery = new QueryIO(service(0));
        objQuery.loadFile("query.ej", false);
        objQuery.writeQuery(new byte[100]);
        MarkerIO objMarkers = new MarkerIO(service(0));
        objMarkers.loadMarkerContents();
        objMarkers.addMarkerContent("FROM", 1, 0);
    }

    @Test
    void synchronousQueryThatCannotWriteItsFileThrows() throws Exception {
        BinaryIO objLog = new BinaryIO(service(1024 + 10));
        objLog.loadFile();
        objLog.writeBinary(new byte[100], new StatisticsPrintStruct(0), 0);
        QueryIO objQuery = new QueryIO(service(1024 + 10));
        QueryContentImplementor objImplementor = new QueryContentImplementor();
        objImplementor.setInstance(objQuery, objLog, service(1024 + 10));
        QueryContentRunner objRunner = new QueryContentRunner();
        objRunner.initializeInstance(objImplementor, objQuery, objLog);
        objRunner.setRunnerSpecifics(m_objDir.resolve("query.ej").toString(), 1, 1, 0,
                objLog.getAbsoluteLastTransaction(), false, -1);
        assertEquals(9, assertTimeoutPreemptively(Duration.ofSeconds(10),
                () -> assertThrows(EJException.class, objRunner::run)).getErrorCode());
    }
}
