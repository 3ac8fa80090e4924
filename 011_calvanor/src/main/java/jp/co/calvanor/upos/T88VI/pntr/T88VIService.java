/*
 * Reuses m50Service printing. The constructor lets the parent initialise first, then replaces the
 * descriptions and m_iDevelopmentStart with this model's values.
 */
package jp.co.calvanor.upos.T88VI.pntr;

import jp.co.calvanor.upos.m50.pntr.m50Service;

/**
 * Printer service for the TM-T88VI, the printer class the T88VI journal service (ej.T88VIService) names.
 * It prints as the m50 service (core v1_14_0001T1), as the T88VII services do; only its
 * descriptions are the model's, and its receipt output reaches the journal.
 */
public class T88VIService extends m50Service
{
	public T88VIService()
	{
		super();

		m_strDeviceServiceDescription 	= "TM-T88VI Printer JavaPOS Service Driver";
		m_strPhysicalDeviceDescription	= "TM-T88VI Printer";
		m_iDevelopmentStart = 2016;
		// Assigned after super(), so it wins over any value the parent constructor set for
		// m_bEJSupported.
		m_bEJSupported = true;
	}
}
