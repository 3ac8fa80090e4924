package jp.co.calvanor.upos.trace.keylock;

import jp.co.calvanor.upos.trace.CommonTraceServiceHelper;
import jp.co.calvanor.uposcommon.util.UPOSEntry;

import jpos.BaseControl;
import jpos.JposConst;
import jpos.JposException;
import jpos.events.DataEvent;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;
import jpos.services.EventCallbacks;
import jpos.services.KeylockService111;

/**
 * 
 * <p>
 * <strong>The flow of description</strong><br>
 * <table>		
 * 	<tr>
 * 		<td>1.  	Class variable</td>
 * 		<td>Defines static variables,</td>
 * 	</tr>
 *  <tr>
 * 		<td>2.  	Instance variable</td>
 * 		<td>Defines instance variables eventCallbacks, service methods,</td>
 * 	</tr> 
 *  <tr>
 * 		<td></td>
 * 		<td>event methods.</td>
 * 	</tr>
 *  <tr>
 * 		<td>3.  	Constructor</td>
 * 		<td>Initializes an instance variable and creates trace object.</td>
 * 	</tr>
 * 	<tr>
 * 		<td>4.  	Index count</td>
 * 		<td>Controls index count and exclusion.</td>
 * 	</tr>
 *  <tr>
 * 		<td>5.  	Capability service method</td>
 * 		<td>Implements capability service method in UnifiedPOSService.</td>
 * 	</tr>
 *  <tr>
 * 		<td>6.  	Service method</td>
 * 		<td>Implements an service method in UnifiedPOSService.</td>
 * 	</tr>
 *  <tr>
 * 		<td>7.  	Event method</td>
 * 		<td>Implements event method in EventCallbacks.</td>
 * 	</tr>
 * </table>
 *   
 */
public class CommonKeylockTraceService implements EventCallbacks, KeylockService111
{
//--------------------------------------------------------------------
//	Class variable
//--------------------------------------------------------------------
	/**	Instance of Common Service class.	*/
	protected KeylockService111 m_objInnerService = null;

	/**	Instance of Trace Helper class.	*/
	protected CommonTraceServiceHelper m_objHelper = null;
	
	/**	Device category	*/
	protected String  m_strDeviceCategory = null;	
	
	/** Device Name*/
	protected String  m_strDeviceName = null;
	
	/**	Index count	*/
	protected static long   g_lCallIndex = 0;
	
	/**	The object for performing exclusive controls.	*/
	protected static Object g_objCountLock = new Object();
 

//--------------------------------------------------------------------
//	Instance variable
//--------------------------------------------------------------------
	/**	Instance of user's callback class.		*/
	protected EventCallbacks m_event = null;
	
//--------------------------------------------------------------------
//	Constructor
//--------------------------------------------------------------------
	/*------------------------------------------------------------------
	 * The constructor
	 -------------------------------------------------------------------*/
	/**
	 * <b>CommonKeylockTraceService() constructor</b><br>
	 * The constructor.<br>
	 */
	public CommonKeylockTraceService(String strServiceName){
		m_objHelper = new CommonTraceServiceHelper();
		// The category is fixed for this class and is written into the trace's device information.
		m_strDeviceCategory = "Keylock";
		// The inner service is created by the helper from the given name and must implement
		// KeylockService111, or this cast throws ClassCastException. All calls are delegated to
		// this object.
		m_objInnerService = (KeylockService111) m_objHelper.createServiceInstance(strServiceName);
		// The device name stays empty. This is the value later passed to
		// initializeDeviceInformation in open.
		m_strDeviceName = ""; 
	}
	
	/**
	 * <b>finalize() method</b><br>
	 * The method calls when removing the instance.<br>
	 */
	public void finalize()
	{
		// Dropping the references lets the inner service and helper be collected with this
		// wrapper. It does not close or delete the inner service.
		m_objInnerService = null;
		m_objHelper = null;	
	}
	
//--------------------------------------------------------------------
//	Index count
//--------------------------------------------------------------------
	/**
	 * <b>getCallIndex() method</b><br>
	 * The method for getting index count.<br>
	 * @return 		Index count
	 */
	protected long getCallIndex()
	{
		// This stays 0 unless trace mode is on.
		long lIndex = 0;
	
		// When trace mode is off no number is drawn and every call gets index 0. The shared
		// counter only moves while tracing.
		if( m_objHelper.isTraceMode() )
		{
			lIndex = getCallIndexCount();
		}
		
	    return lIndex;
	}

