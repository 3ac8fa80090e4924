/*
 * Receipt-station printer service that, on top of T88IIIService, fills in station 0's
 * capabilities, character-set and paper-size properties, command tables and image commands, and
 * marks output for the electronic journal. Setup reads XML values (two-color flag, paper size,
 * characters per line, line spacing) and device settings kept in m_objPrinterInit under keys 1, 2
 * and 3. setInitInformation writes key 1, and updateProperties later reads it back. The public
 * print, bitmap, rotation, transaction, page-mode and directIO methods each set m_IsWriteToEJ
 * under their own condition (a PTR_S_RECEIPT station argument for most of them), call the parent,
 * and clear the flag in finally. The sendOutputData override reads that flag to tag outgoing data
 * and attach m_objPrintStruct. While m_objConfirmState reports journal output in progress, sending
 * and the statistics calls fail with JPOS_E_BUSY.
 */
package jp.co.calvanor.upos.T81II.pntr;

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
 * <p>TM-T88IVサービスクラス</p>
 */
public class T88IVService extends T88IIIService implements UPOSPOSPrinterConst, BaseAccessToServiceEJ {

    //電子ジャーナルへ書き込む場合にtrueに設定する。
    protected boolean m_IsWriteToEJ = false;
    //排他制御を行う為のクラス
    protected PrinterLock  m_PrinterLock = null;

    //==========================================================================
    //  Constructor
    //==========================================================================
    /**
     * コンストラクタ
     */
    public T88IVService() {
        super();

        // These two descriptions are what the service reports as its device service and physical
        // device descriptions; they are set after super() so they replace whatever the parent
        // constructor stored.
        m_strDeviceServiceDescription = "TM-T88IV Printer JavaPOS Service Driver, Copyright(c) Example Corporation 2005";
        m_strPhysicalDeviceDescription = "Example TM-T88IV Printer";

        //開発開始年を設定する
        m_iDevelopmentStart = 2005;
    }

    //==========================================================================
    //  method
    //==========================================================================
    /**
     * 引数から文字コードに対応するDirectIO用のプロパティ、プリンタセッティングを設定する。
     * @param iKanjiType 漢字タイプ
     */
    protected void setCharacterSetProperties(int iKanjiType) {
        // Defaults to 437 so that an unmatched kanji type still has a character set for the
        // international-character lookup below. Such a type is any value other than the single
        // bits 1, 2, 4, 8 and 16, for example 0 or 3. In that case none of the properties in the
        // switch are changed.
        int iCharacterSet = 437;
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        // Each case does the same four things: it empties the supported list, stores the device
        // character set, stores the capability value and stores the printer-setting character set.
        // Only case 16 makes the printer setting differ from what the properties report.
        switch(iKanjiType) {
        case 1:
            iCharacterSet = 437;
            //対応文字コードリストの設定
            objProperties.setCharacterSetList(new int[]{});     // ASCIIの場合は対応文字コードリストを持たない
            //デバイスに設定されている文字コードの設定
            objProperties.setCharacterSet(437);
            //デバイスの文字コード能力の設定
            objProperties.setCapCharacterSet(998);
            //プリンタセッティングの文字コードを設定
            m_objPrinterSetting.setCharacterSet(437);
            break;
        case 2:
            iCharacterSet = 932;
            //対応文字コードリストの設定
            objProperties.setCharacterSetList(new int[]{});
            //デバイスに設定されている文字コードの設定
            objProperties.setCharacterSet(932);
            //デバイスの文字コード能力の設定
            objProperties.setCapCharacterSet(11);
            //プリンタセッティングの文字コードを設定
            m_objPrinterSetting.setCharacterSet(932);
            break;
        case 4:
            iCharacterSet = 950;
            //対応文字コードリストの設定
            objProperties.setCharacterSetList(new int[]{});
            //デバイスに設定されている文字コードの設定
            objProperties.setCharacterSet(950);
            //デバイスの文字コード能力の設定
            objProperties.setCapCharacterSet(11);
            //プリンタセッティングの文字コードを設定
            m_objPrinterSetting.setCharacterSet(950);
            break;
        case 8:
            iCharacterSet = 936;
            //対応文字コードリストの設定
            objProperties.setCharacterSetList(new int[]{});
            //デバイスに設定されている文字コードの設定
            objProperties.setCharacterSet(936);
            //デバイスの文字コード能力の設定
            objProperties.setCapCharacterSet(11);
            //プリンタセッティングの文字コードを設定
            m_objPrinterSetting.setCharacterSet(936);
            break;
        // The properties report 936, but the printer setting receives 18030 and bit 0x10 is ORed
        // into m_iSupportFunction. Because the bit is only ever set here, a later call with
        // another kanji type does not clear it.
        case 16:
            iCharacterSet = 936;
            //対応文字コードリストの設定
            objProperties.setCharacterSetList(new int[]{});
            //デバイスに設定されている文字コードの設定
            objProperties.setCharacterSet(936);
            //デバイスの文字コード能力の設定
            objProperties.setCapCharacterSet(11);
            //プリンタセッティングの文字コードを設定
            m_objPrinterSetting.setCharacterSet(18030);
            //サポートファンクションの設定
            m_iSupportFunction |= 0x10;
            break;
        }

        // When the XML already chose an international character set, that choice is kept.
        // Otherwise the value is derived from iCharacterSet, which means 437 for unmatched kanji
        // types.
        if (!m_bXmlUsedInterCharacterSet){
            //国際文字の設定
            int iInternalCharConst = getInternalCharConst(iCharacterSet);
            m_objPrinterSetting.setInternationalCharacter(iInternalCharConst);
        }
    }

    /**
     * プロパティをXMLからの値・スイッチからの値に変更する。
     */
    protected void updateProperties(){
        // Rebuilds station 0's properties from device settings 1 (color), 2 (kanji type) and 3
        // (paper size). Each of them must be present as an Integer, because a missing one fails at
        // intValue with a NullPointerException.
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
        int iStationIndex = 0;
        int iMaxPageWidth = 0;
        int iMaxPageHeight = 0;

        //アプリケーションによる有効無効関係なく登録されているパラメータをDirectIO用プロパティに登録する

        //================================
        //漢字タイプによる影響
        //プロパティ・デバイス設定値に影響する。
        Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
        // Runs first so that the character set and the international character are in place before
        // m_objPrinterSetting is cloned into m_objDeviceSetting at the end.
        setCharacterSetProperties(objLanguageType.intValue());

        //================================
        //給紙サイズ設定による影響
        //プロパティに影響する。
        Integer objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting(3);

        //================================
        //色設定による影響
        Integer objColor = (Integer)m_objPrinterInit.getDeviceSetting(1);
        // Bit 0x02 of the color setting selects two-color mode. setInitInformation sets that bit
        // when the XML enables two colors, so value 3 gives two-color and value 1 gives
        // monochrome. Two-color halves the maximum page height from 1662 to 831.
        if ((objColor.intValue() & 0x02) == 0x02){
            //2色モード
            iMaxPageHeight = 831;
            objProperties.setCapStn2Color(true, iStationIndex);
            //カラーの能力を設定
            objProperties.setCapStnColor(PTR_COLOR_PRIMARY | PTR_COLOR_CUSTOM1, iStationIndex);
            //最大ページ高さの能力を設定
            m_objCapStruct.setMaxPageHeight(831, iStationIndex);
        }
        else{
            //白黒モード
            iMaxPageHeight = 1662;
            objProperties.setCapStn2Color(false, iStationIndex);
            //カラーの能力を設定
            objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iStationIndex);
            //最大ページ高さの能力を設定
            m_objCapStruct.setMaxPageHeight(1662, iStationIndex);
        }

