/*
 * Initializes another printer model directly on AbstractPrinterInitialization. It presets command
 * tables, memory-switch values and status masks, and manages receipt paper width and color.
 * initializeObject fills the tables and chooses offline-response commands by execute number, and
 * analyzeLanguage may swap the initial setting command. checkUserSetting asks the printer for
 * paper size and color only while their device fields are 0 and Integer.MIN_VALUE.
 * createOtherUserSettingCommand emits a change where a request differs, and decidePrinterSetting
 * then adopts the requested values. Every device exchange runs under m_lockResponse.
 */
package jp.co.calvanor.upos.core.v1_13_0002.pntr.init;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.init.AbstractPrinterInitialization;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;

import jpos.JposConst;
import jpos.JposException;

public class T90_Initialization extends AbstractPrinterInitialization {

	protected long m_lTypeInfoB = 0x80000000;

	@Override
	protected void initializeObject(int executeNumber) {
		// Six feature bits are added to whatever the parent holds; 0x2000 and 0x4000 may be
		// cleared again below.
		m_iOtherFunction |= 0x80000;
		m_iOtherFunction |= 0x100000;
		m_iOtherFunction |= 0x200000;
		m_iOtherFunction |= 0x2000;
		m_iOtherFunction |= 0x4000;
		m_iOtherFunction |= 0x400000;

		// A paper size of 0 makes checkUserSetting read the real size from the printer.
		m_iDeviceRecPaperSize = 0;
		// Requests color 1 by default, so a printer reporting a different color receives a color
		// command.
		m_iColorSetting = 1;

		m_abyASBCommand                   = new byte[]{0x1D, 0x61, (byte)0xFF};
		m_abyGSISupportFunction           = new byte[]{0x01, 0x02, 0x03, 'E', 'p'};
		m_abyDLEEOTSupportFunction        = new byte[][]{{0x01}, {0x02}, {0x03}, {0x04}};

		m_abyGetMemSWCommand              = new byte[]{0x1D, 0x28, 0x45, 0x02, 0x00, 0x04, 0x00};

		//	対応するメモリスイッチ番号
		m_abyMemSWSupportNo        = new byte[]{0x01, 0x02, 0x08};
		//	個別のスイッチ値を設定
		m_abyMemorySwitch[0][7]    = 0x31;
		// Along with the line above, single positions in rows 0 and 7 are preset to the characters
		// '1' (0x31) or '0' (0x30); other positions keep the parent's values.
		m_abyMemorySwitch[7][0]    = 0x30;
		m_abyMemorySwitch[0][6]    = 0x30;
		m_abyMemorySwitch[0][5]    = 0x30;
		m_abyMemorySwitch[0][4]    = 0x30;
		m_abyMemorySwitch[0][3]    = 0x30;
		m_abyMemorySwitch[7][5]    = 0x30;
		m_abyMemorySwitch[7][3]    = 0x30;
		m_abyMemorySwitch[7][1]    = 0x30;

		m_abyGetKeyCodeCommand            = new byte[]{
				0x1D, 0x28, 0x4C, 0x04, 0x00, 0x30, 0x40, 0x4B, 0x43 };

		//	初期設定コマンド(GS P, ESC c 3, ESC c 4)
		m_abySettingCommand               = new byte[][]
				{{0x1D, (byte)0x50, (byte)0xB4, (byte)0xB4,
						0x1B, 0x63, 0x33, 0x00,
						0x1B, 0x63, 0x34, 0x00}};
		//	実行種別によってレスポンス設定(GS ( H, GS ( J)を切り替える
		if ( executeNumber == 1
				|| executeNumber == 3
				|| executeNumber == 5) {
			// Execute numbers 1, 3 and 5 use the GS ( H / GS ( J variant whose parameters end in
			// 0x00 and drop the 0x2000 and 0x4000 bits set above. Every other number keeps those
			// bits and uses the 0x01 variant.
			m_abyOfflineResponseSetting       = new byte[]{0x1D,0x28,0x48,0x03,0x00,0x31,0x30,0x00,0x1D,0x28,0x4A,0x02,0x00,0x01,0x00,0x1D,0x28,0x4A,0x02,0x00,0x02,0x00};
			m_iOtherFunction &= ~0x2000;
			m_iOtherFunction &= ~0x4000;
		}
		else {
			m_abyOfflineResponseSetting       = new byte[]{0x1D,0x28,0x48,0x03,0x00,0x31,0x30,0x01,0x1D,0x28,0x4A,0x02,0x00,0x01,0x01,0x1D,0x28,0x4A,0x02,0x00,0x02,0x01};
		}

	}

