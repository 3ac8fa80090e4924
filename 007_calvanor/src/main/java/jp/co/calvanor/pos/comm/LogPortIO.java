/*
 * Wraps another port I/O implementation, created by class name during init, and forwards each port
 * call to it while appending a trace of the call to a text log file. The trace has a start line
 * with the arguments, then an end line with the result or the exception's stack trace. Each piece
 * of log text is checked against the configured log level: open, close and status calls log at
 * level 1, I/O control and flow type at level 2, and data transfers with hex dumps at level 3.
 * Most calls throw a not-initialised error until init has succeeded, and term releases the inner
 * port and the log file. Before each write the log is moved to an "old_" copy if appending would
 * push it past the configured maximum size. Power, port and flow-control status polls are written
 * only when the value differs from the one last logged.
 */
package jp.co.calvanor.pos.comm;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import jp.co.calvanor.pos.comm.v4_0001.CommonIOStruct;

/**
 * 通信処理抽象クラス<br>
 * 実制御を行う<i>Inner</i>を内包し、以下の機能を追加する。<br>
 * 1.ログ機能<br>
 * ログの出力(ログファイルの初期化を含む)、終了/破棄を行う。<br>
 * @see jp.co.calvanor.pos.comm.BasePortIO
 */
public class LogPortIO implements BasePortIO
{

	/** Inner */
	protected	BasePortIO		m_portInner;

	/** ログレベル */
	protected	int				m_iLogLevel;

	/** ログ最大サイズ */
	protected	int				m_iLogMaxLen;

	/** ログファイル名 */
	protected	String			m_strLogFileName;

	/** LogFileインスタンス */
	protected	File			m_objFile;

	/** 前回の電源状態 */
	protected	int				m_iLastPower;

	/** 前回のポート状態 */
	protected	int				m_iLastPortState;

	/** 前回のフロー制御状態 */
	protected	int				m_iLastFlowControl;

	/** 改行コード */
	protected	String			m_strLineFeed;

	/**
	 * Constructor
	 */
	public LogPortIO()
	{

		// These values hold only until init replaces the log settings from the log struct; with
		// level 0, every call's level (1 to 3) is greater, so nothing would be written.
		m_portInner		= null;
		m_iLogLevel		= 0;
		m_iLogMaxLen	= 10240;
		m_strLogFileName= null;
		m_objFile		= null;

		// Starting values for change-only status logging, so the first poll is written unless the
		// inner port happens to return the same value.
		m_iLastPower			= -2;
		m_iLastPortState		= -1;
		m_iLastFlowControl		= -1;
		// Appended to the end of every log line this class builds.
		m_strLineFeed			= System.getProperty("line.separator").toString();
	}

	/**
	 * Checks the log settings, prepares the log file, then creates and initialises the inner port;
	 * the log file must be ready first because any later failure path may write to it.
	 */
	public void init(PortInitStruct pii)
		throws CommControlException
	{

		// A non-null inner port means init already succeeded, so a second init is rejected without
		// touching the log or the inner port.
		if (m_portInner != null) {
			// すでに初期化されている
			throw new CommControlException(CommControlConst.PORT_ERROR_INITIALIZED);
		}

		// ログクラス初期化
		PortLogStruct pls = pii.getLogStruct();
		if (pls == null) {
			// ログの設定がおかしい。
			throw new CommControlException(CommControlConst.PORT_ERROR_INIT_INFO);
		}
		m_strLogFileName	= pls.getLogFileName();
		m_iLogLevel			= pls.getLogLevel();
		m_iLogMaxLen		= pls.getLogMaxSize();
		// A null or empty file name is rejected here, before any file is opened or created.
		if ((m_strLogFileName == null) || (m_strLogFileName.equals(""))) {
			// Log名の設定がおかしい。
			throw new CommControlException(CommControlConst.PORT_ERROR_INIT_INFO);
		}
		// Fails with an illegal-state error if an existing file is read-only or a new one cannot
		// be created.
		initializeLog(m_strLogFileName);

		// Inner生成
		try {
			// インスタンス生成
			Class	ioClass			= Class.forName(pii.getIoClassName());
			// The inner class needs a public no-argument constructor; any Throwable from loading,
			// constructing or casting to BasePortIO is rethrown as an init-info error carrying the
			// original message.
			Constructor	ioConstructor	= ioClass.getConstructor((Class[])null);
			m_portInner = (BasePortIO)ioConstructor.newInstance((Object[])null);
		} catch (Throwable t) {
			// インスタンス生成に失敗
			throw new CommControlException(CommControlConst.PORT_ERROR_INIT_INFO, t.getMessage());
		}

		// If the inner port's own init fails, the reference is cleared so a later init call is not
		// refused as already initialised.
		try {
			// 初期化
			m_portInner.init(pii);
		} catch (CommControlException cce) {
			m_portInner = null;
            exitLog();
			throw cce;
		}

		//正常終了
		return;
	}