	/**
	 * <b>getCallIndexCount() method</b><br>
	 * The method for exclusive control.<br>
	 * @return	 	Index count
	 */
	protected static long getCallIndexCount()
	{
		long lRet = 0;
		
		// The lock and the counter are static, so every instance of this class shares one
		// numbering sequence. Traced calls and events from all instances never get the same index.
		synchronized( g_objCountLock )
		{
			// The counter is increased before it is read, so the first index handed out is 1. This
			// keeps 0 free for calls made while trace mode is off.
			g_lCallIndex++;
			lRet = g_lCallIndex;
		}
		
		return lRet;
	}

//--------------------------------------------------------------------
//	Capability service method
//--------------------------------------------------------------------
	/*------------------------------------------------------------------
	 * Capability service method
	 -------------------------------------------------------------------*/
	/**
	 * <b>getCapCompareFirmwareVersion() service method</b><br>
	 * The  capability service method
	 * @return	 			Whether the firmware version can be compared (true / false)
	 * @throws JposException
	 */
	public boolean getCapCompareFirmwareVersion() throws JposException
	{
		long lIndex = getCallIndex();
		
		try
		{
			// The property name goes into the trace before the inner call, so a failing call still
			// leaves an entry under the same index.
			m_objHelper.callGetProperty( lIndex, "CapCompareFirmwareVersion");

			boolean bRet = m_objInnerService.getCapCompareFirmwareVersion();
			
			// Only this String form is traced. The boolean itself is returned to the caller
			// unchanged.
			String objReturn = String.valueOf(bRet);
			
			// The flag true marks that a return value is logged. The boolean is passed as its
			// String form.
			m_objHelper.returnFunction( lIndex, "CapCompareFirmwareVersion", true, objReturn);
			
			return bRet;		
		}
		catch( JposException ex )
		{
			// A JposException is logged and rethrown unchanged, keeping its error code. This catch
			// must stay ahead of the general Exception catch, or the compiler rejects the
			// unreachable clause.
			m_objHelper.throwException( lIndex, ex );
			
			throw ex;
		}
		catch( Exception ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			// Any other exception is logged and wrapped as JPOS_E_FAILURE, with extended code 0,
			// an empty message and the original as the cause. Callers therefore only ever see a
			// JposException.
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex );
		}
	}
	
	/**
	 * <b>getCapUpdateFirmware() service method</b><br>
	 * The  capability service method
	 * @return	 			Whether the firmware can be updated (true / false)
	 * @throws JposException
	 */
	public boolean getCapUpdateFirmware() throws JposException
	{
		long lIndex = getCallIndex();
		
		try
		{
			m_objHelper.callGetProperty( lIndex, "CapUpdateFirmware");

			boolean bRet = m_objInnerService.getCapUpdateFirmware();
			
			String objReturn = String.valueOf(bRet);
			
			m_objHelper.returnFunction( lIndex, "CapUpdateFirmware", true, objReturn);
			
			return bRet;		
		}
		catch( JposException ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw ex;
		}
		catch( Exception ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex );
		}
	}
	
//--------------------------------------------------------------------
//	Service method
//--------------------------------------------------------------------
	/*------------------------------------------------------------------
	* Service method
	-------------------------------------------------------------------*/
	/**
	 * <b>compareFirmwareVersion() service method</b><br>
	 * The method compares the firmware code file specified in the firmwareFileName 
	 * with the firmware version information stored in the device.
	 * and returns the result in the firmwareResult parameter.
	 * @param firmwareFileName		Firmware file name 
	 * @param firmwareResult		Result of the comparison
	 * @throws JposException
	 */
	public void compareFirmwareVersion(String firmwareFileName, int[] firmwareResult) throws JposException
	{
		long lIndex = getCallIndex();
		
		try
		{
			// firmwareResult is an output array. It is logged before the call and again after it,
			// so the end entry shows the value the inner service wrote into it.
			m_objHelper.callMethod(lIndex, "CompareFirmwareVersion", new Object[]{firmwareFileName,firmwareResult});
			
			m_objInnerService.compareFirmwareVersion(firmwareFileName,firmwareResult);
		
			m_objHelper.callEndMethod(lIndex, "CompareFirmwareVersion", new Object[]{firmwareFileName,firmwareResult} );
		}
		catch( JposException ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw ex;
		}
		catch( Exception ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex );
		}
	}

	/**
	 * <b>updateFirmware() service method</b><br>
	 * The method updates the firmware stored in the device.<br>
	 * @param firmwareFileName		Firmware file name
	 * @throws JposException
	 */
	public void updateFirmware(String firmwareFileName) throws JposException
	{
		long lIndex = getCallIndex();
		
		try
		{
			m_objHelper.callMethod(lIndex, "UpdateFirmware", new Object[]{firmwareFileName});
			
			m_objInnerService.updateFirmware(firmwareFileName);
		
			// The file name is logged again at the end, so the start and end entries carry the
			// same arguments.
			m_objHelper.callEndMethod(lIndex, "UpdateFirmware", new Object[]{firmwareFileName});
		}
		catch( JposException ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw ex;
		}
		catch( Exception ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex );
		}
	}

	/**
	 * <b>deleteInstance() method</b><br>
	 * The method deletes the instance of the inner service.
	 * @throws JposException
	 */
	@SuppressWarnings("deprecation")
	public void deleteInstance() throws JposException 
	{
		// This is not traced and draws no index. A null inner service is skipped rather than
		// raising an error.
		if (m_objInnerService != null) {
			m_objInnerService.deleteInstance();
		}
	}

