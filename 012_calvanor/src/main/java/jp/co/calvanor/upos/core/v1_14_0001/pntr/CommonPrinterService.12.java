package jp.co.calvanor.upos.core.v1_14_0001.pntr;
import jp.co.calvanor.upos.core.v1_14_0001.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseAnalyzeESCSequence;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.PrinterCommandException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.AsyncDataQueue;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.BasePrinterState;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.StateListener;
import jp.co.calvanor.uposcommon.ForceCharacterReplaceConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;
import jpos.services.POSPrinterService114;

/**
 * <p>
 * POSPrinterサービスの共通処理を実装する抽象クラスです。
 * </p>
 *
 */
abstract public class CommonPrinterService
					   extends CommonService

					   implements  BaseAccessToService,
								   PrinterResponseListener,
								   PrinterInitializeListener,
								   StateListener,
								   POSPrinterService114,
								   BaseNotifyFirmProcess,
								   BaseFirmEventListener {

	// ------------------------------------------------------------------------
	// Field members
	// ------------------------------------------------------------------------
	// ================================
	// プリンタ内部で使用するオブジェクト
	// ================================

	/** プリンタ設定 */
	protected BasePrinterSetting m_objDeviceSetting = null;

	/** プリンタ設定（ステーション別を含む） */
	protected BasePrinterSetting m_objPrinterSetting = null;

	/** プリンタ状態 */
	protected BasePrinterState m_objConfirmState = null;

	/** プリンタコマンド */
	protected BaseCommandSetter[] m_aobjCommandSetter = {null, null, null};

	/** デバイス性能構造体 */
	protected DeviceCapabilityStruct m_objCapStruct = null;

	/** ページモード */
	protected BasePageMode[] m_aobjPageMode = {null, null, null};

	/** 非同期出力用データ格納クラス */
	protected AsyncDataQueue m_objDataQueue = null;

	/** プリンタ初期化 */
	protected BasePrinterInitialization m_objPrinterInit = null;

	/** UPOS例外生成 */
	protected BaseUPOSExceptionCreator m_objUPOSExceptionCreator = null;

	/** ビットマップ設定 */
	protected BaseSetBitmap[] m_aobjSetBitmap = {null, null, null};

	// ================================
	// プロパティ
	// ================================

	/* XML解析関係プロパティ格納用 */

	/** バイナリ変換方式 */
	protected int m_iBinaryConversion = 0;

	/** スリップ紙クランプ時間 */
	protected int m_iXmlSlipClampTime = 0;

	/** ESCシーケンス解析クラス名（ステーション別） */
	protected String[] m_astrXmlNormalClass = {null, null, null};

	/** スリップ紙種類指定 */
	protected int m_iSlipPaperType = 2;

	/** スリップ紙種類指定使用有無 */
	protected boolean m_bSelectSlipPaperFunc = false;

	/** 文字置き換え設定値 */
	protected boolean m_bXMLForceCharacterReplace = true;


	/**
	 * <p>
	 * スリップの挿入終了が可能かどうかを確認します。
	 * </p>
	 *
	 * @param iSlipSelect 現在のスリップ選択状態
	 * @throws JposException 挿入終了できない状態である場合
	 *
	 */
	protected void checkEndInsertionFeasible(int iSlipSelect)
	throws JposException {

		// Each exit path prints a matching "out" trace line before returning or throwing, so the
		// trace stays balanced.
		TraceWriter.println(
				"m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in",
				2);
		// 状態情報へのアクセスを同期する
		synchronized (m_objConfirmState) {

			try {
				// 挿入終了のフォーム制御モードを設定
				m_objConfirmState.setFormControlMode(2);

				// 可能かどうかを問い合わせる
				m_objConfirmState.confirmCondition(1);
			}
			catch (PrinterStateException pojaPrinterStateException) {

				TraceWriter.println(
						"m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out",
						2);
				// UPOS例外に変換
				if (pojaPrinterStateException.getErrorCode() == 1) {
					// A refusal with no slip selected (-1, 1100 or 1110) is reported as extended
					// code 204. Every other state gives illegal code 1005.
					if(iSlipSelect == -1 ||
					   iSlipSelect == 1100 ||
					   iSlipSelect == 1110){
						throw new JposException(JposConst.JPOS_E_EXTENDED,
							204,
							pojaPrinterStateException.getMessage(),
							pojaPrinterStateException);

					}
					else{
					throw new JposException(JposConst.JPOS_E_ILLEGAL,
											1005,
											pojaPrinterStateException.getMessage(),
											pojaPrinterStateException);
					}

				} else {

					throw m_objUPOSExceptionCreator.createJposException(pojaPrinterStateException,false);
				}

			} catch (IllegalParameterException ipe) {

				TraceWriter.println(
						"m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out",
						2);

				throw new JposException(-1, ipe.getMessage(), ipe);
			}
		}

		TraceWriter.println(
				"m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out",
				2);

		// 非同期データキューを確認する
		TraceWriter.println(
				"m_DataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - in",
				2);

		// Even when the state allows the step, pending asynchronous output makes the call fail
		// with JPOS_E_BUSY.
		if (!(m_objDataQueue.isEmpty())) {

			TraceWriter.println(
					"m_DataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out",
					2);

			throw new JposException(JposConst.JPOS_E_BUSY,
								"Under asynchronous output.");
		}

		TraceWriter.println(
				"m_DataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out",
				2);
	}


	/**
	 * <p>
	 * スリップ選択状態に応じた給紙コマンドを送信します。<br>
	 * </p>
	 *
	 */
	protected void sendLoadingCommand(int iSlipSelect)
	throws JposException {

		// Only states 1111 and 1124 produce a command. For any other state nothing is sent and the
		// slip state is not changed.
		byte[] abyLoadingCommand = new byte[0];

		// スリップステーション
		int j = 1;

		/* スリップ選択状態に応じてコマンドを切り替える */
		if (iSlipSelect == 1111) {
			ByteArray oByteArray = new ByteArray();

			// The clamp time is sent before the end-insertion command.
			oByteArray.append(m_aobjCommandSetter[j].getCommandSlipClampTime(m_iXmlSlipClampTime));
			oByteArray.append(m_aobjCommandSetter[j].getCommandSlipEndInsertion(m_objPrinterSetting.getSlipSelection()));
			abyLoadingCommand = oByteArray.getBytes();

		} else if (iSlipSelect == 1124) {

			abyLoadingCommand = m_aobjCommandSetter[j].getCommandSlipTOF();
		}

		if (abyLoadingCommand.length != 0) {
			// スリップ紙種類指定を付加する
			if (m_bSelectSlipPaperFunc) {
				// The paper-type command is appended after the loading command and only when that
				// function is enabled.
				ByteArray oByteArray = new ByteArray();
				oByteArray.append(abyLoadingCommand);
				oByteArray.append(m_aobjCommandSetter[j].getCommandSlipPaperType(m_iSlipPaperType));
				abyLoadingCommand = oByteArray.getBytes();
			}

			// コマンド送信
			sendOutputCommand(abyLoadingCommand, 1, true, true, -1, true);

			// 状態情報を変更する
			try {
				TraceWriter.println(
						"m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in",
						2);
				// State 1112 is what waitLoading polls, waiting for the printer to report 1113.
				m_objConfirmState.setSlipSelect(1112);

				TraceWriter.println(
						"m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out",
						2);
			} catch (Exception ex) {

				TraceWriter.println(
						"m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out",
						2);

				// Only this exact message is mapped to JPOS_E_FAILURE. Any other failure becomes
				// error -1.
				if (ex.getMessage().equals("An Error occured while transmitting data")) {
					throw new JposException(JposConst.JPOS_E_FAILURE, ex.getMessage(), ex);
				}
				else {
					throw new JposException(-1, ex.getMessage(), ex);
				}
			}
		}
	}

	/**
	 * <p>
	 * 指定された時間以内にスリップの挿入が完了するかをポーリングします。<br>
	 * </p>
	 *
	 */
	protected void waitLoading(int iStation, int iTimeOut)
	throws JposException {

		boolean bSlipSuccess = false;

		Object objLoading = new Object();

		// The timeout is in milliseconds. The deadline is tested only after a poll and a 50 ms
		// wait, so a zero or negative timeout still polls once.
		long lTimeoutEnd = System.currentTimeMillis() + iTimeOut;

		// スリップステーション
		int j = 1;
		int iPaperStatus = 0;
		// The monitor is a local object that no other thread can notify, so wait(50) acts as a
		// fixed polling delay. Any lock the caller holds stays held.
		synchronized (objLoading) {

			do  {

				//状態変化を受信
				int iPrinterState = m_objConfirmState.getPrinterPropStruct().getSlipSelect();

				// 挿入完了
				if (iPrinterState == 1113) {
					bSlipSuccess = true;
					break;
				}

				try{
					m_objConfirmState.confirmOffline();
				}catch(PrinterStateException packageException){
					throw m_objUPOSExceptionCreator.createJposException(packageException,false);
				}

				// 用紙が抜き取られた場合はエラー
				try{
					iPaperStatus = m_objConfirmState.getPrinterPropStruct().getPaperState(j);
					// Paper state 2 on the slip station ends the wait at once with extended code
					// 204. It does not wait for the timeout.
					if(iPaperStatus == 2){
						throw new JposException(JposConst.JPOS_E_EXTENDED,
							204,
							"A form was drawn out.");
					}
				}catch(IllegalParameterException ex){
					throw new JposException(-1, ex.getMessage(), ex);
				}

				// ポーリング間隔
				try {
					// An interrupt is swallowed. It only shortens this one wait, and polling
					// continues until the deadline.
					objLoading.wait(50);
				} catch (InterruptedException ine){
				}

				// 指定時間以内に処理が完了しない場合は終了
				if (lTimeoutEnd < System.currentTimeMillis() ) {
					break;
				}

			} while(true);
		}

		// Running past the deadline is reported as JPOS_E_FAILURE, not JPOS_E_TIMEOUT.
		if (!bSlipSuccess) {
			throw new JposException(JposConst.JPOS_E_FAILURE,
									"Could not complete processing within the specified period.");
		}
	}

	/**
	 * <p>
	 * プリンタの給紙キャンセルコマンドを送信します。<br>
	 * 給紙キャンセルと同時に排紙が行われます。<br>
	 * </p>
	 *
	 */
	protected void cancelInsertion() throws JposException {

		// 給紙キャンセルコマンドと排紙コマンドを取得
		byte[] abyCancelCommand = m_aobjCommandSetter[1].getCommandSlipCancelInsertion();
		byte[] abySlipRemove = m_aobjCommandSetter[1].getCommandSlipRemove();

		// Both commands must be non-empty. Otherwise nothing is sent and the slip state is not
		// reset to -1.
		if (abyCancelCommand.length != 0 && abySlipRemove.length != 0) {
			ByteArray oByteArray = new ByteArray();
			oByteArray.append(abyCancelCommand);
			oByteArray.append(abySlipRemove);

			// コマンド送信
			sendOutputCommand(oByteArray.getBytes(), 1, false, true);

			// プロパティ構造体を更新
			m_objDeviceSetting.updateProperties(null);

			// Properties are refreshed before the slip state is cleared to -1, meaning no slip.
			try {
				TraceWriter.println(
						"m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in",
						2);

				// 状態情報をスリップなしに設定
				m_objConfirmState.setSlipSelect(-1);

				TraceWriter.println(
						"m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out",
						2);
			} catch (Exception ex) {

				TraceWriter.println(
						"m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out",
						2);

				if (ex.getMessage().equals("An Error occured while transmitting data")) {
					throw new JposException(JposConst.JPOS_E_FAILURE, ex.getMessage(), ex);
				}
				else {
					throw new JposException(-1, ex.getMessage(), ex);
				}
			}
		}
	}

	/**
	 * <p>
	 * UPOS スリップ排紙を実行します。
	 * </p>
	 *
	 * @param  iTimeout タイムアウト値
	 * @throws JposException UPOSの例外仕様に準じる
	 *
	 */
		synchronized public void beginRemoval(int iTimeout) throws JposException {
		// Initialization is checked only when the UPOS version setting is the string "false".
		String ver_info = CommonProperties.getUposVersion();
		checkOpenClaimEnable();

		if(ver_info.equals("false"))
		{
			checkInitialized();
		}
		// 引数チェック
         if (iTimeout != JposConst.JPOS_FOREVER) {
             // Only JPOS_FOREVER or a non-negative timeout is accepted. For example, -2 fails with
             // code 1004.
             if (iTimeout < 0) {
                 throw new JposException(JposConst.JPOS_E_ILLEGAL,
                 					1004,
    								"Parameter is illegal.");
	         }
         }
		int iStation = 1;

		//プロパティ構造体再取得
		confirmStation(iStation);

		// Slip selection is read after confirmStation refreshes the property structure. The same
		// value drives the feasibility check and the eject command.
		int iStatus = m_objConfirmState.getPrinterPropStruct().getSlipSelect();

		//可能かどうかをチェックする
		checkBeginRemovalFeasible(iStatus);

		//排紙コマンドを送信する
		sendEjectCommand(iStatus);

		//送信後の状態問い合わせ
		waitRemoval(iTimeout);

	}

	/**
	 * <p>
	 * 排紙開始が可能かどうかを確認します。<br>
	 * </p>
	 *
	 */
	protected void checkBeginRemovalFeasible(int iStatus)
	throws JposException {

        TraceWriter.println(
        		"m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in",
        		2);
		// Locking the state object keeps the form control mode set here paired with the
		// confirmCondition call. Another thread cannot swap the mode in between.
		synchronized (m_objConfirmState) {

			try {
            	// 排紙開始のフォーム制御モードを設定して問い合わせる
	            m_objConfirmState.setFormControlMode(3);
				m_objConfirmState.confirmCondition(1);
	        }
	        catch (PrinterStateException oPrinterStateException) {

	        	TraceWriter.println(
	        			"m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out",
	        			2);

	        	// 既に排紙が完了している場合は正常終了
	        	if ((iStatus == 1100) && m_objConfirmState.isRemovalSuccess()) {
	        		// A refusal is ignored when there is no slip (1100) and removal has already
	        		// succeeded. This early return also skips the async-queue check below.
	        		return;
	        	}

	        	//UPOS例外に変換
	        	if (oPrinterStateException.getErrorCode() == 1) {
	        		// Error code 1 means the current form state does not allow this step. Other
	        		// codes are mapped by the exception creator.
	        		throw new JposException(JposConst.JPOS_E_ILLEGAL,
	        							1005,
				    			oPrinterStateException.getMessage(),
				    			oPrinterStateException);
				} else {

					throw m_objUPOSExceptionCreator.createJposException(oPrinterStateException,false);
				}

	        } catch (IllegalParameterException ipe) {

	        	TraceWriter.println(
	        			"m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out",
	        			2);

	        	throw new JposException(-1, ipe.getMessage(), ipe);
		    }
		}

        TraceWriter.println(
        		"m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out",
        		2);

		// 非同期データキューを確認する
		TraceWriter.println(
				"m_DataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - in",
				2);

		if (!(m_objDataQueue.isEmpty())) {

			TraceWriter.println(
					"m_DataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out",
					2);
			throw new JposException(JposConst.JPOS_E_BUSY,
								"Under asynchronous output.");
		}

		TraceWriter.println(
				"m_DataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out",
				2);
	}

	/**
	 * <p>
	 * スリップの状態が排紙可能な場合に排紙コマンドを送信し、
	 * 状態を排紙待ちに変更します。
	 * </p>
	 *
	 */
	protected void sendEjectCommand(int iStatus) throws JposException {

		// Only states 1113 and 1124 send the eject command. For any other state nothing is sent
		// and waitRemoval waits on the unchanged state.
		if (iStatus == 1113 ||
			iStatus == 1124) {

			try {

				// 排紙コマンド発行
				byte[] afByteData = m_aobjCommandSetter[1].getCommandSlipRemove();
				sendOutputCommand(afByteData, 0, false, true, -1,true);

				TraceWriter.println(
						"m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in",
						2);
				// State 1114 is the state waitRemoval polls, waiting for it to change to 1100.
				m_objConfirmState.setSlipSelect(1114);
				TraceWriter.println(
						"m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out",
						2);
			} catch (IllegalParameterException pe) {

				TraceWriter.println(
						"m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out",
						2);

				throw new JposException(-1, pe.getMessage(), pe);
			}
			catch (PrinterStateException ex) {

				TraceWriter.println(
						"m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out",
						2);
				if (ex.getMessage().equals("An Error occured while transmitting data")) {
					throw new JposException(JposConst.JPOS_E_FAILURE, ex.getMessage(), ex);
				}
				else {
					throw new JposException(-1, ex.getMessage(), ex);
				}
			}
		}
	}

	/**
	 * <p>
	 * 指定された時間以内に排紙が完了するか否かを判断します。
	 * また、時間を-1にすることで、排紙完了まで永続的に待機することが出来ます。
	 * </p>
	 *
	 */
	protected void waitRemoval(int iTimeout) throws JposException {

		Object objRemoval = new Object();

		// With JPOS_FOREVER the loop ends only when slip selection reaches 1100 or confirmOffline
		// throws.
		long lTimeoutEnd = System.currentTimeMillis() + iTimeout;

		boolean bNoLimit = true;
		if (iTimeout != JposConst.JPOS_FOREVER) {
			bNoLimit = false;
		}

		boolean bRemoveSuccess = false;

		// As in waitLoading, this is a private monitor used only for the 50 ms polling delay. The
		// loop condition runs after the first poll, so at least one poll always happens.
		synchronized (objRemoval) {

			do {

				//状態変化を受信
				int iPrinterState = m_objConfirmState.getPrinterPropStruct().getSlipSelect();

				// スリップなしになれば排紙完了
				if (iPrinterState == 1100) {
					m_objConfirmState.isRemovalSuccess();
					bRemoveSuccess = true;
					break;
				}

				try{
					m_objConfirmState.confirmOffline();
				}catch(PrinterStateException packageException){
				throw m_objUPOSExceptionCreator.createJposException(packageException,false);
				}

				// ポーリング間隔
				try {
					objRemoval.wait(50);
				} catch (InterruptedException ine){
				}

			} while( lTimeoutEnd >= System.currentTimeMillis() || bNoLimit );
			}

		// Only the timeout path arrives here without success, and it is reported as
		// JPOS_E_TIMEOUT.
		if (!bRemoveSuccess) {
			throw new JposException(JposConst.JPOS_E_TIMEOUT,
								"Could not complete processing within the given amount of time.");
		}
	}

	/**
	 * <p>
	 * UPOS 排紙終了を実行します。
	 * </p>
	 *
	 * @throws JposException UPOSの例外仕様に準じる
	 *
	 */
	synchronized public void endRemoval() throws JposException {
		String ver_info = CommonProperties.getUposVersion();
		checkOpenClaimEnable();

		if(ver_info.equals("false"))
		{
			checkInitialized();
		}
		int iStation = 1;

		//プロパティ構造体再取得
		confirmStation(iStation);
		// Only feasibility is checked here. No command is sent and no state is changed.
		int iStatus = m_objConfirmState.getPrinterPropStruct().getSlipSelect();
		checkEndRemovalFeasible(iStatus);
	}

	/**
	 * <p>
	 * 排紙終了が可能かどうかを確認します。
	 * </p>
	 *
	 */
	protected void checkEndRemovalFeasible(int iStatus)
	throws JposException {

        TraceWriter.println(
        		"m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in",
        		2);

		synchronized (m_objConfirmState) {

			try {
				// 排紙終了のフォーム制御モードを設定して問い合わせる
		    	m_objConfirmState.setFormControlMode(4);
				m_objConfirmState.confirmCondition(1);
	        }
	        catch (PrinterStateException oPrinterStateException) {

	        	TraceWriter.println(
	        			"m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out",
	        			2);

	        	//UPOS例外に変換
	        	if(oPrinterStateException.getErrorCode() == 1){

	           		//状態で振り分ける
	        		if(iStatus != 1114 &&
	        		   iStatus != 1115 &&
	        		   iStatus != 1134 &&
	        		   iStatus != 1135) {
	        			// A refusal while the slip is in state 1114, 1115, 1134 or 1135 is
	        			// reported as extended code 205. Every other state gives illegal code
	        			// 1005.
	        			throw new JposException(JposConst.JPOS_E_ILLEGAL,
	        								1005,
				    			oPrinterStateException.getMessage(),
				    			oPrinterStateException);
	        		}
				else {
						throw new JposException(JposConst.JPOS_E_EXTENDED,
												205,
			    				oPrinterStateException.getMessage(),
			    				oPrinterStateException);
				}
				} else {

					throw m_objUPOSExceptionCreator.createJposException(oPrinterStateException,false);
				}
	        } catch (IllegalParameterException ipe) {

	        	TraceWriter.println(
	        			"m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out",
	        			2);

	        	throw new JposException(-1, ipe.getMessage(), ipe);
		    }
		}

        TraceWriter.println(
        		"m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out",
        		2);
	}

	/**
	 * <p>
	 * UPOS 設定できる data の文字列が正しい値であるかどうかを検証します。
	 * </p>
	 *
	 * @param  iStation 処理対象となる stationId
	 * @param  strData データ。ESC シーケンスによる文字の大きさ、色、下線、位置
	 *                   （右寄せ／左寄せ／中央）、フォントなどの設定操作します。<br>
	 * @throws JposException UPOSの例外仕様に準じる
	 *
	 */
	synchronized public void validateData(int iStation, String strData)
	throws JposException {

		checkOpenClaimEnable();
		int iStationIndex = getStationIndex(iStation);

		if (strData == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
								1004,
								"The 2nd parameter is illegal.");
		}

		String strNewData = strData;
		// キャラクタセットが 254、255 の場合は、
		// 受信したデータを文字列←→byte[]変換
		if (getCharacterSet() == 254
		||  getCharacterSet() == 255) {
			byte[] abyStringToBinary = null;
			try {
				abyStringToBinary = convertStringToBytes(strData, m_iBinaryConversion);
			}
			catch (JposException e) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
									1004,
									"The 2nd parameter is illegal.");
			}
			// Each byte is masked to 0..255 so it maps to one char without sign extension. For
			// example, byte -27 (0xE5) becomes char 229, not 0xFFE5. The string then holds one
			// char per converted byte.
			char[] ach = new char[abyStringToBinary.length];
			for(int iLoop = 0 ; iLoop < ach.length ; iLoop++) {
				ach[iLoop] = (char)(abyStringToBinary[iLoop] & 0x00ff);
			}
			strNewData = new String(ach);
		}

		// CRLFをLFに置換
		strNewData = replaceCRLF(strNewData);

		// ESCシーケンス解析
		try {
			String strXmlClass = m_astrXmlNormalClass[iStationIndex];
			// This test uses the caller's original string, before binary conversion and CRLF
			// replacement. The full class name is kept only when ESC|cA or ESC|rA appears.
			if (strData.indexOf("\u001b|cA")
					!= -1
			||	strData.indexOf("\u001b|rA")
					!= -1) {
				// 該当するESCシーケンスを含む場合は指定クラスをそのまま使用する
			}
			// それ以外は"_thermal"以降を取り除いたクラスを使用する
			else if (strXmlClass.indexOf("_thermal") != -1) {
				// Everything from the first "_thermal" onward is dropped. For example
				// "AnalyzeX_thermal" becomes "AnalyzeX".
				strXmlClass
					= strXmlClass.substring(0,strXmlClass.indexOf("_thermal"));
			}
			// A new analyzer is created by reflection on every call, so its setters affect only
			// this validation. Any failure to load or create the class is reported as error -1.
			BaseAnalyzeESCSequence oAnalyzeESCSequence
				= (BaseAnalyzeESCSequence) Class.forName(strXmlClass).newInstance();
			// メンバを設定
			oAnalyzeESCSequence.setCommandCreator(m_aobjCommandSetter[iStationIndex]);
			oAnalyzeESCSequence.setDeviceCapability(m_objCapStruct);
			if (m_aobjSetBitmap[iStationIndex] != null) {
				oAnalyzeESCSequence.setImageInstance(m_aobjSetBitmap[iStationIndex]);
			}

			oAnalyzeESCSequence.setPrinterService(this);

			// ステーション別のプリンタ設定を渡す
			BasePrinterSetting objPrinterSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
			oAnalyzeESCSequence.setDevicePrintersetting(objPrinterSetting);

			// 実処理の呼び出し
			oAnalyzeESCSequence.validateData(strNewData, (PrinterCommonProperties)m_objProperties, objPrinterSetting);
			// This is reached only when validation succeeds. On an exception the per-call analyzer
			// is dropped with the setting still attached.
			oAnalyzeESCSequence.setDevicePrintersetting(null);

		}
		catch (PrinterCommandException pce) {
			//例外
			throw new JposException(pce.getErrorCode(),
									pce.getErrorCodeExtended(),
									pce.getMessage());
		}
		catch (Exception e) {
			//例外
			throw new JposException(-1, e.getMessage(), e);
		}
	}

	/**
	 * <p>
	 * "CRLF"を"LF"に置き換えます。
	 * </p>
	 *
	 * @param strOriginal 元の文字列
	 * @return 置き換えた文字列
	 *
	 */
	protected String replaceCRLF(String strOriginal) {

		// Each pass replaces every CRLF, but a run of CRs before an LF only loses one CR per pass.
		// For example "\r\r\n" becomes "\r\n" on the first pass and "\n" on the second. After
		// three passes "\r\r\r\r\n" still ends in "\r\n". A null input throws
		// NullPointerException.
		String strReturn		= null;
		String strTemp			= strOriginal;
		String strReplaceOrg	= "\r\n";
		String strReplacePost	= "\n";

		// CRLFをLFに置き換え
		// CRLFが残っているかの判断を行い、残っていればさらに置換を行う。
		// 最大3回まで繰り返す
		for (int iCount=0; iCount<3; iCount++) {
			// CRLFを検索
			int iIndex = strTemp.indexOf(strReplaceOrg);
			if (iIndex == -1) {
				// CRLFが見当たらなければ置換バッファに置換後データを設定
				strReturn = strTemp;
				break;
			} else {
				// CRLFをLFに置換
				strReturn = strTemp.replaceAll(strReplaceOrg, strReplacePost);
				strTemp = strReturn;
			}
		}

		// 返す
		return strReturn;
	}

	/**
	 * <p>
	 * 文字列中の置き換え対象の文字を置き換えます。
	 * 設定されていなければ、置き換え処理は行いません。
	 * </p>
	 *
	 * @param strOriginal 元文字列
	 * @return 置き換え文字列
	 *
	 */
	protected String replaceCharacter(String strOriginal) {

		// 置き換え対象でなければそのまま返す
		if (!m_bXMLForceCharacterReplace) {
			return strOriginal;
		}

		// 言語取得
		int[][] aiReplaceTable = null;
		// The switch unboxes this value, so a null setting throws NullPointerException. Languages
		// other than 2, 8 and 16 leave the string unchanged.
		Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
		// 言語で置き換えテーブルを選択
		switch (objLanguageType) {
		case 2:
			aiReplaceTable = ForceCharacterReplaceConst.JAPANESE_REPLACE_TABLE;
			break;
		case 8:
		case 16:
			aiReplaceTable = ForceCharacterReplaceConst.SIMPLIFIED_REPLACE_TABLE;
			break;
		}

		// テーブルに該当なし
		if (aiReplaceTable == null) {
			return strOriginal;
		}

		String strReturn = null;

		// 対象文字列の作成
		String strTemp = strOriginal;

		// 置き換え処理を行う
		int i = 0;
		// Pairs are applied in table order, so a later pair also sees characters produced by
		// earlier pairs.
		for (i = 0; i < aiReplaceTable.length; i++) {
			strTemp = strTemp.replace((char)aiReplaceTable[i][0], (char)aiReplaceTable[i][1]);
		}

		// 結果を文字列に割り当て
		strReturn = strTemp;

		// 返す
		return strReturn;
	}

	/**
	 * <p>
	 * UPOS ロゴを設定します。
	 * </p>
	 *
	 * @param iLocation ロゴの位置
	 * @param strData データ。ESC シーケンスによる文字の大きさ、色、下線、位置
	 *                  （右寄せ／左寄せ／中央）、フォントなどの設定出来ます。<br>
	 * @throws JposException UPOSの例外仕様に準じる
	 *
	 */
    synchronized public void setLogo(int iLocation, String strData) throws JposException {

		checkOpenClaimEnable();
		// 引数チェック
		if (iLocation < 1 ||
			iLocation > 2) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
								1004,
								"The 1st parameter is illegal.");
		}
		// Logo data containing ESC|tL or ESC|bL is rejected with code 1004.
		if (strData == null ||
			strData.indexOf("\u001b|tL") != -1 ||
			strData.indexOf("\u001b|bL") != -1) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
								1004,
								"The 2nd parameter is illegal.");
		}

		String strNewData = strData;
		// キャラクタセットが 254、255 の場合は、
		// 受信したデータを文字列←→byte[]変換
		if (getCharacterSet() == 254
		||  getCharacterSet() == 255) {
			byte[] abyStringToBinary = null;
			try {
				abyStringToBinary = convertStringToBytes(strData, m_iBinaryConversion);
			}
			catch (JposException e) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
									1004,
									"The 2nd parameter is illegal.");
			}
			char[] ach = new char[abyStringToBinary.length];
			for(int iLoop = 0 ; iLoop < ach.length ; iLoop++) {
				ach[iLoop] = (char)(abyStringToBinary[iLoop] & 0x00ff);
			}
			strNewData = new String(ach);
		}
		// CRLFをLFに置換
		strNewData = replaceCRLF(strNewData);
		// 文字置き換え
		strNewData = replaceCharacter(strNewData);

		// 全ステーションのコマンド生成クラスに設定する
		int j = m_aobjCommandSetter.length;
		// Slots with no command setter are skipped.
		for (int i=0; i<j; i++) {

			if (m_aobjCommandSetter[i] != null) {
				try {
					m_aobjCommandSetter[i].setLogo(iLocation, strNewData);
				} catch (IllegalParameterException ipe) {
					// A failure stops the loop. Stations already handled keep the new logo, and
					// later stations keep the old one.
					throw new JposException(-1, ipe.getMessage(), ipe);
				}
			}
		}
    }

	/**
	 * <p>
	 * UPOS ページモード領域の印刷データをクリアします。<br>
	 * </p>
	 *
	 * @throws JposException UPOSの例外仕様に準じる
	 *
	 */
    public void clearPrintArea()
    		throws JposException {

		checkOpenClaimEnable();
    	int iStation = 0;

    	// ページモード用ステーション
		iStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();
		// PageModeStation 0 is rejected with code 1005.
		if (iStation == 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
								1005,
								"Invalid value is set to the PageModeStation property.");

		}

		// ステーションをインデックスに変換
		int iStationIndex = getStationIndex(iStation);
		// A station that has not entered page mode has nothing to clear, so the call succeeds
		// without action.
		if (m_aobjPageMode[iStationIndex] == null) {

			// ページモードへ移行していない場合、正常終了にする。
			return;
		}

		try {
			//ページモード領域印字データのクリア
			m_aobjPageMode[iStationIndex].clearPrintArea((PrinterCommonProperties)m_objProperties);

		} catch (PrinterCommandException ex) {
	  		throw new JposException(-1,
	  								"clearPrintArea: Throw PrinterCommandException.",
	  								ex);

		} catch (IllegalParameterException ex) {
			throw new JposException(-1,
			 						"clearPrintArea: Throw IllegalParameterException.",
			 						ex);
		}
    }
}
