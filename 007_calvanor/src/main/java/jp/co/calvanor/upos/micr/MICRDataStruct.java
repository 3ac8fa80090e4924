package jp.co.calvanor.upos.micr;

import jp.co.calvanor.uposcommon.util.CommonStruct;

/**
 * MICR情報構造体
 */
public class MICRDataStruct extends CommonStruct
{
	//********************************************************************************
	// メンバー変数
	//********************************************************************************
	/**
	 * アカウント番号		String
	 */
	private String				m_strAccountNumber			= "";		
	/**
	 * 金額				String
	 */
	private String				m_strAmount					= "";		
	/**
	 * 銀行番号			String
	 */
	private String				m_strBankNumber				= "";		
	/**
	 * European Payment Code
	 *                    String
	 */
	private String				m_strEPC					= "";		

	/**
	 * 未加工データ		String
	 */
	private String				m_strRawData				= "";		
	/**
	 * シリアル番号		String
	 */
	private String				m_strSerialNumber			= "";
	/**
	 * 転送番号			String
	 */
	private String				m_strTransitNumber			= "";	
	/**
	 * チェックタイプ		int
	 */
	private int					m_iCheckType				= UPOSMICRConst.MICR_CT_UNKNOWN;
	/**
	 * 国コード			int
	 */
	private int					m_iCountryCode				= UPOSMICRConst.MICR_CC_UNKNOWN;

	//********************************************************************************
	// 公開メソッド
	//********************************************************************************
	/**
	 * アカウント番号取得
	 * 
	 * @return Account
	 */
	public String getAccountNumber()
	{
		// String fields start as empty strings, and check type and country code start at 99. That
		// is the value UPOSMICRConst names MICR_CT_UNKNOWN and MICR_CC_UNKNOWN.
		return( m_strAccountNumber );
	}
	
	/**
	 * アカウント番号設定
	 * 
	 * @param strAccountNumber accountNumber
	 */
	public void setAccountNumber( String strAccountNumber )
	{
		// No setter checks its argument, so null can be stored, and a getter will then return
		// null.
		m_strAccountNumber = strAccountNumber;
	}

	/**
	 * 金額取得
	 * 
	 * @return amount
	 */
	public String getAmount() 
	{
		return( m_strAmount );
	}

	/**
	 * 金額設定
	 * 
	 * @param strAmount amount
	 */
	public void setAmount( String strAmount )
	{
		m_strAmount = strAmount;
	}

	/**
	 * 銀行番号取得
	 * 
	 * @return bankNumber
	 */
	public String getBankNumber() 
	{
		return(m_strBankNumber);
	}

	/**
	 * 銀行番号設定
	 * 
	 * @param strBankNumber bankNumber
	 */
	public void setBankNumber( String strBankNumber )
	{
		m_strBankNumber = strBankNumber;
	}

	/**
	 * チェックタイプ取得
	 * 
	 * @return checkType
	 */
	public int getCheckType()
	{
		// Holds 99 until set; 1 and 2 are MICR_CT_PERSONAL and MICR_CT_BUSINESS.
		return(m_iCheckType);
	}

	/**
	 * チェックタイプ設定
	 * 
	 * @param iCheckType checkType
	 */
	public void setCheckType( int iCheckType )
	{
		m_iCheckType = iCheckType;
	}

	/**
	 * 国コード取得
	 * 
	 * @return countryCode
	 */
	public int getCountryCode()
	{
		// Holds 99 until set, which equals MICR_CC_UNKNOWN.
		return(m_iCountryCode);
	}

	/**
	 * 国コード設定
	 * 
	 * @param iCountryCode countryCode
	 */
	public void setCountryCode( int iCountryCode )
	{
		m_iCountryCode = iCountryCode;
	}

	/**
	 * EPCデータ取得
	 * 
	 * @return EPC Data
	 */
	public String getEPC()
	{
		return(m_strEPC);
	}

	/**
	 * EPCデータ設定
	 * 
	 * @param strEPC EPC Data
	 */
	public void setEPC( String strEPC )
	{
		m_strEPC = strEPC;
	}

	/**
	 * 未加工データ取得
	 * 
	 * @return rawData
	 */
	public String getRawData() 
	{
		return(m_strRawData);
	}

	/**
	 * 未加工データ設定
	 * 
	 * @param strRawData rawData
	 */
	public void setRawData( String strRawData )
	{
		m_strRawData = strRawData;
	}

	/**
	 * シリアル番号取得
	 * 
	 * @return serialNumber
	 */
	public String getSerialNumber() 
	{
		return(m_strSerialNumber);
	}

	/**
	 * シリアル番号設定
	 * 
	 * @param strSerialNumber serialNumber
	 */
	public void setSerialNumber( String strSerialNumber )
	{
		m_strSerialNumber = strSerialNumber;
	}

	/**
	 * 転送番号取得
	 * 
	 * @return transitNumber
	 */
	public String getTransitNumber() 
	{
		return(m_strTransitNumber);
	}

	/**
	 * 転送番号設定
	 * 
	 * @param strTransitNumber transitNumber
	 */
	public void setTransitNumber( String strTransitNumber )
	{
		m_strTransitNumber = strTransitNumber;
	}
}
