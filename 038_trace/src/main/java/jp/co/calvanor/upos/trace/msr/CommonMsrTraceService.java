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
import jpos.services.MSRService111;

/**
 * Tracing wrapper for an MSR service. Every service call and property access is forwarded to an
 * inner MSRService111 and recorded by the helper, and events from the inner service pass through
 * this object before they reach the caller's callbacks.
 */
public class CommonMsrTraceService implements EventCallbacks, MSRService111
{
	/**
	 * All calls are delegated to this instance. It is created once in the constructor and is only
	 * cleared by finalize.
	 */
	protected MSRService111 m_objInnerService = null;
	/**
	 * Writes the trace records. Every traced call pairs a start record with either an end record
	 * or an exception record under one call index.
	 */
	protected CommonTraceServiceHelper m_objHelper  = null;

	protected String m_strDeviceCategory = null;
	protected String m_strDeviceName = null;
	
	/**
	 * Static, so one sequence of call indexes is shared by every instance in the JVM. Records from
	 * several devices interleave, but no two traced calls get the same index.
	 */
	protected static long g_lCallIndex = 0;
	/**
	 * Static lock guarding g_lCallIndex across all instances. It is created in the static block,
	 * so it exists before any instance can ask for an index.
	 */
	protected static Object g_objCountLock = null;
	
	/**
	 * The caller's callbacks, stored by open. Events from the inner service are forwarded to them
	 * and are only traced while this field is null.
	 */
	protected EventCallbacks m_event = null;

	static {
		// The lock must be non-null before the first getCallIndexCount call, because synchronizing
		// on null throws.
		g_objCountLock = new Object();
    }
    
	//=========================================================
	// Constructor and Destructor
	//========================================================= 
	/**
	 * <P>Method CommonMsrTraceService.
	 * <P>Constructor of command service instance which is a top class
	 */
	public CommonMsrTraceService(String strServiceName){
		// The helper is created first because the inner service instance is obtained through it.
		m_objHelper = new CommonTraceServiceHelper();
		
		// Fixed category passed to the helper when open initializes the device information.
		this.m_strDeviceCategory = "MSR";
		
		// The cast throws ClassCastException here, during construction, if the created instance
		// does not implement MSRService111.
		m_objInnerService = (MSRService111) m_objHelper.createServiceInstance(strServiceName);
		// Passed as the device name to the helper in open. It is empty for this class unless a
		// subclass sets it first.
		this.m_strDeviceName = "";
    }
	
	/**
	 * <P>Method finalize.
	 * <P>Release inner servie instance.
	 */
	public void finalize(){
		// Only drops the references. This neither closes nor deletes the inner service;
		// deleteInstance has to be called for that.
		m_objInnerService = null;
		m_objHelper = null;
    }
	
	//=========================================================
	// Call Index Method
	//========================================================= 
	/**
	 * Generates the call mark index to trace.<br>
	 * 
	 * Return the generated index.
	 * If it does not write trace, return 0.
	 * 
	 * @return Index.
	 */
	protected long getCallIndex(){
		// Returns 0 while tracing is off. When tracing is off the shared counter is left
		// untouched, so indexes only advance for calls that are recorded.
		long lIndex = 0;
		if(m_objHelper.isTraceMode()){
			lIndex = getCallIndexCount();
		}
		return lIndex;
	}
	/**
	 * To identify the which have been called method to generate the count up number.<br>
	 * 
	 * Return the count up value.
	 * 
	 * @return Index.
	 */
	protected static long getCallIndexCount()
	{
		// The increment and the read happen under the same lock, so two threads can never receive
		// the same index.
		synchronized (g_objCountLock) {
			g_lCallIndex++;
			return g_lCallIndex;
		}
	}

	/**
	 * Returns the account number for trace output, showing only its last four characters.
	 */
	private static String maskAccountNumber(String strNumber)
	{
		// A null account number stays null in the trace rather than becoming a masked string.
		if (strNumber == null) {
			return null;
		}
		int iLength = strNumber.length();
		// Only the last four characters are shown, and only when the number is longer than four.
		// "1234567890" becomes "******7890", "1234" becomes "****", and an empty string stays
		// empty.
		int iVisible = (iLength > 4) ? 4 : 0;
		StringBuffer objBuffer = new StringBuffer(iLength);
		for (int iCount = 0; iCount < iLength - iVisible; iCount++) {
			objBuffer.append('*');
		}
		// When iVisible is 0 this appends substring(iLength), which is an empty string.
		objBuffer.append(strNumber.substring(iLength - iVisible));
		return objBuffer.toString();
	}

	/**
	 * Returns the track data for trace output as its length only.
	 */
	private static String maskTrackData(byte[] byData)
	{
		// Only the byte count goes into the trace, for example "(76 bytes)". A null array throws
		// NullPointerException here, and in the track getters that is caught and rethrown as
		// JPOS_E_FAILURE.
		return "(" + byData.length + " bytes)";
	}
	
	//=========================================================
	// Inner Service Method
	//=========================================================  
	
