/*
 * Configures one printer model by filling state inherited from AbstractPrinterInitialization and
 * overriding its hooks. initializeObject sets function flags, command byte arrays and
 * memory-switch defaults, adjusted by port type, and checkDetailInformation then chooses the
 * status-read list. The paper width is asked of the printer only while m_iDeviceRecPaperSize is 0.
 * decidePrinterSetting overwrites that width with m_iReceiptPaperSize unless it is -1, and
 * createOtherUserSettingCommand emits a width command only while the two differ. Real-time status
 * bytes are folded into m_iASB at the bit positions initializeASBInformation declares.
 */
package jp.co.calvanor.upos.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposConst;
import jpos.JposException;

/**
* TM-J2000用の初期化を行うユーティリティクラスです。
*
*/
public class J2000_Initialization extends AbstractPrinterInitialization {

	/**
	*	プリンタの動作環境の初期化を行います。
	*
	*	@param iPortType ポートタイプ
	*/
	protected void initializeObject(int iPortType) {

		//---- 機能情報 ----//

		// サポートされている機能を設定。
		m_iOtherFunction |= 0x80000;
		// Flags are OR-ed so bits already in m_iOtherFunction survive; 0x2000, 0x4000 and 0x400000
		// may be cleared again below depending on the port type.
		m_iOtherFunction |= 0x100000;
		m_iOtherFunction |= 0x200000;
		m_iOtherFunction |= 0x2000;
		m_iOtherFunction |= 0x4000;
		m_iOtherFunction |= 0x400000;

		// プリンタが装着している紙幅（未取得）
		m_iDeviceRecPaperSize = 0;

		// リアルタイムステータス転送のコマンド
		m_abyASBCommand = new byte[] {29,40,66,5,0,97,'1',',','3','-',29,97,-1};
		m_abyInkASBCommand = new byte[] {29,106,-1};

		// ステータス取得のコマンド
		m_abyGSISupportFunction = new byte[] {1,3,33,112};

		// プリンタの対応しているレスポンス種別
		m_abyDLEEOTSupportFunction = new byte[][] {	{1},
													{2},
													{3},
													{4},
													{7,1},
													new byte[0]};

		// プリンタ機能を取得及び設定するコマンド、設定対応スイッチNo
		m_abyGetMemSWCommand = new byte[] {29,40,69,2,0,4,0};
		// Switch numbers 1, 2 and 8 match rows 0, 1 and 7 of m_abyMemorySwitch, which are the rows
		// createMemorySwitchCommand replaces; a row index is the switch number minus one.
		m_abyMemSWSupportNo = new byte[] {1,2,8};

		// メモリスイッチの設定
		this.m_abyMemorySwitch[0][7] = '1'; // SW No.1
		this.m_abyMemorySwitch[7][0] = '0'; // SW No.8
		this.m_abyMemorySwitch[0][5] = '0'; // SW No.1
		this.m_abyMemorySwitch[0][4] = '0'; // SW No.1
		this.m_abyMemorySwitch[0][3] = '0'; // SW No.1
		
		// キーのコード取得のコマンド
		m_abyGetKeyCodeCommand = new byte[] {29,40,76,4,0,48,64,75,67};

		// 設定コマンド
		m_abySettingCommand = new byte[][] { {27,99,51,0,27,99,52,0},
				{27,99,49,2,29,80,-76,-76}, {27,99,49,4,29,80,-76,-76} };
		
		
		// オフラインレスポンス設定のコマンドの設定
		if (iPortType != 1 && iPortType != 3 && iPortType != 5) {
			// Port types other than 1, 3 and 5 get the variant whose first three settings end in
			// 1; the final block is the same in both variants.
			m_abyOfflineResponseSetting = new byte[] { 29, 40, 72, 3, 0,
					'1', '0', 1,
					29, 40, 74, 2, 0, 1, 1,
					29, 40, 74, 2, 0, 2, 1,
					29, 40, 74, 2, 0, 'P', 1
			};
		}
		else {
			m_abyOfflineResponseSetting = new byte[] { 29, 40, 72, 3, 0,
					'1', '0', 0,
					29, 40, 74, 2, 0, 1, 0,
					29, 40, 74, 2, 0, 2, 0,
					29, 40, 74, 2, 0, 'P', 1
			};
			m_iOtherFunction &= (~0x2000);
			m_iOtherFunction &= (~0x4000);
		}
		
		// J2000の場合は、メモリスイッチ（色指定）の切替非対応
		if(iPortType == 2 || iPortType == 5 || iPortType == 3)
		{
			// Port types 3 and 5 pass both tests and end with 0x2000, 0x4000 and 0x400000 all
			// cleared; type 1 keeps 0x400000 and type 2 keeps 0x2000 and 0x4000. Entry [0][7] goes
			// from '1' back to '0'.
			m_iOtherFunction &= (~0x400000);
			this.m_abyMemorySwitch[0][7] = '0'; // SW No.1
		}
	}

