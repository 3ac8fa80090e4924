package jp.co.calvanor.upos.pntr.init;

import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposException;

/**
 * <p>
 * タイトル: [U230_Initialization]
 * </p>
 * <p>
 * 説明: [ 初期化機能を実現する為のクラス ]
 * </p>
 * 
 */

public class U230_Initialization extends AbstractPrinterInitialization {

	/**
	 * <p>
	 * Overrides of initializeObject
	 * </p>
	 * <p>
	 * &nbsp;
	 * </p>
	 * 
	 */
	protected void initializeObject(int iPortType) {

		// The parent initializeObject is not called; only these fields are set here.
		m_iDeviceRecPaperSize = 0;

		m_iColorSetting = 1;
		m_abyASBCommand = new byte[] { 0x1D, 0x61, (byte) 0xFF };

		m_abyGSISupportFunction = new byte[] { 0x01, 0x02, 0x03, 0x45 };

		m_abyDLEEOTSupportFunction = new byte[][] { { 0x01 }, { 0x02 }, { 0x03 },{ 0x04 } };

		m_abySettingCommand = new byte[][] { {0x1B, 0x63, 0x33, 0x00,  
											  0x1B, 0x63, 0x34, 0x00,
											} };

	}

	protected void setMemorySwitchSetting(int iSetting) {
			// iSetting is ignored; the default memory switch setting is always 0 for this class.
			m_iDefaultMemSwitch = 0;
	}
	/**
	 * <p>
	 * 説明: [ 詳細情報を設定する ]
	 * </p>
	 * <p>
	 * &nbsp;
	 * </p>
	 * [ 詳細情報を設定する。 ]
	 * 
	 * @param bUseMSR
	 */
	public void checkDetailInformation(boolean bUseMSR) {
		super.checkDetailInformation(bUseMSR);
		if (bUseMSR) {
			m_abyGSISupportFunction = new byte[] { 0x01, 0x02, 0x03, 0x41, 0x42, 0x43, 0x44, 0x45 };
		} else {
			m_abyGSISupportFunction = new byte[] { 0x01, 0x02, 0x03, 0x45 };
		}
	}

	/**
	 * <p>
	 * Overrides of checkPrinterFunction
	 * </p>
	 * <p>
	 * &nbsp;
	 * </p>
	 * 
	 * @throws JposException
	 */
	protected void checkPrinterFunction() throws JposException {

		// Uses the parent's divided check in place of the parent's checkPrinterFunction.
		super.checkPrinterFunctionDivided();
	}

	/**
	 * <p>
	 * Overrides of updateFactorySetting
	 * </p>
	 * <p>
	 * &nbsp;
	 * </p>
	 * 
	 * @throws JposException
	 */
	protected void updateFactorySetting() throws JposException {

	}

	/**
	 * <p>
	 * 説明: [ ASBイベントの関連情報を初期化する ]
	 * </p>
	 * <p>
	 * &nbsp;
	 * </p>
	 * [ ASBステータスがOffのときの各関連情報の初期化 ]
	 */
	protected void initializeASBInformation() {
		// The exception is swallowed, so a rejected value skips every setting after it.
		try {
			// 共通初期化
			super.initializeASBInformation();

			// オフライン復帰
			int iTemp8000000 = 0x1 << 27;
			m_PrinterStateCapStruct.setASB_Offline(iTemp8000000);

			// カバーオープンレポート
			int iTemp20000000 = 0x1 << 29;
			m_PrinterStateCapStruct.setASB_Cover(iTemp20000000);

			// 給紙部装着報告
			int iTemp40000000 = 0x1 << 30;
			m_PrinterStateCapStruct.setASB_PaperFeed(iTemp40000000);

			// 給紙完了レポート
			int iTemp10000 = 0x1 << 16;
			m_PrinterStateCapStruct.setASB_WaitOnline(iTemp10000);

			// 給紙ボタン ON
			int iTemp20000 = 0x1 << 17;
			m_PrinterStateCapStruct.setASB_FeedButton(iTemp20000);

			// カッターカバーオープンレポート
			int iTemp40000 = 0x1 << 18;
			m_PrinterStateCapStruct.setASB_Mechanical(iTemp40000);

			// カッターレポート
			int iTemp80000 = 0x1 << 19;
			m_PrinterStateCapStruct.setASB_Autocutter(iTemp80000);

			// 復帰不可能エラー
			int iTemp200000 = 0x1 << 21;
			m_PrinterStateCapStruct.setASB_UnRecoverable(iTemp200000);

			// 自動ステータスバックアップ
			int iTemp400000 = 0x1 << 22;
			m_PrinterStateCapStruct.setASB_Automatically(iTemp400000);

			// 紙ニヤーエンドレポート
			int iTemp200 = 0x1 << 9;
			// Near-end is 1 << 9 (0x200) and end 1 << 11 (0x800) here, not 0x100 and 0x400 as in
			// U675.
			m_PrinterStateCapStruct.setASB_RecNearEnd(iTemp200);

			// 紙エンドレポート
			int iTemp800 = 0x1 << 11;
			m_PrinterStateCapStruct.setASB_RecEnd(iTemp800);

		} catch (IllegalParameterException e) {
		}
	}
}
