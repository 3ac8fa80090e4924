/*
 * Holds the property values of a POS printer service object, mostly one field per property and
 * station, and exposes them through setters and getters. Station-indexed accessors pick a field
 * with a switch on the index. Most of them first replace index 1 with the current slip selection,
 * so the same call can reach the front-slip, validation or reverse-side field depending on an
 * earlier setSlipSelection call. reset returns nearly every field to its declared start value
 * after the base-class reset. clone builds a new instance by passing each value through these same
 * setters, which is why the order of its calls matters. Indexes a switch does not list are ignored
 * by setters and answered with a fixed default by getters.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.prop;

import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.upos.core.v1_14_0001.CommonProperties;

/**
 * Printer共通プロパティクラス
 *
 * ステーション番号: 0=レシート, 1=スリップ, 2=ジャーナル, 3=スリップ(バリデーション), 4=スリップ(裏面)
 * 多くのアクセサでは 1 を指定すると、現在のSlipSelectionの値に置き換えて処理する。
 */
public class PrinterCommonProperties extends CommonProperties {

    /** Constructor */
    public PrinterCommonProperties() {
    }

    // 実装上可能なUPOS規定プロパティの情報
    protected int       m_iCapCharacterSet = 0;            ///< POSPrinter.CapCharacterSet
    /**
     * These concurrency flags describe pairs of stations rather than one station, so they have
     * their own plain accessors and are never looked up by station index or affected by the slip
     * selection.
     */
    protected boolean   m_bCapConcurrentJrnRec = false;    ///< POSPrinter.CapConcurrentJrnRec
    protected boolean   m_bCapConcurrentJrnSlp = false;    ///< POSPrinter.CapConcurrentJrnSlp
    protected boolean   m_bCapConcurrentRecSlp = false;    ///< POSPrinter.CapConcurrentRecSlp
    /**
     * Device-wide capability values from here to the concurrent page mode flag are cleared to
     * false by reset and copied by clone through their own setters, one call per field.
     */
    protected boolean   m_bCapCoverSensor = false;         ///< POSPrinter.CapCoverSensor
    protected boolean   m_bCapMapCharacterSet = false;     ///< POSPrinter.CapMapCharacterSet
    protected boolean   m_bCapTransaction = false;         ///< POSPrinter.CapTransaction
    protected boolean   m_bCapConcurrentPageMode = false;  ///< POSPrinter.CapConcurrentPageMode
    /**
     * Journal capability fields are addressed with station index 2, which no accessor remaps. The
     * journal has only this subset: the bar code, bitmap, rotation, page mode and ruled-line
     * setters drop writes for index 2, and their getters answer false or 0 for it.
     */
    protected boolean   m_bCapJrnPresent = false;          ///< POSPrinter.CapJrnPresent
    protected boolean   m_bCapJrn2Color = false;           ///< POSPrinter.CapJrn2Color
    protected boolean   m_bCapJrnBold = false;             ///< POSPrinter.CapJrnBold
    protected boolean   m_bCapJrnDhigh = false;            ///< POSPrinter.CapJrnDhigh
    protected boolean   m_bCapJrnDwide = false;            ///< POSPrinter.CapJrnDwide
    protected boolean   m_bCapJrnDwideDhigh = false;       ///< POSPrinter.CapJrnDwideDhigh
    protected boolean   m_bCapJrnEmptySensor = false;      ///< POSPrinter.CapJrnEmptySensor
    protected boolean   m_bCapJrnItalic = false;           ///< POSPrinter.CapJrnItalic
    protected boolean   m_bCapJrnNearEndSensor = false;    ///< POSPrinter.CapJrnNearEndSensor
    protected boolean   m_bCapJrnUnderline = false;        ///< POSPrinter.CapJrnUnderline
    /**
     * Integer capability values such as cartridge sensor and color are stored exactly as given,
     * with no range check. 0 is both their start value and what the getters return for an index
     * their switch does not handle, so a stored 0 and an unknown index look the same to a caller.
     */
    protected int       m_iCapJrnCartridgeSensor = 0;      ///< POSPrinter.CapJrnCartridgeSensor
    protected int       m_iCapJrnColor = 0;                ///< POSPrinter.CapJrnColor
    /**
     * Receipt capability fields use station index 0. Every accessor passes 0 through unchanged, so
     * a call with 0 reaches these fields whatever the slip selection is.
     */
    protected boolean   m_bCapRecPresent = false;          ///< POSPrinter.CapRecPresent
    protected boolean   m_bCapRec2Color = false;           ///< POSPrinter.CapRec2Color
    protected boolean   m_bCapRecBarCode = false;          ///< POSPrinter.CapRecBarCode
    protected boolean   m_bCapRecBitmap = false;           ///< POSPrinter.CapRecBitmap
    protected boolean   m_bCapRecBold = false;             ///< POSPrinter.CapRecBold
    protected boolean   m_bCapRecDhigh = false;            ///< POSPrinter.CapRecDHigh
    protected boolean   m_bCapRecDwide = false;            ///< POSPrinter.CapRecDwide
    protected boolean   m_bCapRecDwideDhigh = false;       ///< POSPrinter.CapRecDwideDhigh
    protected boolean   m_bCapRecEmptySensor = false;      ///< POSPrinter.CapRecEmptySensor
    protected boolean   m_bCapRecItalic = false;           ///< POSPrinter.CapRecItalic
    protected boolean   m_bCapRecLeft90 = false;           ///< POSPrinter.CapRecLeft90
    protected boolean   m_bCapRecNearEndSensor = false;    ///< POSPrinter.CapRecNearEndSensor
    /**
     * Papercut, stamp and mark feed are receipt-only values with dedicated setters and getters. No
     * station index reaches them, and clone copies them through those dedicated setters.
     */
    protected boolean   m_bCapRecPapercut = false;         ///< POSPrinter.CapRecPapercut
    protected boolean   m_bCapRecRight90 = false;          ///< POSPrinter.CapRecRight90
    protected boolean   m_bCapRecRotate180 = false;        ///< POSPrinter.CapRecRotate180
    protected boolean   m_bCapRecStamp = false;            ///< POSPrinter.CapRecStamp
    protected boolean   m_bCapRecUnderline = false;        ///< POSPrinter.CapRecUnderline
    protected int       m_iCapRecCartridgeSensor = 0;      ///< POSPrinter.CapRecCartridgeSensor
    protected int       m_iCapRecColor = 0;                ///< POSPrinter.CapRecColor
    protected int       m_iCapRecMarkFeed = 0;             ///< POSPrinter.CapRecMarkFeed
    protected boolean   m_bCapRecPageMode = false;         ///< POSPrinter.CapRecPageMode
    /**
     * Read and written only by the page-mode bar code accessors, under index 0. Those accessors
     * are the only ones in the class whose fallback answer is true instead of false.
     */
    protected boolean   m_bCapRecPageModeBarCode = true;   ///< POSPrinter.CapPageModeBarCode
    protected int       m_iCapRecRuledLine = 0;            ///< POSPrinter.CapRecRuledLine
    /**
     * Front-slip capability fields. Most indexed accessors reach them with index 1 only while the
     * slip selection is 1, its start value. setCapStnPresent and getCapStnPresent do not remap,
     * and they reach m_bCapSlpPresent with index 1 under any selection.
     */
    protected boolean   m_bCapSlpPresent = false;          ///< POSPrinter.CapSlpPresent
    /**
     * Full-slip and both-sides printing are kept only for the slip and have dedicated accessors
     * without an index, so a change of slip selection never alters which field they touch.
     */
    protected boolean   m_bCapSlpFullslip = false;         ///< POSPrinter.CapSlpFullslip
    protected boolean   m_bCapSlp2Color = false;           ///< POSPrinter.CapSlp2Color
    protected boolean   m_bCapSlpBarCode = false;          ///< POSPrinter.CapSlpBarCode
    protected boolean   m_bCapSlpBitmap = false;           ///< POSPrinter.CapSlpBitmap
    protected boolean   m_bCapSlpBold = false;             ///< POSPrinter.CapSlpBold
    protected boolean   m_bCapSlpDhigh = false;            ///< POSPrinter.CapSlpDhigh
    protected boolean   m_bCapSlpDwide = false;            ///< POSPrinter.CapSlpDwide
    protected boolean   m_bCapSlpDwideDhigh = false;       ///< POSPrinter.CapSlpDwideDhigh
    protected boolean   m_bCapSlpEmptySensor = false;      ///< POSPrinter.CapSlpEmptySensor
    protected boolean   m_bCapSlpItalic = false;           ///< POSPrinter.CapSlpItalic
    protected boolean   m_bCapSlpLeft90 = false;           ///< POSPrinter.CapSlpLeft90
    protected boolean   m_bCapSlpNearEndSensor = false;    ///< POSPrinter.CapSlpNearEndSensor
    protected boolean   m_bCapSlpRight90 = false;          ///< POSPrinter.CapSlpRight90
    protected boolean   m_bCapSlpRotate180 = false;        ///< POSPrinter.CapSlpRotate180
    protected boolean   m_bCapSlpUnderline = false;        ///< POSPrinter.CapSlpUnderline
    protected boolean   m_bCapSlpBothSidesPrint = false;   ///< POSPrinter.CapSlpBothSidesPrint
    protected int       m_iCapSlpCartridgeSensor = 0;      ///< POSPrinter.CapSlpCartridgeSensor
    protected int       m_iCapSlpColor = 0;                ///< POSPrinter.CapSlpColor
    protected boolean   m_bCapSlpPageMode = false;         ///< POSPrinter.CapSlpPageMode
    /**
     * Front-slip page-mode bar code flag, reached through index 1 of the page-mode bar code
     * accessors only while the slip selection is 1.
     */
    protected boolean   m_bCapSlpPageModeBarCode = true;   ///< POSPrinter.CapPageModeBarCode
    protected int       m_iCapSlpRuledLine = 0;            ///< POSPrinter.CapSlpRuledLine
    /**
     * Validation-side capability fields, reached with index 3, or with index 1 while the selection
     * is 3. For example, after setSlipSelection(3), setCapStnBold(true, 1) sets m_bCapSlpVdnBold,
     * and m_bCapSlpBold keeps whatever value it had before.
     */
    protected boolean   m_bCapSlpVdnPresent = false;          ///< POSPrinter.CapSlpVdnPresent
    protected boolean   m_bCapSlpVdn2Color = false;           ///< POSPrinter.CapSlpVdn2Color
    protected boolean   m_bCapSlpVdnBarCode = false;          ///< POSPrinter.CapSlpVdnBarCode
    protected boolean   m_bCapSlpVdnBitmap = false;           ///< POSPrinter.CapSlpVdnBitmap
    protected boolean   m_bCapSlpVdnBold = false;             ///< POSPrinter.CapSlpVdnBold
    protected boolean   m_bCapSlpVdnDhigh = false;            ///< POSPrinter.CapSlpVdnDhigh
    protected boolean   m_bCapSlpVdnDwide = false;            ///< POSPrinter.CapSlpVdnDwide
    protected boolean   m_bCapSlpVdnDwideDhigh = false;       ///< POSPrinter.CapSlpVdnDwideDhigh
    protected boolean   m_bCapSlpVdnEmptySensor = false;      ///< POSPrinter.CapSlpVdnEmptySensor
    protected boolean   m_bCapSlpVdnItalic = false;           ///< POSPrinter.CapSlpVdnItalic
    protected boolean   m_bCapSlpVdnLeft90 = false;           ///< POSPrinter.CapSlpVdnLeft90
    protected boolean   m_bCapSlpVdnNearEndSensor = false;    ///< POSPrinter.CapSlpVdnNearEndSensor
    protected boolean   m_bCapSlpVdnRight90 = false;          ///< POSPrinter.CapSlpVdnRight90
    protected boolean   m_bCapSlpVdnRotate180 = false;        ///< POSPrinter.CapSlpVdnRotate180
    protected boolean   m_bCapSlpVdnUnderline = false;        ///< POSPrinter.CapSlpVdnUnderline
    protected int       m_iCapSlpVdnCartridgeSensor = 0;      ///< POSPrinter.CapSlpVdnCartridgeSensor
    protected int       m_iCapSlpVdnColor = 0;                ///< POSPrinter.CapSlpVdnColor
    protected boolean   m_bCapSlpVdnPageMode = false;         ///< POSPrinter.CapSlpVdnPageMode
    /**
     * Validation-side page-mode bar code flag. The page-mode bar code accessors map index 3, or
     * index 1 under selection 3, to this field.
     */
    protected boolean   m_bCapVdnPageModeBarCode = true;      ///< POSPrinter.CapPageModeBarCode
    protected int       m_iCapSlpVdnRuledLine = 0;            ///< POSPrinter.CapSlpVdnRuledLine
    /**
     * Reverse-side capability fields, reached with index 4, or with index 1 while the selection is
     * 4. This works the same way as the validation-side group above, so one index-1 call touches
     * only one of the three slip groups.
     */
    protected boolean   m_bCapSlpRevPresent = false;          ///< POSPrinter.CapSlpRevPresent
    protected boolean   m_bCapSlpRev2Color = false;           ///< POSPrinter.CapSlpRev2Color
    protected boolean   m_bCapSlpRevBarCode = false;          ///< POSPrinter.CapSlpRevBarCode
    protected boolean   m_bCapSlpRevBitmap = false;           ///< POSPrinter.CapSlpRevBitmap
    protected boolean   m_bCapSlpRevBold = false;             ///< POSPrinter.CapSlpRevBold
    protected boolean   m_bCapSlpRevDhigh = false;            ///< POSPrinter.CapSlpRevDhigh
    protected boolean   m_bCapSlpRevDwide = false;            ///< POSPrinter.CapSlpRevDwide
    protected boolean   m_bCapSlpRevDwideDhigh = false;       ///< POSPrinter.CapSlpRevDwideDhigh
    protected boolean   m_bCapSlpRevEmptySensor = false;      ///< POSPrinter.CapSlpRevEmptySensor
    protected boolean   m_bCapSlpRevItalic = false;           ///< POSPrinter.CapSlpRevItalic
    protected boolean   m_bCapSlpRevLeft90 = false;           ///< POSPrinter.CapSlpRevLeft90
    protected boolean   m_bCapSlpRevNearEndSensor = false;    ///< POSPrinter.CapSlpRevNearEndSensor
    protected boolean   m_bCapSlpRevRight90 = false;          ///< POSPrinter.CapSlpRevRight90
    protected boolean   m_bCapSlpRevRotate180 = false;        ///< POSPrinter.CapSlpRevRotate180
    protected boolean   m_bCapSlpRevUnderline = false;        ///< POSPrinter.CapSlpRevUnderline
    protected int       m_iCapSlpRevCartridgeSensor = 0;      ///< POSPrinter.CapSlpRevCartridgeSensor
    protected int       m_iCapSlpRevColor = 0;                ///< POSPrinter.CapSlpRevColor
    protected boolean   m_bCapSlpRevPageMode = false;         ///< POSPrinter.CapSlpRevPageMode
    protected int       m_iCapSlpRevRuledLine = 0;            ///< POSPrinter.CapSlpRevRuledLine
    /**
     * Starts at 1, so index 1 means the front slip until setSlipSelection chooses 3 or 4. Reset
     * does not assign this field.
     */
    protected int       m_iSlipSelection = 1;                 ///< POSPrinter.SlipSelection
    /**
     * Reverse-side page-mode bar code flag, mapped from index 4, or from index 1 under selection
     * 4, by the page-mode bar code accessors.
     */
    protected boolean   m_bCapRevPageModeBarCode = true;      ///< POSPrinter.CapPageModeBarCode
    /**
     * Device-wide state fields from here through the page mode station have one plain setter and
     * one getter each, take no station index, and are returned exactly as stored.
     */
    protected boolean   m_bAsyncMode = false;                 ///< POSPrinter.AsyncMode
    protected int       m_iCartridgeNotify = 0;               ///< POSPrinter.CartridgeNotify
    protected int       m_iCharacterSet = 0;                  ///< POSPrinter.CharacterSet
    /**
     * List fields start as null, not as an empty array, and reset puts null back. Code reading
     * them through the getters therefore has to handle null until a list has been set.
     */
    protected int[]     m_aiCharacterSetList = null;          ///< POSPrinter.CharacterSetList
    protected boolean   m_bCoverOpen = false;                 ///< POSPrinter.CoverOpen
    protected int       m_iErrorLevel = 0;                    ///< POSPrinter.ErrorLevel
    protected int       m_iErrorStation = 0;                  ///< POSPrinter.ErrorStation
    /**
     * Starts as an empty string. The setter assigns whatever it is given, null included, and the
     * getter returns it unchanged.
     */
    protected String    m_strErrorString = "";                ///< POSPrinter.ErrorString
    protected String[]  m_astrFontTypefaceList = null;        ///< POSPrinter.FontTypefaceList
    protected boolean   m_bFlagWhenIdle = false;              ///< POSPrinter.FlagWhenIdle
    protected boolean   m_bMapCharacterSet = false;           ///< POSPrinter.MapCharacterSet
    protected int       m_iMapMode = 0;                       ///< POSPrinter.MapMode
    protected int       m_iRotateSpecial = 0;                 ///< POSPrinter.RotateSpecial
    /**
     * Stored and returned as set. The page-mode accessors in this class take their own station
     * index and never read this field, so setting it does not redirect them.
     */
    protected int       m_iPageModeStation = 0;               ///< POSPrinter.PageModeStation
    /**
     * Journal line settings, reached with index 2 through the indexed line accessors. No remap
     * applies to 2, so these are always the fields a journal call touches.
     */
    protected int                m_iJrnLineChars = 0;             ///< POSPrinter.SetStnLineChars(Journal)
    protected String             m_strJrnLineCharsList = "";      ///< POSPrinter.SetStnLineCharsList(Journal)
    protected int                m_iJrnLineHeight = 0;            ///< POSPrinter.SetStnLineHeight(Journal)
    protected int                m_iJrnLineSpacing = 0;           ///< POSPrinter.SetStnLineSpacing(Journal)
    protected int                m_iJrnLineWidth = 0;             ///< POSPrinter.SetStnLineWidth(Journal)
    protected boolean            m_bJrnLetterQuality = false;     ///< POSPrinter.SetStnLetterQuality(Journal)
    /**
     * Per-station empty and near-end flags are reachable for receipt, slip and journal only.
     * setStnEmpty and setStnNearEnd use their index as given, so index 1 means the front slip here
     * even when the selection is 3 or 4.
     */
    protected boolean            m_bJrnEmpty = false;             ///< POSPrinter.SetStnEmpty(Journal)
    protected boolean            m_bJrnNearEnd = false;           ///< POSPrinter.SetStnNearEnd(Journal)
    /**
     * Each cartridge state field starts at this same nonzero value rather than 0, and reset
     * assigns it again. A fresh or reset object therefore does not report 0 for receipt, slip or
     * journal cartridge state.
     */
    protected int                m_iJrnCartridgeState = 268435456;  ///< POSPrinter.SetStnCartridgeState(Journal)
    /**
     * Current cartridge is indexed with the remap for all five stations. Cartridge state, by
     * contrast, has no remap and handles only three stations.
     */
    protected int                m_iJrnCurrentCartridge = 0;      ///< POSPrinter.SetStnCurrentCartridge(Journal)
    protected int                m_iRecLineChars = 0;             ///< POSPrinter.SetStnLineChars(Record)
    protected String             m_strRecLineCharsList = "";      ///< POSPrinter.SetStnLineCharsList(Record)
    protected int                m_iRecLineHeight = 0;            ///< POSPrinter.SetStnLineHeight(Record)
    protected int                m_iRecLineSpacing = 0;           ///< POSPrinter.SetStnLineSpacing(Record)
    protected int                m_iRecLineWidth = 0;             ///< POSPrinter.SetStnLineWidth(Record)
    protected boolean            m_bRecLetterQuality = false;     ///< POSPrinter.SetStnLetterQuality(Record)
    protected boolean            m_bRecEmpty = false;             ///< POSPrinter.SetStnEmpty(Receipt)
    protected boolean            m_bRecNearEnd = false;           ///< POSPrinter.SetStnNearEnd(Receipt)
    /**
     * Sideways limits exist for the receipt and the three slip sides. The journal has none, so
     * index 2 writes are dropped and reads give 0.
     */
    protected int                m_iRecSidewaysMaxLines = 0;      ///< POSPrinter.SetStnSidewaysMaxLines(Receipt)
    protected int                m_iRecSidewaysMaxChars = 0;      ///< POSPrinter.SetStnSidewaysMaxChars(Receipt)
    /**
     * Receipt-only value with dedicated accessors, not reached through any station index.
     */
    protected int                m_iRecLinesToPaperCut = 0;       ///< POSPrinter.RecLinesToPaperCut
    /**
     * Rotation lists start as null and are stored by reference, as passed. A caller that keeps the
     * array and later changes it also changes what the getter returns afterwards.
     */
    protected int[]              m_aiRecBarCodeRotationList = null;  ///< POSPrinter.SetStnBarCodeRotationList(Record)
    protected int[]              m_aiRecBitmapRotationList = null;   ///< POSPrinter.SetStnBitmapRotationList(Receipt)
    protected int                m_iRecCartridgeState = 268435456;   ///< POSPrinter.SetStnCartridgeState(Receipt)
    protected int                m_iRecCurrentCartridge = 0;      ///< POSPrinter.SetStnCurrentCartridge(Receipt)
    /**
     * The setters ignore null and reset installs new zero-sized objects, so within this class the
     * page mode area and print area fields stay non-null. The getters depend on that, because they
     * call clone on the field without a null check.
     */
    protected Dimension          m_objRecPageModeArea = new Dimension(0, 0);        ///< POSPrinter.SetPageModeArea(Record)
    protected int                m_iRecPageModeDescriptor = 0;    ///< POSPrinter.SetPageModeDescriptor(Record)
    protected int                m_iRecPageModeHorizontalPosition = 0;    ///< POSPrinter.SetPageModeHorizontalPosition(Record)
    protected Rectangle          m_objRecPageModePrintArea = new Rectangle(0, 0, 0, 0);    ///< POSPrinter.SetPageModePrintArea(Record)
    protected int                m_iRecPageModePrintDirection = 0;      ///< POSPrinter.SetPageModePrintDirection(Record)
    protected int                m_iRecPageModeVerticalPosition = 0;    ///< POSPrinter.SetPageModeVerticalPosition(Record)
    /**
     * Front-slip line and page-mode settings, reached by the indexed accessors with index 1 while
     * the selection is 1. The exceptions are empty, near-end and cartridge state, which take index
     * 1 without a remap.
     */
    protected int                m_iSlpLineChars = 0;             ///< POSPrinter.SetStnLineChars(Slip)
    protected String             m_strSlpLineCharsList = "";      ///< POSPrinter.SetStnLineCharsList(Slip)
    protected int                m_iSlpLineHeight = 0;            ///< POSPrinter.SetStnLineHeight(Slip)
    protected int                m_iSlpLineSpacing = 0;           ///< POSPrinter.SetStnLineSpacing(Slip)
    protected int                m_iSlpLineWidth = 0;             ///< POSPrinter.SetStnLineWidth(Slip)
    protected boolean            m_bSlpLetterQuality = false;     ///< POSPrinter.SetStnLetterQuality(Slip)
    protected boolean            m_bSlpEmpty = false;             ///< POSPrinter.SetStnEmpty(Slip)
    protected boolean            m_bSlpNearEnd = false;           ///< POSPrinter.SetStnNearEnd(Slip)
    protected int                m_iSlpSidewaysMaxLines = 0;      ///< POSPrinter.SetStnSidewaysMaxLines(Slip)
    protected int                m_iSlpSidewaysMaxChars = 0;      ///< POSPrinter.SetStnSidewaysMaxChars(Slip)
    /**
     * Slip maximum lines, near-end-to-end lines and print side are single values not tied to a
     * slip side. Their accessors take no index and do not consult the slip selection.
     */
    protected int                m_iSlpMaxLines = 0;              ///< POSPrinter.SlpMaxLines
    protected int                m_iSlpLinesNearEndToEnd = 0;     ///< POSPrinter.SlpLinesNearEndToEnd
    protected int[]              m_aiSlpBarCodeRotationList = null;  ///< POSPrinter.SetStnBarCodeRotationList(Slip)
    protected int[]              m_aiSlpBitmapRotationList = null;   ///< POSPrinter.SetStnBitmapRotationList(Slip)
    protected int                m_iSlpPrintSide = 0;             ///< POSPrinter.SlpPrintSide
    protected int                m_iSlpCartridgeState = 268435456;   ///< POSPrinter.SetStnCartridgeState(Slip)
    protected int                m_iSlpCurrentCartridge = 0;      ///< POSPrinter.SetStnCurrentCartridge(slip)
    protected Dimension          m_objSlpPageModeArea = new Dimension(0, 0);        ///< POSPrinter.SetPageModeArea(Slip)
    protected int                m_iSlpPageModeDescriptor = 0;    ///< POSPrinter.SetPageModeDescriptor(Slip)
    protected int                m_iSlpPageModeHorizontalPosition = 0;    ///< POSPrinter.SetPageModeHorizontalPosition(Slip)
    protected Rectangle          m_objSlpPageModePrintArea = new Rectangle(0, 0, 0, 0);    ///< POSPrinter.SetPageModePrintArea(Slip)
    protected int                m_iSlpPageModePrintDirection = 0;      ///< POSPrinter.SetPageModePrintDirection(Slip)
    protected int                m_iSlpPageModeVerticalPosition = 0;    ///< POSPrinter.SetPageModeVerticalPosition(Slip)
    /**
     * Validation-side line and page-mode settings, reached with index 3, or with index 1 under
     * selection 3.
     */
    protected int                m_iSlpVdnLineChars = 0;  ///< POSPrinter.SetStnLineChars(slip Validation)
    protected String             m_strSlpVdnLineCharsList = "";   ///< POSPrinter.SetStnLineCharsList(slip Validation)
    protected int                m_iSlpVdnLineHeight = 0;   ///< POSPrinter.SetStnLineHeight(slip Validation)
    protected int                m_iSlpVdnLineSpacing = 0; ///< POSPrinter.SetStnLineSpacing(slip Validation)
    protected int                m_iSlpVdnLineWidth = 0;  ///< POSPrinter.SetStnLineWidth(slip Validation)
    protected boolean            m_bSlpVdnLetterQuality = false;  ///< POSPrinter.SetStnLetterQuality(slip Validation)
    protected boolean            m_bSlpVdnEmpty = false;  ///< POSPrinter.SetStnEmpty(slip Validation)
    protected boolean            m_bSlpVdnNearEnd = false;  ///< POSPrinter.SetStnNearEnd(slip Validation)
    protected int                m_iSlpVdnSidewaysMaxLines = 0; ///< POSPrinter.SetStnSidewaysMaxLines(slip Validation)
    protected int                m_iSlpVdnSidewaysMaxChars = 0; ///< POSPrinter.SetStnSidewaysMaxChars(slip Validation)
    protected int[]              m_aiSlpVdnBarCodeRotationList = null;    ///< POSPrinter.SetStnBarCodeRotationList(slip Validation)
    protected int[]              m_aiSlpVdnBitmapRotationList = null; ///< POSPrinter.SetStnBitmapRotationList(Validation)
    protected int                m_iSlpVdnCartridgeState = 268435456;          ///< POSPrinter.SetStnCartridgeState(slip Validation)
    protected int                m_iSlpVdnCurrentCartridge = 0;        ///< POSPrinter.SetStnCurrentCartridge(slip Validation)
    protected Dimension          m_objSlpVdnPageModeArea = new Dimension(0, 0); ///< POSPrinter.SetPageModeArea(Validation)
    protected int                m_iSlpVdnPageModeDescriptor = 0; ///< POSPrinter.SetPageModeDescriptor(Validation)
    protected int                m_iSlpVdnPageModeHorizontalPosition = 0; ///< POSPrinter.SetPageModeHorizontalPosition(Validation)
    protected Rectangle          m_objSlpVdnPageModePrintArea = new Rectangle(0, 0, 0, 0); ///< POSPrinter.SetPageModePrintArea(Validation)
    protected int                m_iSlpVdnPageModePrintDirection = 0; ///< POSPrinter.SetPageModePrintDirection(Validation)
    protected int                m_iSlpVdnPageModeVerticalPosition = 0; ///< POSPrinter.SetPageModeVerticalPosition(Validation)
    /**
     * Reverse-side line and page-mode settings, reached with index 4, or with index 1 under
     * selection 4.
     */
    protected int                m_iSlpRevLineChars = 0;           ///< POSPrinter.SetStnLineChars(slip Reverse Validation)
    protected String             m_strSlpRevLineCharsList = "";   ///< POSPrinter.SetStnLineCharsList(slip Reverse Validation)
    protected int                m_iSlpRevLineHeight = 0;        ///< POSPrinter.SetStnLineHeight(slip Reverse Validation)
    protected int                m_iSlpRevLineSpacing = 0;       ///< POSPrinter.SetStnLineSpacing(slip Reverse Validation)
    protected int                m_iSlpRevLineWidth = 0;         ///< POSPrinter.SetStnLineWidth(slip Reverse Validation)
    protected boolean            m_bSlpRevLetterQuality = false;     ///< POSPrinter.SetStnLetterQuality(slip Reverse Validation)
    protected boolean            m_bSlpRevEmpty = false;             ///< POSPrinter.SetStnEmpty(slip Reverse Validation)
    protected boolean            m_bSlpRevNearEnd = false;           ///< POSPrinter.SetStnNearEnd(slip Reverse Validation)
    protected int                m_iSlpRevSidewaysMaxLines = 0;  ///< POSPrinter.SetStnSidewaysMaxLines(slip Reverse Validation)
    protected int                m_iSlpRevSidewaysMaxChars = 0;  ///< POSPrinter.SetStnSidewaysMaxChars(slip Reverse Validation)
    protected int[]              m_aiSlpRevBarCodeRotationList = null;    ///< POSPrinter.SetStnBarCodeRotationList(slip Reverse Validation)
    protected int[]              m_aiSlpRevBitmapRotationList = null;   ///< POSPrinter.SetStnBitmapRotationList(Reverse Validation)
    protected int                m_iSlpRevCartridgeState = 268435456;          ///< POSPrinter.SetStnCartridgeState(slip Reverse Validation)
    protected int                m_iSlpRevCurrentCartridge = 0;        ///< POSPrinter.SetStnCurrentCartridge(slip Reverse Validation)
    protected Dimension          m_objSlpRevPageModeArea = new Dimension(0, 0);          ///< POSPrinter.SetPageModeArea(Reverse Validation)
    protected int                m_iSlpRevPageModeDescriptor = 0;      ///< POSPrinter.SetPageModeDescriptor(Reverse Validation)
    protected int                m_iSlpRevPageModeHorizontalPosition = 0;    ///< POSPrinter.SetPageModeHorizontalPosition(Reverse Validation)
    protected Rectangle          m_objSlpRevPageModePrintArea = new Rectangle(0, 0, 0, 0);    ///< POSPrinter.SetPageModePrintArea(Reverse Validation)
    protected int                m_iSlpRevPageModePrintDirection = 0;      ///< POSPrinter.SetPageModePrintDirection(Reverse Validation)
    protected int                m_iSlpRevPageModeVerticalPosition = 0;    ///< POSPrinter.SetPageModeVerticalPosition(Reverse Validation)


