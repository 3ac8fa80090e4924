/*
 * Sets up one printer model while the device opens. initializeObject fills the command byte tables
 * and the function flags, and picks an offline response setting by port type. initializeCommon
 * then runs a fixed sequence: read device information through the port handler, reset, read
 * status, check functions and settings, update and decide them, then do a full status read that
 * adds a battery query. Each device query holds m_lockResponse, sets a wait mode, sends, waits,
 * then checks the shared m_abyResponseData. The auto power-off time is shared: checkUserSetting
 * reads it, createOtherUserSettingCommand compares against it, and decidePrinterSetting overwrites
 * it.
 */
package jp.co.calvanor.upos.P80.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jp.co.calvanor.pos.comm.v4_0001.PortHandlerIOStruct;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.init.AbstractPrinterInitialization;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001m.util.GetPHInfomation;

import jpos.JposConst;
import jpos.JposException;

/**
 * タスク一覧<br>
 *   ・下記初期化処理を行う
 *     ・PrinterStateCapStructオブジェクトの設定<br>
 *     ・初期化コマンドの設定<br>
 *     ・コマンド発行先判別処理<br>
 *   ・デバイスより情報を受信する<br>
 *     ・デバイス情報の更新<br>
 *   ・デバイス情報の確認<br>
 *   ・デバイスの機能の確認<br>
 *   ・デバイス設定の確認<br>
 *   ・デバイス設定の更新<br>
 *   ・デバイス設定の決定<br>
 *   ・デバイス状態の受信・確認処理<br>
 */
public class P80_Initialization extends AbstractPrinterInitialization{

	/** First時の初期化が実行されたか否か*/
	protected boolean m_bFirstInitialized = false;

