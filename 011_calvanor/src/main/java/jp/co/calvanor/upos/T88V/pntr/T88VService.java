/*
 * Inherits every printing path from T88IVService. The constructor calls the parent, then replaces
 * the two descriptions and m_iDevelopmentStart with this model's values.
 */
package jp.co.calvanor.upos.T88V.pntr;

/**
 * Printer service for the TM-T88V, the printer class the T88V journal service (ej.T88VService) names.
 * It prints as the T88IV service of the same package; only its descriptions are the model's.
 */
public class T88VService extends T88IVService
{
	public T88VService()
	{
		super();

		m_strDeviceServiceDescription 	= "TM-T88V Printer JavaPOS Service Driver";
		m_strPhysicalDeviceDescription	= "TM-T88V Printer";
		m_iDevelopmentStart = 2009;
	}
}
