/*
 * Adds one XML setting to the inherited service setup: once the parent has read its own settings,
 * the AutoCutter entry is read into m_bXmlAutoCutter.
 */
package jp.co.calvanor.upos.P80.pntr;

import jp.co.calvanor.upos.P20.pntr.P20Service;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;

import jpos.JposException;

/**
 * P80 モデル用サービスの基底クラス。<br>
 * The P80 printer service shares the label printer logic of P20Service, the closest sibling
 * model; it adds the AutoCutter entry, which P80M42CService reports as CapRecPapercut.
 */
public class P80Service extends P20Service implements UPOSPOSPrinterConst {
	/** XML AutoCutter: the receipt has a paper cutter */
	protected boolean m_bXmlAutoCutter = false;

	/*********************************************************************************************************************************************
	* XMLの初期設定によるプロパティの初期化
	*********************************************************************************************************************************************/
	@Override
	protected void initializeServiceSetting() throws JposException {
		// Runs first, so if it throws, the flag is never read.
		super.initializeServiceSetting();

		try {
			// Any failure reading the entry is swallowed, and the flag keeps its value, which is
			// false unless set before.
			m_bXmlAutoCutter = m_objEntry.getBooleanValue("AutoCutter");
		} catch (Exception e) {
		}
	}
}
