/*
 * Sends print data through a port, waits for it to be transmitted and printed, and puts a copy of
 * each printed job on a queue for the EJ service. outputToPrinter and ejOutputToPrinter both pass
 * through the synchronized outputToPrinterImp. That method frames the bytes, gives the job a
 * transmit ID one above the last successful one, writes it, waits, and then adjusts the end-of-job
 * station settings with checkError's help. For the EJ copy, outputToPrinter zeroes the cutter and
 * GS ( H sequences in place, re-encodes the bytes and sizes them with findDummyDataSize. No EJ
 * copy is queued until setEJRelatedInstances has supplied a service and a queue, and close clears
 * both again.
 */
package jp.co.calvanor.upos.pntr.io;

import java.io.ByteArrayOutputStream;

import jp.co.calvanor.pos.comm.BasePortControl;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.upos.ej.AccessToEJService;
import jp.co.calvanor.upos.ej.LogDataPrinter;
import jp.co.calvanor.upos.ej.cmd.OutputToEJStruct;
import jp.co.calvanor.upos.ej.io.TransactionDataQueue;
import jp.co.calvanor.upos.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.pntr.state.BaseConfirmState;
import jp.co.calvanor.upos.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.ByteArray;

import jpos.JposConst;
import jpos.JposException;

public abstract class CommonOutputToPrinterAndEJ extends CommonOutputToPrinter implements LogDataPrinter {
    /**
     * Confirm state that checkError queries; when a service is attached it comes from that
     * service, fetched in outputToPrinterImp if it is still null.
     */
    protected BaseConfirmState m_objConfirmState;
    protected TransactionDataQueue m_TransactionQueue;
    protected AccessToEJService m_EJService;
    /**
     * Set by a successful ejOutputToPrinter so that the next outputToPrinter resets its first
     * start setting before printing; outputToPrinter clears it when it returns normally.
     */
    protected boolean m_PrinterLastUsedByEJ;
    /**
     * Lets only the first open since the last close reach super.open.
     */
    protected boolean m_bIsOpen;
    /**
     * When true, outputToPrinterImp appends a response command and waits for the end of printing
     * even if the transmit type is not 2.
     */
    protected boolean m_bUseProcessID;

    /**
     * The EJ service and queue stay null until setEJRelatedInstances is called, and
     * outputToPrinter queues no EJ copy while either one is null.
     */
    public CommonOutputToPrinterAndEJ() {
    	m_objConfirmState = null;
		m_PrinterLastUsedByEJ = false;
		m_bIsOpen = false;
		m_bUseProcessID = false;
	}

	@Override
	public void setConfirmState(BaseConfirmState baseConfirmState) {
    	// The argument is used only when no service is attached; otherwise the service's own
    	// confirm state is used instead.
    	if ( m_Service == null )
    		m_objConfirmState = baseConfirmState;
    	else
    		m_objConfirmState = m_Service.getConfirmState();
    }

    @Override
    public void setEJRelatedInstances(AccessToEJService EJService, TransactionDataQueue dataQueue) {
        m_EJService = EJService;
        m_TransactionQueue = dataQueue;
    }

