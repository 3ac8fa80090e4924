/*
 * Sets up the liner-free printer model. initializeObject fills the command byte arrays,
 * supported-function lists and memory switch defaults, and it picks the offline response commands
 * by port type. initializeCommon then reads device information, resets the printer, reads status,
 * runs the model checks and reads status again. Paper width comes from the reply to customize
 * value 117 or from a configured setting. checkMemorySwitch turns that width and switch row 5 into
 * a column mode, which is exposed under ID 14.
 */
package jp.co.calvanor.upos.L90LinerFree.pntr.init;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.AbstractPrinterInitialization;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;

import jpos.JposConst;
import jpos.JposException;

/**
 * ライナーレス機プリンタ用機種固有実装<br>
 * 初期化部
 */
public class L90LinerFree_Initialization extends AbstractPrinterInitialization {

	// カラム数モード
	protected int m_iColumunMode = 0;

	/**
	 * 機種固有のオブジェクトを初期化する(オーバーライド)。
	 * @param iPortType ポートタイプ
	 */
	protected void initializeObject(int iPortType) {

		// 独自ファンクションの設定
		m_objDeviceInfo.addOtherFunction(524288);
		// 8192 and 16384 are added here so that the port type check below can remove them again
		// for some ports.
		m_objDeviceInfo.addOtherFunction(1048576);
		m_objDeviceInfo.addOtherFunction(2097152);
		m_objDeviceInfo.addOtherFunction(8192);
		m_objDeviceInfo.addOtherFunction(16384);
		m_objDeviceInfo.addOtherFunction(4194304);

		// The width starts at 0, which matches none of the widths checkMemorySwitch tests, until
		// the customize value reply or decidePrinterSetting sets it.
		m_objDeviceInfo.setDeviceRecPaperSize(0);
		m_objSetting.setColorSetting(1);

		// ASB関連の基本コマンド(GS a)
		m_abyASBCommand = new byte[] {0x1D, 'a', (byte)0xFF};

		// GS I n
		m_abyGSISupportFunction =
			new byte[]{1, 2, 3, 'E', 'p'};

		// DLE EOT n
		m_abyDLEEOTSupportFunction =
			new byte[][]{{1}, {2}, {3}, {4}};

		// TM.CustomValue.Get
		m_abyCustmizeValueCommand = new byte[] {
						(byte)0x1D, '(', 'E', 0x02, 0x00, 0x06, 0x00};

		// 117 is the only customize value listed, and it matches the one case handled in
		// analyzePrinterFunctionForCustmizeValue.
		m_abyCustmizeValueSupportFunction =
			new byte[]{117};

		// Get MemorySwitch
		m_abyGetMemSWCommand = new byte[] {
						(byte)0x1D, '(', 'E', 0x02, 0x00, 0x04, 0x00};
		m_abyMemSWSupportNo = new byte [] {1, 2, 6, 8};
		// 初期値
		m_abyMemorySwitch[0][7] = '1';
		// Default switch characters, indexed by row and then column; row 5 is the row
		// checkMemorySwitch reads from the device to choose the column mode.
		m_abyMemorySwitch[7][0] = '0';
		m_abyMemorySwitch[0][6] = '0';
		m_abyMemorySwitch[0][5] = '0';
		m_abyMemorySwitch[0][4] = '0';
		m_abyMemorySwitch[0][3] = '0';
		m_abyMemorySwitch[7][4] = '0';
		m_abyMemorySwitch[7][3] = '0';
		m_abyMemorySwitch[7][2] = '0';
		m_abyMemorySwitch[5][6] = '2';
		m_abyMemorySwitch[5][4] = '2';

		// GS ( L
		m_abyGetKeyCodeCommand = new byte[] {
						(byte)0x1D, '(', (byte)0x4C, 0x04, 0x00, '0', '@', 'K', 'C'};

		m_abySettingCommand = new byte[][]{{
						(byte)0x1D, 'P', (byte)0xCB, (byte)0xCB,
							0x1B, 'c', '3', 0x00,
							0x1B, 'c', '4', 0x00}};

		// Update the response of online/offline.
		if (iPortType == 1 ||
			iPortType == 3 ||
			iPortType == 5) {

			// Port types 1, 3 and 5 get this variant, which differs from the other branch only in
			// the last parameter byte of each of the three commands.
			m_abyOfflineResponseSetting =  new byte[] { (byte)0x1D, '(', 'H', 0x03, 0x00, '1', '0', 0x00,        // GS ( H pL pH "1" "0" fL fH
													    (byte)0x1D, '(', 'J', 0x02, 0x00,  0x01, 0x00,           // GS ( J pL pH, b, c
													    (byte)0x1D, '(', 'J', 0x02, 0x00,  0x02, 0x00 };         // GS ( J pL pH, b, c

			m_objDeviceInfo.removeOtherFunction(8192);
			m_objDeviceInfo.removeOtherFunction(16384);

		} else {
			m_abyOfflineResponseSetting =  new byte[] { (byte)0x1D, '(', 'H', 0x03, 0x00, '1', '0', 0x02,        // GS ( H pL pH "1" "0" fL fH
													    (byte)0x1D, '(', 'J', 0x02, 0x00, 0x01, 0x01,          // GS ( J pL pH, b, c
													    (byte)0x1D, '(', 'J', 0x02, 0x00, 0x02, 0x01};         // GS ( J pL pH, b, c

		}
	}

