/*
 * Wraps a POSPrinter device service so that each property read, property write, method call and
 * event is reported to a CommonTraceServiceHelper around the delegation. The constructor builds
 * the helper and the inner service. open reads the trace settings for the logical name, starts the
 * trace and opens the inner service with this object as its callbacks, so inner events come back
 * through the fire methods and are forwarded to the callbacks saved in m_event. Every call and
 * event draws an index from a counter shared by all instances, reports its start, delegates, then
 * reports its end or its exception. close ends the trace once the inner close succeeds.
 */
package jp.co.calvanor.upos.trace.pntr;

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
import jpos.services.POSPrinterService114;

/**
 * Trace wrapper of the POSPrinter services, built by the service factory when the entry's
 * tracing property is "true" (as CommonLineDisplayTraceService is for LineDisplay). Every call
 * is written to the trace with an index and handed on to the inner service named by the entry's
 * serviceClass; every event of the inner service is traced and handed on to the application.
 */
public class CommonPosPrinterTraceService implements EventCallbacks, POSPrinterService114
{
//--------------------------------------------------------------------
//	Class variable
//--------------------------------------------------------------------
	/**	Instance of Common Service class.	*/
	protected POSPrinterService114 m_objInnerService = null;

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
	 * <b>CommonPosPrinterTraceService() constructor</b><br>
	 * Creates the inner service named by strServiceName (the entry's serviceClass).<br>
	 */
	public CommonPosPrinterTraceService(String strServiceName){
		// The helper is created first because the next line asks it to build the inner service
		// from the class name. All later reporting also goes through this one helper, so each
		// wrapper owns its own helper for its whole life.
		m_objHelper = new CommonTraceServiceHelper();
		// The category is fixed for this class and is later handed to initializeDeviceInformation
		// in open, together with the device name and the logical name.
		m_strDeviceCategory = "POSPrinter";
		// The object returned by createServiceInstance is cast to POSPrinterService114. A class
		// that does not implement that interface makes this constructor throw ClassCastException.
		// A null result passes the cast and only shows up later as a NullPointerException inside a
		// wrapper call, where the generic catch turns it into a JposException with JPOS_E_FAILURE.
		m_objInnerService = (POSPrinterService114) m_objHelper.createServiceInstance(strServiceName);
		// The device name stays empty in this class and is passed unchanged to
		// initializeDeviceInformation in open. Nothing else in the class assigns it, whatever
		// getPhysicalDeviceName later reports.
		m_strDeviceName = "";
	}

	/**
	 * <b>finalize() method</b><br>
	 * The method calls when removing the instance.<br>
	 */
	public void finalize()
	{
		// Dropping both references lets the inner service and the helper be collected. Nothing is
		// closed and no trace is ended here, so a running trace has to be ended through close
		// beforehand. The inner deleteInstance is not called from this method either.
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
		// Zero is the index used when tracing is off, so in that mode every record carries index 0
		// and the shared counter is never advanced.
		long lIndex = 0;

		// isTraceMode is asked on every call rather than once, so the choice follows the helper's
		// state at that moment, for example after open has run startTrace.
		if( m_objHelper.isTraceMode() )
		{
			// Only traced calls consume a number. With tracing on, the first call in the process
			// gets 1, the next 2, and so on, whichever wrapper instance or event thread makes it.
			lIndex = getCallIndexCount();
		}

	    // One call uses the same index for its start, end and exception records, and that shared
	    // value is what ties those records together.
	    return lIndex;
	}

	/**
	 * <b>getCallIndexCount() method</b><br>
	 * The method for exclusive control.<br>
	 * @return	 	Index count
	 */
	protected static long getCallIndexCount()
	{
		// lRet captures the counter while the lock is held, so the returned value is the one this
		// thread produced even if another thread increments the counter right after the lock is
		// released.
		long lRet = 0;

		// g_objCountLock and g_lCallIndex are static, so this lock serialises increments from
		// every wrapper instance and from event threads alike. Two printers open at once draw from
		// one sequence: if printer A gets 5, printer B's next call gets 6.
		synchronized( g_objCountLock )
		{
			// The counter is incremented before it is read, so the first value handed out is 1,
			// never 0. This keeps 0 distinct as the untraced index from getCallIndex.
			g_lCallIndex++;
			lRet = g_lCallIndex;
		}

		return lRet;
	}

//--------------------------------------------------------------------
//	Property method
//--------------------------------------------------------------------
	/**
	 * <b>getAsyncMode() property method</b><br>
	 * @return	 			AsyncMode property
	 * @throws JposException
	 */
	public boolean getAsyncMode() throws JposException
	{
		// The index is taken before the try so that the same value reaches the exception records
		// in both catch blocks. Every forwarding method in this class follows this pattern.
		long lIndex = getCallIndex();

		try
		{
			// The read is announced to the helper before the inner service is touched, so the
			// request appears even when the inner getter then fails.
			m_objHelper.callGetProperty( lIndex, "AsyncMode");

			// The value comes from the inner service. This wrapper keeps no copy of AsyncMode and
			// makes no check of its own, so a read after setAsyncMode returns whatever the inner
			// service now holds.
			boolean ret = m_objInnerService.getAsyncMode();

			// The true flag goes with an actual return value, while setters pass false with null.
			// The value is reported only after a successful read, so a failed read leaves only the
			// start and exception records.
			m_objHelper.returnFunction( lIndex, "AsyncMode", true, ret);

			return ret;
		}
		catch( JposException ex )
		{
			// A JposException from the inner service is reported with the same index and then
			// rethrown unchanged, so its error code and extended code reach the caller exactly as
			// the service produced them.
			m_objHelper.throwException( lIndex, ex );

			throw ex;
		}
		catch( Exception ex )
		{
			// This catch must come after the JposException one, because JposException is itself an
			// Exception and the compiler would reject the narrower catch as unreachable. Here it
			// picks up runtime failures such as a NullPointerException from a missing inner
			// service.
			m_objHelper.throwException( lIndex, ex );

			// Any exception that is not a JposException is turned into JPOS_E_FAILURE with
			// extended code 0 and an empty message, carrying the original as its origin. Callers
			// therefore only ever see JposException from this wrapper.
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex );
		}
	}

	/**
	 * <b>getCapCharacterSet() property method</b><br>
	 * @return	 			CapCharacterSet property
	 * @throws JposException
	 */
	public int getCapCharacterSet() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapCharacterSet");

			// The int result is boxed when it is handed to returnFunction and returned to the
			// caller unchanged. No range is checked here, so whatever value the inner service
			// reports reaches the application, negative values included.
			int ret = m_objInnerService.getCapCharacterSet();

			m_objHelper.returnFunction( lIndex, "CapCharacterSet", true, ret);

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
	 * <b>getCapCompareFirmwareVersion() property method</b><br>
	 * @return	 			CapCompareFirmwareVersion property
	 * @throws JposException
	 */
	public boolean getCapCompareFirmwareVersion() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapCompareFirmwareVersion");

			// The wrapper never consults this capability itself. compareFirmwareVersion further
			// down forwards whatever this reports, so any refusal is left to the inner service.
			boolean ret = m_objInnerService.getCapCompareFirmwareVersion();

			m_objHelper.returnFunction( lIndex, "CapCompareFirmwareVersion", true, ret);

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
	 * <b>getCapConcurrentJrnRec() property method</b><br>
	 * @return	 			CapConcurrentJrnRec property
	 * @throws JposException
	 */
	public boolean getCapConcurrentJrnRec() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapConcurrentJrnRec");

			// Nothing is cached between reads. Each call goes to the inner service again and, with
			// tracing on, draws a fresh index, so polling a capability in a loop advances the
			// shared counter once per read.
			boolean ret = m_objInnerService.getCapConcurrentJrnRec();

			m_objHelper.returnFunction( lIndex, "CapConcurrentJrnRec", true, ret);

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
	 * <b>getCapConcurrentJrnSlp() property method</b><br>
	 * @return	 			CapConcurrentJrnSlp property
	 * @throws JposException
	 */
	public boolean getCapConcurrentJrnSlp() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			// The literal name is all that identifies this property to the helper, and it is
			// written by hand. Renaming or copying this method means updating the string and the
			// inner call together.
			m_objHelper.callGetProperty( lIndex, "CapConcurrentJrnSlp");

			boolean ret = m_objInnerService.getCapConcurrentJrnSlp();

			m_objHelper.returnFunction( lIndex, "CapConcurrentJrnSlp", true, ret);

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
	 * <b>getCapConcurrentPageMode() property method</b><br>
	 * @return	 			CapConcurrentPageMode property
	 * @throws JposException
	 */
	public boolean getCapConcurrentPageMode() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapConcurrentPageMode");

			// This answer is fetched on its own. The wrapper does not cross-check it against
			// CapRecPageMode or CapSlpPageMode, which are read by separate calls.
			boolean ret = m_objInnerService.getCapConcurrentPageMode();

			m_objHelper.returnFunction( lIndex, "CapConcurrentPageMode", true, ret);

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
	 * <b>getCapConcurrentRecSlp() property method</b><br>
	 * @return	 			CapConcurrentRecSlp property
	 * @throws JposException
	 */
	public boolean getCapConcurrentRecSlp() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapConcurrentRecSlp");

			// If this inner read throws, returnFunction below is skipped and control goes straight
			// to a catch block. The helper then sees a start and an exception under one index,
			// with no return record.
			boolean ret = m_objInnerService.getCapConcurrentRecSlp();

			m_objHelper.returnFunction( lIndex, "CapConcurrentRecSlp", true, ret);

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
	 * <b>getCapCoverSensor() property method</b><br>
	 * @return	 			CapCoverSensor property
	 * @throws JposException
	 */
	public boolean getCapCoverSensor() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapCoverSensor");

			// The capability is relayed as the inner service gives it. getCoverOpen is a separate
			// forwarded read, and the wrapper does not make one depend on the other.
			boolean ret = m_objInnerService.getCapCoverSensor();

			m_objHelper.returnFunction( lIndex, "CapCoverSensor", true, ret);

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
	 * <b>getCapJrn2Color() property method</b><br>
	 * @return	 			CapJrn2Color property
	 * @throws JposException
	 */
	public boolean getCapJrn2Color() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapJrn2Color");

			// The primitive boolean goes back to the caller, while returnFunction receives it
			// autoboxed as an Object.
			boolean ret = m_objInnerService.getCapJrn2Color();

			m_objHelper.returnFunction( lIndex, "CapJrn2Color", true, ret);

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
	 * <b>getCapJrnBold() property method</b><br>
	 * @return	 			CapJrnBold property
	 * @throws JposException
	 */
	public boolean getCapJrnBold() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapJrnBold");

			// Jrn capability reads are forwarded with no check on getCapJrnPresent. Whether such a
			// read succeeds is decided by the inner service alone.
			boolean ret = m_objInnerService.getCapJrnBold();

			m_objHelper.returnFunction( lIndex, "CapJrnBold", true, ret);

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
	 * <b>getCapJrnCartridgeSensor() property method</b><br>
	 * @return	 			CapJrnCartridgeSensor property
	 * @throws JposException
	 */
	public int getCapJrnCartridgeSensor() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapJrnCartridgeSensor");

			// This capability is an int rather than a boolean, and it is relayed without decoding.
			// Any combination of values the inner service sets arrives intact, because the wrapper
			// never tests individual bits.
			int ret = m_objInnerService.getCapJrnCartridgeSensor();

			m_objHelper.returnFunction( lIndex, "CapJrnCartridgeSensor", true, ret);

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
	 * <b>getCapJrnColor() property method</b><br>
	 * @return	 			CapJrnColor property
	 * @throws JposException
	 */
	public int getCapJrnColor() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapJrnColor");

			// Like the other int capabilities, this result is not interpreted.
			// getJrnCurrentCartridge and setJrnCurrentCartridge are separate pass-through calls
			// and are not checked against it.
			int ret = m_objInnerService.getCapJrnColor();

			m_objHelper.returnFunction( lIndex, "CapJrnColor", true, ret);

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
	 * <b>getCapJrnDhigh() property method</b><br>
	 * @return	 			CapJrnDhigh property
	 * @throws JposException
	 */
	public boolean getCapJrnDhigh() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapJrnDhigh");

			// The three Jrn size capabilities (this one, CapJrnDwide and CapJrnDwideDhigh) are
			// independent inner reads, each with its own index.
			boolean ret = m_objInnerService.getCapJrnDhigh();

			m_objHelper.returnFunction( lIndex, "CapJrnDhigh", true, ret);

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
	 * <b>getCapJrnDwide() property method</b><br>
	 * @return	 			CapJrnDwide property
	 * @throws JposException
	 */
	public boolean getCapJrnDwide() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapJrnDwide");

			// When tracing is off, getCallIndex returns 0 and this read carries index 0 like every
			// other. The helper calls still run; their records just cannot be told apart by index.
			boolean ret = m_objInnerService.getCapJrnDwide();

			m_objHelper.returnFunction( lIndex, "CapJrnDwide", true, ret);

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
	 * <b>getCapJrnDwideDhigh() property method</b><br>
	 * @return	 			CapJrnDwideDhigh property
	 * @throws JposException
	 */
	public boolean getCapJrnDwideDhigh() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapJrnDwideDhigh");

