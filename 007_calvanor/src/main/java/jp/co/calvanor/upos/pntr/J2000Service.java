/*
 * Configures a printer service that drives a single receipt station (index 0), on top of
 * CommonPrinterService. The constructor installs the property and setting objects.
 * createCommandInstance then loads the command setter class named in the XML data, and the
 * initialize methods fill capabilities and properties by paper width and language. After open,
 * setInitInformation, updateProperties and updateUsingCommand refresh those values from the device
 * settings held in m_objPrinterInit. setVRAMDownloadImage and deleteBitmap register and remove
 * images in download memory, tracking each slot's size in m_aiVRAMSize. checkGraphDownloadSize and
 * getNVRAMFreeSize exchange sizes through the fields m_iVRAMDownloadSize and m_iDownloadFreeSize.
 */
package jp.co.calvanor.upos.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.upos.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.pntr.image.PrinterImageException;
import jp.co.calvanor.upos.pntr.nv.NVImageControl;
import jp.co.calvanor.upos.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.pntr.prop.CommonPrinterSetting;
import jp.co.calvanor.upos.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.pntr.state.PrinterStateException;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.ByteArray;

import jpos.JposConst;
import jpos.JposException;
import jpos.events.DirectIOEvent;

/**
 * TM-J2000 が接続されたプリンタを制御します。<p>
 */
public class J2000Service extends CommonPrinterService implements UPOSPOSPrinterConst {

    /** ステーションごと、ビットマップ番号ごとのVRAM登録サイズ */
    protected int[][] m_aiVRAMSize = {{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
                                      {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0}};
    /** VRAMへのダウンロードサイズ */
    protected int m_iVRAMDownloadSize = 0;
    
    /**
     * デフォルトのコンストラクタ。<p>
     */
    public J2000Service() {
        // Only station slot 0 gets a station setting object; every station-specific method in this
        // class addresses index 0.
        m_objProperties = new PrinterCommonProperties();
        m_objPrinterSetting = new CommonPrinterSetting(0);
        m_aobjStationSetting[0] = new CommonStationSetting();
        m_strDeviceServiceDescription = "TM-J2000 Printer JavaPOS Service Driver, Copyright(c) Seiko Epson Corporation 2005";
        m_strPhysicalDeviceDescription = "EPSON TM-J2000 Printer";
        // 開発開始年の設定
        m_iDevelopmentStart = 2005;
    }

    /**
     * プリンタモデルに対応したコマンドセッターを作成します。
     *
     * @throws JposException
     * @see jp.co.calvanor.upos.pntr.CommonPrinterService#createCommandInstance
     */
    protected void createCommandInstance() throws JposException {
        // When the single-value XML class names are present they overwrite slot 0 of the
        // per-station arrays; otherwise whatever the arrays already hold is used unchanged.
        if (m_strXmlCmdSetClass != null && m_strXmlCmdSetClass.length() != 0) {
            m_astrXmlCmdSetClass[0]   = m_strXmlCmdSetClass;
            m_astrXmlNormalClass[0]   = m_strXmlNormalClass;
            m_astrXmlTransClass[0]    = m_strXmlTransClass;
            m_astrXmlRotateClass[0]   = m_strXmlRotateClass;
            m_astrXmlPageModeClass[0] = m_strXmlPageModeClass;
            m_astrXmlCmdSetClassAssem[0]   = m_strXmlCmdSetClassAssem;
            m_astrXmlNormalClassAssem[0]   = m_strXmlNormalClassAssem;
            m_astrXmlTransClassAssem[0]    = m_strXmlTransClassAssem;
            m_astrXmlRotateClassAssem[0]   = m_strXmlRotateClassAssem;
            m_astrXmlPageModeClassAssem[0] = m_strXmlPageModeClassAssem;
        }

        // A null and an empty class name are both rejected with JPOS_E_NOSERVICE before any
        // reflection is attempted.
        if (m_astrXmlCmdSetClass[0] == null) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
        }else if (m_astrXmlCmdSetClass[0].length() == 0) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
        }
        
