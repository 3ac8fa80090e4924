/*
 * Holds the settings for one communication port as mutable fields with defaults, read through
 * getters and written through setters by the code that opens the port and by its worker threads.
 * The timeouts, retry times and thread intervals are in milliseconds according to their accessor
 * comments, and both buffer sizes default to 4096. An optional PortLogStruct carries the logging
 * settings and takes part in equality. The class is abstract but declares no abstract methods, so
 * subclasses only add to it.
 */
package jp.co.calvanor.pos.comm;

public abstract class PortInitStruct 
{
	/**
	 * equals calls equals on these three strings directly, so they stay non-null as long as they
	 * are only changed through the setters, which dereference their argument.
	 */
	protected String		m_strPortName = "";
	protected int			m_iPortType = 0;
	protected String		m_strIoClassName = "";
	protected String		m_strAssemblyName = "";
	protected int			m_iOutputBufferSize = 4096;
	/**
	 * ReadProcessThread allocates its read buffer with exactly this many elements, so this value
	 * is the largest amount one read pass can return.
	 */
	protected int			m_iInputBufferSize = 4096;
	protected int			m_iTransmitTimeout = 10000;
	protected int			m_iReceiveTimeout = 1000;
	protected int			m_iTransmitRetryTime = 100;
	protected int			m_iReceiveRetryTime = 100;
	/**
	 * ReadProcessThread uses the read interval as the sleep between its polling passes.
	 */
	protected int			m_iReadThreadInterval = 100;
	protected int			m_iWriteThreadInterval = 100;
	protected int			m_iStatusThreadInterval = 100;
	protected int			m_iOutputTimeout = 100;
	/**
	 * ReadProcessThread passes the input timeout to each read, capped at 1000.
	 */
	protected int			m_iInputTimeout = 100;

    protected int           m_iQueuingOfflineTimeout = 1000;

    /**
     * The offline count and retry interval have only protected accessors, so only subclasses and
     * classes in this package can read or change them.
     */
    protected int           m_iOfflineCount = 2;
    protected int           m_iOfflineRetryIntervalTime = 25;
    
    /**
     * Null means no log settings; equals treats two nulls as equal and a null against a set object
     * as unequal.
     */
    protected PortLogStruct m_plsLogObject = null;

	/***********METHODS*********************************************************/
	
	protected String m_strDeviceID = "";

	/**
	 * 固有データを取得する
	 * @return デバイスID
	 */
	public String getDeviceID()
    {
		return m_strDeviceID;
	}
	
	/**
	 * 固有データを設定する
	 * @param strDeviceID 固有データ
	 */
	public void setDeviceID(String strDeviceID)
    {
		// Stored as given, null included, since equals never reads this field.
		m_strDeviceID =  strDeviceID;
	}
	
	/**
     * This operator finds out the PortInitStruct whether is equal to another or not.
     * 
	 * @return true:same, false:notsame
     *
     */
    
	public boolean equals(Object object)
    {
        // Instances are equal when the other object is any PortInitStruct, including another
        // subclass, and all name, buffer, timeout, retry, interval and offline fields match; port
        // type and device ID are not compared, so structs differing only in those are equal.
        boolean bRet = false;
        
        if (object instanceof PortInitStruct)
        {
            PortInitStruct pis = (PortInitStruct)object;

            if (m_strPortName.equals(pis.m_strPortName)==true &&
                m_strIoClassName.equals(pis.m_strIoClassName)==true &&
                m_strAssemblyName.equals(pis.m_strAssemblyName)==true &&
                m_iOutputBufferSize == pis.m_iOutputBufferSize &&
                m_iInputBufferSize == pis.m_iInputBufferSize &&
                m_iTransmitTimeout == pis.m_iTransmitTimeout &&
                m_iReceiveTimeout == pis.m_iReceiveTimeout &&
                m_iTransmitRetryTime == pis.m_iTransmitRetryTime &&
                m_iReceiveRetryTime == pis.m_iReceiveRetryTime &&
                m_iReadThreadInterval == pis.m_iReadThreadInterval &&
                m_iWriteThreadInterval == pis.m_iWriteThreadInterval &&
                m_iStatusThreadInterval == pis.m_iStatusThreadInterval &&
                m_iOutputTimeout == pis.m_iOutputTimeout &&
                m_iQueuingOfflineTimeout == pis.m_iQueuingOfflineTimeout &&
                m_iOfflineCount == pis.m_iOfflineCount &&
                m_iOfflineRetryIntervalTime == pis.m_iOfflineRetryIntervalTime &&
				m_iInputTimeout == pis.m_iInputTimeout)
            {
                // The log settings then decide: both null gives true, both set compares them with
                // PortLogStruct.equals, and exactly one set leaves the result false.
                if(m_plsLogObject==null && pis.m_plsLogObject==null)
                {
                    bRet = true;
                }
                else if(m_plsLogObject!=null && pis.m_plsLogObject!=null)
                {
                    if(m_plsLogObject.equals(pis.m_plsLogObject)==true)
                    {
                        bRet = true;
                    }
                }
            }
        }
        
		return(bRet);
    }
    
