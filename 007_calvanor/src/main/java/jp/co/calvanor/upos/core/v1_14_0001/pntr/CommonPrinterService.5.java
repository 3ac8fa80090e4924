package jp.co.calvanor.upos.core.v1_14_0001.pntr;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.v4_0001.CommControlException;
import jp.co.calvanor.pos.comm.v4_0001.PortInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001.BaseCheckHealth;
import jp.co.calvanor.upos.core.v1_14_0001.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageControlFactory;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.AsyncDataQueue;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.AsyncThread;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseOutputToPrinter;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.nv.NVImage;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.nv.NVImageControl;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.BasePrinterState;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.StateListener;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.trace.TraceWriter;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.services.POSPrinterService114;

/**
 * Base class of the printer services.
 */
public abstract class CommonPrinterService extends CommonService
implements	BaseAccessToService,
			PrinterResponseListener,
			PrinterInitializeListener,
			StateListener,
			POSPrinterService114,
			BaseNotifyFirmProcess,
			BaseFirmEventListener
{
	/** Device information read from the XML setting */
	protected BaseXMLDeviceInfo			m_objXMLDeviceInfo = null;

	/** The port starting setting information */
	protected PortInitStruct			m_objPortInitStruct = null;

	/** Port operation */
	protected BasePortControl			m_objPort = null;

	/** The object which retains the set condition of a printer */
	protected BasePrinterSetting		m_objDeviceSetting = null;

	/** The object to confirm the state of a printer */
	protected BasePrinterState			m_objConfirmState = null;

	/** The object which saves the capability of a printer */
	protected DeviceCapabilityStruct	m_objCapStruct = null;

	/** Print queue sending part */
	protected BaseOutputToPrinter		m_objOutputToPrinter = null;

	/** The object which saves print data, and does asynchronous print processing */
	protected AsyncDataQueue			m_objDataQueue = null;

	/** Asynchronous print processing thread */
	protected AsyncThread				m_objAsyncThread = null;

	/** Object for the initialization processing of a printer */
	protected BasePrinterInitialization	m_objPrinterInit = null;

	/** Class for creating UPOS Exception */
	protected BaseUPOSExceptionCreator	m_objUPOSExceptionCreator = null;

	/** Class for the operation of an image NV. */
	protected NVImageControl			m_objNVControl = null;

	/** Graphics data for an image (0: graphics for a normal receipt, 1: for a slip) */
	protected ImageDataStruct[]			m_aobjImageDataStruct =
		new ImageDataStruct[]{ null, null, null };

	/** The object to hold the command information which is the same among PrintBitmapText and NV Image. */
	protected ImageCommandControl		m_objImageCommandControl =
		new ImageCommandControl();

	/** Graphics factory */
	protected ImageControlFactory		m_objImageControlFactory = null;

	/** Graphics setup class (0: graphics for a normal receipt, 1: for a slip) */
	protected BaseSetBitmap[]			m_aobjSetBitmap = new BaseSetBitmap[]{ null, null , null };

	/** The lock object for an error response by the printer. */
	protected Object					m_objWaitErrorResponse = new Object();

	/** Error response by the printer */
	protected int						m_iErrorResponse = -1;

	/** Claim error count, added to the statistics when they are prepared */
	protected int						m_iClaimErrorCount = 0;

	/** Whether the response command information is prepared; cleared by clearOutput so it is prepared again on the next print. */
	protected boolean					m_bCreateResponseCommand = false;

	/** The last selected station (-1: none) */
	protected int						m_iLastSelectStation = -1;

	/** statistics information valid flag */
	protected boolean					m_bXmlSupportStats = false;

	/** Two-color print support (true:support) */
	protected boolean					m_bXmlTwoColor = false ;

	/** RGB value of Two-color */
	protected int						m_rgbXmlCustom1Color = 0 ;

	/** Halftone */
	protected int						m_iXmlHalftone = 0;

	/** NV image use(true:use) */
	protected boolean					m_bXmlUsedNVRAM = false;

	/** The level of NV save data */
	protected int						m_iXmlNVRAMLevel = 1;

	/** Set time-out value(ms) for data transmission to a printer. */
	protected long						m_lXmlTransmitTimeout = 30000;

	/** Statistics class name */
	protected String					m_strXmlStatisticsClass = null;

	/** Statistics class assembly name */
	protected String					m_strXmlStatisticsClassAssem = null;

	/** The printer initialization condition flag */
	protected boolean					m_bInitialized = false;

	/** The flag that indicates whether USB and serial are compatible */
	protected boolean					m_bUSBSerialCompatible = false;

	/** The flag expressing the state of the keeping offline command. */
	protected boolean					m_bOfflineCommandExecute = false;

	/**
	 * The output objects are discarded, after waiting for the asynchronous
	 * output to become idle.
	*/
	protected void deleteOutputInstance()
	{
		// The queue is cleared first, so the async thread has no further data to take while the
		// idle wait below runs.
		if( m_objDataQueue != null )
		{
			TraceWriter.println( "m_objDataQueue@" +Integer.toHexString( m_objDataQueue.hashCode() )+ " - in", 2 ) ;
			m_objDataQueue.clearData();
			TraceWriter.println( "m_objDataQueue@" +Integer.toHexString( m_objDataQueue.hashCode() )+ " - out", 2 ) ;
			m_objDataQueue = null;
		}

		if( m_objAsyncThread != null )
		{
			// Nothing notifies this local object, so wait(25) works only as a 25 ms sleep that
			// checks the state between waits.
			Object objWait = new Object();
			long lStartTime = System.currentTimeMillis();
			synchronized( objWait )
			{
				// Wait at most twice the transmit timeout (60000 ms with the default 30000) for
				// the state to become idle, polling every 25 ms, before the thread is stopped; on
				// timeout the thread is stopped anyway.
				while((((lStartTime + (m_lXmlTransmitTimeout * 2)) >= System.currentTimeMillis())
						&& (m_objProperties.getState() != JposConst.JPOS_S_IDLE )) )
				{
					try
					{
						objWait.wait( 25 );
					}
					catch( InterruptedException ex )
					{
					}
				}
			}
			m_objAsyncThread.stopThread();
			m_objAsyncThread = null;
		}
		// The output object is closed only after the async thread is stopped, so the thread can no
		// longer write through it.
		if( m_objOutputToPrinter != null )
		{
			m_objOutputToPrinter.close();
			m_objOutputToPrinter = null;
		}
		this.clearWritingData( true );
	}

	/**
	 * A graphics print mechanism is initialized.
	*/
	protected void initializeImageSetting() throws JposException
	{
		// The factory must exist before createSetBitmapInstance, which uses it.
		m_objImageControlFactory = new ImageControlFactory();

		createSetBitmapInstance();

		createImageDataStruct();

		if( m_bXmlUsedNVRAM == true )
		{
			// The NV object is obtained only when NV images are enabled; otherwise m_objNVControl
			// stays as it was.
			m_objNVControl = NVImage.getInstance( m_strLogicalName, m_iXmlNVRAMLevel );
		}

		createImageCommandStruct();
	}

	/**
	 * The graphics generation instance is created.
	*/
	protected void createSetBitmapInstance() throws JposException
	{
		// Only stations 0 and 1 get a bitmap object; index 2 of the array stays null. Existing
		// objects are kept, so repeated calls create nothing new.
		if( this.getCapBitmap( 0 ) && m_aobjSetBitmap[0] == null )
		{
			m_aobjSetBitmap[0] = m_objImageControlFactory.createSetBitmap( m_objXMLDeviceInfo );
		}

		if( this.getCapBitmap( 1 ) && m_aobjSetBitmap[1] == null )
		{
			m_aobjSetBitmap[1] = m_objImageControlFactory.createSetBitmap( m_objXMLDeviceInfo );
		}
	}

	/**
	 * The graphics generation instance is discarded.
	*/
	protected void deleteSetBitmapInstance()
	{
		int iLoopSize = m_aobjSetBitmap.length;
		for( int iLoop = 0; iLoop < iLoopSize; ++iLoop )
		{
			m_aobjSetBitmap[iLoop] = null;
		}
		if( m_objNVControl != null )
		{
			m_objNVControl = null;
		}
	}

	/**
	 * The graphics preparation structure is prepared.
	 */
	protected void createImageDataStruct()
	{
		int iStationIndex = 0;
		int iDpiX = 1;
		int iDpiY = 1;

		if( this.getCapBitmap( 0 ) )
		{
			iStationIndex = 0;
			// An existing structure is reused, but halftone, width, color and DPI settings are
			// applied again on every call.
			if( m_aobjImageDataStruct[iStationIndex] == null )
			{
				m_aobjImageDataStruct[iStationIndex] = new ImageDataStruct( this.getLineWidth( iStationIndex, false ) );
			}

			/*
			 * The halftone processing setting
			 */
			m_aobjImageDataStruct[iStationIndex].setReduceMode( m_iXmlHalftone );

			/*
			 * Scale adjustment setting flag
			 */
			m_aobjImageDataStruct[iStationIndex].setAdjustingWithDMA( false );

			this.m_aobjImageDataStruct[iStationIndex].setMaxPaperWidth( this.getLineWidth( iStationIndex, false ) );

			/*
			 * The print color designation
			 */
			if( m_bXmlTwoColor == false )
			{
				// Two colors are set only for station 0; station 1 always prints with the single
				// color 0.
				m_aobjImageDataStruct[iStationIndex].setColor( new int[]{ 0 } );
			}
			else	//Two-color
			{
				m_aobjImageDataStruct[iStationIndex].setColor( new int[] { 0, m_rgbXmlCustom1Color } );
			}

			iDpiX = m_objCapStruct.getPrintDpiX( iStationIndex );
			iDpiY = m_objCapStruct.getPrintDpiY( iStationIndex );
			// The ratio is Y DPI over X DPI, e.g. 180 x 360 gives 2.0. With equal DPI it is not
			// set, so an earlier ratio stays on a reused structure.
			if( iDpiX != iDpiY )
			{
				m_aobjImageDataStruct[iStationIndex].setDPIRatio( (float)iDpiY / iDpiX );
			}
		}

		if( this.getCapBitmap( 1 ) )
		{
			iStationIndex = 1;
			if( m_aobjImageDataStruct[iStationIndex] == null )
			{
				m_aobjImageDataStruct[iStationIndex] = new ImageDataStruct( this.getLineWidth( iStationIndex, false ) );
			}

			m_aobjImageDataStruct[iStationIndex].setReduceMode( m_iXmlHalftone );

			m_aobjImageDataStruct[iStationIndex].setAdjustingWithDMA( false );

			m_aobjImageDataStruct[iStationIndex].setMaxPaperWidth( getLineWidth( iStationIndex, false ) );

			//The print color is specified.
			m_aobjImageDataStruct[iStationIndex].setColor( new int[] { 0 } );

			iDpiX = m_objCapStruct.getPrintDpiX( iStationIndex );
			iDpiY = m_objCapStruct.getPrintDpiY( iStationIndex );
			if( iDpiX != iDpiY )
			{
				this.m_aobjImageDataStruct[iStationIndex].setDPIRatio( (float)iDpiY / iDpiX );
			}
		}
	}

	/**
	 * The image data preparation structure is deleted.
	 */
	protected void deleteImageDataStruct()
	{
		int iLoopSize = m_aobjImageDataStruct.length;
		for( int iLoop = 0; iLoop < iLoopSize; ++iLoop )
		{
			m_aobjImageDataStruct[iLoop] = null;
		}
	}

	/**
	 * An image command structure is created.
	 */
	protected abstract void createImageCommandStruct();

	/**
	 * An image data command structure is destroyed.
	 */
	protected void deleteImageCommandStruct()
	{
		// The command info is cleared for stations 0 and 1 before the reference is dropped; the
		// field must not be null on entry.
		m_objImageCommandControl.setStationIndex( 0 );
		m_objImageCommandControl.setImageCommandInfo( null );
		m_objImageCommandControl.setStationIndex( 1 );
		m_objImageCommandControl.setImageCommandInfo( null );
		m_objImageCommandControl = null;
	}

	/**
	 * The instance of Bar code related is prepared.
	 */
	protected void initializeBarCodeSetting() throws JposException
	{
		setBarCodeList();
	}

	/**
	 * The bar code list is set.
	 */
	protected abstract void setBarCodeList();

	/**
	 * The instance of Statistics related is prepared.
	 */
	protected void initializeStatistics()
	{
		if( m_bXmlSupportStats == true )
		{
			createDataStruct( m_strXmlStatisticsClass, m_strXmlStatisticsClassAssem, m_objPrinterInit.getSerialNo(), m_objPrinterInit.getFirmVersion(), m_objPortInitStruct.getPortType() );
			createStatisticsInstance( m_objPort );

			// Claim error count
			countData( 1012, m_iClaimErrorCount );
		}
		m_iClaimErrorCount = 0;
	}

	/**
	 * The Statistics class is deleted.
	 */
	protected void deleteStatistics()
	{
		// Statistics are saved before the instance is deleted.
		saveStatisticsData( true );
		deleteStatisticsInstance();
	}

	/**
	 * setDeviceEnabled
	 * @param bEnabled boolean
	 * @exception JposException
	 */
	public synchronized void setDeviceEnabled( boolean bEnabled ) throws JposException
	{
		checkOpenClaim();
		// Setting the current value again does nothing, so enable and disable work never repeats.
		if( bEnabled == m_objProperties.getDeviceEnabled() )
		{
			return;
		}

		// Initialization runs while DeviceEnabled is still false; checkPrinterPowerOff relies on
		// that to map the "Enpc response was incorrect." message to power off. If
		// initializeOnEnable throws, the property stays false.
		if( bEnabled == true )	//Enabled
		{
			initializeOnEnable();
			m_objProperties.setDeviceEnabled( bEnabled );
			enableDevice();
		}
		else	//Disabled
		{
			// On disable the property is cleared before the listener is removed and the thread
			// suspended.
			m_objProperties.setDeviceEnabled( bEnabled );
			disableDevice();
		}
	}

	/**
	 * The printer initialization is executed when the device is enabled
	 * and the printer is not initialized yet.
	 */
	protected void initializeOnEnable() throws JposException
	{
		String ver_info = CommonProperties.getUposVersion();

		if( ver_info.equals("true") == true ){
			return;
		}

		// Once initialized, enabling only checks that the power is on.
		if( m_bInitialized == true )
		{
			checkPrinterPowerOff();
			return;
		}
		try
		{
			TraceWriter.println( "m_objPrinterInit@" +Integer.toHexString( m_objPrinterInit.hashCode() )+ " - in", 2 );
			m_objPrinterInit.startInitialization();
			TraceWriter.println( "m_objPrinterInit@" +Integer.toHexString( m_objPrinterInit.hashCode() )+ " - out", 2 );
			completeInitialize();
		}
		catch( JposException ex )
		{
			// The initialization is retried asynchronously.
			checkPrinterPowerOff();
			TraceWriter.println( "m_objPrinterInit@" +Integer.toHexString( m_objPrinterInit.hashCode() )+ " - in", 2 );
			m_objPrinterInit.startAsyncInitialization( this );
			TraceWriter.println( "m_objPrinterInit@" +Integer.toHexString( m_objPrinterInit.hashCode() )+ " - out", 2 );
		}

		// The listener is registered both after a synchronous success and when the async retry has
		// been started.
		m_objPrinterInit.addPrinterInitializeListener( this );
	}

	/**
	 * The power status of the printer is checked, and an exception is thrown
	 * if the power supply is off.
	 */
	protected void checkPrinterPowerOff() throws JposException
	{
		try
		{
			//a check is executed if the printer is turned on.
			int power_check = m_objPort.getPowerStatus();

			// With USB/serial compatibility the status 4 is treated as 3.
			if( (m_bUSBSerialCompatible == true ) && (power_check == 4 ) )
				power_check = 3;

			if( power_check == 4 )
			{
				//If the power supply of a printer is disconnected,
				//the capability acquisition etc. is not executed.
				throw new PrinterStateException( 2002,
						"The power supply of the device is off." );
			}
		}
		catch( CommControlException cce )
		{
			// Any other CommControlException, or any exception while the device is enabled, is
			// ignored and the check passes.
			try
			{
				// The thrown exception can be discriminated via the message.
				if( !(super.getDeviceEnabled())
						&& cce.getMessage().equals( "Enpc response was incorrect." ) )
				{
					throw new PrinterStateException( 2002,
							"The power supply of the device is off." );
				}
			}
			catch( PrinterStateException ex )
			{
				throw m_objUPOSExceptionCreator.createJposException( ex, false );
			}
		}
		catch( PrinterStateException ex )
		{
			throw m_objUPOSExceptionCreator.createJposException( ex, false );
		}
	}

	/**
	 * The settings of the event call back.
	 */
	protected int notifyEventType()
	{
		// Base value 152 (0x98) is always requested; the other bits are ORed in. With power notify
		// enabled and cartridge notify 1 the result is 152 | 1 | 2 = 155.
		int iNotifyType = 152;
		int iCartridgeNotify = ((PrinterCommonProperties)m_objProperties).getCartridgeNotify();

		if( JposConst.JPOS_PN_ENABLED == m_objProperties.getPowerNotify() )
		{
			iNotifyType |= 1;
		}
		if( iCartridgeNotify == 1 )
		{
			iNotifyType |= 2;
		}

		// The other-function bit 0x2000000 is reported as 0x4, while 0x40 and 0x100 keep the same
		// bit value.
		if( (m_objPrinterInit.getOtherFunction() & 0x2000000 ) == 0x2000000 )
		{
			iNotifyType |= 4;
		}

		if( this.getCapPresent( 1 ) )
		{
			iNotifyType |= 0x20;
		}

		if( (m_objPrinterInit.getOtherFunction() & 0x40 ) == 0x40 )
		{
			iNotifyType |= 0x40;
		}

		if( (m_objPrinterInit.getOtherFunction() & 0x100 ) == 0x100 )
		{
			iNotifyType |= 0x100;
		}

		return iNotifyType;
	}

	/**
	 * The notice of the event state
	 */
	protected void deviceStatusUpdate()
	{
		int iNotifyType = notifyEventType();

		// Notify the printer of the conditions.
		try
		{
			// The listener is registered before notifyStatusUpdate, so the status it reports
			// reaches this object. A rejected registration is only traced, and the remaining steps
			// still run.
			TraceWriter.println( "m_objConfirmState@" +Integer.toHexString( m_objConfirmState.hashCode() )+ " - in", 2 );
			m_objConfirmState.addStateListener( this, iNotifyType, true );
			TraceWriter.println( "m_objConfirmState@" +Integer.toHexString( m_objConfirmState.hashCode() )+ " - out", 2 );
		}
		catch( IllegalParameterException ex )
		{
			TraceWriter.println( "m_objConfirmState@" +Integer.toHexString( m_objConfirmState.hashCode() )+ " - out", 2 );
		}

		fireFlagWhenIdleEvent( ((PrinterCommonProperties)m_objProperties).getFlagWhenIdle() );

		// Acquire condition.
		TraceWriter.println( "m_objConfirmState@" +Integer.toHexString( m_objConfirmState.hashCode() )+ " - in", 2 );
		m_objConfirmState.notifyStatusUpdate( this );
		TraceWriter.println( "m_objConfirmState@" +Integer.toHexString( m_objConfirmState.hashCode() )+ " - out", 2 );
	}

	/**
	 * At the time of the device invalid, the notice of the event is canceled.
	 */
	protected void resetDeviceStatusUpdate()
	{
		try
		{
			TraceWriter.println( "m_objConfirmState@" +Integer.toHexString( m_objConfirmState.hashCode() )+ " - in", 2 );
			m_objConfirmState.removeStateListener( this );
			TraceWriter.println( "m_objConfirmState@" +Integer.toHexString( m_objConfirmState.hashCode() )+ " - out", 2 );
		}
		catch( IllegalParameterException ex )
		{
			TraceWriter.println( "m_objConfirmState@" +Integer.toHexString( m_objConfirmState.hashCode() )+ " - out", 2 );
		}
		// With the listener removed, no further power updates arrive, so the power state is reset
		// to unknown.
		m_objProperties.setPowerState( JposConst.JPOS_PS_UNKNOWN );
	}

	/**
	 * At the time of the device valid, the notice of the event is entered,
	 * and the thread of the asynchronous print is resumed.
	 */
	protected void enableDevice() throws JposException
	{
		// Status notification is set up before the print thread resumes.
		deviceStatusUpdate();

		m_objAsyncThread.resumeThread();

	}

	/**
	 * At the time of the device invalid, the notice of the event is canceled,
	 * the thread of the asynchronous print is suspended, and the processing
	 * in progress is waited for.
	 */
	protected void disableDevice() throws JposException
	{
		resetDeviceStatusUpdate();

		m_objAsyncThread.suspendThread();

		Object objWait = new Object();
		long lStartTime = System.currentTimeMillis();
		synchronized( objWait )
		{
			// Same bounded wait as on delete: up to twice the transmit timeout, ending early once
			// the thread is suspended or the queue reports no async processing in progress.
			while( (lStartTime + (m_lXmlTransmitTimeout * 2)) >= System.currentTimeMillis() )
			{
				TraceWriter.println( "m_objDataQueue@" +Integer.toHexString( m_objDataQueue.hashCode() )+ " - in", 2 ) ;
				if( m_objAsyncThread.isSuspend() ||
					m_objDataQueue.isAsyncProcessing() == false ) //the processing is stopped.
				{
					TraceWriter.println( "m_objDataQueue@" +Integer.toHexString( m_objDataQueue.hashCode() )+ " - out", 2 ) ;
					break;
				}
				TraceWriter.println( "m_objDataQueue@" +Integer.toHexString( m_objDataQueue.hashCode() )+ " - out", 2 ) ;

				try
				{
					objWait.wait( 25 );
				}
				catch( InterruptedException ex )
				{
				}
			}
		}

		// The thread waiting for an error response is released.
		TraceWriter.println( "m_objWaitErrorResponse@" +Integer.toHexString( m_objWaitErrorResponse.hashCode() )+ " - in", 2 );
		synchronized( m_objWaitErrorResponse )
		{
			// Code 11 marks the release as caused by disable; clearOutput uses 12, so the woken
			// thread can tell the two apart. notify wakes only one waiting thread.
			m_iErrorResponse = 11;
			m_objWaitErrorResponse.notify();
		}
		TraceWriter.println( "m_objWaitErrorResponse@" +Integer.toHexString( m_objWaitErrorResponse.hashCode() )+ " - out", 2 );
	}

	/**
	 * The method of the online checkHealth as the inside BIT.
	 * @exception JposException
	 */
	protected void doCheckHealthInternal() throws JposException
	{
		//The state of a printer is confirmed.
		int iStationIndex = m_objDeviceSetting.getStation();

		// While the offline command is kept, the last selected station is checked instead of the
		// configured one, falling back to station 0 when none was selected.
		if( m_bOfflineCommandExecute == true )
		{
			iStationIndex = m_iLastSelectStation;
			if( iStationIndex == -1 )
			{
				iStationIndex = 0;
			}
		}

		try
		{
			m_objConfirmState.confirmCondition( iStationIndex );
			return;
		}
		catch( IllegalParameterException ex )
		{
			throw new JposException( -1, 0, ex.getMessage(), ex );
		}
		catch( PrinterStateException ex )
		{
			throw m_objUPOSExceptionCreator.createJposException( ex, false );
		}
	}

	protected void checkExtendInteractive() throws JposException
	{
		try
		{
			// The initialization check runs only when m_strUPOSSpec is "false"; the catch passes
			// the exception on unchanged.
			if(m_strUPOSSpec.equals("false") == true )
			{
				checkInitialized();
			}
		}
		catch( JposException ex )
		{
			throw ex;
		}
	}

	/**
	 * At the time of checkHealth, the set print of a check string is executed.
	 * @exception JposException
	 */
	protected void doCheckHealthExternal() throws JposException
	{
		String strData;
		strData = "External HCheck !!\n";
		strData += "EPSON UPOS ADK\n";
		strData += "ServiceVersion = " + Integer.toString( m_iDeviceServiceVersion ) + "\n";
		strData += "DeviceName = " + m_strPhysicalDeviceName + "\n";

		// With no station selected, the default station is reset before the value is read for
		// printing.
		if( m_iLastSelectStation == -1 ) {
			resetDefaultStation();
		}

		executeNormalPrint( m_iLastSelectStation, strData );
	}

	/**
	 * At the time of checkHealth, the set print of a check string is executed.
	 * @exception JposException
	 */
	protected void doCheckHealthInteractive( BaseCheckHealth dlg ) throws JposException
	{
		String strData;
		strData = "Interactive HCheck !!\n";
		strData += "EPSON UPOS ADK\n";
		strData += "ServiceVersion = " + Integer.toString( m_iDeviceServiceVersion ) + "\n";
		strData += "DeviceName = " + m_strPhysicalDeviceName + "\n";

		if( m_iLastSelectStation == -1 ) {
			resetDefaultStation();
		}
		executeNormalPrint( m_iLastSelectStation, strData );
	}

	/**
	 * The output condition is canceled.
	 * @exception JposException
	 */
	public synchronized void clearOutput() throws JposException
	{
		checkOpenClaim();

		/*
		 * When EJ output is executed asynchronously, clearing CommandQueue is prohibited.
		 */
		if( m_objConfirmState.getEJAsyncOutputStatus() == true )
		{
			throw new JposException( JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process." );
		}

		//All output events are cleared.
		clearOutputEvents();

		//The contents of the queue are deleted.
		if( m_objDataQueue != null )
		{
			TraceWriter.println( "m_objDataQueue@" +Integer.toHexString( m_objDataQueue.hashCode() )+ " - in", 2 );
			m_objDataQueue.clearData();
			TraceWriter.println( "m_objDataQueue@" +Integer.toHexString( m_objDataQueue.hashCode() )+ " - out", 2 );
		}

		//The thread waiting for an error response is released.
		TraceWriter.println( "m_objWaitErrorResponse@" +Integer.toHexString( m_objWaitErrorResponse.hashCode() )+ " - in", 2 );
		synchronized( m_objWaitErrorResponse )
		{
			// Code 12 tells the thread waiting for an error response that the output was cleared.
			m_iErrorResponse = 12;
			m_objWaitErrorResponse.notify();
		}
		TraceWriter.println( "m_objWaitErrorResponse@" +Integer.toHexString( m_objWaitErrorResponse.hashCode() )+ " - out", 2 );

		clearBufferingData();

		//////////////////////////////////////////////////////////////////////////////////
		// The information is set back and re-preparation is executed in the next print.
		//////////////////////////////////////////////////////////////////////////////////
		m_bCreateResponseCommand = false;

		// Idle is set only when the queue is empty after clearing; if data remains the state is
		// BUSY. Without a queue the state is not changed.
		if( m_objDataQueue != null && m_objDataQueue.isEmpty() == true )
		{
			TraceWriter.println( "m_objProperties@" +Integer.toHexString( m_objProperties.hashCode() )+ " - in", 2 );
			synchronized( m_objProperties )
			{
				m_objProperties.setState( JposConst.JPOS_S_IDLE );
			}
			TraceWriter.println( "m_objProperties@" +Integer.toHexString( m_objProperties.hashCode() )+ " - out", 2 );

			if( m_objConfirmState != null )
			{
				// Async output is marked finished only on the idle path.
				m_objConfirmState.setAsyncOutput( false );
			}
		}
		else if( m_objDataQueue != null )
		{
			TraceWriter.println( "m_objProperties@" +Integer.toHexString( m_objProperties.hashCode() )+ " - in", 2 );
			synchronized( m_objProperties )
			{
				m_objProperties.setState( JposConst.JPOS_S_BUSY );
			}
			TraceWriter.println( "m_objProperties@" +Integer.toHexString( m_objProperties.hashCode() )+ " - out", 2 );
		}

		// Clears error.
		((PrinterCommonProperties)m_objProperties).setErrorLevel( POSPrinterConst.PTR_EL_NONE );
		((PrinterCommonProperties)m_objProperties).setErrorString( "" );

		// The device lock is cleared and thus devices are unlocked.
		clearAllPrinterLocks();
	}
}
