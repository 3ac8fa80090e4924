/*
 * Builds one-line trace records for service method calls, returns, property access, events and
 * exceptions, and hands each to a TraceService. Device category and names must be set through
 * initializeDeviceInformation before startTrace. startTrace creates the TraceService only when
 * tracing is enabled, and every logging method returns at once while m_objTrace is null, so
 * nothing is written before an enabled start or after endTrace. Each record starts with
 * createGeneralInformation's prefix, then a tag with the caller's index, then the name and values
 * rendered by createObjectString or createEventString, ending in CRLF. createServiceInstance is a
 * separate reflective factory.
 */
package jp.co.calvanor.upos.trace;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.sql.Time;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.EventObject;

import jpos.loader.JposServiceInstance;

/**
 * サービス共通のトレース出力ヘルパークラス。<br>
 */
public class CommonTraceServiceHelper {
	/** Trace出力オブジェクト */
	protected TraceService m_objTrace = null;
	/** デバイスカテゴリ名 ※基本的にデバイスカテゴリ */
	protected String m_strDeviceCategory = null;
	/** デバイス名 ※基本的にComponentName */
	protected String m_strDeviceName = null;
	/** 論理装置名 */
	protected String m_strLogicalName = null;
	/** トレースファイル名 */
	protected String m_strTraceFile = null;
	/** 最大ファイルサイズ */
	protected int m_iMaxFileSize = 0;
	/** トレース出力フラグ */
	protected boolean m_bTraceEnable = false;

	// 以下 public メソッド群

	/**
	 * 指定されたクラス名のサービスインスタンスを生成する。<br>
	 * 生成に失敗した場合はnullを返す。<br>
	 * @param strServiceName	サービスのクラス名
	 * @return 生成したサービスインスタンス
	 */
	public Object createServiceInstance(String strServiceName) {
		JposServiceInstance serviceInstance = null;

		try
		{
			// Loads the class and calls its public no-argument constructor; any failure, including
			// a class that is not a JposServiceInstance, is caught and yields null.
			Class serviceClass = Class.forName(strServiceName);
			Class[] params1 = new Class[0];
			Object[] params2 = new Object[0];
			Constructor ctor = serviceClass.getConstructor(params1);
			serviceInstance = (JposServiceInstance)ctor.newInstance(params2);
		}
		catch(Exception ex)
		{}

		return serviceInstance;
	}

	/**
	 * デバイス名、論理装置名の取得後に設定する。<br>
	 * <p>※startTrace以前に呼び出される必要がある。<br></p>
	 * <p>【処理内容】<br></p>
	 * <ul>
	 * 	<li>デバイスカテゴリ、デバイス名、論理装置名を設定する。</li>
	 * </ul>
	 * @param strDeviceCategory 	デバイスカテゴリ
	 * @param strDeviceName	デバイス名
	 * @param strLogicalName 論理装置名
	 */
	public void initializeDeviceInformation(String strDeviceCategory, String strDeviceName, String strLogicalName) {
		 // These values only feed the record prefix; if never set, the prefix reads "null(null):".
		 m_strDeviceCategory = strDeviceCategory;
		 m_strDeviceName = strDeviceName;
		 m_strLogicalName = strLogicalName;
	}


	/**
	 * Trace実行オブジェクトを生成する。<br>
	 * Traceモードフラグがfalseの場合は、生成されない。<br>
	 * @param bTraceEnable			Traceモードフラグ
	 * @param strTraceFile			Traceファイル名
	 * @param iMaxFileSize			Traceの最大ファイルサイズ
	 */
	public void startTrace(boolean bTraceEnable, String strTraceFile, int iMaxFileSize) {
		m_bTraceEnable = bTraceEnable;
		m_strTraceFile = strTraceFile;
		m_iMaxFileSize = iMaxFileSize;

		// When disabled, the settings are still stored but no TraceService is created, so
		// m_objTrace keeps its prior value.
		if (m_bTraceEnable != true)
		{
			return;
		}

		// TraceServiceオブジェクトを作成
		m_objTrace = TraceService.createTraceService(m_strTraceFile, m_iMaxFileSize);
	}

