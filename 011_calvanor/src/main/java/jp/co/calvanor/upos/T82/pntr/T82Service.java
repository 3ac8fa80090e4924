/*
 * Prints exactly as T88IVService does. The constructor lets the parent initialise first and only
 * afterwards replaces the descriptions and m_iDevelopmentStart.
 */
package jp.co.calvanor.upos.T82.pntr;

/**
 * Printer service for the TM-T82, the printer class the T82 journal service (ej.T82Service) names.
 * It prints as the T88IV service of the same package; only its descriptions are the model's.
 */
public class T82Service extends T88IVService
{
	public T82Service()
	{
		super();

		m_strDeviceServiceDescription 	= "TM-T82 Printer JavaPOS Service Driver";
		m_strPhysicalDeviceDescription	= "TM-T82 Printer";
		m_iDevelopmentStart = 2011;
	}
}
