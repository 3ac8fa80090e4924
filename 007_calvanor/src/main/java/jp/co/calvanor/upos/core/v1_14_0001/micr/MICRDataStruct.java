package jp.co.calvanor.upos.core.v1_14_0001.micr;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommonStruct;

import jpos.MICRConst;

/**
 * MICRデータ保持クラスです。<P>
 *
 */
public class MICRDataStruct extends CommonStruct{

	/**
	 * 口座番号
	 */
	private String m_strAccountNumber = "";

	/**
	 * 金額
	 */
	private String m_strAmount = "";

	/**
	 * 取引銀行の支店コード
	 */
	private String m_strBankNumber = "";

	/**
	 * EPC
	 */
	private String m_strEPC = "";

	/**
	 * 磁気波形を加工せずそのままのデータ
	 */
	private String m_strRawData = "";

	/**
	 * シリアル番号
	 */
	private String m_strSerialNumber = "";

	/**
	 * 取引銀行のサービスコード、チェックデジット、フォーマットコードが加工されています。
	 */
	private String m_strTransitNumber = "";

    /**
     * 小切手タイプ
     */
    private int m_iCheckType = MICRConst.MICR_CT_UNKNOWN;

    /**
     * 国内表示
     */
    private int m_iCountryCode = MICRConst.MICR_CC_UNKNOWN;


	//-------------------------------------------------------------------------
	//	アクセサーメソッド
	//-------------------------------------------------------------------------

	/** 口座番号の取得
	 * @return 口座番号の取得
	 */
	public String getAccountNumber() {
		// String fields start as empty strings, not null. The setters store whatever they are
		// given, including null, so a getter can return null after a set.
		return m_strAccountNumber;
	}

	/** 口座番号の設定
	 * @param strAccountNumber 口座番号文字列
	 */
	public void setAccountNumber(String strAccountNumber) {
		m_strAccountNumber = strAccountNumber;
	}

	/** 金額の取得
	 * @return 金額文字列
	 */
	public String getAmount() {
		return m_strAmount;
	}

	/** 金額の設定
	 * @param strAmount 金額文字列
	 */
	public void setAmount(String strAmount) {
		m_strAmount = strAmount;
	}

	/** 取引銀行の支店コードの取得
	 * @return 取引銀行の支所コード文字列
	 */
	public String getBankNumber() {
		return m_strBankNumber;
	}

	/** 取引銀行の支所コードの設定
	 * @param strBankNumber 取引銀行の支所コード文字列
	 */
	public void setBankNumber(String strBankNumber) {
		m_strBankNumber = strBankNumber;
	}

    /** 小切手タイプの取得
     * @return 小切手タイプ
     */
    public int getCheckType() {
        // Stays 99 until setCheckType is called.
        return m_iCheckType;
    }

    /** 小切手タイプの設定
     * @param iCheckType 小切手タイプ
     */
    public void setCheckType(int iCheckType) {
        // There is no range check; any int is stored.
        m_iCheckType = iCheckType;
    }


    /** 国内表示の取得
     * @return 国内表示
     */
    public int getCountryCode() {
        // Stays 99 until setCountryCode is called.
        return m_iCountryCode;
    }

    /** 国内表示の設定
     * @param iCountryCode 国内表示
     */
    public void setCountryCode(int iCountryCode) {
        // There is no range check; any int is stored.
        m_iCountryCode = iCountryCode;
    }

	/** EPCの取得
	 * @return EPC文字列
	 */
	public String getEPC() {
		return m_strEPC;
	}

	/** EPCの設定
	 * @param strEPC EPC文字列
	 */
	public void setEPC(String strEPC) {
		m_strEPC = strEPC;
	}

	/** 磁気そのままデータの取得
	 * @return　情報文字列
	 */
	public String getRawData() {
		return m_strRawData;
	}

	/**磁気そのままデータの設定
	 * @param strRawData 情報文字列
	 */
	public void setRawData(String strRawData) {
		m_strRawData = strRawData;
	}

	/** シリアルコードの取得
	 * @return　シリアルコード文字列
	 */
	public String getSerialNumber() {
		return m_strSerialNumber;
	}

	/**シリアルコードの設定
	 * @param strSerialNumber　シリアルコード文字列
	 */
	public void setSerialNumber(String strSerialNumber) {
		m_strSerialNumber = strSerialNumber;
	}

	/** 取引銀行のサービスコード、チェックデジット、フォーマットコード
	 * @return　サービスコード、チェックデジット、フォーマットコード文字列
	 */
	public String getTransitNumber() {
		return m_strTransitNumber;
	}

	/**取引銀行のサービスコード、チェックデジット、フォーマットコード
	 * @param strTransitNumber　サービスコード、チェックデジット、フォーマットコード文字列
	 */
	public void setTransitNumber(String strTransitNumber) {
		m_strTransitNumber = strTransitNumber;
	}
}