    /**
     * <p>プロパティ値を初期状態にリセットする。
     * オーバライド元メソッドの処理に加え、
     * プロパティ値を本クラスのコンストラクタ処理直後の状態にする。
     *
     */
    public void reset() {

        // The base-class values are reset first. Each printer assignment below then restores the
        // value in that field's declaration, so these fields end up matching a newly built object.
        super.reset();

        m_iCapCharacterSet              = 0;
        m_bCapConcurrentJrnRec          = false;
        m_bCapConcurrentJrnSlp          = false;
        m_bCapConcurrentRecSlp          = false;
        m_bCapCoverSensor               = false;
        m_bCapMapCharacterSet           = false;
        m_bCapTransaction               = false;
        m_bCapConcurrentPageMode        = false;
        m_bCapJrnPresent                = false;
        m_bCapJrn2Color                 = false;
        m_bCapJrnBold                   = false;
        m_bCapJrnDhigh                  = false;
        m_bCapJrnDwide                  = false;
        m_bCapJrnDwideDhigh             = false;
        m_bCapJrnEmptySensor            = false;
        m_bCapJrnItalic                 = false;
        m_bCapJrnNearEndSensor          = false;
        m_bCapJrnUnderline              = false;
        m_iCapJrnCartridgeSensor        = 0;
        m_iCapJrnColor                  = 0;
        m_bCapRecPresent                = false;
        m_bCapRec2Color                 = false;
        m_bCapRecBarCode                = false;
        m_bCapRecBitmap                 = false;
        m_bCapRecBold                   = false;
        m_bCapRecDhigh                  = false;
        m_bCapRecDwide                  = false;
        m_bCapRecDwideDhigh             = false;
        m_bCapRecEmptySensor            = false;
        m_bCapRecItalic                 = false;
        m_bCapRecLeft90                 = false;
        m_bCapRecNearEndSensor          = false;
        m_bCapRecPapercut               = false;
        m_bCapRecRight90                = false;
        m_bCapRecRotate180              = false;
        m_bCapRecStamp                  = false;
        m_bCapRecUnderline              = false;
        m_iCapRecCartridgeSensor        = 0;
        m_iCapRecColor                  = 0;
        m_iCapRecMarkFeed               = 0;
        m_bCapRecPageMode               = false;
        m_iCapRecRuledLine              = 0;
        m_bCapSlpPresent                = false;
        m_bCapSlpFullslip               = false;
        m_bCapSlp2Color                 = false;
        m_bCapSlpBarCode                = false;
        m_bCapSlpBitmap                 = false;
        m_bCapSlpBold                   = false;
        m_bCapSlpDhigh                  = false;
        m_bCapSlpDwide                  = false;
        m_bCapSlpDwideDhigh             = false;
        m_bCapSlpEmptySensor            = false;
        m_bCapSlpItalic                 = false;
        m_bCapSlpLeft90                 = false;
        m_bCapSlpNearEndSensor          = false;
        m_bCapSlpRight90                = false;
        m_bCapSlpRotate180              = false;
        m_bCapSlpUnderline              = false;
        m_bCapSlpBothSidesPrint         = false;
        m_iCapSlpCartridgeSensor        = 0;
        m_iCapSlpColor                  = 0;
        m_bCapSlpPageMode               = false;
        m_iCapSlpRuledLine              = 0;
        m_bCapSlpVdnPresent          = false;
        m_bCapSlpVdn2Color           = false;
        m_bCapSlpVdnBarCode          = false;
        m_bCapSlpVdnBitmap           = false;
        m_bCapSlpVdnBold             = false;
        m_bCapSlpVdnDhigh            = false;
        m_bCapSlpVdnDwide            = false;
        m_bCapSlpVdnDwideDhigh       = false;
        m_bCapSlpVdnEmptySensor      = false;
        m_bCapSlpVdnItalic           = false;
        m_bCapSlpVdnLeft90           = false;
        m_bCapSlpVdnNearEndSensor    = false;
        m_bCapSlpVdnRight90          = false;
        m_bCapSlpVdnRotate180        = false;
        m_bCapSlpVdnUnderline        = false;
        m_iCapSlpVdnCartridgeSensor  = 0;
        m_iCapSlpVdnColor            = 0;
        m_bCapSlpVdnPageMode         = false;
        m_iCapSlpVdnRuledLine        = 0;
        m_bCapSlpRevPresent          = false;
        m_bCapSlpRev2Color           = false;
        m_bCapSlpRevBarCode          = false;
        m_bCapSlpRevBitmap           = false;
        m_bCapSlpRevBold             = false;
        m_bCapSlpRevDhigh            = false;
        m_bCapSlpRevDwide            = false;
        m_bCapSlpRevDwideDhigh       = false;
        m_bCapSlpRevEmptySensor      = false;
        m_bCapSlpRevItalic           = false;
        m_bCapSlpRevLeft90           = false;
        m_bCapSlpRevNearEndSensor    = false;
        m_bCapSlpRevRight90          = false;
        m_bCapSlpRevRotate180        = false;
        m_bCapSlpRevUnderline        = false;
        m_iCapSlpRevCartridgeSensor  = 0;
        m_iCapSlpRevColor            = 0;
        m_bCapSlpRevPageMode         = false;
        m_iCapSlpRevRuledLine        = 0;
        // Device-wide state such as async mode, cover open and the error values returns to false,
        // 0 or an empty string, the same start values as in the declarations.
        m_bAsyncMode                 = false;
        m_iCartridgeNotify           = 0;
        m_iCharacterSet              = 0;
        // Lists go back to null, matching their declarations, rather than to empty arrays.
        m_aiCharacterSetList         = null;
        m_bCoverOpen                 = false;
        m_iErrorLevel                = 0;
        m_iErrorStation              = 0;
        m_strErrorString             = "";
        m_astrFontTypefaceList       = null;
        m_bFlagWhenIdle              = false;
        m_bMapCharacterSet           = false;
        m_iMapMode                   = 0;
        m_iRotateSpecial             = 0;
        m_iPageModeStation           = 0;
        m_iJrnLineChars              = 0;
        m_strJrnLineCharsList        = "";
        m_iJrnLineHeight             = 0;
        m_iJrnLineSpacing            = 0;
        m_iJrnLineWidth              = 0;
        m_bJrnLetterQuality          = false;
        m_bJrnEmpty                  = false;
        m_bJrnNearEnd                = false;
        // Cartridge state gets the same nonzero start value as in its declaration, not 0, and the
        // receipt, slip and both slip-side fields below do the same.
        m_iJrnCartridgeState = 268435456;
        m_iJrnCurrentCartridge       = 0;
        m_iRecLineChars              = 0;
        m_strRecLineCharsList        = "";
        m_iRecLineHeight             = 0;
        m_iRecLineSpacing            = 0;
        m_iRecLineWidth              = 0;
        m_bRecLetterQuality          = false;
        m_bRecEmpty                  = false;
        m_bRecNearEnd                = false;
        m_iRecSidewaysMaxLines       = 0;
        m_iRecSidewaysMaxChars       = 0;
        m_iRecLinesToPaperCut        = 0;
        m_aiRecBarCodeRotationList   = null;
        m_aiRecBitmapRotationList    = null;
        m_iRecCartridgeState  = 268435456;
        m_iRecCurrentCartridge       = 0;
        // A new Dimension and Rectangle are assigned instead of zeroing the old objects in place.
        // The accessors only hand out and store clones, so callers of those accessors never hold
        // the replaced objects.
        m_objRecPageModeArea         = new  Dimension(0,0);
        m_iRecPageModeDescriptor     = 0;
        m_iRecPageModeHorizontalPosition  = 0;
        m_objRecPageModePrintArea    = new Rectangle(0,0,0,0);
        m_iRecPageModePrintDirection = 0;
        m_iRecPageModeVerticalPosition = 0;
        m_iSlpLineChars              = 0;
        m_strSlpLineCharsList        = "";
        m_iSlpLineHeight             = 0;
        m_iSlpLineSpacing            = 0;
        m_iSlpLineWidth              = 0;
        m_bSlpLetterQuality          = false;
        m_bSlpEmpty                  = false;
        m_bSlpNearEnd                = false;
        m_iSlpSidewaysMaxLines       = 0;
        m_iSlpSidewaysMaxChars       = 0;
        m_iSlpMaxLines               = 0;
        m_iSlpLinesNearEndToEnd      = 0;
        m_aiSlpBarCodeRotationList   = null;
        m_aiSlpBitmapRotationList    = null;
        m_iSlpPrintSide              = 0;
        m_iSlpCartridgeState = 268435456;
        m_iSlpCurrentCartridge       = 0;
        m_objSlpPageModeArea         = new  Dimension(0,0);
        m_iSlpPageModeDescriptor     = 0;
        m_iSlpPageModeHorizontalPosition  = 0;
        m_objSlpPageModePrintArea   = new Rectangle(0,0,0,0);
        m_iSlpPageModePrintDirection = 0;
        m_iSlpPageModeVerticalPosition = 0;
        m_iSlpVdnLineChars              = 0;
        m_strSlpVdnLineCharsList        = "";
        m_iSlpVdnLineHeight             = 0;
        m_iSlpVdnLineSpacing            = 0;
        m_iSlpVdnLineWidth              = 0;
        m_bSlpVdnLetterQuality          = false;
        m_bSlpVdnEmpty                  = false;
        m_bSlpVdnNearEnd                = false;
        m_iSlpVdnSidewaysMaxLines       = 0;
        m_iSlpVdnSidewaysMaxChars       = 0;
        m_aiSlpVdnBarCodeRotationList   = null;
        m_aiSlpVdnBitmapRotationList    = null;
        m_iSlpVdnCartridgeState = 268435456;
        m_iSlpVdnCurrentCartridge       = 0;
        m_objSlpVdnPageModeArea         = new  Dimension(0,0);
        m_iSlpVdnPageModeDescriptor     = 0;
        m_iSlpVdnPageModeHorizontalPosition  = 0;
        m_objSlpVdnPageModePrintArea   = new Rectangle(0,0,0,0);
        m_iSlpVdnPageModePrintDirection = 0;
        m_iSlpVdnPageModeVerticalPosition = 0;
        m_iSlpRevLineChars            = 0;
        m_strSlpRevLineCharsList      = "";
        m_iSlpRevLineHeight           = 0;
        m_iSlpRevLineSpacing          = 0;
        m_iSlpRevLineWidth            = 0;
        m_bSlpRevLetterQuality        = false;
        m_bSlpRevEmpty                = false;
        m_bSlpRevNearEnd              = false;
        m_iSlpRevSidewaysMaxLines     = 0;
        m_iSlpRevSidewaysMaxChars     = 0;
        m_aiSlpRevBarCodeRotationList = null;
        m_aiSlpRevBitmapRotationList  = null;
        m_iSlpRevCartridgeState = 268435456;
        m_iSlpRevCurrentCartridge       = 0;
        m_objSlpRevPageModeArea         = new  Dimension(0,0);
        m_iSlpRevPageModeDescriptor     = 0;
        m_iSlpRevPageModeHorizontalPosition  = 0;
        m_objSlpRevPageModePrintArea   = new Rectangle(0,0,0,0);
        m_iSlpRevPageModePrintDirection = 0;
        m_iSlpRevPageModeVerticalPosition = 0;
    }

