/*
 * Reuses T88IVService printing unchanged. The constructor runs the parent setup first, then
 * overwrites both description strings and m_iDevelopmentStart.
 */
package jp.co.calvanor.upos.T100.pntr;

/**
 * Printer service for the TM-T100, the printer class the T100 journal service (ej.T100Service) names.
 * It prints as the T88IV service of the same package; only its descriptions are the model's.
 */
public class T100Service extends T88IVService
{
	public T100Service()
	{
		super();

		m_strDeviceServiceDescription 	= "TM-T100 Printer JavaPOS Service Driver";
		m_strPhysicalDeviceDescription	= "TM-T100 Printer";
		m_iDevelopmentStart = 2019;
	}
}