			// The value is returned only after returnFunction completes. An exception thrown by
			// the helper itself would therefore land in the generic catch and replace this result
			// with JPOS_E_FAILURE.
			boolean ret = m_objInnerService.getCapJrnDwideDhigh();

			m_objHelper.returnFunction( lIndex, "CapJrnDwideDhigh", true, ret);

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
	 * <b>getCapJrnEmptySensor() property method</b><br>
	 * @return	 			CapJrnEmptySensor property
	 * @throws JposException
	 */
	public boolean getCapJrnEmptySensor() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapJrnEmptySensor");

			// This reports the capability only. The current state comes from getJrnEmpty, a
			// separate call, and the wrapper keeps no link between the two.
			boolean ret = m_objInnerService.getCapJrnEmptySensor();

			m_objHelper.returnFunction( lIndex, "CapJrnEmptySensor", true, ret);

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
	 * <b>getCapJrnItalic() property method</b><br>
	 * @return	 			CapJrnItalic property
	 * @throws JposException
	 */
	public boolean getCapJrnItalic() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapJrnItalic");

			// A RuntimeException from the inner getter is not lost. The second catch attaches it
			// as the origin of the new JposException, so the cause stays reachable by the caller.
			boolean ret = m_objInnerService.getCapJrnItalic();

			m_objHelper.returnFunction( lIndex, "CapJrnItalic", true, ret);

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
	 * <b>getCapJrnNearEndSensor() property method</b><br>
	 * @return	 			CapJrnNearEndSensor property
	 * @throws JposException
	 */
	public boolean getCapJrnNearEndSensor() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapJrnNearEndSensor");

			// The matching state property, JrnNearEnd, is read by its own method further down.
			// Neither read triggers the other.
			boolean ret = m_objInnerService.getCapJrnNearEndSensor();

			m_objHelper.returnFunction( lIndex, "CapJrnNearEndSensor", true, ret);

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
	 * <b>getCapJrnPresent() property method</b><br>
	 * @return	 			CapJrnPresent property
	 * @throws JposException
	 */
	public boolean getCapJrnPresent() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapJrnPresent");

			// None of the Jrn forwarding in this class checks this value before calling the inner
			// service, so a Jrn call on a device without that station reaches the inner service
			// as-is.
			boolean ret = m_objInnerService.getCapJrnPresent();

			m_objHelper.returnFunction( lIndex, "CapJrnPresent", true, ret);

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
	 * <b>getCapJrnUnderline() property method</b><br>
	 * @return	 			CapJrnUnderline property
	 * @throws JposException
	 */
	public boolean getCapJrnUnderline() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapJrnUnderline");

			// The underline reads for Jrn, Rec and Slp differ only in the name string and the
			// inner getter. A change to the wrapping pattern has to be repeated in every copy.
			boolean ret = m_objInnerService.getCapJrnUnderline();

			m_objHelper.returnFunction( lIndex, "CapJrnUnderline", true, ret);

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
	 * <b>getCapMapCharacterSet() property method</b><br>
	 * @return	 			CapMapCharacterSet property
	 * @throws JposException
	 */
	public boolean getCapMapCharacterSet() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapMapCharacterSet");

			// The capability is forwarded separately from getMapCharacterSet and
			// setMapCharacterSet. The wrapper does not block a set when this reports false.
			boolean ret = m_objInnerService.getCapMapCharacterSet();

			m_objHelper.returnFunction( lIndex, "CapMapCharacterSet", true, ret);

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

			// Returned as an int. setPowerNotify is not checked against it here, so every
			// PowerNotify value goes to the inner service.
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
	 * <b>getCapRec2Color() property method</b><br>
	 * @return	 			CapRec2Color property
	 * @throws JposException
	 */
	public boolean getCapRec2Color() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapRec2Color");

			// The Rec colour capabilities (this one and CapRecColor) are plain pass-through reads.
			// Cartridge selection through setRecCurrentCartridge is not validated against them
			// here.
			boolean ret = m_objInnerService.getCapRec2Color();

			m_objHelper.returnFunction( lIndex, "CapRec2Color", true, ret);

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
	 * <b>getCapRecBarCode() property method</b><br>
	 * @return	 			CapRecBarCode property
	 * @throws JposException
	 */
	public boolean getCapRecBarCode() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapRecBarCode");

			// printBarCode does not consult this. The capability and the print call are forwarded
			// independently, and any rejection comes from the inner service as a rethrown
			// JposException.
			boolean ret = m_objInnerService.getCapRecBarCode();

			m_objHelper.returnFunction( lIndex, "CapRecBarCode", true, ret);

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
	 * <b>getCapRecBitmap() property method</b><br>
	 * @return	 			CapRecBitmap property
	 * @throws JposException
	 */
	public boolean getCapRecBitmap() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapRecBitmap");

			// printBitmap, printMemoryBitmap and setBitmap are forwarded without reading this
			// capability first.
			boolean ret = m_objInnerService.getCapRecBitmap();

			m_objHelper.returnFunction( lIndex, "CapRecBitmap", true, ret);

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
	 * <b>getCapRecBold() property method</b><br>
	 * @return	 			CapRecBold property
	 * @throws JposException
	 */
	public boolean getCapRecBold() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapRecBold");

			// Each formatting capability for Rec is its own inner call. Reading several of them
			// costs one index each when tracing is on.
			boolean ret = m_objInnerService.getCapRecBold();

			m_objHelper.returnFunction( lIndex, "CapRecBold", true, ret);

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
	 * <b>getCapRecCartridgeSensor() property method</b><br>
	 * @return	 			CapRecCartridgeSensor property
	 * @throws JposException
	 */
	public int getCapRecCartridgeSensor() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapRecCartridgeSensor");

			// The sensor capability is relayed as an int without interpretation.
			// getRecCartridgeState is the separate live value and is read independently.
			int ret = m_objInnerService.getCapRecCartridgeSensor();

			m_objHelper.returnFunction( lIndex, "CapRecCartridgeSensor", true, ret);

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
	 * <b>getCapRecColor() property method</b><br>
	 * @return	 			CapRecColor property
	 * @throws JposException
	 */
	public int getCapRecColor() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapRecColor");

			// The int is passed to returnFunction after autoboxing and returned unchanged. Values
			// outside any expected range are not filtered.
			int ret = m_objInnerService.getCapRecColor();

			m_objHelper.returnFunction( lIndex, "CapRecColor", true, ret);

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
	 * <b>getCapRecDhigh() property method</b><br>
	 * @return	 			CapRecDhigh property
	 * @throws JposException
	 */
	public boolean getCapRecDhigh() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapRecDhigh");

			// This read and the matching Dwide and DwideDhigh reads share no state. The wrapper
			// does not derive one answer from the others.
			boolean ret = m_objInnerService.getCapRecDhigh();

			m_objHelper.returnFunction( lIndex, "CapRecDhigh", true, ret);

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
	 * <b>getCapRecDwide() property method</b><br>
	 * @return	 			CapRecDwide property
	 * @throws JposException
	 */
	public boolean getCapRecDwide() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapRecDwide");

			// With tracing on, this read consumes exactly one index, drawn before the try.
			boolean ret = m_objInnerService.getCapRecDwide();

			m_objHelper.returnFunction( lIndex, "CapRecDwide", true, ret);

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
	 * <b>getCapRecDwideDhigh() property method</b><br>
	 * @return	 			CapRecDwideDhigh property
	 * @throws JposException
	 */
	public boolean getCapRecDwideDhigh() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapRecDwideDhigh");

			// If the inner service is null, the inner call throws NullPointerException. The
			// generic catch then reports it and rethrows it as JPOS_E_FAILURE.
			boolean ret = m_objInnerService.getCapRecDwideDhigh();

			m_objHelper.returnFunction( lIndex, "CapRecDwideDhigh", true, ret);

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
	 * <b>getCapRecEmptySensor() property method</b><br>
	 * @return	 			CapRecEmptySensor property
	 * @throws JposException
	 */
	public boolean getCapRecEmptySensor() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapRecEmptySensor");

			// The sensor capability is separate from the RecEmpty state read further down. The
			// wrapper forwards both without relating them.
			boolean ret = m_objInnerService.getCapRecEmptySensor();

			m_objHelper.returnFunction( lIndex, "CapRecEmptySensor", true, ret);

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
	 * <b>getCapRecItalic() property method</b><br>
	 * @return	 			CapRecItalic property
	 * @throws JposException
	 */
	public boolean getCapRecItalic() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapRecItalic");

			// The boolean is relayed without change, and the trace receives the same value as the
			// caller.
			boolean ret = m_objInnerService.getCapRecItalic();

			m_objHelper.returnFunction( lIndex, "CapRecItalic", true, ret);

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
	 * <b>getCapRecLeft90() property method</b><br>
	 * @return	 			CapRecLeft90 property
	 * @throws JposException
	 */
	public boolean getCapRecLeft90() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapRecLeft90");

			// rotatePrint is forwarded with whatever rotation the caller asks for. This capability
			// is not read first.
			boolean ret = m_objInnerService.getCapRecLeft90();

			m_objHelper.returnFunction( lIndex, "CapRecLeft90", true, ret);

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
	 * <b>getCapRecMarkFeed() property method</b><br>
	 * @return	 			CapRecMarkFeed property
	 * @throws JposException
	 */
	public int getCapRecMarkFeed() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapRecMarkFeed");

			// The capability is an int, and markFeed forwards its type argument without comparing
			// it to this value.
			int ret = m_objInnerService.getCapRecMarkFeed();

			m_objHelper.returnFunction( lIndex, "CapRecMarkFeed", true, ret);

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
	 * <b>getCapRecNearEndSensor() property method</b><br>
	 * @return	 			CapRecNearEndSensor property
	 * @throws JposException
	 */
	public boolean getCapRecNearEndSensor() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapRecNearEndSensor");

			// The near-end state is read through getRecNearEnd. This call reports only whether the
			// sensor capability exists.
			boolean ret = m_objInnerService.getCapRecNearEndSensor();

			m_objHelper.returnFunction( lIndex, "CapRecNearEndSensor", true, ret);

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
	 * <b>getCapRecPageMode() property method</b><br>
	 * @return	 			CapRecPageMode property
	 * @throws JposException
	 */
	public boolean getCapRecPageMode() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapRecPageMode");

			// pageModePrint and the PageMode setters are forwarded without consulting this
			// capability.
			boolean ret = m_objInnerService.getCapRecPageMode();

			m_objHelper.returnFunction( lIndex, "CapRecPageMode", true, ret);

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
	 * <b>getCapRecPapercut() property method</b><br>
	 * @return	 			CapRecPapercut property
	 * @throws JposException
	 */
	public boolean getCapRecPapercut() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapRecPapercut");

			// cutPaper forwards the percentage directly. Whether cutting is possible is left to
			// the inner service, and this read is not consulted.
			boolean ret = m_objInnerService.getCapRecPapercut();

			m_objHelper.returnFunction( lIndex, "CapRecPapercut", true, ret);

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
	 * <b>getCapRecPresent() property method</b><br>
	 * @return	 			CapRecPresent property
	 * @throws JposException
	 */
	public boolean getCapRecPresent() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapRecPresent");

			// As with the Jrn and Slp equivalents, no forwarding method in this class checks this
			// before calling the inner service.
			boolean ret = m_objInnerService.getCapRecPresent();

			m_objHelper.returnFunction( lIndex, "CapRecPresent", true, ret);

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
	 * <b>getCapRecRight90() property method</b><br>
	 * @return	 			CapRecRight90 property
	 * @throws JposException
	 */
	public boolean getCapRecRight90() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapRecRight90");

			// This is one of three rotation capabilities for Rec (Left90, Right90, Rotate180).
			// Each is read independently from the inner service.
			boolean ret = m_objInnerService.getCapRecRight90();

			m_objHelper.returnFunction( lIndex, "CapRecRight90", true, ret);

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
	 * <b>getCapRecRotate180() property method</b><br>
	 * @return	 			CapRecRotate180 property
	 * @throws JposException
	 */
	public boolean getCapRecRotate180() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapRecRotate180");

			// The value is relayed without caching. Reading it twice gives two inner calls and,
			// when tracing, two indexes.
			boolean ret = m_objInnerService.getCapRecRotate180();

			m_objHelper.returnFunction( lIndex, "CapRecRotate180", true, ret);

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
	 * <b>getCapRecRuledLine() property method</b><br>
	 * @return	 			CapRecRuledLine property
	 * @throws JposException
	 */
	public int getCapRecRuledLine() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapRecRuledLine");

			// Returned as an int without decoding. drawRuledLine forwards its six arguments
			// regardless of this value.
			int ret = m_objInnerService.getCapRecRuledLine();

			m_objHelper.returnFunction( lIndex, "CapRecRuledLine", true, ret);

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
	 * <b>getCapRecStamp() property method</b><br>
	 * @return	 			CapRecStamp property
	 * @throws JposException
	 */
	public boolean getCapRecStamp() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapRecStamp");

			// A plain forwarded boolean capability, following the same start, delegate, return and
			// exception order as the other getters.
			boolean ret = m_objInnerService.getCapRecStamp();

			m_objHelper.returnFunction( lIndex, "CapRecStamp", true, ret);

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
	 * <b>getCapRecUnderline() property method</b><br>
	 * @return	 			CapRecUnderline property
	 * @throws JposException
	 */
	public boolean getCapRecUnderline() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapRecUnderline");