    /**
     * <p>本プロパティ値管理オブジェクトの複製を作成して返す。
     * 本プロパティ値管理オブジェクトで管理するUPOS規定プロパティ値を複製先のオブジェクトに複製する。
     *
     * @return 本プロパティ値管理オブジェクトの複製
     */
    public Object clone() {

        // The copy is built by the constructor, so its SlipSelection is 1 until the end. The
        // index-1 calls below depend on that: in the copy, 1 resolves to the
        // front-slip fields, so each m_*Slp* value lands in its matching field. When this runs on
        // a subclass instance, the result is still a plain PrinterCommonProperties.
        PrinterCommonProperties objRet = new PrinterCommonProperties();
        // Base-class values are carried over first through the inherited getter and setter pairs.
        // Anything not set in this method keeps the copy's constructor default.
        objRet.setCheckHealthText(getCheckHealthText());
        objRet.setClaimed(getClaimed());
        objRet.setDeviceEnabled(getDeviceEnabled());
        objRet.setFreezeEvents(getFreezeEvents());
        objRet.setState(getState());
        objRet.setCapPowerReporting(getCapPowerReporting());
        objRet.setPowerNotify(getPowerNotify());
        objRet.setPowerState(getPowerState());
        objRet.setAutoDisable(getAutoDisable());
        objRet.setDataCount(getDataCount());
        objRet.setDataEventEnabled(getDataEventEnabled());
        objRet.setOutputID(getOutputID());
        objRet.setCapStatisticsReporting(getCapStatisticsReporting());
        objRet.setCapUpdateStatistics(getCapUpdateStatistics());
        // Printer values are copied through the public setters rather than by field assignment.
        // Each value therefore goes through the same index switch an outside caller would use,
        // including the index-1 remap.
        objRet.setCapCharacterSet(m_iCapCharacterSet);
        objRet.setCapConcurrentJrnRec(m_bCapConcurrentJrnRec);
        objRet.setCapConcurrentJrnSlp(m_bCapConcurrentJrnSlp);
        objRet.setCapConcurrentRecSlp(m_bCapConcurrentRecSlp);
        objRet.setCapCoverSensor(m_bCapCoverSensor);
        objRet.setCapMapCharacterSet(m_bCapMapCharacterSet);
        objRet.setCapTransaction(m_bCapTransaction);
        objRet.setCapConcurrentPageMode(m_bCapConcurrentPageMode);
        // Journal capabilities go in with index 2. No journal bar code, bitmap, rotation, page
        // mode or ruled-line calls are made, and the indexed setters would drop them anyway.
        objRet.setCapStnPresent(m_bCapJrnPresent         , 2);
        objRet.setCapStn2Color(m_bCapJrn2Color          , 2);
        objRet.setCapStnBold(m_bCapJrnBold            , 2);
        objRet.setCapStnDhigh(m_bCapJrnDhigh           , 2);
        objRet.setCapStnDwide(m_bCapJrnDwide           , 2);
        objRet.setCapStnDwideDhigh(m_bCapJrnDwideDhigh      , 2);
        objRet.setCapStnEmptySensor(m_bCapJrnEmptySensor     , 2);
        objRet.setCapStnItalic(m_bCapJrnItalic          , 2);
        objRet.setCapStnNearEndSensor(m_bCapJrnNearEndSensor   , 2);
        objRet.setCapStnUnderline(m_bCapJrnUnderline       , 2);
        objRet.setCapStnCartridgeSensor(m_iCapJrnCartridgeSensor , 2);
        objRet.setCapStnColor(m_iCapJrnColor           , 2);
        // Receipt capabilities use index 0, which no setter remaps, so their order relative to the
        // slip calls makes no difference.
        objRet.setCapStnPresent(m_bCapRecPresent         , 0);
        objRet.setCapStn2Color(m_bCapRec2Color          , 0);
        objRet.setCapStnBarCode(m_bCapRecBarCode         , 0);
        objRet.setCapStnBitmap(m_bCapRecBitmap          , 0);
        objRet.setCapStnBold(m_bCapRecBold            , 0);
        objRet.setCapStnDhigh(m_bCapRecDhigh           , 0);
        objRet.setCapStnDwide(m_bCapRecDwide           , 0);
        objRet.setCapStnDwideDhigh(m_bCapRecDwideDhigh      , 0);
        objRet.setCapStnEmptySensor(m_bCapRecEmptySensor     , 0);
        objRet.setCapStnItalic(m_bCapRecItalic          , 0);
        objRet.setCapStnLeft90(m_bCapRecLeft90          , 0);
        objRet.setCapStnNearEndSensor(m_bCapRecNearEndSensor   , 0);
        // Papercut and stamp are set through their receipt-only setters in the middle of the
        // index-0 run. They touch separate fields, so their position in this sequence has no
        // effect.
        objRet.setCapRecPapercut(m_bCapRecPapercut);
        objRet.setCapStnRight90(m_bCapRecRight90         , 0);
        objRet.setCapStnRotate180(m_bCapRecRotate180       , 0);
        objRet.setCapRecStamp(m_bCapRecStamp);
        objRet.setCapStnUnderline(m_bCapRecUnderline       , 0);
        objRet.setCapStnCartridgeSensor(m_iCapRecCartridgeSensor , 0);
        objRet.setCapStnColor(m_iCapRecColor           , 0);
        objRet.setCapRecMarkFeed(m_iCapRecMarkFeed);
        objRet.setCapStnPageMode(m_bCapRecPageMode        , 0);
        objRet.setCapStnRuledLine(m_iCapRecRuledLine       , 0);
        // setCapStnPresent uses index 1 as given. The other index-1 calls remap it through the
        // copy's selection, which is still 1 here, so both kinds land in the front-slip fields.
        objRet.setCapStnPresent(m_bCapSlpPresent         , 1);
        objRet.setCapSlpFullslip(m_bCapSlpFullslip         );
        objRet.setCapStn2Color(m_bCapSlp2Color          , 1);
        objRet.setCapStnBarCode(m_bCapSlpBarCode         , 1);
        objRet.setCapStnBitmap(m_bCapSlpBitmap          , 1);
        objRet.setCapStnBold(m_bCapSlpBold            , 1);
        objRet.setCapStnDhigh(m_bCapSlpDhigh           , 1);
        objRet.setCapStnDwide(m_bCapSlpDwide           , 1);
        objRet.setCapStnDwideDhigh(m_bCapSlpDwideDhigh      , 1);
        objRet.setCapStnEmptySensor(m_bCapSlpEmptySensor     , 1);
        objRet.setCapStnItalic(m_bCapSlpItalic          , 1);
        objRet.setCapStnLeft90(m_bCapSlpLeft90          , 1);
        objRet.setCapStnNearEndSensor(m_bCapSlpNearEndSensor   , 1);
        objRet.setCapStnRight90(m_bCapSlpRight90         , 1);
        objRet.setCapStnRotate180(m_bCapSlpRotate180       , 1);
        objRet.setCapStnUnderline(m_bCapSlpUnderline       , 1);
        objRet.setCapSlpBothSidesPrint(m_bCapSlpBothSidesPrint );
        objRet.setCapStnCartridgeSensor(m_iCapSlpCartridgeSensor , 1);
        objRet.setCapStnColor(m_iCapSlpColor           , 1);
        objRet.setCapStnPageMode(m_bCapSlpPageMode        , 1);
        objRet.setCapStnRuledLine(m_iCapSlpRuledLine       , 1);
        // Indexes 3 and 4 are passed directly, so the validation and reverse-side blocks reach
        // their own fields regardless of the selection.
        objRet.setCapStnPresent(m_bCapSlpVdnPresent   , 3);
        objRet.setCapStn2Color(m_bCapSlpVdn2Color    , 3);
        objRet.setCapStnBarCode(m_bCapSlpVdnBarCode   , 3);
        objRet.setCapStnBitmap(m_bCapSlpVdnBitmap    , 3);
        objRet.setCapStnBold(m_bCapSlpVdnBold      , 3);
        objRet.setCapStnDhigh(m_bCapSlpVdnDhigh     , 3);
        objRet.setCapStnDwide(m_bCapSlpVdnDwide     , 3);
        objRet.setCapStnDwideDhigh(m_bCapSlpVdnDwideDhigh, 3);
        objRet.setCapStnEmptySensor(m_bCapSlpVdnEmptySensor, 3);
        objRet.setCapStnItalic(m_bCapSlpVdnItalic    , 3);
        objRet.setCapStnLeft90(m_bCapSlpVdnLeft90    , 3);
        objRet.setCapStnNearEndSensor(m_bCapSlpVdnNearEndSensor , 3);
        objRet.setCapStnRight90(m_bCapSlpVdnRight90   , 3);
        objRet.setCapStnRotate180(m_bCapSlpVdnRotate180  , 3);
        objRet.setCapStnUnderline(m_bCapSlpVdnUnderline  , 3);
        objRet.setCapStnCartridgeSensor(m_iCapSlpVdnCartridgeSensor , 3);
        objRet.setCapStnColor(m_iCapSlpVdnColor      , 3);
        objRet.setCapStnPageMode(m_bCapSlpVdnPageMode    , 3);
        objRet.setCapStnRuledLine(m_iCapSlpVdnRuledLine   , 3);
        objRet.setCapStnPresent(m_bCapSlpRevPresent   , 4);
        objRet.setCapStn2Color(m_bCapSlpRev2Color    , 4);
        objRet.setCapStnBarCode(m_bCapSlpRevBarCode   , 4);
        objRet.setCapStnBitmap(m_bCapSlpRevBitmap    , 4);
        objRet.setCapStnBold(m_bCapSlpRevBold      , 4);
        objRet.setCapStnDhigh(m_bCapSlpRevDhigh     , 4);
        objRet.setCapStnDwide(m_bCapSlpRevDwide     , 4);
        objRet.setCapStnDwideDhigh(m_bCapSlpRevDwideDhigh, 4);
        objRet.setCapStnEmptySensor(m_bCapSlpRevEmptySensor, 4);
        objRet.setCapStnItalic(m_bCapSlpRevItalic    , 4);
        objRet.setCapStnLeft90(m_bCapSlpRevLeft90    , 4);
        objRet.setCapStnNearEndSensor(m_bCapSlpRevNearEndSensor , 4);
        objRet.setCapStnRight90(m_bCapSlpRevRight90   , 4);
        objRet.setCapStnRotate180(m_bCapSlpRevRotate180  , 4);
        objRet.setCapStnUnderline(m_bCapSlpRevUnderline  , 4);
        objRet.setCapStnCartridgeSensor(m_iCapSlpRevCartridgeSensor , 4);
        objRet.setCapStnColor(m_iCapSlpRevColor      , 4);
        objRet.setCapStnPageMode(m_bCapSlpRevPageMode    , 4);
        objRet.setCapStnRuledLine(m_iCapSlpRevRuledLine   , 4);
        objRet.setAsyncMode(m_bAsyncMode);
        objRet.setCartridgeNotify(m_iCartridgeNotify);
        objRet.setCharacterSet(m_iCharacterSet);
        // The character set list and, further down, the font list and rotation lists are passed as
        // references. The copy and this object therefore share those arrays, and changing an
        // element of one shows in the other.
        objRet.setCharacterSetList(m_aiCharacterSetList);
        objRet.setCoverOpen(m_bCoverOpen);
        objRet.setErrorLevel(m_iErrorLevel);
        objRet.setErrorStation(m_iErrorStation);
        objRet.setErrorString(m_strErrorString);
        objRet.setFontTypefaceList(m_astrFontTypefaceList);
        objRet.setFlagWhenIdle(m_bFlagWhenIdle);
        objRet.setMapCharacterSet(m_bMapCharacterSet);
        objRet.setMapMode(m_iMapMode);
        objRet.setRotateSpecial(m_iRotateSpecial);
        objRet.setPageModeStation(m_iPageModeStation);
        objRet.setStnLineChars( m_iJrnLineChars     , 2);
        objRet.setStnLineCharsList( m_strJrnLineCharsList    , 2);
        objRet.setStnLineHeight( m_iJrnLineHeight     , 2);
        objRet.setStnLineSpacing( m_iJrnLineSpacing    , 2);
        objRet.setStnLineWidth( m_iJrnLineWidth      , 2);
        objRet.setStnLetterQuality( m_bJrnLetterQuality  , 2);
        objRet.setStnEmpty( m_bJrnEmpty          , 2);
        objRet.setStnNearEnd( m_bJrnNearEnd        , 2);
        objRet.setStnCartridgeState( m_iJrnCartridgeState, 2);
        objRet.setStnCurrentCartridge( m_iJrnCurrentCartridge, 2);
        objRet.setStnLineChars( m_iRecLineChars      , 0);
        objRet.setStnLineCharsList( m_strRecLineCharsList    , 0);
        objRet.setStnLineHeight( m_iRecLineHeight     , 0);
        objRet.setStnLineSpacing( m_iRecLineSpacing    , 0);
        objRet.setStnLineWidth( m_iRecLineWidth      , 0);
        objRet.setStnLetterQuality( m_bRecLetterQuality  , 0);
        objRet.setStnEmpty( m_bRecEmpty          , 0);
        objRet.setStnNearEnd( m_bRecNearEnd        , 0);
        objRet.setStnSidewaysMaxLines( m_iRecSidewaysMaxLines , 0);
        objRet.setStnSidewaysMaxChars( m_iRecSidewaysMaxChars , 0);
        objRet.setRecLinesToPaperCut( m_iRecLinesToPaperCut);
        // Rotation lists may be null here. The setters store null just as they store an array, so
        // a null in this object stays null in the copy.
        objRet.setStnBarCodeRotationList( m_aiRecBarCodeRotationList  , 0);
        objRet.setStnBitmapRotationList( m_aiRecBitmapRotationList   , 0);
        objRet.setStnCartridgeState( m_iRecCartridgeState, 0);
        objRet.setStnCurrentCartridge( m_iRecCurrentCartridge, 0);
        // setPageModeArea and setPageModePrintArea store clones of their arguments. Unlike the
        // arrays, the copy therefore gets its own Dimension and Rectangle objects.
        objRet.setPageModeArea( m_objRecPageModeArea        , 0);
        objRet.setPageModeDescriptor( m_iRecPageModeDescriptor    , 0);
        objRet.setPageModeHorizontalPosition( m_iRecPageModeHorizontalPosition    , 0);
        objRet.setPageModePrintArea( m_objRecPageModePrintArea     , 0);
        objRet.setPageModePrintDirection( m_iRecPageModePrintDirection    , 0);
        objRet.setPageModeVerticalPosition( m_iRecPageModeVerticalPosition    , 0);
        objRet.setStnLineChars( m_iSlpLineChars      , 1);
        objRet.setStnLineCharsList( m_strSlpLineCharsList    , 1);
        objRet.setStnLineHeight( m_iSlpLineHeight     , 1);
        objRet.setStnLineSpacing( m_iSlpLineSpacing    , 1);
        objRet.setStnLineWidth( m_iSlpLineWidth      , 1);
        objRet.setStnLetterQuality( m_bSlpLetterQuality  , 1);
        // setStnEmpty, setStnNearEnd and setStnCartridgeState never remap index 1, so these three
        // calls reach the front-slip fields no matter what selection the copy has.
        objRet.setStnEmpty( m_bSlpEmpty          , 1);
        objRet.setStnNearEnd( m_bSlpNearEnd        , 1);
        objRet.setStnSidewaysMaxLines( m_iSlpSidewaysMaxLines , 1);
        objRet.setStnSidewaysMaxChars( m_iSlpSidewaysMaxChars , 1);
        // Slip maximum lines, near-end-to-end lines and print side are copied through their own
        // setters and do not depend on the selection.
        objRet.setSlpMaxLines( m_iSlpMaxLines            );
        objRet.setSlpLinesNearEndToEnd( m_iSlpLinesNearEndToEnd   );
        objRet.setStnBarCodeRotationList( m_aiSlpBarCodeRotationList  , 1);
        objRet.setStnBitmapRotationList( m_aiSlpBitmapRotationList   , 1);
        objRet.setSlpPrintSide( m_iSlpPrintSide              );
        objRet.setStnCartridgeState( m_iSlpCartridgeState , 1);
        objRet.setStnCurrentCartridge( m_iSlpCurrentCartridge, 1);
        objRet.setPageModeArea( m_objSlpPageModeArea        , 1);
        objRet.setPageModeDescriptor( m_iSlpPageModeDescriptor    , 1);
        objRet.setPageModeHorizontalPosition( m_iSlpPageModeHorizontalPosition    , 1);
        objRet.setPageModePrintArea( m_objSlpPageModePrintArea     , 1);
        objRet.setPageModePrintDirection( m_iSlpPageModePrintDirection    , 1);
        objRet.setPageModeVerticalPosition( m_iSlpPageModeVerticalPosition    , 1);
        objRet.setStnLineChars(m_iSlpVdnLineChars       , 3);
        objRet.setStnLineCharsList(m_strSlpVdnLineCharsList     , 3);
        objRet.setStnLineHeight(m_iSlpVdnLineHeight      , 3);
        objRet.setStnLineSpacing(m_iSlpVdnLineSpacing     , 3);
        objRet.setStnLineWidth(m_iSlpVdnLineWidth       , 3);
        objRet.setStnLetterQuality(m_bSlpVdnLetterQuality   , 3);
        objRet.setStnSidewaysMaxLines(m_iSlpVdnSidewaysMaxLines , 3);
        objRet.setStnSidewaysMaxChars(m_iSlpVdnSidewaysMaxChars , 3);
        objRet.setStnBarCodeRotationList(m_aiSlpVdnBarCodeRotationList , 3);
        objRet.setStnBitmapRotationList(m_aiSlpVdnBitmapRotationList , 3);
        objRet.setStnCurrentCartridge(m_iSlpVdnCurrentCartridge , 3);
        objRet.setPageModeArea(m_objSlpVdnPageModeArea , 3);
        objRet.setPageModeDescriptor(m_iSlpVdnPageModeDescriptor , 3);
        objRet.setPageModeHorizontalPosition(m_iSlpVdnPageModeHorizontalPosition , 3);
        objRet.setPageModePrintArea(m_objSlpVdnPageModePrintArea , 3);
        objRet.setPageModePrintDirection(m_iSlpVdnPageModePrintDirection , 3);
        objRet.setPageModeVerticalPosition(m_iSlpVdnPageModeVerticalPosition , 3);
        objRet.setStnLineChars(m_iSlpRevLineChars       , 4);
        objRet.setStnLineCharsList(m_strSlpRevLineCharsList     , 4);
        objRet.setStnLineHeight(m_iSlpRevLineHeight      , 4);
        objRet.setStnLineSpacing(m_iSlpRevLineSpacing     , 4);
        objRet.setStnLineWidth(m_iSlpRevLineWidth       , 4);
        objRet.setStnLetterQuality(m_bSlpRevLetterQuality   , 4);
        objRet.setStnSidewaysMaxLines(m_iSlpRevSidewaysMaxLines , 4);
        objRet.setStnSidewaysMaxChars(m_iSlpRevSidewaysMaxChars , 4);
        objRet.setStnBarCodeRotationList(m_aiSlpRevBarCodeRotationList , 4);
        objRet.setStnBitmapRotationList(m_aiSlpRevBitmapRotationList , 4);
        objRet.setStnCurrentCartridge(m_iSlpRevCurrentCartridge , 4);
        objRet.setPageModeArea(m_objSlpRevPageModeArea , 4);
        objRet.setPageModeDescriptor(m_iSlpRevPageModeDescriptor , 4);
        objRet.setPageModeHorizontalPosition(m_iSlpRevPageModeHorizontalPosition , 4);
        objRet.setPageModePrintArea(m_objSlpRevPageModePrintArea , 4);
        objRet.setPageModePrintDirection(m_iSlpRevPageModePrintDirection , 4);
        objRet.setPageModeVerticalPosition(m_iSlpRevPageModeVerticalPosition , 4);

        // The copy starts with all four flags true, so each call overwrites that default with this
        // object's value, false included.
        objRet.setCapStnPageModeBarCode(m_bCapRecPageModeBarCode , 0);
        objRet.setCapStnPageModeBarCode(m_bCapSlpPageModeBarCode , 1);
        objRet.setCapStnPageModeBarCode(m_bCapVdnPageModeBarCode , 3);
        objRet.setCapStnPageModeBarCode(m_bCapRevPageModeBarCode , 4);
        // The selection is copied last, after every index-1 call above has reached the front slip.
        objRet.setSlipSelection(m_iSlipSelection);

        // Returned as Object, so callers cast back to PrinterCommonProperties. Apart from the
        // shared arrays, the result does not change when this object is later changed.
        return objRet;
    }

