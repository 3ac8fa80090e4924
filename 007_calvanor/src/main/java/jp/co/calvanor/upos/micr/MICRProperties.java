/*
 * Holds the MICR property values of a device on top of the common properties. These are a
 * validation-device capability flag and the decoded check fields of the last read. The check
 * fields live in one MICRDataStruct, which setMICRData installs as a clone and which reset or
 * resetMICRDataField drops. The per-field setters only edit a struct that is already installed, so
 * setMICRData must be called before them. While no struct is held, the getters return fallback
 * values.
 */
package jp.co.calvanor.upos.micr;

import jp.co.calvanor.upos.CommonProperties;

public class MICRProperties extends CommonProperties
{
	/**
	 * Starts false and returns to false on every reset, together with the data-event flag and the
	 * stored check data.
	 */
	private boolean						m_bCapValidationDevice	= false;

	/**
	 * Null means no check data is held. The getters then return fallbacks, and the per-field
	 * setters do nothing.
	 */
	protected MICRDataStruct		m_objMICRData			= null;
	/**
	 * Fallback returned by every String getter while no data is held. It is protected, so a
	 * subclass can change what an empty read returns.
	 */
	protected String				m_strDefaultValue		= "";

	//**********************************************************************************************
	// クラスの初期化メソッド
	//**********************************************************************************************
	/**
	 * コンストラクタ
	 * 
	 */
	public MICRProperties()
	{
		super();
	}
	
	//**********************************************************************************************
	// 公開メソッド
	//**********************************************************************************************
	/**
	 * クラスのリセットを行う
	 */
	@Override
	public void reset()
	{
		// The common reset runs first. The data-event flag set just after it therefore has the
		// last word, and this class always leaves data events disabled.
		super.reset();

		this.setDataEventEnabled( false );
		m_bCapValidationDevice	= false;

		resetMICRDataField();
	}

	//**********************************************************************************************
	/**
	 * チェック情報をリセット
	 */
	public void resetMICRDataField()
	{
		// After this call, the field setters are ignored until setMICRData installs new data.
		m_objMICRData	= null;
	}

	//**********************************************************************************************
	/**
	 * チェック情報を設定
	 */
	public void setMICRData( MICRDataStruct objData )
	{
		// A null argument leaves any data already held in place; only resetMICRDataField or reset
		// clears it. The stored object is the result of clone(), not objData itself.
		if( objData != null ){
			m_objMICRData = ( (MICRDataStruct)objData.clone() );
		}
	}

	//**********************************************************************************************
	/**
	 * CapValidationDevice取得
	 * 
	 * @return CapValidationDevice
	 */
	public boolean getCapValidationDevice()
	{
		return m_bCapValidationDevice;
	}

	/**
	 * CapValidationDevice設定
	 * 
	 * @param bCapValidationDevice CapValidationDevice
	 */
	public void setCapValidationDevice( boolean bCapValidationDevice )
	{
		m_bCapValidationDevice = bCapValidationDevice;
	}

	//**********************************************************************************************
	/**
	 * 口座番号設定
	 * 
	 * @param strAccountNum
	 */
	public void setAccountNumber( String strAccountNum )
	{
		// Like every field setter below, this is dropped without error while no data struct is
		// held.
		if( m_objMICRData != null ){
			m_objMICRData.setAccountNumber( strAccountNum );
		}
	}

	//**********************************************************************************************
	/**
	 * 金額設定
	 */
	public void setAmount( String strAmount )
	{
		if( m_objMICRData != null ){
			m_objMICRData.setAmount( strAmount );
		}
	}

	//**********************************************************************************************
	/**
	 * BankNumber設定
	 * 
	 * @param strBankNumber BankNumber
	 */
	public void setBankNumber( String strBankNumber )
	{
		if( m_objMICRData != null ){
			m_objMICRData.setBankNumber( strBankNumber );
		}
	}

	//**********************************************************************************************
	/**
	 * CheckType設定
	 * 
	 * @param iCheckType CheckType
	 */
	public void setCheckType( int iCheckType )
	{
		if( m_objMICRData != null ){
			m_objMICRData.setCheckType( iCheckType );
		}
	}

	//**********************************************************************************************
	/**
	 * CountryCode設定
	 * 
	 * @param iCountryCode CountryCode
	 */
	public void setCountryCode( int iCountryCode )
	{
		if( m_objMICRData != null ){
			m_objMICRData.setCountryCode( iCountryCode );
		}
	}

	//**********************************************************************************************
	/**
	 * EPC設定
	 * 
	 * @param strEPC EPC
	 */
	public void setEPC( String strEPC )
	{
		if( m_objMICRData != null ){
			m_objMICRData.setEPC( strEPC );
		}
	}

