// Stand-in for the JavaPOS POSPrinter device control: opens the printer service of a logical name
// through the JavaPOS config loader (see ControlBase) and hands on the printer methods the
// project's host example and tests call. The printer services cast their event source to this
// type. Written from the callers in this project, not from any published control.
package jpos;

import jpos.services.POSPrinterService12;

public class POSPrinter extends ControlBase {

    public POSPrinter() {
        super(POSPrinterService12.class);
    }

    private POSPrinterService12 printer() throws JposException {
        return (POSPrinterService12) service();
    }

    public void printNormal(int station, String data) throws JposException {
        printer().printNormal(station, data);
    }

    public void cutPaper(int percentage) throws JposException {
        printer().cutPaper(percentage);
    }

    // Slip station: insertion and removal of a form.

    public void beginInsertion(int timeout) throws JposException {
        printer().beginInsertion(timeout);
    }

    public void endInsertion() throws JposException {
        printer().endInsertion();
    }

    public void beginRemoval(int timeout) throws JposException {
        printer().beginRemoval(timeout);
    }

    public void endRemoval() throws JposException {
        printer().endRemoval();
    }
}
