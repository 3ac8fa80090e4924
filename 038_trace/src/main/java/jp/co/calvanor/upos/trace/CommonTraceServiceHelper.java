/*
 * Formats trace records for a UPOS device service and passes them to a shared TraceService, which
 * appends them to a file. initializeDeviceInformation supplies the logical name and category that
 * prefix every record. startTrace with tracing enabled obtains the TraceService; until then, and
 * after endTrace, every record method returns without writing. Most records are one line: a
 * timestamp-and-device prefix from createGeneralInformation, a kind tag with the caller's index, a
 * name, and optional values rendered by createObjectString or createEventString. throwException
 * instead writes a multi-line record with stack traces.
 */
package jp.co.calvanor.upos.trace;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.sql.Time;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.EventObject;

import jpos.JposException;
import jpos.events.DataEvent;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;
import jpos.loader.JposServiceInstance;

/**
 * Java(TM) UPOS共通トレースサービスヘルパークラス 
 *
 * Java(TM) UPOS共通に対してのトレースサービスヘルパークラスです。
 *
 */
public class CommonTraceServiceHelper{
	//-------------------------------------------------------------------------
	//		メンバ変数
	//-------------------------------------------------------------------------
	/**
	 * トレースサービス
	 */
	protected TraceService m_objTrace = null;													// [R/W]

	/**
	 * デバイスカテゴリ
	 */
	protected String m_strDeviceCategory = null;												// [R/W]

	/**
	 * デバイス名
	 */
	protected String m_strDeviceName = null;													// [R/W]
	
	/**
	 * デバイス名称
	 */
	protected String m_strLogicalName = null;													// [R/W]
	
	/**
	 * トレースファイル名
	 */
	protected String m_strTraceFile = null;														// [R/W]
	
	/**
	 * 最大ファイルサイズ
	 */
	protected int m_iMaxFileSize = 0;															// [R/W]
	
	/**
	 * トレースモード
	 */
	protected boolean m_bTraceEnable = false;													// [R/W]

	//-------------------------------------------------------------------------
	//		public 関数
	//-------------------------------------------------------------------------
	/**
	 * サービスインスタンスを生成します。
	 * @param [in]strServiceName サービス名
	 * @return サービスインスタンス。失敗した場合はnullを返します。
	 */
	public Object createServiceInstance(String strServiceName){
		// Loads the class by name through reflection and calls its public no-argument constructor.
		// Any failure is caught and yields null: a missing class, no such constructor, a
		// constructor that throws, or a class that is not a JposServiceInstance.
		JposServiceInstance serviceInstance = null;
		try{
			Class serviceClass = Class.forName(strServiceName);
			Class[] params = new Class[0];
			Constructor ctor = serviceClass.getConstructor(params);
			// The empty Class array is passed as the varargs argument list, so the constructor is
			// invoked with zero arguments.
			serviceInstance = (JposServiceInstance)ctor.newInstance(params);
		}catch (Exception ex){
			serviceInstance = null;
		}
		return serviceInstance;
	}

	/**
	 * デバイス情報を設定します。
	 * @param [in]strDeviceCategory デバイスカテゴリー
	 * @param [in]strDeviceName デバイス名
	 * @param [in]strLogicalName デバイス名称(論理デバイス名)
	 */
	public void initializeDeviceInformation(String strDeviceCategory, String strDeviceName, String strLogicalName){
		// createGeneralInformation reads these values for every record; if this method is never
		// called, the prefix shows "null(null):".
		m_strDeviceCategory = strDeviceCategory;
		m_strDeviceName = strDeviceName;
		m_strLogicalName = strLogicalName;
	}

	/**
	 * トレースを開始します。
	 * @param [in]bTraceEnable trueトレース有効、falseトレース無効 
	 * @param [in]strFileName トレースファイル名
	 * @param [in]iMaxFileSize 最大ファイルサイズ
	 */
	public void startTrace(boolean bTraceEnable, String strFileName, int iMaxFileSize){
		// The settings are stored even when tracing is disabled; only an enabled call obtains a
		// TraceService.
		m_bTraceEnable = bTraceEnable;
		m_strTraceFile = strFileName;
		m_iMaxFileSize = iMaxFileSize;
		
		if(!m_bTraceEnable){
			return;
		}
		// Helpers that pass the same file name receive the same TraceService, with its reference
		// count raised, so each helper must call endTrace once to release its share.
		m_objTrace = TraceService.createTraceService(m_strTraceFile, m_iMaxFileSize);
	}

