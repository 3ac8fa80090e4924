package jp.co.calvanor.upos.core.v1_14_0001.check.scan;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.EpsonCommonThread;

/**
 * Control class of image reading thread
 *
 */
public class ScanProcessThread extends EpsonCommonThread {
	
	/* ##########################################################################################
	 * ########## protected variables 
	 * ##########################################################################################
	 */

	/** Scan data receiving process each file system */
	protected BaseScanProcess		m_objProcess        = null;

	/** Scan status flag */
	protected volatile boolean      m_bScanning         = false;
	/** Timeout of receiving packet data */
	protected int                   m_iPacketTimeout    = 5000;
	/** Timeout of receiving first packet data */
	protected int                   m_iFirstTimeout     = 80000;
	/** Timeout value used for receiving data */
	protected int                   m_iReadTimeout      = 80000;

	/** Synchronous object for waiting data */
	protected Object                m_objWaitData       = null;
	/** Received packet data */
	protected byte[]                m_abyReceivedData   = null;
	/** Data receiving flag */
	protected volatile boolean      m_bReceived         = false;
	/** Cancellation flag */
	protected volatile boolean      m_bCanceled         = false;
	/** Receiving error packet flag */
	protected volatile boolean      m_bError            = false;
	/** Error flag of the packet taken by the worker */
	private volatile boolean        m_bPacketError      = false;

	/** Thread started flag */
	protected boolean               m_bStartThread      = false;
	
	/* ##########################################################################################
	 * ########## public methods 
	 * ##########################################################################################
	 */

    /**
     * Initialize thread
	 * @param objProcess Scan data receiving process
     */
    public void initializeThread(BaseScanProcess objProcess) {
		m_objProcess = objProcess;
		m_objWaitData = new Object();
    }

	/**
	 * Start thread
	 */
	public void startThread() {
		// The new thread is held until startScan resumes it. threadProcess does nothing unless
		// m_bStartThread is set.
		start();	//New Thread
		suspendThread();
		m_bStartThread = true;
	}

	/**
	 * Set timeouts of receiving data
	 * @param iFirst Timeout of receiving first packet data
	 * @param iPacket Timeout of receiving packet data
	 */
	public void setTimeout(int iFirst, int iPacket){
		m_iFirstTimeout = iFirst;
		m_iPacketTimeout = iPacket;
	}

	/**
	 * Stop thread
	 */
	public void stopThread() {
		// Cancel first, while m_objWaitData is still set, so a waiting receive wakes up.
		// Synchronizing on the field after it is nulled would throw.
		cancelScan();
		super.stopThread();
		m_objWaitData  = null;
		m_objProcess = null;
	}

	/**
	 * Set received packet
	 * @param abyData Received packet data
	 * @param bError Receiving error packet flag
	 */
	public void setPacketData(byte[] abyData, boolean bError) {

		// Packets that arrive outside a scan are dropped. A packet the worker has not yet taken is
		// replaced by the newer one.
		if (!m_bScanning) {
			return;
		}
		//initialize waiting data if data was already set
		synchronized (m_objWaitData) {
			m_abyReceivedData = abyData;
			m_bError = bError;
			m_bReceived = true;

			m_objWaitData.notify();
		}
	}

	/**
	 * Start image reading
	 * @param objSetting Set structure
	 */
	public void startScan(ScanSettingStruct objSetting) throws ScanException {

		if (m_bScanning) {
			return;
		}

		// Flags are reset before the worker resumes, so it sees no cancel, error or packet from
		// the previous scan. The first wait uses the first-packet timeout, and later waits switch
		// to the packet timeout.
		m_bScanning    = true;
		m_bCanceled    = false;
		m_bError       = false;
		m_bReceived    = false;
		m_iReadTimeout = m_iFirstTimeout;
		resumeThread();

		try {
			m_objProcess.startScanProcess(objSetting);
		}
		catch (ScanException ciex){
			// Stops the worker, which was already resumed, before rethrowing.
			cancelScan();
			throw ciex;
		}
	}

