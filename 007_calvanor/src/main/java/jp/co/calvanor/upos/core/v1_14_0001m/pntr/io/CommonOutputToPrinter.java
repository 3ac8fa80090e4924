/*
 * Sends formatted print jobs to a port and, depending on the job's transmit type, waits for the
 * send and then for the print to finish before updating per-station settings and reporting errors.
 * outputToPrinter builds the bytes through createOutputData, gives the job a transmit ID and
 * writes to the port, with this object registered as the port's send listener. The port calls
 * commSendOccurred, which records the highest sent and failed IDs under m_objLockTransmitted and
 * wakes waitEndOfTransmit. Subclasses supply getResponseCommand and waitEndOfPrint. Call open and
 * setCreateExceptionClass before output, because every failure path builds its exception through
 * the creator.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.io;

import java.io.ByteArrayOutputStream;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.pos.comm.v4_0001.CommSendEvent;
import jp.co.calvanor.pos.comm.v4_0001.CommSendListener;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.BaseUPOSExceptionCreator;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BaseCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;

public abstract class CommonOutputToPrinter implements BaseOutputToPrinter, CommSendListener
{
	protected BasePortControl m_objPort = null;

	protected BaseAccessToService m_Service = null;

	protected BasePrinterResponseAnalyzer m_ResponseAnalyzer = null;

	/**
	 * ID of the job being sent, set to m_iLastTransmitID + 1 just before writing.
	 */
	protected int m_iTransmitID = 0;

	/**
	 * Last ID the port accepted; it does not advance when writePort fails, so the next job reuses
	 * that ID.
	 */
	protected int m_iLastTransmitID = 0;

	/**
	 * Highest ID the port reported as sent (event type 1); read and written under
	 * m_objLockTransmitted.
	 */
	protected int m_iLastTransmittedID = 0;

	protected int m_iLastPrintedID = 0;

	/**
	 * Highest ID the port reported with any other event type; reaching the current ID ends the
	 * transmit wait with failure.
	 */
	protected int m_iLastErrorID = 0;

	/**
	 * After a failed wait, a match with the current transmit ID makes the reported error the
	 * power-restored one instead of the timeout.
	 */
	protected int m_iLastPowerONID = 0;

	protected Object m_objLockTransmitted = null;

	protected Object m_objLockPrinted = null;

	/**
	 * Station indexes of the job in progress; checkError returns at once while this is null, and
	 * the failure path clears it.
	 */
	protected int[] m_aiStationIndex = null;

	protected BaseUPOSExceptionCreator m_UPOSExceptionCreator = null;

	/**
	 * One flag per end setting: while a flag is set, checkError tolerates state code 1023 for that
	 * station.
	 */
	protected volatile boolean[] m_abBecomeWaitRemoval = null;

	/**
	 * Set by createOutputData when a linefeed was added to a job with no start or end settings;
	 * the service's buffer flag is then cleared after output.
	 */
	protected volatile boolean m_bAppendedLF = false;

	protected boolean m_bIgnoreWaitPrint = false;

	/**
	 * When false, a failed job whose end setting is buffered checks the printer state before its
	 * station is reset.
	 */
	protected volatile boolean m_bSupportedClearBuffer = true;


	public CommonOutputToPrinter(){
		m_objLockTransmitted = new Object();
		m_objLockPrinted = new Object();
	}

	/**
	 * Fills the port and service only if they are still null, so a second call keeps the earlier
	 * ones, but it registers the listener on every call that has a non-null port.
	 */
	public void open(
		BasePortControl port,
		BaseAccessToService service
	){
		if(m_objPort == null){
			m_objPort = port;
		}
		if(m_Service == null){
			m_Service = service;
		}

		if(m_objPort != null){
			m_objPort.addCommSendListener(this);
		}
	}

	/**
	 * Replaces all three references; transmit type 2 needs the response analyzer set here.
	 */
	public void open(
		BasePortControl port,
		BaseAccessToService service,
		BasePrinterResponseAnalyzer responseAnalyzer
	){
		m_objPort = port;
		m_Service = service;
		m_ResponseAnalyzer = responseAnalyzer;

		if(m_objPort != null){
			m_objPort.addCommSendListener(this);
		}
	}

	public void deleteService(){

	}

	public void setSupportedBufferClear(boolean bSupported)
	{
		m_bSupportedClearBuffer = bSupported;
	}

	public void close(){
		if(m_objPort != null){
			m_objPort.removeCommSendListener(this);
		}

		m_abBecomeWaitRemoval = null;
		m_aiStationIndex = null;
		m_objPort = null;
		m_Service = null;
		m_UPOSExceptionCreator = null;
	}

	public void setCreateExceptionClass(BaseUPOSExceptionCreator objUPOSExceptionCreator){
		m_UPOSExceptionCreator = objUPOSExceptionCreator;
	}

	/**
	 * Synchronized so that only one job at a time moves the transmit ID counters and the shared
	 * station and flag arrays.
	 */
	public synchronized void outputToPrinter(OutputDataStruct aCommandList) throws JposException{
		if(aCommandList == null){
			throw m_UPOSExceptionCreator.createJposException(-1, "", null);
		}
		if(	m_objPort == null
			|| m_Service == null
		){
			throw m_UPOSExceptionCreator.createJposException(-1, "", null);
		}

		int iTransmitType = aCommandList.getTransmitType();
		// waiting for the print result needs a response analyzer
		if(iTransmitType == 2 && m_ResponseAnalyzer == null){
			throw m_UPOSExceptionCreator.createJposException(-1, "", null);
		}

		ByteArrayOutputStream baosOutputData = new ByteArrayOutputStream();
		BasePrinterSetting[] aEndSetting       = aCommandList.getEndSetting();

		try{
			m_aiStationIndex = aCommandList.getStationIndex();

			// A nonzero flow type checks the printer before sending; the only error it lets
			// through is a PrinterStateException with code 2004.
			if(aCommandList.getFlowType()!=0){
				try{
					checkError(m_aiStationIndex, false);
				}
				catch(JposException jpex){
					if( jpex.getOrigException() == null
						|| !(jpex.getOrigException() instanceof PrinterStateException)
						|| ((PrinterStateException)jpex.getOrigException()).getErrorCode() != 2004
					){
						throw jpex;
					}
				}
			}

			// Without end settings a single false flag is used, so the array is never null during
			// the waits and the reset loop.
			if(aEndSetting == null){
				m_abBecomeWaitRemoval = new boolean[]{false};
			}
			else {
				m_abBecomeWaitRemoval = new boolean[aEndSetting.length];
				for(int i=0; i<aEndSetting.length; i++) {
					m_abBecomeWaitRemoval[i] = aEndSetting[i].getBecomeWaitRemoval();
				}
			}

			// ESC = 1: select the printer
			if(aCommandList.getAppendDeviceSelect()){
				baosOutputData.write( new byte[]{ 0x1b, 0x3d, 0x01 } );
			}

			baosOutputData.write(createOutputData(aCommandList));
			// Example: if the last accepted ID is 4, this job is 5, and the ID is stored in the
			// struct so callers can match later responses.
			m_iTransmitID = m_iLastTransmitID + 1;
			aCommandList.setTransmitID(m_iTransmitID);

			// The response command goes after the data so the printer reports back once this ID
			// has printed.
			if(iTransmitType == 2){
				baosOutputData.write(getResponseCommand(m_iTransmitID));
			}
		}
		catch(JposException jpex) {
			throw jpex;
		}
		catch(Exception ex) {
			throw m_UPOSExceptionCreator.createJposException(-1, "", ex);
		}

		long lTimeoutTime = aCommandList.getTimeoutTime();

		try {
			// A negative port timeout is passed to the port as -1.
			if(aCommandList.getPortTimeout() < 0){
				m_objPort.writePort(	baosOutputData.toByteArray(),
						baosOutputData.size(),
						aCommandList.getMaxOutputSize(),
						m_iTransmitID,
						aCommandList.getFlowType(),
						-1,
						this
				);
			}
			else {
				m_objPort.writePort(	baosOutputData.toByteArray(),
						baosOutputData.size(),
						aCommandList.getMaxOutputSize(),
						m_iTransmitID,
						aCommandList.getFlowType(),
						aCommandList.getPortTimeout(),
						this
				);
			}
		} catch (CommControlException ccex) {
			// Rolls the ID back, then checks the printer so that a printer-state error is thrown
			// before the comm error.
			m_iTransmitID--;

			checkError(m_aiStationIndex, false);

			throw m_UPOSExceptionCreator.createJposException(ccex);
		}

		// The ID is committed only after the port accepts the data.
		m_iLastTransmitID = m_iTransmitID;

		boolean bSuccess = true;
		// Type 1 waits only for the send; type 2 also waits for the print, and only if the send
		// succeeded; other types skip both and count as success.
		if(iTransmitType == 1
			|| iTransmitType == 2
		){
			bSuccess = waitEndOfTransmit(lTimeoutTime);
		}
		if(bSuccess && iTransmitType == 2){
			bSuccess = waitEndOfPrint(m_iTransmitID, lTimeoutTime);
		}

		// Clears the flags so that later checkError calls stop tolerating code 1023.
		for(int i=0; i<m_abBecomeWaitRemoval.length; i++) {
			m_abBecomeWaitRemoval[i] = false;
		}

		// On success each end setting's image size is cleared. On failure, when buffer clear is
		// unsupported and the end setting is buffered, the listed error codes reset the station to
		// -1, other errors go to recoverError, and no error leaves the setting as it is. Every
		// other failure resets the station to -1.
		if(aEndSetting != null){
			for(int i=0; i<aEndSetting.length; i++) {

				if(bSuccess){

					aEndSetting[i].clearTransmitImageSize();

				}
				else if (!m_bSupportedClearBuffer && aEndSetting[i].getBuffer()) {


					try{
						checkError(m_aiStationIndex);
					}catch(JposException jpex){
						int iErrorCode = jpex.getErrorCode();
						int iErrorCodeExtended = jpex.getErrorCodeExtended();
						if (iErrorCode == 107 ||
							iErrorCodeExtended == 5008 ||
							iErrorCodeExtended == 5003 ||
							iErrorCodeExtended == 5005 ||
							iErrorCodeExtended == 5002 ||
							iErrorCodeExtended == 5010 ||
							iErrorCodeExtended == 5001 ||
							iErrorCodeExtended == 204
						){
							aEndSetting[i].setStation(-1);
						}
						else {
							recoverError(jpex);
						}
					}
				}
				else {
					aEndSetting[i].setStation(-1);
				}
			}
		}
		else {
			if(m_bAppendedLF){
				m_Service.getPrinterSetting().setBuffer(false);
			}
		}

		if(aEndSetting != null){
			for(int i=0; i<aEndSetting.length; i++) {
				// End setting i is applied to station index i, so both arrays must be the same
				// length.
				m_Service.updateDeviceSetting(m_aiStationIndex[i], aEndSetting[i]);
			}
		}

		// On failure a printer-state error wins: the printer is recovered and that error is
		// rethrown. Otherwise the error is power-restored when this ID equals the last power-on
		// ID, and a timeout when it does not.
		if(!bSuccess){
			try {
				checkError(m_aiStationIndex);
			}
			catch(JposException ex) {
				m_aiStationIndex = null;
				recoverError(ex);
				throw ex;
			}
			m_aiStationIndex = null;
			if(m_iLastPowerONID == m_iTransmitID){
				throw m_UPOSExceptionCreator.createJposException(
					111
					, 5009
					, "The printer power was restored."
					, null
				);
			}
			else {
				throw m_UPOSExceptionCreator.createJposException(
					111
					, 1007
					, "It could not complete output within the specified period."
					, null
				);
			}
		}
	}

	/**
	 * Joins the data segments in order. Before each segment it may add a line head, a linefeed and
	 * a command for changed properties, based on a running copy of the printer setting.
	 */
	protected byte[] createOutputData(OutputDataStruct objOutputData) throws JposException{

		ByteArrayOutputStream baosRet = new ByteArrayOutputStream();


		BasePrinterSetting currentPrinterSetting;

		int	iStatus;
		boolean	bPrintFlag;
		long lDifference;

		// Works on a clone so that the per-segment updates at the end of the loop do not change
		// the service's setting.
		currentPrinterSetting = (BasePrinterSetting)m_Service.getPrinterSetting().clone();

		byte[][] abyOutputData = objOutputData.getOutputData();
		BasePrinterSetting[] aStartSetting = objOutputData.getStartSetting();
		BasePrinterSetting[] aEndSetting = objOutputData.getEndSetting();

		BaseCommandCreator commandCreator = null;

		try{
			m_bAppendedLF = false;

			for(int i=0; i<abyOutputData.length; i++){
				{
					iStatus = currentPrinterSetting.getStation();
					bPrintFlag = currentPrinterSetting.getBuffer();
					lDifference = 0;
				}
				boolean bAppendLF = false;
				// A linefeed is added only while the current setting is buffered, and then only if
				// the job has no start settings and asks for LF, the start station differs, or the
				// start setting is itself buffered.
				if(bPrintFlag){
					if(aStartSetting == null){
						if(objOutputData.getAppendLF()){
							bAppendLF = true;
							if(aEndSetting == null){
								m_bAppendedLF = true;
							}
						}
					}
					else if(aStartSetting[i].getStation() != iStatus){
						bAppendLF = true;
					}
					else if(aStartSetting[i].getBuffer()){
						bAppendLF = true;
					}
				}


				if(aStartSetting != null && aEndSetting != null){
					if(!aEndSetting[i].getBuffer() && bPrintFlag
						&& currentPrinterSetting.getRotationMode() != aStartSetting[i].getRotationMode()
					){
						// A rotation change adds a linefeed when the new mode is exactly 0x0001 or
						// contains all bits of 0x0103; for example 0x0103 does and 0x0102 does
						// not.
						if((aStartSetting[i].getRotationMode() == 0x0001)
								|| ((aStartSetting[i].getRotationMode() & 0x0103) == 0x0103 ))
						{
							bAppendLF = true;
						}
					}

					// A nonzero difference makes the station's command creator add commands that
					// bring the printer to the start setting.
					lDifference = currentPrinterSetting.compareProperties(aStartSetting[i]);

				}

				// With no current station and nothing buffered, a buffered start setting gets a
				// line head from its station's command creator.
				if(iStatus == -1
					&& !bPrintFlag
					&& aStartSetting != null
					&& aStartSetting[i].getBuffer()
					&& !bAppendLF
				){
					commandCreator = m_Service.getCommandCreator(aStartSetting[i].getStation());
					byte[] temp_byteArray = commandCreator.getCommandLineHead(
						1,
						aStartSetting[i].getStation()
					);
					baosRet.write(temp_byteArray, 0, temp_byteArray.length);
				}

				if(bAppendLF){
					baosRet.write(new byte[]{0x0a});
					bAppendLF = false;
				}

				if(lDifference != 0){
					commandCreator = m_Service.getCommandCreator(aStartSetting[i].getStation());
					baosRet.write(commandCreator.getAppendedCommand(lDifference, aStartSetting[i]));
				}

				baosRet.write(abyOutputData[i]);

				// Every segment except the last moves the running setting to that segment's end
				// setting for the next pass.
				if(aEndSetting != null && i < abyOutputData.length -1){
					currentPrinterSetting.updateStationProperty(aEndSetting[i], aEndSetting[i].getStation());
				}
			}
		}
		catch(Exception ex){
			throw m_UPOSExceptionCreator.createJposException(-1, "", ex);
		}

		return baosRet.toByteArray();
	}

	protected abstract byte[] getResponseCommand(int iTransmitID);

	/**
	 * Waits until the port reports this ID sent or failed, or until the timeout runs out. It
	 * returns true only for sent. Example: with a 30000 ms timeout and a wake after 10000 ms, it
	 * waits at most 20000 ms more; an interrupt just recomputes the wait.
	 */
	protected boolean waitEndOfTransmit(long lTimeout){
		long lWaitTime = lTimeout;
		long lStartTime = System.currentTimeMillis();

		synchronized(m_objLockTransmitted) {
			while(m_iLastTransmittedID < m_iTransmitID && m_iLastErrorID < m_iTransmitID){
				try {
					m_objLockTransmitted.wait(lWaitTime);
				}
				catch(InterruptedException ex) {
				}

				lWaitTime = lTimeout - (System.currentTimeMillis() - lStartTime);
				if(lWaitTime <= 0){
					break;
				}
			}

			if(m_iLastTransmittedID >= m_iTransmitID){
				return true;
			}
			else {
				return false;
			}
		}

	}


	protected void checkError(int[] aiStationIndex) throws JposException {
		checkError(aiStationIndex, true);
	}

	/**
	 * Checks each station, using the offline check for -1. Illegal-parameter errors are ignored.
	 * Code 1 is skipped except on the last station, and code 1023 is skipped where that station's
	 * wait-removal flag is set. Example: for stations {a, b}, code 1 on a is ignored but code 1 on
	 * b is thrown.
	 */
	protected void checkError(
			int[] aiStationIndex,
			boolean bAfterQueue
		)
		throws JposException {

		if(m_aiStationIndex == null){
			return;
		}

		for(int i=0; i<aiStationIndex.length; i++){
			try {
				if(aiStationIndex[i] == -1){
					m_Service.getConfirmState().confirmOffline();
				}
				else {
					m_Service.getConfirmState().confirmCondition(aiStationIndex[i]);
				}
			}
			catch(IllegalParameterException ex2) {
			}
			catch(PrinterStateException ex3) {
				if((i >= aiStationIndex.length - 1) || (ex3.getErrorCode() != 1)){
					if((ex3.getErrorCode() != 1023)
						|| (m_abBecomeWaitRemoval == null)
						|| (!m_abBecomeWaitRemoval[i])
					){
						throw m_UPOSExceptionCreator.createJposException(ex3, bAfterQueue);
					}
				}
			}
		}
	}

	protected abstract boolean waitEndOfPrint(int iTransmitID, long lTimeout);

	public void setIgnoreWaitForPrint(boolean bIngore){
		m_bIgnoreWaitPrint = bIngore;
	}

	/**
	 * Keeps the highest sent ID for event type 1 and the highest failed ID for any other type,
	 * then wakes the waiting thread.
	 */
	public void commSendOccurred(CommSendEvent event) {
		synchronized(m_objLockTransmitted) {
			int iTransmitID = event.getID();
			int iEventType = event.getType();

			if(iEventType == 1) {
				if(m_iLastTransmittedID < iTransmitID){
					m_iLastTransmittedID = iTransmitID;
				}
			}
			else {
				if(m_iLastErrorID < iTransmitID){
					m_iLastErrorID = iTransmitID;
				}
			}

			m_objLockTransmitted.notify();
		}
	}


	/**
	 * Cancels the error only when the printer can execute offline commands and the error is an
	 * extended cover-open or receipt-empty error.
	 */
	protected void recoverError(JposException orgException) {

		if((m_Service.getConfirmState().getPrinterCapStruct().getOfflineCommandExecuteFunction()
			&& orgException.getErrorCode() == JposConst.JPOS_E_EXTENDED
			&& (orgException.getErrorCodeExtended() == POSPrinterConst.JPOS_EPTR_COVER_OPEN
					|| orgException.getErrorCodeExtended() == POSPrinterConst.JPOS_EPTR_REC_EMPTY))
			) {
			m_Service.cancelError();
		}
	}
}
