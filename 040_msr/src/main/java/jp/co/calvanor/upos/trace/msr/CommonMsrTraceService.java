/*
 * Wraps a JavaPOS MSR service object, created from a class name, and writes a trace of property
 * reads and writes, method calls and device events as they pass through to that object. Each
 * traced member takes a call index from a counter shared by all instances. It announces the call
 * to CommonTraceServiceHelper, delegates to m_objInnerService, then logs the result or the
 * exception under the same index so the entries can be paired. open must run first: it reads the
 * trace settings for the logical device, starts the helper's trace, and registers this object as
 * the inner service's event callback. Device events therefore come back through the fire methods
 * and are logged before reaching the application. Account, name, expiration, service code and
 * plain track values appear as asterisks in the log, while the real values are returned to the
 * caller.
 */
package jp.co.calvanor.upos.trace.msr;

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
import jpos.services.MSRService113;

/**
 * <p>タイトル: CommonMsrTraceService クラス</p>
 * <p>説明: MSR用共通トレースサービスクラス</p>
 */
public class CommonMsrTraceService implements EventCallbacks, MSRService113
{
	/**
	 * The service that does the device work; traced members delegate to it. It is cast to
	 * MSRService113 in the constructor, so a class that does not implement that interface fails
	 * there with ClassCastException.
	 */
	protected MSRService113 m_objInnerService = null;
	/**
	 * Writes the trace entries and holds the trace on/off state that getCallIndex consults;
	 * created in the constructor and configured by open.
	 */
	protected CommonTraceServiceHelper m_objHelper = null;
	/**
	 * Fixed to "MSR" in the constructor and passed to the helper's initializeDeviceInformation in
	 * open.
	 */
	protected String m_strDeviceCategory = null;
	/**
	 * Set to an empty string in the constructor and passed unchanged to
	 * initializeDeviceInformation in open.
	 */
	protected String m_strDeviceName = null;
	/**
	 * Static, so one sequence of call indexes is shared by every instance of this class; it is
	 * only read or advanced inside getCallIndexCount while holding g_objCountLock.
	 */
	protected static long g_lCallIndex = 0;
	/**
	 * Static lock object guarding g_lCallIndex, so instances in different threads never hand out
	 * the same index.
	 */
	protected static Object g_objCountLock = new Object();
	
	/**
	 * The application's callbacks as given to open. It stays null until open runs; the fire
	 * methods skip forwarding while it is null, but getEventSource does not check it.
	 */
	protected EventCallbacks m_event = null;
	
	/**
	 * コンストラクタです。
	 * @param strClassName
	 */
	public CommonMsrTraceService(String strClassName)
	{
		super();
		// The helper must exist before the next step, because creating the inner service goes
		// through the helper's createServiceInstance.
		m_objHelper = new CommonTraceServiceHelper();
		m_strDeviceCategory = "MSR";
		// The class name given to the constructor picks which concrete service is wrapped;
		// everything after this delegates to that instance.
		m_objInnerService = (MSRService113)m_objHelper.createServiceInstance(strClassName);
		m_strDeviceName = "";
	}

	/**
	 * Drops the references to the inner service and the helper when the object is finalized.
	 * deleteInstance checks the inner service for null, so it does nothing if called after this.
	 */
	public void finalize()
	{
		m_objInnerService = null;
		m_objHelper = null;
	}

	/**
	 * Returns the next shared index only while the helper reports trace mode. Otherwise it returns
	 * 0 without touching the counter, so untraced calls all carry index 0 and do not consume
	 * numbers from the sequence.
	 */
	protected long getCallIndex()
	{
		long lCallIndex = 0;
		if(m_objHelper.isTraceMode()){
			lCallIndex = getCallIndexCount();
		}
		return lCallIndex;
	}
	
	/**
	 * The increment and the read happen inside one synchronized block, so each caller gets its own
	 * value. For example, with the counter at 41, two threads calling at once receive 42 and 43 in
	 * some order, never 42 twice.
	 */
	protected static long getCallIndexCount()
	{
		long lCallIndex;
		synchronized(g_objCountLock){
			g_lCallIndex++;
			lCallIndex = g_lCallIndex;
		}
		return lCallIndex;
	}
	
	/**
	 * Builds a string of asterisks with the same length as the input, so the log shows how long a
	 * value was but not its content. null gives null, "" gives "", and "12345678" gives
	 * "********".
	 */
	private static String maskValue(String strValue)
	{
		if(strValue == null){
			return null;
		}
		// Capacity is preset to the final length, so the buffer does not need to grow while the
		// asterisks are appended.
		StringBuffer buf = new StringBuffer(strValue.length());
		for(int i = 0 ; i < strValue.length() ; i++){
			buf.append('*');
		}
		return buf.toString();
	}
	
