package jp.co.calvanor.upos.generic.pntr;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.UnicodePrinterSetting_UTF8;
import jp.co.calvanor.upos.generic.pntr.cmd.genericPaperLayoutStruct;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;

import jpos.JposException;
import jpos.services.EventCallbacks;

/**
 * Generic POS printer service built on CommonPrinterService. Every field below starts at zero,
 * false, an empty string or null, except the auto power-off timeout (60) and the station color
 * capability (1). A value left unset before open() keeps that default.
 */
public class genericService extends CommonPrinterService implements UPOSPOSPrinterConst
{

    //-------------------------------------------------------------------------
    // Archive（アーカイブ）
    //-------------------------------------------------------------------------

    // Default ICS MatchingUnicodeModule
    protected boolean                                       m_bPropDefalutICSMatchingUnicodeModule      = false;                                // DeviceProperty

    // Buzzer支援有無
    protected boolean                                       m_bPropSupportBuzzer                        = false;                                // DeviceProperty

    // 用紙サイズ 実カラム数定義（カラムエミュレーション）
    protected String            m_strPropSetupPOSRecPaperSize58mm_ColumnEmulate                                     = "";                                   // DeviceProperty
    /**
     * Column-emulation counterparts of the 58mm and 80mm paper-size strings above. Both start
     * empty.
     */
    protected String            m_strPropSetupPOSRecPaperSize80mm_ColumnEmulate                                     = "";                                   // DeviceProperty

    // 用紙サイズ
    protected int               m_iPropPaparWidth80mm                                   = 0;                                    // DeviceProperty
    /**
     * Each paper width has a plain value and a _ColumnEmulate value, for 80mm and for 58mm alike.
     * Both start at 0, so a width that is never loaded stays 0.
     */
    protected int               m_iPropPaparWidth80mm_ColumnEmulate                     = 0;                                    // DeviceProperty
    protected int               m_iPropPaparWidth58mm                                   = 0;                                    // DeviceProperty
    protected int               m_iPropPaparWidth58mm_ColumnEmulate                     = 0;                                    // DeviceProperty

    // ページモードにおける印字エリアの最大縦長さ (REC)         
    protected int               m_iPropPageModeMaxHeight                                = 0;                                    // DeviceProperty
    /**
     * Separate maximum page-mode height for 58mm paper. Unlike the widths, it has no
     * _ColumnEmulate variant.
     */
    protected int               m_iPropPageModeMaxHeight58mm                                = 0;                                   // DeviceProperty

