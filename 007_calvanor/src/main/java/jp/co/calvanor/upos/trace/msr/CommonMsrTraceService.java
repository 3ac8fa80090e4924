/*
 * Wraps an MSR device service built from a service name and forwards each MSRService111 property
 * and method to it. Apart from deleteInstance, each call writes a trace record before and after
 * the inner call through a shared trace helper. Each traced call gets a sequence number from a
 * counter shared by all instances, and that counter only moves while the helper reports trace
 * mode. During open the wrapper registers itself as the inner service's event callback, so events
 * pass through it, are traced, and are handed on to the callbacks the caller supplied. Card fields
 * and name fields are replaced in the trace by asterisks of equal length, while other values are
 * traced as text. Open must run first: it reads the trace settings for the logical device, starts
 * the trace, and stores the callbacks that event forwarding and getEventSource use.
 */
package jp.co.calvanor.upos.trace.msr;

import java.util.Arrays;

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

//--------------------------------------------------------------------------------
/**
 *	ﾄﾚｰｽｻｰﾋﾞｽ
 *	MSR ｻｰﾋﾞｽ共通ｸﾗｽ
 */
//--------------------------------------------------------------------------------
public class CommonMsrTraceService implements EventCallbacks, MSRService111	{

	//--------------------------------------------------------------------------------
	/**
	 * 内部保持用変数の宣言
	 */
	//--------------------------------------------------------------------------------
	/* 内部保持用変数の宣言 */
	protected	MSRService111				m_objInnerService = null;		/*! 内部保持用ｻｰﾋﾞｽ */
	/**
	 * Helper that writes every trace record and holds the trace session. The constructor creates
	 * it before the inner service because the helper is what builds that service, and open later
	 * configures it through initializeDeviceInformation and startTrace.
	 */
	protected	CommonTraceServiceHelper	m_objHelper = null;				/*! ﾄﾚｰｽﾍﾙﾊﾟｰ */
    /* 装置名等の宣言   */
    protected	String                      m_strDeviceCategory = null;     /*! 装置ｶﾃｺﾞﾘ       */
    /**
     * Device name passed to the helper by open. The constructor sets it to an empty string and no
     * method in this class changes it, so the logical device name given to open is the only
     * device-specific name this class hands the helper.
     */
    protected	String                      m_strDeviceName     = null;     /*! 装置名           */
	/* ｺｰﾙｶｳﾝﾀ             	*/
	protected	static	long	g_lCallIndex = 0;		// ｺｰﾙｶｳﾝﾀ
	/**
	 * Monitor that guards g_lCallIndex. It is static, so the lock has the same scope as the
	 * counter and is the same object for all instances.
	 */
	protected	static	Object	g_objCountLock = null;	// ﾛｯｸ用ｵﾌﾞｼﾞｪｸﾄ
	/* static初期化	*/
	static {
		// Created in a static initializer so the lock exists before any instance can reach
		// getCallIndexCount.
		g_objCountLock = new Object();
	}
	/* ｲﾍﾞﾝﾄ用ｵﾌﾞｼﾞｪｸﾄ */
	protected EventCallbacks	m_event = null;

	//-------------------------------------------------------------------------------
	//-----------------------------
	// MSRｻｰﾋﾞｽｸﾗｽのｺﾝｽﾄﾗｸﾀ
	//-----------------------------
	/**
	 * ｸﾗｽの初期化
	 */
	public CommonMsrTraceService(String strServiceName)	{
		/* メンバ変数の初期化 */
		m_objHelper = new CommonTraceServiceHelper();					/*! ﾄﾚｰｽﾍﾙﾊﾟｰｸﾗｽの初期化 	*/
		// Category text that open hands to the helper together with the device names.
		m_strDeviceCategory = new String("MSR");						/*! 装置ｶﾃｺﾞﾘ				*/
		// The helper builds the inner service from the given name. Because of the cast, an object
		// that does not implement MSRService111 fails here with a ClassCastException, before any
		// call can be forwarded to it.
		m_objInnerService = (MSRService111)m_objHelper.createServiceInstance(strServiceName);
		m_strDeviceName = new String("");								/*! 装置名称				*/
	}

	//-----------------------------
	// ﾃﾞｽﾄﾗｸﾀ
	//-----------------------------
	/**
	 * オブジェクトの削除
	 */
	public void finalize() {
		/* 内部保持用変数をクリアする */
		m_objInnerService = null;	/*! 解放 */
		// Clearing both references lets the inner service and the helper be collected with this
		// object. No trace is ended and no device is closed here, so close has to be called
		// explicitly for endTrace to run.
		m_objHelper = null;			/*! 解放 */
	}

	//-------------------------------------------------------------------------------
	//-----------------------------
	// コールカウンタの取得
	//-----------------------------
	/**
	 * コールカウンタの取得(protected)
	 * @return	コールカウンタ
	 */
	protected long getCallIndex()	{
		/* カウンタを取得 */
		long lIndex = 0;
		// When the helper is not in trace mode, the shared counter does not advance and the call
		// gets index 0. With tracing on and no other instance calling, three calls in a row
		// receive 1, 2 and 3. Because other instances share the counter, the numbers seen by one
		// instance can skip values taken elsewhere.
		if (m_objHelper.isTraceMode() == true)	{
			lIndex = getCallIndexCount();
		}
		return lIndex;
	}

	//-----------------------------
	// コールカウンタの取得
	//-----------------------------
	/**
	 * コールカウンタの取得(static)
	 * @return	コールカウンタ
	 */
	protected static long getCallIndexCount()	{
		// This local variable shadows the static field of the same name. What is returned is
		// therefore the copy taken inside the lock, not a later read of the field that another
		// thread may already have changed.
		long g_lCallIndex;
		/* ﾛｯｸｵﾌﾞｼﾞｪｸﾄの獲得 */
		synchronized(g_objCountLock)	{
			/* カウンタを取得する */
			CommonMsrTraceService.g_lCallIndex++;
			// The increment and the read happen under one lock, so two threads never receive the
			// same index, even when several wrappers trace at the same time.
			g_lCallIndex = CommonMsrTraceService.g_lCallIndex;
		}
		/* 取得ﾛｯｸの解除 */
		return g_lCallIndex;
	}

	//-----------------------------
	// ﾄﾚｰｽ出力用のｶｰﾄﾞ情報の伏字化
	//-----------------------------
	/**
	 * ｶｰﾄﾞ情報を同じ長さの伏字に置き換える
	 * @param	strValue	ｶｰﾄﾞ情報
	 * @return	伏字
	 */
	private static String maskTraceValue(String strValue)	{
		// A null property value stays null in the trace instead of being turned into a mask.
		if (strValue == null)	{
			return null;
		}
		// The mask has exactly the input's length, so the trace shows how many characters the
		// value held but none of the characters themselves. A six-character value becomes six
		// asterisks, and an empty string stays empty.
		char[] achMask = new char[strValue.length()];
		Arrays.fill(achMask, '*');
		return new String(achMask);
	}

