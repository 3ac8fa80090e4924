package jp.co.calvanor.upos.core.v1_14_0001.pntr;
import jp.co.calvanor.upos.core.v1_14_0001.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.AsyncDataQueue;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.BasePrinterState;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.StateListener;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;
import jpos.services.POSPrinterService114;

/**
 * Base printer service shared by the printer models. Every property access casts m_objProperties
 * to PrinterCommonProperties, so subclasses must supply that type. The receipt station is index 0
 * and the journal station is index 2. Slip queries use the current slip selection.
 */
public abstract class CommonPrinterService extends CommonService implements BaseAccessToService,
                                                                            PrinterResponseListener,
                                                                            PrinterInitializeListener,
                                                                            StateListener,
                                                                            POSPrinterService114,
                                                                            BaseNotifyFirmProcess,
                                                                            BaseFirmEventListener
{
	/// Setting data management (input/output via dialogs)
	protected BasePrinterSetting m_objDeviceSetting = null;

	/// Application setting data management
	protected BasePrinterSetting m_objPrinterSetting = null;

	/// State object for flow confirmation
	protected BasePrinterState m_objConfirmState = null;

	/// Queue for asynchronous data buffering
	protected AsyncDataQueue m_objDataQueue = null;

	/// Printer initialization processing
	protected BasePrinterInitialization m_objPrinterInit = null;

	/// Object for notification of error event response
	protected Object m_objWaitErrorResponse = new Object();

	/// Error event response
	protected int m_iErrorResponse = -1;

	/// DirectIO output time (for XML input direct IO event)
	protected long m_lDirectIOOutputTime = 0;

	/// XML input DirectIO event erasure time
	protected long m_iXMLDirectIOEventTimeout = 5000;

	/// Most recently selected station
	protected int m_iLastSelectStation = -1;

	/// Judgment setting of completion flow for XML input
	protected int m_iXmlOutputCompleteType = 2;

	/**
	 * <p>Sets event information.</p>
	 * <p>For an error event, sets the location where the error occurred, 
	 * the error level, and the error string.</p>
	 * @param iStation   Location where the error occurred 
	 * @param iError     Error level 
	 * @param strErrorString  Error string
	 * 
	 */
	public void setErrorEventInformation(int iStation, int iError, String strErrorString)
	{
		// The lock object's hash is traced around each synchronized block, so lock entry and exit
		// can be followed in the trace log.
		TraceWriter.println("m_objProperties@" + Integer.toHexString(m_objProperties.hashCode()) + " - in",
		                    2);
		// State, station, level and error string are set under one lock, so a reader holding the
		// same monitor sees them together.
		synchronized (m_objProperties)
		{
			m_objProperties.setState(JposConst.JPOS_S_ERROR);
			((PrinterCommonProperties)m_objProperties).setErrorStation(iStation);
			((PrinterCommonProperties)m_objProperties).setErrorLevel(iError);
			((PrinterCommonProperties)m_objProperties).setErrorString(strErrorString);
		}
		TraceWriter.println("m_objProperties@" + Integer.toHexString(m_objProperties.hashCode()) + " - in",
		                    2);
	}

	/**
	 * Queues a JPOS event and updates the state for output complete and error events.
	 * @param event event object 
	 */
	public void fireJposEvent(JposEvent event)
	{
		// Check for event type
		int iEventType = 0;
		if (event instanceof OutputCompleteEvent)
		{
			iEventType = 4;
			if (m_objDataQueue != null)
			{
				TraceWriter.println("m_objDataQueue@" +
				                    Integer.toHexString(m_objDataQueue.hashCode()) + " - in",
				                    2);
				// Holds the queue's monitor so the emptiness check and the idle transition are not
				// split by another thread that also locks the queue.
				synchronized (m_objDataQueue)
				{
					// Firing OutputCompleteEvent
					if (m_objDataQueue.isEmpty() == true)
					{
						// Set asynchronous output to false
						setErrorEventProperties(JposConst.JPOS_S_IDLE,
						                        1, "");
						if (m_objConfirmState != null)
						{
							m_objConfirmState.setAsyncOutput(false);
						}
					}
				}
				TraceWriter.println("m_objDataQueue@" +
				                   Integer.toHexString(m_objDataQueue.hashCode()) + " - out",
				                   2);
			}
			else
			{
				// Set asynchronous output to false
				setErrorEventProperties(JposConst.JPOS_S_IDLE,
				                        1, "");
				if (m_objConfirmState != null)
				{
					m_objConfirmState.setAsyncOutput(false);
				}
			}
		}
		else if (event instanceof ErrorEvent)
		{
			TraceWriter.println("m_objWaitErrorResponse@" +
		                        Integer.toHexString(m_objWaitErrorResponse.hashCode()) + " - in",
			                    2);
			synchronized (m_objWaitErrorResponse)
			{
				// Processing with DeviceEnabled set to false is not performed
				// on ErrorEvent
				if (m_objProperties.getDeviceEnabled() == false)
				{
					m_iErrorResponse = JposConst.JPOS_ER_RETRY;
					TraceWriter.println("m_objProperties@" +
					                    Integer.toHexString(m_objProperties.hashCode()) + " - in",
					                    2);
					synchronized (m_objProperties)
					{
						m_objProperties.setState(JposConst.JPOS_S_IDLE);
					}
					TraceWriter.println("m_objProperties@" +
					                    Integer.toHexString(m_objProperties.hashCode()) + " - out",
					                    2);
					// Set asynchronous output to false
					if (m_objConfirmState != null)
					{
						m_objConfirmState.setAsyncOutput(false);
					}
					TraceWriter.println("m_objWaitErrorResponse@"
					  + Integer.toHexString(m_objWaitErrorResponse.hashCode()) + " - out", 2);
					return;
				}
				// When DeviceEnabled = true, the error event in ErrorEvent is 
				// passed to outside
				m_iErrorResponse = -1;
			}
			TraceWriter.println("m_objWaitErrorResponse@" +
			                    Integer.toHexString(m_objWaitErrorResponse.hashCode()) + " - out",
			                    2);
			iEventType = 2;
		}
		// Event type codes used here are 4 for output complete, 2 for error and 0 for anything
		// else. The state is updated above first, so the FlagWhenIdle check that follows sees the
		// idle state this event produced.
		queueEvent(iEventType, event);
		// FlagWhenIdle
		boolean bFlagWhenIdle = 
		             ((PrinterCommonProperties)m_objProperties).getFlagWhenIdle();
		fireFlagWhenIdleEvent(bFlagWhenIdle);
	}

	/**
	 * Waits for an error event response. 
	 * On a clear response the queued data is discarded; otherwise only the 
	 * error state of the queue is cleared. 
	 *
	 */
	public void waitErrorEventResponse()
	{
		TraceWriter.println("m_objWaitErrorResponse@" +
		                    Integer.toHexString(m_objWaitErrorResponse.hashCode()) + " - in",
		                    2);
		synchronized (m_objWaitErrorResponse)
		{
			// Loops rather than waiting once so that only a stored response ends the wait. -1
			// means no response yet, and an interrupt is swallowed, so this thread stays blocked
			// until fireErrorEvent stores a value and notifies.
			while (m_iErrorResponse == -1)
			{
				try
				{
					TraceWriter.println("m_objWaitErrorResponse_W@" +
					                    Integer.toHexString(m_objWaitErrorResponse.hashCode()) + " - out",
					                    2);
					// wait() releases the monitor, which lets fireErrorEvent enter its
					// synchronized block on the same object to store the response.
					m_objWaitErrorResponse.wait();
					TraceWriter.println("m_objWaitErrorResponse_W@" +
					                    Integer.toHexString(m_objWaitErrorResponse.hashCode()) + " - in",
					                    2);
				}
				catch (InterruptedException ex)
				{
					TraceWriter.println("m_objWaitErrorResponse_W1@" +
					                    Integer.toHexString(m_objWaitErrorResponse.hashCode()) + " - in",
					                    2);
					// Interrupt from other Thread is ignored
				}
			}
			// A clear response discards all queued data and returns the device to idle.
			// Asynchronous output ends, and a pending FlagWhenIdle event can fire.
			if (m_iErrorResponse == JposConst.JPOS_ER_CLEAR)
			{
				if (m_objDataQueue != null)
				{
					TraceWriter.println("m_objDataQueue@" +
					                   Integer.toHexString(m_objDataQueue.hashCode()) + " - in",
					                   2);
					m_objDataQueue.clearData();
					TraceWriter.println("m_objDataQueue@" +
					                    Integer.toHexString(m_objDataQueue.hashCode()) + " - out",
					                    2);
				}
				setErrorEventProperties(JposConst.JPOS_S_IDLE,
				                        1, "");
				if (m_objConfirmState != null)
				{
					m_objConfirmState.setAsyncOutput(false);
				}
				boolean bFlagWhenIdle = 
				((PrinterCommonProperties)m_objProperties).getFlagWhenIdle();
				fireFlagWhenIdleEvent(bFlagWhenIdle);
			}
			// Otherwise only clear the error state of the queue
			else
			{
				// For any other response, such as retry, the queued data is kept and only the
				// queue's error state is reset, so output can continue.
				if (m_objDataQueue != null)
				{
					TraceWriter.println("m_objDataQueue@" +
					                   Integer.toHexString(m_objDataQueue.hashCode()) + " - in",
					                   2);
					m_objDataQueue.clearError();
					TraceWriter.println("m_objDataQueue@" +
					                    Integer.toHexString(m_objDataQueue.hashCode()) + " - out",
					                    2);
				}
			}
		}
		TraceWriter.println("m_objWaitErrorResponse@" +
		                    Integer.toHexString(m_objWaitErrorResponse.hashCode()) + " - out",
		                    2);
	}

	/**
	 * Updates printer settings used in this class. <br>
	 * Without application settings, the font index is derived from the 
	 * station's LineChars; otherwise it is taken from the given settings. <br>
	 * 
	 * @param iStationIndex    Selected station
	 * @param printerSetting   Application settings
	 * 
	 **/
	public void updateDeviceSetting(int iStationIndex,
	                                BasePrinterSetting printerSetting)
	{
		// Update Setting
		m_objDeviceSetting.updateStationProperty(printerSetting, iStationIndex);
		// Back up the previous station
		m_iLastSelectStation = iStationIndex;
		// Update the reference target of the application Setting object via 
		// SetModeCommand
		if (printerSetting == null)
		{
			// Without application settings, the application setting object is reset before the
			// station and font index are derived from LineChars.
			m_objPrinterSetting.updateProperties(null);
		}
		// Store type of current operation
		m_objPrinterSetting.setStation(iStationIndex);
		// Update font index
		if (printerSetting == null)
		{
			// If line count is specified, update font index
			try
			{
				// Get LineChars
				int iLineChars = ((PrinterCommonProperties)m_objProperties).getStnLineChars(iStationIndex);
				String strLineChars = getLineCharsList(iStationIndex);
				// Search LineChars
				String[] astrLineChars = strLineChars.split(",");
				int iFontIndex = 0;
				// Verify value of LineChars
				if (iLineChars <= 0 || iLineChars > Integer.parseInt(astrLineChars[astrLineChars.length-1]))
				{
					// LineChars is not between 0 and the maximum value
					JposException e = new JposException(
					JposConst.JPOS_E_ILLEGAL, 1004,
					"Parameter is illegal.");
					// Raise exception
					throw e;
				}
				// Picks the first supported width at or above the requested one and rounds
				// LineChars up to it. Example: list "42,56" with LineChars 50 gives font index 1
				// and LineChars 56. LineChars 42 gives index 0 and stays 42.
				for (iFontIndex = 0; iFontIndex < astrLineChars.length; iFontIndex++)
				{
					if (iLineChars <= Integer.parseInt(astrLineChars[iFontIndex].trim()))
					{
						iLineChars = Integer.parseInt(astrLineChars[iFontIndex].trim());
						break;
					}
				}
				// Update font index
				m_objPrinterSetting.getStationSettingObject(iStationIndex).setFontIndex(iFontIndex);
				// Update LineChars
				((PrinterCommonProperties)m_objProperties).setStnLineChars(iLineChars, iStationIndex);
				// Recomputes the character font information after LineChars changes, so it matches
				// the new width.
				setCharcterFontInfo(iStationIndex);
			}
			catch (JposException e)
			{
			}
		}
		// Update font index via SetModeCommand
		else
		{
			// -1 means "take the station from the given settings". Station 1 is then replaced by
			// the current slip selection, so the font index is stored for the selected slip
			// station.
			if (iStationIndex == -1)
			{
				iStationIndex = printerSetting.getStation();
			}
			if (iStationIndex == 1)
			{
				iStationIndex = m_objPrinterSetting.getSlipSelection();
			}
			// The font index is copied only when the given settings name a station. With station
			// -1 there, nothing is stored.
			if (printerSetting.getStation() != -1)
			{
				m_objPrinterSetting.getStationSettingObject(
				                           iStationIndex).setFontIndex(
				                 printerSetting.getFontIndex());
			}
		}
	}

	/**
	 * Fires error event and stores the response from the upper layer.
	 * @param e Error event
	 * 
	 */
	public void fireErrorEvent(ErrorEvent e)
	{
		// Fire event
		invokeErrorEvent(e);
		// Response from upper layer
		TraceWriter.println("m_objWaitErrorResponse@" +
	                        Integer.toHexString(m_objWaitErrorResponse.hashCode()) + " - in",
		                    2);
		// Stores the response after invokeErrorEvent returns, because the application may change
		// it during delivery. notify wakes the one thread blocked in waitErrorEventResponse.
		synchronized (m_objWaitErrorResponse)
		{
			m_iErrorResponse = e.getErrorResponse();
			m_objWaitErrorResponse.notify();
		}
		TraceWriter.println("m_objWaitErrorResponse@" +
		                    Integer.toHexString(m_objWaitErrorResponse.hashCode()) + " - out",
		                    2);
	}

	/**
	 * Fires status update event.
	 * @param e  Status update event
	 * 
	 */
	public void fireStatusUpdateEvent(StatusUpdateEvent e)
	{
		// Resetting FlagWhenIdle on an idle report means the idle event fires once per request.
		if (e.getStatus() == POSPrinterConst.PTR_SUE_IDLE)
		{
			// Idle has been reported, so the FlagWhenIdle property is reset
			((PrinterCommonProperties)m_objProperties).setFlagWhenIdle(false);
		}
		super.fireStatusUpdateEvent(e);
	}

	/**
	 * Fires FlagWhenIdle event.
	 * StatusUpdateEvent is fired for FlagWhenIdle property.
	 * @param bFlagWhenIdle  Status to be used as the FlagWhenIdle property.
	 *
	 */
	protected void fireFlagWhenIdleEvent(boolean bFlagWhenIdle)
	{
		// The idle status event is queued only when the application asked for it, the state is
		// idle and the device is enabled. It uses type code 3.
		if (bFlagWhenIdle == true && getState() == JposConst.JPOS_S_IDLE
		 && m_objProperties.getDeviceEnabled())
		{
			// Firing event...
			StatusUpdateEvent objEvent = new StatusUpdateEvent(
			                                          getEventSource(),
			                                          POSPrinterConst.PTR_SUE_IDLE);	
			queueEvent(3, objEvent);
		}
	}
	
	/**
	 * Executes response event output from printer. <br>
	 * A DirectIO event is queued for the received byte.
	 * @param byData Response to be received.
	 * 
	 */
	protected void fireResponseEvent(byte byData)
	{
		// Fire event during normal operation other than during initialization 
		// processing
		int iInitStatus = m_objPrinterInit.getInitializeStatus();
		// While either initialization status bit is set, received responses belong to
		// initialization and never produce events.
		if ((iInitStatus & 0x10000) != 0
		 || (iInitStatus & 0x20000) != 0)
		{
			return;
		}
		// Elapsed time judgment
		if ((m_lDirectIOOutputTime + m_iXMLDirectIOEventTimeout) < 
		    System.currentTimeMillis())
		{
			return;
		}
		// No DirectIO event for this slip selection
		if (m_objConfirmState.getPrinterPropStruct().getSlipSelect()
		 == 1120)
		{
			return;
		}
		// Check monitor settings
		boolean bEventFlag = false;
		// Events are produced if the other-function bit is set. Otherwise they are produced only
		// when m_iXmlOutputCompleteType is not 2, which is its initial value.
		if ((m_objPrinterInit.getOtherFunction() 
		   & 0x80000) != 0)
		{
			bEventFlag = true;
		}
		else
		{
			if (m_iXmlOutputCompleteType != 2)
			{
				bEventFlag = true;
			}
		}
		if (bEventFlag == true)
		{
			// Each received byte becomes a DirectIOEvent with event number 0, data 0 and the byte
			// as its object, queued with type code 5.
			DirectIOEvent objEvent = new DirectIOEvent(getEventSource(),
			                                           0,
			                                           0,
			                                           new Byte(byData));	
			queueEvent(5, objEvent);
		}
	}

	/**
	 * Executes response event output from printer. 
	 * @param abyData Responses to be received
	 * 
	 */
	protected void fireResponseEvent(byte[] abyData)
	{
		// Fire event during normal operation other than during initialization 
		// processing
		int iInitStatus = m_objPrinterInit.getInitializeStatus();
		// Same filtering as the single-byte overload: initialization status, elapsed time, slip
		// selection and monitor setting.
		if ((iInitStatus & 0x10000) != 0
		 || (iInitStatus & 0x20000) != 0)
		{
			return;
		}
		// Elapsed time judgment
		if ((m_lDirectIOOutputTime + m_iXMLDirectIOEventTimeout) < 
		    System.currentTimeMillis())
		{
			return;
		}
		// No DirectIO event for this slip selection
		if (m_objConfirmState.getPrinterPropStruct().getSlipSelect()
		 == 1120)
		{
			return;
		}
		// Check monitor settings
		boolean bEventFlag = false;
		if ((m_objPrinterInit.getOtherFunction() 
		   & 0x80000) != 0)
		{
			bEventFlag = true;
		}
		else
		{
			if (m_iXmlOutputCompleteType != 2)
			{
				bEventFlag = true;
			}
		}
		if (bEventFlag == true)
		{
			// One event is queued per byte, in order. An empty array queues nothing, and a null
			// array throws NullPointerException here.
			for (int i = 0; i < abyData.length; i++)
			{
				DirectIOEvent objEvent = new DirectIOEvent(getEventSource(),
				                                           0,
				                                           0,
				                                           new Byte(abyData[i]));	
				queueEvent(5, objEvent);
			}
		}
	}

	/** 
	 * <p>Updates the event and error properties. </p>
	 * @param iState Updated State property value 
	 * @param iErrorLevel Updated ErrorLevel property value 
	 * @param strErrorString Updated ErrorString value 
	 * 
	 */
	protected void setErrorEventProperties(int iState, int iErrorLevel,
	                                       String strErrorString)
	{
		TraceWriter.println("m_objProperties@" + Integer.toHexString(m_objProperties.hashCode()) + " - in",
		                    2);
		{
			// The three properties are updated together under the properties monitor. A reader
			// holding that monitor never sees a new state with an old error level or string.
			synchronized (m_objProperties)
			{
				PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
				objProperties.setState(iState);
				objProperties.setErrorLevel(iErrorLevel);
				objProperties.setErrorString(strErrorString);
			}
		}
		TraceWriter.println("m_objProperties@" + Integer.toHexString(m_objProperties.hashCode()) + " - out",
		                    2);
	}

	/** 
	 *  Gets the supported character sets. 
	 */
	public int getCapCharacterSet() throws JposException
	{
		// Every capability getter calls checkOpen first, so each throws before any value is read
		// when the service is not open.
		checkOpen();
		return ((PrinterCommonProperties)m_objProperties).getCapCharacterSet();
	}

	/** 
	 *  Gets whether to support concurrent printing on receipt station and journal station. 
	 */
	public boolean getCapConcurrentJrnRec() throws JposException
	{
		checkOpen();
		return ((PrinterCommonProperties)m_objProperties).getCapConcurrentJrnRec();
	}

	/** 
	 *  Gets whether to support concurrent printing on journal station and slip station. 
	 */
	public boolean getCapConcurrentJrnSlp() throws JposException
	{
		checkOpen();
		return ((PrinterCommonProperties)m_objProperties).getCapConcurrentJrnSlp();
	}

	/** 
	 *  Gets whether to support concurrent printing on receipt station and slip station. 
	 */
	public boolean getCapConcurrentRecSlp() throws JposException
	{
		checkOpen();
		return ((PrinterCommonProperties)m_objProperties).getCapConcurrentRecSlp();
	}

	/** 
	 *  Gets whether to support the presence/absence of the printer cover sensor. 
	 */
	public boolean getCapCoverSensor() throws JposException
	{
		checkOpen();
		return ((PrinterCommonProperties)m_objProperties).getCapCoverSensor();
	}

	/** 
	 *  Gets whether to support 2-color printing in the journal station. 
	 */
	public boolean getCapJrn2Color() throws JposException
	{
		checkOpen();
		// Journal capabilities are looked up at station index 2.
		return getCap2Color(2);
	}

	/** 
	 *  Gets whether to support printing of bold type in the journal station. 
	 */
	public boolean getCapJrnBold() throws JposException
	{
		checkOpen();
		return getCapBold(2);
	}

	/** 
	 *  Gets whether to support the presence sensor of the cartridge 
	 *  ink ribbon of the journal station. 
	 */
	public int getCapJrnCartridgeSensor() throws JposException
	{
		checkOpen();
		return getCapCartridgeSensor(2);
	}

	/** 
	 *  Gets printing of color in the journal station. 
	 */
	public int getCapJrnColor() throws JposException
	{
		checkOpen();
		return getCapColor(2);
	}

	/** 
	 *  Gets whether to support the printing with double-height in the journal station. 
	 */
	public boolean getCapJrnDhigh() throws JposException
	{
		checkOpen();
		return getCapDhigh(2);
	}

	/** 
	 *  Gets the support of the printing with double-width in the journal station. 
	 */
	public boolean getCapJrnDwide() throws JposException
	{
		checkOpen();
		return getCapDwide(2);
	}

	/** 
	 *  Gets whether to support double width/height printing in the journal station. 
	 */
	public boolean getCapJrnDwideDhigh() throws JposException
	{
		checkOpen();
		return getCapDwideDhigh(2);
	}

	/** 
	 *  Gets paper empty sensor of the journal station. 
	 */
	public boolean getCapJrnEmptySensor() throws JposException
	{
		checkOpen();
		return getCapEmptySensor(2);
	}

	/** 
	 *  Gets the support of the printing of italic type in the journal station. 
	 */
	public boolean getCapJrnItalic() throws JposException
	{
		checkOpen();
		return getCapItalic(2);
	}

	/** 
	 *  Gets whether to support the paper near end sensor in the journal station. 
	 */
	public boolean getCapJrnNearEndSensor() throws JposException
	{
		checkOpen();
		return getCapNearEndSensor(2);
	}

	/** 
	 *  Gets the presence of the journal station. 
	 */
	public boolean getCapJrnPresent() throws JposException
	{
		checkOpen();
		return getCapPresent(2);
	}

	/** 
	 *  Gets whether to support the printing with underline in the journal station. 
	 */
	public boolean getCapJrnUnderline() throws JposException
	{
		checkOpen();
		return getCapUnderline(2);
	}

	/** 
	 *  Gets the support for MapCharacterSet. 
	 */
	public boolean getCapMapCharacterSet() throws JposException
	{
		checkOpen();
		return ((PrinterCommonProperties)m_objProperties).getCapMapCharacterSet();
	}

	/** 
	 *  Gets whether to support 2-color printing. 
	 */
	public boolean getCapRec2Color() throws JposException
	{
		checkOpen();
		// Receipt capabilities are looked up at station index 0.
		return getCap2Color(0);
	}

	/** 
	 *  Gets whether to support printing of bar codes. 
	 */
	public boolean getCapRecBarCode() throws JposException
	{
		checkOpen();
		return getCapBarCode(0);
	}

	/** 
	 *  Gets whether to support printing of bitmaps. 
	 */
	public boolean getCapRecBitmap() throws JposException
	{
		checkOpen();
		return getCapBitmap(0);
	}

	/** 
	 *  Gets printing of bold type. 
	 */
	public boolean getCapRecBold() throws JposException
	{
		checkOpen();
		return getCapBold(0);
	}

	/** 
	 *  Gets whether to support presence sensor of the
	 *  cartridge ink ribbon. 
	 */
	public int getCapRecCartridgeSensor() throws JposException
	{
		checkOpen();
		return getCapCartridgeSensor(0);
	}

	/** 
	 *  Gets whether to support printing of color. 
	 */
	public int getCapRecColor() throws JposException
	{
		checkOpen();
		return getCapColor(0);
	}

	/** 
	 *  Gets whether to support printing with double-height. 
	 */
	public boolean getCapRecDhigh() throws JposException
	{
		checkOpen();
		return getCapDhigh(0);
	}

	/** 
	 *  Gets whether to support printing with double-width. 
	 */
	public boolean getCapRecDwide() throws JposException
	{
		checkOpen();
		return getCapDwide(0);
	}

	/** 
	 *  Gets whether to support printing with double width/height. 
	 */
	public boolean getCapRecDwideDhigh() throws JposException
	{
		checkOpen();
		return getCapDwideDhigh(0);
	}

	/** 
	 *  Gets whether to support the paper empty sensor of the receipt station. 
	 */
	public boolean getCapRecEmptySensor() throws JposException
	{
		checkOpen();
		return getCapEmptySensor(0);
	}

	/** 
	 *  Gets whether to support the printing of italic type. 
	 */
	public boolean getCapRecItalic() throws JposException
	{
		checkOpen();
		return getCapItalic(0);
	}

	/** 
	 *  Gets support for vertical printing of character lines. 
	 */
	public boolean getCapRecLeft90() throws JposException
	{
		checkOpen();
		return getCapLeft90(0);
	}

	/** 
	 *  Gets Mark Feeding functionality. 
	 */
	public int getCapRecMarkFeed() throws JposException
	{
		checkOpen();
		return ((PrinterCommonProperties)m_objProperties).getCapRecMarkFeed();
	}

	/** 
	 *  Gets support of the paper near end sensor of the receipt station. 
	 */
	public boolean getCapRecNearEndSensor() throws JposException
	{
		checkOpen();
		return getCapNearEndSensor(0);
	}

	/** 
	 *  Gets whether to support paper cutting. 
	 */
	public boolean getCapRecPapercut() throws JposException
	{
		checkOpen();
		return ((PrinterCommonProperties)m_objProperties).getCapRecPapercut();
	}

	/** 
	 *  Gets the presence/absence of the receipt station. 
	 */
	public boolean getCapRecPresent() throws JposException
	{
		checkOpen();
		return getCapPresent(0);
	}

	/** 
	 *  Gets the support of the vertical printing of character line. 
	 */
	public boolean getCapRecRight90() throws JposException
	{
		checkOpen();
		return getCapRight90(0);
	}

	/** 
	 *  Gets support of inverted printing of character line. 
	 */
	public boolean getCapRecRotate180() throws JposException
	{
		checkOpen();
		return getCapRotate180(0);
	}

	/** 
	 *  Gets whether to support stamping. 
	 */
	public boolean getCapRecStamp() throws JposException
	{
		checkOpen();
		return ((PrinterCommonProperties)m_objProperties).getCapRecStamp();
	}

	/** 
	 *  Gets printing with underlines. 
	 */
	public boolean getCapRecUnderline() throws JposException
	{
		checkOpen();
		return getCapUnderline(0);
	}

	/** 
	 *  Gets whether to support 2-color printing of the slip station. 
	 */
	public boolean getCapSlp2Color() throws JposException
	{
		checkOpen();
		// Slip capabilities follow the current slip selection rather than a fixed slip index, so
		// they change when the selection changes.
		int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		return getCap2Color(iSlipSelection);
	}

	/** 
	 *  Gets whether to support printing of bar codes in the slip station. 
	 */
	public boolean getCapSlpBarCode() throws JposException
	{
		checkOpen();
		int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		return getCapBarCode(iSlipSelection);
	}

	/** 
	 *  Gets whether to support printing of bitmaps at the slip station. 
	 */
	public boolean getCapSlpBitmap() throws JposException
	{
		checkOpen();
		int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		return getCapBitmap(iSlipSelection);
	}

	/** 
	 *  Gets printing of bold type at the slip station. 
	 */
	public boolean getCapSlpBold() throws JposException
	{
		checkOpen();
		int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		return getCapBold(iSlipSelection);
	}

	/** 
	 *  Gets the support of both side printing in the slip station. 
	 */
	public boolean getCapSlpBothSidesPrint() throws JposException
	{
		checkOpen();
		return ((PrinterCommonProperties)m_objProperties).getCapSlpBothSidesPrint();
	}

	/** 
	 *  Gets whether to support the presence sensor of the cartridge
	 *  ink ribbon of the slip station. 
	 */
	public int getCapSlpCartridgeSensor() throws JposException
	{
		checkOpen();
		int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		return getCapCartridgeSensor(iSlipSelection);
	}

	/** 
	 *  Gets whether to support the printing of color at the slip station. 
	 */
	public int getCapSlpColor() throws JposException
	{
		checkOpen();
		int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		return getCapColor(iSlipSelection);
	}

	/** 
	 *  Gets whether to support the printing with double-height at the slip station. 
	 */
	public boolean getCapSlpDhigh() throws JposException
	{
		checkOpen();
		int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		return getCapDhigh(iSlipSelection);
	}

	/** 
	 *  Gets whether to support the printing with double-width at the slip station. 
	 */
	public boolean getCapSlpDwide() throws JposException
	{
		checkOpen();
		int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		return getCapDwide(iSlipSelection);
	}

	/** 
	 *  Gets whether to support the printing with double-width/height at the slip station. 
	 */
	public boolean getCapSlpDwideDhigh() throws JposException
	{
		checkOpen();
		int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		return getCapDwideDhigh(iSlipSelection);
	}

	/** 
	 *  Gets whether to support the paper empty sensor of the slip station. 
	 */
	public boolean getCapSlpEmptySensor() throws JposException
	{
		checkOpen();
		int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		return getCapEmptySensor(iSlipSelection);
	}

	/** 
	 *  Gets the support of full slip printing; always false for slip selection 3. 
	 */
	public boolean getCapSlpFullslip() throws JposException
	{
		checkOpen();
		boolean bFullslip = ((PrinterCommonProperties)m_objProperties).getCapSlpFullslip();
		// With slip selection 3, full slip printing is reported as unsupported regardless of the
		// stored capability.
		if (3 == ((PrinterCommonProperties)m_objProperties).getSlipSelection())
		{
			bFullslip = false;
		}
		return bFullslip;
	}

	/** 
	 *  Gets whether to support the printing of italic type at the slip station. 
	 */
	public boolean getCapSlpItalic() throws JposException
	{
		checkOpen();
		int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		return getCapItalic(iSlipSelection);
	}

	/** 
	 *  Gets whether to support the vertical printing of character lines at the slip station. 
	 */
	public boolean getCapSlpLeft90() throws JposException
	{
		checkOpen();
		int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		return getCapLeft90(iSlipSelection);
	}

	/** 
	 *  Gets the paper near end sensor of the slip station. 
	 */
	public boolean getCapSlpNearEndSensor() throws JposException
	{
		checkOpen();
		int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		return getCapNearEndSensor(iSlipSelection);
	}

	/** 
	 *  Gets the presence of the slip station. 
	 */
	public boolean getCapSlpPresent() throws JposException
	{
		checkOpen();
		// Presence is always queried at fixed station index 1, unlike the other slip capabilities,
		// which use the slip selection.
		return getCapPresent(1);
	}

	/** 
	 *  Gets the support of vertical printing of character line. 
	 */
	public boolean getCapSlpRight90() throws JposException
	{
		checkOpen();
		int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		return getCapRight90(iSlipSelection);
	}

	/** 
	 *  Gets whether to support inverted printing of character line. 
	 */
	public boolean getCapSlpRotate180() throws JposException
	{
		checkOpen();
		int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		return getCapRotate180(iSlipSelection);
	}

	/** 
	 *  Gets whether to support printing with underline. 
	 */
	public boolean getCapSlpUnderline() throws JposException
	{
		checkOpen();
		int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		return getCapUnderline(iSlipSelection);
	}
}
