// Stand-in for the JavaPOS Scanner device control: opens the scanner service of a logical name
// through the JavaPOS config loader (see ControlBase) and hands on the scanner members the
// project's host example calls: data events and the label last scanned. Written from the callers
// in this project, not from any published control.
package jpos;

import jpos.services.ScannerService12;

public class Scanner extends ControlBase {

    public Scanner() {
        super(ScannerService12.class);
    }

    private ScannerService12 scanner() throws JposException {
        return (ScannerService12) service();
    }

    public void setDataEventEnabled(boolean dataEventEnabled) throws JposException {
        scanner().setDataEventEnabled(dataEventEnabled);
    }

    public void setDecodeData(boolean decodeData) throws JposException {
        scanner().setDecodeData(decodeData);
    }

    public byte[] getScanData() throws JposException {
        return scanner().getScanData();
    }

    public byte[] getScanDataLabel() throws JposException {
        return scanner().getScanDataLabel();
    }

    public int getScanDataType() throws JposException {
        return scanner().getScanDataType();
    }
}
