/*
 * Builds the single-station (index 0) receipt printer service on top of T88IIIService. It fills
 * the capability, property and command tables from device settings and XML configuration values.
 * It also sets up the image-download and bar code data and owns the output class, the output queue
 * and the asynchronous thread. Most public print entry points raise m_IsWriteToEJ for the receipt
 * station before calling the parent, and clear it in a finally block. While the flag is up,
 * sendOutputData stamps the flag and the current m_objPrintStruct onto each OutputDataStruct.
 * sendOutputData and the three statistics methods refuse with JPOS_E_BUSY while the confirm state
 * reports EJ asynchronous output.
 */
package jp.co.calvanor.upos.T20II.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.upos.core.v1_14_0001.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.cmd.PrinterLock;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ImageCommandInfo;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseTransactionPrint;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.PrinterCommandException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.AsyncDataQueue;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.AsyncThread;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToServiceEJ;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputToPrinterFactory;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinter;

/**
 * T88IVサービスクラス
 */
public class T88IVService extends T88IIIService implements UPOSPOSPrinterConst, BaseAccessToServiceEJ
{
    /************************************************************************
     *  EJ固有のメンバ変数
     ************************************************************************/
    /**
     * EJへの書き込みフラグ。
     */
    protected boolean m_IsWriteToEJ = false;

    /**
     * プリンタデータ転送のロック/ロック解除 を行うクラス
     */
    protected PrinterLock m_PrinterLock = null;


    /************************************************************************
     *  コンストラクタ
     ************************************************************************/
    /**
     * T88IVService のインスタンスを構築します。
     */
    public T88IVService()
    {
        // The parent constructor runs first, so the two description fields assigned below
        // overwrite whatever it stored in them.
        super();

        //サービス記述文字列を置き換え。
        m_strDeviceServiceDescription = "TM-T88IV Printer JavaPOS Service Driver, Copyright(c) Seiko Epson Corporation 2005";
        m_strPhysicalDeviceDescription = "EPSON TM-T88IV Printer";

        // 開発開始年を設定
        m_iDevelopmentStart = 2005;
    }

    /************************************************************************
     *  コントロール情報の変更
     ************************************************************************/
    /**
     * 漢字タイプに応じて文字セット関連のプロパティと国際文字を設定します。
     *
     * @param iKanjiType 漢字タイプ(1,2,4,8,16)
     */
    @Override
	protected void setCharacterSetProperties(int iKanjiType)
    {
    	// Starts at 437 so that a kanji type outside 1, 2, 4, 8 and 16 still reaches the
    	// international-character lookup below with 437, while the default branch leaves every
    	// property untouched.
    	int iCharacterSet = 437;
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
        switch (iKanjiType) {
            case 1:
                iCharacterSet = 437;
                // Each branch empties the character set list, then sets the reported character
                // set, the capability value and the printer setting's character set together so
                // the three stay consistent.
                objProperties.setCharacterSetList(new int[] {});
                objProperties.setCharacterSet(437);
                objProperties.setCapCharacterSet(998);
 		        m_objPrinterSetting.setCharacterSet(437);
                break;
            case 2:
                iCharacterSet = 932;
                objProperties.setCharacterSetList(new int[] {});
                objProperties.setCharacterSet(932);
                objProperties.setCapCharacterSet(11);
                m_objPrinterSetting.setCharacterSet(932);
                break;
            case 4:
                iCharacterSet = 950;
                objProperties.setCharacterSetList(new int[] {});
                objProperties.setCharacterSet(950);
                objProperties.setCapCharacterSet(11);
                m_objPrinterSetting.setCharacterSet(950);
                break;
            case 8:
                iCharacterSet = 936;
                objProperties.setCharacterSetList(new int[] {});
                objProperties.setCharacterSet(936);
                objProperties.setCapCharacterSet(11);
                m_objPrinterSetting.setCharacterSet(936);
                break;
            // Type 16 reports 936 in the properties and the lookup below, but hands the printer
            // setting 18030 instead. It also ORs bit 0x10 into m_iSupportFunction; no branch
            // clears that bit, so it stays set once a type-16 call has run.
            case 16:
                iCharacterSet = 936;
                objProperties.setCharacterSetList(new int[] {});
                objProperties.setCharacterSet(936);
                objProperties.setCapCharacterSet(11);
                m_objPrinterSetting.setCharacterSet(18030);
                m_iSupportFunction = m_iSupportFunction | 0x10;

                break;
            default:
                break;
        }
        // When m_bXmlUsedInterCharacterSet is true, the printer setting keeps whatever
        // international character it already has; only when it is false is one derived from
        // iCharacterSet and applied.
        if (m_bXmlUsedInterCharacterSet == false) {
            //国際文字のデフォルトをとるフラグが立っていない場合
            int iInternalCharConst = getInternalCharConst(iCharacterSet);
            m_objPrinterSetting.setInternationalCharacter(iInternalCharConst);
        }
    }

    /**
     * updateInitInformation のプロパティを更新するための処理です。
     * PrinterSettingのプロパティ更新にも対応しています。
     */
    @Override
	protected void updateProperties()
    {
    	// Reads three device settings by index: 2 is the kanji type, 3 the paper size and 1 the
    	// color bits. A null Integer in any of them fails with NullPointerException when it is
    	// unboxed.
    	PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
        int iStationIndex = 0;
        int iPageModeHeight = 1662;
        int iPageModeWidth = 512;

        /* 機器依存パラメータを読み込む */
        //1.漢字タイプ
        Integer objLanguageType = (Integer) m_objPrinterInit.getDeviceSetting(2);
        // The Integer is auto-unboxed to the int parameter, so the character-set work happens
        // before any paper or color values are applied.
        setCharacterSetProperties(objLanguageType);

        //2.用紙幅
        Integer objPaperSize = (Integer) m_objPrinterInit.getDeviceSetting(3);

        //3.色(カラー対応機で利用)
        Integer objColor = (Integer) m_objPrinterInit.getDeviceSetting(1);
        // Bit 2 of device setting 1 is the two-color flag that setInitInformation sets from
        // m_bXmlTwoColor. In two-color mode the page height drops from 1662 to 831 dots, half of
        // the single-color value.
        if ((objColor.intValue() & 2) == 2) {
            iPageModeHeight = 831;
            objProperties.setCapStn2Color(true, iStationIndex);
            objProperties.setCapStnColor(3, iStationIndex);
        }
        else {
            objProperties.setCapStn2Color(false, iStationIndex);
            objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iStationIndex);
            iPageModeHeight = 1662;
        }
        // The capability struct's page height is updated here as well as the property, so both
        // views agree after a settings reload.
        m_objCapStruct.setMaxPageHeight(iPageModeHeight, iStationIndex);

        //用紙幅(mm)
        int iPaperSize = (objPaperSize.intValue() & 0xFFFF) / 100;

