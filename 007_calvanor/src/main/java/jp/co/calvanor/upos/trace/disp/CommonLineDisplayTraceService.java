/*
 * Wraps a LineDisplay service, created by name, so that each device property, method and event
 * passing through it is recorded by a trace helper and then forwarded unchanged. Each traced
 * member takes a sequence index from a counter shared by all instances, logs the call and its
 * arguments as strings, delegates to the inner service, and then logs the result or the exception
 * under that same index. open reads the trace settings for the logical device, starts the trace,
 * and passes this object to the inner service as its event callbacks. Device events therefore come
 * back here to be logged before they reach the application's callbacks. close ends the trace only
 * after the inner service has closed.
 */
package jp.co.calvanor.upos.trace.disp;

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
import jpos.services.LineDisplayService111;
import jpos.services.LineDisplayService114;

/**
 * LineDisplay サービスの呼び出しとイベントをトレースするラッパークラスです。
 * @see EventCallbacks
 * @see LineDisplayService114
 */
public class CommonLineDisplayTraceService implements EventCallbacks , LineDisplayService114 {
	
	/// 内部サービスクラスのインスタンス
	protected LineDisplayService111    m_objInnerService = null;
	/// トレース処理のヘルパー
	protected CommonTraceServiceHelper m_objHelper       = null;
	
	/// デバイスカテゴリ
	protected String m_strDeviceCategory = null;
	/// デバイス名
	protected String m_strDeviceName = null;
	
	/// 呼び出しインデックスのカウンタ
	protected static long g_lCallIndex = 0;
	/// スレッドセーフ用のオブジェクト
	static protected Object g_objCountLock = null ;
	/// イベントコールバックへのアドレス
	protected EventCallbacks m_event = null;
	
	static {
		// The lock object is created once, when the class loads, so it exists before any instance
		// calls getCallIndexCount. Every instance in the JVM synchronizes on this same object.
		g_objCountLock = new Object();
	}
	
	/**
	 * The helper is built first because the inner service is created through it. The device
	 * category is fixed to LineDisplay and the device name starts empty. Both reach the helper
	 * only when open calls initializeDeviceInformation.
	 */
	public CommonLineDisplayTraceService(String strServiceName) {
		m_objHelper = new CommonTraceServiceHelper();
		m_strDeviceCategory = "LineDisplay";
		// Whatever the helper creates for strServiceName is cast to LineDisplayService111, so an
		// object of another type makes the constructor throw ClassCastException. Every forwarding
		// member below relies on this field being set here.
		m_objInnerService = (LineDisplayService111)m_objHelper.createServiceInstance(strServiceName);
		m_strDeviceName = "";
	}
	
	/**
	 * デストラクタ
	 *
	 */
	public void finalize() {
		// Only the references are dropped here; the inner service's deleteInstance is not called.
		// After this runs, deleteInstance sees a null inner service and does nothing.
		m_objInnerService = null;
		m_objHelper = null;
	}
	
	/**
	 * 呼び出し毎のインデックス番号を取得します。
	 *
	 */
	protected long getCallIndex() {
		// Zero is returned whenever the helper is not in trace mode, so untraced calls never
		// advance the shared counter. Every trace record of one call then carries the same nonzero
		// number.
		long lIndex = 0;
		if( m_objHelper.isTraceMode() ) {
			// The counter is static, so indices are global across instances. For example, if two
			// display objects make three traced calls between them, those calls get 1, 2 and 3 in
			// the order they reach the lock.
			lIndex = getCallIndexCount();
		}
		return lIndex;
	}
	
	/**
	 * スレッドセーフで呼び出し毎のインデックス番号を取得します。
	 *
	 */
	protected static long getCallIndexCount() {
		// Incrementing and reading inside one synchronized block means two threads can never
		// receive the same index. The value returned is the one this thread wrote: a counter at 41
		// becomes 42 and 42 is returned.
		synchronized(g_objCountLock){
			g_lCallIndex = g_lCallIndex + 1;
			return g_lCallIndex;
		}
	}
	
