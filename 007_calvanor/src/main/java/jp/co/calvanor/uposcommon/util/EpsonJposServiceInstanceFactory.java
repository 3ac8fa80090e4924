/*
 * Builds the JavaPOS service object for a device entry, choosing between the configured service
 * class and a per-category trace wrapper. createInstance first requires a serviceClass property.
 * It then reads epson.tracing into the static m_iResult, which every call resets and which the
 * method is synchronized around. In trace mode a known deviceCategory swaps in a trace class whose
 * String constructor receives the configured class name. Any other case uses the configured
 * class's public no-argument constructor. The chosen constructor is invoked by reflection, and
 * every failure surfaces as a JposException with JPOS_E_NOSERVICE.
 */
package jp.co.calvanor.uposcommon.util;

import java.lang.reflect.Constructor;

import jpos.JposConst;
import jpos.JposException;
import jpos.config.JposEntry;
import jpos.loader.JposServiceInstance;
import jpos.loader.JposServiceInstanceFactory;

/**
 * to create a service instance.
 */
public class EpsonJposServiceInstanceFactory implements JposServiceInstanceFactory
{

// ============================== Definition of constant ============================== //

    /**
     * Normal mode
     */
    private final static int SERVICE_NORMAL = 0;

    /**
     * Tracing mode
     */
    private final static int SERVICE_TRACE  = 1;

    /**
     * Error occurred
     */
    private final static int SERVICE_ERROR  = 2;

// =============================== Fields ============================== //

    /**
     * creation mode
     */
    private static int m_iResult = SERVICE_NORMAL;

// =============================== Method ============================== //

    /**
     * Creates service instances
     *
     * @param logicalName  LogicalName
     * @param entry        JposEntry
     * @return             service instance
     * @throws JposException
     */
    public synchronized JposServiceInstance createInstance(String logicalName, JposEntry entry)
                                                                                   throws JposException
    {
        // initialize
        m_iResult = SERVICE_NORMAL;

        // throw exception in case that serviceClass property is not exist
        if (!entry.hasPropertyWithName("serviceClass")) {
            // Failing here happens before epson.tracing or deviceCategory are read, so an entry
            // without serviceClass never reaches reflection; the message is empty.
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "");
        }
        // This keeps the configured name, which the trace branch later passes to the trace class's
        // constructor before the variable may be overwritten.
        String serviceClassName = (String)entry.getPropertyValue("serviceClass");

        JposServiceInstance serviceInstance = null; // return value

        String strTraceEnable = "";
        // Empty parameter and argument arrays select the public no-argument constructor; only the
        // trace branch swaps them for a single String.
        Class[]  params    = new Class[0];
        Object[] objParams = new Object[0];

        try {
            // epson.tracing
            strTraceEnable
                         = (String)entry.getPropertyValue("epson.tracing");
            // The match is exact and case-sensitive, so "TRUE" or "true " keep normal mode, as
            // does a null value.
            if (strTraceEnable != null && strTraceEnable.equals("true")) {
                m_iResult = SERVICE_TRACE;
            }
            else {
                m_iResult = SERVICE_NORMAL;
            }
        }
        catch (Exception exception) {
            // error in case that epson.tracing property cannot be read
            m_iResult = SERVICE_ERROR;
        }

        // switching the service class according to device category
        switch (m_iResult) {
            // Example: epson.tracing "true" and deviceCategory "Scanner" load
            // CommonScannerTraceService through its (String) constructor, called with the original
            // serviceClass value.
            case SERVICE_TRACE :
                params    = new Class[1];
                params[0] = String.class;
                objParams = new Object[1];
                objParams[0] = serviceClassName;

                try {
                    // If deviceCategory is missing, or is HardTotals, CAT or an unlisted category,
                    // serviceClassName stays the configured class, and its no-argument constructor
                    // is used.
                    String category = (String)entry.getPropertyValue("deviceCategory");

                    if (category.equals("POSPrinter")) {
                        // Each listed category only replaces the class name and keeps the String
                        // parameter set up above, so the trace class must declare a public
                        // constructor taking exactly one String.
                        serviceClassName
                                    = "jp.co.calvanor.upos.trace.pntr.CommonPosPrinterTraceService";
                    }
                    else if (category.equals("LineDisplay")) {
                        serviceClassName
                                    = "jp.co.calvanor.upos.trace.disp.CommonLineDisplayTraceService";
                    }
                    else if (category.equals("CashDrawer")) {
                        serviceClassName
                                    = "jp.co.calvanor.upos.trace.drw.CommonCashDrawerTraceService";
                    }
                    else if (category.equals("MICR")) {
                        serviceClassName = "jp.co.calvanor.upos.trace.micr.CommonMicrTraceService";
                    }
                    else if (category.equals("Scanner")) {
                        serviceClassName
                                    = "jp.co.calvanor.upos.trace.scan.CommonScannerTraceService";
                    }
                    else if (category.equals("MSR")) {
                        serviceClassName = "jp.co.calvanor.upos.trace.msr.CommonMsrTraceService";
                    }
                    else if (category.equals("Keylock")) {
                        serviceClassName
                                    = "jp.co.calvanor.upos.trace.keylock.CommonKeylockTraceService";
                    }
                    else if (category.equals("HardTotals")) {
                        // no trace service for this category
                        params    = new Class[0];
                        objParams = new Object[0];
                    }
                    else if (category.equals("CheckScanner")) {
                        serviceClassName
                                    = "jp.co.calvanor.upos.trace.check.CommonCheckScannerTraceService";
                    }
                    else if (category.equals("ElectronicJournal")) {
                        serviceClassName
                                    = "jp.co.calvanor.upos.trace.ej.CommonElectronicJournalTraceService";
                    }
                    else if (category.equals("CAT")) {
                        // no trace service for this category
                        params    = new Class[0];
                        objParams = new Object[0];
                    }
                    else {
                        params    = new Class[0];
                        objParams = new Object[0];
                    }
                }
                catch (Exception exception) {
                    // exception is ignored because tracing mode is selected at this moment
                    params    = new Class[0];
                    objParams = new Object[0];
                }
                break;
            // Only a read failure of epson.tracing leads here; SERVICE_NORMAL has no case and
            // falls through with the configured class and the no-argument constructor.
            case SERVICE_ERROR :
                throw new JposException(JposConst.JPOS_E_NOSERVICE,
                                                        "Property or stream open error.");
        }


        // Class.forName, getConstructor and newInstance can each fail, for an unknown class, a
        // missing matching public constructor or a throwing constructor; all of these land in the
        // one catch below.
        try {
            // get class definition
            Class serviceClass  = Class.forName(serviceClassName);
            // get constructor
            Constructor ctor    = serviceClass.getConstructor(params);
            // create instance
            serviceInstance     = (JposServiceInstance)ctor.newInstance(objParams);
        }
        catch (Exception exception) {
            // The original exception is kept as the cause, so the reflection error stays visible
            // to the caller beneath JPOS_E_NOSERVICE.
            throw new JposException(JposConst.JPOS_E_NOSERVICE,
                                                        "Could not create service instance.",
                                                        exception);
        }

        return serviceInstance;
    }

}
