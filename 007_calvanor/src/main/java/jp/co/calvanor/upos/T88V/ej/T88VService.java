/*
 * Electronic journal service for the TM-T88V built on the TM-T88IV service. Its constructor runs
 * that chain first, then replaces the description strings and development start year, sets the
 * same one-element station list again, and adds a compatible device name that starts empty.
 */
package jp.co.calvanor.upos.T88V.ej;

import jp.co.calvanor.upos.ej.UPOSElectronicJournalConst;

/**
 * <p/>
 * <p/>
 * TM-T88V ElectronicJournal Service class
 * </p>
 */
public class T88VService extends T88IVService implements UPOSElectronicJournalConst {
    /**
     * Device name at compatible.
     */
    protected String m_strCompatibleDeviceName;

    /*-------- Constructor ---------------------------------------------*/

    /**
     * Constructor.<br/>
     */
    public T88VService() {
        super();

        // Starts as an empty string rather than null.
        m_strCompatibleDeviceName = "";

        // Overwrites the TM-T88IV values that the superclass constructor has just assigned.
        m_strDeviceServiceDescription = "TM-T88V ElectronicJournal Service Driver, Copyright(c) Example Corporation 2009";
        m_strPhysicalDeviceDescription = "EXAMPLE TM-T88V ElectronicJournal";
        m_iDevelopmentStart = 2009;
        m_aiConfirmStateStations = new int[]{9};
    }

}