	/**
	 * トレースを停止します。
	 */
	public void endTrace(){
		// Clearing the reference after releasing it makes isTraceMode report false and turns every
		// record method into a no-op; a second call does nothing.
		if(m_objTrace != null){
			m_objTrace.endTrace();
			m_objTrace = null;
		}
	}

	/**
	 * トレースモードを取得します。
	 *
	 * @return
	 * 	true: トレースモードが有効、false: トレースモードが無効
	 */
	public boolean isTraceMode(){
		// Trace mode reflects whether a TraceService is held, not the flag passed to startTrace.
		if(m_objTrace != null){
			return true;
		}
		return false;
	}

	/**
	 * メソッドの呼び出しトレースを書き込みます。
	 * @param [in]lIndex インデックス
	 * @param [in]strMethodName 対象のメソッド名
	 */
	public void callMethod(long lIndex, String strMethodName){
		// Logs the call with an empty argument list, producing "name()".
		callMethod(lIndex, strMethodName, new Object[]{});
	}

	/**
	 * メソッドの呼び出しトレースを書き込みます。
	 * @param [in]lIndex インデックス
	 * @param [in]strMethodName 対象のメソッド名
	 * @param [in]aobjParams 変数の配列
	 */
	public void callMethod(long lIndex, String strMethodName, Object[] aobjParams){

		// チェック処理
		if(m_objTrace == null){ return; }

		// Example record: the prefix, then "CallMethod[3] - open(\"POS1\",class
		// java.lang.Integer(5))" and CRLF.
		StringBuffer objBuilder = new StringBuffer();

		// 共通的な情報の取得
		objBuilder.append(createGeneralInformation());

		// 種別
		objBuilder.append("CallMethod[");
		// 変数
		objBuilder.append(lIndex);
		objBuilder.append("] - ");
		// 関数の名前
		objBuilder.append(strMethodName);

		// 引数情報を追加
		objBuilder.append("(");
		// A null array still prints "()" here, unlike callEndMethod, which omits the parentheses.
		if(aobjParams != null){
			for(int iCount = 0; iCount < aobjParams.length; iCount++){
				if(iCount != 0){
					objBuilder.append(",");
				}
				objBuilder.append(createObjectString(aobjParams[iCount]));
			}
		}
		objBuilder.append(")\r\n");

		// ファイルに書き込みます。
		m_objTrace.writeTraceFile(objBuilder.toString());
	}

	/**
	 * メソッドの終了トレースを書き込みます。
	 * @param [in]lIndex インデックス
	 * @param [in]strMethodName 対象のメソッド名
	 * @param [in]aobjParams 変数の配列
	 */
	public void callEndMethod(long lIndex, String strMethodName, Object[] aobjParams){
		// チェック処理
		if(m_objTrace == null){ return; }

		// Same layout as callMethod with the tag "CallEnd"; null parameters leave out the
		// parentheses entirely, e.g. "CallEnd[3] - open".
		StringBuffer objBuilder = new StringBuffer();

		// 共通的な情報の取得
		objBuilder.append(createGeneralInformation());

		// 種別
		objBuilder.append("CallEnd[");
		// 変数
		objBuilder.append(lIndex);
		objBuilder.append("] - ");
		// 関数の名前
		objBuilder.append(strMethodName);

		// 引数情報を追加
		if(aobjParams != null){
			objBuilder.append("(");
			for(int iCount = 0; iCount < aobjParams.length; iCount++){
				if(iCount != 0){
					objBuilder.append(",");
				}
				objBuilder.append(createObjectString(aobjParams[iCount]));
			}
			objBuilder.append(")");
		}
		objBuilder.append("\r\n");

		// ファイルに書き込みます。
		m_objTrace.writeTraceFile(objBuilder.toString());
	}	

