/*
 * Abstract base for a printer family that sets command tables, a receipt width of 7600, color 1
 * and status masks. It reads printer functions through divided queries.
 */
package jp.co.calvanor.upos.core.v1_13_0002.pntr.init;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.init.AbstractPrinterInitialization;

import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposException;

public abstract class U210_Initialization extends AbstractPrinterInitialization {

	@Override
	protected void initializeObject(int executeNumber) {
		m_abyGSISupportFunction           = new byte[]{0x01, 0x02, 0x03, 'A', 'B', 'C', 'D', 'E'};

		m_iReceiptPaperSize               = 7600;
		m_iColorSetting                   = 1;

		m_abyASBCommand                   = new byte[]{0x1D, 0x61, (byte)0xFF};
		// The first DLE EOT entry is an empty array ahead of the four numbered ones.
		m_abyDLEEOTSupportFunction        = new byte[][]{{}, {0x01}, {0x02}, {0x03}, {0x04}};
		m_abySettingCommand               = new byte[][]{{0x1B, 0x63, 0x34, 0x00, 0x1B, 0x63, 0x34, 0x00}};
	}
	
	//***************************************************************************************
	//	メモリスイッチ設定値の設定
	//***************************************************************************************
	protected void setMemorySwitchSetting(int desideID) {
		
		// The argument is ignored and the preset is always 0.
		m_iDefaultMemSwitch = 0;
		
	}
	
	public void checkDetailInformation ( boolean status ) {
		
		super.checkDetailInformation(status);
		
		//詳細情報を取得する場合は、GS Iの問い合わせ対象を拡張する
		if (status) {
			// Detailed mode queries 'A' to 'E' as initializeObject does; otherwise only 'E'
			// follows the three numeric entries.
			m_abyGSISupportFunction = new byte[]{0x01, 0x02, 0x03, 'A', 'B', 'C', 'D', 'E'};
		} else {
			m_abyGSISupportFunction = new byte[]{0x01, 0x02, 0x03, 'E'};
		}
		
	}
	
	//==========================================================================
	//	プリンタ機能取得処理
	//	[解　説]
	//		プリンタ機能を分割して取得する。
	//==========================================================================
	@Override
	protected void checkPrinterFunction() throws JposException {
		// Replaces the parent's function query with its divided variant.
		super.checkPrinterFunctionDivided();			//各 情報の取得
	}
	
	protected void initializeASBInformation() {
		try {
			// Unlike T90_Initialization, no cover or feed-button masks are set, and a thrown
			// IllegalParameterException stops the remaining setters.
			super.initializeASBInformation();
			m_PrinterStateCapStruct.setASB_Offline(134217728);
			m_PrinterStateCapStruct.setASB_PaperFeed(1073741824);
			m_PrinterStateCapStruct.setASB_WaitOnline(65536);
			m_PrinterStateCapStruct.setASB_Mechanical(262144);
			m_PrinterStateCapStruct.setASB_Autocutter(524288);
			m_PrinterStateCapStruct.setASB_UnRecoverable(2097152);
			m_PrinterStateCapStruct.setASB_Automatically(4194304);
			m_PrinterStateCapStruct.setASB_RecNearEnd(512);
			m_PrinterStateCapStruct.setASB_RecEnd(2048);
		} catch (IllegalParameterException e) {
			//例外は無視する
		}
	}

}
