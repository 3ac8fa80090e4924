/*
 * Electronic journal service for the TM-T88IV that keeps all behaviour of the common service and
 * only replaces, in its constructor, the inherited description strings, development start year and
 * station list.
 */
package jp.co.calvanor.upos.T88V.ej;

import jp.co.calvanor.upos.core.v1_14_0001.ej.CommonEJService;
import jp.co.calvanor.upos.ej.UPOSElectronicJournalConst;

/**
 * <p>
 * </p>
 * <p/>
 * <p>
 * TM-T88IV ElectronicJournal Service class
 * </p>
 */
public class T88IVService extends CommonEJService implements UPOSElectronicJournalConst {
    /*-------- Constructor ---------------------------------------------*/

    /**
     * Constructor.<br/>
     */
    public T88IVService() {
        // Runs first, so the assignments below take precedence over anything the base constructor
        // set.
        super();

        m_strDeviceServiceDescription = "TM-T88IV ElectronicJournal Service Driver, Copyright(c) Example Corporation 2007-2008";
        m_strPhysicalDeviceDescription = "EXAMPLE TM-T88IV ElectronicJournal";
        m_iDevelopmentStart = 2007;
        m_aiConfirmStateStations = new int[]{9};
    }
}