        // Only 58 gets its own branch; 80 and every other value share the 80 mm settings, because
        // default falls through with case 80.
        switch (iPaperSize) {
            case 58:
                // Font index 1 selects the 9-dot-wide font B set up in initializeRecUsingCommand,
                // and font index 0 selects the 12-dot font A. On 360 dots that gives 360/9 = 40 or
                // 360/12 = 30 characters.
                if (m_aobjStationSetting[iStationIndex].getFontIndex() == 1) {
                    objProperties.setStnLineChars(40, iStationIndex);
                }
                else {
                    objProperties.setStnLineChars(30, iStationIndex);
                }

                objProperties.setStnLineCharsList("30,40", iStationIndex);
                objProperties.setStnLineWidth(360, iStationIndex);
                objProperties.setStnSidewaysMaxLines(12, iStationIndex);
                iPageModeWidth = 360;
                break;
            case 80:
            default:
                // Same rule at 512 dots: 512/12 = 42 characters for font A, and 512/9 = 56 (56.9
                // truncated) for font B, matching the list "42,56".
                if (m_aobjStationSetting[iStationIndex].getFontIndex() == 1) {
                    objProperties.setStnLineChars(56, iStationIndex);
                }
                else {
                    objProperties.setStnLineChars(42, iStationIndex);
                }

                objProperties.setStnLineCharsList("42,56", iStationIndex);
                objProperties.setStnLineWidth(512, iStationIndex);
                objProperties.setStnSidewaysMaxLines(17, iStationIndex);
                iPageModeWidth = 512;
        }
        // The page-mode area takes its width from the paper branch and its height from the color
        // branch above. For example, 58 mm two-color paper gives 360 x 831.
        objProperties.setPageModeArea(new Dimension(iPageModeWidth, iPageModeHeight), iStationIndex);

        //Sideways周りの再計算を行っておく。(文字数)
        updateSidewaysMaxLines(iStationIndex);
        // These run after the line width and page-mode area have been stored above, so any value
        // they derive from those properties reflects the new paper and color.
        updateSidewaysMaxChars(iStationIndex);

        // Resets the printer setting's general fields to fixed values for station 0. It runs
        // before the snapshot below so the snapshot contains them.
        long lIndependent = 1280L;
        m_objPrinterSetting.setIndependentProperties(lIndependent);
        m_objPrinterSetting.setBuffer(false);
        m_objPrinterSetting.setFontTypeface(0);
        m_objPrinterSetting.setFontTypefaceName("");
        m_objPrinterSetting.setIncludeEscSequence(0);
        m_objPrinterSetting.setStation(iStationIndex);

        //defaultのPrinterSettingを保持。
        m_objDeviceSetting = (BasePrinterSetting) m_objPrinterSetting.clone();
        // m_objDeviceSetting is a clone taken after every change above, so anything set on
        // m_objPrinterSetting after this point is not part of the saved default.
        m_objDeviceSetting.updateProperties(null);

