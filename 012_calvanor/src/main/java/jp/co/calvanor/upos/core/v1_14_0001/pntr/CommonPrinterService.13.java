package jp.co.calvanor.upos.core.v1_14_0001.pntr;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.v4_0001.CommControlException;
import jp.co.calvanor.upos.core.v1_14_0001.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseTransactionPrint;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BasePrinterResponseAnalyzer;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.nv.NVImageControl;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.BasePrinterState;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.StateListener;
import jp.co.calvanor.upos.core.v1_14_0001.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;
import jpos.services.POSPrinterService114;

public abstract class CommonPrinterService extends CommonService implements BaseAccessToService, PrinterResponseListener, PrinterInitializeListener, StateListener, POSPrinterService114, BaseNotifyFirmProcess, BaseFirmEventListener {

	protected BasePortControl m_objPort = null;												// 通信サービス

	protected BasePrinterSetting m_objDeviceSetting = null;									// 保持プロパティを設定するためのオブジェクト
	protected BasePrinterSetting m_objPrinterSetting = null;								// 印刷用のプロパティを設定するためのオブジェクト
	protected BasePrinterState m_objConfirmState = null;									// プリンタステータス

	protected BaseCommandSetter[] m_aobjCommandSetter = new BaseCommandSetter[3];			// コマンド作成サービス
	protected BaseTransactionPrint[] m_aobjTransactionPrint = new BaseTransactionPrint[3];	// トランザクション印刷サービス
	protected BaseRotatePrint[] m_aobjRotatePrint = new BaseRotatePrint[3];					// 回転印刷サービス
	protected BasePageMode[] m_aobjPageMode = new BasePageMode[3];							// ページモード印刷サービス
	protected BasePrinterResponseAnalyzer m_objResponseAnalyzer = null;						// レスポンス解析サービス
	protected BaseUPOSExceptionCreator m_objUPOSExceptionCreator = null;					// UPOSException生成サービス
	protected NVImageControl m_objNVControl  = null;										// NVイメージ制御サービス

	protected BaseSetBitmap[] m_aobjSetBitmap = new BaseSetBitmap[3];						// ビットマップ登録サービス(XML)

	protected StatisticsPrintStruct m_objPrintStruct = null;								// 印字データをカウントするクラス

	protected long m_lDirectIOOutputTime = 0;												// DirectIOの出力時刻

	protected int m_iXmlPortType = 0;														// ポートタイプ(XML)
	protected boolean m_bOfflineCommandExecute = false;
	protected boolean m_bXMLHighQualityImagePrint = false;									// 高品質な画像印刷を実施するか(XML)

	//****************************************************************************
	// メソッド  ページモード印刷 (変換処理)
	//****************************************************************************
	/**
	 *<BR>[意 義]pageModePrintメソッドを実行します。
	 *<BR>[要 求 元]アプリケーションよりコールされ、変換されたデータの出力をデバイスに対して行う。
	 *<BR>[効 果]なし
	 */
	public void pageModePrint(int iControl) throws JposException {

		checkOpenClaimEnable();

		// checkInitialized runs only when the UPOS version setting is the string "false".
		if(CommonProperties.getUposVersion().equals("false"))
		{
			checkInitialized();
		}
		int iStation = 0;

		//---------------------------------------------
		// プロパティ値取得
		//---------------------------------------------
		// PageModeStation の取得
		iStation = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
		// PageModeStation 0 means no station is set, so it is rejected before it can be mapped to
		// an index.
		if (iStation == 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
				"Invalid value is set to the PageModeStation property.");
		}
		int iStationIndex = getStationIndex(iStation);