    // リスト(REC)-行当たりの文字数定義                         
    protected int               m_iPropRecLineCharsA58mm                                      = 0;                                    // DeviceProperty
    /**
     * For 58mm, fonts A to C each pair a plain line-character count with a _ColumnEmulate count.
     * The list strings below pair the same way.
     */
    protected int               m_iPropRecLineCharsA58mm_ColumnEmulate                        = 0;                                    // DeviceProperty
    protected int               m_iPropRecLineCharsB58mm                                      = 0;                                    // DeviceProperty
    protected int               m_iPropRecLineCharsB58mm_ColumnEmulate                        = 0;                                    // DeviceProperty
    protected int               m_iPropRecLineCharsC58mm                                      = 0;                                    // DeviceProperty
    protected int               m_iPropRecLineCharsC58mm_ColumnEmulate                        = 0;                                    // DeviceProperty
    /**
     * Fonts D and E exist only in the 58mm set and have no _ColumnEmulate counterpart.
     */
    protected int               m_iPropRecLineCharsD58mm                                      = 0;                                    // DeviceProperty
    protected int               m_iPropRecLineCharsE58mm                                      = 0;                                    // DeviceProperty
    protected String            m_strPropRecLineCharsList58mm                                 = "";                                   // DeviceProperty
    protected String            m_strPropRecLineCharsList58mm_ColumnEmulate                   = "";                                   // DeviceProperty
    /**
     * The cut distance and the sideways character limit have no _ColumnEmulate variant. Sideways
     * max lines, two lines down, does.
     */
    protected int               m_iPropRecLineToPaperCut58mm                                  = 0;            // DeviceProperty
    protected int               m_iPropRecSidewaysMaxChars58mm                                = 0;            // DeviceProperty
    protected int               m_iPropRecSidewaysMaxLines58mm                                = 0;            // DeviceProperty
    protected int               m_iPropRecSidewaysMaxLines58mm_ColumnEmulate                  = 0;                                    // DeviceProperty
    /**
     * The 80mm set stops at font C. There are no 80mm fields for fonts D or E.
     */
    protected int               m_iPropRecLineCharsA80mm                                      = 0;                                    // DeviceProperty
    protected int               m_iPropRecLineCharsA80mm_ColumnEmulate                        = 0;                                    // DeviceProperty
    protected int               m_iPropRecLineCharsB80mm                                      = 0;                                    // DeviceProperty
    protected int               m_iPropRecLineCharsB80mm_ColumnEmulate                        = 0;                                    // DeviceProperty
    protected int               m_iPropRecLineCharsC80mm                                      = 0;                                    // DeviceProperty
    protected int               m_iPropRecLineCharsC80mm_ColumnEmulate                        = 0;                                    // DeviceProperty
    protected String            m_strPropRecLineCharsList80mm                                 = "";                                   // DeviceProperty
    protected String            m_strPropRecLineCharsList80mm_ColumnEmulate                   = "";                                   // DeviceProperty
    protected int               m_iPropRecLineToPaperCut80mm                                  = 0;            // DeviceProperty
    protected int               m_iPropRecSidewaysMaxChars80mm                                = 0;            // DeviceProperty
    protected int               m_iPropRecSidewaysMaxLines80mm                                = 0;            // DeviceProperty
    protected int               m_iPropRecSidewaysMaxLines80mm_ColumnEmulate                  = 0;                                    // DeviceProperty

