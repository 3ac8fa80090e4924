/*
 * Wraps an inner electronic journal service, built by the trace helper from a service class name,
 * and passes its UPOS method and property calls through to it. Around each call it records a start
 * entry, an end or return entry, and any exception with the helper, all under one call index.
 * Events travel the other way. open hands this object to the inner service as its callback, so
 * events raised there enter the fire methods here, are traced, and are then forwarded to the
 * callbacks given to open. Call indexes come from one static counter shared by all instances and
 * are 0 while tracing is off. open reads the trace settings for the logical name and starts
 * tracing; close or a failed open ends it. Failures other than JposException reach the caller as a
 * JposException with JPOS_E_FAILURE.
 */
package jp.co.calvanor.upos.trace.ej;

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
import jpos.services.ElectronicJournalService114;
import jpos.services.EventCallbacks;

/**
 * Implements both sides of the service boundary: the service interface the control calls into, and
 * the event callback interface the inner service calls back on, which is how events can be traced
 * on their way out.
 */
public class CommonElectronicJournalTraceService
						implements	EventCallbacks,
									ElectronicJournalService114 {

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  メンバ変数
    protected ElectronicJournalService114	m_objInnerService = null;
	/**
	 * Writes the trace; created first in the constructor and used by the fire methods and by each
	 * traced service method, so those calls depend on it being non-null until finalize clears it.
	 */
	protected CommonTraceServiceHelper			m_objHelper = null;
	/**
	 * Fixed in the constructor and handed to initializeDeviceInformation in open together with the
	 * device name and the logical name.
	 */
	protected String							m_strDeviceCategory = null;	//  デバイスカテゴリ名称
	/**
	 * Set to the empty string by the constructor and not changed by this class, so open passes an
	 * empty device name to the helper.
	 */
	protected String							m_strDeviceName = null;		//  デバイス名称
	/**
	 * Static, so one sequence is shared by all instances in the process; it is read and changed
	 * only inside getCallIndexCount under g_objCountLock. It starts at 0, so the first traced call
	 * in the process gets index 1.
	 */
	protected	static long						g_lCallIndex = 0; 			//  呼び出しインデクス
	//  for Thread Lock
	protected static Object						g_objCountLock = new Object();

	//  jpos eventcallbacks
	protected EventCallbacks					m_event = null;

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  constructor
	public CommonElectronicJournalTraceService(String strServiceName) {
		super();

		// The helper must exist before the next statements, because the inner service is created
		// through it.
		m_objHelper = new CommonTraceServiceHelper();

		// In the statement after this one, if the helper returns an object that does not implement
		// ElectronicJournalService114, the cast throws ClassCastException out of the constructor.
		m_strDeviceCategory = "ElectronicJournal";

		//  サービスクラスのインスタンスを生成
		m_objInnerService =
			(ElectronicJournalService114)m_objHelper.createServiceInstance(strServiceName);

       // Nothing here derives a device name from the inner service.
       m_strDeviceName = "";

	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  destructor
	public void finalize() {
		// Only drops the references; it calls neither close nor deleteInstance, so releasing the
		// inner service is left to those methods.
		m_objInnerService = null;
		m_objHelper = null;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  コール開始関数
	protected long getCallIndex(){
		// 0 doubles as the index for untraced calls: while trace mode is off, the shared counter
		// is not advanced.
		long lIndex = 0;

		//  トレースが有効の場合のみインデクスを取り出す
		if (m_objHelper.isTraceMode() == true) {
			// The counter is consulted only on this branch, so switching tracing off leaves the
			// sequence where it stopped.
			lIndex = getCallIndexCount();
		}
		// With tracing off, this returns 0 and callers still pass that 0 to the helper.
		return lIndex;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  コール開始関数
	protected static long getCallIndexCount(){
		// Returns the value taken inside the lock, not the field itself, so the caller keeps its
		// own index.
		long	lRet = 0;

		//  複数　Thread は会期闇があるため排他制御
		synchronized (g_objCountLock) {
			//  カウント +1
			g_lCallIndex++;
			//  取得
			lRet = g_lCallIndex;
		}
		// The increment and the read share one synchronized block, so two threads cannot receive
		// the same index. Reading g_lCallIndex after leaving the block could return a value
		// another thread had already advanced, for example 8 for both callers instead of 7 and 8.
		return lRet;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  DataEvent 関数
	public void fireDataEvent(DataEvent e){
		//  コール開始
		long	lIndex = getCallIndex();

		// The start entry is written before forwarding, so the trace holds the event even if the
		// listener blocks or throws. Both entries use lIndex so they can be paired.
		m_objHelper.fireEvent(lIndex, "DataEvent", e);

		//  インナークラスからきたイベントを　jpos 側へ転送
		if (m_event != null) {
			// Forwarding is skipped while no callbacks are set, which is the case until open
			// stores them; the event is then only traced. If the listener throws an unchecked
			// exception, the endEvent below is not reached.
			m_event.fireDataEvent(e);
		}
		//  終了トレースイベント
		m_objHelper.endEvent(lIndex, "DataEvent", e);

		// The end entry follows the listener's return, so the gap between the two entries covers
		// the time spent in the application handler.
		return;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  DirectIOEvent 関数
	public void fireDirectIOEvent(DirectIOEvent e){
		//  コール開始
		long	lIndex = getCallIndex();

		// The same start, forward and end sequence as for data events, with the event name given
		// as text to tell the entries apart.
		m_objHelper.fireEvent(lIndex, "DirectIOEvent", e);

		//  インナークラスからきたイベントを　jpos 側へ転送
		if (m_event != null) {
			// The same event object reaches the listener, so whatever the listener changes on it
			// is what endEvent sees.
			m_event.fireDirectIOEvent(e);
		}
		//  終了トレースイベント
		m_objHelper.endEvent(lIndex, "DirectIOEvent", e);

		return;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  ErrorEvent 関数
	public void fireErrorEvent(ErrorEvent e){
		//  コール開始
		long	lIndex = getCallIndex();

		// Error events are traced before forwarding, so the error the inner service reported is in
		// the trace even if the handler does not return.
		m_objHelper.fireEvent(lIndex, "ErrorEvent", e);

		//  インナークラスからきたイベントを　jpos 側へ転送
		if (m_event != null) {
			// The listener may set the error response on the event; since the same object is
			// passed to endEvent, the end entry can show that response.
			m_event.fireErrorEvent(e);
		}
		//  終了トレースイベント
		m_objHelper.endEvent(lIndex, "ErrorEvent", e);

		return;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  OutputCompleteEvent 関数
	public void fireOutputCompleteEvent(OutputCompleteEvent e){
		//  コール開始
		long	lIndex = getCallIndex();

		// Output completion is recorded under its own new index, not under the index of the method
		// call that started the output.
		m_objHelper.fireEvent(lIndex, "OutputCompleteEvent", e);

		//  インナークラスからきたイベントを　jpos 側へ転送
		if (m_event != null) {
			// Forwarded unchanged; without callbacks set by open, the completion is only traced.
			m_event.fireOutputCompleteEvent(e);
		}
		//  終了トレースイベント
		m_objHelper.endEvent(lIndex, "OutputCompleteEvent", e);

		return;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  StatusUpdateEvent 関数
	public void fireStatusUpdateEvent(StatusUpdateEvent e){
		//  コール開始
		long	lIndex = getCallIndex();

		// Status updates can arrive on the inner service's own thread, which is one reason the
		// index counter is synchronized.
		m_objHelper.fireEvent(lIndex, "StatusUpdateEvent", e);

		//  インナークラスからきたイベントを　jpos 側へ転送
		if (m_event != null) {
			// The same object flows through the trace entries and to the listener.
			m_event.fireStatusUpdateEvent(e);
		}
		//  終了トレースイベント
		m_objHelper.endEvent(lIndex, "StatusUpdateEvent", e);

		return;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  getEventSource 関数
	public BaseControl getEventSource(){
		// Not traced and takes no call index. It asks the callbacks saved by open, so it needs
		// open to have run with a non-null callback object, or it throws NullPointerException.
		return m_event.getEventSource();
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  UPOS Service 関数

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  Methods
	//    addMarker
	public void addMarker(String marker)
			throws JposException {
		//  コール開始
		long	lIndex = getCallIndex();

		// The start entry, the delegation and the end entry sit in one try, so an exception from
		// any of the three is logged against lIndex. A JposException keeps its codes. Anything
		// else is wrapped as JPOS_E_FAILURE with extended code 0, an empty message and the
		// original exception as cause.
		try {
			// The marker is recorded before the inner call, so the trace holds the argument even
			// if the call never returns.
			m_objHelper.callMethod(lIndex, "addMarker", new Object[]{marker});
			m_objInnerService.addMarker(marker);
			m_objHelper.callEndMethod(lIndex, "addMarker", new Object[]{marker});
		} catch (JposException ex) {
			// throwException runs before the rethrow, so the failure appears in the trace under
			// the same index as the start entry.
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			// Callers therefore see only JposException. For example, a NullPointerException from
			// the inner service becomes JPOS_E_FAILURE with that NullPointerException as its
			// cause.
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//    cancelPrintContent
	public void cancelPrintContent()
			throws JposException {
		//  コール開始
		long	lIndex = getCallIndex();

		try {
			// null is passed as the parameter list for calls that take no arguments; the helper
			// receives null rather than an empty array.
			m_objHelper.callMethod(lIndex, "cancelPrintContent", null);
			m_objInnerService.cancelPrintContent();
			// Reached only if the inner call returned normally; otherwise the catch blocks record
			// the exception instead of an end entry.
			m_objHelper.callEndMethod(lIndex, "cancelPrintContent", null);
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//    cancelQueryContent
	public void cancelQueryContent()
			throws JposException {
		//  コール開始
		long	lIndex = getCallIndex();

		try {
			// The same shape as cancelPrintContent, with its own index, so a cancel issued from
			// another thread gets a separate pair of entries.
			m_objHelper.callMethod(lIndex, "cancelQueryContent", null);
			m_objInnerService.cancelQueryContent();
			m_objHelper.callEndMethod(lIndex, "cancelQueryContent", null);
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			// The original JposException is rethrown as is, so its error code and extended code
			// reach the caller unchanged.
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//    clearInput
	public void clearInput()
			throws JposException {
		//  コール開始
		long	lIndex = getCallIndex();

		try {
			// No arguments, so both entries carry a null parameter list.
			m_objHelper.callMethod(lIndex, "clearInput", null);
			m_objInnerService.clearInput();
			m_objHelper.callEndMethod(lIndex, "clearInput", null);
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			// Unchecked exceptions from the inner service are caught here too and converted, so
			// none escape this method unwrapped.
			m_objHelper.throwException(lIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//    clearOutput
	public void clearOutput()
			throws JposException {
		//  コール開始
		long	lIndex = getCallIndex();

		try {
			// Traced like clearInput; the two differ only in the inner method called and the name
			// recorded.
			m_objHelper.callMethod(lIndex, "clearOutput", null);
			m_objInnerService.clearOutput();
			m_objHelper.callEndMethod(lIndex, "clearOutput", null);
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			// The exception is logged, then propagated; nothing is retried or suppressed.
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//    compareFirmwareVersion
	public void compareFirmwareVersion(String firmwareFileName, int[] result) 
			throws JposException {
		//  コール開始
		long	lIndex = getCallIndex();

		try {
			// One array object serves both entries. result is passed by reference, so the end
			// entry can show a value the inner service wrote into it, such as result[0].
			Object[] objParam = {firmwareFileName,  result};
			m_objHelper.callMethod(lIndex, "compareFirmwareVersion", objParam);
			// The caller supplies the result array; this wrapper does not check its length or
			// create it.
			m_objInnerService.compareFirmwareVersion(firmwareFileName, result);
			m_objHelper.callEndMethod(lIndex, "compareFirmwareVersion", objParam);
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//    eraseMedium
	public void eraseMedium()
			throws JposException {
		//  コール開始
		long	lIndex = getCallIndex();

		try {
			// Traced with no arguments. The helper sees only the start and end, not what the inner
			// service erases.
			m_objHelper.callMethod(lIndex, "eraseMedium", null);
			m_objInnerService.eraseMedium();
			m_objHelper.callEndMethod(lIndex, "eraseMedium", null);
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			// An erase failure reported as JposException keeps its original codes for the caller.
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//    resetStatistics
	public void resetStatistics(String statisticsBuffer)
			throws JposException {
		//  コール開始
		long	lIndex = getCallIndex();

		try {
			// The buffer string is recorded in both entries; strings cannot change in place, so
			// the two show the same text.
			m_objHelper.callMethod(lIndex, "resetStatistics", new Object[]{statisticsBuffer});
			m_objInnerService.resetStatistics(statisticsBuffer);
			// A fresh wrapper array is built for the end entry; its content matches the start
			// entry.
			m_objHelper.callEndMethod(lIndex, "resetStatistics", new Object[]{statisticsBuffer});
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//    resumePrintContent
	public void resumePrintContent()
			throws JposException {
		//  コール開始
		long	lIndex = getCallIndex();

		try {
			// Like the other content controls, it takes no arguments and traces a null parameter
			// list.
			m_objHelper.callMethod(lIndex, "resumePrintContent", null);
			m_objInnerService.resumePrintContent();
			m_objHelper.callEndMethod(lIndex, "resumePrintContent", null);
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			// Rethrowing keeps the inner service's error code, which the caller may need to tell a
			// wrong state from a device failure.
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//    resumeQueryContent
	public void resumeQueryContent()
			throws JposException {
		//  コール開始
		long	lIndex = getCallIndex();

		try {
			// Each resume call advances the shared counter once when tracing is on.
			m_objHelper.callMethod(lIndex, "resumeQueryContent", null);
			m_objInnerService.resumeQueryContent();
			m_objHelper.callEndMethod(lIndex, "resumeQueryContent", null);
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			// Any other exception is logged first, so the trace keeps the real cause even though
			// the caller gets a generic failure code.
			m_objHelper.throwException(lIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//    retrieveCurrentMarker
	public void retrieveCurrentMarker(int markerType, String[] marker)
			throws JposException {
		//  コール開始
		long	lIndex = getCallIndex();

		try {
			// markerType is turned into text for the trace, so 3 becomes "3". marker is the output
			// array, shared by both entries, so the end entry can see a value the inner service
			// wrote into it.
			Object[] objParam = {Integer.toString(markerType), marker};
			m_objHelper.callMethod(lIndex, "retrieveCurrentMarker", objParam );
			// The original int, not its text, is passed to the inner service.
			m_objInnerService.retrieveCurrentMarker(markerType, marker);
			m_objHelper.callEndMethod(lIndex, "retrieveCurrentMarker", objParam);
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//    retrieveMarker
	public void retrieveMarker(int markerType, int sessionNumber, int documentNumber, String[] marker)
			throws JposException {
		//  コール開始
		long	lIndex = getCallIndex();

		try {
			// The three ints become strings in the order markerType, sessionNumber,
			// documentNumber; for example (1, 2, 5) is recorded as "1", "2", "5", followed by the
			// marker array.
			Object[] objParam = {Integer.toString(markerType), Integer.toString(sessionNumber),
									Integer.toString(documentNumber), marker};
			m_objHelper.callMethod(lIndex, "retrieveMarker", objParam );
			// Arguments are passed to the inner service in the same order they were recorded.
			m_objInnerService.retrieveMarker(markerType, sessionNumber, documentNumber, marker );
			m_objHelper.callEndMethod(lIndex, "retrieveMarker", objParam );
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//    retrieveMarkerByDateTime
	public void retrieveMarkerByDateTime(int markerType, String dateTime, String markerNumber, String[] marker )
			throws JposException {
		//  コール開始
		long	lIndex = getCallIndex();

		try {
			// dateTime and markerNumber are already strings and go in unchanged; only markerType
			// is converted.
			Object[] objParam = {Integer.toString(markerType), dateTime, markerNumber, marker};
			m_objHelper.callMethod(lIndex, "retrieveMarkerByDateTime", objParam );
			m_objInnerService.retrieveMarkerByDateTime(markerType, dateTime, markerNumber, marker );
			// The same objParam instance is reused, so the output array in its last slot shows the
			// inner service's result in the end entry.
			m_objHelper.callEndMethod(lIndex, "retrieveMarkerByDateTime", objParam );
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//    retrieveMarkersDateTime
	public void retrieveMarkersDateTime(String marker, String[] dateTime) 
			throws JposException {
		//  コール開始
		long	lIndex = getCallIndex();

		try {
			// dateTime is the output array here, and the same reference sits in both entries.
			Object[] objParam = {marker,  dateTime };
			m_objHelper.callMethod(lIndex, "retrieveMarkersDateTime", objParam);
			// The inner service fills dateTime; this wrapper reads nothing back from it.
			m_objInnerService.retrieveMarkersDateTime(marker, dateTime);
			m_objHelper.callEndMethod(lIndex, "retrieveMarkersDateTime", objParam);
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//    retrieveStatistics
	public void retrieveStatistics(String[] statisticsBuffer) 
			throws JposException {
		//  コール開始
		long	lIndex = getCallIndex();

		try {
			
			// Two wrapper arrays are built, but both hold the same statisticsBuffer reference, so
			// the end entry reflects what the inner call placed in it.
			m_objHelper.callMethod(lIndex, "retrieveStatistics", new Object[]{statisticsBuffer});
			m_objInnerService.retrieveStatistics(statisticsBuffer);
			m_objHelper.callEndMethod(lIndex, "retrieveStatistics", new Object[]{statisticsBuffer});
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			// A failure to retrieve statistics that is not a JposException reaches the caller as
			// JPOS_E_FAILURE.
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//    suspendPrintContent
	public void suspendPrintContent()
			throws JposException {
		//  コール開始
		long	lIndex = getCallIndex();

		try {
			// Suspending is traced like resuming, so a suspend and a later resume appear as two
			// separate index pairs.
			m_objHelper.callMethod(lIndex, "suspendPrintContent", null);
			m_objInnerService.suspendPrintContent();
			m_objHelper.callEndMethod(lIndex, "suspendPrintContent", null);
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//    suspendQueryContent
	public void suspendQueryContent()
			throws JposException {
		//  コール開始
		long	lIndex = getCallIndex();

		try {
			// The same pattern as suspendPrintContent, with its own name in the trace.
			m_objHelper.callMethod(lIndex, "suspendQueryContent", null);
			m_objInnerService.suspendQueryContent();
			m_objHelper.callEndMethod(lIndex, "suspendQueryContent", null);
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//    updateFirmware
	public void updateFirmware(String firmwareFileName)
			throws JposException {
		//  コール開始
		long	lIndex = getCallIndex();

		try {
			// The file name is recorded before the inner call, so a failed update still shows
			// which file was requested.
			m_objHelper.callMethod(lIndex, "updateFirmware", new Object[]{firmwareFileName});
			m_objInnerService.updateFirmware(firmwareFileName);
			m_objHelper.callEndMethod(lIndex, "updateFirmware", new Object[]{firmwareFileName});
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			// Logged before wrapping, so the original exception type stays visible in the trace.
			m_objHelper.throwException(lIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//    updateStatistics
	public void updateStatistics(String statisticsBuffer) 
			throws JposException {
		//  コール開始
		long	lIndex = getCallIndex();

		try {
			// Like resetStatistics, the buffer string is recorded unchanged in both entries.
			m_objHelper.callMethod(lIndex, "updateStatistics", new Object[]{statisticsBuffer});
			m_objInnerService.updateStatistics(statisticsBuffer);
			m_objHelper.callEndMethod(lIndex, "updateStatistics", new Object[]{statisticsBuffer});
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//    checkHealth
	public void checkHealth(int level)
			throws JposException {
		//  コール開始
		long	lIndex = getCallIndex();

		try {
			// level is converted to a string once for each entry; both give the same text because
			// level does not change.
			m_objHelper.callMethod(lIndex, "checkHealth", new Object[]{Integer.toString(level)});
			m_objInnerService.checkHealth(level);
			m_objHelper.callEndMethod(lIndex, "checkHealth", new Object[]{Integer.toString(level)});
		} catch (JposException ex) {
			// Health check failures keep their JposException codes for the caller.
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}

		return;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//    claim
	public void claim(int timeout)
			throws JposException {
		//  コール開始
		long	lIndex = getCallIndex();

		try {
			// timeout is recorded as text, so a timeout of 1000 appears as "1000".
			m_objHelper.callMethod(lIndex, "claim", new Object[]{Integer.toString(timeout)});
			// Any waiting for the claim happens inside the inner call, between the two trace
			// entries.
			m_objInnerService.claim(timeout);
			m_objHelper.callEndMethod(lIndex, "claim", new Object[]{Integer.toString(timeout)});
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//    close
	public void close()
			throws JposException {

		//  コール開始
		long	lIndex = getCallIndex();

		try {
			m_objHelper.callMethod(lIndex, "close", null);
			// close goes to the inner service before tracing is ended, so its own entries are
			// still written.
			m_objInnerService.close();
			m_objHelper.callEndMethod(lIndex, "close", null);
			// Runs only after the inner close and its end entry succeed. If either throws, the
			// catch blocks record the failure and endTrace is not reached, so tracing stays
			// active.
			m_objHelper.endTrace();
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//    directIO
	public void directIO(int command, int[] data, Object object) 
			throws JposException {
		//  コール開始
		long	lIndex = getCallIndex();

		try {
			// command becomes text, while data and object are kept as references, so the end entry
			// can show changes the inner service made to data or to a mutable object.
			Object[] objParam = {Integer.toString(command),  data, object};
			m_objHelper.callMethod(lIndex, "directIO", objParam );
			// The original int command, not its text, is what the inner service receives.
			m_objInnerService.directIO(command, data, object);
			m_objHelper.callEndMethod(lIndex, "directIO", objParam );
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  Properties
	//  getCheckHealthText
	public String getCheckHealthText()
			throws JposException {

		//  コール開始
		long	lIndex = getCallIndex();

		String objReturn;
		try {
			// Getters use callGetProperty and then returnFunction with true and the returned
			// value. Strings go in unchanged; other types are converted to text first.
			m_objHelper.callGetProperty(lIndex, "getCheckHealthText");
			objReturn = m_objInnerService.getCheckHealthText();
			// If the inner getter throws, no return entry is written and the exception entry takes
			// its place.
			m_objHelper.returnFunction(lIndex, "getCheckHealthText", true, objReturn);
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return objReturn;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  getClaimed
	public boolean getClaimed()
			throws JposException {
		// bRet has no initial value. This compiles because each catch branch throws, so the return
		// below is reached only after the inner call has assigned it.
		boolean bRet;

		//  コール開始
		long	lIndex = getCallIndex();

		try {
			m_objHelper.callGetProperty(lIndex, "getClaimed");
			bRet = m_objInnerService.getClaimed();
			// String.valueOf turns the boolean into "true" or "false" for the trace; the caller
			// receives the unconverted value.
			m_objHelper.returnFunction(lIndex, "getClaimed", true, String.valueOf(bRet));
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bRet;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  getDeviceEnabled
	public boolean getDeviceEnabled()
			throws JposException {
		boolean bRet;

		//  コール開始
		long	lIndex = getCallIndex();

		try {
			m_objHelper.callGetProperty(lIndex, "getDeviceEnabled");
			bRet = m_objInnerService.getDeviceEnabled();
			// The enabled state is read from the inner service each time; this wrapper keeps no
			// copy.
			m_objHelper.returnFunction(lIndex, "getDeviceEnabled", true, String.valueOf(bRet));
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bRet;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  getDeviceServiceDescription
	public String getDeviceServiceDescription()
			throws JposException {
		String objReturn;

		//  コール開始
		long	lIndex = getCallIndex();

		try {
			m_objHelper.callGetProperty(lIndex, "getDeviceServiceDescription");
			objReturn = m_objInnerService.getDeviceServiceDescription();
			// The description is passed straight to returnFunction; a null description is passed
			// as null.
			m_objHelper.returnFunction(lIndex, "getDeviceServiceDescription", true, objReturn);
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return objReturn;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  getDeviceServiceVersion
	public int getDeviceServiceVersion()
			throws JposException {
		int	iRet;

		//  コール開始
		long	lIndex = getCallIndex();

		try {
			m_objHelper.callGetProperty(lIndex, "getDeviceServiceVersion");
			iRet = m_objInnerService.getDeviceServiceVersion();
			// Integer.toString gives the same text as the String.valueOf used in the other int
			// getters; for example 1014000 is logged as "1014000".
			m_objHelper.returnFunction(lIndex, "getDeviceServiceVersion", true, Integer.toString(iRet));
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return iRet;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  getFreezeEvents
	public boolean getFreezeEvents()
			throws JposException {
		boolean bRet;

		//  コール開始
		long	lIndex = getCallIndex();

		try {
			m_objHelper.callGetProperty(lIndex, "getFreezeEvents");
			bRet = m_objInnerService.getFreezeEvents();
			// Reading a property advances the shared counter like a method call when tracing is
			// on.
			m_objHelper.returnFunction(lIndex, "getFreezeEvents", true, String.valueOf(bRet));
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bRet;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  getPhysicalDeviceDescription
	public String getPhysicalDeviceDescription()
			throws JposException {
		String objReturn;

		//  コール開始
		long	lIndex = getCallIndex();

		try {
			m_objHelper.callGetProperty(lIndex, "getPhysicalDeviceDescription");
			objReturn = m_objInnerService.getPhysicalDeviceDescription();
			// The string goes unchanged into the return entry.
			m_objHelper.returnFunction(lIndex, "getPhysicalDeviceDescription", true, objReturn);
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return objReturn;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  getPhysicalDeviceName
	public String getPhysicalDeviceName()
			throws JposException {
		String objReturn;

		//  コール開始
		long	lIndex = getCallIndex();

		try {
			m_objHelper.callGetProperty(lIndex, "getPhysicalDeviceName");
			objReturn = m_objInnerService.getPhysicalDeviceName();
			// The same pass-through as the description getter above.
			m_objHelper.returnFunction(lIndex, "getPhysicalDeviceName", true, objReturn);
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return objReturn;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  getState
	public int getState()
			throws JposException {
		int	iRet;

		//  コール開始
		long	lIndex = getCallIndex();

		try {
			m_objHelper.callGetProperty(lIndex, "getState");
			iRet = m_objInnerService.getState();
			// The state int is logged as its decimal text; the numeric value is what the caller
			// gets.
			m_objHelper.returnFunction(lIndex, "getState", true, Integer.toString(iRet));
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return iRet;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  open
	public void open(String logicalName, EventCallbacks cb)
			throws JposException {
		// These start as empty strings, not null. If reading the entry throws part way, keys not
		// yet read stay empty, pass the null check below, and then fail parsing.
		String strFileName = "";
		String strMaxSize = "";
		String strTraceEnable = "";

		//  jpos 側のイベントコールバックを保持
		m_event = cb;
		
		// The entry is local to open; the values read from it are used only to configure tracing
		// here.
		UPOSEntry entry = new UPOSEntry();
		try {
			// createEntry loads the settings for the logical name. Any exception from it or from
			// the reads below is swallowed, so a missing entry falls back to tracing disabled with
			// size 0.
			entry.createEntry(logicalName);
			// Three keys are read: the trace file, its maximum size in kilobytes, and the tracing
			// switch.
			strFileName = entry.getStringValue("epson.trace.file");
			strMaxSize = entry.getStringValue("epson.trace.max.size");
			strTraceEnable = entry.getStringValue("epson.tracing");
		} catch (Exception e) {
			//  パラメータインスタンスの生成エラーは、レジストリ取得失敗として、パラメータデフォルトを使用する。
		}
		//  パラメータの取得状況に応じてトレースの設定
		int iMaxSize = 0;
		// Tracing stays off unless all three values are non-null and both parses succeed.
		boolean bTraceEnable = false;
		// If any key returns null, parsing is skipped, and startTrace gets tracing off, size 0 and
		// whatever file value was read.
		if ((strFileName != null) && (strMaxSize != null) && (strTraceEnable != null)) {
			// "64" gives 64 * 1024 = 65536 bytes. int arithmetic wraps for large values: "3000000"
			// gives -1222967296. matches("true") needs the whole string to be exactly "true", so
			// "TRUE" or " true" leave tracing off. If the size does not parse, for example "64K",
			// parseInt throws before the switch is read, so tracing stays off even when the switch
			// is "true".
			try {
				//  トレースファイルの最大サイズを設定　引数の最大値はバイト指定のため、 KByte 指定されたサイズを変換
				iMaxSize = (Integer.parseInt(strMaxSize) * 1024);
				//  トレース有効無効を設定
				bTraceEnable = strTraceEnable.matches("true");
			} catch (Exception ex) {
				//  設定を解析失敗の場合は Default 値を設定
				bTraceEnable = false;
			}
		}
		//  デバイスファミリ名と論理名の取り込み
		m_objHelper.initializeDeviceInformation(m_strDeviceCategory, m_strDeviceName, logicalName);
		//  トレース機能の初期化
		m_objHelper.startTrace(bTraceEnable, strFileName, iMaxSize);

		//  コール開始
		long	lIndex = getCallIndex();

		//  オープン呼出
		try {
			// The call index is taken after initializeDeviceInformation and startTrace have run,
			// so the trace mode check in getCallIndex follows trace setup.
			m_objHelper.callMethod(lIndex, "Open", new Object[]{logicalName});
			// this, not cb, is given to the inner service, so its events pass through the fire
			// methods here before reaching cb. m_event was set at the top of open, so events
			// raised during the inner open are forwarded too.
			m_objInnerService.open(logicalName, this);
			// The end entry is written with null parameters, unlike the start entry, which carries
			// the logical name.
			m_objHelper.callEndMethod(lIndex, "Open",null);
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			// A failed open ends the trace started above before the exception propagates, whether
			// the failure was a JposException or not.
			m_objHelper.endTrace();
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			// The same trace shutdown on the wrapping path, so both kinds of open failure leave
			// the helper in the same state.
			m_objHelper.endTrace();
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}

		// On success tracing stays active until close runs endTrace.
		return;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  release
	public void release()
			throws JposException {
		//  コール開始
		long	lIndex = getCallIndex();

		try {
			// Traced with no arguments, like claim's counterpart but without a timeout.
			m_objHelper.callMethod(lIndex, "release", null);
			m_objInnerService.release();
			m_objHelper.callEndMethod(lIndex, "release", null);
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			// A non-JPOS failure while releasing is logged and converted like everywhere else in
			// this class.
			m_objHelper.throwException(lIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  setDeviceEnabled
	public void setDeviceEnabled(boolean deviceEnabled)
			throws JposException {
		//  コール開始
		long	lIndex = getCallIndex();

		try {
			// Setters record the new value with callSetProperty and close with
			// returnFunction(false, null), since there is no return value to log.
			m_objHelper.callSetProperty(lIndex, "setDeviceEnabled", new Object[]{ String.valueOf(deviceEnabled)});
			m_objInnerService.setDeviceEnabled(deviceEnabled);
			// Written only after the inner setter returns, so a rejected value shows an exception
			// entry instead.
			m_objHelper.returnFunction(lIndex, "setDeviceEnabled", false, null);
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  setFreezeEvents
	public void setFreezeEvents(boolean freezeEvents)
			throws JposException {
		//  コール開始
		long	lIndex = getCallIndex();

		try {
			// The boolean is logged as "true" or "false" before the inner service applies it.
			m_objHelper.callSetProperty(lIndex, "setFreezeEvents", new Object[]{ String.valueOf(freezeEvents)});
			m_objInnerService.setFreezeEvents(freezeEvents);
			m_objHelper.returnFunction(lIndex, "setFreezeEvents", false, null);
		} catch (JposException ex) {
			// A refusal from the inner service keeps its JposException codes.
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  deleteInstance
	public void deleteInstance() throws JposException {
		// Neither traced nor counted. It delegates only while an inner service reference exists,
		// so after finalize clears the reference it does nothing.
		if (m_objInnerService != null) {
			// Release reference to Jpos service interface
			m_objInnerService.deleteInstance();
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  getDataEventEnabled
	public boolean getDataEventEnabled()
			throws JposException{
		boolean	bRet;

		//  コール開始
		long	lIndex = getCallIndex();

		try {
			// Each property read gets its own index, so reading the same property twice gives two
			// separate entry pairs.
			m_objHelper.callGetProperty(lIndex, "getDataEventEnabled");
			bRet = m_objInnerService.getDataEventEnabled();
			// The boolean is converted to text only for the trace.
			m_objHelper.returnFunction(lIndex, "getDataEventEnabled", true, String.valueOf(bRet));
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bRet;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  getFlagWhenIdle
	public boolean getFlagWhenIdle()
			throws JposException{
		boolean	bRet;

		//  コール開始
		long	lIndex = getCallIndex();

		try {
			// Traced like the other boolean getters; no value is cached here.
			m_objHelper.callGetProperty(lIndex, "getFlagWhenIdle");
			bRet = m_objInnerService.getFlagWhenIdle();
			m_objHelper.returnFunction(lIndex, "getFlagWhenIdle", true, String.valueOf(bRet));
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			// Unchecked exceptions from the inner getter surface as JPOS_E_FAILURE.
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bRet;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  setDataEventEnabled
	public void setDataEventEnabled(boolean dataEventEnabled)
			throws JposException {
		//  コール開始
		long	lIndex = getCallIndex();

		try {
			// The value is recorded as text before the inner setter runs.
			m_objHelper.callSetProperty(lIndex, "setDataEventEnabled", new Object[]{ String.valueOf(dataEventEnabled)});
			m_objInnerService.setDataEventEnabled(dataEventEnabled);
			// No value is returned, so returnFunction receives false and null.
			m_objHelper.returnFunction(lIndex, "setDataEventEnabled", false, null);
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  setFlagWhenIdle
	public void setFlagWhenIdle(boolean flagWhenIdle)
			throws JposException {
		//  コール開始
		long	lIndex = getCallIndex();

		try {
			// The same setter pattern as setDataEventEnabled.
			m_objHelper.callSetProperty(lIndex, "setFlagWhenIdle", new Object[]{ String.valueOf(flagWhenIdle)});
			m_objInnerService.setFlagWhenIdle(flagWhenIdle);
			// Reached only when the inner setter accepted the value.
			m_objHelper.returnFunction(lIndex, "setFlagWhenIdle", false, null);
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  getCapAddMarker
	public boolean getCapAddMarker()
			throws JposException{
		boolean	bRet;

		//  コール開始
		long	lIndex = getCallIndex();

		try {
			// Capability getters read straight from the inner service on each call; this wrapper
			// stores no capability values.
			m_objHelper.callGetProperty(lIndex, "getCapAddMarker");
			bRet = m_objInnerService.getCapAddMarker();
			// The boolean becomes "true" or "false" in the return entry.
			m_objHelper.returnFunction(lIndex, "getCapAddMarker", true, String.valueOf(bRet));
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bRet;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  getAsyncMode
	public boolean getAsyncMode()
			throws JposException{
		boolean	bRet;

		//  コール開始
		long	lIndex = getCallIndex();

		try {
			// Traced as a property read under a new index.
			m_objHelper.callGetProperty(lIndex, "getAsyncMode");
			bRet = m_objInnerService.getAsyncMode();
			m_objHelper.returnFunction(lIndex, "getAsyncMode", true, String.valueOf(bRet));
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			// Conversion of non-JPOS failures matches the method calls.
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bRet;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  getCapCompareFirmwareVersion
	public boolean getCapCompareFirmwareVersion()
			throws JposException{
		boolean	bRet;

		//  コール開始
		long	lIndex = getCallIndex();

		try {
			// A plain pass-through of the inner capability with trace entries around it.
			m_objHelper.callGetProperty(lIndex, "getCapCompareFirmwareVersion");
			bRet = m_objInnerService.getCapCompareFirmwareVersion();
			m_objHelper.returnFunction(lIndex, "getCapCompareFirmwareVersion", true, String.valueOf(bRet));
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			// Wrapped with extended code 0 and an empty message; the cause holds the detail.
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bRet;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  getCapErasableMedium
	public boolean getCapErasableMedium()
			throws JposException{
		boolean	bRet;

		//  コール開始
		long	lIndex = getCallIndex();

		try {
			// Read from the inner service at call time, so a value that changes on the inner side
			// shows up here.
			m_objHelper.callGetProperty(lIndex, "getCapErasableMedium");
			bRet = m_objInnerService.getCapErasableMedium();
			m_objHelper.returnFunction(lIndex, "getCapErasableMedium", true, String.valueOf(bRet));
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			// As with the other getters, no return entry is written on failure.
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bRet;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  getCapInitializeMedium
	public boolean getCapInitializeMedium()
			throws JposException{
		boolean	bRet;

		//  コール開始
		long	lIndex = getCallIndex();

		try {
			// The same getter pattern: a start entry, the inner read, then a return entry holding
			// the text form.
			m_objHelper.callGetProperty(lIndex, "getCapInitializeMedium");
			bRet = m_objInnerService.getCapInitializeMedium();
			m_objHelper.returnFunction(lIndex, "getCapInitializeMedium", true, String.valueOf(bRet));
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			// The original exception stays attached as the cause of the new JposException.
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bRet;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  getCapMediumIsAvailable
	public boolean getCapMediumIsAvailable()
			throws JposException{
		boolean	bRet;

		//  コール開始
		long	lIndex = getCallIndex();

		try {
			// The capability is logged as text; the caller gets the boolean.
			m_objHelper.callGetProperty(lIndex, "getCapMediumIsAvailable");
			bRet = m_objInnerService.getCapMediumIsAvailable();
			m_objHelper.returnFunction(lIndex, "getCapMediumIsAvailable", true, String.valueOf(bRet));
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			// Logged under the same index as the start entry, so the failed read can be matched in
			// the trace.
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bRet;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  getCapPowerReporting
	public int getCapPowerReporting()
			throws JposException{
		int	iRet;

		//  コール開始
		long	lIndex = getCallIndex();

		try {
			m_objHelper.callGetProperty(lIndex, "getCapPowerReporting");
			// An int capability, logged with String.valueOf, so 2 is recorded as "2".
			iRet = m_objInnerService.getCapPowerReporting();
			m_objHelper.returnFunction(lIndex, "getCapPowerReporting", true, String.valueOf(iRet));
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			// Any non-JPOS exception becomes JPOS_E_FAILURE.
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return iRet;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  getCapPrintContent
	public boolean getCapPrintContent()
			throws JposException{
		boolean	bRet;

		//  コール開始
		long	lIndex = getCallIndex();

		try {
			m_objHelper.callGetProperty(lIndex, "getCapPrintContent");
			// A boolean capability read through the usual start and return entries.
			bRet = m_objInnerService.getCapPrintContent();
			m_objHelper.returnFunction(lIndex, "getCapPrintContent", true, String.valueOf(bRet));
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			// A JposException from the inner read is rethrown unchanged above; only other
			// exceptions reach this branch.
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bRet;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  getCapPrintContentFile
	public boolean getCapPrintContentFile()
			throws JposException{
		boolean	bRet;

		//  コール開始
		long	lIndex = getCallIndex();

		try {
			m_objHelper.callGetProperty(lIndex, "getCapPrintContentFile");
			// The same pass-through, under a name of its own in the trace.
			bRet = m_objInnerService.getCapPrintContentFile();
			m_objHelper.returnFunction(lIndex, "getCapPrintContentFile", true, String.valueOf(bRet));
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			// The caller sees this wrapper only when the inner service throws something other than
			// JposException.
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bRet;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  getCapRetrieveCurrentMarker
	public boolean getCapRetrieveCurrentMarker()
			throws JposException{
		boolean	bRet;

		//  コール開始
		long	lIndex = getCallIndex();

		try {
			m_objHelper.callGetProperty(lIndex, "getCapRetrieveCurrentMarker");
			// Read on each call, with no caching, so repeated reads each produce entries.
			bRet = m_objInnerService.getCapRetrieveCurrentMarker();
			m_objHelper.returnFunction(lIndex, "getCapRetrieveCurrentMarker", true, String.valueOf(bRet));
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			// Logged first, then wrapped, so the trace keeps the original exception.
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bRet;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  getCapRetrieveMarker
	public boolean getCapRetrieveMarker()
			throws JposException{
		boolean	bRet;

		//  コール開始
		long	lIndex = getCallIndex();

		try {
			m_objHelper.callGetProperty(lIndex, "getCapRetrieveMarker");
			// Follows the same getter pattern as the other capability reads.
			bRet = m_objInnerService.getCapRetrieveMarker();
			m_objHelper.returnFunction(lIndex, "getCapRetrieveMarker", true, String.valueOf(bRet));
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			// Failure conversion is the same as for every other traced member here.
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bRet;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  getCapRetrieveMarkerByDateTime
	public boolean getCapRetrieveMarkerByDateTime()
			throws JposException{
		boolean	bRet;

		//  コール開始
		long	lIndex = getCallIndex();

		try {
			m_objHelper.callGetProperty(lIndex, "getCapRetrieveMarkerByDateTime");
			// The boolean result is logged as text after the inner call returns.
			bRet = m_objInnerService.getCapRetrieveMarkerByDateTime();
			m_objHelper.returnFunction(lIndex, "getCapRetrieveMarkerByDateTime", true, String.valueOf(bRet));
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			// Errors are logged against lIndex before being thrown to the caller.
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bRet;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  getCapRetrieveMarkersDateTime
	public boolean getCapRetrieveMarkersDateTime()
			throws JposException{
		boolean	bRet;

		//  コール開始
		long	lIndex = getCallIndex();

		try {
			m_objHelper.callGetProperty(lIndex, "getCapRetrieveMarkersDateTime");
			// A plain capability read with trace entries around it.
			bRet = m_objInnerService.getCapRetrieveMarkersDateTime();
			m_objHelper.returnFunction(lIndex, "getCapRetrieveMarkersDateTime", true, String.valueOf(bRet));
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			// Wrapped as JPOS_E_FAILURE when the inner service throws a non-JPOS exception.
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bRet;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  getCapStation
	public int getCapStation()
			throws JposException{
		int	iRet;

		//  コール開始
		long	lIndex = getCallIndex();

		try {
			m_objHelper.callGetProperty(lIndex, "getCapStation");
			// An int capability; String.valueOf gives its decimal text for the return entry.
			iRet = m_objInnerService.getCapStation();
			m_objHelper.returnFunction(lIndex, "getCapStation", true, String.valueOf(iRet));
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			// The same failure conversion as the other int getters.
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return iRet;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  getCapStatisticsReporting
	public boolean getCapStatisticsReporting()
			throws JposException{
		boolean	bRet;

		//  コール開始
		long	lIndex = getCallIndex();

		try {
			m_objHelper.callGetProperty(lIndex, "getCapStatisticsReporting");
			// A boolean capability, logged as "true" or "false".
			bRet = m_objInnerService.getCapStatisticsReporting();
			m_objHelper.returnFunction(lIndex, "getCapStatisticsReporting", true, String.valueOf(bRet));
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			// Non-JPOS failures carry the original exception as cause.
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bRet;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  getCapStorageEnabled
	public boolean getCapStorageEnabled()
			throws JposException{
		boolean	bRet;

		//  コール開始
		long	lIndex = getCallIndex();

		try {
			m_objHelper.callGetProperty(lIndex, "getCapStorageEnabled");
			// Read from the inner service on each call and logged with the usual pair of entries.
			bRet = m_objInnerService.getCapStorageEnabled();
			m_objHelper.returnFunction(lIndex, "getCapStorageEnabled", true, String.valueOf(bRet));
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			// The catch order matters: JposException is caught first, so it is not rewrapped by
			// this broader branch.
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bRet;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  getCapSuspendPrintContent
	public boolean getCapSuspendPrintContent()
			throws JposException{
		boolean	bRet;

		//  コール開始
		long	lIndex = getCallIndex();

		try {
			m_objHelper.callGetProperty(lIndex, "getCapSuspendPrintContent");
			// The same getter pattern as getCapPrintContent.
			bRet = m_objInnerService.getCapSuspendPrintContent();
			m_objHelper.returnFunction(lIndex, "getCapSuspendPrintContent", true, String.valueOf(bRet));
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			// Logged and wrapped like the other capability getters.
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bRet;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  getCapSuspendQueryContent
	public boolean getCapSuspendQueryContent()
			throws JposException{
		boolean	bRet;

		//  コール開始
		long	lIndex = getCallIndex();

		try {
			m_objHelper.callGetProperty(lIndex, "getCapSuspendQueryContent");
			// The capability is passed through unchanged; only its text form goes to the trace.
			bRet = m_objInnerService.getCapSuspendQueryContent();
			m_objHelper.returnFunction(lIndex, "getCapSuspendQueryContent", true, String.valueOf(bRet));
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			// Any unchecked exception from the inner service ends here and is converted.
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bRet;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  getCapUpdateFirmware
	public boolean getCapUpdateFirmware()
			throws JposException{
		boolean	bRet;

		//  コール開始
		long	lIndex = getCallIndex();

		try {
			m_objHelper.callGetProperty(lIndex, "getCapUpdateFirmware");
			// Read through the inner service with a start and a return entry.
			bRet = m_objInnerService.getCapUpdateFirmware();
			m_objHelper.returnFunction(lIndex, "getCapUpdateFirmware", true, String.valueOf(bRet));
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			// The original exception is kept as cause when wrapping.
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bRet;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  getCapUpdateStatistics
	public boolean getCapUpdateStatistics()
			throws JposException{
		boolean	bRet;

		//  コール開始
		long	lIndex = getCallIndex();

		try {
			m_objHelper.callGetProperty(lIndex, "getCapUpdateStatistics");
			// A boolean capability passed through with trace entries.
			bRet = m_objInnerService.getCapUpdateStatistics();
			m_objHelper.returnFunction(lIndex, "getCapUpdateStatistics", true, String.valueOf(bRet));
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			// The same conversion of non-JPOS failures.
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bRet;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  getCapWaterMark
	public boolean getCapWaterMark()
			throws JposException{
		boolean	bRet;

		//  コール開始
		long	lIndex = getCallIndex();

		try {
			m_objHelper.callGetProperty(lIndex, "getCapWaterMark");
			// The last capability read follows the same pattern.
			bRet = m_objInnerService.getCapWaterMark();
			m_objHelper.returnFunction(lIndex, "getCapWaterMark", true, String.valueOf(bRet));
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			// Wrapped as JPOS_E_FAILURE with extended code 0.
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bRet;
	}
	////////////////////////////////////////////////////////////////////////////////////////////////
	//  getDataCount
	public int getDataCount()
			throws JposException{
		int	iRet;

		//  コール開始
		long	lIndex = getCallIndex();

		try {
			m_objHelper.callGetProperty(lIndex, "getDataCount");
			// The count is read from the inner service at call time, so it reflects data queued
			// there at that moment.
			iRet = m_objInnerService.getDataCount();
			m_objHelper.returnFunction(lIndex, "getDataCount", true, String.valueOf(iRet));
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			// A non-JPOS failure while reading the count becomes JPOS_E_FAILURE.
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return iRet;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  getMediumFreeSpace
	public long getMediumFreeSpace()
			throws JposException{
		long	lRet;

		//  コール開始
		long	lIndex = getCallIndex();

		try {
			m_objHelper.callGetProperty(lIndex, "getMediumFreeSpace");
			// String.valueOf(long) keeps the full 64-bit value in the trace; for example
			// 4294967296 is logged as is, not cut to an int.
			lRet = m_objInnerService.getMediumFreeSpace();
			m_objHelper.returnFunction(lIndex, "getMediumFreeSpace", true, String.valueOf(lRet));
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			// The same failure conversion as the int getters.
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return lRet;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  getMediumID
	public String getMediumID()
			throws JposException{
		String objReturn;

		//  コール開始
		long	lIndex = getCallIndex();

		try {
			m_objHelper.callGetProperty(lIndex, "getMediumID");
			// The ID string is passed straight to returnFunction; a null ID is passed as null.
			objReturn = m_objInnerService.getMediumID();
			m_objHelper.returnFunction(lIndex, "getMediumID", true, objReturn);
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			// The original exception travels as the cause.
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return objReturn;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  getMediumIsAvailable
	public boolean getMediumIsAvailable()
			throws JposException{
		boolean	bRet;

		//  コール開始
		long	lIndex = getCallIndex();

		try {
			m_objHelper.callGetProperty(lIndex, "getMediumIsAvailable");
			// Availability is re-read from the inner service on each call.
			bRet = m_objInnerService.getMediumIsAvailable();
			m_objHelper.returnFunction(lIndex, "getMediumIsAvailable", true, String.valueOf(bRet));
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			// Logged under lIndex, then wrapped.
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bRet;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  getMediumSize
	public long getMediumSize()
			throws JposException{
		long	lRet;

		//  コール開始
		long	lIndex = getCallIndex();

		try {
			m_objHelper.callGetProperty(lIndex, "getMediumSize");
			// A long value, logged in full like getMediumFreeSpace.
			lRet = m_objInnerService.getMediumSize();
			m_objHelper.returnFunction(lIndex, "getMediumSize", true, String.valueOf(lRet));
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			// The same handling of non-JPOS exceptions as the other getters.
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return lRet;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  getAutoDisable
	public boolean getAutoDisable()
			throws JposException{
		boolean	bRet;

		//  コール開始
		long	lIndex = getCallIndex();

		try {
			m_objHelper.callGetProperty(lIndex, "getAutoDisable");
			// A boolean property passed through with trace entries.
			bRet = m_objInnerService.getAutoDisable();
			m_objHelper.returnFunction(lIndex, "getAutoDisable", true, String.valueOf(bRet));
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			// Converted to JposException only when the inner failure is not already one.
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bRet;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  getOutputID
	public int getOutputID()
			throws JposException{
		int	iRet;

		//  コール開始
		long	lIndex = getCallIndex();

		try {
			m_objHelper.callGetProperty(lIndex, "getOutputID");
			// The ID is logged as decimal text; the caller receives the int.
			iRet = m_objInnerService.getOutputID();
			m_objHelper.returnFunction(lIndex, "getOutputID", true, String.valueOf(iRet));
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			// Failures are logged before being propagated.
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return iRet;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  getPowerNotify
	public int getPowerNotify()
			throws JposException{
		int	iRet;

		//  コール開始
		long	lIndex = getCallIndex();

		try {
			m_objHelper.callGetProperty(lIndex, "getPowerNotify");
			// An int property read and logged as text.
			iRet = m_objInnerService.getPowerNotify();
			m_objHelper.returnFunction(lIndex, "getPowerNotify", true, String.valueOf(iRet));
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			// The same wrapping rule as for every traced getter.
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return iRet;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  getPowerState
	public int getPowerState()
			throws JposException{
		int	iRet;

		//  コール開始
		long	lIndex = getCallIndex();

		try {
			m_objHelper.callGetProperty(lIndex, "getPowerState");
			// The power state is read from the inner service at call time; nothing is cached here.
			iRet = m_objInnerService.getPowerState();
			m_objHelper.returnFunction(lIndex, "getPowerState", true, String.valueOf(iRet));
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			// The original exception is kept as cause.
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return iRet;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  getStation
	public int getStation()
			throws JposException{
		int	iRet;

		//  コール開始
		long	lIndex = getCallIndex();

		try {
			m_objHelper.callGetProperty(lIndex, "getStation");
			// An int property, logged through String.valueOf.
			iRet = m_objInnerService.getStation();
			m_objHelper.returnFunction(lIndex, "getStation", true, String.valueOf(iRet));
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			// Non-JPOS failures become JPOS_E_FAILURE.
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return iRet;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  getStorageEnabled
	public boolean getStorageEnabled()
			throws JposException{
		boolean	bRet;

		//  コール開始
		long	lIndex = getCallIndex();

		try {
			m_objHelper.callGetProperty(lIndex, "getStorageEnabled");
			// A boolean property, logged as text.
			bRet = m_objInnerService.getStorageEnabled();
			m_objHelper.returnFunction(lIndex, "getStorageEnabled", true, String.valueOf(bRet));
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			// Logged, then wrapped with the original as cause.
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bRet;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  getSuspended
	public boolean getSuspended()
			throws JposException{
		boolean	bRet;

		//  コール開始
		long	lIndex = getCallIndex();

		try {
			m_objHelper.callGetProperty(lIndex, "getSuspended");
			// Reports the inner service's suspended flag; this wrapper tracks no suspend state of
			// its own.
			bRet = m_objInnerService.getSuspended();
			m_objHelper.returnFunction(lIndex, "getSuspended", true, String.valueOf(bRet));
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			// The same failure handling as the other getters.
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bRet;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  getWaterMark
	public boolean getWaterMark()
			throws JposException{
		boolean	bRet;

		//  コール開始
		long	lIndex = getCallIndex();

		try {
			m_objHelper.callGetProperty(lIndex, "getWaterMark");
			// The last boolean property read, traced like the others.
			bRet = m_objInnerService.getWaterMark();
			m_objHelper.returnFunction(lIndex, "getWaterMark", true, String.valueOf(bRet));
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			// Wrapped as JPOS_E_FAILURE when the inner service throws a non-JPOS exception.
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bRet;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  setAsyncMode
	public void setAsyncMode(boolean asyncMode)
			throws JposException{
		//  コール開始
		long	lIndex = getCallIndex();

		try {
			// The new mode is logged as "true" or "false" before the inner service applies it.
			m_objHelper.callSetProperty(lIndex, "setAsyncMode", new Object[]{ String.valueOf(asyncMode)});
			m_objInnerService.setAsyncMode(asyncMode);
			// Reached only when the inner setter returned normally.
			m_objHelper.returnFunction(lIndex, "setAsyncMode", false, null);
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return;
	}
	////////////////////////////////////////////////////////////////////////////////////////////////
	//  setAutoDisable
	public void setAutoDisable(boolean autoDisable)
			throws JposException{
		//  コール開始
		long	lIndex = getCallIndex();

		try {
			// The same setter pattern: the value first, then an empty return entry.
			m_objHelper.callSetProperty(lIndex, "setAutoDisable", new Object[]{ String.valueOf(autoDisable)});
			m_objInnerService.setAutoDisable(autoDisable);
			m_objHelper.returnFunction(lIndex, "setAutoDisable", false, null);
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			// A non-JPOS failure while setting becomes JPOS_E_FAILURE.
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  setPowerNotify
	public void setPowerNotify(int powerNotify)
			throws JposException{
		//  コール開始
		long	lIndex = getCallIndex();

		try {
			// The int is logged with String.valueOf, so 1 is recorded as "1".
			m_objHelper.callSetProperty(lIndex, "setPowerNotify", new Object[]{ String.valueOf(powerNotify)});
			m_objInnerService.setPowerNotify(powerNotify);
			// No return value to log, hence false and null.
			m_objHelper.returnFunction(lIndex, "setPowerNotify", false, null);
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  setStation
	public void setStation(int station)
			throws JposException{
		//  コール開始
		long	lIndex = getCallIndex();

		try {
			// Integer.toString is used here; the text matches what String.valueOf would give.
			m_objHelper.callSetProperty(lIndex, "setStation", new Object[]{Integer.toString(station)});
			m_objInnerService.setStation(station);
			// Written only after the inner service accepted the station.
			m_objHelper.returnFunction(lIndex, "setStation", false, null);
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  setStorageEnabled
	public void setStorageEnabled(boolean enabled)
			throws JposException{
		//  コール開始
		long	lIndex = getCallIndex();

		try {
			// The boolean is logged as text before being applied.
			m_objHelper.callSetProperty(lIndex, "setStorageEnabled", new Object[]{String.valueOf(enabled)});
			m_objInnerService.setStorageEnabled(enabled);
			m_objHelper.returnFunction(lIndex, "setStorageEnabled", false, null);
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			// The original exception is kept as the cause of the wrapper.
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  setWaterMark
	public void setWaterMark(boolean waterMark)
			throws JposException{
		//  コール開始
		long	lIndex = getCallIndex();

		try {
			// The same setter pattern as setStorageEnabled.
			m_objHelper.callSetProperty(lIndex, "setWaterMark", new Object[]{String.valueOf(waterMark)});
			m_objInnerService.setWaterMark(waterMark);
			m_objHelper.returnFunction(lIndex, "setWaterMark", false, null);
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			// Failures are converted like those of the other setters.
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  initializeMedium
	public void initializeMedium(String mediumID)
			throws JposException {
		//  コール開始
		long	lIndex = getCallIndex();

		try {
			// The medium ID is recorded before the inner call, so a failed initialisation still
			// shows the requested ID.
			m_objHelper.callMethod(lIndex, "initializeMedium", new Object[]{mediumID});
			m_objInnerService.initializeMedium(mediumID);
			// The end entry repeats the ID in a new array; strings are immutable, so it matches
			// the start entry.
			m_objHelper.callEndMethod(lIndex, "initializeMedium", new Object[]{mediumID});
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return;
	}
	////////////////////////////////////////////////////////////////////////////////////////////////
	//  printContent
	public void printContent(String fromMarker, String toMarker)
			throws JposException {
		//  コール開始
		long	lIndex = getCallIndex();

		try {
			// Both markers are recorded in call order, from then to.
			m_objHelper.callMethod(lIndex, "printContent", new Object[]{fromMarker, toMarker});
			m_objInnerService.printContent(fromMarker, toMarker);
			// Reached only when the inner print call returns normally; otherwise the exception
			// entry stands in its place.
			m_objHelper.callEndMethod(lIndex, "printContent", new Object[]{fromMarker, toMarker});
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  printContentFile
	public void printContentFile(String fileName)
			throws JposException {
		//  コール開始
		long	lIndex = getCallIndex();

		try {
			// The file name is logged in both entries, built as separate arrays with the same
			// content.
			m_objHelper.callMethod(lIndex, "printContentFile", new Object[]{fileName});
			m_objInnerService.printContentFile(fileName);
			m_objHelper.callEndMethod(lIndex, "printContentFile", new Object[]{fileName});
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			// A non-JPOS failure while printing the file becomes JPOS_E_FAILURE.
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//  queryContent
	public void queryContent(String fileName, String fromMarker, String toMarker)
			throws JposException {
		//  コール開始
		long	lIndex = getCallIndex();

		try {
			// The three strings are logged in the order the inner service receives them: the file
			// name, then the from and to markers.
			m_objHelper.callMethod(lIndex, "queryContent", new Object[]{fileName, fromMarker, toMarker});
			m_objInnerService.queryContent(fileName, fromMarker, toMarker);
			m_objHelper.callEndMethod(lIndex, "queryContent", new Object[]{fileName, fromMarker, toMarker});
		} catch (JposException ex) {
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch (Exception ex) {
			m_objHelper.throwException(lIndex, ex);
			// The same conversion as every other traced method: logged first, then wrapped with
			// the original as cause.
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return;
	}
}
