/*
 * Abstract base that turns an OutputDataStruct into one byte stream, writes it to a port and,
 * depending on the transmit type, waits for transmission and printing to finish. outputToPrinter
 * gives each accepted write the next transmit ID. The port calls back commSendOccurred, which
 * records the highest sent or failed ID under m_objLockTransmitted and wakes waitEndOfTransmit.
 * Subclasses supply the response command and the wait for printing. open must run first, because
 * outputToPrinter rejects a null port or service, and the exception creator must be set, because
 * the errors here are built through it.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io;

import java.io.ByteArrayOutputStream;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.pos.comm.v4_0001.CommSendEvent;
import jp.co.calvanor.pos.comm.v4_0001.CommSendListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.BaseUPOSExceptionCreator;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BaseCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateException;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;

public abstract class CommonOutputToPrinter implements BaseOutputToPrinter, CommSendListener {
	protected BasePortControl m_objPort = null;
	protected BaseAccessToService m_Service = null;
	protected BasePrinterResponseAnalyzer m_ResponseAnalyzer = null;
	/**
	 * ID of the output in progress: m_iLastTransmitID + 1, stepped back by one if the port write
	 * throws.
	 */
	protected int m_iTransmitID = 0;
	/**
	 * Highest ID whose port write returned; it advances only after writePort succeeds.
	 */
	protected int m_iLastTransmitID = 0;
	/**
	 * Highest ID reported sent by a type-1 send event, with m_iLastErrorID holding the highest
	 * reported by any other type; both only grow and are changed under m_objLockTransmitted.
	 */
	protected int m_iLastTransmittedID = 0;
	protected int m_iLastPrintedID = 0;
	protected int m_iLastErrorID = 0;
	/**
	 * When this equals the failed transmit ID, the failure is reported as power restored (extended
	 * code 5009) instead of a timeout.
	 */
	protected int m_iLastPowerONID = 0;
	protected Object m_objLockTransmitted = new Object();
	protected Object m_objLockPrinted = new Object();
	/**
	 * Stations of the output in progress; checkError returns at once while this is null, and a
	 * failed output sets it back to null.
	 */
	protected int[] m_aiStationIndex = null;
	protected BaseUPOSExceptionCreator m_UPOSExceptionCreator = null;
	/**
	 * One flag per end setting; where set, a 1023 state error on the station at that index is
	 * tolerated by checkError while the output runs. All flags are reset to false after the waits.
	 */
	protected volatile boolean[] m_abBecomeWaitRemoval = null;
	/**
	 * Set by createOutputData when it added a line feed with neither start nor end settings, so
	 * the service's printer setting is marked unbuffered after the output.
	 */
	protected volatile boolean m_bAppendedLF = false;
	protected boolean m_bIgnoreWaitPrint = false;
	/**
	 * When false, a failed output whose end setting is still buffered runs an error check instead
	 * of resetting that station to -1.
	 */
	protected volatile boolean m_bSupportedClearBuffer = true;

	@Override
	public void open(BasePortControl objCommControl, BaseAccessToService objAccess) {
		if(m_objPort == null) {
			m_objPort = objCommControl;
		}
		if(m_Service == null) {
			m_Service = objAccess;
		}
		if(m_objPort != null) {
			m_objPort.addCommSendListener(this);
		}
	}
	@Override
	public void deleteService() {
	}

	@Override
	public void setSupportedBufferClear(boolean bSupported) {
		m_bSupportedClearBuffer = bSupported;
	}

	@Override
	public void open(BasePortControl objPort, BaseAccessToService objAccess,
					 BasePrinterResponseAnalyzer responseAnalyzer) {
		m_objPort = objPort;
		m_Service = objAccess;
		m_ResponseAnalyzer = responseAnalyzer;

		if(m_objPort != null) {
			m_objPort.addCommSendListener(this);
		}
	}

	@Override
	public void close() {

		if(m_objPort != null) {
			m_objPort.removeCommSendListener(this);
		}
		m_abBecomeWaitRemoval = null;
		m_aiStationIndex = null;

		m_objPort = null;
		m_Service = null;
		m_UPOSExceptionCreator = null;
	}

	@Override
	public void setCreateExceptionClass(BaseUPOSExceptionCreator objUPOSExceptionCreator) {
		m_UPOSExceptionCreator = objUPOSExceptionCreator;
	}

	@Override
	public synchronized void outputToPrinter(OutputDataStruct objOutputDataStruct)
			throws JposException {
		if(objOutputDataStruct == null) {
			throw m_UPOSExceptionCreator.createJposException(-1,
					"", null);
		}
		if(m_objPort == null || m_Service == null) {
			throw m_UPOSExceptionCreator.createJposException(-1,
					"", null);
		}

		int iTransmitType = objOutputDataStruct.getTransmitType();
		// Only type 2 needs the response analyzer, so its absence is rejected before any data is
		// built.
		if(iTransmitType == 2){
			if(m_ResponseAnalyzer == null) {
				throw m_UPOSExceptionCreator.createJposException(-1,
						"", null);
			}
		}

		ByteArrayOutputStream baosOutputData = new ByteArrayOutputStream();
		BasePrinterSetting aEndSetting[] = objOutputDataStruct.getEndSetting();
		try {
			m_aiStationIndex = objOutputDataStruct.getStationIndex();

			// For a non-zero flow type the stations are checked before writing; a
			// PrinterStateException with code 2004 is let through and any other error aborts the
			// output.
			if(objOutputDataStruct.getFlowType() != 0) {
				try {
					checkError(m_aiStationIndex, false);
				} catch(JposException ex) {
					if(ex.getOrigException() != null &&
							ex.getOrigException() instanceof PrinterStateException) {
						if(((PrinterStateException)ex.getOrigException()).getErrorCode()
								!= 2004) {
							throw ex;
						}
					} else {
						throw ex;
					}
				}
			}

			// Without end settings a single false flag is kept, so the reset loop below still has
			// an element.
			if(aEndSetting == null) {
				m_abBecomeWaitRemoval = new boolean[] { false };
			} else {
				m_abBecomeWaitRemoval = new boolean[aEndSetting.length];
				for(int i = 0 ; i < aEndSetting.length ; i ++ ) {
					m_abBecomeWaitRemoval[i] = aEndSetting[i].getBecomeWaitRemoval();
				}
			}

			if(objOutputDataStruct.getAppendDeviceSelect()) {
				// ESC = 1: select the printer as the target device
				baosOutputData.write(new byte[] { 27, 61, 1 });
			}

			baosOutputData.write(createOutputData(objOutputDataStruct));

			// IDs grow by one per accepted write: after three successful outputs the next one gets
			// 4. The struct is given the ID as well.
			m_iTransmitID = m_iLastTransmitID + 1;
			objOutputDataStruct.setTransmitID(m_iTransmitID);

			// The response command built for this ID goes after all print data.
			if(iTransmitType == 2) {
				baosOutputData.write(getResponseCommand(m_iTransmitID));
			}

		} catch(JposException poex) {
			throw poex;
		} catch(Exception ex) {
			throw m_UPOSExceptionCreator.createJposException(-1,
					"", ex);
		}

		long lTimeoutTime = objOutputDataStruct.getTimeoutTime();

		try {
			// Any negative port timeout is passed to the port as -1.
			if(objOutputDataStruct.getPortTimeout() < 0){
				m_objPort.writePort(baosOutputData.toByteArray(), baosOutputData.size(),
					objOutputDataStruct.getMaxOutputSize(),m_iTransmitID,
					objOutputDataStruct.getFlowType(), -1, this);
			}
			else{
				m_objPort.writePort(baosOutputData.toByteArray(), baosOutputData.size(),
					objOutputDataStruct.getMaxOutputSize(),m_iTransmitID,
					objOutputDataStruct.getFlowType(), objOutputDataStruct.getPortTimeout(), this);
			}
		} catch(CommControlException ccex) {
			// The ID is stepped back so the next output reuses it. Stations are checked before the
			// communication error is raised, so a printer state error, if found, is thrown in its
			// place.
			m_iTransmitID --;
			checkError(m_aiStationIndex, false);
			throw m_UPOSExceptionCreator.createJposException(ccex);
		}
		// The write has been accepted by the port, so this ID counts as used from now on.
		m_iLastTransmitID = m_iTransmitID;

		boolean bSuccess = true;
		if((iTransmitType == 1) ||
				(iTransmitType == 2)){
			// Any wait that fails ends with bSuccess false, and the error handling further down
			// runs.
			bSuccess = waitEndOfTransmit(lTimeoutTime);
		}

		if(bSuccess) {
			if(iTransmitType == 2) {
					bSuccess	= waitEndOfPrint(m_iTransmitID, lTimeoutTime);
			}
		}

		for(int i = 0 ; i < m_abBecomeWaitRemoval.length ; i ++ ) {
			m_abBecomeWaitRemoval[i] = false;
		}

		// For each end setting: on success the transmitted image size is cleared. On failure with
		// a buffered end setting and no buffer-clear support, error code 107 or one of the listed
		// extended codes resets the station to -1, and other errors go to recoverError. Any other
		// failure resets the station to -1.
		if(aEndSetting != null) {
			for(int i = 0 ; i < aEndSetting.length ; i ++ ) {
				if(bSuccess) {
					aEndSetting[i].clearTransmitImageSize();
				} else if( m_bSupportedClearBuffer == false &&
						   aEndSetting[i].getBuffer() == true) {
					try {
						// If this check passes, the end setting is left unchanged.
						checkError(m_aiStationIndex);
					} catch(JposException ex) {
						int iErrorCode = ex.getErrorCode();
						int iErrorCodeExtended = ex.getErrorCodeExtended();

						if(iErrorCode == 107 ||
								iErrorCodeExtended == 5008 ||
								iErrorCodeExtended == 5003 ||
								iErrorCodeExtended == 5005 ||
								iErrorCodeExtended == 5002 ||
								iErrorCodeExtended == 5010 ||
								iErrorCodeExtended == 5001 ||
								iErrorCodeExtended == 204) {
							aEndSetting[i].setStation(-1);
						} else {
							recoverError(ex);
						}
					}
				} else {
					aEndSetting[i].setStation(-1);
				}
			}
		} else {
			if(m_bAppendedLF == true) {
				m_Service.getPrinterSetting().setBuffer(false);
			}
		}
		// Every end setting, changed or not, is written back for the station at the same index, so
		// the station array must be at least as long as the end settings.
		if(aEndSetting != null) {
			for(int i = 0 ; i < aEndSetting.length ; i ++ ) {
				m_Service.updateDeviceSetting(m_aiStationIndex[i], aEndSetting[i]);
			}
		}

		// On failure a pending printer error comes first. Only if none is found is the result a
		// power-restored or timeout error, both with error code 111.
		if(bSuccess == false) {
			try {
				checkError(m_aiStationIndex);
			} catch(JposException ex) {
				m_aiStationIndex = null;
				recoverError(ex);
				throw ex;
			}
			m_aiStationIndex = null;

			if(m_iLastPowerONID == m_iTransmitID) {
				throw m_UPOSExceptionCreator.createJposException(111,
						5009, "The printer power was restored.", null);
			} else {
				throw m_UPOSExceptionCreator.createJposException(111,
						1007,
						"It could not complete output within the specified period.", null);
			}
		}
	}

	/**
	 * Builds the data blocks into one stream while tracking the printer setting on a clone of the
	 * service's current setting. Before each block it may add a line head command, a line feed and
	 * commands for the properties that differ from the block's start setting. After each block but
	 * the last, the clone takes that block's end setting.
	 */
	protected byte[] createOutputData(OutputDataStruct objOutputDataStruct) throws JposException {
		ByteArrayOutputStream baosRet = new ByteArrayOutputStream();
		BasePrinterSetting CurrentPrinterSetting = (BasePrinterSetting)
			m_Service.getPrinterSetting().clone();

		byte[][] abyOutputData = objOutputDataStruct.getOutputData();
		BasePrinterSetting aStartSetting[] = objOutputDataStruct.getStartSetting();
		BasePrinterSetting aEndSetting[] = objOutputDataStruct.getEndSetting();
		BaseCommandCreator commandCreator = null;

		try {
			int iCurrentStation = 0;
			boolean bCurrentBuffered = false;
			long lDifference = 0;
			m_bAppendedLF = false;
			for(int i = 0 ; i < abyOutputData.length ; i ++ ) {
				iCurrentStation = CurrentPrinterSetting.getStation();
				bCurrentBuffered = CurrentPrinterSetting.getBuffer();

				boolean bAppendLF = false;
				// A line feed is due only when the current setting is buffered, and then only if
				// no start settings exist and the struct asks for one, or if the block starts on
				// another station or with buffering on.
				if(bCurrentBuffered) {
					if(aStartSetting == null) {
						if(objOutputDataStruct.getAppendLF()) {
							bAppendLF = true;
							if(aEndSetting == null) {
								m_bAppendedLF = true;
							}
						}
					} else {
						if(aStartSetting[i].getStation() != iCurrentStation) {
							bAppendLF = true;
						} else if(aStartSetting[i].getBuffer()) {
							bAppendLF = true;
						}
					}
				}
				if(aStartSetting != null && aEndSetting != null) {	
					// Only going from buffered now to an unbuffered end adds a line feed on a
					// rotation change, and then only if the start rotation is normal or has all
					// bits of 0x103 set.
					if(aEndSetting[i].getBuffer() || !bCurrentBuffered){
					}
					else if(CurrentPrinterSetting.getRotationMode() !=
								aStartSetting[i].getRotationMode()) {
						if(aStartSetting[i].getRotationMode() == POSPrinterConst.PTR_RP_NORMAL) {
							bAppendLF = true;
						}
						else if( (aStartSetting[i].getRotationMode() & 0x103) == 259 ) {
							bAppendLF = true;
						}
					}
				
					// lDifference is set only here, so without both setting arrays it stays 0 and
					// no property commands are added.
					lDifference = CurrentPrinterSetting.compareProperties(aStartSetting[i]);
				}

				// Going from an unselected (-1), unbuffered state into a buffered start with no
				// line feed writes the line head command for the new station first.
				if((iCurrentStation == -1) && (bCurrentBuffered == false) &&
						(aStartSetting != null && aStartSetting[i].getBuffer()) && (bAppendLF == false)) {
					commandCreator = m_Service.getCommandCreator(aStartSetting[i].getStation());
					byte[] temp_byteArray = commandCreator.getCommandLineHead(
							1, aStartSetting[i].getStation());
					baosRet.write(temp_byteArray, 0, temp_byteArray.length);
				}

				if(bAppendLF) {
					baosRet.write(new byte[] { 10 });
					bAppendLF = false;
				}

				if(lDifference != 0) {
					commandCreator = m_Service.getCommandCreator(aStartSetting[i].getStation());
					baosRet.write(commandCreator.getAppendedCommand(lDifference,aStartSetting[i]));
				}

				baosRet.write(abyOutputData[i]);

				// The clone is not updated after the last block, since no further block is
				// compared with it.
				if(aEndSetting != null && i < (abyOutputData.length - 1)) {
					CurrentPrinterSetting.updateStationProperty(
							aEndSetting[i], aEndSetting[i].getStation());
				}
			}
		} catch(Exception ex) {
			throw m_UPOSExceptionCreator.createJposException(-1,
					"", ex);
		}
		return baosRet.toByteArray();
	}

	protected abstract byte[] getResponseCommand(int iTransmitID);

	/**
	 * Waits until a send event covers the current ID, either as sent or as failed, or the timeout
	 * runs out. The remaining time is recomputed after each wake, so repeated notifies do not
	 * stretch the total. With a timeout of 0, wait(0) blocks until the first notify and the loop
	 * then ends. The result is true only if the ID was reported sent.
	 */
	protected boolean waitEndOfTransmit(long lTimeout) {
		long lWaitTime = lTimeout;
		long lStartTime = System.currentTimeMillis();
		TraceWriter.println("m_objLockTransmitted@" +
				Integer.toHexString(m_objLockTransmitted.hashCode()) + " - in", 2);
		synchronized(m_objLockTransmitted) {
			while((m_iLastTransmittedID < m_iTransmitID) &&
					(m_iLastErrorID < m_iTransmitID)) {
				try {
					TraceWriter.println("m_objLockTransmitted_W@" +
							Integer.toHexString(m_objLockTransmitted.hashCode())+ " - out", 2);
					m_objLockTransmitted.wait(lWaitTime);
					TraceWriter.println("m_objLockTransmitted_W@" +
							Integer.toHexString(m_objLockTransmitted.hashCode()) + " - in", 2);
				} catch(InterruptedException ex) {
					TraceWriter.println("m_objLockTransmitted_W1@" +
							Integer.toHexString(m_objLockTransmitted.hashCode()) + " - in", 2);
				}
				lWaitTime = lTimeout - (System.currentTimeMillis() - lStartTime);
				if(lWaitTime <= 0) {
					break;
				}
			}

			if(m_iLastTransmittedID >= m_iTransmitID){
				TraceWriter.println("m_objLockTransmitted@" +
						Integer.toHexString(m_objLockTransmitted.hashCode()) + " - out", 2);
				return true;
			} else {
				TraceWriter.println("m_objLockTransmitted@" +
						Integer.toHexString(m_objLockTransmitted.hashCode()) + " - out", 2);
				return false;
			}
		}
	}


	protected abstract boolean waitEndOfPrint(int iTransmitID, long lTimeout);

	protected void checkError(int[] aiStationIndex) throws JposException {
		// The short form checks with bAfterQueue set to true.
		checkError(aiStationIndex, true);
	}

	/**
	 * Checks each station in order: -1 means the offline state, any other value that station's
	 * condition. Illegal-parameter errors are ignored. Code 1 is ignored except on the last
	 * station: with stations {0, 1}, code 1 on 0 passes and on 1 is thrown. Code 1023 passes where
	 * the wait-removal flag at that index is set. The check returns at once while no output is in
	 * progress.
	 */
	protected void checkError(int[] aiStationIndex, boolean bAfterQueue) throws JposException {
		if(m_aiStationIndex == null) {
			return;
		}
		for(int i = 0 ; i < aiStationIndex.length ; i ++ ) {
			try {
				if(aiStationIndex[i] == -1) {
					m_Service.getConfirmState().confirmOffline();
				} else {
					m_Service.getConfirmState().confirmCondition(aiStationIndex[i]);
				}
			} catch(IllegalParameterException ex) {
			} catch(PrinterStateException ex) {
				if((i >= (aiStationIndex.length - 1)) || (ex.getErrorCode() != 1)) {
					if((ex.getErrorCode() == 1023)
							&& (m_abBecomeWaitRemoval != null
							&& m_abBecomeWaitRemoval[i])) {
					} else {
						throw m_UPOSExceptionCreator.createJposException(ex, bAfterQueue);
					}
				}
			}
		}
	}

	@Override
	public void setIgnoreWaitForPrint(boolean bIngore) {
		m_bIgnoreWaitPrint = bIngore;
	}

	@Override
	public void commSendOccurred(CommSendEvent e) {
		TraceWriter.println("m_objLockTransmitted@" +
				Integer.toHexString(m_objLockTransmitted.hashCode()) + " - in", 2);
		synchronized(m_objLockTransmitted) {
			int iTransmitID = e.getID();
			int iEventType = e.getType();
			if(iEventType == 1) {
				if(m_iLastTransmittedID < iTransmitID) {
					m_iLastTransmittedID = iTransmitID;
				}
			} else {
				if(m_iLastErrorID < iTransmitID) {
					m_iLastErrorID = iTransmitID;
				}
			}
			m_objLockTransmitted.notify();
		}
		TraceWriter.println("m_objLockTransmitted@" +
				Integer.toHexString(m_objLockTransmitted.hashCode()) + " - out", 2);
	}

	/**
	 * Asks the service to cancel the error only when the printer can run commands while offline
	 * and the error is an extended cover-open or receipt-empty error; anything else is left as it
	 * is.
	 */
	protected void recoverError(JposException orgException) {
		if(m_Service.getConfirmState().getPrinterCapStruct().getOfflineCommandExecuteFunction()) {
			if(orgException.getErrorCode() == JposConst.JPOS_E_EXTENDED) {
				if((orgException.getErrorCodeExtended() == POSPrinterConst.JPOS_EPTR_COVER_OPEN)
						|| (orgException.getErrorCodeExtended() == POSPrinterConst.JPOS_EPTR_REC_EMPTY)) {
					m_Service.cancelError() ;
				}
			}
		}
	}

}