	/**
	 * メモリスイッチの既定設定を保持する。
	 */
	protected void setMemorySwitchSetting(int deviceID) {
		// Stored unchanged; createMemorySwitchCommand treats 1 as the request to load full preset
		// rows.
		m_iDefaultMemSwitch = deviceID;
	}

	public void checkDetailInformation ( boolean status ) {

		super.checkDetailInformation(status);

		//詳細情報を取得する場合は、GS Iの問い合わせ対象を拡張する
		if (status) {
			// Detailed mode adds 'A' to 'D'; otherwise the five-entry default from
			// initializeObject is restored.
			m_abyGSISupportFunction = new byte[]{0x01, 0x02, 0x03, 'A', 'B', 'C', 'D', 'E', 'p'};
		} else {
			m_abyGSISupportFunction = new byte[]{0x01, 0x02, 0x03, 'E', 'p'};
		}

	}

	@Override
	protected void analyzeLanguage (String Language) {
		// The parent sets m_iDeviceLanguageType first. Only type 2 replaces both GS P values 0xB4
		// with 0xCB, and other types keep the table from initializeObject.
		super.analyzeLanguage(Language);

		//言語設定により、初期設定コマンドを切り替える
		if ( m_iDeviceLanguageType == 2 ) {
			m_abySettingCommand               = new byte[][]
					{{0x1D, (byte)0x50, (byte)0xCB, (byte)0xCB,
							0x1B, 0x63, 0x33, 0x00,
							0x1B, 0x63, 0x34, 0x00}};
		}
	}

	//***************************************************************************************
	//	ユーザー設定チェック
	//***************************************************************************************
	protected void checkUserSetting() throws JposException {

		//-----------------------------------------
		//	プリンタ機能の取得
		//-----------------------------------------
		super.checkPrinterFunction();

		// One template serves both queries: byte 6 is set to 0x03 for paper size, then overwritten
		// with 0x74 for color.
		byte[]  abyCommand = new byte[]{0x1D, 0x28, 0x45, 0x02, 0x00, 0x06, 0x00};

		//---------------------------
		//	用紙サイズ設定
		//---------------------------
		if (m_iDeviceRecPaperSize == 0) {

			synchronized (m_lockResponse) {
				abyCommand[6] = 0x03;
				try {
					//待ち受け復帰前の事前処理
					setWaitResponceMode(7);
					//コマンド送信
					outputData( abyCommand, true );
					//*****レスポンス待ち受け*****
					waitResponse(7, m_lTimeout);
				}catch (JposException e) {
					//待ち受け復帰後の事後処理
					resetWaitResponceMode();
					throw e;
				}

				//==========================================================================
				//	レスポンスチェック
				//==========================================================================
				if (m_abyResponseData == null || m_abyResponseData.length < 5) {
					//	例外スロー
					throw new JposException(
							JposConst.JPOS_E_TIMEOUT,
							0,
							"Could not complete processing within the given amount of time.");
				}

				//========================================
				//	用紙サイズ
				//========================================
				switch (m_abyResponseData[4]) {
				// A reply shorter than five bytes has already failed as a timeout. Byte 4 of 0x32
				// gives 5800 and 0x33 gives 6000, while 0x36 or any unknown byte gives 8000.
				case 0x32:	//58mm
					m_iDeviceRecPaperSize = 5800;
					break;
				case 0x33:	//60mm
					m_iDeviceRecPaperSize = 6000;
					break;
				case 0x36:	//80mm
				default:
					m_iDeviceRecPaperSize = 8000;
					break;
				}
			}
		}

		//---------------------------
		//	カラー設定
		//---------------------------
		if (m_iDeviceColorSetting == Integer.MIN_VALUE) {

			// Queried only while the device color is Integer.MIN_VALUE.
			synchronized (m_lockResponse) {
				abyCommand[6] = 0x74;
				try {
					//待ち受け復帰前の事前処理
					setWaitResponceMode(7);
					//コマンド送信
					outputData( abyCommand, true );
					//*****レスポンス待ち受け*****
					waitResponse(7, m_lTimeout);
				}catch (JposException e) {
					//待ち受け復帰後の事後処理
					resetWaitResponceMode();
					throw e;
				}

				//==========================================================================
				//	レスポンスチェック
				//==========================================================================
				if (m_abyResponseData == null) {
					//	例外スロー
					throw new JposException(
							JposConst.JPOS_E_TIMEOUT,
							0,
							"Could not complete processing within the given amount of time.");
				}

				// Result is 1, or 3 when response byte 6 is 0x32.
				m_iDeviceColorSetting = 1;
				if (m_abyResponseData[6] == 0x32) {
					m_iDeviceColorSetting |= 2;
				}
			}
		}

	}

