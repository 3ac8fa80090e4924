/*
 * Fills in the description strings, development start year and station list that the inherited
 * CommonEJService reports. Nothing else is overridden, and the station list holds the single entry
 * 9.
 */
package jp.co.calvanor.upos.T88VII.ej;

import jp.co.calvanor.upos.core.v1_14_0001T1.ej.CommonEJService;
import jp.co.calvanor.upos.ej.UPOSElectronicJournalConst;

/**
 * T88VII の Electronic Journal Service クラス。
 */
public class T88VIIService extends CommonEJService implements UPOSElectronicJournalConst{
	/**
	 * このサービスで使用可能なデバイス名を定義する。
	 */
	protected String m_strCompatibleDeviceName = "";	// compatible device
	
	/**
	 * コンストラクタ。
	 */
	public T88VIIService() {
		m_strDeviceServiceDescription = "TM-T88VII_MltFont ElectronicJournal Service Driver, Copyright(c) Sample Devices Ltd. 2021";
		m_strPhysicalDeviceDescription = "SAMPLE TM-T88VII_MltFont ElectronicJournal";
		m_iDevelopmentStart = 2021; // Development start year
		m_aiConfirmStateStations = new int [] {9};
	}
}