	/**
	*	メモリスイッチの設定値を保存します。
	*
	*	@param iSetting スイッチ設定値
	*/
	protected void setMemorySwitchSetting(int iSetting) {

		// 設定値による差分の処理は特に無し
		m_iDefaultMemSwitch = iSetting;
	}

	/**
	*	確認項目を設定します。
	* @param bInitialPM 確認フラグ
	*/
	public void checkDetailInformation(boolean bInitialPM) {

		// The base call runs first, so the list chosen below is the one kept and it replaces the
		// list set in initializeObject.
		super.checkDetailInformation(bInitialPM);

		if(bInitialPM) {
			
			// ステータス読み取りのコマンド種別
			m_abyGSISupportFunction = new byte[] {1,3,33,65,66,67,68,69,112};
		}
		else {
			// ステータス読み取りのコマンド種別
			m_abyGSISupportFunction = new byte[] {1,3,33,67,69,112};
		}
	}
	/**
	*	プリンタの機能を確認します。
	*
	* @exception JposException プリンタの機能を判断できない場合
	*/
	protected void checkPrinterFunction() throws JposException {

		super.checkPrinterFunction();
	}

	/**
	* ユーザ設定情報の確認を行います。<br><br>
	*
	* @exception JposException ユーザ設定情報が確認できない場合
	*/
	protected void checkUserSetting() throws JposException {

		// コマンドの設定
		byte[] abyPaperWidthCommand = {29,40,69,2,0,6,3};

		// Only a width of 0, as left by initializeObject, triggers the query; any width already
		// known skips the round trip with the printer.
		if(m_iDeviceRecPaperSize == 0) {

			// 紙幅の情報を取得する。
			synchronized(m_lockResponse) {

				// データ受信モードを設定
				setWaitResponceMode(7);

				// コマンド出力
				outputData(abyPaperWidthCommand, true);

				// レスポンス取得
				waitResponse(7, m_lTimeout);

				// レスポンス確認
				if (m_abyResponseData == null || m_abyResponseData.length < 5) {
					// データ受信モードを復帰
					resetWaitResponceMode();

					// レスポンスがない場合はエラー（タイムアウト）
					throw new JposException(
									   JposConst.JPOS_E_TIMEOUT,
									   0,
									   "Could not complete processing within the given amount of time.");
				}
				// The length check above guarantees byte 4 exists. Widths are in hundredths of a
				// millimetre: byte 4 of 0x34 gives 7000 (70mm), while 0x33, 0x35 and any unlisted
				// code all give 7600.
				switch (m_abyResponseData[4]) {
				case 0x32:		// 58mm
					m_iDeviceRecPaperSize = 5800;
					break;
				case 0x33:		// 76mm
					m_iDeviceRecPaperSize = 7600;
					break;
				case 0x34:		// 70mm
					m_iDeviceRecPaperSize = 7000;
					break;
				case 0x35:		// 76mm
					m_iDeviceRecPaperSize = 7600;
					break;
				case 0x36:		// 82mm
					m_iDeviceRecPaperSize = 8200;
					break;
				default:		// 76mm
					m_iDeviceRecPaperSize = 7600;
					break;
				}
			}
		}
	}

	/**
	* プリンタファームウェアの設定を行います。<br><br>
	* このプリンタでは何も行いません。
	*
	* @exception JposException ファームウェアの設定が変更できない場合
	*/
	protected void updateFactorySetting() throws JposException {}

	/**
	* プリンタのメモリースイッチコマンドを生成します。
	*
	* @return 設定コマンド
	* @exception JposException 設定に対応していない場合
	*/
	protected byte[] createMemorySwitchCommand() throws JposException {

		// プリンタの制限対応
		if(m_iDefaultMemSwitch == 1) {
			// Under default setting 1, the rows for switches 1, 2 and 8 are replaced wholesale
			// before the base class builds the command, which discards the edits initializeObject
			// made to them.
			m_abyMemorySwitch[0] = new byte[] {'2','2','2','0','0','0','2','0'};
			m_abyMemorySwitch[1] = new byte[] {'2','2','2','2','2','2','1','2'};
			m_abyMemorySwitch[7] = new byte[] {'0','0','0','2','2','2','2','2'};
		}

		// 親クラスでスイッチ設定情報のチェックとコマンド生成を行う
		byte[] abyMemSwitchCommand = super.createMemorySwitchCommand();

		// Only setting 1 turns an empty command into JPOS_E_FAILURE; under any other setting the
		// empty array is returned.
		if(m_iDefaultMemSwitch == 1 && abyMemSwitchCommand.length == 0) {
			throw new JposException(
							JposConst.JPOS_E_FAILURE,
							0,
							"The setting is not supported.");
		}

		return abyMemSwitchCommand;
	}