    // Matrix文字サイズ
    protected int               m_iPropCharacterWidthANKFontA                           = 0;            // DeviceProperty
    /**
     * Each font has three values: width, height and baseline dots. They are grouped by character
     * set (ANK, JP, TC, SC, KO) and font letter, all starting at 0.
     */
    protected int               m_iPropCharacterHeightANKFontA                          = 0;            // DeviceProperty
    protected int               m_iPropBaseLineDotsANKFontA                             = 0;            // DeviceProperty
    protected int               m_iPropCharacterWidthANKFontB                           = 0;            // DeviceProperty
    protected int               m_iPropCharacterHeightANKFontB                          = 0;            // DeviceProperty
    protected int               m_iPropBaseLineDotsANKFontB                             = 0;            // DeviceProperty
    protected int               m_iPropCharacterWidthANKFontC                           = 0;            // DeviceProperty
    protected int               m_iPropCharacterHeightANKFontC                          = 0;            // DeviceProperty
    protected int               m_iPropBaseLineDotsANKFontC                             = 0;            // DeviceProperty
    protected int               m_iPropCharacterWidthANKFontD                           = 0;            // DeviceProperty
    protected int               m_iPropCharacterHeightANKFontD                          = 0;            // DeviceProperty
    protected int               m_iPropBaseLineDotsANKFontD                             = 0;            // DeviceProperty
    protected int               m_iPropCharacterWidthANKFontE                           = 0;            // DeviceProperty
    protected int               m_iPropCharacterHeightANKFontE                          = 0;            // DeviceProperty
    protected int               m_iPropBaseLineDotsANKFontE                             = 0;            // DeviceProperty
    protected int               m_iPropCharacterWidthJPFontA                            = 0;            // DeviceProperty
    protected int               m_iPropCharacterHeightJPFontA                           = 0;            // DeviceProperty
    protected int               m_iPropBaseLineDotsJPFontA                              = 0;            // DeviceProperty
    protected int               m_iPropCharacterWidthJPFontB                            = 0;            // DeviceProperty
    protected int               m_iPropCharacterHeightJPFontB                           = 0;            // DeviceProperty
    protected int               m_iPropBaseLineDotsJPFontB                              = 0;            // DeviceProperty
    protected int               m_iPropCharacterWidthJPFontC                            = 0;            // DeviceProperty
    protected int               m_iPropCharacterHeightJPFontC                           = 0;            // DeviceProperty
    protected int               m_iPropBaseLineDotsJPFontC                              = 0;            // DeviceProperty
    protected int               m_iPropCharacterWidthTCFontA                            = 0;            // DeviceProperty
    protected int               m_iPropCharacterHeightTCFontA                           = 0;            // DeviceProperty
    protected int               m_iPropBaseLineDotsTCFontA                              = 0;            // DeviceProperty
    protected int               m_iPropCharacterWidthTCFontB                            = 0;            // DeviceProperty
    protected int               m_iPropCharacterHeightTCFontB                           = 0;            // DeviceProperty
    protected int               m_iPropBaseLineDotsTCFontB                              = 0;            // DeviceProperty
    protected int               m_iPropCharacterWidthTCFontC                            = 0;            // DeviceProperty
    protected int               m_iPropCharacterHeightTCFontC                           = 0;            // DeviceProperty
    protected int               m_iPropBaseLineDotsTCFontC                              = 0;            // DeviceProperty
    protected int               m_iPropCharacterWidthSCFontA                            = 0;            // DeviceProperty
    protected int               m_iPropCharacterHeightSCFontA                           = 0;            // DeviceProperty
    protected int               m_iPropBaseLineDotsSCFontA                              = 0;            // DeviceProperty
    protected int               m_iPropCharacterWidthSCFontB                            = 0;            // DeviceProperty
    protected int               m_iPropCharacterHeightSCFontB                           = 0;            // DeviceProperty
    protected int               m_iPropBaseLineDotsSCFontB                              = 0;            // DeviceProperty
    protected int               m_iPropCharacterWidthSCFontC                            = 0;            // DeviceProperty
    protected int               m_iPropCharacterHeightSCFontC                           = 0;            // DeviceProperty
    protected int               m_iPropBaseLineDotsSCFontC                              = 0;            // DeviceProperty
    protected int               m_iPropCharacterWidthKOFontA                            = 0;            // DeviceProperty
    protected int               m_iPropCharacterHeightKOFontA                           = 0;            // DeviceProperty
    protected int               m_iPropBaseLineDotsKOFontA                              = 0;            // DeviceProperty
    protected int               m_iPropCharacterWidthKOFontB                             = 0;            // DeviceProperty
    protected int               m_iPropCharacterHeightKOFontB                            = 0;            // DeviceProperty
    protected int               m_iPropBaseLineDotsKOFontB                               = 0;            // DeviceProperty
    protected int               m_iPropCharacterWidthKOFontC                             = 0;            // DeviceProperty
    protected int               m_iPropCharacterHeightKOFontC                            = 0;            // DeviceProperty
    protected int               m_iPropBaseLineDotsKOFontC                               = 0;            // DeviceProperty
    /**
     * Column-emulation font metrics follow. Some fonts also have a separate 58mm triple: ANK A to
     * C, TC A and B, and SC A and B. JP, KO, TC C and SC C have one column-emulation triple only.
     */
    protected int               m_iPropCharacterWidthANKFontA_ColumnEmulate             = 0;            // DeviceProperty
    protected int               m_iPropCharacterHeightANKFontA_ColumnEmulate            = 0;            // DeviceProperty
    protected int               m_iPropBaseLineDotsANKFontA_ColumnEmulate               = 0;            // DeviceProperty
    /**
     * 58mm column-emulation variant of ANK font A. It sits next to the size-independent triple
     * above it.
     */
    protected int               m_iPropCharacterWidthANKFontA_ColumnEmulate58mm                             = 0;            // DeviceProperty
    protected int               m_iPropCharacterHeightANKFontA_ColumnEmulate58mm                            = 0;            // DeviceProperty
    protected int               m_iPropBaseLineDotsANKFontA_ColumnEmulate58mm                               = 0;            // DeviceProperty
    protected int               m_iPropCharacterWidthANKFontB_ColumnEmulate             = 0;            // DeviceProperty
    protected int               m_iPropCharacterHeightANKFontB_ColumnEmulate            = 0;            // DeviceProperty
    protected int               m_iPropBaseLineDotsANKFontB_ColumnEmulate               = 0;            // DeviceProperty
    protected int               m_iPropCharacterWidthANKFontB_ColumnEmulate58mm                             = 0;            // DeviceProperty
    protected int               m_iPropCharacterHeightANKFontB_ColumnEmulate58mm                            = 0;            // DeviceProperty
    protected int               m_iPropBaseLineDotsANKFontB_ColumnEmulate58mm                               = 0;            // DeviceProperty
    protected int               m_iPropCharacterWidthANKFontC_ColumnEmulate             = 0;            // DeviceProperty
    protected int               m_iPropCharacterHeightANKFontC_ColumnEmulate            = 0;            // DeviceProperty
    protected int               m_iPropBaseLineDotsANKFontC_ColumnEmulate               = 0;            // DeviceProperty
    protected int               m_iPropCharacterWidthANKFontC_ColumnEmulate58mm                             = 0;            // DeviceProperty
    protected int               m_iPropCharacterHeightANKFontC_ColumnEmulate58mm                            = 0;            // DeviceProperty
    protected int               m_iPropBaseLineDotsANKFontC_ColumnEmulate58mm                               = 0;            // DeviceProperty
    protected int               m_iPropCharacterWidthJPFontA_ColumnEmulate              = 0;            // DeviceProperty
    protected int               m_iPropCharacterHeightJPFontA_ColumnEmulate             = 0;            // DeviceProperty
    protected int               m_iPropBaseLineDotsJPFontA_ColumnEmulate                = 0;            // DeviceProperty
    protected int               m_iPropCharacterWidthJPFontB_ColumnEmulate              = 0;            // DeviceProperty
    protected int               m_iPropCharacterHeightJPFontB_ColumnEmulate             = 0;            // DeviceProperty
    protected int               m_iPropBaseLineDotsJPFontB_ColumnEmulate                = 0;            // DeviceProperty
    protected int               m_iPropCharacterWidthJPFontC_ColumnEmulate              = 0;            // DeviceProperty
    protected int               m_iPropCharacterHeightJPFontC_ColumnEmulate             = 0;            // DeviceProperty
    protected int               m_iPropBaseLineDotsJPFontC_ColumnEmulate                = 0;            // DeviceProperty
    protected int               m_iPropCharacterWidthTCFontA_ColumnEmulate              = 0;            // DeviceProperty
    protected int               m_iPropCharacterHeightTCFontA_ColumnEmulate             = 0;            // DeviceProperty
    protected int               m_iPropBaseLineDotsTCFontA_ColumnEmulate                = 0;            // DeviceProperty
    protected int               m_iPropCharacterWidthTCFontA_ColumnEmulate58mm                             = 0;            // DeviceProperty
    protected int               m_iPropCharacterHeightTCFontA_ColumnEmulate58mm                            = 0;            // DeviceProperty
    protected int               m_iPropBaseLineDotsTCFontA_ColumnEmulate58mm                               = 0;            // DeviceProperty
    protected int               m_iPropCharacterWidthTCFontB_ColumnEmulate              = 0;            // DeviceProperty
    protected int               m_iPropCharacterHeightTCFontB_ColumnEmulate             = 0;            // DeviceProperty
    protected int               m_iPropBaseLineDotsTCFontB_ColumnEmulate                = 0;            // DeviceProperty
    protected int               m_iPropCharacterWidthTCFontB_ColumnEmulate58mm                             = 0;            // DeviceProperty
    protected int               m_iPropCharacterHeightTCFontB_ColumnEmulate58mm                            = 0;            // DeviceProperty
    protected int               m_iPropBaseLineDotsTCFontB_ColumnEmulate58mm                               = 0;            // DeviceProperty
    protected int               m_iPropCharacterWidthTCFontC_ColumnEmulate              = 0;            // DeviceProperty
    protected int               m_iPropCharacterHeightTCFontC_ColumnEmulate             = 0;            // DeviceProperty
    protected int               m_iPropBaseLineDotsTCFontC_ColumnEmulate                = 0;            // DeviceProperty
    protected int               m_iPropCharacterWidthSCFontA_ColumnEmulate              = 0;            // DeviceProperty
    protected int               m_iPropCharacterHeightSCFontA_ColumnEmulate             = 0;            // DeviceProperty
    protected int               m_iPropBaseLineDotsSCFontA_ColumnEmulate                = 0;            // DeviceProperty
    protected int               m_iPropCharacterWidthSCFontA_ColumnEmulate58mm                             = 0;            // DeviceProperty
    protected int               m_iPropCharacterHeightSCFontA_ColumnEmulate58mm                            = 0;            // DeviceProperty
    protected int               m_iPropBaseLineDotsSCFontA_ColumnEmulate58mm                               = 0;            // DeviceProperty
    protected int               m_iPropCharacterWidthSCFontB_ColumnEmulate              = 0;            // DeviceProperty
    protected int               m_iPropCharacterHeightSCFontB_ColumnEmulate             = 0;            // DeviceProperty
    protected int               m_iPropBaseLineDotsSCFontB_ColumnEmulate                = 0;            // DeviceProperty
    protected int               m_iPropCharacterWidthSCFontB_ColumnEmulate58mm                             = 0;            // DeviceProperty
    protected int               m_iPropCharacterHeightSCFontB_ColumnEmulate58mm                            = 0;            // DeviceProperty
    protected int               m_iPropBaseLineDotsSCFontB_ColumnEmulate58mm                               = 0;            // DeviceProperty
    protected int               m_iPropCharacterWidthSCFontC_ColumnEmulate              = 0;            // DeviceProperty
    protected int               m_iPropCharacterHeightSCFontC_ColumnEmulate             = 0;            // DeviceProperty
    protected int               m_iPropBaseLineDotsSCFontC_ColumnEmulate                = 0;            // DeviceProperty
    protected int               m_iPropCharacterWidthKOFontA_ColumnEmulate              = 0;            // DeviceProperty
    protected int               m_iPropCharacterHeightKOFontA_ColumnEmulate             = 0;            // DeviceProperty
    protected int               m_iPropBaseLineDotsKOFontA_ColumnEmulate                = 0;            // DeviceProperty
    /**
     * KO fonts B and C have column-emulation metrics but no 58mm variant.
     */
    protected int               m_iPropCharacterWidthKOFontB_ColumnEmulate             = 0;            // DeviceProperty
    protected int               m_iPropCharacterHeightKOFontB_ColumnEmulate            = 0;            // DeviceProperty
    protected int               m_iPropBaseLineDotsKOFontB_ColumnEmulate               = 0;            // DeviceProperty
    protected int               m_iPropCharacterWidthKOFontC_ColumnEmulate             = 0;            // DeviceProperty
    protected int               m_iPropCharacterHeightKOFontC_ColumnEmulate            = 0;            // DeviceProperty
    protected int               m_iPropBaseLineDotsKOFontC_ColumnEmulate               = 0;            // DeviceProperty