    /**
     * <b>outputToPrinterImp</b> <BR>
     * <ul>
     * 	プリンタへデータを出力する
     * </ul>
     *
     * @param dataStruct  出力データ情報
     * @param fromPrinterService  プリンタサービスからの出力であるかをしめす
     * @exception JposException:
     *			<ul>
     * 				入力パラメータが異なる場合
     *			</ul>
     *			<ul>
     *  			出力先が異なる場合
     *			</ul>
     *			<ul>
     *				データ送信に失敗した場合
     *			</ul>
     */
    protected synchronized void outputToPrinterImp(OutputDataStruct dataStruct, boolean fromPrinterService) throws JposException {
        if ( m_Service != null && m_objConfirmState == null )
        	m_objConfirmState = m_Service.getConfirmState();
        if ( dataStruct == null )
            throw m_UPOSExceptionCreator.createJposException(-1, "", null);	// NON NLS
        // A port is always required, but a service is required only for printer-service output, so
        // EJ output can run without one.
        if ( m_objPort == null || ( m_Service == null && fromPrinterService ))
            throw m_UPOSExceptionCreator.createJposException(-1, "", null);	// NON NLS

		int iTransmitType = dataStruct.getTransmitType();
		// A response is required here, so a response analyzer must be available
        if (( iTransmitType == 2 || m_bUseProcessID ) && m_ResponseAnalyzer == null)
        	throw m_UPOSExceptionCreator.createJposException(-1, "", null);	// NON NLS

        ByteArrayOutputStream baosOutputData = new ByteArrayOutputStream();
        BasePrinterSetting[] aEndSetting = dataStruct.getEndSetting();

		try {
			// The station list is kept in a field so that checkError and the failure handling
			// below can reach it; both failure paths at the end set it back to null.
			m_aiStationIndex = dataStruct.getStationIndex();
			// For a nonzero flow type, the printer state is checked before anything is sent. A
			// PrinterStateException with code 2004 is tolerated, while any other error aborts the
			// job before a transmit ID is assigned.
			if ( dataStruct.getFlowType() != 0 ) {
                try {
					checkError(m_aiStationIndex, false);
				} catch (JposException  ex) {
					if ( ex.getOrigException() == null
							|| !( ex.getOrigException() instanceof PrinterStateException )
							|| ((PrinterStateException)ex.getOrigException()).getErrorCode() != 2004 )
						throw ex;
				}

			}

			if ( aEndSetting == null ) {
				// There is one wait-removal flag per end setting, copied from that setting, or a
				// single false flag when no end settings are given.
				m_abBecomeWaitRemoval = new boolean[] {false};
			} else {
				m_abBecomeWaitRemoval = new boolean[aEndSetting.length];
				for ( int i = 0 ; i < aEndSetting.length ; i++ )
					m_abBecomeWaitRemoval[i] = aEndSetting[i].getBecomeWaitRemoval();
			}

			// ESC = 1 device-select prefix; outputToPrinter also puts these three bytes at the
			// head of each EJ copy.
			if ( dataStruct.getAppendDeviceSelect() )
			    baosOutputData.write(new byte[] { 0x1b, 0x3d, 0x01 } );

            byte[] temp_byteArray2;
            // Printer-service jobs are encoded by createOutputData. EJ jobs already hold finished
            // bytes, so only their first chunk is sent.
            if ( fromPrinterService )
                temp_byteArray2 = createOutputData(dataStruct);
            else{
                byte[][] temp = dataStruct.getOutputData();
                temp_byteArray2 = temp[0];
            }

            baosOutputData.write(temp_byteArray2);
			// The ID is one above the last ID written successfully, and m_iLastTransmitID advances
			// only after writePort succeeds. For example, a last ID of 41 gives 42, and if the
			// port write fails the next job uses 42 again.
			m_iTransmitID = (m_iLastTransmitID + 1);
			dataStruct.setTransmitID(m_iTransmitID);

			// The response command carries the transmit ID, which waitEndOfPrint also receives, so
			// the completion can be tied to this job.
			if ( iTransmitType == 2
					|| m_bUseProcessID )
				baosOutputData.write(getResponseCommand(m_iTransmitID));

		}catch(JposException poex){
      		throw poex;
        } catch (Exception ex) {
        	throw m_UPOSExceptionCreator.createJposException(-1, "", ex);	// NON NLS
        }

		long lTimeoutTime = dataStruct.getTimeoutTime();
		try {

    	    // When the port timeout is negative, -1 is passed on and the framed bytes (device
    	    // select, data, response command) are stored back into dataStruct, so the EJ copy
    	    // starts from what was actually sent. With a non-negative timeout, the struct keeps
    	    // its original data.
    	    if (dataStruct.getPortTimeout() < 0) {
                m_objPort.writePort(
                    baosOutputData.toByteArray(),
                    baosOutputData.size(),
                    dataStruct.getMaxOutputSize(),
                    m_iTransmitID,
                    dataStruct.getFlowType(),
                    -1,
                    this);
                byte[][] newCommand = new byte[1][];
                newCommand[0] = baosOutputData.toByteArray();
                dataStruct.setOutputData(newCommand);
            } else {
                m_objPort.writePort(
                    baosOutputData.toByteArray(),
                    baosOutputData.size(),
                    dataStruct.getMaxOutputSize(),
                    m_iTransmitID,
                    dataStruct.getFlowType(),
                    dataStruct.getPortTimeout(),
                    this);
            }
        } catch (CommControlException ccex) {
        	// Roll the ID back so it matches m_iLastTransmitID again, and let a printer state
        	// error that checkError finds take precedence over the port error.
        	m_iTransmitID--;
        	checkError(m_aiStationIndex, false);
        	throw m_UPOSExceptionCreator.createJposException(ccex);
        }

        m_iLastTransmitID = m_iTransmitID;

        boolean bSuccess = true;

        // Transmit types 1 and 2 wait for the transmission to finish; type 2, or any job with
        // m_bUseProcessID set, also waits for the end of printing. Any other type returns right
        // after writing.
        if ( iTransmitType == 2
    			|| iTransmitType == 1 )
        	bSuccess = waitEndOfTransmit(lTimeoutTime);

        if ( bSuccess && ( iTransmitType == 2
				|| m_bUseProcessID ))
        	bSuccess = waitEndOfPrint(m_iTransmitID, lTimeoutTime);

		// The flags are cleared here, so the checkError calls below no longer tolerate code 1023.
		for ( int i = 0 ; i < m_abBecomeWaitRemoval.length ; i++ )
			m_abBecomeWaitRemoval[i] = false;

        // On success, each end setting's transmit image size is cleared. On failure, the station
        // is set to -1 when the buffer can be cleared or the setting is not buffered; otherwise it
        // is set to -1 only if the current error matches one of the listed codes, and any other
        // error is swallowed.
        if ( aEndSetting != null ) {
	        for ( int i = 0 ; i < aEndSetting.length ; i++ ) {
	        	if ( bSuccess )
					aEndSetting[i].clearTransmitImageSize();

	        	else if ( m_bSupportedClearBuffer || !aEndSetting[i].getBuffer() ) {
	    			aEndSetting[i].setStation(-1);

	        	} else {
			        try {
			        	checkError(m_aiStationIndex);

			        } catch (JposException ex) {
			        	int iErrorCode = ex.getErrorCode();
			        	int iErrorCodeExtended = ex.getErrorCodeExtended();
			        	if ( iErrorCode == 107 ||
			        			iErrorCodeExtended == 5008 ||
			        			iErrorCodeExtended == 5003 ||
			        			iErrorCodeExtended == 5005 ||
			        			iErrorCodeExtended == 5002 ||
			        			iErrorCodeExtended == 5010 ||
			        			iErrorCodeExtended == 5001 ||
			        			iErrorCodeExtended == 204 )
			        		aEndSetting[i].setStation(-1);
			        }
	        	}
	        }

        } else if ( m_bAppendedLF && m_Service != null ) {
        	m_Service.getPrinterSetting().setBuffer(false);
        }

        // Update Device Setting
		if ( aEndSetting != null && m_Service != null )
			for ( int i = 0 ; i < aEndSetting.length ; i++ )
	        	m_Service.updateDeviceSetting( m_aiStationIndex[i], aEndSetting[i] );

        // A failed wait reports the printer error if there is one. If not, it reports power
        // restored (extended code 5009) when the last power-on ID equals this transmit ID, and
        // otherwise a timeout (extended code 1007). The station list is cleared on every one of
        // these paths.
        if ( !bSuccess ) {
        	try {
        		checkError(m_aiStationIndex);
        	} catch ( JposException ex ) {
        		m_aiStationIndex = null;
        		throw ex;
        	}

        	m_aiStationIndex = null;
        	if ( m_iLastPowerONID == m_iTransmitID )
        		throw m_UPOSExceptionCreator.createJposException(111, 5009,
        				"The printer power was restored.", null);	// NON NLS
        	else
        		throw m_UPOSExceptionCreator.createJposException(111, 1007,
        				"It could not complete output within the specified period.", null);	// NON NLS
        }
    }