	/**
	* プリンタのその他のユーザー設定用コマンドを生成します。
	*
	* @return ユーザー設定コマンド
	*/
	protected byte[] createOtherUserSettingCommand() throws JposException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// Nothing is built when no width was requested (-1) or the requested width equals the
		// device width; the empty stream then yields a zero-length array.
		if(	m_iDeviceRecPaperSize != m_iReceiptPaperSize && m_iReceiptPaperSize != -1) {

			// 紙幅を設定するコマンド
			byte[] abySetUserSetting = {29,40,69,4,0,5,3,0,0};

			// The requested width chooses byte 7, so 8200 stores 6 and gives
			// {29,40,69,4,0,5,3,6,0}. A width outside the four cases returns an empty array.
			switch(m_iReceiptPaperSize) {

				case 5800:		// 58mm
					abySetUserSetting[7] = 2; break;
				case 7000:		// 70mm
					abySetUserSetting[7] = 4; break;
				case 7600:		// 76mm
					abySetUserSetting[7] = 5; break;
				case 8200:		// 82mm
					abySetUserSetting[7] = 6; break;
				default:
					return baos.toByteArray();
			}

			try {
				baos.write(abySetUserSetting);
			}
			catch (IOException e) {}
		}

		return baos.toByteArray();
	}

	/**
	*	プリンタの基本設定チェックを行います。
	*
	*	@exception JposException プリンタの基本設定チェックを行えない場合
	*/
	protected void decidePrinterSetting() throws JposException {

		// プリンタの紙幅を設定
		if(m_iReceiptPaperSize != -1) {
			// After this copy the two widths match, so createOtherUserSettingCommand yields no
			// width command.
			m_iDeviceRecPaperSize = m_iReceiptPaperSize;
		}
	}

	/**
	* リアルタイムステータスを ASBの形式に書き換えます。
	*
	* @param iFunctionType リアルタイムステータスの種別
	* @param iOptionCommand オプションコマンドの詳細
	* @param bData ステータスデータ
	*/
	protected void convRealtimeStatusToASB(	int iFunctionType,
											int iOptionCommand,
											byte bData) {

		switch(iFunctionType) {
			// On every type-4 call each receipt bit is either set or cleared, so m_iASB mirrors
			// the latest byte. For example, bData 0x08 sets 0x100 and clears 0x400. Every other
			// type goes to the base class.
			case 4 :

				if((bData & 0x08) != 0) {					// レシートニアエンド
					m_iASB |= 0x100;
				}
				else {
					m_iASB &= ~0x100;
				}
				if((bData & 0x40) != 0) {					// レシートエンド
					m_iASB |= 0x400;
				}
				else {
					m_iASB &= ~0x400;
				}
				break;
			default:
				super.convRealtimeStatusToASB(iFunctionType,iOptionCommand,bData);
				break;
		}
	}

	/**
	*	ASBの初期化を行います。
	*/
	protected void initializeASBInformation() {

		// An IllegalParameterException from a setter is swallowed, so if one failed, the bit
		// positions after it would keep their base-class values.
		try {

			// 基底クラスの初期化
			super.initializeASBInformation();

			// 本クラスに実装された情報のみを上書きする
			m_PrinterStateCapStruct.setASB_Offline		 ((int)1<<27);
			// Near-end 1<<8 and end 1<<10 are the same 0x100 and 0x400 bits that
			// convRealtimeStatusToASB writes.
			m_PrinterStateCapStruct.setASB_Cover         ((int)1<<29);
			m_PrinterStateCapStruct.setASB_PaperFeed     ((int)1<<30);
			m_PrinterStateCapStruct.setASB_FeedButton    ((int)1<<17);
			m_PrinterStateCapStruct.setASB_Mechanical    ((int)1<<18);
			m_PrinterStateCapStruct.setASB_Autocutter    ((int)1<<19);
			m_PrinterStateCapStruct.setASB_UnRecoverable ((int)1<<21);
			m_PrinterStateCapStruct.setASB_Automatically ((int)1<<22);
			m_PrinterStateCapStruct.setASB_RecNearEnd    ((int)1<<8);
			m_PrinterStateCapStruct.setASB_RecEnd        ((int)1<<10);
			m_PrinterStateCapStruct.setASB_SlipNearEnd    ((int)1<<14);
			m_PrinterStateCapStruct.setASB_TOF            ((int)1<<13);
			m_PrinterStateCapStruct.setASB_BOF            ((int)1<<14);
			m_PrinterStateCapStruct.setASB_SelectSlip     ((int)1<<0);
			m_PrinterStateCapStruct.setASB_PrintableSlip  ((int)1<<1);
			m_PrinterStateCapStruct.setASB_Ejection       ((int)1<<6);
			m_PrinterStateCapStruct.setASB_WaitInsertion  ((int)1<<9);
			m_PrinterStateCapStruct.setASB_WaitRemoval    ((int)1<<11);
			m_PrinterStateCapStruct.setCartridgeNumber(1);
		}
		catch(IllegalParameterException ipe) {}	// 発生しない
	}

	/**
	* 機能情報Bの確認を行います。
	*
	* @param lTypeInfo プリンタ機能情報
	*/
	protected void checkTypeInfoB(long lTypeInfo) {

		// Info B is ignored for this model, so no flag depends on it.
		return;
	}
}
