package jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode;

/**
 * デバイスサービス用のQR Code オプション属性クラス。
 * 
 *
 */
public class QRCodeOptionalInfo {
	
	/** 誤り訂正レベル*/
	protected int m_iErrorCorrection = 0;

	/**
	 * コンストラクタ<br>
	 *
	 */
	public QRCodeOptionalInfo(){
	}
	
	/**
	 * 誤り訂正レベルを取得します。<br>
	 *
	 * @return 誤り訂正レベル
	 */
	public int getErrorCorrection(){
	    // The default 0 is sent to the printer as the digit '0'.
	    return m_iErrorCorrection;
	}
    
	/**
	 * 誤り訂正レベルを設定します。<br>
	 *
	 * @param iErrorCorrection 誤り訂正レベル
	 */
	public void setErrorCorrection(int iErrorCorrection){
	    m_iErrorCorrection = iErrorCorrection;
	}
}
