/*
 * Specializes the common printer service for a device with a receipt station at index 0 and a slip
 * station at index 1, plus a reverse-side slip setting at index 4 that is built only when the
 * device reports both-sides printing. Setup runs in stages. First come fixed UPOS property
 * defaults. Then the command setters are created from XML class names, which also creates the
 * capability struct. Next each station gets its capability values and command strings, and last
 * come updates from the settings the device reports. At run time it adds slip side switching
 * guarded by a remaining-length check, slip page-mode density selection through directIO, and
 * tracking of a missing slip across status events and command responses.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.PrinterCommandException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseEvent;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ImageCommandInfo;

public class H6000Service extends CommonPrinterService implements UPOSPOSPrinterConst
{
    /**
     * Set when updateSpecifics sees status 4, and cleared by the slip-remaining reply in
     * convertGSResponse or by a printable-slip event; volatile so a write made on one thread is
     * seen by others reading it.
     */
    protected volatile boolean m_bNoPaper = false;

    /**
     * Page-mode area per slip density: slot 0 gets 270x704 and slot 1 gets 270x352 in
     * initializeSlipProperties, and the slot used is picked by m_iSlpCurrentSelectPageMode.
     */
    protected Dimension[] m_aobjSlpPageModeArea = {null, null};
    /**
     * Current slip density, 0 or 1; only executeSelectPageMode changes it, and
     * initializePageModeStation passes it on to the slip page-mode object.
     */
    protected int m_iSlpCurrentSelectPageMode = 0;


    public H6000Service()
    {
        super();

        // The initialize methods cast m_objProperties to PrinterCommonProperties, so the object
        // created here must keep that type; only receipt and slip station settings exist now, and
        // slot 4 is created later by initializeSlipReverseProperties.
        m_objProperties = new PrinterCommonProperties();
        m_objPrinterSetting = new UnicodePrinterSetting(0);

        m_aobjStationSetting[0] = new CommonStationSetting();
        m_aobjStationSetting[1] = new CommonStationSetting();

        m_strDeviceServiceDescription =
            "TM-H6000 Printer JavaPOS Service Driver, Copyright(c) Seiko Epson Corporation 1999-2004";

        m_strPhysicalDeviceDescription = "EPSON TM-H6000 Printer";
    }


    /**
     *    デバイス共通のプロパティ情報の初期化
     */
    protected void initializeCommonProperties()
    {
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        // ---- JavaPOS共通 ----
        m_objProperties.setCapPowerReporting(jpos.JposConst.JPOS_PR_STANDARD);
        // Appendix L. Statistics共通項目
        m_objProperties.setCapStatisticsReporting(true);
        m_objProperties.setCapUpdateStatistics(true);

        // ポート種別による PowerReporting の変更
        switch (m_iXmlPortType) {
        // Port type overrides the standard power reporting set just above: type 1 gets 0, types 2,
        // 3 and 5 get 2, and any other type keeps JPOS_PR_STANDARD.
        case 1:
            m_objProperties.setCapPowerReporting(0);
            break;
        case 2:
        case 3:
        case 5:
            m_objProperties.setCapPowerReporting(2);
            break;
        default:
            break;
        }

        // ---- 固有項目 ----
        objProperties.setCapCharacterSet(998);
        objProperties.setCapConcurrentJrnRec(false);
        objProperties.setCapConcurrentJrnSlp(false);
        objProperties.setCapConcurrentRecSlp(false);
        objProperties.setCapCoverSensor(true);
        objProperties.setCapMapCharacterSet(false);
        objProperties.setCapTransaction(true);

        m_objProperties.setCheckHealthText("");
        m_objProperties.setClaimed(false);
        m_objProperties.setDeviceEnabled(false);
        m_objProperties.setFreezeEvents(false);
        m_objProperties.setOutputID(0);
        m_objProperties.setPowerNotify(JPOS_PN_DISABLED);
        m_objProperties.setState(JPOS_S_IDLE);

        objProperties.setAsyncMode(false);
        objProperties.setCartridgeNotify(jpos.POSPrinterConst.PTR_CN_DISABLED);
        // 437 is the starting value; setCharacterSetProperties at the end of this method replaces
        // it whenever an XML default code page is configured.
        objProperties.setCharacterSet(437);
        objProperties.setCharacterSetList(new int[] {});
        objProperties.setCoverOpen(false);
        objProperties.setErrorLevel(jpos.POSPrinterConst.PTR_EL_NONE);
        objProperties.setErrorStation(0);
        objProperties.setErrorString("");
        objProperties.setFlagWhenIdle(false);
        objProperties.setFontTypefaceList(new String[] {""});
        objProperties.setMapCharacterSet(false);
        objProperties.setMapMode(jpos.POSPrinterConst.PTR_MM_DOTS);
        objProperties.setRotateSpecial(jpos.POSPrinterConst.PTR_RP_NORMAL);

        // ページモード データ要素に関連する共通項目
        objProperties.setPageModeStation(0);

        // XMLの補助文字セット サポート指定の設定
        int iKanjiType = 1;
        // Maps the XML two-byte character setting to a kanji type: 1 becomes 2, 2 becomes 8, 3
        // becomes 4, and any other value becomes 1. These four results are exactly the cases
        // setCharacterSetProperties handles.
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
        default:
            iKanjiType = 1;
            break;
        }
        // Has to follow the CharacterSet assignment above, because it may overwrite that value
        // with the XML default code page or with 997.
        setCharacterSetProperties(iKanjiType);
    }


    /**
     *    ジャーナル(使用しない)プロパティ情報の初期化
     */
    protected void initializeJournalProperties()
    {
        // ジャーナルは使用しないのでなにもしない。
    }


    /**
     *    レシート(サーマルロール紙)固有のデバイス情報の初期化
     */
    protected void initializeReceiptProperties()
    {
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        // Receipt is index 0 both for the per-station property slots and for m_aobjStationSetting.
        int iStationIndex = 0;

        objProperties.setCapStn2Color(false, iStationIndex);
        objProperties.setCapStnBarCode(true, iStationIndex);
        objProperties.setCapStnBitmap(true, iStationIndex);
        objProperties.setCapStnBold(true, iStationIndex);
        objProperties.setCapStnCartridgeSensor(0, iStationIndex);
        objProperties.setCapStnColor(jpos.POSPrinterConst.PTR_COLOR_PRIMARY, iStationIndex);
        objProperties.setCapStnDhigh(true, iStationIndex);
        objProperties.setCapStnDwide(true, iStationIndex);
        objProperties.setCapStnDwideDhigh(true, iStationIndex);
        objProperties.setCapStnEmptySensor(true, iStationIndex);
        objProperties.setCapStnItalic(false, iStationIndex);
        objProperties.setCapStnLeft90(true, iStationIndex);
        // Mark feed, paper cut and stamp capabilities are receipt-only and take no station index.
        objProperties.setCapRecMarkFeed(0);
        objProperties.setCapStnNearEndSensor(true, iStationIndex);
        objProperties.setCapRecPapercut(true);
        objProperties.setCapStnPresent(true, iStationIndex);
        objProperties.setCapStnRight90(true, iStationIndex);
        objProperties.setCapStnRotate180(true, iStationIndex);
        objProperties.setCapRecStamp(false);
        objProperties.setCapStnUnderline(true, iStationIndex);
        objProperties.setCapStnPageMode(true, iStationIndex);

        objProperties.setStnBarCodeRotationList(new int[] {
            jpos.POSPrinterConst.PTR_RP_NORMAL, jpos.POSPrinterConst.PTR_RP_RIGHT90, jpos.POSPrinterConst.PTR_RP_LEFT90, jpos.POSPrinterConst.PTR_RP_ROTATE180
            }, iStationIndex);
        objProperties.setStnBitmapRotationList(new int[] {
            jpos.POSPrinterConst.PTR_RP_NORMAL, jpos.POSPrinterConst.PTR_RP_RIGHT90, jpos.POSPrinterConst.PTR_RP_LEFT90, jpos.POSPrinterConst.PTR_RP_ROTATE180
            }, iStationIndex);
        objProperties.setStnCartridgeState(jpos.POSPrinterConst.PTR_CART_UNKNOWN, iStationIndex);
        objProperties.setStnCurrentCartridge(jpos.POSPrinterConst.PTR_COLOR_PRIMARY, iStationIndex);
        objProperties.setStnEmpty(false, iStationIndex);
        objProperties.setStnLetterQuality(false, iStationIndex);
        // With the 12-dot font A width set in initializeRecUsingCommand, 42 columns take 504 of
        // the 512 dots, and 56 columns of the 9-dot font B also take 504.
        objProperties.setStnLineChars(42, iStationIndex);
        objProperties.setStnLineCharsList("42,56", iStationIndex);
        // Line height 24 equals the font A height used in setRecCharcterFontInfo and in the
        // station setting below; the 30-dot spacing is 6 more than that height.
        objProperties.setStnLineHeight(24, iStationIndex);
        objProperties.setStnLineSpacing(30, iStationIndex);
        objProperties.setStnLineWidth(512, iStationIndex);
        objProperties.setStnNearEnd(false, iStationIndex);
        objProperties.setStnSidewaysMaxChars(69, iStationIndex);
        objProperties.setStnSidewaysMaxLines(17, iStationIndex);

        // ---- ページモード印刷に関連するデバイス情報 ----
        objProperties.setPageModeArea(new Dimension(512, 831), iStationIndex);
        objProperties.setPageModeDescriptor(15, iStationIndex);
        objProperties.setPageModePrintDirection(1, iStationIndex);
        objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), iStationIndex);
        objProperties.setPageModeHorizontalPosition(0, iStationIndex);
        objProperties.setPageModeVerticalPosition(0, iStationIndex);

        // 用紙サイズによる設定値の変更
        switch (m_iXmlRecPaperSize) {
        // Only 58 changes anything here; any other value, such as 76, keeps the 80 mm defaults,
        // the same way setInitInformation treats it as 80. For 58 mm, 30 x 12 = 360 and 40 x 9 =
        // 360 dots fill the narrower line exactly.
        case 58: // 58mm
            objProperties.setStnLineChars(30, iStationIndex);
            objProperties.setStnLineCharsList("30,40", iStationIndex);
            objProperties.setStnLineWidth(360, iStationIndex);
            objProperties.setStnSidewaysMaxLines(12, iStationIndex);

            // Only the width shrinks; the 831-dot height is the same as the receipt max page
            // height given to the capability struct.
            objProperties.setPageModeArea(new Dimension(360, 831), iStationIndex);
            break;
        default:
            break;
        }

        // Lines to paper cut stay at 4 for either paper size.
        objProperties.setRecLinesToPaperCut(4);


        // Station values mirror receipt font A: 12x24 dots single-byte and 24x24 two-byte, with
        // 0x15 dots above the baseline, the same figures initializeRecUsingCommand gives the
        // capability struct.
        m_aobjStationSetting[iStationIndex].setFontIndex(0);
        m_aobjStationSetting[iStationIndex].setAlignment(-1);
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(0x15);
        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(0x15);
        m_aobjStationSetting[iStationIndex].setLeftMargin(0);
        m_aobjStationSetting[iStationIndex].setLetterQuality(0);
        m_aobjStationSetting[iStationIndex].setLineHeight(24);
        m_aobjStationSetting[iStationIndex].setLineSpacing(30);
        m_aobjStationSetting[iStationIndex].setRotationMode(jpos.POSPrinterConst.PTR_RP_NORMAL);

        // Called after every value for this station is in place, so the printer setting receives
        // the final ones.
        setPrinterSetting(iStationIndex);

    }


    /**
     *    スリップ(単票)固有のデバイス情報の初期化
     */
    protected void initializeSlipProperties()
    {
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        // Slip is index 1 for both the property slots and m_aobjStationSetting.
        int iStationIndex = 1;

        objProperties.setCapStn2Color(false, iStationIndex);
        objProperties.setCapStnBarCode(true, iStationIndex);
        objProperties.setCapStnBitmap(true, iStationIndex);
        objProperties.setCapStnBold(true, iStationIndex);
        objProperties.setCapStnCartridgeSensor(0, iStationIndex);
        objProperties.setCapStnColor(jpos.POSPrinterConst.PTR_COLOR_PRIMARY, iStationIndex);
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
        objProperties.setCapStnUnderline(true, iStationIndex);
        objProperties.setCapStnPageMode(true, iStationIndex);

        // Slip barcodes are limited to normal and 180-degree rotation, while slip bitmaps keep all
        // four rotations.
        objProperties.setStnBarCodeRotationList(new int[] {
            jpos.POSPrinterConst.PTR_RP_NORMAL, jpos.POSPrinterConst.PTR_RP_ROTATE180
            }, iStationIndex);
        objProperties.setStnBitmapRotationList(new int[] {
            jpos.POSPrinterConst.PTR_RP_NORMAL, jpos.POSPrinterConst.PTR_RP_RIGHT90, jpos.POSPrinterConst.PTR_RP_LEFT90, jpos.POSPrinterConst.PTR_RP_ROTATE180
            }, iStationIndex);
        objProperties.setStnCartridgeState(jpos.POSPrinterConst.PTR_CART_UNKNOWN, iStationIndex);
        objProperties.setStnCurrentCartridge(jpos.POSPrinterConst.PTR_COLOR_PRIMARY, iStationIndex);
        // Unlike the receipt, the slip starts out reported as empty.
        objProperties.setStnEmpty(true, iStationIndex);
        objProperties.setStnLetterQuality(false, iStationIndex);
        // With the 6-dot slip font A, 45 columns fill the 270-dot line exactly (45 x 6 = 270).
        objProperties.setStnLineChars(45, iStationIndex);
        objProperties.setStnLineCharsList("45,60", iStationIndex);
        objProperties.setStnLineHeight(9, iStationIndex);
        objProperties.setStnLineSpacing(12, iStationIndex);
        objProperties.setStnLineWidth(270, iStationIndex);
        objProperties.setStnNearEnd(false, iStationIndex);
        objProperties.setStnSidewaysMaxChars(117, iStationIndex);
        objProperties.setStnSidewaysMaxLines(22, iStationIndex);

        // Print side starts at 0; updateProperties sets it to 0 again when it enables both-sides
        // printing.
        objProperties.setSlpLinesNearEndToEnd(0);
        objProperties.setSlpMaxLines(0);
        objProperties.setSlpPrintSide(0);

        // ページモード印刷に関連するデバイス情報(密度ごとの印刷範囲)
        m_aobjSlpPageModeArea[0] = new Dimension(270, 704);
        m_aobjSlpPageModeArea[1] = new Dimension(270, 352);

        // Indexed by the current density instead of a fixed 0, so running this again after
        // executeSelectPageMode keeps the chosen area.
        objProperties.setPageModeArea(m_aobjSlpPageModeArea[m_iSlpCurrentSelectPageMode], iStationIndex);
        objProperties.setPageModeDescriptor(5, iStationIndex);
        objProperties.setPageModePrintDirection(1, iStationIndex);
        objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), iStationIndex);
        objProperties.setPageModeHorizontalPosition(0, iStationIndex);
        objProperties.setPageModeVerticalPosition(0, iStationIndex);

        objProperties.setCapSlpBothSidesPrint(false);
        // Both-sides printing starts false here; updateProperties turns it on only when the slip
        // function reports it.
        objProperties.setCapSlpFullslip(true);


        m_aobjStationSetting[iStationIndex].setFontIndex(0);
        m_aobjStationSetting[iStationIndex].setAlignment(-1);
        // Station values mirror the slip font A, 6 dots wide and 9 high, with 9 dots above the
        // baseline.
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(9);
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(18);
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(9);
        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(9);
        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(6);
        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(9);
        m_aobjStationSetting[iStationIndex].setLeftMargin(0);
        m_aobjStationSetting[iStationIndex].setLetterQuality(0);
        m_aobjStationSetting[iStationIndex].setLineHeight(9);
        m_aobjStationSetting[iStationIndex].setLineSpacing(12);
        m_aobjStationSetting[iStationIndex].setRotationMode(jpos.POSPrinterConst.PTR_RP_NORMAL);

        setPrinterSetting(iStationIndex);
    }



    /**
     *    スリップ(単票)固有(裏)のデバイス情報の初期化
     */
    protected void initializeSlipReverseProperties()
    {
        // A fresh setting object is placed in slot 4 on every call, so any earlier reverse-side
        // values are dropped.
        m_aobjStationSetting[4] = new CommonStationSetting();

        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        int iStationIndex = 4;

        // m_objCapStruct must already exist here, which means createCommandInstance has to run
        // before updateProperties calls this method.
        m_objCapStruct.setDefaultCharHeight(7, iStationIndex);
        m_objCapStruct.setDefaultCharWidth(6, iStationIndex);

        // The reverse side is restricted: no barcodes, bold, double size, underline, 90-degree
        // rotation or page mode, and bitmaps only normal or rotated 180.
        objProperties.setCapStn2Color(false, iStationIndex);
        objProperties.setCapStnBarCode(false, iStationIndex);
        objProperties.setCapStnBitmap(true, iStationIndex);
        objProperties.setCapStnBold(false, iStationIndex);
        objProperties.setCapStnCartridgeSensor(0, iStationIndex);
        objProperties.setCapStnColor(jpos.POSPrinterConst.PTR_COLOR_PRIMARY, iStationIndex);
        objProperties.setCapStnDhigh(false, iStationIndex);
        objProperties.setCapStnDwide(false, iStationIndex);
        objProperties.setCapStnDwideDhigh(false, iStationIndex);
        objProperties.setCapStnEmptySensor(true, iStationIndex);
        objProperties.setCapStnItalic(false, iStationIndex);
        objProperties.setCapStnLeft90(false, iStationIndex);
        objProperties.setCapStnNearEndSensor(true, iStationIndex);
        objProperties.setCapStnRight90(false, iStationIndex);
        objProperties.setCapStnRotate180(true, iStationIndex);
        objProperties.setCapStnUnderline(false, iStationIndex);
        objProperties.setCapStnPageMode(false, iStationIndex);

        objProperties.setStnBarCodeRotationList(new int[] {}, iStationIndex);
        objProperties.setStnBitmapRotationList(new int[] {
            jpos.POSPrinterConst.PTR_RP_NORMAL, jpos.POSPrinterConst.PTR_RP_ROTATE180
            }, iStationIndex);
        objProperties.setStnCurrentCartridge(jpos.POSPrinterConst.PTR_COLOR_PRIMARY, iStationIndex);
        objProperties.setStnLetterQuality(false, iStationIndex);
        // 40 columns of the 6-dot reverse font fill the 240-dot line (40 x 6 = 240).
        objProperties.setStnLineChars(40, iStationIndex);
        objProperties.setStnLineCharsList("40", iStationIndex);
        objProperties.setStnLineHeight(7, iStationIndex);
        objProperties.setStnLineSpacing(10, iStationIndex);
        objProperties.setStnLineWidth(240, iStationIndex);
        objProperties.setStnSidewaysMaxChars(0, iStationIndex);
        objProperties.setStnSidewaysMaxLines(0, iStationIndex);

        m_aobjStationSetting[iStationIndex].setFontIndex(0);
        m_aobjStationSetting[iStationIndex].setAlignment(-1);
        // Two-byte metrics are all zero, in line with the zero kanji size updateUsingCommand gives
        // the reverse font.
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(0x0);
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(0x0);
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(0x0);
        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(7);
        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(6);
        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(0x0);
        m_aobjStationSetting[iStationIndex].setLeftMargin(0x0);
        m_aobjStationSetting[iStationIndex].setLetterQuality(0x0);
        m_aobjStationSetting[iStationIndex].setLineHeight(7);
        m_aobjStationSetting[iStationIndex].setLineSpacing(10);
        m_aobjStationSetting[iStationIndex].setRotationMode(jpos.POSPrinterConst.PTR_RP_NORMAL);

        // ---- ページモード印刷に関連するデバイス情報(未サポート) ----
        objProperties.setPageModeArea(new Dimension(0, 0), iStationIndex);
        objProperties.setPageModeDescriptor(0, iStationIndex);
        objProperties.setPageModePrintDirection(0, iStationIndex);
        objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), iStationIndex);
        objProperties.setPageModeHorizontalPosition(0, iStationIndex);
        objProperties.setPageModeVerticalPosition(0, iStationIndex);

        setPrinterSetting(iStationIndex);
    }


    /**
     *    初期化・復帰処理で設定する各種デバイス情報について更新処理を行う
     */
    protected void updateProperties()
    {
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        int iStationIndex = 0;

        // ---- 用紙サイズの取得 ----
        Integer objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting(3);
        int iPaperSize = (objPaperSize.intValue() & 0xffff) / 100;

        updateSidewaysMaxLines(iStationIndex);

        // ---- 文字セットに関するデバイス情報の設定 ----
        Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);

        // Device setting 2 is the language type, also read by setBarCodeList and
        // updateUsingCommand; it is unboxed into the kanji type switch, so a value other than 1,
        // 2, 4 or 8 leaves the character set list as it was.
        setCharacterSetProperties(objLanguageType);

        // ---- リバース印刷機能の設定 ----
        int iSlipFunction = m_objPrinterInit.getSlipFunction();
        // Bit value 4 of the slip function decides both-sides support: when set, station 4 is
        // built and the print side is reset to 0, otherwise CapSlpBothSidesPrint is reported
        // false.
        if ((iSlipFunction & 4) != 0)
        {
            objProperties.setCapSlpBothSidesPrint(true);

            initializeSlipReverseProperties();
            objProperties.setSlpPrintSide(0);
        }
        else
        {
            objProperties.setCapSlpBothSidesPrint(false);
        }

        // ---- プリンタ設定情報の作成 ----
        m_objPrinterSetting.setBuffer(false);
        m_objPrinterSetting.setFontTypeface(0);
        m_objPrinterSetting.setFontTypefaceName("");
        m_objPrinterSetting.setIncludeEscSequence(0);
        m_objPrinterSetting.setSlipSelection(1);
        m_objPrinterSetting.setStation(0);

        long lIndependent = 1408L;
        m_objPrinterSetting.setIndependentProperties(lIndependent);

        // The device setting is made by cloning the printer setting only after every field above
        // is filled, and is then updated with a null argument.
        m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
        m_objDeviceSetting.updateProperties(null);

    }


    /**
     *    文字セットに関するデバイス情報の設定を行う
     */
    protected void setCharacterSetProperties(int iKanjiType)
    {
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        // XMLの補助文字セット サポート指定の設定
        switch (iKanjiType) {
        case 1:
            objProperties.setCharacterSetList(new int[] {});
            break;
        case 2:
            objProperties.setCharacterSetList(new int[] {});
            break;
        case 4:
            objProperties.setCharacterSetList(new int[] {});
            break;
        case 8:
            objProperties.setCharacterSetList(new int[] {});
            break;
        default:
            break;
        }

        // デフォルトコードページ指定がある場合は、リストに含まれるかを判断する
        // 含まれない場合は 997 を設定する。
        if (m_iXmlDefaultCodePage != -1) {
            boolean bHit = false;
            for (int i = 0; i < objProperties.getCharacterSetList().length; i++) {
                if (m_iXmlDefaultCodePage == objProperties.getCharacterSetList()[i]) {
                    bHit = true;
                    break;
                }
            }
            if (bHit) {
                objProperties.setCharacterSet(m_iXmlDefaultCodePage);
            } else {
                objProperties.setCharacterSet(997);
            }
        }
    }


    /**
     *    プリンタ固有 API コマンドクラスのインスタンスを生成する
     *
     *    @exception jpos.JposException 現在の状態で呼び出すことができない場合
     */
    protected void createCommandInstance() throws JposException
    {
        // ---- コマンドクラスのインスタンスの作成 ----
        // XML指定チェック
        if (m_astrXmlCmdSetClass[0] == null && m_astrXmlCmdSetClass[1] == null) {
            throw new JposException(jpos.JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
        }
        if (m_astrXmlCmdSetClass[0].length() == 0 && m_astrXmlCmdSetClass[1].length() == 0) {
            throw new JposException(jpos.JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
        }


        // コマンド情報設定クラスのインスタンス生成
        try {
            // Index 0 is the receipt setter and index 1 the slip setter. Any reflection failure,
            // such as an unknown class, no usable no-argument constructor, or a class that is not
            // a BaseCommandSetter, is reported as JPOS_E_NOSERVICE.
            m_aobjCommandSetter[0] = (BaseCommandSetter)Class.forName(m_astrXmlCmdSetClass[0]).newInstance();
            m_aobjCommandSetter[1] = (BaseCommandSetter)Class.forName(m_astrXmlCmdSetClass[1]).newInstance();
        } catch (Exception ex) {
            throw new JposException(jpos.JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
        }


        // ---- DeviceCapabilityStruct クラスの作成、設定 ----
        m_objCapStruct = new DeviceCapabilityStruct();

        // デバイス固有の情報
        m_objCapStruct.setTwoByteCharacter(8);
    }


    /**
     *    開局処理完了後のコマンドアクセスを伴う初期化処理を行う
     *
     *    @exception jpos.JposException 現在の状態で呼び出すことができない場合
     */
    protected void initializeUsingCommand() throws JposException
    {
        // Receipt first, then slip; both write into the shared m_objCapStruct and use the setters
        // built in createCommandInstance.
        initializeRecUsingCommand();
        initializeSlpUsingCommand();

        return;
    }


    /**
     *    レシートのコマンドアクセスを伴う初期化処理を行う
     *
     *    @exception jpos.JposException 現在の状態で呼び出すことができない場合
     */
    protected void initializeRecUsingCommand() throws JposException
    {
        int iStationIndex = 0;

        // ---- フォント情報の初期化 ----

        // デバイス共通の情報
        m_objCapStruct.setDefaultCharHeight(0x18, iStationIndex);
        // Receipt defaults are 12 by 24 dots (0x18 is 24) with 0x15 dots above the baseline,
        // matching font A below and the receipt station setting.
        m_objCapStruct.setDefaultCharWidth(12, iStationIndex);
        m_objCapStruct.setCapAlignment(true, iStationIndex);
        m_objCapStruct.setBaseLineDots(0x15, iStationIndex);
        m_objCapStruct.setCapLeftMargin(true, iStationIndex);
        m_objCapStruct.setCapReverseVideo(true, iStationIndex);
        m_objCapStruct.setCapShading(false, iStationIndex);
        m_objCapStruct.setCutterType(0x20, iStationIndex);
        m_objCapStruct.setDistanceHeadToCutter(0x6d, iStationIndex);
        m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);
        m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
        m_objCapStruct.setHeadType(3, iStationIndex);
        m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
        m_objCapStruct.setLineSpacingMax(0xff, iStationIndex);
        m_objCapStruct.setLineSpacingMin(0x01, iStationIndex);
        m_objCapStruct.setMaxTimesFontHeight(0x08, iStationIndex);
        m_objCapStruct.setMaxTimesFontWidth(0x08, iStationIndex);
        m_objCapStruct.setPrintDpiX(0xb4, iStationIndex);
        m_objCapStruct.setPrintDpiY(0xb4, iStationIndex);
        m_objCapStruct.setReverseFeedMax(0x00, iStationIndex);
        m_objCapStruct.setStationPresent(true, iStationIndex);
        m_objCapStruct.setUnderLineThicknessMax(0x02, iStationIndex);

        // 831 is also the height of the receipt page-mode area set in initializeReceiptProperties.
        m_objCapStruct.setMaxPageHeight(831, iStationIndex);

        // 半角のフォント情報の設定
        CharacterInformationStruct objFontA = new CharacterInformationStruct();
        objFontA.setFontType(0x00);                               // フォントタイプ
        objFontA.setWidth(12);                                    // 文字幅
        objFontA.setHeight(24);                                    // 文字高
        objFontA.setUnit(0);                                      // 単位
        objFontA.setKanjiWidth(24);                               // 全角文字幅
        objFontA.setKanjiHeight(24);                               // 全角文字高
        objFontA.setKanjiUnit(0);                                 // 単位

        // Font B starts from a clone of font A; only the type, the 9x17 single-byte size and the
        // unit are set again, so its two-byte fields come from the clone.
        CharacterInformationStruct objFontB = (CharacterInformationStruct)objFontA.clone();
        objFontB.setFontType(0x01);                               // フォントタイプ
        objFontB.setWidth(9);                                     // 文字幅
        objFontB.setHeight(17);                                    // 文字高
        objFontB.setUnit(0);                                      // 単位

        // Slots 0 and 1 line up with the font indexes that setRecCharcterFontInfo switches on.
        m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
        m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);


        // DeviceCapabilityStructの設定
        m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);


        // ---- API コマンドの設定 ----
        try {
            // The capability struct is handed over before any command string is set. Every receipt
            // command is an empty string except page print, and the first
            // IllegalParameterException stops the remaining setters.
            m_aobjCommandSetter[iStationIndex].setCommandAlignment("");
            m_aobjCommandSetter[iStationIndex].setCommandBold("");
            m_aobjCommandSetter[iStationIndex].setCommandClearData("");

            m_aobjCommandSetter[iStationIndex].setCommandClearError("");
            m_aobjCommandSetter[iStationIndex].setCommandColor("");
            m_aobjCommandSetter[iStationIndex].setCommandCodepage("");

            // The cutter command exists only for the receipt; the slip method sets reverse-feed
            // and slip-insertion commands instead.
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

            // Page print is the only non-empty receipt command, a single form feed character.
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

            // 紙種別設定コマンド
            m_aobjCommandSetter[iStationIndex].setCommandSelectPrintSheet("");
            // スリップ紙幅・給排方法設定コマンド
            m_aobjCommandSetter[iStationIndex].setCommandSelectSettingSheet("");

            m_aobjCommandSetter[iStationIndex].setCommandSetLF("");

            m_aobjCommandSetter[iStationIndex].setCommandUnderline("");
            m_aobjCommandSetter[iStationIndex].setCommandUnitFeed("");
            m_aobjCommandSetter[iStationIndex].setCommandUpsideDown("");

            m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin(0, "");
            m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin(1, "");
            m_aobjCommandSetter[iStationIndex].setCommandPageModeClear("");
            m_aobjCommandSetter[iStationIndex].setCommandPageModePrintDirection("");
            m_aobjCommandSetter[iStationIndex].setCommandPageModePrintArea("");

        } catch (IllegalParameterException ex) {
            // The setter's message and exception are kept as the cause, with error code -1 and
            // extended code 0.
            throw new JposException(-1, 0, ex.getMessage(), ex);
        }


        return;
    }


    /**
     *    スリップのコマンドアクセスを伴う初期化処理を行う
     *
     *    @exception jpos.JposException 現在の状態で呼び出すことができない場合
     */
    protected void initializeSlpUsingCommand() throws JposException
    {
        // Slip is index 1 in the capability struct and the command setter array.
        int iStationIndex = 1;

        // ---- フォント情報の初期化 ----

        // デバイス共通の情報
        m_objCapStruct.setDefaultCharHeight(9, iStationIndex);
        // Unlike the receipt, the slip allows a line spacing minimum of 0, at most double-size
        // fonts, and reverse feed up to 0xFF where the receipt has 0.
        m_objCapStruct.setDefaultCharWidth(6, iStationIndex);
        m_objCapStruct.setCapAlignment(true, iStationIndex);
        m_objCapStruct.setBaseLineDots(9, iStationIndex);
        m_objCapStruct.setCapLeftMargin(true, iStationIndex);
        m_objCapStruct.setCapReverseVideo(false, iStationIndex);
        m_objCapStruct.setCapShading(false, iStationIndex);
        m_objCapStruct.setCutterType(0, iStationIndex);
        m_objCapStruct.setDistanceHeadToCutter(0, iStationIndex);
        m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);
        m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
        m_objCapStruct.setHeadType(1, iStationIndex);
        m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
        m_objCapStruct.setLineSpacingMax(0xff, iStationIndex);
        m_objCapStruct.setLineSpacingMin(0, iStationIndex);
        m_objCapStruct.setMaxTimesFontHeight(2, iStationIndex);
        m_objCapStruct.setMaxTimesFontWidth(2, iStationIndex);
        m_objCapStruct.setPrintDpiX(0x50, iStationIndex);
        m_objCapStruct.setPrintDpiY(0x48, iStationIndex);
        m_objCapStruct.setReverseFeedMax(0xFF, iStationIndex);
        m_objCapStruct.setStationPresent(true, iStationIndex);
        m_objCapStruct.setUnderLineThicknessMax(1, iStationIndex);
        // 704 equals the height of the density 0 slip page-mode area.
        m_objCapStruct.setMaxPageHeight(704, iStationIndex);

        CharacterInformationStruct objFontA = new CharacterInformationStruct();
        objFontA.setFontType(0x00);                               // フォントタイプ
        objFontA.setWidth(6);                                     // 文字幅
        objFontA.setHeight(9);                                    // 文字高
        objFontA.setUnit(0);                                      // 単位
        objFontA.setKanjiWidth(18);                               // 全角文字幅
        objFontA.setKanjiHeight(16);                               // 全角文字高
        objFontA.setKanjiUnit(1);                                 // 単位

        // Font B is cloned from font A; only width 9, height 9 and unit 1 are set, so its two-byte
        // 18x16 fields come from the clone.
        CharacterInformationStruct objFontB = (CharacterInformationStruct)objFontA.clone();
        objFontB.setFontType(0x01);                               // フォントタイプ
        objFontB.setWidth(9);                                     // 文字幅
        objFontB.setHeight(9);                                    // 文字高
        objFontB.setUnit(1);                                      // 単位
        m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
        m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);


        // DeviceCapabilityStructの設定
        m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);


        // ---- API コマンドの設定 ----
        try {
            m_aobjCommandSetter[iStationIndex].setCommandAlignment("");
            m_aobjCommandSetter[iStationIndex].setCommandBold("");
            m_aobjCommandSetter[iStationIndex].setCommandClearData("");

            m_aobjCommandSetter[iStationIndex].setCommandClearError("");
            m_aobjCommandSetter[iStationIndex].setCommandCodepage("");
            m_aobjCommandSetter[iStationIndex].setCommandColor("");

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
            // A form feed is used for both page print and slip removal; every other slip command
            // string is empty.
            m_aobjCommandSetter[iStationIndex].setCommandPagePrint("\f");

            m_aobjCommandSetter[iStationIndex].setCommandPanelSwitch("");
            m_aobjCommandSetter[iStationIndex].setCommandPosition(0, "");
            m_aobjCommandSetter[iStationIndex].setCommandPosition(1, "");
            m_aobjCommandSetter[iStationIndex].setCommandPrintFlashBitmap("");
            m_aobjCommandSetter[iStationIndex].setCommandPrintLF("");

            m_aobjCommandSetter[iStationIndex].setCommandQuality("");
            m_aobjCommandSetter[iStationIndex].setCommandResetMaintenance("");
            m_aobjCommandSetter[iStationIndex].setCommandReverseFeed("");

            m_aobjCommandSetter[iStationIndex].setCommandSelectPrinter("");

            // 紙種別設定コマンド
            m_aobjCommandSetter[iStationIndex].setCommandSelectPrintSheet("");
            // スリップ紙幅・給排方法設定コマンド
            m_aobjCommandSetter[iStationIndex].setCommandSelectSettingSheet("");

            m_aobjCommandSetter[iStationIndex].setCommandSetLF("");
            m_aobjCommandSetter[iStationIndex].setCommandSlipCancelInsertion("");
            m_aobjCommandSetter[iStationIndex].setCommandSlipEndInsertion("");
            m_aobjCommandSetter[iStationIndex].setCommandSlipRelease("");
            m_aobjCommandSetter[iStationIndex].setCommandSlipRemain("");

            m_aobjCommandSetter[iStationIndex].setCommandSlipRemove("\f");

            m_aobjCommandSetter[iStationIndex].setCommandSlipSide("");
            m_aobjCommandSetter[iStationIndex].setCommandSlipTOF("");

            m_aobjCommandSetter[iStationIndex].setCommandUnderline("");
            m_aobjCommandSetter[iStationIndex].setCommandUnitFeed("");

            m_aobjCommandSetter[iStationIndex].setCommandUnitReverseFeed("");
            m_aobjCommandSetter[iStationIndex].setCommandUpsideDown("");
            m_aobjCommandSetter[iStationIndex].setCommandSlipReverseEject("");
            m_aobjCommandSetter[iStationIndex].setCommandSlipClampTime("");

            m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin(0, "");
            m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin(1, "");
            m_aobjCommandSetter[iStationIndex].setCommandPageModeClear("");
            m_aobjCommandSetter[iStationIndex].setCommandPageModePrintDirection("");
            m_aobjCommandSetter[iStationIndex].setCommandPageModePrintArea("");

        } catch (IllegalParameterException ex) {
            // The same wrapping as on the receipt: code -1, extended code 0, original exception
            // kept as cause.
            throw new JposException(-1, 0, ex.getMessage(), ex);
        }


        return;
    }


    /**
     *    プリンタの状態更新に伴う DeviceCapabilityStructクラスの更新処理を行う
     */
    protected void updateUsingCommand()
    {
        // ---- 文字セットの設定 ----
        Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
        // Re-applies the language-type kanji setting after a printer state change.
        // CapSlpBothSidesPrint read next is the value updateProperties derived from the slip
        // function.
        setCharacterSetProperties(objLanguageType);

        // Station 4 values in m_objCapStruct are filled only when both-sides printing was
        // detected.
        if (((PrinterCommonProperties)m_objProperties).getCapSlpBothSidesPrint()) {
            // 裏面印刷(リバース)用の情報を設定する
            m_objCapStruct.setCapAlignment(false, 4);
            m_objCapStruct.setCapLeftMargin(true, 4);
            m_objCapStruct.setCapReverseVideo(false, 4);
            m_objCapStruct.setCapShading(false, 4);
            m_objCapStruct.setCutterType(0, 4);
            m_objCapStruct.setDistanceHeadToCutter(0, 4);
            m_objCapStruct.setDistanceStampToCutter(0, 4);
            m_objCapStruct.setFixedKanjiFont(0, 4);
            m_objCapStruct.setHeadType(1, 4);
            m_objCapStruct.setKanjiFontNumber(1, 4);
            // 行間設定範囲
            m_objCapStruct.setLineSpacingMax(10, 4);
            m_objCapStruct.setLineSpacingMin(10, 4);
            m_objCapStruct.setMaxTimesFontHeight(1, 4);
            m_objCapStruct.setMaxTimesFontWidth(1, 4);
            m_objCapStruct.setPrintDpiX(0x50, 4);
            m_objCapStruct.setPrintDpiY(0x48, 4);
            m_objCapStruct.setReverseFeedMax(0xff, 4);
            m_objCapStruct.setStationPresent(true, 4);
            m_objCapStruct.setUnderLineThicknessMax(0, 4);
            m_objCapStruct.setMaxPageHeight(704, 4);

            CharacterInformationStruct objFontA = new CharacterInformationStruct();
            objFontA.setFontType(0x00);                                    // フォントタイプ
            objFontA.setWidth(6);                                    // 文字幅
            objFontA.setHeight(7);                                    // 文字高
            objFontA.setUnit(0);                                     // 単位
            objFontA.setKanjiWidth(0);                                 // 全角文字幅
            objFontA.setKanjiHeight(0);                                 // 全角文字高
            objFontA.setKanjiUnit(0);                                  // 単位

            // Only font slot 0 is defined for the reverse side, and it has no two-byte metrics.
            m_objCapStruct.setFontInfo(objFontA, 0, 4);

            // Both setters receive the same capability struct object again after the station 4
            // values were added.
            m_aobjCommandSetter[0].setDeviceCapability(m_objCapStruct);
            m_aobjCommandSetter[1].setDeviceCapability(m_objCapStruct);
        }
    }


    /**
     *    XML Communication Section のポートごとの初期値を設定する。
     *    基底クラスの設定に加え、用紙サイズ情報を設定する。
     */
    protected void setInitInformation()
    {
        // 用紙サイズ(58, 80)を100倍した値で設定する(それ以外は80として扱う)
        int iPaperSize = m_iXmlRecPaperSize;
        // Positive sizes are normalized. 58 and 80 are kept, anything else becomes 80, and the
        // result is multiplied by 100, so 76 gives 8000 and 58 gives 5800. Zero or negative values
        // are stored unscaled.
        if (0 < iPaperSize) {
            switch (iPaperSize) {
            case 58:
            case 80:
                break;
            default:
                iPaperSize = 80;
                break;
            }

            iPaperSize = iPaperSize * 100;
        }

        // Device setting 3 is read back in updateProperties, which masks with 0xffff and divides
        // by 100 to get 58 or 80 again.
        Integer objPaperSize = new Integer(iPaperSize);
        m_objPrinterInit.setDeviceSetting(3, objPaperSize);

        // 基底クラス(CommonPrinterService)
        super.setInitInformation();
    }


    /**
     *    ビットイメージ出力コマンドの情報の生成処理
     *
     */
    protected void createImageCommandStruct()
    {
        // Each station gets two entries: the first only registers an image (set bitmap) and the
        // second both prints and registers.
        ImageCommandInfo[] aobjRecCommandInfo = new ImageCommandInfo[2];
        ImageCommandInfo[] aobjSlpCommandInfo = new ImageCommandInfo[2];

        int iIndex = 0;

        ImageCommandInfo objCommandInfo = new ImageCommandInfo();
        ImageCommandStruct objCommandStruct = new ImageCommandStruct();

        // レシート(1件目)
        objCommandStruct.setCommandType(257);
        objCommandStruct.setHeightScale(1); // 縦拡大(1倍)
        objCommandStruct.setWidthScale(1); // 横拡大(1倍)
        objCommandStruct.setFunctionType(0);

        objCommandInfo.setNormal(true);
        objCommandInfo.setSideway(true);
        objCommandInfo.setPrintBitmap(false);
        objCommandInfo.setSetBitmap(true);
        objCommandInfo.setImageCommandStruct(objCommandStruct);

        // iIndex is post-incremented, so the receipt entries land in slots 0 and 1; it goes back
        // to 0 before the slip entries.
        aobjRecCommandInfo[iIndex++] = objCommandInfo;

        // レシート(2件目)
        objCommandInfo = new ImageCommandInfo();
        objCommandStruct = new ImageCommandStruct();
        // Type 2 is the only type built here with bit value 2 set (2 & 2 = 2, while 257 & 2 and 1
        // & 2 are 0), so only this receipt entry can reach the DMA branch of adjustImageStruct.
        objCommandStruct.setCommandType(2);
        objCommandStruct.setHeightScale(1); // 縦拡大(1倍)
        objCommandStruct.setWidthScale(1); // 横拡大(1倍)
        objCommandStruct.setFunctionType(0);

        objCommandInfo.setNormal(true);
        objCommandInfo.setSideway(true);
        objCommandInfo.setPrintBitmap(true);
        objCommandInfo.setSetBitmap(true);
        objCommandInfo.setImageCommandStruct(objCommandStruct);

        aobjRecCommandInfo[iIndex++] = objCommandInfo;

        // スリップ(1件目)
        iIndex = 0;
        objCommandInfo = new ImageCommandInfo();
        objCommandStruct = new ImageCommandStruct();
        // Slip registration uses function type 1 where the receipt uses 0; getImageCommandStruct
        // applies the same pairing, 257 with 1 and 1 with 0, to slip structs returned by the base
        // class.
        objCommandStruct.setCommandType(257);
        objCommandStruct.setHeightScale(1); // 縦拡大(1倍)
        objCommandStruct.setWidthScale(1); // 横拡大(1倍)
        objCommandStruct.setFunctionType(1);

        objCommandInfo.setNormal(true);
        objCommandInfo.setSideway(true);
        objCommandInfo.setPrintBitmap(false);
        objCommandInfo.setSetBitmap(true);
        objCommandInfo.setImageCommandStruct(objCommandStruct);

        aobjSlpCommandInfo[iIndex++] = objCommandInfo;


        // スリップ(2件目)
        objCommandInfo = new ImageCommandInfo();
        objCommandStruct = new ImageCommandStruct();
        objCommandStruct.setCommandType(1);
        objCommandStruct.setHeightScale(1);       // 縦拡大(1倍)
        objCommandStruct.setWidthScale(1);        // 横拡大(1倍)
        objCommandStruct.setFunctionType(0);
        // Only the slip print entry sets a line feed, 8 dots.
        objCommandStruct.setLineFeedDots(0x08);   // 行送りを8ドットに設定

        objCommandInfo.setNormal(true);
        objCommandInfo.setSideway(true);
        objCommandInfo.setPrintBitmap(true);
        objCommandInfo.setSetBitmap(true);
        objCommandInfo.setImageCommandStruct(objCommandStruct);

        aobjSlpCommandInfo[iIndex++] = objCommandInfo;

        // Each setStationIndex call comes before the info array and memory size for that station;
        // keep that grouping when entries change.
        m_objImageCommandControl.setIndependedStation(true);

        // レシート ダウンロード用メモリサイズ指定
        m_objImageCommandControl.setStationIndex(0);
        m_objImageCommandControl.setImageCommandInfo(aobjRecCommandInfo);
        // The receipt gets 0x600 of download memory against 0x200 for the slip.
        m_objImageCommandControl.setDownloadMemorySize(0x600);

        // スリップ ダウンロード用メモリサイズ指定
        m_objImageCommandControl.setStationIndex(1);
        m_objImageCommandControl.setImageCommandInfo(aobjSlpCommandInfo);
        m_objImageCommandControl.setDownloadMemorySize(0x200);
    }


    /**
     *    スリップ(単票)印字の行間指定を行う(リバース動作時の制御)
     *
     *    @param iSlpLineSpacing 行間設定値
     */
    public void setSlpLineSpacing(int iSlpLineSpacing) throws JposException
    {
        // The open/claim/enable check runs before the reverse-selection shortcut, so that shortcut
        // cannot bypass it.
        checkOpenClaimEnable();

        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();

        // リバース動作時は何もしない
        if (iSlipSelection == 4) {
            // Slip selection 4 is the reverse side, whose spacing updateUsingCommand fixes at 10,
            // so the request is dropped without an error.
            return;
        } else {
            super.setSlpLineSpacing(iSlpLineSpacing);
        }
    }


    /**
     *    現在のフォント情報の UPOS プロパティ(LineHeight など)の設定を行う
     */
    protected void setRecCharcterFontInfo()
    {
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        int iStationIndex = 0;

        // Indexes 0 and 1 follow the font slots from initializeRecUsingCommand: A is 12x24 with
        // 0x15 above the baseline, B is 9x17 with 0x10. Any other index changes nothing here and
        // only pushes the current setting again.
        switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {
        case 0: // フォントＡ
            m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
            m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
            m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(0x15);
            objProperties.setStnLineHeight(24, iStationIndex);
            break;
        case 1: // フォントＢ
            objProperties.setStnLineHeight(17, iStationIndex);
            m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
            m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
            m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(0x10);
            break;
        default:
            break;
        }

        setPrinterSetting(iStationIndex);
    }


    /**
     *    1次元バーコードの種類およびプロパティ情報の設定を行う
     */
    protected void setBarCodeList()
    {
        // Language type decides below whether one extra code joins the receipt list.
        Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);

        int iStationIndex = 0;

        // 以下の順番で設定を行う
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
        // Code 201 is offered on the receipt only when the device reports language type 1; the
        // slip sequence below never gets it.
        if (objLanguageType.intValue() == 1) {
            addBarCodeList(iStationIndex, 201);
        }

        // The slip receives the same sequence of codes as the receipt, without the
        // language-dependent one.
        iStationIndex = 1;

        // 追加順の設定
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


    /**
     *    ビットイメージ(ラスター印刷のパラメータ情報)を取得する。
     *
     *    @param iStationIndex ステーションを特定するためのインデックス
     *    @param iRotateMode 印刷時の回転モード
     *    @param iKeyCode 変換後のキーコード
     *
     *    @return ビットイメージのパラメータ情報
     */
    protected ImageCommandStruct getImageCommandStruct(int iStationIndex, int iRotateMode, int iKeyCode)
    {
        // The base class builds the struct; a null result passes straight through to the caller.
        ImageCommandStruct objCommandStruct
            = super.getImageCommandStruct(iStationIndex, iRotateMode, iKeyCode);

        // スリップの場合は、縦拡大、横拡大、転送方法の変更を行う
        if (objCommandStruct != null && iStationIndex == 1) {
            objCommandStruct.setHeightScale(1); // 縦拡大(1倍)
            objCommandStruct.setWidthScale(1); // 横拡大(1倍)
            // For the slip both scales are forced to 1 and the function type follows
            // createImageCommandStruct: type 257 gets 1, type 1 gets 0, and any other type keeps
            // what the base chose.
            if (objCommandStruct.getCommandType() == 257) {
                objCommandStruct.setFunctionType(1);
            } else if (objCommandStruct.getCommandType() == 1) {
                objCommandStruct.setFunctionType(0);
            }
        }

        return objCommandStruct;
    }


    /**
     *    ビットイメージのサイズ情報の編集を行う
     *
     *    @param iStationIndex ステーションを特定するためのインデックス
     *    @param iRotateMode 印刷時の回転モード
     *    @param objCommandStruct 画像データ出力コマンドの情報
     *    @param objDataStruct 画像データ格納バッファ
     */
    protected void adjustImageStruct(int iStationIndex,
        int iRotateMode,
        ImageCommandStruct objCommandStruct,
        ImageDataStruct objDataStruct)
    {
        // Sideways means a 90-degree turn either way; normal and 180-degree printing count as not
        // sideways.
        boolean bSideway = (iRotateMode == jpos.POSPrinterConst.PTR_RP_RIGHT90 || iRotateMode == jpos.POSPrinterConst.PTR_RP_LEFT90);

        // ---- 状況に応じたラスター印字データの縦横サイズの調整 ----

        // ラスターイメージ印刷 かつ 非回転の場合
        int iCommandType = objCommandStruct.getCommandType();
        // Bit value 2 of the command type marks raster printing. Example: a receipt type 2 image
        // printed normally on port type 3 is flagged for DMA adjusting, while a right-90 image or
        // a type 257 one is left alone.
        if (((iCommandType & 2) == 2)
            && (!bSideway)) {
            // ポート種別が 0 以外の場合 ＤＭＡ転送機能処理とする。
            if (m_iXmlPortType != 0) {
                objDataStruct.setAdjustingWithDMA(true);
                // Function type drops to 0 only when letter quality is off for this station and
                // the XML high-quality image option is false; with letter quality on, the earlier
                // function type stays.
                if (!getLetterQuality(iStationIndex)) {
                    // 高品質でない場合、かつ、XMLパラメータでの設定変更が無い場合、転送方法を変更する。
                    if (m_bXMLHighQualityImagePrint == false) {
                        objCommandStruct.setFunctionType(0);
                    }
                }
            }
        }

        return;
    }


    /**
     *    スリップ紙の印刷面を切り替える
     *
     *    @param iChangeSide 切り替え先の面
     *
     *    @exception jpos.JposException 処理に失敗した場合
     */
    protected void sendChangeSideCommand(int iChangeSide) throws JposException
    {
        // exError keeps the current failure; each later step runs only while it is null, and a
        // non-null value at the end leads to the undo path and is thrown.
        JposException exError = null;

        // Undo target is the other side: a target of 2 undoes to 1, and any other target undoes to
        // 2, so iChangeSide 1 gives iUndoChangeSide 2.
        int iUndoChangeSide = 1;
        if (iChangeSide != 2) {
            iUndoChangeSide = 2;
        }

        boolean bChangedSide = false;


        // Both commands are fetched from the slip setter before anything is sent.
        byte[] abyChangeSideCommand = m_aobjCommandSetter[1].getCommandSlipSide(iChangeSide);

        byte[] abySlipTOFCommand = m_aobjCommandSetter[1].getCommandSlipTOF();

        // スリップ紙の位置のチェック
        if (exError == null) {
            try {
                // The remaining-length check comes first, so a slip that cannot be rewound fails
                // before any selection change or output.
                checkSlipPosition(iChangeSide);
            } catch (JposException ex) {
                exError = ex;
            }
        }

        if (exError == null) {
            long lTime = System.currentTimeMillis();
            // Deadline for waiting out the offline state, measured from this point.
            long lTimeout = lTime + m_objPortInitStruct.getQueuingOfflineTimeout();
            while (true) {
                try {
                    exError = null;
                    // exError is reset on each pass. Only error 2004 is retried, sleeping 25 ms
                    // between tries until the deadline passes; every other code is converted and
                    // thrown at once.
                    m_objConfirmState.confirmOffline();
                } catch (PrinterStateException ex) {
                    exError = m_objUPOSExceptionCreator.createJposException(ex, false);
                    if (ex.getErrorCode() != 2004) {
                        throw exError;
                    }
                    try {
                        Thread.sleep(25);
                    } catch (Exception e) {}
                    if (exError != null && System.currentTimeMillis() < lTimeout) {
                        continue;
                    }
                }
                try {
                    TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + "", 2);
                    // A failure here leaves the method directly, skipping the undo and state
                    // update below. It becomes JPOS_E_FAILURE when its message matches the
                    // transmit-error text, and code -1 otherwise.
                    m_objConfirmState.setSlipSelect(1116);
                    TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
                } catch(Exception ex) {
                    TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
                    if(ex.getMessage().equals("An Error occured while transmitting data")){
                        throw new JposException(jpos.JposConst.JPOS_E_FAILURE, ex.getMessage(), ex);
                    }else{
                        throw new JposException(-1, ex.getMessage(), ex);
                    }
                }

                try {
                    // 実行処理
                    ByteArray objCommand = new ByteArray();
                    // Side change and top-of-form go out as one buffer on station 1, and
                    // bChangedSide is set only after sendOutputCommand returns without throwing.
                    objCommand.append(abyChangeSideCommand);
                    objCommand.append(abySlipTOFCommand);
                    sendOutputCommand(objCommand.getBytes(), 1, true, true, -1, true);
                    bChangedSide = true;
                } catch (JposException ex) {
                    exError = ex;
                }
                // The loop always ends after one send attempt; only the offline retry uses
                // continue.
                break;
            }
        }

        if (exError != null) {

            // 面の切り替えに失敗 → 元に戻す
            if (bChangedSide) {
                try {
                    byte[] abyUndoChangeSideCommand
                        = m_aobjCommandSetter[1].getCommandSlipSide(iUndoChangeSide);

                    sendOutputCommand(abyUndoChangeSideCommand, 1, true, true, -1, true);
                } catch (JposException ex) {
                    exError = ex;
                }
            }

            // プリンタ状態内部情報の更新
            try {
                // Paper state 2 on station 1 cancels the error condition before the error is
                // thrown; an IllegalParameterException from that lookup is ignored.
                if (m_objConfirmState.getPrinterPropStruct().getPaperState(1)
                    == 2) {
                    cancelErrorCondition();
                }
            } catch (IllegalParameterException ex) {}

            throw exError;
        }
    }


    /**
     *    スリップ紙の引き込み量のチェックを行う
     *
     *    @param iChangeSide 切り替え先の面
     *    @exception jpos.JposException 処理に失敗した場合
     */
    protected void checkSlipPosition(int iChangeSide) throws JposException
    {
        // 目的：
        // スリップ紙の引き込み範囲内であるかのチェック

        // 実行処理
        ByteArray objSlipRemainCommand = new ByteArray();
        // Sends the slip-remaining query, then waits for convertGSResponse (state 0x2b) to store
        // the reply. m_abyResponseData is cleared before sending, so an older reply is not taken
        // for this one.
        objSlipRemainCommand.append(m_aobjCommandSetter[1].getCommandSlipRemain());

        // The lock object is local and never notified, so wait(50) acts as a 50 ms pause between
        // polls of m_abyResponseData.
        Object objWaitResponse = new Object();
        m_abyResponseData = null;

        sendOutputCommand(objSlipRemainCommand.getBytes(), 1, true, true);

        long lStartTime = System.currentTimeMillis();
        synchronized (objWaitResponse) {
            while (m_abyResponseData == null) {
                // Gives up with JPOS_E_TIMEOUT once m_lXmlTransmitTimeout milliseconds have passed
                // since the query was sent.
                if (lStartTime + m_lXmlTransmitTimeout < System.currentTimeMillis()) {
                    throw new JposException(jpos.JposConst.JPOS_E_TIMEOUT,
                        "Could not complete processing within the given amount of time.");
                }

                // プリンタ状態の確認
                try {
                    // Each poll also checks station 1: status 2004 is tolerated and polling goes
                    // on, any other state error is thrown.
                    m_objConfirmState.confirmCondition(1);
                } catch (PrinterStateException ex) {
                    int iErrorCode = ex.getErrorCode();

                    if (iErrorCode != 2004) {
                        throw m_objUPOSExceptionCreator.createJposException(ex, false);
                    }
                } catch (IllegalParameterException ex) {
                    throw new JposException(-1, 0, ex.getMessage(), ex);
                }

                // プリンタからの応答を待つ(50msごとに応答の有無を確認)
                try {
                    objWaitResponse.wait(50);
                } catch (InterruptedException ex) {
                    // 現状は何もしない
                }
            }
        }

        // プリンタからの応答を解析する
        int iRemain = 0;

        // A reply must have at least 4 bytes, and its second byte must contain all bits of 0x2b.
        if (m_abyResponseData == null || m_abyResponseData.length < 4) {
            // データ異常
            throw new JposException(jpos.JposConst.JPOS_E_FAILURE,
                1009,
                "The response from the printer is illegal.");
        }

        if ((m_abyResponseData[1] & 0x2b) != 0x2b) {
            // データ異常
            throw new JposException(jpos.JposConst.JPOS_E_FAILURE,
                1009,
                "The response from the printer is illegal.");
        }

        // 数値文字("0x30 - 0x39")を10進数として読み取る
        int i = 2;
        // Digits run from index 2 up to, but not including, the last byte, and each must be ASCII
        // 0x30 to 0x39 or the reply is rejected.
        for (; i < m_abyResponseData.length - 1; i++) {
            int iNum = m_abyResponseData[i];
            if (iNum < 0x30 || iNum > 0x39) {
                // データ異常
                throw new JposException(jpos.JposConst.JPOS_E_FAILURE,
                    1009,
                    "The response from the printer is illegal.");
            }

            // Each digit shifts the value one decimal place: '7','2' gives 0*10+7 = 7, then 7*10+2
            // = 72.
            iRemain = iRemain * 10 + (iNum - 0x30);
        }

        // Both sides need more than 71: 72 passes, while 71, 50 or 0 throw JPOS_E_ILLEGAL with
        // extended code 1005. Any other side value skips the check.
        switch (iChangeSide) {
        case 1:
            if (iRemain == 0) {
                throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
                    1005,
                    "The slip cannot be rewound under the current state.");
            }
            if (iRemain <= 71) {
                throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
                    1005,
                    "The slip cannot be rewound under the current state.");
            }
            break;
        case 2:
            if (iRemain <= 71) {
                throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
                    1005,
                    "The slip cannot be rewound under the current state.");
            }
            break;
        default:
            break;
        }

        return;
    }


    /**
     *    受信したコマンド応答データの状態ごとの解析を行う
     *
     *    @param iState 現時点で受信したデータの状態
     *    @param abyResponse 出力コマンドの応答
     */
    protected void convertGSResponse(int iState, byte[] abyResponse)
    {
        // State 0x2b is the slip-remaining reply; storing it ends the polling loop in
        // checkSlipPosition.
        switch (iState) {
        case 0x2b:
            m_abyResponseData = abyResponse;

            int iRemain = 0;
            // Same decimal parse as checkSlipPosition, except that non-digit bytes are skipped
            // here instead of rejected.
            for (int i = 2; i < m_abyResponseData.length - 1; i++) {
                int iNum = m_abyResponseData[i];
                if (iNum < 0x30 || iNum > 0x39) {
                    continue;
                }
                iRemain = iRemain * 10 + (iNum - 0x30);
            }
            // Zero remaining while m_bNoPaper is set cancels the error condition; either way the
            // flag is cleared, so one reply ends the no-paper tracking.
            if (m_bNoPaper && iRemain == 0) {
                cancelErrorCondition();
            }
            m_bNoPaper = false;
            break;
        default:
            super.convertGSResponse(iState, abyResponse);
            break;
        }
    }


    /**
     * <p>プリンタ固有コマンドの実行を行う
     *
     *    @param iCommand プリンタ固有定数
     *    @param aiData 実行コマンドに渡すパラメータ
     *    @param object 実行コマンドに渡すオブジェクト
     *
     *    @exception jpos.JposException 実行時エラーが発生した場合
     */
    public synchronized void directIO(int iCommand, int[] aiData, Object object) throws JposException
    {
        // aiData and object must both be non-null for every command, including the hardware reset,
        // which uses neither, and commands passed on to the base class.
        checkOpenClaimEnable();

        // 事前チェック：
        // 整数データ未指定のエラー処理
        if (aiData == null) {
            throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }

        // 事前チェック：
        // オブジェクトデータ未指定のエラー処理
        if (object == null) {
            throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
        }

        // Only 121 and 700 are handled here; any other command goes to the base directIO.
        switch (iCommand) {
        case 121: // ハードウェアリセット
            executeHardwareReset();
            break;

        case 700: // スリップのページモード選択
            executeSelectPageMode(aiData);
            break;

        default:
            super.directIO(iCommand, aiData, object);
            break;
        }
    }


    /**
     *    プリンタのハードウェアリセットを行う
     *
     *    @exception jpos.JposException 現在の状態で呼び出すことができない場合
     */
    protected void executeHardwareReset() throws JposException
    {
        // Repeats the enable check so the method is guarded even when called without directIO.
        // Reset is allowed only for port types 2, 3 and 5, the same set that gets power reporting
        // 2 in initializeCommonProperties.
        checkOpenClaimEnable();

        if (m_iXmlPortType != 3
            && m_iXmlPortType != 5
            && m_iXmlPortType != 2) {
            // 未サポート処理
            throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
        }

        try {
            m_objPort.resetPort();
        } catch (CommControlException ex) {
            // A CommControlException from the port is converted into a JposException.
            throw m_objUPOSExceptionCreator.createJposException(ex);
        }
    }


    /**
     *    スリップのページモード(密度)の選択を行う
     *
     *    @param aiData 実行コマンドに渡すパラメータ
     *
     *    @exception jpos.JposException 実行時エラーが発生した場合
     */
    protected void executeSelectPageMode(int[] aiData) throws JposException
    {
        // aiData must hold exactly one value, 0 or 1, naming the slip density.
        if (aiData == null || aiData.length != 1) {
            // 未サポート処理
            throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }

        int iSelectMode = aiData[0];
        if (iSelectMode != 0 && iSelectMode != 1) {
            // 未サポート処理
            throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }

        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
        int iPageModeStation = objProperties.getPageModeStation();

        // A PageModeStation of 0 is rejected before any station lookup.
        if (iPageModeStation == 0) {
            throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL, 1005, "Invalid value is set to the PageModeStation property.");
        }

        int iStationIndex = getStationIndex(iPageModeStation);

        // スリップの場合は、スリップ選択に従う
        if (iStationIndex == 1) {
            // For the slip, the effective index becomes the slip selection, so selection 4
            // (reverse) fails the test below, and so does a receipt page-mode station.
            iStationIndex = objProperties.getSlipSelection();
        }

        if (iStationIndex != 1) {
            // 該当ステーション未サポート
            throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL, 1003, "Station that was specified with the PageModeStation property is not supporting this function.");
        }

        // 既にページモードが開始されている場合は、変更を許可しない。
        if (m_aobjPageMode[iStationIndex] != null && m_aobjPageMode[iStationIndex].isPageMode()) {
            // The density cannot change while page mode is active on the slip.
            throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL, 1005, "Under pagemode printing.");
        }

        // Picking the density already in use returns early, leaving the page-mode properties
        // untouched.
        if (iSelectMode == m_iSlpCurrentSelectPageMode) {
            // 変更なし
            return;
        }

        // The new density picks the area from m_aobjSlpPageModeArea, which
        // initializeSlipProperties must already have filled; density 1, for example, gives
        // 270x352. Direction, print area and both positions are reset along with it.
        m_iSlpCurrentSelectPageMode = iSelectMode;

        // ページモード印刷範囲のプロパティ更新
        objProperties.setPageModeArea(m_aobjSlpPageModeArea[m_iSlpCurrentSelectPageMode], iStationIndex);

        objProperties.setPageModePrintDirection(jpos.POSPrinterConst.PTR_PD_LEFT_TO_RIGHT, iStationIndex);
        objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), iStationIndex);
        objProperties.setPageModeHorizontalPosition(0, iStationIndex);
        objProperties.setPageModeVerticalPosition(0, iStationIndex);
    }


    /**
     *    ページモード ステーションの初期化(スリップの密度設定を追加)
     *
     *    @param iStationIndex ページモード設定ステーション番号
     */
    protected void initializePageModeStation(int iStationIndex) throws JposException
    {
        // Base initialization runs first; for the slip the current density is then passed to its
        // page-mode object, and a PrinterCommandException becomes a JposException with code -1.
        super.initializePageModeStation(iStationIndex);
        if (iStationIndex == 1) {
            try {
                m_aobjPageMode[iStationIndex].setDensity(m_iSlpCurrentSelectPageMode);
            } catch (PrinterCommandException ex) {
                throw new JposException(-1, ex.getMessage(), ex);
            }
        }
    }

    /**
     *     プリンタにビット イメージを登録する
     *
     *     @param iBitmapNumber ビット イメージの登録に対する番号
     *     @param iStation 印刷を行うステーション
     *     @param strFileName 登録するビット イメージを含むファイルの名前
     *     @param iWidth ビット イメージの幅
     *     @param iAlignment ビット イメージの左右方向の位置
     *
     *     @exception jpos.JposException 実行時エラーが発生した場合
     */
    public synchronized void setBitmap(int iBitmapNumber, int iStation, String strFileName, int iWidth, int iAlignment) throws JposException
    {
        // Slip bitmaps are refused with extended code 1005 while slip selection is 4; other
        // stations and selections go to the base setBitmap.
        checkOpenClaimEnable();
        if (iStation == PTR_S_SLIP && ((PrinterCommonProperties)m_objProperties).getSlipSelection() == 4) {
            throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL, 1005, "The printer state is illegal.");
        }
        super.setBitmap(iBitmapNumber, iStation, strFileName, iWidth, iAlignment);
    }

    /**
     * <p>プリンタ状態変化イベント通知時の状態別更新処理を行う。(スリップ紙通知対応)
     *
     *    @param objEvent プリンタ状態変更の更新状態
     */
    public void notifyPrinterResponse(PrinterResponseEvent objEvent)
    {
        // Events are dropped entirely when null or while the device is disabled.
        if (objEvent != null && m_objProperties.getDeviceEnabled()) {
            switch (objEvent.getResponseType()) {
            case 1:
                // With no slip noted, type 1 events test the printable-slip bit from the state
                // capability struct: if it is set, the flag is cleared, m_bCancelSlip is set and
                // the event is forwarded.
                if (m_bNoPaper) {
                    // 印字可能なスリップ紙がある場合
                    if ((objEvent.getResponseInt()
                        & m_objPrinterInit.getPrinterStateCapStruct().getASB_PrintableSlip()) != 0) {
                        m_bNoPaper = false;
                        m_bCancelSlip = true;
                        super.notifyPrinterResponse(objEvent);
                        return;
                    }
                    // スリップ紙の残量を問い合わせる
                    try {
                        // Otherwise a slip-remaining query is sent, and convertGSResponse handles
                        // its reply. If the offline check fails, the flag is cleared and the event
                        // is not forwarded; a JposException from sending is ignored and the event
                        // is forwarded.
                        m_objConfirmState.confirmOffline();
                        int iStationIndex = 1;
                        byte[] abyCommand = m_aobjCommandSetter[iStationIndex].getCommandSlipRemain();
                        m_abyResponseData = null;
                        sendOutputCommand(abyCommand, 0, true, true);
                    } catch (PrinterStateException ex) {
                        m_bNoPaper = false;
                        break;
                    } catch (JposException ex) {}
                }
                super.notifyPrinterResponse(objEvent);
                break;
            default:
                super.notifyPrinterResponse(objEvent);
                break;
            }
        }
    }

    /**
     * <p>エラー状態発生時のデバイス固有エラー情報の更新処理を行う
     *
     *  @param iState GET STATUS 応答の第1バイトの値
     */
    protected void updateSpecifics(int iState)
    {
        // スリップ紙のセットされていない場合のステータスを更新
        switch (iState) {
        // Status 4 only sets m_bNoPaper and is not passed to the base; every other state goes to
        // the base updateSpecifics.
        case 4:
            m_bNoPaper = true;
            break;
        default:
            super.updateSpecifics(iState);
            break;
        }
    }

    /*
     * <p>Letter Qualityの設定を行う
     *
     *  @param	iStationIndex ステーションを特定するためのインデックス
     *  @param	bLetterQuality Letter Quality の有無
     */
    protected void setLetterQuality(int iStationIndex, boolean bLetterQuality) throws JposException
    {
        ((PrinterCommonProperties)m_objProperties).setStnLetterQuality(bLetterQuality, iStationIndex);

        // Station indexes 3 and 4 are stored as station 1 in the printer setting, so the reverse
        // station 4 shares the slip's setting.
        if (iStationIndex != 3 && iStationIndex != 4) {
            m_objPrinterSetting.setStation(iStationIndex);
        } else {
            m_objPrinterSetting.setStation(1);
        }

        // The boolean is stored as 1 for letter quality and 0 otherwise.
        int iLetterQuality = 0;
        if (bLetterQuality) {
            iLetterQuality = 1;
        }

        m_objPrinterSetting.setLetterQuality(iLetterQuality);
    }

    /**
     *    サービス設定の初期化を行う(初期化コマンドに ESC R 0 を追加)
     */
    protected void initializeServiceSetting() throws JposException
    {
        // The flag is set before the base call, so the bytes below are appended unless the base
        // initialization clears it.
        m_bXMLDefalutICSMatchingUnicodeModule = true;
        super.initializeServiceSetting();

        if(m_bXMLDefalutICSMatchingUnicodeModule){
            ByteArray objTempArray = null;
            // The three bytes go after any existing initialize command, or form the whole command
            // when there is none yet.
            if(m_abyInitializeCommand == null){
                objTempArray = new ByteArray();
            }else{
                objTempArray = new ByteArray(m_abyInitializeCommand);
            }
            objTempArray.append(0x1b);
            objTempArray.append(0x52);
            objTempArray.append(0x00);
            m_abyInitializeCommand = objTempArray.getBytes();
        }
    }
}
