/*
 * Model-specific service that adds only description strings, a development start year and a
 * one-element confirm-state station array on top of CommonEJService.
 */
package jp.co.calvanor.upos.ej;

public class H6000IIIService extends CommonEJService implements UPOSElectronicJournalConst
{
    public H6000IIIService()
    {
    	super();
    	
        m_strDeviceServiceDescription				= "TM-H6000III ElectronicJournal Service Driver, Copyright(c) Example Corporation 2007-2008";
        m_strPhysicalDeviceDescription	    		= "Example TM-H6000III ElectronicJournal";
        m_iDevelopmentStart							= 2007;
        
        m_aiConfirmStateStations = new int[]{9};
    }
}
