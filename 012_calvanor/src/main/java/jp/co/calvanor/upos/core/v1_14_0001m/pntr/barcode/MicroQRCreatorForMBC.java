/*
 * Specializes the QR command builder: it sets its own model byte and a minimum module width of 3
 * for the width search, keeps a quiet zone of two modules per side instead of four, and lowers an
 * option error level of 3 to 2.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode;

/**
 * デバイスサービス用の MicroQRCodeの２次元バーコードイメージを生成するクラス。
 */
public class MicroQRCreatorForMBC extends QR1CreatorForMBC {

	/**
	 * コンストラクタ<br>
	 *
	 */
	public MicroQRCreatorForMBC () {
		m_byQRModel = 0x33;
		m_iMinModuleWidth = 3;
	}

    /**
     * 現在の寸法からバーコードの幅と高さを計算し、<br>
     * 左マージン、右マージン、上マージン、下マージンをセットします。<br>
     *
     * @param abyBarCodeData バーコードデータ
     */
    protected void checkQuietZone(byte[] abyBarCodeData) {

	    // 左マージン、右マージン、上マージン、下マージンをセット
        m_iLeftMargin = m_iModuleWidth * 2;
        m_iRightMargin = m_iModuleWidth * 2;
        m_iTopMargin = m_iModuleWidth * 2;
        m_iBottomMargin = m_iModuleWidth * 2;
    }

    /**
     * 誤り訂正レベルがオプション属性より設定された場合、Q(3）は範囲外となるため、<br>
     * Q(2)へ再設定します。<br>
     *
     * @param iaOptionalInfo オプション属性
     */
	public void setOptionalInfo(Object iaOptionalInfo){

        super.setOptionalInfo( iaOptionalInfo );

        if (m_iErrorCorrection == 3){

            // Only the value 3 is changed; every other level set by the base method passes
            // through, and a non-matching options object leaves the earlier level in place.
            m_iErrorCorrection = 2;
        }
	}
}