	/**
	 * Trace終了時に、Traceオブジェクトがあれば、終了する。<br>
	 * 終了後、Traceオブジェクトはnullになる。<br>
	 * <p>※endTrace以降は呼び出される必要はない。<br></p>
	 */
	public void endTrace() {
		if (m_objTrace != null)
		{
			// Clearing the reference makes isTraceMode false and later log calls no-ops; a second
			// endTrace does nothing.
			m_objTrace.endTrace();
			m_objTrace = null;
		}
	}

	/**
	 * Trace出力モードか否かを判断する。<br>
	 * @return trueの場合、トレースファイルへの書き込みを行う
	 */
	public boolean isTraceMode() {
		return (m_objTrace != null);
	}

	/**
	 * callMethod(long lIndex, String strMethodName, Object[] aobjParams)のラッパメソッド。<br>
	 */
	public void callMethod(long lIndex, String strMethodName) {
		callMethod(lIndex, strMethodName, new Object[0]);
	}

	/**
	 * メソッドのCallログをTraceファイルに書き込む<br>
	 * ログフォーマットは、以下の情報を含む<br>
	 * 日付,時刻,ミリ秒,論理装置名,デバイスカテゴリ：引数はCallMethodの" - "あとにコンマ区切りで付与される。<br>
	 * @param lIndex		 インデックス
	 * @param strMethodName	 メソッド名
	 * @param aobjParams	 引数の配列
	 */
	public void callMethod(long lIndex, String strMethodName, Object[] aobjParams) {
		int iCount = 0;

		if (m_objTrace == null)
		{
			return;
		}

		StringBuffer objBuilder = new StringBuffer();

		objBuilder.append(createGeneralInformation());
		objBuilder.append("CallMethod[" );
		objBuilder.append(lIndex);
		objBuilder.append("] - ");
		objBuilder.append(strMethodName);
		objBuilder.append("(");

		// A null array prints "name()", the same as an empty one. Example: index 3, "open", {"D1",
		// 5} gives CallMethod[3] - open("D1",class java.lang.Integer(5)).
		if (aobjParams != null)
		{
			for(iCount = 0; iCount < aobjParams.length; iCount++)
			{
				if (iCount != 0)
					objBuilder.append(",");

				objBuilder.append(createObjectString(aobjParams[iCount]));
			}
		}
		objBuilder.append(")\r\n");
		m_objTrace.writeTraceFile(objBuilder.toString());
	}

	/**
	 * メソッドのCallログをTraceファイルに書き込む<br>
	 * ログフォーマットは、以下の情報を含む<br>
	 * 日付,時刻,ミリ秒,論理装置名,デバイスカテゴリ：引数はCallMethodの" - "あとにコンマ区切りで付与される。<br>
	 * @param lIndex		 インデックス
	 * @param strMethodName	 メソッド名
	 * @param aobjParams	 引数の配列
	 * @param bPathThrouthByteArray 引数がbyte型配列の場合、定形出力(呼び出し元で綺麗なhex文字列に変換済みの場合など) true 定型出力 false さらに解析(長さ)して出力
	 */
	public void callMethod(long lIndex, String strMethodName, Object[] aobjParams , boolean bPathThrouthByteArray) {
		int iCount = 0;

		// True skips the length summary and delegates, so byte arrays are printed in full.
		if (bPathThrouthByteArray)
		{
			callMethod(lIndex, strMethodName, aobjParams);
			return;
		}

		if (m_objTrace == null)
		{
			return;
		}

		StringBuffer objBuilder = new StringBuffer();

		objBuilder.append(createGeneralInformation());
		objBuilder.append("CallMethod[" );
		objBuilder.append(lIndex);
		objBuilder.append("] - ");
		objBuilder.append(strMethodName);
		objBuilder.append("(");

		if (aobjParams != null)
		{
			for(iCount = 0; iCount < aobjParams.length; iCount++)
			{
				if (iCount != 0)
					objBuilder.append(",");

				// Byte arrays are summarized as their length plus at most the first 100 bytes,
				// e.g. a 250-byte array prints "Length:250 [" followed by 100 hex entries.
				if (aobjParams[iCount] instanceof byte[])
				{
					int iLength = ((byte[])aobjParams[iCount]).length;
					objBuilder.append("Length:");
					objBuilder.append(iLength);
					objBuilder.append(" ");

					// 出力するデータは先頭100バイトまで
					if (iLength > 100) iLength = 100;

					byte[] abyWrite = Arrays.copyOf((byte[])aobjParams[iCount], iLength);
					objBuilder.append(createObjectString(abyWrite));
				}
				else
					objBuilder.append(createObjectString(aobjParams[iCount]));
			}
		}
		objBuilder.append(")\r\n");
		m_objTrace.writeTraceFile(objBuilder.toString());
	}