        try {
            // Any reflection failure becomes JPOS_E_NOSERVICE with no cause attached: class not
            // found, no accessible no-argument constructor, or a class that is not a
            // BaseCommandSetter (ClassCastException).
            m_aobjCommandSetter[0] = (BaseCommandSetter)Class.forName(m_astrXmlCmdSetClass[0]).newInstance();
        } catch (Exception ex) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
        }
        // setRecCharInfo and initializeRecUsingCommand both write into m_objCapStruct and
        // m_aobjCommandSetter[0], so they depend on this method having created them first.
        m_objCapStruct = new DeviceCapabilityStruct();
    }

    /**
     * プリンタ固有の<code>ImageDataStruct</code>インスタンスを作成します。
     *
     * @see jp.co.calvanor.upos.pntr.CommonPrinterService#createImageDataStruct
     */
    protected void createImageDataStruct() {
        // The superclass creates the per-station structs, so the color override below only applies
        // after that call.
        super.createImageDataStruct();

        int iStationIndex = 0;
        // A one-entry color array makes getColor().length equal 1 for station 0, which is the
        // color count setVRAMDownloadImage feeds into the download size check.
        m_aobjImageDataStruct[iStationIndex].setColor(new int[] {0});
    }
    
    /**
     * コマンド情報として<code>ImageCommandStruct</code>インスタンスを作成します。
     * 
     * @see jp.co.calvanor.upos.pntr.CommonPrinterService#createImageCommandStruct
     */
    protected void createImageCommandStruct() {
        // イメージコマンド情報の配列を作成する。
        int iIndex = 0;
        // The array holds three entries when NV control exists and two otherwise; iIndex fills it
        // in order, so the NV entry is first only when present.
        ImageCommandInfo[] aobjRecCommandInfo = new ImageCommandInfo[3];
        if (m_objNVControl == null) {
            // NV制御がない場合はNV用のコマンド情報を除く。
            aobjRecCommandInfo = new ImageCommandInfo[2];
        }
        ImageCommandInfo objCommandInfo = new ImageCommandInfo();
        ImageCommandStruct objCommandStruct = new ImageCommandStruct();

        if (m_objNVControl != null) {
            // In adjustImageStruct's bit tests, 801 (0x321) has bit 0x100 set, so this entry never
            // qualifies for DMA adjustment.
            objCommandStruct.setCommandType(801);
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
        // 289 is 0x121: bits 0x20 and 0x100 are both set, so adjustImageStruct also skips DMA
        // adjustment for this entry.
        objCommandStruct.setCommandType(289);
        objCommandStruct.setHeightScale(1);
        objCommandStruct.setWidthScale(1);
        objCommandInfo.setNormal(true);
        objCommandInfo.setSideway(true);
        objCommandInfo.setPrintBitmap(false);
        objCommandInfo.setSetBitmap(true);
        objCommandInfo.setImageCommandStruct(objCommandStruct);
        aobjRecCommandInfo[iIndex++] = objCommandInfo;

        objCommandInfo = new ImageCommandInfo();
        objCommandStruct = new ImageCommandStruct();
        // 33 is 0x21: bit 0x20 is set and 0x100 is not, so this entry can be DMA-adjusted when not
        // sideways and the port type is non-zero.
        objCommandStruct.setCommandType(33);
        objCommandStruct.setHeightScale(1);
        objCommandStruct.setWidthScale(1);
        objCommandInfo.setNormal(true);
        objCommandInfo.setSideway(true);
        // Of the entries built here, only this last one has printing enabled; the earlier ones are
        // registration-only.
        objCommandInfo.setPrintBitmap(true);
        objCommandInfo.setSetBitmap(true);
        objCommandInfo.setImageCommandStruct(objCommandStruct);
        aobjRecCommandInfo[iIndex++] = objCommandInfo;

        // Marks station 0 as independent and hands over the finished array as that station's image
        // command list.
        m_objImageCommandControl.setIndependedStation(true);
        m_objImageCommandControl.setStationIndex(0);
        m_objImageCommandControl.setImageCommandInfo(aobjRecCommandInfo);
        // setVRAMDownloadImage reads this value back through getDownloadMemorySize when it checks
        // whether an image fits.
        m_objImageCommandControl.setDownloadMemorySize(12304);
    }

    /**
     * レシートステーション用文字情報を設定する。<br>
     * 
     * @param iPaperSize 帳票サイズ
     */
    protected void setRecCharInfo(int iPaperSize) {
        // Writes the width-dependent receipt values into both the public properties and the
        // capability struct, then pushes the struct to the command setter.
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        int iStationIndex = 0;

        // 漢字使用可能か。
        boolean bJapaneseDevice = (m_iXmlTwoByteCharacter == 2);
        // When device information is available, its language type replaces the XML two-byte
        // setting, so both values use 2 to mean the same kind of device.
        if (m_objPrinterInit != null){
            bJapaneseDevice = m_objPrinterInit.getLanguageType() == 2;
        }

        // 用紙幅による設定値を使用する。
        switch (iPaperSize) {
            // Example for 58: 30 characters on a 360-dot line, 12 sideways lines of 98 characters,
            // and a 1184-dot page height; the heights here match the page-mode areas in
            // initializeReceiptProperties.
            case 58:      // 58mm
                objProperties.setStnLineChars(30, iStationIndex);
                if (bJapaneseDevice){
                    // For language type 2 the selectable line-character list is empty; other
                    // devices get two choices, the normal count and a denser one.
                    objProperties.setStnLineCharsList("", iStationIndex);
                }else{
                    objProperties.setStnLineCharsList("30,40", iStationIndex);
                }
                objProperties.setStnLineWidth(360, iStationIndex);
                objProperties.setStnSidewaysMaxLines(12, iStationIndex);
                objProperties.setStnSidewaysMaxChars(98, iStationIndex);

                m_objCapStruct.setMaxPageHeight(1184, iStationIndex);
                break;
            case 70:      // 70mm
                objProperties.setStnLineChars(36, iStationIndex);
                if (bJapaneseDevice){
                    objProperties.setStnLineCharsList("", iStationIndex);
                }else{
                    objProperties.setStnLineCharsList("36,48", iStationIndex);
                }
                objProperties.setStnLineWidth(432, iStationIndex);
                objProperties.setStnSidewaysMaxLines(14, iStationIndex);
                objProperties.setStnSidewaysMaxChars(82, iStationIndex);

                m_objCapStruct.setMaxPageHeight(984, iStationIndex);
                break;
            case 82:      // 82mm
                objProperties.setStnLineChars(42, iStationIndex);
                if (bJapaneseDevice){
                    objProperties.setStnLineCharsList("", iStationIndex);
                }else{
                    objProperties.setStnLineCharsList("42,56", iStationIndex);
                }
                objProperties.setStnLineWidth(512, iStationIndex);
                objProperties.setStnSidewaysMaxLines(17, iStationIndex);
                objProperties.setStnSidewaysMaxChars(69, iStationIndex);

                m_objCapStruct.setMaxPageHeight(832, iStationIndex);
                break;
            // Covers 76 and every unrecognised width, including 0, which updateProperties produces
            // when no paper size was configured.
            default:    // 76mm
                objProperties.setStnLineChars(40, iStationIndex);
                if (bJapaneseDevice){
                    objProperties.setStnLineCharsList("", iStationIndex);
                }else{
                    objProperties.setStnLineCharsList("40,53", iStationIndex);
                }
                objProperties.setStnLineWidth(480, iStationIndex);
                objProperties.setStnSidewaysMaxLines(16, iStationIndex);
                objProperties.setStnSidewaysMaxChars(73, iStationIndex);

                m_objCapStruct.setMaxPageHeight(888, iStationIndex);
                break;
        }
        // Needed after each width change so the command setter sees the new maximum page height.
        m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);
    }

    /**
     * 共通情報の設定<br>
     */
    protected void initializeCommonProperties() {
        // Power reporting starts at 1 and is then overridden by port type: 1 gives 0, while 2, 3
        // and 5 give 2; any other port type keeps 1.
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        // パワーレポート
        m_objProperties.setCapPowerReporting(1);

        // 統計機能
        m_objProperties.setCapStatisticsReporting(true);
        m_objProperties.setCapUpdateStatistics(true);
        // m_iXmlPortType selects the power-reporting level; the cases fall through only between 2,
        // 3 and 5.
        switch(m_iXmlPortType){
        case 1:
            m_objProperties.setCapPowerReporting(0);
            break;
        case 2:
        case 3:
        case 5:
            m_objProperties.setCapPowerReporting(2);
            break;
        }

        // 能力系プロパティ ================================================================
        objProperties.setCapCharacterSet(998);
        objProperties.setCapConcurrentJrnRec(false);
        objProperties.setCapConcurrentJrnSlp(false);
        objProperties.setCapConcurrentRecSlp(false);
        objProperties.setCapCoverSensor(true);
        objProperties.setCapMapCharacterSet(false);
        objProperties.setCapTransaction(true);

        // BaseState関連 ===================================================================
        m_objProperties.setCheckHealthText("");
        m_objProperties.setClaimed(false);
        m_objProperties.setDeviceEnabled(false);
        m_objProperties.setFreezeEvents(false);

        m_objProperties.setOutputID(0);
        m_objProperties.setPowerNotify(JPOS_PN_DISABLED);
        m_objProperties.setState(JPOS_S_IDLE);

        // プロパティを初期化
        objProperties.setAsyncMode(false);
        objProperties.setCartridgeNotify(PTR_CN_DISABLED);
        // 437 is only the initial value; setCharacterSetProperties below may replace it according
        // to the kanji type.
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

        // 文字セット情報の設定
        int iKanjiType = 1;
        // Maps the XML two-byte setting onto the kanji type codes of setCharacterSetProperties: 1
        // gives 2 (932), 2 gives 8 (936), 3 gives 4 (950), anything else gives 1 (437).
        switch(m_iXmlTwoByteCharacter){
            case 1:
                iKanjiType = 2;
                break;
            case 2:
                iKanjiType = 8;
                break;
            case 3:
                iKanjiType = 4;
                break;
            default:
                iKanjiType = 1;
                break;
        }
        setCharacterSetProperties(iKanjiType);

    }

    /**
     * ジャーナル関連の初期情報の設定<br>
     */
    protected void initializeJournalProperties() {
    }

    /**
     * レシートステーション関連のプロパティ情報の設定<br>
     */
    protected void initializeReceiptProperties() {
        // Sets receipt capabilities, then default line and page-mode values; setRecCharInfo later
        // overrides the width-dependent ones for the configured paper size.
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        int iStationIndex = 0;

        objProperties.setCapStn2Color(false, iStationIndex);
        objProperties.setCapStnBarCode(true, iStationIndex);
        objProperties.setCapStnBitmap(true, iStationIndex);
        objProperties.setCapStnBold(true, iStationIndex);
        objProperties.setCapStnCartridgeSensor(15, iStationIndex);
        objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iStationIndex);
        objProperties.setCapStnDhigh(true, iStationIndex);
        objProperties.setCapStnDwide(true, iStationIndex);
        objProperties.setCapStnDwideDhigh(true, iStationIndex);
        objProperties.setCapStnEmptySensor(true, iStationIndex);
        objProperties.setCapStnItalic(false, iStationIndex);
        objProperties.setCapStnLeft90(true, iStationIndex);
        // Mark feed, paper cut and stamp are receipt-only properties, so they take no station
        // index.
        objProperties.setCapRecMarkFeed(0);
        objProperties.setCapStnNearEndSensor(true, iStationIndex);
        objProperties.setCapRecPapercut(true);
        objProperties.setCapStnPresent(true, iStationIndex);
        objProperties.setCapStnRight90(true, iStationIndex);
        objProperties.setCapStnRotate180(true, iStationIndex);
        objProperties.setCapRecStamp(false);
        objProperties.setCapStnUnderline(true, iStationIndex);
        objProperties.setCapStnPageMode(true, iStationIndex);

        // バーコードの回転パラメータの設定
        objProperties.setStnBarCodeRotationList(new int[] {PTR_RP_NORMAL,
                                                    PTR_RP_RIGHT90,
                                                    PTR_RP_LEFT90,
                                                    PTR_RP_ROTATE180}, iStationIndex);

        // ビットマップ回転パラメータの設定
        objProperties.setStnBitmapRotationList(new int[] {PTR_RP_NORMAL,
                                                    PTR_RP_RIGHT90,
                                                    PTR_RP_LEFT90,
                                                    PTR_RP_ROTATE180}, iStationIndex);

        // カートリッジの状態初期値を設定する。
        objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, iStationIndex);
        objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStationIndex);
        objProperties.setStnEmpty(false, iStationIndex);
        objProperties.setStnLetterQuality(false, iStationIndex);
        objProperties.setStnLineChars(40, iStationIndex);

        // This default list applies to all languages; setRecCharInfo below replaces it and empties
        // it for language type 2 devices.
        objProperties.setStnLineCharsList("40,53", iStationIndex);
        objProperties.setStnLineHeight(24, iStationIndex);
        objProperties.setStnLineSpacing(30, iStationIndex);
        objProperties.setStnLineWidth(480, iStationIndex);
        objProperties.setStnNearEnd(false, iStationIndex);
        objProperties.setStnSidewaysMaxChars(73, iStationIndex);
        objProperties.setStnSidewaysMaxLines(16, iStationIndex);

        // ページモード用の情報を設定する。
        objProperties.setPageModeArea(new Dimension(480, 888), iStationIndex);
        // 15 and direction 1 are passed as-is into the page-mode properties.
        objProperties.setPageModeDescriptor(15,iStationIndex);
        objProperties.setPageModePrintDirection(1,iStationIndex);
        objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0),iStationIndex);
        objProperties.setPageModeHorizontalPosition(0, iStationIndex);
        objProperties.setPageModeVerticalPosition(0, iStationIndex);

        // 用紙幅によるページモードの印字エリア最大値を設定する。
        switch (m_iXmlRecPaperSize) {
            // Same width table as setRecCharInfo; for an unrecognised width the default case
            // leaves the 480 by 888 area set just above.
            case 58: // 58mm
                objProperties.setPageModeArea(new Dimension(360, 1184), iStationIndex);
                break;
            case 70: // 70mm
                objProperties.setPageModeArea(new Dimension(432, 984), iStationIndex);
                break;
            case 76: // 76mm
                objProperties.setPageModeArea(new Dimension(480, 888), iStationIndex);
                break;
            case 82: // 82mm
                objProperties.setPageModeArea(new Dimension(512, 832), iStationIndex);
                break;
            default:
                break;
        }

        //----- 文字情報の設定
        setRecCharInfo(m_iXmlRecPaperSize);

        // Seven lines from the print position to the cutter are reported as RecLinesToPaperCut.
        objProperties.setRecLinesToPaperCut(7);

        // レシートステーション制御用定数を設定
        m_aobjStationSetting[0].setFontIndex(0);
        // Alignment -1 is stored as the starting value.
        m_aobjStationSetting[0].setAlignment(-1);

        // Two-byte character sizes start at zero; setRecCharcterFontInfo fills them only for
        // language type 2 devices.
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(0);
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(0);
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(0);

        // 24 by 12 dots with 21 above the baseline matches font A as defined in
        // initializeRecUsingCommand (0x18 and 0x0c).
        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);

        m_aobjStationSetting[iStationIndex].setLeftMargin(0);
        m_aobjStationSetting[iStationIndex].setLetterQuality(0);
        m_aobjStationSetting[0].setLineHeight(24);
        m_aobjStationSetting[iStationIndex].setLineSpacing(30);
        m_aobjStationSetting[0].setRotationMode(PTR_RP_NORMAL);


        // Applies the station values written above to printer setting 0, so it must come after
        // them.
        setPrinterSetting(0);

    }

    /**
     * スリップステーション関連の初期情報の設定<br>
     */
    protected void initializeSlipProperties() {
    }

    /*
     * ******************************************************************
     * コマンド生成クラスの作成
     * ******************************************************************
     */
    /**
     * 各ステーションのコマンドを設定する。<br>
     *
     * @throws JposException
     */
    protected void initializeUsingCommand() throws JposException {
        // The class has no journal or slip station, so only receipt commands are initialised.
        initializeRecUsingCommand();
    }

    /**
     * レシートステーションのデバイス能力情報とコマンドを設定する。<br>
     *
     * @throws JposException
     */
    protected void initializeRecUsingCommand() throws JposException {
        // Fills station 0's capability struct and font table, then registers command strings with
        // the command setter created in createCommandInstance.
        int iStationIndex = 0;

        // デバイス能力情報の設定
        m_objCapStruct.setDefaultCharHeight(0x18, iStationIndex);
        // 0x0c (12) wide by 0x18 (24) high is the default character cell, with baseline dot 21 set
        // just below.
        m_objCapStruct.setDefaultCharWidth(0x0c, iStationIndex);
        m_objCapStruct.setCapAlignment(true,iStationIndex);
        m_objCapStruct.setBaseLineDots(21, iStationIndex);
        m_objCapStruct.setCapLeftMargin(true, iStationIndex);
        m_objCapStruct.setCapReverseVideo(true, iStationIndex);
        m_objCapStruct.setCapShading(false, iStationIndex);
        m_objCapStruct.setCutterType(0x20, iStationIndex);
        m_objCapStruct.setDistanceHeadToCutter(208, iStationIndex);
        m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);
        m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
        m_objCapStruct.setHeadType(4, iStationIndex);
        m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
        m_objCapStruct.setLineSpacingMax(255, iStationIndex);
        m_objCapStruct.setLineSpacingMin(0, iStationIndex);
        m_objCapStruct.setMaxTimesFontHeight(8, iStationIndex);
        m_objCapStruct.setMaxTimesFontWidth(8, iStationIndex);
        // Print resolution is 180 dots per inch in both directions.
        m_objCapStruct.setPrintDpiX(180, iStationIndex);
        m_objCapStruct.setPrintDpiY(180, iStationIndex);
        m_objCapStruct.setReverseFeedMax(0, iStationIndex);
        m_objCapStruct.setStationPresent(true, iStationIndex);
        m_objCapStruct.setUnderLineThicknessMax(2, iStationIndex);

        // Y 軸最大値を設定する。
        m_objCapStruct.setMaxPageHeight(888, iStationIndex);

        // Same language resolution as setRecCharInfo: the device-reported type takes precedence
        // over the XML setting when m_objPrinterInit exists.
        boolean bJapaneseDevice = (m_iXmlTwoByteCharacter == 2);
        if(m_objPrinterInit != null) {
            // 機種情報利用宣言がある場合は、機種情報を取得する。
            bJapaneseDevice = m_objPrinterInit.getLanguageType() == 2;
        }

        // フォントA
        CharacterInformationStruct objFontA = new CharacterInformationStruct();
        // Font A is registered for every language: 12 by 24 single-byte and 24 by 24 two-byte
        // cells.
        objFontA.setFontType(0);
        objFontA.setWidth(0x0c);
        objFontA.setHeight(0x18);
        objFontA.setUnit(0);
        objFontA.setKanjiWidth(0x18);
        objFontA.setKanjiHeight(0x18);
        objFontA.setKanjiUnit(0);
        m_objCapStruct.setFontInfo(objFontA,0,iStationIndex);

        if (!bJapaneseDevice) {
            // 国際版
            // フォントB
            CharacterInformationStruct objFontB = (CharacterInformationStruct)objFontA.clone();
            // Font B is cloned from font A, so it keeps A's 24 by 24 two-byte size; only the
            // single-byte size is narrowed to 9 by 17.
            objFontB.setFontType(1);
            objFontB.setWidth(9);
            objFontB.setHeight(17);
            objFontB.setUnit(0);
            m_objCapStruct.setFontInfo(objFontB,1,iStationIndex);
        } else {
            // 国内版
            // フォントB
            CharacterInformationStruct objFontB = new CharacterInformationStruct();
            // Language type 2 devices get three fonts: B at 10 by 24 (two-byte 20 by 24) and C at
            // 8 by 16 (two-byte 16 by 16); updateUsingCommand reports 3 kanji fonts to match.
            objFontB.setFontType(1);
            objFontB.setWidth(10);
            objFontB.setHeight(24);
            objFontB.setUnit(0);
            objFontB.setKanjiWidth(20);
            objFontB.setKanjiHeight(24);
            objFontB.setKanjiUnit(0);
            m_objCapStruct.setFontInfo(objFontB,1,iStationIndex);

            // フォントC
            CharacterInformationStruct objFontC = new CharacterInformationStruct();
            objFontC.setFontType(2);
            objFontC.setWidth(8);
            objFontC.setHeight(16);
            objFontC.setUnit(0);
            objFontC.setKanjiWidth(16);
            objFontC.setKanjiHeight(16);
            objFontC.setKanjiUnit(0);
            m_objCapStruct.setFontInfo(objFontC,2,iStationIndex);
        }

        // コマンドの設定
        try {
            // Every command is registered as an empty string except page print, which gets a form
            // feed.
            m_aobjCommandSetter[iStationIndex].setCommandAlignment("");
            m_aobjCommandSetter[iStationIndex].setCommandBold("");
            m_aobjCommandSetter[iStationIndex].setCommandClearData("");
            m_aobjCommandSetter[iStationIndex].setCommandClearError("");
            m_aobjCommandSetter[iStationIndex].setCommandCodepage("");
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
            // Position commands are registered for both index 0 and index 1.
            m_aobjCommandSetter[iStationIndex].setCommandPosition(0 ,"");
            m_aobjCommandSetter[iStationIndex].setCommandPosition(1,"");
            m_aobjCommandSetter[iStationIndex].setCommandPrintLF("");
            m_aobjCommandSetter[iStationIndex].setCommandQuality("");
            m_aobjCommandSetter[iStationIndex].setCommandResetMaintenance("");
            m_aobjCommandSetter[iStationIndex].setCommandReverseVideo("");
            m_aobjCommandSetter[iStationIndex].setCommandSelectPrinter("");
            m_aobjCommandSetter[iStationIndex].setCommandSelectPrintSheet("");
            m_aobjCommandSetter[iStationIndex].setCommandSelectSettingSheet("");
            m_aobjCommandSetter[iStationIndex].setCommandSetLF("");
            m_aobjCommandSetter[iStationIndex].setCommandUnderline("");
            m_aobjCommandSetter[iStationIndex].setCommandUnitFeed("");
            m_aobjCommandSetter[iStationIndex].setCommandUpsideDown("");
            m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin(0, "");
            m_aobjCommandSetter[iStationIndex].setCommandPageModeClear("");
            m_aobjCommandSetter[iStationIndex].setCommandPageModePrintDirection("");
            m_aobjCommandSetter[iStationIndex].setCommandPageModePrintArea("");
        } catch (IllegalParameterException ex) {
            // IllegalParameterException is rethrown as a JposException with code -1 and extended
            // code 0, keeping the original as its cause.
            throw new JposException(-1, 0, ex.getMessage(), ex);
        }
    }

    /**
     * <code>DeviceSettingStruct</code>インスタンス内にバーコードの
     * 設定情報を追加します。<br>
     *
     */
    protected void setBarCodeList() {
        // Adds the symbology codes to station 0's bar code list in the order shown, through
        // addBarCodeList.
        int iStationIndex = 0;
        this.addBarCodeList(iStationIndex, 101);
        this.addBarCodeList(iStationIndex, 102);
        this.addBarCodeList(iStationIndex, 103);
        this.addBarCodeList(iStationIndex, 103);
        this.addBarCodeList(iStationIndex, 104);
        this.addBarCodeList(iStationIndex, 104);
        this.addBarCodeList(iStationIndex, 108);
        this.addBarCodeList(iStationIndex, 106);
        this.addBarCodeList(iStationIndex, 107);
        this.addBarCodeList(iStationIndex, 109);
        this.addBarCodeList(iStationIndex, 110);
        this.addBarCodeList(iStationIndex, 123);
    }

    /**
     * 指定されたイメージ構造体を調整します。<br>
     *
     * @param iStationIndex ステーションインデックス
     * @param iRotateMode 回転モード
     * @param objCommandStruct 調整前のイメージコマンド情報
     * @param objDataStruct 調整前のイメージデータ情報
     */
    protected void adjustImageStruct(int iStationIndex,
                                     int iRotateMode,
                                     ImageCommandStruct objCommandStruct,
                                     ImageDataStruct objDataStruct) {

        // Only right and left 90-degree rotation count as sideways; normal and 180 do not.
        boolean bSideway = (iRotateMode == PTR_RP_RIGHT90 || iRotateMode == PTR_RP_LEFT90);
        int iCommandType = objCommandStruct.getCommandType();
        // DMA adjustment needs bit 0x20 set, bit 0x100 clear, no sideways rotation and a non-zero
        // port type. Command 33 (0x21) qualifies; 289 (0x121) does not.
        if(    (iCommandType & 0x20) == 0x20
            && (iCommandType & 0x100) != 0x100
            && !bSideway
            && m_iXmlPortType != 0)
        {
            // The flag is only ever set here, never cleared, so a struct that was already marked
            // stays marked.
            objDataStruct.setAdjustingWithDMA(true);
        }
    }

    /**
     * 現在のレシートステーションのフォントに従って、レシートステーション用文字情報を設定する。
     */
    protected void setRecCharcterFontInfo() {
        // Uses the current font index to reset line height and character cell sizes, then pushes
        // them into printer setting 0.
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        int iStationIndex = 0;

        // m_objPrinterInit is dereferenced without a check here, so it must be set before this
        // method is called.
        Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);

        // Outside language type 2 only fonts A and B are handled; any other index leaves every
        // value unchanged, and two-byte sizes are never touched.
        if (2 != objLanguageType.intValue()) {
            // 国内版以外
            // フォントによる設定値を使用する。
            switch(m_aobjStationSetting[0].getFontIndex()) {
                case 0: // フォントA
                    objProperties.setStnLineHeight(24, iStationIndex);
                    m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
                    m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
                    m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
                    break;

                case 1: // フォントB
                    objProperties.setStnLineHeight(17, iStationIndex);
                    m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
                    m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
                    m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
                    break;
                default:
                    break;
            }
        } else {
            // 国内版
            // フォントによる設定値を使用する。
            switch(m_aobjStationSetting[0].getFontIndex()) {
                // For language type 2, two-byte cell sizes are set alongside the single-byte ones.
                // Font B keeps a 24-dot line height here, while the other branch uses 17 for font
                // B.
                case 0: // フォントA
                    objProperties.setStnLineHeight(24, iStationIndex);
                    m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
                    m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
                    m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);

                    m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
                    m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
                    m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
                    break;

                case 1: // フォントB
                    objProperties.setStnLineHeight(24, iStationIndex);
                    m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
                    m_aobjStationSetting[iStationIndex].setCurrentCharWidth(10);
                    m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);

                    m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
                    m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(20);
                    m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
                    break;

                case 2: // フォントC
                    objProperties.setStnLineHeight(16, iStationIndex);
                    m_aobjStationSetting[iStationIndex].setCurrentCharHeight(16);
                    m_aobjStationSetting[iStationIndex].setCurrentCharWidth(8);
                    m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(15);

                    m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(16);
                    m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(16);
                    m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(15);
                    break;
                default:
                    break;
            }
        }

        // Must follow the switch so printer setting 0 receives the sizes chosen above.
        setPrinterSetting(0);

    }

    /**
     * Open 時に更新が必要な公開プロパティの値を設定する。
     */
    protected void updateProperties(){
        // Called after open to rebuild the width and language-dependent properties from
        // m_objPrinterInit, then snapshots the printer setting into m_objDeviceSetting.
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        // Setting 3 holds the paper width times 100, as stored by setInitInformation.
        Integer objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting(3);
        // The low 16 bits are divided by 100: 7600 gives 76 and 5800 gives 58, while a stored 0
        // gives 0 and falls into setRecCharInfo's default branch.
        int iPaperSize = (objPaperSize.intValue() & 0xFFFF)/100;

        // 用紙幅による設定値を使用します。
        setRecCharInfo(iPaperSize);

        // 言語により使用する文字セットを選択する。
        Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);

        // The language type is passed directly as the kanji type (unboxed from Integer); for
        // example 2 selects code page 932. initializeCommonProperties maps the XML value instead.
        setCharacterSetProperties(objLanguageType);

        // 横向き印字の最大行数・最大文字数を計算します。
        updateSidewaysMaxLines(0);
        // The sideways limits are recalculated after setRecCharInfo has written the new line width
        // and character count.
        updateSidewaysMaxChars(0);

        // The shared printer setting is reset to unbuffered, typeface 0, an empty typeface name,
        // no escape sequences and station 0 before it is copied.
        m_objPrinterSetting.setBuffer(false);

        m_objPrinterSetting.setFontTypeface(0);
        m_objPrinterSetting.setFontTypefaceName("");
        m_objPrinterSetting.setIncludeEscSequence(0);
        m_objPrinterSetting.setStation(0);

        // The bit mask 0x580 is handed to the setting unchanged.
        long lIndependent = 0x00000580L;
        // The copy below is taken after this assignment and all the ones above, so it includes
        // them; updateProperties is then called on the copy with null as its argument.
        m_objPrinterSetting.setIndependentProperties(lIndependent);

        // デバイス設定を複製します。
        m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
        // 排他無しでアップデートをかけます。
        m_objDeviceSetting.updateProperties(null);
    }

    /**
     * 漢字タイプに従って、文字セット関連のプロパティを設定します。<br>
     * 
     * @param iKanjiType 漢字タイプ
     */
    protected void setCharacterSetProperties(int iKanjiType) {
        //英文文字セット設定 --------------------------
        int iCharacterSet = 437;
        // Kanji types 1, 2, 4 and 8 map to code pages 437, 932, 950 and 936. Only 437 reports
        // CapCharacterSet 998; the others report 11. Every case sets an empty character set list.
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        // 設定なしの場合、437(英文)
        switch(iKanjiType){
            // 1byte文字
            case 1:
                // iCharacterSet keeps 437 for the default case too, which matters for the
                // international character lookup below.
                iCharacterSet = 437;
                objProperties.setCharacterSetList(new int[] {});
                objProperties.setCharacterSet(437);
                objProperties.setCapCharacterSet(998);
                m_objPrinterSetting.setCharacterSet(437);
                break;
            // 日本語文字
            case 2:
                iCharacterSet = 932;
                objProperties.setCharacterSetList(new int[] {});
                objProperties.setCharacterSet(932);
                objProperties.setCapCharacterSet(11);
                m_objPrinterSetting.setCharacterSet(932);
                break;
            // 中国語文字
            case 4:
                iCharacterSet = 950;
                objProperties.setCharacterSetList(new int[] {});
                objProperties.setCharacterSet(950);
                objProperties.setCapCharacterSet(11);
                m_objPrinterSetting.setCharacterSet(950);
                break;
            // 中国語文字
            case 8:
                iCharacterSet = 936;
                objProperties.setCharacterSetList(new int[] {});
                objProperties.setCharacterSet(936);
                objProperties.setCapCharacterSet(11);
                m_objPrinterSetting.setCharacterSet(936);
                break;
            // 設定エラーの場合なにもしない。
            default:
                break;
        }
        // Runs for every kanji type, including unknown ones, which leave iCharacterSet at 437.
        if (!m_bXmlUsedInterCharacterSet) {
            // XMLで国際文字セットが指定されていない場合は、
            // 文字セットに応じた値を設定します。
            int iInternalCharConst = getInternalCharConst(iCharacterSet);
            m_objPrinterSetting.setInternationalCharacter(iInternalCharConst);
        }
    }

    /**
     * 機種情報を基に各ステーションのコマンドのアップデートを行う。<br>
     *
     * @throws JposException
     */
    protected void updateUsingCommand() throws JposException {
        // Reads the language type from device information and reports the matching kanji font
        // count to the command setter.
        int iStationIndex = 0;

        int iKanjiNumber;

        Integer objLanguage = (Integer)m_objPrinterInit.getDeviceSetting(2);

        // The Integer is unboxed for the switch: 2 gives 3 kanji fonts (A, B and C in
        // initializeRecUsingCommand); any other value gives 1.
        switch(objLanguage){
        case 2:
            iKanjiNumber = 3;
            break;
        default:
            iKanjiNumber = 1;
        }
        m_objCapStruct.setKanjiFontNumber(iKanjiNumber, iStationIndex);
        // Without this call the command setter would keep the capability struct state from before
        // the kanji font count changed.
        m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);
    }

    /**
     * 初期値情報を設定する。
     */
    protected void setInitInformation(){
        // Normalises the XML paper width and stores it as device setting 3 before the superclass
        // does its own initialisation.
        int iPaperSize = m_iXmlRecPaperSize;
        // Zero and negative widths skip the conversion and are stored as they are, not multiplied
        // by 100.
        if (0 < iPaperSize) {
            // 用紙幅の変換
            switch (iPaperSize) {
                case 58: // 58mm
                case 70: // 70mm
                case 76: // 76mm
                case 82: // 82mm
                    break;
                // An unsupported positive width such as 80 is replaced by 76, so 7600 is stored.
                default:
                    iPaperSize = 76; // 76mm
                    break;
            }

            // updateProperties reverses this: it masks with 0xFFFF and divides by 100.
            iPaperSize *= 100;  // 100倍した値へ変換
        }
        
        Integer objPaperSize = new Integer(iPaperSize);
        // The paper size is written before super.setInitInformation runs.
        m_objPrinterInit.setDeviceSetting(3,objPaperSize);

        super.setInitInformation();
    }
    
    /**
     * VRAM にイメージ登録を行います。<br>
     * 
     * @param iBitmapNumber ビットマップ番号
     * @param iStationIndex ステーションインデックス
     * @param strFileName ファイル名
     * @param iWidth プリンタ上での幅
     * @param iAlignment 配置位置
     * @param objImageCommandStruct イメージコマンド情報
     * @return true イメージがVRAMの空きに登録できた場合。
     * 
     * @throws JposException
     */
    protected boolean setVRAMDownloadImage(int iBitmapNumber, int iStationIndex, String strFileName, int iWidth, int iAlignment, 
                                         ImageCommandStruct objImageCommandStruct) throws JposException {
        // Builds the registration command, reserves space by comparing the image size with free
        // memory plus the slot's current size, sends the command, then records the new size in
        // m_aiVRAMSize.
        byte[] abySettingCommand = null;
        ByteArray objArray = new ByteArray();
        // Image data and rotate mode both use the value 1; station 0 data carries the single-entry
        // color array set in createImageDataStruct.
        ImageDataStruct objImageDataStruct = getImageDataStruct(iStationIndex, 1);
        
        adjustImageStruct(iStationIndex, 1, objImageCommandStruct, objImageDataStruct);
        // Key code is bitmap number plus 100 per station, so bitmap 3 on station 1 becomes 103;
        // deleteBitmap uses the same formula.
        objImageCommandStruct.setKeyCode(iBitmapNumber + iStationIndex * 100);
        try {
            byte[]  abySelectCommand;
            
            // The setting-sheet selection command goes first, so the device receives the selection
            // followed by the image data in one buffer.
            abySelectCommand = m_aobjCommandSetter[iStationIndex].getCommandSelectSettingSheet(iStationIndex);
            abySettingCommand = m_aobjSetBitmap[iStationIndex].checkImage(iBitmapNumber,
                                                                        strFileName,
                                                                        iWidth,
                                                                        iAlignment,
                                                                        objImageDataStruct,
                                                                        objImageCommandStruct);
             objArray.append(abySelectCommand);
             objArray.append(abySettingCommand);
             abySettingCommand = objArray.getBytes();
        } catch (PrinterImageException ex) {
            // Image errors keep their error code and extended code; parameter errors keep only
            // their code and message.
            throw new JposException(ex.getErrorCode(),ex.getErrorCodeExtended(),ex.getMessage(), ex);
        } catch (IllegalParameterException ex) {
            throw new JposException(ex.getErrorCode(),ex.getMessage());
        }
        
        // 登録済みのサイズを現在のダウンロードサイズとします。
        m_iVRAMDownloadSize = m_aiVRAMSize[iStationIndex][iBitmapNumber - 1];
        try {
            // ステーション1の場合はフォーム制御モードを設定
            if (iStationIndex == 1) {
                // Station 1 gets form control mode 6 before its condition is checked.
                m_objConfirmState.setFormControlMode(6);
            }
            // The printer condition is checked before any size query or transmission, so a state
            // error stops the method before anything is sent.
            m_objConfirmState.confirmCondition(iStationIndex);
        } catch (IllegalParameterException ex) {
            throw new JposException(-1, 0, ex.getMessage(), ex);
        } catch (PrinterStateException ex) {
            throw m_objUPOSExceptionCreator.createJposException(ex,false);
        }
        
        // A false result returns before any bytes are sent and leaves m_aiVRAMSize unchanged; on
        // success, checkGraphDownloadSize has put the new image size into m_iVRAMDownloadSize.
        if(!checkVRAMDownloadSize(objImageCommandStruct.getImageWidth(), objImageCommandStruct.getImageHeight(), objImageDataStruct.getColor().length, m_objImageCommandControl.getDownloadMemorySize())){
            return false;
        }

        try {
            // The registration command is sent here, after the size check has passed.
            sendOutputCommand(abySettingCommand, true, true);
        } catch (JposException ex) {
            throw ex;
        }
        try {
            // Exceptions from recording the bitmap locally are swallowed, so the slot is still
            // marked as downloaded and the event is still queued.
            m_aobjSetBitmap[iStationIndex].setBitmap(iBitmapNumber,objImageCommandStruct);
        } catch (PrinterImageException e) {
            // 無視する
        } catch (IllegalParameterException e) {
            // 無視する
        }
        // Records which bitmap number was downloaded last.
        m_objImageCommandControl.setDownloadBitmapNo(iBitmapNumber);

        // Event number 110 with value 2 and an Integer 0 payload is queued with type 5 to report
        // the registration.
        DirectIOEvent objEvent = new DirectIOEvent(getEventSource(),
                                                    110, 
                                                    2, 
                                                    new Integer(0));
        queueEvent(5, objEvent);
        
        // Stores the size that checkGraphDownloadSize computed for the new image, replacing the
        // slot's previous size.
        m_aiVRAMSize[iStationIndex][iBitmapNumber - 1] = m_iVRAMDownloadSize;
        return true;
    }
    
    /**
     * イメージのダウンロードが可能かを判定します。<br>
     * 
     * @param iWidth 画像の幅
     * @param iHeight 画像の高さ
     * @param iColor 画像の色数
     * @param iDownloadSize ダウンロードメモリサイズ
     * 
     * @return true ダウンロード可能の場合
     * 
     * @throws JposException
     */
    protected boolean checkVRAMDownloadSize(int iWidth, int iHeight, int iColor, int iDownloadSize) throws JposException {
        // 現在の空きサイズを取得します。
        getNVRAMFreeSize();
        // Refreshes m_iDownloadFreeSize, then adds the slot size preloaded by
        // setVRAMDownloadImage, so space from an image being replaced counts as free.
        return checkGraphDownloadSize(iWidth, iHeight, iColor, m_iDownloadFreeSize + m_iVRAMDownloadSize);
    }
    
    /**
     * 画像のダウンロード空きサイズの取得を行います。<br>
     * 
     * @throws JposException
     */
    protected void getNVRAMFreeSize() throws JposException {
        // The query starts by setting m_iDownloadFreeSize to -1 and then waits for that value to
        // change.
        byte[] abyGetSizeCommand = new byte[]{};
        // -1 serves as the "no answer yet" marker for the polling loop below.
        m_iDownloadFreeSize = -1;

        Object objWaitResponse = new Object();

        // The immediate-request wait is switched on around the send and switched off in finally,
        // so it is reset even when the send throws.
        m_objAsyncThread.waitImmediateRequest(true, m_lXmlTransmitTimeout);
        try {
            sendOutputCommand(abyGetSizeCommand, 1, true, true);
        } finally {
            m_objAsyncThread.waitImmediateRequest(false, m_lXmlTransmitTimeout);
        }

        // Polls every 50 ms until the free size is no longer -1. Each pass first checks for
        // offline and times out after m_lXmlTransmitTimeout; for example, 3000 ms allows about 60
        // polls.
        long lStartTime = System.currentTimeMillis();
        synchronized (objWaitResponse) {
            while(m_iDownloadFreeSize == -1) {
                if (lStartTime + m_lXmlTransmitTimeout < System.currentTimeMillis()) {
                    throw new JposException(JposConst.JPOS_E_TIMEOUT, "Could not complete processing within the given amount of time.");
                }
                try {
                    m_objConfirmState.confirmOffline();
                } catch (PrinterStateException ex) {
                    throw m_objUPOSExceptionCreator.createJposException(ex,false);
                }
                try {
                    synchronized (objWaitResponse) {
                        // wait on a private local object acts as a 50 ms pause, because nothing
                        // else can notify it; interruptions only shorten the pause.
                        objWaitResponse.wait(50);
                    }
                } catch (InterruptedException e) {
                    // Do nothing.
                }
            }
        }
    }    

    /**
     * イメージのダウンロードが可能かを判定します。<br>
     * 
     * @param iWidth 画像の幅
     * @param iHeight 画像の高さ
     * @param iColor 画像の色数
     * @param iDownloadFreeSize ダウンロードの空きサイズ
     * 
     * @return true ダウンロード可能の場合
     */
    protected boolean checkGraphDownloadSize(int iWidth, int iHeight, int iColor, int iDownloadFreeSize) {
        // Each row is rounded up to whole bytes, multiplied by height and color count, plus 16:
        // for 100 by 50 dots with one color, (107/8)=13 bytes per row, so 50*13*1+16 = 666.
        int iImageSize = ((iHeight * ((iWidth + 7) / 8) * iColor) + 16);

        // An image exactly equal to the free size is accepted; only a larger one is rejected.
        if (iImageSize > iDownloadFreeSize) {
            return false;
        }
        // Updated only on success; on failure m_iVRAMDownloadSize keeps the value it had before
        // the call.
        m_iVRAMDownloadSize = iImageSize;
        return true;
    }
    
    /**
     * 画像を指定の番号のVRAMより削除します。<br>
     * 
     * @param iStationIndex ステーションインデックス
     * @param iBitmapNumber ビットマップ番号
     * @param bSetBitmap VRAMからの削除を行う場合true
     * 
     * @throws JposException
     */
    protected void deleteBitmap(int iStationIndex, int iBitmapNumber, boolean bSetBitmap) throws JposException {
        // Download memory is touched only when a size is recorded for the slot and bSetBitmap is
        // true; otherwise the method goes straight to the superclass.
        if (m_aiVRAMSize[iStationIndex][iBitmapNumber -1] != 0 && bSetBitmap) {
            getNVRAMFreeSize();

            // The free size before deletion is kept so the result can be checked afterwards.
            int iCurrentSize = m_iDownloadFreeSize;
            // Uses the same key code formula as setVRAMDownloadImage (bitmap number plus station
            // times 100), converted to device bytes. Its first two bytes go into the last two
            // positions of the delete command.
            byte[] abyKeyCode = NVImageControl.convertIntToDeviceKeyCode(iBitmapNumber + iStationIndex * 100).getBytes();
            
            byte[] abyDeleteVRAMCommand = new byte[] {
            
            };

            // キーコードを設定します。
            abyDeleteVRAMCommand[abyDeleteVRAMCommand.length - 2] = abyKeyCode[0];
            abyDeleteVRAMCommand[abyDeleteVRAMCommand.length - 1] = abyKeyCode[1];
            sendOutputCommand(abyDeleteVRAMCommand, 1, true, true);
            
            // A fresh query after the delete gives the free size to compare with the recorded one.
            getNVRAMFreeSize();
            // The free size must grow by exactly the recorded image size: before 500 and recorded
            // 1000 must give 1500. Any other result throws JPOS_E_ILLEGAL and leaves the slot's
            // recorded size in place.
            if(m_iDownloadFreeSize != iCurrentSize + m_aiVRAMSize[iStationIndex][iBitmapNumber -1]){
                throw new JposException(JposConst.JPOS_E_ILLEGAL);
            } 
            // Clearing the slot only after a successful check keeps m_aiVRAMSize in step with
            // device memory.
            m_aiVRAMSize[iStationIndex][iBitmapNumber -1] = 0;
        }
        // Reached whether or not the slot held a recorded size, unless an exception was thrown
        // above.
        super.deleteBitmap(iStationIndex, iBitmapNumber, bSetBitmap);
    }
}
