/*
 * Sets up receipt handling like the J2000 class, and adds slip support and a second
 * printer-information value, info B. initializeObject sets slip flag 1 and a nine-entry
 * response-type list. A reply for function 112 is packed by analyzePrinterFunction into
 * m_lTypeInfoB, which then calls checkTypeInfoB; bit 2 of info B turns on slip flag 4.
 * checkPrinterFunction then installs an extended status command when slip flag 4 or 8 is set.
 * m_lTypeInfoB starts at -2147483648, and checkPrinterFuncResType requests info B only while that
 * value remains.
 */
package jp.co.calvanor.upos.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposConst;
import jpos.JposException;

/**
* TM-J7000用の初期化を行うユーティリティクラスです。
*	
*/
public class J7000_Initialization extends AbstractPrinterInitialization {
	
	/**
	* 機能情報B を保存しておくメンバ変数です。（未取得時は -2147483648）
	*/
	protected long m_lTypeInfoB = -2147483648L;
	
	/**
	*	プリンタの動作環境の初期化を行います。
	*
	*	@param iPortType ポートタイプ
	*/
	protected void initializeObject(int iPortType) {

		//---- 機能情報 ----//

		// サポートされている機能を設定。
		m_iOtherFunction |= 0x80000;
		m_iOtherFunction |= 0x100000;
		m_iOtherFunction |= 0x200000;
		m_iOtherFunction |= 0x2000;
		m_iOtherFunction |= 0x4000;
		m_iOtherFunction |= 0x400000;
		
		// Slip flag 1 is set on every call. checkPrinterFunction tests flags 4 and 8, and flag 4
		// is added by checkTypeInfoB.
		m_iSlipFunction |=  1;
			
		// プリンタが装着している紙幅（未取得）
		m_iDeviceRecPaperSize = 0;

		// リアルタイムステータス転送のコマンド
		m_abyASBCommand = new byte[] {29,40,66,5,0,97,'1',',','3','-',29,97,-1};
		m_abyInkASBCommand = new byte[] {29,106,-1};

		// ステータス取得のコマンド
		m_abyGSISupportFunction = new byte[] {1,3,33,112};

		// プリンタの対応しているレスポンス種別
		m_abyDLEEOTSupportFunction = new byte[][] {	{0,1},
													{1},
													{2},
													{3},
													{4},
													{5},
													{7,1},
													new byte[0],
													{8,1}
		};

		// プリンタ機能を取得及び設定するコマンド、設定対応スイッチNo
		m_abyGetMemSWCommand = new byte[] {29,40,69,2,0,4,0};
		// Switch numbers 1, 2 and 8 match rows 0, 1 and 7 of m_abyMemorySwitch, which
		// createMemorySwitchCommand replaces under setting 1.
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
			// 1.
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

		// J7000の場合は、メモリスイッチ（色指定）非対応
		if(iPortType == 2 || iPortType == 5 || iPortType == 3)
		{
			// Port types 3 and 5 also took the branch above, so they lose 0x2000, 0x4000 and
			// 0x400000. Entry [0][7] returns from '1' to '0'.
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

		super.checkDetailInformation(bInitialPM);

		// The false branch keeps only 1, 3, 33 and 112, the same list initializeObject set. The
		// true branch adds 65 to 68.
		if(bInitialPM) {
			// ステータス読み取りのコマンド種別
			m_abyGSISupportFunction = new byte[] {1,3,33,65,66,67,68,112};
		}
		else {
			// ステータス読み取りのコマンド種別
			m_abyGSISupportFunction = new byte[] {1,3,33,112};
		}
	}
	/**
	*	プリンタの機能を確認します。
	*
	* @exception JposException プリンタの機能を判断できない場合
	*/
	protected void checkPrinterFunction() throws JposException {

		super.checkPrinterFunction();
		// This runs after the base check so it sees the slip flags gathered so far. With neither 4
		// nor 8 set, m_abyExtASBCommand and the extended bits stay as they were.
		if((m_iSlipFunction & 8) !=0 
			|| (m_iSlipFunction & 4) !=0)
		{
			// 拡張ASBのコマンド
			m_abyExtASBCommand = new byte[] {28,40,101,2,0,'3',-1};

			// 拡張ASBのビット情報の更新
			try
			{
				// Each extended bit is set only for its own flag: slip flag 8 maps to bit 24 and
				// slip flag 4 maps to bit 29.
				if((m_iSlipFunction & 8) !=0)
					m_PrinterStateCapStruct.setExtASB_SelectMICR(1<<24);
				if((m_iSlipFunction & 4) !=0)
					m_PrinterStateCapStruct.setExtASB_SelectReverse(1<<29);
			}
			catch(IllegalParameterException ipe) {}	// 発生しない
		}
	}

	/**
	* ユーザ設定情報の確認を行います。<br><br>
	*
	* @exception JposException ユーザ設定情報が確認できない場合
	*/
	protected void checkUserSetting() throws JposException {

		// コマンドの設定
		byte[] abyPaperWidthCommand = {29,40,69,2,0,6,3};

		// Only the 0 left by initializeObject triggers the query, done under m_lockResponse. A
		// missing reply or one shorter than 5 bytes restores the receive mode and throws
		// JPOS_E_TIMEOUT.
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
				// Widths are in hundredths of a millimetre. For example, byte 4 of 0x36 gives
				// 8200, and any unlisted code gives 7600.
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
			// Under setting 1 these whole rows replace the per-entry edits from initializeObject;
			// an empty result from the base class is then reported as JPOS_E_FAILURE.
			m_abyMemorySwitch[0] = new byte[] {'2','2','2','0','0','0','2','0'};
			m_abyMemorySwitch[1] = new byte[] {'2','2','2','2','2','2','1','2'};
			m_abyMemorySwitch[7] = new byte[] {'0','0','0','2','2','2','2','2'};
		}

		// 親クラスでスイッチ設定情報のチェックとコマンド生成を行う
		byte[] abyMemSwitchCommand = super.createMemorySwitchCommand();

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

		// A width command is built only when a width was requested and differs from the device
		// width. For example, a request of 5800 against a device width of 7600 stores 2 at byte 7.
		if(	m_iDeviceRecPaperSize != m_iReceiptPaperSize && m_iReceiptPaperSize != -1) {

			// 紙幅を設定するコマンド
			byte[] abySetUserSetting = {29,40,69,4,0,5,3,0,0};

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
		case 0 :
			// Type 0 is handled only for option command 1, where status bit 0x08 sets or clears
			// ASB bit 0x40. For any other option, m_iASB is untouched and the base class is not
			// called.
			if(iOptionCommand == 1) {
				if((bData & 0x08) != 0) {
					m_iASB |= 0x40;
				}
				else {
					m_iASB &= (~0x40);
				}
			}
			break;
		// Each receipt bit is set or cleared on every call, so bData 0x48 sets both 0x100 and
		// 0x400.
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

		// Any IllegalParameterException from the setters is swallowed, so later bit positions
		// would keep their base-class values if one failed.
		try {

			// 基底クラスの初期化
			super.initializeASBInformation();

			// 本クラスに実装された情報のみを上書きする
			m_PrinterStateCapStruct.setASB_Offline		 (1<<27);
			m_PrinterStateCapStruct.setASB_Cover         (1<<29);
			m_PrinterStateCapStruct.setASB_PaperFeed     (1<<30);
			m_PrinterStateCapStruct.setASB_FeedButton    (1<<17);
			m_PrinterStateCapStruct.setASB_Mechanical    (1<<18);
			m_PrinterStateCapStruct.setASB_Autocutter    (1<<19);
			m_PrinterStateCapStruct.setASB_UnRecoverable (1<<21);
			m_PrinterStateCapStruct.setASB_Automatically (1<<22);
			m_PrinterStateCapStruct.setASB_RecNearEnd    (1<<8);
			m_PrinterStateCapStruct.setASB_RecEnd        (1<<10);
			m_PrinterStateCapStruct.setASB_SlipNearEnd    (1<<14);
			m_PrinterStateCapStruct.setASB_TOF            (1<<13);
			m_PrinterStateCapStruct.setASB_BOF            (1<<14);
			m_PrinterStateCapStruct.setASB_SelectSlip     (1<<0);
			m_PrinterStateCapStruct.setASB_PrintableSlip  (1<<1);
			m_PrinterStateCapStruct.setASB_Ejection       (1<<6);
			m_PrinterStateCapStruct.setASB_WaitInsertion  (1<<9);
			m_PrinterStateCapStruct.setASB_WaitRemoval    (1<<11);
			m_PrinterStateCapStruct.setCartridgeNumber(1);
		}
		catch(IllegalParameterException ipe) {}	// 発生しない
	}

	/**
	*	プリンタ種別機能のレスポンスの解析を行います。
	*
	*	@param aucFunctionType 機能種別
	*	@param abyDeviceInfo ステータス
	*
	*	@exception JposException プリンタ種別の判断ができない場合
	*/
	protected void analyzePrinterFunction(int aucFunctionType, byte[] abyDeviceInfo) throws JposException
	{
		try{
			switch(aucFunctionType){
				// The bytes between the first and the last are combined little-endian, so a reply
				// {h, 0x02, 0x00, t} gives 0x0002, which checkTypeInfoB turns into slip flag 4.
				// Because the value is first reset to 0, a reply of two bytes or fewer leaves it
				// 0.
				case 112:
					// 先頭と末尾を除くバイトをリトルエンディアンで連結する
					m_lTypeInfoB = 0;
					for(int i=1;i<abyDeviceInfo.length-1;i++) {
						m_lTypeInfoB |= ((abyDeviceInfo[i] & 0xff) << (8 * (i -1)));
					}

					// 各プロダクト独自処理の呼び出し
					this.checkTypeInfoB(m_lTypeInfoB);
					break;
				default:
					super.analyzePrinterFunction(aucFunctionType,abyDeviceInfo);
					break;
			}
		}
		catch(Exception e)
		{
			// Every exception, including one from the base class or a null reply, is rethrown as
			// JPOS_E_FAILURE with the cause attached.
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "No response from the device.", e);
		}
	}

	/**
	* 機能情報Bの確認を行います。
	*
	* @param lTypeInfo プリンタ機能情報
	*/
	protected void checkTypeInfoB(long lTypeInfo) {

		// Only bit 2 of info B is read here; subclasses call this through super and then test
		// further bits.
		if((lTypeInfo & 2L) != 0) {
			m_iSlipFunction |= 4;		// 両面印刷のサポート
		}
	}

	/**
	* プリンター機能レスポンスタイプを決定します。
	*
	* @param aucFunctionType ファンクションリクエストで指定したID
	* @return プリンター機能レスポンスタイプ
	*/
	protected int checkPrinterFuncResType(int aucFunctionType)
	{
		int iResponseType = -1;

		switch(aucFunctionType){
			// It returns 8 only while m_lTypeInfoB still holds the unset marker. Once
			// analyzePrinterFunction has stored a value, function 112 returns -1.
			case 112:
				// 機能情報Bが未取得の場合のみ取得する
				if(m_lTypeInfoB == -2147483648L)
					iResponseType = 8;
				break;
			default:
				iResponseType = super.checkPrinterFuncResType(aucFunctionType);
				break;
		}

		return iResponseType;
	}
}