	/**
	 * メソッドの終了Callログをトレースファイルに書き込む。<br>
	 * 引数の配列がnullでない場合は、メソッド名のあとにコンマ区切りで付与される。<br>
	 */
	public void callEndMethod(long lIndex, String strMethodName, Object[] aobjParams) {
		int iCount = 0;

		if (m_objTrace == null)
		{
			return;
		}

		StringBuffer objBuilder = new StringBuffer();

		objBuilder.append(createGeneralInformation());
		objBuilder.append("CallEnd[");
		objBuilder.append(lIndex);
		objBuilder.append("] - ");
		objBuilder.append(strMethodName);

		// Unlike callMethod, a null array omits the parentheses entirely, while an empty array
		// prints "()".
		if (aobjParams != null)
		{
			objBuilder.append("(");

			for(iCount = 0; iCount < aobjParams.length; iCount++)
			{
				if (iCount != 0)
					objBuilder.append(",");
				objBuilder.append(createObjectString(aobjParams[iCount]));
			}
			objBuilder.append(")");
		}
		objBuilder.append("\r\n");
		
		m_objTrace.writeTraceFile(objBuilder.toString());
	}

	/**
	 * プロパティ取得の呼び出しをログに書き込む<br>
	 */
	public void callGetProperty(long lIndex, String strPropertyName) {
		if (m_objTrace == null)
		{
			return;
		}

		StringBuffer objBuilder = new StringBuffer();

		objBuilder.append(createGeneralInformation());
		objBuilder.append("GetProperty[");
		objBuilder.append(lIndex);
		objBuilder.append("] - ");

		objBuilder.append(strPropertyName);
		objBuilder.append("\r\n");

		m_objTrace.writeTraceFile(objBuilder.toString());
	}

	/**
	 * プロパティ設定の呼び出しをログに書き込む<br>
	 */
	public void callSetProperty(long lIndex, String strPropertyName, Object objSetValue) {
		if (m_objTrace == null)
		{
			return;
		}

		StringBuffer objBuilder = new StringBuffer();

		objBuilder.append(createGeneralInformation());

		objBuilder.append("SetProperty[");
		objBuilder.append(lIndex);
		objBuilder.append("] - ");
		objBuilder.append(strPropertyName);
		objBuilder.append(" ");
		// The value uses createObjectString, so a string value appears quoted, e.g. SetProperty[2]
		// - DeviceEnabled class java.lang.Boolean(true) for a Boolean.
		objBuilder.append(createObjectString(objSetValue));
		objBuilder.append("\r\n");
		m_objTrace.writeTraceFile(objBuilder.toString());
	}

	/**
	 * 関数の復帰をログに書き込む<br>
	 * @param lIndex トレースのインデックス
	 * @param strFunctionName メソッド名
	 * @param bReturnValue true の場合は2つ目の引数の値も出力する
	 * @param objReturnValue bReturnValue がtrue の場合だけ使用される
	 */
	public void returnFunction(long lIndex, String strFunctionName, boolean bReturnValue, Object objReturnValue) {
		if (m_objTrace == null)
		{
			return;
		}

		StringBuffer objBuilder = new StringBuffer();
		objBuilder.append(createGeneralInformation());
		objBuilder.append("CallEnd[");
		objBuilder.append(lIndex);
		objBuilder.append("] - ");
		objBuilder.append(strFunctionName);

		// Uses the same CallEnd tag as callEndMethod; the return value is appended only when the
		// flag is true.
		if (bReturnValue)
		{
			objBuilder.append(" Return: ");
			objBuilder.append(createObjectString(objReturnValue));
		}

		objBuilder.append("\r\n");
		m_objTrace.writeTraceFile(objBuilder.toString());
	}

