package jp.co.calvanor.upos.msr;

import jp.co.calvanor.upos.CommonProperties;
import jp.co.calvanor.upos.msr.decode.MSRCardStruct;

/**
 * Class for managing the property values for UPOS of a MSR device
 */
public class MSRProperties extends CommonProperties {
	
	/////////////////////////////////////////////////////////////////////////////////////
	// UPOS MSRプロパティ変数定義(アルファベット順)
	/////////////////////////////////////////////////////////////////////////////////////
	/**<B>(R)</B> UPOS property CapISO */
	private boolean m_bCapISO				= false;	// data of No.2
	
	/**<B>(R)</B> UPOS property CapJISOne*/
	private boolean m_bCapJISOne			= false;	// data of No.3

	/**<B>(R)</B> UPOS property CapJISTwo */
	private boolean m_bCapJISTwo			= false;	// data of No.4

	/**<B>(R)</B> UPOS property CapTransmitSentinels */
	private boolean m_bCapTransmitSentinels	= false;	// data of No.5

	/**<B>(RW)</B> UPOS property DecodeData */
	private boolean m_bDecodeData			= false;	// data of No.9

	/**<B>(RW)</B> UPOS property ErrorReportingType */
	private int m_iErrorReportingType		= 0;	// data of No.13

	/**<B>(RW)</B> UPOS property ParseDecodeData */
	private boolean m_bParseDecodeData		= false;	// data of No.18

	/**<B>(RW)</B> UPOS property TracksToRead */
	private int m_iTracksToRead				= 7;	// data of No.21

	/**<B>(RW)</B> UPOS property TransmitSentinels */
	private boolean m_bTransmitSentinels	= false;	// data of No.22

	/**<B>(R)</B> UPOS property CapWritableTracks */
	private int m_iCapWritableTracks		= 0;

	/**<B>(R)</B> UPOS property EncodingMaxLength */
	private int m_iEncodingMaxLength		= 0;

	/**<B>(RW)</B> UPOS property TracksToWrite */
	private int m_iTracksToWrite			= 0;

	/**<B>Store the MSRCardStruct class */
	private MSRCardStruct m_objCardStruct = null;
	
	
	
	/**
	 * Clear the properties variable
	 */
	public void reset() {

		//////////////////////////////////////////////////////////////////////////////////
		// initialize CommonProperties properties
		//////////////////////////////////////////////////////////////////////////////////
		super.reset();
		
		
		//////////////////////////////////////////////////////////////////////////////////
		// initialize MSRProperties properties
		//////////////////////////////////////////////////////////////////////////////////
		setDataEventEnabled( false );
		
		// With the card struct dropped, every parsed-field getter falls back to "" or a
		// zero-length array until setCardStruct is called again.
		m_objCardStruct = null;

		m_bCapISO 				= false;
		m_bCapJISOne 			= false;
		m_bCapJISTwo 			= false;
		m_bCapTransmitSentinels	= false;
		m_bDecodeData 			= false;
		m_iErrorReportingType 	= 0;
		m_bParseDecodeData 		= false;
		// 7 is the same as the field's initial value, so after reset TracksToRead reads exactly as
		// on a new object.
		m_iTracksToRead 		= 7;
		m_bTransmitSentinels 	= false;
		m_iCapWritableTracks	= 0;
		m_iEncodingMaxLength	= 0;
		m_iTracksToWrite		= 0;
	}
	
	
	/**
	 *Set the MSRCardStruct class to be an instance variable<br>
	 * 
	 * @param obj	MSRCardStruct Class
	 */
	public void setCardStruct( MSRCardStruct obj )
	{
		// null clears the stored card. Any other struct is stored as a clone, so later changes to
		// the caller's object do not change the values reported here.
		if( obj == null )
		{
			m_objCardStruct = null;
			
		} else {
			// クローンを記憶
			m_objCardStruct = (MSRCardStruct)obj.clone();		
		}
	}
	
	
	/**
	 *Retrieve CapISO property<br>
	 *Get the value of No.2 from specification ,which define <code>public boolean getCapISO()</code>
	 * 
	 * @return	MSRprivate boolean variable
	 */
	public boolean getCapISO()
	{
		return m_bCapISO;
	}
	
