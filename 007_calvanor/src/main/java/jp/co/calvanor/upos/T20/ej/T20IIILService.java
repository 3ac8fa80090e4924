package jp.co.calvanor.upos.T20.ej;

/**
 * Differs from T88IVService only in descriptions and confirm-state station 9.
 */
public class T20IIILService extends T88IVService {

		public T20IIILService() {

			m_strDeviceServiceDescription = "TM-T20IIIL ElectronicJournal Service Driver, Copyright(c) Seiko Epson Corporation 2019";
			m_strPhysicalDeviceDescription = "EPSON TM-T20IIIL ElectronicJournal";

			m_iDevelopmentStart = 2019;
			m_aiConfirmStateStations    = new int[] {9};

		}

}