    // Capability
    protected int               m_iPropCapCharacterSet                                  = 0;            // DeviceProperty
    protected boolean           m_bPropCapMapCharacterSet                               = false;                                // DeviceProperty
    protected boolean           m_bPropCapStatisticsReporting                           = false;                                // DeviceProperty
    protected boolean           m_bPropCapUpdateStatistics                              = false;                                // DeviceProperty
    protected boolean           m_bPropCapConcurrentJrnRec                              = false;                                // DeviceProperty
    protected boolean           m_bPropCapConcurrentJrnSlp                              = false;                                // DeviceProperty
    protected boolean           m_bPropCapConcurrentRecSlp                              = false;                                // DeviceProperty
    /**
     * Cover sensor capability starts false, like the other capability flags in this block.
     */
    protected boolean           m_bPropCapCoverSensor                                   = false;                               // DeviceProperty
    protected boolean           m_bPropCapTransaction                                   = false;                                // DeviceProperty
    protected boolean           m_bPropCapAlignment                                     = false;                                // DeviceProperty
    protected boolean           m_bPropCapLeftMargin                                    = false;                                // DeviceProperty
    protected boolean           m_bPropCapReverseVideo                                  = false;                                // DeviceProperty
    protected boolean           m_bPropCapShading                                       = false;                                // DeviceProperty
    /**
     * The head-to-cutter distance is an int, not a flag, although it is declared among the boolean
     * capabilities.
     */
    protected int               m_iPropDistanceHeadToCutter                             = 0;            	// DeviceProperty

