/*
 * Extends J2000Service to give the receipt station (index 0) two-colour support, a page mode area
 * that depends on paper width, and per-width line settings. initializeReceiptProperties and
 * setRecCharInfo both branch on the paper width. The first sizes the page mode area. The second
 * sets characters per line, line width, sideways limits and the maximum page height in the shared
 * m_objCapStruct, which is then passed to the receipt command setter. For each width, the page
 * mode height matches the maximum page height: for example, width 58 gives a 360 by 912 area and a
 * 912 maximum.
 */
package jp.co.calvanor.upos.pntr;

import java.awt.Dimension;

import jp.co.calvanor.upos.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposException;

//--------------------------------------------------------------------------
/**
 *	<p>TM-J2100のService</p>
 *
 */
//--------------------------------------------------------------------------
public class J2100Service extends J2000Service {

	/**
	 * <p>Constructor for J2100Service class.</p>
	 *
	 */
	public J2100Service() {

		m_strDeviceServiceDescription = "TM-J2100 Printer JavaPOS Service Driver, Copyright(c) Sample Works Ltd. 2005";
		m_strPhysicalDeviceDescription = "SAMPLE TM-J2100 Printer";

	}

	/**
	 * <p>領収書印刷に関する情報の初期化を行います。</p>
	 *
	 */
	@Override
	protected void initializeReceiptProperties() {

		// Parent defaults come first, so the colour flags and area below replace the inherited
		// receipt values.
		super.initializeReceiptProperties();

		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

		// 能力プロパティ設定
		int iStationIndex = 0;
		objProperties.setCapStn2Color(true, iStationIndex);
		objProperties.setCapStnColor(3, iStationIndex);

		// ページモードの印刷領域の横幅を設定
		switch(m_iXmlRecPaperSize){
			case 82:
				objProperties.setPageModeArea(new Dimension(512, 640), iStationIndex);
				break;
			case 76:
				objProperties.setPageModeArea(new Dimension(480, 680), iStationIndex);
				break;
			case 70:
				objProperties.setPageModeArea(new Dimension(432, 760), iStationIndex);
				break;
			case 58:
				objProperties.setPageModeArea(new Dimension(360, 912), iStationIndex);
				break;
			// Any other width keeps the page mode area the parent set, but setPrinterSetting still
			// runs.
			default:
				break;
		}
		setPrinterSetting(iStationIndex);

	}

	/**
	 *	<p>文字数等の初期化を行います。</p>
	 */
	@Override
	protected void initializeRecUsingCommand() throws JposException {

		super.initializeRecUsingCommand();
		try {
			// Both commands are set on the receipt command setter after the parent's setup. A
			// rejected parameter surfaces as a JposException with error code -1, with the original
			// exception kept as its cause.
			m_aobjCommandSetter[0].setCommandColor("");
			m_aobjCommandSetter[0].setCommandFontType("");
		}
		catch(IllegalParameterException ex) {
			throw new JposException(-1, 0, ex.getMessage(), ex);
		}

	}

	/**
	 * <p>JPOSProperty値を保持する為に使用されるImageDataStructを生成します。</p>
	 *
	 */
	@Override
	protected void createImageDataStruct() {

		// After the parent builds the structs, the receipt colour list is replaced by two entries:
		// 0 and the custom colour read from configuration.
		super.createImageDataStruct();

		// J2100固有の色設定値を追加
		m_aobjImageDataStruct[0].setColor(new int[] {0,
							m_rgbXmlCustom1Color});

	}

	/**
	 * <p>文字数等の初期化を行います。</p>
	 * @param iPaperSize 用紙幅
	 */
	@Override
	protected void setRecCharInfo(int iPaperSize) {

		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

		int iStationIndex = 0;
		// The value starts from the configuration's two-byte character flag. When a printer init
		// object exists, its language type takes precedence, and value 2 there selects the empty
		// line-chars lists below.
		boolean bJapaneseDevice = m_iXmlTwoByteCharacter == 2;
		if(m_objPrinterInit != null){
			bJapaneseDevice = (m_objPrinterInit.getLanguageType() == 2);
		}

		// プロパティを設定
		switch(iPaperSize){
			// Default is taken only when no case matches, whatever its position. So width 76 and
			// any unlisted width get 40 characters over 480 dots and a 680 maximum height, the
			// same height as the 480 by 680 area used for 76.
			default:
				objProperties.setStnLineChars(40, iStationIndex);
				if(bJapaneseDevice) {
				    objProperties.setStnLineCharsList("", iStationIndex);
				} else {
				    // Devices that are not two-byte get two choices on the same 480-dot line, for
				    // example 40 or 53 characters.
				    objProperties.setStnLineCharsList("40,53", iStationIndex);
				}
				objProperties.setStnLineWidth(480, iStationIndex);
				objProperties.setStnSidewaysMaxLines(16, iStationIndex);
				objProperties.setStnSidewaysMaxChars(56, iStationIndex);
				m_objCapStruct.setMaxPageHeight(680, iStationIndex);
				break;
			case 82:
				objProperties.setStnLineChars(42, iStationIndex);
				if(bJapaneseDevice){
				    objProperties.setStnLineCharsList("", iStationIndex);
				} else {
				    objProperties.setStnLineCharsList("42,56", iStationIndex);
				}
				objProperties.setStnLineWidth(512, iStationIndex);
				objProperties.setStnSidewaysMaxLines(17, iStationIndex);
				objProperties.setStnSidewaysMaxChars(53, iStationIndex);
				m_objCapStruct.setMaxPageHeight(640, iStationIndex);
				break;
			case 70:
				objProperties.setStnLineChars(36, iStationIndex);
				if(bJapaneseDevice){
				    objProperties.setStnLineCharsList("", iStationIndex);
				} else {
				    objProperties.setStnLineCharsList("36,48", iStationIndex);
				}
				objProperties.setStnLineWidth(432, iStationIndex);
				objProperties.setStnSidewaysMaxLines(14, iStationIndex);
				objProperties.setStnSidewaysMaxChars(63, iStationIndex);
				m_objCapStruct.setMaxPageHeight(760, iStationIndex);
				break;
			case 58:
				objProperties.setStnLineChars(30, iStationIndex);
				if(bJapaneseDevice){
				    objProperties.setStnLineCharsList("", iStationIndex);
				} else {
				    objProperties.setStnLineCharsList("30,40", iStationIndex);
				}
				objProperties.setStnLineWidth(360, iStationIndex);
				objProperties.setStnSidewaysMaxLines(12, iStationIndex);
				objProperties.setStnSidewaysMaxChars(76, iStationIndex);
				m_objCapStruct.setMaxPageHeight(912, iStationIndex);
				break;
		}

		// 変更後の能力を設定
		m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);
	}
}
