/*
 * Builds a JavaPOS SimpleEntry with a service class, the POSPrinter category and a tracing
 * property, and asks the instance factory for the service once with tracing on and once with it
 * off.
 */
package jp.co.calvanor.upos.trace.pntr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import jp.co.calvanor.uposcommon.creator.EpsonJposServiceInstanceFactory;
import jpos.config.simple.SimpleEntry;

import org.junit.jupiter.api.Test;

/** With the entry's tracing property "true" the factory builds the category's tracer around the real service. */
class TraceServiceFactoryTest {

    /**
     * This is the service class named in the entry; the tracer must wrap an instance of exactly
     * this class.
     */
    private static final String PRINTER = "jp.co.calvanor.upos.T88V.pntr.T88IVService";

    private static SimpleEntry entry(String strTracing) {
        SimpleEntry objEntry = new SimpleEntry("T88V_POSPrinter_T88IV", null);
        objEntry.addProperty("serviceClass", PRINTER);
        objEntry.addProperty("deviceCategory", "POSPrinter");
        objEntry.addProperty("epson.tracing", strTracing);
        return objEntry;
    }

    @Test
    void tracingTrueWrapsTheServiceInItsCategorysTracer() throws Exception {
        EpsonJposServiceInstanceFactory objFactory = new EpsonJposServiceInstanceFactory();

        CommonPosPrinterTraceService objTrace = assertInstanceOf(CommonPosPrinterTraceService.class,
                objFactory.createInstance("T88V_POSPrinter_T88IV", entry("true")));
        // m_objInnerService is read directly, which works because the test shares the tracer's
        // package.
        assertEquals(PRINTER, objTrace.m_objInnerService.getClass().getName());

        // With "false" no tracer is built, and the factory returns an instance of the service
        // class itself.
        assertEquals(PRINTER, objFactory.createInstance("T88V_POSPrinter_T88IV", entry("false")).getClass().getName());
    }
}