	/**
	 * ログファイル初期化
	 * @param strFileName Log出力先ファイル名
	 * @exception CommControlException ログファイルの初期化失敗時
	 */
	protected void initializeLog(String strFileName)
		throws CommControlException
	{
		// An existing file must be writable; a missing one is created empty; m_objFile is set only
		// when one of these succeeds.
		File objLogFile = new File(strFileName);

		if (objLogFile.exists()) {
			if (!objLogFile.canWrite()) {
				throw new CommControlException(CommControlConst.PORT_ERROR_ILLEGAL, m_strLogFileName + " ファイルは書き込みできません。");
			}
		} else {
			try {
				objLogFile.createNewFile();
				} catch (Exception e) {
				throw new CommControlException(CommControlConst.PORT_ERROR_ILLEGAL, m_strLogFileName + " ファイルはの生成に失敗しました。");
			}
		}
		m_objFile = objLogFile;


		return;
	}

	/**
	 * ログ破棄処理
	 */
	protected void exitLog()
	{
		// Only drops the reference; the file on disk is kept.
		m_objFile = null;
	}

	/**
	 * Calls term on the inner port first; if that throws, the inner port and log file stay in
	 * place, so the wrapper stays usable and term can be called again.
	 */
	public void term()
		throws CommControlException
	{

		try{
			m_portInner.term();
		} catch (CommControlException cce) {
			throw cce;
		}
		m_portInner = null;
		exitLog();

		return;
	}

	/**
	 * Start line, then end line or stack trace, are gathered in one buffer and written together in
	 * finally, so the call's entry appears as one block whether it succeeds or throws.
	 */
	public synchronized void portOpen()
		throws CommControlException
	{
		if(m_portInner == null){
			throw new CommControlException(CommControlConst.PORT_ERROR_NOT_INITIALIZED);
		}

		StringBuffer	strWriteData = new StringBuffer();
		strWriteData.append(getWriteMethodStartLog(1,"portOpen",null,0));
		try{
			m_portInner.portOpen();

			// 正常終了
			strWriteData.append(getWriteEnd(1, "portOpen"));
		} catch(CommControlException cce) {
			// 失敗
			strWriteData.append(getWriteExceptionLog(1, cce));
			// 例外転送
			throw cce;
		} finally {
			writeLogFile(1, strWriteData.toString());
		}

		// 正常終了
		return;
	}

	public synchronized void portClose()
		throws CommControlException
	{
		if(m_portInner == null){
			throw new CommControlException(CommControlConst.PORT_ERROR_NOT_INITIALIZED);
		}

		StringBuffer strWriteData = new StringBuffer();
		strWriteData.append(getWriteMethodStartLog(1,"portClose",null,0));
		try{
			m_portInner.portClose();

			// 正常終了
			strWriteData.append(getWriteEnd(1, "portClose"));

		} catch(CommControlException cce) {
			// 失敗
			strWriteData.append(getWriteExceptionLog(1, cce));
			// 例外転送
			throw cce;
		} finally {
			writeLogFile(1, strWriteData.toString());
		}

		// 正常終了
		return;
	}

	public synchronized void portReconnect()
		throws CommControlException
	{
		if(m_portInner == null){
			throw new CommControlException(CommControlConst.PORT_ERROR_NOT_INITIALIZED);
		}

		StringBuffer strWriteData = new StringBuffer();
		// The start line is written to the file at once instead of being buffered; only the end
		// line or the stack trace passes through the buffer written in finally.
		writeMethodStartLog(1,"portReconnect",null,0);
		try{

			m_portInner.portReconnect();

			// 正常終了
			strWriteData.append(getWriteEnd(1, "portReconnect"));
		} catch(CommControlException cce) {
			// 失敗
			strWriteData.append(getWriteExceptionLog(1, cce));
			// 例外転送
			throw cce;
		} finally {
			writeLogFile(1, strWriteData.toString());
		}

		// 正常終了
		return;
	}

	public synchronized void portReset()
		throws CommControlException
	{
		if(m_portInner == null){
			throw new CommControlException(CommControlConst.PORT_ERROR_NOT_INITIALIZED);
		}

		StringBuffer strWriteData = new StringBuffer();
		// As in portReconnect, the start line is written straight away and the buffer holds only
		// the outcome.
		writeMethodStartLog(1,"portReset",null,0);
		try{
			m_portInner.portReset();

			// 正常終了
			strWriteData.append(getWriteEnd(1, "portReset"));
		} catch(CommControlException cce){
			// 失敗
			strWriteData.append(getWriteExceptionLog(1, cce));
			// 例外転送
			throw cce;
		} finally {
			writeLogFile(1, strWriteData.toString());
		}

		// 正常終了
		return;
	}

