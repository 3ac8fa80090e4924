/*
 * Extends U210_Initialization with U220 behaviour. initializeObject seeds the memory switch and
 * power-on reporting state, and initializeCommon runs the connection and setting sequence. Paper
 * width, language, print direction and power-on reporting are read or written through the
 * inherited command helpers. Each device exchange holds m_lockResponse, arms a response code with
 * setWaitResponceMode, sends with outputData, waits with waitResponse and reads m_abyResponseData,
 * and it resets the wait mode if any of that throws. Shared fields carry state between methods:
 * analyzePrinterFunction can cancel the power-on write that updateFactorySetting would send, and a
 * paper width of 0 means the width has not been read yet.
 */
package jp.co.calvanor.upos.core.v1_13_0002.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Random;
import java.util.StringTokenizer;

import jp.co.calvanor.pos.comm.v4_0001.PortHandlerIOStruct;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerInitStruct;
import jp.co.calvanor.upos.pntr.init.Verifiability;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;

import jpos.JposConst;
import jpos.JposException;

/**
 * U220用の初期化処理を行うクラスです。
 */
public abstract class U220_Initialization extends U210_Initialization {

////////////////////////////////////////////////////////////////////////////////
//        member                                                              //
////////////////////////////////////////////////////////////////////////////////

	/** 印字方向 True-双方向 False-片方向 */
	protected boolean m_bKanjiTwoWaysPrint = false;

	/** プリンタが送信する通電コマンドの設定(-1:設定不要) */
	protected int m_iSetPowerReporting = -1;

////////////////////////////////////////////////////////////////////////////////
//        method                                                              //
////////////////////////////////////////////////////////////////////////////////
    /**
     * デフォルトメモリースイッチ設定を設定します。<br>
     */
	protected void setMemorySwitchSetting(int iMemorySwitchSetting) {
		// createMemorySwitchCommand treats 1 as the request to replace switches 1 and 7 with fixed
		// default patterns; any other value leaves them as they were set.
		m_iDefaultMemSwitch = iMemorySwitchSetting;
	}

    /**
     * デバイス設定情報を取得する。<br>
     * <dd>カスタムプロパティなどデバイス設定に使用される情報を取得するメソッドです。
     * 
     * @param iDeviceSettingID 設定項目を特定するID。
     * 
     * @return 設定項目に対応する属性値。
     */
	public Object getDeviceSetting(int iDeviceSettingID) {
		Object objRet = null;

		// ID 12 is the print direction; every other ID is answered by the superclass.
		switch (iDeviceSettingID) {
			//印字方向
		case 12:
			objRet = new Boolean(m_bKanjiTwoWaysPrint);
			break;

		default:
			objRet = super.getDeviceSetting(iDeviceSettingID);
		}

		return objRet;
	}
	
    /**
     * デバイス設定情報を設定する。<br>
     * <dd>カスタムプロパティ、コンストラクター引数などでデバイス設定に使用される情報を設定するメソッドです。
     * 
     * @param iDeviceSettingID 設定項目を特定するID。
     * @param objValue 設定項目に対応する属性値。
     */
	public void setDeviceSetting(int iDeviceSettingID, Object objValue) {
		switch (iDeviceSettingID) {
			//印字方向
		case 12:
			// The value must be a Boolean; null or another type fails here with a runtime
			// exception before any switch byte changes.
			m_bKanjiTwoWaysPrint = ((Boolean) objValue).booleanValue();
			//印字方向に対応するメモリースイッチ値設定
			if (m_bKanjiTwoWaysPrint) {
				// Switch bytes hold ASCII digits: 49 is '1' (two-way) and 48 is '0' (one-way), and
				// decidePrinterSetting reads position 6 back the same way.
				m_abyMemorySwitch[7][6] = 49;
			} else {
				m_abyMemorySwitch[7][6] = 48;
			}
			// Position 5 of switch 7 is reset to '0' on every write, whichever direction is
			// chosen.
			m_abyMemorySwitch[7][5] = 48;
			break;
			
		default:
			super.setDeviceSetting(iDeviceSettingID, objValue);
			break;
		}
	}

