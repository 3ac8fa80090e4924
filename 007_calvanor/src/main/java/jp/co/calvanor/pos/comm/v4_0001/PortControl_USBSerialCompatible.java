package jp.co.calvanor.pos.comm.v4_0001;

import jp.co.calvanor.pos.comm.CommControlException;

/**
 *	Sub device class to support the serial/usb compatible driver.<br>
 */
public class PortControl_USBSerialCompatible extends PortControl {

	/** USB serial compatible mode applied at the next open		*/
	protected boolean	m_bUSBSerialCompatible = false;
	/** Last USB serial compatible mode that was set				*/
	protected boolean	m_bSaveUSBSerialCompatible = false;

	/**
	 * Sets the USB serial compatible mode.<br>
	 * @param bSet	USB serial compatible mode
	 */
	public void setUSBSerialMode(boolean bSet ){
		// The working flag is used and cleared by the next first-time open. The saved copy
		// survives that, so the getter still reports the last value set.
		m_bUSBSerialCompatible = bSet;
		// Save the setting
		m_bSaveUSBSerialCompatible = bSet;
		return;
	}

	/**
	 * Returns the USB serial compatible mode.<br>
	 * @return boolean	USB serial compatible mode
	 */
	public boolean getUSBSerialMode(){
		// "openPort" resets the working value, so the last value that was set is returned.
		return m_bSaveUSBSerialCompatible;
	}

	/** Endorsement font mode				*/
	protected boolean	m_bEndorseFontMode = false;

	/**
	 * Opens a communication port.<br>
	 * @throws CommControlException open error occured
	 */
	@Override
	public synchronized void openPort() throws CommControlException {

		checkPortIOInstance();

		// When a lock acquires other objects, and a switch varies it by external objects, it fails.
		if(m_objPortReserveObject != null){
			// A reserved port opens only through the reserving object. Every other caller gets
			// error 20.
			if(m_bOpenFromReserveObject == false){
				throw new CommControlException(CommControlConst.PORT_ERROR_ILLEGAL,
											   "This communication port is reserved by other object.");
			}
		}

		int iConnectedPortCounter = 0;

		// The port has already been opened.
		if(m_iOpenCounter >= 1){
			// A nested open only raises the counters. It does not open the port IO again or start
			// new threads.
			m_iOpenCounter++;
			synchronized(g_mapPortName){
				//Number of connections store
				if(g_mapPortName.containsKey(m_strConnectedPortName)){
					// The per-name count in g_mapPortName is shared by all controls that use the
					// same port name. A missing name counts as 0, so the first open stores 1.
					iConnectedPortCounter = ((Integer)g_mapPortName.get(m_strConnectedPortName)).intValue();
				}
				iConnectedPortCounter++;
				g_mapPortName.put(m_strConnectedPortName, new Integer(iConnectedPortCounter));
			}
			return ;
		}

		// Apply the serial/usb compatibility setting to the port IO
		try {
			// The flag is cleared in finally even if setting it throws or the IO is not a
			// compatible type. Compatible mode therefore applies to one open only and must be set
			// again before a later one.
			if(m_objBasePortIO instanceof BasePortUSBSerialCompatible) {
				((BasePortUSBSerialCompatible)m_objBasePortIO).setUSBSerialMode(m_bUSBSerialCompatible);
			}
		} finally {
			// Reset at all times
			m_bUSBSerialCompatible = false;
		}

		//The port is opened.
		m_objBasePortIO.portOpen();

		// Set the Async mode on Linux
		String strOS = System.getProperty("os.name");
		// If the port does not support async mode, the error is ignored and the open still
		// succeeds.
		if(strOS.equals("Linux")){
			try{
				setAsyncMode(true);
			} catch(CommControlException e) {
				// Error, if the port does not support the setting of async mode.
			}
		}

		// Each first-time open creates new threads and a new queue. Only the write thread is given
		// the queue.
		m_objWriteThread = new WriteProcessThread();
		m_objReadThread = new ReadProcessThread();
		m_objStatusThread = new StatusProcessThread();
		m_objDataQueue = new DataQueue();

		initializeThread(m_objWriteThread);
		m_objWriteThread.setDataQueue(m_objDataQueue);
		initializeThread(m_objReadThread);
		initializeThread(m_objStatusThread);

		m_objWriteThread.start();
		m_objReadThread.start();
		m_objStatusThread.start();

		// In sync mode the threads are started first and then suspended.
		if(m_bAsyncMode == false){
			m_objWriteThread.suspendThread();
			m_objReadThread.suspendThread();
			m_objStatusThread.suspendThread();
		}
		// The counter rises only after portOpen and the thread start-up succeeded. If portOpen
		// throws, the counter stays 0 and the compatible flag is already cleared.
		m_iOpenCounter++;

		// The port name is decided by the port IO.
		m_strConnectedPortName = m_objBasePortIO.getPortName();

		//Number of connections store
		synchronized(g_mapPortName){
			if(g_mapPortName.containsKey(m_strConnectedPortName)){
				iConnectedPortCounter = ((Integer)g_mapPortName.get(m_strConnectedPortName)).intValue();
			}
			iConnectedPortCounter++;
			g_mapPortName.put(m_strConnectedPortName, new Integer(iConnectedPortCounter));
		}

		return ;
	}

	/**
	 * It returns whether it is a font of endorsement unit.<br>
	 * @return boolean	The value that shows a font of true : endorsement unit / false : The usual font
	 */
	public boolean getEndorseFontMode() {
		return m_bEndorseFontMode;
	}

	/**
	 * It sets whether it is a font of endorsement unit.<br>
	 * @param bValue	The value that shows a font of true : endorsement unit / false : The usual font
	 */
	public void setEndorseFontMode(boolean bValue) {
		m_bEndorseFontMode = bValue;
		return ;
	}

}