	//-------------------- プロパティ
	/**
	 * プロパティ:CapBitmap 表示デバイスが LineDisplayService::displayBitmap メソッドをサポートしているか調べます。
	 */
	public boolean getCapBitmap() throws JposException {
		// Sets the pattern nearly all traced getters follow. One index is taken, the request is
		// logged, the inner service is read, and the result is logged as text, with all records
		// sharing that index. If trace mode is off, the index is 0 and the helper calls still run.
		long lIndex = getCallIndex();
		try{
			// The request is recorded before the inner service is touched, so a read that fails
			// still leaves a start record, which the exception record then pairs with.
			m_objHelper.callGetProperty(lIndex,	"CapBitmap");
			boolean Ret = m_objInnerService.getCapBitmap();
			// A boolean becomes the text "true" or "false" for the trace; the caller still
			// receives the original boolean.
			String objReturn = String.valueOf(Ret);
			// The true flag, together with the converted text, marks this as a call that returned
			// a value. Setters pass false and null instead.
			m_objHelper.returnFunction(lIndex,"CapBitmap", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			// A JposException from the inner service is logged and rethrown as the same object, so
			// the caller sees the device's own error code unchanged.
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			// Any other Exception lands here, including one thrown by the helper's own logging
			// calls. It is logged and then wrapped in a new JposException with JPOS_E_FAILURE,
			// extended code 0 and the original as cause. Errors are not caught, so they pass
			// through without an exception record.
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:CapScreenMode 表示デバイスが複数の画面モードをサポートしているか調べます。
	 */
	public boolean getCapScreenMode() throws JposException {
		// Forwards the CapScreenMode read and logs its boolean as text. Both failure paths behave
		// exactly as in getCapBitmap.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,	"CapScreenMode");
			boolean Ret = m_objInnerService.getCapScreenMode();
			String objReturn = String.valueOf(Ret);
			m_objHelper.returnFunction(lIndex,"CapScreenMode", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:CapMapCharacterSet 表示デバイスが MapCharacterSet プロパティをサポートしているかを調べます。
	 */
	public boolean getCapMapCharacterSet() throws JposException {
		// Reads CapMapCharacterSet through the same log, forward and log sequence, with the
		// boolean result converted to text only for the trace.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,	"CapMapCharacterSet");
			boolean Ret = m_objInnerService.getCapMapCharacterSet();
			String objReturn = String.valueOf(Ret);
			m_objHelper.returnFunction(lIndex,"CapMapCharacterSet", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:MapCharacterSet 文字マッピングが有効かどうかを取得します。
	 */
	public boolean getMapCharacterSet() throws JposException {
		// Returns the inner service's current MapCharacterSet value. The trace receives "true" or
		// "false" under this call's index.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,	"MapCharacterSet");
			boolean Ret = m_objInnerService.getMapCharacterSet();
			String objReturn = String.valueOf(Ret);
			m_objHelper.returnFunction(lIndex,"MapCharacterSet", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:MapCharacterSet 
	 * 文字マッピングのオンオフを切り替えます。
	 * @param MapCharacterSet true の場合、マッピングは有効です。
	 * false の場合、文字のマッピングは行われません。
	 */
	public void setMapCharacterSet(boolean MapCharacterSet) throws JposException {
		// Sets the pattern every traced setter follows. The new value is logged as text before it
		// is forwarded, so a rejected value still appears in the trace, followed by an exception
		// record instead of a return record.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callSetProperty(lIndex,
					"MapCharacterSet",
					String.valueOf(MapCharacterSet));
			
			m_objInnerService.setMapCharacterSet(MapCharacterSet);
			
			// A setter has no result, so the return record carries the false flag and no value.
			m_objHelper.returnFunction(lIndex,"MapCharacterSet", false, null);
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:MaximumX 最大 X 座標を取得します。
	 */
	public int getMaximumX() throws JposException {
		// The int result is logged in decimal form. For example, a maximum of 255 is recorded as
		// "255".
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,	"MaximumX");
			int Ret = m_objInnerService.getMaximumX();
			String objReturn = String.valueOf(Ret);
			m_objHelper.returnFunction(lIndex,"MaximumX", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:MaximumY 最大 Y 座標を取得します。
	 */
	public int getMaximumY() throws JposException {
		// Forwards the MaximumY read unchanged. Only the trace sees the decimal text of the int.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,	"MaximumY");
			int Ret = m_objInnerService.getMaximumY();
			String objReturn = String.valueOf(Ret);
			m_objHelper.returnFunction(lIndex,"MaximumY", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:ScreenMode 現在の画面モードを取得します。
	 */
	public int getScreenMode() throws JposException {
		// Reads the current ScreenMode as an int and records it as decimal text under this call's
		// index.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,	"ScreenMode");
			int Ret = m_objInnerService.getScreenMode();
			String objReturn = String.valueOf(Ret);
			m_objHelper.returnFunction(lIndex,"ScreenMode", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:ScreenMode 
	 * 現在の画面モードを設定します。
	 * @param ScreenMode 設定する画面モードを指定します。
	 */
	public void setScreenMode(int ScreenMode) throws JposException {
		// The requested mode is logged as given, before the inner service decides whether to
		// accept it.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callSetProperty(lIndex,
					"ScreenMode",
					String.valueOf(ScreenMode));
			
			m_objInnerService.setScreenMode(ScreenMode);
			
			m_objHelper.returnFunction(lIndex,"ScreenMode", false, null);
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:ScreenModeList 使用可能な画面モードのリストを取得します。
	 */
	public String getScreenModeList() throws JposException {
		// A String result is handed to the trace without conversion, so a null from the inner
		// service reaches returnFunction as null and is returned to the caller as null.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,	"ScreenModeList");
			String Ret = m_objInnerService.getScreenModeList();
			String objReturn = Ret;
			m_objHelper.returnFunction(lIndex,"ScreenModeList", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * メソッド:DisplayBitmap 
	 * 指定したファイルの画像を表示します。
	 * @param fileName  表示するビットマップファイル名を指定します。
	 * @param width     画像の幅を指定します。
	 * @param alignmentX 画像を表示する水平位置を指定します。
	 * @param alignmentY 画像を表示する垂直位置を指定します。
	 */
	public void displayBitmap(String fileName, int width, int alignmentX, int alignmentY) throws JposException {
		// Each argument is turned into text in parameter order for the call record. fileName is
		// passed as it is, so a null name is logged as null before the inner service sees it.
		long lIndex = getCallIndex();
		try{
			String ObjParam1 = fileName;
			String ObjParam2 = String.valueOf(width);
			String ObjParam3 = String.valueOf(alignmentX);
			String ObjParam4 = String.valueOf(alignmentY);
			// The order of the argument array matches the parameter list, which lets a trace
			// entry's positions line up with the method's parameters.
			m_objHelper.callMethod(lIndex, "DisplayBitmap", new Object[] {ObjParam1, ObjParam2, ObjParam3, ObjParam4});
			
			m_objInnerService.displayBitmap(fileName, width, alignmentX, alignmentY);
			
			// No output parameters exist, so the end record is written with a null argument array.
			m_objHelper.callEndMethod(lIndex, "DisplayBitmap", null);
			return;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * メソッド:SetBitmap 選択したファイルのビットマップを指定したビットマップ番号に設定します。
	 * @param bitmapNumber 設定するビットマップ番号を指定します。
	 * @param fileName 設定するビットマップファイルの場所を指定します。
	 * @param width ビットマップのイメージの幅を指定します。
	 * @param alignmentX 画像を表示する水平位置を指定します。
	 * @param alignmentY 画像を表示する垂直位置を指定します。
	 */
	public void setBitmap(int bitmapNumber, String fileName, int width, int alignmentX, int alignmentY) throws JposException {
		// Five arguments are logged in parameter order, bitmapNumber first, before the inner
		// service stores the bitmap.
		long lIndex = getCallIndex();
		try{
			String ObjParam1 = String.valueOf(bitmapNumber);
			String ObjParam2 = fileName;
			String ObjParam3 = String.valueOf(width);
			String ObjParam4 = String.valueOf(alignmentX);
			String ObjParam5 = String.valueOf(alignmentY);
			m_objHelper.callMethod(lIndex, "SetBitmap", new Object[] {ObjParam1, ObjParam2, ObjParam3, ObjParam4, ObjParam5});
			
			m_objInnerService.setBitmap(bitmapNumber, fileName, width, alignmentX, alignmentY);
			
			m_objHelper.callEndMethod(lIndex, "SetBitmap", null);
			return;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	//-------------------- プロパティ
	/**
	 * プロパティ:CapPowerReporting デバイスが電源監視をサポートするかを調べます。
	 */
	public int getCapPowerReporting() throws JposException {
		// Forwards CapPowerReporting and records its int value as decimal text.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,	"CapPowerReporting");
			int Ret = m_objInnerService.getCapPowerReporting();
			String objReturn = String.valueOf(Ret);
			m_objHelper.returnFunction(lIndex,"CapPowerReporting", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:PowerNotify 電源報告のしくみの設定を取得します。
	 */
	public int getPowerNotify() throws JposException {
		// Reads the PowerNotify setting from the inner service and logs it as decimal text.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,	"PowerNotify");
			int Ret = m_objInnerService.getPowerNotify();
			String objReturn = String.valueOf(Ret);
			m_objHelper.returnFunction(lIndex,"PowerNotify", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:PowerNotify
	 * 電源報告のしくみを有効または無効にします。
	 * @param PowerNotify 設定する値を指定します。
	 */
	public void setPowerNotify(int PowerNotify) throws JposException {
		// The requested PowerNotify value is logged before the inner service applies it. An
		// exception from the inner service leaves the start record followed by an exception
		// record.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callSetProperty(lIndex,
					"PowerNotify",
					String.valueOf(PowerNotify));
			
			m_objInnerService.setPowerNotify(PowerNotify);
			
			m_objHelper.returnFunction(lIndex,"PowerNotify", false, null);
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:PowerState 電源の状態を取得します。
	 */
	public int getPowerState() throws JposException {
		// Reads PowerState through the standard getter sequence, logging the int result as decimal
		// text.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,	"PowerState");
			int Ret = m_objInnerService.getPowerState();
			String objReturn = String.valueOf(Ret);
			m_objHelper.returnFunction(lIndex,"PowerState", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	//-------------------- プロパティ
	/**
	 * プロパティ:CapBlinkRate 点滅周期の設定をサポートしているかを調べます。
	 */
	public boolean getCapBlinkRate() throws JposException {
		// Forwards CapBlinkRate and logs "true" or "false" under this call's index.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,	"CapBlinkRate");
			boolean Ret = m_objInnerService.getCapBlinkRate();
			String objReturn = String.valueOf(Ret);
			m_objHelper.returnFunction(lIndex,"CapBlinkRate", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:CapCursorType デバイスがサポートしているカーソルタイプを調べます。
	 */
	public int getCapCursorType() throws JposException {
		// Reads CapCursorType as an int. The trace gets its decimal text and the caller gets the
		// raw value.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,	"CapCursorType");
			int Ret = m_objInnerService.getCapCursorType();
			String objReturn = String.valueOf(Ret);
			m_objHelper.returnFunction(lIndex,"CapCursorType", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:CapCustomGlyph グリフの定義をサポートしているかを調べます。
	 */
	public boolean getCapCustomGlyph() throws JposException {
		// Forwards CapCustomGlyph, logging the boolean as text.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,	"CapCustomGlyph");
			boolean Ret = m_objInnerService.getCapCustomGlyph();
			String objReturn = String.valueOf(Ret);
			m_objHelper.returnFunction(lIndex,"CapCustomGlyph", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:CapReadBack 表示内容の読み取りをサポートしているかを調べます。
	 */
	public int getCapReadBack() throws JposException {
		// Reads CapReadBack as an int and records its decimal form.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,	"CapReadBack");
			int Ret = m_objInnerService.getCapReadBack();
			String objReturn = String.valueOf(Ret);
			m_objHelper.returnFunction(lIndex,"CapReadBack", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:CapReverse 反転表示をサポートしているかを調べます。
	 */
	public int getCapReverse() throws JposException {
		// Reads CapReverse as an int and records its decimal form.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,	"CapReverse");
			int Ret = m_objInnerService.getCapReverse();
			String objReturn = String.valueOf(Ret);
			m_objHelper.returnFunction(lIndex,"CapReverse", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:BlinkRate 点滅周期を取得します。
	 */
	public int getBlinkRate() throws JposException {
		// Forwards the BlinkRate read and logs its int value as decimal text.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,	"BlinkRate");
			int Ret = m_objInnerService.getBlinkRate();
			String objReturn = String.valueOf(Ret);
			m_objHelper.returnFunction(lIndex,"BlinkRate", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:BlinkRate 点滅周期を設定します。
	 * @param BlinkRate 設定する点滅周期を指定します。
	 */
	public void setBlinkRate(int BlinkRate) throws JposException {
		// Logs the requested BlinkRate before forwarding it. If the inner service rejects it, that
		// exception is logged and rethrown unchanged.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callSetProperty(lIndex,
					"BlinkRate",
					String.valueOf(BlinkRate));
			
			m_objInnerService.setBlinkRate(BlinkRate);
			
			m_objHelper.returnFunction(lIndex,"BlinkRate", false, null);
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:CursorType カーソルタイプを取得します。
	 */
	public int getCursorType() throws JposException {
		// Reads CursorType from the inner service and logs its decimal text.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,	"CursorType");
			int Ret = m_objInnerService.getCursorType();
			String objReturn = String.valueOf(Ret);
			m_objHelper.returnFunction(lIndex,"CursorType", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:CursorType カーソルタイプを設定します。
	 * @param CursorType 設定するカーソルタイプを指定します。
	 */
	public void setCursorType(int CursorType) throws JposException {
		// Records the new CursorType as text, forwards it, and then writes a return record with no
		// value.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callSetProperty(lIndex,
					"CursorType",
					String.valueOf(CursorType));
			
			m_objInnerService.setCursorType(CursorType);
			
			m_objHelper.returnFunction(lIndex,"CursorType", false, null);
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:CustomGlyphList グリフを定義できる文字コードのリストを取得します。
	 */
	public String getCustomGlyphList() throws JposException {
		// The CustomGlyphList string is logged as it is, with no conversion, so null passes
		// straight through to both the trace and the caller.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,	"CustomGlyphList");
			String Ret = m_objInnerService.getCustomGlyphList();
			String objReturn = Ret;
			m_objHelper.returnFunction(lIndex,"CustomGlyphList", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:GlyphHeight グリフの高さを取得します。
	 */
	public int getGlyphHeight() throws JposException {
		// Reads GlyphHeight as an int, logging its decimal form under this call's index.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,	"GlyphHeight");
			int Ret = m_objInnerService.getGlyphHeight();
			String objReturn = String.valueOf(Ret);
			m_objHelper.returnFunction(lIndex,"GlyphHeight", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:GlyphWidth グリフの幅を取得します。
	 */
	public int getGlyphWidth() throws JposException {
		// Reads GlyphWidth as an int, logging its decimal form under this call's index.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,	"GlyphWidth");
			int Ret = m_objInnerService.getGlyphWidth();
			String objReturn = String.valueOf(Ret);
			m_objHelper.returnFunction(lIndex,"GlyphWidth", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * メソッド:DefineGlyph   デバイスに新しい文字を定義します。
	 * @param glyphCode 定義する文字コードを指定します。
	 * @param glyph 文字パターンのバイト配列を指定します。
	 */
	public void defineGlyph(int glyphCode, byte[] glyph) throws JposException {
		// The glyph code is logged in decimal, and the glyph bytes are flattened into one string
		// for the call record.
		long lIndex = getCallIndex();
		try{
			String ObjParam1 = String.valueOf(glyphCode);
			// Make DebugPrint Parameter ObjParam2
			String ObjParam2 = "";
			// Each signed byte's decimal value is appended with no separator; for example, bytes
			// 1, -2 and 30 become "1-230". A null glyph throws here, before any call record is
			// written. The general catch then logs it and raises JPOS_E_FAILURE, and the inner
			// service is never called.
			for(int iCount = 0;iCount < glyph.length;iCount++){
				ObjParam2 = ObjParam2 + String.valueOf(glyph[iCount]);
			}
			// Make DebugPrint Parameter End
			m_objHelper.callMethod(lIndex, "DefineGlyph", new Object[] {ObjParam1, ObjParam2});
			
			// The original byte array is forwarded; the joined string exists only for the trace.
			m_objInnerService.defineGlyph(glyphCode, glyph);
			
			m_objHelper.callEndMethod(lIndex, "DefineGlyph", null);
			return;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * メソッド:ReadCharacterAtCursor カーソル位置の文字を読み取ります。
	 * @param cursorData 読み取った文字を受け取る配列
	 */
	public void readCharacterAtCursor(int[] cursorData) throws JposException {
		// The output array itself is logged as the argument, before the inner service has written
		// anything into it.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callMethod(lIndex, "ReadCharacterAtCursor", new Object[] {cursorData});
			
			m_objInnerService.readCharacterAtCursor(cursorData);
			
			// The same array is passed again after the call, so the end record sees whatever the
			// inner service stored in it during the read.
			m_objHelper.callEndMethod(lIndex, "ReadCharacterAtCursor", new Object[] {cursorData});
			return;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * 内部サービスのインスタンスを削除します。
	 */
	public void deleteInstance() throws JposException {
		// This call is not traced and takes no index. It is skipped when the inner service
		// reference is null, for example after finalize has cleared it.
		if( m_objInnerService != null ){
			m_objInnerService.deleteInstance();
		}
	}
	
	/**
	 * プロパティ:CapStatisticsReporting 表示デバイスが統計数を記録する能力をもつかを指定します。
	 */
	public boolean getCapStatisticsReporting() throws JposException {
		// Forwards CapStatisticsReporting and logs the boolean as text.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,	"CapStatisticsReporting");
			boolean Ret = m_objInnerService.getCapStatisticsReporting();
			String objReturn = String.valueOf(Ret);
			m_objHelper.returnFunction(lIndex,"CapStatisticsReporting", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:CapUpdateStatistics 統計数の更新をサポートしているかを指定します。
	 */
	public boolean getCapUpdateStatistics() throws JposException {
		// Forwards CapUpdateStatistics and logs the boolean as text.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,	"CapUpdateStatistics");
			boolean Ret = m_objInnerService.getCapUpdateStatistics();
			String objReturn = String.valueOf(Ret);
			m_objHelper.returnFunction(lIndex,"CapUpdateStatistics", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * メソッド:ResetStatistics   デバイスの一部または全部の統計数をリセットします。
	 * @param statisticsBuffer リセットする統計数を示す文字列。
	 */
	public void resetStatistics(String statisticsBuffer) throws JposException {
		// The statistics string is logged and forwarded unchanged. The end record has no arguments
		// because the method has no outputs.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callMethod(lIndex, "ResetStatistics", new Object[] {statisticsBuffer});
			
			m_objInnerService.resetStatistics(statisticsBuffer);
			
			m_objHelper.callEndMethod(lIndex, "ResetStatistics", null);
			return;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * メソッド:RetrieveStatistics  
	 * デバイスの一部または全部の統計数を取得します。
	 * @param statisticsBuffer 取得する統計数を示す配列。
	 */
	public void retrieveStatistics(String[] statisticsBuffer) throws JposException {
		// The array is logged before the call; the inner service may fill it.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callMethod(lIndex, "RetrieveStatistics", new Object[] {statisticsBuffer});
			
			m_objInnerService.retrieveStatistics(statisticsBuffer);
			
			// The same array object is handed to the end record, so values retrieved into it
			// appear in the trace.
			m_objHelper.callEndMethod(lIndex, "RetrieveStatistics", new Object[] {statisticsBuffer});
			return;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * メソッド:UpdateStatistics   
	 * デバイスの一部または全部の統計数を更新します。
	 * @param statisticsBuffer 更新する統計数を示す文字列。
	 */
	public void updateStatistics(String statisticsBuffer) throws JposException {
		// Logs the statistics string, forwards it, and closes the record with no output arguments.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callMethod(lIndex, "UpdateStatistics", new Object[] {statisticsBuffer});
			
			m_objInnerService.updateStatistics(statisticsBuffer);
			
			m_objHelper.callEndMethod(lIndex, "UpdateStatistics", null);
			return;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:CheckHealthText デバイスの稼働状態に関する文字情報をサービスから取得します。
	 */
	public String getCheckHealthText() throws JposException {
		// The CheckHealthText string goes to the trace and to the caller exactly as the inner
		// service returns it.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,	"CheckHealthText");
			String Ret = m_objInnerService.getCheckHealthText();
			String objReturn = Ret;
			m_objHelper.returnFunction(lIndex,"CheckHealthText", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:Claimed デバイスが排他的に使用されているかを取得します。
	 */
	public boolean getClaimed() throws JposException {
		// Reads Claimed and logs it as "true" or "false".
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,	"Claimed");
			boolean Ret = m_objInnerService.getClaimed();
			String objReturn = String.valueOf(Ret);
			m_objHelper.returnFunction(lIndex,"Claimed", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:DeviceEnabled デバイスが有効かどうかを取得します。
	 */
	public boolean getDeviceEnabled() throws JposException {
		// Reads DeviceEnabled and logs it as "true" or "false".
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,	"DeviceEnabled");
			boolean Ret = m_objInnerService.getDeviceEnabled();
			String objReturn = String.valueOf(Ret);
			m_objHelper.returnFunction(lIndex,"DeviceEnabled", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:DeviceEnabled 
	 * デバイスを有効または無効にします。
	 * @param DeviceEnabled true の場合、デバイスを有効にします。
	 */
	public void setDeviceEnabled(boolean DeviceEnabled) throws JposException {
		// The enable or disable request is logged as text before the inner service acts on it, so
		// a failed enable still shows the attempted value.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callSetProperty(lIndex,
					"DeviceEnabled",
					String.valueOf(DeviceEnabled));
			
			m_objInnerService.setDeviceEnabled(DeviceEnabled);
			
			m_objHelper.returnFunction(lIndex,"DeviceEnabled", false, null);
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:DeviceServiceDescription デバイスサービスの説明を取得します。
	 */
	public String getDeviceServiceDescription() throws JposException {
		// Passes DeviceServiceDescription through to the trace and the caller unchanged.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,	"DeviceServiceDescription");
			String Ret = m_objInnerService.getDeviceServiceDescription();
			String objReturn = Ret;
			m_objHelper.returnFunction(lIndex,"DeviceServiceDescription", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:DeviceServiceVersion デバイスサービスのバージョンを取得します。
	 */
	public int getDeviceServiceVersion() throws JposException {
		// Reads DeviceServiceVersion as an int and records its decimal form.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,	"DeviceServiceVersion");
			int Ret = m_objInnerService.getDeviceServiceVersion();
			String objReturn = String.valueOf(Ret);
			m_objHelper.returnFunction(lIndex,"DeviceServiceVersion", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:FreezeEvents 
	 * イベントの通知が一時停止されているかを取得します。
	 */
	public boolean getFreezeEvents() throws JposException {
		// Reads FreezeEvents and logs the boolean as text.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,	"FreezeEvents");
			boolean Ret = m_objInnerService.getFreezeEvents();
			String objReturn = String.valueOf(Ret);
			m_objHelper.returnFunction(lIndex,"FreezeEvents", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:FreezeEvents
	 * イベントの通知を一時停止または再開します。
	 * @param FreezeEvents true に設定すると、イベントの通知が一時停止します。
	 */
	public void setFreezeEvents(boolean FreezeEvents) throws JposException {
		// The new FreezeEvents value is logged before it is forwarded to the inner service, which
		// is the one that decides when queued events are delivered through the fire methods below.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callSetProperty(lIndex,
					"FreezeEvents",
					String.valueOf(FreezeEvents));
			
			m_objInnerService.setFreezeEvents(FreezeEvents);
			
			m_objHelper.returnFunction(lIndex,"FreezeEvents", false, null);
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:PhysicalDeviceDescription 物理デバイスの説明を取得します。
	 */
	public String getPhysicalDeviceDescription() throws JposException {
		// The property is traced under the name DeviceDescription, while the inner call reads
		// PhysicalDeviceDescription, so trace entries for this getter carry the shorter name.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,	"DeviceDescription");
			String Ret = m_objInnerService.getPhysicalDeviceDescription();
			String objReturn = Ret;
			m_objHelper.returnFunction(lIndex,"DeviceDescription", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:PhysicalDeviceName 使用している物理的なデバイスの名前を取得します。
	 */
	public String getPhysicalDeviceName() throws JposException {
		// This getter is traced under the name DeviceName while reading PhysicalDeviceName from
		// the inner service.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,	"DeviceName");
			String Ret = m_objInnerService.getPhysicalDeviceName();
			String objReturn = Ret;
			m_objHelper.returnFunction(lIndex,"DeviceName", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:State  デバイスの現在の状態を取得します。
	 */
	public int getState() throws JposException {
		// This getter has only the general catch. A JposException from the inner service is
		// therefore logged and wrapped in a new JPOS_E_FAILURE exception, with the original as
		// cause, instead of being rethrown as it is.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,	"State");
			int Ret = m_objInnerService.getState();
			String objReturn = String.valueOf(Ret);
			m_objHelper.returnFunction(lIndex,"State", true, objReturn);
			return Ret;
		}
		catch (Exception  e) {
			// Because JposException is a subclass of Exception, the inner service's own errors
			// land in this catch as well as any other failure.
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * メソッド:claim  
	 * デバイスの排他的な使用権を要求します。
	 * @param timeout 使用権を待つ時間（ミリ秒）を指定します。
	 */
	public void claim(int timeout) throws JposException {
		// The timeout is logged as decimal text, for example 1000 is recorded as "1000", and then
		// forwarded unchanged.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callMethod(lIndex, "Claim", new Object[] {String.valueOf(timeout)});
			
			m_objInnerService.claim(timeout);
			
			m_objHelper.callEndMethod(lIndex, "Claim", null);
			return;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * メソッド:close   デバイスを閉じ、トレースを終了します。
	 */
	public void close() throws JposException {
		// The call record has no argument array because close takes no parameters.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callMethod(lIndex, "Close", null);
			
			m_objInnerService.close();
			
			m_objHelper.callEndMethod(lIndex, "Close", null);
			// The trace is ended only after the inner close and its end record succeed. If close
			// throws, the exception is logged but the trace is not ended here.
			m_objHelper.endTrace();
			return;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * メソッド:checkHealth デバイスの稼働状態をチェックします。
	 * @param level チェックのレベルを指定します。
	 */
	public void checkHealth(int level) throws JposException {
		// The health-check level is logged as decimal text before the inner check runs.
		long lIndex = getCallIndex();
		try{
			String objValue=String.valueOf(level);
			m_objHelper.callMethod(lIndex, "CheckHealth", new Object[] {objValue});
			
			m_objInnerService.checkHealth(level);
			
			m_objHelper.callEndMethod(lIndex, "CheckHealth", null);
			return;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * メソッド:directIO デバイス固有の機能を呼び出します。
	 * @param command 操作を行うコマンド番号です。
	 * @param data command が定義するデータ。
	 * @param object command が定義するオブジェクト。
	 */
	public void directIO(int command, int[] data, Object object) throws JposException {
		// The command is logged as text, while data and object are logged as the caller's own
		// references.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callMethod(lIndex, "DirectIO", new Object[] {String.valueOf(command), data, object});
			
			m_objInnerService.directIO(command, data, object);
			
			// The same data array and object are logged again after the call, so anything the
			// inner service wrote into them is visible in the end record.
			m_objHelper.callEndMethod(lIndex, "DirectIO", new Object[] {String.valueOf(command), data, object});
			return;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * メソッド:open デバイスを開きます。
	 * 論理デバイスの設定からトレースの設定を読み込み、トレースを開始してから内部サービスを開きます。
	 */
	public void open(String logicalDeviceName, EventCallbacks eventCallbacks) throws JposException {

		// The three settings start out non-null, so if reading the device entry fails they keep
		// these initial values. The size then cannot be parsed and tracing stays off.
		String strFileName = "";
		String strMaxSize = "";
		String strTraceEnable = "";
		// The application's callbacks are stored before any other step, so events and
		// getEventSource can reach them once the inner service starts calling back.
		m_event = eventCallbacks;
		
		// A fresh entry is built for the logical device on each open. Any exception while reading
		// it is swallowed, so a missing configuration never stops the device from opening.
		UPOSEntry entry = new UPOSEntry();
		try {
			// The trace file name, maximum size and tracing switch are read from the logical
			// device's entry. Any of them may come back null.
			entry.createEntry(logicalDeviceName);
			strFileName = entry.getStringValue("epson.trace.file");
			strMaxSize = entry.getStringValue("epson.trace.max.size");
			strTraceEnable = entry.getStringValue("epson.tracing");
		} catch (Exception e) {
		}
		
		int iMaxSize = 0;
		boolean bTraceEnable = false;
		
		// If any of the three values is null, the empty branches leave tracing disabled with a
		// size of 0. Only when all three are present is the switch parsed.
		if( strFileName == null ){
			
		}
		else if( strMaxSize == null ){
			
		}
		else if( strTraceEnable == null ){
			
		}
		else {
			// The size is read as kilobytes and multiplied by 1024; for example, 512 gives 524288
			// bytes. The int multiplication wraps for values above 2097151, and a non-numeric size
			// throws, which disables tracing.
			try {
				// 最大サイズは KB 単位で指定される
				iMaxSize = Integer.parseInt(strMaxSize) * 1024;
				// matches requires the whole string to equal the lower-case word true, so values
				// such as True or true with spaces around it leave tracing off.
				if( strTraceEnable.matches("true") ) bTraceEnable = true;
				else bTraceEnable = false;
			}
			catch (Exception ex) {
				// A parse failure only turns tracing off. The size computed so far is still passed
				// to startTrace.
				bTraceEnable = false;
			}
		}
		
		// Device information is registered with the helper before the trace starts, so the trace
		// has the category, the empty device name and the logical name available.
		m_objHelper.initializeDeviceInformation(m_strDeviceCategory,m_strDeviceName,logicalDeviceName);
		// startTrace runs before getCallIndex, so the trace-mode check for the Open call itself
		// happens after the helper has received these settings.
		m_objHelper.startTrace(bTraceEnable,strFileName,iMaxSize);
		
		// This index is taken only after tracing is configured, so the Open call is numbered under
		// the new trace settings.
		long lIndex = getCallIndex();
		
		try{
			m_objHelper.callMethod(lIndex,"Open",new Object[] {logicalDeviceName});
			// This object, not the application's callbacks, is given to the inner service, so
			// every device event passes through the fire methods below before being forwarded.
			m_objInnerService.open(logicalDeviceName, this);
			m_objHelper.callEndMethod(lIndex,"Open",null);
			return;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			// A failed open both logs the exception and ends the trace, so no trace is left
			// running for a device that did not open.
			m_objHelper.endTrace();
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			// Non-Jpos failures also end the trace before being wrapped as JPOS_E_FAILURE with the
			// original as cause.
			m_objHelper.endTrace();
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * メソッド:release   デバイスの排他的な使用権を解放します。
	 */
	public void release() throws JposException {
		// Release takes no parameters, so the call record carries a null argument array.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callMethod(lIndex, "Release", null);
			
			m_objInnerService.release();
			
			m_objHelper.callEndMethod(lIndex, "Release", null);
			return;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:CapBlink 表示デバイスが点滅表示をサポートしているか調べます。
	 */
	public int getCapBlink() throws JposException {
		// Reads CapBlink, which is an int here rather than a boolean, and logs its decimal form.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,	"CapBlink");
			int Ret = m_objInnerService.getCapBlink();
			String objReturn = String.valueOf(Ret);
			m_objHelper.returnFunction(lIndex,"CapBlink", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:CapBrightness 明るさの設定をサポートしているかを調べます。
	 */
	public boolean getCapBrightness() throws JposException {
		// Forwards CapBrightness and logs the boolean as text.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,	"CapBrightness");
			boolean Ret = m_objInnerService.getCapBrightness();
			String objReturn = String.valueOf(Ret);
			m_objHelper.returnFunction(lIndex,"CapBrightness", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:CapCharacterSet
	 */
	public int getCapCharacterSet() throws JposException {
		// Reads CapCharacterSet as an int and records its decimal text.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,	"CapCharacterSet");
			int Ret = m_objInnerService.getCapCharacterSet();
			String objReturn = String.valueOf(Ret);
			m_objHelper.returnFunction(lIndex,"CapCharacterSet", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:CapDescriptors ディスクリプタをサポートしているかを調べます。
	 */
	public boolean getCapDescriptors() throws JposException {
		// Forwards CapDescriptors and logs the boolean as text.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,	"CapDescriptors");
			boolean Ret = m_objInnerService.getCapDescriptors();
			String objReturn = String.valueOf(Ret);
			m_objHelper.returnFunction(lIndex,"CapDescriptors", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:CapHMarquee 水平マーキーをサポートするかを調べます。
	 */
	public boolean getCapHMarquee() throws JposException {
		// Forwards CapHMarquee and logs the boolean as text.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,	"CapHMarquee");
			boolean Ret = m_objInnerService.getCapHMarquee();
			String objReturn = String.valueOf(Ret);
			m_objHelper.returnFunction(lIndex,"CapHMarquee", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:CapICharWait 文字間の待ち時間をサポートするかを調べます。
	 */
	public boolean getCapICharWait() throws JposException {
		// Forwards CapICharWait and logs the boolean as text.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,	"CapICharWait");
			boolean Ret = m_objInnerService.getCapICharWait();
			String objReturn = String.valueOf(Ret);
			m_objHelper.returnFunction(lIndex,"CapICharWait", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:CapVMarquee 垂直マーキーをサポートするかを調べます。
	 */
	public boolean getCapVMarquee() throws JposException {
		// Forwards CapVMarquee and logs the boolean as text.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,	"CapVMarquee");
			boolean Ret = m_objInnerService.getCapVMarquee();
			String objReturn = String.valueOf(Ret);
			m_objHelper.returnFunction(lIndex,"CapVMarquee", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:CharacterSet デバイスが使用している文字セットを取得します。
	 */
	public int getCharacterSet() throws JposException {
		// Reads the active CharacterSet as an int and logs its decimal form.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,	"CharacterSet");
			int Ret = m_objInnerService.getCharacterSet();
			String objReturn = String.valueOf(Ret);
			m_objHelper.returnFunction(lIndex,"CharacterSet", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:CharacterSet デバイスが使用する文字セットを設定します。
	 * @param characterSet 設定する文字セットを指定します。
	 */
	public void setCharacterSet(int characterSet) throws JposException{
		// The requested character set is logged before the inner service applies or rejects it.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callSetProperty(lIndex,
					"CharacterSet",
					String.valueOf(characterSet));
			
			m_objInnerService.setCharacterSet(characterSet);
			
			m_objHelper.returnFunction(lIndex,"CharacterSet", false, null);
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:CharacterSetList デバイスがサポートする文字セットのリストを取得します。
	 */
	public String getCharacterSetList() throws JposException {
		// The CharacterSetList string is passed to the trace without conversion, so null stays
		// null.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,	"CharacterSetList");
			String Ret = m_objInnerService.getCharacterSetList();
			String objReturn = Ret;
			m_objHelper.returnFunction(lIndex,"CharacterSetList", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:Columns 現在のウィンドウの列数を調べます。
	 */
	public int getColumns() throws JposException {
		// Reads Columns as an int and records its decimal form.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,	"Columns");
			int Ret = m_objInnerService.getColumns();
			String objReturn = String.valueOf(Ret);
			m_objHelper.returnFunction(lIndex,"Columns", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:CurrentWindow 現在のウィンドウの番号を取得します。
	 */
	public int getCurrentWindow() throws JposException {
		// Reads the CurrentWindow number and records it as decimal text.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,	"CurrentWindow");
			int Ret = m_objInnerService.getCurrentWindow();
			String objReturn = String.valueOf(Ret);
			m_objHelper.returnFunction(lIndex,"CurrentWindow", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:CurrentWindow 現在のウィンドウの番号を設定します。
	 */
	public void setCurrentWindow(int window) throws JposException {
		// The window number is logged before it is forwarded. An out-of-range number is left to
		// the inner service to reject.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callSetProperty(lIndex,
					"CurrentWindow",
					String.valueOf(window));
			
			m_objInnerService.setCurrentWindow(window);
			
			m_objHelper.returnFunction(lIndex,"CurrentWindow", false, null);
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:CursorColumn カーソル位置の列番号を取得します。
	 */
	public int getCursorColumn() throws JposException {
		// Reads CursorColumn as an int and logs its decimal form.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,	"CursorColumn");
			int Ret = m_objInnerService.getCursorColumn();
			String objReturn = String.valueOf(Ret);
			m_objHelper.returnFunction(lIndex,"CursorColumn", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:CursorColumn カーソル位置の列番号を設定します。
	 */
	public void setCursorColumn(int cursorColumn) throws JposException {
		// Logs the requested CursorColumn and then forwards it; only the inner service checks the
		// range.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callSetProperty(lIndex,
					"CursorColumn",
					String.valueOf(cursorColumn));
			
			m_objInnerService.setCursorColumn(cursorColumn);
			
			m_objHelper.returnFunction(lIndex,"CursorColumn", false, null);
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:CursorRow カーソル位置の行番号を取得します。
	 */
	public int getCursorRow() throws JposException {
		// Reads CursorRow as an int and logs its decimal form.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,	"CursorRow");
			int Ret = m_objInnerService.getCursorRow();
			String objReturn = String.valueOf(Ret);
			m_objHelper.returnFunction(lIndex,"CursorRow", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:CursorRow カーソル位置の行番号を設定します。
	 */
	public void setCursorRow(int cursorRow) throws JposException {
		// Logs the requested CursorRow and forwards it, with the same start, forward, return order
		// as the other setters.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callSetProperty(lIndex,
					"CursorRow",
					String.valueOf(cursorRow));
			m_objInnerService.setCursorRow(cursorRow);
			m_objHelper.returnFunction(lIndex,"CursorRow", false, null);
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:CursorUpdate カーソル位置の変更を表示に反映するかどうかを取得します。
	 */
	public boolean getCursorUpdate() throws JposException {
		// Reads CursorUpdate and logs it as "true" or "false".
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,	"CursorUpdate");
			boolean Ret = m_objInnerService.getCursorUpdate();
			String objReturn = String.valueOf(Ret);
			m_objHelper.returnFunction(lIndex,"CursorUpdate", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:CursorUpdate カーソル位置の変更を表示に反映するかどうかを設定します。
	 */
	public void setCursorUpdate(boolean cursorUpdate) throws JposException {
		// Logs the new CursorUpdate flag as text before the inner service applies it.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callSetProperty(lIndex,
					"CursorUpdate",
					String.valueOf(cursorUpdate));
			
			m_objInnerService.setCursorUpdate(cursorUpdate);
			
			m_objHelper.returnFunction(lIndex,"CursorUpdate", false, null);
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:DeviceBrightness 画面の明るさを取得します。
	 */
	public int getDeviceBrightness() throws JposException {
		// Reads DeviceBrightness as an int and records its decimal form.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,	"DeviceBrightness");
			int Ret = m_objInnerService.getDeviceBrightness();
			String objReturn = String.valueOf(Ret);
			m_objHelper.returnFunction(lIndex,"DeviceBrightness", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:DeviceBrightness
	 * 画面の明るさを設定します。
	 */
	public void setDeviceBrightness(int deviceBrightness) throws JposException {
		// The requested brightness is logged before forwarding; any limit on its value is enforced
		// only by the inner service.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callSetProperty(lIndex,
					"DeviceBrightness",
					String.valueOf(deviceBrightness));
			
			m_objInnerService.setDeviceBrightness(deviceBrightness);
			
			m_objHelper.returnFunction(lIndex,"DeviceBrightness", false, null);
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:DeviceColumns  画面モードの列数を調べます。
	 */
	public int getDeviceColumns() throws JposException {
		// Reads DeviceColumns as an int and records its decimal form.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,	"DeviceColumns");
			int Ret = m_objInnerService.getDeviceColumns();
			String objReturn = String.valueOf(Ret);
			m_objHelper.returnFunction(lIndex,"DeviceColumns", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:DeviceDescriptors デバイスのディスクリプタの数を取得します。
	 */
	public int getDeviceDescriptors() throws JposException {
		// Reads DeviceDescriptors as an int and records its decimal form.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,	"DeviceDescriptors");
			int Ret = m_objInnerService.getDeviceDescriptors();
			String objReturn = String.valueOf(Ret);
			m_objHelper.returnFunction(lIndex,"DeviceDescriptors", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:DeviceRows  画面モードの行数を取得します。
	 */
	public int getDeviceRows() throws JposException {
		// Reads DeviceRows as an int and records its decimal form.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,	"DeviceRows");
			int Ret = m_objInnerService.getDeviceRows();
			String objReturn = String.valueOf(Ret);
			m_objHelper.returnFunction(lIndex,"DeviceRows", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:DeviceWindows  デバイスでサポートされているウィンドウの数を取得します。
	 */
	public int getDeviceWindows() throws JposException {
		// Reads DeviceWindows as an int and records its decimal form.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,	"DeviceWindows");
			int Ret = m_objInnerService.getDeviceWindows();
			String objReturn = String.valueOf(Ret);
			m_objHelper.returnFunction(lIndex,"DeviceWindows", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:InterCharacterWait
	 */
	public int getInterCharacterWait() throws JposException {
		// Reads InterCharacterWait as an int and logs its decimal text.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,	"InterCharacterWait");
			int Ret = m_objInnerService.getInterCharacterWait();
			String objReturn = String.valueOf(Ret);
			m_objHelper.returnFunction(lIndex,"InterCharacterWait", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:InterCharacterWait
	 */
	public void setInterCharacterWait(int interCharacterWait) throws JposException {
		// Logs the new InterCharacterWait value and then forwards it unchanged.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callSetProperty(lIndex,
					"InterCharacterWait",
					String.valueOf(interCharacterWait));
			
			m_objInnerService.setInterCharacterWait(interCharacterWait);
			
			m_objHelper.returnFunction(lIndex,"InterCharacterWait", false, null);
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:MarqueeFormat
	 */
	public int getMarqueeFormat() throws JposException {
		// Reads MarqueeFormat as an int and logs its decimal text.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,	"MarqueeFormat");
			int Ret = m_objInnerService.getMarqueeFormat();
			String objReturn = String.valueOf(Ret);
			m_objHelper.returnFunction(lIndex,"MarqueeFormat", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:MarqueeFormat
	 */
	public void setMarqueeFormat(int marqueeFormat) throws JposException {
		// Logs the requested MarqueeFormat before forwarding it to the inner service.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callSetProperty(lIndex,
					"MarqueeFormat",
					String.valueOf(marqueeFormat));
			
			m_objInnerService.setMarqueeFormat(marqueeFormat);
			
			m_objHelper.returnFunction(lIndex,"MarqueeFormat", false, null);
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:MarqueeRepeatWait
	 */
	public int getMarqueeRepeatWait() throws JposException {
		// Reads MarqueeRepeatWait as an int and logs its decimal text.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,	"MarqueeRepeatWait");
			int Ret = m_objInnerService.getMarqueeRepeatWait();
			String objReturn = String.valueOf(Ret);
			m_objHelper.returnFunction(lIndex,"MarqueeRepeatWait", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:MarqueeRepeatWait
	 */
	public void setMarqueeRepeatWait(int marqueeRepeatWait) throws JposException {
		// Logs the requested MarqueeRepeatWait before forwarding it.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callSetProperty(lIndex,
					"MarqueeRepeatWait",
					String.valueOf(marqueeRepeatWait));
			
			m_objInnerService.setMarqueeRepeatWait(marqueeRepeatWait);
			
			m_objHelper.returnFunction(lIndex,"MarqueeRepeatWait", false, null);
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:MarqueeType
	 */
	public int getMarqueeType() throws JposException {
		// Reads MarqueeType as an int and logs its decimal text.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,	"MarqueeType");
			int Ret = m_objInnerService.getMarqueeType();
			String objReturn = String.valueOf(Ret);
			m_objHelper.returnFunction(lIndex,"MarqueeType", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:MarqueeType
	 */
	public void setMarqueeType(int marqueeType) throws JposException {
		// Logs the requested MarqueeType before forwarding it. Any exception raised by the inner
		// service is logged under the same index.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callSetProperty(lIndex,
					"MarqueeType",
					String.valueOf(marqueeType));
			
			m_objInnerService.setMarqueeType(marqueeType);
			
			m_objHelper.returnFunction(lIndex,"MarqueeType", false, null);
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:MarqueeUnitWait
	 */
	public int getMarqueeUnitWait() throws JposException {
		// Reads MarqueeUnitWait as an int and logs its decimal text.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,	"MarqueeUnitWait");
			int Ret = m_objInnerService.getMarqueeUnitWait();
			String objReturn = String.valueOf(Ret);
			m_objHelper.returnFunction(lIndex,"MarqueeUnitWait", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:MarqueeUnitWait
	 */
	public void setMarqueeUnitWait(int marqueeUnitWait) throws JposException {
		// Logs the requested MarqueeUnitWait before forwarding it.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callSetProperty(lIndex,
					"MarqueeUnitWait",
					String.valueOf(marqueeUnitWait));
			
			m_objInnerService.setMarqueeUnitWait(marqueeUnitWait);
			
			m_objHelper.returnFunction(lIndex,"MarqueeUnitWait", false, null);
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * プロパティ:Rows 現在のウィンドウの行数を調べます。
	 */
	public int getRows() throws JposException {
		// Reads Rows as an int and records its decimal form; this is the last property getter
		// before the methods section.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,	"Rows");
			int Ret = m_objInnerService.getRows();
			String objReturn = String.valueOf(Ret);
			m_objHelper.returnFunction(lIndex,"Rows", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	//-------------------- メソッド
	/**
	 * メソッド:ClearDescriptors すべてのディスクリプタを消去します。
	 */
	public void clearDescriptors() throws JposException{
		// ClearDescriptors has no parameters, so both the call and end records carry a null
		// argument array.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callMethod(lIndex, "ClearDescriptors", null);
			
			m_objInnerService.clearDescriptors();
			
			m_objHelper.callEndMethod(lIndex, "ClearDescriptors", null);
			return;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * メソッド:ClearText 現在のウィンドウの内容をクリアします。
	 */
	public void clearText() throws JposException{
		// ClearText is logged with no arguments and forwarded as it is.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callMethod(lIndex, "ClearText", null);
			
			m_objInnerService.clearText();
			
			m_objHelper.callEndMethod(lIndex, "ClearText", null);
			return;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * メソッド:CreateWindow ウィンドウを作成します。
	 * @param viewportRow      ビューポートの開始行を指定します。
	 * @param viewportColumn   ビューポートの開始列を指定します。
	 * @param viewportHeight   ビューポートの高さを指定します。
	 * @param viewportWidth    ビューポートの幅を指定します。
	 * @param windowHeight     ウィンドウの高さを指定します。
	 * @param windowWidth      ウィンドウの幅を指定します。
	 */
	public void createWindow(int viewportRow, int viewportColumn, int viewportHeight, int viewportWidth, int windowHeight, int windowWidth) throws JposException{
		// All six sizes are converted to decimal text in parameter order, viewport values first
		// and then window height and width, so trace positions match the signature.
		long lIndex = getCallIndex();
		try{
			String ObjParam1 = String.valueOf(viewportRow);
			String ObjParam2 = String.valueOf(viewportColumn);
			String ObjParam3 = String.valueOf(viewportHeight);
			String ObjParam4 = String.valueOf(viewportWidth);
			String ObjParam5 = String.valueOf(windowHeight);
			String ObjParam6 = String.valueOf(windowWidth);
			m_objHelper.callMethod(lIndex, "CreateWindow", new Object[] {ObjParam1, ObjParam2, ObjParam3, ObjParam4, ObjParam5, ObjParam6});
			m_objInnerService.createWindow(viewportRow, viewportColumn, viewportHeight, viewportWidth, windowHeight, windowWidth);
			m_objHelper.callEndMethod(lIndex, "CreateWindow", null);
			return;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * メソッド:DestroyWindow   現在のウィンドウを削除します。
	 */
	public void destroyWindow() throws JposException{
		// DestroyWindow is logged without arguments before the inner service removes the current
		// window.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callMethod(lIndex, "DestroyWindow", null);
			
			m_objInnerService.destroyWindow();
			
			m_objHelper.callEndMethod(lIndex, "DestroyWindow", null);
			return;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * メソッド:DisplayText 現在のカーソル位置からテキストを表示します。
	 * @param data 表示するテキストデータを指定します。
	 * @param attribute テキストの表示属性を指定します。
	 */
	public void displayText(String data, int attribute) throws JposException{
		// The text is logged as it is and the attribute as decimal text; the end record has no
		// outputs.
		long lIndex = getCallIndex();
		try{
			String ObjParam1 = data;
			String ObjParam2 = String.valueOf(attribute);
			m_objHelper.callMethod(lIndex, "DisplayText", new Object[] {ObjParam1, ObjParam2});
			
			m_objInnerService.displayText(data, attribute);
			
			m_objHelper.callEndMethod(lIndex, "DisplayText", null);
			return;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * メソッド:DisplayTextAt 現在のウィンドウの指定した行と列にテキストを表示します。
	 * @param row       テキストデータを表示する行を指定します。
	 * @param column    表示するテキストの最初の文字の列を指定します。
	 * @param data      表示するテキストデータを指定します。
	 * @param attribute テキストの表示属性を指定します。
	 */
	public void displayTextAt(int row, int column, String data, int attribute) throws JposException{
		// Row and column come first in the call record, then the text, then the attribute,
		// matching the parameter order.
		long lIndex = getCallIndex();
		try{
			String ObjParam1 = String.valueOf(row);
			String ObjParam2 = String.valueOf(column);
			String ObjParam3 = data;
			String ObjParam4 = String.valueOf(attribute);
			m_objHelper.callMethod(lIndex, "DisplayTextAt", new Object[] {ObjParam1, ObjParam2, ObjParam3, ObjParam4});
			
			m_objInnerService.displayTextAt(row, column, data, attribute);
			
			m_objHelper.callEndMethod(lIndex, "DisplayTextAt", null);
			return;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * メソッド:RefreshWindow 指定したウィンドウを更新して、内容を再表示します。
	 * @param window 更新するウィンドウを指定します。
	 */
	public void refreshWindow(int window) throws JposException{
		// The window number is logged as decimal text before the inner refresh.
		long lIndex = getCallIndex();
		try{
			m_objHelper.callMethod(lIndex, "RefreshWindow", new Object[] {String.valueOf(window)});
			
			m_objInnerService.refreshWindow(window);
			
			m_objHelper.callEndMethod(lIndex, "RefreshWindow", null);
			return;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * メソッド:ScrollText 現在のウィンドウのテキストをスクロールします。
	 * @param direction スクロールさせる向きを指定します。
	 * @param units スクロールする量を指定します。
	 */
	public void scrollText(int direction, int units) throws JposException{
		// Direction and units are logged as decimal text in that order and then forwarded
		// unchanged.
		long lIndex = getCallIndex();
		try{
			String ObjParam1 = String.valueOf(direction);
			String ObjParam2 = String.valueOf(units);
			m_objHelper.callMethod(lIndex, "ScrollText", new Object[] {ObjParam1, ObjParam2});
			
			m_objInnerService.scrollText(direction, units);
			
			m_objHelper.callEndMethod(lIndex, "ScrollText", null);
			return;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * メソッド:SetDescriptor    ディスクリプタの表示状態を設定します。
	 * @param descriptor 設定するディスクリプタを指定します。
	 * @param attribute ディスクリプタの表示属性を指定します。
	 */
	public void setDescriptor(int descriptor, int attribute) throws JposException{
		// The descriptor number and attribute are logged as decimal text before the inner service
		// sets the descriptor.
		long lIndex = getCallIndex();
		try{
			String ObjParam1 = String.valueOf(descriptor);
			String ObjParam2 = String.valueOf(attribute);
			m_objHelper.callMethod(lIndex, "SetDescriptor", new Object[] {ObjParam1, ObjParam2});
			
			m_objInnerService.setDescriptor(descriptor, attribute);
			
			m_objHelper.callEndMethod(lIndex, "SetDescriptor", null);
			return;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * fireDataEvent
	 * 　
	 * @param e データイベントの情報を含むパラメータを指定します。
	 */
	public void fireDataEvent(DataEvent  e) {
		// Events take an index from the same counter as calls, so in the trace they interleave in
		// order with the calls that caused them.
		long lIndex = getCallIndex();
		m_objHelper.fireEvent(lIndex,"DataEvent",e);
		// Events are forwarded only if open stored application callbacks; otherwise they are still
		// logged but go nowhere.
		if( m_event != null ){
			m_event.fireDataEvent(e);
		}
		// There is no try block here, so an exception thrown by the application's handler
		// propagates out and this end record is not written.
		m_objHelper.endEvent(lIndex,"DataEvent",e);
	}
	/**
	 * fireDirectIOEvent
	 * 　
	 * @param e 直接IOイベントの情報を含むパラメータを指定します。
	 */
	public void fireDirectIOEvent(DirectIOEvent  e) {
		// DirectIOEvent follows the same log, forward, log order as fireDataEvent under its own
		// index.
		long lIndex = getCallIndex();
		m_objHelper.fireEvent(lIndex,"DirectIOEvent",e);
		if( m_event != null ){
			m_event.fireDirectIOEvent(e);
		}
		m_objHelper.endEvent(lIndex,"DirectIOEvent",e);
	}
	/**
	 * fireErrorEvent
	 * 　
	 * @param e エラーイベントの情報を含むパラメータを指定します。
	 */
	public void fireErrorEvent(ErrorEvent  e) {
		// ErrorEvent is logged, forwarded to the application's callbacks if present, and logged
		// again after the handler returns.
		long lIndex = getCallIndex();
		m_objHelper.fireEvent(lIndex,"ErrorEvent",e);
		if( m_event != null ){
			m_event.fireErrorEvent(e);
		}
		m_objHelper.endEvent(lIndex,"ErrorEvent",e);
	}
	/**
	 * fireOutputCompleteEvent
	 * 　
	 * @param e 出力終了イベントの情報を含むパラメータを指定します。
	 */
	public void fireOutputCompleteEvent(OutputCompleteEvent  e) {
		// OutputCompleteEvent is traced around the forwarded call, with the same index on both
		// records.
		long lIndex = getCallIndex();
		m_objHelper.fireEvent(lIndex,"OutputCompleteEvent",e);
		if( m_event != null ){
			m_event.fireOutputCompleteEvent(e);
		}
		m_objHelper.endEvent(lIndex,"OutputCompleteEvent",e);
	}
	/**
	 * fireStatusUpdateEvent
	 * 　
	 * @param e ステータスアップデイトイベントの情報を含むパラメータを指定します。
	 */
	public void fireStatusUpdateEvent(StatusUpdateEvent  e) {
		// StatusUpdateEvent is traced around the forwarded call, with the same index on both
		// records.
		long lIndex = getCallIndex();
		m_objHelper.fireEvent(lIndex,"StatusUpdateEvent",e);
		if( m_event != null ){
			m_event.fireStatusUpdateEvent(e);
		}
		m_objHelper.endEvent(lIndex,"StatusUpdateEvent",e);
	}
	
	/**
	 * This call is not traced. It returns the source reported by the callbacks given to open, so
	 * it depends on open having run first.
	 */
	public BaseControl getEventSource() {
		return m_event.getEventSource();
	}
	
	/**
	 * Forwards CapCompareFirmwareVersion and logs the boolean as text.
	 */
	public boolean getCapCompareFirmwareVersion() throws JposException {
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,
					"CapCompareFirmwareVersion");
			boolean Ret = m_objInnerService.getCapCompareFirmwareVersion();
			String objReturn = String.valueOf(Ret);
			m_objHelper.returnFunction(lIndex, "CapCompareFirmwareVersion", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * Forwards CapUpdateFirmware and logs the boolean as text.
	 */
	public boolean getCapUpdateFirmware() throws JposException {
		long lIndex = getCallIndex();
		try{
			m_objHelper.callGetProperty(lIndex,
					"CapUpdateFirmware");
			boolean Ret = m_objInnerService.getCapUpdateFirmware();
			String objReturn = String.valueOf(Ret);
			m_objHelper.returnFunction(lIndex, "CapUpdateFirmware", true, objReturn);
			return Ret;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * The file name and result array are logged before the comparison. The inner service writes
	 * its outcome into the array.
	 */
	public void compareFirmwareVersion(String firmwareFileName,int[] result) throws JposException {
		long lIndex = getCallIndex();
		try{
			m_objHelper.callMethod(lIndex, "CompareFirmwareVersion", new Object[]{firmwareFileName, result});
			
			m_objInnerService.compareFirmwareVersion(firmwareFileName, result);
			
			// The same result array is passed to the end record, so the comparison outcome written
			// by the inner service is visible there.
			m_objHelper.callEndMethod(lIndex, "CompareFirmwareVersion", new Object[]{firmwareFileName, result});
			return;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
	
	/**
	 * The firmware file name is logged both before and after the inner update, so the end record
	 * repeats the argument that was used.
	 */
	public void updateFirmware(String firmwareFileName) throws JposException {
		long lIndex = getCallIndex();
		try{
			m_objHelper.callMethod(lIndex, "UpdateFirmware", new Object[]{firmwareFileName});
			
			m_objInnerService.updateFirmware(firmwareFileName);
			
			m_objHelper.callEndMethod(lIndex, "UpdateFirmware", new Object[]{firmwareFileName});
			return;
		}
		catch(JposException ex){
			m_objHelper.throwException(lIndex, ex);
			throw ex;
		}
		catch (Exception  e) {
			m_objHelper.throwException(lIndex, e);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,"", e);
		}
	}
}
