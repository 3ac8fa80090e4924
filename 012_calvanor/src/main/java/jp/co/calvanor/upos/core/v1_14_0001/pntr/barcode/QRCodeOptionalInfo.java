package jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode;

/**
 * QRCode クラスの固有のオプション項目を設定します。
 */
public class QRCodeOptionalInfo
{
	/** QRCode の誤り訂正のレベル設定値 */
	protected int		m_iErrorCorrection	= 0;

	/**
	 * QRCode の誤り訂正のレベル情報を取得します。
	 * 
     *
	 * @return QRCode の誤り訂正のレベル情報
	 */
	public int getErrorCorrection(){
		// Defaults to 0. It is sent to the printer as the ASCII digit 48 + level.
		return m_iErrorCorrection;
	}

	/**
	 * QRCode の誤り訂正のレベル情報を設定します。
	 * 
     *
     * @param iErrorCorrection QRCode の誤り訂正のレベル情報
	 */
	public void setErrorCorrection( int iErrorCorrection ){
		m_iErrorCorrection = iErrorCorrection;
	}
}
