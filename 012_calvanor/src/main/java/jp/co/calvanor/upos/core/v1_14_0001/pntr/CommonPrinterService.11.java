package jp.co.calvanor.upos.core.v1_14_0001.pntr;
import jp.co.calvanor.upos.core.v1_14_0001.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseTransactionPrint;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.PrinterCommandException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.AsyncDataQueue;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.BasePrinterState;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.StateListener;
import jp.co.calvanor.upos.core.v1_14_0001.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;
import jpos.services.POSPrinterService114;

/**
 * 印刷サービス共通クラス
 */
public abstract class CommonPrinterService extends CommonService 	implements BaseAccessToService, 
																		PrinterResponseListener,
																		PrinterInitializeListener,
																		StateListener,
																		POSPrinterService114,
																		BaseNotifyFirmProcess,
																		BaseFirmEventListener {
	//----------------------------------------------------------
	// フィールド
	//----------------------------------------------------------
	/** プリンタの設定 */
	protected BasePrinterSetting m_objPrinterSetting = null;

	/** プリンタの状態 */
	protected BasePrinterState m_objConfirmState = null;

	/** コマンドセッター */
	protected BaseCommandSetter[] m_aobjCommandSetter = {null, null, null};

	/** トランザクションプリントの同期データ格納オブジェクト */
	protected BaseTransactionPrint[] m_aobjTransactionPrint = {null, null, null};

	/** 回転印字の同期データ格納オブジェクト */
	protected BaseRotatePrint[] m_aobjRotatePrint = {null, null, null};

	/** ページモードの印字データ格納オブジェクト */
	protected BasePageMode[] m_aobjPageMode = {null, null, null};

	/** 非同期動作のデータ格納先 */
	protected AsyncDataQueue m_objDataQueue = null;

	/** UPOS形式の例外生成オブジェクト */
	protected BaseUPOSExceptionCreator m_objUPOSExceptionCreator = null;

	/** 印字件数構造体 */
	protected StatisticsPrintStruct m_objPrintStruct = null;

	/** Xmlファイルから取得したスリップクランプ時間 */
	protected int m_iXmlSlipClampTime = 0;

	/** Xmlファイルから取得したトランザクションプリントのクラス名 */
	protected String[] m_astrXmlTransClass = {null, 
											  null, 
											  null};

	/** コマンドレスポンス格納バッファ */
	protected byte[] m_abyResponseData = null;

	/** トランザクション終了時に改行を付加するか否か */
	protected boolean m_bAppendLF = false;


	/**
	 * トランザクションの実行を行う
	 * 
	 * @param iStationIndex
	 * @param iControl
	 * @param bAsyncMode
	 * @throws JposException
	 */
	protected void executeTransactionPrint(int iStationIndex, int iControl, boolean bAsyncMode) throws JposException {
		// 11 starts a transaction and 12 ends it. Any other value does nothing.
		switch(iControl) {
		case 11:
			//トランザクション開始の動作
			if(m_aobjRotatePrint[iStationIndex] != null && m_aobjRotatePrint[iStationIndex].isRotate90()) {
				throw new JposException(106,
										1005, "Under rotation printing.");
			}

			// トランザクションプリントの同期データ格納オブジェクトを生成する
			m_aobjTransactionPrint[iStationIndex] = null;
			// The old object is dropped first, so a failed construction leaves this station with
			// no open transaction. A null class name also ends up as error -1.
			try {
				m_aobjTransactionPrint[iStationIndex] = 
										(BaseTransactionPrint)Class.forName(m_astrXmlTransClass[iStationIndex]).newInstance();
				m_aobjTransactionPrint[iStationIndex].setMode(11);
				// Both settings start as the current setting. The print setting then tracks the
				// state after each appended block.
				m_aobjTransactionPrint[iStationIndex].setStartSetting(m_objPrinterSetting.getPrinterSetting(iStationIndex));
				m_aobjTransactionPrint[iStationIndex].setPrintSetting(m_objPrinterSetting.getPrinterSetting(iStationIndex));
			} catch (PrinterCommandException ex) {
				throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage(), ex);
			} catch (IllegalParameterException ex) {
				throw new JposException(-1, ex.getMessage(), ex);
			} catch (Exception ex) {
				throw new JposException(-1, ex.getMessage(), ex);
			}
			break;

		case 12:
			//トランザクション終了の動作
			if(m_aobjTransactionPrint[iStationIndex] != null) {
				if(m_aobjRotatePrint[iStationIndex] != null && m_aobjRotatePrint[iStationIndex].isRotate90()) {
					int iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
					// 既に回転印字が行われている場合、一時的に回転印字をもとに戻し、印字をさせる。
					executeRotatePrint(iStationIndex, 1, bAsyncMode);
					// 回転印字設定をもとに戻す
					executeRotatePrint(iStationIndex, iRotateMode, bAsyncMode);
				}
				// The flag is consumed by one transaction end.
				if(m_bAppendLF) {
					m_aobjTransactionPrint[iStationIndex].appendData(new byte[]{ '\n' });
					m_bAppendLF = false;
				}
				byte[] abyPrintData = m_aobjTransactionPrint[iStationIndex].getData();
				// Empty data sends nothing, but the transaction is still flushed and closed.
				if(abyPrintData != null && abyPrintData.length != 0) {
					// 印字データを送信する。
					BasePrinterSetting objStartSetting = m_aobjTransactionPrint[iStationIndex].getStartSetting();
					BasePrinterSetting objEndSetting = m_aobjTransactionPrint[iStationIndex].getPrintSetting();

					OutputDataStruct outputData = new OutputDataStruct();
					outputData.setDataInformation(abyPrintData, objStartSetting, objEndSetting, true);
					try {
						sendOutputData(outputData, bAsyncMode, true, false);
						// Statistics are recorded only after a successful send. The finally block
						// clears the struct so a failed send cannot leak counts into a later
						// addTransactionData.
						m_objPrintStruct = m_aobjTransactionPrint[iStationIndex].getStatisticsPrintStruct();
						setPrintedData(m_objPrintStruct);
					} catch (JposException ex) {
						throw ex;
					} finally {
						m_objPrintStruct = null;
					}
				}
				// If sending throws, these two lines are skipped and the transaction stays open
				// for this station.
				m_aobjTransactionPrint[iStationIndex].flushData();
				m_aobjTransactionPrint[iStationIndex] = null;
			}
			break;
		}
	}

	/**
	 * トランザクション出力のデータ格納を行う。
	 * 
	 * @param iStationIndex
	 * @param abyData
	 * @param objStartSetting
	 * @param objEndSetting
	 * @throws JposException
	 */
	protected void addTransactionData(int iStationIndex, byte[] abyData, BasePrinterSetting objStartSetting, BasePrinterSetting objEndSetting) throws JposException {
		// Precondition: a transaction is open for this station. On station 1 it is rejected if the
		// slip selection changed since the transaction started.
		if(iStationIndex == 1
				&& (m_aobjTransactionPrint[iStationIndex].getStartSetting().getSlipSelection() != m_objPrinterSetting.getSlipSelection())) {
			throw new JposException(106,
									1005, "The printer state is illegal.");
		}

		// A line feed separates two buffered blocks. It is added only when the new block and the
		// previous block are both buffered and data already exists.
		if(objStartSetting.getBuffer()
				&& m_aobjTransactionPrint[iStationIndex].getData().length !=0
				&& m_aobjTransactionPrint[iStationIndex].getPrintSetting().getBuffer() ) {
			m_aobjTransactionPrint[iStationIndex].appendData(new byte[]{ '\n' });
		}
		long lDifference = m_aobjTransactionPrint[iStationIndex].getPrintSetting()
											   .compareProperties(objStartSetting);
		// A nonzero difference makes the setter insert commands, so the printer switches to this
		// block's start setting before the data.
		if(lDifference != 0) {
			m_aobjTransactionPrint[iStationIndex].appendData(m_aobjCommandSetter[iStationIndex]
						.getAppendedCommand(lDifference, objStartSetting));
		}
		// 印字データをセットする。
		m_aobjTransactionPrint[iStationIndex].appendData(abyData);
		// The end setting becomes the baseline that the next block's start setting is compared
		// against.
		m_aobjTransactionPrint[iStationIndex].setPrintSetting(objEndSetting);
		// This consumes a struct the caller set just before the call, and it is counted at most
		// once.
		if(m_objPrintStruct != null) {
			m_aobjTransactionPrint[iStationIndex].incrementPrintData(m_objPrintStruct);
			m_objPrintStruct = null;
		}
	}
	
	/**
	 * カッター機構を動作させる。
	 * 
	 * @param iPercentage カット量 (0～100)。0 の場合は何もしないで正常終了する。
	 * 
	 * @exception JposException
	 *  カット機能が無い場合、カット量が範囲外の場合、ページモード中または回転印字中の場合に発生する。
	 */
	public synchronized void cutPaper(int iPercentage) throws JposException {
		checkOpenClaimEnable();
		
		if (!getCapRecPapercut()) {
			throw new JposException(106, 1003, "There is no function.");
		}
		
		if ((iPercentage < 0) || (100 < iPercentage)) {
			throw new JposException(106, 1004, "Parameter is illegal.");
		}

		// 設定プロパティから使用するデバイス名を取得する
		int iStationIndex = getStationIndex(2);


		// ページモード中はカット不可
		if (m_aobjPageMode[iStationIndex] != null){
			// This check runs before the zero-amount return, so cutPaper(0) still fails in page
			// mode.
			if (m_aobjPageMode[iStationIndex].isPageMode()) {
				throw new JposException(106, 1005, "Under pagemode printing.");
			}
		}
		
		// 回転印字中はカット不可
		if (iPercentage != 0) {
			int iRotate = m_objPrinterSetting.getStationSettingObject(iStationIndex).getRotationMode();
			
			// Only rotation modes 257 and 258 block a nonzero cut.
			switch (iRotate) {
				case 257:
				case 258:
					throw new JposException(106, 1005, "Under rotation printing.");
				default:
					break;
			}
		} else {
			// カット量が０の場合、何もしないで返る
			return;
		}
		
		// カット量から対応するコマンドを作成
		byte[] abyCommand = null;
		abyCommand = m_aobjCommandSetter[iStationIndex].getCommandCutter(iPercentage);
		
		// カットの設定を設定
		BasePrinterSetting objStartSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
		// Cloned before setBuffer(true), so only the start setting is marked as buffered.
		BasePrinterSetting objEndSetting = (BasePrinterSetting)objStartSetting.clone();
		objStartSetting.setBuffer(true);
		
		// Inside a transaction the cut is queued with the data, and it is counted through the
		// struct when the transaction ends.
		if (m_aobjTransactionPrint[iStationIndex] == null){
			OutputDataStruct objOutputData = new OutputDataStruct();
			objOutputData.setDataInformation(abyCommand, objStartSetting, objEndSetting, true);
			sendOutputData(objOutputData, getAsyncMode(), true, false);
			
			countData(2008, 1);
		} else {
			m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
			m_objPrintStruct.setRecPaperCutCount(1);
			addTransactionData(iStationIndex, abyCommand, objStartSetting, objEndSetting);
		}
	}

	/**
	 * スリップの印字面を切り替える。
	 * 
	 * @param iSide		スリップの面
	 * 
	 * @exception JposException
	 *  両面印字機能が無い場合、パラメータが不正な場合、ページモード中や非同期出力中の場合などに発生する。
	 */
	public synchronized void changePrintSide(int iSide) throws JposException {

		int iPrintSide = -1;
		
		// オープンされているかチェック
		checkOpenClaimEnable();

		confirmStation(1);

		if(getCapSlpBothSidesPrint() == false) {
			throw new JposException(106, 1003, "There is no function.");
		}

		// プリンタの状態を確認
		try {
			m_objConfirmState.confirmCondition(1);
		} catch (IllegalParameterException ex) {
			throw new JposException(-1, ex.getMessage(), ex);
		} catch (PrinterStateException ex) {
			throw m_objUPOSExceptionCreator.createJposException(ex, false);
		}

		// ページモードのチェック
		if (m_aobjPageMode[1] != null){
			if (m_aobjPageMode[1].isPageMode()) {
				throw new JposException(106, 1005, "Under pagemode printing.");
			}
		}

		// 現在印字されている面（表面／裏面）を取得
		iPrintSide = ((PrinterCommonProperties)m_objProperties).getSlpPrintSide();

		// 変更する面を表裏の値に切り替え
		int iChangeSide = -1;

		// Sides 1 and 2 are no-ops if that side is already set. For 3, any current side other than
		// 1 toggles to 1.
		switch(iSide){
		case 1:								// 表面
		case 2:								// 裏面
			if(iPrintSide == iSide){
				// 指定の面がすでに設定されていれば、設定変更は行わない。
				iChangeSide = -1;
			}else{
				iChangeSide = iSide;
			}
			break;
		case 3:								// 表裏切替
			if(iPrintSide == 1){
				iChangeSide = 2;
			}else{
				iChangeSide = 1;
			}
			break;
		default:
			throw new JposException(106, 1004, "Parameter is illegal.");
		}

		TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - in", 2);
		// The busy check comes after parameter validation, so a bad side reports 1004 even while
		// output is queued.
		if(m_objDataQueue.isEmpty() != true) {
			TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 2);
			throw new JposException(113, "Under asynchronous output.");
		}
		TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 2);

		// -1 means nothing changes, but all checks above have still run.
		if(iChangeSide != -1){
			// 印字面の変更
			// バッファリングされたデータを出力させる。
			sendBufferingData(iChangeSide);
			// 用紙搬送状態処理を設定する
			m_objConfirmState.setFormControlMode(5);
			
			// 印字面変更のコマンドを送信
			sendChangeSideCommand(iChangeSide);

			try{
				// 5000 ms limit. Success counts 2011 and failure counts 2012, and the form control
				// mode is always reset.
				waitChangeSide(5000);					// 印字面変更の完了待ち
				countData(2011, 1);
			}catch(JposException ex){
				countData(2012, 1);
				throw ex;
			}
			finally {
				// 用紙搬送状態処理を解除
				m_objConfirmState.setFormControlMode(-1);
			}
		}
	}

	/**
	 * 当該印字面に対してバッファリングされたデータを送る。
	 * 
	 * @param iChangeSide	スリップの面
	 * 
	 * @throws JposException
	 */
	protected void sendBufferingData(int iChangeSide) throws JposException {
		// Only the slip station (index 1) has sides.
		int iStationIndex = 1;
		// 現在まで溜めたバッファを出力する。
		if(iChangeSide == 2 && m_aobjRotatePrint[iStationIndex] != null
				&& m_aobjRotatePrint[iStationIndex].isRotate90()
				&& (m_aobjRotatePrint[iStationIndex].getStartSetting().getSlipSelection()
						 		== m_objPrinterSetting.getSlipSelection()) ){
			// Pending 90-degree rotation data is flushed only when turning to side 2, and only if
			// it started with the current slip selection.
			executeRotatePrint(iStationIndex, 1, false);
		}
		if(m_aobjTransactionPrint[iStationIndex] != null
			&& (m_aobjTransactionPrint[iStationIndex].getStartSetting().getSlipSelection()
						 		== m_objPrinterSetting.getSlipSelection()) ){
			// Buffered data is flushed before the side command so it prints on the current side.
			executeTransactionPrint(iStationIndex, 12, false);
		}
	}

	/**
	 * スリップ印字面を選択するコマンドを送る
	 * @param iChangeSide	スリップの面
	 * @throws JposException
	 */
	protected void sendChangeSideCommand(int iChangeSide) throws JposException {
		
		ByteArray objChangeSideCommand = new ByteArray();
		ByteArray objSlipTOFCommand = new ByteArray();
		ByteArray objUndoChangeSideCommand = new ByteArray();
		JposException exError = null;
		// The undo target is the opposite side. A target of 2 gives undo side 1, and any other
		// target gives undo side 2.
		int iUndoChangeSide = 1;
		
		if(iChangeSide != 2){
			iUndoChangeSide = 2;
		}
		
		boolean bChangedSide = false;
		// 面選択コマンドを取得
		objChangeSideCommand.append(m_aobjCommandSetter[1].getCommandSlipSide(iChangeSide));
		// TOF位置に移動のコマンド
		objSlipTOFCommand.append(m_aobjCommandSetter[1].getCommandSlipTOF());
		// 印字面選択取り消しのコマンド(エラー時)
		objUndoChangeSideCommand.append(m_aobjCommandSetter[1].getCommandSlipSide(iUndoChangeSide));

		// Errors are collected in exError rather than thrown, so later steps are skipped but the
		// undo below still runs.
		try {
			// 内部状態を印字面変更中に設定
			try {
				TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
				m_objConfirmState.setSlipSelect(1116);
				TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
			} catch(Exception ex) {
				TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
				// An error is mapped to 111 only by an exact match of the message text. All other
				// errors become -1.
				if(ex.getMessage().equals("An Error occured while transmitting data")) {
					throw new JposException(111, ex.getMessage(), ex);
				}
				throw new JposException(-1, ex.getMessage(), ex);
			}
	
			// オフライン状態のチェック
			try {
				m_objConfirmState.confirmOffline();
			} catch (PrinterStateException ex) {
				throw m_objUPOSExceptionCreator.createJposException(ex, false);
			}
	
			sendOutputCommand(objChangeSideCommand.getBytes(), 1, true, true, -1, true);
			// Set only after the side command is sent, so the undo is sent only when the printer
			// may have switched sides.
			bChangedSide = true;
		} catch (JposException ex) {
			exError = ex;
		}


		// スリップ用紙の位置をチェックする。
		if(exError == null){
			try {
				checkSlipPosition(iChangeSide);
			} catch (JposException ex) {
				exError = ex;
			}
		}

		// TOF位置に移動する。
		if(exError == null){
			try {
				sendOutputCommand(objSlipTOFCommand.getBytes(), 1, true, true, -1, true);
			} catch (JposException ex) {
				exError = ex;
			}
		}

		if(exError != null){
			// エラーが発生した場合、印字面の選択のキャンセルを行う。
			if(bChangedSide) {
				try {
					// If the undo fails, its error replaces the original error.
					sendOutputCommand(objUndoChangeSideCommand.getBytes(), 1, true, true);
				} catch (JposException ex) {
					exError = ex;
				}
			}
			throw exError;  // 発生したエラーを投げる。
		}
	}

	/**
	 * スリップ用紙の位置をチェックする。
	 * 
	 * @param iChangeSide		目的のスリップの面
	 * @throws JposException
	 */
	protected void checkSlipPosition(int iChangeSide) throws JposException {

		ByteArray objCanTOFCommand = new ByteArray();
		
		objCanTOFCommand.append(m_aobjCommandSetter[1].getCommandSlipCheckCanTOF());
		Object objWait = new Object();
		
		// Cleared before sending so the loop waits for the reply to this command. The buffer is
		// filled outside this method.
		m_abyResponseData = null;
		sendOutputCommand(objCanTOFCommand.getBytes(), 1, true, true);

		synchronized(objWait) {
	    	// This loop has no timeout. It ends only when a reply arrives or confirmCondition
	    	// throws.
	    	while(m_abyResponseData == null) {
	    		try{
	    			m_objConfirmState.confirmCondition(1);
	    		}catch(PrinterStateException ex){
	    			throw m_objUPOSExceptionCreator.createJposException(ex, false);
	    		}catch(IllegalParameterException ex){
	    			throw new JposException(-1, 0, ex.getMessage(), ex);
	    		}
	        	try {
					// objWait is local and nothing notifies it, so this is a plain 50 ms poll.
					// Interrupts are swallowed and the loop continues.
					objWait.wait(50L);
				} catch (InterruptedException e) {
				}
	    	}
		}

		// The reply must be at least 4 bytes. Byte 1 must have every bit of 0x3A set, so 0x3A or
		// 0x3B pass and 0x38 fails. Bit 0 of byte 2 means the slip cannot be rewound.
		if(m_abyResponseData != null 
				&& m_abyResponseData.length >= 4) {
			
			if((m_abyResponseData[1] & 0x3A) != 0x3A) {
	    		throw new JposException(111,
	    								1009, "The response from the printer is illegal.");
			}

			if( (m_abyResponseData[2] & 0x01) == 0x01 ) {
				// スリップを巻き戻せない状態の場合
	    		throw new JposException(106,
	    									1005, "The slip cannot be rewound under the current state.");
			}
		}else{
    		throw new JposException(111,
    									1009, "The response from the printer is illegal.");
		}
	}
	/**
	 * 印字面の変更が完了するのを待つ。
	 * 
	 * @param iTimeout
	 * @throws JposException
	 */
	protected void waitChangeSide(int iTimeout) throws JposException {
		Object objChangeSide = new Object();

		// With a 5000 ms timeout this is about 100 polls of 50 ms. Completion is checked before
		// the offline test, and at least one poll runs even with timeout 0.
		long lTimeout = System.currentTimeMillis()+ iTimeout;

		int iStationIndex = 1;
		int iSlipSelect = 0;
		int iPaperState = 0;

		boolean bSuccess = false;
		
		synchronized(objChangeSide) {
			do{
				// 現在のスリップ状態を取得
				iSlipSelect = m_objConfirmState.getPrinterPropStruct().getSlipSelect();
				
				// 印字面変更が完了した場合、待ちを終了する。
				if(iSlipSelect == 1113){
					bSuccess = true;
					break;
				}


				// オンライン状態を確認
				try {
					m_objConfirmState.confirmOffline();
				} catch (PrinterStateException ex) {
					throw m_objUPOSExceptionCreator.createJposException(ex, false);
				}
				// 用紙が抜かれていないか確認
				try{
					iPaperState = m_objConfirmState.getPrinterPropStruct().getPaperState(iStationIndex);
					
					
					// Paper state 2 means the form was pulled out during the change.
					if(iPaperState == 2){
						throw new JposException(114, 
								204,	"A form was drawn out.");
					}
				} catch (IllegalParameterException ex) {
					throw new JposException(-1, ex.getMessage(), ex);
				}

				try {
					objChangeSide.wait(50L);
				} catch (InterruptedException e) {
				}
			}while(lTimeout >= System.currentTimeMillis());
		}
		
		if(bSuccess != true){
			throw new JposException(111, "Could not complete processing within the specified period.");
		}
	}
	
	/**
	 * マークフィードのパラメータと機能の有無を確認する。
	 * 
	 * @param iType	マークフィードの種類
	 */
	public synchronized void markFeed(int iType) throws JposException {
		checkOpenClaimEnable();

		// Only the single values 1, 2, 4 and 8 are valid, so combined values such as 3 are
		// rejected even if both are supported. This method only validates and sends nothing.
		if(iType != 4 &&
				iType != 2 &&
				iType != 8 &&
				iType != 1) {
			throw new JposException(106, 1004, "Parameter is illegal.");
		}

		int iMarkFeedType = getCapRecMarkFeed();

		if((iMarkFeedType & iType) == 0) {
			throw new JposException(106, 1003, "There is no function.");
		}

	}
	
	/**
	 * スリップ挿入を誘引するメソッド
	 * 
	 * @param iTimeout	スリップ挿入待ちへの移行を待つタイムアウト値を
	 * 				ミリ秒単位で設定する。-1 の場合は無限に待つ。
	 * 
	 * @exception	JposException
	 * 
	 */
	public synchronized void beginInsertion(int iTimeout) throws JposException{
		checkOpenClaimEnable();

		String ver_info = CommonProperties.getUposVersion();
		// The initialization check runs only when the version string equals "false".
		if ( ver_info.equals( "false" )) {
			checkInitialized();
		}
		
		// -1 means wait forever. Any other negative value is rejected.
		if(iTimeout != -1 && iTimeout < 0) {
			throw new JposException(106, 1004, "Parameter is illegal.");
		}
	
		// ステーションの確認(スリップ)
		confirmStation(1);

		// 現在のスリップ状態の取得
		int iSlipSelect = m_objConfirmState.getPrinterPropStruct().getSlipSelect();
		
		// 既に誘引後の状態ならば、処理は何もしない。
		if(iSlipSelect == 1124) {
			// Returns at once without waiting when the state is already 1124.
			return;
		}

		// スリップ挿入待ちへの移行が可能かを確認
		
		checkBeginInsertionFeasible(iSlipSelect);

		// スリップ挿入待ちのコマンド発行
		sendInsertionCommand(iSlipSelect);

		// スリップ挿入待ち状態になるのを確認する。
		waitInsertion(iTimeout);
	}

	/**
	 * スリップ挿入待ちへの移行ができるかを確認する。
	 * 非同期出力中の場合は JPOS_E_BUSY の例外を発生させる。
	 */
	protected void checkBeginInsertionFeasible(int iSlipSelect) throws JposException {
		
			TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
		synchronized(m_objConfirmState) {
			// 呼び出し可能かの状態チェック
			try{
				// Form control mode 1 is set under the state lock and is not reset in this method.
				m_objConfirmState.setFormControlMode(1);
				m_objConfirmState.confirmCondition(1);
			}catch(PrinterStateException ex){
				TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
				// Error code 1 maps to 106/1005. Other state errors go through the exception
				// creator.
				if(ex.getErrorCode() != 1)  {
					throw m_objUPOSExceptionCreator.createJposException(ex, false);
				}
				throw new JposException(106, 1005, ex.getMessage(), ex);
			}catch(IllegalParameterException ex){
				TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
				throw new JposException(-1, ex.getMessage(), ex);
			}
		}
		TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);

		TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - in", 2);
		if(m_objDataQueue.isEmpty() != true) {
			TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 2);
			throw new JposException(113, "Under asynchronous output.");
		}
		TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 2);


	}

	/**
	 * スリップ挿入待ちにするためのコマンドを送信するメソッド
	 * 
	 * @param iSlipSelect
	 * @throws JposException
	 */
	protected void sendInsertionCommand(int iSlipSelect) throws JposException {

		// A command is issued only from state 1100. From any other state nothing is sent, but the
		// caller still waits for 1111.
		if (iSlipSelect == 1100){
			try{
				TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
				// スリップ挿入待ち状態にする内部プロパティの設定
				m_objConfirmState.setSlipSelect(1110);
				TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
			}catch(Exception ex){
				TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
				if(ex.getMessage().equals("An Error occured while transmitting data")) {
					throw new JposException(111, ex.getMessage(), ex);
				}
				throw new JposException(-1, ex.getMessage(), ex);
			}
		}
	}

	/**
	 * スリップ挿入待ち状態になるのを待つ。
	 * @param iTimeout
	 * @throws JposException
	 */
	protected void waitInsertion(int iTimeout) throws JposException {
		Object objWaitInsertion = new Object();

		// For -1 the deadline is already past, so bForever is what keeps the loop running.
		long lTimeout = System.currentTimeMillis()+ iTimeout;

		boolean bForever = true;
		if(iTimeout != -1) {
			bForever = false;
		}
		int iSlipSelect = 0;

		boolean bSuccess = false;
		
		synchronized(objWaitInsertion) {
		// スリップ挿入待ち状態になるのを待つ
			do{
				// 現在のスリップ状態を取得
				iSlipSelect = m_objConfirmState.getPrinterPropStruct().getSlipSelect();
				
				// スリップ挿入待ち状態になった場合、待ちを終了する。
				if(iSlipSelect == 1111){
					bSuccess = true;
					break;
				}


				// オンライン状態を確認
				try {
					m_objConfirmState.confirmOffline();
				} catch (PrinterStateException ex) {
						throw m_objUPOSExceptionCreator.createJposException(ex, false);
				}
				try {
					objWaitInsertion.wait(50L);
				} catch (InterruptedException e) {
				}
				// タイムアウトの判定
				if(lTimeout < System.currentTimeMillis() && !bForever) {
					break;		// タイムアウトになった場合、処理を終了する。
				}
			}while(true);
		}

		
		if(bSuccess != true){
			throw new JposException(112, "Could not complete processing within the given amount of time.");
		}
	}
	
	/**
	 * スリップ挿入を終了させるメソッド
	 * @exception JposException
	 */
	public synchronized void endInsertion() throws JposException{
		String ver_info = CommonProperties.getUposVersion();
		checkOpenClaimEnable();

		if ( ver_info.equals( "false" )) {
			checkInitialized();
		}
		
		// ステーションの確認(スリップ)
		confirmStation(1);

		// 現在のスリップ状態の取得
		int iSlipSelect = m_objConfirmState.getPrinterPropStruct().getSlipSelect();

		// スリップ挿入完了の状態にする処理へ移行可能かを確認、異常があれば例外を投げる。
		checkEndInsertionFeasible(iSlipSelect);

		// スリップを取り込ませるコマンド発行
		sendLoadingCommand(iSlipSelect);

		try{
			// スリップ搬送の完了確認を行う。タイムアウトは10秒にクランプ時間を加えた値とする。
			int iTimeout = 10000 + m_iXmlSlipClampTime;
			waitLoading(iSlipSelect, iTimeout);
			
			// 統計情報の計数
			countData(2002, 1);
		}catch(JposException ex) {
			// スリップ挿入のキャンセルのコマンド発行
			cancelInsertion();
			throw ex;
		}
	}


} // End of Class
