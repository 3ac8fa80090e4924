package jp.co.calvanor.upos.core.v1_14_0001T1.pntr;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.v4_0001.PortInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001T1.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.PrinterInitializeEvent;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.AsyncDataQueue;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.BaseOutputToPrinter;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.BasePrinterState;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStatePropStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.StateEvent;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.StateListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;
import jpos.events.StatusUpdateEvent;
import jpos.services.POSPrinterService114;

/**
 * UnifiedPOS サービスオブジェクト(POSPrinter)上で、代表的な制御機能を実装するクラスです。<br>
 * UnifiedPOS ver.1.14 仕様に準拠しています。<br>
 */

public abstract class CommonPrinterService extends CommonService
	implements BaseAccessToService, PrinterResponseListener, PrinterInitializeListener, StateListener,
	POSPrinterService114, BaseNotifyFirmProcess, BaseFirmEventListener
{
	/** ポート初期化情報 */
	protected PortInitStruct m_objPortInitStruct = null;
	
	/** ポート制御 */
	protected BasePortControl m_objPort = null;
	
	/** デバイス設定 */
	protected BasePrinterSetting m_objDeviceSetting = null;
	
	/** プリンタ設定 */
	protected BasePrinterSetting m_objPrinterSetting = null;
	
	/** プリンタ状態 */
	protected BasePrinterState m_objConfirmState = null;
	
	/** プリンタ出力 */
	protected BaseOutputToPrinter m_objOutputToPrinter = null;
	
	/** 非同期出力データキュー */
	protected AsyncDataQueue m_objDataQueue = null;
	
	/** プリンタ初期化処理 */
	protected BasePrinterInitialization m_objPrinterInit = null;
	
	/** 印字統計情報 */
	protected StatisticsPrintStruct m_objPrintStruct = null;
	
	/** 現在のスリップインデックス保持用変数 */
	protected int m_iCurrentSlipIndex = 1;
	
	/** スリップをキャンセルします。 */
	protected volatile boolean m_bCancelSlip = false;
	
	/** エラー解除可否フラグ */
	protected volatile boolean m_bClearError = false;
	
	/** 直接Output使用選択時のOutput実行時間 */
	protected long m_lDirectIOOutputTime = 0L;
	
	/** 直接IoをOutput->Response型にするためのフラグ */
	protected boolean m_bCreateResponseCommand = false;
	
	/** 最後に選択したステーション */
	protected int m_iLastSelectStation = -1;

	// ******************************************************************************
	// 以下、DataStorage関係追加フィールド
	// ******************************************************************************
	/** <b>[StatisticsInstance拡張用]</b><br> Instance有効可否判定変数。 */
	protected boolean m_bXmlSupportStats = false;
	/** <b>[DataStorage拡張用]</b><br> XML送信完了方式。 */
	protected int m_iXmlOutputCompleteType = 2;
	/** <b>[DataStorage拡張用]</b><br> XML送信タイムアウト時間。 */
	protected long m_lXmlTransmitTimeout = 30000;
	/** <b>[DataStorage拡張用]</b><br> XML送信バッファサイズ。 */
	protected int m_iXmlOutputBufferSize = 62;
	/** <b>[DataStorage拡張用]</b><br> xmlDataStruct クラス取得結果格納。 */
	protected String  m_strXmlStatisticsClass = null;
	/** <b>[DataStorage拡張用]</b><br> xmlDataStruct クラス取得結果(Load用)格納。 */
	protected String  m_strXmlStatisticsClassAssem = null;
	
	/** サービスの初期化完了状態を管理する変数 */
	protected boolean m_bInitialized = false;
	
	/** USB-Serial互換フラグ */
	protected boolean m_bUSBSerialCompatible = false;
	
	/** オフライン時コマンド実行機能の有無 */
	protected boolean m_bOfflineCommandExecute = false;
	
	/** XML定義DefalutICS切替フラグ */
	protected boolean m_bXMLDefalutICSMatchingUnicodeModule = false;
	
	/** EJ書き込みフラグ */
	protected boolean m_IsWriteToEJ = false ;
	
	/** 互換モード */
	protected boolean m_bCompatibleMode = false;
	
	/**
	 * オフライン状態を取得します<br>
	 * @param iStatus [OUT]状態返却用引数(要素数1)<br>
	 * <b>〔判定順〕</b><br>
	 * 1.電源OFF、カバーオープン、カッターエラー、電源OFFLINE/OFF_OFFLINE:5<br>
	 * 2.用紙エンド:4<br>
	 * 3.レシートのみオフライン:1<br>
	 * 4.スリップのみオフライン:2<br>
	 * 5.両方オフラインかつオフライン実行なし:3<br>
	 * 6.上記以外:0<br>
	 * @exception JposException 取得に失敗したことを示す。<br>
	 */
	protected void getOfflineCondition(int[] iStatus ) throws JposException
	{
		// The caller must pass a one-element array, which receives the result.
		if(iStatus == null || iStatus.length != 1) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}
		// The flag is false until completeInitialize or completeRecovery reads it from the printer
		// caps, so calls made before then throw.
		if(m_bOfflineCommandExecute == false) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
		}
		
		int iStatusTbl = 0;
		PrinterStatePropStruct objPrinterPropStruct = m_objConfirmState.getPrinterPropStruct();
		boolean bChkFlg = false;
		
		// The checks run in the order shown, and the first match wins. Power OFF (2002) is tested
		// before any error, but OFFLINE/OFF_OFFLINE (2003/2004) are tested only after the
		// receipt/slip cases. For example, receipt-only offline with power state 2003 yields 1,
		// not 5.
		if(bChkFlg == false && objPrinterPropStruct.getPowerState() == 2002) {
			iStatusTbl = 5;
			bChkFlg = true;
		}
		
		if(bChkFlg == false && objPrinterPropStruct.getErrorState() == 5001) {
			iStatusTbl = 5;
			bChkFlg = true;
		}
		
		if(bChkFlg == false && objPrinterPropStruct.getErrorState() == 5004) {
			iStatusTbl = 5;
			bChkFlg = true;
		}
		if(bChkFlg == false && (objPrinterPropStruct.getErrorState() == 5002 || objPrinterPropStruct.getErrorState() == 5003)) {
			iStatusTbl = 4;
			bChkFlg = true;
		}
		// The offline-execute flag matters only when both stations are offline. If both are
		// offline and it is true, the power check decides, and the result is 0 unless the power
		// state is 2003 or 2004.
		if(bChkFlg == false) {
			boolean bRecOffline = objPrinterPropStruct.getRecOffline();
			boolean bSlpOffline = objPrinterPropStruct.getSlpOffline();
			boolean bOfflineExec = objPrinterPropStruct.getOfflineExecute();
		
			if(bChkFlg == false && bRecOffline == true && bSlpOffline == false) {
				iStatusTbl = 1;
				bChkFlg = true;
			}
			if(bChkFlg == false && bRecOffline == false && bSlpOffline == true) {
				iStatusTbl = 2;
				bChkFlg = true;
			}

			if(bChkFlg == false && bRecOffline == true && bSlpOffline == true && bOfflineExec == false) {
				iStatusTbl = 3;
				bChkFlg = true;
			}
		}
		//POWER_OFF_OFFLINE/POWER_OFFLINE
		if(bChkFlg == false) {
			int iPowerState = objPrinterPropStruct.getPowerState();
			if(iPowerState == 2004 || iPowerState == 2003) {
				iStatusTbl = 5;
				bChkFlg = true;
			}
		}
		
		iStatus[0] = iStatusTbl;
	}
	

	/**
	 * 出力優先コマンドを出力します。<br>
	 * @param abyCommand コマンド<br>
	 * @param bFlow 送信フラグ(false:同期/true:非同期)<br>
	 * @param bAppendDevice バッファ情報をデバイス設定情報に追加する場合にはtrue
	 * @exception JposException 出力に失敗したことを示す。<br>
	 */
	protected void sendOutputCommand(byte[] abyCommand, boolean bFlow, boolean bAppendDevice) throws JposException {
		sendOutputCommand(abyCommand, m_iXmlOutputCompleteType, bFlow, bAppendDevice, -1);
	}

	/**
	 * 出力優先コマンドを出力します。<br>
	 * @param abyCommand コマンド<br>
	 * @param bFlow 送信フラグ(false:同期/true:非同期)<br>
	 * @param bAppendDevice バッファ情報をデバイス設定情報に追加する場合にはtrue
	 * @param iPortTimeout Portが送信コマンド毎に保持するタイムアウト時間<br>
	 * 送信時のタイムアウト時間を制御する場合に使用
	 * @exception JposException 出力に失敗したことを示す。<br>
	 */
	protected void sendOutputCommand(byte[] abyCommand, boolean bFlow, boolean bAppendDevice, int iPortTimeout) throws JposException {
		sendOutputCommand(abyCommand, m_iXmlOutputCompleteType, bFlow, bAppendDevice, iPortTimeout);
	}

	/**
	 * 出力優先コマンドを出力します。<br>
	 * @param abyCommand コマンド<br>
	 * @param iTransmitType 送信完了方式<br>
	 * @param bFlow 送信フラグ(false:同期/true:非同期)<br>
	 * @param bAppendDevice バッファ情報をデバイス設定情報に追加する場合にはtrue
	 * @exception JposException 出力に失敗したことを示す。<br>
	 */
	protected void sendOutputCommand(byte[] abyCommand, int iTransmitType, boolean bFlow, boolean bAppendDevice) throws JposException {
		sendOutputCommand(abyCommand, iTransmitType, bFlow, bAppendDevice, -1);
	}

	/**
	 * 出力優先コマンドを出力します。<br>
	 * @param abyCommand コマンド<br>
	 * @param iTransmitType 送信完了方式<br>
	 * @param bFlow 送信フラグ(false:同期/true:非同期)<br>
	 * @param bAppendDevice バッファ情報をデバイス設定情報に追加する場合にはtrue
	 * @param iPortTimeout Portが送信コマンド毎に保持するタイムアウト時間<br>
	 * 送信時のタイムアウト時間を制御する場合に使用
	 * @exception JposException 出力に失敗したことを示す。<br>
	 */
	protected void sendOutputCommand(byte[] abyCommand, int iTransmitType, boolean bFlow, boolean bAppendDevice, int iPortTimeout) throws JposException {
		sendOutputCommand(abyCommand, iTransmitType, bFlow, bAppendDevice, iPortTimeout, false);
	}

	/**
	 * 出力優先コマンドを出力します。<br>
	 * @param abyCommand コマンド<br>
	 * @param iTransmitType 送信完了方式<br>
	 * @param bFlow 送信フラグ(false:同期/true:非同期)<br>
	 * @param bAppendDevice バッファ情報をデバイス設定情報に追加する場合にはtrue
	 * @param iPortTimeout Portが送信コマンド毎に保持するタイムアウト時間<br>
	 * 送信時のタイムアウト時間を制御する場合に使用
	 * @param bAppendLF 送信データに改行コードを付加する場合:true<br>
	 * @exception JposException 出力に失敗したことを示す。 <br>
	 */
	protected void sendOutputCommand(byte[] abyCommand, int iTransmitType, boolean bFlow, boolean bAppendDevice, int iPortTimeout, boolean bAppendLF) throws JposException {
		OutputDataStruct objOutputData = new OutputDataStruct();
		// This path carries no start or end settings, only the command bytes and the append flags.
		objOutputData.setDataInformation(abyCommand, null, null, bAppendDevice, bAppendLF);
		objOutputData.setPortTimeout(iPortTimeout);
		// The data is always sent synchronously and non-immediate. bFlow only chooses flow type 1
		// (true) or 0 (false).
		sendOutputData(objOutputData, iTransmitType, false, bFlow, false);
	}

	/**
	 * 出力優先コマンドを出力します。<br>
	 * @param iStationIndex ステーション<br>
	 * @param abyCommand コマンド<br>
	 * @param bFlow 送信フラグ(false:同期/true:非同期)<br>
	 * @param bAppendDevice バッファ情報をデバイス設定情報に追加する場合にはtrue
	 * @exception JposException 出力に失敗したことを示す。<br>
	 */
	protected void sendOutputCommand(int iStationIndex, byte[] abyCommand, boolean bFlow, boolean bAppendDevice) throws JposException {
		sendOutputCommand(iStationIndex, abyCommand, m_iXmlOutputCompleteType, bFlow, bAppendDevice);
	}

	/**
	 * 出力優先コマンドを出力します。<br>
	 * @param iStationIndex ステーション<br>
	 * @param abyCommand コマンド<br>
	 * @param iTransmitType 送信完了方式<br>
	 * @param bFlow 送信フラグ(false:同期/true:非同期)<br>
	 * @param bAppendDevice バッファ情報をデバイス設定情報に追加する場合にはtrue
	 * @exception JposException 出力に失敗したことを示す。 <br>
	 */
	protected void sendOutputCommand(int iStationIndex, byte[] abyCommand, int iTransmitType, boolean bFlow, boolean bAppendDevice) throws JposException {
		OutputDataStruct objDataStruct = new OutputDataStruct();
		BasePrinterSetting objStartSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
		// The start and end settings are separate objects built from the same station setting.
		BasePrinterSetting objEndSetting = (BasePrinterSetting)objStartSetting.clone();
		objDataStruct.setDataInformation(abyCommand, objStartSetting, objEndSetting, bAppendDevice);
		sendOutputData(objDataStruct, iTransmitType, false, bFlow, false);
	}

	/**
	 * データを出力します。
	 * @param outputData 出力情報
	 * @param bAsync true:非同期/false:同期
	 * @param bFlow true:Flow制御/false:エラーコード発行
	 * @param bImmediate 出力データにかかわらず、強制的に送信ドライバーに送付する場合
	 * @exception JposException 出力に失敗したことを示す。 <br>
	 */
	protected void sendOutputData(OutputDataStruct outputData, boolean bAsync, boolean bFlow, boolean bImmediate) throws JposException {
		sendOutputData(outputData, m_iXmlOutputCompleteType, bAsync, bFlow, bImmediate);
	}

	/**
	 * データを出力します。
	 * @param outputData 出力情報
	 * @param iTransmitType 送信完了方式<br>
	 * @param bAsync true:非同期/false:同期
	 * @param bFlow true:Flow制御/false:エラーコード発行
	 * @param bImmediate 出力データにかかわらず、強制的に送信ドライバーに送付する場合
	 * @exception JposException 出力に失敗したことを示す。 <br>
	 */
	protected void sendOutputData(OutputDataStruct outputData, int iTransmitType, boolean bAsync, boolean bFlow, boolean bImmediate) throws JposException {

		// This check runs before everything else, so an electronic-journal async output blocks
		// every send, including immediate ones.
		if (m_objConfirmState.getEJAsyncOutputStatus()) {
			throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
		}
		
		if( m_IsWriteToEJ ){
			outputData.setWriteToEJ( m_IsWriteToEJ );
			outputData.setStatisticsPrintStruct( m_objPrintStruct );
		}

		// In compatible mode the initialization check is skipped, and data can be sent before
		// completeInitialize has finished.
		if(m_bCompatibleMode == false) {
			// 初期化済みかを確認
			checkInitialized();
		}

		// When the data targets station 1 while SlipSelect is 1124, slip insertion is ended before
		// anything is sent.
		if( outputData.getStationIndex()[0] == 1 &&
			m_objConfirmState.getPrinterPropStruct().getSlipSelect() == 1124
		) {
			endInsertion();
		}

		//  ignore check when 'The asynchronous mode' or 'Priority command'.
		if(!bAsync && !bImmediate ) {
			TraceWriter.println("m_DataQueue@"+Integer.toHexString(m_objDataQueue.hashCode())+" - in", 2);
			if(!m_objDataQueue.isEmpty()) {
				TraceWriter.println("m_DataQueue@"+Integer.toHexString(m_objDataQueue.hashCode())+" - out", 2);
				throw new JposException(JposConst.JPOS_E_BUSY,"Under asynchronous output.");
			}
			TraceWriter.println("m_DataQueue@"+Integer.toHexString(m_objDataQueue.hashCode())+" - out", 2);
		}

		int iFlowType = 1;
		if(bFlow == false) iFlowType = 0;
		
		// The direct IO output time is stamped once, on the first send after the flag is raised.
		// The flag is then cleared.
		if (m_bCreateResponseCommand) {
			m_lDirectIOOutputTime = System.currentTimeMillis();
			m_bCreateResponseCommand = false;
		}
		// The ID is read before the branch. Only the async path increments and stores it, so with
		// OutputID 5 a queued job gets 6, and a later synchronous send also carries 6.
		int iOutputID = m_objProperties.getOutputID();

		// An immediate send goes straight to the printer even when bAsync is true. It is neither
		// queued nor given a new OutputID.
		if(bAsync && !bImmediate) {
			// Output the data by the queue when the asynchronous mode.
			TraceWriter.println("m_objDataQueue@"+Integer.toHexString(m_objDataQueue.hashCode())+" - in", 2);
			// The queue lock is held across the state change, the ID increment and the enqueue, so
			// IDs rise in the same order the data enters the queue. The lock order is queue first,
			// then properties.
			synchronized(m_objDataQueue) {
				TraceWriter.println("m_objProperties@"+Integer.toHexString(m_objProperties.hashCode())+" - in", 2);
				synchronized(m_objProperties) {
					// Only IDLE is changed to BUSY. Any other state is left as it is.
					if(m_objProperties.getState() == JposConst.JPOS_S_IDLE) {
						m_objProperties.setState(JposConst.JPOS_S_BUSY);
					}
				}
				TraceWriter.println("m_objProperties@"+Integer.toHexString(m_objProperties.hashCode())+" - out", 2);
				
				// Statusを非同期Outputと保持
				if(m_objConfirmState != null) {
					m_objConfirmState.setAsyncOutput(true);
				}
				
				iOutputID++;
				m_objProperties.setOutputID(iOutputID);
				outputData.setTransmitInformation(iOutputID, iFlowType, iTransmitType, m_lXmlTransmitTimeout, m_iXmlOutputBufferSize);
				// Set data into the queue, if the asynchronous mode.
				m_objDataQueue.setData(outputData);
			}
			TraceWriter.println("m_objDataQueue@"+Integer.toHexString(m_objDataQueue.hashCode())+" - out", 2);
		}
		else{
			outputData.setTransmitInformation(iOutputID, iFlowType, iTransmitType, m_lXmlTransmitTimeout, m_iXmlOutputBufferSize);
			TraceWriter.println("m_objOutputToPrinter@"+Integer.toHexString(m_objOutputToPrinter.hashCode())+" - in", 2);
			//	データ送信
			m_objOutputToPrinter.outputToPrinter(outputData);
			TraceWriter.println("m_objOutputToPrinter@"+Integer.toHexString(m_objOutputToPrinter.hashCode())+" - out", 2);
		}
	}

	/**
	 * 印刷量と、印刷回数のデータを設定します。<br>
	 * @param objPrintStruct 情報データ<br>
	 */
	protected void setPrintedData(StatisticsPrintStruct objPrintStruct) {
		// A null statistics object or null input is ignored without error.
		if(m_objStatistics == null || objPrintStruct == null){
			return;
		}
		
		m_objStatistics.setPrintData(objPrintStruct);
	}
	
	//**********************************************************************
	// 状態変化を扱う部分のクラス
	//**********************************************************************
	/**
	 * Status更新依頼を受け取ります。<br>
	 * @param event 状態変更イベント<br>
	 */
	@Override
	public void updateState(StateEvent event) {
		if(event == null) {
			return;
		}
		
		// Events are dropped while the device is disabled. Event types other than 1, 2 and 3 are
		// ignored.
		if(m_objProperties.getDeviceEnabled() == false) {
			return;
		}
		
		int iType = event.getEventType();
		int iState = event.getState();
		
		switch(iType)   {
			case 1 :
				updateStatusUpdate(iState);
				break;
			case 2 :
				updateSpecifics(iState);
				break;
			case 3 : 
				setErrorCount(iState);
				break;
		}
	}

	// ********************************************************************
	// 各Type別にデータを格納する
	// 格納時はm_objConfirmState.getPrinterPropStruct()と再取得した後実施
	// ********************************************************************
	// =====================< Status update >

	/** 最新のステータス情報を取得し、ステータスアップデートイベントを発行する */
	protected void updateStatusUpdate(int iState) {
		// Properties are refreshed even when the event itself is then suppressed by PowerNotify.
		updateStateProperties();

		// パワー状態はPowerNotifyにより発行可否を判断する
		if(((iState == 2001) || (iState == 2003) ||
			(iState == 2002) || (iState == 2004)) &&
			(m_objProperties.getPowerNotify() != JposConst.JPOS_PN_ENABLED)) {
			return;
		}

		StatusUpdateEvent objEvent = new StatusUpdateEvent(getEventSource(),iState);
		queueEvent(3,objEvent);
	}

	/** ステータスプロパティを更新する */
	protected void updateStateProperties() {

		PrinterStatePropStruct propStruct = null;
		try {
			propStruct = m_objConfirmState.getPrinterPropStruct();

			// Only stations 0 to 2 that report presence are updated. The others keep their current
			// flags.
			for (int iStn = 0; iStn < 3; iStn++) {
				if (getCapPresent(iStn) == true) {
					int iPaperState = propStruct.getPaperState(iStn);
					
					// Paper state 0 clears both flags, 1 sets near end only, and any other value
					// sets empty only.
					if (iPaperState == 0) {
						((PrinterCommonProperties)m_objProperties).setStnNearEnd(false, iStn);
						((PrinterCommonProperties)m_objProperties).setStnEmpty(false, iStn);
					} else if (iPaperState == 1) {
						((PrinterCommonProperties)m_objProperties).setStnNearEnd(true, iStn);
						((PrinterCommonProperties)m_objProperties).setStnEmpty(false, iStn);
					} else {
						((PrinterCommonProperties)m_objProperties).setStnNearEnd(false, iStn);
						((PrinterCommonProperties)m_objProperties).setStnEmpty(true, iStn);
					}
				}
			}
			
			// CoverOpen Check
			if(((PrinterCommonProperties)m_objProperties).getCoverOpen() == false && propStruct.getCoverOpen() == true) {
				// Open Cover
				switch (m_objPrinterSetting.getStation()) {
					// The count is taken only on a closed-to-open change, because the stored
					// CoverOpen is updated after this test. Station 1 counts 2020, and any other
					// station counts 2016.
					case 1:
						// スリップ紙カバー開閉回数のカウント
						countData(2020, 1);
						break;
					default:
						// ジャーナル(レシート)紙カバー開閉回数のカウント
						countData(2016, 1);
						break;
				}
			}

			((PrinterCommonProperties)m_objProperties).setCoverOpen(propStruct.getCoverOpen());
			
			// Power State
			if(m_objProperties.getPowerNotify() == JposConst.JPOS_PN_ENABLED) {

				// Power state mapping: 0 becomes 2003, or 2004 when CapPowerReporting is 1. Under
				// USB-Serial compatibility, 2002 and 2003 then become 2004. For example, raw 0
				// with CapPowerReporting 1 gives 2004, and raw 2002 with USB-Serial gives 2004.
				int iPowerState = propStruct.getPowerState();
				// 電源状態が未設定(0)の場合はOFFLINE、またはOFF_OFFLINEとして扱う
				if(iPowerState == 0) 
				{
					iPowerState = 2003;
					if(m_objProperties.getCapPowerReporting() == 1)
					{
						iPowerState = 2004;
					}
				}
				
				// USB-Serial互換時は下記のように値を置き換える
				// OFF(2002)→OFF_OFFLINE(2004)
				// OFFLINE(2003)→OFF_OFFLINE(2004)
				if(m_bUSBSerialCompatible == true) {
					if(iPowerState == 2002 ||
						iPowerState == 2003) {
						iPowerState = 2004;
					}
				}
				// Any value outside 2001 to 2004 is reported as 2001.
				switch(iPowerState) {
					case 2001: iPowerState=2001; break;
					case 2002: iPowerState=2002; break;
					case 2003: iPowerState=2003; break;
					case 2004: iPowerState=2004; break;
					default : iPowerState=2001; break;
				}
				((PrinterCommonProperties)m_objProperties).setPowerState(iPowerState);
			}
		}
		catch (IllegalParameterException ex) {}
		return;
	}

	// =====================< Slip paper information >

	/** Slipの状態を格納する */
	protected void updateSpecifics(int iState) {

		// Slip state 3 only raises the cancel request and leaves the slip properties untouched.
		if(iState == 3) {
			// スリップ紙キャンセル要求フラグを設定します。
			m_bCancelSlip = true;
			return;
		}
		
		int iSlipSide =  0;
		// Sides 1 and 2 are kept, and any other value is treated as 0.
		switch (iState) {
		case 1:
			iSlipSide = 1;
			break;
		case 2:
			iSlipSide = 2;
			break;
		default:
			iSlipSide = 0;
			break;
		}

		updateSlipProperties(iSlipSide);
	}

	/** ステータスプロパティを更新する */
	protected void updateSlipProperties(int iSlipSide) {
		((PrinterCommonProperties)m_objProperties).setSlpPrintSide(iSlipSide);

		int iSlipIndex = 1;
		int iStationIndex = 1;

		try {
			switch (iSlipSide) {
			case 1:
				iSlipIndex = m_iCurrentSlipIndex;
				iStationIndex = 1;
				m_iLastSelectStation = 1;
				break;

			case 2:
				iSlipIndex = 4;
				iStationIndex = 1;
				m_iLastSelectStation = 1;
				break;

			default:
				iSlipIndex = m_iCurrentSlipIndex;
				iStationIndex = 0;
				resetDefaultStation();
				break;
			}
			// The device setting station is set to -1 before the printer setting station is
			// updated.
			m_objDeviceSetting.setStation(-1);
			m_objPrinterSetting.setStation(iStationIndex);
		}
		catch (Exception ex2) {
			TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
			return;
		}
	}

	// =====================< Error count up >

	/** エラーカウント関数 */
	protected void setErrorCount(int iState) {

		int iErrorState = m_objDeviceSetting.getErrorState();

		switch (iState) {
			case 0:
				//ErrorState初期化
				if(iErrorState != 0){
					m_objDeviceSetting.setErrorState(0);
				}
				break;
			
			case 5001:
				// The bit test stops a repeat of the same error from being counted again until a
				// state 0 event resets ErrorState.
				if ((iErrorState & 8) == 0) {
					countData(2010, 1);
					m_objDeviceSetting.setErrorState(8);
				}
				break;

			case 5002:
				if ((iErrorState & 2) == 0) {
					countData(2009, 1);
					m_objDeviceSetting.setErrorState(2);
				}
				break;

			case 5003:
				// カバーオープン中はカウントせず、エラー解除可否のみ設定する
				if(((PrinterCommonProperties)m_objProperties).getCoverOpen() == true) {
					if(m_bOfflineCommandExecute == true) {
						PrinterStatePropStruct objPrinterPropStruct = m_objConfirmState.getPrinterPropStruct();
						boolean bRecOffline = objPrinterPropStruct.getRecOffline();
						boolean bSlpOffline = objPrinterPropStruct.getSlpOffline();
						if(bRecOffline == true || bSlpOffline == true) {
							m_bClearError = true;
						}
						break;
					}
					m_bClearError = true;
					break;
				}
				if ((iErrorState & 4) == 0) {
					countData(2003, 1);
					m_objDeviceSetting.setErrorState(4);
				}
				break;
		
			case 5004:
				// カバーオープン中、またはカウント済みの場合はカウントしない
				if(((PrinterCommonProperties)m_objProperties).getCoverOpen() || (iErrorState & 1) != 0) {
					break;
				}
				countData(2006, 1);
				m_objDeviceSetting.setErrorState(1);
				break;

			default:
				break;
		}
	}

	/**
	 * Cancel Error Conditionを実行します。
	 * 
	 */
	protected void cancelErrorCondition() {
		// 該当機能がある場合は書き込み中データを破棄する
		int iOtherFunction = m_objPrinterInit.getOtherFunction();
		// Writing data is discarded before recovery only when bit 0x200000 of the other-function
		// value is set.
		if((iOtherFunction & 0x200000) != 0) {
			clearWritingData(true);
		}
		TraceWriter.println("m_objPrinterInit@"+Integer.toHexString(m_objPrinterInit.hashCode())+" - in", 2);
		m_objPrinterInit.recoverError();
		TraceWriter.println("m_objPrinterInit@"+Integer.toHexString(m_objPrinterInit.hashCode())+" - out", 2);
	}

	// ********************************************************************
	//   初期化部分のクラス
	// ********************************************************************
	/**
	 *  初期化状態の変化通知を受け取ります。
	 *
	 */
	@Override
	public void notifyInitStatus(PrinterInitializeEvent event){

		// Each bit is acted on only when it changed. Bits 1, 131072 and 2 act only on becoming
		// set, while 262144 starts or ends error cancel on each change.
		if(event.isChangeStatus(1) && 
			event.checkStatus(1)) {
			// A failure is swallowed. m_bInitialized then stays false, and the next change of bit
			// 1 to set runs every step again.
			try {
				// 初期化状況を保存(機種系初期化)
				completeInitialize();
			}
			catch(JposException ex) {
			}
		}

		if(event.isChangeStatus(131072) && 
			event.checkStatus(131072)) {
			setInitInformation();
		}

		if(event.isChangeStatus(2) &&
			event.checkStatus(2)) {
			completeRecovery();
		}

		if(event.isChangeStatus(262144)) {
			if(event.checkStatus(262144)) {
				startCancelError();
			}
			else {
				endCancelError();
			}
		}
	}

	/** エラー解除開始処理です。*/
	protected void startCancelError() {}

	/** エラー解除終了処理です。*/
	protected void endCancelError() {
		// 初期デバイス設定をDeviceに反映します。
		m_objDeviceSetting.updateProperties(null);
	}

	/**
	 * プリンタ固有の初期化ステータスを設定します。<br>
	 * @exception JposException 初期化処理に失敗したことを示す
	 */
	protected void completeInitialize() throws JposException{

		// 初期化済みの場合は何もしない
		if(m_bInitialized) {
			return;
		}

		// The offline-execute capability is read first, so the steps below already see it.
		PrinterStateCapStruct objCapStruct = m_objPrinterInit.getPrinterStateCapStruct();
		m_bOfflineCommandExecute = objCapStruct.getOfflineCommandExecuteFunction();
		
		updateProperties();

		// コマンドを使用して更新するプロパティを更新します。	
		updateUsingCommand();
	
		// イメージ設定する
		initializeImageSetting();
		
		// BarCode設定初期化
		initializeBarCodeSetting();
	
		// Statistics初期化処理
		initializeStatistics();
		
		// 状態:初期化済みに変更する
		m_bInitialized = true;
	}

	/**
	 * ステータスが回復した時の処理を行います。<br>
	 */
	protected void completeRecovery() {
		if(m_bXmlSupportStats) {
			// Statistics保存処理
			saveStatisticsData(false);
			
			// The statistics instance is rebuilt only when both serial numbers are non-empty and
			// differ. The current data is saved before that comparison.
			if(m_objPrinterInit.getSerialNo() != null && m_objPrinterInit.getSerialNo().length() != 0)	{
				if(getDeviceSerialNumber() != null && getDeviceSerialNumber().length() != 0) {
					if(getDeviceSerialNumber().equals(m_objPrinterInit.getSerialNo()) == false) {
						// シリアル番号が変わった場合はStatisticsインスタンスを作り直す
						deleteStatisticsInstance();
						createDataStruct(m_strXmlStatisticsClass, m_strXmlStatisticsClassAssem, m_objPrinterInit.getSerialNo(), 
								m_objPrinterInit.getFirmVersion(), m_objPortInitStruct.getPortType());
						createStatisticsInstance(m_objPort);
					}
				}
			}
		}
		
		// 初期デバイス設定をDeviceに反映します。
		if(m_objDeviceSetting != null) {
			m_objDeviceSetting.updateProperties(null);
			
			if(m_objPrinterSetting != null) {
				// デバイス設定の言語を取得
				int iLang = ((Integer)m_objPrinterInit.getDeviceSetting(2)).intValue();
				switch(iLang) {
				case 2:
					m_objPrinterSetting.setInternationalCharForUnicode(8);
					m_objPrinterSetting.setKanjiModeForUnicode(-1);
					break;
				case 4:
				case 16:
					if(m_bXMLDefalutICSMatchingUnicodeModule)
					{
						m_objPrinterSetting.setInternationalCharForUnicode(0);
					}
					else
					{
						m_objPrinterSetting.setInternationalCharForUnicode(15);
					}
					m_objPrinterSetting.setKanjiModeForUnicode(-1);
					break;
				default:
					m_objPrinterSetting.setInternationalCharForUnicode(0);
					m_objPrinterSetting.setKanjiModeForUnicode(-1);
					break;
				}
			}
		}
		
		// This is read again after recovery, so getOfflineCondition follows the capability the
		// printer reports now.
		PrinterStateCapStruct objCapStruct = m_objPrinterInit.getPrinterStateCapStruct();
		m_bOfflineCommandExecute = objCapStruct.getOfflineCommandExecuteFunction();
	}
}