    @Override
    public void outputToPrinter(OutputDataStruct dataStruct) throws JposException {
        // The printer was last used by ejOutputToPrinter, so the first start setting is refreshed
        // and moved to station 0 before this job is encoded.
        if (m_PrinterLastUsedByEJ) {
            BasePrinterSetting[] tempSetting = dataStruct.getStartSetting();
            if (tempSetting != null) {
                if (tempSetting[0] != null) {
                    tempSetting[0].updateProperties(null);
                    tempSetting[0].setStation(0);
                }
            }
        }
        // m_bUseProcessID is set under the same lock that outputToPrinterImp holds, so a
        // concurrent job cannot change it during the send. A job bound for EJ waits for the end of
        // printing unless m_bIgnoreWaitPrint is set.
        synchronized (this) {
            if ( dataStruct.getWriteToEJ() && m_EJService != null && m_TransactionQueue != null && !m_bIgnoreWaitPrint)
                m_bUseProcessID = true;
            else
                m_bUseProcessID = false;
            outputToPrinterImp(dataStruct, true); // call the common output implementation
        }
        // The EJ copy is built only after printing has succeeded, because a failure throws above,
        // and it is skipped while the EJ service is suspended.
        if ( dataStruct.getWriteToEJ() && m_EJService != null && m_TransactionQueue != null && !m_EJService.getSuspended()) {
            ByteArray ejWritedata = new ByteArray();
            byte[] ESC1Command = {0x1B, 0x3D, 0x01 };
            ejWritedata.append(ESC1Command);
            // During a transaction, the copy is prefixed with commands built from the difference
            // reported by compareProperties(null). These come from a clone of the live setting,
            // which uses station 0 when its station is -1.
            if (m_EJService.getEJProperties().getStateStruct().getIsTransactionStart()) {
                BasePrinterSetting printerSettings = (BasePrinterSetting)m_Service.getPrinterSetting().clone();
                if (printerSettings.getStation() == -1)
                    printerSettings.setStation(0);
                long ldiff = printerSettings.compareProperties(null);
                if (ldiff != 0) {
                    ejWritedata.append(m_Service.getCommandCreator(0).getAppendedCommand(ldiff, printerSettings));
                }
            }
            // orgCommand[0] is changed in place: cutter sequences and then GS ( H blocks are
            // overwritten with zeros rather than removed, so the length stays the same, and the
            // struct now holds this zeroed array.
            byte[][] orgCommand = dataStruct.getOutputData();
            byte[][] midCommand = new byte[1][];
            byte[][] newCommand = new byte[1][];
            midCommand[0] = replaceCutterCommand(orgCommand[0]);
            newCommand[0] = replaceGSHCommand(midCommand[0]);
            dataStruct.setOutputData(newCommand);
            // The dummy size is the largest GS ( L parameter length found in the zeroed bytes.
            ejWritedata.append(createOutputData(dataStruct));
            StatisticsPrintStruct statStruct = dataStruct.getStatisticsPrintStruct();
            // A job without statistics gets a new StatisticsPrintStruct(0); otherwise the
            // statistics are cloned for the queued item.
            if (statStruct != null)
                statStruct = (StatisticsPrintStruct)statStruct.clone();
            else
                statStruct = new StatisticsPrintStruct(0);
            OutputToEJStruct ejstruct = new OutputToEJStruct(statStruct, ejWritedata.getBytes(),findDummyDataSize(newCommand[0]));
            synchronized(m_TransactionQueue.getSyncRoot()) {
                this.m_TransactionQueue.offer(ejstruct);
            }
        }
        // This line is reached only when nothing was thrown, so a failed job leaves the flag set
        // for the next call.
        m_PrinterLastUsedByEJ = false;
    }

