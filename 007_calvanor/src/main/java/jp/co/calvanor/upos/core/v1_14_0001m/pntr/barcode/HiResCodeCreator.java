/*
 * Configures the one-dimensional barcode logic inherited from Normal1DCodeCreator for 360 dpi
 * output. The constructor swaps in this class's width tables, font heights and module-width
 * limits, and getByWidth turns a module width into its command byte by adding 0x40; for example,
 * width 4 becomes 0x44.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode;

/**
 * <P>
 * 360dpi用バーコードクラス<BR>
 * </P>
 */
public class HiResCodeCreator extends Normal1DCodeCreator {

	/** ITFバーコードの固定長 **/
	private static final int[] ITF_PROP_CONST_360DPI = {
		0, 0, 0, 0, 34, 43, 52, 60, 69, 77, 86, 95, 103
	};

	/** ITFバーコードの可変長 **/
	private static final int[] ITF_PROP_WIDTH_360DPI = {
		0, 0, 0, 0, 32, 41, 50, 57, 66, 73, 82, 91, 98
	};

	/** CODABARバーコードの太バー幅 **/
	private static final int[] CODABAR_PROP_MWIDE_360DPI = {
		0, 0, 0, 0, 50, 64, 78, 89, 103, 114, 128, 142, 153
	};

	/** CODABARバーコードの細バー幅 **/
	private static final int[] CODABAR_PROP_NWIDE_360DPI = {
		0, 0, 0, 0, 44, 56, 68, 78, 90, 100, 112, 124, 134
	};

	/** CODE39バーコードの幅 **/
	private static final int[] CODE39_PROP_360DPI = {
		0, 0, 0, 0, 58, 74, 90, 103, 119, 132, 148, 164, 177
	};

	/**
	 * <P>
	 * HiRes用バーコードマネージャクラスを構築する<BR>
	 * </P>
	 * <EM>機能説明</EM><BR>
	 * HiRes用バーコードマネージャクラス必須のプロパティの初期化
	 */
	public HiResCodeCreator() {
		// 親クラスのプロパティの初期化
		m_aiITF_PROP_CONST = ITF_PROP_CONST_360DPI;
		m_aiITF_PROP_WIDTH = ITF_PROP_WIDTH_360DPI;
		m_aiCODABAR_PROP_MWIDE = CODABAR_PROP_MWIDE_360DPI;
		m_aiCODABAR_PROP_NWIDE = CODABAR_PROP_NWIDE_360DPI;
		m_aiCODE39_PROP = CODE39_PROP_360DPI;

        m_iFontHeight_FONTA = 24;
        m_iFontHeight_FONTB = 17;
        m_iFontHeight_FONTC = 16;

        // m_iAdjustor is 0 here, unlike the 17 set for impact output.
        m_iAdjustor = 0;

        m_iMin_UPC_EAN_Code93_Code128 = 4;
        m_iMin_ITF = 4;
        m_iMin_Codabar = 4;
        m_iMin_Code39 = 4;
        m_iMax_UPC_EAN_Code93_Code128 = 12;
        // Each table has 13 entries, so these maxima are 12, the same as the
        // UPC/EAN/Code93/Code128 maximum. The first four entries are 0 and lie below the minimum
        // of 4.
        m_iMax_ITF = (m_aiITF_PROP_CONST.length - 1);
        m_iMax_Codabar = (m_aiCODABAR_PROP_MWIDE.length - 1);
        m_iMax_Code39 = (m_aiCODE39_PROP.length - 1);

	}

	/**
	 * モジュール幅に対応するコマンド引数を生成する
	 * @param	iWidth	バーコードモジュール幅
	 * @return	引数
	 */
	@Override
	protected byte getByWidth(int iWidth) {
		/* モジュール幅に0x40を加える */
		return (byte)(iWidth + 0x40);
	}

}