	/**
	 * プロパティ取得のトレースを書き込みます。
	 * @param [in]lIndex インデックス
	 * @param [in]strPropertyName プロパティ名
	 */
	public void callGetProperty(long lIndex, String strPropertyName){
		// チェック処理
		if(m_objTrace == null){ return; }

		// Property reads log only the name, e.g. "GetProperty[7] - DeviceEnabled"; no value is
		// recorded.
		StringBuffer objBuilder = new StringBuffer();

		// 共通的な情報の取得
		objBuilder.append(createGeneralInformation());

		// 種別
		objBuilder.append("GetProperty[");
		// 変数
		objBuilder.append(lIndex);
		objBuilder.append("] - ");
		// プロパティ'Get'の名前
		objBuilder.append(strPropertyName);
		objBuilder.append("\r\n");

		// ファイルに書き込みます。
		m_objTrace.writeTraceFile(objBuilder.toString());
	}

	/**
	 * プロパティ設定のトレースを書き込みます。
	 * @param lIndex インデックス
	 * @param strPropertyName プロパティ名
	 * @param objSetValue 設定値
	 */
	public void callSetProperty(long lIndex, String strPropertyName, Object objSetValue){
		// チェック処理
		if(m_objTrace == null){ return; }

		// The value follows the name after one space, so setting true gives "SetProperty[7] -
		// DeviceEnabled class java.lang.Boolean(true)".
		StringBuffer objBuilder = new StringBuffer();

		// 共通的な情報の取得
		objBuilder.append(createGeneralInformation());

		// 種別
		objBuilder.append("SetProperty[");
		// 変数
		objBuilder.append(lIndex);
		objBuilder.append("] - ");
		// プロパティ'Set'の名前
		objBuilder.append(strPropertyName);

		// 保持する値をセットさせます
		objBuilder.append(" ");
		objBuilder.append(createObjectString(objSetValue));
		objBuilder.append("\r\n");

		// ファイルに書き込みます。
		m_objTrace.writeTraceFile(objBuilder.toString());
	}

	/**
	 * 関数の終了トレースを書き込みます。
	 * @param lIndex インデックス
	 * @param strFunctionName 関数名
	 * @param bReturnValue 戻り値を出力するか否か
	 * @param objReturnValue 戻り値
	 */
	public void returnFunction(long lIndex, String strFunctionName, boolean bReturnValue, Object objReturnValue){
		// チェック処理
		if(m_objTrace == null){ return; }

		// Uses the same "CallEnd" tag as callEndMethod, so both kinds of end record look alike in
		// the file. The return value is appended only when bReturnValue is true, and a null value
		// then prints as "Return: null".
		StringBuffer objBuilder = new StringBuffer();

		// 共通的な情報の取得
		objBuilder.append(createGeneralInformation());

		// 種別
		objBuilder.append("CallEnd[");
		// 変数
		objBuilder.append(lIndex);
		objBuilder.append("] - ");

		 // 関数の名前
		objBuilder.append(strFunctionName);

		// 戻り値の情報を追加
		if(bReturnValue){
			objBuilder.append(" Return: ");
			objBuilder.append(createObjectString(objReturnValue));
		}
		objBuilder.append("\r\n");

		// ファイルに書き込みます。
		m_objTrace.writeTraceFile(objBuilder.toString());
	}

	/**
	 * イベント発生のトレースを書き込みます。
	 * @param lIndex インデックス
	 * @param strEventName イベント名
	 * @param objEvent イベント
	 */
	public void fireEvent(long lIndex, String strEventName, EventObject objEvent){
		// チェック処理
		if(m_objTrace == null){ return; }

		// Event details from createEventString are appended directly after the name, e.g.
		// "FireEvent[2] - DataEvent(Status = 10)".
		StringBuffer objBuilder = new StringBuffer();

		// 共通的な情報の取得
		objBuilder.append(createGeneralInformation());

		// 種別
		objBuilder.append("FireEvent[");
		// 変数
		objBuilder.append(lIndex);
		objBuilder.append("] - ");

		// イベントの名前
		objBuilder.append(strEventName);

		// パラメータの情報を追加
		objBuilder.append(createEventString(objEvent));
		objBuilder.append("\r\n");

		// ファイルに書き込みます。
		m_objTrace.writeTraceFile(objBuilder.toString());
	}

