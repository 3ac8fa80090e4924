package jp.co.calvanor.pos.comm;

/**
 * <p>Class governs Sending process thread.</p>
 * <p>
 * This class takes data from Shared Queue and sends it. 
 * </p>
 * 
 *
 */
public class WriteProcessThread extends PortProcessThread {

	// ************************************************************************
	// Field
	// ************************************************************************

	/** Shared Queue*/
	protected DataQueue m_objDataQueue = null;

	/** Current sending ID*/
	protected int m_iCurrentID = 0;
	/** Sender Instance*/
	protected Object m_objCurrentSender = null;
	/** Transmission cancellation flag*/
	protected boolean m_bRemoveWriteData = false;

	/** Sending status*/
	protected boolean m_bWriting = false;

	/** Sending control*/
	protected int m_iCurrentFlow = 1;

	/** Sending thread completion flag */
	protected boolean m_bStopWriteTheread = false;

	/** Retry interval */
	protected int m_iTransmitRetryTime = 100;

	/**
	 * <p>                          Return sending status. </p>
	 *
	 * @return boolean	            running:true 
	 */
	public boolean getWriting() {

		return m_bWriting;
	}
	 /**
	 * <p>                          Set Shared Queue</p>
	 *
	 * @param objDataQueue          Shared Queue    
	 */
	public void setDataQueue(DataQueue objDataQueue) {

		m_objDataQueue = objDataQueue;
	}

	 /**
	 * <p>                          Clear Sending data of corresponding sender</p>
	 *
	 * @param objCurrentSender      Sender Instance    
	 */
	public void clearWriteData(Object objCurrentSender) {

		if (objCurrentSender == null) {
			// no process
			return;
		}

		// Only the item in progress is cancelled, matched by sender identity. Queued items of the
		// same sender are not touched.
		if (objCurrentSender != m_objCurrentSender) {
			// Send data of current sender don't exist.
			return;
		}

		// post clear work parameter.
		m_bRemoveWriteData = true;
	}

	 /**
	 * <p>                          Clear Sending data of corresponding ID</p>
	 *
	 * @param iWriteID             Sending ID (-1: all data of the sender)
	 * @param objCurrentSender     Sender Instance    
	 */
	public void clearWriteData(int iWriteID, Object objCurrentSender) {

		if (objCurrentSender == null) {
			// no process
			return;
		}

		// -1 cancels the sender's current item whatever its ID.
		if (iWriteID == -1) {
			clearWriteData(objCurrentSender);
			return;
		}

		if ((iWriteID != m_iCurrentID) || (objCurrentSender != m_objCurrentSender)) {
			// Send data of current sender don't exist.
			return;
		}

		// post clear work parameter.
		m_bRemoveWriteData = true;
	}

	// ************************************************************************
	// Thread Method
	// ************************************************************************

	 /**
	 * <p>             	 Stop Thread</p>
	 *	                                 
	 * <p>
	 * Stop by posting dummy data (null) in Shared Queue and waiting until
	 * the queue is empty and no sending is in progress.
	 * </p>
	 */
	@Override
	public void stopThread() {

		// The stop flag is set first so that an item that has already timed out stops retrying.
		// The null item wakes threadProcess, which returns on null. This local lock only gives a
		// timed 50 ms poll, and nothing notifies it.
		Object objLockObject = new Object();

		// set stop flag.
		m_bStopWriteTheread = true;

		// queue dummy data(null)
		m_objDataQueue.queueData(null);

		// wait for transmit stopping.
		while (!m_objDataQueue.isEmpty() || m_bWriting) {
			// wait sending process.
			try {
				synchronized (objLockObject) {
					objLockObject.wait(50);
				}
			} catch (InterruptedException e) {
				// Do nothing.
			}
		}

		// stop thread
		super.stopThread();
	}

	// ************************************************************************
	// override Method
	// ************************************************************************

	 /**
	 * <p>                      Gets parameter of Sending thread.                      
	 *                                 </p>
	 * <p>
	 * Gets waiting interval of process loop and waiting interval until Sending retry.
	 * </p>
	 */
	@Override
	protected void initializeThread() {

		m_iThreadInterval = m_objPortInitStruct.getWriteThreadInterval();
		m_iTransmitRetryTime = m_objPortInitStruct.getTransmitRetryTime();
	}

