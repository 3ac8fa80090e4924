// Stand-in for the JavaPOS POSPrinter device control: opens the printer service of a logical name
// through the JavaPOS config loader (see ControlBase) and hands on the printer methods the
// project's host example and tests call. The printer services cast their event source to this
// type. Written from the callers in this project, not from any published control.
package jpos;

import jpos.services.POSPrinterService12;
import jpos.services.POSPrinterService110;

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

    //--------------------------------------------------------------------------
    // Barcodes, bitmaps, page mode, rotation, transactions, output, status,
    // statistics and firmware, handed on to the service
    //--------------------------------------------------------------------------

    private POSPrinterService110 printer110() throws JposException {
        // Every member below casts the service to POSPrinterService110, so a service that
        // implements only an older interface gets a ClassCastException here, even for printBarCode
        // or getCoverOpen. The JavaPOS control instead calls its 1.2 members on any service. For a
        // member newer than the service's version, it throws a JposException with
        // JPOS_E_NOSERVICE.
        return (POSPrinterService110) service();
    }

    public void printBarCode(int station, String data, int symbology, int height, int width, int alignment,
            int textPosition) throws JposException {
        printer110().printBarCode(station, data, symbology, height, width, alignment, textPosition);
    }

    public void printBitmap(int station, String fileName, int width, int alignment) throws JposException {
        printer110().printBitmap(station, fileName, width, alignment);
    }

    public void setBitmap(int bitmapNumber, int station, String fileName, int width, int alignment)
            throws JposException {
        printer110().setBitmap(bitmapNumber, station, fileName, width, alignment);
    }

    public void printMemoryBitmap(int station, byte[] data, int type, int width, int alignment)
            throws JposException {
        printer110().printMemoryBitmap(station, data, type, width, alignment);
    }

    public String getPageModeArea() throws JposException {
        return printer110().getPageModeArea();
    }

    public void setPageModeStation(int station) throws JposException {
        printer110().setPageModeStation(station);
    }

    public void setPageModePrintArea(String area) throws JposException {
        printer110().setPageModePrintArea(area);
    }

    public void setPageModePrintDirection(int direction) throws JposException {
        printer110().setPageModePrintDirection(direction);
    }

    public void pageModePrint(int control) throws JposException {
        printer110().pageModePrint(control);
    }

    public void rotatePrint(int station, int rotation) throws JposException {
        printer110().rotatePrint(station, rotation);
    }

    public void transactionPrint(int station, int control) throws JposException {
        printer110().transactionPrint(station, control);
    }

    public void setAsyncMode(boolean asyncMode) throws JposException {
        printer110().setAsyncMode(asyncMode);
    }

    public int getOutputID() throws JposException {
        return printer110().getOutputID();
    }

    public void setPowerNotify(int powerNotify) throws JposException {
        printer110().setPowerNotify(powerNotify);
    }

    public boolean getCoverOpen() throws JposException {
        return printer110().getCoverOpen();
    }

    public boolean getRecNearEnd() throws JposException {
        return printer110().getRecNearEnd();
    }

    public boolean getRecEmpty() throws JposException {
        return printer110().getRecEmpty();
    }

    public void retrieveStatistics(String[] statisticsBuffer) throws JposException {
        printer110().retrieveStatistics(statisticsBuffer);
    }

    public void updateStatistics(String statisticsBuffer) throws JposException {
        printer110().updateStatistics(statisticsBuffer);
    }

    public void resetStatistics(String statisticsBuffer) throws JposException {
        printer110().resetStatistics(statisticsBuffer);
    }

    public void compareFirmwareVersion(String firmwareFileName, int[] result) throws JposException {
        printer110().compareFirmwareVersion(firmwareFileName, result);
    }

    public void updateFirmware(String firmwareFileName) throws JposException {
        printer110().updateFirmware(firmwareFileName);
    }
}