		// CapStnPageModeプロパティを取得
		boolean bCapPageMode = ((PrinterCommonProperties)m_objProperties).getCapStnPageMode(iStationIndex);
		if (!bCapPageMode) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
				"Station that was specified with the PageModeStation property is not supporting this function.");
		}

		boolean bAsync = ((PrinterCommonProperties)m_objProperties).getAsyncMode();

		//---------------------------------------------
		// 引数チェック
		//---------------------------------------------
		switch (iControl) {
		// 1 enters page mode. Calling it while already in page mode returns at once and changes
		// nothing. It is refused while rotation printing is active on the same station.
		case 1:
			// ページモード中のときは、処理無しで正常終了
			if (m_aobjPageMode[iStationIndex] != null && m_aobjPageMode[iStationIndex].isPageMode())
			{
				return;
			}
			// 回転印刷中のときは、エラー
			if (m_aobjRotatePrint[iStationIndex] != null) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Under rotation printing.");
			}
			break;
		// 2 and 3 both require active page mode and print the laid-out data before setMode runs.
		case 2:
			// ページモード中以外のときは、ここで、エラー
			if (m_aobjPageMode[iStationIndex] == null || (m_aobjPageMode[iStationIndex].isPageMode() == false))
			{
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Not pagemode printing.");
			} else {
				// ページモード印刷
				printPageMode(iStationIndex, bAsync);
			}

			break;
		case 3:
			// ページモード中以外のときは、ここで、エラー
			if (m_aobjPageMode[iStationIndex] == null || (m_aobjPageMode[iStationIndex].isPageMode() == false))
			{
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Not pagemode printing.");
			} else {
				// ページモード印刷
				printPageMode(iStationIndex, bAsync);
			}

			break;
		// 4 requires active page mode but prints nothing here. setMode alone handles it.
		case 4:
			// ページモード中以外のときは、ここで、エラー
			if (m_aobjPageMode[iStationIndex] == null || (m_aobjPageMode[iStationIndex].isPageMode() == false))
			{
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Not pagemode printing.");
			}
			
			break;
		// Any control value other than 1 to 4 is rejected before any page mode object is created.
		default:
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}

		//---------------------------------------------
		// ページモード印刷に移行
		//---------------------------------------------
		if (m_aobjPageMode[iStationIndex] == null) {
			// このタイミングで各種オブジェクトを作成
			initializePageModeStation(iStationIndex);

			// このタイミングで現在のプリンタ設定をスタート設定オブジェクトに格納
			m_aobjPageMode[iStationIndex].setStartSetting(
					m_objPrinterSetting.getPrinterSetting(iStationIndex));
		}

		//---------------------------------------------
		// ページモード印刷データの配置を行う
		//---------------------------------------------
		try {
			// setMode decides from iControl whether page mode continues. The start setting must
			// already be stored by this point, because printPageMode restores properties from it.
			m_aobjPageMode[iStationIndex].setMode(iControl, ((PrinterCommonProperties)m_objProperties));
		} catch (Exception e) {
			// 何かしら変換に失敗した場合
			throw new JposException(-1,
				"pageModePrint: setMode.", e);
		}

		// ページモード印刷中以外のときはオブジェクトを削除する
		if (!m_aobjPageMode[iStationIndex].isPageMode()) {
			deletePageModeInstance(iStationIndex);
		}

	}

	/**
	 * <BR>[意 義]ページモード印刷を行います。
	 * <BR>[要 求 元]pageModePrintメソッドよりコールされます。
	 * @param	iStationIndex
	 *					ステーションインデックス
	 * @throws	JposException
	 *					UPOS例外
	 *<BR>[効 果]なし
	 */
	protected void printPageMode(int iStationIndex, boolean bAsyncMode) throws JposException {

		// データを変換
		ByteArray objArray = new ByteArray();
		objArray.append(m_aobjPageMode[iStationIndex].getPageModeData(
				(PrinterCommonProperties) m_objProperties));

		// ステータス変更処理
		BasePrinterSetting objStartSetting = m_aobjPageMode[iStationIndex].getStartSetting();
		// The start setting is sent buffered and the end setting unbuffered, so output is released
		// only after the whole page.
		BasePrinterSetting objEndSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
		objStartSetting.setBuffer(true);
		objEndSetting.setBuffer(false);					// エンド設定でバッファリングオフ

		// 印刷終了時に一時的に変更していたプロパティを戻す
		long lDifference = m_objPrinterSetting.getIndependentProperties();
		lDifference |= m_aobjPageMode[iStationIndex].getEndSetting().compareProperties(objEndSetting);

		if (lDifference != 0) {
			objArray.append(m_aobjCommandSetter[iStationIndex].getAppendedCommand(
					lDifference, objEndSetting));
		}

		// 印刷データを格納
		m_objPrintStruct = m_aobjPageMode[iStationIndex].getStatisticsPrintStruct();

		//---------------------------------------
		// データ送信または保持
		//---------------------------------------
		if (m_aobjTransactionPrint[iStationIndex] != null) {
			// トランザクション印刷データに格納
			addTransactionData(iStationIndex, objArray.getBytes(), objStartSetting, objEndSetting);

		} else {
			// 印刷データを格納
			OutputDataStruct objOutputData = new OutputDataStruct();
			objOutputData.setDataInformation(
				objArray.getBytes(), objStartSetting, objEndSetting,
				true);

			//---------------------------------------------
			// データ送信
			//---------------------------------------------
			try {
				sendOutputData(objOutputData, bAsyncMode, true, false);

				// 印刷関係プロパティを設定
				setPrintedData(m_objPrintStruct);

			} finally {
				// Cleared even when sending throws. setPrintedData therefore runs only after a
				// successful send.
				m_objPrintStruct = null;
			}
		}

	}

	//****************************************************************************
	// メソッド  直接入出力
	//****************************************************************************
	/**
	 *<BR>[意 義]directIOメソッドを実行します。
	 *<BR>[要 求 元]アプリケーションよりコールされ、デバイス固有の情報を取得する。
	 *<BR>[効 果]なし
	 */
	@Override
	public synchronized void directIO(int iCommand, int[] aiData, Object object) throws JposException {

		checkOpenClaimEnable();

		//---------------------------------------------
		// 引数チェック
		//---------------------------------------------
		// Data:変更データ格納領域
		if (aiData == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}
		// Text:テキスト印刷データ格納領域
		if (object == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
		}

		//---------------------------------------------
		// 処理分岐
		//---------------------------------------------
		switch (iCommand) {

		//****************************************************************************
		//           *****     共通コマンド     *****
		//****************************************************************************

		case -92196:
			// ビジー状態が解除されるまで待機
			Object objPerformance = new Object();
			// Polls every 10 ms until the state is no longer busy, with no timeout. directIO holds
			// this service's monitor the whole time, because waiting on the local object never
			// releases it. Interrupts are swallowed and polling goes on.
			synchronized(objPerformance){
				while(getState() == JposConst.JPOS_S_BUSY){
						try {
							objPerformance.wait(10);
						} catch (Exception e) {
						}
				}
			}
			
			break;
		case 1:
			// 機種サポート情報取得
			getSupportFunction(aiData);

			break;
		case 2:
			// バイナリ変換モード変更
			setBinaryConversionType(aiData);

			break;
		case 3:
			// Code128タイプ変更
			setCode128Type(aiData);

			break;

		case 100:
			// コマンドの直接印刷
			if (!(object instanceof byte[])) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
			}
			// 非同期実行でEJ印刷中の設定は受け付けない
			if (m_objConfirmState.getEJAsyncOutputStatus()) {
				throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
			}

			// The output time is recorded before the send, so it is set even if the send fails.
			m_lDirectIOOutputTime = System.currentTimeMillis();

			// 100 sends the raw bytes to the currently selected station.
			sendOutputCommand(m_objPrinterSetting.getStation(), (byte[])(byte[])object, 1, true, false);

			break;
			
		case 101:
			// コマンドの直接印刷(ステーション指定なし)
			if (!(object instanceof byte[])) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
			}
			// 非同期実行でEJ印刷中の設定は受け付けない
			if (m_objConfirmState.getEJAsyncOutputStatus()) {
				throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
			}

			m_lDirectIOOutputTime = System.currentTimeMillis();

			// 101 sends without selecting a station, then refreshes the device settings. 100 does
			// not refresh them.
			sendOutputCommand((byte[])(byte[])object, 1, false, false);
			
			m_objDeviceSetting.updateProperties(null);

			break;