    /**
     * Returns the largest pL + pH*256 count among the GS ( L sequences, or 0 if there are none.
     * The loop stops two bytes early so that pL and pH can always be read.
     */
    protected int findDummyDataSize(byte[] baseCommand) {
        byte[] GSLCommand = {0x1d, 0x28, 0x4C };
        int retSize = 0;
        int baseCommandLength = baseCommand.length;
        int gsLCommandLength = GSLCommand.length;
        boolean bSuccess = true;
        for (int i = 0; i <= baseCommandLength - gsLCommandLength - 2; i++) {
            for (int j = 0; j < gsLCommandLength; j++) {
                if (baseCommand[i + j] != GSLCommand[j]) {
                    bSuccess = false;
                    break;
                }
            }
            if (bSuccess) {
                int pL = baseCommand[i + gsLCommandLength] & 0xFF;
                int pH = baseCommand[i + gsLCommandLength + 1] & 0xFF;
                int commandByteCount = pL + pH*256;
                if (retSize < commandByteCount)
                    retSize = commandByteCount;
                // For example, the bytes 1d 28 4C 05 01 give 5 + 1*256 = 261, and scanning resumes
                // 263 bytes past the start of the match. The method returns early once the index
                // plus the running maximum passes the last byte.
                i = i + (commandByteCount - 1) + 2;
                if (i + retSize > baseCommandLength - 1)
                    return retSize;
            } else {
                bSuccess = true;
            }
        }
        return retSize;
    }