	/**
	 * Set CapISO property<br>
	 * 
	 * @param bCapISO	MSRprivate boolean variable
	 */
	public void setCapISO( boolean bCapISO )
	{
		m_bCapISO = bCapISO;
	}
	
	
	/**
	 *Retrieve CapJISOne property<br>
	 *Get the value of No.3 from specification ,which define <code>public boolean getCapJISOne()</code>
	 * 
	 * @return	MSRprivate boolean variable
	 */
	public boolean getCapJISOne()
	{
		return m_bCapJISOne;
	}
	
	
	/**
	 * Set CapJISOne property<br>
	 * 
	 * @param bCapJISOne	MSRprivate boolean variable
	 */
	public void setCapJISOne( boolean bCapJISOne )
	{
		m_bCapJISOne = bCapJISOne;
	}
	
	
	/**
	 *Retrieve CapJISTwo property<br>
	 *Get the value of No.4 from specification ,which define <code>public boolean getCapJISTwo()</code>
	 * 
	 * @return	MSRprivate boolean variable
	 */
	public boolean getCapJISTwo()
	{
		return m_bCapJISTwo;
	}

	
	/**
	 * Set CapJISTwo property<br>
	 * 
	 * @param bCapJISTwo	MSRprivate boolean variable
	 */
	public void setCapJISTwo( boolean bCapJISTwo )
	{
		m_bCapJISTwo = bCapJISTwo;
	}
	
	
	/**
	 *Retrieve CapTransmitSentinels property<br>
	 *Get the value of No.5 from specification ,which define <code>public boolean getCapTransmitSentinels()</code>
	 * 
	 * @return	MSRprivate boolean variable
	 */
	public boolean getCapTransmitSentinels()
	{
		return m_bCapTransmitSentinels;
	}

	
	/**
	 * Set CapTransmitSentinels property<br>
	 * 
	 * @param bCapTransmitSentinels	MSRprivate boolean variable
	 */
	public void setCapTransmitSentinels( boolean bCapTransmitSentinels )
	{
		m_bCapTransmitSentinels = bCapTransmitSentinels;
	}

	
	/**
	 *Retrieve AccountNumber property<br>
	 *Get the value of No.6 from specification ,which define <code>public String getAccountNumber()</code>
	 * 
	 * @return MSRprivate String variable
	 */
	public String getAccountNumber()
	{
		// This returns "" only while no card struct is stored. Otherwise the struct's value is
		// passed on as is, and it may be null if the struct holds null.
		String strRet = "";
		
		if( m_objCardStruct != null ) {
			strRet = m_objCardStruct.getAccountNumber();
		}
		
		return strRet;
		 
	}

	
	/**
	 *Retrieve DecodeData property<br>
	 *Get the value of No.9 from specification ,which define <code>public boolean getDecodeData()</code>
	 * 
	 * @return MSRprivate boolean variable
	 */
	public boolean getDecodeData()
	{
		return m_bDecodeData;
	}
	
	
	/**
	 * Set DecodeData property<br>
	 * 
	 * @param bDecodeData	MSRprivate boolean variable
	 */
	public void setDecodeData( boolean bDecodeData )
	{
		m_bDecodeData = bDecodeData;
	}
	
	
	/**
	 *Retrieve ErrorReportingType property<br>
	 *Get the value of No.13 from specification ,which define <code>public int getErrorReportingType()</code>
	 * 
	 * @return MSRprivate int variable
	 */
	public int getErrorReportingType() 
	{
		return m_iErrorReportingType;
	}

	
	/**
	 * Set ErrorReportingType property<br>
	 * 
	 * @param iErrorReportingType	private int variable
	 */
	public void setErrorReportingType( int iErrorReportingType )
	{
		// Any int is accepted here without a range check.
		m_iErrorReportingType = iErrorReportingType;
	}
	
	
	/**
	 *Retrieve ExpirationDate property<br>
	 *Get the value of No.15 from specification ,which define <code>public String getExpirationDate()</code>
	 * 
	 * @return MSRprivate String variable
	 */
	public String getExpirationDate()
	{
		// The fallback to "" works as in getAccountNumber. Every other string getter below follows
		// the same rule.
		String strRet = "";
		
		if( m_objCardStruct != null ) {
			strRet = m_objCardStruct.getExpirationDate();
		}
		
		return strRet;
	}

	
	/**
	 *Retrieve FirstName property<br>
	 *Get the value of No.16 from specification ,which define <code>public String getFirstName()</code>
	 * 
	 * @return MSRprivate String variable
	 */
	public String getFirstName()
	{
		String strRet = "";
		
		if( m_objCardStruct != null ) {
			strRet = m_objCardStruct.getFirstName();
		}
		
		return strRet;
	}

	
	/**
	 *Retrieve MiddleInitial property<br>
	 *Get the value of No.17 from specification ,which define <code>public String getMiddleInitial()</code>
	 * 
	 * @return MSRprivate String variable
	 */
	public String getMiddleInitial()
	{
		String strRet = "";
		
		if( m_objCardStruct != null ) {
			strRet = m_objCardStruct.getMiddleInitial();
		}
		
		return strRet;
	}