	/**
	 * オブジェクト専用の初期化処理<br>
	 *		<p>PrinterStateCapStructオブジェクトの設定<br>
	 * @param iPortType Open時のPortType
	 */
	@Override
	protected void initializeObject(int iPortType) {

		//対応機能フラグの設定
		m_iOtherFunction |= 0x80000;
		m_iOtherFunction |= 0x200000;
		m_iOtherFunction |= 0x2000;
		m_iOtherFunction |= 0x4000;
		m_iOtherFunction |= 0x400000;
		m_iOtherFunction |= 0x2000000;
		m_iOtherFunction |= 0x200;

		// ---------------------------------------------------------------------
		// PrinterStateCapStructオブジェクトの設定
		// ---------------------------------------------------------------------
		m_iDeviceRecPaperSize = 0;

		//ASB設定コマンド
		m_abyASBCommand = new byte[] {
			0x1D, 0x61,                                             //  <GS>a
			(byte)0xFF,                                             //  <n>
		};

		//GS I 対応項目
		m_abyGSISupportFunction = new byte[] {
			0x01,
			0x03,
			0x20,
			0x21,
		};

		//設定コマンド
		m_abySettingCommand = new byte[][] {
			{0x1D,0x50,(byte)0xCB,(byte)0xCB},						// <GS><'P'><0xCB>(n1)<0xCB>(n2)
		};

		//使用可能なカスタムバリュー
		m_abyCustmizeValueCommand = new byte[] {
			0x1D,0x28,0x45,                                         //  <GS>(E
			0x02,0x00,                                              //  <pL><pH>
			0x06,                                                   //  <fn>
			0x00,                                                   //  <a>
		};

		//プリンタファンクションNo.
		m_abyCustmizeValueSupportFunction = new byte[]{
			0x0C
		};

		// <DLE><EOT>対応項目（<n>値）
		m_abyDLEEOTSupportFunction = new byte[][] {
			{0x01},		// プリンタ状態
			{0x02},		// オフライン状態
			{0x03},		// エラー状態
			{0x04}		// ロール紙近接エンドセンサ状態
		};

		//メモリスイッチ読込みコマンド
		m_abyGetMemSWCommand = new byte[] {
			0x1D,0x28,0x45,                                         //<GS>(E
			0x02,0X00,                                              //<pL><pH>
			0x04,                                                   //<fn>
			0x00,                                                   //<a>
		};
		//メモリスイッチ対応No.
		m_abyMemSWSupportNo = new byte[]{ 0x08 };

		//メモリスイッチのデフォルト値
		m_abyMemorySwitch[7][7] = 0x31;

		//Key Code 取得コマンド
		m_abyGetKeyCodeCommand = new byte[]{
			0X1D, 0X28, 0X4C,										//<GS>(L
			0X04,0X00,												//<pL><pH>
			0x30,													//<m>
			0x40,													//<fn>
			0x4B,													//<a>
			0x43													//<x>
		};

		if(iPortType == 6){

			// Each offline response table is 22 bytes: a GS ( H with 3 parameter bytes, then two
			// GS ( J with 2 parameter bytes each. For port type 6 the GS ( H parameter ends in
			// 0x00 and both GS ( J values are 0x01.
			m_abyOfflineResponseSetting = new byte[] {
				0x1d, 0x28, 0x48,	// GS ( H
				0x03, 0x00,			// Parameter(3 byte)
				0x31, 0x30,
				0x00,
				0x1D, 0x28, 0x4A,	// GS ( J
				0x02, 0x00,			// Parameter(2 byte)
				0x01,
				0x01,
				0x1D, 0x28, 0x4A,	// GS ( J
				0x02, 0x00,			// Parameter(2 byte)
				0x02,
				0x01

			};
		}else if(iPortType == 1 || iPortType == 3 || iPortType == 5){

			// For port types 1, 3 and 5 every variable parameter byte is 0x00, and the two
			// function flags set above are cleared again.
			m_abyOfflineResponseSetting = new byte[] {
					0x1d, 0x28, 0x48,	// GS ( H
					0x03, 0x00,			// Parameter(3 byte)
					0x31, 0x30,
					0x00,
					0x1D, 0x28, 0x4A,	// GS ( J
					0x02, 0x00,			// Parameter(2 byte)
					0x01,
					0x00,
					0x1D, 0x28, 0x4A,	// GS ( J
					0x02, 0x00,			// Parameter(2 byte)
					0x02,
					0x00

				};

			// Clears bits that were set unconditionally above, so for these port types the result
			// is as if they were never added.
			m_iOtherFunction &= ~0x2000;
			m_iOtherFunction &= ~0x4000;
		}else{

			// For any other port type the GS ( H parameter ends in 0x02 and both GS ( J values are
			// 0x01.
			m_abyOfflineResponseSetting = new byte[] {
				0x1d, 0x28, 0x48,	// GS ( H
				0x03, 0x00,			// Parameter(3 byte)
				0x31, 0x30,
				0x02,
				0x1D, 0x28, 0x4A,	// GS ( J
				0x02, 0x00,			// Parameter(2 byte)
				0x01,
				0x01,
				0x1D, 0x28, 0x4A,	// GS ( J
				0x02, 0x00,			// Parameter(2 byte)
				0x02,
				0x01

			};
		}

		// Turns on the device check that initializeCommon runs after the first status read.
		m_bCheckEPSONDevice = true;
	}

