package jp.co.calvanor.upos.msr;

/**
 * 
 * Class for storing the value of the MSR setting variable
 */
public class MSRSettingsStruct {
	
	/** Start sentinel of track 1 */
	private char m_cStartSentinel1 = 0x00;		// 1行目の開始文字
	
	/** Start sentinel of track 2 */
	private char m_cStartSentinel2 = 0x00;		// 2行目の開始文字
	
	/** Start sentinel of track 3 */
	private char m_cStartSentinel3 = 0x00;		// 3行目の開始文字
	
	/** Start sentinel of track 4 */
	private char m_cStartSentinel4 = 0x00;		// 4行目の開始文字
	
	
	/** End sentinel of track 1 */
	private char m_cEndSentinel1 = 0x00;	// 1行目の終了文字
	
	/** End sentinel of track 2 */
	private char m_cEndSentinel2 = 0x00;	// 2行目の終了文字
	
	/** End sentinel of track 3 */
	private char m_cEndSentinel3 = 0x00;	// 3行目の終了文字
	
	/** End sentinel of track 4 */
	private char m_cEndSentinel4 = 0x00;	// 4行目の終了文字
	
	
	/** JIS-II capability flag (not referenced) */
	private boolean m_bCapJIS2 = false;
	
	/** General Footer Character */
	private char m_cGeneralFooter = 0x00;		// General Footer Character
	
	/** 1 char Timeout(milliseconds) */
	private short m_sCharIntervalTimeout = 100;
	
	/** Thread end timeout(milliseconds) */
	private long m_lThreadStopTimeout = 5000;
	
	/** Whether Shift key is used */
	private boolean m_bUseShift = true;	// Shiftキーを使う場合、使わない場合

	/** Kind of key board */
	private int m_iKeyboardType = 101;
	
	
	/**
	 * Method for setting up the value of "m_cStartSentinel1"
	 * @param cStartSentinel1	char type value
	 */
	public void setStartSentinel1( char cStartSentinel1 )
	{
		m_cStartSentinel1 = cStartSentinel1;
	}

	/**
	 * Method for setting up the value of "m_cStartSentinel2"
	 * @param cStartSentinel2	char type value
	 */
	public void setStartSentinel2( char cStartSentinel2 )
	{
		m_cStartSentinel2 = cStartSentinel2;
	}
	
	
	/**
	 * Method for setting up the value of "m_cStartSentinel3"
	 * @param cStartSentinel3	char type value
	 */
	public void setStartSentinel3( char cStartSentinel3 )
	{
		m_cStartSentinel3 = cStartSentinel3;
	}
	
	
	/**
	 * Method for setting up the value of "m_cStartSentinel4"
	 * @param cStartSentinel4	char type value
	 */
	public void setStartSentinel4( char cStartSentinel4 )
	{
		m_cStartSentinel4 = cStartSentinel4;
	}

	
	/**
	 * Method for setting up the value of "m_cEndSentinel1"
	 * @param cEndSentinel1	char type value
	 */
	public void setEndSentinel1( char cEndSentinel1 )
	{
		m_cEndSentinel1 = cEndSentinel1;
	}
	
	
	/**
	 * Method for setting up the value of "m_cEndSentinel2"
	 * @param cEndSentinel2	char type value
	 */
	public void setEndSentinel2( char cEndSentinel2 )
	{
		m_cEndSentinel2 = cEndSentinel2;
	}
	
	
	/**
	 * Method for setting up the value of "m_cEndSentinel3"
	 * @param cEndSentinel3	char type value
	 */
	public void setEndSentinel3( char cEndSentinel3 )
	{
		m_cEndSentinel3 = cEndSentinel3;
	}
	
	
	/**
	 * Method for setting up the value of "m_cEndSentinel4"
	 * @param cEndSentinel4	char type value
	 */
	public void setEndSentinel4( char cEndSentinel4 )
	{
		m_cEndSentinel4 = cEndSentinel4;
	}
	
	

	
	/**
	 * Method for referring to the "StartSentinel"<br>
	 * Returns 0x00 for an unknown track number.<br>
	 * 
	 * @param iTrackParam	Number of the track that has to refer to the Start Sentinel
	 * @return	StartSentinel
	 */
	public char getStartSentinel( int iTrackParam )
	{
		// Track numbers outside 1 to 4, including 0 and negative values, fall through the switch
		// and return 0x00. This is the same value as a sentinel that was never set, so a caller
		// cannot tell the two apart.
		char cRet = 0x00;
				
		switch( iTrackParam )
		{
			case 1: cRet = m_cStartSentinel1; break;
			case 2: cRet = m_cStartSentinel2; break;
			case 3: cRet = m_cStartSentinel3; break;
			case 4: cRet = m_cStartSentinel4; break;
		}
		
		return cRet;
	}
	

