/*
 * Adapts the receipt layout to the configured paper width. setInitInformation maps
 * m_iXmlRecPaperSize to 58, 70 or 76 mm and stores it, times 100, as device setting 3 before
 * delegating to the parent. initializeReceiptProperties uses the configured width, and
 * updateProperties reads setting 3 back divided by 100. Both pass the width to setRecCharInfo,
 * which picks the allowed line-character pair and the line width from that width and the kanji
 * two-ways flag.
 */
package jp.co.calvanor.upos.core.v1_13_0002.pntr;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;

public class U220BService extends U220Service implements UPOSPOSPrinterConst{
	/**
	 * コンストラクタです
	 */
	public U220BService() {
		m_strDeviceServiceDescription = "TM-U220B Printer JavaPOS Service Driver, Copyright(c) " +
				"ACME DEVICES LTD. " + "2003-2004";
		m_strPhysicalDeviceDescription = "ACME TM-U220B Printer";
	}

	/**
	 * レシートのプロパティ値を初期化します。
	 * 
	 * @see jp.co.calvanor.upos.core.v1_13_0002.pntr.prop.PrinterCommonProperties
	 */
	protected void initializeReceiptProperties()
	{
		// The parent runs first so that the width-specific values set by setRecCharInfo overwrite
		// any line-character defaults it assigned.
		super.initializeReceiptProperties();

		// 紙幅(mm)の指定があるか
		setRecCharInfo(m_iXmlRecPaperSize);
	}

	/**
	 * デバイスの初期設定情報を設定します。
	 */
	// ----------------------------------------------------------------------------
	// setInitInformation() : 初期設定情報値取得
	/**
	 * デバイスの初期設定情報を設定します。
	 */
	protected void setInitInformation() {
		int iPaperWidth = m_iXmlRecPaperSize;
		// A width of zero or less skips the check and is stored as 0. Otherwise, for example, 70
		// becomes 7000 and an unlisted 80 becomes 76, then 7600.
		if (0 < iPaperWidth) {
			// 58,70,76mm のみ許可とし、それ以外は76mmとする.
			switch (iPaperWidth)
			{
			case 58:
			case 70:
			case 76:
				break;
			default:
				iPaperWidth = 76;
				break;
			}
			
			// 紙幅は100倍した値で設定する
			iPaperWidth = iPaperWidth * 100; 
		}
		Integer iPrinterWidth = new Integer(iPaperWidth);
		// Device setting 3 is written before the parent's setInitInformation runs.
		m_objPrinterInit.setDeviceSetting(3, iPrinterWidth);

		// 親クラス側の呼び出し
		super.setInitInformation();
	}

	/**
	 * プロパティ値を更新します。
	 */
	protected void updateProperties() {
		super.updateProperties();
		// Setting 3 is converted back to millimetres, so 5800 gives 58. A stored 0 gives 0, which
		// falls to the 76 mm default below.
		setRecCharInfo(((Integer)m_objPrinterInit.getDeviceSetting(3)).intValue() / 100);
	}

	/**
	 * Empty override, so kanji two-ways handling here is limited to the column choice in
	 * setRecCharInfo.
	 */
	protected void updateKanjiTwoWaysPrint() {
	}

	/**
	 * 紙幅(mm)に応じてレシートの桁数と印字幅を設定します。
	 */
	protected void setRecCharInfo(int iPaperWidth) {
		PrinterCommonProperties prop = (PrinterCommonProperties)m_objProperties;

		int iStation = 0;
		
		// --------------------------------------------------------------------
		// プロパティ値の設定
		if (m_bXmlKanjiTwoWaysPrint) {
			switch (iPaperWidth) {
			case 58:		// 23,28
				// The current LineChars is kept if it is one of the two values allowed for this
				// width; otherwise it resets to the smaller one. For example, 36 at 58 mm becomes
				// 23.
				int iCol = prop.getStnLineChars(iStation);
				if ((23 != iCol)
						&& (28 != iCol)) {
					prop.setStnLineChars(23, iStation);
				}
				prop.setStnLineCharsList("23,28", iStation);
				prop.setStnLineWidth(141, iStation);
				break;

			case 70:		// 28,34
				int iCol2 = prop.getStnLineChars(iStation);
				if ((28 != iCol2)
						&& (34 != iCol2)) {
					prop.setStnLineChars(28, iStation);
				}
				prop.setStnLineCharsList("28,34", iStation);
				prop.setStnLineWidth(171, iStation);
				break;

			case 76:		// 30,36
				int iCol3 = prop.getStnLineChars(iStation);
				if ((30 != iCol3)
						&& (36 != iCol3)) {
					prop.setStnLineChars(30, iStation);
				}
				prop.setStnLineCharsList("30,36", iStation);
				prop.setStnLineWidth(180, iStation);
				break;

			// Unrecognised widths, including 0, get the same values as 76 mm.
			default:				// For Unknown Paper Size, 76mm
				int iCol4 = prop.getStnLineChars(iStation);
				if ((30 != iCol4)
						&& (36 != iCol4)) {
					prop.setStnLineChars(30, iStation);
				}
				prop.setStnLineCharsList("30,36", iStation);
				prop.setStnLineWidth(180, iStation);
				break;
			}
		} else {
			switch (iPaperWidth) {
			case 58:		// 25,30
				int iCol = prop.getStnLineChars(iStation);
				if ((25 != iCol)
						&& (30 != iCol)) {
					prop.setStnLineChars(25, iStation);
				}
				prop.setStnLineCharsList("25,30", iStation);
				prop.setStnLineWidth(150, iStation);
				break;

			case 70:		// 30,36
				int iCol2 = prop.getStnLineChars(iStation);
				if ((30 != iCol2)
						&& (36 != iCol2)) {
					prop.setStnLineChars(30, iStation);
				}
				prop.setStnLineCharsList("30,36", iStation);
				prop.setStnLineWidth(180, iStation);
				break;

			case 76:		// 33,40
				int iCol3 = prop.getStnLineChars(iStation);
				if ((33 != iCol3)
						&& (40 != iCol3)) {
					prop.setStnLineChars(33, iStation);
				}
				prop.setStnLineCharsList("33,40", iStation);
				prop.setStnLineWidth(200, iStation);
				break;

			default:				// For Unknown Paper Size, 76mm
				int iCol4 = prop.getStnLineChars(iStation);
				if ((33 != iCol4)
						&& (40 != iCol4)) {
					prop.setStnLineChars(33, iStation);
				}
				prop.setStnLineCharsList("33,40", iStation);
				prop.setStnLineWidth(200, iStation);
				break;
			}
		}
	}
}