        //用紙サイズ設定(mm単位)
        switch((objPaperSize.intValue() & 0xffff) / 100){
        // The case value is the low 16 bits divided by 100 with integer truncation. A setting of
        // 5800 gives 58 and takes the 58 mm branch. A setting of 8000, or any unlisted value such
        // as 7600 (giving 76), falls into this 80 mm branch.
        case 80:
        default:
            //最大印字文字数
            if (m_aobjStationSetting[iStationIndex].getFontIndex() == 1){
                //フォントB
                objProperties.setStnLineChars(56, iStationIndex);
            }
            else{
                // Font index 1 allows 56 characters per line on 80 mm paper; any other index gives
                // 42.
                objProperties.setStnLineChars(42, iStationIndex);
            }
            //最大印字文字数の初期値を設定
            objProperties.setStnLineCharsList("42,56", iStationIndex);
            //最大印字幅の初期値を設定
            objProperties.setStnLineWidth(512, iStationIndex);
            // 回転印字で出力可能な行数
            objProperties.setStnSidewaysMaxLines(17, iStationIndex);
            // The page-mode width matches the line width. A monochrome 80 mm roll therefore gets a
            // page-mode area of 512 by 1662 dots, and a two-color 58 mm roll gets 360 by 831.
            iMaxPageWidth = 512;
            break;
        case 58:
            //最大印字文字数
            if (m_aobjStationSetting[iStationIndex].getFontIndex() == 1){
                //フォントB
                objProperties.setStnLineChars(40, iStationIndex);
            }
            else{
                // On 58 mm paper the counts are 40 characters for font index 1 and 30 otherwise,
                // with a 360-dot line and 12 sideways lines.
                objProperties.setStnLineChars(30, iStationIndex);
            }
            //最大印字文字数の初期値を設定
            objProperties.setStnLineCharsList("30,40", iStationIndex);
            //最大印字幅の初期値を設定
            objProperties.setStnLineWidth(360, iStationIndex);
            // 回転印字で出力可能な行数
            objProperties.setStnSidewaysMaxLines(12, iStationIndex);
            iMaxPageWidth = 360;
            break;
        }

        //ページモード印字領域を設定
        objProperties.setPageModeArea(new Dimension(iMaxPageWidth, iMaxPageHeight), iStationIndex);

        //回転印字の最大行数
        updateSidewaysMaxLines(iStationIndex);

        //回転印字の最大文字数
        updateSidewaysMaxChars(iStationIndex);

        //================================
        //デバイスから取得できる状態の設定

        //プロパティ・デバイス設定の初期化
        long lIndependent = 1280;
        // These printer-setting fields are fixed before the clone below, so both
        // m_objPrinterSetting and m_objDeviceSetting start with buffering off, typeface 0, an
        // empty typeface name and station 0.
        m_objPrinterSetting.setIndependentProperties(lIndependent);
        m_objPrinterSetting.setBuffer(false);
        m_objPrinterSetting.setFontTypeface(0);
        m_objPrinterSetting.setFontTypefaceName("");
        m_objPrinterSetting.setIncludeEscSequence(0);
        m_objPrinterSetting.setStation(iStationIndex);

        // m_objDeviceSetting is taken from the printer setting only after every field above has
        // been set.
        m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
        //デバイスへ送信する必要はないので、はじめのPrinterSettingを渡さない
        m_objDeviceSetting.updateProperties(null);