	 /**
	 * <p>                      Thread processing      </p>
	 *
	 */
	@Override
	protected void threadProcess() {

		WriteData objWriteData = null;
		byte[] abyWriteData = null;
		int iWriteLength = 0;
		int iWriteTimeout = 0;
		int iFlow = 0;
		int iWriteSuccessSize = 0;
		int iWriteAllSuccess = 0;
		long lOutputTimeout = 0;
		boolean bFiredTimeoutEvent = false;
		int iCurrentPowerStatus = 0;
		int iMaxOutPutSize = 0;

		// Get send data from Shared Queue.
		objWriteData = m_objDataQueue.getNextData();
		// Null means both "queue empty" and the stop marker queued by stopThread.
		if (objWriteData == null) {
			// When no data is queued, exit process.
			return;
		}

		// replace process to sending one.
		m_bWriting = true;
		// clear removing flag
		m_bRemoveWriteData = false;

		// acquire send data from WriteData instance
		abyWriteData = objWriteData.getData();
		iWriteLength = objWriteData.getLength();

		// acquire sending timeout from WriteData instance
		iWriteTimeout = objWriteData.getTimeout();
		// acquire sending flow from WriteData instance
		iFlow = objWriteData.getFlow();

		iMaxOutPutSize = objWriteData.getMaxOutputSize();

		// acquire transmission ID and Sender Instance from WriteData instance
		m_iCurrentID = objWriteData.getID();
		m_objCurrentSender = objWriteData.getSenderObject();


		// set timeout
		lOutputTimeout =
			System.currentTimeMillis() + iWriteTimeout;

		// Runs until every byte is written. It ends early on a cancel, on power error 4, or on a
		// timeout once stopping. A timeout alone only fires one event and keeps retrying.
		while (iWriteAllSuccess != iWriteLength) {

			if (bFiredTimeoutEvent && m_bStopWriteTheread) {
				// In case timeout is fired and stop write thread,
				// stop sending.
				break;
			}
			// check send data clear order
			if (m_bRemoveWriteData) {
				// When canceling, clear.
				break;
			}

			// check power status.
			// In case of bypass flow, skip status check.
			if (iFlow == 100) {
				// Bypass flow (100) skips the power query, and -1 marks the status unknown so
				// isOnline allows the write.
				iCurrentPowerStatus = -1;

			} else {

				try {
					// If the query throws, the previous pass's status stays, or 0 on the first
					// pass.
					iCurrentPowerStatus = m_objBasePortIO.checkPowerStatus();
				} catch (CommControlException e) {
					// When exception occurs, ignoring the power status.
					// do nothing
				}
				// The error event carries the bytes sent so far. writeEnd then fires no completion
				// because the count is short.
				if (iCurrentPowerStatus == 4) {
					// If state is error, stop write and fire error event.
					fireSendEvent(
						objWriteData,
						3,
						iWriteAllSuccess,
						iFlow);
					break;
				}
			}

			iFlow = checkFlowControl(iFlow, iCurrentPowerStatus);

			// sending
			iWriteSuccessSize = 0;
			// When there is no sending condition, skip sending process.
			if (isOnline(iFlow, iCurrentPowerStatus) ||
					iFlow == 100 ||
					iFlow == 0) {

				try {
					// Writes the rest from the current offset, passing iMaxOutPutSize along. For
					// example, 100 bytes with 40 already sent writes 60 starting at index 40.
					iWriteSuccessSize =
						m_objBasePortIO.portWrite(
							abyWriteData,
							iWriteAllSuccess,
							iWriteLength - iWriteAllSuccess,
							iMaxOutPutSize,
							-1);
				} catch (CommControlException e) {

					// Sending is canceled because exception occurs.
					// handle as unsent data. do nothing
				}
			}

			// Any progress restarts the timeout window and retries at once without sleeping.
			if (iWriteSuccessSize > 0) {
				// When sucessing send, update timeout.
				lOutputTimeout =
					System.currentTimeMillis() + iWriteTimeout;
				iWriteAllSuccess += iWriteSuccessSize;
				// There is possibility to send reamined data.
				// To confirm this, no wait.
				continue;
			}

			// timeout check

			// After a failed bypass write, continue without flow control.
			if (iFlow == 100) {
				// A bypass attempt that wrote nothing falls back to no flow control on later
				// passes.
				iFlow = 0;
			}

			// fire timeout event only one.
			if (bFiredTimeoutEvent == false) {
				// The timeout event fires at most once per item.
				if (lOutputTimeout < System.currentTimeMillis()) {
					// timeout
					fireSendEvent(
						objWriteData,
						2,
						iWriteAllSuccess,
						iFlow);
					bFiredTimeoutEvent = true;
				}
			}

			// wait for next sending
			try {
				sleep(m_iTransmitRetryTime);
			} catch (InterruptedException e) {
				// do nothing
			}
		}

		// end of transmission 
		writeEnd(objWriteData, iWriteAllSuccess, iFlow);
	}

