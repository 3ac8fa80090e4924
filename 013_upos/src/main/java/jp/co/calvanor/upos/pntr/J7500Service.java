/*
 * Extends J7000Service to widen the slip station (index 1), blank the endorsement station (index
 * 4) line settings, and set font-related properties and commands. By default, slip lines hold 80
 * characters over 960 dots in a 960 by 440 page mode area. The same 440 goes into m_objCapStruct
 * as the slip maximum page height and is passed to the slip command setter. setSlpCharInfo
 * replaces the slip line counts based on the configuration's more-columns flag, without calling
 * the parent, and clears the endorsement line chars again.
 */
package jp.co.calvanor.upos.pntr;

import java.awt.Dimension;

import jp.co.calvanor.upos.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposException;

//--------------------------------------------------------------------------
/**
 * <p>TM-J7500のService</p>
 *
 */
//--------------------------------------------------------------------------
public class J7500Service extends J7000Service implements UPOSPOSPrinterConst{

	/**
	 * <p>Constructor for J7500Service class.</p>
	 *
	 */
	public J7500Service()
	{
		m_strDeviceServiceDescription = "TM-J7500 Printer JavaPOS Service Driver, Copyright(c) Sample Works Ltd. 2002-2004";
		m_strPhysicalDeviceDescription = "SAMPLE TM-J7500 Printer";
	}

	/**
	 * <p>共通に関する情報の初期化を行います。</p>
	 */
	protected void initializeCommonProperties()
	{
		// 基底側の処理が先
		super.initializeCommonProperties();

		// Runs after the parent so the font list set below replaces the inherited one.
		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

		// フォント
		objProperties.setFontTypefaceList(new String[]{""});
	}

	/**
	 *	<p>伝票印刷に関する情報の初期化を行います。</p>
	 */
	protected void initializeSlipProperties()
	{
		super.initializeSlipProperties();

		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

		// 設定
		int iStationIndex = 1;
		// These slip values match the default branch of setSlpCharInfo: 80 characters, or 106 as
		// the alternate, over a 960-dot line with 36 by 32 sideways limits.
		objProperties.setStnLineChars(80, iStationIndex);
		objProperties.setStnLineCharsList("80,106", iStationIndex);
		objProperties.setStnLineWidth(960, iStationIndex);
		objProperties.setStnSidewaysMaxChars(36, iStationIndex);
		objProperties.setStnSidewaysMaxLines(32, iStationIndex);

		// 伝票の場合のページモードの印刷領域を設定
		objProperties.setPageModeArea(new Dimension(960, 440), iStationIndex);

		// デュアル伝票エンドースメントの伝票の表裏同時印刷データへの対応
		objProperties.setCapSlpBothSidesPrint(false);

		setPrinterSetting(iStationIndex);
	}

	/**
	 *	<p>エンドースメントに関する情報の初期化を行います。</p>
	 */
	protected void initializeSlipReverseProperties()
	{
		super.initializeSlipReverseProperties();

		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

		// エンドースメントの共通の設定
		int iStationIndex = 4;
		// Endorsement line chars and sideways limits are zeroed and the list emptied, while the
		// line width is 552 dots.
		objProperties.setStnLineChars(0, iStationIndex);
		objProperties.setStnLineCharsList("", iStationIndex);
		objProperties.setStnLineWidth(552, iStationIndex);
		objProperties.setStnSidewaysMaxChars(0, iStationIndex);
		objProperties.setStnSidewaysMaxLines(0, iStationIndex);
		setPrinterSetting(iStationIndex);
	}

	/**
	 *	<p>プロパティの初期化を行います。</p>
	 */
	protected void updateProperties()
	{
		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

		// Bit 0x1000000 of the other-function flags chooses the branch. The font list is set
		// before the parent's updateProperties runs.
		int iOtherFunction = m_objPrinterInit.getOtherFunction();
		if ((iOtherFunction & 0x1000000) != 0) {
			objProperties.setFontTypefaceList(new String[]{""});
		}
		else {
			objProperties.setFontTypefaceList(new String[]{""});
		}

		super.updateProperties();
	}

	/**
	 *	<p>文字数等の初期化を行います。</p>
	 */
	protected void initializeRecUsingCommand() throws JposException
	{
		super.initializeRecUsingCommand();

		try
		{
			// Sets the font type command on the receipt setter after the parent's setup; parameter
			// errors become a JposException with code -1.
			m_aobjCommandSetter[0].setCommandFontType("");
		}
		catch(IllegalParameterException ex)
		{
			throw new JposException(-1, 0, ex.getMessage(), ex);
		}
	}

	/**
	 *	<p>文字数等の初期化を行います。</p>
	 */
	protected void initializeSlpUsingCommand() throws JposException
	{
		super.initializeSlpUsingCommand();

		// 能力プロパティ格納クラスを設定
		int iStationIndex = 1;
		// The slip maximum of 440 matches the slip page mode area height; the shared struct is
		// handed to the slip command setter again after the change.
		m_objCapStruct.setMaxPageHeight(440, iStationIndex);
		m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);

		try
		{
			m_aobjCommandSetter[1].setCommandFontType("");
		}
		catch(IllegalParameterException ex)
		{
			throw new JposException(-1, 0, ex.getMessage(), ex);
		}
	}

	/**
	 * <p>プロパティの初期化を行います。</p>
	 */
	protected void setSlpCharInfo() {

		int iStationIndex = 1;
		// A nonzero more-columns setting raises slip lines from 80 to 87 characters, with 120
		// instead of 106 as the alternate. Width and sideways limits are the same either way.
		if (m_iXmlSlpMoreColumns != 0) {
			((PrinterCommonProperties) m_objProperties).setStnLineChars(87, iStationIndex);
			((PrinterCommonProperties) m_objProperties).setStnLineCharsList("87,120", iStationIndex);
		}
		else {
			((PrinterCommonProperties) m_objProperties).setStnLineChars(80, iStationIndex);
			((PrinterCommonProperties) m_objProperties).setStnLineCharsList("80,106", iStationIndex);
		}
		((PrinterCommonProperties) m_objProperties).setStnLineWidth(960, iStationIndex);
		((PrinterCommonProperties) m_objProperties).setStnSidewaysMaxLines(32, iStationIndex);
		((PrinterCommonProperties) m_objProperties).setStnSidewaysMaxChars(36, iStationIndex);

		// エンドースメントの共通の設定
		iStationIndex = 4;
		((PrinterCommonProperties) m_objProperties).setStnLineChars(0, iStationIndex);
		((PrinterCommonProperties) m_objProperties).setStnLineCharsList("", iStationIndex);
	}
}
