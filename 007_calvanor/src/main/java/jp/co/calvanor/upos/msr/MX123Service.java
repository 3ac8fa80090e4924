package jp.co.calvanor.upos.msr;

import jpos.JposException;
import jpos.MSRConst;

/**
 * MX123 MSR Device driver class
 */

public class MX123Service extends CommonMSRService{
	
	/** Thread End timeout */
	protected long m_lThreadStopTimeout = 5000;
	
	/** 1 character input Interval timeout */
	protected short m_sCharIntervalTimeout = 100;
	
	
	/**
	 * Constructor<br>
	 * 
	 */
	public MX123Service()
	{
		// The constructor only fills descriptive fields. Property values are set in
		// initializeDeviceProperties, where CapJISTwo is false for this device.
		m_strPhysicalDeviceDescription = "Example DM-MX123 MSR";

		m_strPhysicalDeviceName = "DM-MX123";
		
		m_strDeviceServiceDescription = "DM-MX123 MSR Service Driver, Copyright(c) EXAMPLE DEVICES CORPORATION 2005";
		
		m_iDevelopmentStart = 2005;
	}
	
	
	/**
	 * Device configuration; this device needs none.<br> 
	 * 
	 * @throws JposException	Various exception occurrence
	 */
	protected void initializeDeviceConfig() throws JposException
	{
	}
	
	
	/**
	 * Initialize property value for UPOS property managing class
	 * 
	 * @throws	JposException	Various exception occurrence
	 */
	protected void initializeDeviceProperties() throws JposException
	{
		//////////////////////////////////////////////////////////////////////////////////
		// Device プロパティ情報設定
		//////////////////////////////////////////////////////////////////////////////////
		// CapIsoプロパティ値設定
		( (MSRProperties)m_objProperties ).setCapISO( true );
		
		// CapJISOneプロパティ値設定
		( (MSRProperties)m_objProperties ).setCapJISOne( true );
		
		
		// CapJISTwoプロパティ値設定
		( (MSRProperties)m_objProperties ).setCapJISTwo( false );
		
		
		// CapTransmitSentinelsプロパティ値設定
		( (MSRProperties)m_objProperties ).setCapTransmitSentinels( true );
		
		
		
	
		//////////////////////////////////////////////////////////////////////////////////
		// Device プロパティ情報設定
		//////////////////////////////////////////////////////////////////////////////////

		// DecodeDataプロパティ値設定
		( (MSRProperties)m_objProperties ).setDecodeData( true );
		
		// ErrorReportingTypeプロパティ値設定
		( (MSRProperties)m_objProperties ).setErrorReportingType( MSRConst.MSR_ERT_CARD );
		
		// ParseDecodeDataプロパティ値設定
		( (MSRProperties)m_objProperties ).setParseDecodeData( true );
		
		// TracksToReadプロパティ値設定
		( (MSRProperties)m_objProperties ).setTracksToRead( MSRConst.MSR_TR_1_2_3 );

		// DataCountプロパティ値設定
		( (MSRProperties)m_objProperties ).setDataCount( 0 );

	}
	

	/**
	 * Standard default value(opening character) of the Transmit opening sentinal read by <code>char</code>array<br>
	 * 
	 * @return	<code>char</code>array of the standard default value(start character) of the transmit opening sentinal
	 */
	protected char[] getTransmitStartSentinels()
	{
		// The null initial value is always replaced before returning.
		char[] acRet = null;
		
		
		// The entry at index i is the start sentinel of track i+1. Here track 3 has '+' and track
		// 4 has 0x00, unlike MX112Service.
		acRet = new char[] { (char)0x25, (char)0x3B, (char)0x2B, (char)0x00};	// % ; + \0 device
		
		
		return acRet;
	}


	/**
	 * Standard default value(close character) of the Transmit close sentinal read by <code>char</code>array<br>
	 * 
	 * @return	<code>char</code>array of the standard default value(closing character) of the transmit closing sentinal
	 */
	protected char[] getTransmitEndSentinels()
	{
		char[] acRet = null;
		
		
		// These pair by index with getTransmitStartSentinels, four entries each. Tracks 1 to 3 end
		// with '?' and track 4 has 0x00.
		acRet = new char[] { (char)0x3F, (char)0x3F, (char)0x3F, (char)0x00};	// ? ? ? \0 device
		
		
		return acRet;
	}

	/**
	 * Retrieves the current thread End timeout<br>
	 * 
	 * @return	Thread End timeout(millisecond)
	 */
	protected long getThreadStopTimeout()
	{
		// Returns this class's own field, 5000 ms by default, not the value in MSRSettingsStruct.
		return m_lThreadStopTimeout;
	}
	

	/**
	 * Retrieves the 1 character receive interval timeout<br>
	 * 
	 * @return	1文字受信間隔(ミリ秒)
	 */
	protected short getCharIntervalTimeout()
	{
		// Returns this class's own field, 100 ms by default, not the value in MSRSettingsStruct.
		return m_sCharIntervalTimeout;
	}
	

}