	/**
	 * 共通で必要な初期化処理
	 * @exception JposException プリンタ関連例外
	 */
	protected void initializeCommon() throws JposException {

		getDeviceInformation();
		resetPrinter();
		getPrinterStatus(false);

		// 機種固有設定
		checkDeviceIntegrity();
		checkPrinterFunction();
		checkPrinterSetting();
		updatePrinterSetting();
		// Runs last among the model steps, so a configured width other than -1 is written after
		// the check and update steps.
		decidePrinterSetting();

		// Set status to each configuration unit.
		getPrinterStatus(true);
	}

	/**
	 * メモリースイッチの既定値を設定する。
	 * @param iSetting 設定値
	 */
	protected void setMemorySwitchSetting(int iSetting) {
		m_objSetting.setDefaultMemSwitch(iSetting);
	}

	/**
	 * 詳細情報の確認有無に応じて GS I n の対応機能を設定する。
	 * @param bFlag 詳細情報を確認するか
	 */
	public void checkDetailInformation(boolean bFlag) {
		super.checkDetailInformation(bFlag);
		if (bFlag) {
			m_abyGSISupportFunction = new byte[]{2, 3, 'A', 'B', 'C', 'D', 'E', 'p'};
		} else {
			m_abyGSISupportFunction = new byte[]{2, 3, 'E', 'p'};
		}
	}

	/**
	 * プリンタの印刷紙幅を取得する.
	 * @return 印刷紙幅を返す.
	 */
	public int getReceiptPaperSize() {

		int iPaperSize = m_objDeviceInfo.getDeviceRecPaperSize();

		return iPaperSize;
	}

	/**
	 * 各設定値を設定する。<br>
	 * ColumunModeを設定する。
	 * @param iID system parameterのID
	 * @param objSetting 設定するオブジェクト
	 */
	public void setDeviceSetting(int iID, Object objSetting) {
		switch(iID) {
		case 14:
			// For ID 14, objSetting must be an Integer: another type throws ClassCastException and
			// null throws NullPointerException.
			m_iColumunMode = ((Integer)objSetting).intValue();
			break;
		default:
			super.setDeviceSetting(iID, objSetting);
		}
	}

	/**
	 * デバイスの各設定値を取得する。<br>
	 * ColumunModeを取得する。
	 * @param iID system parameterのID
	 * @return デバイスの設定値
	 */
	public Object getDeviceSetting(int iID) {
		Object objRet = null;
		switch(iID) {
		case 14:
			objRet = new Integer(m_iColumunMode);
			break;
		default:
			objRet = super.getDeviceSetting(iID);
		}
		return objRet;
	}

	/**
	 * プリンタ機種ごとの機種設定を行う。<br>
	 * 印刷紙幅を設定する。
	 * @exception JposException プリンタ関連例外
	 */
	protected void decidePrinterSetting() throws JposException {
		// -1 means no width is configured, and in that case the width taken from the device stays.
		if(m_objSetting.getReceiptPaperSize() != -1) {
			m_objDeviceInfo.setDeviceRecPaperSize(m_objSetting.getReceiptPaperSize());
		}
	}

	/**
	 * 機種固有の工場出荷時設定を確認する。<br>
	 * 本クラスでは工場出荷時設定を確認しないようにする。
	 * @exception JposException プリンタ関連例外
	 */
	protected void updateFactorySetting() throws JposException {
	}

