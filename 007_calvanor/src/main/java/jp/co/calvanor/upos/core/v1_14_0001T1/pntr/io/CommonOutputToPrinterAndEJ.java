/*
 * Sends print data to the printer port and, when a job is flagged for the electronic journal, also
 * queues a copy of it for the journal. outputToPrinter decides whether a response ID is needed,
 * calls outputToPrinterImp, then builds the journal record and offers it to the shared transaction
 * queue. ejOutputToPrinter sends journal-originated data through the same implementation and sets
 * m_PrinterLastUsedByEJ, so the next application print first resets its start settings.
 * setEJRelatedInstances must supply the journal service and queue, or no journal copy is made.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io;

import java.io.ByteArrayOutputStream;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.AccessToEJService;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.LogDataPrinter;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.cmd.OutputToEJStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.TransactionDataQueue;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.BaseConfirmState;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

abstract public class CommonOutputToPrinterAndEJ extends CommonOutputToPrinter implements LogDataPrinter {

	protected TransactionDataQueue m_TransactionQueue;
	protected AccessToEJService m_EJService;
	protected BaseConfirmState m_objConfirmState = null;
	/**
	 * Set by ejOutputToPrinter and cleared at the end of each outputToPrinter call that does not
	 * throw.
	 */
	protected boolean m_PrinterLastUsedByEJ = false;
	/**
	 * Makes a repeated open only fill in a missing service instead of reopening the port.
	 */
	protected boolean m_bIsOpen = false;
	/**
	 * Recomputed on every outputToPrinter call; when true, outputToPrinterImp appends a response
	 * command and waits for the end of print, as for transmit type 2.
	 */
	protected boolean m_bUseProcessID = false;

	/*===============================================================================================================*/
	/*
	 * パブリックメソッド群
	 */
	/*===============================================================================================================*/
	@Override
	public void setConfirmState(BaseConfirmState baseConfirmState) {
		// The argument is used only when no service is attached; otherwise the service's confirm
		// state always wins.
		if(this.m_Service == null) {
			this.m_objConfirmState = baseConfirmState;
		} else {
			this.m_objConfirmState = this.m_Service.getConfirmState();
		}

	}
	@Override
	public void setEJRelatedInstances(AccessToEJService EJService, TransactionDataQueue dataQueue) {
		m_EJService = EJService;
		m_TransactionQueue = dataQueue;
	}

	/*===============================================================================================================*/
	/*
	 * CommonOutputToPrinterのメソッドのオーバーライド群
	 */
	/*===============================================================================================================*/
	protected synchronized void outputToPrinterImp(
			OutputDataStruct dataStruct, boolean fromPrinterService) throws JposException {

		// The confirm state is picked up lazily, because checkError dereferences it.
		if(this.m_Service != null && this.m_objConfirmState == null) {
			this.m_objConfirmState = this.m_Service.getConfirmState();
		}

		if(dataStruct == null) {
			throw m_UPOSExceptionCreator.createJposException(
					-1, "", null);
		}

		// A port is always required; data built by the printer service also needs m_Service, while
		// journal data (fromPrinterService false) can be sent without it.
		if(m_objPort != null && (m_Service != null || !fromPrinterService)) {
			int iTransmitType = dataStruct.getTransmitType();
			// 応答を待つ場合はレスポンス解析が必要
			if((iTransmitType == 2 || m_bUseProcessID)
					&&
			   m_ResponseAnalyzer == null) {
				throw m_UPOSExceptionCreator.createJposException(
						-1, "", null);
			}

			ByteArrayOutputStream baosOutputData = new ByteArrayOutputStream();
			ByteArrayOutputStream baosOutputData1 = new ByteArrayOutputStream();
			BasePrinterSetting[] aEndSetting = dataStruct.getEndSetting();

			try {
				m_aiStationIndex = dataStruct.getStationIndex();
				// Flow type 0 skips this pre-check; a PrinterStateException with code 2004 is
				// tolerated and every other error propagates.
				if(dataStruct.getFlowType() != 0) {
					try {
						checkError(m_aiStationIndex, false);
					} catch(JposException ex) {
						if(ex.getOrigException() == null ||
								!(ex.getOrigException() instanceof PrinterStateException) ||
								((PrinterStateException)ex.getOrigException()).getErrorCode()
														!= 2004) {
							throw ex;
						}
					}
				}

				// One flag per end setting, read by checkError to ignore error 1023 on that
				// station; with no end settings a single false flag is used.
				if(aEndSetting == null) {
					m_abBecomeWaitRemoval = new boolean[]{false};
				} else {
					m_abBecomeWaitRemoval = new boolean[aEndSetting.length];
					for(int i = 0; i < aEndSetting.length; i++) {
						m_abBecomeWaitRemoval[i] =
							aEndSetting[i].getBecomeWaitRemoval();
					}
				}

				// ESC = 1コマンドなら追加
				if(dataStruct.getAppendDeviceSelect()) {
					baosOutputData.write(new byte[]{0x1b, 0x3d, 0x01});
				}

				//----- 出力データを作成(オーバーライド)
				byte[] temp_byteArray2;
				// Journal data is already built, so only its first array is sent unchanged.
				if(fromPrinterService) {
					temp_byteArray2 = createOutputData(dataStruct);
				} else {
					byte[][] temp = dataStruct.getOutputData();
					temp_byteArray2 = temp[0];
				}

				baosOutputData.write(temp_byteArray2);

				// TransmitIDを更新
				m_iTransmitID = m_iLastTransmitID + 1;
				// The ID is last+1, but m_iLastTransmitID advances only after a successful write,
				// so a failed write does not consume an ID.
				dataStruct.setTransmitID(m_iTransmitID);
				// 結果を保存

				baosOutputData1.write(baosOutputData.toByteArray());

				// TransmitIDを追加するなら追加
				if(iTransmitType == 2 || this.m_bUseProcessID) {
					baosOutputData.write(getResponseCommand(m_iTransmitID));
				}

			} catch (JposException poex) {
				throw poex;
			} catch (Exception ex) {
				throw m_UPOSExceptionCreator.createJposException(
						-1, "", ex);
			}
			long lTimeoutTime = dataStruct.getTimeoutTime();

			try {
				// With a negative port timeout, the bytes sent (without the response command)
				// replace the struct's output data, and outputToPrinter reuses them for the
				// journal copy.
				if(dataStruct.getPortTimeout() < 0) {
					m_objPort.writePort(baosOutputData.toByteArray(), baosOutputData.size(),
										dataStruct.getMaxOutputSize(), m_iTransmitID,
										dataStruct.getFlowType(), -1, this);

					byte newCommand[][] = new byte[1][];
					newCommand[0] = baosOutputData1.toByteArray();
					dataStruct.setOutputData(newCommand);


				} else {
					m_objPort.writePort(baosOutputData.toByteArray(), baosOutputData.size(),
										dataStruct.getMaxOutputSize(), m_iTransmitID,
										dataStruct.getFlowType(), dataStruct.getPortTimeout(), this);
				}

			} catch(CommControlException ccex) {
				// 印刷を開始していないため、TransmitIDを戻す
				m_iTransmitID--;
				// The ID is rolled back and printer state is checked first, so a state error is
				// reported in preference to the communication failure.
				checkError(m_aiStationIndex, false);

				throw m_UPOSExceptionCreator.createJposException(ccex);
			}

			// TransmitIDを更新
			m_iLastTransmitID = m_iTransmitID;

			// Types 1 and 2 wait for transmission; type 2 or a response ID also waits for print
			// completion, using the same timeout.
			boolean bSuccess = true;
			if(iTransmitType == 1 ||
				iTransmitType == 2) {
				bSuccess = waitEndOfTransmit(lTimeoutTime);
			}
			if(bSuccess && (iTransmitType == 2 || this.m_bUseProcessID)) {
				// 印刷完了を待つ
				bSuccess = waitEndOfPrint(m_iTransmitID, lTimeoutTime);

			}

			// WaitRemoval状態を末に戻す
			for(int i = 0; i < m_abBecomeWaitRemoval.length; i++) {
				// Cleared so that later checkError calls no longer ignore error 1023.
				m_abBecomeWaitRemoval[i] = false;
			}


			//----- デバイス設定の管理
			if(aEndSetting != null) {
				for(int i = 0; i < aEndSetting.length; i++) {
					// On success, the setting's pending image size is cleared; on failure of a
					// buffered setting without buffer-clear support, the listed error codes mark
					// the station as -1 and other codes go to recoverError.
					if(bSuccess) {
						// データを送信済みに変更
						aEndSetting[i].clearTransmitImageSize();
					} else if(m_bSupportedClearBuffer == false && aEndSetting[i].getBuffer()) {
						try {
							checkError(m_aiStationIndex);
						} catch(JposException ex) {
							int iErrorCode = ex.getErrorCode();
							int iErrorCodeExtended = ex.getErrorCodeExtended();

							if(iErrorCode != 107 &&
									iErrorCodeExtended != 5008 &&
									iErrorCodeExtended != 5003 &&
									iErrorCodeExtended != 5005 &&
									iErrorCodeExtended != 5002 &&
									iErrorCodeExtended != 5010 &&
									iErrorCodeExtended != 5001 &&
									iErrorCodeExtended != 204) {
								recoverError(ex);
							} else {
								aEndSetting[i].setStation(-1);
							}
						}
					} else {
						// Any other failure marks the station as unknown (-1).
						aEndSetting[i].setStation(-1);
					}
				}
			} else if(m_bAppendedLF && m_Service != null) {
				// With no end settings, an appended LF means the service's buffer flag is turned
				// off.
				m_Service.getPrinterSetting().setBuffer(false);
			}

			if(aEndSetting != null && m_Service != null) {
				for(int i = 0; i < aEndSetting.length; i++) {
					// Each end setting is pushed to the service under the station index at the
					// same position.
					m_Service.updateDeviceSetting(m_aiStationIndex[i], aEndSetting[i]);
				}
			}

			// On failure, a state error is recovered and rethrown; otherwise, a power-on ID equal
			// to this transmit ID reports power restoration, and anything else reports a timeout.
			if(!bSuccess) {
				try {
					checkError(m_aiStationIndex);
				} catch(JposException ex) {
					m_aiStationIndex = null;
					recoverError(ex);
					throw ex;
				}

				m_aiStationIndex = null;
				if(m_iLastPowerONID == m_iTransmitID) {
					throw m_UPOSExceptionCreator.createJposException(
										111,
										5009,
										"The printer power was restored.", null);
				} else {
					throw m_UPOSExceptionCreator.createJposException(
										111, 1007,
										"It could not complete output within the specified period.", null);
				}
			}

		} else {
			throw m_UPOSExceptionCreator.createJposException(
					-1, "", null);
		}
	}

	@Override
	public void outputToPrinter(OutputDataStruct dataStruct) throws JposException {
		// After journal use, the first start setting has its properties reset and its station
		// stepped down to 0, and the service's setting for each used station is reset.
		if(m_PrinterLastUsedByEJ) {
			BasePrinterSetting[] tempSetting = dataStruct.getStartSetting();
			if(tempSetting != null && tempSetting[0] != null) {
				tempSetting[0].updateProperties(null);
				tempSetting[0].setStation(2);
				tempSetting[0].setStation(1);
				tempSetting[0].setStation(0);
			}
			if(tempSetting != null && m_aiStationIndex != null) {
				for(int i = 0; i < tempSetting.length && i < m_aiStationIndex.length; i++) {
					m_Service.updateDeviceSetting(m_aiStationIndex[i], null);
				}
			}
		}

		// A response ID is needed only when a journal write is requested, both journal objects are
		// set, and waiting for print is not ignored.
		if(dataStruct.getWriteToEJ() && m_EJService != null && m_TransactionQueue != null && !m_bIgnoreWaitPrint) {
			m_bUseProcessID = true;
		} else {
			m_bUseProcessID = false;
		}

		TraceWriter.println("this@" + Integer.toHexString(hashCode()) + " - in", 2);
		outputToPrinterImp(dataStruct, true);
		TraceWriter.println("this@" + Integer.toHexString(hashCode()) + " - out", 2);

		// The journal copy is skipped while the journal service is suspended, even if printing
		// succeeded.
		if(dataStruct.getWriteToEJ() && m_EJService != null && m_TransactionQueue != null && !m_EJService.getSuspended()) {
			ByteArray ejWritedata = new ByteArray();
			byte[] ESC1Command = new byte[]{0x1b, 0x3d, 0x01};
			byte[][] midCommand;
			byte[][] newCommand;
			ejWritedata.append(ESC1Command);
			// Inside a transaction, commands for the properties that differ from the default are
			// prepended; station -1 is treated as 0.
			if(this.m_EJService.getEJProperties().getStateStruct().getIsTransactionStart()) {
				BasePrinterSetting printerSettings = (BasePrinterSetting)this.m_Service.getPrinterSetting().clone();
				if(printerSettings.getStation() == -1) {
					printerSettings.setStation(0);
				}
				long ldiff = printerSettings.compareProperties(null);
				if(ldiff != 0) {
					ejWritedata.append(m_Service.getCommandCreator(0).getAppendedCommand(ldiff, printerSettings));
				}
			}
			byte[][] orgCommand = dataStruct.getOutputData();
			midCommand = new byte[1][];
			newCommand = new byte[1][];
			// Both replacements zero matching bytes in place in the first output array, so the
			// struct's data is modified, not copied.
			midCommand[0] = replaceCutterCommand(orgCommand[0]);
			newCommand[0] = replaceGSHCommand(midCommand[0]);
			dataStruct.setOutputData(newCommand);
			byte[] temp_byteArray2;
			temp_byteArray2 = createOutputData(dataStruct);
			ejWritedata.append(temp_byteArray2);
			// Statistics are cloned so the queued record does not share the caller's object;
			// without statistics, a new struct built with 0 is used.
			StatisticsPrintStruct statStruct = dataStruct.getStatisticsPrintStruct();
			if(statStruct != null) {
				statStruct = (StatisticsPrintStruct)statStruct.clone();
			} else {
				statStruct = new StatisticsPrintStruct(0);
			}
			OutputToEJStruct ejstruct = new OutputToEJStruct(statStruct, ejWritedata.getBytes(), this.findDummyDataSize(newCommand[0]));
			TraceWriter.println("m_TransactionQueue.getSyncRoot()@" + Integer.toHexString(m_TransactionQueue.getSyncRoot().hashCode()) + " - in", 2);
			// Offered while holding the queue's sync root, the same object that code synchronizing
			// on getSyncRoot locks.
			synchronized (this.m_TransactionQueue.getSyncRoot()) {
				this.m_TransactionQueue.offer(ejstruct);
			}
			TraceWriter.println("m_TransactionQueue.getSyncRoot()@" + Integer.toHexString(m_TransactionQueue.getSyncRoot().hashCode()) + " - out", 2);
		}
		m_PrinterLastUsedByEJ = false;
	}

	/**
	 * Scans for the GS ( L header, reads the two bytes after it as a little-endian length, and
	 * returns the largest length found, or 0 if there is none. Example: 1d 28 4c 05 01 gives 5 +
	 * 1*256 = 261.
	 */
	protected int findDummyDataSize(byte[] baseCommand) {
		byte[] GSLCommand = {0x1d, 0x28, 0x4c};
		int retSize = 0;

		int baseCommandLength = baseCommand.length;
		int gsLCommandLength =  GSLCommand.length;
		boolean bSuccess = true;

		// The bound keeps both length bytes inside the array; arrays shorter than 5 bytes return
		// 0.
		for(int i = 0; i <= baseCommandLength - gsLCommandLength - 2; i++) {
			for(int j = 0; j < gsLCommandLength; j++) {
				if(baseCommand[i + j] != GSLCommand[j]) {
					bSuccess = false;
					break;
				}
			}
			if(bSuccess) {
				int pL = baseCommand[i + gsLCommandLength] & 0xff;
				int pH = baseCommand[i + gsLCommandLength + 1] & 0xff;
				int commandByteCount = pL + ( pH * 0x100);
				if(retSize < commandByteCount) {
					retSize = commandByteCount;
				}
				// After a match, the scan advances by the length just read, and returns early once
				// i plus the largest length passes the last index.
				i = i + (commandByteCount - 1) + 2;
				if(i + retSize > baseCommandLength -1) {
					return retSize;
				}
			} else {
				bSuccess = true;
			}
		}
		return retSize;
	}

	/**
	 * コマンド文字列を取得する。
	 *
	 * @param originalCommand 元々のコマンド文字列
	 *
	 * @return 置き換え後のコマンド文字列
	 */
	protected byte[] replaceGSHCommand(byte[] originalCommand) {
		// GS ( H
		byte[] gsh_Command = {0x1d, 0x28, 0x48, 0x00, 0x00, 0x00 ,0x00, 0x00, 0x00, 0x00, 0x00};
		// Only the first three bytes are compared, but each match zeroes all 11 bytes in place and
		// the scan resumes after them. Example: in 30 bytes with a match at 2, bytes 2..12 are
		// zeroed and the scan continues at 13.
		int iBaselength = originalCommand.length;
		int iFindLength = gsh_Command.length;
		int icounter = 0;
		boolean bContain = true;

		// A header in the last 10 bytes is never matched, because 11 bytes must fit after it.
		while(icounter < iBaselength - iFindLength + 1){
			for(int j = icounter; j < icounter + 3; j++){
				int checkPOS = j - icounter;
				// 先頭の 0x1d, 0x28, 0x48 のみ比較する
				if(checkPOS < 3 && gsh_Command[j - icounter] != originalCommand[j]){
					bContain = false;
					break;
				}
			}

			if(bContain != true){
				icounter++;
			}

			if(bContain){
				for(int j = icounter; j < icounter + iFindLength; j++){
					originalCommand[j] = 0;
				}
				icounter = icounter + iFindLength;
			}
			bContain = true;
		}

		return originalCommand;
	}

	/**
	 * コマンド文字列を取得する。
	 *
	 * @param baseCommand 元々のコマンド文字列
	 *
	 * @return 置き換え後のコマンド文字列
	 */
	protected byte[] replaceCutterCommand(byte[] baseCommand){
		// The pattern is whatever command creator 0 returns for argument 100.
		byte[] cutterCommand  = m_Service.getCommandCreator(0).getCommandCutter(100);
		byte[] finalCommand;

		// A 9-byte cutter command is matched with byte 5 ignored.
		if(cutterCommand.length == 9){
			int blindPos = 5;
			finalCommand = this.replaceCommand(baseCommand, cutterCommand, blindPos);
		}

		// A 10-byte cutter command is matched with byte 6 ignored.
		if(cutterCommand.length == 10){
			int blindPos = 6;
			finalCommand = this.replaceCommand(baseCommand, cutterCommand, blindPos);
		} else {
			finalCommand = this.replaceCommand(baseCommand, cutterCommand, -1);
			finalCommand = this.replaceCommand(baseCommand, cutterCommand, -1);
		}

		return finalCommand;
	}

	/**
	 * コマンド文字列を取得する。
	 *
	 * @param originalCommand   元々のコマンド文字列
	 * @param replaceCommand	置き換えるコマンド
	 * @param iBlindByte		無視するコマンドの位置
	 *
	 * @return 置き換え後のコマンド文字列
	 */
	protected byte[] replaceCommand(byte[] originalCommand, byte[] replaceCommand, int iBlindByte) {
		// Sliding-window search that zeroes each match in place and returns the same array.
		// iBlindByte is the offset excluded from comparison, and -1 compares every byte. Example:
		// pattern AA BB CC with blind 1 also matches AA 00 CC.
		int iBaselength = originalCommand.length;
		int iFindLength = replaceCommand.length;
		int icounter = 0;
		boolean bContain = true;

		while(icounter < iBaselength - iFindLength + 1) {
			for(int j = icounter; j < icounter + iFindLength; j++) {
				int checkPOS = j - icounter;
				if(checkPOS != iBlindByte && replaceCommand[j - icounter] != originalCommand[j]) {
					bContain = false;
					break;
				}
			}
			if(bContain != true) {
				icounter++;
			}
			if (bContain) {
				for(int j = icounter; j < icounter + iFindLength; j++) {
					originalCommand[j] = 0;
				}
				icounter = icounter + iFindLength;
			}
			bContain = true;
		}
		return originalCommand;
	}

	@Override
	public void open(BasePortControl port, BaseAccessToService service) {
		// A repeated open only attaches a service when none is set.
		if(m_bIsOpen) {
			if(m_Service == null && service != null) {
				m_Service = service;
			}
			return;
		}
		super.open(port, service);

		m_bIsOpen = true;
	}

	@Override
	public void deleteService() {
		// Only the service is dropped; afterwards outputToPrinterImp accepts only journal data.
		m_Service = null;
	}

	@Override
	public void close() {
		super.close();
		m_bIsOpen = false;
		// Clearing the confirm state makes outputToPrinterImp fetch it again from the next
		// service.
		m_objConfirmState = null;
		m_TransactionQueue = null;
		m_EJService = null;
	}

	@Override
	public void ejOutputToPrinter(OutputDataStruct datastruct) throws JposException {
		JposException jpse;
		try {
			outputToPrinterImp(datastruct, false);
			// Statistics are forwarded to the journal service only after the output succeeds.
			if(datastruct.getStatisticsPrintStruct() != null) {
				m_EJService.setStatisticsPrintData(datastruct.getStatisticsPrintStruct());
			}

			if(!m_PrinterLastUsedByEJ) {
				m_PrinterLastUsedByEJ = true;
			}

			if(this.m_Service != null) {
				// The service's station-0 setting is reset because journal output changed the
				// printer state.
				this.m_Service.updateDeviceSetting(0, null);
			}

		} catch (JposException ex) {
			// The listed extended codes are rethrown as JPOS_E_FAILURE, keeping the extended code,
			// message and cause; other exceptions are rethrown unchanged.
			if(ex.getErrorCodeExtended() == 201 ||
				ex.getErrorCodeExtended() == 202 ||
				ex.getErrorCodeExtended() == 203 ||
				ex.getErrorCodeExtended() == 211 ||
				ex.getErrorCodeExtended() == 212 ||
				ex.getErrorCodeExtended() == 213 ||
				ex.getErrorCodeExtended() == 214 ||
				ex.getErrorCodeExtended() == 215 ||
				ex.getErrorCodeExtended() == 216 ||
				ex.getErrorCodeExtended() == 5003 ||
				ex.getErrorCodeExtended() == 5002 ||
				ex.getErrorCodeExtended() == 5001 ||
				ex.getErrorCodeExtended() == 5004) {
				jpse = new JposException(JposConst.JPOS_E_FAILURE, ex.getErrorCodeExtended(), ex.getMessage(), ex);
				throw jpse;
			} else {
				throw ex;
			}
		}
	}

	@Override
	protected void checkError(int[] aiStationIndex, boolean bAfterQueue) throws JposException {
		// The field, not the argument, decides: when no station index is stored, nothing is
		// checked.
		if(m_aiStationIndex == null) {
			return;
		}

		for(int i = 0; i < aiStationIndex.length; i++) {
			try {
				// Entry -1 checks only offline state; other entries check the condition of that
				// station.
				if(aiStationIndex[i] == -1) {
					this.m_objConfirmState.confirmOffline();
				} else {
					this.m_objConfirmState.confirmCondition(aiStationIndex[i]);
				}
			} catch (IllegalParameterException e) {
			} catch (PrinterStateException ex1) {
				// 最後以外のステーションのエラーコード1、
				// 及びWaitRemovalになるステーションの1023は無視
				if((i >= aiStationIndex.length - 1 || ex1.getErrorCode() != 1) &&
					(ex1.getErrorCode() != 1023 ||
						m_abBecomeWaitRemoval == null || m_abBecomeWaitRemoval[i] == false)) {
					// Error 1 is ignored on every station but the last, and 1023 is ignored on
					// stations flagged to become wait-removal; anything else is thrown.
					throw m_UPOSExceptionCreator.createJposException(ex1, bAfterQueue);
				}
			}
		}
	}

	@Override
	protected void recoverError(JposException orgException){
	    // Without a journal service, the base recovery is used.
	    if(m_EJService == null) {
	    	super.recoverError(orgException);
	    	return;
	    }
		if(m_EJService.getConfirmStateCommon().getPrinterCapStruct().getOfflineCommandExecuteFunction() == false
		) {
			// オフライン時のコマンド実行機能が無い場合は何もしない
			return;
		}
		// Only extended 201 or 203, or failure with 5003, cancel the journal service's error.
		if(orgException.getErrorCode() == JposConst.JPOS_E_EXTENDED &&
				(orgException.getErrorCodeExtended() == 201   ||
				 orgException.getErrorCodeExtended() == 203)
		) {
			m_EJService.cancelError();
		} else if(orgException.getErrorCode() == JposConst.JPOS_E_FAILURE &&
				orgException.getErrorCodeExtended() == 5003) {
			m_EJService.cancelError();
		}
	}
}
