/*
 * Configures one printer family for the driver by filling in the fields inherited from
 * AbstractPrinterInitialization: capability bits in m_iOtherFunction, command byte arrays,
 * memory-switch defaults, ASB bit masks and a peeler flag. initializeCommon runs a fixed sequence:
 * port check, device info, reset, status, maker check, function check, setting check, update,
 * decide, then a final status read. Each device query holds m_lockResponse while it sets a wait
 * mode, sends with outputData, waits, and then reads the reply from m_abyResponseData.
 * m_bPeelerFunction decides the DLE/EOT subcommand list and how printer status maps to ASB bits.
 * Layout values read in checkPrinterFunction feed the upper half of getReceiptPaperSize.
 */
package jp.co.calvanor.upos.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Random;
import java.util.StringTokenizer;

import jp.co.calvanor.pos.comm.PortHandlerIOStruct;
import jp.co.calvanor.pos.comm.PortHandlerInitStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.GetPHInfomation;
import jp.co.calvanor.uposcommon.util.UnitConversion;

import jpos.JposConst;
import jpos.JposException;

/**
 * L90/L70のデバイス初期化クラス。<br>
 * L90/L70のデバイス初期化を行う。
 */
public class L90_Initialization extends AbstractPrinterInitialization {

	/**
	 * カスタマイズ設定(レイアウト設定)保持用配列<br>
	 * <pre>
	 * レイアウトモード(PTR_FUNC_LABEL または PTR_FUNC_BLACKMARK)が
	 * サポートされていない場合は null
	 *
	 * [0]  = モード設定
	 * [5]  = 紙幅取得に使用する値
	 * </pre>
	 */
	protected int[] m_aiLayoutSettings = null;

	//Peeler機能有無
	/**
	 * Peeler機能有無を保持<br>
	 * <pre>
	 * true:有 false:無
	 * </pre>
	 */
	protected boolean m_bPeelerFunction = false;

	/**
	 * コンストラクタ<br>
	 */
	public L90_Initialization() {
	}

	/**
	 * デバイス、動作に依存するパラメータを設定<br>
	 *
	 * @param	iPortType ポートタイプ
	 */
	protected void initializeObject(int iPortType) {

		//対応機能設定
		m_iOtherFunction |= PrinterInitializeConst.PTR_FUNC_PROCESSID;
		// Each flag is ORed in, so bits that are already set in m_iOtherFunction are kept.
		m_iOtherFunction |= PrinterInitializeConst.PTR_FUNC_DLE_DC4_1;
		m_iOtherFunction |= PrinterInitializeConst.PTR_FUNC_DLE_DC4_8;
		// Set here for every port; the port-type branch below clears this bit and CLEAR_BUFFER
		// again for port types 1, 3 and 5.
		m_iOtherFunction |= PrinterInitializeConst.PTR_FUNC_OFFLINE_RESPONSE;
		m_iOtherFunction |= PrinterInitializeConst.PTR_FUNC_CLEAR_BUFFER;
		m_iOtherFunction |= PrinterInitializeConst.PTR_FUNC_POWERON;

		//デバイス紙幅設定
		m_iDeviceRecPaperSize = 0;

		//デバイス印字濃度設定
		m_iColorSetting = PrinterInitializeConst.PTR_COLOR_PRIMARY;

		//ASB設定
		m_abyASBCommand = new byte[]{(byte)0x1D, (byte)0x61, (byte)0xFF};

		//GSI、DLE/EOT設定
		m_abyGSISupportFunction = new byte[]{0X01, 0X02, 0X03, 0X45, 0X70};
		// This is the base list without the peeler entry; updateDLEEOTSupport replaces the whole
		// array, adding {0x08, 0x03} when a peeler is present.
		m_abyDLEEOTSupportFunction = new byte[][]{{0X01},{0X02},{0X03},{0X04}};
		//DLE/EOT機能はPeeler機能有無の設定時に更新

		//メモリスイッチ設定
		m_abyGetMemSWCommand = new byte[]{(byte)0X1D,(byte)0X28,(byte)0X45,(byte)0X02,
		                                  (byte)0X00,(byte)0X04,(byte)0X00};
		// For device ID 77, checkPrinterFunction replaces this list with {1, 7, 8}.
		m_abyMemSWSupportNo = new byte[]{0X01,0X02,0X08};
		// Entries are ASCII digit characters (0x30 '0', 0x31 '1'); when defaults are requested,
		// createMemorySwitchCommand overwrites whole rows.
		m_abyMemorySwitch[0][7] = 0X31;
		m_abyMemorySwitch[7][0] = 0X30;
		//以下未設定
		m_abyMemorySwitch[0][6] = 0X30;
		// The remaining listed positions of rows 0 and 7 are preset to 0x30.
		m_abyMemorySwitch[0][5] = 0X30;
		m_abyMemorySwitch[0][4] = 0X30;
		m_abyMemorySwitch[0][3] = 0X30;
		m_abyMemorySwitch[7][4] = 0X30;
		m_abyMemorySwitch[7][3] = 0X30;
		m_abyMemorySwitch[7][2] = 0X30;

		//キーコード設定
		//キーコード設定コマンド
		m_abyGetKeyCodeCommand = new byte[]{0X1D,0X28,0X4C,0X04,0X00,0X30,0X40,0X4B,0X43};
		//コマンド設定結果取得コマンド部共通コマンド
		m_abySettingCommand = new byte[][]{{0X1D,0X50,(byte)0xCB,(byte)0xCB,0X1B,0X63,0X33,0X00,0X1B,0X63,0X34,0X00}};

		//オフライン応答設定コマンド
		if((iPortType == 1) ||
		   (iPortType == 3) ||
		   (iPortType == 5))
		{
			//ポートタイプ 1、3、5の場合
			m_abyOfflineResponseSetting = new byte[]{0X1D, 0X28, 0X48, 0X03, 0X00,
											   0X31, 0X30, 0X00, 0X1D, 0X28, 0X4A, 0X02,
											   0X00, 0X01, 0X00, 0X1D, 0X28, 0X4A, 0X02,
											   0X00, 0X02, 0X00};
			//オフライン応答・バッファクリア機能なし設定
 			m_iOtherFunction &= ~PrinterInitializeConst.PTR_FUNC_OFFLINE_RESPONSE;
			// Both capability bits are withdrawn, so any test of m_iOtherFunction reports them as
			// unavailable for these port types.
			m_iOtherFunction &= ~PrinterInitializeConst.PTR_FUNC_CLEAR_BUFFER;
		}
		else
		{
			// Every other port type, including any value outside 1, 3 and 5, keeps both bits and
			// gets this 22-byte variant, which differs from the one above only at offsets 7, 14
			// and 21.
			m_abyOfflineResponseSetting = new byte[]{0X1D, 0X28, 0X48, 0X03, 0X00,
											   0X31, 0X30, 0X02, 0X1D, 0X28, 0X4A, 0X02,
											   0X00, 0X01, 0X01, 0X1D, 0X28, 0X4A, 0X02,
											   0X00, 0X02, 0X01};
		}
	}