	/**
	 * イベント終了のトレースを書き込みます。
	 * @param lIndex インデックス
	 * @param strEventName イベント名
	 * @param objEvent イベント
	 */
	public void endEvent(long lIndex, String strEventName, EventObject objEvent){
		// チェック処理
		if(m_objTrace == null){ return; }

		StringBuffer objBuilder = new StringBuffer();

		// 共通的な情報の取得
		objBuilder.append(createGeneralInformation());

		// 種別
		objBuilder.append("EndEvent[");
		// 変数
		objBuilder.append(lIndex);
		objBuilder.append("] - ");

		 // イベント名
		objBuilder.append(strEventName);

		// パラメータの情報を追加
		if(objEvent != null){
			// A null event is accepted here and leaves only the name; fireEvent always passes the
			// event to createEventString.
			objBuilder.append(createEventString(objEvent));
		}
		objBuilder.append("\r\n");

		// ファイルに書き込みます。
		m_objTrace.writeTraceFile(objBuilder.toString());
	}

	/**
	 * 例外のトレースを書き込みます。
	 * @param [in]lIndex インデックス
	 * @param [in]objException 例外
	 */
	public void throwException(long lIndex, Exception objException){
		// チェック処理
		if(m_objTrace == null){ return; }

		// The record starts with "Error[index] - message" on its own line; a null message prints
		// as "null".
		StringBuffer objBuilder = new StringBuffer();

		// 共通的な情報の取得
		objBuilder.append(createGeneralInformation());

		// エラーの表記
		objBuilder.append("Error[");

		// 変数
		objBuilder.append(lIndex);
		objBuilder.append("] - ");

		// エラーメッセージの追加
		objBuilder.append(objException.getMessage());
		objBuilder.append("\r\n");

		// スタックトレースの情報を追加
		Exception objSource = objException;
		// Walks the exception chain. For each exception it writes the class name, a "## StackTrace
		// ##" header and the full stack trace, then follows getOrigException only for a
		// JposException; any other type ends the loop.
		do{
			objBuilder.append(objSource.getClass().getName());
			objBuilder.append("\r\n");

			objBuilder.append("## StackTrace ##\r\n");

			try{
				// 出力先の準備
				StringWriter sw = new StringWriter();
				// Printing into a StringWriter captures the stack trace as text, so it lands in
				// the same record rather than on standard error.
				PrintWriter pw = new PrintWriter(sw);
				objSource.printStackTrace(pw);

				// 追加
				objBuilder.append(sw.toString());
				sw.close();
				sw = null;
			}catch (IOException e){/**/}
			objBuilder.append("\r\n");

			// 次の例外を検索
			if(objSource instanceof JposException){
				JposException jex = (JposException)objSource;
				objSource = jex.getOrigException();
				// The separator is written whenever the current exception is a JposException,
				// before it is known whether an inner exception exists.
				objBuilder.append("---------InnerException-----------\r\n");
			}else{
				objSource = null;
			}
		} while(objSource != null);

		// ファイルに書き込みます。
		m_objTrace.writeTraceFile(objBuilder.toString());
	}	

	/**
	 * 共通情報のトレース表記作成。
	 * @return 共通情報のトレース表記
	 */
	protected String createGeneralInformation(){
		// Builds the prefix "<date> <hh:mm:ss>.<ms> | LogicalName(Category):" shared by every
		// record. The date uses the default locale's date format, and milliseconds are not
		// zero-padded, so 7 ms prints as ".7".
		StringBuffer objBuilder = new StringBuffer();

		// 時刻の表記を出力
		DateFormat df = DateFormat.getDateInstance();
		Time t = new Time(System.currentTimeMillis());
		Calendar objNow = null;
	
		objNow = Calendar.getInstance();
		// Any formatting failure is swallowed, and whatever was appended so far is returned,
		// possibly an empty prefix.
		try{
			objBuilder.append(df.format(objNow.getTime()));
			objBuilder.append(" ");
			objBuilder.append(t.toString() + "." );
			objBuilder.append(String.valueOf(objNow.get(Calendar.MILLISECOND)) + " | ");
			objBuilder.append(m_strLogicalName + "(" + m_strDeviceCategory + "):");
		}catch (Exception ex){/**/}

		return objBuilder.toString();
	}

