/*
 * Constructor-only subclass of T82IIService that replaces the inherited description strings,
 * development start year and confirm-state station list with its own values.
 */
package jp.co.calvanor.upos.T82II.ej;

public class T82IIILService extends T82IIService {

	/**
	 *	コンストラクタ
	 */
	public T82IIILService(){
		m_strDeviceServiceDescription	= "TM-T82IIIL ElectronicJournal Service Driver, Copyright(c) Seiko Epson Corporation 2019";
		m_strPhysicalDeviceDescription	= "EPSON TM-T82IIIL ElectronicJournal";
		m_iDevelopmentStart				= 2019;

		m_aiConfirmStateStations = new int[] {
			9,
		};
	}
}
