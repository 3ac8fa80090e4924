/*
 * Electronic-journal service that takes all of its behaviour from T88IVService and changes only
 * the identity values set in its constructor; T82XService, T83IIIService and T82M42CService extend
 * it and overwrite the same fields in turn.
 */
package jp.co.calvanor.upos.T82.ej;

import jp.co.calvanor.upos.ej.UPOSElectronicJournalConst;

public class T82Service extends T88IVService
                        implements UPOSElectronicJournalConst
{
    //------------------------------------------------------------------------------------------
	//  Data Members
	//------------------------------------------------------------------------------------------
    protected String		            m_strCompatibleDeviceName   = "";
    
    //------------------------------------------------------------------------------------------
	//  Constructor / Destructor Member
	//------------------------------------------------------------------------------------------
    public T82Service()
    {
        // The T88IVService constructor has already filled these fields; this body replaces its
        // description text and development year.
        m_strDeviceServiceDescription	= "TM-T82 ElectronicJournal Service Driver, " +
                                          "Copyright(c) Example Corporation 2011";
        m_strPhysicalDeviceDescription	= "EPSON TM-T82 ElectronicJournal";
        m_iDevelopmentStart             = 2011;
        m_aiConfirmStateStations        = new int[]{9};        
    }
}
