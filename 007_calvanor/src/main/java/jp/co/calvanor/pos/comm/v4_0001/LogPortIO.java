/*
 * Wraps another port implementation, picked by class name at init time, and writes a text log of
 * each port call before passing it through. init reads the log settings, checks or creates the log
 * file, then builds the inner port by reflection and initializes it; until that succeeds every
 * port method throws not-initialized, except isPortOpen, which returns false. Each wrapped call
 * collects its log text in a StringBuffer: a timestamped start line, then an end line with the
 * result or a stack trace. It hands the text to writeLogFile, which drops text whose level is
 * above the configured level and first renames the file to an "old_" copy once the file would pass
 * the size limit. Power, port-state and flow-control polls are logged only when their value
 * differs from the last one logged, and term shuts the inner port before dropping the file
 * reference.
 */
package jp.co.calvanor.pos.comm.v4_0001;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import jp.co.calvanor.pos.comm.CommControlException;

/**
 * Every port method is synchronized on this wrapper, so calls to the inner port and the log lines
 * built around them do not interleave between threads.
 */
public class LogPortIO implements BasePortIO, BasePortUSBSerialCompatible {
	
	/* ポートクラスのインスタンス */
	protected BasePortIO m_portInner = null;
	
	/* ログレベル */
	protected int m_iLogLevel = 0;	// ログなし					
	/**
	 * Limit in characters plus current file length, checked by checkFileLength before each write;
	 * init replaces this default with the configured size.
	 */
	protected int m_iLogMaxLen = 10 * 1024;					// ログ最大サイズ
	protected String m_strLogFileName = null;				// 出力ログファイル名
	/**
	 * Set only by initializeLog and cleared by exitLog; writeLogFile and getWriteExceptionLog also
	 * lock on it, so it must be non-null whenever logging runs.
	 */
	protected File m_objFile = null;							// 出力ログファイルオブジェクト
	/**
	 * Starts at -2 so the first power result is logged, unless the inner port itself returns -2;
	 * both checkPowerStatus overloads share it.
	 */
	protected int m_iLastPower = -2;							// 前回の電源ステータス
	/**
	 * Starts at -1 so the first port state read is logged, unless the inner port returns -1.
	 */
	protected int m_iLastPortState = -1;							// 前回のポートステータス
	/**
	 * Starts at -1 so the first flow-control value read is logged, unless the inner port returns
	 * -1.
	 */
	protected int m_iLastFlowControl = -1;						// 前回のフロー制御
	
	/**
	 * Appended after every log line this class builds, so line ends match the platform.
	 */
	protected String m_strLineFeed = System.getProperty("line.separator").toString();

	//--------------------------------------------------------------
	// プロトコルラッパークラス 公開メソッド群(抽象クラス宣言より)
	//--------------------------------------------------------------
	/*
	 * @param  pii  ポートクラス初期化構造体
	 */
	public void init(PortInitStruct pii) throws CommControlException {
		//１回だけ初期化可
		if(m_portInner != null) {
			// A second init is rejected while an inner port exists; after a failed init or a term
			// the field is null again, so init may be retried.
			throw new CommControlException(CommControlConst.PORT_ERROR_INITIALIZED);
		}
		/* ログ設定  */
		PortLogStruct pls = pii.getLogStruct();
		// Missing log settings are rejected before any file is touched.
		if( null == pls ){
			throw new CommControlException(CommControlConst.PORT_ERROR_INIT_INFO);
		}

		m_strLogFileName = pls.getLogFileName();
		m_iLogLevel = pls.getLogLevel();
		m_iLogMaxLen = pls.getLogMaxSize();

		// Log level and max size are already stored at this point, so a rejected file name still
		// leaves them changed.
		if(null == m_strLogFileName || m_strLogFileName.equals("")){
			throw new CommControlException(CommControlConst.PORT_ERROR_INIT_INFO);
		}
		// The log file is prepared before the inner port is built; if this throws, m_portInner
		// stays null and init can be called again.
		initializeLog(m_strLogFileName);

		
		/* 所定のポートクラスのインスタンス生成 */
		try {
			// 該当クラスのクラスオブジェクト取得
			Class ioClass = Class.forName(pii.getIoClassName());

			// コンストラクタ生成
			Constructor ioConstructor = ioClass.getConstructor((Class[])null);

			// コンストラクタ実行( ==> ポートクラス取得 )
			m_portInner = (BasePortIO)ioConstructor.newInstance((Object[])null);
		}
		catch(Throwable t) {
			// Every reflective failure is reported as the same init-info error with the cause's
			// message: unknown class, no public no-argument constructor, constructor failure, or a
			// class that is not a BasePortIO (cast failure). The log file reference stays set in
			// this case.
			throw new CommControlException(CommControlConst.PORT_ERROR_INIT_INFO,t.getMessage());
		}
		try {
			// The inner port gets the same init struct; on failure the wrapper returns to the
			// uninitialized state before rethrowing.
			m_portInner.init(pii);
		}
		catch(CommControlException cce) {
			/* 初期化に失敗した場合、以然には進まない */
			m_portInner = null;
			// Only drops the file reference; the log file and its contents stay on disk.
			exitLog();
			throw cce;
		}
	}
	