	/**
	 * Logs at level 3. Start and end lines are written only at the first and last chunk of a send,
	 * so a send split over several calls produces one start entry and one end entry.
	 */
	public synchronized int portWrite(byte[] abyData,int iOffset,int iOutputLength)
		throws CommControlException
	{
		if(m_portInner == null){
			throw new CommControlException(CommControlConst.PORT_ERROR_NOT_INITIALIZED);
		}

		int		iWrite			= 0;
		StringBuffer strWriteData = new StringBuffer();

		Object[] aobjParam = new Object[3];
		// A fixed label stands in for the array, so its toString form is not logged; the contents
		// appear only in the hex dump below.
		aobjParam[0] = "<< abyData >>";
		aobjParam[1] = new Integer(iOffset);
		aobjParam[2] = new Integer(iOutputLength);
		strWriteData.append(this.getWriteMethodStartLog(3,"portWrite",aobjParam,3));
		try {
			// Only the chunk starting at offset 0 writes the start line and a dump of the whole
			// array (abyData.length bytes, not iOutputLength). For a 100-byte array sent as bytes
			// 0–39 then 40–99, only the first call writes them.
			if (iOffset == 0) {
				// 先頭からの書き込み時のみ送信データをダンプする
				strWriteData.append("	<< abyData dump start >>" + m_strLineFeed);
				strWriteData.append(getWriteBin(3, abyData, abyData.length));
				strWriteData.append("	<< abyData dump end   >>" + m_strLineFeed);
				writeLogFile(3, strWriteData.toString());

			}
			// drive(w)
			iWrite = m_portInner.portWrite(abyData, iOffset , iOutputLength);

			// The end line is written only when this write reaches the end of the array: in the
			// example above, the second call has 40 + 60 = 100, which equals the length, so its
			// result is logged; the first call has 0 + 40 and logs nothing more.
			if (abyData.length == iOffset + iWrite) {
				// 全データ書き込み完了時に終了ログを出力する
				strWriteData = new StringBuffer();
				strWriteData.append(getWriteEnd(3, "portWrite", iWrite));
				writeLogFile(3, strWriteData.toString());
			}

		} catch(CommControlException cce){
			// The buffer still holds the start line and, at offset 0, the dump already written, so
			// these appear a second time in front of the stack trace.
			strWriteData.append(getWriteExceptionLog(3, cce));
			writeLogFile(3, strWriteData.toString());
			throw cce;
		}

		// 正常終了
		return iWrite;
	}

	/**
	 * Same chunked logging as the three-argument portWrite, with the timeout added to the logged
	 * arguments and passed through to the inner port.
	 */
	public synchronized int portWrite(byte[] abyData, int iOffset, int iOutputLength, int iTimeout)
		throws CommControlException
	{
		if(m_portInner == null){
			throw new CommControlException(CommControlConst.PORT_ERROR_NOT_INITIALIZED);
		}

		int		iWrite			= 0;
		StringBuffer strWriteData = new StringBuffer();
		Object[] aobjParam = new Object[4];
		aobjParam[0] = "<< abyData >>";
		aobjParam[1] = new Integer(iOffset);
		aobjParam[2] = new Integer(iOutputLength);
		aobjParam[3] = new Integer(iTimeout);
		strWriteData.append(getWriteMethodStartLog(3,"portWrite",aobjParam,4));
		try {

			if (iOffset == 0) {
				// 先頭からの書き込み時のみ送信データをダンプする
				strWriteData.append("	<< abyData dump start >>" + m_strLineFeed);
				strWriteData.append(getWriteBin(3, abyData, abyData.length));
				strWriteData.append("	<< abyData dump end   >>" + m_strLineFeed);
				writeLogFile(3, strWriteData.toString());

			}
			// drive(w)
			iWrite = m_portInner.portWrite(abyData, iOffset , iOutputLength, iTimeout);

			if (abyData.length == iOffset + iWrite) {
				strWriteData = new StringBuffer();
				strWriteData.append(getWriteEnd(3, "portWrite", iWrite));
				writeLogFile(3, strWriteData.toString());
			}

		} catch(CommControlException cce){
			strWriteData.append(getWriteExceptionLog(3, cce));
			writeLogFile(3, strWriteData.toString());
			throw cce;
		}

		// 正常終了
		return iWrite;
	}

	/**
	 * The start line lists the timeout before the maximum output size, the reverse of the
	 * parameter order, so read the log entries in that order.
	 */
	public synchronized int portWrite(byte[] abyData, int iOffset, int iOutputLength, int iMaxOutputSize, int iTimeout)
		throws CommControlException
	{
		if(m_portInner == null){
			throw new CommControlException(CommControlConst.PORT_ERROR_NOT_INITIALIZED);
		}

		int		iWrite			= 0;
		StringBuffer strWriteData = new StringBuffer();
		Object[] aobjParam = new Object[5];
		aobjParam[0] = "<< abyData >>";
		aobjParam[1] = new Integer(iOffset);
		aobjParam[2] = new Integer(iOutputLength);
		aobjParam[3] = new Integer(iTimeout);
		aobjParam[4] = new Integer(iMaxOutputSize);
		strWriteData.append(getWriteMethodStartLog(3,"portWrite",aobjParam,5));
		try {

			if (iOffset == 0) {
				// 先頭からの書き込み時のみ送信データをダンプする
				strWriteData.append("	<< abyData dump start >>" + m_strLineFeed);
				strWriteData.append(getWriteBin(3, abyData, abyData.length));
				strWriteData.append("	<< abyData dump end   >>" + m_strLineFeed);

				writeLogFile(3, strWriteData.toString());

			}
			// drive(w)
			iWrite = m_portInner.portWrite(abyData, iOffset , iOutputLength, iMaxOutputSize, iTimeout);

			// The end line is logged only when offset plus bytes written reaches the array length,
			// as in the other overloads.
			if (abyData.length == iOffset + iWrite) {
				// 全データ書き込み完了時に終了ログを出力する
				strWriteData = new StringBuffer();
				strWriteData.append(getWriteEnd(3, "portWrite", iWrite));
				writeLogFile(3, strWriteData.toString());
			}

		} catch(CommControlException cce){
			strWriteData.append(getWriteExceptionLog(3, cce));
			writeLogFile(3, strWriteData.toString());
			throw cce;
		}

		// 正常終了
		return iWrite;
	}

