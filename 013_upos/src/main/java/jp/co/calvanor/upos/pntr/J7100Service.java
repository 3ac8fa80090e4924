/*
 * Extends J7000Service to turn on two-colour printing for the receipt (0), slip (1) and
 * endorsement (4) stations and to size page mode for each station. Page mode heights come in
 * pairs: the area set in the Properties methods matches the maximum page height set in
 * setRecCharInfo and setSlpCharInfo. Those maxima are applied only when extended page mode is off;
 * when it is on, the UsingCommand methods set the printable area size command instead. Each
 * maximum is written to the shared m_objCapStruct and passed to that station's command setter, and
 * updateSidewaysMaxChars is called after that.
 */
package jp.co.calvanor.upos.pntr;

import java.awt.Dimension;

import jp.co.calvanor.upos.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposException;

//--------------------------------------------------------------------------
/**
 *	<p>TM-J7100のService</p>
 *
 */
//--------------------------------------------------------------------------
public class J7100Service extends J7000Service implements UPOSPOSPrinterConst{

	/**
	 *	<p>Constructor for J7100Service class.</p>
	 */
	public J7100Service()
	{
		m_strDeviceServiceDescription = "";
		m_strPhysicalDeviceDescription = "";
	}

	/**
	 *	<p>領収書印刷に関する情報の初期化を行います。</p>
	 */
	@Override
	protected void initializeReceiptProperties()
	{
		// Parent first, so the colour flags and area below overwrite its receipt values.
		super.initializeReceiptProperties();

		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

		int iStationIndex = 0;
		objProperties.setCapStn2Color(true, iStationIndex);
		objProperties.setCapStnColor(3, iStationIndex);

		// ページモードの印刷領域の横幅を設定
		switch(m_iXmlRecPaperSize){
		case 82:
			objProperties.setPageModeArea(new Dimension(512, 416), iStationIndex);
			break;
		case 76:
			objProperties.setPageModeArea(new Dimension(480, 440), iStationIndex);
			break;
		case 70:
			objProperties.setPageModeArea(new Dimension(432, 488), iStationIndex);
			break;
		case 58:
			objProperties.setPageModeArea(new Dimension(360, 584), iStationIndex);
			break;
		// Other widths keep the parent's page mode area.
		default:
			break;
		}
		setPrinterSetting(iStationIndex);

	}

	/**
	 *	<p>伝票印刷に関する情報の初期化を行います。</p>
	 */
	@Override
	protected void initializeSlipProperties()
	{
		super.initializeSlipProperties();

		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

		// 能力プロパティ設定
		int iStationIndex = 1;
		// The slip gets the same colour capability as the receipt. Its fixed 576 by 368 page mode
		// area matches the 368 maximum page height set in setSlpCharInfo.
		objProperties.setCapStn2Color(true, iStationIndex);
		objProperties.setCapStnColor(3, iStationIndex);
		// ページモードの印刷領域の横幅を設定
		objProperties.setPageModeArea(new Dimension(576, 368), iStationIndex);
		// プロパティを設定
		setPrinterSetting(iStationIndex);

	}

	/**
	 *	<p>エンドースメントに関する情報の初期化を行います。</p>
	 */
	@Override
	protected void initializeSlipReverseProperties()
	{
		super.initializeSlipReverseProperties();

		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

		// エンドースメントの共通の設定
		int iStationIndex = 4;
		// The endorsement station only gains colour capability here; its other values stay as the
		// parent set them.
		objProperties.setCapStn2Color(true, iStationIndex);
		objProperties.setCapStnColor(3, iStationIndex);
		setPrinterSetting(iStationIndex);

	}

	/**
	 *	<p>文字数等の初期化を行います。</p>
	 */
	@Override
	protected void initializeRecUsingCommand()  throws JposException
	{
		super.initializeRecUsingCommand();

		try
		{
			// The printable area size command is set only in extended page mode, which is the case
			// where setRecCharInfo leaves the maximum page height untouched.
			if(m_iXmlExtendPageMode != 0){
				// ドット印字領域のサイズを設定
				m_aobjCommandSetter[0].setCommandPagePrintableAreaSize("");
			}
			m_aobjCommandSetter[0].setCommandColor("");
		}
		catch(IllegalParameterException ex)
		{
			// The setter's parameter error is wrapped so callers see only a JposException, with
			// code -1 and the original cause.
			throw new JposException(-1, 0, ex.getMessage(), ex);
		}
	}

	/**
	 *	<p>文字数等の初期化を行います。</p>
	 */
	@Override
	protected void initializeSlpUsingCommand() throws JposException
	{
		super.initializeSlpUsingCommand();

		try
		{
			if(m_iXmlExtendPageMode != 0){
				// ドット印字領域のサイズを設定
				m_aobjCommandSetter[1].setCommandPagePrintableAreaSize("");
			}
			// Same pattern for the slip command setter at index 1.
			m_aobjCommandSetter[1].setCommandColor("");
		}
		catch(IllegalParameterException ex)
		{
			throw new JposException(-1, 0, ex.getMessage(), ex);
		}
	}

	/**
	 *	<p>文字数等の初期化を行います。</p>
	 * @param iPaperSize 用紙幅
	 */
	@Override
	protected void setRecCharInfo(int iPaperSize)
	{
		super.setRecCharInfo(iPaperSize);

		int iStationIndex = 0;
		// In extended page mode the maximum page height left by the parent is kept.
		if(m_iXmlExtendPageMode == 0){
			switch(iPaperSize){
			case 82:
				m_objCapStruct.setMaxPageHeight(416, iStationIndex);
				break;
			// Default sits between cases but is taken only when nothing matches. So 76 and any
			// unlisted width get 440, which for 76 matches its 480 by 440 area.
			default:
				m_objCapStruct.setMaxPageHeight(440, iStationIndex);
				break;
			case 70:
				m_objCapStruct.setMaxPageHeight(488, iStationIndex);
				break;
			case 58:
				m_objCapStruct.setMaxPageHeight(584, iStationIndex);
				break;
			}
			// 変更後の能力を設定
			m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);
			// This comes last, after the new height is stored in m_objCapStruct and passed to the
			// command setter.
			updateSidewaysMaxChars(iStationIndex);//変更後の横行の横の文字数の設定
		 }
	}

	/**
	 * JPOSProperty値を保持する為に使用されるImageDataStructを生成します。
	 *
	 */
	@Override
	protected void createImageDataStruct() {

		super.createImageDataStruct();

		int iStationIndex = 0;
		// TM-J7100固有の色設定値を追加
		m_aobjImageDataStruct[iStationIndex].setColor(new int[] {0,
							m_rgbXmlCustom1Color});

    	// The slip (index 1) receives the same two-entry colour list as the receipt.
    	iStationIndex = 1;
		// TM-J7100固有の色設定値を追加
		m_aobjImageDataStruct[iStationIndex].setColor(new int[] {0,
							m_rgbXmlCustom1Color});

    }

	/**
	 *	<p>文字数等の初期化を行います。</p>
	 */
	@Override
	protected void setSlpCharInfo()
	{
		super.setSlpCharInfo();

		int iStationIndex = 1;
		if(m_iXmlExtendPageMode == 0){
			// Only without extended page mode: the slip maximum becomes 368, matching the slip
			// page mode area height, and is passed to the slip command setter before the sideways
			// update.
			m_objCapStruct.setMaxPageHeight(368, iStationIndex);
			// 変更後の能力を設定
			m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);
			updateSidewaysMaxChars(iStationIndex);
		}
	}
}
