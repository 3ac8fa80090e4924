/*
 * Wraps a CashDrawer device service so that every property read, property write, method call and
 * event is bracketed by trace entries written through CommonTraceServiceHelper, while the real
 * work is passed to an inner CashDrawerService111 that the helper creates from the name given to
 * the constructor. open must run before the other calls: it reads trace settings from the UPOS
 * entry, starts the trace, stores the application's callbacks and registers this object as the
 * inner service's callbacks. Each call and event takes an index from a counter shared by all
 * instances, so its start, end and exception entries carry the same number. Failures are logged
 * and rethrown as JposException, and close ends the trace.
 */
package jp.co.calvanor.upos.trace.drw;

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
import jpos.services.CashDrawerService111;
import jpos.services.CashDrawerService114;

/**
 * Trace wrapper of the CashDrawer services, built by the service factory when the entry's
 * tracing property is "true" (as CommonLineDisplayTraceService is for LineDisplay). Every call
 * is written to the trace with an index and handed on to the inner service named by the entry's
 * serviceClass; every event of the inner service is traced and handed on to the application.
 */
public class CommonCashDrawerTraceService implements EventCallbacks, CashDrawerService114
{
//--------------------------------------------------------------------
//	Class variable
//--------------------------------------------------------------------
	/**	Instance of Common Service class.	*/
	protected CashDrawerService111 m_objInnerService = null;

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
	/**
	 * <b>CommonCashDrawerTraceService() constructor</b><br>
	 * Creates the inner service named by strServiceName (the entry's serviceClass).<br>
	 */
	public CommonCashDrawerTraceService(String strServiceName){
		// The helper must exist before the inner service, because the inner service is created
		// through it; the cast throws ClassCastException out of the constructor if the created
		// object is not a CashDrawerService111.
		m_objHelper = new CommonTraceServiceHelper();
		// The category and the device name below are read only by open, which passes them to
		// initializeDeviceInformation before the trace starts.
		m_strDeviceCategory = "CashDrawer";
		m_objInnerService = (CashDrawerService111) m_objHelper.createServiceInstance(strServiceName);
		m_strDeviceName = "";
	}