	/**
	 * A read that returns 0 or less writes nothing at all; the buffered start line is dropped, so
	 * idle polling does not fill the log.
	 */
	public synchronized int portRead(byte[] abyDataBuffer,int iLength)
		throws CommControlException
		{
		if(m_portInner == null){
			throw new CommControlException(CommControlConst.PORT_ERROR_NOT_INITIALIZED);
		}

		int		iRead			= 0;
		StringBuffer strWriteData = new StringBuffer();
		Object[] aobjParam = new Object[2];
		aobjParam[0] = "<< abyDataBuffer >>";
		aobjParam[1] = new Integer(iLength);
		strWriteData.append(this.getWriteMethodStartLog(3, "portRead", aobjParam, 2));
		try{

			iRead = m_portInner.portRead(abyDataBuffer ,iLength);

			if(iRead > 0){

				// No line feed is needed here because the hex dump text begins with one.
				strWriteData.append("	<< abyDataBuffer dump start >>");
				// Dumps only the iRead bytes actually received, not the whole buffer or the
				// requested length.
				strWriteData.append(getWriteBin(3, abyDataBuffer, iRead));
				strWriteData.append("	<< abyDataBuffer dump end   >>" + m_strLineFeed);
				strWriteData.append(getWriteEnd(3, "portRead", iRead));
				writeLogFile(3, strWriteData.toString());
			}

		} catch(CommControlException cce){
			strWriteData.append(getWriteExceptionLog(3, cce));
			writeLogFile(3, strWriteData.toString());
			throw cce;
		}

		// 正常終了
		return iRead;
	}

	public synchronized int portRead(byte[] abyDataBuffer,int iLength,int iTimeout)
		throws CommControlException
		{
		if(m_portInner == null){
			throw new CommControlException(CommControlConst.PORT_ERROR_NOT_INITIALIZED);
		}

		int		iRead			= 0;
		StringBuffer strWriteData = new StringBuffer();

		Object[] aobjParam		= new Object[3];
		aobjParam[0] = "<< abyDataBuffer >>";
		aobjParam[1] = new Integer(iLength);
		aobjParam[2] = new Integer(iTimeout);
		strWriteData.append(getWriteMethodStartLog(3, "portRead", aobjParam, 3));
		try{

			iRead = m_portInner.portRead(abyDataBuffer ,iLength, iTimeout);

			if(iRead > 0){

				strWriteData.append("	<< abyDataBuffer dump start >>");
				strWriteData.append(getWriteBin(3, abyDataBuffer, iRead));
				strWriteData.append("	<< abyDataBuffer dump end   >>" + m_strLineFeed);
				strWriteData.append(getWriteEnd(3, "portRead", iRead));
				writeLogFile(3, strWriteData.toString());
			}

		} catch(CommControlException cce){
			strWriteData.append(getWriteExceptionLog(3, cce));
			writeLogFile(3, strWriteData.toString());
			throw cce;
		}

		// 正常終了
		return iRead;
	}

	/**
	 * Logged at level 3 with the clear code as the one argument; the entry is written in finally
	 * whether or not the inner call throws.
	 */
	public synchronized void portClear(int iClear)
		throws CommControlException
	{
		if(m_portInner == null){
			throw new CommControlException(CommControlConst.PORT_ERROR_NOT_INITIALIZED);
		}

		StringBuffer strWriteData = new StringBuffer();
		Object[] aobjParam = new Object[1];
		aobjParam[0] = new Integer(iClear);
		strWriteData.append(getWriteMethodStartLog(3,"portClear",aobjParam,1));
		try{
			m_portInner.portClear(iClear);

			// 正常終了
			strWriteData.append(getWriteEnd(3, "portClear"));
		} catch(CommControlException cce){
			// 失敗
			strWriteData.append(getWriteExceptionLog(3, cce));
			// 例外転送
			throw cce;
		} finally {
			writeLogFile(3, strWriteData.toString());
		}

		// 正常終了
		return;
	}

	/**
	 * Logged at level 2; the struct is printed through its own toString, or as "[null]" if null.
	 */
	public synchronized void portIoControl(CommonIOStruct cis)
		throws CommControlException
	{
		if(m_portInner == null){
			throw new CommControlException(CommControlConst.PORT_ERROR_NOT_INITIALIZED);
		}

		StringBuffer strWriteData = new StringBuffer();
		Object[] aobjParam = new Object[1];
		aobjParam[0] = cis;
		strWriteData.append(getWriteMethodStartLog(2,"portIoControl",aobjParam,1));
		try{
			m_portInner.portIoControl(cis);

			// 正常終了
			strWriteData.append(getWriteEnd(2, "portIoControl"));
		} catch(CommControlException cce){
			// 失敗
			strWriteData.append(getWriteExceptionLog(2, cce));
			// 例外転送
			throw cce;
		} finally {
			writeLogFile(2, strWriteData.toString());
		}

		// 正常終了
		return;
	}

