package jp.co.calvanor.upos.trace.check;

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
import jpos.services.CheckScannerService111;
import jpos.services.CheckScannerService114;

/**
 * Trace wrapper of the CheckScanner services, built by the service factory when the entry's
 * tracing property is "true" (as CommonLineDisplayTraceService is for LineDisplay). Every call
 * is written to the trace with an index and handed on to the inner service named by the entry's
 * serviceClass; every event of the inner service is traced and handed on to the application.
 */
public class CommonCheckScannerTraceService implements EventCallbacks, CheckScannerService114
{
//--------------------------------------------------------------------
//	Class variable
//--------------------------------------------------------------------
	/**	Instance of Common Service class.	*/
	protected CheckScannerService111 m_objInnerService = null;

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
	 * <b>CommonCheckScannerTraceService() constructor</b><br>
	 * Creates the inner service named by strServiceName (the entry's serviceClass).<br>
	 */
	public CommonCheckScannerTraceService(String strServiceName){
		// The helper must exist before the next lines, because the inner service is created
		// through it and every traced call below goes through it.
		m_objHelper = new CommonTraceServiceHelper();
		// Kept in a field so open can pass it to initializeDeviceInformation together with the
		// device name and the logical name.
		m_strDeviceCategory = "CheckScanner";
		// The cast fails with a ClassCastException from this constructor if the named class does
		// not implement CheckScannerService111, and no wrapper is returned in that case.
		m_objInnerService = (CheckScannerService111) m_objHelper.createServiceInstance(strServiceName);
		// Stays the empty string for the life of the instance; open hands it to the helper
		// unchanged.
		m_strDeviceName = "";
	}

	/**
	 * <b>finalize() method</b><br>
	 * The method calls when removing the instance.<br>
	 */
	public void finalize()
	{
		// Only drops the references; after this any traced call on the instance would fail on the
		// null helper, while deleteInstance checks the inner service for null first.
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
		// 0 is the index used when tracing is off, and in that case the shared counter is not
		// advanced, so untraced calls use up no indices.
		long lIndex = 0;

		// Asked on every call, so the index source follows whatever trace mode the helper reports
		// at that moment, including any change made by startTrace in open.
		if( m_objHelper.isTraceMode() )
		{
			// Only the synchronized static path hands out real indices, so indices stay unique
			// across every instance of this class in the process.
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
		// Holds the value read inside the lock, so the number returned is the one this thread
		// produced even if another thread increments right after.
		long lRet = 0;

		// The lock object is static, like the counter, so calls on two different wrappers on two
		// threads still serialize here and never receive the same index.
		synchronized( g_objCountLock )
		{
			// Incrementing before reading makes the first index ever handed out 1, which keeps
			// real indices apart from the 0 used when tracing is off.
			g_lCallIndex++;
			lRet = g_lCallIndex;
		}

		return lRet;
	}

//--------------------------------------------------------------------
//	Property method
//--------------------------------------------------------------------
	/**
	 * <b>getAutoDisable() property method</b><br>
	 * @return	 			AutoDisable property
	 * @throws JposException
	 */
	public boolean getAutoDisable() throws JposException
	{
		// Drawn before the try so that both catch blocks can record a failure under the same index
		// as the start record.
		long lIndex = getCallIndex();

		try
		{
			// The start record is written before the inner call, so a read that blocks or fails
			// still appears in the trace as begun.
			m_objHelper.callGetProperty( lIndex, "AutoDisable");

			boolean ret = m_objInnerService.getAutoDisable();

			// The true flag marks an end record that carries a value, here the boolean just read;
			// the setters below pass false with null instead.
			m_objHelper.returnFunction( lIndex, "AutoDisable", true, ret);

			return ret;
		}
		catch( JposException ex )
		{
			// A JposException from the inner service is recorded and then rethrown as the same
			// object, so the caller keeps its error code and extended code.
			m_objHelper.throwException( lIndex, ex );

			throw ex;
		}
		catch( Exception ex )
		{
			// Reached for any other exception from the inner call or the trace calls before it,
			// such as a RuntimeException; it is recorded under the same index before being
			// wrapped.
			m_objHelper.throwException( lIndex, ex );

			// Wrapped as JPOS_E_FAILURE with extended code 0, an empty message and the original
			// exception as cause, so callers only ever see JposException; every traced method
			// below repeats this pattern.
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex );
		}
	}

	/**
	 * <b>getCapAutoContrast() property method</b><br>
	 * @return	 			CapAutoContrast property
	 * @throws JposException
	 */
	public boolean getCapAutoContrast() throws JposException
	{
		// Each read goes live to the inner service and nothing is cached in the wrapper, so two
		// reads of this capability draw two indices and write two record pairs.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapAutoContrast");

			boolean ret = m_objInnerService.getCapAutoContrast();

			m_objHelper.returnFunction( lIndex, "CapAutoContrast", true, ret);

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
	 * <b>getCapAutoGenerateFileID() property method</b><br>
	 * @return	 			CapAutoGenerateFileID property
	 * @throws JposException
	 */
	public boolean getCapAutoGenerateFileID() throws JposException
	{
		// If the inner read throws, the end record is skipped and only the exception record
		// carries this index, which is how a failed read shows in the trace.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapAutoGenerateFileID");

			boolean ret = m_objInnerService.getCapAutoGenerateFileID();

			m_objHelper.returnFunction( lIndex, "CapAutoGenerateFileID", true, ret);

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
	 * <b>getCapAutoGenerateImageTagData() property method</b><br>
	 * @return	 			CapAutoGenerateImageTagData property
	 * @throws JposException
	 */
	public boolean getCapAutoGenerateImageTagData() throws JposException
	{
		// The same property name goes to the start and end records, so a pair can be matched by
		// name as well as by index when other calls interleave.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapAutoGenerateImageTagData");

			boolean ret = m_objInnerService.getCapAutoGenerateImageTagData();

			m_objHelper.returnFunction( lIndex, "CapAutoGenerateImageTagData", true, ret);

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
	 * <b>getCapAutoSize() property method</b><br>
	 * @return	 			CapAutoSize property
	 * @throws JposException
	 */
	public boolean getCapAutoSize() throws JposException
	{
		// The wrapper adds no state check of its own; whether the read is allowed before open or
		// claim is decided wholly by the inner service.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapAutoSize");

			boolean ret = m_objInnerService.getCapAutoSize();

			m_objHelper.returnFunction( lIndex, "CapAutoSize", true, ret);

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
	 * <b>getCapColor() property method</b><br>
	 * @return	 			CapColor property
	 * @throws JposException
	 */
	public int getCapColor() throws JposException
	{
		// An int capability passed through untouched and recorded as the plain int, with no
		// decoding of its value in this class.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapColor");

			int ret = m_objInnerService.getCapColor();

			m_objHelper.returnFunction( lIndex, "CapColor", true, ret);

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
		// Only reports the capability; compareFirmwareVersion below is forwarded whatever this
		// returns, because the wrapper never tests capabilities before calling.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapCompareFirmwareVersion");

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
	 * <b>getCapConcurrentMICR() property method</b><br>
	 * @return	 			CapConcurrentMICR property
	 * @throws JposException
	 */
	public boolean getCapConcurrentMICR() throws JposException
	{
		// Read-only here; the writable ConcurrentMICR property has its own getter and setter
		// further down, each traced as a separate call.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapConcurrentMICR");

			boolean ret = m_objInnerService.getCapConcurrentMICR();

			m_objHelper.returnFunction( lIndex, "CapConcurrentMICR", true, ret);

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
	 * <b>getCapContrast() property method</b><br>
	 * @return	 			CapContrast property
	 * @throws JposException
	 */
	public boolean getCapContrast() throws JposException
	{
		// setContrast below is forwarded without consulting this value, so any refusal of a
		// contrast change comes from the inner service.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapContrast");

			boolean ret = m_objInnerService.getCapContrast();

			m_objHelper.returnFunction( lIndex, "CapContrast", true, ret);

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
	 * <b>getCapDefineCropArea() property method</b><br>
	 * @return	 			CapDefineCropArea property
	 * @throws JposException
	 */
	public boolean getCapDefineCropArea() throws JposException
	{
		// defineCropArea is forwarded without looking at this capability, so the trace shows that
		// call along with any JposException the inner service raises for it.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapDefineCropArea");

			boolean ret = m_objInnerService.getCapDefineCropArea();

			m_objHelper.returnFunction( lIndex, "CapDefineCropArea", true, ret);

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
	 * <b>getCapImageFormat() property method</b><br>
	 * @return	 			CapImageFormat property
	 * @throws JposException
	 */
	public int getCapImageFormat() throws JposException
	{
		// Returned as the inner service reports it; setImageFormat does not compare its argument
		// with this value before forwarding.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapImageFormat");

			int ret = m_objInnerService.getCapImageFormat();

			m_objHelper.returnFunction( lIndex, "CapImageFormat", true, ret);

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
	 * <b>getCapImageTagData() property method</b><br>
	 * @return	 			CapImageTagData property
	 * @throws JposException
	 */
	public boolean getCapImageTagData() throws JposException
	{
		// With tracing off, the helper calls in this method still run, just with index 0, since
		// getCallIndex returns 0 and nothing skips them.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapImageTagData");

			boolean ret = m_objInnerService.getCapImageTagData();

			m_objHelper.returnFunction( lIndex, "CapImageTagData", true, ret);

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
	 * <b>getCapMICRDevice() property method</b><br>
	 * @return	 			CapMICRDevice property
	 * @throws JposException
	 */
	public boolean getCapMICRDevice() throws JposException
	{
		// A RuntimeException raised inside the inner service while answering reaches the caller as
		// JPOS_E_FAILURE carrying that exception as cause.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapMICRDevice");

			boolean ret = m_objInnerService.getCapMICRDevice();

			m_objHelper.returnFunction( lIndex, "CapMICRDevice", true, ret);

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
		// Returned as an int; setPowerNotify below forwards its argument without checking it
		// against this capability.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapPowerReporting");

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
		// The statistics methods further down forward their buffers without consulting this flag.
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
	 * <b>getCapStoreImageFiles() property method</b><br>
	 * @return	 			CapStoreImageFiles property
	 * @throws JposException
	 */
	public boolean getCapStoreImageFiles() throws JposException
	{
		// storeImage below is forwarded without consulting this flag; the wrapper only records and
		// passes values on.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapStoreImageFiles");

			boolean ret = m_objInnerService.getCapStoreImageFiles();

			m_objHelper.returnFunction( lIndex, "CapStoreImageFiles", true, ret);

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
		// Each capability getter draws its own index, so reading several in a row gives
		// consecutive indices when tracing is on and no other thread is calling.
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
		// updateStatistics is forwarded unchecked, and this read and that call are traced as
		// unrelated records with their own indices.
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
	 * <b>getCapValidationDevice() property method</b><br>
	 * @return	 			CapValidationDevice property
	 * @throws JposException
	 */
	public boolean getCapValidationDevice() throws JposException
	{
		// Forwarded as is; a failure takes the same record-then-rethrow path as the other getters.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CapValidationDevice");

			boolean ret = m_objInnerService.getCapValidationDevice();

			m_objHelper.returnFunction( lIndex, "CapValidationDevice", true, ret);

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
		// A null String from the inner service is returned and recorded as null; the wrapper
		// substitutes nothing, and checkHealth is traced as a separate call with its own index.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CheckHealthText");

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
		// Claim state lives in the inner service; claim and release below only forward, so the
		// wrapper keeps no copy of it that could disagree with this value.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "Claimed");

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
	 * <b>getColor() property method</b><br>
	 * @return	 			Color property
	 * @throws JposException
	 */
	public int getColor() throws JposException
	{
		// Returns the current setting as the inner service holds it; setColor below records a new
		// value before passing it on.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "Color");

			int ret = m_objInnerService.getColor();

			m_objHelper.returnFunction( lIndex, "Color", true, ret);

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
	 * <b>getConcurrentMICR() property method</b><br>
	 * @return	 			ConcurrentMICR property
	 * @throws JposException
	 */
	public boolean getConcurrentMICR() throws JposException
	{
		// Reads the current setting, not the capability; the capability has its own getter above.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "ConcurrentMICR");

			boolean ret = m_objInnerService.getConcurrentMICR();

			m_objHelper.returnFunction( lIndex, "ConcurrentMICR", true, ret);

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
	 * <b>getContrast() property method</b><br>
	 * @return	 			Contrast property
	 * @throws JposException
	 */
	public int getContrast() throws JposException
	{
		// The int comes straight from the inner service with no range check or scaling here.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "Contrast");

			int ret = m_objInnerService.getContrast();

			m_objHelper.returnFunction( lIndex, "Contrast", true, ret);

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
	 * <b>getCropAreaCount() property method</b><br>
	 * @return	 			CropAreaCount property
	 * @throws JposException
	 */
	public int getCropAreaCount() throws JposException
	{
		// The count is kept by the inner service; defineCropArea calls traced below do not update
		// any count in this wrapper.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "CropAreaCount");

			int ret = m_objInnerService.getCropAreaCount();

			m_objHelper.returnFunction( lIndex, "CropAreaCount", true, ret);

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
	 * <b>getDataCount() property method</b><br>
	 * @return	 			DataCount property
	 * @throws JposException
	 */
	public int getDataCount() throws JposException
	{
		// The queue behind this count belongs to the inner service, and fireDataEvent below
		// forwards data events without touching it.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "DataCount");

			int ret = m_objInnerService.getDataCount();

			m_objHelper.returnFunction( lIndex, "DataCount", true, ret);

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
	 * <b>getDataEventEnabled() property method</b><br>
	 * @return	 			DataEventEnabled property
	 * @throws JposException
	 */
	public boolean getDataEventEnabled() throws JposException
	{
		// Reports the inner service's flag; setDataEventEnabled below records and forwards a new
		// value without holding it locally.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "DataEventEnabled");

			boolean ret = m_objInnerService.getDataEventEnabled();

			m_objHelper.returnFunction( lIndex, "DataEventEnabled", true, ret);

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
		// Device enable state is held by the inner service only; setDeviceEnabled below forwards
		// without mirroring it here.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "DeviceEnabled");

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
		// Answers with the inner service's description, so the application sees the inner
		// service's identity rather than anything about this wrapper.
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
		// Likewise passes the inner service's version number through unchanged; the wrapper
		// reports no version of its own.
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
	 * <b>getDocumentHeight() property method</b><br>
	 * @return	 			DocumentHeight property
	 * @throws JposException
	 */
	public int getDocumentHeight() throws JposException
	{
		// The height comes straight from the inner service in whatever units it uses; the wrapper
		// performs no conversion.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "DocumentHeight");

			int ret = m_objInnerService.getDocumentHeight();

			m_objHelper.returnFunction( lIndex, "DocumentHeight", true, ret);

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
	 * <b>getDocumentWidth() property method</b><br>
	 * @return	 			DocumentWidth property
	 * @throws JposException
	 */
	public int getDocumentWidth() throws JposException
	{
		// Read together with getDocumentHeight, this is still a separate traced call with its own
		// index.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "DocumentWidth");

			int ret = m_objInnerService.getDocumentWidth();

			m_objHelper.returnFunction( lIndex, "DocumentWidth", true, ret);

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
	 * <b>getFileID() property method</b><br>
	 * @return	 			FileID property
	 * @throws JposException
	 */
	public String getFileID() throws JposException
	{
		// A String returned unchanged, null included, and recorded in the end record as received.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "FileID");

			String ret = m_objInnerService.getFileID();

			m_objHelper.returnFunction( lIndex, "FileID", true, ret);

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
	 * <b>getFileIndex() property method</b><br>
	 * @return	 			FileIndex property
	 * @throws JposException
	 */
	public int getFileIndex() throws JposException
	{
		// An int read through the inner service; setFileIndex below changes it only by forwarding.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "FileIndex");

			int ret = m_objInnerService.getFileIndex();

			m_objHelper.returnFunction( lIndex, "FileIndex", true, ret);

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
		// The fire methods below apply no freezing of their own; they forward whatever events the
		// inner service chooses to deliver.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "FreezeEvents");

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
	 * <b>getImageData() property method</b><br>
	 * @return	 			ImageData property
	 * @throws JposException
	 */
	public byte[] getImageData() throws JposException
	{
		// The array from the inner service is returned as is; this method makes no copy, so the
		// caller and the end record receive the same array object.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "ImageData");

			byte[] ret = m_objInnerService.getImageData();

			m_objHelper.returnFunction( lIndex, "ImageData", true, ret);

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
	 * <b>getImageFormat() property method</b><br>
	 * @return	 			ImageFormat property
	 * @throws JposException
	 */
	public int getImageFormat() throws JposException
	{
		// The current format code, returned as the inner service holds it.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "ImageFormat");

			int ret = m_objInnerService.getImageFormat();

			m_objHelper.returnFunction( lIndex, "ImageFormat", true, ret);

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
	 * <b>getImageMemoryStatus() property method</b><br>
	 * @return	 			ImageMemoryStatus property
	 * @throws JposException
	 */
	public int getImageMemoryStatus() throws JposException
	{
		// An int status taken from the inner service without interpretation in this class.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "ImageMemoryStatus");

			int ret = m_objInnerService.getImageMemoryStatus();

			m_objHelper.returnFunction( lIndex, "ImageMemoryStatus", true, ret);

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
	 * <b>getImageTagData() property method</b><br>
	 * @return	 			ImageTagData property
	 * @throws JposException
	 */
	public String getImageTagData() throws JposException
	{
		// Returns the tag data as a String exactly as the inner service returns it, null included.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "ImageTagData");

			String ret = m_objInnerService.getImageTagData();

			m_objHelper.returnFunction( lIndex, "ImageTagData", true, ret);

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
		// The mode value affects how the inner service reads coordinates, but defineCropArea below
		// passes its numbers through unscaled either way.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "MapMode");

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
	 * <b>getMaxCropAreas() property method</b><br>
	 * @return	 			MaxCropAreas property
	 * @throws JposException
	 */
	public int getMaxCropAreas() throws JposException
	{
		// The wrapper does not compare defineCropArea's cropAreaID with this maximum; that check,
		// if any, is the inner service's.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "MaxCropAreas");

			int ret = m_objInnerService.getMaxCropAreas();

			m_objHelper.returnFunction( lIndex, "MaxCropAreas", true, ret);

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
		// The physical device description comes from the inner service, not from the entry read in
		// open.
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
		// Also answered by the inner service; the device name field of this wrapper, handed to the
		// helper in open, stays empty and is separate from this value.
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
		// Reads the current notify setting as opposed to the capability read by
		// getCapPowerReporting.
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
		// The power state is tracked by the inner service; StatusUpdateEvents that may report
		// power changes pass through fireStatusUpdateEvent below.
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
	 * <b>getQuality() property method</b><br>
	 * @return	 			Quality property
	 * @throws JposException
	 */
	public int getQuality() throws JposException
	{
		// The selected quality as an int from the inner service.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "Quality");

			int ret = m_objInnerService.getQuality();

			m_objHelper.returnFunction( lIndex, "Quality", true, ret);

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
	 * <b>getQualityList() property method</b><br>
	 * @return	 			QualityList property
	 * @throws JposException
	 */
	public String getQualityList() throws JposException
	{
		// The list string is returned untouched, so parsing it is left to the caller; setQuality
		// below is not checked against it here.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "QualityList");

			String ret = m_objInnerService.getQualityList();

			m_objHelper.returnFunction( lIndex, "QualityList", true, ret);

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
	 * <b>getRemainingImagesEstimate() property method</b><br>
	 * @return	 			RemainingImagesEstimate property
	 * @throws JposException
	 */
	public int getRemainingImagesEstimate() throws JposException
	{
		// An estimate computed by the inner service; the wrapper neither caches nor adjusts it.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "RemainingImagesEstimate");

			int ret = m_objInnerService.getRemainingImagesEstimate();

			m_objHelper.returnFunction( lIndex, "RemainingImagesEstimate", true, ret);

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
		// The device state comes from the inner service, which moves it on open, claim and close;
		// the wrapper has no state field of its own.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callGetProperty( lIndex, "State");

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
	 * <b>setAutoDisable() property method</b><br>
	 * @param bAutoDisable			AutoDisable property
	 * @throws JposException
	 */
	public void setAutoDisable(boolean bAutoDisable) throws JposException
	{
		// Setters draw their index the same way as getters, so a write and the read after it carry
		// different, normally increasing, indices.
		long lIndex = getCallIndex();

		try
		{
			// The requested value is recorded before the inner service sees it, so a value the
			// service rejects still appears in the trace, followed by the exception record under
			// the same index.
			m_objHelper.callSetProperty( lIndex, "AutoDisable", bAutoDisable);

			m_objInnerService.setAutoDisable(bAutoDisable);

			// Nothing to report back, so false and null; this line runs only when the inner setter
			// returned normally.
			m_objHelper.returnFunction( lIndex, "AutoDisable", false, null);
		}
		catch( JposException ex )
		{
			m_objHelper.throwException( lIndex, ex );

			throw ex;
		}
		catch( Exception ex )
		{
			m_objHelper.throwException( lIndex, ex );

			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex );
		}
	}

	/**
	 * <b>setColor() property method</b><br>
	 * @param color			Color property
	 * @throws JposException
	 */
	public void setColor(int color) throws JposException
	{
		// The int is recorded as passed and forwarded without any check against getCapColor.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callSetProperty( lIndex, "Color", color);

			m_objInnerService.setColor(color);

			m_objHelper.returnFunction( lIndex, "Color", false, null);
		}
		catch( JposException ex )
		{
			m_objHelper.throwException( lIndex, ex );

			throw ex;
		}
		catch( Exception ex )
		{
			m_objHelper.throwException( lIndex, ex );

			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex );
		}
	}

	/**
	 * <b>setConcurrentMICR() property method</b><br>
	 * @param concurrentMICR			ConcurrentMICR property
	 * @throws JposException
	 */
	public void setConcurrentMICR(boolean concurrentMICR) throws JposException
	{
		// The boolean is recorded before forwarding, so a refused change shows as a start record
		// followed by an exception record.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callSetProperty( lIndex, "ConcurrentMICR", concurrentMICR);

			m_objInnerService.setConcurrentMICR(concurrentMICR);

			m_objHelper.returnFunction( lIndex, "ConcurrentMICR", false, null);
		}
		catch( JposException ex )
		{
			m_objHelper.throwException( lIndex, ex );

			throw ex;
		}
		catch( Exception ex )
		{
			m_objHelper.throwException( lIndex, ex );

			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex );
		}
	}

	/**
	 * <b>setContrast() property method</b><br>
	 * @param iContrast			Contrast property
	 * @throws JposException
	 */
	public void setContrast(int iContrast) throws JposException
	{
		// Any range limit on the contrast value is enforced by the inner service, not here.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callSetProperty( lIndex, "Contrast", iContrast);

			m_objInnerService.setContrast(iContrast);

			m_objHelper.returnFunction( lIndex, "Contrast", false, null);
		}
		catch( JposException ex )
		{
			m_objHelper.throwException( lIndex, ex );

			throw ex;
		}
		catch( Exception ex )
		{
			m_objHelper.throwException( lIndex, ex );

			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex );
		}
	}

	/**
	 * <b>setDataEventEnabled() property method</b><br>
	 * @param dataEventEnabled			DataEventEnabled property
	 * @throws JposException
	 */
	public void setDataEventEnabled(boolean dataEventEnabled) throws JposException
	{
		// Changes delivery of data events by the inner service; fireDataEvent below forwards
		// whatever then arrives.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callSetProperty( lIndex, "DataEventEnabled", dataEventEnabled);

			m_objInnerService.setDataEventEnabled(dataEventEnabled);

			m_objHelper.returnFunction( lIndex, "DataEventEnabled", false, null);
		}
		catch( JposException ex )
		{
			m_objHelper.throwException( lIndex, ex );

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
	 * @param deviceEnabled			DeviceEnabled property
	 * @throws JposException
	 */
	public void setDeviceEnabled(boolean deviceEnabled) throws JposException
	{
		// Enabling or disabling is left entirely to the inner service; a failure is recorded and
		// then rethrown or wrapped like any other.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callSetProperty( lIndex, "DeviceEnabled", deviceEnabled);

			m_objInnerService.setDeviceEnabled(deviceEnabled);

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
	 * <b>setDocumentHeight() property method</b><br>
	 * @param documentHeight			DocumentHeight property
	 * @throws JposException
	 */
	public void setDocumentHeight(int documentHeight) throws JposException
	{
		// The height is recorded as given, with no unit conversion and no sign check in this
		// wrapper.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callSetProperty( lIndex, "DocumentHeight", documentHeight);

			m_objInnerService.setDocumentHeight(documentHeight);

			m_objHelper.returnFunction( lIndex, "DocumentHeight", false, null);
		}
		catch( JposException ex )
		{
			m_objHelper.throwException( lIndex, ex );

			throw ex;
		}
		catch( Exception ex )
		{
			m_objHelper.throwException( lIndex, ex );

			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex );
		}
	}

	/**
	 * <b>setDocumentWidth() property method</b><br>
	 * @param documentWidth			DocumentWidth property
	 * @throws JposException
	 */
	public void setDocumentWidth(int documentWidth) throws JposException
	{
		// Forwarded unchanged, like setDocumentHeight; the two are independent traced calls.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callSetProperty( lIndex, "DocumentWidth", documentWidth);

			m_objInnerService.setDocumentWidth(documentWidth);

			m_objHelper.returnFunction( lIndex, "DocumentWidth", false, null);
		}
		catch( JposException ex )
		{
			m_objHelper.throwException( lIndex, ex );

			throw ex;
		}
		catch( Exception ex )
		{
			m_objHelper.throwException( lIndex, ex );

			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex );
		}
	}

	/**
	 * <b>setFileID() property method</b><br>
	 * @param fileID			FileID property
	 * @throws JposException
	 */
	public void setFileID(String fileID) throws JposException
	{
		// A null or any other String is recorded and forwarded as given; the wrapper does not
		// validate it.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callSetProperty( lIndex, "FileID", fileID);

			m_objInnerService.setFileID(fileID);

			m_objHelper.returnFunction( lIndex, "FileID", false, null);
		}
		catch( JposException ex )
		{
			m_objHelper.throwException( lIndex, ex );

			throw ex;
		}
		catch( Exception ex )
		{
			m_objHelper.throwException( lIndex, ex );

			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex );
		}
	}

	/**
	 * <b>setFileIndex() property method</b><br>
	 * @param fileIndex			FileIndex property
	 * @throws JposException
	 */
	public void setFileIndex(int fileIndex) throws JposException
	{
		// The index value goes to the inner service unchanged, with no bounds check here.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callSetProperty( lIndex, "FileIndex", fileIndex);

			m_objInnerService.setFileIndex(fileIndex);

			m_objHelper.returnFunction( lIndex, "FileIndex", false, null);
		}
		catch( JposException ex )
		{
			m_objHelper.throwException( lIndex, ex );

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
		// Only the inner service's freezing is changed; events it later delivers still pass
		// through the fire methods below unfiltered.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callSetProperty( lIndex, "FreezeEvents", freeze);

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
	 * <b>setImageFormat() property method</b><br>
	 * @param imageFormat			ImageFormat property
	 * @throws JposException
	 */
	public void setImageFormat(int imageFormat) throws JposException
	{
		// Forwarded without comparison against getCapImageFormat, so an unsupported format is
		// rejected, if at all, by the inner service.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callSetProperty( lIndex, "ImageFormat", imageFormat);

			m_objInnerService.setImageFormat(imageFormat);

			m_objHelper.returnFunction( lIndex, "ImageFormat", false, null);
		}
		catch( JposException ex )
		{
			m_objHelper.throwException( lIndex, ex );

			throw ex;
		}
		catch( Exception ex )
		{
			m_objHelper.throwException( lIndex, ex );

			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex );
		}
	}

	/**
	 * <b>setImageTagData() property method</b><br>
	 * @param imageTagData			ImageTagData property
	 * @throws JposException
	 */
	public void setImageTagData(String imageTagData) throws JposException
	{
		// The tag String is recorded before forwarding and passed on exactly as given.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callSetProperty( lIndex, "ImageTagData", imageTagData);

			m_objInnerService.setImageTagData(imageTagData);

			m_objHelper.returnFunction( lIndex, "ImageTagData", false, null);
		}
		catch( JposException ex )
		{
			m_objHelper.throwException( lIndex, ex );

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
	 * @param mapMode			MapMode property
	 * @throws JposException
	 */
	public void setMapMode(int mapMode) throws JposException
	{
		// Changing the mode here does not rescale any coordinates the wrapper passes later; it
		// only forwards the value.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callSetProperty( lIndex, "MapMode", mapMode);

			m_objInnerService.setMapMode(mapMode);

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
	 * <b>setPowerNotify() property method</b><br>
	 * @param iNotify			PowerNotify property
	 * @throws JposException
	 */
	public void setPowerNotify(int iNotify) throws JposException
	{
		// The notify value is recorded, then forwarded; checks against getCapPowerReporting happen
		// only in the inner service, if anywhere.
		long lIndex = getCallIndex();

		try
		{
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
	 * <b>setQuality() property method</b><br>
	 * @param quality			Quality property
	 * @throws JposException
	 */
	public void setQuality(int quality) throws JposException
	{
		// Forwarded without consulting getQualityList; the wrapper keeps no list of allowed
		// values.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callSetProperty( lIndex, "Quality", quality);

			m_objInnerService.setQuality(quality);

			m_objHelper.returnFunction( lIndex, "Quality", false, null);
		}
		catch( JposException ex )
		{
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
	public void beginInsertion(int timeout) throws JposException
	{
		// Methods use callMethod and callEndMethod rather than the property records, and both
		// receive the arguments, so a call and its completion can be read side by side.
		long lIndex = getCallIndex();

		try
		{
			// The int argument is boxed into the array, for example timeout 5000 becomes an
			// Integer 5000; the end record gets an array with the same contents.
			m_objHelper.callMethod(lIndex, "BeginInsertion", new Object[]{timeout});

			m_objInnerService.beginInsertion(timeout);

			// Runs only after the inner call returns, so with a long timeout other indices,
			// including events fired meanwhile, may appear between the start and end records.
			m_objHelper.callEndMethod(lIndex, "BeginInsertion", new Object[]{timeout});
		}
		catch( JposException ex )
		{
			m_objHelper.throwException( lIndex, ex );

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
	public void beginRemoval(int timeout) throws JposException
	{
		// Same shape as beginInsertion; the timeout is recorded before the inner service starts
		// waiting.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callMethod(lIndex, "BeginRemoval", new Object[]{timeout});

			m_objInnerService.beginRemoval(timeout);

			m_objHelper.callEndMethod(lIndex, "BeginRemoval", new Object[]{timeout});
		}
		catch( JposException ex )
		{
			m_objHelper.throwException( lIndex, ex );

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
		// The level is recorded as an int; the resulting text is read later through
		// getCheckHealthText as a separate traced call.
		long lIndex = getCallIndex();

		try
		{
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
	public void claim(int timeout) throws JposException
	{
		// A claim that times out in the inner service shows as a start record followed by an
		// exception record under this index.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callMethod(lIndex, "Claim", new Object[]{timeout});

			m_objInnerService.claim(timeout);

			m_objHelper.callEndMethod(lIndex, "Claim", new Object[]{timeout});
		}
		catch( JposException ex )
		{
			m_objHelper.throwException( lIndex, ex );

			throw ex;
		}
		catch( Exception ex )
		{
			m_objHelper.throwException( lIndex, ex );

			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex );
		}
	}

	/**
	 * <b>clearImage() service method</b><br>
	 * @throws JposException
	 */
	public void clearImage(int by) throws JposException
	{
		// The by argument is boxed and recorded unchanged; the wrapper does not interpret it.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callMethod(lIndex, "ClearImage", new Object[]{by});

			m_objInnerService.clearImage(by);

			m_objHelper.callEndMethod(lIndex, "ClearImage", new Object[]{by});
		}
		catch( JposException ex )
		{
			m_objHelper.throwException( lIndex, ex );

			throw ex;
		}
		catch( Exception ex )
		{
			m_objHelper.throwException( lIndex, ex );

			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex );
		}
	}

	/**
	 * <b>clearInput() service method</b><br>
	 * @throws JposException
	 */
	public void clearInput() throws JposException
	{
		// Methods without arguments pass null as the argument array to both records instead of an
		// empty array.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callMethod(lIndex, "ClearInput", null);

			m_objInnerService.clearInput();

			m_objHelper.callEndMethod(lIndex, "ClearInput", null);
		}
		catch( JposException ex )
		{
			m_objHelper.throwException( lIndex, ex );

			throw ex;
		}
		catch( Exception ex )
		{
			m_objHelper.throwException( lIndex, ex );

			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex );
		}
	}

	/**
	 * <b>clearInputProperties() service method</b><br>
	 * @throws JposException
	 */
	public void clearInputProperties() throws JposException
	{
		// A no-argument call like clearInput, so null stands for the argument array in both
		// records.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callMethod(lIndex, "ClearInputProperties", null);

			m_objInnerService.clearInputProperties();

			m_objHelper.callEndMethod(lIndex, "ClearInputProperties", null);
		}
		catch( JposException ex )
		{
			m_objHelper.throwException( lIndex, ex );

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
		// The close index is drawn while the trace is still running, so the close itself is
		// recorded.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callMethod(lIndex, "Close", null);

			m_objInnerService.close();

			// The end record is written before endTrace, so it still reaches the trace.
			m_objHelper.callEndMethod(lIndex, "Close", null);

			// Reached only if the inner close returned normally; a failing close is recorded under
			// its index, but the trace is not ended here.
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
		// The result array is filled by the inner service; because the same array object is passed
		// to the end record, that record is given the array as the inner call left it.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callMethod(lIndex, "CompareFirmwareVersion", new Object[]{firmwareFileName, result});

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
	 * <b>defineCropArea() service method</b><br>
	 * @throws JposException
	 */
	public void defineCropArea(int cropAreaID, int x, int y, int cx, int cy) throws JposException
	{
		// All five ints are boxed in order, cropAreaID then x, y, cx and cy, and forwarded without
		// any bounds check here.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callMethod(lIndex, "DefineCropArea", new Object[]{cropAreaID, x, y, cx, cy});

			m_objInnerService.defineCropArea(cropAreaID, x, y, cx, cy);

			m_objHelper.callEndMethod(lIndex, "DefineCropArea", new Object[]{cropAreaID, x, y, cx, cy});
		}
		catch( JposException ex )
		{
			m_objHelper.throwException( lIndex, ex );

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
		// Not traced and draws no index; the null check keeps the call harmless after finalize has
		// cleared the reference.
		if (m_objInnerService != null) {
			// Calls the inner service's deprecated deleteInstance, which is why the method
			// suppresses deprecation warnings.
			m_objInnerService.deleteInstance();
		}
	}

	/**
	 * <b>directIO() service method</b><br>
	 * @throws JposException
	 */
	public void directIO(int command, int[] data, Object object) throws JposException
	{
		// The data array and the object are passed by reference, so whatever the inner service
		// writes into them is visible to the caller and to the end record.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callMethod(lIndex, "DirectIO", new Object[]{command, data, object});

			m_objInnerService.directIO(command, data, object);

			m_objHelper.callEndMethod(lIndex, "DirectIO", new Object[]{command, data, object});
		}
		catch( JposException ex )
		{
			m_objHelper.throwException( lIndex, ex );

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
		// Ends the insertion begun by beginInsertion; the two calls are traced under separate
		// indices.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callMethod(lIndex, "EndInsertion", null);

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
		// Pairs with beginRemoval the same way; the wrapper does not check that a removal was
		// begun.
		long lIndex = getCallIndex();

		try
		{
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
	 * <b>open() service method</b><br>
	 * Reads the trace settings of the entry (epson.trace.file, epson.trace.max.size in KB,
	 * epson.tracing), starts the trace and opens the inner service with this wrapper as its
	 * callbacks, so that every event passes through the fire methods below.
	 * @param logicalName		Logical device name
	 * @param cb		Callbacks of the application
	 * @throws JposException
	 */
	public void open(String logicalName, EventCallbacks cb) throws JposException
	{
		// These start empty rather than null, so if the entry lookup fails before assigning them,
		// the null check below passes and the size parse fails instead.
		String strFileName = "";
		String strMaxSize = "";
		String strTraceEnable = "";
		// Stored before anything else so that events arriving once the inner service is open can
		// be forwarded to the application.
		m_event = cb;

		UPOSEntry entry = new UPOSEntry();
		// Any failure here is ignored and leaves the strings as they were; tracing then ends up
		// disabled by the checks below.
		try {
			entry.createEntry(logicalName);
			// Reads the trace file name, size limit and enable flag from the logical device's
			// entry, all three as strings.
			strFileName = entry.getStringValue("epson.trace.file");
			strMaxSize = entry.getStringValue("epson.trace.max.size");
			strTraceEnable = entry.getStringValue("epson.tracing");
		} catch (Exception e) {
		}

		int iMaxSize = 0;
		boolean bTraceEnable = false;

		// A null value for any of the three keys skips parsing, leaving the size at 0 and tracing
		// off.
		if( strFileName != null && strMaxSize != null && strTraceEnable != null ) {
			try {
				// The setting is in kilobytes and becomes bytes, for example 512 gives 524288;
				// values above 2097151 overflow int, and a non-number such as an empty string
				// throws and turns tracing off.
				iMaxSize = Integer.parseInt(strMaxSize) * 1024;
				// matches needs the whole string to equal true, so TRUE or true with spaces leaves
				// tracing off.
				if( strTraceEnable.matches("true") ) bTraceEnable = true;
				else bTraceEnable = false;
			}
			catch (Exception ex) {
				// Also covers a size string that fails to parse even when the flag says true, so
				// tracing is enabled only when both are valid.
				bTraceEnable = false;
			}
		}

		// Gives the helper the category, the empty device name and the logical name before the
		// trace starts.
		m_objHelper.initializeDeviceInformation(m_strDeviceCategory, m_strDeviceName, logicalName);
		// The trace is started before the index below is drawn, and getCallIndex asks the helper
		// for trace mode, so the Open call is indexed under the settings just read.
		m_objHelper.startTrace(bTraceEnable, strFileName, iMaxSize);

		long lIndex = getCallIndex();

		try
		{
			// Only the logical name is recorded; the application's callbacks are not.
			m_objHelper.callMethod(lIndex, "Open", new Object[]{logicalName});

			// This wrapper, not the application's callbacks, is given to the inner service, so
			// every event comes back through the fire methods below.
			m_objInnerService.open(logicalName, this);

			// The end record carries no arguments, unlike the start record.
			m_objHelper.callEndMethod(lIndex, "Open", null);
		}
		catch( JposException ex )
		{
			// A failed open is recorded and the trace is ended, so the next open starts a fresh
			// trace.
			m_objHelper.throwException( lIndex, ex );
			m_objHelper.endTrace();

			throw ex;
		}
		catch( Exception ex )
		{
			// A non-JposException failure also ends the trace before being wrapped as
			// JPOS_E_FAILURE.
			m_objHelper.throwException( lIndex, ex );
			m_objHelper.endTrace();

			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex );
		}
	}

	/**
	 * <b>release() service method</b><br>
	 * @throws JposException
	 */
	public void release() throws JposException
	{
		// Release is only forwarded; claim state stays in the inner service.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callMethod(lIndex, "Release", null);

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
		// The statistics string is recorded as given and forwarded unchanged.
		long lIndex = getCallIndex();

		try
		{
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
	 * <b>retrieveImage() service method</b><br>
	 * @throws JposException
	 */
	public void retrieveImage(int cropAreaID) throws JposException
	{
		// The crop area ID is forwarded unchecked; the image is then read through getImageData as
		// a separate traced call.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callMethod(lIndex, "RetrieveImage", new Object[]{cropAreaID});

			m_objInnerService.retrieveImage(cropAreaID);

			m_objHelper.callEndMethod(lIndex, "RetrieveImage", new Object[]{cropAreaID});
		}
		catch( JposException ex )
		{
			m_objHelper.throwException( lIndex, ex );

			throw ex;
		}
		catch( Exception ex )
		{
			m_objHelper.throwException( lIndex, ex );

			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex );
		}
	}

	/**
	 * <b>retrieveMemory() service method</b><br>
	 * @throws JposException
	 */
	public void retrieveMemory(int by) throws JposException
	{
		// The by argument is boxed, recorded and forwarded as is.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callMethod(lIndex, "RetrieveMemory", new Object[]{by});

			m_objInnerService.retrieveMemory(by);

			m_objHelper.callEndMethod(lIndex, "RetrieveMemory", new Object[]{by});
		}
		catch( JposException ex )
		{
			m_objHelper.throwException( lIndex, ex );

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
		// The array is written by the inner service, and the same array object is passed to both
		// records, so the end record sees its contents after the call.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callMethod(lIndex, "RetrieveStatistics", new Object[]{astrStatisticsBuffer});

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
	 * <b>storeImage() service method</b><br>
	 * @throws JposException
	 */
	public void storeImage(int cropAreaID) throws JposException
	{
		// The crop area ID is forwarded unchecked, like retrieveImage.
		long lIndex = getCallIndex();

		try
		{
			m_objHelper.callMethod(lIndex, "StoreImage", new Object[]{cropAreaID});

			m_objInnerService.storeImage(cropAreaID);

			m_objHelper.callEndMethod(lIndex, "StoreImage", new Object[]{cropAreaID});
		}
		catch( JposException ex )
		{
			m_objHelper.throwException( lIndex, ex );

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
		// The file name is recorded and forwarded without any check that it exists.
		long lIndex = getCallIndex();

		try
		{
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
		// Forwarded like resetStatistics, with the same string given to both records.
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

//--------------------------------------------------------------------
//	Event method
//--------------------------------------------------------------------
	/**
	 * <b>getEventSource() event method</b><br>
	 * @return	 			Event source of the application's callbacks
	 */
	public BaseControl getEventSource()
	{
		// Not traced and draws no index; answers with the application's callbacks' source, so
		// events never show this wrapper as their source, and it relies on m_event having been set
		// by open.
		return m_event.getEventSource();
	}

	/**
	 * <b>fireDataEvent() event method</b><br>
	 * Traces the event and hands it to the application's callbacks.<br>
	 * @param e				DataEvent
	 */
	public void fireDataEvent(DataEvent e)
	{
		// Events draw indices from the same counter as calls, so an event fired during a call
		// takes a number between that call's start and end records.
		long lIndex = getCallIndex();

		// Recorded before the application sees the event, so the trace shows the event even if the
		// application's handler throws.
		m_objHelper.fireEvent( lIndex, "DataEvent", e );
		// Before open stores the callbacks, an event is still recorded but goes nowhere.
		if( m_event != null )
		{
			m_event.fireDataEvent( e );
		}
		// Written only after the application's handler returns; a handler that throws a
		// RuntimeException leaves this record unwritten.
		m_objHelper.endEvent( lIndex, "DataEvent", e );
	}

	/**
	 * <b>fireDirectIOEvent() event method</b><br>
	 * Traces the event and hands it to the application's callbacks.<br>
	 * @param e				DirectIOEvent
	 */
	public void fireDirectIOEvent(DirectIOEvent e)
	{
		// Same order as fireDataEvent: record, forward to the application if its callbacks are
		// set, then the end record.
		long lIndex = getCallIndex();

		// The event object is passed to the helper as is, the same object the application then
		// receives.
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
		// Errors take the same path; any response the application's handler sets on the event
		// happens on the same object the inner service passed in, before endEvent receives it.
		long lIndex = getCallIndex();

		m_objHelper.fireEvent( lIndex, "ErrorEvent", e );
		if( m_event != null )
		{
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
		// Delivered the same way; the wrapper does not match output complete events to the calls
		// that led to them.
		long lIndex = getCallIndex();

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
		// Status updates draw their own index and are recorded before and after the application's
		// handler, like the other events.
		long lIndex = getCallIndex();

		m_objHelper.fireEvent( lIndex, "StatusUpdateEvent", e );
		if( m_event != null )
		{
			m_event.fireStatusUpdateEvent( e );
		}
		m_objHelper.endEvent( lIndex, "StatusUpdateEvent", e );
	}

}
