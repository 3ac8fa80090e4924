/*
 * Takes all printing from m50Service. The constructor runs the parent first, then sets this
 * model's description strings and m_iDevelopmentStart.
 */
package jp.co.calvanor.upos.T88VII.pntr;

import jp.co.calvanor.upos.m50.pntr.m50Service;

/**
 * Printer service for the TM-T88VII, the printer class the T88VII journal service (ej.T88VIIService) names.
 * It prints as the m50 service (core v1_14_0001T1), as T88VII_MltFontService does; only its
 * descriptions are the model's, and its receipt output reaches the journal.
 */
public class T88VIIService extends m50Service
{
	public T88VIIService()
	{
		super();

		m_strDeviceServiceDescription 	= "TM-T88VII Printer JavaPOS Service Driver";
		m_strPhysicalDeviceDescription	= "TM-T88VII Printer";
		m_iDevelopmentStart = 2021;
		// Assigned after super(), so the journal flag stays true even if the parent constructor
		// set m_bEJSupported otherwise.
		m_bEJSupported = true;
	}
}
