/*
 * Checks the two ways a JavaPOS service gets built. The loader looks up the named entry in its
 * registry and connects to a service made by that entry's factory. EpsonJposServiceInstanceFactory
 * is also called directly, and must answer entries it cannot build with a no-service error. The
 * static block sets the SAX parser when the class is initialised, before any test reaches the
 * loader.
 */
package start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import jp.co.calvanor.uposcommon.creator.EpsonJposServiceInstanceFactory;
import jpos.JposConst;
import jpos.JposException;
import jpos.config.JposEntry;
import jpos.config.simple.SimpleEntry;
import jpos.loader.JposServiceConnection;
import jpos.loader.JposServiceLoader;

import org.junit.jupiter.api.Test;

/** The start of every device: the config loader reads jpos.xml and the entry's factory builds its service. */
class JposStartTest {

    /**
     * The registry lookup and findService both use this entry name, so jpos.xml must hold an entry
     * by it.
     */
    private static final String PRINTER = "T88V_POSPrinter_T88IV";

    static {
        // As in the host: xercesImpl on the class path would be the JAXP SAX parser, and it
        // refuses a property the config loader sets; the JDK's parser reads jpos.xml.
        System.setProperty("javax.xml.parsers.SAXParserFactory",
                "com.sun.org.apache.xerces.internal.jaxp.SAXParserFactoryImpl");
    }

    @Test
    void loaderReadsEntryAndFactoryBuildsItsService() throws Exception {
        JposEntry entry = JposServiceLoader.getManager().getEntryRegistry().getJposEntry(PRINTER);
        assertNotNull(entry, "jpos.xml entry " + PRINTER);
        assertEquals(EpsonJposServiceInstanceFactory.class.getName(), entry.getPropertyValue("serviceInstanceFactoryClass"));
        String serviceClass = (String) entry.getPropertyValue("serviceClass");

        // connect comes before getService, and the finally disconnects even when the class-name
        // check fails.
        JposServiceConnection connection = JposServiceLoader.findService(PRINTER);
        connection.connect();
        try {
            // The built service's runtime class must be exactly the class that the entry's
            // serviceClass property names.
            assertEquals(serviceClass, connection.getService().getClass().getName());
        } finally {
            connection.disconnect();
        }
    }

    @Test
    void serviceClassThatCannotBeBuiltIsNoService() {
        EpsonJposServiceInstanceFactory factory = new EpsonJposServiceInstanceFactory();

        SimpleEntry unknown = new SimpleEntry("unknown", null);
        unknown.addProperty("serviceClass", "jp.co.calvanor.upos.NoSuchService");
        // A serviceClass naming a class that does not exist must fail, with the
        // ClassNotFoundException kept as the original exception.
        JposException e = assertThrows(JposException.class, () -> factory.createInstance("unknown", unknown));
        assertEquals(JposConst.JPOS_E_NOSERVICE, e.getErrorCode());
        assertInstanceOf(ClassNotFoundException.class, e.getOrigException());

        // An entry with no serviceClass property at all must also fail with a no-service code.
        SimpleEntry without = new SimpleEntry("without", null);
        without.addProperty("deviceCategory", "POSPrinter");
        e = assertThrows(JposException.class, () -> factory.createInstance("without", without));
        assertEquals(JposConst.JPOS_E_NOSERVICE, e.getErrorCode());
    }
}
