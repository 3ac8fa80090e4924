/*
 * Wraps another electronic journal service, built from a class name, and writes a trace entry
 * around every service method except deleteInstance, and around each incoming event. Each traced
 * method takes a call number, logs its start through the helper, forwards to the inner service,
 * then logs the normal end. A JposException is logged and rethrown, and any other exception is
 * logged and rethrown as a JposException with JPOS_E_FAILURE. open must run first: it reads the
 * trace settings, starts the trace, stores the caller's callbacks and registers this object as the
 * inner service's callback, so events are logged here before being passed on.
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
 * <p>電子ジャーナルのトレースサービスクラス</p>
 * @alias 電子ジャーナルのトレースサービス用ラッパークラス
 * @classification サービス
 */
public class CommonElectronicJournalTraceService implements EventCallbacks, ElectronicJournalService114 {

	/**
	 * <p>制御対象を内包する</p>
	 */
	protected ElectronicJournalService114 m_objInnerService = null;

	/**
	 * <p>トレースヘルパー</p>
	 */
	protected CommonTraceServiceHelper m_objHelper = null;
	
	/**
	 * <p>ログに出力するデバイスカテゴリ名</p>
	 */
	protected String m_strDeviceCategory = null;
	/**
	 * <p>ログに出力するデバイス名</p>
	 */
	protected String m_strDeviceName = null;

	/**
	 * <p>コール番号のカウンタ</p>
	 */
	protected static long g_lCallIndex = 0L;

	/**
	 * Dedicated lock for g_lCallIndex. Because it is static, every instance of this class competes
	 * for it, and call numbers are unique across all of them.
	 */
	protected static Object g_objCountLock = null;
	static {
		// Created once when the class is initialised, so the lock exists before any instance can
		// ask for a call number.
		g_objCountLock = new Object();
	}
	
	/**
	 * The callbacks the caller passed to open. Events from the inner service are forwarded here,
	 * and getEventSource reads from it. It stays null until open runs.
	 */
	protected EventCallbacks m_event = null;
	
	
	/**
	 * <p>コンストラクタ</p>
	 * @param strServiceName ロードするServiceクラスの名前
	 */
	public CommonElectronicJournalTraceService(String strServiceName) {
		//Helperを作成する
		m_objHelper = new CommonTraceServiceHelper();
		//カテゴリ名をログ出力用にセットする
		m_strDeviceCategory = "ElectronicJournal";
		// The helper creates the inner service from the given class name. The cast requires that
		// object to implement ElectronicJournalService114; otherwise a ClassCastException leaves
		// the constructor and no wrapper is produced.
		m_objInnerService = (ElectronicJournalService114)m_objHelper.createServiceInstance(strServiceName);
		//deviceName(UPOS名)は空欄とする
		m_strDeviceName = "";
	}

	/**
	 * Drops both references so the inner service and helper can be collected with this wrapper.
	 * After this, deleteInstance finds no inner service and does nothing.
	 */
	public void finalize() {
		//インナーサービスをnullにする
		m_objInnerService = null;
		//Helperもnullにする
		m_objHelper = null;
	}
	
	/**
	 * Returns the number that ties a call's start, end and exception entries together. When the
	 * helper reports that trace mode is off it returns 0 without touching the shared counter, so
	 * untraced calls do not use up numbers.
	 */
	protected long getCallIndex() {
		long lIndex = 0;
		
		// Only traced calls advance the counter. For example, with two traced wrappers whose calls
		// interleave, the first wrapper gets 1, the second 2, and the first's next call 3.
		if (m_objHelper.isTraceMode()) {
			lIndex = getCallIndexCount();
		}
		
		return lIndex;
	}

	/**
	 * Increments and reads inside one synchronized block so two threads can never receive the same
	 * number. The counter starts at 0 and the first value handed out is 1, so 0 can only mean an
	 * untraced call.
	 */
	protected static long getCallIndexCount() {
		synchronized(g_objCountLock) {
			g_lCallIndex++;
			return g_lCallIndex; 
		}
	}
	
	/**
	 * Called by the inner service, because open registered this object as its callback. The start
	 * entry, the forwarding and the end entry all share one call number.
	 */
	public void fireDataEvent(DataEvent e) {
		long lIndex = getCallIndex();
		
		m_objHelper.fireEvent(lIndex, "DataEvent", e);
		
		// Until open has stored the caller's callbacks, the event is logged but not delivered to
		// anyone.
		if (m_event != null) {
			m_event.fireDataEvent(e);
		}
		
		// This line has no try around it, so the end entry is written only after the caller's
		// handler returns normally. An exception from the handler propagates and skips this entry.
		m_objHelper.endEvent(lIndex, "DataEvent", e);
	}
	/**
	 * Same flow as fireDataEvent: the direct IO event is logged, handed to the stored callbacks if
	 * any, and then logged as finished.
	 */
	public void fireDirectIOEvent(DirectIOEvent e){
		long lIndex = getCallIndex();
		
		m_objHelper.fireEvent(lIndex, "DirectIOEvent", e);
		
		if (m_event != null) {
			m_event.fireDirectIOEvent(e);
		}
		
		m_objHelper.endEvent(lIndex, "DirectIOEvent", e);
	}
	/**
	 * Error events follow the same flow. The caller's handler runs between the two log entries and
	 * may change the event before the end entry records it.
	 */
	public void fireErrorEvent(ErrorEvent e){
		long lIndex = getCallIndex();
		
		m_objHelper.fireEvent(lIndex, "ErrorEvent", e);
		
		if (m_event != null) {
			m_event.fireErrorEvent(e);
		}
		
		m_objHelper.endEvent(lIndex, "ErrorEvent", e);
	}
	/**
	 * Output-complete events are logged before and after being passed to the caller's callbacks.
	 * When open has not run, they are only logged.
	 */
	public void fireOutputCompleteEvent(OutputCompleteEvent e){
		long lIndex = getCallIndex();
		
		m_objHelper.fireEvent(lIndex, "OutputCompleteEvent", e);
		
		if (m_event != null) {
			m_event.fireOutputCompleteEvent(e);
		}
		
		m_objHelper.endEvent(lIndex, "OutputCompleteEvent", e);
	}
	/**
	 * Status update events use the same start, forward and end sequence under one call number.
	 */
	public void fireStatusUpdateEvent(StatusUpdateEvent e){
		long lIndex = getCallIndex();
		
		m_objHelper.fireEvent(lIndex, "StatusUpdateEvent", e);
		
		if (m_event != null) {
			m_event.fireStatusUpdateEvent(e);
		}
		
		m_objHelper.endEvent(lIndex, "StatusUpdateEvent", e);
	}
	
	/**
	 * This method has no logging and no null check. It depends on open having stored the caller's
	 * callbacks; before that, m_event is null and the call throws NullPointerException.
	 */
	public BaseControl getEventSource() {
		//showcall setはコールバックの内部処理で呼び出すだけなのでログに出力しない
		return m_event.getEventSource();
	}

	/**
	 * The marker string goes to both the start and the end entry unchanged; a null marker is
	 * logged as null.
	 */
	public void addMarker(java.lang.String marker) throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();
		
