package jp.co.calvanor.upos.T82II.ej;

/**
 * Electronic journal service for the TM-T82III in 42-column mode, built on T82IIService.
 */
public class T82IIIM42CService extends T82IIService {

	/**
	 *	コンストラクタ
	 */
	public T82IIIM42CService(){
		// These assignments run after the parent constructor and replace its description strings
		// and development year.
		m_strDeviceServiceDescription	= "TM-T82III ElectronicJournal 42 Column Mode Service Driver, Copyright(c) Seiko Epson Corporation 2019";
		m_strPhysicalDeviceDescription	= "EPSON TM-T82II ElectronicJournal 42 Column Mode";
		m_iDevelopmentStart				= 2019;

		// The confirm-state station list is again a single entry.
		m_aiConfirmStateStations = new int[] {
			9,
		};
	}
}