	/**
	 * An existing file must be writable and a missing one is created; m_objFile is assigned only
	 * when neither step throws. The error text uses m_strLogFileName rather than the argument, and
	 * the two are the same value on every call in this class.
	 */
	protected void initializeLog(String strFileName) throws CommControlException {
		File  objLogFile = new File(strFileName);
		if( objLogFile.exists() ){
			if( objLogFile.canWrite() ){
				/* 処理なし */
			}
			//ログファイルに書き込みできない場合
			else{
				throw new CommControlException(CommControlConst.PORT_ERROR_ILLEGAL,m_strLogFileName + " ファイルは書き込みできません。");
			}
		}
		else{
			try {
				// Only an exception here counts as failure; a false return, meaning the file
				// already appeared, still leads to the assignment below.
				objLogFile.createNewFile();
			} 
			catch (Exception e) {
				throw new CommControlException(CommControlConst.PORT_ERROR_ILLEGAL,m_strLogFileName + " ファイルはの生成に失敗しました。");
			}
		}
		m_objFile = objLogFile;
	}

	protected void  exitLog(){
		m_objFile = null;
	}

	/*
	 * 各種プロパティをクリアする
	 * 必須。。。
	 */
	public void term() throws CommControlException {
		// There is no not-initialized check here, so term needs a prior successful init; an
		// exception from the inner term is rethrown unchanged.
		try {
			m_portInner.term();
		}
		catch(CommControlException cce) {
			throw cce;
		}
		// Cleared only after the inner term succeeded; if it throws, the wrapper keeps its inner
		// port and log file and stays usable.
		m_portInner = null;
		
		exitLog();
	}
	
	
    /*------------------------------*/
    /* ポートオープン               */
    /*------------------------------*/
    public synchronized void portOpen() throws CommControlException {
        if(m_portInner == null) {
        	throw new CommControlException(CommControlConst.PORT_ERROR_NOT_INITIALIZED);
        }

		/* ログ開始 */
		StringBuffer  strWriteData = new StringBuffer();
		// Level 1 start line, or an empty string when the configured level is below 1, in which
		// case appending adds nothing.
		strWriteData.append(getWriteMethodStartLog(1,"portOpen",null,0));
        
        try{
        	m_portInner.portOpen();
    		/* ログ終了 */
			strWriteData.append(getWriteEnd(1,"portOpen"));
        }
        catch(CommControlException cce) {
			/*ログ例外処理*/
			strWriteData.append(getWriteExceptionLog(1,cce));
			// The exception is rethrown after the finally block below writes the start line plus
			// the stack trace in one write.
			throw cce;
        }
        finally{
			/*ログ出力*/
			writeLogFile(1,strWriteData.toString());
        }
    }
    
    
    /*------------------------------*/
    /* ポートクローズ               */
    /*------------------------------*/
    public synchronized void portClose() throws CommControlException {
        if(m_portInner == null) {
        	throw new CommControlException(CommControlConst.PORT_ERROR_NOT_INITIALIZED);
        }

		/* ログ開始 */
		StringBuffer  strWriteData = new StringBuffer();
		strWriteData.append(getWriteMethodStartLog(1,"portClose",null,0));
        
        try{
        	m_portInner.portClose();
    		/* ログ終了 */
			strWriteData.append(getWriteEnd(1,"portClose"));
        }
        catch(CommControlException cce) {
			/*ログ例外処理*/
			strWriteData.append(getWriteExceptionLog(1,cce));
			throw cce;
        }
        finally{
			/*ログ出力*/
			writeLogFile(1,strWriteData.toString());
        }
    }
    
    
    /*------------------------------*/
    /* ポートのクローズ~オープン     */
    /*------------------------------*/
    public synchronized void portReconnect() throws CommControlException {
        if(m_portInner == null) {
        	throw new CommControlException(CommControlConst.PORT_ERROR_NOT_INITIALIZED);
        }

		/* ログ開始 */
		StringBuffer  strWriteData = new StringBuffer();
		// Unlike portOpen, the start line is written to the file at once, before the inner call,
		// so the buffer only collects the end line or the stack trace.
		writeMethodStartLog(1,"portReconnect",null,0);
    	
        
        try{
        	m_portInner.portReconnect();
    		/* ログ終了 */
			strWriteData.append(getWriteEnd(1,"portReconnect"));
        }
        catch(CommControlException cce) {
			/*ログ例外処理*/
			strWriteData.append(getWriteExceptionLog(1,cce));
			throw cce;
        }
        finally{
			/*ログ出力*/
			writeLogFile(1,strWriteData.toString());
        }
    	
    }
    
    
    /*------------------------------*/
    /* ポートリセット               */
    /*------------------------------*/
    public synchronized void portReset() throws CommControlException {
        if(m_portInner == null) {
        	throw new CommControlException(CommControlConst.PORT_ERROR_NOT_INITIALIZED);
        }

		/* ログ開始 */
		StringBuffer  strWriteData = new StringBuffer();
		// As in portReconnect, the start line goes straight to the file and the buffer holds only
		// the end or exception text.
		writeMethodStartLog(1,"portReset",null,0);
        
        try{
        	m_portInner.portReset();
    		/* ログ終了 */
			strWriteData.append(getWriteEnd(1,"portReset"));
        }
        catch(CommControlException cce) {
			/*ログ例外処理*/
			strWriteData.append(getWriteExceptionLog(1,cce));
			throw cce;
        }
        finally{
        	/*ログ出力*/
			writeLogFile(1,strWriteData.toString());
        }
    }
    