//****************************************************************************
//			*****     独自コマンド     *****
//****************************************************************************

		case 110:
			// パネルスイッチ情報設定
			setPanelSwitch(aiData);
			break;

		case 120:
			// リカバリー処理実行
			recoverError();

			break;

		case 121:
			// ハードウェアリセット
			executeHardwareReset();

			break;

		case 200:
			// フラッシュメモリのビットマップ印刷
			executeFlashBitmap(aiData, object);

			break;
		case 201:
			// フラッシュメモリのビットマップ印刷(カラー指定付き)
			executeFlashBitmapColor(aiData, object);

			break;

		case 210:
			// NVイメージ削除
			deleteNVImage(aiData);

			break;

		case 300:
			// スリップステーション選択
			setSlipStation(aiData);

			break;

		case 310:
			// 未サポート
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");

		// 500, 501, 600 and 610 fall through to the same unsupported error.
		case 500:
			// 未サポート
		case 501:
			// 未サポート
		case 600:
			// 未サポート
		case 610:
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");

		case 400:
		case 401:
		case 402:
		case 403:
			executeLabelCommand(iCommand, aiData, object);
			break;

		case 800:
			ringBuzzerWithTime(aiData);
			break;
			
		case 1900:
			getOfflineCondition(aiData);
			break;

		case 2000:
			selectSlipPaperType(aiData[0]);
			break;
			
		//****************************************************************************
		//****************************************************************************
		default:
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
		}

	}

	/**
	 * <BR>[意 義]ハードウェアリセットを実行します。
	 * <BR>[要 求 元]directIOメソッドよりコールされます。
	 * @throws	JposException
	 *					UPOS例外
	 *<BR>[効 果]なし
	 */
	protected void executeHardwareReset() throws JposException {

		checkOpenClaimEnable();

		// XMLPortTypeチェック
		if (m_iXmlPortType != 3 && m_iXmlPortType != 5 && m_iXmlPortType != 2) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
		}

		// ポートリセット
		try {
			m_objPort.resetPort();
		} catch (CommControlException e) {
			throw m_objUPOSExceptionCreator.createJposException(e);
		}

		// スリップ選択状態を初期化する
		try {
			// The slip selection is reset to -1. Any failure is ignored, and the "out" trace line
			// is written on both paths so every "in" has a matching "out".
			TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
			m_objConfirmState.setSlipSelect(-1);
			TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
		} catch (Exception e) {
			TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
		}
		// Settings are refreshed and the power event fired only after the port reset has
		// succeeded.
		m_objDeviceSetting.updateProperties(null);

		// パワーイベントを通知
		m_objResponseAnalyzer.firePowerEvent(this);

	}

	/**
	 * <BR>[意 義]パネルスイッチの設定をします。
	 * <BR>[要 求 元]directIOメソッドよりコールされます。
	 * @param	aiData
	 *					パネルスイッチフラグ(0:無効 1:有効)
	 * @throws	JposException
	 *					UPOS例外
	 *<BR>[効 果]なし
	 */
	protected void setPanelSwitch(int[] aiData) throws JposException {

		//---------------------------------------------
		// 引数チェック
		//---------------------------------------------
		// Data:パネルスイッチフラグ格納領域
		if (aiData == null || aiData.length != 1) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}

		// Data:パネルスイッチフラグ格納領域
		if (aiData[0] != 0 && aiData[0] != 1) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}
		// 非同期実行でEJ印刷中の設定は受け付けない
		if (m_objConfirmState.getEJAsyncOutputStatus()) {
			throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
		}

		boolean bAvail = true;										// パネルスイッチ使用可否(true:有効 false:無効)
		byte[] abyCommand = null;			// ESC/POSコマンド格納エリア

		//---------------------------------------------
		// コマンド作成
		//---------------------------------------------
		if (aiData[0] == 0) {
			bAvail = false;		// パネルスイッチを無効に設定
		}
		// The panel switch command always comes from command setter 0, whatever the current
		// station. It is then sent to the current station.
		abyCommand = m_aobjCommandSetter[0].getCommandPanelSwitch(bAvail);

		//---------------------------------------------
		// コマンド送信
		//---------------------------------------------
		// コマンドチェック
		if (abyCommand.length != 0) {
			// コマンドデータ送信
			sendOutputCommand(m_objPrinterSetting.getStation(), abyCommand, true, true);

		} else {
			// コマンドが未定義の場合は、不正パラメータエラーを返す
			throw new JposException(JposConst.JPOS_E_ILLEGAL, "The 1st parameter is illegal.");
		}

	}

	/**
	 * <BR>[意 義]フラッシュメモリ上のビットマップの印刷をします。
	 * <BR>[要 求 元]directIOメソッドよりコールされます。
	 * @param	aiData
	 *					ビットマップ番号
	 * @param	object
	 *					テキスト印刷データ※アライメントを保持※
	 * @throws	JposException
	 *					UPOS例外
	 *<BR>[効 果]なし
	 */
	protected void executeFlashBitmap(int[] aiData, Object object) throws JposException {

		//---------------------------------------------
		// 引数チェック
		//---------------------------------------------
		// Data:フラッシュメモリのビットマップ番号格納領域
		if (aiData == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}
		// Text:テキスト印刷データ格納領域
		if (object == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
		}

		int iStationIndex = m_objPrinterSetting.getStation();

		// ビットマップ機能の有無を判断
		if (!getCapBitmap(iStationIndex)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
		}

		// ビットマップ番号をチェック
		if (aiData.length != 1) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}
		// Flash bitmap numbers must be 1 to 255, and only a single-element array is accepted.
		if (aiData[0] < 1 || aiData[0] > 255) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}

		// 画像印刷時の品質判断
		boolean bLetterQuality;
		bLetterQuality = getLetterQuality(iStationIndex);
		// 画像印刷時の品質があるか判断
		if (m_bXMLHighQualityImagePrint == true) {
			bLetterQuality = m_bXMLHighQualityImagePrint;
		}

		// コマンドのサポート可否チェック
		if (m_aobjCommandSetter[iStationIndex].getCommandPrintFlashBitmap(iStationIndex, aiData[0], bLetterQuality).length == 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
		}

		//---------------------------------------------
		// アライメント変換
		//---------------------------------------------
		if (object instanceof String) {

			try {
				// オブジェクトに変換されたデータをInt形式に変換
				int iAlignment = (Integer.parseInt((String) object));

				ByteArray objArray = new ByteArray();
				byte[] abyAlignment = null;
				byte[] abyLeftMargin = null;
				byte[] abyResetAlignment = null;

				// アライメントに登録サイズと左マージン設定を行う
				switch (iAlignment) {
				case -3:
				case -2:
				case -1:
					abyAlignment = m_aobjCommandSetter[iStationIndex].getCommandAlignment(iAlignment, iStationIndex);
					abyLeftMargin = m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(0, iStationIndex);
					break;
				default:
					// 数値指定の場合、アライメント-1で値を左マージンに設定
					abyAlignment = m_aobjCommandSetter[iStationIndex].getCommandAlignment(
							-1, iStationIndex);
					abyLeftMargin = m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(
							iAlignment, iStationIndex);
					break;
				}

				objArray.append(abyAlignment);
				objArray.append(abyLeftMargin);
				byte[] abyFlashCommand = m_aobjCommandSetter[iStationIndex].getCommandPrintFlashBitmap(iStationIndex, aiData[0], bLetterQuality);
				objArray.append(abyFlashCommand);

				//---------------------------------------------
				// アライメントリセット
				//---------------------------------------------
				switch (iAlignment) {
				case -3:
				case -2:
					abyResetAlignment = m_aobjCommandSetter[iStationIndex].getCommandAlignment(
							-1, iStationIndex);
					break;

				case -1:
				case 0:
					// 何もしない
					break;
				default:
					abyResetAlignment = m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(
							0, iStationIndex);
					break;
				}
				if (abyResetAlignment != null)
					objArray.append(abyResetAlignment);

				//---------------------------------------------
				// コマンド送信
				//---------------------------------------------
				sendOutputCommand(iStationIndex, objArray.getBytes(), true, true);

			} catch (NumberFormatException e) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
			}
		} else {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
		}

	}


	/**
	 * <BR>[意 義]フラッシュメモリ上のビットマップの印刷をします。(カラー)
	 * <BR>[要 求 元]directIOメソッドよりコールされます。
	 * @param	aiData
	 *					上位16bitと下位16bitにそれぞれ1バイトの指定値
	 * @param	object
	 *					アライメント文字列
	 * @throws	JposException
	 *					UPOS例外
	 *<BR>[効 果]なし
	 */
	protected void executeFlashBitmapColor(int[] aiData, Object object) throws JposException {

		//---------------------------------------------
		// 引数チェック
		//---------------------------------------------
		// Data:フラッシュメモリのビットマップ番号格納領域
		if (aiData == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}
		// Text:テキスト印刷データ格納領域
		if (object == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
		}

		int iStationIndex = m_objPrinterSetting.getStation();

		// ビットマップ機能の有無を判断
		if (!getCapBitmap(iStationIndex)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
		}

		// パラメータ個数をチェック
		if (aiData.length != 1) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}

		// スリップステーションでSlipSelectionが4の場合は未サポート
		if (iStationIndex == 1) {
			if(((PrinterCommonProperties)m_objProperties).getSlipSelection() == 4) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
			}
		}

		// パラメータチェック
		long	lTmp = 0;
		byte	byUpper = 0;
		byte	byLower = 0;

		// 16bit右シフトして、0x0000FFFFとAND演算
		lTmp = aiData[0] >> 16;
		byUpper = (byte)(lTmp & 0x0000FFFF);
		byLower = (byte)(aiData[0] & 0x0000FFFF);

		// 上位・下位ともに0x20～0x7Eの範囲かチェック
		if (byUpper < 0x20 || byUpper > 0x7E || byLower < 0x20 || byLower > 0x7E) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}

		//---------------------------------------------
		// アライメント変換
		//---------------------------------------------
		if (object instanceof String) {
			int iAlignment = 0;
			// The alignment is parsed before the quality and support checks, so a non-numeric
			// string fails first.
			try {
				// オブジェクトに変換されたデータをInt形式に変換
				iAlignment = (Integer.parseInt((String) object));
			}catch (NumberFormatException e) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
			}
				boolean bLetterQuality;
				bLetterQuality = getLetterQuality(iStationIndex);
				// 画像印刷時の品質があるか判断
				if (m_bXMLHighQualityImagePrint == true) {
					bLetterQuality = m_bXMLHighQualityImagePrint;
				}

				// コマンドのサポート可否チェック
				if (m_aobjCommandSetter[iStationIndex].getCommandPrintFlashBitmapColor(iStationIndex, byUpper, byLower, bLetterQuality).length == 0) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
				}

				ByteArray objArray = new ByteArray();
				byte[] abyAlignment = null;
				byte[] abyLeftMargin = null;
				byte[] abyResetAlignment = null;

				// アライメントに登録サイズと左マージン設定を行う
				switch (iAlignment) {
				case -3:
				case -2:
				case -1:
					abyAlignment = m_aobjCommandSetter[iStationIndex].getCommandAlignment(iAlignment, iStationIndex);
					abyLeftMargin = m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(0, iStationIndex);
					break;
				default:
					// 数値指定の場合、アライメント-1で値を左マージンに設定
					abyAlignment = m_aobjCommandSetter[iStationIndex].getCommandAlignment(
							-1, iStationIndex);
					abyLeftMargin = m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(
							iAlignment, iStationIndex);
					break;
				}

				objArray.append(abyAlignment);
				objArray.append(abyLeftMargin);

				// アライメント前後コマンドは付けた状態でのコマンドを作成
				byte[] abyFlashCommand = m_aobjCommandSetter[iStationIndex].getCommandPrintFlashBitmapColor(iStationIndex, byUpper, byLower, bLetterQuality);

				objArray.append(abyFlashCommand);

				//---------------------------------------------
				// アライメントリセット
				//---------------------------------------------
				switch (iAlignment) {
				case -3:
				case -2:
					abyResetAlignment = m_aobjCommandSetter[iStationIndex].getCommandAlignment(
							-1, iStationIndex);
					break;

				case -1:
				case 0:
					// 何もしない
					break;
				default:
					abyResetAlignment = m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(
							0, iStationIndex);
					break;
				}
				if (abyResetAlignment != null)
					objArray.append(abyResetAlignment);

				//---------------------------------------------
				// コマンド送信
				//---------------------------------------------
				sendOutputCommand(iStationIndex, objArray.getBytes(), true, true);

		} else {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
		}
	}


	/**
	 * <BR>[意 義]NVメモリ上のイメージを削除します。
	 * <BR>[要 求 元]directIOメソッドよりコールされます。
	 * @param	aiData
	 *					NVイメージキーコード(-1:全て)
	 * @throws	JposException
	 *					UPOS例外
	 *<BR>[効 果]なし
	 */
	protected void deleteNVImage(int[] aiData) throws JposException {

		//---------------------------------------------
		// 引数チェック
		//---------------------------------------------
		// Data:NVイメージキー格納領域
		if (aiData == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}

		// NVイメージ制御オブジェクトの有無をチェック
		if (m_objNVControl != null) {

			// NVイメージキーコードチェック
			if (aiData.length != 1) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
			}

			// Bitmap slots are numbered 1 to 20. Only stations 0 and 1 can hold registered
			// bitmaps.
			final int MAX_BITMAP_COUNT = 20;
			int[] aiStationIndex = {0, 1};
			byte[] abyDeleteCommand = new byte[0];
			int iDeleteCount = 0;
			int iStationIndex = 0;

			// 各ステーションの状態確認
			try {
				// 該当ステーションを処理する
				for (int i = 0; i < aiStationIndex.length; i++) {
					iStationIndex = aiStationIndex[i];
					if (m_aobjSetBitmap[iStationIndex] != null) {
						// スリップステーションの場合はFormControlModeを設定
						if (iStationIndex == 1) {
							m_objConfirmState.setFormControlMode(6);
						}
						// コンディション判定
						if(!m_bOfflineCommandExecute){
							m_objConfirmState.confirmCondition(iStationIndex);
						}else{
							// オフラインでもチェックできるようにステーションを-1とする
							m_objConfirmState.confirmCondition(-1);
						}
					}
				}
			} catch (IllegalParameterException e) {
				throw new JposException(-1, 0, e.getMessage(), e);
			} catch (PrinterStateException e) {
				throw m_objUPOSExceptionCreator.createJposException(e, false);
			}

			// キーコードを削除
			m_objNVControl.deleteKeyCode(aiData[0]);

			// キーコードチェック
			if (aiData[0] != -1) {
				// 単一キーコード
				try {
					int iTargetCount = 0;
					int iTargetNumber = 0;
					for (int iCount = 0; iCount < aiStationIndex.length; iCount++) {
						if (m_aobjSetBitmap[iCount] != null) {
							for (int iNumber = 1; iNumber <= MAX_BITMAP_COUNT; iNumber++) {
								// -1 marks an empty slot. Matching stops at the first slot holding
								// the requested key.
								if (m_aobjSetBitmap[iCount].getKeyCode(iNumber) != -1) {
									if (m_aobjSetBitmap[iCount].getKeyCode(iNumber) == aiData[0]) {
										iTargetCount = iCount;
										iTargetNumber = iNumber;
										iDeleteCount++;
										break;
									}
								}
							}
							if (abyDeleteCommand.length != 0) {
								break;
							}
						}
					}

					// ビットマップ削除コマンド送信及び内部情報クリア
					if (abyDeleteCommand.length != 0 && iDeleteCount > 0) {
						// コマンド送信
						sendOutputCommand(abyDeleteCommand, true, true);
						// カウントアップ
						countData(2007, 1);
						// 内部情報クリア
						deleteBitmap(aiStationIndex[iTargetCount], iTargetNumber, false);
					}
				} catch (JposException je) {
					throw je;
				} catch (IllegalParameterException e) {
					throw new JposException(-1, 0, e.getMessage(), e);
				}

			} else {
				// 全てのデータを対象に
				try {
					// 全削除コマンド取得
					abyDeleteCommand = m_objNVControl.getDeleteNVImageCommand(aiData[0]);
					// コマンド送信
					sendOutputCommand(abyDeleteCommand, true, true);
					// カウントアップ
					countData(2007, 1);
					for (int iCount = 0; iCount < aiStationIndex.length; iCount++) {
						if (m_aobjSetBitmap[iCount] != null) {
							for (int iNumber = 1; iNumber <= MAX_BITMAP_COUNT; iNumber++) {
								if (m_aobjSetBitmap[iCount].getKeyCode(iNumber) != -1) {
									// 内部情報クリア
									deleteBitmap(aiStationIndex[iCount], iNumber, false);
								}
							}
						}
					}
				} catch (JposException je) {
					throw je;
				} catch (IllegalParameterException e) {
					throw new JposException(-1, 0, e.getMessage(), e);
				}
			}
		} else {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
		}

	}


}
