/*
 * Printer service for a device with a single receipt station at index 0, built on the shared
 * printer service base class. The constructor creates the property, printer-setting and
 * station-setting holders. The initialize methods read config values, fill the capability
 * properties, load the command setter by class name and describe fonts, cutter, image commands and
 * melodies. updateProperties then overrides several of those values from the connected device's
 * settings. Runtime calls (markFeed, directIO, convertStringToBytes, setLineSpacing) work on that
 * state. The paper-type, two-byte-character and double-width flags are shared across these phases,
 * and m_iSupportFunction gathers feature bits along the way.
 */
package jp.co.calvanor.upos.U220II.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ImageCommandInfo;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

import jpos.JposConst;
import jpos.JposException;

/**
 *  <p>
 *  U220II プリンタのサービスクラス。</p>
 *
 */
public abstract class U220IIService extends CommonPrinterService implements UPOSPOSPrinterConst {
    /**
     * 用紙種別の指定 (2: マーク紙) (config.xml)
     */
    protected int m_iXmlPaperType = 0;

    /**
     * 2バイト文字を正方形印字(FALSE) or ２倍角印字モード(TRUE) (config.xml)
     */
    protected boolean m_bXmlKanjiTwoWaysPrint = false;
    /**
     * 用紙ニアエンドセンサー (0: なし 1: あり) (config.xml)
     */
    protected int m_iXmlRecNearEndSensor = 0;


    /**
     * インスタンスを生成します。
     * 初期化を行います。
     * 
     */
    public U220IIService() {
        // Only slot 0 of the station-setting array is filled here, so every method below uses
        // station index 0. Other slots stay unset by this class.
        m_objProperties = new PrinterCommonProperties();
        m_objPrinterSetting = new UnicodePrinterSetting(0);
        m_aobjStationSetting[0] = new CommonStationSetting();
    }


    /**
     * サービスの初期化
     * 
     * @throws JposException JAVA POSインタフェース例外
     */
    @Override
    protected void initializeServiceSetting() throws JposException {
        // Set before the base call so the base initialization already sees it as true. The check
        // further down runs after the base call, so it reacts to whatever value the flag holds
        // then.
        m_bXMLDefalutICSMatchingUnicodeModule = true;

        super.initializeServiceSetting();

        try {
            // The three config reads share one try block. If one read throws, the keys after it
            // are skipped and those fields keep their defaults of 0 or false; no error reaches the
            // caller.
            m_iXmlRecNearEndSensor = m_objEntry.getIntValue("RecNearEndSensor");
            m_iXmlPaperType = m_objEntry.getIntValue("RecPaperType");
            m_bXmlKanjiTwoWaysPrint = m_objEntry.getBooleanValue("KanjiTwoWaysPrint");
        }
        catch(Exception e) {}
        // When the flag is still true, three bytes are appended to the initialize command. Any
        // bytes already present are kept in front.
        if (m_bXMLDefalutICSMatchingUnicodeModule == true) {
            ByteArray objTempArray = null;
            // A null initialize command starts a fresh buffer; otherwise the existing bytes are
            // copied in first. Every call to this method appends the three bytes again.
            if (m_abyInitializeCommand == null) {
                objTempArray = new ByteArray();
            }
            else {
                objTempArray = new ByteArray(m_abyInitializeCommand);
            }
            objTempArray.append(0x1b);
            objTempArray.append(0x52);
            objTempArray.append(0x00);
            m_abyInitializeCommand = objTempArray.getBytes();
        }
        // Marks the buzzer as supported, which the melody path in directIO depends on.
        m_bSupportBuzzer = true;
    }


