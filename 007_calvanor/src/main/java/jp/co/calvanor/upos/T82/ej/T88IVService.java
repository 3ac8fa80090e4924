/*
 * Root of this package's electronic-journal services: behaviour comes from CommonEJService, and
 * this constructor sets only identity values, which each subclass constructor overwrites because
 * it runs after this one.
 */
package jp.co.calvanor.upos.T82.ej;

import jp.co.calvanor.upos.core.v1_14_0001.ej.CommonEJService;
import jp.co.calvanor.upos.ej.UPOSElectronicJournalConst;

public class T88IVService extends CommonEJService
                            implements UPOSElectronicJournalConst
{
    //------------------------------------------------------------------------------------------
    //  Constructor / Destructor Member
    //------------------------------------------------------------------------------------------
    public T88IVService()
    {
        m_strDeviceServiceDescription	= "TM-T88IV ElectronicJournal Service Driver, " +
                                           "Copyright(c) Example Corporation 2007-2008";
        m_strPhysicalDeviceDescription	= "EPSON TM-T88IV ElectronicJournal";
        m_iDevelopmentStart             = 2007;
        // Every electronic-journal service in this package assigns a fresh one-element array
        // containing 9 here.
        m_aiConfirmStateStations        = new int[]{9};                 // Station Name
    }
}