	/**
	 * 初期化部共通処理<br>
	 * 使用インターフェース固有の処理を実行しない初期化処理を行う。
	 *
	 * @throws JposException 初期化失敗した場合
	 */
	protected void initializeCommon() throws JposException {

		//PortHandlerの初期化状態チェック
		if(m_objPortControl.getPortInitStruct()instanceof PortHandlerInitStruct){
			// The handler's init state is checked only when the port's init struct is a
			// PortHandlerInitStruct; other struct types go straight to reading device information.
			checkPortHandlerInitialized();
		}
		//デバイスINFO取得
		getDeviceInformation();

		//リセット
		resetPrinter();

		//プリンタ状態取得
		getPrinterStatus(false);

		//EPSONデバイス判断
		checkMakerDeviceForPCS();

		//プリンタ機能
		checkPrinterFunction();

		//プリンタ設定
		checkPrinterSetting();

		//他のユーザー設定をプリンタ設定に反映させる
		updatePrinterSetting();

		//プリンタ設定決定
		decidePrinterSetting();

		//プリンタ状態取得
		getPrinterStatus(true);
	}

	/**
	 * EPSONデバイス判断チェック<br>
	 *
	 * @throws JposException EPSONデバイスと判断できなかった場合
	 * @see GetPHInfomation
	 */
	protected void checkMakerDeviceForPCS() throws JposException{

		// When maker checking is off, the method returns before any query, so nothing is read from
		// or written back to the port handler.
		if(m_bCheckMakerDevice == false){
			//EPSONデバイスチェックしない場合はそのまま返す。
			return;
		}

		// Stays 0 unless exactly four bytes arrive, so a reply of any other length takes case 0
		// and returns at once.
		int iRetValue = 0;
		PortHandlerIOStruct phis = GetPHInfomation.getDeviceInformation
										("", 1074003970, m_objPortControl);

		int iRecvDataLen = phis.getRecvByte();

		byte[] abyRecvBuffer = phis.getRecvData();

		// Only a 4-byte reply is decoded, as a little-endian int. For example, bytes 03 00 00 00
		// give 3, while 00 00 00 03 give 50331648 and fall to default.
		if(iRecvDataLen == 4){
			byte[] baOffset = new byte[iRecvDataLen];
			System.arraycopy(abyRecvBuffer, 0, baOffset, 0, iRecvDataLen);
			ByteBuffer bb = ByteBuffer.allocate(baOffset.length);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			bb.put(baOffset);
			iRetValue = bb.getInt(0);
		}

		// Value 0 returns, 1 throws JPOS_E_ILLEGAL, 2 and 3 run checkMakerDevice and write its
		// outcome back, and any other value returns without action.
		switch(iRetValue){
			case 0:
				//EPSONデバイス
				//すぐリターン
				return;

			case 1:
				//判断対象外
				//判断必須のため、エラー
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
										1001,
										"The port name is illegal. or couldn't be connected to the device.");

			case 2:
				//case 3と同じ処理を行う
				//下記break文は入れない

			case 3:
				//EPSONデバイス
				byte[] baresult = null;
				try
				{
					// checkMakerDevice queries the device and throws on an unexpected reply; the
					// result bytes record success with first byte 0 and failure with first byte 1.
					checkMakerDevice();
					baresult = new byte[]{0X00,0X00,0X00,0X00};
				}
				//スローした例外をそのまま返す
				catch(JposException ex)
				{
					// The failure marker is set before rethrowing so that the finally block writes
					// it back.
					baresult = new byte[]{0X01,0X00,0X00,0X00};
					throw ex;
				}
				finally
				{
					// Runs on both paths, so the outcome reaches the port handler before any
					// exception leaves the method.
					GetPHInfomation.setDeviceInformation("", baresult, 1610874882, m_objPortControl);
				}
				break;

			default:
				break;
		}
	}

	/**
	 * メモリスイッチ設定値のセット
	 *
	 * @param iSetting デバイス設定値。PTR_SET_TRUE/PTR_SET_FALSE/PTR_SET_NOT_SETTING
	 */
	protected void setMemorySwitchSetting(int iSetting) {

		// createMemorySwitchCommand reads this value to decide whether to rewrite switch rows and
		// whether an empty command is an error.
		m_iDefaultMemSwitch = iSetting;
	}

	/**
	 * 後処理<br>
	 */
	public void close() {

		//レイアウト設定保持配列のクリア
		if (m_aiLayoutSettings != null) {
			// After close, getReceiptPaperSize no longer adds a layout width to its result.
			m_aiLayoutSettings = null;
		}

		//スーパークラスclose呼び出し
		super.close();
	}

	/**
	 * デバイス詳細機能設定<br>
	 * GSI対応機能など
	 *
	 * @param bFlag 詳細機能有効・無効設定有効
	 */
	public void checkDetailInformation(boolean bFlag) {

		//スーパークラス設定を呼び出し
		super.checkDetailInformation(bFlag);

		// The base class runs first, then the GSI list is replaced whole: 8 entries when enabled,
		// 4 when disabled, and neither keeps the 0x01 entry from initializeObject.
		if (bFlag) {
			//詳細機能を有効設定
			m_abyGSISupportFunction = new byte[]{0X02, 0X03, 0X41, 0X42, 0X43, 0X44, 0X45, 0X70};
		} else {
			//詳細機能を無効設定
			m_abyGSISupportFunction = new byte[]{0X02, 0X03, 0X45, 0X70};
		}
	}

	/**
	 * デバイス動作設定<br>
	 * 以下のIDをサポートする<br>
	 * <pre>
	 * PTR_SET_ID_PEELER
	 * </pre>
	 *
	 * @param iID 変更設定の項目ID
	 * @param objSetting 変更状態
	 */
	public void setDeviceSetting(int iID, Object objSetting) {

		switch (iID) {
			//Peeler機能設定
			case PrinterInitializeConst.PTR_SET_ID_PEELER :
				// objSetting must be a Boolean; another type fails the cast with
				// ClassCastException and null fails the unboxing with NullPointerException. The
				// DLE/EOT list is rebuilt straight away to match the new flag.
				m_bPeelerFunction = ((Boolean)objSetting).booleanValue();

				//DLE/EOT-US R/GS r/GS I 子コマンド対応
				updateDLEEOTSupport();
				break;

			//スーパークラス呼び出し
			default :
				// IDs other than the peeler ID go to the base class unchanged.
				super.setDeviceSetting(iID, objSetting);
				break;
		}
	}

	/**
	 * 印字幅状態取得<br>
	 * レイアウト設定が有効な場合、上位16ビットにレイアウトの紙幅を設定する。
	 *
	 * @return	印字幅状態
	 */
	public int getReceiptPaperSize() {

		// The device paper size is returned as is; the upper 16 bits are ORed in only when layout
		// settings were kept and a label or black-mark bit is set.
		int iPaperSize = m_iDeviceRecPaperSize;

		//レイアウトコマンドが有効であれば、モード時の紙幅を保持
		if (m_aiLayoutSettings != null &&
			(m_iOtherFunction & (PrinterInitializeConst.PTR_FUNC_LABEL |
								 PrinterInitializeConst.PTR_FUNC_BLACKMARK)) != 0) {

			//iPaperSize上位16ビットに紙幅を設定
			int iLayoutSize = m_aiLayoutSettings[5];
			// Layout entry 5 is converted by convertDotToMap with arguments 4 and 203 and then
			// shifted into the high half. For example, a converted width of 0x16A8 with a device
			// size of 0x16A8 returns 0x16A816A8.
			iPaperSize |= UnitConversion.convertDotToMap(iLayoutSize, 4, 203) << 16;
		}

		return iPaperSize;
	}

	/**
	 * デバイス設定取得<br>
	 * 以下のIDをサポートする<br>
	 * <pre>
	 * PTR_SET_ID_PEELER
	 * </pre>
	 *
	 * @param iID 確認設定の項目ID
	 * @return	変更状態
	 */
	public Object getDeviceSetting(int iID) {

		Object objRet = null;

		switch (iID) {
			//Peeler機能設定
			case PrinterInitializeConst.PTR_SET_ID_PEELER :
				// Each call makes a new Boolean from the current peeler flag.
				objRet = new Boolean(m_bPeelerFunction);
				break;

			//スーパークラス呼び出し
			default :
				objRet = super.getDeviceSetting(iID);
				break;
		}

		return objRet;
	}

	/**
	 * DLE/EOT-US R/GS r/GS I 子コマンド対応状態更新<br>
	 * ピーラー機能有無によって、対応状態を更新
	 */
	protected void updateDLEEOTSupport() {

		// Both branches build a fresh array; the peeler variant adds a two-byte entry after the
		// four single-byte ones.
		if (m_bPeelerFunction) {
			//ピーラー機能あり
			m_abyDLEEOTSupportFunction = new byte[][]{{0X01},{0X02},{0X03},{0X04},{0X08,0X03}};
		} else {
			//ピーラー機能なし
			m_abyDLEEOTSupportFunction = new byte[][]{{0X01},{0X02},{0X03},{0X04}};
		}
	}

	//---------------------------------------------------------------------------------------------
	//以下、構成情報取得処理
	//---------------------------------------------------------------------------------------------

	/**
	 * EPSONデバイス判断チェック<br>
	 *
	 */
	protected void checkMakerDevice() throws JposException {

		//スーパークラス実行
		super.checkMakerDevice();

		//デバイスID取得コマンド(GS I 1)送信
		byte[] abyDeviceIDCommand = {0X1D,0X49,0X01};

		// The lock is held across send, wait and reply check, so other code that locks
		// m_lockResponse cannot replace m_abyResponseData in between.
		synchronized (m_lockResponse) {
			try {
				// The wait mode is set before sending so the reply is captured; if sending or
				// waiting fails, the mode is reset and the exception rethrown.
				setWaitResponceMode(5);
				outputData(abyDeviceIDCommand, true);	//デバイスIDコマンド送信
				waitResponse(5, m_lTimeout);
			} catch (JposException jex) {
				resetWaitResponceMode();

				throw jex;
			}

			//レスポンスチェック
			if (m_abyResponseData == null || m_abyResponseData.length < 1) {

				// A missing or empty reply gives JPOS_E_FAILURE, which is distinct from the
				// JPOS_E_ILLEGAL thrown below when a reply fails verification.
				throw new JposException(JposConst.JPOS_E_FAILURE, 0,
										"No response from the device.");
			}

			int iFunctionType = 1;
			// Type 1 selects how analyzePrinterFunction reads the GS I 1 reply.
			analyzePrinterFunction(iFunctionType, m_abyResponseData);
		}

		// Only device ID 77 gets the verification exchange; any other ID skips it and has its
		// peeler flag cleared.
		if (m_iDeviceID == 77) {
			// デバイス確認用コマンド を送信
			Verifiability objVerify = new Verifiability();

			// Publish random number
			Random random = new Random(System.currentTimeMillis());
			// After both masks, iParam1 lies in 0..127. For example, nextInt 0x12345678 gives
			// 0x5678, and then 0x78.
			int iParam1 = (random.nextInt() & 0X007F7F);
			iParam1 &= 0X000000FF;
			int iParam2 = iParam1 >> 8;
			byte[] abyCommand;
			// Verifiability builds the command from these values; the same iParam1 is passed to
			// checkPattern later to check the reply.
			abyCommand = objVerify.getVerifiabilityCommand(0X031, iParam1, iParam2);
			synchronized (m_lockResponse) {
				try {
					// Same send/wait/reset pattern as above, here with wait mode 10.
					setWaitResponceMode(10);
					outputData(abyCommand, true); //デバイス確認コマンド送信
					waitResponse(10, m_lTimeout);
				} catch (JposException jex) {
					resetWaitResponceMode();

					throw jex;
				}
				// レスポンスチェック
				if ((m_abyResponseData == null) || (m_abyResponseData.length < 20)) {
					// ノット EPSON
					throw new JposException(JposConst.JPOS_E_ILLEGAL,
							1001,
									"The port name is illegal. or couldn't be connected to the device.");
				}
				// レスポンスチェック
				String strResponse = new String(m_abyResponseData, 3, 16);
				// The 16 bytes at offset 3, decoded with the platform default charset, are checked
				// against iParam1; a mismatch gives JPOS_E_ILLEGAL, the same as a reply shorter
				// than 20 bytes.
				if (!objVerify.checkPattern(1, iParam1, strResponse)) {
					// ノット EPSON
					throw new JposException(JposConst.JPOS_E_ILLEGAL,
							1001,
									"The port name is illegal. or couldn't be connected to the device.");
				}
			}
		} else {
			// A peeler flag set earlier through setDeviceSetting is cleared here; the DLE/EOT list
			// is not rebuilt on this path.
			m_bPeelerFunction = false;
		}
	}

	/**
	 * プリンタ機能チェック<br>
	 *
	 * @throws JposException JPOS例外
	 */
	protected void checkPrinterFunction() throws JposException{

		//-------------------------------------------
		// 共通処理
		//-------------------------------------------

		//スーパークラス実行
		super.checkPrinterFunction();

		//-------------------------------------------
		// L90/L70機種個別処理
		//-------------------------------------------

		//設定コマンドが有効の場合、レイアウトモード有無判断
		if ((m_iOtherFunction & 0x80000000) != 0) {

			//レイアウト設定取得コマンド
			byte abyCustomizationCommand[] = {0x1D,0x28,0x45,0x02,0X00,0x32,(byte)0x00};

			//レイアウト設定取得コマンド送信
			synchronized (m_lockResponse) {

				//レスポンス保持用パラメータ値設定
				abyCustomizationCommand[6] = 0x50;

				// The query's last byte was set to 0x50 just above; wait mode 7 is used, and a
				// failure resets the mode and rethrows.
				try {
					setWaitResponceMode(7);
					outputData(abyCustomizationCommand, true);
					waitResponse(7, m_lTimeout);
				} catch (JposException jex) {
					resetWaitResponceMode();

					throw jex;
				}

				//レスポンスが不足している場合は例外
				if (m_abyResponseData == null || m_abyResponseData.length < 15) {

					// A reply shorter than 15 bytes is reported as a timeout.
					throw new JposException(JposConst.JPOS_E_TIMEOUT, 0,
											"Could not complete processing within the given amount of time.");
				}

				//受信データについて
				String strLayoutSettings = new String(m_abyResponseData,
												   5,
												   m_abyResponseData.length - 6);

				// 0x1F(US)をセパレーターとしてトークン分解
				StringTokenizer st = new StringTokenizer(strLayoutSettings, "\u001f");
				// The body starts at offset 5 and leaves out the last byte, with fields separated
				// by 0x1F. StringTokenizer merges adjacent separators, so the array has one slot
				// per non-empty run.
				m_aiLayoutSettings = new int[st.countTokens()];

				//分解したStringをintにして格納
				int iCounter = 0;
				// The first field holds the layout mode that the switch below tests; it is parsed
				// outside the loop's try block.
				String strLayout = st.nextToken().trim();

				m_aiLayoutSettings[iCounter] = Integer.parseInt(strLayout);

				iCounter++;
				while (st.hasMoreTokens()) {
					try {
						//ToKenをトリムして取得
						strLayout = st.nextToken().trim();
						//空文字の場合は0にする
						if (strLayout.length() == 0) {
							// A field made only of spaces trims to empty and is stored as 0.
							m_aiLayoutSettings[iCounter] = 0;
						} else {
							m_aiLayoutSettings[iCounter] = Integer.parseInt(strLayout);
						}
						iCounter++;
					} catch (Exception ex) {
						// A parse failure in any later field becomes JPOS_E_FAILURE, with the
						// cause attached.
						throw new JposException(JposConst.JPOS_E_FAILURE, 0,
												"No response from the device.", ex);
					}
				}

				//レイアウトモードの判断
				switch (m_aiLayoutSettings[0]) {
					// Mode 0x31 adds black mark only, 0x40 adds label only, 0x41 adds both, and
					// any other mode adds neither.
					case 0x31 :
						m_iOtherFunction |= PrinterInitializeConst.PTR_FUNC_BLACKMARK;
						break;

					case 0x40 :
						m_iOtherFunction |= PrinterInitializeConst.PTR_FUNC_LABEL;
						break;

					case 0x41 :
						m_iOtherFunction |= PrinterInitializeConst.PTR_FUNC_LABEL;
						m_iOtherFunction |= PrinterInitializeConst.PTR_FUNC_BLACKMARK;
						break;

					default :
						break;
				}

				//レイアウトモードがサポートされていない場合、保持配列をnull
				if ((m_iOtherFunction & (PrinterInitializeConst.PTR_FUNC_LABEL |
									 PrinterInitializeConst.PTR_FUNC_BLACKMARK)) == 0) {
					// This test reads all of m_iOtherFunction, so a label or black-mark bit set
					// before this method also keeps the array.
					m_aiLayoutSettings = null;
				}
			}
			// L90/L70判断
			if (m_iDeviceID == 77) {
				// For device ID 77, a type-information query is sent with wait mode 6.
				byte[] abyTypeInfoCommand = {0X1D, 0X49, 0X21};
				synchronized (m_lockResponse) {
					try {
						setWaitResponceMode(6);
						outputData(abyTypeInfoCommand, true);	//タイプ情報コマンド送信
						waitResponse(6, m_lTimeout);
					} catch (JposException jex) {
						resetWaitResponceMode();

						throw jex;
					}
					//レスポンスチェック
					if (m_abyResponseData == null || m_abyResponseData.length < 6) {

						// A reply of fewer than 6 bytes is reported as a timeout.
						throw new JposException(JposConst.JPOS_E_TIMEOUT, 0,
												"Could not complete processing within the given amount of time.");
					}
					// If bit 0 of reply byte 4 is set, the peeler bit and flag are turned on and
					// the DLE/EOT list is rebuilt; if it is clear, an earlier flag is left
					// unchanged.
					if ((m_abyResponseData[4] & 0x01) == 0x01) {
						//ピーラー有りの場合
						m_iOtherFunction |= PrinterInitializeConst.PTR_FUNC_PEELER;
						m_bPeelerFunction = true;
						updateDLEEOTSupport();
					}
				}
				//対応メモリスイッチ設定
				m_abyMemSWSupportNo = null;
				// The supported switch set becomes {1, 7, 8}, and further positions in rows 6 and
				// 7 are preset to 0x30.
				m_abyMemSWSupportNo = new byte[]{0X01, 0X07, 0X08};
				m_abyMemorySwitch[0x06][0] = 0X30;
				m_abyMemorySwitch[0x07][7] = 0X30;
				m_abyMemorySwitch[0x07][6] = 0X30;
				m_abyMemorySwitch[0x07][5] = 0X30;

				// カッター機能なし
				m_iOtherFunction &= ~PrinterInitializeConst.PTR_FUNC_CUTTER;
				// Autocutter gets ASB bit 0, label removal 0x1 and label peeler 0x4. An
				// IllegalParameterException is ignored, and setters that ran before it stay
				// applied.
				try {
					// Autocutterはみえないようにする
					m_PrinterStateCapStruct.setASB_Autocutter(0x00000000);
					// These two masks are the bits that case 8 of convRealtimeStatusToASB sets
					// from status bits 2 and 5.
					m_PrinterStateCapStruct.setASB_LabelRemoval(0x00000001);
					m_PrinterStateCapStruct.setASB_LabelPeeler(0x00000004);
				} catch (IllegalParameterException ipex) {
					// 無視
				}

			}

		}
	}

	/**
	 * ユーザー設定チェック<br>
	 * 紙幅・印字濃度が未取得の場合、デバイスから取得する。
	 *
	 * @throws JposException JPOS例外
	 */
	protected void checkUserSetting() throws JposException {

		//カスタマイズ設定取得コマンド
		byte abyCustomizationCommand[] = {0x1D,0x28,0x45,0x02,0X00,0x06,(byte)0x00};

		//-------------------------------------------
		// 共通処理
		//-------------------------------------------

		//デバイス紙幅設定が未取得である場合
		if (m_iDeviceRecPaperSize == 0) {

			//紙幅情報取得コマンド送信
			synchronized (m_lockResponse) {
				//レスポンス保持用パラメータ値設定
				abyCustomizationCommand[6] = 0x75;

				// This runs only while the paper size is still 0; the query ends in 0x75 and uses
				// wait mode 7.
				try {
					setWaitResponceMode(7);
					outputData(abyCustomizationCommand, true);
					waitResponse(7, m_lTimeout);
				} catch (JposException jex) {
					resetWaitResponceMode();

					throw jex;
				}

				//レスポンスがnullの場合は例外
				if (m_abyResponseData == null) {

					// Only a null reply is rejected. The size is then parsed from the ASCII digits
					// between offset 6 and the byte before last, and multiplied by 100, so "80"
					// becomes 8000; createOtherUserSettingCommand divides by 100 again.
					throw new JposException(JposConst.JPOS_E_TIMEOUT, 0,
											"Could not complete processing within the given amount of time.");
				}

				//Stringへ変換
				String strPaperSize = new String(m_abyResponseData, 6,
												 m_abyResponseData.length - 7);

				//パラメータのセット
				m_iDeviceRecPaperSize = Integer.parseInt(strPaperSize);
				//100倍して保持
				m_iDeviceRecPaperSize *= 100;
			}
		}

		//デバイス印字濃度設定が未設定である場合
		if (m_iDeviceColorSetting == Integer.MIN_VALUE) {
			//印字濃度情報取得コマンド送信
			synchronized (m_lockResponse) {
				//レスポンス保持用パラメータ値設定
				abyCustomizationCommand[6] = 0x74;

				// The same command array is reused with its last byte set to 0x74; this runs only
				// while the density is still Integer.MIN_VALUE.
				try {
					setWaitResponceMode(7);
					outputData(abyCustomizationCommand, true);
					waitResponse(7, m_lTimeout);
				} catch (JposException jex) {
					resetWaitResponceMode();

					throw jex;
				}

				//レスポンスがnullの場合は例外
				if (m_abyResponseData == null) {

					// A missing density reply gives JPOS_E_FAILURE, not the timeout used for the
					// paper query.
					throw new JposException(JposConst.JPOS_E_FAILURE, "PrinterFunction Send");
				}

				//レスポンス保持用パラメータ値設定
				m_iDeviceColorSetting = PrinterInitializeConst.PTR_COLOR_PRIMARY;
				// The density starts as PRIMARY and gains CUSTOM1 when reply byte 6 is 0x32,
				// giving 0x01 or 0x03.
				if (m_abyResponseData[6] == 0x32) {
					m_iDeviceColorSetting |= PrinterInitializeConst.PTR_COLOR_CUSTOM1;
				}
			}
		}
	}

	/**
	 * プリンタ設定決定<br>
	 *
	 * @throws JposException JPOS例外
	 */
	protected void decidePrinterSetting() throws JposException {

		//-------------------------------------------
		// 機種個別処理
		//-------------------------------------------

		//デバイス紙幅
		//設定値が未設定以外である場合
		if (m_iReceiptPaperSize != PrinterInitializeConst.PTR_SET_NOT_SETTING) {
			// A user value other than PTR_SET_NOT_SETTING (-1) replaces the value read from the
			// device.
			m_iDeviceRecPaperSize = m_iReceiptPaperSize;
		}

		//デバイス印字濃度
		//設定値が未設定以外である場合
		if (m_iColorSetting != PrinterInitializeConst.PTR_SET_NOT_SETTING) {
			// Same rule for density; with the PTR_COLOR_PRIMARY preset from initializeObject, this
			// copies 0x01 over the device value.
			m_iDeviceColorSetting = m_iColorSetting;
		}
	}

	//---------------------------------------------------------------------------------------------
	//以下、構成情報設定処理
	//---------------------------------------------------------------------------------------------

	/**
	 * 工場出荷設定状態更新<br>
	 * 処理なし
	 *
	 * @exception JposException JPOS例外
	 */
	protected void updateFactorySetting() throws JposException {
	}

	/**
	 * メモリスイッチ設定コマンド作成<br>
	 *
	 * @return	設定コマンド。if((m_iDefaultMemSwitch == PTR_SET_FALSE)<br>
	 * ||(m_iDefaultMemSwitch == PTR_SET_NOT_SETTING)) byte[0]が返却される。
	 * @exception JposException 設定可能なメモリスイッチがない場合<br>
	 */
	protected byte[] createMemorySwitchCommand() throws JposException {

		//-------------------------------------------
		// 共通処理
		//-------------------------------------------

		if (m_iDefaultMemSwitch == PrinterInitializeConst.PTR_SET_TRUE) {
				// Only with PTR_SET_TRUE are whole rows replaced before the base class builds the
				// command; row 0 is replaced for every device.
				m_abyMemorySwitch[0] = new byte[]{
						0X32,0X32,0X32,0X30,0X30,0X30,0X30,0X30};
			//対応メモリスイッチが変更された場合
			if (m_iDeviceID == 77) {
				// Device ID 77 replaces rows 6 and 7; other devices replace rows 1 and 7.
				m_abyMemorySwitch[0x06] = new byte[]{
						0X30,0X32,0X32,0X32,0X32,0X32,0X32,0X32};
				m_abyMemorySwitch[0x07] = new byte[]{
						0X31,0X32,0X30,0X30,0X30,0X30,0X31,0X30};
			} else {
				m_abyMemorySwitch[1] = new byte[]{
						0X32,0X32,0X32,0X32,0X32,0X32,0X31,0X32};
				m_abyMemorySwitch[7] = new byte[]{
						0X30,0X32,0X31,0X31,0X31,0X31,0X31,0X32};
			}
		}

		//-------------------------------------------
		// 機種個別処理
		//-------------------------------------------

		//スーパークラス呼び出し
		byte[] abyMemSwitchCommand = super.createMemorySwitchCommand();

		// An empty command is an error only when defaults were requested; with PTR_SET_FALSE or
		// PTR_SET_NOT_SETTING, an empty array is returned normally.
		if (m_iDefaultMemSwitch == PrinterInitializeConst.PTR_SET_TRUE && abyMemSwitchCommand.length == 0) {
			//メモリスイッチ設定が要求されたにもかかわらず、設定可能ビットがない場合例外
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,
									"The setting is not supported.");
		}
		return abyMemSwitchCommand;
	}

	/**
	 * ユーザのその他設定コマンド作成<br>
	 * 紙幅・印字濃度の設定コマンドを作成
	 *
	 * @return	設定コマンド
	 * @throws JposException 設定変更失敗した場合
	 */
	 protected byte[] createOtherUserSettingCommand() throws JposException {
		//-------------------------------------------
		// 初期化
		//-------------------------------------------
		//格納用Stream作成
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		//設定用byte配列作成
		byte[] abySetPaperSetting = new byte[]{};
		// Both parts start empty, so an unchanged setting adds no bytes.
		byte[] abySetColorSetting = new byte[]{};

		//-------------------------------------------
		// 共通機能設定部
		//-------------------------------------------

		//紙幅設定
		//デバイス設定値が設定値と異なり、かつ設定値が未設定以外である場合
		if (m_iDeviceRecPaperSize != m_iReceiptPaperSize &&
			m_iReceiptPaperSize != PrinterInitializeConst.PTR_SET_NOT_SETTING) {

			//紙幅コマンド作成
			abySetPaperSetting = new byte[]{0X1D,0X28,0X45,0X04,0X00,0X05,0X00,0X00,0X00};
			// Byte 6 uses the same key as the paper query, and byte 7 is the size divided by 100,
			// e.g. 8000 gives 80; a quotient above 127 becomes negative in the byte cast but keeps
			// its low 8 bits.
			abySetPaperSetting[6] = 0x75;
			abySetPaperSetting[7] = (byte)(m_iReceiptPaperSize / 100);
		}

		//印字濃度設定
		//デバイス設定値が設定値と異なり、かつ設定値が未設定以外である場合
		if (m_iDeviceColorSetting != m_iColorSetting &&
			m_iColorSetting != PrinterInitializeConst.PTR_SET_NOT_SETTING) {

			//印字濃度コマンド作成
			abySetColorSetting = new byte[]{0X1D,0X28,0X45,0X04,0X00,0X05,0X00,0X00,0X00};
			// Byte 7 is always 0x01, and byte 8 is 0x01 only when CUSTOM1 is requested; so 0x03
			// ends in 01 01 and 0x01 ends in 01 00.
			abySetColorSetting[6] = 0x74;
			abySetColorSetting[7] = 0X01;
			if ((m_iColorSetting & PrinterInitializeConst.PTR_COLOR_CUSTOM1) == PrinterInitializeConst.PTR_COLOR_CUSTOM1) {
				abySetColorSetting[8] = (byte)0x01;
			}
		}

		// ByteArrayOutputStream writes to memory, so the declared IOException does not occur; the
		// paper bytes always come before the color bytes.
		try
		{
			//パラメーターを格納
			baos.write(abySetPaperSetting);
			baos.write(abySetColorSetting);
		}
		catch (IOException ioex)
		{
			//例外は発生しないため何もしない
		}
		// The result is 0, 9 or 18 bytes long.
		return baos.toByteArray();
	}

	/**
	 * メモリスイッチ読取チェック<br>
	 *
	 * @exception JposException JPOS例外
	 */
	protected void checkMemorySwitch() throws JposException {

		//スーパークラス呼出し
		super.checkMemorySwitch();

		//デバイスID 64でメモリスイッチが該当する場合、カッター機能ありとする
		if (m_iDeviceID == 64) {
			// The base class fills m_abyCurrentMemorySwitch first. The test passes for any byte
			// with bits 0x01, 0x10 and 0x20 set, which among ASCII digits means '1', '3', '5', '7'
			// and '9'.
			if ((m_abyCurrentMemorySwitch[0x01][0x06] & 0x31) == 0x31) {
				m_iOtherFunction |= PrinterInitializeConst.PTR_FUNC_CUTTER;
			}
		}
	}

	/**
	 * RealTimeステータスをASBに変換<br>
	 *
	 * @param iFunctionType ステータス種別(プリンタ、ドロワー)
	 * @param iOptionCommand LookupResult参照の為のコマンド
	 * @param bData ステータス値
	 */
	protected void convRealtimeStatusToASB(int iFunctionType, int iOptionCommand, byte bData) {

		// Type 1 is printer status, and type 8 has its own mapping; every other type goes to the
		// base class.
		switch (iFunctionType) {
			//プリンタステータス
			case 1 :
				// With a peeler, status bits 2, 3, 5 and 6 each set or clear one ASB bit, and the
				// base class is not called, so other ASB bits are left as they were.
				if(m_bPeelerFunction){
					//プリンタステータス(Peelerあり)
					//bit2
					if ((bData & 0x04) != 0) {
						// For example, bData 0x24 sets 0x04000000 and 0x00010000 and clears
						// 0x08000000 and 0x00020000.
						m_iASB |= 0x04000000;
					} else {
						// 0xFBFFFFFF is ~0x04000000, just as 0xF7FFFFFF below is ~0x08000000.
						m_iASB &= 0xFBFFFFFF;
					}
					//bit3
					if ((bData & 0x08) != 0) {
						m_iASB |= 0x08000000;
					} else {
						m_iASB &= 0xF7FFFFFF;
					}
					//bit5
					if ((bData & 0x20) != 0) {
						m_iASB |= 0x00010000;
					} else {
						m_iASB &= ~0x00010000;
					}
					//bit6
					if ((bData & 0x40) != 0) {
						m_iASB |= 0x00020000;
					} else {
						m_iASB &= ~0x00020000;
					}
				}
				else{
					//プリンタステータス(Peelerなし)
					//以下、共通処理
					super.convRealtimeStatusToASB(iFunctionType,iOptionCommand,bData);
				}
				break;
			// Type 8 is handled the same way whether or not a peeler is present. For example, 0x20
			// sets ASB 0x4 and clears 0x1.
			case 8 :
				//bit2
				 if ((bData & 0x04) == 0x04) {
					m_iASB |= 0x00000001;
				} else {
					m_iASB &= ~0x00000001;
				}
				//bit5
				if ((bData & 0x20) == 0x20) {
					m_iASB |= 0x00000004;
				} else {
					m_iASB &= ~0x00000004;
				}
				break;
			default :
				super.convRealtimeStatusToASB(iFunctionType, iOptionCommand, bData);
				break;
		}
	}

	/**
	 * ASBモニタ情報初期化<br>
	 */
	protected void initializeASBInformation() {
		// The base layout is set first, then fixed masks are assigned; the first
		// IllegalParameterException skips the remaining setters and is ignored.
		try {
			super.initializeASBInformation();
			//Offline ステータス
			m_PrinterStateCapStruct.setASB_Offline(0x08000000);
			//Cover オープン
			m_PrinterStateCapStruct.setASB_Cover(0x20000000);
			//Paper Feedボタン押下
			m_PrinterStateCapStruct.setASB_PaperFeed(0x40000000);
			//Wait Online
			m_PrinterStateCapStruct.setASB_WaitOnline(0x00010000);
			//フィードボタン押下
			m_PrinterStateCapStruct.setASB_FeedButton(0x00020000);
			//Mechanicalエラー
			m_PrinterStateCapStruct.setASB_Mechanical(0x00040000);
			//Autocutterエラー
			m_PrinterStateCapStruct.setASB_Autocutter(0x00080000);
			//Unrecoverableエラー
			m_PrinterStateCapStruct.setASB_UnRecoverable(0x00200000);
			//Autoリカバリエラー
			m_PrinterStateCapStruct.setASB_Automatically(0x00400000);
			//Receipt nearend状態
			m_PrinterStateCapStruct.setASB_RecNearEnd(0x00000200);
			//Receipt end状態
			m_PrinterStateCapStruct.setASB_RecEnd(0x00000800);
		} catch(IllegalParameterException ipex) {
			//無視
		}
	}

}
