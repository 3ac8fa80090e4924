package jp.co.calvanor.upos.T20.ej;

/**
 * Same as T88IVService apart from descriptions and the single confirm-state station 9.
 */
public class T20M42CService extends T88IVService {
		protected String m_strCompatibleDeviceName="";

		public T20M42CService() {

			m_strDeviceServiceDescription = "TM-T20 ElectronicJournal 42 Column Mode Service Driver, Copyright(c) Seiko Epson Corporation 2010";
			m_strPhysicalDeviceDescription = "EPSON TM-T20 ElectronicJournal 42 Column Mode";

			m_iDevelopmentStart = 2010;
			m_aiConfirmStateStations    = new int[] {9};

		}

}