    // Print dpi
    protected int               m_iPropPrintDpiX                            = 0;            // DeviceProperty
    /**
     * Vertical print resolution is kept separately from the horizontal one, and both start at 0.
     */
    protected int               m_iPropPrintDpiY                            = 0;            // DeviceProperty

    // Station(コマンド)Capability
    protected boolean           m_bPropCapStn2Color                                     = false;                                // DeviceProperty
    protected boolean           m_bPropCapStnBarCode                                    = false;                                // DeviceProperty
    protected boolean           m_bPropCapStnBitmap                                     = false;                                // DeviceProperty
    protected boolean           m_bPropCapStnBold                                       = false;                                // DeviceProperty
    /**
     * The cartridge sensor capability is an int, not a boolean, and starts at 0.
     */
    protected int               m_iPropCapStnCartridgeSensor                            = 0;                      // DeviceProperty
    /**
     * This is the only capability in this block that defaults to 1 rather than 0 or false.
     */
    protected int               m_iPropCapStnColor                                      = 1;                                    // DeviceProperty
    protected boolean           m_bPropCapStnDhigh                                      = false;                                // DeviceProperty
    protected boolean           m_bPropCapStnDwide                                      = false;                                // DeviceProperty
    protected boolean           m_bPropCapStnDwideDhigh                                 = false;                                // DeviceProperty
    protected boolean           m_bPropCapStnEmptySensor                                = false;                                // DeviceProperty
    protected boolean           m_bPropCapStnItalic                                     = false;                                // DeviceProperty
    protected boolean           m_bPropCapStnLeft90                                     = false;                                // DeviceProperty
    /**
     * The mark-feed capability is an int, not a boolean.
     */
    protected int               m_iPropCapRecMarkFeed                                   = 0;              // DeviceProperty
    protected boolean           m_bPropCapStnNearEndSensor                              = false;                                // DeviceProperty
    /**
     * This holds the near-end state itself, not a capability, although it is declared among the
     * capability fields.
     */
    protected boolean           m_bPropStnNearEnd                                       = false;                                // DeviceProperty
    protected boolean           m_bPropCapRecPapercut                                   = false;                                // DeviceProperty
    protected boolean           m_bPropCapStnPresent                                    = false;                                // DeviceProperty
    protected boolean           m_bPropCapStnRight90                                    = false;                                // DeviceProperty
    protected boolean           m_bPropCapStnRotate180                                  = false;                                // DeviceProperty
    protected boolean           m_bPropCapRecStamp                                      = false;                                // DeviceProperty
    protected boolean           m_bPropCapStnUnderline                                  = false;                                // DeviceProperty
    protected boolean           m_bPropCapStnPageMode                                   = false;                                // DeviceProperty

