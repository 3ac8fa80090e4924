/*
 * Configures the electronic-journal service for a 42-column mode by keeping all of T82Service's
 * behaviour and replacing only the description strings, the development-start year and the station
 * array that the parent constructors assign.
 */
package jp.co.calvanor.upos.T82.ej;

public class T82M42CService extends T82Service
{
    //------------------------------------------------------------------------------------------
    //  Data Members
    //------------------------------------------------------------------------------------------
    protected String		    m_strCompatibleDeviceName   = "";
    
    //------------------------------------------------------------------------------------------
    //  Constructor / Destructor Member
    //------------------------------------------------------------------------------------------
    public T82M42CService()
    {
        m_strDeviceServiceDescription	= "TM-T82 ElectronicJournal 42 Column Mode Service Driver, " +
                                          "Copyright(c) Example Corporation 2011";
        m_strPhysicalDeviceDescription	= "EPSON TM-T82 ElectronicJournal 42 Column Mode";
        m_iDevelopmentStart             = 2011;
        // Parent constructors run before this body, so these assignments are the final values; the
        // station array becomes a new one-element array holding 9.
        m_aiConfirmStateStations        = new int[]{9};                 // Station Name
    }
}
