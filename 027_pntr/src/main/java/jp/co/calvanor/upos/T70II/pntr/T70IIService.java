/*
 * Configures a receipt-only printer service on top of the shared printer service base. It fills
 * capability, property and font defaults, and registers image commands and bar code symbologies.
 * Line widths, characters per line and font metrics are picked from two inputs: the configured
 * two-byte character mode and paper size, and later the character-set bitmask and paper width the
 * device reports through getDeviceSetting(2) and getDeviceSetting(3). Only station 0 is ever
 * populated or addressed. The flexible-font helper in m_objExFontHelper can replace these metrics,
 * and most methods dereference it without a null check, so it must exist before they run.
 */
package jp.co.calvanor.upos.T70II.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.upos.core.v1_13_0002.CommonProperties;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.ImageCommandInfo;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.cmd.ExtentionCharacterStruct;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.cmd.ExtentionFontHelper;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.init.PrinterInitializeEvent;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.UnicodeByteArray;

import jpos.JposConst;
import jpos.JposException;

/**
 * This class is the service class for the T70II printer.
 */
public class T70IIService extends CommonPrinterService implements UPOSPOSPrinterConst {

    /**
     * バーコード印刷の方式を指すフラグです。
     */
    protected int m_iBarCodeSymbology = 0;

    /**
     * Fills only slot 0 of the inherited station-setting array, so every later method here works
     * on station index 0 and no other slot holds a setting object.
     */
    public T70IIService() {
        // Initializing the properties
        m_objProperties = new PrinterCommonProperties();
        // Initializing the printer settings of Unicode 
        m_objPrinterSetting = new UnicodePrinterSetting(0);
        // Initializing the station settings for receipt
        m_aobjStationSetting[0] = new CommonStationSetting();

        m_strPhysicalDeviceDescription = "";
        m_iDevelopmentStart = 2013;
    }