	/**
	 *Retrieve ParseDecodeData property<br>
	 *Get the value of No.18 from specification ,which define <code>public boolean getParseDecodeData()</code>
	 * 
	 * @return MSRprivate boolean variable
	 */
	public boolean getParseDecodeData()
	{
		return m_bParseDecodeData;
	}
	
	
	/**
	 * Set ParseDecodeData property<br>
	 * 
	 * @param bParseDecodeData	MSRprivate boolean variable
	 */
	public void setParseDecodeData( boolean bParseDecodeData )
	{
		m_bParseDecodeData = bParseDecodeData;
	}


	/**
	 *Retrieve ServiceCode property<br>
	 *Get the value of No.20 from specification ,which define <code>public String getServiceCode()</code>
	 * 
	 * @return MSRprivate String variable
	 */
	public String getServiceCode()
	{
		String strRet = "";
		
		if( m_objCardStruct != null ) {
			strRet = m_objCardStruct.getServiceCode();
		}
		
		return strRet;
	}
	
	
	/**
	 *Retrieve Suffix property<br>
	 *Get the value of No.23 from specification ,which define <code>public String getSuffix()</code>
	 * 
	 * @return MSRprivate String variable
	 */
	public String getSuffix()
	{
		String strRet = "";
		
		if( m_objCardStruct != null ) {
			strRet = m_objCardStruct.getSuffix();
		}
		
		return strRet;
	}
	

	/**
	 *Retrieve Surname property<br>
	 *Get the value of No.24 from specification ,which define <code>public String getSurname()</code>
	 * 
	 * @return MSRprivate String variable
	 */
	public String getSurname()
	{
		String strRet = "";
		
		if( m_objCardStruct != null ) {
			strRet = m_objCardStruct.getSurname();
		}
		
		return strRet;
	}


	/**
	 *Retrieve Title property<br>
	 *Get the value of No.26 from specification ,which define <code>public String getTitle()</code>
	 * 
	 * @return MSRprivate String variable
	 */
	public String getTitle()
	{
		String strRet = "";
		
		if( m_objCardStruct != null ) {
			strRet = m_objCardStruct.getTitle();
		}
		
		return strRet;
	}
	
	
	/**
	 *Retrieve Track1Data property<br>
	 *Get the value of No.27 from specification ,which define <code>public byte[] getTrack1Data()</code>
	 * 
	 * @return MSRprivate byte array variable
	 */
	public byte[] getTrack1Data()
	{
		// A new zero-length array, never null, is returned while no card struct is stored. Callers
		// can then take its length without a null check.
		byte[] abyRet = new byte[0];
		
		if( m_objCardStruct != null ) {
			// The array from the stored clone is returned as received, with no further copy made
			// here.
			abyRet = m_objCardStruct.getTrack1Data();
		}
		
		return abyRet;
	}
	
	
	/**
	 *Retrieve Track1DiscretionaryData property<br>
	 *Get the value of No.28 from specification ,which define <code>public byte[] getTrack1DiscretionaryData()</code>
	 * 
	 * @return MSRprivate byte array variable
	 */
	public byte[] getTrack1DiscretionaryData()
	{
		byte[] abyRet = new byte[0];
		
		if( m_objCardStruct != null ) {
			abyRet = m_objCardStruct.getTrack1DiscretionaryData();
		}
		
		return abyRet;
	}

	
	/**
	 *Retrieve Track2Data property<br>
	 *Get the value of No.29 from specification ,which define <code>public byte[] getTrack2Data()</code>
	 * 
	 * @return MSRprivate byte array variable
	 */
	public byte[] getTrack2Data()
	{
		byte[] abyRet = new byte[0];
		
		if( m_objCardStruct != null ) {
			abyRet = m_objCardStruct.getTrack2Data();
		}
		
		return abyRet;
	}
	
	
	/**
	 *Retrieve Track2DiscretionaryData property<br>
	 *Get the value of No.30 from specification ,which define <code>public byte[] getTrack2DiscretionaryData()</code>
	 * 
	 * @return MSRprivate byte array variable
	 */
	public byte[] getTrack2DiscretionaryData()
	{
		byte[] abyRet = new byte[0];
		
		if( m_objCardStruct != null ) {
			abyRet = m_objCardStruct.getTrack2DiscretionaryData();
		}
		
		return abyRet;
	}

	
	/**
	 *Retrieve Track3Data property<br>
	 *Get the value of No.31 from specification ,which define <code>public byte[] getTrack3Data()</code>
	 * 
	 * @return MSRprivate byte array variable
	 */
	public byte[] getTrack3Data()
	{
		byte[] abyRet = new byte[0];
		
		if( m_objCardStruct != null ) {
			abyRet = m_objCardStruct.getTrack3Data();
		}
		
		return abyRet;
	}

	
	/**
	 *Retrieve Track4Data property<br>
	 *Get the value of No.32 from specification ,which define <code>public byte[] getTrack4Data()</code>
	 * 
	 * @return MSRprivate byte array variable
	 */
	public byte[] getTrack4Data()
	{
		byte[] abyRet = new byte[0];
		
		if( m_objCardStruct != null ) {
			abyRet = m_objCardStruct.getTrack4Data();
		}
		
		return abyRet;
	}

	
	/**
	 *Retrieve TracksToRead property<br>
	 *Get the value of No.21 from specification ,which define <code>public int getTracksToRead()</code>
	 * 
	 * @return MSRprivate int variable
	 */
	public int getTracksToRead()
	{
		return m_iTracksToRead;
	}
	
	
	/**
	 * Set TracksToRead property<br>
	 * 
	 * @param iTracksToRead	private int variable
	 */
	public void setTracksToRead( int iTracksToRead )
	{
		// Any int is stored without a range check, so values other than the default 7 are kept as
		// given.
		m_iTracksToRead = iTracksToRead;
	}
	

