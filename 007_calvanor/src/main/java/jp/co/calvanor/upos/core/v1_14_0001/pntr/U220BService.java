/*
 * Sets the receipt station's line-character choices and line width from a paper width read from
 * XML configuration, for a service built on U220Service. During initialization, setInitInformation
 * keeps a positive width of 58, 70 or 76, turns any other positive width into 76, and stores the
 * result times 100 as device setting 3 before the parent initialization runs. updateProperties
 * reads that setting back and divides it by 100 before reapplying the line settings. Every path
 * reaches setRecCharInfo, which writes station index 0 of the shared m_objProperties.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;

public class U220BService extends U220Service implements UPOSPOSPrinterConst {
	public U220BService() {
		super();
		m_strDeviceServiceDescription = "TM-U220B Printer JavaPOS Service Driver, " +
									"Copyright(c) Acme Devices Inc. 2003-2004";
		m_strPhysicalDeviceDescription = "EPSON TM-U220B Printer";
	}

	/**
	 * Uses the raw XML width, not the normalized one, so an unlisted width such as 80 takes the
	 * default branch of setRecCharInfo.
	 */
	protected void initializeReceiptProperties() {
		super.initializeReceiptProperties();

		// レシートプリンタの設定
		setRecCharInfo(m_iXmlRecPaperSize);
	}

	protected void setInitInformation() {
		int iPaperSize = m_iXmlRecPaperSize;	
		// A width of 0 or less skips both normalization and scaling and is stored unchanged. For
		// example, 80 becomes 76 and then 7600, while 58 becomes 5800.
		if (0 < iPaperSize) {
			switch(iPaperSize){
				case 58:
				case 70:
				case 76:
					break;
				default:
					iPaperSize = 76;
					break;
			}
			iPaperSize = iPaperSize * 100;
		}
		Integer objPaperSize = new Integer(iPaperSize);

		// 3 : レシート紙幅
		m_objPrinterInit.setDeviceSetting(3, objPaperSize);

		super.setInitInformation();
	}

	protected void updateProperties() {
		super.updateProperties();

		// プロパティの更新
		// レシートプリンタの設定
		Integer objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting(3);
		// Integer division undoes the scaling: 7600 gives 76. An unscaled value such as 0 stays 0
		// and selects the default settings.
		int iPaperSize = objPaperSize.intValue() / 100;
		setRecCharInfo(iPaperSize);
	}

	/**
	 * The empty override means no kanji two-ways print update happens for this model.
	 */
	protected void updateKanjiTwoWaysPrint() {
		// Do not use kanji two-ways print.
	}

	/**
	 * Chooses a line-chars list and a line width from the paper width and from whether kanji
	 * two-ways print is enabled in the XML settings.
	 */
	protected void setRecCharInfo(int iPaperSize) {
		// Common Property.
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		int iStationIndex = 0;

		int tempLineChars = 0;
		// Two-ways print gives narrower settings. At 58, for example, the list is 23,28 with width
		// 141, while the plain case is 25,30 with width 150.
		if (m_bXmlKanjiTwoWaysPrint) {
			switch (iPaperSize) {
			case 58:
				tempLineChars = objProperties.getStnLineChars(iStationIndex);
				// Each branch keeps the current line chars if the value is already in its list and
				// otherwise resets it to the first entry. For example, 36 at width 58 becomes 23.
				if (23 != tempLineChars && 28 != tempLineChars) {
					objProperties.setStnLineChars(23, iStationIndex);
				}
				objProperties.setStnLineCharsList("23,28", iStationIndex);
				objProperties.setStnLineWidth(141, iStationIndex);
				break;
			case 70:
				tempLineChars = objProperties.getStnLineChars(iStationIndex);
				if (28 != tempLineChars && 34 != tempLineChars) {
					objProperties.setStnLineChars(28, iStationIndex);
				}
				objProperties.setStnLineCharsList("28,34", iStationIndex);
				objProperties.setStnLineWidth(171, iStationIndex);
				break;
			case 76:
			// Width 76 and any unlisted width share the same settings.
			default:
				tempLineChars = objProperties.getStnLineChars(iStationIndex);
				if (30 != tempLineChars && 36 != tempLineChars) {
					objProperties.setStnLineChars(30, iStationIndex);
				}
				objProperties.setStnLineCharsList("30,36", iStationIndex);
				objProperties.setStnLineWidth(180, iStationIndex);
				break;
			}

		} else {
			switch (iPaperSize) {
			case 58:
				tempLineChars = objProperties.getStnLineChars(iStationIndex);
				if (25 != tempLineChars && 30 != tempLineChars) {
					objProperties.setStnLineChars(25, iStationIndex);
				}
				objProperties.setStnLineCharsList("25,30", iStationIndex);
				objProperties.setStnLineWidth(150, iStationIndex);
				break;
			case 70:
				tempLineChars = objProperties.getStnLineChars(iStationIndex);
				if (30 != tempLineChars && 36 != tempLineChars) {
					objProperties.setStnLineChars(30, iStationIndex);
				}
				objProperties.setStnLineCharsList("30,36", iStationIndex);
				objProperties.setStnLineWidth(180, iStationIndex);
				break;
			case 76:
				tempLineChars = objProperties.getStnLineChars(iStationIndex);
				if (33 != tempLineChars && 40 != tempLineChars) {
					objProperties.setStnLineChars(33, iStationIndex);
				}
				objProperties.setStnLineCharsList("33,40", iStationIndex);
				objProperties.setStnLineWidth(200, iStationIndex);
				break;
			// Unlisted widths get the same values as 76.
			default:
				tempLineChars = objProperties.getStnLineChars(iStationIndex);
				if (33 != tempLineChars && 40 != tempLineChars) {
					objProperties.setStnLineChars(33, iStationIndex);
				}
				objProperties.setStnLineCharsList("33,40", iStationIndex);
				objProperties.setStnLineWidth(200, iStationIndex);
				break;
			}
		}
	}
}