        // 用紙カットまでの余白行数の取得
        updateRecLinesToPaperCut();
    }

    /**
     * レシートステーションのプロパティを初期化する。
     */
    protected void initializeReceiptProperties(){
        // プロパティの初期化
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
        // Index 0 is the only station this class configures. Every property call below passes it,
        // apart from the receipt-only setters such as setCapRecPapercut.
        int iStationIndex = 0;
        //================================
        //デバイスの能力
        //2色サポートの初期値は白黒モード
        objProperties.setCapStn2Color(false, iStationIndex);
        // Capabilities are first filled in for the monochrome 80 mm case. The XML-driven block
        // further down then overrides only the values that differ.
        objProperties.setCapStnBarCode(true, iStationIndex);
        objProperties.setCapStnBitmap(true, iStationIndex);
        objProperties.setCapStnBold(true, iStationIndex);
        objProperties.setCapStnCartridgeSensor(0, iStationIndex);
        //カラーの初期値は白黒モード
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
        //ページモードをサポートする。
        objProperties.setCapStnPageMode(true, iStationIndex);

        // アプリケーションによって変更可能な状態の初期化
        int iArray1[] = {PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180};
        // All four rotations are accepted for barcodes and bitmaps. The same array object is
        // passed to both setters.
        objProperties.setStnBarCodeRotationList(iArray1, iStationIndex);
        objProperties.setStnBitmapRotationList(iArray1, iStationIndex);
        objProperties.setStnCartridgeState(PTR_CART_UNKNOWN,
                                           iStationIndex);
        objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStationIndex);
        objProperties.setStnEmpty(false, iStationIndex);
        objProperties.setStnLetterQuality(false, iStationIndex);

        // The defaults are 42 characters, a 24-dot line height, 30-dot spacing and a 512-dot
        // width, which match font index 0 on 80 mm paper. The station setting below uses the same
        // values.
        objProperties.setStnLineChars(42, iStationIndex);
        objProperties.setStnLineCharsList("42,56", iStationIndex);
        objProperties.setStnLineHeight(24, iStationIndex);
        objProperties.setStnLineSpacing(30, iStationIndex);
        objProperties.setStnLineWidth(512, iStationIndex);
        objProperties.setStnNearEnd(false, iStationIndex);
        // 138 sideways characters is the monochrome value. Two-color mode halves it to 69 further
        // down, just as it halves the page height.
        objProperties.setStnSidewaysMaxChars(138, iStationIndex);
        //回転印字で出力可能な行数の初期値を設定
        objProperties.setStnSidewaysMaxLines(17, iStationIndex);

        //ページモードの初期化
        objProperties.setPageModeDescriptor(15, iStationIndex);
        // Page mode starts with an empty print area at position 0,0, so an application has to set
        // an area before the page-mode print area is usable.
        objProperties.setPageModePrintDirection(1, iStationIndex);
        objProperties.setPageModePrintArea(new Rectangle(0,0,0,0), iStationIndex);
        objProperties.setPageModeHorizontalPosition(0, iStationIndex);
        objProperties.setPageModeVerticalPosition(0, iStationIndex);

        // 用紙カットまでの余白行数の初期化
        objProperties.setRecLinesToPaperCut(5);

        //================================
        //XMLの設定値による変更
        int iMaxPageWidth = 512;
        int iMaxPageHeight = 1662;
        //給紙サイズ設定による変更
        switch(m_iXmlRecPaperSize){
        // Unlike updateProperties, m_iXmlRecPaperSize is compared directly with 80 and 58. Only 58
        // changes anything; 80 and any other value keep the 80 mm defaults above.
        case 80:
        default:
            break;
        case 58:
            objProperties.setStnLineChars(30, iStationIndex);
            objProperties.setStnLineCharsList("30,40", iStationIndex);
            objProperties.setStnLineWidth(360, iStationIndex);
            // 回転印字で出力可能な行数
            objProperties.setStnSidewaysMaxLines(12, iStationIndex);
            iMaxPageWidth = 360;
            break;
        }
        //2色サポート設定による変更
        if (m_bXmlTwoColor){
            // In two-color mode the sideways character count, the 2-color capability, the color
            // capability and the page height all change. The monochrome branch relies on the false
            // and primary-only capability values set at the top.
            objProperties.setStnSidewaysMaxChars(69, iStationIndex);
            //2色サポートの能力を設定
            objProperties.setCapStn2Color(true, iStationIndex);
            //第1色と第2色をサポートしている
            objProperties.setCapStnColor(PTR_COLOR_PRIMARY | PTR_COLOR_CUSTOM1, iStationIndex);
            //最大ページ高さの能力を設定
            iMaxPageHeight = 831;
         }
        else{
            objProperties.setStnSidewaysMaxChars(138, iStationIndex);
            iMaxPageHeight = 1662;
        }
        //ページモードの設定をする
        objProperties.setPageModeArea(new Dimension(iMaxPageWidth, iMaxPageHeight), iStationIndex);

        // 用紙カットまでの余白行数の設定
        objProperties.setRecLinesToPaperCut(5);

        //================================
        //ステーション設定の初期化
        m_aobjStationSetting[iStationIndex].setFontIndex(0);
        // The station setting mirrors the property defaults: font index 0 with a 12x24 single-byte
        // cell, a 24x24 double-byte cell, a 21-dot baseline, no margin, 24-dot line height and
        // 30-dot spacing. Alignment -1 is stored as given.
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
        // After these fields are filled, setPrinterSetting copies them into the printer setting.
        // The XML overrides that follow then adjust that already-populated setting.
        m_aobjStationSetting[iStationIndex].setRotationMode(PTR_RP_NORMAL);

        //ステーション設定をプリンタセッティングに反映
        setPrinterSetting(iStationIndex);

        // The characters-per-line override applies only when the XML string is non-empty. It must
        // be numeric, because parseInt throws NumberFormatException otherwise and that exception
        // is not caught here.
        if (!m_strXmlRecCharactersPerLine.equals("")){
            int iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
            objProperties.setStnLineChars(iCharactersPerLine, iStationIndex);
            // 最大印字文字数を設定に反映
            try{
                // A failure to build the command is ignored, so the property value written just
                // above stays in place even if setLineChars fails.
                setLineChars(iStationIndex, iCharactersPerLine);
            }
            catch(JposException e) {
                // 属性設定のためコマンド発行の失敗は、復帰させることはない
            }
            // Only 56 switches the font index to 1. Any other count, for example 40 on 58 mm
            // paper, keeps the index 0 set earlier.
            if(iCharactersPerLine == 56)m_aobjStationSetting[iStationIndex].setFontIndex(1);         // 内部変数の更新
        }

        // -1 means no line spacing was configured in the XML. Any other value is written to the
        // property and to the printer setting, and command errors are swallowed as they are for
        // the character count.
        if(m_iXmlRecLineSpacing != -1){
            int iRecLineSpacing = m_iXmlRecLineSpacing;
            objProperties.setStnLineSpacing(iRecLineSpacing, iStationIndex);
            // 行間隔を設定に反映
            try{
                setLineSpacing(iStationIndex, iRecLineSpacing, false);
            }
            catch(JposException e) {
                // 属性設定のためコマンド発行の失敗は、復帰させることはない
            }
         }
    }

    //==========================================================================
    // セッティング初期化系のメソッド
    //==========================================================================
    /**
     * コマンドを使用して指定できる能力を設定します。 コマンドに応じた能力の設定を行います
     * @throws JposException コマンドに反する設定があった場合のException
     */
    protected void initializeRecUsingCommand() throws JposException {
        // Fills the device capability for station 0 and hands it to command setter 0.
        // getCommandCreator builds the same values for a caller-supplied setter and station index.
        m_objCapStruct.setDefaultCharHeight(24, 0);
        m_objCapStruct.setDefaultCharWidth(12, 0);
        m_objCapStruct.setCapAlignment(true, 0);
        m_objCapStruct.setBaseLineDots(21, 0);
        m_objCapStruct.setCapLeftMargin(true, 0);
        m_objCapStruct.setCapReverseVideo(true, 0);
        m_objCapStruct.setCapShading(false, 0);
        m_objCapStruct.setCutterType(32, 0);
        m_objCapStruct.setDistanceHeadToCutter(145, 0);
        m_objCapStruct.setDistanceStampToCutter(0, 0);
        m_objCapStruct.setFixedKanjiFont(0, 0);
        m_objCapStruct.setHeadType(3, 0);
        m_objCapStruct.setKanjiFontNumber(1, 0);

        //xmlで変更されるもの
        int iMaxPageHeight = 0;
        // The two-color flag halves the maximum page height, matching the values that
        // updateProperties and initializeReceiptProperties use.
        if (m_bXmlTwoColor){
            iMaxPageHeight = 831;
        }
        else{
            iMaxPageHeight = 1662;
        }

        m_objCapStruct.setLineSpacingMax(255, 0);
        m_objCapStruct.setLineSpacingMin(1, 0);
        m_objCapStruct.setMaxTimesFontHeight(8, 0);
        m_objCapStruct.setMaxTimesFontWidth(8, 0);
        // The resolution is 180 dots per inch in both directions; printBarCode converts metric or
        // inch units to dots with these values.
        m_objCapStruct.setPrintDpiX(180, 0);
        m_objCapStruct.setPrintDpiY(180, 0);
        m_objCapStruct.setReverseFeedMax(0, 0);
        m_objCapStruct.setStationPresent(true, 0);
        m_objCapStruct.setUnderLineThicknessMax(2, 0);
        m_objCapStruct.setMaxPageHeight(iMaxPageHeight, 0);
        CharacterInformationStruct objFontA = new CharacterInformationStruct();
        objFontA.setFontType(0);
        objFontA.setWidth(12);
        objFontA.setHeight(24);
        objFontA.setUnit(0);
        objFontA.setKanjiWidth(24);
        objFontA.setKanjiHeight(24);
        objFontA.setKanjiUnit(0);
        // Font B is cloned from font A, so it keeps font A's 24x24 kanji size and kanji unit. Only
        // its type and single-byte size change, to 9x17.
        CharacterInformationStruct objFontB = (CharacterInformationStruct)objFontA.clone();
        objFontB.setFontType(1);
        objFontB.setWidth(9);
        objFontB.setHeight(17);
        objFontB.setUnit(0);
        m_objCapStruct.setFontInfo(objFontA, 0, 0);
        m_objCapStruct.setFontInfo(objFontB, 1, 0);

        // The capability is set on the setter before the command strings, so the setter holds the
        // capability when the commands are assigned.
        m_aobjCommandSetter[0].setDeviceCapability(m_objCapStruct);

        //初回からコマンドは送らないため""に各変数を設定
        try{
            // Every command string is empty except the page-print command, which is a form feed
            // "\f". Any setter that rejects a value makes the whole method fail through the catch
            // below.
            m_aobjCommandSetter[0].setCommandAlignment("");
            m_aobjCommandSetter[0].setCommandBold("");
            m_aobjCommandSetter[0].setCommandClearData("");
            m_aobjCommandSetter[0].setCommandClearError("");
            m_aobjCommandSetter[0].setCommandCodepage("");
            m_aobjCommandSetter[0].setCommandColor("");
            m_aobjCommandSetter[0].setCommandCutter("");
            m_aobjCommandSetter[0].setCommandFont("");
            m_aobjCommandSetter[0].setCommandFontSize("");
            m_aobjCommandSetter[0].setCommandFontType("");
            m_aobjCommandSetter[0].setCommandGetMaintenance("");
            m_aobjCommandSetter[0].setCommandGetStatusRealTime("");
            m_aobjCommandSetter[0].setCommandInternationalChar("");
            m_aobjCommandSetter[0].setCommandKanjiUnderline("");
            m_aobjCommandSetter[0].setCommandLeftMargin("");
            m_aobjCommandSetter[0].setCommandLineHead("");
            m_aobjCommandSetter[0].setCommandPageBegin("");
            m_aobjCommandSetter[0].setCommandPageCancel("");
            m_aobjCommandSetter[0].setCommandPagePrint("\f");
            m_aobjCommandSetter[0].setCommandPanelSwitch("");
            m_aobjCommandSetter[0].setCommandPosition(0, "");
            m_aobjCommandSetter[0].setCommandPosition(1, "");
            m_aobjCommandSetter[0].setCommandPrintFlashBitmap("");
            m_aobjCommandSetter[0].setCommandPrintLF("");
            m_aobjCommandSetter[0].setCommandQuality("");
            m_aobjCommandSetter[0].setCommandResetMaintenance("");
            m_aobjCommandSetter[0].setCommandReverseVideo("");
            m_aobjCommandSetter[0].setCommandSelectPrinter("");
            m_aobjCommandSetter[0].setCommandSetLF("");
            m_aobjCommandSetter[0].setCommandUnderline("");
            m_aobjCommandSetter[0].setCommandUnitFeed("");
            m_aobjCommandSetter[0].setCommandUpsideDown("");
            m_aobjCommandSetter[0].setCommandPageModeBegin(0, "");
            m_aobjCommandSetter[0].setCommandPageModeClear("");
            m_aobjCommandSetter[0].setCommandPageModePrintDirection("");
            m_aobjCommandSetter[0].setCommandPageModePrintArea("");
        }
        catch(IllegalParameterException ex) {
            // An IllegalParameterException from any setter becomes a JposException with error code
            // -1 and extended code 0, carrying the original message and cause.
            throw new JposException(-1, 0, ex.getMessage(), ex);
        }
    }

    /**
     * プリンタデバイスのデフォールトの設定情報を使用時のみ設定する
     */
    protected void setInitInformation(){
        // Bit 1 (primary color) is always set, and bit 2 is added for two-color models, so the
        // stored value is 1 or 3.
        int iColor = 1;

        //2色モデルをサポートしている場合は第2色を追加する
        if (m_bXmlTwoColor){
            iColor |= 2;
        }
        //色の設定
        m_objPrinterInit.setDeviceSetting(1, new Integer(iColor));

        // Key 1 is written before the parent's initialization runs. updateProperties later tests
        // bit 0x02 of that same key to choose two-color mode.
        super.setInitInformation();
    }

    /**
     * バーコードの種類を初期化
     */
    protected void setBarCodeList(){
        int iStationIndex = 0;

        // These symbology codes are registered for station 0. Codes 103 and 104 are each added
        // twice, once for each name given in the trailing comments.
        addBarCodeList(iStationIndex, 101); // UPC-A
        addBarCodeList(iStationIndex, 102); // UPC-E
        addBarCodeList(iStationIndex, 103); // JAN8
        addBarCodeList(iStationIndex, 103); // EAN8
        addBarCodeList(iStationIndex, 104); // JAN13
        addBarCodeList(iStationIndex, 104); // EAN13
        addBarCodeList(iStationIndex, 108); // Code39
        addBarCodeList(iStationIndex, 106); // ITF
        addBarCodeList(iStationIndex, 107); // Codabar
        addBarCodeList(iStationIndex, 109); // Code93
        addBarCodeList(iStationIndex, 110); // Code128
        addBarCodeList(iStationIndex, 123);
        addBarCodeList(iStationIndex, 201); // PDF417
        addBarCodeList(iStationIndex, 504);
        addBarCodeList(iStationIndex, 505);
    }

    /**
     * 種々のイメージコマンドの定義メソッド(レシート）
     */
    protected void createImageCommandStruct() {
        // The array holds three entries when NV control exists and two when it does not. iIndex
        // fills it from slot 0 with no gaps, and the NV entry, when present, always comes first.
        ImageCommandInfo []aobjRecCommandInfo = new ImageCommandInfo[3];
        int iIndex = 0;

        // NV制御がない場合はNVコマンドを登録しない
        if(m_objNVControl == null){
            aobjRecCommandInfo = new ImageCommandInfo[2];
        }

        ImageCommandInfo objCommandInfo = new ImageCommandInfo();
        ImageCommandStruct objCommandStruct = new ImageCommandStruct();

        if(m_objNVControl != null){
            objCommandStruct.setCommandType(0x0322);
            objCommandStruct.setHeightScale(1);
            objCommandStruct.setWidthScale(1);
            objCommandInfo.setNormal(true);
            objCommandInfo.setSideway(true);
            objCommandInfo.setPrintBitmap(false);
            objCommandInfo.setSetBitmap(true);
            objCommandInfo.setImageCommandStruct(objCommandStruct);
            // 書き込み部分
            aobjRecCommandInfo[iIndex++] = objCommandInfo;
            // New info and struct objects are created after each stored entry, so no two array
            // slots share the same object.
            objCommandInfo = new ImageCommandInfo();
            objCommandStruct = new ImageCommandStruct();
        }

        // The second entry can register a bitmap but not print it, because setPrintBitmap is
        // false. It sets function type 0 explicitly, which the other entries do not.
        objCommandStruct.setCommandType(0x0101);
        objCommandStruct.setHeightScale(1);
        objCommandStruct.setWidthScale(1);
        objCommandStruct.setFunctionType(0);
        objCommandInfo.setNormal(true);
        objCommandInfo.setSideway(true);
        objCommandInfo.setPrintBitmap(false);
        objCommandInfo.setSetBitmap(true);
        objCommandInfo.setImageCommandStruct(objCommandStruct);
        // 書き込み部分
        aobjRecCommandInfo[iIndex++] = objCommandInfo;

        objCommandInfo = new ImageCommandInfo();
        objCommandStruct = new ImageCommandStruct();

        // The last entry is the only one with setPrintBitmap(true). It starts with a maximum
        // command height of 128, which adjustImageStruct may later overwrite for command types
        // that have bit 0x0020 set and bit 0x0100 clear.
        objCommandStruct.setCommandType(0x0022);
        objCommandStruct.setHeightScale(1);
        objCommandStruct.setWidthScale(1);

        // コマンドの最大高さ
        objCommandStruct.setMaxCommandHeight(128);

        objCommandInfo.setNormal(true);
        objCommandInfo.setSideway(true);
        objCommandInfo.setPrintBitmap(true);
        objCommandInfo.setSetBitmap(true);
        objCommandInfo.setImageCommandStruct(objCommandStruct);
        // 書き込み部分
        aobjRecCommandInfo[iIndex++] = objCommandInfo;

        // 書き込み
        m_objImageCommandControl.setIndependedStation(false);
        m_objImageCommandControl.setStationIndex(0);
        // The command table applies to station 0 only, because the independent-station flag is
        // off. The 1536-byte download size set next is the budget that checkGraphDownloadSize
        // measures against.
        m_objImageCommandControl.setImageCommandInfo(aobjRecCommandInfo);
        // ダウンロード領域のサイズ
        m_objImageCommandControl.setDownloadMemorySize(1536);
    }

    //==========================================================================
    // 印字・描画系各ステーションに依存するメソッド
    //==========================================================================

    /**
     * 与えられた引数のグラフィックのサイズが使用するデバイスのダウンロード領域に
     * 納まるサイズか確認する。
     * @param iWidth グラフィックの幅(ドット)
     * @param iHeight グラフィックの高さ(ドット)
     * @param iColor 色数
     * @param iDownloadFreeSize 使用できるダウンロード領域のサイズ
     * @return 納まるサイズならばtrue/ 納まらないサイズならばfalse
     */
    protected boolean checkGraphDownloadSize(int iWidth, int iHeight,
                                             int iColor, int iDownloadFreeSize){
        //プリンタごとに変更する対象
        int iHeaderSize = 24;

        //  1byteのデフォルト分に後色分を追加
        if(iColor != 1) {
            // The header is 24 bytes plus one byte for each color beyond the first. For example, 2
            // colors give 25 and 1 color gives 24.
            iHeaderSize += (iColor - 1);
        }

        // Each row is rounded up to whole bytes. For example, width 100, height 50 and 2 colors
        // give (107/8)=13 bytes per row, then 50*13*2=1300, plus a 25-byte header equals 1325.
        // That fits a free size of 1536.
        int iImageSize = (iHeight * ((iWidth + 7) / 8) * iColor) + iHeaderSize;
        // An image exactly as large as the free size still counts as fitting; only a strictly
        // larger size returns false.
        if(iImageSize > iDownloadFreeSize) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * イメージコマンドの最大コマンド高さを調整する。
     * @param iStationIndex ステーション
     * @param iRotateMode 回転モード
     * @param objCommandStruct 計算結果等を保存するコマンド情報
     * @param objDataStruct データの指定
     */
    protected void adjustImageStruct(int iStationIndex, int iRotateMode,
                                     ImageCommandStruct objCommandStruct,
                                     ImageDataStruct objDataStruct) {
        // Only the RIGHT90 and LEFT90 modes count as sideways; normal and 180-degree modes do not.
        boolean bSideway = (iRotateMode == PTR_RP_RIGHT90) ||
                           (iRotateMode == PTR_RP_LEFT90);

        int iCommandType = objCommandStruct.getCommandType();

        // Only command types with bit 0x0020 set and bit 0x0100 clear are adjusted. 0x0022
        // qualifies, 0x0101 fails the first test, and 0x0322 fails the second test. For any other
        // type the struct is left unchanged.
        if ((iCommandType & 0x0020) == 0x0020){
            if ((iCommandType & 0x0100) != 0x0100){
                int iDMAValue = 512;
                //回転印字でなく、ポート種別が0以外の場合はDMA調整を行う
                if (!bSideway && (m_iXmlPortType != 0)){
                    objDataStruct.setAdjustingWithDMA(true);
                    // The height budget of 512, or 256 for a non-sideways image on a non-zero port
                    // type, is divided by the number of colors. Two colors on such a port give
                    // 256/2=128; two colors sideways give 256. getColor() must be non-empty, or
                    // the division throws ArithmeticException.
                    iDMAValue = 256;
                }
                //最大値を計算して登録
                objCommandStruct.setMaxCommandHeight(iDMAValue /objDataStruct.getColor().length);
            }
        }
    }

    //==========================================================================
    // パブリックメソッド
    // クレーム・リクレーム系のメソッド
    //==========================================================================
    /**
     * 各ステーションに依存するようなClaimの方法を行う場合に使用されるメソッド
     * @throws JposException クレームに失敗した場合の例外
     */
    protected void claimDevice() throws JposException {
        super.claimDevice();
    }

    /**
     * 各ステーションに依存するようなReleaseの方法を行う場合に使用されるメソッド
     */
    protected void releaseDevice() {
        super.releaseDevice();
    }

    //==========================================================================
    //  プリンタドライバ印字系のメソッド
    //==========================================================================
    /**
     * 印字を行うオブジェクトのインスタンス生成
     * @throws JposException プリンタドライバ内部の例外を持つ
     */
    protected void createOutputInstance() throws JposException {
        // Every exception thrown inside, including the JposExceptions raised here, is caught below
        // and rewrapped with error code -1. The original code is lost, but the message and cause
        // are kept.
        try{
            // Nothing is rebuilt while an async thread already exists, so repeated calls after the
            // first are no-ops.
            if(m_objAsyncThread == null) {
                // 出力用オブジェクトの生成
                m_objOutputToPrinter = OutputToPrinterFactory.createInstance(
                    m_objPort, m_strXmlOutputClass,
                    m_strXmlOutputClassAssem);
                // The output object is opened against the port first, because the thread created
                // below needs both it and the queue. Bit 0x4000 of the printer's other-function
                // flags decides whether buffer clearing is supported.
                if (m_objOutputToPrinter != null){
                    // 通信ポートの割り当て
                    m_objOutputToPrinter.setSupportedBufferClear((m_objPrinterInit.getOtherFunction() & 0x4000) == 0x4000);
                    m_objOutputToPrinter.open(m_objPort, this, m_objResponseAnalyzer);
                    //例外作成クラスの設定
                    m_objOutputToPrinter.setCreateExceptionClass(m_objUPOSExceptionCreator);
                }
                else{
                    throw new JposException(-1, "Could not create an instance.");
                }
                // データ蓄積用オブジェクトの生成
                m_objDataQueue = new AsyncDataQueue();
                // The queue's maximum processing size comes from the XML async processing size.
                if (m_objDataQueue != null){
                    m_objDataQueue.setMaxProcessingSize(m_iXmlAsyncProcessingSize);
                }
                else{
                    throw new JposException(-1, "Could not create an instance.");
                }
                //非同期出力スレッドの生成
                m_objAsyncThread = (AsyncThread)Class.forName(m_strXmlAsyncThreadClass).newInstance();
                // The thread class is loaded by the name given in the XML, so that class must
                // exist and have a public no-argument constructor.
                if (m_objAsyncThread != null){
                    m_objAsyncThread.setInstance(m_objOutputToPrinter, this,
                                                 (POSPrinter)getEventSource(),
                                                 m_objDataQueue);
                    // The thread is started and then immediately asked to suspend, so it exists
                    // but sits idle until it is resumed elsewhere.
                    m_objAsyncThread.start();
                    // スレッド停止を要請
                    m_objAsyncThread.suspendThread();
                }
                else{
                    throw new JposException(-1, "Could not create an instance.");
                }
            }
        }
        catch(Exception ex){
            throw new JposException(-1, ex.getMessage(), ex);
        }
    }

    /**
     * 印字を行うオブジェクトのインスタンス削除
     */
    protected void deleteOutputInstance() {
        long lStartTime;

        // The queue is emptied before the thread is stopped, so pending data is dropped rather
        // than sent. The two trace lines bracket the clear with the queue's identity hash.
        if (m_objDataQueue != null){
            TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode())+ "", 2);
            m_objDataQueue.clearData();
            TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode())+ " - out", 2);
            m_objDataQueue = null;
        }
        if (m_objAsyncThread != null){
            // 発行中のコマンドが終了するまで待つ。
            Object objWait = new Object();
            // The loop polls every 25 ms until the device state is JPOS_S_IDLE or twice the
            // transmit timeout has passed. A 5000 ms timeout, for example, allows up to 10000 ms.
            // An interrupt is swallowed and polling goes on.
            lStartTime = System.currentTimeMillis();
            synchronized(objWait) {
                while((lStartTime + m_lXmlTransmitTimeout*2L >= System.currentTimeMillis())
                        && (m_objProperties.getState() != JPOS_S_IDLE)) {
                    try{
                        objWait.wait(25);
                    }
                    catch(InterruptedException ex) {}
                }
            }

            // m_objAsyncThreadを停止する
            m_objAsyncThread.stopThread();
            // The local lock object is never notified, so wait(25) only works as a timed pause
            // inside the required synchronized block.
            m_objAsyncThread = null;
        }
        if (m_objOutputToPrinter != null){
            // The output object is released and the factory's instance for this port is removed.
            // Finally clearWritingData(true) is called, even when none of the objects existed.
            m_objOutputToPrinter.deleteService();
            OutputToPrinterFactory.deleteInstance(m_objPort);
        }
        clearWritingData(true);
    }

    //==========================================================================
    //  その他のメソッド
    //==========================================================================
    /**
     * トランザクション印字を実行する
     * @param iStationIndex ステーションインデックス
     * @param iControl 印字指定
     * @param bAsyncMode 非同期か同期か
     * @throws JposException プリンタドライバ内部の例外を持つ
     */
    protected void executeTransactionPrint(int iStationIndex, int iControl, boolean bAsyncMode)
        throws JposException {

        // Control 11 opens a transaction buffer for the station, and control 12 sends and discards
        // it. Any other value does nothing.
        switch(iControl) {
        case 11:
            // 回転印字中かどうかの判定
            if((m_aobjRotatePrint[iStationIndex] != null) && (m_aobjRotatePrint[iStationIndex].isRotate90())) {
                // A transaction cannot start during 90-degree rotation printing. This case fails
                // with JPOS_E_ILLEGAL and extended code 1005.
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Under rotation printing.");
            }
            // Any transaction that is already open is dropped before the new one is created, and
            // its buffered data is never sent.
            m_aobjTransactionPrint[iStationIndex] = null;
            try {
                // The buffer class name is read per station from the XML. Both the start setting
                // and the print setting begin as the station's current printer setting.
                m_aobjTransactionPrint[iStationIndex] = (BaseTransactionPrint)Class.forName(m_astrXmlTransClass[iStationIndex]).newInstance();

                m_aobjTransactionPrint[iStationIndex].setMode(11);
                m_aobjTransactionPrint[iStationIndex].setStartSetting(
                    m_objPrinterSetting.getPrinterSetting(iStationIndex));
                m_aobjTransactionPrint[iStationIndex].setPrintSetting(
                    m_objPrinterSetting.getPrinterSetting(iStationIndex));
            }
            catch(PrinterCommandException ex) {
                // Printer-command errors keep their own codes. Parameter and reflection failures
                // become code -1 with the original message and cause.
                throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage(), ex);
            }
            catch(IllegalParameterException ex) {
                throw new JposException(-1, ex.getMessage(), ex);
            }
            catch(Exception ex){
                throw new JposException(-1, ex.getMessage(), ex);
            }
            break;
        case 12:
            if(m_aobjTransactionPrint[iStationIndex] != null) {
                //回転印字中の場合は回転印字をやり直す
                if((m_aobjRotatePrint[iStationIndex] != null) && (m_aobjRotatePrint[iStationIndex].isRotate90())) {
                    // Rotation is ended with mode 1 and then re-entered with the saved mode, in
                    // that order, before the buffered data is read.
                    int iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
                    // 回転印字解除
                    executeRotatePrint(iStationIndex, 1, bAsyncMode);
                    // 回転印字再開
                    executeRotatePrint(iStationIndex, iRotateMode, bAsyncMode);
                }
                // 保留中のLFを追加
                if (m_bAppendLF){
                    // A pending line feed (byte 10) is appended to the buffer before reading, and
                    // the flag is cleared so it is added only once.
                    m_aobjTransactionPrint[iStationIndex].appendData(
                        new byte[]{10});
                    m_bAppendLF = false;
                }
                byte[] abyPrintData = m_aobjTransactionPrint[iStationIndex].getData();
                // A null or empty buffer sends nothing, but the transaction is still flushed and
                // cleared below.
                if((abyPrintData != null) && (abyPrintData.length != 0)) {
                    // 開始PrinterSettingと印字完了後設定したPrinterSettingを作成
                    BasePrinterSetting objStartSetting = m_aobjTransactionPrint[iStationIndex].getStartSetting();
                    BasePrinterSetting objEndSetting = m_aobjTransactionPrint[iStationIndex].getPrintSetting();
                    OutputDataStruct outputData = new OutputDataStruct();
                    outputData.setDataInformation(
                        abyPrintData, objStartSetting, objEndSetting, true);
                    try {
                        // The transaction's statistics struct is placed in m_objPrintStruct so
                        // that sendOutputData can attach it when m_IsWriteToEJ is set. The same
                        // struct is then recorded with setPrintedData, and finally clears the
                        // field.
                        m_objPrintStruct = m_aobjTransactionPrint[iStationIndex].getStatisticsPrintStruct();
                        sendOutputData(outputData, bAsyncMode, true, false);
                        setPrintedData(m_objPrintStruct);
                    }
                    catch(JposException ex1) {
                        throw ex1;
                    }
                    finally {
                        m_objPrintStruct = null;
                    }
                }
                // These lines run only when sending succeeded. If sending throws, the transaction
                // object stays set.
                m_aobjTransactionPrint[iStationIndex].flushData();
                m_aobjTransactionPrint[iStationIndex] = null;
            }
            break;
        default:
            break;
        }
    }

    /**
     * コマンドを使用できる能力が設定可能ならば直接設定する
     * @throws JposException コマンドに反する設定があった場合のException
     */
    protected void initializeUsingCommand() throws JposException{
        //レシートステーションの初期化
        initializeRecUsingCommand();
    }

    /**
     * TM-T88IVの機能に応じたコマンドクリエータを取得する
     *
     * @param iStationIndex ステーションインデックス
     * @param objCommandSetter コマンドセッタ
     * @return コマンドクリエータ
     */
    public BaseCommandCreator getCommandCreator(
                                  int iStationIndex,
                                  BaseCommandSetter objCommandSetter ){

        // When the station already has a command setter, the parent's one-argument overload
        // answers and objCommandSetter is ignored.
        if( m_aobjCommandSetter[iStationIndex] != null ){
            return getCommandCreator(iStationIndex);
        }

        // Builds the same capability values as initializeRecUsingCommand, but in a new struct and
        // for the given station index instead of 0.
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

        //xmlで変更されるもの
        int iMaxPageHeight = 0;
        if (m_bXmlTwoColor){
            iMaxPageHeight = 831;
        }
        else{
            iMaxPageHeight = 1662;
        }

        objCapStruct.setLineSpacingMax(255, iStationIndex);
        objCapStruct.setLineSpacingMin(1, iStationIndex);
        objCapStruct.setMaxTimesFontHeight(8, iStationIndex);
        objCapStruct.setMaxTimesFontWidth(8, iStationIndex);
        objCapStruct.setPrintDpiX(180, iStationIndex);
        objCapStruct.setPrintDpiY(180, iStationIndex);
        objCapStruct.setReverseFeedMax(0, iStationIndex);
        objCapStruct.setStationPresent(true, iStationIndex);
        objCapStruct.setUnderLineThicknessMax(2, iStationIndex);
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

        // The returned creator is objCommandSetter itself, now holding this capability and the
        // command strings.
        objCommandSetter.setDeviceCapability(objCapStruct);

        //初回からコマンドは送らないため""に各変数を設定
        try{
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
        }
        catch(IllegalParameterException ex) {
            // Unlike initializeRecUsingCommand, a rejected command string is ignored here. The
            // setter is still returned, holding whatever was set before the failure.
            ;
        }

        return objCommandSetter;
    }

    /**
     * 印字関連のファンクションから呼び出す送信メソッド
     * @param outputData 送信データ、印字データなどの情報
     * @param iTransmitType 送信種類
     * @param bAsync 非同期モード
     * @param bFlow 通信バッファのフローコントロールモード
     * @param bImmediate StatisticsUpdate判定
     * @throws JposException プリンタドライバ内部の例外を持つ
     */
    protected void sendOutputData(OutputDataStruct outputData, int iTransmitType, boolean bAsync,
        boolean bFlow, boolean bImmediate) throws JposException {
        // This check runs before anything is tagged or passed on, so nothing is queued while
        // journal output is in progress.
        if(m_objConfirmState.getEJAsyncOutputStatus()) {
            throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
        }

        // Only while a wrapper has set m_IsWriteToEJ is the data tagged and given the current
        // m_objPrintStruct. That struct may be null when the caller did not create one.
        if(m_IsWriteToEJ == true) {
            outputData.setWriteToEJ(m_IsWriteToEJ);
            outputData.setStatisticsPrintStruct(m_objPrintStruct);
        }

        super.sendOutputData(outputData, iTransmitType, bAsync, bFlow, bImmediate);
    }

    //==========================================================================
    //  UnifiedPOSプリンタ-UPOS準拠メソッド
    //==========================================================================

    /**
     * DirectIO用ファンクションメソッド
     * @param iCommand Iコマンド
     * @param aiData aiデータ
     * @param object objオブジェクト
     * @throws JposException プリンタドライバ内部の例外を持つ
     */
    public synchronized void directIO(int iCommand, int[] aiData, Object object) throws JposException{

        // DirectIO commands 100 and 200 are written to the journal. The finally block resets the
        // flag even when the parent throws, so later calls never inherit it.
        if(iCommand == 100) {
            m_IsWriteToEJ = true;
        }

        if(iCommand == 200) {
            m_IsWriteToEJ = true;
        }
        try {
            super.directIO(iCommand, aiData, object);
        } finally {
            m_IsWriteToEJ = false;
        }
    }

    /**
     * 複数のステーションのバーコード印字メソッド
     * @param iStation ステーション
     * @param strData 印字データ(バーコードの種類に依存)
     * @param iSymbology バーコードのシンボル情報
     * @param iHeight バーコードの高さ
     * @param iWidth バーコードの幅
     * @param iAlignment バーコードの印字位置
     * @param iTextPosition 文字の印字位置
     * @throws JposException UnifiedPOSに規定されたExceptionを送出
     */
    public synchronized void printBarCode(int iStation, String strData, int iSymbology, int iHeight, int iWidth,
        int iAlignment, int iTextPosition) throws JposException {

        // The flag is set before any validation, and the try/finally below spans the whole method,
        // so it is cleared on every return and exception path.
        if(iStation == PTR_S_RECEIPT) {
            m_IsWriteToEJ = true;
        }
        try {

        //オープン中、ClaimEnable On であること
        checkOpenClaimEnable();

        // バージョンチェック
        String ver_info = CommonProperties.getUposVersion();
        // checkInitialized is called only when the version string equals "false".
        if( ver_info.equals("false") ){
            checkInitialized();
        }

        // Journal printing is rejected with extended code 1004, and a station without barcode
        // capability with 1003.
        int iStationIndex = getStationIndex(iStation);
        if(iStation == PTR_S_JOURNAL) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"station\" parameter is illegal.");
        } else if(!getCapBarCode(iStationIndex)) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
        }

        // ページモード中の印字可否
        if((m_aobjPageMode[iStationIndex] != null) &&
            m_aobjPageMode[iStationIndex].isPageMode() && (!checkPageModePrintBarcode(iStationIndex))) {
            // In page mode a barcode is allowed only if checkPageModePrintBarcode accepts it for
            // this station.
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
        }

        // パラメータのチェック
        int iHeightDots = iHeight;
        int iWidthDots = iWidth;
        int iAlignmentDots = iAlignment;
        // Parameters are checked in the caller's units, before any conversion to dots.
        checkPrintBarCodeParameter(iStationIndex, strData, iSymbology, iHeightDots, iWidthDots,
            iAlignmentDots, iTextPosition);

        // 単位設定
        int iCurrentMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
        // Conversion is skipped when the map mode is 1. Only positive values are converted, so
        // zero or negative values pass through unchanged. Height uses the Y resolution, while
        // width and alignment use the X resolution.
        if(iCurrentMapMode != 1) {
            if(iHeightDots > 0) {
                iHeightDots = UnitConversion.convertMapToDot(iHeight, iCurrentMapMode,
                    m_objCapStruct.getPrintDpiY(iStationIndex));
            }
            if(iWidthDots > 0) {
                iWidthDots = UnitConversion.convertMapToDot(iWidth, iCurrentMapMode,
                    m_objCapStruct.getPrintDpiX(iStationIndex));
            }
            if(iAlignmentDots > 0) {
                iAlignmentDots = UnitConversion.convertMapToDot(iAlignment, iCurrentMapMode,
                    m_objCapStruct.getPrintDpiX(iStationIndex));
            }
        }

        // バーコードのデータ変換
        byte[] abyData = null;
        // Any conversion error is replaced by a "data" parameter error with extended code 1004,
        // and the original exception is not kept as the cause.
        try {
            // デフォルトのキャラクタセットへの変換
            abyData = convertBarCodeData(strData, iSymbology);
        }
        catch(JposException ex1) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"data\" parameter is illegal.");
        }

        // ページモードの場合のバーコードの印字
        if((m_aobjPageMode[iStationIndex] != null) && m_aobjPageMode[iStationIndex].isPageMode()) {
            // In page mode, alignment is passed to executePageModePrintBarcode rather than to the
            // creator, which receives 0. Rotation follows the page-mode print direction, and the
            // method returns early without recording statistics here.
            try {
                BaseBarCodeCommandCreator objCommandCreator = createBarCodeInstance(
                    iStationIndex, iHeightDots, iWidthDots, 0, iTextPosition,
                    getRotateModeFromPageModeDirection(iStationIndex));
                executePageModePrintBarcode(iStationIndex, iSymbology, iAlignmentDots, abyData, objCommandCreator);
            }
            catch(IllegalParameterException ex1) {
                throw new JposException(-1, ex1.getMessage(), ex1);
            }

            return;
        }

        // 回転印字
        int iRotateMode = 1;
        boolean bRotatePrintMode = false;
        boolean bAddRotateCommand = false;

        //トランザクション中の判定
        boolean bTransaction = false;
        //デバイスが回転印字に対応していない場合は、回転印字コマンドをバーコードコマンドの直前に付加して
        //回転印字を通常する
        //レシート回転定義の取得
        iRotateMode = ((PrinterCommonProperties)m_objProperties).getRotateSpecial();

        // The starting rotation is the receipt's special rotation. A rotate-print object that
        // covers barcodes replaces it with its own mode, and only 90-degree rotation switches to
        // sideways output.
        if((m_aobjRotatePrint[iStationIndex] != null) && m_aobjRotatePrint[iStationIndex].isRotateBarcode()) {
            iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
            if(m_aobjRotatePrint[iStationIndex].isRotate90()) {
                bRotatePrintMode = true;
            }
        }

        //回転印字の設定を不正でないかチェック
        iRotateMode = checkRotatePrint(iStationIndex, iRotateMode,
                                       false, false, true);

        // Outside sideways output, a non-normal rotation is embedded in the barcode command itself
        // instead of being set on the printer.
        if(!bRotatePrintMode && (iRotateMode != PTR_RP_NORMAL)) {
            bAddRotateCommand = true;
        }

        // Sideways output never goes into the transaction buffer; only normal barcode output
        // checks for an open transaction.
        if(!bRotatePrintMode && (m_aobjTransactionPrint[iStationIndex] != null)) {
            //トランザクション中の判定
            bTransaction = true;
        }

        // バーコードコマンドの作成
        BarCodeCommandStruct objCommandStruct = null;
        try {
            BaseBarCodeCommandCreator objCommandCreator = createBarCodeInstance(
                iStationIndex, iHeightDots, iWidthDots, iAlignmentDots, iTextPosition, iRotateMode);
            objCommandStruct = objCommandCreator.createBarCodeCommand(
                iSymbology, abyData, bAddRotateCommand);
            if(bAddRotateCommand) {
                // Once the rotation is embedded in the command, the mode passed on is reset to 1,
                // the value used at the start. This keeps the rotation from being applied twice.
                iRotateMode = 1;
            }
            //バーコードの高さが最大ページ高さを超えていないかチェック
            if(((PrinterCommonProperties)m_objProperties).getSlipSelection() == 3) {
                // This extra height limit applies only when slip selection is 3. A barcode taller
                // than getMaxPageHeight(3, true) is rejected with a "height" error.
                if(getMaxPageHeight(3, true) < objCommandStruct.getHeight()) {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"height\" parameter is illegal.");
                }
            }
        }
        catch(PrintBarCodeException ex1) {
            // Barcode-builder errors keep their own extended code under JPOS_E_ILLEGAL.
            throw new JposException(JposConst.JPOS_E_ILLEGAL, ex1.getErrorCode(), ex1.getMessage(), ex1);
        }
        catch(IllegalParameterException ex1) {
            throw new JposException(-1, ex1.getMessage(), ex1);
        }

        // バーコードの印字
        if(bRotatePrintMode) {
            //回転印字の場合
            printSidewayBarCode(iStationIndex, objCommandStruct, iRotateMode);
        }
        else {
            //通常印字の場合

            // 印字統計のオブジェクトを生成
            m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
            // This code runs only for non-sideways barcodes. The printed character count is
            // derived from the barcode's height and width against the default 12x24 character cell
            // and the current line spacing, and one barcode is counted.
            m_objPrintStruct.setCharPrintedCount(
                objCommandStruct.getHeight(), objCommandStruct.getWidth(), m_objCapStruct.getDefaultCharHeight(iStationIndex),
                m_objCapStruct.getDefaultCharWidth(iStationIndex), m_objPrinterSetting.getLineSpacing());
            m_objPrintStruct.setBarCodePrintedCount(1);

            try {
                //バーコードの出力処理
                printNormalBarCode(iStationIndex,
                                   objCommandStruct.getCommand(),
                                   iRotateMode,
                                   bTransaction);
                // Outside a transaction, statistics are recorded right after output. Inside one,
                // they are added to the transaction and recorded when control 12 sends it.
                if(!bTransaction) {
                    //トランザクション中ではない場合のみ
                   setPrintedData(m_objPrintStruct);
                }
                else{
                    //トランザクション中の場合は統計情報を加算する
                    m_aobjTransactionPrint[iStationIndex].incrementPrintData(m_objPrintStruct);
                }
            }
            catch(JposException ex1) {
                throw ex1;
            }
            finally {
                // The field is cleared on every path, so a later send does not attach this
                // barcode's statistics.
                m_objPrintStruct = null;
            }
        }
        } finally {
            //フラグ初期化
            m_IsWriteToEJ = false;
        }
    }

    /**
     * 複数のステーションへ外部ファイルのビットマップ登録メソッド(ダウンロード)
     * @param iBitmapNumber BMPファイルナンバー
     * @param iStation ステーション
     * @param strFileName ファイル名
     * @param iWidth ビットマップの幅
     * @param iAlignment ビットマップの配置
     * @throws JposException UnifiedPOSに規定されたExceptionを送出
     */
    public synchronized void setBitmap(int iBitmapNumber, int iStation, String strFileName,
        int iWidth, int iAlignment) throws JposException {

        if(iStation == PTR_S_RECEIPT) {
            m_IsWriteToEJ = true;
        }

        try{
            super.setBitmap(iBitmapNumber, iStation, strFileName, iWidth, iAlignment);
        }catch(Throwable ex){
            throw ex;
        } finally {
            //フラグ初期化
            m_IsWriteToEJ = false;
        }
    }

    /**
     * 複数のステーションへの外部ファイルのビットマップ印刷メソッド
     * @param iStation ステーション
     * @param strFileName ファイル名
     * @param iWidth ビットマップの幅
     * @param iAlignment ビットマップの配置
     * @throws JposException UnifiedPOSに規定されたExceptionを送出
     */
    public synchronized void printBitmap(int iStation, String strFileName, int iWidth, int iAlignment)
        throws JposException {
        if(iStation == PTR_S_RECEIPT) {
            m_IsWriteToEJ = true;
        }

        try {
            super.printBitmap(iStation, strFileName, iWidth, iAlignment);
        } finally {
            //フラグ初期化
            m_IsWriteToEJ = false;
        }
    }

    /**
     * メモリを使用したビットマップ印字メソッド
     * @param iStation 印字ステーション
     * @param objData ビットマップ情報
     * @param type ビットマップ形式
     * @param width ビットマップの幅
     * @param alignment ビットマップ配置位置
     * @throws JposException UnifiedPOSに規定されたExceptionを送出
     */
    public void printMemoryBitmap(int iStation, byte [] objData, int type, int width, int alignment) throws JposException {

        if(iStation == PTR_S_RECEIPT) {
            m_IsWriteToEJ = true;
        }

        try {
            super.printMemoryBitmap(iStation, objData, type, width, alignment);
        } finally {
            //フラグ初期化
            m_IsWriteToEJ = false;
        }
    }

    /**
     * 複数のステーションへ正規設定での印字をするメソッド(Normal)
     * @param iStation ステーション
     * @param strData 印字データ
     * @throws JposException UnifiedPOSに規定されたExceptionを送出
     */
    public synchronized void printNormal(int iStation, String strData) throws JposException{
        if(iStation == PTR_S_RECEIPT) {
            m_IsWriteToEJ = true;
        }

        try {
            super.printNormal(iStation, strData);
        } finally {
            //フラグ初期化
            m_IsWriteToEJ = false;
        }
    }

    /**
     * 複数のステーションへ正規設定での即時印字をするメソッド（Immediate）
     * @param iStation ステーション
     * @param strData 印字データ
     * @throws JposException UnifiedPOSに規定されたExceptionを送出
     */
    public synchronized void printImmediate(int iStation, String strData) throws JposException {
        if(iStation == PTR_S_RECEIPT) {
            m_IsWriteToEJ = true;
        }

        try {
            super.printImmediate(iStation, strData);
        } finally {
            //フラグ初期化
            m_IsWriteToEJ = false;
        }
    }

    /**
     * 2つのステーションへ印字するメソッド(TwoNormal)
     * @param iStations ステーション
     * @param strData1 第1ステーションの印字データ
     * @param strData2 第2ステーションの印字データ
     * @throws JposException UnifiedPOSに規定されたExceptionを送出
     */
    public synchronized void printTwoNormal(int iStations, String strData1, String strData2) throws JposException {
        // Only a station argument exactly equal to PTR_S_RECEIPT sets the flag; any other station
        // value leaves it off.
        if(iStations == PTR_S_RECEIPT) {
            m_IsWriteToEJ = true;
        }

        try {
            super.printTwoNormal(iStations, strData1, strData2);
        } finally {
            //フラグ初期化
            m_IsWriteToEJ = false;
        }
    }

    /**
     * 回転印字を設定するメソッド（RotatePrint）
     * @param iStation ステーション
     * @param iRotation 回転方向
     * @throws JposException UnifiedPOSに規定されたExceptionを送出
     */
    public synchronized void rotatePrint(int iStation, int iRotation) throws JposException {
        if(iStation == PTR_S_RECEIPT) {
            m_IsWriteToEJ = true;
        }

        try {
            super.rotatePrint(iStation, iRotation);
        } finally {
            //フラグ初期化
            m_IsWriteToEJ = false;
        }
    }

    /**
     * 複数ステーションでのトランザクション印刷処理メソッド
     * @param iStation 印字ステーション
     * @param iControl トランザクション指定
     * @throws JposException プリンタドライバ内部の例外を持つ
     */
    public synchronized void transactionPrint(int iStation, int iControl) throws JposException {

        // With the flag set, the send made by executeTransactionPrint for control 12 is tagged for
        // the journal.
        if(iStation == PTR_S_RECEIPT) {
            m_IsWriteToEJ = true;
        }

        try {
            super.transactionPrint(iStation, iControl);
        } finally {
            //フラグ初期化
            m_IsWriteToEJ = false;
        }
    }

    /**
     * ページモードの印字をするメソッド
     * @param iControl コントロール
     * @throws JposException プリンタドライバ内部の例外を持つ
     */
    public void pageModePrint(int iControl) throws JposException {

        // Control 3 always sets the flag. Control 2 sets it only when the page-mode station
        // property is 2.
        if(iControl == 3 ||
           (iControl == 2 &&
            ((PrinterCommonProperties)m_objProperties).getPageModeStation() == 2 )) {
            m_IsWriteToEJ = true;
        }
        try {
            super.pageModePrint(iControl);
        } finally {
            //フラグ初期化
            m_IsWriteToEJ = false;
        }
    }

    /**
     * 統計情報の取得
     * @param astrStatisticsBuffer 統計情報文字列
     * @throws JposException プリンタドライバ内部の例外を持つ
     */
    public synchronized void retrieveStatistics(String [] astrStatisticsBuffer)
        throws JposException {

        //オープン中、ClaimEnable On であること
        checkOpenClaimEnable();
        // The open/claim check runs first, so a closed or unclaimed device reports that error
        // instead of busy. Statistics calls are refused while journal output is in progress.
        if(m_objConfirmState.getEJAsyncOutputStatus()) {
            throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
        }
        super.retrieveStatistics(astrStatisticsBuffer);
    }

    /**
     * 統計情報の初期化
     * @param strStatisticsBuffer 統計情報文字列
     * @throws JposException プリンタドライバ内部の例外を持つ
     */
    public synchronized void resetStatistics(String strStatisticsBuffer) throws JposException {

        checkOpenClaimEnable();        // オープン中、ClaimEnable On であること
        // Reset follows the same rule as retrieve and is refused while journal output is in
        // progress.
        if(m_objConfirmState.getEJAsyncOutputStatus()) {
            throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
        }
        super.resetStatistics(strStatisticsBuffer);
    }

    /**
     * 統計情報の更新
     * @param strStatisticsBuffer 統計情報文字列
     * @throws JposException プリンタドライバ内部の例外を持つ
     */
    public synchronized void updateStatistics(String strStatisticsBuffer) throws JposException {

        checkOpenClaimEnable();        // オープン中、ClaimEnable On であること
        // Update is refused under the same condition before the parent changes any counters.
        if(m_objConfirmState.getEJAsyncOutputStatus()) {
            throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
        }
        super.updateStatistics(strStatisticsBuffer);
    }

    /**
     * 通常のバーコード印字処理を実行
     * @param iStationIndex ステーションインデックス
     * @param abyData バーコードデータ
     * @param iRotateMode 回転方向
     * @param bTransaction トランザクション中かどうか
     * @throws JposException プリンタドライバ内部の例外を持つ
     */
    protected void printNormalBarCode(int iStationIndex, byte[] abyData, int iRotateMode, boolean bTransaction)
      throws JposException {

      // 開始PrinterSettingと印字完了後設定したPrinterSettingを作成
      BasePrinterSetting objStartSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
      // The start setting carries the chosen rotation and turns buffering on. The end setting is a
      // clone with buffering turned off, so the recorded state after output has buffering off.
      objStartSetting.setRotationMode(iRotateMode);
      objStartSetting.setBuffer(true);

      BasePrinterSetting objEndSetting = (BasePrinterSetting)(objStartSetting.clone());
      //印字完了後設定プロパティ中で、バッファへの出力有効のフラグ
      objEndSetting.setBuffer(false);

      // Outside a transaction, the barcode bytes are sent right away, with statistics attached
      // when m_objPrintStruct is set. Inside a transaction they are appended to the buffer
      // together with both settings.
      if(!bTransaction) {
          //バーコードデータ印字
          OutputDataStruct objOutputData = new OutputDataStruct();
          objOutputData.setDataInformation(abyData, objStartSetting, objEndSetting, true);
          if (m_objPrintStruct != null){
             objOutputData.setStatisticsPrintStruct(m_objPrintStruct);
          }
          sendOutputData(objOutputData, getAsyncMode(), true, false);
      }
      else {
          //トランザクションデータに追加
          addTransactionData(iStationIndex, abyData, objStartSetting, objEndSetting);
      }
   }
}