	//***************************************************************************************
	//	カスタムID照会
	//***************************************************************************************
	protected void checkEPSONDevice() throws JposException{

		byte[]  abyCommand = new byte[]{0x1D, 0x49, 0x04};

		//-----------------------------------------
		//	照会済みの場合は何もしない
		//-----------------------------------------
		if(m_iCustomID != Integer.MIN_VALUE ){
			// Any value other than Integer.MIN_VALUE means the ID was already read, so the device
			// is not asked again.
			return;
		}

		synchronized(m_lockResponse){
			try {
				//待ち受け復帰前の事前処理
				setWaitResponceMode(5);
				//コマンド送信
				outputData( abyCommand, true );
				//*****レスポンス待ち受け*****
				waitResponse(5, m_lTimeout);
			}catch (JposException e){
				//待ち受け復帰後の事後処理
				resetWaitResponceMode();
				throw e;
			}

			//==========================================================================
			//	レスポンスチェック
			//==========================================================================
			if (m_abyResponseData == null) {
				//	例外スロー
				throw new JposException(
						JposConst.JPOS_E_FAILURE,
						0,
						"No response from the device.");
			}

			//レスポンスのカスタムIDを比較
			if(m_abyResponseData[0] != 0x00){
				// カスタムID不一致
				throw new JposException(
						JposConst.JPOS_E_ILLEGAL,
						1001,
						"The port name is illegal. or couldn't be connected to the device.");
			}

			// Only a first byte of 0x00 gets here, so m_iCustomID becomes 0 and later calls return
			// early; a nonzero byte was rejected with code 1001.
			m_iCustomID = m_abyResponseData[0] & 0xFF;

			// Reports success to the port handler with the same four-byte value and key used after
			// a successful check in T88IV_Initialization.
			GetPHInfomation.setDeviceInformation(
					"",
					new byte[] { 0x00, 0x00, 0x00, 0x00 },
					1610874882,
					m_objPortControl);
		}
	}

	//***************************************************************************************
	//	工場出荷設定の更新(本機種では何もしない)
	//***************************************************************************************
	protected void updateFactorySetting() throws JposException {
		// Overrides the parent so no factory-setting update is sent for this model.
		return;
	}