        //PaperCutLinesの更新
        updateRecLinesToPaperCut();
    }

     /**
     * レシートのプロパティを初期化するための処理です。
     */
    @Override
	protected void initializeReceiptProperties()
    {
        // Starts from 80 mm single-color values; the switch and the two-color test further down
        // overwrite only the fields that differ.
        int iPageModeHeight = 1662;
        int iPageModeWidth = 512;

        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
        int iStationIndex = 0;

        //プロパティの初期化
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

        // All four rotations are offered for both bar codes and bitmaps; printBarCode later checks
        // the requested rotation through checkRotatePrint.
        objProperties.setStnBarCodeRotationList(
                            new int[] {PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180},
                                       iStationIndex);
        objProperties.setStnBitmapRotationList(
                            new int[] {PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180},
                                       iStationIndex);


        objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, iStationIndex);
        objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStationIndex);
        objProperties.setStnEmpty(false, iStationIndex);
        objProperties.setStnLetterQuality(false, iStationIndex);
        // 42 characters on 512 dots is the font A width at 80 mm; the 58 mm branch below replaces
        // these with 30 on 360 dots.
        objProperties.setStnLineChars(42, iStationIndex);
        objProperties.setStnLineCharsList("42,56", iStationIndex);
        objProperties.setStnLineHeight(24, iStationIndex);
        objProperties.setStnLineSpacing(30, iStationIndex);
        objProperties.setStnLineWidth(512, iStationIndex);
        objProperties.setStnNearEnd(false, iStationIndex);
        // 138 is the single-color default. The two-color branch below halves it to 69, in step
        // with the page height falling from 1662 to 831.
        objProperties.setStnSidewaysMaxChars(138, iStationIndex);
        objProperties.setStnSidewaysMaxLines(17, iStationIndex);

        //ページモード
        objProperties.setPageModeDescriptor(15, iStationIndex);
        // Page mode starts with an empty print area at position 0,0, so the application must set
        // an area before page-mode printing has anywhere to place data.
        objProperties.setPageModePrintDirection(1, iStationIndex);
        objProperties.setPageModePrintArea(new Rectangle(0,0,0,0), iStationIndex);
        objProperties.setPageModeHorizontalPosition(0, iStationIndex);
        objProperties.setPageModeVerticalPosition(0, iStationIndex);

        //プロパティファイルから変更する可能性がある項目
        objProperties.setRecLinesToPaperCut(5);


        // Any value other than 58, including an unset one, keeps the 80 mm defaults set above.
        switch (m_iXmlRecPaperSize) {
            case 58:
                objProperties.setStnLineChars(30, iStationIndex);
                objProperties.setStnLineCharsList("30,40", iStationIndex);
                objProperties.setStnLineWidth(360, iStationIndex);
                objProperties.setStnSidewaysMaxLines(12, iStationIndex);
                iPageModeWidth = 360;
                break;
            default: //用紙幅80mmはデフォルトなので何もしない。
                break;
        }

        // When two-color printing is configured, the sideways character limit, color capability
        // and page-mode height all change together. Changing one without the others would leave
        // the page-mode area and the capability out of step.
        if (m_bXmlTwoColor == true) { //2色印字が指定されてる場合。
            objProperties.setStnSidewaysMaxChars(69, iStationIndex);
            objProperties.setCapStn2Color(true, iStationIndex);
            objProperties.setCapStnColor(3, iStationIndex);
            iPageModeHeight = 831;
        }
        else {
            objProperties.setStnSidewaysMaxChars(138, iStationIndex);
            iPageModeHeight = 1662;
        }
        // Stored only after both the width (from the paper switch) and the height (from the color
        // test) are final.
        objProperties.setPageModeArea(new Dimension(iPageModeWidth, iPageModeHeight), iStationIndex);

        objProperties.setRecLinesToPaperCut(5);

        //ステーションの設定
        m_aobjStationSetting[iStationIndex].setFontIndex(0);
        // These station values mirror the font A metrics declared in initializeRecUsingCommand:
        // 12x24 single-byte, 24x24 double-byte, baseline 21, line height 24 and spacing 30.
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
        // Runs after all station fields are assigned, so the printer setting is built from the
        // final font, margin, spacing and rotation values.
        setPrinterSetting(iStationIndex); //指示管理情報を設定。

        //プロパティに従った、初期化処理
        if (m_strXmlRecCharactersPerLine.equals("") == false) {
            int iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
            objProperties.setStnLineChars(iCharactersPerLine, iStationIndex);

            //ここで１行の文字数の設定を行う。(PrinterSettingとの同期も取る)
            try {
                // A JposException from setLineChars is swallowed, so initialization continues with
                // the property already changed on the line above.
                setLineChars(iStationIndex, iCharactersPerLine);
            }
            catch (JposException ex) {
                //設定に失敗しても無視する。
            }

            // Only exactly 56 switches the station to font index 1; any other configured value
            // leaves the font index 0 set earlier.
            if (iCharactersPerLine == 56) {
                m_aobjStationSetting[iStationIndex].setFontIndex(1);
            }
        }
        // -1 means no line spacing was configured; any other value is written to the property and
        // then applied through setLineSpacing, ignoring a failure.
        if (m_iXmlRecLineSpacing != -1) {
            int iRecLineSpacing = m_iXmlRecLineSpacing;
            objProperties.setStnLineSpacing(iRecLineSpacing, iStationIndex);
            try {
                setLineSpacing(iStationIndex, iRecLineSpacing, false);
            }
            catch (JposException ex) {
                //設定に失敗しても無視する。
            }
        }

    }

    /**
     * レシートのデバイス能力とコマンドを初期化するための処理です。
     *
     * @throws JposException コマンドの設定に失敗
     */
    @Override
	protected void initializeRecUsingCommand() throws JposException
    {
        // 機種に依存するため修正が必要な部分 ここから
        int iStationIndex = 0;

        // DeviceCapablityStructの更新
        m_objCapStruct.setDefaultCharHeight(24, iStationIndex);
        // Capability values here describe station 0 for the command setter. getCommandCreator
        // repeats the same values for a setter that does not exist yet, so a change here usually
        // needs the same change there.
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
        // 180 dots per inch on both axes; printBarCode uses these to convert bar code height,
        // width and alignment from non-dot map modes.
        m_objCapStruct.setPrintDpiX(180, iStationIndex);
        m_objCapStruct.setPrintDpiY(180, iStationIndex);
        m_objCapStruct.setReverseFeedMax(0, iStationIndex);
        m_objCapStruct.setStationPresent(true, iStationIndex);
        m_objCapStruct.setUnderLineThicknessMax(2, iStationIndex);
        
        //2色印字の場合はページ高さを半分にする
        int iMaxPageHeight = 0;
        // The same two-color halving rule as in updateProperties: 831 dots when m_bXmlTwoColor is
        // set, otherwise 1662.
        if (m_bXmlTwoColor == true) {
            iMaxPageHeight = 831;
        }
        else {
            iMaxPageHeight = 1662;
        }
        m_objCapStruct.setMaxPageHeight(iMaxPageHeight, iStationIndex);
        
        // フォント情報を設定
        CharacterInformationStruct objFontA = new CharacterInformationStruct();
        // Font A is type 0, 12x24 dots for single-byte characters and 24x24 for kanji.
        objFontA.setFontType(0);
        objFontA.setWidth(12);
        objFontA.setHeight(24);
        objFontA.setUnit(0);
        objFontA.setKanjiWidth(24);
        objFontA.setKanjiHeight(24);
        objFontA.setKanjiUnit(0);

        // Font B is cloned from font A, so it keeps the 24x24 kanji metrics and overrides only the
        // type and the single-byte size of 9x17.
        CharacterInformationStruct objFontB = (CharacterInformationStruct)objFontA.clone();
        objFontB.setFontType(1);
        objFontB.setWidth(9);
        objFontB.setHeight(17);
        objFontB.setUnit(0);

        m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
        m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);

        // The capability struct, including both fonts, is handed to the setter before the command
        // strings are assigned.
        m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);
        // 機種に依存するため修正が必要な部分 ここまで

        try {
            // Every command string is set empty except the page-print command, which is the
            // form-feed character "\f".
            m_aobjCommandSetter[iStationIndex].setCommandAlignment("");
            m_aobjCommandSetter[iStationIndex].setCommandBold("");
            m_aobjCommandSetter[iStationIndex].setCommandClearData("");
            m_aobjCommandSetter[iStationIndex].setCommandClearError("");
            m_aobjCommandSetter[iStationIndex].setCommandCodepage("");
            m_aobjCommandSetter[iStationIndex].setCommandColor("");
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
            m_aobjCommandSetter[iStationIndex].setCommandPosition(0, "");
            m_aobjCommandSetter[iStationIndex].setCommandPosition(1, "");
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
            // Any IllegalParameterException from the setters becomes a JposException with error
            // code -1 and extended code 0. getCommandCreator instead ignores the same failure.
            throw new JposException(-1,
                                    0,
                                    ex.getMessage(),
                                    ex);
        }


    }

    /**
     * open実行時に渡された引数を基に、各プロパティの初期化処理を実行します。
     *
     */
    @Override
	protected void setInitInformation()
    {
        // Bit 1 is always set and bit 2 is added for two-color, so two-color gives 3 and single
        // color gives 1. The value is stored as device setting 1 before the parent runs, and
        // updateProperties reads bit 2 of that same setting.
        int iColor = 1; //黒は常にセットされる
        if (m_bXmlTwoColor) { //2色印刷が設定されている場合
            iColor |= 2;
        }
        m_objPrinterInit.setDeviceSetting(1, new Integer(iColor));

        super.setInitInformation();
    }


    /**
     * バーコードのリストを設定します。
     */
    @Override
	protected void setBarCodeList()
    {
        int iStationIndex = 0;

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
        addBarCodeList(iStationIndex, 504);
        addBarCodeList(iStationIndex, 505);
    }


    /**
     * イメージデータ送信コマンドの情報を作成し、イメージ制御クラスに設定します。
     */
    @Override
	protected void createImageCommandStruct()
    {
        // Three slots are allocated when NV control exists, otherwise two. iIndex fills slots in
        // order, so without NV control the two remaining entries land at indexes 0 and 1.
        ImageCommandInfo[] aobjRecCommandInfo = new ImageCommandInfo[3];
        int iIndex = 0;

        if (m_objNVControl == null) {
            aobjRecCommandInfo = new ImageCommandInfo[2];
        }

        // イメージコマンド情報の生成
        // ＮＶイメージ(NV制御がある場合のみ)
        ImageCommandInfo objCommandInfo = new ImageCommandInfo();
        ImageCommandStruct objCommandStruct = new ImageCommandStruct();
        if (m_objNVControl != null) {

            // The NV entry (type 802) can only set a bitmap, not print one; it is added only when
            // m_objNVControl is non-null.
            objCommandStruct.setCommandType(802);
            objCommandStruct.setHeightScale(1);
            objCommandStruct.setWidthScale(1);

            //  生成したImageCommandStructの情報セット
            objCommandInfo.setNormal(true);
            objCommandInfo.setSideway(true);
            objCommandInfo.setPrintBitmap(false);
            objCommandInfo.setSetBitmap(true);
            objCommandInfo.setImageCommandStruct(objCommandStruct);
            aobjRecCommandInfo[iIndex++] = objCommandInfo;
        }

        objCommandInfo = new ImageCommandInfo();
        objCommandStruct = new ImageCommandStruct();
        // The type-257 entry is always present and is also set-only (print flag false).
        objCommandStruct.setCommandType(257);
        objCommandStruct.setHeightScale(1);
        objCommandStruct.setWidthScale(1);
        objCommandStruct.setFunctionType(0);

        //  生成したImageCommandStructの情報セット
        objCommandInfo.setNormal(true);
        objCommandInfo.setSideway(true);
        objCommandInfo.setPrintBitmap(false);
        objCommandInfo.setSetBitmap(true);
        objCommandInfo.setImageCommandStruct(objCommandStruct);
        aobjRecCommandInfo[iIndex++] = objCommandInfo;

        // 印刷用イメージ
        objCommandInfo = new ImageCommandInfo();
        objCommandStruct = new ImageCommandStruct();
        // Type 34 is the only entry with the print flag true; its maximum height of 128 can later
        // be replaced by adjustImageStruct.
        objCommandStruct.setCommandType(34);
        objCommandStruct.setHeightScale(1);
        objCommandStruct.setWidthScale(1);
        objCommandStruct.setMaxCommandHeight(128);

        //生成したImageCommandStructの情報セット
        objCommandInfo.setNormal(true);
        objCommandInfo.setSideway(true);
        objCommandInfo.setPrintBitmap(true);
        objCommandInfo.setSetBitmap(true);
        objCommandInfo.setImageCommandStruct(objCommandStruct);
        // After the last entry, the control receives the filled array for station 0 and a download
        // memory size of 1536.
        aobjRecCommandInfo[iIndex++] = objCommandInfo;

        //イメージ制御クラスに必要な情報をセット
        //  無効
        m_objImageCommandControl.setIndependedStation(false);

        //  ステーションインデックス
        m_objImageCommandControl.setStationIndex(0);

        //  生成したImageCommandInfoをセット
        m_objImageCommandControl.setImageCommandInfo(aobjRecCommandInfo);

        //  ダウンロード領域サイズ
        m_objImageCommandControl.setDownloadMemorySize(1536);
    }

    /**
     * 画像がダウンロード領域の空きサイズに収まるかを判定します。
     */
    @Override
	protected boolean checkGraphDownloadSize(int iWidth, int iHeight, int iColor, int iDownloadFreeSize)
    {
        // The header is 24 plus one for each color beyond the first. The width is rounded up to
        // whole bytes and multiplied by colors and height. Example: width 100, height 50, 2 colors
        // gives header 25 and (107/8)=13 bytes x 2 = 26, so 50 x 26 + 25 = 1325.
        int iHeaderSize = 24; //ヘッダサイズ

        if (iColor != 1) {
            iHeaderSize += iColor - 1;
        }

        int iImageSize = (iHeight * ( ((iWidth + 7)/8) * iColor) + iHeaderSize);

        // A size exactly equal to the free space still counts as fitting; only a larger size
        // returns false.
        if (iImageSize > iDownloadFreeSize) {
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * 転送手段指定に沿って、コマンドの最大高さを適切に調整。
     */
    @Override
	protected
    void adjustImageStruct(int iStationIndex, int iRotateMode, ImageCommandStruct objCommandStruct, ImageDataStruct objDataStruct)
    {
        boolean bSideway = false;
        // Only the 90-degree rotations count as sideways; normal and 180-degree printing use the
        // non-sideways path below.
        if (iRotateMode == PTR_RP_RIGHT90 || //Sideway
            iRotateMode == PTR_RP_LEFT90) {
            bSideway = true;
        }
        
        int iCommandType = objCommandStruct.getCommandType();

        // Adjusts only command types with bit 0x20 set and bit 0x100 clear. Type 34 (0x22)
        // qualifies. Type 257 (0x101) lacks 0x20, and type 802 (0x322) has 0x100, so both keep
        // their heights.
        if ((iCommandType & 0x20) == 32 &&
                (iCommandType & 0x100) != 256) {

            int iDMAValue = 512;
            // The base limit is 512. Non-sideways data on a port type other than 0 is flagged for
            // DMA adjustment and limited to 256 instead.
            if (bSideway == false && m_iXmlPortType != 0) {
                objDataStruct.setAdjustingWithDMA(true); //DMA調整フラグを立てる。
                iDMAValue = 256;
            }

            // The limit is divided by the number of colors. For example, 256 with two colors gives
            // a maximum command height of 128.
            objCommandStruct.setMaxCommandHeight(iDMAValue / objDataStruct.getColor().length);
        }
    }


    /**
     * デバイスのクレームとEnableを行います。
     *
     * @exception JposException デバイスのクレーム,Enableに失敗
     */
    @Override
	protected void claimDevice() throws JposException
    {
        super.claimDevice();
    }

    /**
     * デバイスのリリースとDisableを行います。
     */
    @Override
	protected void releaseDevice()
    {
        super.releaseDevice();
    }



    /**
     * 出力クラス、出力キュー、非同期スレッドの生成を行います。
     *
     * @exception JposException インスタンスの生成に失敗
     */
    @Override
	protected void createOutputInstance() throws JposException
    {
        // Any exception inside, including the JposExceptions thrown here, is caught below and
        // rethrown as a JposException with code -1 and the original message.
        try {
            //非同期スレッド未生成の場合
            if (m_objAsyncThread == null) {
                // 出力クラスの生成
                m_objOutputToPrinter = OutputToPrinterFactory.createInstance(m_objPort, m_strXmlOutputClass, m_strXmlOutputClassAssem);
                if (m_objOutputToPrinter == null) {
                    throw new JposException(-1, "Could not create an instance.");
                }

                //出力クラスにバッファクリア対応機かを通知
                m_objOutputToPrinter.setSupportedBufferClear(((m_objPrinterInit.getOtherFunction() & 0x4000) == 16384));

                // 出力クラスの初期化
                m_objOutputToPrinter.open(m_objPort, this, m_objResponseAnalyzer);
                // The exception creator is given only after open, which runs with the port, this
                // service and the response analyzer.
                m_objOutputToPrinter.setCreateExceptionClass(m_objUPOSExceptionCreator);

                // 出力キューの生成
                m_objDataQueue = new AsyncDataQueue();
                if (m_objDataQueue == null) {
                    throw new JposException(-1, "Could not create an instance.");
                }
                // The queue's processing size comes from configuration before the thread that
                // consumes it is created.
                m_objDataQueue.setMaxProcessingSize(m_iXmlAsyncProcessingSize);

                // 非同期スレッドの生成
                m_objAsyncThread = (AsyncThread)Class.forName(m_strXmlAsyncThreadClass).newInstance();
                if (m_objAsyncThread == null) {
                    throw new JposException(-1, "Could not create an instance.");
                }
                else {
                    // The thread is loaded by class name from configuration and wired to the
                    // output class, this service as the event source and the queue before it is
                    // started.
                    m_objAsyncThread.setInstance(m_objOutputToPrinter, this, (POSPrinter)getEventSource(), m_objDataQueue);
                    // 非同期スレッドの開始と一時停止
                    m_objAsyncThread.start();
                    // Started and then suspended at once, so the thread exists but is paused when
                    // this method returns.
                    m_objAsyncThread.suspendThread();
                }
            }
        }
        catch (Exception ex) {
            throw new JposException(-1, ex.getMessage(), ex);
        }
    }

    /**
     * 出力キュー、非同期スレッド、出力クラスを破棄します。
     */
    @Override
	protected void deleteOutputInstance()
    {
        // The queue is cleared and dropped first, so the asynchronous thread has no pending data
        // while the code below waits for it.
        if (m_objDataQueue != null) {
            TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + "", 2);
            m_objDataQueue.clearData(); //Async用のキューをクリア。
            TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 2);
            m_objDataQueue = null;
        }

        if (m_objAsyncThread != null) {
            //状態が2になるまで一定時間待つ
            Object objWait = new Object();
            // Polls every 25 ms for up to twice m_lXmlTransmitTimeout milliseconds, leaving early
            // once the state is JPOS_S_IDLE. With a timeout of 5000 that is at most about 10000
            // ms.
            long lStartTime = System.currentTimeMillis();
            synchronized (objWait) {
                while((lStartTime + m_lXmlTransmitTimeout * 2L) >= System.currentTimeMillis()) {
                    if (m_objProperties.getState() == JPOS_S_IDLE) {
                        break;
                    }
                    try {
                        // No code notifies this local object, so the wait acts as a 25 ms pause.
                        // An interrupt is swallowed and the loop simply continues.
                        objWait.wait(25L);
                    } catch (InterruptedException ex) {}
                }
            }


            // The thread is stopped whether or not the idle state was reached within the time
            // limit.
            m_objAsyncThread.stopThread();
            m_objAsyncThread = null;
        }
        if (m_objOutputToPrinter != null) {
            // The output class shuts down first, then the factory removes the instance registered
            // for m_objPort.
            m_objOutputToPrinter.deleteService();

            // 出力クラスの削除
            OutputToPrinterFactory.deleteInstance(m_objPort);
        }
        // Runs on every call, even when none of the instances above existed.
        clearWritingData(true);
    }

    /**
     * トランザクション印字を実行します。
     *
     * @param iStationIndex ステーションのインデックス
     * @param iControl コントロールバリュー
     * @param bAsyncMode
     * @exception JposException 印刷情報の取得に失敗
     */
    @Override
	protected void executeTransactionPrint(int iStationIndex, int iControl, boolean bAsyncMode) throws JposException
    {
        BasePrinterSetting objStartSetting;
        BasePrinterSetting objEndSetting;

        // Control 11 opens a new transaction buffer and control 12 sends and discards it; any
        // other value falls through and does nothing.
        switch (iControl) {
            case 11:
                // 回転印刷中ならエラー
                if (m_aobjRotatePrint[iStationIndex] != null && m_aobjRotatePrint[iStationIndex].isRotate90()) {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Under rotation printing.");
                }

                // Cleared first, so a failed creation below leaves no transaction object for this
                // station.
                m_aobjTransactionPrint[iStationIndex] = null;
                try {
                    // The transaction class is loaded by name from configuration, and both its
                    // start and print settings come from the station's current printer setting.
                    m_aobjTransactionPrint[iStationIndex] = (BaseTransactionPrint)Class.forName(m_astrXmlTransClass[iStationIndex]).newInstance();
                    m_aobjTransactionPrint[iStationIndex].setMode(iControl);
                    m_aobjTransactionPrint[iStationIndex].setStartSetting(m_objPrinterSetting.getPrinterSetting(iStationIndex));
                    m_aobjTransactionPrint[iStationIndex].setPrintSetting(m_objPrinterSetting.getPrinterSetting(iStationIndex));
                } catch (PrinterCommandException ex) {
                throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage(), ex);
                } catch (IllegalParameterException ex) {
                    throw new JposException(-1, ex.getMessage(), ex);
                } catch (Exception ex) {
                    throw new JposException(-1, ex.getMessage(), ex);
                }
                break;
            case 12:
                // Ending when no transaction is open is silently ignored.
                if (m_aobjTransactionPrint[iStationIndex] != null) {

                    // 回転印刷中なら、回転印刷を一旦戻してから再開する
                    if (m_aobjRotatePrint[iStationIndex] != null && m_aobjRotatePrint[iStationIndex].isRotate90()) {
                        // An active 90-degree rotation is first reset to normal and then restarted
                        // with the same mode before the buffered data is taken.
                        int iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
                        executeRotatePrint(iStationIndex, 1, bAsyncMode); //回転印刷を正常に戻す。
                        executeRotatePrint(iStationIndex, iRotateMode, bAsyncMode); //回転印刷をスタート
                    }


                    // A pending line feed is appended to the buffer once and the flag is cleared,
                    // so it is not added again.
                    if (m_bAppendLF == true) { //改行の追加
                        m_aobjTransactionPrint[iStationIndex].appendData(new byte[]{10});
                        m_bAppendLF = false;
                    }

                    byte[] abyPrintData = m_aobjTransactionPrint[iStationIndex].getData();
                    // Empty or null data is not sent, but the transaction is still flushed and
                    // cleared below.
                    if (abyPrintData == null || abyPrintData.length == 0) {
                        // データがnullか空であれば、何もしない
                    }
                    else { // 中身があれば、sendOutputDataへ。

                        objStartSetting = m_aobjTransactionPrint[iStationIndex].getStartSetting();
                        objEndSetting = m_aobjTransactionPrint[iStationIndex].getPrintSetting();

                        OutputDataStruct outputData = new OutputDataStruct();
                        outputData.setDataInformation(abyPrintData, objStartSetting, objEndSetting, true);
                        try {
                            // The statistics gathered during the transaction (for example, by
                            // printBarCode through incrementPrintData) go into m_objPrintStruct.
                            // sendOutputData can then attach them for EJ output, and the finally
                            // block resets the field.
                            m_objPrintStruct = m_aobjTransactionPrint[iStationIndex].getStatisticsPrintStruct();
                            sendOutputData(outputData, bAsyncMode, true, false);
                            setPrintedData(m_objPrintStruct);
                        } catch (JposException ex1) {
                            throw ex1;
                        } finally {
                            m_objPrintStruct = null;
                        }
                    }
                    // The station's transaction object is flushed and dropped on every end call,
                    // whether or not data was sent.
                    m_aobjTransactionPrint[iStationIndex].flushData();
                    m_aobjTransactionPrint[iStationIndex] = null;
                }
                break;
        }
    }

    /**
     * コマンドを使用した初期化処理を実行します。
     *
     * @exception JposException インスタンス変数の初期化に失敗
     */
    @Override
	protected void initializeUsingCommand() throws JposException
    {
        // Only the receipt station has command data to initialize.
        initializeRecUsingCommand();
    }

    /**
     * コマンドクリエータを返します。
     * コマンドセッターが未生成の場合は、渡されたコマンドセッターにデバイス能力とコマンドを設定して返します。
     */
    @Override
    public BaseCommandCreator getCommandCreator(int iStationIndex, BaseCommandSetter objCommandSetter)
    {
        // When the station already has a command setter, the passed-in setter is ignored and the
        // one-argument overload supplies the creator.
        if (m_aobjCommandSetter[iStationIndex] != null) {
            return getCommandCreator(iStationIndex);
        }

        // Built with the same values as initializeRecUsingCommand, but into a new struct;
        // m_objCapStruct is not modified.
        DeviceCapabilityStruct objCapStruct = new DeviceCapabilityStruct();
        objCapStruct.setDefaultCharHeight(24, iStationIndex);
        objCapStruct.setDefaultCharWidth(12, iStationIndex);
        objCapStruct.setCapAlignment(true, iStationIndex);
        objCapStruct.setBaseLineDots(21, iStationIndex);
        objCapStruct.setCapLeftMargin(true, iStationIndex);
        objCapStruct.setCapReverseVideo(true, iStationIndex);
        objCapStruct.setCapShading(false, iStationIndex);
        objCapStruct.setCutterType(32, iStationIndex);
        objCapStruct.setDistanceHeadToCutter(145, iStationIndex);
        objCapStruct.setDistanceStampToCutter(0, iStationIndex);
        objCapStruct.setFixedKanjiFont(0, iStationIndex);
        objCapStruct.setHeadType(3, iStationIndex);
        objCapStruct.setKanjiFontNumber(1, iStationIndex);
        objCapStruct.setLineSpacingMax(255, iStationIndex);
        objCapStruct.setLineSpacingMin(1, iStationIndex);
        objCapStruct.setMaxTimesFontHeight(8, iStationIndex);
        objCapStruct.setMaxTimesFontWidth(8, iStationIndex);
        objCapStruct.setPrintDpiX(180, iStationIndex);
        objCapStruct.setPrintDpiY(180, iStationIndex);
        objCapStruct.setReverseFeedMax(0, iStationIndex);
        objCapStruct.setStationPresent(true, iStationIndex);
        objCapStruct.setUnderLineThicknessMax(2, iStationIndex);

        int iMaxPageHeight = 0;
        // The same two-color halving rule: 831 dots for two-color, otherwise 1662.
        if (m_bXmlTwoColor == true) {
            iMaxPageHeight = 831;
        }
        else {
            iMaxPageHeight = 1662;
        }
        objCapStruct.setMaxPageHeight(iMaxPageHeight, iStationIndex);

        CharacterInformationStruct objFontA = new CharacterInformationStruct();
        objFontA.setFontType(0);
        objFontA.setWidth(12);
        objFontA.setHeight(24);
        objFontA.setUnit(0);
        objFontA.setKanjiWidth(24);
        objFontA.setKanjiHeight(24);
        objFontA.setKanjiUnit(0);

        CharacterInformationStruct objFontB = (CharacterInformationStruct)objFontA.clone();
        objFontB.setFontType(1);
        objFontB.setWidth(9);
        objFontB.setHeight(17);
        objFontB.setUnit(0);

        objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
        objCapStruct.setFontInfo(objFontB, 1, iStationIndex);

        // Capability first, then the same command strings as initializeRecUsingCommand, with form
        // feed for page print.
        objCommandSetter.setDeviceCapability(objCapStruct);

        try {
            objCommandSetter.setCommandAlignment("");
            objCommandSetter.setCommandBold("");
            objCommandSetter.setCommandClearData("");
            objCommandSetter.setCommandClearError("");
            objCommandSetter.setCommandCodepage("");
            objCommandSetter.setCommandColor("");
            objCommandSetter.setCommandCutter("");
            objCommandSetter.setCommandFont("");
            objCommandSetter.setCommandFontSize("");
            objCommandSetter.setCommandFontType("");
            objCommandSetter.setCommandGetMaintenance("");
            objCommandSetter.setCommandGetStatusRealTime("");
            objCommandSetter.setCommandInternationalChar("");
            objCommandSetter.setCommandKanjiUnderline("");
            objCommandSetter.setCommandLeftMargin("");
            objCommandSetter.setCommandLineHead("");
            objCommandSetter.setCommandPageBegin("");
            objCommandSetter.setCommandPageCancel("");
            objCommandSetter.setCommandPagePrint("\f");
            objCommandSetter.setCommandPanelSwitch("");
            objCommandSetter.setCommandPosition(0, "");
            objCommandSetter.setCommandPosition(1, "");
            objCommandSetter.setCommandPrintFlashBitmap("");
            objCommandSetter.setCommandPrintLF("");
            objCommandSetter.setCommandQuality("");
            objCommandSetter.setCommandResetMaintenance("");
            objCommandSetter.setCommandReverseVideo("");
            objCommandSetter.setCommandSelectPrinter("");
            objCommandSetter.setCommandSetLF("");
            objCommandSetter.setCommandUnderline("");
            objCommandSetter.setCommandUnitFeed("");
            objCommandSetter.setCommandUpsideDown("");
            objCommandSetter.setCommandPageModeBegin(0, "");
            objCommandSetter.setCommandPageModeClear("");
            objCommandSetter.setCommandPageModePrintDirection("");
            objCommandSetter.setCommandPageModePrintArea("");
        } catch (IllegalParameterException ex) {
            //設定に失敗しても無視する。
        }
        // The setter itself is returned as the creator, so BaseCommandSetter is a subtype of
        // BaseCommandCreator. A setter failure above is ignored and leaves whatever commands were
        // already assigned.
        return objCommandSetter;
    }

  /**
   * EJ書き込み中の場合は、出力データにEJ書き込み情報を付加して送信する。
   */
    @Override
    protected void sendOutputData(OutputDataStruct outputData,  int iTransmitType, boolean bAsync, boolean bFlow, boolean bImmediate) throws JposException
    {
        // Every outgoing block is refused with JPOS_E_BUSY while EJ asynchronous output is in
        // progress.
        if (m_objConfirmState.getEJAsyncOutputStatus() == true) {
            throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
        }

        // Only while a wrapped method has raised the flag is the block marked for EJ writing and
        // given m_objPrintStruct. That struct may be null when the caller did not set it.
        if (m_IsWriteToEJ == true) {
            outputData.setWriteToEJ(m_IsWriteToEJ);
            outputData.setStatisticsPrintStruct(this.m_objPrintStruct); //EJに印字データを渡す。
        }

   	    super.sendOutputData(outputData, iTransmitType, bAsync, bFlow, bImmediate);
    }

  /**
   * Commands 100 and 200 mark the parent's output for EJ writing; every command clears the flag in
   * finally, even if the parent throws.
   */
  @Override