	/**
	 * <b>finalize() method</b><br>
	 * The method calls when removing the instance.<br>
	 */
	public void finalize()
	{
		// Only the references are dropped here; neither the inner service's close nor the helper's
		// endTrace is called, so ending the trace relies on close having run.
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
		// Index 0 stands for an untraced call; when trace mode is off the shared counter is not
		// advanced, so only traced calls use up numbers.
		long lIndex = 0;

		// The trace-mode check is made per call, so one instance can hand out both zero and real
		// indices if the helper's mode changes after open.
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

		// The counter and its lock are static, so every instance of this class draws from one
		// sequence: if drawer A's call takes 1, an event on drawer B takes 2 and A's next call
		// takes 3, and increment and read happen under one lock so two threads never get the same
		// number.
		synchronized( g_objCountLock )
		{
			// A long counter starts at 1 for the first traced call and would only wrap to negative
			// values after 2^63 increments.
			g_lCallIndex++;
			lRet = g_lCallIndex;
		}

		return lRet;
	}

//--------------------------------------------------------------------
//	Property method
//--------------------------------------------------------------------
	/**
	 * <b>getCapCompareFirmwareVersion() property method</b><br>
	 * @return	 			CapCompareFirmwareVersion property
	 * @throws JposException
	 */
	public boolean getCapCompareFirmwareVersion() throws JposException
	{
		// All getters follow one bracket: take an index, log the read with callGetProperty, read
		// the inner value, log it with returnFunction under the same index, and return it
		// unchanged; any exception is logged under that index before leaving.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapCompareFirmwareVersion");

			boolean ret = m_objInnerService.getCapCompareFirmwareVersion();

			// The true flag goes with a value to record; the setters below pass false and null
			// because they have nothing to return.
			m_objHelper.returnFunction( lIndex, "CapCompareFirmwareVersion", true, ret);

			return ret;
		}
		catch( JposException ex )
		{
			m_objHelper.throwException( lIndex, ex );

			// A JposException from the inner service is rethrown as the same object, so its error
			// code and extended code reach the caller unaltered.
			throw ex;
		}
		catch( Exception ex )
		{
			m_objHelper.throwException( lIndex, ex );

			// Any other exception, such as a NullPointerException when m_objInnerService is null,
			// becomes a JposException with JPOS_E_FAILURE, extended code 0, an empty description
			// and the original exception as its cause.
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex );
		}
	}

	/**
	 * <b>getCapPowerReporting() property method</b><br>
	 * @return	 			CapPowerReporting property
	 * @throws JposException
	 */
	public int getCapPowerReporting() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapPowerReporting");

			// The int capability is returned exactly as the inner service reports it; no mapping
			// of power-reporting values is done here.
			int ret = m_objInnerService.getCapPowerReporting();

			m_objHelper.returnFunction( lIndex, "CapPowerReporting", true, ret);

			return ret;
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
	 * @return	 			CapStatisticsReporting property
	 * @throws JposException
	 */
	public boolean getCapStatisticsReporting() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapStatisticsReporting");

			boolean ret = m_objInnerService.getCapStatisticsReporting();

			m_objHelper.returnFunction( lIndex, "CapStatisticsReporting", true, ret);

			return ret;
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
	 * <b>getCapStatus() property method</b><br>
	 * @return	 			CapStatus property
	 * @throws JposException
	 */
	public boolean getCapStatus() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapStatus");

			// The inner value is read once and that same value is both logged and returned, so the
			// trace never shows a different reading from the one the caller got.
			boolean ret = m_objInnerService.getCapStatus();

			m_objHelper.returnFunction( lIndex, "CapStatus", true, ret);

			return ret;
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
	 * <b>getCapStatusMultiDrawerDetect() property method</b><br>
	 * @return	 			CapStatusMultiDrawerDetect property
	 * @throws JposException
	 */
	public boolean getCapStatusMultiDrawerDetect() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapStatusMultiDrawerDetect");

			boolean ret = m_objInnerService.getCapStatusMultiDrawerDetect();

			m_objHelper.returnFunction( lIndex, "CapStatusMultiDrawerDetect", true, ret);

			return ret;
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
	 * <b>getCapUpdateFirmware() property method</b><br>
	 * @return	 			CapUpdateFirmware property
	 * @throws JposException
	 */
	public boolean getCapUpdateFirmware() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapUpdateFirmware");

			boolean ret = m_objInnerService.getCapUpdateFirmware();

			m_objHelper.returnFunction( lIndex, "CapUpdateFirmware", true, ret);

			return ret;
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
	 * @return	 			CapUpdateStatistics property
	 * @throws JposException
	 */
	public boolean getCapUpdateStatistics() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapUpdateStatistics");

			boolean ret = m_objInnerService.getCapUpdateStatistics();

			m_objHelper.returnFunction( lIndex, "CapUpdateStatistics", true, ret);

			return ret;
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
	 * <b>getCheckHealthText() property method</b><br>
	 * @return	 			CheckHealthText property
	 * @throws JposException
	 */
	public String getCheckHealthText() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CheckHealthText");

			// A null string from the inner service is passed to returnFunction and returned to the
			// caller unchanged.
			String ret = m_objInnerService.getCheckHealthText();

			m_objHelper.returnFunction( lIndex, "CheckHealthText", true, ret);

			return ret;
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
	 * @return	 			Claimed property
	 * @throws JposException
	 */
	public boolean getClaimed() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "Claimed");

			// The claim state comes from the inner service; this wrapper keeps no copy of it, so
			// claim and release below change it only through the inner calls.
			boolean ret = m_objInnerService.getClaimed();

			m_objHelper.returnFunction( lIndex, "Claimed", true, ret);

			return ret;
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
	 * @return	 			DeviceEnabled property
	 * @throws JposException
	 */
	public boolean getDeviceEnabled() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "DeviceEnabled");

			// As with Claimed, the enabled flag lives only in the inner service, so a read after a
			// failed setDeviceEnabled shows whatever the inner service kept.
			boolean ret = m_objInnerService.getDeviceEnabled();

			m_objHelper.returnFunction( lIndex, "DeviceEnabled", true, ret);

			return ret;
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
	 * @return	 			DeviceServiceDescription property
	 * @throws JposException
	 */
	public String getDeviceServiceDescription() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "DeviceServiceDescription");

			String ret = m_objInnerService.getDeviceServiceDescription();

			m_objHelper.returnFunction( lIndex, "DeviceServiceDescription", true, ret);

			return ret;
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
	 * @return	 			DeviceServiceVersion property
	 * @throws JposException
	 */
	public int getDeviceServiceVersion() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "DeviceServiceVersion");

			int ret = m_objInnerService.getDeviceServiceVersion();

			m_objHelper.returnFunction( lIndex, "DeviceServiceVersion", true, ret);

			return ret;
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
	 * <b>getDrawerOpened() property method</b><br>
	 * @return	 			DrawerOpened property
	 * @throws JposException
	 */
	public boolean getDrawerOpened() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "DrawerOpened");

			// Each read goes to the inner service again; no value is cached, so successive reads
			// can differ as the drawer moves.
			boolean ret = m_objInnerService.getDrawerOpened();

			m_objHelper.returnFunction( lIndex, "DrawerOpened", true, ret);

			return ret;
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
	 * @return	 			FreezeEvents property
	 * @throws JposException
	 */
	public boolean getFreezeEvents() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "FreezeEvents");

			// The flag is read from the inner service, which is the one that decides whether to
			// call the fire methods below.
			boolean ret = m_objInnerService.getFreezeEvents();

			m_objHelper.returnFunction( lIndex, "FreezeEvents", true, ret);

			return ret;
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
	 * @return	 			PhysicalDeviceDescription property
	 * @throws JposException
	 */
	public String getPhysicalDeviceDescription() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "PhysicalDeviceDescription");

			String ret = m_objInnerService.getPhysicalDeviceDescription();

			m_objHelper.returnFunction( lIndex, "PhysicalDeviceDescription", true, ret);

			return ret;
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
	 * @return	 			PhysicalDeviceName property
	 * @throws JposException
	 */
	public String getPhysicalDeviceName() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "PhysicalDeviceName");

			String ret = m_objInnerService.getPhysicalDeviceName();

			m_objHelper.returnFunction( lIndex, "PhysicalDeviceName", true, ret);

			return ret;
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
	 * @return	 			PowerNotify property
	 * @throws JposException
	 */
	public int getPowerNotify() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "PowerNotify");

			int ret = m_objInnerService.getPowerNotify();

			m_objHelper.returnFunction( lIndex, "PowerNotify", true, ret);

			return ret;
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
	 * @return	 			PowerState property
	 * @throws JposException
	 */
	public int getPowerState() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "PowerState");

			int ret = m_objInnerService.getPowerState();

			m_objHelper.returnFunction( lIndex, "PowerState", true, ret);

			return ret;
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
	 * @return	 			State property
	 * @throws JposException
	 */
	public int getState() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "State");

			// The state integer is returned raw; this wrapper adds no state of its own.
			int ret = m_objInnerService.getState();

			m_objHelper.returnFunction( lIndex, "State", true, ret);

			return ret;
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
	 * @param bEnabled			DeviceEnabled property
	 * @throws JposException
	 */
	public void setDeviceEnabled(boolean bEnabled) throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			// The new value is logged before it is applied, so a value the inner service rejects
			// shows up as a set entry followed by an exception entry with the same index.
			m_objHelper.callSetProperty( lIndex, "DeviceEnabled", bEnabled);

			m_objInnerService.setDeviceEnabled(bEnabled);

			// No end entry is written if setDeviceEnabled throws; the catch blocks log the
			// exception in its place.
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
	 * <b>setFreezeEvents() property method</b><br>
	 * @param freeze			FreezeEvents property
	 * @throws JposException
	 */
	public void setFreezeEvents(boolean freeze) throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callSetProperty( lIndex, "FreezeEvents", freeze);

			// Freezing is left entirely to the inner service; the fire methods below trace and
			// forward whatever events still arrive.
			m_objInnerService.setFreezeEvents(freeze);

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
	 * <b>setPowerNotify() property method</b><br>
	 * @param iNotify			PowerNotify property
	 * @throws JposException
	 */
	public void setPowerNotify(int iNotify) throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callSetProperty( lIndex, "PowerNotify", iNotify);

			// The int is logged and forwarded as given, with no range check here.
			m_objInnerService.setPowerNotify(iNotify);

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