	/**
	 *  デバイス情報の初期化を行います。<br>
	 *  <dd>メソッドの詳細
	 *  <dt>戻り値：なし
	 *  <dt>例外：なし
	 *      <dd>なし
	 *
	 *  @param iHWErrorTimeOut HardwareError的なエラーに対する応答待ちのタイムアウト
	 */
	protected void initializeObject(int iHWErrorTimeOut) {
		// The superclass setup runs first so the values below overwrite its defaults. The paper
		// width is zeroed so that checkUserSetting queries the device. m_iSetPowerReporting starts
		// at 1, so a power-on reporting write stays pending unless analyzePrinterFunction finds
		// the device already set that way.
		super.initializeObject(iHWErrorTimeOut);

		//機能情報追加
		m_iOtherFunction |= 0x100000;
		//紙幅は未取得として初期化
		m_iDeviceRecPaperSize = 0;

		//メモリースイッチ初期化
		m_abyGetMemSWCommand = new byte[]{29, 40, 69, 2, 0, 4, 0};
		m_abyMemSWSupportNo = new byte[]{2, 8};

		// Positions 0, 1 and 3 of switch 7 are preset to '0', '0' and '2'; positions 5 and 6 are
		// set by setDeviceSetting(12).
		m_abyMemorySwitch[7][0] = 48;
		m_abyMemorySwitch[7][1] = 48;
		m_abyMemorySwitch[7][3] = 50;

		//プリンタが送信する通電コマンドの初期化
		m_iSetPowerReporting = 1;
	}

	/** 共通の初期化処理を行います。 */
	protected void initializeCommon() throws JposException {
		//PortHandler部初期化処理
		if (m_objPortControl.getPortInitStruct() instanceof PortHandlerInitStruct) {
			// The port handler check runs only when the port was opened with a
			// PortHandlerInitStruct. The steps below keep their order: the printer is reset before
			// its status is read, and the device is identified before functions and settings are
			// checked. decidePrinterSetting runs after updatePrinterSetting so its overrides, such
			// as the application paper width, come last. Status is read twice, with false after
			// the reset and with true once settings are decided.
			checkPortHandlerInitialized();
		}
		
		//デバイス情報取得
		getDeviceInformation();

		//プリンタリセット
		resetPrinter();

		//プリンタステータス取得＋プリンタエラー解除
		getPrinterStatus(false);

		//PCS用デバイス判別
		checkEPSONDeviceForPCS();

		//機能チェック
		checkPrinterFunction();
		//デバイス現地設定取得
		checkPrinterSetting();

		//デバイス設定更新
		updatePrinterSetting();
		//デバイス設定決定
		decidePrinterSetting();

		//プリンタステータス取得
		getPrinterStatus(true);
	}

	/**
	 *  デバイスの詳細情報を確認するためのメソッドです。
	 *  <p>
	 *  オーバライドする場合には必ずスーパークラスの当メソッドをコールすることが必要です。
	 *  <p>
	 *
	 * @param bOverlap ステータス取得コマンド重ね送信のサポート有無<br>
	 * 				<br>true:サポート　false:未サポート<br>
	 */
	public void checkDetailInformation(boolean bOverlap) {
		// The superclass part must run first, as its contract requires; m_abyGSISupportFunction is
		// then assigned outright, so any list built before is not kept.
		super.checkDetailInformation(bOverlap);

		//ステータス取得・機能状態取得コマンド重ね送信をサポートしている場合は格納するサポートファンクション番号を変更
		if (bOverlap) {
			// With overlapped requests supported, function numbers 66, 67 and 68 are added to the
			// six used otherwise.
			m_abyGSISupportFunction = new byte[] {1, 2, 3, 66, 67, 68, 69, 112, 113};
		}
		else {
			m_abyGSISupportFunction = new byte[] {1, 2, 3, 69, 112, 113};
		}
	}

