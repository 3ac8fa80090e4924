/*
 * Sets up a JavaPOS printer service with one receipt station, index 0, by filling the property,
 * station-setting, capability and command-setter objects it shares with CommonPrinterService. The
 * constructor creates the property and setting objects, and the initialize methods write static
 * capabilities and default values into them. createCommandInstance builds the command setter by
 * reflection from the XML class name and creates the capability struct; initializeRecUsingCommand
 * fills that struct and hands it to the setter, so it needs both objects to exist first.
 * updateProperties reads language and firmware values through m_objPrinterInit and adjusts
 * character sets and line widths. Image output is described by three command entries given to
 * m_objImageCommandControl, sideways entries are rescaled when they are looked up, and a
 * three-byte suffix is appended to the initialization command.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

import jpos.JposException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ImageCommandInfo;

/**
 * Every method here works on station index 0 only; the journal and slip hooks are empty, so the
 * receipt is the only station that gets values.
 */
public class T88IIService extends CommonPrinterService implements UPOSPOSPrinterConst
{
    public T88IIService()
    {
        // The casts to PrinterCommonProperties in the methods below depend on the object created
        // here; only slot 0 of the station-setting array is filled, which matches the station
        // index used everywhere else.
        m_objProperties = new PrinterCommonProperties();
        m_objPrinterSetting = new UnicodePrinterSetting(0);
        m_aobjStationSetting[0] = new CommonStationSetting();

        m_strDeviceServiceDescription = "TM-T88II Printer JavaPOS Service Driver, Copyright(c) Seiko Epson Corporation 1999-2004";
        m_strPhysicalDeviceDescription = "EPSON TM-T88II Printer";
    }

    /**
     * m_objProperties and objProperties refer to the same object; the cast copy is only needed to
     * reach the printer-specific setters.
     */
    protected void initializeCommonProperties()
    {
        // CommonStationSetting型でのキャストの必要からPrinterCommonProperties型に変換
        PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

        // 静的プロパティの設定初期化
        m_objProperties.setCapPowerReporting(JPOS_PR_STANDARD);
        m_objProperties.setCapStatisticsReporting(true);
        m_objProperties.setCapUpdateStatistics(true);

		// Port type replaces the standard power-reporting value set just above: 1 gives none, 2, 3
		// and 5 give advanced, and any other value keeps standard.
		switch (m_iXmlPortType) {
		case 1:
			m_objProperties.setCapPowerReporting(JPOS_PR_NONE);
			break;
		case 2:
		case 3:
		case 5:
			m_objProperties.setCapPowerReporting(JPOS_PR_ADVANCED);
			break;
		default:
			break;
		}

        // The CapCharacterSet, CharacterSet and list written in this method are provisional,
        // because setCharacterSetProperties at the end may overwrite them according to kanji type.
        objProperties.setCapCharacterSet(998);
        objProperties.setCapConcurrentJrnRec(false);
        objProperties.setCapConcurrentJrnSlp(false);
        objProperties.setCapConcurrentRecSlp(false);
        objProperties.setCapCoverSensor(true);
        objProperties.setCapMapCharacterSet(false);
        objProperties.setCapTransaction(true);

        // 常時保持プロパティの設定初期化
        m_objProperties.setCheckHealthText("");
        m_objProperties.setClaimed(false);
        m_objProperties.setDeviceEnabled(false);
        m_objProperties.setFreezeEvents(false);
        m_objProperties.setOutputID(0);
        m_objProperties.setPowerNotify(JPOS_PN_DISABLED);
        m_objProperties.setState(JPOS_S_IDLE);

        objProperties.setAsyncMode(false);
        objProperties.setCartridgeNotify(PTR_CN_DISABLED);
        objProperties.setCharacterSet(437);
        objProperties.setCharacterSetList(new int[] {});
        objProperties.setCoverOpen(false);
        objProperties.setErrorLevel(PTR_EL_NONE);
        objProperties.setErrorStation(0);
        objProperties.setErrorString("");
        objProperties.setFlagWhenIdle(false);
        objProperties.setFontTypefaceList(new String[] {""});
        objProperties.setMapCharacterSet(false);
        objProperties.setMapMode(PTR_MM_DOTS);
        objProperties.setRotateSpecial(PTR_RP_NORMAL);
        objProperties.setPageModeStation(0);

        // 2バイト文字のプロパティのための追加ルーチン
        // TwoByteCharacterをもとに値を設定する
        int iKanjiType = 1;
        // Maps the XML two-byte setting to a kanji-type code: 1 to 2, 2 to 8, 3 to 4, 4 to 16, and
        // anything else to 1. For example, a setting of 3 yields 4, which
        // setCharacterSetProperties turns into character set 950.
        switch(m_iXmlTwoByteCharacter) {
            case 1 :
                iKanjiType = 2;
                break;
            case 2 :
                iKanjiType = 8;
                break;
            case 3 :
                iKanjiType = 4;
                break;
            case 4 :
                iKanjiType = 16;
                break;
            default :
                iKanjiType = 1;
                break;
        }
        // Kanji type 16 has no case in setCharacterSetProperties, so for an XML setting of 4 the
        // values written above stay as they are, and only the international character (if XML
        // gives none) is taken from 437.
        setCharacterSetProperties(iKanjiType);
    }

