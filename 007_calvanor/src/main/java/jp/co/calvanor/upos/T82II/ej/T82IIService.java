/*
 * Electronic journal service layered on T88IVService: its constructor runs after the parent's and
 * overwrites the description strings, development start year and confirm-state stations. It also
 * declares a compatible-device-name field that starts as an empty string.
 */
package jp.co.calvanor.upos.T82II.ej;

import jp.co.calvanor.upos.ej.UPOSElectronicJournalConst;

public class T82IIService extends T88IVService implements UPOSElectronicJournalConst {
	
	/** 対応デバイス名									*/
	protected String m_strCompatibleDeviceName = "";
	
	/**
	 *	コンストラクタ
	 */
	public T82IIService(){
		m_strDeviceServiceDescription	= "TM-T82II ElectronicJournal Service Driver, Copyright(c) Seiko Epson Corporation 2012";
		m_strPhysicalDeviceDescription	= "EPSON TM-T82II ElectronicJournal";
		m_iDevelopmentStart				= 2012;

		m_aiConfirmStateStations = new int[] {
			9,
		};
	}
	
}
