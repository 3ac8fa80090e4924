/*
 * Electronic journal service that reuses T82IIService unchanged apart from its constructor, which
 * overwrites the description strings, start year and the one-entry confirm-state station array
 * after the parent constructors have run.
 */
package jp.co.calvanor.upos.T82II.ej;

import jp.co.calvanor.upos.ej.UPOSElectronicJournalConst;

public class T82IIIService extends T82IIService implements UPOSElectronicJournalConst {

	/**
	 *	コンストラクタ
	 */
	public T82IIIService(){
		m_strDeviceServiceDescription	= "TM-T82III ElectronicJournal Service Driver, Copyright(c) Seiko Epson Corporation 2019";
		m_strPhysicalDeviceDescription	= "EPSON TM-T82III ElectronicJournal";
		m_iDevelopmentStart				= 2019;

		m_aiConfirmStateStations = new int[] {
			9,
		};
	}
}