	/**
	 *Retrieve TransmitSentinels property<br>
	 *Get the value of No.22 from specification ,which define <code>public boolean getTransmitSentinels()</code>
	 * 
	 * @return MSRprivate boolean variable
	 */
	public boolean getTransmitSentinels()
	{
		return m_bTransmitSentinels;
	}

	
	/**
	 * Set TransmitSentinels property<br>
	 * 
	 * @param bTransmitSentinels	private boolean variable
	 */
	public void setTransmitSentinels( boolean bTransmitSentinels )
	{
		m_bTransmitSentinels = bTransmitSentinels;
	}

	
	public int getCapWritableTracks()
	{
		return m_iCapWritableTracks;
	}

	public void setCapWritableTracks( int iCapWritableTracks )
	{
		m_iCapWritableTracks = iCapWritableTracks;
	}

	public int getEncodingMaxLength()
	{
		return m_iEncodingMaxLength;
	}

	public void setEncodingMaxLength( int iEncodingMaxLength )
	{
		m_iEncodingMaxLength = iEncodingMaxLength;
	}

	public int getTracksToWrite()
	{
		return m_iTracksToWrite;
	}

	public void setTracksToWrite( int iTracksToWrite )
	{
		m_iTracksToWrite = iTracksToWrite;
	}

	/**
	 * The parsed-field setters below change the stored card struct. While no card is stored the
	 * getters already read "" and zero-length arrays, so there is nothing to change.
	 */
	public void setAccountNumber( String strData )
	{
		if( m_objCardStruct != null ) {
			m_objCardStruct.setAccountNumber( strData );
		}
	}

	public void setExpirationDate( String strData )
	{
		if( m_objCardStruct != null ) {
			m_objCardStruct.setExpirationDate( strData );
		}
	}

	public void setFirstName( String strData )
	{
		if( m_objCardStruct != null ) {
			m_objCardStruct.setFirstName( strData );
		}
	}

	public void setMiddleInitial( String strData )
	{
		if( m_objCardStruct != null ) {
			m_objCardStruct.setMiddleInitial( strData );
		}
	}

	public void setServiceCode( String strData )
	{
		if( m_objCardStruct != null ) {
			m_objCardStruct.setServiceCode( strData );
		}
	}

	public void setSuffix( String strData )
	{
		if( m_objCardStruct != null ) {
			m_objCardStruct.setSuffix( strData );
		}
	}

	public void setSurname( String strData )
	{
		if( m_objCardStruct != null ) {
			m_objCardStruct.setSurname( strData );
		}
	}

	public void setTitle( String strData )
	{
		if( m_objCardStruct != null ) {
			m_objCardStruct.setTitle( strData );
		}
	}

	/**
	 * Empties the data and discretionary data of every track.
	 */
	public void resetTracks()
	{
		if( m_objCardStruct != null ) {
			m_objCardStruct.setTrack1Data( new byte[0] );
			m_objCardStruct.setTrack1DiscretionaryData( new byte[0] );
			m_objCardStruct.setTrack2Data( new byte[0] );
			m_objCardStruct.setTrack2DiscretionaryData( new byte[0] );
			m_objCardStruct.setTrack3Data( new byte[0] );
			m_objCardStruct.setTrack4Data( new byte[0] );
		}
	}

}