	/**
	 * The entry is always built, but on success it is written only when the power value changes,
	 * and the new value is then remembered. Example: a last power of 1 and a poll returning 1
	 * write nothing, while a poll returning 0 writes the entry and stores 0.
	 */
	public synchronized int checkPowerStatus()
		throws CommControlException
	{
		if(m_portInner == null){
			throw new CommControlException(CommControlConst.PORT_ERROR_NOT_INITIALIZED);
		}

		int				iPower			= 0;
		StringBuffer	strWriteData 	= new StringBuffer();
		strWriteData.append(getWriteMethodStartLog(1,"checkPowerStatus",null,0));

		try{
			iPower = m_portInner.checkPowerStatus();

			// 正常終了
			strWriteData.append(this.getWriteEnd(1, "checkPowerStatus", iPower));
			if(m_iLastPower != iPower){
				writeLogFile(1, strWriteData.toString());
				m_iLastPower = iPower;
			}
		} catch(CommControlException cce){
			// 失敗
			strWriteData.append(getWriteExceptionLog(1, cce));
			// Failures are logged on every call, without the change check.
			writeLogFile(1, strWriteData.toString());
			// 例外転送
			throw cce;
		}

		// 正常終了
		return iPower;
	}

	/**
	 * Shares m_iLastPower with the no-argument form, so a change seen by either overload
	 * suppresses the same value in the other.
	 */
	public synchronized int checkPowerStatus(int iFlow)
		throws CommControlException
	{
		if(m_portInner == null){
			throw new CommControlException(CommControlConst.PORT_ERROR_NOT_INITIALIZED);
		}

		int		iPower			= 0;
		StringBuffer strWriteData 	= new StringBuffer();
		Object[] aobjParam = new Object[1];
		aobjParam[0] = new Integer(iFlow);
		strWriteData.append(this.getWriteMethodStartLog(1,"checkPowerStatus",aobjParam,1));
		try{
			iPower = m_portInner.checkPowerStatus(iFlow);

			// 正常終了
			strWriteData.append(getWriteEnd(1, "checkPowerStatus", iPower));
			if(m_iLastPower != iPower){
				writeLogFile(1, strWriteData.toString());
				m_iLastPower = iPower;
			}

		} catch(CommControlException cce){
			// 失敗
			strWriteData.append(getWriteExceptionLog(1, cce));
			writeLogFile(1, strWriteData.toString());
			// 例外転送
			throw cce;
		}

		// 正常終了
		return iPower;
	}

	/**
	 * Same change-only logging as the power check, tracked in m_iLastPortState.
	 */
	public synchronized int checkPortStatus()
		throws CommControlException
	{
		if(m_portInner == null){
			throw new CommControlException(CommControlConst.PORT_ERROR_NOT_INITIALIZED);
		}

		int		iState			= 0;
		StringBuffer strWriteData = new StringBuffer();
		strWriteData.append(getWriteMethodStartLog(1,"checkPortStatus",null,0));

		try{
			iState = m_portInner.checkPortStatus();
			// 正常終了

			strWriteData.append(getWriteEnd(1, "checkPortStatus", iState));
			if(m_iLastPortState != iState){
				writeLogFile(1, strWriteData.toString());
				m_iLastPortState = iState;
			}

		} catch(CommControlException cce){
			// 失敗
			strWriteData.append(getWriteExceptionLog(1, cce));
			writeLogFile(1, strWriteData.toString());
			// 例外転送
			throw cce;
		}

		// 正常終了
		return iState;
	}

	/**
	 * Logged at level 2; the entry is written in finally whatever the outcome.
	 */
	public synchronized void setFlowType(int iFlow)
		throws CommControlException
	{
		if(m_portInner == null){
			throw new CommControlException(CommControlConst.PORT_ERROR_NOT_INITIALIZED);
		}

		StringBuffer strWriteData = new StringBuffer();
		Object[] aobjParam = new Object[1];
		aobjParam[0] = new Integer(iFlow);
		strWriteData.append(getWriteMethodStartLog(2,"setFlowType",aobjParam,1));

		try{
			m_portInner.setFlowType(iFlow);
			// 正常終了
			strWriteData.append(getWriteEnd(2, "setFlowType"));
		} catch(CommControlException cce){
			// 失敗
			strWriteData.append(getWriteExceptionLog(2, cce));
			// 例外転送
			throw cce;
		} finally {
			writeLogFile(2, strWriteData.toString());
		}

		// 正常終了
		return;
	}

	/**
	 * Unlike the status checks, this result is written on every call, with no change filter.
	 */
	public synchronized int getFlowType()
		throws CommControlException
	{
		if(m_portInner == null){
			throw new CommControlException(CommControlConst.PORT_ERROR_NOT_INITIALIZED);
		}

		int		iFlow			= 0;
		StringBuffer strWriteData 	= new StringBuffer();
		strWriteData.append(getWriteMethodStartLog(1,"getFlowType",null,0));
		try{
			iFlow = m_portInner.getFlowType();

			// 正常終了
			strWriteData.append(getWriteEnd(1, "getFlowType", iFlow));
		} catch(CommControlException cce){
			// 失敗
			strWriteData.append(getWriteExceptionLog(1, cce));
			// 例外転送
			throw cce;
		} finally {
			writeLogFile(1, strWriteData.toString());
		}

		// 正常終了
		return iFlow;
	}