    /*------------------------------*/
    /* ポート書き込み（タイムアウトなし） */
    /*------------------------------*/
    public synchronized int portWrite(byte[] abyData,int iOffset,int iOutputLength) throws CommControlException {
        if(m_portInner == null) {
			throw new CommControlException(CommControlConst.PORT_ERROR_NOT_INITIALIZED);
        }

        int  iWrite = 0;
		/* ログ開始 */
		StringBuffer  strWriteData = new StringBuffer();
		// The byte array is shown in the parameter list as a fixed placeholder; its contents are
		// dumped separately below.
		Object[] aobjParam = new Object[3];
		aobjParam[0] = "<< abyData >>";
		aobjParam[1] = new Integer(iOffset);
		aobjParam[2] = new Integer(iOutputLength);
		strWriteData.append(getWriteMethodStartLog(3,"portWrite",aobjParam,3));
        
        try{
			/*ログ出力（先頭処理のみ）*/
       		if(iOffset == 0){
				strWriteData.append("\t<< abyData dump start >>" + m_strLineFeed);
				strWriteData.append(getWriteBin(3,abyData,abyData.length));
				strWriteData.append("\t<< abyData dump end   >>" + m_strLineFeed);
				// The start line and dump are written before the inner write, so they reach the
				// log even if the write blocks.
				writeLogFile(3,strWriteData.toString());
       		}
        	iWrite = m_portInner.portWrite(abyData,iOffset,iOutputLength);
			/*ログ出力（完了時のみ）*/
       		if(abyData.length == iOffset + iWrite){
	    		/* ログ終了 */
       			strWriteData = new StringBuffer();
       			strWriteData.append(getWriteEnd(3,"portWrite",iWrite));
        		writeLogFile(3,strWriteData.toString());
       		}
        }
        catch(CommControlException cce) {
			/*ログ例外処理*/
			strWriteData.append(getWriteExceptionLog(3,cce));
			writeLogFile(3,strWriteData.toString());
			throw cce;
        }

 	   return iWrite;
    }
    

    /*------------------------------*/
    /* ポート書き込み（タイムアウトあり） */
    /*------------------------------*/
    public synchronized int portWrite(byte[] abyData,int iOffset,int iOutputLength,int iTimeout) throws CommControlException {
        if(m_portInner == null) {
			throw new CommControlException(CommControlConst.PORT_ERROR_NOT_INITIALIZED);
        }

        int  iWrite = 0;
		/* ログ開始 */
		StringBuffer  strWriteData = new StringBuffer();
		Object[] aobjParam = new Object[4];
		aobjParam[0] = "<< abyData >>";
		aobjParam[1] = new Integer(iOffset);
		aobjParam[2] = new Integer(iOutputLength);
		aobjParam[3] = new Integer(iTimeout);
		// Same logging scheme as the three-argument portWrite; the timeout is added as a fourth
		// logged parameter.
		strWriteData.append(getWriteMethodStartLog(3,"portWrite",aobjParam,4));

        try{
			/*ログ出力（先頭処理のみ）*/
       		if(iOffset == 0){
				strWriteData.append("\t<< abyData dump start >>"+ m_strLineFeed);
				strWriteData.append(getWriteBin(3,abyData,abyData.length));
				strWriteData.append("\t<< abyData dump end   >>"+ m_strLineFeed);
				writeLogFile(3,strWriteData.toString());
       		}
        	iWrite = m_portInner.portWrite(abyData,iOffset,iOutputLength,iTimeout);
 			/*ログ出力（完了時のみ）*/
       		if(abyData.length == iOffset + iWrite){
	    		/* ログ終了 */
       			strWriteData = new StringBuffer();
       			strWriteData.append(getWriteEnd(3,"portWrite",iWrite));
        		writeLogFile(3,strWriteData.toString());
       		}
       }
       catch(CommControlException cce) {
			/*ログ例外処理*/
			strWriteData.append(getWriteExceptionLog(3,cce));
			writeLogFile(3,strWriteData.toString());
			throw cce;
        }

		return iWrite;
    }
    
    
    /*------------------------------*/
    /* ポート書き込み（タイムアウトあり・分割可） */
    /*------------------------------*/
    public synchronized int portWrite(byte[] abyData,int iOffset,int iOutputLength,int iMaxOutputSize,int iTimeout) throws CommControlException {
        if(m_portInner == null) {
        	throw new CommControlException(CommControlConst.PORT_ERROR_NOT_INITIALIZED);
        }

        int  iWrite = 0;
		/* ログ開始 */
		StringBuffer  strWriteData = new StringBuffer();
		// The parameters are logged as offset, length, timeout, max size, which is not the order
		// of the arguments in the signature.
		Object[] aobjParam = new Object[5];
		aobjParam[0] = "<< abyData >>";
		aobjParam[1] = new Integer(iOffset);
		aobjParam[2] = new Integer(iOutputLength);
		aobjParam[3] = new Integer(iTimeout);
		aobjParam[4] = new Integer(iMaxOutputSize);
		strWriteData.append(getWriteMethodStartLog(3,"portWrite",aobjParam,5));
        
        try{
			/*ログ出力（先頭処理のみ）*/
       		if(iOffset == 0){
				strWriteData.append("\t<< abyData dump start >>"+ m_strLineFeed);
				strWriteData.append(getWriteBin(3,abyData,abyData.length));
				strWriteData.append("\t<< abyData dump end   >>"+ m_strLineFeed);
				writeLogFile(3,strWriteData.toString());
       		}
        	// iMaxOutputSize is passed through to the inner port; this wrapper does no splitting
        	// of its own.
        	iWrite = m_portInner.portWrite(abyData,iOffset,iOutputLength,iMaxOutputSize,iTimeout);
			/*ログ出力（完了時のみ）*/
       		if(abyData.length == iOffset + iWrite){
	    		/* ログ終了 */
       			strWriteData = new StringBuffer();
       			strWriteData.append(getWriteEnd(3,"portWrite",iWrite));
        		writeLogFile(3,strWriteData.toString());
       		}
        }
        catch(CommControlException cce) {
			/*ログ例外処理*/
			strWriteData.append(getWriteExceptionLog(3,cce));
			writeLogFile(3,strWriteData.toString());
			throw cce;
        }

        return iWrite;
    }