//--------------------------------------------------------------------
//	Property method
//--------------------------------------------------------------------
	/*------------------------------------------------------------------
	* Property method
	-------------------------------------------------------------------*/
	/**
	 * <b>getCheckHealthText() property method</b><br>
	 * The method returns the result of the last CheckHealth call.
	 * @return	 			Result of CheckHealth method with a character string
	 * @throws JposException
	 */
	public String getCheckHealthText() throws JposException
	{
		long lIndex = getCallIndex();
		
		try
		{
			m_objHelper.callGetProperty( lIndex, "CheckHealthText");

			String objReturn = m_objInnerService.getCheckHealthText();
			
			// The string from the inner service goes to both the trace and the caller. A null
			// result is passed to both as is.
			m_objHelper.returnFunction( lIndex, "CheckHealthText", true, objReturn);
			
			return objReturn;
		}
		catch( JposException ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw ex;
		}
		catch( Exception ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex );
		}
	}

	/**
	 * <b>getClaimed() property method</b><br>
	 * The method decides whether accessing of the application is possible.
	 * @return	 			The decision about whether accessing of the application is possible
	 * @throws JposException
	 */
	public boolean getClaimed() throws JposException
	{
		long lIndex = getCallIndex();
		
		try
		{
			m_objHelper.callGetProperty( lIndex, "Claimed");

			boolean bRet = m_objInnerService.getClaimed();
			
			String objReturn = String.valueOf(bRet);
			
			m_objHelper.returnFunction( lIndex, "Claimed", true, objReturn);
			
			return bRet;		
		}
		catch( JposException ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw ex;
		}
		catch( Exception ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex );
		}
	}

	/**
	 * <b>getDeviceEnabled() property method</b><br>
	 * The method decides whether the device is working.
	 * @return	 			The decision about whether the device is working
	 * @throws JposException
	 */
	public boolean getDeviceEnabled() throws JposException
	{
		long lIndex = getCallIndex();
		
		try
		{
			m_objHelper.callGetProperty( lIndex, "DeviceEnabled");

			boolean bRet = m_objInnerService.getDeviceEnabled();
			
			String objReturn = String.valueOf(bRet);
			
			m_objHelper.returnFunction( lIndex, "DeviceEnabled", true, objReturn);
			
			return bRet;		
		}
		catch( JposException ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw ex;
		}
		catch( Exception ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex );
		}
		
	}

	/**
	 * <b>setDeviceEnabled() property method</b><br>
	 * The method decides whether the device is working.
	 * @param bdeviceEnabled 			The decision about whether the device is working
	 * @throws JposException
	 */
	public void setDeviceEnabled(boolean bdeviceEnabled) throws JposException
	{
		long lIndex = getCallIndex();
		
		try
		{
			// The new value is logged as a string before it is applied, so a rejected value still
			// appears in the trace.
			m_objHelper.callSetProperty( lIndex, "DeviceEnabled", String.valueOf(bdeviceEnabled));

			m_objInnerService.setDeviceEnabled(bdeviceEnabled);
			
			// The flag false with null marks a setter, which has no return value to log.
			m_objHelper.returnFunction( lIndex, "DeviceEnabled", false, null);
		}
		catch( JposException ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw ex;
		}
		catch( Exception ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex );
		}
	}

	/**
	 * <b>getDeviceServiceDescription() property method</b><br>
	 * The method returns a character string describing the Control.
	 * @return	 			A character string describing the Control
	 * @throws JposException
	 */
	public String getDeviceServiceDescription() throws JposException
	{
		long lIndex = getCallIndex();
		
		try
		{
			m_objHelper.callGetProperty( lIndex,  "DeviceServiceDescription");

			String objReturn = m_objInnerService.getDeviceServiceDescription();
			
			m_objHelper.returnFunction( lIndex,  "DeviceServiceDescription", true, objReturn);
			
			return objReturn;
		}
		catch( JposException ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw ex;
		}
		catch( Exception ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex );
		}
	}

	/**
	 * <b>getDeviceServiceVersion() property method</b><br>
	 * The method returns the JavaPOS specification version value supported by the service.
	 *@return	 			The JavaPOS specification version value supported by the service
	 * @throws JposException
	 */
	public int getDeviceServiceVersion() throws JposException
	{
		long lIndex = getCallIndex();
		
		try
		{
			m_objHelper.callGetProperty( lIndex, "DeviceServiceVersion");

			int iRet = m_objInnerService.getDeviceServiceVersion();
			
			// The version is traced as its plain integer form.
			String objReturn = String.valueOf(iRet);
			
			m_objHelper.returnFunction( lIndex, "DeviceServiceVersion", true, objReturn);
			
			return iRet;	
		}
		catch( JposException ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw ex;
		}
		catch( Exception ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex );
		}
		
	}

	/**
	 * <b>getFreezeEvents() property method</b><br>
	 * The method decides whether an available device notifies the application of an event.<br>
	 * @return	 			The decision about whether an available device notifies the application of an event
	 * @throws JposException
	 */
	public boolean getFreezeEvents() throws JposException
	{
		long lIndex = getCallIndex();
		
		try
		{
			m_objHelper.callGetProperty( lIndex, "FreezeEvents");

			boolean bRet = m_objInnerService.getFreezeEvents();
			
			String objReturn = String.valueOf(bRet);
			
			m_objHelper.returnFunction( lIndex, "FreezeEvents", true, objReturn);
			
			return bRet;		
		}
		catch( JposException ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw ex;
		}
		catch( Exception ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex );
		}
	}

	/**
	 * <b>setFreezeEvents() property method</b><br>
	 * The method decides whether an available device notifies the application of an event.<br>
	 * @param bfreezeEvents			The boolean  assumed
	 * @throws JposException
	 */
	public void setFreezeEvents(boolean bfreezeEvents) throws JposException 
	{
		long lIndex = getCallIndex();
		
		try
		{
			// The value is logged before the inner service applies it.
			m_objHelper.callSetProperty( lIndex, "FreezeEvents", String.valueOf(bfreezeEvents));

			m_objInnerService.setFreezeEvents(bfreezeEvents);

			m_objHelper.returnFunction( lIndex, "FreezeEvents", false, null);
		}
		catch( JposException ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw ex;
		}
		catch( Exception ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex );
		}
	}

	/**
	 * <b>getPhysicalDeviceDescription() property method</b><br>
	 * The method returns a character string describing the physical device.
	 * @return 				A character string describing the physical device
	 * @throws JposException
	 */
	public String getPhysicalDeviceDescription() throws JposException
	{
		long lIndex = getCallIndex();
		
		try
		{
			// The trace records this property under the name "DeviceDescription", not the method's
			// name. Searches of the trace must use this name.
			m_objHelper.callGetProperty( lIndex, "DeviceDescription");

			String objReturn = m_objInnerService.getPhysicalDeviceDescription();
			
			m_objHelper.returnFunction( lIndex, "DeviceDescription", true, objReturn);
			
			return objReturn;
		}
		catch( JposException ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw ex;
		}
		catch( Exception ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex );
		}
	}
	
	/**
	 * <b>getPhysicalDeviceName() property method</b><br>
	 * The method returns a character string describing the physical device name.
	 * @return 		A character string describing the physical device
	 * @throws JposException
	 */
	public String getPhysicalDeviceName() throws JposException
	{	
		long lIndex = getCallIndex();
		
		try
		{
			// The trace records this property under the name "DeviceName".
			m_objHelper.callGetProperty( lIndex, "DeviceName");

			String objReturn = m_objInnerService.getPhysicalDeviceName();
			
			m_objHelper.returnFunction( lIndex, "DeviceName", true, objReturn);
			
			return objReturn;
		}
		catch( JposException ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw ex;
		}
		catch( Exception ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex );
		}
	}

	/**
	 * <b>getState() property method</b><br>
	 * The method returns the current state of the device.<br>
	 * Any exception, including a JposException, is reported as JPOS_E_FAILURE.
	 * @return 				The condition in which the device is
	 * @throws JposException
	 */
	public int getState() throws JposException
	{
		long lIndex = getCallIndex();
		
		try
		{
			m_objHelper.callGetProperty( lIndex, "State");

			int iRet = m_objInnerService.getState();
			
			// The state is traced as its integer value.
			String objReturn = String.valueOf(iRet);
			
			m_objHelper.returnFunction( lIndex, "State", true, objReturn);
			
			return iRet;		
		}
		catch( Exception ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex );
		}
	}

