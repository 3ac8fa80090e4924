// Stand-in for the JavaPOS ElectronicJournal device control: opens the journal service of a logical
// name through the JavaPOS config loader (see ControlBase, which also passes the service's data,
// status update, output complete and error events to the listeners) and hands on the journal
// methods and properties that the project's host example and tests call. The electronic journal
// services cast their event source to this type. Written from the callers in this project, not
// from any published control.
package jpos;

import jpos.services.ElectronicJournalService110;

public class ElectronicJournal extends ControlBase {

    public ElectronicJournal() {
        super(ElectronicJournalService110.class);
    }

    private ElectronicJournalService110 journal() throws JposException {
        return (ElectronicJournalService110) service();
    }

    public void setAsyncMode(boolean asyncMode) throws JposException {
        journal().setAsyncMode(asyncMode);
    }

    public void setStation(int station) throws JposException {
        journal().setStation(station);
    }

    public void setStorageEnabled(boolean storageEnabled) throws JposException {
        journal().setStorageEnabled(storageEnabled);
    }

    public void setFlagWhenIdle(boolean flagWhenIdle) throws JposException {
        journal().setFlagWhenIdle(flagWhenIdle);
    }

    public void addMarker(String marker) throws JposException {
        journal().addMarker(marker);
    }

    public void queryContent(String fileName, String fromMarker, String toMarker) throws JposException {
        journal().queryContent(fileName, fromMarker, toMarker);
    }

    public void retrieveCurrentMarker(int markerType, String[] marker) throws JposException {
        journal().retrieveCurrentMarker(markerType, marker);
    }

    public void retrieveMarker(int markerType, int sessionNumber, int documentNumber, String[] marker)
            throws JposException {
        journal().retrieveMarker(markerType, sessionNumber, documentNumber, marker);
    }

    public void retrieveMarkerByDateTime(int markerType, String dateTime, String markerNumber, String[] marker)
            throws JposException {
        journal().retrieveMarkerByDateTime(markerType, dateTime, markerNumber, marker);
    }

    public void retrieveMarkersDateTime(String marker, String[] dateTime) throws JposException {
        journal().retrieveMarkersDateTime(marker, dateTime);
    }

    public void printContent(String fromMarker, String toMarker) throws JposException {
        journal().printContent(fromMarker, toMarker);
    }

    public void printContentFile(String fileName) throws JposException {
        journal().printContentFile(fileName);
    }

    public void eraseMedium() throws JposException {
        journal().eraseMedium();
    }

    public void initializeMedium(String mediumID) throws JposException {
        journal().initializeMedium(mediumID);
    }

    public void suspendPrintContent() throws JposException {
        journal().suspendPrintContent();
    }

    public void resumePrintContent() throws JposException {
        journal().resumePrintContent();
    }

    public void suspendQueryContent() throws JposException {
        journal().suspendQueryContent();
    }

    public void resumeQueryContent() throws JposException {
        journal().resumeQueryContent();
    }
}