    /*------------------------------*/
    /* ポート読み込み（タイムアウトなし）  */
    /*------------------------------*/
    public synchronized int portRead(byte[] abyDataBuffer, int iLength) throws CommControlException {
        if(m_portInner == null) {
        	throw new CommControlException(CommControlConst.PORT_ERROR_NOT_INITIALIZED);
        }

        int  iRead = 0;
		/* ログ開始 */
		StringBuffer  strWriteData = new StringBuffer();
		Object[] aobjParam = new Object[2];
		aobjParam[0] = "<< abyDataBuffer >>";
		aobjParam[1] = new Integer(iLength);
		// The buffer is logged as a placeholder; only the bytes actually read are dumped, after
		// the call.
		strWriteData.append(getWriteMethodStartLog(3,"portRead",aobjParam,2));

        
        try{
        	iRead = m_portInner.portRead(abyDataBuffer,iLength);
			/*ログ出力（読出があった場合）*/
        	if( 0 < iRead ){
	    		/* ログ終了 */
					strWriteData.append("\t<< abyDataBuffer dump start >>");
					// Dumps only the first iRead bytes; the start marker has no line end of its
					// own, but getWriteBin begins with one.
					strWriteData.append(getWriteBin(3,abyDataBuffer,iRead));
					strWriteData.append("\t<< abyDataBuffer dump end   >>"+ m_strLineFeed);
        			strWriteData.append(getWriteEnd(3,"portRead",iRead));
        			writeLogFile(3,strWriteData.toString());
        	}
        }
        catch(CommControlException cce) {
			/*ログ例外処理*/
			strWriteData.append(getWriteExceptionLog(3,cce));
			writeLogFile(3,strWriteData.toString());
			throw cce;
        }
  	   
        return iRead;
    }
    

    /*------------------------------*/
    /* ポート読み込み（タイムアウトあり）  */
    /*------------------------------*/
    public synchronized int portRead(byte[] abyDataBuffer, int iLength, int iTimeout) throws CommControlException {
        if(m_portInner == null) {
        	throw new CommControlException(CommControlConst.PORT_ERROR_NOT_INITIALIZED);
        }

        int  iRead = 0;
		/* ログ開始 */
		StringBuffer  strWriteData = new StringBuffer();
		Object[] aobjParam = new Object[3];
		aobjParam[0] = "<< abyDataBuffer >>";
		aobjParam[1] = new Integer(iLength);
		aobjParam[2] = new Integer(iTimeout);
		// Same logging as the untimed portRead, with the timeout as an extra logged parameter.
		strWriteData.append(getWriteMethodStartLog(3,"portRead",aobjParam,3));

        try{
        	iRead = m_portInner.portRead(abyDataBuffer,iLength,iTimeout);
			/*ログ出力（読出があった場合）*/
        	if( 0 < iRead ){
	    		/* ログ終了 */
				strWriteData.append("\t<< abyDataBuffer dump start >>");
				strWriteData.append(getWriteBin(3,abyDataBuffer,iRead));
				strWriteData.append("\t<< abyDataBuffer dump end   >>"+ m_strLineFeed);
        		strWriteData.append(getWriteEnd(3,"portRead",iRead));
        		writeLogFile(3,strWriteData.toString());
        	}
        }
        catch(CommControlException cce) {
			/*ログ例外処理*/
			strWriteData.append(getWriteExceptionLog(3,cce));
			writeLogFile(3,strWriteData.toString());
			throw cce;
        }
  	   
        return iRead;
    }
    

