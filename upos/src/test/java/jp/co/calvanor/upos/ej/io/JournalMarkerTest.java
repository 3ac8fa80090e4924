/*
 * Stores two markers with one MarkerIO, closes the file and reads it back with a second MarkerIO,
 * to check that the order test and the add rules work on loaded markers. The proxied service
 * supplies only the settings MarkerIO asks for: a size limit, header fields with the temporary
 * directory as the path, and disk information. loadMarkerContents comes before any add or check,
 * and closeCurrentFile ends each store.
 */
package jp.co.calvanor.upos.ej.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jp.co.calvanor.upos.ej.AccessToEJService;
import jp.co.calvanor.upos.ej.EJException;

/**
 * The journal's markers, which bound the content that queryContent, printContent and eraseMedium
 * work on: markers are kept in the marker file and found again after it is loaded anew; a marker
 * name is recorded once, markers go in in journal order, and a range whose end marker lies before
 * its start marker is refused.
 */
class JournalMarkerTest {

    @TempDir
    Path m_objDir;

    /** The settings the journal service hands its marker store. */
    private AccessToEJService service() {
        // A dynamic proxy answers each AccessToEJService method by its name, so no real journal
        // service is needed.
        return (AccessToEJService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {AccessToEJService.class}, (p, m, a) -> {
                    switch (m.getName()) {
                    case "getMaxMarkerFileSize":
                        return 100000L;
                    // The header values are written into slot 0 of each String array argument,
                    // which serve as out parameters; the fourth value points the marker file into
                    // the temporary directory and ends with a separator.
                    case "getHeaderVeriSpecifics":
                        ((String[]) a[0])[0] = "EJ";
                        ((String[]) a[1])[0] = "Printer";
                        ((String[]) a[2])[0] = "127.0.0.1";
                        ((String[]) a[3])[0] = m_objDir.toString() + File.separator;
                        return null;
                    case "getDiskInfo":
                        return new DiskInformationNativeAccess();
                    default:
                        // Any other method returns zero or false for a primitive return type and
                        // null otherwise, since a proxy returning null for an int, long or boolean
                        // method would throw a NullPointerException.
                        Class<?> t = m.getReturnType();
                        return t == int.class ? (Object) 0 : t == long.class ? (Object) 0L
                                : t == boolean.class ? (Object) false : null;
                    }
                });
    }

    @Test
    void markersAreKeptOnceInJournalOrderAndBoundARange() throws Exception {
        MarkerIO objMarkers = new MarkerIO(service());
        objMarkers.loadMarkerContents();
        objMarkers.addMarkerContent("FROM", 1, 0);
        // The pair 1, 200 comes after 1, 0, so FROM precedes TO in journal order.
        objMarkers.addMarkerContent("TO", 1, 200);
        // The file is closed before the second MarkerIO loads it.
        objMarkers.closeCurrentFile();

        MarkerIO objLoaded = new MarkerIO(service());
        objLoaded.loadMarkerContents();
        // checkMarkerOrder returns false for a forward range and throws code 10 for a reversed
        // one.
        assertFalse(objLoaded.checkMarkerOrder("FROM", "TO"));
        assertEquals(10, assertThrows(EJException.class,
                () -> objLoaded.checkMarkerOrder("TO", "FROM")).getErrorCode());
        // FROM is already recorded, so adding it again throws 14, even at a different position.
        assertEquals(14, assertThrows(EJException.class,
                () -> objLoaded.addMarkerContent("FROM", 2, 0)).getErrorCode());
        // EARLIER at 1, 100 falls before TO at 1, 200, the last marker added, so it is refused
        // with code 23.
        assertEquals(23, assertThrows(EJException.class,
                () -> objLoaded.addMarkerContent("EARLIER", 1, 100)).getErrorCode());
        objLoaded.closeCurrentFile();
    }
}