	/**
	 * Written on every call, with no change filter.
	 */
	public synchronized int getCapPowerStatus()
		throws CommControlException
	{
		if(m_portInner == null){
			throw new CommControlException(CommControlConst.PORT_ERROR_NOT_INITIALIZED);
		}

		int		iCapPower		= 0;
		StringBuffer strWriteData 	= new StringBuffer();
		strWriteData.append(getWriteMethodStartLog(1,"getCapPowerStatus",null,0));
		try{
			iCapPower = m_portInner.getCapPowerStatus();

			// 正常終了
			strWriteData.append(getWriteEnd(1, "getCapPowerStatus", iCapPower));
		} catch(CommControlException cce){
			// 失敗
			strWriteData.append(getWriteExceptionLog(1, cce));
			// 例外転送
			throw cce;
		} finally {
			writeLogFile(1, strWriteData.toString());
		}

		// 正常終了
		return iCapPower;
	}

	/**
	 * Change-only logging, like the status checks; the remembered value is m_iLastFlowControl.
	 */
	public synchronized int getFlowControl()
		throws CommControlException
	{
		if(m_portInner == null){
			throw new CommControlException(CommControlConst.PORT_ERROR_NOT_INITIALIZED);
		}

		int		iFlowControl	= 0;
		StringBuffer strWriteData 	= new StringBuffer();
		strWriteData.append(getWriteMethodStartLog(1,"getFlowControl",null,0));
		try{
			iFlowControl = m_portInner.getFlowControl();

			// 正常終了
			strWriteData.append(getWriteEnd(1, "getFlowControl", iFlowControl));
			if(m_iLastFlowControl != iFlowControl){
				writeLogFile(1, strWriteData.toString());
				m_iLastFlowControl = iFlowControl;
			}
		} catch(CommControlException cce){
			// 失敗
			strWriteData.append(getWriteExceptionLog(1, cce));
			writeLogFile(1, strWriteData.toString());
			// 例外転送
			throw cce;
		}

		// 正常終了
		return iFlowControl;
	}

	/**
	 * The one call that does not throw before init: it returns false. Its start and end lines are
	 * written separately as they are produced.
	 */
	public synchronized boolean isPortOpen()
	{
		if(m_portInner == null){
			return (false);
		}

		boolean		bOpen		  = false;
		StringBuffer strWriteData = new StringBuffer();
		this.writeMethodStartLog(1, "isPortOpen", null, 0);
		bOpen = m_portInner.isPortOpen();

		// Logs the boolean result through the boolean overload of the end-line builder.
		this.writeEnd(1, "isPortOpen", bOpen);
		// 正常終了
		return bOpen;
	}

	public synchronized String getPortName()
		throws CommControlException
	{
		if(m_portInner == null){
			throw new CommControlException(CommControlConst.PORT_ERROR_NOT_INITIALIZED);
		}

		String	strRetValue		= "";
		StringBuffer strWriteData 	= new StringBuffer();

		// The start line is written directly; the end line built below gives no return value, so
		// the port name itself never reaches the log.
		writeMethodStartLog(1,"getPortName",null,0);
		try{
			strRetValue = m_portInner.getPortName();

			// 正常終了
			strWriteData.append(getWriteEnd(1, "getPortName"));
		} catch(CommControlException cce){
			// 失敗
			strWriteData.append(getWriteExceptionLog(1, cce));
			// 例外転送
			throw cce;
		} finally {
			writeLogFile(1, strWriteData.toString());
		}

		// 正常終了
		return strRetValue;
	}


	/**
	 * Methodの開始ログを生成する
	 * @param iLevel		ログレベル
	 * @param strData		メソッド名
	 * @param aobjParam		引数情報配列
	 * @param iCount		引数カウント
	 * @return				Log文字列
	 */
	protected String	getWriteMethodStartLog(int iLevel, String strData, Object[] aobjParam, int iCount)
	{
		// An empty string signals that the level is filtered out; callers append it to their
		// buffer without effect.
		if(iLevel > m_iLogLevel){
			return "";
		}

		// Line format is millis:name( arg, arg) plus line feed. Example: portRead with a label and
		// 256 gives "<millis>:portRead( << abyDataBuffer >>, 256)".
		StringBuffer	strbuffLog	= new StringBuffer(String.valueOf(System.currentTimeMillis()));
		strbuffLog.append(":");
		strbuffLog.append(strData);
		strbuffLog.append("( ");

		int iLoop ;
		// iCount controls the loop, so it must not exceed the array length; a null array is
		// allowed only with a count of 0.
		for(iLoop = 0;iLoop < iCount;iLoop++){

			if(aobjParam[iLoop] != null){
				strbuffLog.append(aobjParam[iLoop].toString());
			}else{
				strbuffLog.append("[null]");
			}

			if(iLoop +1 < iCount){
				strbuffLog.append(", ");
			}
		}
		strbuffLog.append( ")" );
		strbuffLog.append( m_strLineFeed );

		return strbuffLog.toString();
	}

