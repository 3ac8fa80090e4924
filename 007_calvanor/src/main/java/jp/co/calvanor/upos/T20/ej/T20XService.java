/*
 * Electronic journal service that inherits T88IVService, replacing only the description strings,
 * start year and confirm-state stations.
 */
package jp.co.calvanor.upos.T20.ej;

public class T20XService extends T88IVService {

		public T20XService() {

			m_strDeviceServiceDescription = "TM-T20X ElectronicJournal Service Driver, Copyright(c) Seiko Epson Corporation 2019";
			m_strPhysicalDeviceDescription = "EPSON TM-T20X ElectronicJournal";

			m_iDevelopmentStart = 2019;
			m_aiConfirmStateStations    = new int[] {9};

		}

}