    /**
     * 共通プロパティの設定。
     * 
     */
    @Override
    protected void initializeCommonProperties() {
        // The same object is reached through two references: the typed cast for printer-specific
        // setters and the base field for the common ones.
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        // 共通項目の設定
        m_objProperties.setCapPowerReporting(1);
        // Power reporting starts at 1 and is then replaced by port type. Type 1 gives 0, types 2,
        // 3 and 5 give 2, and any other port type keeps 1.
        m_objProperties.setCapStatisticsReporting(true);
        m_objProperties.setCapUpdateStatistics(true);

        objProperties.setCapCoverSensor(true);
        objProperties.setCapCharacterSet(997);
        objProperties.setCapMapCharacterSet(true);

        // Config からインタフェースの種類を見て
        // パワー状態の報告レベルを判断
        switch (m_iXmlPortType) {
        case 1:
            // パワー状態を報告しない
            m_objProperties.setCapPowerReporting(0);
            break;
        case 2:
        case 3:
        case 5:
            // パワー Off を報告する
            m_objProperties.setCapPowerReporting(2);
            break;
        }
        // All three concurrent-station capabilities are false, matching the single station this
        // class uses.
        objProperties.setCapConcurrentJrnRec(false);
        objProperties.setCapConcurrentJrnSlp(false);
        objProperties.setCapConcurrentRecSlp(false);
        objProperties.setCapTransaction(true);

        // プロパティの初期化
        m_objProperties.setCheckHealthText("");
        m_objProperties.setClaimed(false);
        m_objProperties.setDeviceEnabled(false);
        m_objProperties.setFreezeEvents(false);
        m_objProperties.setOutputID(0);
        m_objProperties.setPowerNotify(JPOS_PN_DISABLED);
        m_objProperties.setState(JPOS_S_IDLE);

        objProperties.setAsyncMode(false);
        objProperties.setCartridgeNotify(PTR_CN_DISABLED);
        // The character set starts at 437. setCharacterSetProperties below may replace it when a
        // default code page is configured.
        objProperties.setCharacterSet(437);
        objProperties.setCharacterSetList(new int[]{});
        objProperties.setCoverOpen(false);
        objProperties.setErrorLevel(1);
        objProperties.setErrorStation(0);
        objProperties.setErrorString("");
        objProperties.setFlagWhenIdle(false);
        objProperties.setFontTypefaceList(new String[]{""});
        objProperties.setMapCharacterSet(false);
        objProperties.setMapMode(PTR_MM_DOTS);
        objProperties.setRotateSpecial(PTR_RP_NORMAL);
        objProperties.setPageModeStation(0);

        //漢字文字セット設定
        int iKanjiType = 1;
        // Maps the config value to a kanji type bit: 0→1, 1→2, 3→4, 4→16. Anything else, including
        // 2, falls back to 1. For example, a config value of 4 passes 16 on, and
        // setCharacterSetProperties then sets support bit 0x10.
        switch (m_iXmlTwoByteCharacter) {
        case 0:
            iKanjiType = 1;
            break;
        case 1:
            iKanjiType = 2;
            break;
        case 3:
            iKanjiType = 4;
            break;
        case 4:
            iKanjiType = 16;
            break;
        default:
            iKanjiType = 1;
            break;
        }
        setCharacterSetProperties(iKanjiType);

    }


    /**
     * ジャーナルプロパティを初期化します。
     * 
     */
    @Override
    protected void initializeJournalProperties() {
    }


    /**
     * レシートプロパティの設定。
     * 
     */
    @Override
    protected void initializeReceiptProperties() {
        // Fills the receipt capability and state properties for station 0. Several values are
        // first given defaults and then overwritten further down from config flags.
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        int iStationIndex = 0;

        // レシートプロパティに初期値を設定
        objProperties.setCapStn2Color(         false                    , iStationIndex);
        objProperties.setCapStnBarCode(        false                    , iStationIndex);
        objProperties.setCapStnBitmap(         true                     , iStationIndex);
        objProperties.setCapStnBold(           true                     , iStationIndex);
        objProperties.setCapStnCartridgeSensor(0                        , iStationIndex);

        objProperties.setCapStnColor(          PTR_COLOR_PRIMARY                        , iStationIndex);  // xmlで設定
        objProperties.setCapStnDhigh(          true                     , iStationIndex);
        objProperties.setCapStnDwide(          true                     , iStationIndex);
        objProperties.setCapStnDwideDhigh(     true                     , iStationIndex);
        objProperties.setCapStnEmptySensor(    true                     , iStationIndex);
        objProperties.setCapStnItalic(         false                    , iStationIndex);
        objProperties.setCapStnLeft90(         false                    , iStationIndex);
        objProperties.setCapRecMarkFeed(       0                        );
        objProperties.setCapStnNearEndSensor(  false                    , iStationIndex);
        objProperties.setCapRecPapercut(       true                     );
        objProperties.setCapStnPresent(        true                     , iStationIndex);
        objProperties.setCapStnRight90(        false                    , iStationIndex);
        objProperties.setCapStnRotate180(      true                     , iStationIndex);
        objProperties.setCapRecStamp(          false                    );
        objProperties.setCapStnUnderline(      true                     , iStationIndex);
        objProperties.setCapStnPageMode(       false                    , iStationIndex);

        // The near-end sensor capability is false by default and becomes true only when the config
        // value is exactly 1.
        if (1 == m_iXmlRecNearEndSensor) {
            objProperties.setCapStnNearEndSensor(true                  , iStationIndex);
        }
        // This branch replaces the 2-color and color values set above: with two colors the color
        // capability becomes 3, otherwise it stays primary.
        if (m_bXmlTwoColor) {
            objProperties.setCapStn2Color(         true             , iStationIndex);
            objProperties.setCapStnColor(          3                , iStationIndex);
        }
        else {
            objProperties.setCapStn2Color(         false            , iStationIndex);
            objProperties.setCapStnColor(          PTR_COLOR_PRIMARY                , iStationIndex);
        }
        int[] aiRotate = new int[0];
        objProperties.setStnBarCodeRotationList(aiRotate                  , iStationIndex);
        // Bitmaps may be printed normal or rotated 180 degrees. The barcode rotation list above is
        // empty, consistent with the barcode capability being false.
        aiRotate = new int[]{PTR_RP_NORMAL, PTR_RP_ROTATE180};
        objProperties.setStnBitmapRotationList(aiRotate                   , iStationIndex);
        objProperties.setStnCartridgeState(PTR_CART_UNKNOWN                      , iStationIndex);
        objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY                            , iStationIndex);
        objProperties.setStnEmpty(false                                   , iStationIndex);
        objProperties.setStnLetterQuality(false                           , iStationIndex);
        objProperties.setStnLineChars(33                                  , iStationIndex);