	/**
	 * Methodの開始ログを出力する
	 * @param iLevel		ログレベル
	 * @param strData		メソッド名
	 * @param aobjParam		引数情報配列
	 * @param iCount		引数カウント
	 */
	protected void writeMethodStartLog(int iLevel, String strData, Object[] aobjParam, int iCount)
	{
		// An empty result means the level is filtered out, so nothing is written.
		String strWriteData = this.getWriteMethodStartLog(iLevel, strData, aobjParam, iCount);
		if(strWriteData == null || strWriteData.length() == 0){
			return;
		}
		this.writeLogFile(iLevel, strWriteData);

	}

	/**
	 * Methodの終了ログを生成する
	 * @param iLevel				ログレベル
	 * @param strMethod				メソッド名
	 * @return						メソッド終了Log文字列
	 */
	protected String getWriteEnd(int iLevel, String strMethod)
	{
		// Produces "<millis>:portOpen END" plus line feed for a method name of portOpen.
		if(iLevel > m_iLogLevel){
			return "";
		}

		String strLog = null;
		strLog = String.valueOf(System.currentTimeMillis());
		strLog = strLog + ":";
		strLog = strLog + strMethod;
		strLog = strLog + " END";
		strLog = strLog + m_strLineFeed;
		return strLog;
	}

	/**
	 *　Methodの終了ログを出力する。リターン値無
	 * @param iLevel				ログレベル
	 * @param strMethod				メソッド名
	 */
	protected void writeEnd(int iLevel, String strMethod)
	{
		String strWriteData = this.getWriteEnd(iLevel, strMethod);
		if(strWriteData == null || strWriteData.length() == 0){
			return;
		}
		this.writeLogFile(iLevel, strWriteData);

	}

	/**
	 * Methodの終了ログを生成する（リターン値=int)
	 * @param iLevel				ログレベル
	 * @param strMethod				メソッド名
	 * @param iResult				リターン値
	 * @return						メソッド終了Log文字列
	 */
	protected String getWriteEnd(int iLevel, String strMethod, int iResult)
	{
		// Produces, for example, "<millis>:checkPowerStatus Result = 1" plus line feed.
		if(iLevel > m_iLogLevel){
			return "";
		}

		String strLog = null;
		strLog = String.valueOf(System.currentTimeMillis());
		strLog = strLog + ":";
		strLog = strLog + strMethod;
		strLog = strLog + " Result = ";
		strLog = strLog + String.valueOf(iResult);
		strLog = strLog + m_strLineFeed;
		return strLog;
	}

	/**
	 * Methodの終了ログを出力する。リターン値=int)
	 * @param iLevel				ログレベル
	 * @param strMethod				メソッド名
	 * @param iResult				リターン値
	 */
	protected void writeEnd(int iLevel, String strMethod, int iResult)
	{
		String strWriteData = this.getWriteEnd(iLevel, strMethod, iResult);
		if(strWriteData == null || strWriteData.length() == 0){
			return;
		}
		this.writeLogFile(iLevel, strWriteData);
	}
	/**
	 * Methodの終了ログを生成する（リターン値=boolean)
	 * @param iLevel				ログレベル
	 * @param strMethod				メソッド名
	 * @param bResult				リターン値
	 * @return						メソッド終了Log文字列
	 */
	protected String getWriteEnd(int iLevel, String strMethod, boolean bResult)
	{
		// Same layout as the int form, with "true" or "false" as the result.
		if(iLevel > m_iLogLevel){
			return "";
		}

		String strLog = null;
		strLog = String.valueOf(System.currentTimeMillis());
		strLog = strLog + ":";
		strLog = strLog + strMethod;
		strLog = strLog + " Result = ";
		strLog = strLog + String.valueOf(bResult);
		strLog = strLog + m_strLineFeed;
		return strLog;
	}

	/**
	 * Methodの終了ログを出力する（リターン値=boolean)
	 * @param iLevel				ログレベル
	 * @param strMethod				メソッド名
	 * @param bResult				リターン値
	 */
	protected void writeEnd(int iLevel, String strMethod, boolean bResult)
	{
		String strWriteData = this.getWriteEnd(iLevel, strMethod, bResult);
		if(strWriteData == null || strWriteData.length() == 0){
			return;
		}
		this.writeLogFile(iLevel, strWriteData);

	}

	/**
	 *	Log出力。
	 *	ここで出力ファイルサイズの制限をかけている。
	 * @param iLevel				ログレベル
	 * @param strData				出力データ
	 */
	protected void writeLogFile(int iLevel, String strData)
	{
		// Each write is filtered by level, may first rotate the file, then reopens the file in
		// append mode and closes it again, so no handle stays open between writes.
		if(iLevel > m_iLogLevel){
			return;
		}

		// The size check, and a rotation if needed, happen before the write, so the data goes into
		// the freshly created file after a rotation.
		checkFileLength(strData);

		synchronized (m_objFile)
		{
		   try{

			   // Opened by the stored file name, not through m_objFile, so after a rotation the
			   // write goes to the new file at that name.
			   FileWriter	objWriter = new FileWriter(m_strLogFileName, true);
			   objWriter.write(strData);
			   objWriter.flush();
			   objWriter.close();
			   objWriter = null;

		   } catch (Exception e){
		   }
		}
	}