	//**********************************************************************************************
	/**
	 * RawData設定
	 * 
	 * @param strRawData RawData設定
	 */
	public void setRawData( String strRawData )
	{
		if( m_objMICRData != null ){
			m_objMICRData.setRawData( strRawData );
		}
	}

	//**********************************************************************************************
	/**
	 * SerialNumber設定
	 * 
	 * @param strSerialNumber SerialNumber設定
	 */
	public void setSerialNumber( String strSerialNumber )
	{
		if( m_objMICRData != null ){
			m_objMICRData.setSerialNumber( strSerialNumber );
		}
	}

	//**********************************************************************************************
	/**
	 * 転送番号設定
	 *  
	 * @param strTransitNumber 転送番号
	 */
	public void setTransitNumber( String strTransitNumber )
	{
		if( m_objMICRData != null ){
			m_objMICRData.setTransitNumber( strTransitNumber );
		}
	}

	//**********************************************************************************************
	/**
	 * 顧客口座番号の取得を行う
	 *  
	 * @return 顧客口座番号
	 */
	public String getAccountNumber()
	{
		// With no data held this returns m_strDefaultValue, which is "" unless a subclass changes
		// it. Each String getter below follows the same pattern.
		String	strRet	= m_strDefaultValue;

		if( m_objMICRData != null ){
			strRet = m_objMICRData.getAccountNumber();
		}
		return strRet;
	}

	//**********************************************************************************************
	/**
	 * 金額の取得を行う
	 * 
	 * @return 金額
	 */
	public String getAmount()
	{
		String	strRet	= m_strDefaultValue;

		if( m_objMICRData != null ){
			strRet = m_objMICRData.getAmount();
		}
		return strRet;
	}

	//**********************************************************************************************
	/**
	 * 銀行番号の取得を行う
	 * 
	 * @return 銀行番号
	 */
	public String getBankNumber()
	{
		String	strRet	= m_strDefaultValue;

		if( m_objMICRData != null ){
			strRet = m_objMICRData.getBankNumber();
		}
		return strRet;
	}

	//**********************************************************************************************
	/**
	 * チェックタイプの取得を行う
	 * 
	 * @return チェックタイプ
	 */
	public int getCheckType()
	{
		// With no data this returns MICR_CT_UNKNOWN (99), the same value a fresh MICRDataStruct
		// starts with. An empty property and an unknown check type therefore read the same.
		int	iRet	= UPOSMICRConst.MICR_CT_UNKNOWN;

		if( m_objMICRData != null ){
			iRet = m_objMICRData.getCheckType();
		}
		return iRet;
	}

	//**********************************************************************************************
	/**
	 * 国コードの取得を行う
	 * <br />
	 *
	 * @return 国コード
	 */
	public int getCountryCode()
	{
		// The fallback is MICR_CC_UNKNOWN (99), matching the initial country code of
		// MICRDataStruct.
		int	iRet	= UPOSMICRConst.MICR_CC_UNKNOWN;

		if( m_objMICRData != null ){
			iRet = m_objMICRData.getCountryCode();
		}
		return iRet;
	}

	//**********************************************************************************************
	/**
	 * EPCの取得を行う
	 * <br />
	 *
	 * @return EPC
	 */
	public String getEPC()
	{
		String	strRet	= m_strDefaultValue;

		if( m_objMICRData != null ){
			strRet = m_objMICRData.getEPC();
		}
		return strRet;
	}

	//**********************************************************************************************
	/**
	 * Raw Dataの取得を行う
	 * <br />
	 * 
	 * @return Raw Data
	 */
	public String getRawData()
	{
		String	strRet	= m_strDefaultValue;

		if( m_objMICRData != null ){
			strRet = m_objMICRData.getRawData();
		}
		return strRet;
	}

	//**********************************************************************************************
	/**
	 * シリアル番号の取得を行う。
	 * <br />
	 * @return シリアル番号
	 */
	public String getSerialNumber()
	{
		String	strRet	= m_strDefaultValue;

		if( m_objMICRData != null ){
			strRet = m_objMICRData.getSerialNumber();
		}
		return strRet;
	}

	//**********************************************************************************************
	/**
	 * 転送番号の取得を行う。
	 * <br />
	 * @return 転送番号
	 */
	public String getTransitNumber()
	{
		String	strRet	= m_strDefaultValue;

		if( m_objMICRData != null ){
			strRet = m_objMICRData.getTransitNumber();
		}
		return strRet;
	}
}