	/***************************************************************************
	 **************************METHODS******************************************
	 **************************************************************************/
	
    /**
	 * 出力ポート名を取得する
	 */
	public String getPortName()	
    { 
        return m_strPortName;	
    }

    /**
     * 出力ポート名を設定する
     * 
     * @param strPortName 出力ポート名
     *
     */	
    public void setPortName(String strPortName) 			
    { 
        // toString on a String returns the same value, and a null argument throws
        // NullPointerException here, so this setter never stores null.
        m_strPortName = strPortName.toString();		
    }
	
    /**
	 * 出力ポート種類を取得する
	 * @return 出力ポート種類
	 */
	public int getPortType()	
    { 
        return m_iPortType;	
    }

    /**
	 * 出力ポート種類を設定する
	 * @param iPortType 出力ポート種類
	 */
    public void setPortType(int iPortType) 			
    { 
        m_iPortType = iPortType;		
    }

    /**
	 * ポートIOクラス名称を取得する
	 */
	public String getIoClassName()	
    { 
        return m_strIoClassName;	
    }

	/**
	 * ポートIOクラス名称を設定する
	 * @param strIoClassName ポートIOクラス名称
	 */
    public void setIoClassName(String strIoClassName) 			
    { 
        m_strIoClassName = strIoClassName.toString();		
    }

    /**
	 * アセンブリ名を取得する
	 */
    public String getAssemblyName()	
	{ 
        return m_strAssemblyName;	
    }

    /**
	 * アセンブリ名を設定する
	 * @param strAssemblyName  アセンブリ名
	 */
	public void setAssemblyName(String strAssemblyName) 			
    { 
        m_strAssemblyName = strAssemblyName.toString();		
    }

	/**
	 * 出力バッファサイズを取得する
	 * @return 出力バッファサイズ
	 */
    public int getOutputBufferSize()	
	{ 
        return m_iOutputBufferSize;	
    }

    /**
	 * 出力バッファサイズを設定する
	 * @param iOutputBufferSize 出力バッファサイズ
	 */
	public void setOutputBufferSize(int iOutputBufferSize) 			
	{ 
        // None of the numeric setters checks its range, so zero or negative values pass straight
        // through to the threads that read them.
        m_iOutputBufferSize = iOutputBufferSize;		
	}

	/**
	 * 入力バッファサイズを取得する
	 */
	public int getInputBufferSize()	
    { 
        return m_iInputBufferSize;	
    }

    /**
	 * 入力バッファサイズを設定する
	 * @param iInputBufferSize 入力バッファサイズ
	 */
	public void setInputBufferSize(int iInputBufferSize) 			
	{ 
        m_iInputBufferSize = iInputBufferSize;		
	}

    /**
	 * 送信タイムアウト値(ms)を取得する
	 */
	public int getTransmitTimeout()	
    { 
        return m_iTransmitTimeout;	
    }

    /**
	 * 送信タイムアウト値(ms)を設定する
	 * @param iTransmitTimeout  送信タイムアウト値(ms)
	 */
	public void setTransmitTimeout(int iTransmitTimeout) 			
	{ 
        m_iTransmitTimeout = iTransmitTimeout;		
	}

    /**
	 * 受信タイムアウト値(ms)を取得する。
	 */
	public int getReceiveTimeout()	
	{ 
        return m_iReceiveTimeout;	
    }

	/**
	 * 受信タイムアウト値(ms)を設定する。
	 * @param iReceiveTimeout 受信タイムアウト値(ms)
	 */
    public void setReceiveTimeout(int iReceiveTimeout) 			
    { 
        m_iReceiveTimeout = iReceiveTimeout;		
    }

    /**
	 * 送信リトライ時間(ms)を取得する
	 * @return 送信リトライ時間(ms)
	 */
	public int getTransmitRetryTime()	
     { 
         return m_iTransmitRetryTime;	
     }

    /**
	 * 送信リトライ時間(ms)を設定する
     * @param iTransmitRetryTime 送信リトライ時間(ms)
     *
     */
	public void setTransmitRetryTime(int iTransmitRetryTime) 			
	{ 
        m_iTransmitRetryTime = iTransmitRetryTime;		
	}

	/**
	 * 受信リトライ時間(ms)を取得する
     * @return 受信リトライ時間(ms)
	 */
    public int getReceiveRetryTime()	
	{ 
        return m_iReceiveRetryTime;	
    }

