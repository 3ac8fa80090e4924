// Stand-in for the JavaPOS MICR device control: opens the MICR service of a logical name through
// the JavaPOS config loader (see ControlBase) and hands on the check-reading methods and the
// decoded fields that the project's host example calls. Written from the callers in this project,
// not from any published control.
package jpos;

import jpos.services.MICRService12;

public class MICR extends ControlBase {

    public MICR() {
        super(MICRService12.class);
    }

    private MICRService12 micr() throws JposException {
        return (MICRService12) service();
    }

    public void setDataEventEnabled(boolean dataEventEnabled) throws JposException {
        micr().setDataEventEnabled(dataEventEnabled);
    }

    public void beginInsertion(int timeout) throws JposException {
        micr().beginInsertion(timeout);
    }

    public void endInsertion() throws JposException {
        micr().endInsertion();
    }

    public void beginRemoval(int timeout) throws JposException {
        micr().beginRemoval(timeout);
    }

    public void endRemoval() throws JposException {
        micr().endRemoval();
    }

    public String getRawData() throws JposException {
        return micr().getRawData();
    }

    public String getAccountNumber() throws JposException {
        return micr().getAccountNumber();
    }

    public String getBankNumber() throws JposException {
        return micr().getBankNumber();
    }

    public String getSerialNumber() throws JposException {
        return micr().getSerialNumber();
    }

    public String getAmount() throws JposException {
        return micr().getAmount();
    }

    public String getTransitNumber() throws JposException {
        return micr().getTransitNumber();
    }

    public String getEPC() throws JposException {
        return micr().getEPC();
    }

    public int getCheckType() throws JposException {
        return micr().getCheckType();
    }

    public int getCountryCode() throws JposException {
        return micr().getCountryCode();
    }
}