    // 実装上可能なUPOS規定プロパティ値のアクセサ
    public void setCapCharacterSet(int iCapCharacterSet) {
        m_iCapCharacterSet = iCapCharacterSet;
    }

    public int getCapCharacterSet() {
        return m_iCapCharacterSet;
    }

    public void setCapConcurrentJrnRec(boolean bCapConcurrentJrnRec) {
        m_bCapConcurrentJrnRec = bCapConcurrentJrnRec;
    }

    public boolean getCapConcurrentJrnRec() {
        return m_bCapConcurrentJrnRec;
    }

    public void setCapConcurrentJrnSlp(boolean bCapConcurrentJrnSlp) {
        m_bCapConcurrentJrnSlp = bCapConcurrentJrnSlp;
    }

    public boolean getCapConcurrentJrnSlp() {
        return m_bCapConcurrentJrnSlp;
    }

    public void setCapConcurrentRecSlp(boolean bCapConcurrentRecSlp) {
        m_bCapConcurrentRecSlp = bCapConcurrentRecSlp;
    }

    public boolean getCapConcurrentRecSlp() {
        return m_bCapConcurrentRecSlp;
    }

    public void setCapCoverSensor(boolean bCapCoverSensor) {
        m_bCapCoverSensor = bCapCoverSensor;
    }