	 /**
	 * <p>                      Handling of sending control                                                                            
	 *                                 		                      </p>
	 *
	 * @param iFlow              Sending control(constant value)
	 * @param iCurrentPowerStatus Power status
	 * @return Sending control to use
	 */
	protected int checkFlowControl(int iFlow, int iCurrentPowerStatus) {

		// If the support query fails, support stays 0.
		int iSupportFlowType = 0;
		try {
			iSupportFlowType =
				m_objBasePortIO.getFlowControl();
		} catch (CommControlException e) {
			// In case of acquire error, supported flow type = none
			// do nothing
		}

		//   - during bypass flow handling, Set user specified sending control immediately.
		if (iFlow == 100) {
			// Bypass is applied straight away. If the port rejects it, handling continues as flow
			// none.
			try {
				// after setting flow type, replace m_iCurretFlow.
				m_objBasePortIO.setFlowType(iFlow);
				m_iCurrentFlow = iFlow;
				return iFlow;
			} catch (CommControlException e) {
				// In case of no flow support, flow = none.
				iFlow = 0;
			}
		}

		// With status 0 or -1 the requested flow is kept. Otherwise flow drops to none whenever
		// the queue holds no-flow data.
		int iNewFlow = iFlow;

		//   - Only when a power status is known, the flow may be changed to none.
		if (iCurrentPowerStatus != 0 &&
			iCurrentPowerStatus != -1) {
			// If don't support flow control, set no flow control.
			// If there is no-flow data in Queue, set no flow control.
			if (iFlow == 0 && iSupportFlowType != 1) {
				// no support flow control
				iNewFlow = 0;
			} else {
				if (m_objDataQueue.checkNoFlowQueue()) {
					// contain no flow control data.
					iNewFlow = 0;
				}
			}
		}

		// In case of m_iCurrentFlow is updated, set sending control to Port.
		if (m_iCurrentFlow != iNewFlow) {
			// The port is touched only on a change. m_iCurrentFlow updates only after success, so
			// a failed change is tried again on the next pass.
			try {
				m_objBasePortIO.setFlowType(iNewFlow);
				m_iCurrentFlow = iNewFlow;
			} catch (CommControlException e) {
				// no process
				// do nothing
			}
		}
		return iNewFlow;
	}

	 /**
	 * <p>                      End of sending data          </p>
	 *
	 * @param objWriteData      Sending data <i>WriteData</i> instance
	 * @param iWriteAllSuccess  Sright sending data size
	 * @param iSendFlow         Sending control(constant value)
	 */
	protected void writeEnd(WriteData objWriteData, int iWriteAllSuccess, int iSendFlow) {

		// if write process is all  success, fire posted event(CompleteEvent).
		if (iWriteAllSuccess == objWriteData.getLength()) {
			// Completion fires only when every byte was sent. Cancelled items and power-error
			// items end without it.
			fireSendEvent(
				objWriteData,
				1,
				iWriteAllSuccess,
				iSendFlow);
		}
		// The current item is cleared before m_bWriting drops, so stopThread's wait ends only
		// after this reset.
		m_iCurrentID = 0;
		m_objCurrentSender = null;
		m_bWriting = false;
	}

	/**
	 * <p>                      Event posting
	 *                                            </p>
	 *
	 * @param objWriteData      Sending data <i>WriteData</i> instance
	 * @param iEventType        Event type(constant)
	 * @param iWriteAllSuccess  Sending data size 
	 * @param iSendFlow     	Sending control (constant)
	 */
	protected void fireSendEvent(
		WriteData objWriteData,
		int iEventType,
		int iWriteAllSuccess,
		int iSendFlow) {

		int iWriteID = 0;
		Object objSenderObject = null;

		iWriteID = objWriteData.getID();
		objSenderObject = objWriteData.getSenderObject();
		CommSendEvent objCommSendEvent =
			new CommSendEvent(
				iEventType,
				iSendFlow,
				iWriteID,
				iWriteAllSuccess,
				objSenderObject,
				m_objBasePortControl);
		fireEventsForCallback(2, objCommSendEvent);
	}

	/**
	 * <p>                      Confirmation of sending possibility</p>
	 *
	 * @param iFlow             Sending control
	 * @param iPowerStatus      Power status
	 */
	protected boolean isOnline(int iFlow, int iPowerStatus) {
		
		// Without status information sending is considered possible.
		// Otherwise the status bit matching the flow control decides.
		if (iPowerStatus == 0
			|| iPowerStatus == -1) {
			// Status 0 or -1 always allows sending and 4 never does. Otherwise flow 2 needs bit 1
			// clear and flow 1 needs bit 0 clear. Flows 0 and 100 fall to false here, and
			// threadProcess lets them through itself.
			return true;
		} else if (iPowerStatus == 4) {
			return false;
		} else if ((iFlow == 2)
			&& ((iPowerStatus & 2) == 0)) {
			return true;
		} else if ((iFlow == 1)
			&& ((iPowerStatus & 1) == 0)) {
			return true;
		} else {
			return false;
		}
	}
}
