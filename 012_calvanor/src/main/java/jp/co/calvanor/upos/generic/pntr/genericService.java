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
import java.awt.Dimension;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.ExtentionFontHelper;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.UnicodeByteArray;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.ExtentionCharacterStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BaseAnalyzeESCSequence;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.PrinterCommandException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.UnicodeAnalyzeESCSequence;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.UnicodeAnalyzeESCSequence_thermal;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.UnicodePageModeManager;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;
import java.awt.Rectangle;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.generic.pntr.cmd.Base_genericCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ImageCommandInfo;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.PrinterResponseEvent;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateCapStruct;

/**
 * Generic POS printer service built on CommonPrinterService. Every field below starts at zero,
 * false, an empty string or null, except the auto power-off timeout (60) and the station color
 * capability (1). A value left unset before open() keeps that default.
 * <p>
 * Generic printer service whose layout, font and capability settings come from the configuration
 * entry in m_objEntry. Every field below keeps its 0, empty or false default until
 * setPropertyFileValue has run.
 * ジェネリックコントロールの機種依存部分を実装するクラスです。<br>
 * Printer service that adjusts how LineChars is chosen, with optional column emulation and UTF8
 * character-set handling.
 * Sets the receipt station font metrics for this printer service. ANK values feed the single-byte
 * setters, and JP, KO or SC values feed the double-byte setters. The choice depends on language
 * type, character set, column emulation and paper width.
 * 型番依存実装をまとめたクラス。<br>
 * UnifiedPOSInterface準拠。
 * generic 共通の POS Printer のファンクション、イベント処理を行う。
 * POSプリンタ用のジェネリックサービス
 * ジェネリックサービスクラス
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
            throw new JposException(JPOS_E_ILLEGAL, 1003, "Function is not supported.");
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
	

	/**
	 * Copies every setting from m_objEntry into the matching field, one lookup per key. If any
	 * lookup throws, the remaining lookups are skipped. Fields assigned before the failure keep
	 * their new values, and later fields keep whatever they held before, so the object may be
	 * half-updated when the JposException reaches the caller.
	 */
	protected void setPropertyFileValue() throws JposException
	{
		try
		{
			// Key strings are looked up exactly as written and must match the configuration entry
			// character for character. That includes spellings such as "Descritpion", "Defalut",
			// "Papar" and "Gradiation" used below.
			m_strDeviceServiceDescription 	= m_objEntry.getStringValue("DeviceServiceDescritpion");
			m_strPhysicalDeviceDescription	= m_objEntry.getStringValue("PhysicalDeviceDescription");
			m_iDevelopmentStart				= m_objEntry.getIntValue("DevelopmentStart");

			// Must stay spelled as in the entry, or the lookup for this key fails.
			m_bPropDefalutICSMatchingUnicodeModule	= m_objEntry.getBooleanValue("DefalutICSMatchingUnicodeModule");
			m_bPropSupportBuzzer					= m_objEntry.getBooleanValue("SupportEnabledBuzzer");

			m_strPropSetupPOSRecPaperSize58mm_ColumnEmulate	= m_objEntry.getStringValue("SetupPOSRecPaperSize58mm_ColumnEmulate");
			m_strPropSetupPOSRecPaperSize80mm_ColumnEmulate	= m_objEntry.getStringValue("SetupPOSRecPaperSize80mm_ColumnEmulate");
			// Width values are read for both paper sizes up front, so switching paper size needs
			// no second pass over the entry.
			m_iPropPaparWidth80mm							= m_objEntry.getIntValue("PaparWidth80mm");
			m_iPropPaparWidth80mm_ColumnEmulate				= m_objEntry.getIntValue("PaparWidth80mmColumnEmulate");
			m_iPropPaparWidth58mm							= m_objEntry.getIntValue("PaparWidth58mm");
			m_iPropPaparWidth58mm_ColumnEmulate				= m_objEntry.getIntValue("PaparWidth58mmColumnEmulate");

			m_iPropPageModeMaxHeight						= m_objEntry.getIntValue("PageModeMaxHeight");

			// Line-character counts for fonts A, B and C on 58 mm paper. Each count has a matching
			// column-emulate count, and these must be changed in step with the 80 mm block below.
			m_iPropRecLineCharsA58mm				    		= m_objEntry.getIntValue("RecLineCharsA58mm");
			m_iPropRecLineCharsA58mm_ColumnEmulate				= m_objEntry.getIntValue("RecLineCharsA58mmColumnEmulate");
			m_iPropRecLineCharsB58mm				    		= m_objEntry.getIntValue("RecLineCharsB58mm");
			m_iPropRecLineCharsB58mm_ColumnEmulate				= m_objEntry.getIntValue("RecLineCharsB58mmColumnEmulate");
			m_iPropRecLineCharsC58mm				    		= m_objEntry.getIntValue("RecLineCharsC58mm");
			m_iPropRecLineCharsC58mm_ColumnEmulate				= m_objEntry.getIntValue("RecLineCharsC58mmColumnEmulate");
			m_strPropRecLineCharsList58mm			    	= m_objEntry.getStringValue("RecLineCharsList58mm");
			m_strPropRecLineCharsList58mm_ColumnEmulate 	= m_objEntry.getStringValue("RecLineCharsList58mmColumnEmulate");
			// Read once per paper width. The plain and column-emulate modes share this value.
			m_iPropRecLineToPaperCut58mm		    			= m_objEntry.getIntValue("RecLineToPaperCut58mm");

			m_iPropRecSidewaysMaxChars58mm					= m_objEntry.getIntValue("RecSidewaysMaxChars58mm");
			m_iPropRecSidewaysMaxLines58mm					= m_objEntry.getIntValue("RecSidewaysMaxLines58mm");
			m_iPropRecSidewaysMaxLines58mm_ColumnEmulate 	= m_objEntry.getIntValue("RecSidewaysMaxLines58mmColumnEmulate");

			m_iPropRecLineCharsA80mm							= m_objEntry.getIntValue("RecLineCharsA80mm");
			m_iPropRecLineCharsA80mm_ColumnEmulate				= m_objEntry.getIntValue("RecLineCharsA80mmColumnEmulate");
			m_iPropRecLineCharsB80mm							= m_objEntry.getIntValue("RecLineCharsB80mm");
			m_iPropRecLineCharsB80mm_ColumnEmulate				= m_objEntry.getIntValue("RecLineCharsB80mmColumnEmulate");
			m_iPropRecLineCharsC80mm							= m_objEntry.getIntValue("RecLineCharsC80mm");
			m_iPropRecLineCharsC80mm_ColumnEmulate				= m_objEntry.getIntValue("RecLineCharsC80mmColumnEmulate");
			m_strPropRecLineCharsList80mm					= m_objEntry.getStringValue("RecLineCharsList80mm");
			m_strPropRecLineCharsList80mm_ColumnEmulate 	= m_objEntry.getStringValue("RecLineCharsList80mmColumnEmulate");
			m_iPropRecLineToPaperCut80mm						= m_objEntry.getIntValue("RecLineToPaperCut80mm");

			m_iPropRecSidewaysMaxChars80mm					= m_objEntry.getIntValue("RecSidewaysMaxChars80mm");
			m_iPropRecSidewaysMaxLines80mm					= m_objEntry.getIntValue("RecSidewaysMaxLines80mm");
			m_iPropRecSidewaysMaxLines80mm_ColumnEmulate 	= m_objEntry.getIntValue("RecSidewaysMaxLines80mmColumnEmulate");

			// Plain-mode font metrics. The column-emulate block below repeats the same set/font
			// grid with the "ColumnEmulate" key suffix.
			m_iPropCharacterWidthANKFontA						= m_objEntry.getIntValue("CharacterWidthANKFontA");
			m_iPropCharacterHeightANKFontA					= m_objEntry.getIntValue("CharacterHeightANKFontA");					
			m_iPropBaseLineDotsANKFontA							= m_objEntry.getIntValue("BaseLineDotsANKFontA");	
			m_iPropCharacterWidthANKFontB						= m_objEntry.getIntValue("CharacterWidthANKFontB");
			m_iPropCharacterHeightANKFontB					= m_objEntry.getIntValue("CharacterHeightANKFontB");					
			m_iPropBaseLineDotsANKFontB							= m_objEntry.getIntValue("BaseLineDotsANKFontB");	
			m_iPropCharacterWidthANKFontC						= m_objEntry.getIntValue("CharacterWidthANKFontC");
			m_iPropCharacterHeightANKFontC					= m_objEntry.getIntValue("CharacterHeightANKFontC");					
			m_iPropBaseLineDotsANKFontC							= m_objEntry.getIntValue("BaseLineDotsANKFontC");	
			m_iPropCharacterWidthJPFontA						= m_objEntry.getIntValue("CharacterWidthJPFontA");
			m_iPropCharacterHeightJPFontA					= m_objEntry.getIntValue("CharacterHeightJPFontA");					
			m_iPropBaseLineDotsJPFontA							= m_objEntry.getIntValue("BaseLineDotsJPFontA");	
			m_iPropCharacterWidthJPFontB						= m_objEntry.getIntValue("CharacterWidthJPFontB");
			m_iPropCharacterHeightJPFontB					= m_objEntry.getIntValue("CharacterHeightJPFontB");					
			m_iPropBaseLineDotsJPFontB							= m_objEntry.getIntValue("BaseLineDotsJPFontB");
			m_iPropCharacterWidthJPFontC						= m_objEntry.getIntValue("CharacterWidthJPFontC");
			m_iPropCharacterHeightJPFontC					= m_objEntry.getIntValue("CharacterHeightJPFontC");					
			m_iPropBaseLineDotsJPFontC							= m_objEntry.getIntValue("BaseLineDotsJPFontC");
			m_iPropCharacterWidthTCFontA						= m_objEntry.getIntValue("CharacterWidthTCFontA");
			m_iPropCharacterHeightTCFontA					= m_objEntry.getIntValue("CharacterHeightTCFontA");					
			m_iPropBaseLineDotsTCFontA							= m_objEntry.getIntValue("BaseLineDotsTCFontA");
			m_iPropCharacterWidthTCFontB						= m_objEntry.getIntValue("CharacterWidthTCFontB");
			m_iPropCharacterHeightTCFontB					= m_objEntry.getIntValue("CharacterHeightTCFontB");					
			m_iPropBaseLineDotsTCFontB							= m_objEntry.getIntValue("BaseLineDotsTCFontB");
			m_iPropCharacterWidthTCFontC						= m_objEntry.getIntValue("CharacterWidthTCFontC");
			m_iPropCharacterHeightTCFontC					= m_objEntry.getIntValue("CharacterHeightTCFontC");					
			m_iPropBaseLineDotsTCFontC							= m_objEntry.getIntValue("BaseLineDotsTCFontC");
			m_iPropCharacterWidthSCFontA						= m_objEntry.getIntValue("CharacterWidthSCFontA");
			m_iPropCharacterHeightSCFontA					= m_objEntry.getIntValue("CharacterHeightSCFontA");					
			m_iPropBaseLineDotsSCFontA							= m_objEntry.getIntValue("BaseLineDotsSCFontA");
			m_iPropCharacterWidthSCFontB						= m_objEntry.getIntValue("CharacterWidthSCFontB");
			m_iPropCharacterHeightSCFontB					= m_objEntry.getIntValue("CharacterHeightSCFontB");					
			m_iPropBaseLineDotsSCFontB							= m_objEntry.getIntValue("BaseLineDotsSCFontB");
			m_iPropCharacterWidthSCFontC						= m_objEntry.getIntValue("CharacterWidthSCFontC");
			m_iPropCharacterHeightSCFontC					= m_objEntry.getIntValue("CharacterHeightSCFontC");					
			m_iPropBaseLineDotsSCFontC							= m_objEntry.getIntValue("BaseLineDotsSCFontC");
			m_iPropCharacterWidthKOFontA						= m_objEntry.getIntValue("CharacterWidthKOFontA");
			m_iPropCharacterHeightKOFontA					= m_objEntry.getIntValue("CharacterHeightKOFontA");					
			m_iPropBaseLineDotsKOFontA							= m_objEntry.getIntValue("BaseLineDotsKOFontA");
			m_iPropCharacterWidthKOFontB						= m_objEntry.getIntValue("CharacterWidthKOFontB");
			m_iPropCharacterHeightKOFontB					= m_objEntry.getIntValue("CharacterHeightKOFontB");					
			m_iPropBaseLineDotsKOFontB							= m_objEntry.getIntValue("BaseLineDotsKOFontB");
			m_iPropCharacterWidthKOFontC						= m_objEntry.getIntValue("CharacterWidthKOFontC");
			m_iPropCharacterHeightKOFontC					= m_objEntry.getIntValue("CharacterHeightKOFontC");					
			m_iPropBaseLineDotsKOFontC							= m_objEntry.getIntValue("BaseLineDotsKOFontC");
			
			// Column-emulate metrics. Only ANK fonts A–C, TC fonts A–B and SC fonts A–B get an
			// extra "ColumnEmulate58mm" triple. JP, KO, TC font C and SC font C have a single
			// column-emulate triple that serves both paper widths.
			m_iPropCharacterWidthANKFontA_ColumnEmulate			= m_objEntry.getIntValue("CharacterWidthANKFontAColumnEmulate");
			m_iPropCharacterHeightANKFontA_ColumnEmulate		= m_objEntry.getIntValue("CharacterHeightANKFontAColumnEmulate");
			m_iPropBaseLineDotsANKFontA_ColumnEmulate			= m_objEntry.getIntValue("BaseLineDotsANKFontAColumnEmulate");
			m_iPropCharacterWidthANKFontA_ColumnEmulate58mm		= m_objEntry.getIntValue("CharacterWidthANKFontAColumnEmulate58mm");
			m_iPropCharacterHeightANKFontA_ColumnEmulate58mm	= m_objEntry.getIntValue("CharacterHeightANKFontAColumnEmulate58mm");
			m_iPropBaseLineDotsANKFontA_ColumnEmulate58mm		= m_objEntry.getIntValue("BaseLineDotsANKFontAColumnEmulate58mm");
			m_iPropCharacterWidthANKFontB_ColumnEmulate			= m_objEntry.getIntValue("CharacterWidthANKFontBColumnEmulate");
			m_iPropCharacterHeightANKFontB_ColumnEmulate		= m_objEntry.getIntValue("CharacterHeightANKFontBColumnEmulate");
			m_iPropBaseLineDotsANKFontB_ColumnEmulate			= m_objEntry.getIntValue("BaseLineDotsANKFontBColumnEmulate");
			m_iPropCharacterWidthANKFontB_ColumnEmulate58mm		= m_objEntry.getIntValue("CharacterWidthANKFontBColumnEmulate58mm");
			m_iPropCharacterHeightANKFontB_ColumnEmulate58mm	= m_objEntry.getIntValue("CharacterHeightANKFontBColumnEmulate58mm");
			m_iPropBaseLineDotsANKFontB_ColumnEmulate58mm		= m_objEntry.getIntValue("BaseLineDotsANKFontBColumnEmulate58mm");
			m_iPropCharacterWidthANKFontC_ColumnEmulate			= m_objEntry.getIntValue("CharacterWidthANKFontCColumnEmulate");
			m_iPropCharacterHeightANKFontC_ColumnEmulate		= m_objEntry.getIntValue("CharacterHeightANKFontCColumnEmulate");
			m_iPropBaseLineDotsANKFontC_ColumnEmulate			= m_objEntry.getIntValue("BaseLineDotsANKFontCColumnEmulate");
			m_iPropCharacterWidthANKFontC_ColumnEmulate58mm		= m_objEntry.getIntValue("CharacterWidthANKFontCColumnEmulate58mm");
			m_iPropCharacterHeightANKFontC_ColumnEmulate58mm	= m_objEntry.getIntValue("CharacterHeightANKFontCColumnEmulate58mm");
			m_iPropBaseLineDotsANKFontC_ColumnEmulate58mm		= m_objEntry.getIntValue("BaseLineDotsANKFontCColumnEmulate58mm");
			m_iPropCharacterWidthJPFontA_ColumnEmulate			= m_objEntry.getIntValue("CharacterWidthJPFontAColumnEmulate");
			m_iPropCharacterHeightJPFontA_ColumnEmulate			= m_objEntry.getIntValue("CharacterHeightJPFontAColumnEmulate");
			m_iPropBaseLineDotsJPFontA_ColumnEmulate			= m_objEntry.getIntValue("BaseLineDotsJPFontAColumnEmulate");
			m_iPropCharacterWidthJPFontB_ColumnEmulate			= m_objEntry.getIntValue("CharacterWidthJPFontBColumnEmulate");
			m_iPropCharacterHeightJPFontB_ColumnEmulate			= m_objEntry.getIntValue("CharacterHeightJPFontBColumnEmulate");
			m_iPropBaseLineDotsJPFontB_ColumnEmulate			= m_objEntry.getIntValue("BaseLineDotsJPFontBColumnEmulate");
			m_iPropCharacterWidthJPFontC_ColumnEmulate			= m_objEntry.getIntValue("CharacterWidthJPFontCColumnEmulate");
			m_iPropCharacterHeightJPFontC_ColumnEmulate			= m_objEntry.getIntValue("CharacterHeightJPFontCColumnEmulate");
			m_iPropBaseLineDotsJPFontC_ColumnEmulate			= m_objEntry.getIntValue("BaseLineDotsJPFontCColumnEmulate");
			m_iPropCharacterWidthTCFontA_ColumnEmulate			= m_objEntry.getIntValue("CharacterWidthTCFontAColumnEmulate");
			m_iPropCharacterHeightTCFontA_ColumnEmulate			= m_objEntry.getIntValue("CharacterHeightTCFontAColumnEmulate");
			m_iPropBaseLineDotsTCFontA_ColumnEmulate			= m_objEntry.getIntValue("BaseLineDotsTCFontAColumnEmulate");
			m_iPropCharacterWidthTCFontA_ColumnEmulate58mm		= m_objEntry.getIntValue("CharacterWidthTCFontAColumnEmulate58mm");
			m_iPropCharacterHeightTCFontA_ColumnEmulate58mm		= m_objEntry.getIntValue("CharacterHeightTCFontAColumnEmulate58mm");
			m_iPropBaseLineDotsTCFontA_ColumnEmulate58mm		= m_objEntry.getIntValue("BaseLineDotsTCFontAColumnEmulate58mm");
			m_iPropCharacterWidthTCFontB_ColumnEmulate			= m_objEntry.getIntValue("CharacterWidthTCFontBColumnEmulate");
			m_iPropCharacterHeightTCFontB_ColumnEmulate			= m_objEntry.getIntValue("CharacterHeightTCFontBColumnEmulate");
			m_iPropBaseLineDotsTCFontB_ColumnEmulate			= m_objEntry.getIntValue("BaseLineDotsTCFontBColumnEmulate");
			m_iPropCharacterWidthTCFontB_ColumnEmulate58mm		= m_objEntry.getIntValue("CharacterWidthTCFontBColumnEmulate58mm");
			m_iPropCharacterHeightTCFontB_ColumnEmulate58mm		= m_objEntry.getIntValue("CharacterHeightTCFontBColumnEmulate58mm");
			m_iPropBaseLineDotsTCFontB_ColumnEmulate58mm		= m_objEntry.getIntValue("BaseLineDotsTCFontBColumnEmulate58mm");
			m_iPropCharacterWidthTCFontC_ColumnEmulate			= m_objEntry.getIntValue("CharacterWidthTCFontCColumnEmulate");
			m_iPropCharacterHeightTCFontC_ColumnEmulate			= m_objEntry.getIntValue("CharacterHeightTCFontCColumnEmulate");
			m_iPropBaseLineDotsTCFontC							= m_objEntry.getIntValue("BaseLineDotsTCFontCColumnEmulate");
			m_iPropCharacterWidthSCFontA_ColumnEmulate			= m_objEntry.getIntValue("CharacterWidthSCFontAColumnEmulate");
			m_iPropCharacterHeightSCFontA_ColumnEmulate			= m_objEntry.getIntValue("CharacterHeightSCFontAColumnEmulate");
			m_iPropBaseLineDotsSCFontA_ColumnEmulate			= m_objEntry.getIntValue("BaseLineDotsSCFontAColumnEmulate");
			m_iPropCharacterWidthSCFontA_ColumnEmulate58mm		= m_objEntry.getIntValue("CharacterWidthSCFontAColumnEmulate58mm");
			m_iPropCharacterHeightSCFontA_ColumnEmulate58mm		= m_objEntry.getIntValue("CharacterHeightSCFontAColumnEmulate58mm");
			m_iPropBaseLineDotsSCFontA_ColumnEmulate58mm		= m_objEntry.getIntValue("BaseLineDotsSCFontAColumnEmulate58mm");
			m_iPropCharacterWidthSCFontB_ColumnEmulate			= m_objEntry.getIntValue("CharacterWidthSCFontBColumnEmulate");
			m_iPropCharacterHeightSCFontB_ColumnEmulate			= m_objEntry.getIntValue("CharacterHeightSCFontBColumnEmulate");
			m_iPropBaseLineDotsSCFontB_ColumnEmulate			= m_objEntry.getIntValue("BaseLineDotsSCFontBColumnEmulate");
			m_iPropCharacterWidthSCFontB_ColumnEmulate58mm		= m_objEntry.getIntValue("CharacterWidthSCFontBColumnEmulate58mm");
			m_iPropCharacterHeightSCFontB_ColumnEmulate58mm		= m_objEntry.getIntValue("CharacterHeightSCFontBColumnEmulate58mm");
			m_iPropBaseLineDotsSCFontB_ColumnEmulate58mm		= m_objEntry.getIntValue("BaseLineDotsSCFontBColumnEmulate58mm");
			m_iPropCharacterWidthSCFontC_ColumnEmulate			= m_objEntry.getIntValue("CharacterWidthSCFontCColumnEmulate");
			m_iPropCharacterHeightSCFontC_ColumnEmulate			= m_objEntry.getIntValue("CharacterHeightSCFontCColumnEmulate");
			m_iPropBaseLineDotsSCFontC_ColumnEmulate			= m_objEntry.getIntValue("BaseLineDotsSCFontCColumnEmulate");
			m_iPropCharacterWidthKOFontA_ColumnEmulate			= m_objEntry.getIntValue("CharacterWidthKOFontAColumnEmulate");
			m_iPropCharacterHeightKOFontA_ColumnEmulate			= m_objEntry.getIntValue("CharacterHeightKOFontAColumnEmulate");
			m_iPropBaseLineDotsKOFontA_ColumnEmulate			= m_objEntry.getIntValue("BaseLineDotsKOFontAColumnEmulate");
			m_iPropCharacterWidthKOFontB_ColumnEmulate			= m_objEntry.getIntValue("CharacterWidthKOFontBColumnEmulate");
			m_iPropCharacterHeightKOFontB_ColumnEmulate			= m_objEntry.getIntValue("CharacterHeightKOFontBColumnEmulate");
			m_iPropBaseLineDotsKOFontB_ColumnEmulate			= m_objEntry.getIntValue("BaseLineDotsKOFontBColumnEmulate");
			m_iPropCharacterWidthKOFontC_ColumnEmulate			= m_objEntry.getIntValue("CharacterWidthKOFontCColumnEmulate");
			m_iPropCharacterHeightKOFontC_ColumnEmulate			= m_objEntry.getIntValue("CharacterHeightKOFontCColumnEmulate");
			m_iPropBaseLineDotsKOFontC_ColumnEmulate			= m_objEntry.getIntValue("BaseLineDotsKOFontCColumnEmulate");						
			
			// Standard printer capability flags. Each is read directly from a key of the same
			// name.
			m_iPropCapCharacterSet			= m_objEntry.getIntValue("CapCharacterSet");
			m_bPropCapMapCharacterSet		= m_objEntry.getBooleanValue("CapMapCharacterSet");

			m_bPropCapStatisticsReporting	= m_objEntry.getBooleanValue("CapStatisticsReporting");
			m_bPropCapUpdateStatistics		= m_objEntry.getBooleanValue("CapUpdateStatistics");

			m_bPropCapConcurrentJrnRec		= m_objEntry.getBooleanValue("CapConcurrentJrnRec");
			m_bPropCapConcurrentJrnSlp		= m_objEntry.getBooleanValue("CapConcurrentJrnSlp");
			m_bPropCapConcurrentRecSlp		= m_objEntry.getBooleanValue("CapConcurrentRecSlp");
			m_bPropCapCoverSensor			= m_objEntry.getBooleanValue("CapCoverSensor");
			m_bPropCapTransaction			= m_objEntry.getBooleanValue("CapTransaction");
			m_bPropCapAlignment				= m_objEntry.getBooleanValue("CapAlignment");
			m_bPropCapLeftMargin			= m_objEntry.getBooleanValue("CapLeftMargin");
			m_bPropCapReverseVideo			= m_objEntry.getBooleanValue("CapReverseVideo");
			m_bPropCapShading				= m_objEntry.getBooleanValue("CapShading");

			// The distance and the two resolutions are plain integers from the entry. This method
			// applies no range check, so a missing or zero value passes straight through to
			// whatever uses them.
			m_iPropDistanceHeadToCutter		= m_objEntry.getIntValue("DistanceHeadToCutter");
			m_iPropPrintDpiX				= m_objEntry.getIntValue("PrintDpiX");
			m_iPropPrintDpiY				= m_objEntry.getIntValue("PrintDpiY");

			// Station capabilities. Most are booleans, but the cartridge sensor, color and
			// mark-feed values are integers. Reading them with the wrong typed getter would throw
			// and abort the whole load.
			m_bPropCapStn2Color				= m_objEntry.getBooleanValue("CapStn2Color");
			m_bPropCapStnBarCode			= m_objEntry.getBooleanValue("CapStnBarCode");
			m_bPropCapStnBitmap				= m_objEntry.getBooleanValue("CapStnBitmap");
			m_bPropCapStnBold				= m_objEntry.getBooleanValue("CapStnBold");
			m_iPropCapStnCartridgeSensor	= m_objEntry.getIntValue("CapStnCartridgeSensor");
			m_iPropCapStnColor				= m_objEntry.getIntValue("CapStnColor");
			m_bPropCapStnDhigh				= m_objEntry.getBooleanValue("CapStnDhigh");
			m_bPropCapStnDwide				= m_objEntry.getBooleanValue("CapStnDwide");
			m_bPropCapStnDwideDhigh			= m_objEntry.getBooleanValue("CapStnDwideDhigh");
			m_bPropCapStnEmptySensor		= m_objEntry.getBooleanValue("CapStnEmptySensor");
			m_bPropCapStnItalic				= m_objEntry.getBooleanValue("CapStnItalic");
			m_bPropCapStnLeft90				= m_objEntry.getBooleanValue("CapStnLeft90");
			m_iPropCapRecMarkFeed			= m_objEntry.getIntValue("CapRecMarkFeed");
			m_bPropCapStnNearEndSensor		= m_objEntry.getBooleanValue("CapStnNearEndSensor");
			// Unlike its neighbours, this is not a Cap flag; it is also taken from the entry.
			m_bPropStnNearEnd				= m_objEntry.getBooleanValue("StnNearEnd");
			m_bPropCapRecPapercut			= m_objEntry.getBooleanValue("CapRecPapercut");
			m_bPropCapStnPresent			= m_objEntry.getBooleanValue("CapStnPresent");
			m_bPropCapStnRight90			= m_objEntry.getBooleanValue("CapStnRight90");
			m_bPropCapStnRotate180			= m_objEntry.getBooleanValue("CapStnRotate180");
			m_bPropCapRecStamp				= m_objEntry.getBooleanValue("CapRecStamp");
			m_bPropCapStnUnderline			= m_objEntry.getBooleanValue("CapStnUnderline");
			m_bPropCapStnPageMode			= m_objEntry.getBooleanValue("CapStnPageMode");
			
			m_bPropSupportUTF8					= m_objEntry.getBooleanValue("SupportUTF8");
			
			// The field name repeats "Support", but it is read from the key
			// "SupportCutterFunction".
			m_iPropSupportSupportCutterFunction = m_objEntry.getIntValue("SupportCutterFunction");
			
			m_bPropSupport16Gradiation = m_objEntry.getBooleanValue("Support16Gradiation");
			// Stored only as a file name. The file it names is not opened here.
			m_strPropDeviceInfoFileName = m_objEntry.getStringValue("DeviceInfoFileName");
			
			// Generic-service settings: integer type and count values first, then boolean feature
			// switches. The key names carry the "GenericService" prefix even where the field name
			// has no "Prop".
			m_iPropGenericServiceType = m_objEntry.getIntValue("GenericServiceType");
			m_iGenericServiceSupportBarcode = m_objEntry.getIntValue("GenericServiceSupportBarcode");
			m_iGenericServiceSupportKanjiFontNum = m_objEntry.getIntValue("GenericServiceSupportKanjiFontNum");

			m_bGenericServiceSupportGS28V = m_objEntry.getBooleanValue("GenericServiceSupportGS28V");
			m_bGenericServiceSupportReservedCut = m_objEntry.getBooleanValue("GenericServiceSupportReservedCut");
			m_bGenericServiceSupportESCM = m_objEntry.getBooleanValue("GenericServiceSupportESCM");
		}
		catch (Exception ex)
		{
			// Any failure from the entry, whether a missing key, a wrong type or any other
			// exception, is reported as a JposException with error code -1 and extended code 0.
			// Only the original exception's message is carried over, and that message may be null.
			throw new JposException(-1, 0, ex.getMessage());
		}
	}

	//==========================================================================
	//
	/**
	 * UPOSエントリの情報を初期化オブジェクトに設定し、<br>
	 * 親クラスの初期化情報設定処理を実行します。<br>
	 */
	 @Override
	public void setInitInformation(){
		// The init object is filled from the entry before the parent step runs, so the parent sees
		// entry values.
		m_objPrinterInit.setInitializeObjectByUposEntry(m_objEntry);
		super.setInitInformation();
	}
	
	//==========================================================================
	//
	/**
	 * サービスの機種依存の設定を初期化します。<br>
	 * XML解析の解析結果を元に設定値をメンバ変数に設定します。<br>
	 * @throws JposException
	 *	パラメータエラー(XMLファイルの値が不正) 
	 */
	@Override
	protected void initializeServiceSetting() throws JposException{
		//親クラスの処理を実行
		m_bXMLDefalutICSMatchingUnicodeModule = m_bPropDefalutICSMatchingUnicodeModule;
		// The Unicode-module flag is copied just above, before this call, so the parent pass
		// starts from this model's default.
		super.initializeServiceSetting();

		String strXmlRecPaperSize = null;
		// Any failure leaves m_iXmlRecPaperSize at its previous value. This covers a missing
		// entry, a value shorter than two characters, or non-digit text. Column emulation may
		// already be on when the parse fails.
		try {
			strXmlRecPaperSize = m_objEntry.getStringValue( "RecPaperSize" );
			// Matching either emulated size string turns column emulation on. Nothing here ever
			// turns it off again.
			if( strXmlRecPaperSize.equals( m_strPropSetupPOSRecPaperSize58mm_ColumnEmulate ) || strXmlRecPaperSize.equals( m_strPropSetupPOSRecPaperSize80mm_ColumnEmulate ) ){
				m_bColumnEmulation = true;
			}
			// Only the first two characters are parsed, so "58mm" gives 58 and "80mm" gives 80.
			m_iXmlRecPaperSize = Integer.parseInt(strXmlRecPaperSize.substring(0, 2) );
		} catch( Exception e ){
		}	
		// 初期化コマンドにESC R 0を追加
		if( m_bXMLDefalutICSMatchingUnicodeModule ){
			ByteArray objTempArray = null;
			// With no existing command the result is just the three bytes ESC 'R' 0. Otherwise
			// they are appended after the existing bytes.
			if( m_abyInitializeCommand == null ){
				objTempArray = new ByteArray();
			} else {
				objTempArray = new ByteArray( m_abyInitializeCommand );
			}
			objTempArray.append( 0x1B );	//　コマンドをデバイスに送信するバイト列の末尾に設定
			objTempArray.append( 'R' );
			objTempArray.append( 0x00 );
			
			m_abyInitializeCommand	= objTempArray.getBytes();
		}

		// ブザー定義の設定
		m_bSupportBuzzer			= m_bPropSupportBuzzer;

		// This runs last, after the parent settings and the init command are complete.
		initializeSettingExtentionFont();
	}

	//==========================================================================
	//
	/**
	 * フレキシブルフォントサービスの機種依存の設定を初期化します。<br>
	 * XML解析の解析結果を元に設定値をメンバ変数に設定します。<br>
	 * @throws JposException
	 * 	サービスエラー(XMLファイルの項目の値が不正) 
	 */
	protected void initializeSettingExtentionFont() throws JposException{
		//==============================================================
		// フレキシブルフォント設定値
		//==============================================================
		// 拡張コードページ
		try {
			// Each key is read on its own. A missing key keeps the previous value and does not
			// stop the remaining reads.
			m_strXMLExFontCodePage  = m_objEntry.getStringValue( "ExCodePage" );
		} catch( Exception e ) { }
		// フォントベースライン
		try {
			m_strXMLExFontBaseLine  = m_objEntry.getStringValue( "ExFontBaseLine" );
		} catch( Exception e ) { }
		// フォント数
		try {
			m_strXMLExFontCount  = m_objEntry.getStringValue( "ExFontCount" );
		} catch( Exception e ) { }
		// フォントの高さ
		try {
			m_strXMLExFontHeight  = m_objEntry.getStringValue( "ExFontHeight" );
		} catch( Exception e ) { }
		// フォントの幅
		try {
			m_strXMLExFontWidht  = m_objEntry.getStringValue( "ExFontWidth" );
		} catch( Exception e ) { }
		// 拡張ラインフィード
		try {
			m_strXMLExFontLineFeed  = m_objEntry.getStringValue( "ExLineFeed" );
		} catch( Exception e ) { }
		// コード登録
		try {
			m_strXMLExFontRegistered  = m_objEntry.getStringValue( "ExRegistered" );
		} catch( Exception e ) { }
		// 印字属性ステーション設定
		try {
			m_strXMLExFontStation  = m_objEntry.getStringValue( "ExStation" );
		} catch( Exception e ) { }
	}
	//==========================================================================
	// 
	/**
	 * コマンドクラスの設定を行います。
	 *
	 * @throws JposException
	 * UPOS例外
	 */
	@Override
	protected void getCommandClassName() throws JposException{
		// The parent fills the rotate class names first. Index 0 is replaced only when column
		// emulation is on and the parent gave a non-empty name, and the UTF-8 flag picks which
		// class.
		super.getCommandClassName();
		// 縦組エミュレートで回転印字クラスが設定されているか？
		if( m_bColumnEmulation && !m_astrXmlRotateClass[ 0 ].equals( "" ) ){
			if( !m_bPropSupportUTF8 ) {
				m_astrXmlRotateClass[ 0 ] = "jp.co.calvanor.upos.generic.pntr.cmd.genericColumnEmulateRotatePrint";
			} else {
				m_astrXmlRotateClass[ 0 ] = "jp.co.calvanor.upos.generic.pntr.cmd.generic_MltFontColumnEmulateRotatePrint";
			}
		}
	}

	//==========================================================================
	/**
	 * コードページのプロパティを設定します。<br>
	 *
	 * @param iKanjiType
	 * 	漢字タイプ
	 */
	protected void setCharacterSetProperties(int iKanjiType){
		// 437 is what reaches the cap struct when the kanji type matches no case. The
		// character-set list is then left as it was.
		int iCharacterSet			= 437;
		PrinterCommonProperties objProperties
			= (PrinterCommonProperties)m_objProperties;
		
		// マルチフォント機で、本モードが設定されていない場合
		if( !m_bPropSupportUTF8 ) {
			// Kanji types 1, 16, 32, 2 and 4 each select a native code page. The lists differ only
			// in which of 932, 936 or 950 they include.
			switch(iKanjiType){
			case 1:
				iCharacterSet = 437;
				objProperties.setCharacterSetList(
					new int[]{120, 121, 126, 130, 131, 150, 151, 152, 153, 154, 155,
							255, 437, 720, 737, 775, 850, 851, 852, 853, 855, 857, 858,
							860, 861, 862, 863, 864, 865, 866, 869, 997, 998, 999,
							1098, 1125, 1250, 1251, 1252, 1253, 1254, 1255, 1256, 1257, 1258});
				break;
		
			case 16:
				iCharacterSet = 936;
				objProperties.setCharacterSetList(
				new int[]{120, 121, 126, 130, 131, 150, 151, 152, 153, 154, 155,
							255, 437, 720, 737, 775, 850, 851, 852, 853, 855, 857, 858,
							860, 861, 862, 863, 864, 865, 866, 869, 936, 997, 998, 999,
							1098, 1125, 1250, 1251, 1252, 1253, 1254, 1255, 1256, 1257, 1258});
				break;

			case 32:
				iCharacterSet = 437;
				objProperties.setCharacterSetList(
									new int[]{120, 121, 126, 130, 131, 437, 997});
				break;
	
			case 2:
			case 4:
				if( iKanjiType == 2 ){
					iCharacterSet	= 932;
					objProperties.setCharacterSetList(
										new int[]{	120, 121, 126, 130, 131, 150, 151, 152, 153, 154, 155,
													255, 437, 720, 737, 775, 850, 851, 852, 853, 855, 857, 858,
													860, 861, 862, 863, 864, 865, 866, 869, 932, 997, 998, 999,
													1098, 1125, 1250, 1251, 1252, 1253, 1254, 1255, 1256, 1257, 1258});
				}else{
					iCharacterSet		= 950;
					objProperties.setCharacterSetList(
										new int[]{	120, 121, 126, 130, 131, 150, 151, 152, 153, 154, 155,
													255, 437, 720, 737, 775, 850, 851, 852, 853, 855, 857, 858,
													860, 861, 862, 863, 864, 865, 866, 869, 950, 997, 998, 999,
													1098, 1125, 1250, 1251, 1252, 1253, 1254, 1255, 1256, 1257, 1258});
				}
				break;
	
			default:
				break;
			}
		// マルチフォント機で、本モードが設定されている場合 
		} else {
			objProperties.setCharacterSetList(
				new int[]{120, 121, 126, 130, 131, 150, 151, 152, 153, 154, 155,
						437, 720, 737, 775, 850, 851, 852, 853, 855, 857, 858,
						860, 861, 862, 863, 864, 865, 866, 869, 932, 936, 949, 950,
						997, 998, 999, 1098, 1125, 1250, 1251, 1252, 1253, 1254, 1255, 1256, 1257, 1258});
		}
		
		//--------------------------------------------------------------------------
		//	コードページにデフォルトコードページが含まれているかチェック
		//--------------------------------------------------------------------------
		if( m_iXmlDefaultCodePage != -1 ){
			boolean bHit = false;
			for( int i = 0; i < objProperties.getCharacterSetList().length; i++){
				if( m_iXmlDefaultCodePage == objProperties.getCharacterSetList()[i] ){
					bHit = true;
					break;
				}
			}
			if( bHit ){
				objProperties.setCharacterSet(m_iXmlDefaultCodePage);
			}else{
				// A default code page that is not in the list falls back to 997. When the default
				// is -1, CharacterSet is left untouched.
				objProperties.setCharacterSet(997);
			}
		}
		// マルチフォント機でない場合 
		if( !m_bPropSupportUTF8 ) {
			// Without UTF-8 the native code page goes to the cap struct. With UTF-8 the current
			// CharacterSet goes to the printer setting.
			m_objCapStruct.setKanjiCodePage(iCharacterSet);
		} else {
			m_objPrinterSetting.setCharacterSet(objProperties.getCharacterSet());
		}
	}

	//==========================================================================
	/**
	 * 文字セットに関する印字属性・プロパティを拡張フォント文字セットに対応させるように
	 * 設定しなおすオーバーライドメソッドです。<br>
	 * @param iKanjiType
	 * 言語タイプ
	 */
	protected void setCharacterSetPropertiesByExtentionFont(int iKanjiType){
		int iCharacterSet				= 997;
		PrinterCommonProperties objProperties
			= (PrinterCommonProperties)m_objProperties;
		// This is set before the switch, so an unknown kanji type still leaves the capability at
		// 997.
		objProperties.setCapCharacterSet(997);
		// マルチフォント機で本モードが設定されていない場合
		if( !m_bPropSupportUTF8 ) {
			switch(iKanjiType){
			case 1:
				iCharacterSet = 997;
				objProperties.setCharacterSetList(
						new int[]{120, 121, 126, 130, 131, 150, 151, 152, 153, 154, 155,
								255, 437, 720, 737, 775, 850, 851, 852, 853, 855, 857, 858,
								860, 861, 862, 863, 864, 865, 866, 869, 997, 998, 999,
								1098, 1125, 1250, 1251, 1252, 1253, 1254, 1255, 1256, 1257, 1258});
				objProperties.setCharacterSet(997);
				objProperties.setCapCharacterSet(997);
				break;

			case 16:
				iCharacterSet = 936;
				objProperties.setCharacterSetList(
					new int[]{120, 121, 126, 130, 131, 150, 151, 152, 153, 154, 155,
								255, 437, 720, 737, 775, 850, 851, 852, 853, 855, 857, 858,
								860, 861, 862, 863, 864, 865, 866, 869, 936, 997, 998, 999,
						  		1098, 1125, 1250, 1251, 1252, 1253, 1254, 1255, 1256, 1257, 1258});
				objProperties.setCharacterSet(997);
				objProperties.setCapCharacterSet(997);
				break;
		
			case 32:
				objProperties.setCharacterSetList(
									new int[]{120, 121, 126, 130, 131, 437, 997});
				objProperties.setCharacterSet(997);
				objProperties.setCapCharacterSet(997);
				break;

			case 2:
				iCharacterSet = 932;
				objProperties.setCharacterSetList(
						new int[]{120, 121, 126, 130, 131, 150, 151, 152, 153, 154, 155,
								255, 437, 720, 737, 775, 850, 851, 852, 853, 855, 857, 858,
								860, 861, 862, 863, 864, 865, 866, 869, 932, 997, 998, 999,
								1098, 1125, 1250, 1251, 1252, 1253, 1254, 1255, 1256, 1257, 1258});
				objProperties.setCharacterSet(997);
				objProperties.setCapCharacterSet(997);
				break;

			case 4:
				iCharacterSet = 950;
				objProperties.setCharacterSetList(
						new int[]{120, 121, 126, 130, 131, 150, 151, 152, 153, 154, 155,
								255, 437, 720, 737, 775, 850, 851, 852, 853, 855, 857, 858,
								860, 861, 862, 863, 864, 865, 866, 869, 950, 997, 998, 999,
								1098, 1125, 1250, 1251, 1252, 1253, 1254, 1255, 1256, 1257, 1258});
				objProperties.setCharacterSet(997);
				objProperties.setCapCharacterSet(997);
				break;
		
			default:
				break;
			}
		// マルチフォント機で本モードが設定されている場合
		} else {
			// 対応コードページセットを設定
			objProperties.setCharacterSetList(
					new int[]{120, 121, 126, 130, 131, 150, 151, 152, 153, 154, 155,
							437, 720, 737, 775, 850, 851, 852, 853, 855, 857, 858,
							860, 861, 862, 863, 864, 865, 866, 869, 932, 936, 949, 950,
							997, 998, 999, 1098, 1125, 1250, 1251, 1252, 1253, 1254, 1255, 1256, 1257, 1258});
		}

		//-----------------------------------------------------------------
		// 　印字可能コードを文字セットに適用させるオーバーライド処理。
		//-----------------------------------------------------------------
		int[] iaPrintableCharList = objProperties.getCharacterSetList();
		// The list is narrowed by the font helper only when an extended code page or a flexible
		// font for station 0 is available. The narrowed list is then the one checked for the
		// default code page.
		if( m_objExFontHelper.isExtendCodepageAvailable()
			|| m_objExFontHelper.isFlexibleFontAvailableExtended(0)
			|| m_objExFontHelper.isFlexibleFontAvailableReplaced(0) ){

			// 上記ケース該当の場合、BasePrinterExtentionFontHelperオブジェクトの
			// 印字可能文字セット情報設定処理を実行します。
			m_objExFontHelper.setCharacterSetList(iaPrintableCharList);
			// フレキシブルフォント用の印字可能文字セットを取得
			iaPrintableCharList = m_objExFontHelper.getPrintableCharacterSet();
			// リストを更新
			objProperties.setCharacterSetList(iaPrintableCharList);
		}

		//--------------------------------------------------------------------------
		//	コードページにデフォルトコードページが含まれているかチェック
		//--------------------------------------------------------------------------
		if( m_iXmlDefaultCodePage != -1 ){
			// Unlike the non-extension path, there is no fallback here. If the default is not in
			// the narrowed list, CharacterSet keeps the 997 set above or its earlier value.
			for( int i = 0; i < iaPrintableCharList.length; i++){
				if( iaPrintableCharList[ i ] == m_iXmlDefaultCodePage ){
					objProperties.setCharacterSet(m_iXmlDefaultCodePage);
					break;
				}
			}
		}
		objProperties.setCharacterSet(objProperties.getCharacterSet());
	}

	//==========================================================================
	/**
	 * プロパティの初期値を設定します。<br>
	 * コンスタントで保持する初期値からプロパティを生成、加えて内部の機種依存の項目を初期化します。<br>
	 */
	@Override
	protected void updateProperties(){
		// A replaced flexible font for station 0 takes over the whole property update. Nothing
		// below runs in that case.
		if( m_objExFontHelper.isFlexibleFontAvailableReplaced( 0 ) ) {
			updatePropertiesByExtentionFont();
			return;
		}
		// 対象プロパティクラスのインスタンスを取得
		PrinterCommonProperties objProperties 
			= (PrinterCommonProperties)m_objProperties;

		// ステーションを指定
		int iStationIndex			= 0;

		// 文字セットプロパティを設定
		Integer objLanguageType = null;
		// マルチフォント機で、本モードが設定されていない場合
		if( !m_bPropSupportUTF8 ) {
			objLanguageType	=
			(Integer)m_objPrinterInit.getDeviceSetting(2);
		// マルチフォント機で、本モードが設定されている場合
		} else {
			// 64 matches no case, but both character-set methods only switch on the kanji type
			// when UTF-8 support is off, so the value is never looked up.
			objLanguageType = 64;
		}

		//--------------------------------------------------------------------
		// 拡張コードページを含めた設定
		if( !m_objExFontHelper.isFlexibleFontAvailableReplaced( 0 ) && !m_objExFontHelper.isExtendCodepageAvailable( ) ){
			setCharacterSetProperties(objLanguageType);
		} else {
			setCharacterSetPropertiesByExtentionFont(objLanguageType);
		}
		//--------------------------------------------------------------------

		// 用紙サイズを取得
		Integer objPaperSize		=
		(Integer)m_objPrinterInit.getDeviceSetting(3);

		// ページモードメソッド実行時のエリアを設定
		int iPageModeHeight			= m_iPropPageModeMaxHeight;
		// The page-mode height comes straight from the model property. It is used again below for
		// the page-mode area.
		m_objCapStruct.setMaxPageHeight(iPageModeHeight, iStationIndex);

		// The low 16 bits are taken in hundredths of a millimetre, so 5800 gives 58 and 8000 gives
		// 80. Any value below 100 gives 0, and the XML size is used instead.
		int iPaperSize				= (objPaperSize & 0xFFFF) / 100;
		int iPaparWidth				= m_iPropPaparWidth80mm;

		// 用紙サイズが取得できない場合はXMLの指定を使用
		if( iPaperSize == 0 ) iPaperSize 	= m_iXmlRecPaperSize;

		if ( m_bColumnEmulation == false ) {
			// Only 58 has its own branch. Every other size, including an unparsed 0, is handled as
			// 80mm.
			switch(iPaperSize){
			// 給紙サイズ80mm時
			default:
				iPaparWidth = m_iPropPaparWidth80mm;
				// 用紙サイズがXMLファイルの設定値と違う場合
				if( m_iXmlRecPaperSize != iPaperSize ){
					// フォントを既定値に設定
					m_aobjStationSetting[iStationIndex].setFontIndex( 0 );
				}
				if( m_aobjStationSetting[ iStationIndex ].getFontIndex( ) == 1 ) {
					objProperties.setStnLineChars(m_iPropRecLineCharsB80mm, iStationIndex);
				} else if( m_aobjStationSetting[ iStationIndex ].getFontIndex( ) == 2 ) {
					objProperties.setStnLineChars(m_iPropRecLineCharsC80mm, iStationIndex);
				} else {
					objProperties.setStnLineChars(m_iPropRecLineCharsA80mm, iStationIndex);
				}
				objProperties.setStnLineCharsList(m_strPropRecLineCharsList80mm, iStationIndex);
				objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines80mm, iStationIndex);
				break;
				// 給紙サイズ58mm時				
			case 58:
				iPaparWidth = m_iPropPaparWidth58mm;
				// 用紙サイズがXMLファイルの設定値と違う場合
				if( m_iXmlRecPaperSize != iPaperSize ){
					// フォントを既定値に設定
					m_aobjStationSetting[iStationIndex].setFontIndex( 1 );
				}
				if( m_aobjStationSetting[ iStationIndex ].getFontIndex( ) == 0 ) {
					objProperties.setStnLineChars(m_iPropRecLineCharsA58mm, iStationIndex);
				} else if( m_aobjStationSetting[ iStationIndex ].getFontIndex( ) == 2 ) {
					objProperties.setStnLineChars(m_iPropRecLineCharsC58mm, iStationIndex);
				} else {
					objProperties.setStnLineChars(m_iPropRecLineCharsB58mm, iStationIndex);
				}
				objProperties.setStnLineCharsList(m_strPropRecLineCharsList58mm, iStationIndex);
				objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines58mm, iStationIndex);
				break;
			}
		}
		// 縦組エミュレート指定は大きい方の桁数を選択 
		else {
			switch(iPaperSize){
			// 給紙サイズ58mm時				
			case 58:
				iPaparWidth = m_iPropPaparWidth58mm_ColumnEmulate;
				// 用紙サイズがXMLファイルの設定値と違う場合
				if( m_iXmlRecPaperSize != iPaperSize ){
					// フォントを既定値に設定
					m_aobjStationSetting[iStationIndex].setFontIndex( 1 );
				}
				// When A's count does not exceed B's, the font indexes swap: index 1 gives A's
				// count and index 0 falls through to B's. For example, with A=32 and B=42, index 1
				// yields 32 and index 0 yields 42.
				if( m_iPropRecLineCharsA58mm_ColumnEmulate > m_iPropRecLineCharsB58mm_ColumnEmulate ){
					if( m_aobjStationSetting[ iStationIndex ].getFontIndex( ) == 0 ) {
						objProperties.setStnLineChars(m_iPropRecLineCharsA58mm_ColumnEmulate, iStationIndex);
					} else if( m_aobjStationSetting[ iStationIndex ].getFontIndex( ) == 2 ) {
						objProperties.setStnLineChars(m_iPropRecLineCharsC58mm_ColumnEmulate, iStationIndex);
					} else {
						objProperties.setStnLineChars(m_iPropRecLineCharsB58mm_ColumnEmulate, iStationIndex);
					}
				}else{
					if( m_aobjStationSetting[ iStationIndex ].getFontIndex( ) == 1 ) {
						objProperties.setStnLineChars(m_iPropRecLineCharsA58mm_ColumnEmulate, iStationIndex);
					} else if( m_aobjStationSetting[ iStationIndex ].getFontIndex( ) == 2 ) {
						objProperties.setStnLineChars(m_iPropRecLineCharsC58mm_ColumnEmulate, iStationIndex);
					} else {
						objProperties.setStnLineChars(m_iPropRecLineCharsB58mm_ColumnEmulate, iStationIndex);
					}
				}
				objProperties.setStnLineCharsList(m_strPropRecLineCharsList58mm_ColumnEmulate, iStationIndex);
				objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines58mm_ColumnEmulate, iStationIndex);
				break;
			// 給紙サイズ80mm時
			case 80:
				iPaparWidth = m_iPropPaparWidth80mm_ColumnEmulate;
				// 用紙サイズがXMLファイルの設定値と違う場合
				if( m_iXmlRecPaperSize != iPaperSize ){
					// フォントを既定値に設定
					m_aobjStationSetting[iStationIndex].setFontIndex( 0 );
				}
				if( m_aobjStationSetting[ iStationIndex ].getFontIndex( ) == 1 ) {
					objProperties.setStnLineChars(m_iPropRecLineCharsB80mm_ColumnEmulate, iStationIndex);
				} else if( m_aobjStationSetting[ iStationIndex ].getFontIndex( ) == 2 ) {
					objProperties.setStnLineChars(m_iPropRecLineCharsC80mm_ColumnEmulate, iStationIndex);
				} else {
					objProperties.setStnLineChars(m_iPropRecLineCharsA80mm_ColumnEmulate, iStationIndex);
				}
				objProperties.setStnLineCharsList(m_strPropRecLineCharsList80mm_ColumnEmulate, iStationIndex);
				objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines80mm_ColumnEmulate, iStationIndex);
				break;
			// 給紙サイズ無指定時
			default:
				// 給紙サイズが58mmの場合
				if( m_iXmlRecPaperSize == 58 ){
					iPaparWidth = m_iPropPaparWidth58mm_ColumnEmulate;
					if( m_aobjStationSetting[ iStationIndex ].getFontIndex( ) == 0 ) {
						objProperties.setStnLineChars(m_iPropRecLineCharsA58mm_ColumnEmulate, iStationIndex);
					} else if( m_aobjStationSetting[ iStationIndex ].getFontIndex( ) == 2 ) {
						objProperties.setStnLineChars(m_iPropRecLineCharsC58mm_ColumnEmulate, iStationIndex);
					} else {
						objProperties.setStnLineChars(m_iPropRecLineCharsB58mm_ColumnEmulate, iStationIndex);
					}
					objProperties.setStnLineCharsList(m_strPropRecLineCharsList58mm_ColumnEmulate, iStationIndex);
					objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines58mm_ColumnEmulate, iStationIndex);
				} else {
					iPaparWidth = m_iPropPaparWidth80mm_ColumnEmulate;
					if( m_aobjStationSetting[ iStationIndex ].getFontIndex( ) == 1 ) {
						objProperties.setStnLineChars(m_iPropRecLineCharsB80mm_ColumnEmulate, iStationIndex);
					} else if( m_aobjStationSetting[ iStationIndex ].getFontIndex( ) == 2 ) {
						objProperties.setStnLineChars(m_iPropRecLineCharsC80mm_ColumnEmulate, iStationIndex);
					} else {
						objProperties.setStnLineChars(m_iPropRecLineCharsA80mm_ColumnEmulate, iStationIndex);
					}
					objProperties.setStnLineCharsList(m_strPropRecLineCharsList80mm_ColumnEmulate, iStationIndex);
					objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines80mm_ColumnEmulate, iStationIndex);
				}
				break;
			}
		}

		// Width and page area are stored before the sideways values are updated, so those updates
		// see this pass's width and limits.
		objProperties.setStnLineWidth(iPaparWidth, iStationIndex);
		objProperties.setPageModeArea(new Dimension(iPaparWidth, iPageModeHeight), iStationIndex);
		updateSidewaysMaxLines(iStationIndex);
		updateSidewaysMaxChars(iStationIndex);

		// This sets only bits 8 and 10 (0x100 | 0x400).
		long lIndependent 			= 0x00000500L;
  		
		m_objPrinterSetting.setIndependentProperties( lIndependent ); 
	
		// Bufferフラグをfalseに設定 
		m_objPrinterSetting.setBuffer(false);

		// FontTypeface,FontTypefaceNameを設定する。
		//これらは、CharacterSetにより決定されるため、0を入れておく。
		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");

		// IncludeEscSequenceを設定
		m_objPrinterSetting.setIncludeEscSequence(0);
		
		// 仕様STATIONはRECEIPTのみになる。
		m_objPrinterSetting.setStation(iStationIndex);
		
		//BasePrinterSettingを設定する。
		m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
		// The clone is taken after every printer setting above is assigned, so it holds this
		// pass's values.
		m_objDeviceSetting.updateProperties(null);

		// プリンタへ設定を行う
		try {
			// A failure here is ignored, and the properties keep the line chars set above.
			setLineChars(0, objProperties.getStnLineChars(iStationIndex));
		}catch (Exception e) {
			//何もしない
		}

		// This runs last, once line chars and width are final.
		updateRecLinesToPaperCut();
	}

    /**
     * 拡張フォントのプロパティを更新します。
     */
    protected void updatePropertiesByExtentionFont()
    {
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
        
        // The extended font is applied to the receipt station (index 0) only.
        int iStationIndex = 0;       // 常にレシートのみ

        // ドライバ設定値の取得
        Integer objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting(3);

        // ページモード時の印字領域を更新
        int iPageModeHeight = m_iPropPageModeMaxHeight;
        
        // ページモード時の印字最大領域を更新
        m_objCapStruct.setMaxPageHeight(iPageModeHeight, iStationIndex);
        
        // Only the low 16 bits of the setting count, divided by 100: a low half of 8000 gives 80
        // and 5800 gives 58. Any other value, including a remainder such as 8050, still gives the
        // 80mm width.
        int iPaperSize = (objPaperSize.intValue() & 0xffff) / 100;
        int iParperWidth = m_iPropPaparWidth80mm;
        switch ( iPaperSize ) {
        case 80:	// 80mm
            iParperWidth = m_iPropPaparWidth80mm;
            break;
            
        case 58:	// 58mm
            iParperWidth = m_iPropPaparWidth58mm;
            break;
            
        default:
            iParperWidth = m_iPropPaparWidth80mm;
            break;
        }

        // 拡張フォントから現在の設定にあったフォント値(1:幅, 2:高さ)を取得しプロパティに設定
        int iFontWidth = m_objExFontHelper.getDefaultFontValue(iStationIndex, 1);
        int iFontHeight = m_objExFontHelper.getDefaultFontValue(iStationIndex, 2);
        objProperties.setStnLineWidth(iParperWidth, iStationIndex);
        // The font width must not be zero, or this throws before the try below. For example, a
        // width of 576 with a font width of 12 gives 48 characters.
        objProperties.setStnLineChars(iParperWidth / iFontWidth, iStationIndex);
        objProperties.setStnLineCharsList(
            m_objExFontHelper.getLineCharsList(iStationIndex, iParperWidth), iStationIndex);

        objProperties.setStnLineHeight(iFontHeight, iStationIndex);
        updateSidewaysMaxLines(iStationIndex);

        // The page-mode area pairs the chosen paper width with the page-mode maximum height used
        // for the cap structure above.
        objProperties.setPageModeArea(new Dimension(iParperWidth, iPageModeHeight), iStationIndex);
        
        // PrinterSetting 更新
        long lIndependent = 1280L;
        m_objPrinterSetting.setIndependentProperties(lIndependent);
        m_objPrinterSetting.setBuffer(false);
        m_objPrinterSetting.setFontTypeface(0);
        m_objPrinterSetting.setFontTypefaceName("");
        m_objPrinterSetting.setIncludeEscSequence(0);
        m_objPrinterSetting.setStation(iStationIndex);

        // 変更した印刷設定をClone
        m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
        // 印刷設定を更新
        m_objDeviceSetting.updateProperties(null);

        // Receiptの文字数表示を更新
        try {
            // Exceptions are dropped here because the line character properties were already set
            // above.
            setLineChars(0, iParperWidth / iFontWidth);
        } catch (Exception ex) {
        }
        
        // This must run after the line characters are updated above.
        updateRecLinesToPaperCut();

    }

    /**
     * BarCodeListの初期化を行います。 <BR>
     * <BR>
     */
    @Override
    protected void setBarCodeList()
    {
        int iStationIndex = 0;                        // Receipt

        // Receipt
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
        addBarCodeList(iStationIndex, 204);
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
        addBarCodeList(iStationIndex, 13172839);
        addBarCodeList(iStationIndex, 13172840);
        addBarCodeList(iStationIndex, 13172837);
        addBarCodeList(iStationIndex, 13172838);
        addBarCodeList(iStationIndex, 13172867);
        addBarCodeList(iStationIndex, 13173242);
        addBarCodeList(iStationIndex, 13173244);
        addBarCodeList(iStationIndex, 13173245);
        addBarCodeList(iStationIndex, 13172869);
        addBarCodeList(iStationIndex, 13173243);
        addBarCodeList(iStationIndex, 13172868);
        addBarCodeList(iStationIndex, 13173246);
        addBarCodeList(iStationIndex, 13172870);
        addBarCodeList(iStationIndex, 13172856);
        addBarCodeList(iStationIndex, 202);
        addBarCodeList(iStationIndex, 501);
        addBarCodeList(iStationIndex, 502);
        addBarCodeList(iStationIndex, 503);

        // Codes 206 and 203 are left off the receipt list only when this setting is exactly 1.
        if (m_iGenericServiceSupportBarcode != 1) {
            addBarCodeList(iStationIndex, 206);
            addBarCodeList(iStationIndex, 203);
        }

    }

    @Override
    protected void initializeCommonProperties() 
    {
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
        objProperties.setCapCharacterSet(m_iPropCapCharacterSet);
        objProperties.setCapMapCharacterSet(m_bPropCapMapCharacterSet);

        //共通Property設定
        m_objProperties.setCapPowerReporting(1);
        m_objProperties.setCapStatisticsReporting(m_bPropCapStatisticsReporting);
        m_objProperties.setCapUpdateStatistics(m_bPropCapUpdateStatistics);
        
        // Power 通知設定
        // これは XML の Port 設定から決定する
        switch ( m_iXmlPortType ) {
        // Port types 2, 3 and 5 report power at level 2. Types 0 and 6 and any unknown type fall
        // back to level 1, the same value set just above.
        case 0:
        case 6:
            m_objProperties.setCapPowerReporting(1);
            break;
            
        case 2:
        case 3:
        case 5:
            m_objProperties.setCapPowerReporting(2);
            break;
            
        default:
            m_objProperties.setCapPowerReporting(1);
            break;
        }
        //POS Printer独自Property設定
        //Codepage切り替え機能
        if (!m_bPropSupportUTF8){
            // The two lists differ only in 255, which is offered only without UTF-8 support. The
            // capability is 998 here and 997 in the UTF-8 branch.
            objProperties.setCapCharacterSet(998);
            objProperties.setCharacterSetList(new int[] { 120, 121, 126, 130, 131, 150, 151, 152, 153, 154, 155, 255,
                                                          437, 720, 737, 775, 850, 851, 852, 853, 855,
                                                          857, 858, 860, 861, 862, 863, 864, 865, 866,
                                                          869, 997, 998, 999, 1098, 1125,
                                                          1250, 1251, 1252, 1253, 1254, 1255, 1256, 1257, 1258 });
        }
        else{
            objProperties.setCapCharacterSet(997);
            objProperties.setCharacterSetList(new int[] { 120, 121, 126, 130, 131, 150, 151, 152, 153, 154, 155,
                                                          437, 720, 737, 775, 850, 851, 852, 853, 855,
                                                          857, 858, 860, 861, 862, 863, 864, 865, 866,
                                                          869, 997, 998, 999, 1098, 1125,
                                                          1250, 1251, 1252, 1253, 1254, 1255, 1256, 1257, 1258 });
        }
        objProperties.setCapConcurrentJrnRec(m_bPropCapConcurrentJrnRec);
        objProperties.setCapConcurrentJrnSlp(m_bPropCapConcurrentJrnSlp);
        objProperties.setCapConcurrentRecSlp(m_bPropCapConcurrentRecSlp);
        objProperties.setCapCoverSensor(m_bPropCapCoverSensor);
        objProperties.setCapMapCharacterSet(m_bPropCapMapCharacterSet);
        objProperties.setCapTransaction(m_bPropCapTransaction);

        //共通Property初期化
        m_objProperties.setCheckHealthText("");
        m_objProperties.setClaimed(false);
        m_objProperties.setDeviceEnabled(false);
        m_objProperties.setFreezeEvents(false);
        m_objProperties.setOutputID(0);
        m_objProperties.setPowerNotify(JPOS_PN_DISABLED);
        m_objProperties.setState(JPOS_S_IDLE);
        
        //POS Printer独自Property初期化
        objProperties.setAsyncMode(false);
        objProperties.setCartridgeNotify(PTR_CN_DISABLED);
        // The current character set always starts at 997, whichever capability was set above.
        objProperties.setCharacterSet(997);
        objProperties.setCoverOpen(false);
        objProperties.setErrorLevel(1);
        objProperties.setErrorStation(0);
        objProperties.setErrorString("");
        objProperties.setFlagWhenIdle(false);
        objProperties.setFontTypefaceList(new String[]{""});
        objProperties.setMapCharacterSet(true);
        objProperties.setMapMode(PTR_MM_DOTS);
        objProperties.setRotateSpecial(PTR_RP_NORMAL);
        objProperties.setPageModeStation(0);

        // 2バイト文字設定から漢字コード種別を決定
        int iKanjiType = 1;
        //Codepage切り替え機能
        if( !m_bPropSupportUTF8 )
        {
            // Each two-byte setting becomes a single-bit kanji type: 1→2, 2→8, 3→4, 4→16, 5→32,
            // and anything else →1. The UTF-8 branch always uses 64.
            switch ( m_iXmlTwoByteCharacter )
            {
                case 1:
                    iKanjiType = 2;
                    break;
                case 2:
                    iKanjiType = 8;
                    break;
                case 3:
                    iKanjiType = 4;
                    break;
                case 4:
                    iKanjiType = 16;
                    break;
                case 5:
                    iKanjiType = 32;
                    break;
                default :
                    iKanjiType = 1;
                    break;
            }
        }
        else
        {
            iKanjiType = 64;
        }
        setCharacterSetProperties(iKanjiType);
    }

    /**
     * 共通プロパティの初期設定を行います。 <BR>
     * <BR>
     * <p><strong>Tip : </strong>
     * 拡張フォントを考慮した初期化を行います。
     * <p>
     */
    @Override
    public void initializeCommonPropertiesByExtentionFont()
    {
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
        
        // This replaces any earlier helper. It is built from the current character set list, so
        // the list set in initializeCommonProperties must already be in place.
        m_objExFontHelper = new ExtentionFontHelper();
        m_objExFontHelper.initInstance(
            m_strXMLExFontCount, m_strXMLExFontHeight,
            m_strXMLExFontWidht, m_strXMLExFontBaseLine, 
            m_strXMLExFontLineFeed, m_strXMLExFontCodePage,
            m_strXMLExFontRegistered, m_strXMLExFontStation, objProperties.getCharacterSetList());
        // Only station 0 is checked. The list is replaced by the helper's printable set only when
        // an extended code page or flexible font is present.
        if (m_objExFontHelper.isExtendCodepageAvailable() 
            || m_objExFontHelper.isFlexibleFontAvailableReplaced(0) 
            || m_objExFontHelper.isFlexibleFontAvailableExtended(0)) {
            // フレキシブルフォントのコードページを追加登録
            objProperties.setCharacterSetList(m_objExFontHelper.getPrintableCharacterSet());
        }
    }

    /**
     * 物理プロパティを拡張フォントを考慮し、初期化を行います。
     */
    @Override
    protected void initializePropertiesByExtentionFont()
    {
        // Station 0 is the only station passed here.
        initializePropertiesByExtentionFont(0);
    }

    /**
     * 物理プロパティを拡張フォントに従い変更します。
     */
    protected void initializePropertiesByExtentionFont(int iStIndex)
    {
        // 拡張フォント対応
        initializeStPropertiesByExtentionFont(0);    // 現在レシートのみ
        
        // This runs after the station update, so the printable set replaces the list only when an
        // extended code page exists.
        if (m_objExFontHelper.isExtendCodepageAvailable()) {
            PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
            objProperties.setCharacterSetList(m_objExFontHelper.getPrintableCharacterSet());
        }
    }
    
    /**
     * 物理プロパティを指定ステーションの拡張フォントに従い変更します。
     */
    protected void initializeStPropertiesByExtentionFont(int iStIndex)
    {
        int iStationIndex = iStIndex;
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
        
        // フレキシブルフォントの登録がある場合のみ処理を行う
        if (m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex)) {
            // The line width read here must already be set for this station. Otherwise the
            // character counts are based on a stale width.
            int iLineWidth = objProperties.getStnLineWidth(iStationIndex);
            int iPageModeHeight = m_iPropPageModeMaxHeight;
            // 拡張フォント対応 (1:フォント幅)
            int iLineChars = iLineWidth / m_objExFontHelper.getDefaultFontValue(iStationIndex, 1);
            objProperties.setStnLineChars(iLineChars, iStationIndex);   // 文字数
            objProperties.setStnLineCharsList(                                          // 文字数リスト
                m_objExFontHelper.getLineCharsList(iStationIndex, iLineWidth), iStationIndex);
                                                                                        // 文字高さ
            objProperties.setStnLineHeight(m_objCapStruct.getDefaultCharHeight(iStationIndex), iStationIndex);
            
            // 4:改行量
            int iLineFeed = m_objExFontHelper.getDefaultFontValue(iStationIndex, 4);
            // A zero line feed from the extended font means none was given, so the XML receipt
            // line spacing is used.
            if (iLineFeed == 0) {
                iLineFeed = m_iXmlRecLineSpacing;  // 指定なければ固定値
            }
            objProperties.setStnLineSpacing(iLineFeed, iStationIndex);                  // 行間スペース
            
            // デフォルトのフォント幅からページモード高さで印字できる最大文字数を計算
            int iSidewayChars = iPageModeHeight / m_objExFontHelper.getDefaultFontValue(iStationIndex, 1);
            objProperties.setStnSidewaysMaxChars(iSidewayChars, iStationIndex);         // 横印字に必要な文字数
            updateSidewaysMaxLines(iStationIndex);                                      // 横印字の行数(iStationIndexが基準になる）
        }
    }

    /**
     * 出力可能キャラクタ設定に依存しているプロパティを初期設定します。
     */
    @Override
    protected void initializeUsingCommand() throws JposException
    {
        // The result is the list of code pages given to the Unicode module, with 0xff and 0xfe
        // always appended. For example {864, 1098} becomes {864, 1098, 0xff, 0xfe}, and null
        // becomes {0xff, 0xfe}.
        int[] aiOutofTargetCodePages = m_objExFontHelper.getFlexibleOnlyCodepage(0);
        
        // フレキシブルフォントのみで存在するコードページに 0xff, 0xfe を加えて渡す
        int[] aiOutofTargetCodePagesCommand;
        if (aiOutofTargetCodePages != null) {
            aiOutofTargetCodePagesCommand = new int[aiOutofTargetCodePages.length+2];
            for (int i = 0; i < aiOutofTargetCodePages.length; i++) {
                aiOutofTargetCodePagesCommand[i] = aiOutofTargetCodePages[i];
            }
        } 
        else {
            aiOutofTargetCodePagesCommand = new int[2];
        }
        // The last two slots are filled after the copy loop, so the copied code pages always come
        // first.
        aiOutofTargetCodePagesCommand[aiOutofTargetCodePagesCommand.length - 2] = 0xff;
        aiOutofTargetCodePagesCommand[aiOutofTargetCodePagesCommand.length - 1] = 0xfe;
        
        // ユニコード変換時に禁止空白文字を渡す
        if (!UnicodeByteArray.EnabledModule(getDeviceInfoFileName(), m_objExFontHelper.getExtendedBlankSet(), aiOutofTargetCodePagesCommand))
        {
            // If the module does not load, open stops here and initializeRecUsingCommand is never
            // reached.
            throw new JposException(JPOS_E_FAILURE, 0, "Failed to load the JNI.");
        }

        initializeRecUsingCommand();
    }


	/**
	 * Perform initial settings when using the printer's command.<br>
	 *
	 * @exception jpos.JposException Setting a command definition failed.
	 */
	protected void initializeRecUsingCommand() throws JposException
	{
		/* set for DeviceCapability class */
		int iStationIndex = 0;

		m_objCapStruct.setDefaultCharHeight(m_iPropCharacterHeightANKFontB, iStationIndex);
		m_objCapStruct.setDefaultCharWidth(m_iPropCharacterWidthANKFontB, iStationIndex);
		m_objCapStruct.setCapAlignment(m_bPropCapAlignment, iStationIndex);
		m_objCapStruct.setBaseLineDots(m_iPropBaseLineDotsANKFontB, iStationIndex);
		m_objCapStruct.setCapLeftMargin(m_bPropCapLeftMargin, iStationIndex);
		m_objCapStruct.setCapReverseVideo(m_bPropCapReverseVideo, iStationIndex);
		m_objCapStruct.setCapShading(m_bPropCapShading, iStationIndex);
		m_objCapStruct.setCutterType(m_iPropSupportSupportCutterFunction, iStationIndex);
		m_objCapStruct.setDistanceHeadToCutter(m_iPropDistanceHeadToCutter, iStationIndex);
		m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);
		m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
		m_objCapStruct.setHeadType(3, iStationIndex);
		m_objCapStruct.setKanjiFontNumber(0, iStationIndex);// if kanji,set later.
		m_objCapStruct.setLineSpacingMax(255, iStationIndex);
		m_objCapStruct.setLineSpacingMin(1, iStationIndex);
		m_objCapStruct.setMaxTimesFontHeight(8, iStationIndex);
		m_objCapStruct.setMaxTimesFontWidth(8, iStationIndex);
		m_objCapStruct.setPrintDpiX(m_iPropPrintDpiX, iStationIndex);
		m_objCapStruct.setPrintDpiY(m_iPropPrintDpiY, iStationIndex);
		m_objCapStruct.setReverseFeedMax(0, iStationIndex);
		m_objCapStruct.setStationPresent(true, iStationIndex);
		m_objCapStruct.setUnderLineThicknessMax(2, iStationIndex);
		m_objCapStruct.setARPInstall(1, iStationIndex);

		m_objCapStruct.setStrikeThrough(iStationIndex, true);

	    int iMaxPageHeight =m_iPropPageModeMaxHeight;
		m_objCapStruct.setMaxPageHeight(iMaxPageHeight, iStationIndex);
		
		if (!m_bPropSupportUTF8) {
			if (!m_bColumnEmulation) {
				CharacterInformationStruct objFontA = new CharacterInformationStruct();
				objFontA.setFontType(0);
				objFontA.setWidth(m_iPropCharacterWidthANKFontA);
				objFontA.setHeight(m_iPropCharacterHeightANKFontA);
				objFontA.setUnit(0);

				CharacterInformationStruct objFontB = new CharacterInformationStruct();
				objFontB.setFontType(1);
				objFontB.setWidth(m_iPropCharacterWidthANKFontB);
				objFontB.setHeight(m_iPropCharacterHeightANKFontB);
				objFontB.setUnit(0);

				CharacterInformationStruct objFontC = new CharacterInformationStruct();
				objFontC.setFontType(2);
				objFontC.setWidth(m_iPropCharacterWidthANKFontC);
				objFontC.setHeight(m_iPropCharacterHeightANKFontC);
				objFontC.setUnit(0);

				if (m_iXmlTwoByteCharacter != 0) {
					if (m_iXmlTwoByteCharacter == 1) {
						if (m_iGenericServiceSupportKanjiFontNum == 1) {
							m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
						} else {
							m_objCapStruct.setKanjiFontNumber(2, iStationIndex);
						}
						objFontA.setKanjiWidth(m_iPropCharacterWidthJPFontA);
						objFontA.setKanjiHeight(m_iPropCharacterHeightJPFontA);
						objFontA.setKanjiUnit(0);
						objFontB.setKanjiWidth(m_iPropCharacterWidthJPFontB);
						objFontB.setKanjiHeight(m_iPropCharacterHeightJPFontB);
						objFontB.setKanjiUnit(0);
						objFontC.setKanjiWidth(m_iPropCharacterWidthJPFontC);
						objFontC.setKanjiHeight(m_iPropCharacterHeightJPFontC);
						objFontC.setKanjiUnit(0);

					} else if (m_iXmlTwoByteCharacter == 3) {
						m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
						objFontA.setKanjiWidth(m_iPropCharacterWidthTCFontA);
						objFontA.setKanjiHeight(m_iPropCharacterHeightTCFontA);
						objFontA.setKanjiUnit(0);
						objFontB.setKanjiWidth(m_iPropCharacterWidthTCFontB);
						objFontB.setKanjiHeight(m_iPropCharacterHeightTCFontB);
						objFontB.setKanjiUnit(0);
						objFontC.setKanjiWidth(m_iPropCharacterWidthTCFontC);
						objFontC.setKanjiHeight(m_iPropCharacterHeightTCFontC);
						objFontC.setKanjiUnit(0);

					} else if (m_iXmlTwoByteCharacter == 4) {
						m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
						objFontA.setKanjiWidth(m_iPropCharacterWidthSCFontA);
						objFontA.setKanjiHeight(m_iPropCharacterHeightSCFontA);
						objFontA.setKanjiUnit(0);
						objFontB.setKanjiWidth(m_iPropCharacterWidthSCFontB);
						objFontB.setKanjiHeight(m_iPropCharacterHeightSCFontB);
						objFontB.setKanjiUnit(0);
						objFontC.setKanjiWidth(m_iPropCharacterWidthSCFontC);
						objFontC.setKanjiHeight(m_iPropCharacterHeightSCFontC);
						objFontC.setKanjiUnit(0);
					}
				}
				m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
				m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
				m_objCapStruct.setFontInfo(objFontC, 2, iStationIndex);
			} else {
				CharacterInformationStruct objFontA = new CharacterInformationStruct();
				CharacterInformationStruct objFontB = new CharacterInformationStruct();
				CharacterInformationStruct objFontC = new CharacterInformationStruct();

				if (m_iXmlRecPaperSize == 80) {
					objFontA.setFontType(0);
					objFontA.setWidth(m_iPropCharacterWidthANKFontA_ColumnEmulate);
					objFontA.setHeight(m_iPropCharacterHeightANKFontA_ColumnEmulate);
					objFontA.setUnit(0);

					objFontB.setFontType(1);
					objFontB.setWidth(m_iPropCharacterWidthANKFontB_ColumnEmulate);
					objFontB.setHeight(m_iPropCharacterHeightANKFontB_ColumnEmulate);
					objFontB.setUnit(0);

					objFontC.setFontType(2);
					objFontC.setWidth(m_iPropCharacterWidthANKFontC_ColumnEmulate);
					objFontC.setHeight(m_iPropCharacterHeightANKFontC_ColumnEmulate);
					objFontC.setUnit(0);
				} else { // 58mm
					objFontA.setFontType(0);
					objFontA.setWidth(m_iPropCharacterWidthANKFontA_ColumnEmulate58mm);
					objFontA.setHeight(m_iPropCharacterHeightANKFontA_ColumnEmulate58mm);
					objFontA.setUnit(0);

					objFontB.setFontType(1);
					objFontB.setWidth(m_iPropCharacterWidthANKFontB_ColumnEmulate58mm);
					objFontB.setHeight(m_iPropCharacterHeightANKFontB_ColumnEmulate58mm);
					objFontB.setUnit(0);

					objFontC.setFontType(2);
					objFontC.setWidth(m_iPropCharacterWidthANKFontC_ColumnEmulate58mm);
					objFontC.setHeight(m_iPropCharacterHeightANKFontC_ColumnEmulate58mm);
					objFontC.setUnit(0);
					m_objCapStruct.setBaseLineDots(m_iPropBaseLineDotsANKFontA_ColumnEmulate58mm,iStationIndex);
				}
				if (m_iXmlTwoByteCharacter != 0) {
					if (m_iXmlTwoByteCharacter == 1) {
						if (m_iGenericServiceSupportKanjiFontNum == 1) {
							m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
						} else {
							m_objCapStruct.setKanjiFontNumber(2, iStationIndex);
						}
						objFontA.setKanjiWidth(m_iPropCharacterWidthJPFontA_ColumnEmulate);
						objFontA.setKanjiHeight(m_iPropCharacterHeightJPFontA_ColumnEmulate);
						objFontA.setKanjiUnit(0);
						objFontB.setKanjiWidth(m_iPropCharacterWidthJPFontB_ColumnEmulate);
						objFontB.setKanjiHeight(m_iPropCharacterHeightJPFontB_ColumnEmulate);
						objFontB.setKanjiUnit(0);
						objFontC.setKanjiWidth(m_iPropCharacterWidthJPFontC_ColumnEmulate);
						objFontC.setKanjiHeight(m_iPropCharacterHeightJPFontC_ColumnEmulate);
						objFontC.setKanjiUnit(0);

					} else if (m_iXmlTwoByteCharacter == 3) {
						m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
						objFontA.setKanjiWidth(m_iPropCharacterWidthTCFontA_ColumnEmulate);
						objFontA.setKanjiHeight(m_iPropCharacterHeightTCFontA_ColumnEmulate);
						objFontA.setKanjiUnit(0);
						objFontB.setKanjiWidth(m_iPropCharacterWidthTCFontB_ColumnEmulate);
						objFontB.setKanjiHeight(m_iPropCharacterHeightTCFontB_ColumnEmulate);
						objFontB.setKanjiUnit(0);
						objFontC.setKanjiWidth(m_iPropCharacterWidthTCFontC_ColumnEmulate);
						objFontC.setKanjiHeight(m_iPropCharacterHeightTCFontC_ColumnEmulate);
						objFontC.setKanjiUnit(0);

					} else if (m_iXmlTwoByteCharacter == 4) {
						m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
						objFontA.setKanjiWidth(m_iPropCharacterWidthSCFontA_ColumnEmulate);
						objFontA.setKanjiHeight(m_iPropCharacterHeightSCFontA_ColumnEmulate);
						objFontA.setKanjiUnit(0);
						objFontB.setKanjiWidth(m_iPropCharacterWidthSCFontB_ColumnEmulate);
						objFontB.setKanjiHeight(m_iPropCharacterHeightSCFontB_ColumnEmulate);
						objFontB.setKanjiUnit(0);
						objFontC.setKanjiWidth(m_iPropCharacterWidthSCFontC_ColumnEmulate);
						objFontC.setKanjiHeight(m_iPropCharacterHeightSCFontC_ColumnEmulate);
						objFontC.setKanjiUnit(0);
					}
				}
				m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
				m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
				m_objCapStruct.setFontInfo(objFontC, 2, iStationIndex);
			}
		} else {
			if (!m_bColumnEmulation) {

				CharacterInformationStruct objFontA = new CharacterInformationStruct();
				objFontA.setFontType(0);
				objFontA.setWidth(m_iPropCharacterWidthANKFontA);
				objFontA.setHeight(m_iPropCharacterHeightANKFontA);
				objFontA.setUnit(0);

				objFontA.setKanjiWidth(m_iPropCharacterWidthJPFontA);
				objFontA.setKanjiHeight(m_iPropCharacterHeightJPFontA);
				objFontA.setKanjiUnit(0);

				CharacterInformationStruct objFontB = (CharacterInformationStruct) objFontA.clone();
				objFontB.setFontType(1);
				objFontB.setWidth(m_iPropCharacterWidthANKFontB);
				objFontB.setHeight(m_iPropCharacterHeightANKFontB);
				objFontB.setUnit(0);

				objFontB.setKanjiWidth(m_iPropCharacterWidthJPFontA);
				objFontB.setKanjiHeight(m_iPropCharacterHeightJPFontA);
				objFontB.setKanjiUnit(0);

				CharacterInformationStruct objFontC = (CharacterInformationStruct) objFontA.clone();
				objFontC.setFontType(2);
				objFontC.setWidth(m_iPropCharacterWidthANKFontC);
				objFontC.setHeight(m_iPropCharacterHeightANKFontC);
				objFontC.setUnit(0);

				objFontC.setKanjiWidth(m_iPropCharacterWidthJPFontA);
				objFontC.setKanjiHeight(m_iPropCharacterHeightJPFontA);
				objFontC.setKanjiUnit(0);

				if (m_iXmlDefaultCodePage == 932) {

					if (m_iGenericServiceSupportKanjiFontNum == 1) {
						m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
					} else {
						m_objCapStruct.setKanjiFontNumber(2, iStationIndex);
					}

					objFontA.setKanjiWidth(m_iPropCharacterWidthJPFontA);
					objFontA.setKanjiHeight(m_iPropCharacterHeightJPFontA);
					objFontA.setKanjiUnit(0);

					objFontB.setKanjiWidth(m_iPropCharacterWidthJPFontB);
					objFontB.setKanjiHeight(m_iPropCharacterHeightJPFontB);
					objFontB.setKanjiUnit(0);

					objFontC.setKanjiWidth(m_iPropCharacterWidthJPFontC);
					objFontC.setKanjiHeight(m_iPropCharacterHeightJPFontC);
					objFontC.setKanjiUnit(0);
				} else if (m_iXmlDefaultCodePage == 949) {

					if (m_iGenericServiceSupportKanjiFontNum == 1) {
						m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
					} else {
						m_objCapStruct.setKanjiFontNumber(2, iStationIndex);
					}

					objFontA.setKanjiWidth(m_iPropCharacterWidthKOFontA);
					objFontA.setKanjiHeight(m_iPropCharacterHeightKOFontA);
					objFontA.setKanjiUnit(0);

					objFontB.setKanjiWidth(m_iPropCharacterWidthKOFontB);
					objFontB.setKanjiHeight(m_iPropCharacterHeightKOFontB);
					objFontB.setKanjiUnit(0);

					objFontC.setKanjiWidth(m_iPropCharacterWidthKOFontB);
					objFontC.setKanjiHeight(m_iPropCharacterHeightKOFontB);
					objFontC.setKanjiUnit(0);
				} else {
					m_objCapStruct.setKanjiFontNumber(1, iStationIndex);

					objFontA.setKanjiWidth(m_iPropCharacterWidthSCFontA);
					objFontA.setKanjiHeight(m_iPropCharacterHeightSCFontA);
					objFontA.setKanjiUnit(0);

					objFontB.setKanjiWidth(m_iPropCharacterWidthSCFontA);
					objFontB.setKanjiHeight(m_iPropCharacterHeightSCFontA);
					objFontB.setKanjiUnit(0);

					objFontC.setKanjiWidth(m_iPropCharacterWidthSCFontA);
					objFontC.setKanjiHeight(m_iPropCharacterHeightSCFontA);
					objFontC.setKanjiUnit(0);
				}

				m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
				m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
				m_objCapStruct.setFontInfo(objFontC, 2, iStationIndex);
			} else {

				CharacterInformationStruct objFontA = new CharacterInformationStruct();
				CharacterInformationStruct objFontB = (CharacterInformationStruct) objFontA.clone();
				CharacterInformationStruct objFontC = (CharacterInformationStruct) objFontA.clone();

				if (m_iXmlRecPaperSize == 80) {
					objFontA.setFontType(0);
					objFontA.setWidth(m_iPropCharacterWidthANKFontA_ColumnEmulate);
					objFontA.setHeight(m_iPropCharacterHeightANKFontA_ColumnEmulate);
					objFontA.setUnit(0);

					objFontA.setKanjiWidth(m_iPropCharacterWidthJPFontA_ColumnEmulate);
					objFontA.setKanjiHeight(m_iPropCharacterHeightJPFontA_ColumnEmulate);
					objFontA.setKanjiUnit(0);

					objFontB.setFontType(1);
					objFontB.setWidth(m_iPropCharacterWidthANKFontB_ColumnEmulate);
					objFontB.setHeight(m_iPropCharacterHeightANKFontB_ColumnEmulate);
					objFontB.setUnit(0);

					objFontB.setKanjiWidth(m_iPropCharacterWidthJPFontA_ColumnEmulate);
					objFontB.setKanjiHeight(m_iPropCharacterHeightJPFontA_ColumnEmulate);
					objFontB.setKanjiUnit(0);

					objFontC.setFontType(2);
					objFontC.setWidth(m_iPropCharacterWidthANKFontC_ColumnEmulate);
					objFontC.setHeight(m_iPropCharacterHeightANKFontC_ColumnEmulate);
					objFontC.setUnit(0);

					objFontC.setKanjiWidth(m_iPropCharacterWidthJPFontA_ColumnEmulate);
					objFontC.setKanjiHeight(m_iPropCharacterHeightJPFontA_ColumnEmulate);
					objFontC.setKanjiUnit(0);
				} else { // 58mm
					objFontA.setFontType(0);
					objFontA.setWidth(m_iPropCharacterWidthANKFontA_ColumnEmulate58mm);
					objFontA.setHeight(m_iPropCharacterHeightANKFontA_ColumnEmulate58mm);
					objFontA.setUnit(0);

					objFontA.setKanjiWidth(m_iPropCharacterWidthJPFontA_ColumnEmulate);
					objFontA.setKanjiHeight(m_iPropCharacterHeightJPFontA_ColumnEmulate);
					objFontA.setKanjiUnit(0);

					objFontB.setFontType(1);
					objFontB.setWidth(m_iPropCharacterWidthANKFontB_ColumnEmulate58mm);
					objFontB.setHeight(m_iPropCharacterHeightANKFontB_ColumnEmulate58mm);
					objFontB.setUnit(0);

					objFontB.setKanjiWidth(m_iPropCharacterWidthJPFontA_ColumnEmulate);
					objFontB.setKanjiHeight(m_iPropCharacterHeightJPFontA_ColumnEmulate);
					objFontB.setKanjiUnit(0);

					objFontC.setFontType(2);
					objFontC.setWidth(m_iPropCharacterWidthANKFontC_ColumnEmulate58mm);
					objFontC.setHeight(m_iPropCharacterHeightANKFontC_ColumnEmulate58mm);
					objFontC.setUnit(0);

					objFontC.setKanjiWidth(m_iPropCharacterWidthJPFontA_ColumnEmulate);
					objFontC.setKanjiHeight(m_iPropCharacterHeightJPFontA_ColumnEmulate);
					objFontC.setKanjiUnit(0);
				}

				if (m_iXmlDefaultCodePage == 932) {

					if (m_iGenericServiceSupportKanjiFontNum == 1) {
						m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
					} else {
						m_objCapStruct.setKanjiFontNumber(2, iStationIndex);
					}

					objFontA.setKanjiWidth(m_iPropCharacterWidthJPFontA_ColumnEmulate);
					objFontA.setKanjiHeight(m_iPropCharacterHeightJPFontA_ColumnEmulate);
					objFontA.setKanjiUnit(0);

					objFontB.setKanjiWidth(m_iPropCharacterWidthJPFontB_ColumnEmulate);
					objFontB.setKanjiHeight(m_iPropCharacterHeightJPFontB_ColumnEmulate);
					objFontB.setKanjiUnit(0);

					objFontC.setKanjiWidth(m_iPropCharacterWidthJPFontC_ColumnEmulate);
					objFontC.setKanjiHeight(m_iPropCharacterHeightJPFontC_ColumnEmulate);
					objFontC.setKanjiUnit(0);
				} else if (m_iXmlDefaultCodePage == 949) {

					if (m_iGenericServiceSupportKanjiFontNum == 1) {
						m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
					} else {
						m_objCapStruct.setKanjiFontNumber(2, iStationIndex);
					}

					objFontA.setKanjiWidth(m_iPropCharacterWidthKOFontA_ColumnEmulate);
					objFontA.setKanjiHeight(m_iPropCharacterHeightKOFontA_ColumnEmulate);
					objFontA.setKanjiUnit(0);

					objFontB.setKanjiWidth(m_iPropCharacterWidthKOFontB_ColumnEmulate);
					objFontB.setKanjiHeight(m_iPropCharacterHeightKOFontB_ColumnEmulate);
					objFontB.setKanjiUnit(0);

					objFontC.setKanjiWidth(m_iPropCharacterWidthKOFontB_ColumnEmulate);
					objFontC.setKanjiHeight(m_iPropCharacterHeightKOFontB_ColumnEmulate);
					objFontC.setKanjiUnit(0);
				} else {
					m_objCapStruct.setKanjiFontNumber(1, iStationIndex);

					objFontA.setKanjiWidth(m_iPropCharacterWidthSCFontA_ColumnEmulate);
					objFontA.setKanjiHeight(m_iPropCharacterHeightSCFontA_ColumnEmulate);
					objFontA.setKanjiUnit(0);

					objFontB.setKanjiWidth(m_iPropCharacterWidthSCFontA_ColumnEmulate);
					objFontB.setKanjiHeight(m_iPropCharacterHeightSCFontA_ColumnEmulate);
					objFontB.setKanjiUnit(0);

					objFontC.setKanjiWidth(m_iPropCharacterWidthSCFontA_ColumnEmulate);
					objFontC.setKanjiHeight(m_iPropCharacterHeightSCFontA_ColumnEmulate);
					objFontC.setKanjiUnit(0);
				}

				m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
				m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
				m_objCapStruct.setFontInfo(objFontC, 2, iStationIndex);
			}
		}

		if (m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex)) {
			m_objCapStruct = m_objExFontHelper.updateCapabilityStruct(m_objCapStruct);
		}

		// Set DeviceCapability
		m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);

		/* set for command definition */
		try {
			m_aobjCommandSetter[iStationIndex].setCommandAlignment("");
			m_aobjCommandSetter[iStationIndex].setCommandBold("");
			m_aobjCommandSetter[iStationIndex].setCommandClearData("");
			m_aobjCommandSetter[iStationIndex].setCommandClearError("");
			m_aobjCommandSetter[iStationIndex].setCommandCodepage("");
			if (m_bXmlTwoColor) {
				m_aobjCommandSetter[iStationIndex].setCommandColor("");
			} else {
				m_aobjCommandSetter[iStationIndex].setCommandColor("");
			}
			if (m_bGenericServiceSupportGS28V) {
				m_aobjCommandSetter[iStationIndex].setCommandCutter("");
				m_aobjCommandSetter[iStationIndex].setCommandCutterFuncB("");
			} else {
				m_aobjCommandSetter[iStationIndex].setCommandCutter("");
			}
			if (m_bGenericServiceSupportESCM) {
				m_aobjCommandSetter[iStationIndex].setCommandFont("");
			} else {
				m_aobjCommandSetter[iStationIndex].setCommandFont("");
			}

			if (m_bGenericServiceSupportReservedCut) {
				m_aobjCommandSetter[iStationIndex].setReservedCutCommand("");
			}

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
			m_aobjCommandSetter[iStationIndex].setCommandPosition(0,                 "");
			m_aobjCommandSetter[iStationIndex].setCommandPrintFlashBitmap("");
			m_aobjCommandSetter[iStationIndex].setCommandPrintFlashBitmap2("");
			m_aobjCommandSetter[iStationIndex].setCommandPosition( 1,  "");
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

			// for Asian Language
			if (m_iXmlTwoByteCharacter == 2 || m_bPropSupportUTF8) {
				m_aobjCommandSetter[iStationIndex].setCommandKanjiFont("");
			}

			m_aobjCommandSetter[iStationIndex].setSoundMelodyCommand("");

		} catch (IllegalParameterException exception) {
			throw new JposException(-1, 0, exception.getMessage(), exception);   
		}

		// Set value to extention property.
		int iKanjiType = 1;
		if (!m_bPropSupportUTF8) {
			switch (m_iXmlTwoByteCharacter) {
				case 1:
					iKanjiType = 2;
					break;
				case 2:
					iKanjiType = 8;
					break;
				case 3:
					iKanjiType = 4;
					break;
				case 4:
					iKanjiType = 16;
					break;
				case 5:
					iKanjiType = 32;
					break;
				default:
					iKanjiType = 1;
					break;
			}
		} else {
			iKanjiType = 64;
		}
		setCharacterSetPropertiesByExtentionFont(iKanjiType);

		// melody parameters for sound
		m_iMelodyParameter = new int[7][];
		m_iMelodyParameter[0] = new int[] { 1, 1, 1200 };
		m_iMelodyParameter[1] = new int[] { 2, 2, 1200 };
		m_iMelodyParameter[2] = new int[] { 3, 3, 1500 };
		m_iMelodyParameter[3] = new int[] { 4, 4, 800 };
		m_iMelodyParameter[4] = new int[] { 5, 5, 1200 };
		m_iMelodyParameter[5] = new int[] { 100, 6, 600 };
		m_iMelodyParameter[6] = new int[] { 101, 7, 600 };
	}

    /**
     * <p>Setting Line Characters.</p>
     *
     * @param iStationIndex   : Station index.
     * @param iLineChars : Line characters.
     * @throws JposException jpos exception
     */
    @Override
    protected void setLineChars(int iStationIndex, int iLineChars) throws JposException {

        // The list is comma separated, such as "42,56". The checks below treat the last entry as
        // the widest.
        String strLineChars = getLineCharsList(iStationIndex);

        String[] astrLineChars = strLineChars.split(",");

        int iFontIndex = 0;
        int iLineSpacing = 0;
        int[] aiLineCharsDif = new int[astrLineChars.length];

        // Check the setting value validity
        if (!m_bColumnEmulation) {
            // The setting value must not exceed the last entry of the list
            if ((iLineChars <= 0) || (iLineChars > Integer.parseInt(astrLineChars[astrLineChars.length - 1]))) {
                throw new JposException(JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
            }
        } else {
            // Calculate the difference between number of characters in a line per element of arrangements and setting value
            for (int i = 0; i <= astrLineChars.length - 1; i++) {
                // A difference of zero or more marks an entry that can hold the request. For
                // example, "42,56" with a request of 50 gives -8 and 6.
                aiLineCharsDif[i] = Integer.parseInt(astrLineChars[i].trim()) - iLineChars;
            }

            // Identify the max number of characters in a line within the numbers of characters in a line that are not less than the setting value
            for (int i = 0; i <= aiLineCharsDif.length - 1; i++) {
                if (aiLineCharsDif[i] >= 0) {
                    if (Integer.parseInt(astrLineChars[iFontIndex].trim()) < Integer.parseInt(astrLineChars[i].trim())) {
                        iFontIndex = i;
                    }
                }
            }

            // A request wider than the widest entry that can hold it is rejected.
            if ((iLineChars <= 0) || (iLineChars > Integer.parseInt(astrLineChars[iFontIndex]))) {
                throw new JposException(JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
            }
        }
		// When a flexible font replaces the standard one, widths come from the font structures
		// instead of the list.
		if(	(m_objExFontHelper != null) &&
			(m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex)) ){
			//Select the closest matching layout
			boolean bHit = false;
			int iCharsMax = 0;
			int iSelectSpacing = 0;
			int iSelectFont = 0;
			iFontIndex=0;
			CharacterInformationStruct cs;
			for(;;){
				cs = m_objCapStruct.getFontInfo(iFontIndex,iStationIndex);
				if(cs == null) break;
				// Characters per line is the station line width divided by the character width.
				// For example, 504 / 12 gives 42.
				if((cs instanceof ExtentionCharacterStruct)){
					//Calculate maximum number of characters print
					int iChars = (((PrinterCommonProperties)m_objProperties).getStnLineWidth(iStationIndex) /
								((ExtentionCharacterStruct)cs).getWidth());
					if(iChars > iCharsMax){
						iFontIndex=0;
						iCharsMax = iChars;
						iSelectSpacing = ((ExtentionCharacterStruct)cs).getLineFeed();
						iSelectFont = ((ExtentionCharacterStruct)cs).getPrintCommand();
					}
					// On an exact width match, the font's print command becomes the font index.
					if(iLineChars == iChars){
						iFontIndex = ((ExtentionCharacterStruct)cs).getPrintCommand();
						iLineSpacing = ((ExtentionCharacterStruct)cs).getLineFeed();
						bHit = true;
						break;
					}
				}
				iFontIndex++;
			}
			//If a match is not found
			if(!bHit){
				//Modify to the maximum number of characters can be taken
				iFontIndex = iSelectFont;
				// Without an exact match, the widest layout found is used, along with its line
				// feed.
				iLineChars = iCharsMax;
				iLineSpacing = iSelectSpacing;
			}
			// A line feed of zero falls back to m_iXmlRecLineSpacing.
			if(iLineSpacing == 0){
				iLineSpacing = m_iXmlRecLineSpacing;
			}
		}
		else{
            iLineSpacing = ((PrinterCommonProperties)m_objProperties).getStnLineSpacing(iStationIndex);
            // Select the closest matching layout
            if (!m_bColumnEmulation) {
                // Takes the first entry not less than the request, so "42,56" with 50 gives 56 at
                // index 1. The earlier check ensures at least one entry qualifies.
                for (iFontIndex = 0; iFontIndex < astrLineChars.length; iFontIndex++) {
                    if (iLineChars <= Integer.parseInt(astrLineChars[iFontIndex].trim())) {
                        iLineChars = Integer.parseInt(astrLineChars[iFontIndex].trim());
                        break;
                    }
                }
            } else {
                iFontIndex = 0;
                // Picks the smallest non-negative difference, so "42,56" with 40 gives 42 at index
                // 0.
                for (int i = 0; i <= aiLineCharsDif.length - 1; i++) {
                    if (aiLineCharsDif[i] >= 0) {
                        if (aiLineCharsDif[iFontIndex] < 0) {
                            iFontIndex = i;
                        }
                        if (aiLineCharsDif[iFontIndex] > aiLineCharsDif[i]) {
                            iFontIndex = i;
                        }
                    }
                }
                iLineChars = Integer.parseInt(astrLineChars[iFontIndex].trim());
            }
		}

        m_objPrinterSetting.getStationSettingObject(iStationIndex).setFontIndex(iFontIndex);

        // Value setting of LineChars property
        ((PrinterCommonProperties)m_objProperties).setStnLineChars(iLineChars, iStationIndex);

        // Value setting of LineSpcing property
        ((PrinterCommonProperties)m_objProperties).setStnLineSpacing(iLineSpacing, iStationIndex);
        m_objPrinterSetting.getStationSettingObject(iStationIndex).setLineSpacing(iLineSpacing);

        //
        // Setting from CharacterStructInformation
        //
        setCharcterFontInfo(iStationIndex);

        // In case of changing line configuration, replace the default value
        if(m_objExFontHelper != null){
			// Without UTF8 support, the character set follows the printable set of the station's
			// current font. Otherwise the CharacterSet property value is used.
			if(!m_bPropSupportUTF8){
				int iPrintableChar = m_objExFontHelper.getPrintableCharacterSet( iStationIndex, m_aobjStationSetting[iStationIndex].getFontIndex() );
				m_objPrinterSetting.setCharacterSet(iPrintableChar);
			}
			else{
				m_objPrinterSetting.setCharacterSet( ((PrinterCommonProperties)(m_objProperties)).getCharacterSet() );
			}
		}

		updateRecLinesToPaperCut();
    }

	//------------------------------------------------------------------
	// Sets the character size information of the receipt station font
	//------------------------------------------------------------------
	@Override
	protected void setRecCharcterFontInfo() {

		//------------------------------------------
		// Dynamic Font
		//------------------------------------------
		if (m_objExFontHelper != null &&
				m_objExFontHelper.isFlexibleFontAvailableReplaced(0)){
			// Returning here skips the parent call and every assignment below, including the
			// setPrinterSetting call at the end. The extension-font method must therefore leave
			// the station fully configured on its own.
			setRecCharcterFontInfoByExtentionFont();
			return;
		}

		//------------------------------------------
		// Ordinary Font
		//------------------------------------------
		// Call ParentClass Method
		super.setRecCharcterFontInfo();

		// The parent call above runs first, so every value assigned below overrides what it stored
		// for the receipt station. m_objProperties must be a PrinterCommonProperties or this cast
		// throws ClassCastException.
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		// Every setter below targets index 0, so only the receipt entry of m_aobjStationSetting is
		// touched.
		int iStationIndex = 0; // Receipt

		// Get language type
		int iLanguageType;
		// With UTF-8 the device and XML language settings are not consulted. The type is fixed at
		// 64, and the character set alone picks the branch below.
		if( !m_bPropSupportUTF8 ) {
			// Not UTF-8

			// Refer to the device setting if the printer init object exists.
			// Refer to the setting from the XML file if it does not.
			if( m_objPrinterInit != null ){
				// The device value must be a non-null Integer. A null throws NullPointerException
				// on unboxing, and another type throws ClassCastException.
				iLanguageType = (Integer)m_objPrinterInit.getDeviceSetting( 2 );
			}else{
				// Maps the XML code to a language type: 1 to 2, 2 to 8, 3 to 4, 4 to 16, 5 to 32,
				// and anything else, including 0 or negative codes, to 1. The mapping is not in
				// order. Code 3 gives 4 and lands in the Chinese branch, while code 2 gives 8 and
				// lands in the single-byte branch.
				switch( m_iXmlTwoByteCharacter ){
				case 1:
					iLanguageType = 2;
					break;
				case 2:
					iLanguageType = 8;
					break;
				case 3:
					iLanguageType = 4;
					break;
				case 4:
					iLanguageType = 16;
					break;
				case 5:
					iLanguageType = 32;
					break;
				default:
					// Type 1, like 8 and 32, matches none of the double-byte tests below, so it
					// gets ANK metrics only.
					iLanguageType = 1;
					break;
				}
			}
		}
		else {
			// UTF-8
			iLanguageType = 64;
		}
		// Paper size (mm)
		Integer objPaperSize = -1;
		// Both branches below overwrite this. The value is used only when column emulation is on.
		int iPaperSize = -1;
		// Without a printer init object, the XML paper size is taken as is, with no zero check.
		// Any value other than 80 later selects the 58mm metrics.
		if(m_objPrinterInit == null) {
			iPaperSize = m_iXmlRecPaperSize;
		}
		else {
			// This device read happens even when column emulation is off. A null or non-Integer
			// result still throws here, although the width would not be used.
			objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting( 3 );
			
			// Only the low 16 bits count, divided by 100 with truncation. For example, 0x00011F40
			// keeps 0x1F40 = 8000, giving 80. A value of 5899 gives 58.
			iPaperSize = (objPaperSize.intValue() & 0x0000ffff) / 100;
			// A low half under 100 truncates to 0, so the XML size is used instead. For example,
			// 50 / 100 = 0.
			if( iPaperSize == 0 )
				iPaperSize = m_iXmlRecPaperSize;
		}


		// Branch order matters. Japanese is tested first, then Korean, then single-byte, and
		// Chinese takes whatever is left. In the Japanese test, && binds tighter than ||, so it
		// reads as type 2, or type 64 with character set 932. Types 4 and 16, and 64 with 936 or
		// 950, fall through to Chinese. Every other combination, including 64 with an unlisted
		// set, gets single-byte metrics.
		if( !m_bColumnEmulation ) {
			// Column Emulation is not in progress

			if( iLanguageType == 2 ||
				iLanguageType == 64 && ((PrinterCommonProperties)m_objProperties).getCharacterSet() == 932 ) {
				// Japanese

				// Get information on font currently set for the receipt station
				switch( m_aobjStationSetting[iStationIndex].getFontIndex() ) {
				// Font index 0, 1 and 2 select the A, B and C fields. Any other index matches no
				// case, so nothing is set here and the parent's values remain. The line height
				// always comes from the ANK height, even when taller double-byte metrics are also
				// set.
				case 0:
					// Set height of character line on receipt station
					objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontA, iStationIndex );

					// Width and height of single-byte characters
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontA);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontA);
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontA);
					// Width and height of double-byte characters
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontA);
					break;
				case 1:
					// Set height of character line on receipt station
					objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontB, iStationIndex );

					// Width and height of single-byte characters
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontB);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontB);
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontB);
					// Width and height of double-byte characters
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontB);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontB);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontB);
					break;
				case 2:
					// Set height of character line on receipt station
					objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontC, iStationIndex );

					// Width and height of single-byte characters
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontC);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontC);
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontC);
					// Width and height of double-byte characters
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontC);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontC);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontC);
					break;
				}
			}
			else if( iLanguageType == 64 && ((PrinterCommonProperties)m_objProperties).getCharacterSet() == 949 ) {
				// Korean

				// Get information on font currently set for the receipt station
				switch( m_aobjStationSetting[iStationIndex].getFontIndex() ) {
				// Same layout as the Japanese branch, with KO values as the double-byte metrics.
				case 0:
					// Set height of character line on receipt station
					objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontA, iStationIndex );

					// Width and height of single-byte characters
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontA);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontA);
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontA);
					// Width and height of double-byte characters
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightKOFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthKOFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsKOFontA);
					break;
				case 1:
					// Set height of character line on receipt station
					objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontB, iStationIndex );

					// Width and height of single-byte characters
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontB);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontB);
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontB);
					// Width and height of double-byte characters
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightKOFontB);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthKOFontB);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsKOFontB);
					break;
				case 2:
					// Set height of character line on receipt station
					objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontC, iStationIndex );

					// Width and height of single-byte characters
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontC);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontC);
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontC);
					// Width and height of double-byte characters
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightKOFontC);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthKOFontC);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsKOFontC);
					break;
				}
			}
			else if( iLanguageType != 4 && iLanguageType != 16 &&
					!(iLanguageType == 64 && ((PrinterCommonProperties)m_objProperties).getCharacterSet() == 936) &&
					!(iLanguageType == 64 && ((PrinterCommonProperties)m_objProperties).getCharacterSet() == 950) ) {
				// Single-byte characters only

				// Get information on font currently set for the receipt station
				switch( m_aobjStationSetting[iStationIndex].getFontIndex() ) {
				// This branch never calls the double-byte setters. The station keeps whatever
				// double-byte values it already held, including any the parent call stored.
				case 0:
					// Set height of character line on receipt station
					objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontA, iStationIndex );

					// Width and height of single-byte characters
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontA);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontA);
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontA);
					break;
				case 1:
					// Set height of character line on receipt station
					objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontB, iStationIndex );

					// Width and height of single-byte characters
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontB);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontB);
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontB);
					break;
				case 2:
					// Set height of character line on receipt station
					objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontC, iStationIndex );

					// Width and height of single-byte characters
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontC);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontC);
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontC);
					break;
				}
			}
			else {
				// Chinese
				// Get information on font currently set for the receipt station
				switch( m_aobjStationSetting[iStationIndex].getFontIndex() ) {
				// Reached for types 4 and 16, and for type 64 with character set 936 or 950.
				case 0:
					// Set height of character line on receipt station
					objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontA, iStationIndex );

					// Width and height of single-byte characters
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontA);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontA);
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontA);
					// Width and height of double-byte characters
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightSCFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthSCFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsSCFontA);
					break;
				case 1:
					// Set height of character line on receipt station
					objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontB, iStationIndex );

					// Width and height of single-byte characters
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontB);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontB);
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontB);
					// Width and height of double-byte characters
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightSCFontB);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthSCFontB);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsSCFontB);
					break;
				case 2:
					// Set height of character line on receipt station
					objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontC, iStationIndex );

					// Width and height of single-byte characters
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontC);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontC);
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontC);
					// Width and height of double-byte characters
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightSCFontC);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthSCFontC);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsSCFontC);
					break;
				}
			}

		}
		else {
			// Column Emulation is in progress

			if( iLanguageType == 2 ||
					iLanguageType == 64 && ((PrinterCommonProperties)m_objProperties).getCharacterSet() == 932 ) {
				// Japanese

				// Get information on font currently set for the receipt station
				switch( m_aobjStationSetting[iStationIndex].getFontIndex() ) {
				// Same font index rule as without emulation. An index outside 0 to 2 leaves the
				// station unchanged by this method.
				case 0:
					// Only an exact 80 picks the ColumnEmulate set. Every other width, including a
					// fallback XML value, takes the 58mm branch.
					if( iPaperSize == 80 ) {
						// Set height of character line on receipt station
						objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontA_ColumnEmulate, iStationIndex );
						// Width and height of single-byte characters
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontA_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontA_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontA_ColumnEmulate);
						// Width and height of double-byte characters
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontA_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontA_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontA_ColumnEmulate);
					}
					// 58mm
					else {
						// Set height of character line on receipt station
						objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontA_ColumnEmulate58mm, iStationIndex );
						// Width and height of single-byte characters
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontA_ColumnEmulate58mm);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontA_ColumnEmulate58mm);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontA_ColumnEmulate58mm);
						// Width and height of double-byte characters
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontA_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontA_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontA_ColumnEmulate);
					}
					break;
				case 1:
					if( iPaperSize == 80 ) {
						// Set height of character line on receipt station
						objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontB_ColumnEmulate, iStationIndex );

						// Width and height of single-byte characters
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontB_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontB_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontB_ColumnEmulate);
						// Width and height of double-byte characters
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontB_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontB_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontB_ColumnEmulate);
					}
					// 58mm
					else {
						// Set height of character line on receipt station
						objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontB_ColumnEmulate58mm, iStationIndex );

						// Width and height of single-byte characters
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontB_ColumnEmulate58mm);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontB_ColumnEmulate58mm);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontB_ColumnEmulate58mm);
						// Width and height of double-byte characters
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontB_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontB_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontB_ColumnEmulate);
					}
					break;
				case 2:
					if( iPaperSize == 80 ) {
						// Set height of character line on receipt station
						objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontC_ColumnEmulate, iStationIndex );

						// Width and height of single-byte characters
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontC_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontC_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontC_ColumnEmulate);
						// Width and height of double-byte characters
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontC_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontC_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontC_ColumnEmulate);
					}
					// 58mm
					else {
						// Set height of character line on receipt station
						objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontC_ColumnEmulate58mm, iStationIndex );

						// Width and height of single-byte characters
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontC_ColumnEmulate58mm);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontC_ColumnEmulate58mm);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontC_ColumnEmulate58mm);
						// Width and height of double-byte characters
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontC_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontC_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontC_ColumnEmulate);
					}
					break;
				}
			}
			else if( iLanguageType == 64 && ((PrinterCommonProperties)m_objProperties).getCharacterSet() == 949 ) {
				// Korean

				// Get information on font currently set for the receipt station
				switch( m_aobjStationSetting[iStationIndex].getFontIndex() ) {
				case 0:
					// As in the Japanese emulation branch, the double-byte KO values do not change
					// with paper width.
					if( iPaperSize == 80 ) {
						// Set height of character line on receipt station
						objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontA_ColumnEmulate, iStationIndex );
						// Width and height of single-byte characters
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontA_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontA_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontA_ColumnEmulate);
						// Width and height of double-byte characters
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightKOFontA_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthKOFontA_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsKOFontA_ColumnEmulate);
					}
					// 58mm
					else {
						// Set height of character line on receipt station
						objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontA_ColumnEmulate58mm, iStationIndex );
						// Width and height of single-byte characters
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontA_ColumnEmulate58mm);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontA_ColumnEmulate58mm);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontA_ColumnEmulate58mm);
						// Width and height of double-byte characters
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightKOFontA_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthKOFontA_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsKOFontA_ColumnEmulate);
					}
					break;
				case 1:
					if( iPaperSize == 80 ) {
						// Set height of character line on receipt station
						objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontB_ColumnEmulate, iStationIndex );
						// Width and height of single-byte characters
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontB_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontB_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontB_ColumnEmulate);
						// Width and height of double-byte characters
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightKOFontB_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthKOFontB_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsKOFontB_ColumnEmulate);
					}
					// 58mm
					else {
						// Set height of character line on receipt station
						objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontB_ColumnEmulate58mm, iStationIndex );
						// Width and height of single-byte characters
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontB_ColumnEmulate58mm);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontB_ColumnEmulate58mm);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontB_ColumnEmulate58mm);
						// Width and height of double-byte characters
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightKOFontB_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthKOFontB_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsKOFontB_ColumnEmulate);
					}
					break;
				case 2:
					if( iPaperSize == 80 ) {
						// Set height of character line on receipt station
						objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontC_ColumnEmulate, iStationIndex );
						// Width and height of single-byte characters
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontC_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontC_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontC_ColumnEmulate);
						// Width and height of double-byte characters
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightKOFontC_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthKOFontC_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsKOFontC_ColumnEmulate);
					}
					// 58mm
					else {
						// Set height of character line on receipt station
						objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontC_ColumnEmulate58mm, iStationIndex );
						// Width and height of single-byte characters
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontC_ColumnEmulate58mm);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontC_ColumnEmulate58mm);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontC_ColumnEmulate58mm);
						// Width and height of double-byte characters
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightKOFontC_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthKOFontC_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsKOFontC_ColumnEmulate);
					}
					break;
				}
			}
			else if( iLanguageType != 4 && iLanguageType != 16 &&
					!(iLanguageType == 64 && ((PrinterCommonProperties)m_objProperties).getCharacterSet() == 936) &&
					!(iLanguageType == 64 && ((PrinterCommonProperties)m_objProperties).getCharacterSet() == 950) ) {
				// Single-byte characters only

				// Get information on font currently set for the receipt station
				switch( m_aobjStationSetting[iStationIndex].getFontIndex() ) {
				case 0:
					// Only ANK emulation metrics are set here, so the double-byte values keep
					// their prior state, as in the non-emulation single-byte branch.
					if( iPaperSize == 80 ) {
						// Set height of character line on receipt station
						objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontA_ColumnEmulate, iStationIndex );

						// Width and height of single-byte characters
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontA_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontA_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontA_ColumnEmulate);
					}
					else {
						// Set height of character line on receipt station
						objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontA_ColumnEmulate58mm, iStationIndex );

						// Width and height of single-byte characters
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontA_ColumnEmulate58mm);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontA_ColumnEmulate58mm);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontA_ColumnEmulate58mm);
					}
					break;
				case 1:
					if( iPaperSize == 80 ) {
						// Set height of character line on receipt station
						objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontB_ColumnEmulate, iStationIndex );

						// Width and height of single-byte characters
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontB_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontB_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontB_ColumnEmulate);
					}
					else {
						// Set height of character line on receipt station
						if( this.m_iPropRecLineCharsA58mm_ColumnEmulate > this.m_iPropRecLineCharsB58mm_ColumnEmulate ) {
							objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontB_ColumnEmulate58mm, iStationIndex );

							// Width and height of single-byte characters
							m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontB_ColumnEmulate58mm);
							m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontB_ColumnEmulate58mm);
							m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontB_ColumnEmulate58mm);
						}
						else {
							objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontB_ColumnEmulate58mm, iStationIndex );

							// Width and height of single-byte characters
							m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontB_ColumnEmulate58mm);
							m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontB_ColumnEmulate58mm);
							m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontB_ColumnEmulate58mm);
						}
					}
					break;
				case 2:
					if( iPaperSize == 80 ) {
						// Set height of character line on receipt station
						objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontC_ColumnEmulate, iStationIndex );

						// Width and height of single-byte characters
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontC_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontC_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontC_ColumnEmulate);
					}
					else {
						// Set height of character line on receipt station
						objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontC_ColumnEmulate58mm, iStationIndex );

						// Width and height of single-byte characters
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontC_ColumnEmulate58mm);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontC_ColumnEmulate58mm);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontC_ColumnEmulate58mm);
					}
					break;
				}
			}
			else {
				// Chinese

				// Get information on font currently set for the receipt station
				switch( m_aobjStationSetting[0].getFontIndex() ) {
				case 0:
					// For fonts A and B, both the ANK and SC metrics switch to their 58mm sets
					// when the width is not 80.
					if( iPaperSize == 80 ) {
						// Set height of character line on receipt station
						objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontA_ColumnEmulate, iStationIndex );
						// Width and height of single-byte characters
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontA_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontA_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontA_ColumnEmulate);
						// Width and height of double-byte characters
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightSCFontA_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthSCFontA_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsSCFontA_ColumnEmulate);
					}
					else {
						// Set height of character line on receipt station
						objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontA_ColumnEmulate58mm, iStationIndex );
						// Width and height of single-byte characters
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontA_ColumnEmulate58mm);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontA_ColumnEmulate58mm);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontA_ColumnEmulate58mm);
						// Width and height of double-byte characters
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightSCFontA_ColumnEmulate58mm);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthSCFontA_ColumnEmulate58mm);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsSCFontA_ColumnEmulate58mm);
					}
					break;
				case 1:
					if( iPaperSize == 80 ) {
						// Set height of character line on receipt station
						objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontB_ColumnEmulate, iStationIndex );
						// Width and height of single-byte characters
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontB_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontB_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontB_ColumnEmulate);
						// Width and height of double-byte characters
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightSCFontB_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthSCFontB_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsSCFontB_ColumnEmulate);
					}
					else {
						// Set height of character line on receipt station
						objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontB_ColumnEmulate58mm, iStationIndex );
						// Width and height of single-byte characters
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontB_ColumnEmulate58mm);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontB_ColumnEmulate58mm);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontB_ColumnEmulate58mm);
						// Width and height of double-byte characters
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightSCFontB_ColumnEmulate58mm);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthSCFontB_ColumnEmulate58mm);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsSCFontB_ColumnEmulate58mm);
					}
					break;
				case 2:
					if( iPaperSize == 80 ) {
						// Set height of character line on receipt station
						objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontC_ColumnEmulate, iStationIndex );
						// Width and height of single-byte characters
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontC_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontC_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontC_ColumnEmulate);
						// Width and height of double-byte characters
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightSCFontC_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthSCFontC_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsSCFontC_ColumnEmulate);
					}
					else {
						// Set height of character line on receipt station
						objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontC_ColumnEmulate58mm, iStationIndex );
						// Width and height of single-byte characters
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontC_ColumnEmulate58mm);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontC_ColumnEmulate58mm);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontC_ColumnEmulate58mm);
						// Width and height of double-byte characters
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightSCFontC_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthSCFontC_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsSCFontC_ColumnEmulate);
					}
					break;
				}
			}

		}

		// Setting printer driver
		setPrinterSetting(iStationIndex);
	}


	/**
	 * Extentionフォントの情報をレシートに設定します。
	 */
	protected void setRecCharcterFontInfoByExtentionFont() {
		// Only station index 0 is updated.
		int iStationIndex = 0;
		PrinterCommonProperties objProperties =
				(PrinterCommonProperties) m_objProperties;
		int iFontIndex = m_aobjStationSetting[iStationIndex].getFontIndex();

		// Font情報設定
		ExtentionCharacterStruct objCharStruct =
				(ExtentionCharacterStruct)m_objCapStruct.getFontInfo(iFontIndex, iStationIndex);

		// Without font info, station settings stay unchanged, but setPrinterSetting still runs.
		if(objCharStruct != null) {
			objProperties.setStnLineHeight(objCharStruct.getHeight(), iStationIndex);
			m_aobjStationSetting[iStationIndex].setCurrentCharHeight(objCharStruct.getHeight());
			m_aobjStationSetting[iStationIndex].setCurrentCharWidth(objCharStruct.getWidth());
			// A baseline of 0 means unspecified. Heights 24 and 17 map to 21 and 16, and any other
			// height leaves the previous baseline in place.
			if(objCharStruct.getBaseLine() != 0) {
				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(objCharStruct.getBaseLine());
			}
			else{
				// ベースライン未指定時は文字高さから決定
				switch (objCharStruct.getHeight()) {
					case 24 :
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
						break;
					case 17 :
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
						break;
				}
			}
			// A line feed of 0 in the font info falls back to the XML line spacing.
			if(objCharStruct.getLineFeed() == 0) {
				//改行はxml設定
				m_aobjStationSetting[iStationIndex].setLineSpacing(m_iXmlRecLineSpacing);
			}
			else{
				//フォント情報の改行を使う
				m_aobjStationSetting[iStationIndex].setLineSpacing(objCharStruct.getLineFeed());
			}
		}

		// デバイス設定
		setPrinterSetting(iStationIndex);

	}

	/**
	 * 内部文字セットリストを登録します。
	 */
	protected void setInternalCharList() {
		addInternalCharList(932, 8);
		addInternalCharList(130, 16);
		addInternalCharList(131, 16);
		addInternalCharList(864, 17);
		addInternalCharList(1098, 17);
	}

	/**
	 * CharacterSetプロパティで設定された値に従い，
	 * 印字に使用する漢字フォントを設定します．<BR>
	 * （UTF-8対応のプリンタのみ有効です）
	 *
	 * @param iCharacterSet CharacterSetプロパティで設定された値
	 */
	public void setCharacterSet(int iCharacterSet) throws JposException {

		// The base class is always updated first. The kanji font changes below apply only with
		// UTF-8 font support.
		super.setCharacterSet(iCharacterSet);

		// UTF-8フォント対応かどうかの判断
		if(m_bPropSupportUTF8) {
			int iStationIndex = 0;
			// UTF-8フォント対応の場合
			// 設定されたキャラクタセットにより，漢字フォントを設定
			if(iCharacterSet == 932 ||
					iCharacterSet == 949) {

				// 932 and 949 use kanji font 2 unless the service supports only one kanji font.
				// All other sets use font 1.
				if(m_iGenericServiceSupportKanjiFontNum == 1) {
					m_objCapStruct.setKanjiFontNumber(
							1, iStationIndex);
				}
				else {
					m_objCapStruct.setKanjiFontNumber(
							2, iStationIndex);
				}
			}
			else {
				// それ以外
				m_objCapStruct.setKanjiFontNumber(
						1, iStationIndex);
			}

			// PrinterPropertyに設定された漢字フォントを変更
			((PrinterCommonProperties)m_objProperties).setCharacterSet(iCharacterSet);

			// PrinterSettingに設定された漢字フォントを変更
			m_objPrinterSetting.setCharacterSet(iCharacterSet);
		}
	}

	/**
	 * 指定された条件でバーコードを印刷します。<BR>
	 * mapModeがドット以外の場合，height，width及び正のalignmentはドットに変換されます。<BR>
	 * @param iStation station引数
	 * @param strData data引数
	 * @param iSymbology symbology引数
	 * @param iHeight height引数
	 * @param iWidth width引数
	 * @param iAlignment alignment引数
	 * @param iTextPosition textPosition引数
	 * @see #checkPrintBarCodeParameter
	 */
	public synchronized void printBarCode(int iStation, String strData, int iSymbology,
			int iHeight, int iWidth, int iAlignment, int iTextPosition) throws JposException {

		checkOpenClaimEnable();

		// バージョン情報が"false"の場合のみ初期化状態をチェック
		String ver_info = CommonProperties.getUposVersion();
		// Initialization is checked only when the version string is exactly "false".
		if(ver_info.equals("false")) {
			checkInitialized();
		}

		// 印字場所の判定
		int iStationIndex = getStationIndex(iStation);
		// Station value 1 is rejected here even though getStationIndex returned normally for it.
		if(iStation == PTR_S_JOURNAL) {
			throw new JposException(JPOS_E_ILLEGAL, 1004,
					"\"station\" parameter is illegal.");

		}
		// 機能の存在チェック
		if(!getCapBarCode(iStationIndex)) {
			throw new JposException(JPOS_E_ILLEGAL, 1003,
					"There is no function.");
		}
		// ページモード中にページモードでのバーコード印字ができない場合のチェック
		if((m_aobjPageMode[iStationIndex] != null) && m_aobjPageMode[iStationIndex].isPageMode() &&
				!checkPageModePrintBarcode(iStationIndex)) {
			throw new JposException(JPOS_E_ILLEGAL, 1003,
					"There is no function.");
		}

		// パラメータのチェック

		//デバイス出力パラメータ
		int iHeightDots = iHeight;
		int iWidthDots = iWidth;
		int iAlignmentDots = iAlignment;

		// The check runs on the caller's values before any conversion, so it works in the current
		// map mode's units. checkBarCodeSize converts its height limit into those units to match.
		checkPrintBarCodeParameter(iStationIndex, strData,
				iSymbology, iHeightDots, iWidthDots, iAlignmentDots, iTextPosition);

		int iCurrentMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();

		// パラメータをドットに変換

		if(iCurrentMapMode != 1) {
			// Only positive values are converted. Negative alignment codes such as -2 or -3 must
			// reach the creator unchanged.
			if(iHeightDots > 0) {
				iHeightDots = UnitConversion.convertMapToDot(iHeight, iCurrentMapMode,
						m_objCapStruct.getPrintDpiY(iStationIndex));
			}
			if(iWidthDots > 0) {
				iWidthDots = UnitConversion.convertMapToDot(iWidth, iCurrentMapMode,
						m_objCapStruct.getPrintDpiX(iStationIndex));
			}

			// alignment値が正の値時のみ変換する
			if(iAlignmentDots > 0) {
				iAlignmentDots = UnitConversion.convertMapToDot(iAlignment,
						iCurrentMapMode, m_objCapStruct.getPrintDpiX(iStationIndex));
			}
		}

		byte[] abyData = null;
		try {
			// Any conversion failure is reported as an illegal data parameter, and the original
			// exception is not kept.
			abyData = convertBarCodeData(strData, iSymbology);
		} catch(JposException ex) {
			throw new JposException(JPOS_E_ILLEGAL, 1004,
					"\"data\" parameter is illegal.");
		}

		// バーコード命令を印字場所に応じて，デバイスに送信

		// ページモード制御かどうかのチェック
		if((m_aobjPageMode[iStationIndex] != null) && m_aobjPageMode[iStationIndex].isPageMode()) {
			try {
				// ページモード制御
				BaseBarCodeCommandCreator objCommandCreator = createBarCodeInstance(
						iStationIndex, iHeightDots, iWidthDots, 0, iTextPosition,
						getRotateModeFromPageModeDirection(iStationIndex));
				// This is false only for null, so it serves as a null guard around the property
				// setup.
				if(objCommandCreator instanceof BaseBarCodeCommandCreator) {
					// 各プロパティによる情報を設定
					PrinterCommonProperties pcpObject = (PrinterCommonProperties)m_objProperties;

					// X方向解像度を設定
					objCommandCreator.setPrintDpiX(
							m_objCapStruct.getPrintDpiX(iStationIndex));
					// Y方向解像度を設定
					objCommandCreator.setPrintDpiY(
							m_objCapStruct.getPrintDpiY(iStationIndex));

					// X方向印字範囲を設定
					objCommandCreator.setPrintAreaX(
							pcpObject.getStnLineWidth(iStationIndex));
					// Y方向印字範囲を設定
					objCommandCreator.setPrintAreaY(
							m_objCapStruct.getMaxPageHeight(iStationIndex));

					// HRI文字を印字する場合
					if (iTextPosition != -11) {
						objCommandCreator.setHRIFontSizeX(
								m_objCapStruct.getDefaultCharWidth(iStationIndex) * strData.length());
						objCommandCreator.setHRIFontSizeY(
								pcpObject.getStnLineHeight(iStationIndex));
					}
					else {
						objCommandCreator.setHRIFontSizeX(0);
						objCommandCreator.setHRIFontSizeY(0);
					}
				}

				executePageModePrintBarcode(iStationIndex, iSymbology, iAlignmentDots,
						abyData, objCommandCreator);
			} catch(IllegalParameterException ex) {
				throw new JposException(-1,
						ex.getMessage(), ex);
			}
		}
		else{
			// 標準制御
			// 回転／トランザクション判定
			int iRotateMode = 1;
			boolean bRotatePrintMode = false;
			// 回転コマンド付与あり／なし
			boolean bAddRotateCommand = false;
			boolean bTransaction = false;

			// RotateSpecial is the default. An active barcode rotate-print overrides it, and
			// checkRotatePrint has the final say.
			iRotateMode = ((PrinterCommonProperties)m_objProperties).getRotateSpecial();

			// 回転印字中のバーコード回転設定
			if((m_aobjRotatePrint[iStationIndex] != null) &&
				m_aobjRotatePrint[iStationIndex].isRotateBarcode())
			{
				// 回転印字モード保持
				iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
				// 回転印字が90度ならば90度回転プリントをON
				if(m_aobjRotatePrint[iStationIndex].isRotate90()){ bRotatePrintMode = true; }
			}
			iRotateMode = checkRotatePrint(iStationIndex, iRotateMode, false, false, true);

			// 90度回転印字以外で回転が必要な場合は回転コマンドを付与
			if( bRotatePrintMode == false && iRotateMode != PTR_RP_NORMAL) {
				bAddRotateCommand = true;
			}
			// トランザクション判定
			if( bRotatePrintMode == false && (m_aobjTransactionPrint[iStationIndex] != null) ) {
				bTransaction = true;
			}

			BarCodeCommandStruct objCommandStruct = null;
			try {
				BaseBarCodeCommandCreator objCommandCreator = createBarCodeInstance(
					iStationIndex, iHeightDots, iWidthDots, iAlignmentDots,
					iTextPosition, iRotateMode);
				if(objCommandCreator instanceof BaseBarCodeCommandCreator) {
					// 各プロパティによる情報を設定
					PrinterCommonProperties pcpObject = (PrinterCommonProperties)m_objProperties;

					// X方向解像度を設定
					objCommandCreator.setPrintDpiX(
							m_objCapStruct.getPrintDpiX(iStationIndex));
					// Y方向解像度を設定
					objCommandCreator.setPrintDpiY(
							m_objCapStruct.getPrintDpiY(iStationIndex));

					// Sideways printing swaps the areas: page height becomes the X limit and line
					// width the Y limit.
					if(bRotatePrintMode){
						// 回転印字ON時は印字範囲のX,Yを入れ替え
						// X方向印字範囲を設定
						objCommandCreator.setPrintAreaX(
								m_objCapStruct.getMaxPageHeight(iStationIndex));
						// Y方向印字範囲を設定
						objCommandCreator.setPrintAreaY(
								pcpObject.getStnLineWidth(iStationIndex));
					}
					else{
						// X方向印字範囲を設定
						objCommandCreator.setPrintAreaX(
								pcpObject.getStnLineWidth(iStationIndex));
						// Y方向印字範囲を設定
						objCommandCreator.setPrintAreaY(
								m_objCapStruct.getMaxPageHeight(iStationIndex));
					}

					// HRI文字を印字する場合
					if (iTextPosition != -11) {
						objCommandCreator.setHRIFontSizeX(
								m_objCapStruct.getDefaultCharWidth(iStationIndex) * strData.length());
						objCommandCreator.setHRIFontSizeY(
								pcpObject.getStnLineHeight(iStationIndex));
					}
					else {
						objCommandCreator.setHRIFontSizeX(0);
						objCommandCreator.setHRIFontSizeY(0);
					}
				}

				objCommandStruct = objCommandCreator.createBarCodeCommand(iSymbology, abyData, bAddRotateCommand);
				// 回転コマンドを付与した場合は通常方向として扱う
				if(bAddRotateCommand) iRotateMode = 1 ;

				// スリップ選択時にバーコードの高さがページ高さを超える場合
				if( ((PrinterCommonProperties)m_objProperties).getSlipSelection() == 3 &&
				(getMaxPageHeight(3,true) < objCommandStruct.getHeight()) ) {
					throw new JposException(JPOS_E_ILLEGAL, 1004,
					"\"height\" parameter is illegal.");
				}

			} catch(PrintBarCodeException ex) {
				throw new JposException(JPOS_E_ILLEGAL, ex.getErrorCode(),
						ex.getMessage(), ex);
			} catch(IllegalParameterException ex) {
				throw new JposException(-1,
						ex.getMessage(), ex);
			}

			if(bRotatePrintMode == true){
				printSidewayBarCode(iStationIndex, objCommandStruct, iRotateMode);
			}
			else{
				// 印字情報のインスタンス生成
				m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
				m_objPrintStruct.setCharPrintedCount(
					objCommandStruct.getHeight(), objCommandStruct.getWidth(),
					m_objCapStruct.getDefaultCharHeight(iStationIndex),
					m_objCapStruct.getDefaultCharWidth(iStationIndex),
					m_objPrinterSetting.getLineSpacing());
				m_objPrintStruct.setBarCodePrintedCount(1);	// バーコードの印字回数

				try {
					// データ送信

					printNormalBarCode(iStationIndex,
						objCommandStruct.getCommand(), iRotateMode, bTransaction);

					// Counts go either to the printed-data record or to the open transaction,
					// never both.
					if(bTransaction == false) {
					// 印字を記録
						setPrintedData(m_objPrintStruct);
					} else {
					// トランザクション印刷時はトランザクション印字を更新
						m_aobjTransactionPrint[iStationIndex].incrementPrintData(
							m_objPrintStruct);
					}
				} catch(JposException ex) {
					throw ex;
				} finally {
					m_objPrintStruct = null;
				}
			}
		}
	}

	/**
	 * printBarCodeメソッドのパラメータについて，高さ・幅及び配置位置のチェック<BR>
	 * ステーション毎の縦方向の印字可能範囲を考慮します。<BR>
	 * @param iStationIndex station引数インデックス
	 * @param iHeight バーコードの高さ
	 * @param iWidth バーコードの幅
	 * @param iAlignment 印字開始位置
	 * @param iRotateMode 回転モード
	 * @throws JposException パラメータが不正な場合にThrowされます。
	 */
	protected void checkBarCodeSize(int iStationIndex, int iHeight, int iWidth, int iAlignment,
				int iRotateMode) throws JposException {

		// height引数のチェック
		if(iHeight <= 0) {
			throw new JposException(JPOS_E_ILLEGAL, 1004,
					"\"height\" parameter is illegal.");
		}

		// width引数のチェック
		if(iWidth <= 0) {
			throw new JposException(JPOS_E_ILLEGAL, 1004,
					"\"width\" parameter is illegal.");
		}

		// ALIGNMENT引数のチェック
		if((iAlignment < 0) && (iAlignment != PTR_BC_LEFT) &&
				(iAlignment != PTR_BC_CENTER) && (iAlignment != PTR_BC_RIGHT)) {
			throw new JposException(JPOS_E_ILLEGAL, 1004,
					"\"alignment\" parameter is illegal.");
		}

		// パラメータの印字範囲チェック ===========================================
		int iMaxWidth = getLineWidth(iStationIndex, true);
		int iMaxHeight = getMaxPageHeight(iStationIndex, true);

		// 90度回転の場合は幅と高さを入れ替え
		if((iRotateMode == PTR_RP_RIGHT90) ||
				(iRotateMode == PTR_RP_LEFT90)) {
			int iTempHeight = iMaxHeight;
			iMaxHeight = iMaxWidth;
			iMaxWidth = iTempHeight;
		}

		// The height limit starts at 255 dots. The listed symbologies replace it with the station's
		// maximum page height.
		int iBoundaryValue = 255;
		// ページ高さを上限とするシンボル
		switch(m_iBarCodeSymbology) {
			case 133:
			case 134:
			case 201:
			case 202:
			case 501:
			case 502:
			case 503:
			case 504:
			case 505:
			case 508:
			case 509:
			case 510:
			case 13172837:
			case 13172838:
			case 13172839:
			case 13172840:
			case 13172856:
			case 13172867:
			case 13172868:
			case 13172869:
			case 13172870:
			case 13173242:
			case 13173243:
			case 13173244:
			case 13173245:
			case 13173246:
				iBoundaryValue = m_objCapStruct.getMaxPageHeight(iStationIndex);
				break;
			default:
				break;
		}

		int iMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
		if(iMapMode != 1) {
			int iYDpi  = m_objCapStruct.getPrintDpiY(iStationIndex);
			// The limit is converted from dots into map units to match the unconverted height
			// argument.
			iBoundaryValue = UnitConversion.convertDotToMap(iBoundaryValue, iMapMode, iYDpi);
		}

		// height引数のチェック
		if(iHeight > iBoundaryValue) {
			throw new JposException(JPOS_E_ILLEGAL, 1004,
					"\"height\" parameter is illegal.");
		}
		// width引数のチェック
		if(iWidth > iMaxWidth) {
			throw new JposException(JPOS_E_ILLEGAL, 1004,
					"\"width\" parameter is illegal.");
		}

		// alignment引数のチェック
		if(iAlignment > 0) {
			// alignment 引数チェック
			if(iAlignment > iMaxWidth) {
				throw new JposException(JPOS_E_ILLEGAL, 1004,
						"\"alignment\" parameter is illegal.");
			}
			// w + alignmentが印字範囲を超えていないか？
			if(iWidth + iAlignment > iMaxWidth) {
				throw new JposException(JPOS_E_ILLEGAL, 1004,
						"\"width\" parameter is illegal.");
			}
			// 左余白のコマンドが存在しないとき
			if(m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(iAlignment,
					iStationIndex).length == 0) {
				throw new JposException(JPOS_E_ILLEGAL, 1003,
						"\"alignment\" parameter is illegal.");
			}
		}
		else if((iAlignment == PTR_BC_RIGHT) || (iAlignment == PTR_BC_CENTER)) {
			// 配置位置のコマンドが存在しないとき
			if(m_aobjCommandSetter[iStationIndex].getCommandAlignment(iAlignment,
					iStationIndex).length == 0) {
				throw new JposException(JPOS_E_ILLEGAL, 1003,
						"\"alignment\" parameter is illegal.");
			}
		}
	}

	/**
	 * 文字コードから変換された文字列データをもとに，ノーマルモード印字コマンドを生成します。<BR>
	 *
	 * @param iStationIndex 印字場所インデックス
	 * @param strData 文字列データ
	 * @param objStartSetting ESC命令生成前の印字設定
	 * @param objEndSetting ESC命令生成後の印字設定
	 * @return 変換されたノーマルモード印字コマンドのByte配列を返します。
	 * @throws JposException 変換に失敗した場合にThrowされます。
	 */
	protected byte[] createNormalData(int iStationIndex, String strData, BasePrinterSetting objStartSetting,
				BasePrinterSetting objEndSetting) throws JposException {

		byte[] abyCommand = new byte[0];

		try {
			String strXmlNormalClass = m_astrXmlNormalClass[iStationIndex];

			// 中央・右寄せの指定がない場合は"_thermal"を除いたクラスを使用
			if(strData.indexOf("\u001b|cA") == -1 &&
			strData.indexOf("\u001b|rA") == -1 &&
			strXmlNormalClass.indexOf("_thermal") != -1) {
				strXmlNormalClass = strXmlNormalClass.substring(0,strXmlNormalClass.indexOf("_thermal"));
			}

			// A new parser is created by reflection on every call. A bad class name ends in the
			// generic catch as error -1.
			BaseAnalyzeESCSequence objESCSequence =
				(BaseAnalyzeESCSequence)Class.forName(strXmlNormalClass).newInstance();

			objESCSequence.setCommandCreator(m_aobjCommandSetter[iStationIndex]);
			objESCSequence.setDeviceCapability(m_objCapStruct);
			// ESCで定義するImageを使う場合
			if(m_aobjSetBitmap[iStationIndex] != null) {
				// ESCシーケンスの生成インスタンスにSetBitmapインスタンスを設定
				objESCSequence.setImageInstance(m_aobjSetBitmap[iStationIndex]);
			}
			// PrintServiceインスタンスの設定
			objESCSequence.setPrinterService(this);
			// Unicode印字対応かどうかの判定
			if(objESCSequence instanceof UnicodeAnalyzeESCSequence) {
				// フォント情報ファイルのファイル名の設定
				((UnicodeAnalyzeESCSequence)objESCSequence)
						.setDeviceInfoFileName(this.getDeviceInfoFileName());
				// Unicode文字制御の設定
				((UnicodeAnalyzeESCSequence)objESCSequence)
						.setUnicodeCharacterControl(m_objUnicodeCharacterControl);
			}

			if(objESCSequence instanceof UnicodeAnalyzeESCSequence_thermal) {
				// フォント情報ファイルのファイル名の設定
				((UnicodeAnalyzeESCSequence_thermal)objESCSequence)
						.setDeviceInfoFileName(this.getDeviceInfoFileName());
				// Unicode文字制御の設定
				((UnicodeAnalyzeESCSequence_thermal)objESCSequence)
						.setUnicodeCharacterControl(m_objUnicodeCharacterControl);
			}

			// printNormal用データ生成
			abyCommand = objESCSequence.createPrintCommand(strData,
					(PrinterCommonProperties)m_objProperties, objEndSetting);

			// ESCコマンドが含まれていた場合
			if(objESCSequence.getESCCommandIncluded()) {
				// This call only ever sets the flag. It is never cleared here.
				m_bCreateResponseCommand = true;
			}

			// 印字間隔の設定
			objStartSetting.setBuffer(objESCSequence.getNeedFeed());

			// 印字情報を設定
			m_objPrintStruct = objESCSequence.getStatisticsPrintStruct();
			m_objPrintStruct.setLinePrintedCount(1);

			return abyCommand;
		} catch(PrinterCommandException ex) {
			throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage(),ex);
		}catch(IllegalParameterException ex) {
			throw new JposException(-1, ex.getMessage(),ex);
		}catch(Exception ex) {
			throw new JposException(-1, ex.getMessage(),ex);
		}
	}

	/**
	 * ページモード制御クラス、依存情報を設定します。
	 *
	 * @param iStationIndex 印字場所INDEX
	 * @throws JposException 設定に失敗時にThrowされます。
	 */
	protected void initializePageModeStation(int iStationIndex) throws JposException {

		PrinterCommonProperties objProperties =
				(PrinterCommonProperties) m_objProperties;
		// ページモードがサポートされているかのチェック
		if(objProperties.getCapStnPageMode(iStationIndex)) {
			BasePageMode objPageMode = null;
			// 各インスタンスの生成
			objPageMode = createPageModeInstance(
					m_astrXmlPageModeClass[iStationIndex],
					m_astrXmlPageModeClassAssem[iStationIndex]);
			// The instance is stored in m_aobjPageMode only after every setter has succeeded. On
			// failure the slot keeps its previous value.
			try {
				objPageMode.initializePageModeInstance(iStationIndex, objProperties);
				// コマンド生成クラスの設定
				objPageMode.setCommandCreator(m_aobjCommandSetter[iStationIndex]);
				// デバイス依存情報の設定
				objPageMode.setDeviceCapability(m_objCapStruct);
				// 画像印字インスタンスの設定
				objPageMode.setImageInstance(m_aobjSetBitmap[iStationIndex]);

				// Unicode印字対応かどうかの判定
				if(objPageMode instanceof UnicodePageModeManager) {
					// フォント情報ファイルのファイル名の設定
					((UnicodePageModeManager)objPageMode)
							.setDeviceInfoFileName(this.getDeviceInfoFileName());
					// Unicode文字制御の設定
					((UnicodePageModeManager)objPageMode)
							.setUnicodeCharacterControl(m_objUnicodeCharacterControl);
				}

				// setPrinterService gets this service itself, so its IllegalParameterException is
				// deliberately ignored.
				try {
					// PrinterService（このクラス）のインスタンスの設定
					objPageMode.setPrinterService(this);
				}catch(IllegalParameterException e) {
					// この実装ではインスタンスを渡すので例外は無視します。
				}

				// スリップの場合は強調を設定
				if (iStationIndex == 1) {
					objPageMode.setEmphasis(m_iSlipEmphasis);
				}
			} catch (IllegalParameterException ex) {
				throw new JposException(-1,	ex.getMessage(), ex);
			}
			// 生成したインスタンスを保持
			m_aobjPageMode[iStationIndex] = objPageMode;
		}
	}

	/**
	 * printNormalは引数に指定された文字列を印字します。
	 * UTF-8フォント対応の場合は取消線のESCシーケンスを削除します。
	 * @param iStation printNormalメソッドに準ずる
	 * @param strData printNormalメソッドに準ずる
	 * @throws JposException printNormalメソッドに準ずる
	 */
	public synchronized void printNormal(int iStation, String strData)
		throws JposException {
		// Strike-through sequences are removed before the base class parses the data.
		// printImmediate at line 688 does the same.
		if(m_bPropSupportUTF8) {
			strData = deleteESCStrikeThrough(strData);
		}
		// Method処理
		super.printNormal(iStation,strData);
	}


	/**
	 * printImmediateは引数に指定された文字列を即時印字します。
	 * UTF-8フォント対応の場合は取消線のESCシーケンスを削除します。
	 * @param iStation printImmediateメソッドに準ずる
	 * @param strData printImmediateメソッドに準ずる
	 * @throws JposException printImmediateメソッドに準ずる
	 */
	public synchronized void printImmediate(int iStation, String strData)
		throws JposException {
		if(m_bPropSupportUTF8) {
			strData = deleteESCStrikeThrough(strData);
		}
		// Method処理
		super.printImmediate(iStation,strData);
	}

	/**
	 * validateDataは引数に指定されたデータの印字が可能かどうかを確認します。<BR>
	 * サポートされていないエスケープシーケンス等に関してはエラーとなります。<BR>
	 *
	 * @param iStation printNormalに準ずる
	 * @param strData printNormalに準ずる
	 * @throws JposException printNormalに準ずる
	 */
	public synchronized void validateData(int iStation, String strData)
		throws JposException {

		// 状態チェック
		checkOpenClaimEnable();

		// ステーションの存在チェック
		int iStationIndex = getStationIndex(iStation);
		// Null data is rejected only after getStationIndex has processed the station.
		if(strData == null) {
			throw new JposException(JPOS_E_ILLEGAL, 1004,
					"The 2nd parameter is illegal.");
		}

		String strNewData = strData;
		// 拡張ブランクセットがなく、キャラクタセットが254または255の場合はバイト単位の文字列に変換
		if( (m_objExFontHelper.getExtendedBlankSet()==null||m_objExFontHelper.getExtendedBlankSet().length == 0) &&
			( (getCharacterSet() == 254) || (getCharacterSet() == 255) )
		) {
			byte[] abyData = null;
			try{
				abyData = convertStringToBytes( strData, m_iBinaryConversion );
			} catch (JposException ex){
				throw new JposException(JPOS_E_ILLEGAL, 1004 , "The 2nd parameter is illegal." );
			}
			char[] achData= new char[abyData.length];
			for (int i = 0; i < achData.length; i++) {
				// Masking keeps each byte in 0–255, so byte -1 becomes char 255 and not 0xFFFF.
				achData[i] = (char)(abyData[i] & 0xff );
			}
			strNewData = new String(achData);
		}

		// Line endings are normalized before validation, after any byte widening.
		strNewData = replaceCRLF(strNewData);

		try {
			String strXmlNormalClass = m_astrXmlNormalClass[iStationIndex];
			// 中央・右寄せの指定がない場合は"_thermal"を除いたクラスを使用
			if(strData.indexOf("\u001b|cA") == -1 &&
			strData.indexOf("\u001b|rA") == -1 &&
			strXmlNormalClass.indexOf("_thermal") != -1) {
				strXmlNormalClass = strXmlNormalClass.substring(0,strXmlNormalClass.indexOf("_thermal"));
			}
			BaseAnalyzeESCSequence objESCSequence =
					(BaseAnalyzeESCSequence)Class.forName(strXmlNormalClass).newInstance();
			objESCSequence.setCommandCreator(m_aobjCommandSetter[iStationIndex]);
			objESCSequence.setDeviceCapability(m_objCapStruct);
			// ESCで定義するImageを使う場合
			if(m_aobjSetBitmap[iStationIndex] != null) {
				// ESCシーケンスの生成インスタンスにSetBitmapインスタンスを設定
				objESCSequence.setImageInstance(m_aobjSetBitmap[iStationIndex]);
			}
			// PrintServiceインスタンスの設定
			objESCSequence.setPrinterService(this);

			BasePrinterSetting objPrinterSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
			objESCSequence.setDevicePrintersetting(objPrinterSetting);

			objESCSequence.validateData(strNewData, (PrinterCommonProperties)m_objProperties, objPrinterSetting);
			// The printer setting is detached again after a successful validation.
			objESCSequence.setDevicePrintersetting(null);
		} catch(PrinterCommandException ex) {
			throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage());
		} catch(Exception ex) {
			throw new JposException(-1, ex.getMessage(),ex);
		}
	}
	
	/**
	 * ロゴ情報を設定する。
	 * @param  iLocation ロゴコマンド送り場所
	 * @param  strData   ロゴデータ
	 * @exception jpos.JposException パラメータが不正です。
	 * <br>ErrorCode=JPOS_E_ILLEGAL
	 */
	@Override
	public synchronized void setLogo(int iLocation, String strData) throws JposException {
		
		// Open,Claim,Deviceの確認
		checkOpenClaimEnable();
	
		// Location check
		if (iLocation < 1 || iLocation > 2) {
			// Only locations 1 and 2 are accepted; anything else fails before the data is
			// examined.
			throw new JposException(JPOS_E_ILLEGAL, 1004, "The 1st parameter is illegal.");
		}
		
		// Data check
		// ロゴ指定タグが含まれているデータは不正とする
		if (strData == null || strData.indexOf("\u001b|tL") != -1 || strData.indexOf("\u001b|bL") != -1) {
			// A null string is rejected here too, so the conversion and replacement steps below
			// never see null.
			throw new JposException(JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}
		
		String strNewData = strData;
	
		// 拡張文字関連の処理
		if ((m_objExFontHelper.getExtendedBlankSet() == null || m_objExFontHelper.getExtendedBlankSet().length == 0) 
				&& ((getCharacterSet() == 254) || (getCharacterSet() == 255))) {
			byte[] abyData = null;
			try {
				abyData = convertStringToBytes(strData, m_iBinaryConversion);
			} catch (JposException ex) {
				// A conversion failure is reported as an illegal second parameter, the same error
				// as a null or tagged string.
				throw new JposException(JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
			}
		
			char[] achData = new char[abyData.length];
			for (int i = 0; i < achData.length; i++) {
				// Masking with 0xFF keeps each byte in 0 to 255 instead of sign-extending it, so
				// byte 0x80 (-128) becomes char 128, not 0xFF80.
				achData[i] = (char) (abyData[i] & 0x00FF);
			}
		
			// The new string holds exactly one char per converted byte, so later replacements work
			// on byte values.
			strNewData = new String(achData);
		}
		// ＣＲ、ＬＦコードの置き換え
		strNewData = replaceCRLF(strNewData);
		// デリミタ文字の置き換え処理
		strNewData = replaceCharacter(strNewData);
		
		// コマンド設定クラスのsetLogoを呼び出す
		int iLoopMax = m_aobjCommandSetter.length;
		// Every non-null command setter receives the same logo. The first setter that rejects it
		// aborts the loop, and setters earlier in the array keep the logo they already took.
		for (int i = 0; i < iLoopMax; i++) {
			if (m_aobjCommandSetter[i] != null) {
				try {
					m_aobjCommandSetter[i].setLogo(iLocation, strNewData);
				} catch (IllegalParameterException ex) {
					// The rejection is rethrown with error code -1 and the setter's own message,
					// with the original exception kept as cause.
					throw new JposException(-1, ex.getMessage(), ex);
				}
			}
		}
	}
	
	/**
	 * Printer の直接実行を行う。
	 * @param iCommand コントロール値
	 * @param aiData コントロールに対する数値
	 * @param objString コントロールに対するオブジェクト
	 * @exception jpos.JposException 2番目のパラメータが不正です。
	 * <br>ErrorCode=JPOS_E_ILLEGAL
	 */
	@Override
	public synchronized void directIO(int iCommand, int[] aiData, Object objString) throws JposException {
		
		// Open,Claim,Deviceの確認
		checkOpenClaimEnable();
		
		// Data check
		if (aiData == null || aiData.length == 0) {
			// The array must hold at least one element for every command, including ones that do
			// not read it; this is what makes aiData[0] below safe.
			throw new JposException(JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}
		
		switch (iCommand) {
		// 音声出力
		case 1200:
			soundMeldy(aiData, objString);
			break;
		
		// ビットマップの印刷方式を設定する
		case 1500:
			// Only the first element is used; any further elements are ignored.
			setBitmapPrintingType(aiData[0]);
			break;
		// その他
		default:
			// Unhandled commands go to the superclass with the already-checked arguments.
			super.directIO(iCommand, aiData, objString);
			break;
		}
		return;
	}
	
	/**
	 * ビットマップ印刷の印字種類を設定する。<br>
	 * @param  iPrintingType 印字種類
	 * @exception jpos.JposException サポートしていません。 <br>ErrorCode=JPOS_E_ILLEGAL
	 */
	@Override
	protected void setBitmapPrintingType(int iPrintingType)
			throws JposException {
		
		// Printing type is refused with code 1003 before the superclass sees the value when
		// 16-gradation support is off.
		if (!m_bPropSupport16Gradiation) {
			throw new JposException(JPOS_E_ILLEGAL, 1003, "Function is not supported.");
		}
		
		super.setBitmapPrintingType(iPrintingType);
		return;
	}
	
	
	/**
	 * ジャーナル関連のプロパティを初期化する。
	 */
	@Override
	protected void initializeJournalProperties() {
		// 何もしない。
		
		return;
	}
	
	/**
	 * レシート関連のプロパティを初期化する。
	 */
	@Override
	protected void initializeReceiptProperties() {
		
		// All properties here go to station index 0 only.
		int iStationIndex = 0;
		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
	
		objProperties.setCapStn2Color(m_bPropCapStn2Color, iStationIndex); // 文字色をサポートしているかどうかの判断
		objProperties.setCapStnBarCode(m_bPropCapStnBarCode, iStationIndex); // バーコード印字可能かどうかの判断
		objProperties.setCapStnBitmap(m_bPropCapStnBitmap, iStationIndex); // ビットマップ印刷動作可能かどうかの判断
		objProperties.setCapStnBold(m_bPropCapStnBold, iStationIndex); // 太字印刷をサポートしているかどうかの判断
		objProperties.setCapStnCartridgeSensor(m_iPropCapStnCartridgeSensor, iStationIndex); // カートリッジセンサの情報
		objProperties.setCapStnColor(m_iPropCapStnColor, iStationIndex); // 印字色の指定時の対応状況の情報
		objProperties.setCapStnDhigh(m_bPropCapStnDhigh, iStationIndex); // 倍高印字動作可能かどうかの判断
		objProperties.setCapStnDwide(m_bPropCapStnDwide, iStationIndex); // 倍幅印字動作可能かどうかの判断
		objProperties.setCapStnDwideDhigh(m_bPropCapStnDwideDhigh, iStationIndex); // 倍角印字動作可能かどうかの判断
		objProperties.setCapStnEmptySensor(m_bPropCapStnEmptySensor, iStationIndex); // 消耗品空状態センサーの有無
		objProperties.setCapStnItalic(m_bPropCapStnItalic, iStationIndex); // 斜体印刷動作可能かどうかの判断
		objProperties.setCapStnLeft90(m_bPropCapStnLeft90, iStationIndex); // 左回転印刷動作可能かどうかの判断
		objProperties.setCapRecMarkFeed(m_iPropCapRecMarkFeed); // マーク紙センサの対応レベルの情報
		objProperties.setCapStnNearEndSensor(m_bPropCapStnNearEndSensor, iStationIndex); // 消費品ニアエンド状態センサーの有無
		objProperties.setStnNearEnd(m_bPropStnNearEnd, iStationIndex); // 消費品ニアエンド状態
		objProperties.setCapRecPapercut(m_bPropCapRecPapercut); // 排紙機能動作可能かどうかの判断
		objProperties.setCapStnPresent(m_bPropCapStnPresent, iStationIndex); // ステーションの存在の有無
		objProperties.setCapStnRight90(m_bPropCapStnRight90, iStationIndex); // 右回転印刷動作可能かどうかの判断
		objProperties.setCapStnRotate180(m_bPropCapStnRotate180, iStationIndex); // 上下180度回転印刷動作可能かどうかの判断
		objProperties.setCapRecStamp(m_bPropCapRecStamp); // スタンプ動作可能かどうかの判断
		objProperties.setCapStnUnderline(m_bPropCapStnUnderline, iStationIndex); // 下線印刷動作可能かどうかの判断
		objProperties.setCapStnPageMode(m_bPropCapStnPageMode, iStationIndex); // ページモードに対応しているかの判断
	
		objProperties.setStnBarCodeRotationList(new int[]{PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180}, iStationIndex); // バーコードの回転対応の一覧
		objProperties.setStnBitmapRotationList(new int[]{PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180}, iStationIndex); // ビットマップの回転対応の一覧
		objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, iStationIndex); // カートリッジの状態
		objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStationIndex); // 現在のカートリッジ
		objProperties.setStnEmpty(false, iStationIndex); // 消耗品空状態
		objProperties.setStnLetterQuality(false, iStationIndex); // 高品質印字
	
		// These line-chars and line-width values are provisional; the paper-size switch below sets
		// them again.
		if (!m_bColumnEmulation) {
			objProperties.setStnLineChars(m_iPropRecLineCharsB80mm, iStationIndex); // 1行あたりの文字数(フォントＢ)
			objProperties.setStnLineCharsList(m_strPropRecLineCharsList80mm, iStationIndex); // デフォルトの文字数・文字サイズの一覧
			objProperties.setStnLineWidth(m_iPropPaparWidth80mm, iStationIndex);
		} else {
			objProperties.setStnLineChars(m_iPropRecLineCharsB80mm_ColumnEmulate, iStationIndex); // 1行あたりの文字数(フォントＢ)
			objProperties.setStnLineCharsList(m_strPropRecLineCharsList80mm_ColumnEmulate, iStationIndex); // デフォルトの文字数・文字サイズの一覧
			objProperties.setStnLineWidth(m_iPropPaparWidth80mm_ColumnEmulate, iStationIndex);
		}
		// The line height property comes from the ANK font B height, while the station setting
		// further down uses a fixed 24.
		objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontB, iStationIndex); // 1行あたりの高さ
		objProperties.setStnLineSpacing(30, iStationIndex); // 1行あたりの送り幅
		objProperties.setStnSidewaysMaxChars(m_iPropRecSidewaysMaxChars80mm, iStationIndex); // １行あたりの最大文字数（横印刷）
		objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines80mm, iStationIndex); // 最大行数（横印刷）
	
		objProperties.setPageModeDescriptor(15, iStationIndex); // ページモードの機能
		objProperties
				.setPageModePrintDirection(1, iStationIndex); // ページモードで印字する場合の印刷方向
		objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), iStationIndex); // ページモードの印字領域
		objProperties
				.setPageModeHorizontalPosition(0, iStationIndex); // ページモードの水平方向位置設定
		objProperties
				.setPageModeVerticalPosition(0, iStationIndex); // ページモードの垂直方向位置設定
	
		objProperties.setRecLinesToPaperCut(m_iPropRecLineToPaperCut80mm); // 印字ヘッドからカット位置までの行数
	
		// -----フォント設定---------------------------------------------------
		// 80mmロール紙の設定
		int iPaperWidth = m_iPropPaparWidth80mm;
		int iPageModeHeight = m_iPropPageModeMaxHeight;
		int iCharactersPerLine = m_iPropRecLineCharsB80mm;
		
		// Paper size 58 picks the 58mm values; every other value, including unknown ones, takes
		// the 80mm values.
		if (!m_bColumnEmulation) {
			// 58/80mmロール紙の設定
			switch (m_iXmlRecPaperSize) {
			// 58mm
			case 58:
				iCharactersPerLine = m_iPropRecLineCharsB58mm;
				
				objProperties.setStnLineChars(m_iPropRecLineCharsB58mm, iStationIndex); // 1行あたりの文字数(フォントＢ)
				objProperties.setStnLineCharsList(m_strPropRecLineCharsList58mm, iStationIndex); // デフォルトの文字数・文字サイズの一覧
				objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines58mm, iStationIndex); // 最大行数（横印刷）
				iPaperWidth = m_iPropPaparWidth58mm;
				break;
			
			// 80mm (その他の値も80mmとして扱う)
			default:
				iCharactersPerLine = m_iPropRecLineCharsB80mm;
				
				objProperties.setStnLineChars(m_iPropRecLineCharsB80mm, iStationIndex); // 1行あたりの文字数(フォントＢ)
				objProperties.setStnLineCharsList(m_strPropRecLineCharsList80mm, iStationIndex); // デフォルトの文字数・文字サイズの一覧
				objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines80mm, iStationIndex); // 最大行数（横印刷）
				iPaperWidth = m_iPropPaparWidth80mm;
				break;
			}
		} else {
			// 58/80mmロール紙の設定
			switch (m_iXmlRecPaperSize) {
			// 58mm
			case 58:
				iCharactersPerLine = m_iPropRecLineCharsB58mm_ColumnEmulate;
				
				objProperties.setStnLineChars(m_iPropRecLineCharsB58mm_ColumnEmulate, iStationIndex); // 1行あたりの文字数(フォントＢ)
				objProperties.setStnLineCharsList(m_strPropRecLineCharsList58mm_ColumnEmulate, iStationIndex); // デフォルトの文字数・文字サイズの一覧
				objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines58mm_ColumnEmulate, iStationIndex); // 最大行数（横印刷）
				iPaperWidth = m_iPropPaparWidth58mm_ColumnEmulate;
				break;
			
			// 80mm (その他の値も80mmとして扱う)
			default:
				iCharactersPerLine = m_iPropRecLineCharsB80mm_ColumnEmulate;
				
				objProperties.setStnLineChars(m_iPropRecLineCharsB80mm_ColumnEmulate, iStationIndex); // 1行あたりの文字数(フォントＢ)
				objProperties.setStnLineCharsList(m_strPropRecLineCharsList80mm_ColumnEmulate, iStationIndex); // デフォルトの文字数・文字サイズの一覧
				objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines80mm_ColumnEmulate, iStationIndex); // 最大行数（横印刷）
				iPaperWidth = m_iPropPaparWidth80mm_ColumnEmulate;
				break;
			}
		}
		
		objProperties.setStnSidewaysMaxChars(m_iPropPaparWidth80mm, iStationIndex); // １行あたりの最大文字数（横印刷）
		iPageModeHeight = m_iPropPageModeMaxHeight;
		// The width chosen by the paper-size switch is also the width of the page mode area below.
		objProperties.setStnLineWidth(iPaperWidth, iStationIndex);
		
		objProperties
				.setPageModeArea(new Dimension(iPaperWidth, iPageModeHeight), iStationIndex); // ページモードの印字領域大きさ
		
		objProperties.setRecLinesToPaperCut(m_iPropRecLineToPaperCut80mm); // 印字ヘッドからカット位置までの行数
		// Font B (index 1) is the default; a configured characters-per-line value can change it
		// further down.
		m_aobjStationSetting[iStationIndex].setFontIndex(1);
		
		// 文字種および文字幅を設定する
		m_aobjStationSetting[iStationIndex].setAlignment(-1); // 文字位置
		
		// 漢字フォントＢの設定
		if (!m_bColumnEmulation) {
			m_aobjStationSetting[iStationIndex]
					.setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontB);
			
			m_aobjStationSetting[iStationIndex]
					.setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontB);
			
			m_aobjStationSetting[iStationIndex]
					.setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontB);
			
			// ＡＮＫ文字の設定
			m_aobjStationSetting[iStationIndex]
					.setCurrentCharHeight(m_iPropCharacterHeightANKFontB);
			
			m_aobjStationSetting[iStationIndex]
					.setCurrentCharWidth(m_iPropCharacterWidthANKFontB);
			
			m_aobjStationSetting[iStationIndex]
					.setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontB);
		} else {
			m_aobjStationSetting[iStationIndex]
					.setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontB_ColumnEmulate);
			
			m_aobjStationSetting[iStationIndex]
					.setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontB_ColumnEmulate);
			
			m_aobjStationSetting[iStationIndex]
					.setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontB_ColumnEmulate);
			
			// ＡＮＫ文字の設定
			if (m_iXmlRecPaperSize == 80) {
				m_aobjStationSetting[iStationIndex]
					.setCurrentCharHeight(m_iPropCharacterHeightANKFontB_ColumnEmulate);
				
				m_aobjStationSetting[iStationIndex]
					.setCurrentCharWidth(m_iPropCharacterWidthANKFontB_ColumnEmulate);
				
				m_aobjStationSetting[iStationIndex]
					.setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontB_ColumnEmulate);
			} else {
				m_aobjStationSetting[iStationIndex]
						.setCurrentCharHeight(m_iPropCharacterHeightANKFontB_ColumnEmulate58mm);
				
				m_aobjStationSetting[iStationIndex]
						.setCurrentCharWidth(m_iPropCharacterWidthANKFontB_ColumnEmulate58mm);
				
				m_aobjStationSetting[iStationIndex]
						.setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontB_ColumnEmulate58mm);
			}
		}
		
		m_aobjStationSetting[iStationIndex].setLeftMargin(0); // 左マージン
		m_aobjStationSetting[iStationIndex].setLetterQuality(0); // 文字品質
		m_aobjStationSetting[iStationIndex].setLineHeight(24); // 行の高さ設定
		m_aobjStationSetting[iStationIndex].setLineSpacing(30); // 行の間隔
		
		// 回転設定
		m_aobjStationSetting[iStationIndex].setRotationMode(PTR_RP_NORMAL);
		
		// プリンター設定
		setPrinterSetting(iStationIndex);
		
		// 1行あたりの文字数が設定されている場合はその値を使用する
		if (m_strXmlRecCharactersPerLine.equals("") == false) {
			// A value that is not a decimal integer throws NumberFormatException out of this
			// method; only JposException is caught below.
			iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
			// The property keeps the configured count even if setLineChars then rejects it.
			objProperties.setStnLineChars(iCharactersPerLine, iStationIndex); // 1行あたりの文字数
			try {
				// A failure is ignored so the remaining initialization still runs.
				setLineChars(iStationIndex, iCharactersPerLine);
			} catch (JposException ex) {
				// エラーは無視して処理を続行する
			}
			// The font is picked by matching the count against font A, then font C, falling back
			// to B. If the A and C counts are equal, A wins.
			if (!m_bColumnEmulation) {
				switch (m_iXmlRecPaperSize) {
				// 80mm
				case 80:
				// Font A
					if (iCharactersPerLine == (m_iPropRecLineCharsA80mm)) {
						m_aobjStationSetting[iStationIndex].setFontIndex(0);
						break;
					}
					// Font C
					if (iCharactersPerLine == (m_iPropRecLineCharsC80mm)) {
						m_aobjStationSetting[iStationIndex].setFontIndex(2);
						break;
					}
					// Font B
					m_aobjStationSetting[iStationIndex].setFontIndex(1);
					break;
				// Every paper size other than exactly 80 is matched against the 58mm counts here.
				default:
				// Font A
					if (iCharactersPerLine == (m_iPropRecLineCharsA58mm)) {
						m_aobjStationSetting[iStationIndex].setFontIndex(0);
						break;
					}
					// Font C
					if (iCharactersPerLine == (m_iPropRecLineCharsC58mm)) {
						m_aobjStationSetting[iStationIndex].setFontIndex(2);
						break;
					}
					// Font B
					m_aobjStationSetting[iStationIndex].setFontIndex(1);
					break;
				}
			}
		} else {
			// In column emulation the font index is matched even when no characters-per-line value
			// is configured, using the font B default count from above.
			switch (m_iXmlRecPaperSize) {
			// 80mm
			case 80:
			// Font A
				if (iCharactersPerLine == (m_iPropRecLineCharsA80mm_ColumnEmulate)) {
					m_aobjStationSetting[iStationIndex].setFontIndex(0);
					break;
				}
				// Font C
				if (iCharactersPerLine == (m_iPropRecLineCharsC80mm_ColumnEmulate)) {
					m_aobjStationSetting[iStationIndex].setFontIndex(2);
					break;
				}
				// Font B
				m_aobjStationSetting[iStationIndex].setFontIndex(1);
				break;
			default:
			// Font A
				if (iCharactersPerLine == (m_iPropRecLineCharsA58mm_ColumnEmulate)) {
					m_aobjStationSetting[iStationIndex].setFontIndex(0);
					break;
				}
				// Font C
				if (iCharactersPerLine == (m_iPropRecLineCharsC58mm_ColumnEmulate)) {
					m_aobjStationSetting[iStationIndex].setFontIndex(2);
					break;
				}
				// Font B
				m_aobjStationSetting[iStationIndex].setFontIndex(1);
				break;
			}
		}
		
		// -----行間隔設定---------------------------------------------------
		// 1行あたりの送り幅が設定されている場合はその値を使用する
		if (m_iXmlRecLineSpacing != -1) {
			int iRecLineSpacing = m_iXmlRecLineSpacing;
			
			// The property is set before the station setting, so it keeps the configured value
			// even if setLineSpacing fails.
			objProperties.setStnLineSpacing(iRecLineSpacing, iStationIndex);
			
			try {
				setLineSpacing(iStationIndex, iRecLineSpacing, false);
			} catch (JposException ex) {
				// エラーは無視して処理を続行する
			}
		}
		return;
	}
	
	/**
	 * スリップ関連のプロパティを初期化する。
	 */
	@Override
	protected void initializeSlipProperties() {
		// 何もしない。
		
		return;
	}
	
	/**
	 * プリンター固有のコマンド送出クラスを生成する。
	 * 
	 * @throws  jpos.JposException  クラス名が設定されていないか、生成に失敗した。
	 * 
	 */
	@Override
	protected void createCommandInstance() throws JposException {
		
		// A missing and an empty class name are both reported as JPOS_E_NOSERVICE.
		if (m_astrXmlCmdSetClass[0] == null) {
			throw new JposException(JPOS_E_NOSERVICE,
					"The information is not described in XML.");
		}
		if (m_astrXmlCmdSetClass[0].length() == 0) {
			throw new JposException(JPOS_E_NOSERVICE,
					"The information is not described in XML.");
		}
		
		// コマンド設定クラスの生成
		try {
			// Any failure, such as an unknown class, no usable constructor, or a class that is not
			// a BaseCommandSetter, is reported as JPOS_E_NOSERVICE and the cause is dropped.
			m_aobjCommandSetter[0] = (BaseCommandSetter) (Class.forName(
				m_astrXmlCmdSetClass[0]).newInstance());
		} catch (Exception ex) {
			throw new JposException(JPOS_E_NOSERVICE, "Could not create an instance.");
		}
		
		// A fresh capability structure is created each time a command instance is created.
		m_objCapStruct = new DeviceCapabilityStruct();
		
		try {
			// ＵＰＯＳエントリーの引き渡し
			((Base_genericCommandCreator)m_aobjCommandSetter[0]).setCommandCreatorObjectByUposEntry(m_objEntry);
			return;
		} catch (Exception ex) {
			throw new JposException(JPOS_E_NOSERVICE,
					"The information is not described in XML.");
		}
	}
	
	/**
	 * レスポンスクラスを生成する。
	 * 
	 * @exception jpos.JposException 生成に失敗した。
	 */
	@Override
	protected void createResponseInstance() throws JposException {
		
		// The inherited creation runs first, and then the UPOS entry is handed to the object held
		// in m_objConfirmState at that point.
		super.createResponseInstance();
		
		// ＵＰＯＳエントリーの引き渡し
		m_objConfirmState.setPrinterStateObjectByUposEntry(m_objEntry);
	}


	/**
	 * 必要な情報をコマンドインターフェラプリタに設定する。<br>
	 * 用紙幅と言語に応じたフォント情報を設定し、拡張フォントの情報をUnicodeByteArrayに登録する。
	 * @throws JposException	コマンドインターフェラプリタ情報設定処理において例外が発生した場合
	 */
	protected void updateUsingCommand() throws JposException
	{
		if (! m_bPropSupportUTF8)
		{
			int iKanjiFont = 0;
			int iStationIndex = 0;	// ★ジェネリックはレシートでのみ利用するので0固定

			Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);

			// エスケープシーケンスの初期化
			try
			{
				m_aobjCommandSetter[0].setCommandKanjiFont("");
			}
			catch(Exception ex)
			{
			}

			Integer objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting(3);
			int iPaperSize = (objPaperSize.intValue() & 0x0000FFFF) / 100;
			CharacterInformationStruct objFontA = new CharacterInformationStruct();
			CharacterInformationStruct objFontB = new CharacterInformationStruct();
			CharacterInformationStruct objFontC = new CharacterInformationStruct();

			// ANKサイズ
			switch (iPaperSize)
			{
				case 58:
					if (! m_bColumnEmulation)
					{
						objFontA.setFontType(0);
						objFontA.setWidth(m_iPropCharacterWidthANKFontA);
						objFontA.setHeight(m_iPropCharacterHeightANKFontA);
						objFontA.setUnit(0);

						objFontB.setFontType(1);
						objFontB.setWidth(m_iPropCharacterWidthANKFontB);
						objFontB.setHeight(m_iPropCharacterHeightANKFontB);
						objFontB.setUnit(0);

						objFontC.setFontType(2);
						objFontC.setWidth(m_iPropCharacterWidthANKFontC);
						objFontC.setHeight(m_iPropCharacterHeightANKFontC);
						objFontC.setUnit(0);
					}
					else
					{
						if (m_iPropRecLineCharsA58mm_ColumnEmulate > m_iPropRecLineCharsB58mm_ColumnEmulate)
						{
							objFontA.setFontType(0);
							objFontA.setWidth(m_iPropCharacterWidthANKFontA_ColumnEmulate58mm);
							objFontA.setHeight(m_iPropCharacterHeightANKFontA_ColumnEmulate58mm);
							objFontA.setUnit(0);

							objFontB.setFontType(1);
							objFontB.setWidth(m_iPropCharacterWidthANKFontB_ColumnEmulate58mm);
							objFontB.setHeight(m_iPropCharacterHeightANKFontB_ColumnEmulate58mm);
							objFontB.setUnit(0);

							objFontC.setFontType(2);
							objFontC.setWidth(m_iPropCharacterWidthANKFontC_ColumnEmulate58mm);
							objFontC.setHeight(m_iPropCharacterHeightANKFontC_ColumnEmulate58mm);
							objFontC.setUnit(0);
						}
						else
						{

							objFontA.setFontType(0);
							objFontA.setWidth(m_iPropCharacterWidthANKFontA_ColumnEmulate58mm);
							objFontA.setHeight(m_iPropCharacterHeightANKFontA_ColumnEmulate58mm);
							objFontA.setUnit(0);

							objFontB.setFontType(1);
							objFontB.setWidth(m_iPropCharacterWidthANKFontB_ColumnEmulate58mm);
							objFontB.setHeight(m_iPropCharacterHeightANKFontB_ColumnEmulate58mm);
							objFontB.setUnit(0);

							objFontC.setFontType(2);
							objFontC.setWidth(m_iPropCharacterWidthANKFontC_ColumnEmulate58mm);
							objFontC.setHeight(m_iPropCharacterHeightANKFontC_ColumnEmulate58mm);
							objFontC.setUnit(0);
						}
					}
					break;
				default:
					objFontA.setFontType(0);
					objFontA.setWidth(m_iPropCharacterWidthANKFontA);
					if (m_bColumnEmulation) objFontA.setWidth(m_iPropCharacterWidthANKFontA_ColumnEmulate);
					objFontA.setHeight(m_iPropCharacterHeightANKFontA);
					objFontA.setUnit(0);

					objFontB.setFontType(1);
					objFontB.setWidth(m_iPropCharacterWidthANKFontB);
					objFontB.setHeight(m_iPropCharacterHeightANKFontB);
					objFontB.setUnit(0);

					objFontC.setFontType(2);
					objFontC.setWidth(m_iPropCharacterWidthANKFontC);
					objFontC.setHeight(m_iPropCharacterHeightANKFontC);
					objFontC.setUnit(0);
					break;
			}

			// 漢字フォント設定

			// 日本語の場合
			if (objLanguageType.intValue() == 2)
			{
				try
				{
					m_aobjCommandSetter[0].setCommandKanjiFont("\u001C(A\u0002\u00000");
				}
				catch(Exception ex)
				{
				}

				// 漢字フォント数設定
				if (m_iGenericServiceSupportKanjiFontNum == 1)
				{
					iKanjiFont = 1;
				}
				else
				{
					iKanjiFont = 2;
				}

				objFontA.setKanjiWidth(m_iPropCharacterWidthJPFontA);
				objFontA.setKanjiHeight(m_iPropCharacterHeightJPFontA);
				objFontA.setKanjiUnit(0);

				objFontB.setKanjiWidth(m_iPropCharacterWidthJPFontB);
				objFontB.setKanjiHeight(m_iPropCharacterHeightJPFontB);
				objFontB.setKanjiUnit(0);

				objFontC.setKanjiWidth(m_iPropCharacterWidthJPFontC);
				objFontC.setKanjiHeight(m_iPropCharacterHeightJPFontC);
				objFontC.setKanjiUnit(0);
			}

			// 繁体中国語の場合
			else if (objLanguageType.intValue() == 4)
			{
				// 漢字フォント数設定
				iKanjiFont = 1;

				objFontA.setKanjiWidth(m_iPropCharacterWidthTCFontA);
				objFontA.setKanjiHeight(m_iPropCharacterHeightTCFontA);
				objFontA.setKanjiUnit(0);

				objFontB.setKanjiWidth(m_iPropCharacterWidthTCFontB);
				objFontB.setKanjiHeight(m_iPropCharacterHeightTCFontB);
				objFontB.setKanjiUnit(0);

				objFontC.setKanjiWidth(m_iPropCharacterWidthTCFontC);
				objFontC.setKanjiHeight(m_iPropCharacterHeightTCFontC);
				objFontC.setKanjiUnit(0);
			}

			// 簡体中国語の場合
			else if (objLanguageType.intValue() == 16)
			{
				// 漢字フォント数設定
				iKanjiFont = 1;

				objFontA.setKanjiWidth(m_iPropCharacterWidthSCFontA);
				objFontA.setKanjiHeight(m_iPropCharacterHeightSCFontA);
				objFontA.setKanjiUnit(0);

				objFontB.setKanjiWidth(m_iPropCharacterWidthSCFontB);
				objFontB.setKanjiHeight(m_iPropCharacterHeightSCFontB);
				objFontB.setKanjiUnit(0);

				objFontC.setKanjiWidth(m_iPropCharacterWidthSCFontC);
				objFontC.setKanjiHeight(m_iPropCharacterHeightSCFontC);
				objFontC.setKanjiUnit(0);
			}

			// コラムエミュレーションの場合は
			// 上書きするようにする
			if (m_bColumnEmulation)
			{
				if (objLanguageType.intValue() != 1)
				{
					// 日本語の場合
					if (objLanguageType.intValue() == 2)
					{
						// 漢字フォント数設定
						if (m_iGenericServiceSupportKanjiFontNum == 1)
						{
							iKanjiFont = 1;
						}
						else
						{
							iKanjiFont = 2;
						}

						objFontA.setKanjiWidth(m_iPropCharacterWidthJPFontA_ColumnEmulate);
						objFontA.setKanjiHeight(m_iPropCharacterHeightJPFontA_ColumnEmulate);
						objFontA.setKanjiUnit(0);

						objFontB.setKanjiWidth(m_iPropCharacterWidthJPFontB_ColumnEmulate);
						objFontB.setKanjiHeight(m_iPropCharacterHeightJPFontB_ColumnEmulate);
						objFontB.setKanjiUnit(0);

						objFontC.setKanjiWidth(m_iPropCharacterWidthJPFontC_ColumnEmulate);
						objFontC.setKanjiHeight(m_iPropCharacterHeightJPFontC_ColumnEmulate);
						objFontC.setKanjiUnit(0);

					}

					// 繁体中国語の場合
					else if (objLanguageType.intValue() == 4)
					{
						// 漢字フォント数設定
						iKanjiFont = 1;

						objFontA.setKanjiWidth(m_iPropCharacterWidthTCFontA_ColumnEmulate);
						objFontA.setKanjiHeight(m_iPropCharacterHeightTCFontA_ColumnEmulate);
						objFontA.setKanjiUnit(0);

						objFontB.setKanjiWidth(m_iPropCharacterWidthTCFontB_ColumnEmulate);
						objFontB.setKanjiHeight(m_iPropCharacterHeightTCFontB_ColumnEmulate);
						objFontB.setKanjiUnit(0);

						objFontC.setKanjiWidth(m_iPropCharacterWidthTCFontC_ColumnEmulate);
						objFontC.setKanjiHeight(m_iPropCharacterHeightTCFontC_ColumnEmulate);
						objFontC.setKanjiUnit(0);
					}

					// 簡体中国語の場合
					else if (objLanguageType.intValue() == 16)
					{
						// 漢字フォント数設定
						iKanjiFont = 1;

						objFontA.setKanjiWidth(m_iPropCharacterWidthSCFontA_ColumnEmulate);
						objFontA.setKanjiHeight(m_iPropCharacterHeightSCFontA_ColumnEmulate);
						objFontA.setKanjiUnit(0);

						objFontB.setKanjiWidth(m_iPropCharacterWidthSCFontB_ColumnEmulate);
						objFontB.setKanjiHeight(m_iPropCharacterHeightSCFontB_ColumnEmulate);
						objFontB.setKanjiUnit(0);

						objFontC.setKanjiWidth(m_iPropCharacterWidthSCFontC_ColumnEmulate);
						objFontC.setKanjiHeight(m_iPropCharacterHeightSCFontC_ColumnEmulate);
						objFontC.setKanjiUnit(0);
					}
				}

			}
			// フォントの設定
			
			m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
			m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
			m_objCapStruct.setFontInfo(objFontC, 2, iStationIndex);

			m_objCapStruct.setKanjiFontNumber(iKanjiFont, iStationIndex);
			m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);
		}
		
		int[] aiOutofTargetCodePages = m_objExFontHelper.getFlexibleOnlyCodepage(0);
		int[] aiOutofTargetCodePagesCommand;
		if( aiOutofTargetCodePages != null ){
			aiOutofTargetCodePagesCommand = new int[ aiOutofTargetCodePages.length + 1 ];
			for( int i=0;i<aiOutofTargetCodePages.length;i++ ){
				aiOutofTargetCodePagesCommand[i] = aiOutofTargetCodePages[i];
			}
		}else{
			aiOutofTargetCodePagesCommand = new int[ 1 ];
		}
		aiOutofTargetCodePagesCommand[ aiOutofTargetCodePagesCommand.length - 1 ] = 255;
		
		UnicodeByteArray.EnabledModule(getDeviceInfoFileName(),m_objExFontHelper.getExtendedBlankSet(),aiOutofTargetCodePagesCommand);
	}

	/**
	 * 画像印字に必要なコマンド情報を作成する。<br>
	 * NVコントロールがある場合はNV画像用の情報を含め、画像出力方法をインターフェラプリタに対して設定する。
	 */
	protected void createImageCommandStruct()
	{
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
		
		m_objImageCommandControl.setIndependedStation(false);	// ステーションの指定はしない状態
		m_objImageCommandControl.setStationIndex(0);
		m_objImageCommandControl.setImageCommandInfo(aobjRecCommandInfo);
		m_objImageCommandControl.setDownloadMemorySize(1536);
	}

	/**
	 * グラフィックデータのダウンロードサイズのチェックを行う。
	 * @param iWidth				画像幅
	 * @param iHeight 			画像高さ
	 * @param iColor 			画像の色数
	 * @param iDownloadFreeSize グラフィック設定可能残りバイト数
	 * @return 画像サイズが設定可能範囲内ならtrue、範囲外ならfalse
	 */
	protected boolean checkGraphDownloadSize(int iWidth, int iHeight, int iColor, int iDownloadFreeSize)
	{
		int iHeaderSize = 24;
		
		if( iColor != 1 ){
			iHeaderSize += iColor - 1;
		}
		
		int iImageSize = iHeight * ((iWidth + 7)/8) * iColor + iHeaderSize;
		
		if(iImageSize > iDownloadFreeSize){
			return false;
		}else{
			return true;
		}
	}

	/**
	 * 画像データの加工を行う。<br>
	 * 使用するコマンドに応じて、コマンドごとの最大高さを設定する。
	 * @param iStationIndex 画像を印字するステーション
	 * @param iRotateMode	回転の指定
	 * @param objCommandStruct 画像の情報を含んだイメージコマンド構造体
	 * @param objDataStruct	解析された画像実データ
	 */
	protected void adjustImageStruct(int iStationIndex, int iRotateMode, ImageCommandStruct objCommandStruct, ImageDataStruct objDataStruct)
	{
		boolean bSideway = (iRotateMode == PTR_RP_RIGHT90 || iRotateMode == PTR_RP_LEFT90) ? true : false;
		int iCommand = objCommandStruct.getCommandType();
		
		// 0x20のコマンドで0x100を含まない場合
		if((iCommand & 0x20) == 0x20 && (iCommand & 0x100) != 0x100){
			// 横回転の場合、512バイトから算出
			int iDMASize = 512;
			// 横回転でなくポート種別が0以外の場合、256バイトから算出
			if(!bSideway && m_iXmlPortType != 0){
				objDataStruct.setAdjustingWithDMA(true);
				iDMASize = 256;
			}
			objCommandStruct.setMaxCommandHeight(iDMASize / objDataStruct.getColor().length);
		}
	}

	/**
	 * バーコード印字処理を行う。
	 * @param iStationIndex 印字を行うステーションを指定
	 * @param abyData 印字データ
	 * @param iRotateMode 回転の指定
	 * @param bTransaction トランザクション状態かどうか
	 * @exception JposException コマンド送信に失敗した場合
	 */
	protected void printNormalBarCode(int iStationIndex, byte[] abyData,
		int iRotateMode, boolean bTransaction) throws JposException
	{

		BasePrinterSetting objStartSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
		objStartSetting.setRotationMode(iRotateMode);
		objStartSetting.setBuffer(true);
		BasePrinterSetting objEndSetting = (BasePrinterSetting)objStartSetting.clone();
		objEndSetting.setBuffer(false);

		if(bTransaction == false){
			OutputDataStruct objOutputData = new OutputDataStruct();
			objOutputData.setDataInformation(abyData, objStartSetting, objEndSetting, true);
			if(m_objPrintStruct != null) objOutputData.setStatisticsPrintStruct(m_objPrintStruct);
			sendOutputData(objOutputData, getAsyncMode(), true, false);
		}
		else{
			addTransactionData(iStationIndex, abyData, objStartSetting, objEndSetting);
		}
	}


	/**
	 * 取り消し線のエスケープシーケンス（ESC|stC、ESC|0stC、ESC|1stC、ESC|!stC）を文字列から削除する。
	 * @param strData 対象の文字列
	 * @return 削除後の文字列
	 */
	protected String deleteESCStrikeThrough( String strData ){
		int iOffset = strData.length();

		StringBuffer strRemoveSTC = new StringBuffer( strData );
		// 最後の文字から取得する
		while ( iOffset > 0 )
		{
			int iSTIndex = -1;
			int iESCIndex = -1;
			iSTIndex = strData.lastIndexOf( "stC", iOffset - 1 );
			if (iSTIndex != -1)
			{
				iESCIndex = strData.lastIndexOf( "\u001B|", iSTIndex - 1 );
				if( iESCIndex != -1 ){
					String strCheckNumericText = strData.substring( iESCIndex + 2, iSTIndex );
					if( strCheckNumericText.length() == 0 ){
						strRemoveSTC.delete( iESCIndex, iSTIndex + 3 );
					} else if ( strCheckNumericText.equals( "0" ) || strCheckNumericText.equals( "1" ) || strCheckNumericText.equals("!")){
						strRemoveSTC.delete( iESCIndex, iSTIndex + 3 );
					}
				}
			}
			iOffset = iSTIndex;
		}

		return strRemoveSTC.toString();
	}

	/**
	 * 文字列をバイト配列に変換する。<br>
	 * UTF-8をサポートし、文字セットが936の場合はUTF-8でバイト配列への変換を行う。
	 * @param strData 変換したい文字列
	 * @param iBinaryConversion バイナリ変換の指定
	 * @return 文字配列変換後のバイト配列
	 * @exception JposException 文字列のバイト配列変換に失敗した場合
	 */
	protected byte[] convertStringToBytes(String strData, int iBinaryConversion) throws JposException
	{
		if ( !m_bPropSupportUTF8 )
		{
			return super.convertStringToBytes( strData, iBinaryConversion );
		}

		if ( getCharacterSet() != 936 )
		{
			return super.convertStringToBytes( strData, iBinaryConversion );
		}

		String strEncodingName = null;
		byte abyData[] = null;

		switch( iBinaryConversion ){
			case 1:
			case 2:
				abyData = super.convertStringToBytes( strData, iBinaryConversion );
				break;
			default:
				strEncodingName = "UTF8";
				try{
					abyData = strData.getBytes( strEncodingName );	// UTF8
				}
				catch(Exception ex){
					abyData = strData.getBytes();
				}
				break;
		} // end switch

		return abyData;
	}

    /*
     * (非 Javadoc)
     *
     * @see jp.co.calvanor.upos.core.v1_14_0001T1.pntr.CommonPrinterService#completeRecovery()
     *
     */
    @Override
    protected void completeRecovery() {
        // Without UTF-8 support, recovery is left entirely to the superclass.
        if(!m_bPropSupportUTF8){
            super.completeRecovery();
            return;
        }
        if (this.m_bXmlSupportStats) {
            saveStatisticsData(false);
            // Statistics are rebuilt only when both serial numbers are non-empty and differ, so a
            // reconnected different unit does not add to the old unit's data.
            if ((m_objPrinterInit.getSerialNo() != null) && (m_objPrinterInit.getSerialNo().length() != 0) && (getDeviceSerialNumber() != null) && (getDeviceSerialNumber().length() != 0) && (!getDeviceSerialNumber().equals(m_objPrinterInit.getSerialNo()))) {
                deleteStatisticsInstance();
                createDataStruct(m_strXmlStatisticsClass, m_strXmlStatisticsClassAssem, m_objPrinterInit.getSerialNo(), m_objPrinterInit.getFirmVersion(), m_objPortInitStruct.getPortType());
                createStatisticsInstance(m_objPort);
            }
        }
        if (m_objDeviceSetting != null) {
            m_objDeviceSetting.updateProperties(null);
            if (m_objPrinterSetting != null) {
                // The Unicode character settings are reset after the properties are reloaded.
                m_objPrinterSetting.setInternationalCharForUnicode(0);
                m_objPrinterSetting.setKanjiModeForUnicode(-1);
            }
        }

        PrinterStateCapStruct objCapStruct = m_objPrinterInit.getPrinterStateCapStruct();

        m_bOfflineCommandExecute = objCapStruct.getOfflineCommandExecuteFunction();
    }

    /*
     * (非 Javadoc)
     *
     * @see jp.co.calvanor.upos.core.v1_14_0001T1.pntr.CommonPrinterService#notifyPowerEvent(jp.co.calvanor.upos
     * .core.v1_14_0001T1.pntr.io.PrinterResponseEvent)
     *
     */
    @Override
    protected void notifyPowerEvent(PrinterResponseEvent objEvent) {
        // Without UTF-8 support, power events are handled only by the superclass.
        if(!m_bPropSupportUTF8){
            super.notifyPowerEvent(objEvent);
            return;
        }
        // 電源状態通知種別
        switch(objEvent.getResponseInt()) {
            case 1:
                // ワークバッファクリア
                clearWritingData(true);

                m_bMelodyStop = true;

                // デバイス設定クラス更新
                if(m_objPrinterInit != null && m_objDeviceSetting != null){
                    m_objDeviceSetting.updateProperties(null);
                    if(m_objPrinterSetting != null) {
                        m_objPrinterSetting.setInternationalCharForUnicode(0);
                        m_objPrinterSetting.setKanjiModeForUnicode(-1);
                    }
                }
                break;

            // Unlike case 1, this notification also saves statistics, after the settings are
            // reapplied.
            case 2002:

                // ワークバッファクリア
                clearWritingData(true);

                //カスタムセッティング値を反映させる
                m_objDeviceSetting.updateProperties(null);
                m_objPrinterSetting.setInternationalCharForUnicode(0);
                m_objPrinterSetting.setKanjiModeForUnicode(-1);

                // 統計情報の保存
                saveStatisticsData(true);
                break;

            // Other power notification kinds are ignored.
            default :
                break;
        }
    }

    /*
     * (非 Javadoc)
     *
     * @see jp.co.calvanor.upos.core.v1_14_0001T1.pntr.CommonPrinterService#getDeviceInfoFileName()
     *
     */
    @Override
    protected String getDeviceInfoFileName () {
        String strFileName = "";
        int iLanguageType = 1;

        if (m_objPrinterInit != null) {
        	// Device setting 2 must be an Integer, or the cast throws.
        	iLanguageType = ((Integer)m_objPrinterInit.getDeviceSetting(2)).intValue();
        } else {
	        // With no printer init object, the XML two-byte setting is mapped to a language type;
	        // for example, 3 maps to 4, which gives "_tc".
	        switch(m_iXmlTwoByteCharacter) {
	            case 1:
	                iLanguageType = 2;
	                break;
	            case 2:
	                iLanguageType = 8;
	                break;
                case 3:
                    iLanguageType = 4;
                    break;
	            case 4:
                    iLanguageType = 16;
                    break;
	            case 5:
	                iLanguageType = 32;
	                break;
	            default:
	                iLanguageType = 1;
	        }
        }

        strFileName = m_strPropDeviceInfoFileName;

        // Types 8 and 16 share the "_sc" suffix, and unknown types get "_ank". For example, type 2
        // turns base name "X" into "X_jpn.txt".
        switch(iLanguageType) {
	        case 2:
	        	strFileName = strFileName + "_jpn";
	        	break;
	        case 8:
	        case 16:
	        	strFileName = strFileName + "_sc";
	        	break;
            case 32:
                strFileName = strFileName + "_sa";
                break;
	        case 4:
	        	strFileName = strFileName + "_tc";
	        	break;
            case 1:
	        default:
	        	strFileName = strFileName + "_ank";
        }
        strFileName = strFileName + ".txt";
        return strFileName;
    }


    /*
     * (非 Javadoc)
     *
     * @see jp.co.calvanor.upos.core.v1_14_0001T1.pntr.CommonPrinterService#getRecLineCharsList()
     *
     */
    @Override
    public String getRecLineCharsList() throws JposException {

        if (!m_bColumnEmulation){
            return super.getRecLineCharsList();
        }

        // The 58mm list is reversed only when A's emulated column count does not exceed B's;
        // otherwise the superclass order is returned unchanged.
        if(this.m_iPropRecLineCharsA58mm_ColumnEmulate > this.m_iPropRecLineCharsB58mm_ColumnEmulate)
            return super.getRecLineCharsList();

        // Earlier returns leave the open check to the superclass; from here it runs before any
        // device setting is read.
        checkOpen();

        int iRecPaperSize = 0;
        if (m_objPrinterInit == null) {
            iRecPaperSize = m_iXmlRecPaperSize;
        } else {
            Integer objPaperSize = (Integer)(this.m_objPrinterInit.getDeviceSetting(3));
            // Only the low 16 bits hold the paper size, divided by 100 to compare against 58; for
            // example, low bits of 5800 give 58. A zero value falls back to the XML setting.
            if(((objPaperSize.intValue()) & 0xffff) > 0)
            {
                iRecPaperSize = ((objPaperSize.intValue()) & 0xffff)/100;
            }
            else
                iRecPaperSize = m_iXmlRecPaperSize;

        }
        if(iRecPaperSize != 58)
            return super.getRecLineCharsList();

        // 58mm紙ではリストの並びを逆順にして返す
        String strRecLineCharsList = super.getRecLineCharsList();
        String[] astrRecLineCharsList = strRecLineCharsList.split(",");
        // This walks the superclass list backwards, so "42,35" becomes "35,42". An empty list
        // splits to one empty element and returns "".
        for(int i = astrRecLineCharsList.length - 1; 0 <= i; i--){
            if(i == (astrRecLineCharsList.length - 1)){
                strRecLineCharsList = astrRecLineCharsList[i];
            }
            else{
                strRecLineCharsList += ",";
                strRecLineCharsList += astrRecLineCharsList[i];
            }
        }
        return strRecLineCharsList;
    }
}