	/** プリンタとの接続確認処理を行います。 */
	protected void checkEPSONDevice() throws JposException {
		//エレメントチェック
		super.checkEPSONDevice();
		
		//バージョンチェック
		//プリンタから機能情報通信
		byte[] abyCommand = {29, 73, 65};
		//プリンター機能情報
		int iFuncResCode = 8;
		// Holding m_lockResponse across arming, sending, waiting and reading m_abyResponseData
		// keeps this exchange together against other code that synchronizes on the same lock.
		synchronized (m_lockResponse) {
			//通信実行
			try {
				setWaitResponceMode(iFuncResCode);

				//コマンド送信
				outputData(abyCommand, true);
				//機能情報待ち
				waitResponse(iFuncResCode, m_lTimeout);

			} catch (JposException e) {
				// The wait mode is cleared before rethrowing so that a failed exchange does not
				// leave it armed.
				resetWaitResponceMode();
				throw e;
			}

			//応答データがあるか
			if (m_abyResponseData == null || m_abyResponseData.length < 1) {
				// An empty reply is reported as a failure, not a timeout.
				throw new JposException(JposConst.JPOS_E_FAILURE, 0,
						"No response from the device.");
			}

			//機能情報解析
			analyzePrinterFunction(65, m_abyResponseData);
		}//----------------------------------------

		//ファームバージョンが通信確認対応版かをチェック
		float fVersion = Float.parseFloat(
				new StringTokenizer(m_strFirmVersion," ").nextToken().trim());
		// Only the first space-separated token of m_strFirmVersion is parsed, so "3.10 X" gives
		// 3.10 and gets the extra check, while "3.06" skips it. A blank or non-numeric token
		// throws a runtime exception.
		if(fVersion >= 3.061){
			//対応ファームのみ追加チェック

			//チェックコマンドを作成
			Verifiability objVerifiability = new Verifiability();
			Random objRandom = new Random(System.currentTimeMillis());
			// The masks keep only the low seven bits, so the challenge value lies in 0 to 127.
			int iRandomMake = objRandom.nextInt() & 0x7f7f & 0x00ff;
			// The command is built from the same value that is later passed to checkPattern.
			abyCommand = objVerifiability.getVerifiabilityCommand(0x31, iRandomMake, (iRandomMake >> 8));

			//プリンター機能通信チェック
			iFuncResCode = 10;
			synchronized (m_lockResponse) {
				//通信実行
				try {
					setWaitResponceMode(iFuncResCode);

					//コマンド送信
					outputData(abyCommand, true);
					//機能情報待ち
					waitResponse(iFuncResCode, m_lTimeout);

				} catch (JposException e) {
					resetWaitResponceMode();
					throw e;
				}

				//応答データ長チェック
				if (m_abyResponseData == null || m_abyResponseData.length < 0x14) {
					// A reply shorter than 20 bytes (0x14) cannot hold the 16 bytes read from
					// offset 3, and it is reported as an illegal port rather than as a failure.
					throw new JposException(
							JposConst.JPOS_E_ILLEGAL,
							1001,
							"The port name is illegal. or couldn't be connected to the device.");
				}

				// The 16 bytes from offset 3 are decoded with the platform default charset and
				// must match the pattern derived from the same challenge value.
				if (!objVerifiability.checkPattern(
						1,
						iRandomMake,
						(new String(m_abyResponseData, 3, 16)))) {
					throw new JposException(
							JposConst.JPOS_E_ILLEGAL,
							1001,
							"The port name is illegal. or couldn't be connected to the device.");
				}
			}//----------------------------------------
		}
	}