	/**
	 * 受信リトライ時間(ms)を設定する
     * @param iReceiveRetryTime 受信リトライ時間(ms)
     *
     */
    public void setReceiveRetryTime(int iReceiveRetryTime) 			
	{ 
        m_iReceiveRetryTime = iReceiveRetryTime;		
	}

    /**
	 * 読取り間隔時間(ms)を取得する。
	 * @return 読取り間隔時間(ms)
	 */
	public int getReadThreadInterval()	
    { 
        return m_iReadThreadInterval;	
    }

	/**
	 * 読取り間隔時間(ms)を設定する
     * @param iReadThreadInterval 読取り間隔時間(ms)
     *
     */
	public void setReadThreadInterval(int iReadThreadInterval) 			
    { 
        m_iReadThreadInterval = iReadThreadInterval;		
    }

    /**
	 * 書込み間隔時間(ms)を取得する。
	 * @return  書込み間隔時間(ms)
	 */
	public int getWriteThreadInterval()	
	{ 
        return m_iWriteThreadInterval;	
	}

	/**
	 * 書込み間隔時間(ms)を設定する
	 * @param iWriteThreadInterval 書込み間隔時間(ms)
	 */
    public void setWriteThreadInterval(int iWriteThreadInterval) 			
    { 
        m_iWriteThreadInterval = iWriteThreadInterval;		
    }

	/**
	 * ステータスの取得間隔(ms)を取得する
	 */
    public int getStatusThreadInterval()	
    { 
        return m_iStatusThreadInterval;	
    }

    /**
	 * ステータスの取得間隔(ms)を設定する
     * @param iStatusThreadInterval ステータスの取得間隔(ms)
     *
     */
	public void setStatusThreadInterval(int iStatusThreadInterval) 			
	{ 
        m_iStatusThreadInterval = iStatusThreadInterval;		
	}
	
	/**
	 * タイムアウト値を取得する(ms)
	 * @return タイムアウト値
	 */
	public int getOutputTimeout()	
    { 
        return m_iOutputTimeout;	
    }

	/**
	 * タイムアウト値を設定する
	 * @param iTimeout タイムアウト値
	 */
    public void setOutputTimeout(int iTimeout)
    { 
        m_iOutputTimeout = iTimeout;
    }

	/**
	 * タイムアウト値を取得する
	 */
    public int getInputTimeout()
    { 
        return m_iInputTimeout;
    }
    
	/**
	 * タイムアウト値を設定する
	 * @param iTimeout タイムアウト値
	 */
    public void setInputTimeout(int iTimeout)
    { 
        m_iInputTimeout = iTimeout;
    }
	
  	/**
	 * ログの設定値を取得する
	 * @return ログの設定値
	 */
	public PortLogStruct getLogStruct()
	{ 
		return m_plsLogObject;	
	}
	
	/**
	 * ログの設定値を設定する
	 * @param pls ログの設定値
	 */
	
    public void setLogStruct(PortLogStruct pls)
    { 
        // The passed object itself is kept, so later changes made to it show up here and in
        // equals.
        m_plsLogObject = pls;
    }
	
	/* 
	 *  キューイングのオフラインタイムアウトを設定する
	 */
    public void setQueuingOfflineTimeout(int iQueuingOfflineTimeout)
    {
        m_iQueuingOfflineTimeout = iQueuingOfflineTimeout;
    }

	/* 
	 *  キューイングのオフラインタイムアウトを取得する
	 */
    public int getQueuingOfflineTimeout()
    {
        return m_iQueuingOfflineTimeout;
    }
    
    /**
     *  Get the OfflineCount of the Initialize Struct.
     *  
     *  @return - the OfflineCount
     */
    protected int getOfflineCount()
    {
        return(m_iOfflineCount);
    }

    /**
     *  Set the OfflineCount to the Initialize Struct.
     *  
     *  @param iOfflineCount - the OfflineCount
     */
    protected void setOfflineCount(int iOfflineCount)
    {
        m_iOfflineCount = iOfflineCount;
    }

    /**
     *  Get the Offline Retry Interval Time of the Initialize Struct.
     *  
     *  @return - the Offline Retry Interval Time
     */
    protected int getOfflineRetryIntervalTime()
    {
        return(m_iOfflineRetryIntervalTime);
    }

    /**
     *  Set the Offline Retry Interval Time to the Initialize Struct.
     *  
     *  @param iOfflineRetryIntervalTime - the Offline Retry Interval Time
     */
    protected void setOfflineRetryIntervalTime(int iOfflineRetryIntervalTime)
    {
        m_iOfflineRetryIntervalTime = iOfflineRetryIntervalTime;
    }

}