//-------------------------------------------------------------------------
//	Service method
//-------------------------------------------------------------------------
	/*------------------------------------------------------------------
	* Service method
	-------------------------------------------------------------------*/

	/**
	 * <b>claim() service method</b><br>
	 * The method claims a device. When calling from a certain process, 
	 * other processes cannot access the device.<br>
	 * @param claimTimeout		The time to continue trying to claim (m second)
	 * @throws JposException
	 */
	public void claim(int claimTimeout) throws JposException 
	{
		long lIndex = getCallIndex();
			
		try
		{
			// The timeout is logged as its decimal string. Only the start entry carries it, and
			// the end entry has no arguments.
			m_objHelper.callMethod(lIndex, "Claim", new Object[]{String.valueOf(claimTimeout)});
				
			m_objInnerService.claim(claimTimeout);
		
			// null means the end entry carries no arguments.
			m_objHelper.callEndMethod( lIndex, "Claim", null );
		}
		catch( JposException ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw ex;
		}
		catch( Exception ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex );
		}
	}	

	/**
	 * <b>close() service method</b><br>
	 * The method frees the device.<br>
	 * @throws JposException
	 */
	public void close() throws JposException 
	{
		long lIndex = getCallIndex();
		
		try
		{
			// Close logs no input arguments.
			m_objHelper.callMethod( lIndex, "Close", null);
				
			m_objInnerService.close();
		
			m_objHelper.callEndMethod( lIndex, "Close", null );
			
			//Trace termination processing (trace off processing)
			m_objHelper.endTrace();
		}
		catch( JposException ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw ex;
		}
		catch( Exception ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex );
		}
	}
	

	/**
	 * <b>checkHealth() service method</b><br>
	 * The method processes CheckHealth.<br>
	 * CheckHealth is physical status check.<br>
	 * @param level					Level of the health check
	 * @throws JposException
	 */
	public void checkHealth(int level) throws JposException 
	{
		long lIndex = getCallIndex();
		
		try
		{
			String objValue = String.valueOf(level);
			
				
			m_objHelper.callMethod( lIndex, "CheckHealth", new Object[]{objValue});
				
				
			m_objInnerService.checkHealth(level);
		
			// Only the start entry records the level, and the end entry has no arguments.
			m_objHelper.callEndMethod( lIndex, "CheckHealth", null );
		}
		catch( JposException ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw ex;
		}
		catch( Exception ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex );
		}
	}

	/**
	 * <b>directIO() service method</b><br>
	 * The method supports transparentuse of a device.<br>
	 * This method can be used for the purpose,
	 * such as sending value to a device directly or using the new interface withoutthe 
	 * controls defined in	OPOS
	 * @param command				Command
	 * @param data					Parameters and others
	 * @param obj					Data
	 * @throws JposException
	 */
	public void directIO(int command, int[] data, Object obj) throws JposException 
	{
		long lIndex = getCallIndex();
		
		try
		{						
			// data and obj may be changed by the inner service, so they are logged again after the
			// call.
			m_objHelper.callMethod( lIndex, "DirectIO", new Object[]{String.valueOf(command),data ,obj});
				
			m_objInnerService.directIO(command,data,obj);
		
			m_objHelper.callEndMethod( lIndex, "DirectIO", new Object[]{String.valueOf(command),data ,obj} );
		}
		catch( JposException ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw ex;
		}
		catch( Exception ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex );
		}
	}

	/**
	 * <b>open() service method</b><br>
	 * This method processes the initialization required when using a device.<br>
	 * It reads the trace settings of the logical device, starts the trace
	 * and opens the inner service with this instance as its event callbacks.
	 *
	 * @param logicalName			Logical device name
	 * @param eventcallbacks		Instance of the Event Callback class
	 * @throws JposException
	 */
	public void open(String logicalName, EventCallbacks eventcallbacks) throws JposException 
	{	
		String strFileName     = "";
		String strMaxSize      = "";
		String strTraceEnable  = "";
		
		// Assigns an instance sent from the application to the member
		m_event = eventcallbacks;
		
		// Obtains property value from configuration file
		UPOSEntry entry = new UPOSEntry();		
		try {
			// A failure to read the logical device's entry is swallowed. Open goes on with tracing
			// disabled rather than failing.
			entry.createEntry(logicalName);
			
			strFileName     = entry.getStringValue( "epson.trace.file" );
			strMaxSize      = entry.getStringValue( "epson.trace.max.size" );
			strTraceEnable  = entry.getStringValue( "epson.tracing" );
		} catch (Exception e) {
			// Missing settings leave tracing disabled
		}
		
		// These defaults, size 0 and tracing off, apply whenever a setting is missing or invalid.
		int     iMaxSize     = 0;
		boolean bTraceEnable = false;
		
		// When a setting value of the property exists
		if( (strFileName != null) && (strMaxSize != null) && (strTraceEnable != null) )
		{
			try 
			{
				// The setting is in kilobytes and is turned into bytes here, so "512" gives
				// 524288. The product is an int, so it only fits for settings up to 2097151. A
				// non-numeric or empty setting throws, and the catch below turns tracing off.
				iMaxSize     = Integer.parseInt(strMaxSize) * 1024;
				// String.matches needs the whole string to match the pattern, so only the exact
				// lowercase text "true" turns tracing on. "TRUE" or " true" leaves it off.
				bTraceEnable = strTraceEnable.matches("true");
			}
			catch(Exception ex)
			{
				bTraceEnable = false;
			}
		}
		
		// Initializes device information
		m_objHelper.initializeDeviceInformation( m_strDeviceCategory, m_strDeviceName, logicalName);
		
		// Trace starting processing
		m_objHelper.startTrace(bTraceEnable, strFileName, iMaxSize);

		// The index is taken only after startTrace, so the Open entry is numbered under the trace
		// settings read just above.
		long lIndex = getCallIndex();
		
		try
		{
			m_objHelper.callMethod( lIndex, "Open", new Object[]{logicalName});
				
			// This wrapper, not the application's callbacks, is registered with the inner service.
			// Every event therefore passes through the fire methods below to be traced before it
			// reaches m_event.
			m_objInnerService.open(logicalName, this);
		
			// Open logs no output arguments on completion.
			m_objHelper.callEndMethod( lIndex, "Open", null );
		}
		catch( JposException ex )
		{
			// A failed open ends the trace on both failure paths, so no trace started by this open
			// is left running.
			m_objHelper.throwException( lIndex, ex );
			
			// Trace termination processing(tracing off)
			m_objHelper.endTrace();

			throw ex;
		}
		catch( Exception ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			// Trace termination processing(tracing off)
			m_objHelper.endTrace();
			
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex );
		}
	}
	
	/**
	 * <b>release() service method</b><br>
	 * The method releases a device.<br>
	 * @throws JposException
	 */
	public void release() throws JposException 
	{
		long lIndex = getCallIndex();
			
		try
		{
			// Release logs no input or output arguments.
			m_objHelper.callMethod( lIndex, "Release", null);
				
			m_objInnerService.release();
		
			m_objHelper.callEndMethod( lIndex, "Release", null );
		}
		catch( JposException ex )
		{
			m_objHelper.throwException( lIndex, ex );

			throw ex;
		}
		catch( Exception ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex );
		}
	}

	/**
     * <b>getCapStatisticsReporting() property method</b><br>
     * The method decides whether statistic information is available with this device.
     * @return                The decision about whether statistic information is available with this device
     * @throws JposException
     */
	public boolean getCapStatisticsReporting() throws JposException
	{
		long lIndex = getCallIndex();
		
		try
		{
			m_objHelper.callGetProperty( lIndex, "CapStatisticsReporting");

			boolean bRet = m_objInnerService.getCapStatisticsReporting();
			
			String objReturn = String.valueOf(bRet);
			
			m_objHelper.returnFunction( lIndex, "CapStatisticsReporting", true, objReturn);
			
			return bRet;		
		}
		catch( JposException ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw ex;
		}
		catch( Exception ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex );
		}
	}
	
	/**
	 * <b>getCapUpdateStatistics() property method</b><br>
	 * The method decides whether UpdateStatistics() is supported.<br>
	 * @return	 			Whether updateStatistics is supported
	 * @throws JposException
	 */
	public boolean getCapUpdateStatistics() throws JposException
	{
		long lIndex = getCallIndex();
		
		try
		{
			m_objHelper.callGetProperty( lIndex, "CapUpdateStatistics");

			boolean bRet = m_objInnerService.getCapUpdateStatistics();
			
			String objReturn = String.valueOf(bRet);
			
			m_objHelper.returnFunction( lIndex, "CapUpdateStatistics", true, objReturn);
			
			return bRet;		
		}
		catch( JposException ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw ex;
		}
		catch( Exception ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex );
		}
	}
	
	/**
     * <b>resetStatistics() service method</b><br>
     * The method resets statistic information related with the selected device 
     * or all devices to zero. 
     * @param statisticsBuffer     A character string of input buffer
     * @throws JposException
     */
	public void resetStatistics(String statisticsBuffer) throws JposException
	{
		long lIndex = getCallIndex();
		
		try
		{
			// The buffer is logged before the reset is applied, so a failed reset still shows its
			// input.
			m_objHelper.callMethod( lIndex, "ResetStatistics", new Object[]{statisticsBuffer});
				
			m_objInnerService.resetStatistics( statisticsBuffer );
		
			// The buffer is input only, so it is not logged again at the end.
			m_objHelper.callEndMethod( lIndex, "ResetStatistics", null );
		}
		catch( JposException ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw ex;
		}
		catch( Exception ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex );
		}
	}

	/**
     * <b>retrieveStatistics() service method</b><br>
     * The method gets statistic information related with the device.<br>
     * @param statisticsBuffer	The character string will be returned
     * @throws JposException
     */
	public void retrieveStatistics(String[] statisticsBuffer) throws JposException
	{
		long lIndex = getCallIndex();
		
		try
		{
			// The array itself is logged before the call, while its contents are still unfilled.
			m_objHelper.callMethod( lIndex, "RetrieveStatistics", new Object[]{statisticsBuffer});
				
			m_objInnerService.retrieveStatistics( statisticsBuffer );
		
			// statisticsBuffer is an output array that is filled by the inner service. The end
			// entry logs it again to record the result.
			m_objHelper.callEndMethod( lIndex, "RetrieveStatistics", new Object[]{statisticsBuffer} );
		}
		catch( JposException ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw ex;
		}
		catch( Exception ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex );
		}
	}

	/**
     * <b>updateStatistics() service method</b><br>
     * The method rewrites statistic information related with the selected 
     * device or all devices.<br>
     * @param statisticsBuffer     Statistics to be updated
     * @throws JposException
     */
	public void updateStatistics(String statisticsBuffer) throws JposException
	{
		long lIndex = getCallIndex();
		
		try
		{
			m_objHelper.callMethod( lIndex, "UpdateStatistics", new Object[]{statisticsBuffer});
				
			m_objInnerService.updateStatistics( statisticsBuffer );
		
			// The buffer is input only, so it is not logged again at the end.
			m_objHelper.callEndMethod( lIndex, "UpdateStatistics", null );
		}
		catch( JposException ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw ex;
		}
		catch( Exception ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex );
		}
	}

	/**
     * <b>getCapPowerReporting() property method</b><br>
     * This method is used to determine how the device reports changes in the power condition.
     * @return                Level on which the power condition is reported by the device
     * @throws JposException
     */
	public int getCapPowerReporting() throws JposException
	{
		long lIndex = getCallIndex();
		
		try
		{
			m_objHelper.callGetProperty( lIndex, "CapPowerReporting");

			int iRet = m_objInnerService.getCapPowerReporting();
			
			// The power reporting level is traced as its integer value.
			String objReturn = String.valueOf(iRet);
			
			m_objHelper.returnFunction( lIndex, "CapPowerReporting", true, objReturn);
				
			return iRet;		
		}
		catch( JposException ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw ex;
		}
		catch( Exception ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex );
		}
	}

	/**
     * <b>getPowerNotify() property method</b><br>
     * The method is used to control power status reporting.<br>
     * @return                Value of the PowerNotify property.<br>
     * @throws JposException
     */
	public int getPowerNotify() throws JposException
	{
		long lIndex = getCallIndex();
		
		try
		{
			m_objHelper.callGetProperty( lIndex, "PowerNotify");

			int iRet = m_objInnerService.getPowerNotify();
			
			// The notify setting is traced as its integer value.
			String objReturn = String.valueOf(iRet);
			
			m_objHelper.returnFunction( lIndex, "PowerNotify", true, objReturn);
				
			return iRet;		
		}
		catch( JposException ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw ex;
		}
		catch( Exception ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex );
		}
	}
	
	/**
     * <b>setPowerNotify() property method</b><br>
     * The method is used to control power status reporting.<br>
     * @param ipowerNotify			Value to be notified when the status is changed
     * @throws JposException
     */
	public void setPowerNotify(int ipowerNotify) throws JposException
	{
		long lIndex = getCallIndex();
		
		try
		{
			// The new value is logged before the inner service applies it.
			m_objHelper.callSetProperty( lIndex, "PowerNotify", String.valueOf(ipowerNotify));

			m_objInnerService.setPowerNotify(ipowerNotify);
				
			m_objHelper.returnFunction( lIndex, "PowerNotify", false, null);
		}
		catch( JposException ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw ex;
		}
		catch( Exception ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex );
		}
	}

	/**
     * <b>getPowerState() property method</b><br>
     * The method returns the current power state of the device.<br>
     * @return                The power state of the device
     * @throws JposException
     */
	public int getPowerState() throws JposException
	{
		long lIndex = getCallIndex();
		
		try
		{
			m_objHelper.callGetProperty( lIndex, "PowerState" );

			int iRet = m_objInnerService.getPowerState();
			
			// The power state is traced as its integer value.
			String objReturn = String.valueOf(iRet);
			
			m_objHelper.returnFunction( lIndex, "PowerState" , true, objReturn);
				
			return iRet;		
		}
		catch( JposException ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw ex;
		}
		catch( Exception ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex );
		}
	}
