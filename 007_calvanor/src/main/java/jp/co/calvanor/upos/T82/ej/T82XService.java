/*
 * Electronic-journal service that keeps all of T82Service's behaviour and, after the parent
 * constructors run, replaces only the description strings, the development-start year and the
 * confirm-state station array.
 */
package jp.co.calvanor.upos.T82.ej;

public class T82XService extends T82Service
{
    //------------------------------------------------------------------------------------------
    //  Constructor / Destructor Member
    //------------------------------------------------------------------------------------------
    public T82XService()
    {
        m_strDeviceServiceDescription	= "TM-T82X ElectronicJournal Service Driver, " +
                                          "Copyright(c) Example Corporation 2019";
        m_strPhysicalDeviceDescription	= "EPSON TM-T82X ElectronicJournal";
        m_iDevelopmentStart             = 2019;
        m_aiConfirmStateStations        = new int[]{9};
    }
}