	/** PortHandlerから取得した判別モードに従いデバイス判別を行います。 */
	protected void checkEPSONDeviceForPCS() throws JposException {
		// Nothing is done unless the device-check flag is set.
		if (!m_bCheckEPSONDevice) {
			return;
		}

		//判別モード取得(4バイト、リトルエンディアン)
		int iCheckMode = 0;
		PortHandlerIOStruct objDeviceInformation = GetPHInfomation.getDeviceInformation("", 1074003970, m_objPortControl);
		int iRecvByte = objDeviceInformation.getRecvByte();
		byte[] abyRecvData = objDeviceInformation.getRecvData();
		// Only a 4-byte reply is decoded, little-endian, so {2, 0, 0, 0} gives mode 2; any other
		// length leaves mode 0, which returns without checking.
		if (iRecvByte == 4) {
			byte[] abyData = new byte[iRecvByte];
			System.arraycopy(abyRecvData, 0, abyData, 0, iRecvByte);
			ByteBuffer objBuffer = ByteBuffer.allocate(abyData.length);
			objBuffer.order(ByteOrder.LITTLE_ENDIAN);
			objBuffer.put(abyData);
			iCheckMode = objBuffer.getInt(0);
		}

		// Mode 0 skips the check, mode 1 rejects the port outright, and modes 2 and 3 run the full
		// device check. Any other value does nothing.
		switch (iCheckMode) {
		case 0:
			return;
		case 1:
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1001,
					"The port name is illegal. or couldn't be connected to the device.");
		case 2:
		case 3:
			{
				//判別結果をPortHandlerに通知
				byte[] abyResult = null;
				// The finally block reports the outcome to the port handler either way: {0,0,0,0}
				// after a passing check, and {1,0,0,0} before the exception is rethrown.
				try {
					checkEPSONDevice();
					abyResult = new byte[]{0, 0, 0, 0};
				} catch (JposException e) {
					abyResult = new byte[]{1, 0, 0, 0};
					throw e;
				} finally {
					GetPHInfomation.setDeviceInformation("", abyResult, 1610874882, m_objPortControl);
				}
				break;
			}
		default:
			break;
		}
	}

	/**
	 *  言語種類を設定し、対応するメモリースイッチ値を設定します。<br>
	 *
	 * @param iLanguageType 言語種類コード<br>
	 */
	public void setLanguageType(int iLanguageType) {
		// Position 5 of switch 1 encodes the language: code 8 writes '1', code 16 writes '0' and
		// any other code writes '2'. decidePrinterSetting maps '1' and '0' back to 8 and 16.
		m_iLanguageType = iLanguageType;

		//パラメータに対応するメモリースイッチ値設定
		switch(m_iLanguageType){
		case 8:
			m_abyMemorySwitch[1][5] = 49;
			break;
		case 16:
			m_abyMemorySwitch[1][5] = 48;
			break;
		default:
			m_abyMemorySwitch[1][5] = 50;
			break;
		}
	}

    /**
     * プリンタに設定されている用紙幅を取得します。
     *
     * @exception JposException 通信エラー
     */
	protected void checkUserSetting() throws JposException {
		//---------------------------------------
		//プリンタから現在の設定用紙幅取得
		//---------------------------------------
		//紙幅取得要求コマンド
		byte[] abyCommand = {29, 40, 69, 2, 0, 6, 3};
		int iFuncResCode = 7;

		// The device is queried only while the width is 0, as initializeObject leaves it, so once
		// a width is stored later calls send nothing.
		if(m_iDeviceRecPaperSize == 0){
			//用紙幅が未取得の場合(デバイスにアクセスする)
			synchronized (m_lockResponse) {
				//通信実行
				try {
					setWaitResponceMode(iFuncResCode);

					//コマンド送信
					outputData(abyCommand, true);
					//機能情報待ち
					waitResponse(iFuncResCode, m_lTimeout);

				} catch (JposException e) {
					resetWaitResponceMode();
					throw e;
				}

				//応答データがあるか
				if (m_abyResponseData == null || m_abyResponseData.length < 5) {
					// A reply shorter than 5 bytes is reported as a timeout, since byte 4 carries
					// the width code.
					throw new JposException(JposConst.JPOS_E_TIMEOUT, 0,
							"Could not complete processing within the given amount of time.");
				}

				//解析
				switch(m_abyResponseData[4]){
				// Widths are kept in hundredths of a millimetre: code 50 gives 5800 (58 mm), 52
				// gives 7000, 53 gives 7600, and any other code falls back to 7600.
				case 50:
					//58mm
					m_iDeviceRecPaperSize = 5800;
					break;

				case 52:
					//70mm
					m_iDeviceRecPaperSize = 7000;
					break;

				case 53:
					//76mm
					m_iDeviceRecPaperSize = 7600;
					break;

				default:
					//上記以外初期値設定(デフォルト値)
					m_iDeviceRecPaperSize = 7600;	//デフォルト値
					break;
				}
			}
		}
	}

	/**
	 * プリンタが送信する通電コマンドの設定を書き込みます。<br>
	 */
	protected void updateFactorySetting() throws JposException {
		//プリンタが送信する通電コマンドが有効値でないなら何もしない
		if (m_iSetPowerReporting == -1) {
			return;
		}

		//FS | (ファクトリーコマンド)
		byte[] abyCommand1 = {28, 124, 127, (byte) m_iDeviceID, 1, -2, -128, 0, 0};

		//GS ( C (設定書き込み)
		byte[] abyCommand2 = {29, 40, 67, 6, 0, 0, 1, -128, 35, 52, 66};

		//FS | (ファクトリーコマンド)
		byte[] abyCommand3 = {28, 124, 127, (byte) m_iDeviceID, 2, -3, 1, 0, 0};

		//バイト数動的
		ByteArrayOutputStream byawCommand = new ByteArrayOutputStream();

		// The second command ends in 66 for setting 1; setting 0 replaces that last byte with
		// 0x40.
		if (m_iSetPowerReporting == 0) {
			abyCommand2[abyCommand2.length - 1] = 0x40;
		}

		// The three commands are joined into one buffer and sent in a single outputData call. If
		// the send or the reset wait throws, the method exits before m_iSetPowerReporting is
		// cleared to -1, so the write stays pending.
		synchronized(m_lockResponse){
			try{
				byawCommand.write(abyCommand1);
				byawCommand.write(abyCommand2);
				byawCommand.write(abyCommand3);
			}catch(IOException e){
				//何もしない
			}
			
			//オフライン時刻の初期化とオンライン待ち状態設定
			m_lOfflineTime = 0;
			
			// These are set before the send so that they are already in place while the device
			// resets and waitDeviceReset waits.
			m_bWaitingOnline = true;
			outputData(byawCommand.toByteArray(), true);
			
			//リセット待ち
			waitDeviceReset();
		}	// synchronized
		
		//プリンタが送信する通電コマンドを無効化しておく
		m_iSetPowerReporting = -1;
	}

	/**
	 *  設定済メモリースイッチをプリンタに設定するためのコマンドを作成。
	 *
	 * @exception JposException 設定がサポートされていない
	 */
	protected byte[] createMemorySwitchCommand() throws JposException {
		//デフォルトメモリースイッチ設定が有効な場合
		if (m_iDefaultMemSwitch == 1) {
			// In default mode switch 1 is replaced whole, which discards the language value
			// written by setLanguageType.
			m_abyMemorySwitch[1] = new byte[]{
					0x32, 0x32, 0x32, 0x32, 0x32
						, 0x30
						, 0x32, 0x32};
			
			//現在のメモリースイッチ設定値により設定値を選択
			boolean bCurrentBit7On = false;
			// Switch 7 depends on the device's current position 7: when it reads '1', that '1' is
			// kept in the new pattern; otherwise the pattern ends in '2's. Either way, the
			// print-direction bytes from setDeviceSetting(12) are overwritten.
			if (m_abyCurrentMemorySwitch[7][7] == 0x31) {
				bCurrentBit7On = true;
			}
			if (bCurrentBit7On) {
				m_abyMemorySwitch[7]
				                          = new byte[]{
						0x30, 0x30, 0x30, 0x30, 0x32, 0x30, 0x30, 0x31};
			} else {
				m_abyMemorySwitch[7]
				 								= new byte[]{
								0x30, 0x30, 0x30, 0x30, 0x32, 0x32, 0x32, 0x32};
			}
		}

		// An empty result is turned into an unsupported-setting error only in default mode;
		// otherwise it is returned as is.
		byte[] abyResult = super.createMemorySwitchCommand();

		//結果のバイト数チェック
		if (m_iDefaultMemSwitch == 1 &&
				abyResult.length == 0) {
			//バージョンがメモリースイッチに対応していない場合
			throw new JposException(JposConst.JPOS_E_FAILURE,
					0,
					"The setting is not supported.");
		}

		return abyResult;
	}

	/**
	 *  ユーザ設定(用紙幅)をプリンタに設定するためのコマンドを作成。
	 *
	 * @exception JposException 例外
	 */
	protected byte[] createOtherUserSettingCommand() throws JposException {
		// The result is either empty or a single 9-byte width command.
		ByteArrayOutputStream byawCommand = new ByteArrayOutputStream();

		//デバイスの用紙幅と設定用紙幅が異なる場合は再設定
		if(
				m_iDeviceRecPaperSize != m_iReceiptPaperSize &&
				(m_iReceiptPaperSize != -1)
		  ){
			//GS ( E (紙幅設定)
			byte[] abyCommand = {29, 40, 69, 4, 0, 5, 3, 0, 0};

			// Reached only when the application set a width (not -1) that differs from the device
			// width. For example, 5800 against a device at 7600 sets byte 7 to 2. An unlisted
			// width such as 8000 returns an empty array.
			switch (m_iReceiptPaperSize) {

			case 5800:
				//58mm
				abyCommand[7] = 2;
				break;

			case 7000:
				//70mm
				abyCommand[7] = 4;
				break;

			case 7600:
				//76mm
				abyCommand[7] = 5;
				break;

			default:
				//対象外
				return byawCommand.toByteArray();
			}

			//追加
			try {
				byawCommand.write(abyCommand);
			}catch(IOException e){
				//何もしない
			}
		}
		
		return byawCommand.toByteArray();
	}

	/**
	 * プリンタの現在の設定から用紙幅、言語種類、印字方向を決定します。<br>
	 * <dd>アプリケーションでの設定も考慮して値を決定します。
	 *
	 * @exception JposException
	 */
	protected void decidePrinterSetting() throws JposException {
		//アプリケーションで設定された用紙幅
		if (m_iReceiptPaperSize != -1) {
			// An application width other than -1 replaces the device width outright.
			m_iDeviceRecPaperSize = m_iReceiptPaperSize;
		}

		//言語種類が8または16の場合のみメモリースイッチから取得
		if (m_iDeviceLanguageType == 8 ||
				m_iDeviceLanguageType == 16) {
			// Language and print direction are re-read only for codes 8 and 16. A position 5 that
			// is neither '1' nor '0' leaves the code unchanged, and two-way printing is chosen
			// only when switch 7 position 6 is '1'.
			if (m_abyCurrentMemorySwitch[1][5]
			                          == 49) {
				m_iDeviceLanguageType = 8;
			} else if(
					m_abyCurrentMemorySwitch[1][5]
							== 48) {
				m_iDeviceLanguageType = 16;
			}
			
			//印字方向設定
			if (m_abyCurrentMemorySwitch[7][6]
			                          == 49) {
				//SET ON
				m_bKanjiTwoWaysPrint = true;
			} else {
				//SET OFF
				m_bKanjiTwoWaysPrint = false;
			}
		}
		
	}

	/**
	 * ASB情報を初期化します。<br>
	 */
	protected void initializeASBInformation(){
        try{
			// If the superclass or the first setter throws IllegalParameterException, the
			// remaining setters are skipped and the exception is dropped.
			super.initializeASBInformation();
			
			m_PrinterStateCapStruct.setASB_Cover(0x20000000);
			m_PrinterStateCapStruct.setASB_WaitOnline(0);
			
		}catch(IllegalParameterException e){
			//何もしない
		}
	}

	/**
	 *  プリンタ機能情報取得レスポンスを解析するメソッドです。 <br>
	 *
	 * @param iFunctionNo 機能No
	 * @param abyOptionalData レスポンス
	 *
	 * @exception JposException
	 */
	protected void analyzePrinterFunction(int iFunctionNo, byte[] abyOptionalData)
	throws JposException {
		try {
			//機能判別
			switch (iFunctionNo) {

			// Byte 1 equal to '1' matches a wanted value of 1, and any other byte matches a wanted
			// value of 0. On a match m_iSetPowerReporting becomes -1, so updateFactorySetting
			// sends nothing.
			case 113:
				//通電コマンド
				if(abyOptionalData[1] == (byte)0x31) {
					if(m_iSetPowerReporting == 1) {
						//既に設定済みのため設定不要
						m_iSetPowerReporting = -1;
					}
				} else {
					if(m_iSetPowerReporting == 0) {
						//既に設定済みのため設定不要
						m_iSetPowerReporting = -1;
					}
				}
				break;

			default:
				super.analyzePrinterFunction(iFunctionNo, abyOptionalData);
				break;
			}
		} catch (JposException e) {
			//そのまま再スロー
			throw e;

		} catch (Exception e) {
			// Any other exception, such as a reply too short for byte 1, is wrapped as a failure
			// that keeps the original as its cause.
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,
					"No response from the device.", e);
		}
	}

	/**
	 *  プリンタ機能情報取得レスポンスの応答待ち種別を取得します。
	 *
	 * @param iFunctionNo 機能No
	 *
	 * @return 応答待ち種別(-1:応答を待たない)
	 */
	protected int checkPrinterFuncResType(int iFunctionNo) {
		//機能判別
		int iRet = -1;

		switch (iFunctionNo) {
		// Function 113 is waited for (type 8) only while a power-on write is pending; once it is
		// cancelled, -1 means no response is awaited.
		case 113:	//通電コマンド状態
			//設定が必要な場合のみ応答を待つ
			if(m_iSetPowerReporting != -1) {
				iRet = 8;
			}
			break;

		default:
			iRet = super.checkPrinterFuncResType(iFunctionNo);
			break;
		}

		return iRet;
	}
	
	
}
