/*
 * Calls the base constructor first, then sets description strings, a start year and the
 * confirm-state station array, as the other model service does.
 */
package jp.co.calvanor.upos.ej;

public class T88IVService extends CommonEJService implements UPOSElectronicJournalConst
{
    public T88IVService()
    {
    	super();
        m_strDeviceServiceDescription				= "TM-T88IV ElectronicJournal Service Driver, Copyright(c) Example Corporation 2007-2008";
        m_strPhysicalDeviceDescription	    		= "Example TM-T88IV ElectronicJournal";
        m_iDevelopmentStart							= 2007;
        m_aiConfirmStateStations = new int[]{9};
    }
}