    // UTF8対応 true:UTF8対応 , false:対応しない
    protected boolean           m_bPropSupportUTF8                                      = false;                                // DeviceProperty

    // カッター機能対応状況
    protected int               m_iPropSupportSupportCutterFunction                     = 0;                                    // DeviceProperty

    // グレースケール16階調対応有無
    protected boolean           m_bPropSupport16Gradiation                              = false;                                // DeviceProperty

    // デバイス情報ファイル名
    protected String            m_strPropDeviceInfoFileName                             = "";                                   // DeviceProperty

    // GenericService種別
    protected int               m_iPropGenericServiceType                               = 0;                                    // DeviceProperty

    // XmlDeviceInfoの初期化種別
    protected int               m_iPropGenericInitializationType                        = 0;                                    // DeviceProperty

    // CommandCreatorの生成種別
    protected int               m_iPropGenericCommandCreatorType                        = 0;                                    // DeviceProperty

    // Barcode種別
    protected int               m_iGenericServiceSupportBarcode                         = 0;                                    // DeviceProperty

    // 漢字フォントバンク数
    protected int               m_iGenericServiceSupportKanjiFontNum                    = 0;                                    // DeviceProperty

    // 28V専用コマンドの使用可否
    protected boolean           m_bGenericServiceSupportGS28V                           = false;                                // DeviceProperty