	//--------------------------------------------------------------------------------
	/**
	 * MSRｻｰﾋﾞｽのﾌﾟﾛﾊﾟｨ：CapStatisticsReporting
	 */
	//--------------------------------------------------------------------------------
	// CapStatisticsReporting ﾌﾟﾛﾊﾟﾃｨ
	public boolean getCapStatisticsReporting() throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		// The initial false only satisfies definite assignment. Both catch blocks throw, so this
		// default never reaches the caller.
		boolean bRet = false;
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callGetProperty( lIndex, "CapStatisticsReporting");
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			bRet = m_objInnerService.getCapStatisticsReporting();
			/* 関数終了を出力します 				*/
			String objReturn = new String(String.valueOf(bRet));
			// The result is converted to text after the inner call returns, so the end record
			// shows the value the caller actually receives. Getters pass true with the value text,
			// while setters pass false with null.
			m_objHelper.returnFunction( lIndex, "CapStatisticsReporting", true, objReturn);
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			// The failure is traced under the same index as its start record, which lets the two
			// be paired in the trace. The original exception is then rethrown unchanged.
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			// Any other exception, whether from the inner service or from the trace calls in the
			// try, is traced and then wrapped. The wrapper is a JposException with JPOS_E_FAILURE,
			// extended code 0, an empty message and the original exception as cause. Because the
			// end record is written inside the same try, a failure while writing it also lands
			// here, even after the inner call has succeeded.
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bRet;
	}

	//--------------------------------------------------------------------------------
	/**
	 * MSRｻｰﾋﾞｽのﾌﾟﾛﾊﾟｨ：CapUpdateStatistics
	 */
	//--------------------------------------------------------------------------------
	// CapUpdateStatistics ﾌﾟﾛﾊﾟﾃｨ
	public boolean getCapUpdateStatistics() throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		// Boolean capabilities are converted with String.valueOf, so the end record reads exactly
		// "true" or "false".
		boolean bRet = false;
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callGetProperty( lIndex, "CapUpdateStatistics");
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			bRet = m_objInnerService.getCapUpdateStatistics();
			/* 関数終了を出力します 				*/
			String objReturn = new String(String.valueOf(bRet));
			m_objHelper.returnFunction( lIndex, "CapUpdateStatistics", true, objReturn);
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bRet;
	}

	//--------------------------------------------------------------------------------
	/**
	 * メソッド ResetStatistics
	 */
	//--------------------------------------------------------------------------------
	// ResetStatistics
	public void resetStatistics( String statisticsBuffer)
							throws JposException {
		// The index is taken before the try, so a failure inside the first trace call is still
		// reported under this call's number.
		long lIndex = getCallIndex();
		try	{
			// The argument is wrapped in an array because callMethod takes the parameters as an
			// Object array. The end record passes null, so only the start record shows the buffer.
			Object[] obj = new Object[]{statisticsBuffer};
			/* 関数開始を出力します 					*/
			m_objHelper.callMethod(lIndex, "ResetStatistics", obj);
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			m_objInnerService.resetStatistics( statisticsBuffer);
			/* 関数終了を出力します 				*/
			m_objHelper.callEndMethod(lIndex, "ResetStatistics", null);
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	//--------------------------------------------------------------------------------
	/**
	 * メソッド RetrieveStatistics
	 */
	//--------------------------------------------------------------------------------
	// RetrieveStatistics
	public void retrieveStatistics( String[] statisticsBuffer)
							throws JposException {
		long lIndex = getCallIndex();
		try	{
			// The same array object goes to both the start and the end record. Since the inner
			// service may store its result into this array, the end record can show what the inner
			// call left there.
			Object[] obj = new Object[]{statisticsBuffer};
			/* 関数開始を出力します 					*/
			m_objHelper.callMethod(lIndex, "RetrieveStatistics", obj);
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			m_objInnerService.retrieveStatistics( statisticsBuffer);
			/* 関数終了を出力します 				*/
			m_objHelper.callEndMethod(lIndex, "RetrieveStatistics", obj);
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	//--------------------------------------------------------------------------------
	/**
	 * メソッド UpdateStatistics
	 */
	//--------------------------------------------------------------------------------
	// UpdateStatistics
	public void updateStatistics( String statisticsBuffer)
							throws JposException {
		long lIndex = getCallIndex();
		try	{
			// Handled like resetStatistics: the buffer is traced at the start, and the end record
			// carries no parameters.
			Object[] obj = new Object[]{statisticsBuffer};
			/* 関数開始を出力します 					*/
			m_objHelper.callMethod(lIndex, "UpdateStatistics", obj);
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			m_objInnerService.updateStatistics( statisticsBuffer);
			/* 関数終了を出力します 				*/
			m_objHelper.callEndMethod(lIndex, "UpdateStatistics", null);
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	//--------------------------------------------------------------------------------
	/**
	 * MSRｻｰﾋﾞｽのﾌﾟﾛﾊﾟｨ：CapISO
	 */
	//--------------------------------------------------------------------------------
	// CapISO ﾌﾟﾛﾊﾟﾃｨ
	public boolean getCapISO() throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		// No value is cached in this class. Each read asks the inner service again and writes a
		// fresh pair of trace records.
		boolean bRet = false;
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callGetProperty( lIndex, "CapISO");
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			bRet = m_objInnerService.getCapISO();
			/* 関数終了を出力します 				*/
			String objReturn = new String(String.valueOf(bRet));
			m_objHelper.returnFunction( lIndex, "CapISO", true, objReturn);
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bRet;
	}

	//--------------------------------------------------------------------------------
	/**
	 * MSRｻｰﾋﾞｽのﾌﾟﾛﾊﾟｨ：CapJISOne
	 */
	//--------------------------------------------------------------------------------
	// CapJISOne ﾌﾟﾛﾊﾟﾃｨ
	public boolean getCapJISOne() throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		// The same name string is used in the start record and the end record, which keeps the
		// pair identifiable in the trace.
		boolean bRet = false;
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callGetProperty( lIndex, "CapJISOne");
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			bRet = m_objInnerService.getCapJISOne();
			/* 関数終了を出力します 				*/
			String objReturn = new String(String.valueOf(bRet));
			m_objHelper.returnFunction( lIndex, "CapJISOne", true, objReturn);
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bRet;
	}

	//--------------------------------------------------------------------------------
	/**
	 * MSRｻｰﾋﾞｽのﾌﾟﾛﾊﾟｨ：CapJISTwo
	 */
	//--------------------------------------------------------------------------------
	// CapJISTwo ﾌﾟﾛﾊﾟﾃｨ
	public boolean getCapJISTwo() throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		boolean bRet = false;
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callGetProperty( lIndex, "CapJISTwo");
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			bRet = m_objInnerService.getCapJISTwo();
			/* 関数終了を出力します 				*/
			String objReturn = new String(String.valueOf(bRet));
			m_objHelper.returnFunction( lIndex, "CapJISTwo", true, objReturn);
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bRet;
	}

	//--------------------------------------------------------------------------------
	/**
	 * MSRｻｰﾋﾞｽのﾌﾟﾛﾊﾟｨ：AccountNumber
	 */
	//--------------------------------------------------------------------------------
	// AccountNumber ﾌﾟﾛﾊﾟﾃｨ
	public String getAccountNumber() throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		// Like the other defaults, this empty string is either overwritten by the inner call or
		// abandoned by a throw. The caller gets the inner service's unmasked string; only the copy
		// given to the trace goes through maskTraceValue.
		String objReturn = "";
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callGetProperty( lIndex, "AccountNumber");
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			objReturn = m_objInnerService.getAccountNumber();
			/* 関数終了を出力します 				*/
			m_objHelper.returnFunction( lIndex, "AccountNumber", true, maskTraceValue(objReturn));
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return objReturn;
	}

	//--------------------------------------------------------------------------------
	/**
	 * MSRｻｰﾋﾞｽのﾌﾟﾛﾊﾟｨ：AutoDisable
	 */
	//--------------------------------------------------------------------------------
	// AutoDisable ﾌﾟﾛﾊﾟﾃｨ
	public boolean getAutoDisable() throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		boolean bRet = false;
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callGetProperty( lIndex, "AutoDisable");
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			bRet = m_objInnerService.getAutoDisable();
			/* 関数終了を出力します 				*/
			String objReturn = new String(String.valueOf(bRet));
			m_objHelper.returnFunction( lIndex, "AutoDisable", true, objReturn);
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bRet;
	}
	// AutoDisable ﾌﾟﾛﾊﾟﾃｨ
	public void setAutoDisable( boolean bVal) throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		// Setters trace the new value as text before delegating. A value the inner service rejects
		// therefore still appears in the start record, followed by the exception record under the
		// same index.
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callSetProperty( lIndex, "AutoDisable", String.valueOf(bVal));
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			m_objInnerService.setAutoDisable(bVal);
			/* 関数終了を出力します 				*/
			m_objHelper.returnFunction( lIndex, "AutoDisable", false, null);
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	//--------------------------------------------------------------------------------
	/**
	 * MSRｻｰﾋﾞｽのﾌﾟﾛﾊﾟｨ：DataCount
	 */
	//--------------------------------------------------------------------------------
	// DataCount ﾌﾟﾛﾊﾟﾃｨ
	public int getDataCount() throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		// The count is traced as a decimal integer, so a count of 3 appears as "3".
		int iRet = 0;
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callGetProperty( lIndex, "DataCount");
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			iRet = m_objInnerService.getDataCount();
			/* 関数終了を出力します 				*/
			String objReturn = new String(String.valueOf(iRet));
			m_objHelper.returnFunction( lIndex, "DataCount", true, objReturn);
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return iRet;
	}

	//--------------------------------------------------------------------------------
	/**
	 * MSRｻｰﾋﾞｽのﾌﾟﾛﾊﾟｨ：DataEventEnabled
	 */
	//--------------------------------------------------------------------------------
	// DataEventEnabled ﾌﾟﾛﾊﾟﾃｨ
	public boolean getDataEventEnabled() throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		boolean bRet = false;
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callGetProperty( lIndex, "DataEventEnabled");
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			bRet = m_objInnerService.getDataEventEnabled();
			/* 関数終了を出力します 				*/
			String objReturn = new String(String.valueOf(bRet));
			m_objHelper.returnFunction( lIndex, "DataEventEnabled", true, objReturn);
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bRet;
	}
	// DataEventEnabled ﾌﾟﾛﾊﾟﾃｨ
	public void setDataEventEnabled( boolean bVal) throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callSetProperty( lIndex, "DataEventEnabled", String.valueOf(bVal));
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			m_objInnerService.setDataEventEnabled(bVal);
			/* 関数終了を出力します 				*/
			m_objHelper.returnFunction( lIndex, "DataEventEnabled", false, null);
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	//--------------------------------------------------------------------------------
	/**
	 * MSRｻｰﾋﾞｽのﾌﾟﾛﾊﾟｨ：DecodeData
	 */
	//--------------------------------------------------------------------------------
	// DecodeData ﾌﾟﾛﾊﾟﾃｨ
	public boolean getDecodeData() throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		boolean bRet = false;
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callGetProperty( lIndex, "DecodeData");
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			bRet = m_objInnerService.getDecodeData();
			/* 関数終了を出力します 				*/
			String objReturn = new String(String.valueOf(bRet));
			m_objHelper.returnFunction( lIndex, "DecodeData", true, objReturn);
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bRet;
	}
	// DecodeData ﾌﾟﾛﾊﾟﾃｨ
	public void setDecodeData( boolean bVal) throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callSetProperty( lIndex, "DecodeData", String.valueOf(bVal));
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			m_objInnerService.setDecodeData(bVal);
			/* 関数終了を出力します 				*/
			m_objHelper.returnFunction( lIndex, "DecodeData", false, null);
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	//--------------------------------------------------------------------------------
	/**
	 * MSRｻｰﾋﾞｽのﾌﾟﾛﾊﾟｨ：ErrorReportingType
	 */
	//--------------------------------------------------------------------------------
	// ErrorReportingType ﾌﾟﾛﾊﾟﾃｨ
	public int getErrorReportingType() throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		// The integer is traced in decimal with no translation into a named constant.
		int iRet = 0;
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callGetProperty( lIndex, "ErrorReportingType");
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			iRet = m_objInnerService.getErrorReportingType();
			/* 関数終了を出力します 				*/
			String objReturn = new String(String.valueOf(iRet));
			m_objHelper.returnFunction( lIndex, "ErrorReportingType", true, objReturn);
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return iRet;
	}
	// ErrorReportingType ﾌﾟﾛﾊﾟﾃｨ
	public void setErrorReportingType( int iVal) throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		// No range check is made here. The value goes unchanged to the inner service, which
		// decides whether it is acceptable and throws if it is not.
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callSetProperty( lIndex, "ErrorReportingType", String.valueOf(iVal));
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			m_objInnerService.setErrorReportingType(iVal);
			/* 関数終了を出力します 				*/
			m_objHelper.returnFunction( lIndex, "ErrorReportingType", false, null);
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	//--------------------------------------------------------------------------------
	/**
	 * MSRｻｰﾋﾞｽのﾌﾟﾛﾊﾟｨ：ExpirationDate
	 */
	//--------------------------------------------------------------------------------
	// ExpirationDate ﾌﾟﾛﾊﾟﾃｨ
	public String getExpirationDate() throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		// The expiration date is masked like the account number, so a four-character value is
		// traced as four asterisks.
		String objReturn = "";
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callGetProperty( lIndex, "ExpirationDate");
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			objReturn = m_objInnerService.getExpirationDate();
			/* 関数終了を出力します 				*/
			m_objHelper.returnFunction( lIndex, "ExpirationDate", true, maskTraceValue(objReturn));
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return objReturn;
	}

	//--------------------------------------------------------------------------------
	/**
	 * MSRｻｰﾋﾞｽのﾌﾟﾛﾊﾟｨ：FirstName
	 */
	//--------------------------------------------------------------------------------
	// FirstName ﾌﾟﾛﾊﾟﾃｨ
	public String getFirstName() throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		// Name fields are masked as well as card fields, so this name does not reach the trace in
		// clear. The caller still receives it unchanged.
		String objReturn = "";
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callGetProperty( lIndex, "FirstName");
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			objReturn = m_objInnerService.getFirstName();
			/* 関数終了を出力します 				*/
			m_objHelper.returnFunction( lIndex, "FirstName", true, maskTraceValue(objReturn));
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return objReturn;
	}

	//--------------------------------------------------------------------------------
	/**
	 * MSRｻｰﾋﾞｽのﾌﾟﾛﾊﾟｨ：MiddleInitial
	 */
	//--------------------------------------------------------------------------------
	// MiddleInitial ﾌﾟﾛﾊﾟﾃｨ
	public String getMiddleInitial() throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		// Even a single-character initial is masked, leaving one asterisk in the trace, or nothing
		// for an empty value.
		String objReturn = "";
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callGetProperty( lIndex, "MiddleInitial");
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			objReturn = m_objInnerService.getMiddleInitial();
			/* 関数終了を出力します 				*/
			m_objHelper.returnFunction( lIndex, "MiddleInitial", true, maskTraceValue(objReturn));
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return objReturn;
	}

	//--------------------------------------------------------------------------------
	/**
	 * MSRｻｰﾋﾞｽのﾌﾟﾛﾊﾟｨ：ParseDecodeData
	 */
	//--------------------------------------------------------------------------------
	// ParseDecodeData ﾌﾟﾛﾊﾟﾃｨ
	public boolean getParseDecodeData() throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		boolean bRet = false;
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callGetProperty( lIndex, "ParseDecodeData");
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			bRet = m_objInnerService.getParseDecodeData();
			/* 関数終了を出力します 				*/
			String objReturn = new String(String.valueOf(bRet));
			m_objHelper.returnFunction( lIndex, "ParseDecodeData", true, objReturn);
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bRet;
	}
	// ParseDecodeData ﾌﾟﾛﾊﾟﾃｨ
	public void setParseDecodeData( boolean bVal) throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callSetProperty( lIndex, "ParseDecodeData", String.valueOf(bVal));
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			m_objInnerService.setParseDecodeData(bVal);
			/* 関数終了を出力します 				*/
			m_objHelper.returnFunction( lIndex, "ParseDecodeData", false, null);
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	//--------------------------------------------------------------------------------
	/**
	 * MSRｻｰﾋﾞｽのﾌﾟﾛﾊﾟｨ：ServiceCode
	 */
	//--------------------------------------------------------------------------------
	// ServiceCode ﾌﾟﾛﾊﾟﾃｨ
	public String getServiceCode() throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		// The service code is masked by length like the other card fields.
		String objReturn = "";
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callGetProperty( lIndex, "ServiceCode");
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			objReturn = m_objInnerService.getServiceCode();
			/* 関数終了を出力します 				*/
			m_objHelper.returnFunction( lIndex, "ServiceCode", true, maskTraceValue(objReturn));
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return objReturn;
	}

	//--------------------------------------------------------------------------------
	/**
	 * MSRｻｰﾋﾞｽのﾌﾟﾛﾊﾟｨ：Suffix
	 */
	//--------------------------------------------------------------------------------
	// Suffix ﾌﾟﾛﾊﾟﾃｨ
	public String getSuffix() throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		// The suffix is traced only as asterisks of the same length.
		String objReturn = "";
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callGetProperty( lIndex, "Suffix");
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			objReturn = m_objInnerService.getSuffix();
			/* 関数終了を出力します 				*/
			m_objHelper.returnFunction( lIndex, "Suffix", true, maskTraceValue(objReturn));
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return objReturn;
	}

	//--------------------------------------------------------------------------------
	/**
	 * MSRｻｰﾋﾞｽのﾌﾟﾛﾊﾟｨ：Surname
	 */
	//--------------------------------------------------------------------------------
	// Surname ﾌﾟﾛﾊﾟﾃｨ
	public String getSurname() throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		// The surname is masked like the first name; the returned value is untouched.
		String objReturn = "";
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callGetProperty( lIndex, "Surname");
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			objReturn = m_objInnerService.getSurname();
			/* 関数終了を出力します 				*/
			m_objHelper.returnFunction( lIndex, "Surname", true, maskTraceValue(objReturn));
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return objReturn;
	}

	//--------------------------------------------------------------------------------
	/**
	 * MSRｻｰﾋﾞｽのﾌﾟﾛﾊﾟｨ：Title
	 */
	//--------------------------------------------------------------------------------
	// Title ﾌﾟﾛﾊﾟﾃｨ
	public String getTitle() throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		// The title is masked as well, although it is short descriptive text.
		String objReturn = "";
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callGetProperty( lIndex, "Title");
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			objReturn = m_objInnerService.getTitle();
			/* 関数終了を出力します 				*/
			m_objHelper.returnFunction( lIndex, "Title", true, maskTraceValue(objReturn));
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return objReturn;
	}

	//--------------------------------------------------------------------------------
	/**
	 * MSRｻｰﾋﾞｽのﾌﾟﾛﾊﾟｨ：Track1Data
	 */
	//--------------------------------------------------------------------------------
	// Track1Data ﾌﾟﾛﾊﾟﾃｨ
	public byte[] getTrack1Data() throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		// Byte data is masked by count rather than through maskTraceValue: one asterisk per byte,
		// so a 76-byte track is traced as 76 asterisks. The array itself goes back to the caller
		// exactly as the inner service returned it.
		byte[] byRet = null;
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callGetProperty( lIndex, "Track1Data");
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			byRet = m_objInnerService.getTrack1Data();
			/* 関数終了を出力します 				*/
			String objReturn = new String("");
			// Each pass appends one asterisk, so the trace text is as long as the byte count, and
			// an empty array gives an empty string.
			for(int iCount = 0; iCount < byRet.length; iCount++){
				objReturn += "*";
			}
			m_objHelper.returnFunction( lIndex, "Track1Data", true, objReturn);
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return byRet;
	}

	//--------------------------------------------------------------------------------
	/**
	 * MSRｻｰﾋﾞｽのﾌﾟﾛﾊﾟｨ：Track1DiscretionaryData
	 */
	//--------------------------------------------------------------------------------
	// Track1DiscretionaryData ﾌﾟﾛﾊﾟﾃｨ
	public byte[] getTrack1DiscretionaryData() throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		// Discretionary data is masked the same way as the full track, one asterisk per byte.
		byte[] byRet = null;
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callGetProperty( lIndex, "Track1DiscretionaryData");
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			byRet = m_objInnerService.getTrack1DiscretionaryData();
			/* 関数終了を出力します 				*/
			String objReturn = new String("");
			for(int iCount = 0; iCount < byRet.length; iCount++){
				objReturn += "*";
			}
			m_objHelper.returnFunction( lIndex, "Track1DiscretionaryData", true, objReturn);
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return byRet;
	}

	//--------------------------------------------------------------------------------
	/**
	 * MSRｻｰﾋﾞｽのﾌﾟﾛﾊﾟｨ：Track2Data
	 */
	//--------------------------------------------------------------------------------
	// Track2Data ﾌﾟﾛﾊﾟﾃｨ
	public byte[] getTrack2Data() throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		// Track 2 follows the Track1Data pattern: the trace shows the length only.
		byte[] byRet = null;
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callGetProperty( lIndex, "Track2Data");
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			byRet = m_objInnerService.getTrack2Data();
			/* 関数終了を出力します 				*/
			String objReturn = new String("");
			for(int iCount = 0; iCount < byRet.length; iCount++){
				objReturn += "*";
			}
			m_objHelper.returnFunction( lIndex, "Track2Data", true, objReturn);
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return byRet;
	}

	//--------------------------------------------------------------------------------
	/**
	 * MSRｻｰﾋﾞｽのﾌﾟﾛﾊﾟｨ：Track2DiscretionaryData
	 */
	//--------------------------------------------------------------------------------
	// Track2DiscretionaryData ﾌﾟﾛﾊﾟﾃｨ
	public byte[] getTrack2DiscretionaryData() throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		// Masked per byte like the other track fields.
		byte[] byRet = null;
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callGetProperty( lIndex, "Track2DiscretionaryData");
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			byRet = m_objInnerService.getTrack2DiscretionaryData();
			/* 関数終了を出力します 				*/
			String objReturn = new String("");
			for(int iCount = 0; iCount < byRet.length; iCount++){
				objReturn += "*";
			}
			m_objHelper.returnFunction( lIndex, "Track2DiscretionaryData", true, objReturn);
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return byRet;
	}

	//--------------------------------------------------------------------------------
	/**
	 * MSRｻｰﾋﾞｽのﾌﾟﾛﾊﾟｨ：Track3Data
	 */
	//--------------------------------------------------------------------------------
	// Track3Data ﾌﾟﾛﾊﾟﾃｨ
	public byte[] getTrack3Data() throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		// Masked per byte; the raw array is returned unchanged.
		byte[] byRet = null;
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callGetProperty( lIndex, "Track3Data");
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			byRet = m_objInnerService.getTrack3Data();
			/* 関数終了を出力します 				*/
			String objReturn = new String("");
			for(int iCount = 0; iCount < byRet.length; iCount++){
				objReturn += "*";
			}
			m_objHelper.returnFunction( lIndex, "Track3Data", true, objReturn);
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return byRet;
	}

	//--------------------------------------------------------------------------------
	/**
	 * MSRｻｰﾋﾞｽのﾌﾟﾛﾊﾟｨ：TracksToRead
	 */
	//--------------------------------------------------------------------------------
	// TracksToRead ﾌﾟﾛﾊﾟﾃｨ
	public int getTracksToRead() throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		// The value is traced in decimal, so a value of 3 appears as "3".
		int iRet = 0;
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callGetProperty( lIndex, "TracksToRead");
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			iRet = m_objInnerService.getTracksToRead();
			/* 関数終了を出力します 				*/
			String objReturn = new String(String.valueOf(iRet));
			m_objHelper.returnFunction( lIndex, "TracksToRead", true, objReturn);
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return iRet;
	}
	// TracksToRead ﾌﾟﾛﾊﾟﾃｨ
	public void setTracksToRead( int iVal) throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		// The value is passed through unchanged, so checking which track combinations are allowed
		// is left to the inner service.
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callSetProperty( lIndex, "TracksToRead", String.valueOf(iVal));
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			m_objInnerService.setTracksToRead(iVal);
			/* 関数終了を出力します 				*/
			m_objHelper.returnFunction( lIndex, "TracksToRead", false, null);
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	//--------------------------------------------------------------------------------
	/**
	 * MSRｻｰﾋﾞｽのﾒｿｯﾄﾞ：ClearInput
	 */
	//--------------------------------------------------------------------------------
	// ClearInput
	public void clearInput() throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		// Methods without arguments pass null as the parameter list, and null again for the end
		// record because nothing comes back.
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callMethod(lIndex, "ClearInput", null);
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			m_objInnerService.clearInput();
			/* 関数終了を出力します 				*/
			m_objHelper.callEndMethod(lIndex, "ClearInput", null);
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	//--------------------------------------------------------------------------------
	/**
	 * MSRｻｰﾋﾞｽのﾒｿｯﾄﾞ：ClearInputProperties
	 */
	//--------------------------------------------------------------------------------
	// ClearInputProperties
	public void clearInputProperties() throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		// Unlike clearInput, the end of this call is traced through returnFunction with no value,
		// the same kind of record the property setters write, rather than through callEndMethod.
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callMethod(lIndex, "ClearInputProperties", null);
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			m_objInnerService.clearInputProperties();
			/* 関数終了を出力します 				*/
			m_objHelper.returnFunction( lIndex, "ClearInputProperties", false, null);

		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	//--------------------------------------------------------------------------------
	/**
	 * MSRｻｰﾋﾞｽのﾌﾟﾛﾊﾟｨ：getCapWritableTracks
	 */
	//--------------------------------------------------------------------------------
	// getCapWritableTracks ﾌﾟﾛﾊﾟﾃｨ
	public int getCapWritableTracks() throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		// This getter is traced through callMethod instead of callGetProperty, under the name
		// getCapWritableTracks with its prefix. In the trace it therefore looks like a method
		// call, unlike most properties in this class.
		int iRet = 0;
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callMethod( lIndex, "getCapWritableTracks", null);
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			iRet = m_objInnerService.getCapWritableTracks();
			/* 関数終了を出力します 				*/
			String objReturn = new String(String.valueOf(iRet));
			m_objHelper.returnFunction( lIndex, "getCapWritableTracks", true, objReturn);
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return iRet;
	}

	//--------------------------------------------------------------------------------
	/**
	 * MSRｻｰﾋﾞｽのﾌﾟﾛﾊﾟｨ：getEncodingMaxLength
	 */
	//--------------------------------------------------------------------------------
	// getEncodingMaxLength ﾌﾟﾛﾊﾟﾃｨ
	public int getEncodingMaxLength() throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		// Traced through callMethod under the prefixed name getEncodingMaxLength, like
		// getCapWritableTracks.
		int iRet = 0;
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callMethod( lIndex, "getEncodingMaxLength", null);
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			iRet = m_objInnerService.getEncodingMaxLength();
			/* 関数終了を出力します 				*/
			String objReturn = new String(String.valueOf(iRet));
			m_objHelper.returnFunction( lIndex, "getEncodingMaxLength", true, objReturn);
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return iRet;
	}

	//--------------------------------------------------------------------------------
	/**
	 * MSRｻｰﾋﾞｽのﾌﾟﾛﾊﾟｨ：getTracksToWrite
	 */
	//--------------------------------------------------------------------------------
	// getTracksToWrite ﾌﾟﾛﾊﾟﾃｨ
	public int getTracksToWrite() throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		// Traced through callMethod under the name getTracksToWrite, while the setter below uses
		// callSetProperty.
		int iRet = 0;
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callMethod( lIndex, "getTracksToWrite", null);
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			iRet = m_objInnerService.getTracksToWrite();
			/* 関数終了を出力します 				*/
			String objReturn = new String(String.valueOf(iRet));
			m_objHelper.returnFunction( lIndex, "getTracksToWrite", true, objReturn);
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return iRet;
	}
	// setTracksToWrite ﾌﾟﾛﾊﾟｨ
	public void setTracksToWrite( int iVal) throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		// Traced under the name setTracksToWrite, while the getter uses getTracksToWrite, so the
		// two sides of this property carry different names in the trace.
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callSetProperty( lIndex, "setTracksToWrite", String.valueOf(iVal));
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			m_objInnerService.setTracksToWrite(iVal);
			/* 関数終了を出力します 				*/
			m_objHelper.returnFunction( lIndex, "setTracksToWrite", false, null);
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	//--------------------------------------------------------------------------------
	/**
	 * MSRｻｰﾋﾞｽのﾒｿｯﾄﾞ：writeTracks
	 */
	//--------------------------------------------------------------------------------
	// writeTracks
	public void writeTracks( byte[][] data, int timeout) throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		// String.valueOf on the byte[][] produces the array's type and identity hash, not its
		// contents, so the track bytes being written never reach the trace. The timeout is traced
		// as decimal text, and both are passed as one Object array rather than the single String
		// the other setters use.
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callSetProperty(lIndex, "writeTracks", new Object[]{ String.valueOf(data), String.valueOf(timeout)});
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			m_objInnerService.writeTracks(data, timeout);
			/* 関数終了を出力します 				*/
			m_objHelper.returnFunction( lIndex, "writeTracks", false, null);

		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	//--------------------------------------------------------------------------------
	/**
	 * MSRｻｰﾋﾞｽのﾒｿｯﾄﾞ：deleteInstance
	 */
	//--------------------------------------------------------------------------------
	// deleteInstance
	public void deleteInstance() throws JposException {
		// No call index or trace records are produced here. The null check skips the forward when
		// the reference is null, for example after finalize has cleared it.
		if(m_objInnerService != null){
			m_objInnerService.deleteInstance();
		}
	}

	//--------------------------------------------------------------------------------
	/**
	 * MSRｻｰﾋﾞｽのﾌﾟﾛﾊﾟｨ：CapTransmitSentinels
	 */
	//--------------------------------------------------------------------------------
	// CapTransmitSentinels ﾌﾟﾛﾊﾟﾃｨ
	public boolean getCapTransmitSentinels() throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		boolean bRet = false;
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callGetProperty( lIndex, "CapTransmitSentinels");
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			bRet = m_objInnerService.getCapTransmitSentinels();
			/* 関数終了を出力します 				*/
			String objReturn = new String(String.valueOf(bRet));
			m_objHelper.returnFunction( lIndex, "CapTransmitSentinels", true, objReturn);
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bRet;
	}

	//--------------------------------------------------------------------------------
	/**
	 * MSRｻｰﾋﾞｽのﾌﾟﾛﾊﾟｨ：Track4Data
	 */
	//--------------------------------------------------------------------------------
	// Track4Data ﾌﾟﾛﾊﾟﾃｨ
	public byte[] getTrack4Data() throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		// Track 4 is masked per byte like tracks 1 to 3.
		byte[] byRet = null;
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callGetProperty( lIndex, "Track4Data");
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			byRet = m_objInnerService.getTrack4Data();
			/* 関数終了を出力します 				*/
			String objReturn = new String("");
			for(int iCount = 0; iCount < byRet.length; iCount++){
				objReturn += "*";
			}
			m_objHelper.returnFunction( lIndex, "Track4Data", true, objReturn);
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return byRet;
	}

	//--------------------------------------------------------------------------------
	/**
	 * MSRｻｰﾋﾞｽのﾌﾟﾛﾊﾟｨ：TransmitSentinels
	 */
	//--------------------------------------------------------------------------------
	// TransmitSentinels ﾌﾟﾛﾊﾟﾃｨ
	public boolean getTransmitSentinels() throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		boolean bRet = false;
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callGetProperty( lIndex, "TransmitSentinels");
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			bRet = m_objInnerService.getTransmitSentinels();
			/* 関数終了を出力します 				*/
			String objReturn = new String(String.valueOf(bRet));
			m_objHelper.returnFunction( lIndex, "TransmitSentinels", true, objReturn);
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bRet;
	}
	// TransmitSentinels ﾌﾟﾛﾊﾟｨ
	public void setTransmitSentinels( boolean bVal) throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callSetProperty( lIndex, "TransmitSentinels", String.valueOf(bVal));
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			m_objInnerService.setTransmitSentinels(bVal);
			/* 関数終了を出力します 				*/
			m_objHelper.returnFunction( lIndex, "TransmitSentinels", false, null);
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	//--------------------------------------------------------------------------------
	/**
	 * JosCommonｻｰﾋﾞｽの共通ﾒｿｯﾄﾞ：CheckHealthText
	 */
	//--------------------------------------------------------------------------------
	// CheckHealthText ﾌﾟﾛﾊﾟﾃｨ
	public String getCheckHealthText() throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		// Unlike the card fields, descriptive strings such as this one are traced exactly as
		// returned, without masking.
		String objReturn = "";
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callGetProperty( lIndex, "CheckHealthText");
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			objReturn = m_objInnerService.getCheckHealthText();
			/* 関数終了を出力します 				*/
			m_objHelper.returnFunction( lIndex, "CheckHealthText", true, objReturn);
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return objReturn;
	}

	//--------------------------------------------------------------------------------
	/**
	 * JosCommonｻｰﾋﾞｽの共通ﾒｿｯﾄﾞ：Claimed
	 */
	//--------------------------------------------------------------------------------
	// Claimed ﾌﾟﾛﾊﾟﾃｨ
	public boolean getClaimed() throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		boolean bRet = false;
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callGetProperty( lIndex, "Claimed");
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			bRet = m_objInnerService.getClaimed();
			/* 関数終了を出力します 				*/
			String objReturn = new String(String.valueOf(bRet));
			m_objHelper.returnFunction( lIndex, "Claimed", true, objReturn);
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bRet;
	}

	//--------------------------------------------------------------------------------
	/**
	 * JosCommonｻｰﾋﾞｽの共通ﾒｿｯﾄﾞ：DeviceEnabled
	 */
	//--------------------------------------------------------------------------------
	// DeviceEnabled ﾌﾟﾛﾊﾟﾃｨ
	public boolean getDeviceEnabled() throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		boolean bRet = false;
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callGetProperty( lIndex, "DeviceEnabled");
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			bRet = m_objInnerService.getDeviceEnabled();
			/* 関数終了を出力します 				*/
			String objReturn = new String(String.valueOf(bRet));
			m_objHelper.returnFunction( lIndex, "DeviceEnabled", true, objReturn);
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bRet;
	}
	// DeviceEnabled ﾌﾟﾛﾊﾟﾃｨ
	public void setDeviceEnabled( boolean bVal) throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		// No local state is kept, so a later getDeviceEnabled reads the inner service again rather
		// than a cached value.
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callSetProperty( lIndex, "DeviceEnabled", String.valueOf(bVal));
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			m_objInnerService.setDeviceEnabled(bVal);
			/* 関数終了を出力します 				*/
			m_objHelper.returnFunction( lIndex, "DeviceEnabled", false, null);
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	//--------------------------------------------------------------------------------
	/**
	 * JosCommonｻｰﾋﾞｽの共通ﾒｿｯﾄﾞ：DeviceServiceDescription
	 */
	//--------------------------------------------------------------------------------
	// DeviceServiceDescription ﾌﾟﾛﾊﾟﾃｨ
	public String getDeviceServiceDescription() throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		String objReturn = "";
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callGetProperty( lIndex, "DeviceServiceDescription");
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			objReturn = m_objInnerService.getDeviceServiceDescription();
			/* 関数終了を出力します 				*/
			m_objHelper.returnFunction( lIndex, "DeviceServiceDescription", true, objReturn);	}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 	*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return objReturn;
	}

	//--------------------------------------------------------------------------------
	/**
	 * JosCommonｻｰﾋﾞｽの共通ﾒｿｯﾄﾞ：DeviceServiceVersion
	 */
	//--------------------------------------------------------------------------------
	// DeviceServiceVersion ﾌﾟﾛﾊﾟﾃｨ
	public int getDeviceServiceVersion() throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		// The version integer is traced as one decimal number and is not split into parts.
		int iRet = 0;
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callGetProperty( lIndex, "DeviceServiceVersion");
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			iRet = m_objInnerService.getDeviceServiceVersion();
			/* 関数終了を出力します 				*/
			String objReturn = new String(String.valueOf(iRet));
			m_objHelper.returnFunction( lIndex, "DeviceServiceVersion", true, objReturn);
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return iRet;
	}

	//--------------------------------------------------------------------------------
	/**
	 * JosCommonｻｰﾋﾞｽの共通ﾒｿｯﾄﾞ：FreezeEvents
	 */
	//--------------------------------------------------------------------------------
	// FreezeEvents ﾌﾟﾛﾊﾟﾃｨ
	public boolean getFreezeEvents() throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		boolean bRet = false;
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callGetProperty( lIndex, "FreezeEvents");
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			bRet = m_objInnerService.getFreezeEvents();
			/* 関数終了を出力します 				*/
			String objReturn = new String(String.valueOf(bRet));
			m_objHelper.returnFunction( lIndex, "FreezeEvents", true, objReturn);
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bRet;
	}
	// FreezeEvents ﾌﾟﾛﾊﾟﾃｨ
	public void setFreezeEvents( boolean bVal) throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		// The value goes only to the inner service. The fire methods in this class do not consult
		// it, so any holding back of events happens inside the inner service.
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callSetProperty( lIndex, "FreezeEvents", String.valueOf(bVal));
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			m_objInnerService.setFreezeEvents(bVal);
			/* 関数終了を出力します 				*/
			m_objHelper.returnFunction( lIndex, "FreezeEvents", false, null);
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	//--------------------------------------------------------------------------------
	/**
	 * JosCommonｻｰﾋﾞｽの共通ﾒｿｯﾄﾞ：PhysicalDeviceDescription
	 */
	//--------------------------------------------------------------------------------
	// PhysicalDeviceDescription ﾌﾟﾛﾊﾟﾃｨ
	public String getPhysicalDeviceDescription() throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		// Traced under the name DeviceDescription rather than PhysicalDeviceDescription, so a
		// search of the trace needs that shorter name.
		String objReturn = "";
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callGetProperty( lIndex, "DeviceDescription");
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			objReturn = m_objInnerService.getPhysicalDeviceDescription();
			/* 関数終了を出力します 				*/
			m_objHelper.returnFunction( lIndex, "DeviceDescription", true, objReturn);
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return objReturn;
	}

	//--------------------------------------------------------------------------------
	/**
	 * JosCommonｻｰﾋﾞｽの共通ﾒｿｯﾄﾞ：PhysicalDeviceName
	 */
	//--------------------------------------------------------------------------------
	// PhysicalDeviceName ﾌﾟﾛﾊﾟﾃｨ
	public String getPhysicalDeviceName() throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		// Traced under the name DeviceName rather than PhysicalDeviceName.
		String objReturn = "";
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callGetProperty( lIndex, "DeviceName");
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			objReturn = m_objInnerService.getPhysicalDeviceName();
			/* 関数終了を出力します 				*/
			m_objHelper.returnFunction( lIndex, "DeviceName", true, objReturn);
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return objReturn;
	}

	//--------------------------------------------------------------------------------
	/**
	 * JosCommonｻｰﾋﾞｽの共通ﾒｿｯﾄﾞ：State
	 */
	//--------------------------------------------------------------------------------
	// State ﾌﾟﾛﾊﾟﾃｨ
	public int getState() throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		// The state is traced as a decimal integer, not as a constant name.
		int iRet = 0;
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callGetProperty( lIndex, "State");
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			iRet = m_objInnerService.getState();
			/* 関数終了を出力します 				*/
			String objReturn = new String(String.valueOf(iRet));
			m_objHelper.returnFunction( lIndex, "State", true, objReturn);
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return iRet;
	}

	//--------------------------------------------------------------------------------
	/**
	 * JosCommonｻｰﾋﾞｽの共通ﾒｿｯﾄﾞ：Claim
	 */
	//--------------------------------------------------------------------------------
	// Claim
	public void claim( int timeout) throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		try	{
			// The timeout is traced as decimal text, so 1000 appears as "1000". Negative values
			// pass through unchanged to the inner service, which gives them their meaning.
			Object[] objValue = new Object[]{ String.valueOf(timeout)};
			/* 関数開始を出力します 					*/
			m_objHelper.callMethod(lIndex, "Claim", objValue);
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			m_objInnerService.claim(timeout);
			/* 関数終了を出力します 				*/
			m_objHelper.callEndMethod(lIndex, "Claim", null);
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	//--------------------------------------------------------------------------------
	/**
	 * JosCommonｻｰﾋﾞｽの共通ﾒｿｯﾄﾞ：Close
	 */
	//--------------------------------------------------------------------------------
	// Close
	public void close() throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		// The trace is ended only after the inner close and its end record have succeeded. If the
		// inner close throws, the exception is traced and the trace stays open.
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callMethod(lIndex, "Close", null);
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			m_objInnerService.close();
			/* 関数終了を出力します 				*/
			m_objHelper.callEndMethod(lIndex, "Close", null);
			/* ﾄﾚｰｽの終了     	*/
			m_objHelper.endTrace();
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	//--------------------------------------------------------------------------------
	/**
	 * JosCommonｻｰﾋﾞｽの共通ﾒｿｯﾄﾞ：CheckHealth
	 */
	//--------------------------------------------------------------------------------
	// CheckHealth
	public void checkHealth( int level) throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		try	{
			// The level is traced as decimal text inside a one-element parameter array.
			String objValue = String.valueOf(level);
			/* 関数開始を出力します 					*/
			m_objHelper.callMethod(lIndex, "CheckHealth", new Object[]{objValue});
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			m_objInnerService.checkHealth(level);
			/* 関数終了を出力します 				*/
			m_objHelper.callEndMethod(lIndex, "CheckHealth", null);
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	//--------------------------------------------------------------------------------
	/**
	 * JosCommonｻｰﾋﾞｽの共通ﾒｿｯﾄﾞ：DirectIO
	 */
	//--------------------------------------------------------------------------------
	// DirectIO
	public void directIO( int command, int[] data, Object obj)
							throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		try	{
			// The command is traced as text, while data and obj go to the helper as the objects
			// themselves. The same array is given to the end record, so values the inner service
			// writes back into data or obj can appear there.
			Object[] objValue = new Object[]{String.valueOf(command), data, obj};

			/* 関数開始を出力します 					*/
			m_objHelper.callMethod(lIndex, "DirectIO", objValue);
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			m_objInnerService.directIO(command, data, obj);
			/* 関数終了を出力します 				*/
			m_objHelper.callEndMethod(lIndex, "DirectIO", objValue);
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	/**
	 * JosCommonｻｰﾋﾞｽの共通ﾒｿｯﾄﾞ：Open
	 */
	//--------------------------------------------------------------------------------
	// MSRｻｰﾋﾞｽのﾒｿｯﾄﾞ：Open
	public void open( String logicalDeviceName, EventCallbacks eventCallbacks)
							throws JposException {
		// The settings start as empty strings. If reading fails partway, the entries read so far
		// keep their values and the rest stay empty.
		String strFileName = "";
		String strMaxSize = "";
		String strTraceEnable = "";
		/* ｲﾍﾞﾝﾄ用ｵｨｼﾞｪｸﾄの初期化   */
		m_event = eventCallbacks;

		/* レジストリよりトレース情報を取得する */
        UPOSEntry entry = new UPOSEntry();
		try	{
	        // Loads the configuration for this logical device. If this call or any lookup throws,
	        // the catch below swallows the exception, so open continues with whatever values were
	        // obtained instead of failing.
	        entry.createEntry(logicalDeviceName);
			strFileName = entry.getStringValue("epson.trace.file");
			strMaxSize  = entry.getStringValue("epson.trace.max.size");
			strTraceEnable = entry.getStringValue("epson.tracing");
        }
		/* 例外の場合は、取得済みの値のまま処理を続ける 	*/
        catch (Exception e)	{
        }

		// Tracing stays off and the size stays 0 unless all three settings are non-null and parse
		// successfully.
		int iMaxSize = 0;
		boolean bTraceEnable = false;
        // An empty string passes this null check. When the configuration could not be loaded at
        // all, all three values are empty, parseInt fails, and the catch below turns tracing off.
        if((strFileName != null) && (strMaxSize != null) && (strTraceEnable != null))	{
			try	{
				// The size entry is multiplied by 1024 before it reaches startTrace, so "512"
				// gives 524288. The product is int arithmetic: 2097152 * 1024 wraps to
				// Integer.MIN_VALUE.
				iMaxSize = Integer.parseInt(strMaxSize) * 1024;
				// matches compares the whole string with the pattern, so only the exact lowercase
				// text true enables tracing. Values such as TRUE, or true with surrounding spaces,
				// leave it off.
				bTraceEnable = strTraceEnable.matches("true");
			}
			catch (Exception ex)	{
				// If parsing the size fails, iMaxSize is still 0 because the assignment never
				// completed, and tracing is forced off.
				bTraceEnable = false;
			}
		}

		/* 装置名称等の設定 */
		m_objHelper.initializeDeviceInformation(m_strDeviceCategory, m_strDeviceName, logicalDeviceName);
		/* Trace開始を呼び出します 				*/
		m_objHelper.startTrace( bTraceEnable, strFileName, iMaxSize);

		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		// Device information and startTrace are set before the call index is taken, so the Open
		// call is numbered under the trace mode just established. The inner service is opened with
		// this object as its callback, which routes its events through the fire methods below.
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callMethod(lIndex, "Open", new Object[]{logicalDeviceName});
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			m_objInnerService.open( logicalDeviceName, this);
			/* 関数終了を出力します 				*/
			m_objHelper.callEndMethod(lIndex, "Open", null);
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			// On failure the exception is traced and then the trace is ended, so a failed open
			// does not leave the trace running. m_event keeps the caller's callbacks.
			m_objHelper.throwException(lIndex, ex);
			m_objHelper.endTrace();
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			// Other exceptions take the same route, ending the trace before they are wrapped as
			// JPOS_E_FAILURE.
			m_objHelper.throwException(lIndex, ex);
			m_objHelper.endTrace();
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	//--------------------------------------------------------------------------------
	/**
	 * JosCommonｻｰﾋﾞｽの共通ﾒｿｯﾄﾞ：Release
	 */
	//--------------------------------------------------------------------------------
	// Release
	public void release() throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		// Release does not end the trace. Only close and a failed open call endTrace.
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callMethod(lIndex, "Release", null);
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			m_objInnerService.release();
			/* 関数終了を出力します 				*/
			m_objHelper.callEndMethod(lIndex, "Release", null);

		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	//--------------------------------------------------------------------------------
	/**
	 * HPOSｻｰﾋﾞｽの共通ﾒｿｯﾄﾞ：CompareFirmWareVersion
	 */
	//--------------------------------------------------------------------------------
	/* ﾌﾟﾛﾊﾟﾃｨ:CapCompareFirmWareVersion */
	public boolean getCapCompareFirmwareVersion() throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		boolean bRet = false;
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callGetProperty( lIndex, "CapCompareFirmwareVersion");
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			bRet = m_objInnerService.getCapCompareFirmwareVersion();
			/* 関数終了を出力します 				*/
			String objReturn = new String(String.valueOf(bRet));
			m_objHelper.returnFunction( lIndex, "CapCompareFirmwareVersion", true, objReturn);
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bRet;
	}

	/* ﾌﾟﾛﾊﾟﾃｨ:getCapUpdateFirmWare */
	public boolean getCapUpdateFirmware() throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		boolean bRet = false;
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callGetProperty( lIndex, "CapUpdateFirmware");
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			bRet = m_objInnerService.getCapUpdateFirmware();
			/* 関数終了を出力します 				*/
			String objReturn = new String(String.valueOf(bRet));
			m_objHelper.returnFunction( lIndex, "CapUpdateFirmware", true, objReturn);
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bRet;
	}

	/* ﾒｿｯﾄﾞ : CompareFirmWareVersion() */
	public void compareFirmwareVersion( String firmwareFileName, int[] result) throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		try	{
			// result goes to both records as the same array, so whatever the inner service writes
			// into it can show in the end record.
			Object[] obj = new Object[]{firmwareFileName, result};
			/* 関数開始を出力します 					*/
			m_objHelper.callMethod(lIndex, "CompareFirmwareVersion", obj);
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			m_objInnerService.compareFirmwareVersion( firmwareFileName, result);
			/* 関数終了を出力します 				*/
			m_objHelper.callEndMethod(lIndex, "CompareFirmwareVersion", obj);
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	/* ﾒｿｯﾄﾞ : UpdateFirmWare() */
	public void updateFirmware( String firmwareFileName) throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		try	{
			// The file name is the only argument and is traced in both the start and the end
			// record.
			Object[] obj = new Object[]{firmwareFileName};
			/* 関数開始を出力します 					*/
			m_objHelper.callMethod(lIndex, "UpdateFirmware", obj);
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			m_objInnerService.updateFirmware( firmwareFileName);
			/* 関数終了を出力します 				*/
			m_objHelper.callEndMethod(lIndex, "UpdateFirmware", obj);
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	/* ﾌﾟﾛﾊﾟﾃｨ:getCapPowerReporting */
	public int getCapPowerReporting() throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		int iRet = 0;
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callGetProperty( lIndex, "CapPowerReporting");
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			iRet = m_objInnerService.getCapPowerReporting();
			/* 関数終了を出力します 				*/
			String objReturn = new String(String.valueOf(iRet));
			m_objHelper.returnFunction( lIndex, "CapPowerReporting", true, objReturn);
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return iRet;
	}

	/* ﾌﾟﾛﾊﾟﾃｨ:getPowerNotify */
	public int getPowerNotify() throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		// Traced in decimal like the other integer properties.
		int iRet = 0;
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callGetProperty( lIndex, "PowerNotify");
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			iRet = m_objInnerService.getPowerNotify();
			/* 関数終了を出力します 				*/
			String objReturn = new String(String.valueOf(iRet));
			m_objHelper.returnFunction( lIndex, "PowerNotify", true, objReturn);
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return iRet;
	}
	/* ﾌﾟﾛﾊﾟﾃｨ:setPowerNotify */
	public void setPowerNotify( int iVal) throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		// The value is forwarded unchanged; the inner service decides whether it is accepted.
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callSetProperty( lIndex, "PowerNotify", String.valueOf(iVal));
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 		*/
			m_objInnerService.setPowerNotify(iVal);
			/* 関数終了を出力します 				*/
			m_objHelper.returnFunction( lIndex, "PowerNotify", false, null);
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	/* ﾌﾟﾛﾊﾟﾃｨ:getPowerState */
	public int getPowerState() throws JposException {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();
		// The power state is traced as a decimal integer.
		int iRet = 0;
		try	{
			/* 関数開始を出力します 					*/
			m_objHelper.callGetProperty( lIndex, "PowerState");
			/* JposCommonｻｰﾋﾞｽのﾒｿｯﾄﾞをｺｰﾙします 	*/
			iRet = m_objInnerService.getPowerState();
			/* 関数終了を出力します 				*/
			String objReturn = new String(String.valueOf(iRet));
			m_objHelper.returnFunction( lIndex, "PowerState", true, objReturn);
		}
		/* JposExceptionｴﾗｰの場合は、ﾄﾚｰｽへ出力し、例外に再度ｽﾛｰします 				*/
		catch(JposException ex)	{
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		/* 一般例外ｴﾗｰの場合は、ﾄﾚｰｽへ出力し、JposExceptionにして例外にｽﾛｰします 	*/
		catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return iRet;
	}
	//--------------------------------------------------------------------------------
	/**
	 * ｲﾍﾞﾝﾄの発行を行う(fireDataEvent)
	 * @param e	e
	 */
	//--------------------------------------------------------------------------------
	public void fireDataEvent(DataEvent e) {
		/* 関数開始をトレースする */
		long lIndex = getCallIndex();
		/* ｲﾍﾞﾝﾄの発行のﾄﾚｰｽを行う */
		m_objHelper.fireEvent(lIndex, "DataEvent", e);

		/* ｲﾍﾞﾝﾄﾖﾘ、ｲﾍﾞﾝﾄの発行を行う */
		if(m_event != null)	{
			// The caller's handler runs between the start and end event records, so its work falls
			// inside that bracket in the trace. If the caller gave open null callbacks, the event
			// is traced but not forwarded.
			m_event.fireDataEvent(e);
		}

		/* ｲﾍﾞﾝﾄの発行終了のﾄﾚｰｽを行う */
		m_objHelper.endEvent(lIndex, "DataEvent", e);
	}


	//--------------------------------------------------------------------------------
	/**
	 * ｲﾍﾞﾝﾄの発行を行う(fireDirectIOEvent)
	 * @param e	e
	 */
	//--------------------------------------------------------------------------------
	public void fireDirectIOEvent( DirectIOEvent e) {
		/* 関数開始をトレースする */
		long lIndex = getCallIndex();
		/* ｲﾍﾞﾝﾄの発行のﾄﾚｰｽを行う */
		m_objHelper.fireEvent(lIndex, "DirectIOEvent", e);

		/* ｲﾍﾞﾝﾄﾖﾘ、ｲﾍﾞﾝﾄの発行を行う */
		if(m_event != null)	{
			// The caller receives the event object the inner service created, not a copy.
			m_event.fireDirectIOEvent(e);
		}

		/* ｲﾍﾞﾝﾄの発行終了のﾄﾚｰｽを行う */
		m_objHelper.endEvent(lIndex, "DirectIOEvent", e);
	}

	//--------------------------------------------------------------------------------
	/**
	 * ｲﾍﾞﾝﾄの発行を行う(fireErrorEvent)
	 * @param e	e
	 */
	//--------------------------------------------------------------------------------
	public void fireErrorEvent( ErrorEvent e) {
		/* 関数開始をトレースする */
		long lIndex = getCallIndex();
		/* ｲﾍﾞﾝﾄの発行のﾄﾚｰｽを行う */
		m_objHelper.fireEvent(lIndex, "ErrorEvent", e);

		/* ｲﾍﾞﾝﾄﾖﾘ、ｲﾍﾞﾝﾄの発行を行う */
		if(m_event != null)	{
			// Because the same ErrorEvent object is passed on, a response the caller sets on it is
			// visible to the inner service after this method returns.
			m_event.fireErrorEvent(e);
		}

		/* ｲﾍﾞﾝﾄの発行終了のﾄﾚｰｽを行う */
		m_objHelper.endEvent(lIndex, "ErrorEvent", e);
	}
	//--------------------------------------------------------------------------------
	/**
	 * ｲﾍﾞﾝﾄの発行を行う(fireOutputCompleteEvent)
	 * @param e	e
	 */
	//--------------------------------------------------------------------------------
	public void fireOutputCompleteEvent( OutputCompleteEvent e) {
		/* 関数開始をﾄﾚｰｽする */
		long lIndex = getCallIndex();

		/* ｲﾍﾞﾝﾄの発行のﾄﾚｰｽを行う */
		m_objHelper.fireEvent(lIndex, "OutputCompleteEvent", e);

		/* ｲﾍﾞﾝﾄﾖﾘ、ｲﾍﾞﾝﾄの発行を行う */
		if(m_event != null)	{
			// Follows the same trace, forward, trace sequence as the other events.
			m_event.fireOutputCompleteEvent(e);
		}

		/* ｲﾍﾞﾝﾄの発行終了のﾄﾚｰｽを行う */
		m_objHelper.endEvent(lIndex, "OutputCompleteEvent", e);
	}

	//--------------------------------------------------------------------------------
	/**
	 * ｲﾍﾞﾝﾄの発行を行う(fireStatusUpdateEvent)
	 * @param e	e
	 */
	//--------------------------------------------------------------------------------
	public void fireStatusUpdateEvent( StatusUpdateEvent e) {
		/* 関数開始をトレースする */
		long lIndex = getCallIndex();
		/* ｲﾍﾞﾝﾄの発行のﾄﾚｰｽを行う */
		m_objHelper.fireEvent(lIndex, "StatusUpdateEvent", e);

		/* ｲﾍﾞﾝﾄﾖﾘ、ｲﾍﾞﾝﾄの発行を行う */
		if(m_event != null)	{
			// The status update is forwarded between its two trace records like the other events.
			m_event.fireStatusUpdateEvent(e);
		}

		/* ｲﾍﾞﾝﾄの発行終了のﾄﾚｰｽを行う */
		m_objHelper.endEvent(lIndex, "StatusUpdateEvent", e);
	}

	/**
	 * Returns the event source of the callbacks stored by open, not of this wrapper. An inner
	 * service that asks its callbacks for the event source therefore receives the caller's
	 * control. m_event is null until open has run.
	 */
	public BaseControl getEventSource()	{
		return m_event.getEventSource();
	}
}
