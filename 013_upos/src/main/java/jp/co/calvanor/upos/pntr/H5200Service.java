/*
 * Configures a receipt-and-slip printer service on top of H5000IIService by overriding its
 * initialization hooks. Each hook lets the inherited setup run first, then changes its results.
 * The slip station (index 1) gains bar code, rotation and page mode capabilities, printer settings
 * are fixed to set values, and supported bar code types are registered for each station. The slip
 * page mode height of 902 goes both into the properties and into the shared capability struct
 * m_objCapStruct. That struct is then handed to the slip command setter, so the setter works with
 * the same limit.
 */
package jp.co.calvanor.upos.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.upos.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.pntr.prop.PrinterCommonProperties;

import jpos.JposException;

//--------------------------------------------------------------------------
/**
 *	<p>TM-H5200のService</p>
 *
 */
//--------------------------------------------------------------------------
public class H5200Service extends H5000IIService implements UPOSPOSPrinterConst {

	/**
	 * <p>Constructor for H5200Service class.</p>
	 *
	 */
	public H5200Service() {

		// These descriptions replace whatever the parent constructors assigned, since the parent
		// constructor runs before this body.
		m_strDeviceServiceDescription = "TM-H5200 Printer JavaPOS Service Driver, Copyright(c) Sample Works Ltd. 2000-2004";
		m_strPhysicalDeviceDescription = "SAMPLE TM-H5200 Printer";

	}

	/**
	 * <p>伝票印刷に関する情報の初期化を行います。</p>
	 *
	 */
	@Override
	protected void initializeSlipProperties() {

		// The parent fills the slip station defaults first, and the setters below overwrite them;
		// calling them before the parent would let the parent's values win.
		super.initializeSlipProperties();

		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

		int iStationIndex = 1;
		objProperties.setCapStnBarCode(true, iStationIndex);
		objProperties.setCapStnLeft90(true, iStationIndex);
		objProperties.setCapStnRight90(true, iStationIndex);
		objProperties.setCapStnPageMode(true, iStationIndex);
		// Bar codes may only be printed upright or turned 180 degrees, while bitmaps also allow
		// both 90-degree turns.
		objProperties.setStnBarCodeRotationList(new int[] {PTR_RP_NORMAL, PTR_RP_ROTATE180}, iStationIndex);
		objProperties.setStnBitmapRotationList(new int[] {PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180}, iStationIndex);
		objProperties.setStnSidewaysMaxChars(150, iStationIndex);
		objProperties.setStnSidewaysMaxLines(33, iStationIndex);
		// The page mode area is 400 wide by 902 high; the same 902 is used as the slip maximum
		// page height in initializeSlpUsingCommand.
		objProperties.setPageModeArea(new Dimension(400, 902), iStationIndex);
		objProperties.setPageModeDescriptor(5, iStationIndex);
		objProperties.setPageModePrintDirection(1, iStationIndex);
		objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), iStationIndex);
		objProperties.setPageModeHorizontalPosition(0, iStationIndex);
		objProperties.setPageModeVerticalPosition(0, iStationIndex);

	}

	/**
	 * <p>プロパティの初期化を行います。</p>
	 */
	@Override
	protected void updateProperties() {

		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

		// プロパティを設定
		int iStationIndex = 0;
		// The parent's updateProperties is not called here; the language type is read from device
		// setting 2 and drives the character set properties.
		Integer objLanguageType = (Integer)
								m_objPrinterInit.getDeviceSetting(2);
		setCharacterSetProperties(objLanguageType);
		m_objPrinterSetting.setBuffer(false);
		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");
		m_objPrinterSetting.setIncludeEscSequence(0);
		m_objPrinterSetting.setSlipSelection(1);
		m_objPrinterSetting.setStation(0);
		long lIndependent = 1408L;
		m_objPrinterSetting.setIndependentProperties(lIndependent);
		// The clone is taken only after all the setters above, so it starts with these values;
		// updateProperties(null) then runs on the clone, not on m_objPrinterSetting.
		m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
		m_objDeviceSetting.updateProperties(null);

	}

	/**
	 * <p>伝票印刷の文字数等の初期化を行います。</p>
	 *
	 */
	@Override
	protected void initializeSlpUsingCommand() throws JposException {

		super.initializeSlpUsingCommand();

		// 能力プロパティ格納クラスを設定
		int iStationIndex = 1;
		// This runs after the parent so that 902 replaces the parent's slip maximum. Because
		// m_objCapStruct is shared, it is handed to the slip command setter again after the
		// change.
		m_objCapStruct.setMaxPageHeight(902, iStationIndex);
		m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);

	}
	/**
	 * <p>バーコードリストを設定します。</p>
	 *
	 */
	@Override
	protected void setBarCodeList() {

		// バーコードの種類の設定
		int iStationIndex = 0;
		// Receipt station (index 0) list, added in this order.
		addBarCodeList(iStationIndex, 101);
		addBarCodeList(iStationIndex, 102);
		addBarCodeList(iStationIndex, 103);
		addBarCodeList(iStationIndex, 103);
		addBarCodeList(iStationIndex, 104);
		addBarCodeList(iStationIndex, 104);
		addBarCodeList(iStationIndex, 108);
		addBarCodeList(iStationIndex, 106);
		addBarCodeList(iStationIndex, 107);
		addBarCodeList(iStationIndex, 109);
		addBarCodeList(iStationIndex, 110);
		addBarCodeList(iStationIndex, 123);

		// バージョンによっては対応していない
		if (m_objPrinterInit.getFirmID() > 1) {
			// Code 201 is registered for the receipt station only, and only when the firmware ID
			// from the printer init object is above 1.
			addBarCodeList(iStationIndex, 201);
		}

		// The slip station list repeats the receipt entries but never gets the firmware-dependent
		// one.
		iStationIndex = 1;
		addBarCodeList(iStationIndex, 101);
		addBarCodeList(iStationIndex, 102);
		addBarCodeList(iStationIndex, 103);
		addBarCodeList(iStationIndex, 103);
		addBarCodeList(iStationIndex, 104);
		addBarCodeList(iStationIndex, 104);
		addBarCodeList(iStationIndex, 108);
		addBarCodeList(iStationIndex, 106);
		addBarCodeList(iStationIndex, 107);
		addBarCodeList(iStationIndex, 109);
		addBarCodeList(iStationIndex, 110);
		addBarCodeList(iStationIndex, 123);

	}
}
