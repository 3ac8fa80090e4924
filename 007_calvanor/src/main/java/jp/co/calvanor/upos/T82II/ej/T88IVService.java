/*
 * Base electronic journal service for this package: it inherits its behavior from CommonEJService
 * and only sets the description strings, development start year and a confirm-state station array
 * holding the single value 9, which each shown subclass sets again in its own constructor.
 */
package jp.co.calvanor.upos.T82II.ej;

import jp.co.calvanor.upos.core.v1_14_0001.ej.CommonEJService;
import jp.co.calvanor.upos.ej.UPOSElectronicJournalConst;

public class T88IVService extends CommonEJService implements UPOSElectronicJournalConst {

	/**
	 *	コンストラクタ
	 */
	public T88IVService(){
		m_strDeviceServiceDescription	= 
			"TM-T88IV ElectronicJournal Service Driver, Copyright(c) Seiko Epson Corporation 2007-2008";
		m_strPhysicalDeviceDescription	= 
			"EPSON TM-T88IV ElectronicJournal";
		m_iDevelopmentStart				= 2007;

		m_aiConfirmStateStations = new int[] {
				9,
		};
	}

}