		// Every traced method uses this try shape. The end entry is written only when the inner
		// call returns, and each failure path writes one exception entry under the same call
		// number before leaving.
		try {
			//メソッドコールログ(引数有り)を出力
			m_objHelper.callMethod(lIndex, "addMarker", new Object[] {marker});
			
			//サービスクラスのメソッド実行
			m_objInnerService.addMarker(marker);

			//正常終端メッセージ(引数有り)を出力
			m_objHelper.callEndMethod(lIndex, "addMarker", new Object[] {marker});

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			// Rethrown as is, so the caller sees the inner service's own error code and extended
			// code.
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * Takes no arguments, so null is passed as the argument list to both log calls.
	 */
	public void cancelPrintContent() throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();
		
		try {
			//メソッドコールログ(引数なし)を出力
			m_objHelper.callMethod(lIndex, "cancelPrintContent", null);
			
			//サービスクラスのメソッド実行
			m_objInnerService.cancelPrintContent();

			//正常終端メッセージ(引数なし)を出力
			m_objHelper.callEndMethod(lIndex, "cancelPrintContent", null);

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * Same no-argument pattern as cancelPrintContent. A non-JposException from the inner service
	 * reaches the caller as JPOS_E_FAILURE with the original exception as its cause.
	 */
	public void cancelQueryContent() throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();
		
		try {
			//メソッドコールログ(引数なし)を出力
			m_objHelper.callMethod(lIndex, "cancelQueryContent", null);
			
			//サービスクラスのメソッド実行
			m_objInnerService.cancelQueryContent();

			//正常終端メッセージ(引数なし)を出力
			m_objHelper.callEndMethod(lIndex, "cancelQueryContent", null);

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * No-argument call traced with null argument lists. The inner service's result is not
	 * inspected here.
	 */
	public void clearInput() throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();
		
		try {
			//メソッドコールログ(引数なし)を出力
			m_objHelper.callMethod(lIndex, "clearInput", null);
			
			//サービスクラスのメソッド実行
			m_objInnerService.clearInput();

			//正常終端メッセージ(引数なし)を出力
			m_objHelper.callEndMethod(lIndex, "clearInput", null);

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * Same pattern as clearInput. The wrapper keeps no state of its own about queued output.
	 */
	public void clearOutput() throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();
		
		try {
			//メソッドコールログ(引数なし)を出力
			m_objHelper.callMethod(lIndex, "clearOutput", null);
			
			//サービスクラスのメソッド実行
			m_objInnerService.clearOutput();

			//正常終端メッセージ(引数なし)を出力
			m_objHelper.callEndMethod(lIndex, "clearOutput", null);

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * The result array is the inner service's output slot. The same array object is handed to
	 * callEndMethod after the inner call, so the end entry sees whatever the inner service stored
	 * in it.
	 */
	public void compareFirmwareVersion(java.lang.String firmwareFileName, int[] result) throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();
		
		try {
			//メソッドコールログ(引数有り)を出力
			m_objHelper.callMethod(lIndex, "compareFirmwareVersion", new Object[] {firmwareFileName, result});
			
			//サービスクラスのメソッド実行
			m_objInnerService.compareFirmwareVersion(firmwareFileName, result);

			//正常終端メッセージ(引数有り)を出力
			m_objHelper.callEndMethod(lIndex, "compareFirmwareVersion", new Object[] {firmwareFileName, result});

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * No-argument call. If the inner call fails, no end entry is written, only the exception
	 * entry.
	 */
	public void eraseMedium() throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//メソッドコールログ(引数なし)を出力
			m_objHelper.callMethod(lIndex, "eraseMedium", null);
			
			//サービスクラスのメソッド実行
			m_objInnerService.eraseMedium();

			//正常終端メッセージ(引数なし)を出力
			m_objHelper.callEndMethod(lIndex, "eraseMedium", null);

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * Getter pattern. callGetProperty marks the start, the boolean is converted to the text "true"
	 * or "false" for returnFunction, with the flag true meaning a value is reported, and the
	 * original boolean is returned.
	 */
	public boolean getAsyncMode() throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();
		
		try {
			//プロパティゲットメソッド開始時のログ
			m_objHelper.callGetProperty(lIndex, "getAsyncMode");
			
			//プロパティの値取得
			boolean bRet = m_objInnerService.getAsyncMode();

			//プロパティの値をtoString
			String objReturn = String.valueOf(bRet);
			
			//プロパティゲットメソッド終了時のログ
			m_objHelper.returnFunction(lIndex, "getAsyncMode", true, objReturn);

			//プロパティの値を返す
			return bRet;

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * Same getter pattern. The logged text is String.valueOf of the value, so the log and the
	 * return value cannot differ.
	 */
	public boolean getAutoDisable() throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//プロパティゲットメソッド開始時のログ
			m_objHelper.callGetProperty(lIndex, "getAutoDisable");
			
			//プロパティの値取得
			boolean bRet = m_objInnerService.getAutoDisable();

			//プロパティの値をtoString
			String objReturn = String.valueOf(bRet);
			
			//プロパティゲットメソッド終了時のログ
			m_objHelper.returnFunction(lIndex, "getAutoDisable", true, objReturn);

			//プロパティの値を返す
			return bRet;

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * Capability getter traced like the others. The value comes straight from the inner service on
	 * each call, with nothing cached here.
	 */
	public boolean getCapAddMarker() throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//プロパティゲットメソッド開始時のログ
			m_objHelper.callGetProperty(lIndex, "getCapAddMarker");
			
			//プロパティの値取得
			boolean bRet = m_objInnerService.getCapAddMarker();

			//プロパティの値をtoString
			String objReturn = String.valueOf(bRet);
			
			//プロパティゲットメソッド終了時のログ
			m_objHelper.returnFunction(lIndex, "getCapAddMarker", true, objReturn);

			//プロパティの値を返す
			return bRet;

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * Reads the capability from the inner service each time and logs its text form under one call
	 * number.
	 */
	public boolean getCapCompareFirmwareVersion() throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//プロパティゲットメソッド開始時のログ
			m_objHelper.callGetProperty(lIndex, "getCapCompareFirmwareVersion");
			
			//プロパティの値取得
			boolean bRet = m_objInnerService.getCapCompareFirmwareVersion();

			//プロパティの値をtoString
			String objReturn = String.valueOf(bRet);
			
			//プロパティゲットメソッド終了時のログ
			m_objHelper.returnFunction(lIndex, "getCapCompareFirmwareVersion", true, objReturn);

			//プロパティの値を返す
			return bRet;

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * Boolean capability, logged as "true" or "false" before being returned unchanged.
	 */
	public boolean getCapErasableMedium() throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//プロパティゲットメソッド開始時のログ
			m_objHelper.callGetProperty(lIndex, "getCapErasableMedium");
			
			//プロパティの値取得
			boolean bRet = m_objInnerService.getCapErasableMedium();

			//プロパティの値をtoString
			String objReturn = String.valueOf(bRet);
			
			//プロパティゲットメソッド終了時のログ
			m_objHelper.returnFunction(lIndex, "getCapErasableMedium", true, objReturn);

			//プロパティの値を返す
			return bRet;

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * Same getter pattern. A failure inside callGetProperty itself also lands in the catch blocks
	 * and is reported as JPOS_E_FAILURE.
	 */
	public boolean getCapInitializeMedium() throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//プロパティゲットメソッド開始時のログ
			m_objHelper.callGetProperty(lIndex, "getCapInitializeMedium");
			
			//プロパティの値取得
			boolean bRet = m_objInnerService.getCapInitializeMedium();

			//プロパティの値をtoString
			String objReturn = String.valueOf(bRet);
			
			//プロパティゲットメソッド終了時のログ
			m_objHelper.returnFunction(lIndex, "getCapInitializeMedium", true, objReturn);

			//プロパティの値を返す
			return bRet;

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * Boolean capability getter. There is no return value if the inner service throws; only the
	 * exception entry is written.
	 */
	public boolean getCapMediumIsAvailable() throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//プロパティゲットメソッド開始時のログ
			m_objHelper.callGetProperty(lIndex, "getCapMediumIsAvailable");
			
			//プロパティの値取得
			boolean bRet = m_objInnerService.getCapMediumIsAvailable();

			//プロパティの値をtoString
			String objReturn = String.valueOf(bRet);
			
			//プロパティゲットメソッド終了時のログ
			m_objHelper.returnFunction(lIndex, "getCapMediumIsAvailable", true, objReturn);

			//プロパティの値を返す
			return bRet;

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * Integer getter. String.valueOf turns the value into decimal text for the log, for example 2
	 * becomes "2". The int itself is returned.
	 */
	public int getCapPowerReporting() throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//プロパティゲットメソッド開始時のログ
			m_objHelper.callGetProperty(lIndex, "getCapPowerReporting");
			
			//プロパティの値取得
			int iRet = m_objInnerService.getCapPowerReporting();

			//プロパティの値をtoString
			String objReturn = String.valueOf(iRet);
			
			//プロパティゲットメソッド終了時のログ
			m_objHelper.returnFunction(lIndex, "getCapPowerReporting", true, objReturn);

			//プロパティの値を返す
			return iRet;

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * Boolean capability getter traced with one call number for start and end.
	 */
	public boolean getCapPrintContent() throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//プロパティゲットメソッド開始時のログ
			m_objHelper.callGetProperty(lIndex, "getCapPrintContent");
			
			//プロパティの値取得
			boolean bRet = m_objInnerService.getCapPrintContent();

			//プロパティの値をtoString
			String objReturn = String.valueOf(bRet);
			
			//プロパティゲットメソッド終了時のログ
			m_objHelper.returnFunction(lIndex, "getCapPrintContent", true, objReturn);

			//プロパティの値を返す
			return bRet;

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * Same as getCapPrintContent, for the file variant of the capability.
	 */
	public boolean getCapPrintContentFile() throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//プロパティゲットメソッド開始時のログ
			m_objHelper.callGetProperty(lIndex, "getCapPrintContentFile");
			
			//プロパティの値取得
			boolean bRet = m_objInnerService.getCapPrintContentFile();

			//プロパティの値をtoString
			String objReturn = String.valueOf(bRet);
			
			//プロパティゲットメソッド終了時のログ
			m_objHelper.returnFunction(lIndex, "getCapPrintContentFile", true, objReturn);

			//プロパティの値を返す
			return bRet;

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * Boolean capability, read live from the inner service and logged in text form.
	 */
	public boolean getCapRetrieveCurrentMarker() throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//プロパティゲットメソッド開始時のログ
			m_objHelper.callGetProperty(lIndex, "getCapRetrieveCurrentMarker");
			
			//プロパティの値取得
			boolean bRet = m_objInnerService.getCapRetrieveCurrentMarker();

			//プロパティの値をtoString
			String objReturn = String.valueOf(bRet);
			
			//プロパティゲットメソッド終了時のログ
			m_objHelper.returnFunction(lIndex, "getCapRetrieveCurrentMarker", true, objReturn);

			//プロパティの値を返す
			return bRet;

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * Boolean capability getter following the shared getter pattern.
	 */
	public boolean getCapRetrieveMarker() throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//プロパティゲットメソッド開始時のログ
			m_objHelper.callGetProperty(lIndex, "getCapRetrieveMarker");
			
			//プロパティの値取得
			boolean bRet = m_objInnerService.getCapRetrieveMarker();

			//プロパティの値をtoString
			String objReturn = String.valueOf(bRet);
			
			//プロパティゲットメソッド終了時のログ
			m_objHelper.returnFunction(lIndex, "getCapRetrieveMarker", true, objReturn);

			//プロパティの値を返す
			return bRet;

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * Boolean capability, logged as "true" or "false" and returned unchanged.
	 */
	public boolean getCapRetrieveMarkerByDateTime() throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//プロパティゲットメソッド開始時のログ
			m_objHelper.callGetProperty(lIndex, "getCapRetrieveMarkerByDateTime");
			
			//プロパティの値取得
			boolean bRet = m_objInnerService.getCapRetrieveMarkerByDateTime();

			//プロパティの値をtoString
			String objReturn = String.valueOf(bRet);
			
			//プロパティゲットメソッド終了時のログ
			m_objHelper.returnFunction(lIndex, "getCapRetrieveMarkerByDateTime", true, objReturn);

			//プロパティの値を返す
			return bRet;

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * Boolean capability getter. Its value reaches the log only if the inner call succeeds.
	 */
	public boolean getCapRetrieveMarkersDateTime() throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//プロパティゲットメソッド開始時のログ
			m_objHelper.callGetProperty(lIndex, "getCapRetrieveMarkersDateTime");
			
			//プロパティの値取得
			boolean bRet = m_objInnerService.getCapRetrieveMarkersDateTime();

			//プロパティの値をtoString
			String objReturn = String.valueOf(bRet);
			
			//プロパティゲットメソッド終了時のログ
			m_objHelper.returnFunction(lIndex, "getCapRetrieveMarkersDateTime", true, objReturn);

			//プロパティの値を返す
			return bRet;

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * Integer capability. The log holds its decimal text and the caller gets the int unchanged.
	 */
	public int getCapStation() throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//プロパティゲットメソッド開始時のログ
			m_objHelper.callGetProperty(lIndex, "getCapStation");
			
			//プロパティの値取得
			int iRet = m_objInnerService.getCapStation();

			//プロパティの値をtoString
			String objReturn = String.valueOf(iRet);
			
			//プロパティゲットメソッド終了時のログ
			m_objHelper.returnFunction(lIndex, "getCapStation", true, objReturn);

			//プロパティの値を返す
			return iRet;

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * Boolean capability getter using the same start entry, read, and return entry sequence.
	 */
	public boolean getCapStatisticsReporting() throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//プロパティゲットメソッド開始時のログ
			m_objHelper.callGetProperty(lIndex, "getCapStatisticsReporting");
			
			//プロパティの値取得
			boolean bRet = m_objInnerService.getCapStatisticsReporting();

			//プロパティの値をtoString
			String objReturn = String.valueOf(bRet);
			
			//プロパティゲットメソッド終了時のログ
			m_objHelper.returnFunction(lIndex, "getCapStatisticsReporting", true, objReturn);

			//プロパティの値を返す
			return bRet;

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * Boolean capability getter traced like the others in this class.
	 */
	public boolean getCapStorageEnabled() throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//プロパティゲットメソッド開始時のログ
			m_objHelper.callGetProperty(lIndex, "getCapStorageEnabled");
			
			//プロパティの値取得
			boolean bRet = m_objInnerService.getCapStorageEnabled();

			//プロパティの値をtoString
			String objReturn = String.valueOf(bRet);
			
			//プロパティゲットメソッド終了時のログ
			m_objHelper.returnFunction(lIndex, "getCapStorageEnabled", true, objReturn);

			//プロパティの値を返す
			return bRet;

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * Boolean capability for suspending print output, read from the inner service per call.
	 */
	public boolean getCapSuspendPrintContent() throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//プロパティゲットメソッド開始時のログ
			m_objHelper.callGetProperty(lIndex, "getCapSuspendPrintContent");
			
			//プロパティの値取得
			boolean bRet = m_objInnerService.getCapSuspendPrintContent();

			//プロパティの値をtoString
			String objReturn = String.valueOf(bRet);
			
			//プロパティゲットメソッド終了時のログ
			m_objHelper.returnFunction(lIndex, "getCapSuspendPrintContent", true, objReturn);

			//プロパティの値を返す
			return bRet;

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * Boolean capability for suspending queries, logged then returned.
	 */
	public boolean getCapSuspendQueryContent() throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//プロパティゲットメソッド開始時のログ
			m_objHelper.callGetProperty(lIndex, "getCapSuspendQueryContent");
			
			//プロパティの値取得
			boolean bRet = m_objInnerService.getCapSuspendQueryContent();

			//プロパティの値をtoString
			String objReturn = String.valueOf(bRet);
			
			//プロパティゲットメソッド終了時のログ
			m_objHelper.returnFunction(lIndex, "getCapSuspendQueryContent", true, objReturn);

			//プロパティの値を返す
			return bRet;

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * Boolean capability getter. Any unexpected exception is rethrown as JPOS_E_FAILURE with the
	 * cause kept.
	 */
	public boolean getCapUpdateFirmware() throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//プロパティゲットメソッド開始時のログ
			m_objHelper.callGetProperty(lIndex, "getCapUpdateFirmware");
			
			//プロパティの値取得
			boolean bRet = m_objInnerService.getCapUpdateFirmware();

			//プロパティの値をtoString
			String objReturn = String.valueOf(bRet);
			
			//プロパティゲットメソッド終了時のログ
			m_objHelper.returnFunction(lIndex, "getCapUpdateFirmware", true, objReturn);

			//プロパティの値を返す
			return bRet;

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * Boolean capability getter following the shared pattern.
	 */
	public boolean getCapUpdateStatistics() throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//プロパティゲットメソッド開始時のログ
			m_objHelper.callGetProperty(lIndex, "getCapUpdateStatistics");
			
			//プロパティの値取得
			boolean bRet = m_objInnerService.getCapUpdateStatistics();

			//プロパティの値をtoString
			String objReturn = String.valueOf(bRet);
			
			//プロパティゲットメソッド終了時のログ
			m_objHelper.returnFunction(lIndex, "getCapUpdateStatistics", true, objReturn);

			//プロパティの値を返す
			return bRet;

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * Boolean capability getter. The text form goes to returnFunction with the value flag set.
	 */
	public boolean getCapWaterMark() throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//プロパティゲットメソッド開始時のログ
			m_objHelper.callGetProperty(lIndex, "getCapWaterMark");
			
			//プロパティの値取得
			boolean bRet = m_objInnerService.getCapWaterMark();

			//プロパティの値をtoString
			String objReturn = String.valueOf(bRet);
			
			//プロパティゲットメソッド終了時のログ
			m_objHelper.returnFunction(lIndex, "getCapWaterMark", true, objReturn);

			//プロパティの値を返す
			return bRet;

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * Integer property read from the inner service on every call, so the logged count is the value
	 * at the moment of the call.
	 */
	public int getDataCount() throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//プロパティゲットメソッド開始時のログ
			m_objHelper.callGetProperty(lIndex, "getDataCount");
			
			//プロパティの値取得
			int iRet = m_objInnerService.getDataCount();

			//プロパティの値をtoString
			String objReturn = String.valueOf(iRet);
			
			//プロパティゲットメソッド終了時のログ
			m_objHelper.returnFunction(lIndex, "getDataCount", true, objReturn);

			//プロパティの値を返す
			return iRet;

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * Boolean property getter. The matching setter is setDataEventEnabled, which is traced through
	 * callSetProperty.
	 */
	public boolean getDataEventEnabled() throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//プロパティゲットメソッド開始時のログ
			m_objHelper.callGetProperty(lIndex, "getDataEventEnabled");
			
			//プロパティの値取得
			boolean bRet = m_objInnerService.getDataEventEnabled();

			//プロパティの値をtoString
			String objReturn = String.valueOf(bRet);
			
			//プロパティゲットメソッド終了時のログ
			m_objHelper.returnFunction(lIndex, "getDataEventEnabled", true, objReturn);

			//プロパティの値を返す
			return bRet;

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * Boolean property getter, traced with its own call number.
	 */
	public boolean getFlagWhenIdle() throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//プロパティゲットメソッド開始時のログ
			m_objHelper.callGetProperty(lIndex, "getFlagWhenIdle");
			
			//プロパティの値取得
			boolean bRet = m_objInnerService.getFlagWhenIdle();

			//プロパティの値をtoString
			String objReturn = String.valueOf(bRet);
			
			//プロパティゲットメソッド終了時のログ
			m_objHelper.returnFunction(lIndex, "getFlagWhenIdle", true, objReturn);

			//プロパティの値を返す
			return bRet;

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * Long property. String.valueOf keeps the full 64-bit value in the log text, and the long is
	 * returned unchanged.
	 */
	public long getMediumFreeSpace() throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//プロパティゲットメソッド開始時のログ
			m_objHelper.callGetProperty(lIndex, "getMediumFreeSpace");
			
			//プロパティの値取得
			long lRet = m_objInnerService.getMediumFreeSpace();

			//プロパティの値をtoString
			String objReturn = String.valueOf(lRet);
			
			//プロパティゲットメソッド終了時のログ
			m_objHelper.returnFunction(lIndex, "getMediumFreeSpace", true, objReturn);

			//プロパティの値を返す
			return lRet;

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * String getter. The value is logged as returned, with no conversion, so a null from the inner
	 * service reaches both the helper and the caller as null.
	 */
	public String getMediumID() throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//プロパティゲットメソッド開始時のログ
			m_objHelper.callGetProperty(lIndex, "getMediumID");
			
			//プロパティの値取得
			String objReturn = m_objInnerService.getMediumID();

			//プロパティゲットメソッド終了時のログ
			m_objHelper.returnFunction(lIndex, "getMediumID", true, objReturn);

			//プロパティの値を返す
			return objReturn;

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * Boolean property getter using the shared getter pattern.
	 */
	public boolean getMediumIsAvailable() throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//プロパティゲットメソッド開始時のログ
			m_objHelper.callGetProperty(lIndex, "getMediumIsAvailable");
			
			//プロパティの値取得
			boolean bRet = m_objInnerService.getMediumIsAvailable();

			//プロパティの値をtoString
			String objReturn = String.valueOf(bRet);
			
			//プロパティゲットメソッド終了時のログ
			m_objHelper.returnFunction(lIndex, "getMediumIsAvailable", true, objReturn);

			//プロパティの値を返す
			return bRet;

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * Long property, logged as decimal text and returned unchanged, like getMediumFreeSpace.
	 */
	public long getMediumSize() throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//プロパティゲットメソッド開始時のログ
			m_objHelper.callGetProperty(lIndex, "getMediumSize");
			
			//プロパティの値取得
			long lRet = m_objInnerService.getMediumSize();

			//プロパティの値をtoString
			String objReturn = String.valueOf(lRet);
			
			//プロパティゲットメソッド終了時のログ
			m_objHelper.returnFunction(lIndex, "getMediumSize", true, objReturn);

			//プロパティの値を返す
			return lRet;

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * Integer property, logged as decimal text. It is read fresh on each call.
	 */
	public int getOutputID() throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//プロパティゲットメソッド開始時のログ
			m_objHelper.callGetProperty(lIndex, "getOutputID");
			
			//プロパティの値取得
			int iRet = m_objInnerService.getOutputID();

			//プロパティの値をtoString
			String objReturn = String.valueOf(iRet);
			
			//プロパティゲットメソッド終了時のログ
			m_objHelper.returnFunction(lIndex, "getOutputID", true, objReturn);

			//プロパティの値を返す
			return iRet;

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * Integer property getter. The matching setter, setPowerNotify, logs its argument the same
	 * way.
	 */
	public int getPowerNotify() throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//プロパティゲットメソッド開始時のログ
			m_objHelper.callGetProperty(lIndex, "getPowerNotify");
			
			//プロパティの値取得
			int iRet = m_objInnerService.getPowerNotify();

			//プロパティの値をtoString
			String objReturn = String.valueOf(iRet);
			
			//プロパティゲットメソッド終了時のログ
			m_objHelper.returnFunction(lIndex, "getPowerNotify", true, objReturn);

			//プロパティの値を返す
			return iRet;

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * Integer property getter, traced under one call number.
	 */
	public int getPowerState() throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//プロパティゲットメソッド開始時のログ
			m_objHelper.callGetProperty(lIndex, "getPowerState");
			
			//プロパティの値取得
			int iRet = m_objInnerService.getPowerState();

			//プロパティの値をtoString
			String objReturn = String.valueOf(iRet);
			
			//プロパティゲットメソッド終了時のログ
			m_objHelper.returnFunction(lIndex, "getPowerState", true, objReturn);

			//プロパティの値を返す
			return iRet;

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * Integer property getter. Its setter counterpart is setStation.
	 */
	public int getStation() throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//プロパティゲットメソッド開始時のログ
			m_objHelper.callGetProperty(lIndex, "getStation");
			
			//プロパティの値取得
			int iRet = m_objInnerService.getStation();

			//プロパティの値をtoString
			String objReturn = String.valueOf(iRet);
			
			//プロパティゲットメソッド終了時のログ
			m_objHelper.returnFunction(lIndex, "getStation", true, objReturn);

			//プロパティの値を返す
			return iRet;

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * Boolean property getter. setStorageEnabled is its traced setter.
	 */
	public boolean getStorageEnabled() throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//プロパティゲットメソッド開始時のログ
			m_objHelper.callGetProperty(lIndex, "getStorageEnabled");
			
			//プロパティの値取得
			boolean bRet = m_objInnerService.getStorageEnabled();

			//プロパティの値をtoString
			String objReturn = String.valueOf(bRet);
			
			//プロパティゲットメソッド終了時のログ
			m_objHelper.returnFunction(lIndex, "getStorageEnabled", true, objReturn);

			//プロパティの値を返す
			return bRet;

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * Boolean property getter using the same sequence as the others.
	 */
	public boolean getSuspended() throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//プロパティゲットメソッド開始時のログ
			m_objHelper.callGetProperty(lIndex, "getSuspended");
			
			//プロパティの値取得
			boolean bRet = m_objInnerService.getSuspended();

			//プロパティの値をtoString
			String objReturn = String.valueOf(bRet);
			
			//プロパティゲットメソッド終了時のログ
			m_objHelper.returnFunction(lIndex, "getSuspended", true, objReturn);

			//プロパティの値を返す
			return bRet;

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * Boolean property getter. setWaterMark is the matching setter.
	 */
	public boolean getWaterMark() throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//プロパティゲットメソッド開始時のログ
			m_objHelper.callGetProperty(lIndex, "getWaterMark");
			
			//プロパティの値取得
			boolean bRet = m_objInnerService.getWaterMark();

			//プロパティの値をtoString
			String objReturn = String.valueOf(bRet);
			
			//プロパティゲットメソッド終了時のログ
			m_objHelper.returnFunction(lIndex, "getWaterMark", true, objReturn);

			//プロパティの値を返す
			return bRet;

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * The medium ID string goes to both log entries as passed, including null.
	 */
	public void initializeMedium(String mediumID) throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//メソッドコールログ(引数有り)を出力
			m_objHelper.callMethod(lIndex, "initializeMedium", new Object[] {mediumID});
			
			//サービスクラスのメソッド実行
			m_objInnerService.initializeMedium(mediumID);

			//正常終端メッセージ(引数有り)を出力
			m_objHelper.callEndMethod(lIndex, "initializeMedium", new Object[] {mediumID});

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * Both marker strings are logged in argument order, then passed to the inner service
	 * unchanged.
	 */
	public void printContent(String fromMarker, String toMarker) throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//メソッドコールログ(引数有り)を出力
			m_objHelper.callMethod(lIndex, "printContent", new Object[] {fromMarker, toMarker});

			//サービスクラスのメソッド実行
			m_objInnerService.printContent(fromMarker, toMarker);

			//正常終端メッセージ(引数有り)を出力
			m_objHelper.callEndMethod(lIndex, "printContent", new Object[] {fromMarker, toMarker});

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * The file name is logged at start and end. This wrapper does not check whether it is valid.
	 */
	public void printContentFile(String fileName) throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//メソッドコールログ(引数有り)を出力
			m_objHelper.callMethod(lIndex, "printContentFile", new Object[] {fileName});
			
			//サービスクラスのメソッド実行
			m_objInnerService.printContentFile(fileName);

			//正常終端メッセージ(引数有り)を出力
			m_objHelper.callEndMethod(lIndex, "printContentFile", new Object[] {fileName});

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * The three strings are logged in the order file name, from marker, to marker, which is the
	 * order of the inner call.
	 */
	public void queryContent(String fileName, String fromMarker, String toMarker) throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//メソッドコールログ(引数有り)を出力
			m_objHelper.callMethod(lIndex, "queryContent", new Object[] {fileName, fromMarker, toMarker});
			
			//サービスクラスのメソッド実行
			m_objInnerService.queryContent(fileName, fromMarker, toMarker);

			//正常終端メッセージ(引数有り)を出力
			m_objHelper.callEndMethod(lIndex, "queryContent", new Object[] {fileName, fromMarker, toMarker});

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * The statistics buffer string is logged before and after the inner call.
	 */
	public void resetStatistics(String statisticsBuffer) throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//メソッドコールログ(引数有り)を出力
			m_objHelper.callMethod(lIndex, "resetStatistics", new Object[] {statisticsBuffer});
				
			//サービスクラスのメソッド実行
			m_objInnerService.resetStatistics(statisticsBuffer);

			//正常終端メッセージ(引数有り)を出力
			m_objHelper.callEndMethod(lIndex, "resetStatistics", new Object[] {statisticsBuffer});

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * No-argument call, traced with null argument lists.
	 */
	public void resumePrintContent() throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//メソッドコールログ(引数なし)を出力
			m_objHelper.callMethod(lIndex, "resumePrintContent", null);
				
			//サービスクラスのメソッド実行
			m_objInnerService.resumePrintContent();

			//正常終端メッセージ(引数なし)を出力
			m_objHelper.callEndMethod(lIndex, "resumePrintContent", null);

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * No-argument call traced like resumePrintContent.
	 */
	public void resumeQueryContent() throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//メソッドコールログ(引数なし)を出力
			m_objHelper.callMethod(lIndex, "resumeQueryContent", null);
				
			//サービスクラスのメソッド実行
			m_objInnerService.resumeQueryContent();

			//正常終端メッセージ(引数なし)を出力
			m_objHelper.callEndMethod(lIndex, "resumeQueryContent", null);

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * markerType is converted to decimal text for the log. The marker array is the output slot and
	 * is logged after the inner call may have filled it.
	 */
	public void retrieveCurrentMarker(int markerType, java.lang.String[] marker) throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//メソッドコールログ(引数有り)を出力
			m_objHelper.callMethod(lIndex, "retrieveCurrentMarker", new Object[] {String.valueOf(markerType), marker});
				
			//サービスクラスのメソッド実行
			m_objInnerService.retrieveCurrentMarker(markerType, marker);

			//正常終端メッセージ(引数有り)を出力
			m_objHelper.callEndMethod(lIndex, "retrieveCurrentMarker", new Object[] {String.valueOf(markerType), marker});

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * The three int arguments are converted to text, for example sessionNumber 3 becomes "3". The
	 * marker array is passed by reference to both log calls, so the end entry reflects what the
	 * inner service wrote.
	 */
	public void retrieveMarker(int markerType, int sessionNumber, int documentNumber, java.lang.String[] marker) throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//メソッドコールログ(引数有り)を出力
			m_objHelper.callMethod(lIndex, "retrieveMarker", new Object[] {String.valueOf(markerType), String.valueOf(sessionNumber), String.valueOf(documentNumber), marker});
				
			//サービスクラスのメソッド実行
			m_objInnerService.retrieveMarker(markerType, sessionNumber, documentNumber, marker);

			//正常終端メッセージ(引数有り)を出力
			m_objHelper.callEndMethod(lIndex, "retrieveMarker", new Object[] {String.valueOf(markerType), String.valueOf(sessionNumber), String.valueOf(documentNumber), marker});

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * markerType becomes text; dateTime and markerNumber are logged as given. The marker output
	 * array is logged again after the inner call.
	 */
	public void retrieveMarkerByDateTime(int markerType, java.lang.String dateTime, java.lang.String markerNumber, java.lang.String[] marker) throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//メソッドコールログ(引数有り)を出力
			m_objHelper.callMethod(lIndex, "retrieveMarkerByDateTime", new Object[] {String.valueOf(markerType), dateTime, markerNumber, marker});
				
			//サービスクラスのメソッド実行
			m_objInnerService.retrieveMarkerByDateTime(markerType, dateTime, markerNumber, marker);

			//正常終端メッセージ(引数有り)を出力
			m_objHelper.callEndMethod(lIndex, "retrieveMarkerByDateTime", new Object[] {String.valueOf(markerType), dateTime, markerNumber, marker});

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * dateTime is the output array. It is logged at start and again after the inner call, when it
	 * may hold the result.
	 */
	public void retrieveMarkersDateTime(java.lang.String marker, java.lang.String[] dateTime) throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//メソッドコールログ(引数有り)を出力
			m_objHelper.callMethod(lIndex, "retrieveMarkersDateTime", new Object[] {marker, dateTime});
				
			//サービスクラスのメソッド実行
			m_objInnerService.retrieveMarkersDateTime(marker, dateTime);

			//正常終端メッセージ(引数有り)を出力
			m_objHelper.callEndMethod(lIndex, "retrieveMarkersDateTime", new Object[] {marker, dateTime});

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * The statistics buffer is an array the inner service fills. Passing the same array to
	 * callEndMethod lets the end entry show the result.
	 */
	public void retrieveStatistics(java.lang.String[] statisticsBuffer) throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//メソッドコールログ(引数有り)を出力
			m_objHelper.callMethod(lIndex, "retrieveStatistics", new Object[] {statisticsBuffer});
				
			//サービスクラスのメソッド実行
			m_objInnerService.retrieveStatistics(statisticsBuffer);

			//正常終端メッセージ(引数有り)を出力
			m_objHelper.callEndMethod(lIndex, "retrieveStatistics", new Object[] {statisticsBuffer});

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * Setter pattern. The new value is logged as text through callSetProperty, the inner service
	 * is updated, and returnFunction is called with false and null because there is no value to
	 * report.
	 */
	public void setAsyncMode(boolean asyncMode) throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//プロパティセットメソッド開始時のログ
			m_objHelper.callSetProperty(lIndex, "setAsyncMode", new Object[] {String.valueOf(asyncMode)});
				
			//サービスクラスのプロパティセット実行
			m_objInnerService.setAsyncMode(asyncMode);

			//プロパティセットメソッド終了時のログ
			m_objHelper.returnFunction(lIndex, "setAsyncMode", false, null);

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * Setter pattern. If the inner service rejects the value, only the start and exception entries
	 * appear.
	 */
	public void setAutoDisable(boolean autoDisable) throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//プロパティセットメソッド開始時のログ
			m_objHelper.callSetProperty(lIndex, "setAutoDisable", new Object[] {String.valueOf(autoDisable)});
				
			//サービスクラスのプロパティセット実行
			m_objInnerService.setAutoDisable(autoDisable);
			
			//プロパティセットメソッド終了時のログ
			m_objHelper.returnFunction(lIndex, "setAutoDisable", false, null);

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * Boolean setter. The wrapper does not keep the value itself, so the getter always asks the
	 * inner service.
	 */
	public void setDataEventEnabled(boolean dataEventEnabled) throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//プロパティセットメソッド開始時のログ
			m_objHelper.callSetProperty(lIndex, "setDataEventEnabled", new Object[] {String.valueOf(dataEventEnabled)});
				
			//サービスクラスのプロパティセット実行
			m_objInnerService.setDataEventEnabled(dataEventEnabled);

			//プロパティセットメソッド終了時のログ
			m_objHelper.returnFunction(lIndex, "setDataEventEnabled", false, null);

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * Boolean setter traced with its value as "true" or "false".
	 */
	public void setFlagWhenIdle(boolean flagWhenIdle) throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//プロパティセットメソッド開始時のログ
			m_objHelper.callSetProperty(lIndex, "setFlagWhenIdle", new Object[] {String.valueOf(flagWhenIdle)});
				
			//サービスクラスのプロパティセット実行
			m_objInnerService.setFlagWhenIdle(flagWhenIdle);

			//プロパティセットメソッド終了時のログ
			m_objHelper.returnFunction(lIndex, "setFlagWhenIdle", false, null);

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * Integer setter. The argument is logged as decimal text before the inner service sees it.
	 */
	public void setPowerNotify(int powerNotify) throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//プロパティセットメソッド開始時のログ
			m_objHelper.callSetProperty(lIndex, "setPowerNotify", new Object[] {String.valueOf(powerNotify)});
				
			//サービスクラスのプロパティセット実行
			m_objInnerService.setPowerNotify(powerNotify);

			//プロパティセットメソッド終了時のログ
			m_objHelper.returnFunction(lIndex, "setPowerNotify", false, null);

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * Integer setter traced like setPowerNotify.
	 */
	public void setStation(int station) throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//プロパティセットメソッド開始時のログ
			m_objHelper.callSetProperty(lIndex, "setStation", new Object[] {String.valueOf(station)});
				
			//サービスクラスのプロパティセット実行
			m_objInnerService.setStation(station);

			//プロパティセットメソッド終了時のログ
			m_objHelper.returnFunction(lIndex, "setStation", false, null);

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * Boolean setter. The value is logged as text, then the inner service is updated.
	 */
	public void setStorageEnabled(boolean enabled) throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//プロパティセットメソッド開始時のログ
			m_objHelper.callSetProperty(lIndex, "setStorageEnabled", new Object[] {String.valueOf(enabled)});
				
			//サービスクラスのプロパティセット実行
			m_objInnerService.setStorageEnabled(enabled);

			//プロパティセットメソッド終了時のログ
			m_objHelper.returnFunction(lIndex, "setStorageEnabled", false, null);

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * Boolean setter following the shared setter pattern.
	 */
	public void setWaterMark(boolean waterMark) throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//プロパティセットメソッド開始時のログ
			m_objHelper.callSetProperty(lIndex, "setWaterMark", new Object[] {String.valueOf(waterMark)});
				
			//サービスクラスのプロパティセット実行
			m_objInnerService.setWaterMark(waterMark);

			//プロパティセットメソッド終了時のログ
			m_objHelper.returnFunction(lIndex, "setWaterMark", false, null);

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * No-argument call, traced with null argument lists.
	 */
	public void suspendPrintContent() throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//メソッドコールログ(引数なし)を出力
			m_objHelper.callMethod(lIndex, "suspendPrintContent", null);
				
			//サービスクラスのメソッド実行
			m_objInnerService.suspendPrintContent();

			//正常終端メッセージ(引数なし)を出力
			m_objHelper.callEndMethod(lIndex, "suspendPrintContent", null);

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * No-argument call traced like suspendPrintContent.
	 */
	public void suspendQueryContent() throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//メソッドコールログ(引数なし)を出力
			m_objHelper.callMethod(lIndex, "suspendQueryContent", null);
				
			//サービスクラスのメソッド実行
			m_objInnerService.suspendQueryContent();

			//正常終端メッセージ(引数なし)を出力
			m_objHelper.callEndMethod(lIndex, "suspendQueryContent", null);

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * The file name is logged at start and end exactly as passed.
	 */
	public void updateFirmware(String firmwareFileName) throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//メソッドコールログ(引数有り)を出力
			m_objHelper.callMethod(lIndex, "updateFirmware", new Object[] {firmwareFileName});
				
			//サービスクラスのメソッド実行
			m_objInnerService.updateFirmware(firmwareFileName);

			//正常終端メッセージ(引数有り)を出力
			m_objHelper.callEndMethod(lIndex, "updateFirmware", new Object[] {firmwareFileName});

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * The statistics buffer string is logged on both sides of the inner call.
	 */
	public void updateStatistics(String statisticsBuffer) throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//メソッドコールログ(引数有り)を出力
			m_objHelper.callMethod(lIndex, "updateStatistics", new Object[] {statisticsBuffer});
				
			//サービスクラスのメソッド実行
			m_objInnerService.updateStatistics(statisticsBuffer);

			//正常終端メッセージ(引数有り)を出力
			m_objHelper.callEndMethod(lIndex, "updateStatistics", new Object[] {statisticsBuffer});

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * The level is converted to decimal text for both entries. The health text it may produce is
	 * read separately through getCheckHealthText.
	 */
	public void checkHealth(int level) throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//メソッドコールログ(引数有り)を出力
			m_objHelper.callMethod(lIndex, "checkHealth", new Object[] {String.valueOf(level)});
				
			//サービスクラスのメソッド実行
			m_objInnerService.checkHealth(level);

			//正常終端メッセージ(引数有り)を出力
			m_objHelper.callEndMethod(lIndex, "checkHealth", new Object[] {String.valueOf(level)});

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * The timeout is logged as decimal text. The wrapper adds no waiting of its own, so any
	 * blocking happens in the inner claim.
	 */
	public void claim(int timeout) throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//メソッドコールログ(引数有り)を出力
			m_objHelper.callMethod(lIndex, "claim", new Object[] {String.valueOf(timeout)});
			
			//サービスクラスのメソッド実行
			m_objInnerService.claim(timeout);

			//正常終端メッセージ(引数有り)を出力
			m_objHelper.callEndMethod(lIndex, "claim", new Object[] {String.valueOf(timeout)});

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * endTrace sits inside the try, after the end entry, so it runs only when the inner close
	 * succeeds. If close throws, the exception is logged and endTrace is not called here.
	 */
	public void close() throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//メソッドコールログ(引数なし)を出力
			m_objHelper.callMethod(lIndex, "close", null);
				
			//サービスクラスのメソッド実行
			m_objInnerService.close();

			//正常終端メッセージ(引数なし)を出力
			m_objHelper.callEndMethod(lIndex, "close", null);

			//ログ出力の終了
			m_objHelper.endTrace();
			
		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * The command is converted to text, while the data array and object are passed as references
	 * to both log calls. The end entry sees any changes the inner service made to them.
	 */
	public void directIO(int command, int[] data, Object object) throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//メソッドコールログ(引数有り)を出力
			//obj型配列に変換する
			m_objHelper.callMethod(lIndex, "directIO", new Object[] {String.valueOf(command), data, object});
			
			//サービスクラスのメソッド実行
			m_objInnerService.directIO(command, data, object);

			//正常終端メッセージ(引数有り)を出力
			m_objHelper.callEndMethod(lIndex, "directIO", new Object[] {String.valueOf(command), data, object});

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * String getter with no conversion. A null health text is logged and returned as null.
	 */
	public java.lang.String getCheckHealthText() throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//プロパティゲットメソッド開始時のログ
			m_objHelper.callGetProperty(lIndex, "getCheckHealthText");
				
			//プロパティの値取得
			String objReturn = m_objInnerService.getCheckHealthText();

			//プロパティゲットメソッド終了時のログ
			m_objHelper.returnFunction(lIndex, "getCheckHealthText", true, objReturn);

			//プロパティの値を返す
			return objReturn;

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * Boolean property getter using the shared getter pattern.
	 */
	public boolean getClaimed() throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//プロパティゲットメソッド開始時のログ
			m_objHelper.callGetProperty(lIndex, "getClaimed");
				
			//プロパティの値取得
			boolean bRet = m_objInnerService.getClaimed();

			//プロパティの値をtoString
			String objReturn = String.valueOf(bRet);
			
			//プロパティゲットメソッド終了時のログ
			m_objHelper.returnFunction(lIndex, "getClaimed", true, objReturn);

			//プロパティの値を返す
			return bRet;

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * Boolean property getter. setDeviceEnabled is its traced setter.
	 */
	public boolean getDeviceEnabled() throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//プロパティゲットメソッド開始時のログ
			m_objHelper.callGetProperty(lIndex, "getDeviceEnabled");
				
			//プロパティの値取得
			boolean bRet = m_objInnerService.getDeviceEnabled();

			//プロパティの値をtoString
			String objReturn = String.valueOf(bRet);
			
			//プロパティゲットメソッド終了時のログ
			m_objHelper.returnFunction(lIndex, "getDeviceEnabled", true, objReturn);

			//プロパティの値を返す
			return bRet;

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * String getter, logged and returned exactly as the inner service gives it.
	 */
	public java.lang.String getDeviceServiceDescription() throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//プロパティゲットメソッド開始時のログ
			m_objHelper.callGetProperty(lIndex, "getDeviceServiceDescription");
				
			//プロパティの値取得
			String objReturn = m_objInnerService.getDeviceServiceDescription();

			//プロパティゲットメソッド終了時のログ
			m_objHelper.returnFunction(lIndex, "getDeviceServiceDescription", true, objReturn);

			//プロパティの値を返す
			return objReturn;

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * Integer getter. Its decimal text goes to the log and the int is returned unchanged.
	 */
	public int getDeviceServiceVersion() throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//プロパティゲットメソッド開始時のログ
			m_objHelper.callGetProperty(lIndex, "getDeviceServiceVersion");
				
			//プロパティの値取得
			int iRet = m_objInnerService.getDeviceServiceVersion();

			//プロパティの値をtoString
			String objReturn = String.valueOf(iRet);
			
			//プロパティゲットメソッド終了時のログ
			m_objHelper.returnFunction(lIndex, "getDeviceServiceVersion", true, objReturn);

			//プロパティの値を返す
			return iRet;

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * Boolean property getter. setFreezeEvents is the matching setter.
	 */
	public boolean getFreezeEvents() throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//プロパティゲットメソッド開始時のログ
			m_objHelper.callGetProperty(lIndex, "getFreezeEvents");
				
			//プロパティの値取得
			boolean bRet = m_objInnerService.getFreezeEvents();

			//プロパティの値をtoString
			String objReturn = String.valueOf(bRet);
			
			//プロパティゲットメソッド終了時のログ
			m_objHelper.returnFunction(lIndex, "getFreezeEvents", true, objReturn);

			//プロパティの値を返す
			return bRet;

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * String getter passed through without conversion.
	 */
	public java.lang.String getPhysicalDeviceDescription() throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//プロパティゲットメソッド開始時のログ
			m_objHelper.callGetProperty(lIndex, "getPhysicalDeviceDescription");
				
			//プロパティの値取得
			String objReturn = m_objInnerService.getPhysicalDeviceDescription();

			//プロパティゲットメソッド終了時のログ
			m_objHelper.returnFunction(lIndex, "getPhysicalDeviceDescription", true, objReturn);

			//プロパティの値を返す
			return objReturn;

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * String getter passed through without conversion, null included.
	 */
	public java.lang.String getPhysicalDeviceName() throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//プロパティゲットメソッド開始時のログ
			m_objHelper.callGetProperty(lIndex, "getPhysicalDeviceName");
				
			//プロパティの値取得
			String objReturn = m_objInnerService.getPhysicalDeviceName();

			//プロパティゲットメソッド終了時のログ
			m_objHelper.returnFunction(lIndex, "getPhysicalDeviceName", true, objReturn);

			//プロパティの値を返す
			return objReturn;

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * Integer state getter, read live from the inner service on each call.
	 */
	public int getState() throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//プロパティゲットメソッド開始時のログ
			m_objHelper.callGetProperty(lIndex, "getState");
				
			//プロパティの値取得
			int iRet = m_objInnerService.getState();

			//プロパティの値をtoString
			String objReturn = String.valueOf(iRet);
			
			//プロパティゲットメソッド終了時のログ
			m_objHelper.returnFunction(lIndex, "getState", true, objReturn);

			//プロパティの値を返す
			return iRet;

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * Unlike the other methods, tracing is configured here, before anything is logged. The
	 * caller's callbacks are stored, three trace settings are read from the logical device's
	 * entry, tracing is started, and only then is the Open call numbered and logged.
	 */
	public void open(String logicalName, EventCallbacks cb) throws JposException {
		//Privデータセット
		String					strFileName = "";
		// These start as empty strings, not null. If reading the entry fails, they still pass the
		// null check below; parseInt("") then throws, so tracing is disabled with size 0.
		String					strMaxSize = "";
		String					strTraceEnable = "";

		//保持し直す
		m_event = cb;
		
		//Traceプロパティ取得
		UPOSEntry entry = new UPOSEntry();
		
		// Any failure while building or reading the entry is ignored. Values read before the
		// failure keep their values, and the rest stay empty.
		try {
			//プロパティの作成
			entry.createEntry(logicalName);
			//プロパティの取得
			strFileName = entry.getStringValue("epson.trace.file");
			// The size is kept as text here and only converted to a number below.
			strMaxSize = entry.getStringValue("epson.trace.max.size");
			strTraceEnable = entry.getStringValue("epson.tracing");
			
		} catch(Exception ex) {
			//例外が起きても握りつぶす
		}
		
		// Defaults that apply unless all three entries are present and parse: tracing off and a
		// size of 0.
		int		iMaxSize = 0;
		boolean bTraceEnable = false;
		
		//エントリーが取れたら処理を行う
		if (strFileName != null && strMaxSize != null && strTraceEnable != null) {
			// Example: a size entry of "512" gives 512 * 1024 = 524288. The enable entry must
			// match "true" exactly, because matches compares the whole string, so "TRUE" or "true
			// " leave tracing off. If parseInt throws, iMaxSize stays 0 because the assignment
			// never completes.
			try {
				//TraceMaxSizeを取得する
				iMaxSize = Integer.parseInt(strMaxSize) * 1024;
				
				//TraceEnableを取得する
				if (strTraceEnable.matches("true")) {
					bTraceEnable = true;
				}
			} catch(Exception ex) {
				//数値に変換できない場合はenableをfalseとする
				//ログ出力が有効にならないのでログは出力しない
				bTraceEnable = false;
			}
		}

		//HelperにdeviceCategoryとdeviceNameをセットする
		m_objHelper.initializeDeviceInformation(m_strDeviceCategory, m_strDeviceName, logicalName);

		//Helperのログ開始メソッドを呼び出す
		m_objHelper.startTrace(bTraceEnable, strFileName, iMaxSize);

		//コール番号を取得
		long lIndex = getCallIndex();
		
		// The call number is taken only after startTrace, so the trace mode the helper reports at
		// that point decides whether Open is numbered. The inner service receives this wrapper
		// rather than cb, which routes its events through the fire methods above.
		try {
			//メソッドコールログ(引数有り)を出力
			m_objHelper.callMethod(lIndex, "Open", new Object[] {logicalName});
			
			//サービスクラスのメソッド実行
			m_objInnerService.open(logicalName, this);

			//正常終端メッセージ(引数なし)を出力
			m_objHelper.callEndMethod(lIndex, "Open", null);

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);

			//ログ出力の終了
			m_objHelper.endTrace();

			// On both failure paths endTrace is called before the exception leaves, so every
			// failed open is paired with an endTrace call for the trace started above.
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	

			//ログ出力の終了
			m_objHelper.endTrace();

			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * No-argument call, traced with null argument lists.
	 */
	public void release() throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//メソッドコールログ(引数なし)を出力
			m_objHelper.callMethod(lIndex, "release", null);
				
			//サービスクラスのメソッド実行
			m_objInnerService.release();

			//正常終端メッセージ(引数なし)を出力
			m_objHelper.callEndMethod(lIndex, "release", null);

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * Boolean setter. The value is logged as text through callSetProperty before the inner service
	 * is updated.
	 */
	public void setDeviceEnabled(boolean deviceEnabled) throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//プロパティセットメソッド開始時のログ
			m_objHelper.callSetProperty(lIndex, "setDeviceEnabled", new Object[] {String.valueOf(deviceEnabled)});
				
			//サービスクラスのプロパティセット実行
			m_objInnerService.setDeviceEnabled(deviceEnabled);

			//プロパティセットメソッド終了時のログ
			m_objHelper.returnFunction(lIndex, "setDeviceEnabled", false, null);

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * Boolean setter traced like setDeviceEnabled.
	 */
	public void setFreezeEvents(boolean freezeEvents) throws JposException {
		//コール番号を取得
		long lIndex = getCallIndex();

		try {
			//プロパティセットメソッド開始時のログ
			m_objHelper.callSetProperty(lIndex, "setFreezeEvents", new Object[] {String.valueOf(freezeEvents)});
				
			//サービスクラスのプロパティセット実行
			m_objInnerService.setFreezeEvents(freezeEvents);

			//プロパティセットメソッド終了時のログ
			m_objHelper.returnFunction(lIndex, "setFreezeEvents", false, null);

		} catch(JposException ex) {
			//JposExceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		} catch(Exception ex) {
			//Exceptionエラーメッセージを出力
			m_objHelper.throwException(lIndex, ex);	
			//JposExceptionをスロー
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "" , ex);
		}
	}
	/**
	 * Forwarded without logging or a call number, and without wrapping exceptions. A JposException
	 * from the inner service reaches the caller unchanged.
	 */
	public void deleteInstance() throws JposException {
		// Skipped when no inner service is held, for example after finalize has cleared the
		// reference.
		if (m_objInnerService != null) {
			m_objInnerService.deleteInstance();
		}
	}

}