    public boolean getCapCoverSensor() {
        return m_bCapCoverSensor;
    }

    public void setCapMapCharacterSet(boolean bCapMapCharacterSet) {
        m_bCapMapCharacterSet = bCapMapCharacterSet;
    }

    public boolean getCapMapCharacterSet() {
        return m_bCapMapCharacterSet;
    }

    public void setCapTransaction(boolean bCapTransaction) {
        m_bCapTransaction = bCapTransaction;
    }

    public boolean getCapTransaction() {
        return m_bCapTransaction;
    }

    public void setCapConcurrentPageMode(boolean bCapConcurrentPageMode) {
        m_bCapConcurrentPageMode = bCapConcurrentPageMode;
    }

    public boolean getCapConcurrentPageMode() {
        return m_bCapConcurrentPageMode;
    }

    /**
     * Presence is the only capability setter that skips the index-1 remap. After
     * setSlipSelection(3), setCapStnPresent(true, 1) still sets m_bCapSlpPresent, and only index 3
     * reaches m_bCapSlpVdnPresent. Indexes outside 0 to 4 are ignored.
     */
    public void setCapStnPresent(boolean bCapPresent, int iStationIndex) {
        switch (iStationIndex) {
            case 0: m_bCapRecPresent = bCapPresent; break;
            case 1: m_bCapSlpPresent = bCapPresent; break;
            case 2: m_bCapJrnPresent = bCapPresent; break;
            case 3: m_bCapSlpVdnPresent = bCapPresent; break;
            case 4: m_bCapSlpRevPresent = bCapPresent; break;
            default: break;
        }
    }

    /**
     * Reads index 1 as the front slip under any selection, matching the setter. Indexes outside 0
     * to 4 give false.
     */
    public boolean getCapStnPresent(int iStationIndex) {
        boolean bRet = false;
        switch (iStationIndex) {
            case 0: bRet = m_bCapRecPresent; break;
            case 1: bRet = m_bCapSlpPresent; break;
            case 2: bRet = m_bCapJrnPresent; break;
            case 3: bRet = m_bCapSlpVdnPresent; break;
            case 4: bRet = m_bCapSlpRevPresent; break;
            default: bRet = false; break;
        }
        return bRet;
    }

    /**
     * The index is copied to a local, 1 is replaced with the current selection, and a switch
     * writes one field. While setSlipSelection keeps the selection at 1, 3 or 4, index 1 never
     * turns into the receipt or journal case. Any index outside 0 to 4 reaches default, and the
     * call changes nothing.
     */
    public void setCapStn2Color(boolean bCapColor, int iStationIndex) {
        int iIndex = iStationIndex;
        if (iIndex == 1) {
            // The selection is read through the public getter rather than the field. A subclass
            // that overrides getSlipSelection therefore changes where index 1 goes in every
            // remapping accessor.
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: m_bCapRec2Color = bCapColor; break;
            case 1: m_bCapSlp2Color = bCapColor; break;
            case 2: m_bCapJrn2Color = bCapColor; break;
            case 3: m_bCapSlpVdn2Color = bCapColor; break;
            case 4: m_bCapSlpRev2Color = bCapColor; break;
            default: break;
        }
    }