	/**
	 * 共通初期化処理<br>
	 *	<p>・コマンド発行先判別処理を行う
	 *	<p>・デバイス情報受信処理を行う
	 *	<p>・デバイス情報確認処理を行う
	 *	<p>・デバイスの機能チェック処理を行う
	 *	<p>・デバイス設定確認処理を行う
	 *	<p>・デバイス設定更新処理を行う
	 *	<p>・デバイス設定決定処理を行う
	 *	<p>・デバイス状態受信・確認処理を行う
	 * @throws JposException
	 */
	@Override
	protected void initializeCommon() throws JposException {

		// checkPortHandlerInitialized runs only when the port was opened with a
		// PortHandlerInitStruct; other port kinds skip it.
		if(m_objPortControl.getPortInitStruct() instanceof PortHandlerInitStruct){
			//ポートの状態確認
			checkPortHandlerInitialized();
		}

		//デバイス情報受信処理
		getDeviceInformation();
		//デバイス情報受信失敗時はリアルタイムコマンドで受信する
		if(!m_bSuccessDeviceInformatino){
			// The realtime fallback runs only when getDeviceInformation reported no success, and
			// any exception from it is discarded so that initialization continues with the reset.
			try{
				//リアルタイムコマンド送信
				getRealtimeDeviceInformation();
			}catch (Exception ex) {
			}
		}

		//デバイス初期化
		resetPrinter();

		//プリンタ状態受信処理
		getPrinterStatus(false);

		//EPSONプリンタの判別確認
		try{
			// From here each step's JposException ends initializeCommon at once, so later steps
			// run only if every earlier one succeeded. The first status read above passes false,
			// so no battery query is made before these checks.
			checkEPSONDeviceForPCS();
		}catch (JposException ex) {
			throw ex;
		}

		//デバイス機能チェック
		try{
			checkPrinterFunction();
		}catch (JposException ex) {
			throw ex;
		}

		//デバイス設定確認
		try{
			checkPrinterSetting();
		}catch (JposException ex) {
			throw ex;
		}

		//デバイス設定更新
		try{
			updatePrinterSetting();
		}catch (JposException ex) {
			throw ex;
		}

		//デバイス設定決定
		try{
			decidePrinterSetting();
		}catch (JposException ex) {
			throw ex;
		}

		//プリンタ状態受信処理
		try{
			// The second status read passes true, so the override below also requests the battery
			// state at the end of initialization.
			getPrinterStatus(true);
		}catch (JposException ex) {
			throw ex;
		}

	}

    /**
     * デバイス毎の標準設定を設定します。
     * @param iSetting 設定
     */
    @Override
    protected void setMemorySwitchSetting(int iSetting){
    	// Stored for createMemorySwitchCommand; a value of 1 replaces memory switch row 7 before
    	// the command is built.
    	m_iDefaultMemSwitch = iSetting;
    }

    /**
     * 【オーバーライドメソッド】<br>
     * GS I の対応項目を設定します。
     * @param bNewModelFlag 対応項目を拡張するか否か
     */
    @Override
	public void checkDetailInformation(boolean bNewModelFlag) {
    	// The base class runs first, and the support list it may have set is then replaced. Both
    	// lists here contain 0x02, which the list set in initializeObject does not.
    	super.checkDetailInformation(bNewModelFlag);
		if(bNewModelFlag){
			m_abyGSISupportFunction = new byte[] {
				0x01,
				0x02,
				0x03,
				0x20,
				0x21,
				0x41,
				0x42,
				0x43,
				0x44,
				0x45,
			};
		}else{
			m_abyGSISupportFunction = new byte[] {
				0x01,
				0x02,
				0x03,
				0x20,
				0x21,
			};
		}
	}

