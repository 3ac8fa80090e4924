// Stand-in for the JavaPOS MSR device control: opens the MSR service of a logical name through the
// JavaPOS config loader (see ControlBase) and hands on the MSR members the project's host example
// calls: the decoding settings, data events, and the fields of the card last swiped. Written from
// the callers in this project, not from any published control.
package jpos;

import jpos.services.MSRService12;

public class MSR extends ControlBase {

    public MSR() {
        super(MSRService12.class);
    }

    private MSRService12 msr() throws JposException {
        return (MSRService12) service();
    }

    public void setDataEventEnabled(boolean dataEventEnabled) throws JposException {
        msr().setDataEventEnabled(dataEventEnabled);
    }

    public void setParseDecodeData(boolean parseDecodeData) throws JposException {
        msr().setParseDecodeData(parseDecodeData);
    }

    public void setTracksToRead(int tracksToRead) throws JposException {
        msr().setTracksToRead(tracksToRead);
    }

    public byte[] getTrack1Data() throws JposException {
        return msr().getTrack1Data();
    }

    public byte[] getTrack2Data() throws JposException {
        return msr().getTrack2Data();
    }

    public byte[] getTrack3Data() throws JposException {
        return msr().getTrack3Data();
    }

    public String getAccountNumber() throws JposException {
        return msr().getAccountNumber();
    }

    public String getExpirationDate() throws JposException {
        return msr().getExpirationDate();
    }

    public String getSurname() throws JposException {
        return msr().getSurname();
    }

    public String getFirstName() throws JposException {
        return msr().getFirstName();
    }

    public String getMiddleInitial() throws JposException {
        return msr().getMiddleInitial();
    }

    public String getTitle() throws JposException {
        return msr().getTitle();
    }

    public String getServiceCode() throws JposException {
        return msr().getServiceCode();
    }
}