    // 予約カット機能の対応有無
    protected boolean           m_bGenericServiceSupportReservedCut                     = false;                                // DeviceProperty

    // ESC/Mの対応有無
    protected boolean           m_bGenericServiceSupportESCM                            = false;                                // DeviceProperty

    // 取り忘れセンサの対応有無
    protected boolean           m_bGenericServiceSupportTakenSensor                     = false;                                // DeviceProperty

    // カラムエミュレーションの有無
    protected boolean           m_bColumnEmulation                                      = false;                                // DeviceProperty

    // レイアウト設定
    protected genericPaperLayoutStruct m_objLayoutSetting                        = null;                                 // DeviceProperty

    // AutoPowerOff自動電源オフ機能　タイムアウト時間
    protected int               m_iXmlAutoPowerOff                                      = 60;                                   // DeviceProperty, デフォルトは60

    // AutoCutterレシート発行ごとにカッターを自動で動作させるか
    protected boolean           m_bXmlAutoCutter                                        = false;                                // DeviceProperty

    // PeelerMode ラベルプリンタで、ピーラー機構の手動、自動を設定する
    protected boolean           m_bPeelerMode                                           = false;                                // DeviceProperty

    /**
     * Opens the service in a fixed order. Common open and property-file values come first, then
     * the property and setting objects, then service and class settings. Next come the Linux port
     * check, the comm module, the Unicode converter and the command module. Then property,
     * firmware and command initialization, image setting, health check, default station and
     * version strings. The event thread follows, and the idle state is set last. Later steps use
     * objects built by earlier ones. The state becomes JPOS_S_IDLE only after every earlier step
     * has completed without throwing.
     */
    @Override
    public synchronized void open(String strLogicalName, EventCallbacks cb)
            throws JposException {

        // サービス共通の初期化処理
        serviceOpen(strLogicalName, cb, 3);

        // プロパティファイルから設定値を取得
        setPropertyFileValue();

        // プロパティ関連
        m_objProperties = new PrinterCommonProperties();

        // プリンタ設定
        if ( !m_bPropSupportUTF8 ){
            // m_bPropSupportUTF8 is read here, after setPropertyFileValue has run, so any value
            // loaded there decides the class. With the default false, the non-UTF8 setting is
            // built.
            m_objPrinterSetting = new UnicodePrinterSetting(0);
        }else{
            // UTF-8 variant of the printer setting, built with the same argument 0 as the non-UTF8
            // one.
            m_objPrinterSetting = new UnicodePrinterSetting_UTF8(0);
        }

        // ステーション設定
        m_aobjStationSetting[0] = new CommonStationSetting();

        // UPOS規格の互換モードのチェック
        m_bCompatibleMode = m_strUPOSSpec.equals("true");

        // 各種初期設定
        initializeServiceSetting();

        // Runs after initializeServiceSetting and before the port check, so the check sees
        // whatever port type these steps leave in m_iXmlPortType.
        initializeClassSetting();

        // LINUXの場合、ポート種別6を許可しない
        String strOS = System.getProperty("os.name");
        // The OS name must equal "Linux" exactly for this check to apply. It runs before
        // createCommInstance, so no comm module is created for port type 6 on Linux.
        if( strOS.equals( "Linux" ) && m_iXmlPortType == 6 ){
            // 106 is the JavaPOS JPOS_E_ILLEGAL code. This throw leaves open() before the event
            // thread is started and before the state is set to idle.
            throw new JposException(106, 1003, "Function is not supported.");
        }

        // コムモジュールの生成
        createCommInstance();

        // コンバータの生成と設定
        initializeUnicodeControl();

        // コマンドモジュールの生成
        createCommandInstance();

        // プロパティ関連の初期化（継承時に実装）
        initializeProperties();

        // プロパティ関連の初期化（フォント拡張対応）
        initializeCommonPropertiesByExtentionFont();

        // ファームウェア関連の初期化（継承時に実装）
        initializeFirmware();

        // コマンド依存処理の初期化（継承時に実装）
        initializeUsingCommand();

        // 各機種依存の処理（継承時に実装）
        initializePropertiesByExtentionFont();

        // イメージ設定
        initializeImageSetting();

        // ヘルスチェック制御設定
        setSupportCheckHealth(7);
        // The dialog title, prompt and button label are passed as literal strings. It is
        // configured after setSupportCheckHealth so both health-check settings are in place before
        // the default station reset.
        super.configCheckHealthDialog("POSPrinter Service", "Click [Print] button.", true, "Print");

        // デフォルトのStation状態変更
        resetDefaultStation();

        // ServiceObjectVersion, DeviceDescription, ServicePropertyVersionの設定
        try {
            // The service version must be a decimal integer. If it is not numeric or is missing,
            // Integer.parseInt throws NumberFormatException, which is handled by the catch below.
            String strSOVersion = m_objXMLDeviceInfo.getValue("POSPrinterVersion", "ServiceObjectVersion");
            // m_iDeviceServiceVersion is assigned before the description is read. If a later step
            // in this block throws, the new version stays in the field while open() still fails.
            m_iDeviceServiceVersion = Integer.parseInt(strSOVersion);

            // DeviceDescription
            String strDeviceDesc = m_objEntry.getStringValue("DeviceDesc");

            // ServicePropertyVersion
            String strUpdated = m_objXMLDeviceInfo.getValue("POSPrinterVersion", "UpdatedYear");

            // 各プロパティにバージョンを設定
            createDeviceDescription(strDeviceDesc, strUpdated);
        } catch (Exception ex) {
            // Any failure while reading the version or description closes the service before
            // rethrowing. The event thread is not started and the state never becomes idle.
            serviceClose();
            // The original exception message and cause are kept, wrapped in a JposException with
            // error code -1.
            throw new JposException(-1, ex.getMessage(), ex);
        }

        // イベント通知スレッドの開始
        startEventThread();

        // プロパティの設定
        m_objProperties.setState(jpos.JposConst.JPOS_S_IDLE);
    }

}