    /**
     * Zeroes each GS ( H sequence in place, matching only its first three bytes and then blanking
     * a fixed 11 bytes, after which scanning resumes past the blanked span. A match that starts in
     * the last 10 bytes is not found. For example, a 20-byte array with 1d 28 48 at offset 4 has
     * offsets 4 to 14 zeroed.
     */
    protected byte[] replaceGSHCommand(byte [] originalCommand) {
        byte[] gsh_Command = {0x1d, 0x28, 0x48, 0, 0, 0, 0, 0, 0, 0, 0 };
        int iBaselength = originalCommand.length;
        int iFindLength = gsh_Command.length;
        int icounter = 0;
        boolean bContain = true;

        while(icounter < iBaselength - iFindLength + 1) {
            for(int j = icounter; j < (icounter + 3) ;j++){
                int checkPOS = j - icounter;
                if (checkPOS < 3) {
                    if ( gsh_Command[j - icounter] != originalCommand[j]) {
                        bContain = false;
                        break;
                    }
                }
            }
            if ( bContain == false) {
                icounter++;
            }
            if ( bContain) {
                for(int j = icounter; j < (icounter + iFindLength); j++) {
                    originalCommand[j] = 0x0;
                }
            icounter = icounter + iFindLength;
            }
            bContain = true;
        }
        return originalCommand;
    }

    /**
     * Blanks every occurrence of the cutter command that the command creator returns for argument
     * 100. A 9-byte command is matched with its byte at index 5 treated as a wildcard, and any
     * other length must match exactly; both branches change baseCommand in place.
     */
    protected byte[] replaceCutterCommand(byte[] baseCommand) {
        byte[] cutterCommand = m_Service.getCommandCreator(0).getCommandCutter(100);
        byte[] finalCommand;
        if (cutterCommand.length == 9) {
            int blindPos = 5;
            finalCommand = replaceCommand(baseCommand, cutterCommand, blindPos);
        } else {
            finalCommand = replaceCommand(baseCommand, cutterCommand, -1);
            finalCommand = replaceCommand(baseCommand, cutterCommand, -1);
        }
        return finalCommand;
    }