	/**
	 * プリンタのメモリースイッチを確認する。<br>
	 * ColumunModeの設定を確認する。
	 * @exception JposException プリンタ関連例外
	 */
	protected void checkMemorySwitch() throws JposException {
		super.checkMemorySwitch();
		byte[][] abyCurrentMemorySwitch = m_objDeviceInfo.getMemorySwitch();

		// For 8000, '1' at [5][4] with '0' at [5][3] gives 6, '1' at [5][3] gives 5, and anything
		// else gives 2. For 5800 and 4000, [5][6] chooses 2 or 4 and 3 or 2. Any other width,
		// including the initial 0, leaves the mode as it was.
		if(getReceiptPaperSize() == 8000) {
			if(abyCurrentMemorySwitch[5][4] == '1' &&
			   abyCurrentMemorySwitch[5][3] == '0'){
				m_iColumunMode = 6;
			} else if (abyCurrentMemorySwitch[5][3] == '1') {
				m_iColumunMode = 5;
			} else {
				m_iColumunMode = 2;
			}
		} else if (getReceiptPaperSize() == 5800) {
			if(abyCurrentMemorySwitch[5][6] == '1') {
				m_iColumunMode = 2;
			} else {
				m_iColumunMode = 4;
			}
		} else if (getReceiptPaperSize() == 4000) {
			if(abyCurrentMemorySwitch[5][6] == '1') {
				m_iColumunMode = 3;
			} else {
				m_iColumunMode = 2;
			}
		}
	}

	/**
	 * プリンタの取得情報のうち、機種に依存する情報を設定する。
	 */
	protected void initializeASBInformation() {
        try {
        	// Each value is a single bit, for example 2048 is 2^11; if one setter throws, the
        	// setters after it are skipped.
        	m_PrinterStateCapStruct.setASB_Offline(134217728);
        	m_PrinterStateCapStruct.setASB_Cover(536870912);
        	m_PrinterStateCapStruct.setASB_PaperFeed(1073741824);
        	m_PrinterStateCapStruct.setASB_WaitOnline(65536);
        	m_PrinterStateCapStruct.setASB_FeedButton(131072);
        	m_PrinterStateCapStruct.setASB_Mechanical(262144);
        	m_PrinterStateCapStruct.setASB_Autocutter(524288);
        	m_PrinterStateCapStruct.setASB_UnRecoverable(2097152);
        	m_PrinterStateCapStruct.setASB_Automatically(4194304);
        	m_PrinterStateCapStruct.setASB_RecEnd(2048);

		} catch(IllegalParameterException ex) {
			// スルー
		}
	}

	/**
	 * ユーザ設定モードのプリンタ状態を解析する<br>
	 * 印刷紙幅の設定を保持する。
	 * @param iFunctionType ユーザ設定項番
	 * @param abyData ユーザ設定値
	 * @exception JposException プリンタ関連例外
	 */
	protected void analyzePrinterFunctionForCustmizeValue(int iFunctionType, byte[] abyData) throws JposException {
		try {
			switch(iFunctionType) {
			case 117:
				// Bytes 6 and 7 are read as ASCII digits: '8' '0' gives 8000, '5' '8' gives 5800,
				// '4' '0' gives 4000, and any other pair falls back to 8000.
				if(abyData[6] == 0x38 &&
				   abyData[7] == 0x30) {
					m_objDeviceInfo.setDeviceRecPaperSize(8000);
				} else
				 if(abyData[6] == 0x35 &&
				   abyData[7] == 0x38) {
				    m_objDeviceInfo.setDeviceRecPaperSize(5800);
				} else
				 if(abyData[6] == 0x34 &&
				   abyData[7] == 0x30) {
				    m_objDeviceInfo.setDeviceRecPaperSize(4000);
				} else {
					m_objDeviceInfo.setDeviceRecPaperSize(8000);
				}
				// デバイス情報テーブルを更新する
				GetPHInfomation.setDeviceInformation("TM.CustomValue.117", new Integer(abyData[6]), 1611071502, m_objPortControl);
				break;
			default:
				break;
			}
		} catch(Exception ex) {
			// Any exception, including data shorter than 8 bytes, is reported as JPOS_E_FAILURE
			// with the original exception kept as the cause.
			throw new JposException(JposConst.JPOS_E_FAILURE,
									0,
									"No response from the device.", ex);
		}
	}
}
