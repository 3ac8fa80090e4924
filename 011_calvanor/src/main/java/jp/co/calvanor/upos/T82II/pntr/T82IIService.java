/*
 * All printing comes from T88IVService. Because super() runs first, the description strings and
 * m_iDevelopmentStart assigned here override whatever the parent set.
 */
package jp.co.calvanor.upos.T82II.pntr;

/**
 * Printer service for the TM-T82II, the printer class the T82II journal service (ej.T82IIService) names.
 * It prints as the T88IV service of the same package; only its descriptions are the model's.
 */
public class T82IIService extends T88IVService
{
	public T82IIService()
	{
		super();

		m_strDeviceServiceDescription 	= "TM-T82II Printer JavaPOS Service Driver";
		m_strPhysicalDeviceDescription	= "TM-T82II Printer";
		m_iDevelopmentStart = 2012;
	}
}