    /**
     * Zeroes every non-overlapping occurrence of the pattern in place and skips the comparison at
     * position iBlindByte; since -1 is never a position, it means an exact match. For example, AA
     * BB CC with blind byte 1 also matches AA 00 CC.
     */
    protected byte[] replaceCommand(byte[] originalCommand , byte[] replaceCommand, int iBlindByte) {
        int iBaselength = originalCommand.length;
        int iFindLength = replaceCommand.length;
        int icounter = 0;
        boolean bContain = true;

        while(icounter < iBaselength - iFindLength + 1) {
            for(int j = icounter; j < (icounter + iFindLength) ;j++){
                int checkPOS = j - icounter;
                if (checkPOS != iBlindByte ) {
                    if ( replaceCommand[j - icounter] != originalCommand[j]) {
                        bContain = false;
                        break;
                    }
                }
            }
            if ( bContain == false) {
                icounter++;
            }
            if ( bContain) {
                for(int j = icounter; j < (icounter + iFindLength); j++) {
                    originalCommand[j] = 0x0;
                }
            icounter = icounter + iFindLength;
            }
            bContain = true;
        }
        return originalCommand;
    }

    @Override
    public void open(BasePortControl port, BaseAccessToService service) {
        if ( m_bIsOpen ) {
            if ( m_Service == null && service != null ) {
                m_Service = service;
            }
        } else {
            super.open(port, service);
            m_bIsOpen = true;
        }
    }

    @Override
    public void deleteService() {
        m_Service = null;
    }

    @Override
    public void close() {
        // Clearing the open flag makes the next open go through super.open again, and dropping the
        // EJ links stops EJ copies until setEJRelatedInstances is called again.
        super.close();
        m_bIsOpen = false;
        m_objConfirmState = null;
        m_TransactionQueue = null;
        m_EJService = null;
    }

    @Override
    public void ejOutputToPrinter(OutputDataStruct datastruct)  throws JposException {
        try {
            outputToPrinterImp(datastruct, false);
            if (datastruct.getStatisticsPrintStruct() != null)
               m_EJService.setStatisticsPrintData(datastruct.getStatisticsPrintStruct());
            if (!m_PrinterLastUsedByEJ)
                m_PrinterLastUsedByEJ=true;
        } catch (JposException ex){
            if (ex.getErrorCodeExtended() == 201 ||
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
                    ex.getErrorCodeExtended() == 5004 )
                throw new JposException(JposConst.JPOS_E_FAILURE, ex.getErrorCodeExtended(), ex.getMessage(), ex);
            else
                throw ex;
        }
    }

    /**
     * <b>checkError</b> <BR>
     * <ul>
     * 	エラー状態取得
     * </ul>
     *
     * @param aiStationIndex 印字先情報
     * @param bAfterQueue	キューから呼び出されたかをしめす
     * @exception JposException:
     *			<ul>
     * 				入力パラメータが異なる場合
     *			</ul>
     *			<ul>
     *  			出力先が異なる場合
     *			</ul>
     *			<ul>
     *				カバー開にている場合または明細受取口に明細がない場合、送り状のビーム面がない場合
     *			</ul>
     */
    @Override
    protected void checkError(int[] aiStationIndex, boolean bAfterQueue) throws JposException {
    	// The skip tests the field, not the parameter.
    	if ( m_aiStationIndex == null )
    		return;

        // Station -1 means that no station was given, so only the offline state is checked.
        // Illegal parameters are ignored, and code 1 is ignored for every station except the last.
        // Code 1023 is tolerated while the wait-removal flag at that position is set, and any
        // other state error is converted using bAfterQueue.
        for (int i = 0; i < aiStationIndex.length; i++) {
        	try {
	            if (aiStationIndex[i] == -1)
	                m_objConfirmState.confirmOffline();
	            else
	            	m_objConfirmState.confirmCondition(aiStationIndex[i]);

	        }catch(IllegalParameterException ipex){
      			// IllegalParameterException is ignored
            } catch (PrinterStateException ex) {
                if ((i < aiStationIndex.length - 1) && (ex.getErrorCode() == 1))
                    ;// error code 1 is ignored unless it is for the last station
                else if (ex.getErrorCode() != 1023 ||
                        m_abBecomeWaitRemoval == null || !m_abBecomeWaitRemoval[i])
					throw m_UPOSExceptionCreator.createJposException(ex, bAfterQueue);
            }
        }
    }
}
