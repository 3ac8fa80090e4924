package jp.co.calvanor.upos.core.v1_14_0001m.pntr;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.v4_0001.PortInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.BaseGetConfirmState;
import jp.co.calvanor.upos.core.v1_14_0001m.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.init.PrinterInitializeEvent;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.AsyncDataQueue;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.AsyncThread;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.BaseOutputToPrinter;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.PrinterResponseEvent;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.BasePrinterState;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateInkStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStatePropStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateEvent;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateListener;
import jp.co.calvanor.upos.core.v1_14_0001m.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposException;
import jpos.events.StatusUpdateEvent;
import jpos.services.POSPrinterService114;

/**
 * Printer service base: queues or sends output, maps printer state into properties and events, and
 * clears error conditions on responses.
 */
public abstract class CommonPrinterService
		extends
			CommonService
		implements
			BaseAccessToService,
			PrinterResponseListener,
			PrinterInitializeListener,
			StateListener,
			POSPrinterService114,
			BaseNotifyFirmProcess,
			BaseFirmEventListener,
			BaseGetConfirmState
{

	//==========================================================================
	// Class variables
	//==========================================================================

	/**
	 * Port open information
	 */
	protected PortInitStruct m_objPortInitStruct = null;

	/**
	 * Port control
	 */
	protected BasePortControl m_objPort = null;

	/**
	 * Printer setting
	 */
	protected BasePrinterSetting m_objDeviceSetting = null;

	/**
	 * Printer setting
	 */
	protected BasePrinterSetting m_objPrinterSetting = null;

	/**
	 * Printer conformation status
	 */
	protected BasePrinterState m_objConfirmState = null;

	/**
	 * Command generation class
	 */
	protected BaseCommandSetter m_aobjCommandSetter[] = {null, null, null};

	/**
	 * Output source
	 */
	protected BaseOutputToPrinter m_objOutputToPrinter = null;

	/**
	 * Output data queue
	 */
	protected AsyncDataQueue m_objDataQueue = null;

	/**
	 * Asynchronous thread class
	 */
	protected AsyncThread m_objAsyncThread = null;

	/**
	 * Printer initialization
	 */
	protected BasePrinterInitialization m_objPrinterInit = null;

	/**
	 * Response data
	 */
	protected byte m_abyResponseData[] = null;

	/**
	 * Slip selection record
	 */
	protected int m_iCurrentSlipIndex = 1;

	/**
	 * DeviceErrorEvent, DeviceEnabled clear during notification.
	 */
	protected volatile boolean m_bCancelSlip = false;

	/**
	 * DeviceErrorEvent, DeviceEnabled clear during notification.
	 */
	protected volatile boolean m_bClearError = false;

	/**
	 * Reset counter after recovery (to maintain by the properties)
	 */
	protected int m_iResetCounter = 0;

	/**
	 * Output time used in the direct Output Response. */
	protected long m_lDirectIOOutputTime = 0;

	/**
	 * Create the command to receive a response.
	 */
	protected boolean m_bCreateResponseCommand = false;

	/**
	 * Station to select
	 */
	protected int	m_iLastSelectStation = -1;

	/**
	 * When true, initialization completion also updates statistics and checks the serial number.
	 */
	protected boolean m_bXmlSupportStats = false;

	/**
	 * Passed with every output and used as the wait limit for immediate requests.
	 */
	protected long	m_lXmlTransmitTimeout = 30000;

	/**
	 * Passed with every output's transmit information.
	 */
	protected int	m_iXmlOutputBufferSize = 62;

	/*
	 * class name of statistics
	 */
	protected String	m_strXmlStatisticsClass = null;

	/*
	 * package name of statistics
	 */
	protected String	m_strXmlStatisticsClassAssem = null;

	/**
	 * Initialization completed flag
	 */
	protected boolean m_bInitialized = false;

	/**
	 * DeviceEnabled during initialization flag
	 * initialized during true and DeviceEnabled be executed.
	 */
	protected boolean m_bDuringDeviceEnabled = false;

	/**
	 * Melody stop flag
	 * Set when the melody stop response is received.
	 */
	protected volatile boolean m_bMelodyStop = false;

	/**
	 * When true, power off and offline states are reported as off-offline.
	 */
	protected boolean m_bUSBSerialCompatible = false;

	/**
	 * Offline state commands
	 */
	protected boolean m_bOfflineCommandExecute = false;

	/**
	 * Matching ICS commands of Unicode modules which is generated from XML by default
	 */
	protected boolean m_bXMLDefalutICSMatchingUnicodeModule = false;

	//==========================================================================
	// Output processing
	//==========================================================================

	/**
	 * Send Output Data
	 * Queues the data for asynchronous output, or passes it to the printer directly.
	 * @param outputData
	 * @param iTransmitType
	 * @param bAsync Asynchronous
	 * @param bFlow Flow control
	 * @param bImmediate Immediately print
	 * @throws JposException
	 */
	protected void sendOutputData(
	  OutputDataStruct	outputData,
	  int				iTransmitType,
	  boolean			bAsync,
	  boolean			bFlow,
	  boolean			bImmediate
	)
	throws JposException
	{
		String ver_info = CommonProperties.getUposVersion();
		if ( ver_info.equals("false") ) {
			//Initialize if needed
			checkInitialized();
		}

		// On station index 1 with slip select 1124, insertion is ended before the data is sent.
		if(outputData.getStationIndex()[0] == 1 &&
				 	m_objConfirmState.getPrinterPropStruct().getSlipSelect() == 1124)
		{
            endInsertion();
		}

		//Synchronous output is not allowed while asynchronous output is pending
		if(bAsync == false && bImmediate == false)
		{
			// Synchronous output is refused while queued data remains, so it cannot overtake it;
			// immediate output (bImmediate) skips this check and the queue.
			if(m_objDataQueue.isEmpty() == false)
			{
				throw new JposException(113,"Under asynchronous output.");
			}
		}

		// flow type (0: off, 1: on)
		int iFlowType = 0;
		if ( bFlow )
		{
			iFlowType = 1;
		}

		if ( m_bCreateResponseCommand == true )
		{
			// Only the first send after a response command is requested gets its time stamped;
			// clearing the flag keeps later sends from overwriting it.
			m_lDirectIOOutputTime = System.currentTimeMillis();
			m_bCreateResponseCommand = false;
		}

		int iOutputID = m_objProperties.getOutputID();

		// The asynchronous processing
		if ( bAsync == true && bImmediate == false )
		{
			// locks the data queue
			synchronized(m_objDataQueue) {
				// locks the properties
				synchronized(m_objProperties) {
					// idle -> busy
					if(m_objProperties.getState() == 2){
						m_objProperties.setState(3);
					}
				}

				//Processing of the state of the verification
				if (m_objConfirmState != null)
				{
					m_objConfirmState.setAsyncOutput(true);
				}

				// The ID is incremented, stored and attached under the queue lock, so queued items
				// get increasing IDs in the same order they enter the queue.
				iOutputID++;
				m_objProperties.setOutputID(iOutputID);
				outputData.setTransmitInformation( iOutputID ,iFlowType ,iTransmitType ,m_lXmlTransmitTimeout ,m_iXmlOutputBufferSize );
				// data set to print
				m_objDataQueue.setData(outputData);
			}
		}
		// Synchronised / IO direct It is an immediate print
		else
		{
			// The synchronous path does not increment the output ID; it reuses the last ID issued
			// to asynchronous output.
			outputData.setTransmitInformation( iOutputID ,iFlowType ,iTransmitType ,m_lXmlTransmitTimeout ,m_iXmlOutputBufferSize );
			try {
				m_objOutputToPrinter.outputToPrinter( outputData );
			}
			catch(JposException ex) {
				try{
					if(m_objProperties.getCapPowerReporting() == 1){
						// With CapPowerReporting 1, error 107/5008 is rethrown as 108/5009 with
						// the wrapped exception's message; any other error passes through
						// unchanged.
						if(ex.getErrorCode() == 107
							&& ex.getErrorCodeExtended() == 5008) {
							int iErrroCode 		= 108;
							int iExtendCode 	= 5009;
							String strMessage 	= ((PrinterStateException)ex.getOrigException()).getMessage();
							throw new JposException(iErrroCode,iExtendCode,strMessage);
						}
						else{
							throw ex;
						}
					}
					else{
						throw ex;
					}
				}
				catch(JposException ex2) {
					throw ex2;
				}
			}
		}
	}

	//==========================================================================
	// Storing printing statistics information
	//==========================================================================

	/**
	 * Set counter print data
	 * @param objPrintStruct
	 */
	protected void setPrintedData(StatisticsPrintStruct objPrintStruct)
	{
		// Nothing is recorded when statistics are absent or no data is given.
		if(m_objStatistics == null || objPrintStruct == null) {
			return;
		}
		m_objStatistics.setPrintData(objPrintStruct);
	}

	//==========================================================================
	// The printer status change notification
	//==========================================================================

	/**
	 * Status Update Event related properties and update the specific features.
	 * @param event Status changes to be notified
	 */
	public void updateState(StateEvent event)
	{
		// Events are ignored while the device is disabled.
		if (event != null && m_objProperties.getDeviceEnabled()){

			int iType = event.getEventType();
			int iState = event.getState();

			switch(iType){
				case 1:
					updateStatusUpdate(iState);
					break;
				case 2:
					updateSpecifics(iState);
					break;
				case 3:
					setErrorCount(iState);
					break;
				default:
					break;

			}

		}

	}

	/**
	 * Update status.
	 * @param iState Status to update
	 */
	protected void updateStatusUpdate(int iState)
	{
		// Properties are refreshed before the event is queued, so listeners reading them see the
		// new values; power events are dropped below, but the refresh still happens.
		updateStateProperties();

		//Power states are notified only when PowerNotify is enabled
		if(iState==2001 ||
		   iState==2003 ||
		   iState==2002 ||
		   iState==2004
			)
		{
			if(m_objProperties.getPowerNotify()!=1)
			{
				return;
			}
		}

		StatusUpdateEvent objEvent = new StatusUpdateEvent(getEventSource(), iState);
		queueEvent(3, objEvent);
	}

	/**
	 * Update the property.
	 */
	protected void updateStateProperties()
	{
		try{
			//Get the stored printer state
			PrinterStatePropStruct propStruct = m_objConfirmState.getPrinterPropStruct();
			//Get the ink state only when cartridge notification is on
			PrinterStateInkStruct inkStruct = null;
			if(((PrinterCommonProperties)m_objProperties).getCartridgeNotify() == 1)
			{
				inkStruct = m_objConfirmState.getPrinterInkStruct();
			}
			//Update property
			for(int i=0; i<3; ++i)
			{
				//Update the paper property only station that is present for each station
				if(getCapPresent(i)) //There is as long capability
				{
					int iPaperState = propStruct.getPaperState(i);
					// Paper state 0 clears both flags, 1 means near end, and any other value means
					// empty.
					if(iPaperState==0)
					{
						((PrinterCommonProperties)m_objProperties).setStnNearEnd(
								false, i);
						((PrinterCommonProperties)m_objProperties).setStnEmpty(
								false, i);
					}
					else if(iPaperState==1)
					{
						((PrinterCommonProperties)m_objProperties).setStnNearEnd(
								true, i);
						((PrinterCommonProperties)m_objProperties).setStnEmpty(
								false, i);
					}
					else //Paper empty
					{
						((PrinterCommonProperties)m_objProperties).setStnNearEnd(
								false, i);
						((PrinterCommonProperties)m_objProperties).setStnEmpty(
								true, i);
					}
					//Conversion and update Ink cartridge state
					if(inkStruct!=null)
					{
						int iCurrentCartridge = getCurrentCartridge(i);
						// Cartridge 2 reads ink slot 1; every other cartridge reads slot 0.
						switch(iCurrentCartridge)
						{
						case 2:
							iCurrentCartridge = 1;
							break;
						default:
							iCurrentCartridge = 0;
							break;
						}
						//Conversion
						int iInkState =
							inkStruct.getInkCartridgeState(iCurrentCartridge);
						switch(iInkState)
						{
						case 0:
							iInkState = 0;
							break;
						case 1011:
							iInkState = 4;
							break;
						case 1012:
							iInkState = 8;
							break;
						case 1013:
							iInkState = 2;
							break;
						case 1014:
							iInkState = 1;
							break;
						default:
							// Any ink state not listed maps to 268435456.
							iInkState = 268435456;
							break;
						}
						//Update
						((PrinterCommonProperties)m_objProperties)
							.setStnCartridgeState(iInkState ,i);
					}
				}
			}
			//CoverOpen
			if(((PrinterCommonProperties)m_objProperties).getCoverOpen()
					== false && propStruct.getCoverOpen() ==true){
				switch(m_objPrinterSetting.getStation()){
					case 1:
						countData(2020, 1);
						break;
					default:
						countData(2016, 1);
						break;
				}
			}
			((PrinterCommonProperties)m_objProperties)
				.setCoverOpen(propStruct.getCoverOpen());
			//Power state
			if(m_objProperties.getPowerNotify()==1)
			{
				int iPowerState = propStruct.getPowerState();
				// Raw power state 0 becomes 2003, or 2004 with CapPowerReporting 1; e.g. raw 0,
				// capability 0 and USB-serial compatible gives 2003, then 2004.
				if(iPowerState==0)
				{
					iPowerState
						= 2003;
					if(m_objProperties.getCapPowerReporting() ==
						1)
					{
						iPowerState
							= 2004;
					}
				}

				if( m_bUSBSerialCompatible && (iPowerState == 2002 || iPowerState == 2003)) {
					iPowerState
							=2004;
				}

				// Any value outside 2001 to 2004 is reported as 2001.
				switch(iPowerState)
				{
				case 2001:
					iPowerState = 2001;
					break;
				case 2002:
					iPowerState = 2002;
					break;
				case 2003:
					iPowerState = 2003;
					break;
				case 2004:
					iPowerState = 2004;
					break;
				default:
					iPowerState = 2001;
					break;
				}
				((PrinterCommonProperties)m_objProperties).setPowerState(iPowerState);
			}
		}
		catch(IllegalParameterException ex)
		{
		}
	}

	/**
	 * Notification Status Update Event corresponding to each parameter type.
	 * @param iState Status to notify
	 */
	protected void updateSpecifics(int iState)
	{
		// State 3 does not change slip properties; it defers the clear to the next response of
		// type 1.
		if(iState == 3)
		{
			//The error is cleared on the next response
			m_bCancelSlip = true;
			return;
		}

		int iSlipSide = 0;
		switch(iState){
			case 1:
				iSlipSide = 1;
				break;
			case 2:
				iSlipSide = 2;
				break;
			default:
				iSlipSide = 0;
				break;
		}
		updateSlipProperties(iSlipSide);
	}

	/**
	 *Update the slip selection and paper surface.
	 *@param iSlipSide Paper surface
	 */
	protected void updateSlipProperties(int iSlipSide)
	{
		((PrinterCommonProperties)m_objProperties).setSlpPrintSide(iSlipSide);

		int iSlipIndex = 1;
		int iStationIndex = 1;
		// Any failure here is ignored; SlpPrintSide is already updated and stays set.
		try{
			switch(iSlipSide){
			case 1:
				iSlipIndex = m_iCurrentSlipIndex;
				iStationIndex = 1;
				m_iLastSelectStation = 1;
				break;
			case 2:
				// Side 2 always selects slip instance 4; side 1 and the default keep the current
				// slip index.
				iSlipIndex = 4;
				iStationIndex = 1;
				m_iLastSelectStation = 1;
				break;
			default:
				iSlipIndex = m_iCurrentSlipIndex;
				iStationIndex = 0;
				resetDefaultStation();
				break;
			}

			// The device setting's station is reset before the slip is selected, and the printer
			// setting's station is set only after it.
			m_objDeviceSetting.setStation(-1);
			m_objConfirmState.selectSlipInstance(iSlipIndex);

			//setSlipSelection method is called to set the focus on the slip to the printer
			m_objPrinterSetting.setSlipSelection(iSlipIndex);
			((PrinterCommonProperties)m_objProperties).setSlipSelection(iSlipIndex);

			m_objPrinterSetting.setStation(iStationIndex);

		}
		catch(Exception ex){
			//Ignored
		}
	}

	/**
	 * Counts each error kind once and records it in the error state.
	 * @param iState error state
	 */
	protected void setErrorCount(int iState)
	{
		int iErrorState = m_objDeviceSetting.getErrorState();
		switch(iState){
			// State 0 clears the error state, so each error kind can be counted once more.
			case 0:
				if(iErrorState != 0)
				{
					m_objDeviceSetting.setErrorState(0);
				}
				break;
			case 5001:
				if((iErrorState & 8) != 0)
				{
					break;
				}
				countData(2010, 1);
				// The error state is replaced by the single bit, not OR-ed in. After 5001 (8) then
				// 5002 (2) the state is 2, so another 5001 is counted again.
				m_objDeviceSetting.setErrorState(8);
				break;
			case 5002:
				if((iErrorState & 2) != 0)
				{
					break;
				}
				countData(2009, 1);
				m_objDeviceSetting.setErrorState(2);
				break;

			case 5003:
				//Cover Open if false then OK
				if(((PrinterCommonProperties)m_objProperties).getCoverOpen())
				{
					// While the cover is open, 5003 is not counted. It only requests an error
					// clear, and when offline commands can run, only if a station is offline.
					if(m_bOfflineCommandExecute == true) {
						PrinterStatePropStruct objPrinterPropStruct = m_objConfirmState.getPrinterPropStruct();
		
						boolean bRecOffline = objPrinterPropStruct.getRecOffline();
						boolean bSlpOffline = objPrinterPropStruct.getSlpOffline();
		
						if((bRecOffline == true) || (bSlpOffline == true)) {
							m_bClearError = true;
						}
					}
					else {
						m_bClearError = true;
					}
				}
				else
				{
					if((iErrorState & 4) != 0)
					{
						break;
					}
					countData(2003, 1);
					m_objDeviceSetting.setErrorState(4);
				}
				break;

			case 5004:
				// 5004 is neither counted nor recorded while the cover is open.
				if(((PrinterCommonProperties)m_objProperties).getCoverOpen())
				{
					break;
				}
				if((iErrorState & 1) != 0)
				{
					break;
				}
				countData(2006, 1);
				m_objDeviceSetting.setErrorState(1);
				break;
			default:
				break;
		}
	}

	/**
	 *Eliminate the slip insertable state.
	 */
	protected void cancelErrorCondition()
	{
		int iStationIndex = m_objPrinterSetting.getStation();
		int iOtherFunction = m_objPrinterInit.getOtherFunction();

		byte abyCommand[] = new byte[0];

		// A station of -1, or one without a command setter, falls back to station 0.
		if( (iStationIndex == -1) || (m_aobjCommandSetter[iStationIndex] == null) )
		{
			iStationIndex = 0;
		}

		// With bit 0x200000, pending write data is discarded and the clear-data command is sent;
		// otherwise only the clear-error command.
		if ( (iOtherFunction & 0x200000) != 0 )
		{
			clearWritingData( true );
			abyCommand = m_aobjCommandSetter[iStationIndex].getCommandClearData();
		}
		else
		{
			abyCommand = m_aobjCommandSetter[iStationIndex].getCommandClearError();
		}

		try
		{
			m_objConfirmState.setClear(true);

			OutputDataStruct	objOutputData = new OutputDataStruct();
			objOutputData.setDataInformation( abyCommand ,null ,null ,true );
			// The async thread is held for the immediate request, and wait-for-print is suppressed
			// only around the send.
			m_objAsyncThread.waitImmediateRequest(true, m_lXmlTransmitTimeout);
			m_objOutputToPrinter.setIgnoreWaitForPrint(true);
			// Immediate, synchronous, without flow control, so it bypasses the queue and the busy
			// check.
			sendOutputData( objOutputData ,1 ,false ,false ,true );
			m_objOutputToPrinter.setIgnoreWaitForPrint(false);

			try
			{
				m_objConfirmState.setSlipSelect(-1);
			}
			catch(Exception e)
			{
			}

			m_objDeviceSetting.updateProperties(null);

		}
		catch( JposException ex )
		{
			// A failed send withdraws the clear state set above.
			m_objConfirmState.setClear(false);
		}
		finally
		{
			// The async thread is always released, whether or not the send succeeded.
			m_objAsyncThread.waitImmediateRequest(false, m_lXmlTransmitTimeout);
		}

	}

	//==========================================================================
	// Printer initialization class's notification processing
	//==========================================================================

	/**
	 * The completion of the printer initialization has been notified.
	 * Update the printer settings, or stores the power information.
	 * @param event Initialization completion event
	 */
	public void notifyInitComplete(PrinterInitializeEvent event)
	{
		String ver_info = CommonProperties.getUposVersion();
		// Under this version setting, an enable requested during initialization runs now; its
		// failure is ignored, and initialization is marked complete either way.
		if ( ver_info.equals("false") ) {
			//Execute DeviceEnabled during initialization as long as there is
			if(m_bDuringDeviceEnabled)
			{
				try
				{
					enableDevice();
				}
				catch(JposException ex)
				{
					//Continue if it results in an error
				}
				m_bDuringDeviceEnabled = false;
			}
			//To initialize
			m_bInitialized = true;
		}

		//update statistics
		if (m_bXmlSupportStats){
			notifyInitialization(false, event.getResetCount());
			saveStatisticsData(false);

			//check statistics ID
			if(m_objPrinterInit.getSerialNo() != null && m_objPrinterInit.getSerialNo().length() != 0) {
				if (getDeviceSerialNumber() != null && getDeviceSerialNumber().length() != 0){
					if(!getDeviceSerialNumber().equals(m_objPrinterInit.getSerialNo())) {
						deleteStatisticsInstance();
						createDataStruct(m_strXmlStatisticsClass, m_strXmlStatisticsClassAssem, m_objPrinterInit.getSerialNo(), m_objPrinterInit.getFirmVersion(), m_objPortInitStruct.getPortType());
						createStatisticsInstance(m_objPort);
					}
				}
			}
		}

		// Only a reset count above m_iResetCounter triggers a full property refresh; the Unicode
		// settings below are applied in both branches.
		if(event.getResetCount() > m_iResetCounter){
			//It was reset
			//I need a property update of all
			if(m_objDeviceSetting != null)
			{
				m_objDeviceSetting.updateProperties(null);

				if ( m_objPrinterSetting != null )
				{
					// Setting 2 selects character set 8; 4 and 16 select 0 or 15 depending on the
					// XML default; anything else selects 0.
					switch ( ( (Integer) m_objPrinterInit.getDeviceSetting(2) ) )
					{
						case 2:
							m_objPrinterSetting.setInternationalCharForUnicode( 8 );
							m_objPrinterSetting.setKanjiModeForUnicode( -1 );
							break;
						case 4:
						case 16:
							if ( m_bXMLDefalutICSMatchingUnicodeModule )
							{
								m_objPrinterSetting.setInternationalCharForUnicode( 0 );
							}
							else
							{
								m_objPrinterSetting.setInternationalCharForUnicode( 15 );
							}
							m_objPrinterSetting.setKanjiModeForUnicode( -1 );
							break;
						default:
							m_objPrinterSetting.setInternationalCharForUnicode( 0 );
							m_objPrinterSetting.setKanjiModeForUnicode( -1 );
							break;
					}
				}
			}
		}
		else {
			if ( m_objPrinterSetting != null )
			{
				switch ( ( (Integer) m_objPrinterInit.getDeviceSetting(2) ) )
				{
					case 2:
						m_objPrinterSetting.setInternationalCharForUnicode( 8 );
						m_objPrinterSetting.setKanjiModeForUnicode( -1 );
						break;
					case 4:
					case 16:
						if ( m_bXMLDefalutICSMatchingUnicodeModule )
						{
							m_objPrinterSetting.setInternationalCharForUnicode( 0 );
						}
						else
						{
							m_objPrinterSetting.setInternationalCharForUnicode( 15 );
						}
						m_objPrinterSetting.setKanjiModeForUnicode( -1 );
						break;
					default:
						m_objPrinterSetting.setInternationalCharForUnicode( 0 );
						m_objPrinterSetting.setKanjiModeForUnicode( -1 );
						break;
				}
			}
		}

		//Initialization property
		PrinterStateCapStruct objCapStruct = m_objPrinterInit.getPrinterStateCapStruct();
		m_bOfflineCommandExecute = objCapStruct.getOfflineCommandExecuteFunction();

		// The confirm state finishes initialization last, after the settings above are applied.
		m_objConfirmState.endInitialize(event.getResetCount());

	}

	//==========================================================================
	// The receive processing class
	//==========================================================================

	/**
	 * The receiving data and notifies the measurement event.
	 * Each respond, the end processing is performed.
	 * @param event the responding event
	 */
	public void notifyPrinterResponse(PrinterResponseEvent event)
	{
		if(event != null && m_objProperties.getDeviceEnabled())
		{
			int iResponseType = event.getResponseType();

			switch(iResponseType)
			{
				case 1:
					// Both flags are checked separately, so when both are set the clear runs
					// twice; each flag is reset only after its clear returns.
					if(m_bCancelSlip)
					{
						cancelErrorCondition();
						m_bCancelSlip = false;
					}
					if(m_bClearError){
						cancelErrorCondition();
						m_bClearError = false;
					}
					break;
				case 64:
					//Bring a response
					byte abyResponse[] = event.getResponseByteArray();
					// Responses shorter than 3 bytes are dropped; byte 1 is read unsigned.
					if(abyResponse.length < 3)
					{
						return;
					}
					int iState = abyResponse[1] & 0xFF;

					convertGSResponse(iState,abyResponse);
					// Direct IO Event check
					checkDirectIOEvent( abyResponse );
					break;
				case 8:
					//Notification power events
					notifyPowerEvent(event);
					break;
				case 32:
					//Return data notification for Binary mode in the case of notification by the byte field
					fireResponseEvent(event.getResponseByte());
					break;
				case 65536:
					// Notify the response data when it is 1-byte RAW mode
					fireResponseEvent(event.getResponseByte());
					break;
				case 512:
					//Return data notification in the case of notification in the byte array field
					abyResponse = event.getResponseByteArray();
					checkDirectIOEvent(abyResponse);
					break;
				case 1024:
					//Bring a response
					abyResponse = event.getResponseByteArray();
					if(abyResponse.length < 3)
					{
						return;
					}
					iState = abyResponse[1] & 0xFF;

					// Only responses whose second byte is 0x3A are kept for later reading.
					if ( iState == 0x3A )
					{
						m_abyResponseData = abyResponse;
					}

					break;
				case 256:
					abyResponse = event.getResponseByteArray();
					// Only this exact 4-byte response sets the melody stop flag.
					if(abyResponse.length >= 4 &&
							abyResponse[0]==0x37 &&
							abyResponse[1]==0x54 &&
							abyResponse[2]==0x30 &&
							abyResponse[3]==0x00)
					{
						m_bMelodyStop = true;
					}
					break;
				default:
					break;
			}
	        return;
		}
	}

	/**
	 * DirectIO Check the event.
	 * @param abyData response data
	 */
	protected void checkDirectIOEvent(
	  byte[] abyData
	)
	{
		// A leading 0x37 forwards only the listed second bytes; a leading 0x5F forwards every
		// response, and all others are dropped.
		if ( abyData[0] == (byte)0x37 )
		{
			switch( abyData[1] )
			{
				case (byte)0x28:
				case (byte)0x29:
				case (byte)0x30:
				case (byte)0x31:
				case (byte)0x32:
				case (byte)0x3F:
				case (byte)0x40:
				case (byte)0x41:
				case (byte)0x42:
				case (byte)0x43:
				case (byte)0x44:
				case (byte)0x45:
				case (byte)0x70:
				case (byte)0x71:
				case (byte)0x72:
				case (byte)0x73:
				case (byte)0x74:
				case (byte)0x76:
				case (byte)0x2B:
				case (byte)0x3A:
					fireResponseEvent( abyData );
					break;
				default:
					break;
			}
		}
		else if ( abyData[0] == (byte)0x5F )
		{
			fireResponseEvent( abyData );
		}

	}

}
