/*
 * Configures Normal1DCodeCreator for impact printing. The constructor installs seven-entry width
 * tables, font heights, an adjuster of 17 and module-width limits of 2 to 6. setMinimumModuleSize
 * can then raise or lower the lower limit for three of the symbologies.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode;

/**
 * <P>
 * インパクト用バーコードクラス<BR>
 * </P>
 */
public class ImpactCodeCreator extends Normal1DCodeCreator {

	/** ITF用のバーコードの固定長(DOT) **/
	private static final int[] ITF_PROP_CONST_DOT = {
		0, 9, 17, 26, 34, 43, 52
	};

	/** ITF用のバーコードの可変長(DOT) **/
	private static final int[] ITF_PROP_WIDTH_DOT = {
		0, 9, 16, 25, 32, 41, 50
	};

	/** CODABAR用のバーコードの太バー幅 **/
	private static final int[] CODABAR_PROP_MWIDE_DOT = {
		0, 14, 25, 39, 50, 64, 78
	};

	/** CODABAR用のバーコードの細バー幅 **/
	private static final int[] CODABAR_PROP_NWIDE_DOT = {
		0, 12, 22, 34, 44, 56, 68
	};

	/** CODE39用のバーコードの幅 **/
	private static final int[] CODE39_PROP_DOT = {
		0, 16, 29, 45, 58, 74, 90
	};

	/**
	 * <P>
	 * インパクト用バーコードマネージャクラスを構築する<BR>
	 * </P>
	 * <EM>機能説明</EM><BR>
	 * インパクト用バーコードマネージャクラス必須のプロパティの初期化
	 */
	public ImpactCodeCreator() {
		// 親クラスのプロパティの初期化
		m_aiITF_PROP_CONST = ITF_PROP_CONST_DOT;
		m_aiITF_PROP_WIDTH = ITF_PROP_WIDTH_DOT;
		m_aiCODABAR_PROP_MWIDE = CODABAR_PROP_MWIDE_DOT;
		m_aiCODABAR_PROP_NWIDE = CODABAR_PROP_NWIDE_DOT;
		m_aiCODE39_PROP = CODE39_PROP_DOT;

        m_iFontHeight_FONTA = 9;
        m_iFontHeight_FONTB = 9;
        m_iFontHeight_FONTC = 0;

        m_iAdjustor = 17;

        m_iMin_UPC_EAN_Code93_Code128 = 2;
        m_iMin_ITF = 2;
        m_iMin_Codabar = 2;
        m_iMin_Code39 = 2;
        m_iMax_UPC_EAN_Code93_Code128 = 6;
        // The tables have 7 entries, so ITF, Codabar and Code39 top out at 6, the same as the
        // UPC/EAN/Code93/Code128 maximum.
        m_iMax_ITF = (m_aiITF_PROP_CONST.length - 1);
        m_iMax_Codabar = (m_aiCODABAR_PROP_MWIDE.length - 1);
        m_iMax_Code39 = (m_aiCODE39_PROP.length - 1);

	}
	/**
	 * 最小モジュール幅設定
	 *
	 * @param iSize 最小モジュール幅
	 */
	@Override
	public void setMinimumModuleSize(int iSize) {
		// Zero and negative sizes are ignored. A positive size replaces the ITF, Codabar and
		// Code39 minimums but leaves m_iMin_UPC_EAN_Code93_Code128 unchanged; for example, 3 gives
		// those three a range of 3 to 6.
		if ( iSize > 0 ) {
			m_iMin_ITF = iSize;
			m_iMin_Codabar = iSize;
			m_iMin_Code39 = iSize;
		}
	}

}
