/*
 * Configures and drives a single-station JavaPOS receipt printer service on top of
 * CommonPrinterService, with station index 0 used for every per-station call. Construction creates
 * the property and setting objects, and the overridden initialization hooks fill them. Values come
 * first from the XML entry (cutter, peeler, paper type and size, two-byte character mode) and are
 * refreshed later from device settings and the getOtherFunction() bit mask held by
 * m_objPrinterInit. In that mask, 0x100 and 0x200 are read as label and black-mark paper, 0x400 as
 * peeler and 0x1000 as cutter. markFeed checks label position by sending a request and polling
 * m_abyPositionResponse, which notifyPrinterResponse fills. printBarCode validates its input,
 * converts it to dots and sends it as normal, sideways, transaction or page-mode output.
 */
package jp.co.calvanor.upos.L90.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.upos.core.v1_14_0001.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ImageCommandInfo;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.BaseBarCodeCommandCreator2;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseEvent;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateEvent;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;
import jpos.events.DirectIOEvent;

/**
 * TM-L90用のサービスクラス
 *
 */
public class L90Service extends CommonPrinterService implements UPOSPOSPrinterConst
{

	/** カッターの有無 */
	protected boolean m_bXmlPresentCutter = true;

	/** ピーラーの有無 */
	protected boolean m_bXmlPresentPeeler = false;

	/** ピーラーの使用／未使用 */
	protected boolean m_bXmlUsedPeeler = false;

	/** ポジション応答結果 */
	protected byte[] m_abyPositionResponse  = null;

	/** ＸＭＬから取得された用紙種別 */
	protected int m_iXmlRecPaperType = 0;
	
	/**
	 * JavaPOSサービスの初期化処理を行う。<BR>。
	 */
	public L90Service()
	{
		// The constructor only creates the property object, the printer setting and the station-0
		// setting. The initialization overrides below write their values, so these objects must
		// exist before any of those methods run.
		m_objProperties = new PrinterCommonProperties();
		m_objPrinterSetting = new UnicodePrinterSetting(0);
		m_aobjStationSetting[0] = new CommonStationSetting();

		// Fixed identity values reported for this device; nothing in this class reads them back.
		m_iDevelopmentStart	    = 2001;
		m_strDeviceServiceDescription = "TM-L90 Printer JavaPOS Service Driver, Copyright(c) Sample Maker Inc. 2001-2004";
		m_strPhysicalDeviceDescription = "Sample Maker TM-L90 Printer";
	}

	/**
	 * ＸＭＬファイルからの情報の取得を行う。
	 *
	 */
	protected void initializeServiceSetting() throws JposException

	{
		// The flag is set before delegating to the base initialization and is tested again at the
		// end of this method. The extra initialize-command bytes are appended only if the flag is
		// still true at that point.
		m_bXMLDefalutICSMatchingUnicodeModule = true;
		super.initializeServiceSetting();
		// The four keys are read in order, so a failure on a later key leaves the earlier fields
		// already overwritten. Any failure, such as a missing key or a wrong type, becomes
		// JPOS_E_NOSERVICE, and opening the service stops there.
		try
		{
			m_bXmlPresentCutter = m_objEntry.getBooleanValue("Cutter");
			m_bXmlPresentPeeler = m_objEntry.getBooleanValue("Peeler");
			m_bXmlUsedPeeler    = m_objEntry.getBooleanValue("UsedPeeler");
			m_iXmlRecPaperType  = m_objEntry.getIntValue("RecPaperType");
		}
		catch(Exception ex)
		{
			throw new JposException(
				JposConst.JPOS_E_NOSERVICE, 
				"The information is not described in XML."
			);
		}

		if(m_bXMLDefalutICSMatchingUnicodeModule)
		{
			// Copies any existing initialize command into the buffer first, so its bytes stay in
			// front and the three bytes are appended after them. When no command exists yet, an
			// empty buffer is started.
			ByteArray objTempArray = null;
			if(m_abyInitializeCommand == null)
			{
				objTempArray = new ByteArray();
			}
			else
			{
				objTempArray = new ByteArray(m_abyInitializeCommand);
			}

			objTempArray.append(0x1b);
			objTempArray.append(0x52);
			objTempArray.append(0x00);

			m_abyInitializeCommand = objTempArray.getBytes();
		}

		m_bSupportBuzzer = true;
	}

	/**
	 * CommonPropertyの初期化を行う。<BR>
	 */
	protected void initializeCommonProperties()
	{
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		// Capabilities
		m_objProperties.setCapPowerReporting(1);
		m_objProperties.setCapStatisticsReporting(true);
		m_objProperties.setCapUpdateStatistics(true);

		// Power reporting starts at 1 and is then chosen by port type: type 1 gives 0, types 2, 3
		// and 5 give 2, and every other type keeps 1.
		switch(m_iXmlPortType)
		{
		 case 1 :
			m_objProperties.setCapPowerReporting(0);
			break;
		 case 2 :
		 case 3 :
		 case 5 :
			m_objProperties.setCapPowerReporting(2);
			break;
		 default :
			break;
		}

		// Both the capability and the current character set start at 997.
		// setCharacterSetProperties at the end of this method may replace CharacterSet with the
		// XML default code page.
		objProperties.setCapCharacterSet(997);
		objProperties.setCapConcurrentJrnRec(false);
		objProperties.setCapConcurrentJrnSlp(false);
		objProperties.setCapConcurrentRecSlp(false);
		objProperties.setCapCoverSensor(true);
		objProperties.setCapMapCharacterSet(true);
		objProperties.setCapTransaction(true);

		// Common Properties
		m_objProperties.setCheckHealthText("");
		m_objProperties.setClaimed(false);
		m_objProperties.setDeviceEnabled(false);
		m_objProperties.setFreezeEvents(false);
		m_objProperties.setOutputID(0);
		m_objProperties.setPowerNotify(JPOS_PN_DISABLED);
		m_objProperties.setState(JPOS_S_IDLE);

		//Service Common Properties
		objProperties.setAsyncMode(false);
		// Service-level defaults: synchronous output, error level 1, dot map mode and normal
		// rotation. The XML settings and device refresh may later change parts of these.
		objProperties.setCartridgeNotify(PTR_CN_DISABLED);
		objProperties.setCharacterSet(997);
		objProperties.setCharacterSetList(new int[] {});
		objProperties.setCoverOpen(false);
		objProperties.setErrorLevel(1);
		objProperties.setErrorStation(0);
		objProperties.setErrorString("");
		objProperties.setFlagWhenIdle(false);
		objProperties.setFontTypefaceList(new String[] {""});
		objProperties.setMapCharacterSet(false);
		objProperties.setMapMode(PTR_MM_DOTS);
		objProperties.setRotateSpecial(PTR_RP_NORMAL);
		objProperties.setPageModeStation(0);

		//2バイト文字セットの取り込み
		int iKanjiType = 1;
		// Maps the XML two-byte setting to a kanji type value: 1→2, 2→8, 3→4, 4→16, anything
		// else→1. getDeviceInfoFileName repeats this mapping for when no device init object
		// exists.
		switch(m_iXmlTwoByteCharacter)
		{
		 case 1  : iKanjiType = 2;break;
		 case 2  : iKanjiType = 8;break;
		 case 3  : iKanjiType = 4;break;
		 case 4  : iKanjiType = 16;break;
		 default : iKanjiType = 1;break;
		}

		setCharacterSetProperties(iKanjiType);
	}

	/**
	 * ジャーナルステーションに関するを初期化を行う。<BR>
	 */
	protected void initializeJournalProperties()
	{
	}
	