	/**
	 * Stop image reading
	 */
	public void cancelScan() {
		synchronized (m_objWaitData) {
			m_bCanceled = true;
			m_objWaitData.notify();
		}
	}

	/**
	 * Acquire scanning state
	 * @return true : Image data reading now in progress
	 */
	public synchronized boolean isScanning() {
		return m_bScanning;
	}

	/**
	 * Wait for receiving packet data and acquire data
	 * @return Received packet data
	 */
	protected byte[] waitAndGetPacketData() {
		byte[] abyData = null;
		// The deadline is fixed once, so spurious wakeups and interrupts only shorten the
		// remaining wait. Less than 50 ms left counts as a timeout.
		long lEndTime = System.currentTimeMillis() + m_iReadTimeout;
		long lWaitTime = m_iReadTimeout;

		synchronized (m_objWaitData) {
			while(!m_bReceived && !m_bCanceled) {

				lWaitTime = lEndTime - System.currentTimeMillis();
				if(lWaitTime < 50){
					break;
				}
				try {
					m_objWaitData.wait(lWaitTime);
				}
				catch (InterruptedException eIgnore) {}
			}
			// Returns null on timeout or cancel, even if a packet had arrived.
			if (m_bReceived && !m_bCanceled) {
				abyData = m_abyReceivedData;
				m_bReceived = false;
			}
			m_bPacketError = m_bError;
			m_bError = false;
		}

		return abyData;
	}

	/* ##########################################################################################
	 * ##########  New thread
	 * ##########################################################################################
	 */

	/** 新規スレッドで最初に呼ばれるメソッド. */
	protected void threadProcess() {
		byte[] abyData = null;
		int iResult = 0;

		if(!m_bStartThread){
			return;
		}

		while(m_bScanning) {

			//Wait for arrival of data notification
			abyData = waitAndGetPacketData();
			if (!m_bScanning) {
				break;
			}
			// Null without the error flag means timeout or cancel. Only a timeout is reported,
			// because a cancel has already set m_bCanceled.
			if (abyData == null && !m_bPacketError) {
				// Cancel and exit if timed out
				if (!m_bCanceled) {
					m_bCanceled = true;
					m_objProcess.notifyReceiveTimeout();
				}
				m_objProcess.cancelScanProcess();
				break;
			}
			//Process receiving data
			if (m_bPacketError) {
				m_bPacketError = false;
				iResult = m_objProcess.receiveErrorPacket();
			}
			else {
				iResult = m_objProcess.receiveDataPacket(abyData);
			}

			// 2 cancels the scan, 0 ends it normally, and any other value waits for the next
			// packet.
			if (iResult == 2) {
				//Cancel reading image data
				m_bCanceled = true;
				m_objProcess.cancelScanProcess();
				break;
			}
			else if(iResult == 0) {
				//End because image reading ended normally
				break;
			}
			//Start 2nd receiving sequence.
			m_iReadTimeout = m_iPacketTimeout;
		}
		//When canceled using Pullout Switch, wait for status of ExpectCheck and returning CheckPositionFail,
		//then continue the process.
		//If not using Pullout Switch, or timed out during printing,
		//end EndScanProcess after sensor gets back to the state before printing.
		while(!m_bStop) {
			// Retried every 50 ms until endScanProcess succeeds or the thread is told to stop.
			try {
				m_objProcess.endScanProcess();
				break;
			}
			catch(ScanException eIgonore) {
				//Wait for returning to start state
				try {
					Thread.sleep(50);
				}
				catch(InterruptedException ciex){
				}
			}
		}

		// Notify cancellation
		if (m_bCanceled) {
			m_objProcess.notifyCanceled();
		}

		// Cleared last, so isScanning stays true until the cancel has been notified.
		m_bScanning = false;
		m_bSuspend  = true;
	}
}