    /*------------------------------*/
    /* ポートクリア                 */
    /*------------------------------*/
    public synchronized void portClear(int iClear) throws CommControlException {
        if(m_portInner == null) {
        	throw new CommControlException(CommControlConst.PORT_ERROR_NOT_INITIALIZED);
        }

		/* ログ開始 */
		StringBuffer  strWriteData = new StringBuffer();
		Object[] aobjParam = new Object[1];
		aobjParam[0] = new Integer(iClear);
		// Logged at level 3 like the data calls, so clears only appear in the most detailed log.
		strWriteData.append(getWriteMethodStartLog(3,"portClear",aobjParam,1));
		
        try{
        	m_portInner.portClear(iClear);
    		/* ログ終了 */
			strWriteData.append(getWriteEnd(3,"portClear"));
        }
        catch(CommControlException cce) {
			/*ログ例外処理*/
			strWriteData.append(getWriteExceptionLog(3,cce));
			throw cce;
        }
        finally{
        	/*ログ出力*/
			writeLogFile(3,strWriteData.toString());
        }
    }
    
    
    /*------------------------------*/
    /* ＩＯコントロール             */
    /*------------------------------*/
    public synchronized void portIoControl(CommonIOStruct cis) throws CommControlException {
        if(m_portInner == null) {
        	throw new CommControlException(CommControlConst.PORT_ERROR_NOT_INITIALIZED);
        }

		/* ログ開始 */
		StringBuffer  strWriteData = new StringBuffer();
		Object[] aobjParam = new Object[1];
		aobjParam[0] = cis;
		// The IO struct is logged through its toString, or as [null] when it is null.
		strWriteData.append(getWriteMethodStartLog(2,"portIoControl",aobjParam,1));

        try{
        	m_portInner.portIoControl(cis);
			/*ログ終了*/
	   		strWriteData.append(getWriteEnd(2,"portIoControl"));
        }
        catch(CommControlException cce) {
        	/*ログ例外処理*/
			strWriteData.append(getWriteExceptionLog(2,cce));
			throw cce;
        }
        finally{
			/*ログ出力*/
	   		writeLogFile(2,strWriteData.toString());
        }
    }
    
    
    /*------------------------------*/
    /* 電源断検知（デフォルトフロー） */
    /*------------------------------*/
    public synchronized int checkPowerStatus() throws CommControlException {
        if(m_portInner == null) {
        	throw new CommControlException(CommControlConst.PORT_ERROR_NOT_INITIALIZED);
        }

        int  iPower = 0;
		/* ログ開始 */
		StringBuffer  strWriteData = new StringBuffer();
		strWriteData.append(getWriteMethodStartLog(1,"checkPowerStatus",null,0));

        
        try{
        	// The end line is always built, but it is written only when the value differs from the
        	// last one logged. For results 1, 1, 0 the first and third calls are logged.
        	iPower = m_portInner.checkPowerStatus();
    		/* ログ終了 */
			strWriteData.append(getWriteEnd(1,"checkPowerStatus",iPower));
			if( m_iLastPower != iPower ){
	    		/*ログ出力*/
	           writeLogFile(1,strWriteData.toString());
	           // Updated even when the level filter dropped the text, so a later level change does
	           // not bring back an unchanged value.
	           m_iLastPower = iPower;
			}
        }
        catch(CommControlException cce) {
			/*ログ例外処理*/
			strWriteData.append(getWriteExceptionLog(1,cce));
			// Exceptions are always written, whatever the last value, and m_iLastPower is left as
			// it was.
			writeLogFile(1,strWriteData.toString());
			throw cce;
        }

    	
    	return iPower;
    }

    
    /*------------------------------*/
    /* 電源断検知（指定フロー）      */
    /*------------------------------*/
    public synchronized int checkPowerStatus(int iFlow) throws CommControlException {
        if(m_portInner == null) {
        	throw new CommControlException(CommControlConst.PORT_ERROR_NOT_INITIALIZED);
        }

        int  iPower = 0;
		/* ログ開始 */
		StringBuffer  strWriteData = new StringBuffer();
		Object[] aobjParam = new Object[1];
		aobjParam[0] = new Integer(iFlow);
		strWriteData.append(getWriteMethodStartLog(1,"checkPowerStatus",aobjParam,1));

        try{
        	// Shares m_iLastPower with the no-argument overload, so changes are detected across
        	// both.
        	iPower = m_portInner.checkPowerStatus(iFlow);
    		/* ログ終了 */
			strWriteData.append(getWriteEnd(1,"checkPowerStatus",iPower));
			if( m_iLastPower != iPower ){
				/*ログ出力*/
				writeLogFile(1,strWriteData.toString());
				m_iLastPower = iPower;
			}
        }
        catch(CommControlException cce) {
			/*ログ例外処理*/
			strWriteData.append(getWriteExceptionLog(1,cce));
			writeLogFile(1,strWriteData.toString());
			throw cce;
        }

        return iPower;
    }

    
    /*------------------------------*/
    /* ポートステータス取得         */
    /*------------------------------*/
    public synchronized int checkPortStatus() throws CommControlException{
        if(m_portInner == null) {
        	throw new CommControlException(CommControlConst.PORT_ERROR_NOT_INITIALIZED);
        }

        int  iState = 0;
		/* ログ開始 */
		StringBuffer  strWriteData = new StringBuffer();
		strWriteData.append(getWriteMethodStartLog(1,"checkPortStatus",null,0));
        try{
        	iState = m_portInner.checkPortStatus();
        	strWriteData.append(getWriteEnd(1,"checkPortStatus",iState));
			// Only changes in port state are logged; repeated identical states produce no entries.
			if( m_iLastPortState != iState ){
		   		/* ログ終了 */
		   		/*ログ出力*/
		   		writeLogFile(1,strWriteData.toString());
				m_iLastPortState = iState;
			}
        }
        catch(CommControlException cce) {
			/*ログ例外処理*/
			strWriteData.append(getWriteExceptionLog(1,cce));
			// Failures are always logged and do not update the last state.
			writeLogFile(1,strWriteData.toString());
			throw cce;
        }

    	return iState;
    }
    
    
    /*------------------------------*/
    /* フロータイプ設定             */
    /*------------------------------*/
    public synchronized void setFlowType(int iFlow) throws CommControlException {
        if(m_portInner == null) {
        	throw new CommControlException(CommControlConst.PORT_ERROR_NOT_INITIALIZED);
        }

		/* ログ開始 */
		StringBuffer  strWriteData = new StringBuffer();
		Object[] aobjParam = new Object[1];
		aobjParam[0] = new Integer(iFlow);
		// Setting the flow type is logged at level 2 on every call.
		strWriteData.append(getWriteMethodStartLog(2,"setFlowType",aobjParam,1));

        try{
        	m_portInner.setFlowType(iFlow);
        	strWriteData.append(getWriteEnd(2,"setFlowType"));
        }
        catch(CommControlException cce) {
			/*ログ例外処理*/
			strWriteData.append(getWriteExceptionLog(2,cce));
			throw cce;
        }
        finally{
        	/*ログ出力*/
        	writeLogFile(2,strWriteData.toString());
        }
    	
    }
    