    /**
     * Reads use the same remap, so index 1 reads back what was written only while the same
     * selection holds. Write true with selection 1, switch to 3, and getCapStn2Color(1) now
     * returns the validation flag, which is false unless it was set separately.
     */
    public boolean getCapStn2Color(int iStationIndex) {
        boolean bRet = false;

        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: bRet = m_bCapRec2Color; break;
            case 1: bRet = m_bCapSlp2Color; break;
            case 2: bRet = m_bCapJrn2Color; break;
            case 3: bRet = m_bCapSlpVdn2Color; break;
            case 4: bRet = m_bCapSlpRev2Color; break;
            default: bRet = false; break;
        }
        return bRet;
    }

    /**
     * Bold, like 2Color and the other text-style flags after it, exists for all five stations, so
     * index 2 reaches a real journal field here.
     */
    public void setCapStnBold(boolean bCapBold, int iStationIndex) {
        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: m_bCapRecBold = bCapBold; break;
            case 1: m_bCapSlpBold = bCapBold; break;
            case 2: m_bCapJrnBold = bCapBold; break;
            case 3: m_bCapSlpVdnBold = bCapBold; break;
            case 4: m_bCapSlpRevBold = bCapBold; break;
            default: break;
        }
    }

    /**
     * Returns false for any index outside 0 to 4, the same as a stored false, so the result alone
     * does not show whether the index was valid.
     */
    public boolean getCapStnBold(int iStationIndex) {
        boolean bRet = false;

        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: bRet = m_bCapRecBold; break;
            case 1: bRet = m_bCapSlpBold; break;
            case 2: bRet = m_bCapJrnBold; break;
            case 3: bRet = m_bCapSlpVdnBold; break;
            case 4: bRet = m_bCapSlpRevBold; break;
            default: bRet = false; break;
        }
        return bRet;
    }

    /**
     * Same remap as the other style setters. With the selection at 4, an index-1 write lands in
     * m_bCapSlpRevDhigh, and the front-slip and validation flags stay unchanged.
     */
    public void setCapStnDhigh(boolean bCapDhigh, int iStationIndex) {
        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: m_bCapRecDhigh = bCapDhigh; break;
            case 1: m_bCapSlpDhigh =bCapDhigh; break;
            case 2: m_bCapJrnDhigh = bCapDhigh; break;
            case 3: m_bCapSlpVdnDhigh = bCapDhigh; break;
            case 4: m_bCapSlpRevDhigh = bCapDhigh; break;
            default: break;
        }
    }

    public boolean getCapStnDhigh(int iStationIndex) {
        boolean bRet = false;

        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: bRet = m_bCapRecDhigh; break;
            case 1: bRet = m_bCapSlpDhigh; break;
            case 2: bRet = m_bCapJrnDhigh; break;
            case 3: bRet = m_bCapSlpVdnDhigh; break;
            case 4: bRet = m_bCapSlpRevDhigh; break;
            default: bRet = false; break;
        }
        return bRet;
    }

    /**
     * Double-wide follows the same five-station switch. Index 2 is the journal, and only index 1
     * depends on the selection.
     */
    public void setCapStnDwide(boolean bCapDwide, int iStationIndex) {
        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: m_bCapRecDwide = bCapDwide; break;
            case 1: m_bCapSlpDwide = bCapDwide; break;
            case 2: m_bCapJrnDwide = bCapDwide; break;
            case 3: m_bCapSlpVdnDwide = bCapDwide; break;
            case 4: m_bCapSlpRevDwide = bCapDwide; break;
            default: break;
        }
    }

    public boolean getCapStnDwide(int iStationIndex) {
        boolean bRet = false;

        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: bRet = m_bCapRecDwide; break;
            case 1: bRet = m_bCapSlpDwide; break;
            case 2: bRet = m_bCapJrnDwide; break;
            case 3: bRet = m_bCapSlpVdnDwide; break;
            case 4: bRet = m_bCapSlpRevDwide; break;
            default: bRet = false; break;
        }
        return bRet;
    }

    /**
     * Double-wide double-high is kept in its own flag. Setting the separate double-wide and
     * double-high flags does not set this one, and this one does not set them.
     */
    public void setCapStnDwideDhigh(boolean bCapDwideDhigh, int iStationIndex) {
        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: m_bCapRecDwideDhigh = bCapDwideDhigh; break;
            case 1: m_bCapSlpDwideDhigh = bCapDwideDhigh; break;
            case 2: m_bCapJrnDwideDhigh = bCapDwideDhigh; break;
            case 3: m_bCapSlpVdnDwideDhigh = bCapDwideDhigh; break;
            case 4: m_bCapSlpRevDwideDhigh = bCapDwideDhigh; break;
            default: break;
        }
    }

    public boolean getCapStnDwideDhigh(int iStationIndex) {
        boolean bRet = false;

        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: bRet = m_bCapRecDwideDhigh; break;
            case 1: bRet = m_bCapSlpDwideDhigh; break;
            case 2: bRet = m_bCapJrnDwideDhigh; break;
            case 3: bRet = m_bCapSlpVdnDwideDhigh; break;
            case 4: bRet = m_bCapSlpRevDwideDhigh; break;
            default: bRet = false; break;
        }
        return bRet;
    }

    /**
     * The empty-sensor capability remaps index 1, but setStnEmpty for the empty state itself does
     * not. Under selection 3, index 1 therefore means the validation side here and the front slip
     * there.
     */
    public void setCapStnEmptySensor(boolean bCapEmptySensor, int iStationIndex) {
        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: m_bCapRecEmptySensor = bCapEmptySensor; break;
            case 1: m_bCapSlpEmptySensor = bCapEmptySensor; break;
            case 2: m_bCapJrnEmptySensor = bCapEmptySensor; break;
            case 3: m_bCapSlpVdnEmptySensor = bCapEmptySensor; break;
            case 4: m_bCapSlpRevEmptySensor = bCapEmptySensor; break;
            default: break;
        }
    }

    /**
     * Unknown indexes give false, and index 2 reads the journal flag directly.
     */
    public boolean getCapStnEmptySensor(int iStationIndex) {
        boolean bRet = false;

        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: bRet = m_bCapRecEmptySensor; break;
            case 1: bRet = m_bCapSlpEmptySensor; break;
            case 2: bRet = m_bCapJrnEmptySensor; break;
            case 3: bRet = m_bCapSlpVdnEmptySensor; break;
            case 4: bRet = m_bCapSlpRevEmptySensor; break;
            default: bRet = false; break;
        }
        return bRet;
    }

    public void setCapStnItalic(boolean bCapItalic, int iStationIndex) {
        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: m_bCapRecItalic = bCapItalic; break;
            case 1: m_bCapSlpItalic = bCapItalic; break;
            case 2: m_bCapJrnItalic = bCapItalic; break;
            case 3: m_bCapSlpVdnItalic = bCapItalic; break;
            case 4: m_bCapSlpRevItalic = bCapItalic; break;
            default: break;
        }
    }

    public boolean getCapStnItalic(int iStationIndex) {
        boolean bRet = false;

        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: bRet = m_bCapRecItalic; break;
            case 1: bRet = m_bCapSlpItalic; break;
            case 2: bRet = m_bCapJrnItalic; break;
            case 3: bRet = m_bCapSlpVdnItalic; break;
            case 4: bRet = m_bCapSlpRevItalic; break;
            default: bRet = false; break;
        }
        return bRet;
    }

    /**
     * Like the empty sensor, the near-end sensor capability follows the selection for index 1,
     * while setStnNearEnd keeps index 1 on the front slip.
     */
    public void setCapStnNearEndSensor(boolean bCapNearEndSensor, int iStationIndex) {
        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: m_bCapRecNearEndSensor = bCapNearEndSensor; break;
            case 1: m_bCapSlpNearEndSensor = bCapNearEndSensor; break;
            case 2: m_bCapJrnNearEndSensor = bCapNearEndSensor; break;
            case 3: m_bCapSlpVdnNearEndSensor = bCapNearEndSensor; break;
            case 4: m_bCapSlpRevNearEndSensor = bCapNearEndSensor; break;
            default: break;
        }
    }

    public boolean getCapStnNearEndSensor(int iStationIndex) {
        boolean bRet = false;

        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: bRet = m_bCapRecNearEndSensor; break;
            case 1: bRet = m_bCapSlpNearEndSensor; break;
            case 2: bRet = m_bCapJrnNearEndSensor; break;
            case 3: bRet = m_bCapSlpVdnNearEndSensor; break;
            case 4: bRet = m_bCapSlpRevNearEndSensor; break;
            default: bRet = false; break;
        }
        return bRet;
    }

    /**
     * Underline covers all five stations, including the journal, with the same remap for index 1.
     */
    public void setCapStnUnderline(boolean bCapUnderline, int iStationIndex) {
        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: m_bCapRecUnderline = bCapUnderline; break;
            case 1: m_bCapSlpUnderline = bCapUnderline; break;
            case 2: m_bCapJrnUnderline = bCapUnderline; break;
            case 3: m_bCapSlpVdnUnderline = bCapUnderline; break;
            case 4: m_bCapSlpRevUnderline = bCapUnderline; break;
            default: break;
        }
    }

    public boolean getCapStnUnderline(int iStationIndex) {
        boolean bRet = false;

        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: bRet = m_bCapRecUnderline; break;
            case 1: bRet = m_bCapSlpUnderline; break;
            case 2: bRet = m_bCapJrnUnderline; break;
            case 3: bRet = m_bCapSlpVdnUnderline; break;
            case 4: bRet = m_bCapSlpRevUnderline; break;
            default: bRet = false; break;
        }
        return bRet;
    }

    /**
     * Integer capability setter. The value is stored as given with no range check, and an unknown
     * index leaves every field unchanged.
     */
    public void setCapStnCartridgeSensor(int iCapCartridgeSensor, int iStationIndex) {
        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: m_iCapRecCartridgeSensor = iCapCartridgeSensor; break;
            case 1: m_iCapSlpCartridgeSensor = iCapCartridgeSensor; break;
            case 2: m_iCapJrnCartridgeSensor = iCapCartridgeSensor; break;
            case 3: m_iCapSlpVdnCartridgeSensor = iCapCartridgeSensor; break;
            case 4: m_iCapSlpRevCartridgeSensor = iCapCartridgeSensor; break;
            default: break;
        }
    }

    /**
     * Unknown indexes give 0, the same as the start value of all five fields.
     */
    public int getCapStnCartridgeSensor(int iStationIndex) {
        int iRet = 0;

        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: iRet = m_iCapRecCartridgeSensor; break;
            case 1: iRet = m_iCapSlpCartridgeSensor; break;
            case 2: iRet = m_iCapJrnCartridgeSensor; break;
            case 3: iRet = m_iCapSlpVdnCartridgeSensor; break;
            case 4: iRet = m_iCapSlpRevCartridgeSensor; break;
            default: iRet = 0; break;
        }
        return iRet;
    }

    /**
     * Color capability is an int per station, stored without validation. The 2Color flag above is
     * a separate field, and setting one does not change the other.
     */
    public void setCapStnColor(int iCapColor, int iStationIndex) {
        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: m_iCapRecColor = iCapColor; break;
            case 1: m_iCapSlpColor = iCapColor; break;
            case 2: m_iCapJrnColor = iCapColor; break;
            case 3: m_iCapSlpVdnColor = iCapColor; break;
            case 4: m_iCapSlpRevColor = iCapColor; break;
            default: break;
        }
    }

    public int getCapStnColor(int iStationIndex) {
        int iRet = 0;

        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: iRet = m_iCapRecColor; break;
            case 1: iRet = m_iCapSlpColor; break;
            case 2: iRet = m_iCapJrnColor; break;
            case 3: iRet = m_iCapSlpVdnColor; break;
            case 4: iRet = m_iCapSlpRevColor; break;
            default: iRet = 0; break;
        }
        return iRet;
    }

    /**
     * The journal has no bar code field. Index 2 is not listed, so a write with it falls to
     * default and is dropped.
     */
    public void setCapStnBarCode(boolean bCapBarCode, int iStationIndex) {
        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: m_bCapRecBarCode = bCapBarCode; break;
            case 1: m_bCapSlpBarCode = bCapBarCode; break;
            case 3: m_bCapSlpVdnBarCode = bCapBarCode; break;
            case 4: m_bCapSlpRevBarCode = bCapBarCode; break;
            default: break;
        }
    }

    /**
     * Index 2 is answered with false explicitly, the same value the default branch gives.
     */
    public boolean getCapStnBarCode(int iStationIndex) {
        boolean bRet = false;

        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: bRet = m_bCapRecBarCode; break;
            case 1: bRet = m_bCapSlpBarCode; break;
            case 2: bRet = false; break;
            case 3: bRet = m_bCapSlpVdnBarCode; break;
            case 4: bRet = m_bCapSlpRevBarCode; break;
            default: bRet = false; break;
        }
        return bRet;
    }

    /**
     * Bitmap capability follows the bar code pattern: journal writes are dropped, and journal
     * reads give false.
     */
    public void setCapStnBitmap(boolean bCapBitmap, int iStationIndex) {
        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: m_bCapRecBitmap = bCapBitmap; break;
            case 1: m_bCapSlpBitmap = bCapBitmap; break;
            case 3: m_bCapSlpVdnBitmap = bCapBitmap; break;
            case 4: m_bCapSlpRevBitmap = bCapBitmap; break;
            default: break;
        }
    }

    public boolean getCapStnBitmap(int iStationIndex) {
        boolean bRet = false;

        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: bRet = m_bCapRecBitmap; break;
            case 1: bRet = m_bCapSlpBitmap; break;
            case 2: bRet = false; break;
            case 3: bRet = m_bCapSlpVdnBitmap; break;
            case 4: bRet = m_bCapSlpRevBitmap; break;
            default: bRet = false; break;
        }
        return bRet;
    }

    /**
     * The rotation capability setters for left 90, right 90 and 180 degrees all leave out the
     * journal, so index 2 writes have no effect on any of them.
     */
    public void setCapStnLeft90(boolean bCapLeft90, int iStationIndex) {
        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: m_bCapRecLeft90 = bCapLeft90; break;
            case 1: m_bCapSlpLeft90 = bCapLeft90; break;
            case 3: m_bCapSlpVdnLeft90 = bCapLeft90; break;
            case 4: m_bCapSlpRevLeft90 = bCapLeft90; break;
            default: break;
        }
    }

    /**
     * Index 2 and unknown indexes give false. Under selection 3, index 1 reads m_bCapSlpVdnLeft90.
     */
    public boolean getCapStnLeft90(int iStationIndex) {
        boolean bRet = false;

        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: bRet = m_bCapRecLeft90; break;
            case 1: bRet = m_bCapSlpLeft90; break;
            case 2: bRet = false; break;
            case 3: bRet = m_bCapSlpVdnLeft90; break;
            case 4: bRet = m_bCapSlpRevLeft90; break;
            default: bRet = false; break;
        }
        return bRet;
    }

    public void setCapStnRight90(boolean bCapRight90, int iStationIndex) {
        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: m_bCapRecRight90 = bCapRight90; break;
            case 1: m_bCapSlpRight90 = bCapRight90; break;
            case 3: m_bCapSlpVdnRight90 = bCapRight90; break;
            case 4: m_bCapSlpRevRight90 = bCapRight90; break;
            default: break;
        }
    }

    public boolean getCapStnRight90(int iStationIndex) {
        boolean bRet = false;

        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: bRet = m_bCapRecRight90; break;
            case 1: bRet = m_bCapSlpRight90; break;
            case 2: bRet = false; break;
            case 3: bRet = m_bCapSlpVdnRight90; break;
            case 4: bRet = m_bCapSlpRevRight90; break;
            default: bRet = false; break;
        }
        return bRet;
    }

    public void setCapStnRotate180(boolean bCapRotate180, int iStationIndex) {
        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: m_bCapRecRotate180 = bCapRotate180; break;
            case 1: m_bCapSlpRotate180 = bCapRotate180; break;
            case 3: m_bCapSlpVdnRotate180 = bCapRotate180; break;
            case 4: m_bCapSlpRevRotate180 = bCapRotate180; break;
            default: break;
        }
    }

    public boolean getCapStnRotate180(int iStationIndex) {
        boolean bRet = false;

        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: bRet = m_bCapRecRotate180; break;
            case 1: bRet = m_bCapSlpRotate180; break;
            case 2: bRet = false; break;
            case 3: bRet = m_bCapSlpVdnRotate180; break;
            case 4: bRet = m_bCapSlpRevRotate180; break;
            default: bRet = false; break;
        }
        return bRet;
    }

    /**
     * Page mode capability per station leaves out the journal. The page mode area, print area,
     * descriptor, direction and position accessors further down do the same.
     */
    public void setCapStnPageMode(boolean bCapPageMode, int iStationIndex) {
        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex =getSlipSelection();
        }

        switch (iIndex) {
            case 0: m_bCapRecPageMode = bCapPageMode; break;
            case 1: m_bCapSlpPageMode = bCapPageMode; break;
            case 3: m_bCapSlpVdnPageMode = bCapPageMode; break;
            case 4: m_bCapSlpRevPageMode = bCapPageMode; break;
            default: break;
        }
    }

    public boolean getCapStnPageMode(int iStationIndex) {
        boolean bRet = false;

        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex =getSlipSelection();
        }

        switch (iIndex) {
            case 0: bRet = m_bCapRecPageMode; break;
            case 1: bRet = m_bCapSlpPageMode; break;
            case 2: bRet = false; break;
            case 3: bRet = m_bCapSlpVdnPageMode; break;
            case 4: bRet = m_bCapSlpRevPageMode; break;
            default: bRet = false; break;
        }
        return bRet;
    }

    /**
     * Ruled-line capability is an int per station except the journal. As with the other setters,
     * an index outside the listed cases changes nothing.
     */
    public void setCapStnRuledLine(int iCapRuledLine, int iStationIndex) {
        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex =getSlipSelection();
        }

        switch (iIndex) {
            case 0: m_iCapRecRuledLine = iCapRuledLine; break;
            case 1: m_iCapSlpRuledLine = iCapRuledLine; break;
            case 3: m_iCapSlpVdnRuledLine = iCapRuledLine; break;
            case 4: m_iCapSlpRevRuledLine = iCapRuledLine; break;
            default: break;
        }
    }

    /**
     * Index 2 breaks out with iRet still 0, the same result as the default branch.
     */
    public int getCapStnRuledLine(int iStationIndex) {
        int iRet = 0;

        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex =getSlipSelection();
        }

        switch (iIndex) {
            case 0: iRet = m_iCapRecRuledLine; break;
            case 1: iRet = m_iCapSlpRuledLine; break;
            case 2: break;
            case 3: iRet = m_iCapSlpVdnRuledLine; break;
            case 4: iRet = m_iCapSlpRevRuledLine; break;
            default: iRet = 0; break;
        }
        return iRet;
    }

    /**
     * Receipt-only and without an index, so the slip selection has no effect on it.
     */
    public void setCapRecPapercut(boolean bCapRecPapercut) {
        m_bCapRecPapercut = bCapRecPapercut;
    }

    public boolean getCapRecPapercut() {
        return m_bCapRecPapercut;
    }

    public void setCapRecStamp(boolean bCapRecStamp) {
        m_bCapRecStamp = bCapRecStamp;
    }

    public boolean getCapRecStamp() {
        return m_bCapRecStamp;
    }

    public void setCapRecMarkFeed(int iCapRecMarkFeed) {
        m_iCapRecMarkFeed = iCapRecMarkFeed;
    }

    public int getCapRecMarkFeed() {
        return m_iCapRecMarkFeed;
    }

    /**
     * Slip-only and without an index. Under selection 3 or 4 this still reads and writes the one
     * full-slip flag.
     */
    public void setCapSlpFullslip(boolean bCapSlpFullslip) {
        m_bCapSlpFullslip = bCapSlpFullslip;
    }

    public boolean getCapSlpFullslip() {
        return m_bCapSlpFullslip;
    }

    public void setCapSlpBothSidesPrint(boolean bCapSlpBothSidesPrint) {
        m_bCapSlpBothSidesPrint = bCapSlpBothSidesPrint;
    }

    public boolean getCapSlpBothSidesPrint() {
        return m_bCapSlpBothSidesPrint;
    }

    public void setAsyncMode(boolean bAsyncMode) {
        m_bAsyncMode = bAsyncMode;
    }

    public boolean getAsyncMode() {
        return m_bAsyncMode;
    }

    public void setCartridgeNotify(int iCartridgeNotify) {
        m_iCartridgeNotify = iCartridgeNotify;
    }

    public int getCartridgeNotify() {
        return m_iCartridgeNotify;
    }

    public void setCharacterSet(int iCharacterSet) {
        m_iCharacterSet = iCharacterSet;
    }

    public int getCharacterSet() {
        return m_iCharacterSet;
    }

    /**
     * Stores the caller's array itself, with no copy, so later changes to that array show through
     * getCharacterSetList.
     */
    public void setCharacterSetList(int[] aiCharacterSetList) {
        m_aiCharacterSetList = aiCharacterSetList;
    }

    /**
     * Returns the stored reference, which is null until a list is set and again after reset.
     */
    public int[] getCharacterSetList() {
        return m_aiCharacterSetList;
    }

    public void setCoverOpen(boolean bCoverOpen) {
        m_bCoverOpen = bCoverOpen;
    }

    public boolean getCoverOpen() {
        return m_bCoverOpen;
    }

    public void setErrorLevel(int iErrorLevel) {
        m_iErrorLevel = iErrorLevel;
    }

    public int getErrorLevel() {
        return m_iErrorLevel;
    }

    public void setErrorStation(int iErrorStation) {
        m_iErrorStation = iErrorStation;
    }

    public int getErrorStation() {
        return m_iErrorStation;
    }

    public void setErrorString(String strErrorString) {
        m_strErrorString = strErrorString;
    }

    public String getErrorString() {
        return m_strErrorString;
    }

    /**
     * Like the character set list, the font list is stored and returned by reference and starts as
     * null.
     */
    public void setFontTypefaceList(String[] astrFontTypefaceList) {
        m_astrFontTypefaceList =   astrFontTypefaceList;
    }

    public String[] getFontTypefaceList() {
        return m_astrFontTypefaceList;
    }

    public void setFlagWhenIdle(boolean bFlagWhenIdle) {
        m_bFlagWhenIdle = bFlagWhenIdle;
    }

    public boolean getFlagWhenIdle() {
        return m_bFlagWhenIdle;
    }

    public void setMapCharacterSet(boolean bMapCharacterSet) {
        m_bMapCharacterSet = bMapCharacterSet;
    }

    public boolean getMapCharacterSet() {
        return m_bMapCharacterSet;
    }

    public void setMapMode(int iMapMode) {
        m_iMapMode = iMapMode;
    }

    public int getMapMode() {
        return m_iMapMode;
    }

    public void setRotateSpecial(int iRotateSpecial) {
        m_iRotateSpecial = iRotateSpecial;
    }

    public int getRotateSpecial() {
        return m_iRotateSpecial;
    }

    public void setPageModeStation(int iPageModeStation) {
        m_iPageModeStation = iPageModeStation;
    }

    public int getPageModeStation() {
        return m_iPageModeStation;
    }

    /**
     * Line settings cover all five stations with the index-1 remap. An unknown index leaves every
     * field unchanged.
     */
    public void setStnLineChars(int iLineChars, int iStationIndex) {
        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: m_iRecLineChars = iLineChars; break;
            case 1: m_iSlpLineChars = iLineChars; break;
            case 2: m_iJrnLineChars = iLineChars; break;
            case 3: m_iSlpVdnLineChars = iLineChars; break;
            case 4: m_iSlpRevLineChars = iLineChars; break;
            default: break;
        }
    }
    /**
     * An unknown index gives 0, which the caller cannot tell apart from a stored 0.
     */
    public int getStnLineChars(int iStationIndex) {
        int iRet = 0;

        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: iRet = m_iRecLineChars; break;
            case 1: iRet = m_iSlpLineChars; break;
            case 2: iRet = m_iJrnLineChars; break;
            case 3: iRet = m_iSlpVdnLineChars; break;
            case 4: iRet = m_iSlpRevLineChars ; break;
            default: iRet = 0; break;
        }
        return iRet;
    }

    /**
     * The list is a single string per station, stored as given, null included.
     */
    public void setStnLineCharsList(String strLineCharsList, int iStationIndex) {
        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: m_strRecLineCharsList = strLineCharsList; break;
            case 1: m_strSlpLineCharsList = strLineCharsList; break;
            case 2: m_strJrnLineCharsList = strLineCharsList; break;
            case 3: m_strSlpVdnLineCharsList = strLineCharsList; break;
            case 4: m_strSlpRevLineCharsList = strLineCharsList; break;
            default: break;
        }
    }

    /**
     * Unknown indexes give an empty string, while a stored null is returned as null.
     */
    public String getStnLineCharsList(int iStationIndex) {
        String strRet = "";

        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: strRet = m_strRecLineCharsList; break;
            case 1: strRet = m_strSlpLineCharsList; break;
            case 2: strRet = m_strJrnLineCharsList; break;
            case 3: strRet = m_strSlpVdnLineCharsList; break;
            case 4: strRet = m_strSlpRevLineCharsList; break;
            default: strRet = ""; break;
        }
        return strRet;
    }

    /**
     * Line height is stored without a range check. Under selection 4, setStnLineHeight(24, 1)
     * stores 24 in m_iSlpRevLineHeight.
     */
    public void setStnLineHeight(int iLineHeight, int iStationIndex) {
        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: m_iRecLineHeight = iLineHeight; break;
            case 1: m_iSlpLineHeight = iLineHeight; break;
            case 2: m_iJrnLineHeight = iLineHeight; break;
            case 3: m_iSlpVdnLineHeight = iLineHeight; break;
            case 4: m_iSlpRevLineHeight = iLineHeight; break;
            default: break;
        }
    }

    public int getStnLineHeight(int iStationIndex) {
        int iRet = 0;

        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: iRet = m_iRecLineHeight; break;
            case 1: iRet = m_iSlpLineHeight; break;
            case 2: iRet = m_iJrnLineHeight; break;
            case 3: iRet = m_iSlpVdnLineHeight; break;
            case 4: iRet = m_iSlpRevLineHeight; break;
            default: iRet = 0; break;
        }
        return iRet;
    }

    public void setStnLineSpacing(int iLineSpacing, int iStationIndex) {
        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: m_iRecLineSpacing = iLineSpacing; break;
            case 1: m_iSlpLineSpacing = iLineSpacing; break;
            case 2: m_iJrnLineSpacing = iLineSpacing; break;
            case 3: m_iSlpVdnLineSpacing = iLineSpacing; break;
            case 4: m_iSlpRevLineSpacing = iLineSpacing; break;
            default: break;
        }
    }

    public int getStnLineSpacing(int iStationIndex) {
        int iRet = 0;

        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: iRet = m_iRecLineSpacing; break;
            case 1: iRet = m_iSlpLineSpacing; break;
            case 2: iRet = m_iJrnLineSpacing; break;
            case 3: iRet = m_iSlpVdnLineSpacing; break;
            case 4: iRet = m_iSlpRevLineSpacing; break;
            default: iRet = 0; break;
        }
        return iRet;
    }

    /**
     * Line width is independent of line chars. Setting one does not recompute or check the other.
     */
    public void setStnLineWidth(int iLineWidth, int iStationIndex) {
        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: m_iRecLineWidth = iLineWidth; break;
            case 1: m_iSlpLineWidth = iLineWidth; break;
            case 2: m_iJrnLineWidth = iLineWidth; break;
            case 3: m_iSlpVdnLineWidth = iLineWidth; break;
            case 4: m_iSlpRevLineWidth = iLineWidth; break;
            default: break;
        }
    }

    public int getStnLineWidth(int iStationIndex) {
        int iRet = 0;

        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: iRet = m_iRecLineWidth; break;
            case 1: iRet = m_iSlpLineWidth; break;
            case 2: iRet = m_iJrnLineWidth; break;
            case 3: iRet = m_iSlpVdnLineWidth; break;
            case 4: iRet = m_iSlpRevLineWidth; break;
            default: iRet = 0; break;
        }
        return iRet;
    }

    /**
     * Letter quality follows the same remap. Under selection 4, setStnLetterQuality(true, 1) sets
     * the reverse-side flag.
     */
    public void setStnLetterQuality(boolean bLetterQuality, int iStationIndex) {
        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: m_bRecLetterQuality = bLetterQuality; break;
            case 1: m_bSlpLetterQuality = bLetterQuality; break;
            case 2: m_bJrnLetterQuality = bLetterQuality; break;
            case 3: m_bSlpVdnLetterQuality = bLetterQuality; break;
            case 4: m_bSlpRevLetterQuality = bLetterQuality; break;
            default: break;
        }
    }

    public boolean getStnLetterQuality(int iStationIndex) {
        boolean bRet = false;

        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: bRet = m_bRecLetterQuality; break;
            case 1: bRet = m_bSlpLetterQuality; break;
            case 2: bRet = m_bJrnLetterQuality; break;
            case 3: bRet = m_bSlpVdnLetterQuality; break;
            case 4: bRet = m_bSlpRevLetterQuality; break;
            default: bRet = false; break;
        }
        return bRet;
    }

    /**
     * No remap, and only three stations. With selection 3, setStnEmpty(true, 1) sets m_bSlpEmpty,
     * and calls with 3 or 4 change nothing.
     */
    public void setStnEmpty(boolean bEmpty, int iStationIndex) {
        int iIndex = iStationIndex;

        switch (iIndex) {
            case 0: m_bRecEmpty = bEmpty; break;
            case 1: m_bSlpEmpty = bEmpty; break;
            case 2: m_bJrnEmpty = bEmpty; break;
            default: break;
        }
    }

    /**
     * Indexes 3 and 4 fall to default and give false, and index 1 reads m_bSlpEmpty under any
     * selection.
     */
    public boolean getStnEmpty(int iStationIndex) {
        boolean bRet = false;

        int iIndex = iStationIndex;

        switch (iIndex) {
            case 0: bRet = m_bRecEmpty; break;
            case 1: bRet = m_bSlpEmpty; break;
            case 2: bRet = m_bJrnEmpty; break;
            default: bRet = false; break;
        }
        return bRet;
    }
    /**
     * Near-end works like empty: the index is used as given, and only receipt, slip and journal
     * are handled.
     */
    public void setStnNearEnd(boolean bNearEnd, int iStationIndex) {
        int iIndex = iStationIndex;

        switch (iIndex) {
            case 0: m_bRecNearEnd = bNearEnd; break;
            case 1: m_bSlpNearEnd = bNearEnd; break;
            case 2: m_bJrnNearEnd = bNearEnd; break;
            default: break;
        }
    }

    public boolean getStnNearEnd(int iStationIndex) {
        boolean bRet = false;

        int iIndex = iStationIndex;

        switch (iIndex) {
            case 0: bRet = m_bRecNearEnd; break;
            case 1: bRet = m_bSlpNearEnd; break;
            case 2: bRet = m_bJrnNearEnd; break;
            default: bRet = false; break;
        }
        return bRet;
    }

    /**
     * Cartridge state also takes the index as given and handles only 0 to 2.
     * setStnCurrentCartridge, by contrast, remaps index 1 and covers all five stations.
     */
    public void setStnCartridgeState(int iCartridgeState, int iStationIndex) {
        int iIndex = iStationIndex;

        switch (iIndex) {
            case 0: m_iRecCartridgeState = iCartridgeState; break;
            case 1: m_iSlpCartridgeState = iCartridgeState; break;
            case 2: m_iJrnCartridgeState = iCartridgeState; break;
            default: break;
        }
    }

    /**
     * Indexes other than 0, 1 and 2 give 0, not the nonzero start value the stored fields hold.
     */
    public int getStnCartridgeState(int iStationIndex) {
        int iRet = 0;

        int iIndex = iStationIndex;

        switch (iIndex) {
            case 0: iRet = m_iRecCartridgeState; break;
            case 1: iRet = m_iSlpCartridgeState; break;
            case 2: iRet = m_iJrnCartridgeState; break;
            default: iRet = 0; break;
        }

        return iRet;
    }

    /**
     * Current cartridge covers the journal too, so index 2 is a real case here, unlike in the
     * sideways and page-mode setters.
     */
    public void setStnCurrentCartridge(int iCurrentCartridge, int iStationIndex) {
        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: m_iRecCurrentCartridge = iCurrentCartridge; break;
            case 1: m_iSlpCurrentCartridge =iCurrentCartridge; break;
            case 2: m_iJrnCurrentCartridge = iCurrentCartridge; break;
            case 3: m_iSlpVdnCurrentCartridge = iCurrentCartridge; break;
            case 4: m_iSlpRevCurrentCartridge = iCurrentCartridge; break;
            default: break;
        }
    }

    public int getStnCurrentCartridge(int iStationIndex) {
        int iRet = 0;

        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: iRet = m_iRecCurrentCartridge; break;
            case 1: iRet = m_iSlpCurrentCartridge; break;
            case 2: iRet = m_iJrnCurrentCartridge; break;
            case 3: iRet = m_iSlpVdnCurrentCartridge; break;
            case 4: iRet = m_iSlpRevCurrentCartridge; break;
            default: iRet = 0; break;
        }
        return iRet;
    }

    /**
     * Sideways limits exist for the receipt and the slip sides. A write with index 2 is dropped.
     */
    public void setStnSidewaysMaxLines( int iSidewaysMaxLines, int iStationIndex) {
        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: m_iRecSidewaysMaxLines = iSidewaysMaxLines; break;
            case 1: m_iSlpSidewaysMaxLines = iSidewaysMaxLines; break;
            case 3: m_iSlpVdnSidewaysMaxLines = iSidewaysMaxLines; break;
            case 4: m_iSlpRevSidewaysMaxLines = iSidewaysMaxLines; break;
            default: break;
        }
    }

    /**
     * Index 2 and unknown indexes both give 0.
     */
    public int getStnSidewaysMaxLines( int iStationIndex) {
        int iRet = 0;

        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: iRet = m_iRecSidewaysMaxLines; break;
            case 1: iRet = m_iSlpSidewaysMaxLines; break;
            case 2: iRet = 0; break;
            case 3: iRet = m_iSlpVdnSidewaysMaxLines; break;
            case 4: iRet = m_iSlpRevSidewaysMaxLines; break;
            default: iRet = 0; break;
        }
        return iRet;
    }

    public void setStnSidewaysMaxChars( int iSidewaysMaxChars, int iStationIndex) {
        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: m_iRecSidewaysMaxChars = iSidewaysMaxChars; break;
            case 1: m_iSlpSidewaysMaxChars = iSidewaysMaxChars; break;
            case 3: m_iSlpVdnSidewaysMaxChars = iSidewaysMaxChars; break;
            case 4: m_iSlpRevSidewaysMaxChars = iSidewaysMaxChars; break;
            default: break;
        }
    }

    public int getStnSidewaysMaxChars( int iStationIndex) {
        int iRet = 0;

        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: iRet = m_iRecSidewaysMaxChars; break;
            case 1: iRet = m_iSlpSidewaysMaxChars; break;
            case 2: iRet = 0; break;
            case 3: iRet = m_iSlpVdnSidewaysMaxChars; break;
            case 4: iRet = m_iSlpRevSidewaysMaxChars; break;
            default: iRet = 0; break;
        }
        return iRet;
    }

    /**
     * Stores the array reference for the resolved station. Index 2 and unknown indexes are
     * dropped, so nothing is ever stored for the journal.
     */
    public void setStnBarCodeRotationList(int[] aiBarCodeRotationList, int iStationIndex) {
        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: m_aiRecBarCodeRotationList = aiBarCodeRotationList; break;
            case 1: m_aiSlpBarCodeRotationList = aiBarCodeRotationList; break;
            case 3: m_aiSlpVdnBarCodeRotationList = aiBarCodeRotationList; break;
            case 4: m_aiSlpRevBarCodeRotationList = aiBarCodeRotationList; break;
            default: break;
        }
    }

    /**
     * Returns the stored array itself, which is null if it was never set or was set to null. Index
     * 2 and unknown indexes get a new empty array on each call instead.
     */
    public int[] getStnBarCodeRotationList( int iStationIndex) {
        int[] aiReturn = null;

        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: aiReturn = m_aiRecBarCodeRotationList; break;
            case 1: aiReturn = m_aiSlpBarCodeRotationList; break;
            case 2: aiReturn = new int[0]; break;
            case 3: aiReturn = m_aiSlpVdnBarCodeRotationList; break;
            case 4: aiReturn = m_aiSlpRevBarCodeRotationList; break;
            default: aiReturn = new int[0]; break;
        }
        return aiReturn;
    }

    public void setStnBitmapRotationList(int[] aiBitmapRotationList, int iStationIndex) {
        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: m_aiRecBitmapRotationList = aiBitmapRotationList; break;
            case 1: m_aiSlpBitmapRotationList = aiBitmapRotationList; break;
            case 3: m_aiSlpVdnBitmapRotationList = aiBitmapRotationList; break;
            case 4: m_aiSlpRevBitmapRotationList = aiBitmapRotationList; break;
            default: break;
        }
    }

    /**
     * Same split as the bar code list: the stored reference for 0, 1, 3 and 4, and a new empty
     * array for the journal and unknown indexes.
     */
    public int[] getStnBitmapRotationList( int iStationIndex) {
        int[] aiReturn = null;

        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: aiReturn = m_aiRecBitmapRotationList; break;
            case 1: aiReturn = m_aiSlpBitmapRotationList; break;
            case 2: aiReturn = new int[0]; break;
            case 3: aiReturn = m_aiSlpVdnBitmapRotationList; break;
            case 4: aiReturn = m_aiSlpRevBitmapRotationList; break;
            default: aiReturn = new int[0]; break;
        }
        return aiReturn;
    }

    /**
     * A null area returns before the index is resolved, leaving every stored area as it was.
     * Otherwise a clone is stored, so later changes to the caller's Dimension do not reach this
     * object.
     */
    public void setPageModeArea(Dimension objPageModeArea, int iStationIndex) {
        if (objPageModeArea == null) {
            return;
        }

        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: m_objRecPageModeArea = (Dimension)objPageModeArea.clone(); break;
            case 1: m_objSlpPageModeArea = (Dimension)objPageModeArea.clone(); break;
            case 3: m_objSlpVdnPageModeArea = (Dimension)objPageModeArea.clone(); break;
            case 4: m_objSlpRevPageModeArea = (Dimension)objPageModeArea.clone(); break;
            default: break;
        }
    }

    /**
     * Hands out a clone, so a caller changing the returned Dimension does not change the stored
     * one. The journal and unknown indexes get a new 0 by 0 Dimension.
     */
    public Dimension getPageModeArea(int iStationIndex) {
        Dimension objRet = null;

        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            // clone is called with no null check. Within this class the field is given only
            // non-null values, by the initializer, reset and the setter.
            case 0: objRet = (Dimension)m_objRecPageModeArea.clone(); break;
            case 1: objRet = (Dimension)m_objSlpPageModeArea.clone(); break;
            case 2: objRet = new  Dimension(0,0); break;
            case 3: objRet = (Dimension)m_objSlpVdnPageModeArea.clone(); break;
            case 4: objRet = (Dimension)m_objSlpRevPageModeArea.clone(); break;
            default: objRet = new  Dimension(0,0); break;
        }
        return objRet;
    }

    /**
     * The descriptor is stored as given for the receipt and the slip sides. A journal write is
     * dropped.
     */
    public void setPageModeDescriptor(int iPageModeDescriptor, int iStationIndex) {
        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex =getSlipSelection();
        }

        switch (iIndex) {
            case 0: m_iRecPageModeDescriptor = iPageModeDescriptor; break;
            case 1: m_iSlpPageModeDescriptor = iPageModeDescriptor; break;
            case 3: m_iSlpVdnPageModeDescriptor = iPageModeDescriptor; break;
            case 4: m_iSlpRevPageModeDescriptor = iPageModeDescriptor; break;
            default: break;
        }
    }

    /**
     * Index 2 and unknown indexes give 0, and index 1 follows the selection like the setter.
     */
    public int getPageModeDescriptor(int iStationIndex) {
        int iRet = 0;
        
        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex =getSlipSelection();
        }

        switch (iIndex) {
            case 0: iRet = m_iRecPageModeDescriptor; break;
            case 1: iRet = m_iSlpPageModeDescriptor; break;
            case 2: iRet = 0; break;
            case 3: iRet = m_iSlpVdnPageModeDescriptor; break;
            case 4: iRet = m_iSlpRevPageModeDescriptor; break;
            default: iRet = 0; break;
        }
        return iRet;
    }

    /**
     * Positions are stored as given, with no check against the page mode area or print area.
     */
    public void setPageModeHorizontalPosition(int iPageModeHorizontalPosition, int iStationIndex) {
        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: m_iRecPageModeHorizontalPosition = iPageModeHorizontalPosition; break;
            case 1: m_iSlpPageModeHorizontalPosition = iPageModeHorizontalPosition; break;
            case 3: m_iSlpVdnPageModeHorizontalPosition = iPageModeHorizontalPosition; break;
            case 4: m_iSlpRevPageModeHorizontalPosition = iPageModeHorizontalPosition; break;
            default: break;
        }
    }

    public int getPageModeHorizontalPosition(int iStationIndex) {
        int iRet = 0;

        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: iRet = m_iRecPageModeHorizontalPosition; break;
            case 1: iRet = m_iSlpPageModeHorizontalPosition; break;
            case 2: iRet = 0; break;
            case 3: iRet = m_iSlpVdnPageModeHorizontalPosition; break;
            case 4: iRet = m_iSlpRevPageModeHorizontalPosition; break;
            default: iRet = 0; break;
        }
        return iRet;
    }

    /**
     * Mirrors setPageModeArea: null is ignored, and a clone of the Rectangle is stored for the
     * resolved station.
     */
    public void setPageModePrintArea(Rectangle objPageModePrintArea, int iStationIndex) {
        if (objPageModePrintArea == null) {
            return;
        }

        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: m_objRecPageModePrintArea = (Rectangle)objPageModePrintArea.clone(); break;
            case 1: m_objSlpPageModePrintArea = (Rectangle)objPageModePrintArea.clone(); break;
            case 3: m_objSlpVdnPageModePrintArea = (Rectangle)objPageModePrintArea.clone(); break;
            case 4: m_objSlpRevPageModePrintArea = (Rectangle)objPageModePrintArea.clone(); break;
            default: break;
        }
    }

    /**
     * Returns a clone. A stored area of (10, 20, 300, 400) comes back as an equal but separate
     * Rectangle, and the journal gets (0, 0, 0, 0).
     */
    public Rectangle getPageModePrintArea(int iStationIndex) {
        Rectangle objRet = null;

        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: objRet = (Rectangle)m_objRecPageModePrintArea.clone(); break;
            case 1: objRet = (Rectangle)m_objSlpPageModePrintArea.clone(); break;
            case 2: objRet = new Rectangle(0,0,0,0); break;
            case 3: objRet = (Rectangle)m_objSlpVdnPageModePrintArea.clone(); break;
            case 4: objRet = (Rectangle)m_objSlpRevPageModePrintArea.clone(); break;
            default: objRet = new Rectangle(0,0,0,0); break;
        }
        return objRet;
    }

    /**
     * The direction value is stored without validation for the receipt and the slip sides. Index 2
     * writes are dropped.
     */
    public void setPageModePrintDirection(int iPageModePrintDirection, int iStationIndex) {
        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: m_iRecPageModePrintDirection = iPageModePrintDirection; break;
            case 1: m_iSlpPageModePrintDirection = iPageModePrintDirection; break;
            case 3: m_iSlpVdnPageModePrintDirection = iPageModePrintDirection; break;
            case 4: m_iSlpRevPageModePrintDirection = iPageModePrintDirection; break;
            default: break;
        }
    }

    public int getPageModePrintDirection( int iStationIndex) {
        int iRet = 0;

        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: iRet = m_iRecPageModePrintDirection; break;
            case 1: iRet = m_iSlpPageModePrintDirection; break;
            case 2: iRet = 0; break;
            case 3: iRet = m_iSlpVdnPageModePrintDirection; break;
            case 4: iRet = m_iSlpRevPageModePrintDirection; break;
            default: iRet = 0; break;
        }
        return iRet;
    }

    /**
     * Vertical position works like horizontal position: no range check, and a journal write is
     * dropped.
     */
    public void setPageModeVerticalPosition(int iPageModeVerticalPosition, int iStationIndex) {
        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: m_iRecPageModeVerticalPosition = iPageModeVerticalPosition; break;
            case 1: m_iSlpPageModeVerticalPosition = iPageModeVerticalPosition; break;
            case 3: m_iSlpVdnPageModeVerticalPosition = iPageModeVerticalPosition; break;
            case 4: m_iSlpRevPageModeVerticalPosition = iPageModeVerticalPosition; break;
            default: break;
        }
    }

    public int getPageModeVerticalPosition( int iStationIndex) {
        int iRet = 0;

        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: iRet = m_iRecPageModeVerticalPosition; break;
            case 1: iRet = m_iSlpPageModeVerticalPosition; break;
            case 2: iRet = 0; break;
            case 3: iRet = m_iSlpVdnPageModeVerticalPosition; break;
            case 4: iRet = m_iSlpRevPageModeVerticalPosition; break;
            default: iRet = 0; break;
        }
        return iRet;
    }

    public void setRecLinesToPaperCut(int iRecLinesToPaperCut) {
        m_iRecLinesToPaperCut = iRecLinesToPaperCut;
    }

    public int getRecLinesToPaperCut() {
        return m_iRecLinesToPaperCut;
    }

    public void setSlpMaxLines(int iSlpMaxLines) {
        m_iSlpMaxLines = iSlpMaxLines;
    }

    public int getSlpMaxLines() {
        return m_iSlpMaxLines;
    }

    public void setSlpLinesNearEndToEnd(int iSlpLinesNearEndToEnd) {
        m_iSlpLinesNearEndToEnd = iSlpLinesNearEndToEnd;
    }

    public int getSlpLinesNearEndToEnd() {
        return m_iSlpLinesNearEndToEnd;
    }

    /**
     * Print side is a single value with no link to the slip selection in this class. Setting it
     * does not change which field index 1 reaches.
     */
    public void setSlpPrintSide(int iSlpPrintSide) {
        m_iSlpPrintSide = iSlpPrintSide;
    }

    public int getSlpPrintSide() {
        return m_iSlpPrintSide;
    }

    /**
     * Within this class the value is 1, 3 or 4: it starts at 1, and the setter accepts nothing
     * else.
     */
    public int getSlipSelection() {
        return m_iSlipSelection;
    }

    /**
     * Values other than 1, 3 and 4 are ignored without error, so setSlipSelection(0) or
     * setSlipSelection(2) keeps the previous choice. Choosing 1 makes index 1 map to itself, which
     * sends it back to the front-slip fields.
     */
    public void setSlipSelection(int iSlipSelection) {
        switch (iSlipSelection) {
            case 1:
            case 3:
            case 4:
                // Changing the selection moves no data. Values written earlier through index 1
                // stay in the fields they reached, and from now on index 1 reaches the fields of
                // the new side.
                m_iSlipSelection = iSlipSelection;
                break;
            default:
                break;
        }
    }

    /**
     * These four flags start as true, unlike the other capability flags. Reset does not assign
     * them. Journal writes are ignored, and index 1 follows SlipSelection.
     */
    public void setCapStnPageModeBarCode(boolean bCapPageModeBarCode, int iStationIndex) {
        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: m_bCapRecPageModeBarCode = bCapPageModeBarCode; break;
            case 1: m_bCapSlpPageModeBarCode = bCapPageModeBarCode; break;
            case 3: m_bCapVdnPageModeBarCode = bCapPageModeBarCode; break;
            case 4: m_bCapRevPageModeBarCode = bCapPageModeBarCode; break;
            default: break;
        }
    }

    /**
     * The start value and the default branch are true, unlike in the other getters here, so the
     * journal and any unknown index answer true.
     */
    public boolean getCapStnPageModeBarCode(int iStationIndex) {
        boolean bRet = true;

        int iIndex = iStationIndex;
        if (iIndex == 1) {
            iIndex = getSlipSelection();
        }

        switch (iIndex) {
            case 0: bRet = m_bCapRecPageModeBarCode; break;
            case 1: bRet = m_bCapSlpPageModeBarCode; break;
            case 2: bRet = true;break;
            case 3: bRet = m_bCapVdnPageModeBarCode; break;
            case 4: bRet = m_bCapRevPageModeBarCode; break;
            default: bRet = true; break;
        }

        return bRet;
    }
}
