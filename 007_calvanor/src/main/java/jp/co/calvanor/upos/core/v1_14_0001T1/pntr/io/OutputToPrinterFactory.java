/*
 * Shares one BaseOutputToPrinter per port and counts its users. createInstance looks the port up
 * in a static table. If no entry exists, it loads the named class reflectively, creates the object
 * and stores it with a count of one; if an entry exists with the same class name, it increments
 * the count and returns the shared object. deleteInstance decrements the count and, at zero,
 * closes the object and removes the entry. Each successful createInstance needs one matching
 * deleteInstance.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io;

import java.util.HashMap;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;

public class OutputToPrinterFactory {
    /**
     * Keyed by the port object through its equals and hashCode, with one OutputToPrinterStruct per
     * port.
     */
    private static HashMap g_MapTable = new HashMap(0);

    /**
     * Instances are only made inside createInstance, because the inner struct class needs an
     * enclosing factory.
     */
    private OutputToPrinterFactory() {
    }

    private OutputToPrinterStruct getOutputStruct() {
        return new OutputToPrinterStruct(this);
    }

    /**
     * Returns null when the port is null, when loading or creating the class throws, including a
     * cast failure if the class is not a BaseOutputToPrinter, or when the port already holds an
     * object of another class.
     */
    public static BaseOutputToPrinter createInstance(BasePortControl port, String strClassName, String strClassAssem) {
        BaseOutputToPrinter objOutputToPrinter = null;
        OutputToPrinterStruct objOutputStruct = null;

        if (port == null) {
            // If port is null, illegal operation
            return null;
        }

        try {
            objOutputStruct = (OutputToPrinterStruct)g_MapTable.get(port);
        } catch (Exception ex) {
            objOutputStruct = null;
        }

        if (objOutputStruct == null) {
            // Create a new object
            try {
                // Needs a fully qualified class name and an accessible no-argument constructor;
                // any failure returns null before the table is touched.
                Class cls = Class.forName(strClassName);
                objOutputToPrinter = (BaseOutputToPrinter)cls.newInstance();
                objOutputStruct = new OutputToPrinterFactory().getOutputStruct();
                objOutputStruct.setObject(objOutputToPrinter);
                objOutputStruct.incrementOpenCounter();
            } catch (Exception ex) {
                return null;
            }

            // Put in the table
            g_MapTable.put(port, objOutputStruct);
        } else {

            objOutputToPrinter = objOutputStruct.getObject();

            // Compares the full class names. For example, if a port holds X and Y is requested,
            // null is returned and the count stays the same.
            if (!objOutputToPrinter.getClass().getName().equals(strClassName)) {
                // Object already exists, class illegal
                return null;
            }

            objOutputStruct.incrementOpenCounter();
        }

        return objOutputToPrinter;
    }

    /**
     * An unknown or null port is ignored. For example, after two createInstance calls for one
     * port, the first deleteInstance only lowers the count to one, and the second closes and
     * removes the object.
     */
    public static void deleteInstance(BasePortControl port) {
        BaseOutputToPrinter objOutputToPrinter = null;
        OutputToPrinterStruct objOutputStruct = null;

        if (port == null) {
            // If port is null, do nothing
            return;
        }

        try {
            objOutputStruct = (OutputToPrinterStruct)g_MapTable.get(port);
        } catch (Exception ex) {
            objOutputStruct = null;
        }

        if (objOutputStruct != null) {
            objOutputStruct.decrementOpenCounter();
            if (objOutputStruct.isOpenCounterEmpty()) {
                // Last user released it: close the object and drop it from the table
                objOutputToPrinter = objOutputStruct.getObject();
                // The object is closed before its entry is removed, so a later createInstance for
                // this port builds a fresh object.
                objOutputToPrinter.close();

                objOutputStruct.setObject(null);
                g_MapTable.remove(port);
            }
        }
    }

    /**
     * Pairs the shared printer output object with its open count.
     */
    private class OutputToPrinterStruct {
        private int m_iOpenCounter = 0;
        private BaseOutputToPrinter m_Object = null;
        private OutputToPrinterFactory enclosingInstance;
        
        public OutputToPrinterStruct(OutputToPrinterFactory enclosingInstance) {
            this.enclosingInstance = enclosingInstance;
        }
        
        public OutputToPrinterFactory getEnclosing_Instance() {
            return enclosingInstance;
        }

        public boolean isOpenCounterEmpty() {
            // True only at exactly zero, so an extra deleteInstance that drives the count negative
            // does not close the object.
            return ((m_iOpenCounter == 0) ? true : false);
        }

        public BaseOutputToPrinter getObject() {
            return m_Object;
        }

        public void setObject(BaseOutputToPrinter obj) {
            m_Object = obj;
        }

        public void incrementOpenCounter() {
            m_iOpenCounter++;
        }

        public void decrementOpenCounter() {
            m_iOpenCounter--;
        }
    }

}