    /*------------------------------*/
    /* フロータイプ取得             */
    /*------------------------------*/
    public synchronized int getFlowType() throws CommControlException {
        if(m_portInner == null) {
        	throw new CommControlException(CommControlConst.PORT_ERROR_NOT_INITIALIZED);
        }

        int  iFlow = 0;
		/* ログ開始 */
		StringBuffer  strWriteData = new StringBuffer();
		strWriteData.append(getWriteMethodStartLog(1,"getFlowType",null,0));

        try{
        	iFlow = m_portInner.getFlowType();
        	// Unlike getFlowControl, every call is logged, changed or not.
        	strWriteData.append(getWriteEnd(1,"getFlowType",iFlow));
        }
        catch(CommControlException cce) {
			/*ログ例外処理*/
			strWriteData.append(getWriteExceptionLog(1,cce));
			throw cce;
        }
        finally{
	        /*ログ出力*/
        	writeLogFile(1,strWriteData.toString());
        }
    	
    	return iFlow;
    }
    

    /*------------------------------*/
    /* 電源ステータスケイパビリティ  */
    /*------------------------------*/
    public synchronized int getCapPowerStatus() throws CommControlException{
        if(m_portInner == null) {
        	throw new CommControlException(CommControlConst.PORT_ERROR_NOT_INITIALIZED);
        }

        int  iCapPower = 0;
		/* ログ開始 */
		StringBuffer  strWriteData = new StringBuffer();
		strWriteData.append(getWriteMethodStartLog(1,"getCapPowerStatus",null,0));

        
        try{
        	iCapPower = m_portInner.getCapPowerStatus();
        	// Logged on every call at level 1, together with the returned capability value.
        	strWriteData.append(getWriteEnd(1,"getCapPowerStatus",iCapPower));
        }
        catch(CommControlException cce) {
			/*ログ例外処理*/
			strWriteData.append(getWriteExceptionLog(1,cce));
			throw cce;
        }
        finally{
            /*ログ出力*/
        	writeLogFile(1,strWriteData.toString());
        }
    	
    	return iCapPower;
    }
    

    /*------------------------------*/
    /* フロー制御ステータス取得      */
    /*------------------------------*/
    public synchronized int getFlowControl() throws CommControlException{
        if(m_portInner == null) {
        	throw new CommControlException(CommControlConst.PORT_ERROR_NOT_INITIALIZED);
        }

        int  iFlowControl = 0;
		/* ログ開始 */
		StringBuffer  strWriteData = new StringBuffer();
		strWriteData.append(getWriteMethodStartLog(1,"getFlowControl",null,0));
        
        try{
        	iFlowControl = m_portInner.getFlowControl();
			strWriteData.append(getWriteEnd(1,"getFlowControl",iFlowControl));
			// Only changes in the flow-control value are logged, as with the power and port
			// status.
			if( m_iLastFlowControl != iFlowControl ){
				/*ログ出力*/
		    	writeLogFile(1,strWriteData.toString());
		    	m_iLastFlowControl = iFlowControl;
			}
        }
        catch(CommControlException cce) {
			/*ログ例外処理*/
			strWriteData.append(getWriteExceptionLog(1,cce));
			writeLogFile(1,strWriteData.toString());
			throw cce;
        }


    	return iFlowControl;
    }
	
    /*------------------------------*/
    /* ポートオープンステータス      */
    /*------------------------------*/
    public synchronized boolean isPortOpen() {
        // Returns false quietly instead of throwing, so callers can test the state before init.
        if(m_portInner == null) {
        	return false;
        }

		boolean bOpen = false;
		/* ログ開始 */
		writeMethodStartLog(1,"isPortOpen",null,0);

		// The start line and the result line are written as two separate file writes around this
		// call.
		bOpen = m_portInner.isPortOpen();

		/*ログ出力*/
		writeEnd(1,"isPortOpen",bOpen);
    	
    	return bOpen;
    }
    

    /*------------------------------*/
    /* ポート名取得                 */
    /*------------------------------*/
    public synchronized String getPortName() throws CommControlException{
        if(m_portInner == null) {
        	throw new CommControlException(CommControlConst.PORT_ERROR_NOT_INITIALIZED);
        }

		String  strRetValue = "";
		/* ログ開始 */
		StringBuffer  strWriteData = new StringBuffer();
		// The start line is written at once; the end line does not include the returned port name.
		writeMethodStartLog(1,"getPortName",null,0);
        
        try{
            strRetValue = m_portInner.getPortName();
    		/* ログ終了 */
			strWriteData.append(getWriteEnd(1,"getPortName"));
        }
        catch(CommControlException cce) {
			/*ログ例外処理*/
	    	strWriteData.append(getWriteExceptionLog(1,cce));
	    	throw cce;
        }
        finally{
			/*ログ出力*/
			writeLogFile(1,strWriteData.toString());
        }
        
    	return strRetValue;
    }
    
    
	//--------------------------------------------------------------
	// プロトコルラッパークラス補助メソッド (実装メソッド群)
	//--------------------------------------------------------------
	
	/**
	 * メソッド開始ログ編集。<br>
	 * @param iLevel  ログ種別（ポートログのLEVEL定数参照）
	 * @param strData メソッド名
	 * @param aobjParam パラメータ
	 * @param iCount パラメータ個数
	 */
	protected String getWriteMethodStartLog(int iLevel, String strData,Object[] aobjParam,int iCount){
		// An empty result means the level filter dropped it, and the writer methods test for this.
		// Output looks like "<millis>:portClear( 3)" and, with two parameters, "<millis>:portRead(
		// << abyDataBuffer >>, 16)".
		if(iLevel > m_iLogLevel) return "";
		
		StringBuffer  strbuffLog = new StringBuffer( String.valueOf(System.currentTimeMillis()) );
		strbuffLog.append(":");
		strbuffLog.append(strData);
		strbuffLog.append("( ");
		// iCount must not exceed the array length; null entries print as [null], and a separator
		// follows every parameter except the last.
		for(int iLoop=0;iLoop<iCount;iLoop++){
			if(aobjParam[iLoop] != null){
                strbuffLog.append(aobjParam[iLoop].toString());
			}
			else{
				strbuffLog.append("[null]");
			}
			if(iLoop+1 < iCount)
				strbuffLog.append(", ");
		}
		strbuffLog.append(")");
		strbuffLog.append(m_strLineFeed);	
		
		return strbuffLog.toString();		
	}
	/**
	 * メソッド開始ログ編集(ログ出力まで)。<br>
	 * @param iLevel  ログ種別（ポートログのLEVEL定数参照）
	 * @param strData メソッド名
	 * @param aobjParam パラメータ
	 * @param iCount パラメータ個数
	 */
	protected void writeMethodStartLog(int iLevel, String strData,Object[] aobjParam,int iCount){
		String  strWriteData = getWriteMethodStartLog(iLevel,strData,aobjParam,iCount);
		// An empty string means the level filtered it out, so no file write is attempted.
		if(null == strWriteData || strWriteData.length() == 0) return ;
			
		//ファイル書込
		writeLogFile(iLevel,strWriteData);
		return;		
	}
	
