/*
 * Bridges a JavaPOS cash drawer service to a port object and a set of printer helper objects.
 * initializeInstance runs during open and builds the port object and the exception creator from
 * the drawer settings. openPort or openPortWithoutInitialize then opens the port and creates the
 * state-confirm, initialization and response-analyzer helpers, while closePort and
 * finalizeInstance release them again. A drawer status word, either pushed through
 * notifyPrinterResponse or read back from the last stored one, is turned by fireDrawerEvent into a
 * CASH_SUE_DRAWEROPEN or CASH_SUE_DRAWERCLOSED StatusUpdateEvent, and power changes from
 * updateState go out on the same callback.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.drw;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.pos.comm.v4_0001.PortControlFactory;
import jp.co.calvanor.pos.comm.v4_0001.PortInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.BaseUPOSExceptionCreator;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.PrinterInitializeEvent;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.PrinterInitializeFactory;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.BasePrinterResponseAnalyzer;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.PrinterResponseEvent;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.ResponseAnalyzerFactory;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.BaseConfirmState;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.BaseStateAnalyzer;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateFactory;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateEvent;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.StateListener;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommHelper;
import jp.co.calvanor.uposcommon.util.UPOSEntry;

import jpos.CashDrawerConst;
import jpos.JposConst;
import jpos.JposException;
import jpos.events.StatusUpdateEvent;
import jp.co.calvanor.upos.core.v1_14_0001m.drw.CashDrawerEventCallback;

/**
 * Registers itself with the response analyzer, the initialization object and the state-confirm
 * object, so the three listener methods below run whenever those objects notify. One instance
 * serves one device: initializeInstance refuses a second call while a port object is still held.
 */
public class CashDrawerPortControl implements PrinterResponseListener, StateListener, PrinterInitializeListener {

	/**
	 * Null before initializeInstance succeeds and after finalizeInstance; both open methods test
	 * it first and report JPOS_E_ILLEGAL when it is null.
	 */
	protected BasePortControl					m_objPort;						// HYDRA I/O 制御オブジェクト

	/**
	 * Set true only at the end of a successful open; checkPortOpen guards close, write and status
	 * firing on this flag.
	 */
	protected boolean							m_bPortOpen;					// ポートオープン/クローズ情報(true:オープン中/false:クローズ中)
	/**
	 * Taken from the port settings by CommHelper.getFlowType during initializeInstance and passed
	 * to the first write attempt in writePort.
	 */
	protected int								m_iFlowType;					// フロー制御

	/**
	 * Loaded by class name from the drawer settings; converts CommControlException and
	 * PrinterStateException into JposException throughout this class.
	 */
	protected BaseUPOSExceptionCreator			m_objExceptionCreator;			// UPOS 拡張例外生成オブジェクト

	/**
	 * Passed as the source of every StatusUpdateEvent this class fires.
	 */
	protected Object							m_objEventSource;				// イベントソース
	protected CashDrawerEventCallback			m_objEventCallback;				// CDRコントロールオブジェクト
	protected CashDrawerProperties					m_objProperties;				// 物理デバイスのプロパティ群

	protected CashDrawerSettingsStruct					m_objDrawerSettings;				// 初期化情報
	protected PortInitStruct					m_objPortInitStruct;			// ポート情報

	protected BasePrinterInitialization			m_objPrinterInit;				// 初期化制御オブジェクト
	protected BasePrinterResponseAnalyzer		m_objPrinterResponse;			// プリンタへの応答解析オブジェクト
	protected BaseConfirmState					m_objConfirmState;				// プリンタ状態確認オブジェクト

	/**
	 * Bit flags copied from the initialization object; isSupportRealTimeCommand tests bit 0x100000
	 * of this value, and it stays 0 until an initialization has run.
	 */
	protected int								m_iPrnterOtherFunction;			// その他機能設定フラグ

	/**
	 * Holds 10 only until initializeInstance replaces it with the output buffer size from the port
	 * settings.
	 */
	protected int								m_iXmlOutputBufferSize = 10;	// XML に定義しているプリンタ用出力バッファーサイズ

	/**
	 * Volatile so that a value written in the updateState callback is seen by threads that call
	 * isPowerOffReceived or resetPowerOffReceived.
	 */
	protected volatile boolean							m_bPowerOffReceived;			// 電源OFFステータスの受信情報(true:受信済み/false:未受信)

	/**
	 * Set by completeInitialize and cleared by closePort(boolean) and destroyPrinterInstance;
	 * under the "false" path it decides whether writePort runs checkInitialized and whether
	 * initialization is repeated on reopen.
	 */
	protected boolean							m_bInitialized;					// 初期化状態
	/**
	 * Set after the port opens on the "false" path; completeInitialize fires one status update
	 * when it sees it and then clears it.
	 */
	protected boolean							m_bDuringDeviceEnabled;			// デバイスイネーブル中

	/**
	 * Set at the very start of createPrinterInstance and cleared only by destroyPrinterInstance,
	 * so both open methods skip creating helpers that already exist.
	 */
	protected boolean							m_bPrinterInstanceCreated;		// プリンタコントロールインスタンス生成状態


	/**
	 ***********************************************************************************************
	 *	インスタンスを初期化します。<br>
	 *	このファンクションはJavaPOS open()ファンクション処理中に呼び出します。
	 ***********************************************************************************************
	 *	@param objEntry					[i] UPOSプロパティ情報
	 *	@param objEventSource			[i] イベントソース
	 *	@param objProperties			[i] 物理デバイスのプロパティ群
	 *	@param objDrawerSettings 		[i] プリンタ初期化情報
	 * 	@param cb						[i] CDRコントロールオブジェクト
	 ***********************************************************************************************
	 */
	public void initializeInstance(
			UPOSEntry						objEntry,				// UPOS プロパティ情報
			Object							objEventSource,			// イベントソース
			CashDrawerProperties								objProperties,			// 物理デバイスのプロパティ群
			CashDrawerSettingsStruct								objDrawerSettings,			// プリンタ初期化情報
			CashDrawerEventCallback									cb						// CDR コントロールオブジェクト
			) throws JposException, IllegalParameterException {

		// --------------------------------------------------------------------
		// 即時例外スロー
		// --------------------------------------------------------------------
		// 予期しない状態を検出
		if (m_objPort != null) { // -- 他で オープンされている
			// A held port object means this instance is already initialized; a second call is
			// rejected before any field changes.
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
								"Function is not supported.");
		}

