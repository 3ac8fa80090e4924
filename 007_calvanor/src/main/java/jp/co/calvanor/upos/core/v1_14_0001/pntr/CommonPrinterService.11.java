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

public abstract class CommonPrinterService  extends CommonService
	implements BaseAccessToService,
				PrinterResponseListener, 
				PrinterInitializeListener, 
				StateListener,
				POSPrinterService114,
				BaseNotifyFirmProcess,
				BaseFirmEventListener
{
	/**プリンタ設定**/
	protected BasePrinterSetting m_objPrinterSetting = null; 
	/**プリンタ状態**/
	protected BasePrinterState m_objConfirmState = null; 
	/**コマンド変換設定**/
	protected BaseCommandSetter m_aobjCommandSetter[] = {null, null, null};
	/**トランザクション印字変換設定**/
	protected BaseTransactionPrint m_aobjTransactionPrint[] = {null, null, null};
	/**回転印字変換設定**/
	protected BaseRotatePrint m_aobjRotatePrint[] = {null, null, null};
	/**ページモード印字変換設定**/
	protected BasePageMode m_aobjPageMode[] = {null, null, null};
	/**データキュー**/
	protected AsyncDataQueue m_objDataQueue = null;
	/**エラーシーケンス生成**/
	protected BaseUPOSExceptionCreator m_objUPOSExceptionCreator = null;
	/** 排紙統計情報 */
	protected StatisticsPrintStruct m_objPrintStruct = null;
	/**レスポンスデータ*/
	protected byte m_abyResponseData[] = null;
	/** 行末LF追加フラグ */
	protected boolean m_bAppendLF = false;
	/** トランザクション変換クラス名 */
	protected String[] m_astrXmlTransClass = {null, null, null};
		
	protected void executeTransactionPrint(int iStationIndex, int iControl, boolean bAsyncMode) 
		throws JposException
	{
		switch(iControl) {
		// Starting a transaction is refused during 90-degree rotation. The converter class is
		// created by name for each station, and start and current settings both begin as the
		// station's current setting.
		case 11:
			if( m_aobjRotatePrint[iStationIndex] != null &&
				m_aobjRotatePrint[iStationIndex].isRotate90() ) {
			
				throw new JposException(106, 1005, "Under rotation printing.");
			}
			m_aobjTransactionPrint[iStationIndex] = null;
			try {
				Class objClass = Class.forName(m_astrXmlTransClass[iStationIndex]);
				m_aobjTransactionPrint[iStationIndex] = (BaseTransactionPrint)objClass.newInstance();
				m_aobjTransactionPrint[iStationIndex].setMode(11);
				m_aobjTransactionPrint[iStationIndex].setStartSetting(
					m_objPrinterSetting.getPrinterSetting(iStationIndex));
				m_aobjTransactionPrint[iStationIndex].setPrintSetting(
					m_objPrinterSetting.getPrinterSetting(iStationIndex));	
			}
			catch(PrinterCommandException ePCE) {
				throw new JposException(ePCE.getErrorCode(), ePCE.getErrorCodeExtended(), 
					ePCE.getMessage(), ePCE);
			}
			catch(IllegalParameterException eIPE) {
				throw new JposException(-1, eIPE.getMessage(), eIPE);
			}
			catch(Exception e) {
				throw new JposException(-1, e.getMessage(), e);
			}
			break;
		case 12:
			if( m_aobjTransactionPrint[iStationIndex] != null ) {
				int iRotateMode = 0;
				// If 90-degree rotation is active, it is first ended with mode 1, then re-entered
				// with the mode read beforehand. The rotated data goes into this transaction, and
				// rotation continues afterwards.
				if( m_aobjRotatePrint[iStationIndex] != null &&
					m_aobjRotatePrint[iStationIndex].isRotate90() ) {
					
					iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
					executeRotatePrint(iStationIndex, 1, bAsyncMode);
					executeRotatePrint(iStationIndex, iRotateMode, bAsyncMode);
				}
				// A pending line feed is appended only once and the flag is cleared, so it is
				// never added to a later transaction.
				if(m_bAppendLF == true){
					m_aobjTransactionPrint[iStationIndex].appendData(new byte[]{0x0A});
					m_bAppendLF = false;
				}
				byte abyPrintData[] = m_aobjTransactionPrint[iStationIndex].getData();
				if( abyPrintData != null && 
					abyPrintData.length != 0 ) {
				
					BasePrinterSetting objStartSetting = m_aobjTransactionPrint[iStationIndex].getStartSetting();
					BasePrinterSetting objEndSetting   = m_aobjTransactionPrint[iStationIndex].getPrintSetting();

					OutputDataStruct outputData = new OutputDataStruct();
					outputData.setDataInformation(abyPrintData, objStartSetting, objEndSetting, true);
					try {
						sendOutputData(outputData, bAsyncMode, true, false);
					
						m_objPrintStruct = m_aobjTransactionPrint[iStationIndex].getStatisticsPrintStruct();
        				setPrintedData(m_objPrintStruct);
					}
					catch(JposException eJE) {
						throw eJE;
					}
					finally  {
						// Cleared even on failure, so stale statistics are never added by the next
						// addTransactionData.
						m_objPrintStruct = null;
					}
				}

				// Reached when the data is empty or sent; the transaction always ends here and the
				// station returns to direct output.
				m_aobjTransactionPrint[iStationIndex].flushData();

				m_aobjTransactionPrint[iStationIndex] = null;
			}
			break;
		}
	}

	protected void addTransactionData(int iStationIndex, byte abyData[],
		BasePrinterSetting objStartSetting, BasePrinterSetting objEndSetting) 
		throws JposException
	{
		// For the slip station, data must belong to the same slip selection that was active when
		// the transaction began. Callers must ensure a transaction object exists for this station.
		if( iStationIndex == 1 && 
			m_aobjTransactionPrint[iStationIndex].getStartSetting().getSlipSelection() !=
			m_objPrinterSetting.getSlipSelection() ) {

			// 指定した引数が現在の状態と異なります。
			throw new JposException(106, 1005, "The printer state is illegal.");
		}
		// A line feed separates two buffered segments, but only when earlier data exists and both
		// the previous end and the new start are buffered.
		if( objStartSetting.getBuffer() == true &&
			m_aobjTransactionPrint[iStationIndex].getData().length != 0 &&
			m_aobjTransactionPrint[iStationIndex].getPrintSetting().getBuffer() == true ) {
			
			m_aobjTransactionPrint[iStationIndex].appendData(new byte[]{0x0A});
		}
		long lDifference = 
			m_aobjTransactionPrint[iStationIndex].getPrintSetting().compareProperties(objStartSetting);
		// A nonzero difference means settings changed since the last segment, so the commands that
		// switch to the new start settings go before the data.
		if( lDifference != 0 ) {
			m_aobjTransactionPrint[iStationIndex].appendData(
				m_aobjCommandSetter[iStationIndex].getAppendedCommand(lDifference, objStartSetting));
		}
		m_aobjTransactionPrint[iStationIndex].appendData(abyData);
		m_aobjTransactionPrint[iStationIndex].setPrintSetting(objEndSetting);
		// 印字統計情報更新
		if (m_objPrintStruct != null) {
			m_aobjTransactionPrint[iStationIndex].incrementPrintData(m_objPrintStruct);
			m_objPrintStruct = null;
		}
	}
	
	/**
	 * カッターを動作させる。<br>
	 * @param iPercentage カットする割合(%)
	 * @throws JposException カッター機能なしの場合のエラー
	 */
	public synchronized void cutPaper(int iPercentage) throws JposException
    {
		checkOpenClaimEnable();
		
		if( getCapRecPapercut() == false ) {
			// カッター無しエラー
			throw new JposException(106, 1003, 
				"There is no function.");
		}
		
		if( iPercentage < 0 || iPercentage > 100 ) {
			// 引数エラー
			throw new JposException(106, 1004, 
				"Parameter is illegal.");
		}

		int iStationIndex = 
			getStationIndex(2);
		if( m_aobjPageMode[iStationIndex] != null &&
			m_aobjPageMode[iStationIndex].isPageMode() ) {
			
			// ページモード中エラー
			throw new JposException(106, 1005, 
				"Under pagemode printing.");
		}
		
		// Zero is a valid no-op, but only after the capability, range and page-mode checks have
		// passed.
		if( iPercentage == 0 ) {
			return ;
		}
		
		switch(m_objPrinterSetting.getStationSettingObject(iStationIndex).getRotationMode()) {
		// 90度回転印字中エラー
		case 257:
		case 258:
			throw new JposException(106, 1005, 
				"Under rotation printing.");
		}

		byte abyCommand[] = m_aobjCommandSetter[iStationIndex].getCommandCutter(iPercentage);
		BasePrinterSetting objStartSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
		// The clone is taken before setBuffer, so only the start setting is marked buffered and
		// the end setting keeps the original flag.
		BasePrinterSetting objEndSetting   = (BasePrinterSetting)objStartSetting.clone();
		objStartSetting.setBuffer(true);
		
		// Outside a transaction the cut is sent and counted at once. Inside one, the count travels
		// with the data and is recorded when the transaction is sent.
		if( m_aobjTransactionPrint[iStationIndex] == null ) {
			OutputDataStruct objOutputData = new OutputDataStruct();
			objOutputData.setDataInformation(abyCommand, objStartSetting, objEndSetting, true);
			sendOutputData(objOutputData, getAsyncMode(), true, false);
			countData(2008, 1);
		}
		else {
			m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
			m_objPrintStruct.setRecPaperCutCount(1);
			addTransactionData(iStationIndex, abyCommand, objStartSetting, objEndSetting);
		}
	}

	/**
	 * 伝票の裏表の変更をする<br>
	 * @param iSide 印字面の指定
	 * @exception JposException
	 *  伝票機能が無い場合のエラー<br>
	 *  引数エラー<br>
	 *  非同期送信中エラー<br>
	 *  伝票が引き出されている場合<br>
	 *  エラーシーケンス
	 */
	public synchronized void changePrintSide(int iSide) 
		throws JposException
    {
		checkOpenClaimEnable();
		confirmStation(1);

		// 伝票機能確認
		if( getCapSlpBothSidesPrint() == false) {
			throw new JposException(106, 1003, 
				"There is no function.");
		}
		
		try {
			m_objConfirmState.confirmCondition(1);
		}
		catch(IllegalParameterException iPEx) {
			throw new JposException(-1, iPEx.getMessage(), iPEx);
		}
		catch(PrinterStateException ePSE) {
			throw m_objUPOSExceptionCreator.createJposException(ePSE, false);
		}
		
		if( m_aobjPageMode[1] != null &&
			m_aobjPageMode[1].isPageMode() ) {
			
			// ページモード中エラー
			throw new JposException(106, 1005, 
				"Under pagemode printing.");
		}
		
		int iPrintSide = ((PrinterCommonProperties)m_objProperties).getSlpPrintSide();
		int iChangeSide = -1;
		// 1 and 2 select a side directly, and -1 is kept when that side is already current. 3
		// toggles: current 1 gives 2, anything else gives 1.
		switch(iSide) {
		case 1:
		case 2:
			if( iPrintSide != iSide ) {
				iChangeSide = iSide;
			}
			break;
			
		case 3:
			iChangeSide = iPrintSide == 1 ? 
				2 : 1;
			break;
			
		default:
			// 引数エラー
			throw new JposException(106, 1004, 
				"Parameter is illegal.");
		}
		
		// 非同期送信確認
		TraceWriter.println("m_DataQueue@"+Integer.toHexString(m_objDataQueue.hashCode())+" - in", 2);
		if( m_objDataQueue.isEmpty() == false ) {
			TraceWriter.println("m_DataQueue@"+Integer.toHexString(m_objDataQueue.hashCode())+" - out", 2);
			// 非同期送信中エラー
			throw new JposException(113, "Under asynchronous output.");
		}
		TraceWriter.println("m_DataQueue@"+Integer.toHexString(m_objDataQueue.hashCode())+" - out", 2);
		
		// Buffered data for the current side is flushed before the slip turns over. Form control
		// mode 5 is held during the change and always reset to -1. Counter 2011 records success
		// and 2012 failure.
		if( iChangeSide != -1 ) {

			sendBufferingData(iChangeSide);
			m_objConfirmState.setFormControlMode(5);
			sendChangeSideCommand(iChangeSide);
			try {
				waitChangeSide(5000);
				countData(2011, 1);
			}
			catch(JposException eJE1) {
				countData(2012, 1);
				throw eJE1;
			}
			finally {
				m_objConfirmState.setFormControlMode(-1);
			}
		}
	}

	protected void sendBufferingData(int iChangeSide) throws JposException
	{
		int iStationIndex = 1;
		// Rotation is ended only when moving to side 2. Both flushes apply only to data started
		// under the current slip selection.
		if( iChangeSide == 2 &&
			m_aobjRotatePrint[iStationIndex] != null &&
			m_aobjRotatePrint[iStationIndex].isRotate90() &&
			m_aobjRotatePrint[iStationIndex].getStartSetting().getSlipSelection() == 
			m_objPrinterSetting.getSlipSelection() ) {
			
			executeRotatePrint(iStationIndex, 1, false);
		}
		if( m_aobjTransactionPrint[iStationIndex] != null &&
			m_aobjTransactionPrint[iStationIndex].getStartSetting().getSlipSelection() == 
			m_objPrinterSetting.getSlipSelection() ) {
			
			executeTransactionPrint(iStationIndex, 12, false);
		}
	}
	
	/**
	 * 伝票表裏を選択する
	 * @param iChangeSide
	 *  POSPrinterConst.PTR_SIDE_FRONT<br>
	 *  POSPrinterConst.PTR_SIDE_BACK<br>
	 * @throws JposException 
	 */
	protected void sendChangeSideCommand(int iChangeSide) 
		throws JposException
	{
		
		ByteArray objChangeSideCommand = new ByteArray();
		ByteArray objSlipTOFCommand = new ByteArray();
		ByteArray objUndoChangeSideCommand = new ByteArray();
		
		JposException ex = null;
		// The undo side is always the opposite of the requested side: 2 undoes 1, and 1 undoes 2.
		int iUndoChangeSide = 2;
		if( iChangeSide == 2) {
			iUndoChangeSide = 1;
		}
		int iStationIndex = 1;
		boolean bChangedSide = false;
		
		try{
			objChangeSideCommand.append(m_aobjCommandSetter[iStationIndex].getCommandSlipSide(iChangeSide));
			objSlipTOFCommand.append(m_aobjCommandSetter[iStationIndex].getCommandSlipTOF());
			objUndoChangeSideCommand.append(m_aobjCommandSetter[iStationIndex].getCommandSlipSide(iUndoChangeSide));
			// ステータス変更
			try {
				TraceWriter.println("m_objConfirmState@"+Integer.toHexString(m_objConfirmState.hashCode())+" - in", 2);
				m_objConfirmState.setSlipSelect(1116);
				TraceWriter.println("m_objConfirmState@"+Integer.toHexString(m_objConfirmState.hashCode())+" - out", 2);
			}
			catch(Exception e) {
				TraceWriter.println("m_objConfirmState@"+Integer.toHexString(m_objConfirmState.hashCode())+" - out", 2);
				// Only this exact message text is reported as a communication error (111). Any
				// other failure becomes a generic -1 error.
				if( e.getMessage().equals("An Error occured while transmitting data") ) {
					// 通信不能のエラー
					throw new JposException(111, e.getMessage(), e);
				}
				else {
					throw new JposException(-1, e.getMessage(), e);
				}
			}
			try {
				m_objConfirmState.confirmOffline();
			}
			catch(PrinterStateException ePSE) {
				throw m_objUPOSExceptionCreator.createJposException(ePSE, false);
			}
			sendOutputCommand(objChangeSideCommand.getBytes(), 1,
					true, true,  -1, true);
			bChangedSide = true;
		}
		catch(JposException ejpe) {
			ex = ejpe;
		}
		
		if (ex == null){
			try {
				checkSlipPosition(iChangeSide);
			} catch(JposException ejpe) {
				ex = ejpe;
			}
		}
		if (ex == null) {
			try{
				// TOF動作
				sendOutputCommand(objSlipTOFCommand.getBytes(), 1,
					true, true,  -1, true);
			} catch(JposException ejpe) {
				ex = ejpe;
			}
		}
		// Once the side command has been sent, any later failure sends the opposite-side command
		// to restore the slip. If that undo also fails, its exception replaces the first one.
		if (ex != null) {
			if (bChangedSide) {
				try{
					sendOutputCommand(objUndoChangeSideCommand.getBytes(), 1,
							true, true);
				} catch(JposException ejpe) {
					ex = ejpe;
				}
			}
			throw ex;
		}
	}

	protected void checkSlipPosition(int iChangeSide) 
	throws JposException
	{
		// 伝票位置切替可否確認コマンド送信
		ByteArray objCanTOFCommand = new ByteArray();
		objCanTOFCommand.append(m_aobjCommandSetter[1].getCommandSlipCheckCanTOF());
		Object objWait = new Object();
		// Cleared before the query is sent so that only a response arriving after this command can
		// end the wait below.
		m_abyResponseData = null;
		sendOutputCommand(objCanTOFCommand.getBytes(), 1,
				true, true);
		
		// レスポンスが送られてくるまで待つ
		synchronized(objWait) {
			// The wait object is local and never notified, so each pass only sleeps 50 ms; the
			// loop has no timeout and ends only when a response arrives in m_abyResponseData or
			// confirmCondition throws. Interrupts are swallowed and polling continues.
			while( m_abyResponseData == null ) {
				try {
					m_objConfirmState.confirmCondition(1);
				}
				catch(PrinterStateException ePSE) {
					throw m_objUPOSExceptionCreator.createJposException(ePSE, false);
				}
				catch(IllegalParameterException eIPE) {
					throw new JposException(-1, 0, eIPE.getMessage(), eIPE);
				}
				try {
					objWait.wait(50);
				}
				catch(InterruptedException e) {}
			}
		}

		// A valid reply has at least 4 bytes, with bits 0x3A all set in byte 1. Bit 0 of byte 2
		// set means the slip cannot be rewound. For example, byte 1 = 0x3B passes and byte 2 =
		// 0x01 refuses.
		if( m_abyResponseData != null &&
			m_abyResponseData.length >= 4 ) {
			if((m_abyResponseData[1] & 0x3A) != 0x3A) {
				throw new JposException(111, 1009, 
					"The response from the printer is illegal.");
			}
			if((m_abyResponseData[2] & 0x01) == 0x01) {
				throw new JposException(106, 1005, 
					"The slip cannot be rewound under the current state.");
			}
		}
		else {
			throw new JposException(111, 1009, 
				"The response from the printer is illegal.");
		}
	}
	
	protected void waitChangeSide(int iTimeout) 
		throws JposException
	{
		Object objChangeSide = new Object();
		// The timeout is in milliseconds and is checked after each 50 ms wait, so at least one
		// poll runs. Success is slip state 1113. Paper state 2 aborts with error 114.
		long lTimeout = System.currentTimeMillis() + iTimeout;
		int iStationIndex = 1;
		int iSlipSelect = 0;
		int iPaperState = 0;
		boolean bSuccess = false;
		
		synchronized(objChangeSide)
		{
			while(true) {
				iSlipSelect = m_objConfirmState.getPrinterPropStruct().getSlipSelect();
				if( iSlipSelect == 1113 ) {
					bSuccess = true;
					break;
				}
				try {
					m_objConfirmState.confirmOffline();
				}
				catch(PrinterStateException ePSE) {
					throw m_objUPOSExceptionCreator.createJposException(ePSE, false);
				}
				try {
					iPaperState = m_objConfirmState.getPrinterPropStruct().getPaperState(iStationIndex);
					if( iPaperState == 2 ) {
						// 伝票が引き出された場合のエラー
			            throw new JposException(114, 
			            		204, "A form was drawn out.");
					}
				} catch(IllegalParameterException e) {
					throw new JposException(-1, e.getMessage(), e);
				}
				try {
					objChangeSide.wait(50);
				}
				catch(InterruptedException e) {}

				if( lTimeout < System.currentTimeMillis() ) {
					break;
				}
			}
		}
		if( bSuccess == false ) {
			// 処理を終了できませんでした。
			throw new JposException(111, "Could not complete processing within the specified period.");
		}
	}

	/**
	 * マークフィード指定の確認をするメソッド<br>
	 * @param iType
	 *  プロパティの MarkFeed と AND 演算してゼロ以外のもの<br>
	 * @exception JposException
	 *  引数エラー<br>
	 *  マークフィード機能が無い場合のエラー
	 */
	public synchronized void markFeed( int iType )
        throws JposException
    {
		checkOpenClaimEnable();
		// Exactly one of the single-bit types 1, 2, 4 or 8 is allowed, and it must be set in the
		// capability mask. With capability 6, type 4 passes and type 1 fails. Nothing is sent to
		// the printer.
		if(iType != 4 &&
				iType != 2 &&
				iType != 8 &&
				iType != 1 ) {
				// 引数エラー
				throw new JposException(106, 1004, 
					"Parameter is illegal.");
			}
		
		int iMarkFeedType = getCapRecMarkFeed();
		if((iMarkFeedType & iType) == 0) {
			// マークフィード機能無しエラー
			throw new JposException(106, 1003, 
				"There is no function.");
		}
	}

	/**
	 * 伝票挿入メソッド<br>
	 * タイムアウト時間は[ms]で指定する<br>
	 * @param iTimeout タイムアウト時間
	 * @exception JposException
	 *  非同期送信中の場合のエラー<br>
	 *  引数エラー<br>
	 *  伝票挿入待ちがタイムアウトした場合<br>
	 *  エラーシーケンス
	 */
	public synchronized void beginInsertion( int iTimeout )
		throws JposException
	{
		checkOpenClaimEnable();
		String ver_info = CommonProperties.getUposVersion();
		// checkInitialized runs only when the version string equals "false".
		boolean flag = ver_info.equals("false");
		
		if(flag)
		{
			checkInitialized();
		}
		// -1 means wait forever. Any other negative value is rejected, and 0 allows a single poll.
		if(iTimeout != -1 && iTimeout < 0) {
		  // 引数エラー
		  throw new JposException(106, 1004, 
		    "Parameter is illegal.");
		}
		
		confirmStation(1);

		// 伝票セット状態独自取得
		int iSlipSelect = m_objConfirmState.getPrinterPropStruct().getSlipSelect();
		// In slip state 1124 the method returns without checking or waiting.
		if(iSlipSelect == 1124) {
		  return;
		}
		
		checkBeginInsertionFeasible(iSlipSelect);
		sendInsertionCommand(iSlipSelect);
		waitInsertion(iTimeout);
	}
	
	protected void checkBeginInsertionFeasible(int iSlipSelect) 
	throws JposException
	{
		// 伝票セット可否確認
		TraceWriter.println("m_objConfirmState@"+Integer.toHexString(m_objConfirmState.hashCode())+" - in", 2);
		synchronized( m_objConfirmState ) {
		  try {
		    // Form control mode 1 is set before the state check and is not reset here. State error
		    // code 1 is reported as an illegal state (106/1005), and other codes go through the
		    // error sequence.
		    m_objConfirmState.setFormControlMode(1);
		    m_objConfirmState.confirmCondition(1);
		  }
		  catch(PrinterStateException ePSE) {
		    TraceWriter.println("m_objConfirmState@"+Integer.toHexString(m_objConfirmState.hashCode())+" - out", 2);
		    if(ePSE.getErrorCode() != 1) {
		      throw m_objUPOSExceptionCreator.createJposException(ePSE, false);
		    }
		    else {
		      throw new JposException(106, 1005, 
		        ePSE.getMessage(), ePSE);
		    }
		  }
		  catch( IllegalParameterException iPEx ) {
		    TraceWriter.println("m_objConfirmState@"+Integer.toHexString(m_objConfirmState.hashCode())+" - out", 2);
		    throw new JposException(-1, iPEx.getMessage(), iPEx);
		  }
		}
		TraceWriter.println("m_objConfirmState@"+Integer.toHexString(m_objConfirmState.hashCode())+" - out", 2);

		// 非同期送信確認
		TraceWriter.println("m_DataQueue@"+Integer.toHexString(m_objDataQueue.hashCode())+" - in", 2);
		if( m_objDataQueue.isEmpty() == false ) {
			TraceWriter.println("m_DataQueue@"+Integer.toHexString(m_objDataQueue.hashCode())+" - out", 2);
			// 非同期送信中エラー
			throw new JposException(113, "Under asynchronous output.");
		}
		TraceWriter.println("m_DataQueue@"+Integer.toHexString(m_objDataQueue.hashCode())+" - out", 2);
		
	}
	
	protected void sendInsertionCommand(int iSlipSelect) 
		throws JposException
	{
		// Only from slip state 1100 is the state changed to 1110. Other states send nothing and go
		// straight to waiting.
		if(iSlipSelect == 1100) {
			// ステータス変更
			try {
				TraceWriter.println("m_objConfirmState@"+Integer.toHexString(m_objConfirmState.hashCode())+" - in", 2);
				m_objConfirmState.setSlipSelect(1110);
				TraceWriter.println("m_objConfirmState@"+Integer.toHexString(m_objConfirmState.hashCode())+" - out", 2);
			}
			catch(Exception ex) {
				TraceWriter.println("m_objConfirmState@"+Integer.toHexString(m_objConfirmState.hashCode())+" - out", 2);
				if( ex.getMessage().equals("An Error occured while transmitting data") ) {
					// 通信不能のエラー
					throw new JposException(111, ex.getMessage(), ex);
				}
				else {
					throw new JposException(-1, ex.getMessage(), ex);
				}
			}
		}
	}

	protected void waitInsertion(int iTimeout) 
		throws JposException
	{
		Object objWaitInsertion = new Object();
		long lTimeout = System.currentTimeMillis() + iTimeout;
		// With -1, lTimeout is already in the past, so only bForever keeps the loop going. Success
		// is slip state 1111, and a timeout gives error 112.
		boolean bForever = (iTimeout == -1);
		int iSlipSelect = 0;
		boolean bSuccess = false;
		
		synchronized(objWaitInsertion) 
		{
			while(true) {
				iSlipSelect = m_objConfirmState.getPrinterPropStruct().getSlipSelect();
				if( iSlipSelect == 1111 ) {
					bSuccess = true;
					break;
				}
				try {
					m_objConfirmState.confirmOffline();
				}
				catch(PrinterStateException ePSE) {
					throw m_objUPOSExceptionCreator.createJposException(ePSE, false);
				}
				try {
					objWaitInsertion.wait(50);
				}
				catch(InterruptedException e) {}
				if( (lTimeout < System.currentTimeMillis()) &&
					bForever == false ) {
					break;
				}
			}
		}
		if( bSuccess == false ) {
			// 処理を終了できませんでした。
			throw new JposException(112, "Could not complete processing within the given amount of time.");
		}	
	}
}