	/**
	 * メソッド完了ログ編集。<br>
	 * @param iLevel  ログ種別（ポートログのLEVEL定数参照）
	 * @param strMethod メソッド名
	 */
	protected String getWriteEnd(int iLevel,String strMethod){
		// Produces "<millis>:<name> END" followed by the line separator.
		if(iLevel > m_iLogLevel) return "";
		
		String  strLog = null;
		strLog = String.valueOf(System.currentTimeMillis());
		strLog += ":";
		strLog += strMethod;
		strLog += " END";
    	strLog += m_strLineFeed;	
		return strLog;
	}
	

	/**
	 * メソッド完了ログ編集(ログ出力まで)。<br>
	 * @param iLevel  ログ種別（ポートログのLEVEL定数参照）
	 * @param strMethod メソッド名
	 */
	protected void writeEnd(int iLevel,String strMethod){
		String  strWriteData = getWriteEnd(iLevel,strMethod);
		if(null == strWriteData || strWriteData.length() == 0) return ;
			
		//ファイル書込
		writeLogFile(iLevel,strWriteData);
		return;		
	}
	
	/**
	 * メソッド完了ログ編集（返信値つき int型）。<br>
	 * @param iLevel  ログ種別（ポートログのLEVEL定数参照）
	 * @param strMethod メソッド名
	 * @param iResult 返信値
	 */
	protected String getWriteEnd(int iLevel,String strMethod,int iResult){
		// Produces "<millis>:<name> Result = <value>"; the boolean overload below uses the same
		// format.
		if(iLevel > m_iLogLevel) return "";
		
		String  strLog = null;
		strLog = String.valueOf(System.currentTimeMillis());
		strLog += ":";
		strLog += strMethod;
		strLog += " Result = ";
		strLog += String.valueOf(iResult);
    	strLog += m_strLineFeed;	
		return strLog;
	}
	

	/**
	 * メソッド完了ログ編集（返信値つき int型)(ログ出力まで)。<br>
	 * @param iLevel  ログ種別（ポートログのLEVEL定数参照）
	 * @param strMethod メソッド名
	 * @param iResult 返信値
	 */
	protected void writeEnd(int iLevel,String strMethod,int iResult){		String  strWriteData = getWriteEnd(iLevel,strMethod,iResult);
		if(null == strWriteData || strWriteData.length() == 0) return ;
			
		//ファイル書込
		writeLogFile(iLevel,strWriteData);
		return;		
	}
	
	/**
	 * メソッド完了ログ編集（返信値つき boolean型）。<br>
	 * @param iLevel  ログ種別（ポートログのLEVEL定数参照）
	 * @param strMethod メソッド名
	 * @param bResult 返信値
	 */
	protected String getWriteEnd(int iLevel,String strMethod,boolean bResult){
		if(iLevel > m_iLogLevel) return "";
		
		String  strLog = null;
		strLog = String.valueOf(System.currentTimeMillis());
		strLog += ":";
		strLog += strMethod;
		strLog += " Result = ";
		strLog += String.valueOf(bResult);
		strLog += m_strLineFeed;
		return strLog;
	}

	/**
	 * メソッド完了ログ編集（返信値つき boolean型)(ログ出力まで)。<br>
	 * @param iLevel  ログ種別（ポートログのLEVEL定数参照）
	 * @param strMethod メソッド名
	 * @param bResult 返信値
	 */
	protected void writeEnd(int iLevel,String strMethod,boolean bResult){		String  strWriteData = getWriteEnd(iLevel,strMethod,bResult);
		if(null == strWriteData || strWriteData.length() == 0) return ;
			
		//ファイル書込
		writeLogFile(iLevel,strWriteData);
		return;		
	}
	

	/**
	 * 指定されたログファイルに内容を書き込む。<br>
	 * @param iLevel  ログ種別（ポートログのLEVEL定数参照）
	 * @param strData 書込内容
	 */
	protected void  writeLogFile(int iLevel, String strData){
		// Text above the configured level is dropped before any file or size work, so with level 0
		// nothing is ever written.
		if(iLevel > m_iLogLevel) return;

		//ファイルサイズチェック
		checkFileLength(strData);
		
      	FileWriter  objWriter = null;
		// The lock is on the current File object, which checkFileLength can replace, so callers
		// after a rename lock a different object.
		synchronized(m_objFile){
	      	try {
	      		// The file is opened in append mode and closed on every call, so no handle stays
	      		// open between log entries.
	      		objWriter = new FileWriter(m_strLogFileName,true);
	      		objWriter.write(strData);
	      		objWriter.flush();
	      		objWriter.close();
	      		objWriter = null;
			} catch (Exception e) {
				//ログに書き込み失敗した場合は、ログを出力なし（けど、データは戻す）
			}
		}
	}
	