	//***************************************************************************************
	//	メモリスイッチ設定コマンド作成
	//***************************************************************************************
	protected byte[] createMemorySwitchCommand() throws JposException {

		// Preset 1 overwrites rows 0, 1 and 7 completely, including the single positions set in
		// initializeObject, before the parent builds the command.
		if(m_iDefaultMemSwitch == 1){
			m_abyMemorySwitch[0] = new byte[]{0x30, 0x30, 0x32, 0x30, 0x30, 0x30, 0x30, 0x30};
			m_abyMemorySwitch[1] = new byte[]{0x32, 0x32, 0x32, 0x32, 0x32, 0x32, 0x31, 0x31};
			m_abyMemorySwitch[7] = new byte[]{0x31, 0x30, 0x32, 0x30, 0x32, 0x30, 0x32, 0x32};
		}

		byte[] abyCommand = super.createMemorySwitchCommand();

		// With preset 1, an empty command from the parent is reported as unsupported; other
		// presets may return an empty array.
		if(m_iDefaultMemSwitch == 1 && abyCommand.length == 0){
			throw new JposException(
				JposConst.JPOS_E_FAILURE,
				0,
				"The setting is not supported.");
		}

		return abyCommand;
	}

	protected byte[] createOtherUserSettingCommand() throws JposException {
		
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		
		//-----------------------------------------
		//	その他設定
		//-----------------------------------------
		byte[] abyPaperSetting = new byte[]{};
		byte[] abyColorSetting = new byte[]{};
		
		//	その他
		if (m_iDeviceRecPaperSize != m_iReceiptPaperSize && m_iReceiptPaperSize != -1) {
			//用紙サイズ設定
			abyPaperSetting = new byte[]{0x1D, 0x28, 0x45, 0x04, 0x00, 0x05, 0x00, 0x00, 0x00};
			abyPaperSetting[6] = 0x03;
			// Sizes map back to the codes checkUserSetting reads: 5800 to 0x02, 6000 to 0x03, and
			// 8000 or any other value to 0x06. Example: a 5800 request on a printer at 8000 gives
			// bytes 6 to 8 of 0x03, 0x02, 0x00.
			switch (m_iReceiptPaperSize) {
			case 5800:
				abyPaperSetting[7] = 0x02;
				break;
			case 6000:
				abyPaperSetting[7] = 0x03;
				break;
			case 8000:
				abyPaperSetting[7] = 0x06;
				break;
			default:
				abyPaperSetting[7] = 0x06;
				break;
			}
		}
		
		// Byte 8 becomes 0x01 only when bit 2 of the requested color is set; equal values or -1
		// add nothing.
		if (m_iDeviceColorSetting != m_iColorSetting && 
				m_iColorSetting != -1) {
			//カラー設定
			abyColorSetting = new byte[]{0x1D, 0x28, 0x45, 0x04, 0x00, 0x05, 0x00, 0x00, 0x00};
			abyColorSetting[6] = 0x74;
			abyColorSetting[7] = 0x01;
			if ((m_iColorSetting & 2) == 2) {
				abyColorSetting[8] = 0x01;
			}
		}
		
		// The paper command precedes the color command; each is 0 or 9 bytes, so the result is 0,
		// 9 or 18 bytes.
		try {
			stream.write(abyPaperSetting);
			stream.write(abyColorSetting);
		}catch(IOException e){/*ByteStream使用のためExceptionは発生しない*/}
		
		return stream.toByteArray();
	}
	
	//***************************************************************************************
	//	ユーザー設定値決定処理
	//***************************************************************************************
	protected void decidePrinterSetting() throws JposException {
		
		// Does not call the parent's version, so only paper size and color are decided here.
		if (m_iReceiptPaperSize != -1) {
			m_iDeviceRecPaperSize = m_iReceiptPaperSize;
		}
		if (m_iColorSetting != -1) {
			m_iDeviceColorSetting = m_iColorSetting;
		}
	}
	
	//***************************************************************************************
	//	T90用ASB情報
	//***************************************************************************************
	protected void initializeASBInformation() {
		// Masks are set after the parent's defaults; if a setter throws IllegalParameterException,
		// the remaining setters are skipped and the exception is dropped.
		try {
			super.initializeASBInformation();
			m_PrinterStateCapStruct.setASB_Offline(134217728);
			m_PrinterStateCapStruct.setASB_Cover(536870912);
			m_PrinterStateCapStruct.setASB_PaperFeed(1073741824);
			m_PrinterStateCapStruct.setASB_WaitOnline(65536);
			m_PrinterStateCapStruct.setASB_FeedButton(131072);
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