			// The caller receives exactly the boolean the inner service produced. The trace
			// receives it boxed.
			boolean ret = m_objInnerService.getCapRecUnderline();

			m_objHelper.returnFunction( lIndex, "CapRecUnderline", true, ret);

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
	 * <b>getCapSlp2Color() property method</b><br>
	 * @return	 			CapSlp2Color property
	 * @throws JposException
	 */
	public boolean getCapSlp2Color() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapSlp2Color");

			// The Slp colour capability reads mirror the Rec and Jrn ones. Each goes to the inner
			// service with its own name string.
			boolean ret = m_objInnerService.getCapSlp2Color();

			m_objHelper.returnFunction( lIndex, "CapSlp2Color", true, ret);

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
	 * <b>getCapSlpBarCode() property method</b><br>
	 * @return	 			CapSlpBarCode property
	 * @throws JposException
	 */
	public boolean getCapSlpBarCode() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapSlpBarCode");

			// printBarCode for any station is forwarded without consulting this capability.
			boolean ret = m_objInnerService.getCapSlpBarCode();

			m_objHelper.returnFunction( lIndex, "CapSlpBarCode", true, ret);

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
	 * <b>getCapSlpBitmap() property method</b><br>
	 * @return	 			CapSlpBitmap property
	 * @throws JposException
	 */
	public boolean getCapSlpBitmap() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapSlpBitmap");

			// Bitmap capability reads do not affect how printBitmap or setBitmap are forwarded.
			// Those methods always delegate directly.
			boolean ret = m_objInnerService.getCapSlpBitmap();

			m_objHelper.returnFunction( lIndex, "CapSlpBitmap", true, ret);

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
	 * <b>getCapSlpBold() property method</b><br>
	 * @return	 			CapSlpBold property
	 * @throws JposException
	 */
	public boolean getCapSlpBold() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapSlpBold");

			// A plain pass-through. A JposException from the inner service keeps its original
			// error code when it is rethrown.
			boolean ret = m_objInnerService.getCapSlpBold();

			m_objHelper.returnFunction( lIndex, "CapSlpBold", true, ret);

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
	 * <b>getCapSlpBothSidesPrint() property method</b><br>
	 * @return	 			CapSlpBothSidesPrint property
	 * @throws JposException
	 */
	public boolean getCapSlpBothSidesPrint() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapSlpBothSidesPrint");

			// changePrintSide is forwarded without reading this first, so a side change on a
			// device reporting false is still handed to the inner service.
			boolean ret = m_objInnerService.getCapSlpBothSidesPrint();

			m_objHelper.returnFunction( lIndex, "CapSlpBothSidesPrint", true, ret);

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
	 * <b>getCapSlpCartridgeSensor() property method</b><br>
	 * @return	 			CapSlpCartridgeSensor property
	 * @throws JposException
	 */
	public int getCapSlpCartridgeSensor() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapSlpCartridgeSensor");

			// Int capability, relayed without interpretation. getSlpCartridgeState is the live
			// value and is read by its own method.
			int ret = m_objInnerService.getCapSlpCartridgeSensor();

			m_objHelper.returnFunction( lIndex, "CapSlpCartridgeSensor", true, ret);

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
	 * <b>getCapSlpColor() property method</b><br>
	 * @return	 			CapSlpColor property
	 * @throws JposException
	 */
	public int getCapSlpColor() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapSlpColor");

			// The int returned here is not used to check setSlpCurrentCartridge, which forwards
			// its argument directly.
			int ret = m_objInnerService.getCapSlpColor();

			m_objHelper.returnFunction( lIndex, "CapSlpColor", true, ret);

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
	 * <b>getCapSlpDhigh() property method</b><br>
	 * @return	 			CapSlpDhigh property
	 * @throws JposException
	 */
	public boolean getCapSlpDhigh() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapSlpDhigh");

			// The Slp size capability reads are independent calls. None is derived from another.
			boolean ret = m_objInnerService.getCapSlpDhigh();

			m_objHelper.returnFunction( lIndex, "CapSlpDhigh", true, ret);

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
	 * <b>getCapSlpDwide() property method</b><br>
	 * @return	 			CapSlpDwide property
	 * @throws JposException
	 */
	public boolean getCapSlpDwide() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapSlpDwide");

			// When tracing is off, this read still goes through the helper with index 0.
			boolean ret = m_objInnerService.getCapSlpDwide();

			m_objHelper.returnFunction( lIndex, "CapSlpDwide", true, ret);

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
	 * <b>getCapSlpDwideDhigh() property method</b><br>
	 * @return	 			CapSlpDwideDhigh property
	 * @throws JposException
	 */
	public boolean getCapSlpDwideDhigh() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapSlpDwideDhigh");

			// The value is returned only after the helper has been given it through
			// returnFunction. A helper failure therefore becomes a JPOS_E_FAILURE to the caller.
			boolean ret = m_objInnerService.getCapSlpDwideDhigh();

			m_objHelper.returnFunction( lIndex, "CapSlpDwideDhigh", true, ret);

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
	 * <b>getCapSlpEmptySensor() property method</b><br>
	 * @return	 			CapSlpEmptySensor property
	 * @throws JposException
	 */
	public boolean getCapSlpEmptySensor() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapSlpEmptySensor");

			// The capability and the SlpEmpty state are separate forwarded reads.
			boolean ret = m_objInnerService.getCapSlpEmptySensor();

			m_objHelper.returnFunction( lIndex, "CapSlpEmptySensor", true, ret);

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
	 * <b>getCapSlpFullslip() property method</b><br>
	 * @return	 			CapSlpFullslip property
	 * @throws JposException
	 */
	public boolean getCapSlpFullslip() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapSlpFullslip");

			// The boolean is relayed as-is, and the wrapper attaches no meaning of its own to it.
			boolean ret = m_objInnerService.getCapSlpFullslip();

			m_objHelper.returnFunction( lIndex, "CapSlpFullslip", true, ret);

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
	 * <b>getCapSlpItalic() property method</b><br>
	 * @return	 			CapSlpItalic property
	 * @throws JposException
	 */
	public boolean getCapSlpItalic() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapSlpItalic");

			// The formatting capability reads for Slp follow the identical pattern and differ only
			// in the name string and the inner getter.
			boolean ret = m_objInnerService.getCapSlpItalic();

			m_objHelper.returnFunction( lIndex, "CapSlpItalic", true, ret);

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
	 * <b>getCapSlpLeft90() property method</b><br>
	 * @return	 			CapSlpLeft90 property
	 * @throws JposException
	 */
	public boolean getCapSlpLeft90() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapSlpLeft90");

			// rotatePrint is not gated on this capability, so any rotation request reaches the
			// inner service.
			boolean ret = m_objInnerService.getCapSlpLeft90();

			m_objHelper.returnFunction( lIndex, "CapSlpLeft90", true, ret);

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
	 * <b>getCapSlpNearEndSensor() property method</b><br>
	 * @return	 			CapSlpNearEndSensor property
	 * @throws JposException
	 */
	public boolean getCapSlpNearEndSensor() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapSlpNearEndSensor");

			// The near-end state itself is read through getSlpNearEnd. This only reports the
			// sensor capability.
			boolean ret = m_objInnerService.getCapSlpNearEndSensor();

			m_objHelper.returnFunction( lIndex, "CapSlpNearEndSensor", true, ret);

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
	 * <b>getCapSlpPageMode() property method</b><br>
	 * @return	 			CapSlpPageMode property
	 * @throws JposException
	 */
	public boolean getCapSlpPageMode() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapSlpPageMode");

			// PageMode calls are forwarded without checking this value for the Slp station.
			boolean ret = m_objInnerService.getCapSlpPageMode();

			m_objHelper.returnFunction( lIndex, "CapSlpPageMode", true, ret);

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
	 * <b>getCapSlpPresent() property method</b><br>
	 * @return	 			CapSlpPresent property
	 * @throws JposException
	 */
	public boolean getCapSlpPresent() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapSlpPresent");

			// No Slp method in this class checks this before delegating, so the inner service
			// decides how to handle an absent station.
			boolean ret = m_objInnerService.getCapSlpPresent();

			m_objHelper.returnFunction( lIndex, "CapSlpPresent", true, ret);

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
	 * <b>getCapSlpRight90() property method</b><br>
	 * @return	 			CapSlpRight90 property
	 * @throws JposException
	 */
	public boolean getCapSlpRight90() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapSlpRight90");

			// This is one of three independent rotation capability reads for Slp, each with its
			// own index when tracing.
			boolean ret = m_objInnerService.getCapSlpRight90();

			m_objHelper.returnFunction( lIndex, "CapSlpRight90", true, ret);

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
	 * <b>getCapSlpRotate180() property method</b><br>
	 * @return	 			CapSlpRotate180 property
	 * @throws JposException
	 */
	public boolean getCapSlpRotate180() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapSlpRotate180");

			// A plain pass-through, traced with the same index on both its start and its return.
			boolean ret = m_objInnerService.getCapSlpRotate180();

			m_objHelper.returnFunction( lIndex, "CapSlpRotate180", true, ret);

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
	 * <b>getCapSlpRuledLine() property method</b><br>
	 * @return	 			CapSlpRuledLine property
	 * @throws JposException
	 */
	public int getCapSlpRuledLine() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapSlpRuledLine");

			// Int capability returned unchanged. drawRuledLine does not consult it.
			int ret = m_objInnerService.getCapSlpRuledLine();

			m_objHelper.returnFunction( lIndex, "CapSlpRuledLine", true, ret);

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
	 * <b>getCapSlpUnderline() property method</b><br>
	 * @return	 			CapSlpUnderline property
	 * @throws JposException
	 */
	public boolean getCapSlpUnderline() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapSlpUnderline");

			// The last of the Slp capability reads. Like the others, it caches nothing and checks
			// nothing.
			boolean ret = m_objInnerService.getCapSlpUnderline();

			m_objHelper.returnFunction( lIndex, "CapSlpUnderline", true, ret);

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

			// retrieveStatistics and resetStatistics are forwarded without reading this
			// capability.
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
	 * <b>getCapTransaction() property method</b><br>
	 * @return	 			CapTransaction property
	 * @throws JposException
	 */
	public boolean getCapTransaction() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapTransaction");

			// transactionPrint forwards its station and control values directly. This capability
			// is not checked first.
			boolean ret = m_objInnerService.getCapTransaction();

			m_objHelper.returnFunction( lIndex, "CapTransaction", true, ret);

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

			// updateFirmware forwards the file name with no check against this value, and the
			// inner service alone decides whether to proceed.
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

			// updateStatistics is forwarded regardless of what this reports.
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
	 * <b>getCartridgeNotify() property method</b><br>
	 * @return	 			CartridgeNotify property
	 * @throws JposException
	 */
	public int getCartridgeNotify() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CartridgeNotify");

			// Reads the current notification setting from the inner service. setCartridgeNotify
			// stores nothing here, so this always reflects the inner value.
			int ret = m_objInnerService.getCartridgeNotify();

			m_objHelper.returnFunction( lIndex, "CartridgeNotify", true, ret);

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
	 * <b>getCharacterSet() property method</b><br>
	 * @return	 			CharacterSet property
	 * @throws JposException
	 */
	public int getCharacterSet() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CharacterSet");

			// The current character set comes straight from the inner service. A value written
			// through setCharacterSet is observed here only through the inner service.
			int ret = m_objInnerService.getCharacterSet();

			m_objHelper.returnFunction( lIndex, "CharacterSet", true, ret);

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
	 * <b>getCharacterSetList() property method</b><br>
	 * @return	 			CharacterSetList property
	 * @throws JposException
	 */
	public String getCharacterSetList() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CharacterSetList");

			// A String result is passed to returnFunction and returned as the same reference. A
			// null from the inner service reaches both the helper and the caller as null.
			String ret = m_objInnerService.getCharacterSetList();

			m_objHelper.returnFunction( lIndex, "CharacterSetList", true, ret);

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

			// The text comes from the inner service, typically after a checkHealth call. This
			// wrapper does not record checkHealth results itself.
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

			// The claim state lives only in the inner service. claim and release below forward to
			// it and keep no flag here, so this read is the only source of the claim state.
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
	 * <b>getCoverOpen() property method</b><br>
	 * @return	 			CoverOpen property
	 * @throws JposException
	 */
	public boolean getCoverOpen() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CoverOpen");

			// A live state read, forwarded each time. Nothing here connects it to the cover sensor
			// capability.
			boolean ret = m_objInnerService.getCoverOpen();

			m_objHelper.returnFunction( lIndex, "CoverOpen", true, ret);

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

			// DeviceEnabled is held only by the inner service. setDeviceEnabled forwards the
			// value, and this read fetches it back through the same inner instance.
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

			// The description is the inner service's, not this wrapper's. A null result passes
			// through unchanged.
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