	/**
	 * 例外編集処理。<br>
	 * @param iLevel ログ種別
	 * @param e 例外
	 */
	protected String getWriteExceptionLog(int iLevel, Exception e){
		// Returns the full stack trace of the exception, or an empty string when the level filters
		// it out.
		if(iLevel > m_iLogLevel) return "";
		
		String strRet = "";
		PrintWriter pw = null;
		StringWriter sw = null;
      	
		synchronized(m_objFile){
	      	try {
	      		sw = new StringWriter();
	      		pw = new PrintWriter(sw);
	      		// printStackTrace into a StringWriter captures the trace as text without touching
	      		// the log file.
	      		e.printStackTrace(pw);
	      		strRet = sw.toString();
	      		sw.close();
	      		sw = null;
			} catch (IOException e1) {
				//ログに書き込み失敗した場合は、ログを出力なし（けど、データは戻す）
			}
		}
		
      	return strRet;
	}
	
	/**
	 * 例外ログファイル書込。<br>
	 * @param iLevel ログ種別
	 * @param e 例外
	 */
	protected void writeExceptionLog(int iLevel, Exception e){
		String  strWriteData = getWriteExceptionLog(iLevel,e);
		if(null == strWriteData || strWriteData.length() == 0) return ;
			
		//ファイル書込
		writeLogFile(iLevel,strWriteData);
		return;		
	}

	/**
	 * バイナリデータ編集処理。<br>
	 * データをバイナリでスペース区切りで表示する。<br>
	 * (改行＋TAB＋１６進コードのダンプ＋改行の形で表示)
	 * @param iLevel ログ種別
	 * @param abyData binデータ
	 * @param iLength 出力byte数
	 * @return 編集した文字列
	 */
	protected String getWriteBin(int iLevel, byte[] abyData,int iLength){
		// Output is a line end, a tab, then each byte as space-separated lowercase hex without
		// padding, then a line end. For example, bytes 0x0A and 0xFF give "\n\t a ff\n". A null
		// array prints [null], and iLength must not exceed the array length.
		if(iLevel > m_iLogLevel) return "";
		
		StringBuffer objBuffer = new StringBuffer();
		objBuffer.append(m_strLineFeed);
		objBuffer.append("\t");

		if(abyData != null) {
			for(int  iCnt=0;iCnt<iLength;iCnt++) {
				objBuffer.append(" ");
				// Masking with 0xff turns negative bytes into 0 to 255 before the hex conversion.
				objBuffer.append(Integer.toHexString(abyData[iCnt] & 0xff));
			}
		}
		else{
			objBuffer.append("[null]");
		}
		objBuffer.append(m_strLineFeed);
		return objBuffer.toString();
	}
	
	/**
	 * バイナリデータダンプログファイル書込。<br>
	 * @param iLevel ログ種別
	 * @param abyData binデータ
	 * @param iLength 書込byte数
	 */
	protected void writeBin(int iLevel, byte[] abyData,int iLength){
		String  strWriteData = getWriteBin(iLevel,abyData,iLength);
		if(null == strWriteData || strWriteData.length() == 0) return ;
			
		//ファイル書込
		writeLogFile(iLevel,strWriteData);
		return;		
	}


	/**
	 * ファイルの長さのチェック。<br>
	 * 最大サイズを超えている場合は、ファイルをリネームする。
	 * @param strData 書込内容
	 */
	protected void  checkFileLength(String strData){
		// Adds the new text's character count to the current file size; the file is rolled only
		// when the sum is above the limit. For example, with a limit of 10240, a 10200-length file
		// and 50 new characters give 10250, so it rolls.
		long  lLength = 0;
	   	
		lLength = m_objFile.length();
		lLength += strData.length();
		if(m_iLogMaxLen >= lLength) return ;
		
		String strFilePath = "";
		String strFileName = "";
		
		File objFile = m_objFile;
		strFilePath = objFile.getAbsolutePath();
		strFileName = objFile.getName();
		if(null == strFilePath  || null == strFileName)return ;
	   	
		//フルパスの最後に来ているパス名を削除
		strFilePath = strFilePath.substring(0,strFilePath.length() - strFileName.length() );
	   	
		//ファイル名を変更
		strFileName = "old_" + strFileName;
	   	
		File objOldFile = new File(strFilePath,strFileName);
		// Any earlier "old_" file is deleted so only one previous generation is kept and the
		// rename target is free.
		if(objOldFile.exists()){
			objOldFile.delete();
			objOldFile = new File(strFilePath,strFileName);
		}
		// The reference is cleared before the rename; initializeLog then creates a new empty file
		// under the configured name and sets it again.
		exitLog();
		objFile.renameTo(objOldFile);
		objFile = null;//ログ出力はできないかも
		try {
			initializeLog(m_strLogFileName);
		} catch (CommControlException e) {//実運用ではここは失敗しないはず
			m_objFile = new File(m_strLogFileName);
		}
	}

    //--------------------------------------------------------------
    // BasePortUSBSerialCompatible 実装メソッド群
    //--------------------------------------------------------------
	public void setUSBSerialMode(boolean bSet) {
		// Forwards only when the inner port supports USB serial mode; before init, or for other
		// ports, it does nothing. This call is neither logged nor synchronized.
		if(m_portInner != null
		   && (m_portInner instanceof BasePortUSBSerialCompatible)) {
			((BasePortUSBSerialCompatible)m_portInner).setUSBSerialMode(bSet); 
		}
	}
}