	/**
	 * Method for referring to the "EndSentinel"<br>
	 * Returns 0x00 for an unknown track number.<br>
	 * 
	 * @param iTrackParam	Number of the track that has to refer to the End Sentinel
	 * @return	EndSentinel
	 */
	public char getEndSentinel( int iTrackParam )
	{
		// As in getStartSentinel, an unknown track number and an unset end sentinel both give
		// 0x00.
		char cRet = 0x00;
				
		switch( iTrackParam )
		{
			case 1: cRet = m_cEndSentinel1; break;
			case 2: cRet = m_cEndSentinel2; break;
			case 3: cRet = m_cEndSentinel3; break;
			case 4: cRet = m_cEndSentinel4; break;
		}
		
		return cRet;
		
	}
	
	
	/**
	 * Method for setting up the "GeneralFooter"<br>
	 * @param cGeneralFooter	char type value
	 */
	public void setGeneralFooter( char cGeneralFooter )
	{
		// Until this is called, the footer stays at its initial 0x00.
		m_cGeneralFooter = cGeneralFooter;
	}
	
	
	/**
	 * Method for referring to the "GeneralFooter"
	 * @return General Footer Character
	 */
	public char getGeneralFooter()
	{
		return m_cGeneralFooter;
	}
	
	
	/**
	 * Method for setting up the "CharIntervalTimeout"<br>
	 * 
	 * @param sCharIntervalTimeout	short type value
	 */
	public void setCharIntervalTimeout( short sCharIntervalTimeout )
	{
		// The value is in milliseconds. Being a short, it cannot exceed 32767 ms, and zero or
		// negative values are stored unchecked.
		m_sCharIntervalTimeout = sCharIntervalTimeout;
	}

	
	/**
	 * Method for referring to the "CharIntervalTimeout"<br>
	 * 
	 * @return CharIntervalTimeout
	 */
	public short getCharIntervalTimeout()
	{
		// Returns 100 unless setCharIntervalTimeout was called.
		return m_sCharIntervalTimeout;
	}
	
	
	/**
	 * Method for setting up the "ThreadStopTimeout"<br>
	 * 
	 * @param lThreadStopTimeout	the value of long type 
	 */
	public void setThreadStopTimeout( long lThreadStopTimeout )
	{
		// The value is in milliseconds, and it is stored without checking for zero or negative
		// values.
		m_lThreadStopTimeout = lThreadStopTimeout;
	}

	
	/**
	 * Method for referring to the "ThreadStopTimeout"<br>
	 * 
	 * @return ThreadStopTimeout
	 */
	public long getThreadStopTimeout()
	{
		// Returns 5000 unless setThreadStopTimeout was called.
		return m_lThreadStopTimeout;
	}
	

	
	/**
	 * Method for setting up the "UseShift"<br>
	 * 
	 * @param bUseShift	Whether Shift key is used
	 */
	public void setUseShift( boolean bUseShift )
	{
		m_bUseShift = bUseShift;
	}

	
	/**
	 * Method for referring to the "UseShift"
	 * 
	 * @return	whether "shift" key is used
	 */
	public boolean getUseShift()
	{
		return m_bUseShift;
	}


	/**
	 * 使っているキーボードが何か決める
	 * @param iKeyboardType	Keyboard used
	 */
	public void setKeyboardType( int iKeyboardType )
	{
		// The keyboard type is not checked, and 101 stays in place until this is called.
		m_iKeyboardType = iKeyboardType;
	}
	
	
	/**
	 * 使っているキーボードが何か返す
	 * @return	Keyboard used
	 */
	public int getKeyboardType()
	{
		return m_iKeyboardType;
	}

}