    /**
     * Loads the command setter for station 0 by reflection from the configured class name, then
     * creates an empty DeviceCapabilityStruct that initializeRecUsingCommand fills later. The
     * method fails with JPOS_E_NOSERVICE in three cases: the name is null, the name is empty, or
     * instantiation throws. The message is empty and the cause is not kept.
     */
    protected void createCommandInstance() throws JposException {
        // Receipt station is available
        int iStation = 0;

        // The command set class of the station must be specified
        if (m_astrXmlCmdSetClass[iStation] == null) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "");
        }
        // This test comes after the null test so that length() is never called on a null name.
        if (m_astrXmlCmdSetClass[iStation].length() == 0) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "");
        }

        // Create printer control commands
        try {
            // Class.forName(...).newInstance() needs a public no-argument constructor. A class
            // that is not a BaseCommandSetter fails the cast with ClassCastException, which the
            // catch below also turns into NOSERVICE.
            m_aobjCommandSetter[iStation] = (BaseCommandSetter) Class.forName(m_astrXmlCmdSetClass[iStation]).newInstance();
        } catch (Exception ie) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "");
        }

        // Create the device capability structure
        m_objCapStruct = new DeviceCapabilityStruct();
    }


    /**
     * Builds the ordered list of image commands: the NV-memory entry first (only when
     * m_objNVControl is non-null), then download, then bit-image print. iImageCommandIndex fills
     * the slots in order, so the array has no null gaps. For example, without NV control the array
     * has length 2, download sits at index 0 and print at index 1. With NV control the length is 3
     * and the entries sit at indices 0, 1 and 2.
     */
    protected void createImageCommandStruct() {
        ImageCommandInfo objImageCommandInfo;
        ImageCommandInfo[] objImageCommandInfoArray;
        ImageCommandStruct objImageCommandStruct;
        int iSizeOfImageCommandInfo = 3; //NVメモリを持つ場合は3に、持たない場合は2にする
        int iImageCommandIndex = 0;

        // NVメモリの有無を確認する
        objImageCommandInfoArray = new ImageCommandInfo[iSizeOfImageCommandInfo];
        if (null == m_objNVControl) {
            //NVメモリを持たない場合:空要素を作らないため、配列をもう一度小さいサイズで作成する
            objImageCommandInfoArray = new ImageCommandInfo[iSizeOfImageCommandInfo - 1];
        }

        //J- NVメモリ
        objImageCommandInfo = new ImageCommandInfo();
        objImageCommandStruct = new ImageCommandStruct();
        if (null != m_objNVControl) { //NVメモリを持つ場合のみ有効
            objImageCommandStruct.setCommandType(802);
            objImageCommandStruct.setHeightScale(1); //縦倍率パラメータは設定不要なので1（拡大しない）をセット
            objImageCommandStruct.setWidthScale(1); //横倍率パラメータは設定不要なので1（拡大しない）をセット
            objImageCommandInfo.setNormal(true);
            objImageCommandInfo.setSideway(true);
            objImageCommandInfo.setPrintBitmap(false);
            objImageCommandInfo.setSetBitmap(true);
            objImageCommandInfo.setImageCommandStruct(objImageCommandStruct);
            objImageCommandInfoArray[iImageCommandIndex++] = objImageCommandInfo;
        }
        //J+

        //J- ダウンロード
        objImageCommandInfo = new ImageCommandInfo();
        objImageCommandStruct = new ImageCommandStruct();
        // 257 is one of the two command codes that adjustImageStruct treats as NV graphics. Its
        // 0x100 bit also keeps it out of that method's height cap.
        objImageCommandStruct.setCommandType(257);
        objImageCommandStruct.setHeightScale(1); //縦倍率パラメータは設定不要なので1（拡大しない）をセット
        objImageCommandStruct.setWidthScale(1); //横倍率パラメータは設定不要なので1（拡大しない）をセット
        objImageCommandStruct.setFunctionType(0);

        objImageCommandInfo.setNormal(true);
        objImageCommandInfo.setSideway(true);
        objImageCommandInfo.setPrintBitmap(false);
        objImageCommandInfo.setSetBitmap(true);
        objImageCommandInfo.setImageCommandStruct(objImageCommandStruct);
        objImageCommandInfoArray[iImageCommandIndex++] = objImageCommandInfo;
        //J+

        //J- ビットイメージ印刷
        objImageCommandInfo = new ImageCommandInfo();
        objImageCommandStruct = new ImageCommandStruct();
        objImageCommandStruct.setCommandType(34); //ビットイメージを印刷する
        objImageCommandStruct.setHeightScale(1); //縦倍率パラメータは設定不要なので1（拡大しない）をセット
        objImageCommandStruct.setWidthScale(1); //横倍率パラメータは設定不要なので1（拡大しない）をセット
        // 512 is the same ceiling that adjustImageStruct starts from when it recomputes this field
        // per call, so the value here is a default that gets overwritten.
        objImageCommandStruct.setMaxCommandHeight(512); //一度に送信できるイメージデータの高さの最大値

        objImageCommandInfo.setNormal(true);
        objImageCommandInfo.setSideway(true);
        objImageCommandInfo.setPrintBitmap(true);
        objImageCommandInfo.setSetBitmap(true);
        objImageCommandInfo.setImageCommandStruct(objImageCommandStruct);
        objImageCommandInfoArray[iImageCommandIndex++] = objImageCommandInfo;
        //J+

        m_objImageCommandControl.setIndependedStation(false);
        m_objImageCommandControl.setStationIndex(0);
        m_objImageCommandControl.setImageCommandInfo(objImageCommandInfoArray);
        m_objImageCommandControl.setDownloadMemorySize(1536);
    }


    //J-
    /**
     * 画像出力パラメータを調整します。
     * @param iStationNumber ステーションNo
     * @param iCommandCode 画像出力メソッドにより指定されたコマンドコード
     * @param objImageCommandStruct コマンド構造体
     * @param objImageDataStruct 色情報構造体
     */
    //J+
    protected void adjustImageStruct(
        int iStationNumber,
        int iCommandCode, 
        ImageCommandStruct objImageCommandStruct,
        ImageDataStruct objImageDataStruct)
    {
        // The station number parameter is not read. Only the caller's command code and the
        // struct's command type decide the result.
        boolean bIsNVGraphic = false;
        // This is the command type of the chosen entry, such as 34, 257 or 802 from
        // createImageCommandStruct. The caller's iCommandCode may differ from it.
        int iCommand = objImageCommandStruct.getCommandType();
        
        // NVグラフィックかを確認する
        if ((257 == iCommandCode) ||
            (258 == iCommandCode)) {
            bIsNVGraphic = true;
        }
        
        // 画像データサイズ調整パラメータを確認する
        if (((iCommand & 0x20) == 0x20) &&
            ((iCommand & 0x100) != 0x100)) {
            // The cap applies only when bit 0x20 is set and bit 0x100 is clear. 34 (0x22)
            // qualifies. 257 (0x101) and 802 (0x322) both carry 0x100, so they keep their height
            // untouched.
            int iMaxCommandHeight = 512;
            // A non-NV image sent over a port type other than 0 is split into 256-dot bands and
            // flagged for DMA adjusting. NV graphics, or port type 0, keep the 512 ceiling.
            if (bIsNVGraphic == false && m_iXmlPortType != 0) {
                // NVグラフィック以外で分離印刷の対象の場合は256ドットを最大値とする
                objImageDataStruct.setAdjustingWithDMA(true);
                iMaxCommandHeight = 256;
            }
            // The ceiling is shared across colour planes. For example, two colours on a non-zero
            // port give 256/2 = 128 rows per command, and one colour on port 0 gives 512.
            // getColor() must return a non-empty array because its length is the divisor.
            objImageCommandStruct.setMaxCommandHeight(iMaxCommandHeight/objImageDataStruct.getColor().length);
        }
    }


    /**
     * Estimates the download size and compares it against the memory budget, returning false when
     * it would not fit. Example: width 100, height 50 and 1 colour give (107/8)=13 bytes per row ×
     * 50 + 24 = 674, which fits in 1536. Width 200, height 50 and 2 colours give 25 × 100 + 25 =
     * 2525, so the method returns false. The arithmetic is plain int, so very large dimensions can
     * overflow.
     */
    protected boolean checkGraphDownloadSize(int iWidth, int iHeight, int iColor, int iMemorySize) {

        // グラフィックヘッダーのサイズを設定
        int iNumberOfHeader = 24;

        // Each colour plane past the first adds one byte to the 24-byte header. For example, 3
        // colours give a 26-byte header.
        if (iColor != 1) {
            iNumberOfHeader += iColor - 1;
        }
        // (iWidth + 7) / 8 rounds the width up to whole bytes per row. For example, 9 dots need 2
        // bytes. The equality case still counts as fitting.
        if ((((iWidth + 7) / 8) *
            (iHeight * iColor) + iNumberOfHeader) > iMemorySize) {

            return false;
        }

        return true;
    }


    /**
     * Resets capability flags and runtime properties to idle defaults, leaving the character-set
     * list empty. It then converts the configured two-byte mode into a character-set bitmask and
     * passes it to setCharacterSetProperties, which sets the kanji code page and default code
     * page.
     */
    protected void initializeCommonProperties() {
        PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

        // Statistics capabilities follow the configured statistics support. The power-reporting
        // value written here is always replaced by the switch just below.
        m_objProperties.setCapPowerReporting(1);
        m_objProperties.setCapStatisticsReporting(m_bXmlSupportStats);
        m_objProperties.setCapUpdateStatistics(m_bXmlSupportStats);
        // The port's power status passes through when it is 1 or 2. Any other value reports no
        // power-reporting capability (0).
        switch (m_objPort.getCapPowerStatus()) {
            case 1:
                m_objProperties.setCapPowerReporting(1);
                break;
            case 2:
                m_objProperties.setCapPowerReporting(2);
                break;
            default:
                m_objProperties.setCapPowerReporting(0);
                break;
        }
        
        // 文字コードセットを設定する
        objProperties.setCapCharacterSet(997);
        
        // 同時ジャーナル/受領証機能を定義する
        objProperties.setCapConcurrentJrnRec(false);
        
        // 同時ジャーナル/伝票機能を定義する
        objProperties.setCapConcurrentJrnSlp(false);

        // 同時受領証/伝票機能を定義する
        objProperties.setCapConcurrentRecSlp(false);
        
        // カバーセンサの機能を定義する
        objProperties.setCapCoverSensor(true);

        // 二次変換文字セットの機能を定義する
        objProperties.setCapMapCharacterSet(true);
        
        // トランザクション機能を定義する
        objProperties.setCapTransaction(true);

        // 診断説明文字列を設定する
        objProperties.setCheckHealthText("");

        // デバイス使用権情報を設定する
        objProperties.setClaimed(false);
        
        // デバイス有効化情報を設定する
        objProperties.setDeviceEnabled(false);
        
        // イベント送信可否を設定する
        objProperties.setFreezeEvents(false);
        
        // 出力IDを設定する
        objProperties.setOutputID(0);
        
        // 電源異常報告機能を設定する
        objProperties.setPowerNotify(JPOS_PN_DISABLED);
        
        // 装置状態を設定する
        objProperties.setState(JPOS_S_IDLE);

        // Asynchronous Printing
        objProperties.setAsyncMode(false);
        
        // カートリッジ状態通知
        objProperties.setCartridgeNotify(PTR_CN_DISABLED);
        
        // Character Set
        objProperties.setCharacterSet(437);
        
        // Character Set List
        objProperties.setCharacterSetList(new int[] {});
        
        // フロントカバーセンサステータス
        objProperties.setCoverOpen(false);
        
        // Error Level
        objProperties.setErrorLevel(1);
       
        // エラー発生部位
        objProperties.setErrorStation(0);
        
        // エラー発生部位の説明
        objProperties.setErrorString("");

        // Flag set when Idle
        objProperties.setFlagWhenIdle(false);
        
        // Font Typeface Strings
        objProperties.setFontTypefaceList(new String[] {""});

        // マッピング文字コードセットの対応
        objProperties.setMapCharacterSet(false);
        
        // Map Mode
        objProperties.setMapMode(PTR_MM_DOTS);
        
        // 回転印字の方式を設定する
        objProperties.setRotateSpecial(PTR_RP_NORMAL);
        
        // ページモードのステーションを設定する
        objProperties.setPageModeStation(0);
        
        // デフォルト文字セット
        int iCharacterSet = 0;
        // Maps the configured two-byte mode to a single bit: 1→2, 2→8, 3→4, 4→16, anything else→1.
        // The same mapping is repeated in initializeRecUsingCommand. The values 2, 4 and 16 are
        // what the other switches in this class test. Bit 8 matches no case in
        // setCharacterSetProperties, so for it only the default code page check runs.
        switch ( m_iXmlTwoByteCharacter ) {
            case 1:
                iCharacterSet |= 2; break;

            case 2:
                iCharacterSet |= 8; break;

            case 3:
                iCharacterSet |= 4; break;

            case 4:
                iCharacterSet |= 16; break;

            default:
                iCharacterSet |= 1;
                break;
        }
        
        // At this point the character-set list is still the empty array set above, so
        // setCharacterSetProperties can only fall back to 997 for any configured default code
        // page.
        setCharacterSetProperties(iCharacterSet);
    }

    /**
     * Creates the flexible-font helper from the configured extension-font strings and the current
     * character-set list. If any of three font features is available, the list is replaced with
     * the helper's printable set. Every method that reads m_objExFontHelper without a null check
     * depends on this having run first.
     */
    protected void initializeCommonPropertiesByExtentionFont () {
        PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
        
        // フォント機能拡張のヘルパークラスを生成する
        m_objExFontHelper = new ExtentionFontHelper();
        // The list passed in is whatever initializeCommonProperties left, so the helper starts
        // from that base when it builds its printable set.
        m_objExFontHelper.initInstance(
                m_strXMLExFontCount,
                m_strXMLExFontHeight,
                m_strXMLExFontWidht,
                m_strXMLExFontBaseLine,
                m_strXMLExFontLineFeed,
                m_strXMLExFontCodePage,
                m_strXMLExFontRegistered,
                m_strXMLExFontStation,
                objProperties.getCharacterSetList());
        
        // デバイスが拡張フォントを実装している場合
        if (true == m_objExFontHelper.isExtendCodepageAvailable() ||
              true == m_objExFontHelper.isFlexibleFontAvailableReplaced(0) ||
              true == m_objExFontHelper.isFlexibleFontAvailableExtended(0)) {
            
            // 拡張コードページを取得する
            objProperties.setCharacterSetList(m_objExFontHelper.getPrintableCharacterSet());
        }
    }

    /**
     * Delegates with station 0, the only station this service configures.
     */
    protected void initializePropertiesByExtentionFont() {
        initializePropertiesByExtentionFont(0);
    }
    
    /**
     * Always passes 0 to the per-station step, whatever value iStation holds. It then replaces the
     * list only when the extended code page is available, which is a narrower test than the
     * three-way test in initializeCommonPropertiesByExtentionFont.
     */
    protected void initializePropertiesByExtentionFont(int iStation) {
        // ステーションごとのプロパティを設定する
        initializeStPropertiesByExtentionFont(0);
        
        // プロパティをクラス変数に設定する
        if (true == m_objExFontHelper.isExtendCodepageAvailable()) {
            ((PrinterCommonProperties)m_objProperties).setCharacterSetList(m_objExFontHelper.getPrintableCharacterSet());       
        }
    }

    /**
     * Acts only when the flexible font replaces the built-in fonts. Otherwise every station
     * property keeps the value set in initializeReceiptProperties. The default font value at index
     * 1 is used as a divisor and must be non-zero. The cap struct must already hold the default
     * character height.
     */
    protected void initializeStPropertiesByExtentionFont(int iStation) {
        
        int sidewaysMaxChars = 0;
        PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
        
        // フォントセットが実装されている場合
        if (m_objExFontHelper.isFlexibleFontAvailableReplaced(iStation)) {
            
            // ステーション幅
            int iWidth = objProperties.getStnLineWidth(iStation);
            
            // デフォルト印字可能領域（水平）に置き換え
            objProperties.setStnLineChars(iWidth/m_objExFontHelper.getDefaultFontValue(iStation, 1), iStation);
            // Line characters come from station width divided by the default font width. For
            // example, width 576 with a 12-dot font gives 48. The helper also builds the list of
            // allowed counts for that width.
            objProperties.setStnLineCharsList(m_objExFontHelper.getLineCharsList(iStation, iWidth), iStation);
            // デフォルト文字高さ
            objProperties.setStnLineHeight(m_objCapStruct.getDefaultCharHeight(iStation), iStation);
            // デフォルト改行量
            int iLineFeed = m_objExFontHelper.getDefaultFontValue(iStation, 4);
            // A zero line feed from the font data means it is unset, so the configured receipt
            // line spacing is used instead.
            if (0 == iLineFeed) {
                iLineFeed = m_iXmlRecLineSpacing;
            }
            objProperties.setStnLineSpacing(iLineFeed, iStation);
            // 横向き印字時の最大文字数
            sidewaysMaxChars = 1662/m_objExFontHelper.getDefaultFontValue(iStation, 1);
            objProperties.setStnSidewaysMaxChars(sidewaysMaxChars, iStation);
            this.updateSidewaysMaxLines(iStation);
        }
    }


    /**
     * No journal station exists, so nothing is set.
     */
    protected void initializeJournalProperties() {

    }


    /**
     * Sets the receipt station's capabilities, then its default geometry (line chars, dot width,
     * sideways lines and page-mode area), chosen by two-byte mode and paper size. It also resets
     * station 0's font state to font A metrics and pushes that state into the printer setting.
     */
    protected void initializeReceiptProperties() {
        PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
        
        int iStation = 0;
        
        objProperties.setCapStn2Color(false, iStation);
        objProperties.setCapStnBarCode(true, iStation);
        objProperties.setCapStnBitmap(true, iStation);
        objProperties.setCapStnBold(true, iStation);
        objProperties.setCapStnCartridgeSensor(0, iStation);
        objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iStation);
        objProperties.setCapStnDhigh(true, iStation);
        objProperties.setCapStnDwide(true, iStation);
        objProperties.setCapStnDwideDhigh(true, iStation);
        objProperties.setCapStnEmptySensor(true, iStation);
        objProperties.setCapStnItalic(false, iStation);
        objProperties.setCapStnLeft90(true, iStation);
        objProperties.setCapRecMarkFeed(0);
        objProperties.setCapStnNearEndSensor(true, iStation);
        objProperties.setCapRecPapercut(true);
        objProperties.setCapStnPresent(true, iStation);
        objProperties.setCapStnRight90(true, iStation);
        objProperties.setCapStnRotate180(true, iStation);
        objProperties.setCapRecStamp(false);
        objProperties.setCapStnUnderline(true, iStation);
        objProperties.setCapStnPageMode(true, iStation);
        
        // 回転可能な印刷向きを設定する
        objProperties.setStnBarCodeRotationList(new int[] {PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180}, iStation); // バーコード
        objProperties.setStnBitmapRotationList(new int[] {PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180}, iStation); // ビットマップ
        
        objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, iStation);
        
        objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStation);
        
        objProperties.setStnEmpty(false, iStation);
        
        objProperties.setStnLetterQuality(false, iStation);
        // These first values are provisional. The switch below writes line chars, line width and
        // sideways lines again for every mode.
        objProperties.setStnLineChars(42, iStation);
        objProperties.setStnLineCharsList("", iStation);
        objProperties.setStnLineHeight(24, iStation);
        objProperties.setStnLineSpacing(30, iStation);
        objProperties.setStnLineWidth(512, iStation);
        objProperties.setStnNearEnd(false, iStation);
        // 138 is 1662 / 12: the page height divided by the 12-dot width of font A.
        objProperties.setStnSidewaysMaxChars(138, iStation);
        objProperties.setStnSidewaysMaxLines(17, iStation);
        
        // ページモードの設定を行う
        objProperties.setPageModeDescriptor    (15, iStation);
        objProperties.setPageModePrintDirection(1, iStation);
        objProperties.setPageModePrintArea     (new Rectangle(0, 0, 0, 0),    iStation);
        objProperties.setPageModeHorizontalPosition(0, iStation);
        objProperties.setPageModeVerticalPosition  (0, iStation);
        
        //ページモードの印刷可能領域
        int iWidth = 512;
        // The same 1662-dot height is given to the capability struct as the maximum page height in
        // initializeRecUsingCommand.
        int iHeight = 1662;
        
        // 用紙カットまでの行数
        objProperties.setRecLinesToPaperCut(5);

        // Modes 1 and 3 depend on paper size: 58 gives 34 chars over 416 dots, and anything else
        // gives 48 over 576. Mode 4 always gives 48/576. Mode 0 and unknown modes give 42 over
        // 512. In each case the count is roughly width / 12, so for example 576/12 = 48.
        switch ( m_iXmlTwoByteCharacter ) {
            case 0:
                objProperties.setStnLineChars(42, iStation);
                objProperties.setStnLineCharsList("", iStation);
                iWidth = 512;
                objProperties.setStnLineWidth(iWidth, iStation);
                objProperties.setStnSidewaysMaxLines(17, iStation);
                break;

            case 1:
                switch ( m_iXmlRecPaperSize ) {
                    case 58: // 58mm
                        objProperties.setStnLineChars(34, iStation);
                        objProperties.setStnLineCharsList("", iStation);
                        iWidth = 416;
                        objProperties.setStnLineWidth(iWidth, iStation);
                        objProperties.setStnSidewaysMaxLines(14, iStation);
                        break;
                    default:
                        objProperties.setStnLineChars(48, iStation);
                        objProperties.setStnLineCharsList("", iStation);
                        iWidth = 576;
                        objProperties.setStnLineWidth(iWidth, iStation);
                        objProperties.setStnSidewaysMaxLines(19, iStation);
                        break;
                }
                break;

            case 3:
                switch ( m_iXmlRecPaperSize ) {
                    case 58: // 58mm
                        objProperties.setStnLineChars(34, iStation);
                        objProperties.setStnLineCharsList("", iStation);
                        iWidth = 416;
                        objProperties.setStnLineWidth(iWidth, iStation);
                        objProperties.setStnSidewaysMaxLines(14, iStation);
                        break;
                    default:
                        objProperties.setStnLineChars(48, iStation);
                        objProperties.setStnLineCharsList("", iStation);
                        iWidth = 576;
                        objProperties.setStnLineWidth(iWidth, iStation);
                        objProperties.setStnSidewaysMaxLines(19, iStation);
                        break;
                }
                break;

            case 4:
                objProperties.setStnLineChars(48, iStation);
                objProperties.setStnLineCharsList("", iStation);
                iWidth = 576;
                objProperties.setStnLineWidth(iWidth, iStation);
                objProperties.setStnSidewaysMaxLines(19, iStation);
                break;

            default:
                objProperties.setStnLineChars(42, iStation);
                objProperties.setStnLineCharsList("", iStation);
                iWidth = 512;
                objProperties.setStnLineWidth(iWidth, iStation);
                objProperties.setStnSidewaysMaxLines(17, iStation);
                break;
        }

        // The page-mode area takes the width chosen above, so it stays in step with the station
        // line width.
        objProperties.setPageModeArea(new Dimension(iWidth, iHeight), iStation);
        
        // プロパティを初期化する
        m_aobjStationSetting[iStation].setFontIndex(0);
        m_aobjStationSetting[iStation].setAlignment(-1);
        m_aobjStationSetting[iStation].setCurrent2ByteCharHeight(24);
        m_aobjStationSetting[iStation].setCurrent2ByteCharWidth(24);
        m_aobjStationSetting[iStation].setCurrent2ByteCharAboveBaseLine(21);
        m_aobjStationSetting[iStation].setCurrentCharHeight(24);
        m_aobjStationSetting[iStation].setCurrentCharWidth(12);
        m_aobjStationSetting[iStation].setCurrentCharAboveBaseLine(21);
        m_aobjStationSetting[iStation].setLeftMargin(0);
        m_aobjStationSetting[iStation].setLetterQuality(0);
        m_aobjStationSetting[iStation].setLineHeight(24);
        m_aobjStationSetting[iStation].setLineSpacing(30);
        m_aobjStationSetting[iStation].setRotationMode(PTR_RP_NORMAL);
        
        // Copies the station's font state into the printer setting. It must come after the setters
        // above, or stale metrics would be pushed.
        setPrinterSetting(iStation);
    }


    /**
     * Applies configured overrides on top of the defaults. A default code page is kept if it is in
     * the list, and otherwise falls back to 997. A characters-per-line value of 42 or 56 selects
     * font A or font B and is converted to the count the paper width really holds. A configured
     * line spacing is also applied. A non-numeric characters-per-line value makes parseInt throw
     * NumberFormatException out of this method.
     */
    protected void initializePrintingProperties() {

        PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
        
        int iStation = 0;
        
        // XMLにデフォルトコードページが設定されている場合
        if (-1 != m_iXmlDefaultCodePage) {
            
            // CharacterSetListに存在するかチェック
            boolean bIsSupportDefaultCodePage = false;
            // This is a linear search of the current list. An empty list never matches, so the
            // fallback to 997 is taken.
            for (int iIndex=0; iIndex < objProperties.getCharacterSetList().length; iIndex++) {
                if (m_iXmlDefaultCodePage == objProperties.getCharacterSetList()[iIndex]) {
                    bIsSupportDefaultCodePage = true;
                    break;
                }
            }
            
            // CharacterSetListに存在していれば指定のコードページに変更、無ければデフォルトのコードページに変更
            if (bIsSupportDefaultCodePage) {
                // XMLに設定しているコードにキャラクタセットを設定
                objProperties.setCharacterSet(m_iXmlDefaultCodePage);            
            } else {
                // サポートしていなければ、デフォルト値へ   
                objProperties.setCharacterSet(997);            
            }
        
        }
        
        // 初期化対象がある場合
      if (true != m_strXmlRecCharactersPerLine.equals("")) {

          // XMLに設定しているCPLに変更
          objProperties.setStnLineChars(Integer.parseInt(m_strXmlRecCharactersPerLine), iStation);

          // デバイスの幅に対応したCPLと行幅で設定
          int iWidth = 0;
          // The stored value is parsed first and then read back into iCpl below, so the property
          // briefly holds the raw configured number before the corrected one.
          int iHeight = 1662;
          //J- XMLにて指定されたCPLに基づき、アプリ表示とフォントサイズ等のプロパティを切り替える
          //J+
          int iCpl   = objProperties.getStnLineChars(iStation);
          // The configured 42 or 56 works only as a font selector. For mode 1 it is converted to
          // width / font width: 58mm gives 416/12 = 34 (font A) or 416/8 = 52 (font B), and 80mm
          // gives 576/12 = 48 or 576/8 = 72. Any other configured count keeps its value and leaves
          // the font metrics untouched.
          if (m_iXmlTwoByteCharacter == 1) {
              switch ( m_iXmlRecPaperSize ) {
                  case 58: // 58mm
                      objProperties.setStnLineCharsList("", iStation);
                      iWidth = 416;
                      if ( iCpl == 42 ) {
                          iCpl = 34;
                          m_aobjStationSetting[iStation].setFontIndex(0);
                          objProperties.setStnLineHeight(24, iStation);
                          m_aobjStationSetting[iStation].setCurrentCharHeight(24);
                          m_aobjStationSetting[iStation].setCurrentCharWidth(12);
                          m_aobjStationSetting[iStation].setCurrentCharAboveBaseLine(21);
                          m_aobjStationSetting[iStation].setCurrent2ByteCharHeight(24);
                          m_aobjStationSetting[iStation].setCurrent2ByteCharWidth(24);
                          m_aobjStationSetting[iStation].setCurrent2ByteCharAboveBaseLine(21);
                      } else if (iCpl == 56) {
                          iCpl = 52;
                          m_aobjStationSetting[iStation].setFontIndex(1);
                          objProperties.setStnLineHeight(16, iStation);
                          m_aobjStationSetting[iStation].setCurrentCharHeight(16);
                          m_aobjStationSetting[iStation].setCurrentCharWidth(8); 
                          m_aobjStationSetting[iStation].setCurrentCharAboveBaseLine(15);
                          m_aobjStationSetting[iStation].setCurrent2ByteCharHeight(16);
                          m_aobjStationSetting[iStation].setCurrent2ByteCharWidth(16);
                          m_aobjStationSetting[iStation].setCurrent2ByteCharAboveBaseLine(15);
                      }
                      break;
                  case 80: // 80mm
                      objProperties.setStnLineCharsList("", iStation);
                      iWidth = 576;
                      if ( iCpl == 42 ) {
                          iCpl = 48;
                          m_aobjStationSetting[iStation].setFontIndex(0);
                          objProperties.setStnLineHeight(24, iStation);
                          m_aobjStationSetting[iStation].setCurrentCharHeight(24);
                          m_aobjStationSetting[iStation].setCurrentCharWidth(12);
                          m_aobjStationSetting[iStation].setCurrentCharAboveBaseLine(21);
                          m_aobjStationSetting[iStation].setCurrent2ByteCharHeight(24);
                          m_aobjStationSetting[iStation].setCurrent2ByteCharWidth(24);
                          m_aobjStationSetting[iStation].setCurrent2ByteCharAboveBaseLine(21);
                      } else if ( iCpl == 56 ) {
                          iCpl = 72;
                          m_aobjStationSetting[iStation].setFontIndex(1);
                          objProperties.setStnLineHeight(16, iStation);
                          m_aobjStationSetting[iStation].setCurrentCharHeight(16);
                          m_aobjStationSetting[iStation].setCurrentCharWidth(8); 
                          m_aobjStationSetting[iStation].setCurrentCharAboveBaseLine(15);
                          m_aobjStationSetting[iStation].setCurrent2ByteCharHeight(16);
                          m_aobjStationSetting[iStation].setCurrent2ByteCharWidth(16);
                          m_aobjStationSetting[iStation].setCurrent2ByteCharAboveBaseLine(15);
                      }
                      break;
              }
          } else if ( m_iXmlTwoByteCharacter == 3 ) {
              switch ( m_iXmlRecPaperSize ) {
                  case 58: // 58mm
                      objProperties.setStnLineCharsList("", iStation);
                      iWidth = 416;
                      if ( iCpl == 42 ) {
                          iCpl = 34;
                          m_aobjStationSetting[iStation].setFontIndex(0);
                          objProperties.setStnLineHeight(24, iStation);
                          m_aobjStationSetting[iStation].setCurrentCharHeight(24);
                          m_aobjStationSetting[iStation].setCurrentCharWidth(12);
                          m_aobjStationSetting[iStation].setCurrentCharAboveBaseLine(21);
                          m_aobjStationSetting[iStation].setCurrent2ByteCharHeight(24);
                          m_aobjStationSetting[iStation].setCurrent2ByteCharWidth(24);
                          m_aobjStationSetting[iStation].setCurrent2ByteCharAboveBaseLine(21);
                      } else if (iCpl == 56) {
                          iCpl = 46;
                          m_aobjStationSetting[iStation].setFontIndex(1);
                          objProperties.setStnLineHeight(17, iStation);
                          m_aobjStationSetting[iStation].setCurrentCharHeight(17);
                          m_aobjStationSetting[iStation].setCurrentCharWidth(9); 
                          m_aobjStationSetting[iStation].setCurrentCharAboveBaseLine(16);
                          m_aobjStationSetting[iStation].setCurrent2ByteCharHeight(24);
                          m_aobjStationSetting[iStation].setCurrent2ByteCharWidth(24);
                          m_aobjStationSetting[iStation].setCurrent2ByteCharAboveBaseLine(21);
                      }
                      break;
                  case 80: // 80mm
                      objProperties.setStnLineCharsList("", iStation);
                      iWidth = 576;
                      if ( iCpl == 42 ) {
                          iCpl = 48;
                          m_aobjStationSetting[iStation].setFontIndex(0);
                          objProperties.setStnLineHeight(24, iStation);
                          m_aobjStationSetting[iStation].setCurrentCharHeight(24);
                          m_aobjStationSetting[iStation].setCurrentCharWidth(12);
                          m_aobjStationSetting[iStation].setCurrentCharAboveBaseLine(21);
                          m_aobjStationSetting[iStation].setCurrent2ByteCharHeight(24);
                          m_aobjStationSetting[iStation].setCurrent2ByteCharWidth(24);
                          m_aobjStationSetting[iStation].setCurrent2ByteCharAboveBaseLine(21);
                      } else if ( iCpl == 56 ) {
                          iCpl = 64;
                          m_aobjStationSetting[iStation].setFontIndex(1);
                          objProperties.setStnLineHeight(17, iStation);
                          m_aobjStationSetting[iStation].setCurrentCharHeight(17);
                          m_aobjStationSetting[iStation].setCurrentCharWidth(9); 
                          m_aobjStationSetting[iStation].setCurrentCharAboveBaseLine(16);
                          m_aobjStationSetting[iStation].setCurrent2ByteCharHeight(24);
                          m_aobjStationSetting[iStation].setCurrent2ByteCharWidth(24);
                          m_aobjStationSetting[iStation].setCurrent2ByteCharAboveBaseLine(21);
                      }
                      break;
              }
          } else if ( m_iXmlTwoByteCharacter == 4 ) {
              // Mode 4 ignores paper size and always uses the 576-dot width, with the same 48 and
              // 64 results as mode 3 on 80mm.
              objProperties.setStnLineCharsList("", iStation);
              iWidth = 576;
              if ( iCpl == 42 ) {
                  iCpl = 48;
                  m_aobjStationSetting[iStation].setFontIndex(0);
                  objProperties.setStnLineHeight(24, iStation);
                  m_aobjStationSetting[iStation].setCurrentCharHeight(24);
                  m_aobjStationSetting[iStation].setCurrentCharWidth(12);
                  m_aobjStationSetting[iStation].setCurrentCharAboveBaseLine(21);
                  m_aobjStationSetting[iStation].setCurrent2ByteCharHeight(24);
                  m_aobjStationSetting[iStation].setCurrent2ByteCharWidth(24);
                  m_aobjStationSetting[iStation].setCurrent2ByteCharAboveBaseLine(21);
              } else if ( iCpl == 56 ) {
                  iCpl = 64;
                  m_aobjStationSetting[iStation].setFontIndex(1);
                  objProperties.setStnLineHeight(17, iStation);
                  m_aobjStationSetting[iStation].setCurrentCharHeight(17);
                  m_aobjStationSetting[iStation].setCurrentCharWidth(9); 
                  m_aobjStationSetting[iStation].setCurrentCharAboveBaseLine(16);
                  m_aobjStationSetting[iStation].setCurrent2ByteCharHeight(24);
                  m_aobjStationSetting[iStation].setCurrent2ByteCharWidth(24);
                  m_aobjStationSetting[iStation].setCurrent2ByteCharAboveBaseLine(21);
              }
          } else {
              // Without two-byte support the width stays 512 and the configured count is kept as
              // it is: 512/12 gives 42 and 512/9 gives 56. Above-baseline is 24 for font A here,
              // not 21.
              objProperties.setStnLineCharsList("", iStation);
              iWidth = 512;
              if ( iCpl == 42 ) {
                  m_aobjStationSetting[iStation].setFontIndex(0);
                  objProperties.setStnLineHeight(24, iStation);
                  m_aobjStationSetting[iStation].setCurrentCharHeight(24);
                  m_aobjStationSetting[iStation].setCurrentCharWidth(12);
                  m_aobjStationSetting[iStation].setCurrentCharAboveBaseLine(24);
              } else if ( iCpl == 56 ) {
                  m_aobjStationSetting[iStation].setFontIndex(1);
                  objProperties.setStnLineHeight(17, iStation);
                  m_aobjStationSetting[iStation].setCurrentCharHeight(17);
                  m_aobjStationSetting[iStation].setCurrentCharWidth(9); 
                  m_aobjStationSetting[iStation].setCurrentCharAboveBaseLine(16);
              }
          }
          // The line width and page-mode area follow the width picked by the branch that ran, and
          // the corrected count is then written over the raw configured one.
          objProperties.setStnLineWidth(iWidth, iStation);
          objProperties.setPageModeArea(new Dimension(iWidth, iHeight), iStation);
          
          objProperties.setStnLineChars(iCpl, iStation);
          
          //横向き印字の最大文字数
          int iSidewaysMaxChars = iHeight/m_aobjStationSetting[iStation].getCurrentCharWidth();
          ((PrinterCommonProperties)m_objProperties).setStnSidewaysMaxChars(iSidewaysMaxChars, iStation);
      }
      // -1 means no line spacing was configured. The property is written before setLineSpacing, so
      // it keeps the configured value even if that call fails.
      if (-1 != m_iXmlRecLineSpacing) {
   
          int iStnLineSpacing = m_iXmlRecLineSpacing;
          
          objProperties.setStnLineSpacing(iStnLineSpacing, iStation);
          
          // A JposException from setLineSpacing is dropped, which also skips the sideways-lines
          // update.
          try {
              setLineSpacing(iStation, iStnLineSpacing, false);
              this.updateSidewaysMaxLines(iStation);
          } catch ( JposException uposex ) {
          }
      }



    }

    /**
     * No slip station exists, so nothing is set.
     */
    protected void initializeSlipProperties() {

    }


    /**
     * Only the receipt station has command-level setup.
     */
    protected void initializeUsingCommand() throws JposException {

        initializeRecUsingCommand();

    }


    /**
     * Fills station 0's capability struct with head, cutter, spacing, DPI and per-font metrics,
     * and passes it to the command setter. It also configures the setter's command strings,
     * applies the character-set bitmask through the extension-font path, and loads the melody
     * table. Any IllegalParameterException from a command setter becomes a JposException with code
     * -1 that keeps the cause.
     */
    protected void initializeRecUsingCommand() throws JposException {

        // 受領証ステーションの場合
        int iStation = 0;
        
        // デバイスケーパビリティを設定
        m_objCapStruct.setDefaultCharHeight      (24, iStation);
        m_objCapStruct.setDefaultCharWidth       (12, iStation);
        m_objCapStruct.setCapAlignment           (true, iStation);
        m_objCapStruct.setBaseLineDots           (21, iStation);
        m_objCapStruct.setCapLeftMargin          (true, iStation);
        m_objCapStruct.setCapReverseVideo        (true, iStation);
        m_objCapStruct.setCapShading             (false, iStation);
        m_objCapStruct.setCutterType             (32, iStation);
        m_objCapStruct.setDistanceHeadToCutter   (122, iStation);
        m_objCapStruct.setDistanceStampToCutter  (0, iStation);
        m_objCapStruct.setFixedKanjiFont         (0, iStation);
        m_objCapStruct.setHeadType               (3, iStation);
        m_objCapStruct.setKanjiFontNumber        (1, iStation);
        m_objCapStruct.setLineSpacingMax         (255, iStation);
        m_objCapStruct.setLineSpacingMin         (1, iStation);
        m_objCapStruct.setMaxTimesFontHeight     (8, iStation);
        m_objCapStruct.setMaxTimesFontWidth      (8, iStation);
        
        int iPrintDpi = 180;
        //2バイトが無い場合は180dpiに設定、2バイトが有りの場合は203dpiに設定
        iPrintDpi = ( m_iXmlTwoByteCharacter == 0 ) ? 180 : 203;
        m_objCapStruct.setPrintDpiX(iPrintDpi, iStation);
        m_objCapStruct.setPrintDpiY(iPrintDpi, iStation);
        m_objCapStruct.setReverseFeedMax         (0, iStation);
        m_objCapStruct.setStationPresent         (true, iStation);
        m_objCapStruct.setUnderLineThicknessMax  (2, iStation);
        m_objCapStruct.setMaxPageHeight(1662, iStation);
        m_objCapStruct.setARPInstall(1, iStation);
        m_objCapStruct.setStrikeThrough(iStation, true);
        
        // デバイスケーパビリティにフォント情報を設定
        CharacterInformationStruct objHalfFontProperty = new CharacterInformationStruct();
        objHalfFontProperty.setFontType(0);
        objHalfFontProperty.setWidth(12);
        objHalfFontProperty.setHeight(24);
        objHalfFontProperty.setUnit(0);
        // Font B is cloned from font A, so it inherits height 24 and unit 0 until a branch below
        // overrides them. Every branch does override the height: 16 for mode 1 and 17 otherwise.
        CharacterInformationStruct objMinFontProperty  = (CharacterInformationStruct) objHalfFontProperty.clone();
        objMinFontProperty.setFontType(1);
        objMinFontProperty.setWidth(9);
        // Mode 1 uses an 8×16 font B with 16×16 double-byte characters. Modes 3 and 4 use 9×17
        // with 24×24 double-byte characters. These match the metrics that
        // initializePrintingProperties and setRecCharcterFontInfo assign for the same modes.
        if ( 1 == m_iXmlTwoByteCharacter ) {
            objHalfFontProperty.setKanjiWidth(24);
            objHalfFontProperty.setKanjiHeight(24);
            objHalfFontProperty.setKanjiUnit(0);
            objMinFontProperty.setWidth(8);
            objMinFontProperty.setHeight(16);
            objMinFontProperty.setKanjiWidth(16);
            objMinFontProperty.setKanjiHeight(16);
            objMinFontProperty.setKanjiUnit(0);
            m_objCapStruct.setKanjiFontNumber(2, iStation);
            
        } else if ( (3 == m_iXmlTwoByteCharacter) || (4 == m_iXmlTwoByteCharacter) ) {
            objHalfFontProperty.setKanjiWidth(24);
            objHalfFontProperty.setKanjiHeight(24);
            objHalfFontProperty.setKanjiUnit(0);
            objMinFontProperty.setWidth(9);
            objMinFontProperty.setHeight(17);
            objMinFontProperty.setKanjiWidth(24);
            objMinFontProperty.setKanjiHeight(24);
            objMinFontProperty.setKanjiUnit(0);
            m_objCapStruct.setKanjiFontNumber(2, iStation);
        } else  {
            objMinFontProperty.setHeight(17);
            objMinFontProperty.setUnit(0);
        }
        
        m_objCapStruct.setFontInfo(objHalfFontProperty, 0, iStation);
        m_objCapStruct.setFontInfo(objMinFontProperty, 1, iStation);
        
        // The setter receives the struct as built here. If the flexible font replaces fonts,
        // m_objCapStruct then refers to whatever updateCapabilityStruct returns, which the setter
        // is not given again in this method.
        m_aobjCommandSetter[iStation].setDeviceCapability(m_objCapStruct);

        // フォントセットが実装されている場合はデバイスケーパビリティを置き換え
        if (true == m_objExFontHelper.isFlexibleFontAvailableReplaced(iStation)) {
            m_objCapStruct = m_objExFontHelper.updateCapabilityStruct(m_objCapStruct);
        }
        
        try {
        // Set the printer control commands
            m_aobjCommandSetter[iStation].setCommandAlignment("");  // Alignment

            m_aobjCommandSetter[iStation].setCommandBold("");   // Bold

            m_aobjCommandSetter[iStation].setCommandClearData("");   // Clear all data

            m_aobjCommandSetter[iStation].setCommandClearError("");   // Clear error data

            m_aobjCommandSetter[iStation].setCommandCodepage("");   // Code page

            m_aobjCommandSetter[iStation].setCommandColor("");   // Color

            m_aobjCommandSetter[iStation].setCommandCutter("");   // Cutter

            m_aobjCommandSetter[iStation].setCommandFont("");   // Font

            m_aobjCommandSetter[iStation].setCommandFontSize("");   // Font size

            m_aobjCommandSetter[iStation].setCommandFontType("");   // Font Type

            m_aobjCommandSetter[iStation].setCommandGetMaintenance("");   // Get Maintenance

            m_aobjCommandSetter[iStation].setCommandGetStatusRealTime("");   // Get Status

            m_aobjCommandSetter[iStation].setCommandInternationalChar("");   // International Character

            // The kanji font command is set only for two-byte modes 1, 3 and 4.
            if (3 == m_iXmlTwoByteCharacter ||
                    (4 == m_iXmlTwoByteCharacter) ||
                    (1 == m_iXmlTwoByteCharacter)) {
                m_aobjCommandSetter[iStation].setCommandKanjiFont("");   // KanjiFont
            }

            m_aobjCommandSetter[iStation].setCommandKanjiUnderline("");   // KanjiUnderline

            m_aobjCommandSetter[iStation].setCommandLeftMargin("");   // Left Margin

            m_aobjCommandSetter[iStation].setCommandPageBegin("");   // Page Begin

            m_aobjCommandSetter[iStation].setCommandPageCancel("");   // Page Cancel

            // "\f" is the form-feed character.
            m_aobjCommandSetter[iStation].setCommandPagePrint("\f");   // Page Print

            m_aobjCommandSetter[iStation].setCommandPanelSwitch("");   // Panel Switch

            m_aobjCommandSetter[iStation].setCommandPosition(0, "");   // Position

            m_aobjCommandSetter[iStation].setCommandPosition(1, "");   // Position

            m_aobjCommandSetter[iStation].setCommandPrintLF("");   // Print and LF

            m_aobjCommandSetter[iStation].setCommandQuality("");   // Quality

            m_aobjCommandSetter[iStation].setCommandResetMaintenance("");   // Reset Maintenance

            m_aobjCommandSetter[iStation].setCommandReverseVideo("");   // Reverse Video

            m_aobjCommandSetter[iStation].setCommandSelectPrinter("");   // Select Printer

            m_aobjCommandSetter[iStation].setCommandSetLF("");   // Set LF

            m_aobjCommandSetter[iStation].setCommandUnderline("");   // Underline

            m_aobjCommandSetter[iStation].setCommandUnitFeed("");   // Unit Feed

            m_aobjCommandSetter[iStation].setCommandUpsideDown("");   // Upside Down

            m_aobjCommandSetter[iStation].setCommandPageModeBegin(0, "");   // Page Mode Begin

            m_aobjCommandSetter[iStation].setCommandPageModeClear("");   // Page Mode Clear

            m_aobjCommandSetter[iStation].setCommandPageModePrintDirection("");   // Page Mode Print Direction

            m_aobjCommandSetter[iStation].setCommandPageModePrintArea("");   // Page Mode Print Area
            // 音楽・ブザー出力コマンドを設定する
            m_aobjCommandSetter[iStation].setSoundMelodyCommand("");   // 音楽出力
        }
        catch (IllegalParameterException ipe) {
            throw new JposException(-1, 0, ipe.getMessage(), ipe);
        }

        // Set specific character codepage property
        int iCharacterSet = 0;
        // The same mode-to-bit mapping as in initializeCommonProperties. Here it goes through the
        // extension-font variant, which also merges the helper's printable code pages into the
        // list.
        switch ( m_iXmlTwoByteCharacter ) {
          case 1:
              iCharacterSet |= 2; break;

          case 2:
              iCharacterSet |= 8; break;

          case 3:
              iCharacterSet |= 4; break;

          case 4:
              iCharacterSet |= 16; break;

          default:
              iCharacterSet |= 1; break;
        }

        setCharacterSetPropertiesByExtentionFont(iCharacterSet);

        // Melody parameters for the buzzer
        m_iMelodyParameter = new int[7][];
        m_iMelodyParameter[0] = new int[]{1, 1, 1200};
        m_iMelodyParameter[1] = new int[]{2, 2, 1200};
        m_iMelodyParameter[2] = new int[]{3, 3, 1500};
        m_iMelodyParameter[3] = new int[]{4, 4, 800};
        m_iMelodyParameter[4] = new int[]{5, 5, 1200};
        m_iMelodyParameter[5] = new int[]{100, 6, 600};
        m_iMelodyParameter[6] = new int[]{101, 7, 600};
    }

    /**
     * Registers the supported bar code symbologies for station 0. The second group reuses a subset
     * of the standard numbers shifted by iBase. For example, 0x00C90000 + 103 = 0x00C90067.
     */
    protected void setBarCodeList() {
        int station = 0;
        // Offset added to the symbology of the additional bar code list entries
        int iBase = 0x00C90000;
        
        addBarCodeList(station, 101);              // UPC-A
        addBarCodeList(station, 102);              // UPC-E

        addBarCodeList(station, 103);              // JAN8 = EAN8
        addBarCodeList(station, 103);              // JAN8 = EAN8

        addBarCodeList(station, 104);              // JAN13 = EAN13
        addBarCodeList(station, 104);              // JAN13 = EAN13

        addBarCodeList(station, 108);              // Code39
        addBarCodeList(station, 106);              // ITF
        addBarCodeList(station, 107);              // Codabar

        addBarCodeList(station, 109);              // Code93

        addBarCodeList(station, 110);              // Code128

        addBarCodeList(station, 123);              // Code128 (parsed)

        addBarCodeList(station, 201);              // PDF417

        addBarCodeList(station, 504);

        addBarCodeList(station, 505);

        addBarCodeList(station, 204);              // QR Code

        addBarCodeList(station, 120);              // EAN128

        addBarCodeList(station, 131);              // GS1 DataBar

        addBarCodeList(station, 132);              // GS1 DataBar Expanded

        addBarCodeList(station, 133);              // GS1 DataBar Stacked

        addBarCodeList(station, 134);              // GS1 DataBar Expanded Stacked

        addBarCodeList(station, 506);

        addBarCodeList(station, 507);
        addBarCodeList(station, 508);
        addBarCodeList(station, 509);
        addBarCodeList(station, 510);

        addBarCodeList(station, (iBase + 103));
        addBarCodeList(station, (iBase + 104));
        addBarCodeList(station, (iBase + 101));
        addBarCodeList(station, (iBase + 102));
        addBarCodeList(station, (iBase + 131));
        addBarCodeList(station, (iBase + 506));
        addBarCodeList(station, (iBase + 508));
        addBarCodeList(station, (iBase + 509));
        addBarCodeList(station, (iBase + 133));
        addBarCodeList(station, (iBase + 507));
        addBarCodeList(station, (iBase + 132));
        addBarCodeList(station, (iBase + 510));
        addBarCodeList(station, (iBase + 134));
        addBarCodeList(station, (iBase + 120));

        addBarCodeList(station, 202);              // MaxiCode

        addBarCodeList(station, 501);

        addBarCodeList(station, 502);

        addBarCodeList(station, 503);
    }


    /**
     * Recomputes station 0's properties from what the device reports. Setting 2 is the
     * character-set bitmask, and setting 3 is a raw value whose low 16 bits / 100 give the paper
     * width. When the flexible font replaces fonts, everything goes to
     * updatePropertiesByExtentionFont. Otherwise the line chars are picked from bitmask, paper
     * width and current font index. The sideways limits and page-mode area are then updated, and
     * the printer setting is snapshotted into m_objDeviceSetting.
     */
    protected void updateProperties() {
        //フォントセットが置換されている場合
        if (true == m_objExFontHelper.isFlexibleFontAvailableReplaced(0)) {
            updatePropertiesByExtentionFont();
        } else {
            int iStation = 0;
            PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
        
            // Set character set at MapMode = true
            Integer integerCharacterSet = (Integer) m_objPrinterInit.getDeviceSetting(2);
            //フォントセットが拡張されている場合
            if (true != m_objExFontHelper.isFlexibleFontAvailableReplaced(0)
                   && true != m_objExFontHelper.isExtendCodepageAvailable()) {
                setCharacterSetProperties(integerCharacterSet.intValue());
            } else {
                setCharacterSetPropertiesByExtentionFont(integerCharacterSet.intValue());
            }

            Integer integerWidth = (Integer) m_objPrinterInit.getDeviceSetting(3);
            int iWidth = objProperties.getStnLineWidth(iStation);
            int iHeight = 1662;
            int rawValue  = integerWidth.intValue();
            // Only the low 16 bits carry the width. For example, a raw 0x00011F40 gives 8000, and
            // 8000 / 100 = 80. Only 58 is tested below, so any other width takes the wider branch.
            int hextValue = rawValue & 0xFFFF;
            int iPaperWidth = hextValue / 100;
            // Font index 1 selects the font B count. Bitmask 1 or unknown gives 42 or 56 over 512.
            // Bitmask 2 gives 34 or 52 on 58mm and 48 or 72 otherwise. Bitmask 4 gives 34 or 46
            // and 48 or 64. Bitmask 16 always gives 48 or 64 over 576.
            switch (integerCharacterSet.intValue()) {
            case 1:
                if ( m_aobjStationSetting[iStation].getFontIndex() == 1 )
                    objProperties.setStnLineChars(56, iStation);
                else
                    objProperties.setStnLineChars(42, iStation);
                objProperties.setStnLineCharsList("", iStation);
                objProperties.setStnLineWidth(512, iStation);
                break;

            case 2:
                if ( iPaperWidth == 58 ) { //PaperWidth=58mm
                    if ( m_aobjStationSetting[iStation].getFontIndex() == 1 ) 
                    {
                        objProperties.setStnLineChars(52, iStation);
                    } else {
                        objProperties.setStnLineChars(34, iStation);
                    }
                    objProperties.setStnLineCharsList("", iStation);
                    objProperties.setStnLineWidth(416, iStation);
                } else {
                    if ( m_aobjStationSetting[iStation].getFontIndex() == 1 ) 
                    {
                        objProperties.setStnLineChars(72, iStation);
                    } else {
                        objProperties.setStnLineChars(48, iStation);
                    }
                    objProperties.setStnLineCharsList("", iStation);
                    objProperties.setStnLineWidth(576, iStation);
                }
                break;

            case 4:
                if ( iPaperWidth == 58 ) { //PaperWidth=58mm
                    if ( m_aobjStationSetting[iStation].getFontIndex() == 1 ) {
                        objProperties.setStnLineChars(46, iStation);
                    } else {
                        objProperties.setStnLineChars(34, iStation);
                    }
                    objProperties.setStnLineCharsList("", iStation);
                    objProperties.setStnLineWidth(416, iStation);
                } else {
                    if ( m_aobjStationSetting[iStation].getFontIndex() == 1 ) {
                        objProperties.setStnLineChars(64, iStation);
                    } else {
                        objProperties.setStnLineChars(48, iStation);
                    }
                    objProperties.setStnLineCharsList("", iStation);
                    objProperties.setStnLineWidth(576, iStation);
                }
                break;

            case 16:
                if ( m_aobjStationSetting[iStation].getFontIndex() == 1 ) {
                    objProperties.setStnLineChars(64, iStation);
                } else {
                    objProperties.setStnLineChars(48, iStation);
                }
                objProperties.setStnLineCharsList("", iStation);
                objProperties.setStnLineWidth(576, iStation);
                break;

            default:
                if ( m_aobjStationSetting[iStation].getFontIndex() == 1 )
                    objProperties.setStnLineChars(56, iStation);
                else
                    objProperties.setStnLineChars(42, iStation);
                objProperties.setStnLineCharsList("", iStation);
                objProperties.setStnLineWidth(512, iStation);
                break;
            }
            
            // Set the number of column of text
            updateSidewaysMaxChars(iStation);
            
            // Set the number of lines of text
            updateSidewaysMaxLines(iStation);
            
            // Update the page mode print area
            int iStationWidth = objProperties.getStnLineWidth(iStation);
            // The page-mode width is read back from the property just written, so it matches the
            // branch taken.
            objProperties.setPageModeArea(new Dimension(iStationWidth, iHeight), iStation);
            
            // プリンタ設定のセットアップ
            m_objPrinterSetting.setIndependentProperties(0x0500L);
            m_objPrinterSetting.setBuffer(false);
            m_objPrinterSetting.setFontTypeface(0);
            m_objPrinterSetting.setFontTypefaceName("");
            m_objPrinterSetting.setIncludeEscSequence(0);
            m_objPrinterSetting.setStation(iStation);
            
            // The device setting is a clone, so later changes to m_objPrinterSetting are not
            // reflected in it until it is cloned again.
            m_objDeviceSetting = (BasePrinterSetting) m_objPrinterSetting.clone();
            m_objDeviceSetting.updateProperties(null);
        }
    }


    /**
     * Recomputes station 0's geometry when the flexible font replaces the built-in fonts. Paper
     * width 58 gives 416 dots for every bitmask. Otherwise bitmasks 2, 4 and 16 give 576 and the
     * rest give 512. The characters per line come from that width divided by the helper's default
     * font width; for example, 576/12 = 48. The helper's default width (index 1) must be non-zero.
     */
    protected void updatePropertiesByExtentionFont() {

        PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
    
        int iStation = 0;
        // Set character set at MapMode = true
        Integer integerCharacterSet = (Integer) m_objPrinterInit.getDeviceSetting(2);
        // Bitmask 8 or 1 can still take the extension path here when the extended code page is
        // available.
        if (true == m_objExFontHelper.isFlexibleFontAvailableReplaced(0) || true == m_objExFontHelper.isExtendCodepageAvailable()) {

            setCharacterSetPropertiesByExtentionFont(integerCharacterSet.intValue());
        } else {
            setCharacterSetProperties(integerCharacterSet.intValue());
        }

        Integer integerWidth = (Integer) m_objPrinterInit.getDeviceSetting(3);
        
        // 用紙幅を取得する
        int rawValue  = integerWidth.intValue();
        int hextValue = rawValue & 0xFFFF;
        // As in updateProperties, only the low 16 bits divided by 100 give the paper width.
        int iPaperWidth = hextValue / 100;
        
        int iWidth = objProperties.getStnLineWidth(iStation);
        int iHeight = 1662;
        
        switch (iPaperWidth) {
            case 58:       // 58mm
                objProperties.setStnLineWidth(416, iStation);
                iWidth = 416;
                break;
            default:
                switch (integerCharacterSet.intValue()) {
                    case 2:
                    case 4:
                    case 16:
                        objProperties.setStnLineWidth(576, iStation);
                        iWidth = 576;
                        break;
                    default:
                        objProperties.setStnLineWidth(512, iStation);
                        iWidth = 512;
                        break;
                }
                break;
        }

        // フォントセットの拡張によるプロパティ置換
        int iDefaultFontSx = m_objExFontHelper.getDefaultFontValue(iStation, 1);
        // Index 2 of the helper's default font values is used as the line height written below.
        int iDefaultFontHeight = m_objExFontHelper.getDefaultFontValue(iStation, 2);
        // デフォルト印字可能領域（水平）に置き換え
        objProperties.setStnLineChars(iWidth/iDefaultFontSx, iStation);
        objProperties.setStnLineCharsList(m_objExFontHelper.getLineCharsList(iStation, iWidth), iStation);
        // デフォルト文字高さ
        objProperties.setStnLineHeight(iDefaultFontHeight, iStation);

        // Set the number of column of text
        updateSidewaysMaxChars(iStation);
        
        // Set the number of lines of text
        updateSidewaysMaxLines(iStation);
        
        // Update the page mode print area
        objProperties.setPageModeArea(new Dimension(iWidth, iHeight), iStation);
        
        // プリンタ設定のセットアップ
        m_objPrinterSetting.setIndependentProperties(0x0500L);
        m_objPrinterSetting.setBuffer(false);
        m_objPrinterSetting.setFontTypeface(0);
        m_objPrinterSetting.setFontTypefaceName("");
        m_objPrinterSetting.setIncludeEscSequence(0);
        m_objPrinterSetting.setStation(iStation);
        
        // Like in updateProperties, the device setting is a clone taken after the printer setting
        // is configured.
        m_objDeviceSetting = (BasePrinterSetting) m_objPrinterSetting.clone();
        m_objDeviceSetting.updateProperties(null);

        try {
            // Any exception while sending the new line-chars value is dropped, so the properties
            // above stay as written even if the device call fails.
            setLineChars(iStation, iWidth/iDefaultFontSx);
        }
        catch (Exception ex) {
            // 動作なし
        }

        // Update the number of lines to paper cut
        updateRecLinesToPaperCut();
    }

    /**
     * Rebuilds station 0's font and resolution capabilities from the device-reported bitmask.
     * Bitmasks 2, 4 and 16 give 203 dpi and kanji font number 2, and the rest give 180 dpi and 1.
     * It then hands the struct to the command setter and enables the Unicode modules for the
     * flexible-only code pages. Exceptions from the kanji font command are dropped.
     */
    protected void updateUsingCommand() throws JposException {
        Integer integerCharacterSet = (Integer) m_objPrinterInit.getDeviceSetting(2);

        try {
            int iStation = 0;

            if (integerCharacterSet.intValue() != 2 && integerCharacterSet.intValue() != 4
                    && integerCharacterSet.intValue() != 16 ) {
                m_aobjCommandSetter[iStation].setCommandKanjiFont("");
            } else {
                m_aobjCommandSetter[iStation].setCommandKanjiFont("");
            }
        } catch (Exception ex) {
            // 特殊処理は行わない。
        }
        int station = 0;
        int iPrintDpi = 180;//if the two-byte is FALSE
        int newFontIndex = 1;
        CharacterInformationStruct objHalfFontProperty = new CharacterInformationStruct();
        CharacterInformationStruct objMinFontProperty = new CharacterInformationStruct();
        objHalfFontProperty.setWidth(12);
        objHalfFontProperty.setHeight(24);
        objHalfFontProperty.setFontType(0);
        objHalfFontProperty.setUnit(0);
        objMinFontProperty.setFontType(1);
        objMinFontProperty.setUnit(0);
        // Bitmask 2 uses an 8×16 font B with 16×16 kanji. Bitmasks 4 and 16 use 9×17 with 24×24
        // kanji. Other bitmasks use 9×17 without kanji metrics.
        if ( integerCharacterSet.intValue() == 2 ) {
            iPrintDpi = 203;// if the two-byte is TRUE
            newFontIndex = 2;
            objHalfFontProperty.setKanjiWidth(24);
            objHalfFontProperty.setKanjiHeight(24);
            objHalfFontProperty.setKanjiUnit(0);
            objMinFontProperty.setWidth(8);
            objMinFontProperty.setHeight(16);
            objMinFontProperty.setKanjiWidth(16);
            objMinFontProperty.setKanjiHeight(16);
            objMinFontProperty.setKanjiUnit(0);
        } else if ( (integerCharacterSet.intValue() == 4) || (integerCharacterSet.intValue() == 16) ) {
            iPrintDpi = 203;// if the two-byte is TRUE
            newFontIndex = 2;
            objHalfFontProperty.setKanjiWidth(24);
            objHalfFontProperty.setKanjiHeight(24);
            objHalfFontProperty.setKanjiUnit(0);
            objMinFontProperty.setWidth(9);
            objMinFontProperty.setHeight(17);
            objMinFontProperty.setKanjiWidth(24);
            objMinFontProperty.setKanjiHeight(24);
            objMinFontProperty.setKanjiUnit(0);
        } else {
            objMinFontProperty.setHeight(17);
            objMinFontProperty.setWidth(9);
        }
        //J- フォントセットが置換されていない場合のみフォント情報を設定する
        if (m_objExFontHelper == null || !m_objExFontHelper.isFlexibleFontAvailableReplaced(0)) {
            m_objCapStruct.setFontInfo(objHalfFontProperty, 0, station);
            m_objCapStruct.setFontInfo(objMinFontProperty, 1, station);
        }
        //J+
        
        m_objCapStruct.setPrintDpiX(iPrintDpi, station);
        m_objCapStruct.setPrintDpiY(iPrintDpi, station);
        
        m_objCapStruct.setKanjiFontNumber(newFontIndex, station);
        m_aobjCommandSetter[station].setDeviceCapability(m_objCapStruct);      
        
        // This call needs m_objExFontHelper to be non-null. A null return from it is handled
        // below.
        int[] codePageArray = m_objExFontHelper.getFlexibleOnlyCodepage(0);

        int modules[] = null;

        // The flexible-only code pages are copied and a terminator is appended. For example, [a,
        // b] becomes [a, b, 0xFF], and a null array becomes just [0xFF].
        if (null != codePageArray) {
            modules = new int[codePageArray.length + 1];
            for (int index = 0; index < codePageArray.length; index++) {
                modules[index] = codePageArray[index];
            }
        } else {
            modules = new int[1];
        }
        // The last module is always 0xFF
        modules[modules.length - 1] = 0x00FF;

        UnicodeByteArray.EnabledModule(getDeviceInfoFileName(),
            m_objExFontHelper.getExtendedBlankSet(), modules);
    }

    /**
     * Empties the character-set list for bitmasks 1, 2, 4 and 16, and sets the kanji code page for
     * 2, 4 and 16. Other values leave the list as it was. If a default code page is configured, it
     * is applied only when the resulting list contains it. So after any of the four known bitmasks
     * the list is empty and the character set becomes 997.
     */
    protected void setCharacterSetProperties(int iCharacterSet) {

        PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
        
        // Character set list
        switch (iCharacterSet) {
            case 1:
                objProperties.setCharacterSetList(new int[] {});
                break;

            case 2:
                objProperties.setCharacterSetList(new int[] {});
                m_objCapStruct.setKanjiCodePage(932);
                break;

            case 4:
                objProperties.setCharacterSetList(new int[] {});
                m_objCapStruct.setKanjiCodePage(950);
                break;

            case 16:
                objProperties.setCharacterSetList(new int[] {});
                m_objCapStruct.setKanjiCodePage(936);
                break;

            default:
                break;
        }

        // Set Default Character Set
        if (-1 != m_iXmlDefaultCodePage) {
            boolean isSupportDefaultCodePage = false;
            for (int index=0; index < objProperties.getCharacterSetList().length; index++) {
                if (m_iXmlDefaultCodePage == objProperties.getCharacterSetList()[index]) {
                    isSupportDefaultCodePage = true;
                    break;
                }
            }
            // XMLに設定しているコードがCharacterSetListに存在すればそれを設定し、無ければデフォルト値を設定する
            if (isSupportDefaultCodePage) {
                objProperties.setCharacterSet(m_iXmlDefaultCodePage);
            } else {
                objProperties.setCharacterSet(997);            
            }            
            
        }
    }


    /**
     * Runs the base routine, which may set the character set to 997. If any extension-font feature
     * is available, it then merges the helper's printable code pages into the list. A configured
     * default found in the final list overrides the earlier 997. For example, with the base list
     * empty and the helper adding the configured page, that page wins. Without a match, the value
     * from the base routine stays.
     */
    protected void setCharacterSetPropertiesByExtentionFont(int iCharacterSet) {
        setCharacterSetProperties(iCharacterSet);
        
        PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
        
        // 拡張文字セットを追加し、プロパティを更新する
        int[] codePageArray = objProperties.getCharacterSetList();
        if ((true == m_objExFontHelper.isExtendCodepageAvailable())  ||
               (true == m_objExFontHelper.isFlexibleFontAvailableExtended(0)) ||
               (true == m_objExFontHelper.isFlexibleFontAvailableReplaced(0))) {
            m_objExFontHelper.setCharacterSetList(codePageArray);
            codePageArray = m_objExFontHelper.getPrintableCharacterSet();
            objProperties.setCharacterSetList(codePageArray);
        }
        
        //J- XMLに記載された文字セットを設定する。ただし、文字セットリストに存在するデータのみ設定可能とする
        //J+
        if (-1 != m_iXmlDefaultCodePage) {

            boolean bTempDefaltCodePage = false;
            for ( int iTemp = 0; iTemp < codePageArray.length; iTemp++ ) {
                if( codePageArray[iTemp] == m_iXmlDefaultCodePage ) {
                    bTempDefaltCodePage = true;
                    break;
                }
            }
            if( bTempDefaltCodePage ) {
                objProperties.setCharacterSet(m_iXmlDefaultCodePage);
            }
        }
    }

    /**
     * Resets the station's current character metrics to the selected font for the device-reported
     * bitmask, then pushes them to the printer setting. Bitmask 2 uses font B 8×16 with 16×16
     * double-byte characters. Bitmasks 4 and 16 use 9×17 with 24×24. Others use 9×17, and font A's
     * above-baseline is 24 there rather than 21. A font index other than 0 or 1 changes nothing
     * before setPrinterSetting.
     */
    protected void setRecCharcterFontInfo() {
        
        // フォントセットが置換されている場合
        if (null != m_objExFontHelper && true == m_objExFontHelper.isFlexibleFontAvailableReplaced(0)) {
            setRecCharcterFontInfoByExtentionFont();
        } else {
            PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
            int iStation = 0;
            
            int integerCharacterSet = ( (Integer) m_objPrinterInit.getDeviceSetting(2) ).intValue();
            
            if ( integerCharacterSet == 2 ) {
                
                switch (m_aobjStationSetting[iStation].getFontIndex()) {
                
                    // A文字フォントの場合
                    case 0:
                        objProperties.setStnLineHeight(24, iStation);
                        m_aobjStationSetting[iStation].setCurrentCharHeight(24);
                        m_aobjStationSetting[iStation].setCurrentCharWidth(12);
                        m_aobjStationSetting[iStation].setCurrentCharAboveBaseLine(21);
                    
                        m_aobjStationSetting[iStation].setCurrent2ByteCharHeight(24);
                        m_aobjStationSetting[iStation].setCurrent2ByteCharWidth(24);
                        m_aobjStationSetting[iStation].setCurrent2ByteCharAboveBaseLine(21);
                        break;

                    // B文字フォントの場合
                    case 1:
                        objProperties.setStnLineHeight(16, iStation);
                        m_aobjStationSetting[iStation].setCurrentCharHeight(16);
                        m_aobjStationSetting[iStation].setCurrentCharWidth(8);
                        m_aobjStationSetting[iStation].setCurrentCharAboveBaseLine(15);
                    
                        m_aobjStationSetting[iStation].setCurrent2ByteCharHeight(16);
                        m_aobjStationSetting[iStation].setCurrent2ByteCharWidth(16);
                        m_aobjStationSetting[iStation].setCurrent2ByteCharAboveBaseLine(15);
                        break;
                }

            } else if (integerCharacterSet == 4 || integerCharacterSet == 16) {
                switch (m_aobjStationSetting[iStation].getFontIndex()) {
                
                    // A文字フォントの場合
                    case 0:
                        objProperties.setStnLineHeight(24, iStation);
                        m_aobjStationSetting[iStation].setCurrentCharHeight(24);
                        m_aobjStationSetting[iStation].setCurrentCharWidth(12);
                        m_aobjStationSetting[iStation].setCurrentCharAboveBaseLine(21);
                    
                        m_aobjStationSetting[iStation].setCurrent2ByteCharHeight(24);
                        m_aobjStationSetting[iStation].setCurrent2ByteCharWidth(24);
                        m_aobjStationSetting[iStation].setCurrent2ByteCharAboveBaseLine(21);
                        break;

                    // B文字フォントの場合
                    case 1:
                        objProperties.setStnLineHeight(17, iStation);
                        m_aobjStationSetting[iStation].setCurrentCharHeight(17);
                        m_aobjStationSetting[iStation].setCurrentCharWidth(9);
                        m_aobjStationSetting[iStation].setCurrentCharAboveBaseLine(16);
                    
                        m_aobjStationSetting[iStation].setCurrent2ByteCharHeight(24);
                        m_aobjStationSetting[iStation].setCurrent2ByteCharWidth(24);
                        m_aobjStationSetting[iStation].setCurrent2ByteCharAboveBaseLine(21);
                        break;
                }
            } else {
                switch (m_aobjStationSetting[iStation].getFontIndex()) {
                   
                    // A文字フォントの場合
                    case 0:
                        
                        objProperties.setStnLineHeight(24, iStation);
                        m_aobjStationSetting[iStation].setCurrentCharHeight(24);
                        m_aobjStationSetting[iStation].setCurrentCharWidth(12);
                        m_aobjStationSetting[iStation].setCurrentCharAboveBaseLine(24);        
                        break;

                    // B文字フォントの場合
                    case 1:

                        objProperties.setStnLineHeight(17, iStation);
                        m_aobjStationSetting[iStation].setCurrentCharHeight(17);
                        m_aobjStationSetting[iStation].setCurrentCharWidth(9);
                        m_aobjStationSetting[iStation].setCurrentCharAboveBaseLine(16); 
                        
                        break;
                }
            }
            
            setPrinterSetting(iStation);
        }
    }

    /**
     * Takes the selected font's metrics from the capability struct, which the helper may have
     * replaced. The cast through Object requires that struct to hold an ExtentionCharacterStruct,
     * or a ClassCastException is thrown. A null font entry skips all updates, but the printer
     * setting is still refreshed.
     */
    protected void setRecCharcterFontInfoByExtentionFont() {
        
        PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
        int iStation = 0;
        
        // フォントタイプを取得する
        int iFontType = m_aobjStationSetting[iStation].getFontIndex();
        ExtentionCharacterStruct objFontProp = (ExtentionCharacterStruct) (Object) m_objCapStruct.getFontInfo(iFontType, iStation);
        
        if (null != objFontProp) {

            // アプリケーションが参照する文字サイズを設定する
            objProperties.setStnLineHeight(objFontProp.getHeight(), iStation);
            m_aobjStationSetting[iStation].setCurrentCharHeight(objFontProp.getHeight());
            m_aobjStationSetting[iStation].setCurrentCharWidth(objFontProp.getWidth());

            // ベースラインの値を取得する
            if (0 != objFontProp.getBaseLine()) {
                // A zero baseline from the font data counts as unset. The fallback maps heights
                // 24→21, 17→16 and 16→15. Any other height leaves the previous above-baseline
                // value in place.
                m_aobjStationSetting[iStation].setCurrentCharAboveBaseLine(objFontProp.getBaseLine());
            } else {
                // 文字の高さからベースラインを決める
                switch (objFontProp.getHeight()) {
                    case 24:
                        m_aobjStationSetting[iStation].setCurrentCharAboveBaseLine(21);
                        break;
                    case 17:
                        m_aobjStationSetting[iStation].setCurrentCharAboveBaseLine(16);
                        break;
                    case 16:
                        m_aobjStationSetting[iStation].setCurrentCharAboveBaseLine(15);
                        break;
                }
            }

            //行ピッチの値を設定する
            if (0 == objFontProp.getLineFeed()) {
                // A zero line feed falls back to the configured receipt line spacing.
                m_aobjStationSetting[iStation].setLineSpacing(m_iXmlRecLineSpacing);
            } else {
                m_aobjStationSetting[iStation].setLineSpacing(objFontProp.getLineFeed());
            }
        }
        setPrinterSetting(iStation);
    }

    /**
     * Sets the default-ICS matching flag before the base initialisation so that the base sees it.
     * The flag is tested again afterwards, so its value at that point decides the outcome. When it
     * is still true, three bytes are appended to any existing initialise command. Buzzer support
     * is then enabled and the extension-font setup runs.
     */
    protected void initializeServiceSetting() throws JposException{
        // デフォルトICSをUnicodeモジュールと一致させる
        m_bXMLDefalutICSMatchingUnicodeModule = true;
        
        super.initializeServiceSetting();
        
        // デフォルトICSがUnicodeモジュールと一致している場合のみに有効
        if (m_bXMLDefalutICSMatchingUnicodeModule) {
           
            ByteArray abyBufferCmd = null;
            // If no initialise command exists yet, a new buffer is started. Otherwise the existing
            // bytes are copied first, so the appended sequence goes after them.
            if (null == m_abyInitializeCommand) {
                abyBufferCmd = new ByteArray();
            } else {
                abyBufferCmd = new ByteArray(m_abyInitializeCommand);
            }
            // ESC R 0 : 国際文字セットを選択する
            abyBufferCmd.append(0x1B);
            abyBufferCmd.append(0x52);
            abyBufferCmd.append(0x00);
            m_abyInitializeCommand = abyBufferCmd.getBytes();
        }
        
        // ブザーサポートフラグの設定
        m_bSupportBuzzer = true;
        
        // フォント機能拡張の初期化を行う
        initializeSettingExtentionFont();
    }


    /**
     * Requires the device to be open, claimed and enabled before any command. Code 1200 plays a
     * melody, and 1500 reads piData[0], so piData must be non-null and non-empty. Every other code
     * is passed to the base implementation. The method is synchronized with the other synchronized
     * methods on this instance.
     */
    public synchronized void directIO(int iCommand, int[] piData, Object objData) throws JposException {

        // デバイスがオープン・クレームされているかをチェックする
        checkOpenClaimEnable();
        
        switch (iCommand) {
            case 1200:
                // 音楽出力
                soundMeldy(piData, objData); 
                break;
            case 1500:
                // ビットマップ印刷方式設定
                setBitmapPrintingType(piData[0]);
                break;
            default:
                super.directIO(iCommand, piData, objData);
                break;
        }
    }

    /**
     * Runs when device initialisation finishes. When getUposVersion() equals the empty string, a
     * pending enable is completed, with its exception dropped, and the service is marked
     * initialised. With statistics support, statistics are saved and rebuilt when the reported
     * serial number differs from the stored one. The international character and kanji mode are
     * then reset, and the offline-command flag is updated before confirmation state ends.
     */
    public void notifyInitComplete( PrinterInitializeEvent e ){
        if ( CommonProperties.getUposVersion().equals("")) {
            if ( m_bDuringDeviceEnabled ) {
                try {
                    // enable device
                    enableDevice();
                } catch ( JposException je ) {
                }
                m_bDuringDeviceEnabled = false;
            }
            m_bInitialized = true;
        }
        // update the statistics if they are supported
        if ( m_bXmlSupportStats ) {
            // The reset count from the event is passed so that statistics can reflect device
            // resets. The save happens before the serial comparison, so a rebuild starts from
            // already-saved data.
            notifyInitialization(false, e.getResetCount());
            
            saveStatisticsData( false );
            
            // check different printer serial no
            if ( ((m_objPrinterInit.getSerialNo() != null) && (m_objPrinterInit.getSerialNo().length() != 0)) 
                    && ((getDeviceSerialNumber() != null) && (getDeviceSerialNumber().length() != 0)) 
                    && !getDeviceSerialNumber().equals(m_objPrinterInit.getSerialNo()) ) {
                
                // delete the existing statistics information
                deleteStatisticsInstance();
                // create new statistics information
                createDataStruct(m_strXmlStatisticsClass,m_strXmlStatisticsClassAssem,m_objPrinterInit.getSerialNo(),
                                 m_objPrinterInit.getFirmVersion(),m_objPortInitStruct.getPortType());
                createStatisticsInstance(m_objPort);
            }
        }
        // update the device setting if resetcount increased
        if ( e.getResetCount() > m_iResetCounter ) {
            // update the properties and printer instance
            if ( m_objDeviceSetting != null ) {
                m_objDeviceSetting.updateProperties( null );
                if ( m_objPrinterSetting != null ) {
                    m_objPrinterSetting.resetCharacterSettingForUnicode();                    
                    // Reset international character
                    switch ((Integer)(m_objPrinterInit.getDeviceSetting(2))) {
                        case 2:
                            // set international character
                            m_objPrinterSetting.setInternationalCharForUnicode(0);
                            // Kanji mode
                            m_objPrinterSetting.setKanjiModeForUnicode(0xFFFFFFFF);
                            break;
                        case 4:
                        case 16:                      
                            if( m_bXMLDefalutICSMatchingUnicodeModule ) {
                                m_objPrinterSetting.setInternationalCharForUnicode(0);
                            } else {
                                m_objPrinterSetting.setInternationalCharForUnicode(15);
                            }

                            // Kanji mode
                            m_objPrinterSetting.setKanjiModeForUnicode(0xFFFFFFFF);
                            break;
                        default:
                            // Set international character
                            m_objPrinterSetting.setInternationalCharForUnicode(0);
                            // Kanji mode
                            m_objPrinterSetting.setKanjiModeForUnicode(0xFFFFFFFF);
                            break;
                    }    

                }
            }
        } else {
            if ( m_objPrinterSetting != null ) {
                switch ((Integer)(m_objPrinterInit.getDeviceSetting(2))) {
                    case 2:
                        // set international character
                        m_objPrinterSetting.setInternationalCharForUnicode(0);
                        // Kanji mode
                        m_objPrinterSetting.setKanjiModeForUnicode(0xFFFFFFFF);
                        break;
                    case 4:
                    case 16:
                        if( m_bXMLDefalutICSMatchingUnicodeModule ) {
                            m_objPrinterSetting.setInternationalCharForUnicode(0);
                        } else {
                            m_objPrinterSetting.setInternationalCharForUnicode(15);
                        }
                        // Kanji mode
                        m_objPrinterSetting.setKanjiModeForUnicode(0xFFFFFFFF);
                        break;
                    default:
                        // Set international character
                        m_objPrinterSetting.setInternationalCharForUnicode(0);
                        // Kanji mode
                        m_objPrinterSetting.setKanjiModeForUnicode(0xFFFFFFFF);
                        break;
                } 
            }
        }
        
        m_bOfflineCommandExecute = m_objPrinterInit.getPrinterStateCapStruct().getOfflineCommandExecuteFunction();
           
        // The reset count is handed on, so confirmation state can compare against the count just
        // reported.
        m_objConfirmState.endInitialize( e.getResetCount() );

    }


}