	/**
	 * デバイス設定値の確認を行います。<br>
	 * @throws JposException デバイス設定値の受信がタイムアウトが発生した場合に到達する
	 */
	@Override
	protected void checkUserSetting() throws JposException{
		byte[] abyCustmizationCommand = {
			0x1D,0x28,0x45,								//<GS>(E
			0x02,0x00,									//<pL><pH>
			0x06,										//<m>
			0x00											//<a>
		};

		//自動電源OFF時間が未取得の場合
		if(m_iDeviceAutoPowerOff ==  Integer.MIN_VALUE ){
			//待ち合せ用オブジェクトをロック
			synchronized (m_lockResponse) {
				// Index 6 is the <a> byte; 0x74 is the same key that createOtherUserSettingCommand
				// writes for the auto power-off setting.
				abyCustmizationCommand[6] = 0x74;
				String strAutoPowerOffTime = null;
				// The wait mode must be set before the command is sent so that the reply is
				// captured in m_abyResponseData for waitResponse.
				setWaitResponceMode(7);
				outputData(abyCustmizationCommand,true);
				waitResponse(7, m_lTimeout);

				// A missing reply or one shorter than 8 bytes is reported as a timeout, after the
				// wait mode is reset.
				if(m_abyResponseData == null || m_abyResponseData.length < 8){
					resetWaitResponceMode();
					throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
				}else{
					// Everything from byte 6 to the end is taken as text; a 10-byte reply gives 4
					// characters.
					strAutoPowerOffTime = new String(
							m_abyResponseData,
							6,
							m_abyResponseData.length-6);
					// Trimmed text that is not a decimal number makes parseInt throw
					// NumberFormatException out of this method.
					m_iDeviceAutoPowerOff = Integer.parseInt(strAutoPowerOffTime.trim());
				}

			}
		}

	}

	/**
	 * メモリスイッチの設定値を取得します。<br>
	 * @throws JposException メモリースイッチ情報の取得がタイムアウトした場合に到達する
	 */
	@Override
	protected void checkMemorySwitch() throws JposException{
		// With no read command the method returns before the default adjustment at the end, so
		// m_abyMemorySwitch[7][7] keeps its earlier value.
		if(m_abyGetMemSWCommand == null || m_abyGetMemSWCommand.length == 0){
			return;
		}
		int iResponseType = 7;

		//待ち合せ用オブジェクトをロック
		synchronized (m_lockResponse) {

			int iMemSW = 0;
			for(int i=0;i<m_abyMemSWSupportNo.length;i++){
				// Support numbers count from 1 and array rows from 0: number 8 gives row 7.
				iMemSW = m_abyMemSWSupportNo[i]-1;
				// A switch is read only when the first byte of its current row is 0x32; other rows
				// are left untouched.
				if(m_abyCurrentMemorySwitch[iMemSW][0] == 0x32){
					m_abyGetMemSWCommand[6] = m_abyMemSWSupportNo[i];
					try{
						//各DIP-SWの値
						setWaitResponceMode(iResponseType);

						outputData(m_abyGetMemSWCommand,true);
						waitResponse(iResponseType, m_lTimeout);
					}catch (JposException jex) {
						resetWaitResponceMode();
						throw jex;
					}

					// Only an 11-byte reply is accepted; any other length is reported as a
					// timeout.
					if(m_abyResponseData==null || m_abyResponseData.length!=11){
						throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
					}else{
						//受信したメモリスイッチ値を保持し、デバイス情報として設定する
						for(int j=0;j<8;j++){
							// Reply bytes 2 to 9 become the eight values of the row, so the first
							// two and the last reply bytes are dropped.
							m_abyCurrentMemorySwitch[iMemSW][j] =  m_abyResponseData[j+2];
						}

						if(iMemSW == 0){
							GetPHInfomation.setDeviceInformation("TM.MemorySwitch.1", new String(m_abyCurrentMemorySwitch[iMemSW]), 0x6007000F, m_objPortControl);
						} else if(iMemSW == 7){
							// With the support list set in initializeObject ({0x08}), row 7 is the
							// only one read, so this branch is the one taken.
							GetPHInfomation.setDeviceInformation("TM.MemorySwitch." + 8, new String(m_abyCurrentMemorySwitch[iMemSW]), 0x6007000F, m_objPortControl);
						}
					}
				}
			}
		}
		// The default for row 7, byte 7 follows the device. A current value of 0x30 gives 0x31;
		// any other value, including an unread row, gives 0x32.
		if(m_abyCurrentMemorySwitch[7][7] == 0x30){
			m_abyMemorySwitch[7][7] = 0x31;
		}else{
			m_abyMemorySwitch[7][7] = 0x32;
		}
	}