public synchronized void directIO(int iCommand, int[] aiData, Object object) throws JposException
  {
    if (iCommand == 100) {
      m_IsWriteToEJ = true;
    }
    if (iCommand == 200) {
      m_IsWriteToEJ = true;
    }

    try {
      super.directIO(iCommand, aiData, object);
    } finally {
      m_IsWriteToEJ = false;
    }
  }

  /**
   * Raises the EJ flag only for the receipt station. It validates the request, converts sizes to
   * dots and encodes the data. It then either prints in page mode, prints sideways during rotation
   * printing, or sends the command normally or into an open transaction.
   */
  @Override
  public synchronized void printBarCode(int iStation,
                                               String strData,
                                               int iSymbology,
                                               int iHeight,
                                               int iWidth,
                                               int iAlignment,
                                               int iTextPosition)
      throws JposException
 {
    //ステーション2の場合はEJ書き込みフラグを立てる。
		if(iStation == PTR_S_RECEIPT){
            // Set before any check, so the finally block at the end must clear it on every path,
            // including exceptions and the page-mode return.
            m_IsWriteToEJ = true;
		}
		try {
            checkOpenClaimEnable();
			// When the reported UPOS version string equals "false", the initialization check also
			// runs.
			String ver_info =CommonProperties.getUposVersion();
			if(ver_info.equals("false")){
				checkInitialized();
			}
      // ステーション
      int iStationIndex = getStationIndex(iStation);

    // The station index is resolved first; a journal station is then rejected with extended code
    // 1004 before any capability check.
    if (iStation == PTR_S_JOURNAL) {
        throw new JposException(JposConst.JPOS_E_ILLEGAL,
        1004,
        "\"station\" parameter is illegal.");
    }
    
    if (getCapBarCode(iStationIndex) == false) {
        throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                1003,
                                "There is no function.");
    }

    // In page mode, an extra capability test for page-mode bar codes must also pass.
    if (m_aobjPageMode[iStationIndex] != null && m_aobjPageMode[iStationIndex].isPageMode()) {
        if (checkPageModePrintBarcode(iStationIndex) == false) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1003,
                                    "There is no function.");
        }
    }

      //check element of args
    int iHeightDots = iHeight;
    // Copies keep the caller's original values for the parameter check and as inputs to unit
    // conversion below.
    int iWidthDots = iWidth;
    int iAlignmentDots = iAlignment;
    checkPrintBarCodeParameter(iStationIndex, strData, iSymbology, iHeightDots, iWidthDots, iAlignmentDots, iTextPosition);

    int iCurrentMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
    // When map mode is not 1, positive height is converted with the Y resolution, and positive
    // width and alignment with the X resolution (180 dpi from initializeRecUsingCommand). Zero and
    // negative values pass through unchanged.
    if (iCurrentMapMode != 1) {
        if (iHeightDots > 0) {
            iHeightDots = UnitConversion.convertMapToDot(iHeight, iCurrentMapMode, m_objCapStruct.getPrintDpiY(iStationIndex));
        }
        if (iWidthDots > 0) {
            iWidthDots = UnitConversion.convertMapToDot(iWidth, iCurrentMapMode, m_objCapStruct.getPrintDpiX(iStationIndex));
        }
        if (iAlignmentDots > 0) {
            iAlignmentDots = UnitConversion.convertMapToDot(iAlignment, iCurrentMapMode, m_objCapStruct.getPrintDpiX(iStationIndex));
        }

    }

      //データ変換に失敗した場合はJPOS_E_ILLEGALにする
    byte[] abyData = null;
    try {
        // Any conversion failure becomes JPOS_E_ILLEGAL with extended code 1004, regardless of the
        // original error.
        abyData = convertBarCodeData(strData, iSymbology);
    }
      catch (JposException ex) {
      throw new JposException(JposConst.JPOS_E_ILLEGAL,
                              1004,
                              "\"data\" parameter is illegal.");
    }


    // ページモード
    if (m_aobjPageMode[iStationIndex] != null && m_aobjPageMode[iStationIndex].isPageMode()) { //ページモード中
        // In page mode the creator receives alignment 0 and a rotation taken from the page-mode
        // direction; the alignment goes separately to executePageModePrintBarcode. The return
        // still runs the outer finally.
        try {
            // バーコードクリエイター生成
            BaseBarCodeCommandCreator objCommandCreator = createBarCodeInstance(iStationIndex, iHeightDots, iWidthDots, 0, iTextPosition, getRotateModeFromPageModeDirection(iStationIndex));
            executePageModePrintBarcode(iStationIndex, iSymbology, iAlignmentDots, abyData, objCommandCreator);
            return;
        } catch (IllegalParameterException ex) {
            throw new JposException(-1,
            ex.getMessage(),
            ex);
        }

    }
    else { //その他
        int iRotateMode = 1;
          
        boolean bRotatePrintMode = false;
        boolean bAddRotateCommand = false;
        boolean bTransaction = false;

        //回転情報を登録
        iRotateMode = ((PrinterCommonProperties)m_objProperties).getRotateSpecial();
        // An active rotation that includes bar codes replaces the special rotation mode; only a
        // 90-degree rotation switches to sideways printing.
        if (m_aobjRotatePrint[iStationIndex] != null && m_aobjRotatePrint[iStationIndex].isRotateBarcode()) { //回転印刷中
            iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
            if (m_aobjRotatePrint[iStationIndex].isRotate90()) {
                bRotatePrintMode = true;
            }
        }

        // The mode may be changed by checkRotatePrint before it is used for the command.
        iRotateMode = checkRotatePrint(iStationIndex, iRotateMode, false, false, true);

        // Outside rotation printing, a non-normal rotation is written into the bar code command
        // itself.
        if (bRotatePrintMode == false && iRotateMode != PTR_RP_NORMAL) {
            //コマンド指定にするフラグ
            bAddRotateCommand = true;
        }

        // Bar codes join an open transaction only outside rotation printing; sideways bar codes
        // are always printed directly.
        if (bRotatePrintMode == false && m_aobjTransactionPrint[iStationIndex] != null) {
            bTransaction = true;
        }

        BarCodeCommandStruct objCommandStruct = null;
        try {
            BaseBarCodeCommandCreator objCommandCreator = createBarCodeInstance(iStationIndex, iHeightDots, iWidthDots, iAlignmentDots, iTextPosition, iRotateMode);
            objCommandStruct = objCommandCreator.createBarCodeCommand(iSymbology, abyData, bAddRotateCommand);

            // Because the rotation is already inside the command, later output uses normal mode so
            // the data is not rotated a second time.
            if (bAddRotateCommand == true) iRotateMode = 1; //後の印刷ではコマンド指定が入るのでNormalに戻す。
            
            //バーコードの高さがページ高さを超える場合はエラーにする
            if (((PrinterCommonProperties)m_objProperties).getSlipSelection() == 3 && 
                this.getMaxPageHeight(3, true) < objCommandStruct.getHeight()) 
            {
                    // With slip selection 3, a bar code taller than getMaxPageHeight(3, true) is
                    // rejected with extended code 1004.
                    throw new JposException(JposConst.JPOS_E_ILLEGAL,
                            1004,
                            "\"height\" parameter is illegal.");
            }
            
        } catch (PrintBarCodeException ex) {
            // The bar code error code becomes the extended code under JPOS_E_ILLEGAL.
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    ex.getErrorCode(),
                                    ex.getMessage(),
                                    ex);
        } catch (IllegalParameterException ex) {
            throw new JposException(-1,
                                    ex.getMessage(),
                                    ex);
        }
       
        if (bRotatePrintMode == true) { //回転印刷中の場合
            printSidewayBarCode(iStationIndex, objCommandStruct, iRotateMode);
        }
        else {
            //印刷済みデータ保存
            m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
            // Printed statistics are derived from the bar code height and width together with the
            // default character size and current line spacing, and one bar code is counted.
            m_objPrintStruct.setCharPrintedCount(objCommandStruct.getHeight(), objCommandStruct.getWidth(), m_objCapStruct.getDefaultCharHeight(iStationIndex), m_objCapStruct.getDefaultCharWidth(iStationIndex), m_objPrinterSetting.getLineSpacing());
            m_objPrintStruct.setBarCodePrintedCount(1);

            try {
                // The struct must be in m_objPrintStruct before this call, because
                // printNormalBarCode and sendOutputData read it from there.
                printNormalBarCode(iStationIndex, objCommandStruct.getCommand(), iRotateMode, bTransaction);

                //印刷後処理
                if (bTransaction == false) setPrintedData(m_objPrintStruct);
                else {
                    // In a transaction the counts accumulate in the transaction object, and
                    // executeTransactionPrint hands them on when the transaction ends.
                    m_aobjTransactionPrint[iStationIndex].incrementPrintData(m_objPrintStruct);
                }

            }
            catch (JposException ex) {
                throw ex;
            }
            finally {
                // Reset after every attempt so later output does not carry this bar code's
                // statistics.
                m_objPrintStruct = null;
            }
        }
    }

      } finally {
        // The EJ flag is cleared however the method exits.
        m_IsWriteToEJ = false;
      }
    }

    /**
     * Receipt bitmap storage is marked for EJ; the flag is cleared after the parent call whether
     * it succeeds or throws.
     */
    @Override
	public synchronized void setBitmap(int iBitmapNumber,
                                          int iStation,
                                          String strFileName,
                                          int iWidth,
                                          int iAlignment) throws JposException
    {
      if (iStation == PTR_S_RECEIPT) {
        m_IsWriteToEJ = true;
      }
      try {
        super.setBitmap(iBitmapNumber, iStation, strFileName, iWidth, iAlignment);
      } catch (Throwable ex) {
        throw ex;
      } finally {
        m_IsWriteToEJ = false;
      }
    }

    /**
     * Same flag pattern as setBitmap, for printing a bitmap file.
     */
    @Override
	public synchronized void printBitmap(int iStation,
                                            String strFileName,
                                            int iWidth,
                                            int iAlignment) throws JposException
    {
      if (iStation == PTR_S_RECEIPT) {
        m_IsWriteToEJ = true;
      }

      try {
        super.printBitmap(iStation, strFileName, iWidth, iAlignment);
      } finally {
        m_IsWriteToEJ = false;
      }
    }

    /**
     * Same flag pattern, but this method is not synchronized, unlike the other wrappers.
     */
    @Override
	public void printMemoryBitmap(int iStation, byte[] objData, int type, int width, int alignment) throws JposException
    {
      if (iStation == PTR_S_RECEIPT) {
        m_IsWriteToEJ = true;
      }

    try {
      super.printMemoryBitmap(iStation, objData, type, width,  alignment);
    } finally {
      m_IsWriteToEJ = false;
    }
  }

    /**
     * The receipt flag is raised only for the receipt station and is always cleared in finally.
     */
    @Override
	public synchronized void printNormal(int iStation, String strData) throws JposException
  {
    if (iStation == PTR_S_RECEIPT) {
      m_IsWriteToEJ = true;
    }

    try {
      super.printNormal( iStation,  strData);
    } finally {
      m_IsWriteToEJ = false;
    }
  }

    /**
     * Same receipt-only flag pattern for immediate printing.
     */
    @Override
	public synchronized void printImmediate(int iStation, String strData) throws JposException
  {
    if (iStation == PTR_S_RECEIPT) {
      m_IsWriteToEJ = true;
    }

    try {
      super.printImmediate(iStation,strData);
    } finally {
      m_IsWriteToEJ = false;
    }
  }

    /**
     * The flag is raised only when the combined station value equals the receipt station exactly.
     */
    @Override
	public synchronized void printTwoNormal(int iStations, String strData1, String strData2) throws JposException
  {
    if (iStations == PTR_S_RECEIPT) {
      m_IsWriteToEJ = true;
    }

    try {
      super.printTwoNormal(iStations, strData1, strData2);
    } finally {
      m_IsWriteToEJ = false;
    }
  }

    /**
     * Rotation commands sent for the receipt are marked for EJ as well.
     */
    @Override
	public synchronized void rotatePrint(int iStation, int iRotation) throws JposException
  {
    if(iStation == PTR_S_RECEIPT) {
      m_IsWriteToEJ = true;
    }

    try {
      super.rotatePrint(iStation, iRotation);
    } finally {
      m_IsWriteToEJ = false;
    }
  }

    /**
     * Marks both the start and the end of a receipt transaction; the data sent at the end
     * therefore carries the EJ flag.
     */
    @Override
	public synchronized void transactionPrint(int iStation, int iControl) throws JposException
  {
    if (iStation == PTR_S_RECEIPT) {
      m_IsWriteToEJ = true;
    }

    try {
      super.transactionPrint(iStation, iControl);
    } finally {
      m_IsWriteToEJ = false;
    }
  }

    /**
     * Marks page-mode output for EJ for control 3, or for control 2 when the page-mode station
     * property is 2; not synchronized.
     */
    @Override
	public void pageModePrint(int iControl) throws JposException
  {
    if (iControl == 3 || (iControl == 2 && ((PrinterCommonProperties)m_objProperties).getPageModeStation() == 2)) {
		m_IsWriteToEJ = true;//EJに書く
	}

    try {
      super.pageModePrint(iControl);
    } finally {
      m_IsWriteToEJ = false;
    }
  }

  /**
   * Open, claim and enable are checked first; only then is the call refused as busy during EJ
   * asynchronous output.
   */
  @Override
  public synchronized void retrieveStatistics(String[] astrStatisticsBuffer) throws JposException
  {
    checkOpenClaimEnable();

    if (m_objConfirmState.getEJAsyncOutputStatus() == true) {
        throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
    }

    super.retrieveStatistics(astrStatisticsBuffer);
  }

    /**
     * Same order of checks as retrieveStatistics before the reset.
     */
    @Override
	public synchronized void resetStatistics(String strStatisticsBuffer) throws JposException
  {
    checkOpenClaimEnable();

    if (m_objConfirmState.getEJAsyncOutputStatus() == true) {
        throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
    }

    super.resetStatistics(strStatisticsBuffer);
  }

    /**
     * Same order of checks as retrieveStatistics before the update.
     */
    @Override
	public synchronized void updateStatistics(String strStatisticsBuffer) throws JposException
  {
    checkOpenClaimEnable();

    if (m_objConfirmState.getEJAsyncOutputStatus() == true) {
        throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
    }

    super.updateStatistics(strStatisticsBuffer);
  }

    /**
     * バーコードのコマンドを通常印刷、またはトランザクションデータへの追加で出力します。
     *
     * @param iStationIndex ステーションのインデックス
     * @param abyData 出力データ
     * @param iRotateMode 回転モード
     * @param bTransaction トランザクションモード(true:トランザクション false:通常)
     * @exception JposException 出力に失敗
     */
    @Override
	protected void printNormalBarCode(int iStationIndex, byte[] abyData, int iRotateMode , boolean bTransaction) throws JposException
    {
        // The start setting carries the rotation mode and has buffering switched on; the end
        // setting is its clone with buffering off.
        BasePrinterSetting objStartSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
        objStartSetting.setRotationMode(iRotateMode);
        objStartSetting.setBuffer(true);

        BasePrinterSetting objEndSetting = (BasePrinterSetting)objStartSetting.clone();
        objEndSetting.setBuffer(false);

        // Outside a transaction the bytes go out at once; inside one they are appended to the
        // station's transaction buffer with the same two settings.
        if (bTransaction == false) {
            OutputDataStruct objOutputData = new OutputDataStruct();
            objOutputData.setDataInformation(abyData, objStartSetting, objEndSetting, true);

            // The statistics set by printBarCode are attached when present; sendOutputData
            // attaches the same struct again if the EJ flag is up.
            if (m_objPrintStruct != null) {
                objOutputData.setStatisticsPrintStruct(m_objPrintStruct);
            }
            sendOutputData(objOutputData, getAsyncMode(), true, false);
        }
        else {
            addTransactionData(iStationIndex, abyData, objStartSetting, objEndSetting);
        }
    }

}