		// イベントソースが null の場合はパラメータエラー
		if (objEventSource == null) {
			// All parameter checks run before any field is assigned, so a rejected call leaves the
			// instance untouched; 1004 is the code used by every null check in this class.
			throw new IllegalParameterException(
						1004,
						"objEventSource");
		}

		// 物理デバイスのプロパティ群が null の場合はパラメータエラー
		if (objProperties == null) {
			throw new IllegalParameterException(
						1004,
						"objProperties");
		}

		// 初期化情報が null の場合はパラメータエラー
		if (objDrawerSettings == null) {
			throw new IllegalParameterException(
						1004,
						"objDrawerSettingInfo");
		}

		// CDRコントロールオブジェクトが null の場合はパラメータエラー
		if (cb == null) {
			throw new IllegalParameterException(
						1004,
						"db");
		}

		// --------------------------------------------------------------------
		// メンバー情報の初期化
		// --------------------------------------------------------------------
		m_objEventSource = objEventSource;
		m_objProperties = objProperties;
		m_objDrawerSettings = objDrawerSettings;
		m_objEventCallback = cb;

		// --------------------------------------------------------------------
		// 物理デバイス情報取得
		// --------------------------------------------------------------------
		try {
			// Port settings are looked up by the printer name from the drawer settings; any
			// failure in the lookup becomes JPOS_E_NOSERVICE with the cause attached.
			m_objPortInitStruct = CommHelper.getIoStruct(objEntry, m_objDrawerSettings.getPrinterName());
		} catch (Exception ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE,
								"The information is not described in XML.",
								ex);
		}

		// --------------------------------------------------------------------
		// BasePortControl クラスオブジェクト生成
		// --------------------------------------------------------------------
		m_objPort = PortControlFactory.createInstance(m_objPortInitStruct);
		// When the factory returns null, m_objPort stays null, so a later initializeInstance call
		// is not blocked by the first check.
		if (m_objPort == null) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE,
								"Could not create an instance.");
		}

		// --------------------------------------------------------------------
		// 拡張例外生成オブジェクト生成
		// --------------------------------------------------------------------
		createUPOSExceptionCreator();

		// --------------------------------------------------------------------
		// プロパティ設定
		// --------------------------------------------------------------------
		// ポートの電源状態通知能力に応じて CapPowerReporting を設定する
		switch (m_objPort.getCapPowerStatus()) {
			// Maps the port's power capability to CapPowerReporting: 1 gives JPOS_PR_STANDARD, 2
			// gives JPOS_PR_ADVANCED, and any other value, including 0, gives JPOS_PR_NONE.
			case 1:
				m_objProperties.setCapPowerReporting(JposConst.JPOS_PR_STANDARD);
				break;
			case 2:
				m_objProperties.setCapPowerReporting(JposConst.JPOS_PR_ADVANCED);
				break;
			default:
				m_objProperties.setCapPowerReporting(JposConst.JPOS_PR_NONE);
				break;
		}

		// ポートフロー制御情報
		m_iFlowType = CommHelper.getFlowType(m_objPortInitStruct);

		// XML に定義しているプリンタ用出力バッファーサイズ
		m_iXmlOutputBufferSize = m_objPortInitStruct.getOutputBufferSize();
	}

	/**
	 ***********************************************************************************************
	 *	インスタンスの終了処理を行ないます。<br>
	 *	このファンクションはJavaPOS close()ファンクション処理中に呼び出します。
	 *
	 *	@throws JposException			インスタンスの終了処理でエラーが発生した場合
	 ***********************************************************************************************
	 */
	public void finalizeInstance() throws JposException {

		// HYDRA I/O 制御クラスオブジェクトが null の場合は何もせずに return
		if (m_objPort == null) {
			// Without a port object there is nothing to release, so calling this before a
			// successful initializeInstance, or a second time, does nothing.
			return;
		}

		// ポートオープン中の場合はクローズ処理
		if (m_bPortOpen) {
			// Which helpers closePort() releases depends on the version string; the
			// destroyPrinterInstance call below covers the case where they were kept.
			closePort();
		}
		// Runs whether or not the port was open; destroyPrinterInstance tests each helper for
		// null, so after closePort has already released them it finds nothing further to do.
		destroyPrinterInstance();

		// BasePortControl クラスオブジェクト削除
		PortControlFactory.deleteInstance(m_objPortInitStruct);

		// 各オブジェクトの null 化
		m_objPort			= null;
		// With m_objPort cleared just above, a later initializeInstance call passes its guard
		// again.
		m_objEventSource	= null;
		m_objProperties		= null;
		m_objEventCallback	= null;

		// 拡張例外生成オブジェクト削除
		deleteUPOSExceptionCreator();
	}

	/**
	 ***********************************************************************************************
	 *	物理デバイスとの通信オープン処理を行ないます。<br>
	 *
	 *	@param objEntry					[i] UPOS プロパティ情報
	 *
	 *	@throws IllegalParameterException	引数が不正な場合
	 *	@throws JposException				デバイスクラスでエラーが発生した場合
	 ***********************************************************************************************
	 */
	public void openPortWithoutInitialize(UPOSEntry objEntry)
				throws IllegalParameterException, JposException {
		// The returned string is compared with "true" and "false" throughout this class; each
		// value selects its own rules for reopening, opening the port and the enable flag.
		String ver_info = CommonProperties.getUposVersion();
		// --------------------------------------------------------------------
		// 内部ステータスの確認（即時例外スロー）
		// --------------------------------------------------------------------
		//  予期しない状態を検出
		if (m_objPort == null) {
			// 関数非サポートエラー
		    throw new JposException(JposConst.JPOS_E_ILLEGAL,
							"Function is not supported.");
		}

		// ポートがオープンされている場合は例外とする
		if(ver_info.equals("true")) {
		    // Under "true" a second open while already open is an error; under "false" an open
		    // port is tolerated and is not opened again below.
		    if (m_bPortOpen) {
			    throw new JposException(JposConst.JPOS_E_ILLEGAL,
							"Function is not supported.");
		    }
		}

		// objEntry が null の場合はパラメータエラーとする
		if (objEntry == null) {
			throw new IllegalParameterException(
					1004,
					"objEntry");
		}

		// --------------------------------------------------------------------
		// ポートオープン
		// --------------------------------------------------------------------
		objEntry.updateEntryForHydra();
		// In this method the entry update runs before the port opens on both paths, while openPort
		// does it only on the "true" path.
		try {
			if(ver_info.equals("false")) {
			    if (!m_bPortOpen) {
 					m_objPort.openPort();
			    }
			} else if(ver_info.equals("true")) {
			    m_objPort.openPort();
			}
		} catch (CommControlException ex) {
			// Port open failures are translated by the exception creator so the caller always
			// receives a JposException.
			throw m_objExceptionCreator.createJposException(ex);
		}

		// デバイスイネーブル中設定
		if(ver_info.equals("false")) {
		    // Tells completeInitialize to fire one status update when an initialization later
		    // completes; this method itself starts no initialization.
		    m_bDuringDeviceEnabled = true;
		}

		// Helpers are created once and kept across reopens until destroyPrinterInstance clears
		// m_bPrinterInstanceCreated.
		try {
			// --------------------------------------------------------------------
			// プリンタコントロールインスタンス生成
			// --------------------------------------------------------------------
			if (!m_bPrinterInstanceCreated) {
				createPrinterInstance(objEntry);
			}

		} catch (JposException ex) {
			// On failure the helpers are released and the port closed, and a close error is
			// ignored so that the original exception reaches the caller.
			destroyPrinterInstance();
			try {
				m_objPort.closePort();
			} catch (CommControlException ex2) {
				// ignore
			}
			// m_bPortOpen is left as it was here, whereas openPort clears it on the same kind of
			// failure.
			throw ex;
		}

		// ポートオープン/クローズ情報をオープンに設定
		m_bPortOpen = true;
	}

	/**
	 ***********************************************************************************************
	 *	物理デバイスとの通信オープン処理を行ないます。<br>
	 *
	 *	@param objEntry					[i] UPOS プロパティ情報
	 *
	 *	@throws IllegalParameterException	引数が不正な場合
	 *	@throws JposException				デバイスクラスでエラーが発生した場合
	 ***********************************************************************************************
	 */
	public void openPort(UPOSEntry objEntry)
				throws IllegalParameterException, JposException {
		// Same checks and port opening as openPortWithoutInitialize, except that the entry update
		// happens only on the "true" path and initializePrinterInstance runs once the helpers
		// exist.
		String ver_info = CommonProperties.getUposVersion();
		// --------------------------------------------------------------------
		// 内部ステータスの確認（即時例外スロー）
		// --------------------------------------------------------------------
		//  予期しない状態を検出
		if (m_objPort == null) {
			// 関数非サポートエラー
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
							"Function is not supported.");
		}

		// ポートがオープンされている場合は例外とする
		if(ver_info.equals("true")) {
		    if (m_bPortOpen) {
			    throw new JposException(JposConst.JPOS_E_ILLEGAL,
							"Function is not supported.");
		    }
		}

		// objEntry が null の場合はパラメータエラーとする
		if (objEntry == null) {
			throw new IllegalParameterException(
				1004,
				"objEntry");
		}

		// --------------------------------------------------------------------
		// ポートオープン
		// --------------------------------------------------------------------
		try {
			if(ver_info.equals("false")) {
			    if (!m_bPortOpen) {
 					m_objPort.openPort();
			    }
			} else if(ver_info.equals("true")) {
			    // Only this path refreshes the entry before the port opens.
			    objEntry.updateEntryForHydra();
			    m_objPort.openPort();
			}
		} catch (CommControlException ex) {
			throw m_objExceptionCreator.createJposException(ex);
		}

		if(ver_info.equals("false")) {
		    // デバイスイネーブル中設定
		    m_bDuringDeviceEnabled = true;
		}

		try {
			// --------------------------------------------------------------------
			// プリンタコントロールインスタンス生成
			// --------------------------------------------------------------------
			if (!m_bPrinterInstanceCreated) {
				// Must run before initializePrinterInstance, which calls into m_objConfirmState,
				// m_objPrinterInit and m_objPrinterResponse without null checks.
				createPrinterInstance(objEntry);
			}

			// --------------------------------------------------------------------
			// プリンタコントロールインスタンス初期化
			// --------------------------------------------------------------------
			initializePrinterInstance();

		} catch (JposException ex) {
			// Any creation or initialization failure rolls back the helpers and the port, so the
			// caller is left with a closed port and no helpers.
			destroyPrinterInstance();
			try {
				m_objPort.closePort();
			} catch (CommControlException ex2) {
				// ignore
			}
			// Clearing the flag lets a retry under "true" pass the already-open check.
			m_bPortOpen = false;
			throw ex;
		}

		// ポートオープン/クローズ情報をオープンに設定
		m_bPortOpen = true;
	}

	/**
	 ***********************************************************************************************
	 *	物理デバイスとの通信クローズ処理を行ないます。<br>
	 *
	 *	@param bClosePort				[i] HYDRA I/O CLOSE発行判断フラグ<br>
	 *										true ：クローズ発行する<br>
	 *										false：クローズ発行しない<br>
	 *
	 *	@throws JposException			ポートがオープンされていない場合
	 ***********************************************************************************************
	 */
	public void closePort(boolean bClosePort)
				throws JposException {

		// Throws before anything is released when the port is not open.
		checkPortOpen();

		// プリンタコントロールオブジェクト削除
		destroyPrinterInstance();

		// With bClosePort false the helpers are released and m_bInitialized reset, but the port
		// and m_bPortOpen stay open, so under "false" a later openPort skips the port open and
		// rebuilds and reinitializes the helpers.
		try {
			// クローズ発行指定の場合のみ呼び出し
			if( bClosePort ) {
				// 物理デバイスとの通信クローズ処理
				m_objPort.closePort();

				// ポートオープン状態を false にしておく
				m_bPortOpen = false;
			}
		} catch(CommControlException ce) {
			// 例外は握りつぶす
		}

		// 初期状態
		m_bInitialized = false;
	}

	/**
	 ***********************************************************************************************
	 *	物理デバイスとの通信クローズ処理を行ないます。<br>
	 *
	 *	@throws JposException			ポートがオープンされていない場合
	 ***********************************************************************************************
	 */
	public void closePort()
				throws JposException {
		// Under "false" only the port is closed; the helpers and m_bInitialized survive, so a
		// reopen skips creation and, when already initialized, just fires a status update. Under
		// "true" the helpers are released first.
		String ver_info = CommonProperties.getUposVersion();
		// --------------------------------------------------------------------
		//  物理デバイスとの通信クローズ
		// ポートオープン状態に付き、即時例外処理
		if(ver_info.equals("false")) {
		    checkPortOpen();

		    // ポートクローズ
		    try {
			    // If the close throws, the error is swallowed and m_bPortOpen stays true on this
			    // path.
			    m_objPort.closePort();
			    m_bPortOpen = false;
		    } catch (Exception ex) {
			     // Excetion 発生時の例外は握りつぶす
		    }
		} else if(ver_info.equals("true")) {
		    checkPortOpen();

		    destroyPrinterInstance();

		    try {
			     // On this path a close error is swallowed too, but the open flag is cleared below
			     // regardless.
			     m_objPort.closePort();
		    } catch (Exception ex) {
			     // Excetion 発生時の例外は握りつぶす
		    }
		    m_bPortOpen = false;
		}
	}

	/**
	 ***********************************************************************************************
	 *	物理デバイスへの通信出力処理を行ないます。<br>
	 *
	 *	@param abyData					[i] データ
	 *	@param bForceSend				[i] 失敗時の強制送信実行の可否<br>
	 *										true ：強制送信を実行する。<br>
	 *										false：強制送信を実行しない。<br>
	 *
	 *	@throws IllegalParameterException	パラメータが不正な場合
	 *	@throws JposException			デバイスクラスでエラーが発生した場合
	 ***********************************************************************************************
	 */
	public void writePort(byte[] abyData, boolean bForceSend)
				throws IllegalParameterException, JposException {

		String ver_info = CommonProperties.getUposVersion();
		// --------------------------------------------------------------------
		// 引数チェック、ポートオープンチェック
		// --------------------------------------------------------------------
		// ポートオープン状態チェック
		//  ポートが閉じられている場合は即時例外処理
		checkPortOpen();

		// 初期化状態チェック
		if(ver_info.equals("false")) {
		   // Only the "false" path refuses output before initialization completes, and
		   // checkInitialized throws only when a status word has already been stored.
		   checkInitialized();
		}

		// データ配列が null またはサイズが 0 の場合はエラーとする
		if (abyData == null || abyData.length == 0) {
			// A null or zero-length buffer is rejected after the state checks above and before any
			// output.
			throw new IllegalParameterException(
					1004,
					"abyData");
		}

		// 出力前の状態確認
		JposException objException = checkOutputToPtinter();

		// --------------------------------------------------------------------
		// データ送信
		// --------------------------------------------------------------------
		try {
			// The pre-check above may throw; when it returns, the write goes out with the buffer
			// size from the port settings and the flow type, with this object as the write
			// callback.
			m_objPort.writePort(
								abyData,			// 出力データ配列
								abyData.length,		// 出力データ長
								m_iXmlOutputBufferSize,		// XMLで指定をするプリンタバッファサイズ
								0,
								m_iFlowType,		// フロー制御
								-1,
								this);				// イベントコールバックオブジェクト

		} catch (CommControlException ex1) {
			// Error code 12 skips the state checks and the forced resend and is reported at once.
			if (ex1.getErrorCode() == 12) {
				throw m_objExceptionCreator.createJposException(ex1);
			}

			// 初期化中の場合は例外スロー
			checkPrinterInitialize();

			// 出力状態を確認
			// 例外スローされた場合は上位に回す
			objException = checkOutputToPtinter();

			// プリンタ状態チェックメソッドから例外が得られなかった場合はオフラインとする
			if (objException == null) {
				// After the in-progress initialization check and a fresh state check, whose result
				// replaces the earlier one, a failure with no diagnosed cause is reported as
				// JPOS_E_OFFLINE wrapping the port error.
				objException = new JposException(
									 JposConst.JPOS_E_OFFLINE,
									"The device is offline.",
									ex1);
			}

			// 強制送信を行わない場合は、上記チェックにて確認されたエラー例外をスロー
			if (!bForceSend) {
				// Without forced sending the caller receives the diagnosed exception and no second
				// write is made.
				throw objException;
			}

			// 強制送信
			try {
				// The forced resend uses the shorter writePort overload, without buffer size or
				// flow type; if it fails, its translated exception is thrown instead of the
				// diagnosed one.
				m_objPort.writePort(
									abyData,			// 出力データ配列
									abyData.length,		// 出力データ長
									0,
									100,
									this);				// イベントコールバックオブジェクト

			} catch (CommControlException ex2) {
				throw m_objExceptionCreator.createJposException(ex2);
			}
		}
	}

	/**
	 ***********************************************************************************************
	 * ポートオープンのチェックを行ないます。<br>
	 *
	 * @throws JposException						ポートオープンされてない場合
	 ***********************************************************************************************
	 */
	protected void checkPortOpen()
				throws JposException {

		// ポートオープンの確認（クローズ状態の場合は例外スロー）
		if (!m_bPortOpen) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
									"Function is not supported.");
		}
	}

	/**
	 ***********************************************************************************************
	 *	拡張例外生成オブジェクトのインスタンス生成を行ないます。<br>
	 ***********************************************************************************************
	 */
	protected void createUPOSExceptionCreator()
				throws JposException {

		// The class named in the drawer settings must be a BaseUPOSExceptionCreator with an
		// accessible no-argument constructor; lookup, access and instantiation failures become
		// JPOS_E_NOSERVICE without the cause.
		try {
			m_objExceptionCreator = (BaseUPOSExceptionCreator)Class.forName(
					m_objDrawerSettings.getExceptionClassName()).newInstance();

		} catch (ClassNotFoundException ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE,
									"Could not create an instance.");
		} catch (IllegalAccessException ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE,
									"Could not create an instance.");
		} catch (InstantiationException ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE,
								"Could not create an instance.");
		}
	}

	/**
	 ***********************************************************************************************
	 *	拡張例外生成オブジェクトのインスタンス削除を行ないます。<br>
	 ***********************************************************************************************
	 */
	protected void deleteUPOSExceptionCreator() {

		// ここでは null 化のみで良い
		m_objExceptionCreator = null;
	}

	// 初期化制御オブジェクトから通知される初期化状態通知に対するイベント処理
	public void notifyInitStatus(PrinterInitializeEvent event) {
		// 初期化完了通知の場合
		if (event.isChangeStatus(1)) {
			// A status is acted on only when its change flag and its current value are both set,
			// so a notification that does not change status 1 leaves it alone; errors from
			// completeInitialize are dropped because this listener method cannot throw them.
			if (event.checkStatus(1)) {
				try {
					completeInitialize();
				} catch (JposException ex) {
					// ignore
				}
			}
		}

		// 復帰通知の場合
		if (event.isChangeStatus(2)) {
			// completeRecovery does nothing in this class; being protected, it can be overridden
			// to act on recovery.
			if (event.checkStatus(2)) {
				completeRecovery();
			}
		}

		return;
	}

	/**
	 ***********************************************************************************************
	 *	プリンタ初期化完了時の後処理
	 *
	 *	@throws JposException		後処理でエラーが発生した場合
	 ***********************************************************************************************
	 */
	protected void completeInitialize()
				throws JposException {

		// プリンタのソフトウェア機能設定保存
		m_iPrnterOtherFunction = m_objPrinterInit.getOtherFunction();

		// 初期化完了フラグにtrueを設定
		m_bInitialized = true;

		// デバイスイネーブル処理中の場合はデバイス状態更新イベント発行
		if (m_bDuringDeviceEnabled) {
			// Only the first completion after an enable fires the status update, because the flag
			// is cleared straight after.
			fireStatusUpdateEvent();

			// デバイスイネーブル処理中フラグを更新
			m_bDuringDeviceEnabled = false;
		}
	}

	/**
	 ***********************************************************************************************
	 *	 プリンタ復帰時の後処理
	 ***********************************************************************************************
	 */
	protected void completeRecovery() {
		// 復帰時は何もしない
	}

	// BasePrinterResponseAnalyzer から通知される応答受信通知に対するイベント処理
	public void notifyPrinterResponse(PrinterResponseEvent e) {
		// 対象の応答種別でない場合は、中断
		if (e.getResponseType() != 1) {
			// Only response type 1 with response object type 1073741824 carries a drawer status;
			// every other response is ignored.
			return;
		}

		// 対象の応答オブジェクト種別でない場合は、中断
		if (e.getResponseObjectType() != 1073741824) {
			return;
		}

		// The response's integer is treated as the raw status word and goes through the same
		// pulse-level inversion and bit test as the stored one.
		fireDrawerEvent(e.getResponseInt(), false);
	}

	// プリンタ状態確認オブジェクトから通知される状態変化に対するイベント処理
	public void updateState(StateEvent objEvent) {

		// 対象のイベント種別ではない場合は、中断
		if (objEvent.getEventType() != 1) {
			// Only event type 1, the type this object registers for at the end of
			// initializePrinterInstance, is handled.
			return;
		}

		// 電源状態のイベントの場合は、StatusUpdateEventを発行する
		int iPowerEvent = objEvent.getState();
		// Other states of that type are dropped; the four power values are forwarded unchanged as
		// the StatusUpdateEvent status.
		if ((iPowerEvent == JposConst.JPOS_SUE_POWER_ONLINE) ||
				(iPowerEvent == JposConst.JPOS_SUE_POWER_OFFLINE) ||
				(iPowerEvent == JposConst.JPOS_SUE_POWER_OFF) ||
				(iPowerEvent == JposConst.JPOS_SUE_POWER_OFF_OFFLINE)) {

			// 電源OFF時は電源OFFイベント受信フラグをtrueに設定
			if (iPowerEvent == JposConst.JPOS_SUE_POWER_OFF) {
				// Only POWER_OFF sets the flag, and it stays set until resetPowerOffReceived, even
				// when POWER_ONLINE follows.
				m_bPowerOffReceived = true;
			}

			StatusUpdateEvent objSUEEvent = new StatusUpdateEvent(m_objEventSource, iPowerEvent);
			m_objEventCallback.fireCashDrawerStatusUpdate(objSUEEvent);
		}
	}

	/**
	 ***********************************************************************************************
	 *	状況更新通知イベントを発行します。
	 ***********************************************************************************************
	 */
	public void fireStatusUpdateEvent() {

		// ポートがオープンされていない場合は何もしない
		try {
			// Returns silently when the port is closed, so callers need not check the port state
			// first.
			checkPortOpen();
		} catch (JposException ex) {
			// 例外が来た場合は何もせず戻る
			return;
		}

		// 状態確認オブジェクトへステータス更新を通知
		m_objConfirmState.notifyStatusUpdate(this);

		// 最後に取得した ASB からドロワ状態を通知する
		int iOpenStatus = m_objPrinterInit.getLastASB();
		// Unlike notifyPrinterResponse, the status here comes from the stored last status word, so
		// the drawer state is reported again without a new response.
		fireDrawerEvent(iOpenStatus, true);
	}

	/**
	 ***********************************************************************************************
	 *	ドロワーイベントの送信を行います。
	 *
	 *	@param iStatus					ステータス情報
	 *	@param bForceFireEvent			強制イベント送信フラグ
	 ***********************************************************************************************
	 */
	protected synchronized void fireDrawerEvent(
			int iStatus,
			boolean bForceFireEvent) {

		// Synchronized so that events from the response callback and from fireStatusUpdateEvent
		// are built and fired one at a time.
		int iASB = iStatus;

		// オープンパルスレベルが 0 の場合はステータスを反転させる
		if (m_objDrawerSettings.getOpenPulseLevel() == 0) {
			// With open pulse level 0 every bit is inverted: for example a status of 0 becomes -1,
			// with all bits set, which then reads as open.
			iASB = ~ iStatus;
		}

		// 判断用ビット設定
		// 複数ドロワ検出対応でピン番号が 1 の場合は別のビットを使用する
		int iBitFlag = 67108864;
		// With multi-drawer detection and pin 1, bit 64 is tested instead of 67108864; for example
		// status 64 at a nonzero pulse level reads open for pin 1 and closed for any other pin.
		if ((m_objProperties.getCapStatusMultiDrawerDetect()) &&
			(m_objDrawerSettings.getPinNumber() == 1)) {
			iBitFlag = 64;
		}

		// オープン/クローズ判断用
		boolean bOpend = false;

		// ビットが立っていれば、オープンフラグ設定
		if ((iASB & iBitFlag) == iBitFlag) {
			// Both masks are single bits, so this is a plain test of one bit of the possibly
			// inverted status.
			bOpend = true;
		}

		// ドロワオープン：1、クローズ：0のフラグを設定する
		int iEventStatus = CashDrawerConst.CASH_SUE_DRAWERCLOSED;
		if (bOpend) {
			iEventStatus = CashDrawerConst.CASH_SUE_DRAWEROPEN;	// オープン
		}

		// Open or closed is always reported, even when it matches the last event fired.
		StatusUpdateEvent objEvent = new StatusUpdateEvent(m_objEventSource, iEventStatus);
		m_objEventCallback.fireCashDrawerStatusUpdate(objEvent);
	}

	/**
	 ***********************************************************************************************
	 *	プリンタコントロールインスタンスの初期化を行ないます。
	 *
	 *	@throws JposException			動作中例外発生
	 ***********************************************************************************************
	 */
	protected void initializePrinterInstance()
				throws JposException {
		String ver_info = CommonProperties.getUposVersion();
		// 内部ステータスより機能情報をセット
		try {
			// Hands the capability data from the initialization object to the state object before
			// any state check; this is done again at the end, after initialization succeeds.
			m_objConfirmState.setPrinterCapStruct(m_objPrinterInit.getPrinterStateCapStruct());
		} catch (IllegalParameterException e) {
			// IllegalParameterが出ることはない
		}

		// BasePrinterResponseAnalyzer クラスへ状態解析オブジェクトを設定
		m_objPrinterResponse.setStateAnalyze((BaseStateAnalyzer)m_objConfirmState);

		// その他の機能設定情報
		m_iPrnterOtherFunction = m_objPrinterInit.getOtherFunction();

		// プリンタ初期化制御用設定
		m_objPrinterInit.setInitializeThreadTime(
								m_objDrawerSettings.getInitThreadTime());
		// Timing, statistics support and the memory switch from the drawer settings are applied
		// before either initialization path below starts; the cast above requires the state object
		// to also be a BaseStateAnalyzer.
		m_objPrinterInit.setInitializeTimeout(
								m_objDrawerSettings.getInitResponseTimeout());
		m_objPrinterInit.checkDetailInformation(m_objDrawerSettings.getSupportStatistics());

		// メモリースイッチ設定
		Integer objValue = new Integer(m_objDrawerSettings.getMemorySwitch());
		m_objPrinterInit.setDeviceSetting(
							7,
							objValue);

		// --------------------------------------------------------------------
		// プリンタの状態を確認し、初期化を行う
		// --------------------------------------------------------------------
		try {
			// Under "false" an initialized printer kept across closePort is not initialized again
			// and only a status update is fired. A failed synchronous start falls back to
			// startAsyncInitialization with this object as listener, and its completion arrives
			// through notifyInitStatus.
			if (ver_info.equals("false")) {
			    if (!m_bInitialized) {
				    try {
					    m_objPrinterInit.startInitialization();
					    // 完了後の各種処理を行う
					    completeInitialize();

				    } catch (JposException ex) {
					    // 初期化に失敗した場合は非同期初期化を開始
					    m_objPrinterInit.startAsyncInitialization(this);
				    }

				    // 応答受信、初期化状態通知のリスナ登録
				    m_objPrinterResponse.addPrinterResponseListener(this, false);
				    m_objPrinterInit.addPrinterInitializeListener(this);
			    } else {
				    // 既に初期化されている場合は、即時状態通知
				    fireStatusUpdateEvent();
			    }
			} else if (ver_info.equals("true")) {
				    // Under "true" a failed synchronous start goes to the diagnosis below without
				    // registering the listeners, and openPort then rolls back.
				    m_objPrinterInit.startInitialization();
				    // 完了後の各種処理を行う
				    completeInitialize();

				    // 応答受信、初期化状態通知のリスナ登録
				    m_objPrinterResponse.addPrinterResponseListener(this, false);
				    m_objPrinterInit.addPrinterInitializeListener(this);
			}
		} catch (JposException ex) {
			// --------------------------------------------------------------------
			// 原因が判断可能な場合、目的の例外を生成し、スローする
			// --------------------------------------------------------------------
			try {
				// Asks the state object for a cause with condition -1: a PrinterStateException
				// with code -2 or 2004 falls through to the detailed status check, and any other
				// code becomes the thrown exception.
				m_objConfirmState.confirmCondition(-1);
			} catch (IllegalParameterException ex1) {
				throw new JposException(-1, ex1.getMessage(), ex1);

			} catch (PrinterStateException ex1) {
				// エラーコードが -2 または 2004 以外の場合は例外をスロー
				if ((ex1.getErrorCode() != -2) &&
					(ex1.getErrorCode() != 2004)) {
					throw m_objExceptionCreator.createJposException(
							ex1,
							8,
							false);
				}
			}

			// 詳細までのステータスチェックを行う
			int iLastASB = m_objPrinterInit.getLastASB();
			int iLastInkASB = m_objPrinterInit.getLastInkASB();

			// ASB が無効値の場合はスキップ
			if (iLastASB != Integer.MIN_VALUE) {
				// Integer.MIN_VALUE is treated as no status word stored, so the detailed check is
				// skipped; when checkDetailsOfASB returns normally, the original exception is
				// thrown.
				try {
					m_objConfirmState.checkDetailsOfASB( iLastASB, iLastInkASB );
				} catch (PrinterStateException ex1) {
					throw m_objExceptionCreator.createJposException(
							ex1,
							8,
							false);

				}
			}
			// それでも原因が判断できない場合は、そのままスロー
			throw ex;
		}

		// 完了後の更新 (ここに来るときはエラーなく抜けてきていること)

		// 状態確認オブジェクトへ機能情報を再設定
		try {
			m_objConfirmState.setPrinterCapStruct(m_objPrinterInit.getPrinterStateCapStruct());
		} catch (IllegalParameterException e) {
			// IllegalParameterExceptionが出ることはない
		}

		// Registers for the type-1 state events handled in updateState; reached only when
		// initialization raised no exception.
		try {
			// 状態変化のイベントリスナ登録
			m_objConfirmState.addStateListener(this, 1, false);
		} catch (IllegalParameterException e) {
			// IllegalParameterExceptionが出ることはない
		}
	}

	/**
	 ***********************************************************************************************
	 *	プリンタコントロールインスタンス生成
	 *
	 *	@param objEntry				UPOS プロパティ情報
	 *	@throws JposException		インスタンスが生成できなかった場合
	 ***********************************************************************************************
	 */
	protected void createPrinterInstance(UPOSEntry objEntry)
				throws JposException {

		// プリンタコントロール系インスタンス生成済み
		m_bPrinterInstanceCreated = true;

		// 状態確認オブジェクトインスタンスの生成
		m_objConfirmState = PrinterStateFactory.createInstance(objEntry, m_objDrawerSettings.getPrinterName());

		// 初期化制御オブジェクトの生成
		m_objPrinterInit = PrinterInitializeFactory.createInstance
								(
									m_objPort,
									m_objDrawerSettings.getPrinterInitClassName(),
									m_objDrawerSettings.getPrinterInitAssemName()
								);

		// UPOS Entry を設定しておく
		m_objPrinterInit.setInitializeObjectByUposEntry(objEntry);

		// 応答解析オブジェクトの生成
		m_objPrinterResponse = ResponseAnalyzerFactory.createInstance
								(
									m_objPort,
									m_objDrawerSettings.getPrinterAnalyzerClassName(),
									m_objDrawerSettings.getPrinterAnalyzerAssemName()
								);

		// 正常に生成されているかチェック
		if (m_objConfirmState == null) {
			// All three factories run before any null check, so destroyPrinterInstance releases
			// whichever helpers were created before the exception is thrown.
			destroyPrinterInstance();
			throw new JposException(JposConst.JPOS_E_FAILURE,
										"BaseConfirmState"
										+ "Could not create an instance.");
		}

		if (m_objPrinterInit == null) {
			destroyPrinterInstance();
			throw new JposException(JposConst.JPOS_E_FAILURE,
										"BasePrinterInitialization"
										+ "Could not create an instance.");
		}

		// Once all three exist, the state object is registered as the initialization object's
		// status listener, so it must also be a PrinterInitializeListener.
		if (m_objPrinterResponse == null) {
			destroyPrinterInstance();
			throw new JposException(JposConst.JPOS_E_FAILURE,
										"BasePrinterResponseAnalyzer"
										+ "Could not create an instance.");
		}

		// プリンタの初期化制御クラスにて、コールバックとして状況確認オブジェクトを登録
		m_objPrinterInit.setInitializeStatusListener((PrinterInitializeListener)m_objConfirmState);
	}

	/**
	 ***********************************************************************************************
	 *	プリンタコントロールインスタンス削除
	 ***********************************************************************************************
	 */
	protected void destroyPrinterInstance() {

		// プリンタコントロール系インスタンス生成状態を OFF に更新
		m_bPrinterInstanceCreated = false;

		// Releases the response analyzer, then the initialization object, then the state object,
		// removing this listener from each before deleting it; every step is null-guarded, so it
		// can run after a partial creation or a second time.
		if (m_objPrinterResponse != null) {
			m_objPrinterResponse.removePrinterResponseListener(this);

			// プリンタ応答解析オブジェクトを削除
			ResponseAnalyzerFactory.deleteInstance(m_objPort);
			m_objPrinterResponse = null;
		}

		if (m_objPrinterInit != null) {
			m_objPrinterInit.removePrinterInitializeListener(this);

			// 必要な場合は初期化制御オブジェクトの初期化制御を停止
			if (m_bInitialized) {
				// 既に初期化処理が行われている場合は停止させておく
				m_objPrinterInit.stopInitialization();
				// Clearing the flag makes a later open run a full initialization again instead of
				// only firing a status update.
				m_bInitialized = false;
			}

			// プリンタ初期化制御オブジェクトを削除
			PrinterInitializeFactory.deleteInstance(m_objPort);

			m_objPrinterInit = null;
		}

		if (m_objConfirmState != null) {
			try {
				// プリンタ状態確認クラスから、イベントリスナを削除する
				m_objConfirmState.removeStateListener(this);
			} catch (IllegalParameterException e) {
				// IllegalParameterExceptionが出ることはない
			}

			// The state object is deleted by its own reference, while the other two helpers are
			// deleted by the port they were created for.
			PrinterStateFactory.deleteInstance(m_objConfirmState);
			m_objConfirmState = null;
		}
	}

	/**
	 ***********************************************************************************************
	 *	プリンタ出力時の状態確認を行います。
	 *
	 *	@return レスポンス例外
	 *
	 *	@throws JposException			動作中例外発生
	 ***********************************************************************************************
	 */
	public JposException checkOutputToPtinter()
				throws JposException {

		// 例外スローの有無による処理
		JposException objException = null;

		// Returns null when the state check for condition 8 passes; otherwise it builds a
		// JposException and either throws it or returns it for the caller to decide.
		try {
			// 出力時の状態チェックを行う
			m_objConfirmState.confirmCondition(8);

		} catch (IllegalParameterException ex) {
			// A parameter error from the state object is rethrown with error code -1 and its
			// message.
			throw new JposException(-1, ex.getMessage(), ex);

		} catch (PrinterStateException ex) {

			PrinterStateException objSource = ex;

			// 詳細な状態チェック
			if (ex.getErrorCode() == -2) {
				// For code -2 a stored status word can give a more specific cause; if
				// checkDetailsOfASB throws, that exception replaces the original as the source.
				int iLastASB = m_objPrinterInit.getLastASB();
				int iLastInkASB = m_objPrinterInit.getLastInkASB();

				if (iLastASB != Integer.MIN_VALUE) {
					try {
						m_objConfirmState.checkDetailsOfASB( iLastASB, iLastInkASB );
					} catch (PrinterStateException ex1) {
						objSource = ex1;
					}
				}
			}

			// UPOS 例外を生成
			objException = m_objExceptionCreator.createJposException(
													objSource,
													8,
											false);

			// 特定の拡張エラーの場合は、即時スロー
			switch (objException.getErrorCodeExtended()) {
				// Extended codes 107, 5001 and 5003 are thrown whatever the real-time command
				// support.
				case 107:
				case 5001:
				case 5003:
					throw objException;
				default:
					// 何もせず処理を戻る
					break;
			}

			// Without real-time command support every failure is thrown here, so a non-null result
			// is returned only for printers that support real-time commands.
			if( isSupportRealTimeCommand() == false ) {
				// リアルタイムコマンドなしのプリンタは、ここで例外をスローする
				throw objException;
			}
		}

		return objException;
	}

	/**
	 ***********************************************************************************************
	 * プリンタ初期化状態を確認します。
	 *
	 * @throws JposException			初期化中の場合
	 ***********************************************************************************************
	 */
	protected void checkPrinterInitialize()
			throws JposException {

		// Any of bits 0x80000000, 0x10000 or 0x20000 in the status means initialization is in
		// progress and raises JPOS_E_OFFLINE; for example status 0x10001 fails and 0x00001 passes.
		int iInitializeStatus = m_objPrinterInit.getInitializeStatus();

		// 初期化中を示すビットが立っていなければ終了
		if (((iInitializeStatus & 0x80000000) == 0) &&
			((iInitializeStatus & 0x10000) == 0) &&
			((iInitializeStatus & 0x20000) == 0)) {
			return;
		}

		// 初期化中をエラーとして通知
		throw new JposException(JposConst.JPOS_E_OFFLINE,
								 "The printer is currently being initialized.");
	}

	/**
	 ***********************************************************************************************
	 * 初期化が完了しているかチェックします。
	 *
 	 * @throws JposException	   初期化完了していない場合
	 ***********************************************************************************************
	 */
	protected void checkInitialized()
			throws JposException {
		// Three outcomes: an initialized printer passes; an uninitialized one with no stored
		// status word (Integer.MIN_VALUE) also passes; an uninitialized one with a stored status
		// word always throws, either the detailed cause or JPOS_E_FAILURE.
		int iLastASB = 0;
		int iLastInkASB = 0;

		// 初期化未完了の場合のみ確認を行う
		if (!m_bInitialized) {
			iLastASB = m_objPrinterInit.getLastASB();
			iLastInkASB = m_objPrinterInit.getLastInkASB();

			// ASB を受信している場合、ASB の確認を行い例外スローさせる
			if (iLastASB != Integer.MIN_VALUE) {
				try {
					m_objConfirmState.checkDetailsOfASB( iLastASB, iLastInkASB );
				} catch (PrinterStateException ex1) {
					throw m_objExceptionCreator.createJposException(
													ex1,
													8,
													false);

				}

				throw new JposException(JposConst.JPOS_E_FAILURE,
								"It is not initialized.");
			}
		}
	}

	/**
	 ***********************************************************************************************
	 * リアルタイムコマンドに対応した機器か否かを取得します。
	 *
	 * @return 					true  	：リアルタイムコマンドのある機器である。<br>
	 *							false 	：リアルタイムコマンドのない機器である。<br>
	 ***********************************************************************************************
	 */
	public boolean isSupportRealTimeCommand() {
		// Tests bit 0x100000 of the cached flags: for example 0x100001 gives true and 0x0FFFFF
		// gives false, and the value is false before any initialization has run.
		boolean bSupport = false;

		if ((m_iPrnterOtherFunction & 0x100000) != 0) {
			bSupport = true;
		}

		return bSupport;
	}

	/**
	 ***********************************************************************************************
	 *	ポート情報を取得します。
	 *
	 *	@return		ポート情報
	 ***********************************************************************************************
	 */
	public PortInitStruct getPortInitStruct() {

		return m_objPortInitStruct;
	}

	/**
	 ***********************************************************************************************
	 *	例外クリエータを取得します。
	 *
	 *	@return		例外クリエータ
	 ***********************************************************************************************
	 */
	public BaseUPOSExceptionCreator getExceptionCreator() {

		// Null before initializeInstance creates it and after finalizeInstance deletes it.
		return m_objExceptionCreator;
	}

	/**
	 ***********************************************************************************************
	 *	ポートを取得します。
	 *
	 *	@return		ポート
	 ***********************************************************************************************
	 */
	public BasePortControl getPort() {

		// Null before initializeInstance succeeds and after finalizeInstance.
		return m_objPort;
	}

	/**
	 ***********************************************************************************************
	 *	電源OFF受信情報を取得します。
	 *
	 *	@return		 true：OFF受信済み/false：未受信
	 ***********************************************************************************************
	 */
	public boolean isPowerOffReceived() {

		// A volatile read; it stays true from a POWER_OFF event until resetPowerOffReceived is
		// called.
		return m_bPowerOffReceived;
	}

	/**
	 ***********************************************************************************************
	 *	電源OFF受信情報をリセットします。
	 ***********************************************************************************************
	 */
	public void resetPowerOffReceived() {

		// Events already fired are not affected; the next POWER_OFF state in updateState sets the
		// flag again.
		m_bPowerOffReceived = false;
	}
}