	/**
	 * 【オーバーライドメソッド】<br>
	 * @see AbstractPrinterInitialization#checkPrinterFunction()
	 * @throws JposException デバイスのレスポンスが無かった場合に到達する
	 */
	@Override
	protected void checkPrinterFunction() throws JposException{
		// The base check runs first and sets m_bOfflineCommandExecuteFunction, which
		// analyzePrinterFunctionForCustmizeValue may have changed.
		super.checkPrinterFunction();
		if(m_bOfflineCommandExecuteFunction){

			// When offline command execution is supported, the extended ASB command, its status
			// bits and the offline response setting replace the values from initializeObject. The
			// response setting becomes the all-zero variant used for port types 1, 3 and 5.
			m_abyExtASBCommand = new byte[]{
				0x1C, 0x28, 0x65,	// FS ( e
				0x02, 0x00,			// Parameter(2 byte)
				0x33,
				(byte) 0xFF
			};

			// An IllegalParameterException from either setter is ignored; if the first one throws,
			// the second is not called.
			try {
				m_PrinterStateCapStruct.setExtASB_RecOffline(0x4000000);
				m_PrinterStateCapStruct.setExtASB_OfflineExecute(0x10000000);
			} catch (IllegalParameterException e) {}

			m_abyOfflineResponseSetting = new byte[] {
				0x1D, 0x28, 0x48,	// GS ( H
				0x03, 0x00,			// Parameter(3 byte)
				0x31, 0x30,
				0x00,
				0x1D, 0x28, 0x4A,	// GS ( J
				0x02, 0x00,			// Parameter(2 byte)
				0x01,
				0x00,
				0x1D, 0x28, 0x4A,	// GS ( J
				0x02, 0x00,			// Parameter(2 byte)
				0x02,
				0x00
			};

			m_iOtherFunction &= ~0x2000;
			m_iOtherFunction &= ~0x4000;

		}
		// Runs whether the flag is true or false, so the capability struct always matches the
		// final flag.
		m_PrinterStateCapStruct.setOfflineCommandExecuteFunction(m_bOfflineCommandExecuteFunction);
	}

	/**
	 * 【オーバーライドメソッド】<br>
	 * カスタムバリューの値から機能を判別します。
	 * @param iFunctionType ファンクション番号
	 * @param abyData レスポンスデータ
	 * @throws JposException レスポンスデータ長が規定サイズより小さいことを検知すると到達する
	 */
	@Override
	protected void analyzePrinterFunctionForCustmizeValue(int iFunctionType,byte[] abyData) throws JposException{
		//レスポンスを受信しているのでカスタムバリューからの機能確認を行う
		try{
			// Only function number 12 is handled; any other number leaves every field unchanged.
			switch(iFunctionType){
				case 12:
					//　ポート種別6の場合はOfflineCommand実行機能を無効にする
					if(m_iPortType == 6){
						m_bOfflineCommandExecuteFunction = false;
						break;
					}
					byte byOfflineCommandFunctionValue = abyData[5];
					// Byte 5 of 0x31 enables the feature and 0x30 disables it; any other value
					// keeps the previous flag but is still recorded below.
					if(abyData[5] == 0x31){
						m_bOfflineCommandExecuteFunction = true;
					}else if(abyData[5] == 0x30){
						m_bOfflineCommandExecuteFunction = false;
					}
					GetPHInfomation.setDeviceInformation("TM.CustomValue."+12, new Integer(abyData[5]), 0x6007000E, m_objPortControl);
					break;
			}
		}catch(Exception ex){
			// Any exception becomes JPOS_E_FAILURE, including an index error when abyData has
			// fewer than 6 bytes.
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.", ex);
		}
	}