	/**
	 *	例外用のlog文字列(スタックトレース)を生成する。
	 * @param iLevel				ログレベル
	 * @param e					例外
	 * @return						例外Log文字列
	 */
	protected String getWriteExceptionLog(int iLevel, Exception e)
	{
		// Renders the full stack trace into a string through a StringWriter; an empty string means
		// the level is filtered out.
		if(iLevel > m_iLogLevel){
			return "";
		}


		String strRet = "";
		// Holds the same monitor as writeLogFile while the trace is rendered.
		synchronized (m_objFile)
		{
		   try{
			   StringWriter	sw	= new StringWriter();
			   PrintWriter		pw	= new PrintWriter(sw);
			   e.printStackTrace(pw);
			   strRet = sw.toString();
			   sw.close();
			   sw = null;
		   } catch (IOException e1){}
		}
		return strRet;
	}

	/**
	 * 例外log出力
	 * @param iLevel				ログレベル
	 * @param e						例外
	 */
	protected void writeExceptionLog(int iLevel, Exception e)
	{
		// Same level filtering as the other write helpers; an empty trace string is not written.
		String strWriteData = this.getWriteExceptionLog(iLevel, e);
		if(strWriteData == null || strWriteData.length() == 0){
			return;
		}
		this.writeLogFile(iLevel, strWriteData);

	}

	/**
	 *	16進表示Log文字列を生成する。
	 * @param iLevel				ログレベル
	 * @param abyData				出力データ
	 * @param iLength				出力データ長
	 * @return						16進表示Log文字列
	 */
	protected String getWriteBin(int iLevel, byte[] abyData, int iLength)
	{
		// Output is a line feed, a tab, then each byte as space plus lowercase hex with no zero
		// padding, then a line feed. Example: bytes 0x02, 0xA5 give " 2 a5".
		if(iLevel > m_iLogLevel){
			return "";
		}

		int iLoop = 0;
		StringBuffer objBuffer = new StringBuffer();
		objBuffer.append(m_strLineFeed);
		objBuffer.append("	");
		if(abyData != null){
			// iLength must not exceed the array length; portRead passes the count actually read.
			for(iLoop = 0;iLoop < iLength;iLoop++){
				objBuffer.append(" ");
				// The mask turns a negative byte such as -91 into 165, so it prints "a5" rather
				// than "ffffffa5".
				objBuffer.append(Integer.toHexString(abyData[iLoop]&0xff));
			}
		}else{
			// A null array is shown as "[null]" instead of being dumped.
			objBuffer.append("[null]");
		}
		objBuffer.append(m_strLineFeed);
		return objBuffer.toString();
	}

	/**
	 * 16進ログの出力
	 * @param iLevel				ログレベル
	 * @param abyData				ログ対象データ
	 * @param iLength				ログで出力する分のデータレングス
	 */
	protected void writeBin(int iLevel, byte[] abyData, int iLength)
	{
		// An empty dump string means the level is filtered out, so nothing is written.
		String strWriteData = this.getWriteBin(iLevel, abyData, iLength);
		if(strWriteData == null || strWriteData.length() == 0){
			return;
		}
		this.writeLogFile(iLevel, strWriteData);

	}

	/**
	 * ログ出力ファイルの容量を超えないようにチェックする。
	 * @param strData				ログ出力時のデータ
	 */
	protected void checkFileLength(String strData)
	{
		long			lLength	= 0;

		// Projected size is the current file length plus the new text's char count, compared with
		// the limit; a missing file counts as 0.
		lLength += m_objFile.length();
		lLength += strData.length();

		// Reaching the limit exactly is still allowed. Example with limit 10240: 10200 + 40 =
		// 10240 returns here, but 10200 + 50 = 10250 rotates.
		if(m_iLogMaxLen >= lLength){
		   return;
		}

		//出力ファイルのサイズ制限値を超えるため、現在のファイルを"old_"付きの名前へ退避する(既存の退避ファイルは削除)。
		String strFilePath = "";
		String strFileName = "";
		File objFile = null;
		objFile = m_objFile;
		strFilePath = objFile.getAbsolutePath();
		strFileName = objFile.getName();
		if(strFilePath == null || strFileName == null){
		   return;
		}
		// Removes the file name from the absolute path, leaving the directory with its trailing
		// separator, so the "old_" copy sits next to the log.
		strFilePath = strFilePath.substring(0,strFilePath.length() - strFileName.length());
		strFileName = "old_" + strFileName;


		File objOldFile = new File(strFilePath, strFileName);
		// Any earlier "old_" file is deleted first, so only one previous generation is kept.
		if(objOldFile.exists()){
			objOldFile.delete();
			objOldFile = new File(strFilePath,strFileName);
		}

		// The reference is dropped before the rename; the current log then takes the "old_" name.
		exitLog();
		objFile.renameTo(objOldFile);
		objFile = null;

		try{
			// Creates a new empty log under the original name. If that fails, m_objFile still gets
			// a File for that name, so later size checks and locks have an object to use.
			initializeLog(m_strLogFileName);
		}catch(CommControlException e){
			m_objFile = new File(m_strLogFileName);
		}

	}
}