        // The line chars, list and width set here are overwritten at the end of this method by the
        // double-width branch. The later values are the ones that stay.
        objProperties.setStnLineCharsList("33,40"                         , iStationIndex);
        objProperties.setStnLineHeight(9                                  , iStationIndex);
        objProperties.setStnLineSpacing(12                                , iStationIndex);
        objProperties.setStnLineWidth(200                                 , iStationIndex);
        objProperties.setStnNearEnd(false                                 , iStationIndex);
        objProperties.setStnSidewaysMaxChars(0                            , iStationIndex);
        objProperties.setStnSidewaysMaxLines(0                            , iStationIndex);

        // ページモードプロパティの設定
        objProperties.setPageModeArea(            new Dimension(0, 0)                   , iStationIndex);
        objProperties.setPageModeDescriptor(      0                                     , iStationIndex);
        objProperties.setPageModePrintDirection(  0                                     , iStationIndex);
        objProperties.setPageModePrintArea(       new java.awt.Rectangle(0, 0, 0, 0)    , iStationIndex);
        objProperties.setPageModeHorizontalPosition(0                                   , iStationIndex);
        objProperties.setPageModeVerticalPosition(  0                                   , iStationIndex);

        // Declares 8 lines between the print position and the cutter.
        objProperties.setRecLinesToPaperCut(8);