	/**
	 * レシートステーションに関するを初期化を行う。<BR>
	 */
	protected void initializeReceiptProperties()
	{
		// Only station index 0 is configured; the journal and slip hooks are empty. All capability
		// setters below therefore describe this one station.
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		int iStationIndex = 0;

		objProperties.setCapStn2Color(false, iStationIndex);
		objProperties.setCapStnBarCode(true, iStationIndex);
		objProperties.setCapStnBitmap(true, iStationIndex);
		objProperties.setCapStnBold(true, iStationIndex);
		objProperties.setCapStnCartridgeSensor(0, iStationIndex);
		objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iStationIndex);
		objProperties.setCapStnDhigh(true, iStationIndex);
		objProperties.setCapStnDwide(true, iStationIndex);
		objProperties.setCapStnDwideDhigh(true, iStationIndex);
		objProperties.setCapStnEmptySensor(true, iStationIndex);
		objProperties.setCapStnItalic(false, iStationIndex);
		objProperties.setCapStnLeft90(true, iStationIndex);
		objProperties.setCapStnNearEndSensor(true, iStationIndex);
		objProperties.setCapStnPresent(true, iStationIndex);
		objProperties.setCapStnRight90(true, iStationIndex);
		objProperties.setCapStnRotate180(true, iStationIndex);
		objProperties.setCapRecStamp(false);
		objProperties.setCapStnUnderline(true, iStationIndex);
		objProperties.setCapStnPageMode(true, iStationIndex);
		// Bar codes and bitmaps both accept all four rotations, which printBarCode relies on when
		// it passes RotateSpecial through checkRotatePrint.
		objProperties.setStnBarCodeRotationList(new int[] {
			PTR_RP_NORMAL,
			PTR_RP_RIGHT90,
			PTR_RP_LEFT90,
			PTR_RP_ROTATE180
  		}, iStationIndex);
  		objProperties.setStnBitmapRotationList(new int[] {
			PTR_RP_NORMAL,
			PTR_RP_RIGHT90,
			PTR_RP_LEFT90,
			PTR_RP_ROTATE180
  		}, iStationIndex);
  		objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, iStationIndex);
		objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStationIndex);
		objProperties.setStnEmpty(false, iStationIndex);
		objProperties.setStnLetterQuality(false, iStationIndex);
		// These line-chars and line-width values are defaults only. They are overwritten further
		// down from the XML paper width, and the default 576 dots gives the same "48,64" list.
		objProperties.setStnLineChars(48, iStationIndex);
		objProperties.setStnLineCharsList("48,64", iStationIndex);
		objProperties.setStnLineHeight(24, iStationIndex);
		objProperties.setStnLineSpacing(30, iStationIndex);
		objProperties.setStnLineWidth(576, iStationIndex);
		objProperties.setStnNearEnd(false, iStationIndex);
  		objProperties.setStnSidewaysMaxChars(69, iStationIndex);
  		objProperties.setStnSidewaysMaxLines(17, iStationIndex);
  		objProperties.setPageModeDescriptor(15, iStationIndex);
  		objProperties.setPageModePrintDirection(1, iStationIndex);
  		objProperties.setPageModePrintArea(new Rectangle(0,0,0,0), iStationIndex);
  		objProperties.setPageModeHorizontalPosition(0, iStationIndex);
  		objProperties.setPageModeVerticalPosition(0, iStationIndex);

  		// A two-color XML setting switches on the 2-color capability and sets CapStnColor to 3
  		// instead of primary only. updateProperties later re-derives both values from device
  		// setting 1.
  		if(m_bXmlTwoColor)
  		{
			objProperties.setCapStn2Color(true, iStationIndex);
			objProperties.setCapStnColor(3, iStationIndex);
  		}

		// Paper types 1 and 2 choose the mark-feed capability from the peeler settings: peeler
		// present and used gives 5, present but unused gives 13, no peeler gives 15. Every other
		// paper type gives 0.
		switch(m_iXmlRecPaperType)
		{
		case 1 :
		case 2 :
			if(m_bXmlPresentPeeler)
			{
				if(m_bXmlUsedPeeler)
					objProperties.setCapRecMarkFeed(5);
				else
					objProperties.setCapRecMarkFeed(13);
			}
			else
				objProperties.setCapRecMarkFeed(15);
			break;

		default :
			objProperties.setCapRecMarkFeed(0);
		}

		if(m_bXmlPresentCutter)
			objProperties.setCapRecPapercut(true);
		else
			objProperties.setCapRecPapercut(false);

		// Paper width in mm is raised to at least 38 and then turned into dots. 78 mm or more
		// gives 576; narrower paper gives 256 + (mm − 38) × 8. For example, 58 mm → 256 + 160 =
		// 416 dots and 38 mm → 256 dots.
		int iPaperSize = m_iXmlRecPaperSize;
		if(iPaperSize < 38)					//紙幅の最小値は38mm
			iPaperSize = 38;

		int iPaperWidthDots = 0;
		if(iPaperSize >= 78)
		{
			iPaperWidthDots = 576;
		}
		else
		{
			iPaperWidthDots = 256 + ((iPaperSize - 38) * 8);
		}
		// The page-mode area height is 738 dots for two-color and 1476 otherwise, the same limits
		// initializeRecUsingCommand puts into setMaxPageHeight.
		if(m_bXmlTwoColor)
			objProperties.setPageModeArea(new Dimension(iPaperWidthDots, 738), iStationIndex);
		else
			objProperties.setPageModeArea(new Dimension(iPaperWidthDots, 1476), iStationIndex);

		int iFontA = 0;
		int iFontB = 0;
		int iFontC = 0;

		// Aの初期値を算出する。
		iFontA = iPaperWidthDots / 12;
		// Line chars are the dot width divided by the font widths used in
		// initializeRecUsingCommand. Font A is 12 dots wide. Font B is 9 dots, or for two-byte
		// setting 1 it is 10 dots plus font C at 8 dots. For 576 dots the list is "48,64" or
		// "48,57,72".
		String strLineCharList = Integer.toString(iFontA);

		strLineCharList += ",";

		if(1 != m_iXmlTwoByteCharacter)
		{
			iFontB = iPaperWidthDots / 9;
			strLineCharList += Integer.toString(iFontB);
		}
		else
		{
			iFontB = iPaperWidthDots / 10;
			iFontC = iPaperWidthDots / 8;
			strLineCharList += Integer.toString(iFontB);
			strLineCharList += ",";
			strLineCharList += Integer.toString(iFontC);
		}

		objProperties.setStnLineChars(iFontA, iStationIndex);
		objProperties.setStnLineCharsList(strLineCharList, iStationIndex);
		objProperties.setStnLineWidth(iPaperWidthDots, iStationIndex);

		// The number of lines from print position to cut is 5 without a peeler and 7 with one,
		// matching the larger head-to-cutter distance used when a peeler is present.
		if(m_bXmlPresentPeeler == false)
			objProperties.setRecLinesToPaperCut(5);
		else
			objProperties.setRecLinesToPaperCut(7);

		//Station Settings
		m_aobjStationSetting[iStationIndex].setFontIndex(0);
		// Station settings start on font A metrics: 12×24 single-byte and 24×24 two-byte
		// characters, baseline 21, line height 24 and spacing 30. These are the same numbers given
		// to the font A CharacterInformationStruct.
		m_aobjStationSetting[iStationIndex].setAlignment(-1);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
		m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
		m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
		m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
		m_aobjStationSetting[iStationIndex].setLeftMargin(0);
		m_aobjStationSetting[iStationIndex].setLetterQuality(0);
		m_aobjStationSetting[iStationIndex].setLineHeight(24);
		m_aobjStationSetting[iStationIndex].setLineSpacing(30);
		m_aobjStationSetting[iStationIndex].setRotationMode(PTR_RP_NORMAL);

		// Called last so that it works from the station settings that were just filled in.
		setPrinterSetting(iStationIndex);
	}

	/**
	 * スリップステーションに関するを初期化を行う。<BR>
	 */
	protected void initializeSlipProperties()
	{
	}

	/**
	 * レスポンスクラスの生成
	 */
	protected void createResponseInstance() throws JposException
	{
		// The base response objects are created first. Then, only when a peeler is both present
		// and used, the state capability struct gets ASB values 0, 1 and 4 and is handed to
		// m_objConfirmState. An IllegalParameterException from these setters is only traced, and
		// opening continues.
		super.createResponseInstance();

		if((m_bXmlPresentPeeler == true) && (m_bXmlUsedPeeler == true))
		{
			PrinterStateCapStruct objStruct = m_objPrinterInit.getPrinterStateCapStruct();
	
			try
			{
				objStruct.setASB_Autocutter(0);
				objStruct.setASB_LabelRemoval(1);
				objStruct.setASB_LabelPeeler(4);

				TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) , 2);
				m_objConfirmState.setPrinterCapStruct(objStruct);
				TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
			}
			catch(IllegalParameterException ex)
			{
				TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
			}
		}
	}

	/**
	 * Common Propertiesのを更新を行う。<BR>
	 * 
	 */
	protected void updateProperties()
	{

		// Refreshes the properties from what m_objPrinterInit reports, so device values replace
		// the XML-based values set during initialization. Device setting 3 packs the width in the
		// low 16 bits and the height in the high 16 bits, both in hundredths of a millimetre; for
		// example, a low half of 5800 gives 58 mm.
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		int iStationIndex = 0;
		
		//紙サイズを取得する
		Integer objPaperSize	= (Integer)m_objPrinterInit.getDeviceSetting( 3 );
		// A language type of 2 selects the three-font layout throughout this class. It is the same
		// value that XML two-byte setting 1 maps to.
		Integer objLanguageType	= (Integer)m_objPrinterInit.getDeviceSetting(2);

		int iPaperSize   = (objPaperSize.intValue() & 0x0000ffff) / 100;
		int iPaperHeight = ((objPaperSize.intValue() >> 16) & 0x0000ffff) / 100;
		int iPaperWidthDots = UnitConversion.convertMapToDot(objPaperSize.intValue() & 0x0000ffff,  4, 203);
		// The height in dots is used only for label or black-mark paper, where it limits the page
		// height below.
		int iPaperHeightDots = UnitConversion.convertMapToDot(((objPaperSize.intValue() >> 16) &0x0000ffff),  4, 203);

		
		//プリンタの機能情報を取得する
		int iOtherFunction = m_objPrinterInit.getOtherFunction();

		// Either bit turns on the label paths: narrower print width, a limited page height and a
		// derived mark-feed capability.
		boolean bLabel = (iOtherFunction & 0x100) == 0x100;
		boolean bBlackMark = (iOtherFunction & 0x200) == 0x200;

		// A width under 38 mm causes the whole packed setting to be rewritten as 3800 (38 mm,
		// height half zero) and the width to be read again. iPaperHeightDots keeps the value
		// computed above.
		if(iPaperSize < 38)					//紙幅の最小値は38mm
		{
			m_objPrinterInit.setDeviceSetting(3, new Integer(3800));
			objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting(3);
			iPaperSize = (objPaperSize.intValue() & 0x0000ffff) / 100;
		}

		// Label or black-mark paper: 80 mm or more gives 560 dots, otherwise 224 + (mm − 38) × 8,
		// e.g. 58 mm → 384. Plain paper uses 576 from 78 mm, otherwise 256 + (mm − 38) × 8, the
		// same as initializeReceiptProperties.
		if((bLabel == true) || (bBlackMark == true))
		{
			if(iPaperSize >= 80)
			{
				iPaperWidthDots = 560;
			}
			else
			{
				iPaperWidthDots = 224 + ((iPaperSize - 38) * 8);
			}
		}
		else
		{
			if(iPaperSize >= 78)
			{
				iPaperWidthDots = 576;
			}
			else
			{
				iPaperWidthDots = 256 + ((iPaperSize - 38) * 8);
			}
		}

		int iFontA = 0;
		int iFontB = 0;
		int iFontC = 0;

		// Aの初期値を算出する。
		iFontA = iPaperWidthDots / 12;
		// Builds the line-chars list with the same divisors as initializeReceiptProperties, but
		// the choice between two and three fonts now follows the device language type. For
		// example, 384 dots with language 2 gives "32,38,48".
		String strLineCharList = Integer.toString(iFontA);

		strLineCharList += ",";

		if(2 != objLanguageType.intValue())
		{
			iFontB = iPaperWidthDots / 9;
			strLineCharList += Integer.toString(iFontB);
		}
		else
		{
			iFontB = iPaperWidthDots / 10;
			iFontC = iPaperWidthDots / 8;
			strLineCharList += Integer.toString(iFontB);
			strLineCharList += ",";
			strLineCharList += Integer.toString(iFontC);
		}

		objProperties.setStnLineCharsList(strLineCharList, iStationIndex);

		if((bLabel == true) || (bBlackMark == true))
		{
			// 最大ページ高さを用紙の高さに合わせて制限する
			int iPageModeHeightDots = iPaperHeightDots;
			// The page height is capped by the paper height and by 738 or 1476 dots. The new limit
			// is written to the capability struct and pushed to the command setter so that later
			// output uses it.
			if(m_bXmlTwoColor)
				iPageModeHeightDots = Math.min(iPageModeHeightDots, 738);
			else
				iPageModeHeightDots = Math.min(iPageModeHeightDots, 1476);

			m_objCapStruct.setMaxPageHeight(iPageModeHeightDots, iStationIndex);
			m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);

			// The mark-feed capability starts at 5, adds 2 when the cutter bit 0x1000 is set and
			// adds 8 when the peeler bit 0x400 is clear. Cutter without peeler gives 15, and
			// peeler without cutter gives 5.
			int iMarkFeed = 5;
			if((iOtherFunction & 0x1000) != 0)
				iMarkFeed |= 2;
			if((iOtherFunction & 0x400) == 0)
				iMarkFeed |= 8;
			objProperties.setCapRecMarkFeed(iMarkFeed);
		}


		// Paper-cut capability here follows only the device cutter bit, overriding the XML Cutter
		// value used at initialization.
		if((iOtherFunction & 0x1000) == 0)
		{
			objProperties.setCapRecPapercut(false);
		}
		else
		{
			objProperties.setCapRecPapercut(true);
		}

		updateSidewaysMaxChars(iStationIndex);
		updateSidewaysMaxLines(iStationIndex);

		// Bit 2 of device setting 1 means two-color; setInitInformation writes 1, or 3 for
		// two-color, to this setting.
		Integer objColor = (Integer)m_objPrinterInit.getDeviceSetting(1);
		if((objColor.intValue() & 2) == 2)
		{
			objProperties.setCapStn2Color(true, iStationIndex);
			objProperties.setCapStnColor(3, iStationIndex);
		}
		else
		{
			objProperties.setCapStn2Color(false, iStationIndex);
			objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iStationIndex);
		}

		// The Integer is unboxed to the int parameter, so a language type of 2 takes the kanji
		// type 2 branch.
		setCharacterSetProperties(objLanguageType);

		// Printer Setting
		m_objPrinterSetting.setBuffer(false);
		// The printer setting is reset to unbuffered, station 0 and default font. The device
		// setting below is cloned from it only after these writes.
		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");
		m_objPrinterSetting.setIncludeEscSequence(0);
		m_objPrinterSetting.setStation(0);
  		long lIndependent = 1280L;
		m_objPrinterSetting.setIndependentProperties(lIndependent);

		m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
		m_objDeviceSetting.updateProperties(null);
		
		// Support bits are only ever added with OR and never cleared here: 4 for label, 8 for
		// black mark and 0x20 for peeler. Repeated refreshes therefore keep bits set by earlier
		// calls.
		if (bLabel) {
			m_iSupportFunction |= 4;
		}
		if (bBlackMark) {
			m_iSupportFunction |= 8;
		}
		if ((iOtherFunction & 0x400) != 0) {
			m_iSupportFunction |= 0x20;
		}
		
		// ２色の場合はページモード領域の高さを制限する
		int iAreaHeightDots = 1476;
		// The final page-mode area uses the recomputed dot width and a height of 1476, or 738 for
		// two-color. For label or black-mark paper the height is further capped by the paper
		// height.
		if(m_bXmlTwoColor)
			iAreaHeightDots = 738;
		
		if ((bLabel == true) || (bBlackMark == true)) {
			iAreaHeightDots = Math.min(iPaperHeightDots, iAreaHeightDots);
		}
		objProperties.setPageModeArea(new Dimension(iPaperWidthDots, iAreaHeightDots), iStationIndex);

	}

	/**
	 * 二バイト文字に関する情報を設定する。<BR>
	 */
	protected void setCharacterSetProperties(int iKanjiType)
	{
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		// Each known kanji type replaces CharacterSetList; any other value leaves the current list
		// unchanged.
		switch(iKanjiType)
		{
		 case 1 : 
			objProperties.setCharacterSetList(new int[] {});
			break;
		 case 2 : 
			objProperties.setCharacterSetList(new int[] {});
			break;
		 case 4 : 
			objProperties.setCharacterSetList(new int[] {});
			break;
		 case 8  : 
		 case 16 : 
			objProperties.setCharacterSetList(new int[] {});
			break;
		 default : 
			break;
		}
		// An XML default code page of -1 leaves CharacterSet alone. Any other value is used only
		// if it appears in the current list, otherwise 997 is used, so an empty list always gives
		// 997.
		if(this.m_iXmlDefaultCodePage != -1)
		{
			boolean bHit = false;
			for(int i = 0; i < objProperties.getCharacterSetList().length; i++)
			{
				if(m_iXmlDefaultCodePage == objProperties.getCharacterSetList()[i])
				{
					bHit = true;
					break;
				}
			}
			if(bHit == true)
				objProperties.setCharacterSet(m_iXmlDefaultCodePage);
			else
				objProperties.setCharacterSet(997);
		}
	}

	/**
	 * コマンドクラスの生成
	 */
	protected void createCommandInstance() throws JposException
	{
		// Both a null and an empty class name for station 0 end in JPOS_E_NOSERVICE before any
		// loading is tried.
		if(m_astrXmlCmdSetClass[0] == null)
		{
			//Model-Property情報がＮＵＬＬの場合はデバイス情報を取得することができないので例外送出する
			throw new JposException(
				JposConst.JPOS_E_NOSERVICE,
				"The information is not described in XML."
			);
		}
		if(m_astrXmlCmdSetClass[0].length() == 0)
		{
			//Model-Property情報の値情報が空の場合はデバイス情報を取得することができないので例外送出する
			throw new JposException(
				JposConst.JPOS_E_NOSERVICE,
				"The information is not described in XML."
			);
		}

		// The class is loaded by name and built with its no-argument constructor. Any failure,
		// including a class that is not a BaseCommandSetter, becomes JPOS_E_NOSERVICE.
		try
		{
			//Model-Property情報のコマンドクラス情報をロードする。
			m_aobjCommandSetter[0]  = (BaseCommandSetter)Class.forName(m_astrXmlCmdSetClass[0]).newInstance();
	
		}
		catch(Exception ex)
		{
			//コマンドクラスの情報ロードに失敗した場合は例外送出する。
			throw new JposException(
				JposConst.JPOS_E_NOSERVICE,	
				"Could not create an instance."
			);
		}

		// The capability struct is created here, and initializeRecUsingCommand and
		// updateProperties write into it. This method must therefore run before either of them.
		m_objCapStruct = new DeviceCapabilityStruct();
		m_objCapStruct.setTwoByteCharacter(8);
	}

	/**
	 * プリンタデバイスを初期化する際に共通となるプリンタ内部処理のコマンドを設定する。
	 */
	protected void initializeUsingCommand() throws JposException
	{
		// Only the receipt station has commands to set up.
		initializeRecUsingCommand();
	}

	/**
	 * プリンタデバイスを初期化する際に共通となるプリンタ内部処理のコマンドを設定する。(ステーション毎)
	 */
	protected void initializeRecUsingCommand() throws JposException
	{
		int iStationIndex = 0;

		// Default metrics are font A at 12×24 dots with baseline 21 on a 203 × 203 dpi head, with
		// line spacing limited to 1–255 and character scaling up to 8×.
		m_objCapStruct.setDefaultCharHeight(24, iStationIndex);
		m_objCapStruct.setDefaultCharWidth( 12, iStationIndex);
		m_objCapStruct.setCapAlignment(true, iStationIndex);
		m_objCapStruct.setBaseLineDots(21, iStationIndex);
		m_objCapStruct.setCapLeftMargin(true, iStationIndex);
		m_objCapStruct.setCapReverseVideo(true, iStationIndex);
		m_objCapStruct.setCapShading(false, iStationIndex);
		m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);
		m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
		m_objCapStruct.setHeadType(3, iStationIndex);
		m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
		m_objCapStruct.setLineSpacingMax(255, iStationIndex);
		m_objCapStruct.setLineSpacingMin(1, iStationIndex);
		m_objCapStruct.setMaxTimesFontHeight(8, iStationIndex);
		m_objCapStruct.setMaxTimesFontWidth(8, iStationIndex);
		m_objCapStruct.setPrintDpiX(203, iStationIndex);
		m_objCapStruct.setPrintDpiY(203, iStationIndex);
		m_objCapStruct.setReverseFeedMax( 0, iStationIndex);
		m_objCapStruct.setStationPresent(true, iStationIndex);
		m_objCapStruct.setUnderLineThicknessMax(2, iStationIndex);

		// The page height limit of 1476 is set first and lowered to 738 for two-color models.
		// updateProperties may lower it further for label paper.
		m_objCapStruct.setMaxPageHeight(1476, iStationIndex);
		m_objCapStruct.setStrikeThrough(iStationIndex, true); // 取り消し線対応
		m_objCapStruct.setARPInstall(1, iStationIndex); //ARP実装あり
		if(m_bXmlTwoColor) { // ２色モデルの場合は最大ページ高さを制限する
			m_objCapStruct.setMaxPageHeight(738, iStationIndex);
		}

		// Head-to-cutter distance and cutter type depend on the XML peeler: 153 and 16 without a
		// peeler, 200 and 0 with one. updateUsingCommand resets both from the device cutter bit.
		if(m_bXmlPresentPeeler == false)
		{
			m_objCapStruct.setDistanceHeadToCutter(153, iStationIndex);
			m_objCapStruct.setCutterType(16, iStationIndex);
		}
		else
		{
			m_objCapStruct.setDistanceHeadToCutter(200, iStationIndex);
			m_objCapStruct.setCutterType(0, iStationIndex);
		}

		// Font A, at index 0, is 12×24 with 24×24 two-byte characters. Its width is the divisor 12
		// used for the line-chars lists.
		CharacterInformationStruct objFontA = new CharacterInformationStruct();
		objFontA.setFontType(0);
		objFontA.setWidth(12);
		objFontA.setHeight(24);
		objFontA.setUnit(0);
		objFontA.setKanjiWidth(24);
		objFontA.setKanjiHeight(24);
		objFontA.setKanjiUnit(0);
		m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);

		// For any setting other than 1, font B is a clone of font A with 9×17 single-byte size, so
		// it keeps A's 24×24 two-byte size. Setting 1 adds a 10×24 font B with 20×24 two-byte
		// characters and an 8×16 font C; these match setRecCharcterFontInfo.
		if(1 != m_iXmlTwoByteCharacter)
		{
			CharacterInformationStruct objFontB = (CharacterInformationStruct)objFontA.clone();
			objFontB.setFontType(0x01);
			objFontB.setWidth(9);
			objFontB.setHeight(17);
			objFontB.setUnit(0);
			m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
		}
		else
		{
					CharacterInformationStruct objFontB = new CharacterInformationStruct();
					objFontB.setFontType(0x01);
					objFontB.setWidth(10);
					objFontB.setHeight(24);
					objFontB.setUnit(0);
					objFontB.setKanjiWidth(20);
					objFontB.setKanjiHeight(24);
					objFontB.setKanjiUnit(0);
					m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
					CharacterInformationStruct objFontC = new CharacterInformationStruct();
					objFontC.setFontType(0x02);
					objFontC.setWidth(8);
					objFontC.setHeight(16);
					objFontC.setUnit(0);
					objFontC.setKanjiWidth(16);
					objFontC.setKanjiHeight(16);
					objFontC.setKanjiUnit(0);
					m_objCapStruct.setFontInfo(objFontC, 2, iStationIndex);

		}
		// The setter receives the struct only after all fonts are in it, so it sees the complete
		// font table.
		m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);

		// Any IllegalParameterException from the setters is rethrown as a JposException with code
		// -1, keeping its message and cause. The page-print command is a form feed.
		try
		{
			m_aobjCommandSetter[iStationIndex].setCommandAlignment("");
			m_aobjCommandSetter[iStationIndex].setCommandBold("");
			m_aobjCommandSetter[iStationIndex].setCommandClearData("");
			m_aobjCommandSetter[iStationIndex].setCommandClearError("");
			m_aobjCommandSetter[iStationIndex].setCommandCodepage("");
			m_aobjCommandSetter[iStationIndex].setCommandColor("");
			m_aobjCommandSetter[iStationIndex].setCommandCutter("");
			m_aobjCommandSetter[iStationIndex].setCommandFont("");
			m_aobjCommandSetter[iStationIndex].setCommandFontSize("");
			m_aobjCommandSetter[iStationIndex].setCommandGetMaintenance("");
			m_aobjCommandSetter[iStationIndex].setCommandGetStatusRealTime("");
			m_aobjCommandSetter[iStationIndex].setCommandInternationalChar("");
			m_aobjCommandSetter[iStationIndex].setCommandKanjiFont("");
			m_aobjCommandSetter[iStationIndex].setCommandKanjiUnderline("");
			m_aobjCommandSetter[iStationIndex].setCommandLeftMargin("");
			m_aobjCommandSetter[iStationIndex].setCommandLineHead("");
			m_aobjCommandSetter[iStationIndex].setCommandPageBegin("");
			m_aobjCommandSetter[iStationIndex].setCommandPageCancel("");
			m_aobjCommandSetter[iStationIndex].setCommandPagePrint("\f");
			m_aobjCommandSetter[iStationIndex].setCommandPanelSwitch("");
			m_aobjCommandSetter[iStationIndex].setCommandPosition(0, "");
			m_aobjCommandSetter[iStationIndex].setCommandPosition(1, "");
			m_aobjCommandSetter[iStationIndex].setCommandPrintLF("");
			m_aobjCommandSetter[iStationIndex].setCommandQuality("");
			m_aobjCommandSetter[iStationIndex].setCommandResetMaintenance("");
			m_aobjCommandSetter[iStationIndex].setCommandReverseVideo("");
			m_aobjCommandSetter[iStationIndex].setCommandSelectPrinter("");
			m_aobjCommandSetter[iStationIndex].setCommandSetLF("");
			m_aobjCommandSetter[iStationIndex].setCommandUnderline("");
			m_aobjCommandSetter[iStationIndex].setCommandUnitFeed("");
			m_aobjCommandSetter[iStationIndex].setCommandUpsideDown("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin(0,"");
			m_aobjCommandSetter[iStationIndex].setCommandPageModeClear("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModePrintDirection("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModePrintArea("");
			m_aobjCommandSetter[iStationIndex].setSoundMelodyCommand("");
		}
		catch(IllegalParameterException ex)
		{
			throw new JposException(-1, 0, ex.getMessage(), ex);
		}

		// The melody table is replaced on every call rather than extended, so it always holds
		// seven rows of three ints.
		m_iMelodyParameter = new int[7][];
		m_iMelodyParameter[0] = new int[]{1  , 1, 1200};
		m_iMelodyParameter[1] = new int[]{2  , 2, 1200};
		m_iMelodyParameter[2] = new int[]{3  , 3, 1500};

		m_iMelodyParameter[3] = new int[]{4  , 4, 800 };
		m_iMelodyParameter[4] = new int[]{5  , 5, 1200};
		m_iMelodyParameter[5] = new int[]{100, 6, 600 };

		m_iMelodyParameter[6] = new int[]{101, 7, 600 };
	}

	/**
	 * プリンタデバイスを初期化する際に共通となるプリンタ内部処理のコマンドを更新する。
	 */
	protected void updateUsingCommand()
	{
		// Label or black-mark paper (bits 0x300) gets mark-feed and counter commands. An
		// IllegalParameterException from these setters is ignored, so the refresh goes on.
		int iStationIndex = 0;
		int iOtherFunction = m_objPrinterInit.getOtherFunction();
		if((iOtherFunction & 0x300) != 0 )
		{//ラベルまたはブラックマーク用紙あり
			try
			{
				m_aobjCommandSetter[iStationIndex].setCommandMarkFeed("");
				m_aobjCommandSetter[iStationIndex].setCommandCounterFormat("");
				m_aobjCommandSetter[iStationIndex].setCommandCounterMode("");
				m_aobjCommandSetter[iStationIndex].setCommandCounterPrint("");
				m_aobjCommandSetter[iStationIndex].setCommandCounterValue("");
			}
			catch(IllegalParameterException e)
			{
			}
		}

		// The device cutter bit, not the XML peeler flag, now decides the distance and cutter
		// type: 153 and 16 with a cutter, 200 and 0 without.
		if((iOtherFunction & 0x1000 ) == 0 )
		{//カッターがない
			try
			{
				m_aobjCommandSetter[iStationIndex].setCommandCutter("");
			}
			catch(IllegalParameterException e)
			{
			}
			m_objCapStruct.setDistanceHeadToCutter(200, iStationIndex);
			m_objCapStruct.setCutterType(0, iStationIndex);
		}
		else
		{//カッターある
			try
			{
				m_aobjCommandSetter[iStationIndex].setCommandCutter("");
			}
			catch (IllegalParameterException e)
			{
			}
			m_objCapStruct.setDistanceHeadToCutter(153, iStationIndex);
			m_objCapStruct.setCutterType(16,iStationIndex);
		}

		// Kanji font number is 3 for language type 2 and 1 otherwise. It goes into the capability
		// struct before that struct is pushed to the setter.
		int iKanjiFontNumber = 1;
		Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
		if(objLanguageType.intValue() == 2)
		{
			iKanjiFontNumber = 3;
		}
		m_objCapStruct.setKanjiFontNumber(iKanjiFontNumber, iStationIndex);

		m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);

		// Runs after the cutter settings above have been pushed to the setter, so it sees the
		// updated values.
		updateRecLinesToPaperCut();
	}

	/**
	 * 画像コマンド情報クラスの生成
	 */
	protected void createImageCommandStruct()
	{
		// The array has 3 slots when NV control exists and 2 otherwise. iIndex fills them in
		// order, so the array is always exactly full, and the type 802 entry comes first only when
		// NV control exists.
		ImageCommandInfo[] aobjRecCommandInfo = new ImageCommandInfo[3];
		int iIndex = 0;
		
		if(m_objNVControl == null){
			aobjRecCommandInfo = new ImageCommandInfo[2];
		}

		ImageCommandInfo objCommandInfo = new ImageCommandInfo();
		ImageCommandStruct objCommandStruct = new ImageCommandStruct();
		
		if(m_objNVControl != null){
			objCommandStruct.setCommandType(802);
			objCommandStruct.setHeightScale(1);
			objCommandStruct.setWidthScale(1);
			objCommandInfo.setNormal(true);
			objCommandInfo.setSideway(true);
			objCommandInfo.setPrintBitmap(false);
			objCommandInfo.setSetBitmap(true);
			objCommandInfo.setImageCommandStruct(objCommandStruct);
			aobjRecCommandInfo[iIndex++] = objCommandInfo;
		}
		
		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();
		objCommandStruct.setCommandType(257);
		objCommandStruct.setHeightScale(1);
		objCommandStruct.setWidthScale(1);
		objCommandStruct.setFunctionType(0);
		objCommandInfo.setNormal(true);
		objCommandInfo.setSideway(true);
		objCommandInfo.setPrintBitmap(false);
		objCommandInfo.setSetBitmap(true);
		objCommandInfo.setImageCommandStruct(objCommandStruct);
		aobjRecCommandInfo[iIndex++] = objCommandInfo;

		// Only this last entry both prints and sets bitmaps. Its command height of 128 may be
		// replaced per image by adjustImageStruct.
		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();
		objCommandStruct.setCommandType(34);
		objCommandStruct.setHeightScale(1);
		objCommandStruct.setWidthScale(1);
		objCommandStruct.setMaxCommandHeight(128);
		objCommandInfo.setNormal(true);
		objCommandInfo.setSideway(true);
		objCommandInfo.setPrintBitmap(true);
		objCommandInfo.setSetBitmap(true);
		objCommandInfo.setImageCommandStruct(objCommandStruct);

		aobjRecCommandInfo[iIndex++] = objCommandInfo;

		// The image control is bound to station 0 with a download memory size of 1536.
		m_objImageCommandControl.setIndependedStation(false);
		m_objImageCommandControl.setStationIndex(0);
		m_objImageCommandControl.setImageCommandInfo(aobjRecCommandInfo);
		m_objImageCommandControl.setDownloadMemorySize(1536);
	}

	/**
	 * 画像印刷用情報構造体の生成。<BR>
	 * 生成を行うための共通処理を実行。<BR>
	 */
	protected void createImageDataStruct()
	{
		// After the base builds the image structs, label paper (bit 0x100) copies the current
		// capability page height, possibly already capped by paper height, into the image data.
		// Nothing changes while m_objPrinterInit is null.
		super.createImageDataStruct();
		
		//ラベル用紙の場合は最大用紙高さを設定する
		if(m_objPrinterInit != null)
		{
			int iFunction = m_objPrinterInit.getOtherFunction();
			if ((iFunction & 0x100) == 0x100){
				int iStationIndex = 0;
				int iMaxPageHeight = m_objCapStruct.getMaxPageHeight(iStationIndex);
				m_aobjImageDataStruct[iStationIndex].setMaxPaperHeight(iMaxPageHeight);
			}
		}
	}

	/**
	 * デバイス操作に必要な情報を設定する。
	 */

	protected void setInitInformation()
	{
		// Device setting 1 becomes 1, or 3 for two-color, which updateProperties later tests with
		// bit 2.
		int iColor = 1;
		if(m_bXmlTwoColor)
		{
			iColor |= 2;
		}
		m_objPrinterInit.setDeviceSetting(1, new Integer(iColor));

		// Positive XML widths are clamped to 38–80 mm and stored in hundredths, e.g. 58 → 5800 and
		// 100 → 8000. Zero or negative values are stored unchanged, and the height half of the
		// packed value is zero.
		int iPaperSize = m_iXmlRecPaperSize;
		if(0 < iPaperSize)
		{
			if( iPaperSize < 38 )
				iPaperSize = 38;
			
			// 80mm対応
			if(iPaperSize > 80)
				iPaperSize = 80;
			
			iPaperSize *= 100;
		}

		Integer objPaperSize = new Integer(iPaperSize);
		m_objPrinterInit.setDeviceSetting(3, objPaperSize);

		// The peeler flag is true only when a peeler is both present and used. The base call comes
		// last, after all three device settings are stored.
		Boolean objPeeler = null;
		if((m_bXmlPresentPeeler == true) && (m_bXmlUsedPeeler == true))
			objPeeler = new Boolean(true);
		else
			objPeeler = new Boolean(false);

		m_objPrinterInit.setDeviceSetting(10, objPeeler);
		super.setInitInformation();
	}

	protected void setRecCharcterFontInfo()
	{
		// Font metrics depend on the device language type. Language 2 has three fonts with both
		// single- and two-byte sizes; any other language type has fonts 0 and 1 only. A font index
		// the switch does not list leaves the settings as they were, and the line height always
		// follows the character height.
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		int iStationIndex = 0;
		
		//ハンドルを通して設定している言語コード情報を取得する
		Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);

		if(2 != objLanguageType.intValue())
		{
			switch(m_aobjStationSetting[iStationIndex].getFontIndex())
			{
			case 0 :
				objProperties.setStnLineHeight(24, iStationIndex);
				m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
				m_aobjStationSetting[iStationIndex].setCurrentCharWidth( 12);
				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
				break;
			case 1 :
				objProperties.setStnLineHeight(17, iStationIndex);
				m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
				m_aobjStationSetting[iStationIndex].setCurrentCharWidth( 9);
				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
				break;
			}
		}
		else
		{
			switch(m_aobjStationSetting[iStationIndex].getFontIndex())
			{
			case 0 :
				objProperties.setStnLineHeight(24, iStationIndex);
				m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
				m_aobjStationSetting[iStationIndex].setCurrentCharWidth( 12);
				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
				break;
			case 1 :
				objProperties.setStnLineHeight(24, iStationIndex);
				m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
				m_aobjStationSetting[iStationIndex].setCurrentCharWidth( 10);
				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(20);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
				break;
			case 2 :
				objProperties.setStnLineHeight(16, iStationIndex);
				m_aobjStationSetting[iStationIndex].setCurrentCharHeight(16);
				m_aobjStationSetting[iStationIndex].setCurrentCharWidth(8);
				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(15);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(16);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(16);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(15);
				break;
			}
		}

		// Applies the updated station values to the printer setting in the same way as at the end
		// of initializeReceiptProperties.
		setPrinterSetting(iStationIndex);
	}

	/**
	 * サポートするバーコードのシンボロジーをセットする。
	 *
	 */
	protected void setBarCodeList()
	{
		int iStationIndex = 0;
		// Composite variants are registered as the base symbology number plus this offset, e.g.
		// 103 + 13172736 = 13172839. The 501 + n forms give 506–510, the same numbers registered
		// individually above.
		int PTR_BCS_COMPOJITE_BASE = 13172736;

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
		addBarCodeList(iStationIndex, 201);
		addBarCodeList(iStationIndex, 202);
		addBarCodeList(iStationIndex, 204);
		addBarCodeList(iStationIndex, 501);
		addBarCodeList(iStationIndex, 502);
		addBarCodeList(iStationIndex, 503);
		addBarCodeList(iStationIndex, 504);
		addBarCodeList(iStationIndex, 505);
		addBarCodeList(iStationIndex, 120);
		addBarCodeList(iStationIndex, 131);
		addBarCodeList(iStationIndex, 132);
		addBarCodeList(iStationIndex, 133);
		addBarCodeList(iStationIndex, 134);
		addBarCodeList(iStationIndex, 506);
		addBarCodeList(iStationIndex, 507);
		addBarCodeList(iStationIndex, 508);
		addBarCodeList(iStationIndex, 509);
		addBarCodeList(iStationIndex, 510);

		addBarCodeList(iStationIndex, 103          + PTR_BCS_COMPOJITE_BASE);
		addBarCodeList(iStationIndex, 104          + PTR_BCS_COMPOJITE_BASE);
		addBarCodeList(iStationIndex, 101          + PTR_BCS_COMPOJITE_BASE);
		addBarCodeList(iStationIndex, 102          + PTR_BCS_COMPOJITE_BASE);
		addBarCodeList(iStationIndex, 131          + PTR_BCS_COMPOJITE_BASE);
		addBarCodeList(iStationIndex, 501 + 5      + PTR_BCS_COMPOJITE_BASE);
		addBarCodeList(iStationIndex, 501 + 7      + PTR_BCS_COMPOJITE_BASE);
		addBarCodeList(iStationIndex, 501 + 8      + PTR_BCS_COMPOJITE_BASE);
		addBarCodeList(iStationIndex, 133          + PTR_BCS_COMPOJITE_BASE);
		addBarCodeList(iStationIndex, 501 + 6      + PTR_BCS_COMPOJITE_BASE);
		addBarCodeList(iStationIndex, 132          + PTR_BCS_COMPOJITE_BASE);
		addBarCodeList(iStationIndex, 501 + 9      + PTR_BCS_COMPOJITE_BASE);
		addBarCodeList(iStationIndex, 134          + PTR_BCS_COMPOJITE_BASE);
		addBarCodeList(iStationIndex, 120          + PTR_BCS_COMPOJITE_BASE);

		addBarCodeList(iStationIndex, 205);
		addBarCodeList(iStationIndex, 203);
	}

	/**
	 * 統計情報を設定する。<BR>
	 * ハンドルを通して設定している用紙を使ってイベントモデルの初期化を行う。<BR>
	 */
	protected void initializeStatistics()
	{
		// After the base statistics setup, a device without the cutter bit gets the statistics
		// entries rewritten by updateStatsProperties. completeRecovery repeats the same check.
		super.initializeStatistics();

		if ( m_bXmlSupportStats )
		{
			int	flag = m_objPrinterInit.getOtherFunction();
			
			if (  (flag & 0x1000) == 0  )
			{
				//カッターが無い場合はカッター用の統計項目を更新する
				updateStatsProperties();
			}
		}
	}
	
	/**
	 * マークまで紙送りを行う。<BR>
	 */
	public synchronized void markFeed(int iType) throws JposException
	{
		// The base checks run first. A device with neither label nor black-mark bits then gets
		// JPOS_E_ILLEGAL with extended code 1003.
		super.markFeed(iType);
		if((m_objPrinterInit.getOtherFunction() & 0x300) == 0 )
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
								"Function is not supported.");

		int iStationIndex = 0;

		// With a peeler, a type-1 feed is refused while a 90° rotated print is open.
		boolean bPeeler = ((m_objPrinterInit.getOtherFunction() & 0x400) != 0);

		if(bPeeler && (m_aobjRotatePrint[iStationIndex] != null))
		{
			if(m_aobjRotatePrint[iStationIndex].isRotate90())
			{
				if(iType == 1)
				{
					throw new JposException(
						JposConst.JPOS_E_ILLEGAL, 
						1005,
						"Under rotation printing."
					);
				}
			}
		}

		//ラベルの印字位置の確認を行う
		checkLabelPosition(bPeeler,iType);

		//紙送りのコマンドを作成する
		byte[] abyCommand = getMarkFeedCommand(bPeeler,iType);

		//設定を保存
		BasePrinterSetting objStart = m_objPrinterSetting.getPrinterSetting(iStationIndex);
		// Start and end settings are separate objects so they can differ: buffering is on at the
		// start and off at the end. With a peeler, the end setting also waits for label removal.
		BasePrinterSetting objEnd = (BasePrinterSetting)objStart.clone();
		objStart.setBuffer(true);
		objEnd.setBuffer(false);

		if(bPeeler)
		{
			objEnd.setBecomeWaitRemoval(true);
		}

		if(m_aobjTransactionPrint[iStationIndex] == null)
		{
			//Nontransaction mode
			OutputDataStruct objOutputData = new OutputDataStruct();
			// Outside a transaction the command is sent at once, in the current async mode.
			objOutputData.setDataInformation(abyCommand,objStart,objEnd,true);
			sendOutputData(objOutputData, getAsyncMode(),true,false);
		}
		else
		{
			//Transaction mode
			if(bPeeler)
			{
				boolean bRemoval = m_aobjTransactionPrint[iStationIndex].getPrintSetting().getBecomeWaitRemoval();
				if(bRemoval)
				{
					throw new JposException(
						JposConst.JPOS_E_ILLEGAL, 
						1005,
						"Under transaction printing."
					);
				}
			}
			addTransactionData(iStationIndex, abyCommand, objStart, objEnd);
		}
	}

	/**
	 * 一時バッファに出力データの追加を行う。
	 */
	protected void addTransactionData(	int iStationIndex,
										byte[] abyData,
										BasePrinterSetting objStartSetting,
										BasePrinterSetting objEndSetting
									) throws JposException
	{
		// Once the open transaction's setting is waiting for label removal, any further data is
		// refused with code 1005. Nothing can be queued after a peel. markFeed makes the same
		// check before calling here.
		if(m_aobjTransactionPrint[iStationIndex] != null)
		{
			if(m_aobjTransactionPrint[iStationIndex].getPrintSetting().getBecomeWaitRemoval())
			{
				throw new JposException(
					JposConst.JPOS_E_ILLEGAL, 
					1005,
					"Under transaction printing."
				);
			}
		}
		super.addTransactionData(iStationIndex, abyData, objStartSetting, objEndSetting);
	}

	/**
	 * ダイレクトＩ／Ｏを実行する。
	 */
	public synchronized void directIO(int iCommand,int[] aiData,Object object)
		throws JposException
	{

		// Command 501 needs an array of exactly one value in 0–100. Any other shape or value gives
		// JPOS_E_ILLEGAL 1004.
		switch(iCommand)
		{
		case 501:
			//パラメータのチェック
			if(aiData != null && aiData.length == 1)
			{
				// The remaining checks run in this order: paper-cut capability (1003), idle state
				// (JPOS_E_BUSY 1006), and not label or black-mark paper (1003). A value of 0
				// returns only after all of them pass.
				if(0 <= aiData[0] && aiData[0] <= 100)
				{
					//紙カットの機能が有るか確認を行う。
					if(getCapRecPapercut() == false)
						throw new JposException(
							JposConst.JPOS_E_ILLEGAL, 1003,
							"Function is not supported.");

					if(m_objProperties.getState() != JPOS_S_IDLE)
						throw new JposException(
							JposConst.JPOS_E_BUSY, 1006,
							"The device is busy.");

					//ラベル・ブラックマーク用紙の場合は未対応
					int iOtherFunction = m_objPrinterInit.getOtherFunction();

					if( ( iOtherFunction & 0x300 ) != 0 )
						throw new JposException(
							JposConst.JPOS_E_ILLEGAL, 1003,
							"Function is not supported.");

					//値が０の場合は何もしない
					if(aiData[0] == 0)
						return;

					//出力データ作成
					ByteArray objArray = new ByteArray();
					// The feed amount appended after the command is the head-to-cutter distance in
					// the capability struct, 153 or 200 depending on cutter or peeler. The output
					// is sent synchronously through sendOutputCommand.
					int iFeedValue = m_objCapStruct.getDistanceHeadToCutter(0);

					objArray.append("");
					objArray.append(iFeedValue);

					//出力処理
					sendOutputCommand(objArray.getBytes(),true,true);
				}
				else
				{
					throw new JposException(
						JposConst.JPOS_E_ILLEGAL, 1004,
						"The 2nd parameter is illegal.");
				}
			}
			else
			{
				throw new JposException(
					JposConst.JPOS_E_ILLEGAL, 1004,
					"The 2nd parameter is illegal.");
			}
			break;

		// Command 1200 goes to the melody routine, and every other command is passed to the base
		// class.
		case 1200:
			soundMeldy(aiData, object);
			break;

		default:
			super.directIO(iCommand, aiData, object);
			break;
		}
	}

	/**
	 * ARPイメージデータ出力時にイメージデータのサイズを調節する。
	 *
	 */
	protected void adjustImageStruct(int iStationIndex, int iRotateMode, ImageCommandStruct objCommandStruct, ImageDataStruct objDataStruct)
	{
		// Only command types with bit 0x20 set and bit 0x100 clear are adjusted: 34 (0x22)
		// qualifies, while 257 (0x101) and 802 (0x322) do not. The maximum command height is 512,
		// or 492 for non-sideways output on a port type other than 0, divided by the number of
		// colors. For example, 492 / 2 = 246.
		boolean bSideway  = (iRotateMode == PTR_RP_RIGHT90) || (iRotateMode == PTR_RP_LEFT90);
		int iCommandType = objCommandStruct.getCommandType();

		if ((iCommandType & 0x20) == 0x20 && (iCommandType & 0x100) != 0x100)
		{
			int iDMAValue = 512;
			if((bSideway == false) && (m_iXmlPortType != 0))
			{//横向き以外の出力はDMAに合わせて調整する
				objDataStruct.setAdjustingWithDMA(true);
				iDMAValue = 492;	//512から20を引いた値
			}
			objCommandStruct.setMaxCommandHeight(iDMAValue / objDataStruct.getColor().length);
		}
	}

	/**
	 * ラベル機能を使用した場合の印字位置と命令の確認を行う。<BR>
	 * ラベルを使用しない場合はチェック不要<BR>
	 *  ＜動作概要＃
	 *  このメソッド内では以下の動作を行う<BR>
	 *  １．ポジション応答要求コマンドを送信する<BR>
	 *  ２．ポジション応答コマンドを受信する<BR>
	 *  ３．
	 *  　１）ポジション検出用排紙コマンドの場合<BR>
	 *  　　担当セクションの印字位置が排紙位置にいるか確認する<BR>
	 *    ２）ポジション検出用カットコマンドの場合<BR>
	 *  　　印字ヘッドがカッターラインにいるか確認する<BR>
	 *
	 */
	protected void checkLabelPosition(boolean bPeeler, int iType) throws JposException
	{
		//ポジション確認無しのMarkFeedコマンド指定の場合は処理を行わない
		if(!(bPeeler || iType == 4 || iType == 8))
			return;

		//イベント通知モードの場合は確認を行わない
		if(getAsyncMode() == false)
		{
			//トランザクションモードの場合は確認を行わない
			if(m_aobjTransactionPrint[0] == null)
			{
				//ポジションレスポンスをnullに初期化する
				m_abyPositionResponse = null;
				// The check runs only for a peeler or feed types 4 and 8. It is skipped in async
				// or transaction mode. The response field is cleared before the request is sent,
				// so only a reply arriving after this point can end the wait.
				Object objPosition = new Object();

				// ポジション応答処理コマンドの取得を行う
				byte[] abyCommand = getPositionResponseCommand();

				//出力処理
				sendOutputCommand(abyCommand,true,true);

				//ポジション応答が返ってくるまで待ち状態にする
				long lStartTime = System.currentTimeMillis();
				// objPosition is local and nothing notifies it, so wait(50) acts as a 50 ms pause
				// between checks of m_abyPositionResponse. notifyPrinterResponse sets that field
				// from the reply.
				synchronized (objPosition)
				{
					do
					{
						// The deadline is measured from before the first wait. Once
						// m_lXmlTransmitTimeout passes without a reply, JPOS_E_TIMEOUT is thrown.
						if(lStartTime + m_lXmlTransmitTimeout < System.currentTimeMillis())
							throw new JposException(JposConst.JPOS_E_TIMEOUT, "Could not complete processing within the given amount of time.");
						try
						{
							objPosition.wait(50);
						} catch (InterruptedException e)
						{
							// The interrupt flag is restored before the failure is reported, so
							// callers higher up can still see the interruption.
							Thread.currentThread().interrupt();
							throw new JposException(JposConst.JPOS_E_FAILURE, "The wait for the position response was interrupted.", e);
						}
					}
					while (m_abyPositionResponse == null);
				}

				// Type 1 needs bit 0 of byte 2 clear, type 4 needs bit 0 of byte 3 clear, and type
				// 8 needs bit 1 of byte 3 clear. Any other type, reachable here only with a
				// peeler, counts as a wrong position.
				boolean bFeedTOF = false;
				switch(iType)
				{
				case 1 :
					if((m_abyPositionResponse[2] & 0x01) == 0)
						bFeedTOF = true;
					break;
				case 4 :
					if((m_abyPositionResponse[3] & 0x01) == 0)
						bFeedTOF = true;
					break;
				case 8 :
					if((m_abyPositionResponse[3] & 0x02) == 0)
						bFeedTOF = true;
					break;
				default :
					bFeedTOF = false;
				}

				//ポジションレスポンスをｎｕｌｌに初期化する
				m_abyPositionResponse = null;

				// The response is cleared before this test, so a rejected position does not leave
				// a stale reply for the next call.
				if(bFeedTOF == false)
				{
					//ラベルの印字位置が正しくない場合は例外送出を行う
					throw new JposException(
						JposConst.JPOS_E_ILLEGAL, 
						1005,
						"The position of the label form illegal."
					);
				}
			}
		}
	}

	/**
	 * グラフィック機能におけるイメージサイズのダウンロード可否を返す。
	 *
	 * @param iWidth イメージ幅
	 * @param iHeight イメージ高さ
	 * @param iColor イメージの色数
	 * @param iDownloadFreeSize ダウンロード可能な空き容量
	 *
	 * @return ダウンロード状態
	 *           true:OK
	 *           false:NG
	 *
	 */
	protected boolean checkGraphDownloadSize(int iWidth,int iHeight,int iColor,int iDownloadFreeSize)
	{
		//ダウンロードできるイメージサイズの計算
		int iHeaderSize = 18;
		// The header is 18 bytes plus one per extra color. Each row rounds the width up to whole
		// bytes.
		if(iColor != 1)
			iHeaderSize += (iColor - 1);

		// For example, 100 × 50 dots in 2 colors gives 50 × 13 × 2 + 19 = 1319 bytes. A size
		// exactly equal to the free space still fits.
		int iImageSize = (iHeight * ((iWidth + 7) / 8) * iColor)  + iHeaderSize;
		if(iImageSize > iDownloadFreeSize)
			return false;

		return true;
	}

	/**
	 * 状態イベントの通知を行う
	 *
	 * @para stateEvent イベント情報
	 *
	 */
	public void updateState(StateEvent objEvent)
	{
		// A null event and any event while the device is disabled are dropped, including those the
		// base class would otherwise handle.
		if(objEvent != null)
		{
			if( !m_objProperties.getDeviceEnabled() ) { return; }
			switch(objEvent.getEventType())
			{
			case 4:
				updateLabelEvent(objEvent.getState());
				break;

			default:
				//処理をベースクラスに委譲する
				super.updateState(objEvent);
				break;
			}
		}
	}

	/**
	 * マークセンサーのイベントを通知する。
	 */
	protected void updateLabelEvent(int iState)
	{
		// Label states map to DirectIO event numbers: 0→212, 1022→213, 1023→211, 1024→210. Any
		// other state is sent as event number 0.
		int iEventType = 0;
		switch(iState)
		{
		case 0: iEventType = 212; break;
		case 1022: iEventType = 213; break;
		case 1023: iEventType = 211; break;
		case 1024: iEventType = 210; break;
		}

		//DirectIOEventの通知
		DirectIOEvent objEvent = new DirectIOEvent(getEventSource(),iEventType,0,new Integer(0));
		// The event carries number 0 and an Integer 0 as its data and is queued with the value 5.
		queueEvent(5, objEvent);
	}

	/**
	 * プリンタからの応答を処理する。
	 * ラベルポジション応答の場合は応答データを保持する。
	 */
	public void notifyPrinterResponse(PrinterResponseEvent event)
	{
		// Null events and responses while disabled are ignored, so no position reply is stored
		// when the device is off.
		if( event == null ) { return; }
		
		if( !m_objProperties.getDeviceEnabled() ) { return; }
		
		byte[] abyData = null;
		int iResponseType = event.getResponseType();

		switch(iResponseType)
		{
		// A type-64 reply that passes checkPositionResponse is copied into a new array before it
		// is stored. Setting the field is what ends the polling loop in checkLabelPosition. Other
		// type-64 replies go to the base class.
		case 64:
			abyData = event.getResponseByteArray();
			if(checkPositionResponse(abyData) == true)
			{
				byte[] abyResponse = new byte[abyData.length];
				System.arraycopy(abyData, 0, abyResponse, 0, abyData.length);
				m_abyPositionResponse = abyResponse;
			}
			else
			{
				super.notifyPrinterResponse(event);
			}
			break;
		default:
			super.notifyPrinterResponse(event);
			break;
		}
	}

	/**
	 * 回復処理完了時の処理を行う。
	 *
	 */
	protected void completeRecovery()
	{
		// After base recovery, the same cutter-dependent statistics update as in
		// initializeStatistics is applied again.
		super.completeRecovery();

		if ( m_bXmlSupportStats )
		{
			int	flag = m_objPrinterInit.getOtherFunction();
			
			if (  (flag & 0x1000) == 0  )
			{
				//カッターが無い場合はカッター用の統計項目を更新する
				updateStatsProperties();
			}
		}
	}


	/**
	 * ラベルポジション応答対象であることを確認を行う。
	 *
	 *
	 * @param　abyData 応答データ
	 *
	 * @return trueは”ラベルポジション確認”、falseは”その他”
	 */
	protected boolean checkPositionResponse(byte[] abyData)
	{
		// 長さチェック
		if(abyData.length != 5)
			return false;

		// IDチェック
		if(abyData[1] != 0x38)
			return false;

		// wait response
		if((abyData[2] < 0x40) || (abyData[2] > 0x47))
			return false;

		// wait response
		if((abyData[3] < 0x40) || (abyData[3] > 0x43))
			return false;

		// 終端チェック
		if(abyData[4] != 0x00)
			return false;

		// True only for a five-byte reply with byte 1 equal to 0x38, byte 2 in 0x40–0x47, byte 3
		// in 0x40–0x43 and byte 4 zero. Byte 0 is not examined, and checkLabelPosition reads bits
		// of bytes 2 and 3.
		return true;
	}


	/**
	 * ポジション応答処理コマンドと取得を行う。
	 *
	 *
	 * @return ポジション応答処理命令
	 */
	protected byte[] getPositionResponseCommand()
	{
		// A new buffer is built on each call and its bytes are returned.
		ByteArray objArray = new ByteArray();
		objArray.append("");

		return objArray.getBytes();
	}



	/**
	 * 紙送り命令の取得を行う。
	 *
	 *
	 * @return 紙送り命令
	 */
	protected byte[] getMarkFeedCommand(boolean bPeeler , int iType)
	{
		byte[] abyCommand = null;

		// With a peeler, types 1 and 4 use fixed arrays and any other type returns null. Without a
		// peeler, the command setter supplies the command for the given type.
		if(bPeeler)
		{
			switch(iType)
			{
			case 1                             : abyCommand = new byte[]{};           break;
			case 4                             : abyCommand = new byte[]{};           break;
			default                            : break;
			}
		}
		else
		{
			int iStationIndex = 0;
			abyCommand = m_aobjCommandSetter[iStationIndex].getCommandMarkFeed(iType);
		}

		return abyCommand;
	}

	/**
	 * 監視点の更新値を通知する
	 */
	protected void updateStatsProperties()
	{
		String strProperty = "false";
		int[] aiStatisticsID = {2008,2009};
		String[] astrItemName = {
			"Retrieve",
			"Reset",
			"Update"
		};

		// Each of the two statistics IDs gets all three item names, six calls in total, each
		// setting the value "false".
		for(int i = 0 ; i < aiStatisticsID.length ; i++)
		{
			for(int j = 0 ; j < astrItemName.length ; j++)
			{
				updateStatisticsProperty(aiStatisticsID[i],astrItemName[j],strProperty);
			}
		}
	}
	
    public synchronized void printBarCode(
        int iStation, String strData, int iSymbology, int iHeight, int iWidth,
        int iAlignment, int iTextPosition)
        throws JposException
    {
    	// Open, claim and enable are checked first. When the UPOS version string is "false",
    	// initialization is checked as well.
    	checkOpenClaimEnable();
        
		String ver_info = CommonProperties.getUposVersion();
		if(ver_info.equals("false")){
			checkInitialized();
        }

        // The station index is taken before the journal check, which then refuses the journal
        // station outright.
        int iStationIndex = getStationIndex(iStation);
        
        if(iStation == PTR_S_JOURNAL)
        {
        	throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, 
        	                        "\"station\" parameter is illegal.");
        }
        
        // Missing bar code capability is refused with 1003. In page mode, a station that cannot
        // print bar codes there is refused with 1003 as well.
        if(getCapBarCode(iStationIndex) == false)
        {
        	throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
        	                        "There is no function.");
        }
        
        // PageModeのチェック
        if(m_aobjPageMode[iStationIndex] != null)
        {
            if(m_aobjPageMode[iStationIndex].isPageMode()) {
                if(checkPageModePrintBarcode(iStationIndex) == false) {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
                                       "There is no function.");
                }
            }
        }
        
        int iHeightDots = iHeight;
        int iWidthDots = iWidth;
		int iAlignmentDots = iAlignment;

		// Parameters are checked in the caller's own units, before any conversion to dots.
		checkPrintBarCodeParameter(
			iStationIndex,
			strData,
			iSymbology,
			iHeightDots,
			iWidthDots,
			iAlignmentDots,
			iTextPosition
		);
        
        
        //Mapmodeの読み出し
        int iCurrentMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
        // Any map mode other than 1 (dots) is converted at the station's 203 dpi. Only positive
        // values are converted, so zero and negative special values such as alignment or width
        // constants pass through unchanged.
        if(iCurrentMapMode != 1)
        {
            if(iHeightDots > 0) {
                iHeightDots = UnitConversion.convertMapToDot(iHeight, iCurrentMapMode, m_objCapStruct.getPrintDpiY(iStationIndex));
            }
                
            if(iWidthDots > 0) {
                iWidthDots = UnitConversion.convertMapToDot(iWidth, iCurrentMapMode, m_objCapStruct.getPrintDpiX(iStationIndex));
            }
                
            if(iAlignmentDots > 0) {
                iAlignmentDots = UnitConversion.convertMapToDot(iAlignment, iCurrentMapMode, m_objCapStruct.getPrintDpiX(iStationIndex));
            }
        }
        
        // Any failure converting the data is reported as an illegal data parameter (1004), and the
        // original exception is dropped.
        byte[] abyData = null;
        try {
        	abyData = convertBarCodeData(strData, iSymbology);
        }
        catch(JposException ex)
        {
        	throw new JposException(
				JposConst.JPOS_E_ILLEGAL, 
				1004,
				"\"data\" parameter is illegal."
			);
        }
        
        if(m_aobjPageMode[iStationIndex] == null || m_aobjPageMode[iStationIndex].isPageMode() == false)
        {
			int iRotateMode = 1;
			boolean bRotatePrintMode = false;
			boolean bAddRotateCommand = false;
			boolean bTransaction = false;

			// The rotation starts from RotateSpecial. An active rotate-print session for bar codes
			// supplies its own mode instead, and a 90° session switches to sideways output.
			iRotateMode = ((PrinterCommonProperties)m_objProperties).getRotateSpecial();
			if(m_aobjRotatePrint[iStationIndex] != null)
			{
				if(m_aobjRotatePrint[iStationIndex].isRotateBarcode())
				{
					iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
					if(m_aobjRotatePrint[iStationIndex].isRotate90())
					{	//回転印字のデータ
						bRotatePrintMode = true;
					}
				}
			}

      		//回転印字のチェック
      		iRotateMode = checkRotatePrint(iStationIndex,iRotateMode,false,false,true);

      		// checkRotatePrint has already validated the mode. Outside sideways output, a rotation
      		// other than normal is built into the bar code command itself.
      		if(!bRotatePrintMode)
      		{
				if(iRotateMode != PTR_RP_NORMAL)
				{
					bAddRotateCommand = true;
				}
      		}

			// Transaction buffering applies only to normal output; sideways output goes through
			// printSidewayBarCode instead.
			if((!bRotatePrintMode) && (m_aobjTransactionPrint[iStationIndex] != null))
			{
				bTransaction = true;
			}
        
            BarCodeCommandStruct objCommandStruct = null;
		    try
		    {
		    	BaseBarCodeCommandCreator objCommandCreator = createBarCodeInstance(iStationIndex, iHeightDots, iWidthDots, iAlignmentDots, iTextPosition,iRotateMode);
		    	// Creators that accept more data get the dpi and printable area. In sideways mode
		    	// the axes swap, so X becomes the page height limit and Y the line width.
		    	if(objCommandCreator instanceof BaseBarCodeCommandCreator2)
		    	{
                    PrinterCommonProperties pcpObject = (PrinterCommonProperties)m_objProperties;
	                ((BaseBarCodeCommandCreator2)objCommandCreator).setPrintDpiX(m_objCapStruct.getPrintDpiX(iStationIndex));
	                ((BaseBarCodeCommandCreator2)objCommandCreator).setPrintDpiY(m_objCapStruct.getPrintDpiY(iStationIndex));

	                if(bRotatePrintMode)
	                {
	                    ((BaseBarCodeCommandCreator2)objCommandCreator).setPrintAreaX(m_objCapStruct.getMaxPageHeight(iStationIndex));
	                    ((BaseBarCodeCommandCreator2)objCommandCreator).setPrintAreaY(pcpObject.getStnLineWidth(iStationIndex));
	                }
	                else
	                {
	                    ((BaseBarCodeCommandCreator2)objCommandCreator).setPrintAreaX(pcpObject.getStnLineWidth(iStationIndex));
	                    ((BaseBarCodeCommandCreator2)objCommandCreator).setPrintAreaY(m_objCapStruct.getMaxPageHeight(iStationIndex));
	                }

					// The human-readable text area is the default character width times the data
					// length by the line height. With -11 (no text) it is zero.
					if(iTextPosition != -11)
                    {
		                ((BaseBarCodeCommandCreator2)objCommandCreator).setHRIFontSizeX(m_objCapStruct.getDefaultCharWidth(iStationIndex) * strData.length());
		                ((BaseBarCodeCommandCreator2)objCommandCreator).setHRIFontSizeY(pcpObject.getStnLineHeight(iStationIndex));
                    }
                    else
                    {
		                ((BaseBarCodeCommandCreator2)objCommandCreator).setHRIFontSizeX(0);
		                ((BaseBarCodeCommandCreator2)objCommandCreator).setHRIFontSizeY(0);
                    }
		    	}
	            objCommandStruct = objCommandCreator.createBarCodeCommand(iSymbology,abyData,bAddRotateCommand);
				// Once the rotation is inside the command, the mode is reset to 1 so that
				// printNormalBarCode does not rotate the output again.
				if(bAddRotateCommand)
					iRotateMode = 1;
				
				// Slip選択時に印字高さが最大ページ長を超える場合はエラーとする
				if(((PrinterCommonProperties)m_objProperties).getSlipSelection() == 3){
		        	// When slip selection is 3, a bar code taller than getMaxPageHeight(3, true)
		        	// is refused with 1004.
		        	int height = objCommandStruct.getHeight(); // 画像の高さ
		        	if (getMaxPageHeight(3, true) < height) { // 指定の高さが有効範囲内（最大ページ長、またはスリップドット行数）をオーバーしていたら
		        		throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"height\" parameter is illegal.");
		        	}
				}
		    }
		    catch(PrintBarCodeException ex)
		    {
                // Creator errors keep their own extended code under JPOS_E_ILLEGAL. Parameter
                // errors become code -1.
                throw new JposException(JposConst.JPOS_E_ILLEGAL,ex.getErrorCode(),ex.getMessage(),ex);
		        
		    }
		    catch(IllegalParameterException ex)
		    {
		        throw new JposException(-1,ex.getMessage(),ex);
		    }
		    
		    if(bRotatePrintMode)
		    {
	            printSidewayBarCode(iStationIndex,objCommandStruct,iRotateMode);
		    }
		    else
		    {
		        // Printed characters are counted from the bar code's height and width in default
		        // character cells at the current line spacing, and one bar code is counted.
		        m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
                m_objPrintStruct.setCharPrintedCount(
                    objCommandStruct.getHeight(),
                    objCommandStruct.getWidth(),
                    m_objCapStruct.getDefaultCharHeight(iStationIndex),
                    m_objCapStruct.getDefaultCharWidth(iStationIndex),
                    m_objPrinterSetting.getLineSpacing());
                    
                m_objPrintStruct.setBarCodePrintedCount(1);
                    
                try
                {
		        	// The count is recorded at once outside a transaction and added to the open
		        	// transaction otherwise. The finally block clears m_objPrintStruct even when
		        	// printing fails.
		        	printNormalBarCode(iStationIndex, objCommandStruct.getCommand(),iRotateMode, bTransaction);
                
                    if(!bTransaction)
                    {
                        setPrintedData(m_objPrintStruct);
                    }
                    else
                    {
                        m_aobjTransactionPrint[iStationIndex].incrementPrintData(m_objPrintStruct);
                    }
                }
                catch(JposException ex)
                {
                    throw ex;
                }
                finally
                {
                    m_objPrintStruct = null;
                }
		    }
        }
        else
        {//PageModeで印字時のバーコード印字（1dコード回転無し）
            try
            {
                // In page mode the alignment is forced to 0, the rotation comes from the page-mode
                // print direction, and the area is always line width by page height.
                BaseBarCodeCommandCreator objCommandCreator = createBarCodeInstance(iStationIndex,iHeightDots,iWidthDots,0,iTextPosition,getRotateModeFromPageModeDirection(iStationIndex));
                if(objCommandCreator instanceof BaseBarCodeCommandCreator2)
                {
                    PrinterCommonProperties pcpObject = (PrinterCommonProperties)m_objProperties;
                    ((BaseBarCodeCommandCreator2)objCommandCreator).setPrintDpiX(m_objCapStruct.getPrintDpiX(iStationIndex));
                    ((BaseBarCodeCommandCreator2)objCommandCreator).setPrintDpiY(m_objCapStruct.getPrintDpiY(iStationIndex));
                    ((BaseBarCodeCommandCreator2)objCommandCreator).setPrintAreaX(pcpObject.getStnLineWidth(iStationIndex));
                    ((BaseBarCodeCommandCreator2)objCommandCreator).setPrintAreaY(m_objCapStruct.getMaxPageHeight(iStationIndex));
                    
					if(iTextPosition != -11)
					{
						((BaseBarCodeCommandCreator2)objCommandCreator).setHRIFontSizeX(m_objCapStruct.getDefaultCharWidth(iStationIndex) * strData.length());
						((BaseBarCodeCommandCreator2)objCommandCreator).setHRIFontSizeY(pcpObject.getStnLineHeight(iStationIndex));
					}
					else
					{
						((BaseBarCodeCommandCreator2)objCommandCreator).setHRIFontSizeX(0);
						((BaseBarCodeCommandCreator2)objCommandCreator).setHRIFontSizeY(0);
					}
                }

                executePageModePrintBarcode(iStationIndex,iSymbology,iAlignmentDots,abyData,objCommandCreator);
            }
            catch(IllegalParameterException ex)
            {
                throw new JposException(-1,ex.getMessage(),ex);
            }
            
        }
    }

	protected String getDeviceInfoFileName()
	{
		// The language type comes from device setting 2 when the device init object exists. Before
		// that, the XML two-byte setting is mapped with the same table used in
		// initializeCommonProperties.
		int iLanguageType = 1;
		if(m_objPrinterInit != null)
		{
			iLanguageType = ((Integer)m_objPrinterInit.getDeviceSetting(2)).intValue();
		}
		else
		{
			switch(m_iXmlTwoByteCharacter)
			{
				case 1  : iLanguageType = 2;		break;
				case 2  : iLanguageType = 8;		break;
				case 3  : iLanguageType = 4;		break;
				case 4  : iLanguageType = 16;	break;
				default : iLanguageType = 1;		break;
			}
		}

		String strDeviceInfoFileName = "";
		switch(iLanguageType)
		{
			case 1  : strDeviceInfoFileName += ""; break;
			case 2  : strDeviceInfoFileName += ""; break;
			case 4  : strDeviceInfoFileName += ""; break;
			case 8  :
			case 16 : strDeviceInfoFileName += ""; break;
			default : strDeviceInfoFileName += ""; break;
		}
		// The name chosen for the language type always ends with ".txt".
		strDeviceInfoFileName += ".txt";
		
		return strDeviceInfoFileName;
	}
	
}