	/**
	 * 【オーバーライドメソッド】<br>
	 * @param bFullCheck 全項目をチェックするかのフラグ
	 * @throws JposException デバイスの状態情報の受信がタイムアウトした場合に到達する
	 */
	@Override
	protected void getPrinterStatus(boolean bFullCheck) throws JposException{

		super.getPrinterStatus(bFullCheck);

		// The battery is queried with a normal, non-realtime send, and only on the full check.
		if(bFullCheck){
			//  電池状態の受信
			getBatteryStatus(false);
		}
	}

	/**
	 * 電池状態を受信します。<br>
	 * @param bRealtime リアルタイムコマンドで送信するか否か
	 * @throws JposException 電池状態の受信がタイムアウトした場合に到達する
	 */
	protected void getBatteryStatus(boolean bRealtime) throws JposException{

		// 電池残量要求コマンド(リアルタイムコマンド)
		byte[] abyCommand = {
				0x10,	// DLE
				0x14,	// DC4
				0x07,
				0x05
			};

		// Holding the lock keeps other queries from taking the reply buffer between sending and
		// waiting.
		synchronized(m_lockResponse){
			setWaitResponceMode(12);
			// The realtime path uses the four-argument outputData overload; getRealtimeStatus
			// passes true to take it.
			if(!bRealtime){
				outputData(abyCommand, true);
			}else{
				outputData(abyCommand, false,-1L,false);
			}
			//  デバイスのレスポンスを待機:電池状態
			waitResponse(12,m_lTimeout);


			// The reply is only length-checked here: fewer than 5 bytes resets the wait mode and
			// throws a timeout.
			if(m_abyResponseData == null || m_abyResponseData.length < 5){
				resetWaitResponceMode();
				throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
			}
		}
	}