	/**
	 * イベント発行をログに書き込む<br>
	 * 引数のEventObjectは発行したイベントのオブジェクトを設定する。<br>
	 */
	public void fireEvent(long lIndex, String strEventName, EventObject objEvent) {
		if (m_objTrace == null)
		{
			return;
		}

		StringBuffer objBuilder = new StringBuffer();

		objBuilder.append(createGeneralInformation());

		objBuilder.append("FireEvent[");
		objBuilder.append(lIndex);
		objBuilder.append("] - ");
		objBuilder.append(strEventName);
		// The event detail is appended here without a null check, whereas endEvent skips it for a
		// null event.
		objBuilder.append(createEventString(objEvent));

		objBuilder.append("\r\n");
		m_objTrace.writeTraceFile(objBuilder.toString());
	}

	/**
	 * イベント終了をログに書き込む<br>
	 * 引数のイベントオブジェクトは書き込むイベントのインスタンスを設定する。<br>
	 */
	public void endEvent(long lIndex, String strEventName, EventObject objEvent) {
		if (m_objTrace == null)
		{
			return;
		}

		StringBuffer objBuilder = new StringBuffer();

		objBuilder.append(createGeneralInformation());

		objBuilder.append("EndEvent[");
		objBuilder.append(lIndex);

		objBuilder.append("] - ");
		objBuilder.append(strEventName);

		if (objEvent != null) objBuilder.append(createEventString(objEvent));
		objBuilder.append("\r\n");

		m_objTrace.writeTraceFile(objBuilder.toString());
	}

	/**
	 * 例外発生をログへ書き出す<br>
	 * スタックトレースも含む。
	 */
	public void throwException(long lIndex, Exception ex) {
		if (m_objTrace == null)
		{
			return;
		}

		StringBuffer objBuilder = new StringBuffer();
		objBuilder.append(createGeneralInformation());

		objBuilder.append("Error[");
		objBuilder.append(lIndex);
		objBuilder.append("] - ");
		objBuilder.append(ex.getMessage());
		objBuilder.append("\r\n");

		Exception objSource = ex;

		// Each pass writes the class name and full stack trace; for a JposException it moves to
		// getOrigException and adds a separator, and the loop ends at the first null or
		// non-JposException.
		do
		{
			objBuilder.append(objSource.getClass().getName());
			objBuilder.append("\r\n");

			objBuilder.append("## StackTrace ##\r\n");

			// スタックを文字列に連結する
			try
			{
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				objSource.printStackTrace(pw);

				objBuilder.append(sw.toString());

				// StringWriter.close declares IOException, which is why this block catches it.
				sw.close();
				sw = null;
			}
			catch(IOException ex1)
			{}
			objBuilder.append("\r\n");

			// JposExceptionの場合は元の例外も出力する
			if (objSource instanceof jpos.JposException)
			{
				jpos.JposException jex = (jpos.JposException)objSource;
				objSource = jex.getOrigException();
				objBuilder.append("---------InnerException-----------\r\n");
			}
			else
			{
				objSource = null;
			}
		}
		while(objSource != null);

		m_objTrace.writeTraceFile(objBuilder.toString());
	}

	// 以下 protected メソッド群

	/**
	 * トレース情報に付加する一般情報を生成する。<br>
	 * 現在時刻、論理装置名、デバイスカテゴリを付加する。<br>
	 * @return トレース情報に付加する一般情報の文字列
	 */
	protected String createGeneralInformation() {
		StringBuffer objBuilder = new StringBuffer();

		DateFormat df = DateFormat.getDateInstance();

		// The time part comes from Time.toString (hh:mm:ss), and milliseconds come from a separate
		// Calendar read without zero padding, so 7 ms prints as ".7".
		Time t = new Time(System.currentTimeMillis());
		Calendar objNow = null;

		objNow = Calendar.getInstance();

		try
		{
			// Any formatting failure is swallowed and leaves a partial or empty prefix.
			objBuilder.append(df.format(objNow.getTime()));
			objBuilder.append(" ");
			objBuilder.append(t.toString() + ".");
			objBuilder.append(String.valueOf(objNow.get(Calendar.MILLISECOND)) + " | ");
			objBuilder.append(m_strLogicalName + "(" + m_strDeviceCategory + "):");
		}
		catch(Exception ex)
		{}

		return objBuilder.toString();
	}