        m_aobjStationSetting[iStationIndex].setFontIndex(0);
        // The two-byte character cell is 8 wide by 16 high, and the single-byte cell is 6 by 9.
        m_aobjStationSetting[iStationIndex].setAlignment(-1);
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(16);
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(8);
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(16);
        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(9);
        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(6);
        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(9);
        m_aobjStationSetting[iStationIndex].setLeftMargin(0);
        m_aobjStationSetting[iStationIndex].setLetterQuality(0);
        m_aobjStationSetting[iStationIndex].setLineHeight(9);
        // The station setting holds 24 while the property holds 12. setLineSpacing keeps this
        // factor of two for later changes.
        m_aobjStationSetting[iStationIndex].setLineSpacing(24);
        m_aobjStationSetting[iStationIndex].setRotationMode(PTR_RP_NORMAL);
        // Called after every station-setting field above has been assigned, for station index 0.
        setPrinterSetting(iStationIndex);
        // Mark paper (type 2) raises the mark-feed capability to 2 and sets support bit 8.
        // updateUsingCommand uses the same check to register the mark-feed command.
        if(m_iXmlPaperType == 2) // マーク紙の場合
        {
            objProperties.setCapRecMarkFeed(2);
            m_iSupportFunction |= 8;
        }
        // Double-width two-byte printing gives 30 chars (list "30,36") over a width of 180.
        // Otherwise it is 33 chars (list "33,40") over 200. updateKanjiTwoWaysPrint applies the
        // same values after open.
        if (m_bXmlKanjiTwoWaysPrint) {
            objProperties.setStnLineChars(30                  , iStationIndex);
            objProperties.setStnLineCharsList("30,36"         , iStationIndex);
            objProperties.setStnLineWidth(180                 , iStationIndex);
        }
        else {
            objProperties.setStnLineChars(33                  , iStationIndex);
            objProperties.setStnLineCharsList("33,40"         , iStationIndex);
            objProperties.setStnLineWidth(200                 , iStationIndex);
        }
    }

    /**
     * スリッププロパティを初期化します。
     * 
     */
    @Override
    protected void initializeSlipProperties() {
    }


    /**
     * ServiceObject のプロパティを更新します。
     * このメソッドは、open メソッド実行時にデバイスを初期化してから
     * 呼び出されます。
     * 
     */
    @Override
    protected void updateProperties() {
        // Runs after the device is open, replacing config-based values with ones read from the
        // device's initialization object.
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        int iStationIndex = 0;
        // Device setting 2 is the language type. It is cast straight to Integer and then unboxed
        // for setCharacterSetProperties, so the same value drives the character set list and the
        // two-byte character type below.
        Integer objLanguageType = 
               (Integer)m_objPrinterInit.getDeviceSetting(2);
        // The OtherFunction test below masks with 0x1000 and compares with 4096, the same value.
        // So the branch runs only when that bit is clear, turning off paper cut and setting cutter
        // type 0 (initializeRecUsingCommand assigns 32).
        setCharacterSetProperties(objLanguageType);
        // OtherFunction の設定
        if ((m_objPrinterInit.getOtherFunction() & 0x1000) != 4096) {
            // Paper cut
            objProperties.setCapRecPapercut(false);
            // カッターなし
            m_objCapStruct.setCutterType(0, iStationIndex);
        }

        // PrinterSetting の設定
        m_objPrinterSetting.setBuffer(false);
        // The printer setting is reset to fixed values before being cloned.
        m_objPrinterSetting.setFontTypeface(0);
        m_objPrinterSetting.setFontTypefaceName("");
        m_objPrinterSetting.setIncludeEscSequence(0);
        m_objPrinterSetting.setStation(0);
        // Passed unchanged as the independent-properties value.
        long lIndependent = 1280L;
        m_objPrinterSetting.setIndependentProperties(lIndependent);
        // The device setting starts as a clone taken after the fields above were set, so both
        // begin with equal values.
        m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
        m_objDeviceSetting.updateProperties(null);
        // 2way 印字
        if (m_objPrinterInit.getDeviceSetting(12).equals(new Integer(0))) {
            // Device setting 12 may be an Integer or a Boolean. Integer 0 or Boolean false turns
            // double-width printing off. Integer 1, Boolean true or any other non-null value turns
            // it on, replacing the config value read at initialization.
            m_bXmlKanjiTwoWaysPrint = false;
        }
        else if(m_objPrinterInit.getDeviceSetting(12).equals(new Integer(1))) {
            m_bXmlKanjiTwoWaysPrint = true;
        }
        else {
            // 設定値が Boolean の場合
            if (m_objPrinterInit.getDeviceSetting(12).equals(new Boolean(false))) {
                m_bXmlKanjiTwoWaysPrint = false;
            }
            else {
                m_bXmlKanjiTwoWaysPrint = true;
            }
        }
        // Reapplies line chars, list and width now that the flag may have changed from its config
        // value.
        updateKanjiTwoWaysPrint();
        // Only language type 16 is passed through as the two-byte character type; every other type
        // becomes 1.
        switch(objLanguageType.intValue()) {
        case 16:
            m_objCapStruct.setTwoByteCharacter(16);
            break;
        default:
            m_objCapStruct.setTwoByteCharacter(1);
        }
    }


    /**
     * 言語／文字コードのプロパティ設定します。
     * 引数にしたがって文字コードを設定する。
     * 
     * @param iKanjiType 漢字種別
     */
    protected void setCharacterSetProperties(int iKanjiType) {
        // Each case sets an empty character set list, and only type 16 also sets support bit 0x10.
        // Because the list is empty, the loop below never finds a match. So whenever a default
        // code page is configured (not -1), the character set becomes 997, the value the existing
        // comment names as Unicode.
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        // 漢字の種別に応じて、文字セットのプロパティを設定
        switch (iKanjiType) {
        case 1:
            objProperties.setCharacterSetList(new int[]{});
            break;
        case 2:
            objProperties.setCharacterSetList(new int[]{});
            break;
        case 4:
            objProperties.setCharacterSetList(new int[]{});
            break;
        case 16:
            objProperties.setCharacterSetList(new int[]{});
            m_iSupportFunction |= 0x10;
            break;
        default:
            objProperties.setCharacterSetList(new int[]{});
            break;
        }
        
        // Default 値が指定されている場合の設定
        if (m_iXmlDefaultCodePage != -1) {
            // CodePageList 内に存在する場合、設定
            boolean bHit = false;
            // Linear search of the list against the configured default. The list is fetched again
            // on each pass.
            for (int i = 0; i < objProperties.getCharacterSetList().length; i++) {
                if (m_iXmlDefaultCodePage == objProperties.getCharacterSetList()[i]) {
                    bHit = true;
                    break;
                }
            }
            if (bHit) {
                objProperties.setCharacterSet(m_iXmlDefaultCodePage);
            }
            else {// デフォルトページの設定値がサポートされていない場合は、Unicodeに設定
                objProperties.setCharacterSet(997);
            }
        }
    }

    /**
     * クラスのインスタンス処理。
     * 
     * @throws JposException JposException
     */
    @Override
    protected void createCommandInstance() throws JposException {
        // レシートの設定
        if(m_astrXmlCmdSetClass[0] == null) {
            // A null or empty class name for the receipt command setter both fail with
            // JPOS_E_NOSERVICE before reflection is tried.
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
        }
        if(m_astrXmlCmdSetClass[0].length() == 0) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
        }
        try {
            // Loads the class by name and needs a public no-argument constructor. Any reflection
            // failure, including a class that is not a BaseCommandSetter, becomes JPOS_E_NOSERVICE
            // with the cause dropped.
            m_aobjCommandSetter[0] = (BaseCommandSetter)Class.forName(m_astrXmlCmdSetClass[0]).newInstance();
        } catch (Exception ex) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
        }
        // Created here, after the command setter, so initializeRecUsingCommand and
        // updateProperties can use it. A failure above leaves it unset.
        m_objCapStruct = new DeviceCapabilityStruct();
    }


    /**
     * 制御コマンドの初期化行います。
     * デバイス別に制御コマンドが違うことに対応します。
     * 
     * @throws JposException UPOSExceptionが発生した場合
     */
    @Override
    protected void initializeUsingCommand() throws JposException {
        // レシートの制御コマンドの初期化
        initializeRecUsingCommand();
    }


    /**
     * レシートステーションの制御コマンドの初期化を定義します。
     * 
     * @exception JposException JposTraceIDを含んだJposExceptionを返します。
     */
    protected void initializeRecUsingCommand() throws JposException {
        // Needs both m_objCapStruct and m_aobjCommandSetter[0], which createCommandInstance
        // assigns. Without them, the calls below throw NullPointerException.
        int iStationIndex = 0;

        // 共通のDeviceCapabilityStruct項目設定
        m_objCapStruct.setDefaultCharHeight(9               , iStationIndex);
        m_objCapStruct.setDefaultCharWidth(6                , iStationIndex);
        m_objCapStruct.setCapAlignment(true                 , iStationIndex);
        m_objCapStruct.setBaseLineDots(9                    , iStationIndex);
        m_objCapStruct.setCapLeftMargin(false               , iStationIndex);
        m_objCapStruct.setCapReverseVideo(false             , iStationIndex);
        m_objCapStruct.setCapShading(false                  , iStationIndex);
        // The cutter type starts at 32. updateProperties drops it to 0 when the device reports no
        // cutter.
        m_objCapStruct.setCutterType(32                     , iStationIndex);
        m_objCapStruct.setDistanceHeadToCutter(180          , iStationIndex);
        m_objCapStruct.setDistanceStampToCutter(0           , iStationIndex);
        m_objCapStruct.setFixedKanjiFont(0                  , iStationIndex);
        m_objCapStruct.setHeadType(1                        , iStationIndex);
        m_objCapStruct.setKanjiFontNumber(1                 , iStationIndex);
        m_objCapStruct.setLineSpacingMax(127                , iStationIndex);
        m_objCapStruct.setLineSpacingMin(0                  , iStationIndex);
        m_objCapStruct.setMaxTimesFontHeight(2              , iStationIndex);
        m_objCapStruct.setMaxTimesFontWidth(2               , iStationIndex);
        // Horizontal and vertical resolutions differ (80 and 72), so a dot count means a different
        // distance on each axis.
        m_objCapStruct.setPrintDpiX(80                      , iStationIndex);
        m_objCapStruct.setPrintDpiY(72                      , iStationIndex);
        m_objCapStruct.setReverseFeedMax(2                  , iStationIndex);
        m_objCapStruct.setStationPresent(true               , iStationIndex);
        m_objCapStruct.setUnderLineThicknessMax(1           , iStationIndex);
        m_objCapStruct.setMaxPageHeight(0                   , iStationIndex);
        m_objCapStruct.setARPInstall(1                      , iStationIndex);

        // フォント情報の設定
        CharacterInformationStruct objFontA = new CharacterInformationStruct();
        // Font A sets single-byte width 12 with unit 1 and kanji 16 by 9 with unit 0.
        objFontA.setFontType(0);
        objFontA.setWidth(12);
        objFontA.setHeight(9);
        objFontA.setUnit(1);
        objFontA.setKanjiWidth(16);
        objFontA.setKanjiHeight(9);
        objFontA.setKanjiUnit(0);
        // Font B is cloned from A so it inherits A's kanji fields and changes only font type,
        // width and height. The unit value it sets is already 1 from the clone.
        CharacterInformationStruct objFontB = (CharacterInformationStruct)objFontA.clone();
        objFontB.setFontType(1);
        objFontB.setWidth(10);
        objFontB.setHeight(9);
        objFontB.setUnit(1);
        // Font A goes in at index 0 and font B at index 1, both for station 0.
        m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
        m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);

        // The setter gets the capability struct before the command strings are assigned. This
        // keeps the capability data in place even if a command assignment below throws.
        m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);

        // Each command string goes to the setter in turn. The first IllegalParameterException
        // stops the sequence, leaving later commands unset, and is rethrown as a JposException
        // with code -1 and the original as its cause.
        try {
            m_aobjCommandSetter[iStationIndex].setCommandAlignment(
                                                                        "");
            m_aobjCommandSetter[iStationIndex].setCommandBold(
                                                                        "");
            m_aobjCommandSetter[iStationIndex].setCommandClearData(
                                                                        "");
            m_aobjCommandSetter[iStationIndex].setCommandClearError(
                                                                        "");
            m_aobjCommandSetter[iStationIndex].setCommandCodepage(
                                                                        "");
            // The color command is registered only when two-color printing is configured.
            if (m_bXmlTwoColor) {
                m_aobjCommandSetter[iStationIndex].setCommandColor(
                                                                        "");
            }
            m_aobjCommandSetter[iStationIndex].setCommandCutter(  
                                                                        "");
            m_aobjCommandSetter[iStationIndex].setCommandFont(    
                                                                        "");
            m_aobjCommandSetter[iStationIndex].setCommandFontSize(
                                                                        "");
            m_aobjCommandSetter[iStationIndex].setCommandGetStatusRealTime(
                                                                        "");
            m_aobjCommandSetter[iStationIndex].setCommandInternationalChar("");
            
            
            m_aobjCommandSetter[iStationIndex].setCommandKanjiUnderline(
                                                                       "");

            m_aobjCommandSetter[iStationIndex].setCommandLineHead(
                                                                        "");
            // Only the page print command has a non-empty value here, a form feed.
            m_aobjCommandSetter[iStationIndex].setCommandPagePrint(
                                                                        "\f");
            m_aobjCommandSetter[iStationIndex].setCommandPanelSwitch(
                                                                        "");
            m_aobjCommandSetter[iStationIndex].setCommandPrintLF(
                                                                        "");
            m_aobjCommandSetter[iStationIndex].setCommandQuality(
                                                                        "");
            m_aobjCommandSetter[iStationIndex].setCommandReverseFeed(
                                                                        "");
            m_aobjCommandSetter[iStationIndex].setCommandSelectPrinter(
                                                                        "");
            m_aobjCommandSetter[iStationIndex].setCommandSetLF(
                                                                        "");
            m_aobjCommandSetter[iStationIndex].setCommandUnderline(
                                                                        "");
            m_aobjCommandSetter[iStationIndex].setCommandUnitFeed(
                                                                        "");
            m_aobjCommandSetter[iStationIndex].setCommandUpsideDown(
                                                                        "");

            m_aobjCommandSetter[iStationIndex].setSoundMelodyCommand(
                                                                        "");
        } catch (IllegalParameterException ex) {
            throw new JposException(-1, 0, ex.getMessage(), ex);
        }

        //取り消し線の設定
        m_objCapStruct.setStrikeThrough(iStationIndex, true);

        //Melody情報を設定する
        m_iMelodyParameter = new int[7][];

        // Seven melody rows of three integers each. The first column holds 1 to 5, then 100 and
        // 101, and the second column runs 1 to 7 in order.
        m_iMelodyParameter[0] = new int[] { 1,   1, 1200};
        m_iMelodyParameter[1] = new int[] { 2,   2, 1200};
        m_iMelodyParameter[2] = new int[] { 3,   3, 1500};
        m_iMelodyParameter[3] = new int[] { 4,   4, 800};
        m_iMelodyParameter[4] = new int[] { 5,   5, 1200};
        m_iMelodyParameter[5] = new int[] {100,  6, 600};
        m_iMelodyParameter[6] = new int[] {101,  7, 600};


    }

    /**
     * デバイスの接続後、各デバイスの設定により制御コマンドの設定を行います。
     * 
     */
    @Override
    protected void updateUsingCommand() {
        int iStationIndex = 0;

        // Runs only for mark paper. An IllegalParameterException is swallowed, leaving the
        // mark-feed command unregistered; markFeed then asks the setter for that command.
        try {
            // レシートの設定
            if (m_iXmlPaperType == 2) { //マーク紙の場合
                m_aobjCommandSetter[iStationIndex].setCommandMarkFeed("");
            }
        } catch (IllegalParameterException e) {
            // 設定失敗は無視する
        }
    }


    /**
     * デバイスに依存するイメージコマンドのコマンド情報を設定します。
     * 
     */
    @Override
    protected void createImageCommandStruct() {
        // Array for the number of stations (one)
        ImageCommandInfo[] aobjRecCommandInfo = new ImageCommandInfo[1];

        // Builds the single image command entry for the receipt station. The array length and the
        // index both match the one station.
        int iIndex = 0; // Index of array
        ImageCommandInfo objCommandInfo;
        ImageCommandStruct objCommandStruct;

        objCommandInfo = new ImageCommandInfo();
        objCommandStruct = new ImageCommandStruct();

        // The entry uses command type 1 with function type 1 and scale 1 on both axes.
        // getImageCommandStruct later returns command type 1 structs with function type 0.
        objCommandStruct.setCommandType(1);
        objCommandStruct.setHeightScale(1);
        objCommandStruct.setWidthScale(1);
        objCommandStruct.setFunctionType(1);
        // Advances 16 dots per image line.
        objCommandStruct.setLineFeedDots(16); 
        objCommandInfo.setNormal(true); 
        objCommandInfo.setSideway(true); 
        objCommandInfo.setPrintBitmap(true); 
        objCommandInfo.setSetBitmap(true); 
        objCommandInfo.setImageCommandStruct(objCommandStruct); 
        // The post-increment leaves iIndex at 1, equal to the array length, so the array holds one
        // entry.
        aobjRecCommandInfo[iIndex++] = objCommandInfo; 
        // Passes station index 0 along with the one-entry array, so image command lookups resolve
        // to this receipt entry.
        m_objImageCommandControl.setIndependedStation(true); 
        m_objImageCommandControl.setStationIndex(0); 
        m_objImageCommandControl.setImageCommandInfo(aobjRecCommandInfo); 
        m_objImageCommandControl.setDownloadMemorySize(0); 
    }


    @Override
    protected void setBarCodeList() {
    }

    /**
     * 設定に対するイメージコマンド情報を取得します。
     * 
     * @param   iStationIndex      ステーションインデックス
     * @param   iRotateMode        回転モード
     * @param   iKeyCode           イメージコマンド識別コード
     * @return  イメージコマンド情報
     */
    @Override
    protected ImageCommandStruct getImageCommandStruct(int iStationIndex, int iRotateMode, int iKeyCode) {
        // Starts from the base lookup and passes a null result through unchanged.
        ImageCommandStruct objCommandStruct = 
            super.getImageCommandStruct(iStationIndex, iRotateMode, iKeyCode);

        // Both scales are forced to 1. Command type 257 gets function type 1, type 1 gets function
        // type 0, and any other type keeps its function type.
        if (objCommandStruct != null) {
            objCommandStruct.setHeightScale(1);
            objCommandStruct.setWidthScale(1);
            if (objCommandStruct.getCommandType() == 257) {
                objCommandStruct.setFunctionType(1);
            }
            else if (objCommandStruct.getCommandType() == 1) {
                objCommandStruct.setFunctionType(0);
            }
        }

        return objCommandStruct;
    }


    /**
     * 行間設定
     * 
     * @param iStationIndex ステーションインデックス
     * @param iLineSpacing  行間
     * @throws JposException UPOSExceptionが発生した場合
     */
    @Override
    protected void setLineSpacing(int iStationIndex, int iLineSpacing) throws JposException {
        // The base call runs first. The station setting then stores twice the requested value; for
        // example, 12 is stored as 24, matching the initial 12/24 pair from
        // initializeReceiptProperties.
        super.setLineSpacing(iStationIndex, iLineSpacing);
        m_aobjStationSetting[iStationIndex].setLineSpacing(iLineSpacing * 2);
        // Pushes the changed station setting into the printer setting for the same station.
        setPrinterSetting(iStationIndex);
    }


    /**
     * 2ＷＡＹプロパティを設定します。<BR>
     * 
     */
    protected void updateKanjiTwoWaysPrint() {
        // Keeps the current line chars when it belongs to the list for the active mode, and
        // otherwise resets it to the first list entry. For example, with double-width on, 36 stays
        // while 33 becomes 30; with it off, 30 becomes 33 and 40 stays.
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        int tempLineChars = 0;
        int iStationIndex = 0;

        if (m_bXmlKanjiTwoWaysPrint) {
            //StnLineChars値の更新
            tempLineChars = objProperties.getStnLineChars(iStationIndex);
            if(tempLineChars != 30 && tempLineChars != 36){
                objProperties.setStnLineChars(30, iStationIndex);
            }
            // The list and width are rewritten in both branches even when line chars did not
            // change.
            objProperties.setStnLineCharsList("30,36", iStationIndex);
            objProperties.setStnLineWidth(180, iStationIndex);
        }
        else {
            //StnLineChars値の更新
            tempLineChars = objProperties.getStnLineChars(iStationIndex);
            if(tempLineChars != 33 && tempLineChars != 40){
                objProperties.setStnLineChars(33, iStationIndex);
            }
            objProperties.setStnLineCharsList("33,40", iStationIndex);
            objProperties.setStnLineWidth(200, iStationIndex);
        }
    }


    /**
     * マーク紙を送り、レシートカットをします。
     * 
     * @param iType カットタイプ
     * @throws JposException UPOSExceptionが発生した場合
     */
    @Override
    public synchronized void markFeed(int iType)
        throws JposException {

        // The base call runs first, so whatever it checks or throws happens before any command
        // bytes are built.
        super.markFeed(iType);
        int iStationIndex = 0;

        // Asks the setter for the mark-feed command for this cut type. updateUsingCommand
        // registers that command only for mark paper.
        byte[] abyCommand = m_aobjCommandSetter[iStationIndex].getCommandMarkFeed(iType);

        // コマンド印字処理
        BasePrinterSetting objStart = m_objPrinterSetting.getPrinterSetting(iStationIndex);
        // The end setting is cloned from the start before the buffer flags are set. The two then
        // differ only in buffering: output starts buffered and ends unbuffered.
        BasePrinterSetting objEnd = (BasePrinterSetting)objStart.clone();

        // 設定変更不要なのでStartに対して、Endも同様の設定とする。
        objStart.setBuffer(true);
        objEnd.setBuffer(false);
        // With no transaction print active for the station, the data is sent straight away in the
        // current async mode. Otherwise it is appended to the transaction data for later output.
        if (m_aobjTransactionPrint[iStationIndex] == null) {
            // Make OutputDataStruct and write to the printer.
            OutputDataStruct objOutputData = new OutputDataStruct();
            objOutputData.setDataInformation(
                abyCommand, objStart, objEnd, true);
            sendOutputData(objOutputData, getAsyncMode(), true, false);
        }
        else {
            // トランザクション印字中の場合
            addTransactionData(iStationIndex, abyCommand, objStart, objEnd);
        }
    }

    /**
     * ダイレクト IO コマンド (イベントの送信、デバイスの制御、ドライバ
     * の振る舞いの指定など、デバイスクラスごとに定義された目的のため
     * に、デバイスへのアクセスを提供します)
     * 
     * @param iCommand データの命令、または制御コマンド
     * @param aiData 下記のパラメータ配列参照
     * @param object パラメータとして渡されるオブジェクトのバッファ入力/出力
     * 
     * @throws JposException 失敗
     */
    @Override
    public synchronized void directIO(int iCommand, int[] aiData, Object object)
        throws JposException {
        // The open, claim and enable check comes before parameter validation, so that error takes
        // priority.
        checkOpenClaimEnable();
        try {
            // A null or empty data array is rejected with extended code 1004 for every command,
            // including those handed to the base class.
            if (aiData == null || aiData.length == 0) {
                throw new JposException(
                    JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 2nd parameter is illegal.");
            }
            switch (iCommand) {

            // Command 1200 plays a melody through soundMeldy. All other command codes go to the
            // base implementation.
            case 1200: //メロディ

                soundMeldy(aiData, object);
                break;

            default:
                // 上記以外はJavaPOS規定内の処理を行う。
                super.directIO(iCommand, aiData, object);
                break;
            }

        } finally {

        }
    }


    /**
     * 渡された String を byte 配列に変換し、返します
     * 
     * @param strData String データ
     * @param iBinaryConversion バイナリ変換
     * @return byte[] 変換されたデータ
     * @throws JposException UposException
    */
    @Override
    protected byte[] convertStringToBytes(String strData, int iBinaryConversion) throws JposException {
        // 文字セット 936 以外では特殊処理を行わないので super クラスを呼び出す。
        if (getCharacterSet() != 936) {
            return super.convertStringToBytes(strData, iBinaryConversion);
        }

        // Only character set 936 reaches this point. Binary conversion modes 1 and 2 still use the
        // base conversion; any other mode encodes here.
        byte[] abyData = null;
        switch (iBinaryConversion) {
            case 1:
            case 2:
                abyData = super.convertStringToBytes(strData, iBinaryConversion);
            break;

            default:
                // The encoding name comes from the printer setting's character set, not from
                // getCharacterSet() used in the check above. So the two sources may differ.
                String strEncodingName = ByteArray.getCodePageString(
                                            ByteArray.getCodePageIndex(m_objPrinterSetting.getCharacterSet()));
                // An unknown encoding name falls back to the JVM default charset, so this branch
                // returns bytes rather than throwing.
                try {
                    // default の場合、プリンタ設定のコードページでエンコーディングを行う。
                    abyData = strData.getBytes(strEncodingName);
                }
                catch (Exception ex) {
                    // EncodingName が不正な場合、default Charset を使用する。
                    abyData = strData.getBytes();
                }
            break;
        }
        return abyData;
    }


    /**
     *　機種ごとのデバイス情報ファイル名を取得する。
     * 
     * @return String デバイス情報ファイル名
     */
    @Override
    protected String getDeviceInfoFileName() {
        // 言語タイプの取得
        int iLanguageType = 1;

        // 初期設定クラスが設定されている場合
        if(m_objPrinterInit != null) {
            // When the initialization object exists, its language type (device setting 2) is used.
            // Otherwise the config value is mapped the same way as in initializeCommonProperties:
            // 1→2, 3→4, 4→16, and anything else →1.
            iLanguageType = ((Integer)m_objPrinterInit.getDeviceSetting(
                2)).intValue();
        }
        else {
            switch (m_iXmlTwoByteCharacter) {
                case 1:
                    iLanguageType = 2;
                    break;
                case 3:
                    iLanguageType = 4;
                    break;
                case 4:
                    iLanguageType = 16;
                    break;
                default:
                    iLanguageType = 1;
                    break;
            }
        }
        String strDeviceInfoFileName = "";

        // Each language type adds its own name fragment, and ".txt" is appended after the switch.
        switch (iLanguageType) {
        case 1:
            strDeviceInfoFileName += "";
            break;
        case 2:
            strDeviceInfoFileName += "";
            break;
        case 4:
            strDeviceInfoFileName += "";
            break;
        case 16:
            strDeviceInfoFileName += "";
            break;
        default:
            strDeviceInfoFileName += "";
            break;

        }
        strDeviceInfoFileName += ".txt";

        return strDeviceInfoFileName;
    }
}