	/**
	 * 【オーバーライドメソッド】<br>
	 * メモリスイッチ設定用コマンド
	 * @return メモリスイッチ設定用コマンド
	 * @throws JposException 未サポートの設定値の場合の場合に到達する
	 */
	@Override
	protected byte[] createMemorySwitchCommand() throws JposException{

		// For setting 1 the whole of row 7 is replaced with this fixed pattern before the base
		// class builds the command.
		if(m_iDefaultMemSwitch == 1 ){
			m_abyMemorySwitch[7] = new byte[] {
				0x32,0x32, 0x32, 0x31, 0x31, 0x31, 0x31, 0x31
			};
		}
		byte[] abyMemSwitchCommand = super.createMemorySwitchCommand();

		// An empty command for setting 1 means the pattern could not be applied, so it fails
		// rather than silently leaving the switches as they are.
		if(m_iDefaultMemSwitch == 1 && abyMemSwitchCommand.length == 0){
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "The setting is not supported.");
		}
		return abyMemSwitchCommand;
	}

	/**
	 * 【オーバーライドメソッド】<br>
	 * 標準的なプリンタ設定コマンドの生成処理<br>
	 * 各プリンタのプロパティで設定された値を基に設定コマンドを生成する。<br>
	 * @return 設定変更コマンド
	 * @throws JposException
	 */
	@Override
	protected byte[] createOtherUserSettingCommand() throws JposException{

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		//共通コマンド部分
		byte[] abySetCommonUserSetting = {
			0x1D,0x28,0x45,												//<GS>(E
			0x00,0x00,													//<pL><pH>	X
			0x05,														//<m>
		};

		//用紙サイズ設定
		byte[] abySetPaperSetting = new byte[0];

		//自動電源OFF設定
		byte[] abySetAutoSizeSetting = new byte[0];
		// The setting is sent only when a value was requested (not -1) and it differs from the
		// value read from the device.
		if(m_iDeviceAutoPowerOff != m_iAutoPowerOff && m_iAutoPowerOff != -1){
			abySetAutoSizeSetting = new byte[3];
			abySetAutoSizeSetting[0] = (byte)0x74;
			// The value is sent low byte first: 300 (0x012C) becomes 0x2C, 0x01.
			abySetAutoSizeSetting[1] = (byte)(m_iAutoPowerOff & 0xFF);
			abySetAutoSizeSetting[2] = (byte)((m_iAutoPowerOff >> 8) & 0xFF);
		}

		// The paper setting is always empty here, so a command is built only for the auto
		// power-off part; otherwise the result is an empty array.
		if(abySetPaperSetting.length!=0 || abySetAutoSizeSetting.length!=0){
			try {
				// pL counts <m> plus the setting bytes: 0 + 3 + 1 = 4, giving a 9-byte command.
				abySetCommonUserSetting[3] = (byte)(abySetPaperSetting.length +
						abySetAutoSizeSetting.length+1);
				baos.write(abySetCommonUserSetting);
				baos.write(abySetPaperSetting);
				baos.write(abySetAutoSizeSetting);
			} catch (IOException e) {
				//DO NOTHING
			}

		}
		return baos.toByteArray();
	}


	/**
	 * 電源切断までの間隔の設定値を決定します。
	 */
	@Override
	protected void decidePrinterSetting()  throws JposException{
		//自動電源OFF設定
		if(m_iAutoPowerOff != -1){
			// After a requested value is applied, it becomes the device value, so a later
			// createOtherUserSettingCommand with the same request builds no command.
			m_iDeviceAutoPowerOff = m_iAutoPowerOff;
		}
	}

	/**
	 * 【オーバーライドメソッド】<br>
	 * ASB情報領域をプリンタの機種特異な値で上書きします<br>
	 * @see AbstractPrinterInitialization#initializeASBInformation()
	 */
	@Override
	protected void initializeASBInformation() {

		try{

			// The base values are set first and the calls below overwrite them for this model.
			super.initializeASBInformation();

			// An IllegalParameterException from any setter stops the remaining setters and is
			// ignored, leaving those fields with the base class values.
			m_PrinterStateCapStruct.setASB_Offline(0x8000000);

			m_PrinterStateCapStruct.setASB_Cover(0x20000000);
			m_PrinterStateCapStruct.setASB_PaperFeed(0x40000000);

			//デバイス状態
			m_PrinterStateCapStruct.setASB_WaitOnline(0x10000);
			m_PrinterStateCapStruct.setASB_FeedButton(0x20000);
			m_PrinterStateCapStruct.setASB_Mechanical(0x40000);
			m_PrinterStateCapStruct.setASB_Autocutter(0x80000);
			m_PrinterStateCapStruct.setASB_UnRecoverable(0x200000);
			m_PrinterStateCapStruct.setASB_Automatically(0x400000);

			//  ロールペーパーニアエンド
			m_PrinterStateCapStruct.setASB_RecNearEnd(0x200);
			//  ロールペーパーエンド
			m_PrinterStateCapStruct.setASB_RecEnd(0x800);
		}catch (IllegalParameterException e) {

		}
	}

	/**
	 * 電池状態を受信した後、リアルタイムステータスを受信します。<br>
	 * @see AbstractPrinterInitialization#getRealtimeStatus()
	 */
	@Override
	protected void getRealtimeStatus() throws JposException{

		//電池残量要求コマンド
		try{
			// A battery failure is ignored here so that the realtime status is still requested.
			getBatteryStatus(true);
		}catch (JposException ex) {
			//電池状態が取得できない場合は無視する
		}
		super.getRealtimeStatus();
	}

	/**
	 * デバイス情報を初期化処理を行ないます。
	 */
	@Override
	protected void getDeviceInformation(){

		// The trailing terminator's byte length depends on the charset. In UTF-16LE "\0" is 2
		// bytes, so a 10-byte reply decodes its first 8 bytes into 4 characters.
		String strNull = new String("\0");

		String CharacterCode = null;
		String OperatingSystem = null;
		OperatingSystem = System.getProperty("os.name");
		// On Windows the replies are decoded as UTF-16LE; elsewhere the JVM's file.encoding is
		// used.
		if(OperatingSystem.startsWith("Windows")){
			CharacterCode = "UTF-16LE";
		}else{
			CharacterCode = System.getProperty("file.encoding");
		}

		int iNulllength = 1;
		try{
			// If the charset is unknown, the terminator length stays 1, and the later decodes,
			// which use the same charset, fail inside their own try blocks.
			iNulllength = strNull.getBytes(CharacterCode).length;
		}catch (Exception ex) {
		}

		//ポートハンドラ以外の場合は受信処理を行わない
		if(!(m_objPortControl.getPortInitStruct() instanceof PortHandlerInitStruct)){
			m_iDeviceRecPaperSize = 0;
			return;
		}

		//初回のみ受信処理を行う
		if(m_bFirstInitialized){
			return;
		}


		//Language情報
		PortHandlerIOStruct phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.69", 0x4007000B, m_objPortControl);
		try{

			String strCheckChars = new String(phis.getRecvData(),0,
					phis.getRecvByte()-iNulllength, CharacterCode);
			if(strCheckChars.length()>=1){
				analyzeLanguage(strCheckChars);
			}
		}catch (Exception ex) {	}

		phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.112", 0x4007000B, m_objPortControl);
		String strPaperSize  = "";
		try{
			strPaperSize  = new String(phis.getRecvData(),0,
					phis.getRecvByte()-iNulllength, CharacterCode);
		}catch (Exception ex) {
		}


		m_iDeviceRecPaperSize = 8000;

		//Type ID情報
		phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.2", 0x4007000A, m_objPortControl);
		int iRecvDataLen = phis.getRecvByte();
		byte[] abyRecvBuffer = phis.getRecvData();
		// Only a 4-byte type ID is used, read as little-endian: bytes 01 02 00 00 give 513. Any
		// other length keeps the previous m_iTypeID.
		if (iRecvDataLen == 4){
			byte[] baOffset = new byte[iRecvDataLen];

			System.arraycopy( abyRecvBuffer, 0, baOffset, 0, iRecvDataLen);
			ByteBuffer bb = ByteBuffer.allocate(baOffset.length);

			bb.order(ByteOrder.LITTLE_ENDIAN);
			bb.put(baOffset);
			m_iTypeID = bb.getInt(0);
		}

		//メーカ情報
		phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.66", 0x4007000B, m_objPortControl);
		try{
			String strManufacturerName = new String(phis.getRecvData(),0,
					phis.getRecvByte()-iNulllength, CharacterCode);
			if(strManufacturerName.length()>=1){
				m_strManufacturerName = strManufacturerName;

				m_bFirstInitialized = true;
			}
		}catch (Exception ex) {	}

		//デバイスのシリアルNo
		phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.68", 0x4007000B, m_objPortControl);
		try{
			String strSerialNo = new String(phis.getRecvData(),0,
					phis.getRecvByte()-iNulllength, CharacterCode);
			if(strSerialNo.length()>=1){
				m_strSerialNo = strSerialNo;
			}
		}catch (Exception ex) {	}

		// The firmware version and device name are read only when m_bCheckDetailInfo is false.
		if(!m_bCheckDetailInfo){
			//ファームバージョン
			phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.65", 0x4007000B, m_objPortControl);
			try{
				String strFirmVersion = new String(phis.getRecvData(),0,
						phis.getRecvByte()-iNulllength, CharacterCode);
				if(strFirmVersion.length()>=1){
					m_strFirmVersion = strFirmVersion;
				}
			}catch (Exception ex) {	}

			//デバイス名
			phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.67", 0x4007000B, m_objPortControl);
			try{
				String strDeviceName = new String(phis.getRecvData(),0,
						phis.getRecvByte()-iNulllength, CharacterCode);

				if(strDeviceName.length()>=1){
					m_strDeviceName = strDeviceName;
				}
			}catch (Exception ex) {	}
		}

	}

}