    /**
     * ジャーナルのプロパティの初期化を行います。<br>
     * 特に行いません。
     */
    protected void initializeJournalProperties()
    {
    }

	/**
	 * Receipt defaults are written for the 512-dot line first, and then the width-related values
	 * are narrowed when the XML paper size is 58.
	 */
	@SuppressWarnings("checkstyle:MagicNumber")
	@Override
	protected void initializeReceiptProperties() {
		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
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
        objProperties.setCapRecMarkFeed(0);
        objProperties.setCapStnNearEndSensor(true, iStationIndex);
        objProperties.setCapRecPapercut(true);
        objProperties.setCapStnPresent(true, iStationIndex);
        objProperties.setCapStnRight90(true, iStationIndex);
        objProperties.setCapStnRotate180(true, iStationIndex);
        objProperties.setCapRecStamp(false);
        objProperties.setCapStnUnderline(true, iStationIndex);
        objProperties.setCapStnPageMode(true, iStationIndex);
        objProperties.setStnBarCodeRotationList(
            new int[] { PTR_RP_NORMAL,
                        PTR_RP_RIGHT90,
                        PTR_RP_LEFT90,
                        PTR_RP_ROTATE180 }, iStationIndex);
        objProperties.setStnBitmapRotationList(
            new int[] { PTR_RP_NORMAL,
                        PTR_RP_RIGHT90,
                        PTR_RP_LEFT90,
                        PTR_RP_ROTATE180 }, iStationIndex);

        objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, iStationIndex);
		objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStationIndex);
        objProperties.setStnEmpty(false, iStationIndex);
        objProperties.setStnLetterQuality(false, iStationIndex);
        objProperties.setStnLineChars(42, iStationIndex);
        // Each list entry is the line width in dots divided by the width of font A or font B, 12
        // and 9, rounded down: 512/12 gives 42 and 512/9 gives 56. In the 58 case, 360 gives 30
        // and 40 the same way.
        objProperties.setStnLineCharsList("42,56", iStationIndex);
        objProperties.setStnLineHeight(24, iStationIndex);
        objProperties.setStnLineSpacing(30, iStationIndex);
        objProperties.setStnLineWidth(512, iStationIndex);
        objProperties.setStnNearEnd(false, iStationIndex);
        objProperties.setStnSidewaysMaxChars(69, iStationIndex);
        objProperties.setStnSidewaysMaxLines(17, iStationIndex);
        // The page-mode height of 831 equals the maximum page height given to the capability
        // struct in initializeRecUsingCommand.
        objProperties.setPageModeArea(new Dimension(512, 831), iStationIndex);
        objProperties.setPageModeDescriptor(15, iStationIndex);
        objProperties.setPageModePrintDirection(1, iStationIndex);
        objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), iStationIndex);
        objProperties.setPageModeHorizontalPosition(0, iStationIndex);
        objProperties.setPageModeVerticalPosition(0, iStationIndex);

		// 58mm幅用紙の場合は幅関連の値を変更する
		switch (m_iXmlRecPaperSize) {
		// Only these five values change for 58 mm paper; StnSidewaysMaxChars stays 69 and the
		// page-mode height stays 831.
		case 58:
			objProperties.setStnLineChars(30, iStationIndex);
			objProperties.setStnLineCharsList("30,40", iStationIndex);
			objProperties.setStnLineWidth(360, iStationIndex);
			objProperties.setStnSidewaysMaxLines(12, iStationIndex);
			objProperties.setPageModeArea(new Dimension(360, 831), iStationIndex);
			break;
		default:
			break;
		}

		objProperties
                .setRecLinesToPaperCut(5);

		// フォントインデックスの初期設定を行う。
		m_aobjStationSetting[iStationIndex].setFontIndex(0);
		// Alignment starts at -1. The character sizes below (12 by 24, baseline 21) are the font
		// index 0 values that setRecCharcterFontInfo applies again when index 0 is chosen, and the
		// line spacing of 30 is 6 dots more than the line height.
		m_aobjStationSetting[iStationIndex].setAlignment(
				-1);

		// 2バイト文字高さ/幅を設定する。
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(
			24);

		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(
			24);

		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(
			21);

		// 文字高さを設定する。
		m_aobjStationSetting[iStationIndex].setCurrentCharHeight(
			24);

		// 文字幅を設定する。
		m_aobjStationSetting[iStationIndex].setCurrentCharWidth(
			12);

		// ベースラインからの文字上端の値を設定する。
		m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(
			21);

		// 左マージンを設定する。
		m_aobjStationSetting[iStationIndex].setLeftMargin(
			0);

		// レターQを設定する。
		m_aobjStationSetting[iStationIndex].setLetterQuality(
			0);

		// 行高さを設定する。
		m_aobjStationSetting[iStationIndex].setLineHeight(
			24);

		// 行間を設定する。
		m_aobjStationSetting[iStationIndex].setLineSpacing(
			30);

		// 回転モードを設定する。
		m_aobjStationSetting[iStationIndex].setRotationMode(
			PTR_RP_NORMAL);

		// プリンタ固有設定・・・その③
		setPrinterSetting(iStationIndex);
	}

    protected void initializeSlipProperties()
    {
    }

    /**
     * 使用するプリンタの機能などプロパティの初期化を行います。<br>
     */
    protected void updateProperties()
    {
        // 各論理デバイスの初期化
        // CommonStationSetting型でのキャストの必要からPrinterCommonProperties型に変換
        PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
        // m_objPrinterInit has to be ready before this method runs, because the language, firmware
        // ID and paper size are all read from it.
        int iStationIndex = 0;

        // 動的プロパティの設定初期化
        // 　言語の設定
        Integer objLanguageType =
            (Integer) m_objPrinterInit.getDeviceSetting(2);
        // objLanguageType is unboxed here and again in the switch at the end, so
        // getDeviceSetting(2) must return a non-null Integer. Its value goes through the same
        // kanji-type cases as in initializeCommonProperties and replaces what that method chose.
        setCharacterSetProperties(objLanguageType);

        // 　用紙幅を取得する。
        Integer objPaperSize = (Integer)
            m_objPrinterInit.getDeviceSetting(3);
        int iPaperSize = (objPaperSize.intValue() & 0xFFFF) / 100;

        // 最大印字行数の設定
        updateSidewaysMaxLines(iStationIndex);
        // 独立プロパティの設定
        long lIndependent = 1280L;
        m_objPrinterSetting.setIndependentProperties(lIndependent);

		// ファームIDが48未満の場合は文字セット一覧から858を削除
		if (m_objPrinterInit.getFirmID() < 48) {
			boolean bFound = false;
			int[] aiCharacterSet = ((PrinterCommonProperties) m_objProperties).getCharacterSetList();
			int iCount = 0; 
			// After the loop, iCount holds the index of the first 858, or equals the length when
			// nothing matched. An empty list skips the loop and leaves bFound false.
			for (iCount = 0; iCount < aiCharacterSet.length; iCount++) {
				if (aiCharacterSet[iCount] == 858) {
					bFound = true;
					break;
				}
			}

			if (bFound) {
				// Only the first 858 is removed. For {437, 858, 932}, iCount is 1: the first copy
				// takes {437}, and the second copies one element starting at index 2, which gives
				// {437, 932}.
				int[] aiTempValue = new int[aiCharacterSet.length - 1];
				System.arraycopy(aiCharacterSet, 0, aiTempValue, 0, iCount);
				System.arraycopy(aiCharacterSet, iCount + 1, aiTempValue, iCount, aiTempValue.length - iCount);
				((PrinterCommonProperties) m_objProperties).setCharacterSetList(aiTempValue);
			}
		}

		// ファームIDが43未満の場合は、StnLineChars / StnLineCharsList / StnLineWidth / StnSidewaysMaxLines を修正する。
		if (m_objPrinterInit.getFirmID() < 43) {
	        ((PrinterCommonProperties) m_objProperties).setStnLineChars(42, iStationIndex);
			((PrinterCommonProperties) m_objProperties).setStnLineCharsList("42,56", iStationIndex);
			((PrinterCommonProperties) m_objProperties).setStnLineWidth(512, iStationIndex);
	        ((PrinterCommonProperties) m_objProperties).setStnSidewaysMaxLines(17, iStationIndex);
		}

		// These printer-setting resets run for every firmware. Just above, firmware IDs below 43
		// restore the 42-column, 512-dot, 17-line values and undo a 58 mm narrowing from
		// initializeReceiptProperties, but the page-mode area keeps the width set there.
		m_objPrinterSetting.setBuffer(false);
		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");
		m_objPrinterSetting.setIncludeEscSequence(0);
		m_objPrinterSetting.setStation(0);

		// プリンタ固有設定・・・その②
		m_objDeviceSetting = (BasePrinterSetting) m_objPrinterSetting.clone();
		m_objDeviceSetting.updateProperties(null);

		// Only 8 and 16 are passed through to the capability struct; every other language type, 2
		// and 4 included, is recorded as 1. m_objCapStruct must already exist, and
		// createCommandInstance creates it.
		switch (objLanguageType) {
        case 8 :
            m_objCapStruct.setTwoByteCharacter(8);
            break;
        case 16 :
            m_objCapStruct.setTwoByteCharacter(16);
            break;
        default :
            m_objCapStruct.setTwoByteCharacter(1);
            break;
		}
    }

    /**
     * CharacterSet関係のプロパティをセットします。
     * @param iKanjiType 対象のKanjiType指定
     */
    protected void setCharacterSetProperties(int iKanjiType)
    {

        // CommonStationSetting型でのキャストの必要からPrinterCommonProperties型に変換
        PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

        // 437 remains the result for any kanji type without a case, and that is the value the
        // international-character lookup below then receives.
        int iCharacterSet = 437;

        // Each case empties the list, sets CharacterSet and CapCharacterSet, and writes the same
        // set into m_objPrinterSetting so that both objects agree. Type 1 gives capability 998;
        // types 2, 4 and 8 give 11.
        switch(iKanjiType) {
            case 1 :
                iCharacterSet = 437;
                objProperties.setCharacterSetList(new int[] { });
                objProperties.setCharacterSet(437);
                objProperties.setCapCharacterSet(998);

                m_objPrinterSetting.setCharacterSet(437);
                break;

            case 2 :
                iCharacterSet = 932;
                objProperties.setCharacterSetList(new int[] { });
                objProperties.setCharacterSet(932);
                objProperties.setCapCharacterSet(11);

                m_objPrinterSetting.setCharacterSet(932);
                break;

            case 4 :
		        iCharacterSet = 950;
                objProperties.setCharacterSetList(new int[] { });
                objProperties.setCharacterSet(950);
                objProperties.setCapCharacterSet(11);

                m_objPrinterSetting.setCharacterSet(950);
            	break;

            case 8 :
		        iCharacterSet = 936;
                objProperties.setCharacterSetList(new int[] { });
                objProperties.setCharacterSet(936);
                objProperties.setCapCharacterSet(11);

                m_objPrinterSetting.setCharacterSet(936);
            	break;

            default :
                break;
        }

        // 各種国際文字のセット
        if (!m_bXmlUsedInterCharacterSet) {
			// 各国文字がXMLに定義されていない
			int iInternalCharConst = getInternalCharConst(iCharacterSet);
			// This runs only when the XML defines no international character, so a value from XML
			// is never overwritten. The constant comes from iCharacterSet, for example 932 for
			// kanji type 2.
			m_objPrinterSetting.setInternationalCharacter(iInternalCharConst);
        }
    }

    /**
     * プリンタ制御コマンドクラスのインスタンスを生成します。<br>
     * @throws JposException クラス名がXMLに定義されていないか、インスタンスを生成できなかった場合
     */
    protected void createCommandInstance()
		throws JposException
    {
        // プリンタ制御コマンドクラス名がnullか長さが０(XMLにオプションが定義されていない)ならException
        if (m_astrXmlCmdSetClass[0]== null) {
            // Null and empty class names are checked separately, null first, so length() is never
            // called on null; both raise JPOS_E_NOSERVICE.
            throw new JposException(JPOS_E_NOSERVICE, "The information is not described in XML.");
        }
        if (m_astrXmlCmdSetClass[0].length() == 0) {
            throw new JposException(JPOS_E_NOSERVICE, "The information is not described in XML.");
        }

        // クラスの生成
        try {
            // The cast is inside the try, so a class that loads but is not a BaseCommandSetter
            // fails the same way as a missing class or a constructor that throws.
            m_aobjCommandSetter[0] = (BaseCommandSetter) Class.forName(
                    m_astrXmlCmdSetClass[0]).newInstance();
        } catch (Exception ex) {
            // The cause is not passed on; only the fixed message reaches the caller. The
            // capability struct after the try is created only when the setter was built.
            throw new JposException(JPOS_E_NOSERVICE, "Could not create an instance.");
        }

        // プリンタケーパのクラスの生成
        m_objCapStruct = new DeviceCapabilityStruct();
    }

    /**
     * Only the receipt gets command setup, because it is the single station with a command setter.
     */
    protected void initializeUsingCommand()
		throws  JposException
    {
		// レシートのプリンタ制御コマンドクラスを初期化
		initializeRecUsingCommand();
    }

    /**
     * レシートのプリンタ制御コマンドクラスの初期設定を行います。<br>
     * @throws JposException コマンドの設定に失敗した場合
     */
  @SuppressWarnings({ "checkstyle:MagicNumber", "checkstyle:MethodLength" })
  protected void initializeRecUsingCommand()
		throws  JposException
	{
		// プリンタ制御コマンドクラスのパラメータ設定
		int iStationIndex = 0;

		// The struct is filled before it is handed to the command setter below. Character sizes
		// and baseline 21 match the station defaults from initializeReceiptProperties, and 831
		// matches the page-mode height set there.
		m_objCapStruct.setDefaultCharHeight(24, iStationIndex);
		m_objCapStruct.setDefaultCharWidth(12, iStationIndex);
		m_objCapStruct.setCapAlignment(true, iStationIndex);
		m_objCapStruct.setBaseLineDots(21, iStationIndex);
		m_objCapStruct.setCapLeftMargin(true, iStationIndex);
		m_objCapStruct.setCapReverseVideo(true, iStationIndex);
		m_objCapStruct.setCapShading(false, iStationIndex);
		m_objCapStruct.setCutterType(32, iStationIndex);
		m_objCapStruct.setDistanceHeadToCutter(145, iStationIndex);
		m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);
        m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
		m_objCapStruct.setHeadType(3, iStationIndex);
		m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
		m_objCapStruct.setLineSpacingMax(255, iStationIndex);
		m_objCapStruct.setLineSpacingMin(1, iStationIndex);
		m_objCapStruct.setMaxTimesFontHeight(8, iStationIndex);
		m_objCapStruct.setMaxTimesFontWidth(8, iStationIndex);
		m_objCapStruct.setPrintDpiX(180, iStationIndex);
		m_objCapStruct.setPrintDpiY(180, iStationIndex);
		m_objCapStruct.setReverseFeedMax(0, iStationIndex);
		m_objCapStruct.setStationPresent(true, iStationIndex);
		m_objCapStruct.setUnderLineThicknessMax(2, iStationIndex);
		m_objCapStruct.setMaxPageHeight(831, iStationIndex);

		// フォント情報の設定
		CharacterInformationStruct objFontA = new CharacterInformationStruct();
		objFontA.setFontType(0);
		objFontA.setWidth(12);
		objFontA.setHeight(24);
		objFontA.setUnit(0);
		objFontA.setKanjiWidth(24);
		objFontA.setKanjiHeight(24);
		objFontA.setKanjiUnit(0);

		// Font B is cloned from font A, so it keeps A's kanji width, height and unit of 24, 24 and
		// 0; only type, width 9, height 17 and unit are overwritten. Indexes 0 and 1 here match
		// the cases in setRecCharcterFontInfo.
		CharacterInformationStruct objFontB =
			(CharacterInformationStruct) objFontA.clone();
		objFontB.setFontType(1);
		objFontB.setWidth(9);
		objFontB.setHeight(17);
		objFontB.setUnit(0);

		m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
		m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);

		// プリンタ制御コマンドクラスにセット
		m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);

		// プリンタコマンド制御クラスのパラメータ設定
		try {
			// Every command string is set to empty except page print, which gets a form feed
			// character.
			m_aobjCommandSetter[iStationIndex].setCommandAlignment("");
			m_aobjCommandSetter[iStationIndex].setCommandBold("");
			m_aobjCommandSetter[iStationIndex].setCommandClearData("");
			m_aobjCommandSetter[iStationIndex].setCommandClearError("");
			m_aobjCommandSetter[iStationIndex].setCommandCodepage("");
			m_aobjCommandSetter[iStationIndex].setCommandCutter("");
			m_aobjCommandSetter[iStationIndex].setCommandFont("");
			m_aobjCommandSetter[iStationIndex].setCommandFontSize("");
			m_aobjCommandSetter[iStationIndex].setCommandFontType("");
			m_aobjCommandSetter[iStationIndex].setCommandGetMaintenance("");
			m_aobjCommandSetter[iStationIndex].setCommandGetStatusRealTime("");
			m_aobjCommandSetter[iStationIndex].setCommandInternationalChar("");
			m_aobjCommandSetter[iStationIndex].setCommandKanjiUnderline("");
			m_aobjCommandSetter[iStationIndex].setCommandLeftMargin("");
			m_aobjCommandSetter[iStationIndex].setCommandLineHead("");
			m_aobjCommandSetter[iStationIndex].setCommandPageBegin("");
			m_aobjCommandSetter[iStationIndex].setCommandPageCancel("");
			m_aobjCommandSetter[iStationIndex].setCommandPagePrint("\f");
			m_aobjCommandSetter[iStationIndex].setCommandPanelSwitch("");
			m_aobjCommandSetter[iStationIndex].setCommandPosition(
				0, "");
			m_aobjCommandSetter[iStationIndex].setCommandPosition(
				1, "");
			m_aobjCommandSetter[iStationIndex].setCommandPrintFlashBitmap("");
			m_aobjCommandSetter[iStationIndex].setCommandPrintLF("");
			m_aobjCommandSetter[iStationIndex].setCommandQuality("");
			m_aobjCommandSetter[iStationIndex].setCommandResetMaintenance("");
			m_aobjCommandSetter[iStationIndex].setCommandReverseVideo("");
			m_aobjCommandSetter[iStationIndex].setCommandSelectPrinter("");
			m_aobjCommandSetter[iStationIndex].setCommandSetLF("");
			m_aobjCommandSetter[iStationIndex].setCommandUnderline("");
			m_aobjCommandSetter[iStationIndex].setCommandUnitFeed("");
			m_aobjCommandSetter[iStationIndex].setCommandUpsideDown("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin(0, "");
			m_aobjCommandSetter[iStationIndex].setCommandPageModeClear("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModePrintDirection("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModePrintArea("");
		} catch (IllegalParameterException ex) {
			// An IllegalParameterException from any setter skips the ones after it and is rethrown
			// as a JposException with code -1, keeping the message and the cause.
			throw new JposException(-1, 0, ex.getMessage(), ex);
		}
    }

    protected void updateUsingCommand()
		throws  JposException
    {
        // 特に処理は行わない
    }

    /**
     * ロゴなどのイメージコマンド情報をセットします。
     */
  @SuppressWarnings({ "checkstyle:MagicNumber", "checkstyle:ParameterName", "checkstyle:MethodName" })
  protected void createImageCommandStruct()
    {
      // The array size equals the three entries filled below; a fourth entry would need a larger
      // array, or iIndex++ would run past the end.
      ImageCommandInfo[] aobjRecCommandInfo = new ImageCommandInfo[3];
      int iIndex = 0;

      ImageCommandInfo objCommandInfo = new ImageCommandInfo();
      ImageCommandStruct objCommandStruct = new ImageCommandStruct();

      // Normal/Sideway兼用(ダウンロードのみ)
      objCommandStruct.setCommandType(257);
      objCommandStruct.setHeightScale(1);
      objCommandStruct.setWidthScale(1);
      objCommandStruct.setFunctionType(0);

      // First entry, type 257: allowed for both normal and sideways rotation, but only for setting
      // a bitmap, not for printing one.
      objCommandInfo.setNormal(true);
      objCommandInfo.setSideway(true);
      objCommandInfo.setPrintBitmap(false);
      objCommandInfo.setSetBitmap(true);
      objCommandInfo.setImageCommandStruct(objCommandStruct);
      aobjRecCommandInfo[iIndex++] = objCommandInfo;

      // Normalモードでの印字(ダウンロード)
      objCommandInfo = new ImageCommandInfo();
      objCommandStruct = new ImageCommandStruct();

      objCommandStruct.setCommandType(2);
      objCommandStruct.setHeightScale(1);
      objCommandStruct.setWidthScale(1);
      objCommandStruct.setFunctionType(0);

      // Second entry, type 2: print and set, in normal rotation only.
      objCommandInfo.setNormal(true);
      objCommandInfo.setSideway(false);
      objCommandInfo.setPrintBitmap(true);
      objCommandInfo.setSetBitmap(true);
      objCommandInfo.setImageCommandStruct(objCommandStruct);
      aobjRecCommandInfo[iIndex++] = objCommandInfo;

      // Sideway時印字(ダウンロード)
      objCommandInfo = new ImageCommandInfo();
      objCommandStruct = new ImageCommandStruct();

      // Third entry, type 1, sideways only, with 24 line-feed dots; getImageCommandStruct later
      // changes the 1-by-1 scale of type 1 entries.
      objCommandStruct.setCommandType(1);
      objCommandStruct.setHeightScale(1);
      objCommandStruct.setWidthScale(1);
      objCommandStruct.setFunctionType(33);
      objCommandStruct.setLineFeedDots(24);

      objCommandInfo.setNormal(false);
      objCommandInfo.setSideway(true);
      objCommandInfo.setPrintBitmap(true);
      objCommandInfo.setSetBitmap(true);
      objCommandInfo.setImageCommandStruct(objCommandStruct);
      aobjRecCommandInfo[iIndex++] = objCommandInfo;

      // m_objImageCommandControlのイメージコマンドの設定を行う
      m_objImageCommandControl.setIndependedStation(true);
      m_objImageCommandControl.setStationIndex(0);
      m_objImageCommandControl.setImageCommandInfo(aobjRecCommandInfo);
      m_objImageCommandControl.setDownloadMemorySize(1536);
    }

    /**
     * 文字関連の動的プロパティをセットします。
     */
  @SuppressWarnings({ "checkstyle:MagicNumber" })
  protected void setRecCharcterFontInfo()
    {
        PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
        int iStationIndex = 0;

		// フォントインデックスに応じて行高さと文字サイズを設定
		switch(m_aobjStationSetting[iStationIndex].getFontIndex()){
			// Font index 0 uses 12 by 24 with baseline 21, and index 1 uses 9 by 17 with baseline
			// 16, matching the fonts in initializeRecUsingCommand. Any other index leaves the line
			// height and sizes unchanged, but setPrinterSetting still runs afterwards.
			case 0:
				objProperties.setStnLineHeight(24, iStationIndex);
				m_aobjStationSetting[iStationIndex].setCurrentCharHeight(
					24);

				m_aobjStationSetting[iStationIndex].setCurrentCharWidth(
					12);

				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(
					21);
				break;
			case 1:
				objProperties.setStnLineHeight(17, iStationIndex);
				m_aobjStationSetting[iStationIndex].setCurrentCharHeight(
					17);

				m_aobjStationSetting[iStationIndex].setCurrentCharWidth(
					9);

				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(
					16);
				break;
			default:
				break;
		}
		// プリンタ固有設定・・・その③
		setPrinterSetting(iStationIndex);
    }

    /**
     * バーコードの種類のセットを行います。
     */
  @SuppressWarnings({ "checkstyle:MagicNumber", "checkstyle:ParameterName", "checkstyle:MethodName" })
  protected void setBarCodeList()
    {
      // Symbology codes are registered one call at a time for station 0 through addBarCodeList.
      int iStationIndex = 0;

      // TM-T88II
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
  @Override
  protected ImageCommandStruct getImageCommandStruct(int iStationIndex, int iRotateMode, int iKeyCode) {
    // Starts from the base lookup and changes the scale only for command type 1, the sideways
    // entry built in createImageCommandStruct; a null result or any other type is returned
    // unchanged.
    ImageCommandStruct objCommandStruct = super.getImageCommandStruct(iStationIndex, iRotateMode, iKeyCode);

    // コマンド情報の書き換えが必要
    // Letterクオリティがfalse、かつHigh Quality印字フラグがfalseの時のみ倍率を変更する
    if ((objCommandStruct != null)
        && (objCommandStruct.getCommandType() == 1)) {
      // Both the station's letter quality and the XML high-quality flag must be off. Since the
      // entry was built with 1 and 1, the height is then tripled and the width doubled.
      if (!this.getLetterQuality(iStationIndex)) {
        if (!(m_bXMLHighQualityImagePrint)) {
          // 高さ・幅の倍率を変更
          objCommandStruct.setHeightScale(3);
          objCommandStruct.setWidthScale(2);
        }
      }
    }
    return objCommandStruct;
  }

  @Override
  protected void adjustImageStruct(int iStationIndex, int iRotateMode, ImageCommandStruct objCommandStruct,
      ImageDataStruct objDataStruct) {
    boolean bSideway = (iRotateMode == PTR_RP_RIGHT90) || (iRotateMode == PTR_RP_LEFT90);
    int iCommandType = objCommandStruct.getCommandType();
    if (iCommandType == 2) {
      if (!bSideway && m_iXmlPortType != 0) {
        // データサイズは変更しない
      }
    }
  }

  @Override
  protected void initializeServiceSetting() throws JposException {
    // The flag is set before the base call so the base setup sees it as true; the check after the
    // call uses whatever value the flag holds at that point.
    m_bXMLDefalutICSMatchingUnicodeModule = true;

    super.initializeServiceSetting();

    if (m_bXMLDefalutICSMatchingUnicodeModule) {
      // 初期化コマンドの末尾にESC R 0 (0x1b, 0x52, 0x00) を付加する
      ByteArray objTempArray = null;
      // A null command starts from an empty array, so the result is just the three appended bytes;
      // otherwise an n-byte command grows to n+3 bytes with the suffix at the end.
      if (m_abyInitializeCommand == null) {
        objTempArray = new ByteArray();
      } else {
        objTempArray = new ByteArray(m_abyInitializeCommand);
      }
      // ESC R nを付与
      objTempArray.append(27);
      objTempArray.append(0x52);
      objTempArray.append(0x00);
      m_abyInitializeCommand = objTempArray.getBytes();
    }
  }

}