//--------------------------------------------------------------------
//	Method that is added from UnifiedPOS
//--------------------------------------------------------------------
	/*------------------------------------------------------------------
	* Method that is added from UnifiedPOS
	-------------------------------------------------------------------*/

	/**
	 * <b>getKeyPosition() property method</b><br>
	 * The method may be used to obtain the current key position.<br> 
	 * @return		Key position<br>
	 * <table>
	 *   <tr><td>JPOS_KL_UNKNOWN:	Unknown</td></tr>
	 *   <tr><td>JPOS_KL_LOCK:		Locked</td></tr>
	 *   <tr><td>JPOS_KL_NORM:		Normal</td></tr>
	 *   <tr><td>JPOS_KL_SUPR:		Supervisor</td></tr>
	 * </table>
	 * @throws JposException
	 */
	public int getKeyPosition() throws JposException
	{
		long lIndex = getCallIndex();
		
		try
		{
			m_objHelper.callGetProperty( lIndex, "KeyPosition" );

			int iRet = m_objInnerService.getKeyPosition();
			
			// The key position is traced as its integer value, not as a constant name.
			String objReturn = String.valueOf(iRet);
			
			m_objHelper.returnFunction( lIndex, "KeyPosition", true, objReturn);
				
			return iRet;		
		}
		catch( JposException ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw ex;
		}
		catch( Exception ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex );
		}
	}

	/**
	 * <b>getCapKeylockType() property method</b><br>
	 * The method returns the type of key lock(mechanical / electronic) supported by the device.<br>
	 * @return		Type of Keylock supported by the device<br>
	 * @throws JposException
	 */
	public int getCapKeylockType() throws JposException
	{
		long lIndex = getCallIndex();
		
		try
		{
			m_objHelper.callGetProperty( lIndex, "CapKeylockType" );

			int iRet = m_objInnerService.getCapKeylockType();
			
			// The keylock type is traced as its integer value.
			String objReturn = String.valueOf(iRet);
			
			m_objHelper.returnFunction( lIndex, "CapKeylockType", true, objReturn);
				
			return iRet;		
		}
		catch( Exception ex )
		{
			// Any exception here, including a JposException from the inner service, is rethrown as
			// JPOS_E_FAILURE. The inner error code is only kept inside the original, which is
			// attached as the cause.
			m_objHelper.throwException( lIndex, ex );
			
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex );
		}
	}

	/**
	 * <b>getElectronicKeyValue() property method</b><br>
	 * The method returns the key value of the electronic key. 
	 * @return				Value that is assigned to the electronic key.
	 * @throws JposException
	 */
	public byte[] getElectronicKeyValue() throws JposException
	{
		long lIndex = getCallIndex();
		
		try
		{
			m_objHelper.callGetProperty( lIndex, "ElectronicKeyValue" );

			byte[] objReturn = m_objInnerService.getElectronicKeyValue();
			
			// The array from the inner service is handed to the trace as is and returned to the
			// caller unchanged.
			m_objHelper.returnFunction( lIndex, "ElectronicKeyValue", true, objReturn);
				
			return objReturn;		
		}
		catch( Exception ex )
		{
			// Any exception here, including a JposException, is rethrown as JPOS_E_FAILURE with
			// the original attached as the cause.
			m_objHelper.throwException( lIndex, ex );
			
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex );
		}
	}
	
	/**
	 * <b>getPositionCount() property method</b><br>
	 * The method returns the number of key positions supported by the device.
	 * @return	Number of key positions supported
	 * @throws JposException
	 */
	public int getPositionCount() throws JposException
	{
		long lIndex = getCallIndex();
		
		try
		{
			m_objHelper.callGetProperty( lIndex, "PositionCount" );

			// The count from the inner service is returned unchanged.
			int iRet = m_objInnerService.getPositionCount();
			
			String objReturn = String.valueOf(iRet);
			
			m_objHelper.returnFunction( lIndex, "PositionCount", true, objReturn);
				
			return iRet;		
		}
		catch( JposException ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw ex;
		}
		catch( Exception ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex );
		}
	}

	/**
	 * <b>waitForKeylockChange() service method</b><br>
	 * The method waits until the key lock reaches the specified key position
	 * or the time that is specified in timeout has elapsed.
	 * @param keyPosition			Key position
	 * @param timeout				Timeout(m seconds)
	 * @throws JposException
	 */
	public void waitForKeylockChange(int keyPosition, int timeout) throws JposException
	{
		long lIndex = getCallIndex();
			
		try
		{
			String ObjParam1 = String.valueOf(keyPosition);
			String ObjParam2 = String.valueOf(timeout);
			
			// Both arguments are logged as strings, and the end entry carries no arguments.
			m_objHelper.callMethod( lIndex, "WaitForKeylockChange", new Object[]{ObjParam1, ObjParam2});

			m_objInnerService.waitForKeylockChange(keyPosition, timeout);
		
			m_objHelper.callEndMethod( lIndex, "WaitForKeylockChange", null);
		}
		catch( JposException ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw ex;
		}
		catch( Exception ex )
		{
			m_objHelper.throwException( lIndex, ex );
			
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex );
		}
	}