	/**
	 * デバッグ出力情報の作成
	 *
	 * @param 出力情報を作成する変数
	 * @return　作成された出力情報
	 */
	protected String createObjectString(Object objTarget){
		// Renders a value for the trace: null as "null", strings in double quotes, byte arrays as
		// hex, other arrays element by element through recursion, and any other object as its
		// class followed by its toString in parentheses.
		String strRet = null;

		// 情報を作成する
		if(objTarget == null){
			return "null";
		}
		else if(objTarget instanceof String){
			// String 型の場合
			strRet = "\"" + objTarget.toString() + "\"";
		}
		else if(objTarget instanceof byte[]){
			// Byte 配列の場合
			byte[] abyData = (byte[])objTarget;
			strRet = "[";
			for(int iCount = 0; iCount < abyData.length; iCount++){
				if(iCount != 0){ strRet = strRet + ","; }
				// Masking with 0xFF prints each byte unsigned and without padding, so the bytes 10
				// and -1 render as "[0xa,0xff]".
				strRet = strRet + "0x" + Integer.toHexString(abyData[iCount] & 0x00FF);
			}
			strRet = strRet + "]";
		}
		else if(objTarget.getClass().isArray()){
			// Byte 配列の場合を除いた配列の場合
			strRet = "[";
			// Reflection reads any array type, including primitive ones. Array.get boxes each
			// element, so an int[] of 1 and 2 becomes "[class java.lang.Integer(1),class
			// java.lang.Integer(2)]"; nested arrays recurse to any depth.
			for(int iCount = 0; iCount < Array.getLength(objTarget); iCount++){
				if(iCount != 0){ strRet = strRet +","; }
				strRet = strRet + createObjectString(Array.get(objTarget, iCount));
			}
			strRet = strRet + "]";
		}
		else{
			// Example: an Integer 5 renders as "class java.lang.Integer(5)", since getClass on an
			// object reports its boxed class.
			Class objType = objTarget.getClass();
			if(objType.isPrimitive()){
				// int 型、char 型等のプリミティブ型の場合
				strRet = objTarget.toString();
			}else{
				// 上記以外
				strRet = objType.toString() + "(" + objTarget.toString() + ")";
			}
		}
		return strRet;
	}

	/**
	 * 各イベント内容の表記の作成
	 *
	 * @param イベント変数
	 * @return イベント内容の表記
	 */
	protected String createEventString(EventObject objEvent){
		// Chooses a layout by event type, checking StatusUpdateEvent, DataEvent, ErrorEvent,
		// OutputCompleteEvent and DirectIOEvent in that order; any other event falls back to its
		// toString.
		String strRet = null;

		// 各パラメータの情報を追加
		if(objEvent instanceof StatusUpdateEvent){
			strRet = "(Status = " + ((StatusUpdateEvent)objEvent).getStatus() + ")";
		}
		else if(objEvent instanceof DataEvent){
			strRet = "(Status = " + ((DataEvent)objEvent).getStatus() + ")";
		}
		else if(objEvent instanceof ErrorEvent){
			ErrorEvent objError = (ErrorEvent)objEvent;
			// Error events list code, extended code, locus and response in one comma-separated,
			// parenthesised group.
			strRet =			"(ErrorCode = " + objError.getErrorCode() + ",";
			strRet = strRet +	"ErrorCodeExtended = " + objError.getErrorCodeExtended() + ",";
			strRet = strRet +	"ErrorLoucs = " + objError.getErrorLocus() + ",";
			strRet = strRet +	"ErrorResponse = " + objError.getErrorResponse() + ")";
		}
		else if(objEvent instanceof OutputCompleteEvent){
			strRet = "(OutputId = " + ((OutputCompleteEvent)objEvent).getOutputID() + ")";
		}
		else if(objEvent instanceof DirectIOEvent){
			DirectIOEvent objDirectIO = (DirectIOEvent)objEvent;
			// The DirectIO object goes through String.valueOf, so a null object prints as "null".
			strRet =			"(Data = " + objDirectIO.getData() + ",";
			strRet = strRet +	"Object = " + String.valueOf(objDirectIO.getObject()) + ")";
		}
		else{
			strRet = objEvent.toString();
		}
		return strRet;
	}
}