			// The version returned is the inner service's, even though this wrapper is itself a
			// POSPrinterService114. Callers therefore see the version of the wrapped service, not
			// of the trace layer.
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
	 * <b>getErrorLevel() property method</b><br>
	 * @return	 			ErrorLevel property
	 * @throws JposException
	 */
	public int getErrorLevel() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "ErrorLevel");

			// Int result relayed without change. The wrapper holds no error state of its own.
			int ret = m_objInnerService.getErrorLevel();

			m_objHelper.returnFunction( lIndex, "ErrorLevel", true, ret);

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
	 * <b>getErrorStation() property method</b><br>
	 * @return	 			ErrorStation property
	 * @throws JposException
	 */
	public int getErrorStation() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "ErrorStation");

			// The station involved in the latest error is read from the inner service.
			// fireErrorEvent below forwards error events without changing this value.
			int ret = m_objInnerService.getErrorStation();

			m_objHelper.returnFunction( lIndex, "ErrorStation", true, ret);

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
	 * <b>getErrorString() property method</b><br>
	 * @return	 			ErrorString property
	 * @throws JposException
	 */
	public String getErrorString() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "ErrorString");

			// String result passed through as the same reference, null included.
			String ret = m_objInnerService.getErrorString();

			m_objHelper.returnFunction( lIndex, "ErrorString", true, ret);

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
	 * <b>getFlagWhenIdle() property method</b><br>
	 * @return	 			FlagWhenIdle property
	 * @throws JposException
	 */
	public boolean getFlagWhenIdle() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "FlagWhenIdle");

			// Forwarded read. setFlagWhenIdle writes through to the same inner service, so a set
			// followed by this read shows the inner value.
			boolean ret = m_objInnerService.getFlagWhenIdle();

			m_objHelper.returnFunction( lIndex, "FlagWhenIdle", true, ret);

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
	 * <b>getFontTypefaceList() property method</b><br>
	 * @return	 			FontTypefaceList property
	 * @throws JposException
	 */
	public String getFontTypefaceList() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "FontTypefaceList");

			// The list is a String from the inner service, relayed without parsing.
			String ret = m_objInnerService.getFontTypefaceList();

			m_objHelper.returnFunction( lIndex, "FontTypefaceList", true, ret);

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

			// The fire methods in this class never consult FreezeEvents. They forward whenever
			// m_event is set, so any holding back of events while frozen has to happen inside the
			// inner service.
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
	 * <b>getJrnCartridgeState() property method</b><br>
	 * @return	 			JrnCartridgeState property
	 * @throws JposException
	 */
	public int getJrnCartridgeState() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "JrnCartridgeState");

			// Int state relayed unchanged. The wrapper does not decode it or compare it with the
			// sensor capability.
			int ret = m_objInnerService.getJrnCartridgeState();

			m_objHelper.returnFunction( lIndex, "JrnCartridgeState", true, ret);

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
	 * <b>getJrnCurrentCartridge() property method</b><br>
	 * @return	 			JrnCurrentCartridge property
	 * @throws JposException
	 */
	public int getJrnCurrentCartridge() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "JrnCurrentCartridge");

			// Returns whatever the inner service currently holds, including the effect of an
			// earlier setJrnCurrentCartridge through this wrapper.
			int ret = m_objInnerService.getJrnCurrentCartridge();

			m_objHelper.returnFunction( lIndex, "JrnCurrentCartridge", true, ret);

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
	 * <b>getJrnEmpty() property method</b><br>
	 * @return	 			JrnEmpty property
	 * @throws JposException
	 */
	public boolean getJrnEmpty() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "JrnEmpty");

			// A live state read, forwarded each time without caching.
			boolean ret = m_objInnerService.getJrnEmpty();

			m_objHelper.returnFunction( lIndex, "JrnEmpty", true, ret);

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
	 * <b>getJrnLetterQuality() property method</b><br>
	 * @return	 			JrnLetterQuality property
	 * @throws JposException
	 */
	public boolean getJrnLetterQuality() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "JrnLetterQuality");

			// Read back from the inner service. setJrnLetterQuality writes only to the inner
			// service.
			boolean ret = m_objInnerService.getJrnLetterQuality();

			m_objHelper.returnFunction( lIndex, "JrnLetterQuality", true, ret);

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
	 * <b>getJrnLineChars() property method</b><br>
	 * @return	 			JrnLineChars property
	 * @throws JposException
	 */
	public int getJrnLineChars() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "JrnLineChars");

			// The current value is the inner service's. setJrnLineChars forwards without changing
			// the argument.
			int ret = m_objInnerService.getJrnLineChars();

			m_objHelper.returnFunction( lIndex, "JrnLineChars", true, ret);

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
	 * <b>getJrnLineCharsList() property method</b><br>
	 * @return	 			JrnLineCharsList property
	 * @throws JposException
	 */
	public String getJrnLineCharsList() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "JrnLineCharsList");

			// The list String is relayed unparsed. setJrnLineChars does not consult it before
			// forwarding.
			String ret = m_objInnerService.getJrnLineCharsList();

			m_objHelper.returnFunction( lIndex, "JrnLineCharsList", true, ret);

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
	 * <b>getJrnLineHeight() property method</b><br>
	 * @return	 			JrnLineHeight property
	 * @throws JposException
	 */
	public int getJrnLineHeight() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "JrnLineHeight");

			// Int returned unchanged. The wrapper keeps no height of its own.
			int ret = m_objInnerService.getJrnLineHeight();

			m_objHelper.returnFunction( lIndex, "JrnLineHeight", true, ret);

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
	 * <b>getJrnLineSpacing() property method</b><br>
	 * @return	 			JrnLineSpacing property
	 * @throws JposException
	 */
	public int getJrnLineSpacing() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "JrnLineSpacing");

			// Forwarded read paired with setJrnLineSpacing, which writes only to the inner
			// service.
			int ret = m_objInnerService.getJrnLineSpacing();

			m_objHelper.returnFunction( lIndex, "JrnLineSpacing", true, ret);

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
	 * <b>getJrnLineWidth() property method</b><br>
	 * @return	 			JrnLineWidth property
	 * @throws JposException
	 */
	public int getJrnLineWidth() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "JrnLineWidth");

			// Int returned unchanged from the inner service, with no conversion of units.
			int ret = m_objInnerService.getJrnLineWidth();

			m_objHelper.returnFunction( lIndex, "JrnLineWidth", true, ret);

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
	 * <b>getJrnNearEnd() property method</b><br>
	 * @return	 			JrnNearEnd property
	 * @throws JposException
	 */
	public boolean getJrnNearEnd() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "JrnNearEnd");

			// A live state read forwarded each time. It is independent of the near-end sensor
			// capability read.
			boolean ret = m_objInnerService.getJrnNearEnd();

			m_objHelper.returnFunction( lIndex, "JrnNearEnd", true, ret);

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
	 * <b>getMapCharacterSet() property method</b><br>
	 * @return	 			MapCharacterSet property
	 * @throws JposException
	 */
	public boolean getMapCharacterSet() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "MapCharacterSet");

			// Reads the inner value. setMapCharacterSet writes through to the same service.
			boolean ret = m_objInnerService.getMapCharacterSet();

			m_objHelper.returnFunction( lIndex, "MapCharacterSet", true, ret);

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
	 * <b>getMapMode() property method</b><br>
	 * @return	 			MapMode property
	 * @throws JposException
	 */
	public int getMapMode() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "MapMode");

			// MapMode is held only by the inner service. setMapMode forwards the value unchanged.
			int ret = m_objInnerService.getMapMode();

			m_objHelper.returnFunction( lIndex, "MapMode", true, ret);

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
	 * <b>getOutputID() property method</b><br>
	 * @return	 			OutputID property
	 * @throws JposException
	 */
	public int getOutputID() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "OutputID");

			// The ID is read from the inner service. fireOutputCompleteEvent below forwards
			// completion events without recording or comparing IDs, so any matching is left to the
			// application.
			int ret = m_objInnerService.getOutputID();

			m_objHelper.returnFunction( lIndex, "OutputID", true, ret);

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
	 * <b>getPageModeArea() property method</b><br>
	 * @return	 			PageModeArea property
	 * @throws JposException
	 */
	public String getPageModeArea() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "PageModeArea");

			// The area is a String from the inner service, relayed without parsing, and null
			// passes through.
			String ret = m_objInnerService.getPageModeArea();

			m_objHelper.returnFunction( lIndex, "PageModeArea", true, ret);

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
	 * <b>getPageModeDescriptor() property method</b><br>
	 * @return	 			PageModeDescriptor property
	 * @throws JposException
	 */
	public int getPageModeDescriptor() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "PageModeDescriptor");

			// Int descriptor returned unchanged. No bits are examined here.
			int ret = m_objInnerService.getPageModeDescriptor();

			m_objHelper.returnFunction( lIndex, "PageModeDescriptor", true, ret);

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
	 * <b>getPageModeHorizontalPosition() property method</b><br>
	 * @return	 			PageModeHorizontalPosition property
	 * @throws JposException
	 */
	public int getPageModeHorizontalPosition() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "PageModeHorizontalPosition");

			// Returns the inner position. setPageModeHorizontalPosition forwards without bounds
			// checks.
			int ret = m_objInnerService.getPageModeHorizontalPosition();

			m_objHelper.returnFunction( lIndex, "PageModeHorizontalPosition", true, ret);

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
	 * <b>getPageModePrintArea() property method</b><br>
	 * @return	 			PageModePrintArea property
	 * @throws JposException
	 */
	public String getPageModePrintArea() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "PageModePrintArea");

			// String relayed unchanged. setPageModePrintArea forwards the caller's String as
			// given.
			String ret = m_objInnerService.getPageModePrintArea();

			m_objHelper.returnFunction( lIndex, "PageModePrintArea", true, ret);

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
	 * <b>getPageModePrintDirection() property method</b><br>
	 * @return	 			PageModePrintDirection property
	 * @throws JposException
	 */
	public int getPageModePrintDirection() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "PageModePrintDirection");

			// Int returned as the inner service reports it.
			int ret = m_objInnerService.getPageModePrintDirection();

			m_objHelper.returnFunction( lIndex, "PageModePrintDirection", true, ret);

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
	 * <b>getPageModeStation() property method</b><br>
	 * @return	 			PageModeStation property
	 * @throws JposException
	 */
	public int getPageModeStation() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "PageModeStation");

			// The station is read back from the inner service. setPageModeStation forwards the
			// caller's value directly.
			int ret = m_objInnerService.getPageModeStation();

			m_objHelper.returnFunction( lIndex, "PageModeStation", true, ret);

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
	 * <b>getPageModeVerticalPosition() property method</b><br>
	 * @return	 			PageModeVerticalPosition property
	 * @throws JposException
	 */
	public int getPageModeVerticalPosition() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "PageModeVerticalPosition");

			// Returns the inner vertical position. The paired setter forwards without bounds
			// checks.
			int ret = m_objInnerService.getPageModeVerticalPosition();

			m_objHelper.returnFunction( lIndex, "PageModeVerticalPosition", true, ret);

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

			// A String from the inner service, passed through as the same reference.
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

			// The name comes from the inner service. m_strDeviceName is not updated from it and
			// stays empty.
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

			// Read back from the inner service. setPowerNotify writes only there.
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

			// Int state relayed unchanged. Nothing in this wrapper reacts to power changes beyond
			// forwarding StatusUpdateEvent.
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
	 * <b>getRecBarCodeRotationList() property method</b><br>
	 * @return	 			RecBarCodeRotationList property
	 * @throws JposException
	 */
	public String getRecBarCodeRotationList() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "RecBarCodeRotationList");

			// A String list from the inner service, relayed without parsing. printBarCode does not
			// consult it.
			String ret = m_objInnerService.getRecBarCodeRotationList();

			m_objHelper.returnFunction( lIndex, "RecBarCodeRotationList", true, ret);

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
	 * <b>getRecBitmapRotationList() property method</b><br>
	 * @return	 			RecBitmapRotationList property
	 * @throws JposException
	 */
	public String getRecBitmapRotationList() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "RecBitmapRotationList");

			// Relayed String list. printBitmap and printMemoryBitmap are forwarded without
			// checking rotation support here.
			String ret = m_objInnerService.getRecBitmapRotationList();

			m_objHelper.returnFunction( lIndex, "RecBitmapRotationList", true, ret);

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
	 * <b>getRecCartridgeState() property method</b><br>
	 * @return	 			RecCartridgeState property
	 * @throws JposException
	 */
	public int getRecCartridgeState() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "RecCartridgeState");

			// Int state returned unchanged from the inner service.
			int ret = m_objInnerService.getRecCartridgeState();

			m_objHelper.returnFunction( lIndex, "RecCartridgeState", true, ret);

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
	 * <b>getRecCurrentCartridge() property method</b><br>
	 * @return	 			RecCurrentCartridge property
	 * @throws JposException
	 */
	public int getRecCurrentCartridge() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "RecCurrentCartridge");

			// Reads the inner value, which reflects any setRecCurrentCartridge made through this
			// wrapper.
			int ret = m_objInnerService.getRecCurrentCartridge();

			m_objHelper.returnFunction( lIndex, "RecCurrentCartridge", true, ret);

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
	 * <b>getRecEmpty() property method</b><br>
	 * @return	 			RecEmpty property
	 * @throws JposException
	 */
	public boolean getRecEmpty() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "RecEmpty");

			// A live state read, forwarded each time.
			boolean ret = m_objInnerService.getRecEmpty();

			m_objHelper.returnFunction( lIndex, "RecEmpty", true, ret);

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
	 * <b>getRecLetterQuality() property method</b><br>
	 * @return	 			RecLetterQuality property
	 * @throws JposException
	 */
	public boolean getRecLetterQuality() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "RecLetterQuality");

			// Read back from the inner service. setRecLetterQuality writes through to it.
			boolean ret = m_objInnerService.getRecLetterQuality();

			m_objHelper.returnFunction( lIndex, "RecLetterQuality", true, ret);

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
	 * <b>getRecLineChars() property method</b><br>
	 * @return	 			RecLineChars property
	 * @throws JposException
	 */
	public int getRecLineChars() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "RecLineChars");

			// The current value is the inner service's. setRecLineChars forwards the caller's
			// number without validation.
			int ret = m_objInnerService.getRecLineChars();

			m_objHelper.returnFunction( lIndex, "RecLineChars", true, ret);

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
	 * <b>getRecLineCharsList() property method</b><br>
	 * @return	 			RecLineCharsList property
	 * @throws JposException
	 */
	public String getRecLineCharsList() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "RecLineCharsList");

			// The list String is relayed unparsed, so the wrapper cannot reject a setRecLineChars
			// value that is not in it.
			String ret = m_objInnerService.getRecLineCharsList();

			m_objHelper.returnFunction( lIndex, "RecLineCharsList", true, ret);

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
	 * <b>getRecLineHeight() property method</b><br>
	 * @return	 			RecLineHeight property
	 * @throws JposException
	 */
	public int getRecLineHeight() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "RecLineHeight");

			// Int returned unchanged. setRecLineHeight writes only to the inner service.
			int ret = m_objInnerService.getRecLineHeight();

			m_objHelper.returnFunction( lIndex, "RecLineHeight", true, ret);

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
	 * <b>getRecLineSpacing() property method</b><br>
	 * @return	 			RecLineSpacing property
	 * @throws JposException
	 */
	public int getRecLineSpacing() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "RecLineSpacing");

			// Forwarded read paired with setRecLineSpacing.
			int ret = m_objInnerService.getRecLineSpacing();

			m_objHelper.returnFunction( lIndex, "RecLineSpacing", true, ret);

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
	 * <b>getRecLineWidth() property method</b><br>
	 * @return	 			RecLineWidth property
	 * @throws JposException
	 */
	public int getRecLineWidth() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "RecLineWidth");

			// Int returned unchanged. No unit conversion takes place in the wrapper.
			int ret = m_objInnerService.getRecLineWidth();

			m_objHelper.returnFunction( lIndex, "RecLineWidth", true, ret);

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
	 * <b>getRecLinesToPaperCut() property method</b><br>
	 * @return	 			RecLinesToPaperCut property
	 * @throws JposException
	 */
	public int getRecLinesToPaperCut() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "RecLinesToPaperCut");

			// The count is the inner service's, and cutPaper does not consult it.
			int ret = m_objInnerService.getRecLinesToPaperCut();

			m_objHelper.returnFunction( lIndex, "RecLinesToPaperCut", true, ret);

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
	 * <b>getRecNearEnd() property method</b><br>
	 * @return	 			RecNearEnd property
	 * @throws JposException
	 */
	public boolean getRecNearEnd() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "RecNearEnd");

			// A live state read, independent of the near-end sensor capability read.
			boolean ret = m_objInnerService.getRecNearEnd();

			m_objHelper.returnFunction( lIndex, "RecNearEnd", true, ret);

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
	 * <b>getRecSidewaysMaxChars() property method</b><br>
	 * @return	 			RecSidewaysMaxChars property
	 * @throws JposException
	 */
	public int getRecSidewaysMaxChars() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "RecSidewaysMaxChars");

			// Int relayed unchanged. rotatePrint does not use it.
			int ret = m_objInnerService.getRecSidewaysMaxChars();

			m_objHelper.returnFunction( lIndex, "RecSidewaysMaxChars", true, ret);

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
	 * <b>getRecSidewaysMaxLines() property method</b><br>
	 * @return	 			RecSidewaysMaxLines property
	 * @throws JposException
	 */
	public int getRecSidewaysMaxLines() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "RecSidewaysMaxLines");

			// The second sideways limit for Rec, read independently of the character limit.
			int ret = m_objInnerService.getRecSidewaysMaxLines();

			m_objHelper.returnFunction( lIndex, "RecSidewaysMaxLines", true, ret);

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
	 * <b>getRotateSpecial() property method</b><br>
	 * @return	 			RotateSpecial property
	 * @throws JposException
	 */
	public int getRotateSpecial() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "RotateSpecial");

			// Returns the inner value. setRotateSpecial forwards without checking it.
			int ret = m_objInnerService.getRotateSpecial();

			m_objHelper.returnFunction( lIndex, "RotateSpecial", true, ret);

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
	 * <b>getSlpBarCodeRotationList() property method</b><br>
	 * @return	 			SlpBarCodeRotationList property
	 * @throws JposException
	 */
	public String getSlpBarCodeRotationList() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "SlpBarCodeRotationList");

			// String list relayed without parsing, for the Slp station.
			String ret = m_objInnerService.getSlpBarCodeRotationList();

			m_objHelper.returnFunction( lIndex, "SlpBarCodeRotationList", true, ret);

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
	 * <b>getSlpBitmapRotationList() property method</b><br>
	 * @return	 			SlpBitmapRotationList property
	 * @throws JposException
	 */
	public String getSlpBitmapRotationList() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "SlpBitmapRotationList");

			// Relayed String list. The bitmap print methods do not consult it.
			String ret = m_objInnerService.getSlpBitmapRotationList();

			m_objHelper.returnFunction( lIndex, "SlpBitmapRotationList", true, ret);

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
	 * <b>getSlpCartridgeState() property method</b><br>
	 * @return	 			SlpCartridgeState property
	 * @throws JposException
	 */
	public int getSlpCartridgeState() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "SlpCartridgeState");

			// Int state returned unchanged from the inner service.
			int ret = m_objInnerService.getSlpCartridgeState();

			m_objHelper.returnFunction( lIndex, "SlpCartridgeState", true, ret);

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
	 * <b>getSlpCurrentCartridge() property method</b><br>
	 * @return	 			SlpCurrentCartridge property
	 * @throws JposException
	 */
	public int getSlpCurrentCartridge() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "SlpCurrentCartridge");

			// Reflects any setSlpCurrentCartridge made through this wrapper, since both go to the
			// same inner instance.
			int ret = m_objInnerService.getSlpCurrentCartridge();

			m_objHelper.returnFunction( lIndex, "SlpCurrentCartridge", true, ret);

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
	 * <b>getSlpEmpty() property method</b><br>
	 * @return	 			SlpEmpty property
	 * @throws JposException
	 */
	public boolean getSlpEmpty() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "SlpEmpty");

			// A live state read, forwarded each time without caching.
			boolean ret = m_objInnerService.getSlpEmpty();

			m_objHelper.returnFunction( lIndex, "SlpEmpty", true, ret);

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
	 * <b>getSlpLetterQuality() property method</b><br>
	 * @return	 			SlpLetterQuality property
	 * @throws JposException
	 */
	public boolean getSlpLetterQuality() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "SlpLetterQuality");

			// Read back from the inner service. setSlpLetterQuality writes through to it.
			boolean ret = m_objInnerService.getSlpLetterQuality();

			m_objHelper.returnFunction( lIndex, "SlpLetterQuality", true, ret);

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
	 * <b>getSlpLineChars() property method</b><br>
	 * @return	 			SlpLineChars property
	 * @throws JposException
	 */
	public int getSlpLineChars() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "SlpLineChars");

			// Current value from the inner service. setSlpLineChars forwards without validation.
			int ret = m_objInnerService.getSlpLineChars();

			m_objHelper.returnFunction( lIndex, "SlpLineChars", true, ret);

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
	 * <b>getSlpLineCharsList() property method</b><br>
	 * @return	 			SlpLineCharsList property
	 * @throws JposException
	 */
	public String getSlpLineCharsList() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "SlpLineCharsList");

			// The list String is relayed unparsed and is not used to check setSlpLineChars.
			String ret = m_objInnerService.getSlpLineCharsList();

			m_objHelper.returnFunction( lIndex, "SlpLineCharsList", true, ret);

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
	 * <b>getSlpLineHeight() property method</b><br>
	 * @return	 			SlpLineHeight property
	 * @throws JposException
	 */
	public int getSlpLineHeight() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "SlpLineHeight");

			// Int returned unchanged. setSlpLineHeight writes only to the inner service.
			int ret = m_objInnerService.getSlpLineHeight();

			m_objHelper.returnFunction( lIndex, "SlpLineHeight", true, ret);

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
	 * <b>getSlpLineSpacing() property method</b><br>
	 * @return	 			SlpLineSpacing property
	 * @throws JposException
	 */
	public int getSlpLineSpacing() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "SlpLineSpacing");

			// Forwarded read paired with setSlpLineSpacing.
			int ret = m_objInnerService.getSlpLineSpacing();

			m_objHelper.returnFunction( lIndex, "SlpLineSpacing", true, ret);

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
	 * <b>getSlpLineWidth() property method</b><br>
	 * @return	 			SlpLineWidth property
	 * @throws JposException
	 */
	public int getSlpLineWidth() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "SlpLineWidth");

			// Int returned as the inner service reports it.
			int ret = m_objInnerService.getSlpLineWidth();

			m_objHelper.returnFunction( lIndex, "SlpLineWidth", true, ret);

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
	 * <b>getSlpLinesNearEndToEnd() property method</b><br>
	 * @return	 			SlpLinesNearEndToEnd property
	 * @throws JposException
	 */
	public int getSlpLinesNearEndToEnd() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "SlpLinesNearEndToEnd");

			// The line count is the inner service's value, with no calculation in the wrapper.
			int ret = m_objInnerService.getSlpLinesNearEndToEnd();

			m_objHelper.returnFunction( lIndex, "SlpLinesNearEndToEnd", true, ret);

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
	 * <b>getSlpMaxLines() property method</b><br>
	 * @return	 			SlpMaxLines property
	 * @throws JposException
	 */
	public int getSlpMaxLines() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "SlpMaxLines");

			// Int relayed unchanged. Print calls for Slp do not consult it here.
			int ret = m_objInnerService.getSlpMaxLines();

			m_objHelper.returnFunction( lIndex, "SlpMaxLines", true, ret);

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
	 * <b>getSlpNearEnd() property method</b><br>
	 * @return	 			SlpNearEnd property
	 * @throws JposException
	 */
	public boolean getSlpNearEnd() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "SlpNearEnd");

			// Live state read, independent of the near-end sensor capability.
			boolean ret = m_objInnerService.getSlpNearEnd();

			m_objHelper.returnFunction( lIndex, "SlpNearEnd", true, ret);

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
	 * <b>getSlpPrintSide() property method</b><br>
	 * @return	 			SlpPrintSide property
	 * @throws JposException
	 */
	public int getSlpPrintSide() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "SlpPrintSide");

			// The side is read back from the inner service. changePrintSide forwards the requested
			// side without checking it against this value.
			int ret = m_objInnerService.getSlpPrintSide();

			m_objHelper.returnFunction( lIndex, "SlpPrintSide", true, ret);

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
	 * <b>getSlpSidewaysMaxChars() property method</b><br>
	 * @return	 			SlpSidewaysMaxChars property
	 * @throws JposException
	 */
	public int getSlpSidewaysMaxChars() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "SlpSidewaysMaxChars");

			// Int relayed unchanged. rotatePrint does not consult it.
			int ret = m_objInnerService.getSlpSidewaysMaxChars();

			m_objHelper.returnFunction( lIndex, "SlpSidewaysMaxChars", true, ret);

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
	 * <b>getSlpSidewaysMaxLines() property method</b><br>
	 * @return	 			SlpSidewaysMaxLines property
	 * @throws JposException
	 */
	public int getSlpSidewaysMaxLines() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "SlpSidewaysMaxLines");

			// The second sideways limit for Slp, read independently.
			int ret = m_objInnerService.getSlpSidewaysMaxLines();

			m_objHelper.returnFunction( lIndex, "SlpSidewaysMaxLines", true, ret);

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

			// The state comes only from the inner service. open, claim, enable and close here keep
			// no state of their own, so this read is the sole source of it.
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
	 * <b>setAsyncMode() property method</b><br>
	 * @param bAsyncMode			AsyncMode property
	 * @throws JposException
	 */
	public void setAsyncMode(boolean bAsyncMode) throws JposException
	{
		// Setters draw their index the same way as getters, before the try, so failures are
		// reported under it.
		long lIndex = getCallIndex();

		try
		{
			// The requested value is given to the helper before the inner setter runs, so the
			// request is reported even if the service rejects it. A boolean argument is autoboxed
			// for the call.
			m_objHelper.callSetProperty( lIndex, "AsyncMode", bAsyncMode);

			// The wrapper makes no validation of its own. Range checks belong to the inner
			// service, and its JposException for an illegal value is rethrown unchanged.
			m_objInnerService.setAsyncMode(bAsyncMode);

			// A setter has no result, so returnFunction gets false and null. This runs only after
			// the inner setter returned normally.
			m_objHelper.returnFunction( lIndex, "AsyncMode", false, null);
		}
		catch( JposException ex )
		{
			// The exception is reported first and rethrown after, so the helper sees the failure
			// before the caller does.
			m_objHelper.throwException( lIndex, ex );

			throw ex;
		}
		catch( Exception ex )
		{
			// Runtime failures such as a NullPointerException from a null inner service are
			// reported here, then rethrown as JPOS_E_FAILURE.
			m_objHelper.throwException( lIndex, ex );

			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex );
		}
	}

	/**
	 * <b>setCartridgeNotify() property method</b><br>
	 * @param iNotify			CartridgeNotify property
	 * @throws JposException
	 */
	public void setCartridgeNotify(int iNotify) throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			// The int argument is autoboxed for the helper and passed to the inner setter
			// unchanged. Any value, including one outside the accepted range, reaches the inner
			// service.
			m_objHelper.callSetProperty( lIndex, "CartridgeNotify", iNotify);

			// getCartridgeNotify reads back from the same inner service, so the effect of this set
			// is visible only there.
			m_objInnerService.setCartridgeNotify(iNotify);

			m_objHelper.returnFunction( lIndex, "CartridgeNotify", false, null);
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
	 * <b>setCharacterSet() property method</b><br>
	 * @param iCharacterSet			CharacterSet property
	 * @throws JposException
	 */
	public void setCharacterSet(int iCharacterSet) throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			// The character set number is forwarded without checking it against
			// getCharacterSetList or getCapCharacterSet.
			m_objHelper.callSetProperty( lIndex, "CharacterSet", iCharacterSet);

			// On rejection the inner JposException is rethrown with its own code, and
			// returnFunction is never reached.
			m_objInnerService.setCharacterSet(iCharacterSet);

			m_objHelper.returnFunction( lIndex, "CharacterSet", false, null);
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
			// The enable value is reported to the helper before the inner service acts on it. This
			// wrapper keeps no enabled flag.
			m_objHelper.callSetProperty( lIndex, "DeviceEnabled", bEnabled);

			// Any events the inner service fires while enabling arrive through the fire methods of
			// this wrapper, because open handed it this object as its callbacks.
			m_objInnerService.setDeviceEnabled(bEnabled);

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
	 * <b>setFlagWhenIdle() property method</b><br>
	 * @param bFlagWhenIdle			FlagWhenIdle property
	 * @throws JposException
	 */
	public void setFlagWhenIdle(boolean bFlagWhenIdle) throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			// FlagWhenIdle is stored only by the inner service. This wrapper does nothing of its
			// own when the device becomes idle.
			m_objHelper.callSetProperty( lIndex, "FlagWhenIdle", bFlagWhenIdle);

			m_objInnerService.setFlagWhenIdle(bFlagWhenIdle);

			m_objHelper.returnFunction( lIndex, "FlagWhenIdle", false, null);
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
			// The requested freeze value is reported before delegation. This wrapper's fire
			// methods still forward whatever the inner service fires.
			m_objHelper.callSetProperty( lIndex, "FreezeEvents", freeze);

			// Freezing affects only the inner service. The fire methods below do not check this
			// flag, so events the inner service sends during a freeze are still forwarded when
			// m_event is set.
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
	 * <b>setJrnCurrentCartridge() property method</b><br>
	 * @param iCartridge			JrnCurrentCartridge property
	 * @throws JposException
	 */
	public void setJrnCurrentCartridge(int iCartridge) throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			// The cartridge number is forwarded unchecked. getCapJrnColor is not consulted.
			m_objHelper.callSetProperty( lIndex, "JrnCurrentCartridge", iCartridge);

			m_objInnerService.setJrnCurrentCartridge(iCartridge);

			m_objHelper.returnFunction( lIndex, "JrnCurrentCartridge", false, null);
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
	 * <b>setJrnLetterQuality() property method</b><br>
	 * @param bJrnLetterQuality			JrnLetterQuality property
	 * @throws JposException
	 */
	public void setJrnLetterQuality(boolean bJrnLetterQuality) throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			// The boolean is autoboxed for the helper and passed unchanged to the inner setter.
			m_objHelper.callSetProperty( lIndex, "JrnLetterQuality", bJrnLetterQuality);

			m_objInnerService.setJrnLetterQuality(bJrnLetterQuality);

			m_objHelper.returnFunction( lIndex, "JrnLetterQuality", false, null);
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
	 * <b>setJrnLineChars() property method</b><br>
	 * @param iJrnLineChars			JrnLineChars property
	 * @throws JposException
	 */
	public void setJrnLineChars(int iJrnLineChars) throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			// The number is not compared with getJrnLineCharsList. An unsupported value is for the
			// inner service to reject.
			m_objHelper.callSetProperty( lIndex, "JrnLineChars", iJrnLineChars);

			m_objInnerService.setJrnLineChars(iJrnLineChars);

			m_objHelper.returnFunction( lIndex, "JrnLineChars", false, null);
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
	 * <b>setJrnLineHeight() property method</b><br>
	 * @param iJrnLineHeight			JrnLineHeight property
	 * @throws JposException
	 */
	public void setJrnLineHeight(int iJrnLineHeight) throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			// Forwarded unchanged. On success returnFunction receives false and null like every
			// setter.
			m_objHelper.callSetProperty( lIndex, "JrnLineHeight", iJrnLineHeight);

			m_objInnerService.setJrnLineHeight(iJrnLineHeight);

			m_objHelper.returnFunction( lIndex, "JrnLineHeight", false, null);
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
	 * <b>setJrnLineSpacing() property method</b><br>
	 * @param iJrnLineSpacing			JrnLineSpacing property
	 * @throws JposException
	 */
	public void setJrnLineSpacing(int iJrnLineSpacing) throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			// The spacing value reaches the inner service as given. No state is kept here.
			m_objHelper.callSetProperty( lIndex, "JrnLineSpacing", iJrnLineSpacing);

			m_objInnerService.setJrnLineSpacing(iJrnLineSpacing);

			m_objHelper.returnFunction( lIndex, "JrnLineSpacing", false, null);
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
	 * <b>setMapCharacterSet() property method</b><br>
	 * @param bMapCharacterSet			MapCharacterSet property
	 * @throws JposException
	 */
	public void setMapCharacterSet(boolean bMapCharacterSet) throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			// MapCharacterSet is written straight through. getCapMapCharacterSet is not consulted.
			m_objHelper.callSetProperty( lIndex, "MapCharacterSet", bMapCharacterSet);

			m_objInnerService.setMapCharacterSet(bMapCharacterSet);

			m_objHelper.returnFunction( lIndex, "MapCharacterSet", false, null);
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
	 * <b>setMapMode() property method</b><br>
	 * @param iMapMode			MapMode property
	 * @throws JposException
	 */
	public void setMapMode(int iMapMode) throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			// The mode value is forwarded unchanged. getMapMode reads it back from the inner
			// service.
			m_objHelper.callSetProperty( lIndex, "MapMode", iMapMode);

			m_objInnerService.setMapMode(iMapMode);

			m_objHelper.returnFunction( lIndex, "MapMode", false, null);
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
	 * <b>setPageModeHorizontalPosition() property method</b><br>
	 * @param iPageModeHorizontalPosition			PageModeHorizontalPosition property
	 * @throws JposException
	 */
	public void setPageModeHorizontalPosition(int iPageModeHorizontalPosition) throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			// Position values are forwarded without bounds checks against the page mode area.
			m_objHelper.callSetProperty( lIndex, "PageModeHorizontalPosition", iPageModeHorizontalPosition);

			m_objInnerService.setPageModeHorizontalPosition(iPageModeHorizontalPosition);

			m_objHelper.returnFunction( lIndex, "PageModeHorizontalPosition", false, null);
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
	 * <b>setPageModePrintArea() property method</b><br>
	 * @param strPageModePrintArea			PageModePrintArea property
	 * @throws JposException
	 */
	public void setPageModePrintArea(String strPageModePrintArea) throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			// The String is passed by reference to both the helper and the inner service. A null
			// argument is forwarded as null rather than rejected here.
			m_objHelper.callSetProperty( lIndex, "PageModePrintArea", strPageModePrintArea);

			// Parsing and validating the area String is left to the inner service. A runtime
			// failure there becomes JPOS_E_FAILURE through the generic catch.
			m_objInnerService.setPageModePrintArea(strPageModePrintArea);

			m_objHelper.returnFunction( lIndex, "PageModePrintArea", false, null);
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
	 * <b>setPageModePrintDirection() property method</b><br>
	 * @param iPageModePrintDirection			PageModePrintDirection property
	 * @throws JposException
	 */
	public void setPageModePrintDirection(int iPageModePrintDirection) throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			// The direction value is forwarded unchanged and is not checked against any capability
			// here.
			m_objHelper.callSetProperty( lIndex, "PageModePrintDirection", iPageModePrintDirection);

			m_objInnerService.setPageModePrintDirection(iPageModePrintDirection);

			m_objHelper.returnFunction( lIndex, "PageModePrintDirection", false, null);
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
	 * <b>setPageModeStation() property method</b><br>
	 * @param iPageModeStation			PageModeStation property
	 * @throws JposException
	 */
	public void setPageModeStation(int iPageModeStation) throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			// The station number is forwarded as given. No capability check against PageMode
			// support is made.
			m_objHelper.callSetProperty( lIndex, "PageModeStation", iPageModeStation);

			m_objInnerService.setPageModeStation(iPageModeStation);

			m_objHelper.returnFunction( lIndex, "PageModeStation", false, null);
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
	 * <b>setPageModeVerticalPosition() property method</b><br>
	 * @param iPageModeVerticalPosition			PageModeVerticalPosition property
	 * @throws JposException
	 */
	public void setPageModeVerticalPosition(int iPageModeVerticalPosition) throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			// Forwarded without bounds checks, like the horizontal position setter.
			m_objHelper.callSetProperty( lIndex, "PageModeVerticalPosition", iPageModeVerticalPosition);

			m_objInnerService.setPageModeVerticalPosition(iPageModeVerticalPosition);

			m_objHelper.returnFunction( lIndex, "PageModeVerticalPosition", false, null);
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
			// The notify value reaches the inner service unchanged. getCapPowerReporting is not
			// consulted first.
			m_objHelper.callSetProperty( lIndex, "PowerNotify", iNotify);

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

	/**
	 * <b>setRecCurrentCartridge() property method</b><br>
	 * @param iCartridge			RecCurrentCartridge property
	 * @throws JposException
	 */
	public void setRecCurrentCartridge(int iCartridge) throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			// The cartridge number is forwarded unchecked for Rec.
			m_objHelper.callSetProperty( lIndex, "RecCurrentCartridge", iCartridge);

			m_objInnerService.setRecCurrentCartridge(iCartridge);

			m_objHelper.returnFunction( lIndex, "RecCurrentCartridge", false, null);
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
	 * <b>setRecLetterQuality() property method</b><br>
	 * @param bRecLetterQuality			RecLetterQuality property
	 * @throws JposException
	 */
	public void setRecLetterQuality(boolean bRecLetterQuality) throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			// Boolean forwarded unchanged. The wrapper keeps no copy of it.
			m_objHelper.callSetProperty( lIndex, "RecLetterQuality", bRecLetterQuality);

			m_objInnerService.setRecLetterQuality(bRecLetterQuality);

			m_objHelper.returnFunction( lIndex, "RecLetterQuality", false, null);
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
	 * <b>setRecLineChars() property method</b><br>
	 * @param iRecLineChars			RecLineChars property
	 * @throws JposException
	 */
	public void setRecLineChars(int iRecLineChars) throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			// Not checked against getRecLineCharsList. The inner service decides whether the value
			// is acceptable.
			m_objHelper.callSetProperty( lIndex, "RecLineChars", iRecLineChars);

			m_objInnerService.setRecLineChars(iRecLineChars);

			m_objHelper.returnFunction( lIndex, "RecLineChars", false, null);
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
	 * <b>setRecLineHeight() property method</b><br>
	 * @param iRecLineHeight			RecLineHeight property
	 * @throws JposException
	 */
	public void setRecLineHeight(int iRecLineHeight) throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			// Forwarded unchanged. Any related recalculation is done by the inner service, not
			// here.
			m_objHelper.callSetProperty( lIndex, "RecLineHeight", iRecLineHeight);

			m_objInnerService.setRecLineHeight(iRecLineHeight);

			m_objHelper.returnFunction( lIndex, "RecLineHeight", false, null);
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
	 * <b>setRecLineSpacing() property method</b><br>
	 * @param iRecLineSpacing			RecLineSpacing property
	 * @throws JposException
	 */
	public void setRecLineSpacing(int iRecLineSpacing) throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			// Spacing is forwarded as given. getRecLineSpacing reads it back from the inner
			// service.
			m_objHelper.callSetProperty( lIndex, "RecLineSpacing", iRecLineSpacing);

			m_objInnerService.setRecLineSpacing(iRecLineSpacing);

			m_objHelper.returnFunction( lIndex, "RecLineSpacing", false, null);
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
	 * <b>setRotateSpecial() property method</b><br>
	 * @param iRotateSpecial			RotateSpecial property
	 * @throws JposException
	 */
	public void setRotateSpecial(int iRotateSpecial) throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			// The value reaches the inner service unchanged. No capability is consulted.
			m_objHelper.callSetProperty( lIndex, "RotateSpecial", iRotateSpecial);

			m_objInnerService.setRotateSpecial(iRotateSpecial);

			m_objHelper.returnFunction( lIndex, "RotateSpecial", false, null);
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
	 * <b>setSlpCurrentCartridge() property method</b><br>
	 * @param iCartridge			SlpCurrentCartridge property
	 * @throws JposException
	 */
	public void setSlpCurrentCartridge(int iCartridge) throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			// The cartridge number is forwarded unchecked for Slp.
			m_objHelper.callSetProperty( lIndex, "SlpCurrentCartridge", iCartridge);

			m_objInnerService.setSlpCurrentCartridge(iCartridge);

			m_objHelper.returnFunction( lIndex, "SlpCurrentCartridge", false, null);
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
	 * <b>setSlpLetterQuality() property method</b><br>
	 * @param bSlpLetterQuality			SlpLetterQuality property
	 * @throws JposException
	 */
	public void setSlpLetterQuality(boolean bSlpLetterQuality) throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			// Boolean forwarded unchanged. The wrapper keeps no copy of it.
			m_objHelper.callSetProperty( lIndex, "SlpLetterQuality", bSlpLetterQuality);

			m_objInnerService.setSlpLetterQuality(bSlpLetterQuality);

			m_objHelper.returnFunction( lIndex, "SlpLetterQuality", false, null);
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
	 * <b>setSlpLineChars() property method</b><br>
	 * @param iSlpLineChars			SlpLineChars property
	 * @throws JposException
	 */
	public void setSlpLineChars(int iSlpLineChars) throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			// Not checked against getSlpLineCharsList before forwarding.
			m_objHelper.callSetProperty( lIndex, "SlpLineChars", iSlpLineChars);

			m_objInnerService.setSlpLineChars(iSlpLineChars);

			m_objHelper.returnFunction( lIndex, "SlpLineChars", false, null);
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
	 * <b>setSlpLineHeight() property method</b><br>
	 * @param iSlpLineHeight			SlpLineHeight property
	 * @throws JposException
	 */
	public void setSlpLineHeight(int iSlpLineHeight) throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			// Forwarded unchanged to the inner service.
			m_objHelper.callSetProperty( lIndex, "SlpLineHeight", iSlpLineHeight);

			m_objInnerService.setSlpLineHeight(iSlpLineHeight);

			m_objHelper.returnFunction( lIndex, "SlpLineHeight", false, null);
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
	 * <b>setSlpLineSpacing() property method</b><br>
	 * @param iSlpLineSpacing			SlpLineSpacing property
	 * @throws JposException
	 */
	public void setSlpLineSpacing(int iSlpLineSpacing) throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			// Spacing forwarded as given. This is the last setter; the service methods below use
			// callMethod and callEndMethod instead of the property calls.
			m_objHelper.callSetProperty( lIndex, "SlpLineSpacing", iSlpLineSpacing);

			m_objInnerService.setSlpLineSpacing(iSlpLineSpacing);

			m_objHelper.returnFunction( lIndex, "SlpLineSpacing", false, null);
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
	 * <b>beginInsertion() service method</b><br>
	 * @throws JposException
	 */
	public void beginInsertion(int iTimeout) throws JposException
	{
		// Service methods take their index the same way as properties, so calls and property
		// accesses share one numbering.
		long lIndex = getCallIndex();

		try
		{
			// Arguments go to the helper as an Object array, with the int timeout autoboxed. The
			// same values are rebuilt into a second array for the end record after the inner call.
			m_objHelper.callMethod(lIndex, "BeginInsertion", new Object[]{iTimeout});

			// The timeout is passed unchanged. Any waiting happens inside the inner service, and
			// this thread blocks until it returns or throws.
			m_objInnerService.beginInsertion(iTimeout);

			// The end record is reached only when the inner call returned normally. A timeout
			// reported by the inner service as a JposException skips it and goes to the catch.
			m_objHelper.callEndMethod(lIndex, "BeginInsertion", new Object[]{iTimeout});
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
	 * <b>beginRemoval() service method</b><br>
	 * @throws JposException
	 */
	public void beginRemoval(int iTimeout) throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			// Same pattern as beginInsertion: start report, inner call with the caller's timeout,
			// end report, with exceptions reported under the same index.
			m_objHelper.callMethod(lIndex, "BeginRemoval", new Object[]{iTimeout});

			m_objInnerService.beginRemoval(iTimeout);

			m_objHelper.callEndMethod(lIndex, "BeginRemoval", new Object[]{iTimeout});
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
	 * <b>changePrintSide() service method</b><br>
	 * @throws JposException
	 */
	public void changePrintSide(int iSide) throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			// The side value is forwarded unchanged and is not checked against
			// getCapSlpBothSidesPrint.
			m_objHelper.callMethod(lIndex, "ChangePrintSide", new Object[]{iSide});

			m_objInnerService.changePrintSide(iSide);

			m_objHelper.callEndMethod(lIndex, "ChangePrintSide", new Object[]{iSide});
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
	 * @throws JposException
	 */
	public void checkHealth(int level) throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			// The level is forwarded as given. The resulting text is available through
			// getCheckHealthText, which reads it from the inner service.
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
			// The claim itself happens in the inner service. This wrapper records no ownership, so
			// getClaimed is the way to learn the result.
			m_objHelper.callMethod(lIndex, "Claim", new Object[]{iTimeout});

			// If the inner claim times out or fails, the JposException is rethrown unchanged and
			// the end record is skipped.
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
	 * <b>clearOutput() service method</b><br>
	 * @throws JposException
	 */
	public void clearOutput() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			// A method without arguments passes null instead of an array to both callMethod and
			// callEndMethod.
			m_objHelper.callMethod(lIndex, "ClearOutput", null);

			// Clearing happens only in the inner service. Any events it cancels are not tracked
			// here.
			m_objInnerService.clearOutput();

			m_objHelper.callEndMethod(lIndex, "ClearOutput", null);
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
	 * <b>clearPrintArea() service method</b><br>
	 * @throws JposException
	 */
	public void clearPrintArea() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			// No arguments, so null is passed to both helper calls, as in clearOutput.
			m_objHelper.callMethod(lIndex, "ClearPrintArea", null);

			m_objInnerService.clearPrintArea();

			m_objHelper.callEndMethod(lIndex, "ClearPrintArea", null);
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
			// Close is reported to the helper before the inner close runs, so its start record
			// always appears.
			m_objHelper.callMethod(lIndex, "Close", null);

			// After this returns, the inner service is closed. Events it might still fire would
			// still pass through the fire methods, because m_event is not cleared here.
			m_objInnerService.close();

			m_objHelper.callEndMethod(lIndex, "Close", null);

			// endTrace runs only after the inner close and its end record both succeed. If the
			// inner close throws, control jumps to a catch block and the trace is not ended.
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
			// The result array is placed into the Object array by reference, not copied, so the
			// helper sees the same int[] the inner service will write into.
			m_objHelper.callMethod(lIndex, "CompareFirmwareVersion", new Object[]{firmwareFileName, result});

			m_objInnerService.compareFirmwareVersion(firmwareFileName, result);

			// This second array holds the same result reference, so whatever the inner service
			// stored in result is visible to the end record.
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
	 * <b>cutPaper() service method</b><br>
	 * @throws JposException
	 */
	public void cutPaper(int iPercentage) throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			// The percentage is forwarded unchanged. getCapRecPapercut is not consulted first.
			m_objHelper.callMethod(lIndex, "CutPaper", new Object[]{iPercentage});

			m_objInnerService.cutPaper(iPercentage);

			m_objHelper.callEndMethod(lIndex, "CutPaper", new Object[]{iPercentage});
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
		// The null check covers an inner service that was never created. This method takes no
		// index and reports nothing to the helper, unlike every other forwarding method here.
		if (m_objInnerService != null) {
			m_objInnerService.deleteInstance();
		}
	}

	/**
	 * <b>directIO() service method</b><br>
	 * @throws JposException
	 */
	public void directIO(int iCommand, int[] aiData, Object object) throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			// aiData and object are placed into the array by reference, so the helper's start
			// record and end record see the same objects.
			m_objHelper.callMethod(lIndex, "DirectIO", new Object[]{iCommand, aiData, object});

			// The command and data go straight to the inner service. Anything it writes back into
			// aiData or object is visible to the caller and to the end record below.
			m_objInnerService.directIO(iCommand, aiData, object);

			m_objHelper.callEndMethod(lIndex, "DirectIO", new Object[]{iCommand, aiData, object});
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
	 * <b>drawRuledLine() service method</b><br>
	 * @throws JposException
	 */
	public void drawRuledLine(int iStation, String strPositionList, int iLineDirection, int iLineWidth, int iLineStyle, int iLineColor) throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			// All six arguments are recorded, with the ints autoboxed and the position list passed
			// as the same String reference.
			m_objHelper.callMethod(lIndex, "DrawRuledLine", new Object[]{iStation, strPositionList, iLineDirection, iLineWidth, iLineStyle, iLineColor});

			// The arguments are forwarded unchanged. getCapRecRuledLine and getCapSlpRuledLine are
			// not consulted first.
			m_objInnerService.drawRuledLine(iStation, strPositionList, iLineDirection, iLineWidth, iLineStyle, iLineColor);

			m_objHelper.callEndMethod(lIndex, "DrawRuledLine", new Object[]{iStation, strPositionList, iLineDirection, iLineWidth, iLineStyle, iLineColor});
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
	 * <b>endInsertion() service method</b><br>
	 * @throws JposException
	 */
	public void endInsertion() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			// No arguments, so null replaces the array in both helper calls.
			m_objHelper.callMethod(lIndex, "EndInsertion", null);

			// Completes the insertion begun by beginInsertion. Pairing the two calls is left to
			// the caller and the inner service; this wrapper tracks no insertion state.
			m_objInnerService.endInsertion();

			m_objHelper.callEndMethod(lIndex, "EndInsertion", null);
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
	 * <b>endRemoval() service method</b><br>
	 * @throws JposException
	 */
	public void endRemoval() throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			// Completes a removal begun by beginRemoval. As with insertion, no state is tracked
			// here.
			m_objHelper.callMethod(lIndex, "EndRemoval", null);

			m_objInnerService.endRemoval();

			m_objHelper.callEndMethod(lIndex, "EndRemoval", null);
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
	 * <b>markFeed() service method</b><br>
	 * @throws JposException
	 */
	public void markFeed(int iType) throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			// The type value is forwarded unchanged. getCapRecMarkFeed is not checked first.
			m_objHelper.callMethod(lIndex, "MarkFeed", new Object[]{iType});

			m_objInnerService.markFeed(iType);

			m_objHelper.callEndMethod(lIndex, "MarkFeed", new Object[]{iType});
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
		// Any failure while reading the entry leaves the settings at their initial values. The
		// parse step below then never turns tracing on, so a missing or unreadable entry means no
		// trace rather than a failed open.
		String strFileName = "";
		String strMaxSize = "";
		String strTraceEnable = "";
		// The application's callbacks are stored before the inner service is opened. The inner
		// service gets this wrapper as its callbacks, and any event it fires during or after open
		// is forwarded through m_event.
		m_event = cb;

		// A new UPOSEntry is built for each open and dropped afterwards. Only the three strings
		// read from it are kept.
		UPOSEntry entry = new UPOSEntry();
		try {
			// createEntry and the three lookups share one try. A failure at any step stops the
			// remaining lookups, and the exception is swallowed.
			entry.createEntry(strLogicalName);
			// The three values are the trace file name, the maximum size and the on/off switch. If
			// any comes back null, the check below skips parsing, leaving tracing off and a size
			// of 0.
			strFileName = entry.getStringValue("epson.trace.file");
			strMaxSize = entry.getStringValue("epson.trace.max.size");
			strTraceEnable = entry.getStringValue("epson.tracing");
		} catch (Exception e) {
		}

		// These defaults, size 0 and tracing off, are what startTrace receives whenever the
		// settings are missing or cannot be parsed.
		int iMaxSize = 0;
		boolean bTraceEnable = false;

		// All three values must be present for tracing to be considered. A single null is enough
		// to keep bTraceEnable false and iMaxSize 0.
		if( strFileName != null && strMaxSize != null && strTraceEnable != null ) {
			try {
				// The setting is read as kilobytes and multiplied by 1024 to give bytes: a value
				// of 512 becomes 524288. A non-numeric value such as 1M throws
				// NumberFormatException and drops into the catch.
				iMaxSize = Integer.parseInt(strMaxSize) * 1024;
				// String.matches requires the whole string to match the pattern true. So true
				// turns tracing on, while TRUE, True, or true with a trailing space leave it off.
				if( strTraceEnable.matches("true") ) bTraceEnable = true;
				else bTraceEnable = false;
			}
			catch (Exception ex) {
				// A bad size turns tracing off even when the switch says true, because the size is
				// not replaced with a default.
				bTraceEnable = false;
			}
		}

		// Device information and startTrace both run before the Open index is drawn. The
		// isTraceMode check inside getCallIndex therefore sees the helper after startTrace has
		// run.
		m_objHelper.initializeDeviceInformation(m_strDeviceCategory, m_strDeviceName, strLogicalName);
		// startTrace is called even when bTraceEnable is false, receiving the file name and size
		// as read. strFileName may be null here when the entry lacked it.
		m_objHelper.startTrace(bTraceEnable, strFileName, iMaxSize);

		// The Open index is drawn only now, after the trace has been started, unlike every other
		// method, where the index is the first step.
		long lIndex = getCallIndex();

		try
		{
			// Only the logical name is recorded. The callbacks object is not part of the reported
			// arguments.
			m_objHelper.callMethod(lIndex, "Open", new Object[]{strLogicalName});

			// This wrapper, not cb, is passed to the inner service. That is what routes every
			// inner event through the fire methods below before it reaches the application.
			m_objInnerService.open(strLogicalName, this);

			m_objHelper.callEndMethod(lIndex, "Open", null);
		}
		catch( JposException ex )
		{
			// The exception is reported before endTrace, so it is the last thing given to the
			// helper for this open.
			m_objHelper.throwException( lIndex, ex );
			// A failed open ends the trace here, so the trace started above does not stay running
			// when open throws.
			m_objHelper.endTrace();

			throw ex;
		}
		catch( Exception ex )
		{
			// Runtime failures get the same order: report the exception, end the trace, then throw
			// JPOS_E_FAILURE carrying the original.
			m_objHelper.throwException( lIndex, ex );
			m_objHelper.endTrace();

			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex );
		}
	}

	/**
	 * <b>pageModePrint() service method</b><br>
	 * @throws JposException
	 */
	public void pageModePrint(int iControl) throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			// The control value is forwarded unchanged. Page mode state is kept only by the inner
			// service.
			m_objHelper.callMethod(lIndex, "PageModePrint", new Object[]{iControl});

			m_objInnerService.pageModePrint(iControl);

			m_objHelper.callEndMethod(lIndex, "PageModePrint", new Object[]{iControl});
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
	 * <b>printBarCode() service method</b><br>
	 * @throws JposException
	 */
	public void printBarCode(int station, String data, int symbology, int height, int width, int alignment, int textPosition) throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			// All seven arguments are recorded, with the data String passed by reference and the
			// ints autoboxed.
			m_objHelper.callMethod(lIndex, "PrintBarCode", new Object[]{station, data, symbology, height, width, alignment, textPosition});

			// The barcode arguments go to the inner service unchanged. Symbology, size and
			// alignment are not validated in the wrapper.
			m_objInnerService.printBarCode(station, data, symbology, height, width, alignment, textPosition);

			m_objHelper.callEndMethod(lIndex, "PrintBarCode", new Object[]{station, data, symbology, height, width, alignment, textPosition});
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
	 * <b>printBitmap() service method</b><br>
	 * @throws JposException
	 */
	public void printBitmap(int iStation, String strFileName, int iWidth, int iAlignment) throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			// The file name is recorded as given. Loading the file and any failure from it happen
			// inside the inner service.
			m_objHelper.callMethod(lIndex, "PrintBitmap", new Object[]{iStation, strFileName, iWidth, iAlignment});

			// An IO or runtime problem surfacing as a non-Jpos exception is caught below and
			// turned into JPOS_E_FAILURE with the original attached.
			m_objInnerService.printBitmap(iStation, strFileName, iWidth, iAlignment);

			m_objHelper.callEndMethod(lIndex, "PrintBitmap", new Object[]{iStation, strFileName, iWidth, iAlignment});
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
	 * <b>printImmediate() service method</b><br>
	 * @throws JposException
	 */
	public void printImmediate(int iStation, String strData) throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			// The station and data are recorded before printing, so even a failed immediate print
			// shows its data in the start record.
			m_objHelper.callMethod(lIndex, "PrintImmediate", new Object[]{iStation, strData});

			// The call returns only when the inner service does. Any blocking is the inner
			// service's, not this wrapper's.
			m_objInnerService.printImmediate(iStation, strData);

			m_objHelper.callEndMethod(lIndex, "PrintImmediate", new Object[]{iStation, strData});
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
	 * <b>printMemoryBitmap() service method</b><br>
	 * @throws JposException
	 */
	public void printMemoryBitmap(int iStation, byte[] objData, int type, int width, int alignment) throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			// The byte array is placed into the Object array by reference, not copied, so the
			// helper receives the same image data the inner service prints.
			m_objHelper.callMethod(lIndex, "PrintMemoryBitmap", new Object[]{iStation, objData, type, width, alignment});

			// The data, type, width and alignment go to the inner service unchanged. A null array
			// is not rejected here.
			m_objInnerService.printMemoryBitmap(iStation, objData, type, width, alignment);

			m_objHelper.callEndMethod(lIndex, "PrintMemoryBitmap", new Object[]{iStation, objData, type, width, alignment});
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
	 * <b>printNormal() service method</b><br>
	 * @throws JposException
	 */
	public void printNormal(int iStation, String strData) throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			// The data String is recorded as the same reference the inner service receives, so
			// escape sequences in it reach both untouched.
			m_objHelper.callMethod(lIndex, "PrintNormal", new Object[]{iStation, strData});

			// With asynchronous output in the inner service, this returns once the request is
			// accepted. Completion then arrives later through fireOutputCompleteEvent, drawing its
			// own index.
			m_objInnerService.printNormal(iStation, strData);

			m_objHelper.callEndMethod(lIndex, "PrintNormal", new Object[]{iStation, strData});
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
	 * <b>printTwoNormal() service method</b><br>
	 * @throws JposException
	 */
	public void printTwoNormal(int iStations, String strData1, String strData2) throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			// Both data Strings and the stations value are recorded together in one array.
			m_objHelper.callMethod(lIndex, "PrintTwoNormal", new Object[]{iStations, strData1, strData2});

			// The two strings go to the inner service in the same order as received. The wrapper
			// does not split or combine them.
			m_objInnerService.printTwoNormal(iStations, strData1, strData2);

			m_objHelper.callEndMethod(lIndex, "PrintTwoNormal", new Object[]{iStations, strData1, strData2});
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
			// No arguments, so null is passed to both helper calls.
			m_objHelper.callMethod(lIndex, "Release", null);

			// Release happens only in the inner service. This wrapper kept no claim state that
			// would need clearing.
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
			// The buffer String is recorded by reference and forwarded unchanged.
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
			// The String array goes into the Object array by reference, so the end record sees
			// whatever the inner service leaves in it.
			m_objHelper.callMethod(lIndex, "RetrieveStatistics", new Object[]{astrStatisticsBuffer});

			// The inner service receives the caller's array itself, so results it places there are
			// visible to the caller after return.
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
	 * <b>rotatePrint() service method</b><br>
	 * @throws JposException
	 */
	public void rotatePrint(int iStation, int iRotation) throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			// Station and rotation are autoboxed for the helper and forwarded unchanged. No
			// rotation capability is checked here.
			m_objHelper.callMethod(lIndex, "RotatePrint", new Object[]{iStation, iRotation});

			m_objInnerService.rotatePrint(iStation, iRotation);

			m_objHelper.callEndMethod(lIndex, "RotatePrint", new Object[]{iStation, iRotation});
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
	 * <b>setBitmap() service method</b><br>
	 * @throws JposException
	 */
	public void setBitmap(int iBitmapNumber, int iStation, String strFileName, int iWidth, int iAlignment) throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			// All five arguments are recorded. The bitmap number is forwarded as given, with no
			// range check in the wrapper.
			m_objHelper.callMethod(lIndex, "SetBitmap", new Object[]{iBitmapNumber, iStation, strFileName, iWidth, iAlignment});

			// Registering the bitmap is entirely the inner service's work. Any later printing by
			// number goes through printNormal or printImmediate to the same service.
			m_objInnerService.setBitmap(iBitmapNumber, iStation, strFileName, iWidth, iAlignment);

			m_objHelper.callEndMethod(lIndex, "SetBitmap", new Object[]{iBitmapNumber, iStation, strFileName, iWidth, iAlignment});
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
	 * <b>setLogo() service method</b><br>
	 * @throws JposException
	 */
	public void setLogo(int iLocation, String strData) throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			// The location and data are recorded before the inner service stores the logo.
			m_objHelper.callMethod(lIndex, "SetLogo", new Object[]{iLocation, strData});

			m_objInnerService.setLogo(iLocation, strData);

			m_objHelper.callEndMethod(lIndex, "SetLogo", new Object[]{iLocation, strData});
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
	 * <b>transactionPrint() service method</b><br>
	 * @throws JposException
	 */
	public void transactionPrint(int iStation, int iControl) throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			// The control value is forwarded unchanged. Transaction state is held only by the
			// inner service, so start and end calls must reach the same inner instance.
			m_objHelper.callMethod(lIndex, "TransactionPrint", new Object[]{iStation, iControl});

			m_objInnerService.transactionPrint(iStation, iControl);

			m_objHelper.callEndMethod(lIndex, "TransactionPrint", new Object[]{iStation, iControl});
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
			// The file name is recorded before the update starts. Any progress the inner service
			// reports comes back through fireStatusUpdateEvent.
			m_objHelper.callMethod(lIndex, "UpdateFirmware", new Object[]{firmwareFileName});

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
			// The buffer String is recorded by reference and passed to the inner service
			// unchanged.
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
	 * <b>validateData() service method</b><br>
	 * @throws JposException
	 */
	public void validateData(int iStation, String strData) throws JposException
	{
		long lIndex = getCallIndex();

		try
		{
			// The same station and data are forwarded unchanged. The wrapper does no validation of
			// its own.
			m_objHelper.callMethod(lIndex, "ValidateData", new Object[]{iStation, strData});

			// A rejection by the inner service arrives as a JposException and is rethrown with its
			// original code.
			m_objInnerService.validateData(iStation, strData);

			m_objHelper.callEndMethod(lIndex, "ValidateData", new Object[]{iStation, strData});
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
		// m_event is set only by open, so this must not be called before open. While m_event is
		// still null it throws NullPointerException, unlike the fire methods, which check for
		// null.
		return m_event.getEventSource();
	}

	/**
	 * <b>fireDataEvent() event method</b><br>
	 * Traces the event and hands it to the application's callbacks.<br>
	 * @param e				DataEvent
	 */
	public void fireDataEvent(DataEvent e)
	{
		// Events take their index from the same counter as calls, so they interleave in one
		// sequence: a printNormal with index 7 may be followed by an event with index 8. The lock
		// keeps this valid whatever thread the inner service fires on.
		long lIndex = getCallIndex();

		// The event is reported before the application sees it, so an application callback that
		// blocks or throws still leaves the start record behind.
		m_objHelper.fireEvent( lIndex, "DataEvent", e );
		// The null check lets events arriving before open stored the callbacks be reported and
		// dropped, rather than failing.
		if( m_event != null )
		{
			// The same event object goes to the application, with nothing copied or changed by the
			// wrapper.
			m_event.fireDataEvent( e );
		}
		// There is no try here, so an exception thrown by the application's callback skips
		// endEvent and propagates back into the inner service that fired the event.
		m_objHelper.endEvent( lIndex, "DataEvent", e );
	}

	/**
	 * <b>fireDirectIOEvent() event method</b><br>
	 * Traces the event and hands it to the application's callbacks.<br>
	 * @param e				DirectIOEvent
	 */
	public void fireDirectIOEvent(DirectIOEvent e)
	{
		// DirectIO events follow the same order as data events: index, report, forward, end
		// report.
		long lIndex = getCallIndex();

		m_objHelper.fireEvent( lIndex, "DirectIOEvent", e );
		if( m_event != null )
		{
			// The application receives the same DirectIOEvent object, so data it writes into the
			// event is visible to the inner service after this returns.
			m_event.fireDirectIOEvent( e );
		}
		// endEvent is given the same event object after the application has handled it, so it sees
		// any changes the application made.
		m_objHelper.endEvent( lIndex, "DirectIOEvent", e );
	}

	/**
	 * <b>fireErrorEvent() event method</b><br>
	 * Traces the event and hands it to the application's callbacks.<br>
	 * @param e				ErrorEvent
	 */
	public void fireErrorEvent(ErrorEvent e)
	{
		// Error events draw their own index from the shared counter, separate from the call that
		// led to the error.
		long lIndex = getCallIndex();

		m_objHelper.fireEvent( lIndex, "ErrorEvent", e );
		if( m_event != null )
		{
			// The application receives the same ErrorEvent object, so a response it sets on the
			// event is visible to the inner service after this returns.
			m_event.fireErrorEvent( e );
		}
		// endEvent sees the event after the application's callback, including any response the
		// application stored in it.
		m_objHelper.endEvent( lIndex, "ErrorEvent", e );
	}

	/**
	 * <b>fireOutputCompleteEvent() event method</b><br>
	 * Traces the event and hands it to the application's callbacks.<br>
	 * @param e				OutputCompleteEvent
	 */
	public void fireOutputCompleteEvent(OutputCompleteEvent e)
	{
		// Completion events are numbered in the same sequence as the print calls that produced
		// them.
		long lIndex = getCallIndex();

		m_objHelper.fireEvent( lIndex, "OutputCompleteEvent", e );
		if( m_event != null )
		{
			// The event is forwarded with the output ID set by the inner service. The wrapper does
			// not compare it with getOutputID.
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
		// Status updates take an index like every other event, so frequent updates advance the
		// shared counter quickly when tracing is on.
		long lIndex = getCallIndex();

		m_objHelper.fireEvent( lIndex, "StatusUpdateEvent", e );
		if( m_event != null )
		{
			// The same StatusUpdateEvent object is passed to the application, with no filtering by
			// status value.
			m_event.fireStatusUpdateEvent( e );
		}
		// As with the other events, this end report is skipped if the application's callback
		// throws, because there is no try around the forward.
		m_objHelper.endEvent( lIndex, "StatusUpdateEvent", e );
	}

}