//--------------------------------------------------------------------
//	Event method
//--------------------------------------------------------------------
	/**
	 * <b>fireDataEvent() event method</b><br>
	 * The method notifies an application about the user input status.<br>
	 * @param objDataEvent
	 */
	public void fireDataEvent(DataEvent objDataEvent)
	{
		long lIndex = getCallIndex();
		
		// Each event draws an index from the same counter as method calls, so events and calls
		// appear in one interleaved sequence. The start entry is written before the application
		// sees the event.
		m_objHelper.fireEvent( lIndex, "DataEvent" , objDataEvent );
		
		// Calls back to application
		if( m_event != null )
		{
			// Events that arrive before open has set m_event are still traced but not forwarded.
			m_event.fireDataEvent( objDataEvent );
		}
		
		// If the application's callback throws, this end entry is not written.
		m_objHelper.endEvent( lIndex, "DataEvent" , objDataEvent );
	}	

	/**
	 * <b>fireDirectIOEvent() event method</b><br>
	 * The method sends various types of data from the service to the application. <br>
	 * @param objDirectIOEvent
	 */
	public void fireDirectIOEvent(DirectIOEvent objDirectIOEvent)
	{
		long lIndex = getCallIndex();
		
		m_objHelper.fireEvent( lIndex, "DirectIOEvent" , objDirectIOEvent );
		
		// Calls back to application
		if( m_event != null )
		{
			// Forwarded only when open has set the application's callbacks.
			m_event.fireDirectIOEvent( objDirectIOEvent );
		}
		
		m_objHelper.endEvent( lIndex, "DirectIOEvent" , objDirectIOEvent );
	}

	/**
	 * <b>fireErrorEvent() event method</b><br>
	 * The method notifies the application of an error that occurred asynchronously.<br>
	 * @param objErrorEvent
	 */
	public void fireErrorEvent(ErrorEvent objErrorEvent)
	{
		long lIndex = getCallIndex();
		
		m_objHelper.fireEvent( lIndex, "ErrorEvent" , objErrorEvent );
		
		// Calls back to applications
		if( m_event != null )
		{
			// Forwarded only when open has set the application's callbacks. The end entry is not
			// written if this throws.
			m_event.fireErrorEvent( objErrorEvent );
		}
		
		m_objHelper.endEvent( lIndex, "ErrorEvent" , objErrorEvent );
	}

	/**
	 * <b>fireOutputCompleteEvent() event method</b><br>
	 * This method sends a notification to the application about a completion 
	 * of the user's output request.
	 * @param objOutputCompleteEvent
	 */
	public void fireOutputCompleteEvent(OutputCompleteEvent objOutputCompleteEvent)
	{
		long lIndex = getCallIndex();
		
		m_objHelper.fireEvent( lIndex, "OutputCompleteEvent" , objOutputCompleteEvent );
		
		// Calls back to applications
		if( m_event != null )
		{
			// Forwarded only when open has set the application's callbacks.
			m_event.fireOutputCompleteEvent( objOutputCompleteEvent );
		}
		
		m_objHelper.endEvent( lIndex, "OutputCompleteEvent" , objOutputCompleteEvent );
	}

	/**
	 * <b>fireStatusUpdateEvent() event method</b><br>
	 * The method reports the status change upon system's detection of the detail information
	 * @param objStatusUpdateEvent
	 */
	public void fireStatusUpdateEvent(StatusUpdateEvent objStatusUpdateEvent)
	{
		long lIndex = getCallIndex();
		
		m_objHelper.fireEvent( lIndex, "StatusUpdateEvent" , objStatusUpdateEvent );
		
		// Calls back to applications
		if( m_event != null )
		{
			// Forwarded only when open has set the application's callbacks.
			m_event.fireStatusUpdateEvent( objStatusUpdateEvent );
		}
		
		m_objHelper.endEvent( lIndex, "StatusUpdateEvent" , objStatusUpdateEvent );
	}		
	
//--------------------------------------------------------------------
//	Events method added from UnifiedPOS
//--------------------------------------------------------------------
	/**
	 * <b>getEventSource() event method</b><br>
	 * The method returns the event source of the application's callbacks.
	 * @return	Event source of the application's callbacks
	 */
	@Override
	public BaseControl getEventSource() {
		// m_event is only set by open, so this needs open to have been called first. Before that
		// m_event is null and this call fails with a NullPointerException.
		return m_event.getEventSource();
	}

}
