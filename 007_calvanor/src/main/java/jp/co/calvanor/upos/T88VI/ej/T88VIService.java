/*
 * Electronic journal service built on CommonEJService. Its constructor only sets inherited fields:
 * the two description strings, the development start year and a one-entry station array holding 9.
 * All other behaviour comes from the parent.
 */
package jp.co.calvanor.upos.T88VI.ej;

import jp.co.calvanor.upos.core.v1_14_0001T1.ej.CommonEJService;
import jp.co.calvanor.upos.ej.UPOSElectronicJournalConst;

public class T88VIService extends CommonEJService implements UPOSElectronicJournalConst {
    /**<P>Name of the compatible device</P>*/
    protected String m_strCompatibleDeviceName = "";

    public T88VIService() {
        super();

        m_strDeviceServiceDescription = "TM-T88VI ElectronicJournal Service Driver, Copyright(c) Acme Devices 2016";
        m_strPhysicalDeviceDescription = "ACME TM-T88VI ElectronicJournal";
        m_iDevelopmentStart     = 2016;             // Development start year
        m_aiConfirmStateStations = new int[1];      // Initialize array of station confirming state
        m_aiConfirmStateStations[0] = 9;
    }
}