//--------------------------------------------------------------------
//	Service method
//--------------------------------------------------------------------
	/**
	 * <b>checkHealth() service method</b><br>
	 * @throws JposException
	 */
	public void checkHealth(int level) throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			// The int is boxed into a one-element array; the same argument list is logged at start
			// and at end so the two entries can be matched.
			m_objHelper.callMethod(lIndex, "CheckHealth", new Object[]{level});

			m_objInnerService.checkHealth(level);

			m_objHelper.callEndMethod(lIndex, "CheckHealth", new Object[]{level});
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
	 * <b>claim() service method</b><br>
	 * @throws JposException
	 */
	public void claim(int iTimeout) throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callMethod(lIndex, "Claim", new Object[]{iTimeout});

			// The timeout is passed through unchanged, so any waiting happens inside the inner
			// call and falls between the start and end entries.
			m_objInnerService.claim(iTimeout);

			m_objHelper.callEndMethod(lIndex, "Claim", new Object[]{iTimeout});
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
	 * @throws JposException
	 */
	public void close() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callMethod(lIndex, "Close", null);

			// The inner service is closed before anything is written at the end, so its own events
			// during close still reach the fire methods while the trace is running.
			m_objInnerService.close();

			m_objHelper.callEndMethod(lIndex, "Close", null);

			// endTrace is reached only when the inner close returns normally; if close throws,
			// only the exception entry is written and endTrace is not called here.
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
	 * <b>compareFirmwareVersion() service method</b><br>
	 * @throws JposException
	 */
	public void compareFirmwareVersion(String firmwareFileName, int[] result) throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callMethod(lIndex, "CompareFirmwareVersion", new Object[]{firmwareFileName, result});

			// The result array is the caller's own array; the end entry gets the same reference,
			// so it shows whatever the inner service stored in it during the call.
			m_objInnerService.compareFirmwareVersion(firmwareFileName, result);

			m_objHelper.callEndMethod(lIndex, "CompareFirmwareVersion", new Object[]{firmwareFileName, result});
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
		// This call bypasses the trace and takes no index; the null check only skips the call when
		// no inner service is set.
		if (m_objInnerService != null) {
			m_objInnerService.deleteInstance();
		}
	}

	/**
	 * <b>directIO() service method</b><br>
	 * @throws JposException
	 */
	public void directIO(int command, int[] aDate, Object objData) throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			// aDate and objData are logged by reference, so the end entry shows any changes the
			// inner service made to them, while the start entry was written before those changes.
			m_objHelper.callMethod(lIndex, "DirectIO", new Object[]{command, aDate, objData});

			m_objInnerService.directIO(command, aDate, objData);

			m_objHelper.callEndMethod(lIndex, "DirectIO", new Object[]{command, aDate, objData});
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
	 * Reads the trace settings of the entry (epson.trace.file, epson.trace.max.size in KB,
	 * epson.tracing), starts the trace and opens the inner service with this wrapper as its
	 * callbacks, so that every event passes through the fire methods below.
	 * @param strLogicalName		Logical device name
	 * @param cb		Callbacks of the application
	 * @throws JposException
	 */
	public void open(String strLogicalName, EventCallbacks cb) throws JposException
	{
		String strFileName = "";
		String strMaxSize = "";
		String strTraceEnable = "";
		// The callbacks are stored before the inner open, so events the inner service fires while
		// opening already reach the application.
		m_event = cb;

		// Any failure while reading the entry is swallowed: values read before the failure are
		// kept, and the rest keep their initial values.
		UPOSEntry entry = new UPOSEntry();
		try {
			entry.createEntry(strLogicalName);
			strFileName = entry.getStringValue("epson.trace.file");
			strMaxSize = entry.getStringValue("epson.trace.max.size");
			strTraceEnable = entry.getStringValue("epson.tracing");
		} catch (Exception e) {
		}

		int iMaxSize = 0;
		boolean bTraceEnable = false;

		// If any of the three values is null, tracing stays disabled and the maximum size stays 0.
		if( strFileName != null && strMaxSize != null && strTraceEnable != null ) {
			try {
				// The size is in kilobytes: 512 gives 524288 bytes; a non-numeric value throws and
				// disables tracing, and values from 2097152 upward overflow int, so 2097152
				// becomes -2147483648.
				iMaxSize = Integer.parseInt(strMaxSize) * 1024;
				// matches is a full regular-expression match and is case-sensitive, so only the
				// exact text true turns tracing on; True or a padded value leaves it off.
				if( strTraceEnable.matches("true") ) bTraceEnable = true;
				else bTraceEnable = false;
			}
			catch (Exception ex) {
				bTraceEnable = false;
			}
		}

		// Device information is set before startTrace, and the file name is passed on as read,
		// even in the cases where tracing is disabled.
		m_objHelper.initializeDeviceInformation(m_strDeviceCategory, m_strDeviceName, strLogicalName);
		m_objHelper.startTrace(bTraceEnable, strFileName, iMaxSize);

		// The index for Open is taken only after startTrace, so its trace-mode check sees the
		// helper state that startTrace leaves.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callMethod(lIndex, "Open", new Object[]{strLogicalName});

			// Passing this rather than cb sends every inner event through the fire methods below,
			// which trace it before handing it to the application.
			m_objInnerService.open(strLogicalName, this);

			m_objHelper.callEndMethod(lIndex, "Open", null);
		}
		catch( JposException ex )
		{
			m_objHelper.throwException( lIndex, ex );
			// Both failure paths end the trace after logging the exception, pairing with
			// startTrace above when the inner open fails.
			m_objHelper.endTrace();

			throw ex;
		}
		catch( Exception ex )
		{
			m_objHelper.throwException( lIndex, ex );
			m_objHelper.endTrace();

			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex );
		}
	}

	/**
	 * <b>openDrawer() service method</b><br>
	 * @throws JposException
	 */
	public void openDrawer() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callMethod(lIndex, "OpenDrawer", null);

			// The call has no arguments, so null is logged at start and end; when opening is
			// complete is up to the inner service.
			m_objInnerService.openDrawer();

			m_objHelper.callEndMethod(lIndex, "OpenDrawer", null);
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
	 * <b>release() service method</b><br>
	 * @throws JposException
	 */
	public void release() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callMethod(lIndex, "Release", null);

			// As with claim, the start and end entries bracket the whole inner release.
			m_objInnerService.release();

			m_objHelper.callEndMethod(lIndex, "Release", null);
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
	 * @throws JposException
	 */
	public void resetStatistics(String strStatisticsBuffer) throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			// The buffer string is logged at start and end as the same reference; it is not
			// changed here.
			m_objHelper.callMethod(lIndex, "ResetStatistics", new Object[]{strStatisticsBuffer});

			m_objInnerService.resetStatistics(strStatisticsBuffer);

			m_objHelper.callEndMethod(lIndex, "ResetStatistics", new Object[]{strStatisticsBuffer});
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
	 * @throws JposException
	 */
	public void retrieveStatistics(String[] astrStatisticsBuffer) throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callMethod(lIndex, "RetrieveStatistics", new Object[]{astrStatisticsBuffer});

			// The caller's array is passed by reference, so the end entry can show the statistics
			// text the inner service stored in it, which the start entry could not.
			m_objInnerService.retrieveStatistics(astrStatisticsBuffer);

			m_objHelper.callEndMethod(lIndex, "RetrieveStatistics", new Object[]{astrStatisticsBuffer});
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
	 * @throws JposException
	 */
	public void updateFirmware(String firmwareFileName) throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callMethod(lIndex, "UpdateFirmware", new Object[]{firmwareFileName});

			// The end entry is written only when the inner call returns without an exception.
			m_objInnerService.updateFirmware(firmwareFileName);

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
	 * <b>updateStatistics() service method</b><br>
	 * @throws JposException
	 */
	public void updateStatistics(String strStatisticsBuffer) throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callMethod(lIndex, "UpdateStatistics", new Object[]{strStatisticsBuffer});

			m_objInnerService.updateStatistics(strStatisticsBuffer);

			m_objHelper.callEndMethod(lIndex, "UpdateStatistics", new Object[]{strStatisticsBuffer});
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
	 * <b>waitForDrawerClose() service method</b><br>
	 * @throws JposException
	 */
	public void waitForDrawerClose(int iBeepTimeout, int iBeepFrequency, int iBeepDuration, int iBeepDelay) throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			// The four ints are boxed in parameter order; the end entry is written only when the
			// inner call returns, so the gap between the two entries is how long the call took.
			m_objHelper.callMethod(lIndex, "WaitForDrawerClose", new Object[]{iBeepTimeout, iBeepFrequency, iBeepDuration, iBeepDelay});

			m_objInnerService.waitForDrawerClose(iBeepTimeout, iBeepFrequency, iBeepDuration, iBeepDelay);

			m_objHelper.callEndMethod(lIndex, "WaitForDrawerClose", new Object[]{iBeepTimeout, iBeepFrequency, iBeepDuration, iBeepDelay});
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
	 * <b>getEventSource() event method</b><br>
	 * @return	 			Event source of the application's callbacks
	 */
	public BaseControl getEventSource()
	{
		// The source comes from the application's callbacks stored by open, so this is meaningful
		// only after open; nothing is traced for it.
		return m_event.getEventSource();
	}

	/**
	 * <b>fireDataEvent() event method</b><br>
	 * Traces the event and hands it to the application's callbacks.<br>
	 * @param e				DataEvent
	 */
	public void fireDataEvent(DataEvent e)
	{
		// Each event takes its own index, so its fire and end entries pair up even when events
		// interleave with calls from other threads.
		long lIndex = getCallIndex();

		m_objHelper.fireEvent( lIndex, "DataEvent", e );
		// Without stored callbacks the event is still traced but goes nowhere.
		if( m_event != null )
		{
			m_event.fireDataEvent( e );
		}
		// The end entry is written after the application's handler returns, so the pair brackets
		// the application's handling; if the handler throws, endEvent is skipped and the exception
		// goes back to the inner service.
		m_objHelper.endEvent( lIndex, "DataEvent", e );
	}

	/**
	 * <b>fireDirectIOEvent() event method</b><br>
	 * Traces the event and hands it to the application's callbacks.<br>
	 * @param e				DirectIOEvent
	 */
	public void fireDirectIOEvent(DirectIOEvent e)
	{
		long lIndex = getCallIndex();

		// Same bracket as fireDataEvent: fire entry, application handler, end entry under one
		// index.
		m_objHelper.fireEvent( lIndex, "DirectIOEvent", e );
		if( m_event != null )
		{
			m_event.fireDirectIOEvent( e );
		}
		m_objHelper.endEvent( lIndex, "DirectIOEvent", e );
	}

	/**
	 * <b>fireErrorEvent() event method</b><br>
	 * Traces the event and hands it to the application's callbacks.<br>
	 * @param e				ErrorEvent
	 */
	public void fireErrorEvent(ErrorEvent e)
	{
		long lIndex = getCallIndex();

		m_objHelper.fireEvent( lIndex, "ErrorEvent", e );
		if( m_event != null )
		{
			// The error event object is handed on as the same object, so anything the application
			// changes on it is what endEvent records and what the inner service sees afterwards.
			m_event.fireErrorEvent( e );
		}
		m_objHelper.endEvent( lIndex, "ErrorEvent", e );
	}

	/**
	 * <b>fireOutputCompleteEvent() event method</b><br>
	 * Traces the event and hands it to the application's callbacks.<br>
	 * @param e				OutputCompleteEvent
	 */
	public void fireOutputCompleteEvent(OutputCompleteEvent e)
	{
		long lIndex = getCallIndex();

		// Same bracket as fireDataEvent, with the event name recorded as OutputCompleteEvent.
		m_objHelper.fireEvent( lIndex, "OutputCompleteEvent", e );
		if( m_event != null )
		{
			m_event.fireOutputCompleteEvent( e );
		}
		m_objHelper.endEvent( lIndex, "OutputCompleteEvent", e );
	}

	/**
	 * <b>fireStatusUpdateEvent() event method</b><br>
	 * Traces the event and hands it to the application's callbacks.<br>
	 * @param e				StatusUpdateEvent
	 */
	public void fireStatusUpdateEvent(StatusUpdateEvent e)
	{
		long lIndex = getCallIndex();

		// Status updates go through the same bracket; the event object is passed on without being
		// copied or filtered.
		m_objHelper.fireEvent( lIndex, "StatusUpdateEvent", e );
		if( m_event != null )
		{
			m_event.fireStatusUpdateEvent( e );
		}
		m_objHelper.endEvent( lIndex, "StatusUpdateEvent", e );
	}

}
