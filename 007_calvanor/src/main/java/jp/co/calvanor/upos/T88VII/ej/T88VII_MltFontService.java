package jp.co.calvanor.upos.T88VII.ej;

/**
 * T88VII_MltFont の Electronic Journal Service クラス。
 */
public class T88VII_MltFontService extends T88VIIService {
	/**
	 * このサービスで使用可能なデバイス名を定義する。
	 */
	protected String m_strCompatibleDeviceName = "";	// compatible device
	
	/**
	 * コンストラクタ。
	 */
	public T88VII_MltFontService() {
		// Overwrites the identical values the superclass constructor just set, so edits made only
		// there never reach this class.
		m_strDeviceServiceDescription = "TM-T88VII_MltFont ElectronicJournal Service Driver, Copyright(c) Sample Devices Ltd. 2021";
		m_strPhysicalDeviceDescription = "SAMPLE TM-T88VII_MltFont ElectronicJournal";
		m_iDevelopmentStart = 2021; // Development start year
		m_aiConfirmStateStations = new int [] {9};
	}
}