	/**
	 * This is the pattern for the traced getters. First the read is announced with
	 * callGetProperty. Then the inner service is called. Finally the result is logged as text
	 * through returnFunction, with true marking that a value is being returned. Both log calls use
	 * the same call index so they can be matched in the trace.
	 */
	public boolean getCapStatisticsReporting() throws JposException
	{
		long lCallIndex = getCallIndex();
		String strParam = "CapStatisticsReporting";
		boolean ret = false;
		
		try{
			// The announcement is written before delegating, so the trace holds an entry for the
			// call even when the inner service throws.
			m_objHelper.callGetProperty(lCallIndex, strParam);
			ret = m_objInnerService.getCapStatisticsReporting();
			String strReturn = String.valueOf(ret);
			m_objHelper.returnFunction(lCallIndex, strParam, true, strReturn);
		}catch(JposException e){
			// A JposException is logged under this call's index and then rethrown as is, so
			// callers see the inner service's own error and extended codes.
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			// Any other exception is logged under this call's index, for example a
			// NullPointerException or a ClassCastException from the inner call. It is then wrapped
			// in a new JposException with JPOS_E_FAILURE, extended code 0, an empty message and
			// the original as cause. Callers therefore only ever receive JposException.
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return ret;
	}
	
	/**
	 * Same getter pattern as getCapStatisticsReporting; the boolean is logged as "true" or
	 * "false".
	 */
	public boolean getCapUpdateStatistics() throws JposException 
	{
		long lCallIndex = getCallIndex();
		String strParam = "CapUpdateStatistics";
		boolean ret = false;
		try{
			m_objHelper.callGetProperty(lCallIndex, strParam);
			ret = m_objInnerService.getCapUpdateStatistics();
			String strReturn = String.valueOf(ret);
			m_objHelper.returnFunction(lCallIndex, strParam, true, strReturn);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return ret;
	}
	
	/**
	 * This is the pattern for traced methods. callMethod logs the name and arguments. The inner
	 * method runs. callEndMethod then closes the entry, here with no values, because the
	 * statistics buffer is input only.
	 */
	public void resetStatistics(String strStatisticsBuffer) throws JposException 
	{
		long lCallIndex = getCallIndex();
		String strParam = "ResetStatistics";
		try{
			m_objHelper.callMethod(lCallIndex, strParam, new Object[]{strStatisticsBuffer});
			m_objInnerService.resetStatistics(strStatisticsBuffer);
			m_objHelper.callEndMethod(lCallIndex, strParam, null);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
	}
	
	/**
	 * The buffer is an in/out array, so it is logged both before and after the inner call.
	 */
	public void retrieveStatistics(String[] statisticsBuffer) throws JposException 
	{
		long lCallIndex = getCallIndex();
		String strParam = "RetrieveStatistics";
		try{
			// retrieveStatistics が引数に配列をとるため、
			// objectのパラメータ扱いとして保持
			m_objHelper.callMethod(lCallIndex, strParam, new Object[]{statisticsBuffer});
			m_objInnerService.retrieveStatistics(statisticsBuffer);
			// Passing the same array again after the inner call lets the end entry show whatever
			// the inner service wrote into the buffer.
			m_objHelper.callEndMethod(lCallIndex, strParam, new Object[]{statisticsBuffer});
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
	}
	
	/**
	 * Same method pattern as resetStatistics; the buffer string is logged as given and nothing is
	 * logged on completion.
	 */
	public void updateStatistics(String statisticsBuffer) throws JposException 
	{
		long lCallIndex = getCallIndex();
		String strParam = "UpdateStatistics";
		try{			
			m_objHelper.callMethod(lCallIndex, strParam, new Object[]{statisticsBuffer});
			m_objInnerService.updateStatistics(statisticsBuffer);
			m_objHelper.callEndMethod(lCallIndex, strParam, null);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
	}
	
	/**
	 * Same boolean getter pattern; the capability value comes unchanged from the inner service.
	 */
	public boolean getCapISO() throws JposException 
	{
		long lCallIndex = getCallIndex();
		String strParam = "CapISO";
		boolean ret = false;
		try{
			m_objHelper.callGetProperty(lCallIndex, strParam);
			ret = m_objInnerService.getCapISO();
			String strReturn = String.valueOf(ret);
			m_objHelper.returnFunction(lCallIndex, strParam, true, strReturn);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return ret;
	}
	
	public boolean getCapJISOne() throws JposException 
	{
		long lCallIndex = getCallIndex();
		String strParam = "CapJISOne";
		boolean ret = false;
		try{
			m_objHelper.callGetProperty(lCallIndex, strParam);
			ret = m_objInnerService.getCapJISOne();
			String strReturn = String.valueOf(ret);
			m_objHelper.returnFunction(lCallIndex, strParam, true, strReturn);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return ret;
	}
	
	public boolean getCapJISTwo() throws JposException 
	{
		long lCallIndex = getCallIndex();
		String strParam = "CapJISTwo";
		boolean ret = false;
		try{
			m_objHelper.callGetProperty(lCallIndex, strParam);
			ret = m_objInnerService.getCapJISTwo();
			String strReturn = String.valueOf(ret);
			m_objHelper.returnFunction(lCallIndex, strParam, true, strReturn);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return ret;
	}
	
	/**
	 * The real account number is returned to the caller, but only its masked form reaches the log.
	 * A 16-character value is logged as 16 asterisks.
	 */
	public String getAccountNumber() throws JposException 
	{
		long lCallIndex = getCallIndex();
		String strParam = "AccountNumber";
		String strReturn = "";
		try{
			m_objHelper.callGetProperty(lCallIndex, strParam);
			strReturn = m_objInnerService.getAccountNumber();
			// maskValue is applied only to the logged copy; strReturn itself is not altered.
			m_objHelper.returnFunction(lCallIndex, strParam, true, maskValue(strReturn));
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		// If the inner service returns null, maskValue also yields null for the log, and null is
		// returned to the caller.
		return strReturn;
	}
	
	/**
	 * Same boolean getter pattern; the value is logged in clear.
	 */
	public boolean getAutoDisable() throws JposException 
	{
		long lCallIndex = getCallIndex();
		String strParam = "AutoDisable";
		boolean ret = false;
		try{
			m_objHelper.callGetProperty(lCallIndex, strParam);
			ret= m_objInnerService.getAutoDisable();
			String strReturn = String.valueOf(ret);
			m_objHelper.returnFunction(lCallIndex, strParam, true, strReturn);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return ret;
	}
	
	/**
	 * This is the pattern for traced setters. The new value is logged as text before it is
	 * applied. Then returnFunction is called with false and null, meaning the call completed with
	 * no return value. If the inner setter throws, no completion entry is written; only the
	 * exception entry is.
	 */
	public void setAutoDisable(boolean autoDisable) throws JposException 
	{
		long lCallIndex = getCallIndex();
		String strParam = "AutoDisable";
		try{
			m_objHelper.callSetProperty(lCallIndex, strParam, String.valueOf(autoDisable));
			m_objInnerService.setAutoDisable(autoDisable);
			m_objHelper.returnFunction(lCallIndex, strParam, false, null);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
	}
	
	/**
	 * Same getter pattern; the int is logged in decimal.
	 */
	public int getDataCount() throws JposException 
	{
		long lCallIndex = getCallIndex();
		String strParam = "DataCount";
		int ret =0;
		try{
			m_objHelper.callGetProperty(lCallIndex, strParam);
			ret = m_objInnerService.getDataCount();
			String strReturn = String.valueOf(ret);
			m_objHelper.returnFunction(lCallIndex, strParam, true, strReturn);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return ret;
	}
	
	/**
	 * Same boolean getter pattern.
	 */
	public boolean getDataEventEnabled() throws JposException 
	{
		long lCallIndex = getCallIndex();
		String strParam = "DataEventEnabled";
		boolean ret = false;
		try{
			m_objHelper.callGetProperty(lCallIndex, strParam);
			ret = m_objInnerService.getDataEventEnabled();
			String strReturn = String.valueOf(ret);
			m_objHelper.returnFunction(lCallIndex, strParam, true, strReturn);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		
		return ret;
	}
	
	/**
	 * Same setter pattern; the flag is logged as "true" or "false" before being passed on.
	 */
	public void setDataEventEnabled(boolean dataEventEnabled) throws JposException 
	{
		long lCallIndex = getCallIndex();
		String strParam = "DataEventEnabled";
		try{
			m_objHelper.callSetProperty(lCallIndex, strParam, String.valueOf(dataEventEnabled));
			m_objInnerService.setDataEventEnabled(dataEventEnabled);
			m_objHelper.returnFunction(lCallIndex, strParam, false, null);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
	}
	
	/**
	 * Same boolean getter pattern.
	 */
	public boolean getDecodeData() throws JposException
	{
		long lCallIndex = getCallIndex();
		String strParam = "DecodeData";
		boolean ret = false;
		try{
			m_objHelper.callGetProperty(lCallIndex, strParam);
			ret = m_objInnerService.getDecodeData();
			String strReturn = String.valueOf(ret);
			m_objHelper.returnFunction(lCallIndex, strParam, true, strReturn);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return ret;
	}
	
	/**
	 * Same setter pattern.
	 */
	public void setDecodeData(boolean decodeData) throws JposException
	{
		long lCallIndex = getCallIndex();
		String strParam = "DecodeData";
		try{
			m_objHelper.callSetProperty(lCallIndex, strParam, String.valueOf(decodeData));
			m_objInnerService.setDecodeData(decodeData);
			m_objHelper.returnFunction(lCallIndex, strParam, false, null);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
	}
	
	/**
	 * Same getter pattern; the reporting type is logged as its decimal value.
	 */
	public int getErrorReportingType() throws JposException
	{
		long lCallIndex = getCallIndex();
		String strParam = "ErrorReportingType";
		int ret = 0;
		try{
			m_objHelper.callGetProperty(lCallIndex, strParam);
			ret = m_objInnerService.getErrorReportingType();
			String strReturn = String.valueOf(ret);
			m_objHelper.returnFunction(lCallIndex, strParam, true, strReturn);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return ret;
	}
	
	/**
	 * Same setter pattern; the int is logged in decimal before being applied.
	 */
	public void setErrorReportingType(int errorReportingType) throws JposException
	{
		long lCallIndex = getCallIndex();
		String strParam = "ErrorReportingType";
		try{
			m_objHelper.callSetProperty(lCallIndex, strParam, String.valueOf(errorReportingType));
			m_objInnerService.setErrorReportingType(errorReportingType);
			m_objHelper.returnFunction(lCallIndex, strParam, false, null);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
	}
	
	/**
	 * Masked like the account number: the log shows one asterisk per character, and the caller
	 * gets the real value.
	 */
	public String getExpirationDate() throws JposException
	{
		long lCallIndex = getCallIndex();
		String strParam = "ExpirationDate";
		String strReturn = "";
		try{
			m_objHelper.callGetProperty(lCallIndex, strParam);
			strReturn = m_objInnerService.getExpirationDate();
			m_objHelper.returnFunction(lCallIndex, strParam, true, maskValue(strReturn));
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return strReturn;
	}
	
	/**
	 * Masked in the log, returned unmasked.
	 */
	public String getFirstName() throws JposException
	{
		long lCallIndex = getCallIndex();
		String strParam = "FirstName";
		String strReturn = "";
		try{
			m_objHelper.callGetProperty(lCallIndex, strParam);
			strReturn = m_objInnerService.getFirstName();
			m_objHelper.returnFunction(lCallIndex, strParam, true, maskValue(strReturn));
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return strReturn;
	}
	
	/**
	 * Masked in the log, returned unmasked; a one-letter value logs as a single asterisk.
	 */
	public String getMiddleInitial() throws JposException
	{
		long lCallIndex = getCallIndex();
		String strParam = "MiddleInitial";
		String strReturn = "";
		try{
			m_objHelper.callGetProperty(lCallIndex, strParam);
			strReturn = m_objInnerService.getMiddleInitial();
			m_objHelper.returnFunction(lCallIndex, strParam, true, maskValue(strReturn));
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return strReturn;
	}
	
	/**
	 * Same boolean getter pattern.
	 */
	public boolean getParseDecodeData() throws JposException 
	{
		long lCallIndex = getCallIndex();
		String strParam = "ParseDecodeData";
		boolean ret = false;
		try{
			m_objHelper.callGetProperty(lCallIndex, strParam);
			ret = m_objInnerService.getParseDecodeData();
			String strReturn = String.valueOf(ret);
			m_objHelper.returnFunction(lCallIndex, strParam, true, strReturn);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return ret;
	}
	
	/**
	 * Same setter pattern.
	 */
	public void setParseDecodeData(boolean parseDecodeData) throws JposException
	{
		long lCallIndex = getCallIndex();
		String strParam = "ParseDecodeData";
		try{
			m_objHelper.callSetProperty(lCallIndex, strParam, String.valueOf(parseDecodeData));
			m_objInnerService.setParseDecodeData(parseDecodeData);
			m_objHelper.returnFunction(lCallIndex, strParam, false, null);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
	}
	
	/**
	 * Masked in the log, returned unmasked.
	 */
	public String getServiceCode() throws JposException
	{
		long lCallIndex = getCallIndex();
		String strParam = "ServiceCode";
		String strReturn = "";
		try{
			m_objHelper.callGetProperty(lCallIndex, strParam);
			strReturn = m_objInnerService.getServiceCode();
			m_objHelper.returnFunction(lCallIndex, strParam, true, maskValue(strReturn));
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return strReturn;
	}
	
	/**
	 * Masked in the log, returned unmasked.
	 */
	public String getSuffix() throws JposException
	{
		long lCallIndex = getCallIndex();
		String strParam = "Suffix";
		String strReturn = "";
		try{
			m_objHelper.callGetProperty(lCallIndex, strParam);
			strReturn = m_objInnerService.getSuffix();
			m_objHelper.returnFunction(lCallIndex, strParam, true, maskValue(strReturn));
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return strReturn;
	}
	
	/**
	 * Masked in the log, returned unmasked.
	 */
	public String getSurname() throws JposException
	{
		long lCallIndex = getCallIndex();
		String strParam = "Surname";
		String strReturn = "";
		try{
			m_objHelper.callGetProperty(lCallIndex, strParam);
			strReturn = m_objInnerService.getSurname();
			m_objHelper.returnFunction(lCallIndex, strParam, true, maskValue(strReturn));
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return strReturn;
	}
	
	/**
	 * Masked in the log, returned unmasked.
	 */
	public String getTitle() throws JposException
	{
		long lCallIndex = getCallIndex();
		String strParam = "Title";
		String strReturn = "";
		try{
			m_objHelper.callGetProperty(lCallIndex, strParam);
			strReturn = m_objInnerService.getTitle();
			m_objHelper.returnFunction(lCallIndex, strParam, true, maskValue(strReturn));
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return strReturn;
	}
	
	/**
	 * Turns the track bytes into text for the log by appending each signed byte in decimal, then
	 * masks that text. The array itself is returned unchanged. For example, bytes {37, 66, -1}
	 * become "3766-1" and are logged as "******". The number of asterisks therefore counts digits
	 * and minus signs, not bytes.
	 */
	public byte[] getTrack1Data() throws JposException
	{
		long lCallIndex = getCallIndex();
		String strParam = "Track1Data";
		byte[] track1data = null;
		String strReturn = "";
		try{
			m_objHelper.callGetProperty(lCallIndex, strParam);
			track1data = m_objInnerService.getTrack1Data();
			// A null array from the inner service makes track1data.length throw
			// NullPointerException, which is logged and rethrown as a JPOS_E_FAILURE
			// JposException. An empty array gives "" and logs an empty value.
			for(int i = 0 ; i < track1data.length ; i++){
				strReturn = strReturn + String.valueOf(track1data[i]);
			}
			m_objHelper.returnFunction(lCallIndex, strParam, true, maskValue(strReturn));
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return track1data;
	}
	
	/**
	 * Same decimal-concatenate-then-mask handling as getTrack1Data, applied to the discretionary
	 * data.
	 */
	public byte[] getTrack1DiscretionaryData() throws JposException
	{
		long lCallIndex = getCallIndex();
		String strParam = "Track1DiscretionaryData";
		byte[] track1DiscretionaryData  = null;
		String strReturn = "";
		try{
			m_objHelper.callGetProperty(lCallIndex, strParam);
			track1DiscretionaryData = m_objInnerService.getTrack1DiscretionaryData();
			for(int i = 0 ; i < track1DiscretionaryData.length ; i++){
				strReturn = strReturn + String.valueOf(track1DiscretionaryData[i]);
			}
			m_objHelper.returnFunction(lCallIndex, strParam, true, maskValue(strReturn));
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return track1DiscretionaryData;
	}
	
	/**
	 * Same decimal-concatenate-then-mask handling as getTrack1Data; a null array ends in a
	 * JPOS_E_FAILURE JposException.
	 */
	public byte[] getTrack2Data() throws JposException
	{
		long lCallIndex = getCallIndex();
		String strParam = "Track2Data";
		byte[] track2data = null;
		String strReturn = "";
		try{
			m_objHelper.callGetProperty(lCallIndex, strParam);
			track2data = m_objInnerService.getTrack2Data();
			for(int i = 0 ; i < track2data.length ; i++){
				strReturn = strReturn + String.valueOf(track2data[i]);
			}
			m_objHelper.returnFunction(lCallIndex, strParam, true, maskValue(strReturn));
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return track2data;
	}
	
	/**
	 * Same decimal-concatenate-then-mask handling as getTrack1Data.
	 */
	public byte[] getTrack2DiscretionaryData() throws JposException
	{
		long lCallIndex = getCallIndex();
		String strParam = "Track2DiscretionaryData";
		byte[] track2DiscretionaryData = null;
		String strReturn = "";
		try{
			m_objHelper.callGetProperty(lCallIndex, strParam);
			track2DiscretionaryData = m_objInnerService.getTrack2DiscretionaryData();
			for(int i = 0 ; i < track2DiscretionaryData.length ; i++){
				strReturn = strReturn + String.valueOf(track2DiscretionaryData[i]);
			}
			m_objHelper.returnFunction(lCallIndex, strParam, true, maskValue(strReturn));
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return track2DiscretionaryData;
	}
	
	/**
	 * Same decimal-concatenate-then-mask handling as getTrack1Data.
	 */
	public byte[] getTrack3Data() throws JposException
	{
		long lCallIndex = getCallIndex();
		String strParam = "Track3Data";
		byte[] track3Data = null;
		String strReturn = "";
		try{
			m_objHelper.callGetProperty(lCallIndex, strParam);
			track3Data = m_objInnerService.getTrack3Data();
			for(int i = 0 ; i < track3Data.length ; i++){
				strReturn = strReturn + String.valueOf(track3Data[i]);
			}
			m_objHelper.returnFunction(lCallIndex, strParam, true, maskValue(strReturn));
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return track3Data;
	}
	
	/**
	 * Same getter pattern; the track selection is logged as its decimal int.
	 */
	public int getTracksToRead() throws JposException
	{
		long lCallIndex = getCallIndex();
		String strParam = "TracksToRead";
		int ret = 0;
		try{
			m_objHelper.callGetProperty(lCallIndex, strParam);
			ret = m_objInnerService.getTracksToRead();
			String strReturn = String.valueOf(ret);
			m_objHelper.returnFunction(lCallIndex, strParam, true, strReturn);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return ret;
	}
	
	/**
	 * Same setter pattern; the selection is logged in decimal before being applied.
	 */
	public void setTracksToRead(int tracksToRead) throws JposException 
	{
		long lCallIndex = getCallIndex();
		String strParam = "TracksToRead";
		try{
			m_objHelper.callSetProperty(lCallIndex, strParam, String.valueOf(tracksToRead));
			m_objInnerService.setTracksToRead(tracksToRead);
			m_objHelper.returnFunction(lCallIndex, strParam, false, null);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
	}
	
	/**
	 * Same method pattern with no arguments: callMethod with null, the inner call, then
	 * callEndMethod with null.
	 */
	public void clearInput() throws JposException 
	{
		long lCallIndex = getCallIndex();
		String strParam = "ClearInput";
		try{
			m_objHelper.callMethod(lCallIndex, strParam, null);
			m_objInnerService.clearInput();
			m_objHelper.callEndMethod(lCallIndex, strParam, null);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		
	}
	
	/**
	 * Opened as a method call with callMethod, but the entry is closed with returnFunction(false,
	 * null) rather than callEndMethod.
	 */
	public void clearInputProperties() throws JposException 
	{
		long lCallIndex = getCallIndex();
		String strParam = "ClearInputProperties";
		try{
			m_objHelper.callMethod(lCallIndex, strParam, null);
			m_objInnerService.clearInputProperties();
			m_objHelper.returnFunction(lCallIndex, strParam, false, null);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
	}
	
	/**
	 * Traced under the name "getCapWritableTracks" through callMethod rather than callGetProperty,
	 * so the trace shows it as a method call. The result is still logged in decimal through
	 * returnFunction.
	 */
	public int getCapWritableTracks() throws JposException 
	{
		long lCallIndex = getCallIndex();
		String strParam = "getCapWritableTracks";
		int ret = 0;
		try{
			m_objHelper.callMethod(lCallIndex, strParam, null);
			ret = m_objInnerService.getCapWritableTracks();
			String strReturn = String.valueOf(ret);
			m_objHelper.returnFunction(lCallIndex, strParam, true, strReturn);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return ret;
	}
	
	/**
	 * Traced through callMethod under the name "getEncodingMaxLength", like getCapWritableTracks.
	 */
	public int getEncodingMaxLength() throws JposException 
	{
		long lCallIndex = getCallIndex();
		String strParam = "getEncodingMaxLength";
		int ret = 0;
		try{
			m_objHelper.callMethod(lCallIndex, strParam, null);
			ret = m_objInnerService.getEncodingMaxLength();
			String strReturn = String.valueOf(ret);
			m_objHelper.returnFunction(lCallIndex, strParam, true, strReturn);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return ret;
	}
	
	/**
	 * Traced through callMethod under the name "getTracksToWrite"; the value is logged in decimal.
	 */
	public int getTracksToWrite() throws JposException 
	{
		long lCallIndex = getCallIndex();
		String strParam = "getTracksToWrite";
		int ret = 0;
		
		try{
			m_objHelper.callMethod(lCallIndex, strParam, null);
			ret = m_objInnerService.getTracksToWrite();
			String strReturn = String.valueOf(ret);
			m_objHelper.returnFunction(lCallIndex, strParam, true, strReturn);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return ret;
	}
	
	/**
	 * Setter pattern, but logged under the name "setTracksToWrite" instead of the bare property
	 * name the other setters use.
	 */
	public void setTracksToWrite(int tracksToWrite) throws JposException 
	{
		long lCallIndex = getCallIndex();
		String strParam = "setTracksToWrite";
		
		try{
			m_objHelper.callSetProperty(lCallIndex, strParam, String.valueOf(tracksToWrite));
			m_objInnerService.setTracksToWrite(tracksToWrite);
			m_objHelper.returnFunction(lCallIndex, strParam, false, null);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
	}
	
	/**
	 * Logged through a callSetProperty variant that takes an array of values. String.valueOf on a
	 * byte[][] gives the array's default identity text, such as "[[B@" followed by a hash. The
	 * track bytes themselves are not written to the log. The timeout is logged as decimal text.
	 */
	public void writeTracks(byte[][] data, int timeout) throws JposException 
	{
		long lCallIndex = getCallIndex();
		String strParam = "writeTracks";
		try{
			m_objHelper.callSetProperty(lCallIndex, strParam, new Object[]{String.valueOf(data), String.valueOf(timeout)});
			m_objInnerService.writeTracks(data, timeout);
			m_objHelper.returnFunction(lCallIndex, strParam, false, null);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
	}
	
	/**
	 * Not traced and takes no call index; it forwards to the inner service only when the reference
	 * is still set, so it does nothing after finalize has cleared it.
	 */
	public void deleteInstance() throws JposException 
	{
		if(m_objInnerService != null){
			m_objInnerService.deleteInstance();
		}
	}
	
	/**
	 * Same boolean getter pattern.
	 */
	public boolean getCapTransmitSentinels() throws JposException 
	{
		long lCallIndex = getCallIndex();
		String strParam = "CapTransmitSentinels";
		boolean ret = false;
		try{
			m_objHelper.callGetProperty(lCallIndex, strParam);
			ret = m_objInnerService.getCapTransmitSentinels();
			String strReturn = String.valueOf(ret);
			m_objHelper.returnFunction(lCallIndex, strParam, true, strReturn);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return ret;
	}
	
	/**
	 * Same decimal-concatenate-then-mask handling as getTrack1Data.
	 */
	public byte[] getTrack4Data() throws JposException 
	{
		long lCallIndex = getCallIndex();
		String strParam = "Track4Data";
		byte[] track4Data = null;
		String strReturn = "";
		
		try{
			m_objHelper.callGetProperty(lCallIndex, strParam);
			track4Data = m_objInnerService.getTrack4Data();
			for(int i = 0 ; i < track4Data.length ; i++){
				strReturn = strReturn + String.valueOf(track4Data[i]);
			}
			m_objHelper.returnFunction(lCallIndex, strParam, true, maskValue(strReturn));
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return track4Data;
	}
	
	/**
	 * Same boolean getter pattern.
	 */
	public boolean getTransmitSentinels() throws JposException 
	{
		long lCallIndex = getCallIndex();
		String strParam = "TransmitSentinels";
		boolean ret = false;
		
		try{
			m_objHelper.callGetProperty(lCallIndex, strParam);
			ret = m_objInnerService.getTransmitSentinels();
			String strReturn = String.valueOf(ret);
			m_objHelper.returnFunction(lCallIndex, strParam, true, strReturn);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return ret;
	}
	
	/**
	 * Same setter pattern.
	 */
	public void setTransmitSentinels(boolean transmitSentinels) throws JposException 
	{
		long lCallIndex = getCallIndex();
		String strParam = "TransmitSentinels";
		try{
			m_objHelper.callSetProperty(lCallIndex, strParam, String.valueOf(transmitSentinels));
			m_objInnerService.setTransmitSentinels(transmitSentinels);
			m_objHelper.returnFunction(lCallIndex, strParam, false, null);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
	}

	/**
	 * The health text is logged in clear, unlike the card-holder fields.
	 */
	public String getCheckHealthText() throws JposException 
	{
		long lCallIndex = getCallIndex();
		String strParam = "CheckHealthText";
		String strReturn = "";
		try{
			m_objHelper.callGetProperty(lCallIndex, strParam);
			strReturn = m_objInnerService.getCheckHealthText();
			m_objHelper.returnFunction(lCallIndex, strParam, true, strReturn);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return strReturn;
	}
	
	/**
	 * Same boolean getter pattern.
	 */
	public boolean getClaimed() throws JposException 
	{
		long lCallIndex = getCallIndex();
		String strParam = "Claimed";
		boolean ret = false;
		try{
			m_objHelper.callGetProperty(lCallIndex, strParam);
			ret = m_objInnerService.getClaimed();
			String strReturn = String.valueOf(ret);
			m_objHelper.returnFunction(lCallIndex, strParam, true, strReturn);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return ret;
	}
	
	/**
	 * Same boolean getter pattern.
	 */
	public boolean getDeviceEnabled() throws JposException 
	{
		long lCallIndex = getCallIndex();
		String strParam = "DeviceEnabled";
		boolean ret = false;
		try{
			m_objHelper.callGetProperty(lCallIndex, strParam);
			ret = m_objInnerService.getDeviceEnabled();
			String strReturn = String.valueOf(ret);
			m_objHelper.returnFunction(lCallIndex, strParam, true, strReturn);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return ret;
	}
	
	/**
	 * Same setter pattern; the enable flag is logged before the inner service is switched.
	 */
	public void setDeviceEnabled(boolean deviceEnabled) throws JposException 
	{
		long lCallIndex = getCallIndex();
		String strParam = "DeviceEnabled";
		try{
			m_objHelper.callSetProperty(lCallIndex, strParam, String.valueOf(deviceEnabled));
			m_objInnerService.setDeviceEnabled(deviceEnabled);
			m_objHelper.returnFunction(lCallIndex, strParam, false, null);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
	}
	
	/**
	 * Same getter pattern; the description string is logged in clear.
	 */
	public String getDeviceServiceDescription() throws JposException
	{
		long lCallIndex = getCallIndex();
		String strParam = "DeviceServiceDescription";
		String strReturn = "";
		try{
			m_objHelper.callGetProperty(lCallIndex, strParam);
			strReturn = m_objInnerService.getDeviceServiceDescription();
			m_objHelper.returnFunction(lCallIndex, strParam, true, strReturn);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return strReturn;
	}
	
	/**
	 * Same getter pattern; the version is logged as its decimal int.
	 */
	public int getDeviceServiceVersion() throws JposException 
	{
		long lCallIndex = getCallIndex();
		String strParam = "DeviceServiceVersion";
		int ret = 0;
		try{
			m_objHelper.callGetProperty(lCallIndex, strParam);
			ret = m_objInnerService.getDeviceServiceVersion();
			String strReturn = String.valueOf(ret);
			m_objHelper.returnFunction(lCallIndex, strParam, true, strReturn);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return ret;
	}
	
	/**
	 * Same boolean getter pattern.
	 */
	public boolean getFreezeEvents() throws JposException 
	{
		long lCallIndex = getCallIndex();
		String strParam = "FreezeEvents";
		boolean ret = false;
		try{
			m_objHelper.callGetProperty(lCallIndex, strParam);
			ret = m_objInnerService.getFreezeEvents();
			String strReturn = String.valueOf(ret);
			m_objHelper.returnFunction(lCallIndex, strParam, true, strReturn);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return ret;
	}
	
	/**
	 * Same setter pattern.
	 */
	public void setFreezeEvents(boolean freezeEvents) throws JposException 
	{
		long lCallIndex = getCallIndex();
		String strParam = "FreezeEvents";
		try{
			m_objHelper.callSetProperty(lCallIndex, strParam, String.valueOf(freezeEvents));
			m_objInnerService.setFreezeEvents(freezeEvents);
			m_objHelper.returnFunction(lCallIndex, strParam, false, null);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
	}
	
	/**
	 * Logged under the name "DeviceDescription", while the value comes from the inner service's
	 * physical device description.
	 */
	public String getPhysicalDeviceDescription() throws JposException
	{
		long lCallIndex = getCallIndex();
		String strParam = "DeviceDescription";
		String strReturn = "";
		try{
			m_objHelper.callGetProperty(lCallIndex, strParam);
			strReturn = m_objInnerService.getPhysicalDeviceDescription();
			m_objHelper.returnFunction(lCallIndex, strParam, true, strReturn);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return strReturn;
	}
	
	/**
	 * Logged under the name "DeviceName", while the value comes from the inner service's physical
	 * device name.
	 */
	public String getPhysicalDeviceName() throws JposException
	{
		long lCallIndex = getCallIndex();
		String strParam = "DeviceName";
		String strReturn = "";
		try{
			m_objHelper.callGetProperty(lCallIndex, strParam);
			strReturn = m_objInnerService.getPhysicalDeviceName();
			m_objHelper.returnFunction(lCallIndex, strParam, true, strReturn);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return strReturn;
	}
	
	/**
	 * This getter has a single catch for Exception. A JposException from the inner service is
	 * therefore also logged and rethrown as a new JposException with JPOS_E_FAILURE, with the
	 * original as cause, rather than passed through unchanged.
	 */
	public int getState() throws JposException
	{
		long lCallIndex = getCallIndex();
		String strParam = "State";
		int ret = 0;
		try{
			m_objHelper.callGetProperty(lCallIndex, strParam);
			ret = m_objInnerService.getState();
			String strReturn = String.valueOf(ret);
			m_objHelper.returnFunction(lCallIndex, strParam, true, strReturn);
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return ret;
	}
	
	/**
	 * The timeout is logged as decimal text before the inner claim, so a claim that blocks or
	 * fails still has its start entry in the trace.
	 */
	public void claim(int timeout) throws JposException
	{
		long lCallIndex = getCallIndex();
		String strParam = "Claim";
		try{
			m_objHelper.callMethod(lCallIndex, strParam, new Object[]{String.valueOf(timeout)});
			m_objInnerService.claim(timeout);
			m_objHelper.callEndMethod(lCallIndex, strParam, null);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
	}
	
	/**
	 * Closes the inner service, logs completion, and only then ends the helper's trace, so the
	 * close entry is written before the trace stops. If the inner close throws, the exception is
	 * logged but endTrace is not reached.
	 */
	public void close() throws JposException
	{
		long lCallIndex = getCallIndex();
		String strParam = "Close";
		try{
			m_objHelper.callMethod(lCallIndex, strParam, null);
			m_objInnerService.close();
			m_objHelper.callEndMethod(lCallIndex, strParam, null);
			m_objHelper.endTrace();
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
	}
	
	/**
	 * The level is converted to text first and logged as the single argument before the health
	 * check runs.
	 */
	public void checkHealth(int level) throws JposException 
	{
		long lCallIndex = getCallIndex();
		String strParam = "CheckHealth";
		String strReturn = "";
		try{
			strReturn = String.valueOf(level);
			m_objHelper.callMethod(lCallIndex, strParam, new Object[]{String.valueOf(strReturn)});
			m_objInnerService.checkHealth(level);
			m_objHelper.callEndMethod(lCallIndex, strParam, null);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
	}
	
	/**
	 * The data array and object are logged both before and after the inner call, so the end entry
	 * shows any values the inner service wrote back. The command is logged in decimal both times.
	 */
	public void directIO(int command, int[] data, Object object) throws JposException 
	{
		long lCallIndex = getCallIndex();
		String strParam = "DirectIO";
		try{
			m_objHelper.callMethod(lCallIndex, strParam, new Object[]{String.valueOf(command), data, object});
			m_objInnerService.directIO(command, data, object);
			m_objHelper.callEndMethod(lCallIndex, strParam, new Object[]{String.valueOf(command), data, object});
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
	}
	
	/**
	 * Sets up tracing for the logical device and then opens the inner service. The trace file
	 * path, maximum size in kilobytes and tracing flag are read from the device's entry. Tracing
	 * starts only if all three were read and parse cleanly. This must precede other calls, because
	 * the helper's trace state and the inner service's callback are both set here.
	 */
	public void open(String logicalDeviceName, EventCallbacks cb) throws JposException
	{
		String strFilePath = "";
		String strMaxSize = "";
		String strIsTracing = "";
		
		// The application's callbacks are stored first, before any step that can fail, so the fire
		// methods can forward events from the moment the inner service starts sending them.
		m_event = cb;
		
		// traceFile等の情報を取得
		UPOSEntry entry = new UPOSEntry();
		// Any failure while reading the entry is swallowed. Values not yet read keep their initial
		// empty strings, and a failure then shows up below as a parse error that leaves tracing
		// off.
		try{
			entry.createEntry(logicalDeviceName);
			strFilePath = entry.getStringValue("epson.trace.file");
			strMaxSize = entry.getStringValue("epson.trace.max.size");
			strIsTracing = entry.getStringValue("epson.tracing");
		}catch(Exception ex){
		}
		
		boolean isTracing= false;
		int nMaxSize = 0;
		
		// A null from any lookup skips parsing entirely, leaving tracing off and the size at 0.
		if(strFilePath != null && strMaxSize != null && strIsTracing != null){
			try{
				// The configured size is taken as kilobytes. For example, "512" gives 512 * 1024 =
				// 524288. A value above 2097151 goes past the int range when multiplied. An empty
				// or non-numeric value throws, and the catch below turns tracing off.
				nMaxSize = Integer.parseInt(strMaxSize) * 1024;
				// matches requires the whole string to equal "true" exactly, so "TRUE" or "true "
				// leaves tracing off.
				isTracing = strIsTracing.matches("true");
			}catch(Exception ex){
				// Only the tracing flag is reset here. If the multiplication succeeded and the
				// flag check failed, nMaxSize keeps the parsed value.
				isTracing = false;
			}
		}

		// Device details are handed to the helper before startTrace, so the trace it opens can
		// carry the category, device name and logical name.
		m_objHelper.initializeDeviceInformation(m_strDeviceCategory, m_strDeviceName, logicalDeviceName);
		m_objHelper.startTrace(isTracing, strFilePath, nMaxSize);
		
		// The index is taken after startTrace, so whether the open call is numbered depends on the
		// trace mode just configured.
		long lCallIndex = getCallIndex();
		try{
			m_objHelper.callMethod(lCallIndex, 
					"Open", 
					new Object[]{logicalDeviceName});
			// This object, not the application's callbacks, is registered with the inner service.
			// Every device event therefore arrives at the fire methods here to be logged and then
			// forwarded through m_event.
			m_objInnerService.open(logicalDeviceName, this);
			m_objHelper.callEndMethod(lCallIndex, "Open", null);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			// On a failed open the trace started above is ended after the exception is logged, so
			// a failed open does not leave the trace running.
			m_objHelper.endTrace();
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			m_objHelper.endTrace();
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
	}
	
	/**
	 * Same method pattern with no arguments.
	 */
	public void release() throws JposException
	{
		long lCallIndex = getCallIndex();
		String strParam = "Release";
		try{
			m_objHelper.callMethod(lCallIndex, strParam, null);
			m_objInnerService.release();
			m_objHelper.callEndMethod(lCallIndex, strParam, null);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
	}

	/**
	 * Logs the event with a fresh call index, forwards it to the application, then logs its end
	 * under the same index. The end entry is written after the application's handler returns.
	 */
	public void fireDataEvent(DataEvent e)
	{
		long lCallIndex = getCallIndex();
		String strParam = "DataEvent";
		m_objHelper.fireEvent(lCallIndex, strParam, e);
		// When open has not stored callbacks, the event is still logged at start and end but not
		// forwarded.
		if(m_event != null){
			m_event.fireDataEvent(e);
		}
		m_objHelper.endEvent(lCallIndex, strParam, e);
	}
	
	/**
	 * Same log, forward, end-log sequence as fireDataEvent.
	 */
	public void fireDirectIOEvent(DirectIOEvent e)
	{
		long lCallIndex = getCallIndex();
		String strParam = "DirectIOEvent";
		m_objHelper.fireEvent(lCallIndex, strParam, e);
		if(m_event != null){
			m_event.fireDirectIOEvent(e);
		}
		m_objHelper.endEvent(lCallIndex, strParam, e);
	}
	
	/**
	 * Same log, forward, end-log sequence as fireDataEvent.
	 */
	public void fireErrorEvent(ErrorEvent e)
	{
		long lCallIndex = getCallIndex();
		String strParam = "ErrorEvent";
		m_objHelper.fireEvent(lCallIndex, strParam, e);
		if(m_event != null){
			m_event.fireErrorEvent(e);
		}
		m_objHelper.endEvent(lCallIndex, strParam, e);
	}
	
	/**
	 * Same log, forward, end-log sequence as fireDataEvent.
	 */
	public void fireOutputCompleteEvent(OutputCompleteEvent e)
	{
		long lCallIndex = getCallIndex();
		String strParam = "OutputCompleteEvent";
		m_objHelper.fireEvent(lCallIndex, strParam, e);
		if(m_event != null){
			m_event.fireOutputCompleteEvent(e);
		}
		m_objHelper.endEvent(lCallIndex, strParam, e);
	}
	
	/**
	 * Same log, forward, end-log sequence as fireDataEvent.
	 */
	public void fireStatusUpdateEvent(StatusUpdateEvent e)
	{
		long lCallIndex = getCallIndex();
		String strParam = "StatusUpdateEvent";
		m_objHelper.fireEvent(lCallIndex, strParam, e);
		if(m_event != null){
			m_event.fireStatusUpdateEvent(e);
		}
		m_objHelper.endEvent(lCallIndex, strParam, e);
	}
	
	/**
	 * Not traced. It returns the event source reported by the application's callbacks; before open
	 * has stored them, m_event is null and this throws NullPointerException.
	 */
	public BaseControl getEventSource()
	{
		return m_event.getEventSource();
	}

	/**
	 * Same boolean getter pattern.
	 */
	public boolean getCapCompareFirmwareVersion() throws JposException
	{
		long lCallIndex = getCallIndex();
		String strParam = "CapCompareFirmwareVersion";
		boolean ret = false;
		try{
			m_objHelper.callGetProperty(lCallIndex, strParam);
			ret = m_objInnerService.getCapCompareFirmwareVersion();
			String strReturn = String.valueOf(ret);
			m_objHelper.returnFunction(lCallIndex, strParam, true, strReturn);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return ret;
	}

	/**
	 * Same boolean getter pattern.
	 */
	public boolean getCapUpdateFirmware() throws JposException
	{
		long lCallIndex = getCallIndex();
		String strParam = "CapUpdateFirmware";
		boolean ret = false;
		try{
			m_objHelper.callGetProperty(lCallIndex, strParam);
			ret = m_objInnerService.getCapUpdateFirmware();
			String strReturn = String.valueOf(ret);
			m_objHelper.returnFunction(lCallIndex, strParam, true, strReturn);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return ret;
	}

	/**
	 * The file name and result array are logged before and after the inner call, so the end entry
	 * shows the comparison result the inner service stored in the array.
	 */
	public void compareFirmwareVersion(String firmwareFileName, int[] result) throws JposException
	{
		long lCallIndex = getCallIndex();
		String strParam = "CompareFirmwareVersion";
		try{
			m_objHelper.callMethod(lCallIndex, strParam, new Object[]{firmwareFileName, result});
			m_objInnerService.compareFirmwareVersion(firmwareFileName, result);
			m_objHelper.callEndMethod(lCallIndex, strParam, new Object[]{firmwareFileName, result});
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
	}

	/**
	 * The file name is logged both at the start and at the end of the call.
	 */
	public void updateFirmware(String firmwareFileName) throws JposException
	{
		long lCallIndex = getCallIndex();
		String strParam = "UpdateFirmware";
		try{
			m_objHelper.callMethod(lCallIndex, strParam, new Object[]{firmwareFileName});
			m_objInnerService.updateFirmware(firmwareFileName);
			m_objHelper.callEndMethod(lCallIndex, strParam, new Object[]{firmwareFileName});
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
	}

	/**
	 * Same getter pattern; the capability is logged as its decimal int.
	 */
	public int getCapPowerReporting() throws JposException
	{
		long lCallIndex = getCallIndex();
		String strParam = "CapPowerReporting";
		int ret = 0;
		try{
			m_objHelper.callGetProperty(lCallIndex, strParam);
			ret = m_objInnerService.getCapPowerReporting();
			String strReturn = String.valueOf(ret);
			m_objHelper.returnFunction(lCallIndex, strParam, true, strReturn);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return ret;
	}

	/**
	 * Same getter pattern.
	 */
	public int getPowerNotify() throws JposException
	{
		long lCallIndex = getCallIndex();
		String strParam = "PowerNotify";
		int ret = 0;
		try{
			m_objHelper.callGetProperty(lCallIndex, strParam);
			ret = m_objInnerService.getPowerNotify();
			String strReturn = String.valueOf(ret);
			m_objHelper.returnFunction(lCallIndex, strParam, true, strReturn);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return ret;
	}

	/**
	 * Same setter pattern; the notify value is logged in decimal before being applied.
	 */
	public void setPowerNotify(int powerNotify) throws JposException
	{
		long lCallIndex = getCallIndex();
		String strParam = "PowerNotify";
		try{
			m_objHelper.callSetProperty(lCallIndex, strParam, String.valueOf(powerNotify));
			m_objInnerService.setPowerNotify(powerNotify);
			m_objHelper.returnFunction(lCallIndex, strParam, false, null);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
	}

	/**
	 * Same getter pattern.
	 */
	public int getPowerState() throws JposException
	{
		long lCallIndex = getCallIndex();
		String strParam = "PowerState";
		int ret = 0;
		try{
			m_objHelper.callGetProperty(lCallIndex, strParam);
			ret = m_objInnerService.getPowerState();
			String strReturn = String.valueOf(ret);
			m_objHelper.returnFunction(lCallIndex, strParam, true, strReturn);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return ret;
	}

	/**
	 * String.valueOf on a byte[] gives the array's default identity text such as "[B@" plus a
	 * hash, so the log records that the call was made but not the authentication bytes.
	 */
	public void authenticateDevice(byte[] deviceAuthenticationData) throws JposException
	{
		long lCallIndex = getCallIndex();
		String strParam = "AuthenticateDevice";
		try{
			String strData = String.valueOf(deviceAuthenticationData);
			m_objHelper.callMethod(lCallIndex, strParam, new Object[]{strData});
			m_objInnerService.authenticateDevice(deviceAuthenticationData);
			m_objHelper.callEndMethod(lCallIndex, strParam, null);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
	}

	/**
	 * Logged the same way as authenticateDevice: the array's identity text, not its bytes.
	 */
	public void deauthenticateDevice(byte[] deviceAuthenticationData) throws JposException
	{
		long lCallIndex = getCallIndex();
		String strParam = "DeauthenticateDevice";
		try{
			String strData = String.valueOf(deviceAuthenticationData);
			m_objHelper.callMethod(lCallIndex, strParam, new Object[]{strData});
			m_objInnerService.deauthenticateDevice(deviceAuthenticationData);
			m_objHelper.callEndMethod(lCallIndex, strParam, null);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
	}

	/**
	 * Concatenates the signed bytes in decimal for the log like the track getters, but the text is
	 * not masked. A null array ends in a JPOS_E_FAILURE JposException.
	 */
	public byte[] getAdditionalSecurityInformation() throws JposException
	{
		long lCallIndex = getCallIndex();
		String strParam = "AdditionalSecurityInformation";
		byte[] info = null;
		String strReturn = "";
		try{
			m_objHelper.callGetProperty(lCallIndex, strParam);
			info = m_objInnerService.getAdditionalSecurityInformation();
			
			for(int i = 0 ; i < info.length ; i++){
				strReturn = strReturn + String.valueOf(info[i]);
			}
			m_objHelper.returnFunction(lCallIndex, strParam, true, strReturn);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return info;
	}

	/**
	 * Same getter pattern; the string is logged in clear.
	 */
	public String getCapCardAuthentication() throws JposException
	{
		long lCallIndex = getCallIndex();
		String strParam = "CapCardAuthentication";
		String strReturn = "";
		try{
			m_objHelper.callGetProperty(lCallIndex, strParam);
			strReturn = m_objInnerService.getCapCardAuthentication();
			m_objHelper.returnFunction(lCallIndex, strParam, true, strReturn);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return strReturn;
	}

	/**
	 * Same getter pattern; the capability is logged in decimal.
	 */
	public int getCapDataEncryption() throws JposException
	{
		long lCallIndex = getCallIndex();
		String strParam = "CapDataEncryption";
		int ret = 0; 
		try{
			m_objHelper.callGetProperty(lCallIndex, strParam);
			ret = m_objInnerService.getCapDataEncryption();
			String strReturn = String.valueOf(ret);
			m_objHelper.returnFunction(lCallIndex, strParam, true, strReturn);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return ret;
	}

	/**
	 * Same getter pattern.
	 */
	public int getCapDeviceAuthentication() throws JposException
	{
		long lCallIndex = getCallIndex();
		String strParam = "CapDeviceAuthentication";
		int ret = 0;
		try{
			m_objHelper.callGetProperty(lCallIndex, strParam);
			ret = m_objInnerService.getCapDeviceAuthentication();
			String strReturn = String.valueOf(ret);
			m_objHelper.returnFunction(lCallIndex, strParam, true, strReturn);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return ret;
	}

	/**
	 * Same boolean getter pattern.
	 */
	public boolean getCapTrackDataMasking() throws JposException
	{
		long lCallIndex = getCallIndex();
		String strParam = "CapTrackDataMasking";
		boolean ret = false;
		try{
			m_objHelper.callGetProperty(lCallIndex, strParam);
			ret = m_objInnerService.getCapTrackDataMasking();
			String strReturn = String.valueOf(ret);
			m_objHelper.returnFunction(lCallIndex, strParam, true, strReturn);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return ret;
	}

	/**
	 * Bytes are concatenated in decimal and logged without masking; for example {1, 2, 3} is
	 * logged as "123". The array is returned unchanged.
	 */
	public byte[] getCardAuthenticationData() throws JposException
	{
		long lCallIndex = getCallIndex();
		String strParam = "CardAuthenticationData";
		byte[] data = null;
		String strReturn = "";
		try{
			m_objHelper.callGetProperty(lCallIndex, strParam);
			data = m_objInnerService.getCardAuthenticationData();
			
			for(int i = 0 ; i < data.length ; i++){
				strReturn = strReturn + String.valueOf(data[i]);
			}
			m_objHelper.returnFunction(lCallIndex, strParam, true, strReturn);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return data;
	}

	/**
	 * Same getter pattern; the length is logged in decimal.
	 */
	public int getCardAuthenticationDataLength() throws JposException
	{
		long lCallIndex = getCallIndex();
		String strParam = "CardAuthenticationDataLength";
		int ret = 0;
		try{
			m_objHelper.callGetProperty(lCallIndex, strParam);
			ret = m_objInnerService.getCardAuthenticationDataLength();
			String strReturn = String.valueOf(ret);
			m_objHelper.returnFunction(lCallIndex, strParam, true, strReturn);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return ret;
	}

	/**
	 * Same getter pattern; the list is logged in clear.
	 */
	public String getCardPropertyList() throws JposException
	{
		long lCallIndex = getCallIndex();
		String strParam = "CardPropertyList";
		String strReturn = "";
		try{
			m_objHelper.callGetProperty(lCallIndex, strParam);
			strReturn = m_objInnerService.getCardPropertyList();
			m_objHelper.returnFunction(lCallIndex, strParam, true, strReturn);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return strReturn;
	}

	/**
	 * Same getter pattern.
	 */
	public String getCardType() throws JposException
	{
		long lCallIndex = getCallIndex();
		String strParam = "CardType";
		String strReturn = "";
		try{
			m_objHelper.callGetProperty(lCallIndex, strParam);
			strReturn = m_objInnerService.getCardType();
			m_objHelper.returnFunction(lCallIndex, strParam, true, strReturn);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return strReturn;
	}

	/**
	 * Same getter pattern.
	 */
	public String getCardTypeList() throws JposException
	{
		long lCallIndex = getCallIndex();
		String strParam = "CardTypeList";
		String strReturn = "";
		try{
			m_objHelper.callGetProperty(lCallIndex, strParam);
			strReturn = m_objInnerService.getCardTypeList();
			m_objHelper.returnFunction(lCallIndex, strParam, true, strReturn);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return strReturn;
	}

	/**
	 * Same getter pattern; the algorithm is logged as its decimal int.
	 */
	public int getDataEncryptionAlgorithm() throws JposException
	{
		long lCallIndex = getCallIndex();
		String strParam = "DataEncryptionAlgorithm";
		int ret = 0;
		try{
			m_objHelper.callGetProperty(lCallIndex, strParam);
			ret = m_objInnerService.getDataEncryptionAlgorithm();
			String strReturn = String.valueOf(ret);
			m_objHelper.returnFunction(lCallIndex, strParam, true, strReturn);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return ret;
	}

	/**
	 * Same boolean getter pattern.
	 */
	public boolean getDeviceAuthenticated() throws JposException
	{
		long lCallIndex = getCallIndex();
		String strParam = "DeviceAuthenticated";
		boolean ret = false;
		try{
			m_objHelper.callGetProperty(lCallIndex, strParam);
			ret = m_objInnerService.getDeviceAuthenticated();
			String strReturn = String.valueOf(ret);
			m_objHelper.returnFunction(lCallIndex, strParam, true, strReturn);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return ret;
	}

	/**
	 * Same getter pattern.
	 */
	public int getDeviceAuthenticationProtocol() throws JposException
	{
		long lCallIndex = getCallIndex();
		String strParam = "DeviceAuthenticationProtocol";
		int ret = 0;
		try{
			m_objHelper.callGetProperty(lCallIndex, strParam);
			ret = m_objInnerService.getDeviceAuthenticationProtocol();
			String strReturn = String.valueOf(ret);
			m_objHelper.returnFunction(lCallIndex, strParam, true, strReturn);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return ret;
	}

	/**
	 * The encrypted bytes are concatenated in decimal and logged without masking, unlike the plain
	 * track getters, which pass their text through maskValue.
	 */
	public byte[] getTrack1EncryptedData() throws JposException
	{
		long lCallIndex = getCallIndex();
		String strParam = "Track1EncryptedData";
		byte[] data = null;
		String strReturn = "";
		try {
			m_objHelper.callGetProperty(lCallIndex, strParam);
			data = m_objInnerService.getTrack1EncryptedData();

			for(int i = 0 ; i < data.length ; i++){
				strReturn = strReturn + String.valueOf(data[i]);
			}
			m_objHelper.returnFunction(lCallIndex, strParam, true, strReturn);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return data;
	}

	/**
	 * Same getter pattern; the length is logged in decimal.
	 */
	public int getTrack1EncryptedDataLength() throws JposException 
	{
		long lCallIndex = getCallIndex(); 
		String strParam = "Track1EncryptedDataLength"; 
		int ret = 0;
		try {
			m_objHelper.callGetProperty(lCallIndex, strParam);
			ret = m_objInnerService.getTrack1EncryptedDataLength();
			String strReturn = String.valueOf(ret);
			m_objHelper.returnFunction(lCallIndex, strParam, true, strReturn);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return ret;
	}

	/**
	 * Same unmasked decimal concatenation as getTrack1EncryptedData.
	 */
	public byte[] getTrack2EncryptedData() throws JposException 
	{
		long lCallIndex = getCallIndex(); 
		String strParam = "Track2EncryptedData";
		byte[] trackData = null;
		String strReturn = "";
		try {
			m_objHelper.callGetProperty(lCallIndex, strParam);
			trackData = m_objInnerService.getTrack2EncryptedData();

			for(int i = 0 ; i < trackData.length ; i++){
				strReturn = strReturn + String.valueOf(trackData[i]);
			}
			m_objHelper.returnFunction(lCallIndex, strParam, true, strReturn);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return trackData;
	}

	/**
	 * Same getter pattern.
	 */
	public int getTrack2EncryptedDataLength() throws JposException 
	{
		long lCallIndex = getCallIndex(); 
		String strParam = "Track2EncryptedDataLength";
		int ret = 0;
		try {
			m_objHelper.callGetProperty(lCallIndex, strParam);
			ret = m_objInnerService.getTrack2EncryptedDataLength();
			String strReturn = String.valueOf(ret);
			m_objHelper.returnFunction(lCallIndex, strParam, true, strReturn);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return ret;
	}

	/**
	 * Same unmasked decimal concatenation as getTrack1EncryptedData.
	 */
	public byte[] getTrack3EncryptedData() throws JposException 
	{
		long lCallIndex = getCallIndex(); 
		String strParam = "Track3EncryptedData";
		byte[] data = null;
		String strReturn = "";
		try {
			m_objHelper.callGetProperty(lCallIndex, strParam);
			data = m_objInnerService.getTrack3EncryptedData();

			for(int i = 0 ; i < data.length ; i++){
				strReturn = strReturn + String.valueOf(data[i]);
			}
			m_objHelper.returnFunction(lCallIndex, strParam, true, strReturn);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return data;
	}

	/**
	 * Same getter pattern.
	 */
	public int getTrack3EncryptedDataLength() throws JposException 
	{
		long lCallIndex = getCallIndex(); 
		String strParam = "Track3EncryptedDataLength";
		int ret = 0;
		try {
			m_objHelper.callGetProperty(lCallIndex, strParam);
			ret = m_objInnerService.getTrack3EncryptedDataLength();
			String strReturn = String.valueOf(ret);
			m_objHelper.returnFunction(lCallIndex, strParam, true, strReturn);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return ret;
	}

	/**
	 * Same unmasked decimal concatenation as getTrack1EncryptedData; a null array ends in a
	 * JPOS_E_FAILURE JposException.
	 */
	public byte[] getTrack4EncryptedData() throws JposException 
	{
		long lCallIndex = getCallIndex(); 
		String strParam = "Track4EncryptedData";
		byte[] data = null;
		String strReturn = "";
		try {
			m_objHelper.callGetProperty(lCallIndex, strParam);
			data = m_objInnerService.getTrack4EncryptedData();

			for(int i = 0 ; i < data.length ; i++){
				strReturn = strReturn + String.valueOf(data[i]);
			}
			m_objHelper.returnFunction(lCallIndex, strParam, true, strReturn);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return data;
	}

	/**
	 * Same getter pattern.
	 */
	public int getTrack4EncryptedDataLength() throws JposException 
	{
		long lCallIndex = getCallIndex(); 
		String strParam = "Track4EncryptedDataLength";
		int ret = 0;
		try {
			m_objHelper.callGetProperty(lCallIndex, strParam);
			ret = m_objInnerService.getTrack4EncryptedDataLength();
			String strReturn = String.valueOf(ret);
			m_objHelper.returnFunction(lCallIndex, strParam, true, strReturn);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return ret;
	}

	/**
	 * Same getter pattern; the card type is logged in clear.
	 */
	public String getWriteCardType() throws JposException
	{
		long lCallIndex = getCallIndex(); 
		String strParam = "WriteCardType";
		String strReturn = "";
		try {
			m_objHelper.callGetProperty(lCallIndex, strParam);
			strReturn = m_objInnerService.getWriteCardType();
			m_objHelper.returnFunction(lCallIndex, strParam, true, strReturn);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
		return strReturn;
	}

	/**
	 * The card type and property-name array are logged only at the start. The end entry passes
	 * null, so any value the inner service writes into the array is not shown in the trace.
	 */
	public void retrieveCardProperty(String cardType, String[] propertyName) throws JposException
	{
		long lCallIndex = getCallIndex(); 
		String strParam = "RetrieveCardProperty";
		try {
			
			m_objHelper.callMethod(lCallIndex, strParam, new Object[]{cardType, propertyName});
			m_objInnerService.retrieveCardProperty(cardType, propertyName);
			m_objHelper.callEndMethod(lCallIndex, strParam, null);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
	}

	/**
	 * The input array is logged as its identity text from String.valueOf, not as its bytes.
	 */
	public void retrieveDeviceAuthenticationData(byte[] input) throws JposException
	{
		long lCallIndex = getCallIndex(); 
		String strParam = "RetrieveDeviceAuthenticationData";
		try {
			String strData = String.valueOf(input);
			m_objHelper.callMethod(lCallIndex, strParam, new Object[]{strData});
			m_objInnerService.retrieveDeviceAuthenticationData(input);
			m_objHelper.callEndMethod(lCallIndex, strParam, null);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
	}

	/**
	 * Same setter pattern; the algorithm is logged in decimal before being applied.
	 */
	public void setDataEncryptionAlgorithm(int dataEncryptionAlgorithm) throws JposException
	{
		long lCallIndex = getCallIndex(); 
		String strParam = "DataEncryptionAlgorithm";
		try {
			m_objHelper.callSetProperty(lCallIndex, strParam, String.valueOf(dataEncryptionAlgorithm));
			m_objInnerService.setDataEncryptionAlgorithm(dataEncryptionAlgorithm);
			m_objHelper.returnFunction(lCallIndex, strParam, false, null);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
	}

	/**
	 * Same setter pattern, with the string logged as given, since it needs no conversion.
	 */
	public void setWriteCardType(String writeCardType) throws JposException
	{
		long lCallIndex = getCallIndex(); 
		String strParam = "WriteCardType";
		try {
			m_objHelper.callSetProperty(lCallIndex, strParam, writeCardType);
			m_objInnerService.setWriteCardType(writeCardType);
			m_objHelper.returnFunction(lCallIndex, strParam, false, null);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
	}

	/**
	 * The key name is logged in clear. The key value is replaced by asterisks of the same length
	 * in the log, while the real value goes to the inner service.
	 */
	public void updateKey(String keyName, String keyValue) throws JposException
	{
		long lCallIndex = getCallIndex(); 
		String strParam = "UpdateKey";
		try {
			m_objHelper.callMethod(lCallIndex, strParam, new Object[]{keyName, maskValue(keyValue)});
			m_objInnerService.updateKey(keyName, keyValue);
			m_objHelper.callEndMethod(lCallIndex, strParam, null);
		}catch(JposException e){
			m_objHelper.throwException(lCallIndex, e);
			throw e;
		}catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0 , "", ex);
		}
	}
}
