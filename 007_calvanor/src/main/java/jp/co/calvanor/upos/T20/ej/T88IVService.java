/*
 * Electronic journal service built on CommonEJService. Its constructor only sets the description
 * strings, the development start year and a single confirm-state station, 9.
 */
package jp.co.calvanor.upos.T20.ej;

import jp.co.calvanor.upos.core.v1_14_0001.ej.CommonEJService;
import jp.co.calvanor.upos.ej.UPOSElectronicJournalConst;


public class T88IVService extends CommonEJService implements UPOSElectronicJournalConst {

	public T88IVService(){

		m_strDeviceServiceDescription = "TM-T88IV ElectronicJournal Service Driver, Copyright(c) Seiko Epson Corporation 2007-2008";
		m_strPhysicalDeviceDescription = "EPSON TM-T88IV ElectronicJournal";
		m_iDevelopmentStart = 2007;
		m_aiConfirmStateStations = new int[]{9};

	}
	
}