	/**
	 * オブジェクトの情報を文字列として取得する。<br>
	 * 文字列の場合は""で囲んだものを返す。<br>
	 * 配列の場合は各要素を[]内にコンマ区切りで返す。<br>
	 * それ以外の場合は、型情報の後に()で囲んだtoStringの結果を返す。<br>
	 * @return byte型配列の結果の場合、[0x0,0x1]等の形で返す<br>
	 */
	protected String createObjectString(Object objTarget) {
		String strRet = null;//設定されていれば、nullは無い。
		StringBuffer objRetBuffer = null;

		// 未設定の場合
		if (objTarget == null)
			return "null";

		// Order matters: String is quoted, byte[] is checked before the general array case so it
		// prints as hex, and other arrays recurse per element.
		if (objTarget instanceof String)
		{
			strRet = "\"" + objTarget.toString() + "\"";
		}
		else if (objTarget instanceof byte[])
		{
			byte[] abyData = (byte[])objTarget;

			objRetBuffer = new StringBuffer();
			objRetBuffer.append("[");

			for(int iCount = 0; iCount < abyData.length; iCount++)
			{
				if (iCount != 0)
					objRetBuffer.append(",");

				objRetBuffer.append("0x");
				// Masking with 0xFF avoids sign extension, so bytes {10, -1} print as [0xa,0xff]
				// without zero padding.
				objRetBuffer.append(Integer.toHexString(abyData[iCount]&0xFF));
			}
			objRetBuffer.append("]");
			strRet = objRetBuffer.toString();
		}
		else if(objTarget.getClass().isArray())
		{
			objRetBuffer = new StringBuffer();
			objRetBuffer.append("[");

			for(int iCount = 0; iCount < Array.getLength(objTarget); iCount++)
			{
				if (iCount != 0)
					objRetBuffer.append(",");

				// Array.get boxes primitives, so int[]{1,2} prints [class
				// java.lang.Integer(1),class java.lang.Integer(2)].
				objRetBuffer.append(createObjectString(Array.get(objTarget, iCount)));
			}
			objRetBuffer.append("]");
			strRet = objRetBuffer.toString();
		}
		else
		{
			Class objType = objTarget.getClass();

			if (objType.isPrimitive())
			{
				strRet = objTarget.toString();
			}
			else
			{
				// Non-array objects print as their Class text plus toString, e.g. class
				// java.lang.Integer(5).
				strRet = objType.toString() + "(" + objTarget.toString() + ")";
			}
		}
		return strRet;
	}

	/**
	 * 各種イベントを判別し、文字列化する。
	 * 対応済み
	 * StatusUpdateEvent(Status)
	 * DataEvent(Status)
	 * ErrorEvent(Code,CodeExtended,Locus,Response)
	 * OutputCompleteEvent(OutputID)
	 * DirectIOEvent(Data,Object)
	 */
	protected String createEventString(EventObject objEvent) {
		String strRet = null;

		// Types are tested in order; any other event type falls back to its own toString.
		if (objEvent instanceof jpos.events.StatusUpdateEvent)
			strRet = "(Status = " + ((jpos.events.StatusUpdateEvent)objEvent).getStatus() + ")";
		else if (objEvent instanceof jpos.events.DataEvent)
			strRet = "(Status = " + ((jpos.events.DataEvent)objEvent).getStatus() + ")";
		else if (objEvent instanceof jpos.events.ErrorEvent){
			jpos.events.ErrorEvent objError = (jpos.events.ErrorEvent)objEvent;

			strRet = "(ErrorCode = " + objError.getErrorCode() + ",";

			strRet = strRet + "ErrorCodeExtended = " + objError.getErrorCodeExtended() + ",";
			strRet = strRet + "ErrorLoucs = " + objError.getErrorLocus() + ",";
			strRet = strRet + "ErrorResponse = " + objError.getErrorResponse() + ")";
		}
		else if(objEvent instanceof jpos.events.OutputCompleteEvent)
			strRet = "(OutputId = " + ((jpos.events.OutputCompleteEvent)objEvent).getOutputID() + ")";
		else if (objEvent instanceof jpos.events.DirectIOEvent)
		{
			// 双方の値を表記する
			jpos.events.DirectIOEvent objDirectIO = (jpos.events.DirectIOEvent)objEvent;
			strRet = "(Data = " + objDirectIO.getData() + ",";
			// String.valueOf prints a null object as "null" instead of failing.
			strRet = strRet + "Object = " + String.valueOf(objDirectIO.getObject()) + ")";
		}
		else
		{
			strRet = objEvent.toString();
		}

		return strRet;
	}
}