	public boolean getCapStatisticsReporting()throws JposException{
		// Property getters all follow this order: record the get, call the inner service, record
		// the returned value, return it. A failure in the inner call skips the return record and
		// records the exception under the same index instead.
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Property
			//*************
			// Property trace data output. (Get)
			m_objHelper.callGetProperty( lIndex ,"CapStatisticsReporting" );

			// Call service.
			boolean bRet = m_objInnerService.getCapStatisticsReporting();

			// Return data output. (Get)
			String	 objReturn = String.valueOf(bRet);
			// true tells the helper that a returned value accompanies this record. Setters pass
			// false together with a null value.
			bReturn = true;
			m_objHelper.returnFunction( lIndex ,"CapStatisticsReporting" ,bReturn ,objReturn );

			return bRet;
		}
		catch ( JposException ex) {
			// A JposException is recorded and rethrown unchanged, so the caller sees the inner
			// service's own error code.
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			// Any other exception is recorded, then wrapped as JPOS_E_FAILURE with an empty
			// message and the original as its cause.
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}

	
	public boolean getCapUpdateStatistics()throws JposException{
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Property
			//*************
			// Property trace data output. (Get)
			m_objHelper.callGetProperty( lIndex ,"CapUpdateStatistics" );

			// Call service.
			boolean bRet = m_objInnerService.getCapUpdateStatistics();

			// Return data output. (Get)
			String	 objReturn = String.valueOf(bRet);
			bReturn = true;
			m_objHelper.returnFunction( lIndex ,"CapUpdateStatistics" ,bReturn ,objReturn );

			return bRet;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}

	
	/**
	 * The buffer is traced only on entry. The end record carries no parameters because nothing is
	 * returned through the argument.
	 */
	public void resetStatistics( String statisticsBuffer)throws JposException{
		long lIndex = this.getCallIndex();
		try {
			//*************
			// Method
			//*************
			// Data output of the method. (Parameter)
			m_objHelper.callMethod( lIndex ,"ResetStatistics" ,new Object[]{statisticsBuffer});
			
			// Call service.
			m_objInnerService.resetStatistics(statisticsBuffer);
	
			// Data output of the method. (Parameter and the return value)
			m_objHelper.callEndMethod( lIndex ,"ResetStatistics" ,null );
	
			return;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}

	
	/**
	 * statisticsBuffer is an output array filled by the inner service. It is passed to the end
	 * record again so that the filled contents appear in the trace.
	 */
	public void retrieveStatistics( String[] statisticsBuffer)throws JposException{
		long lIndex = this.getCallIndex();
		try {
			//*************
			// Method
			//*************
			// Data output of the method. (Parameter)
			m_objHelper.callMethod( lIndex ,"RetrieveStatistics" ,new Object[]{statisticsBuffer});
			
			// Call service.
			m_objInnerService.retrieveStatistics(statisticsBuffer);
	
			// Data output of the method. (Parameter and the return value)
			m_objHelper.callEndMethod( lIndex ,"RetrieveStatistics" ,new Object[]{statisticsBuffer} );
	
			return;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}

	
	public void updateStatistics( String statisticsBuffer)throws JposException{
		long lIndex = this.getCallIndex();
		try {
			//*************
			// Method
			//*************
			// Data output of the method. (Parameter)
			m_objHelper.callMethod( lIndex ,"UpdateStatistics" ,new Object[]{statisticsBuffer});
			
			// Call service.
			m_objInnerService.updateStatistics(statisticsBuffer);
	
			// Data output of the method. (Parameter and the return value)
			m_objHelper.callEndMethod( lIndex ,"UpdateStatistics" ,null );
	
			return;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}

	
	public boolean getCapISO()throws JposException{
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Property
			//*************
			// Property trace data output. (Get)
			m_objHelper.callGetProperty( lIndex ,"CapISO" );

			// Call service.
			boolean bRet = m_objInnerService.getCapISO();

			// Return data output. (Get)
			String	 objReturn = String.valueOf(bRet);
			bReturn = true;
			m_objHelper.returnFunction( lIndex ,"CapISO" ,bReturn ,objReturn );

			return bRet;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}

	
	public boolean getCapJISOne()throws JposException{
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Property
			//*************
			// Property trace data output. (Get)
			m_objHelper.callGetProperty( lIndex ,"CapJISOne" );

			// Call service.
			boolean bRet = m_objInnerService.getCapJISOne();

			// Return data output. (Get)
			String	 objReturn = String.valueOf(bRet);
			bReturn = true;
			m_objHelper.returnFunction( lIndex ,"CapJISOne" ,bReturn ,objReturn );

			return bRet;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}

	
	public boolean getCapJISTwo()throws JposException{
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Property
			//*************
			// Property trace data output. (Get)
			m_objHelper.callGetProperty( lIndex ,"CapJISTwo" );

			// Call service.
			boolean bRet = m_objInnerService.getCapJISTwo();

			// Return data output. (Get)
			String	 objReturn = String.valueOf(bRet);
			bReturn = true;
			m_objHelper.returnFunction( lIndex ,"CapJISTwo" ,bReturn ,objReturn );

			return bRet;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}

	
	/**
	 * The caller receives the unmasked account number. Only the trace copy is masked.
	 */
	public String getAccountNumber()throws JposException{
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Property
			//*************
			// Property trace data output. (Get)
			m_objHelper.callGetProperty( lIndex ,"AccountNumber" );

			// Call service.
			String	 objReturn = m_objInnerService.getAccountNumber();

			// Return data output. (Get)
			bReturn = true;
			// Masked before tracing, so the full number never reaches the trace output.
			m_objHelper.returnFunction( lIndex ,"AccountNumber" ,bReturn ,maskAccountNumber(objReturn) );

			return objReturn;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}

	
	public boolean getAutoDisable()throws JposException{
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Property
			//*************
			// Property trace data output. (Get)
			m_objHelper.callGetProperty( lIndex ,"AutoDisable" );

			// Call service.
			boolean bRet = m_objInnerService.getAutoDisable();

			// Return data output. (Get)
			String	 objReturn = String.valueOf(bRet);
			bReturn = true;
			m_objHelper.returnFunction( lIndex ,"AutoDisable" ,bReturn ,objReturn );

			return bRet;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}

	
	/**
	 * Setters record the new value before the inner call. If the inner service rejects it, the
	 * value still appears in the trace, followed by the exception record.
	 */
	public void setAutoDisable( boolean bVal)throws JposException{
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Property
			//*************
			// Property trace data output. (Set)
			String	 objValue = String.valueOf(bVal);
			m_objHelper.callSetProperty( lIndex ,"AutoDisable" ,objValue);

			// Call service.
			m_objInnerService.setAutoDisable( bVal);

			// Return data output. (Set)
			bReturn = false;
			// false with null, because a setter has no return value to record.
			m_objHelper.returnFunction( lIndex ,"AutoDisable" ,bReturn ,null );

			return;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}

	
	public int getDataCount()throws JposException{
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Property
			//*************
			// Property trace data output. (Get)
			m_objHelper.callGetProperty( lIndex ,"DataCount" );

			// Call service.
			int iRet = m_objInnerService.getDataCount();

			// Return data output. (Get)
			String	 objReturn = String.valueOf(iRet);
			bReturn = true;
			m_objHelper.returnFunction( lIndex ,"DataCount" ,bReturn ,objReturn );

			return iRet;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}

	
	public boolean getDataEventEnabled()throws JposException{
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Property
			//*************
			// Property trace data output. (Get)
			m_objHelper.callGetProperty( lIndex ,"DataEventEnabled" );

			// Call service.
			boolean bRet = m_objInnerService.getDataEventEnabled();

			// Return data output. (Get)
			String	 objReturn = String.valueOf(bRet);
			bReturn = true;
			m_objHelper.returnFunction( lIndex ,"DataEventEnabled" ,bReturn ,objReturn );

			return bRet;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}

	
	public void setDataEventEnabled( boolean bVal)throws JposException{
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Property
			//*************
			// Property trace data output. (Set)
			String	 objValue = String.valueOf(bVal);
			m_objHelper.callSetProperty( lIndex ,"DataEventEnabled" ,objValue);

			// Call service.
			m_objInnerService.setDataEventEnabled( bVal);

			// Return data output. (Set)
			bReturn = false;
			m_objHelper.returnFunction( lIndex ,"DataEventEnabled" ,bReturn ,null );

			return;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}

	
	public boolean getDecodeData()throws JposException{
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Property
			//*************
			// Property trace data output. (Get)
			m_objHelper.callGetProperty( lIndex ,"DecodeData" );

			// Call service.
			boolean bRet = m_objInnerService.getDecodeData();

			// Return data output. (Get)
			String	 objReturn = String.valueOf(bRet);
			bReturn = true;
			m_objHelper.returnFunction( lIndex ,"DecodeData" ,bReturn ,objReturn );

			return bRet;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}

	
	public void setDecodeData( boolean bVal)throws JposException{
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Property
			//*************
			// Property trace data output. (Set)
			String	 objValue = String.valueOf(bVal);
			m_objHelper.callSetProperty( lIndex ,"DecodeData" ,objValue);

			// Call service.
			m_objInnerService.setDecodeData( bVal);

			// Return data output. (Set)
			bReturn = false;
			m_objHelper.returnFunction( lIndex ,"DecodeData" ,bReturn ,null );

			return;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}

	
	public int getErrorReportingType()throws JposException{
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Property
			//*************
			// Property trace data output. (Get)
			m_objHelper.callGetProperty( lIndex ,"ErrorReportingType" );

			// Call service.
			int iRet = m_objInnerService.getErrorReportingType();

			// Return data output. (Get)
			String	 objReturn = String.valueOf(iRet);
			bReturn = true;
			m_objHelper.returnFunction( lIndex ,"ErrorReportingType" ,bReturn ,objReturn );

			return iRet;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}

	
	public void setErrorReportingType( int iVal)throws JposException{
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Property
			//*************
			// Property trace data output. (Set)
			String	 objValue = String.valueOf(iVal);
			m_objHelper.callSetProperty( lIndex ,"ErrorReportingType" ,objValue);

			// Call service.
			m_objInnerService.setErrorReportingType( iVal);

			// Return data output. (Set)
			bReturn = false;
			m_objHelper.returnFunction( lIndex ,"ErrorReportingType" ,bReturn ,null );

			return;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}

	
	public String getExpirationDate()throws JposException{
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Property
			//*************
			// Property trace data output. (Get)
			m_objHelper.callGetProperty( lIndex ,"ExpirationDate" );

			// Call service.
			String	 objReturn = m_objInnerService.getExpirationDate();

			// Return data output. (Get)
			bReturn = true;
			m_objHelper.returnFunction( lIndex ,"ExpirationDate" ,bReturn ,objReturn );

			return objReturn;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}

	
	public String getFirstName()throws JposException{
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Property
			//*************
			// Property trace data output. (Get)
			m_objHelper.callGetProperty( lIndex ,"FirstName" );

			// Call service.
			String	 objReturn = m_objInnerService.getFirstName();

			// Return data output. (Get)
			bReturn = true;
			m_objHelper.returnFunction( lIndex ,"FirstName" ,bReturn ,objReturn );

			return objReturn;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}

	
	public String getMiddleInitial()throws JposException{
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Property
			//*************
			// Property trace data output. (Get)
			m_objHelper.callGetProperty( lIndex ,"MiddleInitial" );

			// Call service.
			String	 objReturn = m_objInnerService.getMiddleInitial();

			// Return data output. (Get)
			bReturn = true;
			m_objHelper.returnFunction( lIndex ,"MiddleInitial" ,bReturn ,objReturn );

			return objReturn;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}

	
	public boolean getParseDecodeData()throws JposException{
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Property
			//*************
			// Property trace data output. (Get)
			m_objHelper.callGetProperty( lIndex ,"ParseDecodeData" );

			// Call service.
			boolean bRet = m_objInnerService.getParseDecodeData();

			// Return data output. (Get)
			String	 objReturn = String.valueOf(bRet);
			bReturn = true;
			m_objHelper.returnFunction( lIndex ,"ParseDecodeData" ,bReturn ,objReturn );

			return bRet;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}

	
	public void setParseDecodeData( boolean bVal)throws JposException{
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Property
			//*************
			// Property trace data output. (Set)
			String	 objValue = String.valueOf(bVal);
			m_objHelper.callSetProperty( lIndex ,"ParseDecodeData" ,objValue);

			// Call service.
			m_objInnerService.setParseDecodeData( bVal);

			// Return data output. (Set)
			bReturn = false;
			m_objHelper.returnFunction( lIndex ,"ParseDecodeData" ,bReturn ,null );

			return;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}

	
	public String getServiceCode()throws JposException{
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Property
			//*************
			// Property trace data output. (Get)
			m_objHelper.callGetProperty( lIndex ,"ServiceCode" );

			// Call service.
			String	 objReturn = m_objInnerService.getServiceCode();

			// Return data output. (Get)
			bReturn = true;
			m_objHelper.returnFunction( lIndex ,"ServiceCode" ,bReturn ,objReturn );

			return objReturn;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}

	
	public String getSuffix()throws JposException{
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Property
			//*************
			// Property trace data output. (Get)
			m_objHelper.callGetProperty( lIndex ,"Suffix" );

			// Call service.
			String	 objReturn = m_objInnerService.getSuffix();

			// Return data output. (Get)
			bReturn = true;
			m_objHelper.returnFunction( lIndex ,"Suffix" ,bReturn ,objReturn );

			return objReturn;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}

	
	public String getSurname()throws JposException{
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Property
			//*************
			// Property trace data output. (Get)
			m_objHelper.callGetProperty( lIndex ,"Surname" );

			// Call service.
			String	 objReturn = m_objInnerService.getSurname();

			// Return data output. (Get)
			bReturn = true;
			m_objHelper.returnFunction( lIndex ,"Surname" ,bReturn ,objReturn );

			return objReturn;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}

	
	public String getTitle()throws JposException{
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Property
			//*************
			// Property trace data output. (Get)
			m_objHelper.callGetProperty( lIndex ,"Title" );

			// Call service.
			String	 objReturn = m_objInnerService.getTitle();

			// Return data output. (Get)
			bReturn = true;
			m_objHelper.returnFunction( lIndex ,"Title" ,bReturn ,objReturn );

			return objReturn;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}

	
	/**
	 * The track bytes are returned to the caller unchanged. Only their length is traced.
	 */
	public byte[] getTrack1Data()throws JposException{
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Property
			//*************
			// Property trace data output. (Get)
			m_objHelper.callGetProperty( lIndex ,"Track1Data" );

			// Call service.
			byte[] byRet = m_objInnerService.getTrack1Data();

			// Return data output. (Get)
			String	 objReturn = maskTrackData(byRet);
			bReturn = true;
			// objReturn holds just the byte count produced by maskTrackData, never the track
			// contents.
			m_objHelper.returnFunction( lIndex ,"Track1Data" ,bReturn ,objReturn );

			return byRet;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}

	
	public byte[] getTrack1DiscretionaryData()throws JposException{
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Property
			//*************
			// Property trace data output. (Get)
			m_objHelper.callGetProperty( lIndex ,"Track1DiscretionaryData" );

			// Call service.
			byte[] byRet = m_objInnerService.getTrack1DiscretionaryData();

			// Return data output. (Get)
			String	 objReturn = maskTrackData(byRet);
			bReturn = true;
			m_objHelper.returnFunction( lIndex ,"Track1DiscretionaryData" ,bReturn ,objReturn );

			return byRet;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}

	
	public byte[] getTrack2Data()throws JposException{
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Property
			//*************
			// Property trace data output. (Get)
			m_objHelper.callGetProperty( lIndex ,"Track2Data" );

			// Call service.
			byte[] byRet = m_objInnerService.getTrack2Data();

			// Return data output. (Get)
			String	 objReturn = maskTrackData(byRet);
			bReturn = true;
			m_objHelper.returnFunction( lIndex ,"Track2Data" ,bReturn ,objReturn );

			return byRet;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}

	
	public byte[] getTrack2DiscretionaryData()throws JposException{
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Property
			//*************
			// Property trace data output. (Get)
			m_objHelper.callGetProperty( lIndex ,"Track2DiscretionaryData" );

			// Call service.
			byte[] byRet = m_objInnerService.getTrack2DiscretionaryData();

			// Return data output. (Get)
			String	 objReturn = maskTrackData(byRet);
			bReturn = true;
			m_objHelper.returnFunction( lIndex ,"Track2DiscretionaryData" ,bReturn ,objReturn );

			return byRet;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}

	
	public byte[] getTrack3Data()throws JposException{
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Property
			//*************
			// Property trace data output. (Get)
			m_objHelper.callGetProperty( lIndex ,"Track3Data" );

			// Call service.
			byte[] byRet = m_objInnerService.getTrack3Data();

			// Return data output. (Get)
			String	 objReturn = maskTrackData(byRet);
			bReturn = true;
			m_objHelper.returnFunction( lIndex ,"Track3Data" ,bReturn ,objReturn );

			return byRet;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}

	
	public int getTracksToRead()throws JposException{
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Property
			//*************
			// Property trace data output. (Get)
			m_objHelper.callGetProperty( lIndex ,"TracksToRead" );

			// Call service.
			int iRet = m_objInnerService.getTracksToRead();

			// Return data output. (Get)
			String	 objReturn = String.valueOf(iRet);
			bReturn = true;
			m_objHelper.returnFunction( lIndex ,"TracksToRead" ,bReturn ,objReturn );

			return iRet;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}

	
	public void setTracksToRead( int iVal)throws JposException{
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Property
			//*************
			// Property trace data output. (Set)
			String	 objValue = String.valueOf(iVal);
			m_objHelper.callSetProperty( lIndex ,"TracksToRead" ,objValue);

			// Call service.
			m_objInnerService.setTracksToRead( iVal);

			// Return data output. (Set)
			bReturn = false;
			m_objHelper.returnFunction( lIndex ,"TracksToRead" ,bReturn ,null );

			return;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}

	
	/**
	 * A method with no parameters, so null is passed for both the parameter and the result
	 * records.
	 */
	public void clearInput()throws JposException{
		long lIndex = this.getCallIndex();
		try {
			//*************
			// Method
			//*************
			// Data output of the method. (Parameter)
			m_objHelper.callMethod( lIndex ,"ClearInput" ,null);

			// Call service.
			m_objInnerService.clearInput();

			// Data output of the method. (Parameter and the return value)
			m_objHelper.callEndMethod( lIndex ,"ClearInput" ,null );

			return;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}

	
	/**
	 * The end of this method is recorded with returnFunction, in the property style, rather than
	 * with callEndMethod.
	 */
	public void clearInputProperties()throws JposException{
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Method
			//*************
			// Data output of the method. (Parameter)
			m_objHelper.callMethod( lIndex ,"ClearInputProperties" ,null);

			// Call service.
			m_objInnerService.clearInputProperties();

			// Data output of the method. (Parameter and the return value)
			bReturn = false;
			m_objHelper.returnFunction( lIndex ,"ClearInputProperties" ,bReturn ,null );

			return;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}

	
	/**
	 * This getter and the next two are recorded through callMethod under their Java getter names
	 * ("getCapWritableTracks"), not through callGetProperty with a property name. Anything that
	 * matches on trace text has to use these keys.
	 */
	public int getCapWritableTracks()throws JposException{
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Property
			//*************
			// Property trace data output. (Get)
			m_objHelper.callMethod( lIndex ,"getCapWritableTracks" ,null);

			// Call service.
			int iRet = m_objInnerService.getCapWritableTracks();

			// Return data output. (Get)
			String	 objReturn = String.valueOf(iRet);
			bReturn = true;
			m_objHelper.returnFunction( lIndex ,"getCapWritableTracks" ,bReturn ,objReturn );

			return iRet;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}

	
	public int getEncodingMaxLength()throws JposException{
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Property
			//*************
			// Property trace data output. (Get)
			m_objHelper.callMethod( lIndex ,"getEncodingMaxLength" ,null);

			// Call service.
			int iRet = m_objInnerService.getEncodingMaxLength();

			// Return data output. (Get)
			String	 objReturn = String.valueOf(iRet);
			bReturn = true;
			m_objHelper.returnFunction( lIndex ,"getEncodingMaxLength" ,bReturn ,objReturn );

			return iRet;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}

	
	public int getTracksToWrite()throws JposException{
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Property
			//*************
			// Property trace data output. (Get)
			m_objHelper.callMethod( lIndex ,"getTracksToWrite" ,null);

			// Call service.
			int iRet = m_objInnerService.getTracksToWrite();

			// Return data output. (Get)
			String	 objReturn = String.valueOf(iRet);
			bReturn = true;
			m_objHelper.returnFunction( lIndex ,"getTracksToWrite" ,bReturn ,objReturn );

			return iRet;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}

	
	public void setTracksToWrite( int value)throws JposException{
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Property
			//*************
			// Property trace data output. (Set)
			String	 objValue = String.valueOf(value);
			// Recorded under the Java setter name "setTracksToWrite", unlike the other setters,
			// which use the bare property name.
			m_objHelper.callSetProperty( lIndex ,"setTracksToWrite" ,objValue);

			// Call service.
			m_objInnerService.setTracksToWrite( value);

			// Return data output. (Set)
			bReturn = false;
			m_objHelper.returnFunction( lIndex ,"setTracksToWrite" ,bReturn ,null );

			return;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}

	
	/**
	 * String.valueOf on a byte[][] yields the array's type and identity text, not its bytes, so
	 * the data written to the tracks is not copied into the trace.
	 */
	public void writeTracks( byte[][] data, int timeout)throws JposException{
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Property
			//*************
			// Property trace data output. (Set)
			m_objHelper.callSetProperty( lIndex ,"writeTracks" ,new Object[]{String.valueOf(data),String.valueOf(timeout)} );

			// Call service.
			m_objInnerService.writeTracks( data, timeout);

			// Return data output. (Set)
			bReturn = false;
			m_objHelper.returnFunction( lIndex ,"writeTracks" ,bReturn ,null );

			return;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}

	/**
	 * <P>Method deleteInstance.
	 * <P>Invoke the deleteInstance method of inner service.
	 * @throws jpos.JposException  Exception will occur 
	 * (Threw by the inner instance.)
	 */
	public void deleteInstance() throws jpos.JposException
	{
		// This call is not traced and takes no call index. The null check lets it be called after
		// finalize has cleared the reference.
		if (m_objInnerService != null)
			m_objInnerService.deleteInstance();
	}

	/**
	 * Returns the CapTransmitSentinels property of the inner service.
	 * 
	 * @return The CapTransmitSentinels property value.
	 * @throws JposException Thrown by the inner service, or when the call fails.
	 */	
	
	public boolean getCapTransmitSentinels () throws JposException 
	{
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Property
			//*************
			// Property trace data output. (Get)
			m_objHelper.callGetProperty( lIndex ,"CapTransmitSentinels" );

			// Call service.
			boolean bRet = m_objInnerService.getCapTransmitSentinels();

			// Return data output. (Get)
			String	 objReturn = String.valueOf(bRet);
			bReturn = true;
			m_objHelper.returnFunction( lIndex ,"CapTransmitSentinels" ,bReturn ,objReturn );

			return bRet;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}

	/**
	 * Returns the Track4Data property of the inner service.
	 * 
	 * @return The data read from Track 4.
	 * @throws JposException Thrown by the inner service, or when the call fails.
	 */

	public byte[] getTrack4Data () throws JposException
	{
		// Like the other track getters, only the length of the Track 4 bytes is traced.
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Property
			//*************
			// Property trace data output. (Get)
			m_objHelper.callGetProperty( lIndex ,"Track4Data" );

			// Call service.
			byte[] byRet = m_objInnerService.getTrack4Data();

			// Return data output. (Get)
			String	 objReturn = maskTrackData(byRet);
			bReturn = true;
			m_objHelper.returnFunction( lIndex ,"Track4Data" ,bReturn ,objReturn );

			return byRet;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}

	/**
	 * Returns the TransmitSentinels property of the inner service.
	 * 
	 * @return The TransmitSentinels property value.
	 * @throws JposException Thrown by the inner service, or when the call fails.
	 */
	public boolean getTransmitSentinels () throws JposException 
	{
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Property
			//*************
			// Property trace data output. (Get)
			m_objHelper.callGetProperty( lIndex ,"TransmitSentinels" );

			// Call service.
			boolean bRet = m_objInnerService.getTransmitSentinels();

			// Return data output. (Get)
			String	 objReturn = String.valueOf(bRet);
			bReturn = true;
			m_objHelper.returnFunction( lIndex ,"TransmitSentinels" ,bReturn ,objReturn );

			return bRet;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}

	
	public void setTransmitSentinels (boolean bVal) throws JposException 
	{
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Property
			//*************
			// Property trace data output. (Set)
			String	 objValue = String.valueOf(bVal);
			m_objHelper.callSetProperty( lIndex ,"TransmitSentinels" ,objValue);

			// Call service.
			m_objInnerService.setTransmitSentinels( bVal);

			// Return data output. (Set)
			bReturn = false;
			m_objHelper.returnFunction( lIndex ,"TransmitSentinels" ,bReturn ,null );

			return;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}

	/**
	 * OverRide
	 */
	public String getCheckHealthText() throws JposException {
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Property
			//*************
			// Property trace data output. (Get)
			m_objHelper.callGetProperty( lIndex ,"CheckHealthText" );

			// Call service.
			String	 objReturn = m_objInnerService.getCheckHealthText();

			// Return data output. (Get)
			bReturn = true;
			m_objHelper.returnFunction( lIndex ,"CheckHealthText" ,bReturn ,objReturn );

			return objReturn;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}
	/**
	 * OverRide
	 */
    public boolean getClaimed() throws JposException {
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Property
			//*************
			// Property trace data output. (Get)
			m_objHelper.callGetProperty( lIndex ,"Claimed" );

			// Call service.
			boolean bRet = m_objInnerService.getClaimed();

			// Return data output. (Get)
			String	 objReturn = String.valueOf(bRet);
			bReturn = true;
			m_objHelper.returnFunction( lIndex ,"Claimed" ,bReturn ,objReturn );

			return bRet;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}
	/**
	 * OverRide
	 */
    public boolean getDeviceEnabled() throws JposException {
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Property
			//*************
			// Property trace data output. (Get)
			m_objHelper.callGetProperty( lIndex ,"DeviceEnabled" );

			// Call service.
			boolean bRet = m_objInnerService.getDeviceEnabled();

			// Return data output. (Get)
			String	 objReturn = String.valueOf(bRet);
			bReturn = true;
			m_objHelper.returnFunction( lIndex ,"DeviceEnabled" ,bReturn ,objReturn );

			return bRet;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}
	/**
	 * OverRide
	 */
    public void setDeviceEnabled(boolean deviceEnabled) throws JposException {
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Property
			//*************
			// Property trace data output. (Set)
			m_objHelper.callSetProperty( lIndex ,"DeviceEnabled" ,String.valueOf(deviceEnabled));

			// Call service.
			m_objInnerService.setDeviceEnabled(deviceEnabled);

			// Property trace data output. (Set)
			bReturn = false;
			m_objHelper.returnFunction( lIndex ,"DeviceEnabled" ,bReturn ,null );


			return;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}
	/**
	 * OverRide
	 */
    public String getDeviceServiceDescription() throws JposException {
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Property
			//*************
			// Property trace data output. (Get)
			m_objHelper.callGetProperty( lIndex ,"DeviceServiceDescription" );

			// Call service.
			String	 objReturn = m_objInnerService.getDeviceServiceDescription();

			// Return data output. (Get)
			bReturn = true;
			m_objHelper.returnFunction( lIndex ,"DeviceServiceDescription" ,bReturn ,objReturn );

			return objReturn;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}
	/**
	 * OverRide
	 */
    public int getDeviceServiceVersion() throws JposException {
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Property
			//*************
			// Property trace data output. (Get)
			m_objHelper.callGetProperty( lIndex ,"DeviceServiceVersion" );

			// Call service.
			int iRet = m_objInnerService.getDeviceServiceVersion();

			// Return data output. (Get)
			String	 objReturn = String.valueOf(iRet);
			bReturn = true;
			m_objHelper.returnFunction( lIndex ,"DeviceServiceVersion" ,bReturn ,objReturn );

			return iRet;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}
	/**
	 * OverRide
	 */
    public boolean getFreezeEvents() throws JposException {
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Property
			//*************
			// Property trace data output. (Get)
			m_objHelper.callGetProperty( lIndex ,"FreezeEvents" );

			// Call service.
			boolean bRet = m_objInnerService.getFreezeEvents();

			// Return data output. (Get)
			String	 objReturn = String.valueOf(bRet);
			bReturn = true;
			m_objHelper.returnFunction( lIndex ,"FreezeEvents" ,bReturn ,objReturn );

			return bRet;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}
	/**
	 * OverRide
	 */
    public void setFreezeEvents(boolean freezeEvents) throws JposException {
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Property
			//*************
			// Property trace data output. (Set)
			m_objHelper.callSetProperty( lIndex ,"FreezeEvents" ,String.valueOf(freezeEvents));

			// Call service.
			m_objInnerService.setFreezeEvents(freezeEvents);

			// Property trace data output. (Set)
			bReturn = false;
			m_objHelper.returnFunction( lIndex ,"FreezeEvents" ,bReturn ,null );

			return;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}
	/**
	 * OverRide
	 */
    public String getPhysicalDeviceDescription() throws JposException {
		// Traced under the key "DeviceDescription", not "PhysicalDeviceDescription".
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Property
			//*************
			// Property trace data output. (Get)
			m_objHelper.callGetProperty( lIndex ,"DeviceDescription" );

			// Call service.
			String	 objReturn = m_objInnerService.getPhysicalDeviceDescription();

			// Return data output. (Get)
			bReturn = true;
			m_objHelper.returnFunction( lIndex ,"DeviceDescription" ,bReturn ,objReturn );

			return objReturn;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}
	/**
	 * OverRide
	 */
    public String getPhysicalDeviceName() throws JposException {
		// Traced under the key "DeviceName", not "PhysicalDeviceName".
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Property
			//*************
			// Property trace data output. (Get)
			m_objHelper.callGetProperty( lIndex ,"DeviceName" );

			// Call service.
			String	 objReturn = m_objInnerService.getPhysicalDeviceName();

			// Return data output. (Get)
			bReturn = true;
			m_objHelper.returnFunction( lIndex ,"DeviceName" ,bReturn ,objReturn );

			return objReturn;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}
	/**
	 * OverRide
	 */
    public int getState() throws JposException {
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Property
			//*************
			// Property trace data output. (Get)
			m_objHelper.callGetProperty( lIndex ,"State" );

			// Call service.
			int iRet = m_objInnerService.getState();

			// Return data output. (Get)
			String	 objReturn = String.valueOf(iRet);
			// Only the general catch follows, so a JposException from getState reaches the caller
			// as JPOS_E_FAILURE with the original as its cause.
			bReturn = true;
			m_objHelper.returnFunction( lIndex ,"State" ,bReturn ,objReturn );

			return iRet;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}
	/**
	 * OverRide
	 */
	public void claim(int timeout) throws JposException {
		
		// The timeout is traced as a string. The return after the try block behaves the same as
		// returning inside it.
		long lIndex = this.getCallIndex();
		try {
			//*************
			// Method
			//*************
			// Data output of the method. (Parameter)
			m_objHelper.callMethod( lIndex ,"Claim" ,new Object[]{String.valueOf(timeout)});
			
			// Call service.
			m_objInnerService.claim(timeout);
	
			// Data output of the method. (Parameter and the return value)
			m_objHelper.callEndMethod( lIndex ,"Claim" ,null );

		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
		return;
	}
	/**
	 * OverRide
	 */
	public void close() throws JposException {

		// The trace is ended here because close is the last traced call of a session opened by
		// open.
		long lIndex = this.getCallIndex();
		try {
			//*************
			// Method
			//*************
			// Data output of the method. (Parameter)
			m_objHelper.callMethod( lIndex ,"Close" ,null);
			
			// Call service.
			m_objInnerService.close();
	
			// Data output of the method. (Parameter and the return value)
			m_objHelper.callEndMethod( lIndex ,"Close" ,null );

			// endTrace runs only after a successful close. If the inner close throws, the
			// exception is recorded and the trace stays active.
			m_objHelper.endTrace();
	
			return;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}
	/**
	 * OverRide
	 */
    public void checkHealth(int level) throws JposException {
		long lIndex = this.getCallIndex();
		try {
			//*************
			// Method
			//*************
			// Data output of the method. (Parameter)
			String	 objValue = String.valueOf(level);
			m_objHelper.callMethod( lIndex ,"CheckHealth" ,new Object[]{objValue});
			
			// Call service.
			m_objInnerService.checkHealth(level);
	
			// Data output of the method. (Parameter and the return value)
			m_objHelper.callEndMethod( lIndex ,"CheckHealth" ,null );

			return;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}
	/**
	 * OverRide
	 */
    public void directIO(int command, int[] data, Object object) throws JposException {
	
		// The start and end records share objArray. Its data and object slots refer to the
		// caller's objects, so values that the inner service writes into them are visible when the
		// end record is written.
		long lIndex = this.getCallIndex();
		try {
			//*************
			// Method
			//*************
			// Data output of the method. (Parameter)
			Object[] objArray = new Object[3];
			String	 objCommand = String.valueOf(command);
			objArray[0] = objCommand;
			// The int array is stored as is, not converted to a string, so the helper decides how
			// it is printed.
			objArray[1] = data;
			objArray[2] = object;
			m_objHelper.callMethod( lIndex ,"DirectIO" ,objArray);

			// Call service.
			m_objInnerService.directIO(command,data,object);
	
			// Data output of the method. (Parameter and the return value)
			m_objHelper.callEndMethod( lIndex ,"DirectIO" ,objArray );

	
			return;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}
	/**
	 * OverRide
	 */
	public void open(String logicalDeviceName, EventCallbacks eventCallbacks)
			throws JposException {
		
		// The defaults are empty strings, not null. If the entry lookup throws before assigning
		// them, the null check below is passed and parseInt("") fails, which leaves tracing
		// disabled.
		String strFileName = "";
		String strMaxSize = "";
		String strTraceEnable = "";

		// Stored before the inner service is opened, because the inner service may fire events
		// during open and those are forwarded through this field.
		this.m_event = eventCallbacks;
		
		UPOSEntry entry = new UPOSEntry();

	    try{
			// Any failure while reading the configuration entry is swallowed. Open still proceeds,
			// just with tracing disabled.
			entry.createEntry(logicalDeviceName);
			strFileName =(String)entry.getStringValue("epson.trace.file");
			strMaxSize =(String)entry.getStringValue("epson.trace.max.size");
			strTraceEnable = (String)entry.getStringValue("epson.tracing");
	    }
	    catch ( Exception ex){
	    }

	    int iMaxSize = 0;
	    boolean bTraceEnable = false;
		// Tracing needs all three settings. If any is missing, tracing is disabled and the size is
		// 0.
		if( strFileName == null || strMaxSize == null|| strTraceEnable == null ) {
			iMaxSize = 0;
			bTraceEnable = false;
		}
		else
		{
			try{
			// The configured size is in kilobytes. "512" gives 524288 bytes. The int
			// multiplication wraps without an exception once the setting exceeds 2097151, for
			// example 2097152 * 1024 = -2147483648.
			iMaxSize = (Integer.parseInt(strMaxSize) * 1024);
			// matches requires the whole string to be exactly "true" and is case sensitive, so
			// "TRUE" or " true" leave tracing off.
			bTraceEnable = strTraceEnable.matches("true");
			}
			catch(Exception ex){
			// Only a non-numeric size reaches this catch. It disables tracing even when
			// epson.tracing is "true", and iMaxSize stays 0.
			bTraceEnable = false;
			}
		}

		// The device information must be set before startTrace so that the trace is started for
		// this category, name and logical device.
		m_objHelper.initializeDeviceInformation( this.m_strDeviceCategory, this.m_strDeviceName, logicalDeviceName );

		// Runs before the call index is taken, because getCallIndex checks isTraceMode, which
		// depends on the state that startTrace sets.
		m_objHelper.startTrace(bTraceEnable, strFileName ,iMaxSize);

		long lIndex = this.getCallIndex();
		try {
			//*************
			// Method
			//*************
			// Data output of the method. (Parameter)
			m_objHelper.callMethod( lIndex ,"Open" ,new Object[]{logicalDeviceName} );
			
			// Call service.
			m_objInnerService.open(logicalDeviceName,this);
	
			// Data output of the method. (Parameter and the return value)
			m_objHelper.callEndMethod( lIndex ,"Open" ,null );

		}
		catch ( JposException ex) {
			// A failed open ends the trace that was just started, so a retry of open starts from a
			// closed trace.
			m_objHelper.throwException( lIndex, ex );
			m_objHelper.endTrace();
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			m_objHelper.endTrace();
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}

		return;
	}
	/**
	 * OverRide
	 */
    public void release() throws JposException {

		long lIndex = this.getCallIndex();
		try {
			//*************
			// Method
			//*************
			// Data output of the method. (Parameter)
			m_objHelper.callMethod( lIndex ,"Release" ,null);
			
			// Call service.
			m_objInnerService.release();
	
			// Data output of the method. (Parameter and the return value)
			m_objHelper.callEndMethod( lIndex ,"Release" ,null );

	
			return;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}

	//========================================
	// EventCallbacks Interface
	//========================================
	/**
	 * OverRide
	 */
	public void fireDataEvent( DataEvent e )
	{
		// The event gets its own call index. It is recorded before and after delivery, so anything
		// the caller's handler triggers is traced between the two records.
		long lIndex = this.getCallIndex();
		m_objHelper.fireEvent( lIndex ,"DataEvent" ,e );
		
		// Before open, or when open was given null callbacks, the event is traced but not
		// delivered.
		if( this.m_event != null ) {
			this.m_event.fireDataEvent(e);
		}
		
		// If the caller's handler throws a runtime exception, this end record is skipped and the
		// exception propagates to the inner service.
		m_objHelper.endEvent(lIndex, "DataEvent", e);
	}
	/**
	 * OverRide
	 */
    public void fireDirectIOEvent(DirectIOEvent e) {
    	
		long lIndex = this.getCallIndex();
		m_objHelper.fireEvent( lIndex ,"DirectIOEvent" ,e );
		
		if( this.m_event != null ) {
			this.m_event.fireDirectIOEvent(e);
		}
		
		m_objHelper.endEvent(lIndex, "DirectIOEvent", e);
	}
	/**
	 * OverRide
	 */
    public void fireErrorEvent(ErrorEvent e) {
    	
		long lIndex = this.getCallIndex();
		m_objHelper.fireEvent( lIndex ,"ErrorEvent" ,e );
		
		if( this.m_event != null ) {
			this.m_event.fireErrorEvent(e);
		}

		m_objHelper.endEvent(lIndex, "ErrorEvent", e);
	}
	/**
	 * OverRide
	 */
    public void fireOutputCompleteEvent(OutputCompleteEvent e) {
    	
		long lIndex = this.getCallIndex();
		m_objHelper.fireEvent( lIndex ,"OutputCompleteEvent" ,e );
		
		if( this.m_event != null ) {
			this.m_event.fireOutputCompleteEvent(e);
		}
		
		m_objHelper.endEvent(lIndex, "OutputCompleteEvent", e);
	}
	/**
	 * OverRide
	 */
    public void fireStatusUpdateEvent(StatusUpdateEvent e) {
    	
		long lIndex = this.getCallIndex();
		m_objHelper.fireEvent( lIndex ,"StatusUpdateEvent" ,e );
		
		if( this.m_event != null ) {
			this.m_event.fireStatusUpdateEvent(e);
		}

		m_objHelper.endEvent(lIndex, "StatusUpdateEvent", e);
	}
	/**
	 * OverRide
	 */
    public BaseControl getEventSource() {
    	// Requires that open was called with non-null callbacks, because this dereferences m_event
    	// with no null check.
    	return this.m_event.getEventSource();
	}
	
	public boolean getCapCompareFirmwareVersion () throws JposException 
	{
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Property
			//*************
			// Property trace data output. (Get)
			m_objHelper.callGetProperty( lIndex ,"CapCompareFirmwareVersion" );

			// Call service.
			boolean bRet = m_objInnerService.getCapCompareFirmwareVersion();

			// Return data output. (Get)
			String	 objReturn = String.valueOf(bRet);
			bReturn = true;
			m_objHelper.returnFunction( lIndex ,"CapCompareFirmwareVersion" ,bReturn ,objReturn );

			return bRet;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}

	public boolean getCapUpdateFirmware () throws JposException
	{
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Property
			//*************
			// Property trace data output. (Get)
			m_objHelper.callGetProperty( lIndex ,"CapUpdateFirmware" );

			// Call service.
			boolean bRet = m_objInnerService.getCapUpdateFirmware();

			// Return data output. (Get)
			String	 objReturn = String.valueOf(bRet);
			bReturn = true;
			m_objHelper.returnFunction( lIndex ,"CapUpdateFirmware" ,bReturn ,objReturn );

			return bRet;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}

	/**
	 * result is an output array filled by the inner service. It is passed to the end record again
	 * so that the comparison result appears in the trace.
	 */
	public void compareFirmwareVersion( String firmwareFileName, int[]	result )throws jpos.JposException{
		long lIndex = this.getCallIndex();
		try {
			//*************
			// Method
			//*************
			// Data output of the method. (Parameter)
			m_objHelper.callMethod( lIndex ,"CompareFirmwareVersion" ,new Object[]{firmwareFileName, result});
			
			// Call service.
			m_objInnerService.compareFirmwareVersion(firmwareFileName, result);
	
			// Data output of the method. (Parameter and the return value)
			m_objHelper.callEndMethod( lIndex ,"CompareFirmwareVersion" ,new Object[]{firmwareFileName, result});
	
			return;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}

	/**
	 * The file name is repeated in the end record, even though the inner service returns nothing
	 * through it.
	 */
	public void updateFirmware( String firmwareFileName )throws jpos.JposException{
		long lIndex = this.getCallIndex();
		try {
			//*************
			// Method
			//*************
			// Data output of the method. (Parameter)
			m_objHelper.callMethod( lIndex ,"UpdateFirmware" ,new Object[]{firmwareFileName});
			
			// Call service.
			m_objInnerService.updateFirmware(firmwareFileName);
	
			// Data output of the method. (Parameter and the return value)
			m_objHelper.callEndMethod( lIndex ,"UpdateFirmware" ,new Object[]{firmwareFileName});
	
			return;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}


    public int getCapPowerReporting() throws JposException {
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Property
			//*************
			// Property trace data output. (Get)
			m_objHelper.callGetProperty( lIndex ,"CapPowerReporting" );

			// Call service.
			int iRet = m_objInnerService.getCapPowerReporting();

			// Return data output. (Get)
			String	 objReturn = String.valueOf(iRet);
			bReturn = true;
			m_objHelper.returnFunction( lIndex ,"CapPowerReporting" ,bReturn ,objReturn );

			return iRet;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}
	/**
	 * OverRide
	 */
    public int getPowerNotify() throws JposException {
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Property
			//*************
			// Property trace data output. (Get)
			m_objHelper.callGetProperty( lIndex ,"PowerNotify" );

			// Call service.
			int iRet = m_objInnerService.getPowerNotify();

			// Return data output. (Get)
			String	 objReturn = String.valueOf(iRet);
			bReturn = true;
			m_objHelper.returnFunction( lIndex ,"PowerNotify" ,bReturn ,objReturn );

			return iRet;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}
	/**
	 * OverRide
	 */
    public void setPowerNotify(int powerNotify) throws JposException {
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Property
			//*************
			// Property trace data output. (Set)
			m_objHelper.callSetProperty( lIndex ,"PowerNotify" ,String.valueOf(powerNotify));

			// Call service.
			m_objInnerService.setPowerNotify(powerNotify);

			// Property trace data output. (Set)
			bReturn = false;
			m_objHelper.returnFunction( lIndex ,"PowerNotify" ,bReturn ,null );


			return;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}
	/**
	 * OverRide
	 */
    public int getPowerState() throws JposException {
		long lIndex = this.getCallIndex();
		boolean bReturn = true;
		try {
			//*************
			// Property
			//*************
			// Property trace data output. (Get)
			m_objHelper.callGetProperty( lIndex ,"PowerState" );

			// Call service.
			int iRet = m_objInnerService.getPowerState();

			// Return data output. (Get)
			String	 objReturn = String.valueOf(iRet);
			bReturn = true;
			m_objHelper.returnFunction( lIndex ,"PowerState" ,bReturn ,objReturn );

			return iRet;
		}
		catch ( JposException ex) {
			m_objHelper.throwException( lIndex, ex );
			throw ex;
		}
		catch ( Exception ex ){
			m_objHelper.throwException( lIndex, ex );
			throw new JposException( JposConst.JPOS_E_FAILURE ,0 ,"" ,ex);
		}
	}
}// end class
